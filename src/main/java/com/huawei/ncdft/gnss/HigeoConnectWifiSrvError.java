/*
 * Stores one integer error type parsed from the first entry of a string array; initParam resets it
 * to zero.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoConnectWifiSrvError {
    private static final String TAG = "HigeoConnectWifiSrvError";

    private int mConnWifiSrvErrType;

    public int getConnWifiSrvErrType() {
        return mConnWifiSrvErrType;
    }

    /**
     * Only index 0 is read. A non-numeric value leaves the previous type in place, and an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setHigeoConnectWifiSrvError(String[] dataParams) {
        try {
            mConnWifiSrvErrType = Integer.parseInt(dataParams[0]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setConnectWifiServiceError exception");
        }
    }

    public void initParam() {
        mConnWifiSrvErrType = 0;
    }
}
