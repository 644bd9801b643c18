package com.huawei.ncdft.gnss;

/**
 * Record of one freeze period of a requesting app. It holds entry and exit times, a front-or-rear
 * flag and the motion state during the freeze. Every field starts at 0, and the constructor sets
 * the motion fields to 0 explicitly.
 */
public class GnssApkFreezeRecord {
    private long mEnterTime;
    private long mExitTime;
    private int mFrontRear;
    private int mMotionStatus;
    /**
     * Motion time is kept as an int, unlike the long entry and exit times.
     */
    private int mMotionTime;

    public GnssApkFreezeRecord() {
        mMotionStatus = 0;
        mMotionTime = 0;
    }

    /**
     * get record enter freeze time
     *
     * @return enter time
     */
    public long getEnterTime() {
        return mEnterTime;
    }

    /**
     * set record enter freeze time
     *
     * @param time enter freeze time
     */
    public void setEnterTime(long time) {
        mEnterTime = time;
    }

    /**
     * get record exit freeze time
     *
     * @return exit time
     */
    public long getExitTime() {
        return mExitTime;
    }

    /**
     * set record exit freeze time
     *
     * @param time exit freeze time
     */
    public void setExitTime(long time) {
        mExitTime = time;
    }

    /**
     * get record front or rear
     *
     * @return front
     */
    public int getFrontRear() {
        return mFrontRear;
    }

    /**
     * set record front or rear
     *
     * @param frontRear front or rear flag
     */
    public void setFrontRear(int frontRear) {
        mFrontRear = frontRear;
    }

    /**
     * get motion status during freezing
     *
     * @return motion status
     */
    public int getMotionStatus() {
        return mMotionStatus;
    }

    /**
     * set motion status during freezing
     *
     * @param motionStatus motion status during freezing
     */
    public void setMotionStatus(int motionStatus) {
        mMotionStatus = motionStatus;
    }

    /**
     * get motion time
     *
     * @return motion time
     */
    public int getMotionTime() {
        return mMotionTime;
    }

    /**
     * set motion time
     *
     * @param motionTime motion time
     */
    public void setMotionTime(int motionTime) {
        mMotionTime = motionTime;
    }
}
