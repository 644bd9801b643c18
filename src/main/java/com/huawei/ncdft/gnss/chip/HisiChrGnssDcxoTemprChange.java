/*
 * Collects DCXO temperature-change statistics and reports them as one IMonitorEx event. The
 * constructor supplies three float statistics, and setTemprAndFlag fills the other three before
 * upload, or they are sent as 0. uploadChrGnssDcxoTemprChange then sends all six under fixed keys.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiChrGnssDcxoTemprChange {
    private float mMaxTemprChange;
    private float mMeanTemprChange;
    private float mExcepRate;
    private float mTemprMaxExcep;
    private int mFlag;
    private int mExcepCnt;

    public HisiChrGnssDcxoTemprChange(float temprChange, float meanChange, float excepRate) {
        mMaxTemprChange = temprChange;
        mMeanTemprChange = meanChange;
        mExcepRate = excepRate;
    }

    public void setTemprAndFlag(float temprExcp, int flag, int excpCnt) {
        mTemprMaxExcep = temprExcp;
        mFlag = flag;
        mExcepCnt = excpCnt;
    }

    public void uploadChrGnssDcxoTemprChange() {
        IMonitorEx.EventStreamEx streamEx =
            IMonitorEx.openEventStream(GnssChrImonitorKeysId.GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT);
        // If the stream cannot be opened, nothing is sent and no error is raised.
        if (streamEx == null) {
            return;
        }
        streamEx.setParam(streamEx, "TEMPRCMAX", mMaxTemprChange);
        streamEx.setParam(streamEx, "TEMPRCMEAN", mMeanTemprChange);
        streamEx.setParam(streamEx, "EXCRATE", mExcepRate);
        streamEx.setParam(streamEx, "TEMPREXC", mTemprMaxExcep);
        streamEx.setParam(streamEx, "FLAG", mFlag);
        streamEx.setParam(streamEx, "EXCCNT", mExcepCnt);
        // The stream is closed after sending on this path and is opened afresh on each call.
        IMonitorEx.sendEvent(streamEx);
        IMonitorEx.closeEventStream(streamEx);
    }
}
