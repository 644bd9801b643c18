package com.huawei.ncdft.gnss;

/**
 * Record of one idle period of a requesting app, with the gnss, motion and screen state during
 * that period. Status values are stored exactly as given, with no range check. Enter and exit
 * times are kept separately, so a period can be recorded before its exit time is known.
 */
public class GnssApkIdleRecord {
    // enter idle time
    private long mEnterTime;

    // exit idle time
    private long mExitTime;

    // gnss status
    private int mGnssStatus;

    // motion status
    private int mMotionStatus;

    // motion start time
    private long mMotionTime;

    // screen on/off status
    private int mScreenStatus;

    /**
     * Every field starts at 0. Motion time stays 0 until setMotionTime is called.
     */
    public GnssApkIdleRecord() {
        mMotionTime = 0L;
    }

    /**
     * get record enter idle time
     * @return mEnterTime
     */
    public long getEnterTime() {
        return mEnterTime;
    }

    /**
     * set record enter idle time
     * @param time enter idle time
     */
    public void setEnterTime(long time) {
        mEnterTime = time;
    }

    /**
     * get record exit idle time
     * @return mExitTime
     */
    public long getExitTime() {
        return mExitTime;
    }

    /**
     * set record exit idle time
     * @param time exit idle time
     */
    public void setExitTime(long time) {
        mExitTime = time;
    }

    /**
     * get gnss status
     * @return gnss status
     */
    public int getGnssStatus() {
        return mGnssStatus;
    }

    /**
     * set gnss status
     * @param status gnss status
     */
    public void setGnssStatus(int status) {
        mGnssStatus = status;
    }

    /**
     * get motion status
     * @return motion status
     */
    public int getMotionStatus() {
        return mMotionStatus;
    }

    /**
     * set motion status
     * @param status motion status
     */
    public void setMotionStatus(int status) {
        mMotionStatus = status;
    }

    /**
     * get motion start time
     * @return motion start time
     */
    public long getMotionTime() {
        return mMotionTime;
    }

    /**
     * set motion start time
     * @param time motion start time
     */
    public void setMotionTime(long time) {
        mMotionTime = time;
    }

    /**
     * get screen on off status
     * @return screen on off status
     */
    public int getScreenStatus() {
        return mScreenStatus;
    }

    /**
     * set screen on off status
     * @param status screen on off status
     */
    public void setScreenStatus(int status) {
        mScreenStatus = status;
    }
}
