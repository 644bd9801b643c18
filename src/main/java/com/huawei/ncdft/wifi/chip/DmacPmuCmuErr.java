/*
 * Decodes a 36-byte PMU/CMU error payload into three integers plus twelve register words and
 * reports them as event 909003037. create checks the size and fills the fields in buffer order.
 * setParam is reached through the inherited report method; it writes the three integers first and
 * then one entry for each register.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * PMU/CMU错误信息
 * @n 事件类型-PMU保护-当前温度-寄存器信息
 * 909003037
 */
public class DmacPmuCmuErr extends NcChipChrEventBase {
    private static final String TAG = "DmacPmuCmuErr";

    private static final int NC_CHIP_EVENT_SIZE = 36;

    /**
     * Twelve 16-bit registers take 24 bytes, and with three 4-byte integers they make up the
     * 36-byte payload.
     */
    private static final int REGISTER_SIZE = 12; // short * 12

    private static final String E909003037_EVENTTYPE_INT = "EVENTTYPE";

    private static final String E909003037_PMUPROTECT_INT = "PMUPROTECT";

    private static final String E909003037_CURTEMP_INT = "CURTEMP";

    private static final String E909003037_REG_SMALLINT = "REG";

    private int mEventType;

    private int mPmuProtect;

    private int mCurTemp;

    private int[] mReg = new int[REGISTER_SIZE];

    /**
     * @param byteBuffer raw event payload
     * @return DmacPmuCmuErr, or null if the payload is missing or has the wrong size
     */
    public static DmacPmuCmuErr create(final ByteBuffer byteBuffer) {
        DmacPmuCmuErr pmuCmuErr = null;

        if (byteBuffer == null) {
            return pmuCmuErr;
        }

        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG,
                    "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return pmuCmuErr;
        }

        pmuCmuErr = new DmacPmuCmuErr();
        pmuCmuErr.mEventType = byteBuffer.getInt();
        pmuCmuErr.mPmuProtect = byteBuffer.getInt();
        pmuCmuErr.mCurTemp = byteBuffer.getInt();
        for (int i = 0; i < REGISTER_SIZE; i++) {
            // Each register is read as an unsigned short, so a raw 0x8000 is stored as 32768.
            pmuCmuErr.mReg[i] = getUnsignedShort(byteBuffer.getShort());
        }

        return pmuCmuErr;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx ies) {
        ies.setParam(ies, E909003037_EVENTTYPE_INT, mEventType)
                .setParam(ies, E909003037_PMUPROTECT_INT, mPmuProtect)
                .setParam(ies, E909003037_CURTEMP_INT, mCurTemp);
        for (int i = 0; i < REGISTER_SIZE; i++) {
            // Register keys run from REG0 to REG11, and Locale.ROOT keeps the index digits ASCII
            // whatever the device locale is.
            ies.setParam(ies, String.format(Locale.ROOT,"%s%d", E909003037_REG_SMALLINT, i),
                    mReg[i]);
        }
    }

    @Override
    public int getEventId() {
        return 909003037;
    }
}
