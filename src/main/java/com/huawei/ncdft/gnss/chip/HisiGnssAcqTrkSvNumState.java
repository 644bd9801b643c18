package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssAcqTrkSvNumState {
    private int mAcqSvNum;
    private int mReacqSvNum;
    private int mTrkSvNum;

    public HisiGnssAcqTrkSvNumState(int acq, int reacq, int trk) {
        mAcqSvNum = acq;
        mReacqSvNum = reacq;
        mTrkSvNum = trk;
    }

    /**
     * This does not send an event. The three counts go into a nested stream that is attached to
     * the caller's streamEx under SVACQTRKCNT, and the caller must send it. The nested stream is
     * closed here once attached.
     */
    public void uploadGnssAcqTrkSvNumState(IMonitorEx.EventStreamEx streamEx) {
        IMonitorEx.EventStreamEx streamEx1 =
            IMonitorEx.openEventStream(GnssChrImonitorKeysId.GNSS_CHR_ACQ_TRK_SV_NUM_STATE_EVENT);
        streamEx1.setParam(streamEx1, "ACQ", mAcqSvNum).
            setParam(streamEx1, "REACQ", mReacqSvNum).
            setParam(streamEx1, "TRK", mTrkSvNum);
        streamEx.setParam(streamEx, "SVACQTRKCNT", streamEx1);
        IMonitorEx.closeEventStream(streamEx1);
    }
}
