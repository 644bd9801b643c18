/*
 * Holds a satellite id and two health values, and reports them as one monitoring event under SVID,
 * EPH and ALM.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssL5HealthState {
    private int mSvid;
    private int mEphHealth;
    private int mAlmHealth;

    /**
     * The third argument, spelled alnHealth, is stored as mAlmHealth and later sent under ALM.
     */
    public HisiGnssL5HealthState(int svid, int ephHealth, int alnHealth) {
        mSvid = svid;
        mEphHealth = ephHealth;
        mAlmHealth = alnHealth;
    }

    public void uploadGnssL5HealthState() {
        IMonitorEx.EventStreamEx gnssL5HealthStream = IMonitorEx.openEventStream(910800018);
        gnssL5HealthStream.setParam(gnssL5HealthStream, "SVID", mSvid);
        gnssL5HealthStream.setParam(gnssL5HealthStream, "EPH", mEphHealth);
        gnssL5HealthStream.setParam(gnssL5HealthStream, "ALM", mAlmHealth);
        IMonitorEx.sendEvent(gnssL5HealthStream);
        IMonitorEx.closeEventStream(gnssL5HealthStream);
    }
}
