/*
 * Parses five integer interference readings from a string array; initParam zeroes all of them
 * between records.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoInterference {
    private static final String TAG = "HigeoInterference";

    private int mChnl;
    private int mVga;
    private int mPower;
    private int mSatu;
    private int mDuration;

    public int getChnl() {
        return mChnl;
    }
    public int getVga() {
        return mVga;
    }
    public int getPower() {
        return mPower;
    }
    public int getSatu() {
        return mSatu;
    }
    public int getDuration() {
        return mDuration;
    }

    /**
     * Reads indices 0 to 4 in order and stops at the first non-integer. For example, "3.5" at
     * index 2 updates chnl and vga but leaves power, satu and duration unchanged. Arrays shorter
     * than five throw ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    public void setHigeoInterference(String[] dataParams) {
        try {
            mChnl = Integer.parseInt(dataParams[0]);
            mVga = Integer.parseInt(dataParams[1]);
            mPower = Integer.parseInt(dataParams[2]);
            mSatu = Integer.parseInt(dataParams[3]);
            mDuration = Integer.parseInt(dataParams[4]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoInterference exception");
        }
    }

    public void initParam() {
        mChnl = 0;
        mVga = 0;
        mPower = 0;
        mSatu = 0;
        mDuration = 0;
    }
}
