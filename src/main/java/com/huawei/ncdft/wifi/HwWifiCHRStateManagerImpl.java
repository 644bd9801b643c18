/*
 * Collects Wi-Fi connection, signal, power-save and failure state and turns it into IMonitorEx
 * event streams for upload. Inputs arrive from several places: the broadcast receiver,
 * uploadDftBundleData, notifyWifiDftEvent and reportChipExceptionEvent. Each of them posts a
 * message to the single inner handler, which dispatches on the message code (1001, 1002, 1010,
 * 1011, 1128 and others) to the update and upload methods. Most state lives in plain fields that
 * are written as messages arrive and read later, when an event is built. Two locks cover the
 * shared lists: the access-network failure list is guarded by mLock, and the connect-fail and
 * OFDMA queues by the static sLock. Exception reports pass through reportWifiExceptionEvent, which
 * buffers connect-stage failures, rate-limits the rest and then builds each event from the shared
 * fill helpers. init must run once before getDefault returns a non-null instance.
 */
package com.huawei.ncdft.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwCHRWifiRSSIGroupSummery.RssiGroup;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.chip.DmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.DmacOfdmaInfo;
import com.huawei.ncdft.wifi.chip.DmacTwtInfo;
import com.huawei.ncdft.wifi.chip.NcChipChrEvent;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;
import com.huawei.ncdft.wifi.chip.hmac.HmacChrInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacCommonEvent;
import com.huawei.ncdft.wifi.chip.hmac.HmacConnectFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacDisconnectInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamInfo;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiDftConst.VapType;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks Wi-Fi state for CHR reporting.
 */
public class HwWifiCHRStateManagerImpl {

    /**
     * Follows supplicant and network connection state to tell whether the link
     * was fully connected before a disconnect.
     */
    private static final class DisconnectedStateSynchronizer {
        /**
         * Set by notifyNetworkStateDisconnected to whether the supplicant and the network were
         * both up when the network dropped. A supplicant disconnect that arrives after the network
         * loss therefore still counts as coming from a connected link.
         * notifySupplicantStateDisconnected clears it.
         */
        private boolean isLastConnected;

        /**
         * Mirrors NetworkInfo.isConnected from the last STATE_CHANGE broadcast.
         * handleNetworkStateAction assigns it at the end, so during that call it still holds the
         * previous broadcast's value, which is how a fresh connection is detected.
         */
        private boolean isNetworkConnected;

        /**
         * Becomes true when the supplicant reports COMPLETED in handleSupplicantStateChange. Only
         * notifySupplicantStateDisconnected clears it.
         */
        private boolean isSupplicantConnected;

        /**
         * True only when the supplicant reached COMPLETED and the network is either connected now
         * or was connected at its last drop. Example: the network drops first, so isLastConnected
         * becomes true; the supplicant disconnect then arrives and this still returns true, and
         * the abnormal disconnect is reported.
         */
        private boolean isLastConnected() {
            return isSupplicantConnected && (isNetworkConnected || isLastConnected);
        }

        /**
         * Called right after the disconnect decision in handleUploadDisconnectException, so the
         * next connection starts with both flags false.
         */
        private void notifySupplicantStateDisconnected() {
            isLastConnected = false;
            isSupplicantConnected = false;
        }

        /**
         * Captures the link state at the moment the network drops. It must run before
         * isNetworkConnected is overwritten, and handleNetworkStateAction keeps that order by
         * assigning the field last.
         */
        private void notifyNetworkStateDisconnected() {
            isLastConnected = isSupplicantConnected && isNetworkConnected;
        }
    }

    private static final String TAG = "HwWifiCHRStateManager";

    private static final String STATUS_STOP = "stopped";

    private static final String RA_AUTOCONF = "autoconf";

    private static final String DEFAULT_VALUE = "";

    private static final String RA_MANAGED = "managed";

    private static final String ISCONNECTED = "isConnected";

    private static final String KEY_OF_APK = "apk";

    private static final String BSSID = "bssid";

    private static final String KEY_OF_TYPE = "type";

    private static final String SUPPLICANT_STATE = "supplicantState";

    private static final String SSID = "ssid";

    private static final String PASSPOINT = "passPoint";

    private static final String VENDORINFO = "vendorInfo";

    private static final String BEACON_IE = "beaconIe";

    private static final String APP_SPEED_SLOW = "APP_SPEED_SLOW";

    private static final String KEY_OF_STATE = "state";

    private static final String KEY_OF_LONG_IDLE = "longIdle";

    private static final String KEY_OF_REASON = "reason";

    private static final String KEY_OF_REASON_CODE = "reasoncode";

    private static final String KEY_OF_SHORT_IDLE = "shortIdle";

    private static final String FEATURE_DOZE = "Doze";

    private static final String PUBLICESSCNT = "publicEssCnt";

    private static final String CAPABILITIES = "wpa3Caps";

    private static final String THREE_STATE_ACTION = "huawei.wifi.WIFI_MODE_STATE";

    private static final String FEATURE_FAST_SLEEP = "FastSleep";

    private static final String WIFI_SETTINGS_TIMEOUT_REASON = "WIFI_SETTINGS_TIMEOUT";

    private static final String TX_RX_TCP_STAT = "tx-rx-tcp-stat-";

    private static final String KEY_OF_LOCAL_GENERATE = "local_gerenate";

    private static final String CONNECTED_AP_TYPE = "apType";

    private static final String MAIN_IFACE = "wlan0";

    private static final String PERIOD_STATISTIC_REASON = "PERIOD_STATISTIC";

    private static final String RA_OTHER = "other";

    private static final String MERGE_SOFTAP_COEX_SCENARIO = "merge_softap_coex_scenario";

    private static final String SYSTEM_PERMISSION = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    private static final String FAST_SLEEP_FEATURE_NUM = "fastsleepFeatureNum";

    private static final String KEY_IS_DOZE_ENABLE = "isDozeEnable";

    private static final String WIFI_SOFTAP_STATE_CHANGED_ACTION = ("android.net.wifi.WIFI_AP_STATE_CHANGED");

    private static final String KEY_IS_FASTSLEEP_ON = "isFastSleepOn";

    private static final String PNO_SUSPEND_STARTTIME = "startTimeStamp";

    private static final String WIFI_PRO_INTERNET_ACCESS_CHANGE_ACTION =
            "huawei.wifi.pro.INTERNET_ACCESS_CHANGE";

    private static final String PNO_SUSPEND_ENDTIME = "endTimeStamp";

    private static final String RX_GOOD = "RXGOOD";

    private static final String TX_GOOD = "TXGOOD";

    private static final String TX_BAD = "TXBAD";

    private static final String WIFI_COUNTRY_CODE = "wifi_country_code";

    private static final String PORTAL_SEPARATOR = "\\|";

    private static final String PNO_SUSPEND_REASON = "suspendReason";

    private static final String RA_DNS_OPTION = "dns_option";

    private static final String FREQUENCY = "frequency";

    private static final String RESUME_INTERNET_REASON = "RESUME_INTERNET";

    /**
     * The handleIpv6AddrException method writes the literal reason codes that equal these RA
     * constants: 1 for a prefix other than 64, 2 for managed set, 3 for no DNS option, 5 for no
     * autoconf, 6 for bad lifetimes and 10 for no fault found. Reason 10 is the only one that is
     * not uploaded.
     */
    private static final int RA_TIME_ERROR = 6;

    private static final String IP_MASK = "IPMASK";

    private static final int RA_NO_AUTOCONF = 5;

    /**
     * hasGlobalAddr6 compares the IPv6 scope id against this same literal 14. An address with that
     * scope id is accepted even when it is link-local, any-local or multicast.
     */
    private static final int SCOPE_GLOBAL = 14;

    /**
     * getHandsetState uses the same 90 to turn Display.getRotation's quarter-turn index into
     * degrees, which it adds to the orientation. Example: orientation 1 with rotation index 3
     * gives 271.
     */
    private static final int ANGLE_90 = 90;

    private static final int RA_NO_DNS_OPTION = 3;

    private static final int RA_DEFAULT = 10;

    private static final int RA_MANAGED_SET = 2;

    private static final int IS_IPV6_ROUTER = 1;

    private static final int HW_DHCP_STATIC_IP_SUCC = 9;

    /**
     * isIpSegMatchMobile compares the low 24 bits of the connected IPv4 address against these same
     * two values, written there as decimal literals.
     */
    private static final int ANDROID_NET_SEG = 0x2BA8C0;

    private static final int IOS_NET_SEG = 0x0A14AC;

    /**
     * handleIpv6AddrException treats any prefix length other than 64 as reason 1.
     */
    private static final int DEFUALT_PREFIX_LEN = 64;

    /**
     * One day in milliseconds (86400000). The trigger limiters use this as their literal window
     * length.
     */
    private static final long COMM_UPLOAD_MIN_SPAN = 24 * 60 * 60 * 1000L;

    private static final long MILLISECONDS_TO_MINUTES = 60 * 1000L;

    /**
     * 10 and 30 minutes. These are the minimum gaps between access-failure and web-slow reports,
     * for non-commercial and commercial users respectively, in handleAccInetFailTrigger and
     * handleWebSlowTrigger.
     */
    private static final long ACCESSWEB_SLOW_OR_FAILED_BETA_UPLOAD_MIN = 10 * MILLISECONDS_TO_MINUTES;

    private static final long ACCESSWEB_SLOW_OR_FAILED_UPLOAD_MIN = 30 * MILLISECONDS_TO_MINUTES;

    /**
     * handleWebSlowTrigger applies these daily caps as literals: 20 reports for commercial users
     * and 30 for the others.
     */
    private static final long ACCESSWEB_SLOW_OR_FAILED_UPLOAD_COUNT = 20L;

    private static final long ACCESSWEB_SLOW_OR_FAILED_BETA_UPLOAD_COUNT = 30L;

    /**
     * 300000 ms is the delay preprocessingEvent uses for message 1018. That message uploads
     * buffered connect failures once no new failure has arrived for five minutes.
     */
    private static final long CONNECT_WIFI_EVENT_TIMEOUT_INTERVAL = 300L * 1000L;

    /**
     * 900000 ms. After a fresh connection, handleNetworkStateAction schedules the first period
     * statistic with this delay; later runs use the 12-hour interval.
     */
    private static final long PERIOD_STATISTIC_DURA = 15 * MILLISECONDS_TO_MINUTES;

    private static final long PERIOD_STATISTIC_909002025_DURA = 12 * 60 * MILLISECONDS_TO_MINUTES;

    /**
     * The debounce delay for message 1004 in sendIpv6StatisticMsg; IPV6_STATISTIC_TIME has the
     * same value.
     */
    private static final long IPV6_STATISTIC_DURA = 10000L;

    /**
     * An age limit of three minutes for special events, matching SPECIALEVENT_MAX_INTERVAL.
     */
    private static final int SPECIAL_EVENT_DURA = 3 * 60 * 1000;

    /**
     * fillSystemTrafficState reads two entries, tx-rx-tcp-stat-0 and tx-rx-tcp-stat-1, and each
     * must split into exactly five fields.
     */
    private static final int TCP_STAT_MAX_SIZE = 2;

    private static final int TCP_STAT_ARRAY_LENGTH = 5;

    /**
     * Trigger and reason values match the literals in updateWifiTriggerState and
     * handleReportAccessNetworkEventInfoList. Type 3 comes from WIFI_STATE_DISABLED, 4 from IPv4
     * success, 5 from a full list and 8 from the 1018 timer.
     */
    private static final int WIFI_TRIGGER_OFF = 2;

    private static final int TRIGGER_WIFI_OFF = 3;

    /**
     * updateWifiTriggerState uses the literal 10000 ms as the open and close timeout.
     */
    private static final int WIFI_TRIGGER_TIMEOUT = 10000;

    private static final int TRIGGER_CONNECT_OTHER_AP = 1;

    private static final int TRIGGER_COUNT_BEYOND_THRESHOLD = 5;

    private static final int TRIGGER_DHCP_SUCCESS = 4;

    private static final int TRIGGER_TIMEOUT = 8;

    private static final int WIFI_TRIGGER_NONE = 0;

    /**
     * reportOpenFail, reportCloseFail and removeWifiOpenTimeout compare WifiManagerEx.getWifiMode
     * against the literal 2, which equals this constant.
     */
    private static final int THREE_STATE_MODE_INTERMEDIATE = 2;

    private static final int BOOL_TRUE_TO_INT = 1;

    private static final int BOOL_FALSE_TO_INT = 0;

    private static final int FLAG_RATIO = 10;

    private static final int EVENT_SIZE = 5;

    /**
     * Default used by handleRssiChangeAction when the RSSI extra is missing. updateRssi stores it
     * as the raw RSSI but leaves it out of the average.
     */
    private static final int INVALID_RSSI = -127;

    private static final int GET_CONNECT_EVENT_DATA_WAIT_TIME = 1;

    private static final int MULTI_LINK_CONNECTED_STATE = 2;

    /**
     * An OFDMA history of at most 10 samples, the same as MAX_OFDMA_QUEUE_SIZE, which
     * handleOfdmaInfo enforces.
     */
    private static final int OFDMA_MAX_CNT = 10;

    private static final int START_HAL_FAILED_TIMEOUT = 5000;

    private static final int RA_PREFIX_LEN_NON64 = 1;

    /**
     * handleEidWifiConncetFailEvent keeps at most five chip connect-fail records.
     */
    private static final int WIFI_CONNCETFAILEVENT_SIZE = 5;

    private static final int UPLOAD_NUMBER_ONE_CYCLE = 50;

    /**
     * A cap of ten special events, the same as SPECIALEVENT_MAXCNT.
     */
    private static final int MAX_SPECIAL_EVENT = 10;

    private static final String PARAM_OF_TIMEOUT = "TIMEOUT";

    private static final int DEFAULT_FEATURENUM = -1;

    public static final String WIFI_REPEATER_ON = "wifi_repeater_on";

    private static final int WIFI_REPEATER_TETHER = 2;

    private static final int WIFI_REPEATER_CLOSED = 0;

    private static final int WIFI_REPEATER_OPENED = 1;

    public static final String WIFI_REPEATER_CLIENT_LEAVE_ACTION =
            "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE";

    public static final String WIFI_REPEATER_CLIENT_JOIN_ACTION =
            "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN";

    private static final long INVALID_TIME_VALUE = 0L;

    private static final long SUSPEND_PNO_SCAN_EVENT_RPT_INTERVAL = 60 * MILLISECONDS_TO_MINUTES;

    private static final int WIFI_SECURITY_TYPE_UNKNOWN = -1;

    private static final int SECURITY_NONE = 0;

    private static final int SECURITY_WEP = 1;

    private static final int SECURITY_PSK = 2;

    private static final int SECURITY_EAP = 3;

    private static final int SECURITY_WAPI_PSK = 4;

    private static final int SECURITY_WAPI_CERT = 5;

    private static final String AP_CAP_KEY = "AP_CAP";

    private static final int WIFI_TRIGGER_ON = 1;

    private static final int INITIAL_SIZE = 1;

    private final static String ROUTER_NAME_FAIL = "fail";

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static final String WITH_WIFI_CLOSE_STR = "_WITH_WIFI_CLOSE";

    /**
     * handleWifiRoamEvent indexes this array by HmacWifiRoamInfo.getTriggerReason and joins the
     * entry with the ROAM_RESULT entry chosen by getFailedReason.
     */
    private static final String[] ROAM_REASON = {"RSSI_ROAM_", "APP_ROAM_", "BT_ROAM_", "11V_ROAM_", "M2S_ROAM_",
            "OTHER_ROAM_"};

    private static final String[] ROAM_RESULT = {"SUCCESS", "SCANFAIL", "HANDSHAKEFAIL", "NORESPFAIL", "TIMEOUTFAIL",
            "START"};

    /**
     * Supplicant state names that count as being mid-connection. A DISCONNECTED after any of them
     * resets mMergeSoftapCoexScenario.
     */
    private static final List<String> WPAS_STATUS_IN_CONNECTING = Arrays.asList(
            "ASSOCIATING", "ASSOCIATED", "FOUR_WAY_HANDSHAKE", "GROUP_HANDSHAKE", "COMPLETED");

    /**
     * updateRssi averages only samples strictly between -110 and 0, and also uses that range to
     * decide whether mAvgRssi already holds a valid value.
     */
    private static final int MIN_RSSI = -110;

    private static final String ACCESS_WEB_SLOWLY_REASON = "HTTP_ACCESS_LONG_DELAY";

    private static final int MAX_RSSI = 0;

    // RssiLevel total count
    private static final int RSSI_LEV_CNT = 10;

    // rssi value lower limit of WEAK SIGNAL
    private static final int WEAK_SIGNAL_THRESHOLD = -82;

    // threshold of total failed access network attempts
    private static final short THRESHOD_ACCESS_NETWORK_TOTOAL_FAILED_COUNT = 20;

    /**
     * isWifiRepeaterStarted treats setting values 1 and 6 as a running repeater.
     */
    private static final int WIFI_REPEATER_STATE1 = 1;

    private static final int WIFI_REPEATER_STATE2 = 6;

    private static final String WIFI_TCP_WINDOW_SMALL_EXCEPTION = "TCP_WIN_SMALL";

    private static final String EXTRA_WIFI_NO_INTERNET = "extra_wifipro_no_Internet";

    // 标识当上报事件时, 对应的事件类型
    private static final int EVENT_WIFI_CHR_BASE = 1000;

    /**
     * The handler switches on the literal values these constants produce: 1001 for framework
     * bundles, 1002 for special records, 1004 and 1005 to run or reset the IPv6 statistic, 1006
     * and 1007 for the open and close timeouts, 1008 for the period statistic, 1010 for chip
     * events and 1011 for broadcasts.
     */
    private static final int EVENT_WIFI_FRAMEWORK_EVENT = EVENT_WIFI_CHR_BASE + 1;

    private static final int EVENT_SPECIAL_RECORD = EVENT_WIFI_CHR_BASE + 2;

    private static final int EVENT_IPV6_STATISTIC = EVENT_WIFI_CHR_BASE + 4;

    private static final int EVENT_IPV6_STATISTIC_RESET = EVENT_WIFI_CHR_BASE + 5;

    private static final int EVENT_OPEN_TIMEOUT = EVENT_WIFI_CHR_BASE + 6;

    private static final int EVENT_CLOSE_TIMEOUT = EVENT_WIFI_CHR_BASE + 7;

    private static final int EVENT_PERIOD_STATISTIC = EVENT_WIFI_CHR_BASE + 8;

    private static final int EVENT_CHIP_EXCEPITON = EVENT_WIFI_CHR_BASE + 10;

    private static final int EVENT_HANDLE_BROADCAST = EVENT_WIFI_CHR_BASE + 11;

    private static final String MIMO = "MIMO";

    private static final String SISO = "SISO";

    private static final String WLAN_PREFIX = "wlan";

    private static final String TYPE_FIRST_CONNECT = "FIRST_CONNECT";

    private static final String TYPE_AUTO_CONNECT = "AUTO_CONNECT";

    private static final String TYPE_SELECT_CONNECT = "SELECT_CONNECT";

    private static final String TYPE_REASSOC = "REASSOC";

    private static final String TYPE_ROAM_CONNECT = "ROAM_CONNECT";

    private static final String TYPE_WIFIPRO_CONNECT = "WIFIPRO_CONNECT";

    private static final String ZERO_STRING = "0";

    private static final int HW_DHCP_SUCC = 2;

    private static final String KEY_OF_RXLISTEN_STATE = "rxlistenState";

    private static final String KEY_OF_RXLISTEN_INTERVAL = "rxlistenInterval";

    private static final String WITH_WIFI_OPEN_STR = "_WITH_WIFI_OPEN";

    /**
     * Only init writes this, under the class monitor. getDefault returns null until init has run.
     */
    private static HwWifiCHRStateManagerImpl sInstance = null;

    /**
     * A static lock shared by all instances. It guards mConnectFailInfoList and mOfdma, which chip
     * events fill and uploads read.
     */
    private static final Object sLock = new Object();

    private static final String RA_VALID_TIME = "valid_time";

    private static final String SETTING_AND_WIFISERVICE_STATE_DIFFERENT_ACTION =
            "com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT";

    private static final String RA_ROUTER_TIME = "router_time";

    private static final String RA_PREFER_TIME = "prefer_time";

    private static final String RA_PREFIX_LEN = "prefix_len";

    private static final String RA_REASON = "reason";

    private final static String RSSI_RANGE_DURA_HW = "rssiRangeDura";

    /**
     * The last 909009070 bundle. getAppSpeedInfo reads it when an APP_SPEED_SLOW web-slow event is
     * built.
     */
    private Bundle mApkSpeedBundle;

    /**
     * Chip connect-fail records with the newest first, at most five. Created on first use under
     * sLock.
     */
    private LinkedList<HmacConnectFail> mConnectFailInfoList;

    private boolean mIsRepeaterOpen;

    /**
     * The last 909009015 bundle. getNetQuality and fillSystemTrafficState read its tx/rx counters
     * and TCP statistic strings.
     */
    private Bundle mNetQuality;

    /**
     * OFDMA samples with the newest first, at most ten. Uploads compare adjacent pairs.
     */
    private LinkedList<DmacOfdmaInfo> mOfdma;

    /**
     * The most recent TWT chip record. fillTwtStream attaches it as is; it is never cleared.
     */
    private DmacTwtInfo mTwt;

    private int mWifiRepeaterFreq;

    private HmacWifiRoamFail mWifiRoamFailInfo;

    /**
     * Filled on the first call to getDisconnectReasonCode. size() == 0 marks it as not yet
     * populated.
     */
    private SparseArray<String> disconnReasonCode = new SparseArray<>();

    /**
     * The most recent chip disconnect record. fillChipRssiInfo adds it to abnormal-disconnect
     * uploads.
     */
    private HmacDisconnectInfo mPlatformDisconnectInfo;

    /**
     * Fast-sleep and RX-listen counters from the chip. updateHi110xPowerSaveStatsParam keeps the
     * old value when a bundle omits a key.
     */
    private int mLongIdle = 0;

    private int mShortIdle = 0;

    private int mIsRxListenOn = 0;

    private int mRxListenLastOnInterval = 0;

    /**
     * TCP window details of the last socket reported by handleWifiTcpWinException.
     * getTcpWindowInfo uploads them.
     */
    private int mSockDura = 0;

    private int mCurWin = 0;

    private int mWinCnt = 0;

    private int mFreeSpace = 0;

    private int mMimeType = 0;

    /**
     * The fast-sleep AP type byte from bundle case 25; uploaded as IS110XMOBILEAP.
     */
    private byte mSupportedAp = 0;

    /**
     * The score from isMobileAp, recomputed once per connection in handleRouteModelRecognition.
     * Possible values are 0, 1, 3 or 4.
     */
    private byte mMobileAp = 0;

    private int mTcpSrtt = 0;

    private int mPasspoint = 0;

    /**
     * 0 before any request, 1 after an enable request, 2 after a disable request, as set by
     * updateWifiTriggerState. updateWifiState reads it to record whether the requested transition
     * succeeded.
     */
    private int mWifiTriggerState = 0;

    /**
     * The last WifiManager.WIFI_STATE_* value. It starts at 2, which is WIFI_STATE_ENABLING, so
     * neither the already-enabled (3) nor the already-disabled (1) shortcut in
     * updateWifiTriggerState applies before the first broadcast.
     */
    private int mLastWifiState = 2;

    /**
     * Stays -200 until the first RSSI broadcast. Because -200 is below the -82 threshold in
     * handleUploadDisconnectException, no abnormal disconnect is reported before a real sample
     * arrives.
     */
    private int mRssi = -200;

    private int mRssiLevel = 0;

    private int mRssiRange = 0;

    private short mApChannel = 0;

    private short mApStreamInfo = 0;

    private short mIsApRecognized = 0;

    private byte mPublicEssCnt = 0;

    /**
     * The -200 sentinel lies outside (-110, 0), so the first valid sample replaces it instead of
     * being averaged with it.
     */
    private int mAvgRssi = -200;

    private int mGameRtt = 0;

    private int mGameTcpRtt = 0;

    private int mSubcodeReject = 0;

    private int mAuthSubCode = 0;

    private int mMultiGwCount = 0;

    private int mIpType = 0;

    private int mIsPortalConnection = 0;

    private int mPortalStatus = 0;

    /**
     * Derived by getSecurity from the connected AP's scan entry on each getApRoaming call. -1
     * means the AP was not found.
     */
    private int mCurrentApSecurity = WIFI_SECURITY_TYPE_UNKNOWN;

    /**
     * The last reason passed to handleReportAccessNetworkEventInfoList. uploadConnectFail sends it
     * as TRIGREASON.
     */
    private int mTriggerReportType = 0;

    /**
     * The Witas snapshot from bundle case 8. getWitasBasicInfo reports these fields.
     */
    private int mWitasState = 0;

    private int mWitasCurAntIndex = 0;

    private int mWitasSrcAntIndex = 0;

    private int mWitasSrcAntRssi = 0;

    private int mWitasDstAntRssi = 0;

    private int mAirPlaneMode = 0;

    /**
     * Counters and timestamps for the per-event rate limiters in isNeedTriggerDftEvent. Each
     * limiter owns one counter and its window start.
     */
    private int mAbnorMalDisConnCnt = 0;

    private int mConnFailCnt = 0;

    private int mAccessWebFailCnt = 0;

    private int mAccessWebSlowlyCnt = 0;

    /**
     * 0 when nothing is connected, 1 for Wi-Fi, 2 for mobile, as set by handleConnectivityAction.
     * Wi-Fi wins if both report connected.
     */
    private int connectedType = 0;

    private int mWifiDcState = 0;

    /**
     * A value of 2 is what isMultiLinkConnected reports as connected.
     */
    private int mWifiMlState = 0;

    private int mIsLocallyGenerated = 0;

    /**
     * Stays -1 until a fast-sleep bundle (case 25) arrives; uploaded as FEATURENUM.
     */
    private int mFeatureNum = DEFAULT_FEATURENUM;

    /**
     * Channel width of the connected AP's scan entry, or -1 when the BSSID is not in the scan
     * results.
     */
    private byte mBandWidth = -1;

    private int mMergeSoftapCoexScenario = 0;

    private int mLinkSpeed = 0;

    private int mEapSigLength = 0;

    private int mIsEapInsecure = 0;

    private long mIpLeaseTime = 0;

    private long mWitasTimestamp = 0;

    private long mAbnorMalDisConnTimeStamp = 0;

    private long mConnFailTimeStamp = 0;

    private long mAccessWebFailTimeStamp = 0;

    private long mFirstAccessWebFailTimeStamp = 0;

    private long mAccessWebSlowlyTimeStamp = 0;

    private long mFirstAccessWebSlowlyTimeStamp = 0;

    private long mWifiRepeaterWorkingTime = 0;

    private long mConnTimeStamp = 0;

    private long mDozeStartTime = 0;

    private long mFastSleepStartTime = 0;

    /**
     * Set to 900000 on each fresh connection and used as the first delay of message 1008.
     */
    private long mPeriodDura = PERIOD_STATISTIC_DURA;

    /**
     * Both start at 0, and elapsedRealtime is compared against them, so the first upload of each
     * kind is measured from boot.
     */
    private long mLastSuspendPnoEventTime = 0;

    private long mLastAppSlowReportTime = 0;

    private String mAppName = DEFAULT_VALUE;

    private String mApSsid = DEFAULT_VALUE;

    private String mGatewayIp = DEFAULT_VALUE;

    private String mDns = DEFAULT_VALUE;

    private String mApKeymgmt = DEFAULT_VALUE;

    private String mApEap = DEFAULT_VALUE;

    private String mCapabilities = DEFAULT_VALUE;

    private String mApVendorInfo = DEFAULT_VALUE;

    /**
     * The last SSID other than the unknown marker, captured when a connect-stage failure is
     * buffered. It is reported instead of mApSsid while a connect-fail event is built.
     */
    private String mPreviousConnectEventSsid = DEFAULT_VALUE;

    private String mApPmfInfo = DEFAULT_VALUE;

    private String mGameName = DEFAULT_VALUE;

    private String mRouterModel = DEFAULT_VALUE;

    private String mConnectType = DEFAULT_VALUE;

    private String mCurrentApBssid = DEFAULT_VALUE;

    private String mWifiIpOrigin = DEFAULT_VALUE;

    private String mGatewayIpOrigin = DEFAULT_VALUE;

    private String mRouterHash = DEFAULT_VALUE;

    /**
     * The previous supplicant state name. handleSupplicantStateChange compares it with the new
     * state and then overwrites it.
     */
    private String mCurrentWpasState = SupplicantState.DISCONNECTED.name();

    private String mEapSigAlg = DEFAULT_VALUE;

    private String mMssDirection = DEFAULT_VALUE;

    private String mMssOtherVap = DEFAULT_VALUE;

    /**
     * True only inside uploadConnectFail, so getWifiApInfo reports the SSID the buffered failures
     * belong to.
     */
    private boolean mIsConnectEvent = false;

    /**
     * Set on CONNECTED and cleared on DISCONNECTED by handleRouteModelRecognition. Web-slow and
     * internet-failure uploads are sent only while it is true.
     */
    private boolean mIsWifiConnected = false;

    private boolean mIsPortal = false;

    private boolean mIsHiddenSsid = false;

    private boolean mIsInMimoState = false;

    private boolean mIsFastSleepOn = false;

    /**
     * Follows WifiUtils.isEncryptedAuthType for the connecting network's key management. It stays
     * from the previous network when no config is found.
     */
    private boolean mIsHomeAp = true;

    /**
     * Grows each time getApRoaming scans neighbours, and with ARP summaries from framework event
     * 1121. fillRssiGroup reports at most four groups from it.
     */
    private HwCHRWifiRSSIGroupSummery mRssiGroup = new HwCHRWifiRSSIGroupSummery();

    /**
     * Buffered connect-stage failures, oldest first. Only code that holds mLock adds to it, clears
     * it or reports it; readers take a copy.
     */
    private List<AccessNetworkFailEvent> mAccessNetworkEventInfoList = new ArrayList<>(INITIAL_SIZE);

    /**
     * Always taken with a one-second tryLock. On timeout the add, clear or report is skipped
     * rather than blocking the handler.
     */
    private final ReentrantLock mLock = new ReentrantLock();

    /**
     * Never replaced, only filled or cleared. It holds RTTARP and ARPFAILCNT from bundle 1133 and
     * is cleared on supplicant disconnect unless WifiPro is evaluating.
     */
    private Bundle mArpDetect = new Bundle();

    /**
     * Special events with the newest at index 0. handleSpecialEvent prunes it by age and count.
     */
    private List<Bundle> mSpecialEvent = new ArrayList<>(INITIAL_SIZE);

    /**
     * Router advertisement details of the current connection. It is cleared on ASSOCIATING or
     * COMPLETED and refilled once by handleIpv6AddrException.
     */
    private Bundle mV6Addr = new Bundle();

    /**
     * Cumulative IPv6 counters. handleIpv6Statistic increments them, and message 1005 clears them.
     */
    private Bundle mV6Statistic = new Bundle();

    /**
     * Allows a single RA analysis per connection. It is cleared when an analysis runs and set
     * again on network DISCONNECTED.
     */
    private boolean isNeedHandleIpv6 = true;

    private boolean mIsUseRandomMac = true;

    private boolean mIsRandomMacSelfCure = false;

    /**
     * The last internet state reported by WifiPro. Each connectivity change sets it back to true.
     */
    private boolean mWifiInternetAccessible = true;

    private DisconnectedStateSynchronizer disconnectedStateSynchronizer = new DisconnectedStateSynchronizer();

    /**
     * Does no work itself: each intent is wrapped in a 1011 message, so its handling runs on the
     * handler's looper in order with every other message.
     */
    private final BroadcastReceiver mWifiChrRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = Message.obtain();
            message.what = EVENT_HANDLE_BROADCAST;
            message.obj = intent;
            mHandler.sendMessage(message);
        }
    };

    private Context mContext;

    /**
     * Built from the looper given to init. All message-driven updates run on that thread.
     */
    private final Handler mHandler;

    private WifiCommInfo mWifiCommInfo;

    private NcDftCommInfo mNcDftCommInfo;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private NcWifiDftManager mNcWifiDftManager;

    private WifiManager mWifiManager;

    private WifiDftHandler wifiDftHandler;

    private static final String FIRST_RSSI = "FIRSTRSSI";

    private static final String FIRST_CHANNEL = "FIRSTCHANNEL";

    private static final String SECOND_RSSI = "SECONDRSSI";

    private static final String SECOND_CHANNEL = "SECONDCHANNEL";

    private static final String CELL_LOCATION = "CID";

    private static final String CELL_LOCATION_LAC = "LAC";

    private static final String CELL_LOCATION_MCC = "MCC";

    private static final String CELL_LOCATION_MNC = "MNC";

    private static final String BT_STATE = "BTSTATE";

    private static final String BT_CONN_STATE = "BTCONNSTATE";

    private static final String CONNECTED_DEVICES_CNT = "CONNECTEDDEVICESCNT";

    private static final String IS_AUDIO_ON = "ISAUDIOON";

    private static final String IS_A2DP_PLAYING = "ISA2DPPLAYING";

    private static final String IS_OPP = "ISOPP";

    private static final String BT_SCANSTATE = "BTSCANSTATE";

    private static final String BOND_STATE = "BONDSTATE";

    private static final String A2DP_CODEC = "A2DPCODEC";

    private static final String HIGH_POWER = "BTHIGHPOWER";

    private static final String HIGH_POWER_DURATION = "HIGHPOWERDURA";

    private static final String IS_PRO_ON = "ISWIFIPROON";

    private static final String WIFI_PRO_SWITCH_CNT = "WIFIPROSWCNT";

    private static final String IS_SCAN_ALWAYS = "ISSCANALWAYSAVAILBLE";

    private static final String SCAN_ALWAYS_SWITCH_CNT = "SCANALWAYSSWCNT";

    private static final String IS_NOTIFATION_ON = "ISWIFINOTIFATIONON";

    private static final String NOTIFATION_SWTICH_CNT = "WIFINOTIFATIONSWCNT";

    private static final String WIFI_SLEEP_POLICY = "WIFISLEEPPOLICY";

    private static final String WIFI_TO_PDP = "WIFITOPDP";

    private static final String WIFI_TO_PDP_SWTICH_CNT = "WIFITOPDPSWCNT";

    private static final String VPN = "VPN";

    private static final String IP_TYPE = "IPTYPE";

    private static final String COUNTRY_CODE = "COUNTRYCODE";

    private static final String SCREEN_DIRECTION = "SCREENDIR";

    private static final String SCREEN_STATE = "ISONSCREEN";

    private static final String DNS_FAIL_CNT = "DNSFAILCNT";

    private static final String IS_RANDOM = "ISRANDOM";

    private static final String PRIV_DNS_STAT = "PRIVDNSSTAT";

    private static final String SENDT_PACKETS = "SENDPACKETS";

    private static final String RESEND_PACKETS = "RESENDPACKETS";

    private static final String RECV_PACKS = "RECVPACKETS";

    private static final String RTT_DURA = "RTTDURA";

    private static final String RTT_PACKETS = "RTTPACKETS";

    private static final String ABNO_DISCONN_ECODE = "ABNORMALDISCONNECTRESONCODE";

    private static final String SUB_ERRO_CODE = "SUBERRORCODE";

    private static final String PUBLIC_ESS_CNT = "PUBLICESSCNT";

    private static final String APVENDORINFO = "APVENDORINFO";

    private static final String IS_LOCALLY = "ACDISCONN";

    private static final String IS_MATCH_GATE = "ISMATCHGATE";

    private static final String IP_LEASETIME = "IPLEASTIME";

    private static final String IS_PORTAL = "ISPORTAL";

    private static final String IS_PRIVDNS = "ISPRIVDNS";

    private static final String IS_RANDOM_SELF_CURE = "ISRANDOMSELFCURE";

    private static final String DNS = "DNSADDRESS";

    private static final String SYSTEM_TRAFFIC_STATE = "SYSTEMTRAFFICSTATE";

    private static final String RXLISTENINFO = "RXLISTENINFO";

    private static final String FASTSLEEPINFO = "FASTSLEEPINFO";

    private static final String RSSI = "RSSI";

    private static final String CHLOAD = "CHLOAD";

    private static final String WIFIDC_STATE = "WIFIDCSTATE";

    private static final String NOISE = "NOISE";

    private static final String SNR = "SNR";

    private static final String ARP_FAIL_CNT = "ARPFAILCNT";

    private static final String ARP_GATE_RTT = "ArpRtt";

    private static final String IS_NET_OK = "ISNETOK";

    private static final String FREE_SPACE = "FREESPACE";

    private static final String MIME_TYPE = "MIMETYPE";

    private static final String SOCK_DURA = "DURA";

    private static final String CUR_WIN = "CURWIN";

    private static final String WIN_CNT = "WINCNT";

    private static final String TCP_SRTT = "RTT";

    private static final String APPNAME = "APPNAME";

    private static final String DURATION = "DURATION";

    private static final String LINKSPEED = "LINKSPEED";

    private static final String LOSSRATE = "LOSSRATE";

    private static final String SCENE = "SCENE";

    private static final String ULDELAY = "ULDELAY";

    private static final String ROUTER_HASH = "ROUTERHASH";

    private static final String CAUSE = "CAUSE";

    private static final String AIRPLANE_MODE = "AIRPLANEMODE";

    private static final String LTE_RSSI = "LTERSSI";

    private static final String CONN_DURA = "CONNDURA";

    private static final String TASINFO = "TASINFO";

    private static final String LTEEARFCN = "LTEEARFCN";

    private static final String ANTSTATE = "ANTSTATE";

    private static final String LASTDOZEINTERVAL = "LASTDOZEINTERVAL";

    private static final String IS_ANT_SW_CAUSE_BREAK = "ISANTSWCAUSEBREAK";

    private static final String IS_AP_OPEN = "ISAPOPEN";

    private static final int IPV6_STATISTIC_TIME = 10 * 1000;

    private static final int PERIOD_STATISTIC_TIME = 12 * 60 * 60 * 1000;

    private static final int MAX_OFDMA_QUEUE_SIZE = 10;

    private static final int SPECIALEVENT_MAX_INTERVAL = 180 * 1000;

    private static final int SPECIALEVENT_MAXCNT = 10;

    /**
     * Order matters: mHandler is created first because WifiCommInfo.init takes it and the receiver
     * posts to it. The receiver is registered last, after every field it can reach has been set.
     */
    private HwWifiCHRStateManagerImpl(Context context, Looper looper) {
        mContext = context;
        mHandler = new HwWifiCHRStateManagerHandler(looper);
        mWifiCommInfo = WifiCommInfo.init(mContext, mHandler);
        mNcDftCommInfo = NcDftCommInfo.getInstance();
        HwWifiStatStoreImpl.init(mContext, looper);
        mHwWifiStatStore = HwWifiStatStoreImpl.getDefault();
        mNcWifiDftManager = NcWifiDftManager.getInstance();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiDftHandler = WifiDftHandler.getInstance();
        registerBroadcastIntent();
    }

    /**
     * Runs when message 1007 fires 10 s after a disable request. A failure is reported only if
     * Wi-Fi is still not disabled and the mode is not 2, the intermediate mode that
     * removeWifiOpenTimeout also treats as final.
     */
    private void reportCloseFail() {
        int wifiMode = WifiManagerEx.getWifiMode(mContext);
        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED
                && wifiMode != THREE_STATE_MODE_INTERMEDIATE) {
            uploadOpenCloseFailEvent(false, PARAM_OF_TIMEOUT);
        } else {
            NcLog.I(TAG, "close timeout ignore");
        }
    }

    /**
     * The open-direction counterpart of reportCloseFail. 3 is WIFI_STATE_ENABLED and 2 is the same
     * intermediate mode; in either case the timeout is only logged.
     */
    private void reportOpenFail() {
        int wifiMode = WifiManagerEx.getWifiMode(mContext);
        if (mWifiManager.getWifiState() != 3 && wifiMode != 2) {
            uploadOpenCloseFailEvent(true, "TIMEOUT");
        } else {
            NcLog.I("HwWifiCHRStateManager", "open timeout ignore");
        }
    }

    /**
     * Triggered by the mode-state broadcast. In the intermediate mode Wi-Fi never reaches the
     * enabled state, so the pending open timeout would otherwise report a false failure.
     */
    private void removeWifiOpenTimeout() {
        if (WifiManagerEx.getWifiMode(mContext) == 2) {
            Handler handler = mHandler;
            if (handler != null) {
                handler.removeMessages(1006);
            }
        }
    }

    /**
     * Idempotent: calls after the first are ignored, including their context and looper.
     */
    public static synchronized void init(Context context, Looper looper) {
        if (sInstance == null) {
            Log.i("HwWifiCHRStateManager", "HwWifiCHRStateManagerImpl init");
            sInstance = new HwWifiCHRStateManagerImpl(context, looper);
        }
    }

    /**
     * A broadcast is delivered only if its sender holds the given permission. STATE_CHANGE feeds
     * both router recognition and the connection bookkeeping.
     */
    private void registerBroadcastIntent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("huawei.wifi.pro.INTERNET_ACCESS_CHANGE");
        filter.addAction("com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT");
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addCategory("android.net.wifi.STATE_CHANGE@hwBrExpand@WifiNetStatus=WIFICON|WifiNetStatus=WIFIDSCON");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        filter.addAction("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED");
        filter.addAction("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN");
        filter.addAction("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE");
        filter.addAction("huawei.wifi.WIFI_MODE_STATE");
        mContext.registerReceiver(mWifiChrRecevier, filter, "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);
    }

    /**
     * Minutes elapsed since the given feature was enabled, or 0 if it is not running.
     *
     * @param feature "FastSleep" or "Doze"
     */
    private long getLastTimeInterval(String feature) {
        long interval = 0;
        if (feature == null) {
            Log.e("HwWifiCHRStateManager", "getLastTimeInterval, feature is null");
            return 0;
        }
        if ("FastSleep".equals(feature)) {
            if (mFastSleepStartTime != 0) {
                // Integer division truncates: 119 s elapsed gives 1 minute, and 59 s gives 0.
                interval = (SystemClock.elapsedRealtime() - mFastSleepStartTime) / 60000;
            }
        } else if ("Doze".equals(feature)) {
            if (mDozeStartTime != 0) {
                interval = (SystemClock.elapsedRealtime() - mDozeStartTime) / 60000;
            }
        } else {
            Log.e("HwWifiCHRStateManager", "getLastTimeInterval, invalid feature");
        }
        return interval;
    }

    /**
     * Moves the bundle onto the handler thread as message 1128, which handleDftBundleMsg
     * dispatches by WifiChrErrID. A null bundle is ignored.
     */
    public void uploadDftBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1128;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Reached from the default branch of handleDftBundleMsg, so msgId is the bundle's
     * WifiChrErrID. Ids not listed here are only logged.
     */
    private void handleUploadDftBundleEvent(int msgId, Bundle bundle) {
        if (bundle == null) {
            Log.d("HwWifiCHRStateManager", "handleUploadDFTBundleEvent: bundle is null");
            return;
        }
        switch (msgId) {
            case 909009072:
                uploadPortalAuthOvertime(bundle);
                break;
            case 909002029:
                updateApModelByBeacon(bundle);
                break;
            case 909002055:
                uploadWitasFail(bundle);
                break;
            case 909002066: // upload event for WifiPro state changed
                uploadCloseWifipro(bundle);
                break;
            case 909009015:
                mNetQuality = bundle;
                break;
            // The bundle is kept for getAppSpeedInfo. Only a slow sample, where highSpeed is false
            // or missing, raises a 909002025 report with reason APP_SPEED_SLOW, and that report
            // still passes the web-slow rate limit.
            case 909009070:
                mApkSpeedBundle = bundle;
                if (bundle.getBoolean("highSpeed")) {
                    break;
                }
                reportWifiExceptionEvent(909002025, "APP_SPEED_SLOW");
                break;
            case 40:
                uploadPnoScanSuspendEvent(bundle);
                break;
            default:
                Log.e("HwWifiCHRStateManager", "cannot match the bundle msg id " + msgId);
                break;
        }
    }

    /**
     * Each id accepts exactly one event class, and a mismatched type is dropped silently.
     * Disconnect info, roam failure and TWT only replace the latest record for later uploads;
     * connect failures and OFDMA samples are queued, and roam info is turned into a special event.
     */
    private void handleChipExceptionEvent(int msgId, NcChipChrEvent chrEvent) {
        switch (msgId) {
            case 909003002:
                if(chrEvent instanceof HmacCommonEvent) {
                    handleChipCommonException((HmacCommonEvent) chrEvent);
                }
                break;
            case 909003003:
                if(chrEvent instanceof HmacConnectFail) {
                    handleEidWifiConncetFailEvent((HmacConnectFail) chrEvent);
                }
                break;
            case 909003004:
                if(chrEvent instanceof HmacDisconnectInfo) {
                    mPlatformDisconnectInfo = (HmacDisconnectInfo) chrEvent;
                }
                break;
            case 909009102:
                if (chrEvent instanceof HmacWifiRoamFail) {
                    mWifiRoamFailInfo = (HmacWifiRoamFail) chrEvent;
                }
                break;
            case 909009105:
                if(chrEvent instanceof HmacWifiRoamInfo) {
                    handleWifiRoamEvent((HmacWifiRoamInfo) chrEvent);
                }
                break;
            case 909009126:
                if(chrEvent instanceof DmacOfdmaInfo) {
                    handleOfdmaInfo((DmacOfdmaInfo) chrEvent);
                }
                break;
            case 909009127:
                if(chrEvent instanceof DmacTwtInfo) {
                    mTwt = (DmacTwtInfo) chrEvent;
                }
                break;
            default:
                NcLog.I("HwWifiCHRStateManager", "unhandled event:" + msgId);
                break;
        }
    }

    private void handleEidWifiConncetFailEvent(HmacConnectFail wifiConnectFailInfo) {
        synchronized (sLock) {
            if (mConnectFailInfoList == null) {
                mConnectFailInfoList = new LinkedList<>();
            }
            // Newest first with a cap of five. Example: with five entries the oldest (last) is
            // removed before the new one goes to the front.
            if (mConnectFailInfoList.size() >= 5) {
                mConnectFailInfoList.removeLast();
            }
            mConnectFailInfoList.addFirst(wifiConnectFailInfo);
        }
    }

    /**
     * The chip exception becomes a special event stamped with the current uptime. It therefore
     * appears as a PASTEVENT entry in uploads for the next three minutes.
     */
    private void handleChipCommonException(HmacCommonEvent chipException) {
        Bundle bundle = new Bundle();
        bundle.putString(WifiDftConst.E909009122.EVENT.name(), chipException.toString());
        bundle.putLong(WifiDftConst.E909009122.TIME.name(), SystemClock.elapsedRealtime());
        handleSpecialEvent(bundle);
    }

    /**
     * Upload close wifipro event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadCloseWifipro(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002066);
        event.setParam(event, "ISNOINTERNET", bundle.getInt("appType"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
    }

    /**
     * Upload Witas fail event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadWitasFail(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The nested TASINFO stream is closed only after sendEvent, so it is still open when the
        // parent event is sent.
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002055);
        IMonitorEx.EventStreamEx taxinfo = getClassEventStream(909009059);
        event.setParam(event, "APK", bundle.getInt("apk"))
                .setParam(event, "ERRCODE", bundle.getInt("errCode"))
                .setParam(event, "RSSI", bundle.getInt("rssi"))
                .setParam(event, "RTT", bundle.getInt("rtt"))
                .setParam(event, "TASINFO", taxinfo);
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(taxinfo);
        IMonitorEx.closeEventStream(event);
    }

    /**
     * Upload portal fail event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadPortalAuthOvertime(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909009072);
        IMonitorEx.EventStreamEx apInfo = getClassEventStream(909009001);
        event.setParam(event, "APINFO", apInfo)
                .setParam(event, "DURA", bundle.getInt("dura"))
                .setParam(event, "ISPERIODICDET", bundle.getInt("isPeriodicDet"))
                .setParam(event, "RESPCODE", bundle.getString("respCode"))
                .setParam(event, "DETNUM", bundle.getInt("detNum"))
                .setParam(event, "CONNDURA", bundle.getInt("connDura"))
                .setParam(event, "ISNOTIFICATIONCLICKED", bundle.getInt("isNotificationClicked"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
        IMonitorEx.closeEventStream(apInfo);
    }

    /**
     * Update beacon ap model
     *
     * @param bundle beacon information of the AP
     */
    private void updateApModelByBeacon(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A beacon from the connected AP only updates the stored capability, passpoint and public
        // ESS count. Any other beacon is uploaded at once as an AP model event.
        boolean isConnected = bundle.getBoolean("isConnected", false);
        if (isConnected) {
            mCapabilities = bundle.getString("wpa3Caps");
            mPasspoint = bundle.getInt("passPoint");
            mPublicEssCnt = (byte) bundle.getInt("publicEssCnt");
            // Sets the connected ap information.
            if (mHwWifiStatStore != null) {
                mHwWifiStatStore.setConnecedApInfo(mCapabilities, mPasspoint, mPublicEssCnt);
            }
            return;
        }
        String bssid = bundle.getString("bssid");
        String bssidhash = "";
        // bssidhash stays empty when the bundle has no BSSID, so the hash helper is never called
        // without one.
        if (!TextUtils.isEmpty(bssid)) {
            bssidhash = WifiUtils.getEncryptMacAddress(bundle.getString("bssid"));
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002029);
        IMonitorEx.EventStreamEx ap = IMonitorEx.openEventStream(909009018);
        ap.setParam(ap, "APSSID", bundle.getString("ssid"))
                .setParam(ap, "APBSSID", WifiUtils.getDftMacAddress(bssid))
                .setParam(ap, "APBSSIDHASH",bssidhash);
        event.setParam(event, "APSSIDBSSID", ap)
                .setParam(event, "APVENDORINFO", bundle.getString("vendorInfo"))
                .setParam(event, "CAPS", bundle.getString("wpa3Caps"));
        fillIeArrayParam(bundle.getBundle("beaconIe"), event);

        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(ap);
        IMonitorEx.closeEventStream(event);
    }

    /**
     * Adds one IE array element per bundle key. Each key must be a decimal IE type, since it is
     * parsed with Integer.valueOf, and its value is read as a string.
     */
    private void fillIeArrayParam(Bundle bundle, IMonitorEx.EventStreamEx event) {
        if (bundle == null) {
            return;
        }
        for (String type : bundle.keySet()) {
            IMonitorEx.EventStreamEx ieInfo = IMonitorEx.openEventStream(909009139);
            ieInfo.setParam(ieInfo, WifiDftConst.E909009139.TYPE.name(), Integer.valueOf(type))
                    .setParam(ieInfo, WifiDftConst.E909009139.CONTENT.name(), bundle.getString(type));
            event.fillArrayParam(event, "IE", ieInfo);
            IMonitorEx.closeEventStream(ieInfo);
        }
    }

    /**
     * Enabling stamps the current elapsedRealtime; disabling writes 0, which getLastTimeInterval
     * treats as not running.
     */
    private void setStartTime(boolean isEnable, String feature) {
        if (feature == null) {
            Log.e("HwWifiCHRStateManager", "setStartTime, feature is null!");
            return;
        }
        if (isEnable) {
            if ("FastSleep".equals(feature)) {
                mFastSleepStartTime = SystemClock.elapsedRealtime();
            } else if ("Doze".equals(feature)) {
                mDozeStartTime = SystemClock.elapsedRealtime();
            } else {
                Log.d("HwWifiCHRStateManager", "setStartTime get invalid feature!");
            }
        } else {
            if ("FastSleep".equals(feature)) {
                mFastSleepStartTime = 0;
            } else if ("Doze".equals(feature)) {
                mDozeStartTime = 0;
            } else {
                Log.d("HwWifiCHRStateManager", "setStartTime get invalid feature!");
            }
        }
    }

    /**
     * Handle the CHR bundle message, dispatched by its WifiChrErrID
     *
     * @param bundle Chr bundle message
     */
    private void handleDftBundleMsg(Bundle bundle) {
        if (bundle == null) {
            Log.d("HwWifiCHRStateManager", "handleDFTBundleMsg: bundle is null");
            return;
        }
        // getInt returns 0 when the key is missing. 0 matches no case and goes to
        // handleUploadDftBundleEvent, which logs it.
        int errId = bundle.getInt("WifiChrErrID");
        switch (errId) {
            case 3: {
                // The portal flag set here lasts until updateConnectingApInfo clears it on the
                // next connection attempt.
                mIsPortal = bundle.getBoolean("protalflag");
                int portalflag = mIsPortal ? 1 : 0;
                mHwWifiStatStore.updateProxySetting(portalflag);
                break;
            }
            case 1: {
                mApPmfInfo = bundle.getString("pmfInfo");
                mHwWifiStatStore.setApPmfInfoParam(mApPmfInfo);
                break;
            }
            case 909009121: // update nr voice call start record
                mNcWifiDftManager.updateNrStatisticRecord(bundle);
                break;
            case 17:
                mWifiDcState = bundle.getInt("DcState");
                break;
            case 16:
                mHwWifiStatStore.setDcCountStatistics(bundle);
                break;
            case 37:
                Log.i("HwWifiCHRStateManager", "MSG_UPDATE_ML_INFO setMlCountStatistics");
                mHwWifiStatStore.setMlCountStatistics(bundle);
                break;
            case 12:
                mNcWifiDftManager.updatePktFilterRecord(bundle);
                break;
            case 43:
                mWifiMlState = bundle.getInt("MlState");
                break;
            case 30:
                mHwWifiStatStore.setWpa4WayHandshakeStatistics(bundle);
                break;
            case 39: // update pno scan traffic info
                mHwWifiStatStore.setPnoScanStatistics(bundle);
                break;
            case 38:
                Log.i("HwWifiCHRStateManager", "MSG_ML_CONNECT_FAIL_COUNT setMlConnectFailCount");
                mHwWifiStatStore.setMlConnectFailCount(bundle);
                break;
            case 1133:
                updateArpDetect(bundle);
                break;
            // Ids 9 and 27 are forwarded under event ids. 909002055 uploads a Witas failure;
            // 909002082 has no case in handleUploadDftBundleEvent and is only logged.
            case 9:
                handleUploadDftBundleEvent(909002055, bundle);
                break;
            case 27:
                handleUploadDftBundleEvent(909002082, bundle);
                break;
            case 25:
                // The fast-sleep state drives three things: the start time used for
                // FSLASTONINTERVAL, the statistics record, and the AP parameters in the stat
                // store.
                mIsFastSleepOn = bundle.getBoolean("isFastSleepOn");
                mSupportedAp = bundle.getByte("apType");
                mFeatureNum = bundle.getInt("fastsleepFeatureNum");
                setStartTime(mIsFastSleepOn, "FastSleep");
                mNcWifiDftManager.updateFastSleepStatRecord(mIsFastSleepOn, bundle);
                mHwWifiStatStore.setApFastsleepParam(mFeatureNum, mSupportedAp);
                break;
            case 26:
                setStartTime(bundle.getBoolean("isDozeEnable"), "Doze");
                break;
            case 8:
                handleWitasEvent(bundle);
                break;
            case 18:
                handleRandomMacEvent(bundle);
                break;
            case 19:
                mHwWifiStatStore.updateRandomMacChrCount(isWifiProEvaluating(), 32, bundle);
                break;
            case 20:
                mHwWifiStatStore.updateRandomMacChrCount(isWifiProEvaluating(), 31, bundle);
                break;
            case 41:
                mMergeSoftapCoexScenario = bundle.getInt("merge_softap_coex_scenario", 0);
                break;
            case 42:
                handleAppSlowly(bundle);
                break;
            case 44:
                handleRssiRangeDuraChange(bundle);
                break;
            default:
                handleUploadDftBundleEvent(errId, bundle);
                break;
        }
    }

    /**
     * timestamp is later subtracted from System.currentTimeMillis in getWitasBasicInfo, so it must
     * be wall-clock milliseconds.
     */
    private void handleWitasEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mWitasState = bundle.getInt("stat");
        mWitasCurAntIndex = bundle.getInt("curAnt");
        mWitasTimestamp = bundle.getLong("timestamp");
        mWitasSrcAntIndex = bundle.getInt("sAnt");
        mWitasSrcAntRssi = bundle.getInt("sRssi");
        mWitasDstAntRssi = bundle.getInt("dRssi");
    }

    /**
     * Missing keys mean a random MAC without self-cure.
     */
    private void handleRandomMacEvent(Bundle bundle) {
        mIsUseRandomMac = bundle.getBoolean("isRandom", true);
        mIsRandomMacSelfCure = bundle.getBoolean("isRandomSelfCure", false);
    }

    /**
     * Upload pno scan suspend event, at most once per hour
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadPnoScanSuspendEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // No event is uploaded during the first hour of uptime, because mLastSuspendPnoEventTime
        // starts at 0. After that, at most one event per hour.
        if (SystemClock.elapsedRealtime() - mLastSuspendPnoEventTime < 3600000) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909009167);
        // Only the duration comes from the bundle. Both dates are rebuilt from the wall clock at
        // upload time: the end is now and the start is now minus the duration.
        long suspendDuration = bundle.getLong("endTimeStamp") - bundle.getLong("startTimeStamp");
        event.setParam(event, "STARTTIMESTAMP", new Date(System.currentTimeMillis() - suspendDuration))
                .setParam(event, "ENDTIMESTAMP", new Date(System.currentTimeMillis()))
                .setParam(event, "REASON", bundle.getInt("suspendReason"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
        mLastSuspendPnoEventTime = SystemClock.elapsedRealtime();
    }

    /**
     * Holds the two strongest same-SSID peers found by getApRoaming. The fields stay 0 when the
     * connected AP is not in the scan results.
     */
    private static class SubApRoaming {
        private int firstChannel;
        private int firstRssi;
        private int secondChannel;
        private int secondRssi;

        void setApRoaming(int firstRssi, int secondRssi, int firstChannel, int secondChannel) {
            this.firstChannel = firstChannel;
            this.firstRssi = firstRssi;
            this.secondChannel = secondChannel;
            this.secondRssi = secondRssi;
        }
    }

    private void setWifiRepeaterStatus(boolean status){
        mIsRepeaterOpen = status;
    }

    private void setWifiRepeaterFreq(int band) {
        mWifiRepeaterFreq = band;
    }

    /**
     * Any pending timeout is cancelled first, so only the latest request is timed. An enable
     * request arms the 10 s open timeout unless Wi-Fi is already enabled (3); a disable request
     * arms the close timeout unless it is already disabled (1).
     */
    private void updateWifiTriggerState(boolean isTriggered) {
        NcLog.I("HwWifiCHRStateManager", "updateWifiTriggerState enable: " + isTriggered
                + ",mLastWifiState:" + this.mLastWifiState);
        this.mHandler.removeMessages(1006);
        this.mHandler.removeMessages(1007);
        if (isTriggered) {
            if (this.mLastWifiState != 3) {
                this.mHandler.sendEmptyMessageDelayed(1006, 10000);
            }
        } else if (this.mLastWifiState != 1) {
            this.mHandler.sendEmptyMessageDelayed(1007, 10000);
        }
        this.mWifiTriggerState = !isTriggered ? 2 : 1;
    }

    public static synchronized HwWifiCHRStateManagerImpl getDefault() {
        return sInstance;
    }


    private void updateApVendorInfo(String apVendorInfo) {
        this.mApVendorInfo = apVendorInfo;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setApVendorInfo(apVendorInfo);
        }
    }

    public String getApVendorInfo() {
        return this.mApVendorInfo;
    }

    /**
     * 2 is the value written from bundle case 43 when a multi-link connection is up.
     */
    public boolean isMultiLinkConnected() {
        return this.mWifiMlState == 2;
    }

    private void updateRssi(int rssi) {
        // Keep a running average of valid RSSI samples
        if (rssi < 0 && rssi > -110) {
            if (this.mAvgRssi < 0 && this.mAvgRssi > -110) {
                // Each new sample carries half the weight, so this is not a true mean. Example:
                // average -60 and sample -70 give -65; a further -80 gives -72, since integer
                // division truncates toward zero.
                this.mAvgRssi = (this.mAvgRssi + rssi) / 2;
            } else {
                this.mAvgRssi = rssi;
            }
        }
        // Link speed and signal level are refreshed only when WifiInfo has a known SSID. mRssi
        // still takes the raw sample, including the -127 default.
        WifiInfo wifiInfo = this.mWifiManager.getConnectionInfo();
        if (!(wifiInfo == null || "<unknown ssid>".equals(wifiInfo.getSSID()))) {
            this.mLinkSpeed = wifiInfo.getLinkSpeed();
            this.mRssiLevel = WifiManagerCommonEx.calculateSignalLevelHW(wifiInfo.getFrequency(), rssi);
        }
        this.mRssi = rssi;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setRssi(rssi, this.mRssiLevel, this.mLinkSpeed);
        }
    }

    private void updateRssiRangeDura(int[] rssiRangeDura) {
        // Only an array of exactly ten duration buckets reaches the stat store; any other length
        // is dropped.
        if (this.mHwWifiStatStore != null && rssiRangeDura.length == 10) {
            this.mHwWifiStatStore.setRssiRangeDura(rssiRangeDura);
        }
    }

    private void updateMssState(String state) {
        Log.d("HwWifiCHRStateManager", "updateMssState:" + state);
        // Any state other than exactly MSSMIMO, null included, counts as SISO.
        this.mIsInMimoState = "MSSMIMO".equals(state);
    }

    private void updateMssStateInfo(String disappearAPDirection, String disappearAPBSSID) {
        this.mMssDirection = disappearAPDirection;
        this.mMssOtherVap = disappearAPBSSID;
    }

    private void updateMultiGwCnt(byte multiGwCnt) {
        this.mMultiGwCount = multiGwCnt;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setMultiGwCount(multiGwCnt);
        }
    }

    /**
     * Linear search by networkId. Returns null when there are no configured networks or none
     * matches.
     */
    private WifiConfiguration getCurrentConfig(int networkId) {
        List<WifiConfiguration> confs = this.mWifiManager.getConfiguredNetworks();
        if (confs == null || confs.size() == 0) {
            return null;
        }
        for (WifiConfiguration config : confs) {
            if (networkId == config.networkId) {
                return config;
            }
        }

        return null;
    }

    /**
     * Takes the BSSID and hidden flag from the live WifiInfo and restarts the connection timer.
     * When no config matches, key management, EAP and home-AP values stay from the previous
     * network.
     */
    private void updateConnectingApInfo(String bssid, int eventId) {
        WifiInfo info = this.mWifiManager.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            int authType;
            this.mCurrentApBssid = info.getBSSID();
            this.mConnTimeStamp = SystemClock.elapsedRealtime();
            this.mIsHiddenSsid = info.getHiddenSSID();
            this.mIsPortal = false;
            WifiConfiguration config = getCurrentConfig(info.getNetworkId());
            if (config != null) {
                authType = WifiUtils.getAuthType(config.allowedKeyManagement);
                this.mApKeymgmt = WifiUtils.AuthType.getName(authType);
                this.mIsHomeAp = WifiUtils.isEncryptedAuthType(authType);
            }
            if (!(config == null || config.enterpriseConfig == null)) {
                this.mApEap = WifiUtils.EapMethod.getName(config.enterpriseConfig.getEapMethod());
            }
            if (this.mHwWifiStatStore != null) {
                this.mHwWifiStatStore.setConnectingApInfo(eventId, this.mCurrentApBssid, this.mApKeymgmt, this.mApEap, this.mIsHiddenSsid);
            }
        }
    }

    /**
     * Anything other than the string fail marks the router as recognized. The stored model also
     * goes to the stat store, and it is uploaded only when isUpload is set.
     */
    public void updateAPModelByPortal(String routerModel, boolean isUpload) {
        this.mRouterModel = routerModel == null ? "" : routerModel;
        if (!"fail".equals(this.mRouterModel)) {
            this.mIsApRecognized = 1;
        } else {
            this.mIsApRecognized = 0;
        }
        if (isUpload) {
            uploadApModelByPortal();
        }
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setRouterModelParam(this.mRouterModel);
        }
    }

    /**
     * Returns true when the event is consumed here and must not go on to upload. Auth, DHCP and
     * assoc-reject failures are buffered while WifiPro is not evaluating and the connection is
     * neither a reassociation nor a roam, and the 300 s 1018 timer is restarted. Event 909002029
     * only records the AP stream capability from its JSON.
     */
    private boolean preprocessingEvent(int eventid, String extrainfo) {
        if (isWifiConnectTypeEvent(eventid)
                && !isWifiProEvaluating()
                && !"REASSOC".equals(this.mConnectType)
                && !"ROAM_CONNECT".equals(this.mConnectType)) {
            // Keeps the last real SSID so getWifiApInfo can still name the network after the live
            // SSID turns unknown.
            if (!"<unknown ssid>".equals(this.mApSsid)) {
                this.mPreviousConnectEventSsid = this.mApSsid;
            }
            AccessNetworkFailEvent info = constructAccessNetworkEventInfo(eventid, extrainfo);
            syncAddAccessNetworkEventInfoList(info);
            this.mHandler.removeMessages(1018);
            this.mHandler.sendEmptyMessageDelayed(1018, 300000);
            return true;
        } else if (eventid != 909002029) {
            return false;
        } else {
            // Malformed JSON or a missing AP_CAP leaves mApStreamInfo unchanged, but the event is
            // still consumed.
            try {
                this.mApStreamInfo = (short) new JSONObject(extrainfo).getInt("AP_CAP");
            } catch (JSONException e) {
                Log.e("HwWifiCHRStateManager", "ApStreamInfo:JSON parse failed");
            }
            return true;
        }
    }

    private void updateGameBoostLag(String state, String gameName, int rtt, int tcpRtt) {
        Log.d("HwWifiCHRStateManager", "updateGameBoostLag upload WIFI_ACCESS_WEB_SLOWLY event gameName " + gameName + ", gameRTT " + rtt + ", TcpRtt" + tcpRtt);
        this.mGameName = gameName;
        this.mGameRtt = rtt;
        this.mGameTcpRtt = tcpRtt;
        // The game values are stored even when state is empty. A non-empty state is reported as
        // web slow, and handleUploadDftEvent then skips the upload itself for reasons that start
        // with GAME_LAG_.
        if (!TextUtils.isEmpty(state)) {
            reportWifiExceptionEvent(909002025, state);
        }
    }

    private void clearAccessNetworkEventInfoList() {
        boolean needReleaseLock = false;
        try {
            // Waits at most one second. If mLock is busy the list is left unchanged, and each exit
            // path releases the lock once if it was taken.
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                Log.d("HwWifiCHRStateManager", "clearHwCHRAccessNetworkEventInfoList");
                this.mAccessNetworkEventInfoList.clear();
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.d("HwWifiCHRStateManager", "clearAccessNetworkEventInfoList InterruptedException");
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    private void updateConnectType(String connectType) {
        this.mConnectType = connectType;
    }

    private void syncAddAccessNetworkEventInfoList(AccessNetworkFailEvent failInfo) {
        Log.d("HwWifiCHRStateManager", "syncAddHwCHRAccessNetworkEventInfoList getEventId =" + failInfo.getEventId());
        boolean needReleaseLock = false;
        try {
            // ReentrantLock lets the nested report below take mLock again on this thread.
            // Reporting with reason 5 ends with the list empty, whether or not the connect-fail
            // rate limit lets the upload through, because the report clears the list either way;
            // the new entry is then appended.
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                // Flush the list before it grows past its limit
                if (this.mAccessNetworkEventInfoList.size() >= 20) {
                    handleReportAccessNetworkEventInfoList(5);
                }
                this.mAccessNetworkEventInfoList.add(failInfo);
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e("HwWifiCHRStateManager", "syncAddAccessNetworkEventInfoList InterruptedException");
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    /**
     * Scans a copy, so a concurrent change to the list cannot break the iteration. True when any
     * buffered auth failure (909009003) carries sub code 2.
     */
    private boolean isWrongPwd() {
        for (AccessNetworkFailEvent event : new ArrayList<>(this.mAccessNetworkEventInfoList)) {
            if (event.getEventId() == 909009003 && event.getSubErrorCode() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 uploads only when the oldest buffered failure has a different AP MAC than the current
     * BSSID, and counts it as 1. Other types upload whenever anything is buffered, counting 0,
     * except type 4, which is not counted. Counting is skipped while WifiPro evaluates or a
     * sub-code-2 auth failure is buffered.
     */
    private void handleReportAccessNetworkEventInfoList(int reportType) {
        boolean needReleaseLock = false;
        try {
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                // Recorded before the upload so uploadConnectFail can send it as TRIGREASON.
                this.mTriggerReportType = reportType;
                Log.d("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList:ReportReason = " + reportType);
                if (this.mTriggerReportType == 1) {
                    if (this.mAccessNetworkEventInfoList.size() > 0 && !this.mCurrentApBssid.equals(this.mAccessNetworkEventInfoList.get(0).getApMac())) {
                        if (!(this.mHwWifiStatStore == null || isWifiProEvaluating() || isWrongPwd())) {
                            this.mHwWifiStatStore.updateChrConnectFailedCount(1);
                        }
                        reportWifiExceptionEvent(909002023, "");
                    }
                    if (needReleaseLock) {
                        this.mLock.unlock();
                        return;
                    }
                    return;
                } else if (this.mAccessNetworkEventInfoList.size() > 0) {
                    if (!(this.mHwWifiStatStore == null || this.mTriggerReportType == 4 || isWifiProEvaluating() || isWrongPwd())) {
                        this.mHwWifiStatStore.updateChrConnectFailedCount(0);
                    }
                    reportWifiExceptionEvent(909002023, "");
                }
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList InterruptedException ");
            if (needReleaseLock) {
                this.mLock.unlock();
            }

        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    /**
     * Snapshots the current AP fields and a creation timestamp at the moment of failure. Auth
     * failures take mAuthSubCode and the handshake stage and reason from the stat store; assoc
     * rejects take mSubcodeReject; DHCP failures keep the reason text with sub code 0.
     */
    private AccessNetworkFailEvent constructAccessNetworkEventInfo(int eventId, String subErrorCode) {
        AccessNetworkFailEvent accessNetworkEventInfo = new AccessNetworkFailEvent();
        Log.d("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList errorcode " + eventId + ", suberrorcode =" + subErrorCode);
        accessNetworkEventInfo.setEventId(eventId);
        accessNetworkEventInfo.setApMac(this.mCurrentApBssid);
        accessNetworkEventInfo.setApSsid(this.mApSsid);
        accessNetworkEventInfo.setApRssi(this.mRssi);
        accessNetworkEventInfo.setApChannel(this.mApChannel);
        accessNetworkEventInfo.setScreenState(NcDftCommInfo.getInstance().getScreenState());
        switch (eventId) {
            case 909009003:
                accessNetworkEventInfo.setSubErrorCode(this.mAuthSubCode);
                accessNetworkEventInfo.setHandshakeErrStage(this.mHwWifiStatStore.getErrStage());
                accessNetworkEventInfo.setHandshakeSubErrReason(this.mHwWifiStatStore.getSubErrReason());
                break;
            case 909009004:
                accessNetworkEventInfo.setSubErrorCode(this.mSubcodeReject);
                break;
            case 909009002:
                accessNetworkEventInfo.setDhcpFailed(subErrorCode);
                accessNetworkEventInfo.setSubErrorCode(0);
                break;
            default:
                break;
        }
        Log.d("HwWifiCHRStateManager", "accessNetworkEventInfo");
        return accessNetworkEventInfo;
    }

    /**
     * Clears per-connection network details so a later upload does not report the previous
     * connection's lease, gateway, DNS or portal state.
     */
    private void resetWhenDisconnect() {
        Log.e("HwWifiCHRStateManager", "resetWhenDisconnect Reset Info");
        this.mIpLeaseTime = 0;
        this.mGatewayIp = "";
        this.mDns = "";
        this.mApVendorInfo = "";
        this.mIpType = 0;
        this.mIsPortalConnection = 0;
        this.mPortalStatus = 0;
    }

    /**
     * Returns the first entry whose BSSID equals the argument exactly, compared case-sensitively,
     * or null.
     */
    private ScanResult getScanResultByBssid(List<ScanResult> scanResults, String bssid) {
        if (TextUtils.isEmpty(bssid) || scanResults == null) {
            return null;
        }
        int scanLength = scanResults.size();
        for (int idx = 0; idx < scanLength; idx++) {
            if (bssid.equals(scanResults.get(idx).BSSID)) {
                return scanResults.get(idx);
            }
        }
        return null;
    }

    /**
     * The check order matters because the tests are substring matches. A WAPI-PSK entry also
     * contains PSK, so the WAPI checks come first. Example: capabilities [WAPI-PSK] give 4, not 2;
     * [WPA2-EAP-CCMP] gives 3.
     */
    private static int getSecurity(ScanResult result) {
        if (result == null) {
            return -1;
        }
        if (result.capabilities.contains("WEP")) {
            return 1;
        }
        if (result.capabilities.contains("WAPI-PSK")) {
            return 4;
        }
        if (result.capabilities.contains("WAPI-CERT")) {
            return 5;
        }
        if (result.capabilities.contains("PSK")) {
            return 2;
        }
        if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Besides finding peers, this sets mCurrentApSecurity and mBandWidth from the connected AP's
     * scan entry. It adds neighbours to mRssiGroup on every call, and each fillCommonClass upload
     * makes one call.
     */
    private SubApRoaming getApRoaming(String ssid, String connectedBssid) {
        SubApRoaming apRoaming = new SubApRoaming();
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(connectedBssid)) {
            return apRoaming;
        }
        List<ScanResult> scanResults = getScanResults();
        ScanResult connApRst = getScanResultByBssid(scanResults, connectedBssid);
        if (connApRst == null) {
            return apRoaming;
        }
        int bandwidth = getBandWidth(connApRst);
        this.mCurrentApSecurity = getSecurity(connApRst);
        this.mBandWidth = (byte) connApRst.channelWidth;
        // These are the values reported when fewer than two matching peers exist: RSSI -100 and
        // frequency 0.
        int firstSsidRssi = -100;
        int firstSsidFreq = 0;
        int secondSsidRssi = -100;
        int secondSsidFreq = 0;
        // Track the two strongest other BSSIDs of the same network and security
        for (ScanResult result : scanResults) {
            if (connApRst.SSID.equals(result.SSID) && this.mCurrentApSecurity == getSecurity(result) && !connectedBssid.equals(result.BSSID)) {
                // Example: peer levels -60, -50 and -70 in that order give a first of -50 and a
                // second of -60.
                if (result.level > firstSsidRssi) {
                    secondSsidRssi = firstSsidRssi;
                    secondSsidFreq = firstSsidFreq;
                    firstSsidRssi = result.level;
                    firstSsidFreq = result.frequency;
                } else if (result.level > secondSsidRssi) {
                    secondSsidRssi = result.level;
                    secondSsidFreq = result.frequency;
                }
                // Peers on the same frequency count as co-channel; peers closer than the
                // getBandWidth value in MHz count as adjacent. Example: connected at 5180 with
                // width 40, a peer at 5200 is adjacent and one at 5240 is neither.
                if (connApRst.frequency == result.frequency) {
                    this.mRssiGroup.addRelationAps(true, result.level);
                } else if (Math.abs(connApRst.frequency - result.frequency) < bandwidth) {
                    this.mRssiGroup.addRelationAps(false, result.level);
                }
            }
        }
        apRoaming.setApRoaming(firstSsidRssi, secondSsidRssi, firstSsidFreq, secondSsidFreq);
        Log.d("HwWifiCHRStateManager", "getApRoaming( first_rssi:" + apRoaming.firstRssi + " first_channel:" + apRoaming.firstChannel + " second_rssi:" + apRoaming.secondRssi + " second_channel:" + apRoaming.secondChannel + ")");
        return apRoaming;
    }

    private List<ScanResult> getScanResults() {
        return this.mWifiManager.getScanResults();
    }

    /**
     * Frequencies strictly between 2400 and 2500 MHz count as 2.4 GHz and give 20; all others give
     * 40. Example: 2437 gives 20 and 5745 gives 40.
     */
    private int getBandWidth(ScanResult result) {
        if (result.frequency <= 2400 || result.frequency >= 2500) {
            return 40;
        }
        return 20;
    }

    /**
     * Reads a secure setting on every call, with a default of 0 (not evaluating) when the setting
     * is absent.
     */
    private boolean isWifiProEvaluating() {
        return 1 == Settings.Secure.getInt(this.mContext.getContentResolver(), "wifipro_recommending_access_points", 0);
    }

    /**
     * The single entry for exception reports. Preprocessing may consume the event; otherwise the
     * per-type limiter runs first and always updates its counters. An HTTP_ACCESS_LONG_DELAY
     * web-slow report uploads even when the limiter refuses, and a refused connect-fail report
     * still clears the buffered list.
     */
    public void reportWifiExceptionEvent(int errorcode, String reason) {
        Log.d("HwWifiCHRStateManager", "reportWifiExceptionEvent errorcode " + errorcode + ",reason = " + reason);
        if (preprocessingEvent(errorcode, reason)) {
            Log.d("HwWifiCHRStateManager", "preprocessingEvent finish " + errorcode + ",reason = " + reason);
            return;
        }
        if (isNeedTriggerDftEvent(errorcode)
                || (errorcode == 909002025 && "HTTP_ACCESS_LONG_DELAY".equals(reason))) {
            handleUploadDftEvent(errorcode, reason);
        } else if (errorcode == 909002023) {
            clearAccessNetworkEventInfoList();
        }
    }

    private void updateWifiAuthFailEvent(String iface, int reason) {
        Log.d("HwWifiCHRStateManager", "updateWifiAuthFailEvent,iface is:" + iface + " ,reason is :" + reason);
        // Only failures on the main interface, wlan0, are buffered.
        if ("wlan0".equals(iface)) {
            mAuthSubCode = reason;
            reportWifiExceptionEvent(909009003, "");
        }
    }

    private void uploadAssocRejectException(int status) {
        mSubcodeReject = status;
        Log.d("HwWifiCHRStateManager", "uploadAssocRejectException status is " + status);
        // Any positive status is counted in the stat store, but status 17 is not buffered as a
        // connect failure. Zero or negative statuses are ignored.
        if (mSubcodeReject > 0 && mSubcodeReject != 17) {
            reportWifiExceptionEvent(909009004, "");
        }
        if (mSubcodeReject > 0 && mHwWifiStatStore != null) {
            mHwWifiStatStore.updateReasonCode(909009004, status);
        }
    }

    private void uploadDhcpException(String errorReason) {
        Log.d("HwWifiCHRStateManager", "uploadDhcpException the error is:" + errorReason);
        reportWifiExceptionEvent(909009002, errorReason);
    }

    private void handleUploadDisconnectException(Bundle bundle) {
        int reasonCode = bundle.getInt("reasoncode");
        mIsLocallyGenerated = bundle.getInt("local_gerenate");
        String disconnectReason = getDisconnectReasonCode(reasonCode);
        // Reports only if the last RSSI is at least -82, the stat store exists and the link had
        // fully connected. Example: a last RSSI of -85 skips the report even from a connected
        // link. The check must come before notifySupplicantStateDisconnected, which clears the
        // flags.
        if (mRssi >= -82 && mHwWifiStatStore != null && disconnectedStateSynchronizer.isLastConnected()) {
            reportWifiExceptionEvent(909002022, disconnectReason);
            mHwWifiStatStore.setAbDisconnectFlg(mApSsid, reasonCode);
        }
        disconnectedStateSynchronizer.notifySupplicantStateDisconnected();
        resetWhenDisconnect();
    }

    private void updatePortalStatus(int respCode) {
        // a 3xx response code means the request was redirected
        int isRedirect = (respCode >= 300 && respCode <= 399) ? 1 : 0;
        if (mIsPortalConnection == 0) {
            mPortalStatus = 0;
        } else if (mIsPortalConnection == 1 && isRedirect == 1) {
            mPortalStatus = 0;
        } else {
            mPortalStatus = 1;
        }
        Log.d("HwWifiCHRStateManager", "updatePortalStatus: IsPortalConnection= " + mIsPortalConnection
                + ", respCode =" + respCode + ", portal Status =" + mPortalStatus);
    }

    private void setIpType(int ipType) {
        mIpType = ipType;
    }

    /**
     * When metered, returns 2 for an address outside both segments and 0 inside. When unmetered,
     * returns 4 inside and 0 outside. Returns 0 when there is no connection info.
     */
    private int isIpSegMatchMobile(boolean isMetered) {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        int result = 0;
        if (connectionInfo != null) {
            // first three octets of the IPv4 address: 192.168.43.x or 172.20.10.x (typical hotspot subnets)
            int ipSegment = connectionInfo.getIpAddress() & 0xffffff;
            boolean isMobileSegment = ipSegment == 2861248 || ipSegment == 660652;
            if (isMetered) {
                return !isMobileSegment ? 2 : result;
            }
            if (isMobileSegment) {
                result = 4;
            }
        }
        return result;
    }

    /**
     * The sum of the metered hint and the segment score. Results are 0 (unmetered, other subnet),
     * 1 (metered, matching), 3 (metered, other) or 4 (unmetered, matching).
     */
    private byte isMobileAp() {
        if (mContext == null) {
            return 0;
        }
        int meteredHint = WifiManagerCommonEx.getHwMeteredHint(mContext) ? 1 : 0;
        return (byte) (meteredHint + isIpSegMatchMobile(meteredHint != 0));
    }

    /* Each trigger handler rate-limits its event type; event types without a handler are always triggered. */
    private boolean isNeedTriggerDftEvent(int errorcode) {
        long curTime = SystemClock.elapsedRealtime();
        boolean isValidTrigger = true;

        switch (errorcode) {
            case 909002022:
                isValidTrigger = handleAbDisconnTrigger(curTime);
                break;
            case 909002023:
                isValidTrigger = handleConnFailTrigger(curTime);
                break;
            case 909002024:
                isValidTrigger = handleAccInetFailTrigger(curTime);
                break;
            case 909002025:
                isValidTrigger = handleWebSlowTrigger(curTime);
                break;
            default:
                break;
        }

        return isValidTrigger;
    }

    /**
     * A budget of 50 reports per 24 hours. The first report opens the window, and reports 2 to 50
     * inside it pass. After that, reports are dropped until more than 24 hours have passed since
     * the window opened, which starts a new window at 1. Example: a 51st report three hours in is
     * dropped.
     */
    private boolean handleAbDisconnTrigger(final long curTime) {
        if (mAbnorMalDisConnCnt == 0) {
            mAbnorMalDisConnTimeStamp = curTime;
            mAbnorMalDisConnCnt++;
            return true;
        } else if ((mAbnorMalDisConnCnt < 50)
                && ((curTime - mAbnorMalDisConnTimeStamp) < 86400000L)) {
            mAbnorMalDisConnCnt++;
            return true;
        } else if ((curTime - mAbnorMalDisConnTimeStamp) > 86400000L) {
            mAbnorMalDisConnCnt = 1;
            mAbnorMalDisConnTimeStamp = curTime;
            return true;
        }
        return false;
    }

    /**
     * The same 50-per-24-hour window as handleAbDisconnTrigger, applied to connect-failure
     * uploads.
     */
    private boolean handleConnFailTrigger(final long curTime) {
        if (mConnFailCnt == 0) {
            mConnFailTimeStamp = curTime;
            mConnFailCnt++;
            return true;
        } else if ((mConnFailCnt < 50)
                && ((curTime - mConnFailTimeStamp) < 86400000L)) {
            mConnFailCnt++;
            return true;
        } else if ((curTime - mConnFailTimeStamp) > 86400000L) {
            mConnFailCnt = 1;
            mConnFailTimeStamp = curTime;
            return true;
        }
        return false;
    }

    /**
     * No count cap. Within 24 hours of the window start, reports must be more than 30 minutes
     * apart for commercial users or 10 minutes for others; after 24 hours the window restarts.
     * Example, commercial: reports at 0, 20 and 35 minutes, and only the first and third pass.
     */
    private boolean handleAccInetFailTrigger(final long curTime) {
        if (mAccessWebFailCnt == 0) {
            mAccessWebFailCnt++;
            mFirstAccessWebFailTimeStamp = curTime;
            mAccessWebFailTimeStamp = curTime;
            return true;
        } else if (NcDftCommInfo.isCommercialUser()) {
            if (((mAccessWebFailTimeStamp == 0)
                    || ((curTime - mAccessWebFailTimeStamp) > 30 * 60 * 1000L))
                    && ((curTime - mFirstAccessWebFailTimeStamp) < 86400000L)) {
                mAccessWebFailCnt++;
                mAccessWebFailTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebFailTimeStamp) > 86400000L) {
                mAccessWebFailCnt = 1;
                mFirstAccessWebFailTimeStamp = curTime;
                mAccessWebFailTimeStamp = curTime;
                return true;
            }
        } else {
            if (((mAccessWebFailTimeStamp == 0) || ((curTime - mAccessWebFailTimeStamp) > 10 * 60 * 1000L))
                    && ((curTime - mFirstAccessWebFailTimeStamp) < 86400000L)) {
                mAccessWebFailCnt++;
                mAccessWebFailTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebFailTimeStamp) > 86400000L) {
                mAccessWebFailCnt = 1;
                mFirstAccessWebFailTimeStamp = curTime;
                mAccessWebFailTimeStamp = curTime;
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a daily count cap to the spacing rule of handleAccInetFailTrigger: 20 reports for
     * commercial users, 30 for others. Example: for a non-commercial user the 31st report of a day
     * is dropped even when it is more than 10 minutes after the last.
     */
    private boolean handleWebSlowTrigger(final long curTime) {
        if (mAccessWebSlowlyCnt == 0) {
            mFirstAccessWebSlowlyTimeStamp = curTime;
            mAccessWebSlowlyTimeStamp = curTime;
            mAccessWebSlowlyCnt++;
            return true;
        } else if (NcDftCommInfo.isCommercialUser()) {
            if (((mAccessWebSlowlyTimeStamp == 0)
                    || ((curTime - mAccessWebSlowlyTimeStamp) > 30 * 60 * 1000L))
                    && (mAccessWebSlowlyCnt < 20)
                    && ((curTime - mFirstAccessWebSlowlyTimeStamp)
                    < 86400000L)) {
                mAccessWebSlowlyCnt++;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebSlowlyTimeStamp) > 86400000L) {
                mAccessWebSlowlyCnt = 1;
                mFirstAccessWebSlowlyTimeStamp = curTime;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            }
        } else {
            if (((mAccessWebSlowlyTimeStamp == 0)
                    || ((curTime - mAccessWebSlowlyTimeStamp) > 10 * 60 * 1000L))
                    && (mAccessWebSlowlyCnt < 30)
                    && ((curTime - mFirstAccessWebSlowlyTimeStamp)
                    < 86400000L)) {
                mAccessWebSlowlyCnt++;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebSlowlyTimeStamp) > 86400000L) {
                mAccessWebSlowlyCnt = 1;
                mFirstAccessWebSlowlyTimeStamp = curTime;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty stream when no speed bundle has been received. The caller must close the
     * stream either way.
     */
    private IMonitorEx.EventStreamEx getAppSpeedInfo() {
        IMonitorEx.EventStreamEx appSpeedInfo = IMonitorEx.openEventStream(909009070);
        if (mApkSpeedBundle == null) {
            return appSpeedInfo;
        }

        String apk = mApkSpeedBundle.getString("apk");
        int upSpeed = mApkSpeedBundle.getInt("upSpeed");
        int downSpeed = mApkSpeedBundle.getInt("downSpeed");
        int avgUpSpeed = mApkSpeedBundle.getInt("avgUpSpeed");
        int avgDownSpeed = mApkSpeedBundle.getInt("avgDownSpeed");
        appSpeedInfo.setParam(appSpeedInfo, "APK", apk)
                .setParam(appSpeedInfo, "UPPEAKSPEED", upSpeed)
                .setParam(appSpeedInfo, "DOWNPEAKSPEED", downSpeed)
                .setParam(appSpeedInfo, "UPAVGSPEED", avgUpSpeed)
                .setParam(appSpeedInfo, "DOWNAVGSPEED", avgDownSpeed);
        return appSpeedInfo;
    }

    private IMonitorEx.EventStreamEx getRxListenClassEventStream() {
        IMonitorEx.EventStreamEx rxlistenBasicInfo = IMonitorEx.openEventStream(909009128);
        if (rxlistenBasicInfo == null) {
            Log.e("HwWifiCHRStateManager", "class EventStream RxlistenBasicInfo is null");
            return null;
        }
        rxlistenBasicInfo.setParam(rxlistenBasicInfo, "ISON", mIsRxListenOn);
        rxlistenBasicInfo.setParam(rxlistenBasicInfo, "LASTONINTERVAL", mRxListenLastOnInterval);
        return rxlistenBasicInfo;
    }

    /**
     * For TCP_WIN_SMALL the foreground app is replaced by the socket owner that
     * handleWifiTcpWinException resolved. The interval is in whole minutes since fast sleep was
     * enabled.
     */
    private IMonitorEx.EventStreamEx getFastSleepClassEventStream(String error_reason) {
        IMonitorEx.EventStreamEx fsBasicInfo = IMonitorEx.openEventStream(909009100);
        if (fsBasicInfo == null) {
            Log.e("HwWifiCHRStateManager", "class EventStream fsBasicInfo is null");
            return null;
        }
        int fsLastOnInterval = (int) getLastTimeInterval("FastSleep");
        String topPackageName = mNcDftCommInfo.getTopPkgName();

        if ("TCP_WIN_SMALL".equals(error_reason))
            topPackageName = mAppName;

        fsBasicInfo.setParam(fsBasicInfo, "ISFSON", booleanToInt(mIsFastSleepOn))
                .setParam(fsBasicInfo, "FSLASTONINTERVAL", fsLastOnInterval)
                .setParam(fsBasicInfo, "FOREGROUNDAPP", topPackageName)
                .setParam(fsBasicInfo, "FSLONGCNT", mLongIdle)
                .setParam(fsBasicInfo, "FSSHORTCNT", mShortIdle);
        return fsBasicInfo;
    }

    /**
     * Each call opens a new stream that the caller must close after attaching it. Unknown ids give
     * null.
     */
    public IMonitorEx.EventStreamEx getClassEventStream(int eventId) {
        Log.d("HwWifiCHRStateManager", "begin to get EventStream eventid is: " + eventId);
        switch (eventId) {
            case 909009001:
                return getWifiApInfo();
            case 909009005:
                return getApRoamInfo();
            case 909009007:
                return getCellId();
            case 909009008:
                return getBtState();
            case 909009009:
                return getWifiSettings();
            case 909009011:
                return getNetConfig();
            case 909009013:
                return getHandsetState();
            case 909009015:
                return getNetQuality();
            case 909009016:
                return getApConnInfo();
            case 909009019:
                return getApSsidInfo();
            case 909009030:
                return getChannelBusyInfo();
            case 909009059:
                return getWitasBasicInfo();
            default:
                Log.w("HwWifiCHRStateManager", "Get Class Event Stream Unknown Event.");
                return null;
        }
    }

    public void setOfdmaTxMcsInfo(IMonitorEx.EventStreamEx ofdmaTxMcsClass) {
        synchronized(sLock) {
            // Needs at least two samples, because the newest one is compared against the one
            // before it, and only a valid newest sample writes its MCS delta.
            if ((mOfdma != null) && (mOfdma.size() > 1)) {
                DmacOfdmaInfo cur = mOfdma.get(0);
                if (cur.isValid())
                    cur.setTxMcsDeltaParm(ofdmaTxMcsClass, mOfdma.get(1));
            }
        }
    }

    public IMonitorEx.EventStreamEx getWifiApInfo() {
        IMonitorEx.EventStreamEx wifiApInfo = IMonitorEx.openEventStream(909009001);

        // During a connect-fail upload, or while the live SSID is unknown, the SSID saved when the
        // failures were buffered is reported instead.
        String apSsid = mIsConnectEvent ? mPreviousConnectEventSsid : mApSsid;
        if (("<unknown ssid>".equals(mApSsid))) {
            apSsid = mPreviousConnectEventSsid;
        }
        wifiApInfo.setParam(wifiApInfo, "MAC", WifiUtils.getDftMacAddress(mCurrentApBssid))
                .setParam(wifiApInfo, "MACHASH", WifiUtils.getEncryptMacAddress(mCurrentApBssid))
                .setParam(wifiApInfo, "SSID", apSsid)
                .setParam(wifiApInfo, "KEYMGMT", mApKeymgmt)
                .setParam(wifiApInfo, "ISHOMEAP", mIsHomeAp ? 1 : 0)
                .setParam(wifiApInfo, "EAP", mApEap)
                .setParam(wifiApInfo, "CAPABILITIES", mCapabilities)
                .setParam(wifiApInfo, "PASSPOINT", mPasspoint)
                .setParam(wifiApInfo, "LINKSPEED", mLinkSpeed)
                .setParam(wifiApInfo, "FREQUENCY", mApChannel)
                .setParam(wifiApInfo, "RSSI", mRssi)
                .setParam(wifiApInfo, "ISMOBLEAP", mMobileAp)
                .setParam(wifiApInfo, "BANDWIDTH",
                        WifiUtils.getApCaliBandWidth(mApChannel, mBandWidth))
                .setParam(wifiApInfo, "ISHIDDENAP", mIsHiddenSsid ? 1 : 0)
                .setParam(wifiApInfo, "IS110XMOBILEAP", mSupportedAp)
                .setParam(wifiApInfo, "FEATURENUM", mFeatureNum)
                .setParam(wifiApInfo, "PMF", mApPmfInfo)
                .setParam(wifiApInfo, "EAPSIGALG", mEapSigAlg)
                .setParam(wifiApInfo, "EAPSIGLENGTH", mEapSigLength)
                .setParam(wifiApInfo, "EAPISINSECURE", mIsEapInsecure);
        return wifiApInfo;
    }

    private IMonitorEx.EventStreamEx getCellId() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009007);

        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        subEventStreamEx.setParam(subEventStreamEx, CELL_LOCATION, cellInfo.getCurrentCid())
                .setParam(subEventStreamEx, CELL_LOCATION_LAC, cellInfo.getCurrentLac())
                .setParam(subEventStreamEx, CELL_LOCATION_MCC, cellInfo.getCurrentMcc())
                .setParam(subEventStreamEx, CELL_LOCATION_MNC, cellInfo.getCurrentMnc());

        return subEventStreamEx;
    }

    /**
     * Builds the Bluetooth state event stream.
     * @return the event stream about bluetooth
     */
    public IMonitorEx.EventStreamEx getBtState() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009008);

        subEventStreamEx.setParam(subEventStreamEx, BT_STATE, WifiUtils.getBluetoothState())
                .setParam(subEventStreamEx, BT_CONN_STATE,
                        WifiUtils.getBluetoothConnectionState())
                .setParam(subEventStreamEx, CONNECTED_DEVICES_CNT,
                        mWifiCommInfo.getBtConnectedDeviceCount())
                .setParam(subEventStreamEx, IS_AUDIO_ON, mWifiCommInfo.isBtAudioOn() ? 1 : 0)
                .setParam(subEventStreamEx, IS_A2DP_PLAYING,
                        mWifiCommInfo.isA2dpPlaying() ? 1 : 0)
                .setParam(subEventStreamEx, IS_OPP, WifiUtils.getBtOppStatus(mContext))
                .setParam(subEventStreamEx, BT_SCANSTATE, WifiUtils.getBtScanState())
                .setParam(subEventStreamEx, BOND_STATE, WifiUtils.getBondState())
                .setParam(subEventStreamEx, A2DP_CODEC, mWifiCommInfo.getA2dpCodec())
                .setParam(subEventStreamEx, HIGH_POWER, WifiUtils.getHighPowerState())
                .setParam(subEventStreamEx, HIGH_POWER_DURATION, WifiUtils.getHighPowerDura());

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getWifiSettings() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009009);
        subEventStreamEx.setParam(subEventStreamEx, IS_PRO_ON,
                mWifiCommInfo.getWifiProState())
                .setParam(subEventStreamEx, IS_SCAN_ALWAYS,
                        mWifiCommInfo.getWifiAlwaysScanState())
                .setParam(subEventStreamEx, IS_NOTIFATION_ON,
                        mWifiCommInfo.getWifiNetworkNotificationState())
                .setParam(subEventStreamEx, WIFI_SLEEP_POLICY,
                        mWifiCommInfo.getWifiSleepPolicyState())
                .setParam(subEventStreamEx, WIFI_TO_PDP, mWifiCommInfo.getWifiToPdpState())
                .setParam(subEventStreamEx, IS_RANDOM, mIsUseRandomMac)
                .setParam(subEventStreamEx, IS_RANDOM_SELF_CURE, mIsRandomMacSelfCure)
                .setParam(subEventStreamEx, PRIV_DNS_STAT,
                        mWifiCommInfo.getPrivateDnsMode());

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getNetConfig() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009011);

        subEventStreamEx.setParam(subEventStreamEx, VPN, WifiUtils.getVpn(mContext))
                .setParam(subEventStreamEx, IP_MASK, WifiUtils.getIpMask(mContext))
                .setParam(subEventStreamEx, IP_TYPE, mIpType);

        return subEventStreamEx;
    }

    /**
     * Get handset state stream
     */
    public IMonitorEx.EventStreamEx getHandsetState() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009013);

        // Stays 1 when NcDftCommInfo is missing. Otherwise the orientation plus 90 times the
        // display rotation index.
        int screenDir = 1;
        if (mNcDftCommInfo != null) {
            screenDir = mNcDftCommInfo.getScreenOrientation();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // add the display rotation in degrees
                    screenDir = screenDir + (90 * display.getRotation());
                }
            }
        }

        subEventStreamEx.setParam(subEventStreamEx, COUNTRY_CODE,
                Settings.Global.getString(mContext.getContentResolver(),
                "wifi_country_code"))
                .setParam(subEventStreamEx, SCREEN_DIRECTION, screenDir)
                .setParam(subEventStreamEx, SCREEN_STATE,
                        NcDftCommInfo.getInstance().getScreenState())
                .setParam(subEventStreamEx, AIRPLANE_MODE, mAirPlaneMode);

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getNetQuality() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009015);

        subEventStreamEx.setParam(subEventStreamEx, DNS_FAIL_CNT,
                WifiUtils.getDnsFailCnt());

        // Traffic details and good/bad counters are added only after a 909009015 bundle has
        // arrived; the DNS failure count is always added.
        if (mNetQuality != null) {
            fillSystemTrafficState(subEventStreamEx);

            subEventStreamEx.setParam(subEventStreamEx, TX_GOOD, mNetQuality.getInt("txGood"))
                    .setParam(subEventStreamEx, TX_BAD, mNetQuality.getInt("txBad"))
                    .setParam(subEventStreamEx, RX_GOOD, mNetQuality.getInt("rxGood"));
        }

        return subEventStreamEx;
    }

    /**
     * Reads tx-rx-tcp-stat-0 and -1, each five integers separated by '|'. An entry of the wrong
     * length is skipped; a non-number aborts the remaining entries but keeps those already added.
     * Example: 10|2|9|40|8 becomes one SYSTEMTRAFFICSTATE element.
     */
    private void fillSystemTrafficState(IMonitorEx.EventStreamEx eventStreamEx) {
        if (mNetQuality == null) {
            return;
        }

        try {
            for (int i = 0; i < 2; i++) {
                String circle = mNetQuality.getString("tx-rx-tcp-stat-" + i);
                if (TextUtils.isEmpty(circle)) {
                    NcLog.I(TAG, "system circle is null");
                    continue;
                }
                String[] circleArray = circle.split("\\|");
                if (circleArray.length != 5) {
                    NcLog.I(TAG, "circleArray length is " + circleArray.length);
                    continue;
                }
                IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                        909009014);
                subEventStreamEx.setParam(subEventStreamEx, SENDT_PACKETS,
                        Integer.parseInt(circleArray[0]))
                        .setParam(subEventStreamEx, RESEND_PACKETS, Integer.parseInt(circleArray[1]))
                        .setParam(subEventStreamEx, RECV_PACKS, Integer.parseInt(circleArray[2]))
                        .setParam(subEventStreamEx, RTT_DURA, Integer.parseInt(circleArray[3]))
                        .setParam(subEventStreamEx, RTT_PACKETS, Integer.parseInt(circleArray[4]));
                eventStreamEx.fillArrayParam(eventStreamEx, SYSTEM_TRAFFIC_STATE,
                        subEventStreamEx);
                IMonitorEx.closeEventStream(subEventStreamEx);
            }
        } catch (NumberFormatException exception) {
            NcLog.E(TAG, "fillSystemTrafficState NumberFormatException");
        }
    }

    /**
     * Obtains the stream of access point connection status.
     *
     * @return the class stream of access point connection status
     */
    public IMonitorEx.EventStreamEx getApConnInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009016);
        // Private DNS counts as on when the stat store saw TLS or the settings are in hostname
        // mode.
        int privDns = (mHwWifiStatStore.getUseTls() || mWifiCommInfo.isHostNameMode()) ? 1 : 0;

        subEventStreamEx.setParam(subEventStreamEx, IS_MATCH_GATE,
                isIpMatchGateway() ? 1 : 0)
                .setParam(subEventStreamEx, IP_LEASETIME, mIpLeaseTime)
                .fillArrayParam(subEventStreamEx, DNS, mDns)
                .setParam(subEventStreamEx, IS_PORTAL, mIsPortal)
                .setParam(subEventStreamEx, IS_PRIVDNS, privDns);

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getApSsidInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009019);

        subEventStreamEx.setParam(subEventStreamEx, IS_PRO_ON,
                mWifiCommInfo.getWifiProState()).setParam(subEventStreamEx,
                WIFI_PRO_SWITCH_CNT, mHwWifiStatStore.getWifiSettingsChangeTime(
                WifiUtils.WifiSettings.WIFI_PRO)).setParam(subEventStreamEx,
                IS_SCAN_ALWAYS, mWifiCommInfo.getWifiAlwaysScanState())
                .setParam(subEventStreamEx, SCAN_ALWAYS_SWITCH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(
                                WifiUtils.WifiSettings.WIFI_SCAN_ALWAYS_ENABLED))
                .setParam(subEventStreamEx, IS_NOTIFATION_ON,
                        mWifiCommInfo.getWifiNetworkNotificationState())
                .setParam(subEventStreamEx, NOTIFATION_SWTICH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(WifiUtils.WifiSettings
                                .WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON))
                .setParam(subEventStreamEx, WIFI_SLEEP_POLICY,
                        mWifiCommInfo.getWifiSleepPolicyState())
                .setParam(subEventStreamEx, WIFI_TO_PDP, mWifiCommInfo.getWifiToPdpState())
                .setParam(subEventStreamEx, WIFI_TO_PDP_SWTICH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_TO_PDP));

        return subEventStreamEx;
    }

    public IMonitorEx.EventStreamEx getChannelBusyInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009030);
        WifiInfo info = mWifiManager.getConnectionInfo();

        try {
            int chload = 0;
            int noise = 0;
            int snr = 0;

            if (info != null) {
                // these getters are not public API, so they are looked up by reflection
                Class<?> clazz = Class.forName("android.net.wifi.WifiInfo");
                Method getNoise = clazz.getDeclaredMethod("getNoise");
                Method getSnr = clazz.getDeclaredMethod("getSnr");
                Method getChload = clazz.getDeclaredMethod("getChload");
                noise = (int) getNoise.invoke(info);
                snr = (int) getSnr.invoke(info);
                chload = (int) getChload.invoke(info);
                // The three values are set together only after all reflective calls succeed. Any
                // failure is logged and the stream is returned without them.
                subEventStreamEx.setParam(subEventStreamEx, NOISE, noise)
                        .setParam(subEventStreamEx, SNR, snr)
                        .setParam(subEventStreamEx, CHLOAD, chload);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, " IllegalArgumentException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, " InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, " NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, " IllegalAccessException");
        } catch (SecurityException e) {
            Log.e(TAG, " SecurityException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, " ClassNotFoundException");
        }

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getWitasBasicInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009059);
        // The wall-clock milliseconds since the stored Witas timestamp, narrowed to int.
        int mtimeDif = (int) (System.currentTimeMillis() - mWitasTimestamp);
        subEventStreamEx.setParam(subEventStreamEx, "STAT", mWitasState)
                .setParam(subEventStreamEx, "SANT", mWitasCurAntIndex)
                .setParam(subEventStreamEx, "MTIME", mtimeDif)
                .setParam(subEventStreamEx, "MSANT", mWitasSrcAntIndex)
                .setParam(subEventStreamEx, "MSRSSI", mWitasSrcAntRssi)
                .setParam(subEventStreamEx, "MTRSSI", mWitasDstAntRssi);
        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getTcpWindowInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009075);
        subEventStreamEx.setParam(subEventStreamEx, SOCK_DURA, mSockDura)
                .setParam(subEventStreamEx, CUR_WIN, mCurWin)
                .setParam(subEventStreamEx, WIN_CNT, mWinCnt)
                .setParam(subEventStreamEx, FREE_SPACE, mFreeSpace)
                .setParam(subEventStreamEx, MIME_TYPE, mMimeType)
                .setParam(subEventStreamEx, TCP_SRTT, mTcpSrtt);
        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getAppRunInfo(Bundle b) {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009174);
        subEventStreamEx.setParam(subEventStreamEx, APPNAME,
                b.getString("appName"))
                .setParam(subEventStreamEx, NOISE, b.getInt("noise"))
                .setParam(subEventStreamEx, CAUSE, b.getInt("cause"))
                .setParam(subEventStreamEx, CHLOAD, b.getInt("chload"))
                .setParam(subEventStreamEx, DURATION,
                        b.getInt("duration"))
                .setParam(subEventStreamEx, LINKSPEED,
                        b.getInt("linkSpeed"))
                .setParam(subEventStreamEx, LOSSRATE,
                        b.getInt("lossRate"))
                .setParam(subEventStreamEx, RSSI, b.getInt("rssi"))
                .setParam(subEventStreamEx, SCENE, b.getInt("scene"))
                .setParam(subEventStreamEx, ULDELAY, b.getInt("uldelay"));
        return subEventStreamEx;
    }

    /**
     * Reached after the rate limit, and also directly from framework event 1102 and the period
     * timer, which bypass it. For 909002025 the slow-access notice is skipped for
     * PERIOD_STATISTIC, and the upload is skipped for GAME_LAG_ reasons. domain must not be null
     * for that id.
     */
    private void handleUploadDftEvent(int eventID, String domain) {
        Log.d(TAG, "IMonitor upload event " + eventID);
        switch (eventID) {
            case 909002022:
                uploadAbDisconnect(domain);
                break;
            case 909002023:
                uploadConnectFail(domain);
                break;
            case 909002024:
                mHwWifiStatStore.notifyAccessInternetFail(domain);
                uploadAccInetFail(domain);
                break;
            case 909002025:
                if (!"PERIOD_STATISTIC".equals(domain)) {
                    WifiDftHandler.getInstance().notifyInternetAccessSlow(domain);
                }

                if (!domain.startsWith("GAME_LAG_")) {
                    uploadAccWebSlow(domain);
                }
                break;
            default:
                Log.d(TAG, "IMonitor unknown event:" + eventID);
        }
    }

    private void uploadOpenCloseFailEvent(boolean isOpen, String errorType) {
        // The failure is written to the stat store before the event is built, so the counters are
        // updated even if building the event fails.
        mHwWifiStatStore.updateWifiState(isOpen, false);

        IMonitorEx.EventStreamEx openCloseEvent = IMonitorEx.openEventStream(
                909002021);
        openCloseEvent.setParam(openCloseEvent, (isOpen ? "OPENFAIL" : "CLOSEFAIL"), errorType);

        IMonitorEx.EventStreamEx btStream = getClassEventStream(
                909009008);
        IMonitorEx.EventStreamEx settingsStream = getClassEventStream(
                909009009);
        IMonitorEx.EventStreamEx handsetStream = getClassEventStream(
                909009013);
        openCloseEvent.setParam(openCloseEvent, IS_AP_OPEN,
                        WifiManagerEx.isWifiApEnabled(mWifiManager))
                .setParam(openCloseEvent, "BT_STATE", btStream)
                .setParam(openCloseEvent, "WIFI_SETTING_STATE", settingsStream)
                .setParam(openCloseEvent, "HANDSET_STATE", handsetStream);
        IMonitorEx.sendEvent(openCloseEvent);
        IMonitorEx.closeEventStream(btStream);
        IMonitorEx.closeEventStream(settingsStream);
        IMonitorEx.closeEventStream(handsetStream);
        IMonitorEx.closeEventStream(openCloseEvent);
        Log.d(TAG, "IMonitor send openCloseFailed");
    }

    private void uploadAbDisconnect(String domain) {
        // Skipped only if mArpDetect is null; it is assigned at construction and never set to
        // null.
        if (mArpDetect == null) {
            return;
        }
        IMonitorEx.EventStreamEx abDisconnEvent = IMonitorEx.openEventStream(
                909002022);
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        // fill110xChipInfo asks the chip for a fresh report, reads the cached chip records and
        // then cleans them, so each upload carries its own chip snapshot.
        fill110xChipInfo(abDisconnEvent, 909002022, WifiDftConst.VapType.STA);
        fillTwtStream(abDisconnEvent);
        fillChipRssiInfo(abDisconnEvent);
        IMonitorEx.EventStreamEx witasEvent = getClassEventStream(
                909009059);
        IMonitorEx.EventStreamEx fastsleepEvent = getFastSleepClassEventStream(domain);
        IMonitorEx.EventStreamEx rxListenEvent = getRxListenClassEventStream();
        abDisconnEvent.setParam(abDisconnEvent, ABNO_DISCONN_ECODE, domain)
                .setParam(abDisconnEvent, SUB_ERRO_CODE, mConnectType)
                .setParam(abDisconnEvent, PUBLIC_ESS_CNT, mPublicEssCnt)
                .setParam(abDisconnEvent, APVENDORINFO, mApVendorInfo)
                .setParam(abDisconnEvent, IS_ANT_SW_CAUSE_BREAK, 0)
                .setParam(abDisconnEvent, LTE_RSSI, cellInfo.cellRssi)
                .setParam(abDisconnEvent, CONN_DURA,
                (int) (SystemClock.elapsedRealtime() - mConnTimeStamp))
                .setParam(abDisconnEvent, IS_LOCALLY, mIsLocallyGenerated)
                .setParam(abDisconnEvent, FASTSLEEPINFO, fastsleepEvent)
                .setParam(abDisconnEvent, RXLISTENINFO, rxListenEvent)
                .setParam(abDisconnEvent, LTEEARFCN, cellInfo.cellArfcn)
                .setParam(abDisconnEvent, ANTSTATE, getCurrentMssState())
                .setParam(abDisconnEvent, LASTDOZEINTERVAL,
                (float) getLastTimeInterval("Doze"))
                .setParam(abDisconnEvent, TASINFO, witasEvent)
                .setParam(abDisconnEvent, WIFIDC_STATE, mWifiDcState)
                .setParam(abDisconnEvent, ARP_FAIL_CNT, mArpDetect.getInt("ARPFAILCNT"))
                .setParam(abDisconnEvent, ARP_GATE_RTT, mArpDetect.getInt("RTTARP"))
                .setParam(abDisconnEvent, IS_NET_OK, mHwWifiStatStore.hasInternet())
                .setParam(abDisconnEvent, ROUTER_HASH, mRouterHash);
        fillIpv6ConnInfo(abDisconnEvent);
        fillRssiGroup(abDisconnEvent);
        fillCommonClass(abDisconnEvent);
        fillSpecialEventStream(abDisconnEvent);
        fillWifi6Stream(abDisconnEvent);
        fillWifiRoamFailInfo(abDisconnEvent);
        IMonitorEx.sendEvent(abDisconnEvent);

        IMonitorEx.closeEventStream(fastsleepEvent);
        IMonitorEx.closeEventStream(rxListenEvent);
        IMonitorEx.closeEventStream(abDisconnEvent);
        IMonitorEx.closeEventStream(witasEvent);
        Log.d(TAG, "IMonitor send abDisconn");
    }

    private void fillWifiRoamFailInfo(IMonitorEx.EventStreamEx eventStream) {
        if (mWifiRoamFailInfo != null) {
            mWifiRoamFailInfo.setParam(eventStream);
        }
    }

    private IMonitorEx.EventStreamEx getApRoamInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009005);

        SubApRoaming roamInfo = getApRoaming(mApSsid, mCurrentApBssid);
        subEventStreamEx.setParam(subEventStreamEx, FIRST_RSSI, roamInfo.firstRssi)
                .setParam(subEventStreamEx, FIRST_CHANNEL, roamInfo.firstChannel)
                .setParam(subEventStreamEx, SECOND_RSSI, roamInfo.secondRssi)
                .setParam(subEventStreamEx, SECOND_CHANNEL, roamInfo.secondChannel);
        return subEventStreamEx;
    }

    private void fillChipRssiInfo(EventStreamEx eventStream) {
        HmacDisconnectInfo disconnectInfo = this.mPlatformDisconnectInfo;
        if(disconnectInfo != null) {
            disconnectInfo.setParam(eventStream);
        }

    }

    /**
     * mIsConnectEvent stays raised while the event is built, so getWifiApInfo, called through
     * fillCommonClass, reports the saved SSID. fillConnFailSubEvent reads the buffered list before
     * it is cleared after sending. The coexistence scenario is also reset for the next attempt.
     */
    private void uploadConnectFail(String reason) {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909002023);
        this.fill110xChipInfo(eventStream, 909002023, VapType.STA);
        this.fillConnFailChipInfo(eventStream);
        this.mIsConnectEvent = true;
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        eventStream.setParam(eventStream, "CONNTYPE", this.getConnType(reason)).setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt)
                .setParam(eventStream, "APVENDORINFO", this.mApVendorInfo).setParam(eventStream, "PROXYSETTING", 0)
                .setParam(eventStream, "TRIGREASON", String.valueOf(this.mTriggerReportType))
                .setParam(eventStream, "LTERSSI", cellInfo.cellRssi)
                .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                .setParam(eventStream, "ANTSTATE", this.getCurrentMssState())
                .setParam(eventStream, "ROUTERHASH", this.mRouterHash)
                .setParam(eventStream, "MERGESOFTAPCOEXSCENARIO", this.mMergeSoftapCoexScenario);
        this.fillIpv6ConnInfo(eventStream);
        this.fillConnFailSubEvent(eventStream);
        this.fillRssiGroup(eventStream);
        this.fillCommonClass(eventStream);

        this.fillSpecialEventStream(eventStream);
        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
        clearAccessNetworkEventInfoList();
        mIsConnectEvent = false;
        mMergeSoftapCoexScenario = 0;
        Log.d("HwWifiCHRStateManager", "IMonitor send connFail");
    }

    private void fillIpv6ConnInfo(EventStreamEx eventStream) {
        // Added only after a router advertisement was seen (V6ROUTER is 1). Every E909009124 key
        // is copied, and missing ones read as 0.
        if(this.mV6Addr != null && this.mV6Addr.getInt(WifiDftConst.E909009124.V6ROUTER.name()) == 1) {
            EventStreamEx v6Stream = IMonitorEx.openEventStream(909009124);
            int count = (WifiDftConst.E909009124.values()).length;

            for(int index = 0; index < count; ++index) {
                WifiDftConst.E909009124 param = (WifiDftConst.E909009124.values())[index];
                v6Stream.setParam(v6Stream, param.name(), this.mV6Addr.getInt(param.name()));
            }

            eventStream.setParam(eventStream, "V6CONN", v6Stream);
            IMonitorEx.closeEventStream(v6Stream);
        }
    }

    private void fillConnFailSubEvent(EventStreamEx eventStream) {
        // A copy taken so the reverse and walk cannot disturb the buffered list.
        ArrayList events = new ArrayList(this.mAccessNetworkEventInfoList);
        // Newest events first, at most five of each kind.
        Collections.reverse(events);
        int authCount = 0;
        int assocCount = 0;
        int dhcpCount = 0;
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            AccessNetworkFailEvent event = (AccessNetworkFailEvent)iterator.next();
            EventStreamEx subEvent;
            // Each failure becomes an element of AUTH_CHR_EVENT, ASSOC_CHR_EVENT or DHCP_CHR_EVENT
            // according to its id. Example: seven buffered DHCP failures upload only the latest
            // five.
            if(event.getEventId() == 909009003 && authCount < 5) {
                subEvent = IMonitorEx.openEventStream(909009003);
                subEvent.setParam(subEvent, "TIMESTAMP", event.getDate())
                        .setParam(subEvent, "SUBERRCODE", event.getSubErrorCode())
                        .setParam(subEvent, "ERRORSTAGE", event.getHandshakeErrStage())
                        .setParam(subEvent,
                                "SUBERRREASON", event.getHandshakeSubErrReason()).setParam(subEvent, "FREQUENCY", event.getApChannel())
                        .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
                ++authCount;
                eventStream.fillArrayParam(eventStream, "AUTH_CHR_EVENT", subEvent);
                IMonitorEx.closeEventStream(subEvent);
            }

            if(event.getEventId() == 909009004 && assocCount < 5) {
                subEvent = IMonitorEx.openEventStream(909009004);
                subEvent.setParam(subEvent, "TIMESTAMP", event.getDate()).setParam(subEvent, "SUBERRCODE", event.getSubErrorCode())
                        .setParam(subEvent, "FREQUENCY", event.getApChannel())
                        .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
                ++assocCount;
                eventStream.fillArrayParam(eventStream, "ASSOC_CHR_EVENT", subEvent);
                IMonitorEx.closeEventStream(subEvent);
            }

            if(event.getEventId() != 909009002 || dhcpCount >= 5) {
                continue;
            }

            subEvent = IMonitorEx.openEventStream(909009002);
            subEvent.setParam(subEvent, "TIMESTAMP", event.getDate()).setParam(subEvent, "DHCPFAIL", event.getDhcpFailed())
                    .setParam(subEvent, "FREQUENCY", event.getApChannel())
                    .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
            ++dhcpCount;
            eventStream.fillArrayParam(eventStream, "DHCP_CHR_EVENT", subEvent);
            IMonitorEx.closeEventStream(subEvent);
        }

    }

    private void fillRssiGroup(EventStreamEx eventStream) {
        int count = 0;
        Iterator iterator = this.mRssiGroup.getRssiGroupChr().iterator();

        while(iterator.hasNext()) {
            RssiGroup group = (RssiGroup)iterator.next();
            // Only the first four groups are reported. Later groups are iterated but skipped.
            if(count < 4) {
                EventStreamEx groupStream = IMonitorEx.openEventStream(909009010);
                groupStream.setParam(groupStream, "RSSIGRPINDEX", group.getRssiIndex())
                        .setParam(groupStream, "SAMEFREQAPS", group.getSameFrequency())
                        .setParam(groupStream, "ADJACENTFREQAPS", group.getAdjacentFrequency());
                ++count;
                eventStream.fillArrayParam(eventStream, "RSSI_GROUP_SUMMARY", groupStream);
                IMonitorEx.closeEventStream(groupStream);
            }
        }
    }

    /**
     * Maps the framework's connect type string to 1–6. An unrecognised type gives 0 and a warning.
     */
    private int getConnType(String reason) {
        short connType;
        if("FIRST_CONNECT".equals(this.mConnectType)) {
            connType = 1;
        } else if("SELECT_CONNECT".equals(this.mConnectType)) {
            connType = 2;
        } else if("AUTO_CONNECT".equals(this.mConnectType)) {
            connType = 3;
        } else if("WIFIPRO_CONNECT".equals(this.mConnectType)) {
            connType = 4;
        } else if("ROAM_CONNECT".equals(this.mConnectType)) {
            connType = 5;
        } else if("REASSOC".equals(this.mConnectType)) {
            connType = 6;
        } else {
            connType = 0;
            Log.w("HwWifiCHRStateManager", "Unknown connect type");
        }

        return connType;
    }

    private void uploadAccInetFail(String reason) {
        // Requires an active Wi-Fi connection; otherwise the report is dropped without uploading,
        // after the limiter has already counted it.
        if(this.mArpDetect != null && this.mIsWifiConnected) {
            EventStreamEx eventStream = IMonitorEx.openEventStream(909002024);
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            eventStream.setParam(eventStream, "ACCINETFAIL", reason).setParam(eventStream, "SUBERRCODE", this.mConnectType)
                    .setParam(eventStream, "NETCHANGEINTERVAL", 0).setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt)
                    .setParam(eventStream, "APVENDORINFO", this.mApVendorInfo).setParam(eventStream, "GWIPCNT", this.mMultiGwCount)
                    .setParam(eventStream, "TRAFFICSUSPEND", 0).setParam(eventStream, "PORTALSTATE", this.mPortalStatus)
                    .setParam(eventStream, "LTERSSI", cellInfo.cellRssi).setParam(eventStream, "RTTARP",
                            this.mArpDetect.getInt("RTTARP"))
                    .setParam(eventStream, "ARPFAILCNT", this.mArpDetect.getInt("ARPFAILCNT"))
                    .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                    .setParam(eventStream, "WIFIGATEEMPTY", "".equals(this.mGatewayIp) ? 1 : 0)
                    .setParam(eventStream, "ANTSTATE", this.getCurrentMssState());
            EventStreamEx fastSleepStream = this.getFastSleepClassEventStream(reason);
            EventStreamEx rxListenStream = this.getRxListenClassEventStream();
            eventStream.setParam(eventStream, "LASTDOZEINTERVAL", (float) getLastTimeInterval("Doze"))
                    .setParam(eventStream, "RXLISTENINFO", rxListenStream)
                    .setParam(eventStream, "FASTSLEEPINFO", fastSleepStream)
                    .setParam(eventStream, "ROUTERHASH", this.mRouterHash);
            IMonitorEx.closeEventStream(fastSleepStream);
            IMonitorEx.closeEventStream(rxListenStream);
            fillIpv6ConnInfo(eventStream);
            fillDnsFailCnt(eventStream);
            fillCommonClass(eventStream);
            fillSpecialEventStream(eventStream);
            fill110xChipInfo(eventStream, 909002024, VapType.STA);
            fillWifi6Stream(eventStream);
            fillTwtStream(eventStream);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    private void handleAppSlowly(Bundle bundle) {
        // At most one report per six minutes (360000 ms). The timestamp is updated even when
        // uploadAccWebSlow sends nothing because Wi-Fi is not connected.
        if (bundle != null && !this.isAppSlowReportLimited()) {
            this.uploadAccWebSlow(bundle.getString("subErrCode"), (EventStreamEx eventStream) -> {
                EventStreamEx appRunInfo = this.getAppRunInfo(bundle);
                eventStream.setParam(eventStream, "APP_SLOWLY_EVENT", appRunInfo);
                IMonitorEx.closeEventStream(appRunInfo);
                if (mArpDetect != null) {
                    eventStream.setParam(eventStream, "ARPFAILCNT", mArpDetect.getInt("ARPFAILCNT"));
                }

                // RTTARP comes from the app bundle, not from mArpDetect as in the default web-slow
                // filler.
                eventStream.setParam(eventStream, "RTTARP", bundle.getInt("arpRtt"));
            });
            this.mLastAppSlowReportTime = SystemClock.elapsedRealtime();
        } else {
            Log.d("HwWifiCHRStateManager", "app slow reported is limited");
        }

    }

    private boolean isAppSlowReportLimited() {
        long now = SystemClock.elapsedRealtime();
        return now - this.mLastAppSlowReportTime < 360000L;
    }

    private void handleRssiRangeDuraChange(Bundle bundle) {
        this.updateRssiRangeDura(bundle.getIntArray("rssiRangeDura"));
    }

    private void uploadAccWebSlow(String reason) {
        // The default filler adds the stored ARP round-trip time and failure count.
        this.uploadAccWebSlow(reason, (eventStream) -> {
            if (mArpDetect != null) {
                eventStream.setParam(eventStream, "RTTARP", mArpDetect.getInt("RTTARP"));
                eventStream.setParam(eventStream, "ARPFAILCNT", mArpDetect.getInt("ARPFAILCNT"));
            }
        });
    }

    /**
     * Builds and sends only while Wi-Fi is connected. extraFiller runs last, after all the shared
     * fills, just before the event is sent.
     */
    private void uploadAccWebSlow(String reason, Consumer<EventStreamEx> extraFiller) {
        if (this.mIsWifiConnected) {
            EventStreamEx eventStream = IMonitorEx.openEventStream(909002025);
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            eventStream.setParam(eventStream, "ACCWEBSLOW", reason).setParam(eventStream, "SUBERRCODE", this.mConnectType)
                    .setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt).setParam(eventStream, "APVENDORINFO", this.mApVendorInfo)
                    .setParam(eventStream, "GWIPCOUNT", this.mMultiGwCount).setParam(eventStream, "TRAFFICSUSPEND", 0)
                    .setParam(eventStream, "PORTALSTATE", this.mPortalStatus).setParam(eventStream, "REPEATERFREQ", this.mWifiRepeaterFreq)
                    .setParam(eventStream, "LTERSSI", cellInfo.cellRssi)
                    .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                    .setParam(eventStream, "ANTSTATE", this.getCurrentMssState())
                    .setParam(eventStream, "ROUTERHASH", this.mRouterHash)
                    .setParam(eventStream, "WIFIMLSTATE", this.mWifiMlState);
            EventStreamEx tcpWindowInfo = this.getTcpWindowInfo();
            EventStreamEx fastSleepStream = this.getFastSleepClassEventStream(reason);
            EventStreamEx rxListenStream = this.getRxListenClassEventStream();
            eventStream.setParam(eventStream, "FASTSLEEPINFO", fastSleepStream)
                    .setParam(eventStream, "RXLISTENINFO", rxListenStream)
                    .setParam(eventStream, "TCPWINDOWINFO", tcpWindowInfo);
            IMonitorEx.closeEventStream(rxListenStream);
            IMonitorEx.closeEventStream(fastSleepStream);
            IMonitorEx.closeEventStream(tcpWindowInfo);
            fillIpv6ConnInfo(eventStream);
            fillCommonClass(eventStream);
            fillSpecialEventStream(eventStream);
            fill110xChipInfo(eventStream, 909002025, VapType.STA);
            fillWifi6Stream(eventStream);
            fillTwtStream(eventStream);
            fillRepeaterValue(eventStream);
            fillBqeClass(eventStream, reason);
            WifiDftHandler.getInstance().fillAppQoeInfo(eventStream);
            extraFiller.accept(eventStream);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
            Log.d("HwWifiCHRStateManager", "IMonitor send webSlow");
        }
    }

    /**
     * Writes records newest first and stops at the first invalid one. Example: valid, valid,
     * invalid, valid writes two records.
     */
    public void fillConnFailChipInfo(EventStreamEx eventStream) {
        synchronized(sLock) {
            if(this.mConnectFailInfoList != null) {
                if(!this.mConnectFailInfoList.isEmpty()) {
                    int size = this.mConnectFailInfoList.size();

                    for(int index = 0; index < size; ++index) {
                        HmacConnectFail connectFail = (HmacConnectFail)this.mConnectFailInfoList.get(index);
                        if(!connectFail.isValid()) {
                            break;
                        }

                        connectFail.setParam(eventStream);
                    }

                    return;
                }
            }

        }
    }

    private void fillDnsFailCnt(EventStreamEx eventStream) {
        int[] dnsQueryCnt = this.mHwWifiStatStore.getDnsQueryCnt();

        // The array index is the failure reason, so every reason is sent, including those with a
        // count of 0.
        for (int reason = 0; reason < dnsQueryCnt.length; ++reason) {
            EventStreamEx dnsStream = IMonitorEx.openEventStream(909009028);
            dnsStream.setParam(dnsStream, "FAILREASON", reason).setParam(dnsStream, "FAILCNT", dnsQueryCnt[reason]);
            eventStream.fillArrayParam(eventStream, "DNSFAILCNT", dnsStream);
            IMonitorEx.closeEventStream(dnsStream);
        }
    }

    /**
     * Opens ten class streams, attaches them and closes them. The AP_ROAM stream also refreshes AP
     * security, bandwidth and RSSI groups through getApRoaming.
     */
    private void fillCommonClass(EventStreamEx eventStream) {
        EventStreamEx apRoam = this.getClassEventStream(909009005);
        EventStreamEx cellId = this.getClassEventStream(909009007);
        EventStreamEx btState = this.getClassEventStream(909009008);
        EventStreamEx wifiSettingState = this.getClassEventStream(909009009);
        EventStreamEx apInfo = this.getClassEventStream(909009001);
        EventStreamEx netCfg = this.getClassEventStream(909009011);
        EventStreamEx handsetState = this.getClassEventStream(909009013);
        EventStreamEx netQuality = this.getClassEventStream(909009015);
        EventStreamEx apConnInfo = this.getClassEventStream(909009016);
        EventStreamEx load = this.getClassEventStream(909009030);
        eventStream.setParam(eventStream, "AP_INFO", apInfo)
                .setParam(eventStream, "AP_CONN_INFO", apConnInfo)
                .setParam(eventStream, "WIFI_SETTING_STATE", wifiSettingState)
                .setParam(eventStream, "BT_STATE", btState)
                .setParam(eventStream, "CELLID", cellId)
                .setParam(eventStream, "NET_CFG", netCfg)
                .setParam(eventStream, "AP_ROAM", apRoam)
                .setParam(eventStream, "NET_QUALITY", netQuality)
                .setParam(eventStream, "HANDSET_STATE", handsetState)
                .setParam(eventStream, "LOAD", load);
        IMonitorEx.closeEventStream(apRoam);
        IMonitorEx.closeEventStream(cellId);
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(wifiSettingState);
        IMonitorEx.closeEventStream(apInfo);
        IMonitorEx.closeEventStream(netCfg);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(netQuality);
        IMonitorEx.closeEventStream(apConnInfo);
        IMonitorEx.closeEventStream(load);
        DmacChrInfo dmacInfo = WifiDftHandler.getInstance().getDmacInfoCHR(VapType.STA);
        if(dmacInfo != null) {
            EventStreamEx nrInfo = dmacInfo.getNrInfo();
            eventStream.setParam(eventStream, "NRINFO", nrInfo);
            IMonitorEx.closeEventStream(nrInfo);
        }

    }

    public void fill110xChipInfo(EventStreamEx eventStream, int eventId, VapType vapType) {
        // Runs only when the chip CHR is supported. It triggers a chip report for this event id,
        // attaches whichever of the four chip records exist, and then cleans them so the next
        // event does not reuse them.
        if(this.wifiDftHandler != null && NcDftCommInfo.isSupportHisiChipChr()) {
            boolean isSuccess = this.wifiDftHandler.triggerChipEventReport(eventId);
            Log.d("HwWifiCHRStateManager", "isSuccess = " + isSuccess);
            DmacChrInfo dmacInfo = this.wifiDftHandler.getDmacInfoCHR(vapType);
            HmacChrInfo hmacInfo = this.wifiDftHandler.getHmacInfoCHR(vapType);
            DmacNewArcInfo dmacNewArcInfo = this.wifiDftHandler.getDmacNewArcInfoCHR();
            HmacNewArcInfo hmacNewArcInfo = this.wifiDftHandler.getHmacNewArcInfoCHR();
            EventStreamEx chipStream = IMonitorEx.openEventStream(909009521);
            if(dmacInfo != null) {
                dmacInfo.setParam(chipStream);
            }

            if(hmacInfo != null) {
                hmacInfo.setParam(chipStream);
            }

            if(dmacNewArcInfo != null) {
                dmacNewArcInfo.setParam(chipStream);
            }

            if(hmacNewArcInfo != null) {
                hmacNewArcInfo.setParam(chipStream);
            }

            eventStream.setParam(eventStream, "CHIP110XINFO", chipStream);
            IMonitorEx.closeEventStream(chipStream);
            this.wifiDftHandler.clean110xChipInfo();
        }
    }

    private void fillBqeClass(IMonitorEx.EventStreamEx eventStream, String exceptionName) {
        if ("APP_SPEED_SLOW".equals(exceptionName)) {
            IMonitorEx.EventStreamEx apkLowSpeedInfo = getAppSpeedInfo();
            if (apkLowSpeedInfo != null) {
                eventStream.setParam(eventStream, "APKLOWSPEEDINFO", apkLowSpeedInfo);
                IMonitorEx.closeEventStream(apkLowSpeedInfo);
            }
        }
    }

    private void fillRepeaterValue(IMonitorEx.EventStreamEx eventStream) {
        // 0, 1 and 2 map to CLOSED, OPENED and WORKING.
        int repeaterState = getRepeaterStatus();
        String state = new String();
        if (repeaterState == 0) {
            state = "CLOSED";
        } else if (repeaterState == 1) {
            state = "OPENED";
        } else if (repeaterState == 2) {
            state = "WORKING";
        }

        eventStream.setParam(eventStream, "REPEATERSTATE", state);
    }

    private void uploadApModelByPortal() {
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002029);
        if (eventStream != null) {
            IMonitorEx.EventStreamEx apSsidBssid = IMonitorEx.openEventStream(909009018);
            apSsidBssid
                    .setParam(apSsidBssid, "APSSID", mApSsid)
                    .setParam(apSsidBssid, "APBSSID", WifiUtils.getDftMacAddress(mCurrentApBssid))
                    .setParam(apSsidBssid, "APBSSIDHASH", WifiUtils.getEncryptMacAddress(mCurrentApBssid));
            eventStream
                    .setParam(eventStream, "APSSIDBSSID", apSsidBssid)
                    .setParam(eventStream, "APSTREAMINFO", mApStreamInfo)
                    .setParam(eventStream, "APVENDORINFO", mApVendorInfo)
                    .setParam(eventStream, "ISRECOGNIZED", mIsApRecognized)
                    .setParam(eventStream, "APMODEL", mRouterModel)
                    .setParam(eventStream, "PMF", mApPmfInfo)
                    .setParam(eventStream, "CAPS", mCapabilities);

            IMonitorEx.sendEvent(eventStream);

            IMonitorEx.closeEventStream(apSsidBssid);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    public void uploadWifiSuspendStatusChange() {
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002084);
        if (eventStream != null && mHwWifiStatStore != null) {
            int wifiSuspendStatus = mHwWifiStatStore.getWifiSuspendStatus();
            eventStream
                    .setParam(eventStream, "APK", mHwWifiStatStore.getWifiSuspendPackageName())
                    .setParam(eventStream, "ERRORTYPE", wifiSuspendStatus);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    /**
     * An IPv4 address ends the connect attempt. Non-commercial users upload the buffered failures
     * with reason 4, which the stat store does not count as a failed connect; commercial users
     * just discard them.
     */
    private void handleIpv4SuccessException() {
        if (!NcDftCommInfo.isCommercialUser()) {
            handleReportAccessNetworkEventInfoList(4);
        } else {
            clearAccessNetworkEventInfoList();
        }
    }

    private boolean isIpMatchGateway() {
        if (mWifiIpOrigin == null || mGatewayIpOrigin == null) {
            return false;
        }

        String[] ipAddr = mWifiIpOrigin.split("\\/");
        if (ipAddr.length != 2 || !ipAddr[1].matches("[0-9]+")) {
            return false;
        }

        long maskAddr = 0;
        try {
            maskAddr = (long) Math.scalb(1, 32) - (long) Math.scalb(1, 32 - Integer.parseInt(checkStr(ipAddr[1])));
        } catch (NumberFormatException e) {
            Log.e("HwWifiCHRStateManager", "isIpMatchGateway NumberFormatException");
        }

        if ((maskAddr & ipToNum(ipAddr[0])) == (maskAddr & ipToNum(mGatewayIpOrigin))) {
            return true;
        }

        return false;
    }

    private long ipToNum(String ip) {
        String[] stringArray = ip.split("\\.");
        long num = 0;

        for (int i = 0, shiftbit = 3; i < stringArray.length; i++) {
            if (!stringArray[i].matches("[0-9]+")) {
                stringArray[i] = checkStr(stringArray[i]);
            }

            try {
                num += (Long.parseLong(stringArray[i]) << (8 * shiftbit--));
            } catch (NumberFormatException e) {
                Log.e("HwWifiCHRStateManager", "IP Has Format NumberFormatException");
            }
        }
        return num;
    }

    /**
     * Keeps only the ASCII digits, in order. Example: 12a3 gives 123, and a string with no digits,
     * or null, gives "0".
     */
    private String checkStr(String str) {
        if (str == null) {
            return "0";
        }

        int length = str.length();
        char[] chars = new char[length];
        int index = 0;
        int i = 0;
        while (i < length) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                chars[index] = c;
                index++;
            }
            i++;
        }
        if (index == 0) {
            return "0";
        }
        return new String(chars, 0, index);
    }

    /**
     * Polls the p2p_supplicant service property up to five more times, 200 ms apart, so it blocks
     * the handler thread for about one second. If the service is still not stopped, a close
     * failure is reported.
     */
    private void handleSupplicantExceptions() {
        String supplicantStauts = SystemPropertiesEx.get("init.svc.p2p_supplicant", "running");
        int count = 0;
        while (!"stopped".equals(supplicantStauts) && count < 5) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.d("HwWifiCHRStateManager", "handleSupplicantExceptions InterruptedException ");
            }
            count++;
            supplicantStauts = SystemPropertiesEx.get("init.svc.p2p_supplicant", "running");
            Log.d("HwWifiCHRStateManager", "supplicantStauts = " + supplicantStauts + "count = " + count);
        }

        if (!"stopped".equals(supplicantStauts)) {
            uploadOpenCloseFailEvent(false, "CLOSE_SUPPLICANT_CONNECT_FAILED");
        }
    }

    private void updateWifiState(int state) {
        NcLog.I("HwWifiCHRStateManager", "updateWifiState state:" + state + ",mWifiTriggerState:" + mWifiTriggerState);
        // When a requested enable or disable completes, success is recorded and the pending
        // timeouts are cancelled, and 1019 too on enable. Disabling also flushes the buffered
        // connect failures with reason 3.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            if (mWifiTriggerState == 1) {
                mHwWifiStatStore.updateWifiState(true, true);
                mHandler.removeMessages(1007);
                mHandler.removeMessages(1006);
                mHandler.removeMessages(1019);
            }
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            if (mWifiTriggerState == 2) {
                mHwWifiStatStore.updateWifiState(false, true);
                mHandler.removeMessages(1007);
                mHandler.removeMessages(1006);
            }
            handleReportAccessNetworkEventInfoList(3);
        } else {
            NcLog.D("HwWifiCHRStateManager", "unhandle state:" + state);
        }
        // Written last so updateWifiTriggerState and getDisconnectReasonCode see the newest state.
        mLastWifiState = state;
    }

    private void setWifiRepeaterWorkingTime(long time) {
        // Accumulates across calls; nothing in this class resets it.
        mWifiRepeaterWorkingTime += time;
        Log.d("HwWifiCHRStateManager", "setWifiRepeaterWorkingTime mWifiRepeaterWorkingTime = " + mWifiRepeaterWorkingTime);
    }

    private void updateRepeaterOpenOrCloseError(int eventID, int stage, String exceptionName) {
        reportWifiExceptionEvent(eventID, exceptionName);
    }

    public long getWifiRepeaterWorkingTime() {
        return mWifiRepeaterWorkingTime;
    }

    public boolean isWifiRepeaterStarted() {
        return (1 == Settings.Global.getInt(mContext.getContentResolver(),
                "wifi_repeater_on", 0))
                || (6 == Settings.Global.getInt(mContext.getContentResolver(),
                "wifi_repeater_on", 0));
    }

    /**
     * The open flag overrides the setting: 2 when open, otherwise 1 if the setting says started,
     * else 0.
     */
    private int getRepeaterStatus() {
        int status;

        status = (isWifiRepeaterStarted()) ? 1 : 0;
        status = (!mIsRepeaterOpen) ? status : 2;
        return status;
    }

    /**
     * Posts message 1001 with the event id in arg1, which handleWifiFrameworkEvent dispatches on.
     * A null bundle is ignored.
     */
    public void notifyWifiDftEvent(int eventId, Bundle data) {
        if (data == null) {
            return;
        }

        Message m = Message.obtain();
        m.setData(data);
        m.what = 1001;
        m.arg1 = eventId;
        mHandler.sendMessage(m);
    }

    private void handleConnectivityAction() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            int type = 0;
            if (networkInfoWifi != null && networkInfoWifi.isConnected()) {
                type = 1;
            } else if (networkInfoMobile != null && networkInfoMobile.isConnected()) {
                type = 2;
            }

            connectedType = type;

            if (mHwWifiStatStore != null) {
                mHwWifiStatStore.updateCurrentConnectType(connectedType);
            }
            // Resetting to true means WifiPro's next report of internet access is not taken as a
            // change back from no internet.
            mWifiInternetAccessible = true;
        }

    }

    private void handleShutdownAction(Intent intent) {
        boolean userspaceOnly = intent.getBooleanExtra("android.intent.extra.SHUTDOWN_USERSPACE_ONLY", false);
        // Only a userspace-only shutdown dumps the statistics record.
        if (!userspaceOnly) {
            return;
        }

        if (mHwWifiStatStore != null) {
            NcLog.I("HwWifiCHRStateManager", "shutdown dumpStatRecord");
            mHwWifiStatStore.dumpStatRecord();
        }
    }

    private void handleRssiChangeAction(Intent intent) {
        int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127);
        updateRssi(newRssi);
    }

    /**
     * Reads three fields of the configuration that are not public API, using reflection. Non-EAP
     * networks return before the stat store update. A failed lookup leaves the values the caller
     * reset (empty, 0, 0), and those are still sent.
     */
    private void handleEapINfoUpdate(WifiInfo wifiInfo) {
        int networkId = -1;
        if (wifiInfo == null) {
            Log.e("HwWifiCHRStateManager", "wifiInfo is null");
            return;
        }
        networkId = wifiInfo.getNetworkId();
        WifiConfiguration config = getCurrentConfig(networkId);
        if (config == null) {
            Log.e("HwWifiCHRStateManager", "config is null， nid: " + networkId);
            return;
        }

        // check Enterprise type
        if (config.enterpriseConfig == null
                || config.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.NONE) {
            Log.i("HwWifiCHRStateManager", "handleEapINfoUpdate current network is not eap, nid: " + networkId);
            return;
        }

        try {
            // Check whether the AP supports insecure algorithms
            mIsEapInsecure = ((Boolean)WifiConfiguration.class.getDeclaredField("isInsecureEapNet").get(config))
                    ? 1 : 0;
            // Get AP cert signature information
            mEapSigAlg = (String) WifiConfiguration.class.getDeclaredField("eapSigAlg").get(config);
            // Get AP cert signature length
            mEapSigLength = (int) WifiConfiguration.class.getDeclaredField("eapSigLength").get(config);
            Log.i("HwWifiCHRStateManager", "handleEapINfoUpdate, mIsEapInsecure:" + mIsEapInsecure
                    + ", mEapSigAlg:" + mEapSigAlg + ", mEapSigLength:" + mEapSigLength);
        } catch (NoSuchFieldException e) {
            Log.e("HwWifiCHRStateManager", " NoSuchFieldExceptione");
        } catch (IllegalArgumentException e) {
            Log.e("HwWifiCHRStateManager", " IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e("HwWifiCHRStateManager", " IllegalAccessException");
        } catch (SecurityException e) {
            Log.e("HwWifiCHRStateManager", " SecurityException");
        }

        if (mHwWifiStatStore != null) {
            mHwWifiStatStore.setApEapInfo(mEapSigAlg, mEapSigLength, mIsEapInsecure);
        }
    }

    private void handleNetworkStateAction(Intent intent) {
        NetworkInfo net = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (net == null) {
            return;
        }

        // The certificate values are reset before each lookup, so a non-EAP network reports no
        // certificate.
        if (net.isConnected()) {
            mRouterHash = "";

            // When the network is connected, reset and update the cert information
            mEapSigAlg = "";
            mEapSigLength = 0;
            mIsEapInsecure = 0;
            handleEapINfoUpdate(mWifiManager.getConnectionInfo());
        }
        mHwWifiStatStore.setUseTls(false);
        // Runs only for the first connected broadcast of a session. It schedules the first period
        // statistic 15 minutes out, captures lease, DNS, gateway and address from DHCP, and ends
        // connect-failure buffering.
        if (net.isConnected() && !disconnectedStateSynchronizer.isNetworkConnected) {
            mPeriodDura = 900000;
            mHandler.removeMessages(1008);
            mHandler.sendEmptyMessageDelayed(1008, mPeriodDura);

            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                mIpLeaseTime = dhcpInfo.leaseDuration;
                if (dhcpInfo.dns1 != 0) {
                    mDns = WifiUtils.intToInetAddress(dhcpInfo.dns1);
                }
                if (dhcpInfo.dns2 != 0) {
                    mDns = mDns + ";" + WifiUtils.intToInetAddress(dhcpInfo.dns2);
                }
                if (dhcpInfo.gateway != 0) {
                    mGatewayIpOrigin = WifiUtils.intToInetAddress(dhcpInfo.gateway);
                }
                // Example: netmask 0x00FFFFFF has 24 set bits and gives a suffix of /24. A zero
                // netmask gives no suffix, which isIpMatchGateway treats as no match.
                if (dhcpInfo.ipAddress != 0) {
                    // Stored as "address/prefix" so the gateway check can apply the subnet mask.
                    mWifiIpOrigin = WifiUtils.intToInetAddress(dhcpInfo.ipAddress)
                            + (dhcpInfo.netmask != 0 ? "/" + Integer.bitCount(dhcpInfo.netmask) : "");
                }
            }
            handleIpv4SuccessException();
        }
        mHwWifiStatStore.handleUpdateConnectState(net.isConnected());
        // The synchronizer is told before isNetworkConnected is cleared. The period and IPv6
        // timers stop, and the RA check is armed again for the next connection.
        if (net.getState() == NetworkInfo.State.DISCONNECTED) {
            disconnectedStateSynchronizer.notifyNetworkStateDisconnected();
            mHandler.removeMessages(1008);
            mHandler.removeMessages(1004);
            isNeedHandleIpv6 = true;
        }
        disconnectedStateSynchronizer.isNetworkConnected = net.isConnected();
    }

    /**
     * Only the first CONNECTED after a DISCONNECTED starts a model lookup thread and recomputes
     * the mobile-AP score; mIsWifiConnected prevents repeats within one connection.
     * handleBroadcastReceiver calls this before handleNetworkStateAction.
     */
    private void handleRouteModelRecognition(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            final Parcelable stateInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (stateInfo instanceof NetworkInfo) {
                NetworkInfo netState = (NetworkInfo) stateInfo;
                NetworkInfo.DetailedState state = netState.getDetailedState();
                switch (state) {
                    case CONNECTED:
                        if (!mIsWifiConnected) {
                            mIsWifiConnected = true;
                            new Thread(new HwRouterModelRecognition()).start();

                            if (mHwWifiStatStore != null) {
                                mMobileAp = isMobileAp();
                                mHwWifiStatStore.updateMobileApStat(mMobileAp);
                            }
                        }
                        break;
                    case DISCONNECTED:
                        mIsWifiConnected = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleSupplicantStateEvent(Bundle data) {
        if (data == null) {
            return;
        }

        handleSupplicantStateChange(data.getString("supplicantState"),
                WifiUtils.removeDoubleQuotes(data.getString("ssid")),
                data.getInt("frequency"));
    }

    /**
     * On ASSOCIATING or COMPLETED with a usable SSID key, the current AP snapshot and bandwidth
     * are refreshed and the RA data of the previous connection is dropped. On DISCONNECTED, ARP
     * results are dropped unless WifiPro evaluates, and the coexistence scenario resets only if
     * the previous state was a connecting one.
     */
    private void handleSupplicantStateChange(String wpasState, String ssid, int frequency) {
        // Wpa start connectting event
        if (SupplicantState.ASSOCIATING.name().equals(wpasState)
                || SupplicantState.COMPLETED.name().equals(wpasState)) {
            if (SupplicantState.COMPLETED.name().equals(wpasState)) {
                mHwWifiStatStore.updateRoamingSuccessResult();
                disconnectedStateSynchronizer.isSupplicantConnected = true;
            }
            String currentSsid = WifiUtils.getSsidStatKey(ssid, frequency);
            if (!TextUtils.isEmpty(currentSsid)) {
                mApSsid = currentSsid;
                mApChannel = (short) frequency;

                if (mHwWifiStatStore != null) {
                    mHwWifiStatStore.updateSsidStat(currentSsid);
                }
                updateConnectingApInfo(currentSsid, frequency);

                // refresh AP info from the scan results
                updateInfoFromScanResult(mCurrentApBssid);
            }

            if (mV6Addr != null) {
                mV6Addr.clear();
            }
        }

        // Wpa exit connectting state
        if (SupplicantState.DISCONNECTED.name().equals(wpasState)) {
            if (!isWifiProEvaluating()) {
                if (mArpDetect != null) {
                    mArpDetect.clear();
                }
            }
            // Compared with the previous state, which is overwritten at the end of this method.
            if (WPAS_STATUS_IN_CONNECTING.contains(mCurrentWpasState)) {
                mMergeSoftapCoexScenario = 0;
            }
        }
        if (SupplicantState.ASSOCIATING.name().equals(wpasState)) {
            mHwWifiStatStore.updateMergeSoftapCoexScenarioCnt(mMergeSoftapCoexScenario);
        }

        // Report the wpas state to the stat store
        if (mHwWifiStatStore != null) {
            mHwWifiStatStore.handleSupplicantStateChange(wpasState, isWifiProEvaluating());
        }
        mCurrentWpasState = wpasState;
    }

    private void handleAirplaneModeAction(Intent intent) {
        boolean isAirPlaneMode = intent.getBooleanExtra("state", false);
        mAirPlaneMode = isAirPlaneMode ? 1 : 0;
        // Airplane mode cancels a pending open timeout, so Wi-Fi left off by airplane mode is not
        // reported as an open failure.
        if (isAirPlaneMode && mHandler.hasMessages(1006)) {
            mHandler.removeMessages(1006);
        }
    }

    public void handleWifiTcpWinException(Bundle data) {
        if (data == null) {
            return;
        }

        int sock_uid = data.getInt("sock_uid");
        PackageManager pm = mContext.getPackageManager();
        // A uid of 0 or below leaves the previous socket details untouched. mAppName then replaces
        // the foreground app in the fast-sleep stream of this TCP_WIN_SMALL upload.
        if (pm != null && sock_uid > 0) {
            mAppName = pm.getNameForUid(sock_uid);
            mSockDura = data.getInt("sock_dura");
            mCurWin = data.getInt("cur_win");
            mWinCnt = data.getInt("win_cnt");
            mFreeSpace = data.getInt("free_space");
            mMimeType = data.getInt("mime_type");
            mTcpSrtt = data.getInt("tcp_srtt");
            Log.d("HwWifiCHRStateManager", "web delay over threshold, upload WIFI_ACCESS_WEB_SLOWLY event avgWebDelay is TCP_WIN_SMALL" + ",name = " + mAppName);
            uploadAccWebSlow("TCP_WIN_SMALL");
        } else {
            Log.d("HwWifiCHRStateManager", "packageManager is NULL or uid <= 0!");
        }
    }

    /**
     * A debounce: each call restarts the 10 s timer, so the statistic runs once, 10 s after the
     * last call.
     */
    public void sendIpv6StatisticMsg() {
        if (mHandler.hasMessages(1004)) {
            mHandler.removeMessages(1004);
        }
        mHandler.sendEmptyMessageDelayed(1004,
            IPV6_STATISTIC_TIME);
    }

    public Bundle getV6Statistic() {
        return mV6Statistic;
    }

    /**
     * Clears the counters on the handler thread through message 1005.
     */
    public void resetV6Statistic() {
        if (mHandler.hasMessages(1005)) {
            mHandler.removeMessages(1005);
        }
        mHandler.sendEmptyMessage(1005);
    }

    /**
     * Counts one attempt per run. With an RA seen, every run adds to the total but counts as a
     * success only when wlan has a global IPv6 address. Without an RA, only successful runs count,
     * so they add to both total and success. V6ONLY counts runs with DHCP IPv4 address 0.
     */
    private void handleIpv6Statistic() {
        if (mV6Addr == null) {
            return;
        }

        if (mV6Statistic == null) {
            mV6Statistic = new Bundle();
        }
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        if (mV6Addr.getInt(WifiDftConst.E909009124.V6ROUTER.name()) == 1) {
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name()) + 1);
            if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLY.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLY.name()) + 1);
            }
            if (isIpv6AddrConfigSucc()) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name()) + 1);
                if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                    mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLYSUCC.name(),
                        mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLYSUCC.name()) + 1);
                }
            }
        } else if (isIpv6AddrConfigSucc()) {
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name()) + 1);
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name()) + 1);
            if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLY.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLY.name()) + 1);
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLYSUCC.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLYSUCC.name()) + 1);
            }
        }
    }

    /**
     * Runs once per connection. MO packs both flags as managed + other * 10; example: managed 1
     * and other 1 give 11. A bundle reason above 10 is kept as is; otherwise the first failing
     * check in order gives 1, 2, 3, 5 or 6, or 10, which is not uploaded.
     */
    public void handleIpv6AddrException(Bundle bundle) {
        Log.d(TAG, "handleIpv6AddrException isNeedHandleIpv6 = " + isNeedHandleIpv6);
        if (bundle == null || !isNeedHandleIpv6) {
            Log.d(TAG, "handleIpv6AddrException data is null");
            return;
        }
        isNeedHandleIpv6 = false;
        if (mV6Addr == null) {
            mV6Addr = new Bundle();
        }
        mV6Addr.putInt(WifiDftConst.E909009124.V6ROUTER.name(), 1);
        mV6Addr.putInt(WifiDftConst.E909009124.V6SUCC.name(), isIpv6AddrConfigSucc() ? 1 : 0);
        mV6Addr.putInt(WifiDftConst.E909009124.PREFIXLEN.name(), bundle.getInt("prefix_len"));
        mV6Addr.putInt(WifiDftConst.E909009124.MO.name(),
            bundle.getInt("managed") + bundle.getInt("other") * 10);
        mV6Addr.putInt(WifiDftConst.E909009124.PREFERTIME.name(), bundle.getInt("prefer_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.VALIDTIME.name(), bundle.getInt("valid_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.ROUTERTIME.name(), bundle.getInt("router_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.AUTOCONFIG.name(), bundle.getInt("autoconf"));
        mV6Addr.putInt(WifiDftConst.E909009124.DNSOPT.name(), bundle.getInt("dns_option"));
        if (bundle.getInt("reason") > 10) {
            mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), bundle.getInt("reason"));
        } else {
            if (bundle.getInt("prefix_len") != 64) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 1);
            } else if (bundle.getInt("managed") == 1) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 2);
            } else if (bundle.getInt("dns_option") == 0) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 3);
            } else if (bundle.getInt("autoconf") == 0) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 5);
            } else if (!(bundle.getInt("prefer_time") > 0 && bundle.getInt("valid_time") > 0
                && bundle.getInt("router_time") > 0
                && bundle.getInt("prefer_time") <= bundle.getInt("valid_time"))) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 6);
            } else {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 10);
            }
        }
        if (mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()) != 10) {
            Log.d(TAG,
                "handleIpv6AddrException reason = " + mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()));
            uploadIpv6AddrEvent();
        }
    }

    private void uploadIpv6AddrEvent() {
        if (mV6Addr == null) {
            Log.d(TAG, "uploadIpv6AddrEvent mV6Addr is null ");
            return;
        }
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002081);
        eventStream.setParam(eventStream, WifiDftConst.E909002081.REASON.name(),
            mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()));
        fillIpv6ConnInfo(eventStream);

        // fill the event stream of ap info
        IMonitorEx.EventStreamEx apEventStream = getClassEventStream(909009001);
        eventStream.setParam(eventStream, WifiDftConst.E909002081.APINFO.name(), apEventStream);
        IMonitorEx.closeEventStream(apEventStream);

        eventStream.setParam(eventStream, WifiDftConst.E909002081.APVENDOR.name(), mApVendorInfo);

        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    /**
     * Returns true at the first IPv6 address that is neither link-local, any-local nor multicast,
     * or whose scope id is 14. IPv4 addresses are ignored.
     */
    private boolean hasGlobalAddr6(NetworkInterface netInf) {
        Enumeration<InetAddress> inetAddresses = netInf.getInetAddresses();
        while (inetAddresses != null && inetAddresses.hasMoreElements()) {
            InetAddress inetAddress = inetAddresses.nextElement();
            if (inetAddress instanceof Inet6Address) {
                Inet6Address inet6Address = (Inet6Address) inetAddress;
                if (inet6Address.getScopeId() != 14
                    && (inet6Address.isLinkLocalAddress()
                    || inet6Address.isAnyLocalAddress()
                    || inet6Address.isMulticastAddress())) {
                    continue;
                }
                Log.d(TAG, "isIpv6AddrConfigSucc success");
                return true;
            }
        }
        return false;
    }

    /**
     * Checks every interface that is up, not loopback, and named with the wlan prefix. A
     * SocketException counts as no address.
     */
    private boolean isIpv6AddrConfigSucc() {
        String iface;
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            if (ifaces == null) {
                return false;
            }
            while (ifaces.hasMoreElements()) {
                NetworkInterface netInterface = ifaces.nextElement();
                if (netInterface != null && !netInterface.isLoopback() && netInterface.isUp()) {
                    iface = netInterface.getName();
                    if (!TextUtils.isEmpty(iface) && iface.startsWith("wlan")) {
                        if (hasGlobalAddr6(netInterface)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (SocketException e) {
            Log.d(TAG, "isIpv6AddrConfigSucc SocketException happens");
            return false;
        }
    }

    /**
     * Bypasses the rate limit, reschedules itself every 12 hours, and stops when the network
     * disconnects.
     */
    private void handlePeriodStatistic() {
        Log.i(TAG, "Period Statistic");

        handleUploadDftEvent(909002025, "PERIOD_STATISTIC");

        mHandler.removeMessages(1008);
        mHandler.sendEmptyMessageDelayed(1008,
            PERIOD_STATISTIC_TIME);
    }

    /**
     * Known codes map to names. Unknown non-negative codes become their decimal string, for
     * example 99 gives "99", and negative codes give an empty string. Code 3 gets _WITH_WIFI_OPEN
     * or _WITH_WIFI_CLOSE depending on the last Wi-Fi state.
     */
    private String getDisconnectReasonCode(int reason) {
        if (disconnReasonCode.size() == 0) {
            disconnReasonCode.put(0, "UNUSED");
            disconnReasonCode.put(1, "UNSPECIFIED");
            disconnReasonCode.put(2, "PREV_AUTH_NOT_VALID");
            disconnReasonCode.put(3, "DEAUTH_STA_IS_LEFING");
            disconnReasonCode.put(4, "DISASSOC_DUE_TO_INACTIVITY");
            disconnReasonCode.put(5, "DISASSOC_AP_BUSY");
            disconnReasonCode.put(6, "CLASS2_FRAME_FROM_NONAUTH_STA");
            disconnReasonCode.put(7, "CLASS3_FRAME_FROM_NONASSOC_STA");
            disconnReasonCode.put(8, "DISASSOC_STA_HAS_LEFT");
            disconnReasonCode.put(9, "STA_REQ_ASSOC_WITHOUT_AUTH");
            disconnReasonCode.put(10, "PWR_CAPABILITY_NOT_VALID");
            disconnReasonCode.put(11, "SUPPORTED_CHANNEL_NOT_VALID");
            disconnReasonCode.put(13, "INVALID_IE");
            disconnReasonCode.put(14, "INVALID_MICHAEL_MIC_FAILURE");
            disconnReasonCode.put(15, "FOURWAY_HANDSHAKE_TIMEOUT");
            disconnReasonCode.put(16, "GROUP_KEY_UPDATE_TIMEOUT");
            disconnReasonCode.put(17, "IE_IN_4WAY_DIFFERS");
            disconnReasonCode.put(18, "GROUP_CIPHER_NOT_VALID");
            disconnReasonCode.put(19, "PAIRWISE_CIPHER_NOT_VALID");
            disconnReasonCode.put(20, "AKMP_NOT_VALID");
            disconnReasonCode.put(21, "UNSUPPORTED_RSN_IE_VERSION");
            disconnReasonCode.put(22, "INVALID_RSN_IE_CAPAB");
            disconnReasonCode.put(23, "IEEE_802_1X_AUTH_FAILED");
            disconnReasonCode.put(24, "CIPHER_SUITE_REJECTED");
            disconnReasonCode.put(25, "TDLS_TEARDOWN_UNREACHABLE");
            disconnReasonCode.put(26, "TDLS_TEARDOWN_UNSPECIFIED");
            disconnReasonCode.put(34, "DISASSOC_LOW_ACK");
        }

        String statusStr = disconnReasonCode.get(reason, reason >= 0 ? String.valueOf(reason) : "");
        if (reason == 3) {
            statusStr += mLastWifiState == WifiManager.WIFI_STATE_ENABLED
                ? "_WITH_WIFI_OPEN" : "_WITH_WIFI_CLOSE";
        }
        return statusStr;
    }

    private void handleSpecialEvent(Bundle data) {
        if (data == null) {
            return;
        }

        long time = data.getLong(WifiDftConst.E909009122.TIME.name());
        String event = data.getString(WifiDftConst.E909009122.EVENT.name());
        long curTime = SystemClock.elapsedRealtime();

        ListIterator<Bundle> iterator = mSpecialEvent.listIterator();
        while (iterator.hasNext()) {
            Bundle e = iterator.next();
            if (e != null) {
                long interval = curTime - e.getLong(WifiDftConst.E909009122.TIME.name());
                // After next(), nextIndex is the 1-based position, so entries older than three
                // minutes, and every entry from the tenth on, are removed. Inserting the new entry
                // at the front then leaves at most ten.
                if (interval > SPECIALEVENT_MAX_INTERVAL
                    || iterator.nextIndex() >= SPECIALEVENT_MAXCNT) {
                    iterator.remove();
                }
            }
        }

        // Entries with no positive time or no text are not stored, but pruning still runs.
        if (!(time <= 0 || ((event == null || event.length() <= 0)))) {
            Bundle specialEvent = new Bundle();
            specialEvent.putString(WifiDftConst.E909009122.EVENT.name(), event);
            specialEvent.putLong(WifiDftConst.E909009122.TIME.name(), time);
            mSpecialEvent.add(0, specialEvent);
        }
    }

    public void fillSpecialEventStream(IMonitorEx.EventStreamEx eventStream) {
        long curTime = SystemClock.elapsedRealtime();
        ListIterator<Bundle> iterator = mSpecialEvent.listIterator();
        while (iterator.hasNext()) {
            Bundle e = iterator.next();
            if (e == null) {
                continue;
            }
            long interval = curTime - e.getLong(WifiDftConst.E909009122.TIME.name());
            // TIME is sent as the event's age in milliseconds, not as the stored uptime.
            if (interval < SPECIALEVENT_MAX_INTERVAL) {
                IMonitorEx.EventStreamEx specialEventStream = IMonitorEx.openEventStream(909009122);
                specialEventStream.setParam(
                    specialEventStream, WifiDftConst.E909009122.EVENT.name(), e.getString(
                        WifiDftConst.E909009122.EVENT.name())).setParam(
                    specialEventStream, WifiDftConst.E909009122.TIME.name(), interval);
                eventStream.fillArrayParam(eventStream, "PASTEVENT", specialEventStream);
                IMonitorEx.closeEventStream(specialEventStream);
            }
        }
    }

    private void handleWifiRoamEvent(HmacWifiRoamInfo info) {
        if (info == null) {
            return;
        }

        int type = info.getTriggerReason();
        int result = info.getFailedReason();
        // The trigger reason and result index the two name arrays. Example: 0 and 2 give
        // RSSI_ROAM_HANDSHAKEFAIL. Values too large for either array are dropped without a record.
        // The event goes through message 1002, so it joins the special events on the handler
        // thread.
        if (type < ROAM_REASON.length && result < ROAM_RESULT.length) {
            String event = ROAM_REASON[type] + ROAM_RESULT[result];
            Bundle data = new Bundle();
            data.putLong(WifiDftConst.E909009122.TIME.name(), SystemClock.elapsedRealtime());
            data.putString(WifiDftConst.E909009122.EVENT.name(), event);

            Message message = Message.obtain();
            message.what = 1002;
            message.setData(data);
            mHandler.sendMessage(message);

            mHwWifiStatStore.handleWifiRoamEvent(info);
        }
    }

    private void handleOfdmaInfo(DmacOfdmaInfo info) {
        synchronized (sLock) {
            if (mOfdma == null) {
                mOfdma = new LinkedList<DmacOfdmaInfo>();
            }
            // Newest first, capped at ten; the oldest is removed before the new sample is added.
            if (mOfdma.size() >= MAX_OFDMA_QUEUE_SIZE) {
                mOfdma.removeLast();
            }
            mOfdma.addFirst(info);
        }
    }

    private void fillWifi6Stream(IMonitorEx.EventStreamEx eventStream) {
        synchronized (sLock) {
            if (mOfdma == null || mOfdma.size() <= 1) {
                return;
            }

            int max = mOfdma.size();
            // Writes a delta for each adjacent pair from the newest down, and stops at the first
            // invalid sample. Fewer than two samples write nothing.
            for (int i = 0; i < max - 1; ++i) {
                DmacOfdmaInfo current = mOfdma.get(i);
                if (!current.isValid()) {
                    return;
                }
                current.setDeltaParam(eventStream, mOfdma.get(i + 1));
            }
        }
    }

    private void fillTwtStream(IMonitorEx.EventStreamEx eventStream) {
        if (mTwt != null) {
            mTwt.setParam(eventStream);
        }
    }

    private void updateArpDetect(Bundle data) {
        if (data == null) {
            return;
        }
        if (mArpDetect == null) {
            return;
        }
        // The round-trip time arrives as a long and is narrowed to int for storage.
        mArpDetect.putInt("RTTARP", (int) data.getLong("RTTARP"));
        mArpDetect.putInt("ARPFAILCNT", data.getInt("ARPFAILCNT"));
    }

    public Bundle getArpDetect() {
        return mArpDetect;
    }

    /**
     * Posts message 1010; the handler drops events that are not NcChipChrEvent.
     */
    public void reportChipExceptionEvent(int moduleId, NcChipChrEventBase event) {
        if (event != null) {
            Message msg = mHandler.obtainMessage(1010);
            msg.arg1 = moduleId;
            msg.obj = event;
            msg.sendToTarget();
        }
    }

    public String getCurrentMssState() {
        // Formatted as MIMO or SISO, then _direction_otherVap; before any MSS info the result is
        // SISO__.
        return mIsInMimoState
            ? ("MIMO"
            + '_' + mMssDirection + '_' + mMssOtherVap)
            : ("SISO" + '_' + mMssDirection
            + '_' + mMssOtherVap);
    }

    public boolean isInMimoState() {
        return mIsInMimoState;
    }

    private void handleWifiProNetworkStateChanged(boolean internetAccessible) {
        NcLog.I(TAG, "WifiProNetworkStateChanged internetAccessible:" + internetAccessible);
        // Uploads RESUME_INTERNET only on a change from no internet to internet while Wi-Fi is the
        // connected type and WifiPro is not evaluating.
        if (connectedType == 1 && (mWifiInternetAccessible != internetAccessible)
            && internetAccessible && !isWifiProEvaluating()) {
            uploadAccInetFail("RESUME_INTERNET");
        }
        mWifiInternetAccessible = internetAccessible;
    }

    public void setRouterHash(String hashStr) {
        mRouterHash = hashStr;
    }

    private void updateInfoFromScanResult(String bssid) {
        ScanResult result = getScanResultByBssid(mWifiManager.getScanResults(), bssid);
        // No matching scan entry sets the bandwidth to -1 and leaves the stat store's bandwidth
        // unchanged.
        if (result == null) {
            mBandWidth = -1;
            return;
        }
        mBandWidth = (byte) result.channelWidth;
        if (mHwWifiStatStore != null) {
            mHwWifiStatStore.setBandWidth(result.channelWidth);
        }
    }

    private int booleanToInt(boolean condition) {
        return condition ? 1 : 0;
    }

    /**
     * The three connect-stage failure ids that preprocessingEvent buffers instead of uploading at
     * once.
     */
    private boolean isWifiConnectTypeEvent(int eventId) {
        return (eventId == 909009003
            || eventId == 909009002
            || eventId == 909009004);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs on the looper given to init, so every update it dispatches runs one at a time.
     */
    class HwWifiCHRStateManagerHandler extends Handler {
        HwWifiCHRStateManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    handleWifiFrameworkEvent(msg);
                    break;
                case 1002:
                    handleSpecialEvent(msg.getData());
                    break;
                case 1004:
                    handleIpv6Statistic();
                    break;
                case 1005:
                    if (mV6Statistic != null) {
                        mV6Statistic.clear();
                    }
                    break;
                case 1006:
                    reportOpenFail();
                    break;
                case 1007:
                    reportCloseFail();
                    break;
                case 1008:
                    handlePeriodStatistic();
                    break;
                case 1018:
                    handleReportAccessNetworkEventInfoList(8);
                    break;
                case 1010:
                    if (msg.obj instanceof NcChipChrEvent) {
                        handleChipExceptionEvent(msg.arg1, (NcChipChrEvent) msg.obj);
                    }
                    break;
                case 1011:
                    if (msg.obj instanceof Intent) {
                        handleBroadcastReceiver((Intent) msg.obj);
                    }
                    break;
                case 1128:
                    handleDftBundleMsg(msg.getData());
                    break;
                default:
                    Log.e("HwWifiCHRStateManager", "cannot handle the message" + msg.what);
                    break;
            }
        }

        private void handleBroadcastReceiver(Intent intent) {
            String intentAction;
            if (intent != null) {
                intentAction = intent.getAction();
            } else {
                Log.e("HwWifiCHRStateManager", "handleBroadcastReceiver intent or action is null");
                return;
            }
            if (intentAction == null) {
                Log.e("HwWifiCHRStateManager", "handleBroadcastReceiver intent or action is null");
            } else if ("android.intent.action.ACTION_SHUTDOWN".equals(intentAction)) {
                handleShutdownAction(intent);
            } else if ("android.net.wifi.RSSI_CHANGED".equals(intentAction)) {
                handleRssiChangeAction(intent);
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)) {
                handleConnectivityAction();
            } else if ("com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT".equals(intentAction)) {
                uploadOpenCloseFailEvent(true, "WIFI_SETTINGS_TIMEOUT");
            } else if ("android.intent.action.SCREEN_ON".equals(intentAction)) {
                mHwWifiStatStore.updateScreen(true);
            } else if ("android.intent.action.SCREEN_OFF".equals(intentAction)) {
                mHwWifiStatStore.updateScreen(false);
            } else if ("android.net.wifi.STATE_CHANGE".equals(intentAction)) {
                handleRouteModelRecognition(intent);
                handleNetworkStateAction(intent);
            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intentAction)) {
                // The default 4 (WIFI_STATE_UNKNOWN) falls to the unhandled branch but is still
                // stored as the last state.
                updateWifiState(intent.getIntExtra("wifi_state", 4));
            } else if ("android.intent.action.AIRPLANE_MODE".equals(intentAction)) {
                handleAirplaneModeAction(intent);
            } else if ("huawei.wifi.pro.INTERNET_ACCESS_CHANGE".equals(intentAction)) {
                // The extra is true when there is no internet, so it is inverted before use.
                boolean hasInternet = !intent.getBooleanExtra("extra_wifipro_no_Internet", false);
                handleWifiProNetworkStateChanged(hasInternet);
            } else if ("huawei.wifi.WIFI_MODE_STATE".equals(intentAction)) {
                removeWifiOpenTimeout();
            } else {
                NcLog.D("HwWifiCHRStateManager", "unhandled other broadcast action " + intentAction);
            }
        }

        private void updateHi110xPowerSaveStatsParam(Bundle data) {
            if (data == null) {
                return;
            }
            // Each missing key keeps the current value, so partial bundles update only what they
            // carry.
            HwWifiCHRStateManagerImpl.this.mLongIdle = data.getInt("longIdle", mLongIdle);
            HwWifiCHRStateManagerImpl.this.mShortIdle = data.getInt("shortIdle", mShortIdle);
            HwWifiCHRStateManagerImpl.this.mIsRxListenOn = data.getInt("rxlistenState", mIsRxListenOn);
            HwWifiCHRStateManagerImpl.this.mRxListenLastOnInterval = data.getInt("rxlistenInterval", mRxListenLastOnInterval);
        }

        /**
         * arg1 carries the event id given to notifyWifiDftEvent. Each case reads its own bundle
         * keys.
         */
        private void handleWifiFrameworkEvent(Message frameworkMessage) {
            Bundle data = frameworkMessage.getData();
            if (data == null) {
                return;
            }
            switch (frameworkMessage.arg1) {
                case 1134:
                    handleSupplicantStateEvent(data);
                    return;

                case 1006:
                    // The power-save counters are refreshed before the disconnect is handled, so
                    // the synchronous upload already includes them.
                    updateHi110xPowerSaveStatsParam(data);
                    handleUploadDisconnectException(data);
                    return;

                case 1011:
                    handleSupplicantExceptions();
                    return;

                case 1021:
                    updateWifiTriggerState(data.getBoolean("enable"));
                    return;

                case 1022:
                    uploadAssocRejectException(data.getInt("status"));
                    return;

                case 1004:
                    uploadDhcpException(data.getString("strDhcpError"));
                    return;

                case 1016:
                    updateWifiAuthFailEvent(data.getString("iface"), data.getInt("reason"));
                    return;

                case 1023:
                    updateHi110xPowerSaveStatsParam(data);
                    reportWifiExceptionEvent(data.getInt("ucErrorCode"), data.getString("ucSubErrorCode"));
                    return;

                case 1102:
                    handleUploadDftEvent(data.getInt("type"), data.getString("ucSubErrorCode"));
                    return;

                case 1107:
                    mHwWifiStatStore.updateScChrCount(data.getInt("type"));
                    return;

                case 1020:
                    int dhcpState = data.getInt("state");
                    mHwWifiStatStore.updateDhcpState(dhcpState);
                    // DHCP states 2 and 9 equal HW_DHCP_SUCC and HW_DHCP_STATIC_IP_SUCC; either
                    // resets the softap coexistence scenario.
                    if (dhcpState == 2 || dhcpState == 9) {
                        mMergeSoftapCoexScenario = 0;
                        return;
                    }
                    return;

                case 1017:
                    handleReportAccessNetworkEventInfoList(data.getInt("reasoncode"));
                    return;

                case 1018:
                    handleReportAccessNetworkEventInfoList(8);
                    return;

                case 1019:
                    // Restart the delayed message on the outer handler
                    mHandler.removeMessages(1019);
                    mHandler.sendEmptyMessageDelayed(1019, 5000L);
                    return;

                case 1118:
                    mHwWifiStatStore.updateAssocByAbs();
                    return;

                case 1036:
                    updateApVendorInfo(data.getString("apvendorinfo"));
                    return;

                case 1108:
                    mHwWifiStatStore.updateAbsTime(data);
                    return;

                case 1109:
                    mHwWifiStatStore.updateMssSwitch(data);
                    return;

                case 1104:
                    updateGameBoostLag(data.getString("reasoncode"), data.getString("gameName"), data.getInt("gameRTT"), data.getInt("TcpRtt"));
                    return;

                case 1111:
                    boolean cnt = data.getBoolean("gameCnt");
                    mHwWifiStatStore.updateGameBoostStatic(data.getString("gameName"), cnt);
                    return;

                case 1105:
                    updateMssState(data.getString("state"));
                    if (data.getString("direction") != null && data.getString("otherVAP") != null) {
                        updateMssStateInfo(data.getString("direction"), data.getString("otherVAP"));
                        return;
                    }
                    return;

                case 1101:
                    updateMultiGwCnt(data.getByte("count"));
                    return;

                case 1029:
                    updateConnectType(data.getString("type"));
                    return;

                case 1123:
                    setWifiRepeaterWorkingTime(data.getLong("workingTime"));
                    return;

                case 1115:
                    updatePortalStatus(data.getInt("respCode"));
                    return;

                case 1116:
                    setIpType(data.getInt("type"));
                    return;

                case 1121:
                    mRssiGroup.updateArpSummery(data.getBoolean("succ"), data.getInt("spendTime"), data.getInt("rssi"));
                    return;

                case 1117:
                    updateRepeaterOpenOrCloseError(data.getInt("eventId"), data.getInt("openOrClose"), data.getString("reason"));
                    return;

                case 1120:
                    mIsPortalConnection = data.getInt("isPortalconnection");
                    return;

                case 1119:
                    mHwWifiStatStore.incrAccessWebRecord(data.getInt("reason"), data.getBoolean("succ"), data.getBoolean("isPortal"));
                    return;

                case 1127:
                    setWifiRepeaterStatus(data.getBoolean("isopen"));
                    return;

                case 1126:
                    setWifiRepeaterFreq(data.getInt("freq"));
                    return;

                case 1128:
                    handleDftBundleMsg(data);
                    return;

                default:
                    Log.e("HwWifiCHRStateManager", "cannot handle the message" + frameworkMessage.what);
                    return;
            }
        }
    }

    /**
     * One buffered connect-stage failure. constructAccessNetworkEventInfo fills it and
     * fillConnFailSubEvent reads it.
     */
    static class AccessNetworkFailEvent {

        private int mEventId;

        private int mSubErrorCode;

        private String mApMac = "";

        private String mApSsid = "";

        private String mDhcpFailed = "";

        private short mApChannel;

        private int mApRssi;

        /**
         * Creation time of the record, uploaded as TIMESTAMP.
         */
        private Date mDate = new Date();

        private int mScreenState;

        private int mErrorStage = 0;

        private int mSubErrorReason = 0;

        int getEventId() {
            return mEventId;
        }

        void setEventId(int eventId) {
            this.mEventId = eventId;
        }

        int getSubErrorCode() {
            return mSubErrorCode;
        }

        void setSubErrorCode(int subErrorCode) {
            this.mSubErrorCode = subErrorCode;
        }

        String getApMac() {
            return mApMac;
        }

        void setApMac(String apMac) {
            this.mApMac = apMac;
        }

        String getApSsid() {
            return mApSsid;
        }

        void setApSsid(String apSSID) {
            this.mApSsid = apSSID;
        }

        String getDhcpFailed() {
            return mDhcpFailed;
        }

        void setDhcpFailed(String dhcpFailed) {
            this.mDhcpFailed = dhcpFailed;
        }

        short getApChannel() {
            return mApChannel;
        }

        void setApChannel(short aPChannel) {
            this.mApChannel = aPChannel;
        }

        int getApRssi() {
            return mApRssi;
        }

        void setApRssi(int aPRssi) {
            this.mApRssi = aPRssi;
        }

        Date getDate() {
            return mDate;
        }

        int getScreenState() {
            return mScreenState;
        }

        void setScreenState(int screenState) {
            this.mScreenState = screenState;
        }

        void setHandshakeErrStage(int handshakeFailStage) {
            this.mErrorStage = handshakeFailStage;
        }

        void setHandshakeSubErrReason(int handshakeSubErrReason) {
            this.mSubErrorReason = handshakeSubErrReason;
        }

        int getHandshakeErrStage() {
            return mErrorStage;
        }

        int getHandshakeSubErrReason() {
            return mSubErrorReason;
        }
    }

    /**
     * Finds the model of the router behind the current connection: from the models already
     * stored for this SSID and gateway, else from the title of the router's web portal, which is
     * then stored. Runs on its own thread and hands the result to the handler; a model found for
     * the first time, or no model at all ("fail"), is uploaded.
     */
    private final class HwRouterModelRecognition implements Runnable {
        /**
         * Connect and read timeouts are both 3 s, so a silent gateway ends the attempt quickly.
         */
        private static final int PORTAL_TIMEOUT = 3000;

        /**
         * At most 8 KB of the page is read, so the title must appear within the first 8192 bytes.
         */
        private static final int PORTAL_MAX_READ = 8192;

        /**
         * Matches case-insensitively and captures text up to the next '<', so a title that
         * contains tags is cut there.
         */
        private final Pattern mTitlePattern = Pattern.compile("<title>([^<]*)</title>",
                Pattern.CASE_INSENSITIVE);

        @Override
        public void run() {
            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (dhcpInfo == null || dhcpInfo.gateway == 0 || wifiInfo == null) {
                Log.d(TAG, "router model recognition: no gateway");
                return;
            }
            String ssid = WifiUtils.removeDoubleQuotes(wifiInfo.getSSID());
            String gateway = WifiUtils.intToInetAddress(dhcpInfo.gateway);
            WifiDftDataBaseManager dataBaseManager = WifiDftDataBaseManager.getInstance(mContext);
            String model = dataBaseManager.queryRouterModel(ssid, gateway);
            // A cached model is applied without a new upload. Only a lookup that found no stored
            // model, including a failed one, is uploaded.
            final boolean isUpload = model == null;
            if (isUpload) {
                model = readPortalModel(gateway);
                if (!TextUtils.isEmpty(model)) {
                    dataBaseManager.insertRouterModel(ssid, gateway, model);
                }
            }
            final String routerModel = TextUtils.isEmpty(model) ? "fail" : model;
            // The result is applied on the handler thread, not on this worker thread.
            mHandler.post(() -> updateAPModelByPortal(routerModel, isUpload));
        }

        private String readPortalModel(String gateway) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL("http://" + gateway + "/").openConnection();
                connection.setConnectTimeout(PORTAL_TIMEOUT);
                connection.setReadTimeout(PORTAL_TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                byte[] buffer = new byte[PORTAL_MAX_READ];
                int total = 0;
                try (InputStream in = connection.getInputStream()) {
                    int read;
                    // Stops when the buffer is full or the stream ends; read returning 0 or -1
                    // also ends the loop.
                    while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) > 0) {
                        total += read;
                    }
                }
                // Decoded as UTF-8 regardless of the page charset. A multi-byte character cut at
                // the buffer end becomes a replacement character.
                Matcher matcher = mTitlePattern.matcher(new String(buffer, 0, total, StandardCharsets.UTF_8));
                return matcher.find() ? matcher.group(1).trim() : null;
            } catch (IOException e) {
                Log.e(TAG, "router portal not reachable");
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
