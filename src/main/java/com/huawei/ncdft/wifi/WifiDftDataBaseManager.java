/*
 * Stores Wi-Fi statistics in SQLite tables and reads them back. The tables are a single
 * global-statistics row, a single sunset row, one row per SSID, one row per app name in
 * StatusChangedByAPK, and a router model table capped in size. One shared instance from
 * getInstance takes a writable database from WifiDftHandler's SQLiteOpenHelper. Every public
 * method holds mDbLock, checks that the database is non-null and open, and otherwise logs and
 * returns false, null or an empty result. Writes go through the addOrUpdate methods, which count
 * matching rows and then call a private update or insert fed by a get...ContentValues builder;
 * reads run SELECT * and copy each named column back into a record object. The column names
 * written by the builders and read by the query methods must match each other and the table
 * schema.
 */
package com.huawei.ncdft.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class to manage wifi statistic info record.
 */
public class WifiDftDataBaseManager {
    private static final String TAG = "WifiDftDataBaseManager";
    /**
     * Bounds for the connection-time loops in getSsidStatContentValues and
     * queryAllSsidStatisticsRcd: levels 0 through 5 give six columns per array
     * (ctNon11rLvl0..ctNon11rLvl5 and so on), so each connTimeLvlCnt array must hold at least six
     * entries. These are package-private so other classes in the package can index the same
     * arrays.
     */
    static final int IDX_CONN_TIME_LEVEL0 = 0;
    static final int IDX_CONN_TIME_LEVEL1 = 1;
    static final int IDX_CONN_TIME_LEVEL2 = 2;
    static final int IDX_CONN_TIME_LEVEL3 = 3;
    static final int IDX_CONN_TIME_LEVEL4 = 4;
    static final int IDX_CONN_TIME_LEVEL5 = 5;
    /**
     * Bounds for the scan-time loops: levels 0 through 4 give five columns each for stNon11kLvl
     * and st11kLvl, so scanTimeLvlCntNon11k and scanTimeLvlCnt11k must hold at least five entries.
     */
    static final int IDX_SCAN_TIME_LEVEL0 = 0;
    static final int IDX_SCAN_TIME_LEVEL1 = 1;
    static final int IDX_SCAN_TIME_LEVEL2 = 2;
    static final int IDX_SCAN_TIME_LEVEL3 = 3;
    static final int IDX_SCAN_TIME_LEVEL4 = 4;
    /**
     * Column names of the router model table. insertRouterModel and queryRouterModel both use
     * these constants, so the names match on the write side and the read side.
     */
    private static final String ROUTER_SSID = "SSID";
    private static final String ROUTER_GATEWAY = "GATEWAY";
    private static final String ROUTER_MODEL = "ROUTER_MODEL";
    /**
     * Row cap for the router model table. When the table already holds 1000 or more rows,
     * insertRouterModel deletes all of them before inserting, so the 1001st insert leaves exactly
     * one row rather than trimming the oldest.
     */
    private static final long MAX_ROW_SIZE = 1000;
    /**
     * Column names kept as constants because both getSsidStatContentValues and
     * queryAllSsidStatisticsRcd use them; the spelling must stay identical on both sides and in
     * the schema.
     */
    private static final String RANDOM_MAC_MATCH_SSID_COUNT =
            "RadomMacMatchSsidCnt";
    private static final String RANDOM_MAC_MATCH_BSSID_COUNT =
            "RadomMacMatchBssidCnt";
    /**
     * Slots in roamReasons: indices 0 through 5 each map to one trigger-count column, from
     * rssiTrigCnt to OtherTrigCnt, so the array needs at least six entries.
     */
    private static final int IDX_ROAM_REASON_RSSI = 0;
    private static final int IDX_ROAM_REASON_APP = 1;
    private static final int IDX_ROAM_REASON_BT = 2;
    private static final int IDX_ROAM_REASON_11V = 3;
    private static final int IDX_ROAM_REASON_M2S = 4;
    private static final int IDX_ROAM_REASON_OTHER = 5;
    /**
     * Slots in roamFailedReasons: indices 1 through 4 map to scanFailCnt, handshakeFailCnt,
     * noRespFailCnt and timeoutFailCnt. Slot 0 is neither written nor read by this class.
     */
    private static final int IDX_ROAM_FAIL_SCAN = 1;
    private static final int IDX_ROAM_FAIL_HANDSHAKE = 2;
    private static final int IDX_ROAM_FAIL_NORESP = 3;
    private static final int IDX_ROAM_FAIL_TIMEOUT = 4;
    /**
     * The single shared instance. It is created lazily under getInstance's class-level lock and
     * never replaced.
     */
    private static WifiDftDataBaseManager dataBaseManager = null;
    /**
     * Number of RSSI levels. Each level has three columns (RssiLvlN, RssiDuraN, RssiRangeDuraN),
     * so levels 0..9 make 30 columns, and rssiLvl, rssiDura and rssiRangeDura need at least ten
     * entries.
     */
    private static final int RSSI_LEV_CNT = 10;
    /**
     * Guards every use of mDatabase. Java monitors are reentrant, so an addOrUpdate method can
     * call a private insert or update that takes the same lock again without deadlock, and the row
     * count and the following write happen as one step against other callers of this instance.
     */
    private final Object mDbLock = new Object();
    /**
     * Stays null when the constructor could not open the database and is never assigned elsewhere.
     * This is why every method checks for null and isOpen before touching it.
     */
    private SQLiteDatabase mDatabase; // Database Object.

    /**
     * Because the method is synchronized on the class, two threads racing on the first call still
     * create only one instance. Every later call returns that instance, whatever context is
     * passed.
     */
    synchronized public static WifiDftDataBaseManager getInstance(Context context) {
        if (dataBaseManager == null) {
            dataBaseManager = new WifiDftDataBaseManager(context);
        }
        return dataBaseManager;
    }

    /**
     * Opens the database through WifiDftHandler's shared SQLiteOpenHelper. A failure is logged
     * rather than thrown, so construction always succeeds and the failure only shows later as
     * false or null results.
     */
    private WifiDftDataBaseManager(Context context) {
        WifiDftHandler dfthandler = WifiDftHandler.getInstance();
        SQLiteOpenHelper sqlHelper = dfthandler.getSQLHelper();
        try {
            // getWritableDatabase may create or upgrade the database file. It throws
            // SQLiteException when the file cannot be opened for writing, which is caught below
            // and leaves mDatabase null.
            mDatabase = sqlHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            NcLog.E(WifiDftDataBaseManager.TAG, "getWritableDatabase SQLiteException");
        } catch (IllegalStateException e) {
            NcLog.E(WifiDftDataBaseManager.TAG, "getWritableDatabase IllegalStateException");
        }
    }

    /**
     * Removes every row of WifiSSIDStatistics, since the null where clause matches all rows.
     * Returns true even when the table was already empty. Returns false when the database is
     * unavailable or the delete throws SQLException.
     */
    public boolean deleteAllSsidStatisticsRecord() {
        NcLog.I(TAG, "deleteAllSsidStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                try {
                    // After this, addOrUpdateSSIDStatisticsRecord finds no row for any SSID and
                    // inserts afresh.
                    mDatabase.delete(
                            "WifiSSIDStatistics",
                            null, null);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "deleteAllSSIDStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "deleteAllSsidStatisticsRecord error");
            }
            return false;
        }
    }

    /**
     * Same pattern for the per-app table StatusChangedByAPK. Later addOrUpdateAPKActionRecord
     * calls see a count of zero and insert new rows.
     */
    public boolean deleteAllApkActionRecord() {
        NcLog.I(TAG, "deleteAllApkActionRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                try {
                    mDatabase.delete(
                            "StatusChangedByAPK",
                            null, null);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "deleteAllApkActionRecord Exception");

                }
            } else {
                NcLog.E(TAG,
                        "deleteAllApkActionRecord error");
            }

            return false;
        }
    }

    /**
     * Clears WifiSunset, the single-row sunset table. The next addOrUpdateSunsetRecord then finds
     * zero rows and inserts row _id 1 again.
     */
    public boolean deleteAllSunsetRecord() {
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                try {
                    mDatabase.delete("WifiSunset", null, null);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG, "deleteAllSunsetRecord Exception");
                }
            } else {
                NcLog.E(TAG, "deleteAllSunsetRecord error");
            }
            return false;
        }
    }

    /**
     * Clears WifiStatistics, so the next addOrUpdateStatisticsRecord counts zero rows and inserts
     * instead of updating.
     */
    public boolean deleteAllStatisticsRecord() {
        NcLog.I(TAG, "deleteAllStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                try {
                    mDatabase.delete(
                            "WifiStatistics",
                            null, null);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "deleteAllStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "deleteAllStatisticsRecord error");
            }

            return false;
        }
    }

    /**
     * Maps a global statistics record to one ContentValues entry per column of WifiStatistics. The
     * same object serves both insert and update. The column names must match those read in
     * setWifiDftStatisticsRecord.
     */
    private ContentValues getStatContentValues(WifiDftStatisticsRecord statRecord) {
        ContentValues values = new ContentValues();
        // _id is always 1, so the insert creates the row with id 1 and the update's "_id like ?"
        // clause with "1" finds that same row. This keeps WifiStatistics to one logical row.
        values.put("_id", 1);
        values.put("abDisconnCnt", statRecord.abDisconnCnt);
        values.put("accWebFailCnt", statRecord.accWebFailCnt);
        values.put("connectedCnt", statRecord.connectedCnt);
        values.put("connectedDura", statRecord.connectedDura);
        values.put("connectingDura", statRecord.connectingDura);
        values.put("connectTotalCnt", statRecord.connectTotalCnt);
        values.put("disconnCnt", statRecord.disconnCnt);
        values.put("openCnt", statRecord.openCnt);
        values.put("openSucCnt", statRecord.openSucCnt);
        values.put("webFailDura", statRecord.webFailDura);
        // Some column names differ from the field names (isWifiProOn holds wifiProOn, wifiToPDP
        // holds wifiToPdp). setWifiDftStatisticsRecord reads the same column names back, so
        // renaming either side alone breaks the round trip.
        values.put("isWifiProOn", statRecord.wifiProOn);
        values.put("wifiProSwCnt", statRecord.wifiProSwCnt);
        values.put("isScanAlwaysAvailble", statRecord.scanAlwaysAvailble);
        values.put("scanAlwaysSwCnt", statRecord.scanAlwaysSwCnt);
        values.put("isWifiNotifationOn", statRecord.wifiNotifationOn);
        values.put("wifiNotifationSwCnt", statRecord.wifiNotifationSwCnt);
        values.put("wifiSleepPolicy", statRecord.wifiSleepPolicy);
        values.put("wifiSleepSwCnt", statRecord.wifiSleepSwCnt);
        values.put("wifiToPDP", statRecord.wifiToPdp);
        values.put("wifiToPDPSwCnt", statRecord.wifiToPdpSwCnt);
        values.put("wlanTotalConnDura", statRecord.wlanTotalConnDura);
        values.put("wlanTotalTraffic", statRecord.wlanTotalTraffic);
        values.put("mobileTotalTraffic", statRecord.mobileTotalTraffic);
        values.put("mobileTotalConnDura", statRecord.mobileTotalConnDura);
        values.put("repeaterWorkDura", statRecord.repeaterWorkDura);
        values.put("repeterDiffFreqDura", statRecord.repeterDiffFreqDura);
        values.put("DsStatSuccNum", statRecord.dsStatSuccNum);
        values.put("DsStatWebDelay", statRecord.dsStatWebDelay);

        // gameName is the only text column in this group; the rest are numeric counters and lag
        // levels.
        values.put("gameName", statRecord.gameName);
        values.put("gameCnt", statRecord.gameCnt);
        values.put("gameLagL1", statRecord.gameLagL1);
        values.put("gameLagL2", statRecord.gameLagL2);
        values.put("gameLagL3", statRecord.gameLagL3);
        values.put("gameLagL4", statRecord.gameLagL4);
        values.put("cureCnt", statRecord.cureCnt);
        values.put("cureFailCnt", statRecord.cureFailCnt);
        values.put("cureSuccCnt", statRecord.cureSuccCnt);
        values.put("noCureCnt", statRecord.noCureCnt);
        // prevDFTUploadTime holds a long value and is read back with getLong, so it keeps its full
        // width.
        values.put("prevDFTUploadTime", statRecord.prevDftUploadTime);
        values.put("screenOnConCnt", statRecord.wifiScreenOnConnectedCnt);
        values.put("pnoScanConCnt", statRecord.wifiPnoConnectedCnt);
        values.put("pnoScanCnt", statRecord.wifiPnoScanCnt);
        return values;
    }

    /**
     * Called only from addOrUpdateStatisticsRecord, after the table count is known to be non-zero.
     * The lock is taken again here, which is harmless because it is reentrant. Returns true
     * whenever no SQLException escapes, whether or not a row matched.
     */
    private boolean updateStatisticsRecord(WifiDftStatisticsRecord statRecord) {
        NcLog.I(TAG, "updateStatisticsRecord enter");

        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getStatContentValues(statRecord);
                try {
                    // The argument "" + 1 is the string "1". SQLite's LIKE compares text, so the
                    // row whose _id is 1 matches.
                    mDatabase.update(
                            "WifiStatistics",
                            values, "_id like ?", new String[] {"" + 1 });
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "updateStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "updateStatisticsRecord error");
            }

            return false;
        }
    }

    /**
     * Builds the single WifiSunset row with _id fixed at 1, the same single-row scheme as
     * getStatContentValues. It has three counters: saveCnt, hideCnt and removeCnt.
     */
    private ContentValues getSunsetContentValues(WifiDftSunsetRecord sunsetRecord) {
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("saveCnt", sunsetRecord.saveCnt);
        values.put("hideCnt", sunsetRecord.hideCnt);
        values.put("removeCnt", sunsetRecord.removeCnt);
        return values;
    }

    /**
     * Called from addOrUpdateSunsetRecord when WifiSunset already has at least one row. It writes
     * to the row with _id 1.
     */
    private boolean updateSunsetRecord(WifiDftSunsetRecord sunsetRecord) {
        Log.e(TAG, "updateSunsetRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getSunsetContentValues(sunsetRecord);
                try {
                    mDatabase.update("WifiSunset",
                            values, "_id like ?", new String[] {"" + 1 });
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG, "updateSunsetRecord Exception");
                }
            } else {
                NcLog.E(TAG, "updateSunsetRecord error");
            }
            return false;
        }
    }

    /**
     * The ContentValues are built before taking the lock, because building them touches only the
     * record object. Returns true whenever no SQLException escapes; the row id that insert returns
     * is not examined.
     */
    private boolean insertStatisticsRecord(WifiDftStatisticsRecord statRecord) {
        NcLog.I(TAG, "insertStatisticsRecord enter");
        ContentValues values = getStatContentValues(statRecord);
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                try {
                    // SQLiteDatabase.insert reports failure by returning -1 instead of throwing,
                    // so the catch below only covers SQLException raised some other way.
                    mDatabase.insert(
                            "WifiStatistics",
                            null, values);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "insertStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG, "insertStatisticsRecord error");
            }
            return false;
        }
    }

    /**
     * Inserts the sunset row with _id 1. It is reached only when WifiSunset was counted empty.
     */
    private boolean insertSunsetRecord(WifiDftSunsetRecord sunsetRecord) {
        NcLog.I(TAG, "insertSunsetRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getSunsetContentValues(sunsetRecord);
                try {
                    mDatabase.insert("WifiSunset", null, values);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG, "insertSunsetRecord Exception");
                }
            } else {
                NcLog.E(TAG, "insertSunsetRecord error.");
            }
            return false;
        }
    }

    /**
     * Flattens one per-SSID record, together with its nested DC and ML records and its IPv6 HTTP
     * bundle, into a WifiSSIDStatistics row. APSsid is the key that the update and count queries
     * match on. Every column written here must exist in the table, or insert and update fail.
     */
    private ContentValues getSsidStatContentValues(WifiDftSSIDStatisticsRecord mSsidRcd) {
        ContentValues values = new ContentValues();
        // APSsid is taken from the record's apSsid. On update the where clause matches on it too,
        // so the key column is rewritten with its own value.
        values.put("APSsid", mSsidRcd.apSsid);
        values.put("publicEssCnt", mSsidRcd.publicEssCnt);
        values.put("assocCnt", mSsidRcd.assocCnt);
        values.put("assocRejFullCnt", mSsidRcd.assocRejFullCnt);
        values.put("assocByABSCnt", mSsidRcd.assocByAbsCnt);
        values.put("assocSucCnt", mSsidRcd.assocSucCnt);
        values.put("authCnt", mSsidRcd.authCnt);
        values.put("authSucCnt", mSsidRcd.authSucCnt);
        values.put("ipDhcpCnt", mSsidRcd.ipDhcpCnt);
        values.put("dhcpSucCnt", mSsidRcd.dhcpSucCnt);
        values.put("ipStaticCnt", mSsidRcd.ipStaticCnt);
        values.put("dhcpStaticSucCnt", mSsidRcd.dhcpStaticSucCnt);
        values.put("ipAutoCnt", mSsidRcd.ipAutoCnt);

        // Connection counts and durations for this SSID. Each name is read back under the same
        // column name in queryAllSsidStatisticsRcd.
        values.put("connectedCnt", mSsidRcd.connectedCnt);
        values.put("connectTotalCnt", mSsidRcd.connectTotalCnt);
        values.put("abDisconnCnt", mSsidRcd.abDisconnCnt);
        values.put("disconnCnt", mSsidRcd.disconnCnt);

        values.put("assocDura", mSsidRcd.assocDura);

        values.put("authDura", mSsidRcd.authDura);
        values.put("dhcpDura", mSsidRcd.dhcpDura);
        values.put("connectingDura", mSsidRcd.connectingDura);
        values.put("connectedDura", mSsidRcd.connectedDura);

        values.put("webFailDura", mSsidRcd.webFailDura);
        values.put("webSlowDura", mSsidRcd.webSlowDura);
        values.put("dhcpRenewCnt", mSsidRcd.dhcpRenewCnt);
        values.put("dhcpRenewSucCnt", mSsidRcd.dhcpRenewSucCnt);
        values.put("dhcpRenewDura", mSsidRcd.dhcpRenewDura);
        values.put("roamCnt", mSsidRcd.roamCnt);
        values.put("roamSucCnt", mSsidRcd.roamSucCnt);
        values.put("roamDura", mSsidRcd.roamDura);
        values.put("rekeyCnt", mSsidRcd.rekeyCnt);
        values.put("rekeySucCnt", mSsidRcd.rekeySucCnt);
        values.put("rekeyDura", mSsidRcd.rekeyDura);

        values.put("accWebFailCnt", mSsidRcd.accWebFailCnt);
        values.put("accWebSlowCnt", mSsidRcd.accWebSlowCnt);
        values.put("gwIpCnt", mSsidRcd.gwIpCnt);
        values.put("gwMacCnt", mSsidRcd.gwMacCnt);
        values.put("rssiAvg", mSsidRcd.rssiAvg);
        values.put("goodReConnCnt", mSsidRcd.goodReConnCnt);
        values.put("goodReConnSucCnt", mSsidRcd.goodReConnSucCnt);
        values.put("weakReConnCnt", mSsidRcd.weakReConnCnt);
        values.put("weakReConnSucCnt", mSsidRcd.weakReConnSucCnt);

        // On-screen connection counters. Two of the column names and fields spell "Sceen"; they
        // are used verbatim on both the write and the read side.
        values.put("OnScreenConnCnt", mSsidRcd.onScreenConnCnt);
        values.put("OnScreenConnSucCnt", mSsidRcd.onScreenConnSucCnt);
        values.put("OnScreenAbDisconnCnt", mSsidRcd.onScreenAbDisconnCnt);
        values.put("OnScreenDisconnCnt", mSsidRcd.onScreenDisconnCnt);
        values.put("OnSceenConnSucDura", mSsidRcd.onSceenConnSucDura);
        values.put("OnSceenReConnCnt", mSsidRcd.onSceenReConnCnt);

        // Abnormal-event and self-cure success counters. Each is a plain int copied one to one
        // into a column of the same name.
        values.put("dnsAbnormalCnt", mSsidRcd.dnsAbnormalCnt);
        values.put("tcpRxAbCnt", mSsidRcd.tcpRxAbCnt);
        values.put("roamingAbCnt", mSsidRcd.roamingAbCnt);
        values.put("gatewayAbCnt", mSsidRcd.gatewayAbCnt);
        values.put("dnsScSucCnt", mSsidRcd.dnsScSucCnt);
        values.put("reDhcpScSucCnt", mSsidRcd.reDhcpScSucCnt);
        values.put("staticIpScSucCnt", mSsidRcd.staticIpScSucCnt);
        values.put("reassScSucCnt", mSsidRcd.reassScSucCnt);
        values.put("resetScSuccCnt", mSsidRcd.resetScSuccCnt);

        values.put("authFailAbCnt", mSsidRcd.authFailAbCnt);
        values.put("assocRejAbCnt", mSsidRcd.assocRejAbCnt);
        values.put("dhcpFailAbCnt", mSsidRcd.dhcpFailAbCnt);
        values.put("appDisabledAbCnt", mSsidRcd.appDisabledAbCnt);
        values.put("authFailScSucCnt", mSsidRcd.authFailScSucCnt);
        values.put("assocRejScSucCnt", mSsidRcd.assocRejScSucCnt);
        values.put("dhcpFailScSucCnt", mSsidRcd.dhcpFailScSucCnt);
        values.put("appDisabledScSucCnt", mSsidRcd.appDisabledScSucCnt);
        values.put("reassocScConnFailCnt", mSsidRcd.reassocScConnFailCnt);
        values.put("resetScConnFailCnt", mSsidRcd.resetScConnFailCnt);
        values.put("dnsResetScSucCnt", mSsidRcd.dnsResetScSucCnt);
        values.put("roamingResetScSucCnt", mSsidRcd.roamingResetScSucCnt);
        values.put("gwResetScSucCnt", mSsidRcd.gwResetScSucCnt);
        values.put("blackListScSucCnt", mSsidRcd.blackListScSucCnt);
        values.put("blackListAbCnt", mSsidRcd.blackListAbCnt);
        values.put("dhcpFailStaticScSucCnt", mSsidRcd.dhcpFailStaticScSucCnt);

        // apVendorInfo, MAC, MACHASH, keyMgmt and eap are text columns, read back with getString;
        // the others here are ints.
        values.put("apVendorInfo", mSsidRcd.apVendorInfo);

        values.put("MAC", mSsidRcd.mac);
        values.put("MACHASH", mSsidRcd.macHash);
        values.put("keyMgmt", mSsidRcd.keyMgmt);
        values.put("eap", mSsidRcd.eap);
        values.put("linkspeed", mSsidRcd.linkSpeed);
        values.put("frequency", mSsidRcd.frequency);
        values.put("RSSI", mSsidRcd.rssi);
        // The column is named isMobleAP while the field is mobleAP. The query maps it back the
        // same way.
        values.put("isMobleAP", mSsidRcd.mobleAP);
        values.put("bandWidth", mSsidRcd.bandWidth);
        values.put("proxySetting", mSsidRcd.proxySetting);

        values.put("accWebCnt", mSsidRcd.accWebCnt);
        values.put("accWebSucCnt", mSsidRcd.accWebSucCnt);
        values.put("firstConnInetFailDura", mSsidRcd.firstConnInetFailDura);
        values.put("firstConnInetFailCnt", mSsidRcd.firstConnInetFailCnt);
        values.put("roamAccWebSucCnt", mSsidRcd.roamAccWebSucCnt);
        values.put("reDHCPAccWebSuccCnt", mSsidRcd.reDhcpAccWebSuccCnt);
        values.put("noUserProcRunCnt", mSsidRcd.noUserProcRunCnt);
        values.put("accWebFailPortal", mSsidRcd.accWebFailPortal);
        values.put("accWebRoamFailPortal", mSsidRcd.accWebRoamFailPortal);
        values.put("accWebReDHCPFailPortal", mSsidRcd.accWebReDhcpFailPortal);
        values.put("ABSAssocCnt", mSsidRcd.absAssocCnt);
        values.put("ABSAssocFailCnt", mSsidRcd.absAssocFailCnt);
        values.put("ABSMimoDura", mSsidRcd.absMimoDura);
        values.put("ABSSisoDura", mSsidRcd.absSisoDura);
        values.put("ABSMimoScreenOnDura", mSsidRcd.absMimoScreenOnDura);
        values.put("ABSSisoScreenOnDura", mSsidRcd.absSisoScreenOnDura);
        // Data-stall statistics: DsStat counters and latency levels DsDelayL1..DsDelayL6 and
        // DsRTTL1..DsRTTL5, six delay buckets and five RTT buckets.
        values.put("DsStatRTT", mSsidRcd.dsStatRtt);
        values.put("DsStatWebDelay", mSsidRcd.dsStatWebDelay);
        values.put("DsStatSuccNum", mSsidRcd.dsStatSuccNum);
        values.put("DsStatFailNum", mSsidRcd.dsStatFailNum);
        values.put("DsStatNoAckNum", mSsidRcd.dsStatNoAckNum);
        values.put("DsStatTotalNum", mSsidRcd.dsStatTotalNum);
        values.put("DsStatTcpTotalNum", mSsidRcd.dsStatTcpTotalNum);
        values.put("DsDelayL1", mSsidRcd.dsDelayL1);
        values.put("DsDelayL2", mSsidRcd.dsDelayL2);
        values.put("DsDelayL3", mSsidRcd.dsDelayL3);
        values.put("DsDelayL4", mSsidRcd.dsDelayL4);
        values.put("DsDelayL5", mSsidRcd.dsDelayL5);
        values.put("DsDelayL6", mSsidRcd.dsDelayL6);

        values.put("DsRTTL1", mSsidRcd.dsRttL1);
        values.put("DsRTTL2", mSsidRcd.dsRttL2);
        values.put("DsRTTL3", mSsidRcd.dsRttL3);
        values.put("DsRTTL4", mSsidRcd.dsRttL4);
        values.put("DsRTTL5", mSsidRcd.dsRttL5);

        values.put("Maxspeed", mSsidRcd.maxSpeed);
        values.put("staticIpConflictedScSucCnt", mSsidRcd.staticIpConflictedScSucCnt);
        values.put("userEnableStaticIpCnt", mSsidRcd.userEnableStaticIpCnt);
        values.put("routerUnreachableCnt", mSsidRcd.routerUnreachableCnt);
        values.put("routerDisplayNoInternetCnt", mSsidRcd.routerDisplayNoInternetCnt);
        values.put("invalidIpScAbnormalCnt", mSsidRcd.invalidIpScAbnormalCnt);
        values.put("invalidIpScSuccCnt", mSsidRcd.invalidIpScSuccCnt);

        // DNS counters and delay buckets DnsDelayL1..DnsDelayL6. The four fail-reason values go
        // through the record's getters rather than its fields.
        values.put("DnsCount", mSsidRcd.dnsCount);
        values.put("DnsTotaldelay", mSsidRcd.dnsTotaldelay);
        values.put("DnsIpv6TimeOut", mSsidRcd.dnsIpv6TimeOut);
        values.put("DnsFailCount", mSsidRcd.dnsFailCount);
        values.put("DnsFailReason4", mSsidRcd.getDnsFailReason4());
        values.put("DnsFailReason7", mSsidRcd.getDnsFailReason7());
        values.put("DnsFailReason255", mSsidRcd.getDnsFailReason255());
        values.put("DnsFailReasonOther", mSsidRcd.getDnsFailReasonOther());
        values.put("DnsDelayL1", mSsidRcd.dnsDelayL1);
        values.put("DnsDelayL2", mSsidRcd.dnsDelayL2);
        values.put("DnsDelayL3", mSsidRcd.dnsDelayL3);
        values.put("DnsDelayL4", mSsidRcd.dnsDelayL4);
        values.put("DnsDelayL5", mSsidRcd.dnsDelayL5);
        values.put("DnsDelayL6", mSsidRcd.dnsDelayL6);

        // MSS counters, router model and MIMO duration, followed by private-DNS counters.
        // PrivateDns stores the privateDnsStr text value.
        values.put("MssSuccCnt", mSsidRcd.mssSuccCnt);
        values.put("MssFailCnt", mSsidRcd.mssFailCnt);
        values.put("MssReasonCode", mSsidRcd.mssReasonCode);
        values.put("routerModel", mSsidRcd.routerModel);
        values.put("mimoDura", mSsidRcd.mimoDura);
        values.put("PrivateDnsCount", mSsidRcd.privateDnsCount);
        values.put("PrivateDnsTotaldelay", mSsidRcd.privateDnsTotaldelay);
        values.put("PrivateDnsFailCount", mSsidRcd.privateDnsFailCount);
        values.put("DnsDelayOverThresholdCnt", mSsidRcd.dnsDelayOverThresholdCnt);
        values.put("PrivDnsDisableCnt", mSsidRcd.privDnsDisableCnt);
        values.put("PrivateDns", mSsidRcd.privateDnsStr);

        // The six roam trigger counts come from roamReasons at indices 0..5, in the order given by
        // the IDX_ROAM_REASON constants.
        values.put("rssiTrigCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_RSSI]);
        values.put("appTrigCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_APP]);
        values.put("btTrigCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_BT]);
        values.put("Trig11vCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_11V]);
        values.put("m2sTrigCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_M2S]);
        values.put("OtherTrigCnt", mSsidRcd.roamReasons[IDX_ROAM_REASON_OTHER]);

        // Roam failure counts come from roamFailedReasons at indices 1..4; slot 0 is not stored.
        values.put("scanFailCnt", mSsidRcd.roamFailedReasons[IDX_ROAM_FAIL_SCAN]);
        values.put("handshakeFailCnt", mSsidRcd.roamFailedReasons[IDX_ROAM_FAIL_HANDSHAKE]);
        values.put("noRespFailCnt", mSsidRcd.roamFailedReasons[IDX_ROAM_FAIL_NORESP]);
        values.put("timeoutFailCnt", mSsidRcd.roamFailedReasons[IDX_ROAM_FAIL_TIMEOUT]);

        // Roam attempt and success counts, split between 11r and non-11r roams.
        values.put("RoamNon11rCnt", mSsidRcd.roamNot11RCount);
        values.put("RoamNon11rSuccCnt", mSsidRcd.roamNot11RSuccCount);
        values.put("Roam11rCnt", mSsidRcd.roam11RCount);
        values.put("Roam11rSuccCnt", mSsidRcd.roam11RSuccCount);

        // Roam durations. The query reads these six columns back with getLong, so long values keep
        // their full width.
        values.put("ScanNon11kDura", mSsidRcd.not11KScaningTime);
        values.put("Scan11kDura", mSsidRcd.roam11kScaningTime);
        values.put("ConnNon11rDura", mSsidRcd.not11RConnTime);
        values.put("Conn11rAirDura", mSsidRcd.roam11rAirConnTime);
        values.put("Conn11rDsDura", mSsidRcd.roam11rDsConnTime);
        values.put("TotalRoamDura", mSsidRcd.roamTotalTime);

        // Random-MAC counters. The first two column names come from shared constants; the other
        // three are literals, which must be spelled the same way in the query.
        values.put(RANDOM_MAC_MATCH_SSID_COUNT, mSsidRcd.radomMacMatchSsidCnt);
        values.put(RANDOM_MAC_MATCH_BSSID_COUNT, mSsidRcd.radomMacMatchBssidCnt);
        values.put("RadomMacConnectSuccCnt", mSsidRcd.radomMacConnectSuccCnt);
        values.put("RadomMacStartSelfCureCnt",
                mSsidRcd.radomMacStartSelfCureCnt);
        values.put("RadomMacSelfCureSuccCnt",
                mSsidRcd.radomMacSelfCureSuccCnt);
        // Coexistence counters read through getters and restored through the matching setters in
        // the query.
        values.put(
                "Wpa2Wpa3CoexCnt", mSsidRcd.getWpa2Wpa3CoexCnt());
        values.put(
                "OweOpenCoexCnt", mSsidRcd.getOweOpenCoexCnt());
        values.put(
                "EapEapEnterpriseCoexCnt",
                mSsidRcd.getEapEapEnterpriseCoexCnt());
        // Writes stNon11kLvl0..stNon11kLvl4 from scanTimeLvlCntNon11k[0..4]. Locale.ENGLISH keeps
        // the formatted digits ASCII, so the column names do not change with the device locale.
        for (int level = IDX_SCAN_TIME_LEVEL0; level <= IDX_SCAN_TIME_LEVEL4;
                level++) {
            values.put(String.format(Locale.ENGLISH,
                    "stNon11kLvl%d", level),
                    mSsidRcd.scanTimeLvlCntNon11k[level]);
        }
        // Same five-level scheme for the 11k scan-time histogram: st11kLvl0..st11kLvl4.
        for (int level = IDX_SCAN_TIME_LEVEL0; level <= IDX_SCAN_TIME_LEVEL4;
                level++) {
            values.put(String.format(Locale.ENGLISH,
                    "st11kLvl%d", level),
                    mSsidRcd.scanTimeLvlCnt11k[level]);
        }
        // Writes ctNon11rLvl0..ctNon11rLvl5, six buckets, using the connection-time bounds rather
        // than the scan-time ones.
        for (int level = IDX_CONN_TIME_LEVEL0; level <= IDX_CONN_TIME_LEVEL5;
                level++) {
            values.put(String.format(Locale.ENGLISH,
                    "ctNon11rLvl%d",
                    level), mSsidRcd.connTimeLvlCntNon11r[level]);
        }
        // Writes ct11rAirLvl0..ct11rAirLvl5 from connTimeLvlCnt11rAir.
        for (int level = IDX_CONN_TIME_LEVEL0; level <= IDX_CONN_TIME_LEVEL5;
                level++) {
            values.put(String.format(Locale.ENGLISH,
                    "ct11rAirLvl%d",
                    level), mSsidRcd.connTimeLvlCnt11rAir[level]);
        }
        // Writes ct11rDsLvl0..ct11rDsLvl5 from connTimeLvlCnt11rDs.
        for (int level = IDX_CONN_TIME_LEVEL0; level <= IDX_CONN_TIME_LEVEL5;
                level++) {
            values.put(String.format(Locale.ENGLISH,
                    "ct11rDsLvl%d",
                    level), mSsidRcd.connTimeLvlCnt11rDs[level]);
        }
        // One pass writes three columns per RSSI level. For level 3, for example, it writes
        // RssiLvl3, RssiDura3 and RssiRangeDura3 from index 3 of each array, 30 columns in all.
        for (int level = 0; level < RSSI_LEV_CNT; level++) {
            values.put(String.format(Locale.ENGLISH,
                    "RssiLvl%d", level),
                    mSsidRcd.rssiLvl[level]);
            values.put(String.format(Locale.ENGLISH,
                    "RssiDura%d", level),
                    mSsidRcd.rssiDura[level]);
            values.put(String.format(Locale.ENGLISH,
                    "RssiRangeDura%d", level),
                    mSsidRcd.rssiRangeDura[level]);
        }
        // DC columns are added only when the nested record is present. When it is absent the keys
        // are missing from the values, so an update leaves those columns as they were and an
        // insert gets the columns' defaults.
        final WifiDcStatisticsRecord wifiDcRecord = mSsidRcd.wifiDcStatisticsRecord;
        if (wifiDcRecord != null) {
            values.put("DcConnectTotalCnt",
                    wifiDcRecord.dcConnectTotalCount);
            values.put("DcConnectSuccCnt",
                    wifiDcRecord.dcConnectSuccCount);
            values.put("DcHiGetCfgFailCnt",
                    wifiDcRecord.dcGetConfigFailCount);
            values.put("DcHiConnectFailCnt",
                    wifiDcRecord.dcHilinkConnectFailCount);
            values.put("DcP2pConnectFailCnt",
                    wifiDcRecord.dcP2pConnectFailCount);
            values.put("DcConnectWifiDisCnt",
                    wifiDcRecord.dcConnectWifiDisconnCount);
            values.put("DcAbnormalDisCnt",
                    wifiDcRecord.dcAbnormalDisconnectCount);
            values.put("DcP2pConnectDura",
                    wifiDcRecord.dcP2pConnectDura);
            values.put("DcConnectDura",
                    wifiDcRecord.dcConnectDura);
        }
        // Appends the ML columns into the same values object, again only when the nested ML record
        // exists.
        getMlStatisticsContentValues(mSsidRcd, values);
        // The IPv6 HTTP values live in a Bundle rather than in fields. When getIpv6Http returns
        // null, none of those columns are touched.
        Bundle record = mSsidRcd.getIpv6Http();
        if (record != null) {
            // Each E909009125 constant's name() serves as both the Bundle key and the column name,
            // so the enum's constants must match the table's columns exactly. Bundle.getInt
            // returns 0 for a key that is absent, so every constant gets a value.
            for (WifiDftConst.E909009125 info : WifiDftConst.E909009125.values()) {
                values.put(info.name(), record.getInt(info.name()));
            }
        }
        return values;
    }

    /**
     * Adds the ML counters to the caller's ContentValues in place. When the record has no ML
     * statistics it adds nothing, so an update keeps the stored ML values. The nine connection
     * columns and fourteen failure-reason columns here are read back by queryMlStatisticsRecord
     * and queryMlConnecFailCount, split the same way.
     */
    private void getMlStatisticsContentValues(WifiDftSSIDStatisticsRecord mSsidRcd,
                                              ContentValues mlStatisticsContentValues) {
        NcLog.I(TAG, "getMlStatisticsContentValues");
        WifiMlStatisticsRecord mlStatisticsRecord = mSsidRcd.getWifiMlStatisticsRecord();
        if (mlStatisticsRecord != null) {
            mlStatisticsContentValues.put("MlConnectTotalCnt",
                mlStatisticsRecord.mlConnectTotalCnt);
            mlStatisticsContentValues.put("MlConnectSuccCnt",
                mlStatisticsRecord.mlConnectSuccCnt);
            mlStatisticsContentValues.put("MlHiGetCfgFailCnt",
                mlStatisticsRecord.mlHilinkGetCfgFailCnt);
            mlStatisticsContentValues.put("MlHiConnectFailCnt",
                mlStatisticsRecord.mlHilinkConnectFailCnt);
            mlStatisticsContentValues.put("MlWifi2ConnectFailCnt",
                mlStatisticsRecord.mlWifi2ConnectFailCnt);
            mlStatisticsContentValues.put("MlWifiAbnormalDisCnt",
                mlStatisticsRecord.mlWifiAbnormalDisCnt);
            mlStatisticsContentValues.put("MlWifi2AbnormalDisCnt",
                mlStatisticsRecord.mlWifi2AbnormalDisCnt);
            mlStatisticsContentValues.put("MlWifi2ConnectDura",
                mlStatisticsRecord.mlWifi2ConnectDura);
            mlStatisticsContentValues.put("MlConnectDura",
                mlStatisticsRecord.mlConnectDura);
            mlStatisticsContentValues.put("MlConnectFailHilinkGatewayCnt",
                mlStatisticsRecord.mlConnectFailHilinkGatewayCnt);
            mlStatisticsContentValues.put("MlConnectFailHilinkOccupiedCnt",
                mlStatisticsRecord.mlConnectFailHilinkOccupiedCnt);
            mlStatisticsContentValues.put("MlConnectFailP2pCnt",
                mlStatisticsRecord.mlConnectFailP2pCnt);
            mlStatisticsContentValues.put("MlConnectFailMultipathCnt",
                mlStatisticsRecord.mlConnectFailMultipathCnt);
            mlStatisticsContentValues.put("MlConnectFailCellularCnt",
                mlStatisticsRecord.mlConnectFailCellularCnt);
            mlStatisticsContentValues.put("MlConnectFailWifi2Cnt",
                mlStatisticsRecord.mlConnectFailWifi2Cnt);
            mlStatisticsContentValues.put("MlConnectFailSelfcureCnt",
                mlStatisticsRecord.mlConnectFailSelfcureCnt);
            mlStatisticsContentValues.put("MlConnectFailWifiProSwitchCnt",
                mlStatisticsRecord.mlConnectFailWifiProSwitchCnt);
            mlStatisticsContentValues.put("MlConnectFailLowBatteryCnt",
                mlStatisticsRecord.mlConnectFailLowBatteryCnt);
            mlStatisticsContentValues.put("MlConnectFailPowerSaveCnt",
                mlStatisticsRecord.mlConnectFailPowerSaveCnt);
            mlStatisticsContentValues.put("MlConnectFailOverThermalCnt",
                mlStatisticsRecord.mlConnectFailOverThermalCnt);
            mlStatisticsContentValues.put("MlConnectFailHiBindFailCnt",
                mlStatisticsRecord.mlConnectFailHiBindFailCnt);
            mlStatisticsContentValues.put("MlConnectFailHiDiscFailCnt",
                mlStatisticsRecord.mlConnectFailHiDiscFailCnt);
            mlStatisticsContentValues.put("MlConnectFailHiDiscErrCnt",
                mlStatisticsRecord.mlConnectFailHiDiscErrCnt);
        }
    }

    /**
     * Called only after addOrUpdateSSIDStatisticsRecord has counted at least one row with this
     * SSID. Every row whose APSsid equals it exactly is rewritten. Returns true whenever no
     * SQLException escapes.
     */
    private boolean updateSsidStatisticsRecord(WifiDftSSIDStatisticsRecord ssidRecord) {
        NcLog.I(TAG, "updateSsidStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getSsidStatContentValues(ssidRecord);
                try {
                    mDatabase.update(
                            "WifiSSIDStatistics",
                            values, "APSsid = ?",
                            new String[] {ssidRecord.apSsid });
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "updateSsidStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "updateSsidStatisticsRecord error.");
            }
            return false;
        }
    }

    /**
     * Inserts a new row for an SSID that the count found no row for. The ContentValues are built
     * while holding the lock.
     */
    private boolean insertSsidStatisticsRecord(WifiDftSSIDStatisticsRecord ssidRecord) {
        NcLog.I(TAG, "insertSsidStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getSsidStatContentValues(ssidRecord);
                try {
                    mDatabase.insert(
                            "WifiSSIDStatistics",
                            null, values);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "insertSsidStatisticsRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "insertSsidStatisticsRecord error.");
            }
            return false;
        }
    }

    /**
     * Maps a per-app record to a StatusChangedByAPK row keyed by ApkName. dscpCnt is read at
     * indices 0..3, so the array needs at least four entries. Several column names use lowercase
     * forms (closewifiCnt, triggerscanCnt) that the query reads back verbatim.
     */
    private ContentValues getApkActionContentValues(WifiDftAPKActionRecord apkRecord) {
        ContentValues values = new ContentValues();
        values.put("ApkName", apkRecord.apkName);
        values.put("APSsid", apkRecord.apSsid);
        values.put("ApkAction", apkRecord.apkAction);
        values.put("ApkChangeCnt", apkRecord.apkChangeCnt);

        values.put("closewifiCnt", apkRecord.closeWifiCnt);
        values.put("openwifiCnt", apkRecord.openWifiCnt);
        values.put("reconnectCnt", apkRecord.reconnectCnt);
        values.put("reassocCnt", apkRecord.reassocCnt);
        values.put("disconnectCnt", apkRecord.disconnectCnt);
        values.put("triggerscanCnt", apkRecord.triggerScanCnt);
        values.put("wifiScanModeCnt", apkRecord.wifiScanModeCnt);
        values.put("disableNetworkCnt", apkRecord.disableNetworkCnt);
        values.put("foreGroundScanCnt", apkRecord.foreGroundScanCnt);
        values.put("totalScanCnt", apkRecord.totalScanCnt);

        values.put("screenOnScanCnt", apkRecord.screenOnScanCnt);
        values.put("scanFreqL1Cnt", apkRecord.scanFreqL1Cnt);
        values.put("scanFreqL2Cnt", apkRecord.scanFreqL2Cnt);
        values.put("scanFreqL3Cnt", apkRecord.scanFreqL3Cnt);
        values.put("connDura", apkRecord.connDura);
        values.put("openDura", apkRecord.openDura);
        values.put("closeScanCnt", apkRecord.closeScanCnt);
        values.put("scanGap", apkRecord.scanGap);

        // The four DSCP counters are stored as separate columns dscpcnt0..dscpcnt3 rather than as
        // one array.
        values.put("dscpcnt0", apkRecord.dscpCnt[0]);
        values.put("dscpcnt1", apkRecord.dscpCnt[1]);
        values.put("dscpcnt2", apkRecord.dscpCnt[2]);
        values.put("dscpcnt3", apkRecord.dscpCnt[3]);

        // Column names here differ from the field names (addSuggestion holds addSuggest,
        // removeSuggestion holds removeSuggest). queryAllApkActionRcd maps them back the same way.
        values.put("addSuggestion", apkRecord.addSuggest);
        values.put("removeSuggestion", apkRecord.removeSuggest);
        values.put("acquireWifiLock", apkRecord.acquireWifiLock);
        values.put("releaseWifiLock", apkRecord.releaseWifiLock);
        values.put("setHideAp", apkRecord.setHideAp);
        values.put("setP2pDeviceName", apkRecord.setP2pDeviceName);
        values.put("setP2pChList", apkRecord.setP2pChList);
        return values;
    }

    /**
     * Called from addOrUpdateAPKActionRecord after a LIKE count on the same name found at least
     * one row. It rewrites every row that the name matches as a LIKE pattern.
     */
    private boolean updateApkActionRecord(WifiDftAPKActionRecord apkRecord) {
        NcLog.I(TAG, "updateApkActionRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getApkActionContentValues(apkRecord);
                try {
                    mDatabase.update(
                            "StatusChangedByAPK",
                            values, "ApkName like ?",
                            new String[] {apkRecord.apkName });
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "updateApkActionRecord Exception");
                }
            } else {
                NcLog.E(TAG,
                        "updateApkActionRecord error.");
            }
            return false;
        }
    }

    /**
     * Inserts a new per-app row. It is reached when the LIKE count for the name was zero.
     */
    private boolean insertApkActionRecord(WifiDftAPKActionRecord apkRecord) {
        NcLog.I(TAG, "insertApkActionRecord enter");

        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                ContentValues values = getApkActionContentValues(apkRecord);
                try {
                    mDatabase.insert(
                            "StatusChangedByAPK",
                            null, values);
                    return true;
                } catch (SQLException e) {
                    NcLog.E(TAG,
                            "insertApkActionRecord SQLException");
                }
            } else {
                NcLog.E(TAG,
                        "insertApkActionRecord error.");
            }
            return false;
        }
    }

    /**
     * Decides between insert and update by counting the whole table. For example, on an empty
     * table the first call inserts the row with _id 1, and every later call counts 1 and updates
     * that row. A null item or an unavailable database returns false without touching the table.
     */
    public boolean addOrUpdateStatisticsRecord(WifiDftStatisticsRecord item) {
        NcLog.I(TAG, "addOrUpdateStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen() && item != null) {
                long count = DatabaseUtils.queryNumEntries(mDatabase,
                        "WifiStatistics");
                if (count != 0) {
                    return updateStatisticsRecord(item);
                } else {
                    return insertStatisticsRecord(item);
                }
            }
            NcLog.E(TAG,
                    "addOrUpdateStatisticsRecord error.");
            return false;
        }
    }

    /**
     * Same count-then-write logic for the single-row WifiSunset table: zero rows means insert, any
     * other count means update of _id 1.
     */
    public boolean addOrUpdateSunsetRecord(WifiDftSunsetRecord item) {
        NcLog.I(TAG, "addOrUpdateSunsetRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen() && item != null) {
                long count = DatabaseUtils.queryNumEntries(mDatabase,
                        "WifiSunset");
                if (count != 0) {
                    return updateSunsetRecord(item);
                } else {
                    return insertSunsetRecord(item);
                }
            }
            NcLog.E(TAG, "addOrUpdateSunsetRecord error.");
            return false;
        }
    }

    /**
     * Keyed by SSID. A null apSsid is rejected because it is the match key for both the count and
     * the update. For example, if "Home" already has a row it is updated in place, while a
     * first-seen "Office" gets a new row.
     */
    public boolean addOrUpdateSSIDStatisticsRecord(WifiDftSSIDStatisticsRecord item) {
        NcLog.I(TAG, "addOrUpdateSSIDStatisticsRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen() && item != null) {
                if (item.apSsid == null) {
                    NcLog.E(TAG,
                            "addOrUpdateSSIDStatisticsRecord null error.");
                    return false;
                }

                // Counts only the rows for this SSID, using the same exact-match clause as
                // updateSsidStatisticsRecord, so the choice between update and insert agrees with
                // what the update would match.
                long count = DatabaseUtils.queryNumEntries(mDatabase,
                        "WifiSSIDStatistics",
                        "APSsid = ?", new String[] {item.apSsid });
                if (count != 0) {
                    return updateSsidStatisticsRecord(item);
                } else {
                    return insertSsidStatisticsRecord(item);
                }
            }
            NcLog.E(TAG,
                    "addOrUpdateSSIDStatisticsRecord error.");
            return false;
        }
    }

    /**
     * Keyed by app name. A null apkName returns false before any query, because the name is both
     * the LIKE pattern and the map key on read.
     */
    public boolean addOrUpdateAPKActionRecord(WifiDftAPKActionRecord item) {
        NcLog.I(TAG, "addOrUpdateAPKActionRecord enter");
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen() && item != null) {
                if (item.apkName == null) {
                    NcLog.E(TAG,
                            "addOrUpdateAPKActionRecord null error.");
                    return false;
                }

                // Uses the same LIKE clause as updateApkActionRecord, so a non-zero count here
                // means the update will match at least those rows.
                long count = DatabaseUtils.queryNumEntries(mDatabase,
                        "StatusChangedByAPK",
                        "ApkName like ?", new String[] {item.apkName });
                if (count != 0) {
                    return updateApkActionRecord(item);
                } else {
                    return insertApkActionRecord(item);
                }
            }
            NcLog.E(TAG,
                    "addOrUpdateAPKActionRecord error.");
            return false;
        }
    }

    /**
     * Loads every WifiSSIDStatistics row into a new record. The returned list is never null: it is
     * empty when the database is unavailable or the query fails. If an exception occurs partway
     * through, the records built before it stay in the list.
     */
    public List<WifiDftSSIDStatisticsRecord> queryAllSsidStatisticsRcd() {
        Log.d(TAG, "queryAllSsidStatisticsRcd enter");
        Cursor cursor = null;
        List<WifiDftSSIDStatisticsRecord> ssidRecords =
                new ArrayList<WifiDftSSIDStatisticsRecord>();
        synchronized (mDbLock) {
            if (mDatabase != null && mDatabase.isOpen()) {
                int count = 0;
                try {
                    // No ORDER BY clause, so the list follows SQLite's row order.
                    String sql = "SELECT * FROM WifiSSIDStatistics";
                    cursor = mDatabase.rawQuery(sql, null);
                    if (cursor == null) {
                        Log.e(TAG, "query database error.");
                        return ssidRecords;
                    }
                    // count only feeds the log line after the loop. It equals the number of rows
                    // turned into records.
                    while (cursor.moveToNext()) {
                        count++;
                        // The record is constructed from the APSsid column. Every other field is
                        // then overwritten from its column, so constructor defaults only survive
                        // where a column is not read here.
                        WifiDftSSIDStatisticsRecord ssidRecord =
                                new WifiDftSSIDStatisticsRecord(cursor
                                        .getString(cursor.getColumnIndex("APSsid")));
                        // Each value is looked up by column name on every row, so the order of
                        // columns in the table does not matter, only the names.
                        ssidRecord.abDisconnCnt = cursor.getInt(cursor
                                .getColumnIndex("abDisconnCnt"));
                        ssidRecord.absAssocCnt = cursor.getInt(cursor
                                .getColumnIndex("ABSAssocCnt"));
                        ssidRecord.absAssocFailCnt =
                                cursor.getInt(cursor.getColumnIndex("ABSAssocFailCnt"));
                        ssidRecord.absMimoDura =
                                cursor.getInt(cursor.getColumnIndex("ABSMimoDura"));
                        ssidRecord.absMimoScreenOnDura =
                                cursor.getInt(cursor.getColumnIndex("ABSMimoScreenOnDura"));
                        ssidRecord.absSisoDura =
                                cursor.getInt(cursor.getColumnIndex("ABSSisoDura"));
                        ssidRecord.absSisoScreenOnDura =
                                cursor.getInt(cursor.getColumnIndex("ABSSisoScreenOnDura"));
                        ssidRecord.accWebCnt = cursor.getInt(cursor
                                .getColumnIndex("accWebCnt"));
                        ssidRecord.accWebFailCnt = cursor.getInt(cursor
                                .getColumnIndex("accWebFailCnt"));
                        ssidRecord.accWebFailPortal =
                                cursor.getInt(cursor.getColumnIndex("accWebFailPortal"));
                        ssidRecord.accWebReDhcpFailPortal =
                                cursor.getInt(cursor.getColumnIndex("accWebReDHCPFailPortal"));
                        ssidRecord.accWebRoamFailPortal =
                                cursor.getInt(cursor.getColumnIndex("accWebRoamFailPortal"));
                        ssidRecord.accWebSlowCnt = cursor.getInt(cursor
                                .getColumnIndex("accWebSlowCnt"));
                        ssidRecord.accWebSucCnt = cursor.getInt(cursor
                                .getColumnIndex("accWebSucCnt"));
                        ssidRecord.appDisabledAbCnt =
                                cursor.getInt(cursor.getColumnIndex("appDisabledAbCnt"));
                        ssidRecord.appDisabledScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("appDisabledScSucCnt"));
                        // apVendorInfo, eap, keyMgmt, MAC and MACHASH are the text columns read
                        // with getString. The rest of this block uses getInt.
                        ssidRecord.apVendorInfo = cursor.getString(cursor
                                .getColumnIndex("apVendorInfo"));
                        ssidRecord.assocByAbsCnt = cursor.getInt(cursor
                                .getColumnIndex("assocByABSCnt"));
                        ssidRecord.assocCnt = cursor.getInt(cursor
                                .getColumnIndex("assocCnt"));
                        ssidRecord.assocDura = cursor.getInt(cursor
                                .getColumnIndex("assocDura"));
                        ssidRecord.assocRejAbCnt =
                                cursor.getInt(cursor.getColumnIndex("assocRejAbCnt"));
                        ssidRecord.assocRejFullCnt =
                                cursor.getInt(cursor.getColumnIndex("assocRejFullCnt"));
                        ssidRecord.assocRejScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("assocRejScSucCnt"));
                        ssidRecord.assocSucCnt = cursor.getInt(cursor
                                .getColumnIndex("assocSucCnt"));
                        ssidRecord.authCnt = cursor.getInt(cursor
                                .getColumnIndex("authCnt"));
                        ssidRecord.authDura = cursor.getInt(cursor
                                .getColumnIndex("authDura"));
                        ssidRecord.authFailAbCnt = cursor.getInt(cursor
                                .getColumnIndex("authFailAbCnt"));
                        ssidRecord.authFailScSucCnt = cursor.getInt(cursor
                                .getColumnIndex("authFailScSucCnt"));
                        ssidRecord.authSucCnt = cursor.getInt(cursor
                                .getColumnIndex("authSucCnt"));
                        ssidRecord.bandWidth = cursor.getInt(cursor
                                .getColumnIndex("bandWidth"));
                        ssidRecord.blackListAbCnt = cursor.getInt(cursor
                                .getColumnIndex("blackListAbCnt"));
                        ssidRecord.blackListScSucCnt = cursor.getInt(cursor
                                .getColumnIndex("blackListScSucCnt"));
                        ssidRecord.connectedCnt = cursor.getInt(cursor
                                .getColumnIndex("connectedCnt"));
                        ssidRecord.connectedDura = cursor.getInt(cursor
                                .getColumnIndex("connectedDura"));
                        ssidRecord.connectingDura = cursor.getInt(cursor
                                .getColumnIndex("connectingDura"));
                        ssidRecord.connectTotalCnt = cursor.getInt(cursor
                                .getColumnIndex("connectTotalCnt"));
                        ssidRecord.dhcpDura = cursor.getInt(cursor
                                .getColumnIndex("dhcpDura"));
                        ssidRecord.dhcpFailAbCnt = cursor.getInt(cursor
                                .getColumnIndex("dhcpFailAbCnt"));
                        ssidRecord.dhcpFailScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("dhcpFailScSucCnt"));
                        ssidRecord.dhcpFailStaticScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("dhcpFailStaticScSucCnt"));
                        ssidRecord.dhcpRenewCnt = cursor.getInt(cursor
                                .getColumnIndex("dhcpRenewCnt"));
                        ssidRecord.dhcpRenewDura = cursor.getInt(cursor
                                .getColumnIndex("dhcpRenewDura"));
                        ssidRecord.dhcpRenewSucCnt =
                                cursor.getInt(cursor.getColumnIndex("dhcpRenewSucCnt"));
                        ssidRecord.dhcpStaticSucCnt =
                                cursor.getInt(cursor.getColumnIndex("dhcpStaticSucCnt"));
                        ssidRecord.dhcpSucCnt = cursor.getInt(cursor
                                .getColumnIndex("dhcpSucCnt"));
                        ssidRecord.disconnCnt = cursor.getInt(cursor
                                .getColumnIndex("disconnCnt"));
                        ssidRecord.dnsAbnormalCnt =
                                cursor.getInt(cursor.getColumnIndex("dnsAbnormalCnt"));
                        ssidRecord.dnsResetScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("dnsResetScSucCnt"));
                        ssidRecord.dnsScSucCnt = cursor.getInt(cursor
                                .getColumnIndex("dnsScSucCnt"));
                        ssidRecord.eap = cursor.getString(cursor.getColumnIndex("eap"));
                        ssidRecord.firstConnInetFailCnt =
                                cursor.getInt(cursor.getColumnIndex("firstConnInetFailCnt"));
                        ssidRecord.firstConnInetFailDura =
                                cursor.getInt(cursor.getColumnIndex("firstConnInetFailDura"));
                        ssidRecord.frequency = cursor.getInt(cursor
                                .getColumnIndex("frequency"));
                        ssidRecord.gatewayAbCnt = cursor.getInt(cursor
                                .getColumnIndex("gatewayAbCnt"));
                        ssidRecord.goodReConnCnt = cursor.getInt(cursor
                                .getColumnIndex("goodReConnCnt"));
                        ssidRecord.goodReConnSucCnt =
                                cursor.getInt(cursor.getColumnIndex("goodReConnSucCnt"));
                        ssidRecord.gwIpCnt = cursor.getInt(cursor
                                .getColumnIndex("gwIpCnt"));
                        ssidRecord.gwMacCnt = cursor.getInt(cursor
                                .getColumnIndex("gwMacCnt"));
                        ssidRecord.gwResetScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("gwResetScSucCnt"));
                        ssidRecord.ipAutoCnt = cursor.getInt(cursor
                                .getColumnIndex("ipAutoCnt"));
                        ssidRecord.ipDhcpCnt = cursor.getInt(cursor
                                .getColumnIndex("ipDhcpCnt"));
                        ssidRecord.ipStaticCnt = cursor.getInt(cursor
                                .getColumnIndex("ipStaticCnt"));
                        // The isMobleAP column fills the mobleAP field, the reverse of the mapping
                        // in getSsidStatContentValues.
                        ssidRecord.mobleAP = cursor.getInt(cursor
                                .getColumnIndex("isMobleAP"));
                        ssidRecord.keyMgmt = cursor.getString(cursor
                                .getColumnIndex("keyMgmt"));
                        ssidRecord.linkSpeed = cursor.getInt(cursor
                                .getColumnIndex("linkspeed"));
                        ssidRecord.mac = cursor.getString(cursor
                                .getColumnIndex("MAC"));
                        ssidRecord.macHash = cursor.getString(cursor
                                .getColumnIndex("MACHASH"));
                        ssidRecord.noUserProcRunCnt =
                                cursor.getInt(cursor.getColumnIndex("noUserProcRunCnt"));
                        ssidRecord.onSceenConnSucDura =
                                cursor.getInt(cursor.getColumnIndex("OnSceenConnSucDura"));
                        ssidRecord.onSceenReConnCnt =
                                cursor.getInt(cursor.getColumnIndex("OnSceenReConnCnt"));
                        ssidRecord.onScreenAbDisconnCnt =
                                cursor.getInt(cursor.getColumnIndex("OnScreenAbDisconnCnt"));
                        ssidRecord.onScreenConnCnt =
                                cursor.getInt(cursor.getColumnIndex("OnScreenConnCnt"));
                        ssidRecord.onScreenConnSucCnt =
                                cursor.getInt(cursor.getColumnIndex("OnScreenConnSucCnt"));
                        ssidRecord.onScreenDisconnCnt =
                                cursor.getInt(cursor.getColumnIndex("OnScreenDisconnCnt"));
                        ssidRecord.proxySetting = cursor.getInt(cursor
                                .getColumnIndex("proxySetting"));
                        ssidRecord.publicEssCnt = cursor.getInt(cursor
                                .getColumnIndex("publicEssCnt"));
                        ssidRecord.reassocScConnFailCnt =
                                cursor.getInt(cursor.getColumnIndex("reassocScConnFailCnt"));
                        ssidRecord.reassScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("reassScSucCnt"));
                        ssidRecord.reDhcpAccWebSuccCnt =
                                cursor.getInt(cursor.getColumnIndex("reDHCPAccWebSuccCnt"));
                        ssidRecord.reDhcpScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("reDhcpScSucCnt"));
                        ssidRecord.rekeyCnt = cursor.getInt(cursor
                                .getColumnIndex("rekeyCnt"));
                        ssidRecord.rekeyDura = cursor.getInt(cursor
                                .getColumnIndex("rekeyDura"));
                        ssidRecord.rekeySucCnt = cursor.getInt(cursor
                                .getColumnIndex("rekeySucCnt"));
                        ssidRecord.resetScConnFailCnt =
                                cursor.getInt(cursor.getColumnIndex("resetScConnFailCnt"));
                        ssidRecord.resetScSuccCnt =
                                cursor.getInt(cursor.getColumnIndex("resetScSuccCnt"));
                        ssidRecord.roamAccWebSucCnt =
                                cursor.getInt(cursor.getColumnIndex("roamAccWebSucCnt"));
                        ssidRecord.roamCnt = cursor.getInt(cursor
                                .getColumnIndex("roamCnt"));
                        ssidRecord.roamDura = cursor.getInt(cursor
                                .getColumnIndex("roamDura"));
                        ssidRecord.roamingAbCnt = cursor.getInt(cursor
                                .getColumnIndex("roamingAbCnt"));
                        ssidRecord.roamingResetScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("roamingResetScSucCnt"));
                        ssidRecord.roamSucCnt = cursor.getInt(cursor
                                .getColumnIndex("roamSucCnt"));
                        ssidRecord.rssi = cursor.getInt(cursor
                                .getColumnIndex("RSSI"));
                        ssidRecord.rssiAvg = cursor.getInt(cursor
                                .getColumnIndex("rssiAvg"));
                        ssidRecord.staticIpScSucCnt =
                                cursor.getInt(cursor.getColumnIndex("staticIpScSucCnt"));
                        ssidRecord.tcpRxAbCnt = cursor.getInt(cursor
                                .getColumnIndex("tcpRxAbCnt"));
                        ssidRecord.weakReConnCnt = cursor.getInt(cursor
                                .getColumnIndex("weakReConnCnt"));
                        ssidRecord.weakReConnSucCnt =
                                cursor.getInt(cursor.getColumnIndex("weakReConnSucCnt"));
                        ssidRecord.webFailDura = cursor.getInt(cursor
                                .getColumnIndex("webFailDura"));
                        ssidRecord.webSlowDura = cursor.getInt(cursor
                                .getColumnIndex("webSlowDura"));

                        // Data-stall delay and RTT buckets, read back into the same six delay
                        // fields and five RTT fields that the writer stores.
                        ssidRecord.dsDelayL1 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL1"));
                        ssidRecord.dsDelayL2 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL2"));
                        ssidRecord.dsDelayL3 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL3"));
                        ssidRecord.dsDelayL4 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL4"));
                        ssidRecord.dsDelayL5 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL5"));
                        ssidRecord.dsDelayL6 = cursor.getInt(cursor
                                .getColumnIndex("DsDelayL6"));

                        ssidRecord.dsRttL1 = cursor.getInt(cursor
                                .getColumnIndex("DsRTTL1"));
                        ssidRecord.dsRttL2 = cursor.getInt(cursor
                                .getColumnIndex("DsRTTL2"));
                        ssidRecord.dsRttL3 = cursor.getInt(cursor
                                .getColumnIndex("DsRTTL3"));
                        ssidRecord.dsRttL4 = cursor.getInt(cursor
                                .getColumnIndex("DsRTTL4"));
                        ssidRecord.dsRttL5 = cursor.getInt(cursor
                                .getColumnIndex("DsRTTL5"));

                        ssidRecord.dsStatFailNum = cursor.getInt(cursor
                                .getColumnIndex("DsStatFailNum"));
                        ssidRecord.dsStatNoAckNum = cursor.getInt(cursor
                                .getColumnIndex("DsStatNoAckNum"));
                        ssidRecord.dsStatRtt = cursor.getInt(cursor
                                .getColumnIndex("DsStatRTT"));
                        ssidRecord.dsStatSuccNum = cursor.getInt(cursor
                                .getColumnIndex("DsStatSuccNum"));
                        ssidRecord.dsStatTcpTotalNum =
                                cursor.getInt(cursor.getColumnIndex("DsStatTcpTotalNum"));
                        ssidRecord.dsStatTotalNum = cursor.getInt(cursor
                                .getColumnIndex("DsStatTotalNum"));
                        ssidRecord.dsStatWebDelay = cursor.getInt(cursor
                                .getColumnIndex("DsStatWebDelay"));

                        ssidRecord.maxSpeed = cursor.getInt(cursor
                                .getColumnIndex("Maxspeed"));
                        ssidRecord.userEnableStaticIpCnt = cursor.getInt(cursor
                                .getColumnIndex("userEnableStaticIpCnt"));
                        ssidRecord.staticIpConflictedScSucCnt = cursor.getInt(cursor
                                .getColumnIndex("staticIpConflictedScSucCnt"));
                        ssidRecord.routerUnreachableCnt = cursor.getInt(cursor
                                .getColumnIndex("routerUnreachableCnt"));
                        ssidRecord.routerDisplayNoInternetCnt = cursor.getInt(cursor
                                .getColumnIndex("routerDisplayNoInternetCnt"));
                        ssidRecord.invalidIpScAbnormalCnt = cursor.getInt(cursor
                                .getColumnIndex("invalidIpScAbnormalCnt"));
                        ssidRecord.invalidIpScSuccCnt = cursor.getInt(cursor
                                .getColumnIndex("invalidIpScSuccCnt"));

                        // DNS counters. The four fail-reason values below go through setters,
                        // mirroring the getters used when writing.
                        ssidRecord.dnsCount = cursor.getInt(cursor
                                .getColumnIndex("DnsCount"));
                        ssidRecord.dnsTotaldelay = cursor.getInt(cursor
                                .getColumnIndex("DnsTotaldelay"));
                        ssidRecord.dnsIpv6TimeOut = cursor.getInt(cursor
                                .getColumnIndex("DnsIpv6TimeOut"));
                        ssidRecord.dnsFailCount = cursor.getInt(cursor
                                .getColumnIndex("DnsFailCount"));
                        ssidRecord.setDnsFailReason4(cursor.getInt(cursor
                                .getColumnIndex("DnsFailReason4")));
                        ssidRecord.setDnsFailReason7(cursor.getInt(cursor
                                .getColumnIndex("DnsFailReason7")));
                        ssidRecord.setDnsFailReason255(cursor.getInt(cursor
                                .getColumnIndex("DnsFailReason255")));
                        ssidRecord.setDnsFailReasonOther(cursor.getInt(cursor
                                .getColumnIndex("DnsFailReasonOther")));

                        ssidRecord.dnsDelayL1 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL1"));
                        ssidRecord.dnsDelayL2 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL2"));
                        ssidRecord.dnsDelayL3 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL3"));
                        ssidRecord.dnsDelayL4 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL4"));
                        ssidRecord.dnsDelayL5 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL5"));
                        ssidRecord.dnsDelayL6 = cursor.getInt(cursor
                                .getColumnIndex("DnsDelayL6"));

                        // MSS and MIMO values, the same columns written near the end of the DNS
                        // block in getSsidStatContentValues.
                        ssidRecord.mssSuccCnt = cursor.getInt(cursor
                                .getColumnIndex("MssSuccCnt"));
                        ssidRecord.mssFailCnt = cursor.getInt(cursor
                                .getColumnIndex("MssFailCnt"));
                        ssidRecord.mssReasonCode = cursor.getInt(cursor
                                .getColumnIndex("MssReasonCode"));
                        ssidRecord.mimoDura = cursor.getInt(cursor
                                .getColumnIndex("mimoDura"));

                        // Per-link-speed traffic for six slots, 0 through 5, each with four
                        // columns (lnkSpdRxPkt, lnkSpdRxByte, lnkSpdTxPkt, lnkSpdTxByte). rxPkt,
                        // rxByte, txPkt and txByte therefore need at least six entries each.
                        ssidRecord.rxPkt[0] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt0"));
                        ssidRecord.rxByte[0] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte0"));
                        ssidRecord.txPkt[0] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt0"));
                        ssidRecord.txByte[0] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte0"));
                        ssidRecord.rxPkt[1] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt1"));
                        ssidRecord.rxByte[1] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte1"));
                        ssidRecord.txPkt[1] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt1"));
                        ssidRecord.txByte[1] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte1"));
                        ssidRecord.rxPkt[2] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt2"));
                        ssidRecord.rxByte[2] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte2"));
                        ssidRecord.txPkt[2] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt2"));
                        ssidRecord.txByte[2] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte2"));
                        ssidRecord.rxPkt[3] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt3"));
                        ssidRecord.rxByte[3] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte3"));
                        ssidRecord.txPkt[3] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt3"));
                        ssidRecord.txByte[3] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte3"));
                        ssidRecord.rxPkt[4] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt4"));
                        ssidRecord.rxByte[4] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte4"));
                        ssidRecord.txPkt[4] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt4"));
                        ssidRecord.txByte[4] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte4"));
                        ssidRecord.rxPkt[5] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxPkt5"));
                        ssidRecord.rxByte[5] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdRxByte5"));
                        ssidRecord.txPkt[5] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxPkt5"));
                        ssidRecord.txByte[5] = cursor.getInt(cursor
                                .getColumnIndex("lnkSpdTxByte5"));
                        // Private-DNS counters plus the PrivateDns text, mirroring the group
                        // written after mimoDura.
                        ssidRecord.privateDnsCount =
                                cursor.getInt(cursor.getColumnIndex("PrivateDnsCount"));
                        ssidRecord.privateDnsTotaldelay =
                                cursor.getInt(cursor.getColumnIndex("PrivateDnsTotaldelay"));
                        ssidRecord.privateDnsFailCount =
                                cursor.getInt(cursor.getColumnIndex("PrivateDnsFailCount"));
                        ssidRecord.dnsDelayOverThresholdCnt =
                                cursor.getInt(cursor.getColumnIndex("DnsDelayOverThresholdCnt"));
                        ssidRecord.privDnsDisableCnt =
                                cursor.getInt(cursor.getColumnIndex("PrivDnsDisableCnt"));

                        ssidRecord.privateDnsStr =
                                cursor.getString(cursor.getColumnIndex("PrivateDns"));
                        // Restores roamReasons slots 0..5 from the six trigger-count columns,
                        // using the same index constants as the writer.
                        ssidRecord.roamReasons[IDX_ROAM_REASON_RSSI] =
                                cursor.getInt(cursor.getColumnIndex("rssiTrigCnt"));
                        ssidRecord.roamReasons[IDX_ROAM_REASON_APP] =
                                cursor.getInt(cursor.getColumnIndex("appTrigCnt"));
                        ssidRecord.roamReasons[IDX_ROAM_REASON_BT] =
                                cursor.getInt(cursor.getColumnIndex("btTrigCnt"));
                        ssidRecord.roamReasons[IDX_ROAM_REASON_11V] =
                                cursor.getInt(cursor.getColumnIndex("Trig11vCnt"));
                        ssidRecord.roamReasons[IDX_ROAM_REASON_M2S] =
                                cursor.getInt(cursor.getColumnIndex("m2sTrigCnt"));
                        ssidRecord.roamReasons[IDX_ROAM_REASON_OTHER] =
                                cursor.getInt(cursor.getColumnIndex("OtherTrigCnt"));
                        // Restores roamFailedReasons slots 1..4. Slot 0 keeps whatever the
                        // record's constructor set.
                        ssidRecord.roamFailedReasons[IDX_ROAM_FAIL_SCAN] =
                                cursor.getInt(cursor.getColumnIndex("scanFailCnt"));
                        ssidRecord.roamFailedReasons[IDX_ROAM_FAIL_HANDSHAKE] =
                                cursor.getInt(cursor.getColumnIndex("handshakeFailCnt"));
                        ssidRecord.roamFailedReasons[IDX_ROAM_FAIL_NORESP] =
                                cursor.getInt(cursor.getColumnIndex("noRespFailCnt"));
                        ssidRecord.roamFailedReasons[IDX_ROAM_FAIL_TIMEOUT] =
                                cursor.getInt(cursor.getColumnIndex("timeoutFailCnt"));
                        // Roam counts split into 11r and non-11r roams.
                        ssidRecord.roamNot11RCount =
                                cursor.getInt(cursor.getColumnIndex("RoamNon11rCnt"));
                        ssidRecord.roamNot11RSuccCount =
                                cursor.getInt(cursor.getColumnIndex("RoamNon11rSuccCnt"));
                        ssidRecord.roam11RCount =
                                cursor.getInt(cursor.getColumnIndex("Roam11rCnt"));
                        ssidRecord.roam11RSuccCount =
                                cursor.getInt(cursor.getColumnIndex("Roam11rSuccCnt"));
                        // The roam durations are read with getLong to match their long fields.
                        // Reading them with getInt would truncate values wider than 32 bits.
                        ssidRecord.not11KScaningTime =
                                cursor.getLong(cursor.getColumnIndex("ScanNon11kDura"));
                        ssidRecord.roam11kScaningTime =
                                cursor.getLong(cursor.getColumnIndex("Scan11kDura"));
                        ssidRecord.not11RConnTime =
                                cursor.getLong(cursor.getColumnIndex("ConnNon11rDura"));
                        ssidRecord.roam11rAirConnTime =
                                cursor.getLong(cursor.getColumnIndex("Conn11rAirDura"));
                        ssidRecord.roam11rDsConnTime =
                                cursor.getLong(cursor.getColumnIndex("Conn11rDsDura"));
                        ssidRecord.roamTotalTime = cursor.getLong(cursor
                                .getColumnIndex("TotalRoamDura"));

                        // The shared constants guarantee these two lookups use the same column
                        // names that getSsidStatContentValues wrote.
                        ssidRecord.radomMacMatchSsidCnt =
                                cursor.getInt(cursor.getColumnIndex(RANDOM_MAC_MATCH_SSID_COUNT));
                        ssidRecord.radomMacMatchBssidCnt =
                                cursor.getInt(cursor.getColumnIndex(RANDOM_MAC_MATCH_BSSID_COUNT));
                        ssidRecord.radomMacConnectSuccCnt =
                                cursor.getInt(cursor.getColumnIndex(
                                        "RadomMacConnectSuccCnt"));
                        ssidRecord.radomMacStartSelfCureCnt =
                                cursor.getInt(cursor.getColumnIndex(
                                        "RadomMacStartSelfCureCnt"));
                        ssidRecord.radomMacSelfCureSuccCnt =
                                cursor.getInt(cursor.getColumnIndex(
                                        "RadomMacSelfCureSuccCnt"));
                        // Coexistence counters go through setters, the mirror of the getters used
                        // when writing.
                        ssidRecord.setWpa2Wpa3CoexCnt(
                                cursor.getInt(
                                        cursor.getColumnIndex(
                                                "Wpa2Wpa3CoexCnt")));
                        ssidRecord.setOweOpenCoexCnt(
                                cursor.getInt(
                                        cursor.getColumnIndex(
                                                "OweOpenCoexCnt")));
                        ssidRecord.setEapEapEnterpriseCoexCnt(
                                cursor.getInt(
                                        cursor.getColumnIndex(
                                                "EapEapEnterpriseCoexCnt")));
                        // Reads stNon11kLvl0..stNon11kLvl4 back into scanTimeLvlCntNon11k. The
                        // format string and Locale.ENGLISH must match the writer exactly, or
                        // getColumnIndex will not find the column.
                        for (int level = IDX_SCAN_TIME_LEVEL0;
                                level <= IDX_SCAN_TIME_LEVEL4; level++) {
                            // String.format runs for every level of every row. The resulting name,
                            // for example stNon11kLvl2 for level 2, selects the column.
                            ssidRecord.scanTimeLvlCntNon11k[level] =
                                    cursor.getInt(cursor.getColumnIndex(
                                            String.format(Locale.ENGLISH,
                                                    "stNon11kLvl%d",
                                                    level)));
                        }
                        // Same five levels for the 11k histogram, st11kLvl0..st11kLvl4.
                        for (int level = IDX_SCAN_TIME_LEVEL0;
                                level <= IDX_SCAN_TIME_LEVEL4; level++) {
                            ssidRecord.scanTimeLvlCnt11k[level] =
                                    cursor.getInt(cursor.getColumnIndex(
                                            String.format(Locale.ENGLISH,
                                                    "st11kLvl%d",
                                                    level)));
                        }
                        // One loop over levels 0..5 fills all three connection-time arrays. The
                        // writer uses three separate loops, but the column names produced are the
                        // same.
                        for (int level = IDX_CONN_TIME_LEVEL0;
                                level <= IDX_CONN_TIME_LEVEL5; level++) {
                            // For level 4 this reads ctNon11rLvl4 into connTimeLvlCntNon11r[4].
                            ssidRecord.connTimeLvlCntNon11r[level] =
                                    cursor.getInt(cursor.getColumnIndex(
                                            String.format(Locale.ENGLISH,
                                                    "ctNon11rLvl%d",
                                                    level)));

                            // The 11r over-the-air bucket for the same level.
                            ssidRecord.connTimeLvlCnt11rAir[level] =
                                    cursor.getInt(cursor.getColumnIndex(
                                            String.format(Locale.ENGLISH,
                                                    "ct11rAirLvl%d",
                                                    level)));

                            // The 11r DS bucket for the same level.
                            ssidRecord.connTimeLvlCnt11rDs[level] =
                                    cursor.getInt(cursor.getColumnIndex(
                                            String.format(Locale.ENGLISH,
                                                    "ct11rDsLvl%d",
                                                    level)));
                        }
                        // Reads the 30 RSSI columns, three per level, for levels 0..9, in the same
                        // pattern as the writer.
                        for (int level = 0; level < RSSI_LEV_CNT; level++) {
                            ssidRecord.rssiLvl[level] = cursor.getInt(cursor
                                    .getColumnIndex(String.format(Locale.ENGLISH,
                                            "RssiLvl%d",
                                            level)));
                            ssidRecord.rssiDura[level] = cursor.getInt(cursor
                                    .getColumnIndex(String.format(Locale.ENGLISH,
                                            "RssiDura%d",
                                            level)));
                            ssidRecord.rssiRangeDura[level] = cursor
                                    .getInt(cursor.getColumnIndex(String.format(Locale.ENGLISH,
                                            "RssiRangeDura%d",
                                            level)));
                        }

                        // DC columns are read only when the record created above already carries a
                        // DC record. Otherwise these columns are skipped for this row.
                        WifiDcStatisticsRecord wifiDcRecord = ssidRecord.wifiDcStatisticsRecord;
                        if (wifiDcRecord != null) {
                            // Counter fields of the DC record map to the Dc... columns under the
                            // same names the writer uses, for example DcHiGetCfgFailCnt for
                            // dcGetConfigFailCount.
                            wifiDcRecord.dcConnectTotalCount = cursor.getInt(cursor
                                    .getColumnIndex("DcConnectTotalCnt"));
                            wifiDcRecord.dcConnectSuccCount = cursor.getInt(cursor
                                    .getColumnIndex("DcConnectSuccCnt"));
                            wifiDcRecord.dcGetConfigFailCount = cursor.getInt(cursor
                                    .getColumnIndex("DcHiGetCfgFailCnt"));
                            wifiDcRecord.dcHilinkConnectFailCount = cursor.getInt(cursor
                                    .getColumnIndex("DcHiConnectFailCnt"));
                            wifiDcRecord.dcP2pConnectFailCount = cursor.getInt(cursor
                                    .getColumnIndex("DcP2pConnectFailCnt"));
                            wifiDcRecord.dcConnectWifiDisconnCount = cursor.getInt(cursor
                                    .getColumnIndex("DcConnectWifiDisCnt"));
                            wifiDcRecord.dcAbnormalDisconnectCount = cursor.getInt(cursor
                                    .getColumnIndex("DcAbnormalDisCnt"));
                            wifiDcRecord.dcP2pConnectDura = cursor.getInt(cursor
                                    .getColumnIndex("DcP2pConnectDura"));
                            wifiDcRecord.dcConnectDura = cursor.getInt(cursor
                                    .getColumnIndex("DcConnectDura"));
                        }

                        // The ML values are split across two helpers, nine connection columns and
                        // then fourteen failure-reason columns. setIpv6Http then fills the
                        // record's IPv6 bundle from its enum-named columns.
                        queryMlStatisticsRecord(ssidRecord, cursor);
                        queryMlConnecFailCount(ssidRecord, cursor);
                        setIpv6Http(ssidRecord, cursor);

                        // The record is added only after every column has been read, so a row that
                        // throws partway is left out of the list.
                        ssidRecords.add(ssidRecord);
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "queryAllSsidStatisticsRcd SQLException");
                } catch (IllegalStateException e) {
                    Log.e(TAG, "queryAllSsidStatisticsRcd IllegalStateException");
                } finally {
                    // The cursor is closed whether the loop finished or threw, while the lock is
                    // still held.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.d(TAG, "queryAllSsidStatisticsRcd get record count:"
                        + count);
            } else {
                Log.e(TAG, "queryAllSsidStatisticsRcd database error.");
            }

            return ssidRecords;
        }
    }

    /**
     * Loads every StatusChangedByAPK row into a map keyed by app name. Returns null when the
     * database is unavailable, the cursor is null, the table is empty, or an exception occurs.
     * Otherwise it returns an ArrayMap with one entry per distinct name.
     */
    public Map<String, WifiDftAPKActionRecord> queryAllApkActionRcd() {
        Log.d(TAG, "queryAllApkActionRcd enter");
        synchronized (mDbLock) {
            Cursor cursor = null;
            if (mDatabase != null && mDatabase.isOpen()) {
                Map<String, WifiDftAPKActionRecord> apkActionRcds = null;
                int count = 0;
                try {
                    String sql;
                    sql = "SELECT * FROM StatusChangedByAPK";
                    cursor = mDatabase.rawQuery(sql, null);
                    if (cursor == null) {
                        Log.e(TAG, "query database error.");
                        return null;
                    }
                    // getCount gives the row count up front, so an empty table returns null early
                    // and the map can be sized to the exact row count.
                    count = cursor.getCount();
                    if (count <= 0) {
                        return apkActionRcds;
                    }
                    apkActionRcds = new ArrayMap<>(count);
                    // count is reset so that after the loop it records how many rows were actually
                    // visited, for the log line.
                    count = 0;
                    while (cursor.moveToNext()) {
                        count++;
                        // A fresh record per row. Every stored field is overwritten from its
                        // column.
                        WifiDftAPKActionRecord apkActionRcd = new WifiDftAPKActionRecord();
                        apkActionRcd.apkName = cursor.getString(cursor
                                .getColumnIndex("ApkName"));
                        apkActionRcd.apkAction = cursor.getInt(cursor
                                .getColumnIndex("ApkAction"));
                        apkActionRcd.apkChangeCnt = cursor.getInt(cursor
                                .getColumnIndex("ApkChangeCnt"));
                        apkActionRcd.apSsid = cursor.getString(cursor
                                .getColumnIndex("APSsid"));

                        apkActionRcd.closeWifiCnt = cursor.getInt(cursor
                                .getColumnIndex("closewifiCnt"));
                        apkActionRcd.openWifiCnt = cursor.getInt(cursor
                                .getColumnIndex("openwifiCnt"));
                        apkActionRcd.reconnectCnt = cursor.getInt(cursor
                                .getColumnIndex("reconnectCnt"));
                        apkActionRcd.reassocCnt = cursor.getInt(cursor
                                .getColumnIndex("reassocCnt"));
                        apkActionRcd.disconnectCnt = cursor.getInt(cursor
                                .getColumnIndex("disconnectCnt"));
                        apkActionRcd.triggerScanCnt = cursor.getInt(cursor
                                .getColumnIndex("triggerscanCnt"));
                        apkActionRcd.wifiScanModeCnt =
                                cursor.getInt(cursor.getColumnIndex("wifiScanModeCnt"));
                        apkActionRcd.disableNetworkCnt =
                                cursor.getInt(cursor.getColumnIndex("disableNetworkCnt"));
                        apkActionRcd.screenOnScanCnt =
                                cursor.getInt(cursor.getColumnIndex("screenOnScanCnt"));
                        apkActionRcd.foreGroundScanCnt =
                                cursor.getInt(cursor.getColumnIndex("foreGroundScanCnt"));
                        apkActionRcd.totalScanCnt =
                                cursor.getInt(cursor.getColumnIndex("totalScanCnt"));
                        apkActionRcd.scanFreqL1Cnt =
                                cursor.getInt(cursor.getColumnIndex("scanFreqL1Cnt"));
                        apkActionRcd.scanFreqL2Cnt =
                                cursor.getInt(cursor.getColumnIndex("scanFreqL2Cnt"));
                        apkActionRcd.scanFreqL3Cnt =
                                cursor.getInt(cursor.getColumnIndex("scanFreqL3Cnt"));
                        apkActionRcd.connDura = cursor.getInt(cursor
                                .getColumnIndex("connDura"));
                        apkActionRcd.openDura = cursor.getInt(cursor
                                .getColumnIndex("openDura"));
                        apkActionRcd.closeScanCnt = cursor.getInt(cursor
                                .getColumnIndex("closeScanCnt"));
                        apkActionRcd.scanGap = cursor.getInt(cursor
                                .getColumnIndex("scanGap"));
                        // The four DSCP columns fill dscpCnt[0..3], mirroring
                        // getApkActionContentValues.
                        apkActionRcd.dscpCnt[0] = cursor
                                .getInt(cursor.getColumnIndex("dscpcnt0"));
                        apkActionRcd.dscpCnt[1] = cursor
                                .getInt(cursor.getColumnIndex("dscpcnt1"));
                        apkActionRcd.dscpCnt[2] = cursor
                                .getInt(cursor.getColumnIndex("dscpcnt2"));
                        apkActionRcd.dscpCnt[3] = cursor
                                .getInt(cursor.getColumnIndex("dscpcnt3"));
                        apkActionRcd.addSuggest = cursor
                                .getInt(cursor.getColumnIndex("addSuggestion"));
                        apkActionRcd.removeSuggest =
                                cursor.getInt(cursor.getColumnIndex("removeSuggestion"));
                        apkActionRcd.acquireWifiLock =
                                cursor.getInt(cursor.getColumnIndex("acquireWifiLock"));
                        apkActionRcd.releaseWifiLock =
                                cursor.getInt(cursor.getColumnIndex("releaseWifiLock"));
                        apkActionRcd.setHideAp = cursor
                                .getInt(cursor.getColumnIndex("setHideAp"));

                        apkActionRcd.setP2pDeviceName = cursor
                                .getInt(cursor.getColumnIndex("setP2pDeviceName"));
                        apkActionRcd.setP2pChList = cursor
                                .getInt(cursor.getColumnIndex("setP2pChList"));
                        // Rows with the same ApkName overwrite one another, so only the last such
                        // row in cursor order remains in the map.
                        apkActionRcds.put(apkActionRcd.apkName, apkActionRcd);
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "queryAllApkActionRcd SQLException");
                    // On any exception the partly filled map is dropped and the method returns
                    // null, unlike queryAllSsidStatisticsRcd, which keeps partial results.
                    apkActionRcds = null;
                } catch (IllegalStateException e) {
                    Log.e(TAG, "queryAllApkActionRcd IllegalStateException");
                    apkActionRcds = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.d(TAG, "queryAllApkActionRcd get record count:"
                        + count);
                return apkActionRcds;
            } else {
                Log.e(TAG, "queryAllApkActionRcd error.");
                return null;
            }
        }
    }

    /**
     * Returns the single global statistics row. When the table is empty, or the query throws, the
     * result is a freshly constructed record with default values. It returns null only when the
     * database is unavailable, so callers must handle both a null result and an all-default one.
     */
    public WifiDftStatisticsRecord queryStatisticsRcd() {
        Log.d(TAG, "queryStatisticsRcd enter");
        synchronized (mDbLock) {
            Cursor cursor = null;
            if (mDatabase != null && mDatabase.isOpen()) {
                WifiDftStatisticsRecord statRecord = new WifiDftStatisticsRecord();
                int count = 0;
                try {
                    String sql = "SELECT * FROM WifiStatistics";
                    cursor = mDatabase.rawQuery(sql, null);
                    if (cursor != null) {
                        // Only the first row is copied. A second row is logged and the loop stops,
                        // so any extra rows are ignored.
                        while (cursor.moveToNext()) {
                            count++;
                            if (count <= 1) {
                                setWifiDftStatisticsRecord(statRecord, cursor);
                            } else {
                                Log.e(TAG,
                                        "more than one record error. use first record.");
                                break;
                            }
                        }
                    } else {
                        Log.e(TAG, "query database error.");
                        // A null cursor returns the default record rather than null.
                        return statRecord;
                    }

                } catch (SQLException e) {
                    Log.e(TAG, "queryStatisticsRcd SQLException");
                } catch (IllegalStateException e) {
                    Log.e(TAG, "queryStatisticsRcd IllegalStateException");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.d(TAG, "queryStatisticsRcd get record count:"
                        + count);
                return statRecord;
            } else {
                Log.e(TAG, "queryStatisticsRcd error.");
                return null;
            }
        }
    }

    /**
     * Copies the current cursor row into statRecord, reading back the columns that
     * getStatContentValues writes apart from _id. The cursor must already be positioned on a row.
     */
    private void setWifiDftStatisticsRecord(WifiDftStatisticsRecord statRecord, Cursor cursor) {
        statRecord.abDisconnCnt = cursor.getInt(cursor
                .getColumnIndex("abDisconnCnt"));
        statRecord.accWebFailCnt = cursor.getInt(cursor
                .getColumnIndex("accWebFailCnt"));
        statRecord.connectedCnt = cursor.getInt(cursor
                .getColumnIndex("connectedCnt"));
        statRecord.connectedDura = cursor.getInt(cursor
                .getColumnIndex("connectedDura"));
        statRecord.connectingDura = cursor.getInt(cursor
                .getColumnIndex("connectingDura"));
        statRecord.connectTotalCnt = cursor.getInt(cursor
                .getColumnIndex("connectTotalCnt"));
        statRecord.disconnCnt = cursor.getInt(cursor
                .getColumnIndex("disconnCnt"));
        // Column names starting with "is" map to fields without that prefix, mirroring the writer.
        statRecord.scanAlwaysAvailble = cursor.getInt(cursor
                .getColumnIndex("isScanAlwaysAvailble"));
        statRecord.wifiNotifationOn = cursor.getInt(cursor
                .getColumnIndex("isWifiNotifationOn"));
        statRecord.wifiProOn = cursor.getInt(cursor
                .getColumnIndex("isWifiProOn"));
        statRecord.mobileTotalConnDura = cursor.getInt(cursor
                .getColumnIndex("mobileTotalConnDura"));
        statRecord.mobileTotalTraffic = cursor.getInt(cursor
                .getColumnIndex("mobileTotalTraffic"));
        statRecord.openCnt = cursor.getInt(cursor
                .getColumnIndex("openCnt"));
        statRecord.openSucCnt = cursor.getInt(cursor
                .getColumnIndex("openSucCnt"));
        statRecord.repeaterWorkDura = cursor.getInt(cursor
                .getColumnIndex("repeaterWorkDura"));
        statRecord.repeterDiffFreqDura = cursor.getInt(cursor
                .getColumnIndex("repeterDiffFreqDura"));
        statRecord.scanAlwaysSwCnt = cursor.getInt(cursor
                .getColumnIndex("scanAlwaysSwCnt"));
        statRecord.webFailDura = cursor.getInt(cursor
                .getColumnIndex("webFailDura"));
        statRecord.wifiNotifationSwCnt = cursor.getInt(cursor
                .getColumnIndex("wifiNotifationSwCnt"));
        statRecord.wifiProSwCnt = cursor.getInt(cursor
                .getColumnIndex("wifiProSwCnt"));
        statRecord.wifiSleepPolicy = cursor.getInt(cursor
                .getColumnIndex("wifiSleepPolicy"));
        statRecord.wifiSleepSwCnt = cursor.getInt(cursor
                .getColumnIndex("wifiSleepSwCnt"));
        statRecord.wifiToPdp = cursor.getInt(cursor
                .getColumnIndex("wifiToPDP"));
        statRecord.wifiToPdpSwCnt = cursor.getInt(cursor
                .getColumnIndex("wifiToPDPSwCnt"));
        statRecord.wlanTotalConnDura = cursor.getInt(cursor
                .getColumnIndex("wlanTotalConnDura"));
        statRecord.wlanTotalTraffic = cursor.getInt(cursor
                .getColumnIndex("wlanTotalTraffic"));

        statRecord.dsStatSuccNum = cursor.getInt(cursor
                .getColumnIndex("DsStatSuccNum"));
        statRecord.dsStatWebDelay = cursor.getInt(cursor
                .getColumnIndex("DsStatWebDelay"));

        // gameName is the only column in this row read with getString.
        statRecord.gameName = cursor.getString(cursor
                .getColumnIndex("gameName"));
        statRecord.gameCnt = cursor.getInt(cursor
                .getColumnIndex("gameCnt"));
        statRecord.gameLagL1 = cursor.getInt(cursor
                .getColumnIndex("gameLagL1"));
        statRecord.gameLagL2 = cursor.getInt(cursor
                .getColumnIndex("gameLagL2"));
        statRecord.gameLagL3 = cursor.getInt(cursor
                .getColumnIndex("gameLagL3"));
        statRecord.gameLagL4 = cursor.getInt(cursor
                .getColumnIndex("gameLagL4"));
        statRecord.cureCnt = cursor.getInt(cursor
                .getColumnIndex("cureCnt"));
        statRecord.cureFailCnt = cursor.getInt(cursor
                .getColumnIndex("cureFailCnt"));
        statRecord.cureSuccCnt = cursor.getInt(cursor
                .getColumnIndex("cureSuccCnt"));
        statRecord.noCureCnt = cursor.getInt(cursor
                .getColumnIndex("noCureCnt"));
        // The upload time is read as a long to match the long value the writer stores.
        statRecord.prevDftUploadTime = cursor.getLong(cursor
                .getColumnIndex("prevDFTUploadTime"));
        statRecord.wifiScreenOnConnectedCnt = cursor.getInt(cursor
                .getColumnIndex("screenOnConCnt"));
        statRecord.wifiPnoConnectedCnt = cursor.getInt(cursor
                .getColumnIndex("pnoScanConCnt"));
        statRecord.wifiPnoScanCnt = cursor.getInt(cursor
                .getColumnIndex("pnoScanCnt"));
    }

    /**
     * Returns the single WifiSunset row, or a default record when there are no rows, the cursor is
     * null, or an exception occurs. Returns null only when the database is unavailable.
     */
    public WifiDftSunsetRecord querySunsetRcd() {
        Log.d(TAG, "querySunsetRcd enter");
        synchronized (mDbLock) {
            Cursor cursor = null;
            if (mDatabase != null && mDatabase.isOpen()) {
                WifiDftSunsetRecord sunsetRecord = new WifiDftSunsetRecord();
                int count = 0;
                try {
                    String sql = "SELECT * FROM WifiSunset";
                    cursor = mDatabase.rawQuery(sql, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            count++;
                            // Only the first row is used. If more exist, the loop logs once and
                            // stops.
                            if (count <= 1) {
                                sunsetRecord.saveCnt = cursor.getInt(
                                        cursor.getColumnIndex("saveCnt"));
                                sunsetRecord.hideCnt = cursor.getInt(
                                        cursor.getColumnIndex("hideCnt"));
                                sunsetRecord.removeCnt = cursor.getInt(
                                        cursor.getColumnIndex("removeCnt"));
                            } else {
                                Log.e(TAG,
                                        "more than one record error. use first record.");
                                break;
                            }
                        }
                    } else {
                        Log.e(TAG, "query database error.");
                        return sunsetRecord;
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "querySunsetRcd SQLException");
                } catch (IllegalStateException e) {
                    Log.e(TAG, "querySunsetRcd IllegalStateException");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.d(TAG, "queryStatisticsRcd get record count:"
                        + count);
                return sunsetRecord;
            } else {
                Log.e(TAG, "querySunsetRcd error");
                return null;
            }
        }
    }

    /**
     * Records which router model was seen for an SSID and gateway pair. An empty model string is
     * skipped. The table is emptied once it reaches MAX_ROW_SIZE rows. The same pair may be
     * inserted more than once, and queryRouterModel returns the first match.
     */
    public void insertRouterModel(String ssid, String gateway,
            String routerModel) {
        synchronized (mDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "insertRouterModel error");
                return;
            }
            if (routerModel.isEmpty()) {
                return;
            }
            // The size check runs before the insert. For example, at 999 rows the insert makes
            // 1000, and the next call deletes all 1000 and inserts one.
            if (DatabaseUtils.queryNumEntries(mDatabase,
                    "HwRouterModelInfo") >= MAX_ROW_SIZE) {
                NcLog.I(TAG, "insertRouterModel remove all");
                mDatabase.delete("HwRouterModelInfo", null, null);
            }
            ContentValues values = new ContentValues();

            values.put(ROUTER_SSID, ssid);
            values.put(ROUTER_GATEWAY, gateway);
            values.put(ROUTER_MODEL, routerModel);
            try {
                mDatabase.insert("HwRouterModelInfo", null, values);
            } catch (SQLiteException e) {
                NcLog.E(TAG, "insertRouterModel exception");
            }
        }
    }

    /**
     * Returns the router model of the first row matching both the SSID and the gateway, in
     * SQLite's row order, or null when nothing matches, the database is unavailable, or the query
     * throws.
     */
    public String queryRouterModel(String ssid, String gateway) {
        String model = null;
        synchronized (mDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "queryRouterModel error");
                return model;
            }

            Cursor cursor = null;
            try {
                // The selection is built from the shared column constants, giving "SSID=? and
                // GATEWAY=?". The ssid and gateway values are bound as arguments, not inserted
                // into the SQL text.
                String selection = ROUTER_SSID + "=? and " + ROUTER_GATEWAY + "=?";
                String[] selectionArgs = {ssid, gateway};
                String sql = "SELECT * FROM HwRouterModelInfo"
                        + " WHERE " + selection;
                cursor = mDatabase.rawQuery(sql, selectionArgs);
                if (cursor.getCount() > 0) {
                    // The loop body ends with break, so at most one row is read even when several
                    // rows share the pair.
                    while (cursor.moveToNext()) {
                        model = cursor.getString(
                                cursor.getColumnIndex(ROUTER_MODEL));
                        break;
                    }
                }
            } catch (SQLiteException e) {
                NcLog.E(TAG, "queryRouterModel exception");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return model;
        }
    }

    /**
     * Reverse of the IPv6 loop in getSsidStatContentValues. For every E909009125 constant, it
     * reads the column named by name() and stores the value in the record's Bundle under the same
     * key. The Bundle is changed in place, so nothing needs to be returned.
     */
    private void setIpv6Http(WifiDftSSIDStatisticsRecord mSsidRcd, Cursor mCursor) {
        if (mSsidRcd == null || mCursor == null) {
            return;
        }
        Bundle record = mSsidRcd.getIpv6Http();
        if (record != null) {
            for (WifiDftConst.E909009125 info : WifiDftConst.E909009125.values()) {
                record.putInt(info.name(), mCursor.getInt(mCursor.getColumnIndex(info.name())));
            }
        }
    }

    /**
     * Restores the nine ML connection columns: total and success counts, config and connect
     * failures, abnormal disconnects and two durations. Nothing is read when the record has no ML
     * statistics. Together with queryMlConnecFailCount it reads back every column that
     * getMlStatisticsContentValues writes.
     */
    private void queryMlStatisticsRecord(WifiDftSSIDStatisticsRecord mSsidRcd, Cursor mCursor) {
        NcLog.I(TAG, "queryMlStatisticsRecord");
        WifiMlStatisticsRecord mlRecord = mSsidRcd.getWifiMlStatisticsRecord();
        if (mlRecord != null) {
            mlRecord.mlConnectTotalCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectTotalCnt"));
            mlRecord.mlConnectSuccCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectSuccCnt"));
            mlRecord.mlHilinkGetCfgFailCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlHiGetCfgFailCnt"));
            mlRecord.mlHilinkConnectFailCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlHiConnectFailCnt"));
            mlRecord.mlWifi2ConnectFailCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlWifi2ConnectFailCnt"));
            mlRecord.mlWifiAbnormalDisCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlWifiAbnormalDisCnt"));
            mlRecord.mlWifi2AbnormalDisCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlWifi2AbnormalDisCnt"));
            mlRecord.mlWifi2ConnectDura = mCursor.getInt(mCursor
                    .getColumnIndex("MlWifi2ConnectDura"));
            mlRecord.mlConnectDura = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectDura"));
        }
    }

    /**
     * Restores the fourteen ML connection-failure reason counters, from
     * MlConnectFailHilinkGatewayCnt through MlConnectFailHiDiscErrCnt, under the same names
     * getMlStatisticsContentValues writes. Like queryMlStatisticsRecord, it skips records that
     * have no ML statistics.
     */
    private void queryMlConnecFailCount(WifiDftSSIDStatisticsRecord mSsidRcd, Cursor mCursor) {
        NcLog.I(TAG, "queryMlConnecFailCount");
        WifiMlStatisticsRecord mlRecord = mSsidRcd.getWifiMlStatisticsRecord();
        if (mlRecord != null) {
            mlRecord.mlConnectFailHilinkGatewayCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailHilinkGatewayCnt"));
            mlRecord.mlConnectFailHilinkOccupiedCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailHilinkOccupiedCnt"));
            mlRecord.mlConnectFailP2pCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailP2pCnt"));
            mlRecord.mlConnectFailMultipathCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailMultipathCnt"));
            mlRecord.mlConnectFailCellularCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailCellularCnt"));
            mlRecord.mlConnectFailWifi2Cnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailWifi2Cnt"));
            mlRecord.mlConnectFailSelfcureCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailSelfcureCnt"));
            mlRecord.mlConnectFailWifiProSwitchCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailWifiProSwitchCnt"));
            mlRecord.mlConnectFailLowBatteryCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailLowBatteryCnt"));
            mlRecord.mlConnectFailPowerSaveCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailPowerSaveCnt"));
            mlRecord.mlConnectFailOverThermalCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailOverThermalCnt"));
            mlRecord.mlConnectFailHiBindFailCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailHiBindFailCnt"));
            mlRecord.mlConnectFailHiDiscFailCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailHiDiscFailCnt"));
            mlRecord.mlConnectFailHiDiscErrCnt = mCursor.getInt(mCursor
                    .getColumnIndex("MlConnectFailHiDiscErrCnt"));
        }
    }
}
