/*
 * Mutable record of counters, durations and two string fields (apSsid, apkName), held in public
 * fields that callers fill and read. The constructor sizes dscpCnt and sets every other field to
 * zero or an empty string.
 */
package com.huawei.ncdft.wifi;

public final class WifiDftAPKActionRecord {
    private static final String TAG = "WifiDftAPKActionRecord";

    /**
     * Length of dscpCnt, so valid indexes run from 0 to 3.
     */
    private static final int DSCP_LEV = 4;

    public int apkAction;
    public int apkChangeCnt;
    public String apSsid;
    public String apkName;
    public int openWifiCnt;
    public int closeWifiCnt;
    public int reconnectCnt;
    public int reassocCnt;
    public int disconnectCnt;
    public int triggerScanCnt;
    public int wifiScanModeCnt;
    public int disableNetworkCnt;
    public int screenOnScanCnt;
    public int foreGroundScanCnt;
    public int totalScanCnt;
    public int scanFreqL1Cnt;
    public int scanFreqL2Cnt;
    public int scanFreqL3Cnt;
    public int[] dscpCnt;
    public int connDura;
    public int openDura;
    public int closeScanCnt;
    public int scanGap;
    public int addSuggest;
    public int removeSuggest;
    public int acquireWifiLock;
    public int releaseWifiLock;
    public int setHideAp;
    public int setP2pDeviceName;
    public int setP2pChList;

    public WifiDftAPKActionRecord() {
        // dscpCnt is created before resetRecord runs and starts as four zeros from Java array
        // defaults; resetRecord never touches it.
        dscpCnt = new int[DSCP_LEV];
        resetRecord();
    }

    /**
     * Strings start as empty rather than null, so apSsid and apkName can be read without a null
     * check until a caller assigns null.
     */
    private void resetRecord() {
        apkAction = 0;
        apkChangeCnt = 0;
        apSsid = "";
        apkName = "";
        openWifiCnt = 0;
        closeWifiCnt = 0;
        reconnectCnt = 0;
        reassocCnt = 0;
        disconnectCnt = 0;
        triggerScanCnt = 0;
        wifiScanModeCnt = 0;
        disableNetworkCnt = 0;
        screenOnScanCnt = 0;
        foreGroundScanCnt = 0;
        totalScanCnt = 0;
        scanFreqL1Cnt = 0;
        scanFreqL2Cnt = 0;
        scanFreqL3Cnt = 0;
        connDura = 0;
        openDura = 0;
        closeScanCnt = 0;
        scanGap = 0;
        addSuggest = 0;
        removeSuggest = 0;
        acquireWifiLock = 0;
        releaseWifiLock = 0;
        setHideAp = 0;
        setP2pDeviceName = 0;
        setP2pChList = 0;
    }
}
