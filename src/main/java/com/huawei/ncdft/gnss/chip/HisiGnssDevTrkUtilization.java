/*
 * Collects tracker utilization averages and maxima in two steps. The first four values come from
 * the constructor and the other four from setDevTrkUtilization, and all eight are sent in one
 * monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  GNSS device tracker utilization.
 *
 */
public class HisiGnssDevTrkUtilization {
    private int mMsAve;

    private int mMsMax;

    private int mMsgAve;

    private int mMsgMax;

    private int mTrkAve;

    private int mTrkMax;

    private int mReAcqAve;

    private int mReAcqMax;

    public HisiGnssDevTrkUtilization(int msAve, int msMax, int msgAve, int msgMax) {
        mMsAve = msAve;
        mMsMax = msMax;
        mMsgAve = msgAve;
        mMsgMax = msgMax;
    }

    /**
     * set devTrkUtilization fields.
     */
    public void setDevTrkUtilization(int trkAve, int trkMax, int reAcqAve, int reAcqMax) {
        // If this setter is not called before upload, TRKAVE, TRKMAX, REACQAVE and REACQMAX go out
        // as zero. A later call overwrites the earlier values.
        mTrkAve = trkAve;
        mTrkMax = trkMax;
        mReAcqAve = reAcqAve;
        mReAcqMax = reAcqMax;
    }

    /**
     * upload devTrkUtilization fields.
     */
    public void uploadGnssDevTrkUtilization() {
        // Every field is read at upload time, so the event reflects the last setter call made
        // before it.
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910801007);
        ex.setParam(ex, "MSAVE", mMsAve);
        ex.setParam(ex, "MSMAX", mMsMax);
        ex.setParam(ex, "MSGAVE", mMsgAve);
        ex.setParam(ex, "MSGMAX", mMsgMax);
        ex.setParam(ex, "TRKAVE", mTrkAve);
        ex.setParam(ex, "TRKMAX", mTrkMax);
        ex.setParam(ex, "REACQAVE", mReAcqAve);
        ex.setParam(ex, "REACQMAX", mReAcqMax);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
