/*
 * Holds a HAL exception code and its error data from the constructor and sends them as ERRID and
 * ERRDATA in one monitor event, which uploadGnssHalExcep opens, sends and closes.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  HAL layer error ID.
 *
 */
public class HisiGnssHalExcep {
    private int mGnssHalExcepCode;

    private int mErrorData;

    public HisiGnssHalExcep(int gnssHalSysCode, int hisGnssHalErrData) {
        mGnssHalExcepCode = gnssHalSysCode;
        mErrorData = hisGnssHalErrData;
    }

    /**
     * upload HalExcep fields.
     */
    public void uploadGnssHalExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800003);
        ex.setParam(ex, "ERRID", mGnssHalExcepCode);
        ex.setParam(ex, "ERRDATA", mErrorData);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
