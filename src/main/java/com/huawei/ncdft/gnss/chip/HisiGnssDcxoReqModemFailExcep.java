/*
 * Keeps an error code and a fail type from the constructor and reports them as the ERRID and
 * FAILTYPE parameters of one monitor event, which the upload call opens, sends and closes.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  dcxo request to modem failed.
 *
 */
public class HisiGnssDcxoReqModemFailExcep {
    private int mCodeErr;

    private int mFailType;

    public HisiGnssDcxoReqModemFailExcep(int codeErr, int failType) {
        mCodeErr = codeErr;
        mFailType = failType;
    }
    /**
     * upload dcxoReqModemFailExcep fields.
     */
    public void uploadGnssDcxoReqModemFailExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800028);
        ex.setParam(ex, "ERRID", mCodeErr);
        ex.setParam(ex, "FAILTYPE", mFailType);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
