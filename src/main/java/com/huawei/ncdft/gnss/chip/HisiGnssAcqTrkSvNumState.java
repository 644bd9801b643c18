/*
 * Packs three satellite counts into a nested event and attaches it to a parent stream that the
 * caller owns.
 */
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

    public void uploadGnssAcqTrkSvNumState(IMonitorEx.EventStreamEx streamEx) {
        IMonitorEx.EventStreamEx svNumStream =
            IMonitorEx.openEventStream(GnssChrImonitorKeysId.GNSS_CHR_ACQ_TRK_SV_NUM_STATE_EVENT);
        // Each setParam passes svNumStream explicitly, so every chained call writes into the
        // nested stream.
        svNumStream.setParam(svNumStream, "ACQ", mAcqSvNum).
            setParam(svNumStream, "REACQ", mReacqSvNum).
            setParam(svNumStream, "TRK", mTrkSvNum);
        streamEx.setParam(streamEx, "SVACQTRKCNT", svNumStream);
        // Only the nested stream is closed here; the parent stays open for the caller to send and
        // close.
        IMonitorEx.closeEventStream(svNumStream);
    }
}
