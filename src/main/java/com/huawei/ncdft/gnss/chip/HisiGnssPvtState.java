/*
 * Builds a nested event instead of a standalone one. uploadGnssPvtState fills a child stream with
 * LS, KF and LOST and attaches it to a caller-supplied parent under POSMODECNT. The child is never
 * sent here; only the parent carries it, and sending the parent is left to the caller.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPvtState {
    private int mLsTime;

    private int mKfTime;

    private int mLostTime;

    public HisiGnssPvtState(int ls, int kf, int lost) {
        this.mLsTime = ls;
        this.mKfTime = kf;
        this.mLostTime = lost;
    }

    public void uploadGnssPvtState(IMonitorEx.EventStreamEx eventStream_GnssPvtState) {
        IMonitorEx.EventStreamEx posModeEvt = null;
        posModeEvt = IMonitorEx.openEventStream(910800044);

        // setParam returns a stream, which lets the three writes chain on one statement.
        posModeEvt.setParam(posModeEvt, "LS", this.mLsTime)
                  .setParam(posModeEvt, "KF", this.mKfTime)
                  .setParam(posModeEvt, "LOST", this.mLostTime);
        eventStream_GnssPvtState.setParam(eventStream_GnssPvtState, "POSMODECNT", posModeEvt);
        // The child is closed as soon as it is attached, so every value must be set above this
        // point.
        IMonitorEx.closeEventStream(posModeEvt);
    }
}
