/*
 * Collects hotspot (soft AP) and Wi-Fi repeater usage statistics in one process-wide instance and
 * packs them into IMonitorEx event streams for reporting. Callbacks for state changes, client join
 * and leave, configuration and MSS events update scalar counters, fixed-size per-client slot
 * arrays and histogram buckets. A Handler on the Looper passed at creation samples tethering speed
 * every 3 s while the hotspot is up, and reacts to changes of two Settings.Secure keys. The fill*
 * methods read the accumulated fields into report events. resetHotspotRecordInfo and the array
 * setters let a caller clear or restore values between reports, and getInstance returns null until
 * createHotspotStatRecord has run.
 */
package com.huawei.ncdft.wifi;

import android.content.Context;
import android.database.ContentObserver;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.huawei.android.net.NetworkStatsEx;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.systemmanager.netassistant.HwNetworkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Final, with a private constructor, so every instance comes from createHotspotStatRecord. Only
 * the two static accessors are synchronized; instance fields are read and written without locks by
 * the public callbacks and by the handler.
 */
public final class WifiHotspotStatisticsRecord {

    private static final String TAG = "WifiHotspotStatisticsRecord";

    /* Device type list*/
    private static final String DEV_NAME_IPHONE = "iphone";

    private static final String DEV_NAME_IPAD = "ipad";

    private static final String DEV_NAME_HUAWEI = "huawei";

    private static final String DEV_NAME_REDMI = "redmi";

    private static final String DEV_NAME_MI = "mi";

    private static final String DEV_NAME_XIAOMI = "xiaomi";

    private static final String DEV_NAME_HONOR = "honor";

    /**
     * Only ever returned as a device type, for info containing DEV_NAME_DESKTOP; the string itself
     * is never searched for.
     */
    private static final String DEV_NAME_PC = "pc";

    private static final String DEV_NAME_DESKTOP = "desktop";

    /**
     * Kept in mixed case: it is lowercased with Locale.ROOT for the search but returned unchanged,
     * so reports carry the mixed-case form.
     */
    private static final String DEV_NAME_ACER = "Acer";

    /**
     * Maximum battery level
     */
    private static final int MAX_BATTERY_LEVEL = 100;

    /**
     * Traffic limit level 4
     */
    private static final int LIMIT_LEVEL4 = 100;

    /**
     * Traffic limit level 3
     */
    private static final int LIMIT_LEVEL3 = 50;

    /**
     * Traffic limit level 2
     */
    private static final int LIMIT_LEVEL2 = 20;

    /**
     * Traffic limit level 1
     */
    private static final int LIMIT_LEVEL1 = 10;

    /**
     * No traffic limit set
     */
    private static final int NO_LIMIT = -1;

    /**
     * Upper bound of the traffic limit setting
     */
    private static final int MAX_LIMIT = 1000000;

    /**
     * Bytes per KB
     */
    private static final long KB_IN_BYTES = 1024L;

    /**
     * Milliseconds per second
     */
    private static final long MS_TO_S = 1000L;

    /**
     * The split tokens that get current hotspot network client information
     */
    private static final String TOKEN_MAC = "MAC=";

    /**
     * Minimum number of split tokens
     */
    private static final int MIN_TOKEN_LEN = 3;

    /**
     * Token count of station info
     */
    private static final int STA_INFO_TOKEN_LENGTH = 3;

    /**
     * The index of MAC= in split tokens
     */
    private static final int TOKEN_MAC_INDEX = 0;

    /**
     * The index of DEVICE= in split tokens
     */
    private static final int TOKEN_DEVICE_INDEX = 2;

    /**
     * The split tokens that get current hotspot client information: DEVICE=
     */
    private static final String TOKEN_DEVICE = "DEVICE=";

    /**
     * TLS EAP method
     */
    private static final String ENCRYPTION_TLS = "TLS";

    /**
     * TTLS EAP method
     */
    private static final String ENCRYPTION_TTLS = "TTLS";

    /**
     * Defines the hotspot state disabling
     */
    private static final int WIFI_AP_STATE_DISABLING = 10;

    /**
     * Defines the hotspot state disabled
     */
    private static final int WIFI_AP_STATE_DISABLED = 11;

    /**
     * Define the hotspot state enabling
     */
    private static final int WIFI_AP_STATE_ENABLING = 12;

    /**
     * Define the hotspot enabled state
     */
    private static final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Defines the hotspot state as failed
     */
    private static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * Default WLAN interface name
     */
    private static final String DEFAULT_WLAN_IFACE = "wlan0";

    /**
     * WLAN interface name
     */
    private final String wlanIface = SystemPropertiesEx.get("wifi.interface",
            DEFAULT_WLAN_IFACE);

    /**
     * The interval between statistics of hotspot speed, in milliseconds
     */
    private static final int SOFTAP_SPEED_DELAY_DURATION = 3000;

    /**
     * After 3 seconds of data sampling, statistics were performed
     */
    private static final int SOFTAP_SPEEDLVL_PERIOD = 3;

    /**
     * Message codes handled by WifiHotspotStatisticsHandler; only this class posts them to
     * mHandler.
     */
    private static final int EVENT_SOFTAP_LIMIT_SIZE_CHANGE = 13;

    private static final int EVENT_SOFTAP_CURRENT_TRAFFIC_SPD = 14;

    private static final int EVENT_SOFTAP_MAXSCB_CHANGE = 15;

    /**
     * Speed bucket bounds in bytes per second, with 1 K = 1024: 10 240, 102 400, 1 048 576, 10 485
     * 760 and 104 857 600.
     */
    private static final long SOFTAP_SPEEDLVL_10K = 10 * KB_IN_BYTES;

    private static final long SOFTAP_SPEEDLVL_100K = 100 * KB_IN_BYTES;

    private static final long SOFTAP_SPEEDLVL_1M = 1 * KB_IN_BYTES * KB_IN_BYTES;

    private static final long SOFTAP_SPEEDLVL_10M = 10 * KB_IN_BYTES * KB_IN_BYTES;

    private static final long SOFTAP_SPEEDLVL_100M = 100 * KB_IN_BYTES * KB_IN_BYTES;

    /**
     * These two keys are watched by the content observers, looked up as the name attribute in the
     * settings XML, and accepted as the config argument of getSoftApConfigChangeApk.
     */
    private static final String WIFIAP_MAXSCB = "wifi_ap_maxscb";

    private static final String WIFIAP_LIMIT = "wifiap_one_usage_limit";

    /**
     * Delay in ms between a settings-change notification and reading the value back on the
     * handler.
     */
    private static final int WIFI_AP_GET_SETTING_CFG_MSG_DELAY_TIME = 300;

    /**
     * P2P interface name prefix
     */
    private static final String P2P_TETHER_IFAC = "p2p-wlan0-";

    /**
     * Distinct between different platforms
     */
    private static final String P2P_TETHER_IFAC_HISI = "p2p-p2p0-";

    /**
     * isP2pServiceExist tests names against this prefix and the two above; a name starting with
     * any of the three counts.
     */
    private static final String P2P_TETHER_IFAC_QCOM = "p2p0";

    /**
     * 热点速率等级统计数组大小
     */
    private static final int SOFTAP_SPEEDLVL_SIZE = 6;

    /**
     * 流量限额统计数组大小
     */
    private static final int TRAFFICLIMITSTAT_SIZE = 6;

    /**
     * 热点客户端最大统计个数
     */
    private static final int SOFTAP_CLIENT_MAX_CNT = 8;

    /**
     * 中继客户端最大统计个数
     */
    private static final int REPEATER_CLIENT_MAX_CNT = 4;

    /**
     * Number of battery buckets: levels 1 to 99 map to index level / 20 (0 to 4), and 100 maps to
     * the last index.
     */
    private static final int SOFTAP_BATTERY_LEVEL_MAX_CNT = 5;

    /**
     * handleSoftapDisconn accepts this sub ID and the next one; any other value is only logged.
     */
    private static final int WIFI_SOFTAP_INITIATIVE_DISCONNECT_SUBPLANTID = 10;

    private static final int WIFI_SOFTAP_ABDISCONNECT_SUBPLANTID = 11;

    /**
     * handleupdateSoftApClientState acts on these two actions; with any other action the slot
     * lookup runs but nothing is updated.
     */
    private static final String WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION =
            "com.huawei.net.wifi.WIFI_AP_STA_JOIN";

    private static final String WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION =
            "com.huawei.net.wifi.WIFI_AP_STA_LEAVE";

    /**
     * Marks a free client slot in both lookup loops; resetHotspotRecordArraysInfo fills the string
     * arrays with it.
     */
    private static final String DEFAULT_EMPTY = "";

    /**
     * Passed to String.split, which treats it as a regex for one space, so each single space
     * separates tokens.
     */
    private static final String EMPTY_SPACE = " ";

    private static final String WHITE_SPACE = " ";

    /**
     * mApRssi holds this until setApRssi is called, and it is copied into an AP record unchanged.
     */
    private static final int DEFAULT_RSSI = -200;

    /**
     * getSoftApConfigChangeApk returns this for a null or unknown config, and
     * getSoftApConfigChangePkg returns it when reading the settings XML throws.
     */
    private static final String WIFIAP_APK_DEFAULT_NAME = "UnKnown";

    /**
     * Set once by createHotspotStatRecord and never cleared.
     */
    private static WifiHotspotStatisticsRecord wifiHotspotStatisticsRecord = null;

    /**
     * The repeater state value that triggers close accounting and the replayed client LEAVE
     * events.
     */
    private static final int WIFI_REPEATER_CLOSE = 0;

    /**
     * getSettingXmlPath joins this with the file name to get the file that is scanned for the
     * package that last wrote a key.
     */
    private static final String SETTING_SECURE_CONFIG_XML_PATH = "/data/system/users/0/";

    private static final String SETTING_SECURE_CONFIG_XML_NAME = "settings_secure.xml";

    /**
     * Fetched in the constructor; updateSoftApListStaJoin fetches it again if it is null.
     */
    private WifiManager mWifiManager;

    /** 热点打开成功的次数 */
    private int mSoftApOpenSuccCnt = 0;

    /** 热点关闭成功的次数 */
    private int mSoftApCloseSuccCnt = 0;

    /** 热点打开的总次数 */
    private int mSoftApOpenTotalCnt = 0;

    /** 热点关闭的总次数 */
    private int mSoftApCloseTotalCnt = 0;

    /** 热点连接成功总次数 */
    private int mSoftApConnTotalCnt = 0;

    /** 热点连接成功总时长 */
    private int mSoftApClientConnTotalDura = 0;

    /** 热点打开成功的时间 */
    private long mSoftApOpenSuccTime = 0;

    /** 热点打开的总时长(XXs) */
    private int mSoftApOpenDura = 0;

    /** 热点打开总流量消耗 */
    private int mSoftApFlowComsue = 0;

    /** 热点信道 */
    private short mSoftApChnl = 0;

    /** 热点工作模式 */
    private short mSoftApMode = 0;

    /** 热点带宽配置 */
    private int mSoftApBand = 0;

    /** 热点带宽(MHz) */
    private int mSoftApChannelWidth = 0;

    /** BlackList length */
    private int mSoftApBlacklistCount = 0;

    /** Number of currently connected clients */
    private int mSoftApConnectingCnt = 0;

    /** The total success connection of current hotspot */
    private int mSoftApConnSuccCnt = 0;

    /** Battery level buckets recorded from MSS events */
    public int[] mBatteryLevel = new int[SOFTAP_BATTERY_LEVEL_MAX_CNT];

    /** SISO value reported by MSS event */
    private int mSoftApIsSiso;

    /** MIMO value reported by MSS event */
    private int mSoftApIsMimo;

    /** Time stamp for hotspot client junction is used to calculate how long the connection lasts */
    private long mSoftApConnTimestamp = 0;

    /** Join time stamp of each client */
    private long[] mJoinTimeStamp = new long[SOFTAP_CLIENT_MAX_CNT];

    /** Each terminal leaves the time stamp */
    private long[] mLeaveTimeStamp = new long[SOFTAP_CLIENT_MAX_CNT];

    /** Record the start of TetherStats */
    private long mStartSize = 0;

    /** Peak number of connected clients */
    private int mClientCntMax = 0;

    /** Current wifi_ap_maxscb setting */
    private int mSoftapMaxScb = NO_LIMIT;

    /** Association attempts */
    private int mSoftApAssocCnt = 0;

    /** Successful associations */
    private int mSoftApAssocSucCnt = 0;

    /** Authentication attempts */
    private int mSoftApAuthCnt = 0;

    /** Successful authentications */
    private int mSoftApAuthSucCnt = 0;

    /** Soft AP initiative disconnect counter */
    private int mSoftApAcdisconnCnt = 0;

    /** The client actively disconnected from the hotspot and succeeded */
    private int mSoftApClientAcDisconnSucCnt = 0;

    /** Total bytes at the last speed sample */
    private long mSoftApPretotalBytes = 0;

    /**
     * Peak client count statistics
     */
    public int[] mClientCntStat = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Hotspot statistics of ap network card operation mode */
    private String mSoftApRat = DEFAULT_EMPTY;

    /** Traffic limit setting statistics */
    public int[] mTrafficLimitStat = new int[TRAFFICLIMITSTAT_SIZE];

    /** Package that last changed wifi_ap_maxscb; UnKnown */
    private String mSoftApMaxScbApk = WIFIAP_APK_DEFAULT_NAME;

    /** Package that last changed the traffic limit; UnKnown */
    private String mSoftApLimitApk = WIFIAP_APK_DEFAULT_NAME;

    /** Hotspot real-time traffic speed level statistics */
    public int[] mSpeedLevelStat = new int[SOFTAP_SPEEDLVL_SIZE];

    /** Observes wifi_ap_maxscb in Settings.Secure */
    private ContentObserver mApMaxScbObserver;

    /** Observes wifiap_one_usage_limit in Settings.Secure */
    private ContentObserver mLimitSizeObserver;

    /** Join count of each client */
    public int[] mConnCnts = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Refused connection count of each client */
    public int[] mConnRefuseCnts = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Abnormal disconnect count of each client */
    public int[] mClientabDisconnCnts = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Client info */
    public String[] mVendorInfos = new String[SOFTAP_CLIENT_MAX_CNT];

    /** Client info hash */
    public String[] mVendorInfoHashs = new String[SOFTAP_CLIENT_MAX_CNT];

    /** Client dev type */
    public String[] mDeviceTypes = new String[SOFTAP_CLIENT_MAX_CNT];

    /** the connection time of each client */
    public int[] mConnDuras = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Traffic consumption of each client */
    public int[] mFlowComsues = new int[SOFTAP_CLIENT_MAX_CNT];

    /** MSS statistics of each client */
    public int[] msStats = new int[SOFTAP_CLIENT_MAX_CNT];

    /** Info of the AP connected when the hotspot was opened */
    public String[] mHotspotApVendorInfo = new String[SOFTAP_CLIENT_MAX_CNT + 7];

    /**
     * Parallel to mHotspotApVendorInfo: handleUpdateHotspotOpenCount writes slot apCnt of every
     * mHotspotAp* array together, and fillEventSunsetReport reads back all 15
     * (SOFTAP_CLIENT_MAX_CNT + 7) slots.
     */
    public String[] mHotspotApVendorInfoHash = new String[SOFTAP_CLIENT_MAX_CNT + 7];

    public String[] mHotspotApSsid = new String[SOFTAP_CLIENT_MAX_CNT + 7];

    public String[] mHotspotApKeyMgmt = new String[SOFTAP_CLIENT_MAX_CNT + 7];

    public String[] mHotspotApEap = new String[SOFTAP_CLIENT_MAX_CNT + 7];

    public int[] mHotspotApFrequency = new int[SOFTAP_CLIENT_MAX_CNT + 7];

    /**
     * Copied from mApRssi at hotspot open, so it holds DEFAULT_RSSI if setApRssi was never called.
     */
    public int[] mHotspotApRssi = new int[SOFTAP_CLIENT_MAX_CNT + 7];

    /** 当前连接AP的信息 */
    private String mApSsid = DEFAULT_EMPTY;

    /**
     * Never reported raw; only its getDftMacAddress and getEncryptMacAddress forms go into the AP
     * record.
     */
    private String mApBssid = DEFAULT_EMPTY;

    private String mApKeyMgmt = DEFAULT_EMPTY;

    private String mApEap = DEFAULT_EMPTY;

    /**
     * Frequency, key management and EAP method are cached here by setConnectingApInfo and copied
     * into an AP record at open time.
     */
    private int mApFrequency = 0;

    private int mApRssi = DEFAULT_RSSI;

    /**
     * Whether the repeater is enabled
     */
    private boolean mIsRepeaterEnabled = false;

    /**
     * Bridge open success count
     */
    private int mWifiRepeaterOpenSuccCnt = 0;

    /**
     * Bridge closed success count
     */
    private int mWifiRepeaterCloseSuccCnt = 0;

    /**
     * The total number of bridge open attempts
     */
    private int mWifiRepeaterOpenTotalCnt = 0;

    /**
     * The total number of bridge close attempts
     */
    private int mWifiRepeaterCloseTotalCnt = 0;

    /**
     * Bridge open time stamp
     */
    private long mWifiRepeaterOpenSuccTime = 0;

    /**
     * Bridge open time
     */
    private int mWifiRepeaterOpenDura = 0;

    /**
     * Bridge channel
     */
    private short mWifiRepeaterChannel = 0;

    /**
     * Bridge channel bandwidth
     */
    private int mWifiRepeaterChannelWidth = 0;

    /**
     * BlackList statistic length
     */
    private int mWifiRepeaterBlacklistCnt = 0;

    /**
     * The total connection count of bridge clients
     */
    private int mWifiRepeaterConnTotalCnt = 0;

    /**
     * The total connection time of bridge clients
     */
    private int mWifiRepeaterClientConnTotalDura = 0;

    /**
     * Total success connects
     */
    private int mWifiRepeaterConnSuccCnt = 0;

    /**
     * The number of clients connected to the bridge instance
     */
    private int mWifiRepeaterConnectingCnt = 0;

    /**
     * Bridge connection initial timestamp;
     * This is used to count the number of client connections
     */
    private long mWifiRepeaterConnTimestamp = 0;

    /**
     * The peak number of clients connected to the bridge
     */
    private int mWifiRepeaterClientCntMax = 0;

    /**
     * Peak client count statistics
     */
    public int[] mWifiRepeaterClientCntStats = new int[REPEATER_CLIENT_MAX_CNT];

    /**
     * Vendor info of each repeater client
     */
    public String[] mWifiRepeaterVendorInfos = new String[REPEATER_CLIENT_MAX_CNT];

    /**
     * Hashed MAC info of each repeater client
     */
    public String[] mWifiRepeaterVendorInfoHashs = new String[REPEATER_CLIENT_MAX_CNT];

    /**
     * Client device
     */
    public String[] mWifiRepeaterDeviceTypes = new String[REPEATER_CLIENT_MAX_CNT];

    /**
     * Connection time of each client
     */
    public int[] mWifiRepeaterConnDuras = new int[REPEATER_CLIENT_MAX_CNT];

    /**
     * Join timestamp of each client
     */
    public long[] mWifiRepeaterJoinTimeStamp = new long[REPEATER_CLIENT_MAX_CNT];

    /**
     * The number of times each of the clients connects
     */
    public int[] mWifiRepeaterConnCnts = new int[REPEATER_CLIENT_MAX_CNT];

    /**
     * Abnormal disconnect count;
     * Reset when the client leaves normally
     */
    public int[] mWifiRepeaterClientabDisconnCnts = new int[REPEATER_CLIENT_MAX_CNT];

    /**
     * MAC address of each repeater client
     */
    public String[] mWifiRepeaterClientAddress = new String[REPEATER_CLIENT_MAX_CNT];

    /**
     * Lastest client connection time
     */
    private int mlatestConnDura = 0;

    /**
     * The cumulative usage times of the hotspot
     */
    private int mHotspotOpenCnt = 0;

    /**
     * The cumulative usage times of the hotspot when WIFI is turned on
     */
    private int mHotspotWifiOnOpenCnt = 0;

    /**
     * Number of hotspots turned on when connected to AP
     */
    private int mHotspotWifiConnectOpenCnt = 0;

    /**
     * Number of hotspots turned on when connected to an AP using TLS/TTLS
     */
    private int mHotspotEapConnectOpenCnt = 0;

    /**
     * The number of hotspots turned on when p2p services exist
     */
    private int mHotspotP2pConnectOpenCnt = 0;

    /**
     * Source of the Wi-Fi system service, the content resolver for settings reads and observer
     * registration.
     */
    private Context mContext;

    /**
     * Bound to the Looper given at creation, so the speed sampling and both settings reactions run
     * on that Looper's thread.
     */
    private Handler mHandler;

    /**
     * Must run on a thread that has a Looper: each observer is built with new Handler(), whose
     * no-argument constructor throws on a thread without one.
     */
    private WifiHotspotStatisticsRecord(Context context, Looper looper) {
        this.mContext = context;
        this.mWifiManager =
                (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Assigned before the observers are registered, because their onChange posts to mHandler.
        this.mHandler = new WifiHotspotStatisticsHandler(looper);
        registerWifiApLimitObserver();
        registerWifiApMaxScbObserver();
    }

    /**
     * Only the first call creates the instance; later calls ignore their context and looper and
     * return the existing one.
     */
    public static synchronized WifiHotspotStatisticsRecord createHotspotStatRecord(
            Context context, Looper looper) {
        if (wifiHotspotStatisticsRecord == null) {
            wifiHotspotStatisticsRecord =
                    new WifiHotspotStatisticsRecord(context, looper);
        }
        return wifiHotspotStatisticsRecord;
    }

    /**
     * Returns null until createHotspotStatRecord has been called.
     */
    public synchronized static WifiHotspotStatisticsRecord getInstance() {
        return wifiHotspotStatisticsRecord;
    }

    /**
     * Clears the repeater totals, the hotspot-open counters, mSoftApMode, the association and
     * authentication counters and the disconnect counters. Soft AP open and close counts, open
     * duration, flow and connection totals are left unchanged here and have their own setters.
     */
    public void resetHotspotRecordInfo() {
        mWifiRepeaterOpenSuccCnt = 0;
        mWifiRepeaterCloseSuccCnt = 0;
        mWifiRepeaterOpenTotalCnt = 0;
        mWifiRepeaterCloseTotalCnt = 0;
        mWifiRepeaterOpenDura = 0;
        mWifiRepeaterConnSuccCnt = 0;
        mWifiRepeaterConnTotalCnt = 0;
        mWifiRepeaterClientConnTotalDura = 0;
        mWifiRepeaterBlacklistCnt = 0;
        mWifiRepeaterChannel = 0;
        mWifiRepeaterChannelWidth = 0;

        // Zeroing mHotspotWifiConnectOpenCnt also makes the next AP record be written to slot 0,
        // because its value modulo 15 picks the slot.
        mHotspotOpenCnt = 0;
        mHotspotWifiOnOpenCnt = 0;
        mHotspotWifiConnectOpenCnt = 0;
        mHotspotEapConnectOpenCnt = 0;
        mHotspotP2pConnectOpenCnt = 0;

        mSoftApMode = 0;
        mSoftApAssocCnt = 0;
        mSoftApAssocSucCnt = 0;
        mSoftApAuthCnt = 0;
        mSoftApAuthSucCnt = 0;

        mSoftApAcdisconnCnt = 0;
        mSoftApClientAcDisconnSucCnt = 0;

        /** Reset array type*/
        resetHotspotRecordArraysInfo();
    }

    /**
     * Setting string slots to DEFAULT_EMPTY is what lets the join lookups treat them as free.
     * mJoinTimeStamp, mLeaveTimeStamp, mWifiRepeaterJoinTimeStamp and mBatteryLevel are not
     * touched.
     */
    private void resetHotspotRecordArraysInfo() {
        Arrays.fill(mClientCntStat, 0);
        Arrays.fill(mTrafficLimitStat, 0);
        Arrays.fill(mSpeedLevelStat, 0);
        Arrays.fill(msStats, 0);
        Arrays.fill(mWifiRepeaterClientCntStats, 0);
        Arrays.fill(mWifiRepeaterConnDuras, 0);
        Arrays.fill(mWifiRepeaterConnCnts, 0);
        Arrays.fill(mWifiRepeaterClientabDisconnCnts, 0);
        Arrays.fill(mWifiRepeaterVendorInfos, DEFAULT_EMPTY);
        Arrays.fill(mWifiRepeaterVendorInfoHashs, DEFAULT_EMPTY);
        Arrays.fill(mWifiRepeaterClientAddress, DEFAULT_EMPTY);
        Arrays.fill(mWifiRepeaterDeviceTypes, DEFAULT_EMPTY);

        // All 15 AP record slots are blanked along with the counter that chooses the next slot.
        Arrays.fill(mHotspotApVendorInfo, DEFAULT_EMPTY);
        Arrays.fill(mHotspotApVendorInfoHash, DEFAULT_EMPTY);
        Arrays.fill(mHotspotApSsid, DEFAULT_EMPTY);
        Arrays.fill(mHotspotApKeyMgmt, DEFAULT_EMPTY);
        Arrays.fill(mHotspotApEap, DEFAULT_EMPTY);
        Arrays.fill(mHotspotApFrequency, 0);
        Arrays.fill(mHotspotApRssi, 0);

        Arrays.fill(mVendorInfos, DEFAULT_EMPTY);
        Arrays.fill(mVendorInfoHashs, DEFAULT_EMPTY);
        Arrays.fill(mDeviceTypes, DEFAULT_EMPTY);
        Arrays.fill(mConnDuras, 0);
        Arrays.fill(mFlowComsues, 0);
        Arrays.fill(mConnCnts, 0);
        Arrays.fill(mConnRefuseCnts, 0);
        Arrays.fill(mClientabDisconnCnts, 0);
        Arrays.fill(msStats, 0);

        for (int i = 0; i < SOFTAP_CLIENT_MAX_CNT; i++) {
            mConnDuras[i] = 0;
            mFlowComsues[i] = 0;
            mConnCnts[i] = 0;
            mConnRefuseCnts[i] = 0;
            mClientabDisconnCnts[i] = 0;
        }
    }

    /**
     * 更新无线中继状态
     *
     * @param curState 无线中继当前状态
     */
    public void handleUpdateWifiRepeaterState(int curState) {
        // State 1 counts a successful open, 5 only an open attempt, 0 a successful close with
        // duration, peak and client cleanup, and 4 only a close attempt; any other value is
        // logged. mIsRepeaterEnabled turns a repeated 1 or 0 into a no-op, so durations and counts
        // are not doubled.
        Log.d(TAG, "handleUpdateWifiRepeaterState cur_state: " + curState);
        if (curState == 1) {
            // there is duplicated event from wifirepeater, we should ignore it
            if (mIsRepeaterEnabled) {
                return;
            }
            // Set before the counters so a second open event with no close between them returns
            // early.
            mIsRepeaterEnabled = true;
            // 记录打开时间
            mWifiRepeaterOpenSuccTime = SystemClock.elapsedRealtime();
            // 累加打开成功次数
            mWifiRepeaterOpenSuccCnt++;
            // 累加打开总次数
            mWifiRepeaterOpenTotalCnt++;
            // Update hotspot open statistics
            handleUpdateHotspotOpenCount();
        } else if (curState == 5) {
            // An attempt without success: the total grows and the success count does not, so
            // OpenSuccCnt / OpenTotalCnt gives the success rate.
            mWifiRepeaterOpenTotalCnt++;
        } else if (curState == WIFI_REPEATER_CLOSE) {
            // there is duplicated event from wifirepeater, we should ignore it
            if (!mIsRepeaterEnabled) {
                return;
            }
            // Cleared first so that a second close event returns early.
            mIsRepeaterEnabled = false;
            long curTime = SystemClock.elapsedRealtime();
            // 统计中继开启时长
            if (mWifiRepeaterOpenSuccTime != 0) {
                // Elapsed ms divided by 1000 and truncated. For example, opened at 10 000 ms and
                // closed at 95 500 ms adds 85 s. Zeroing the start time stops a later close
                // without a fresh open from adding time again.
                mWifiRepeaterOpenDura += (int)(curTime - mWifiRepeaterOpenSuccTime) / MS_TO_S;
                mWifiRepeaterOpenSuccTime = 0;
            }

            // 统计接入设备最高并发的记录
            if (mWifiRepeaterClientCntMax > 0 &&
                    mWifiRepeaterClientCntMax <= REPEATER_CLIENT_MAX_CNT) {
                // A peak of k clients (1 to 4) bumps bucket k - 1, so a peak of 3 increments index
                // 2. A peak of 0 (no JOIN read a station list since the last close) or above 4 is
                // only logged.
                mWifiRepeaterClientCntStats[mWifiRepeaterClientCntMax - 1]++;
            } else {
                Log.e(TAG, "get connect client max cnt error:"
                        + mWifiRepeaterClientCntMax);
            }
            // Reset so the next open session measures its own peak.
            mWifiRepeaterClientCntMax = 0;
            // 累加关闭都成功次数
            mWifiRepeaterCloseSuccCnt++;
            // 累加关闭总次数
            mWifiRepeaterCloseTotalCnt++;

            // 中继关闭时,让记录的所有客户端离开
            for (int i = 0;i < REPEATER_CLIENT_MAX_CNT;i ++) {
                // Closing sends a LEAVE for every slot whose client is still joined. Slots whose address is null or
                // DEFAULT_EMPTY return at once through the empty check in
                // handleUpdateWifiRepeaterClientState. This runs after the close counters and the
                // peak bucket are updated.
                if (mWifiRepeaterJoinTimeStamp[i] != 0) {
                    handleUpdateWifiRepeaterClientState(
                            "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE",
                            mWifiRepeaterClientAddress[i]);
                }
            }
        } else if (curState == 4) {
            // Close attempt only; the success count and the duration are unchanged.
            mWifiRepeaterCloseTotalCnt++;
        } else {
            Log.d(TAG, "handleUpdateWifiRepeaterState other state: " + curState);
        }
    }

    /**
     * 设置WiFi中继信息
     *
     * @param channel 中继信道
     * @param bandwidth 中继信道带宽
     */
    public void setWifiRepeaterConfig(short channel, int bandwidth) {
        /* 获取中继信道*/
        mWifiRepeaterChannel = channel;
        /* 获取中继信道带宽*/
        mWifiRepeaterChannelWidth = (bandwidth == 0 ? 40 : 80);
    }

    /**
     * 设置BlackList队列长度
     *
     * @param length 长度
     */
    public void setRepeaterBlacklistCount(int length) {
        /* 获取BlackList队列长度*/
        mWifiRepeaterBlacklistCnt = length;
    }

    /**
     * 设置当前连接的AP信息
     *
     * @param ssid AP的ssid
     * @param bssid AP的bssid
     * @param freq AP的频率
     * @param keyMgmt AP的密钥管理方式
     * @param eap AP的EAP方式
     */
    public void setConnectingApInfo(
            String ssid, String bssid, int freq, String keyMgmt, String eap) {
        // Only caches the values; handleUpdateHotspotOpenCount copies them into an AP record when
        // it finds Wi-Fi connected at open time. Null arguments are stored as given.
        mApSsid = ssid;
        mApBssid = bssid;
        mApFrequency = freq;
        mApKeyMgmt = keyMgmt;
        mApEap = eap;

    }

    /**
     * 设置当前连接AP的RSSI信号值
     *
     * @param rssi 当前RSSI信号值
     */
    public void setApRssi(int rssi) {
        // Cached until the next hotspot open, like the values set by setConnectingApInfo.
        mApRssi = rssi;
    }

    /**
     * 判断当前连接AP的EAP方式是否允许
     *
     * @return 加密类型是否匹配
     */
    private boolean isEncryptionTypeAllowed() {
        // Returns true for a null or empty EAP value and for any method other than exactly "TLS"
        // or "TTLS". The comparison is case-sensitive, so "tls" is treated as allowed.
        boolean allowed = true;
        if (TextUtils.isEmpty(mApEap)) {
            return allowed;
        }
        // TLS和TTLS认证方式视为不允许
        if (ENCRYPTION_TLS.equals(mApEap) || ENCRYPTION_TTLS.equals(mApEap)) {
            allowed = false;
            return allowed;
        }
        return allowed;
    }

    private boolean isWifiEnabled() {
        // Only WIFI_STATE_ENABLED counts; ENABLING and the other states are treated as off.
        int state = mWifiManager.getWifiState();
        return (state == WifiManager.WIFI_STATE_ENABLED);
    }

    private boolean isWifiConnected() {
        // Connected means Wi-Fi is enabled and the connection info shows a non-zero IPv4 address
        // or supplicant state COMPLETED; either one alone is enough.
        boolean connected = false;
        int wirelessState = this.mWifiManager.getWifiState();
        if (wirelessState == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo currentinfo = this.mWifiManager.getConnectionInfo();
            if (currentinfo != null) {
                int currentIpAddress = currentinfo.getIpAddress();
                boolean currentWifiConnected = currentinfo.getSupplicantState() == SupplicantState.COMPLETED;
                connected = currentIpAddress != 0 || currentWifiConnected;
            }
        }
        return connected;
    }

    /**
     * 热点打开时更新WLAN、AP和P2P相关的统计
     */
    public void handleUpdateHotspotOpenCount() {
        // Every call counts, whether it comes from a repeater open or another caller. The counters
        // below nest inside each other as counted here: WifiOn never exceeds Open, WifiConnect and
        // P2pConnect never exceed WifiOn, and EapConnect never exceeds WifiConnect.
        mHotspotOpenCnt++;
        // Wi-Fi已打开
        boolean isEnabled = isWifiEnabled();
        if (isEnabled) {
            mHotspotWifiOnOpenCnt++;
            // WLAN处于连接状态
            boolean connected = isWifiConnected();
            if (connected) {
                // 当前连接的AP使用TLS/TTLS认证
                if (!isEncryptionTypeAllowed()) {
                    // An open on a TLS/TTLS network is also counted in mHotspotWifiConnectOpenCnt
                    // below.
                    mHotspotEapConnectOpenCnt++;
                }
                // The 15 AP record slots form a ring indexed by the count before its increment, so
                // opens 1 to 15 fill slots 0 to 14 and the 16th overwrites slot 0. The increment
                // must stay after the writes for this to hold.
                final int apCnt = mHotspotWifiConnectOpenCnt % 15;
                // Only derived forms of the BSSID are stored, never the raw value.
                mHotspotApVendorInfo[apCnt] = WifiUtils.getDftMacAddress(mApBssid);
                mHotspotApVendorInfoHash[apCnt] = WifiUtils.getEncryptMacAddress(mApBssid);
                mHotspotApSsid[apCnt] = mApSsid;
                mHotspotApKeyMgmt[apCnt] = mApKeyMgmt;
                mHotspotApEap[apCnt] = mApEap;
                mHotspotApFrequency[apCnt] = mApFrequency;
                mHotspotApRssi[apCnt] = mApRssi;
                mHotspotWifiConnectOpenCnt++;
                Log.d(TAG, "handleUpdateHotspotOpenCount, mHotspotApCnt "
                        + mHotspotWifiConnectOpenCnt);
            }

            // P2P已经存在
            boolean isExist = isP2pServiceExist();
            if (isExist) {
                // If a manager is available and reports the repeater as started, the P2P counter
                // is left alone; a null manager counts as not started. isP2pServiceExist has
                // already returned false whenever the wifi_repeater_on setting is nonzero.
                HwWifiCHRStateManagerImpl chrService = HwWifiCHRStateManagerImpl.getDefault();
                if (chrService == null || !chrService.isWifiRepeaterStarted()) {
                    mHotspotP2pConnectOpenCnt++;
                }
            }
        }
    }

    /**
     * 更新无线中继客户端列表
     *
     * @param action 客户端动作
     * @param macAddress 客户端MAC地址
     */
    public void handleUpdateWifiRepeaterClientState(String action,
                                                    String macAddress) {
        // Both inputs are required; a null or empty one leaves every counter and slot unchanged.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(macAddress)) {
            return;
        }
        // 获取客户端信息
        String vendorInfo = WifiUtils.getDftMacAddress(macAddress);
        String vendorInfoHash = WifiUtils.getEncryptMacAddress(macAddress);

        // 查找客户端索引
        int indexOfClient;
        // At each index a matching pair is checked first and an empty slot second, so the scan
        // stops at the first match or, failing that, at the first free slot. A match that sits
        // after a free slot is not reached.
        for (indexOfClient = 0; indexOfClient < REPEATER_CLIENT_MAX_CNT; indexOfClient++) {
            if (vendorInfo.equals(mWifiRepeaterVendorInfos[indexOfClient])
                    && vendorInfoHash.equals(mWifiRepeaterVendorInfoHashs[indexOfClient])) {
                break;
            }

            if (mWifiRepeaterVendorInfos[indexOfClient].isEmpty()) {
                break;
            }
        }
        // 未找到与之相同的客户端,使用新条目覆盖历史条目
        if (indexOfClient == REPEATER_CLIENT_MAX_CNT) {
            // All four slots hold other clients, so a slot is chosen from the success count; for
            // example, 6 successes so far gives slot 2. On JOIN the new client takes over that
            // slot's accumulated counts and durations.
            indexOfClient = mWifiRepeaterConnSuccCnt % REPEATER_CLIENT_MAX_CNT;
        }

        // 客户端JOIN中继热点处理
        if ("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN"
                .equals(action)) {
            // The shared session clock starts only when the first client arrives and is read when
            // a LEAVE brings the online count back to zero.
            if (mWifiRepeaterConnectingCnt == 0) {
                // 记录首次连接时间戳
                mWifiRepeaterConnTimestamp = SystemClock.elapsedRealtime();
            }
            /** 归档客户端信息  */
            mWifiRepeaterVendorInfoHashs[indexOfClient] = WifiUtils.getEncryptMacAddress(macAddress);
            mWifiRepeaterVendorInfos[indexOfClient] = WifiUtils.getDftMacAddress(macAddress);
            // The raw MAC is kept so the close path in handleUpdateWifiRepeaterState can replay a
            // LEAVE for this slot.
            mWifiRepeaterClientAddress[indexOfClient] = macAddress;
            // 记录JOIN时间戳
            mWifiRepeaterJoinTimeStamp[indexOfClient] = SystemClock.elapsedRealtime();
            // 累计JOIN次数
            mWifiRepeaterConnCnts[indexOfClient]++;
            // 当前在线用户数量
            mWifiRepeaterConnectingCnt++;
            // 累加连接成功次数
            mWifiRepeaterConnSuccCnt++;
            // 累加连接总次数
            mWifiRepeaterConnTotalCnt++;

            /** 更新客户端信息  */
            updateRepeaterClientInfo(indexOfClient, macAddress);

        // 客户端LEAVE中继热点处理
        } else if ("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE"
                .equals(action)) {
            // 记录JOIN到LEAVE客户端连接时长
            mWifiRepeaterConnDuras[indexOfClient] += (int) ((
                    SystemClock.elapsedRealtime() - mWifiRepeaterJoinTimeStamp[indexOfClient]) / MS_TO_S);
            // 清空JOIN时间戳
            mWifiRepeaterJoinTimeStamp[indexOfClient] = 0;
            // 客户端正常退出, 清零异常退出次数
            mWifiRepeaterClientabDisconnCnts[indexOfClient] = 0;
            // 客户端退出累减当前在线用户数
            mWifiRepeaterConnectingCnt--;
            // 当所有用户都已离开热点,则更新用户在线时长
            if (mWifiRepeaterConnectingCnt == 0) {
                // 累加无线中继客户端连接总时长
                mWifiRepeaterClientConnTotalDura += (int) ((SystemClock.elapsedRealtime() - mWifiRepeaterConnTimestamp) / MS_TO_S);
                // Example: the first join at 5 000 ms and the last leave at 65 000 ms add 60 s,
                // however many clients overlapped in between. Zeroing the stamp marks the clock as
                // stopped until the next first join.
                mWifiRepeaterConnTimestamp = 0;
            }
        } else {
            // Other actions do nothing; the slot lookup above changes no state.
            Log.d(TAG, "handleUpdateWifiRepeaterClientState other action");
        }
    }

    /**
     * 根据已连接STA列表更新无线中继客户端的设备类型
     *
     * @param indexOfClient 客户端索引
     * @param macAddress 客户端MAC地址
     */
    private void updateRepeaterClientInfo(int indexOfClient,
                                          String macAddress) {
        // Defensive guard; the JOIN branch has already rejected an empty MAC.
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }

        /** 获取已连接STA列表并解析 */
        List<String> consumerlist = WifiManagerEx.getApLinkedStaList(mWifiManager);
        // The peak uses the size of the whole linked-station list, not mWifiRepeaterConnectingCnt,
        // so the two can differ.
        if (consumerlist != null) {
            int length = consumerlist.size();

            // 得到本次记录的最新连接数,如大于最新记录则更新数据
            mWifiRepeaterClientCntMax = (mWifiRepeaterClientCntMax <= length ? length : mWifiRepeaterClientCntMax);

            // 遍历STA列表,获取该客户端的设备类型
            for (int i = 0; i < length; i++) {
                // Lines missing either marker are skipped and the scan goes on, whereas
                // updateSoftApListStaJoin stops at such a line.
                if (!consumerlist.get(i).contains(TOKEN_DEVICE) || !consumerlist.get(i).contains(TOKEN_MAC)) {
                    Log.e(TAG, "handleUpdateWifiRepeaterClientState get target string in linked stalist failed");
                    continue;
                }
                // Expected layout is tokens[0] "MAC=<mac>" and tokens[2] "DEVICE=<info>";
                // tokens[1] is not read. The MAC comparison is exact and case-sensitive.
                String[] tokens = consumerlist.get(i).split(EMPTY_SPACE);
                if (tokens != null && tokens.length >= MIN_TOKEN_LEN) {
                    /** 获取当前连接上客户端的厂商与型号信息  */
                    String deviceInfo = tokens[TOKEN_DEVICE_INDEX].replace(TOKEN_DEVICE, "");
                    if (macAddress.equals(tokens[TOKEN_MAC_INDEX]
                            .replace(TOKEN_MAC, ""))) {
                        // If several lines carry the same MAC the last one wins; if none match,
                        // the slot keeps its earlier device type.
                        mWifiRepeaterDeviceTypes[indexOfClient] = getSoftApClientDeviceType(deviceInfo);
                    }
                } else {
                    Log.e(TAG, "handleUpdateWifiRepeaterClientState get devices type in linked stalist failed");
                }
            }
        } else {
            Log.e(TAG, "handleUpdateWifiRepeaterClientState get linked stalist failed");
        }
    }

    private boolean isP2pServiceExist() {
        // Read once before the scan. When it is nonzero the loop still walks the interfaces, but
        // the name test can never pass, so the method returns false.
        int repeaterState = Settings.Global.getInt(mContext.getContentResolver(),
                "wifi_repeater_on", 0);
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            if (ifaces == null) {
                return false;
            }
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                // Only interfaces that are up, not loopback and have at least one address are
                // considered, so a p2p interface that has no address does not count.
                if (iface != null && !iface.isLoopback() && iface.isUp()) {
                    Enumeration<InetAddress> addresses = iface.getInetAddresses();
                    if (addresses != null && addresses.hasMoreElements()) {
                        String ifaceName = iface.getName();
                        if (!TextUtils.isEmpty(ifaceName) && repeaterState == 0 &&
                                (ifaceName.startsWith(P2P_TETHER_IFAC) || ifaceName.startsWith(P2P_TETHER_IFAC_HISI)
                                        || ifaceName.startsWith(P2P_TETHER_IFAC_QCOM))) {
                            Log.d(TAG, "isP2pServiceExist networkInterface is p2p");
                            return true;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A failure listing interfaces is treated as no P2P interface.
            Log.d(TAG, "isP2pServiceExist SocketException happens");
        }
        return false;
    }

    /**
     * Sums received plus transmitted bytes over all tethering entries. Returns 0 for null stats or
     * either caught exception, and the open and close branches use that 0 as a normal reading.
     */
    private long getTetherStats() {
        NetworkStatsEx xtStats;
        try {
            xtStats = HwNetworkManager.getNetworkStatsTethering();
            if (null == xtStats) {
                return 0;
            }
            int size = xtStats.size();
            NetworkStatsEx.Entry entry = null;
            long total = 0;

            for (int i = 0; i < size; i++) {
                entry = xtStats.getValues(i, entry);
                total += entry.getRxBytes() + entry.getTxBytes();
            }

            return total;
        } catch (IllegalStateException e) {
            Log.e(TAG, "getTetherStats: IllegalStateException,"
                    + "problem reading network stats");
        } catch (RemoteException e) {
            Log.e(TAG, "getTetherStats: RemoteException");
        }
        return 0;
    }

    /**
     * 更新热点状态
     *
     * @param curState 热点变化前的状态
     * @param prevState 热点变化后的状态
     * @param errorCode 热点错误代码
     * @param ifaceName 热点所使用的接口
     */
    public void handleUpdateSoftApState(int curState, int prevState,
                                        int errorCode, String ifaceName) {
        // prevState holds the state being entered and curState the one being left. Entering
        // ENABLED from ENABLING counts an open, entering DISABLED from DISABLING counts a close,
        // and entering FAILED from an enabling or enabled state (or a disabling or disabled state)
        // counts only an attempt. Other combinations do nothing.
        Log.d(TAG, "handleUpdateSoftApState cur_state: " + curState
                + " new_state:" + prevState);
        if ((prevState == WIFI_AP_STATE_ENABLED)
                && (curState == WIFI_AP_STATE_ENABLING)) {
            // On open the time and tether byte total are saved as baselines for the close branch,
            // the current traffic limit is bucketed once for this open, and the 3 s speed-sampling
            // chain starts.
            long curTime = SystemClock.elapsedRealtime();
            // 记录打开时间
            mSoftApOpenSuccTime = curTime;
            // 累加打开成功次数
            mSoftApOpenSuccCnt++;
            // 累加打开总次数
            mSoftApOpenTotalCnt++;

            // 记录打开时的共享流量
            mStartSize = getTetherStats();

            // WiFiAp的限额
            setWifiApLimitStatic(getWifiApLimit());
            // 每3s定时采样一次热点速率
            mHandler.sendEmptyMessageDelayed(EVENT_SOFTAP_CURRENT_TRAFFIC_SPD,
                    SOFTAP_SPEED_DELAY_DURATION);
        } else if ((prevState == WIFI_AP_STATE_DISABLED) &&
                (curState == WIFI_AP_STATE_DISABLING)) {
            // 统计热点开启时长
            long curTime = SystemClock.elapsedRealtime();
            // A close with no recorded open time adds no duration but still counts as a close. The
            // flow value below replaces the previous session's value rather than adding to it; for
            // example, 1 048 576 bytes at open and 3 145 728 at close store 2 048 KB.
            if (mSoftApOpenSuccTime != 0) {
                // Example: opened at 20 000 ms and closed at 200 900 ms adds 180 s.
                mSoftApOpenDura += (int) ((curTime - mSoftApOpenSuccTime) / MS_TO_S);
                // 时间戳清零
                mSoftApOpenSuccTime = 0;
            }
            // 累加关闭成功次数
            mSoftApCloseSuccCnt++;
            // 累加关闭总次数
            mSoftApCloseTotalCnt++;
            // 累加soft流量
            mSoftApFlowComsue = (int) ((getTetherStats() - mStartSize) / KB_IN_BYTES);

            // 统计热点接入设备最高并发的记录
            if (mClientCntMax > 0 && mClientCntMax <= SOFTAP_CLIENT_MAX_CNT) {
                // A peak of k clients (1 to 8) bumps bucket k - 1, so a peak of 5 increments index
                // 4. A peak of 0 or above 8 is only logged.
                mClientCntStat[mClientCntMax - 1]++;
            } else {
                Log.e(TAG, "get connect client max cnt error:"
                        + mClientCntMax);
            }
            // Reset so the next session measures its own peak from the station lists read on join.
            mClientCntMax = 0;
            // Hotspot turn off the linked queue
            mHandler.removeMessages(EVENT_SOFTAP_CURRENT_TRAFFIC_SPD);
        } else if (prevState == WIFI_AP_STATE_FAILED) {
            if (curState == WIFI_AP_STATE_ENABLING
                    || curState == WIFI_AP_STATE_ENABLED) {
                // A failure counts an attempt in the direction that was under way; no success
                // counter moves, no duration is added and mClientCntMax is not reset.
                mSoftApOpenTotalCnt++;
            }

            if (curState == WIFI_AP_STATE_DISABLING
                    || curState == WIFI_AP_STATE_DISABLED) {
                mSoftApCloseTotalCnt++;
            }
            // Hotspot boot failed clear queue
            mHandler.removeMessages(EVENT_SOFTAP_CURRENT_TRAFFIC_SPD);
        }
    }

    /**
     * 获取热点接入设备归属类型
     *
     * @param deviceInfo 热点接入设备信息
     * @return 热点接入设备归属类型
     */
    private String getSoftApClientDeviceType(String deviceInfo) {
        // Returns "unsupport" when no rule applies. Rules are tried in order: three brand token
        // groups, each first trying a model regex and returning the matched text, otherwise
        // returning a fixed token; then "desktop" gives "pc"; then the last token, returned in
        // mixed case.
        String deviceType = "unsupport";
        // Lowercased with the default locale, so every pattern and token below is written in
        // lowercase.
        deviceInfo = deviceInfo.toLowerCase(Locale.getDefault());
        if (deviceInfo.contains(DEV_NAME_IPHONE) || deviceInfo.contains(DEV_NAME_IPAD)) {
            // Matches either token of the first group followed by a digit, or by one of -, _ or
            // whitespace plus one non-space character. find returns the leftmost such text.
            Pattern p_ios = Pattern.compile("(iphone|ipad)(\\d|[-_\\s][\\S])");
            Matcher m_ios = p_ios.matcher(deviceInfo);
            if (m_ios.find()) {
                deviceType = m_ios.group();
            } else if (deviceInfo.contains(DEV_NAME_IPHONE)) {
                deviceType = DEV_NAME_IPHONE;
            } else {
                deviceType = DEV_NAME_IPAD;
            }
        } else if (deviceInfo.contains(DEV_NAME_HUAWEI) || deviceInfo.contains(DEV_NAME_HONOR)) {
            // Either token of the second group, then one of -, _ or whitespace, then a digit or
            // one of the fixed model words in the pattern with its digit and separator rules.
            Pattern p_huawei = Pattern.compile("(honor|huawei)([-_\\s])(\\d|play|(note|mate)[-_\\s]\\d|nova[-_\\s]\\d\\S)");
            Matcher m_huawei = p_huawei.matcher(deviceInfo);
            if (m_huawei.find()) {
                deviceType = m_huawei.group();
            } else if (deviceInfo.contains(DEV_NAME_HUAWEI)) {
                deviceType = DEV_NAME_HUAWEI;
            } else {
                deviceType = DEV_NAME_HONOR;
            }
        } else if (deviceInfo.contains(DEV_NAME_MI) || deviceInfo.contains(DEV_NAME_XIAOMI)
                || deviceInfo.contains(DEV_NAME_REDMI)) {
            // Third group: a token followed directly, or after one of -, _ or whitespace, by a
            // digit, by a digit plus one character from the class [xs|pro], or by a fixed word
            // plus a digit. This group is checked before the desktop rule, so info that matches
            // both is classified here.
            Pattern p_mi = Pattern.compile("(mi|xiaomi|redmi)((([-_\\s])(\\d|\\d[xs|pro]|note\\d))|(\\d|\\d[xs|pro]|note\\d))");
            Matcher m_mi = p_mi.matcher(deviceInfo);
            if (m_mi.find()) {
                deviceType = m_mi.group();
            } else if (deviceInfo.contains(DEV_NAME_MI) || deviceInfo.contains(DEV_NAME_XIAOMI)) {
                deviceType = DEV_NAME_XIAOMI;
            } else {
                deviceType = DEV_NAME_REDMI;
            }
        } else if (deviceInfo.contains(DEV_NAME_DESKTOP)) {
            // Only info containing "desktop" maps to "pc".
            deviceType = DEV_NAME_PC;
        } else if (deviceInfo.contains(DEV_NAME_ACER.toLowerCase(Locale.ROOT))) {
            // The match is made on the lowercased form, but the constant is returned in its
            // original case.
            deviceType = DEV_NAME_ACER;
        }

        return deviceType;
    }

    /**
     * 热点接入设备加入更新处理
     *
     * @param action 加入接入设备动作
     * @param softApMacAddr 接入热点设备的MAC地址
     */
    public void handleupdateSoftApClientState(String action,
                                              String softApMacAddr) {
        String softApVenderId = WifiUtils.getDftMacAddress(softApMacAddr);
        String softApVenderIdhash = WifiUtils.getEncryptMacAddress(softApMacAddr);
        // Finds the slot whose pair matches, otherwise the first slot equal to the empty string. A
        // null slot is neither, so slots become usable only once resetHotspotRecordArraysInfo or
        // setVendorInfos has filled them with strings.
        int softApClientIndex = 0;
        for (softApClientIndex = 0; softApClientIndex < SOFTAP_CLIENT_MAX_CNT; ++softApClientIndex) {
            if (softApVenderId.equals(mVendorInfos[softApClientIndex]) && softApVenderIdhash.equals(mVendorInfoHashs[softApClientIndex])) {
                break;
            }

            if ("".equals(mVendorInfos[softApClientIndex])) {
                break;
            }
        }
        // All eight slots hold other clients, so the event is dropped: unlike the repeater path
        // nothing is overwritten, and neither the join counters nor the online count change.
        if (softApClientIndex == SOFTAP_CLIENT_MAX_CNT) {
            return;
        }

        if (WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION.equals(action)) {
            updateSoftApStaJoin(softApClientIndex, softApMacAddr);
        } else if (WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION.equals(action)) {
            // The leave time is recorded for each slot so the duration below can be computed from
            // it.
            mLeaveTimeStamp[softApClientIndex] = SystemClock.elapsedRealtime();
            // mlatestConnDura receives the length of this session alone, and the slot's running
            // total grows by it. Example: 120 s from earlier sessions plus a 30 s session gives 30,
            // with the slot total at 150.
            mlatestConnDura = (int) ((mLeaveTimeStamp[softApClientIndex]
                    - mJoinTimeStamp[softApClientIndex]) / MS_TO_S);
            mConnDuras[softApClientIndex] += mlatestConnDura;
            // 以毫秒为单位,离开时间戳再减去加入时间戳得到连接总时长

            --mSoftApConnectingCnt;
            // As in the repeater path, overall client time runs from the first join to the leave
            // that brings the online count to zero. mSoftApConnTimestamp is not cleared here; the
            // next first join overwrites it.
            if (mSoftApConnectingCnt == 0) {
                // 累加热点整体客户端连接总时长
                mSoftApClientConnTotalDura += (int) ((SystemClock.elapsedRealtime()
                        - mSoftApConnTimestamp) / MS_TO_S);
            }
        }
    }

    /**
     * Join path: fills the identity only for a free slot, stamps the join time, bumps the slot and
     * global counters, then refreshes the peak and device type from the station list.
     */
    private void updateSoftApStaJoin(int softApClientIndex, String softApMacAddr) {
        // The overall session clock starts only when no client is online.
        if (mSoftApConnectingCnt == 0) {
            // 在线用户数为0,记录首个客户端接入时间戳
            mSoftApConnTimestamp = SystemClock.elapsedRealtime();
        }
        // A slot that already holds this client keeps its stored identity. The bounds checks
        // always pass for indexes from handleupdateSoftApClientState (0 to 7), because the array
        // setters keep every length fixed.
        if (softApClientIndex >= 0 && softApClientIndex < mVendorInfos.length
                && "".equals(mVendorInfos[softApClientIndex])) {
            // 记录客户端MAC哈希
            if (softApClientIndex < mVendorInfoHashs.length) {
                mVendorInfoHashs[softApClientIndex] = WifiUtils.getEncryptMacAddress(softApMacAddr);
            }
            // 记录客户端MAC信息
            mVendorInfos[softApClientIndex] = WifiUtils.getDftMacAddress(softApMacAddr);
        }
        if (softApClientIndex >= 0
                && softApClientIndex < mJoinTimeStamp.length) {
            mJoinTimeStamp[softApClientIndex] = SystemClock.elapsedRealtime();
        }
        // 累计JOIN次数
        if (softApClientIndex >= 0 && softApClientIndex < mConnCnts.length) {
            mConnCnts[softApClientIndex]++;
        }
        // 当前在线用户数
        mSoftApConnectingCnt++;
        // 累加客户端连接成功次数
        mSoftApConnSuccCnt++;
        // 累加客户端连接总次数
        mSoftApConnTotalCnt++;

        // Association and authentication statistics
        mSoftApAssocCnt++;
        // Each successful join also counts one association and one authentication attempt and
        // success; handleSofapConnectfailState adds the failures. Example: 3 joins, one stage-0
        // failure and one stage-1 failure give association 5 attempts / 4 successes and
        // authentication 4 / 3.
        mSoftApAssocSucCnt++;
        mSoftApAuthCnt++;
        mSoftApAuthSucCnt++;

        // Runs after the counters; its peak update reads the station list and does not use
        // mSoftApConnectingCnt.
        updateSoftApListStaJoin(softApClientIndex, softApMacAddr);
    }

    private void updateSoftApListStaJoin(int softApClientIndex,
                                         String softApMacAddr) {
        // Refetches the service if it was lost, since getApLinkedStaList is given this manager.
        if (mWifiManager == null) {
            mWifiManager =
                    (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        List<String> consumerlist = WifiManagerEx.getApLinkedStaList(mWifiManager);
        if (consumerlist != null) {
            // The peak is the largest station-list size seen since the last close; lists of sizes
            // 2, 4 and 3 leave 4.
            int length = consumerlist.size();
            // 得到本次记录的最新连接数,如大于最新记录则更新数据
            mClientCntMax = (mClientCntMax <= length ? length : mClientCntMax);

            // 遍历STA列表,获取该客户端的设备类型
            for (int i = 0; i < length; i++) {
                // Unlike the repeater variant, the first line that lacks either marker, or has
                // fewer than three tokens, ends the whole scan, so later lines are not examined.
                if (!consumerlist.get(i).contains(TOKEN_DEVICE)
                        || !consumerlist.get(i).contains(TOKEN_MAC)) {
                    Log.e(TAG,
                            "handleupdateSoftApClientState get target string in linked stalist failed!");
                    break;
                }
                String[] tokens = consumerlist.get(i).split(EMPTY_SPACE);
                if (tokens.length >= MIN_TOKEN_LEN) {
                    String deviceInfo = tokens[TOKEN_DEVICE_INDEX]
                            .replace(TOKEN_DEVICE, "");
                    // Exact, case-sensitive MAC comparison after removing the "MAC=" prefix; when
                    // it matches, the slot's device type is classified from the DEVICE token.
                    if (softApMacAddr.equals(tokens[TOKEN_MAC_INDEX]
                            .replace(TOKEN_MAC, ""))) {
                        if (softApClientIndex >= 0 && softApClientIndex
                            < mDeviceTypes.length) {
                            mDeviceTypes[softApClientIndex] =
                                getSoftApClientDeviceType(deviceInfo);
                        }
                    }
                } else {
                    Log.e(TAG,
                            "handleupdateSoftApClientState get devices type in linked stalist failed!");
                    break;
                }
            }
        } else {
            Log.e(TAG, "handleupdateSoftApClientState get linked stalist failed!");
        }
    }

    /**
     * 更新热点配置
     *
     * @param channel 热点信道
     * @param opmode 热点工作模式
     * @param bandwidth 热点的带宽
     */
    public void handleUpdateSoftApConfig(short channel, String opmode,
                                         int bandwidth) {
        // 获取热点信道
        mSoftApChnl = channel;
        // 当前网卡工作模式
        mSoftApRat = opmode;
        // 获取带宽
        mSoftApBand = bandwidth;
        // A bandwidth code of 0 is recorded as 40 MHz and any other code as 80 MHz. The raw code
        // stays in mSoftApBand for getCurrentSoftApBand.
        mSoftApChannelWidth = (mSoftApBand == 0 ? 40 : 80);
    }

    /**
     * 设置BlackList队列长度
     *
     * @param length 长度
     */
    public void setSoftApBlacklistCount(int length) {
        // 获取BlackList队列长度
        mSoftApBlacklistCount = length;
    }

    /**
     * 处理热点连接失败
     *
     * @param softApErrorAccessID 连接失败阶段
     */
    public void handleSofapConnectfailState(int softApErrorAccessID) {
        // Stage 0 adds only an association attempt. Stage 1 adds an association attempt and
        // success plus an authentication attempt, so the failure is counted after association. Any
        // other stage is logged with no counter change.
        if (softApErrorAccessID == 0) {
            ++mSoftApAssocCnt;
        } else if (softApErrorAccessID == 1) {
            ++mSoftApAssocCnt;
            ++mSoftApAssocSucCnt;
            ++mSoftApAuthCnt;
        } else {
            Log.e(TAG, "Invalid errStage!");
        }

        return;
    }

    /**
     * 统计热点断开事件
     *
     * @param subplantId 断开类型子ID
     */
    public void handleSoftapDisconn(int subplantId) {
        // Sub ID 10 feeds mSoftApAcdisconnCnt and sub ID 11 feeds mSoftApClientAcDisconnSucCnt;
        // other values are only logged.
        if (subplantId == WIFI_SOFTAP_INITIATIVE_DISCONNECT_SUBPLANTID) {
            ++mSoftApAcdisconnCnt;
        } else if (subplantId == WIFI_SOFTAP_ABDISCONNECT_SUBPLANTID) {
            ++mSoftApClientAcDisconnSucCnt;
        } else {
            Log.e(TAG, "Invalid subplant!");
        }
        return;
    }

    /**
     * 流量限额设置变化后更新流量限额信息
     */
    private void onWifiApLimitChange() {
        // Runs on the handler 300 ms after a change to the limit key. Each change is also added to
        // the traffic-limit histogram, so mTrafficLimitStat counts both opens and changes.
        setWifiApLimitStatic(getWifiApLimit());
        mSoftApLimitApk = getSoftApConfigChangePkg(getSettingXmlPath(), WIFIAP_LIMIT);
        // A null package (the matching tag has no package attribute) skips the upload and leaves
        // the field null. An empty string (key not found) or UnKnown still uploads.
        if (mSoftApLimitApk == null) {
            return;
        }
        uploadSoftApConfigChange(WIFIAP_LIMIT);
    }

    /**
     * config为wifiap_one_usage_limit，获取热点最后一次改变值的APK
     * config为wifi_ap_maxscb则获得热点最大并发限制改变的APK
     */
    public String getSoftApConfigChangeApk(String config) {
        // Can return null when the last lookup found the key's tag without a package attribute.
        if (config == null) {
            return WIFIAP_APK_DEFAULT_NAME;
        }

        if (WIFIAP_MAXSCB.equals(config)) {
            return mSoftApMaxScbApk;
        } else if (WIFIAP_LIMIT.equals(config)) {
            return mSoftApLimitApk;
        } else {
            return WIFIAP_APK_DEFAULT_NAME;
        }
    }

    /**
     * 获取热点当前最大并发值
     */
    int getCurrentSoftApMaxScb() {
        // -1 until the first maxscb change, or while the key is absent.
        return mSoftapMaxScb;
    }

    /**
     * 获取热点接入设备个数
     *
     * @return 返回当前接入计数
     */
    public int getCurrentSoftApConnectCnt() {
        // Kept by the join and leave paths; getSoftApCurrentTrafficSpeed samples only while it is
        // nonzero.
        return mSoftApConnectingCnt;
    }

    /**
     * 返回最近一次客户端连接时长
     */
    public int getLatestSoftApConnectDura() {
        // Length in seconds of the last session ended by a leave, not a running total.
        return mlatestConnDura;
    }

    private void uploadSoftApConfigChange(String config) {
        EventStreamEx dpi = IMonitorEx.openEventStream(909002078);

        if (dpi == null || config == null) {
            return;
        }

        // The package comes from the cached field for the key, so the on*Change callers must
        // assign that field first, as they do.
        String apkName = getSoftApConfigChangeApk(config);
        if (WIFIAP_MAXSCB.equals(config)) {
            int maxscb = getCurrentSoftApMaxScb();
            dpi.setParam(dpi, "APK", apkName)
                    .setParam(dpi, "MAXSTANUM", maxscb);
        } else {
            // Any config other than maxscb reports the traffic limit, read again from settings and
            // clamped by getWifiApLimit.
            int trafficLimit = getCurrentSoftApTrafficLimit();
            dpi.setParam(dpi, "APK", apkName)
                    .setParam(dpi, "USAGELIMIT", trafficLimit);
        }

        // Sent and closed here; the stream is not kept.
        IMonitorEx.sendEvent(dpi);
        IMonitorEx.closeEventStream(dpi);
    }

    /**
     * Called every 3 s by the handler. It samples only when the calling-status check passes,
     * mobile data is on and at least one client is online. A skipped sample leaves
     * mSoftApPretotalBytes unchanged, so the next taken sample covers more than 3 s but is still
     * divided by 3.
     */
    private void getSoftApCurrentTrafficSpeed() {
        /** Sample only in calling status, with mobile data on and clients connected  */
        final int enable = Settings.Global.getInt(
                this.mContext.getContentResolver(),
                        "mobile_data", 0);
        if (!WifiUtils.isCallingStatus(mContext)
                || enable == 0 || mSoftApConnectingCnt == 0) {
            return;
        }

        /** Read android.net.TrafficStats getRxBytes and getTxBytes via reflection  */
        try {
            // The TrafficStats methods that take an interface name are looked up by reflection;
            // any failure is logged and this sample is skipped.
            Class<?> cntl = Class.forName("android.net.TrafficStats");
            Method mrxb = cntl.getMethod("getRxBytes", String.class);
            Method mtxb = cntl.getMethod("getTxBytes", String.class);
            // Loopback bytes are subtracted from the wlan total so the difference tracks only the
            // wlan interface.
            long loub = (Long) mrxb.invoke(null, "lo")
                    + (Long) mtxb.invoke(null, "lo");
            long ethb = (Long) mrxb.invoke(null, wlanIface)
                    + (Long) mtxb.invoke(null, wlanIface);
            /** Speed level index  */
            int indx;
            /** Use the difference in readings  */
            long speed = (Math.abs(ethb - mSoftApPretotalBytes - loub)) / SOFTAP_SPEEDLVL_PERIOD;
            // speed = |(wlan - loopback) now - the previous baseline| / 3, in bytes per second.
            // Example: a rise of 921 600 bytes gives 307 200 B/s, above 102 400 and at most 1 048
            // 576, so bucket 2. The baseline starts at 0 and is not reset on open, so the first
            // sample divides the whole counter total by 3.
            if ((speed >= 0) && (speed <= SOFTAP_SPEEDLVL_10K)) {
                indx = 0;
            } else if ((speed > SOFTAP_SPEEDLVL_10K)
                    && (speed <= SOFTAP_SPEEDLVL_100K)) {
                indx = 1;
            } else if ((speed > SOFTAP_SPEEDLVL_100K)
                    && (speed <= SOFTAP_SPEEDLVL_1M)) {
                indx = 2;
            } else if ((speed > SOFTAP_SPEEDLVL_1M)
                    && (speed <= SOFTAP_SPEEDLVL_10M)) {
                indx = 3;
            } else if ((speed > SOFTAP_SPEEDLVL_10M)
                    && (speed <= SOFTAP_SPEEDLVL_100M)) {
                indx = 4;
            } else {
                // Above 100 MB/s lands in the last of the six buckets.
                indx = 5;
            }
            mSpeedLevelStat[indx]++;
            /** Remember the total bytes for the next sample  */
            mSoftApPretotalBytes = (ethb - loub);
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
    }

    /**
     * 获取当前热点AP工作带宽
     *
     */
    public int getCurrentSoftApBand() {
        return mSoftApBand;
    }

    /**
     * 获取当前热点AP工作信道
     *
     */
    public short getCurrentSoftApChnl() {
        return mSoftApChnl;
    }

    /**
     * 获取当前热点AP工作模式
     *
     */
    public String getCurrentSoftApRat() {
        return mSoftApRat;
    }

    /**
     * 获取当前流量限额大小
     *
     */
    public int getCurrentSoftApTrafficLimit() {
        // Reads settings on each call instead of using a cached value.
        return getWifiApLimit();
    }

    /**
     * Maps the clamped limit to a histogram bucket: -1 (none) gives 0, 10 gives 1, 20 gives 2, 50
     * gives 3, 100 gives 4, and any other value, such as 0, 30 or 1 000 000, gives 5.
     */
    private void setWifiApLimitStatic(int value) {
        int indx;

        switch (value) {
            case LIMIT_LEVEL1:
                indx = 1;
                break;
            case LIMIT_LEVEL2:
                indx = 2;
                break;
            case LIMIT_LEVEL3:
                indx = 3;
                break;
            case LIMIT_LEVEL4:
                indx = 4;
                break;
            case NO_LIMIT:
                indx = 0;
                break;
            default:
                indx = 5;
                break;
        }
        mTrafficLimitStat[indx]++;
    }

    private int getWifiApLimit() {
        // A missing key and any negative value both become -1 (NO_LIMIT). Values above 1 000 000
        // are clamped, so 2 500 000 becomes 1 000 000. 0 stays 0.
        int value = Settings.Secure.getInt(mContext.getContentResolver(),
                WIFIAP_LIMIT, -1);
        if (value < 0) {
            value = -1;
        } else if (value > MAX_LIMIT) {
            Log.e(TAG, "getWifiApLimit: Too large limit , correct to MAX_LIMIT");
            value = MAX_LIMIT;
        }
        return value;
    }

    /**
     * 热点最大并发连接设备发生改变
     */
    private void onWifiApMaxScbChange() {
        // Stored raw, without clamping; -1 if the key is absent.
        mSoftapMaxScb = Settings.Secure.getInt(mContext.getContentResolver(),
                WIFIAP_MAXSCB, -1);
        mSoftApMaxScbApk = getSoftApConfigChangePkg(getSettingXmlPath(), WIFIAP_MAXSCB);
        if (mSoftApMaxScbApk == null) {
            return;
        }
        uploadSoftApConfigChange(WIFIAP_MAXSCB);
    }

    private String getSettingXmlPath() {
        // Fixed path under user 0, whatever user is active.
        String path = SETTING_SECURE_CONFIG_XML_PATH + SETTING_SECURE_CONFIG_XML_NAME;
        return path;
    }

    /**
     * Scans the XML for the first start tag whose name attribute equals config and returns that
     * tag's package attribute. Returns "" if no tag matches, null if the matching tag has no
     * package attribute, and UnKnown if parsing or closing throws.
     */
    private String getSoftApConfigChangePkg(String filePath, String config) {
        String pkgName = WIFIAP_APK_DEFAULT_NAME;
        FileInputStream inputStream = null;
        try {
            File f = new File(filePath);
            // Opened through the canonical path of the file.
            inputStream = new FileInputStream(f.getCanonicalFile());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StandardCharsets.UTF_8.name());
            int event = parser.getEventType();

            String name = "";
            String findValue = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each start tag overwrites name with its name attribute, or null if
                        // absent. The check below runs on the same event, so the package attribute
                        // is read from the tag whose name matched.
                        name = parser.getAttributeValue(null, "name");
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }

                // config must be non-null; both callers pass constants.
                if (config.equals(name)) {
                    findValue = parser.getAttributeValue(null, "package");
                    // This break leaves the while loop, because the switch has already closed, so
                    // the scan ends at the first match.
                    break;
                }

                event = parser.next();
            }
            // 未找到配置项时为空字符串
            pkgName = findValue;
        } catch (XmlPullParserException e) {
            Log.e(TAG,
                    "failed to get config chagne pkg because of some exception ");
        } catch (IllegalArgumentException e) {
            Log.e(TAG,
                    "failed to get config chagne pkg because of some exception ");
        } catch (FileNotFoundException e) {
            Log.e(TAG,
                    "failed to get config chagne pkg because of some exception ");
        } catch (SecurityException e) {
            Log.e(TAG,
                    "failed to get config chagne pkg because of some exception ");
        } catch (IOException e) {
            Log.e(TAG, "failed to get config chagne pkg because of unexpect error ");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e) {
                Log.e(TAG, "failed to get config chagne pkg because of unexpect error ");
                // A failure to close replaces any package already found with UnKnown.
                pkgName = WIFIAP_APK_DEFAULT_NAME;
            }
        }

        return pkgName;
    }

    /**
     * 注册监听流量限额配置
     */
    private void registerWifiApLimitObserver() {
        // Guard against registering a second observer for the same key.
        if (mLimitSizeObserver != null) {
            return;
        }

        // onChange runs on the Looper of the thread that built this Handler and only posts to
        // mHandler, so the settings read happens on the statistics Looper after 300 ms. Pending
        // messages are not removed first, so a burst of N changes runs onWifiApLimitChange N
        // times.
        mLimitSizeObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                mHandler.sendEmptyMessageDelayed(
                        EVENT_SOFTAP_LIMIT_SIZE_CHANGE,
                        WIFI_AP_GET_SETTING_CFG_MSG_DELAY_TIME);
            }
        };

        // Watches the URI and its descendants; the registration stays in place for the life of the
        // instance.
        mContext.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(WIFIAP_LIMIT), true,
                mLimitSizeObserver);
    }

    /**
     * 注册监听最大并发连接数配置
     */
    private void registerWifiApMaxScbObserver() {
        // Guard against registering a second observer for the same key.
        if (this.mApMaxScbObserver != null) {
            return;
        }

        mApMaxScbObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Same delayed hand-off as the limit observer, using the maxscb message code.
                mHandler.sendEmptyMessageDelayed(
                        EVENT_SOFTAP_MAXSCB_CHANGE,
                        WIFI_AP_GET_SETTING_CFG_MSG_DELAY_TIME);
            }
        };

        mContext.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(WIFIAP_MAXSCB), true,
                mApMaxScbObserver);
    }

    /**
     * Runs on the Looper passed to createHotspotStatRecord and dispatches the three message codes.
     */
    private class WifiHotspotStatisticsHandler extends Handler {
        WifiHotspotStatisticsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_SOFTAP_LIMIT_SIZE_CHANGE:
                    onWifiApLimitChange();
                    break;
                case EVENT_SOFTAP_CURRENT_TRAFFIC_SPD:
                    // The speed message re-posts itself after each run, forming a 3 s chain until
                    // handleUpdateSoftApState removes it on close or failure.
                    getSoftApCurrentTrafficSpeed();
                    /** Poll the data stream once every 3s*/
                    mHandler.sendEmptyMessageDelayed(EVENT_SOFTAP_CURRENT_TRAFFIC_SPD,
                            SOFTAP_SPEED_DELAY_DURATION);
                    break;
                case EVENT_SOFTAP_MAXSCB_CHANGE:
                    onWifiApMaxScbChange();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing key sets MIMO or SISO to 0, and a
     * battery level of 0 is rejected as invalid.
     */
    public void handleSoftApMssEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        mSoftApIsMimo = bundle.getInt("isMimo");
        mSoftApIsSiso = bundle.getInt("isSiso");

        int batterylevel = bundle.getInt("batteryLevel");
        updateBatteryLevelForSoftAp(batterylevel);
    }

    /**
     * Sets a presence flag rather than a count. For example, level 45 gives 45 / 20 = 2, so
     * mBatteryLevel[2] = 1; 100 gives index 4; 1 to 19 gives index 0; a level of 0 or less, or
     * above 100, is rejected. The flags are never cleared here, so they mark every bucket seen
     * since the array was last replaced.
     */
    private void updateBatteryLevelForSoftAp(int batterylevel) {

        if (batterylevel <= 0 || batterylevel > MAX_BATTERY_LEVEL) {
            Log.e(TAG, "BatteryLevel is invalid!");
            return;
        } else if (batterylevel == MAX_BATTERY_LEVEL) {
            mBatteryLevel[SOFTAP_BATTERY_LEVEL_MAX_CNT - 1] = 1;
            return;
        }

        mBatteryLevel[batterylevel / 20] = 1;
        return;
    }

    /**
     * Appends the repeater statistics as one BRIDGESTATICS array entry of param and closes the
     * temporary stream; param is neither sent nor closed here.
     */
    public void fillBridgeReport(EventStreamEx param) {
        EventStreamEx paramTemp = getWifiRepeaterInfo();
        param.fillArrayParam(param, "BRIDGESTATICS", paramTemp);

        IMonitorEx.closeEventStream(paramTemp);
        return;
    }

    private EventStreamEx getWifiRepeaterInfo() {
        // Wraps the repeater statistics as the COMPARA child of a separate event; returns null if
        // this stream cannot be opened.
        EventStreamEx wifiRepeaterStatics = IMonitorEx.openEventStream(909009095);
        if (wifiRepeaterStatics == null) {
            Log.e(TAG, "wifiRepeaterStatics is null.");
            return wifiRepeaterStatics;
        }

        EventStreamEx repeaterStatics = getRepeaterStatics();
        wifiRepeaterStatics.setParam(wifiRepeaterStatics, "COMPARA",
                repeaterStatics);

        IMonitorEx.closeEventStream(repeaterStatics);
        return wifiRepeaterStatics;
    }

    /**
     * 构造并返回无线中继行为事件对象,由主信息子信息两类构成
     */
    private EventStreamEx getRepeaterStatics() {
        /** Wireless repeater statistics information statics  */
        EventStreamEx repeaterStatics = IMonitorEx.openEventStream(909009036);
        // Returns null at once if the stream cannot be opened.
        if (repeaterStatics == null) {
            Log.e(TAG, "getRepeaterStatics repeaterStatics is null");
            return repeaterStatics;
        }

        // Scalars are set first; the loops below append per-index array entries, so the CLIENTCNT
        // entries are in peak order 1 to 4.
        repeaterStatics
                .setParam(repeaterStatics, "OPENSUCCCNT", mWifiRepeaterOpenSuccCnt)
                .setParam(repeaterStatics, "CLOSESUCCCNT", mWifiRepeaterCloseSuccCnt)
                .setParam(repeaterStatics, "OPENTOTALCNT", mWifiRepeaterOpenTotalCnt)
                .setParam(repeaterStatics, "CLOSETOTALCNT", mWifiRepeaterCloseTotalCnt)
                .setParam(repeaterStatics, "OPENDURA", mWifiRepeaterOpenDura)
                .setParam(repeaterStatics, "APCHNL", mWifiRepeaterChannel)
                .setParam(repeaterStatics, "CHNLWIDTH", mWifiRepeaterChannelWidth)
                .setParam(repeaterStatics, "BLACKLISTCNT", mWifiRepeaterBlacklistCnt)
                .setParam(repeaterStatics, "CONNSUCCCNT", mWifiRepeaterConnSuccCnt)
                .setParam(repeaterStatics, "CONNTOTALCNT", mWifiRepeaterConnTotalCnt)
                .setParam(repeaterStatics, "CLIENTCONNTOTALDURA", mWifiRepeaterClientConnTotalDura);

        /** Peak client count statistics*/
        for (int i = 0; i < REPEATER_CLIENT_MAX_CNT; i++) {
            repeaterStatics
                    .fillArrayParam(repeaterStatics, "CLIENTCNT",
                            mWifiRepeaterClientCntStats[i]);
        }

        /** Per-client statistics  */
        for (int i = 0; i < REPEATER_CLIENT_MAX_CNT; i++) {
            /** Child event object of wireless repeater  */
            EventStreamEx partInfo = IMonitorEx.openEventStream(909009037);
            // If a child stream cannot be opened, null is returned instead of the partly filled
            // parent.
            if (partInfo == null) {
                return partInfo;
            }

            // All four slots are reported, free ones included, with their empty strings and zero
            // counts.
            partInfo
                    .setParam(partInfo, "VENDORID", mWifiRepeaterVendorInfos[i])
                    .setParam(partInfo, "VENDORIDHASH", mWifiRepeaterVendorInfoHashs[i])
                    .setParam(partInfo, "DEVICETYPE", mWifiRepeaterDeviceTypes[i])
                    .setParam(partInfo, "CONNDURA", mWifiRepeaterConnDuras[i])
                    .setParam(partInfo, "CONNCNT", mWifiRepeaterConnCnts[i])
                    .setParam(partInfo, "ABDISCONNCNT", mWifiRepeaterClientabDisconnCnts[i]);
            repeaterStatics
                    .fillArrayParam(repeaterStatics, "CLIENTSTAT", partInfo);

            IMonitorEx.closeEventStream(partInfo);
        }

        return repeaterStatics;
    }

    /**
     * Builds the soft AP event in this order: scalars, eight CLIENTSTAT children, an MSSINFO
     * child, the three histograms, then the association and disconnect counters.
     */
    private EventStreamEx getSoftApInfo() {
        EventStreamEx softStats = IMonitorEx.openEventStream(909009036);
        if (softStats == null) {
            return softStats;
        }

        softStats
                .setParam(softStats, "OPENSUCCCNT", mSoftApOpenSuccCnt)
                .setParam(softStats, "CLOSESUCCCNT", mSoftApCloseSuccCnt)
                .setParam(softStats, "OPENTOTALCNT", mSoftApOpenTotalCnt)
                .setParam(softStats, "CLOSETOTALCNT", mSoftApCloseTotalCnt)
                .setParam(softStats, "CONNSUCCCNT", mSoftApConnSuccCnt)
                .setParam(softStats, "CONNTOTALCNT", mSoftApConnTotalCnt)
                .setParam(softStats, "CLIENTCONNTOTALDURA", mSoftApClientConnTotalDura)
                .setParam(softStats, "OPENDURA", mSoftApOpenDura)
                .setParam(softStats, "FLOWCOMSUE", mSoftApFlowComsue)
                .setParam(softStats, "APMODE", mSoftApMode)
                .setParam(softStats, "APCHNL", mSoftApChnl)
                .setParam(softStats, "APRAT", mSoftApRat);

        /** Per-client statistics  */
        for (int i = 0; i < SOFTAP_CLIENT_MAX_CNT; ++i) {
            /** Child event object of a hotspot client  */
            EventStreamEx dpi = IMonitorEx.openEventStream(909009037);
            // Every one of the eight slots is reported, including free and unwritten ones.
            dpi.setParam(dpi, "VENDORID", mVendorInfos[i])
                    .setParam(dpi, "VENDORIDHASH", mVendorInfoHashs[i])
                    .setParam(dpi, "DEVICETYPE", mDeviceTypes[i])
                    .setParam(dpi, "CONNDURA", mConnDuras[i])
                    .setParam(dpi, "FLOWCOMSUE", mFlowComsues[i])
                    .setParam(dpi, "CONNCNT", mConnCnts[i])
                    .setParam(dpi, "CONNREFUSECNT", mConnRefuseCnts[i])
                    .setParam(dpi, "ABDISCONNCNT", mClientabDisconnCnts[i])
                    .setParam(dpi, "MSSTAT", msStats[i]);
            softStats.fillArrayParam(softStats, "CLIENTSTAT", dpi);

            IMonitorEx.closeEventStream(dpi);
        }

        // The MSS child holds the MIMO and SISO values and the five battery flags in index order.
        EventStreamEx mss = IMonitorEx.openEventStream(909009092);
        /** MSS info  */
        int i;
        mss.setParam(mss, "MIMOCNT2G", mSoftApIsMimo)
                .setParam(mss, "SISOCNT2G", mSoftApIsSiso);

        for (i = 0; i < SOFTAP_BATTERY_LEVEL_MAX_CNT; i++) {
            mss.fillArrayParam(mss, "BATTERYLEVEL", mBatteryLevel[i]);
        }
        softStats.setParam(softStats, "MSSINFO", mss);

        IMonitorEx.closeEventStream(mss);

        for (i = 0; i < SOFTAP_CLIENT_MAX_CNT; ++i) {
            // Entry k - 1 counts sessions whose peak was k clients.
            softStats.fillArrayParam(softStats, "CLIENTCNT", mClientCntStat[i]);
        }

        // One loop fills both six-entry histograms because TRAFFICLIMITSTAT_SIZE and
        // SOFTAP_SPEEDLVL_SIZE are both 6; if one size changes, each array needs its own loop.
        for (i = 0; i < SOFTAP_SPEEDLVL_SIZE; ++i) {
            softStats.fillArrayParam(softStats, "TRAFFICLIMIT",
                    mTrafficLimitStat[i]);
            softStats.fillArrayParam(softStats, "SPEEDLVLCNT",
                    mSpeedLevelStat[i]);
        }

        softStats
                .setParam(softStats, "CHNLWIDTH", mSoftApChannelWidth)
                .setParam(softStats, "BLACKLISTCNT", mSoftApBlacklistCount)
                .setParam(softStats, "ASSOCCNT", mSoftApAssocCnt)
                .setParam(softStats, "ASSOCSUCCNT", mSoftApAssocSucCnt)
                .setParam(softStats, "AUTHCNT", mSoftApAuthCnt)
                .setParam(softStats, "AUTHSUCCNT", mSoftApAuthSucCnt)
                .setParam(softStats, "ACDISCONN", mSoftApAcdisconnCnt)
                .setParam(softStats, "CLIENTACDISCONNCNT",
                        mSoftApClientAcDisconnSucCnt);

        // The caller closes the returned stream, as fillSoftStabilityReport does.
        return softStats;
    }

    /**
     * 热点上报信息处理
     *
     * @param param 事件上报对象
     */
    public void fillSoftStabilityReport(EventStreamEx param) {
        EventStreamEx softStats = getSoftApInfo();

        // Attached as the single value SOFTAPSTATICS, unlike the bridge report, which adds an
        // array entry.
        param.setParam(param, "SOFTAPSTATICS", softStats);

        IMonitorEx.closeEventStream(softStats);
        return;
    }

    /**
     * Builds one entry for AP record slot apIndex: an APINFO child from that slot plus the five
     * open counters, which are the same in every entry.
     */
    private EventStreamEx getHotspotStatics(int apIndex) {
        EventStreamEx hotspotStatics = IMonitorEx.openEventStream(909009096);
        if (hotspotStatics == null) {
            Log.e(TAG, "wifiHotspotStatic is null.");
            return null;
        }

        EventStreamEx hotspotApInfo = IMonitorEx.openEventStream(909009001);
        if (hotspotApInfo == null) {
            Log.e(TAG, "getHotspotStatics: hotspotApInfo is null.");
            // Either failed open makes the method return null, and fillEventSunsetReport then
            // skips this slot.
            return null;
        }

        hotspotApInfo
                .setParam(hotspotApInfo, "MAC", mHotspotApVendorInfo[apIndex])
                .setParam(hotspotApInfo, "MACHASH", mHotspotApVendorInfoHash[apIndex])
                .setParam(hotspotApInfo, "SSID", mHotspotApSsid[apIndex])
                .setParam(hotspotApInfo, "KEYMGMT", mHotspotApKeyMgmt[apIndex])
                .setParam(hotspotApInfo, "EAP", mHotspotApEap[apIndex])
                .setParam(hotspotApInfo, "FREQUENCY", mHotspotApFrequency[apIndex])
                .setParam(hotspotApInfo, "RSSI", mHotspotApRssi[apIndex]);

        hotspotStatics.setParam(hotspotStatics, "APINFO", hotspotApInfo);

        hotspotStatics
                .setParam(hotspotStatics, "OPENCNT", mHotspotOpenCnt)
                .setParam(hotspotStatics, "WIFIONOPENCNT", mHotspotWifiOnOpenCnt)
                .setParam(hotspotStatics, "WIFICONNECTOPENCNT",
                        mHotspotWifiConnectOpenCnt)
                .setParam(hotspotStatics, "EAPCONNECTCNT", mHotspotEapConnectOpenCnt)
                .setParam(hotspotStatics, "P2PCONNECTCNT", mHotspotP2pConnectOpenCnt);

        IMonitorEx.closeEventStream(hotspotApInfo);

        return hotspotStatics;
    }

    /**
     * Sends one event with an entry for each of the 15 AP record slots, including slots never
     * written. Entries whose build returned null are left out.
     */
    public void fillEventSunsetReport() {
        EventStreamEx elog = IMonitorEx.openEventStream(909001005);
        if (elog == null) {
            return;
        } else {
            /** Hotspot statistics of each recorded AP  */
            for (int i = 0; i < 15; i++) {
                EventStreamEx eventpara = getHotspotStatics(i);
                if (eventpara != null) {
                    elog.fillArrayParam(elog,
                            "HOTSPOTSTATICS", eventpara);
                }

                // Each entry is closed after it has been appended.
                IMonitorEx.closeEventStream(eventpara);
            }
        }

        IMonitorEx.sendEvent(elog);
        IMonitorEx.closeEventStream(elog);
        return;
    }

    public int getSoftApOpenSuccCnt() {
        return mSoftApOpenSuccCnt;
    }

    /**
     * Scalar setters like this one overwrite the counter with no range check.
     */
    public void setSoftApOpenSuccCnt(int softApOpenSuccCnt) {
        this.mSoftApOpenSuccCnt = softApOpenSuccCnt;
    }

    public int getSoftApCloseSuccCnt() {
        return mSoftApCloseSuccCnt;
    }

    public void setSoftApCloseSuccCnt(int softApCloseSuccCnt) {
        this.mSoftApCloseSuccCnt = softApCloseSuccCnt;
    }

    public int getSoftApOpenTotalCnt() {
        return mSoftApOpenTotalCnt;
    }

    public void setSoftApOpenTotalCnt(int softApOpenTotalCnt) {
        this.mSoftApOpenTotalCnt = softApOpenTotalCnt;
    }

    public int getSoftApCloseTotalCnt() {
        return mSoftApCloseTotalCnt;
    }

    public void setSoftApCloseTotalCnt(int softApCloseTotalCnt) {
        this.mSoftApCloseTotalCnt = softApCloseTotalCnt;
    }

    public int getSoftApConnTotalCnt() {
        return mSoftApConnTotalCnt;
    }

    public void setSoftApConnTotalCnt(int softApConnTotalCnt) {
        this.mSoftApConnTotalCnt = softApConnTotalCnt;
    }

    public int getSoftApClientConnTotalDura() {
        return mSoftApClientConnTotalDura;
    }

    public void setSoftApClientConnTotalDura(int softApClientConnTotalDura) {
        this.mSoftApClientConnTotalDura = softApClientConnTotalDura;
    }

    public int getSoftApOpenDura() {
        return mSoftApOpenDura;
    }

    /**
     * Seconds, as handleUpdateSoftApState accumulates them.
     */
    public void setSoftApOpenDura(int softApOpenDura) {
        this.mSoftApOpenDura = softApOpenDura;
    }

    public int getSoftApFlowComsue() {
        return mSoftApFlowComsue;
    }

    /**
     * KB for the last closed session only.
     */
    public void setSoftApFlowComsue(int softApFlowComsue) {
        this.mSoftApFlowComsue = softApFlowComsue;
    }

    public int getSoftApChannelWidth() {
        return mSoftApChannelWidth;
    }

    /**
     * Overwrites the 40/80 value derived in handleUpdateSoftApConfig.
     */
    public void setSoftApChannelWidth(int softApChannelWidth) {
        this.mSoftApChannelWidth = softApChannelWidth;
    }

    public int getSoftApBlacklistCount() {
        return mSoftApBlacklistCount;
    }

    public int getSoftApConnSuccCnt() {
        return mSoftApConnSuccCnt;
    }

    public void setSoftApConnSuccCnt(int softApConnSuccCnt) {
        this.mSoftApConnSuccCnt = softApConnSuccCnt;
    }

    public short getSoftApMode() {
        return mSoftApMode;
    }

    /**
     * mSoftApMode is set only here and zeroed by resetHotspotRecordInfo; no state handler changes
     * it.
     */
    public void setSoftApMode(short softApMode) {
        this.mSoftApMode = softApMode;
    }

    public int getWifiRepeaterCloseSuccCnt() {
        return mWifiRepeaterCloseSuccCnt;
    }

    public int getWifiRepeaterCloseTotalCnt() {
        return mWifiRepeaterCloseTotalCnt;
    }

    public void setTrafficLimitStat(int[] trafficLimitStat) {
        if (trafficLimitStat == null
                || trafficLimitStat.length != mTrafficLimitStat.length) {
            NcLog.E(TAG, "trafficLimitStat is null or not match length");
            return;
        }

        // Each array setter rejects null or a length that differs from the current array, and
        // otherwise stores a copy. The field is replaced, so an array reference read earlier from
        // a public field no longer sees later updates.
        this.mTrafficLimitStat = trafficLimitStat.clone();
    }

    public short getSoftApChnl() {
        return mSoftApChnl;
    }

    /**
     * Overwrites the channel set by handleUpdateSoftApConfig.
     */
    public void setSoftApChnl(short softApChnl) {
        this.mSoftApChnl = softApChnl;
    }

    public String getSoftApRat() {
        return mSoftApRat;
    }

    public void setSoftApRat(String softApRat) {
        this.mSoftApRat = softApRat;
    }

    public void setClientCntStat(int[] clientCntStat) {
        if (clientCntStat == null
                || clientCntStat.length != mClientCntStat.length) {
            NcLog.E(TAG, "clientCntStat is null or not match length");
            return;
        }

        // Index k - 1 holds sessions whose peak was k clients, as handleUpdateSoftApState fills
        // it.
        this.mClientCntStat = clientCntStat.clone();
    }

    public void setSpeedLevelStat(int[] speedLevelStat) {
        if (speedLevelStat == null
                || speedLevelStat.length != mSpeedLevelStat.length) {
            NcLog.E(TAG, "speedLevelStat is null or not match length");
            return;
        }

        this.mSpeedLevelStat = speedLevelStat.clone();
    }

    public int getSoftApAssocCnt() {
        return mSoftApAssocCnt;
    }

    public void setSoftApAssocCnt(int softApAssocCnt) {
        this.mSoftApAssocCnt = softApAssocCnt;
    }

    public int getSoftApAssocSucCnt() {
        return mSoftApAssocSucCnt;
    }

    public void setSoftApAssocSucCnt(int softApAssocSucCnt) {
        this.mSoftApAssocSucCnt = softApAssocSucCnt;
    }

    public int getSoftApAuthCnt() {
        return mSoftApAuthCnt;
    }

    public void setSoftApAuthCnt(int softApAuthCnt) {
        this.mSoftApAuthCnt = softApAuthCnt;
    }

    public int getSoftApAuthSucCnt() {
        return mSoftApAuthSucCnt;
    }

    public void setSoftApAuthSucCnt(int softApAuthSucCnt) {
        this.mSoftApAuthSucCnt = softApAuthSucCnt;
    }

    public int getSoftApAcdisconnCnt() {
        return mSoftApAcdisconnCnt;
    }

    public void setSoftApAcdisconnCnt(int softApAcdisconnCnt) {
        this.mSoftApAcdisconnCnt = softApAcdisconnCnt;
    }

    public int getSoftApClientAcDisconnSucCnt() {
        return mSoftApClientAcDisconnSucCnt;
    }

    public void setSoftApClientAcDisconnSucCnt(
            int softApClientAcDisconnSucCnt) {
        this.mSoftApClientAcDisconnSucCnt = softApClientAcDisconnSucCnt;
    }

    /**
     * The repeater lookup matches on both vendor info and hash, so restore this array together
     * with setWifiRepeaterVendorInfoHashs.
     */
    public void setWifiRepeaterVendorInfos(String[] wifiRepeaterVendorInfos) {
        if (wifiRepeaterVendorInfos == null
                || wifiRepeaterVendorInfos.length != mWifiRepeaterVendorInfos.length) {
            NcLog.E(TAG,
                    "wifiRepeaterVendorInfos is null or not match length");
            return;
        }

        this.mWifiRepeaterVendorInfos = wifiRepeaterVendorInfos.clone();
    }

    public void setWifiRepeaterVendorInfoHashs(
            String[] wifiRepeaterVendorInfoHashs) {
        if (wifiRepeaterVendorInfoHashs == null
                || wifiRepeaterVendorInfoHashs.length != mWifiRepeaterVendorInfoHashs.length) {
            NcLog.E(TAG,
                    "wifiRepeaterVendorInfoHashs is null or not match length");
            return;
        }

        this.mWifiRepeaterVendorInfoHashs = wifiRepeaterVendorInfoHashs.clone();
    }

    public void setVendorInfos(String[] vendorInfos) {
        if (vendorInfos == null
                || vendorInfos.length != mVendorInfos.length) {
            NcLog.E(TAG, "vendorInfo is null or not match length");
            return;
        }

        // The soft AP lookup treats a slot as free only when it is "", and a null entry is neither
        // free nor matched, so restored arrays should hold strings.
        this.mVendorInfos = vendorInfos.clone();
    }

    public void setVendorInfoHashs(String[] vendorInfoHashs) {
        if (vendorInfoHashs == null
                || vendorInfoHashs.length != mVendorInfoHashs.length) {
            NcLog.E(TAG, "vendorInfoHash is null or not match length");
            return;
        }

        this.mVendorInfoHashs = vendorInfoHashs.clone();
    }

    public void setDeviceTypes(String[] deviceType) {
        if (deviceType == null
                || deviceType.length != mDeviceTypes.length) {
            NcLog.E(TAG, "deviceType is null or not match length");
            return;
        }

        this.mDeviceTypes = deviceType.clone();
    }

    public void setConnDuras(int[] connDura) {
        if (connDura == null
                || connDura.length != mConnDuras.length) {

            NcLog.E(TAG, "connDura is null or not match length");
            return;
        }

        // Seconds per slot, added to on each leave.
        this.mConnDuras = connDura.clone();
    }

    public void setFlowComsues(int[] flowComsue) {
        if (flowComsue == null
                || flowComsue.length != mFlowComsues.length) {
            NcLog.E(TAG, "flowComsue is null or not match length");
            return;
        }

        this.mFlowComsues = flowComsue.clone();
    }

    public void setConnCnts(int[] connCnt) {
        if (connCnt == null
                || connCnt.length != mConnCnts.length) {
            NcLog.E(TAG, "connCnt is null or not match length");
            return;
        }

        this.mConnCnts = connCnt.clone();
    }

    public void setConnRefuseCnts(int[] connRefuseCnt) {
        if (connRefuseCnt == null
                || connRefuseCnt.length != mConnRefuseCnts.length) {
            NcLog.E(TAG, "connRefuseCnt is null or not match length");
            return;
        }

        this.mConnRefuseCnts = connRefuseCnt.clone();
    }

    public void setClientabDisconnCnts(int[] clientabDisconnCnt) {
        if (clientabDisconnCnt == null
                || clientabDisconnCnt.length != mClientabDisconnCnts.length) {
            NcLog.E(TAG, "clientabDisconnCnt is null or not match length");
            return;
        }

        this.mClientabDisconnCnts = clientabDisconnCnt.clone();
    }

    public void setStats(int[] stats) {
        if (stats == null
                || stats.length != msStats.length) {
            NcLog.E(TAG, "stats is null or not match length");
            return;
        }

        // Reported as MSSTAT per client slot; no callback shown here changes it.
        this.msStats = stats.clone();
    }

    public void setWifiRepeaterDeviceTypes(String[] wifiRepeaterDeviceTypes) {
        if (wifiRepeaterDeviceTypes == null
                || wifiRepeaterDeviceTypes.length != mWifiRepeaterDeviceTypes.length) {
            NcLog.E(TAG,
                    "wifiRepeaterDeviceTypes is null or not match length");
            return;
        }

        this.mWifiRepeaterDeviceTypes = wifiRepeaterDeviceTypes.clone();
    }

    public void setWifiRepeaterConnDuras(int[] wifiRepeaterConnDuras) {
        if (wifiRepeaterConnDuras == null
                || wifiRepeaterConnDuras.length != mWifiRepeaterConnDuras.length) {
            NcLog.E(TAG,
                    "wifiRepeaterConnDuras is null or not match length");
            return;
        }

        this.mWifiRepeaterConnDuras = wifiRepeaterConnDuras.clone();
    }

    public void setWifiRepeaterConnCnts(int[] wifiRepeaterConnCnts) {
        if (wifiRepeaterConnCnts == null
                || wifiRepeaterConnCnts.length != mWifiRepeaterConnCnts.length) {
            NcLog.E(TAG,
                    "wifiRepeaterConnCnts is null or not match length");
            return;
        }

        this.mWifiRepeaterConnCnts = wifiRepeaterConnCnts.clone();
    }

    public void setWifiRepeaterClientabDisconnCnts(
            int[] wifiRepeaterClientabDisconnCnts) {
        if (wifiRepeaterClientabDisconnCnts == null
                || wifiRepeaterClientabDisconnCnts.length != mWifiRepeaterClientabDisconnCnts.length) {
            NcLog.E(
                    TAG,
                    "wifiRepeaterClientabDisconnCnts is null or not match length");
            return;
        }

        this.mWifiRepeaterClientabDisconnCnts = wifiRepeaterClientabDisconnCnts
                .clone();
    }

    public int getWifiRepeaterOpenSuccCnt() {
        return mWifiRepeaterOpenSuccCnt;
    }

    public void setWifiRepeaterOpenSuccCnt(int wifiRepeaterOpenSuccCnt) {
        this.mWifiRepeaterOpenSuccCnt = wifiRepeaterOpenSuccCnt;
    }

    public int getWifiRepeaterOpenTotalCnt() {
        return mWifiRepeaterOpenTotalCnt;
    }

    public void setWifiRepeaterOpenTotalCnt(int wifiRepeaterOpenTotalCnt) {
        this.mWifiRepeaterOpenTotalCnt = wifiRepeaterOpenTotalCnt;
    }

    public int getWifiRepeaterOpenDura() {
        return mWifiRepeaterOpenDura;
    }

    public void setWifiRepeaterOpenDura(int wifiRepeaterOpenDura) {
        this.mWifiRepeaterOpenDura = wifiRepeaterOpenDura;
    }

    public short getWifiRepeaterChannel() {
        return mWifiRepeaterChannel;
    }

    public void setWifiRepeaterChannel(short wifiRepeaterChannel) {
        this.mWifiRepeaterChannel = wifiRepeaterChannel;
    }

    public int getWifiRepeaterChannelWidth() {
        return mWifiRepeaterChannelWidth;
    }

    public void setWifiRepeaterChannelWidth(int wifiRepeaterChannelWidth) {
        this.mWifiRepeaterChannelWidth = wifiRepeaterChannelWidth;
    }

    public int getWifiRepeaterBlacklistCnt() {
        return mWifiRepeaterBlacklistCnt;
    }

    public void setWifiRepeaterBlacklistCnt(int wifiRepeaterBlacklistCnt) {
        this.mWifiRepeaterBlacklistCnt = wifiRepeaterBlacklistCnt;
    }

    public int getWifiRepeaterConnTotalCnt() {
        return mWifiRepeaterConnTotalCnt;
    }

    public void setWifiRepeaterConnTotalCnt(int wifiRepeaterConnTotalCnt) {
        this.mWifiRepeaterConnTotalCnt = wifiRepeaterConnTotalCnt;
    }

    public int getWifiRepeaterClientConnTotalDura() {
        return mWifiRepeaterClientConnTotalDura;
    }

    public void setWifiRepeaterClientConnTotalDura(
            int wifiRepeaterClientConnTotalDura) {
        this.mWifiRepeaterClientConnTotalDura = wifiRepeaterClientConnTotalDura;
    }

    public int getWifiRepeaterConnSuccCnt() {
        return mWifiRepeaterConnSuccCnt;
    }

    public void setWifiRepeaterConnSuccCnt(int wifiRepeaterConnSuccCnt) {
        this.mWifiRepeaterConnSuccCnt = wifiRepeaterConnSuccCnt;
    }

    /**
     * Index k - 1 holds repeater sessions whose peak was k clients.
     */
    public void setWifiRepeaterClientCntStat(int[] wifiRepeaterClientCntStat) {
        if (wifiRepeaterClientCntStat == null
                || wifiRepeaterClientCntStat.length != mWifiRepeaterClientCntStats.length) {
            NcLog.E(
                    TAG,
                    "wifiRepeaterClientCntStat is null or not match length");
            return;
        }

        this.mWifiRepeaterClientCntStats = wifiRepeaterClientCntStat.clone();
    }

    public int getHotspotOpenCnt() {
        return mHotspotOpenCnt;
    }

    public void setHotspotOpenCnt(int dftInfoCnt) {
        this.mHotspotOpenCnt = dftInfoCnt;
    }

    public int getHotspotWifiOnOpenCnt() {
        return mHotspotWifiOnOpenCnt;
    }

    public void setHotspotWifiOnOpenCnt(int wifionInfoCnt) {
        this.mHotspotWifiOnOpenCnt = wifionInfoCnt;
    }

    public int getHotspotWifiConnectOpenCnt() {
        return mHotspotWifiConnectOpenCnt;
    }

    /**
     * Its value modulo 15 picks the next AP record slot to write, so keep it in step with the
     * mHotspotAp* arrays when restoring.
     */
    public void setHotspotWifiConnectOpenCnt(int attachWifi) {
        this.mHotspotWifiConnectOpenCnt = attachWifi;
    }

    public int getHotspotEapConnectOpenCnt() {
        return mHotspotEapConnectOpenCnt;
    }

    public void setHotspotEapConnectOpenCnt(int exceptAp) {
        this.mHotspotEapConnectOpenCnt = exceptAp;
    }

    public int getHotspotP2pConnectOpenCnt() {
        return mHotspotP2pConnectOpenCnt;
    }

    public void setHotspotP2pConnectOpenCnt(int mobileApTypeCnt) {
        this.mHotspotP2pConnectOpenCnt = mobileApTypeCnt;
    }

    public int getSoftApIsMimo() {
        return mSoftApIsMimo;
    }

    public void setSoftApIsMimo(int mSoftApIsMimo) {
        this.mSoftApIsMimo = mSoftApIsMimo;
    }

    public int getSoftApIsSiso() {
        return mSoftApIsSiso;
    }

    public void setSoftApIsSiso(int mSoftApIsSiso) {
        this.mSoftApIsSiso = mSoftApIsSiso;
    }

    /**
     * Holds 0/1 flags per 20-percent bucket, as updateBatteryLevelForSoftAp writes them.
     */
    public void setBatteryLevel(int[] batteryLevel) {
        if (batteryLevel == null
                || batteryLevel.length != mBatteryLevel.length) {
            NcLog.E(TAG,
                    "batteryLevel is null or not match length");
            return;
        }

        this.mBatteryLevel = batteryLevel.clone();
    }

    /**
     * Overwrites the close success count that handleUpdateWifiRepeaterState increments.
     */
    public void setWifiRepeaterCloseSuccCnt(int wifiRepeaterCloseSuccCnt) {
        this.mWifiRepeaterCloseSuccCnt = wifiRepeaterCloseSuccCnt;
    }

    public void setWifiRepeaterCloseTotalCnt(int wifiRepeaterCloseTotalCnt) {
        this.mWifiRepeaterCloseTotalCnt = wifiRepeaterCloseTotalCnt;
    }
}
