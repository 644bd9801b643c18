/*
 * Decodes a 36-byte power-management record and reports it under event id 909009508. create reads
 * seven 32-bit fields, then single-byte mode, state and chain fields with one skipped byte among
 * them. It then reads a flag byte whose low seven bits become booleans, followed by a trailing
 * byte that is discarded. setParam emits every field, passing each boolean through getValue.
 * getPmOn exposes the first 32-bit field to callers.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.util.BitSet;

public class DmacChrPmInfo extends NcChipChrEventBase {
    private static final String E909009508_AP11KEN_TINYINT = "AP11KEN";
    private static final String E909009508_AP11REN_TINYINT = "AP11REN";
    private static final String E909009508_AP11VEN_TINYINT = "AP11VEN";
    private static final String E909009508_BCPER_INT = "BCPER";
    private static final String E909009508_CPULEVEL_INT = "CPULEVEL";
    private static final String E909009508_CURSTATE_INT = "CURSTATE";
    private static final String E909009508_DATAEXP_TINYINT = "DATAEXP";
    private static final String E909009508_DTIM_INT = "DTIM";
    private static final String E909009508_KEN_TINYINT = "KEN";
    private static final String E909009508_PMON_INT = "PMON";
    private static final String E909009508_PMTIMEOUT_INT = "PMTIMEOUT";
    private static final String E909009508_PRESTATE_INT = "PRESTATE";
    private static final String E909009508_PSMODE_INT = "PSMODE";
    private static final String E909009508_REN_TINYINT = "REN";
    private static final String E909009508_RXCHAIN_INT = "RXCHAIN";
    private static final String E909009508_TXCHAIN_INT = "TXCHAIN";
    private static final String E909009508_TXDUTYLP_INT = "TXDUTYLP";
    private static final String E909009508_TXDUTY_INT = "TXDUTY";
    private static final String E909009508_VEN_TINYINT = "VEN";
    private static final int NC_CHIP_EVENT_SIZE = 36;
    private static final String TAG = "DmacChrPmInfo";
    private long mBeaconPeriod;
    private long mCpuFreqLevel;
    private long mDtimPeriod;
    private long mDutyRatio;
    private boolean mIs11Kenable;
    private boolean mIs11Renable;
    private boolean mIs11Venable;
    private boolean mIsAp11Kenable;
    private boolean mIsAp11Renable;
    private boolean mIsAp11Venable;
    private boolean mIsPmMoreDataExpected;
    private long mPmActivityTimeout;
    private int mPmCurState;
    private long mPmOn;
    private int mPmPreState;
    private int mPmPsMode;
    private int mRxChain;
    private int mTxChain;
    private long mTxRatioLp;

    public static DmacChrPmInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        // Exactly 36 bytes are consumed: 7 × 4 = 28 from the ints plus 8 single bytes. Extra
        // remaining bytes are left unread.
        if (byteBuffer.remaining() < 36) {
            NcLog.E(TAG, "actual:" + byteBuffer.remaining() + "expect:36");
            return null;
        }
        DmacChrPmInfo dmacChrPmInfo = new DmacChrPmInfo();
        // The seven ints are read back to back and fill offsets 0 to 27. Their order must match
        // the record layout.
        dmacChrPmInfo.mPmOn = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mBeaconPeriod = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mDtimPeriod = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mDutyRatio = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mTxRatioLp = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mCpuFreqLevel = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mPmActivityTimeout = getUnsignedInt(byteBuffer.getInt());
        dmacChrPmInfo.mPmPsMode = getUnsignedByte(byteBuffer.get());
        dmacChrPmInfo.mPmCurState = getUnsignedByte(byteBuffer.get());
        dmacChrPmInfo.mPmPreState = getUnsignedByte(byteBuffer.get());
        // The byte at offset 31 is skipped, so the two chain bytes land at offsets 32 and 33 and
        // the flag byte at 34.
        byteBuffer.get();
        dmacChrPmInfo.mTxChain = getUnsignedByte(byteBuffer.get());
        dmacChrPmInfo.mRxChain = getUnsignedByte(byteBuffer.get());
        // BitSet.valueOf treats bit 0 as the least significant bit of the byte. For example, flag
        // byte 0x05 (binary 0000_0101) sets only the more-data-expected flag (bit 0) and the 11V
        // flag (bit 2). Bit 7 is never read.
        BitSet flags = BitSet.valueOf(new byte[]{byteBuffer.get()});
        dmacChrPmInfo.mIsPmMoreDataExpected = flags.get(0);
        dmacChrPmInfo.mIs11Kenable = flags.get(1);
        dmacChrPmInfo.mIs11Venable = flags.get(2);
        dmacChrPmInfo.mIs11Renable = flags.get(3);
        dmacChrPmInfo.mIsAp11Kenable = flags.get(4);
        dmacChrPmInfo.mIsAp11Venable = flags.get(5);
        dmacChrPmInfo.mIsAp11Renable = flags.get(6);
        // The last byte, at offset 35, is consumed only to advance the position through the full
        // 36-byte record.
        byteBuffer.get();
        return dmacChrPmInfo;
    }

    /**
     * Returns the first decoded 32-bit field as held after create.
     */
    public long getPmOn() {
        return this.mPmOn;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 909009508;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // The keys follow the read order in create. The seven flags are emitted last, converted
        // through getValue, in bit order 0 to 6.
        eventStreamEx.setParam(eventStreamEx, E909009508_PMON_INT, this.mPmOn).setParam(eventStreamEx, E909009508_BCPER_INT, this.mBeaconPeriod).setParam(eventStreamEx, E909009508_DTIM_INT, this.mDtimPeriod).setParam(eventStreamEx, E909009508_TXDUTY_INT, this.mDutyRatio).setParam(eventStreamEx, E909009508_TXDUTYLP_INT, this.mTxRatioLp).setParam(eventStreamEx, E909009508_CPULEVEL_INT, this.mCpuFreqLevel).setParam(eventStreamEx, E909009508_PMTIMEOUT_INT, this.mPmActivityTimeout).setParam(eventStreamEx, E909009508_PSMODE_INT, this.mPmPsMode).setParam(eventStreamEx, E909009508_CURSTATE_INT, this.mPmCurState).setParam(eventStreamEx, E909009508_PRESTATE_INT, this.mPmPreState).setParam(eventStreamEx, E909009508_TXCHAIN_INT, this.mTxChain).setParam(eventStreamEx, E909009508_RXCHAIN_INT, this.mRxChain).setParam(eventStreamEx, E909009508_DATAEXP_TINYINT, getValue(this.mIsPmMoreDataExpected)).setParam(eventStreamEx, E909009508_KEN_TINYINT, getValue(this.mIs11Kenable)).setParam(eventStreamEx, E909009508_VEN_TINYINT, getValue(this.mIs11Venable)).setParam(eventStreamEx, E909009508_REN_TINYINT, getValue(this.mIs11Renable)).setParam(eventStreamEx, E909009508_AP11KEN_TINYINT, getValue(this.mIsAp11Kenable)).setParam(eventStreamEx, E909009508_AP11VEN_TINYINT, getValue(this.mIsAp11Venable)).setParam(eventStreamEx, E909009508_AP11REN_TINYINT, getValue(this.mIsAp11Renable));
    }
}
