/*
 * Collects hotspot (soft AP) and Wi-Fi repeater diagnostics. It turns framework events, chip
 * events, broadcasts and phone-clone messages either into updates on a shared
 * WifiHotspotStatisticsRecord or into IMonitorEx event streams that it sends at once. Chip
 * exceptions are mapped to reason strings through lookup tables filled in the constructor, then
 * routed by subplant to a connect-fail or an abnormal-disconnect upload. Each failure upload opens
 * a main stream, attaches Bluetooth, handset, soft AP and mobile sub-streams built by
 * getClassEventStream, sends it, and then closes every stream it opened. Statistics persist
 * through onStatDump and onStatStart, which write and read the record's fields in one fixed order
 * that both sides must keep identical.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.WifiHotspotStatisticsRecord;
import com.huawei.ncdft.wifi.chip.hmac.HmacCommonEvent;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;

import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotspotComponent extends WifiDftComponentBase {
    private static final String TAG = "HotspotComponent";

    /**
     * Repeater client join and leave actions. Both carry the station info in the "macInfo" extra,
     * which onHotspotBroadcastReceived forwards to the record together with the action string.
     */
    private static final String WIFI_REPEATER_CLIENT_JOIN_ACTION = "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN";

    private static final String WIFI_REPEATER_CLIENT_LEAVE_ACTION = "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE";

    /**
     * Soft AP station join and leave actions. They share one handler that rejects a null "macInfo"
     * extra before the record sees it.
     */
    private static final String WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_JOIN";

    private static final String WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_LEAVE";

    /**
     * Exact buffer capacity that handleSoftApConnectFailInfo requires: two 4-byte ints, the error
     * code followed by the sub-error code. A buffer of any other size is ignored.
     */
    private static final int HOSTAPD_CONNECT_FAIL_EVENT_SIZE = 8;

    private static final String OPEN_ERROR_STR = "OPEN_ERROR";

    private static final String NOT_OPEN_ERROR_STR = "NOT_OPEN_ERROR";

    private static final String WIFI_SOFTAP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private static final String WIFI_SOFTAP_DATA_STALL_ACTION = "android.intent.action.DATA_STALL_DETECTED";

    private static final String WIFI_AP_FAILURE_REASON = "wifi_ap_error_code";

    /**
     * Compared with the "wifi_state" extra of the soft AP state broadcast. Only this value makes
     * handleSoftApStateAction build an error string and upload an open/close failure.
     */
    private static final int WIFI_AP_STATE_FAILED = 14;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_HEAD_LEN_ERROR = 0;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_UNSPEC_REASON = 1;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_AUTH_NOT_VALID = 2;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_DEAUTH_LV_SS = 3;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_INACTIVITY = 4;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_NOT_AUTHED = 6;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_NOT_ASSOCED = 7;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_DISAS_LV_SS = 8;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_4WAY_HANDSHAKE_TIMEOUT = 15;

    private static final int SOFTAP_CHIP_EXCEPTION_SOFTAP_FULL = 17;

    /**
     * Shares the value 1 with MAC_UNSPEC_REASON and KEEPALIVE_TIMEOUT without clashing, because
     * each is a key in a different inner table selected by subplant (9, 11 and 10 respectively).
     */
    private static final int SOFTAP_CHIP_EXCEPTION_MAC_UNSPEC_FAIL = 1;

    private static final int SOFTAP_CHIP_EXCEPTION_KEEPALIVE_TIMEOUT = 1;

    private static final int SOFTAP_CHIP_EXCEPTION_CLIENT_IN_BLACK_LIST = 37;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_INVALID_IE = 40;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_INVALID_GRP_CIPHER = 41;

    private static final int SOFTAP_CHIP_EXCEPTION_CONNECT_ERROR = 43;

    private static final int SOFTAP_CHIP_EXCEPTION_MAC_INVALID_RSN_INFO_CAP = 45;

    private static final int SOFTAP_CHIP_EXCEPTION_WAIT_ASSOC_REQ_TIMEOUT = 6100;

    /**
     * Module and plant ids that a parsed HmacCommonEvent is compared against in handleChipEvent. A
     * match on either one sends the event into the soft AP exception tables.
     */
    private static final int WIFI_SOFTAP_CONNECT_FAIL_MODULEID = 0x100000;

    private static final int WIFI_SOFTAP_CONNECT_FAIL_PLANTID = 0x20000;

    /**
     * Subplant keys of sofapConnException: 9 selects the connect-fail table, 10 the
     * initiative-disconnect table and 11 the abnormal-disconnect table. getSoftApChipException
     * also branches on these same values to pick the upload.
     */
    private static final int WIFI_SOFTAP_CONNECT_FAIL_SUBPLANTID = 9;

    private static final int WIFI_SOFTAP_ABDISCONNECT_SUBPLANTID = 11;

    private static final int WIFI_SOFTAP_INITIATIVE_DISCONNECT_SUBPLANTID = 10;

    /**
     * Message key that handleConnectivityDftEvent accepts. handlePhoneCloneEvent checks it again
     * before routing by event id.
     */
    private static final String KEY_PHONECLONE = "KEY_PHONECLONE";

    private static final String SOFTAP_BLACKLIST_COUNT = "SoftApBlacklistCnt";

    private static final String KEY_APK_NAME = "Apk";

    private static final String KEY_SECURITY_TYPE = "SecurityType";

    private static final String KEY_SSID_CHANGE = "IsSsidChanged";

    private static final String KEY_PASSWORD_CHANGE = "IsPwdChanged";

    private static final String KEY_BLACKLIST_CHANGE = "IsBlacklistChanged";

    private static final String KEY_BAND_CHANGE = "Band";

    private static final String KEY_CHANNEL_CHANGE = "Channel";
    
    private static final String REPEATER_BAND = "repeaterBand";
    
    private static final String EXTRA_STA_INFO = "macInfo";

    /**
     * Default for the new-RSSI extra. When the extra is absent, this value is stored in the record
     * unchanged.
     */
    private static final int INVALID_RSSI = -127;

    private static final String SSID = "ssid";

    private static final String SUPPLICANT_STATE = "supplicantState";

    private static final String FREQUENCY = "frequency";

    private static final String DEFALUT_APK_NAME = "Unknown";

    private static final String DEFAULT_SECURITY_TYPE = "NoChange";

    private Context mContext;

    /**
     * Singleton state manager. It supplies repeater state, MIMO state, chip info, channel load and
     * the Bluetooth and handset sub-streams.
     */
    private HwWifiCHRStateManagerImpl mHwWifiChrStateManager;

    private WifiHotspotStatisticsRecord mHotspotStatisticsRecord;

    /**
     * Values carried as OPENFAIL and CLOSEFAIL in the open/close failure upload. They start as
     * "UNKNOWN" and are assigned only in handleSoftApStateAction.
     */
    private String mSoftApOpenErrorCode = "UNKNOWN";

    private String mSoftApCloseErrorCode = "UNKNOWN";
    
    /**
     * Used only to read the current connection info and the list of saved networks in
     * setConnectApInfo.
     */
    private WifiManager mWifiManager;
    
    /**
     * Two-level lookup filled once by initSoftapChipExceptionReason. The outer key is the chip
     * event subplant, the inner key is the error id, and the value is the reason name reported as
     * ERRCODE. A subplant or error id missing from it makes the chip exception be dropped without
     * an upload.
     */
    private SparseArray<SparseArray<String>> sofapConnException = new SparseArray<SparseArray<String>>();
    
    private SparseArray<String> sofapConnFailReason = new SparseArray<String>();
    
    private SparseArray<String> sofapAbDisconnReason = new SparseArray<String>();
    
    private SparseArray<String> sofapProactiveDisconnec = new SparseArray<String>();
    
    /**
     * Maps the hostapd error code from the 8-byte chip buffer (0 or 1) to the name that is
     * uploaded. Any other code is logged and not uploaded.
     */
    private SparseArray<String> hostapdConnectfail = new SparseArray<String>();

    /**
     * Takes the context and looper from the handler, and the record is created on that looper. The
     * exception tables are filled last, once all collaborators exist and before the constructor
     * returns.
     */
    public HotspotComponent(WifiDftHandler handler) {
        super(handler);
        mHwWifiChrStateManager = HwWifiCHRStateManagerImpl.getDefault();
        mContext = handler.getContext();
        mHotspotStatisticsRecord = WifiHotspotStatisticsRecord.createHotspotStatRecord(mContext, handler.getLooper());
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        initSoftapChipExceptionReason();
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.HOTSPOT;
    }

    /**
     * Returns false when NcDftCommInfo reports either isHomeVision or isSmartWatch, and true
     * otherwise. Both checks read the same singleton.
     */
    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision()
            && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public String getInterestedBroadcast() {
        // Looks up the broadcast list registered under the "wifi" and "hotspot" keys of
        // WifiReceiverManager.
        return WifiReceiverManager.getInterestedBroadcast("wifi", "hotspot");
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // Read up front for every event but used only to qualify event 1128. A missing key yields
        // 0 from Bundle.getInt, which matches no handled case.
        int subErrCode = bundle.getInt("WifiChrErrID");
        // Events 11, 13, 14, 15, 23 and 2 are handled entirely here and return true. Each forwards
        // bundle values to the statistics record or to a local helper.
        if (event == 11) {
            mHotspotStatisticsRecord.handleSoftApMssEvent(bundle);
            return true;
        } else if (event == 13) {
            setWifiRepeaterConfig(bundle);
            return true;
        } else if (event == 14) {
            int clientsBlackListCnt = bundle.getInt("repeaterBlacklistCnt");
            mHotspotStatisticsRecord.setRepeaterBlacklistCount(clientsBlackListCnt);
            return true;
        } else if (event == 15) {
            mHotspotStatisticsRecord.handleUpdateHotspotOpenCount();
            return true;
        } else if (event == 23) {
            int clientsBlackListCnt = bundle.getInt(SOFTAP_BLACKLIST_COUNT);
            mHotspotStatisticsRecord.setSoftApBlacklistCount(clientsBlackListCnt);
            return true;
        } else if (event == 2) {
            handleSoftApConfigEvent(bundle);
            return true;
        } else if (event == 1134) {
            // Unlike the branches above, 1134 and 1128 with sub-error 24 return false after their
            // work, and neither reaches super.handleEvent.
            setConnectApInfo(bundle);
            return false;
        } else if (event == 1128 && subErrCode == 24) {
            uploadSoftApCfgChangeBundle(bundle);
            return false;
        }
        // Anything else, including 1128 with a different sub-error code, is logged and passed to
        // the base class.
        NcLog.D(TAG, "handleEvent not handle the event:" + event);
        return super.handleEvent(event, bundle);
    }

    @Override
    public boolean handleChipEvent(NcChipDftEvent chipDftEvent) {
        NcLog.I(TAG, "handleChipEvent");
        if (chipDftEvent == null) {
            return false;
        }
        //SoftAp
        switch (chipDftEvent.getEventId()) {
            // For this id the payload is the fixed 8-byte hostapd connect-fail buffer, not an
            // HmacCommonEvent.
            case 909002076:
                handleSoftApConnectFailInfo(chipDftEvent);
                break;
            case 909003002:
                // Gives null when the payload cannot be parsed. In that case the method returns
                // false without reaching super.handleChipEvent.
                HmacCommonEvent hmacCommonEvent = HmacCommonEvent.create(chipDftEvent.getData());
                if (hmacCommonEvent == null) {
                    return false;
                }
                // Reported for every parsed event, before and independently of the soft AP filter
                // below.
                hmacCommonEvent.report();
                if (hmacCommonEvent.getModule() == WIFI_SOFTAP_CONNECT_FAIL_MODULEID
                    || hmacCommonEvent.getPlant() == WIFI_SOFTAP_CONNECT_FAIL_PLANTID) {
                    if (sofapConnException == null) {
                        return false;
                    }
                    int subplant = hmacCommonEvent.getSubplant();
                    // Pre-check only: an unknown subplant returns false and skips the base class,
                    // while a known one is looked up again inside getSoftApChipException.
                    SparseArray<String> excepReason = sofapConnException.get(subplant);
                    if (excepReason == null) {
                        return false;
                    }
                    // Example: subplant 9 with errid 17 resolves to "SOFTAP_FULL" and is uploaded
                    // as a connect failure with stage 0 and sub-error 17.
                    getSoftApChipException(hmacCommonEvent.getModule(), hmacCommonEvent.getPlant(),
                            hmacCommonEvent.getSubplant(), hmacCommonEvent.getErrid());
                }
                break;
            default:
                break;
        }
        // Reached after either case above completes, and for every other event id.
        return super.handleChipEvent(chipDftEvent);
    }

    @Override
    public void onStatReset() {
        NcLog.I(TAG, "onStatReset");
        mHotspotStatisticsRecord.resetHotspotRecordInfo();
    }

    @Override
    public void onStatDump(Parcel parcel) {
        NcLog.I(TAG, "onStatDump");
        // The scalar block is written before the array block, and onStatStart reads them in the
        // same order, so both pairs of helpers must change together.
        writeInfo(parcel);
        writeArrayInfo(parcel);
    }

    @Override
    public void onStatStart(Parcel parcel) {
        NcLog.I(TAG, "onStatStart");
        // Must mirror onStatDump: scalars are read first via readInfo, then arrays via
        // readArrayInfo, from a parcel produced by that dump.
        readInfo(parcel);
        readArrayInfo(parcel);
    }

    @Override
    public void onStatEventReport(EventStreamEx statEvent) {
        NcLog.I(TAG, "onStatEventReport");
        if (statEvent == null) {
            NcLog.E(TAG, "statEvent is null");
            return;
        }
        // Fills the bridge and stability sections of the given statistics event from the record.
        // The third call takes no stream.
        mHotspotStatisticsRecord.fillBridgeReport(statEvent);
        mHotspotStatisticsRecord.fillSoftStabilityReport(statEvent);
        mHotspotStatisticsRecord.fillEventSunsetReport();
    }

    @Override
    public void onHotspotBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The repeater state action is matched as an inline literal, while the other actions are
        // matched through constants.
        if ("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED".equals(action)) {
            handleWifiRepeaterStateAction(intent);
        } else if (WIFI_SOFTAP_STATE_CHANGED_ACTION.equals(action)) {
            handleSoftApStateAction(intent);
        } else if (WIFI_REPEATER_CLIENT_JOIN_ACTION.equals(action)
                || WIFI_REPEATER_CLIENT_LEAVE_ACTION.equals(action)) {
            // Join and leave share this call. The action string is passed on so the record can
            // tell them apart, and the "macInfo" extra reaches the record here without a null
            // check.
            mHotspotStatisticsRecord.handleUpdateWifiRepeaterClientState(action, intent.getStringExtra(EXTRA_STA_INFO));
        } else if (WIFI_SOFTAP_DATA_STALL_ACTION.equals(action)) {
            // A data-stall broadcast triggers an immediate upload with the fixed error code
            // "mobile_data_stall".
            uploadSoftApAccWebFail();
        } else if (WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION.equals(action)
                || WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION.equals(action)) {
            // Unlike the repeater path, a null "macInfo" is rejected inside
            // updateSoftApClientState before it reaches the record.
            updateSoftApClientState(action, intent.getStringExtra(EXTRA_STA_INFO));
        } else {
            NcLog.I(TAG, "onHotspotBroadcastReceived not receive the action:" + action);
        }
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
        // RSSI changes are recorded only while the repeater is started and are ignored at all
        // other times.
        if (WifiManager.RSSI_CHANGED_ACTION.equals(action) && mHwWifiChrStateManager.isWifiRepeaterStarted()) {
            int apRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, INVALID_RSSI);
            mHotspotStatisticsRecord.setApRssi(apRssi);
        }
    }

    @Override
    public boolean handleConnectivityDftEvent(String eventMsg, int eventId, String eventLog) {
        // Only the phone-clone message key is consumed, returning true. Every other message
        // returns false without being touched.
        if (KEY_PHONECLONE.equals(eventMsg)) {
            handlePhoneCloneEvent(eventMsg, eventId, eventLog);
            return true;
        }
        return false;
    }
    
    /**
     * Fills the connect-fail, proactive-disconnect and abnormal-disconnect tables with 8, 1 and 9
     * entries, plus two hostapd entries. It then registers the first three in sofapConnException
     * under subplants 9, 10 and 11.
     */
    private void initSoftapChipExceptionReason() {
        if (sofapConnException == null) {
            return;
        }
        if (sofapConnFailReason == null || sofapAbDisconnReason == null || sofapProactiveDisconnec == null 
                || hostapdConnectfail == null) {
            return;
        }
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_MAC_UNSPEC_FAIL, "MAC_UNSPEC_FAIL");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_SOFTAP_FULL, "SOFTAP_FULL");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_CLIENT_IN_BLACK_LIST, "CLIENT_IN_BLACK_LIST");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_MAC_INVALID_IE, "MAC_INVALID_IE");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_MAC_INVALID_GRP_CIPHER, "MAC_INVALID_GRP_CIPHER");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_CONNECT_ERROR, "CONNECT_ERROR");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_MAC_INVALID_RSN_INFO_CAP, "MAC_INVALID_RSN_INFO_CAP");
        sofapConnFailReason.put(SOFTAP_CHIP_EXCEPTION_WAIT_ASSOC_REQ_TIMEOUT, "WAIT_ASSOC_REQ_TIMEOUT");
        sofapProactiveDisconnec.put(SOFTAP_CHIP_EXCEPTION_KEEPALIVE_TIMEOUT, "KEEPALIVE_TIMEOUT");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_HEAD_LEN_ERROR, "MAC_HEAD_LEN_ERROR");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_UNSPEC_REASON, "MAC_UNSPEC_REASON");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_AUTH_NOT_VALID, "MAC_AUTH_NOT_VALID");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_DEAUTH_LV_SS, "MAC_DEAUTH_LV_SS");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_INACTIVITY, "MAC_INACTIVITY");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_NOT_AUTHED, "MAC_NOT_AUTHED");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_NOT_ASSOCED, "MAC_NOT_ASSOCED");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_DISAS_LV_SS, "MAC_DISAS_LV_SS");
        sofapAbDisconnReason.put(SOFTAP_CHIP_EXCEPTION_MAC_4WAY_HANDSHAKE_TIMEOUT, "MAC_4WAY_HANDSHAKE_TIMEOUT");
        hostapdConnectfail.put(0, "ASSOCFAIL");
        hostapdConnectfail.put(1, "AUTHFAIL");
        // The outer table stores references to the inner SparseArrays, so any later put into an
        // inner table is also seen through it.
        sofapConnException.put(WIFI_SOFTAP_CONNECT_FAIL_SUBPLANTID, sofapConnFailReason);
        sofapConnException.put(WIFI_SOFTAP_INITIATIVE_DISCONNECT_SUBPLANTID, sofapProactiveDisconnec);
        sofapConnException.put(WIFI_SOFTAP_ABDISCONNECT_SUBPLANTID, sofapAbDisconnReason);
    }

    private void handleSoftApConnectFailInfo(NcChipDftEvent chipDftEvent) {
        ByteBuffer eventBuffer = chipDftEvent.getData();
        // capacity() is the buffer's total size, not the bytes remaining from its position. The
        // two getInt calls below read from the current position.
        if (eventBuffer == null || eventBuffer.capacity() != HOSTAPD_CONNECT_FAIL_EVENT_SIZE) {
            return;
        }
        // Two consecutive 4-byte ints in the buffer's byte order: the error code first, then the
        // sub-error code.
        int errCode = eventBuffer.getInt();
        int subErrCode = eventBuffer.getInt();
        
        if (mHwWifiChrStateManager == null) {
            return;
        }
        // Example: errCode 1 uploads "AUTHFAIL" with stage 1 and the given sub-error code, while
        // errCode 5 uploads nothing. In both cases the next line still updates the record's
        // connect-fail state with the raw code.
        handleHostApdConnectFailInfo(errCode, subErrCode);
        mHotspotStatisticsRecord.handleSofapConnectfailState(errCode);
    }

    private void setConnectApInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Only ASSOCIATING or COMPLETED states continue. Any other state, or a missing one (null),
        // leaves the record unchanged.
        String supplicantState = bundle.getString(SUPPLICANT_STATE);
        String ssid = WifiUtils.removeDoubleQuotes(bundle.getString(SSID));
        int frequency = bundle.getInt(FREQUENCY);
        if (SupplicantState.ASSOCIATING.name().equals(supplicantState)
                || SupplicantState.COMPLETED.name().equals(supplicantState)) {
            // The key is built from the unquoted SSID and the frequency. An empty key stops
            // processing before any Wi-Fi manager lookup.
            String ssidKey = WifiUtils.getSsidStatKey(ssid, frequency);
            if (TextUtils.isEmpty(ssidKey)) {
                return;
            }
            // The BSSID and network id come from the current connection, not from the bundle.
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                return;
            }
            String bssId = wifiInfo.getBSSID();
            int networkId = wifiInfo.getNetworkId();
            // Resolves the saved configuration with the same network id. Without a match, nothing
            // is recorded.
            WifiConfiguration config = getCurrentConfig(networkId);
            if (config == null) {
                return;
            }
            // The auth type name is derived from the configuration's allowed key-management bits.
            String authTypeName = WifiUtils.AuthType.getName(WifiUtils.getAuthType(config.allowedKeyManagement));
            if (config.enterpriseConfig == null) {
                return;
            }
            String eapMethod = WifiUtils.EapMethod.getName(config.enterpriseConfig.getEapMethod());
            // Connecting-AP info is stored only while the repeater is started, and only after
            // every lookup above has succeeded.
            if (mHwWifiChrStateManager.isWifiRepeaterStarted()) {
                mHotspotStatisticsRecord.setConnectingApInfo(ssidKey, bssId, frequency, authTypeName, eapMethod);
            }
        }
    }

    private void handlePhoneCloneEvent(String eventMsg, int eventId, String eventLog) {
        if (!KEY_PHONECLONE.equals(eventMsg)) {
            return;
        }
        // Each id routes to a handler whose upload opens a stream with that same id.
        switch (eventId) {
            case 909002072:
                handlePhoneCloneStatisticsEvent(eventLog);
                break;
            case 909002093:
                handlePhoneCloneFailEvent(eventLog);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a JSON message and forwards its fields unchanged as event 909002072. The opt getters
     * return 0 or an empty string for missing keys, so only text that is not a JSON object is
     * rejected, via the constructor's JSONException.
     */
    private void handlePhoneCloneStatisticsEvent(String eventMag) {
        if (TextUtils.isEmpty(eventMag)) {
            return;
        }
        int channel;
        int reqBw;
        int rspBw;
        int data;
        int endBw;
        int fileCnt;
        int isNewPhone;
        int assocTime;
        int conntime2;
        int conntime5;
        int conntime160;
        int loadTime;
        int state;
        int ret;
        Long time;
        String model;
        String session;
        String peerSystem;
        JSONObject object;
        try {
            object = new JSONObject(eventMag);
            channel = object.optInt("channel");
            reqBw = object.optInt("reqbw");
            rspBw = object.optInt("rspbw");
            data = object.optInt("data");
            // optLong returns 0 when "time" is absent, and the value is autoboxed into the Long
            // local.
            time = object.optLong("time");
            model = object.optString("model");
            session = object.optString("session");
            peerSystem = object.optString("peerSystem");
            endBw = object.optInt("endbw");
            fileCnt = object.optInt("fileCnt");
            isNewPhone = object.optInt("isNewPhone");
            assocTime = object.optInt("assocTime");
            conntime2 = object.optInt("connTime2");
            conntime5 = object.optInt("connTime5");
            conntime160 = object.optInt("connTime160");
            loadTime = object.optInt("loadTime");
            state = object.optInt("state");
            ret = object.optInt("ret");
        } catch (JSONException e) {
            NcLog.E(TAG, "parse phone clone eventMag fail");
            return;
        }

        // Parameter names come from the WifiDftConst.E909002072 enum constant names, so renaming a
        // constant changes the uploaded key.
        EventStreamEx eventStream = IMonitorEx.openEventStream(909002072);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.CHANNEL.name(), channel);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.REQBW.name(), reqBw);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.RSPBW.name(), rspBw);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.DATA.name(), data);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.TIME.name(), time);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.MODEL.name(), model);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.SESSION.name(), session);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.PEERSYSTEM.name(), peerSystem);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.ENDBW.name(), endBw);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.FILECNT.name(), fileCnt);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.ISNEWPHONE.name(), isNewPhone);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.ASSOCTIME.name(), assocTime);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.CONNTIME2.name(), conntime2);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.CONNTIME5.name(), conntime5);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.CONNTIME160.name(), conntime160);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.LOADTIME.name(), loadTime);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.STATE.name(), state);
        eventStream.setParam(eventStream, WifiDftConst.E909002072.RET.name(), ret);
        // The stream is sent, then closed, and is not reused afterwards.
        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    /**
     * Follows the same parsing rules as the statistics handler. The JSON key "model" is reported
     * as PEERMODEL.
     */
    private void handlePhoneCloneFailEvent(String eventMag) {
        if (TextUtils.isEmpty(eventMag)) {
            return;
        }
        int errCode;
        int subErrCode;
        int isNewPhone;
        int cellState;
        int vpnState;
        String peerModel;
        String peerSystem;
        String session;
        JSONObject object;
        try {
            object = new JSONObject(eventMag);
            errCode = object.optInt("errCode");
            subErrCode = object.optInt("subErrCode");
            session = object.optString("session");
            isNewPhone = object.optInt("isNewPhone");
            peerModel = object.optString("model");
            peerSystem = object.optString("peerSystem");
            cellState = object.optInt("cellState");
            vpnState = object.optInt("vpnState");
        } catch (JSONException e) {
            NcLog.E(TAG, "parse phone clone failure eventMag fail");
            return;
        }

        EventStreamEx eventStream = IMonitorEx.openEventStream(909002093);
        // Chip information for the AP interface type is filled into the stream before the parsed
        // fields are added.
        mHwWifiChrStateManager.fill110xChipInfo(
                eventStream, 909002093, WifiDftConst.VapType.AP);

        eventStream.setParam(eventStream, WifiDftConst.E909002093.ERRCODE.name(), errCode);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.SUBERRCODE.name(), subErrCode);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.SESSION.name(), session);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.ISNEWPHONE.name(), isNewPhone);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.PEERMODEL.name(), peerModel);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.PEERSYSTEM.name(), peerSystem);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.CELLSTATE.name(), cellState);
        eventStream.setParam(eventStream, WifiDftConst.E909002093.VPNSTATE.name(), vpnState);
        // LOAD is read from the state manager at upload time, not taken from the message.
        eventStream.setParam(
                eventStream, WifiDftConst.E909002093.LOAD.name(), mHwWifiChrStateManager.getChannelBusyInfo());

        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    private void handleWifiRepeaterStateAction(Intent intent) {
        // A missing extra gives -1, which is passed to the record unchanged.
        int repeaterState = intent.getIntExtra("wifi_rpt_state", -1);
        mHotspotStatisticsRecord.handleUpdateWifiRepeaterState(repeaterState);
    }

    private void handleSoftApStateAction(Intent intent) {
        // Stays a single space for every state except failure, and is passed to the record either
        // way.
        String errCodeStr = " ";
        // Missing extras read as 0 for the previous state, the new state and the AP mode.
        int curState = intent.getIntExtra("previous_wifi_state", 0);
        int newState = intent.getIntExtra("wifi_state", 0);
        int apMode = intent.getIntExtra("wifi_ap_mode", 0);

        if (newState == WIFI_AP_STATE_FAILED) {
            int errCode = intent.getIntExtra(WIFI_AP_FAILURE_REASON, 0);
            // Example: reason 0 gives "FAILURE_GENERAL", and any other value, such as 2, gives
            // "FAILURE_NO_CHANNEL".
            errCodeStr = (errCode == 0)
                    ? "FAILURE_GENERAL"
                    : "FAILURE_NO_CHANNEL";

            // softap open failed, will report openclosefail dotting
            uploadSoftApOpenCloseFail(errCodeStr);
            // From the first failed state on, every later open/close failure upload reports
            // OPEN_ERROR and NOT_OPEN_ERROR, because nothing in this class assigns other values.
            mSoftApOpenErrorCode = OPEN_ERROR_STR;
            mSoftApCloseErrorCode = NOT_OPEN_ERROR_STR;
        }
        // The record update runs for every state change, failed or not, after any failure upload.
        updateSoftApState(curState, newState, apMode, errCodeStr);
    }

    private void updateSoftApState(int curState, int newState, int apMode, String errorCode) {
        NcLog.D(TAG, "updateSoftApState curState: " + curState + " newState:" + newState);
        mHotspotStatisticsRecord.handleUpdateSoftApState(curState, newState, apMode, errorCode);
    }

    private void handleSoftApConfigEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The channel is narrowed to short. Missing keys give 0 for the ints and null for "apRat".
        short channel = (short) bundle.getInt("apChannel");
        String rat = bundle.getString("apRat");
        int iapBandwidth = bundle.getInt("apBand");
        mHotspotStatisticsRecord.handleUpdateSoftApConfig(channel, rat, iapBandwidth);
    }
    
    /**
     * Scans the saved networks linearly and returns the first with a matching id. Returns null for
     * a null or empty list, or when nothing matches.
     */
    private WifiConfiguration getCurrentConfig(int networkId) {
        List<WifiConfiguration> configList = mWifiManager.getConfiguredNetworks();
        if (configList == null || configList.isEmpty()) {
            return null;
        }
        for (WifiConfiguration configuration : configList) {
            if (networkId == configuration.networkId) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * The returned stream is owned by the caller, which closes it after sending the parent event
     * it is attached to.
     */
    private EventStreamEx getSoftApInfo() {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909009090);
        int band = mHotspotStatisticsRecord.getCurrentSoftApBand();
        short channel = mHotspotStatisticsRecord.getCurrentSoftApChnl();
        int trafficLimit = mHotspotStatisticsRecord.getCurrentSoftApTrafficLimit();
        int clientCnt = mHotspotStatisticsRecord.getCurrentSoftApConnectCnt();
        eventStream.setParam(eventStream, "BAND", band);
        // Stored as a short in the record and widened to int for the stream.
        eventStream.setParam(eventStream, "CHNL", (int) channel);
        eventStream.setParam(eventStream, "TRAFFICLIMIT", trafficLimit);
        eventStream.setParam(eventStream, "CLIENTCNT", clientCnt);
        return eventStream;
    }

    /**
     * Returns before building any sub-stream when the main stream cannot be opened, so nothing is
     * left to close on that path.
     */
    private void uploadSoftApOpenCloseFail(String errorCodeStr) {
        EventStreamEx webErrorCodeEvent = IMonitorEx.openEventStream(909002074);
        if (webErrorCodeEvent == null) {
            return;
        }
        // Each sub-stream comes from getClassEventStream, which maps these four ids to their
        // builders.
        EventStreamEx btState = getClassEventStream(909009008);
        EventStreamEx handsetState = getClassEventStream(909009013);
        EventStreamEx softapInfo = getClassEventStream(909009090);
        EventStreamEx mobileInfo = getClassEventStream(909009091);

        webErrorCodeEvent.setParam(webErrorCodeEvent, "OPENFAIL", mSoftApOpenErrorCode);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "CLOSEFAIL", mSoftApCloseErrorCode);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "SUBERRCODE", errorCodeStr);
        // Sub-streams are attached as parameters of the main event rather than sent on their own.
        webErrorCodeEvent.setParam(webErrorCodeEvent, "BTSTATE", btState);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "HANDSETSTATE", handsetState);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "SOFTAPINFO", softapInfo);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "MOBILEINFO", mobileInfo);
        webErrorCodeEvent.setParam(webErrorCodeEvent, "MSSTAT",
                mHwWifiChrStateManager.isInMimoState());
        IMonitorEx.sendEvent(webErrorCodeEvent);
        // Sub-streams are closed only after sendEvent, and the main stream is closed last.
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(softapInfo);
        IMonitorEx.closeEventStream(mobileInfo);
        IMonitorEx.closeEventStream(webErrorCodeEvent);
    }

    /**
     * Dispatches on the four class ids used by the uploads. Bluetooth and handset streams come
     * from the state manager, while soft AP and mobile streams are built here. Unknown ids are
     * logged and give null.
     */
    private EventStreamEx getClassEventStream(int eventId) {
        EventStreamEx eventStream = null;
        NcLog.D(TAG, "begin to get EventStream eventid is: " + eventId);
        switch (eventId) {
            case 909009008:
                eventStream = mHwWifiChrStateManager.getBtState();
                break;
            case 909009013:
                eventStream = mHwWifiChrStateManager.getHandsetState();
                break;
            case 909009090:
                eventStream = getSoftApInfo();
                break;
            case 909009091:
                eventStream = getMobileInfo();
                break;
            default:
                NcLog.W(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return eventStream;
    }

    private EventStreamEx getMobileInfo() {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909009091);
        // Reads MCC and MNC from a freshly created NcCellInfo. The RAT reported is the soft AP's,
        // taken from the record, not the cellular one.
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        String rat = mHotspotStatisticsRecord.getCurrentSoftApRat();
        eventStream.setParam(eventStream, "MCC", cellInfo.getCurrentMcc());
        eventStream.setParam(eventStream, "MNC", cellInfo.getCurrentMnc());
        eventStream.setParam(eventStream, "RAT", rat);
        return eventStream;
    }

    private void uploadSoftApAccWebFail() {
        EventStreamEx softapAccWebFailEvent = IMonitorEx.openEventStream(909002075);
        if (softapAccWebFailEvent == null) {
            return;
        }
        EventStreamEx btState = getClassEventStream(909009008);
        EventStreamEx handsetState = getClassEventStream(909009013);
        EventStreamEx softapInfo = getClassEventStream(909009090);
        EventStreamEx mobileInfo = getClassEventStream(909009091);

        // The error code is fixed, because the only caller is the data-stall broadcast.
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "ERRCODE", "mobile_data_stall");
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "BTSTATE", btState);
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "HANDSETSTATE", handsetState);
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "SOFTAPINFO", softapInfo);
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "MOBILEINFO", mobileInfo);
        softapAccWebFailEvent.setParam(softapAccWebFailEvent, "MSSTAT",
                mHwWifiChrStateManager.isInMimoState());
        IMonitorEx.sendEvent(softapAccWebFailEvent);
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(softapInfo);
        IMonitorEx.closeEventStream(mobileInfo);
        IMonitorEx.closeEventStream(softapAccWebFailEvent);
    }
    
    /**
     * Looks up the subplant, then the error id, in sofapConnException, and logs and drops the
     * event if either is missing. On a hit, the record is updated for the subplant first, and then
     * the subplant picks the upload.
     */
    private void getSoftApChipException(int module, int plant, int subPlant, int errId) {
        if (sofapConnException == null) {
            NcLog.E(TAG, "mSofapConnException is null ");
            return;
        }
        SparseArray<String> errTypeObj = sofapConnException.get(subPlant);
        if (errTypeObj == null) {
            NcLog.E(TAG, "errTypeObj is null ");
            return;
        }
        String errCode = errTypeObj.get(errId);
        if (errCode == null) {
            NcLog.E(TAG, "errCode is null ");
            return;
        }
        NcLog.D(TAG, "module: " + module + " plant: " + plant + " subPlant: " + subPlant + " errId: " + errId);
        // Runs before the uploads below, so the connect duration read by uploadSoftApAbDisconn
        // reflects the record after this update.
        mHotspotStatisticsRecord.handleSoftapDisconn(subPlant);
        if (subPlant == WIFI_SOFTAP_CONNECT_FAIL_SUBPLANTID) {
            // Chip-side connect failures use stage 0 both for the record and for the upload, with
            // the chip error id as the sub-error code.
            mHotspotStatisticsRecord.handleSofapConnectfailState(0);
            uploadSoftApConnFail(errCode, 0, errId);
        } else if (subPlant == WIFI_SOFTAP_INITIATIVE_DISCONNECT_SUBPLANTID) {
            // Example: subplant 10 with errid 1 resolves to "KEEPALIVE_TIMEOUT" and is uploaded
            // through the abnormal-disconnect path.
            if (errId == SOFTAP_CHIP_EXCEPTION_KEEPALIVE_TIMEOUT) {
                uploadSoftApAbDisconn(errCode);
            } else {
                NcLog.E(TAG, "get wrong chip exception for softap ");
            }
        } else if (subPlant == WIFI_SOFTAP_ABDISCONNECT_SUBPLANTID) {
            // Example: subplant 11 with errid 4 uploads "MAC_INACTIVITY".
            uploadSoftApAbDisconn(errCode);
        } else {
            NcLog.E(TAG, "get wrong chip exception for softap ");
        }
    }

    /**
     * Uses the same main-plus-four-sub-stream pattern as the other uploads. CONNDURA is taken from
     * the record's latest soft AP connect duration at call time.
     */
    private void uploadSoftApAbDisconn(String errcode) {
        EventStreamEx softapAbDisconnEvent = IMonitorEx.openEventStream(909002077);
        if (softapAbDisconnEvent == null) {
            return;
        }
        EventStreamEx btState = getClassEventStream(909009008);
        EventStreamEx handsetState = getClassEventStream(909009013);
        EventStreamEx softapInfo = getClassEventStream(909009090);
        EventStreamEx mobileInfo = getClassEventStream(909009091);
        int connDura = mHotspotStatisticsRecord.getLatestSoftApConnectDura();

        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "ERRCODE", errcode);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "CONNDURA", connDura);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "HANDSETSTATE", handsetState);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "SOFTAPINFO", softapInfo);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "MOBILEINFO", mobileInfo);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "BTSTATE", btState);
        softapAbDisconnEvent.setParam(softapAbDisconnEvent, "MSSTAT", mHwWifiChrStateManager.isInMimoState());
        IMonitorEx.sendEvent(softapAbDisconnEvent);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(softapInfo);
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(mobileInfo);
        IMonitorEx.closeEventStream(softapAbDisconnEvent);
    }

    /**
     * errorStage is 0 for chip exceptions and the hostapd error code (0 or 1) for hostapd
     * failures. subErrorCode is the chip error id or the hostapd sub-error code.
     */
    private void uploadSoftApConnFail(String errCodeStr, int errorStage, int subErrorCode) {
        EventStreamEx softapConnFailEvent = IMonitorEx.openEventStream(909002076);
        if (softapConnFailEvent == null) {
            return;
        }
        EventStreamEx btState = getClassEventStream(909009008);
        EventStreamEx handsetState = getClassEventStream(909009013);
        EventStreamEx softapInfo = getClassEventStream(909009090);
        EventStreamEx mobileInfo = getClassEventStream(909009091);
        softapConnFailEvent.setParam(softapConnFailEvent, "ERRCODE", errCodeStr);
        softapConnFailEvent.setParam(softapConnFailEvent, "ERRORSTAGE", errorStage);
        softapConnFailEvent.setParam(softapConnFailEvent, "SUBERRORCODE", subErrorCode);
        softapConnFailEvent.setParam(softapConnFailEvent, "HANDSETSTATE", handsetState);
        softapConnFailEvent.setParam(softapConnFailEvent, "SOFTAPINFO", softapInfo);
        softapConnFailEvent.setParam(softapConnFailEvent, "MOBILEINFO", mobileInfo);
        softapConnFailEvent.setParam(softapConnFailEvent, "BTSTATE", btState);
        softapConnFailEvent.setParam(softapConnFailEvent, "MSSTAT",
                mHwWifiChrStateManager.isInMimoState());

        IMonitorEx.sendEvent(softapConnFailEvent);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(softapInfo);
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(mobileInfo);
        IMonitorEx.closeEventStream(softapConnFailEvent);
    }

    /**
     * Join and leave arrive as the raw action string. Only macInfo is null-checked, and the action
     * is passed through as is.
     */
    private void updateSoftApClientState(String join_or_leave, String macInfo) {
        NcLog.D(TAG, "updateSoftApClientState join_or_leave: " + join_or_leave);
        if (macInfo == null) {
            NcLog.E(TAG, "updateSoftApClientState null param");
            return;
        }
        mHotspotStatisticsRecord.handleupdateSoftApClientState(join_or_leave, macInfo);

    }
    
    /**
     * Example: errcode 0 uploads "ASSOCFAIL" with stage 0 and the given sub-error code. A code
     * outside 0 and 1 is logged and dropped.
     */
    private void handleHostApdConnectFailInfo(int errcode, int subErrorcode) {
        if (hostapdConnectfail == null) {
            NcLog.E(TAG, "mSofapConnException is null ");
            return;
        }
        String errorCode = hostapdConnectfail.get(errcode);
        if (errorCode == null) {
            NcLog.E(TAG, "errCode is null ");
            return;
        }

        uploadSoftApConnFail(errorCode, errcode, subErrorcode);
    }
    
    /**
     * Uploads a soft AP configuration change as event 909002078, reached from handleEvent for
     * event 1128 with sub-error 24. Each field comes from the bundle or falls back to a default.
     */
    private void uploadSoftApCfgChangeBundle(Bundle bundle) {
        EventStreamEx softApCfgChangeEvent = IMonitorEx.openEventStream(909002078);
        if (softApCfgChangeEvent == null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        // Absent keys fall back to "Unknown" and "NoChange". The change flags default to 0, and
        // band and channel default to -1.
        String apkName = bundle.getString(KEY_APK_NAME, DEFALUT_APK_NAME); 
        String securityType = bundle.getString(KEY_SECURITY_TYPE, DEFAULT_SECURITY_TYPE); 
        int isSsidChange = bundle.getInt(KEY_SSID_CHANGE, 0);
        int isPasswordChange = bundle.getInt(KEY_PASSWORD_CHANGE, 0);
        int band = bundle.getInt(KEY_BAND_CHANGE, -1); 
        int channel = bundle.getInt(KEY_CHANNEL_CHANGE, -1); 
        int isBlacklistChange = bundle.getInt(KEY_BLACKLIST_CHANGE, 0);

        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "APK", apkName);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "SECURITYTYPE", securityType);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "ISSSIDCHANGED", isSsidChange);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "ISPWDCHANGED", isPasswordChange);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "BAND", band);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "CHANNEL", channel);
        softApCfgChangeEvent.setParam(softApCfgChangeEvent, "ISBLACKLISTCHANGED",
                isBlacklistChange);

        IMonitorEx.sendEvent(softApCfgChangeEvent);
        IMonitorEx.closeEventStream(softApCfgChangeEvent);
    }

    /**
     * Reads 38 values, 37 ints and one string, in exactly the order writeInfo wrote them. A
     * mismatch would shift every later field. Mode and channels are narrowed back to short.
     */
    private void readInfo(Parcel p) {
        mHotspotStatisticsRecord.setSoftApOpenSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApCloseSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApOpenTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApCloseTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApConnSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApConnTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApClientConnTotalDura(p.readInt());
        mHotspotStatisticsRecord.setSoftApOpenDura(p.readInt());
        mHotspotStatisticsRecord.setSoftApFlowComsue(p.readInt());
        mHotspotStatisticsRecord.setSoftApMode((short) p.readInt());
        mHotspotStatisticsRecord.setSoftApChnl((short) p.readInt());
        // The only string in the scalar block, at position 12 in both readInfo and writeInfo.
        mHotspotStatisticsRecord.setSoftApRat(p.readString());
        mHotspotStatisticsRecord.setSoftApChannelWidth(p.readInt());
        mHotspotStatisticsRecord.setSoftApBlacklistCount(p.readInt());
        mHotspotStatisticsRecord.setSoftApAssocCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApAssocSucCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApAuthCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApAuthSucCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApAcdisconnCnt(p.readInt());
        mHotspotStatisticsRecord.setSoftApClientAcDisconnSucCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterOpenSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterCloseSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterOpenTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterCloseTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterOpenDura(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterChannel((short) p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterChannelWidth(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterBlacklistCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterConnSuccCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterConnTotalCnt(p.readInt());
        mHotspotStatisticsRecord.setWifiRepeaterClientConnTotalDura(p.readInt());
        mHotspotStatisticsRecord.setSoftApIsMimo(p.readInt());
        mHotspotStatisticsRecord.setSoftApIsSiso(p.readInt());
        mHotspotStatisticsRecord.setHotspotOpenCnt(p.readInt());
        mHotspotStatisticsRecord.setHotspotWifiOnOpenCnt(p.readInt());
        mHotspotStatisticsRecord.setHotspotWifiConnectOpenCnt(p.readInt());
        mHotspotStatisticsRecord.setHotspotEapConnectOpenCnt(p.readInt());
        mHotspotStatisticsRecord.setHotspotP2pConnectOpenCnt(p.readInt());
    }

    /**
     * Reads 14 int arrays followed by 6 string arrays, in writeArrayInfo's order. A null array
     * written by the dump comes back as null from createIntArray or createStringArray.
     */
    private void readArrayInfo(Parcel p) {
        mHotspotStatisticsRecord.setWifiRepeaterClientCntStat(p.createIntArray());
        mHotspotStatisticsRecord.setWifiRepeaterConnDuras(p.createIntArray());
        mHotspotStatisticsRecord.setWifiRepeaterConnCnts(p.createIntArray());
        mHotspotStatisticsRecord.setWifiRepeaterClientabDisconnCnts(p.createIntArray());
        mHotspotStatisticsRecord.setConnDuras(p.createIntArray());
        mHotspotStatisticsRecord.setFlowComsues(p.createIntArray());
        mHotspotStatisticsRecord.setConnCnts(p.createIntArray());
        mHotspotStatisticsRecord.setConnRefuseCnts(p.createIntArray());
        mHotspotStatisticsRecord.setClientabDisconnCnts(p.createIntArray());
        mHotspotStatisticsRecord.setStats(p.createIntArray());
        mHotspotStatisticsRecord.setClientCntStat(p.createIntArray());
        mHotspotStatisticsRecord.setTrafficLimitStat(p.createIntArray());
        mHotspotStatisticsRecord.setSpeedLevelStat(p.createIntArray());
        mHotspotStatisticsRecord.setBatteryLevel(p.createIntArray());
        mHotspotStatisticsRecord.setWifiRepeaterVendorInfos(p.createStringArray());
        mHotspotStatisticsRecord.setWifiRepeaterVendorInfoHashs(p.createStringArray());
        mHotspotStatisticsRecord.setWifiRepeaterDeviceTypes(p.createStringArray());
        mHotspotStatisticsRecord.setVendorInfos(p.createStringArray());
        mHotspotStatisticsRecord.setVendorInfoHashs(p.createStringArray());
        mHotspotStatisticsRecord.setDeviceTypes(p.createStringArray());
    }

    /**
     * Writer side of readInfo. Adding, removing or reordering a line requires the same change at
     * the same position there.
     */
    private void writeInfo(Parcel p) {
        p.writeInt(mHotspotStatisticsRecord.getSoftApOpenSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApCloseSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApOpenTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApCloseTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApConnSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApConnTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApClientConnTotalDura());
        p.writeInt(mHotspotStatisticsRecord.getSoftApOpenDura());
        p.writeInt(mHotspotStatisticsRecord.getSoftApFlowComsue());
        // Short getters are widened to int here and narrowed back to short in readInfo.
        p.writeInt(mHotspotStatisticsRecord.getSoftApMode());
        p.writeInt(mHotspotStatisticsRecord.getSoftApChnl());
        p.writeString(mHotspotStatisticsRecord.getSoftApRat());
        p.writeInt(mHotspotStatisticsRecord.getSoftApChannelWidth());
        p.writeInt(mHotspotStatisticsRecord.getSoftApBlacklistCount());
        p.writeInt(mHotspotStatisticsRecord.getSoftApAssocCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApAssocSucCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApAuthCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApAuthSucCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApAcdisconnCnt());
        p.writeInt(mHotspotStatisticsRecord.getSoftApClientAcDisconnSucCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterOpenSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterCloseSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterOpenTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterCloseTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterOpenDura());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterChannel());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterChannelWidth());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterBlacklistCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterConnSuccCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterConnTotalCnt());
        p.writeInt(mHotspotStatisticsRecord.getWifiRepeaterClientConnTotalDura());
        p.writeInt(mHotspotStatisticsRecord.getSoftApIsMimo());
        p.writeInt(mHotspotStatisticsRecord.getSoftApIsSiso());
        p.writeInt(mHotspotStatisticsRecord.getHotspotOpenCnt());
        p.writeInt(mHotspotStatisticsRecord.getHotspotWifiOnOpenCnt());
        p.writeInt(mHotspotStatisticsRecord.getHotspotWifiConnectOpenCnt());
        p.writeInt(mHotspotStatisticsRecord.getHotspotEapConnectOpenCnt());
        p.writeInt(mHotspotStatisticsRecord.getHotspotP2pConnectOpenCnt());
    }

    /**
     * Reads the record's arrays directly through its fields, while readArrayInfo restores them
     * through setters, so the two lists must keep the same order and count. For example, msStats
     * pairs with setStats and mWifiRepeaterClientCntStats with setWifiRepeaterClientCntStat.
     */
    private void writeArrayInfo(Parcel p) {
        p.writeIntArray(mHotspotStatisticsRecord.mWifiRepeaterClientCntStats);
        p.writeIntArray(mHotspotStatisticsRecord.mWifiRepeaterConnDuras);
        p.writeIntArray(mHotspotStatisticsRecord.mWifiRepeaterConnCnts);
        p.writeIntArray(mHotspotStatisticsRecord.mWifiRepeaterClientabDisconnCnts);
        p.writeIntArray(mHotspotStatisticsRecord.mConnDuras);
        p.writeIntArray(mHotspotStatisticsRecord.mFlowComsues);
        p.writeIntArray(mHotspotStatisticsRecord.mConnCnts);
        p.writeIntArray(mHotspotStatisticsRecord.mConnRefuseCnts);
        p.writeIntArray(mHotspotStatisticsRecord.mClientabDisconnCnts);
        p.writeIntArray(mHotspotStatisticsRecord.msStats);
        p.writeIntArray(mHotspotStatisticsRecord.mClientCntStat);
        p.writeIntArray(mHotspotStatisticsRecord.mTrafficLimitStat);
        p.writeIntArray(mHotspotStatisticsRecord.mSpeedLevelStat);
        p.writeIntArray(mHotspotStatisticsRecord.mBatteryLevel);
        p.writeStringArray(mHotspotStatisticsRecord.mWifiRepeaterVendorInfos);
        p.writeStringArray(mHotspotStatisticsRecord.mWifiRepeaterVendorInfoHashs);
        p.writeStringArray(mHotspotStatisticsRecord.mWifiRepeaterDeviceTypes);
        p.writeStringArray(mHotspotStatisticsRecord.mVendorInfos);
        p.writeStringArray(mHotspotStatisticsRecord.mVendorInfoHashs);
        p.writeStringArray(mHotspotStatisticsRecord.mDeviceTypes);
    }

    /**
     * Stores the repeater channel narrowed to short and the bandwidth from the "repeaterBand" key.
     * Missing keys give 0.
     */
    private void setWifiRepeaterConfig(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int repeaterChannel = bundle.getInt("repeaterChannel");

        int repeaterBandwidth = bundle.getInt(REPEATER_BAND);
        mHotspotStatisticsRecord.setWifiRepeaterConfig((short) repeaterChannel, repeaterBandwidth);
    }
}
