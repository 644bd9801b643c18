package com.huawei.ncdft.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.DmacOfdmaInfo;
import com.huawei.ncdft.wifi.chip.DmacTwtInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacConnectFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacDisconnectInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamFail;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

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
         * Snapshot taken at the last network disconnect. It is true only if the supplicant and the
         * network were both connected at that moment.
         */
        private boolean isLastConnected;

        /**
         * Network-level connection flag. Together with the snapshot, it decides isLastConnected()
         * while the supplicant stays connected.
         */
        private boolean isNetworkConnected;

        private boolean isSupplicantConnected;

        /**
         * True only while the supplicant is connected, and then only if the network is connected
         * now or was connected at the last network disconnect. Example: supplicant up and network
         * just dropped after being up gives true. Supplicant down gives false whatever the other
         * flags hold.
         */
        private boolean isLastConnected() {
            return isSupplicantConnected && (isNetworkConnected || isLastConnected);
        }

        /**
         * A supplicant disconnect also clears the snapshot. isLastConnected() then stays false
         * until the supplicant connects again and a later network disconnect records a fresh
         * snapshot.
         */
        private void notifySupplicantStateDisconnected() {
            isLastConnected = false;
            isSupplicantConnected = false;
        }

        /**
         * Must run while isNetworkConnected still holds its pre-disconnect value, or the snapshot
         * loses the fact that the link was fully up. A repeated call without a reconnect
         * overwrites the snapshot with the current flags.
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

    private static final String RX_GOOD = "rxGood";

    private static final String TX_GOOD = "txGood";

    private static final String TX_BAD = "txBad";

    private static final String WIFI_COUNTRY_CODE = "wifi_country_code";

    /**
     * Escaped because String.split takes a regex. A bare "|" is an empty alternation and would
     * split between every character.
     */
    private static final String PORTAL_SEPARATOR = "\\|";

    private static final String PNO_SUSPEND_REASON = "suspendReason";

    private static final String RA_DNS_OPTION = "dns_option";

    private static final String FREQUENCY = "frequency";

    private static final String RESUME_INTERNET_REASON = "RESUME_INTERNET";

    private static final int RA_TIME_ERROR = 6;

    private static final int IP_MASK = 0xFFFFFF;

    private static final int RA_NO_AUTOCONF = 5;

    private static final int SCOPE_GLOBAL = 14;

    private static final int ANGLE_90 = 90;

    private static final int RA_NO_DNS_OPTION = 3;

    private static final int RA_DEFAULT = 10;

    private static final int RA_MANAGED_SET = 2;

    private static final int IS_IPV6_ROUTER = 1;

    private static final int HW_DHCP_STATIC_IP_SUCC = 9;

    private static final int ANDROID_NET_SEG = 0x2BA8C0;

    private static final int IOS_NET_SEG = 0x0A14AC;

    private static final int DEFUALT_PREFIX_LEN = 64;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The L suffix makes the product a long.
     */
    private static final long COMM_UPLOAD_MIN_SPAN = 24 * 60 * 60 * 1000L;

    /**
     * 60,000 ms per minute. The durations below multiply it by a minute count.
     */
    private static final long MILLISECONDS_TO_MINUTES = 60 * 1000L;

    /**
     * 10 * 60,000 = 600,000 ms, ten minutes. The non-beta window below is 30 minutes, 1,800,000
     * ms.
     */
    private static final long ACCESSWEB_SLOW_OR_FAILED_BETA_UPLOAD_MIN = 10 * MILLISECONDS_TO_MINUTES;

    private static final long ACCESSWEB_SLOW_OR_FAILED_UPLOAD_MIN = 30 * MILLISECONDS_TO_MINUTES;

    private static final long ACCESSWEB_SLOW_OR_FAILED_UPLOAD_COUNT = 20L;

    private static final long ACCESSWEB_SLOW_OR_FAILED_BETA_UPLOAD_COUNT = 30L;

    /**
     * 300 * 1000 = 300,000 ms, five minutes.
     */
    private static final long CONNECT_WIFI_EVENT_TIMEOUT_INTERVAL = 300L * 1000L;

    /**
     * 15 * 60,000 = 900,000 ms. This is also the starting value of mPeriodDura.
     */
    private static final long PERIOD_STATISTIC_DURA = 15 * MILLISECONDS_TO_MINUTES;

    /**
     * 12 * 60 * 60,000 = 43,200,000 ms, twelve hours.
     */
    private static final long PERIOD_STATISTIC_909002025_DURA = 12 * 60 * MILLISECONDS_TO_MINUTES;

    private static final long IPV6_STATISTIC_DURA = 10000L;

    /**
     * Kept as int: 3 * 60 * 1000 = 180,000 ms fits without overflow.
     */
    private static final int SPECIAL_EVENT_DURA = 3 * 60 * 1000;

    private static final int TCP_STAT_MAX_SIZE = 2;

    private static final int TCP_STAT_ARRAY_LENGTH = 5;

    private static final int WIFI_TRIGGER_OFF = 2;

    private static final int TRIGGER_WIFI_OFF = 3;

    private static final int WIFI_TRIGGER_TIMEOUT = 10000;

    private static final int TRIGGER_CONNECT_OTHER_AP = 1;

    private static final int TRIGGER_COUNT_BEYOND_THRESHOLD = 5;

    private static final int TRIGGER_DHCP_SUCCESS = 4;

    private static final int TRIGGER_TIMEOUT = 8;

    private static final int WIFI_TRIGGER_NONE = 0;

    private static final int THREE_STATE_MODE_INTERMEDIATE = 2;

    private static final int BOOL_TRUE_TO_INT = 1;

    private static final int BOOL_FALSE_TO_INT = 0;

    private static final int FLAG_RATIO = 10;

    private static final int EVENT_SIZE = 5;

    private static final int INVALID_RSSI = -127;

    private static final int GET_CONNECT_EVENT_DATA_WAIT_TIME = 1;

    private static final int MULTI_LINK_CONNECTED_STATE = 2;

    private static final int OFDMA_MAX_CNT = 10;

    private static final int START_HAL_FAILED_TIMEOUT = 5000;

    private static final int RA_PREFIX_LEN_NON64 = 1;

    private static final int WIFI_CONNCETFAILEVENT_SIZE = 5;

    private static final int UPLOAD_NUMBER_ONE_CYCLE = 50;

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

    /**
     * 60 * 60,000 = 3,600,000 ms, one hour.
     */
    private static final long SUSPEND_PNO_SCAN_EVENT_RPT_INTERVAL = 60 * MILLISECONDS_TO_MINUTES;

    /**
     * -1 lies outside the SECURITY_* codes 0 to 5, so it cannot be mistaken for a known type.
     * mCurrentApSecurity starts at this value.
     */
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
     * Each reason ends in an underscore, so appending a ROAM_RESULT entry yields a name such as
     * "RSSI_ROAM_SUCCESS".
     */
    private static final String[] ROAM_REASON = {"RSSI_ROAM_", "APP_ROAM_", "BT_ROAM_", "11V_ROAM_", "M2S_ROAM_",
            "OTHER_ROAM_"};

    private static final String[] ROAM_RESULT = {"SUCCESS", "SCANFAIL", "HANDSHAKEFAIL", "NORESPFAIL", "TIMEOUTFAIL",
            "START"};

    /**
     * Entries must spell SupplicantState constant names exactly, because the current state is held
     * as a name() string (see mCurrentWpasState). Arrays.asList gives a fixed-size list: change
     * entries here, since add or remove at runtime throws UnsupportedOperationException.
     */
    private static final List<String> WPAS_STATUS_IN_CONNECTING = Arrays.asList(
            "ASSOCIATING", "ASSOCIATED", "FOUR_WAY_HANDSHAKE", "GROUP_HANDSHAKE", "COMPLETED");

    private static final int MIN_RSSI = -110;

    private static final String ACCESS_WEB_SLOWLY_REASON = "HTTP_ACCESS_LONG_DELAY";

    private static final int MAX_RSSI = 0;

    // RssiLevel total count
    private static final int RSSI_LEV_CNT = 10;

    // rssi value lower limit of WEAK SIGNAL
    private static final int WEAK_SIGNAL_THRESHOLD = -82;

    // threshold of total failed access network attempts
    private static final short THRESHOD_ACCESS_NETWORK_TOTOAL_FAILED_COUNT = 20;

    private static final int WIFI_REPEATER_STATE1 = 1;

    private static final int WIFI_REPEATER_STATE2 = 6;

    private static final String WIFI_TCP_WINDOW_SMALL_EXCEPTION = "TCP_WIN_SMALL";

    private static final String EXTRA_WIFI_NO_INTERNET = "extra_wifipro_no_Internet";

    // 标识当上报事件时, 对应的事件类型
    private static final int EVENT_WIFI_CHR_BASE = 1000;

    /**
     * Message.what codes for mHandler are offsets from EVENT_WIFI_CHR_BASE and must stay distinct.
     * Offsets 3 and 9 are not used here.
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

    private static HwWifiCHRStateManagerImpl sInstance = null;

    private static final Object sLock = new Object();

    private static final String RA_VALID_TIME = "valid_time";

    private static final String SETTING_AND_WIFISERVICE_STATE_DIFFERENT_ACTION =
            "com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT";

    private static final String RA_ROUTER_TIME = "router_time";

    private static final String RA_PREFER_TIME = "prefer_time";

    private static final String RA_PREFIX_LEN = "prefix_len";

    private static final String RA_REASON = "reason";

    private final static String RSSI_RANGE_DURA_HW = "rssiRangeDura";

    private Bundle mApkSpeedBundle;

    private LinkedList<HmacConnectFail> mConnectFailInfoList;

    private boolean mIsRepeaterOpen;

    private Bundle mNetQuality;

    private LinkedList<DmacOfdmaInfo> mOfdma;

    private DmacTwtInfo mTwt;

    private int mWifiRepeaterFreq;

    private HmacWifiRoamFail mWifiRoamFailInfo;

    private SparseArray<String> disconnReasonCode = new SparseArray<>();

    private HmacDisconnectInfo mPlatformDisconnectInfo;

    private int mLongIdle = 0;

    private int mShortIdle = 0;

    private int mIsRxListenOn = 0;

    private int mRxListenLastOnInterval = 0;

    private int mSockDura = 0;

    private int mCurWin = 0;

    private int mWinCnt = 0;

    private int mFreeSpace = 0;

    private int mMimeType = 0;

    private byte mSupportedAp = 0;

    private byte mMobileAp = 0;

    private int mTcpSrtt = 0;

    private int mPasspoint = 0;

    private int mWifiTriggerState = 0;

    private int mLastWifiState = 2;

    /**
     * -200 is below both MIN_RSSI (-110) and INVALID_RSSI (-127), so a value never updated stays
     * distinguishable from any real reading. mAvgRssi starts the same way.
     */
    private int mRssi = -200;

    private int mRssiLevel = 0;

    private int mRssiRange = 0;

    private short mApChannel = 0;

    private short mApStreamInfo = 0;

    private short mIsApRecognized = 0;

    private byte mPublicEssCnt = 0;

    private int mAvgRssi = -200;

    private int mGameRtt = 0;

    private int mGameTcpRtt = 0;

    private int mSubcodeReject = 0;

    private int mAuthSubCode = 0;

    private int mMultiGwCount = 0;

    private int mIpType = 0;

    private int mIsPortalConnection = 0;

    private int mPortalStatus = 0;

    private int mCurrentApSecurity = WIFI_SECURITY_TYPE_UNKNOWN;

    private int mTriggerReportType = 0;

    private int mWitasState = 0;

    private int mWitasCurAntIndex = 0;

    private int mWitasSrcAntIndex = 0;

    private int mWitasSrcAntRssi = 0;

    private int mWitasDstAntRssi = 0;

    private int mAirPlaneMode = 0;

    private int mAbnorMalDisConnCnt = 0;

    private int mConnFailCnt = 0;

    private int mAccessWebFailCnt = 0;

    private int mAccessWebSlowlyCnt = 0;

    private int connectedType = 0;

    private int mWifiDcState = 0;

    private int mWifiMlState = 0;

    private int mIsLocallyGenerated = 0;

    private int mFeatureNum = DEFAULT_FEATURENUM;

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

    private long mPeriodDura = PERIOD_STATISTIC_DURA;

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
     * Held as the enum name string so it can be matched against WPAS_STATUS_IN_CONNECTING. It
     * starts as "DISCONNECTED".
     */
    private String mCurrentWpasState = SupplicantState.DISCONNECTED.name();

    private String mEapSigAlg = DEFAULT_VALUE;

    private String mMssDirection = DEFAULT_VALUE;

    private String mMssOtherVap = DEFAULT_VALUE;

    private boolean mIsConnectEvent = false;

    private boolean mIsWifiConnected = false;

    private boolean mIsPortal = false;

    private boolean mIsHiddenSsid = false;

    private boolean mIsInMimoState = false;

    private boolean mIsFastSleepOn = false;

    private boolean mIsHomeAp = true;

    private HwCHRWifiRSSIGroupSummery mRssiGroup = new HwCHRWifiRSSIGroupSummery();

    /**
     * INITIAL_SIZE only sets the starting capacity. These lists grow as entries are added.
     */
    private List<AccessNetworkFailEvent> mAccessNetworkEventInfoList = new ArrayList<>(INITIAL_SIZE);

    private final ReentrantLock mLock = new ReentrantLock();

    private Bundle mArpDetect = new Bundle();

    private List<Bundle> mSpecialEvent = new ArrayList<>(INITIAL_SIZE);

    private Bundle mV6Addr = new Bundle();

    private Bundle mV6Statistic = new Bundle();

    private boolean isNeedHandleIpv6 = true;

    private boolean mIsUseRandomMac = true;

    private boolean mIsRandomMacSelfCure = false;

    private boolean mWifiInternetAccessible = true;

    private DisconnectedStateSynchronizer disconnectedStateSynchronizer = new DisconnectedStateSynchronizer();

    /**
     * Does no work on the receiving thread. Each intent is handed to mHandler as
     * EVENT_HANDLE_BROADCAST, so broadcast handling and the state it touches stay on the handler's
     * looper thread.
     */
    private final BroadcastReceiver mWifiChrRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Message.obtain reuses a pooled message. After sendMessage the message belongs to the
            // queue and must not be touched here.
            Message message = Message.obtain();
            message.what = EVENT_HANDLE_BROADCAST;
            message.obj = intent;
            mHandler.sendMessage(message);
        }
    };

    private Context mContext;

    private final Handler mHandler;

    private WifiCommInfo mWifiCommInfo;

    private NcDftCommInfo mNcDftCommInfo;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private NcWifiDftManager mNcWifiDftManager;

    private WifiManager mWifiManager;

    private WifiDftHandler wifiDftHandler;

    private HwWifiCHRStateManagerImpl(Context context, Looper looper) {
        mContext = context;
        // Built before WifiCommInfo.init, which receives this handler. Moving this line down would
        // pass a null handler.
        mHandler = new HwWifiCHRStateManagerHandler(looper);
        mWifiCommInfo = WifiCommInfo.init(mContext, mHandler);
        mNcDftCommInfo = NcDftCommInfo.getInstance();
        // getDefault is called only after init has been given the context and looper; keep this
        // order.
        HwWifiStatStoreImpl.init(mContext, looper);
        mHwWifiStatStore = HwWifiStatStoreImpl.getDefault();
        mNcWifiDftManager = NcWifiDftManager.getInstance();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiDftHandler = WifiDftHandler.getInstance();
        // Registered last. Once registered, onReceive can post to mHandler at any moment, so every
        // field the handler uses is assigned before this point.
        registerBroadcastIntent();
    }

    /**
     * Reports a close timeout only when Wi-Fi has not reached the disabled state. An intermediate
     * three-state mode is treated as expected and only logged.
     */
    private void reportCloseFail() {
        int wifiMode = WifiManagerEx.getWifiMode(mContext);
        // Any state other than WIFI_STATE_DISABLED counts as not closed, including DISABLING and
        // UNKNOWN. Mode THREE_STATE_MODE_INTERMEDIATE (2) is excluded from the report.
        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED
                && wifiMode != THREE_STATE_MODE_INTERMEDIATE) {
            uploadOpenCloseFailEvent(false, PARAM_OF_TIMEOUT);
        } else {
            NcLog.I(TAG, "close timeout ignore");
        }
    }
}
