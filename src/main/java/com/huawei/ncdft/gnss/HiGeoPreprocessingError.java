/*
 * Keeps one preprocessing error: a timestamp parsed as a long and converted by
 * HwGnssUtilMethod.changeTimeToInt, plus an integer cause code.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HiGeoPreprocessingError {
    private static final String TAG = "HigeoPdrPosStatus";

    private int mTimeStamp;

    private int mErrCause;

    public int getTimeStamp() {
        return mTimeStamp;
    }

    public int getErrCause() {
        return mErrCause;
    }

    /**
     * Needs at least two elements; an unparsable timestamp also skips the cause.
     */
    public void setHiGeoPreprocessingError(String[] infoString) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(infoString[0]));
            mErrCause = Integer.parseInt(infoString[1]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHiGeoPreprocessingError exception");
        }
    }
}
