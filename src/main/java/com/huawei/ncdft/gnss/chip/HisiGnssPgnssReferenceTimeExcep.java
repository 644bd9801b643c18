/*
 * Reports an injected reference time and a local time as one IMonitorEx event, together with each
 * time's source and the delta between them. All five values are fixed in the constructor.
 * uploadGnssPgnssReferenceExcep writes them to a new stream, sends it and closes it.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPgnssReferenceTimeExcep {
    private int mDelta;

    private int mInjectTime;

    private int mInjectSrc;

    private int mLocalTime;

    private int mLocalSrc;

    /**
     * delta is stored as given and is not computed from injectTime and localTime here, so keeping
     * the three consistent is up to the caller.
     */
    public HisiGnssPgnssReferenceTimeExcep(int delta, int injectTime, int injectSrc, int localTime, int localSrc) {
        this.mDelta = delta;
        this.mInjectTime = injectTime;
        this.mInjectSrc = injectSrc;
        this.mLocalTime = localTime;
        this.mLocalSrc = localSrc;
    }

    public void uploadGnssPgnssReferenceExcep() {
        IMonitorEx.EventStreamEx EventStream_GNSSPgnssReferenceTimeExcep = null;
        EventStream_GNSSPgnssReferenceTimeExcep = IMonitorEx.openEventStream(910803003);
        // If the stream cannot be opened, nothing is sent.
        if (EventStream_GNSSPgnssReferenceTimeExcep == null) {
            return;
        }
        EventStream_GNSSPgnssReferenceTimeExcep.setParam(EventStream_GNSSPgnssReferenceTimeExcep, "DELTATIME", this.mDelta);
        // The injected time and source go under the REF keys, and the local pair goes under the LC
        // keys.
        EventStream_GNSSPgnssReferenceTimeExcep.setParam(EventStream_GNSSPgnssReferenceTimeExcep, "REFTIME", this.mInjectTime);
        EventStream_GNSSPgnssReferenceTimeExcep.setParam(EventStream_GNSSPgnssReferenceTimeExcep, "REFSRC", this.mInjectSrc);
        EventStream_GNSSPgnssReferenceTimeExcep.setParam(EventStream_GNSSPgnssReferenceTimeExcep, "LCTIME", this.mLocalTime);
        EventStream_GNSSPgnssReferenceTimeExcep.setParam(EventStream_GNSSPgnssReferenceTimeExcep, "LCSRC", this.mLocalSrc);
        IMonitorEx.sendEvent(EventStream_GNSSPgnssReferenceTimeExcep);
        IMonitorEx.closeEventStream(EventStream_GNSSPgnssReferenceTimeExcep);
    }
}
