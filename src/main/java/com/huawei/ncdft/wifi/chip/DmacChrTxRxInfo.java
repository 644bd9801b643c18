/*
 * Parses a 60-byte chip event of fifteen four-byte counters into one object and reports them as
 * event 909009514. create reads fifteen getInt values in a fixed field order from the buffer's
 * current position, which advances the buffer by 60 bytes. calcTxRxInfoDiff combines two such
 * snapshots into one per-interval object, and setParam writes every field to an event stream under
 * its key. An object built by calcTxRxInfoDiff holds deltas for the ten counters but the latest
 * values for the five rate fields, so what setParam reports depends on which method produced the
 * object.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrTxRxInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrTxRxInfo";
    /**
     * Fifteen fields of four bytes each. create checks this against the remaining bytes, so a
     * larger buffer is accepted and only the first 60 bytes after its position are consumed.
     */
    private static final int NC_CHIP_EVENT_SIZE = 60;

    private static final String E909009514_TXPKTSTOTAL_INT = "TXPKTSTOTAL";
    private static final String E909009514_TXDROPPED_INT = "TXDROPPED";
    private static final String E909009514_TXPKTSSUCC_INT = "TXPKTSSUCC";
    private static final String E909009514_TOTALRETRY_INT = "TOTALRETRY";
    private static final String E909009514_HWTXFAIL_INT = "HWTXFAIL";
    private static final String E909009514_RXREPLAY_INT = "RXREPLAY";
    private static final String E909009514_RXREDROPED_INT = "RXREDROPED";
    private static final String E909009514_RXTOTALPKTS_INT = "RXTOTALPKTS";
    private static final String E909009514_RXDRVDROPPED_INT = "RXDRVDROPPED";
    private static final String E909009514_HCCFLOWCTRLMISS_INT = "HCCFLOWCTRLMISS";
    private static final String E909009514_TXRATELEGACY_INT = "TXRATELEGACY";
    private static final String E909009514_TXRATEMCS_INT = "TXRATEMCS";
    private static final String E909009514_TXRATEFLAGS_INT = "TXRATEFLAGS";
    private static final String E909009514_TXRATENSS_INT = "TXRATENSS";
    private static final String E909009514_RXRATEKBPS_INT = "RXRATEKBPS";

    private long mTxPktsTotal;
    private long mTxDropped;
    private long mTxPktsSucc;
    private long mTotalRetry;
    private long mHwTxFail;
    private long mRxReplay;
    private long mRxReplayDroped;
    private long mRxTotalPkts;
    private long mRxDrvDropped;
    private long mHccFlowctrlMiss;
    private long mTxRateLegacy;
    private long mTxRateMcs;
    private long mTxRateFlags;
    private long mTxRateNss;
    private long mRxRateKbps;

    /**
     * Returns null for a null buffer, or logs and returns null when fewer than 60 bytes remain.
     * The order of the reads below fixes the wire layout, so reordering the assignments changes
     * which value lands in which field.
     */
    public static DmacChrTxRxInfo create(ByteBuffer eventData) {
        if (eventData == null) {
            return null;
        }
        if (eventData.remaining() >= NC_CHIP_EVENT_SIZE) {
            DmacChrTxRxInfo info = new DmacChrTxRxInfo();
            info.mTxPktsTotal = getUnsignedInt(eventData.getInt());
            info.mTxDropped = getUnsignedInt(eventData.getInt());
            info.mTxPktsSucc = getUnsignedInt(eventData.getInt());
            info.mTotalRetry = getUnsignedInt(eventData.getInt());
            info.mHwTxFail = getUnsignedInt(eventData.getInt());
            info.mRxReplay = getUnsignedInt(eventData.getInt());
            info.mRxReplayDroped = getUnsignedInt(eventData.getInt());
            info.mRxTotalPkts = getUnsignedInt(eventData.getInt());
            info.mRxDrvDropped = getUnsignedInt(eventData.getInt());
            info.mHccFlowctrlMiss = getUnsignedInt(eventData.getInt());
            info.mTxRateLegacy = getUnsignedInt(eventData.getInt());
            info.mTxRateMcs = getUnsignedInt(eventData.getInt());
            info.mTxRateFlags = getUnsignedInt(eventData.getInt());
            info.mTxRateNss = getUnsignedInt(eventData.getInt());
            info.mRxRateKbps = getUnsignedInt(eventData.getInt());
            return info;
        } else {
            NcLog.E(TAG, "actual:" + eventData.remaining() + "expect:" + NC_CHIP_EVENT_SIZE);
        }
        return null;
    }

    /**
     * Both snapshots must be non-null and neither is modified. For example, a TX total of 1500 now
     * and 1200 before gives 300.
     */
    public static DmacChrTxRxInfo calcTxRxInfoDiff(DmacChrTxRxInfo current, DmacChrTxRxInfo previous) {
        DmacChrTxRxInfo info = new DmacChrTxRxInfo();
        info.mTxPktsTotal = getDelta(current.mTxPktsTotal, previous.mTxPktsTotal);
        info.mTxDropped = getDelta(current.mTxDropped, previous.mTxDropped);
        info.mTxPktsSucc = getDelta(current.mTxPktsSucc, previous.mTxPktsSucc);
        info.mTotalRetry = getDelta(current.mTotalRetry, previous.mTotalRetry);
        info.mHwTxFail = getDelta(current.mHwTxFail, previous.mHwTxFail);
        info.mRxReplay = getDelta(current.mRxReplay, previous.mRxReplay);
        info.mRxReplayDroped = getDelta(current.mRxReplayDroped, previous.mRxReplayDroped);
        info.mRxTotalPkts = getDelta(current.mRxTotalPkts, previous.mRxTotalPkts);
        info.mRxDrvDropped = getDelta(current.mRxDrvDropped, previous.mRxDrvDropped);
        info.mHccFlowctrlMiss = getDelta(current.mHccFlowctrlMiss, previous.mHccFlowctrlMiss);
        //TxRate,RxRate are taken from the current sample, not diffed
        info.mTxRateLegacy = current.mTxRateLegacy;
        info.mTxRateMcs = current.mTxRateMcs;
        info.mTxRateFlags = current.mTxRateFlags;
        info.mTxRateNss = current.mTxRateNss;
        info.mRxRateKbps = current.mRxRateKbps;
        return info;
    }

    @Override
    public int getEventId() {
        return 909009514;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // The fifteen values are written in the same order they were parsed. The rate fields are
        // sent the same way as the counters.
        eventStream.setParam(eventStream, E909009514_TXPKTSTOTAL_INT, mTxPktsTotal)
                .setParam(eventStream, E909009514_TXDROPPED_INT, mTxDropped)
                .setParam(eventStream, E909009514_TXPKTSSUCC_INT, mTxPktsSucc)
                .setParam(eventStream, E909009514_TOTALRETRY_INT, mTotalRetry)
                .setParam(eventStream, E909009514_HWTXFAIL_INT, mHwTxFail)
                .setParam(eventStream, E909009514_RXREPLAY_INT, mRxReplay)
                .setParam(eventStream, E909009514_RXREDROPED_INT, mRxReplayDroped)
                .setParam(eventStream, E909009514_RXTOTALPKTS_INT, mRxTotalPkts)
                .setParam(eventStream, E909009514_RXDRVDROPPED_INT, mRxDrvDropped)
                .setParam(eventStream, E909009514_HCCFLOWCTRLMISS_INT, mHccFlowctrlMiss)
                .setParam(eventStream, E909009514_TXRATELEGACY_INT, mTxRateLegacy)
                .setParam(eventStream, E909009514_TXRATEMCS_INT, mTxRateMcs)
                .setParam(eventStream, E909009514_TXRATEFLAGS_INT, mTxRateFlags)
                .setParam(eventStream, E909009514_TXRATENSS_INT, mTxRateNss)
                .setParam(eventStream, E909009514_RXRATEKBPS_INT, mRxRateKbps);
    }

    /**
     * Returns the plain difference when it is not negative, e.g. 1200 after 1000 gives 200. When
     * the counter went backwards, e.g. 50 after 1000, the current value 50 is returned as the
     * count since the counter restarted.
     */
    private static long getDelta(long current, long previous) {
        long delta = current - previous;
        if (delta >= 0) {
            return delta;
        }
        return current;
    }
}
