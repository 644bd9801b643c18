package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * A weak-signal period: mean C/N0 of the 5 strongest satellites, the maximum C/N0, the satellite
 * count and the duration.
 */
public class HigeoWeakSignal {
    private static final String TAG = "HigeoWeakSignal";

    private int mTop5Cn0;
    private int mMaxCn0;
    private int mSvCnt;
    private int mDuration;

    public int getTop5Cn0() {
        return mTop5Cn0;
    }

    public int getMaxCn0() {
        return mMaxCn0;
    }

    public int getSvCnt() {
        return mSvCnt;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Reads the fields in order from indexes 0 to 3. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoWeakSignal(String[] dataParams) {
        try {
            mTop5Cn0 = Integer.parseInt(dataParams[0]);
            mMaxCn0 = Integer.parseInt(dataParams[1]);
            mSvCnt = Integer.parseInt(dataParams[2]);
            mDuration = Integer.parseInt(dataParams[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoWeakSignal exception");
        }
    }

    public void initParam() {
        mTop5Cn0 = 0;
        mMaxCn0 = 0;
        mSvCnt = 0;
        mDuration = 0;
    }
}
