/*
 * Decodes a 16-byte TWT payload of four signed integers and reports them as event 909009127.
 * Unlike the flat events, setParam builds a separate stream that holds the four values and
 * attaches it to the caller's stream as one nested entry.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.nio.ByteBuffer;

/**
 * twt参数
 * mode-dura-sleep-sleepdura
 * 909009127
 */

public class DmacTwtInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacTwtInfo";

    private static final int NC_CHIP_EVENT_SIZE = 16;

    private int mMode;
    private int mDura;
    private int mSleep;
    private int mSleepDura;

    /**
     * @param byteBuffer raw event payload
     * @return DmacTwtInfo, or null if the payload is missing or has the wrong size
     */
    public static DmacTwtInfo create(final ByteBuffer byteBuffer) {
        DmacTwtInfo twtInfo = null;

        if (byteBuffer == null) {
            return twtInfo;
        }

        // An exact capacity of 16 is required, which matches four 4-byte reads.
        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG,
                    "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return twtInfo;
        }

        twtInfo = new DmacTwtInfo();
        twtInfo.mMode = byteBuffer.getInt();
        twtInfo.mDura = byteBuffer.getInt();
        twtInfo.mSleep = byteBuffer.getInt();
        twtInfo.mSleepDura = byteBuffer.getInt();

        return twtInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx ies) {
        // The nested stream is opened with this event's own id, filled, and attached under the
        // WIFI6 TWT key. It is closed only after it has been attached, so each call opens and
        // closes its own stream.
        IMonitorEx.EventStreamEx twtIes = IMonitorEx.openEventStream(getEventId());
        twtIes.setParam(twtIes, "MODE", mMode);
        twtIes.setParam(twtIes, "DURA", mDura);
        twtIes.setParam(twtIes, "SLEEP", mSleep);
        twtIes.setParam(twtIes, "SLEEPDURA", mSleepDura);
        ies.setParam(ies, WifiDftConst.WIFI6.TWT.name(), twtIes);
        IMonitorEx.closeEventStream(twtIes);
    }

    @Override
    public int getEventId() {
        return 909009127;
    }
}
