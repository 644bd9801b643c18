package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * The position status of one Wi-Fi fix: time, status and accuracy.
 */
public class HigeoWifiPosStatus {
    private static final String TAG = "HigeoWifiPosStatus";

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
     * Reads the fields in order from indexes 0 to 2. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoWifiPosStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mStatus = Integer.parseInt(dataParams[1]);
            mAccuracy = Float.parseFloat(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoWifiPosStatus exception");
        }
    }
}
