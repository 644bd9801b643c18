/*
 * Reports a sensor hub error id, message code and count as one IMonitorEx event. The values are
 * set once in the constructor, and uploadGnssSensorHubErrExcep writes them, sends the stream and
 * closes it.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSensorHubErrExcep {
    private int mErrId;

    private int mMsgCode;

    private int mCnt;

    public HisiGnssSensorHubErrExcep(int errId, int msgCode, int cnt) {
        this.mErrId = errId;
        this.mMsgCode = msgCode;
        this.mCnt = cnt;
        return;
    }

    public void uploadGnssSensorHubErrExcep() {
        IMonitorEx.EventStreamEx eventstream_GnssSensorHubErrExcep = null;
        eventstream_GnssSensorHubErrExcep = IMonitorEx.openEventStream(910800024);
        eventstream_GnssSensorHubErrExcep.setParam(eventstream_GnssSensorHubErrExcep, "ERRID", this.mErrId);
        eventstream_GnssSensorHubErrExcep.setParam(eventstream_GnssSensorHubErrExcep, "MSGCODE", this.mMsgCode);
        // The count field goes out under the ERRCNT key.
        eventstream_GnssSensorHubErrExcep.setParam(eventstream_GnssSensorHubErrExcep, "ERRCNT", this.mCnt);
        IMonitorEx.sendEvent(eventstream_GnssSensorHubErrExcep);
        IMonitorEx.closeEventStream(eventstream_GnssSensorHubErrExcep);
    }
}
