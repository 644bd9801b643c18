/*
 * Turns a four-byte chip payload into one event with three values and writes them into a monitor
 * stream under id 909003006. The static create method checks and decodes the buffer, and the
 * report method from the base class later calls setParam to copy the decoded values out.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

/**
 * 时钟变化相关
 * @n 频率-bw-VCO-AVG
 * 909003006
 */
public class DmacPllLostClock extends NcChipChrEventBase {
    private static final String TAG = "DmacPllLostClock";

    private static final int NC_CHIP_EVENT_SIZE = 4;

    private static final String E909003006_FREQ_INT = "FREQ";

    private static final String E909003006_BW_INT = "BW";

    private static final String E909003006_VCOAVG_INT = "VCOAVG";

    private int mFreq;

    private int mBw;

    private int mVcoAvg;

    /**
     * @param byteBuffer raw event payload
     * @return DmacPllLostClock, or null if the payload is missing or has the wrong size
     */
    public static DmacPllLostClock create(final ByteBuffer byteBuffer) {
        DmacPllLostClock pllLostClock = null;

        if (byteBuffer == null) {
            return pllLostClock;
        }

        // The check uses capacity, not remaining, so the whole backing buffer must be exactly four
        // bytes; reading then starts at the current position.
        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG,
                    "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return pllLostClock;
        }

        pllLostClock = new DmacPllLostClock();

        // One unsigned byte, another unsigned byte, then one unsigned short fill all four bytes,
        // so 0xFF gives 255 and 0xFFFF gives 65535 rather than a negative value.
        pllLostClock.mFreq = getUnsignedByte(byteBuffer.get());
        pllLostClock.mBw = getUnsignedByte(byteBuffer.get());
        pllLostClock.mVcoAvg = getUnsignedShort(byteBuffer.getShort());

        return pllLostClock;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx ies) {
        ies.setParam(ies, E909003006_FREQ_INT, mFreq)
                .setParam(ies, E909003006_BW_INT, mBw)
                .setParam(ies, E909003006_VCOAVG_INT, mVcoAvg);
    }

    @Override
    public int getEventId() {
        return 909003006;
    }
}
