/*
 * Builds the observation part of an RTK status report as a child event inside a parent stream
 * owned by the caller. The constructor sets five counts and setRtkObservationExtraInfo sets the
 * other three. uploadObservationStatus writes all eight into a new stream, attaches it under OBS
 * and closes the child. Sending is left to whoever owns the parent.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssRtkObservationStatus {
    private int mRovCpL;

    private int mRovCpM;

    private int mBasCpL;

    private int mBasCpM;

    private int mDdCpView;

    private int mDdPrView;

    private int mDdCpUse;

    private int mDdPrUse;

    public HisiGnssRtkObservationStatus(int rovCpL, int rovCpM, int basCpL, int basCpM, int ddCpView) {
        this.mRovCpL = rovCpL;
        this.mRovCpM = rovCpM;
        this.mBasCpL = basCpL;
        this.mBasCpM = basCpM;
        this.mDdCpView = ddCpView;
    }

    /**
     * Must be called before the upload. Otherwise DDPRVIEW, DDCPUSE and DDPRUSE are attached as 0.
     */
    public void setRtkObservationExtraInfo(int ddPrView, int ddCpUse, int ddPrUse) {
        this.mDdPrView = ddPrView;
        this.mDdCpUse = ddCpUse;
        this.mDdPrUse = ddPrUse;
    }

    public void uploadObservationStatus(IMonitorEx.EventStreamEx eventStreamGnssRtkObs) {
        IMonitorEx.EventStreamEx eventStream_GnssRtkObservationStatus = null;
        eventStream_GnssRtkObservationStatus = IMonitorEx.openEventStream(910804103);
        // If either stream is null, nothing is attached. A child that did open is closed before
        // returning, so it is not left open.
        if (eventStream_GnssRtkObservationStatus == null || eventStreamGnssRtkObs == null) {
            if (eventStream_GnssRtkObservationStatus != null) {
                IMonitorEx.closeEventStream(eventStream_GnssRtkObservationStatus);
            }
            return;
        }
        // All eight keys are written to the child, never to the parent. The parent sees them only
        // through the OBS entry.
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "ROVCPL", this.mRovCpL);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "ROVCPM", this.mRovCpM);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "BASCPL", this.mBasCpL);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "BASCPM", this.mBasCpM);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "DDCPVIEW", this.mDdCpView);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "DDPRVIEW", this.mDdPrView);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "DDCPUSE", this.mDdCpUse);
        eventStream_GnssRtkObservationStatus.setParam(eventStream_GnssRtkObservationStatus, "DDPRUSE", this.mDdPrUse);

        // The child is attached after all eight values are written and closed right after, so any
        // new key must be set above this line.
        eventStreamGnssRtkObs.setParam(eventStreamGnssRtkObs, "OBS", eventStream_GnssRtkObservationStatus);
        IMonitorEx.closeEventStream(eventStream_GnssRtkObservationStatus);
    }
}
