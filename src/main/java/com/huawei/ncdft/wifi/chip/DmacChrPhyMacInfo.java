/*
 * Decodes eleven consecutive 32-bit fields from a 44-byte record into longs and reports them under
 * event id 909009512. calcPhyMacInfoDiff combines two decoded snapshots into a new instance and
 * leaves neither input changed. The four error-frame counters become deltas between the snapshots,
 * and the other seven fields are copied from the current snapshot. setParam reports whichever
 * values the instance holds, so a diff instance reports deltas for those four keys, while an
 * instance from create reports raw counters.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrPhyMacInfo extends NcChipChrEventBase {
    private static final String E909009512_BERRFRM_INT = "BERRFRM";
    private static final String E909009512_HTERRFRM_INT = "HTERRFRM";
    private static final String E909009512_LEGAERRFRM_INT = "LEGAERRFRM";
    private static final String E909009512_PHYERRRPT_INT = "PHYERRRPT";
    private static final String E909009512_RPTAVER0_INT = "RPTAVER0";
    private static final String E909009512_RPTAVER1_INT = "RPTAVER1";
    private static final String E909009512_RPTCOND_INT = "RPTCOND";
    private static final String E909009512_RPTMACAU_INT = "RPTMACAU";
    private static final String E909009512_RPT_INT = "RPT";
    private static final String E909009512_RXDESCSTA_INT = "RXDESCSTA";
    private static final String E909009512_VHTERRFRM_INT = "VHTERRFRM";
    private static final int NC_CHIP_EVENT_SIZE = 44;
    private static final String TAG = "DmacChrPhyMacInfo";
    private long mDotbErrFrmNum;
    private long mHtErrFrmNum;
    private long mLegaErrFrmNum;
    private long mPhyErrRpt;
    private long mRptAverEvmAnt0;
    private long mRptAverEvmAnt1;
    private long mRptMacAutoRstCnt;
    private long mRptMimoChanCond;
    private long mRptPhaseEst;
    private long mRxDescStatus;
    private long mVhtErrFrmNum;

    public static DmacChrPhyMacInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        // The check is only a lower bound, so bytes after the first 44 are left unread. On success
        // the position advances by exactly 44.
        if (byteBuffer.remaining() < 44) {
            NcLog.E(TAG, "actual:" + byteBuffer.remaining() + "expect:44");
            return null;
        }
        DmacChrPhyMacInfo dmacChrPhyMacInfo = new DmacChrPhyMacInfo();
        // The order of these reads defines the record layout, since each getInt consumes the next
        // four bytes. Reordering these lines would assign the bytes to different fields.
        dmacChrPhyMacInfo.mPhyErrRpt = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRxDescStatus = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRptAverEvmAnt1 = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRptAverEvmAnt0 = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mDotbErrFrmNum = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mHtErrFrmNum = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mVhtErrFrmNum = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mLegaErrFrmNum = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRptPhaseEst = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRptMimoChanCond = getUnsignedInt(byteBuffer.getInt());
        dmacChrPhyMacInfo.mRptMacAutoRstCnt = getUnsignedInt(byteBuffer.getInt());
        return dmacChrPhyMacInfo;
    }

    /**
     * Neither argument is null-checked before its fields are read, so callers must pass two
     * non-null snapshots.
     */
    public static DmacChrPhyMacInfo calcPhyMacInfoDiff(DmacChrPhyMacInfo current, DmacChrPhyMacInfo previous) {
        DmacChrPhyMacInfo diff = new DmacChrPhyMacInfo();
        diff.mPhyErrRpt = current.mPhyErrRpt;
        diff.mRxDescStatus = current.mRxDescStatus;
        diff.mRptAverEvmAnt1 = current.mRptAverEvmAnt1;
        diff.mRptAverEvmAnt0 = current.mRptAverEvmAnt0;
        // Only the four error-frame counters are differenced. For example, a previous value of 100
        // and a current value of 130 give 30.
        diff.mDotbErrFrmNum = getDelta(current.mDotbErrFrmNum, previous.mDotbErrFrmNum);
        diff.mHtErrFrmNum = getDelta(current.mHtErrFrmNum, previous.mHtErrFrmNum);
        diff.mVhtErrFrmNum = getDelta(current.mVhtErrFrmNum, previous.mVhtErrFrmNum);
        diff.mLegaErrFrmNum = getDelta(current.mLegaErrFrmNum, previous.mLegaErrFrmNum);
        diff.mRptPhaseEst = current.mRptPhaseEst;
        diff.mRptMimoChanCond = current.mRptMimoChanCond;
        diff.mRptMacAutoRstCnt = current.mRptMacAutoRstCnt;
        return diff;
    }

    // A negative difference means the counter was reset, so the current value is the delta.
    private static long getDelta(long currentValue, long previousValue) {
        // Worked case: current 20 and previous 500 give a delta of -480, so 20 is returned
        // instead.
        long delta = currentValue - previousValue;
        return delta < 0 ? currentValue : delta;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 909009512;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // The keys are emitted in the same order as the fields were read in create. The values are
        // whatever this instance holds, raw or differenced.
        eventStreamEx.setParam(eventStreamEx, E909009512_PHYERRRPT_INT, this.mPhyErrRpt).setParam(eventStreamEx, E909009512_RXDESCSTA_INT, this.mRxDescStatus).setParam(eventStreamEx, E909009512_RPTAVER1_INT, this.mRptAverEvmAnt1).setParam(eventStreamEx, E909009512_RPTAVER0_INT, this.mRptAverEvmAnt0).setParam(eventStreamEx, E909009512_BERRFRM_INT, this.mDotbErrFrmNum).setParam(eventStreamEx, E909009512_HTERRFRM_INT, this.mHtErrFrmNum).setParam(eventStreamEx, E909009512_VHTERRFRM_INT, this.mVhtErrFrmNum).setParam(eventStreamEx, E909009512_LEGAERRFRM_INT, this.mLegaErrFrmNum).setParam(eventStreamEx, E909009512_RPT_INT, this.mRptPhaseEst).setParam(eventStreamEx, E909009512_RPTCOND_INT, this.mRptMimoChanCond).setParam(eventStreamEx, E909009512_RPTMACAU_INT, this.mRptMacAutoRstCnt);
    }
}
