/*
 * Collects eight values in two steps, then sends all of them as one monitoring event. Four
 * tracking counts come through the constructor and four more through setGnssHostInjectError.
 * Upload reads every field, so any field not set beforehand is sent as zero.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssL5LocExcep {
    private int mL5cTrkNum;
    private int mL5cInuseNum;
    private int mE5aTrkNum;
    private int mE5aInuseNum;
    private int mQzssL5TrkNum;
    private int mQzssL5InUseNum;
    private int mAcc;
    private float mAveCn0;

    public HisiGnssL5LocExcep(int l5cTrkNum, int l5cInuseNum, int e5aTrkNum, int e5aInuseNum) {
        mL5cTrkNum = l5cTrkNum;
        mL5cInuseNum = l5cInuseNum;
        mE5aTrkNum = e5aTrkNum;
        mE5aInuseNum = e5aInuseNum;
    }

    /**
     * Despite its name, this supplies the second half of the event values; skipping it leaves
     * QL5TRK, QL5INUSE, ACC and AVECN0 at 0.
     */
    public void setGnssHostInjectError(int qzssL5TrkNum, int qzssL5InUseNum, int acc, float aveCn0) {
        mQzssL5TrkNum = qzssL5TrkNum;
        mQzssL5InUseNum = qzssL5InUseNum;
        mAcc = acc;
        mAveCn0 = aveCn0;
    }

    public void uploadGnssL5LocExcep() {
        IMonitorEx.EventStreamEx gnssL5LocStream = IMonitorEx.openEventStream(910800021);
        gnssL5LocStream.setParam(gnssL5LocStream, "L5CTRK", mL5cTrkNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "L5CINUSE", mL5cInuseNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "E5ATRK", mE5aTrkNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "E5AINUSE", mE5aInuseNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "QL5TRK", mQzssL5TrkNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "QL5INUSE", mQzssL5InUseNum);
        gnssL5LocStream.setParam(gnssL5LocStream, "ACC", mAcc);
        // mAveCn0 is the only float parameter in this event; the other seven are ints.
        gnssL5LocStream.setParam(gnssL5LocStream, "AVECN0", mAveCn0);
        IMonitorEx.sendEvent(gnssL5LocStream);
        IMonitorEx.closeEventStream(gnssL5LocStream);
    }
}
