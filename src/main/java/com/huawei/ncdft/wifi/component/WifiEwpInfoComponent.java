/*
 * Turns Wi-Fi station, P2P, soft AP, repeater and default-network changes into keyed records
 * written through NcDftProtocolDbManager.reportDb, mostly under "wifi_flow" and, for app and soft
 * AP configuration actions, "wifi_behavior". Broadcast callbacks, handleEvent codes and a
 * default-network callback update three state holders: WifiConnectInfo for the station link,
 * SoftApConnectInfo for hotspot and repeater, and WifiNetworkCap for the default network. Their
 * flags make most paths report only on a state edge. Each broadcast except shutdown also queues a
 * message so the handler can check whether six hours have passed since the statistics report time
 * kept in SharedPreferences. P2P peers build up in a static map that the handler clears 20 s after
 * the last peer broadcast.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcDftProtocolDbManager;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/***
 * Description: <br> Wifi protocol handler component.<br>
 */
public class WifiEwpInfoComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiEwpInfoComponent";

    /**
     * Wifi disconnected.
     */
    private static final String WIFI_DISCONNECTED_EVENT = "WifiDisconnect";

    /**
     * Wifi connected.
     */
    private static final String WIFI_CONNECTED_EVENT = "WifiConnected";

    /**
     * Wifi roaming.
     */
    private static final String WIFI_ROAM_EVENT = "WifiRoam";

    /**
     * Wifi network available.
     */
    private static final String WIFI_NETWORK_AVAILABLE_EVENT = "WifiNetworkAvailable";

    /**
     * Network lost.
     */
    private static final String NETWORK_LOST_EVENT = "NetworkLost";

    /**
     * Network capabilities changed.
     */
    private static final String WIFI_NETWORK_CAP_EVENT = "WifiNetworkCapabilitiesChanged";

    /**
     * Wifi network link properties changed.
     */
    private static final String WIFI_NETWORK_LINKPRO_EVENT = "WifiNetworkLinkPropertiesChanged";

    /**
     * P2p group removed.
     */
    private static final String P2P_REMOVED_EVENT = "P2pGroupRemove";

    /**
     * P2p group formed.
     */
    private static final String P2P_FORMED_EVENT = "P2pGroupFormed";

    /**
     * P2p group created.
     */
    private static final String P2P_CREAT_EVENT = "P2pGroupCreate";

    /**
     * P2p peers changed.
     */
    private static final String P2P_PEER_CHANGE_EVENT = "P2pPeerChange";

    /**
     * Wifi net validate event.
     */
    private static final String NET_VALIDATE_EVENT = "NetValidate";

    /**
     * Open wifi event.
     */
    private static final String OPEN_WIFI_EVENT = "WifiOpen";

    /**
     * Close wifi event.
     */
    private static final String CLOSE_WIFI_EVENT = "WifiClose";

    /**
     * Open softAp event.
     */
    private static final String OPEN_SOFTAP_EVENT = "SoftApOpen";

    /**
     * Soft AP close event.
     */
    private static final String CLOSE_SOFTAP_EVENT = "SoftApClose";

    /**
     * Soft AP peer connect Event.
     */
    private static final String SOFTAP_JOIN_EVENT = "SoftApJoin";

    /**
     * Soft AP peer disconnect Event.
     */
    private static final String SOFTAP_LEAVE_EVENT = "SoftApLeave";

    /**
     * Open wifi repeater event.
     */
    private static final String OPEN_REPEATER_EVENT = "RepeaterOpen";

    /**
     * Close wifi repeater Event.
     */
    private static final String CLOSE_REPEATER_EVENT = "RepeaterClose";

    /**
     * Repeater peer connect Event.
     */
    private static final String REPEATER_JOIN_EVENT = "RepeaterJoin";

    /**
     * Repeater peer disconnect Event.
     */
    private static final String REPEATER_LEAVE_EVENT = "RepeaterLeave";

    /**
     * Wifi app action event.
     */
    private static final String APP_ACTION = "appAction";

    /**
     * Wifi soft action event.
     */
    private static final String SOFT_ACTION = "SoftapAction";

    /**
     * Mac address default value.
     */
    private static final String DEFALUT_MAC_ADDRESS = "Unknown";

    /**
     * DHCP server value reported when no DHCP server is known.
     */
    private static final String DEFALUT_STATIC_IP = "StaticIp";

    /**
     * Apk name default value.
     */
    private static final String DEFALUT_APK_NAME = "Unknown";

    /**
     * The security type default value.
     */
    private static final String DEFAULT_SECURITY_TYPE = "NoChange";

    /**
     * Bundle key for the trigger count that updateWifiHandoverType reads. A missing key reads as
     * 0, which never equals SUCCESS.
     */
    private static final String COUNT = "count";

    private static final String SUCC_CNT = "succCnt";

    /**
     * Both count and succCnt are compared against this value. Only exactly 1 selects a record, so
     * a count of 0 or 2 writes nothing for that field.
     */
    private static final int SUCCESS = 1;

    /**
     * Every reportDb call in this file passes this as the record version.
     */
    private static final int WIFI_VERSION = 2;

    /**
     * 20s = 20000ms.
     */
    private static final int P2P_PEER_TIMEOUT = 1000 * 20;

    /**
     * Appended to a validated handover type, including its leading space. For example, "WIFI_ROAM"
     * becomes "WIFI_ROAM TriggerHandover" in the TriggerType field.
     */
    private static final String WIFI_HANDOVER_TRIGGER = " TriggerHandover";

    /**
     * Same scheme as the trigger suffix, used when succCnt equals SUCCESS. For example,
     * "CELL2STRONGWIFI" becomes "CELL2STRONGWIFI HandoverSucc".
     */
    private static final String WIFI_HANDOVER_SUCCESS = " HandoverSucc";

    /**
     * Compared with the "wifi_state" extra of the soft AP state broadcast. Any value other than
     * these two is only logged.
     */
    private static final int WIFI_AP_STATE_DISABLED = 11;

    private static final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Bundle keys that uploadSoftApCfgChangeBundle reads. Each one has a default there, so a
     * bundle missing some keys still yields a record with all seven fields.
     */
    private static final String KEY_SSID_CHANGE = "IsSsidChanged";

    private static final String KEY_SECURITY_TYPE = "SecurityType";

    private static final String KEY_PASSWORD_CHANGE = "IsPwdChanged";

    private static final String KEY_APK_NAME = "Apk";

    private static final String KEY_BAND_CHANGE = "Band";

    private static final String KEY_CHANNEL_CHANGE = "Channel";

    private static final String KEY_BLACKLIST_CHANGE = "IsBlacklistChanged";

    private static final int EVENT_DFT_STAT_BASE = 1000;

    /**
     * Delayed message that empties mPeerList. handleUpdateP2pPeers removes and re-sends it on each
     * peer list, so expiry is measured from the last peer broadcast.
     */
    private static final int P2P_PEERS_CACHE_EXPIRE_DURATION = EVENT_DFT_STAT_BASE + 1;

    /**
     * Queued by the broadcast callbacks. The handler then decides whether the statistics period
     * has passed.
     */
    private static final int EVENT_WIFI_STATISTIC_REPORT = EVENT_DFT_STAT_BASE + 2;

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms. This fits in int arithmetic before it is widened to
     * long.
     */
    private static final long PERIOD_STATISTIC_WIFI_REPORT = 6 * 60 * 60 * 1000; // 6小时，单位MS.

    /**
     * Key in the wifi_pref preferences file. It holds the last statistics report time as a
     * "yyyy-MM-dd HH:mm:ss" string, so the six-hour window survives a restart with second
     * precision.
     */
    private static final String LAST_REPORT_TIME = "LastWifiReportProtocolTime";

    private static final String WIFI_DFT_PREF = "wifi_pref";

    /**
     * Soft AP state broadcast. The new state is read from its "wifi_state" int extra.
     */
    private static final String WIFI_SOFTAP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Repeater client join and leave broadcasts. They carry the client MAC under macInfo and the
     * client count under "staCount".
     */
    private static final String WIFI_REPEATER_CLIENT_JOIN_ACTION = "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN";

    private static final String WIFI_REPEATER_CLIENT_LEAVE_ACTION = "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE";

    /**
     * Soft AP station join and leave broadcasts. They use the same macInfo and "staCount" extras
     * as the repeater ones.
     */
    private static final String WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_JOIN";

    private static final String WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_LEAVE";

    /**
     * Bundle keys read by uploadNetValidateChangeBundle, each with a default value when absent.
     */
    private static final String WIFI_BSSID = "bssid";

    private static final String WIFI_SSID = "ssid";

    private static final String WIFI_DETECT_STATUS = "detectStatus";

    private static final String WIFI_HILINK_ROUTER = "isHilinkRouter";

    private static final String WIFI_HOME_ROUTER = "isHomeRouter";

    /**
     * Read for event code 1006 and written as the "reason" field of the disconnect record,
     * replacing the 0 that getMap puts there.
     */
    private static final String KEY_OF_REASON_CODE = "reasoncode";

    private static final String WIFI_HTTP_RESPONSE_CODE = "httpResponseCode";

    /**
     * Boolean extra of the internet access broadcast. It is inverted before it is stored, so a
     * missing extra means internet is available.
     */
    private static final String EXTRA_WIFI_NO_INTERNET = "extra_wifipro_no_Internet";

    /**
     * Holds a SupplicantState name. Only COMPLETED, while the holder is already marked connected,
     * produces a roam record.
     */
    private static final String SUPPLICANT_STATE = "supplicantState";

    /**
     * Intent extra with the station MAC in the soft AP and repeater join and leave broadcasts. If
     * it is absent, the whole broadcast is skipped.
     */
    private static final String EXTRA_STA_INFO = "macInfo";

    private static final String TYPE_KEY = "type";

    /**
     * Event names of the four handover record types built from code 1128 bundles.
     */
    private static final String WLAN_PRO_EVENT = "WlanProHandoverTrigger";

    private static final String WLAN_FAIL_EVENT = "WlanProHandoverFailReason";

    private static final String WLAN_5G_EVENT = "5GSelectTrigger";

    private static final String WLAN_5G_FAIL_EVENT = "5GSelectFailReason";

    /**
     * Accepted handover types. A type not in this list is logged and dropped, so a new type has to
     * be added here before it can be reported.
     */
    private static final ArrayList<String> WIFI_HANDOVER_TYPES = new ArrayList<>(
            Arrays.asList("NOINTERNET2CELL", "NETWORKPOOR2CELL", "NOINTERNET2WIFI", "NETWORKPOOR2WIFI",
                          "WEAKSIGNAL2WIFI", "WIFI_ROAM", "CELL2RECOVERYWIFI", "CELL2STRONGWIFI", "W2WIFIFAIL2WIFI"));

    /**
     * Failure reasons accepted by updateWifiHandoverFailType. They are matched exactly and
     * case-sensitively through List.contains.
     */
    private static final ArrayList<String> WIFI_HANDOVER_FAIL_TYPES = new ArrayList<>(
            Arrays.asList("VPN_IS_USING", "STOP_BY_HIDATA", "HILINK_NO_CONFIG", "USER_SWITCH", "WIFI_REPEATER_MODE",
                          "FULLSCREEN", "ISCALLING", "NO_CANDIDATE_AP", "W2W_FAILED_TO_WIFI", "SCREEN_OFF",
                          "MANUAL_WLANPRO_CLOSE", "ISLANDSCAPEMODE", "MOBILE_DATA_INACTIVE"));

    /**
     * Accepted values for the 5G select trigger and fail records. They are checked the same way as
     * the handover lists.
     */
    private static final ArrayList<String> WIFI_HANDOVER_5G_TRIGGER_TYPES = new ArrayList<>(
            Arrays.asList("reason1", "reason2", "reason3"));

    private static final ArrayList<String> WIFI_HANDOVER_5G_FAIL_TYPES = new ArrayList<>(
            Arrays.asList("reason1", "reason2", "reason3", "reason4"));

    /**
     * Context from NcDftCommInfo. It is used for every system service lookup and for the wifi_pref
     * preferences in this component.
     */
    private Context mContext;

    /**
     * Created lazily by initWifiP2pManagerAndChannel on the first P2P connect and then reused.
     * Both stay null until then.
     */
    private WifiP2pManager mWifiP2pManager;

    private WifiP2pManager.Channel mWifiP2pChannel;

    private WifiNetworkCap mWifiNetworkCap;

    private WifiConnectInfo mWifiConnectInfo;

    private SoftApConnectInfo mSoftApConnectInfo;

    /**
     * P2P state from the previous broadcast. handleP2pStateChange compares against it to tell
     * create, refresh and remove apart.
     */
    private Boolean mIsP2pConnected = false;

    private Handler mHandler;

    /**
     * In-memory copy of the last statistics report time. It is loaded from preferences once in the
     * constructor and compared on every check.
     */
    private Date mLastReportTime;

    /**
     * Static, so it is shared by all instances of this class. It maps each peer address, as
     * returned by WifiUtils.getDftMacAddress, to the device name, keeping insertion order for the
     * peers field.
     */
    private static LinkedHashMap<String, Object> mPeerList = new LinkedHashMap<>();

    /**
     * WifiEwpInfoComponent.
     *
     * @param dftHandler
     *            WifiDftHandler
     */
    public WifiEwpInfoComponent(WifiDftHandler dftHandler) {
        super(dftHandler);
        // The context must be set before the holders are built and before getLastReportTime reads
        // preferences, both of which use it.
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        mWifiConnectInfo = new WifiConnectInfo(mContext);
        mSoftApConnectInfo = new SoftApConnectInfo(mContext);
        // The handler shares the dft handler's looper, so peer expiry and statistics checks run on
        // that thread rather than in the broadcast callback.
        mHandler = new WifiEwpInfoComponentHandler(dftHandler.getLooper());
        mWifiNetworkCap = new WifiNetworkCap(mContext);
        // Registers the default-network callback right away. Network records can start before the
        // constructor finishes.
        mWifiNetworkCap.registerDefaultNetwork();
        // If nothing is stored yet, this is the current time, so on first use the first report
        // waits a full six hours.
        mLastReportTime = getLastReportTime();
    }

    /**
     * Runs on the handler thread. It reports only when the period has passed and the user is not
     * commercial. For commercial users the stored time never advances, so every later check passes
     * the time test and then stops at the user test.
     */
    private void handleWifiStatisticReport() {
        Date currentTime = new Date();
        if (!isReportNeeed(currentTime)) {
            return;
        }
        if (!NcDftCommInfo.isCommercialUser()) {
            NcLog.I(TAG, "Stats Report trigger");
            HiEvent wifiEwpEvent = new HiEvent(909001022);
            HiView.report(wifiEwpEvent);
            setLastReportTime(currentTime);
        }
    }

    /**
     * Example: last report at 00:00 and now 05:59:59 gives 21,599,000 ms, which is under the
     * period, so it returns false. At 06:00:00 the gap equals the period and it returns true. A
     * negative gap, from the clock moving back, resets the baseline in memory only, without
     * writing preferences.
     */
    private boolean isReportNeeed(Date currenttime) {
        long duration = currenttime.getTime() - mLastReportTime.getTime();
        if (duration < 0) {
            NcLog.E(TAG, "system time change");
            mLastReportTime = new Date();
            return false;
        }
        return duration >= PERIOD_STATISTIC_WIFI_REPORT ? true : false;
    }

    /**
     * Updates the field, then persists the time at second precision. commit writes synchronously
     * on the handler thread, and after a restart the milliseconds are lost.
     */
    private void setLastReportTime(Date lasteReportTime) {
        mLastReportTime = lasteReportTime;
        String formatString = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
        String date = format.format(lasteReportTime);
        SharedPreferences pref = mContext.getSharedPreferences(WIFI_DFT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LAST_REPORT_TIME, date);
        editor.commit();
    }

    /**
     * Falls back to the current time when nothing is stored or the string does not parse. An
     * unreadable value therefore restarts the six-hour period instead of forcing a report.
     */
    private Date getLastReportTime() {
        String formatString = "yyyy-MM-dd HH:mm:ss";
        SharedPreferences pref = mContext.getSharedPreferences(WIFI_DFT_PREF, Context.MODE_PRIVATE);
        String data = pref.getString(LAST_REPORT_TIME, null);
        Date time = new Date();
        if (data != null) {
            SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
            try {
                time = format.parse(data);
            } catch (ParseException e) {
                NcLog.I(TAG, "getLastReportTime ParseException");
            }
        }
        return time;
    }

    private void onWifiStatRreportVerify() {
        // Only posts the message, so the preference read and write happen on the handler thread,
        // not in the caller.
        mHandler.obtainMessage(EVENT_WIFI_STATISTIC_REPORT).sendToTarget();
    }

    /**
     * Replaces the commas of List.toString so the list fits in one field. For example, a list
     * printing as "[a, b]" becomes "[a; b]". A null list returns null.
     */
    private static <T> String changeListToString(List<? extends T> list) {
        if (list != null) {
            // to avoid "," used as separator
            return list.toString().replace(",", ";");
        }
        return null;
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFIEWPINFO;
    }

    /**
     * is wifi ewp info component supports the current device.
     *
     * @return true if the device is neither a home vision device nor a smart watch
     */
    public static boolean isSupport() {
        NcDftCommInfo commInfo = NcDftCommInfo.getInstance();

        return !(commInfo.isHomeVision() || commInfo.isSmartWatch());
    }

    @Override
    public String getInterestedBroadcast() {
        // Subscribes to the four broadcast groups whose callbacks this class overrides.
        return WifiReceiverManager.getInterestedBroadcast("sys", "wifi", "hotspot", "wifip2p");
    }

    /**
     * Dispatches integer event codes and returns false on every path, including a null bundle.
     */
    @Override
    public boolean handleEvent(int code, Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        if (code == 1030) {
            recordAppAction(bundle.getString("apkName"), bundle.getInt("apkAction"));
        } else if (code == 1006 && mWifiConnectInfo.isWifiConnected()) {
            recordWifiDisconnectedEvent(bundle.getInt(KEY_OF_REASON_CODE));
            mWifiConnectInfo.setWifiConnected(false);
        } else if (code == 1134) {
            String result = bundle.getString(SUPPLICANT_STATE);
            // A COMPLETED state before the first connection is not a roam, because the holder is
            // marked connected only by the network state broadcast.
            if (SupplicantState.COMPLETED.name().equals(result) && mWifiConnectInfo.isWifiConnected()) {
                recordWifiRoamEvent(0);
            }
        } else if (code == 1128) {
            handleEventUploadDftBundle(bundle);
        } else {
            NcLog.D(TAG, "ignore event");
        }
        return false;
    }

    private void handleEventUploadDftBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing WifiChrErrID reads as 0, which matches no case and is ignored.
        int eventId = bundle.getInt("WifiChrErrID");
        switch (eventId) {
            // Cases 35 and 36 share one builder and differ only in IsWlanProDetect, which is false
            // for 35 and true for 36.
            case 35:
                uploadNetValidateChangeBundle(bundle, false);
                break;
            case 36:
                uploadNetValidateChangeBundle(bundle, true);
                break;
            case 24:
                uploadSoftApCfgChangeBundle(bundle);
                break;
            case 909009129:
                updateWifiHandoverType(bundle);
                break;
            case 909009130:
                updateWifiHandoverFailType(bundle);
                break;
            case 909009134:
                updateWifiHandover5gTriggerType(bundle);
                break;
            case 909009135:
                updateWifiHandover5gFailType(bundle);
                break;
            default:
                break;
        }
    }

    private void updateWifiHandover5gFailType(Bundle extras) {
        if (extras == null) {
            NcLog.E(TAG, "updateWifiHandover5gFailType bundle is empty");
            return;
        }
        // A missing type reads as null. The check below rejects null and empty strings before the
        // list lookup.
        String failType = extras.getString(TYPE_KEY);
        if (!isContainsWifi5gPreferredHandoverFailType(failType)) {
            NcLog.E(TAG, "updateWifiHandover5gFailType get type : " + failType);
            return;
        }
        uploadWifi5gPreferredHandoverFailBundle(failType);
    }

    /**
     * TextUtils.isEmpty covers both null and "", so contains is never called with null.
     */
    private boolean isContainsWifi5gPreferredHandoverFailType(String fail) {
        if (TextUtils.isEmpty(fail)) {
            return false;
        }
        return WIFI_HANDOVER_5G_FAIL_TYPES.contains(fail);
    }

    private void uploadWifi5gPreferredHandoverFailBundle(String fail) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The record has a single Reason field under the 5GSelectFailReason event name.
        map.put("Reason", fail);
        NcDftProtocolDbManager.reportDb("wifi_flow", WLAN_5G_FAIL_EVENT, WIFI_VERSION, map);
    }

    private void updateWifiHandover5gTriggerType(Bundle extras) {
        if (extras == null) {
            NcLog.E(TAG, "updateWifiHandover5gTriggerType bundle is empty");
            return;
        }
        // Same validate-then-upload path as the fail type, but against the three trigger values.
        String triggerType = extras.getString(TYPE_KEY);
        if (!isContainsWifi5gPreferredHandoverType(triggerType)) {
            NcLog.E(TAG, "updateWifiHandover5gTriggerType get type : " + triggerType);
            return;
        }
        uploadWifi5gPreferredHandoverBundle(triggerType);
    }

    private boolean isContainsWifi5gPreferredHandoverType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return WIFI_HANDOVER_5G_TRIGGER_TYPES.contains(type);
    }

    private void uploadWifi5gPreferredHandoverBundle(String type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Written under the 5GSelectTrigger event name with the accepted type as the only field.
        map.put("5GSelectType", type);
        NcDftProtocolDbManager.reportDb("wifi_flow", WLAN_5G_EVENT, WIFI_VERSION, map);
    }

    private void updateWifiHandoverFailType(Bundle extras) {
        if (extras == null) {
            NcLog.E(TAG, "updateWifiHandoverFailType bundle is empty");
            return;
        }
        // Unlisted or missing reasons are logged with their value and produce no record.
        String failType = extras.getString(TYPE_KEY);
        if (!isContainsWifiHandoverFailType(failType)) {
            NcLog.E(TAG, "updateWifiHandoverFailType get fail type : " + failType);
            return;
        }
        uploadWifiProHandoverFailBundle(failType);
    }

    private boolean isContainsWifiHandoverFailType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return WIFI_HANDOVER_FAIL_TYPES.contains(type);
    }

    private void uploadWifiProHandoverFailBundle(String type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Single Reason field under the WlanProHandoverFailReason event name.
        map.put("Reason", type);
        NcDftProtocolDbManager.reportDb("wifi_flow", WLAN_FAIL_EVENT, WIFI_VERSION, map);
    }

    private void updateWifiHandoverType(Bundle extras) {
        if (extras == null) {
            NcLog.E(TAG, "updateWifiHandoverType bundle is empty");
            return;
        }
        String type = extras.getString(TYPE_KEY);
        if (!isContainsWifiHandoverType(type)) {
            NcLog.E(TAG, "updateWifiHandoverType get fail type : " + type);
            return;
        }
        // Count is checked first, so a bundle with count 1 and succCnt 1 yields only the trigger
        // record. Example: type NOINTERNET2CELL with count 1 gives "NOINTERNET2CELL
        // TriggerHandover". With count 0 and succCnt 1 it gives "NOINTERNET2CELL HandoverSucc".
        // Any other pair writes nothing.
        int count = extras.getInt(COUNT);
        int succCount = extras.getInt(SUCC_CNT);
        if (count == SUCCESS) {
            uploadWifiProHandoverBundle(type + WIFI_HANDOVER_TRIGGER);
        } else if (succCount == SUCCESS) {
            uploadWifiProHandoverBundle(type + WIFI_HANDOVER_SUCCESS);
        }
    }

    private boolean isContainsWifiHandoverType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return WIFI_HANDOVER_TYPES.contains(type);
    }

    private void uploadWifiProHandoverBundle(String type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The TriggerType value already includes the trigger or success suffix.
        map.put("TriggerType", type);
        NcDftProtocolDbManager.reportDb("wifi_flow", WLAN_PRO_EVENT, WIFI_VERSION, map);
    }

    private void uploadNetValidateChangeBundle(Bundle bundle, boolean isWifiProDetected) {
        if (bundle == null) {
            return;
        }
        // A missing ssid or bssid falls back to "Unknown" and missing ints to -1. The bssid passes
        // through WifiUtils.getDftMacAddress, so each record has the same seven fields in a fixed
        // order.
        String ssid = bundle.getString(WIFI_SSID, DEFALUT_MAC_ADDRESS);
        String bssid = WifiUtils.getDftMacAddress(bundle.getString(WIFI_BSSID, DEFALUT_MAC_ADDRESS));
        int detectStatus = bundle.getInt(WIFI_DETECT_STATUS, -1);
        int httpResponseCode = bundle.getInt(WIFI_HTTP_RESPONSE_CODE, -1);
        boolean isHomeRouter = bundle.getBoolean(WIFI_HOME_ROUTER, false);
        boolean isHilinkRouter = bundle.getBoolean(WIFI_HILINK_ROUTER, false);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // IsWlanProDetect is supplied by the caller from the event id, not read from the bundle.
        map.put("IsWlanProDetect", isWifiProDetected);
        map.put("Ssid", ssid);
        map.put("Bssid", bssid);
        map.put("DetectStatus", detectStatus);
        map.put("HttpResponseCode", httpResponseCode);
        map.put("IsHomeRouter", isHomeRouter);
        map.put("IsHilinkRouter", isHilinkRouter);
        recordWifiNetValidateEvent(map);
    }

    private void uploadSoftApCfgChangeBundle(Bundle bundle) {
        // The event stream is opened only to be closed again. If opening returns null, the whole
        // upload is skipped before the bundle is read.
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002078);
        if (eventStream == null) {
            return;
        }
        IMonitorEx.closeEventStream(eventStream);

        if (bundle == null) {
            return;
        }
        // Defaults when a key is absent: "Unknown" package, "NoChange" security, 0 for the change
        // flags and -1 for band and channel.
        String apkName = bundle.getString(KEY_APK_NAME, DEFALUT_APK_NAME);
        String securityType = bundle.getString(KEY_SECURITY_TYPE, DEFAULT_SECURITY_TYPE);
        int isSsidChanged = bundle.getInt(KEY_SSID_CHANGE, 0);
        int isPwdChanged = bundle.getInt(KEY_PASSWORD_CHANGE, 0);
        int band = bundle.getInt(KEY_BAND_CHANGE, -1);
        int channel = bundle.getInt(KEY_CHANNEL_CHANGE, -1);
        int isBlacklistChanged = bundle.getInt(KEY_BLACKLIST_CHANGE, 0);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ApkName", apkName);
        map.put("SecurityType", securityType);
        map.put("SsidChanged", isSsidChanged);
        map.put("PwdChanged", isPwdChanged);
        map.put("BandValue", band);
        map.put("ChannelValue", channel);
        map.put("IsBlacklistChanged", isBlacklistChanged);
        // Goes to the wifi_behavior category, not wifi_flow.
        recordSoftApAction(map);
    }

    @Override
    public void onWifiP2pBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        // Queued before the action is inspected, so even unhandled or empty actions can trigger
        // the periodic statistics report.
        onWifiStatRreportVerify();

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                handleUpdateP2pPeers(action, intent);
                break;

            case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                handleP2pConnectionChange(intent);
                break;

            case "android.net.wifi.p2p.CONNECT_STATE_CHANGE":
                handleP2pExtraConnection(intent);
                break;

            default:
                NcLog.I(TAG, "not handle this action " + action);
                break;
        }
    }

    private void handleP2pExtraConnection(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only extraState 2 counts as connected. Any other value, or a missing extra read as -1,
        // is handled as disconnected.
        int extraState = intent.getIntExtra("extraState", -1);
        handleP2pStateChange(extraState == 2);
    }

    private void handleP2pConnectionChange(Intent intent) {
        if (intent == null) {
            return;
        }
        final NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
        // A missing NetworkInfo is treated as disconnected, which can produce a removal record if
        // P2P was marked connected.
        handleP2pStateChange((networkInfo != null) && networkInfo.isConnected());
    }

    /**
     * Caches both the manager and the channel. The channel runs on the main looper, so
     * requestGroupInfo listeners execute on the main thread, not on the handler thread.
     */
    private boolean initWifiP2pManagerAndChannel() {
        if (mWifiP2pManager == null) {
            mWifiP2pManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
        }
        if (mWifiP2pManager == null) {
            NcLog.W(TAG, "mWifiP2pManager is null");
            return false;
        }
        if (mWifiP2pChannel == null) {
            mWifiP2pChannel = mWifiP2pManager.initialize(mContext, mContext.getMainLooper(), null);
        }
        if (mWifiP2pChannel == null) {
            NcLog.W(TAG, "mWifiP2pChannel is null");
            return false;
        }
        return true;
    }

    /**
     * Four cases by previous and current state: false to true reports creation and then,
     * asynchronously, the formed group. True to true re-reports the group only if it has clients.
     * True to false reports removal. False to false only logs.
     */
    private void handleP2pStateChange(boolean currentState) {
        if ((!isP2pConnected()) && currentState) {
            NcLog.I(TAG, "p2p change from disconnect to connect");
            recordP2pCreatGroupEvent(0);
            if (!initWifiP2pManagerAndChannel()) {
                // This returns before the state is stored. If the manager or channel is
                // unavailable, the next connected event is again treated as a new connection and
                // reports creation again.
                return;
            }
            // The group arrives later on the main looper. A null group writes no formed record,
            // but the creation record has already been written.
            mWifiP2pManager.requestGroupInfo(mWifiP2pChannel, group -> {
                if (group == null) {
                    return;
                }
                recordP2pFormedGroupEvent(group);
            });
        } else if (isP2pConnected() && currentState) {
            if (!initWifiP2pManagerAndChannel()) {
                return;
            }
            mWifiP2pManager.requestGroupInfo(mWifiP2pChannel, group -> {
                // Repeated connected broadcasts re-report the group only when at least one client
                // is listed.
                if ((group != null) && group.getClientList().iterator().hasNext()) {
                    recordP2pFormedGroupEvent(group);
                }
            });
        } else if (isP2pConnected() && (!currentState)) {
            NcLog.I(TAG, "p2p change from connect to disconnect");
            recordP2pRemovedEvent(0);
        } else {
            NcLog.I(TAG, "handleP2pStateChange");
        }
        setP2pConnected(currentState);
    }

    /**
     * Reads the private mFrequency field of WifiP2pGroup by reflection. It returns 0 when the
     * field is missing or not accessible.
     */
    int getP2pFrequency(WifiP2pGroup group) {
        Class<?> cls = group.getClass();
        int p2pFrequency = 0;
        try {
            Field field = cls.getDeclaredField("mFrequency");
            field.setAccessible(true);
            p2pFrequency = (Integer) field.get(group);
        } catch (NoSuchFieldException e) {
            NcLog.E(TAG, "getP2pFrequency: NoSuchFieldException.");
        } catch (IllegalAccessException e) {
            NcLog.E(TAG, "getP2pFrequency: IllegalAccessException.");
        }
        NcLog.I(TAG, "getP2pFrequency p2pFrequency: " + p2pFrequency);

        return p2pFrequency;
    }

    private void recordP2pCreatGroupEvent(int reason) {
        NcLog.I(TAG, "recordP2pCreatGroupEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The map is empty, so only the event name carries information. The reason argument is not
        // used.
        NcDftProtocolDbManager.reportDb("wifi_flow", P2P_CREAT_EVENT, WIFI_VERSION, map);
    }

    private void recordP2pFormedGroupEvent(WifiP2pGroup group) {
        if (group == null) {
            return;
        }
        NcLog.I(TAG, "recordP2pFormedGroupEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Peers are listed only when this device owns the group and has clients. A client device
        // reports only name, owner flag, frequency and the DBAC flag computed from that frequency.
        Iterator<WifiP2pDevice> i = group.getClientList().iterator();

        map.put("deviceName", group.getNetworkName());
        map.put("isGo", group.isGroupOwner());
        map.put("Frequency", getP2pFrequency(group));
        map.put("IsDbac", WifiUtils.isDbac(mContext, getP2pFrequency(group)));

        if (group.isGroupOwner() && i.hasNext()) {
            LinkedHashMap<String, Object> peersMap = new LinkedHashMap<>();
            while (i.hasNext()) {
                WifiP2pDevice device = i.next();
                // Keys come from WifiUtils.getDftMacAddress. If two devices map to the same key,
                // the later device name overwrites the earlier.
                peersMap.put(WifiUtils.getDftMacAddress(device.deviceAddress), device.deviceName);
            }
            map.put("WifiP2pGroupPeers", peersMap);
        }
        NcDftProtocolDbManager.reportDb("wifi_flow", P2P_FORMED_EVENT, WIFI_VERSION, map);
    }

    private void setP2pConnected(boolean connectState) {
        mIsP2pConnected = connectState;
        NcLog.I(TAG, "setP2pConnected: " + connectState);
    }

    private boolean isP2pConnected() {
        return mIsP2pConnected;
    }

    /**
     * Each peer broadcast with a device list restarts the 20 s expiry. A record is written only
     * when a new key appears, and it carries the whole cached map. Example: with cache {A}, a list
     * {A, B} adds B and reports {A, B}. A later list {A} adds nothing and writes nothing.
     */
    private void handleUpdateP2pPeers(final String action, Intent intent) {
        if ((action == null) || (intent == null)) {
            return;
        }

        WifiP2pDeviceList peerList = (WifiP2pDeviceList) intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
        if (peerList == null) {
            return;
        }
        // Removing before sending keeps only one pending expiry message, so the cache clears 20 s
        // after the last peer list.
        mHandler.removeMessages(P2P_PEERS_CACHE_EXPIRE_DURATION);
        mHandler.sendEmptyMessageDelayed(P2P_PEERS_CACHE_EXPIRE_DURATION, P2P_PEER_TIMEOUT);
        int updateNum = 0;

        final Collection<WifiP2pDevice> peers = peerList.getDeviceList();
        for (WifiP2pDevice peer : peers) {
            // Existing keys keep the device name seen first; later name changes for a cached peer
            // are not recorded.
            if (!mPeerList.containsKey(WifiUtils.getDftMacAddress(peer.deviceAddress))) {
                mPeerList.put(WifiUtils.getDftMacAddress(peer.deviceAddress), peer.deviceName);
                updateNum = 1;
            }
        }
        if (updateNum == 1) {
            recordP2pPeerChangeEvent(0);
        }
    }

    /**
     * Called from the handler when the expiry message fires. Peers seen again afterwards count as
     * new and trigger a record.
     */
    private static void clearPeers() {
        mPeerList.clear();
    }

    private void recordP2pPeerChangeEvent(int reason) {
        NcLog.I(TAG, "RecordP2pPeerChangeEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The static map itself is placed in the record, so the peers field holds every peer
        // cached since the last expiry.
        map.put("peers", mPeerList);
        NcDftProtocolDbManager.reportDb("wifi_flow", P2P_PEER_CHANGE_EVENT, WIFI_VERSION, map);
    }

    private void recordP2pRemovedEvent(int reason) {
        NcLog.I(TAG, "recordP2pRemovedEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        NcDftProtocolDbManager.reportDb("wifi_flow", P2P_REMOVED_EVENT, WIFI_VERSION, map);
    }

    private void recordSoftApAction(LinkedHashMap<String, Object> action) {
        // Soft AP configuration records use the wifi_behavior category.
        NcDftProtocolDbManager.reportDb("wifi_behavior", SOFT_ACTION, WIFI_VERSION,
                                        action);
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }

        // The statistics check is queued for every Wi-Fi broadcast, including ignored actions.
        onWifiStatRreportVerify();

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            handleWifiNetworkStateChangedEvent(intent);
        } else if ("huawei.wifi.pro.INTERNET_ACCESS_CHANGE".equals(action)) {
            // Only the stored flag changes. No record is written here; the next record that reads
            // the holder picks up the new HasInternet value.
            boolean noInternet = intent.getBooleanExtra(EXTRA_WIFI_NO_INTERNET, false);
            mWifiConnectInfo.setIsHasInternet(!noInternet);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // Refreshes the cached link values on RSSI changes so later records carry current
            // numbers. This sets mIsValid even while disconnected.
            mWifiConnectInfo.update();
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // With the UNKNOWN default, a missing extra matches neither branch in
            // updateOpenOrCloseWifiEvent and is only logged.
            updateOpenOrCloseWifiEvent(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        } else {
            NcLog.D(TAG, "ignore broadcast");
        }
    }

    @Override
    public void onSysBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Shutdown is the one system action that does not queue the statistics check.
        if (!Intent.ACTION_SHUTDOWN.equals(action)) {
            onWifiStatRreportVerify();
        }
    }

    @Override
    public void onHotspotBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        // The statistics check is queued for every hotspot broadcast before the action is matched.
        onWifiStatRreportVerify();

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (WIFI_SOFTAP_STATE_CHANGED_ACTION.equals(action)) {
            handleSoftApStateAction(intent);
        } else if (WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION.equals(action)) {
            updateSoftApLeaveState(intent);
        } else if (WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION.equals(action)) {
            updateSoftApJoinState(intent);
        } else if ("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED".equals(action)) {
            handleWifiRepeaterStateAction(intent);
        } else if (WIFI_REPEATER_CLIENT_JOIN_ACTION.equals(action)) {
            updateRepeaterJoinState(intent);
        } else if (WIFI_REPEATER_CLIENT_LEAVE_ACTION.equals(action)) {
            updateRepeaterLeaveState(intent);
        } else {
            NcLog.I(TAG, "onHotspotBroadcastReceived not receive the action:" + action);
        }
    }

    private void handleSoftApStateAction(Intent intent) {
        // Enabling resets the client MAC to "0" and the count to 0, then reloads the AP
        // configuration before the open record is built from it. Disabling writes an empty record.
        int newState = intent.getIntExtra("wifi_state", 0);
        if (newState == WIFI_AP_STATE_ENABLED) {
            mSoftApConnectInfo.setMac("0");
            mSoftApConnectInfo.setConnectNum(0);
            mSoftApConnectInfo.update();
            recordOpenSoftApEvent(0);
        } else if (newState == WIFI_AP_STATE_DISABLED) {
            recordCloseSoftApEvent(0);
        } else {
            NcLog.I(TAG, "updateSoftApState newState: " + newState);
        }
    }

    private void recordOpenSoftApEvent(int reason) {
        NcLog.I(TAG, "RecordOpenSoftApEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", OPEN_SOFTAP_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    private void recordCloseSoftApEvent(int reason) {
        NcLog.I(TAG, "RecordCloseSoftApEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        NcDftProtocolDbManager.reportDb("wifi_flow", CLOSE_SOFTAP_EVENT, WIFI_VERSION, map);
    }

    private void updateSoftApLeaveState(Intent intent) {
        // getExtras is non-null once the MAC extra was found, so reading "staCount" cannot fail. A
        // missing count reads as 0.
        String mac = intent.getStringExtra(EXTRA_STA_INFO);
        if (mac == null) {
            NcLog.I(TAG, "updateSoftApJoinState null param");
            return;
        }
        if (mSoftApConnectInfo != null) {
            mSoftApConnectInfo.setMac(WifiUtils.getDftMacAddress(mac));
            // The count comes from the broadcast, not from counting joins and leaves, so the field
            // shows what the sender reported.
            mSoftApConnectInfo.setConnectNum(intent.getExtras().getInt("staCount"));
            mSoftApConnectInfo.update();
        }
        recordSoftApLeaveEvent(0);
    }

    private void recordSoftApLeaveEvent(int reason) {
        NcLog.I(TAG, "RecordSoftApLeaveEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", SOFTAP_LEAVE_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    private void updateSoftApJoinState(Intent intent) {
        // Same update as the leave path. Only the event name of the record differs.
        String mac = intent.getStringExtra(EXTRA_STA_INFO);
        if (mac == null) {
            NcLog.I(TAG, "updateSoftApJoinState null param");
            return;
        }
        if (mSoftApConnectInfo != null) {
            mSoftApConnectInfo.setMac(WifiUtils.getDftMacAddress(mac));
            mSoftApConnectInfo.setConnectNum(intent.getExtras().getInt("staCount"));
            mSoftApConnectInfo.update();
        }
        recordSoftApJoinEvent(0);
    }

    private void recordSoftApJoinEvent(int reason) {
        NcLog.I(TAG, "RecordSoftApJoinEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", SOFTAP_JOIN_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    private void handleWifiRepeaterStateAction(Intent intent) {
        // Only state 1 (open) and state 0 (close) are recorded. Any other value, including the -1
        // default, is only logged.
        int status = intent.getIntExtra("wifi_rpt_state", -1);
        NcLog.I(TAG, "HandleWifiRepeaterStateAction wifiRepeaterState: " + status);
        if (status == 1) {
            // Repeater records share the soft AP holder, so opening resets the same MAC and count
            // fields and reloads the AP configuration.
            mSoftApConnectInfo.setMac("0");
            mSoftApConnectInfo.setConnectNum(0);
            mSoftApConnectInfo.update();
            recordRepeaterOpenEvent(0);
        }
        if (status == 0) {
            recordRepeaterCloseEvent(0);
        }
    }

    private void recordRepeaterOpenEvent(int reason) {
        NcLog.I(TAG, "RecordRepeaterOpenEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", OPEN_REPEATER_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    private void recordRepeaterCloseEvent(int reason) {
        NcLog.I(TAG, "RecordRepeaterCloseEvent");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        NcDftProtocolDbManager.reportDb("wifi_flow", CLOSE_REPEATER_EVENT, WIFI_VERSION,
                                        map);
    }

    private void updateRepeaterJoinState(Intent intent) {
        String mac = intent.getStringExtra(EXTRA_STA_INFO);
        if (mac == null) {
            NcLog.I(TAG, "updateSoftApJoinState null param");
            return;
        }
        if (mSoftApConnectInfo != null) {
            // Joins update the shared client fields before the record is built from them.
            mSoftApConnectInfo.setMac(WifiUtils.getDftMacAddress(mac));
            mSoftApConnectInfo.setConnectNum(intent.getExtras().getInt("staCount"));
            mSoftApConnectInfo.update();
        }
        recordRepeaterJoinEvent(0);
    }

    private void recordRepeaterJoinEvent(int reason) {
        NcLog.I(TAG, "RecordRepeaterJoinEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", REPEATER_JOIN_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    /**
     * A client leaving the repeater is written as RepeaterLeave through recordCloseRepeaterEvent,
     * carrying the updated MAC and count.
     */
    private void updateRepeaterLeaveState(Intent intent) {
        String mac = intent.getStringExtra(EXTRA_STA_INFO);
        if (mac == null) {
            NcLog.I(TAG, "updateSoftApJoinState null param");
            return;
        }
        if (mSoftApConnectInfo != null) {
            mSoftApConnectInfo.setMac(WifiUtils.getDftMacAddress(mac));
            mSoftApConnectInfo.setConnectNum(intent.getExtras().getInt("staCount"));
            mSoftApConnectInfo.update();
        }
        recordCloseRepeaterEvent(0);
    }

    private void recordCloseRepeaterEvent(int reason) {
        NcLog.I(TAG, "RecordCloseRepeaterEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", REPEATER_LEAVE_EVENT, WIFI_VERSION,
                                        mSoftApConnectInfo.getMap());
    }

    /**
     * Only the disconnected-to-connected edge is recorded here. Disconnects come through
     * handleEvent code 1006 or Wi-Fi being turned off.
     */
    private void handleWifiNetworkStateChangedEvent(Intent intent) {
        final NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (netInfo == null) {
            return;
        }
        if ((netInfo.getState() == NetworkInfo.State.CONNECTED) && (!mWifiConnectInfo.isWifiConnected())) {
            // Setting the flag first invalidates the cache, so the connected record re-reads
            // WifiInfo for the new network.
            mWifiConnectInfo.setWifiConnected(true);
            recordWifiConnectedEvent(0);
        }
    }

    private void updateOpenOrCloseWifiEvent(int state) {
        NcLog.I(TAG, "updateWifiState state:" + state);
        // The open record uses getMap, which stays empty unless the holder is already marked
        // connected.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            recordOpenWifiEvent(0);
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            // The close record is written before the flag is cleared, so it still includes the
            // last link fields.
            recordCloseWifiEvent(0);
            mWifiConnectInfo.setWifiConnected(false);
        } else {
            NcLog.D(TAG, "updateOpenOrCloseWifiEvent");
        }
    }

    private void recordAppAction(String apkName, int apkAction) {
        // Null or empty package names are dropped. The action code is stored exactly as given.
        if (TextUtils.isEmpty(apkName)) {
            return;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ApkName", apkName);
        map.put("ApkAction", apkAction);
        NcDftProtocolDbManager.reportDb("wifi_behavior", APP_ACTION, WIFI_VERSION, map);
    }

    private void recordWifiConnectedEvent(int reason) {
        NcLog.I(TAG, "RecordWifiConnectedEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_CONNECTED_EVENT, WIFI_VERSION,
                                        mWifiConnectInfo.getMap());
    }

    private void recordWifiDisconnectedEvent(int detailedState) {
        NcLog.I(TAG, "RecordWifiDisconnectedEvent");
        // getMap builds a new map on each call, so replacing its reason with the disconnect code
        // changes no shared state.
        LinkedHashMap<String, Object> map = mWifiConnectInfo.getMap();
        map.put("reason", detailedState);
        NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_DISCONNECTED_EVENT,
                                        WIFI_VERSION, map);
    }

    private void recordOpenWifiEvent(int reason) {
        NcLog.I(TAG, "RecordOpenWifiEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", OPEN_WIFI_EVENT, WIFI_VERSION,
                                        mWifiConnectInfo.getMap());
    }

    private void recordCloseWifiEvent(int reason) {
        NcLog.I(TAG, "RecordCloseWifiEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", CLOSE_WIFI_EVENT, WIFI_VERSION,
                                        mWifiConnectInfo.getMap());
    }

    private void recordWifiRoamEvent(int reason) {
        NcLog.I(TAG, "RecordWifiRoamEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_ROAM_EVENT, WIFI_VERSION,
                                        mWifiConnectInfo.getMap());
    }

    private void recordWifiNetValidateEvent(LinkedHashMap<String, Object> netValidateMap) {
        NcLog.I(TAG, "RecordWifiNetValidateEvent");
        NcDftProtocolDbManager.reportDb("wifi_flow", NET_VALIDATE_EVENT, WIFI_VERSION,
                                        netValidateMap);
    }

    /**
     * Runs the peer-cache expiry and the statistics check on the dft handler's looper. Unknown
     * message codes are logged and ignored.
     */
    private class WifiEwpInfoComponentHandler extends Handler {
        public WifiEwpInfoComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case P2P_PEERS_CACHE_EXPIRE_DURATION:
                    WifiEwpInfoComponent.clearPeers();
                    break;
                case EVENT_WIFI_STATISTIC_REPORT:
                    handleWifiStatisticReport();
                    break;
                default:
                    NcLog.I(TAG, "unhandled message : " + msg.what);
                    break;
            }
        }
    }

    /**
     * Caches the station link values. mIsConnected follows broadcasts and events, and mIsValid
     * tells getMap whether the cached fields must be refreshed from WifiInfo first.
     */
    private static class WifiConnectInfo {
        private boolean mIsValid;

        private boolean mIsConnected;

        private boolean mIsHasInternet;

        private int mRssi;

        private int mFrequency;

        private int mChload;

        private String mSsid;

        private String mBssid;

        private int mTxRate;

        private int mRxRate;

        private Context mCtx;

        WifiConnectInfo(Context context) {
            mCtx = context;
        }

        void setWifiConnected(boolean flag) {
            // Invalidation depends on the previous state, not on the new flag. Disconnected to
            // connected forces a re-read, while connected to disconnected keeps the old values
            // until the next reconnect.
            if (!mIsConnected) {
                mIsValid = false;
            }
            NcLog.I(TAG, "setWifiConnected: " + flag);
            mIsConnected = flag;
        }

        boolean isWifiConnected() {
            return mIsConnected;
        }

        void setIsHasInternet(boolean flag) {
            NcLog.I(TAG, "setIsHasInternet: " + flag);
            mIsHasInternet = flag;
        }

        /**
         * Returns an empty map while disconnected. Otherwise the fields come in a fixed order,
         * with Portal always null and reason always 0; the disconnect record replaces reason.
         */
        LinkedHashMap<String, Object> getMap() {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            if (!isWifiConnected()) {
                return map;
            }

            if (!mIsValid) {
                update();
            }
            map.put("Ssid", mSsid);
            map.put("Bssid", mBssid);
            map.put("Rssi", mRssi);
            map.put("Frequency", mFrequency);
            map.put("TxRate", mTxRate);
            map.put("RxRate", mRxRate);
            map.put("Chload", mChload);
            map.put("Portal", null);
            map.put("HasInternet", mIsHasInternet);
            map.put("reason", 0);
            return map;
        }

        @SuppressWarnings("PMD.CollapsibleIfStatements")
        void update() {
            WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return;
            }
            try {
                mSsid = info.getSSID();
                mRssi = info.getRssi();
                mFrequency = info.getFrequency();
                mBssid = WifiUtils.getDftMacAddress(info.getBSSID());
                Class<?> clazz = Class.forName("android.net.wifi.WifiInfo");
                Method getWifiChloadInfo = clazz.getDeclaredMethod("getChload");
                Method getWifiTxlinStatus = clazz.getDeclaredMethod("getTxLinkSpeedMbps");
                Method getWiFiRxlinStatus = clazz.getDeclaredMethod("getRxLinkSpeedMbps");
                // invoke returns an Object. The int cast unboxes it as an Integer.
                mChload = (int) getWifiChloadInfo.invoke(info);
                mTxRate = (int) getWifiTxlinStatus.invoke(info);
                mRxRate = (int) getWiFiRxlinStatus.invoke(info);
            } catch (IllegalArgumentException e) {
                NcLog.E(TAG, " IllegalArgumentException");
            } catch (InvocationTargetException e) {
                NcLog.E(TAG, " InvocationTargetException");
            } catch (NoSuchMethodException e) {
                NcLog.E(TAG, " NoSuchMethodException");
            } catch (IllegalAccessException e) {
                NcLog.E(TAG, " IllegalAccessException");
            } catch (SecurityException e) {
                NcLog.E(TAG, " SecurityException");
            } catch (ClassNotFoundException e) {
                NcLog.E(TAG, " ClassNotFoundException");
            }
            mIsValid = true;
        }

        @Override
        public String toString() {
            return "WifiConnectInfo{" + "mIsValid=" + mIsValid + ", mSsid='" + mSsid + '\'' + ", mRssi=" + mRssi
                    + ", mFrequency=" + mFrequency + ", mBssid='" + mBssid + '\'' + ", mChload=" + mChload
                    + ", mTxRate=" + mTxRate + ", mRxRate=" + mRxRate + '}';
        }
    }

    /**
     * Holds the hotspot configuration plus the last client MAC and count. update refreshes only
     * the configuration, and the setters fill the client fields.
     */
    private static class SoftApConnectInfo {
        private int mApChannel;

        private boolean mWpa;

        private int mStaConnectNum;

        private int mBand;

        private String mMac;

        private String mSsid;

        private Context mCtx;

        SoftApConnectInfo(Context context) {
            mCtx = context;
        }

        LinkedHashMap<String, Object> getMap() {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("Ssid", mSsid);
            map.put("ConnectNum", mStaConnectNum);
            map.put("Wpa", mWpa);
            map.put("Mac", mMac);
            map.put("Band", mBand);
            map.put("ApChannel", mApChannel);
            // reason is always 0 in soft AP and repeater records.
            map.put("reason", 0);
            return map;
        }

        void update() {
            WifiConfiguration wifiConfig = WifiUtils
                    .getWifiApConfiguration((WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE));
            // On a null configuration the previous SSID, band, channel and Wpa values are kept and
            // reported again.
            if (wifiConfig == null) {
                NcLog.E(TAG, "wifiConfig is null");
                return;
            }
            mSsid = wifiConfig.SSID;
            mBand = WifiUtils.getApBand(wifiConfig);
            mApChannel = WifiUtils.getApChannel(wifiConfig);
            // Any non-null pre-shared key, even an empty string, makes Wpa true.
            mWpa = wifiConfig.preSharedKey != null;
        }

        void setConnectNum(int staCount) {
            mStaConnectNum = staCount;
            NcLog.I(TAG, "setConnectNum mStaConnectNum: " + mStaConnectNum);
        }

        void setMac(String mac) {
            // Every MAC stored, including the "0" reset value, passes through
            // WifiUtils.getDftMacAddress.
            mMac = WifiUtils.getDftMacAddress(mac);
        }

        @Override
        public String toString() {
            return "WifiConnectInfo{" + ", mWpa='" + mWpa + '\'' + ", mStaConnectNum=" + mStaConnectNum + '}';
        }
    }

    /**
     * Tracks whether the default network is Wi-Fi from the default-network callback. It writes
     * records when the default network becomes Wi-Fi, stops being Wi-Fi, changes compared
     * capabilities or changes link properties. mLastNetworkCap holds the capabilities last
     * reported.
     */
    private static class WifiNetworkCap {
        private NetworkCapabilities mLastNetworkCap;

        private Boolean mIsWifiNetwork = false;

        private Context mCtx;

        WifiNetworkCap(Context context) {
            mCtx = context;
        }

        public void registerDefaultNetwork() {
            ConnectivityManager connectivityManager = (ConnectivityManager) mCtx
                    .getSystemService(ConnectivityManager.class);
            // The callback object is created once per registration and delegates each event to the
            // private handlers below.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Only logs, because onAvailable receives no capabilities. The Wi-Fi decision
                    // is made in onCapabilitiesChanged.
                    NcLog.I(TAG, "The default network is now: " + network);
                }

                @Override
                public void onLost(Network network) {
                    handleNetworkLost(network);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    handleWifiCapChange(network, networkCapabilities);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    handleLinkPropertiesChange(network, linkProperties);
                }
            });
        }

        private void setWifiNetwork(boolean flag) {
            mIsWifiNetwork = flag;
            NcLog.I(TAG, "setWifiNetwork: " + mIsWifiNetwork);
        }

        private boolean isWifiNetwork() {
            return mIsWifiNetwork;
        }

        /**
         * Example: the default switches from cellular to Wi-Fi, so available and capability
         * records are written and the flag is set. Wi-Fi later gains CAPTIVE_PORTAL,
         * networkIsEquals returns false and a new capability record follows. Moving to cellular
         * writes a lost record but keeps mLastNetworkCap.
         */
        private void handleWifiCapChange(Network network, NetworkCapabilities networkCapabilities) {
            if ((networkCapabilities == null) || (network == null)) {
                return;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && (!isWifiNetwork())) {
                recordWifiNetworkAvailableEvent(0);
                recordWifiNetworkCapChangedEvent(network, networkCapabilities);
                setWifiNetwork(true);
                // Stores the reported capabilities so later callbacks with the same three flags
                // are not written again.
                mLastNetworkCap = networkCapabilities;
            } else if (isWifiNetwork() && (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                recordNetworkLostEvent(network);
                setWifiNetwork(false);
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && isWifiNetwork()
                    && (!networkIsEquals(networkCapabilities, mLastNetworkCap))) {
                recordWifiNetworkCapChangedEvent(network, networkCapabilities);
                mLastNetworkCap = networkCapabilities;
            } else {
                NcLog.D(TAG, "handleWifiCapChange: network" + network);
            }
        }

        /**
         * Compares only the captive portal, not-metered and not-VPN capabilities; any other
         * difference counts as equal. A null on either side returns false, which forces a record.
         */
        private boolean networkIsEquals(NetworkCapabilities currentNetworkCap, NetworkCapabilities lastNetwrokCap) {
            boolean isEquals = false;
            if ((currentNetworkCap == null) || (lastNetwrokCap == null)) {
                return isEquals;
            }
            if ((currentNetworkCap
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) == lastNetwrokCap
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL))
                    && (currentNetworkCap.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == lastNetwrokCap
                            .hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
                    && (currentNetworkCap
                            .hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) == lastNetwrokCap
                                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN))) {
                NcLog.I(TAG, "networkIsEquals: true");
                isEquals = true;
            }
            return isEquals;
        }

        private void handleNetworkLost(Network network) {
            if (network == null) {
                return;
            }
            // Lost on a non-Wi-Fi default is ignored. On Wi-Fi it clears the stored capabilities,
            // so the next Wi-Fi default starts a fresh comparison.
            if (isWifiNetwork()) {
                recordNetworkLostEvent(network);
                mLastNetworkCap = null;
                setWifiNetwork(false);
            }
        }

        private void handleLinkPropertiesChange(Network network, LinkProperties linkProperties) {
            if ((network == null) || (linkProperties == null)) {
                return;
            }
            // Link property changes are recorded only while the default network is flagged as
            // Wi-Fi.
            if (isWifiNetwork()) {
                recordWifiNetLinkProChangedEvent(network, linkProperties);
            }
        }

        private void recordNetworkLostEvent(Network network) {
            NcLog.I(TAG, "recordNetworkLostEvent");
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // The Network object itself is stored as the NetworkId value.
            map.put("NetworkId", network);
            NcDftProtocolDbManager.reportDb("wifi_flow", NETWORK_LOST_EVENT, WIFI_VERSION, map);
        }

        private void recordWifiNetworkAvailableEvent(int reason) {
            NcLog.I(TAG, "recordWifiNetworkAvailableEvent");
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // The map is empty, so only the event name is stored. The capability record written
            // right after carries the details.
            NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_NETWORK_AVAILABLE_EVENT,
                                            WIFI_VERSION, map);
        }

        private void recordWifiNetworkCapChangedEvent(Network network, NetworkCapabilities networkCapabilities) {
            NcLog.I(TAG, "recordWifiNetworkCapChangedEvent");
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("NetworkId", network);
            // Each flag is the raw hasCapability result for the named capability. IsMetered holds
            // NOT_METERED and IsVpn holds NOT_VPN, so true means unmetered and not a VPN.
            map.put("IsPortal",
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL));
            map.put("IsMetered",
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
            map.put("IsVpn", networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
            NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_NETWORK_CAP_EVENT, WIFI_VERSION, map);
        }

        private void recordWifiNetLinkProChangedEvent(Network network, LinkProperties linkProperties) {
            NcLog.I(TAG, "recordWifiNetLinkProChangedEvent");
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // A null DHCP server is reported as "StaticIp" instead of an address.
            Inet4Address dhcpServer = WifiUtils.getDhcpServerAddress(linkProperties);

            map.put("NetworkId", network);
            // Address and DNS lists are flattened with semicolons and then passed through
            // WifiUtils.getDftIp. For example, two addresses print as "[x; y]" before that call.
            map.put("LinkAddress",
                        WifiUtils.getDftIp(changeListToString(linkProperties.getLinkAddresses())));
            if (dhcpServer != null) {
                map.put("DhcpServer", WifiUtils.getDftIp(dhcpServer.toString()));
            } else {
                map.put("DhcpServer", DEFALUT_STATIC_IP);
            }
            map.put("DnsServer",
                        WifiUtils.getDftIp(changeListToString(linkProperties.getDnsServers())));
            NcDftProtocolDbManager.reportDb("wifi_flow", WIFI_NETWORK_LINKPRO_EVENT,
                                            WIFI_VERSION, map);
        }
    }
}
