/*
 * Decodes a fixed 12-byte chip event that holds four fields separated by reserved padding, and
 * reports them under event id 909003008. create reads the buffer in one pass, and setParam writes
 * the four values in a single chained call.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacCalibrationFem extends NcChipChrEventBase {
    private static final String TAG = "DmacCalibrationFem";

    private static final String E909003008_CALI_BAND = "CALIBAND";
    private static final String E909003008_FEM_STATUS = "FEMSTATUS";
    private static final String E909003008_STREAM_TYPE = "STREAMTYPE";
    private static final String E909003008_CENTER_FREQ = "CENTERFREQ";

    private int mCaliBand;
    private long mFemStatus;
    private int mStreamType;
    private int mCenterFreq;

    private static final int NC_CHIP_EVENT_SIZE = 12;

    public static DmacCalibrationFem create(ByteBuffer buffer) {
        if (null == buffer) {
            return null;
        }

        // The whole buffer must be exactly 12 bytes: 1 band byte, 3 padding, 4 status, 1 stream
        // type, 1 padding and 2 frequency.
        if (buffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buffer.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacCalibrationFem dmacCalibrationFem = new DmacCalibrationFem();
        dmacCalibrationFem.mCaliBand = getUnsignedByte(buffer.get());

        // The three padding bytes are read only to move the position to the 4-byte status field;
        // their values are dropped.
        byte[] rsv = new byte[3];
        buffer.get(rsv, 0, 3);

        // The status is held in a long to take the result of getUnsignedInt.
        dmacCalibrationFem.mFemStatus = getUnsignedInt(buffer.getInt());
        dmacCalibrationFem.mStreamType = getUnsignedByte(buffer.get());

        // One more padding byte puts the 2-byte frequency at offset 10.
        byte[] rsv1 = new byte[1];
        buffer.get(rsv1, 0, 1);

        dmacCalibrationFem.mCenterFreq = getUnsignedShort(buffer.getShort());

        return dmacCalibrationFem;

    }

    @Override
    public int getEventId() {
        return 909003008;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909003008_CALI_BAND, mCaliBand)
                .setParam(eventStream, E909003008_FEM_STATUS, mFemStatus)
                .setParam(eventStream, E909003008_STREAM_TYPE, mStreamType)
                .setParam(eventStream, E909003008_CENTER_FREQ, mCenterFreq);
    }
}
