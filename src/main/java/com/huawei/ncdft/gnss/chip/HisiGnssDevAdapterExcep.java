/*
 * Stores an error code, a state and a system error number set only by the constructor.
 * uploadGnssDevAdapterExcep reports them as ERRCODE, STATE and SYSERRNUM in one monitor event that
 * it opens, sends and closes.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  device adapter error code, state and system error number.
 *
 */
public class HisiGnssDevAdapterExcep {
    private int mErrCode;

    private int mState;

    private int mSysErrNum;

    public HisiGnssDevAdapterExcep(int errCode, int state, int sysErrNum) {
        mErrCode = errCode;
        mState = state;
        mSysErrNum = sysErrNum;
    }

    /**
     * upload devAdapterExcep fields.
     */
    public void uploadGnssDevAdapterExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910802001);
        ex.setParam(ex, "ERRCODE", mErrCode);
        ex.setParam(ex, "STATE", mState);
        ex.setParam(ex, "SYSERRNUM", mSysErrNum);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
