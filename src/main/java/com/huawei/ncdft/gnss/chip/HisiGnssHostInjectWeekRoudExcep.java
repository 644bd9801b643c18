/*
 * Holds an error id, a float delta in seconds and a source value, and reports them as one
 * monitoring event keyed ERRID, DELTSEC and SRC.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHostInjectWeekRoudExcep {
    private int mErrId;
    private float mDeltSec;
    private int mSrc;

    public HisiGnssHostInjectWeekRoudExcep(int errId, float deltSec, int src) {
        mErrId = errId;
        mDeltSec = deltSec;
        mSrc = src;
    }

    public void uploadGnssHostInjectWeekRoudExcep() {
        IMonitorEx.EventStreamEx gnssHostInjectWeekRoudStream = IMonitorEx.openEventStream(910800023);
        gnssHostInjectWeekRoudStream.setParam(gnssHostInjectWeekRoudStream, "ERRID", mErrId);
        // mDeltSec is passed as a float, so its fractional part reaches the event rather than
        // being cut to an int.
        gnssHostInjectWeekRoudStream.setParam(gnssHostInjectWeekRoudStream, "DELTSEC", mDeltSec);
        gnssHostInjectWeekRoudStream.setParam(gnssHostInjectWeekRoudStream, "SRC", mSrc);
        IMonitorEx.sendEvent(gnssHostInjectWeekRoudStream);
        IMonitorEx.closeEventStream(gnssHostInjectWeekRoudStream);
    }
}
