/*
 * Reports a source, a constellation and a satellite id as one IMonitorEx event. The three values
 * are written in a single setParam chain, then the stream is sent and closed.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSuplEphInvalidExcep {
    private int mSourceValue;

    private int mConstellationValue;

    private int mSvIdValue;

    public HisiGnssSuplEphInvalidExcep(int sourceValue, int constellationValue, int svIdValue, int ephValue) {
        this.mSourceValue = sourceValue;
        this.mConstellationValue = constellationValue;
        this.mSvIdValue = svIdValue;
    }

    public void uploadGnssSuplEphInvalidExcep() {
        IMonitorEx.EventStreamEx bDCSuplEphInvalidEvent = IMonitorEx.openEventStream(910800041);

        // The constellation value goes out under the TYPE key, and each chained setParam returns a
        // stream so the writes continue on it.
        bDCSuplEphInvalidEvent.setParam(bDCSuplEphInvalidEvent, "SRC", this.mSourceValue)
            .setParam(bDCSuplEphInvalidEvent, "TYPE", this.mConstellationValue)
            .setParam(bDCSuplEphInvalidEvent, "SVID", this.mSvIdValue);
        IMonitorEx.sendEvent(bDCSuplEphInvalidEvent);
        IMonitorEx.closeEventStream(bDCSuplEphInvalidEvent);
    }
}
