/*
 * Decodes a one-byte chip event into an error code and reports it as a single integer parameter
 * under event id 909003001; create must build the instance before setParam is used.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacCalibrationFail extends NcChipChrEventBase {
    private static final String TAG = "DmacCalibrationFail";

    private static final String E909003001_CALIFAILERRCODE_INT = "CALIFAILERRCODE";

    private int mCaliFailErrCode;

    private static final int NC_CHIP_EVENT_SIZE = 1;

    public static DmacCalibrationFail create(ByteBuffer buffer) {
        if (null != buffer) {
            // Capacity is the whole buffer size, not the bytes left after position, so only a
            // buffer of exactly one byte passes; null or any other size returns null, the latter
            // with a log line.
            if (buffer.capacity() != NC_CHIP_EVENT_SIZE) {
                NcLog.E(TAG, "actual:" + buffer.capacity() +
                        "expect:" + NC_CHIP_EVENT_SIZE);
            } else {
                DmacCalibrationFail dmacCalibrationFail = new DmacCalibrationFail();
                dmacCalibrationFail.mCaliFailErrCode = getUnsignedByte(buffer.get());
                return dmacCalibrationFail;
            }
        }
        return null;
    }

    @Override
    public int getEventId() {
        return 909003001;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909003001_CALIFAILERRCODE_INT, mCaliFailErrCode);
    }
}
