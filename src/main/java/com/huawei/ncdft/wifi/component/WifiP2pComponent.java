/*
 * Collects Wi-Fi P2P diagnostic statistics and sends failure and scenario reports as IMonitorEx
 * event streams. Input arrives four ways: bundles through handleEvent, binary buffers through
 * handleChipEvent, JSON strings keyed by a scenario name through handleConnectivityDftEvent, and
 * system P2P intents through onWifiP2pBroadcastReceived. Each path updates mutable fields that
 * describe the current connection (peer, role, app, stage, last error code, frequencies and
 * traffic) along with the Counter and StopwatchTimer statistics. The statistics are saved and
 * restored in a fixed order by onP2pStatDump and onP2pStatStart, and emitted by
 * onP2pStatEventReport. A private Handler on the parent's looper runs the periodic traffic-speed
 * sampling and receives RSSI samples posted by a java.util.Timer thread.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.android.net.wifi.p2p.WifiP2pManagerCommonEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.HwWifiStatStoreImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.VtpChrInfo;
import com.huawei.ncdft.wifi.misc.WifiDftCommonParamInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.stat.Counter;
import com.huawei.ncdft.wifi.stat.StopwatchTimer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from mP2pLinkInfoRssiQueue, which is a concurrent queue, fields are plain members with no
 * locking. The Timer task only posts messages to mHandler, so the RSSI queue and link frequency
 * are updated on the handler's looper thread, while the other fields are written from whichever
 * threads call the public entry points.
 */
public class WifiP2pComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiP2pComponent";

    public static final String NEARBY_APP_NAME = "com.huawei.nearby";
    public static final String SETTINGS_APP_NAME = "com.android.settings";
    private static final String NC_DFT_INFO = "nc_dft_info";

    /**
     * Role values stored in mThisDeviceRole, which uses -1 when no group is up.
     * putValueIntoRssiQueue samples RSSI only in the ROLE_GC role.
     */
    public static final int ROLE_GC = 0;
    public static final int ROLE_GO = 1;

    /**
     * Array sizes for the counter families. mDevIdCnt is indexed by primary device type minus one,
     * so types 1 to 11 fill its 11 slots. mPeerDevCapCnt is indexed by a capability count minus
     * one (1 to 3). mUseAppCnt has 10 slots, but updateAppCnt only writes slots 0, 1 and 9; the
     * rest stay zero and are still dumped and reported.
     */
    public static final int P2P_DEV_ID_MAX_CNT            = 11;
    public static final int P2P_DEV_CAP_MAX_CNT           = 3;
    public static final int P2P_USE_APP_MAX_CNT           = 10;

    private static final int SETTING_APP_INDEX            = 0;
    private static final int NEARBY_APP_INDEX             = 1;
    private static final int OTHER_THIRD_APP_INDEX        = 9;
    /**
     * Sentinel frequency in an EVENT_P2P_LINKED_INFO message; when arg2 equals -1, the handler
     * keeps the previous mP2pLinkInfoFrequency.
     */
    private static final int FREQUENCY_NORMAL_VALUE       = -1;

    private static final int START_STATE                  = 0;
    /**
     * These values are the errorCode argument for the two synergy handlers, selecting start,
     * dialog, confirmation, finish or substep processing in their switches.
     */
    private static final int SYNERGY_START                = 1;
    private static final int SYNERGY_DIALOG_POP           = 2;
    private static final int SYNERGY_USER_CONFIRM         = 3;
    private static final int SYNERGY_CONNECT_FINISH       = 4;
    private static final int SYNERGY_CONNECT_SUBSTEP      = 5;

    /**
     * A primaryDeviceType string is split on "-" into three parts: position 0 gives the primary
     * type and position 2 the sub type. For example, "10-0050F204-5" yields 10 and 5, and only
     * primary types 1 to 11 are counted.
     */
    private static final int DEVICE_INFO_LENGTH           = 3;
    private static final int PRIMARY_DEVICE_TYPE_POS      = 0;
    private static final int SECONDE_DEVICE_TYPE_POS      = 2;
    private static final int DEVICE_TYPE_MIN_VALUE        = 1;
    private static final int DEVICE_TYPE_MAX_VALUE        = 11;
    /**
     * EventType values carried in KEY_HISHARE JSON. handleHiShareStatisticsEvent pairs each start
     * with its end to time the BT, P2P and transfer phases, and handleHiShareEvent treats any
     * value of at least TRANS_START (9) as belonging to the transfer stage.
     */
    private static final int BLE_START                    = 1;
    private static final int BLE_END                      = 2;
    private static final int BR_START                     = 3;
    private static final int BR_END                       = 4;
    private static final int P2P_CREATE_GO                = 5;
    private static final int P2P_CREATE_GO_END            = 6;
    private static final int P2P_CONNECT_START            = 7;
    private static final int P2P_CONNECT_END              = 8;
    private static final int TRANS_START                  = 9;
    private static final int TRANS_END                    = 10;

    /**
     * Each VTP key must hold exactly 10 space-separated numbers; otherwise setVtpInfo returns null
     * and the transfer report carries no VTP entries.
     */
    private static final int VTP_INFO_SIZE                = 10;

    /**
     * RSSI thresholds in dBm that verifySignalQuality compares against the weakest recent sample,
     * chosen by the link frequency band.
     */
    private static final int RSSI_QUALITY_THRESHOLD_24G   = -75;
    private static final int RSSI_QUALITY_THRESHOLD_5G    = -72;
    private static final int GOOD_RSSI_QUALITY            = 1;
    private static final int BAD_RSSI_QUALITY             = -1;
    private static final int NORMAL_RSSI_QUALITY          = 0;
    /**
     * An RSSI of -127 is treated as "no reading" and is kept out of the sample queue.
     */
    private static final int RSSI_NORMAL_VALUE            = -127;
    /**
     * At most 5 RSSI samples are kept. With the 3-second timer, that covers roughly the last 15
     * seconds of the link.
     */
    private static final int MAXIMUM_OF_QUEUE             = 5;
    /**
     * Speed divisor: bytes seen in one sampling period divided by 3 × 1024. For example, 3,145,728
     * bytes gives 1024, a KB-per-second figure for the 3-second period.
     */
    private static final int SPEED_INTERVAL               = 3;
    private static final int DATA_TRAFFIC_SPEED_UNIT      = 1024;
    /**
     * Expected chip buffer capacities: 4 bytes holds one int (connect time) and 36 bytes holds
     * nine ints (the supplicant summary read by updateP2pStateInfo).
     */
    private static final int P2P_CONN_TIME_EVENT_SIZE     = 4;
    private static final int SUPPLICANT_EVENT_SIZE        = 36;
    /**
     * CONVERT_MB turns byte totals into whole megabytes and CONVERT_SECOND turns milliseconds into
     * seconds; both truncate toward zero.
     */
    private static final int CONVERT_MB                   = 1024 * 1024;
    private static final int CONVERT_SECOND               = 1000;

    // define CHR info
    private static final int P2P_CHR_EVENT_P2P_STATE_CHANGE         = 1;
    /**
     * Together with the state-change value above, these are the leading integer token of a
     * P2P_CHR_EVENT string. handleP2pChrEvent splits the token off and distributeP2pChrEvent
     * dispatches on it.
     */
    private static final int P2P_CHR_EVENT_RECEIVE_INVITATION       = 2;
    private static final int P2P_CHR_EVENT_GRP_FORMATION_ERR_MSG    = 3;
    private static final int P2P_CHR_EVENT_USB_ERR_MSG              = 4;

    /**
     * Each counter is named after an E909001008 member. They are reset, dumped, restored and
     * reported in the same fixed order, so a new counter must be added to all four methods in the
     * same position.
     */
    private Counter mConnCnt;
    private Counter mConnSucCnt;
    private Counter mAbDisconnCnt;
    private Counter mMagiclinkSuccCnt;
    private Counter mMagiclinkCnt;
    private Counter mConnectingDura;
    private Counter mConnectedDura;
    private Counter mPeerIsDbacCnt;
    private Counter mOwnIsDbacCnt;
    private Counter mP2pSucIn2g4Cnt;
    private Counter mP2pSucIn5gCnt;
    private Counter mPeerIsHwDevCnt;
    private Counter[] mUseAppCnt;
    private Counter[] mDevIdCnt;
    private Counter[] mPeerDevCapCnt;
    /**
     * Maps a native failure event type to the stage number passed to handleP2pStatusEvent; it is
     * filled in by initP2pConnFailInfo. Unknown types resolve to -1.
     */
    private SparseArray<Integer> mP2pConnFailStage = new SparseArray<Integer>();

    /* Manager layer events */
    public static final int P2P_MANAGER_BASE = 139264;
    /**
     * These values are compared against the p2pconfigtype entry of a P2P_CHR_INFO bundle in
     * handleP2pAppConfig. For example, P2P_MANAGER_DISCOVERPEERS is 139264 + 1 = 139265.
     */
    public static final int P2P_MANAGER_CONNECT = P2P_MANAGER_BASE + 7;
    public static final int P2P_MANAGER_CONNECT_FAILED = P2P_MANAGER_BASE + 8;
    public static final int P2P_MANAGER_DISCOVERPEERS = P2P_MANAGER_BASE + 1;
    public static final int P2P_MANAGER_CREATE_GROUP = P2P_MANAGER_BASE + 13;
    public static final int P2P_MANAGER_CREATE_GROUP_FAILED = P2P_MANAGER_BASE + 14;
    public static final int P2P_MANAGER_CANCEL_CONNECT = P2P_MANAGER_BASE + 10;
    public static final int P2P_MANAGER_REMOVE_GROUP = P2P_MANAGER_BASE + 16;
    /**
     * The p2pevent value that routes a bundle to handleP2pAppConfig, where p2pconfigtype selects
     * the real action.
     */
    public static final int P2P_CHR_INFO = P2P_MANAGER_BASE + 99;

    /* Native layer events */
    public static final int P2P_MONITOR_BASE = 147456;
    /**
     * Native event types matched against the p2pevent entry in handleP2pEventBundle. For example,
     * P2P_GROUP_STARTED_EVENT is 147456 + 29 = 147485.
     */
    public static final int P2P_DEVICE_FOUND_EVENT = P2P_MONITOR_BASE + 21;
    public static final int P2P_DEVICE_LOST_EVENT = P2P_MONITOR_BASE + 22;
    public static final int P2P_GONEG_FAILURE_EVENT = P2P_MONITOR_BASE + 26;
    public static final int P2P_GRP_FORMATION_FAILURE_EVENT = P2P_MONITOR_BASE + 28;
    public static final int P2P_INVITATION_RESULT_EVENT = P2P_MONITOR_BASE + 32;
    public static final int P2P_PROV_DISC_PBC_REQ_EVENT = P2P_MONITOR_BASE + 33;
    public static final int P2P_PROV_DISC_ENTER_PIN_EVENT = P2P_MONITOR_BASE + 35;
    public static final int P2P_PROV_DISC_SHOW_PIN_EVENT = P2P_MONITOR_BASE + 36;
    public static final int P2P_GROUP_STARTED_EVENT = P2P_MONITOR_BASE + 29;
    public static final int P2P_GROUP_REMOVED_EVENT = P2P_MONITOR_BASE + 30;
    public static final int P2P_AP_STA_CONNECTED_EVENT = P2P_MONITOR_BASE + 42;
    public static final int P2P_CHR_EVENT = P2P_MONITOR_BASE + 44;
    public static final int P2P_PROV_DISC_FAILURE_EVENT = P2P_MONITOR_BASE + 39;

    /* Magic link events */
    public static final int P2P_MAGICLINK_CONNECT = 141269;
    /**
     * P2P_MAGICLINK_CREATE_GROUP marks this device as GO in handleMagicLinkConnectEvent;
     * P2P_MAGICLINK_CONNECT marks it as GC. The two remove-group values are handled like
     * P2P_MANAGER_REMOVE_GROUP.
     */
    public static final int P2P_MAGICLINK_CREATE_GROUP = 141270;
    public static final int MAGICLINK_REMOVE_GC_GROUP = 141271;
    public static final int SHARELINK_REMOVE_GROUP = 141275;
    /**
     * Set by handleMagicLinkConnectEvent. Cleared by a normal connect, a reported connect failure,
     * or group removal. It gates the peer lookup on group start and AP-STA connect, and it is
     * copied into ISMAGICLINK on every report.
     */
    private boolean mCurrentConnIsMagic = false;

    /* Self defined status code */
    public static final int WIFI_P2P_STATUS_SUCCESS = 0;
    /**
     * Status codes that handleP2pStatusEvent records in the shared info but does not report as
     * connect failures.
     */
    public static final int WIFI_P2P_STATUS_REJECTED_BY_USER = 11;

    /**
     * Miracast result, trigger and phase values written into event 909004001 by
     * handleMiracastEvent and its helpers.
     */
    private static final int MIRACAST_CONNECT_SUCCESS     = 0;
    private static final int MIRACAST_CONNECT_FAILED      = 2;

    private static final int MIRACAST_SCENARIO_OTHERS     = 0;
    private static final int MIRACAST_SCENARIO_NFC        = 1;
    private static final int MIRACAST_SCENARIO_MENU       = 2;

    private static final int MIRACAST_PH_P2P_BEGIN        = 1;
    private static final int MIRACAST_PH_CONN_FAILED      = 3;
    private static final int MIRACAST_PH_HEARTBEAT_BREAK  = 4;
    private static final int MIRACAST_PH_P2P_DISCONN      = 5;
    private static final int MIRACAST_PH_VTPBUFF_INFO     = 6;
    /**
     * Together with MIRACAST_PH_VTPBUFF_INFO, these error codes send a miracast event to the
     * transfer-exception report instead of event 909004001.
     */
    private static final int MIRACAST_TV_AUDIO_VTPBUFF_INFO = 3804;
    private static final int MIRACAST_TV_VIDEO_VTPBUFF_INFO = 3805;

    // APP: App that initiated the connection
    private static final String KEY_OF_P2P_PACKAGE        = "apppackagename";
    /**
     * KEY_OF_P2P_PACKAGE and KEY_OF_APP_PACKAGENAME hold the same string, so both read the same
     * bundle entry.
     */
    private static final String KEY_OF_P2P_CFG            = "p2pcfg";
    private static final String KEY_OF_P2P_DEV            = "p2pdev";
    private static final String KEY_OF_P2P_GRP            = "p2pgrp";
    private static final String KEY_OF_P2P_EVENT          = "p2pevent";
    private static final String KEY_OF_P2P_DEV_ADDR       = "p2pdevaddr";
    private static final String KEY_OF_P2P_STATUS         = "p2pstatus";
    private static final String KEY_OF_P2P_SUB_STATUS     = "p2psubstatus";
    private static final String KEY_OF_P2P_WPAS_NOTIFY_DATA = "p2pwpasnotifydata";
    private static final String KEY_OF_APP_PACKAGENAME     = "apppackagename";
    private static final String KEY_OF_APP_CONFIG_TYPE     = "p2pconfigtype";

    /**
     * JSON keys read by the synergy handlers. Every duration is the difference of two "time"
     * values, so its unit is whatever the sender uses.
     */
    private static final String KEY_OF_SYNERGY_TRIGGER    = "triggerType";
    private static final String KEY_OF_SYNERGY_TIME       = "time";
    private static final String KEY_OF_SYNERGY_RESULT     = "connectResult";
    private static final String KEY_OF_SYNERGY_FAIL_STAGE = "failProcess";
    private static final String KEY_OF_SYNERGY_FAIL_ERROR = "errorCode";
    private static final String KEY_OF_SYNERGY_DIALOG     = "dialogDevice";
    private static final String KEY_OF_SYNERGY_CONFIRM    = "confirmDevice";
    private static final String KEY_OF_SYNERGY_EMUI       = "EMUIVersion";
    private static final String KEY_OF_SYNERGY_ONEHOP     = "OneHopVersion";

    /**
     * KEY_OF_MIRACAST_CONN_TOTALDURA shares the "time" key with the synergy messages, and a true
     * IsHwTv value sets the reported peer device to "TV".
     */
    private static final String KEY_OF_MIRACAST_ISHWTV       = "IsHwTv";
    private static final String KEY_OF_MIRACAST_CONN_TOTALDURA = "time";
    private static final String KEY_OF_MIRACAST_CONN_DHCPDURA  = "dhcpDura";
    private static final String MIRACASR_PEER_IS_TV          = "TV";

    /**
     * Only these two scenario names reach handleMiracastEvent from handleConnectivityDftEvent;
     * getMiracastScenario maps them to 1 and 2.
     */
    private static final String MIRACAST_NFC_SECENARIO_NAME     = "onehop_miracast";
    private static final String MIRACAST_MENU_SECENARIO_NAME    = "menu_miracast";

    /**
     * Keys of the four parallel VTP lists that setVtpInfo combines by index into VtpChrInfo
     * entries.
     */
    private static final String KEY_OF_VTP_TS             = "Ts";
    private static final String KEY_OF_VTP_BUFFSIZE       = "VtpBufSize";
    private static final String KEY_OF_VTP_RTT            = "Rtt";
    private static final String KEY_OF_VTP_FRAME_CNT      = "FrameCnt";

    /**
     * Scenario names routed by handleConnectivityDftEvent: the first two go to handleSynergyEvent
     * and the last two to handleSynergyPadEvent.
     */
    private static final String SYNERGY_PAD               = "phone-pad";
    private static final String SYNERGY_PC                = "phone-pc";
    private static final String SYNERGY_PAD_PHONE         = "pad-phone";
    private static final String SYNERGY_PAD_PC            = "pad-pc";

    /**
     * The disconnect scenario is only parsed and logged. The VTP scenario is posted to the handler
     * and reported as a transfer exception.
     */
    private static final String CASTPLUS_DISCONNECT       = "castplus-disconnect";
    private static final String CASTPLUS_VTP              = "castplus-vtp";

    // Hishare
    private static final String KEY_HISHARE              = "KEY_HISHARE";
    /**
     * Values of the State field in KEY_HISHARE JSON. A missing State is read as FAIL, so it
     * produces failure reports.
     */
    private static final int HISHARE_STATUS_SUCCESS        = 1;
    private static final int HISHARE_STATUS_FAIL           = 2;
    private static final int HISHARE_STATUS_CANCEL           = 3;

    /**
     * Result codes shared by the synergy and HiShareStatistics records. The synergy finish
     * handlers also use 3, 4 and 5 for timeout, rejection and other outcomes.
     */
    private static final int RET_SUCCESS                  = 0;
    private static final int RET_USER_CANCEL              = 1;
    private static final int RET_FAIL                     = 2;

    /**
     * Delay and message ids used by the handler. The traffic sample re-arms every 3 seconds, and
     * RSSI samples are delivered 1 second after the timer reads them.
     */
    private static final int P2P_SPEED_DELAY_DURATION     = 3 * 1000;
    private static final int DELAY_START_TIME             = 0;
    private static final int EVENT_WIFI_P2P_BASE          = 1000;
    private static final int EVENT_P2P_CURRENT_TRAFFIC_BYTES   = EVENT_WIFI_P2P_BASE + 1;
    private static final int EVENT_P2P_HANDLE_VTP         = EVENT_WIFI_P2P_BASE + 2;
    private static final int EVENT_P2P_LINKED_INFO        = EVENT_WIFI_P2P_BASE + 3;
    private static final int TIMER_TASK_INTERVAL          = 3 * 1000;
    private static final int DELAY_SEND_MESSAGE           = CONVERT_SECOND;

    /**
     * Reason codes treated as an ordinary departure of the peer: a cached error equal to 3 or 8
     * does not produce an abnormal-disconnect report, and reason 3 is also not counted in
     * mAbDisconnCnt.
     */
    private static final int DISCONNECT_REASON_DEAUTH_LEAVING              = 3;
    private static final int DISCONNECT_REASON_UNKNOWN                     = 0;
    private static final int WLAN_REASON_DISASSOC_STA_HAS_LEFT             = 8;

    /**
     * Handler on the parent's looper, created in the constructor. Traffic sampling, VTP reports
     * and RSSI samples are serialized through it.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Peer of the current connection, resolved through mPeers. Its address feeds the masked and
     * hashed vendor fields of the reports; a placeholder with an empty address makes those fields
     * empty.
     */
    private WifiP2pDevice mSavedPeer;
    private StopwatchTimer mP2pConnectingTimer;
    private StopwatchTimer mP2pConnectedTimer;
    /**
     * Package name of the app that triggered the current operation, reported in the APK fields and
     * cleared on group removal.
     */
    private String mCurrentApkName = "";
    /**
     * P2P interface name taken from the group on connection; traffic counters are read from it.
     */
    private String mInterface = "";
    private String mP2pScenario = "";
    private String mP2pPeerModel = "";
    /**
     * Frequencies and bandwidths from the 36-byte chip summary. mStaBandWidth is not assigned in
     * this class and keeps its default of 0.
     */
    private int mP2pFreq;
    private int mP2pBandWidth;
    private int mStaFreq;
    private int mStaBandWidth;
    /**
     * P2P connect duration from chip event 909004001. getMiracastRet sets it to -1 when a
     * connection fails, before it is reported.
     */
    private int mP2pConnectTime;
    /**
     * True after this device issued a connect. It suppresses recounting a normal connect while
     * this device is a connected GO, and it is cleared on cancel, failure, removal and most
     * reported failures.
     */
    private boolean isConnectStartByThisDevice = false;
    /**
     * Gate for handleCurrentP2pTraffic: set when a connected state is seen, cleared by
     * clearTempInfo and group removal, which stops the sampling chain.
     */
    private boolean mIsFreshP2pSpeed = false;
    /**
     * Reported as ROLE; -1 until a group start or magic-link event sets it.
     */
    private int mThisDeviceRole = -1;
    private int mCurrentDevType = -1;
    private int mCurrentSubDevType = -1;
    private WifiP2pGroup mWifiP2pGroup;
    private WifiP2pDevice mThisDevice;
    /**
     * Recent GC-side RSSI samples, capped at MAXIMUM_OF_QUEUE. It is cleared when the timer starts
     * and read by verifySignalQuality when it stops.
     */
    private Queue<Integer> mP2pLinkInfoRssiQueue =  new ConcurrentLinkedQueue<Integer>();
    /**
     * Extended status codes filled in by initP2pConnFailInfo. A code in this list always replaces
     * the cached error in updateErrorMessage, whatever was cached before.
     */
    private List<Integer> mWifiP2pStatusEx = new ArrayList<Integer>();
    /**
     * Cached stage, error and sub-error of the current connection. The values 0, -1 and -1 mean
     * nothing has been recorded. uploadConnectFailOrAbDisconnectEvent reads them when the device
     * leaves CONNECTED, and they are then reset.
     */
    private int mLastP2pStage = 0;
    private int mLastErrorCode = -1;
    private int mLastSubErrorCode = -1;
    /**
     * True once the WPS phase succeeded or a magic-link or invitation flow started. Failure
     * reports before that point go to the connect-fail path; after it, errors are only cached for
     * the disconnect decision.
     */
    private boolean mIsWpsSuccess = false;
    private int mCurrentP2pSpeed = 0;
    /**
     * Previous status of this device, used by handleUpdateP2pConnState to act only on transitions
     * into or out of CONNECTED.
     */
    private int mCurrentConnectStatus = WifiP2pDevice.UNAVAILABLE;
    /**
     * Traffic bookkeeping in elapsedRealtime milliseconds and bytes. A finish time later than the
     * start time is what lets getTotalTransData report a non-zero total.
     */
    private long mP2pStartTime = 0;
    private long mP2pFinishTime = 0;
    private long mP2pTransBytes = 0;
    private long mP2pPretotalBytes = 0;
    /**
     * Known peers keyed by device address; filled from peer broadcasts and device-found events,
     * emptied by clearTempInfo.
     */
    private final HashMap<String, WifiP2pDevice> mPeers = new HashMap<String, WifiP2pDevice>();
    /**
     * Last non-sentinel link frequency from the RSSI timer; it chooses the 2.4 GHz or 5 GHz
     * threshold.
     */
    private int mP2pLinkInfoFrequency;
    /**
     * Both are obtained once from getDefault and supply the class streams, antenna state, ARP data
     * and STA speed embedded in the reports.
     */
    private HwWifiCHRStateManagerImpl mHwWifiChrStateManager =
                                HwWifiCHRStateManagerImpl.getDefault();
    private HwWifiStatStoreImpl mHwWifiStatStore = HwWifiStatStoreImpl.getDefault();

    // Synergy scenes statistics
    private SynergyStatistics mSynergyStat = null;
    /**
     * Synergy timestamps taken from JSON "time" fields. All are zeroed by resetSynergyStat, so an
     * end without a matching begin measures from zero.
     */
    private long mSynergyStartTime = 0;
    private long mSynergyP2pStart = 0;
    private long mLastDialogTime = 0;
    private long mSynergyAuthStart = 0;
    private long mSynergyMsdpStart = 0;
    private long mSynergyBrStart = 0;
    /**
     * Durations between a device dialog and its confirmation. Their sum is subtracted from the
     * total synergy duration so that user wait time is not counted.
     */
    private ArrayList<Integer> mUserConfirmDuras = new ArrayList<Integer>();

    // Hishare statistics
    private HiShareStatistics mHiShareStatistics;
    /**
     * Error reason and sender flag for the HiShareStatistics reports; both are zeroed after each
     * upload.
     */
    private int hiShareErrCode = 0;
    private int hiShareIsSnder = 0;

    /**
     * Timer that samples P2P link RSSI while connected; created by startTimerTask and cancelled by
     * stopTimerTask.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Runs on the parent's looper, so traffic sampling, VTP parsing and RSSI queue updates happen
     * one at a time on that thread.
     */
    private class WifiP2pComponentHandler extends Handler {
        WifiP2pComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch(msg.what) {
                case EVENT_P2P_CURRENT_TRAFFIC_BYTES:
                    handleCurrentP2pTraffic();
                    break;
                case EVENT_P2P_HANDLE_VTP:
                    reportP2pTransferException(msg);
                    break;
                case EVENT_P2P_LINKED_INFO:
                    putValueIntoRssiQueue(msg.arg1);
                    // arg1 carries the RSSI and arg2 the frequency read by the timer task; a -1
                    // frequency leaves the stored value unchanged.
                    if (msg.arg2 != FREQUENCY_NORMAL_VALUE) {
                        mP2pLinkInfoFrequency = msg.arg2;
                    }
                    break;
                default:
                    NcLog.I(TAG, "unhandled message : " + msg.what);
                    break;
            }
        }
    }

    /**
     * Per-session HiShareStatistics record. connectionId -1 means no session has started, and the
     * record is set to null after each upload, so the next event creates a fresh one.
     */
    private static class HiShareStatistics {
        private int connectionId = -1;
        private int btConnTime = 0;
        private long btStartConnTime = 0;
        private long p2pStartConntime = 0;
        private int p2pConntime = 0;
        private int state = 0;
        private int ret = -1;
        private int fileCnt = 0;
        private int fileData = 0;
        private long transStartTime = 0;
        private int transTime = 0;
        /**
         * Set after a P2P end event, cleared by TRANS_START. While it is set, a transfer-stage
         * event adopts its own connection id instead of restarting the record.
         */
        private boolean waitForSwitchToTrans = false;

        @Override
        public String toString() {
            return "HishareStatics{" +
                    "connectionId=" + connectionId +
                    ", btConnTime=" + btConnTime +
                    ", btStartConnTime=" + btStartConnTime +
                    ", p2pStartConntime=" + p2pStartConntime +
                    ", p2pConntime=" + p2pConntime +
                    ", state=" + state +
                    ", ret=" + ret +
                    ", fileCnt=" + fileCnt +
                    ", fileData=" + fileData +
                    ", transStartTime=" + transStartTime +
                    ", transTime=" + transTime +
                    '}';
        }
    }

    /**
     * Record of one synergy connection. A value of -1 means not set, and such a field is reported
     * as -1.
     */
    private static class SynergyStatistics {
        protected int scenario = -1;
        protected String peerDev = "";
        protected String peerVer = "";
        protected int triggerType = -1;
        protected int ret = -1;
        protected int stage = -1;
        protected int errCode = -1;
        protected int totalDura = -1;
        protected int p2pDura = -1;
        protected int dhcpDura = -1;
        protected int castDura = -1;
        protected int staFreq = -1;
        protected int staBandWidth = -1;
        protected int p2pFreq = -1;
        protected int p2pBandWidth = -1;
        protected int encryDura = -1;
        protected int msdpDura = -1;
        protected int brDura = -1;

        SynergyStatistics() { }

        @Override
        public String toString() {
            return "SynergyStatistics{" +
                    "scenario=" + scenario +
                    ", peerDev='" + peerDev + '\'' +
                    ", peerVer='" + peerVer + '\'' +
                    ", triggerType=" + triggerType +
                    ", ret=" + ret +
                    ", stage=" + stage +
                    ", errCode=" + errCode +
                    ", totalDura=" + totalDura +
                    ", p2pDura=" + p2pDura +
                    ", dhcpDura=" + dhcpDura +
                    ", castDura=" + castDura +
                    ", encryDura=" + encryDura +
                    ", msdpDura=" + msdpDura +
                    "brDura" + brDura + "" +
                    ", staFreq=" + staFreq +
                    ", staBandWidth=" + staBandWidth + "" +
                    ", p2pFreq=" + p2pFreq +
                    ", p2pBandWidth=" + p2pBandWidth + "" +
                    ", encryDura=" + encryDura +
                    ", msdpDura=" + msdpDura +
                    '}';
        }
    }

    /**
     * Builds the counters before any event can arrive. The list and map fills and clearTempInfo
     * touch only plain fields, so running them before the counters are created is harmless.
     */
    public WifiP2pComponent(WifiDftHandler handler) {
        super(handler);
        mContext = handler.getContext();
        mHandler = new WifiP2pComponent.WifiP2pComponentHandler(handler.getLooper());

        initP2pConnFailInfo();
        clearTempInfo();

        mConnCnt = new Counter(WifiDftConst.E909001008.CONNCNT.name());
        mConnSucCnt = new Counter(WifiDftConst.E909001008.CONNSUCCNT.name());
        mAbDisconnCnt = new Counter(WifiDftConst.E909001008.ABDISCONNCNT.name());
        mMagiclinkSuccCnt = new Counter(WifiDftConst.E909001008.MAGICLINKSUCCCNT.name());
        mMagiclinkCnt = new Counter(WifiDftConst.E909001008.MAGICLINKCNT.name());
        mConnectingDura = new Counter(WifiDftConst.E909001008.CONNECTINGDURA.name());
        mConnectedDura = new Counter(WifiDftConst.E909001008.CONNECTEDDURA.name());
        mPeerIsDbacCnt = new Counter(WifiDftConst.E909001008.PEERDBACCNT.name());
        mOwnIsDbacCnt = new Counter(WifiDftConst.E909001008.OWNDBACCNT.name());
        mP2pSucIn2g4Cnt = new Counter(WifiDftConst.E909001008.P2PSUC2G4CNT.name());
        mP2pSucIn5gCnt = new Counter(WifiDftConst.E909001008.P2PSUC5GCNT.name());
        mPeerIsHwDevCnt = new Counter(WifiDftConst.E909001008.PEERISHWCNT.name());

        // Counter names append the slot index to the enum name, for example USEAPPCNT.name()
        // followed by 0 through 9.
        mUseAppCnt = new Counter[P2P_USE_APP_MAX_CNT];
        for (int i = 0; i < P2P_USE_APP_MAX_CNT; i++) {
            String cntName = String.format(Locale.ENGLISH, "%s%d",
                    WifiDftConst.E909001008.USEAPPCNT.name(), i);
            mUseAppCnt[i] = new Counter(cntName);
        }

        mDevIdCnt = new Counter[P2P_DEV_ID_MAX_CNT];
        for (int i = 0; i < P2P_DEV_ID_MAX_CNT; i++) {
            String cntName = String.format(Locale.ENGLISH, "%s%d",
                    WifiDftConst.E909001008.DEVTYPECNT.name(), i);
            mDevIdCnt[i] = new Counter(cntName);
        }

        mPeerDevCapCnt = new Counter[P2P_DEV_CAP_MAX_CNT];
        for (int i = 0; i < P2P_DEV_CAP_MAX_CNT; i++) {
            String cntName = String.format(Locale.ENGLISH, "%s%d",
                    WifiDftConst.E909001008.DEVINFOCNT.name(), i);
            mPeerDevCapCnt[i] = new Counter(cntName);
        }

        // The connecting stopwatch accumulates into mConnectingDura and the connected stopwatch
        // into mConnectedDura when each is stopped.
        mP2pConnectingTimer = new StopwatchTimer(WifiDftConst.E909001008.CONNECTINGDURA.name());
        mP2pConnectedTimer = new StopwatchTimer(WifiDftConst.E909001008.CONNECTEDDURA.name());
    }

    /**
     * Runs on the handler for CASTPLUS_VTP. A missing Scenario becomes "" and a missing ErrCode
     * becomes -1, and the raw JSON is passed on so that setVtpInfo can read the VTP lists.
     */
    private void reportP2pTransferException(Message msg) {
        if (msg == null || !(msg.obj instanceof String)) {
            return;
        }
        String jsonMsg = (String) msg.obj;
        String scenario;
        int errCode;
        try {
            JSONObject obj = new JSONObject(jsonMsg);
            scenario = obj.has("Scenario") ? obj.getString("Scenario") : "";
            errCode = obj.has("ErrCode") ? obj.getInt("ErrCode") : -1;
        } catch (JSONException e) {
            NcLog.E(TAG, "EVENT_P2P_HANDLE_VTP exception!");
            return;
        }
        // The peer model is fixed to "Unknown" because the VTP message carries none.
        handleWifiP2pTransferException(scenario, "Unknown", jsonMsg, String.valueOf(errCode));
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFIP2P;
    }

    /**
     * Returns false on smart watches and true on every other device type.
     */
    public static boolean isSupport() {
        if (NcDftCommInfo.getInstance().isSmartWatch()) {
            return false;
        }
        return true;
    }

    /**
     * Only key 1128 is handled, and within it only WifiChrErrID 31 (P2P event bundles) or 32
     * (synergy optimization reports). Any other combination, or a null bundle, returns false.
     */
    @Override
    public boolean handleEvent(int key, Bundle params) {
        if (params == null) {
            return false;
        }
        if (key == 1128) {
            if (params.getInt("WifiChrErrID") == 31) {
                handleP2pEventBundle(params);
                return true;
            } else if (params.getInt("WifiChrErrID") == 32) {
                reportSynergyOptEvent(params);
                return true;
            }
        }
        return false;
    }

    /**
     * Event 909001008 carries the 36-byte supplicant summary and 909004001 the 4-byte connect
     * time; any other id returns false so that another component can take it.
     */
    @Override
    public boolean handleChipEvent(NcChipDftEvent chipEvent) {
        boolean handled = true;

        switch (chipEvent.getEventId()) {
            case 909001008:
                updateP2pStateInfo(chipEvent.getData());
                break;
            case 909004001:
                getP2pConnectTime(chipEvent.getData());
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Dispatches on the scenario string. The VTP case is only posted to the handler, so its report
     * is sent later on the handler thread. Any scenario that matches returns true even when
     * mHandler is null, and an unmatched scenario returns false.
     */
    @Override
    public boolean handleConnectivityDftEvent(String secenario, int errorCode,
        String jsonMsg) {

        if (MIRACAST_NFC_SECENARIO_NAME.equals(secenario)
                || MIRACAST_MENU_SECENARIO_NAME.equals(secenario)) {
            handleMiracastEvent(secenario, errorCode, jsonMsg);
        } else if (SYNERGY_PAD.equals(secenario) || SYNERGY_PC.equals(secenario)){
            handleSynergyEvent(secenario, errorCode, jsonMsg);
        } else if (SYNERGY_PAD_PHONE.equals(secenario)
            || SYNERGY_PAD_PC.equals(secenario)){
            handleSynergyPadEvent(secenario, errorCode, jsonMsg);
        } else if (CASTPLUS_VTP.equals(secenario)) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(EVENT_P2P_HANDLE_VTP);
                msg.obj = jsonMsg;
                mHandler.sendMessage(msg);
            }
        } else if (CASTPLUS_DISCONNECT.equals(secenario)) {
            return handleCastPlusDisconnected(jsonMsg);
        } else if (KEY_HISHARE.equals(secenario)) {
            handleHiShareEvent(secenario, errorCode, jsonMsg);
        } else {
            NcLog.E(TAG, "Unknown handleConnectivityDftEvent msg, scenario is " + secenario);
            return false;
        }
        return true;
    }

    /**
     * Besides zeroing every counter and stopwatch, clearTempInfo empties mPeers and the
     * per-connection fields; the role, saved peer and magic flag are left as they are.
     */
    @Override
    public void onP2pStatReset() {
        mConnCnt.reset();
        mConnSucCnt.reset();
        mAbDisconnCnt.reset();
        mMagiclinkSuccCnt.reset();
        mMagiclinkCnt.reset();
        mConnectingDura.reset();
        mConnectedDura.reset();
        mPeerIsDbacCnt.reset();
        mOwnIsDbacCnt.reset();
        mP2pSucIn2g4Cnt.reset();
        mP2pSucIn5gCnt.reset();
        mPeerIsHwDevCnt.reset();

        for (int i = 0; i < P2P_USE_APP_MAX_CNT; i++) {
            mUseAppCnt[i].reset();
        }

        for (int i = 0; i < P2P_DEV_ID_MAX_CNT; i++) {
            mDevIdCnt[i].reset();
        }

        for (int i = 0; i < P2P_DEV_CAP_MAX_CNT; i++) {
            mPeerDevCapCnt[i].reset();
        }

        mP2pConnectingTimer.reset();
        mP2pConnectedTimer.reset();

        clearTempInfo();
    }

    /**
     * The write order here must match the read order in onP2pStatStart, or restored values land in
     * the wrong counters.
     */
    @Override
    public void onP2pStatDump(Parcel out) {
        mConnCnt.writeSummaryToParcelLocked(out);
        mConnSucCnt.writeSummaryToParcelLocked(out);
        mAbDisconnCnt.writeSummaryToParcelLocked(out);
        mMagiclinkSuccCnt.writeSummaryToParcelLocked(out);
        mMagiclinkCnt.writeSummaryToParcelLocked(out);
        mConnectingDura.writeSummaryToParcelLocked(out);
        mConnectedDura.writeSummaryToParcelLocked(out);
        mPeerIsDbacCnt.writeSummaryToParcelLocked(out);
        mOwnIsDbacCnt.writeSummaryToParcelLocked(out);
        mP2pSucIn2g4Cnt.writeSummaryToParcelLocked(out);
        mP2pSucIn5gCnt.writeSummaryToParcelLocked(out);
        mPeerIsHwDevCnt.writeSummaryToParcelLocked(out);

        for (int i = 0; i < P2P_USE_APP_MAX_CNT; i++) {
            mUseAppCnt[i].writeSummaryToParcelLocked(out);
        }

        for (int i = 0; i < P2P_DEV_ID_MAX_CNT; i++) {
            mDevIdCnt[i].writeSummaryToParcelLocked(out);
        }

        for (int i = 0; i < P2P_DEV_CAP_MAX_CNT; i++) {
            mPeerDevCapCnt[i].writeSummaryToParcelLocked(out);
        }
    }

    /**
     * Reads counters in exactly the order onP2pStatDump wrote them; the parcel must come from that
     * method.
     */
    @Override
    public void onP2pStatStart(Parcel in) {
        mConnCnt.readSummaryFromParcelLocked(in);
        mConnSucCnt.readSummaryFromParcelLocked(in);
        mAbDisconnCnt.readSummaryFromParcelLocked(in);
        mMagiclinkSuccCnt.readSummaryFromParcelLocked(in);
        mMagiclinkCnt.readSummaryFromParcelLocked(in);
        mConnectingDura.readSummaryFromParcelLocked(in);
        mConnectedDura.readSummaryFromParcelLocked(in);
        mPeerIsDbacCnt.readSummaryFromParcelLocked(in);
        mOwnIsDbacCnt.readSummaryFromParcelLocked(in);
        mP2pSucIn2g4Cnt.readSummaryFromParcelLocked(in);
        mP2pSucIn5gCnt.readSummaryFromParcelLocked(in);
        mPeerIsHwDevCnt.readSummaryFromParcelLocked(in);

        for (int i = 0; i < P2P_USE_APP_MAX_CNT; i++) {
            mUseAppCnt[i].readSummaryFromParcelLocked(in);
        }

        for (int i = 0; i < P2P_DEV_ID_MAX_CNT; i++) {
            mDevIdCnt[i].readSummaryFromParcelLocked(in);
        }

        for (int i = 0; i < P2P_DEV_CAP_MAX_CNT; i++) {
            mPeerDevCapCnt[i].readSummaryFromParcelLocked(in);
        }
    }

    /**
     * Scalar counters are set by name, and each counter array is appended slot by slot in index
     * order, so slot i of the reported array is counter i.
     */
    @Override
    public void onP2pStatEventReport(IMonitorEx.EventStreamEx stream) {
        stream.setParam(stream, WifiDftConst.E909001008.CONNCNT.name(), mConnCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.CONNSUCCNT.name(), mConnSucCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.ABDISCONNCNT.name(), mAbDisconnCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.MAGICLINKSUCCCNT.name(), mMagiclinkSuccCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.MAGICLINKCNT.name(), mMagiclinkCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.CONNECTINGDURA.name(), mConnectingDura.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.CONNECTEDDURA.name(), mConnectedDura.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.PEERDBACCNT.name(), mPeerIsDbacCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.OWNDBACCNT.name(), mOwnIsDbacCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.P2PSUC2G4CNT.name(), mP2pSucIn2g4Cnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.P2PSUC5GCNT.name(), mP2pSucIn5gCnt.getCountLocked())
                .setParam(stream, WifiDftConst.E909001008.PEERISHWCNT.name(), mPeerIsHwDevCnt.getCountLocked());

        // fillArrayParam appends one element per call, which is why every slot, including the
        // unused app slots, is written.
        for (int i = 0; i < P2P_USE_APP_MAX_CNT; i++) {
            stream.fillArrayParam(stream, WifiDftConst.E909001008.USEAPPCNT.name(), mUseAppCnt[i].getCountLocked());
        }

        for (int i = 0; i < P2P_DEV_ID_MAX_CNT; i++) {
            stream.fillArrayParam(stream, WifiDftConst.E909001008.DEVTYPECNT.name(), mDevIdCnt[i].getCountLocked());
        }

        for (int i = 0; i < P2P_DEV_CAP_MAX_CNT; i++) {
            stream.fillArrayParam(stream, WifiDftConst.E909001008.DEVINFOCNT.name(),
                    mPeerDevCapCnt[i].getCountLocked());
        }
    }

    /**
     * Only three actions are handled. CONNECTION_STATE_CHANGE is processed only when its
     * NetworkInfo reports connected, and it relies on mThisDevice having been set by an earlier
     * THIS_DEVICE_CHANGED.
     */
    @Override
    public void onWifiP2pBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "android.net.wifi.p2p.PEERS_CHANGED":
                handleUpdateP2pPeers(action, intent);
                break;
            case "android.net.wifi.p2p.CONNECTION_STATE_CHANGE":
                // The group is captured first so that mInterface is ready before the speed sample
                // that p2pSpeedTriggerUpdate posts reads traffic from it.
                if (isP2pNetworkInfoValid(intent)) {
                    handleP2pConnectionChange(intent);
                    p2pSpeedTriggerUpdate();
                }
                break;
            case "android.net.wifi.p2p.THIS_DEVICE_CHANGED":
                handleUpdateP2pConnState(action, intent);
                break;
            default:
                NcLog.I(TAG, "not handle this action " + action);
                break;
        }
    }

    /**
     * Only parses and logs. ErrCode and SubErrCode are read only when ErrType is present, and the
     * method returns true even when the JSON cannot be parsed.
     */
    private boolean handleCastPlusDisconnected(String eventMsg) {
        String castScenario = "";
        String errorType = "";
        int errorCode = -1;
        int subErrorCode = -1;
        try {
            JSONObject obj = new JSONObject(eventMsg);
            if (obj.has("Scenario")) {
                castScenario = obj.getString("Scenario");
            }
            if (obj.has("ErrType")) {
                errorType = obj.getString("ErrType");
                if (obj.has("ErrCode")) {
                    errorCode = obj.getInt("ErrCode");
                }
                if (obj.has("SubErrCode")) {
                    subErrorCode = obj.getInt("SubErrCode");
                }
            }
            NcLog.I(TAG, "CASTPLUS_DISCONNECT castScenario is " + castScenario
                + ", errorType is " + errorType
                + ", errorCode is " + errorCode
                + ", subErrorCode is " + subErrorCode);
        } catch (JSONException e) {
            NcLog.E(TAG, "CASTPLUS_DISCONNECT exception!");
        }
        return true;
    }

    /**
     * True only when the intent carries a NetworkInfo extra that reports connected; a missing or
     * wrongly typed extra yields false.
     */
    private boolean isP2pNetworkInfoValid(Intent intent) {
        if (intent == null) {
            return false;
        }

        NetworkInfo networkInfo = null;
        Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
        if (parcelableExtra instanceof NetworkInfo) {
            networkInfo = (NetworkInfo) parcelableExtra;
        }
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * Drops any pending sample and, if this device is connected, posts an immediate one.
     * handleCurrentP2pTraffic then re-arms itself every 3 seconds.
     */
    private void p2pSpeedTriggerUpdate() {
        if (mThisDevice == null)
            return;

        if (mHandler == null)
            return;

        mHandler.removeMessages(EVENT_P2P_CURRENT_TRAFFIC_BYTES);
        if (mThisDevice.status == WifiP2pDevice.CONNECTED) {
            mIsFreshP2pSpeed = true;
            Message msg = Message.obtain();
            msg.what = EVENT_P2P_CURRENT_TRAFFIC_BYTES;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * When connected, stores the group and interface and restarts the byte counters from zero; if
     * the group or interface is missing, the previous traffic state is kept. Otherwise the group
     * is cleared.
     */
    private void handleP2pConnectionChange(Intent intent) {
        if ((mThisDevice == null) || (intent == null)) {
            return;
        }
        if (mThisDevice.status == WifiP2pDevice.CONNECTED) {
            mWifiP2pGroup = (WifiP2pGroup) intent.getParcelableExtra("p2pGroupInfo");
            if (mWifiP2pGroup == null) {
                return;
            }
            mInterface = mWifiP2pGroup.getInterface();
            if (mInterface == null) {
                return;
            }
            // Marks the start of the traffic window; getTotalTransData returns 0 until a sample
            // moves mP2pFinishTime past this value.
            mP2pStartTime = SystemClock.elapsedRealtime();
            mP2pTransBytes = 0;
            mP2pPretotalBytes = 0;
        } else {
            mWifiP2pGroup = null;
        }
    }

    /**
     * Checks STA Wi-Fi through WifiManager. With Wi-Fi enabled, either a non-zero IP address or a
     * COMPLETED supplicant state counts as connected; a missing context or service counts as not
     * connected.
     */
    private boolean isWifiConnected() {
        if (mContext == null) return false;
        Object service = mContext.getSystemService(Context.WIFI_SERVICE);
        WifiManager wifiManager = service instanceof WifiManager ? (WifiManager)service : null;
        if (wifiManager == null) {
            return false;
        }
        boolean connected = false;
        boolean hasIpAddress = false;
        boolean hasSupplicantCompleted = false;

        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                int ipAddress = wifiInfo.getIpAddress();
                hasIpAddress = (ipAddress != 0);
                SupplicantState supplicantState = wifiInfo.getSupplicantState();
                hasSupplicantCompleted = (supplicantState == SupplicantState.COMPLETED);
            }
            connected = (hasIpAddress || hasSupplicantCompleted);
        }
        return connected;
    }

    /**
     * Returns the space-separated values under key. For example, "Rtt":"5 6 7" gives
     * ["5","6","7"]. Empty input, a missing key or bad JSON gives an empty array, never null.
     */
    private String[] parseVtpString(String jsonMsg, String key) {
        String[] values = new String[0];
        if (TextUtils.isEmpty(jsonMsg)) {
            NcLog.E(TAG, "parase vtp info null");
            return values;
        }
        try {
            JSONObject obj = new JSONObject(jsonMsg);
            // the value of each key is a space separated list
            String valueList = null;
            if (obj.has(key)) {
                valueList = obj.getString(key);
            }
            if (null != valueList) {
                values = valueList.split(" ");
            }
        } catch (JSONException |ClassCastException e) {
            NcLog.E(TAG, "parase vtp info fail");
        }
        return values;
    }

    /**
     * Combines the i-th value of the four VTP lists into entry i. Each list must have exactly 10
     * values, otherwise the method returns null.
     */
    private VtpChrInfo[] setVtpInfo(String jsonMsg) {
        if (TextUtils.isEmpty(jsonMsg)) {
            return null;
        }

        VtpChrInfo[] vtpInfo = null;
        String[] tsValues = parseVtpString(jsonMsg, KEY_OF_VTP_TS);
        String[] bufSizeValues = parseVtpString(jsonMsg, KEY_OF_VTP_BUFFSIZE);
        String[] rttValues = parseVtpString(jsonMsg, KEY_OF_VTP_RTT);
        String[] frameCntValues = parseVtpString(jsonMsg, KEY_OF_VTP_FRAME_CNT);

        /**
         * Convert string array to int array and check whether they are correct
         */
        if (tsValues == null || bufSizeValues == null || rttValues == null ||
            frameCntValues == null || tsValues.length != VTP_INFO_SIZE ||
            bufSizeValues.length != VTP_INFO_SIZE || rttValues.length != VTP_INFO_SIZE ||
            frameCntValues.length != VTP_INFO_SIZE) {
            return null;
        }

        // Entries are filled in index order, so when a number fails to parse, the slots from that
        // index on stay null; handleWifiP2pTransferException skips them.
        vtpInfo = new VtpChrInfo[VTP_INFO_SIZE];
        try {
            for (int i = 0; i < VTP_INFO_SIZE; i++) {
                VtpChrInfo entry = new VtpChrInfo();
                String singleValue = tsValues[i];
                if (singleValue != null) {
                    singleValue = bufSizeValues[i];
                }
                if (singleValue != null) {
                    singleValue = rttValues[i];
                }
                if (singleValue != null) {
                    singleValue = frameCntValues[i];
                }
                if (singleValue != null) {
                    entry.setVtpTs(Integer.parseInt(tsValues[i]));
                    entry.setVtpBuffSize(Integer.parseInt(bufSizeValues[i]));
                    entry.setVtpRtt(Integer.parseInt(rttValues[i]));
                    entry.setVtpFrameCnt(Integer.parseInt(frameCntValues[i]));
                    vtpInfo[i] = entry;
                } else {
                    vtpInfo = null;
                    return null;
                }
            }
        } catch (java.lang.NumberFormatException e) {
            // entries parsed before the failure are kept
            NcLog.E(TAG, "setVtpInfo NumberFormatException");
        }
        return vtpInfo;
    }

    /**
     * Stage numbers for the four native failure events, used as ERRSTAGE: invitation 13, provision
     * discovery 14, GO negotiation 15, group formation 16.
     */
    private void initP2pConnFailInfo() {
        mP2pConnFailStage.put(P2P_INVITATION_RESULT_EVENT, 13);
        mP2pConnFailStage.put(P2P_PROV_DISC_FAILURE_EVENT, 14);
        mP2pConnFailStage.put(P2P_GONEG_FAILURE_EVENT, 15);
        mP2pConnFailStage.put(P2P_GRP_FORMATION_FAILURE_EVENT, 16);

        // Extended status codes listed in three ranges (256-263, 400-408, 500-501 and 600-615) for
        // the membership test in updateErrorMessage.
        mWifiP2pStatusEx.add(256);
        mWifiP2pStatusEx.add(257);
        mWifiP2pStatusEx.add(258);
        mWifiP2pStatusEx.add(259);
        mWifiP2pStatusEx.add(260);
        mWifiP2pStatusEx.add(261);
        mWifiP2pStatusEx.add(262);
        mWifiP2pStatusEx.add(263);
        mWifiP2pStatusEx.add(400);
        mWifiP2pStatusEx.add(401);
        mWifiP2pStatusEx.add(402);
        mWifiP2pStatusEx.add(403);
        mWifiP2pStatusEx.add(404);
        mWifiP2pStatusEx.add(405);
        mWifiP2pStatusEx.add(406);
        mWifiP2pStatusEx.add(407);
        mWifiP2pStatusEx.add(408);
        mWifiP2pStatusEx.add(500);
        mWifiP2pStatusEx.add(501);
        mWifiP2pStatusEx.add(600);
        mWifiP2pStatusEx.add(601);
        mWifiP2pStatusEx.add(602);
        mWifiP2pStatusEx.add(603);
        mWifiP2pStatusEx.add(604);
        mWifiP2pStatusEx.add(605);
        mWifiP2pStatusEx.add(606);
        mWifiP2pStatusEx.add(607);
        mWifiP2pStatusEx.add(608);
        mWifiP2pStatusEx.add(609);
        mWifiP2pStatusEx.add(610);
        mWifiP2pStatusEx.add(611);
        mWifiP2pStatusEx.add(612);
        mWifiP2pStatusEx.add(613);
        mWifiP2pStatusEx.add(614);
        mWifiP2pStatusEx.add(615);
    }

    /**
     * True for a null device or a null or empty address; callers use it before any address lookup
     * in mPeers.
     */
    private boolean checkDeviceIsInvalid(WifiP2pDevice device) {
        return !((device != null) && (device.deviceAddress != null) &&
            !TextUtils.isEmpty(device.deviceAddress));
    }

    /**
     * Called on the transition into CONNECTED. Starts the connected stopwatch, stops the
     * connecting one and adds its total to mConnectingDura, then counts the success and, for a
     * magic-link connection, the magic-link success.
     */
    private void updateConnectedInfo() {
        mP2pConnectedTimer.startRunning();
        mP2pConnectingTimer.stopRunning();
        mConnectingDura.addAtomic((int) mP2pConnectingTimer.getTotalTimeLocked());
        mConnSucCnt.stepAtomic();

        if (mCurrentConnIsMagic) {
            mMagiclinkSuccCnt.stepAtomic();
        }
    }

    /**
     * Reads nine ints in sequence (9 × 4 = 36 bytes, checked through capacity). The first five add
     * to counters, the sixth selects a capability slot, and the last three give STA frequency, P2P
     * frequency and P2P bandwidth.
     */
    private void updateP2pStateInfo(ByteBuffer msg) {
        if ((msg == null) || msg.capacity() != SUPPLICANT_EVENT_SIZE) {
            NcLog.E(TAG, "Supplicant chr info error");
            return;
        }

        mPeerIsDbacCnt.addAtomic((int)msg.getInt());
        mOwnIsDbacCnt.addAtomic((int)msg.getInt());
        mP2pSucIn2g4Cnt.addAtomic((int)msg.getInt());
        mP2pSucIn5gCnt.addAtomic((int)msg.getInt());
        mPeerIsHwDevCnt.addAtomic((int)msg.getInt());
        // Only counts 1 to 3 are valid; for example, a count of 2 steps mPeerDevCapCnt[1], and any
        // other value is ignored.
        int capCount = (int)msg.getInt();
        if (capCount >= 1 && capCount <= P2P_DEV_CAP_MAX_CNT) {
            mPeerDevCapCnt[capCount - 1].stepAtomic();
        }

        mStaFreq = (int)msg.getInt();
        mP2pFreq = (int)msg.getInt();
        mP2pBandWidth = (int)msg.getInt();
    }

    /**
     * Copies a fixed set of bundle entries into event 909002103 under the matching enum names. An
     * absent int key is sent as 0 and an absent string as null, following Bundle's getters.
     */
    private void reportSynergyOptEvent(Bundle params) {
        if (params == null) {
            return;
        }

        NcLog.I(TAG, "ready to send synergy optimization event, scenes is "
                + params.getInt("scenes"));

        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002103);
        stream.setParam(stream, WifiDftConst.E909002103.SCENES.name(), params.getInt("scenes"))
                .setParam(stream, WifiDftConst.E909002103.CYCODE.name(), params.getString("cyCode"))
                .setParam(stream, WifiDftConst.E909002103.ISGO.name(), params.getInt("isGo"))
                .setParam(stream, WifiDftConst.E909002103.ISSAMEACCT.name(), params.getInt("isSameAcct"))
                .setParam(stream, WifiDftConst.E909002103.HASNETBEF.name(), params.getInt("hasNetBef"))
                .setParam(stream, WifiDftConst.E909002103.ISGOCONNHWAP.name(), params.getInt("isGoConnHwAp"))
                .setParam(stream, WifiDftConst.E909002103.ISGCCONNHWAP.name(), params.getInt("isGcConnHwAp"))
                .setParam(stream, WifiDftConst.E909002103.GOSTACHBEF.name(), params.getInt("goStaChBef"))
                .setParam(stream, WifiDftConst.E909002103.GCSTACHBEF.name(), params.getInt("gcStaChBef"))
                .setParam(stream, WifiDftConst.E909002103.GOSTACHAFT.name(), params.getInt("goStaChAft"))
                .setParam(stream, WifiDftConst.E909002103.GCSTACHAFT.name(), params.getInt("gcStaChAft"))
                .setParam(stream, WifiDftConst.E909002103.P2PCHORIG.name(), params.getInt("p2pChOrig"))
                .setParam(stream, WifiDftConst.E909002103.ISGODBAC.name(), params.getInt("isGoDbac"))
                .setParam(stream, WifiDftConst.E909002103.ISGCDBAC.name(), params.getInt("isGcDbac"))
                .setParam(stream, WifiDftConst.E909002103.HASNETAFT.name(), params.getInt("hasNetAft"))
                .setParam(stream, WifiDftConst.E909002103.ISUSESYNCCFG.name(), params.getInt("isUseSyncCfg"))
                .setParam(stream, WifiDftConst.E909002103.GCOPTUSETIME.name(), params.getInt("gcOptUseTime"))
                .setParam(stream, WifiDftConst.E909002103.GOOPTTYPE.name(), params.getInt("goOptType"))
                .setParam(stream, WifiDftConst.E909002103.GCOPTTYPE.name(), params.getInt("gcOptType"))
                .setParam(stream, WifiDftConst.E909002103.GOERRCODE.name(), params.getInt("goErrCode"))
                .setParam(stream, WifiDftConst.E909002103.GCERRCODE.name(), params.getInt("gcErrCode"))
                .setParam(stream, WifiDftConst.E909002103.TRIGCSACNT.name(), params.getInt("trigCsaCnt"))
                .setParam(stream, WifiDftConst.E909002103.TIME.name(), params.getInt("time"))
                .setParam(stream, WifiDftConst.E909002103.SESSIONID.name(), params.getString("sessionId"))
                .setParam(stream, WifiDftConst.E909002103.ISP2PSHARINGSUCC.name(),
                params.getInt("isP2pSharingSucc"))
                .setParam(stream, WifiDftConst.E909002103.P2PSHARINGDURATION.name(),
                params.getInt("p2pSharingDuration"))
                .setParam(stream, WifiDftConst.E909002103.P2PSHARINGOPTCOST.name(),
                params.getInt("p2pSharingOptCost"))
                .setParam(stream, WifiDftConst.E909002103.P2PSHARINGRECOVERCOST.name(),
                params.getInt("p2pSharingRecoverCost"))
                .setParam(stream, WifiDftConst.E909002103.ISUSRAGREESHARE.name(),
                params.getInt("isUsrAgreeShare"))
                .setParam(stream, WifiDftConst.E909002103.SHARINGERRCODE.name(),
                params.getInt("sharingErrCode"));
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
    }

    // when pad connect to phone as a client, get EMUI info from json obj
    private void handleSynergyPadEvent(String secenario, int errorCode, String jsonMsg) {
        if (mSynergyStat == null) {
            mSynergyStat = new SynergyStatistics();
        }

        NcLog.I(TAG, "handleSynergyPadEvent eventId is " + errorCode
            + " + , eventMsg is " + jsonMsg);

        try {
            JSONObject obj = new JSONObject(jsonMsg);
            switch (errorCode) {
                case SYNERGY_START:
                    if (SYNERGY_PAD_PHONE.equals(secenario)){
                        mSynergyStat.scenario = 3;
                    } else {
                        mSynergyStat.scenario = 4;
                    }
                    handleSynergyPadStarted(obj);
                    break;
                case SYNERGY_DIALOG_POP:
                    handleSynergyPadDeviceDialog(obj);
                    break;
                case SYNERGY_USER_CONFIRM:
                    handleSynergyPadConfirm(obj);
                    break;
                // The record is reported only when a start event set the scenario; it is reset in
                // both branches, so the next connection begins with an empty record.
                case SYNERGY_CONNECT_FINISH:
                    // connections triggered by HiPlay are not reported
                    if (mSynergyStat.scenario != -1 && mSynergyStat.triggerType != 4) {
                        handleSynergyPadConnectFinish(obj);
                        reportSynergyEvent();
                        resetSynergyStat();
                    } else {
                        resetSynergyStat();
                    }
                    break;
                case SYNERGY_CONNECT_SUBSTEP:
                    handleSynergySubsteps(obj);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            NcLog.E(TAG, "parse handleSynergyEvent eventMsg fail");
        }
    }

    /**
     * Builds one SynergyStatistics record across several calls, selected by errorCode: start sets
     * scenario 1 or 2 and the trigger, dialog and confirmation events record timing, substeps
     * record phase durations, and finish fills in the result, reports and resets.
     */
    void handleSynergyEvent(String secenario, int errorCode, String jsonMsg) {
        if (mSynergyStat == null) {
            mSynergyStat = new SynergyStatistics();
        }

        NcLog.I(TAG, "handleSynergyEvent eventId is " + errorCode
                + " + , eventMsg is " + jsonMsg);

        try {
            JSONObject obj = new JSONObject(jsonMsg);
            switch (errorCode) {
                case SYNERGY_START:
                    if (SYNERGY_PAD.equals(secenario)) {
                        mSynergyStat.scenario = 1;
                    } else {
                        mSynergyStat.scenario = 2;
                    }
                    handleSynergyStarted(obj);
                    break;
                // Unlike the pad variant, the dialog time is stored without requiring a
                // dialogDevice key.
                case SYNERGY_DIALOG_POP:
                    if (obj.has(KEY_OF_SYNERGY_TIME)) {
                        mLastDialogTime = obj.getLong(KEY_OF_SYNERGY_TIME);
                    }
                    break;
                case SYNERGY_USER_CONFIRM:
                    handleSynergyUserConfirm(obj);
                    break;
                case SYNERGY_CONNECT_FINISH:
                    // connections triggered by HiPlay are not reported
                    if (mSynergyStat.scenario != -1 && mSynergyStat.triggerType != 4) {
                        handleSynergyConnectFinish(obj);
                        reportSynergyEvent();
                        resetSynergyStat();
                    } else {
                        resetSynergyStat();
                    }
                    break;
                case SYNERGY_CONNECT_SUBSTEP:
                    handleSynergySubsteps(obj);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            NcLog.E(TAG, "parse handleSynergyEvent eventMsg fail");
        }
    }

    /**
     * Each of the four phase keys works the same way: "begin" stores the start time, and any other
     * value with a time stores end minus start. For example, P2P begin at 1000 and end at 1450
     * gives p2pDura 450. Several keys may appear in one message.
     */
    private void handleSynergySubsteps(JSONObject obj) throws JSONException {
        if (obj.has("P2P")) {
            if ("begin".equals(obj.getString("P2P"))) {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    mSynergyP2pStart = obj.getLong(KEY_OF_SYNERGY_TIME);
                }
            } else {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    long SynergyP2pEnd = obj.getLong(KEY_OF_SYNERGY_TIME);
                    // The difference is cast to int; if no begin was seen, the start is still 0
                    // and the duration equals the end timestamp.
                    mSynergyStat.p2pDura = (int) (SynergyP2pEnd - mSynergyP2pStart);
                }
            }
        }

        if (obj.has("AUTH")) {
            if ("begin".equals(obj.getString("AUTH"))) {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    mSynergyAuthStart = obj.getLong(KEY_OF_SYNERGY_TIME);
                }
            } else {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    long SynergyAuthEnd = obj.getLong(KEY_OF_SYNERGY_TIME);
                    mSynergyStat.encryDura = (int) (SynergyAuthEnd - mSynergyAuthStart);
                }
            }
        }

        if (obj.has("MSDP+HiSight")) {
            if ("begin".equals(obj.getString("MSDP+HiSight"))) {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    mSynergyMsdpStart = obj.getLong(KEY_OF_SYNERGY_TIME);
                }
            } else {
               if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    long SynergyMsdpEnd = obj.getLong(KEY_OF_SYNERGY_TIME);
                    mSynergyStat.msdpDura = (int) (SynergyMsdpEnd - mSynergyMsdpStart);
                }
            }
        }

        if (obj.has("BR")) {
            if ("begin".equals(obj.getString("BR"))) {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    mSynergyBrStart = obj.getLong(KEY_OF_SYNERGY_TIME);
                }
            } else {
                if (obj.has(KEY_OF_SYNERGY_TIME)) {
                    long SynergyBrEnd = obj.getLong(KEY_OF_SYNERGY_TIME);
                    mSynergyStat.brDura = (int) (SynergyBrEnd - mSynergyBrStart);
                }
            }
        }
    }


    /**
     * Zero frequencies or bandwidths are sent as -1. staBandWidth is never assigned by the finish
     * handlers and keeps its -1 default.
     */
    private void reportSynergyEvent() {
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909004002);
        stream.setParam(stream, WifiDftConst.E909004002.SCENARIO.name(), mSynergyStat.scenario)
                .setParam(stream, WifiDftConst.E909004002.TRIGGERTYPE.name(), mSynergyStat.triggerType)
                .setParam(stream, WifiDftConst.E909004002.RET.name(), mSynergyStat.ret)
                .setParam(stream, WifiDftConst.E909004002.STAGE.name(), mSynergyStat.stage)
                .setParam(stream, WifiDftConst.E909004002.ERRCODE.name(), mSynergyStat.errCode)
                .setParam(stream, WifiDftConst.E909004002.TOTALDURA.name(), mSynergyStat.totalDura)
                .setParam(stream, WifiDftConst.E909004002.P2PDURA.name(), mSynergyStat.p2pDura)
                .setParam(stream, WifiDftConst.E909004002.ENCRYDURA.name(), mSynergyStat.encryDura)
                .setParam(stream, WifiDftConst.E909004002.MSDPDURA.name(), mSynergyStat.msdpDura)
                .setParam(stream, WifiDftConst.E909004002.BRDURA.name(), mSynergyStat.brDura)
                .setParam(stream, WifiDftConst.E909004002.STAFREQ.name(), (mSynergyStat.staFreq == 0) ? -1 : mSynergyStat.staFreq)
                .setParam(stream, WifiDftConst.E909004002.STABANDWIDTH.name(), (mSynergyStat.staBandWidth == 0) ? -1 : mSynergyStat.staBandWidth)
                .setParam(stream, WifiDftConst.E909004002.P2PFREQ.name(), (mSynergyStat.p2pFreq == 0) ? -1 : mSynergyStat.p2pFreq)
                .setParam(stream, WifiDftConst.E909004002.P2PBANDWIDTH.name(), (mSynergyStat.p2pBandWidth == 0) ? -1 : mSynergyStat.p2pBandWidth);
        // The log uses toString, which lists some fields twice; the event itself carries each
        // field once.
        NcLog.I(TAG, "909004002 before send is " + mSynergyStat.toString());
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Acts only when both result and time are present. totalDura is finish time minus start time
     * minus the summed confirmation waits; for example, start 10000, finish 16000 and waits of
     * 1500 and 500 give 4000.
     */
    private void handleSynergyConnectFinish(JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_RESULT) && obj.has(KEY_OF_SYNERGY_TIME)) {
            mSynergyStat.totalDura = (int) (obj.getLong(KEY_OF_SYNERGY_TIME)
                - mSynergyStartTime - getUserConfirmDuration());
            mSynergyStat.staFreq = mStaFreq;
            mSynergyStat.p2pFreq = mP2pFreq;
            mSynergyStat.p2pBandWidth = mP2pBandWidth;

            // Result mapping: success 0, fail 2 (unless already set), phoneCancel 1, timeOut 3,
            // sinkReject 4, anything else 5. On success in scenarios 1 and 2, msdpDura is measured
            // from the last MSDP begin to the finish time.
            if ("success".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = RET_SUCCESS;
                if (mSynergyStat.scenario == 1
                    || mSynergyStat.scenario == 2) {
                    //get totalDuration then calculate msdpDuration
                    mSynergyStat.msdpDura = (int) (obj.getLong(KEY_OF_SYNERGY_TIME)
                        - mSynergyMsdpStart);
                }
            } else if ("fail".equals(obj.getString(KEY_OF_SYNERGY_RESULT))){
                // A ret already set is kept, so only a record still at -1 becomes RET_FAIL.
                if (mSynergyStat.ret == -1) {
                    mSynergyStat.ret = RET_FAIL;
                }
                if (!obj.has(KEY_OF_SYNERGY_RESULT) ||
                    !obj.has(KEY_OF_SYNERGY_FAIL_ERROR)) {
                    mSynergyStat.stage = 4;
                }
                // errorCode must parse as an integer or becomes -1. If errorCode or failProcess is
                // absent, getString throws a JSONException, and the caller then skips both the
                // report and the reset.
                try {
                    mSynergyStat.errCode = Integer.parseInt(obj.getString(KEY_OF_SYNERGY_FAIL_ERROR));
                } catch (java.lang.NumberFormatException e) {
                    mSynergyStat.errCode = -1;
                    NcLog.E(TAG, "handleSynergyEvent NumberFormatException!");
                }
                // Fail stage mapping: P2P 1, the MSDP key 5, BR 6, AUTH 7, any other name 4.
                if ("P2P".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 1;
                } else if ("MSDP+HiSight".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 5;
                } else if ("BR".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 6;
                } else if ("AUTH".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 7;
                } else {
                    mSynergyStat.stage = 4;
                    NcLog.E(TAG, "Unknown KEY_OF_SYNERGY_FAIL_STAGE");
                }
            } else if ("phoneCancel".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = RET_USER_CANCEL;
            } else if ("timeOut".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = 3;
            } else if ("sinkReject".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = 4;
            } else {
                mSynergyStat.ret = 5;
            }
        }
    }

    /**
     * Only messages with both confirmDevice and time count. A "phone" confirmation restarts
     * timing; a confirmation from any other device adds its wait since the last dialog to
     * mUserConfirmDuras.
     */
    private void handleSynergyUserConfirm(JSONObject obj) throws JSONException {
        if (obj.has(KEY_OF_SYNERGY_CONFIRM) &&
            obj.has(KEY_OF_SYNERGY_TIME)) {
            if ("phone".equals(obj.getString(KEY_OF_SYNERGY_CONFIRM))) {
                // resetSynergyStat also sets mSynergyStat to null, so the scenario and trigger
                // from an earlier start are dropped and the next event creates a fresh record;
                // only the new start time set below survives.
                resetSynergyStat();
                mSynergyStartTime = obj.getLong(KEY_OF_SYNERGY_TIME);
            } else {
                // For example, a dialog at 5000 confirmed at 7200 adds 2200.
                mUserConfirmDuras.add(
                    (int) (obj.getLong(KEY_OF_SYNERGY_TIME) - mLastDialogTime));
            }
        }
    }

    /**
     * Pad-side finish: same total-duration and fail-stage rules as handleSynergyConnectFinish, but
     * with no MSDP duration on success. userCancel maps to 4, timeOut to 3 and any other result to
     * 5.
     */
    private void handleSynergyPadConnectFinish (JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_RESULT) && obj.has(KEY_OF_SYNERGY_TIME)) {
            mSynergyStat.totalDura = (int) (obj.getLong(KEY_OF_SYNERGY_TIME)
                - mSynergyStartTime - getUserConfirmDuration());
            mSynergyStat.staFreq = mStaFreq;
            mSynergyStat.p2pFreq = mP2pFreq;
            mSynergyStat.p2pBandWidth = mP2pBandWidth;

            if ("success".equals(obj.getString(KEY_OF_SYNERGY_RESULT))){
                mSynergyStat.ret = RET_SUCCESS;
            } else if ("fail".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                if (mSynergyStat.ret == -1) {
                    mSynergyStat.ret = RET_FAIL;
                }
                if (!obj.has(KEY_OF_SYNERGY_RESULT) ||
                    !obj.has(KEY_OF_SYNERGY_FAIL_ERROR)) {
                    mSynergyStat.stage = 4;
                }
                try {
                    mSynergyStat.errCode = Integer.parseInt(obj.getString(KEY_OF_SYNERGY_FAIL_ERROR));
                } catch (java.lang.NumberFormatException e) {
                    mSynergyStat.errCode = -1;
                    NcLog.E(TAG, "handleSynergyEvent NumberFormatException!");
                }
                if ("P2P".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 1;
                } else if ("MSDP+HiSight".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 5;
                } else if ("BR".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 6;
                } else if ("AUTH".equals(obj.getString(KEY_OF_SYNERGY_FAIL_STAGE))) {
                    mSynergyStat.stage = 7;
                } else {
                    mSynergyStat.stage = 4;
                    NcLog.E(TAG, "Unknown KEY_OF_SYNERGY_FAIL_STAGE");
                }
            } else if ("userCancel".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = 4;
            } else if ("timeOut".equals(obj.getString(KEY_OF_SYNERGY_RESULT))) {
                mSynergyStat.ret = 3;
            } else {
                mSynergyStat.ret = 5;
            }
        }
    }

    /**
     * Only confirmations from "PAD" add a wait; the phone-side reset behaviour of
     * handleSynergyUserConfirm does not happen here.
     */
    private void handleSynergyPadConfirm(JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_CONFIRM) && obj.has(KEY_OF_SYNERGY_TIME)
            && "PAD".equals(obj.getString(KEY_OF_SYNERGY_CONFIRM))) {
            mUserConfirmDuras.add(
                (int) (obj.getLong(KEY_OF_SYNERGY_TIME) - mLastDialogTime));
        }
    }

    /**
     * Requires a dialogDevice key as well as a time before the dialog time is stored.
     */
    private void handleSynergyPadDeviceDialog(JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_DIALOG) && obj.has(KEY_OF_SYNERGY_TIME)) {
            mLastDialogTime = obj.getLong(KEY_OF_SYNERGY_TIME);
        }
    }

    /**
     * Trigger mapping: near 2, NFC 1, QRCode 3, the string mapped to 4, any other value 0. Unlike
     * handleSynergyStarted, this also takes the start time from the start message.
     */
    private void handleSynergyPadStarted (JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_TRIGGER)) {
            if ("near".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 2;
            } else if ("NFC".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 1;
            } else if ("QRCode".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 3;
            } else if ("HiPlay".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                 mSynergyStat.triggerType = 4;
            } else {
                 mSynergyStat.triggerType = 0;
            }
        }
        if (obj.has(KEY_OF_SYNERGY_EMUI)) {
            mSynergyStat.peerVer = obj.getString(KEY_OF_SYNERGY_EMUI);
        }
        if (obj.has(KEY_OF_SYNERGY_ONEHOP)) {
            mSynergyStat.peerDev = obj.getString(KEY_OF_SYNERGY_ONEHOP);
        }
        // The pad flow has no phone-side confirmation to restart the clock, so the start message
        // sets mSynergyStartTime.
        if (obj.has(KEY_OF_SYNERGY_TIME)) {
            mSynergyStartTime = obj.getLong(KEY_OF_SYNERGY_TIME);
        }
    }

    /**
     * Same trigger and version mapping as the pad variant but no start time; on the phone side the
     * start time comes from a "phone" confirmation in handleSynergyUserConfirm.
     */
    private void handleSynergyStarted (JSONObject obj) throws JSONException{
        if (obj.has(KEY_OF_SYNERGY_TRIGGER)) {
            if ("near".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 2;
            } else if ("NFC".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 1;
            } else if ("QRCode".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 3;
            } else if ("HiPlay".equals(obj.getString(KEY_OF_SYNERGY_TRIGGER))) {
                mSynergyStat.triggerType = 4;
            } else {
                mSynergyStat.triggerType = 0;
            }
        }
        if (obj.has(KEY_OF_SYNERGY_EMUI)) {
            mSynergyStat.peerVer = obj.getString(KEY_OF_SYNERGY_EMUI);
        }
        if (obj.has(KEY_OF_SYNERGY_ONEHOP)) {
            mSynergyStat.peerDev = obj.getString(KEY_OF_SYNERGY_ONEHOP);
        }
    }

    /**
     * Ends the current synergy record: drops the stats object and zeroes every phase start and the
     * dialog time, so stale timestamps cannot leak into the next connection's durations.
     */
    private void resetSynergyStat() {
        mSynergyStat = null;

        mSynergyStartTime = 0;
        mSynergyP2pStart = 0;
        mLastDialogTime = 0;
        mSynergyAuthStart = 0;
        mSynergyMsdpStart = 0;
        mSynergyBrStart = 0;

        mUserConfirmDuras.clear();
    }

    /**
     * Sum of all recorded confirmation waits; 0 when none were recorded.
     */
    private int getUserConfirmDuration() {
        int userConfirmDuration = 0;
        for (int duration : mUserConfirmDuras) {
            userConfirmDuration += duration;
        }
        return userConfirmDuration;
    }

    /**
     * Accepts only a 4-byte buffer and stores its single int as the P2P duration reported by
     * handleMiracastEvent.
     */
    private void getP2pConnectTime(ByteBuffer msg) {
        if ((msg == null) || msg.capacity() != P2P_CONN_TIME_EVENT_SIZE) {
            NcLog.E(TAG, "P2p connect time error");
            return;
        }
        mP2pConnectTime = (int)msg.getInt();
    }

    /**
     * VTP error codes go to the transfer-exception report and P2P begin is ignored. Every other
     * code sends event 909004001: code 3 gives result 2 with stage -1, codes 4 and 5 give stage 4
     * with the code as ERRCODE, and any other code gives result 0.
     */
    void handleMiracastEvent(String secenario, int errorCode, String jsonMsg) {
        if(errorCode == MIRACAST_TV_AUDIO_VTPBUFF_INFO
                || errorCode == MIRACAST_TV_VIDEO_VTPBUFF_INFO
                || errorCode == MIRACAST_PH_VTPBUFF_INFO) {
            handleWifiP2pTransferException(secenario, "null", jsonMsg,
                String.valueOf(errorCode));
            return;
        }

        // A begin phase has no outcome yet, so nothing is reported.
        if (errorCode == MIRACAST_PH_P2P_BEGIN) {
            return;
        }

        // getMiracastRet must run before the stream is built, because a failure also sets
        // mP2pConnectTime to -1, and that value is then written as P2PDURA.
        int miracastRet = getMiracastRet(errorCode);
        int miracastStage = getMiracastStage(errorCode);
        int miracastSecenario = getMiracastScenario(secenario);
        int miracastErrCode = -1;
        // Only heartbeat-break or P2P-disconnect phases carry the raw code as ERRCODE; other
        // phases report -1.
        if (miracastStage == MIRACAST_PH_HEARTBEAT_BREAK) {
            miracastErrCode = errorCode;
        }
        String peerDev = "";
        int connDura = 0;
        int dhcpDura = 0;

        // Parse errors are only logged. The event is still sent with peer "", durations 0 and the
        // current frequencies.
        try {
            JSONObject obj = new JSONObject(jsonMsg);
            if (obj.has(KEY_OF_MIRACAST_ISHWTV)) {
                boolean isHwTv = obj.getBoolean(KEY_OF_MIRACAST_ISHWTV);
                if (isHwTv) {
                    peerDev = MIRACASR_PEER_IS_TV;
                } else {
                    peerDev = "";
                }
            }
            if (obj.has(KEY_OF_MIRACAST_CONN_TOTALDURA)) {
                connDura = obj.getInt(KEY_OF_MIRACAST_CONN_TOTALDURA);
            }
            if (obj.has(KEY_OF_MIRACAST_CONN_DHCPDURA)) {
                dhcpDura = obj.getInt(KEY_OF_MIRACAST_CONN_DHCPDURA);
            }
        } catch (JSONException e) {
            NcLog.E(TAG, "parase miracast eventMsg fail");
        }

        // The P2P duration comes from the last chip event, not the JSON; PEERVER and CASTDURA are
        // fixed to "" and 0.
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909004001);
        stream.setParam(stream, WifiDftConst.E909004001.PEERDEV.name(), peerDev)
                .setParam(stream, WifiDftConst.E909004001.PEERVER.name(), "")
                .setParam(stream, WifiDftConst.E909004001.TRIGGERTYPE.name(), miracastSecenario)
                .setParam(stream, WifiDftConst.E909004001.RET.name(), miracastRet)
                .setParam(stream, WifiDftConst.E909004001.STAGE.name(), miracastStage)
                .setParam(stream, WifiDftConst.E909004001.ERRCODE.name(), miracastErrCode)
                .setParam(stream, WifiDftConst.E909004001.TOTALDURA.name(), connDura)
                .setParam(stream, WifiDftConst.E909004001.P2PDURA.name(), mP2pConnectTime)
                .setParam(stream, WifiDftConst.E909004001.DHCPDURA.name(), dhcpDura)
                .setParam(stream, WifiDftConst.E909004001.CASTDURA.name(), 0)
                .setParam(stream, WifiDftConst.E909004001.STAFREQ.name(), mStaFreq)
                .setParam(stream, WifiDftConst.E909004001.STABANDWIDTH.name(), mStaBandWidth)
                .setParam(stream, WifiDftConst.E909004001.P2PFREQ.name(), mP2pFreq)
                .setParam(stream, WifiDftConst.E909004001.P2PBANDWIDTH.name(), mP2pBandWidth);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Maps only MIRACAST_PH_CONN_FAILED to a failed result; every other code counts as success.
     */
    private int getMiracastRet(int errorCode) {
        int miracastRet = MIRACAST_CONNECT_SUCCESS;
        if (errorCode == MIRACAST_PH_CONN_FAILED) {
            miracastRet = MIRACAST_CONNECT_FAILED;
            mP2pConnectTime = -1; // reset P2P connection duration
        }
        return miracastRet;
    }

    /**
     * Callers pass a non-null name: either one of the two miracast scenario names or "" from
     * distributeP2pChrEvent, which gives MIRACAST_SCENARIO_OTHERS.
     */
    private int getMiracastScenario(String secenario) {
        int miracastSecenario = MIRACAST_SCENARIO_OTHERS;
        if (secenario.equals(MIRACAST_NFC_SECENARIO_NAME)) {
            miracastSecenario = MIRACAST_SCENARIO_NFC;
        } else if (secenario.equals(MIRACAST_MENU_SECENARIO_NAME)) {
            miracastSecenario = MIRACAST_SCENARIO_MENU;
        }
        return miracastSecenario;
    }

    /**
     * Reacts to transitions of this device's status. Entering CONNECTED records success and starts
     * RSSI sampling; leaving it stops sampling, sends the fail or abnormal-disconnect report from
     * the cached stage and error, and then clears that cache.
     */
    private void handleUpdateP2pConnState(String action, Intent intent) {
        if ((action == null) || (intent == null)) {
            return;
        }

        WifiP2pDevice device = (WifiP2pDevice) intent.getParcelableExtra("wifiP2pDevice");
        if (device == null) {
            return;
        }

        mThisDevice = device;
        // mThisDevice is updated first so that the traffic and connection handlers see the new
        // status even when no transition occurs.
        if (mCurrentConnectStatus != WifiP2pDevice.CONNECTED) {
            if (device.status == WifiP2pDevice.CONNECTED) {
                updateConnectedInfo();
                startTimerTask();
                NcLog.I(TAG, "handleUpdateP2pConnState, gc connect success");
            }
        } else {
            // The report must be sent before mLastP2pStage and the error codes are reset, because
            // uploadConnectFailOrAbDisconnectEvent reads them.
            if (device.status != WifiP2pDevice.CONNECTED) {
                stopTimerTask();
                uploadConnectFailOrAbDisconnectEvent();
                mIsWpsSuccess = false;
                mLastP2pStage = 0;
                mLastErrorCode = -1;
                mLastSubErrorCode = -1;
                NcLog.I(TAG, "handleUpdateP2pConnState, p2p disconnected");
            }
        }
        // Stored last, so the next broadcast compares against this status.
        mCurrentConnectStatus = device.status;
    }

    /**
     * Adds only addresses not already known; existing entries are not replaced, and peers are
     * removed only by P2P_DEVICE_LOST_EVENT or clearTempInfo.
     */
    private void handleUpdateP2pPeers(String action, Intent intent) {
        if ((action == null) || (intent == null)) {
            return;
        }
        WifiP2pDeviceList p2pPeers = (WifiP2pDeviceList) intent.getParcelableExtra("wifiP2pDeviceList");
        if (p2pPeers == null) {
            return;
        }

        for (WifiP2pDevice d : p2pPeers.getDeviceList()) {
            if (!mPeers.containsKey(d.deviceAddress)) {
                mPeers.put(d.deviceAddress, d);
            }
        }
    }

    /**
     * Refreshes the name and device types of a known peer from a device-found event, or inserts
     * the device when its address is new; an invalid device is ignored.
     */
    private void updateSupplicantDetails(WifiP2pDevice p2pDevice) {
        if (checkDeviceIsInvalid(p2pDevice)) {
            return;
        }
        WifiP2pDevice device = mPeers.get(p2pDevice.deviceAddress);
        if (device != null) {
            device.deviceName = p2pDevice.deviceName;
            device.primaryDeviceType = p2pDevice.primaryDeviceType;
            device.secondaryDeviceType = p2pDevice.secondaryDeviceType;
        } else {
            mPeers.put(p2pDevice.deviceAddress, p2pDevice);
        }
    }

    /**
     * Masked address of the saved peer, or "" when no valid peer is saved.
     */
    private String getDevMaskAddr() {
        return !checkDeviceIsInvalid(mSavedPeer) ?
            WifiUtils.getDftMacAddress(mSavedPeer.deviceAddress) : "";
    }

    /**
     * Hashes the masked address; an empty input gives "".
     */
    private String getDevEncryptAddr(String devMaskAddr) {
        String devEncryMacAddress = "";
        if (devMaskAddr != null && !TextUtils.isEmpty(devMaskAddr)) {
            devEncryMacAddress = WifiUtils.getEncryptMacAddress(devMaskAddr);
        }
        return devEncryMacAddress;
    }

    /**
     * Public setter for the scenario and peer model reported in the fail and disconnect events;
     * null becomes "". Both are cleared again by group removal and clearTempInfo.
     */
    public void setP2pScenarioAndModel(String peerScenario, String peerModel) {
        if (peerScenario != null) {
            mP2pScenario = peerScenario ;
        } else {
            mP2pScenario = "";
        }

        if (peerModel != null) {
            mP2pPeerModel = peerModel;
        } else {
            mP2pPeerModel = "";
        }
    }

    /**
     * Sends event 909002088 built from the cached connection fields and the state manager's class
     * streams. Nothing is sent when the stream cannot be opened or the state manager is missing.
     */
    private void uploadP2pConnectFailEvent(int errorStage, int errorCode, int subErrorCode) {
        NcLog.I(TAG, "uploadP2pConnectFailEvent, stage=" + errorStage
            + ", errorCode=" + errorCode + ", subErrorCode" + subErrorCode);

        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002088);
        if ((stream == null) || (mHwWifiChrStateManager == null)) {
            return;
        }

        // These three class streams are embedded in the event and must stay open until sendEvent;
        // they are closed only afterwards.
        IMonitorEx.EventStreamEx classStream = mHwWifiChrStateManager.getClassEventStream(909009008);
        IMonitorEx.EventStreamEx handsetClassStream = mHwWifiChrStateManager.getClassEventStream(909009013);
        IMonitorEx.EventStreamEx apInfoStream = mHwWifiChrStateManager.getClassEventStream(909009001);

        String devMaskAddr = getDevMaskAddr();
        String devEncryptAddr = getDevEncryptAddr(devMaskAddr);
        boolean isWifiConnected = isWifiConnected();
        stream.setParam(stream, WifiDftConst.E909002088.SCENARIO.name(), mP2pScenario)
                .setParam(stream, WifiDftConst.E909002088.MODEL.name(), mP2pPeerModel)
                .setParam(stream, WifiDftConst.E909002088.ERRCODE.name(), errorCode)
                .setParam(stream, WifiDftConst.E909002088.SUBERRCODE.name(), subErrorCode)
                .setParam(stream, WifiDftConst.E909002088.ERRSTAGE.name(), errorStage)
                .setParam(stream, WifiDftConst.E909002088.APK.name(), mCurrentApkName)
                .setParam(stream, WifiDftConst.E909002088.DEVTYPE.name(), mCurrentDevType)
                .setParam(stream, WifiDftConst.E909002088.SUBDEVTYPE.name(), mCurrentSubDevType)
                .setParam(stream, WifiDftConst.E909002088.VENDOR.name(), devMaskAddr)
                .setParam(stream, WifiDftConst.E909002088.VENDORHASH.name(), devEncryptAddr)
                .setParam(stream, WifiDftConst.E909002088.ROLE.name(), mThisDeviceRole)
                .setParam(stream, WifiDftConst.E909002088.ISMAGICLINK.name(), (mCurrentConnIsMagic ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002088.BTSTATE.name(), classStream)
                .setParam(stream, WifiDftConst.E909002088.HANDSETSTATE.name(), handsetClassStream)
                .setParam(stream, WifiDftConst.E909002088.ANTSTATE.name(), mHwWifiChrStateManager.getCurrentMssState())
                .setParam(stream, WifiDftConst.E909002088.P2PFREQ.name(), mP2pFreq)
                .setParam(stream, WifiDftConst.E909002088.STAARPRTT.name(), mHwWifiChrStateManager.getArpDetect().getInt("RTTARP"))
                .setParam(stream, WifiDftConst.E909002088.STAARPFAILCNT.name(), mHwWifiChrStateManager.getArpDetect().getInt("ARPFAILCNT"))
                .setParam(stream, WifiDftConst.E909002088.ISSTACONN.name(), (isWifiConnected ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002088.STANETSPEED.name(), mHwWifiStatStore.getCurrentWifiSpeed())
                .setParam(stream, WifiDftConst.E909002088.APINFO.name(), apInfoStream);
        // The state manager may append more fields before sending; the event stream itself is
        // closed last, after its embedded class streams.
        mHwWifiChrStateManager.fillSpecialEventStream(stream);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(classStream);
        IMonitorEx.closeEventStream(handsetClassStream);
        IMonitorEx.closeEventStream(apInfoStream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Sends event 909002089 with the traffic speed and connected duration in addition to the
     * fail-event fields.
     */
    private void uploadP2pAbnormalDisconnectEvent(int errorCode, int subErrorCode) {
        NcLog.I(TAG, "uploadP2pAbnormalDisconEvent, errorCode=" + errorCode + ", subErrorCode" + subErrorCode);

        // Reason 3 is neither counted nor reported; every other code increments mAbDisconnCnt even
        // when the stream cannot be opened.
        if (errorCode != DISCONNECT_REASON_DEAUTH_LEAVING) {
            mAbDisconnCnt.stepAtomic();
        }

        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002089);
        if ((stream == null) || (mHwWifiChrStateManager == null)
            || errorCode == DISCONNECT_REASON_DEAUTH_LEAVING) {
            return;
        }

        IMonitorEx.EventStreamEx classStream = mHwWifiChrStateManager.getClassEventStream(909009008);
        IMonitorEx.EventStreamEx handsetClassStream = mHwWifiChrStateManager.getClassEventStream(909009013);
        IMonitorEx.EventStreamEx apInfoStream = mHwWifiChrStateManager.getClassEventStream(909009001);

        String devMaskAddr = getDevMaskAddr();
        String devEncryptAddr = getDevEncryptAddr(devMaskAddr);
        boolean isWifiConnected = isWifiConnected();
        stream.setParam(stream, WifiDftConst.E909002089.SCENARIO.name(), mP2pScenario)
                .setParam(stream, WifiDftConst.E909002089.PEERMODEL.name(), mP2pPeerModel)
                .setParam(stream, WifiDftConst.E909002089.ERRCODE.name(), errorCode)
                .setParam(stream, WifiDftConst.E909002089.SUBERRCODE.name(), subErrorCode)
                .setParam(stream, WifiDftConst.E909002089.APK.name(), mCurrentApkName)
                .setParam(stream, WifiDftConst.E909002089.DEVTYPE.name(), mCurrentDevType)
                .setParam(stream, WifiDftConst.E909002089.SUBDEVTYPE.name(), mCurrentSubDevType)
                .setParam(stream, WifiDftConst.E909002089.VENDOR.name(), devMaskAddr)
                .setParam(stream, WifiDftConst.E909002089.VENDORHASH.name(), devEncryptAddr)
                .setParam(stream, WifiDftConst.E909002089.ROLE.name(), mThisDeviceRole)
                .setParam(stream, WifiDftConst.E909002089.ISMAGICLINK.name(), (mCurrentConnIsMagic ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002089.BTSTATE.name(), classStream)
                .setParam(stream, WifiDftConst.E909002089.HANDSETSTATE.name(), handsetClassStream)
                .setParam(stream, WifiDftConst.E909002089.ANTSTATE.name(), mHwWifiChrStateManager.getCurrentMssState())
                .setParam(stream, WifiDftConst.E909002089.P2PFREQ.name(), mP2pFreq)
                .setParam(stream, WifiDftConst.E909002089.BANDWIDTH.name(), mP2pBandWidth)
                .setParam(stream, WifiDftConst.E909002089.P2PNETSPEED.name(), mCurrentP2pSpeed)
                .setParam(stream, WifiDftConst.E909002089.CONNECTEDDRUA.name(), mConnectedDura.getCountLocked())
                .setParam(stream, WifiDftConst.E909002089.STAARPRTT.name(), mHwWifiChrStateManager.getArpDetect().getInt("RTTARP"))
                .setParam(stream, WifiDftConst.E909002089.STAARPFAILCNT.name(), mHwWifiChrStateManager.getArpDetect().getInt("ARPFAILCNT"))
                .setParam(stream, WifiDftConst.E909002089.ISSTACONN.name(), (isWifiConnected ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002089.STANETSPEED.name(), mHwWifiStatStore.getCurrentWifiSpeed())
                .setParam(stream, WifiDftConst.E909002089.APINFO.name(), apInfoStream);
        mHwWifiChrStateManager.fillSpecialEventStream(stream);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(classStream);
        IMonitorEx.closeEventStream(handsetClassStream);
        IMonitorEx.closeEventStream(apInfoStream);
        IMonitorEx.closeEventStream(stream);
    }


    /**
     * Public entry that sends event 909002091. VTP entries come from the JSON, transferred data is
     * in KB, and the antenna field is 1 when the state manager reports MIMO.
     */
    public void handleWifiP2pTransferException(String secenario, String peerModel,
        String jsonMsg, String errCode) {
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002091);
        if ((stream == null) || (mHwWifiChrStateManager == null)) {
            return;
        }

        IMonitorEx.EventStreamEx classStream = mHwWifiChrStateManager.getClassEventStream(909009008);
        IMonitorEx.EventStreamEx handsetClassStream = mHwWifiChrStateManager.getClassEventStream(909009013);
        IMonitorEx.EventStreamEx apInfoStream = mHwWifiChrStateManager.getClassEventStream(909009001);
        String devMaskAddr = getDevMaskAddr();
        String devEncryptAddr = getDevEncryptAddr(devMaskAddr);
        boolean isWifiConnected = isWifiConnected();
        boolean txOverGrade = mHwWifiChrStateManager.isInMimoState();
        // A null result, caused by invalid VTP lists, leaves the event without VTP entries.
        VtpChrInfo[] vtpInfo = setVtpInfo(jsonMsg);
        // The total uses mP2pTransBytes accumulated by handleCurrentP2pTraffic, so it reads 0 if
        // no sample has run since the connection.
        int totalTransData = getTotalTransData(mP2pTransBytes);
        stream.setParam(stream, WifiDftConst.E909002091.SCENARIO.name(), secenario)
                .setParam(stream, WifiDftConst.E909002091.PEERMODEL.name(), peerModel)
                .setParam(stream, WifiDftConst.E909002091.ERRCODE.name(), errCode)
                .setParam(stream, WifiDftConst.E909002091.VENDOR.name(), devMaskAddr)
                .setParam(stream, WifiDftConst.E909002091.VENDORHASH.name(), devEncryptAddr)
                .setParam(stream, WifiDftConst.E909002091.ROLE.name(), mThisDeviceRole)
                .setParam(stream, WifiDftConst.E909002091.ISMAGICLINK.name(), (mCurrentConnIsMagic ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002091.BTSTATE.name(), classStream)
                .setParam(stream, WifiDftConst.E909002091.HANDSETSTATE.name(), handsetClassStream)
                .setParam(stream, WifiDftConst.E909002091.ANTSTATE.name(), (txOverGrade ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002091.P2PFREQ.name(), mP2pFreq)
                .setParam(stream, WifiDftConst.E909002091.BANDWIDTH.name(), mP2pBandWidth)
                .setParam(stream, WifiDftConst.E909002091.P2PNETSPEED.name(), mCurrentP2pSpeed)
                .setParam(stream, WifiDftConst.E909002091.TRANSDATA.name(), totalTransData)
                .setParam(stream, WifiDftConst.E909002091.CONNECTEDDRUA.name(), mConnectedDura.getCountLocked())
                .setParam(stream, WifiDftConst.E909002091.STAARPRTT.name(), mHwWifiChrStateManager.getArpDetect().getInt("RTTARP"))
                .setParam(stream, WifiDftConst.E909002091.STAARPFAILCNT.name(), mHwWifiChrStateManager.getArpDetect().getInt("ARPFAILCNT"))
                .setParam(stream, WifiDftConst.E909002091.ISSTACONN.name(), (isWifiConnected ? 1 : 0))
                .setParam(stream, WifiDftConst.E909002091.APINFO.name(), apInfoStream);
        // Each VTP entry is built as its own stream, appended to the array, then closed.
        for (int i = 0; i < VTP_INFO_SIZE; i++) {
            if (vtpInfo == null || vtpInfo[i] == null) {
                continue;
            }
            IMonitorEx.EventStreamEx vtpSingleInfo = vtpInfo[i].getVtpInfo();
            stream.fillArrayParam(stream, WifiDftConst.E909002091.VTP.name(), vtpSingleInfo);
            IMonitorEx.closeEventStream(vtpSingleInfo);
        }
        mHwWifiChrStateManager.fillSpecialEventStream(stream);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(classStream);
        IMonitorEx.closeEventStream(handsetClassStream);
        IMonitorEx.closeEventStream(apInfoStream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Resets the cached error state and per-connection fields and empties mPeers. It leaves
     * mThisDeviceRole, mSavedPeer, mCurrentConnIsMagic, the counters and the synergy and
     * HiShareStatistics records unchanged.
     */
    private void clearTempInfo() {
        mLastErrorCode = -1;
        mLastSubErrorCode = -1;
        mLastP2pStage = 0;
        mCurrentApkName = "";
        mCurrentDevType = -1;
        mCurrentSubDevType = -1;
        mP2pScenario = "";
        mP2pPeerModel = "";
        mInterface = "";
        mP2pFreq = 0;
        mP2pBandWidth = 0;
        mIsFreshP2pSpeed = false;
        mCurrentP2pSpeed = 0;
        mP2pStartTime = 0;
        mP2pFinishTime = 0;
        mP2pTransBytes = 0;
        mP2pPretotalBytes = 0;
        mPeers.clear();
    }

    /**
     * Resolves a peer by address through mPeers. An unknown address gives a placeholder device
     * with an empty address, so the vendor fields become "" and the device type is not counted; a
     * null or empty address keeps the previous peer.
     */
    private void updateCurrentConnectPeer(String peerMacAddress) {
        if ((peerMacAddress == null) || TextUtils.isEmpty(peerMacAddress)) {
            return;
        }
        if (mPeers.containsKey(peerMacAddress)) {
            mSavedPeer = mPeers.get(peerMacAddress);
        } else {
            mSavedPeer = new WifiP2pDevice();
            mSavedPeer.deviceAddress = "";
            mSavedPeer.primaryDeviceType = "";
        }
    }

    /**
     * An invalid device gives the empty placeholder.
     */
    private void updateCurrentConnectPeer(WifiP2pDevice wifiP2pDevice) {
        if (checkDeviceIsInvalid(wifiP2pDevice)) {
            mSavedPeer = new WifiP2pDevice();
            mSavedPeer.deviceAddress = "";
            mSavedPeer.primaryDeviceType = "";
            return;
        }
        // When the device carries no primary type, the cached peer from mPeers is preferred, since
        // it may have received the type from a device-found event.
        if (wifiP2pDevice.deviceAddress != null &&
            (wifiP2pDevice.primaryDeviceType == null ||
             TextUtils.isEmpty(wifiP2pDevice.primaryDeviceType))) {
            if (mPeers.containsKey(wifiP2pDevice.deviceAddress)) {
                mSavedPeer = mPeers.get(wifiP2pDevice.deviceAddress);
            } else {
                mSavedPeer = wifiP2pDevice;
            }
        } else {
            mSavedPeer = wifiP2pDevice;
        }
    }

    /**
     * Settings counts in slot 0, the nearby package in slot 1, and every other package in slot 9;
     * null or empty names are not counted.
     */
    private void updateAppCnt(String pkgName) {
        if ((pkgName == null) || TextUtils.isEmpty(pkgName)) {
            return;
        }

        if (SETTINGS_APP_NAME.equals(pkgName)) {
            mUseAppCnt[SETTING_APP_INDEX].stepAtomic();
        } else if (NEARBY_APP_NAME.equals(pkgName)) {
            mUseAppCnt[NEARBY_APP_INDEX].stepAtomic();
        } else {
            mUseAppCnt[OTHER_THIRD_APP_INDEX].stepAtomic();
        }
    }

    /**
     * Parses the primary type (primary=true) or the sub type from the primaryDeviceType string.
     * "10-0050F204-5" gives 10 or 5; a string with fewer than three parts, or a non-numeric part,
     * gives -1.
     */
    private int getDeviceType(WifiP2pDevice wifiP2pDevice, boolean primary) {
        if (checkDeviceIsInvalid(wifiP2pDevice)) {
            return -1;
        }
        String deviceType = wifiP2pDevice.primaryDeviceType;
        int devType = -1;
        if ((deviceType != null) && !TextUtils.isEmpty(deviceType)) {
            // The limit of 3 keeps any further dashes inside the last part, and Integer.parseInt
            // then fails on it, giving -1.
            String[] str = deviceType.split("-", DEVICE_INFO_LENGTH);

            int index = PRIMARY_DEVICE_TYPE_POS;
            if (!primary) {
                index = SECONDE_DEVICE_TYPE_POS;
            }
            if (str.length != DEVICE_INFO_LENGTH) {
                return -1;
            }
            try {
                devType = Integer.parseInt(str[index]);
            } catch (NumberFormatException e) {
                NcLog.E(TAG, "convert string to int has NumberFormatException ");
            }
        }
        return devType;
    }

    /**
     * Counts the peer's primary type and caches the primary and sub types for the reports. Types
     * outside 1 to 11 are neither counted nor cached, so the previous cached values remain.
     */
    private void updateDeviceTypeCnt(WifiP2pDevice wifiP2pDevice) {
        if (checkDeviceIsInvalid(wifiP2pDevice)) {
            return;
        }
        int primaryDeviceType = getDeviceType(wifiP2pDevice, true);
        if ((primaryDeviceType < DEVICE_TYPE_MIN_VALUE) || (primaryDeviceType > DEVICE_TYPE_MAX_VALUE)) {
            return;
        }
        // For example, primary type 7 steps mDevIdCnt[6].
        mDevIdCnt[primaryDeviceType - 1].stepAtomic();
        mCurrentDevType = primaryDeviceType;
        mCurrentSubDevType = getDeviceType(wifiP2pDevice, false);
    }

    /**
     * Starts tracking a normal connection attempt: clears the magic flag, counts the attempt,
     * starts the connecting stopwatch, resolves the peer by address, and counts the app and the
     * peer's device type.
     */
    private void updateNormalConnectInfo(String peerMacAdress, String appUseName){
        mCurrentConnIsMagic = false;
        mConnCnt.stepAtomic();
        mP2pConnectingTimer.startRunning();
        updateCurrentConnectPeer(peerMacAdress);
        mCurrentApkName = appUseName;
        updateAppCnt(mCurrentApkName);
        updateDeviceTypeCnt(mSavedPeer);
    }

    /**
     * Dispatches on p2pconfigtype (default -1). Connect starts tracking, discover records the app,
     * cancel and failure stop the connecting stopwatch, removal stops the connected one, and
     * create-group records the app.
     */
    private void handleP2pAppConfig(Bundle params) {
        if (params == null) {
            return;
        }

        int configType = params.getInt(KEY_OF_APP_CONFIG_TYPE, -1);

        // A missing config aborts before the shared info is reset; otherwise the shared info is
        // reset and then filled with the trigger app and the current wall-clock time.
        if (configType == P2P_MANAGER_CONNECT) {
            WifiP2pConfig config = (WifiP2pConfig)params.getParcelable(KEY_OF_P2P_CFG);
            if (config == null) {
                return;
            }
            WifiDftCommonParamInfo.getInstance().reset();
            String appUseName = params.getString(KEY_OF_P2P_PACKAGE);
            updateNormalConnectInfo(config.deviceAddress, appUseName);
            isConnectStartByThisDevice = true;
            WifiDftCommonParamInfo.getInstance().setTriggerP2pApkInfo(appUseName,
                    System.currentTimeMillis());
        } else if (configType == P2P_MANAGER_DISCOVERPEERS) {
            // Only the app name is recorded; discovering peers does not count as an attempt.
            mCurrentApkName = params.getString(KEY_OF_APP_PACKAGENAME, "");
        } else if (configType == P2P_MANAGER_CANCEL_CONNECT) {
            // Stopping the stopwatch and adding its running total to mConnectingDura closes the
            // attempt; failures below are handled the same way.
            mP2pConnectingTimer.stopRunning();
            mConnectingDura.addAtomic((int)mP2pConnectingTimer.getTotalTimeLocked());
            isConnectStartByThisDevice = false;
        } else if (configType == P2P_MANAGER_CREATE_GROUP_FAILED ||
            configType == P2P_MANAGER_CONNECT_FAILED) {
            mP2pConnectingTimer.stopRunning();
            mConnectingDura.addAtomic((int)mP2pConnectingTimer.getTotalTimeLocked());
            isConnectStartByThisDevice = false;
        } else if (configType == P2P_MANAGER_REMOVE_GROUP ||
            configType == MAGICLINK_REMOVE_GC_GROUP ||
            configType == SHARELINK_REMOVE_GROUP) {
            // The remove-group event types routed here from handleP2pEventBundle also need a
            // matching p2pconfigtype value to reach this branch.
            mP2pConnectedTimer.stopRunning();
            mConnectedDura.addAtomic((int)mP2pConnectedTimer.getTotalTimeLocked());
            mCurrentApkName = params.getString(KEY_OF_APP_PACKAGENAME, "");
            isConnectStartByThisDevice = false;
            WifiDftCommonParamInfo.getInstance().setP2pRemoveGroupInfo(mCurrentApkName,
                System.currentTimeMillis());
        } else if (configType == P2P_MANAGER_CREATE_GROUP) {
            // A magic-link group keeps the app and trigger set by handleMagicLinkConnectEvent.
            if (mCurrentConnIsMagic) {
                NcLog.I(TAG, "magiclink create group, do not set trigger apk name again");
                return;
            }
            mCurrentApkName = params.getString(KEY_OF_APP_PACKAGENAME, "");
            WifiDftCommonParamInfo.getInstance().setTriggerP2pApkInfo(mCurrentApkName,
                System.currentTimeMillis());
            // On home-vision devices, creating a group also counts as a connection attempt.
            if (NcDftCommInfo.getInstance().isHomeVision()) {
                NcLog.I(TAG, "create group");
                mConnCnt.stepAtomic();
            }
        } else {
            NcLog.I(TAG, "can not handle this type " + configType);
        }
    }

    /**
     * Closes the connected period into mConnectedDura and clears per-connection fields, much like
     * clearTempInfo but keeping mPeers and the cached error state. It also stops the traffic
     * sampling chain.
     */
    private void handleP2pGrpRemoveEvent() {
        mP2pConnectedTimer.stopRunning();
        mConnectedDura.addAtomic((int)mP2pConnectedTimer.getTotalTimeLocked());

        if (mCurrentConnIsMagic) {
            mCurrentConnIsMagic = false;
        }

        // The connecting stopwatch is stopped without adding to mConnectingDura, so an attempt
        // still open at removal does not add to the connecting duration.
        mP2pConnectingTimer.stopRunning();
        mThisDeviceRole = -1;
        mCurrentApkName = "";
        mCurrentDevType = -1;
        mCurrentSubDevType = -1;
        isConnectStartByThisDevice = false;

        mP2pScenario = "";
        mP2pPeerModel = "";
        mInterface = "";
        mP2pFreq = 0;
        mP2pBandWidth = 0;
        mIsFreshP2pSpeed = false;
        mCurrentP2pSpeed = 0;
        mP2pStartTime = 0;
        mP2pFinishTime = 0;
        mP2pTransBytes = 0;
        mP2pPretotalBytes = 0;
        // Pending samples are removed, and mIsFreshP2pSpeed is false, so no sample runs again
        // until p2pSpeedTriggerUpdate sets it.
        mHandler.removeMessages(EVENT_P2P_CURRENT_TRAFFIC_BYTES);
    }

    /**
     * Group start moves the cached stage to 11 and clears the cached errors, even when the bundle
     * has no group.
     */
    private void handleP2pGrpStartedEvent(Bundle params) {
        if (params == null) {
            return;
        }
        mLastP2pStage = 11;
        mLastErrorCode = -1;
        mLastSubErrorCode = -1;
        WifiDftCommonParamInfo.getInstance().setP2pConnectStage(11);

        WifiP2pGroup p2PGroup = (WifiP2pGroup)params.getParcelable(KEY_OF_P2P_GRP);
        if (p2PGroup == null) {
            return;
        }
        // The role comes from the group. For a magic-link GC, the group owner is the peer, so it
        // becomes the saved peer and its type is counted here.
        mThisDeviceRole = p2PGroup.isGroupOwner() ? ROLE_GO : ROLE_GC;
        WifiP2pDevice goDevice = p2PGroup.getOwner();
        if (mCurrentConnIsMagic &&
            (mThisDeviceRole == ROLE_GC) && !checkDeviceIsInvalid(goDevice)) {
            updateCurrentConnectPeer(goDevice);
            updateDeviceTypeCnt(mSavedPeer);
        }
        WifiDftCommonParamInfo.getInstance().setDeviceRole(mThisDeviceRole);
    }

    /**
     * The bundle is non-null here because handleP2pEventBundle checks it. Resets the shared info,
     * then records the app, role and time and counts the attempt.
     */
    private void handleMagicLinkConnectEvent(Bundle params) {
        WifiDftCommonParamInfo.getInstance().reset();
        mCurrentConnIsMagic = true;
        WifiDftCommonParamInfo.getInstance().setIsMagicLink(mCurrentConnIsMagic);
        // Marking WPS as done routes later errors of this connection through updateErrorMessage
        // instead of the connect-fail report.
        mIsWpsSuccess = true;
        int eventInfo = params.getInt(KEY_OF_P2P_EVENT, -1);
        mCurrentApkName = params.getString(KEY_OF_P2P_PACKAGE, "");
        // P2P_MAGICLINK_CREATE_GROUP means this device becomes GO; the connect event means GC.
        mThisDeviceRole =
            (eventInfo == P2P_MAGICLINK_CREATE_GROUP) ? ROLE_GO : ROLE_GC;
        WifiDftCommonParamInfo.getInstance().setTriggerP2pApkInfo(mCurrentApkName,
            System.currentTimeMillis());
        WifiDftCommonParamInfo.getInstance().setDeviceRole(mThisDeviceRole);

        mConnCnt.stepAtomic();
        mMagiclinkCnt.stepAtomic();
        mP2pConnectingTimer.startRunning();
        updateAppCnt(mCurrentApkName);
    }

    /**
     * A client joining this GO moves the stage to 12 and clears the cached errors. For a
     * magic-link GO, the client is the peer, so it becomes the saved peer and its type is counted.
     */
    private void handleApStaConnectEvent(Bundle params) {
        if (params == null) {
            return;
        }
        mLastP2pStage = 12;
        mLastErrorCode = -1;
        mLastSubErrorCode = -1;
        WifiDftCommonParamInfo.getInstance().setP2pConnectStage(12);
        WifiP2pDevice gcDevice = (WifiP2pDevice)params.getParcelable(KEY_OF_P2P_DEV);
        if (mCurrentConnIsMagic &&
            (mThisDeviceRole == ROLE_GO) && !checkDeviceIsInvalid(gcDevice)) {
            updateCurrentConnectPeer(gcDevice);
            updateDeviceTypeCnt(mSavedPeer);
        }
        NcLog.I(TAG, "handleApStaConnectEvent, gc connect to go successfully");
    }

    /**
     * Records the peer address and the app of a normal connection,
     * unless this device is a connected GO that started the connection itself.
     *
     * @param params bundle holding the peer address and package name
     */
    private void handleNormalConnectEvent(Bundle params) {
        if (params == null) {
            return;
        }
        // The guard means such events neither add to mConnCnt nor restart mP2pConnectingTimer nor
        // replace mSavedPeer.
        if ((mThisDevice != null) && (mThisDevice.status == WifiP2pDevice.CONNECTED) &&
            (mThisDeviceRole == ROLE_GO) && isConnectStartByThisDevice) {
            return;
        }
        updateNormalConnectInfo(params.getString(KEY_OF_P2P_DEV_ADDR, ""),
            params.getString(KEY_OF_APP_PACKAGENAME, ""));
    }

    /**
     * Publishes the stage and error to the shared info first, then reports every code except
     * success and user rejection. For example, stage 15 with code 7 is reported and clears the
     * connect-start flag.
     */
    private void handleP2pStatusEvent(int stage, int errorCode, int subErrorCode) {
        WifiDftCommonParamInfo.getInstance().setP2pConnectStage(stage);
        WifiDftCommonParamInfo.getInstance().setP2pConnectFailErrorCode(errorCode);

        /**
         * Success and rejection by the user are not reported as failures
         */
        if (errorCode == WIFI_P2P_STATUS_SUCCESS || errorCode == WIFI_P2P_STATUS_REJECTED_BY_USER) {
            return;
        }

        // Sent before the flags below are cleared, so the report still carries the magic-link flag
        // of the failed attempt.
        uploadP2pConnectFailEvent(stage, errorCode, subErrorCode);
        /**
         * A failure at the invitation result stage keeps the connect-start flag
         */
        if (stage != 13) {
            isConnectStartByThisDevice = false;
        }
        if (mCurrentConnIsMagic) {
            mCurrentConnIsMagic = false;
        }
    }

    /**
     * Only errorCode 909002094 is handled. Events are tracked per ConnectionId; a missing
     * ConnectionId throws JSONException and the event is dropped.
     */
    private void handleHiShareEvent(String secenario, int errorCode,
        String jsonMsg) {
        // Other codes under this scenario are ignored, although handleConnectivityDftEvent still
        // returns true for them.
        if (errorCode != 909002094) {
            return;
        }

        if (mHiShareStatistics == null) {
            mHiShareStatistics = new HiShareStatistics();
        }

        try {
            JSONObject obj = new JSONObject(jsonMsg);
            int connectionId = obj.getInt("ConnectionId");
            int eventType = obj.optInt("EventType");

            // After a P2P end event, a transfer-stage event adopts its own connection id, so it
            // continues the record instead of triggering the restart below.
            if (mHiShareStatistics.waitForSwitchToTrans == true &&
                eventType >= TRANS_START) {
                mHiShareStatistics.connectionId = connectionId;
            }

            // A different id starts a fresh record and discards the current event. A record with
            // no id accepts only BLE_START, so events before a session's first BLE start are
            // ignored.
            if (mHiShareStatistics.connectionId != -1 &&
                mHiShareStatistics.connectionId != connectionId) {
                // new Hishare event restart, the previous event is invalid
                mHiShareStatistics = new HiShareStatistics();
            } else if (mHiShareStatistics.connectionId == -1 &&
                eventType != BLE_START) {
                // events before the first connection start are ignored
            } else {
                // A state other than success, including a missing one, sends the statistics and
                // failure reports; success only updates the phase timing.
                int state = obj.optInt("State", HISHARE_STATUS_FAIL);
                int reason = obj.optInt("Reason");

                mHiShareStatistics.connectionId = connectionId;
                mHiShareStatistics.state = eventType;
                if (state != HISHARE_STATUS_SUCCESS) {
                    // hishare disconnect or exception
                    handleHiShareUploadEvent(state, reason);
                } else {
                    // hishare success
                    handleHiShareStatisticsEvent(eventType, obj);
                }
            }
        } catch (JSONException e) {
            NcLog.E(TAG, "parse hishare eventMag fail");
        }
    }

    /**
     * Phase times use elapsedRealtime at arrival, not times from the JSON. Each end event
     * subtracts the matching start; an end without a start measures from 0.
     */
    private void handleHiShareStatisticsEvent(int state, JSONObject obj) {
        long timeStamp = SystemClock.elapsedRealtime();
        switch(state) {
            case BLE_START:
            case BR_START:
                mHiShareStatistics.btStartConnTime = timeStamp;
                break;
            case BLE_END:
            case BR_END:
                mHiShareStatistics.btConnTime =
                    (int)(timeStamp - mHiShareStatistics.btStartConnTime);
                break;
            case P2P_CREATE_GO:
            case P2P_CONNECT_START:
                mHiShareStatistics.p2pStartConntime = timeStamp;
                break;
            case P2P_CREATE_GO_END:
            case P2P_CONNECT_END:
                // waiting to switch to trans stage
                mHiShareStatistics.p2pConntime =
                    (int)(timeStamp - mHiShareStatistics.p2pStartConntime);
                mHiShareStatistics.waitForSwitchToTrans = true;
                break;
            case TRANS_START:
                mHiShareStatistics.transStartTime = timeStamp;
                mHiShareStatistics.waitForSwitchToTrans = false;
                break;
            case TRANS_END:
                mHiShareStatistics.ret = RET_SUCCESS;
                // Milliseconds are truncated to seconds; for example, start 100000 and end 163500
                // give 63.
                mHiShareStatistics.transTime = (int)((timeStamp - mHiShareStatistics.transStartTime)/CONVERT_SECOND);
                mHiShareStatistics.fileCnt = obj.optInt("FileCnt");
                long fileData = obj.optLong("FileData");
                // Bytes are truncated to MB; 5,242,880 gives 5, and anything under 1,048,576 gives
                // 0.
                mHiShareStatistics.fileData = (int)(fileData/CONVERT_MB);
                hiShareIsSnder = obj.optInt("isSnder");
                uploadHiShareStatisticsEvent();
                break;
            default:
                break;
        }
    }

    // handle hishare disconnect
    private void handleHiShareUploadEvent(int type, int reason) {
        mHiShareStatistics.ret = type == HISHARE_STATUS_CANCEL ?
            RET_USER_CANCEL : RET_FAIL;
        // The reason is stored after this call, so it reaches only the failure event.
        uploadHiShareStatisticsEvent();
        hiShareErrCode = reason;
        uploadHiShareFailEvent();
    }

    /**
     * Derives the channel from mP2pFreq: 2437 gives (2437 - 2407) / 5 = 6 and 5180 gives (5180 -
     * 5000) / 5 = 36; frequencies outside both ranges give 0.
     */
    private void uploadHiShareStatisticsEvent() {
        int chan = 0;
        if (mP2pFreq > 2407 && mP2pFreq < 2500) {
            chan = (mP2pFreq - 2407) / 5;
        }

        if (mP2pFreq > 5000 && mP2pFreq < 6000) {
            chan = (mP2pFreq - 5000) / 5;
        }

        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002094);
        stream.setParam(stream, WifiDftConst.E909002094.BTCONNTIME.name(), mHiShareStatistics.btConnTime)
                .setParam(stream, WifiDftConst.E909002094.P2PCONNTIME.name(), mHiShareStatistics.p2pConntime)
                .setParam(stream, WifiDftConst.E909002094.TRANSTIME.name(), mHiShareStatistics.transTime)
                .setParam(stream, WifiDftConst.E909002094.STATE.name(), mHiShareStatistics.state)
                .setParam(stream, WifiDftConst.E909002094.RET.name(), mHiShareStatistics.ret)
                .setParam(stream, WifiDftConst.E909002094.FILECNT.name(), mHiShareStatistics.fileCnt)
                .setParam(stream, WifiDftConst.E909002094.FILEDATA.name(), mHiShareStatistics.fileData)
                .setParam(stream, WifiDftConst.E909002094.CHANNEL.name(), chan)
                .setParam(stream, WifiDftConst.E909002094.BW.name(), mP2pBandWidth)
                .setParam(stream, WifiDftConst.E909002094.ISSNDER.name(), hiShareIsSnder)
                .setParam(stream, WifiDftConst.E909002094.PEERDEV.name(), "")
                .setParam(stream, WifiDftConst.E909002094.PEERSYSTEM.name(), "");
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
        hiShareIsSnder = 0;
        mHiShareStatistics = null;
    }

    /**
     * Sends event 909002095 with chip info filled by the state manager for the P2P VAP; subcode,
     * cellular and VPN state are fixed to 0 and peer fields to "".
     */
    private void uploadHiShareFailEvent() {
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909002095);
        mHwWifiChrStateManager.fill110xChipInfo(stream, 909002095, WifiDftConst.VapType.P2P);
        stream.setParam(stream, WifiDftConst.E909002095.ERRCODE.name(), hiShareErrCode)
                .setParam(stream, WifiDftConst.E909002095.SUBERRCODE.name(), Integer.valueOf(0))
                .setParam(stream, WifiDftConst.E909002095.SESSION.name(), "")
                .setParam(stream, WifiDftConst.E909002095.ISSNDER.name(), hiShareIsSnder)
                .setParam(stream, WifiDftConst.E909002095.CELLSTATE.name(), Integer.valueOf(0))
                .setParam(stream, WifiDftConst.E909002095.VPNSTATE.name(), Integer.valueOf(0))
                .setParam(stream, WifiDftConst.E909002095.PEERDEV.name(), "")
                .setParam(stream, WifiDftConst.E909002095.PEERSYSTEM.name(), "")
                .setParam(stream, WifiDftConst.E909002095.LOAD.name(), mHwWifiChrStateManager.getChannelBusyInfo());
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
        mHiShareStatistics = null;
        hiShareErrCode = 0;
        hiShareIsSnder = 0;
    }

    /**
     * Handle P2P events received from the wifi manager layer and the native layer:
     * app configuration, magiclink connections, peer updates, connect failures
     * and group state changes.
     *
     * @param params event bundle, may be null
     */
    private void handleP2pEventBundle(Bundle params) {
        if (params == null) {
            return;
        }
        // The p2pevent entry selects the handler; -1 or any unlisted type is ignored.
        int type = params.getInt(KEY_OF_P2P_EVENT, -1);
        switch(type) {
            case P2P_DEVICE_FOUND_EVENT:
                updateSupplicantDetails((WifiP2pDevice)params.getParcelable(KEY_OF_P2P_DEV));
                break;
            case P2P_DEVICE_LOST_EVENT:
                WifiP2pDevice lostDevice = (WifiP2pDevice)params.getParcelable(KEY_OF_P2P_DEV);
                if (checkDeviceIsInvalid(lostDevice)) {
                    break;
                }
                mPeers.remove(lostDevice.deviceAddress);
                break;
            case P2P_INVITATION_RESULT_EVENT:
            case P2P_PROV_DISC_FAILURE_EVENT:
            case P2P_GONEG_FAILURE_EVENT:
            case P2P_GRP_FORMATION_FAILURE_EVENT:
                // The failure stage comes from mP2pConnFailStage. A successful invitation result
                // (stage 13, code 0) only marks WPS as done; every other combination goes to
                // handleP2pStatusEvent.
                int errorStage = mP2pConnFailStage.get(type, -1);
                int errorCode = params.getInt(KEY_OF_P2P_STATUS, -1);
                int subErrCode = params.getInt(KEY_OF_P2P_SUB_STATUS, -1);
                if (errorStage == 13 && errorCode == 0) {
                    mIsWpsSuccess = true;
                } else {
                    handleP2pStatusEvent(errorStage, errorCode, subErrCode);
                }
                break;
            case P2P_GROUP_STARTED_EVENT:
                handleP2pGrpStartedEvent(params);
                break;
            case P2P_GROUP_REMOVED_EVENT:
                handleP2pGrpRemoveEvent();
                break;
            case P2P_AP_STA_CONNECTED_EVENT:
                handleApStaConnectEvent(params);
                break;
            case P2P_CHR_INFO:
            case MAGICLINK_REMOVE_GC_GROUP:
            case SHARELINK_REMOVE_GROUP:
                handleP2pAppConfig(params);
                break;
            // A push-button request starts a new attempt, so the shared info is reset before the
            // connection is recorded; the PIN variants below keep it.
            case P2P_PROV_DISC_PBC_REQ_EVENT:
                WifiDftCommonParamInfo.getInstance().reset();
                handleNormalConnectEvent(params);
                break;
            case P2P_PROV_DISC_ENTER_PIN_EVENT:
            case P2P_PROV_DISC_SHOW_PIN_EVENT:
                handleNormalConnectEvent(params);
                break;
            case P2P_MAGICLINK_CONNECT:
            case P2P_MAGICLINK_CREATE_GROUP:
                handleMagicLinkConnectEvent(params);
                break;
            case P2P_CHR_EVENT:
                handleP2pChrEvent(params);
                break;
            default:
                break;
        }
    }

    /**
     * Parses "TYPE_payload" with a split limit of 2, so "3_7_1" gives type 3 and payload "7_1"; a
     * missing underscore or non-numeric type is logged and dropped.
     */
    private void handleP2pChrEvent(Bundle params) {
        String stringData = params.getString(KEY_OF_P2P_WPAS_NOTIFY_DATA);
        if (TextUtils.isEmpty(stringData)) {
            NcLog.E(TAG, "notifyP2pIfaceEvent P2P_CHR_EVENT invalid stringData");
            return;
        }
        String[] tokens = stringData.split("_", 2);
        if (tokens == null || tokens.length != 2) {
            NcLog.E(TAG,
                "notifyP2pIfaceEvent P2P_CHR_EVENT invalid stringData");
            return;
        }
        try {
            int P2pChrEventType = Integer.parseInt(tokens[0]);
            distributeP2pChrEvent(P2pChrEventType, tokens[1]);
        } catch (java.lang.NumberFormatException e) {
            NcLog.E(TAG,
                "notifyP2pIfaceEvent P2P_CHR_EVENT invalid stringData");
        }
    }

    /**
     * Dispatches on the leading type. A receive-invitation payload is the peer address, the
     * group-formation payload is "error_sub", the USB payload is passed to the miracast report as
     * JSON, and an empty payload is ignored.
     */
    private void distributeP2pChrEvent(int P2pChrEventType, String stringData) {
        if (TextUtils.isEmpty(stringData)) {
            return;
        }
        String[] subTokens;
        Bundle params = new Bundle();
        switch(P2pChrEventType) {
            case P2P_CHR_EVENT_P2P_STATE_CHANGE:
                handleP2pStateChange(stringData);
                break;
            case P2P_CHR_EVENT_RECEIVE_INVITATION:
                WifiDftCommonParamInfo.getInstance().reset();
                mIsWpsSuccess = true;
                params.putString(KEY_OF_P2P_DEV_ADDR, stringData);
                handleNormalConnectEvent(params);
                break;
            case P2P_CHR_EVENT_GRP_FORMATION_ERR_MSG:
                // For example, "7_1" gives error 7 and sub-error 1. Before WPS success this is
                // reported as a stage-16 connect failure; afterwards it is only cached under the
                // current stage.
                subTokens = stringData.split("_");
                if (subTokens == null || subTokens.length != 2) {
                    NcLog.E(TAG,
                        "notifyP2pIfaceEvent P2P_CHR_EVENT_GRP_FORMATION_ERR_MSG invalid stringData");
                    return;
                }
                try {
                    int errorCode = Integer.parseInt(subTokens[0]);
                    int subErrorCode = Integer.parseInt(subTokens[1]);
                    if (!mIsWpsSuccess) {
                        handleP2pStatusEvent(16,
                        errorCode, subErrorCode);
                    } else {
                        updateErrorMessage(mLastP2pStage, errorCode, subErrorCode);
                    }
                } catch (java.lang.NumberFormatException e) {
                    NcLog.E(TAG, "notifyP2pIfaceEvent P2P_CHR_EVENT invalid stringData");
                }
                break;
            case P2P_CHR_EVENT_USB_ERR_MSG:
                // Reported with scenario "" and code -1, which gives trigger 0, result 0 and stage
                // -1 in event 909004001.
                handleMiracastEvent("", -1, stringData);
                break;
            default:
                break;
        }
    }

    /**
     * Expects exactly five underscore-separated tokens and uses only tokens 1 to 3 as stage, error
     * and sub-error. For example, "x_11_5_0_y" gives stage 11, error 5 and sub-error 0.
     */
    private void handleP2pStateChange(String stringData) {
        String[] subTokens = stringData.split("_");
        if ((subTokens == null) || (subTokens.length != 5)) {
            NcLog.E(TAG,
                "notifyP2pIfaceEvent P2P_CHR_EVENT_P2P_STATE_CHANGE invalid stringData");
            return;
        }
        try {
            int errorCode = Integer.parseInt(subTokens[2]);
            int subErrorCode = Integer.parseInt(subTokens[3]);
            int stage = Integer.parseInt(subTokens[1]);
            // Before WPS success, state changes are ignored unless this is a magic-link
            // connection. Code 259 only marks WPS success and is not cached as an error.
            if (mIsWpsSuccess || (errorCode == 259) || mCurrentConnIsMagic) {
                if (errorCode == 259) {
                    mIsWpsSuccess = true;
                    NcLog.I(TAG, "handleP2pStateChange, wps-success");
                    return;
                }
                updateErrorMessage(stage, errorCode, subErrorCode);
            }
        } catch (java.lang.NumberFormatException e) {
            NcLog.E(TAG, "notifyP2pIfaceEvent P2P_CHR_EVENT invalid stringData");
        }
    }

    /**
     * Only the "nc_dft_info" parameter is supported; it fills the given JSON object from the
     * shared info and returns true, and any other name returns false.
     */
    @Override
    public boolean getConnectivityDftParam(String param, JSONObject jason) {
        if (jason == null || TextUtils.isEmpty(param)) {
            NcLog.E(TAG, "input parameters cannot be null");
            return false;
        }
        boolean result = false;
        if (NC_DFT_INFO.equals(param)) {
            WifiDftCommonParamInfo.getInstance().getJsonObject(jason);
            result = true;
        }
        return result;
    }

    /**
     * Restarts RSSI sampling from an empty queue. Any previous timer is cancelled first so that
     * only one sampling thread runs.
     */
    private void startTimerTask() {
        //here clear old data
        mP2pLinkInfoRssiQueue.clear();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // The task runs on the Timer thread and only posts messages, so the queue and frequency
        // are updated on the handler thread one second after each read.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                WifiInfo info = WifiP2pManagerCommonEx.getP2pLinkedInfo();
                if (info != null) {
                    Message msg = Message.obtain();
                    msg.what = EVENT_P2P_LINKED_INFO;
                    msg.arg1 = info.getRssi();
                    msg.arg2 = info.getFrequency();
                    mHandler.sendMessageDelayed(msg, DELAY_SEND_MESSAGE);
                } else {
                    NcLog.E(TAG, "failed to obtain WifiInfo");
                }
            }
        };
        try {
            // Runs immediately and then every 3 seconds until stopTimerTask cancels the timer.
            mTimer.schedule(mTimerTask, DELAY_START_TIME, TIMER_TASK_INTERVAL);
        } catch (IllegalArgumentException e) {
            NcLog.E(TAG, "negative delay or non-positive period");
        }
        NcLog.I(TAG, "timer task start run");
    }

    /**
     * Cancels sampling and publishes the signal quality of the samples gathered so far. Messages
     * already posted to the handler are not removed and may still add samples after the
     * evaluation.
     */
    private void stopTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask = null;
        }
        NcLog.I(TAG, "timer task stop run");
        //here judge signal quality
        WifiDftCommonParamInfo.getInstance().setIsPoorSignal(verifySignalQuality());
    }

    /**
     * Keeps the most recent five valid GC-side samples. For example, with -60, -62, -65, -70 and
     * -71 queued, a new -68 drops -60.
     */
    private void putValueIntoRssiQueue(Integer rssi) {
        if ((mP2pLinkInfoRssiQueue != null) &&
            (mThisDeviceRole == ROLE_GC) &&
            (rssi.intValue() != RSSI_NORMAL_VALUE)) {
            Integer tempRssi = null;
            // The head is removed before offering, so the queue never exceeds five entries.
            if (mP2pLinkInfoRssiQueue.size() >= MAXIMUM_OF_QUEUE) {
                tempRssi = mP2pLinkInfoRssiQueue.poll();
            }
            if (!mP2pLinkInfoRssiQueue.offer(rssi)) {
                NcLog.E(TAG, "put value into queue fail");
            }
        }
    }

    // get the minimum RSSI of the recent samples,
    // if it is less than the threshold, the signal quality is bad
    private int verifySignalQuality() {
        int signalQuality = NORMAL_RSSI_QUALITY;
        // The minimum starts at 0, so only negative samples can lower it.
        Integer minRssi = 0;

        if (mP2pLinkInfoRssiQueue.size() == 0) {
            return signalQuality;
        }
        for (Integer rssi : mP2pLinkInfoRssiQueue) {
            if (rssi < minRssi) {
                minRssi = rssi;
            }
        }
        // For example, a weakest sample of -78 at 2.4 GHz is below -75 and is bad, while -70 at 5
        // GHz is not below -72 and is good; an empty queue gives 0.
        int rssiThreshold = (WifiUtils.is5GHz(mP2pLinkInfoFrequency)) ?
            RSSI_QUALITY_THRESHOLD_5G : RSSI_QUALITY_THRESHOLD_24G;
        if (minRssi < rssiThreshold) {
            signalQuality = BAD_RSSI_QUALITY;
        } else {
            signalQuality = GOOD_RSSI_QUALITY;
        }

        return signalQuality;
    }

    // a non-zero stage starts a new record; otherwise the cached error code is
    // replaced only by an extended status or when no specific reason is cached
    private void updateErrorMessage(int newStage, int newErrorCode, int newSubErrorCode) {
        // For example, a non-zero stage of 11 with error 5 replaces the cached stage, error and
        // sub-error all at once.
        if (newStage != 0) {
            WifiDftCommonParamInfo.getInstance().setP2pConnectStage(newStage);
            mLastP2pStage = newStage;
            mLastErrorCode = newErrorCode;
            mLastSubErrorCode = newSubErrorCode;
            return;
        }

        // With a stage cached and no specific error yet (-1 or 0), the shared info takes the new
        // code as the failure error.
        if (mLastP2pStage != 0 && (mLastErrorCode == -1 || mLastErrorCode == 0)) {
            WifiDftCommonParamInfo.getInstance().setP2pConnectFailErrorCode(newErrorCode);
        }
        // A zero code never overwrites a cached error that is already set.
        if (newErrorCode == 0 && mLastErrorCode != -1) {
            return;
        }
        // For example, a cached 3 followed by 402 becomes 402, because 402 is in the extended
        // list.
        if (mWifiP2pStatusEx.contains(newErrorCode)) {
            mLastErrorCode = newErrorCode;
            mLastSubErrorCode = newSubErrorCode;
            return;
        }
        // Any other code replaces only an empty cache or one of the departure reasons 3 and 8. For
        // example, a cached 402 followed by 7 stays 402.
        if (mLastErrorCode == -1 || mLastErrorCode == DISCONNECT_REASON_DEAUTH_LEAVING
                || mLastErrorCode == WLAN_REASON_DISASSOC_STA_HAS_LEFT) {
            mLastErrorCode = newErrorCode;
            mLastSubErrorCode = newSubErrorCode;
        }
    }

    // the connection fail before the wps-success does not belong to abnormal disconnect.
    private void uploadConnectFailOrAbDisconnectEvent() {
        // A connection that never passed WPS is not reported at all here.
        if (!mIsWpsSuccess) {
            return;
        }
        // For stages 11 and 12 the cached error decides the disconnect report: -1, 3 and 8 send
        // nothing, and any other code (for example 402) sends the abnormal-disconnect event.
        if (mLastP2pStage == 11
            || mLastP2pStage == 12) {
            WifiDftCommonParamInfo.getInstance().setP2pAbnormalDisconnectErrorCode(mLastErrorCode);
            if (mLastErrorCode == -1 || mLastErrorCode == DISCONNECT_REASON_DEAUTH_LEAVING
                || mLastErrorCode == WLAN_REASON_DISASSOC_STA_HAS_LEFT ) {
                return;
            } else {
                uploadP2pAbnormalDisconnectEvent(mLastErrorCode, mLastSubErrorCode);
                return;
            }
        }
        // Any other cached stage is reported as a connect failure with the cached codes; for
        // example, stage 5 with error 7.
        uploadP2pConnectFailEvent(mLastP2pStage, mLastErrorCode, mLastSubErrorCode);
    }

    /**
     * Phase 4 and phase 5 both report as stage 4; every other phase reports -1.
     */
    private int getMiracastStage(int errCode) {
        if (errCode == MIRACAST_PH_HEARTBEAT_BREAK || errCode == MIRACAST_PH_P2P_DISCONN) {
            return MIRACAST_PH_HEARTBEAT_BREAK;
        }
        return -1;
    }

    /**
     * Converts bytes to whole KB, so 2,097,152 gives 2048. It returns 0 until a traffic sample has
     * moved mP2pFinishTime past the connection start.
     */
    private int getTotalTransData(long bytes) {
        if (mP2pFinishTime <= mP2pStartTime) {
            return 0;
        }
        return (int) (bytes / DATA_TRAFFIC_SPEED_UNIT);
    }

    /**
     * Samples interface traffic while connected and re-arms itself every 3 seconds. The chain ends
     * when the flag is cleared, the device leaves CONNECTED, or group removal cancels the message.
     */
    private void handleCurrentP2pTraffic() {
        if (!mIsFreshP2pSpeed) {
            return;
        }
        if (mThisDevice == null || mThisDevice.status != WifiP2pDevice.CONNECTED) {
            return;
        }
        if (mInterface == null) {
            return;
        }

        // Removing any queued sample first keeps a single pending message, even when this run was
        // triggered early by p2pSpeedTriggerUpdate.
        mHandler.removeMessages(EVENT_P2P_CURRENT_TRAFFIC_BYTES);
        mP2pFinishTime = SystemClock.elapsedRealtime();
        long totalBytes = NcDftCommInfo.getInstance().getWifiTxBytes(mInterface) +
            NcDftCommInfo.getInstance().getWifiRxBytes(mInterface);
        // The absolute value keeps the delta non-negative if the interface counters drop below the
        // previous total.
        long deltaBytes = Math.abs(totalBytes - mP2pPretotalBytes);
        // For example, a delta of 6,291,456 bytes gives 6,291,456 / 3072 = 2048.
        mCurrentP2pSpeed = (int)(deltaBytes / (SPEED_INTERVAL * DATA_TRAFFIC_SPEED_UNIT));
        mP2pTransBytes += deltaBytes;
        mP2pPretotalBytes = totalBytes;

        /** Refresh the speed periodically */
        mHandler.sendEmptyMessageDelayed(EVENT_P2P_CURRENT_TRAFFIC_BYTES, P2P_SPEED_DELAY_DURATION);
    }

    /**
     * Tag of the broadcast group this component subscribes to; the parent uses it to deliver the
     * P2P intents handled above.
     */
    @Override
    public String getInterestedBroadcast() {
        return "wifip2p";
    }
}
