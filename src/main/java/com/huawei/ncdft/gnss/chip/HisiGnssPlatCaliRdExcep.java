/*
 * Stores two calibration readings and reports them as one IMonitorEx event.
 * uploadGnssPlatCaliRdExcep writes mCaliP2 under CALI0V2 and mCaliP6 under CALI1V6, then sends and
 * closes the stream.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPlatCaliRdExcep {
    private int mCaliP2;

    private int mCaliP6;

    public HisiGnssPlatCaliRdExcep(int caliP2, int caliP6) {
        this.mCaliP2 = caliP2;
        this.mCaliP6 = caliP6;
        return;
    }

    public void uploadGnssPlatCaliRdExcep() {
        IMonitorEx.EventStreamEx eventStream_GnssPlatCaliExcep = null;
        eventStream_GnssPlatCaliExcep = IMonitorEx.openEventStream(910800033);
        eventStream_GnssPlatCaliExcep.setParam(eventStream_GnssPlatCaliExcep, "CALI0V2", this.mCaliP2);
        eventStream_GnssPlatCaliExcep.setParam(eventStream_GnssPlatCaliExcep, "CALI1V6", this.mCaliP6);
        // Sending happens after both keys are set and before the stream is closed.
        IMonitorEx.sendEvent(eventStream_GnssPlatCaliExcep);
        IMonitorEx.closeEventStream(eventStream_GnssPlatCaliExcep);
    }
}
