/*
 * Builds the solution part of an RTK status report and attaches it as a child event under SOL to a
 * parent stream the caller owns. Values arrive in three steps: the constructor,
 * setGnssRtkMipsExtraInfo and setGnssRtkSolutionExtraInfo. The constructor sets the RTCM outage
 * and the RTCM and KF MIPS average and maximum. The first setter adds the AMB and THR MIPS pairs,
 * and the second adds four solution counts. uploadGnssRtkSolutionStatus copies the values into a
 * new stream, attaches it and closes the child, leaving the send to the caller. Any field whose
 * setter was not called goes out as 0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssRtkSolutionStatus {
    private int mRtcmOutage;

    private int mMipsRtcmAvg;

    private int mMipsRtcmMax;

    private int mMipsKfAvg;

    private int mMipsKfMax;

    private int mMipsAmbAvg;

    private int mMipsAmbMax;

    private int mMipsThrAvg;

    private int mMipsThrMax;

    private int mSolNon;

    private int mSolFlt;

    private int mSolFix;

    private int mSolGood;

    public HisiGnssRtkSolutionStatus(int rtcmOutage, int mipsRtcmAvg, int mipsRtcmMax, int mipsKfAvg, int mipsKfMax) {
        this.mRtcmOutage = rtcmOutage;
        this.mMipsRtcmAvg = mipsRtcmAvg;
        this.mMipsRtcmMax = mipsRtcmMax;
        this.mMipsKfAvg = mipsKfAvg;
        this.mMipsKfMax = mipsKfMax;
    }

    /**
     * Adds the AMB and THR average and maximum pairs, which follow the same average-then-maximum
     * pattern as the RTCM and KF pairs set in the constructor.
     */
    public void setGnssRtkMipsExtraInfo(int mipsAmbAvg, int mipsAmbMax, int mipsThrAvg, int mipsThrMax) {
        this.mMipsAmbAvg = mipsAmbAvg;
        this.mMipsAmbMax = mipsAmbMax;
        this.mMipsThrAvg = mipsThrAvg;
        this.mMipsThrMax = mipsThrMax;
    }

    /**
     * Sets the four solution counts, sent as SOLNON, SOLFLT, SOLFIX and SOLGOOD.
     */
    public void setGnssRtkSolutionExtraInfo(int solNon, int solFlt, int solFix, int solGood) {
        this.mSolNon = solNon;
        this.mSolFlt = solFlt;
        this.mSolFix = solFix;
        this.mSolGood = solGood;
    }

    public void uploadGnssRtkSolutionStatus(IMonitorEx.EventStreamEx eventStreamGnssRtkSol) {
        IMonitorEx.EventStreamEx eventStream_GnssRtkSolutionStatus = null;
        eventStream_GnssRtkSolutionStatus = IMonitorEx.openEventStream(910804104);
        // If either the child or the parent is missing, nothing is attached. An opened child is
        // closed first so it is not left open.
        if (eventStream_GnssRtkSolutionStatus == null || eventStreamGnssRtkSol == null) {
            if (eventStream_GnssRtkSolutionStatus != null) {
                IMonitorEx.closeEventStream(eventStream_GnssRtkSolutionStatus);
            }
            return;
        }
        //rtcm
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "RTCMOUTAGE", this.mRtcmOutage);
        // The MIPS keys run average then maximum for each stage, in the order RTCM, KF, AMB, THR,
        // matching the order the values are set.
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSRTCMAVG", this.mMipsRtcmAvg);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSRTCMMAX", this.mMipsRtcmMax);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSKFAVG", this.mMipsKfAvg);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSKFMAX", this.mMipsKfMax);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSAMBAVG", this.mMipsAmbAvg);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSAMBMAX", this.mMipsAmbMax);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSTHRAVG", this.mMipsThrAvg);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "MIPSTHRMAX", this.mMipsThrMax);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "SOLNON", this.mSolNon);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "SOLNON", this.mSolNon);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "SOLFLT", this.mSolFlt);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "SOLFIX", this.mSolFix);
        eventStream_GnssRtkSolutionStatus.setParam(eventStream_GnssRtkSolutionStatus, "SOLGOOD", this.mSolGood);

        // Attaching comes after every key is written. The child is closed immediately afterwards,
        // so new values must be set above this line.
        eventStreamGnssRtkSol.setParam(eventStreamGnssRtkSol, "SOL", eventStream_GnssRtkSolutionStatus);
        IMonitorEx.closeEventStream(eventStream_GnssRtkSolutionStatus);
    }
}
