/*
 * Holds nine HD positioning counters parsed from a split string array. initParam zeroes them, and
 * the getters expose each value unchanged.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HdEventStatistics {
    private static final String TAG = "HdEventStatistics";

    /**
     * Minimum array length accepted by setHdEventStatistics, one slot per field.
     */
    private static final int HD_EVENT_STATISTICS_SIZE = 9;

    private int mLocCountTotal;

    private int mRtcmDownloadCount;

    private int mHdEffectCount;

    private int mRtcmDelayCount;

    private int mHdOnCarCount;

    private int mHdttff;

    private int mGgaDelayCount;

    private int mAuthTime;

    private int mAuthFailedCount;

    public int getmLocCountTotal() {
        return mLocCountTotal;
    }

    public int getmRtcmDownloadCount() {
        return mRtcmDownloadCount;
    }

    public int getmHdEffectCount() {
        return mHdEffectCount;
    }

    public int getmRtcmDelayCount() {
        return mRtcmDelayCount;
    }

    public int getmHdOnCarCount() {
        return mHdOnCarCount;
    }

    public int getmHdttff() {
        return mHdttff;
    }

    public int getmGgaDelayCount() {
        return mGgaDelayCount;
    }

    public int getmAuthTime() {
        return mAuthTime;
    }

    public int getmAuthFailedCount() {
        return mAuthFailedCount;
    }

    public void initParam() {
        mLocCountTotal = 0;
        mRtcmDownloadCount = 0;
        mHdEffectCount = 0;
        mRtcmDelayCount = 0;
        mHdOnCarCount = 0;
        mHdttff = 0;
        mGgaDelayCount = 0;
        mAuthTime = 0;
        mAuthFailedCount = 0;
    }

    /**
     * Reads split[0] through split[8] into the fields in declaration order; extra elements are
     * ignored, and a null or shorter array leaves every field unchanged. Parsing stops at the
     * first non-integer. For example, with "5","x",... only mLocCountTotal becomes 5, and the
     * remaining fields keep their old values, so call initParam first if stale values must not
     * survive.
     */
    public void setHdEventStatistics(String[] split) {
        if (split == null || split.length < HD_EVENT_STATISTICS_SIZE) {
            return;
        }
        try {
            mLocCountTotal = Integer.parseInt(split[0]);
            mRtcmDownloadCount = Integer.parseInt(split[1]);
            mHdEffectCount = Integer.parseInt(split[2]);
            mRtcmDelayCount = Integer.parseInt(split[3]);
            mHdOnCarCount = Integer.parseInt(split[4]);
            mHdttff = Integer.parseInt(split[5]);
            mGgaDelayCount = Integer.parseInt(split[6]);
            mAuthTime = Integer.parseInt(split[7]);
            mAuthFailedCount = Integer.parseInt(split[8]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHdEventStatistics exception");
        }
    }
}
