/*
 * Collects diagnostic data about the secondary Wi-Fi interface, which the code queries through
 * Wifi2ManagerEx and the slave_wifi broadcasts, and reports failures as IMonitorEx event streams.
 * Broadcasts arrive through the on*BroadcastReceived callbacks. Framework events passed to
 * handleEvent are re-posted to Wifi2ComponentHandler, so they run on the WifiDftHandler looper
 * together with the open/close timeout messages. Connection details (SSID key, BSSID, RSSI,
 * frequency, security, bandwidth, PMF) are cached in fields, mirrored into Wifi2StatStoreImpl, and
 * read back when an event is built. Each upload opens a stream, attaches nested class streams,
 * sends it, and then closes every stream it opened. The stat and SSID-stat parcel hooks pass
 * records to and from Wifi2DftManager.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.net.wifi.Wifi2ManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.Wifi2DftManager;
import com.huawei.ncdft.wifi.Wifi2DftSsidStatisticsRecord;
import com.huawei.ncdft.wifi.Wifi2DftStatisticsRecord;
import com.huawei.ncdft.wifi.Wifi2StatStoreImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.chip.DmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacChrInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacNewArcInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiDftConst.VapType;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;

import java.util.List;

public class Wifi2Component extends WifiDftComponentBase {
    /**
     * Matches the placeholder that WifiInfo.getSSID returns when no SSID is known. mApSsid and
     * parcel records holding it are skipped or replaced by the last connect-event SSID.
     */
    static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * While the trigger state is still this value, updateWifi2State records neither an open nor a
     * close result.
     */
    private static final int WIFI_TRIGGER_NONE = 0;

    static final int INVALID_VALUE = -1;

    static final int IP_MASK = 0x00FFFFFF;

    /**
     * Default for mRssi until an RSSI broadcast arrives. Because -127 is below
     * WEAK_SIGNAL_THRESHOLD, disconnects reported before any RSSI update are not uploaded.
     */
    static final int INVALID_RSSI = -127;

    // weak signal threshold in dBm
    static final int WEAK_SIGNAL_THRESHOLD = -82;

    // android net prefix: 192.168.43.0
    static final int ANDROID_NET_SEG = 0x2BA8C0;

    // ios net prefix: 172.20.10.0
    static final int IOS_NET_SEG = 0x0A14AC;

    // assocreject undo statecode
    static final int ASSOC_REJECT_UNDO_STATE = 0x11;

    /**
     * Message codes below are offsets from this base, so EVENT_OPEN_TIMEOUT is 1006 and
     * EVENT_CLOSE_TIMEOUT is 1007. EVENT_WIFI_FRAMEWORK_EVENT (1001) carries framework event codes
     * in arg1.
     */
    static final int EVENT_WIFI_CHR_BASE = 1000;

    static final int EVENT_WIFI_FRAMEWORK_EVENT = 1001;

    static final int WIFI_TRIGGER_ON = 1;

    static final int WIFI_TRIGGER_OFF = 2;

    /**
     * Delay in milliseconds (10 s) before a pending open or close timeout message fires.
     */
    static final int WIFI_TRIGGER_TIMEOUT = 10000;

    /**
     * Posted by updateWifiTriggerState when an enable is requested. If WIFI_STATE_ENABLED does not
     * arrive within the timeout, the handler records the open as failed.
     */
    static final int EVENT_OPEN_TIMEOUT = EVENT_WIFI_CHR_BASE + 6;

    /**
     * Close counterpart of EVENT_OPEN_TIMEOUT. updateWifi2State removes it when
     * WIFI_STATE_DISABLED arrives in time.
     */
    static final int EVENT_CLOSE_TIMEOUT = EVENT_WIFI_CHR_BASE + 7;

    private static final String ISCONNECTED = "isConnected";

    private static final String CAPABILITIES = "wpa3Caps";

    private static final String TAG = "Wifi2Component";

    private static final String WLAN1_IFACE_MAIN = "wlan1";

    private static final String WLAN2_IFACE_MAIN = "wlan2";

    static final String KEY_OF_IFACE = "iface";

    static final String KEY_OF_STATE = "state";

    static final String KEY_OF_ENABLE = "enable";

    static final String KEY_OF_REASON = "reason";

    static final String KEY_OF_TYPE = "type";

    static final String KEY_OF_REASON_CODE = "reasoncode";

    static final String KEY_OF_ERRORCODE = "errorCode";

    static final String KEY_OF_SUBERRORCODE = "subErrorCode";

    static final String KEY_OF_DFTEVENTID = "dftEventId";

    private static final String KEY_OF_PMFINFO = "pmfInfo";

    static final String PARAM_OF_TIMEOUT = "TIMEOUT";

    private static final String PASSPOINT = "passPoint";

    private static final String KEY_OF_WIFI2CHRERRID = "Wifi2ChrErrID";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. This is the length of one rate-limit window in
     * handleAbDisconnTrigger.
     */
    private static final long COMM_UPLOAD_MIN_SPAN = 24 * 60 * 60 * 1000;

    /**
     * Largest number of abnormal-disconnect uploads allowed inside one window.
     */
    private static final int UPLOAD_NUMBER_ONE_CYCLE = 50;

    /**
     * Local selector for getClassEventStream that builds the slave AP stream in this class. The
     * other selectors it accepts are event ids.
     */
    private static final int CLASS_TYPE_WIFI_SLAVE_AP_INFO = 1;

    String mApSsid = "";

    String mCurrentApBssid = "";

    String mConnectType = "";

    String mApVendorInfo = "";

    /**
     * SSID saved when a connect-failure event is reported. getSlaveWifiApInfo uses it instead of
     * mApSsid during connect-failure uploads or when mApSsid is unknown.
     */
    String mPreviousConnectEventSsid = "";

    String mApKeymgmt = "";

    String mApEap = "";

    String mDns = "";

    /**
     * Interface name passed to every Wifi2ManagerEx.getSlaveWifiConnectionInfo call in this class.
     */
    String mInterfaceName = "wlan1";

    /**
     * Last RSSI from a broadcast. It gates disconnect reporting and is copied into the auth and
     * assoc sub-events.
     */
    int mRssi = INVALID_RSSI;

    /**
     * Starts as ENABLING, which is neither ENABLED nor DISABLED. The first trigger in either
     * direction therefore arms a timeout.
     */
    int mLastWifiState = WifiManager.WIFI_STATE_ENABLING;

    /**
     * Direction of the last accepted enable/disable request. updateWifi2State reports a result
     * only when the new state matches it.
     */
    int mWifiTriggerState = WIFI_TRIGGER_NONE;

    /**
     * Holds the frequency from the supplicant event cast to short, not a channel index. For
     * example, 5180 MHz is stored as 5180, which fits in a short.
     */
    short mApChannel = 0;

    short mLinkSpeed = 0;

    /**
     * True only for the duration of uploadConnectFail, so the slave AP stream picks
     * mPreviousConnectEventSsid.
     */
    boolean mIsConnectEvent = false;

    /**
     * Stays true unless a matching saved configuration has an unencrypted auth type.
     */
    boolean mIsHomeAp = true;

    boolean mIsWifiConnected = false;

    boolean mIsHiddenSsid = false;

    /**
     * 1 when the slave interface address falls in a known phone-hotspot subnet, else 0 (see
     * isMobileAp).
     */
    byte mMobileAp = 0;

    final Context mContext;

    Handler mHandler;

    private WifiDftHandler mWifiDftHandler;

    Wifi2StatStoreImpl mHwWifi2StatStore;

    Wifi2DftManager mWifi2DftManagerInstance;

    private String mCapabilities = "";

    private String mApPmfInfo = "";

    /**
     * Elapsed-realtime start of the current abnormal-disconnect rate-limit window.
     */
    private long mAbnormalDisConnTimeStamp = 0L;

    /**
     * Abnormal-disconnect uploads counted in the current window. A value of 0 means no window has
     * started yet.
     */
    private int mAbnormalDisConnCnt = 0;

    private int mPasspoint = 0;

    /**
     * -1 until setBandWidth finds the BSSID in the scan results. A lookup that finds no match
     * keeps the previous value.
     */
    private byte mBandWidth = -1;

    /**
     * Wifi2StatStoreImpl.init must run before getDefault so the store exists. The handler shares
     * the WifiDftHandler looper, so timeouts and framework events run on that thread.
     */
    public Wifi2Component(WifiDftHandler handler, Context context) {
        super(handler);
        mContext = context;
        Wifi2StatStoreImpl.init(mContext, handler.getLooper());
        mHandler = new Wifi2ComponentHandler(handler.getLooper());
        mWifiDftHandler = WifiDftHandler.getInstance();
        mHwWifi2StatStore = Wifi2StatStoreImpl.getDefault();
        mWifi2DftManagerInstance = Wifi2DftManager.getInstance();
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFI2;
    }

    /**
     * Reports whether the platform supports dual Wi-Fi, as decided by Wifi2ManagerEx.
     */
    public static boolean isSupport() {
        return Wifi2ManagerEx.isSupportDualWifi();
    }

    @Override
    public String getInterestedBroadcast() {
        // Subscribes to the sys, wifi, wifi2 and hotspot broadcast groups. The matching callbacks
        // below handle the first three groups.
        return WifiReceiverManager.getInterestedBroadcast("sys", "wifi", "wifi2", "hotspot");
    }

    @Override
    public void onSysBroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String intentAction = intent.getAction();
        if (Intent.ACTION_SHUTDOWN.equals(intentAction)) {
            handleShutdownAction(intent);
        } else if (Intent.ACTION_SCREEN_ON.equals(intentAction)) {
            mHwWifi2StatStore.updateScreen(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
            mHwWifi2StatStore.updateScreen(false);
        }
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String intentAction = intent.getAction();
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intentAction)) {
            handleAirplaneModeAction(intent);
        }
    }

    @Override
    public void onWifi2BroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("huawei.net.slave_wifi.RSSI_CHANGED".equals(action)) {
            handleRssiChangeAction(intent);
        } else if ("huawei.net.slave_wifi.WIFI_STATE_CHANGED".equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            updateWifi2State(state);
        } else if ("huawei.net.slave_wifi.STATE_CHANGED".equals(action)) {
            handleRouteModelRecognition(intent);
            handleNetworkStateAction(intent);
        } else if ("huawei.net.slave_wifi.supplicant.STATE_CHANGE".equals(action)) {
            handleSupplicantStateEvent(intent);
        }
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = EVENT_WIFI_FRAMEWORK_EVENT;
        message.arg1 = event;
        mHandler.sendMessage(message);
        return false;
    }

    @Override
    public void onStat2Start(Parcel parcel) {
        if (parcel == null) {
            NcLog.E(TAG, "onStat2Start param invalid");
            return;
        }

        Wifi2DftStatisticsRecord wifi2DftStatRecord = Wifi2DftStatisticsRecord.CREATOR
                .createFromParcel(parcel);
        NcLog.I(TAG, "onStat2Start wifi2DftStatisticsRecord：" + wifi2DftStatRecord);
        mWifi2DftManagerInstance.setWifi2DftStatRcrd(wifi2DftStatRecord);
    }

    @Override
    public void onStat2Dump(Parcel parcel) {
        if (parcel == null) {
            NcLog.E(TAG, "onStat2Dump param invalid");
            return;
        }

        Wifi2DftStatisticsRecord wifi2DftStatRcrd = mWifi2DftManagerInstance
                .getWifi2DftStatRcrd();
        if (wifi2DftStatRcrd != null) {
            NcLog.I(TAG, "onStat2Dump wifi2DftStatisticsRecord：" + wifi2DftStatRcrd);
            wifi2DftStatRcrd.writeToParcel(parcel, 1);
        }
    }

    @Override
    public void onStat2EventReport(EventStreamEx event) {
        if (event == null) {
            NcLog.E(TAG, "onStat2EventReport param invalid");
            return;
        }
        mWifi2DftManagerInstance.handleStatRecordReport(event);
    }

    @Override
    public void onSsidStat2Start(Parcel parcel) {
        if (parcel == null) {
            NcLog.E(TAG, "onSsidStat2Start param invalid");
            return;
        }
        Wifi2DftSsidStatisticsRecord wifi2SsidStatRcrd =
                Wifi2DftSsidStatisticsRecord.CREATOR.createFromParcel(parcel);
        NcLog.I(TAG, "onSsidStat2Start CREATOR wifi2SsidStatRecord：" + wifi2SsidStatRcrd);
        Wifi2DftSsidStatisticsRecord statsRecord =
                mWifi2DftManagerInstance.getSsidStatisticsRcd(wifi2SsidStatRcrd.apSsid);
        if (statsRecord == null) {
            mWifi2DftManagerInstance.getWifi2SsidStatRecords().add(wifi2SsidStatRcrd);
            NcLog.I(TAG, "onSsidStat2Start add a new record");
        } else {
            NcLog.I(TAG, "onSsidStat2Start record from parcel is already added");
        }
    }

    @Override
    public void onSsidStat2Dump(Parcel parcel) {
        if (parcel == null) {
            NcLog.E(TAG, "onSsidStat2Dump param invalid");
            return;
        }

        if (TextUtils.isEmpty(mApSsid) || UNKNOWN_SSID.equals(mApSsid)) {
            NcLog.I(TAG, "onSsidStat2Dump mApSsid is invalid");
            return;
        }

        Wifi2DftSsidStatisticsRecord wifi2SsidStatRcrd =
                mWifi2DftManagerInstance.getSsidStatisticsRcd(mApSsid);
        NcLog.I(TAG, "onSsidStat2Dump wifi2SsidStatRecord：" + wifi2SsidStatRcrd);
        if (wifi2SsidStatRcrd != null) {
            wifi2SsidStatRcrd.writeToParcel(parcel, 1);
        }
    }

    @Override
    public void onSsidStat2EventReport(Parcel parcel, EventStreamEx event) {
        if (parcel == null || event == null) {
            NcLog.E(TAG, "onSsidStat2EventReport param invalid");
            return;
        }
        Wifi2DftSsidStatisticsRecord wifi2SsidStatRcrd =
                Wifi2DftSsidStatisticsRecord.CREATOR.createFromParcel(parcel);
        if (TextUtils.isEmpty(wifi2SsidStatRcrd.apSsid)
                || UNKNOWN_SSID.equals(wifi2SsidStatRcrd.apSsid)) {
            NcLog.E(TAG, "onSsidStat2EventReport wifi2SsidStatRecord is invalid");
            return;
        }
        mWifi2DftManagerInstance.fillWifiKpiParams(event, wifi2SsidStatRcrd);
        mWifi2DftManagerInstance.fillWifi2ApInfo(event, wifi2SsidStatRcrd);
    }

    @Override
    public void onSsidStat2Reset() {
        NcLog.E(TAG, "onSsidStat2Reset");
        mWifi2DftManagerInstance.resetSsidStatRecord();
    }

    /**
     * Runs on the shared looper. Timeouts become open/close failures in the stat store, and
     * framework events are routed by their arg1 code.
     */
    private class Wifi2ComponentHandler extends Handler {
        Wifi2ComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            switch (message.what) {
                case EVENT_OPEN_TIMEOUT:
                    uploadOpenCloseFailEvent(true, PARAM_OF_TIMEOUT);
                    break;

                case EVENT_CLOSE_TIMEOUT:
                    uploadOpenCloseFailEvent(false, PARAM_OF_TIMEOUT);
                    break;

                case EVENT_WIFI_FRAMEWORK_EVENT:
                    handleWifiFrameworkEvent(message);
                    break;

                default:
                    NcLog.I(TAG, "unHandled message : " + message.what);
                    break;
            }
        }
    }

    /**
     * Maps each framework event code in arg1 to a handler and unpacks that handler's arguments
     * from the bundle by key. Bundle keys that are absent read as 0, false or null.
     */
    private void handleWifiFrameworkEvent(Message message) {
        Bundle bundle = message.getData();
        if (bundle == null) {
            return;
        }

        switch (message.arg1) {
            case 1202:
                updateWifiTriggerState(bundle.getBoolean(KEY_OF_ENABLE),
                        bundle.getString(KEY_OF_IFACE));
                break;

            case 1201:
                handleUploadDisconnectException(bundle);
                break;

            case 1213:
                updateConnectType(bundle.getString(KEY_OF_TYPE));
                break;

            case 1205:
                updateWifiAuthFailEvent(bundle.getString(KEY_OF_IFACE), bundle.getInt(KEY_OF_REASON));
                break;

            case 1206:
                uploadAssocRejectException(
                        bundle.getInt(KEY_OF_STATE), bundle.getString(KEY_OF_IFACE));
                break;

            case 1209:
                mHwWifi2StatStore.updateDhcpState(bundle.getInt(KEY_OF_STATE));
                break;

            case 1208:
                handleDftBundleMsg(bundle);
                break;

            case 1210:
                reportWifi2ExceptionEvent(
                    bundle.getInt(KEY_OF_DFTEVENTID),
                    bundle.getInt(KEY_OF_TYPE),
                    bundle.getString(KEY_OF_ERRORCODE),
                    bundle.getString(KEY_OF_SUBERRORCODE),
                    bundle.getString(KEY_OF_IFACE)
                );
                break;

            default:
                NcLog.E(TAG, "cannot handle the message" + message.what);
                break;
        }
    }

    /**
     * Dumps stat records only when the shutdown intent carries the userspace-only flag set to
     * true. A full shutdown broadcast returns without dumping.
     */
    private void handleShutdownAction(Intent intent) {
        boolean isUserSpace = intent.getBooleanExtra("android.intent.extra.SHUTDOWN_USERSPACE_ONLY", false);
        if (!isUserSpace) {
            return;
        }
        if (mHwWifi2StatStore != null) {
            NcLog.I(TAG, "shutdown dumpStatRecord");
            mHwWifi2StatStore.dumpStatRecord();
        }
    }

    /**
     * Updates RSSI first. Link speed is refreshed only when connection info exists and its SSID is
     * known, and it is cast to short before being stored.
     */
    void handleRssiChangeAction(Intent intent) {
        updateRssi(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, INVALID_RSSI));
        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo(mInterfaceName);
        if (wifiInfo != null && !UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            mLinkSpeed = (short)wifiInfo.getLinkSpeed();
            mHwWifi2StatStore.setApLinkSpeed(mLinkSpeed);
        }
    }

    /**
     * Keeps the field and the stat store in step. The store update is skipped if the store is
     * null.
     */
    void updateRssi(int rssi) {
        mRssi = rssi;
        if (mHwWifi2StatStore != null) {
            mHwWifi2StatStore.setRssi(rssi);
        }
    }

    /**
     * Completes a pending trigger. For example, trigger ON followed by ENABLED records a
     * successful open and cancels the open timeout. ENABLED with no trigger, or with trigger OFF,
     * only updates mLastWifiState.
     */
    void updateWifi2State(int state) {
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            if (mWifiTriggerState == WIFI_TRIGGER_ON) {
                mHwWifi2StatStore.updateWifi2State(true, true);
                mHandler.removeMessages(EVENT_OPEN_TIMEOUT);
            }
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            if (mWifiTriggerState == WIFI_TRIGGER_OFF) {
                mHwWifi2StatStore.updateWifi2State(false, true);
                mHandler.removeMessages(EVENT_CLOSE_TIMEOUT);
            }
        } else {
            NcLog.I(TAG, "unhandle state:" + state);
        }
        mLastWifiState = state;
    }

    /**
     * On a connected broadcast while the store still reports disconnected, reads DNS from the
     * primary WifiManager's DHCP info and joins dns1 and dns2 with ";". The store is told the new
     * connect state afterwards, so the isWifi2Connected check sees the previous state.
     */
    void handleNetworkStateAction(Intent intent) {
        NetworkInfo nwInfo = (NetworkInfo) intent.getParcelableExtra(
                WifiManager.EXTRA_NETWORK_INFO);
        if (nwInfo == null) {
            return;
        }
        NcLog.I(TAG, "handleNetworkStateAction nwInfo.isConnected: " + nwInfo.isConnected());
        if (nwInfo.isConnected() && !mHwWifi2StatStore.isWifi2Connected()) {
            WifiManager wifiManager =
                    (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = null;
            if (wifiManager != null) {
                dhcpInfo = wifiManager.getDhcpInfo();
            }
            if (dhcpInfo != null) {
                if (dhcpInfo.dns1 != 0) {
                    mDns = WifiUtils.intToInetAddress(dhcpInfo.dns1);
                }
                if (dhcpInfo.dns2 != 0) {
                    mDns += ";" + WifiUtils.intToInetAddress(dhcpInfo.dns2);
                }
            }
        }
        mHwWifi2StatStore.handleUpdateConnectState(nwInfo.isConnected());
    }

    /**
     * Records a failed open (true) or close (false) in the stat store. The reason argument does
     * not reach the store.
     */
    private void uploadOpenCloseFailEvent(boolean isOpenType, String reason) {
        mHwWifi2StatStore.updateWifi2State(isOpenType, false);
    }

    /**
     * Turning airplane mode on cancels a pending open timeout, so no open failure is recorded for
     * that request.
     */
    private void handleAirplaneModeAction(Intent intent) {
        boolean isAirplaneMode = intent.getBooleanExtra("state", false);
        NcLog.I(TAG, "handleAirplaneModeAction isAirplaneMode: " + isAirplaneMode);
        if (isAirplaneMode && mHandler.hasMessages(EVENT_OPEN_TIMEOUT)) {
            mHandler.removeMessages(EVENT_OPEN_TIMEOUT);
        }
    }

    /**
     * Reports a disconnect only when the last RSSI is at least -82 dBm and the store says the
     * interface is connected. For example, -70 is reported but -90 or the -127 default is not. The
     * cached vendor info and DNS are cleared whether or not a report was made.
     */
    private void handleUploadDisconnectException(Bundle bundle) {
        int reasoncode = bundle.getInt(KEY_OF_REASON_CODE);
        if (mRssi >= WEAK_SIGNAL_THRESHOLD) {
            if (mHwWifi2StatStore != null && mHwWifi2StatStore.isWifi2Connected()) {
                reportWifi2ExceptionEvent(
                        909002022,
                        bundle.getInt(KEY_OF_TYPE),
                        bundle.getString(KEY_OF_ERRORCODE),
                        "",
                        bundle.getString(KEY_OF_IFACE));
                mHwWifi2StatStore.handleAbDisconnectEvent(mApSsid, reasoncode);
            }
        }

        resetWhenDisconnect();
    }

    /**
     * Requests on wlan2 are ignored. Any pending timeout is cancelled before a new one is armed. A
     * timeout is armed only if the interface is not already in the requested state, but the store
     * is notified and the trigger state is updated either way.
     */
    void updateWifiTriggerState(boolean enable, String ifName) {
        NcLog.I(TAG, "updateWifiTriggerState mLastWifiState:" + mLastWifiState);

        if (WLAN2_IFACE_MAIN.equals(ifName)) {
            return;
        }
        if (mHandler.hasMessages(EVENT_OPEN_TIMEOUT)) {
            mHandler.removeMessages(EVENT_OPEN_TIMEOUT);
        }
        if (mHandler.hasMessages(EVENT_CLOSE_TIMEOUT)) {
            mHandler.removeMessages(EVENT_CLOSE_TIMEOUT);
        }
        if (enable) {
            if (mLastWifiState != WifiManager.WIFI_STATE_ENABLED) {
                mHandler.sendEmptyMessageDelayed(EVENT_OPEN_TIMEOUT, WIFI_TRIGGER_TIMEOUT);
            }
        } else {
            if (mLastWifiState != WifiManager.WIFI_STATE_DISABLED) {
                mHandler.sendEmptyMessageDelayed(EVENT_CLOSE_TIMEOUT, WIFI_TRIGGER_TIMEOUT);
            }
        }

        mHwWifi2StatStore.handleTriggerWifi2Event(enable);
        mWifiTriggerState = (enable ? WIFI_TRIGGER_ON : WIFI_TRIGGER_OFF);
    }

    /**
     * Reads the new supplicant state and the current SSID and frequency. A missing state or
     * connection info is passed on as null or 0.
     */
    void handleSupplicantStateEvent(Intent intent) {
        SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        String state = null;
        if (supState != null) {
            state = supState.name();
            NcLog.I(TAG, "handleSupplicantStateEvent state:" + state);
        }
        String ssid = null;
        int freq = 0;
        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo(mInterfaceName);
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            freq = wifiInfo.getFrequency();
        }
        handleSupplicantStateChange(state, ssid, freq);
    }

    /**
     * Only wlan1 and wlan2 failures are reported, with the reason as the type and empty error
     * codes.
     */
    private void updateWifiAuthFailEvent(String curIface, int reason) {
        if (WLAN1_IFACE_MAIN.equals(curIface) || WLAN2_IFACE_MAIN.equals(curIface)) {
            reportWifi2ExceptionEvent(
                909009003,
                reason, "", "", curIface);
        }
    }

    /**
     * Only positive status codes other than ASSOC_REJECT_UNDO_STATE are reported. 0, negative
     * codes and the undo code are dropped.
     */
    private void uploadAssocRejectException(int statacode, String curIface) {
        if (statacode > 0 && statacode != ASSOC_REJECT_UNDO_STATE) {
            reportWifi2ExceptionEvent(
                909009004,
                statacode, "", "", curIface);
        }
    }

    /**
     * Id 1 stores PMF info, and id 909002029 stores AP capabilities and passpoint. Any other id is
     * logged.
     */
    private void handleDftBundleMsg(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int wifi2ChrErrId = bundle.getInt(KEY_OF_WIFI2CHRERRID);
        switch (wifi2ChrErrId) {
            case 1:
                mApPmfInfo = bundle.getString(KEY_OF_PMFINFO);
                mHwWifi2StatStore.setApPmfInfoParam(mApPmfInfo);
                break;
            case 909002029:
                updateApModelInfo(bundle);
                break;
            default:
                NcLog.E(TAG, "cannot match the bundle msg id " + wifi2ChrErrId);
        }
    }

    /**
     * Returns a nested class stream for the given selector, built here for the local slave-AP
     * selector or by HwWifiCHRStateManagerImpl for the event ids. An unknown selector returns
     * null.
     */
    EventStreamEx getClassEventStream(int trigger) {
        EventStreamEx classEventStream = null;
        switch (trigger) {
            case CLASS_TYPE_WIFI_SLAVE_AP_INFO:
                classEventStream = getSlaveWifiApInfo();
                break;
            case 909009001:
                classEventStream =  HwWifiCHRStateManagerImpl.getDefault().getWifiApInfo();
                break;
            case 909009016:
                classEventStream = HwWifiCHRStateManagerImpl.getDefault().getApConnInfo();
                break;
            case 909009013:
                classEventStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009013);
                break;
            default:
                NcLog.W(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return classEventStream;
    }

    /**
     * Detects the first CONNECTED after a DISCONNECTED and computes the mobile-AP flag once per
     * connection. Repeated CONNECTED broadcasts are ignored, and states other than CONNECTED and
     * DISCONNECTED leave the flag unchanged.
     */
    void handleRouteModelRecognition(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        NcLog.I(TAG, "handleRouteModelRecognition action: " + action);
        if (checkActionBroadcast(action)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                switch (networkInfo.getDetailedState()) {
                    case CONNECTED:
                        if (mIsWifiConnected) {
                            break;
                        }
                        mIsWifiConnected = true;
                        if (mHwWifi2StatStore != null) {
                            mMobileAp = isMobileAp();
                            mHwWifi2StatStore.updateMobileApStat(mMobileAp);
                        }
                        break;
                    case DISCONNECTED:
                        mIsWifiConnected = false;
                        break;
                }
            }
        }
    }

    /**
     * True only for the slave-Wi-Fi STATE_CHANGED action, which is also the only action whose
     * broadcasts reach handleRouteModelRecognition.
     */
    boolean checkActionBroadcast(String action) {
        if ("huawei.net.slave_wifi.STATE_CHANGED".equals(action)) {
            return true;
        }
        return false;
    }

    private byte isMobileAp() {
        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo(mInterfaceName);
        if (wifiInfo != null) {
            int ipAddr = wifiInfo.getIpAddress() & Wifi2Component.IP_MASK;
            return (ipAddr == ANDROID_NET_SEG || ipAddr == IOS_NET_SEG) ? (byte) 1 : (byte) 0;
        } else {
            return 0;
        }
    }

    /**
     * For the two connect-failure ids, saves the current SSID (unless unknown) before any upload
     * reads it, and notifies the store of a connect failure. Rate limiting applies only in
     * isNeedTriggerDftEvent, after this bookkeeping.
     */
    public void reportWifi2ExceptionEvent(int dftEventId, int type, String errorcode, String subErrorcode, String iface) {
        NcLog.I(TAG, "reportWifi2ExceptionEvent errorcode " + dftEventId
                + ",type = " + type + ",errorCode = " + errorcode
                + ",subErrorCode = " + subErrorcode + ",iface = " + iface);
        if (isWifiConnectTypeEvent(dftEventId)) {
            if (!UNKNOWN_SSID.equals(mApSsid)) {
                mPreviousConnectEventSsid = mApSsid;
            }
            if (mHwWifi2StatStore != null) {
                mHwWifi2StatStore.handleConnectFailedEvent();
            }
        }

        if (isNeedTriggerDftEvent(dftEventId)) {
            handleUploadDftEvent(dftEventId, type,
                    errorcode, subErrorcode,
                    WifiUtils.convertInterfaceName(iface));
        }
    }

    /**
     * Routes by event id: the disconnect id, both connect-failure ids, and the
     * request/release-failure id. The interface index passed in comes from
     * WifiUtils.convertInterfaceName.
     */
    private void handleUploadDftEvent(int eventId, int type,
            String errorcode, String subErrorcode, int index) {
        switch (eventId) {
            case 909002022:
                uploadAbDisconnect(errorcode, index);
                break;
            case 909009003:
            case 909009004:
                uploadConnectFail(eventId, type, index);
                break;
            case 909009151:
                uploadWifi2ReqAndReleaseFailed(type, errorcode, subErrorcode, index);
                break;
            default:
                NcLog.D(TAG, "IMonitor unknown event:" + eventId);
                break;
        }
    }

    /**
     * Only the abnormal-disconnect id is rate-limited. Every other id passes.
     */
    boolean isNeedTriggerDftEvent(int eventId) {
        long currentTimeStamp = SystemClock.elapsedRealtime();
        if (eventId == 909002022) {
            return handleAbDisconnTrigger(currentTimeStamp);
        }
        // return true means need to trigger DftEvent
        return true;
    }

    /**
     * Only ASSOCIATING and COMPLETED update the cached SSID key and frequency, and only when
     * WifiUtils produces a non-empty key. The store receives every state, including null.
     */
    void handleSupplicantStateChange(String state, String ssid, int frequency) {
        NcLog.I(TAG, "handleSupplicantStateChange state:" + state + " freq:" + frequency);
        if (SupplicantState.ASSOCIATING.name().equals(state)
                || SupplicantState.COMPLETED.name().equals(state)) {
            String key = WifiUtils.getSsidStatKey(ssid, frequency);
            if (!TextUtils.isEmpty(key)) {
                mApSsid = key;
                mApChannel = (short) frequency;
                if (mHwWifi2StatStore != null) {
                    mHwWifi2StatStore.updateSsidStat(mApSsid);
                }
                updateConnectingApInfo(ssid, frequency, mApChannel);
            }
        }
        if (mHwWifi2StatStore != null) {
            mHwWifi2StatStore.handleSupplicantStateChange(state);
        }
    }

    /**
     * Stores capabilities and passpoint only when the bundle reports the AP as connected.
     */
    private void updateApModelInfo(Bundle bundle) {
        if (bundle.getBoolean(ISCONNECTED, false)) {
            mCapabilities = bundle.getString(CAPABILITIES);
            mPasspoint = bundle.getInt(PASSPOINT);
            if (mHwWifi2StatStore != null) {
                mHwWifi2StatStore.setConnectdApInfo(mCapabilities, mPasspoint);
            }
        }
    }

    /**
     * Does nothing until connection info has a BSSID. Key management and home-AP flag come from a
     * saved configuration whose SSID matches. With no match, the previously cached values are kept
     * and sent to the store again.
     */
    private void updateConnectingApInfo(String ssid, int frequency, short channel) {
        WifiInfo wifiInfo = Wifi2ManagerEx.getSlaveWifiConnectionInfo(mInterfaceName);
        if (wifiInfo != null && wifiInfo.getBSSID() != null) {
            mCurrentApBssid = wifiInfo.getBSSID();
            mIsHiddenSsid = wifiInfo.getHiddenSSID();
            WifiConfiguration config = getCurrentConfig(ssid);
            if (config != null) {
                int auth = WifiUtils.getAuthType(config.allowedKeyManagement);
                mApKeymgmt = WifiUtils.AuthType.getName(auth);
                mIsHomeAp = WifiUtils.isEncryptedAuthType(auth);
            }
            if (config != null && config.enterpriseConfig != null) {
                mApEap = WifiUtils.EapMethod.getName(config.enterpriseConfig.getEapMethod());
            }

            if (mHwWifi2StatStore != null) {
                mHwWifi2StatStore.setConnectingApInfo(frequency, mCurrentApBssid,
                        mApKeymgmt, mApEap, mIsHiddenSsid);
                mHwWifi2StatStore.setSlaveApHomeChannel(mIsHomeAp, channel);
            }
        }
    }

    /**
     * Returns the first saved configuration whose SSID string equals the given one, or null when
     * the list is null, empty or has no match.
     */
    WifiConfiguration getCurrentConfig(String ssid) {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration currentConfig = null;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || configs.size() == 0) {
            return currentConfig;
        }

        for (WifiConfiguration config : configs) {
            if (config.SSID.equals(ssid)) {
                currentConfig = config;
                break;
            }
        }
        return currentConfig;
    }

    private void updateConnectType(String type) {
        mConnectType = type;
    }

    /**
     * Pulls vendor info from HwWifiCHRStateManagerImpl into the field and the store.
     * resetWhenDisconnect clears the field again.
     */
    private void updateApVendorInfo() {
        mApVendorInfo = HwWifiCHRStateManagerImpl.getDefault().getApVendorInfo();
        if (mHwWifi2StatStore != null) {
            mHwWifi2StatStore.setApVendorInfo(mApVendorInfo);
        }
    }

    /**
     * Builds a stream from cached fields only, with no fresh queries. The SSID is
     * mPreviousConnectEventSsid during a connect-failure upload or when mApSsid is unknown;
     * otherwise it is mApSsid.
     */
    private EventStreamEx getSlaveWifiApInfo() {
        EventStreamEx apClassEvent = IMonitorEx.openEventStream(909009001);
        String ssid = mIsConnectEvent ? mPreviousConnectEventSsid : mApSsid;
        String tmpSsid = UNKNOWN_SSID.equals(mApSsid) ? mPreviousConnectEventSsid : ssid;
        apClassEvent.setParam(apClassEvent, "MAC", WifiUtils.getDftMacAddress(mCurrentApBssid))
                .setParam(apClassEvent, "MACHASH", WifiUtils.getEncryptMacAddress(mCurrentApBssid))
                .setParam(apClassEvent, "SSID", tmpSsid).setParam(apClassEvent, "KEYMGMT", mApKeymgmt)
                .setParam(apClassEvent, "ISHOMEAP", mIsHomeAp ? 1 : 0).setParam(apClassEvent, "EAP", mApEap)
                .setParam(apClassEvent, "CAPABILITIES", mCapabilities).setParam(apClassEvent, "PASSPOINT", mPasspoint)
                .setParam(apClassEvent, "LINKSPEED", mLinkSpeed)
                .setParam(apClassEvent, "FREQUENCY", mApChannel).setParam(apClassEvent, "RSSI", mRssi)
                .setParam(apClassEvent, "ISMOBLEAP", mMobileAp).setParam(apClassEvent, "BANDWIDTH", mBandWidth)
                .setParam(apClassEvent, "ISHIDDENAP", mIsHiddenSsid ? 1 : 0)
                .setParam(apClassEvent, "PMF", mApPmfInfo);

        return apClassEvent;
    }

    /**
     * Looks up the first scan result with the given BSSID and takes its channelWidth. The store
     * always receives mBandWidth, even when it is a stale value or -1.
     */
    private void setBandWidth(String bssid) {
        WifiManager wifiManager =
                (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = null;

        if (wifiManager != null) {
            scanResults = wifiManager.getScanResults();
        }
        ScanResult matchResult = null;
        if (!TextUtils.isEmpty(bssid) && scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (bssid.equals(scanResult.BSSID)) {
                    matchResult = scanResult;
                    break;
                }
            }
        }
        if (matchResult != null) {
            mBandWidth = (byte) matchResult.channelWidth;
        }
        if (mHwWifi2StatStore != null) {
            mHwWifi2StatStore.setSlaveApBandWidth(mBandWidth);
        }
    }

    /**
     * Clears only vendor info and DNS. SSID, BSSID and security fields survive a disconnect.
     */
    void resetWhenDisconnect() {
        mApVendorInfo = "";
        mDns = "";
    }

    /**
     * Allows up to UPLOAD_NUMBER_ONE_CYCLE uploads per window. The first call opens a window at
     * count 1, and calls 2 to 50 within 86,400,000 ms raise the count to 50. Call 51 inside the
     * window returns false. A call more than a full span after the window start opens a new window
     * at count 1.
     */
    private boolean handleAbDisconnTrigger(long currentTimeStamp) {
        if (mAbnormalDisConnCnt == 0) {
            mAbnormalDisConnTimeStamp = currentTimeStamp;
            mAbnormalDisConnCnt++;
            return true;
        }

        // Before incrementing, the count is still below 50 and the window is still open.
        if (mAbnormalDisConnCnt < UPLOAD_NUMBER_ONE_CYCLE &&
                (currentTimeStamp - mAbnormalDisConnTimeStamp < COMM_UPLOAD_MIN_SPAN)) {
            mAbnormalDisConnCnt++;
            return true;
        }

        // Strictly more than one span has passed, so the window restarts with this call counted.
        if ((currentTimeStamp - mAbnormalDisConnTimeStamp) > COMM_UPLOAD_MIN_SPAN) {
            mAbnormalDisConnCnt = 1;
            mAbnormalDisConnTimeStamp = currentTimeStamp;
            return true;
        }

        NcLog.E(TAG, "handleAbDisconnTrigger return false");
        return false;
    }

    /**
     * Only when a WifiDftHandler exists and the chip CHR is supported, merges the DMAC, HMAC and
     * arc info that are present into one nested stream under CHIP110XINFO. The cached chip info is
     * then cleared so it is not attached to a later event.
     */
    public void fill110xChipInfo(EventStreamEx event, int type, VapType vapType) {
        if (mWifiDftHandler != null && NcDftCommInfo.isSupportHisiChipChr()) {
            DmacChrInfo dmacChrInfo = mWifiDftHandler.getDmacInfoCHR(vapType);
            HmacChrInfo hmacChrInfo = mWifiDftHandler.getHmacInfoCHR(vapType);
            DmacNewArcInfo dmacNewArcInfo = mWifiDftHandler.getDmacNewArcInfoCHR();
            HmacNewArcInfo hmacNewArcInfo = mWifiDftHandler.getHmacNewArcInfoCHR();
            EventStreamEx infoStream = IMonitorEx.openEventStream(909009521);
            if (dmacChrInfo != null) {
                dmacChrInfo.setParam(infoStream);
            }

            if (hmacChrInfo != null) {
                hmacChrInfo.setParam(infoStream);
            }

            if (dmacNewArcInfo != null) {
                dmacNewArcInfo.setParam(infoStream);
            }

            if (hmacNewArcInfo != null) {
                hmacNewArcInfo.setParam(infoStream);
            }

            event.setParam(event, "CHIP110XINFO", infoStream);
            IMonitorEx.closeEventStream(infoStream);
            mWifiDftHandler.clean110xChipInfo();
        }
    }

    /**
     * Bandwidth is refreshed first because the slave AP stream reads mBandWidth. The three child
     * streams are closed after being attached to the parent.
     */
    void fillCommonClass(EventStreamEx event) {
        setBandWidth(mCurrentApBssid);
        EventStreamEx apInfo = getClassEventStream(909009001);
        EventStreamEx apConnInfo = getClassEventStream(909009016);
        EventStreamEx slaveApInfo = getClassEventStream(CLASS_TYPE_WIFI_SLAVE_AP_INFO);
        event.setParam(event, "AP_INFO", apInfo)
             .setParam(event, "AP_CONN_INFO", apConnInfo)
             .setParam(event, "SLAVE_AP_INFO", slaveApInfo);
        IMonitorEx.closeEventStream(apInfo);
        IMonitorEx.closeEventStream(apConnInfo);
        IMonitorEx.closeEventStream(slaveApInfo);
    }

    /**
     * Chip info and vendor info are gathered before the common classes. The connect type from the
     * framework fills SUBERRCODE. Child streams are closed after sending.
     */
    private void uploadAbDisconnect(String errorcode, int index) {
        EventStreamEx abDisConnEvent = IMonitorEx.openEventStream(909002022);
        fill110xChipInfo(abDisConnEvent, 909002022, WifiDftConst.VapType.STA);
        updateApVendorInfo();
        EventStreamEx stateInfo = getClassEventStream(909009013);
        abDisConnEvent.setParam(abDisConnEvent, "ABNORMALDISCONNECTRESONCODE", errorcode)
                      .setParam(abDisConnEvent, "SUBERRORCODE", mConnectType)
                      .setParam(abDisConnEvent, "APVENDORINFO", mApVendorInfo)
                      .setParam(abDisConnEvent, "WLANINTERFACE", index)
                      .setParam(abDisConnEvent, "HANDSET_STATE", stateInfo);
        fillCommonClass(abDisConnEvent);
        IMonitorEx.sendEvent(abDisConnEvent);
        IMonitorEx.closeEventStream(stateInfo);
        IMonitorEx.closeEventStream(abDisConnEvent);
    }

    /**
     * Both codes default to -1 if parsing fails. If errcode fails, subErrCode is not parsed
     * either. Type 0 fills REQUESTFAIL and any other type fills RELEASEFAIL, leaving the other
     * field at -1. For example, type 0 with codes "5" and "2" gives REQUESTFAIL 5, RELEASEFAIL -1
     * and SUBERRCODE 2.
     */
    private void uploadWifi2ReqAndReleaseFailed(int type, String errcode, String subErrCode, int index) {
        EventStreamEx reqAndReleaseEvent = IMonitorEx.openEventStream(909009151);
        EventStreamEx stateInfo = getClassEventStream(909009013);
        int errorCodeType   = -1;
        int requestFail     = -1;
        int releaseFail     = -1;
        int subErrorCodeType = -1;
        try {
            errorCodeType = Integer.parseInt(errcode);
            subErrorCodeType = Integer.parseInt(subErrCode);
        } catch (NumberFormatException  nfe) {
            NcLog.E(TAG, "errorCodeType is not number: errorCode = " + errcode + ", subErrorCode = " + subErrCode);
        }

        if (type == 0) {
            requestFail = errorCodeType;
        } else {
            releaseFail = errorCodeType;
        }
        reqAndReleaseEvent.setParam(reqAndReleaseEvent, WifiDftConst.E909009151.REQUESTFAIL.name(), requestFail)
                          .setParam(reqAndReleaseEvent, WifiDftConst.E909009151.RELEASEFAIL.name(), releaseFail)
                          .setParam(reqAndReleaseEvent, WifiDftConst.E909009151.SUBERRCODE.name(), subErrorCodeType)
                          .setParam(reqAndReleaseEvent, WifiDftConst.E909009151.HANDSET_STATE.name(), stateInfo)
                          .setParam(reqAndReleaseEvent, WifiDftConst.E909009151.WLANINTERFACE.name(), index);
        IMonitorEx.sendEvent(reqAndReleaseEvent);
        IMonitorEx.closeEventStream(stateInfo);
        IMonitorEx.closeEventStream(reqAndReleaseEvent);
    }

    /**
     * Sends one connect-failure event for both auth and assoc ids. mIsConnectEvent is set before
     * fillCommonClass so the slave AP info uses the saved SSID, and it is cleared after sending.
     */
    private void uploadConnectFail(int eventId, int type, int index) {
        EventStreamEx connFailEvent = IMonitorEx.openEventStream(909002023);
        fill110xChipInfo(connFailEvent, 909002023, WifiDftConst.VapType.STA);
        HwWifiCHRStateManagerImpl.getDefault().fillConnFailChipInfo(connFailEvent);
        mIsConnectEvent = true;
        connFailEvent.setParam(connFailEvent, "CONNTYPE", type)
                      .setParam(connFailEvent, "WLANINTERFACE", index);
        fillCommonClass(connFailEvent);
        fillConnFailSubEvent(connFailEvent, eventId, type);
        IMonitorEx.sendEvent(connFailEvent);
        IMonitorEx.closeEventStream(connFailEvent);
        mIsConnectEvent = false;
    }

    /**
     * Adds the auth or assoc sub-event matching eventId. The subErrCode here is the type from the
     * framework bundle.
     */
    void fillConnFailSubEvent(EventStreamEx connFailEvent, int eventId, int subErrCode) {
        if (eventId == 909009003) {
            updateWifiAuthFail(connFailEvent, subErrCode);
        } else if (eventId == 909009004) {
            uploadAssocReject(connFailEvent, subErrCode);
        } else {
            NcLog.D(TAG, "fillConnFailSubEvent unknown event");
        }
    }

    /**
     * Builds the auth sub-event from cached frequency, RSSI and screen state, and appends it to
     * the parent's AUTH_CHR_EVENT array. The parent keeps the contents, so the sub-stream can be
     * closed.
     */
    private void updateWifiAuthFail(EventStreamEx connFailEvent, int subErrCode) {
        EventStreamEx wifiAuthFailEvent = IMonitorEx.openEventStream(909009003);
        wifiAuthFailEvent.setParam(wifiAuthFailEvent, "SUBERRCODE", subErrCode)
                          .setParam(wifiAuthFailEvent, "FREQUENCY", mApChannel)
                          .setParam(wifiAuthFailEvent, "APRSSI", mRssi)
                          .setParam(wifiAuthFailEvent, "ISONSCREEN",
                            NcDftCommInfo.getInstance().getScreenState());
                    connFailEvent.fillArrayParam(connFailEvent, "AUTH_CHR_EVENT",
                            wifiAuthFailEvent);
        IMonitorEx.closeEventStream(wifiAuthFailEvent);
    }

    /**
     * Mirrors updateWifiAuthFail for association rejects, appending to the ASSOC_CHR_EVENT array
     * instead.
     */
    private void uploadAssocReject(EventStreamEx connFailEvent, int subErrCode) {

        EventStreamEx assocRejectExcep = IMonitorEx.openEventStream(909009004);
        assocRejectExcep.setParam(assocRejectExcep, "SUBERRCODE", subErrCode)
                          .setParam(assocRejectExcep, "FREQUENCY", mApChannel)
                          .setParam(assocRejectExcep, "APRSSI", mRssi)
                          .setParam(assocRejectExcep, "ISONSCREEN",
                            NcDftCommInfo.getInstance().getScreenState());
                    connFailEvent.fillArrayParam(connFailEvent, "ASSOC_CHR_EVENT", assocRejectExcep);
        IMonitorEx.closeEventStream(assocRejectExcep);
    }

    /**
     * True for the auth-failure and assoc-reject ids, the two ids that uploadConnectFail handles.
     */
    boolean isWifiConnectTypeEvent(int eventId) {
        return (eventId == 909009003) ||
                (eventId == 909009004);
    }
}
