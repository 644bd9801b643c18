/*
 * Holds the source, constellation and satellite ID of one satellite-health exception and reports
 * them as one monitoring event with three parameters. The constructor's fourth argument is not
 * stored.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSuplSvHealthExcep {
    private int mSource;

    private int mConstellation;

    private int mSvId;

    public HisiGnssSuplSvHealthExcep(int source, int constellation, int svid, int reserved) {
        this.mSource = source;
        this.mConstellation = constellation;
        this.mSvId = svid;
    }

    /**
     * Opens, fills, sends and closes its own stream on each call.
     */
    public void uploadGnssSuplSvHealthExcep() {
        IMonitorEx.EventStreamEx ideaState =
                IMonitorEx.openEventStream(910800040);

        ideaState.setParam(ideaState, "SRC", mSource)
                .setParam(ideaState, "TYPE", mConstellation)
                .setParam(ideaState, "SVID", mSvId);

        IMonitorEx.sendEvent(ideaState);
        IMonitorEx.closeEventStream(ideaState);
    }
}
