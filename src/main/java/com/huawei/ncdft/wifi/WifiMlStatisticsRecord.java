/*
 * Accumulates connection counters and durations across several Bundles. Each setter adds the ints
 * stored under the key constants to their fields, so repeated calls build up totals.
 * checkMlUploadValid reports whether any counter has left zero. Between them the two setters
 * update every counter field exactly once: setMlCountStatistics covers nine and
 * setMlConnectFailCount covers fourteen.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;

import com.huawei.ncdft.util.NcLog;

public class WifiMlStatisticsRecord {
    private static final String TAG = "WifiMlStatisticsRecord";

    /**
     * Bundle keys read by the two setters. A sender must use these exact strings, because a
     * misspelled or missing key reads as 0 and silently adds nothing.
     */
    public static final String ML_CONNECT_SUCC_COUNT = "MlConnectSuccCnt";
    public static final String ML_CONNECT_TOTAL_COUNT = "MlConnectTotalCnt";
    public static final String ML_HILINK_CONNECT_FAIL_COUNT = "MlHiConnectFailCnt";
    public static final String ML_GET_CONFIG_FAIL_COUNT = "MlHiGetCfgFailCnt";
    public static final String ML_WIFI2_CONNECT_FAIL_COUNT = "MlWifi2ConnectFailCnt";
    public static final String ML_WIFI_ABNORMAL_DISCONNECT_COUNT = "MlWifiAbnormalDisCnt";
    public static final String ML_WIFI2_ABNORMAL_DISCONNECT_COUNT = "MlWifi2AbnormalDisCnt";
    public static final String ML_WIFI2_CONNECT_DURA = "MlWifi2ConnectDura";
    public static final String ML_CONNECT_DURA = "MlConnectDura";
    public static final String ML_CONNECT_FAIL_HILINK_GATEWAY_COUNT = "MlConnectFailHilinkGatewayCnt";
    public static final String ML_CONNECT_FAIL_HILINK_OCCUPIED_COUNT = "MlConnectFailHilinkOccupiedCnt";
    public static final String ML_CONNECT_FAIL_P2P_COUNT = "MlConnectFailP2pCnt";
    public static final String ML_CONNECT_FAIL_MULTIPATH_COUNT = "MlConnectFailMultipathCnt";
    public static final String ML_CONNECT_FAIL_CELLULAR_COUNT = "MlConnectFailCellularCnt";
    public static final String ML_CONNECT_FAIL_WIFI2_COUNT = "MlConnectFailWifi2Cnt";
    public static final String ML_CONNECT_FAIL_SELFCURE_COUNT = "MlConnectFailSelfcureCnt";
    public static final String ML_CONNECT_FAIL_WIFIPRO_SWITCH_COUNT = "MlConnectFailWifiProSwitchCnt";
    public static final String ML_CONNECT_FAIL_LOW_BATTERY_COUNT = "MlConnectFailLowBatteryCnt";
    public static final String ML_CONNECT_FAIL_POWER_SAVE_COUNT = "MlConnectFailPowerSaveCnt";
    public static final String ML_CONNECT_FAIL_OVER_THERMAL_COUNT = "MlConnectFailOverThermalCnt";
    public static final String ML_CONNECT_FAIL_HILINK_BIND_FAIL = "MlConnectFailHiBindFailCnt";
    public static final String ML_CONNECT_FAIL_HILINK_DISCOVER_FAIL = "MlConnectFailHiDiscFailCnt";
    public static final String ML_CONNECT_FAIL_HILINK_DISCOVER_ERROR = "MlConnectFailHiDiscErrCnt";

    /**
     * All counters start at zero and only change through +=. Negative inputs lower them, and int
     * sums wrap on overflow.
     */
    public int mlConnectTotalCnt = 0;
    public int mlConnectSuccCnt = 0;
    public int mlHilinkGetCfgFailCnt = 0;
    public int mlHilinkConnectFailCnt = 0;
    public int mlWifi2ConnectFailCnt = 0;
    public int mlWifiAbnormalDisCnt = 0;
    public int mlWifi2AbnormalDisCnt = 0;
    public int mlWifi2ConnectDura = 0;
    public int mlConnectDura = 0;
    public int mlConnectFailHilinkGatewayCnt = 0;
    public int mlConnectFailHilinkOccupiedCnt = 0;
    public int mlConnectFailP2pCnt = 0;
    public int mlConnectFailMultipathCnt = 0;
    public int mlConnectFailCellularCnt = 0;
    public int mlConnectFailWifi2Cnt = 0;
    public int mlConnectFailSelfcureCnt = 0;
    public int mlConnectFailWifiProSwitchCnt = 0;
    public int mlConnectFailLowBatteryCnt = 0;
    public int mlConnectFailPowerSaveCnt = 0;
    public int mlConnectFailOverThermalCnt = 0;
    public int mlConnectFailHiBindFailCnt = 0;
    public int mlConnectFailHiDiscFailCnt = 0;
    public int mlConnectFailHiDiscErrCnt = 0;

    /**
     * return the status of ml statistics record
     */
    public boolean checkMlUploadValid() {
        if (mlConnectTotalCnt != 0) {
            return true;
        }
        if (mlConnectSuccCnt != 0) {
            return true;
        }
        if (mlHilinkConnectFailCnt != 0) {
            return true;
        }
        if (mlWifi2ConnectFailCnt != 0) {
            return true;
        }
        if (mlWifiAbnormalDisCnt != 0) {
            return true;
        }
        if (mlWifi2AbnormalDisCnt != 0) {
            return true;
        }
        if (mlWifi2ConnectDura != 0) {
            return true;
        }
        if (mlConnectDura != 0) {
            return true;
        }
        if (mlConnectFailHilinkGatewayCnt != 0) {
            return true;
        }
        if (mlConnectFailHilinkOccupiedCnt != 0) {
            return true;
        }
        if (mlConnectFailP2pCnt != 0) {
            return true;
        }
        if (mlConnectFailMultipathCnt != 0) {
            return true;
        }
        if (mlConnectFailCellularCnt != 0) {
            return true;
        }
        if (mlConnectFailWifi2Cnt != 0) {
            return true;
        }
        if (mlConnectFailSelfcureCnt != 0) {
            return true;
        }
        if (mlConnectFailWifiProSwitchCnt != 0) {
            return true;
        }
        if (mlHilinkGetCfgFailCnt != 0) {
            return true;
        }
        if (mlConnectFailLowBatteryCnt != 0) {
            return true;
        }
        if (mlConnectFailPowerSaveCnt != 0) {
            return true;
        }
        if (mlConnectFailOverThermalCnt != 0) {
            return true;
        }
        if (mlConnectFailHiBindFailCnt != 0) {
            return true;
        }
        if (mlConnectFailHiDiscFailCnt != 0) {
            return true;
        }
        if (mlConnectFailHiDiscErrCnt != 0) {
            return true;
        }
        return false;
    }

    /**
     * update the ml statistics data
     */
    public void setMlCountStatistics(Bundle bundle) {
        // A null bundle is ignored and leaves every counter unchanged.
        if (bundle == null) {
            return;
        }
        NcLog.I(TAG, "setMlCountStatistics");
        // Bundle.getInt returns 0 for an absent key, so a bundle carrying only some keys updates
        // only those totals. Example: mlConnectTotalCnt 5 plus a bundle holding 3 under
        // MlConnectTotalCnt gives 8.
        mlConnectTotalCnt += bundle.getInt(ML_CONNECT_TOTAL_COUNT);
        mlConnectSuccCnt += bundle.getInt(ML_CONNECT_SUCC_COUNT);
        mlHilinkGetCfgFailCnt += bundle.getInt(ML_GET_CONFIG_FAIL_COUNT);
        mlHilinkConnectFailCnt += bundle.getInt(ML_HILINK_CONNECT_FAIL_COUNT);
        mlWifi2ConnectFailCnt += bundle.getInt(ML_WIFI2_CONNECT_FAIL_COUNT);
        mlWifiAbnormalDisCnt += bundle.getInt(ML_WIFI_ABNORMAL_DISCONNECT_COUNT);
        mlWifi2AbnormalDisCnt += bundle.getInt(ML_WIFI2_ABNORMAL_DISCONNECT_COUNT);
        // Durations are summed the same way as counts, and their unit is whatever the sender uses.
        mlWifi2ConnectDura += bundle.getInt(ML_WIFI2_CONNECT_DURA);
        mlConnectDura += bundle.getInt(ML_CONNECT_DURA);
    }

    /**
     * update the ml connect fail count data
     */
    public void setMlConnectFailCount(Bundle bundle) {
        // A null bundle is ignored, as in setMlCountStatistics.
        if (bundle == null) {
            return;
        }
        NcLog.I(TAG, "setMlConnectFailCount");
        // Each failure reason has its own key and field. Every field is added to independently, so
        // a bundle may report one reason or many.
        mlConnectFailHilinkGatewayCnt += bundle.getInt(ML_CONNECT_FAIL_HILINK_GATEWAY_COUNT);
        mlConnectFailHilinkOccupiedCnt += bundle.getInt(ML_CONNECT_FAIL_HILINK_OCCUPIED_COUNT);
        mlConnectFailP2pCnt += bundle.getInt(ML_CONNECT_FAIL_P2P_COUNT);
        mlConnectFailMultipathCnt += bundle.getInt(ML_CONNECT_FAIL_MULTIPATH_COUNT);
        mlConnectFailCellularCnt += bundle.getInt(ML_CONNECT_FAIL_CELLULAR_COUNT);
        mlConnectFailWifi2Cnt += bundle.getInt(ML_CONNECT_FAIL_WIFI2_COUNT);
        mlConnectFailSelfcureCnt += bundle.getInt(ML_CONNECT_FAIL_SELFCURE_COUNT);
        mlConnectFailWifiProSwitchCnt += bundle.getInt(ML_CONNECT_FAIL_WIFIPRO_SWITCH_COUNT);
        mlConnectFailLowBatteryCnt += bundle.getInt(ML_CONNECT_FAIL_LOW_BATTERY_COUNT);
        mlConnectFailPowerSaveCnt += bundle.getInt(ML_CONNECT_FAIL_POWER_SAVE_COUNT);
        mlConnectFailOverThermalCnt += bundle.getInt(ML_CONNECT_FAIL_OVER_THERMAL_COUNT);
        mlConnectFailHiBindFailCnt += bundle.getInt(ML_CONNECT_FAIL_HILINK_BIND_FAIL);
        mlConnectFailHiDiscFailCnt += bundle.getInt(ML_CONNECT_FAIL_HILINK_DISCOVER_FAIL);
        mlConnectFailHiDiscErrCnt += bundle.getInt(ML_CONNECT_FAIL_HILINK_DISCOVER_ERROR);
    }
}
