/*
 * Holds an error code and two float counts, and reports them as one monitoring event under the
 * keys ERRID, FREQ and LASTFREQ.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHalTimeExcep {
    private int mExcepCode;
    private float mFrequentCnt;
    private float mLastFrequentCnt;

    public HisiGnssHalTimeExcep(int excepCode, float frequentCnt, float lastFrequentCnt) {
        mExcepCode = excepCode;
        mFrequentCnt = frequentCnt;
        mLastFrequentCnt = lastFrequentCnt;
    }

    /**
     * Each call opens a fresh stream, so calling this twice sends the same three values as two
     * separate events.
     */
    public void uploadGnssHalTimeExcep() {
        IMonitorEx.EventStreamEx gnssHalTimeStream = IMonitorEx.openEventStream(910800004);
        gnssHalTimeStream.setParam(gnssHalTimeStream, "ERRID", mExcepCode);
        gnssHalTimeStream.setParam(gnssHalTimeStream, "FREQ", mFrequentCnt);
        gnssHalTimeStream.setParam(gnssHalTimeStream, "LASTFREQ", mLastFrequentCnt);
        IMonitorEx.sendEvent(gnssHalTimeStream);
        IMonitorEx.closeEventStream(gnssHalTimeStream);
    }
}
