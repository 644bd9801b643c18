package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * One Wi-Fi positioning failure: its start, its recovery and its cause.
 */
public class HigeoWifiPosError {
    private static final String TAG = "HigeoWifiPosError";

    private int mStartTime;
    private int mRecoverTime;
    private int mCause;

    public int getStartTime() {
        return mStartTime;
    }

    public int getRecoverTime() {
        return mRecoverTime;
    }

    public int getCause() {
        return mCause;
    }

    /**
     * Reads the fields in order from indexes 0 to 2. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoWifiPosError(String[] dataParams) {
        try {
            mStartTime = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mRecoverTime = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[1]));
            mCause = Integer.parseInt(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoWifiPosError exception");
        }
    }
}
