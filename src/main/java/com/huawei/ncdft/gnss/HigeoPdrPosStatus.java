/*
 * Holds a converted timestamp, a bypass value and an error cause, all parsed from a string array.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoPdrPosStatus {
    private static final String TAG = "HigeoPdrPosStatus";

    private int mTimeStamp;
    private int mByPassGnss;
    private int mErrorCause;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getByPassGnss() {
        return mByPassGnss;
    }
    public int getErrorCause() {
        return mErrorCause;
    }

    /**
     * Reads three entries in order, converting the timestamp through
     * HwGnssUtilMethod.changeTimeToInt. A bad entry at index 1 leaves the new timestamp with the
     * old bypass value and error cause.
     */
    public void setHigeoGwkfPosStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mByPassGnss = Integer.parseInt(dataParams[1]);
            mErrorCause = Integer.parseInt(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoGwkfPosStatus exception");
        }
    }
}
