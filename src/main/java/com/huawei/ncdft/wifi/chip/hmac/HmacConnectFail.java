/*
 * Captures a connection-failure snapshot from a chip report and later attaches it to a caller's
 * event as one array entry. create decodes radio measurements and an error code from a fixed-size
 * buffer, then stamps the instance with the time since boot. isValid lets callers drop snapshots
 * older than five minutes before reporting. setParam builds a nested event 909003003 and appends
 * it to the caller's stream, while getEventId returns 0.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import android.os.SystemClock;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * 接连失败事件的子事件
 */
public class HmacConnectFail extends NcChipChrEventBase {
    private static final String TAG = "HmacConnectFail";

    private static final int NC_CHIP_EVENT_SIZE = 20;

    private static final String E909003003_SNR_INT = "SNR";
    private static final String E909003003_NOISE_INT = "NOISE";
    private static final String E909003003_CHLOAD_INT = "CHLOAD";
    private static final String E909003003_SIGNAL_INT = "SIGNAL";
    private static final String E909003003_DISTANCE_INT = "DISTANCE";
    private static final String E909003003_CCA_INT = "CCA";
    private static final String E909003003_CONNERRCODE_INT = "CONNERRCODE";
    // 存储时间戳
    private long mHappenTime;
    /* 信噪比 */
    private int mSnr;
    /* 噪声 */
    private int mNoise;
    /* 繁忙度 */
    private int mChload;
    /* 割接接连失败前的信号强度,0 表示没有异常信号强度 */
    private int mSignal;
    /* 割接接连失败前的距离 */
    private int mDistance;
    /* 割接接连失败前的cca */
    private int mCca;
    /* 割接接连失败的错误码 */
    private int mConnErrCode;
    /**
     * 5 * 60 * 1000 = 300,000 ms, the age limit that isValid checks against.
     */
    private static final long CONNECT_WIFI_EVENT_TIMEOUT_INTERVAL = 5 * 60 * 1000;

    /***
     * Create Hmac connect failed event
     */
    public static HmacConnectFail create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // Only a buffer whose capacity is exactly 20 is accepted; any other size makes create
        // return null.
        if (buf.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacConnectFail hmacConnectFail = new HmacConnectFail();
        // Starting at the current position, the layout is three 4-byte ints, then signal, distance
        // and cca as single bytes, one padding byte, and a 2-byte error code.
        hmacConnectFail.mSnr = buf.getInt();
        hmacConnectFail.mNoise = buf.getInt();
        hmacConnectFail.mChload = buf.getInt();
        // No unsigned conversion is applied here, so the signal keeps its sign: byte 0xC4 becomes
        // -60 rather than 196.
        hmacConnectFail.mSignal = buf.get();
        hmacConnectFail.mDistance = getUnsignedByte(buf.get());
        hmacConnectFail.mCca = getUnsignedByte(buf.get());
        buf.get(); /* skip one byte */
        hmacConnectFail.mConnErrCode = getUnsignedShort(buf.getShort());
        // elapsedRealtime counts from boot and does not follow wall-clock changes, so the age
        // computed in isValid stays consistent.
        hmacConnectFail.mHappenTime = SystemClock.elapsedRealtime();

        return hmacConnectFail;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        // The nested stream is filled first and then appended under "CHIP110XASSFAIL" with
        // fillArrayParam. Each call therefore adds one entry to the parent, and the nested stream
        // is closed only after being appended.
        IMonitorEx.EventStreamEx eventStream =
                IMonitorEx.openEventStream(909003003);
        eventStream.setParam(eventStream, E909003003_SNR_INT, mSnr)
                .setParam(eventStream, E909003003_NOISE_INT, mNoise)
                .setParam(eventStream, E909003003_CHLOAD_INT, mChload)
                .setParam(eventStream, E909003003_SIGNAL_INT, mSignal)
                .setParam(eventStream, E909003003_DISTANCE_INT, mDistance)
                .setParam(eventStream, E909003003_CCA_INT, mCca)
                .setParam(eventStream, E909003003_CONNERRCODE_INT, mConnErrCode);
        stream.fillArrayParam(stream, "CHIP110XASSFAIL", eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    public boolean isValid() {
        // Example: a snapshot created at 1,000,000 ms and checked at 1,300,000 ms has an age of
        // 300,000, which is not above the limit, so the result is true. One millisecond later the
        // result is false.
        long tmp = android.os.SystemClock.elapsedRealtime() - mHappenTime;
        if (tmp > CONNECT_WIFI_EVENT_TIMEOUT_INTERVAL) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getEventId() {
        // Returns 0 because the id actually reported is the one opened inside setParam.
        return 0;
    }
}
