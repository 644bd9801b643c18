/*
 * Gathers Wi-Fi statistics for the primary interface, for Wi-Fi P2P, and for a second and third
 * interface when the device supports them, then saves and reports them. Report checks, primary
 * supplicant changes and the post-upgrade report are posted as messages to a handler on the DFT
 * handler's looper, so they run one at a time on that thread. Shutdown and the second and third
 * interface broadcasts are handled on the caller's thread instead. Each report check either sends
 * a full report once the report period has passed, or else flushes stats to storage if more than
 * 30 minutes have passed since the last write. The last report time is kept in shared preferences,
 * so the period carries over across restarts.
 */
package com.huawei.ncdft.wifi.stat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.net.wifi.Wifi2ManagerEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiStatStoreImpl;
import com.huawei.ncdft.wifi.NcWifiDftManager;
import com.huawei.ncdft.wifi.Wifi2StatStoreImpl;
import com.huawei.ncdft.wifi.Wifi3StatStoreImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.recevier.WifiReceiverItf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WifiStatController implements WifiReceiverItf {
    private static final String TAG = "WifiStatController";
    /**
     * Shared-preferences key under which the last report time is stored as a "yyyy-MM-dd HH:mm:ss"
     * string.
     */
    private static final String LAST_REPORT_TIME = "LastReportTime";
    private static final int EVENT_DFT_STAT_BASE = 1000;
    private static final int EVENT_REPORT_VERIFY = EVENT_DFT_STAT_BASE + 1;
    private static final int EVENT_SUPPLICANT_STATE_CHANGED = EVENT_DFT_STAT_BASE + 2;
    private static final int EVENT_VERSION_UPGRADE = EVENT_DFT_STAT_BASE + 3;
    /**
     * Report period for non-commercial users: 2 h = 7,200,000 ms of wall-clock time.
     */
    private static final long BETA_TRIGGER_PERIOD = 2 * 60 * 60 * 1000;
    /**
     * Report period for commercial users: 24 h = 86,400,000 ms.
     */
    private static final long COMMERCIAL_TRIIGER_PERIOD = 24 * 60 * 60 * 1000;
    /**
     * Minimum gap between periodic asynchronous flushes: 30 min = 1,800,000 ms of elapsedRealtime.
     */
    private static final long WRITE_SYNC_INTERVAL = 30 * 60 * 1000;
    /**
     * Delay of 10,000 ms before the report attempt that start() schedules after a version upgrade.
     */
    private static final long VERSION_UPGRADE_TRIGGER_DELAY = 10 * 1000;
    private static final String SUPPLICANT_STATE = "supplicantState";
    private static final String SSID = "ssid";
    private static final String FREQUENCY = "frequency";
    private static final String WIFI_DFT_PREF = "wifi_pref";
    /**
     * Value that Wifi2ManagerEx.isSupportSlaveWifi() must return for the third-interface stats to
     * be created.
     */
    private static final int SLAVE_WIFI2 = 3;
    private static final String WLAN2_IFACE = "wlan2";

    private WifiDftHandler mDftHandler;
    private WifiStat mStat;
    /**
     * The second and third interface stat objects stay null when the device lacks that interface,
     * so every use checks for null first.
     */
    private WifiStat mWifi2Stat;
    private WifiStat mWifi3Stat;
    private WifiSsidStat mSsidStat;
    private WifiSsidStat mWifi2SsidStat;
    private WifiSsidStat mWifi3SsidStat;
    private WifiP2pStat mWifiP2pStat;
    /**
     * Measured with SystemClock.elapsedRealtime(), so changes to the wall clock do not affect the
     * sync interval.
     */
    private long mLastWriteTime;
    /**
     * Wall-clock time of the last report, compared against new Date() in isReportNeeed.
     */
    private Date mLastReportTime;
    private Handler mHandler;
    private Context mContext;

    /**
     * mContext is assigned before getLastReportTime() because that method reads shared preferences
     * through it. mLastWriteTime starts at construction, so the first periodic sync comes at least
     * 30 minutes later. The index passed to each stat object is 0 for the primary interface, 1 for
     * the second and 2 for the third.
     */
    public WifiStatController(WifiDftHandler handler) {
        mDftHandler = handler;
        mHandler = new WifiStatControllerHandler(mDftHandler.getLooper());
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        mLastReportTime = getLastReportTime();
        mLastWriteTime = SystemClock.elapsedRealtime();
        mSsidStat = new WifiSsidStat(mDftHandler, 0);
        mStat = new WifiStat(mDftHandler, 0);
        mWifiP2pStat = new WifiP2pStat(mDftHandler);
        if (Wifi2ManagerEx.isSupportDualWifi()) {
            mWifi2Stat = new WifiStat(handler, 1);
            mWifi2SsidStat = new WifiSsidStat(handler, 1);
        } else {
            NcLog.I(TAG, "Wifi2 does not support");
        }
        if (Wifi2ManagerEx.isSupportSlaveWifi() == SLAVE_WIFI2) {
            mWifi3Stat = new WifiStat(handler, 2);
            mWifi3SsidStat = new WifiSsidStat(handler, 2);
        } else {
            NcLog.I(TAG, "Wifi3 does not support");
        }
    }

    /**
     * Loads saved stats into the stat objects. SSID stats are not loaded here; they are loaded per
     * network when a connection starts.
     */
    public void start() {
        NcLog.I(TAG, "start");
        mStat.readLocked();
        if (mWifi2Stat != null) {
            NcLog.I(TAG, "start");
            mWifi2Stat.readLocked();
        }
        if (mWifi3Stat != null) {
            NcLog.I(TAG, "start");
            mWifi3Stat.readLocked();
        }
        mWifiP2pStat.readLocked();
        // After a version upgrade, a report attempt is posted with a delay. It still goes through
        // isReportNeeed, so it sends nothing unless the report period has already passed.
        if (NcDftCommInfo.getInstance().checkVersionUpgrade()) {
            Message msg = mHandler.obtainMessage(EVENT_VERSION_UPGRADE);
            mHandler.sendMessageDelayed(msg, VERSION_UPGRADE_TRIGGER_DELAY);
        }
    }

    /**
     * Only event 1134 is acted on: its bundle is handed to the handler thread. The method returns
     * false for every event id.
     */
    public boolean handleEvent(int eventId, Bundle params) {
        // 1134: supplicant state changed event
        if (eventId == 1134) {
            Message msg = mHandler.obtainMessage(EVENT_SUPPLICANT_STATE_CHANGED, params);
            mHandler.sendMessage(msg);
        }
        return false;
    }

    /**
     * Runs on the broadcast thread and writes synchronously, so the stats reach storage before the
     * device powers off. The extra interfaces are written only when both their stat objects exist.
     */
    private void onShutDown() {
        mStat.writeSyncLocked();
        mSsidStat.writeSyncLocked();
        mWifiP2pStat.writeSyncLocked();
        if (mWifi2Stat != null && mWifi2SsidStat != null) {
            mWifi2Stat.writeSyncLocked();
            mWifi2SsidStat.writeSyncLocked();
        }
        if (mWifi3Stat != null && mWifi3SsidStat != null) {
            mWifi3Stat.writeSyncLocked();
            mWifi3SsidStat.writeSyncLocked();
        }
    }

    private void onWifiStatRreportVerify() {
        mHandler.obtainMessage(EVENT_REPORT_VERIFY).sendToTarget();
    }

    /**
     * A report takes priority over a sync, and when a report is sent this pass skips the flush.
     * mLastWriteTime is reset only after a flush, not after a report.
     */
    private void verifyWifiStatReport() {
        if (triggerStatsReport()) {
            NcLog.I(TAG, "triggerStatsReport finish");
        } else if (isSyncNeed()) {
            mSsidStat.writeAsyncLocked();
            mStat.writeAsyncLocked();
            mWifiP2pStat.writeAsyncLocked();
            if (mWifi2Stat != null && mWifi2SsidStat != null) {
                mWifi2SsidStat.writeAsyncLocked();
                mWifi2Stat.writeAsyncLocked();
            }
            if (mWifi3Stat != null && mWifi3SsidStat != null) {
                mWifi3SsidStat.writeAsyncLocked();
                mWifi3Stat.writeAsyncLocked();
            }
            mLastWriteTime = SystemClock.elapsedRealtime();
        } else {
            NcLog.I(TAG, "not need report or sync");
        }
    }

    /**
     * Each store's dumpStatRecord() runs before the matching stat objects trigger their reports.
     * Misc records are reported and then reset. The date used for the period check is the one
     * saved as the new last report time, so the next period is counted from this check.
     */
    private boolean triggerStatsReport() {
        Date date = new Date();
        if (isReportNeeed(date)) {
            NcLog.I(TAG, "Stats Report trigger");
            HwWifiStatStoreImpl.getDefault().dumpStatRecord();
            mStat.triggerStatsReport();
            mSsidStat.triggerStatsReport();
            Wifi2StatStoreImpl wifi2StatStore = Wifi2StatStoreImpl.getDefault();
            if (mWifi2Stat != null && mWifi2SsidStat != null && wifi2StatStore != null) {
                wifi2StatStore.dumpStatRecord();
                mWifi2Stat.triggerStatsReport();
                mWifi2SsidStat.triggerStatsReport();
            }
            // The third-interface store is read from Wi-Fi3StatStoreImpl, and is skipped when it
            // or either third-interface stat object is null.
            Wifi2StatStoreImpl wifi3StatStore = Wifi3StatStoreImpl.getDefault();
            if (mWifi3Stat != null && mWifi3SsidStat != null && wifi3StatStore != null) {
                wifi3StatStore.dumpStatRecord();
                mWifi3Stat.triggerStatsReport();
                mWifi3SsidStat.triggerStatsReport();
            }
            mWifiP2pStat.triggerStatsReport();
            NcWifiDftManager ncWifiDftManager = NcWifiDftManager.getInstance();
            ncWifiDftManager.triggerMiscStatRecordReport();
            ncWifiDftManager.resetMiscStatRecord();
            setLastReportTime(date);
            return true;
        }
        return false;
    }

    /**
     * Returns the current time when nothing is stored or the string cannot be parsed. A first run
     * therefore waits a full period before its first report. Parsing uses Locale.US, so the digits
     * do not depend on the device locale.
     */
    private Date getLastReportTime() {
        SharedPreferences preferences = mContext.getSharedPreferences(WIFI_DFT_PREF, Context.MODE_PRIVATE);
        String timeStr = preferences.getString(LAST_REPORT_TIME, null);
        Date retDate = new Date();
        if (timeStr != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                retDate = formatter.parse(timeStr);
            } catch (ParseException e) {
                NcLog.I(TAG, "getLastReportTime ParseException");
            }
        }
        return retDate;
    }

    /**
     * commit() writes synchronously, so the new time is on disk before the method returns. It runs
     * on the handler thread.
     */
    private void setLastReportTime(Date date) {
        mLastReportTime = date;

        SharedPreferences preferences = mContext.getSharedPreferences(WIFI_DFT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        editor.putString(LAST_REPORT_TIME, formatter.format(date));
        editor.commit();
    }

    /**
     * Example: a last write at 1,000,000 ms elapsed and a current time of 2,800,001 ms gives
     * 1,800,001 > 1,800,000, so a sync is needed. Exactly 30 minutes is not enough.
     */
    private boolean isSyncNeed() {
        long period = SystemClock.elapsedRealtime() - mLastWriteTime;
        return period > WRITE_SYNC_INTERVAL;
    }

    /**
     * A negative period means the wall clock moved backwards. The baseline is then reset to now in
     * memory only, without saving it, and no report is sent.
     */
    private boolean isReportNeeed(Date date) {
        long period = date.getTime() - mLastReportTime.getTime();
        if (period < 0) {
            NcLog.E(TAG, "system time change");
            mLastReportTime = new Date();
            return false;
        }

        // Example: a commercial user whose last report was 24 h ago gets a period of 86,400,000 ≥
        // 86,400,000, which returns true. A beta user at 1 h 59 min gets 7,140,000 < 7,200,000,
        // which returns false.
        long thresh;
        if (NcDftCommInfo.isCommercialUser()) {
            thresh = COMMERCIAL_TRIIGER_PERIOD;
        } else {
            thresh = BETA_TRIGGER_PERIOD;
        }

        if (period >= thresh) {
            return true;
        }
        return false;
    }

    /**
     * Bundle keys are "ssid", "frequency" and "supplicantState". A missing frequency reads as 0,
     * and the SSID has its surrounding double quotes removed before the key is built.
     */
    private void onSupplicantStateChanged(Bundle params) {
        if (params == null) {
            return;
        }

        String ssid = WifiUtils.removeDoubleQuotes(params.getString(SSID));
        int frequency = params.getInt(FREQUENCY);
        String state = params.getString(SUPPLICANT_STATE);
        handleSupplicantStateChanged(state, ssid, frequency);
    }

    /**
     * ASSOCIATING and COMPLETED load the primary SSID stats for the key built from the SSID and
     * frequency. DISCONNECTED flushes them asynchronously. Every other state is only logged.
     */
    private void handleSupplicantStateChanged(String state, String ssid, int frequency) {
        if (SupplicantState.ASSOCIATING.name().equals(state) || SupplicantState.COMPLETED.name().equals(state)) {
            String ssidStatKey = WifiUtils.getSsidStatKey(ssid, frequency);
            mSsidStat.readLocked(ssidStatKey);
        } else if (SupplicantState.DISCONNECTED.name().equals(state)) {
            mSsidStat.writeAsyncLocked();
        } else {
            NcLog.D(TAG, "supplicant state:" + state);
        }
    }

    /**
     * A null intent or an empty action is ignored. Shutdown is handled at once on this thread. Any
     * other action only posts a report check to the handler.
     */
    @Override
    public void onSysBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (Intent.ACTION_SHUTDOWN.equals(action)) {
            onShutDown();
        } else {
            onWifiStatRreportVerify();
        }
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        onWifiStatRreportVerify();
    }

    /**
     * The intent is not inspected here, so even a null intent posts a report check. The same holds
     * for the P2P callback below.
     */
    @Override
    public void onHotspotBroadcastReceived(Intent intent) {
        onWifiStatRreportVerify();
    }

    @Override
    public void onWifiP2pBroadcastReceived(Intent intent) {
        onWifiStatRreportVerify();
    }

    /**
     * Unlike the primary path, these second-interface events are handled directly on the calling
     * thread, not posted to the handler.
     */
    @Override
    public void onWifi2BroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("huawei.net.slave_wifi.supplicant.STATE_CHANGE".equals(action)) {
            handleWifi2SupplicantStateEvent(intent);
        } else if ("huawei.net.slave_wifi.STATE_CHANGED".equals(action)) {
            handleNetworkStateAction(intent);
        } else {
            NcLog.W(TAG, "onWifi2BroadcastReceived unknown action");
        }
    }

    @Override
    public void onWifi3BroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("huawei.net.slave2_wifi.supplicant.STATE_CHANGE".equals(action)) {
            handleWifi3SupplicantStateEvent(intent);
        } else if ("huawei.net.slave2_wifi.STATE_CHANGED".equals(action)) {
            handleSlaveNetworkStateAction(intent);
        } else {
            NcLog.W(TAG, "onWifi3BroadcastReceived unknown action");
        }
    }

    /**
     * The new state comes from the intent, but the SSID and frequency come from a live
     * connection-info query at the moment of handling. If that query returns null, the SSID is
     * null and the frequency is 0.
     */
    private void handleWifi2SupplicantStateEvent(Intent intent) {
        SupplicantState newSupState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        String state = null;
        if (newSupState != null) {
            state = newSupState.name();
        }

        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo();
        String ssid = null;
        int wifiFreq = 0;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            wifiFreq = wifiInfo.getFrequency();
        }

        handleWifi2SupplicantStateChange(state, ssid, wifiFreq);
    }

    /**
     * This path only loads stats. The matching flush for the second interface happens in
     * handleNetworkStateAction when the network reports DISCONNECTED.
     */
    private void handleWifi2SupplicantStateChange(String state, String ssid, int frequency) {
        NcLog.I(TAG, "handleWifi2SupplicantStateChange state:" + state);
        if (SupplicantState.ASSOCIATING.name().equals(state) || SupplicantState.COMPLETED.name().equals(state)) {
            String ssidStatKey = WifiUtils.getSsidStatKey(ssid, frequency);
            if (mWifi2SsidStat != null) {
                mWifi2SsidStat.readLocked(ssidStatKey);
            }
        }
    }

    /**
     * Only the DISCONNECTED network state flushes the second-interface SSID stats. Other states
     * are logged and otherwise ignored.
     */
    private void handleNetworkStateAction(Intent intent) {
        NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (nwInfo == null) {
            return;
        }
        NcLog.I(TAG, "handleNetworkStateAction nwInfo.isConnected: " + nwInfo.isConnected());
        if (nwInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            if (mWifi2SsidStat != null) {
                mWifi2SsidStat.writeAsyncLocked();
            }
        }
    }

    /**
     * Same flow as the second interface, but connection info is queried for the "wlan2" interface
     * name.
     */
    private void handleWifi3SupplicantStateEvent(Intent intent) {
        SupplicantState newSupState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        String state = null;
        if (newSupState != null) {
            state = newSupState.name();
        }

        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo(WLAN2_IFACE);
        String ssid = null;
        int wifiFreq = 0;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            wifiFreq = wifiInfo.getFrequency();
        }

        handleWifi3SupplicantStateChange(state, ssid, wifiFreq);
    }

    /**
     * As with the second interface, stats are only loaded here. The third interface's flush
     * happens on a DISCONNECTED network state.
     */
    private void handleWifi3SupplicantStateChange(String state, String ssid, int frequency) {
        NcLog.I(TAG, "handleWifi3SupplicantStateChange state:" + state);
        if (SupplicantState.ASSOCIATING.name().equals(state) || SupplicantState.COMPLETED.name().equals(state)) {
            String ssidStatKey = WifiUtils.getSsidStatKey(ssid, frequency);
            if (mWifi3SsidStat != null) {
                mWifi3SsidStat.readLocked(ssidStatKey);
            }
        }
    }

    /**
     * Flushes the third-interface SSID stats only when the network state is DISCONNECTED.
     */
    private void handleSlaveNetworkStateAction(Intent intent) {
        NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (nwInfo == null) {
            return;
        }
        NcLog.I(TAG, "handleSlaveNetworkStateAction nwInfo.isConnected: " + nwInfo.isConnected());
        if (nwInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            if (mWifi3SsidStat != null) {
                mWifi3SsidStat.writeAsyncLocked();
            }
        }
    }

    /**
     * Runs on the DFT handler's looper, so report checks, primary supplicant changes and
     * post-upgrade reports never overlap with one another.
     */
    private class WifiStatControllerHandler extends Handler {
        WifiStatControllerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case EVENT_REPORT_VERIFY: {
                    verifyWifiStatReport();
                    break;
                }
                case EVENT_SUPPLICANT_STATE_CHANGED: {
                    // The message object is ignored unless it is a Bundle, so a null one is
                    // dropped here.
                    if (msg.obj instanceof Bundle) {
                        onSupplicantStateChanged((Bundle) msg.obj);
                    }
                    break;
                }
                // Calls triggerStatsReport directly rather than verifyWifiStatReport, so this
                // message never falls back to a periodic sync.
                case EVENT_VERSION_UPGRADE: {
                    triggerStatsReport();
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

}
