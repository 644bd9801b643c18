/*
 * Keeps three integer counts bucketed by duration (under five seconds, five to ten, over ten)
 * parsed from a string array; initParam zeroes them.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoScanStatus {
    private static final String TAG = "HigeoScanStatus";

    private int mLessThanFiveSec;
    private int mFiveSecToTenSec;
    private int mOverTenSec;

    public int getLessThanFiveSec() {
        return mLessThanFiveSec;
    }
    public int getFiveSecToTenSec() {
        return mFiveSecToTenSec;
    }
    public int getOverTenSec() {
        return mOverTenSec;
    }

    /**
     * Reads indices 0, 1 and 2 as ints. A bad entry stops parsing there, so earlier buckets are
     * updated and later ones keep their previous counts.
     */
    public void setHiGeoScanStatus(String[] dataParams) {
        try {
            mLessThanFiveSec = Integer.parseInt(dataParams[0]);
            mFiveSecToTenSec = Integer.parseInt(dataParams[1]);
            mOverTenSec = Integer.parseInt(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setArCount exception");
        }
    }

    public void initParam() {
        mLessThanFiveSec = 0;
        mFiveSecToTenSec = 0;
        mOverTenSec = 0;
    }
}
