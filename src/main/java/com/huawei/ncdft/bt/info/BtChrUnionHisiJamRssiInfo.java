/*
 * Plain holder for one RSSI sample: an index, a timestamp and a value, each starting at -1 until
 * its setter stores a reading.
 */
package com.huawei.ncdft.bt.info;

/**
 * RSSI info of union hisi event
 *
 */
public class BtChrUnionHisiJamRssiInfo {
    private static final String TAG = "BtDft_BtChrUnionHisiJamRssiInfo";

    /**
     * The -1 default marks a field that no setter has written yet.
     */
    private int mRssiIndex = -1;

    private int mRssiTs = -1;

    private int mRssiValue = -1;

    public int getmRssiIndex() {
        return mRssiIndex;
    }

    public void setmRssiIndex(int mRssiIndex) {
        this.mRssiIndex = mRssiIndex;
    }

    public int getmRssiTs() {
        return mRssiTs;
    }

    public void setmRssiTs(int mRssiTs) {
        this.mRssiTs = mRssiTs;
    }

    public int getmRssiValue() {
        return mRssiValue;
    }

    public void setmRssiValue(int mRssiValue) {
        this.mRssiValue = mRssiValue;
    }
}
