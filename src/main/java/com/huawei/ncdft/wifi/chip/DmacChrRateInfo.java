/*
 * Decodes a fixed 16-byte rate record from a ByteBuffer into a receive rate, a legacy rate and
 * several single-byte rate descriptors, then reports them as parameters of event 909009509. The
 * static factory create fills the private fields, and setParam reads them back into the event
 * stream, so setParam relies on an instance produced by create.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrRateInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrRateInfo";
    /**
     * Sum of the reads in create: 4 for the receive rate, 2 for the legacy value, seven single
     * bytes and 3 reserved bytes, 4+2+7+3 = 16.
     */
    private static final int NC_CHIP_EVENT_SIZE = 16;
    private static final String E909009509_RXRATE_INT = "RXRATE";
    private static final String E909009509_LEGACY_INT = "LEGACY";
    private static final String E909009509_MACRATE_INT = "MACRATE";
    private static final String E909009509_PHYRATE_INT = "PHYRATE";
    private static final String E909009509_MBPS_INT = "MBPS";
    private static final String E909009509_FLAGS_INT = "FLAGS";
    private static final String E909009509_MCS_INT = "MCS";
    private static final String E909009509_NSS_INT = "NSS";
    private static final String E909009509_BW_INT = "BW";

    /**
     * A long, so the unsigned 32-bit wire value keeps its full range.
     */
    private long mRxRate;// unsigned int
    private int mLegacy; // unsigned short
    private int mMacRate;
    private int mPhyRate;
    private int mMbps; // unsigned char
    private int mFlags; // unsigned char
    private int mMcs; // unsigned char
    private int mNss; // unsigned char
    private int mBw; // unsigned char

    /**
     * Returns null for a null buffer, and after logging for one with fewer than 16 remaining
     * bytes; any bytes beyond 16 are left unread.
     */
    public static DmacChrRateInfo create(ByteBuffer buf) {
        DmacChrRateInfo dmacChrRateInfo = null;
        if (buf != null) {
            if (buf.remaining() >= NC_CHIP_EVENT_SIZE) {
                dmacChrRateInfo = new DmacChrRateInfo();
                dmacChrRateInfo.mRxRate = getUnsignedInt(buf.getInt());
                dmacChrRateInfo.mLegacy = getUnsignedShort(buf.getShort());
                dmacChrRateInfo.mMacRate = getUnsignedByte(buf.get());
                dmacChrRateInfo.mPhyRate = getUnsignedByte(buf.get());
                dmacChrRateInfo.mMbps = getUnsignedByte(buf.get());
                dmacChrRateInfo.mFlags = getUnsignedByte(buf.get());
                dmacChrRateInfo.mMcs = getUnsignedByte(buf.get());
                dmacChrRateInfo.mNss = getUnsignedByte(buf.get());
                dmacChrRateInfo.mBw = getUnsignedByte(buf.get());
                // Reserved bytes are consumed so the position ends exactly 16 bytes past where it
                // started.
                buf.get(new byte[3], 0, 3); //reserved three bytes
            } else {
                NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + NC_CHIP_EVENT_SIZE);
            }

        }
        return dmacChrRateInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // One key per value, in wire order; only mRxRate goes in as a long.
        eventStreamEx.setParam(eventStreamEx, E909009509_RXRATE_INT, this.mRxRate)//long
                .setParam(eventStreamEx, E909009509_LEGACY_INT, this.mLegacy)
                .setParam(eventStreamEx, E909009509_MACRATE_INT, this.mMacRate)
                .setParam(eventStreamEx, E909009509_PHYRATE_INT, this.mPhyRate)
                .setParam(eventStreamEx, E909009509_MBPS_INT, this.mMbps)
                .setParam(eventStreamEx, E909009509_FLAGS_INT, this.mFlags)
                .setParam(eventStreamEx, E909009509_MCS_INT, this.mMcs)
                .setParam(eventStreamEx, E909009509_NSS_INT, this.mNss)
                .setParam(eventStreamEx, E909009509_BW_INT, this.mBw);
    }

    @Override
    public int getEventId() {
        return 909009509;
    }
}
