/*
 * Captures a timestamp, an integer status and a float accuracy from a string array. There is no
 * reset method, so values persist until the next successful parse.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoGpsPosStatus {
    private static final String TAG = "HigeoArStatus";

    private int mTimeStamp;
    private int mStatus;
    private float mAccuracy;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getStatus() {
        return mStatus;
    }
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * Fields are assigned in index order, so a bad entry at index 2 leaves the new timestamp and
     * status next to the old accuracy.
     */
    public void setHigeoGpsPosStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mStatus = Integer.parseInt(dataParams[1]);
            mAccuracy = Float.parseFloat(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoGpsPosStatus exception");
        }
    }
}
