/*
 * Gathers per-signal satellite counts and writes them as a nested stream into an event owned by
 * the caller. The constructor and the three setters fill separate groups of fields, and
 * uploadGnssSvNumStatEvent reads them all, so any count not set goes out as 0. The upload attaches
 * its stream under SVSTATE and leaves sending the parent event to the caller.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSvNumStatEvent {
    private int mGpsL1Num;

    private int mGpsL5Num;

    private int mGloNum;

    /**
     * There is one count per signal, so B1I, B1C, B2A, Galileo and SBAS have no H/L split here.
     */
    private int mB1iNum;

    private int mB1cNum;

    private int mB2aNum;

    private int mQzssL1Num;

    private int mQzssL5Num;

    private int mGalE1Num;

    private int mGalE5ANum;

    private int mGalE5BNum;

    private int mSbasL1Num;

    private int mSbasL5Num;

    private int mIrnssL5Num;

    public HisiGnssSvNumStatEvent(int gpsL1Num, int gpsL5Num, int gloNum, int b1iNum) {
        this.mGpsL1Num = gpsL1Num;
        this.mGpsL5Num = gpsL5Num;
        this.mGloNum = gloNum;
        this.mB1iNum = b1iNum;
    }

    public void setBdAndQzss(int b1cNum, int b2aNum, int qzssL1Num, int qzssL5Num) {
        this.mB1cNum = b1cNum;
        this.mB2aNum = b2aNum;
        this.mQzssL1Num = qzssL1Num;
        this.mQzssL5Num = qzssL5Num;
    }

    /**
     * Sets mGalE1Num as well as the two E5 counts.
     */
    public void setGalE5(int galE1Num, int galE5ANum, int galE5BNum) {
        this.mGalE1Num = galE1Num;
        this.mGalE5ANum = galE5ANum;
        this.mGalE5BNum = galE5BNum;
    }

    /**
     * Last fill step; the SBAS and IRNSS counts stay 0 until it runs.
     */
    public void setSbasAndIrnss(int sbasL1Num, int sbasL5Num,  int irnssL5Num) {
        this.mSbasL1Num = sbasL1Num;
        this.mSbasL5Num = sbasL5Num;
        this.mIrnssL5Num = irnssL5Num;
    }

    public void uploadGnssSvNumStatEvent(IMonitorEx.EventStreamEx eventState) {
        IMonitorEx.EventStreamEx stateEx =
                IMonitorEx.openEventStream(910800047);

        stateEx.setParam(stateEx, "GPSL1", mGpsL1Num)
                .setParam(stateEx, "GPSL5", mGpsL5Num)
                .setParam(stateEx, "GLO", mGloNum)
                .setParam(stateEx, "B1I", mB1iNum)
                .setParam(stateEx, "B1C", mB1cNum)
                .setParam(stateEx, "B2A", mB2aNum)
                .setParam(stateEx, "QZSSL1", mQzssL1Num)
                .setParam(stateEx, "QZSSL5", mQzssL5Num)
                .setParam(stateEx, "GALE1", mGalE1Num)
                .setParam(stateEx, "GALE5A", mGalE5ANum)
                .setParam(stateEx, "GALE5B", mGalE5BNum)
                .setParam(stateEx, "SBASL1", mSbasL1Num)
                .setParam(stateEx, "SBASL5", mSbasL5Num)
                .setParam(stateEx, "IRNSSL5", mIrnssL5Num);
        // Attaches the child stream to the caller's event before closing it; the caller still has
        // to send eventState.
        eventState.setParam(eventState, "SVSTATE", stateEx);
        IMonitorEx.closeEventStream(stateEx);
    }
}
