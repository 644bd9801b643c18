/*
 * Decodes a 4-byte record from a ByteBuffer into two unsigned enable bytes and two signed level
 * bytes, and reports them as event 909009558; create fills the fields and setParam writes all four
 * under their keys.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrSrInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrSrInfo";
    private static final int NC_CHIP_EVENT_SIZE = 4;
    private static final String E909009558_SR_SRG_EN = "SRSRGEN";
    private static final String E909009558_SR_NON_SRG_EN = "SRNONSRGEN";
    private static final String E909009558_SR_SRG_LV = "SRSRGLV";
    private static final String E909009558_SR_NON_SRG_LV = "SRNONSRGLV";

    private int mSrSrgEn; //unsigned char
    private int mSrNonSrgEn; //unsigned char
    /**
     * Kept as a signed byte, matching the char on the wire, so a wire byte 0xFF stays -1.
     */
    private byte mSrSrgLv; //char
    private byte mSrNonSrgLv; //char


    /**
     * Returns null for a null buffer, or after logging when fewer than 4 bytes remain; otherwise
     * it reads exactly 4 bytes.
     */
    public static DmacChrSrInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining()
                    + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        final DmacChrSrInfo dmacChrSrInfo = new DmacChrSrInfo();

        dmacChrSrInfo.mSrSrgEn = getUnsignedByte(buf.get());
        dmacChrSrInfo.mSrNonSrgEn = getUnsignedByte(buf.get());
        // No unsigned conversion here, unlike the two enable bytes, so negative levels keep their
        // sign.
        dmacChrSrInfo.mSrSrgLv = buf.get();
        dmacChrSrInfo.mSrNonSrgLv = buf.get();

        return dmacChrSrInfo;

    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {

        eventStreamEx.setParam(eventStreamEx, E909009558_SR_SRG_EN, mSrSrgEn)
                .setParam(eventStreamEx, E909009558_SR_NON_SRG_EN, mSrNonSrgEn)
                .setParam(eventStreamEx, E909009558_SR_SRG_LV, mSrSrgLv)
                .setParam(eventStreamEx, E909009558_SR_NON_SRG_LV, mSrNonSrgLv);
    }

    @Override
    public int getEventId() {
        return 909009558;
    }
}
