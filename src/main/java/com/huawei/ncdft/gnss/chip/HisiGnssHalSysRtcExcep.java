/*
 * Collects seven integers in two steps and reports them as one monitoring event. Four values come
 * through the constructor and three through setHalSysExcep. Upload writes all seven under
 * upper-case keys, sends the event and closes the stream, so any field that was never set goes out
 * as its default 0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHalSysRtcExcep {
    private int mNoncohTime;
    private int mCohTime;
    private int mAcqState;
    private int mFifoCtrl;
    private int mChNum;
    private int mAcqMsWrAddr;
    private int mSoftTask;

    public HisiGnssHalSysRtcExcep(int noncohTime, int acqState, int fifoCtrl, int chNum) {
        mNoncohTime = noncohTime;
        mAcqState = acqState;
        mFifoCtrl = fifoCtrl;
        mChNum = chNum;
    }

    /**
     * Supplies the three values the constructor does not take; if it is not called before upload,
     * COHTIME, ACQMSWRADDR and SOFTTASK are sent as 0.
     */
    public void setHalSysExcep(int cohTime, int acqMsWrAddr, int softTask) {
        mCohTime = cohTime;
        mAcqMsWrAddr = acqMsWrAddr;
        mSoftTask = softTask;
    }

    /**
     * Opens a new stream for a fixed event id, sets every field, then sends and closes it in that
     * order, so each call emits one event and releases its own stream.
     */
    public void uploadGnssHalSysRtcExcep() {
        IMonitorEx.EventStreamEx gnssHalSysRtcStream = IMonitorEx.openEventStream(910801003);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "NONCOHTIME", mNoncohTime);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "ACQSTATE", mAcqState);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "FIFOCTRL", mFifoCtrl);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "CHNUM", mChNum);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "COHTIME", mCohTime);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "ACQMSWRADDR", mAcqMsWrAddr);
        gnssHalSysRtcStream.setParam(gnssHalSysRtcStream, "SOFTTASK", mSoftTask);
        IMonitorEx.sendEvent(gnssHalSysRtcStream);
        IMonitorEx.closeEventStream(gnssHalSysRtcStream);
    }
}
