/*
 * Holds Bluetooth usage statistics: an apk name plus counters for turning Bluetooth on and off, a
 * statistics duration, scans, open-to-close durations, open and close totals, scanned devices, and
 * A2DP and HFP connects and disconnects. It has no parsing or logic of its own. Every field starts
 * at zero or an empty string and changes only through its setter, which stores the value
 * unchecked. Whoever collects the statistics fills each field, and readers take the values back
 * through the getters. The event id is a fixed constant rather than one taken from a manager.
 */
package com.huawei.ncdft.bt.info;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;

/**
 * 蓝牙使用情况统计
 */
public class BtChrStatStatusChangeEvent extends BtChrBaseStatEvent {
    /**
     * Starts as an empty string rather than null, so it can be read before any setter call.
     * setApkName can still store null.
     */
    private String mApkName = "";
    private int mOpenBtCnt = 0;
    private int mCloseBtCnt = 0;
    private int mStaticsDura = 0;

    /**
     * The scan fields are short, so each holds at most 32767. Casting a larger int count wraps it;
     * for example, (short) 40000 is -25536.
     */
    private short mTotalScan = 0;
    private short mBtScanFreq1 = 0;
    private short mBtScanFreq2 = 0;
    private short mBtScanFreq3 = 0;
    private short mBleScanFreq1 = 0;
    private short mBleScanFreq2 = 0;
    private short mBleScanFreq3 = 0;

    /**
     * Four separate counters for numbered open-to-close duration groups. This class does no
     * grouping itself; the caller chooses which counter to set.
     */
    private int mOpenToCloseDura1Cnt = 0;
    private int mOpenToCloseDura2Cnt = 0;
    private int mOpenToCloseDura3Cnt = 0;
    private int mOpenToCloseDura4Cnt = 0;

    /**
     * Kept apart from mOpenBtCnt and mCloseBtCnt. Nothing here links these totals to those counts
     * or checks them against each other.
     */
    private int mOpenTotalCnt = 0;
    private int mOpenSuccTotalCnt = 0;
    private int mCloseTotalCnt = 0;

    /**
     * Plain int counters, so unlike the scan fields they reach up to 2147483647.
     */
    private int mScanDevCnt = 0;
    private int mA2dpConnCnt = 0;
    private int mA2dpDisconnCnt = 0;
    private int mHfpConnCnt = 0;
    private int mHfpDisconnCnt = 0;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // Always returns the fixed EVENT_STATUS_CHANGE_STAT id; no manager is consulted.
        return BtChrIMonitorKey.EventId.EVENT_STATUS_CHANGE_STAT;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    public int getOpenBtCnt() {
        return mOpenBtCnt;
    }

    public void setOpenBtCnt(int mOpenBtCnt) {
        this.mOpenBtCnt = mOpenBtCnt;
    }

    public int getCloseBtCnt() {
        return mCloseBtCnt;
    }

    public void setCloseBtCnt(int mCloseBtCnt) {
        this.mCloseBtCnt = mCloseBtCnt;
    }

    public int getStaticsDura() {
        return mStaticsDura;
    }

    public void setStaticsDura(int mStaticsDura) {
        this.mStaticsDura = mStaticsDura;
    }

    public short getTotalScan() {
        return mTotalScan;
    }

    /**
     * The setter takes a short, so a caller holding an int must cast it explicitly and accept any
     * wrap-around.
     */
    public void setTotalScan(short mTotalScan) {
        this.mTotalScan = mTotalScan;
    }

    public short getBtScanFreq1() {
        return mBtScanFreq1;
    }

    public void setBtScanFreq1(short mBtScanFreq1) {
        this.mBtScanFreq1 = mBtScanFreq1;
    }

    public short getBtScanFreq2() {
        return mBtScanFreq2;
    }

    public void setBtScanFreq2(short mBtScanFreq2) {
        this.mBtScanFreq2 = mBtScanFreq2;
    }

    public short getBtScanFreq3() {
        return mBtScanFreq3;
    }

    public void setBtScanFreq3(short mBtScanFreq3) {
        this.mBtScanFreq3 = mBtScanFreq3;
    }

    public short getBleScanFreq1() {
        return mBleScanFreq1;
    }

    public void setBleScanFreq1(short mBleScanFreq1) {
        this.mBleScanFreq1 = mBleScanFreq1;
    }

    public short getBleScanFreq2() {
        return mBleScanFreq2;
    }

    public void setBleScanFreq2(short mBleScanFreq2) {
        this.mBleScanFreq2 = mBleScanFreq2;
    }

    public short getBleScanFreq3() {
        return mBleScanFreq3;
    }

    public void setBleScanFreq3(short mBleScanFreq3) {
        this.mBleScanFreq3 = mBleScanFreq3;
    }

    public int getOpenToCloseDura1Cnt() {
        return mOpenToCloseDura1Cnt;
    }

    public void setOpenToCloseDura1Cnt(int mOpenToCloseDura1Cnt) {
        this.mOpenToCloseDura1Cnt = mOpenToCloseDura1Cnt;
    }

    public int getOpenToCloseDura2Cnt() {
        return mOpenToCloseDura2Cnt;
    }

    public void setOpenToCloseDura2Cnt(int mOpenToCloseDura2Cnt) {
        this.mOpenToCloseDura2Cnt = mOpenToCloseDura2Cnt;
    }

    public int getOpenToCloseDura3Cnt() {
        return mOpenToCloseDura3Cnt;
    }

    public void setOpenToCloseDura3Cnt(int mOpenToCloseDura3Cnt) {
        this.mOpenToCloseDura3Cnt = mOpenToCloseDura3Cnt;
    }

    public int getOpenToCloseDura4Cnt() {
        return mOpenToCloseDura4Cnt;
    }

    public void setOpenToCloseDura4Cnt(int mOpenToCloseDura4Cnt) {
        this.mOpenToCloseDura4Cnt = mOpenToCloseDura4Cnt;
    }

    public int getOpenTotalCnt() {
        return mOpenTotalCnt;
    }

    public void setOpenTotalCnt(int mOpenTotalCnt) {
        this.mOpenTotalCnt = mOpenTotalCnt;
    }

    public int getOpenSuccTotalCnt() {
        return mOpenSuccTotalCnt;
    }

    public void setOpenSuccTotalCnt(int mOpenSuccTotalCnt) {
        this.mOpenSuccTotalCnt = mOpenSuccTotalCnt;
    }

    public int getCloseTotalCnt() {
        return mCloseTotalCnt;
    }

    public void setCloseTotalCnt(int mCloseTotalCnt) {
        this.mCloseTotalCnt = mCloseTotalCnt;
    }

    public int getScanDevCnt() {
        return mScanDevCnt;
    }

    public void setScanDevCnt(int mScanDevCnt) {
        this.mScanDevCnt = mScanDevCnt;
    }

    public int getA2dpConnCnt() {
        return mA2dpConnCnt;
    }

    public void setA2dpConnCnt(int mA2dpConnCnt) {
        this.mA2dpConnCnt = mA2dpConnCnt;
    }

    public int getA2dpDisconnCnt() {
        return mA2dpDisconnCnt;
    }

    public void setA2dpDisconnCnt(int mA2dpDisconnCnt) {
        this.mA2dpDisconnCnt = mA2dpDisconnCnt;
    }

    public int getHfpConnCnt() {
        return mHfpConnCnt;
    }

    public void setHfpConnCnt(int mHfpConnCnt) {
        this.mHfpConnCnt = mHfpConnCnt;
    }

    public int getHfpDisconnCnt() {
        return mHfpDisconnCnt;
    }

    /**
     * Like every setter here, it stores the value with no range check, so negative counts are kept
     * as given.
     */
    public void setHfpDisconnCnt(int mHfpDisconnCnt) {
        this.mHfpDisconnCnt = mHfpDisconnCnt;
    }
}
