package com.huawei.ncdft.gnss;

import java.util.ArrayList;

/**
 * this class uses to record apk request gps info
 */
public class GnssApkRequestRecord {
    /**
     * Used only as the initial capacity of the freeze and iaware lists. It does not cap how many
     * records are added.
     */
    private final static int APK_LIMIT_SIZE = 5;

    private boolean hasFreezeOnStart;

    private boolean hasIawareControlOnStart;

    private String mApkName;

    private String mApkVersion;

    private double mReqAcc;

    private long mReqInter;

    private ArrayList<GnssApkFreezeRecord> mFreezeRecords;

    private ArrayList<GnssApkIawareControlRecord> mIawareControlRecords;

    /**
     * Set as a whole by setLockCnt; nothing in this class increments it.
     */
    private int mLockCnt;

    private long mReqTime;

    private String mReceiver;

    private long mRmTime;

    /**
     * get gnss request apk name
     *
     * @return apk name
     */
    public String getApkName() {
        return mApkName;
    }

    /**
     * set gnss request apk name
     *
     * @param name gnss request apk name
     */
    public void setApkName(String name) {
        mApkName = name;
    }

    /**
     * get gnss request apk version
     *
     * @return apk version
     */
    public String getApkVersion() {
        return mApkVersion;
    }

    /**
     * set gnss request apk version
     *
     * @param version gnss request apk version
     */
    public void setApkVersion(String version) {
        mApkVersion = version;
    }

    /**
     * get gnss request receiver
     *
     * @return receiver
     */
    public String getReceiver() {
        return mReceiver;
    }

    /**
     * set gnss request receiver
     *
     * @param receiver gnss request receiver
     */
    public void setReceiver(String receiver) {
        mReceiver = receiver;
    }

    /**
     * get gnss start request time
     *
     * @return request time
     */
    public long getReqTime() {
        return mReqTime;
    }

    /**
     * set gnss start request time
     *
     * @param location gnss start request time
     */
    public void setReqTime(long location) {
        // Despite the parameter name, this stores the request start time.
        mReqTime = location;
    }

    /**
     * Time the request was removed, 0 until it is set.
     */
    public long getRmTime() {
        return mRmTime;
    }

    public void setRmTime(long time) {
        mRmTime = time;
    }

    /**
     * get request interval
     *
     * @return request interval
     */
    public long getReqInter() {
        return mReqInter;
    }

    /**
     * set request interval
     *
     * @param interval request interval
     */
    public void setReqInter(long interval) {
        mReqInter = interval;
    }

    /**
     * get request accuracy
     *
     * @return request accuracy
     */
    public double getReqAcc() {
        return mReqAcc;
    }

    /**
     * set request accuracy
     *
     * @param acc request accuracy
     */
    public void setReqAcc(double acc) {
        mReqAcc = acc;
    }

    /**
     * get request wakelock count
     *
     * @return request wakelock count
     */
    public int getLockCnt() {
        return mLockCnt;
    }

    /**
     * set request wakelock count
     *
     * @param lockCnt request wakelock count
     */
    public void setLockCnt(int lockCnt) {
        mLockCnt = lockCnt;
    }

    /**
     * is freeze on start
     *
     * @return has freeze or not
     */
    public boolean isFreezeOnStart() {
        return hasFreezeOnStart;
    }

    /**
     * set is freeze on start
     *
     * @param isFreeze has freeze or not
     */
    public void setIsFreezeOnStart(boolean isFreeze) {
        hasFreezeOnStart = isFreeze;
    }

    /**
     * is iaware on start
     *
     * @return has iaware or not
     */
    public boolean isIawareControlOnStart() {
        return hasIawareControlOnStart;
    }

    /**
     * set is iaware on start
     *
     * @param isIaware has iaware or not
     */
    public void setIsIawareControlOnStart(boolean isIaware) {
        hasIawareControlOnStart = isIaware;
    }

    /**
     * These getters return the internal lists, which are null until the first record is added.
     * Changes made by callers affect this record.
     */
    public ArrayList<GnssApkFreezeRecord> getFreezeRecords() {
        return mFreezeRecords;
    }

    public ArrayList<GnssApkIawareControlRecord> getIawareControlRecords() {
        return mIawareControlRecords;
    }

    /**
     * Appends rather than replaces. The list is created on first use.
     */
    public void setFreezeRecords(GnssApkFreezeRecord record) {
        if (mFreezeRecords == null) {
            mFreezeRecords = new ArrayList<GnssApkFreezeRecord>(APK_LIMIT_SIZE);
        }
        mFreezeRecords.add(record);
    }

    /**
     * Works like setFreezeRecords: it appends, creating the list on first use.
     */
    public void setIawareControlRecords(GnssApkIawareControlRecord record) {
        if (mIawareControlRecords == null) {
            mIawareControlRecords = new ArrayList<GnssApkIawareControlRecord>(APK_LIMIT_SIZE);
        }
        mIawareControlRecords.add(record);
    }

}
