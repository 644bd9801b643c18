/*
 * Tracks how often Wi-Fi is turned on and how long it stays on, and converts certain event bundles
 * into uploaded events. Screen on/off broadcasts resume or suspend the duration timer. Wi-Fi state
 * broadcasts count and time openings, but only while the screen is on. Message 1021 queues a
 * delayed timeout on a handler bound to the DFT handler's looper, and every Wi-Fi state change
 * removes pending timeouts. Message 1128 is routed by WifiChrErrID: 29 becomes an
 * auto-reconnect-failure event with a nested reject entry, 33 a country-code event, and 34 is
 * handed to MiscDftHandler. Only the two counters go through the stat parcel cycle.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.MiscDftHandler;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;
import com.huawei.ncdft.wifi.stat.Counter;
import com.huawei.ncdft.wifi.stat.StopwatchTimer;

public class WifiBasisComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiBasisComponent";

    private static final int EVENT_BASE = 1000;
    /**
     * Evaluates to 1001, offset from EVENT_BASE so it stays distinct from the default 0.
     */
    private static final int EVENT_WIFI_TRIGGER_TIMEOUT = EVENT_BASE + 1;

    /**
     * 10,000 ms delay before a queued trigger timeout is delivered.
     */
    private static final int WIFI_TRIGGER_TIMEOUT = 10 * 1000;

    private static final String E909002090_AUTO_RECONNECT_FAIL_ISSCREENON_INT = "ISSCREENON";
    private static final String E909002090_AUTO_RECONNECT_FAIL_REJECTLIST_CLASS = "REJECTLIST";
    private static final String E909009146_REJECTMODULE_INT = "REJECTMODULE";
    private static final String E909009146_REJECTREASON_INT = "REJECTREASON";
    private static final String E909009146_SSID_VARCHAR = "SSID";
    private static final String E909009146_BSS_VARCHAR = "BSS";
    private static final String E909009146_BSSHASH_VARCHAR = "BSSHASH";
    private static final String E909009146_KEYMGMT_VARCHAR = "KEYMGMT";
    private static final String E909009146_EAP_VARCHAR = "EAP";
    private static final String E909009146_FREQUENCY_INT = "FREQUENCY";
    private static final String E909009146_RSSI_INT = "RSSI";
    private static final String E909009146_APTYPE_INT = "APTYPE";
    private static final String E909002107_WIFI_NO_MOBILE_COUNTRY_CODE = "cCodeNoMobile";
    private static final String E909002107_WIFI_COUNTRY_CODE_TYPE = "cCodeType";

    private static final String BUNDLEMSGKEY_ISSCREENON = "isScreenOn";
    private static final String BUNDLEMSGKEY_REJECTMODULE = "RejectModule";
    private static final String BUNDLEMSGKEY_REJECTREASON = "RejectReason";
    private static final String BUNDLEMSGKEY_SSID = "SSID";
    private static final String BUNDLEMSGKEY_BSS = "BSS";
    private static final String BUNDLEMSGKEY_KEYMGMT = "keyMgmt";
    private static final String BUNDLEMSGKEY_EAP = "eap";
    private static final String BUNDLEMSGKEY_FREQUENCY = "frequency";
    private static final String BUNDLEMSGKEY_RSSI = "RSSI";
    private static final String BUNDLEMSGKEY_APTYPE = "ApType";

    /**
     * Indexed by the bundle's eap value: 0 gives "PEAP", 3 gives "PWD", 6 gives "AKA'".
     */
    private static final String[] EAP_STR_ARRAYS =
            {"PEAP", "TLS", "TTLS", "PWD", "SIM", "AKA", "AKA'", "WFA-UNAUTH-TLS"};


    private Counter mWifiOpenCount;
    private Counter mWifiOpenSuccessCount;
    private StopwatchTimer mWifiOpenStatTimer;

    /**
     * Built on the DFT handler's looper, so timeout messages are processed on that handler's
     * thread.
     */
    private WifiBasisComponentHandler mHandler;

    public WifiBasisComponent(WifiDftHandler dftHandler) {
        super(dftHandler);
        mWifiOpenCount = new Counter("OPENCNT");
        mWifiOpenSuccessCount = new Counter("OPENSUCCNT");
        mWifiOpenStatTimer = new StopwatchTimer("WIFIOPENDURA");
        mHandler = new WifiBasisComponentHandler(dftHandler.getLooper());
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.BASIS;
    }

    @Override
    public String getInterestedBroadcast() {
        return WifiReceiverManager.getInterestedBroadcast("sys", "wifi");
    }

    @Override
    public boolean handleEvent(int msgId, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        switch (msgId) {
            // A missing "enable" reads as false. After this case the code falls through to the
            // 1128 checks and still returns false.
            case 1021:
                boolean state = bundle.getBoolean("enable");
                updateWifiTriggerState(state);
                break;
            default:
                break;
        }
        // Returns true only for the three error IDs below; any other msgId or error ID returns
        // false.
        if (msgId == 1128) {
            if (bundle.getInt("WifiChrErrID") == 29) {
                uploadAutoReconnectFailEvent(bundle);
                return true;
            }
            if (bundle.getInt("WifiChrErrID") == 33) {
                uploadCountryCodeInfo(bundle);
                return true;
            }
            if (bundle.getInt("WifiChrErrID") == 34) {
                MiscDftHandler.getInstance().notifyNcDftBundleEvent(1128, bundle);
                return true;
            }
        }

        return false;
    }

    private void uploadCountryCodeInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing "cCodeNoMobile" gives null, and a missing "cCodeType" gives 0.
        String mcc = bundle.getString("cCodeNoMobile");
        int cCodeType = bundle.getInt("cCodeType");
        // The stream is opened, filled, sent and then closed, so it is released right after
        // sending.
        IMonitorEx.EventStreamEx streamEx = IMonitorEx.openEventStream(909002107);
        streamEx.setParam(streamEx, E909002107_WIFI_NO_MOBILE_COUNTRY_CODE, mcc);
        streamEx.setParam(streamEx, E909002107_WIFI_COUNTRY_CODE_TYPE, cCodeType);
        IMonitorEx.sendEvent(streamEx);
        IMonitorEx.closeEventStream(streamEx);
    }

    @Override
    public void onStatDump(Parcel out) {
        // Write order must match onStatStart, which reads the open count first and then the
        // success count.
        mWifiOpenCount.writeSummaryToParcelLocked(out);
        mWifiOpenSuccessCount.writeSummaryToParcelLocked(out);
    }

    @Override
    public void onStatReset() {
        mWifiOpenCount.reset();
        mWifiOpenSuccessCount.reset();
    }

    @Override
    public void onStatStart(Parcel in) {
        mWifiOpenCount.readSummaryFromParcelLocked(in);
        mWifiOpenSuccessCount.readSummaryFromParcelLocked(in);
    }

    @Override
    public void onStatEventReport(IMonitorEx.EventStreamEx streamEx) { }

    @Override
    public void onSysBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Any other system action is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenStateChanged(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            onScreenStateChanged(true);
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
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // When the extra is missing, WIFI_STATE_UNKNOWN matches neither branch below. Only the
            // pending-timeout removal then takes effect.
            int wifiState =
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            onWifiStateChanged(wifiState);
        }
    }

    private void onScreenStateChanged(boolean isOn) {
        if (isOn) {
            mWifiOpenStatTimer.resume();
        } else {
            mWifiOpenStatTimer.suspend();
        }
    }

    private void onWifiStateChanged(int wifiState) {
        // Runs before the screen check, so a state change while the screen is off still cancels a
        // queued timeout.
        mHandler.removeMessages(EVENT_WIFI_TRIGGER_TIMEOUT);
        // With the screen off, the counters and timer are left untouched.
        if (!WifiUtils.isScreenOn(getDftHandler().getContext())) {
            return;
        }
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            mWifiOpenCount.stepAtomic();
            mWifiOpenSuccessCount.stepAtomic();
            mWifiOpenStatTimer.startRunning();
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            mWifiOpenStatTimer.stopRunning();
        }
    }

    private void updateWifiTriggerState(boolean enable) {
        // arg1 carries the flag, 1 for enable and 0 for disable. Earlier messages are not removed,
        // so two calls within 10 s leave two pending messages until the next Wi-Fi state change
        // clears both.
        Message msg = mHandler.obtainMessage(EVENT_WIFI_TRIGGER_TIMEOUT);
        msg.arg1 = enable ? 1 : 0;
        mHandler.sendMessageDelayed(msg, WIFI_TRIGGER_TIMEOUT);
    }

    private void handleTriggerTimeoutEvent() {
    }

    private void uploadAutoReconnectFailEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key reads as 0.
        int isScreenOn = bundle.getInt(BUNDLEMSGKEY_ISSCREENON);
        IMonitorEx.EventStreamEx streamEx = IMonitorEx.openEventStream(909002090);
        streamEx.setParam(streamEx, E909002090_AUTO_RECONNECT_FAIL_ISSCREENON_INT,
                isScreenOn);
        // The nested reject entry is attached before sendEvent, so it travels inside this event.
        fillRejectApInfo(streamEx, bundle);
        IMonitorEx.sendEvent(streamEx);
        IMonitorEx.closeEventStream(streamEx);
    }

    private void fillRejectApInfo(IMonitorEx.EventStreamEx parentStreamEx, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int eap = bundle.getInt(BUNDLEMSGKEY_EAP, 0);
        // A missing eap key reads as 0 and gives "PEAP". A value of -1, or 8 and above, gives an
        // empty string.
        String eapStr = eap < EAP_STR_ARRAYS.length && eap != -1 ? EAP_STR_ARRAYS[eap] : "";
        IMonitorEx.EventStreamEx streamEx = IMonitorEx.openEventStream(909009146);
        // The BSS string feeds two fields: one from WifiUtils.getDftMacAddress and one from
        // WifiUtils.getEncryptMacAddress. The int keyMgmt is turned into text by
        // WifiUtils.getStringEncryptedType.
        streamEx.setParam(streamEx, E909009146_REJECTMODULE_INT,
                bundle.getInt(BUNDLEMSGKEY_REJECTMODULE))
                .setParam(streamEx, E909009146_REJECTREASON_INT,
                        bundle.getInt(BUNDLEMSGKEY_REJECTREASON))
                .setParam(streamEx, E909009146_SSID_VARCHAR,
                        bundle.getString(BUNDLEMSGKEY_SSID))
                .setParam(streamEx, E909009146_BSS_VARCHAR,
                        WifiUtils.getDftMacAddress(bundle.getString(BUNDLEMSGKEY_BSS)))
                .setParam(streamEx, E909009146_BSSHASH_VARCHAR,
                        WifiUtils.getEncryptMacAddress(bundle.getString(BUNDLEMSGKEY_BSS)))
                .setParam(streamEx, E909009146_KEYMGMT_VARCHAR,
                        WifiUtils.getStringEncryptedType(bundle.getInt(BUNDLEMSGKEY_KEYMGMT)))
                .setParam(streamEx, E909009146_EAP_VARCHAR, eapStr)
                .setParam(streamEx, E909009146_FREQUENCY_INT,
                        bundle.getInt(BUNDLEMSGKEY_FREQUENCY))
                .setParam(streamEx, E909009146_RSSI_INT,
                        bundle.getInt(BUNDLEMSGKEY_RSSI))
                .setParam(streamEx, E909009146_APTYPE_INT,
                        bundle.getInt(BUNDLEMSGKEY_APTYPE));

        // The child stream becomes one element of the parent's REJECTLIST array and is closed only
        // after being copied in.
        parentStreamEx.fillArrayParam(parentStreamEx, E909002090_AUTO_RECONNECT_FAIL_REJECTLIST_CLASS,
                streamEx);
        IMonitorEx.closeEventStream(streamEx);
    }

    /**
     * Delivers the delayed trigger messages queued by updateWifiTriggerState on the DFT handler's
     * looper.
     */
    private class WifiBasisComponentHandler extends Handler {
        WifiBasisComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message type goes to Handler's default handling.
            switch (msg.what) {
                case EVENT_WIFI_TRIGGER_TIMEOUT:
                    handleTriggerTimeoutEvent();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }
}
