/*
 * Decodes a fixed 12-byte chip event of six fields with no padding and reports them under event id
 * 909003009. create reads the buffer front to back in one pass. setParam writes all six fields in
 * a single chained call, so each field must stay paired with its parameter name.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacCalibrationValueProtect extends NcChipChrEventBase {
    private static final String TAG = "DmacCalibrationValueProtect";

    private static final String E909003009_ERRID = "ERRID";
    private static final String E909003009_CALI_CODE_I = "CALICODEI";
    private static final String E909003009_CALI_CODE_Q = "CALICODEQ";
    private static final String E909003009_WLAN_BANDWIDTH = "WLANBANDWIDTH";
    private static final String E909003009_STREAM_TYPE = "STREAMTYPE";
    private static final String E909003009_CENTER_FREQ = "CENTERFREQ";

    private long mErrid;
    private int mCaliCodeI;
    private int mCaliCodeQ;
    private int mWlanBandwidth;
    private int mStreamType;
    private int mCenterFreq;

    private static final int NC_CHIP_EVENT_SIZE = 12;

    public static DmacCalibrationValueProtect create(ByteBuffer buffer) {
        if (null == buffer) {
            return null;
        }

        if (buffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buffer.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacCalibrationValueProtect dmacCalibrationValueProtect = new DmacCalibrationValueProtect();
        // The error id is kept in a long to take the result of getUnsignedInt.
        dmacCalibrationValueProtect.mErrid = getUnsignedInt(buffer.getInt());
        dmacCalibrationValueProtect.mCaliCodeI = buffer.getShort();
        dmacCalibrationValueProtect.mCaliCodeQ = buffer.getShort();
        dmacCalibrationValueProtect.mWlanBandwidth = getUnsignedByte(buffer.get());
        dmacCalibrationValueProtect.mStreamType = getUnsignedByte(buffer.get());
        dmacCalibrationValueProtect.mCenterFreq = getUnsignedShort(buffer.getShort());

        return dmacCalibrationValueProtect;

    }

    @Override
    public int getEventId() {
        return 909003009;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909003009_ERRID, mErrid)
                .setParam(eventStream, E909003009_CALI_CODE_I, mCaliCodeI)
                .setParam(eventStream, E909003009_CALI_CODE_Q, mCaliCodeQ)
                .setParam(eventStream, E909003009_WLAN_BANDWIDTH, mWlanBandwidth)
                .setParam(eventStream, E909003009_STREAM_TYPE, mStreamType)
                .setParam(eventStream, E909003009_CENTER_FREQ, mCenterFreq);
    }
}
