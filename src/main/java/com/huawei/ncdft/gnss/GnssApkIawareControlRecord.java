package com.huawei.ncdft.gnss;

/**
 * Record of one period in which the system's power control held back the location requests of
 * an app: its start and end times.
 */
public class GnssApkIawareControlRecord {
    private long mStartTime;
    private long mEndTime;

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long time) {
        mStartTime = time;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long time) {
        mEndTime = time;
    }
}
