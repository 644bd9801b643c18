/*
 * Holds Wi-Fi scan figures parsed from numeric strings, with initParam resetting all of them to
 * zero.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class QttffWifiScanInfo {
    private static final String TAG = "QttffWifiScanInfo";

    private short mCount;
    private short mRssiAvg;
    private byte mState;
    private byte mConnected;
    private byte mIsBgWifiScan;

    public short getCount() {
        return mCount;
    }

    public short getRssiAvg() {
        return mRssiAvg;
    }

    public byte getState() {
        return mState;
    }

    public byte getConnected() {
        return mConnected;
    }

    public byte getIsBgWifiScan() {
        return mIsBgWifiScan;
    }

    /**
     * Needs at least five entries. The first two must fit a short (-32768 to 32767) and the rest a
     * byte (-128 to 127), so "200" at index 2 throws NumberFormatException and leaves the last
     * three fields unchanged.
     */
    public void setQttffWifiScanInfo(String[] arr) {
        try {
            mCount = Short.parseShort(arr[0]);
            mRssiAvg = Short.parseShort(arr[1]);
            mState = Byte.parseByte(arr[2]);
            mConnected = Byte.parseByte(arr[3]);
            mIsBgWifiScan = Byte.parseByte(arr[4]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setQttffWifiScanInfo exception");
        }
    }

    public void initParam() {
        mCount = 0;
        mRssiAvg = 0;
        mState = 0;
        mConnected = 0;
        mIsBgWifiScan = 0;
    }
}
