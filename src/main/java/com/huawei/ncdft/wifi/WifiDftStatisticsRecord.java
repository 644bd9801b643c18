/*
 * Holds one period's Wi-Fi statistics as public counters, durations and RSSI arrays, which callers
 * read and write directly. The constructor calls resetRecord, so every counter starts at zero and
 * prevDftUploadTime starts at the current elapsed realtime. updateWifiNrCoexScenceTime adds time
 * per scene id into a SparseArray that is created on first use. resetRecord clears everything for
 * the next period, including the fast-sleep group through resetFastSleepStatistics.
 */
package com.huawei.ncdft.wifi;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.Arrays;

public final class WifiDftStatisticsRecord {
    private static final String TAG = "WifiDftStatisticsRecord";
    /**
     * Sizes the three RSSI arrays. resetRecord zero-fills them in place instead of reallocating,
     * so an array reference a caller took earlier still points at the live data.
     */
    private static final int RSSI_LEV_CNT = 10;

    public static final int BAND_2G = 0;
    public static final int CHANNEL_WIDTH_40MHZ = 40;
    public static final int CHANNEL_WIDTH_80MHZ = 80;

    public static final int WIFI_REPEATER_CLIENT_MAX_CNT = 4;
    public static final int SOFTAP_CLIENT_MAX_CNT = 8;
    public static final int SOFTAP_TRAFFIC_ITME_MAX_CNT = 6;

    public int openCnt;
    public int openSucCnt;
    public int connectedCnt;
    public int disconnCnt;
    public int abDisconnCnt;
    public int connectTotalCnt;

    public int[] rssiLvl = new int[RSSI_LEV_CNT];
    public int[] rssiDura = new int[RSSI_LEV_CNT];
    public int[] rssiRangeDura = new int[RSSI_LEV_CNT];

    public int connectingDura;
    public int connectedDura;

    public int accWebFailCnt;
    public int webFailDura;

    public int wifiSleepPolicy;
    public int wifiSleepSwCnt;
    public int wifiProOn;
    public int wifiProSwCnt;
    public int wifiToPdp;
    public int wifiToPdpSwCnt;
    public int wlanTotalConnDura;
    public int wlanTotalTraffic;
    public int mobileTotalTraffic;
    public int mobileTotalConnDura;
    public int wifiNotifationOn;
    public int wifiNotifationSwCnt;
    public int scanAlwaysAvailble;
    public int scanAlwaysSwCnt;
    public int repeaterWorkDura;
    public int repeterDiffFreqDura;
    public int dsStatWebDelay;
    public int dsStatSuccNum;
    public String gameName;
    public int gameCnt;
    public int gameLagL1;
    public int gameLagL2;
    public int gameLagL3;
    public int gameLagL4;
    public int cureCnt;
    public int cureFailCnt;
    public int cureSuccCnt;
    public int noCureCnt;
    public int deviceFilterCnt;
    public int arpFilterCnt;
    public int apfFilterCnt;
    public int icmpFilterCnt;
    public int apChannelOptimizationCnt;
    public int apChannelCnt;
    public int p2pChannelOptimizationCnt;
    public int p2pChannelCnt;
    public int wifiPriorTime;
    public int wifiPriorTotalTime;
    public int wifiPriorSceneId;
    public int nrTxBlockTime;
    public int nrTxTotalTime;
    public int wifiScreenOnConnectedCnt;
    public int wifiPnoScanCnt;
    public int wifiPnoConnectedCnt;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which keeps counting during deep sleep. It is
     * stamped at construction and on every resetRecord, so it marks when the counters were last
     * cleared.
     */
    public long prevDftUploadTime;
    /**
     * Maps scene id to accumulated time. It stays null until the first updateWifiNrCoexScenceTime
     * call, and resetRecord only empties it, never sets it back to null.
     */
    public SparseArray<Integer> wifiNrCoexSceneInfo = null;

    public int fastSleepOnRtt;
    public int fastSleepOnTxGood;
    public int fastSleepOnTxBad;
    public int fastSleepOnTxRetry;

    public int fastSleepOffRtt;
    public int fastSleepOffTxGood;
    public int fastSleepOffTxBad;
    public int fastSleepOffTxRetry;

    public int fastSleepSwitchCnt;
    public int fastSleepShortSleepCnt;
    public int fastSleepLongSleepCnt;
    public int fastSleepSwitchCntV3;
    public int fastSleepOnRttV3;
    public int fastSleepOffRttV3;
    public long fastSleepDurV3;

    public WifiDftStatisticsRecord() {
        resetRecord();
    }

    /**
     * update wifi and nr coexist scence time
     */
    public void updateWifiNrCoexScenceTime(int scenceId, int time) {
        // Creating the map lazily means a record that never sees a coexist scene never allocates
        // it.
        if (wifiNrCoexSceneInfo == null) {
            wifiNrCoexSceneInfo = new SparseArray<>();
        }
        // SparseArray.get returns null for an absent key, and unboxing null at the next line would
        // throw, so the key is checked first. Example: scene 3 updated with 100 and then 50 holds
        // 150. The sum is a plain int addition, so it wraps on overflow.
        if (wifiNrCoexSceneInfo.get(scenceId) != null) {
            int value = wifiNrCoexSceneInfo.get(scenceId);
            wifiNrCoexSceneInfo.put(scenceId, value + time);
        } else {
            wifiNrCoexSceneInfo.put(scenceId, time);
        }
    }

    public void resetRecord() {
        openCnt = 0;
        openSucCnt = 0;
        connectedCnt = 0;
        connectTotalCnt = 0;
        abDisconnCnt = 0;
        disconnCnt = 0;
        connectedDura = 0;
        connectingDura = 0;
        accWebFailCnt = 0;
        webFailDura = 0;
        Arrays.fill(rssiLvl, 0);
        Arrays.fill(rssiDura, 0);
        Arrays.fill(rssiRangeDura, 0);

        wifiProOn = 0;
        wifiProSwCnt = 0;
        scanAlwaysAvailble = 0;
        scanAlwaysSwCnt = 0;
        wifiNotifationOn = 0;
        wifiNotifationSwCnt = 0;
        wifiSleepPolicy = 0;
        wifiSleepSwCnt = 0;
        wifiToPdp = 0;
        wifiToPdpSwCnt = 0;
        wlanTotalConnDura = 0;
        wlanTotalTraffic = 0;
        mobileTotalTraffic = 0;
        mobileTotalConnDura = 0;
        repeaterWorkDura = 0;
        repeterDiffFreqDura = 0;
        dsStatWebDelay = 0;
        dsStatSuccNum = 0;
        // Empty string rather than null, so readers can use gameName without a null check after a
        // reset.
        gameName = "";
        gameCnt = 0;
        gameLagL1 = 0;
        gameLagL2 = 0;
        gameLagL3 = 0;
        gameLagL4 = 0;
        cureCnt = 0;
        cureFailCnt = 0;
        cureSuccCnt = 0;
        noCureCnt = 0;
        deviceFilterCnt = 0;
        arpFilterCnt = 0;
        apfFilterCnt = 0;
        icmpFilterCnt = 0;
        apChannelOptimizationCnt = 0;
        apChannelCnt = 0;
        p2pChannelOptimizationCnt = 0;
        p2pChannelCnt = 0;
        wifiPriorTime = 0;
        wifiPriorTotalTime = 0;
        wifiPriorSceneId = 0;
        nrTxBlockTime = 0;
        nrTxTotalTime = 0;
        wifiScreenOnConnectedCnt = 0;
        wifiPnoConnectedCnt = 0;
        wifiPnoScanCnt = 0;
        // Restamps the period start each time the counters are cleared.
        prevDftUploadTime = SystemClock.elapsedRealtime();
        // The map can still be null here if no scene time was ever recorded. clear() keeps the
        // same instance for later updates.
        if (wifiNrCoexSceneInfo != null) {
            wifiNrCoexSceneInfo.clear();
        }
        // The fast-sleep counters are only cleared through this call, so they share the same
        // period as every other field.
        resetFastSleepStatistics();
    }

    /**
     * Zeroes every fast-sleep field, including the long duration fastSleepDurV3. It is private and
     * is reached only from resetRecord.
     */
    private void resetFastSleepStatistics() {
        fastSleepOnRtt = 0;
        fastSleepOnTxGood = 0;
        fastSleepOnTxBad = 0;
        fastSleepOnTxRetry = 0;
        fastSleepOffRtt = 0;
        fastSleepOffTxGood = 0;
        fastSleepOffTxBad = 0;
        fastSleepOffTxRetry = 0;
        fastSleepSwitchCnt = 0;
        fastSleepShortSleepCnt = 0;
        fastSleepLongSleepCnt = 0;
        fastSleepSwitchCntV3 = 0;
        fastSleepOnRttV3 = 0;
        fastSleepOffRttV3 = 0;
        fastSleepDurV3 = 0;
    }
}
