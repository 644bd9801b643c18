/*
 * Keeps per-app counters of Wi-Fi API use in memory, merges them into database records when a stat
 * dump arrives, and later reports each stored record as an event before wiping the database. Event
 * 1030 either sends an immediate config-change event or bumps a counter on the calling package's
 * record, and Wi-Fi DSCP-change broadcasts add to that record's dscpCnt buckets. onStatDump moves
 * the in-memory counts into the database and empties memory. onStatEventReport reads only the
 * database, so counts gathered since the last dump are not reported until another dump has merged
 * them. The static SLOCK guards the record list and the scan-timestamp map.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiStatStoreImpl;
import com.huawei.ncdft.wifi.WifiDftAPKActionRecord;
import com.huawei.ncdft.wifi.WifiDftDataBaseManager;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ApkActionComponent extends WifiDftComponentBase {
    /**
     * Local Tag
     */
    private static final String TAG = "ApkActionComponent";

    /**
     * DSCP reports are attributed to a package only when the uid is strictly greater than this
     * value.
     */
    private static final int FIRST_APPLICATION_UID = 10000;

    private static final int INITIAL_SIZE = 1;

    /**
     * Upper bounds in milliseconds of elapsedRealtime for the scan-interval buckets: under 5000
     * goes to L1, 5000 to 9999 to L2, 10000 to 29999 to L3, and 30000 or more is not bucketed.
     */
    private static final int SCAN_FREQ_L1 = 5000;

    private static final int SCAN_FREQ_L2 = 10000;

    private static final int SCAN_FREQ_L3 = 30000;

    /**
     * A scanGap equal to this value is treated as "no gap recorded yet", both when scanning and
     * when merging with the database.
     */
    private static final int SCAN_GAP_DEFAULT = 0;

    /**
     * Static, so every instance shares one lock; it guards mApkActionList and mScanTimeStamps.
     */
    private static final Object SLOCK = new Object();

    /**
     * Right shift applied to values above IPTOS_LOWDELAY before the level-3 bit test in
     * getDscpLev.
     */
    private static final int DSCP_OFFSET = 2;

    private static final int DSCP_LEV = 4;

    private static final int IPTOS_LOWDELAY = 0x10;

    private static final int IPTOS_THROUGHPUT = 0x8;

    private static final int IPTOS_RELIABILITY = 0x4;

    private static final int IPTOS_LOWCOST = 0x2;

    private static final int DSCP_LEVEL0 = 0;

    private static final int DSCP_LEVEL1 = 1;

    private static final int DSCP_LEVEL2 = 2;

    private static final int DSCP_LEVEL3 = 3;

    /**
     * Checked before the bit test: 184 >> 2 is 46, and 46 & 6 is non-zero, so without this check
     * the value would land in level 3 instead of level 2.
     */
    private static final int DSCP_LEVEL2_VALUE = 184;

    private static final int DSCP_LEVEL3_FLAG = 0x6;

    /**
     * Event strings for the immediate-upload actions must split into exactly a package name and an
     * SSID.
     */
    private static final int APKNAME_AND_SSID_STR_SIZE = 2;

    /**
     * Records gathered since the last dump; getApkActionRecord keeps at most one record per
     * package name.
     */
    private ArrayList<WifiDftAPKActionRecord> mApkActionList;

    private Context mContext;

    private WifiDftDataBaseManager mWifiDftDbMgr;

    /**
     * Time of each package's previous scan, used to measure the gap to the next scan.
     */
    private Map<String, Long> mScanTimeStamps;

    /**
     * elapsedRealtime of the last database wipe; it starts at 0, so the first report's STATICSDURA
     * is the time since boot.
     */
    private long mPreApkActionUploadTime;

    public ApkActionComponent(WifiDftHandler handler) {
        super(handler);

        mApkActionList = new ArrayList<WifiDftAPKActionRecord>(INITIAL_SIZE);
        mScanTimeStamps = new ArrayMap<>();
        mContext = handler.getContext();
        mWifiDftDbMgr = WifiDftDataBaseManager.getInstance(mContext);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.APKACTION;
    }

    /**
     * Returns false when any of the three NcDftCommInfo checks rules the device out.
     */
    public static boolean isSupport() {
        if (NcDftCommInfo.getInstance().isHomeVision() || NcDftCommInfo.getInstance().isSmartWatch() ||
                (!NcDftCommInfo.isEmuiFull())) {
            return false;
        }

        return true;
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Only the DSCP-change action is handled, and only when the intent carries extras.
        if ("com.android.intent.action.wifi_dscp_change".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                handleWifiDscpReport(extras);
            }
        }
    }

    @Override
    public void onStatDump(Parcel parcel) {
        handleApkActionStorage();
    }

    @Override
    public boolean handleEvent(int event, Bundle data) {
        // Only event 1030 is handled here; the method returns false whatever the event.
        if (event == 1030) {
            handleUploadApkActionEvent(data);
        }

        return false;
    }

    private void handleUploadApkActionEvent(Bundle data) {
        if (data == null) {
            return;
        }
        String apkName = data.getString("apkName");
        int apkAction = data.getInt("apkAction");
        if (TextUtils.isEmpty(apkName)) {
            NcLog.E(TAG, "updateApkChangeWifiStatus apkName is null");
            return;
        }

        // these actions carry "apkName|ssid" and are reported immediately
        if (apkAction == 14 ||
                apkAction == 15 ||
                apkAction == 19 ||
                apkAction == 17) {
            uploadApkChangeWifiConfigEvent(apkAction, apkName);
        } else {
            // Creates an empty record on the first event from a package, so the null branch is
            // reached only if that creation fails to return a record.
            WifiDftAPKActionRecord curApkAction = getApkActionRecord(apkName);
            if (curApkAction == null) {
                NcLog.D(TAG, "mCurApkAction is null, return");
                return;
            }
            updateChangeWifiCnt(apkAction, apkName, curApkAction);
        }
    }

    @Override
    public void onStatEventReport(IMonitorEx.EventStreamEx eventStream) {
        // Reads the merged database records, not mApkActionList.
        Map<String, WifiDftAPKActionRecord> allApkActionList = mWifiDftDbMgr.queryAllApkActionRcd();
        if (allApkActionList == null) {
            return;
        }
        Set<Map.Entry<String, WifiDftAPKActionRecord> > apkEntrySet = allApkActionList.entrySet();
        if (apkEntrySet == null) {
            return;
        }

        Iterator<Map.Entry<String, WifiDftAPKActionRecord> > it = apkEntrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, WifiDftAPKActionRecord> entry = it.next();
            WifiDftAPKActionRecord curApkAction = (WifiDftAPKActionRecord)entry.getValue();
            if (curApkAction == null) {
                continue;
            }

            // System apps are skipped, but their stored records are still removed by the wipe
            // after the loop.
            if (isSystemApp(curApkAction.apkName)) {
                continue;
            }

            // STATICSDURA is measured for each record from the last wipe time, so every event in
            // one pass reports nearly the same span.
            long currentTime = SystemClock.elapsedRealtime();
            // Each record gets its own stream, which is opened, filled, sent and then closed.
            IMonitorEx.EventStreamEx eventStreamEx = IMonitorEx.openEventStream(909002030);
            eventStreamEx.setParam(eventStreamEx, "APKNAME", curApkAction.apkName)
                    .setParam(eventStreamEx, "CLOSEWIFICNT", curApkAction.closeWifiCnt)
                    .setParam(eventStreamEx, "OPENWIFICNT", curApkAction.openWifiCnt)
                    .setParam(eventStreamEx, "RECONNECTCNT", curApkAction.reconnectCnt)
                    .setParam(eventStreamEx, "REASSOCCNT", curApkAction.reassocCnt)
                    .setParam(eventStreamEx, "DISCONNECTCNT", curApkAction.disconnectCnt)
                    .setParam(eventStreamEx, "TRIGGERSCANCNT", curApkAction.triggerScanCnt)
                    .setParam(eventStreamEx, "WIFISCANMODECNT", curApkAction.wifiScanModeCnt)
                    .setParam(eventStreamEx, "DISABLENETWORKCNT", curApkAction.disableNetworkCnt)
                    .setParam(eventStreamEx, "SCREENONSCAN", curApkAction.screenOnScanCnt)
                    .setParam(eventStreamEx, "FORESCAN",
                            curApkAction.foreGroundScanCnt)
                    .setParam(eventStreamEx, "TOTALSCAN", curApkAction.totalScanCnt)
                    .setParam(eventStreamEx, "SCANFREQ1", curApkAction.scanFreqL1Cnt)
                    .setParam(eventStreamEx, "SCANFREQ2", curApkAction.scanFreqL2Cnt)
                    .setParam(eventStreamEx, "SCANFREQ3", curApkAction.scanFreqL3Cnt)
                    .setParam(eventStreamEx, "STATICSDURA",
                            currentTime - mPreApkActionUploadTime)
                    .setParam(eventStreamEx, "CONNDURA", curApkAction.connDura)
                    .setParam(eventStreamEx, "OPENDURA", curApkAction.openDura)
                    .setParam(eventStreamEx, "CLOSESCANCNT", curApkAction.closeScanCnt)
                    .setParam(eventStreamEx, "SCANGAP", curApkAction.scanGap)
                    .setParam(eventStreamEx, "ADDSUGGEST", curApkAction.addSuggest)
                    .setParam(eventStreamEx, "REMOVESUGGEST", curApkAction.removeSuggest)
                    .setParam(eventStreamEx, "ACQUIREWIFILOCK", curApkAction.acquireWifiLock)
                    .setParam(eventStreamEx, "RELEASEWIFILOCK", curApkAction.releaseWifiLock)
                    .setParam(eventStreamEx, "SETHIDEAP", curApkAction.setHideAp)
                    .setParam(eventStreamEx, "SETP2PNAME", curApkAction.setP2pDeviceName)
                    .setParam(eventStreamEx, "SETP2PCH", curApkAction.setP2pChList);

            IMonitorEx.sendEvent(eventStreamEx);
            IMonitorEx.closeEventStream(eventStreamEx);
        }
        // Deletes all stored records whether or not any were sent, and restarts the STATICSDURA
        // span.
        clearApkActionDataBaseRcd();
    }

    private boolean isSystemApp(String pkgName) {
        // A null name counts as a system app, so the caller skips it.
        if (pkgName == null) {
            NcLog.E(TAG, "skip pkgName is empty");
            return true;
        }

        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            // With no PackageManager, or when the package is not installed, the app is treated as
            // non-system and is reported.
            return false;
        }

        try {
            ApplicationInfo pckInfo = pm.getApplicationInfo(pkgName, 0);
            if ((pckInfo != null) && ((pckInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                NcLog.I(TAG, "skip System App:" + pkgName);
                return true;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            NcLog.D(TAG, "isSystemApp not found app");
        }
        return false;
    }

    private void uploadApkChangeWifiConfigEvent(int apkAction, String apkNameAndSsid) {
        // The pipe is escaped because split takes a regex. For example, "a|b" gives two parts and
        // is sent, while "a|b|c" gives three and "a|" gives one (trailing empty strings are
        // dropped), so both are ignored.
        if (TextUtils.isEmpty(apkNameAndSsid) || (!apkNameAndSsid.contains("|"))) {
            return;
        }

        String[] apkNmaeAndSsidStr = apkNameAndSsid.split("\\|");
        if (apkNmaeAndSsidStr.length != APKNAME_AND_SSID_STR_SIZE) {
            return;
        }

        String apkName = apkNmaeAndSsidStr[0];
        String ssid = apkNmaeAndSsidStr[1];
        // getAppVersion returns "" on failure, so appVersion is null only when the package reports
        // no versionName.
        String appVersion = getAppVersion(apkName);

        IMonitorEx.EventStreamEx eventStreamEx = IMonitorEx.openEventStream(909002071);
        if ((apkName != null) && (ssid != null) && (appVersion != null)) {
            eventStreamEx.setParam(eventStreamEx, "APK", apkName)
                    .setParam(eventStreamEx, "VERSION", appVersion)
                    .setParam(eventStreamEx, "SSID", ssid)
                    .setParam(eventStreamEx, "ACTION", apkAction);

            IMonitorEx.sendEvent(eventStreamEx);
        }
        // The stream is always closed, even when nothing was sent.
        IMonitorEx.closeEventStream(eventStreamEx);
    }

    /**
     * Both switches run, but their action values do not overlap, so at most one counter changes
     * per event.
     */
    private void updateChangeWifiCnt(int apkAction,
            String apkName, WifiDftAPKActionRecord curApkAction) {
        updateChangeWifiStaCnt(apkAction, apkName, curApkAction);
        updateChangeWifiP2pCnt(apkAction, apkName, curApkAction);
    }

    /**
     * Counters change here without SLOCK; only the scan-interval part of handleApkAlwaysScan takes
     * the lock.
     */
    private void updateChangeWifiStaCnt(int apkAction,
            String apkName, WifiDftAPKActionRecord curApkAction) {
        switch(apkAction) {
            case 5:
                curApkAction.openWifiCnt++;
                break;
            case 1:
                curApkAction.closeWifiCnt++;
                break;
            case 4:
                handleApkAlwaysScan(apkName, curApkAction);
                break;
            case 3:
                curApkAction.wifiScanModeCnt++;
                break;
            case 2:
                curApkAction.disableNetworkCnt++;
                break;
            case 6:
                curApkAction.reconnectCnt++;
                break;
            case 8:
                curApkAction.disconnectCnt++;
                break;
            case 7:
                curApkAction.reassocCnt++;
                break;
            case 13:
                curApkAction.closeScanCnt++;
                break;
            case 20:
                curApkAction.addSuggest++;
                break;
            case 21:
                curApkAction.removeSuggest++;
                break;
            case 22:
                curApkAction.acquireWifiLock++;
                break;
            case 23:
                curApkAction.releaseWifiLock++;
                break;
            case 24:
                curApkAction.setHideAp++;
                break;
            default:
                break;
        }
    }

    private void updateChangeWifiP2pCnt(int apkAction,
            String apkName, WifiDftAPKActionRecord curApkAction) {
        switch(apkAction) {
            case 25:
                curApkAction.setP2pDeviceName++;
                break;
            case 26:
                curApkAction.setP2pChList++;
                break;
            default:
                break;
        }
    }

    private String getAppVersion(String pkgname) {
        if (!TextUtils.isEmpty(pkgname)) {
            // Clears the caller's binder identity so the package lookup runs as this process; the
            // finally block restores it on every path, including when the lookup throws.
            long ident = Binder.clearCallingIdentity();
            try {
                PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo(pkgname, 0);
                return pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                NcLog.E(TAG, "getAppVersion NameNotFoundException");
            } finally {
                Binder.restoreCallingIdentity(ident);
            }
        }

        // empty version by default
        return "";
    }

    /**
     * Handles action 4. The first scan from a package only stores its timestamp, and each later
     * scan measures the gap since the previous one. For example, scans at 1000, 4000 and 16000 ms
     * give a gap of 3000 (scanGap 3000, L1) and then 12000 (scanGap stays 3000, L3).
     */
    private void handleApkAlwaysScan(String apkName, WifiDftAPKActionRecord curApkAction) {
        long currentTimeStamps = SystemClock.elapsedRealtime();
        synchronized (SLOCK) {
            if (mScanTimeStamps.get(apkName) == null) {
                mScanTimeStamps.put(apkName, currentTimeStamps);
            } else {
                long scanInterval = currentTimeStamps - (mScanTimeStamps.get(apkName)).longValue();
                if (curApkAction.scanGap == SCAN_GAP_DEFAULT) {
                    curApkAction.scanGap = (int)scanInterval;
                } else {
                    // scanGap keeps the smallest interval seen since the last dump.
                    curApkAction.scanGap = (int)(curApkAction.scanGap > scanInterval ? scanInterval : curApkAction.scanGap);
                }
                if (scanInterval < SCAN_FREQ_L1) {
                    curApkAction.scanFreqL1Cnt++;
                } else if (scanInterval < SCAN_FREQ_L2) {
                    curApkAction.scanFreqL2Cnt++;
                } else if (scanInterval < SCAN_FREQ_L3) {
                    curApkAction.scanFreqL3Cnt++;
                } else {
                    NcLog.D(TAG, "case of scanInterval >= SCAN_FREQ_L3 need not to be statistic");
                }

                // The stored time is moved forward only after it has been used, so each gap runs
                // between consecutive scans.
                mScanTimeStamps.put(apkName, currentTimeStamps);
            }
        }

        // Counted for every scan, including the first one, which has no interval.
        curApkAction.totalScanCnt++;

        // Counts scans made while the device is connected to a network.
        if (HwWifiStatStoreImpl.getDefault().isConnectToNetwork()) {
            curApkAction.triggerScanCnt++;
        }

        // screen state 1 means the screen is on
        if (NcDftCommInfo.getInstance().getScreenState()
                == 1) {
            curApkAction.screenOnScanCnt++;
        }

        // A scan counts as foreground only when the package is the current top package.
        if (isForeGround(apkName)) {
            curApkAction.foreGroundScanCnt++;
        }
    }

    private void handleWifiDscpReport(Bundle data) {
        if (data == null) {
            NcLog.E(TAG, "handleWifiDscpReport Bundle data is null");
            return;
        }

        int dscpValue = data.getInt("dscpvalue");
        int uid = data.getInt("uid");
        NcLog.D(TAG, "handleWifiDscpReport dscp is: " + dscpValue + " uid:" + uid);
        // Uids at or below the application threshold are ignored, with no package lookup.
        if (uid > FIRST_APPLICATION_UID) {
            // The resolved name can be a shared-uid name rather than a single package; an empty
            // result makes getApkActionRecord return null.
            String apkName = mContext.getPackageManager().getNameForUid(uid);
            NcLog.D(TAG, "handleWifiDscpReport apkName is: " + apkName);

            WifiDftAPKActionRecord curApkAction = getApkActionRecord(apkName);
            if (curApkAction == null) {
                NcLog.D(TAG, "apkActionRecord is null, return");
                return;
            }

            int dscpLev = getDscpLev(dscpValue);
            // The bounds check keeps the index inside dscpCnt, whatever getDscpLev returns.
            if (dscpLev >= 0 && dscpLev < curApkAction.dscpCnt.length) {
                curApkAction.dscpCnt[dscpLev]++;
            }
        }
    }

    /**
     * Linear search over the in-memory list; callers hold SLOCK.
     */
    private WifiDftAPKActionRecord getActionByApkName(String apkName) {
        for (WifiDftAPKActionRecord curApkAction : mApkActionList) {
            if (TextUtils.isEmpty(apkName)) {
                continue;
            }

            if (apkName.equals(curApkAction.apkName)) {
                return curApkAction;
            }
        }
        return null;
    }

    /**
     * Get-or-create under SLOCK, so concurrent callers for one name get the same record and no
     * duplicate is added.
     */
    private WifiDftAPKActionRecord getApkActionRecord(String apkName) {
        if (TextUtils.isEmpty(apkName)) {
            return null;
        }

        if (apkName.length() < 0) {
            return null;
        }

        synchronized (SLOCK) {
            WifiDftAPKActionRecord curApkAction = getActionByApkName(apkName);
            if (curApkAction == null) {
                curApkAction = new WifiDftAPKActionRecord();
                curApkAction.apkName = apkName;
                mApkActionList.add(curApkAction);
            }

            return curApkAction;
        }
    }

    private void handleApkActionStorage() {
        WifiDftAPKActionRecord newApkActionItem = null;
        // The database is queried outside the lock, before the in-memory list is walked.
        Map<String, WifiDftAPKActionRecord> apkActionRecordMap = mWifiDftDbMgr.queryAllApkActionRcd();

        synchronized (SLOCK) {
            for (WifiDftAPKActionRecord curApkAction : mApkActionList) {
                if (curApkAction != null && !TextUtils.isEmpty(curApkAction.apkName)) {
                    // With an empty or missing database map, each in-memory record is written as
                    // it is.
                    if (apkActionRecordMap != null && apkActionRecordMap.size() >= 1) {
                        newApkActionItem = apkActionRecordMap.get(curApkAction.apkName);
                    } else {
                        mWifiDftDbMgr.addOrUpdateAPKActionRecord(curApkAction);
                        continue;
                    }
                    if (newApkActionItem == null) {
                        mWifiDftDbMgr.addOrUpdateAPKActionRecord(curApkAction);
                    } else {
                        // Existing rows have the new counts added to them before being written
                        // back.
                        newApkActionItem = getApkActionRecordItem(newApkActionItem, curApkAction);
                        mWifiDftDbMgr.addOrUpdateAPKActionRecord(newApkActionItem);
                        // Reset so the next iteration cannot reuse this match.
                        newApkActionItem = null;
                    }
                }
            }
        }

        // Memory is cleared after the merge, so counts are never added twice.
        clearApkActionStatInfo();
    }

    /**
     * Adds the in-memory counts into the stored record and returns it. scanGap keeps the smaller
     * non-default value: stored 0 and memory 3000 gives 3000, stored 2000 and memory 0 keeps 2000,
     * and stored 2000 and memory 1500 gives 1500.
     */
    private WifiDftAPKActionRecord getApkActionRecordItem(WifiDftAPKActionRecord newApkActionItem,
            WifiDftAPKActionRecord curApkAction) {
        newApkActionItem.closeWifiCnt += curApkAction.closeWifiCnt;
        newApkActionItem.disableNetworkCnt += curApkAction.disableNetworkCnt;
        newApkActionItem.disconnectCnt += curApkAction.disconnectCnt;
        newApkActionItem.openWifiCnt += curApkAction.openWifiCnt;
        newApkActionItem.reassocCnt += curApkAction.reassocCnt;
        newApkActionItem.reconnectCnt += curApkAction.reconnectCnt;
        newApkActionItem.triggerScanCnt += curApkAction.triggerScanCnt;
        newApkActionItem.wifiScanModeCnt += curApkAction.wifiScanModeCnt;
        newApkActionItem.foreGroundScanCnt += curApkAction.foreGroundScanCnt;
        newApkActionItem.totalScanCnt += curApkAction.totalScanCnt;
        newApkActionItem.screenOnScanCnt += curApkAction.screenOnScanCnt;
        newApkActionItem.scanFreqL1Cnt += curApkAction.scanFreqL1Cnt;
        newApkActionItem.scanFreqL2Cnt += curApkAction.scanFreqL2Cnt;
        newApkActionItem.scanFreqL3Cnt += curApkAction.scanFreqL3Cnt;
        newApkActionItem.connDura += curApkAction.connDura;
        newApkActionItem.openDura += curApkAction.openDura;
        newApkActionItem.closeScanCnt += curApkAction.closeScanCnt;
        if (newApkActionItem.scanGap == SCAN_GAP_DEFAULT) {
            newApkActionItem.scanGap = curApkAction.scanGap;
        } else if (curApkAction.scanGap != SCAN_GAP_DEFAULT) {
            newApkActionItem.scanGap = newApkActionItem.scanGap < curApkAction.scanGap ?
            newApkActionItem.scanGap : curApkAction.scanGap;
        }

        // Assumes both records have at least four DSCP buckets, matching the level range 0 to 3.
        for (int i = 0; i < 4; i++) {
            newApkActionItem.dscpCnt[i] += curApkAction.dscpCnt[i];
        }

        newApkActionItem.addSuggest += curApkAction.addSuggest;
        newApkActionItem.removeSuggest += curApkAction.removeSuggest;
        newApkActionItem.acquireWifiLock += curApkAction.acquireWifiLock;
        newApkActionItem.releaseWifiLock += curApkAction.releaseWifiLock;
        newApkActionItem.setHideAp += curApkAction.setHideAp;
        newApkActionItem.setP2pDeviceName += curApkAction.setP2pDeviceName;
        newApkActionItem.setP2pChList += curApkAction.setP2pChList;
        return newApkActionItem;
    }

    /**
     * Clearing the timestamps means the first scan after a dump only starts a new interval.
     */
    private void clearApkActionStatInfo() {
        synchronized (SLOCK) {
            mApkActionList.clear();
            mScanTimeStamps.clear();
        }
    }

    private void clearApkActionDataBaseRcd() {
        mWifiDftDbMgr.deleteAllApkActionRecord();
        // Restarts the span that onStatEventReport sends as STATICSDURA.
        mPreApkActionUploadTime = SystemClock.elapsedRealtime();
    }

    private boolean isForeGround(String pkgName) {
        String topPkgName = WifiUtils.getTopPackageName();
        // With no known top package, nothing counts as foreground.
        if (topPkgName == null) {
            return false;
        }

        boolean ret = topPkgName.equals(pkgName);
        return ret;
    }

    /**
     * Maps a DSCP-change value to a bucket from 0 to 3. At or below 0x10, 4 gives 1, 8 gives 2, 16
     * gives 3, and others such as 0 or 2 give 0. Above 0x10, 184 gives 2. Otherwise the value is
     * shifted right by two and tested against 0x6: 40 gives 10, and 10 & 6 is 2, so level 3; 32
     * gives 8, and 8 & 6 is 0, so level 1.
     */
    private int getDscpLev(int dscpValue) {
        if (dscpValue <= IPTOS_LOWDELAY) {
            switch (dscpValue) {
                case IPTOS_RELIABILITY:
                    return DSCP_LEVEL1;
                case IPTOS_THROUGHPUT:
                    return DSCP_LEVEL2;
                case IPTOS_LOWDELAY:
                    return DSCP_LEVEL3;
                default:
                    return DSCP_LEVEL0;
            }
        } else {
            int newDscpLev = dscpValue >> DSCP_OFFSET;
            if (dscpValue == DSCP_LEVEL2_VALUE) {
                return DSCP_LEVEL2;
            }

            if ((newDscpLev & DSCP_LEVEL3_FLAG) != 0) {
                return DSCP_LEVEL3;
            }

            return DSCP_LEVEL1;
        }
    }
}
