/*
 * Decodes a fixed 8-byte chip event of three one-byte fields and a 4-byte gain, and reports them
 * under event id 909003010. All parsing happens in create, and setParam writes the fields in one
 * chained call.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacCalibrationLna extends NcChipChrEventBase {
    private static final String TAG = "DmacCalibrationLna";

    private static final String E909003010_CALI_BAND = "CALIBAND";
    private static final String E909003010_STREAM_TYPE = "STREAMTYPE";
    private static final String E909003010_LNA_IDX = "LNAIDX";
    private static final String E909003010_REAL_GAIN = "REALGAIN";

    private int mCaliBand;
    private int mStreamType;
    private int mLnaIdx;
    private int mRealGain;

    private static final int NC_CHIP_EVENT_SIZE = 8;

    public static DmacCalibrationLna create(ByteBuffer buffer) {
        if (null == buffer) {
            return null;
        }

        // In an 8-byte buffer, bytes 0 to 2 hold band, stream type and index, byte 3 is padding,
        // and bytes 4 to 7 hold the gain; a null buffer or any other capacity returns null.
        if (buffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buffer.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacCalibrationLna dmacCalibrationLna = new DmacCalibrationLna();
        dmacCalibrationLna.mCaliBand = getUnsignedByte(buffer.get());
        dmacCalibrationLna.mStreamType = getUnsignedByte(buffer.get());
        dmacCalibrationLna.mLnaIdx = getUnsignedByte(buffer.get());

        byte[] rsv1 = new byte[1];
        buffer.get(rsv1, 0, 1);

        // Unlike the other fields, the gain is read as a plain signed int, so a negative gain
        // stays negative.
        dmacCalibrationLna.mRealGain = buffer.getInt();

        return dmacCalibrationLna;

    }

    @Override
    public int getEventId() {
        return 909003010;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909003010_CALI_BAND, mCaliBand)
                .setParam(eventStream, E909003010_STREAM_TYPE, mStreamType)
                .setParam(eventStream, E909003010_LNA_IDX, mLnaIdx)
                .setParam(eventStream, E909003010_REAL_GAIN, mRealGain);
    }
}
