/*
 * Forwards selected Wi-Fi faults to the connected router over a HilinkServiceProxy and acts on the
 * router's answers. Broadcasts and handleEvent only update a few fields or post messages; all
 * proxy work runs in HiLinkRouterComponentHandler on the looper taken from the WifiDftHandler. A
 * notify message lazily creates the proxy, waits 500 ms, discovers the "routerphone" service,
 * records per SSID whether that worked, and sends a JSON request to the first discovered record;
 * each notify also restarts a 10 s timer whose expiry closes the proxy again. Each response
 * returns as a separate message and is parsed by event id into a RouterResponse subclass. It is
 * uploaded as monitor event 909009161 when its API version rounds to 2 or more, and an
 * AccessInternetFail may also raise a fault broadcast to a detect-repair package. mRssi and
 * mIsScreen are written on the broadcast path and read on the handler path.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.aidl.HilinkServiceProxy;
import com.huawei.hilink.framework.aidl.HilinkServiceProxyState;
import com.huawei.hilink.framework.aidl.ResponseCallbackWrapper;
import com.huawei.hilink.framework.aidl.ServiceFoundCallbackWrapper;
import com.huawei.hilink.framework.aidl.ServiceRecord;
import com.huawei.hiview.R;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HiLinkRouterComponent extends WifiDftComponentBase {
    private static final String TAG = "HiLinkRouterComponent";

    // base of the handler message ids
    private static final int EVENT_BASE = 1000;

    /**
     * Message ids run from 1001 to 1005; this one carries the NetworkInfo from a
     * NETWORK_STATE_CHANGED broadcast as obj.
     */
    private static final int EVENT_HILINK_SERVICE_STATE = EVENT_BASE + 1;

    /**
     * obj is the detail Bundle and arg1 the event id that is sent to the router.
     */
    private static final int EVENT_HILINK_NOTIFY_ROUTER = EVENT_BASE + 2;

    /**
     * Posted HILINKSRV_PROXY_TIMEOUT after each handled notify; when it fires, deinit closes the
     * proxy.
     */
    private static final int EVENT_HILINKSRV_PROXY_TIMEOUT = EVENT_BASE + 3;

    /**
     * obj is the raw response string from the call callback, so parsing happens outside the
     * blocking wait in call.
     */
    private static final int EVENT_HILINKSRV_RESPONSE = EVENT_BASE + 4;

    /**
     * Posted RECONNECT_TIMEOUT after a qualifying disconnect; obj is the DisconnectContext checked
     * when it fires.
     */
    private static final int EVENT_RECONNECT_TIMEOUT = EVENT_BASE + 5;

    /**
     * Boolean extra that is true when there is no internet; if it is missing it reads as false, so
     * hasInternet is true and nothing is sent.
     */
    private static final String EXTRA_WIFI_NO_INTERNET = "extra_wifipro_no_Internet";

    private static final String EXTRA_BLOCKING_TYPE = "extra_blocking_type";

    /**
     * Sent together with the resolved hiCloudIP in the payload of event 909002024.
     */
    private static final int HICLOUD_PORT = 80;

    /**
     * Sent as the string "2.0" in each request. The router's apiVersion is read back with
     * getDouble and compared after rounding.
     */
    private static final String HILINK_TAG_VERSION_NUMBER = "2.0";

    /**
     * Math.round(apiVersion) must reach this for an upload: 1.5 rounds to 2 and is uploaded, 1.4
     * rounds to 1 and is skipped.
     */
    private static final int HILINK_SUPPORT_VERSION_NUMBER = 2;

    private static final String HILINK_TAG_EMUI_VERSION = "imageVersion";

    private static final String HILINK_TAG_EVENT_SEQ = "eventSeq";

    private static final String HILINK_TAG_EVENT_ID = "eventId";

    private static final String HILINK_TAG_API_VERSION = "apiVersion";

    private static final String HILINK_TAG_TIME = "time";

    private static final String HILINK_TAG_MODEL = "model";

    private static final String HILINK_TAG_HASH_SN = "hashSn";

    private static final String HILINK_TAG_RSSI = "rssi";

    private static final String HILINK_TAG_OFFREASON = "offReason";

    private static final String HILINK_TAG_OFFTIME = "offTime";

    private static final String HILINK_TAG_HICLOUDIP = "hiCloudIP";

    private static final String HILINK_TAG_HICLOUDPORT = "hiCloudPort";

    /**
     * Set in the detail Bundle before event 909002024 is posted and copied into that payload: 1
     * from the internet-access broadcast, 2 from both handleEvent paths.
     */
    private static final String HILINK_TAG_NET_FAIL_CLASS = "netFailClass";

    /**
     * These six tags, like wanState through tokenFlag, are only read from router responses, never
     * sent.
     */
    private static final String HILINK_TAG_IPV6STATE = "ipv6State";
    private static final String HILINK_TAG_CHILDPROTECTSTATE = "childProtectState";
    private static final String HILINK_TAG_RATELIMITSTATE = "rateLimitState";
    private static final String HILINK_TAG_CHANNELUSAGE = "channelUsage";
    private static final String HILINK_TAG_ARPSTATE = "arpState";
    private static final String HILINK_TAG_ACCESSNUM = "accessNum";

    private static final int HILINK_NET_FAIL_CLASS_NO_STATISTICS = 1;

    private static final int HILINK_NET_FAIL_CLASS_STATISTICS = 2;

    /**
     * Name of the nested object in both the outgoing request and the router's response.
     */
    private static final String HILINK_TAG_PAYLOAD = "payload";

    private static final String HILINK_TAG_DEVICE_ID = "deviceId";

    private static final String HILINK_TAG_DEVICE_TYPE = "deviceType";

    private static final String HILINK_TAG_WANSTATE = "wanState";

    private static final String HILINK_TAG_DNSSTATE = "dnsState";

    private static final String HILINK_TAG_ALLOWINET = "allowInet";

    private static final String HILINK_TAG_DIALUPSTATE = "dialupState";

    private static final String HILINK_TAG_TOKENFLAG = "tokenFlag";

    private static final String HILINK_TAG_APP = "app";

    private static final String HILINK_TAG_ERRCODE = "errcode";

    /**
     * Constant deviceType value written into every outgoing request.
     */
    private static final String HILINK_TAG_DEVICE = "PHONE";

    /**
     * Used as the call's service id and, prefixed with "st=", as the discovery service type.
     */
    private static final String HILINK_SERVICE_TYPE = "routerphone";

    /**
     * dBm: a disconnect seen while the last RSSI is below this value, for example -85, starts no
     * reconnect check.
     */
    private static final int RSSI_TRIGGER_THRESHOLD = -82;

    /**
     * Sent as the blocking-type extra of every fault broadcast.
     */
    private static final int BLOCK_LEVEL_EXTREMELY_BAD = 1;

    /**
     * The fault broadcast goes to all users, and only receivers holding this permission get it.
     */
    private static final String SMART_NOTIFY_FAULT_INTENT = "huawei.intent.action.SMART_NOTIFY_FAULT";

    private static final String SMART_NOTIFY_FAULT_PERMISSION = "huawei.permission.SMART_NOTIFY_FAULT";

    /**
     * Target package of the fault broadcast; the next one is chosen instead when isOdmDevice is
     * true.
     */
    private static final String DETECT_REPAIR_PKG = "com.huawei.hwdetectrepair";

    private static final String DETECT_REPAIR_ODM_PKG = "com.fd.smartdetectrepair";

    /**
     * Its long version code must be at least SUPPORT_VERSION before the CPE and E5 paths broadcast
     * anything.
     */
    private static final String SMARTHOME_APP_PACKAGE_NAME = "com.huawei.smarthome";

    /**
     * These description and suggestion codes are passed through as opaque strings; each
     * description code is also sent as the FAULT_CODE extra.
     */
    private static final String KEY_SUGGESTION_WANSTATE_VALUE = "504009024";

    private static final String KEY_SUGGESTION_DIAUPSTATE_VALUE = "504009026";

    private static final String KEY_SUGGESTION_ALLOWINET_VALUE = "504009025";

    private static final String KEY_SUGGESTION_DIAUPSTATE_CPE_VALUE = "530001030";

    private static final String KEY_SUGGESTION_DIAUPSTATE_E5_VALUE = "530001029";

    private static final String KEY_DESCRIPTION_WANSTATE_VALUE = "804009024";

    private static final String KEY_DESCRIPTION_DIAUPSTATE_VALUE = "804009026";

    private static final String KEY_DESCRIPTION_ALLOWINET_VALUE = "804009025";

    private static final String KEY_DESCRIPTION_DIAUPSTATE_CPE_VALUE = "830001030";

    private static final String KEY_DESCRIPTION_DIAUPSTATE_E5_VALUE = "830001029";

    /**
     * Minimum long version code of the smarthome package; a missing package reads as 0 and fails
     * this check.
     */
    private static final long SUPPORT_VERSION = 2021200301;

    private static final String KEY_FAULT_DESCRIPTION = "FAULT_DESCRIPTION";

    private static final String KEY_FAULT_CODE = "FAULT_CODE";

    private static final String KEY_FAULT_SUGGESTION = "FAULT_SUGGESTION";

    /**
     * Keys read from the disconnect event Bundle; a missing key reads as 0.
     */
    private static final String KEY_OF_REASON_CODE = "reasoncode";

    private static final String KEY_OF_LOCAL_GENERATE = "local_gerenate";

    private static final String KEY_DEVICE_ID = "DEVICE_ID";

    /**
     * No extra PackageManager flags are needed, since only the version code is read.
     */
    private static final int PACKAGE_FLAG = 0;

    /**
     * Pause in ms between a successful create and the discovery request.
     */
    private static final int DISCOVERY_TIMEOUT = 500;

    /**
     * Idle time in ms after the last handled notify before the proxy is closed.
     */
    private static final int HILINKSRV_PROXY_TIMEOUT = 10000;

    /**
     * Upper bound in ms on each latch wait in create, discover and call.
     */
    private static final int HILINKSRV_WAIT_TIMEOUT = 10000;

    // ms
    private static final long BACKLIST_TIME = 2 * 60 * 60 * 1000;

    // ms
    private static final int RECONNECT_TIMEOUT = 120000;

    private static final int HILINK_REQUEST_BASE_ID = 10000;

    private static final int HILINK_SEQ_BASE_ID = 1;

    /**
     * Shared by discover and call; each request takes the current value and bumps it, so ids run
     * 10000, 10001, and so on.
     */
    private AtomicInteger mRequestId = new AtomicInteger(HILINK_REQUEST_BASE_ID);

    /**
     * incrementAndGet is used, so the first request carries eventSeq 2.
     */
    private AtomicInteger mSeqId = new AtomicInteger(HILINK_SEQ_BASE_ID);

    /**
     * Seeded as unsupported at construction, so these SSIDs are skipped until BACKLIST_TIME of
     * uptime has passed since then.
     */
    private static final String[] HILINK_UNSURPORTED_SSIDS = {"Huawei-Employee", "Huawei-Guest"};

    private Context mContext;

    /**
     * Null until handleRouterNotifyEvent creates it; deinit closes it and sets it back to null.
     */
    private HilinkServiceProxy mHilinkServiceProxy;

    /**
     * Synchronized because discovery callbacks add to it; call always uses element 0.
     */
    private List<ServiceRecord> mServiceRecords;

    /**
     * Written by the proxy state callbacks and reset to false before each wait, so a timeout with
     * no callback yields false.
     */
    private boolean mCallbackResult;

    /**
     * Per-SSID record of whether the Hilink service was reached; it controls both notify gating
     * and the connect-time query.
     */
    private HiLinkSsidStat mHiLinkSsidStat;

    private HiLinkRouterComponentHandler mHandler;

    /**
     * SSID without quotes, set on each connect and left in place after a disconnect so the
     * reconnect check can compare against it.
     */
    private String mSsid;

    /**
     * Last connection state seen by the handler; used to act only on real transitions.
     */
    private boolean mIsConnected;

    /**
     * True until a screen-off broadcast arrives; a screen-on broadcast sets it back.
     */
    private boolean mIsScreen = true;

    /**
     * Last RSSI from RSSI_CHANGED broadcasts; 0 before the first one arrives, -1 if the extra is
     * missing.
     */
    private int mRssi;

    /**
     * Builds the SSID table and binds the handler to the WifiDftHandler's looper, so every message
     * here runs on that thread.
     */
    public HiLinkRouterComponent(WifiDftHandler handler) {
        super(handler);

        mContext = handler.getContext();

        mServiceRecords = Collections.synchronizedList(new ArrayList<>());
        mHiLinkSsidStat = new HiLinkSsidStat();

        for (String ssid : HILINK_UNSURPORTED_SSIDS) {
            mHiLinkSsidStat.putSsid(ssid, false);
        }

        Looper looper = handler.getLooper();
        mHandler = new HiLinkRouterComponentHandler(looper);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.HILINK_ROUTER;
    }

    /**
     * False on home-vision and smart-watch devices, true on all others.
     */
    public static boolean isSupport() {
        NcDftCommInfo ncDftCommInfo = NcDftCommInfo.getInstance();
        return !ncDftCommInfo.isHomeVision() && !ncDftCommInfo.isSmartWatch();
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }

    /**
     * Runs on the broadcast thread. It only stores RSSI and screen state or posts messages; proxy
     * work is left to the handler.
     */
    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        // Checked separately from the chain below, so this action needs no else branch.
        if ("huawei.wifi.pro.INTERNET_ACCESS_CHANGE".equals(action)) {
            final boolean hasInternet = !intent.getBooleanExtra(EXTRA_WIFI_NO_INTERNET, false);
            NcLog.I(TAG, "hasInternet: " + hasInternet);
            // Only loss of internet is forwarded; regained access is just logged.
            if (!hasInternet) {
                Bundle detailed = new Bundle();
                // trigger source 1: no internet access
                detailed.putInt(HILINK_TAG_NET_FAIL_CLASS, HILINK_NET_FAIL_CLASS_NO_STATISTICS);
                notifyRouterEvent(909002024, detailed);
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // networkInfo may be null; the handler then ignores the message because of its
            // instanceof check.
            mHandler.obtainMessage(EVENT_HILINK_SERVICE_STATE, networkInfo).sendToTarget();
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // Read later by buildPayLoad and by the RSSI threshold in handleDisconnectEvent.
            mRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -1);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            mIsScreen = Intent.ACTION_SCREEN_ON.equals(action);
            NcLog.I(TAG, "updateScreen : " + mIsScreen);
        }
    }

    /**
     * Routes the known event ids to the router paths and returns false in every case.
     */
    @Override
    public boolean handleEvent(int event, Bundle eventInfo) {
        if (eventInfo == null) {
            return false;
        }

        // Disconnect events only schedule a delayed reconnect check; they are not forwarded at
        // once.
        if (event == 1006) {
            handleDisconnectEvent(eventInfo);
        } else if (event == 1023
                && eventInfo.getInt("ucErrorCode") == 909002024) {
            String subErrorCode = eventInfo.getString("ucSubErrorCode");
            NcLog.I(TAG, "access internet failed reason:" + subErrorCode);
            // trigger source 2
            eventInfo.putInt(HILINK_TAG_NET_FAIL_CLASS, HILINK_NET_FAIL_CLASS_STATISTICS);
            notifyRouterEvent(909002024, eventInfo);
        } else if (event == 909002025) {
            notifyRouterEvent(event, eventInfo);
        } else if (event == 1102
                && eventInfo.getInt("type") == 909002024) {
            eventInfo.putInt(HILINK_TAG_NET_FAIL_CLASS, HILINK_NET_FAIL_CLASS_STATISTICS);
            notifyRouterEvent(909002024, eventInfo);
        } else {
            NcLog.D(TAG, "unhandle event:" + event);
        }

        return false;
    }

    /**
     * Drops the event when the user is not involved; otherwise it queues the Bundle for the
     * handler with the event id in arg1.
     */
    private void notifyRouterEvent(int event, Bundle detValues) {
        if (!NcDftCommInfo.getInstance().isUserInvolved()) {
            NcLog.I(TAG, "isUserInvolved: false");
            return;
        }
        Message message = mHandler.obtainMessage(EVENT_HILINK_NOTIFY_ROUTER, detValues);
        message.arg1 = event;
        message.sendToTarget();
    }

    /**
     * Blocks the calling thread until onProxyReady or onProxyLost counts down the latch, or until
     * HILINKSRV_WAIT_TIMEOUT ends, and returns true only for error code 0.
     */
    private boolean create() {
        mCallbackResult = false;
        final CountDownLatch waitSignal = new CountDownLatch(1);
        HilinkServiceProxyState cb = new HilinkServiceProxyState() {
            @Override
            public void onProxyReady(int errCode) {
                NcLog.I(TAG, "onProxyReady " + errCode);
                mCallbackResult = (errCode == 0);
                waitSignal.countDown();
            }

            @Override
            public void onProxyLost() {
                NcLog.I(TAG, "onProxyLost");
                mCallbackResult = false;
                waitSignal.countDown();
            }

            @Override
            public void onConnectionState(int connState) {
                NcLog.I(TAG, "onConnectionState state = " + connState);
            }
        };

        // The proxy is stored before the wait, so it stays non-null even if this method then
        // returns false.
        mHilinkServiceProxy = new HilinkServiceProxy(mContext, cb);
        try {
            waitSignal.await(HILINKSRV_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            NcLog.E(TAG, "mHilinkServiceProxy create fail");
        }

        return mCallbackResult;
    }

    /**
     * Sends one discovery request and waits until the first found record or error releases the
     * latch, then reports whether any record is held.
     */
    private boolean discover() {
        mCallbackResult = false;
        final CountDownLatch waitSignal = new CountDownLatch(1);
        boolean ret = discover(mRequestId.getAndIncrement(), HILINK_SERVICE_TYPE, new ServiceFoundCallbackWrapper() {
            @Override
            public void onFoundService(ServiceRecord record) {
                mServiceRecords.add(record);
                waitSignal.countDown();
            }

            @Override
            public void onFoundError(int reason) {
                NcLog.I(TAG, "onFoundError: " + reason);
                waitSignal.countDown();
            }
        });

        if (!ret) {
            return false;
        }

        try {
            waitSignal.await(HILINKSRV_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            NcLog.E(TAG, "mHilinkServiceProxy create fail");
        }

        // Records that arrive after the wait still land in mServiceRecords and count in later
        // checks.
        return !mServiceRecords.isEmpty();
    }

    /**
     * Returns false when no proxy exists or when the proxy's discover returns a non-zero code.
     */
    private boolean discover(int requestId, String serviceType, ServiceFoundCallbackWrapper scb) {
        if (mHilinkServiceProxy == null) {
            NcLog.E(TAG, "discover proxy not ready");
            return false;
        }

        DiscoverRequest request = new DiscoverRequest.Builder().setRequestId(requestId).setServiceType("st=" + serviceType).build();
        NcLog.I(TAG, "discover requestId:" + requestId + " serviceType:" + serviceType);
        int ret = mHilinkServiceProxy.discover(request, scb);
        if (ret != 0) {
            NcLog.E(TAG, "discover failed ret=" + ret);
            return false;
        }
        return true;
    }

    /**
     * Builds the JSON request and sends it to the first discovered record; the answer is posted
     * back as EVENT_HILINKSRV_RESPONSE.
     */
    private void call(int eventId, Bundle detail) {
        final CountDownLatch waitSignal = new CountDownLatch(1);

        // With no discovered record the event is dropped, and no message is queued to retry it.
        if (mServiceRecords.isEmpty()) {
            NcLog.E(TAG, "No Hilink Service found, notify router later: " + eventId);
            return;
        }

        final String payload = buildHilinkPayload(eventId, detail);

        ServiceRecord serviceRecord = mServiceRecords.get(0);
        boolean ret = call(HILINK_SERVICE_TYPE, payload, serviceRecord.getRemoteIp(), serviceRecord.getRemotePort(),
            new ResponseCallbackWrapper() {
                @Override
                public void onRecieveResponse(int requestId, String payload) {
                    NcLog.I(TAG, "response receive requestId: " + requestId + " payload: " + payload);
                    mHandler.obtainMessage(EVENT_HILINKSRV_RESPONSE, payload).sendToTarget();
                    waitSignal.countDown();
                }

                @Override
                public void onRecieveError(int error) {
                    NcLog.E(TAG, "response receive error: " + error);
                    waitSignal.countDown();
                }
            });

        if (!ret) {
            return;
        }

        // The wait is limited to HILINKSRV_WAIT_TIMEOUT. The looper stays held until
        // onRecieveResponse or onRecieveError fires or the wait times out. The response itself is
        // handled later as a separate message on the same looper.
        try {
            waitSignal.await(HILINKSRV_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            NcLog.E(TAG, "hilink proxy call fail");
        }
    }

    /**
     * Wraps the payload in a CallRequest with method 1 and a fresh request id; a non-zero result
     * from the proxy returns false.
     */
    private boolean call(String service, String payload, String ip, int port, ResponseCallbackWrapper cb) {
        if (mHilinkServiceProxy == null) {
            NcLog.E(TAG, "call proxy not ready");
            return false;
        }

        int requestId = mRequestId.getAndIncrement();
        NcLog.I(TAG, "call requestId: " + requestId + " payload:" + payload);
        CallRequest request = new CallRequest.Builder().setRequestId(requestId) //
            .setServiceId(service) //
            .setMethod(1) //
            .setRemoteIp(ip) //
            .setRemotePort(port) //
            .setPayload(payload).build();
        int ret = mHilinkServiceProxy.call(request, cb);
        if (ret != 0) {
            NcLog.E(TAG, "call failed:" + ret);
            return false;
        }

        return true;
    }

    /**
     * Drops pending notifies and closes the proxy, clearing the records, so the next notify
     * recreates and rediscovers.
     */
    private void deinit() {
        NcLog.I(TAG, "deinit");
        mHandler.removeMessages(EVENT_HILINK_NOTIFY_ROUTER);
        if (mHilinkServiceProxy != null) {
            mHilinkServiceProxy.close();
            mHilinkServiceProxy = null;
            mServiceRecords.clear();
        }
    }

    /**
     * Returns an empty string when the property is unset, so imageVersion is still present in the
     * request.
     */
    private static String getEmuiVersion() {
        return SystemPropertiesEx.get("ro.build.version.emui", "");
    }

    private static String getProductModel() {
        return SystemPropertiesEx.get("ro.product.model", "");
    }

    /**
     * Builds the request envelope with eventSeq, apiVersion, eventId, time, imageVersion, model,
     * hashSn, deviceType and a nested payload; on a JSONException the fields put so far are still
     * returned.
     */
    private String buildHilinkPayload(int eventId, Bundle dftDetail) {
        JSONObject request = new JSONObject();
        try {
            request.put(HILINK_TAG_EVENT_SEQ, mSeqId.incrementAndGet());
            request.put(HILINK_TAG_API_VERSION, HILINK_TAG_VERSION_NUMBER);
            request.put(HILINK_TAG_EVENT_ID, eventId);
            request.put(HILINK_TAG_TIME, getNowTime());
            request.put(HILINK_TAG_EMUI_VERSION, getEmuiVersion());
            request.put(HILINK_TAG_MODEL, getProductModel());
            request.put(HILINK_TAG_HASH_SN, getEncryptDeviceId());
            request.put(HILINK_TAG_DEVICE_TYPE, HILINK_TAG_DEVICE);
            request.put(HILINK_TAG_PAYLOAD, buildPayLoad(eventId, dftDetail));
        } catch (JSONException e) {
            NcLog.E(TAG, "buildHilinkPayload fail");
        }
        return request.toString();
    }

    /**
     * Fourteen digits, year down to second, in the default time zone; a new formatter is made on
     * each call.
     */
    private static String getNowTime() {
        final DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return df.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Uses the first 20 characters of the Base64 SHA-256 of the serial; a 32-byte digest encodes
     * to 44 characters, so any non-empty result is long enough. Returns "" when there is no
     * serial.
     */
    private String getEncryptDeviceId() {
        String deviceId = Build.getSerial();
        if (deviceId != null) {
            String encryDeviceId = CryptoFacade.encryptSha256AndBase64(deviceId);
            if (!TextUtils.isEmpty(encryDeviceId) && encryDeviceId.length() > 20) {
                return encryDeviceId.substring(0, 20);
            }
        }

        return "";
    }

    /**
     * Resolves the captive-portal host name from resources and returns null on failure; org.json's
     * put with a null value removes the key, so hiCloudIP is then absent.
     */
    private String getHiCloudIp() {
        String hiCloudIp = null;
        try {
            String hicloudAddr = mContext.getResources().getString(R.string.default_captive_portal);
            InetAddress address = InetAddress.getByName(hicloudAddr);
            hiCloudIp = address.getHostAddress();
        } catch (UnknownHostException e) {
            NcLog.E(TAG, "getHiCloudIp fail");
        }

        return hiCloudIp;
    }

    /**
     * Adds per-event fields to the inner payload; an unlisted event id gets an empty object.
     */
    private JSONObject buildPayLoad(int eventId, Bundle dftDetail) {
        JSONObject payLoad = new JSONObject();
        try {
            switch (eventId) {
                case 909002025:
                    payLoad.put(HILINK_TAG_APP, NcDftCommInfo.getInstance().getTopPkgName());
                    payLoad.put(HILINK_TAG_RSSI, mRssi);
                    break;
                case 909002022:
                    if (dftDetail != null) {
                        payLoad.put(HILINK_TAG_OFFREASON, dftDetail.getInt(HILINK_TAG_OFFREASON));
                        // Read with get because handleReconnectTimeout stores offTime as a String.
                        payLoad.put(HILINK_TAG_OFFTIME, dftDetail.get(HILINK_TAG_OFFTIME));
                    }
                    payLoad.put(HILINK_TAG_RSSI, mRssi);
                    break;
                case 909002024:
                    payLoad.put(HILINK_TAG_HICLOUDIP, getHiCloudIp());
                    payLoad.put(HILINK_TAG_HICLOUDPORT, HICLOUD_PORT);
                    payLoad.put(HILINK_TAG_RSSI, mRssi);
                    // Reads from dftDetail without a null check; both callers always pass a
                    // Bundle.
                    payLoad.put(HILINK_TAG_NET_FAIL_CLASS, dftDetail.getInt(HILINK_TAG_NET_FAIL_CLASS));
                    break;
                case 909009110:
                    payLoad.put(HILINK_TAG_RSSI, mRssi);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            NcLog.E(TAG, "buildPayLoad fail");
        }
        return payLoad;
    }

    /**
     * Response to event 909002022; it adds no fields and only logs the parsed JSON.
     */
    private static class AbnormalDisconnect extends RouterResponse {
        @Override
        void update(String response) {
            super.update(response);
            try {
                JSONObject jsonfindings = new JSONObject(response);
                NcLog.I(TAG, "AbnormalDisconnect :" + jsonfindings);
            } catch (JSONException e) {
                NcLog.E(TAG, "AbnormalDisconnect update fail");
            }

        }

        public String toString() {
            return "AbnormalDisconnect{}";
        }
    }

    /**
     * Response to event 909002024. State fields default to 1, never equal to WORKING_ABNORMAL, so
     * missing keys trigger no notification.
     */
    private static class AccessInternetFail extends RouterResponse {
        String deviceType = "";

        int wanState = 1;

        int dnsState = 1;

        int allowInet = 1;

        int dialupState = 1;

        boolean isBonded;

        String deviceId = "";

        @Override
        void update(String response) {
            super.update(response);
            try {
                JSONObject jsonfindings = new JSONObject(response);
                // Falls back to "default" when deviceType is missing, which leads
                // handleServiceResponse to defaultNotify.
                deviceType = jsonfindings.optString(HILINK_TAG_DEVICE_TYPE, "default");
                deviceId = jsonfindings.optString(HILINK_TAG_DEVICE_ID, "NULL");
                // getInt throws on a missing key, so fields after the first missing one keep their
                // defaults.
                JSONObject payLoad = jsonfindings.getJSONObject(HILINK_TAG_PAYLOAD);
                wanState = payLoad.getInt(HILINK_TAG_WANSTATE);
                dnsState = payLoad.getInt(HILINK_TAG_DNSSTATE);
                allowInet = payLoad.getInt(HILINK_TAG_ALLOWINET);
                dialupState = payLoad.getInt(HILINK_TAG_DIALUPSTATE);
                // Bonded only when tokenFlag is exactly 1; the CPE and E5 paths need this.
                isBonded = payLoad.getInt(HILINK_TAG_TOKENFLAG) == 1;
            } catch (JSONException e) {
                NcLog.E(TAG, "AccessInternetFail update fail");
            }
        }

        public String toString() {
            final StringBuffer sb = new StringBuffer("AccessInternetFail{");
            sb.append("deviceType=").append(deviceType);
            sb.append(", wanState=").append(wanState);
            sb.append(", dnsState=").append(dnsState);
            sb.append(", allowInet=").append(allowInet);
            sb.append(", dialupState=").append(dialupState);
            sb.append(", isBonded=").append(isBonded);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Response to event 909002025; it only logs the parsed JSON.
     */
    private static class AccessInternetSlow extends RouterResponse {
        @Override
        void update(String response) {
            super.update(response);
            try {
                JSONObject jsonfindings = new JSONObject(response);
                NcLog.I(TAG, "AccessInternetSlow :" + jsonfindings);
            } catch (JSONException e) {
                NcLog.E(TAG, "AccessInternetSlow update fail");
            }

        }

        public String toString() {
            return "AccessInternetSlow{}";
        }
    }

    /**
     * Response to event 909009110, sent when a new SSID connects; it only logs the parsed JSON.
     */
    private static class NetworkStateQuery extends RouterResponse {
        @Override
        void update(String response) {
            super.update(response);
            try {
                JSONObject jsonfindings = new JSONObject(response);
                NcLog.I(TAG, "NetworkStateQuery :" + jsonfindings);
            } catch (JSONException e) {
                NcLog.E(TAG, "NetworkStateQuery update fail");
            }
        }

        public String toString() {
            return "NetworkStateQuery{}";
        }
    }

    /**
     * Common fields of every router response; parse picks the subclass, and subclasses add their
     * own fields after calling super.update.
     */
    private static class RouterResponse {
        /** 正常工作状态 */
        static final int WORKING_NORMAL = 1;

        /** 异常工作状态 */
        static final int WORKING_ABNORMAL = 0;

        int eventId;

        double apiVersion;

        /**
         * Stays -1 only if update fails before this point; optInt gives 0 when errcode is absent.
         */
        int errorCode = -1;

        String model;

        String version;

        String hashSn;

        int ipv6State;

        int childProtectState;

        int rateLimitState;

        int arpState;

        int accessNum;

        int channelUsage;

        int rssi;

        int offReason;

        /**
         * Returns null for malformed JSON or an unlisted eventId; otherwise update runs once on
         * the chosen subclass.
         */
        static RouterResponse parse(String response) {
            RouterResponse routerResponse = null;
            try {
                JSONObject jsonBody = new JSONObject(response);
                int eventId = jsonBody.getInt(HILINK_TAG_EVENT_ID);
                switch (eventId) {
                    case 909009110:
                        routerResponse = new NetworkStateQuery();
                        break;
                    case 909002022:
                        routerResponse = new AbnormalDisconnect();
                        break;
                    case 909002024:
                        routerResponse = new AccessInternetFail();
                        break;
                    case 909002025:
                        routerResponse = new AccessInternetSlow();
                        break;
                    default:
                        NcLog.I(TAG, "eventId not handled:" + eventId);
                        break;
                }
                if (routerResponse != null) {
                    routerResponse.update(response);
                }
            } catch (JSONException e) {
            }

            return routerResponse;
        }

        /**
         * Reads fields in order, and the first missing or mistyped key stops the rest: a payload
         * without offReason leaves ipv6State through channelUsage at 0.
         */
        void update(String response) {
            try {
                JSONObject jsonfindings = new JSONObject(response);
                eventId = jsonfindings.getInt(HILINK_TAG_EVENT_ID);
                model = jsonfindings.getString(HILINK_TAG_MODEL);
                version = jsonfindings.getString(HILINK_TAG_EMUI_VERSION);
                apiVersion = jsonfindings.getDouble(HILINK_TAG_API_VERSION);
                hashSn = jsonfindings.getString(HILINK_TAG_HASH_SN);
                errorCode = jsonfindings.optInt(HILINK_TAG_ERRCODE);
                JSONObject payLoad = jsonfindings.getJSONObject(HILINK_TAG_PAYLOAD);
                rssi = payLoad.getInt(HILINK_TAG_RSSI);
                offReason = payLoad.getInt(HILINK_TAG_OFFREASON);
                ipv6State = payLoad.getInt(HILINK_TAG_IPV6STATE);
                childProtectState = payLoad.getInt(HILINK_TAG_CHILDPROTECTSTATE);
                rateLimitState = payLoad.getInt(HILINK_TAG_RATELIMITSTATE);
                arpState = payLoad.getInt(HILINK_TAG_ARPSTATE);
                accessNum = payLoad.getInt(HILINK_TAG_ACCESSNUM);
                channelUsage = payLoad.getInt(HILINK_TAG_CHANNELUSAGE);
            } catch (JSONException e) {
                NcLog.E(TAG, "HiLinkResponse update fail");
            }
        }

        public String toString() {
            final StringBuffer sb = new StringBuffer("RouterResponse{");
            sb.append("eventId=").append(eventId);
            sb.append(", model='").append(model).append('\'');
            sb.append(", version='").append(version).append('\'');
            sb.append(", hashSn='").append(hashSn).append('\'');

            sb.append(", errorCode=").append(errorCode);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Not thread-safe; only the constructor and the handler thread touch it.
     */
    private static class HiLinkSsidStat {
        private ArrayMap<String, HiLinkSsidRecord> mHiLinkSsids;

        HiLinkSsidStat() {
            mHiLinkSsids = new ArrayMap<>();
        }

        boolean containSsid(String ssid) {
            return mHiLinkSsids.containsKey(ssid);
        }

        /**
         * A supported result always overwrites. An unsupported one adds a new record, refreshes
         * the timestamp of an existing unsupported one, and leaves a supported record unchanged.
         */
        void putSsid(String ssid, boolean supportHilink) {
            if (supportHilink) {
                mHiLinkSsids.put(ssid, new HiLinkSsidRecord(true));
                return;
            }

            if (!containSsid(ssid)) {
                mHiLinkSsids.put(ssid, new HiLinkSsidRecord(false));
            } else {
                if (!mHiLinkSsids.get(ssid).isSupportHiLink) {
                    mHiLinkSsids.put(ssid, new HiLinkSsidRecord(false));
                }
            }
        }

        /**
         * Allowed when the SSID is unknown or supported, or when its unsupported record is at
         * least BACKLIST_TIME old: a record made at uptime 1,000 ms allows again from 7,201,000
         * ms.
         */
        boolean isHiLinkAllowed(String ssid) {
            if (!mHiLinkSsids.containsKey(ssid)) {
                return true;
            }
            HiLinkSsidRecord record = mHiLinkSsids.get(ssid);
            if (record.isSupportHiLink) {
                return true;
            }

            // retry time.
            return (SystemClock.uptimeMillis() - record.timeStamp) >= BACKLIST_TIME;
        }
    }

    /**
     * Records whether the Hilink service was reached for an SSID, and since when in uptime.
     */
    private static class HiLinkSsidRecord {
        // time the record was created
        long timeStamp;

        boolean isSupportHiLink;

        HiLinkSsidRecord(boolean isSupport) {
            // uptimeMillis does not advance in deep sleep, so the two-hour wait counts only awake
            // time.
            this.timeStamp = SystemClock.uptimeMillis();
            this.isSupportHiLink = isSupport;
        }
    }

    // disconnect info checked again after the reconnect timeout
    private static class DisconnectContext {
        private int mReason;

        private String mSsid;

        private String mTimestamp;

        /**
         * The timestamp is taken at disconnect and later sent as offTime.
         */
        DisconnectContext(int reason, String ssid) {
            this.mReason = reason;
            this.mSsid = ssid;
            this.mTimestamp = getNowTime();
        }

        boolean isSameSsid(String ssid) {
            // A null SSID never matches.
            return ssid != null && ssid.equals(mSsid);
        }
    }

    /**
     * Runs every proxy step on one looper, so the blocking waits in create, discover and call
     * delay the other messages behind them.
     */
    private class HiLinkRouterComponentHandler extends Handler {
        HiLinkRouterComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            NcLog.I(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case EVENT_HILINK_SERVICE_STATE:
                    if (msg.obj instanceof NetworkInfo) {
                        NetworkInfo info = (NetworkInfo) msg.obj;
                        handleNetworkStateChanged(info.isConnected());
                    }
                    break;
                case EVENT_HILINK_NOTIFY_ROUTER:
                    if (msg.obj instanceof Bundle) {
                        handleRouterNotifyEvent(msg.arg1, (Bundle) msg.obj);
                    }
                    // Restarted after every notify, including ignored ones, so the proxy closes
                    // HILINKSRV_PROXY_TIMEOUT after the last notify finishes.
                    mHandler.removeMessages(EVENT_HILINKSRV_PROXY_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(EVENT_HILINKSRV_PROXY_TIMEOUT, HILINKSRV_PROXY_TIMEOUT);
                    break;
                case EVENT_HILINKSRV_PROXY_TIMEOUT:
                    handleHilinkSrvProxyTimeout();
                    break;
                case EVENT_HILINKSRV_RESPONSE:
                    if (msg.obj instanceof String) {
                        handleServiceResponse((String) msg.obj);
                    }
                    break;
                case EVENT_RECONNECT_TIMEOUT:
                    if (msg.obj instanceof DisconnectContext) {
                        handleReconnectTimeout((DisconnectContext) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        /**
         * Reports the earlier disconnect only if the device is connected again to the same SSID
         * when the timer fires.
         */
        private void handleReconnectTimeout(DisconnectContext context) {
            if (mIsConnected && context.isSameSsid(mSsid)) {
                Bundle detailed = new Bundle();
                detailed.putInt(HILINK_TAG_OFFREASON, context.mReason);
                detailed.putString(HILINK_TAG_OFFTIME, context.mTimestamp);
                notifyRouterEvent(909002022, detailed);
            }
        }

        /**
         * Acts only on transitions; a connect queries the router with event 909009110 only for an
         * SSID not yet in mHiLinkSsidStat.
         */
        private void handleNetworkStateChanged(boolean isConnected) {
            if (mIsConnected == isConnected) {
                return;
            }

            if (isConnected) {
                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    mSsid = WifiUtils.removeDoubleQuotes(info.getSSID());
                    if (mSsid != null && !mHiLinkSsidStat.containSsid(mSsid)) {
                        notifyRouterEvent(909009110, new Bundle());
                    } else {
                        NcLog.I(TAG, "reconnect ignore");
                    }
                }
            }

            // Updated after the connect check so a repeated state is filtered on the next call.
            mIsConnected = isConnected;
        }

        /**
         * Records the router hash, uploads when the API version is high enough, and picks the
         * notification path from the deviceType of an AccessInternetFail.
         */
        private void handleServiceResponse(String response) {
            RouterResponse hilinkResponse = RouterResponse.parse(response);
            if (hilinkResponse == null) {
                NcLog.I(TAG, "RouterResponse parse fail");
                return;
            }

            NcLog.I(TAG, "RouterResponse: " + hilinkResponse);
            // The hash is stored even when the upload below is skipped.
            HwWifiCHRStateManagerImpl.getDefault().setRouterHash(hilinkResponse.hashSn);
            NcLog.I(TAG, "RouterResponse API version is : " + hilinkResponse.apiVersion);
            if (Math.round(hilinkResponse.apiVersion) >= HILINK_SUPPORT_VERSION_NUMBER) {
                handleRouterResponseUpload(hilinkResponse);
            }
            if (hilinkResponse instanceof AccessInternetFail) {
                AccessInternetFail internetFail = (AccessInternetFail) hilinkResponse;
                if ("CPE".equals(internetFail.deviceType)) {
                    cpeNotify(internetFail);
                } else if ("E5".equals(internetFail.deviceType)) {
                    e5Notify(internetFail);
                } else {
                    defaultNotify(internetFail);
                }
            }
        }

        /**
         * Sends one 909009161 event; responses other than AccessInternetFail report WAN, allowInet
         * and dial-up as 1.
         */
        private void handleRouterResponseUpload(RouterResponse hilinkResponse) {
            NcLog.I(TAG, "handleRouterResponseUpload response eventId: " + hilinkResponse.eventId);
            IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909009161);
            eventStream.setParam(eventStream, WifiDftConst.E909009161.EXCEPTIONID.name(), String.valueOf(hilinkResponse.eventId))
                .setParam(eventStream, WifiDftConst.E909009161.HASHSN.name(), hilinkResponse.hashSn)
                .setParam(eventStream, WifiDftConst.E909009161.APRSSI.name(), hilinkResponse.rssi)
                .setParam(eventStream, WifiDftConst.E909009161.IPV6STATE.name(), hilinkResponse.ipv6State)
                .setParam(eventStream, WifiDftConst.E909009161.CHILDPROTECTSTATE.name(), hilinkResponse.childProtectState)
                .setParam(eventStream, WifiDftConst.E909009161.RATELIMITSTATE.name(), hilinkResponse.rateLimitState)
                .setParam(eventStream, WifiDftConst.E909009161.CHANNELUSAGE.name(), hilinkResponse.channelUsage)
                .setParam(eventStream, WifiDftConst.E909009161.ARPSTATE.name(), hilinkResponse.arpState)
                .setParam(eventStream, WifiDftConst.E909009161.ACCESSNUM.name(), hilinkResponse.accessNum);
            if (hilinkResponse instanceof AccessInternetFail) {
                AccessInternetFail inernetFail = (AccessInternetFail) hilinkResponse;
                eventStream.setParam(eventStream, WifiDftConst.E909009161.WANSTATE.name(), inernetFail.wanState)
                    .setParam(eventStream, WifiDftConst.E909009161.ALLOWINET.name(), inernetFail.allowInet)
                    .setParam(eventStream, WifiDftConst.E909009161.DIALUPSTATE.name(), inernetFail.dialupState);
            } else {
                eventStream.setParam(eventStream, WifiDftConst.E909009161.WANSTATE.name(), 1)
                    .setParam(eventStream, WifiDftConst.E909009161.ALLOWINET.name(), 1)
                    .setParam(eventStream, WifiDftConst.E909009161.DIALUPSTATE.name(), 1);
            }

            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }

        /**
         * Requires a bonded router and a new enough smarthome app; only an abnormal dial-up state
         * gives a notification.
         */
        private void cpeNotify(AccessInternetFail internefail) {
            if (!isSupportedSmartHome(internefail.isBonded)) {
                return;
            }

            if (internefail.dialupState == AccessInternetFail.WORKING_ABNORMAL) {
                showAccessInetFailNotification(KEY_DESCRIPTION_DIAUPSTATE_CPE_VALUE, KEY_SUGGESTION_DIAUPSTATE_CPE_VALUE, internefail.deviceId);
            } else {
                NcLog.D(TAG, "no match state");
            }
        }

        /**
         * Same checks as cpeNotify, but with the E5 description and suggestion codes.
         */
        private void e5Notify(AccessInternetFail internefail) {
            if (!isSupportedSmartHome(internefail.isBonded)) {
                return;
            }
            if (internefail.dialupState == AccessInternetFail.WORKING_ABNORMAL) {
                showAccessInetFailNotification(KEY_DESCRIPTION_DIAUPSTATE_E5_VALUE, KEY_SUGGESTION_DIAUPSTATE_E5_VALUE, internefail.deviceId);
            } else {
                NcLog.D(TAG, "no match state");
            }
        }

        /**
         * Does not check bonding; only the first abnormal state, in the order WAN, dial-up,
         * allowInet, is reported.
         */
        private void defaultNotify(AccessInternetFail internetFail) {
            if (internetFail.wanState == AccessInternetFail.WORKING_ABNORMAL) {
                showAccessInetFailNotification(KEY_DESCRIPTION_WANSTATE_VALUE, KEY_SUGGESTION_WANSTATE_VALUE, internetFail.deviceId);
            } else if (internetFail.dialupState == AccessInternetFail.WORKING_ABNORMAL) {
                showAccessInetFailNotification(KEY_DESCRIPTION_DIAUPSTATE_VALUE, KEY_SUGGESTION_DIAUPSTATE_VALUE, internetFail.deviceId);
            } else if (internetFail.allowInet == AccessInternetFail.WORKING_ABNORMAL) {
                showAccessInetFailNotification(KEY_DESCRIPTION_ALLOWINET_VALUE, KEY_SUGGESTION_ALLOWINET_VALUE, internetFail.deviceId);
            } else {
                NcLog.D(TAG, "no match state");
            }
        }

        /**
         * Ignored before the first connect or while the SSID is blocked. Creates and discovers
         * only when no proxy exists, marks the SSID supported on success, then sends the call.
         */
        private void handleRouterNotifyEvent(int event, Bundle detValues) {
            if (mSsid == null || !mHiLinkSsidStat.isHiLinkAllowed(mSsid)) {
                NcLog.I(TAG, "ignore:" + event);
                return;
            }
            if (mHilinkServiceProxy == null) {
                if (!create()) {
                    NcLog.I(TAG, "create fail");
                    // Marking the SSID unsupported blocks further notifies for it for
                    // BACKLIST_TIME.
                    mHiLinkSsidStat.putSsid(mSsid, false);
                    return;
                }
                try {
                    // Blocks the handler thread between creating the proxy and sending the
                    // discovery request.
                    Thread.sleep(DISCOVERY_TIMEOUT);
                } catch (InterruptedException e) {
                    NcLog.E(TAG, "discover interrupt");
                }
                if (!discover()) {
                    NcLog.I(TAG, "discover fail");
                    mHiLinkSsidStat.putSsid(mSsid, false);
                    return;
                }
            }
            // Also reached when a proxy already exists, which upgrades an unsupported record to
            // supported.
            mHiLinkSsidStat.putSsid(mSsid, true);
            call(event, detValues);
        }

        private void handleHilinkSrvProxyTimeout() {
            NcLog.I(TAG, "handle HilinkSrv Proxy Timeout");
            deinit();
        }
    }

    /**
     * True only for a bonded router with the smarthome app at SUPPORT_VERSION or later; a missing
     * app reads as 0 and fails.
     */
    private boolean isSupportedSmartHome(boolean isBonded) {
        if (!isBonded) {
            return false;
        }
        final long appFlag = getAppVersionCode(mContext, SMARTHOME_APP_PACKAGE_NAME);
        if (appFlag < SUPPORT_VERSION) {
            NcLog.E(TAG, "deviceVersion not support jump");
            return false;
        }
        return true;
    }

    /**
     * Returns -1 for a null context or empty name, and 0 when the package is not installed.
     */
    private static long getAppVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        long versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PACKAGE_FLAG);
            versionCode = pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.E(TAG, "getAppVersionCode error");
        }
        return versionCode;
    }

    /**
     * causeCode is sent as both description and fault code; the broadcast goes to all users and
     * needs SMART_NOTIFY_FAULT_PERMISSION.
     */
    private void showAccessInetFailNotification(String causeCode, String suggestionCode, String deviceId) {
        if (mContext == null) {
            NcLog.D(TAG, "context is invalid.");
            return;
        }

        final Intent smartdetectIntent = new Intent(SMART_NOTIFY_FAULT_INTENT);
        smartdetectIntent.setPackage(NcDftCommInfo.isOdmDevice() ? DETECT_REPAIR_ODM_PKG : DETECT_REPAIR_PKG);
        smartdetectIntent.putExtra(EXTRA_BLOCKING_TYPE, BLOCK_LEVEL_EXTREMELY_BAD);
        smartdetectIntent.putExtra(KEY_FAULT_DESCRIPTION, causeCode);
        smartdetectIntent.putExtra(KEY_FAULT_SUGGESTION, suggestionCode);
        smartdetectIntent.putExtra(KEY_FAULT_CODE, causeCode);
        smartdetectIntent.putExtra(KEY_DEVICE_ID, deviceId);
        mContext.sendBroadcastAsUser(smartdetectIntent, UserHandleEx.ALL, SMART_NOTIFY_FAULT_PERMISSION);
        NcLog.I(TAG, "smartNotifyDetect: intent = " + smartdetectIntent);
    }

    /**
     * Schedules a reconnect check for a non-zero, not locally generated reason, but only with the
     * screen on and RSSI at or above -82. For example, reason 3 at -70 dBm qualifies.
     */
    private void handleDisconnectEvent(Bundle detValues) {
        if (detValues == null) {
            return;
        }

        int reasonCode = detValues.getInt(KEY_OF_REASON_CODE);
        int localGenerate = detValues.getInt(KEY_OF_LOCAL_GENERATE);
        if (reasonCode != 0 && localGenerate == 0 && (mSsid != null)) {
            if (!mIsScreen || mRssi < RSSI_TRIGGER_THRESHOLD) {
                NcLog.I(TAG, "screen is off or rssi less than threshold on disconnect event");
                return;
            }
            NcLog.I(TAG, "start reconnect timeout event, disconnect reason" + reasonCode);
            // The SSID is captured now; each qualifying disconnect posts its own message, and
            // earlier pending ones are not removed.
            Message message = mHandler.obtainMessage(EVENT_RECONNECT_TIMEOUT, new DisconnectContext(reasonCode, mSsid));
            mHandler.sendMessageDelayed(message, RECONNECT_TIMEOUT);
        }
    }
}
