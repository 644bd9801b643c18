/*
 * Decodes a 12-byte temperature protection payload into five values and reports them as event
 * 909003005. create rejects any buffer whose capacity is not exactly 12 and reads the fields in
 * buffer order from the current position. setParam, reached through the inherited report, writes
 * the five values in the same order.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

/**
 * 温控保护参数
 * @n [AIRTXopms - ba_cnt_per_100ms - temperature - isTempPingPong - isTempReduPwr]
 * 909003005
 */
public class DmacTemperatureProtect extends NcChipChrEventBase {
    private static final String TAG = "DmacTemperatureProtect";

    private static final int NC_CHIP_EVENT_SIZE = 12;

    private static final String E909003005_AIRTXOP_INT = "AIRTXOP";

    private static final String E909003005_BACNT_INT = "BACNT";

    private static final String E909003005_TEMP_INT = "TEMP";

    private static final String E909003005_ISPINGPONG_INT = "ISPINGPONG";

    private static final String E909003005_ISREDUCEPWR_INT = "ISREDUCEPWR";

    private int mAirTxop;

    private int mBaCnt;

    private int mTemp;

    private int mIsPingPong;

    private int mIsReducePwr;

    /**
     * @param byteBuffer raw event payload
     * @return DmacTemperatureProtect, or null if the payload is missing or has the wrong size
     */
    public static DmacTemperatureProtect create(final ByteBuffer byteBuffer) {
        DmacTemperatureProtect temperatureProtect = null;

        if (byteBuffer == null) {
            return temperatureProtect;
        }

        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG,
                    "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return temperatureProtect;
        }

        temperatureProtect = new DmacTemperatureProtect();
        temperatureProtect.mAirTxop = byteBuffer.getInt();
        // The reads here take 4 + 2 + 1 + 1 + 1 = 9 bytes, which leaves the last three of the
        // twelve unread. This count is read as a signed short, so 0xFFFF becomes -1 instead of
        // 65535.
        temperatureProtect.mBaCnt = byteBuffer.getShort();
        // Only the temperature is widened as unsigned, so 0xC8 gives 200. The two flag bytes below
        // keep their sign, so 0x80 there would give -128.
        temperatureProtect.mTemp = getUnsignedByte(byteBuffer.get());
        temperatureProtect.mIsPingPong = byteBuffer.get();
        temperatureProtect.mIsReducePwr = byteBuffer.get();

        return temperatureProtect;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx ies) {
        ies.setParam(ies, E909003005_AIRTXOP_INT, mAirTxop)
                .setParam(ies, E909003005_BACNT_INT, mBaCnt)
                .setParam(ies, E909003005_TEMP_INT, mTemp)
                .setParam(ies, E909003005_ISPINGPONG_INT, mIsPingPong)
                .setParam(ies, E909003005_ISREDUCEPWR_INT, mIsReducePwr);
    }

    @Override
    public int getEventId() {
        return 909003005;
    }
}
