/*
 * Holds four values parsed from a string array: a converted timestamp, two integer codes and a
 * float accuracy. There is no reset, so each getter returns the last value successfully parsed for
 * that field, or zero before any call.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoGwkfPosStatus {
    private static final String TAG = "HigeoGwkfPosStatus";

    private int mTimeStamp;
    private int mTimeOfNoOutput;
    private int mErrorCause;
    private float mGwkfAcc;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getTimeOfNoOutput() {
        return mTimeOfNoOutput;
    }
    public int getErrorCause() {
        return mErrorCause;
    }
    public float getGwkfAcc() {
        return mGwkfAcc;
    }

    /**
     * Needs at least four entries. Float.parseFloat at index 3 accepts forms such as "1e3" or
     * "NaN", which Integer.parseInt would reject.
     */
    public void setHigeoGwkfPosStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mTimeOfNoOutput = Integer.parseInt(dataParams[1]);
            mErrorCause = Integer.parseInt(dataParams[2]);
            mGwkfAcc = Float.parseFloat(dataParams[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoGwkfPosStatus exception");
        }
    }
}
