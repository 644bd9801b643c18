/*
 * Parses one quick-TTFF network location record from an array of numeric strings into the fields
 * that the getters expose.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class QttffNlpInfo {
    private static final String TAG = "QttffNlpInfo";

    private int mQuickTtffSource;
    private int mSource;
    private int mFirstFixTime;
    private int mFirstFixTech;
    private int mFirstFixPosSource;
    private float mFirstFixAccuracy;
    private int mTotalFixCount;
    private int mFirstErrorCause;

    public int getQuickTtffSource() {
        return mQuickTtffSource;
    }

    public int getSource() {
        return mSource;
    }

    public int getFirstFixTime() {
        return mFirstFixTime;
    }

    public int getFirstFixTech() {
        return mFirstFixTech;
    }

    public int getFirstFixPosSource() {
        return mFirstFixPosSource;
    }

    public float getFirstFixAccuracy() {
        return mFirstFixAccuracy;
    }

    public int getTotalFixCount() {
        return mTotalFixCount;
    }

    public int getFirstErrorCause() {
        return mFirstErrorCause;
    }

    /**
     * arr must hold at least eight entries in field order; a shorter array throws
     * ArrayIndexOutOfBoundsException, which is not caught. Fields are assigned one by one, so a
     * bad number at index 4 leaves indices 0 to 3 updated and the rest at their previous values.
     */
    public void setQttffNlpInfo(String[] arr) {
        try {
            mQuickTtffSource = Integer.parseInt(arr[0]);
            mSource = Integer.parseInt(arr[1]);
            mFirstFixTime = Integer.parseInt(arr[2]);
            mFirstFixTech = Integer.parseInt(arr[3]);
            mFirstFixPosSource = Integer.parseInt(arr[4]);
            // Parsed as an int and widened to float, so "12" gives 12.0, while "12.5" throws here
            // and leaves the last two fields unchanged.
            mFirstFixAccuracy = Integer.parseInt(arr[5]);
            mTotalFixCount = Integer.parseInt(arr[6]);
            mFirstErrorCause = Integer.parseInt(arr[7]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setQttffNlpInfo exception");
        }
    }
}
