/*
 * Records a timestamp and an integer error cause parsed from a string array. The timestamp is read
 * as a long and converted by HwGnssUtilMethod.changeTimeToInt.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoContextProcessError {
    private static final String TAG = "HigeoContextProcessError";

    private int mTimeStamp;
    private int mErrorCause;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getErrorCause() {
        return mErrorCause;
    }

    /**
     * Index 0 must parse as a long and index 1 as an int. If index 0 fails, neither field changes.
     */
    public void setHigeoContextProcessError(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mErrorCause = Integer.parseInt(dataParams[1]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoContextProcessError exception");
        }
    }
}
