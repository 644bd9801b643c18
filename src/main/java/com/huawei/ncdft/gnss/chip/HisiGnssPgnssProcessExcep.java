/*
 * Stores a type code and an error code, and uploadGnssPgnssProcessExcep reports them as one
 * IMonitorEx event under TYPE and ERRCODE, then closes the stream.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPgnssProcessExcep {
    private int mType;

    private int mErrorcode;

    public HisiGnssPgnssProcessExcep(int type, int errorcode) {
        this.mType = type;
        this.mErrorcode = errorcode;
        return;
    }

    public void uploadGnssPgnssProcessExcep() {
        IMonitorEx.EventStreamEx EventStream_GnssPgnssProcessExcep = null;
        EventStream_GnssPgnssProcessExcep = IMonitorEx.openEventStream(910803001);
        // A null stream means the event is silently not reported.
        if (EventStream_GnssPgnssProcessExcep == null) {
            return;
        }
        EventStream_GnssPgnssProcessExcep.setParam(EventStream_GnssPgnssProcessExcep, "TYPE", this.mType);
        EventStream_GnssPgnssProcessExcep.setParam(EventStream_GnssPgnssProcessExcep, "ERRCODE", this.mErrorcode);
        IMonitorEx.sendEvent(EventStream_GnssPgnssProcessExcep);
        IMonitorEx.closeEventStream(EventStream_GnssPgnssProcessExcep);
    }
}
