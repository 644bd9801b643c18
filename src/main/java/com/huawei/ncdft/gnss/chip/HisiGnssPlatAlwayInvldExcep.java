/*
 * Sends an error code and a wait time as one IMonitorEx event under ERRCODE and TIMEWAIT. Both are
 * set once in the constructor and read only by the upload method.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPlatAlwayInvldExcep {
    private int mErrCode;

    private int mTimeWati;

    public HisiGnssPlatAlwayInvldExcep(int errode, int timeWati) {
        this.mErrCode = errode;
        this.mTimeWati = timeWati;
        return;
    }

    public void uploadGnssPlatAlwayInvldExcep() {
        IMonitorEx.EventStreamEx eventStream_GnssPlatAlwayInvldExcep = null;
        eventStream_GnssPlatAlwayInvldExcep = IMonitorEx.openEventStream(910800035);
        eventStream_GnssPlatAlwayInvldExcep.setParam(eventStream_GnssPlatAlwayInvldExcep, "ERRCODE", this.mErrCode);
        // The wait time is sent exactly as stored, with no unit conversion here.
        eventStream_GnssPlatAlwayInvldExcep.setParam(eventStream_GnssPlatAlwayInvldExcep, "TIMEWAIT", this.mTimeWati);
        IMonitorEx.sendEvent(eventStream_GnssPlatAlwayInvldExcep);
        IMonitorEx.closeEventStream(eventStream_GnssPlatAlwayInvldExcep);
    }
}
