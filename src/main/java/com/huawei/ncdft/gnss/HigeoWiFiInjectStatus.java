package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * One injection of Wi-Fi positions: time and injection status.
 */
public class HigeoWiFiInjectStatus {
    private static final String TAG = "HigeoWiFiInjectStatus";

    private int mTimeStamp;
    private int mInjectStatus;

    public int getTimeStamp() {
        return mTimeStamp;
    }

    public int getInjectStatus() {
        return mInjectStatus;
    }

    /**
     * Reads the fields in order from indexes 0 to 1. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setWiFiInjectStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mInjectStatus = Integer.parseInt(dataParams[1]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setWiFiInjectStatus exception");
        }
    }
}
