/*
 * Reports two counts, two exception values and a threshold as one IMonitorEx event. All values are
 * fixed at construction. uploadGnssPlatAbnExcep opens the stream, writes VALCNT, EVTCOUNT,
 * EXCVAL0, EXCVAL1 and THRESVAL, sends it and closes it.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPlatAbnExcep {
    private int mValCnt;

    private int mEventCnt;

    private int mExcpVal0;

    private int mExcpVal1;

    /**
     * The threshold is sent next to the two exception values. Nothing here compares it against
     * them.
     */
    private int mThresVal;

    public HisiGnssPlatAbnExcep(int valCnt, int evtCnt, int excpVal0, int excpVal1, int thresVal) {
        this.mValCnt = valCnt;
        // The evtCnt argument is kept in mEventCnt and goes out under the EVTCOUNT key.
        this.mEventCnt = evtCnt;
        this.mExcpVal0 = excpVal0;
        this.mExcpVal1 = excpVal1;
        this.mThresVal = thresVal;
    }

    public void uploadGnssPlatAbnExcep() {
        IMonitorEx.EventStreamEx eventStream_GnssPlatAb_nExcep = null;
        eventStream_GnssPlatAb_nExcep = IMonitorEx.openEventStream(910800036);
        eventStream_GnssPlatAb_nExcep.setParam(eventStream_GnssPlatAb_nExcep, "VALCNT", this.mValCnt);
        eventStream_GnssPlatAb_nExcep.setParam(eventStream_GnssPlatAb_nExcep, "EVTCOUNT", this.mEventCnt);
        eventStream_GnssPlatAb_nExcep.setParam(eventStream_GnssPlatAb_nExcep, "EXCVAL0", this.mExcpVal0);
        eventStream_GnssPlatAb_nExcep.setParam(eventStream_GnssPlatAb_nExcep, "EXCVAL1", this.mExcpVal1);
        eventStream_GnssPlatAb_nExcep.setParam(eventStream_GnssPlatAb_nExcep, "THRESVAL", this.mThresVal);
        IMonitorEx.sendEvent(eventStream_GnssPlatAb_nExcep);
        IMonitorEx.closeEventStream(eventStream_GnssPlatAb_nExcep);
    }
}
