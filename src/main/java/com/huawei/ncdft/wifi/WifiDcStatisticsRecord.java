/*
 * Sums nine integer counters and durations taken from Bundles keyed by the public constants, and
 * reports whether any total is nonzero. setDcCountStatistics adds each Bundle's values to the
 * running totals; checkDcUploadValid then reads those totals.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;

public class WifiDcStatisticsRecord {

    private static final String TAG = "WifiDcStatisticsRecord";

    public static final String DC_CONNECT_TOTAL_COUNT = "DcConnectTotalCnt";
    public static final String DC_CONNECT_SUCC_COUNT = "DcConnectSuccCnt";
    public static final String DC_GET_CONFIG_FAIL_COUNT = "DcHiGetCfgFailCnt";
    public static final String DC_HILINK_CONNECT_FAIL_COUNT = "DcHiConnectFailCnt";
    public static final String DC_P2P_CONNECT_FAIL_COUNT = "DcP2pConnectFailCnt";
    public static final String DC_CONNECT_WIFI_DISCONNECT_COUNT = "DcConnectWifiDisCnt";
    public static final String DC_ABNORMAL_DISCONNECT_COUNT = "DcAbnormalDisCnt";
    public static final String DC_P2P_CONNECT_DURA = "DcP2pConnectDura";
    public static final String DC_CONNECT_DURA = "DcConnectDura";

    /**
     * Running totals are public so callers can read them directly; each starts at zero and changes
     * only through setDcCountStatistics.
     */
    public int dcConnectTotalCount = 0;
    public int dcConnectSuccCount = 0;
    public int dcGetConfigFailCount = 0;
    public int dcHilinkConnectFailCount = 0;
    public int dcP2pConnectFailCount = 0;
    public int dcConnectWifiDisconnCount = 0;
    public int dcAbnormalDisconnectCount = 0;
    public int dcP2pConnectDura = 0;
    public int dcConnectDura = 0;

    /**
     * A null Bundle is ignored. Bundle.getInt returns 0 for a missing key, so a partial Bundle
     * adds only to the counters it carries; for example {DcConnectTotalCnt=3, DcConnectSuccCnt=2}
     * added to totals of 1 and 1 gives 4 and 3.
     */
    public void setDcCountStatistics(Bundle statisBundle) {
        if (statisBundle == null) {
            return;
        }

        // Each sum is a plain int addition, so a total wraps past Integer.MAX_VALUE.
        dcConnectTotalCount += statisBundle.getInt(DC_CONNECT_TOTAL_COUNT);
        dcConnectSuccCount += statisBundle.getInt(DC_CONNECT_SUCC_COUNT);
        dcGetConfigFailCount += statisBundle.getInt(DC_GET_CONFIG_FAIL_COUNT);
        dcHilinkConnectFailCount += statisBundle.getInt(DC_HILINK_CONNECT_FAIL_COUNT);
        dcP2pConnectFailCount += statisBundle.getInt(DC_P2P_CONNECT_FAIL_COUNT);
        dcConnectWifiDisconnCount += statisBundle.getInt(DC_CONNECT_WIFI_DISCONNECT_COUNT);
        dcAbnormalDisconnectCount += statisBundle.getInt(DC_ABNORMAL_DISCONNECT_COUNT);
        dcP2pConnectDura += statisBundle.getInt(DC_P2P_CONNECT_DURA);
        dcConnectDura += statisBundle.getInt(DC_CONNECT_DURA);
    }

    /**
     * Returns true as soon as one total is nonzero, so a negative total also counts. It returns
     * false only when all nine totals are zero, as they are right after construction.
     */
    public boolean checkDcUploadValid() {
        if (dcConnectTotalCount != 0) {
            return true;
        }
        if (dcConnectSuccCount != 0) {
            return true;
        }
        if (dcGetConfigFailCount != 0) {
            return true;
        }
        if (dcHilinkConnectFailCount != 0) {
            return true;
        }
        if (dcP2pConnectFailCount != 0) {
            return true;
        }
        if (dcConnectWifiDisconnCount != 0) {
            return true;
        }
        if (dcAbnormalDisconnectCount != 0) {
            return true;
        }
        if (dcP2pConnectDura != 0) {
            return true;
        }
        if (dcConnectDura != 0) {
            return true;
        }
        return false;
    }

}
