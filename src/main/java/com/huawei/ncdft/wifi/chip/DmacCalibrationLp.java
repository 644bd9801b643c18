/*
 * Decodes a fixed 4-byte chip event of two 16-bit values and reports them under event id 909003011
 * through setParam; create must have filled the fields first.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacCalibrationLp extends NcChipChrEventBase {
    private static final String TAG = "DmacCalibrationLp";

    private static final String E909003011_MDLL_CMP = "MDLLCMP";
    private static final String E909003011_MDLL_REFBUF = "MDLLREFBUF";

    private int mMdllCmp;
    private int mMdllRefbuf;

    private static final int NC_CHIP_EVENT_SIZE = 4;

    public static DmacCalibrationLp create(ByteBuffer buffer) {
        if (null == buffer) {
            return null;
        }

        // Only a buffer with a capacity of exactly 4 is accepted; null or any other size returns
        // null, with a log line for the size case.
        if (buffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buffer.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacCalibrationLp dmacCalibrationLp = new DmacCalibrationLp();
        // The first two bytes give the first value and the next two give the second, each passed
        // through getUnsignedShort.
        dmacCalibrationLp.mMdllCmp = getUnsignedShort(buffer.getShort());
        dmacCalibrationLp.mMdllRefbuf = getUnsignedShort(buffer.getShort());

        return dmacCalibrationLp;

    }

    @Override
    public int getEventId() {
        return 909003011;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909003011_MDLL_CMP, mMdllCmp)
                .setParam(eventStream, E909003011_MDLL_REFBUF, mMdllRefbuf);
    }
}
