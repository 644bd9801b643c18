/*
 * Holds seven activity counts read from a string array. initParam zeroes them, and the getters
 * return each count unchanged.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoArCount {
    private static final String TAG = "HigeoArCount";

    private int mInVehicle;

    private int mOnBicycle;

    private int mWalking;

    private int mRunning;

    private int mStill;

    private int mStopVehicle;

    private int mPhoneMounted;

    public int getInVehicle() {
        return mInVehicle;
    }

    public int getOnBicycle() {
        return mOnBicycle;
    }

    public int getWalking() {
        return mWalking;
    }

    public int getRunning() {
        return mRunning;
    }

    public int getStill() {
        return mStill;
    }

    public int getStopVehicle() {
        return mStopVehicle;
    }

    public int getPhoneMounted() {
        return mPhoneMounted;
    }

    public void initParam() {
        mInVehicle = 0;
        mOnBicycle = 0;
        mWalking = 0;
        mRunning = 0;
        mStill = 0;
        mStopVehicle = 0;
        mPhoneMounted = 0;
    }

    /**
     * Elements 0 through 6 map to the fields in declaration order, so the array needs at least
     * seven entries. A non-integer entry stops parsing there, and the later counts keep their
     * previous values, so calling initParam first keeps values from an earlier array out of the
     * result.
     */
    public void setArCount(String[] infoString) {
        try {
            mInVehicle = Integer.parseInt(infoString[0]);
            mOnBicycle = Integer.parseInt(infoString[1]);
            mWalking = Integer.parseInt(infoString[2]);
            mRunning = Integer.parseInt(infoString[3]);
            mStill = Integer.parseInt(infoString[4]);
            mStopVehicle = Integer.parseInt(infoString[5]);
            mPhoneMounted = Integer.parseInt(infoString[6]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setArCount exception");
        }
    }
}
