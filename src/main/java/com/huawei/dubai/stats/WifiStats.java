/*
 * Turns Wi-Fi system broadcasts into tagged log messages, and answers chipset power-statistics
 * requests that arrive over the buffered log channel. onCreate registers two callbacks. The
 * broadcast callback sends each action to one reader, which takes extras from the intent and sends
 * a DUBAI_TAG_WIFI_* message. The buffered-log callback answers each request with a parcel of
 * power counters. onDestroy removes both. Two values persist between events: the last reported
 * signal level, used to drop repeated level reports, and the last raw power snapshot, used to turn
 * each request's counters into a delta since the previous request.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;

import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.stats.wifi.WifiInfoAdapter;
import com.huawei.dubai.stats.wifi.WifiPowerInfo;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.lang.reflect.Method;

class WifiStats extends DubaiStats {
    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();
    private final BufferedLogCallback mBufferedLogCallback = new BufferedLogCallback();
    /**
     * Checked for null in getPowerInfo, which then replies with a freshly built WifiPowerInfo.
     */
    private WifiInfoAdapter mAdapter = null;
    /**
     * Raw snapshot from the previous chipset request; it stays null until the first request, so
     * that request yields no delta.
     */
    private WifiPowerInfo lastInfo = null;
    /**
     * Last signal level sent; it starts at 0, so a first reading of level 0 is never reported.
     */
    private int mWifiSignalLevel = 0;

    public WifiStats(Context context) {
        super(context, "WifiStats");
        mAdapter = WifiInfoAdapter.getDefaultAdapter();
    }

    @Override
    public void onCreate() {
        // MAGIC_WIFI_CHIPSET_DATA is shared by register, unregister, the request and the reply.
        registerBroadcastCallback();
        BufferedLogAgent.getInstance().registerCallback(BufferedLogAgent.MAGIC_WIFI_CHIPSET_DATA, mBufferedLogCallback);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        BufferedLogAgent.getInstance().unregisterCallback(BufferedLogAgent.MAGIC_WIFI_CHIPSET_DATA);
        super.onDestroy();
    }

    @Override
    public boolean isSupport() {
        return !HiViewSysConfig.isWatch();
    }

    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        /**
         * Each branch must match an action added in registerBroadcastCallback; an action added
         * there without a branch here ends in the error log.
         */
        @Override
        public void handleBroadcast(String action, Intent intent) {
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                getWifiInfo(intent);
            } else if (WifiManagerEx.getWifiApStateChangedAction().equals(action)) {
                getWifiApState(intent);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                getWifiState(intent);
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                getWifiSignalLevel(intent);
            } else if ("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED".equals(action)) {
                getWifiBridgeState(intent);
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                getWifiConnectionState(intent);
            } else {
                DubaiLog.err("Invalid action: Handle Wifistats BroadcastCallback");
            }
        }
    }

    private void registerBroadcastCallback() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManagerEx.getWifiApStateChangedAction());
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addCategory(
                WifiManager.WIFI_STATE_CHANGED_ACTION + "@hwBrExpand@WifiStatus=WIFIENABLED|WifiStatus=WIFIDISABLED");
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED");
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        BroadcastReceiverAgent.getInstance().registerCallback(mBroadcastCallback, filter, null, false);
    }

    /**
     * A connected network triggers a band report, and any other state sends activity=0; an intent
     * without NetworkInfo is ignored.
     */
    private void getWifiInfo(Intent intent) {
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }

        if (info.isConnected()) {
            getWifiBand();
        } else {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_ACTIVITY", "activity=0");
        }
    }

    /**
     * Reads the band from the current connection rather than from the intent, and stops if the
     * manager or the connection info is missing.
     */
    private void getWifiBand() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            DubaiLog.err("Failed to get wifi manager!");
            return;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return;
        }

        // band: 1 = 5 GHz, 2 = 2.4 GHz, 0 = unknown
        int wifiConnAp;
        // 5 GHz is tested first. For example, a 2.4 GHz link fails is5GHz, passes is24GHz and
        // sends band=2; if neither check returns true, band=0 is sent.
        if (judgeWifiFrequency(info, "is5GHz")) {
            wifiConnAp = 1;
        } else if (judgeWifiFrequency(info, "is24GHz")) {
            wifiConnAp = 2;
        } else {
            wifiConnAp = 0;
        }

        DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_BAND", "band=" + wifiConnAp);
    }


    /**
     * Calls the named no-argument WifiInfo method by reflection and converts its result to
     * boolean, passing false as the fallback value.
     */
    private boolean judgeWifiFrequency(WifiInfo info, String methodName) {
        if (info == null) {
            return false;
        }
        Class<?> clazz = info.getClass();
        Method method = ReflectionUtils.getMethod(clazz, methodName);
        Object result = ReflectionUtils.invoke(info, method);
        return DubaiUtils.objToBoolean(result, false);
    }

    private void getWifiApState(Intent intent) {
        // A missing extra defaults to the disabled state, so it is logged as AP off; states other
        // than enabled and disabled send nothing.
        int state = intent.getIntExtra(WifiManagerEx.getExtraWifiApState(), WifiManagerEx.getWifiApStateDisabled());
        if (state == WifiManagerEx.getWifiApStateEnabled()) {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_AP_ON", "");
        } else if (state == WifiManagerEx.getWifiApStateDisabled()) {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_AP_OFF", "");
        }
    }

    private void getWifiState(Intent intent) {
        // A missing extra defaults to WIFI_STATE_DISABLED and is logged as off. Turning Wi-Fi off
        // also sends CONNECTION_OFF, the same tag getWifiConnectionState sends on DISCONNECTED.
        // Transitional states send nothing.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_ON", "");
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_CONNECTION_OFF", "");
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_OFF", "");
                break;
            default:
                break;
        }
    }


    private void getWifiSignalLevel(Intent intent) {
        int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127);
        int level;
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                DubaiLog.warn("Wifi manager is invalid!");
                return;
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                DubaiLog.warn("Wifi info is invalid!");
                return;
            }
            // The vendor calculation uses the connection frequency as well as the RSSI, which
            // defaults to -127 when the intent carries none. If it throws NoExtAPIException, the
            // catch falls back to the platform's five-level scale, 0 to 4. A missing manager or
            // connection info returns without reporting.
            level = WifiManagerCommonEx.calculateSignalLevelHW(info.getFrequency(), rssi);
        } catch (NoExtAPIException e) {
            DubaiLog.err("Failed to get wifi signal level");
            level = WifiManager.calculateSignalLevel(rssi, 5);
        }

        // Only a change is logged. For example, with 2 stored, a reading of 3 sends level=3 and
        // stores 3; a next reading of 3 sends nothing.
        if (level != mWifiSignalLevel) {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_SIGNAL_LEVEL", "level=" + level);
            mWifiSignalLevel = level;
        }
    }

    private void getWifiBridgeState(Intent intent) {
        // When the extra is missing, the default -1 matches no case and nothing is sent; only 1
        // (on) and 0 (off) are logged.
        int state = intent.getIntExtra("wifi_rpt_state", -1);
        switch (state) {
            case 1:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_BRIDGE_ON", "");
                break;
            case 0:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_BRIDGE_OFF", "");
                break;
            default:
                break;
        }
    }

    private void getWifiConnectionState(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only DISCONNECTED and COMPLETED are logged; scanning, authenticating and other
        // intermediate supplicant states are ignored.
        SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        if (state == null) {
            return;
        }

        switch (state) {
            case DISCONNECTED:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_CONNECTION_OFF", "");
                break;
            case COMPLETED:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIFI_CONNECTION_ON", "");
                break;
            default:
                break;
        }
    }


    /**
     * Acts only on MAGIC_WIFI_CHIPSET_DATA; that payload must start with the long request id,
     * which is echoed back in the reply.
     */
    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        @Override
        public void onConnectBufferedLogServer() {
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel data) {
            switch (magic) {
                case BufferedLogAgent.MAGIC_WIFI_CHIPSET_DATA:
                    long statsId = data.readLong();
                    handleChipsetDataRequest(statsId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reply layout: the request id, then six arrays, each written as an int length followed by
     * that many longs, then the TX and RX packet counts as longs. The reader must consume fields
     * in exactly this order. The parcel is recycled right after sending.
     */
    private void handleChipsetDataRequest(long statsId) {
        WifiPowerInfo info = getPowerInfo();
        DubaiLog.debug("Get " + info.toString());

        Parcel parcel = Parcel.obtain();
        parcel.writeLong(statsId);
        writeWifiArrayInfo(parcel, info.getRateFrames());
        writeWifiArrayInfo(parcel, info.getPaPowerFrames());
        writeWifiArrayInfo(parcel, info.getTimeInStates());
        writeWifiArrayInfo(parcel, info.getMcuFreqTimes());
        writeWifiArrayInfo(parcel, info.getRfTimes());
        writeWifiArrayInfo(parcel, info.getBandRfWidthTimes());
        parcel.writeLong(info.getTxPkgs());
        parcel.writeLong(info.getRxPkgs());
        BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_WIFI_CHIPSET_DATA, parcel);
        parcel.recycle();
    }

    /**
     * Length-prefixed encoding; data must not be null. Example: {5, 7} is written as int 2, long
     * 5, long 7.
     */
    private static void writeWifiArrayInfo(Parcel parcel, long[] data) {
        parcel.writeInt(data.length);
        for (long number : data) {
            parcel.writeLong(number);
        }
    }

    /**
     * Returns the counters accumulated since the previous call and stores the new snapshot. The
     * first call returns a new WifiPowerInfo, and so does a call with no adapter; without an
     * adapter, lastInfo is left unchanged.
     */
    private WifiPowerInfo getPowerInfo() {
        WifiPowerInfo deltaInfo = new WifiPowerInfo();
        if (mAdapter == null) {
            DubaiLog.warn("Invalid wifi info adapter");
            return deltaInfo;
        }

        WifiPowerInfo info = mAdapter.getPowerInfo();
        if (lastInfo != null) {
            deltaInfo = WifiPowerInfo.getDelta(info, lastInfo);
        }
        lastInfo = info;
        return deltaInfo;
    }
}
