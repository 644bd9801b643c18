/*
 * Holds three counters that are zeroed together by resetRecord, which the constructor also calls.
 */
package com.huawei.ncdft.wifi;

public final class WifiDftSunsetRecord {
    private static final String TAG = "WifiDftSunsetRecord";

    public static final int HOTSPOT_AP_INFO_MAX_CNT = 15;

    public int saveCnt;
    public int hideCnt;
    public int removeCnt;

    public WifiDftSunsetRecord() {
        resetRecord();
    }

    public void resetRecord() {
        saveCnt = 0;
        hideCnt = 0;
        removeCnt = 0;
    }
}
