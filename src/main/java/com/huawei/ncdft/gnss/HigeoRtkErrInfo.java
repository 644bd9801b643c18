/*
 * Holds a single RTK error code parsed from the first entry of a string array; initParam resets it
 * to zero.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoRtkErrInfo {
    private static final String TAG = "HigeoRtkErrInfo";

    private int mErrCode;

    public void initParam() {
        mErrCode = 0;
    }

    /**
     * A non-integer entry keeps the previous code, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setHigeoRtkErrCode(String[] dataParams) {
        try {
            mErrCode = Integer.parseInt(dataParams[0]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoRtkErrCode exception");
        }
    }

    public int getErrCode() {
        return mErrCode;
    }
}
