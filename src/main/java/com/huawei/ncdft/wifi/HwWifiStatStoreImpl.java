/*
 * Keeps Wi-Fi quality statistics in two layers: a per-network record (mCurrentStat, one
 * WifiDftSSIDStatisticsRecord for the SSID in use) and device-wide totals held in fields of this
 * class. Callers report supplicant states, DHCP states, RSSI, self-cure types, roam events and
 * connection-type changes; some of these update fields on the caller's thread, while broadcasts,
 * self-cure counts, traffic sampling and timers run as messages on the HwWifiStatStoreHandler
 * looper. A dump hands the totals, the SSID record and saved-network counts to NcWifiDftManager,
 * folding the SSID counters into the totals before both are reset. Dumps happen on disconnect,
 * SSID change, Wi-Fi state change and every 30 minutes while on WLAN or cellular. While connected,
 * two 30-second loops sample interface traffic for a current speed and watch the listed apps'
 * speed bursts, reporting some through HwWifiCHRStateManagerImpl.
 */
package com.huawei.ncdft.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Xml;

import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamInfo;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One instance per process, created by init and read with getDefault; every counter here lives in
 * memory between dumps, and resetTotalStatRecord zeroes the device-wide ones after each dump.
 */
public class HwWifiStatStoreImpl {
    /**
     * Coexistence scenario codes accepted by updateMergeSoftapCoexScenarioCnt, whose switch uses
     * the same literals 1 to 3; 0 and any other value add nothing.
     */
    public static final int EAP_EAP_ENTERPRISE_COEX_SCENARIO = 3;

    public static final int NOT_COEX_SCENARIO = 0;

    public static final int OWE_OPEN_COEX_SCENARIO = 2;

    public static final int WPA2_WPA3_COEX_SCENARIO = 1;

    private static final String CHR_BROADCAST_PERMISSION = "com.huawei.android.permission.GET_CHR_DATA";

    static final int CHR_CURRENT_STAT = 0;

    static final int CHR_PREVIOUS_STAT = 1;

    /**
     * Connection types passed to updateCurrentConnectType and kept in mConnectedNetwork; they
     * choose whether triggerTotalConnetedDuration credits the WLAN or the mobile duration total.
     */
    static final int CURRENT_CONNECT_TO_CELLULAR = 2;

    static final int CURRENT_CONNECT_TO_WLAN = 1;

    static final int NOT_CONNECT_TO_NETWORK = 0;

    /**
     * Type values for updateRandomMacChrCount: 31 counts by the bundle's random_mac_state, 32
     * counts BSSID versus SSID matches.
     */
    static final int RANDOM_MAC_BSSID_INFO_TYPE = 32;

    static final int RANDOM_MAC_CNT_INFO_TYPE = 31;

    private static final String ACCESS_WEB_SLOWLY_REASON = "HTTP_ACCESS_LONG_DELAY";

    /**
     * App speed thresholds for shouldUploadAppSpeed and handleUpdateAppSpeed, compared with the
     * rxSpeed, txSpeed and average values stored in SpeedCycle: a burst starts above 100, a sample
     * under 10 in both directions counts as idle, samples more than 6000 ms apart break the burst,
     * and an ended burst of at least 3 cycles is reported if its peak exceeds 20000 or both
     * averages stay below 200.
     */
    private static final int APK_SPEED_END_THRESHOLD_10_KBYTES = 10;

    private static final int APK_SPEED_END_THRESHOLD_1_CYCLE = 2;

    private static final int APK_SPEED_END_THRESHOLD_2_CYCLE = 2;

    private static final int APK_SPEED_START_THRESHOLD_100_KBYTES = 100;

    private static final int APK_SPEED_TIME_THRESHOLD_6_SECS = 6000;

    private static final int APK_SPEED_UPLOAD_THRESHOLD_3_CYCLE = 3;

    private static final int APK_SPEED_UPLOAD_THRESHOLD_H = 20000;

    private static final int APK_SPEED_UPLOAD_THRESHOLD_L = 200;

    /**
     * Self-cure and abnormal type codes: each is an arg1 value of EVENT_UPDATE_WIFI_SELFCURE_CNT
     * and selects one counter of the current record in handleUpdateScChrCount; a code with no case
     * there, such as 7, falls to the default branch and is dropped.
     */
    private static final int APP_DISABLED_ABNORMAL_TYPE = 13;

    private static final int APP_DISABLED_SC_SUCC_TYPE = 17;

    private static final String ARP_UNREACHABLE = "ARP_UNREACHABLE";

    private static final int ASSOC_REJECTED_ABNORMAL_TYPE = 11;

    private static final int ASSOC_REJECTED_SC_SUCC_TYPE = 15;

    /**
     * Association reject reason that updateReasonCode counts as an access-full rejection; the
     * method compares against the literal 17.
     */
    private static final int ASSOC_REJECT_ACCESSFULL = 17;

    private static final int AUTH_FAILED_ABNORMAL_TYPE = 10;

    private static final int AUTH_FAILED_SC_SUCC_TYPE = 14;

    private static final int BLACK_LIST_ABNORMAL_TYPE = 24;

    private static final int BLACK_LIST_SC_SUCC_TYPE = 23;

    /**
     * Bytes per kilobyte; handleCurrentWifiTraffic divides a byte delta by 30720, which equals
     * SPEED_INTERVAL (30) times this value, so a delta taken over one 30 s sample becomes
     * kilobytes per second.
     */
    private static final int CONVERT_UNITS = 1024;

    private static final String DEFAULT_WLAN_IFACE = "wlan0";

    private static final int DHCP_FAILED_ABNORMAL_TYPE = 12;

    private static final int DHCP_FAILED_SC_SUCC_TYPE = 16;

    private static final int DHCP_FAILED_STATIC_SC_SUCC_TYPE = 25;

    private static final int DNS_ABNORMAL_TYPE = 0;

    private static final int DNS_RESET_SC_SUCC_TYPE = 20;

    private static final int DNS_SC_SUCC_TYPE = 4;

    private static final int DS_WEB_STAT = 0;

    private static final String ERROR_PORTAL_NO_INTERNET = "ERROR_PORTAL";

    /**
     * Message codes handled by HwWifiStatStoreHandler; each is distinct, so removeMessages on one
     * code never cancels another kind of work.
     */
    private static final int EVENT_HANDLE_BROADCAST = 1018;

    private static final int EVENT_SEND_DELAY_ID = 1017;

    private static final int EVENT_TRIGGER_TOTAL_TRAFFIC = 1005;

    private static final int EVENT_UPDATE_WIFI_SELFCURE_CNT = 1004;

    private static final int EVENT_WIFI_DNS_STAT_REPORT = 1010;

    private static final int EVENT_WIFI_PRIVATE_DNS_STAT_REPORT = 1008;

    private static final int EVENT_WIFI_STORE_BASE = 1000;

    private static final int EVENT_WIFI_SUSPEND_STATUS_CHANGE = 1016;

    private static final int EVENT_WIFI_WEB_STAT_REPORT = 1006;

    private static final int EVENT_WLAN_CURRENT_TRAFFIC_BYTES = 1011;

    private static final int EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD = 1012;

    private static final String FIRST_CONNECT_NO_INTERNET = "FIRST_CONNECT_NO_INTERNET";

    private static final int GAME_BOOST_SIGNAL = 4;

    private static final int GATEWAY_ABNORMAL_TYPE = 3;

    private static final int GW_RESET_SC_SUCC_TYPE = 22;

    /**
     * Values of mLastConnetReason: the supplicant handlers set 1 on ASSOCIATING, 2 on a roam and 3
     * on a rekey, and clear it to 0 on COMPLETED or DISCONNECTED, comparing against the literals.
     */
    private static final int HW_CONNECT_REASON_CONNECTING = 1;

    private static final int HW_CONNECT_REASON_REKEY = 3;

    private static final int HW_CONNECT_REASON_ROAMING = 2;

    private static final int HW_CONNECT_REASON_UNINITIAL = 0;

    /**
     * DHCP state codes accepted by updateDhcpState; 2, 9 and 16 are also the states
     * handleUpdateConnectState treats as a finished address setup when it credits connecting time.
     */
    private static final int HW_DHCP_AUTO_IP = 16;

    private static final int HW_DHCP_FAIL = 4;

    private static final int HW_DHCP_RENEW_FAIL = 5;

    private static final int HW_DHCP_RENEW_START = 10;

    private static final int HW_DHCP_RENEW_SUCC = 3;

    private static final int HW_DHCP_START = 0;

    private static final int HW_DHCP_STATIC_IP = 8;

    private static final int HW_DHCP_STATIC_IP_SUCC = 9;

    private static final int HW_DHCP_SUCC = 2;

    private static final int INITIAL_SIZE = 1;

    private static final String INTENT_DS_WIFI_WEB_STAT_REPORT = "com.huawei.chr.wifi.action.web_stat_report";

    private static final String INTENT_WIFI_DNS_STATISTICS = "com.intent.action.wifi_dns_statistics";

    private static final String INTENT_WIFI_PRIVATE_DNS_STATISTICS = "com.intent.action.wifi_private_dns_statistics";

    private static final int INVALID_IP_ABNORMAL_TYPE = 29;

    private static final int INVALID_IP_SC_SUCC_TYPE = 30;

    private static final int IPV6_WEB_STAT = 20;
    private static final String KEY_IS_MATCH_BSSID = "isMatchBSSID";
    private static final String KEY_RADOMMAC_STATE = "random_mac_state";
    private static final String LOOPBACK_IFACE = "lo";

    /**
     * Period of the EVENT_SEND_DELAY_ID dump: 1,800,000 ms is 30 minutes.
     */
    private static final long MSG_SEND_DELAY_DURATION = 1800000L;

    private static final long MS_TO_S = 1000L;

    private static final int ONE_MINUTE = 60000;

    private static final String OTHER_REASON_NO_INTERNET = "OTHER";

    private static final int RANDOM_MAC_COMMECT_SUCCESS = 0;

    private static final int RANDOM_MAC_SELF_CURE_SUCCESSS = 2;

    private static final int RANDOM_MAC_START_SELF_CURE = 1;
    private static final String RA_REASON = "reason";

    private static final int REASSOC_SC_CONNECT_FAILED_TYPE = 18;

    private static final int REASSOC_SC_SUCC_TYPE = 7;

    private static final int RESET_SC_CONNECT_FAILED_TYPE = 19;

    private static final int RESET_SC_SUCC_TYPE = 8;

    private static final String RESUME_INTERNET = "RESUME_INTERNET";

    private static final int RE_DHCP_SC_SUCC_TYPE = 5;
    private static final int ROAMING_ABNORMAL_TYPE = 2;

    private static final int ROAMING_RESET_SC_SUCC_TYPE = 21;

    private static final int ROAM_11K = 1;

    private static final int ROAM_11R_OVER_DS = 1;

    private static final int ROAM_11R_OVER_THE_AIR = 2;

    private static final int ROAM_FAILED_REASON_COUNT = 5;

    private static final int ROAM_REASON_COUNT = 6;

    private static final int ROUTER_DISPLAY_NO_INTERNET_TYPE = 28;

    private static final int ROUTER_UNREACHABLE_TYPE = 27;

    /**
     * RSSI thresholds in dBm: app speed sampling resets below -72, most counters need -82 or
     * better, and connect-failure counting needs -80 on 2.4 GHz (frequency up to 3000 MHz) or -78
     * above that.
     */
    private static final int RSSI_APK_SPEED_THRESHOLD = -72;

    /**
     * Number of RSSI level slots in each rssiLvl, rssiDura and rssiRangeDura array; the loops and
     * bounds checks use the literal 10.
     */
    private static final int RSSI_LEV_CNT = 10;

    private static final int RSSI_STATISTIC_DURA = 10;

    private static final int RSSI_TRIGGER_THRESHOLD = -82;

    private static final int RSSI_TRIGGER_THRESHOLD_24G = -80;

    private static final int RSSI_TRIGGER_THRESHOLD_5G = -78;
    /**
     * getSettingGlobalXmlPath joins the directory below and this file name into the settings file
     * that getSuspendOptimizationInfoFromXml parses.
     */
    private static final String SETTING_GLOBAL_CONFIG_XML_NAME = "settings_global.xml";

    private static final String SETTING_SECURE_CONFIG_XML_PATH = "/data/system/users/0/";

    private static final int SPEED_INTERVAL = 30;

    private static final int STATIC_IP_CONFLICTED_SC_TYPE = 26;

    private static final int STATIC_IP_SC_SUCC_TYPE = 6;

    private static final String TAG = "HwWifiStatStore";

    private static final int TCP_RX_ABNORMAL_TYPE = 1;

    private static final String TRANS_TO_NO_INTERNET = "TRANS_TO_NO_INTERNET";

    private static final int USER_ENABLE_STATIC_IP_TYPE = 9;
    private static final int WEB_DELAY_ERR_THRESHOLD = 5000;

    private static final int WEB_DELAY_THRESHOLD = 400;

    private static final long WIFI_CONNECT_DURA_THRESHOLD = 60000L;

    private static final int WIFI_GET_SETTING_GLOBAL_MSG_DELAY_TIME = 300;

    private static final int WIFI_RSSI_LVL4 = 4;
    private static final int WIFI_RSSI_LVL4_MAX = -50;
    private static final int WIFI_RSSI_LVL4_MIN = -65;

    private static final int WIFI_RSSI_LVL5 = 5;

    private static final String WIFI_SUSPEND_DEFAULT_PACKAGE_NAME = "UnKnown";

    private static final int WIFI_SUSPEND_INVALID_VALUE = -1;

    private static final String WIFI_SUSPEND_OPTIMIZATIONS_ENABLED = "wifi_suspend_optimizations_enabled";

    /**
     * Interval of both sampling loops, traffic speed and app speed: 30,000 ms.
     */
    private static final int WLAN_SPEED_DELAY_DURATION = 30000;

    private static final String XML_ATTRIBUTE_NAME = "name";

    private static final String XML_ATTRIBUTE_PACKAGE = "package";

    private static final String XML_ATTRIBUTE_VALUE = "value";

    /**
     * Helper that holds the SpeedCycle bookkeeping and some bundle-to-record copying; it is static
     * but assigned by the constructor, which init runs once.
     */
    private static HwWifiStatStoreImplEx exInstance;

    private static HwWifiStatStoreImpl sInstance;

    private static final Object sLock = new Object();

    /**
     * Read once when the class loads; handleCurrentWifiTraffic reads the same property again on
     * each sample instead of using this value.
     */
    private static final String WLAN_IFACE = SystemPropertiesEx.get("wifi.interface", "wlan0");

    /**
     * Packages whose foreground traffic speed handleUpdateAppSpeed samples; the array order is
     * also the loop order.
     */
    private static final String[] MONITOR_APP_PKT_NAMES = {"com.huawei.appmarket", "com.huawei.android.hwouc",
            "org.zwanoo.android.speedtest"};

    private ContentObserver mSuspendStatusObserver;

    /**
     * -200 is below every RSSI threshold here, so until the first setRssi call no RSSI-gated
     * counter can increase.
     */
    private int mRssi = -200;

    /**
     * Device-wide totals for the current dump period: updateDft2StabilityBySsidStat adds the
     * per-SSID values into most of them, getWifiDft2StabilityStat copies them out, and
     * resetTotalStatRecord zeroes them.
     */
    private int mOpenCnt = 0;

    private int mOpenSuccCnt = 0;

    private int mConnectedCnt = 0;

    private int mConnectTotalCnt = 0;

    private int mAbDisconnCnt = 0;

    private int mWebFailDura = 0;

    private int mConnectingDura = 0;

    private int mDisconnCnt = 0;

    private int mDsStatWebDelay = 0;

    private int mDsStatSuccNum = 0;

    private int mGameCnt = 0;

    private int mCureCnt = 0;

    private int mCureFailCnt = 0;

    private int mCureSuccCnt = 0;

    private int mNoCureCnt = 0;

    /**
     * Saved and hidden network counts, refreshed from WifiManager only at dump time.
     */
    private int mSaveCnt = 0;

    private int mHideCnt = 0;

    /**
     * One of the connection type constants; it names the network whose time
     * triggerTotalConnetedDuration credits since mPreTimestamp.
     */
    private int mConnectedNetwork = 0;

    /**
     * 0 to 3 as the HW_CONNECT_REASON values; tells handleSupplicantCompleted whether COMPLETED
     * ends a connect or a rekey, and updateRoamingSuccessResult whether a roam is in progress.
     */
    private int mLastConnetReason = 0;

    /**
     * Last DHCP state that updateDhcpState accepted; unknown states do not overwrite it.
     */
    private int mLastUpdDhcpReason = 0;

    /**
     * -1 together with the UnKnown package means the suspend setting has not been read or could
     * not be parsed.
     */
    private int mWifiSuspendStatus = -1;

    private int mCurrentWifiSpeed = 0;

    private int mScreenOnConnectedCnt = 0;

    private int mPnoConnectedCnt = 0;

    private int mPnoScanCnt = 0;

    /**
     * Game lag counts indexed by signal level minus one, for levels 1 to 4.
     */
    private int[] mGameLag = new int[4];
    private int[] mRssiLvl = new int[10];
    private short mAccWebFailCnt = 0;
    /**
     * Elapsed-real-time of the last disconnect; 0, or a stamp a minute or more old, means the
     * reconnect counters are not updated.
     */
    private long mDisconnectDate = 0;
    /**
     * Set at ASSOCIATING only when the screen is on, which lets addReConnectSuccCnt credit an
     * on-screen reconnect even if the screen has turned off since.
     */
    private long mOnScreenTimestamp = 0;
    private long mWlanTotalTrafficBytes = 0;
    private long mMobileTotalTrafficBytes = 0;
    /**
     * Start of the current WLAN or cellular interval for triggerTotalConnetedDuration; both
     * networks share this one stamp.
     */
    private long mPreTimestamp = 0;
    private long mWlanTotalConnectedDuration = 0;
    private long mMobileTotalConnectedDuration = 0;
    /**
     * Start of the current screen-on interval while on WLAN; 0 means no interval is open.
     */
    private long mWifiScreenOnTimestamp = 0;
    private long mWlanTotalConnDura = 0;
    /**
     * Previous wlan-minus-loopback byte total; 0 means there is no baseline yet, so the next
     * sample reports speed 0.
     */
    private long mPretotalBytes = 0;
    private long mWifiConnectTimestamp = 0;
    private int[] mRssiDura = new int[10];
    private int[] mRssiRangeDura = new int[10];
    private String mGameName = "";
    private String mWifiSuspendPackageName = WIFI_SUSPEND_DEFAULT_PACKAGE_NAME;
    private boolean mIsAbnormalDisconnect = false;
    private boolean mIsScreen = true;
    private boolean mIsConnectToNetwork = false;
    /**
     * True from a connect until the next supplicant DISCONNECTED; both 30 s sampling loops stop
     * rescheduling when it is false.
     */
    private boolean mIsFreshSpeed = false;
    private boolean mIsUseTls = false;
    /**
     * Whether the current network is taken to reach the internet; set true when a connected
     * interval opens or RESUME_INTERNET arrives, false on any of the no-internet reasons.
     */
    private boolean mHasInternet = false;
    /**
     * True from ASSOCIATING until handleUpdateConnectState credits the connecting time, so each
     * connect is credited once.
     */
    private boolean mIsLastAssoc = false;
    /**
     * SpeedCycle per monitored package, filled and read by the helper.
     */
    private ArrayMap<String, SpeedCycle> mSpeedCycles = new ArrayMap<>(INITIAL_SIZE);
    /**
     * Change counts indexed by WifiUtils.WifiSettings ordinal and sized to that enum.
     */
    private int[] mSettingsChangeTimes = new int[WifiUtils.WifiSettings.values().length];
    /**
     * Six values from the latest DNS report in fixed order: count, fail count, fail reasons 4, 7,
     * 255 and other.
     */
    private int[] mDnsQueryCnt = new int[6];
    /**
     * Supplicant state of the previous handled call; handleSupplicantAssociated and
     * handleSupplicantHandshake compare against it to tell connect, roam and rekey apart.
     */
    private String mLastWpaState;
    /**
     * TrafficStats per-interface byte getters found by reflection; they stay null if the lookup
     * fails.
     */
    private Method getRxBytes;

    private Method getTxBytes;

    private Context mContext;

    private Handler mHandler;

    private NcWifiDftManager mNcWifiDftManager;

    private Wpa4WayHandshakeStatisticsRecord mWpa4WayHandshakeStatisticsRecord = null;

    /**
     * Record for the SSID currently in use, or null when there is none; most setters ignore their
     * input while it is null.
     */
    private WifiDftSSIDStatisticsRecord mCurrentStat;

    private BroadcastReceiver mWifiStatStoreReceiver = new BroadcastReceiver() {
        // Only wraps the intent in a message, so all parsing and counting happens on the handler's
        // looper rather than in the receiver callback.
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_HANDLE_BROADCAST;
            msg.obj = intent;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * The handler is built before the receiver and observer are registered, since both post to
     * mHandler as soon as events arrive. The receiver only accepts broadcasts from senders holding
     * the GET_CHR_DATA permission.
     */
    private HwWifiStatStoreImpl(Looper looper, Context context) {
        mHandler = new HwWifiStatStoreHandler(looper);
        mNcWifiDftManager = NcWifiDftManager.getInstance();
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_DS_WIFI_WEB_STAT_REPORT);
        filter.addAction("com.intent.action.wifi_dns_statistics");
        filter.addAction("com.intent.action.wifi_private_dns_statistics");
        mContext.registerReceiver(mWifiStatStoreReceiver, filter, CHR_BROADCAST_PERMISSION, null);
        initTrafficStatsMethod();
        registerWifiSuspendStatusObserver();
        exInstance = new HwWifiStatStoreImplEx();
    }

    /**
     * Looks up the TrafficStats getRxBytes and getTxBytes variants that take an interface name; on
     * failure both stay null and handleCurrentWifiTraffic logs and stops its loop.
     */
    private void initTrafficStatsMethod() {
        try {
            Class<?> trafficStats = Class.forName("android.net.TrafficStats");
            getRxBytes = trafficStats.getMethod("getRxBytes", String.class);
            getTxBytes = trafficStats.getMethod("getTxBytes", String.class);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            Log.e(TAG, "initTrafficStatsMethod, Exception happened!!");
        }
    }

    /**
     * Creates the instance once under sLock; later calls with another context or looper are
     * ignored.
     */
    public static void init(Context context, Looper looper) {
        synchronized (sLock) {
            if (sInstance == null) {
                Log.i(TAG, "HwWifiStatStoreImpl init");
                sInstance = new HwWifiStatStoreImpl(looper, context);
            }
            return;
        }
    }

    /**
     * Screen on restarts both sampling loops at once and opens a screen-on WLAN interval; screen
     * off closes it. Example: on at 10,000 ms and off at 70,000 ms while on WLAN adds 60,000 to
     * mWlanTotalConnDura.
     */
    public void updateScreen(boolean isScreen) {
        long dura = SystemClock.elapsedRealtime();
        Log.d(TAG, "updateScreen : " + isScreen);
        if (isScreen) {
            mIsScreen = true;
            // Removing before sending keeps a single pending copy of each loop message.
            mHandler.removeMessages(EVENT_WLAN_CURRENT_TRAFFIC_BYTES);
            mHandler.removeMessages(EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD);
            Message monitorMsg = Message.obtain();
            monitorMsg.what = EVENT_WLAN_CURRENT_TRAFFIC_BYTES;
            mHandler.sendMessage(monitorMsg);
            Message monitorApkTrafficMsg = Message.obtain();
            monitorApkTrafficMsg.what = EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD;
            mHandler.sendMessage(monitorApkTrafficMsg);
            if (mConnectedNetwork == CURRENT_CONNECT_TO_WLAN && mWifiScreenOnTimestamp == 0) {
                mWifiScreenOnTimestamp = dura;
            }
            return;
        }
        mIsScreen = false;
        if (mConnectedNetwork == CURRENT_CONNECT_TO_WLAN && mWifiScreenOnTimestamp != 0) {
            mWlanTotalConnDura += dura - mWifiScreenOnTimestamp;
            mWifiScreenOnTimestamp = 0;
        }
    }

    /**
     * Posts the type so the increment runs on the handler thread.
     */
    public void updateScChrCount(int type) {
        Message msg = Message.obtain();
        msg.arg1 = type;
        msg.what = EVENT_UPDATE_WIFI_SELFCURE_CNT;
        mHandler.sendMessage(msg);
    }

    private void triggerTotalTrafficBytes() {
        Message msg = Message.obtain();
        msg.what = EVENT_TRIGGER_TOTAL_TRAFFIC;
        mHandler.sendMessage(msg);
    }

    public void setRouterModelParam(String routerModel) {
        if (mCurrentStat == null) {
            Log.d(TAG, "setRouterModelParam ignore");
        } else {
            mCurrentStat.routerModel = routerModel;
        }
    }

    /**
     * Closes the running durations first, so time before this change is credited under the old
     * mHasInternet value.
     */
    public void notifyAccessInternetFail(String failedReason) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setAccessWebFlag ignore");
            return;
        }
        updateSsidConnectedDuration();
        if (needUpdateFailCnt(failedReason)) {
            // A failure is counted only with the screen on, RSSI at least -82 and a network not
            // marked metered.
            if (mIsScreen && mRssi >= RSSI_TRIGGER_THRESHOLD
                    && !WifiManagerCommonEx.getHwMeteredHint(mContext)) {
                mCurrentStat.accWebFailCnt++;
            }
            // The fail timestamp is set only on the transition from having internet, so repeated
            // failure reports do not restart the no-internet interval.
            if (mHasInternet) {
                mCurrentStat.mAccessWebFailTimeStamp = SystemClock.elapsedRealtime();
            }
            mHasInternet = false;
        } else if (RESUME_INTERNET.equals(failedReason)) {
            mHasInternet = true;
        } else {
            NcLog.I(TAG, "unhandled access web fail reason:" + failedReason);
        }
    }

    private boolean needUpdateFailCnt(String failedReason) {
        return TRANS_TO_NO_INTERNET.equals(failedReason) || FIRST_CONNECT_NO_INTERNET.equals(failedReason)
                || ARP_UNREACHABLE.equals(failedReason) || ERROR_PORTAL_NO_INTERNET.equals(failedReason)
                || OTHER_REASON_NO_INTERNET.equals(failedReason);
    }

    /**
     * Moves the connected and no-internet timers forward to now. Disconnected: closes open
     * intervals and zeroes their stamps. Connected with no stamp: opens both intervals and assumes
     * internet. Connected with a stamp: adds the elapsed time and restarts at now. Example: stamp
     * 100,000 ms and now 160,000 adds 60,000 to connectedDura; with internet down since a fail
     * stamp of 130,000, webFailDura grows by 30,000.
     */
    private void updateSsidConnectedDuration() {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setConnectedDuration ignore");
            return;
        }
        long dura = SystemClock.elapsedRealtime();
        if (!mIsConnectToNetwork) {
            if (mCurrentStat.mConnectedTimeStamp != 0) {
                mCurrentStat.connectedDura = (int) (mCurrentStat.connectedDura
                        + (dura - mCurrentStat.mConnectedTimeStamp));
                mCurrentStat.mConnectedTimeStamp = 0;
            }
            if (mCurrentStat.mAccessWebFailTimeStamp != 0 && !mHasInternet) {
                mCurrentStat.webFailDura = (int) (mCurrentStat.webFailDura
                        + (dura - mCurrentStat.mAccessWebFailTimeStamp));
                mCurrentStat.mAccessWebFailTimeStamp = 0;
            }
        } else if (mCurrentStat.mConnectedTimeStamp == 0) {
            mCurrentStat.mConnectedTimeStamp = dura;
            mCurrentStat.mAccessWebFailTimeStamp = dura;
            mHasInternet = true;
        } else {
            long duration = dura - mCurrentStat.mConnectedTimeStamp;
            // Negative gaps add nothing, so the int total cannot shrink.
            mCurrentStat.connectedDura = (int) (mCurrentStat.connectedDura
                    + (duration <= 0 ? 0 : duration));
            mCurrentStat.mConnectedTimeStamp = dura;
            if (!mHasInternet) {
                long failDura = dura - mCurrentStat.mAccessWebFailTimeStamp;
                mCurrentStat.webFailDura = (int) (mCurrentStat.webFailDura
                        + (failDura > 0 ? failDura : 0));
                mCurrentStat.mAccessWebFailTimeStamp = dura;
            }
        }
    }

    /**
     * mRssi is stored even without a record, because RSSI gates elsewhere read it.
     */
    public void setRssi(int value, int level, int linkSpeed) {
        this.mRssi = value;
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setRssi ignore");
            return;
        }
        mCurrentStat.rssi = value;
        setRssiIndexCnt(level);
        mCurrentStat.linkSpeed = linkSpeed;
    }

    /**
     * Credits whole seconds to the RSSI level that was current. A level seen for the first time
     * only records its start stamp and becomes current, without crediting the previous level.
     * Otherwise a level change, or the same level held over 10 s, adds the elapsed seconds to the
     * previous level and restarts both stamps. Example: level 3 current since 50,000 ms, level 2
     * already stamped, level 2 reported at 62,000: rssiDura[3] grows by 12 and level 2 becomes
     * current.
     */
    private void setRssiIndexCnt(int index) {
        long dura = SystemClock.elapsedRealtime();
        if (mCurrentStat == null || index >= 10) {
            NcLog.I(TAG, "setRssiIndexCnt ignore");
            return;
        }
        // Stores the index itself, marking that the level occurred.
        mCurrentStat.rssiLvl[index] = index;
        if (mCurrentStat.mRssiLastTimeStamp[index] == 0) {
            mCurrentStat.mRssiLastTimeStamp[index] = dura;
            mCurrentStat.mLastRssilevel = index;
            return;
        }

        // If current RSSI level distributes, or current is continuous RSSI level
        // but already distributes 10 s
        if (mCurrentStat.mLastRssilevel != index || (mCurrentStat.mLastRssilevel == index
                && ((dura - mCurrentStat.mRssiLastTimeStamp[mCurrentStat.mLastRssilevel]) > 10 * 1000L))) {
            mCurrentStat.rssiDura[mCurrentStat.mLastRssilevel] =
                    mCurrentStat.rssiDura[mCurrentStat.mLastRssilevel] +
                            (int) ((dura - mCurrentStat.mRssiLastTimeStamp[mCurrentStat.mLastRssilevel]) / MS_TO_S);

            mCurrentStat.mRssiLastTimeStamp[index] = dura;
            mCurrentStat.mRssiLastTimeStamp[mCurrentStat.mLastRssilevel] = dura;
            mCurrentStat.mLastRssilevel = index;
        }
    }

    /**
     * Adds the caller's first ten range durations; the array must hold at least ten entries.
     */
    public void setRssiRangeDura(int[] rssiRangeDura) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setRssiRangeDura ignore");
            return;
        }
        for (int i = 0; i < 10; i++) {
            mCurrentStat.rssiRangeDura[i] = mCurrentStat.rssiRangeDura[i] + rssiRangeDura[i];
        }
    }

    /**
     * Returns null before init has run.
     */
    public static HwWifiStatStoreImpl getDefault() {
        HwWifiStatStoreImpl hwWifiStatStoreImpl;
        synchronized (sLock) {
            hwWifiStatStoreImpl = sInstance;
        }
        return hwWifiStatStoreImpl;
    }

    private void rstDisconnectFlg() {
        mDisconnectDate = 0;
        mIsAbnormalDisconnect = false;
    }

    /**
     * Set multi gw mac cnt
     *
     * @param curCnt current multi GW cnt
     */
    public void setMultiGwCount(byte curCnt) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setMultiGwCount ignore");
        } else {
            mCurrentStat.gwMacCnt = curCnt;
        }
    }

    /**
     * Reads the screen state from PowerManager at connect transitions instead of relying only on
     * updateScreen calls.
     */
    private void updateScreenState() {
        PowerManager pm = (PowerManager) mContext.getSystemService("power");
        if (pm == null) {
            NcLog.E(TAG, "updateScreenState pm is null!");
            return;
        }
        mIsScreen = pm.isScreenOn();
        NcLog.I(TAG, "updateScreenState mIsScreen:" + mIsScreen);
    }

    /**
     * Acts only on a real change of the connected flag. The flag is stored before the record
     * checks, so it tracks state even with no record or while the mIsWifiproFlag path is active.
     * Connect starts the sampling loops once and credits connecting time; disconnect counts it,
     * then dumps and drops the record.
     */
    void handleUpdateConnectState(boolean connected) {
        if (mIsConnectToNetwork == connected) {
            return;
        }
        NcLog.I(TAG, "updateConnectState connected: " + connected + " mLastUpdDHCPReason:" + mLastUpdDhcpReason);
        updateScreenState();
        NcLog.I(TAG, "mIsScreen: " + mIsScreen + " mRssi:" + mRssi + " mIsLastAssoc:" + mIsLastAssoc);
        mIsConnectToNetwork = connected;
        if (null == mCurrentStat || mCurrentStat.mIsWifiproFlag) {
            NcLog.I(TAG, "handleUpdateConnectState ignore");
            return;
        }
        updateSsidConnectedDuration();
        long dura = SystemClock.elapsedRealtime();
        if (connected) {
            // Starts the loops once per connection: the traffic sample runs now to set a baseline,
            // and app monitoring begins 30 s later.
            if (!mIsFreshSpeed) {
                mIsFreshSpeed = true;
                mPretotalBytes = 0;
                mHandler.removeMessages(EVENT_WLAN_CURRENT_TRAFFIC_BYTES);
                mHandler.sendEmptyMessage(EVENT_WLAN_CURRENT_TRAFFIC_BYTES);
                mHandler.removeMessages(EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD);
                mHandler.sendEmptyMessageDelayed(EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD, WLAN_SPEED_DELAY_DURATION);
            }
            if (!mIsLastAssoc) {
                return;
            }
            // 2, 16 and 9 are DHCP success, auto IP and static IP success; with any other last
            // state mIsLastAssoc stays set and nothing is credited.
            if (mLastUpdDhcpReason == 2 || mLastUpdDhcpReason == 16
                    || mLastUpdDhcpReason == 9) {
                // Intervals over one minute add 0. Example: ASSOCIATING at 200,000 ms and
                // connected at 203,500 adds 3,500; connected at 270,000 adds nothing.
                long connectingDura = dura - mCurrentStat.mAssocingTimestamp;
                int addedDura = 0;
                if (connectingDura > 0) {
                    if (connectingDura <= ONE_MINUTE) {
                        addedDura = (int) connectingDura;
                    }
                    mCurrentStat.connectingDura += addedDura;
                }
                mIsLastAssoc = false;
                // Connect counts need either screen on with isHomeVision true, or RSSI at least
                // -82.
                if ((mIsScreen && NcDftCommInfo.getInstance().isHomeVision()) || mRssi >= RSSI_TRIGGER_THRESHOLD) {
                    mCurrentStat.connectTotalCnt++;
                    mCurrentStat.connectedCnt++;
                }
                if (mIsScreen && mOnScreenTimestamp > 0) {
                    mCurrentStat.onScreenConnSucCnt++;
                    // Adds the on-screen connect time only if it still fits in int range;
                    // otherwise adds 0.
                    long onScreentDura = dura - mOnScreenTimestamp;
                    mCurrentStat.onSceenConnSucDura +=
                            onScreentDura <= 2147483647L - mCurrentStat.onSceenConnSucDura
                                    ? (int) onScreentDura : 0;
                    mOnScreenTimestamp = 0;
                    return;
                }
                return;
            }
        } else if (!connected) {
            // Counts the disconnect before the record is dumped and cleared, so the count lands in
            // this record.
            updateDisconnectCnt();
            updateSsidStat(null);
        }
    }

    /**
     * Counts a failed attempt in connectTotalCnt only, while a success adds to both
     * connectTotalCnt and connectedCnt in handleUpdateConnectState. Example: frequency 2437 uses
     * -80, 5180 uses -78.
     */
    public void updateChrConnectFailedCount(int reason) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateChrConnectFailedCount ignore");
            return;
        }
        int rssiThreshold = (mCurrentStat.frequency <= 3000
                ? RSSI_TRIGGER_THRESHOLD_24G : RSSI_TRIGGER_THRESHOLD_5G);
        if (mIsScreen && mRssi >= rssiThreshold) {
            Log.d(TAG, "updateCHRConnectFailedCount connectTotalCnt is " + mCurrentStat.connectTotalCnt);
            mCurrentStat.connectTotalCnt++;
        }
    }

    /**
     * Null or empty SSID dumps and drops the record. A different SSID dumps the old record and
     * starts a fresh one. Starting the duration timer at once covers the case where the link is
     * already up.
     */
    void updateSsidStat(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            if (mCurrentStat != null) {
                NcLog.I(TAG, "disconnect dumpStatRecord");
                dumpStatRecord();
                mCurrentStat = null;
            }
        } else if (mCurrentStat == null || !mCurrentStat.isSameSsid(ssid)) {
            if (mCurrentStat != null) {
                NcLog.I(TAG, "ssid change dumpStatRecord");
                dumpStatRecord();
            }
            NcLog.I(TAG, "updateSsidStat new ssid");
            mCurrentStat = new WifiDftSSIDStatisticsRecord(ssid);
            updateSsidConnectedDuration();
        }
    }

    public void updateMobileApStat(byte mobileApCount) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateMobileApStat ignore");
        } else {
            mCurrentStat.mobleAP = mobileApCount;
        }
    }

    public void updateAssocByAbs() {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateAssocByAbs ignore");
        } else {
            mCurrentStat.assocByAbsCnt++;
        }
    }

    /**
     * Update proxy setting of WifiConfiguration in wifi module
     *
     * @param setting proxy setting of the current network
     */
    public void updateProxySetting(int setting) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateProxySetting ignore");
        } else {
            mCurrentStat.proxySetting = setting;
        }
    }

    /**
     * apType 0 counts attempts and successes; types 2 and 3 count only successes. Failures go to
     * the portal counters, which only count when isInPortal is false.
     */
    public void incrAccessWebRecord(int apType, boolean success, boolean isInPortal) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "incrAccessWebRecord ignore");
            return;
        }
        if (apType == 0) {
            mCurrentStat.accWebCnt++;
        }
        if (!success) {
            incrAccesFailedByPortal(apType, isInPortal, mCurrentStat);
        } else if (apType == 0) {
            mCurrentStat.accWebSucCnt++;
        } else if (apType == 2) {
            mCurrentStat.roamAccWebSucCnt++;
        } else if (apType == 3) {
            mCurrentStat.reDhcpAccWebSuccCnt++;
        }
    }

    private void incrAccesFailedByPortal(int apType, boolean isInPortal, WifiDftSSIDStatisticsRecord stat) {
        if (!isInPortal) {
            if (apType == 0) {
                stat.accWebFailPortal++;
            } else if (apType == 2) {
                stat.accWebRoamFailPortal++;
            } else if (apType == 3) {
                stat.accWebReDhcpFailPortal++;
            }
        }
    }

    public void setApVendorInfo(String curApVendorInfo) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setApVendorInfo ignore");
        } else {
            mCurrentStat.apVendorInfo = curApVendorInfo;
        }
    }

    /**
     * The frequency set here picks the 2.4 GHz or 5 GHz threshold in updateChrConnectFailedCount;
     * the MAC fields are derived from the BSSID by WifiUtils.
     */
    public void setConnectingApInfo(int curFreq, String curBssid, String curKeyMgmt, String curEap, boolean isHiddenSsid) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setConnectingApInfo ignore");
            return;
        }
        mCurrentStat.frequency = curFreq;
        mCurrentStat.mBssid = curBssid;
        mCurrentStat.mac = WifiUtils.getDftMacAddress(mCurrentStat.mBssid);
        mCurrentStat.macHash = WifiUtils.getEncryptMacAddress(mCurrentStat.mBssid);
        mCurrentStat.keyMgmt = curKeyMgmt;
        mCurrentStat.eap = curEap;
        mCurrentStat.hiddenSsid = isHiddenSsid ? 1 : 0;
    }

    public void setConnecedApInfo(String capabilities, int support80211vBtm, byte curPublicEssCnt) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setConnecedApInfo ignore");
            return;
        }
        mCurrentStat.capabilities = capabilities;
        mCurrentStat.passPoint = support80211vBtm;
        mCurrentStat.publicEssCnt = curPublicEssCnt;
    }

    public void setApFastsleepParam(int curModeCode, byte curResult) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setApFastsleepParam ignore");
            return;
        }
        mCurrentStat.featureNum = curModeCode;
        mCurrentStat.isSupportedAp = curResult;
    }

    public void setApPmfInfoParam(String curPmfInfo) {
        if (mCurrentStat == null) {
            NcLog.E(TAG, "setappmfinfoparam ignore");
            return;
        }
        mCurrentStat.pmfInfo = curPmfInfo;
    }

    public void setApEapInfo(String curEapSigAlg, int curEapSigLength, int isInsecureEapNet) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setApEapInfo ignore");
            return;
        }
        mCurrentStat.eapSigAlg = curEapSigAlg;
        mCurrentStat.eapSigLength = curEapSigLength;
        mCurrentStat.isInsecureEapNet = isInsecureEapNet;
    }

    /**
     * A reconnect is counted only if ASSOCIATING comes less than a minute after the last
     * disconnect. Example: disconnect at 500,000 ms and associating at 530,000 counts as good if
     * the disconnect was abnormal, else weak; at 560,000 the window is closed and the flags are
     * cleared. The counting branch leaves the flags set, so addReConnectSuccCnt at COMPLETED sees
     * the same window.
     */
    private void addReConnectCnt() {
        long dura = SystemClock.elapsedRealtime();
        if (mDisconnectDate == 0 || (dura - mDisconnectDate) >= ONE_MINUTE) {
            Log.d(TAG, "addReConnectCnt return disconnectDate=" + mDisconnectDate + ", now=" + dura);
            rstDisconnectFlg();
        } else if (mCurrentStat == null) {
            NcLog.I(TAG, "addReConnectCnt ignore");
        } else if (mIsAbnormalDisconnect) {
            mCurrentStat.goodReConnCnt++;
        } else {
            mCurrentStat.weakReConnCnt++;
        }
    }

    /**
     * Same one-minute window as addReConnectCnt; handleSupplicantCompleted clears the flags right
     * after this runs.
     */
    private void addReConnectSuccCnt() {
        long dura = SystemClock.elapsedRealtime();
        if (mDisconnectDate == 0 || (dura - mDisconnectDate) >= ONE_MINUTE) {
            Log.d(TAG, "addReConnectCnt return disconnectDate=" + mDisconnectDate + ", now=" + dura);
            rstDisconnectFlg();
        } else if (mCurrentStat == null) {
            NcLog.I(TAG, "addReConnectSuccCnt ignore");
        } else if (mIsAbnormalDisconnect) {
            // On-screen credit also applies when the attempt began with the screen on.
            if (mIsScreen || mOnScreenTimestamp > 0) {
                mCurrentStat.onSceenReConnCnt++;
            }
            mCurrentStat.goodReConnSucCnt++;
        } else {
            mCurrentStat.weakReConnSucCnt++;
        }
    }

    /**
     * Marks the disconnect as abnormal and opens the reconnect window even without a record. The
     * counters rise only with the screen on, RSSI at least -82 and a reason other than 0, 1, 3 or
     * 8.
     */
    public void setAbDisconnectFlg(String info, int reason) {
        mIsAbnormalDisconnect = true;
        mDisconnectDate = SystemClock.elapsedRealtime();
        if (mCurrentStat == null) {
            NcLog.I(TAG, "setAbDisconnectFlg ignore");
        } else if (mIsScreen && mRssi >= RSSI_TRIGGER_THRESHOLD && reason != 3 && reason != 1 && reason != 0 && reason != 8) {
            mCurrentStat.onScreenAbDisconnCnt++;
            mCurrentStat.abDisconnCnt++;
        }
    }

    /**
     * Closes the previous network's interval and restarts the 30-minute periodic dump. The old
     * mConnectedNetwork is credited before it is overwritten. Values other than the three types
     * are ignored.
     */
    public void updateCurrentConnectType(int type) {
        long dura = SystemClock.elapsedRealtime();
        if (type == NOT_CONNECT_TO_NETWORK) {
            // The traffic totals are read on the handler thread after this call returns.
            triggerTotalTrafficBytes();
            triggerTotalConnetedDuration(mConnectedNetwork);
            mConnectedNetwork = NOT_CONNECT_TO_NETWORK;
            mHandler.removeMessages(EVENT_SEND_DELAY_ID);
            // Closes the screen-on WLAN interval when the network goes away.
            if (mIsScreen && mWifiScreenOnTimestamp != 0) {
                mWlanTotalConnDura += dura - mWifiScreenOnTimestamp;
                mWifiScreenOnTimestamp = 0;
            }
        } else if (type != CURRENT_CONNECT_TO_WLAN) {
            if (type == CURRENT_CONNECT_TO_CELLULAR) {
                mPreTimestamp = dura;
                triggerTotalTrafficBytes();
                mConnectedNetwork = CURRENT_CONNECT_TO_CELLULAR;
                mHandler.removeMessages(EVENT_SEND_DELAY_ID);
                mHandler.sendEmptyMessageDelayed(EVENT_SEND_DELAY_ID, MSG_SEND_DELAY_DURATION);
            }
        } else {
            mPreTimestamp = dura;
            mConnectedNetwork = CURRENT_CONNECT_TO_WLAN;
            mHandler.removeMessages(EVENT_SEND_DELAY_ID);
            mHandler.sendEmptyMessageDelayed(EVENT_SEND_DELAY_ID, MSG_SEND_DELAY_DURATION);
            if (mIsScreen && mWifiScreenOnTimestamp == 0) {
                mWifiScreenOnTimestamp = dura;
            }
        }
    }

    private int getCurrentRssiLvl(int rssi) {
        int ret = WifiManagerCommonEx.calculateSignalLevelHW(rssi);
        if (rssi >= -50) {
            return 5;
        }
        if (rssi >= -65 && rssi < -50) {
            return 4;
        }
        return ret;
    }

    /**
     * Report type 20 carries IPv6 HTTP stats, copied into the record.
     */
    private void handleIpv6WebStat(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("ReportType") == 20 && mCurrentStat != null) {
            mCurrentStat.setIpv6Http(bundle);
        }
    }

    /**
     * IPv6 stats are taken first because the type check below returns for anything but type 0. A
     * type-0 report with a sock_uid or a positive reason goes to HwWifiCHRStateManagerImpl instead
     * of the record. Otherwise each field is added, and a running average web delay above 400
     * raises an exception event. Example: totals of 9,000 delay over 20 successes average 450,
     * which reports; a single report averaging 5000 or more is only logged.
     */
    private void handleWifiWebStatReport(Bundle bundle) {
        handleIpv6WebStat(bundle);
        if (bundle == null || bundle.getInt("ReportType") != 0) {
            return;
        }
        if (bundle.getInt("sock_uid") != 0) {
            HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
            if (hwWifiCHRStateManager != null) {
                hwWifiCHRStateManager.handleWifiTcpWinException(bundle);
                return;
            }
            return;
        } else if (bundle.getInt(RA_REASON) > 0) {
            HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
            if (hwWifiCHRStateManager != null) {
                hwWifiCHRStateManager.handleIpv6AddrException(bundle);
                return;
            }
            return;
        } else if (mCurrentStat == null) {
            NcLog.I(TAG, "handleWifiWebStatReport ignore");
            return;
        } else {
            mCurrentStat.dsStatRtt = mCurrentStat.dsStatRtt + bundle.getInt("RTT");
            mCurrentStat.dsStatWebDelay = mCurrentStat.dsStatWebDelay + bundle.getInt("WebDelay");
            mCurrentStat.dsStatSuccNum = mCurrentStat.dsStatSuccNum + bundle.getInt("SuccNum");
            mCurrentStat.dsStatFailNum = mCurrentStat.dsStatFailNum + bundle.getInt("FailNum");
            mCurrentStat.dsStatNoAckNum = mCurrentStat.dsStatNoAckNum + bundle.getInt("NoAckNum");
            mCurrentStat.dsStatTotalNum = mCurrentStat.dsStatTotalNum + bundle.getInt("TotalNum");
            mCurrentStat.dsStatTcpTotalNum = mCurrentStat.dsStatTcpTotalNum + bundle.getInt("TcpTotalNum");
            mCurrentStat.dsDelayL1 = mCurrentStat.dsDelayL1 + bundle.getInt("DelayL1");
            mCurrentStat.dsDelayL2 = mCurrentStat.dsDelayL2 + bundle.getInt("DelayL2");
            mCurrentStat.dsDelayL3 = mCurrentStat.dsDelayL3 + bundle.getInt("DelayL3");
            mCurrentStat.dsDelayL4 = mCurrentStat.dsDelayL4 + bundle.getInt("DelayL4");
            mCurrentStat.dsDelayL5 = mCurrentStat.dsDelayL5 + bundle.getInt("DelayL5");
            mCurrentStat.dsDelayL6 = mCurrentStat.dsDelayL6 + bundle.getInt("DelayL6");
            mCurrentStat.dsRttL1 = mCurrentStat.dsRttL1 + bundle.getInt("RTTL1");
            mCurrentStat.dsRttL2 = mCurrentStat.dsRttL2 + bundle.getInt("RTTL2");
            mCurrentStat.dsRttL3 = mCurrentStat.dsRttL3 + bundle.getInt("RTTL3");
            mCurrentStat.dsRttL4 = mCurrentStat.dsRttL4 + bundle.getInt("RTTL4");
            mCurrentStat.dsRttL5 = mCurrentStat.dsRttL5 + bundle.getInt("RTTL5");
            // Guards the averages below against division by zero.
            if (mCurrentStat.dsStatSuccNum == 0) {
                Log.d(TAG, "dsStatSuccNum is 0, return");
                return;
            }
            int currentWebDelay = bundle.getInt("WebDelay");
            int currentSuccNum = bundle.getInt("SuccNum");
            if (currentSuccNum != 0 && (currentWebDelay / currentSuccNum) >= WEB_DELAY_ERR_THRESHOLD) {
                NcLog.E(TAG, "current avgWebDelay is too big, curWebDelay=" + currentWebDelay + ",curSuccNum=" + currentSuccNum);
            }
            if ((mCurrentStat.dsStatWebDelay / mCurrentStat.dsStatSuccNum) > WEB_DELAY_THRESHOLD) {
                HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
                if (hwWifiCHRStateManager != null) {
                    hwWifiCHRStateManager.reportWifiExceptionEvent(909002025, ACCESS_WEB_SLOWLY_REASON);
                }
            }
        }
    }

    /**
     * Keeps this report's six core values in mDnsQueryCnt for getDnsQueryCnt and adds every value
     * into the record.
     */
    private void handleWifiDnsStatReport(Bundle bundle) {
        if (bundle == null || mCurrentStat == null) {
            NcLog.I(TAG, "handleWifiDnsStatReport ignore");
            return;
        }
        mDnsQueryCnt[0] = bundle.getInt("dnsCount");
        mCurrentStat.dnsCount += mDnsQueryCnt[0];
        mCurrentStat.dnsIpv6TimeOut += bundle.getInt("dnsIpv6Timeout");
        mCurrentStat.dnsTotaldelay += bundle.getInt("dnsResponseTotalTime");
        mDnsQueryCnt[1] = bundle.getInt("dnsFailCount");
        mCurrentStat.dnsFailCount += mDnsQueryCnt[1];
        mDnsQueryCnt[2] = bundle.getInt("dnsFailReason4");
        mCurrentStat.setDnsFailReason4(mCurrentStat.getDnsFailReason4() + mDnsQueryCnt[2]);
        mDnsQueryCnt[3] = bundle.getInt("dnsFailReason7");
        mCurrentStat.setDnsFailReason7(mCurrentStat.getDnsFailReason7() + mDnsQueryCnt[3]);
        mDnsQueryCnt[4] = bundle.getInt("dnsFailReason255");
        mCurrentStat.setDnsFailReason255(mCurrentStat.getDnsFailReason255() + mDnsQueryCnt[4]);
        mDnsQueryCnt[5] = bundle.getInt("dnsFailReasonOther");
        mCurrentStat.setDnsFailReasonOther(mCurrentStat.getDnsFailReasonOther() + mDnsQueryCnt[5]);
        mCurrentStat.dnsDelayL1 += bundle.getInt("dnsResponse20Count");
        mCurrentStat.dnsDelayL2 += bundle.getInt("dnsResponse150Count");
        mCurrentStat.dnsDelayL3 += bundle.getInt("dnsResponse500Count");
        mCurrentStat.dnsDelayL4 += bundle.getInt("dnsResponse1000Count");
        mCurrentStat.dnsDelayL5 += bundle.getInt("dnsResponse2000Count");
        mCurrentStat.dnsDelayL6 += bundle.getInt("dnsResponseOver2000Count");
    }

    /**
     * Returns the live array, which the next DNS report overwrites.
     */
    public final int[] getDnsQueryCnt() {
        return mDnsQueryCnt;
    }

    /**
     * Counts and total delay accumulate, while the over-threshold count, disable count and address
     * replace the old values; mIsUseTls follows the PrivDns flag of the latest report.
     */
    private void handleWifPrivateDnsStatReport(Bundle bundle) {
        if (bundle == null || mCurrentStat == null) {
            NcLog.I(TAG, "handleWifPrivateDnsStatReport ignore");
            return;
        }
        mCurrentStat.privateDnsCount += bundle.getInt("ReqCnt");
        mCurrentStat.privateDnsTotaldelay += bundle.getInt("DnsDelay");
        mCurrentStat.privateDnsFailCount += bundle.getInt("ReqFailCnt");
        mCurrentStat.dnsDelayOverThresholdCnt = bundle.getInt("DnsDelayOverThresCnt");
        mCurrentStat.privDnsDisableCnt = bundle.getInt("PrivDnsDisableCnt");
        mCurrentStat.privateDnsStr = bundle.getString("DnsAddr");
        mIsUseTls = bundle.getBoolean("PrivDns");
    }

    /**
     * Ignores non-positive times and counts the time in one of five buckets bounded by the
     * record's scan time levels; the first bucket also needs the time to exceed level 0.
     * timeLvlCnt needs at least five slots.
     */
    private void addScanTimeLvl(int[] timeLvlCnt, long scanTime) {
        if (scanTime <= 0) {
            return;
        }
        if (scanTime > WifiDftSSIDStatisticsRecord.getScanTimeLevel(0) && scanTime <= WifiDftSSIDStatisticsRecord.getScanTimeLevel(1)) {
            timeLvlCnt[0] = timeLvlCnt[0] + 1;
        } else if (scanTime <= WifiDftSSIDStatisticsRecord.getScanTimeLevel(2)) {
            timeLvlCnt[1] = timeLvlCnt[1] + 1;
        } else if (scanTime <= WifiDftSSIDStatisticsRecord.getScanTimeLevel(3)) {
            timeLvlCnt[2] = timeLvlCnt[2] + 1;
        } else if (scanTime <= WifiDftSSIDStatisticsRecord.getScanTimeLevel(4)) {
            timeLvlCnt[3] = timeLvlCnt[3] + 1;
        } else {
            timeLvlCnt[4] = timeLvlCnt[4] + 1;
        }
    }

    /**
     * Same scheme with six buckets from the connection time levels; timeLvlCnt needs at least six
     * slots.
     */
    private void addConnTimeLvl(int[] timeLvlCnt, long connTime) {
        if (connTime <= 0) {
            return;
        }
        if (connTime > WifiDftSSIDStatisticsRecord.getConnTimeLevel(0) && connTime <= WifiDftSSIDStatisticsRecord.getConnTimeLevel(1)) {
            timeLvlCnt[0] = timeLvlCnt[0] + 1;
        } else if (connTime <= WifiDftSSIDStatisticsRecord.getConnTimeLevel(2)) {
            timeLvlCnt[1] = timeLvlCnt[1] + 1;
        } else if (connTime <= WifiDftSSIDStatisticsRecord.getConnTimeLevel(3)) {
            timeLvlCnt[2] = timeLvlCnt[2] + 1;
        } else if (connTime <= WifiDftSSIDStatisticsRecord.getConnTimeLevel(4)) {
            timeLvlCnt[3] = timeLvlCnt[3] + 1;
        } else if (connTime <= WifiDftSSIDStatisticsRecord.getConnTimeLevel(5)) {
            timeLvlCnt[4] = timeLvlCnt[4] + 1;
        } else {
            timeLvlCnt[5] = timeLvlCnt[5] + 1;
        }
    }

    /**
     * Sums every reason count; on the failed-reason array this is the number of roams, with index
     * 0 holding successes.
     */
    private int getRoamCount(int[] roamReasonCnt) {
        int roamCount = 0;
        for (int value : roamReasonCnt) {
            roamCount += value;
        }
        return roamCount;
    }

    /**
     * Counts a roam only if its trigger reason is below 6 and its failed reason below 5; a
     * negative code throws inside the try and is logged, skipping the counter increments. Totals
     * are assigned rather than added, because they are recomputed from the cumulative reason
     * arrays. Example: failed reasons {7, 1, 0, 2, 0} give roamCount 10 and 7 successes.
     */
    public void handleWifiRoamEvent(HmacWifiRoamInfo roamInfo) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "handleWifiRoamEvent ignore");
            return;
        }
        int roamReason = roamInfo.getTriggerReason();
        int failedReason = roamInfo.getFailedReason();
        long roamTime = roamInfo.getConnectionTime();
        if (roamReason < 6 && failedReason < 5) {
            try {
                // roam reason cnt
                mCurrentStat.roamReasons[roamReason] = mCurrentStat.roamReasons[roamReason] + 1;
                // roam failed reason cnt
                mCurrentStat.roamFailedReasons[failedReason] = mCurrentStat.roamFailedReasons[failedReason] + 1;
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "trigger reason code or failed reacon code: IndexOutOfBoundsException");
            }

            // roam distributed total cnt and roam success cnt
            int roamCount = getRoamCount(mCurrentStat.roamFailedReasons);
            int roamMode = roamInfo.getRoamMode();
            int roamSuccCnt = mCurrentStat.roamFailedReasons[0];
            // Mode 1 is 11r over DS and 2 is 11r over the air; anything else counts as a non-11r
            // roam.
            if (roamMode == 1 || roamMode == 2) {
                mCurrentStat.roam11RCount = roamCount;
                mCurrentStat.roam11RSuccCount = roamSuccCnt;
            } else {
                addConnTimeLvl(mCurrentStat.connTimeLvlCntNon11r, roamTime);
                mCurrentStat.roamNot11RCount = roamCount;
                mCurrentStat.roamNot11RSuccCount = roamSuccCnt;
                mCurrentStat.not11RConnTime += roamTime;
            }

            // 11k scaning time
            int scanMode = roamInfo.getScanMode();
            long scanTime = roamInfo.getScaningTime();
            // Scan mode 1 is 11k; any other mode counts as non-11k.
            if (scanMode == 1) {
                mCurrentStat.roam11kScaningTime += scanTime;
                addScanTimeLvl(mCurrentStat.scanTimeLvlCnt11k, scanTime);
            } else {
                mCurrentStat.not11KScaningTime += scanTime;
                addScanTimeLvl(mCurrentStat.scanTimeLvlCntNon11k, scanTime);
            }

            // 11r connection time
            if (roamMode == 2) {
                addConnTimeLvl(mCurrentStat.connTimeLvlCnt11rAir, roamTime);
                mCurrentStat.roam11rAirConnTime += roamTime;
            } else if (roamMode == 1) {
                addConnTimeLvl(mCurrentStat.connTimeLvlCnt11rDs, roamTime);
                mCurrentStat.roam11rDsConnTime += roamTime;
            }
            // Total roam time is scan time plus connection time.
            mCurrentStat.roamTotalTime += scanTime + roamTime;
        }
    }

    public boolean getUseTls() {
        return this.mIsUseTls;
    }

    public void setUseTls(boolean isUse) {
        this.mIsUseTls = isUse;
    }

    /**
     * Adds the current WLAN and mobile byte counters to the totals, skipping non-positive
     * readings; a SecurityException from the reads is logged.
     */
    private void handleTriggerTotalTrafficBytes() {
        try {
            long currentWlanBytes = NcDftCommInfo.getInstance().getWifiTxBytes(WLAN_IFACE)
                    + NcDftCommInfo.getInstance().getWifiRxBytes(WLAN_IFACE);
            long currentMobileBytes = TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes();
            if (currentWlanBytes > 0) {
                mWlanTotalTrafficBytes += currentWlanBytes;
            }
            if (currentMobileBytes > 0) {
                mMobileTotalTrafficBytes += currentMobileBytes;
            }
        } catch (SecurityException e) {
            Log.d(TAG, "handleTriggerTotalTrafficBytes, SecurityException");
        }
    }

    /**
     * Adds the time since mPreTimestamp to the total for the given type and moves the stamp to
     * now, so repeated calls never count the same span twice. Example: stamp 1,000,000 ms and a
     * call at 2,800,000 adds 1,800,000 to the WLAN total. Non-positive spans add nothing and leave
     * the stamp.
     */
    private void triggerTotalConnetedDuration(int type) {
        long dura = SystemClock.elapsedRealtime();
        if (type == NOT_CONNECT_TO_NETWORK) {
            return;
        }
        if (type != CURRENT_CONNECT_TO_WLAN) {
            if (type == CURRENT_CONNECT_TO_CELLULAR) {
                long duration = dura - mPreTimestamp;
                if (duration > 0) {
                    mMobileTotalConnectedDuration += duration;
                    mPreTimestamp = dura;
                }
            }
            return;
        }
        long duration = dura - mPreTimestamp;
        if (duration > 0) {
            mWlanTotalConnectedDuration += duration;
            mPreTimestamp = dura;
        }
    }

    /**
     * The wifipro flag is refreshed only on ASSOCIATING; while it is set every state is ignored
     * and mLastWpaState is not updated. Other states go to one handler, and mLastWpaState then
     * records this state so the next call can compare with it.
     */
    public void handleSupplicantStateChange(String state, boolean isWifipro) {
        NcLog.I(TAG, "SupplicantStateChange:" + state + " isWifipro:" + isWifipro);
        if (null == mCurrentStat) {
            return;
        }
        if (SupplicantState.ASSOCIATING.name().equals(state)) {
            mCurrentStat.mIsWifiproFlag = isWifipro;
        }
        if (mCurrentStat.mIsWifiproFlag) {
            return;
        }
        long dura = SystemClock.elapsedRealtime();
        if (SupplicantState.ASSOCIATING.name().equals(state)) {
            handleSupplicantAssociating(mCurrentStat, dura);
        } else if (SupplicantState.ASSOCIATED.name().equals(state)) {
            handleSupplicantAssociated(mCurrentStat, dura);
        } else if (SupplicantState.COMPLETED.name().equals(state)) {
            handleSupplicantCompleted(mCurrentStat, dura);
        } else if (!SupplicantState.FOUR_WAY_HANDSHAKE.name().equals(state)
                && !SupplicantState.GROUP_HANDSHAKE.name().equals(state)) {
            if (SupplicantState.DISCONNECTED.name().equals(state)) {
                handleSupplicantDisconnect(mCurrentStat, dura);
            } else {
                NcLog.I(TAG, "unhandle supplicant state:" + state);
            }
        } else {
            handleSupplicantHandshake(mCurrentStat, dura);
        }
        mLastWpaState = state;
    }

    /**
     * Counts a roam success only while mLastConnetReason is 2, which holds between the roam's
     * ASSOCIATED and the COMPLETED that clears it; the duration runs from the ASSOCIATED stamp.
     */
    public void updateRoamingSuccessResult() {
        if (mCurrentStat == null) {
            return;
        }
        long dura = SystemClock.elapsedRealtime();
        if (mLastConnetReason == 2) {
            mCurrentStat.roamSucCnt++;
            mCurrentStat.roamDura += (int) (dura - mWifiConnectTimestamp);
        }
    }

    /**
     * Starts (0 and 10) stamp the time; successes (2 and 3) add the elapsed time. Example: start
     * at 10,000 ms and success at 12,500 adds 2,500 to dhcpDura; a span over one minute adds 0. A
     * success right after another success counts an extra attempt instead of a duration. Renew
     * time has no cap. Unknown states return without touching mLastUpdDhcpReason.
     */
    public void updateDhcpState(int state) {
        if (null == mCurrentStat || mCurrentStat.mIsWifiproFlag) {
            NcLog.E(TAG, "updateDhcpState ignore");
            return;
        }
        NcLog.I(TAG, "updateDhcpState state " + state);
        long dura = SystemClock.elapsedRealtime();
        if (state == 0) {
            mCurrentStat.mDhcpTimestamp = dura;
            mCurrentStat.ipDhcpCnt++;
        } else if (state == 2) {
            int addedDura = 0;
            long dhcpDura = dura - mCurrentStat.mDhcpTimestamp;
            if (mLastUpdDhcpReason == 2) {
                mCurrentStat.ipDhcpCnt++;
            } else if (dhcpDura > 0) {
                if (dhcpDura <= ONE_MINUTE) {
                    addedDura = (int) dhcpDura;
                }
                mCurrentStat.dhcpDura += addedDura;
            } else {
                NcLog.I(TAG, "mLastUpdDhcpReason " + mLastUpdDhcpReason);
            }
            mCurrentStat.dhcpSucCnt++;
        } else if (state == HW_DHCP_RENEW_START) {
            mCurrentStat.mDhcpTimestamp = dura;
            mCurrentStat.dhcpRenewCnt++;
        } else if (state == 3) {
            mCurrentStat.dhcpRenewDura += (int) (dura - mCurrentStat.mDhcpTimestamp);
            mCurrentStat.dhcpRenewSucCnt++;
        } else if (state == 4) {
            mCurrentStat.ipDhcpCnt++;
        } else if (state == 5) {
            mCurrentStat.dhcpRenewCnt++;
        } else if (state == 8) {
            mCurrentStat.ipStaticCnt++;
        } else if (state == HW_DHCP_STATIC_IP_SUCC) {
            mCurrentStat.dhcpStaticSucCnt++;
        } else if (state != HW_DHCP_AUTO_IP) {
            return;
        } else {
            mCurrentStat.ipAutoCnt++;
        }
        mLastUpdDhcpReason = state;
    }

    /**
     * record the wifi state
     *
     * @param isEnabale wifi enable or disable
     * @param isSuccess true if success
     */
    public void updateWifiState(boolean isEnabale, boolean isSuccess) {
        NcLog.I(TAG, "updateWifiState isEnable:" + isEnabale + ",isSuccess:" + isSuccess);
        // Only enables with the screen on are counted; every call, enable or disable, dumps.
        if (isEnabale && mIsScreen) {
            mOpenCnt++;
            if (isSuccess) {
                mOpenSuccCnt++;
            }
        }
        NcLog.I(TAG, "wifi state change dumpStatRecord");
        dumpStatRecord();
    }

    public void updateReasonCode(int eventType, int reasonCode) {
        if (null == mCurrentStat || mCurrentStat.mIsWifiproFlag) {
            NcLog.I(TAG, "updateReasonCode ignore");
        } else if (eventType == 909009004 && reasonCode == 17) {
            mCurrentStat.assocRejFullCnt++;
        }
    }

    /**
     * Counts only when a bundle is given and msgFlag is false. Type 31 counts by random_mac_state;
     * type 32 counts BSSID matches, and isMatchBSSID defaults to true when absent.
     */
    public void updateRandomMacChrCount(boolean msgFlag, int type, Bundle bundle) {
        if (bundle != null && !msgFlag) {
            WifiDftSSIDStatisticsRecord record = mCurrentStat;
            if (record == null) {
                NcLog.I(TAG, "updateRandomMacChrCount ignore");
                return;
            }
            if (type == RANDOM_MAC_CNT_INFO_TYPE) {
                int state = bundle.getInt(KEY_RADOMMAC_STATE);
                if (state == RANDOM_MAC_COMMECT_SUCCESS) {
                    record.radomMacConnectSuccCnt++;
                } else if (state == RANDOM_MAC_START_SELF_CURE) {
                    record.radomMacStartSelfCureCnt++;
                } else if (state == RANDOM_MAC_SELF_CURE_SUCCESSS) {
                    record.radomMacSelfCureSuccCnt++;
                } else {
                    Log.d(TAG, "this type is unknown!");
                }
            } else if (type != RANDOM_MAC_BSSID_INFO_TYPE) {
                Log.d(TAG, "this is a mismatched type of random mac");
            } else if (bundle.getBoolean("isMatchBSSID", true)) {
                record.radomMacMatchBssidCnt++;
            } else {
                record.radomMacMatchSsidCnt++;
            }
        }
    }

    /**
     * Runs on the handler thread, so the record may have changed since updateScChrCount posted the
     * type; the count goes to whichever record is current.
     */
    private void handleUpdateScChrCount(int type) {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "handleUpdateScChrCount ignore");
            return;
        }
        switch (type) {
            case DNS_ABNORMAL_TYPE /*0*/:
                mCurrentStat.dnsAbnormalCnt++;
                return;
            case TCP_RX_ABNORMAL_TYPE /*1*/:
                mCurrentStat.tcpRxAbCnt++;
                return;
            case ROAMING_ABNORMAL_TYPE /*2*/:
                mCurrentStat.roamingAbCnt++;
                return;
            case GATEWAY_ABNORMAL_TYPE /*3*/:
                mCurrentStat.gatewayAbCnt++;
                return;
            case DNS_SC_SUCC_TYPE /*4*/:
                mCurrentStat.dnsScSucCnt++;
                return;
            case RE_DHCP_SC_SUCC_TYPE /*5*/:
                mCurrentStat.reDhcpScSucCnt++;
                return;
            case STATIC_IP_SC_SUCC_TYPE /*6*/:
                mCurrentStat.staticIpScSucCnt++;
                return;
            case RESET_SC_SUCC_TYPE /*8*/:
                mCurrentStat.resetScSuccCnt++;
                return;
            case USER_ENABLE_STATIC_IP_TYPE /*9*/:
                mCurrentStat.userEnableStaticIpCnt++;
                return;
            case AUTH_FAILED_ABNORMAL_TYPE /*10*/:
                mCurrentStat.authFailAbCnt++;
                return;
            case ASSOC_REJECTED_ABNORMAL_TYPE /*11*/:
                mCurrentStat.assocRejAbCnt++;
                return;
            case DHCP_FAILED_ABNORMAL_TYPE /*12*/:
                mCurrentStat.dhcpFailAbCnt++;
                return;
            case APP_DISABLED_ABNORMAL_TYPE /*13*/:
                mCurrentStat.appDisabledAbCnt++;
                return;
            case AUTH_FAILED_SC_SUCC_TYPE /*14*/:
                mCurrentStat.authFailScSucCnt++;
                return;
            case ASSOC_REJECTED_SC_SUCC_TYPE /*15*/:
                mCurrentStat.assocRejScSucCnt++;
                return;
            case DHCP_FAILED_SC_SUCC_TYPE /*16*/:
                mCurrentStat.dhcpFailScSucCnt++;
                return;
            case APP_DISABLED_SC_SUCC_TYPE /*17*/:
                mCurrentStat.appDisabledScSucCnt++;
                return;
            case REASSOC_SC_CONNECT_FAILED_TYPE /*18*/:
                mCurrentStat.reassocScConnFailCnt++;
                return;
            case RESET_SC_CONNECT_FAILED_TYPE /*19*/:
                mCurrentStat.resetScConnFailCnt++;
                return;
            case DNS_RESET_SC_SUCC_TYPE /*20*/:
                mCurrentStat.dnsResetScSucCnt++;
                return;
            case ROAMING_RESET_SC_SUCC_TYPE /*21*/:
                mCurrentStat.roamingResetScSucCnt++;
                return;
            case GW_RESET_SC_SUCC_TYPE /*22*/:
                mCurrentStat.gwResetScSucCnt++;
                return;
            case BLACK_LIST_SC_SUCC_TYPE /*23*/:
                mCurrentStat.blackListScSucCnt++;
                return;
            case BLACK_LIST_ABNORMAL_TYPE /*24*/:
                mCurrentStat.blackListAbCnt++;
                return;
            case DHCP_FAILED_STATIC_SC_SUCC_TYPE /*25*/:
                mCurrentStat.dhcpFailStaticScSucCnt++;
                return;
            case STATIC_IP_CONFLICTED_SC_TYPE /*26*/:
                mCurrentStat.staticIpConflictedScSucCnt++;
                return;
            case ROUTER_UNREACHABLE_TYPE /*27*/:
                mCurrentStat.routerUnreachableCnt++;
                return;
            case ROUTER_DISPLAY_NO_INTERNET_TYPE /*28*/:
                mCurrentStat.routerDisplayNoInternetCnt++;
                return;
            case INVALID_IP_ABNORMAL_TYPE /*29*/:
                mCurrentStat.invalidIpScAbnormalCnt++;
                return;
            case INVALID_IP_SC_SUCC_TYPE /*30*/:
                mCurrentStat.invalidIpScSuccCnt++;
                return;
            default:
                return;
        }
    }

    /**
     * Stamps the disconnect time even without a record, opening the one-minute reconnect window.
     */
    private void updateDisconnectCnt() {
        mDisconnectDate = SystemClock.elapsedRealtime();
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateDisconnectCnt ignore");
            return;
        }
        mCurrentStat.disconnCnt++;
        if (mIsScreen) {
            mCurrentStat.onScreenDisconnCnt++;
        }
    }

    public boolean isConnectToNetwork() {
        return mIsConnectToNetwork;
    }

    /**
     * Fills a fresh total record, hands it to the manager and zeroes the totals.
     */
    private void dumpTotalStatRecord() {
        NcLog.I(TAG, "dumpTotalStatRecord start");
        WifiDftStatisticsRecord statRecord = new WifiDftStatisticsRecord();
        getWifiDft2StabilityStat(statRecord);
        mNcWifiDftManager.dumpStatRecord(statRecord);
        resetTotalStatRecord();
    }

    /**
     * Hands the current record to the manager and resets its counters; the record object stays
     * current.
     */
    private void dumpSsidStatRecord() {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "dumpSsidStatRecord ignore");
            return;
        }
        NcLog.I(TAG, "dumpSsidStatRecord start:" + mCurrentStat);
        mNcWifiDftManager.dumpSsidStatRecord(mCurrentStat);
        NcLog.I(TAG, "resetSsidStatRecord");
        mCurrentStat.resetRecord();
    }

    /**
     * Durations are closed first, then the totals absorb the SSID counters, and only then is the
     * SSID record reset. Swapping the last two steps would drop the SSID counters from the totals.
     */
    public void dumpStatRecord() {
        updateSsidConnectedDuration();
        dumpTotalStatRecord();
        dumpSsidStatRecord();
        WifiDftSunsetRecord sunsetRecord = new WifiDftSunsetRecord();
        getWifiDftSunsetStat(sunsetRecord);
        mNcWifiDftManager.dumpWifiSunsetStatRecord(sunsetRecord);
    }

    /**
     * Counts are indexed by enum ordinal.
     */
    public int getWifiSettingsChangeTime(WifiUtils.WifiSettings settings) {
        return mSettingsChangeTimes[settings.ordinal()];
    }

    public void notifyWifiSettingsStateChanged(WifiUtils.WifiSettings wifiSettings) {
        int[] iArr = mSettingsChangeTimes;
        int intValue = wifiSettings.ordinal();
        iArr[intValue] = iArr[intValue] + 1;
    }

    /**
     * When a screen-on WLAN interval is open, it restarts at now so the new period counts only
     * from the reset.
     */
    public void resetTotalStatRecord() {
        NcLog.I(TAG, "resetTotalStatRecord");
        mWlanTotalConnDura = 0;
        if (mIsScreen && mConnectedNetwork == CURRENT_CONNECT_TO_WLAN) {
            mWifiScreenOnTimestamp = SystemClock.elapsedRealtime();
        }
        Arrays.fill(mSettingsChangeTimes, 0);
        mGameLag = new int[4];
        Arrays.fill(mRssiDura, 0);
        Arrays.fill(mRssiLvl, 0);
        Arrays.fill(mRssiRangeDura, 0);
        mOpenCnt = 0;
        mOpenSuccCnt = 0;
        mConnectedCnt = 0;
        mConnectTotalCnt = 0;
        mAbDisconnCnt = 0;
        mConnectingDura = 0;
        mDisconnCnt = 0;
        mAccWebFailCnt = 0;
        mDsStatWebDelay = 0;
        mDsStatSuccNum = 0;
        mWlanTotalTrafficBytes = 0;
        mMobileTotalTrafficBytes = 0;
        mWlanTotalConnectedDuration = 0;
        mMobileTotalConnectedDuration = 0;
        mWebFailDura = 0;
        mGameCnt = 0;
        mCureCnt = 0;
        mCureFailCnt = 0;
        mCureSuccCnt = 0;
        mNoCureCnt = 0;
        mScreenOnConnectedCnt = 0;
        mPnoConnectedCnt = 0;
        mPnoScanCnt = 0;
    }

    /**
     * refresh stat info for database
     *
     * @param statRecord record to fill with the accumulated stat
     */
    private void getWifiDft2StabilityStat(WifiDftStatisticsRecord statRecord) {
        // Folds the current SSID counters into the totals before copying them out.
        try {
            updateDft2StabilityBySsidStat();
            statRecord.abDisconnCnt = mAbDisconnCnt;
            statRecord.accWebFailCnt = mAccWebFailCnt;
            statRecord.connectedCnt = mConnectedCnt;
            // A long total above Integer.MAX_VALUE is reported as 0 instead of wrapping.
            statRecord.connectedDura = (int) ((mWlanTotalConnectedDuration > 2147483647L)
                    ? 0 : mWlanTotalConnectedDuration);
            statRecord.connectingDura = mConnectingDura;
            statRecord.connectTotalCnt = mConnectTotalCnt;
            statRecord.disconnCnt = mDisconnCnt;
            WifiCommInfo wifiDftInfo = WifiCommInfo.getInstance();
            statRecord.scanAlwaysAvailble = wifiDftInfo.getWifiAlwaysScanState();
            statRecord.wifiNotifationOn = wifiDftInfo.getWifiNetworkNotificationState();
            statRecord.wifiProOn = wifiDftInfo.getWifiProState();
            statRecord.mobileTotalConnDura = (int) ((mMobileTotalConnectedDuration > 2147483647L)
                    ? 0 : mMobileTotalConnectedDuration);
            statRecord.mobileTotalTraffic = (int) ((mMobileTotalTrafficBytes > 2147483647L)
                    ? 0 : mMobileTotalTrafficBytes);
            statRecord.openCnt = mOpenCnt;
            statRecord.openSucCnt = mOpenSuccCnt;
            statRecord.repeaterWorkDura = (int) HwWifiCHRStateManagerImpl.getDefault().getWifiRepeaterWorkingTime();
            statRecord.repeterDiffFreqDura = 0;
            statRecord.scanAlwaysSwCnt = getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_SCAN_ALWAYS_ENABLED);
            statRecord.webFailDura = mWebFailDura;
            statRecord.wifiNotifationSwCnt = getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON);
            statRecord.wifiProSwCnt = getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_PRO);
            statRecord.wifiSleepPolicy = wifiDftInfo.getWifiSleepPolicyState();
            statRecord.wifiSleepSwCnt = 0;
            statRecord.wifiToPdp = wifiDftInfo.getWifiToPdpState();
            statRecord.wifiToPdpSwCnt = getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_TO_PDP);
            statRecord.wlanTotalConnDura = (int) ((mWlanTotalConnDura > 2147483647L)
                    ? 0 : mWlanTotalConnDura);
            statRecord.wlanTotalTraffic = (int) ((mWlanTotalTrafficBytes > 2147483647L)
                    ? 0 : mWlanTotalTrafficBytes);
            statRecord.dsStatSuccNum = mDsStatSuccNum;
            statRecord.dsStatWebDelay = mDsStatWebDelay;
            statRecord.gameCnt = mGameCnt;
            statRecord.gameName = mGameName;
            // GAME_BOOST_SIGNAL minus 4 through minus 1 are indices 0 to 3, one per signal level.
            statRecord.gameLagL1 = mGameLag[(GAME_BOOST_SIGNAL - 4)];
            statRecord.gameLagL2 = mGameLag[(GAME_BOOST_SIGNAL - 3)];
            statRecord.gameLagL3 = mGameLag[(GAME_BOOST_SIGNAL - 2)];
            statRecord.gameLagL4 = mGameLag[(GAME_BOOST_SIGNAL - 1)];
            statRecord.cureCnt = mCureCnt;
            statRecord.cureFailCnt = mCureFailCnt;
            statRecord.cureSuccCnt = mCureSuccCnt;
            statRecord.noCureCnt = mNoCureCnt;

            for (int i = 0; i < 10; i++) {
                statRecord.rssiLvl[i] = mRssiLvl[i];
                statRecord.rssiDura[i] = mRssiDura[i];
                statRecord.rssiRangeDura[i] = mRssiRangeDura[i];
            }

            statRecord.wifiScreenOnConnectedCnt = mScreenOnConnectedCnt;
            statRecord.wifiPnoConnectedCnt = mPnoConnectedCnt;
            statRecord.wifiPnoScanCnt = mPnoScanCnt;
        } catch (ClassCastException e) {
            Log.e(TAG, "getWifiDFT2StabilityStat error. ClassCastException");
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "getWifiDFT2StabilityStat error. IndexOutOfBoundsException");
        } catch (ArrayStoreException e) {
            Log.e(TAG, "getWifiDFT2StabilityStat error. ArrayStoreException");
        }
    }

    /**
     * Refreshes the counts only when the list is non-empty; an empty or unavailable list keeps the
     * last counts.
     */
    private void updateSavedConfigCnt() {
        List<WifiConfiguration> configuredNetworks = null;
        WifiManager wifiManager = (WifiManager) mContext.getSystemService("wifi");
        try {
            configuredNetworks = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            Log.e(TAG, "updateSavedConfigCnt getConfiguredNetworks error. SecurityException");
        }
        if (configuredNetworks != null && configuredNetworks.size() != 0) {
            mSaveCnt = 0;
            mHideCnt = 0;
            for (WifiConfiguration config : configuredNetworks) {
                mSaveCnt++;
                if (config.hiddenSSID) {
                    mHideCnt++;
                }
            }
        }
    }

    private void getWifiDftSunsetStat(WifiDftSunsetRecord sunsetStat) {
        updateSavedConfigCnt();
        try {
            sunsetStat.saveCnt = mSaveCnt;
            sunsetStat.hideCnt = mHideCnt;
            sunsetStat.removeCnt = 0;
        } catch (ClassCastException e) {
            Log.e(TAG, "getWifiDFTSunsetStat error. ClassCastException");
        } catch (IllegalStateException e) {
            Log.e(TAG, "getWifiDFTSunsetStat error. IllegalStateException");
        }
    }

    /**
     * Adds the bundle's cure counts to the period totals, which resetTotalStatRecord clears.
     */
    public void getHiCureParam(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Log.d(TAG, "getHiCureParam enter");
        mCureCnt = mCureCnt + bundle.getInt("cureTimes");
        mCureFailCnt = mCureFailCnt + bundle.getInt("failTimes");
        mCureSuccCnt = mCureSuccCnt + bundle.getInt("succTimes");
        mNoCureCnt = mNoCureCnt + bundle.getInt("noCureTimes");
    }

    /**
     * Records the game name on every call; success adds a game, and the lag count for signal level
     * 1 to 4 goes to index level minus one. Example: level 3 increments mGameLag[2]; level 0 or
     * above 4 is only logged.
     */
    public void updateGameBoostStatic(String gameName, boolean isSuccess) {
        Log.d(TAG, "updateGameBoostStatic in, gameName " + gameName + ", isNewGame" + isSuccess);
        int signalLvl = WifiManagerCommonEx.calculateSignalLevelHW(mRssi);
        mGameName = gameName;
        if (isSuccess) {
            mGameCnt++;
        }
        if (signalLvl > 0 && signalLvl <= GAME_BOOST_SIGNAL) {
            int[] iArr = mGameLag;
            int i = signalLvl - 1;
            iArr[i] = iArr[i] + 1;
            return;
        }
        Log.d(TAG, "updateGameBoostStatic signalLevel size is wrong, not count");
    }

    /**
     * Adds each SSID counter into the totals once per dump, since the record is reset right after.
     * rssiLvl is copied rather than added, because it marks which levels occurred.
     */
    private void updateDft2StabilityBySsidStat() {
        if (mCurrentStat == null) {
            NcLog.I(TAG, "updateDft2StabilityBySsidStat ignore");
            return;
        }
        mConnectedCnt += mCurrentStat.connectedCnt;
        mConnectTotalCnt += mCurrentStat.connectTotalCnt;
        mAbDisconnCnt += mCurrentStat.abDisconnCnt;
        mConnectingDura += mCurrentStat.connectingDura;
        mDisconnCnt += mCurrentStat.disconnCnt;
        mAccWebFailCnt += mCurrentStat.accWebFailCnt;
        mDsStatWebDelay += mCurrentStat.dsStatWebDelay;
        mDsStatSuccNum += mCurrentStat.dsStatSuccNum;
        mWebFailDura += mCurrentStat.webFailDura;
        for (int i = 0; i < 10; i++) {
            mRssiLvl[i] = mCurrentStat.rssiLvl[i];
            mRssiDura[i] += mCurrentStat.rssiDura[i];
            mRssiRangeDura[i] += mCurrentStat.rssiRangeDura[i];
        }
    }

    /**
     * Long durations from the bundle are added and then narrowed to int.
     */
    public void updateAbsTime(Bundle bundle) {
        if (bundle == null || mCurrentStat == null) {
            NcLog.I(TAG, "updateAbsTime ignore");
            return;
        }
        mCurrentStat.absAssocCnt += bundle.getInt("associateTimes");
        mCurrentStat.absAssocFailCnt += bundle.getInt("associateFailedTimes");
        mCurrentStat.absMimoDura = (int) (mCurrentStat.absMimoDura + bundle.getLong("mimoTime"));
        mCurrentStat.absSisoDura = (int) (mCurrentStat.absSisoDura + bundle.getLong("sisoTime"));
        mCurrentStat.absSisoScreenOnDura = (int) (mCurrentStat.absSisoScreenOnDura + bundle.getLong("sisoScreenOnTime"));
    }

    public void updateMssSwitch(Bundle bundle) {
        if (bundle == null || mCurrentStat == null) {
            NcLog.I(TAG, "updateMssSwitch ignore");
            return;
        }
        int mssSuccCnt = bundle.getInt("mssSuccCnt");
        int mssFailCnt = bundle.getInt("mssFailCnt");
        mCurrentStat.mssSuccCnt = mCurrentStat.mssSuccCnt + mssSuccCnt;
        mCurrentStat.mssFailCnt = mCurrentStat.mssFailCnt + mssFailCnt;
    }

    /**
     * Returns -1 when the package is not installed.
     */
    private static int getUidByPackageName(Context cxt, String packageName) {
        int uid = -1;
        PackageManager pm = cxt.getPackageManager();
        try {
            uid = pm.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "PackageManager.NameNotFoundException");
        }
        return uid;
    }

    /**
     * Thin wrappers around the helper; mSpeedCycles belongs to this instance but is read and
     * written by the helper.
     */
    private boolean isInMonitorList(String packageName, String[] monitorList) {
        return exInstance.isInMonitorList(packageName, monitorList);
    }

    private boolean isAppSpeedStatisticStarted() {
        return exInstance.isStatisticStarted(mSpeedCycles);
    }

    private SpeedCycle getSpeedCycle(String packageName) {
        return exInstance.getSpeedCycle(packageName, mSpeedCycles, MONITOR_APP_PKT_NAMES);
    }

    private boolean getCurrSpeedCycle(SpeedCycle sc, SpeedCycle dst, long time) {
        return exInstance.getCurrSpeedCycle(sc, dst, time);
    }

    private void updateSpeedCycle(SpeedCycle dst, SpeedCycle sc) {
        exInstance.updateSpeedCycle(dst, sc);
    }

    /**
     * Sends the helper-built bundle through HwWifiCHRStateManagerImpl if it exists.
     */
    private void uploadAppSpeed(SpeedCycle sc, boolean isHigh) {
        HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
        if (hwWifiCHRStateManager != null) {
            hwWifiCHRStateManager.uploadDftBundleData(
                    exInstance.createUploadAppSpeedBundle(sc, isHigh));
        }
    }

    /**
     * src is the new sample and dst the running burst. An idle sample (both speeds under 10, or
     * zero) raises endFlag by 2; a faster one resets it to 0. A gap over 6000 ms since the last
     * cycle ends the burst with no report. An active sample extends the burst. An idle sample
     * after at least 3 cycles reports a peak over 20000 as high, or both averages under 200 as
     * low, then resets; an idle sample earlier resets without a report.
     */
    private void shouldUploadAppSpeed(SpeedCycle dst, SpeedCycle src) {
        long currTime;
        if (src.rxSpeed == 0 && src.txSpeed == 0) {
            dst.endFlag += 2;
        } else if (src.rxSpeed >= APK_SPEED_END_THRESHOLD_10_KBYTES || src.txSpeed >= APK_SPEED_END_THRESHOLD_10_KBYTES) {
            dst.endFlag = 0;
        } else {
            dst.endFlag += 2;
        }
        // The new sample's startTime serves as the current time.
        currTime = src.startTime;
        if (APK_SPEED_TIME_THRESHOLD_6_SECS < currTime - dst.lastCycleTime) {
            dst.reset();
        } else if (dst.endFlag < 2 || dst.cycleCount >= APK_SPEED_UPLOAD_THRESHOLD_3_CYCLE) {
            if (dst.endFlag < 2) {
                updateSpeedCycle(dst, src);
            } else {
                if (dst.rxSpeed > APK_SPEED_UPLOAD_THRESHOLD_H || dst.txSpeed > APK_SPEED_UPLOAD_THRESHOLD_H) {
                    uploadAppSpeed(dst, true);
                } else if (dst.avgRxSpeed < APK_SPEED_UPLOAD_THRESHOLD_L && dst.avgTxSpeed < APK_SPEED_UPLOAD_THRESHOLD_L) {
                    uploadAppSpeed(dst, false);
                } else {
                    Log.d(TAG, "no need to upload app speed");
                }
                dst.reset();
            }
        } else {
            dst.reset();
        }
    }

    /**
     * A weak signal, RSSI below -72, resets every burst. A package without a uid is looked up once
     * per sample and skipped while not installed. A failed sample resets the burst, and a started
     * burst is judged by shouldUploadAppSpeed.
     */
    private void handleUpdateAppSpeed(long time) {
        for (int i = 0; i < MONITOR_APP_PKT_NAMES.length; i++) {
            SpeedCycle dst = getSpeedCycle(MONITOR_APP_PKT_NAMES[i]);
            if (dst != null) {
                if (mRssi < -72) {
                    dst.reset();
                } else {
                    if (dst.uid <= 0) {
                        dst.uid = getUidByPackageName(mContext, MONITOR_APP_PKT_NAMES[i]);
                        if (dst.uid == -1) {
                            continue;
                        }
                    }
                    // A fresh SpeedCycle receives the new sample from the helper.
                    SpeedCycle sc = new SpeedCycle(null);
                    if (!getCurrSpeedCycle(sc, dst, time)) {
                        dst.reset();
                    } else if (dst.isStart) {
                        shouldUploadAppSpeed(dst, sc);
                    } else {
                        // lastCycleTime of 0 means no earlier sample, so no burst can start yet. A
                        // burst starts when the previous sample is under 6 s old and either speed
                        // exceeds 100, with its start moved back to that previous sample.
                        if (dst.lastCycleTime > 0) {
                            if (((time - dst.lastCycleTime) < APK_SPEED_TIME_THRESHOLD_6_SECS) && (sc.rxSpeed > APK_SPEED_START_THRESHOLD_100_KBYTES || sc.txSpeed > APK_SPEED_START_THRESHOLD_100_KBYTES)) {
                                dst.isStart = true;
                                dst.startTime = dst.lastCycleTime;
                            }
                        }
                        updateSpeedCycle(dst, sc);
                    }
                }
            }
        }
    }

    public int getWifiSuspendStatus() {
        return mWifiSuspendStatus;
    }

    public String getWifiSuspendPackageName() {
        return mWifiSuspendPackageName;
    }

    public boolean hasInternet() {
        return mHasInternet;
    }

    /**
     * Defaults used whenever the settings file cannot be read or parsed.
     */
    private void setWifiSuspendInfoByDefault() {
        mWifiSuspendStatus = -1;
        mWifiSuspendPackageName = WIFI_SUSPEND_DEFAULT_PACKAGE_NAME;
    }

    /**
     * Scans the global settings XML for the suspend optimization entry. Event 1 is END_DOCUMENT
     * and 2 is START_TAG in XmlPullParser; settingName keeps the name of the last start tag, so
     * the match happens while the parser sits on that tag and its value and package attributes can
     * be read. Any parse or I/O error resets the fields to defaults; other throwables are rethrown
     * after the stream is closed.
     */
    private void getSuspendOptimizationInfoFromXml() {
        FileInputStream fileInputStream = null;
        try {
            File settingsFile = new File(getSettingGlobalXmlPath());
            fileInputStream = new FileInputStream(settingsFile.getCanonicalFile());
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(fileInputStream, StandardCharsets.UTF_8.name());
            int event = xmlParser.getEventType();
            String settingName = "";
            while (event != 1) {
                if (event == 2) {
                    settingName = xmlParser.getAttributeValue(null, XML_ATTRIBUTE_NAME);
                }
                if (WIFI_SUSPEND_OPTIMIZATIONS_ENABLED.equals(settingName)) {
                    mWifiSuspendStatus = Integer.parseInt(
                            xmlParser.getAttributeValue(null, XML_ATTRIBUTE_VALUE));
                    mWifiSuspendPackageName = xmlParser.getAttributeValue(null, XML_ATTRIBUTE_PACKAGE);
                    Log.d(TAG, "Parse setting global xml, mWifiSuspendStatus = " + mWifiSuspendStatus
                            + ", mWifiSuspendPackageName = " + mWifiSuspendPackageName);
                    break;
                }
                event = xmlParser.next();
            }
            // Closes on the success path; each catch branch closes again since there is no finally
            // block.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    setWifiSuspendInfoByDefault();
                    Log.e(TAG, "failed to close inputStream because of unexpect error");
                }
            }
        } catch (NumberFormatException e) {
            setWifiSuspendInfoByDefault();
            Log.e(TAG, "failed to get wifi suspend status change info because of NumberFormatException expect");
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    setWifiSuspendInfoByDefault();
                    Log.e(TAG, "failed to close inputStream because of unexpect error");
                }
            }
        } catch (XmlPullParserException
                | IllegalArgumentException
                | FileNotFoundException
                | SecurityException e) {
            setWifiSuspendInfoByDefault();
            Log.e(TAG, "failed to get wifi suspend status change info because of some exception");
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    setWifiSuspendInfoByDefault();
                    Log.e(TAG, "failed to close inputStream because of unexpect error");
                }
            }
        } catch (IOException e) {
            setWifiSuspendInfoByDefault();
            Log.e(TAG, "failed to get wifi suspend status change info because of IO expect");
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    setWifiSuspendInfoByDefault();
                    Log.e(TAG, "failed to close inputStream because of unexpect error");
                }
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    setWifiSuspendInfoByDefault();
                    Log.e(TAG, "failed to close inputStream because of unexpect error");
                }
            }
            throw th;
        }
    }

    /**
     * Re-reads the setting before reporting, so the upload sees the new values.
     */
    private void onWifiSuspendStatusChange() {
        getSuspendOptimizationInfoFromXml();
        HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
        if (hwWifiCHRStateManager != null) {
            hwWifiCHRStateManager.uploadWifiSuspendStatusChange();
        }
    }

    /**
     * Each action is reposted as its own message carrying the extras; null extras fail the Bundle
     * check in the handler and are dropped.
     */
    private void handleReceiveBroadcast(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if ("com.intent.action.wifi_dns_statistics".equals(action)) {
            mHandler.obtainMessage(EVENT_WIFI_DNS_STAT_REPORT, intent.getExtras()).sendToTarget();
        } else if (INTENT_WIFI_PRIVATE_DNS_STATISTICS.equals(action)) {
            mHandler.obtainMessage(EVENT_WIFI_PRIVATE_DNS_STAT_REPORT, intent.getExtras()).sendToTarget();
        } else if (INTENT_DS_WIFI_WEB_STAT_REPORT.equals(action)) {
            mHandler.obtainMessage(EVENT_WIFI_WEB_STAT_REPORT, intent.getExtras()).sendToTarget();
        } else {
            NcLog.E(TAG, "unhandled other broadcast action " + action);
        }
    }

    /**
     * Registers once. A change schedules a read 300 ms later on the handler; changes within that
     * time each queue their own read.
     */
    private void registerWifiSuspendStatusObserver() {
        if (mSuspendStatusObserver != null) {
            return;
        }
        mSuspendStatusObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                mHandler.sendEmptyMessageDelayed(EVENT_WIFI_SUSPEND_STATUS_CHANGE,
                        WIFI_GET_SETTING_GLOBAL_MSG_DELAY_TIME);
            }
        };
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(WIFI_SUSPEND_OPTIMIZATIONS_ENABLED),
                true, mSuspendStatusObserver);
    }

    /**
     * Passes the current record, which may be null, to the helper.
     */
    public void setDcCountStatistics(Bundle dcBundle) {
        exInstance.setDcCountStatistics(dcBundle, mCurrentStat);
    }

    public void setMlCountStatistics(Bundle mlBundle) {
        exInstance.setMlCountStatistics(mlBundle, mCurrentStat);
    }

    public void setMlConnectFailCount(Bundle mlBundle) {
        exInstance.setMlConnectFailCount(mlBundle, mCurrentStat);
    }

    /**
     * Adds screen-on, PNO connect and PNO scan counts to the period totals.
     */
    public void setPnoScanStatistics(Bundle bundle) {
        if (bundle == null) {
            NcLog.I(TAG, "setPnoScanStatistics ignore");
            return;
        }
        mScreenOnConnectedCnt += bundle.getInt("screenOnConnectedCnt");
        mPnoConnectedCnt += bundle.getInt("pnoConnectedCnt");
        mPnoScanCnt += bundle.getInt("pnoScanCnt");
    }

    /**
     * The handshake record is created lazily and kept across dumps; getErrStage and
     * getSubErrReason read from it.
     */
    void setWpa4WayHandshakeStatistics(Bundle bundle) {
        if (bundle == null) {
            NcLog.I(TAG, "setWpa4WayHandshakeStatistics ignore");
            return;
        }
        getWpa4WayHandshakeRecord().setWpa4WayHandshakeStatistics(bundle);
    }

    int getErrStage() {
        return getWpa4WayHandshakeRecord().getWpa4WayHandshakeErrStage();
    }

    int getSubErrReason() {
        return getWpa4WayHandshakeRecord().getWpa4WayHandshakeSubErrReason();
    }

    /**
     * Get current wifi speed
     *
     * @return information of CurrentWifiSpeed
     */
    public int getCurrentWifiSpeed() {
        return mCurrentWifiSpeed;
    }

    /**
     * Samples wlan and loopback bytes every 30 s while mIsFreshSpeed holds. Speed is the absolute
     * byte change minus loopback, divided by 30720, giving kilobytes per second over one interval,
     * and the record keeps the largest value. Example: baseline 1,000,000, new wlan total
     * 4,072,000 and no loopback bytes give 3,072,000 / 30720 = 100. A reflection error still
     * reschedules; missing getters return without rescheduling.
     */
    private void handleCurrentWifiTraffic() {
        long totalBytes;
        long loBytes = 0;
        String wlanIface = SystemPropertiesEx.get("wifi.interface", "wlan0");
        if (mIsFreshSpeed) {
            try {
                if (getRxBytes != null && getTxBytes != null) {
                    loBytes = ((Long) getRxBytes.invoke(null, "lo")).longValue();
                    loBytes += ((Long) getTxBytes.invoke(null, "lo")).longValue();
                    totalBytes = ((Long) getRxBytes.invoke(null, wlanIface)).longValue();
                    totalBytes += ((Long) getTxBytes.invoke(null, wlanIface)).longValue();
                } else {
                    Log.e(TAG, "handleCurrentWifiTraffic: getRxBytes or getTxBytes is null.");
                    return;
                }

                // With no baseline the first sample reports 0.
                mCurrentWifiSpeed = mPretotalBytes == 0 ? 0
                        : (int) Math.abs(totalBytes - mPretotalBytes - loBytes) / 30720;
                if (mCurrentStat != null) {
                    int oldMaxSpeed = mCurrentStat.maxSpeed;
                    int newMaxSpeed = mCurrentWifiSpeed;
                    if (oldMaxSpeed >= newMaxSpeed) {
                        newMaxSpeed = mCurrentStat.maxSpeed;
                    }
                    mCurrentStat.maxSpeed = newMaxSpeed;
                }
                // Stores the loopback-adjusted total as the next baseline.
                mPretotalBytes = totalBytes - loBytes;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "handleMessage IllegalArgumentException");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "handleMessage InvocationTargetException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "handleMessage IllegalAccessException");
            } catch (SecurityException e) {
                Log.e(TAG, "handleMessage SecurityException");
            }
            mHandler.sendEmptyMessageDelayed(EVENT_WLAN_CURRENT_TRAFFIC_BYTES, WLAN_SPEED_DELAY_DURATION);
        }
    }

    /**
     * Credits the running interval before the dump, then schedules the next run 30 minutes on. The
     * traffic request is posted, so it runs after this dump and its bytes land in the next period.
     */
    private void handleMsgSendDelay() {
        triggerTotalConnetedDuration(mConnectedNetwork);
        triggerTotalTrafficBytes();
        NcLog.I(TAG, "periodic dumpStatRecord");
        dumpStatRecord();
        mHandler.sendEmptyMessageDelayed(EVENT_SEND_DELAY_ID, MSG_SEND_DELAY_DURATION);
    }

    /**
     * Passes wall-clock time, which handleUpdateAppSpeed compares with lastCycleTime. Sampling
     * runs while the top app is monitored or a burst is already open. The loop reschedules only
     * while the screen is on; updateScreen restarts it.
     */
    private void handleMonitorApkTraffic() {
        long nowTime = System.currentTimeMillis();
        if (mIsFreshSpeed) {
            String packageName = WifiUtils.getTopPackageName();
            if (isInMonitorList(packageName, MONITOR_APP_PKT_NAMES) || isAppSpeedStatisticStarted()) {
                handleUpdateAppSpeed(nowTime);
            }
            if (mIsScreen) {
                mHandler.sendEmptyMessageDelayed(EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD, WLAN_SPEED_DELAY_DURATION);
            }
        }
    }

    /**
     * Clearing mIsFreshSpeed stops both loops at their next run. A pending connect reason is
     * dropped and the timestamp restarted.
     */
    private void handleSupplicantDisconnect(WifiDftSSIDStatisticsRecord current, long dura) {
        mIsFreshSpeed = false;
        if (mLastConnetReason != 0) {
            mWifiConnectTimestamp = dura;
            mLastConnetReason = 0;
        }
    }

    /**
     * COMPLETED after ASSOCIATING (reason 1) counts authentication and its time since ASSOCIATED,
     * plus a reconnect success; after a handshake (reason 3) it counts a rekey. Example:
     * ASSOCIATED at 300,000 ms and COMPLETED at 300,800 adds 800 to authDura. The reason is then
     * cleared.
     */
    private void handleSupplicantCompleted(WifiDftSSIDStatisticsRecord current, long dura) {
        if (mLastConnetReason == 1) {
            current.authSucCnt++;
            current.authDura += (int) (dura - mWifiConnectTimestamp);
            mWifiConnectTimestamp = dura;
            addReConnectSuccCnt();
            rstDisconnectFlg();
        } else if (mLastConnetReason == 3) {
            current.rekeySucCnt++;
            current.rekeyDura += (int) (dura - mWifiConnectTimestamp);
            mWifiConnectTimestamp = dura;
        } else {
            NcLog.D(TAG, "ignore");
        }
        mLastConnetReason = 0;
        HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
        if (hwWifiCHRStateManager != null) {
            hwWifiCHRStateManager.sendIpv6StatisticMsg();
        }
    }

    /**
     * Starts a connect attempt: reason 1, an assoc count, a reconnect check within the one-minute
     * window, and stamps for assoc and connecting time. mOnScreenTimestamp is cleared first, so it
     * is set only for attempts that begin on screen.
     */
    private void handleSupplicantAssociating(WifiDftSSIDStatisticsRecord current, long dura) {
        mLastConnetReason = 1;
        mIsLastAssoc = true;
        current.assocCnt++;
        addReConnectCnt();
        mOnScreenTimestamp = 0;
        if (mIsScreen) {
            current.onScreenConnCnt++;
            mOnScreenTimestamp = dura;
        }
        mWifiConnectTimestamp = dura;
        current.mAssocingTimestamp = dura;
    }

    /**
     * ASSOCIATED after ASSOCIATING ends association and starts authentication timing; after
     * COMPLETED it marks a roam.
     */
    private void handleSupplicantAssociated(WifiDftSSIDStatisticsRecord current, long dura) {
        if (SupplicantState.ASSOCIATING.name().equals(mLastWpaState)) {
            current.assocSucCnt++;
            current.assocDura += (int) (dura - mWifiConnectTimestamp);
            current.authCnt++;
            mWifiConnectTimestamp = dura;
        } else if (SupplicantState.COMPLETED.name().equals(mLastWpaState)) {
            mLastConnetReason = 2;
            current.roamCnt++;
            mWifiConnectTimestamp = dura;
        } else {
            NcLog.D(TAG, "ignore");
        }
    }

    /**
     * A handshake after COMPLETED is a rekey; handshakes during a first connect are ignored.
     */
    private void handleSupplicantHandshake(WifiDftSSIDStatisticsRecord current, long dura) {
        if (SupplicantState.COMPLETED.name().equals(mLastWpaState)) {
            mLastConnetReason = 3;
            current.rekeyCnt++;
            mWifiConnectTimestamp = dura;
        }
    }

    private Wpa4WayHandshakeStatisticsRecord getWpa4WayHandshakeRecord() {
        if (mWpa4WayHandshakeStatisticsRecord == null) {
            mWpa4WayHandshakeStatisticsRecord = new Wpa4WayHandshakeStatisticsRecord();
        }
        return mWpa4WayHandshakeStatisticsRecord;
    }

    /**
     * Adds one to the counter matching scenario constants 1 to 3; other values do nothing.
     */
    public void updateMergeSoftapCoexScenarioCnt(int scenario) {
        if (mCurrentStat == null) {
            Log.e(TAG, "updateMergeSoftapCoexScenarioCnt error");
            return;
        }
        switch (scenario) {
            case 1:
                mCurrentStat.addWpa2Wpa3CoexCnt(1);
                return;
            case 2:
                mCurrentStat.addOweOpenCoexCnt(1);
                return;
            case 3:
                mCurrentStat.addEapEapEnterpriseCoexCnt(1);
                return;
            default:
                return;
        }
    }

    public void setBandWidth(int bandWidth) {
        if (mCurrentStat == null) {
            return;
        }
        mCurrentStat.bandWidth = bandWidth;
    }

    private String getSettingGlobalXmlPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(SETTING_SECURE_CONFIG_XML_PATH);
        sb.append(SETTING_GLOBAL_CONFIG_XML_NAME);
        return sb.toString();
    }

    /**
     * Per-package app speed state. reset clears the burst but keeps uid, process, lastCycleTime
     * and the byte totals, so the gap check and byte baselines carry across bursts.
     */
    static final class SpeedCycle {
        long avgRxSpeed;
        long avgTxSpeed;
        int cycleCount;
        long deltaRxBytes;
        long deltaTxBytes;
        /**
         * Rises by 2 per idle sample and drops to 0 after an active one; 2 or more means the burst
         * has gone idle.
         */
        long endFlag;
        boolean isStart;
        long lastCycleTime;
        long rxSpeed;
        long startTime;
        long totalRxBytes;
        long totalTxBytes;
        long txSpeed;
        /**
         * -1 means the uid has not been resolved.
         */
        int uid = -1;
        String process;

        SpeedCycle(String packageName) {
            this.process = packageName;
        }

        void reset() {
            rxSpeed = 0;
            txSpeed = 0;
            startTime = 0;
            avgRxSpeed = 0;
            avgTxSpeed = 0;
            deltaRxBytes = 0;
            deltaTxBytes = 0;
            cycleCount = 0;
            isStart = false;
            endFlag = 0;
        }
    }

    /**
     * Dispatches every message on the looper given to init; report messages whose obj is not of
     * the expected type are dropped.
     */
    class HwWifiStatStoreHandler extends Handler {
        HwWifiStatStoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case EVENT_UPDATE_WIFI_SELFCURE_CNT:
                    HwWifiStatStoreImpl.this.handleUpdateScChrCount(msg.arg1);
                    return;
                case EVENT_TRIGGER_TOTAL_TRAFFIC:
                    HwWifiStatStoreImpl.this.handleTriggerTotalTrafficBytes();
                    return;
                case EVENT_WIFI_WEB_STAT_REPORT:
                    if (msg.obj instanceof Bundle) {
                        HwWifiStatStoreImpl.this.handleWifiWebStatReport((Bundle) msg.obj);
                        return;
                    }
                    return;
                case EVENT_WIFI_PRIVATE_DNS_STAT_REPORT:
                    if (msg.obj instanceof Bundle) {
                        HwWifiStatStoreImpl.this.handleWifPrivateDnsStatReport((Bundle) msg.obj);
                        return;
                    }
                    return;
                case EVENT_WIFI_DNS_STAT_REPORT:
                    if (msg.obj instanceof Bundle) {
                        HwWifiStatStoreImpl.this.handleWifiDnsStatReport((Bundle) msg.obj);
                        return;
                    }
                    return;
                case EVENT_WLAN_CURRENT_TRAFFIC_BYTES:
                    HwWifiStatStoreImpl.this.handleCurrentWifiTraffic();
                    return;
                case EVENT_WLAN_MONITOR_APK_TRAFFIC_SPD:
                    HwWifiStatStoreImpl.this.handleMonitorApkTraffic();
                    return;
                case EVENT_WIFI_SUSPEND_STATUS_CHANGE:
                    HwWifiStatStoreImpl.this.onWifiSuspendStatusChange();
                    return;
                case EVENT_SEND_DELAY_ID:
                    HwWifiStatStoreImpl.this.handleMsgSendDelay();
                    return;
                case EVENT_HANDLE_BROADCAST:
                    if (msg.obj instanceof Intent) {
                        HwWifiStatStoreImpl.this.handleReceiveBroadcast((Intent) msg.obj);
                        return;
                    }
                    return;
                default:
                    Log.d(HwWifiStatStoreImpl.TAG, "unhandled message : " + msg.what);
                    return;
            }
        }
    }
}
