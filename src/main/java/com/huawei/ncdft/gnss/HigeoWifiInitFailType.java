package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * The error of the last failed start of the Wi-Fi positioning service.
 */
public class HigeoWifiInitFailType {
    private static final String TAG = "HigeoWifiInitFailType";

    private int mWifiSrvInitErr;

    public int getWifiSrvInitErr() {
        return mWifiSrvInitErr;
    }

    /**
     * Reads the fields in order from indexes 0 to 0. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoWifiInitFailType(String[] dataParams) {
        try {
            mWifiSrvInitErr = Integer.parseInt(dataParams[0]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoWifiInitFailType exception");
        }
    }

    public void initParam() {
        mWifiSrvInitErr = 0;
    }
}
