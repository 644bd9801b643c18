/*
 * Reports a satellite type with its in-phase and orthogonal DC values as the SATTYPE, IDC and QDC
 * parameters of one monitor event. The values are passed to the constructor and never changed.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  denominat satellite type and in-phase direct current(DC) value
 *  and orthogonal direct current value.
 *
 */
public class HisiGnssDevDcExcep {
    private int mSatType;

    private int mInphaseDcVal;

    private int mOrthogonalDcVal;

    public HisiGnssDevDcExcep(int satType, int inphaseDcVal, int orthogonalDcVal) {
        mSatType = satType;
        mInphaseDcVal = inphaseDcVal;
        mOrthogonalDcVal = orthogonalDcVal;
    }

    /**
     * upload devDcExcep fields.
     */
    public void uploadGnssDevDcExcep() {
        // A new stream is opened for every upload, so calling this twice sends two events.
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910801005);
        ex.setParam(ex, "SATTYPE", mSatType);
        ex.setParam(ex, "IDC", mInphaseDcVal);
        ex.setParam(ex, "QDC", mOrthogonalDcVal);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
