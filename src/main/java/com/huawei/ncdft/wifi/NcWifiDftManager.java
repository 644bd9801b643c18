/*
 * Keeps cumulative Wi-Fi diagnostic statistics in memory, mirrors them to a database, and turns
 * them into IMonitorEx event streams for upload. A single instance, built by getInstance, loads
 * three kinds of data from WifiDftDataBaseManager: a global record, a per-SSID record list and a
 * saved-network record. The dump methods add each new interval's numbers into those records and
 * write them back. The report methods read the same records, open a child stream per section,
 * attach it to a caller-supplied parent stream and close the child again. The reset methods clear
 * both the database rows and the in-memory records, and the static sLock guards the SSID lookups
 * and the saved-network upload and reset.
 */
package com.huawei.ncdft.wifi;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Constructed only through getInstance. Most methods read or write the three record objects held
 * below, so callers must reach them through the singleton rather than a new instance.
 */
public final class NcWifiDftManager {
    private static final String TAG = "NcWifiDftManager";

    /**
     * Static monitor guarding lookups and insertions in mWifiSsidStatRecords and the saved-network
     * upload and reset. Because Java monitors are reentrant, addSsidStatisticsRcd can call
     * getSsidStatisticsRcd while already holding it.
     */
    private static final Object sLock = new Object();

    /**
     * Number of RSSI buckets. Every RSSI loop below runs indices 0 to 9, so the rssiLvl, rssiDura
     * and rssiRangeDura arrays of both record types need at least ten entries.
     */
    private static final int RSSI_LEV_CNT = 10;
    /**
     * Fast-sleep level values as read from the bundle. A missing level key reads as 0 and is
     * therefore treated as off.
     */
    private static final int FASTSLEEP_OFF = 0;
    private static final int FASTSLEEP_ON_SCREEN_OFF = 1;
    private static final int FASTSLEEP2_ON = 2;
    private static final int FASTSLEEP3_ON = 3;
    /**
     * Bundle keys read by updateFastSleepStatRecord(boolean, Bundle). They must match exactly what
     * the sender puts in the bundle, since a missing key silently adds 0.
     */
    private static final String FAST_SLEEP_LEVEL = "fastSleepLevel";
    private static final String LAST_FAST_SLEEP_LEVEL = "lastFastSleepLevel";
    private static final String FAST_SLEEP_ON_RTT = "onRtt";
    private static final String FAST_SLEEP_OFF_RTT = "offRtt";
    private static final String FAST_SLEEP_ON_RTT_V3 = "onRTTV3";
    private static final String FAST_SLEEP_OFF_RTT_V3 = "offRTTV3";
    private static final String FAST_SLEEP_ON_TX_GOOD = "onTxGood";
    private static final String FAST_SLEEP_OFF_TX_GOOD = "offTxGood";
    private static final String FAST_SLEEP_ON_TX_BAD = "onTxBad";
    private static final String FAST_SLEEP_OFF_TX_BAD = "offTxBad";
    private static final String FAST_SLEEP_ON_TX_RETRY = "onTxRetry";
    private static final String FAST_SLEEP_OFF_TX_RETRY = "offTxRetry";
    private static final String FAST_SLEEP_SHORT_SLEEP_CNT = "shortSleepCnt";
    private static final String FAST_SLEEP_LONG_SLEEP_CNT = "longSleepCnt";
    private static final String FAST_SLEEP_SLEEP_DUR_V3 = "sleepDurV3";

    /**
     * Positions in the time-sorted scene array, used to report the three busiest coexistence
     * scenes.
     */
    private static final int WIFIPRO_INDEX0 = 0;
    private static final int WIFIPRO_INDEX1 = 1;
    private static final int WIFIPRO_INDEX2 = 2;
    /**
     * Created lazily in the synchronized getInstance and kept for the life of the process.
     */
    private static NcWifiDftManager sInstance = null;

    private Context mContext;

    /**
     * Global statistics accumulated across all networks. It is taken as the database returned it;
     * dumpStatRecord creates an empty one if it is null, and the bundle-based update methods
     * expect it to be set already.
     */
    private WifiDftStatisticsRecord mWifiDftStatRcrd;

    /**
     * Cache of per-SSID records. Records are matched by exact, case-sensitive string equality on
     * apSsid, and addSsidStatisticsRcd appends at most one record per SSID it is given.
     */
    private List<WifiDftSSIDStatisticsRecord> mWifiSsidStatRecords;

    // Record the user-stored network information
    private WifiDftSunsetRecord mWifiDftSunsetRcrd;

    /**
     * Persistence layer. Each dump writes the merged record back through it, and the reset methods
     * delete its rows.
     */
    private WifiDftDataBaseManager mWifiDftDbMgr;

    /**
     * The context is used here only to reach the database manager. Every record is then loaded at
     * once, so the instance is usable as soon as construction returns.
     */
    private NcWifiDftManager(final Looper looper, final Context context) {
        NcLog.I(TAG, "NcWifiDftManager init");

        mContext = context;
        mWifiDftDbMgr = WifiDftDataBaseManager.getInstance(mContext);
        getAllDataRcdfromDb();
    }

    /**
     * Fills a new ArrayList with the query result, so later add and clear calls change only this
     * cache and not the list the database manager handed back. The global and saved-network
     * records are stored as returned, with no null check here.
     */
    private void getAllDataRcdfromDb() {
        mWifiSsidStatRecords = new ArrayList<>();
        mWifiSsidStatRecords.addAll(mWifiDftDbMgr.queryAllSsidStatisticsRcd());
        mWifiDftStatRcrd = mWifiDftDbMgr.queryStatisticsRcd();
        mWifiDftSunsetRcrd = mWifiDftDbMgr.querySunsetRcd();
    }

    // find the record of a specific ssid
    private WifiDftSSIDStatisticsRecord getSsidStatisticsRcd(String ssid) {
        // Linear scan under sLock. Returns the first record whose SSID equals the argument, or
        // null when none does, which includes an empty list.
        synchronized (sLock) {
            for (WifiDftSSIDStatisticsRecord rcd : mWifiSsidStatRecords) {
                if (rcd.apSsid.equals(ssid)) {
                    return rcd;
                }
            }
            return null;
        }
    }

    // add a specific ssid
    private WifiDftSSIDStatisticsRecord addSsidStatisticsRcd(String ssid) {
        synchronized (sLock) {
            // Find-or-create happens under one hold of sLock, so two threads dumping the same new
            // SSID through this method cannot both append a record for it.
            WifiDftSSIDStatisticsRecord rcd = getSsidStatisticsRcd(ssid);
            if (rcd == null) {
                // The new record starts from its constructor defaults, and the caller then adds
                // the interval's numbers into it.
                rcd = new WifiDftSSIDStatisticsRecord(ssid);
                mWifiSsidStatRecords.add(rcd);
            }
            return rcd;
        }
    }


    /**
     * get the instance of NcWifiDftManager
     *
     * @return the instance of NcWifiDftManager
     */
    public static synchronized NcWifiDftManager getInstance() {
        // Being a synchronized static method, it creates the instance once. The looper and context
        // come from the WifiDftHandler singleton, which therefore has to be set up before the
        // first call.
        if (sInstance == null) {
            sInstance = new NcWifiDftManager(WifiDftHandler.getInstance().getLooper(),
                    WifiDftHandler.getInstance().getContext());
            Log.i(TAG, "initHiViewCheck in NcWifiDftManager");
        }
        return sInstance;
    }

    /**
     * Merges one reporting interval into the cumulative global record and then persists it.
     * Counters are summed, while switch states such as wifiSleepPolicy and wifiToPdp take the
     * latest value inside updateKpiStatRcrd. Every merge runs before addOrUpdateStatisticsRecord,
     * so the database receives the fully merged record.
     */
    void dumpStatRecord(WifiDftStatisticsRecord wifiDft) {
        // With no stored record, an empty one is created, so the first interval's numbers become
        // the starting totals.
        if (mWifiDftStatRcrd == null) {
            mWifiDftStatRcrd = new WifiDftStatisticsRecord();
        }

        Log.d(TAG, "HwWifiDFTEventConst.EID_STABILITYSTAT2");
        updateKpiStatRcrd(wifiDft);
        updateGameStatRcrd(wifiDft);
        // Example: a stored dsStatSuccNum of 12 and an interval value of 3 leave 15, later
        // reported as DSSUCCNUM by handleStatRecordReport.
        mWifiDftStatRcrd.dsStatSuccNum += wifiDft.dsStatSuccNum;
        mWifiDftStatRcrd.dsStatWebDelay += wifiDft.dsStatWebDelay;
        mWifiDftStatRcrd.cureCnt += wifiDft.cureCnt;
        mWifiDftStatRcrd.cureFailCnt += wifiDft.cureFailCnt;
        mWifiDftStatRcrd.cureSuccCnt += wifiDft.cureSuccCnt;
        mWifiDftStatRcrd.noCureCnt += wifiDft.noCureCnt;
        mWifiDftStatRcrd.deviceFilterCnt += wifiDft.deviceFilterCnt;
        mWifiDftStatRcrd.arpFilterCnt += wifiDft.arpFilterCnt;
        mWifiDftStatRcrd.apfFilterCnt += wifiDft.apfFilterCnt;
        mWifiDftStatRcrd.icmpFilterCnt += wifiDft.icmpFilterCnt;
        mWifiDftStatRcrd.wifiScreenOnConnectedCnt += wifiDft.wifiScreenOnConnectedCnt;
        mWifiDftStatRcrd.wifiPnoConnectedCnt += wifiDft.wifiPnoConnectedCnt;
        mWifiDftStatRcrd.wifiPnoScanCnt += wifiDft.wifiPnoScanCnt;

        updateP2pRcrd(wifiDft);
        updateWifiNrCoexRcrd(wifiDft);
        // Fast sleep is merged last. Its first-generation RTT fields follow a keep-unless-nonzero
        // rule rather than plain summing.
        updateFastSleepStatRecord(wifiDft);

        // update the statistical info to DB
        mWifiDftDbMgr.addOrUpdateStatisticsRecord(mWifiDftStatRcrd);
    }

    /**
     * Merges one interval of per-SSID statistics into the cached record for that SSID, creating
     * the record if needed, then persists it. The cached object is the one held in
     * mWifiSsidStatRecords, so a later handleSsidStatRecordReport for the same SSID sees these
     * totals without reloading from the database.
     */
    void dumpSsidStatRecord(WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        // A missing record or empty SSID is dropped. Records are keyed by SSID, and the report
        // path also rejects empty SSIDs, so such data could never be reported.
        if (wifiDftSsidStat == null || TextUtils.isEmpty(wifiDftSsidStat.apSsid)) {
            NcLog.I(TAG, "handleEidStabilitySsidStat2 ssid null");
            return;
        }

        // Returns the existing cached record or a newly appended one. The calls that follow add
        // into it in place.
        WifiDftSSIDStatisticsRecord tmpSsidRcrd = addSsidStatisticsRcd(wifiDftSsidStat.apSsid);

        updateSsidKpiStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateMultiDnsRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateConnInfoRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateOnScreenStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateReConnStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateSsidRoamStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateWeakConnStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateHttpReturnRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateMssRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updatePrivateDnsRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateRandomMacRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateRoamStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateSsidMssRcrd(tmpSsidRcrd, wifiDftSsidStat);
        updateRssiStatRcrd(tmpSsidRcrd, wifiDftSsidStat);
        // The DC and ML sub-records are merged only when both the incoming and the cached record
        // carry them; otherwise these calls log and do nothing.
        updateDcSsidStatRcrd(tmpSsidRcrd, wifiDftSsidStat.wifiDcStatisticsRecord);
        updateMlSsidStatRcrd(tmpSsidRcrd, wifiDftSsidStat.getWifiMlStatisticsRecord());
        updateMlConnectFailRcrd(tmpSsidRcrd, wifiDftSsidStat.getWifiMlStatisticsRecord());
        // The IPv6 HTTP data goes to the record's own update method instead of being summed here.
        tmpSsidRcrd.updateIpv6Http(wifiDftSsidStat.getIpv6Http());

        // update the statistical info to DB
        mWifiDftDbMgr.addOrUpdateSSIDStatisticsRecord(tmpSsidRcrd);
    }

    /**
     * Unlike the other dumps, the saved-network counts are copied over, not added, so each call
     * replaces the previous snapshot. Example: a stored saveCnt of 8 and an incoming 6 leave 6.
     */
    void dumpWifiSunsetStatRecord(WifiDftSunsetRecord wifiDft) {
        if (mWifiDftSunsetRcrd == null) {
            mWifiDftSunsetRcrd = new WifiDftSunsetRecord();
        }

        mWifiDftSunsetRcrd.saveCnt = wifiDft.saveCnt;
        mWifiDftSunsetRcrd.hideCnt = wifiDft.hideCnt;
        mWifiDftSunsetRcrd.removeCnt = wifiDft.removeCnt;

        // update the statistics info to DB
        mWifiDftDbMgr.addOrUpdateSunsetRecord(mWifiDftSunsetRcrd);
    }

    /**
     * Merges fast-sleep fields from a whole-record interval. The first-generation RTT values
     * replace the stored ones only when the incoming value is nonzero, so zero means no new
     * sample: stored 40 with incoming 0 keeps 40, and incoming 55 gives 55. The V3 RTT values are
     * summed instead, so stored 40 plus incoming 55 gives 95. All the other counters are summed
     * unconditionally.
     */
    private void updateFastSleepStatRecord(WifiDftStatisticsRecord wifiDft) {
        if (wifiDft.fastSleepOnRtt != 0) {
            mWifiDftStatRcrd.fastSleepOnRtt = wifiDft.fastSleepOnRtt;
        }
        if (wifiDft.fastSleepOffRtt != 0) {
            mWifiDftStatRcrd.fastSleepOffRtt = wifiDft.fastSleepOffRtt;
        }
        if (wifiDft.fastSleepOnRttV3 != 0) {
            mWifiDftStatRcrd.fastSleepOnRttV3 += wifiDft.fastSleepOnRttV3;
        }
        if (wifiDft.fastSleepOffRttV3 != 0) {
            mWifiDftStatRcrd.fastSleepOffRttV3 += wifiDft.fastSleepOffRttV3;
        }
        mWifiDftStatRcrd.fastSleepOnTxGood += wifiDft.fastSleepOnTxGood;
        mWifiDftStatRcrd.fastSleepOnTxBad += wifiDft.fastSleepOnTxBad;
        mWifiDftStatRcrd.fastSleepOnTxRetry += wifiDft.fastSleepOnTxRetry;
        mWifiDftStatRcrd.fastSleepOffTxGood += wifiDft.fastSleepOffTxGood;
        mWifiDftStatRcrd.fastSleepOffTxBad += wifiDft.fastSleepOffTxBad;
        mWifiDftStatRcrd.fastSleepOffTxRetry += wifiDft.fastSleepOffTxRetry;
        mWifiDftStatRcrd.fastSleepShortSleepCnt += wifiDft.fastSleepShortSleepCnt;
        mWifiDftStatRcrd.fastSleepLongSleepCnt += wifiDft.fastSleepLongSleepCnt;
        mWifiDftStatRcrd.fastSleepSwitchCnt += wifiDft.fastSleepSwitchCnt;
        mWifiDftStatRcrd.fastSleepSwitchCntV3 += wifiDft.fastSleepSwitchCntV3;
        mWifiDftStatRcrd.fastSleepDurV3 += wifiDft.fastSleepDurV3;
    }

    /**
     * Accounts for one fast-sleep level change. The bundle holds the new level, the previous level
     * and the measurements taken at the previous level. The previous level decides which counters
     * the measurements go to; the current level only decides whether the first-generation RTT
     * values are added. Expects the global record to exist already.
     */
    void updateFastSleepStatRecord(boolean isOffScreen, Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "updateFastSleepInfo, bundle is null!");
            return;
        }

        // Both levels read 0 when their key is missing, which the branches below treat as fast
        // sleep off.
        final int currentLevel = bundle.getInt(FAST_SLEEP_LEVEL);
        final int lastLevel = bundle.getInt(LAST_FAST_SLEEP_LEVEL);
        // Leaving level 3: its RTT figures are always added. The switch count, sleep duration and
        // on-state retry count are added only when the level really changed.
        if (lastLevel == FASTSLEEP3_ON) {
            mWifiDftStatRcrd.fastSleepOnRttV3 += bundle.getInt(FAST_SLEEP_ON_RTT_V3, 0);
            mWifiDftStatRcrd.fastSleepOffRttV3 += bundle.getInt(FAST_SLEEP_OFF_RTT_V3, 0);
            // Staying at level 3 ends the call here, so neither the first-generation RTT nor any
            // transmit counter below is touched. Example: last 3 and current 3 adds only onRTTV3
            // and offRTTV3.
            if (currentLevel == lastLevel) {
                return;
            }
            mWifiDftStatRcrd.fastSleepSwitchCntV3++;
            mWifiDftStatRcrd.fastSleepDurV3 += bundle.getLong(FAST_SLEEP_SLEEP_DUR_V3, 0);
            mWifiDftStatRcrd.fastSleepOnTxRetry += bundle.getInt(FAST_SLEEP_ON_TX_RETRY, 0);
        } else if (lastLevel == FASTSLEEP2_ON ||
            lastLevel == FASTSLEEP_ON_SCREEN_OFF) {
            // Leaving level 1 or 2 counts a switch without checking whether the level changed, and
            // adds that period's short and long sleep counts.
            mWifiDftStatRcrd.fastSleepSwitchCnt++;
            mWifiDftStatRcrd.fastSleepShortSleepCnt += bundle.getInt(FAST_SLEEP_SHORT_SLEEP_CNT, 0);
            mWifiDftStatRcrd.fastSleepLongSleepCnt += bundle.getInt(FAST_SLEEP_LONG_SLEEP_CNT, 0);
        }

        // Entering or staying at level 1 or 2 adds the first-generation RTT values. On this path
        // they accumulate, whereas dumpStatRecord replaces them.
        if (currentLevel == FASTSLEEP2_ON ||
            currentLevel == FASTSLEEP_ON_SCREEN_OFF) {
            mWifiDftStatRcrd.fastSleepOnRtt += bundle.getInt(FAST_SLEEP_ON_RTT, 0);
            mWifiDftStatRcrd.fastSleepOffRtt += bundle.getInt(FAST_SLEEP_OFF_RTT, 0);
        }

        // Transmit quality is booked against the state just left: off-state counters when the
        // previous level was 0, otherwise on-state counters. Example: last 2 and current 0
        // increments fastSleepSwitchCnt and adds the sleep counts, skips RTT because current is 0,
        // then reaches the else branch.
        if (lastLevel == FASTSLEEP_OFF) {
            mWifiDftStatRcrd.fastSleepOffTxGood += bundle.getInt(FAST_SLEEP_OFF_TX_GOOD);
            mWifiDftStatRcrd.fastSleepOffTxBad += bundle.getInt(FAST_SLEEP_OFF_TX_BAD);
            mWifiDftStatRcrd.fastSleepOffTxRetry += bundle.getInt(FAST_SLEEP_OFF_TX_RETRY);
        } else {
            // Every nonzero previous level, including 3 and any unexpected value, also adds one to
            // the long sleep count here. This is on top of any long sleep count already taken from
            // the bundle above.
            mWifiDftStatRcrd.fastSleepLongSleepCnt++;
            mWifiDftStatRcrd.fastSleepOnTxGood += bundle.getInt(FAST_SLEEP_ON_TX_GOOD);
            mWifiDftStatRcrd.fastSleepOnTxBad += bundle.getInt(FAST_SLEEP_ON_TX_BAD);
        }
    }

    /**
     * Adds the four packet-filter counters from the bundle. Missing keys add 0, and a null bundle
     * is ignored. Expects the global record to exist.
     */
    void updatePktFilterRecord(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        mWifiDftStatRcrd.deviceFilterCnt += bundle.getInt("deviceFilterCnt");
        mWifiDftStatRcrd.arpFilterCnt += bundle.getInt("arpFilterCnt");
        mWifiDftStatRcrd.apfFilterCnt += bundle.getInt("apfFilterCnt");
        mWifiDftStatRcrd.icmpFilterCnt += bundle.getInt("icmpFilterCnt");
    }

    /**
     * Adds the NR coexistence counters from the bundle. The keys are the sender's spellings, which
     * differ from the field names, so renaming either side silently breaks the match.
     */
    void updateNrStatisticRecord(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mWifiDftStatRcrd.apChannelOptimizationCnt += bundle.getInt("apChanOpCnt");
        mWifiDftStatRcrd.apChannelCnt += bundle.getInt("apChanCnt");
        mWifiDftStatRcrd.p2pChannelOptimizationCnt += bundle.getInt("p2pChanOpCnt");
        mWifiDftStatRcrd.p2pChannelCnt += bundle.getInt("p2pChanCnt");
        mWifiDftStatRcrd.wifiPriorTime += bundle.getInt("wifiProrTime");
        mWifiDftStatRcrd.wifiPriorTotalTime += bundle.getInt("mWifiPriorTotalTime");
        // The scene id is the only value here that is overwritten rather than summed; a missing
        // key sets it to 0.
        mWifiDftStatRcrd.wifiPriorSceneId = bundle.getInt("wifiProrSce1");
        mWifiDftStatRcrd.nrTxBlockTime += bundle.getInt("nrTxBlockTime");
        mWifiDftStatRcrd.nrTxTotalTime += bundle.getInt("nrTxTotalTime");
    }

    /**
     * Builds the user switch-settings section from the global record. When IMonitorEx cannot open
     * a stream, the null is returned unchanged, and fillStabilityClassStream treats that as a
     * failed section. The caller owns the returned stream and must close it.
     */
    private EventStreamEx getWifiUserSwInfo(int eventId) {
        EventStreamEx wifiUserSwInfo = IMonitorEx.openEventStream(eventId);

        if (wifiUserSwInfo == null) {
            Log.e(TAG, "wifiUserSwInfo is null.");
            return wifiUserSwInfo;
        }

        wifiUserSwInfo.setParam(wifiUserSwInfo, "ISSCANALWAYSAVAILBLE",
                mWifiDftStatRcrd.scanAlwaysAvailble)
                .setParam(wifiUserSwInfo, "ISWIFINOTIFATIONON", mWifiDftStatRcrd.wifiNotifationOn)
                .setParam(wifiUserSwInfo, "ISWIFIPROON", mWifiDftStatRcrd.wifiProOn)
                .setParam(wifiUserSwInfo, "MOBILETOTALCONNDURA", mWifiDftStatRcrd.mobileTotalConnDura)
                .setParam(wifiUserSwInfo, "MOBILETOTALTRAFFIC", mWifiDftStatRcrd.mobileTotalTraffic)
                .setParam(wifiUserSwInfo, "REPEATERWORKDURA", mWifiDftStatRcrd.repeaterWorkDura)
                .setParam(wifiUserSwInfo, "REPETERDIFFFREQDURA", mWifiDftStatRcrd.repeterDiffFreqDura)
                .setParam(wifiUserSwInfo, "SCANALWAYSSWCNT", mWifiDftStatRcrd.scanAlwaysSwCnt)
                .setParam(wifiUserSwInfo, "WIFINOTIFATIONSWCNT", mWifiDftStatRcrd.wifiNotifationSwCnt)
                .setParam(wifiUserSwInfo, "WIFIPROSWCNT", mWifiDftStatRcrd.wifiProSwCnt)
                .setParam(wifiUserSwInfo, "WIFISLEEPPOLICY", mWifiDftStatRcrd.wifiSleepPolicy)
                .setParam(wifiUserSwInfo, "WIFISLEEPSWCNT", mWifiDftStatRcrd.wifiSleepSwCnt)
                .setParam(wifiUserSwInfo, "WIFITOPDPSWCNT", mWifiDftStatRcrd.wifiToPdpSwCnt)
                .setParam(wifiUserSwInfo, "WIFITOPDP", mWifiDftStatRcrd.wifiToPdp)
                .setParam(wifiUserSwInfo, "WLANTOTALCONNDURA", mWifiDftStatRcrd.wlanTotalConnDura)
                .setParam(wifiUserSwInfo, "WLANTOTALTRAFFIC", mWifiDftStatRcrd.wlanTotalTraffic);
        return wifiUserSwInfo;
    }

    /**
     * Builds the AP description section from a per-SSID record. The values are the latest snapshot
     * copied in by updateConnInfoRcrd and the other merges, not sums.
     */
    private EventStreamEx getWifiApInfo(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx apInfo = IMonitorEx.openEventStream(eventId);

        if (apInfo == null) {
            Log.e(TAG, "apInfo is null.");
            return apInfo;
        }
        // BANDWIDTH is not sent raw: WifiUtils.getApCaliBandWidth derives it from the stored
        // frequency together with the stored bandwidth value.
        apInfo.setParam(apInfo, "MAC", wifiDftSsidStat.mac)
                .setParam(apInfo, "MACHASH", wifiDftSsidStat.macHash)
                .setParam(apInfo, "SSID", wifiDftSsidStat.apSsid)
                .setParam(apInfo, "KEYMGMT", wifiDftSsidStat.keyMgmt)
                .setParam(apInfo, "EAP", wifiDftSsidStat.eap)
                .setParam(apInfo, "LINKSPEED", wifiDftSsidStat.linkSpeed)
                .setParam(apInfo, "FREQUENCY", wifiDftSsidStat.frequency)
                .setParam(apInfo, "RSSI", wifiDftSsidStat.rssi)
                .setParam(apInfo, "ISMOBLEAP", wifiDftSsidStat.mobleAP)
                .setParam(apInfo, "BANDWIDTH",
                        WifiUtils.getApCaliBandWidth(wifiDftSsidStat.frequency, wifiDftSsidStat.bandWidth))
                .setParam(apInfo, "ROUTERMODEL", wifiDftSsidStat.routerModel)
                .setParam(apInfo, "FEATURENUM", wifiDftSsidStat.featureNum)
                .setParam(apInfo, "IS110XMOBILEAP", wifiDftSsidStat.isSupportedAp)
                .setParam(apInfo, "PMF", wifiDftSsidStat.pmfInfo)
                .setParam(apInfo, "ISHIDDENAP", wifiDftSsidStat.hiddenSsid)
                .setParam(apInfo, "CAPABILITIES", wifiDftSsidStat.capabilities)
                .setParam(apInfo, "PASSPOINT", wifiDftSsidStat.passPoint)
                .setParam(apInfo, "EAPSIGALG", wifiDftSsidStat.eapSigAlg)
                .setParam(apInfo, "EAPSIGLENGTH", wifiDftSsidStat.eapSigLength)
                .setParam(apInfo, "EAPISINSECURE", wifiDftSsidStat.isInsecureEapNet);
        return apInfo;
    }

    /**
     * Builds the HTTP and DNS return section. The DNS fail reasons are read through getters and
     * the rest directly; updateHttpReturnRcrd summed all of them across intervals.
     */
    private EventStreamEx getHttpReturnInfo(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx httpReturn = IMonitorEx.openEventStream(eventId);

        if (httpReturn == null) {
            Log.e(TAG, "http is null.");
            return httpReturn;
        }

        httpReturn.setParam(httpReturn, "DSTCPRTT", wifiDftSsidStat.dsStatRtt)
                .setParam(httpReturn, "DSWEBDELAY", wifiDftSsidStat.dsStatWebDelay)
                .setParam(httpReturn, "DSSUCCNUM", wifiDftSsidStat.dsStatSuccNum)
                .setParam(httpReturn, "DSFAILNUM", wifiDftSsidStat.dsStatFailNum)
                .setParam(httpReturn, "DSNOACKNUM", wifiDftSsidStat.dsStatNoAckNum)
                .setParam(httpReturn, "DSTOTALNUM", wifiDftSsidStat.dsStatTotalNum)
                .setParam(httpReturn, "DSTCPTOTALNUM", wifiDftSsidStat.dsStatTcpTotalNum)
                .setParam(httpReturn, "DSDELAYNUML1", wifiDftSsidStat.dsDelayL1)
                .setParam(httpReturn, "DSDELAYNUML2", wifiDftSsidStat.dsDelayL2)
                .setParam(httpReturn, "DSDELAYNUML3", wifiDftSsidStat.dsDelayL3)
                .setParam(httpReturn, "DSDELAYNUML4", wifiDftSsidStat.dsDelayL4)
                .setParam(httpReturn, "DSDELAYNUML5", wifiDftSsidStat.dsDelayL5)
                .setParam(httpReturn, "DSDELAYNUML6", wifiDftSsidStat.dsDelayL6)
                .setParam(httpReturn, "DSRTTNUML1", wifiDftSsidStat.dsRttL1)
                .setParam(httpReturn, "DSRTTNUML2", wifiDftSsidStat.dsRttL2)
                .setParam(httpReturn, "DSRTTNUML3", wifiDftSsidStat.dsRttL3)
                .setParam(httpReturn, "DSRTTNUML4", wifiDftSsidStat.dsRttL4)
                .setParam(httpReturn, "DSRTTNUML5", wifiDftSsidStat.dsRttL5)
                .setParam(httpReturn, "DNSCOUNT", wifiDftSsidStat.dnsCount)
                .setParam(httpReturn, "DNSTOTALDELAY", wifiDftSsidStat.dnsTotaldelay)
                .setParam(httpReturn, "DNSIPV6TIMEOUT", wifiDftSsidStat.dnsIpv6TimeOut)
                .setParam(httpReturn, "DNSFAILCOUNT", wifiDftSsidStat.dnsFailCount)
                .setParam(httpReturn, "DNSFAILREASON4", wifiDftSsidStat.getDnsFailReason4())
                .setParam(httpReturn, "DNSFAILREASON7", wifiDftSsidStat.getDnsFailReason7())
                .setParam(httpReturn, "DNSFAILREASON255", wifiDftSsidStat.getDnsFailReason255())
                .setParam(httpReturn, "DNSFAILREASONOTHER", wifiDftSsidStat.getDnsFailReasonOther())
                .setParam(httpReturn, "DNSDELAYL1", wifiDftSsidStat.dnsDelayL1)
                .setParam(httpReturn, "DNSDELAYL2", wifiDftSsidStat.dnsDelayL2)
                .setParam(httpReturn, "DNSDELAYL3", wifiDftSsidStat.dnsDelayL3)
                .setParam(httpReturn, "DNSDELAYL4", wifiDftSsidStat.dnsDelayL4)
                .setParam(httpReturn, "DNSDELAYL5", wifiDftSsidStat.dnsDelayL5)
                .setParam(httpReturn, "DNSDELAYL6", wifiDftSsidStat.dnsDelayL6);

        return httpReturn;
    }

    /**
     * Builds the game section. APK carries the concatenated gameName string built by
     * updateGameStatRcrd, and the lag level counts are cumulative sums.
     */
    private EventStreamEx getGameStaticInfo(int eventId) {
        EventStreamEx gameInfo = IMonitorEx.openEventStream(eventId);

        if (gameInfo == null) {
            Log.e(TAG, "gameInfo is null.");
            return gameInfo;
        }
        gameInfo.setParam(gameInfo, "APK", mWifiDftStatRcrd.gameName)
                .setParam(gameInfo, "CNT", mWifiDftStatRcrd.gameCnt)
                .setParam(gameInfo, "L1CNT", mWifiDftStatRcrd.gameLagL1)
                .setParam(gameInfo, "L2CNT", mWifiDftStatRcrd.gameLagL2)
                .setParam(gameInfo, "L3CNT", mWifiDftStatRcrd.gameLagL3)
                .setParam(gameInfo, "L4CNT", mWifiDftStatRcrd.gameLagL4);
        return gameInfo;
    }

    /**
     * Builds the private DNS section. DNSADDR is the most recent address string, while the counts
     * and the delay are cumulative.
     */
    private EventStreamEx getPrivateDnsInfo(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx privDnsStat = IMonitorEx.openEventStream(eventId);

        if (privDnsStat == null) {
            Log.e(TAG, "privDnsStat is null.");
            return privDnsStat;
        }

        privDnsStat.setParam(privDnsStat, "REQCNT", wifiDftSsidStat.privateDnsCount)
                .setParam(privDnsStat, "REQFAILCNT", wifiDftSsidStat.privateDnsFailCount)
                .setParam(privDnsStat, "DNSDELAY", wifiDftSsidStat.privateDnsTotaldelay)
                .setParam(privDnsStat, "DNSDELAYOVERTHRESCNT", wifiDftSsidStat.dnsDelayOverThresholdCnt)
                .setParam(privDnsStat, "PRIVDNSDISABLECNT", wifiDftSsidStat.privDnsDisableCnt)
                .setParam(privDnsStat, "DNSADDR", wifiDftSsidStat.privateDnsStr);

        return privDnsStat;
    }

    /**
     * Builds the packet-filter totals section. The totals combine what dumpStatRecord and
     * updatePktFilterRecord added into the global record.
     */
    private EventStreamEx getWifiFilterInfo(int eventId) {
        EventStreamEx wifiFilterStatics = IMonitorEx.openEventStream(eventId);

        if (wifiFilterStatics == null) {
            Log.e(TAG, "wifiFilterStatics is null.");
            return wifiFilterStatics;
        }

        wifiFilterStatics.setParam(wifiFilterStatics, "DEVICEFILTERCNT", mWifiDftStatRcrd.deviceFilterCnt)
                .setParam(wifiFilterStatics, "ARPOFFOADCNT", mWifiDftStatRcrd.arpFilterCnt)
                .setParam(wifiFilterStatics, "APFFILTERCNT", mWifiDftStatRcrd.apfFilterCnt)
                .setParam(wifiFilterStatics, "ICMPFILTERCNT", mWifiDftStatRcrd.icmpFilterCnt);

        return wifiFilterStatics;
    }

    /**
     * Builds the random MAC section. A null record is logged with the stream's message, and an
     * opened stream is then returned without any parameters. On the report path,
     * checkRandomMacInfoValid already rejects a null record.
     */
    private EventStreamEx getRandomMacInfo(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx wifiFilterStatics = IMonitorEx.openEventStream(eventId);

        if (wifiFilterStatics == null || wifiDftSsidStat == null) {
            Log.e(TAG, "wifiFilterStatics is null.");
            return wifiFilterStatics;
        }

        wifiFilterStatics.setParam(wifiFilterStatics, "ISMATCHSSID",
                wifiDftSsidStat.radomMacMatchSsidCnt)
                .setParam(wifiFilterStatics, "ISMATCHBSSID", wifiDftSsidStat.radomMacMatchBssidCnt)
                .setParam(wifiFilterStatics, "CONNSUCCCNTUNDERTHRES", wifiDftSsidStat.radomMacConnectSuccCnt)
                .setParam(wifiFilterStatics, "SELFCURECNT", wifiDftSsidStat.radomMacStartSelfCureCnt)
                .setParam(wifiFilterStatics, "SELFCURESUCCCNT", wifiDftSsidStat.radomMacSelfCureSuccCnt);

        return wifiFilterStatics;
    }

    private EventStreamEx getWifiRoamInfo(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx wifiRoamInfo = IMonitorEx.openEventStream(eventId);

        if (wifiRoamInfo == null) {
            Log.e(TAG, "wifiRoamInfo is null.");
            return wifiRoamInfo;
        }

        // Roam reason slots 0 to 5 are reported under names from
        // WifiUtils.getTriggerRoamingReason, so roamReasons needs at least six entries.
        for (int reason = 0; reason < 6; reason++) {
            wifiRoamInfo.setParam(wifiRoamInfo,
                    WifiUtils.getTriggerRoamingReason(reason), wifiDftSsidStat.roamReasons[reason]);
        }

        // Fail reasons run from index 1 to 4, the same range updateRoamStatRcrd sums, so slot 0 of
        // roamFailedReasons is neither summed nor reported.
        for (int i = 1; i < 5; i++) {
            wifiRoamInfo.setParam(wifiRoamInfo,
                    WifiUtils.getTriggerRoamingFailReason(i), wifiDftSsidStat.roamFailedReasons[i]);
        }

        wifiRoamInfo.setParam(wifiRoamInfo, "ROAM11RCNT", wifiDftSsidStat.roam11RCount)
                .setParam(wifiRoamInfo, "ROAM11RSUCCCNT", wifiDftSsidStat.roam11RSuccCount)
                .setParam(wifiRoamInfo, "ROAMNON11RCNT", wifiDftSsidStat.roamNot11RCount)
                .setParam(wifiRoamInfo, "ROAMNON11RSUCCCNT", wifiDftSsidStat.roamNot11RSuccCount)
                .setParam(wifiRoamInfo, "SCAN11KDURA", wifiDftSsidStat.roam11kScaningTime)
                .setParam(wifiRoamInfo, "SCANNON11KDURA", wifiDftSsidStat.not11KScaningTime)
                .setParam(wifiRoamInfo, "CONNNON11RDURA", wifiDftSsidStat.not11RConnTime)
                .setParam(wifiRoamInfo, "CONN11RAIRDURA", wifiDftSsidStat.roam11rAirConnTime)
                .setParam(wifiRoamInfo, "CONN11RDSDURA", wifiDftSsidStat.roam11rDsConnTime)
                .setParam(wifiRoamInfo, "TOTALROAMDURA", wifiDftSsidStat.roamTotalTime);
        return wifiRoamInfo;
    }

    /**
     * Returns true as soon as any descriptive string is non-empty or any numeric AP field is
     * nonzero, so an AP section is sent only when some value was filled in. Example: a record
     * whose only set value is a frequency of 5180 passes, while an all-default record is skipped.
     */
    private boolean checkApInfoValid(WifiDftSSIDStatisticsRecord wifiDftSsidstat) {
        if (wifiDftSsidstat == null) {
            return false;
        }

        if (!TextUtils.isEmpty(wifiDftSsidstat.mac)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.macHash)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.apSsid)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.keyMgmt)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.eap)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.routerModel)) {
            return true;
        }
        if (wifiDftSsidstat.isSupportedAp != 0) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.pmfInfo)) {
            return true;
        }
        if (!TextUtils.isEmpty(wifiDftSsidstat.capabilities)) {
            return true;
        }
        // The remaining numeric fields are boxed into a stream and tested for any nonzero value.
        return Stream.of(wifiDftSsidstat.linkSpeed, wifiDftSsidstat.frequency, wifiDftSsidstat.rssi,
                wifiDftSsidstat.mobleAP, wifiDftSsidstat.bandWidth, wifiDftSsidstat.featureNum,
                wifiDftSsidstat.hiddenSsid, wifiDftSsidstat.passPoint)
                .anyMatch(num -> num != 0);
    }

    /**
     * Same rule for the HTTP and DNS section. Every field that getHttpReturnInfo would report is
     * checked, so an all-zero section is never attached.
     */
    private boolean checkHttpReturnValid(WifiDftSSIDStatisticsRecord dftSsidStat) {
        if (dftSsidStat == null) {
            return false;
        }
        return Stream.of(dftSsidStat.dsStatRtt, dftSsidStat.dsStatWebDelay, dftSsidStat.dsStatSuccNum,
                dftSsidStat.dsStatFailNum, dftSsidStat.dsStatNoAckNum, dftSsidStat.dsStatTotalNum,
                dftSsidStat.dsStatTcpTotalNum, dftSsidStat.dsDelayL1, dftSsidStat.dsDelayL2, dftSsidStat.dsDelayL3,
                dftSsidStat.dsDelayL4, dftSsidStat.dsDelayL5, dftSsidStat.dsDelayL6, dftSsidStat.dsRttL1,
                dftSsidStat.dsRttL2, dftSsidStat.dsRttL3, dftSsidStat.dsRttL4, dftSsidStat.dsRttL5,
                dftSsidStat.dnsCount, dftSsidStat.dnsTotaldelay, dftSsidStat.dnsIpv6TimeOut, dftSsidStat.dnsFailCount,
                dftSsidStat.getDnsFailReason4(), dftSsidStat.getDnsFailReason7(), dftSsidStat.getDnsFailReason255(),
                dftSsidStat.getDnsFailReasonOther(), dftSsidStat.dnsDelayL1, dftSsidStat.dnsDelayL2,
                dftSsidStat.dnsDelayL3, dftSsidStat.dnsDelayL4, dftSsidStat.dnsDelayL5, dftSsidStat.dnsDelayL6)
                .anyMatch(num -> num != 0);
    }

    /**
     * A private DNS section is sent if any counter is nonzero or a DNS address string is present.
     */
    private boolean checkPrivateDnsValid(WifiDftSSIDStatisticsRecord dftSsidStat) {
        if (dftSsidStat == null) {
            return false;
        }
        if (dftSsidStat.privateDnsCount != 0) {
            return true;
        }
        if (dftSsidStat.privateDnsFailCount != 0) {
            return true;
        }
        if (dftSsidStat.privateDnsTotaldelay != 0) {
            return true;
        }
        if (dftSsidStat.dnsDelayOverThresholdCnt != 0) {
            return true;
        }
        if (dftSsidStat.privDnsDisableCnt != 0) {
            return true;
        }
        return !TextUtils.isEmpty(dftSsidStat.privateDnsStr);
    }

    /**
     * Only the scalar roam counters and durations are checked, not the roamReasons and
     * roamFailedReasons arrays. A record with reasons but zero totals therefore produces no roam
     * section.
     */
    private boolean checkRoamInfoValid(WifiDftSSIDStatisticsRecord dftSsidStat) {
        if (dftSsidStat == null) {
            return false;
        }
        if (dftSsidStat.roam11RCount != 0) {
            return true;
        }
        if (dftSsidStat.roam11RSuccCount != 0) {
            return true;
        }
        if (dftSsidStat.roamNot11RCount != 0) {
            return true;
        }
        if (dftSsidStat.roamNot11RSuccCount != 0) {
            return true;
        }
        if (dftSsidStat.roam11kScaningTime != 0) {
            return true;
        }
        if (dftSsidStat.not11KScaningTime != 0) {
            return true;
        }
        if (dftSsidStat.not11RConnTime != 0) {
            return true;
        }
        if (dftSsidStat.roam11rAirConnTime != 0) {
            return true;
        }
        if (dftSsidStat.roam11rDsConnTime != 0) {
            return true;
        }
        return dftSsidStat.roamTotalTime != 0;
    }

    /**
     * The random MAC section is sent only when one of its five counters is nonzero.
     */
    private boolean checkRandomMacInfoValid(WifiDftSSIDStatisticsRecord dftSsidStat) {
        if (dftSsidStat == null) {
            return false;
        }
        if (dftSsidStat.radomMacMatchSsidCnt != 0) {
            return true;
        }
        if (dftSsidStat.radomMacMatchBssidCnt != 0) {
            return true;
        }
        if (dftSsidStat.radomMacConnectSuccCnt != 0) {
            return true;
        }
        if (dftSsidStat.radomMacStartSelfCureCnt != 0) {
            return true;
        }
        return dftSsidStat.radomMacSelfCureSuccCnt != 0;
    }

    /**
     * Orders the coexistence scenes by accumulated time, longest first, and passes their ids to
     * setWifiNrCoexParam. The durations are copied out and sorted in reverse, and each sorted
     * value is mapped back to its scene key through indexOfValue. Example: scenes {3: 50, 7: 120,
     * 9: 80} sort to [120, 80, 50] and give ids 7, 9, 3.
     */
    private EventStreamEx getWifiNrCoexInfo(int eventId) {
        SparseArray<Integer> nrCoexInfo = mWifiDftStatRcrd.wifiNrCoexSceneInfo;
        EventStreamEx nrCoexParam = IMonitorEx.openEventStream(eventId);

        // With no scene map, the opened stream is returned without any parameters, and
        // fillStabilityClassStream still attaches it.
        if (nrCoexParam == null || nrCoexInfo == null) {
            Log.e(TAG, "wifiNrCoex is null.");
            return nrCoexParam;
        }
        int infoCount = nrCoexInfo.size();
        List<Integer> timeCount = new ArrayList<>(infoCount);
        for (int index = 0; index < infoCount; index++) {
            timeCount.add(nrCoexInfo.valueAt(index));
        }
        Collections.sort(timeCount, Collections.reverseOrder());
        // The array has one slot per recorded scene, which may be fewer than three;
        // setWifiNrCoexParam fills the missing places.
        int[] priCoexScene = new int[timeCount.size()];
        for (int index = 0; index < infoCount; index++) {
            priCoexScene[index] = nrCoexInfo.keyAt(nrCoexInfo.indexOfValue(timeCount.get(index)));
        }
        return setWifiNrCoexParam(nrCoexParam, priCoexScene);
    }

    /**
     * Builds the fast-sleep section from the global record. ONRTT and OFFRTT hold whatever the two
     * update paths last left there; the other values are running totals.
     */
    private EventStreamEx getFastSleepEventStream(int eventId) {
        EventStreamEx fastSleepStatistics = IMonitorEx.openEventStream(eventId);

        if (fastSleepStatistics == null) {
            Log.e(TAG, "fastSleepStatistics is null.");
            return fastSleepStatistics;
        }

        fastSleepStatistics.setParam(fastSleepStatistics,
                "ONRTT", mWifiDftStatRcrd.fastSleepOnRtt)
                .setParam(fastSleepStatistics, "ONTXGOOD", mWifiDftStatRcrd.fastSleepOnTxGood)
                .setParam(fastSleepStatistics, "ONTXBAD", mWifiDftStatRcrd.fastSleepOnTxBad)
                .setParam(fastSleepStatistics, "ONTXRETRY", mWifiDftStatRcrd.fastSleepOnTxRetry)
                .setParam(fastSleepStatistics, "OFFRTT", mWifiDftStatRcrd.fastSleepOffRtt)
                .setParam(fastSleepStatistics, "OFFTXGOOD", mWifiDftStatRcrd.fastSleepOffTxGood)
                .setParam(fastSleepStatistics, "OFFTXBAD", mWifiDftStatRcrd.fastSleepOffTxBad)
                .setParam(fastSleepStatistics, "OFFTXRETRY", mWifiDftStatRcrd.fastSleepOffTxRetry)
                .setParam(fastSleepStatistics, "SWITCHCNT", mWifiDftStatRcrd.fastSleepSwitchCnt)
                .setParam(fastSleepStatistics, "SHORTSLEEPCNT", mWifiDftStatRcrd.fastSleepShortSleepCnt)
                .setParam(fastSleepStatistics, "LONGSLEEPCNT", mWifiDftStatRcrd.fastSleepLongSleepCnt)
                .setParam(fastSleepStatistics, "ONRTTV3", mWifiDftStatRcrd.fastSleepOnRttV3)
                .setParam(fastSleepStatistics, "OFFRTTV3", mWifiDftStatRcrd.fastSleepOffRttV3)
                .setParam(fastSleepStatistics, "SWITCHCNTV3", mWifiDftStatRcrd.fastSleepSwitchCntV3)
                .setParam(fastSleepStatistics, "SLEEPDURV3", mWifiDftStatRcrd.fastSleepDurV3);

        return fastSleepStatistics;
    }

    /**
     * Maps an event id to the builder for a global section. An unknown id logs a warning and
     * yields null, which callers handle like a stream that failed to open.
     */
    private EventStreamEx getClassEventStream(int eventId) {
        EventStreamEx eventStream;
        Log.d(TAG, "getEventStream eventId is: " + eventId);
        switch (eventId) {
            case 909009019:
                eventStream = getWifiUserSwInfo(eventId);
                break;
            case 909009027:
                eventStream = getGameStaticInfo(eventId);
                break;
            case 909009099:
                eventStream = getWifiFilterInfo(eventId);
                break;
            case 909009101:
                eventStream = getFastSleepEventStream(eventId);
                break;
            case 909009121:
                eventStream = getWifiNrCoexInfo(eventId);
                break;
            default:
                eventStream = null;
                Log.w(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return eventStream;
    }

    /**
     * Same mapping for per-SSID sections, passing the record through. Each id here is requested
     * only by the matching get...ClassEventStream helper further down.
     */
    private EventStreamEx getClassEventStream(WifiDftSSIDStatisticsRecord wifiDftSsidStat, int eventId) {
        EventStreamEx eventStream;
        Log.d(TAG, "getEventStream eventId is: " + eventId);
        switch (eventId) {
            case 909009001:
                eventStream = getWifiApInfo(wifiDftSsidStat, eventId);
                break;
            case 909009022:
                eventStream = getHttpReturnInfo(wifiDftSsidStat, eventId);
                break;
            case 909009066:
                eventStream = getPrivateDnsInfo(wifiDftSsidStat, eventId);
                break;
            case 909009105:
                eventStream = getWifiRoamInfo(wifiDftSsidStat, eventId);
                break;
            case 909009119:
                eventStream = getRandomMacInfo(wifiDftSsidStat, eventId);
                break;
            default:
                eventStream = null;
                Log.w(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return eventStream;
    }

    /**
     * Adds the coexistence counters and the ids of the three longest scenes, using -1 for any
     * place the sorted array does not reach. Example: with only two scenes recorded, WIFIPRORSCE3
     * is -1.
     */
    private EventStreamEx setWifiNrCoexParam(EventStreamEx nrCoexStatisticsInfo, int[] nrCoexSceneInfo) {
        nrCoexStatisticsInfo
                .setParam(nrCoexStatisticsInfo, "APCHANOPCNT", mWifiDftStatRcrd.apChannelOptimizationCnt)
                .setParam(nrCoexStatisticsInfo, "APCHANCNT", mWifiDftStatRcrd.apChannelCnt)
                .setParam(nrCoexStatisticsInfo, "P2PCHANOPCNT", mWifiDftStatRcrd.p2pChannelOptimizationCnt)
                .setParam(nrCoexStatisticsInfo, "P2PCHANCNT", mWifiDftStatRcrd.p2pChannelCnt)
                .setParam(nrCoexStatisticsInfo, "WIFIPRORTIME", mWifiDftStatRcrd.wifiPriorTime)
                .setParam(nrCoexStatisticsInfo, "WIFIPRORTOTALTIME", mWifiDftStatRcrd.wifiPriorTotalTime)

                .setParam(nrCoexStatisticsInfo, "WIFIPRORSCE1",
                        (nrCoexSceneInfo.length > WIFIPRO_INDEX0) ? nrCoexSceneInfo[WIFIPRO_INDEX0] : -1)
                .setParam(nrCoexStatisticsInfo, "WIFIPRORSCE2",
                        (nrCoexSceneInfo.length > WIFIPRO_INDEX1) ? nrCoexSceneInfo[WIFIPRO_INDEX1] : -1)
                .setParam(nrCoexStatisticsInfo, "WIFIPRORSCE3",
                        (nrCoexSceneInfo.length > WIFIPRO_INDEX2) ? nrCoexSceneInfo[WIFIPRO_INDEX2] : -1)
                .setParam(nrCoexStatisticsInfo, "NRTXBLOCKTIME", mWifiDftStatRcrd.nrTxBlockTime)
                .setParam(nrCoexStatisticsInfo, "NRTXTOTALTIME", mWifiDftStatRcrd.nrTxTotalTime);
        return nrCoexStatisticsInfo;
    }

    /**
     * Sums the connection counters, durations and traffic. The switch states scanAlwaysAvailble,
     * wifiNotifationOn, wifiProOn, wifiSleepPolicy and wifiToPdp are copied instead, so they
     * report the latest state while their ...SwCnt partners report how often each changed.
     */
    private void updateKpiStatRcrd(WifiDftStatisticsRecord wifiDft) {
        mWifiDftStatRcrd.abDisconnCnt += wifiDft.abDisconnCnt;
        mWifiDftStatRcrd.accWebFailCnt += wifiDft.accWebFailCnt;
        mWifiDftStatRcrd.connectedCnt += wifiDft.connectedCnt;
        mWifiDftStatRcrd.connectedDura += wifiDft.connectedDura;
        mWifiDftStatRcrd.connectingDura += wifiDft.connectingDura;
        mWifiDftStatRcrd.connectTotalCnt += wifiDft.connectTotalCnt;
        mWifiDftStatRcrd.disconnCnt += wifiDft.disconnCnt;
        mWifiDftStatRcrd.scanAlwaysAvailble = wifiDft.scanAlwaysAvailble;
        mWifiDftStatRcrd.wifiNotifationOn = wifiDft.wifiNotifationOn;
        mWifiDftStatRcrd.wifiProOn = wifiDft.wifiProOn;
        mWifiDftStatRcrd.mobileTotalConnDura += wifiDft.mobileTotalConnDura;
        mWifiDftStatRcrd.mobileTotalTraffic += wifiDft.mobileTotalTraffic;
        mWifiDftStatRcrd.openCnt += wifiDft.openCnt;
        mWifiDftStatRcrd.openSucCnt += wifiDft.openSucCnt;
        mWifiDftStatRcrd.repeaterWorkDura += wifiDft.repeaterWorkDura;
        mWifiDftStatRcrd.repeterDiffFreqDura += wifiDft.repeterDiffFreqDura;
        mWifiDftStatRcrd.scanAlwaysSwCnt += wifiDft.scanAlwaysSwCnt;
        mWifiDftStatRcrd.webFailDura += wifiDft.webFailDura;
        mWifiDftStatRcrd.wifiNotifationSwCnt += wifiDft.wifiNotifationSwCnt;
        mWifiDftStatRcrd.wifiProSwCnt += wifiDft.wifiProSwCnt;
        mWifiDftStatRcrd.wifiSleepPolicy = wifiDft.wifiSleepPolicy;
        mWifiDftStatRcrd.wifiSleepSwCnt += wifiDft.wifiSleepSwCnt;
        mWifiDftStatRcrd.wifiToPdp = wifiDft.wifiToPdp;
        mWifiDftStatRcrd.wifiToPdpSwCnt += wifiDft.wifiToPdpSwCnt;
        mWifiDftStatRcrd.wlanTotalConnDura += wifiDft.wlanTotalConnDura;
        mWifiDftStatRcrd.wlanTotalTraffic += wifiDft.wlanTotalTraffic;
    }

    /**
     * The game name is appended by plain string concatenation, with no separator added here, so
     * the stored value grows with each interval that carries a name.
     */
    private void updateGameStatRcrd(WifiDftStatisticsRecord wifiDft) {
        mWifiDftStatRcrd.gameName = mWifiDftStatRcrd.gameName + wifiDft.gameName;
        mWifiDftStatRcrd.gameCnt += wifiDft.gameCnt;
        mWifiDftStatRcrd.gameLagL1 += wifiDft.gameLagL1;
        mWifiDftStatRcrd.gameLagL2 += wifiDft.gameLagL2;
        mWifiDftStatRcrd.gameLagL3 += wifiDft.gameLagL3;
        mWifiDftStatRcrd.gameLagL4 += wifiDft.gameLagL4;
    }

    private void updateP2pRcrd(WifiDftStatisticsRecord wifiDft) {
        mWifiDftStatRcrd.apChannelOptimizationCnt += wifiDft.apChannelOptimizationCnt;
        mWifiDftStatRcrd.apChannelCnt += wifiDft.apChannelCnt;
        mWifiDftStatRcrd.p2pChannelOptimizationCnt += wifiDft.p2pChannelOptimizationCnt;
        mWifiDftStatRcrd.p2pChannelCnt += wifiDft.p2pChannelCnt;
    }

    /**
     * Besides summing the times, this hands the interval's scene id and Wi-Fi priority time to the
     * record's own scene bookkeeping. getWifiNrCoexInfo reads the record's wifiNrCoexSceneInfo
     * map.
     */
    private void updateWifiNrCoexRcrd(WifiDftStatisticsRecord wifiDft) {
        mWifiDftStatRcrd.wifiPriorTime += wifiDft.wifiPriorTime;
        mWifiDftStatRcrd.wifiPriorTotalTime += wifiDft.wifiPriorTotalTime;
        mWifiDftStatRcrd.nrTxBlockTime += wifiDft.nrTxBlockTime;
        mWifiDftStatRcrd.nrTxTotalTime += wifiDft.nrTxTotalTime;
        mWifiDftStatRcrd.updateWifiNrCoexScenceTime(wifiDft.wifiPriorSceneId, wifiDft.wifiPriorTime);
    }

    /**
     * Builds the saved-network section; 909009073 is the only id handled. A stream that fails to
     * open or a null record returns null. An unknown id also returns null, because no stream is
     * opened.
     */
    private EventStreamEx getSunsetClassEventStream(WifiDftSunsetRecord wifiSunset, int eventId) {
        EventStreamEx eventStream = null;
        Log.d(TAG, "WifiDftSunsetRecord eventId is: " + eventId);
        switch (eventId) {
            case 909009073:
                eventStream = IMonitorEx.openEventStream(eventId);
                if (eventStream == null || wifiSunset == null) {
                    Log.e(TAG, "wifiSavedConfigInfo is null.");
                    return null;
                }
                eventStream.setParam(eventStream, "SAVECOUNT", wifiSunset.saveCnt)
                        .setParam(eventStream, "HIDECOUNT", wifiSunset.hideCnt)
                        .setParam(eventStream, "REMOVECOUNT", wifiSunset.removeCnt);
                break;
            default:
                Log.w(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return eventStream;
    }

    /**
     * Writes the cumulative global counters onto a caller-owned parent stream, then adds the class
     * sections, the RSSI arrays and the IPv6 statistics. Nothing is written when either the stream
     * or the global record is missing. Sending and closing the parent stay with the caller.
     */
    public void handleStatRecordReport(EventStreamEx parentEventStream) {
        if (parentEventStream == null || mWifiDftStatRcrd == null) {
            return;
        }

        parentEventStream.setParam(parentEventStream, "ABDISCONNCNT", mWifiDftStatRcrd.abDisconnCnt)
                .setParam(parentEventStream, "ACCWEBFAILCNT", mWifiDftStatRcrd.accWebFailCnt)
                .setParam(parentEventStream, "CONNECTEDCNT", mWifiDftStatRcrd.connectedCnt)
                .setParam(parentEventStream, "CONNECTEDDURA", mWifiDftStatRcrd.connectedDura)
                .setParam(parentEventStream, "CONNECTINGDURA", mWifiDftStatRcrd.connectingDura)
                .setParam(parentEventStream, "CONNECTTOTALCNT", mWifiDftStatRcrd.connectTotalCnt)
                .setParam(parentEventStream, "DISCONNCNT", mWifiDftStatRcrd.disconnCnt)
                .setParam(parentEventStream, "OPENCNT", mWifiDftStatRcrd.openCnt)
                .setParam(parentEventStream, "OPENSUCCNT", mWifiDftStatRcrd.openSucCnt)
                .setParam(parentEventStream, "WEBFAILDURA", mWifiDftStatRcrd.webFailDura)
                .setParam(parentEventStream, "DSWEBDELAY", mWifiDftStatRcrd.dsStatWebDelay)
                .setParam(parentEventStream, "DSSUCCNUM", mWifiDftStatRcrd.dsStatSuccNum)
                .setParam(parentEventStream, "SCREENONCONCNT", mWifiDftStatRcrd.wifiScreenOnConnectedCnt)
                .setParam(parentEventStream, "PNOSCANCONCNT", mWifiDftStatRcrd.wifiPnoConnectedCnt)
                .setParam(parentEventStream, "PNOSCANCNT", mWifiDftStatRcrd.wifiPnoScanCnt);

        // If a required class section cannot be built, those sections and DURATION are left out,
        // but the RSSI and IPv6 parts below are still added.
        fillStabilityClassStream(parentEventStream);
        fillFgSpdParams(parentEventStream);
        fillIpv6Statistic(parentEventStream);
    }

    /**
     * Fills a caller-owned stream with every section for one SSID and returns whether it did.
     * False means an empty SSID, a null stream or an SSID not dumped since the last reset, and in
     * those cases the stream is left untouched.
     */
    public boolean handleSsidStatRecordReport(String apSsid, EventStreamEx streamExKpi) {
        if (TextUtils.isEmpty(apSsid) || streamExKpi == null) {
            return false;
        }

        WifiDftSSIDStatisticsRecord tmpSsidRcrd = getSsidStatisticsRcd(apSsid);
        if (tmpSsidRcrd == null) {
            NcLog.E(TAG, "uploadEventSsidStatistic ssid no exist");
            return false;
        }

        // One timestamp is taken for the whole report, so DURATION runs from the global record's
        // prevDftUploadTime to this moment.
        long mSsidUploadTime = SystemClock.elapsedRealtime();

        fillWifiKpiParams(streamExKpi, tmpSsidRcrd);
        fillWifiWebParams(streamExKpi, tmpSsidRcrd);
        fillWifiOtherParams(streamExKpi, tmpSsidRcrd, mSsidUploadTime);
        fillClassEventStream(streamExKpi, tmpSsidRcrd);
        fillLinkSpdParams(streamExKpi, tmpSsidRcrd);
        setTimeLevelParams(tmpSsidRcrd, streamExKpi);
        fillDcSsidParams(streamExKpi, tmpSsidRcrd);
        fillMlSsidParams(streamExKpi, tmpSsidRcrd);
        fillIpv6Http(streamExKpi, tmpSsidRcrd);
        return true;
    }

    /**
     * Deletes the stored global rows first, then zeroes the in-memory record, so a later dump
     * starts from empty totals in both places.
     */
    public void resetStatRecord() {
        if (mWifiDftDbMgr != null) {
            // remove all records from DB
            mWifiDftDbMgr.deleteAllStatisticsRecord();
        }
        // reset the statistics info
        if (mWifiDftStatRcrd != null) {
            mWifiDftStatRcrd.resetRecord();
        }
    }

    /**
     * Deletes the stored SSID rows and empties the cache. Afterwards handleSsidStatRecordReport
     * returns false for every SSID until it is dumped again.
     */
    public void resetSsidStatRecord() {
        if (mWifiDftDbMgr != null) {
            mWifiDftDbMgr.deleteAllSsidStatisticsRecord();
        }
        // reset the statistics info
        mWifiSsidStatRecords.clear();
    }

    /**
     * The event is sent only when both the parent and the sunset class stream opened. Both streams
     * are closed afterwards, whether or not the event was sent.
     */
    private void uploadEventSunset() {
        // 909001005 is the parent event that carries the saved-network section under
        // SAVEDCONFIGINFO.
        EventStreamEx streamExSunset = IMonitorEx.openEventStream(909001005);
        EventStreamEx classStreamEx;

        classStreamEx = getSunsetClassEventStream(mWifiDftSunsetRcrd, 909009073);
        if (streamExSunset != null && classStreamEx != null) {
            streamExSunset.setParam(streamExSunset, "SAVEDCONFIGINFO", classStreamEx);
            IMonitorEx.sendEvent(streamExSunset);
        }
        IMonitorEx.closeEventStream(streamExSunset);
        IMonitorEx.closeEventStream(classStreamEx);
    }

    /**
     * Holding sLock keeps the upload from interleaving with resetMiscStatRecord.
     */
    public void triggerMiscStatRecordReport() {
        synchronized (sLock) {
            uploadEventSunset();
        }
    }

    /**
     * Appends one array element per roam time level that has data: up to five scan-time levels
     * under ROAMSCANSTATICS and up to six connection-time levels under ROAMCONNSTATICS. Each
     * element is a short-lived stream, closed straight after it is appended. The scan counter
     * arrays therefore need five entries and the connection counter arrays six.
     */
    private void setTimeLevelParams(WifiDftSSIDStatisticsRecord wifiDftSsidStat,
                                    EventStreamEx streamExSsidStat) {
        for (int i = 0; i < 5; i++) {
            if (hasRoamScanStaticData(wifiDftSsidStat, i)) {
                EventStreamEx streamExScanTime = IMonitorEx.openEventStream(909009103);
                streamExScanTime.setParam(streamExScanTime, "LEVEL",
                        WifiDftSSIDStatisticsRecord.getScanTimeLevel(i))
                        .setParam(streamExScanTime, "CNTNON11K", wifiDftSsidStat.scanTimeLvlCntNon11k[i])
                        .setParam(streamExScanTime, "CNT11K", wifiDftSsidStat.scanTimeLvlCnt11k[i]);
                streamExSsidStat.fillArrayParam(streamExSsidStat, "ROAMSCANSTATICS", streamExScanTime);
                IMonitorEx.closeEventStream(streamExScanTime);
            }
        }

        for (int i = 0; i < 6; i++) {
            if (hasRoamConnStaticData(wifiDftSsidStat, i)) {
                EventStreamEx streamExConnTime = IMonitorEx.openEventStream(909009104);
                streamExConnTime.setParam(streamExConnTime, "LEVEL",
                        WifiDftSSIDStatisticsRecord.getConnTimeLevel(i))
                        .setParam(streamExConnTime, "CNTNON11R", wifiDftSsidStat.connTimeLvlCntNon11r[i])
                        .setParam(streamExConnTime, "CNT11RAIR", wifiDftSsidStat.connTimeLvlCnt11rAir[i])
                        .setParam(streamExConnTime, "CNT11RDS", wifiDftSsidStat.connTimeLvlCnt11rDs[i]);
                streamExSsidStat.fillArrayParam(streamExSsidStat, "ROAMCONNSTATICS", streamExConnTime);
                IMonitorEx.closeEventStream(streamExConnTime);
            }
        }
    }

    private boolean hasRoamScanStaticData(WifiDftSSIDStatisticsRecord dftSsidStat, int level) {
        // A level is included when its level value from WifiDftSSIDStatisticsRecord is nonzero or
        // either counter at that index is nonzero.
        if (WifiDftSSIDStatisticsRecord.getScanTimeLevel(level) != 0) {
            return true;
        }
        if (dftSsidStat.scanTimeLvlCntNon11k[level] != 0) {
            return true;
        }
        return dftSsidStat.scanTimeLvlCnt11k[level] != 0;
    }

    /**
     * Same test for connection-time levels, over the level value and the three counters.
     */
    private boolean hasRoamConnStaticData(WifiDftSSIDStatisticsRecord dftSsidStat, int level) {
        if (WifiDftSSIDStatisticsRecord.getConnTimeLevel(level) != 0) {
            return true;
        }
        if (dftSsidStat.connTimeLvlCntNon11r[level] != 0) {
            return true;
        }
        if (dftSsidStat.connTimeLvlCnt11rAir[level] != 0) {
            return true;
        }
        return dftSsidStat.connTimeLvlCnt11rDs[level] != 0;
    }

    /**
     * Writes the cumulative KPI counters of the SSID record onto the parent stream. APSSID and
     * APVENDORINFO are the only strings; the coexistence counters follow in fillWifiKpiParamsEx.
     */
    private void fillWifiKpiParams(EventStreamEx streamExSsidStat, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        streamExSsidStat.setParam(streamExSsidStat, "ABDISCONNCNT", wifiDftSsidStat.abDisconnCnt)
                .setParam(streamExSsidStat, "ABSASSOCCNT", wifiDftSsidStat.absAssocCnt)
                .setParam(streamExSsidStat, "ABSASSOCFAILCNT", wifiDftSsidStat.absAssocFailCnt)
                .setParam(streamExSsidStat, "ABSMIMODURA", wifiDftSsidStat.absMimoDura)
                .setParam(streamExSsidStat, "ABSMIMOSCREENONDURA", wifiDftSsidStat.absMimoScreenOnDura)
                .setParam(streamExSsidStat, "ABSSISODURA", wifiDftSsidStat.absSisoDura)
                .setParam(streamExSsidStat, "ABSSISOSCREENONDURA", wifiDftSsidStat.absSisoScreenOnDura)
                .setParam(streamExSsidStat, "ACCWEBCNT", wifiDftSsidStat.accWebCnt)
                .setParam(streamExSsidStat, "ACCWEBFAILCNT", wifiDftSsidStat.accWebFailCnt)
                .setParam(streamExSsidStat, "ACCWEBFAILPORTAL", wifiDftSsidStat.accWebFailPortal)
                .setParam(streamExSsidStat, "ACCWEBREDHCPFAILPORTAL", wifiDftSsidStat.accWebReDhcpFailPortal)
                .setParam(streamExSsidStat, "ACCWEBROAMFAILPORTAL", wifiDftSsidStat.accWebRoamFailPortal)
                .setParam(streamExSsidStat, "ACCWEBSLOWCNT", wifiDftSsidStat.accWebSlowCnt)
                .setParam(streamExSsidStat, "ACCWEBSUCCNT", wifiDftSsidStat.accWebSucCnt)
                .setParam(streamExSsidStat, "APPDISABLEDABCNT", wifiDftSsidStat.appDisabledAbCnt)
                .setParam(streamExSsidStat, "APPDISABLEDSCSUCCNT", wifiDftSsidStat.appDisabledScSucCnt)
                .setParam(streamExSsidStat, "APSSID", wifiDftSsidStat.apSsid)
                .setParam(streamExSsidStat, "APVENDORINFO", wifiDftSsidStat.apVendorInfo)
                .setParam(streamExSsidStat, "ASSOCBYABSCNT", wifiDftSsidStat.assocByAbsCnt)
                .setParam(streamExSsidStat, "ASSOCCNT", wifiDftSsidStat.assocCnt)
                .setParam(streamExSsidStat, "ASSOCDURA", wifiDftSsidStat.assocDura)
                .setParam(streamExSsidStat, "ASSOCREJABCNT", wifiDftSsidStat.assocRejAbCnt)
                .setParam(streamExSsidStat, "ASSOCREJFULLCNT", wifiDftSsidStat.assocRejFullCnt)
                .setParam(streamExSsidStat, "ASSOCREJSCSUCCNT", wifiDftSsidStat.assocRejScSucCnt)
                .setParam(streamExSsidStat, "ASSOCSUCCNT", wifiDftSsidStat.assocSucCnt)
                .setParam(streamExSsidStat, "AUTHCNT", wifiDftSsidStat.authCnt)
                .setParam(streamExSsidStat, "AUTHDURA", wifiDftSsidStat.authDura)
                .setParam(streamExSsidStat, "AUTHFAILABCNT", wifiDftSsidStat.authFailAbCnt)
                .setParam(streamExSsidStat, "AUTHFAILSCSUCCNT", wifiDftSsidStat.authFailScSucCnt)
                .setParam(streamExSsidStat, "AUTHSUCCNT", wifiDftSsidStat.authSucCnt)
                .setParam(streamExSsidStat, "BLACKLISTABCNT", wifiDftSsidStat.blackListAbCnt)
                .setParam(streamExSsidStat, "BLACKLISTSCSUCCNT", wifiDftSsidStat.blackListScSucCnt)
                .setParam(streamExSsidStat, "CONNECTEDCNT", wifiDftSsidStat.connectedCnt)
                .setParam(streamExSsidStat, "CONNECTEDDURA", wifiDftSsidStat.connectedDura)
                .setParam(streamExSsidStat, "CONNECTINGDURA", wifiDftSsidStat.connectingDura)
                .setParam(streamExSsidStat, "CONNECTTOTALCNT", wifiDftSsidStat.connectTotalCnt)
                .setParam(streamExSsidStat, "DHCPDURA", wifiDftSsidStat.dhcpDura)
                .setParam(streamExSsidStat, "DHCPFAILABCNT", wifiDftSsidStat.dhcpFailAbCnt)
                .setParam(streamExSsidStat, "DHCPFAILSCSUCCNT", wifiDftSsidStat.dhcpFailScSucCnt)
                .setParam(streamExSsidStat, "DHCPFAILSTATICSCSUCCNT", wifiDftSsidStat.dhcpFailStaticScSucCnt)
                .setParam(streamExSsidStat, "DHCPRENEWCNT", wifiDftSsidStat.dhcpRenewCnt)
                .setParam(streamExSsidStat, "DHCPRENEWDURA", wifiDftSsidStat.dhcpRenewDura)
                .setParam(streamExSsidStat, "DHCPRENEWSUCCNT", wifiDftSsidStat.dhcpRenewSucCnt)
                .setParam(streamExSsidStat, "DHCPSTATICSUCCNT", wifiDftSsidStat.dhcpStaticSucCnt)
                .setParam(streamExSsidStat, "DHCPSUCCNT", wifiDftSsidStat.dhcpSucCnt)
                .setParam(streamExSsidStat, "DISCONNCNT", wifiDftSsidStat.disconnCnt);
        fillWifiKpiParamsEx(streamExSsidStat, wifiDftSsidStat);
    }

    /**
     * The coexistence counts are read through getters, matching the add methods that
     * updateSsidKpiStatRcrd uses to sum them.
     */
    private void fillWifiKpiParamsEx(EventStreamEx streamExSsidStat, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        streamExSsidStat
                .setParam(streamExSsidStat, "WPA2WPA3COEXCNT", wifiDftSsidStat.getWpa2Wpa3CoexCnt())
                .setParam(streamExSsidStat, "OWEOPENCOEXCNT", wifiDftSsidStat.getOweOpenCoexCnt())
                .setParam(streamExSsidStat, "EAPEAPENTERPRISECOEXCNT",
                        wifiDftSsidStat.getEapEapEnterpriseCoexCnt());
    }

    /**
     * Writes the DNS, gateway, IP, on-screen, reconnect and roam counters. PROXYSETTING and
     * PUBLICESSCNT are included too, and they hold the latest values rather than totals.
     */
    private void fillWifiWebParams(EventStreamEx streamExSsidStat, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        streamExSsidStat
                .setParam(streamExSsidStat, "DNSABNORMALCNT", wifiDftSsidStat.dnsAbnormalCnt)
                .setParam(streamExSsidStat, "DNSRESETSCSUCCNT", wifiDftSsidStat.dnsResetScSucCnt)
                .setParam(streamExSsidStat, "DNSSCSUCCNT", wifiDftSsidStat.dnsScSucCnt)
                .setParam(streamExSsidStat, "FIRSTCONNINETFAILCNT", wifiDftSsidStat.firstConnInetFailCnt)
                .setParam(streamExSsidStat, "FIRSTCONNINETFAILDURA", wifiDftSsidStat.firstConnInetFailDura)
                .setParam(streamExSsidStat, "GATEWAYABCNT", wifiDftSsidStat.gatewayAbCnt)
                .setParam(streamExSsidStat, "GOODRECONNCNT", wifiDftSsidStat.goodReConnCnt)
                .setParam(streamExSsidStat, "GOODRECONNSUCCNT", wifiDftSsidStat.goodReConnSucCnt)
                .setParam(streamExSsidStat, "GWIPCNT", wifiDftSsidStat.gwIpCnt)
                .setParam(streamExSsidStat, "GWMACCNT", wifiDftSsidStat.gwMacCnt)
                .setParam(streamExSsidStat, "GWRESETSCSUCCNT", wifiDftSsidStat.gwResetScSucCnt)
                .setParam(streamExSsidStat, "IPAUTOCNT", wifiDftSsidStat.ipAutoCnt)
                .setParam(streamExSsidStat, "IPDHCPCNT", wifiDftSsidStat.ipDhcpCnt)
                .setParam(streamExSsidStat, "IPSTATICCNT", wifiDftSsidStat.ipStaticCnt)
                .setParam(streamExSsidStat, "NOUSERPROCRUNCNT", wifiDftSsidStat.noUserProcRunCnt)
                .setParam(streamExSsidStat, "ONSCEENCONNSUCDURA", wifiDftSsidStat.onSceenConnSucDura)
                .setParam(streamExSsidStat, "ONSCEENRECONNCNT", wifiDftSsidStat.onSceenReConnCnt)
                .setParam(streamExSsidStat, "ONSCREENABDISCONNCNT", wifiDftSsidStat.onScreenAbDisconnCnt)
                .setParam(streamExSsidStat, "ONSCREENCONNCNT", wifiDftSsidStat.onScreenConnCnt)
                .setParam(streamExSsidStat, "ONSCREENCONNSUCCNT", wifiDftSsidStat.onScreenConnSucCnt)
                .setParam(streamExSsidStat, "ONSCREENDISCONNCNT", wifiDftSsidStat.onScreenDisconnCnt)
                .setParam(streamExSsidStat, "PROXYSETTING", wifiDftSsidStat.proxySetting)
                .setParam(streamExSsidStat, "PUBLICESSCNT", wifiDftSsidStat.publicEssCnt)
                .setParam(streamExSsidStat, "REASSOCSCCONNFAILCNT", wifiDftSsidStat.reassocScConnFailCnt)
                .setParam(streamExSsidStat, "REASSSCSUCCNT", wifiDftSsidStat.reassScSucCnt)
                .setParam(streamExSsidStat, "REDHCPACCWEBSUCCCNT", wifiDftSsidStat.reDhcpAccWebSuccCnt)
                .setParam(streamExSsidStat, "REDHCPSCSUCCNT", wifiDftSsidStat.reDhcpScSucCnt)
                .setParam(streamExSsidStat, "REKEYCNT", wifiDftSsidStat.rekeyCnt)
                .setParam(streamExSsidStat, "REKEYDURA", wifiDftSsidStat.rekeyDura)
                .setParam(streamExSsidStat, "REKEYSUCCNT", wifiDftSsidStat.rekeySucCnt)
                .setParam(streamExSsidStat, "RESETSCCONNFAILCNT", wifiDftSsidStat.resetScConnFailCnt)
                .setParam(streamExSsidStat, "RESETSCSUCCCNT", wifiDftSsidStat.resetScSuccCnt)
                .setParam(streamExSsidStat, "ROAMACCWEBSUCCNT", wifiDftSsidStat.roamAccWebSucCnt)
                .setParam(streamExSsidStat, "ROAMCNT", wifiDftSsidStat.roamCnt)
                .setParam(streamExSsidStat, "ROAMDURA", wifiDftSsidStat.roamDura)
                .setParam(streamExSsidStat, "ROAMINGABCNT", wifiDftSsidStat.roamingAbCnt)
                .setParam(streamExSsidStat, "ROAMINGRESETSCSUCCNT", wifiDftSsidStat.roamingResetScSucCnt)
                .setParam(streamExSsidStat, "ROAMSUCCNT", wifiDftSsidStat.roamSucCnt)
                .setParam(streamExSsidStat, "RSSIAVG", wifiDftSsidStat.rssiAvg)
                .setParam(streamExSsidStat, "STATICIPSCSUCCNT", wifiDftSsidStat.staticIpScSucCnt)
                .setParam(streamExSsidStat, "TCPRXABCNT", wifiDftSsidStat.tcpRxAbCnt);
    }

    /**
     * DURATION uses the upload time passed in by handleSsidStatRecordReport, so every section of
     * one report shares the same end time. MAXSPEED is the largest value seen, kept by
     * updateWeakConnStatRcrd.
     */
    private void fillWifiOtherParams(EventStreamEx streamExSsidStat,
                                     WifiDftSSIDStatisticsRecord wifiDftSsidStat,
                                     long mSsidUploadTime) {
        streamExSsidStat
                .setParam(streamExSsidStat, "WEAKRECONNCNT", wifiDftSsidStat.weakReConnCnt)
                .setParam(streamExSsidStat, "WEAKRECONNSUCCNT", wifiDftSsidStat.weakReConnSucCnt)
                .setParam(streamExSsidStat, "WEBFAILDURA", wifiDftSsidStat.webFailDura)
                .setParam(streamExSsidStat, "WEBSLOWDURA", wifiDftSsidStat.webSlowDura)
                // static ip with network conflict success
                .setParam(streamExSsidStat, "STATICIPCONFLICTEDSCSUCCNT",
                        wifiDftSsidStat.staticIpConflictedScSucCnt)
                .setParam(streamExSsidStat, "USERENABLESTATICIPCNT", wifiDftSsidStat.userEnableStaticIpCnt)
                .setParam(streamExSsidStat, "ROUTERDISPLAYNOINTERNETCNT",
                        wifiDftSsidStat.routerDisplayNoInternetCnt)
                .setParam(streamExSsidStat, "ROUTERUNREACHABLECNT", wifiDftSsidStat.routerUnreachableCnt)
                .setParam(streamExSsidStat, "INVALIDIPSCABNORMALCNT", wifiDftSsidStat.invalidIpScAbnormalCnt)
                .setParam(streamExSsidStat, "INVALIDIPSCSUCCCNT", wifiDftSsidStat.invalidIpScSuccCnt)
                // the max speed in all Sessions
                .setParam(streamExSsidStat, "MAXSPEED", wifiDftSsidStat.maxSpeed)
                // mss success count
                .setParam(streamExSsidStat, "MSSSUCCCNT", wifiDftSsidStat.mssSuccCnt)
                // mss failed count
                .setParam(streamExSsidStat, "MSSFAILCNT", wifiDftSsidStat.mssFailCnt)
                // mss reason code
                .setParam(streamExSsidStat, "MSSREASONCODE", wifiDftSsidStat.mssReasonCode)
                .setParam(streamExSsidStat, "DURATION",
                        mSsidUploadTime - mWifiDftStatRcrd.prevDftUploadTime);
    }

    /**
     * Attaches the five optional sections in a fixed order. Each helper first checks that its
     * section has data, so an all-zero section is left out rather than sent empty.
     */
    private void fillClassEventStream(EventStreamEx streamExSsidStat,
                                      WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (streamExSsidStat == null || wifiDftSsidStat == null) {
            return;
        }

        getApInfoClassEventStream(streamExSsidStat, wifiDftSsidStat);
        getHttpReturnClassEventStream(streamExSsidStat, wifiDftSsidStat);
        getPrivateDnsClassEventStream(streamExSsidStat, wifiDftSsidStat);
        getRoamInfoClassEventStream(streamExSsidStat, wifiDftSsidStat);
        getRandomMacInfoClassEventStream(streamExSsidStat, wifiDftSsidStat);
    }

    /**
     * The helpers that follow share one pattern. Each checks for data, builds through
     * getClassEventStream, attaches under a fixed key if a stream was built, and closes the child
     * stream whether or not it was attached.
     */
    private void getApInfoClassEventStream(EventStreamEx streamExSsidStat,
                                           WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (!checkApInfoValid(wifiDftSsidStat)) {
            NcLog.E(TAG, "ap info is empty, skip report");
            return;
        }

        EventStreamEx classStreamEx = getClassEventStream(wifiDftSsidStat, 909009001);
        if (classStreamEx != null) {
            // AP_INFO is attached only when a stream was built; the close below runs in both
            // cases, after setParam, the same order used for every child stream here.
            streamExSsidStat.setParam(streamExSsidStat, "AP_INFO", classStreamEx);
        }
        IMonitorEx.closeEventStream(classStreamEx);
    }

    private void getHttpReturnClassEventStream(EventStreamEx streamExSsidStat,
                                               WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (!checkHttpReturnValid(wifiDftSsidStat)) {
            NcLog.E(TAG, "http return is empty, skip report");
            return;
        }

        EventStreamEx classStreamEx = getClassEventStream(wifiDftSsidStat,
                909009022);
        if (classStreamEx != null) {
            streamExSsidStat.setParam(streamExSsidStat, "HTTPRETURN", classStreamEx);
        }
        IMonitorEx.closeEventStream(classStreamEx);
    }

    private void getPrivateDnsClassEventStream(EventStreamEx streamExSsidStat,
                                               WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (!checkPrivateDnsValid(wifiDftSsidStat)) {
            NcLog.E(TAG, "private dns is empty, skip report");
            return;
        }

        EventStreamEx classStreamEx = getClassEventStream(wifiDftSsidStat,
                909009066);
        if (classStreamEx != null) {
            streamExSsidStat.setParam(streamExSsidStat, "PRIVATEDNSSTATICS", classStreamEx);
        }
        IMonitorEx.closeEventStream(classStreamEx);
    }

    private void getRoamInfoClassEventStream(EventStreamEx streamExSsidStat,
                                             WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (!checkRoamInfoValid(wifiDftSsidStat)) {
            NcLog.E(TAG, "roam info is empty, skip report");
            return;
        }

        EventStreamEx classStreamEx = getClassEventStream(wifiDftSsidStat, 909009105);
        if (classStreamEx != null) {
            streamExSsidStat.setParam(streamExSsidStat, "ROAMSTATICS", classStreamEx);
        }
        IMonitorEx.closeEventStream(classStreamEx);
    }

    private void getRandomMacInfoClassEventStream(EventStreamEx streamExSsidStat,
                                                  WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (!checkRandomMacInfoValid(wifiDftSsidStat)) {
            NcLog.E(TAG, "random mac info is empty, skip report");
            return;
        }

        EventStreamEx classStreamEx = getClassEventStream(wifiDftSsidStat,
                909009119);
        if (classStreamEx != null) {
            streamExSsidStat.setParam(streamExSsidStat, "RANDOMSTATISTICS", classStreamEx);
        }
        IMonitorEx.closeEventStream(classStreamEx);
    }

    /**
     * MIMODURA is sent only when nonzero. For each of the ten RSSI levels the range duration is
     * always appended, so RSSIRANGEDURATION always has ten entries. An RSSIDURATION element is
     * added only when that level's value or duration is nonzero; if only level 4 has data,
     * RSSIDURATION has one element.
     */
    private void fillLinkSpdParams(EventStreamEx streamExSsidStat,
                                   WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (wifiDftSsidStat.mimoDura != 0) {
            streamExSsidStat.setParam(streamExSsidStat, "MIMODURA", wifiDftSsidStat.mimoDura);
        }

        for (int rssiLvl = 0; rssiLvl < RSSI_LEV_CNT; rssiLvl++) {
            streamExSsidStat.fillArrayParam(streamExSsidStat, "RSSIRANGEDURATION",
                    wifiDftSsidStat.rssiRangeDura[rssiLvl]);
            if (wifiDftSsidStat.rssiLvl[rssiLvl] != 0 || wifiDftSsidStat.rssiDura[rssiLvl] != 0) {
                EventStreamEx streamExRssi = IMonitorEx.openEventStream(909009058);
                streamExRssi.setParam(streamExRssi, "RSSI", wifiDftSsidStat.rssiLvl[rssiLvl])
                        .setParam(streamExRssi, "DURA", wifiDftSsidStat.rssiDura[rssiLvl]);
                streamExSsidStat.fillArrayParam(streamExSsidStat, "RSSIDURATION", streamExRssi);
                IMonitorEx.closeEventStream(streamExRssi);
            }
        }
    }

    /**
     * Builds the five global sections and attaches them together with the elapsed time since
     * prevDftUploadTime. The user switch, game, filter and NR coexistence sections are required:
     * if any is null, every stream is closed and nothing is attached, not even DURATION. The
     * fast-sleep section is not part of that check. Each child is closed after it is attached.
     */
    private void fillStabilityClassStream(EventStreamEx streamExKpi) {
        long mSsidUploadTime = SystemClock.elapsedRealtime();
        EventStreamEx streamWifiUserSw = getClassEventStream(909009019);
        EventStreamEx streamGame = getClassEventStream(909009027);
        EventStreamEx streamFilterEx = getClassEventStream(909009099);
        EventStreamEx streamWifiNrCoex = getClassEventStream(909009121);
        EventStreamEx streamFastSleep = getClassEventStream(909009101);
        if (streamWifiUserSw == null || streamGame == null || streamFilterEx == null || streamWifiNrCoex == null) {
            IMonitorEx.closeEventStream(streamWifiUserSw);
            IMonitorEx.closeEventStream(streamGame);
            IMonitorEx.closeEventStream(streamFilterEx);
            IMonitorEx.closeEventStream(streamFastSleep);
            IMonitorEx.closeEventStream(streamWifiNrCoex);
            return;
        }
        // GAMESTAT is appended as an array element rather than set as a single parameter.
        streamExKpi.setParam(streamExKpi, "WIFIUSERSWINFO", streamWifiUserSw)
                .fillArrayParam(streamExKpi, "GAMESTAT", streamGame)
                .setParam(streamExKpi, "DURATION", mSsidUploadTime - mWifiDftStatRcrd.prevDftUploadTime)
                .setParam(streamExKpi, "TOTALPACKETFILTERINFO", streamFilterEx)
                .setParam(streamExKpi, "FASTSLEEPINFO", streamFastSleep)
                .setParam(streamExKpi, "NRINFOSTATICS", streamWifiNrCoex);

        IMonitorEx.closeEventStream(streamWifiUserSw);
        IMonitorEx.closeEventStream(streamGame);
        IMonitorEx.closeEventStream(streamFilterEx);
        IMonitorEx.closeEventStream(streamFastSleep);
        IMonitorEx.closeEventStream(streamWifiNrCoex);
    }

    /**
     * For the global record, all ten RSSI levels go into both arrays, zero or not.
     * fillLinkSpdParams, by contrast, drops empty RSSIDURATION entries.
     */
    private void fillFgSpdParams(EventStreamEx streamExKpi) {
        for (int rssiLvl = 0; rssiLvl < RSSI_LEV_CNT; rssiLvl++) {
            EventStreamEx streamExRssi = IMonitorEx.openEventStream(909009058);
            streamExRssi.setParam(streamExRssi, "RSSI", mWifiDftStatRcrd.rssiLvl[rssiLvl])
                    .setParam(streamExRssi, "DURA", mWifiDftStatRcrd.rssiDura[rssiLvl]);
            streamExKpi.fillArrayParam(streamExKpi, "RSSIDURATION", streamExRssi);
            IMonitorEx.closeEventStream(streamExRssi);
            streamExKpi
                    .fillArrayParam(streamExKpi, "RSSIRANGEDURATION", mWifiDftStatRcrd.rssiRangeDura[rssiLvl]);
        }
    }

    /**
     * Reads the IPv6 statistics bundle from the CHR state manager and copies one int per
     * E909009123 constant, using the constant's name as both bundle key and parameter name, so a
     * missing key reports 0. Whenever the manager exists, its counters are reset, even if it
     * returned no bundle, so each report covers the period since the previous one.
     */
    private void fillIpv6Statistic(EventStreamEx streamEx) {
        HwWifiCHRStateManagerImpl chrStateManager = HwWifiCHRStateManagerImpl.getDefault();
        if (chrStateManager != null) {
            Bundle ipv6StatisticBundle = chrStateManager.getV6Statistic();
            if (ipv6StatisticBundle != null) {
                EventStreamEx streamExIpv6 = IMonitorEx.openEventStream(909009123);
                for (WifiDftConst.E909009123 ipv6Static : WifiDftConst.E909009123.values()) {
                    streamExIpv6
                            .setParam(streamExIpv6, ipv6Static.name(), ipv6StatisticBundle.getInt(ipv6Static.name()));
                }
                streamEx.setParam(streamEx, "V6STATISTIC", streamExIpv6);
                IMonitorEx.closeEventStream(streamExIpv6);
            }
            chrStateManager.resetV6Statistic();
        }
    }

    /**
     * Adds the DC section only when the SSID record has a DC sub-record and that sub-record's
     * checkDcUploadValid accepts it. The values are the sums built by updateDcSsidStatRcrd.
     */
    private void fillDcSsidParams(EventStreamEx streamExSsidStat, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (streamExSsidStat == null || wifiDftSsidStat == null) {
            return;
        }

        WifiDcStatisticsRecord dcSsidStmtRcrd = wifiDftSsidStat.wifiDcStatisticsRecord;
        if (dcSsidStmtRcrd == null) {
            return;
        }

        if (!dcSsidStmtRcrd.checkDcUploadValid()) {
            Log.e(TAG, "fillDcSsidParams is all empty");
            return;
        }

        EventStreamEx streamExDc = IMonitorEx.openEventStream(909009106);

        streamExDc.setParam(streamExDc, "CONNCNT", dcSsidStmtRcrd.dcConnectTotalCount)
                .setParam(streamExDc, "SUCCCNT", dcSsidStmtRcrd.dcConnectSuccCount)
                .setParam(streamExDc, "HIGETCFGFAILCNT", dcSsidStmtRcrd.dcGetConfigFailCount)
                .setParam(streamExDc, "HICONNFAILCNT", dcSsidStmtRcrd.dcHilinkConnectFailCount)
                .setParam(streamExDc, "P2PCONNFAILCNT", dcSsidStmtRcrd.dcP2pConnectFailCount)
                .setParam(streamExDc, "CONNWIFIDISCNT", dcSsidStmtRcrd.dcConnectWifiDisconnCount)
                .setParam(streamExDc, "ABNDISCCNT", dcSsidStmtRcrd.dcAbnormalDisconnectCount)
                .setParam(streamExDc, "P2PCONNDUR", dcSsidStmtRcrd.dcP2pConnectDura)
                .setParam(streamExDc, "CONNDURCNT", dcSsidStmtRcrd.dcConnectDura);

        streamExSsidStat.setParam(streamExSsidStat, "WIFIDCINFO", streamExDc);
        IMonitorEx.closeEventStream(streamExDc);
    }

    /**
     * Same pattern for the ML section, using checkMlUploadValid. The counters come from both
     * updateMlSsidStatRcrd and updateMlConnectFailRcrd.
     */
    private void fillMlSsidParams(EventStreamEx streamExSsidStat, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (streamExSsidStat == null || wifiDftSsidStat == null) {
            return;
        }

        WifiMlStatisticsRecord mlSsidStmtRcrd = wifiDftSsidStat.getWifiMlStatisticsRecord();
        if (mlSsidStmtRcrd == null) {
            Log.e(TAG, "fillMlSsidParams is all empty");
            return;
        }

        if (!mlSsidStmtRcrd.checkMlUploadValid()) {
            Log.e(TAG, "fillMlSsidParams is all empty");
            return;
        }

        EventStreamEx streamExMl = IMonitorEx.openEventStream(909009163);

        streamExMl.setParam(streamExMl, "MLCONNECTTOTALCNT", mlSsidStmtRcrd.mlConnectTotalCnt)
                .setParam(streamExMl, "MLCONNECTSUCCESSCNT", mlSsidStmtRcrd.mlConnectSuccCnt)
                .setParam(streamExMl, "MLHIGETCFGFAILCNT", mlSsidStmtRcrd.mlHilinkGetCfgFailCnt)
                .setParam(streamExMl, "MLHICONNECTFAILCNT", mlSsidStmtRcrd.mlHilinkConnectFailCnt)
                .setParam(streamExMl, "MLWIFI2CONNECTFAILCNT", mlSsidStmtRcrd.mlWifi2ConnectFailCnt)
                .setParam(streamExMl, "MLWIFIABNDISCONNECTCNT", mlSsidStmtRcrd.mlWifiAbnormalDisCnt)
                .setParam(streamExMl, "MLWIFI2ABNDISCONNECTCNT", mlSsidStmtRcrd.mlWifi2AbnormalDisCnt)
                .setParam(streamExMl, "MLWIFI2CONNECTDURA", mlSsidStmtRcrd.mlWifi2ConnectDura)
                .setParam(streamExMl, "MLCONNECTDURA", mlSsidStmtRcrd.mlConnectDura)
                .setParam(streamExMl, "MLCONNECTFAILHILINKGATEWAYCNT",
                        mlSsidStmtRcrd.mlConnectFailHilinkGatewayCnt)
                .setParam(streamExMl, "MLCONNECTFAILHILINKOCCUPIEDCNT",
                        mlSsidStmtRcrd.mlConnectFailHilinkOccupiedCnt)
                .setParam(streamExMl, "MLCONNECTFAILP2PCNT", mlSsidStmtRcrd.mlConnectFailP2pCnt)
                .setParam(streamExMl, "MLCONNECTFAILMULTIPATHCNT",
                        mlSsidStmtRcrd.mlConnectFailMultipathCnt)
                .setParam(streamExMl, "MLCONNECTFAILCELLULARCNT", mlSsidStmtRcrd.mlConnectFailCellularCnt)
                .setParam(streamExMl, "MLCONNECTFAILBYWIFI2CNT", mlSsidStmtRcrd.mlConnectFailWifi2Cnt)
                .setParam(streamExMl, "MLCONNECTFAILSELFCURECNT", mlSsidStmtRcrd.mlConnectFailSelfcureCnt)
                .setParam(streamExMl, "MLCONNECTFAILWIFIPROSWITCHCNT",
                        mlSsidStmtRcrd.mlConnectFailWifiProSwitchCnt)
                .setParam(streamExMl, "MLCONNECTFAILBATTERYLOWCNT",
                        mlSsidStmtRcrd.mlConnectFailLowBatteryCnt)
                .setParam(streamExMl, "MLCONNECTFAILPOWERSAVECNT",
                        mlSsidStmtRcrd.mlConnectFailPowerSaveCnt)
                .setParam(streamExMl, "MLCONNECTFAILOVERTHERMALCNT",
                        mlSsidStmtRcrd.mlConnectFailOverThermalCnt)
                .setParam(streamExMl, "MLCONNECTFAILHIBINDFAILCNT",
                        mlSsidStmtRcrd.mlConnectFailHiBindFailCnt)
                .setParam(streamExMl, "MLCONNECTFAILHIDISCFAILCNT",
                        mlSsidStmtRcrd.mlConnectFailHiDiscFailCnt)
                .setParam(streamExMl, "MLCONNECTFAILHIDISCERRCNT",
                        mlSsidStmtRcrd.mlConnectFailHiDiscErrCnt);

        streamExSsidStat.setParam(streamExSsidStat, "WIFIMLINFO", streamExMl);

        IMonitorEx.closeEventStream(streamExMl);
    }

    /**
     * Adds V6HTTP only when the record has an IPv6 HTTP bundle with at least one nonzero value.
     * Each E909009125 constant name serves as both bundle key and parameter name.
     */
    private void fillIpv6Http(EventStreamEx ssidStatEx, WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        if (ssidStatEx == null || wifiDftSsidStat == null) {
            return;
        }

        Bundle ipv6HttpBundle = wifiDftSsidStat.getIpv6Http();
        if (ipv6HttpBundle != null) {
            if (!hasIpv6HttpData(ipv6HttpBundle)) {
                return;
            }

            EventStreamEx v6HttpEx = IMonitorEx.openEventStream(909009125);
            for (WifiDftConst.E909009125 ipv6HttpInfo : WifiDftConst.E909009125.values()) {
                v6HttpEx.setParam(v6HttpEx, ipv6HttpInfo.name(), ipv6HttpBundle.getInt(ipv6HttpInfo.name()));
            }
            ssidStatEx.setParam(ssidStatEx, "V6HTTP", v6HttpEx);
            IMonitorEx.closeEventStream(v6HttpEx);
        }
    }

    /**
     * Checks the E909009125 keys in turn and stops at the first nonzero value. Missing keys read
     * as 0, so an empty bundle returns false.
     */
    private boolean hasIpv6HttpData(Bundle ipv6HttpInfo) {
        for (WifiDftConst.E909009125 httpInfo : WifiDftConst.E909009125.values()) {
            if (ipv6HttpInfo.getInt(httpInfo.name()) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs under sLock, so it cannot interleave with uploadEventSunset. Stored rows are removed
     * before the in-memory counts are zeroed.
     */
    public void resetMiscStatRecord() {
        synchronized (sLock) {
            Log.d(TAG, "clearDataBaseRcd");

            // remove all records from DB
            if (mWifiDftDbMgr != null) {
                mWifiDftDbMgr.deleteAllSunsetRecord();
            }

            // reset the statistics info
            if (mWifiDftSunsetRcrd != null) {
                mWifiDftSunsetRcrd.resetRecord();
            }
        }
    }

    /**
     * Adds one interval into the cached SSID record. Counters and durations are summed, while
     * apVendorInfo and bandWidth take the incoming value, so they reflect the latest interval even
     * when it carried an empty or zero value.
     */
    private void updateSsidKpiStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                       WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.abDisconnCnt += wifiDftSsidStat.abDisconnCnt;
        tmpSsidRcrd.absAssocCnt += wifiDftSsidStat.absAssocCnt;
        tmpSsidRcrd.absAssocFailCnt += wifiDftSsidStat.absAssocFailCnt;
        tmpSsidRcrd.absMimoDura += wifiDftSsidStat.absMimoDura;
        tmpSsidRcrd.absMimoScreenOnDura += wifiDftSsidStat.absMimoScreenOnDura;
        tmpSsidRcrd.absSisoDura += wifiDftSsidStat.absSisoDura;
        tmpSsidRcrd.absSisoScreenOnDura += wifiDftSsidStat.absSisoScreenOnDura;
        tmpSsidRcrd.accWebCnt += wifiDftSsidStat.accWebCnt;
        tmpSsidRcrd.accWebFailCnt += wifiDftSsidStat.accWebFailCnt;
        tmpSsidRcrd.accWebFailPortal += wifiDftSsidStat.accWebFailPortal;
        tmpSsidRcrd.accWebReDhcpFailPortal += wifiDftSsidStat.accWebReDhcpFailPortal;
        tmpSsidRcrd.accWebRoamFailPortal += wifiDftSsidStat.accWebRoamFailPortal;
        tmpSsidRcrd.accWebSlowCnt += wifiDftSsidStat.accWebSlowCnt;
        tmpSsidRcrd.accWebSucCnt += wifiDftSsidStat.accWebSucCnt;
        tmpSsidRcrd.appDisabledAbCnt += wifiDftSsidStat.appDisabledAbCnt;
        tmpSsidRcrd.appDisabledScSucCnt += wifiDftSsidStat.appDisabledScSucCnt;
        tmpSsidRcrd.apVendorInfo = wifiDftSsidStat.apVendorInfo;
        tmpSsidRcrd.assocByAbsCnt += wifiDftSsidStat.assocByAbsCnt;
        tmpSsidRcrd.assocCnt += wifiDftSsidStat.assocCnt;
        tmpSsidRcrd.assocDura += wifiDftSsidStat.assocDura;
        tmpSsidRcrd.assocRejAbCnt += wifiDftSsidStat.assocRejAbCnt;
        tmpSsidRcrd.assocRejFullCnt += wifiDftSsidStat.assocRejFullCnt;
        tmpSsidRcrd.assocRejScSucCnt += wifiDftSsidStat.assocRejScSucCnt;
        tmpSsidRcrd.assocSucCnt += wifiDftSsidStat.assocSucCnt;
        tmpSsidRcrd.authCnt += wifiDftSsidStat.authCnt;
        tmpSsidRcrd.authDura += wifiDftSsidStat.authDura;
        tmpSsidRcrd.authFailAbCnt += wifiDftSsidStat.authFailAbCnt;
        tmpSsidRcrd.authFailScSucCnt += wifiDftSsidStat.authFailScSucCnt;
        tmpSsidRcrd.authSucCnt += wifiDftSsidStat.authSucCnt;
        tmpSsidRcrd.bandWidth = wifiDftSsidStat.bandWidth;
        tmpSsidRcrd.blackListAbCnt += wifiDftSsidStat.blackListAbCnt;
        tmpSsidRcrd.blackListScSucCnt += wifiDftSsidStat.blackListScSucCnt;
        tmpSsidRcrd.connectedCnt += wifiDftSsidStat.connectedCnt;
        tmpSsidRcrd.connectedDura += wifiDftSsidStat.connectedDura;
        tmpSsidRcrd.connectingDura += wifiDftSsidStat.connectingDura;
        tmpSsidRcrd.connectTotalCnt += wifiDftSsidStat.connectTotalCnt;
        tmpSsidRcrd.dhcpDura += wifiDftSsidStat.dhcpDura;
        tmpSsidRcrd.dhcpFailAbCnt += wifiDftSsidStat.dhcpFailAbCnt;
        tmpSsidRcrd.dhcpFailScSucCnt += wifiDftSsidStat.dhcpFailScSucCnt;
        tmpSsidRcrd.dhcpFailStaticScSucCnt += wifiDftSsidStat.dhcpFailStaticScSucCnt;
        tmpSsidRcrd.dhcpRenewCnt += wifiDftSsidStat.dhcpRenewCnt;
        tmpSsidRcrd.dhcpRenewDura += wifiDftSsidStat.dhcpRenewDura;
        tmpSsidRcrd.dhcpRenewSucCnt += wifiDftSsidStat.dhcpRenewSucCnt;
        tmpSsidRcrd.dhcpStaticSucCnt += wifiDftSsidStat.dhcpStaticSucCnt;
        tmpSsidRcrd.dhcpSucCnt += wifiDftSsidStat.dhcpSucCnt;
        tmpSsidRcrd.disconnCnt += wifiDftSsidStat.disconnCnt;
        tmpSsidRcrd.addWpa2Wpa3CoexCnt(wifiDftSsidStat.getWpa2Wpa3CoexCnt());
        tmpSsidRcrd.addOweOpenCoexCnt(wifiDftSsidStat.getOweOpenCoexCnt());
        tmpSsidRcrd.addEapEapEnterpriseCoexCnt(wifiDftSsidStat.getEapEapEnterpriseCoexCnt());
    }

    /**
     * Sums the three DNS recovery counters reported by fillWifiWebParams.
     */
    private void updateMultiDnsRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                    WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.dnsAbnormalCnt += wifiDftSsidStat.dnsAbnormalCnt;
        tmpSsidRcrd.dnsResetScSucCnt += wifiDftSsidStat.dnsResetScSucCnt;
        tmpSsidRcrd.dnsScSucCnt += wifiDftSsidStat.dnsScSucCnt;
    }

    /**
     * Refreshes the AP description from the incoming snapshot and sums the connection counters.
     * Every descriptive field is overwritten unconditionally, so an interval with a blank MAC
     * replaces the stored one with blank. checkApInfoValid later looks at these latest values.
     */
    private void updateConnInfoRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                    WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.eap = wifiDftSsidStat.eap;
        tmpSsidRcrd.firstConnInetFailCnt += wifiDftSsidStat.firstConnInetFailCnt;
        tmpSsidRcrd.firstConnInetFailDura += wifiDftSsidStat.firstConnInetFailDura;
        tmpSsidRcrd.frequency = wifiDftSsidStat.frequency;
        tmpSsidRcrd.gatewayAbCnt += wifiDftSsidStat.gatewayAbCnt;
        tmpSsidRcrd.goodReConnCnt += wifiDftSsidStat.goodReConnCnt;
        tmpSsidRcrd.goodReConnSucCnt += wifiDftSsidStat.goodReConnSucCnt;

        tmpSsidRcrd.gwIpCnt += wifiDftSsidStat.gwIpCnt;
        tmpSsidRcrd.gwMacCnt += wifiDftSsidStat.gwMacCnt;
        tmpSsidRcrd.gwResetScSucCnt += wifiDftSsidStat.gwResetScSucCnt;

        tmpSsidRcrd.ipAutoCnt += wifiDftSsidStat.ipAutoCnt;
        tmpSsidRcrd.ipDhcpCnt += wifiDftSsidStat.ipDhcpCnt;
        tmpSsidRcrd.ipStaticCnt += wifiDftSsidStat.ipStaticCnt;
        tmpSsidRcrd.mobleAP = wifiDftSsidStat.mobleAP;

        tmpSsidRcrd.keyMgmt = wifiDftSsidStat.keyMgmt;
        tmpSsidRcrd.linkSpeed = wifiDftSsidStat.linkSpeed;
        tmpSsidRcrd.mac = wifiDftSsidStat.mac;
        tmpSsidRcrd.macHash = wifiDftSsidStat.macHash;
        tmpSsidRcrd.noUserProcRunCnt += wifiDftSsidStat.noUserProcRunCnt;
        tmpSsidRcrd.featureNum = wifiDftSsidStat.featureNum;
        tmpSsidRcrd.isSupportedAp = wifiDftSsidStat.isSupportedAp;
        tmpSsidRcrd.capabilities = wifiDftSsidStat.capabilities;
        tmpSsidRcrd.passPoint = wifiDftSsidStat.passPoint;
        tmpSsidRcrd.pmfInfo = wifiDftSsidStat.pmfInfo;
        tmpSsidRcrd.hiddenSsid = wifiDftSsidStat.hiddenSsid;
        tmpSsidRcrd.eapSigAlg = wifiDftSsidStat.eapSigAlg;
        tmpSsidRcrd.eapSigLength = wifiDftSsidStat.eapSigLength;
        tmpSsidRcrd.isInsecureEapNet = wifiDftSsidStat.isInsecureEapNet;
    }

    /**
     * Sums the screen-on connection counters and durations.
     */
    private void updateOnScreenStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                        WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.onSceenConnSucDura += wifiDftSsidStat.onSceenConnSucDura;
        tmpSsidRcrd.onSceenReConnCnt += wifiDftSsidStat.onSceenReConnCnt;
        tmpSsidRcrd.onScreenAbDisconnCnt += wifiDftSsidStat.onScreenAbDisconnCnt;
        tmpSsidRcrd.onScreenConnCnt += wifiDftSsidStat.onScreenConnCnt;
        tmpSsidRcrd.onScreenConnSucCnt += wifiDftSsidStat.onScreenConnSucCnt;
        tmpSsidRcrd.onScreenDisconnCnt += wifiDftSsidStat.onScreenDisconnCnt;
    }

    /**
     * proxySetting and publicEssCnt are replaced by the incoming values; the reconnect, rekey and
     * reset counters are summed.
     */
    private void updateReConnStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                      WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.proxySetting = wifiDftSsidStat.proxySetting;
        tmpSsidRcrd.publicEssCnt = wifiDftSsidStat.publicEssCnt;
        tmpSsidRcrd.reassocScConnFailCnt += wifiDftSsidStat.reassocScConnFailCnt;
        tmpSsidRcrd.reassScSucCnt += wifiDftSsidStat.reassScSucCnt;
        tmpSsidRcrd.reDhcpAccWebSuccCnt += wifiDftSsidStat.reDhcpAccWebSuccCnt;
        tmpSsidRcrd.reDhcpScSucCnt += wifiDftSsidStat.reDhcpScSucCnt;
        tmpSsidRcrd.rekeyCnt += wifiDftSsidStat.rekeyCnt;
        tmpSsidRcrd.rekeyDura += wifiDftSsidStat.rekeyDura;
        tmpSsidRcrd.rekeySucCnt += wifiDftSsidStat.rekeySucCnt;
        tmpSsidRcrd.resetScConnFailCnt += wifiDftSsidStat.resetScConnFailCnt;
        tmpSsidRcrd.resetScSuccCnt += wifiDftSsidStat.resetScSuccCnt;
    }

    /**
     * Sums the basic roam counters and duration that fillWifiWebParams reports.
     */
    private void updateSsidRoamStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                        WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.roamAccWebSucCnt += wifiDftSsidStat.roamAccWebSucCnt;
        tmpSsidRcrd.roamCnt += wifiDftSsidStat.roamCnt;
        tmpSsidRcrd.roamDura += wifiDftSsidStat.roamDura;
        tmpSsidRcrd.roamingAbCnt += wifiDftSsidStat.roamingAbCnt;
        tmpSsidRcrd.roamingResetScSucCnt += wifiDftSsidStat.roamingResetScSucCnt;
        tmpSsidRcrd.roamSucCnt += wifiDftSsidStat.roamSucCnt;
    }

    /**
     * rssi and rssiAvg take the latest value, and maxSpeed keeps the larger of the stored and
     * incoming values. Example: with 300 stored, an incoming 150 keeps 300, while an incoming 450
     * gives 450.
     */
    private void updateWeakConnStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                        WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.rssi = wifiDftSsidStat.rssi;
        tmpSsidRcrd.rssiAvg = wifiDftSsidStat.rssiAvg;
        tmpSsidRcrd.staticIpScSucCnt += wifiDftSsidStat.staticIpScSucCnt;
        tmpSsidRcrd.tcpRxAbCnt += wifiDftSsidStat.tcpRxAbCnt;
        tmpSsidRcrd.weakReConnCnt += wifiDftSsidStat.weakReConnCnt;
        tmpSsidRcrd.weakReConnSucCnt += wifiDftSsidStat.weakReConnSucCnt;
        tmpSsidRcrd.webFailDura += wifiDftSsidStat.webFailDura;
        tmpSsidRcrd.webSlowDura += wifiDftSsidStat.webSlowDura;
        tmpSsidRcrd.maxSpeed = wifiDftSsidStat.maxSpeed > tmpSsidRcrd.maxSpeed ? wifiDftSsidStat.maxSpeed :
                tmpSsidRcrd.maxSpeed;
    }

    /**
     * Sums the HTTP delay and RTT histograms, the DNS counters, and the static IP and router
     * counters. The DNS fail reasons are summed through their getters and setters instead of
     * direct field access.
     */
    private void updateHttpReturnRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                      WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.dsDelayL1 += wifiDftSsidStat.dsDelayL1;
        tmpSsidRcrd.dsDelayL2 += wifiDftSsidStat.dsDelayL2;
        tmpSsidRcrd.dsDelayL3 += wifiDftSsidStat.dsDelayL3;
        tmpSsidRcrd.dsDelayL4 += wifiDftSsidStat.dsDelayL4;
        tmpSsidRcrd.dsDelayL5 += wifiDftSsidStat.dsDelayL5;
        tmpSsidRcrd.dsDelayL6 += wifiDftSsidStat.dsDelayL6;
        tmpSsidRcrd.dsRttL1 += wifiDftSsidStat.dsRttL1;
        tmpSsidRcrd.dsRttL2 += wifiDftSsidStat.dsRttL2;
        tmpSsidRcrd.dsRttL3 += wifiDftSsidStat.dsRttL3;
        tmpSsidRcrd.dsRttL4 += wifiDftSsidStat.dsRttL4;
        tmpSsidRcrd.dsRttL5 += wifiDftSsidStat.dsRttL5;
        tmpSsidRcrd.dsStatFailNum += wifiDftSsidStat.dsStatFailNum;
        tmpSsidRcrd.dsStatNoAckNum += wifiDftSsidStat.dsStatNoAckNum;
        tmpSsidRcrd.dsStatRtt += wifiDftSsidStat.dsStatRtt;
        tmpSsidRcrd.dsStatSuccNum += wifiDftSsidStat.dsStatSuccNum;
        tmpSsidRcrd.dsStatTcpTotalNum += wifiDftSsidStat.dsStatTcpTotalNum;
        tmpSsidRcrd.dsStatTotalNum += wifiDftSsidStat.dsStatTotalNum;
        tmpSsidRcrd.dsStatWebDelay += wifiDftSsidStat.dsStatWebDelay;
        tmpSsidRcrd.userEnableStaticIpCnt += wifiDftSsidStat.userEnableStaticIpCnt;
        tmpSsidRcrd.staticIpConflictedScSucCnt += wifiDftSsidStat.staticIpConflictedScSucCnt;
        tmpSsidRcrd.routerUnreachableCnt += wifiDftSsidStat.routerUnreachableCnt;
        tmpSsidRcrd.routerDisplayNoInternetCnt += wifiDftSsidStat.routerDisplayNoInternetCnt;
        tmpSsidRcrd.invalidIpScAbnormalCnt += wifiDftSsidStat.invalidIpScAbnormalCnt;
        tmpSsidRcrd.invalidIpScSuccCnt += wifiDftSsidStat.invalidIpScSuccCnt;
        tmpSsidRcrd.dnsCount += wifiDftSsidStat.dnsCount;
        tmpSsidRcrd.dnsTotaldelay += wifiDftSsidStat.dnsTotaldelay;
        tmpSsidRcrd.dnsIpv6TimeOut += wifiDftSsidStat.dnsIpv6TimeOut;
        tmpSsidRcrd.dnsFailCount += wifiDftSsidStat.dnsFailCount;
        tmpSsidRcrd.setDnsFailReason4(tmpSsidRcrd.getDnsFailReason4() + wifiDftSsidStat.getDnsFailReason4());
        tmpSsidRcrd.setDnsFailReason7(tmpSsidRcrd.getDnsFailReason7() + wifiDftSsidStat.getDnsFailReason7());
        tmpSsidRcrd.setDnsFailReason255(tmpSsidRcrd.getDnsFailReason255() + wifiDftSsidStat.getDnsFailReason255());
        tmpSsidRcrd.setDnsFailReasonOther(tmpSsidRcrd.getDnsFailReasonOther() +
                wifiDftSsidStat.getDnsFailReasonOther());
        tmpSsidRcrd.dnsDelayL1 += wifiDftSsidStat.dnsDelayL1;
        tmpSsidRcrd.dnsDelayL2 += wifiDftSsidStat.dnsDelayL2;
        tmpSsidRcrd.dnsDelayL3 += wifiDftSsidStat.dnsDelayL3;
        tmpSsidRcrd.dnsDelayL4 += wifiDftSsidStat.dnsDelayL4;
        tmpSsidRcrd.dnsDelayL5 += wifiDftSsidStat.dnsDelayL5;
        tmpSsidRcrd.dnsDelayL6 += wifiDftSsidStat.dnsDelayL6;
    }

    /**
     * mssReasonCode is the last reported code, not a total.
     */
    private void updateMssRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                               WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.mssSuccCnt += wifiDftSsidStat.mssSuccCnt;
        tmpSsidRcrd.mssFailCnt += wifiDftSsidStat.mssFailCnt;
        tmpSsidRcrd.mssReasonCode = wifiDftSsidStat.mssReasonCode;
    }

    /**
     * privateDnsStr keeps the latest address string; the counters and delay are summed.
     */
    private void updatePrivateDnsRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                      WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.privateDnsCount += wifiDftSsidStat.privateDnsCount;
        tmpSsidRcrd.privateDnsTotaldelay += wifiDftSsidStat.privateDnsTotaldelay;
        tmpSsidRcrd.privateDnsFailCount += wifiDftSsidStat.privateDnsFailCount;
        tmpSsidRcrd.dnsDelayOverThresholdCnt += wifiDftSsidStat.dnsDelayOverThresholdCnt;
        tmpSsidRcrd.privDnsDisableCnt += wifiDftSsidStat.privDnsDisableCnt;
        tmpSsidRcrd.privateDnsStr = wifiDftSsidStat.privateDnsStr;
    }

    /**
     * Sums the five random MAC counters that checkRandomMacInfoValid later tests.
     */
    private void updateRandomMacRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                     WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.radomMacMatchSsidCnt += wifiDftSsidStat.radomMacMatchSsidCnt;
        tmpSsidRcrd.radomMacMatchBssidCnt += wifiDftSsidStat.radomMacMatchBssidCnt;
        tmpSsidRcrd.radomMacConnectSuccCnt += wifiDftSsidStat.radomMacConnectSuccCnt;
        tmpSsidRcrd.radomMacStartSelfCureCnt += wifiDftSsidStat.radomMacStartSelfCureCnt;
        tmpSsidRcrd.radomMacSelfCureSuccCnt += wifiDftSsidStat.radomMacSelfCureSuccCnt;
    }

    /**
     * Sums roam reason slots 0 to 5 and fail reason slots 1 to 4, the same ranges getWifiRoamInfo
     * reports, plus the scalar roam counters and durations.
     */
    private void updateRoamStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                    WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        for (int i = 0; i < 6; i++) {
            tmpSsidRcrd.roamReasons[i] += wifiDftSsidStat.roamReasons[i];
        }

        for (int i = 1; i < 5; i++) {
            tmpSsidRcrd.roamFailedReasons[i] += wifiDftSsidStat.roamFailedReasons[i];
        }

        tmpSsidRcrd.roam11RCount += wifiDftSsidStat.roam11RCount;
        tmpSsidRcrd.roam11RSuccCount += wifiDftSsidStat.roam11RSuccCount;
        tmpSsidRcrd.roamNot11RCount += wifiDftSsidStat.roamNot11RCount;
        tmpSsidRcrd.roamNot11RSuccCount += wifiDftSsidStat.roamNot11RSuccCount;
        tmpSsidRcrd.roam11kScaningTime += wifiDftSsidStat.roam11kScaningTime;
        tmpSsidRcrd.not11KScaningTime += wifiDftSsidStat.not11KScaningTime;
        tmpSsidRcrd.not11RConnTime += wifiDftSsidStat.not11RConnTime;
        tmpSsidRcrd.roam11rAirConnTime += wifiDftSsidStat.roam11rAirConnTime;
        tmpSsidRcrd.roam11rDsConnTime += wifiDftSsidStat.roam11rDsConnTime;
        tmpSsidRcrd.roamTotalTime += wifiDftSsidStat.roamTotalTime;

        // The level arrays are combined by NcDftCommInfo.add, and the returned array replaces the
        // stored reference, so the record holds whatever array that method produces.
        tmpSsidRcrd.scanTimeLvlCntNon11k =
                NcDftCommInfo.add(tmpSsidRcrd.scanTimeLvlCntNon11k, wifiDftSsidStat.scanTimeLvlCntNon11k);
        tmpSsidRcrd.scanTimeLvlCnt11k = NcDftCommInfo.add(tmpSsidRcrd.scanTimeLvlCnt11k, wifiDftSsidStat.scanTimeLvlCnt11k);
        tmpSsidRcrd.connTimeLvlCntNon11r =
                NcDftCommInfo.add(tmpSsidRcrd.connTimeLvlCntNon11r, wifiDftSsidStat.connTimeLvlCntNon11r);
        tmpSsidRcrd.connTimeLvlCnt11rAir =
                NcDftCommInfo.add(tmpSsidRcrd.connTimeLvlCnt11rAir, wifiDftSsidStat.connTimeLvlCnt11rAir);
        tmpSsidRcrd.connTimeLvlCnt11rDs =
                NcDftCommInfo.add(tmpSsidRcrd.connTimeLvlCnt11rDs, wifiDftSsidStat.connTimeLvlCnt11rDs);
    }

    /**
     * routerModel takes the latest value, and mimoDura is summed for fillLinkSpdParams.
     */
    private void updateSsidMssRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                   WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        tmpSsidRcrd.routerModel = wifiDftSsidStat.routerModel;
        tmpSsidRcrd.mimoDura += wifiDftSsidStat.mimoDura;
    }

    /**
     * For each of the ten levels, rssiLvl is overwritten with the incoming value while both
     * durations are summed. Example: a stored rssiDura[2] of 30 and an incoming 20 leave 50.
     */
    private void updateRssiStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                    WifiDftSSIDStatisticsRecord wifiDftSsidStat) {
        for (int rssiLvl = 0; rssiLvl < RSSI_LEV_CNT; rssiLvl++) {
            tmpSsidRcrd.rssiLvl[rssiLvl] = wifiDftSsidStat.rssiLvl[rssiLvl];
            tmpSsidRcrd.rssiDura[rssiLvl] += wifiDftSsidStat.rssiDura[rssiLvl];
            tmpSsidRcrd.rssiRangeDura[rssiLvl] += wifiDftSsidStat.rssiRangeDura[rssiLvl];
        }
    }

    /**
     * Adds the incoming DC counters into the cached record's DC sub-record. If either side has
     * none, this interval's DC data is dropped, because nothing here creates a sub-record.
     */
    private void updateDcSsidStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                      WifiDcStatisticsRecord dcSsidStatRcrd) {
        if (tmpSsidRcrd == null || dcSsidStatRcrd == null) {
            Log.d(TAG, "wifiDftSsidStat or dcSsidStatRcrd is null, return");
            return;
        }

        WifiDcStatisticsRecord tmpDcSsidRcrd = tmpSsidRcrd.wifiDcStatisticsRecord;
        if (tmpDcSsidRcrd == null) {
            Log.d(TAG, "tmpDcSsidRcrd is null, return");
            return;
        }

        tmpDcSsidRcrd.dcConnectTotalCount += dcSsidStatRcrd.dcConnectTotalCount;
        tmpDcSsidRcrd.dcConnectSuccCount += dcSsidStatRcrd.dcConnectSuccCount;
        tmpDcSsidRcrd.dcGetConfigFailCount += dcSsidStatRcrd.dcGetConfigFailCount;
        tmpDcSsidRcrd.dcHilinkConnectFailCount += dcSsidStatRcrd.dcHilinkConnectFailCount;
        tmpDcSsidRcrd.dcP2pConnectFailCount += dcSsidStatRcrd.dcP2pConnectFailCount;
        tmpDcSsidRcrd.dcConnectWifiDisconnCount += dcSsidStatRcrd.dcConnectWifiDisconnCount;
        tmpDcSsidRcrd.dcAbnormalDisconnectCount += dcSsidStatRcrd.dcAbnormalDisconnectCount;
        tmpDcSsidRcrd.dcP2pConnectDura += dcSsidStatRcrd.dcP2pConnectDura;
        tmpDcSsidRcrd.dcConnectDura += dcSsidStatRcrd.dcConnectDura;
    }

    /**
     * Merges the ML connection totals and durations; updateMlConnectFailRcrd handles the
     * failure-reason counters. Both need the cached record to already hold an ML sub-record.
     */
    private void updateMlSsidStatRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                      WifiMlStatisticsRecord mlSsidStatRcrd) {
        if (tmpSsidRcrd == null || mlSsidStatRcrd == null) {
            Log.d(TAG, "wifiDftSsidStat or mlSsidStatRcrd is null, return");
            return;
        }

        WifiMlStatisticsRecord tmpMlSsidRcrd = tmpSsidRcrd.getWifiMlStatisticsRecord();
        if (tmpMlSsidRcrd == null) {
            Log.d(TAG, "tmpMlSsidRcrd is null, return");
            return;
        }

        tmpMlSsidRcrd.mlConnectTotalCnt += mlSsidStatRcrd.mlConnectTotalCnt;
        tmpMlSsidRcrd.mlConnectSuccCnt += mlSsidStatRcrd.mlConnectSuccCnt;
        tmpMlSsidRcrd.mlHilinkGetCfgFailCnt += mlSsidStatRcrd.mlHilinkGetCfgFailCnt;
        tmpMlSsidRcrd.mlHilinkConnectFailCnt += mlSsidStatRcrd.mlHilinkConnectFailCnt;
        tmpMlSsidRcrd.mlWifi2ConnectFailCnt += mlSsidStatRcrd.mlWifi2ConnectFailCnt;
        tmpMlSsidRcrd.mlWifiAbnormalDisCnt += mlSsidStatRcrd.mlWifiAbnormalDisCnt;
        tmpMlSsidRcrd.mlWifi2AbnormalDisCnt += mlSsidStatRcrd.mlWifi2AbnormalDisCnt;
        tmpMlSsidRcrd.mlWifi2ConnectDura += mlSsidStatRcrd.mlWifi2ConnectDura;
        tmpMlSsidRcrd.mlConnectDura += mlSsidStatRcrd.mlConnectDura;
    }

    /**
     * Merges the ML failure-reason counters under the same guards as updateMlSsidStatRcrd. If
     * either side lacks an ML sub-record, this interval's values are dropped.
     */
    private void updateMlConnectFailRcrd(WifiDftSSIDStatisticsRecord tmpSsidRcrd,
                                         WifiMlStatisticsRecord mlSsidStatRcrd) {
        if (tmpSsidRcrd == null || mlSsidStatRcrd == null) {
            Log.d(TAG, "wifiDftSsidStat or mlSsidStatRcrd is null, return");
            return;
        }

        WifiMlStatisticsRecord tmpMlSsidRcrd = tmpSsidRcrd.getWifiMlStatisticsRecord();
        if (tmpMlSsidRcrd == null) {
            Log.d(TAG, "tmpMlSsidRcrd is null, return");
            return;
        }

        tmpMlSsidRcrd.mlConnectFailHilinkGatewayCnt += mlSsidStatRcrd.mlConnectFailHilinkGatewayCnt;
        tmpMlSsidRcrd.mlConnectFailHilinkOccupiedCnt += mlSsidStatRcrd.mlConnectFailHilinkOccupiedCnt;
        tmpMlSsidRcrd.mlConnectFailP2pCnt += mlSsidStatRcrd.mlConnectFailP2pCnt;
        tmpMlSsidRcrd.mlConnectFailMultipathCnt += mlSsidStatRcrd.mlConnectFailMultipathCnt;
        tmpMlSsidRcrd.mlConnectFailCellularCnt += mlSsidStatRcrd.mlConnectFailCellularCnt;
        tmpMlSsidRcrd.mlConnectFailWifi2Cnt += mlSsidStatRcrd.mlConnectFailWifi2Cnt;
        tmpMlSsidRcrd.mlConnectFailSelfcureCnt += mlSsidStatRcrd.mlConnectFailSelfcureCnt;
        tmpMlSsidRcrd.mlConnectFailWifiProSwitchCnt += mlSsidStatRcrd.mlConnectFailWifiProSwitchCnt;
        tmpMlSsidRcrd.mlConnectFailLowBatteryCnt += mlSsidStatRcrd.mlConnectFailLowBatteryCnt;
        tmpMlSsidRcrd.mlConnectFailPowerSaveCnt += mlSsidStatRcrd.mlConnectFailPowerSaveCnt;
        tmpMlSsidRcrd.mlConnectFailOverThermalCnt += mlSsidStatRcrd.mlConnectFailOverThermalCnt;
        tmpMlSsidRcrd.mlConnectFailHiBindFailCnt += mlSsidStatRcrd.mlConnectFailHiBindFailCnt;
        tmpMlSsidRcrd.mlConnectFailHiDiscFailCnt += mlSsidStatRcrd.mlConnectFailHiDiscFailCnt;
        tmpMlSsidRcrd.mlConnectFailHiDiscErrCnt += mlSsidStatRcrd.mlConnectFailHiDiscErrCnt;
    }
}
