/*
 * Stores an AR status and three float distances parsed from a string array; initParam zeroes all
 * four fields.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HiGeoSkippingPosition {
    private static final String TAG = "HiGeoSkippingPosition";

    private int mArStatus;

    private float mPvtToPvtDis;

    private float mPvtTofFinalDis;

    private float mFinalToFinalDis;

    public int getArStatus() {
        return mArStatus;
    }

    public float getPvtToPvtDis() {
        return mPvtToPvtDis;
    }

    public float getPvtTofFinalDis() {
        return mPvtTofFinalDis;
    }

    public float getFinalToFinalDis() {
        return mFinalToFinalDis;
    }

    /**
     * The array order is status, final-to-final, pvt-to-pvt, then pvt-to-final, which differs from
     * the field order. At least four elements are required. On a parse failure, the failing field
     * and every later field keep their earlier values.
     */
    public void setSkippingPosition(String[] infoString) {
        try {
            mArStatus = Integer.parseInt(infoString[0]);
            mFinalToFinalDis = Float.parseFloat(infoString[1]);
            mPvtToPvtDis = Float.parseFloat(infoString[2]);
            mPvtTofFinalDis = Float.parseFloat(infoString[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setArCount exception");
        }
    }

    public void initParam() {
        mArStatus = 0;
        mFinalToFinalDis = 0;
        mPvtToPvtDis = 0;
        mPvtTofFinalDis = 0;
    }
}
