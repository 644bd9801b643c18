/*
 * Gathers per-signal ephemeris status values and writes them as a nested stream into an event
 * owned by the caller. The constructor and the three setters each fill a separate group of fields,
 * so all of them should run before uploadGnssSvEphStatEvent; any field not set goes out as 0. The
 * upload does not send anything: it attaches its stream under EPHSTATE to the caller's event, and
 * the caller sends that event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSvEphStatEvent {
    private int mGpsL1;

    private int mGpsL5;

    private int mGlo;

    /**
     * The B1I, B1C, B2A, Galileo and SBAS signals each have an H field and an L field, sent as
     * separate keys with those suffixes.
     */
    private int mB1iH;

    private int mB1iL;

    private int mB1cH;

    private int mB1cL;

    private int mB2aH;

    private int mB2aL;

    private int mQzssL1;

    private int mQzssL5;

    private int mGalE1H;

    private int mGalE1L;

    private int mGalE5AH;

    private int mGalE5AL;

    private int mGalE5BH;

    private int mGalE5BL;

    private int mSbasL1H;

    private int mSbasL1L;

    private int mSbasL5H;

    private int mSbasL5L;

    private int mIrnssL5;

    public HisiGnssSvEphStatEvent(int gpsL1, int gpsL5, int glo, int b1iH, int b1iL) {
        this.mGpsL1 = gpsL1;
        this.mGpsL5 = gpsL5;
        this.mGlo = glo;
        this.mB1iH = b1iH;
        this.mB1iL = b1iL;
    }

    /**
     * Fills the B1C and B2A pairs; until it is called, they are reported as 0.
     */
    public void setB1cAndB2a(int b1cH, int b1cL, int b2aH, int b2aL) {
        this.mB1cH = b1cH;
        this.mB1cL = b1cL;
        this.mB2aH = b2aH;
        this.mB2aL = b2aL;
    }

    public void setQzssAndGalE1(int qzssL1, int qzssL5, int galE1H, int galE1L) {
        this.mQzssL1 = qzssL1;
        this.mQzssL5 = qzssL5;
        this.mGalE1H = galE1H;
        this.mGalE1L = galE1L;
    }

    public void setGalE5(int galE5AH, int galE5AL, int galE5BH, int galE5BL) {
        this.mGalE5AH = galE5AH;
        this.mGalE5AL = galE5AL;
        this.mGalE5BH = galE5BH;
        this.mGalE5BL = galE5BL;
    }

    public void setSbasAndIrnss(int sbasL1H, int sbasL1L,
                                 int sbasL5H, int sbasL5L, int irnssL5) {
        this.mSbasL1H = sbasL1H;
        this.mSbasL1L = sbasL1L;
        this.mSbasL5H = sbasL5H;
        this.mSbasL5L = sbasL5L;
        this.mIrnssL5 = irnssL5;
    }

    /**
     * eventState must be an open stream owned by the caller; this method neither sends nor closes
     * it.
     */
    public void uploadGnssSvEphStatEvent(IMonitorEx.EventStreamEx eventState) {
        IMonitorEx.EventStreamEx stateEx =
                IMonitorEx.openEventStream(910800046);

        stateEx.setParam(stateEx, "GPSL1", mGpsL1)
                .setParam(stateEx, "GPSL5", mGpsL5)
                .setParam(stateEx, "GLO", mGlo)
                .setParam(stateEx, "B1IH", mB1iH)
                .setParam(stateEx, "B1IL", mB1iL)
                .setParam(stateEx, "B1CH", mB1cH)
                .setParam(stateEx, "B1CL", mB1cL)
                .setParam(stateEx, "B2AH", mB2aH)
                .setParam(stateEx, "B2AL", mB2aL)
                .setParam(stateEx, "QZSSL1", mQzssL1)
                .setParam(stateEx, "QZSSL5", mQzssL5)
                .setParam(stateEx, "GALE1H", mGalE1H)
                .setParam(stateEx, "GALE1L", mGalE1L)
                .setParam(stateEx, "GALE5AH", mGalE5AH)
                .setParam(stateEx, "GALE5AL", mGalE5AL)
                .setParam(stateEx, "GALE5BH", mGalE5BH)
                .setParam(stateEx, "GALE5BL", mGalE5BL)
                .setParam(stateEx, "SBASL1H", mSbasL1H)
                .setParam(stateEx, "SBASL1L", mSbasL1L)
                .setParam(stateEx, "SBASL5H", mSbasL5H)
                .setParam(stateEx, "SBASL5L", mSbasL5L)
                .setParam(stateEx, "IRNSSL5", mIrnssL5);
        // Attaches the child stream under the EPHSTATE key of the caller's event. The child is
        // closed right after, so the attach has to come first.
        eventState.setParam(eventState, "EPHSTATE", stateEx);
        IMonitorEx.closeEventStream(stateEx);
    }
}
