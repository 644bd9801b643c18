/*
 * Reports a single DCXO file error code as an IMonitorEx event under the key ERRID.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssDcxoFileAbnormalExcep {
    private int mErrCode;

    public HisiGnssDcxoFileAbnormalExcep(int errCode) {
        this.mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    /**
     * Opens, fills with the one code, sends, then closes; each call produces a separate event.
     */
    public void uploadGnssDcxoFileAbnormalExcep() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800025);
        evtStream.setParam(evtStream, "ERRID", mErrCode);
        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }
}
