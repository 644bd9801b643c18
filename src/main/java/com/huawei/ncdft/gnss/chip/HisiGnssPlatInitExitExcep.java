/*
 * Stores a subsystem value and an error code, and uploadGnssPlatInitExitExcep sends them as one
 * IMonitorEx event, then closes the stream.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPlatInitExitExcep {
    private int mSubSys;

    private int mErrCode;

    public HisiGnssPlatInitExitExcep(int subSys, int errCode) {
        this.mSubSys = subSys;
        this.mErrCode = errCode;
        return;
    }

    public void uploadGnssPlatInitExitExcep() {
        IMonitorEx.EventStreamEx eventStream_GnssPlatInitExitExcep = null;
        eventStream_GnssPlatInitExitExcep = IMonitorEx.openEventStream(910800032);
        // The subsystem value goes out under the TYPE key, not under a key named after the field.
        eventStream_GnssPlatInitExitExcep.setParam(eventStream_GnssPlatInitExitExcep, "TYPE", this.mSubSys);
        eventStream_GnssPlatInitExitExcep.setParam(eventStream_GnssPlatInitExitExcep, "ERRCODE", this.mErrCode);
        IMonitorEx.sendEvent(eventStream_GnssPlatInitExitExcep);
        IMonitorEx.closeEventStream(eventStream_GnssPlatInitExitExcep);
    }
}
