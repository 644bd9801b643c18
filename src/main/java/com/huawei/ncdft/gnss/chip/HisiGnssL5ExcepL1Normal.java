/*
 * Records a constellation type, a satellite id and two integer readings given at construction, and
 * sends them as one monitoring event under TYPE, SVID, L1CN0 and L5CN0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssL5ExcepL1Normal {
    private int mGnssType;
    private int mSvid;
    private int mL1Cn0;
    private int mL5Cn0;

    public HisiGnssL5ExcepL1Normal(int gnssType, int svid, int l1Cn0, int l5Cn0) {
        mGnssType = gnssType;
        mSvid = svid;
        mL1Cn0 = l1Cn0;
        mL5Cn0 = l5Cn0;
    }

    /**
     * Uses a fresh stream on each call and closes it after sending, so the same object can be
     * uploaded again with unchanged values.
     */
    public void uploadGnssL5ExcepL1Normal() {
        IMonitorEx.EventStreamEx gnssL5ExcepStream = IMonitorEx.openEventStream(910800019);
        gnssL5ExcepStream.setParam(gnssL5ExcepStream, "TYPE", mGnssType);
        gnssL5ExcepStream.setParam(gnssL5ExcepStream, "SVID", mSvid);
        gnssL5ExcepStream.setParam(gnssL5ExcepStream, "L1CN0", mL1Cn0);
        gnssL5ExcepStream.setParam(gnssL5ExcepStream, "L5CN0", mL5Cn0);
        IMonitorEx.sendEvent(gnssL5ExcepStream);
        IMonitorEx.closeEventStream(gnssL5ExcepStream);
    }
}
