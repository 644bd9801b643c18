/*
 * Holds one app's network-location counts as plain fields; each setter stores its value as given,
 * with no range or consistency check, so a failed count above the total is kept as is. Until set,
 * the package name is null and the numbers are 0.
 */
package com.huawei.ncdft.gnss;

/**
 * Daily network-location statistics of one app: requests, failed requests, requests with a short
 * interval and the longest interval.
 */
public class NetworkApkInfo {
    private String mPackageName;
    private int mTotalCount;
    private int mFailedCount;
    private int mLessCount;
    /**
     * A long, unlike the int counters above.
     */
    private long mMaxInterval;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    public void setFailedCount(int failedCount) {
        mFailedCount = failedCount;
    }

    public int getLessCount() {
        return mLessCount;
    }

    public void setLessCount(int lessCount) {
        mLessCount = lessCount;
    }

    public long getMaxInterval() {
        return mMaxInterval;
    }

    public void setMaxInterval(long maxInterval) {
        mMaxInterval = maxInterval;
    }
}
