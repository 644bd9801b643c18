/*
 * Holds four integers from the constructor and uploads them as one monitoring event keyed FLAG,
 * TIMEINTV, CLKDRIFT and PVTCLKDRIFT.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHostClkExcep {
    private int mDivSuccess;
    private int mRefClkTimeInterval;
    private int mRefClkClkDrift;
    private int mPvtResultClkDrift;

    public HisiGnssHostClkExcep(int divSuccess, int refClkTimeInterval, int refClkClkDrift, int pvtResultClkDrift) {
        mDivSuccess = divSuccess;
        mRefClkTimeInterval = refClkTimeInterval;
        mRefClkClkDrift = refClkClkDrift;
        mPvtResultClkDrift = pvtResultClkDrift;
    }

    public void uploadGnssHostClkExcep() {
        IMonitorEx.EventStreamEx gnssHostClkStream = IMonitorEx.openEventStream(910800010);
        // mDivSuccess is sent as a plain int under FLAG; nothing limits it to 0 or 1, so any value
        // passed in is reported unchanged.
        gnssHostClkStream.setParam(gnssHostClkStream, "FLAG", mDivSuccess);
        gnssHostClkStream.setParam(gnssHostClkStream, "TIMEINTV", mRefClkTimeInterval);
        gnssHostClkStream.setParam(gnssHostClkStream, "CLKDRIFT", mRefClkClkDrift);
        gnssHostClkStream.setParam(gnssHostClkStream, "PVTCLKDRIFT", mPvtResultClkDrift);
        IMonitorEx.sendEvent(gnssHostClkStream);
        IMonitorEx.closeEventStream(gnssHostClkStream);
    }
}
