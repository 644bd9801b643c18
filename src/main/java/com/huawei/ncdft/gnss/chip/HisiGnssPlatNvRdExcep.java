/*
 * Carries five int parameters, A0 to A3 and T0, and reports them unchanged as one IMonitorEx
 * event. The constructor sets them. uploadGnssPlatNvRdExcep writes each one under its own key,
 * sends the stream and closes it.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPlatNvRdExcep {
    private int mParaA0;

    private int mParaA1;

    private int mParaA2;

    private int mParaA3;

    private int mParaT0;

    /**
     * The arguments are taken in key order: a0 to a3 first, then t0. They are all plain ints, so
     * swapping two still compiles.
     */
    public HisiGnssPlatNvRdExcep(int a0, int a1, int a2, int a3, int t0) {
        this.mParaA0 = a0;
        this.mParaA1 = a1;
        this.mParaA2 = a2;
        this.mParaA3 = a3;
        this.mParaT0 = t0;
    }

    public void uploadGnssPlatNvRdExcep() {
        IMonitorEx.EventStreamEx eventStream_GnssPlatNvRdExcep = null;
        eventStream_GnssPlatNvRdExcep = IMonitorEx.openEventStream(910800034);
        // Each field maps one to one onto the key that matches its parameter name.
        eventStream_GnssPlatNvRdExcep.setParam(eventStream_GnssPlatNvRdExcep, "A0", this.mParaA0);
        eventStream_GnssPlatNvRdExcep.setParam(eventStream_GnssPlatNvRdExcep, "A1", this.mParaA1);
        eventStream_GnssPlatNvRdExcep.setParam(eventStream_GnssPlatNvRdExcep, "A2", this.mParaA2);
        eventStream_GnssPlatNvRdExcep.setParam(eventStream_GnssPlatNvRdExcep, "A3", this.mParaA3);
        eventStream_GnssPlatNvRdExcep.setParam(eventStream_GnssPlatNvRdExcep, "T0", this.mParaT0);
        IMonitorEx.sendEvent(eventStream_GnssPlatNvRdExcep);
        IMonitorEx.closeEventStream(eventStream_GnssPlatNvRdExcep);
    }
}
