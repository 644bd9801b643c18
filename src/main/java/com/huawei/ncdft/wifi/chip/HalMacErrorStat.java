/*
 * Decodes eleven MAC error counters from a chip payload and reports them as event 909009554.
 * create checks that at least 22 bytes remain, reads eleven consecutive 16-bit counters from the
 * current position, and stores them as unsigned ints. setParam, called from the inherited report,
 * writes them into the stream in the same order. The other chip events here demand an exact
 * capacity, but this size check also accepts a longer buffer.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

/**
 * MAC错误统计
 * @n txdataflowbreak-txfsmtimeout-txunexpectdone-hostbawinexceed-rptrmismatch
 * @n buswraddrerr-busrdaddrerr-rxfifoOverrun-largemgmtringempty-rxfsmtimeout-smallmgmtringempty
 * 909009554
 */
public class HalMacErrorStat extends NcChipChrEventBase {
    private static final String TAG = "HalMacErrorStat";

    /**
     * Eleven 16-bit counters at 2 bytes each make 22 bytes.
     */
    private static final int NC_CHIP_EVENT_SIZE = 22;

    /**
     * Each key below pairs with the field in the same position in create and setParam. Renaming a
     * key changes the name its counter is reported under.
     */
    private static final String E909009554_TX_DATAFLOW_BREAK_CNT = "TXDATAFLOWBREAKCNT";

    private static final String E909009554_TX_FSM_TIMEOUT_CNT = "TXFSMTIMEOUTCNT";

    private static final String E909009554_TX_UNEXPECT_DONE_CNT = "TXUNEXPECTDONECNT";

    private static final String E909009554_HOST_BA_WIN_EXCEED_CNT = "HOSTBAWINEXCEEDCNT";

    private static final String E909009554_RPTR_MISMATCH_CNT = "RPTRMISMATCHCNT";

    private static final String E909009554_BUS_WR_ADDR_ERR_CNT = "BUSWRADDRERRCNT";

    private static final String E909009554_BUS_RD_ADDR_ERR_CNT = "BUSRDADDRERRCNT";

    private static final String E909009554_RX_FIFO_OVERRUN_CNT = "RXFIFOOVERRUNCNT";

    private static final String E909009554_LARGE_MGMT_RING_EMPTY_CNT = "LARGEMGMTRINGEMPTYCNT";

    private static final String E909009554_RX_FSM_TIMEOUT_CNT = "RXFSMTIMEOUTCNT";

    private static final String E909009554_SMALL_MGMT_RING_EMPTY_CNT = "SMALLMGMTRINGEMPTYCNT";

    private int mTxDataflowBreakCnt;

    private int mTxFsmTimeoutCnt;

    private int mTxUnexpectDoneCnt;

    private int mHostBaWinExceedCnt;

    private int mRptrMismatchCnt;

    private int mBusWrAddrErrCnt;

    private int mBusRdAddrErrCnt;

    private int mRxFifoOverrunCnt;

    private int mLargeMgmtRingEmptyCnt;

    private int mRxFsmTimeoutCnt;

    private int mSmallMgmtRingEmptyCnt;

    /**
     * @param byteBuffer raw event payload
     * @return HalMacErrorStat, or null if the payload is missing or too short
     */
    public static HalMacErrorStat create(final ByteBuffer byteBuffer) {
        HalMacErrorStat macErrorStat = null;
        if (byteBuffer == null) {
            return macErrorStat;
        }

        // This compares remaining rather than capacity, so a buffer with more than 22 bytes after
        // its position is accepted. For example, with 30 bytes remaining the check passes, the
        // reads use 22, and the position ends 8 bytes short of the limit.
        if (byteBuffer.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG,
                    "not enough bytes, remaining:" + byteBuffer.remaining()
                            + "expect:" + NC_CHIP_EVENT_SIZE);
            return macErrorStat;
        }

        macErrorStat = new HalMacErrorStat();
        // Counters are widened as unsigned, so each lies in 0..65535 and a raw 0xFFFF counts as
        // 65535, not -1. The read order must match the payload layout, because only the buffer
        // position separates the fields.
        macErrorStat.mTxDataflowBreakCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mTxFsmTimeoutCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mTxUnexpectDoneCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mHostBaWinExceedCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mRptrMismatchCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mBusWrAddrErrCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mBusRdAddrErrCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mRxFifoOverrunCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mLargeMgmtRingEmptyCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mRxFsmTimeoutCnt = getUnsignedShort(byteBuffer.getShort());
        macErrorStat.mSmallMgmtRingEmptyCnt = getUnsignedShort(byteBuffer.getShort());

        return macErrorStat;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx ies) {
        // The chain relies on each setParam returning a stream to continue on. The eleven keys are
        // written in the same order the counters were read.
        ies.setParam(ies, E909009554_TX_DATAFLOW_BREAK_CNT, mTxDataflowBreakCnt)
                .setParam(ies, E909009554_TX_FSM_TIMEOUT_CNT, mTxFsmTimeoutCnt)
                .setParam(ies, E909009554_TX_UNEXPECT_DONE_CNT, mTxUnexpectDoneCnt)
                .setParam(ies, E909009554_HOST_BA_WIN_EXCEED_CNT, mHostBaWinExceedCnt)
                .setParam(ies, E909009554_RPTR_MISMATCH_CNT, mRptrMismatchCnt)
                .setParam(ies, E909009554_BUS_WR_ADDR_ERR_CNT, mBusWrAddrErrCnt)
                .setParam(ies, E909009554_BUS_RD_ADDR_ERR_CNT, mBusRdAddrErrCnt)
                .setParam(ies, E909009554_RX_FIFO_OVERRUN_CNT, mRxFifoOverrunCnt)
                .setParam(ies, E909009554_LARGE_MGMT_RING_EMPTY_CNT, mLargeMgmtRingEmptyCnt)
                .setParam(ies, E909009554_RX_FSM_TIMEOUT_CNT, mRxFsmTimeoutCnt)
                .setParam(ies, E909009554_SMALL_MGMT_RING_EMPTY_CNT, mSmallMgmtRingEmptyCnt);
    }

    @Override
    public int getEventId() {
        return 909009554;
    }
}
