/*
 * Decodes a 12-byte disconnect report of three signed 32-bit values and writes them into a nested
 * event 909003004. That nested event is attached under "CHIP110XDIS" of the caller's stream.
 * create returns null unless the buffer is non-null with capacity exactly 12. setParam then opens,
 * fills, attaches and closes the nested stream, in that order.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/****
 *  断连时的相关信息
 */
public class HmacDisconnectInfo extends NcChipChrEventBase {
    private static final String TAG = "HmacDisconnectInfo";

    private static final int NC_CHIP_EVENT_SIZE = 12;
    private static final String E909002022_CHIP110XDIS_CLASS = "CHIP110XDIS";
    private static final String E909003004_ANT0RSSI_INT = "ANT0RSSI";
    private static final String E909003004_ANT1RSSI_INT = "ANT1RSSI";
    private static final String E909003004_ERRCODE_VARCHAR = "ERRCODE";
    /* 接收到的信号强度 RSSI, ANT0 */
    private int mAnt0Rssi;
    /* 接收到的信号强度 RSSI, ANT1 */
    private int mAnt1Rssi;
    /* 断连状态机状态 */
    private int mErrCode;

    public static HmacDisconnectInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        if (buf.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacDisconnectInfo hmacDisconnectInfo = new HmacDisconnectInfo();
        // Values are read as signed ints, so a negative signal reading such as -70 stays -70.
        hmacDisconnectInfo.mAnt0Rssi = buf.getInt();
        hmacDisconnectInfo.mAnt1Rssi = buf.getInt();
        hmacDisconnectInfo.mErrCode = buf.getInt();

        return hmacDisconnectInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        IMonitorEx.EventStreamEx eventStream =
                IMonitorEx.openEventStream(909003004);
        eventStream.setParam(eventStream, E909003004_ANT0RSSI_INT, mAnt0Rssi)
                .setParam(eventStream, E909003004_ANT1RSSI_INT, mAnt1Rssi)
                .setParam(eventStream, E909003004_ERRCODE_VARCHAR, mErrCode);

        // The nested stream is attached first and closed on the next line.
        stream.setParam(stream, E909002022_CHIP110XDIS_CLASS, eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    @Override
    public int getEventId() {
        // Same id as the nested stream that setParam opens.
        return 909003004;
    }
}
