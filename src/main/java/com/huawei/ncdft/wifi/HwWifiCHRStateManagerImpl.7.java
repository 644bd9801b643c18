package com.huawei.ncdft.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import java.util.Arrays;
import java.util.List;

public class HwWifiCHRStateManagerImpl {
    /**
     * Supplicant states compared by name against mCurrentWpasState. COMPLETED is included with the
     * handshake states.
     */
    private static final List<String> WPAS_STATUS_IN_CONNECTING = Arrays.asList(SupplicantState.ASSOCIATING.name(),
            SupplicantState.ASSOCIATED.name(), SupplicantState.FOUR_WAY_HANDSHAKE.name(),
            SupplicantState.GROUP_HANDSHAKE.name(), SupplicantState.COMPLETED.name());

    private boolean mIsRepeaterOpen;
    private int mWifiTriggerState = 0;
    /**
     * 2 matches WifiManager.WIFI_STATE_ENABLING.
     */
    private int mLastWifiState = 2;
    private int mAirPlaneMode = 0;
    private int connectedType = 0;
    private int mMergeSoftapCoexScenario = 0;
    private int mEapSigLength = 0;
    private int mIsEapInsecure = 0;
    private short mApChannel = 0;
    private short mApStreamInfo = 0;
    private short mIsApRecognized = 0;
    private byte mMobileAp = 0;
    private long mIpLeaseTime = 0L;
    private long mWifiRepeaterWorkingTime = 0L;
    /**
     * Report period in ms, 15 minutes.
     */
    private long mPeriodDura = 900000L;
    private String mAppName = "";
    private String mApSsid = "";
    private String mDns = "";
    private String mCapabilities = "";
    private String mApVendorInfo = "";
    private String mApPmfInfo = "";
    private String mRouterModel = "";
    private String mCurrentApBssid = "";
    private String mWifiIpOrigin = "";
    private String mGatewayIpOrigin = "";
    private String mRouterHash = "";
    private String mCurrentWpasState = SupplicantState.DISCONNECTED.name();
    private String mEapSigAlg = "";
    private boolean mIsWifiConnected = false;
    private Bundle mArpDetect = new Bundle();
    private Bundle mV6Addr = new Bundle();
    private boolean isNeedHandleIpv6 = true;
    private boolean mWifiInternetAccessible = true;
    private DisconnectedStateSynchronizer disconnectedStateSynchronizer = new DisconnectedStateSynchronizer();
    private Context mContext;
    private final Handler mHandler;
    private HwWifiStatStoreImpl mHwWifiStatStore;
    private WifiManager mWifiManager;

    private void fillBqeClass(IMonitorEx.EventStreamEx eventStream, String exceptionName) {
        if ("APP_SPEED_SLOW".equals(exceptionName)) {
            IMonitorEx.EventStreamEx apkLowSpeedInfo = getAppSpeedInfo();
            if (apkLowSpeedInfo != null) {
                eventStream.setParam(eventStream, "APKLOWSPEEDINFO", apkLowSpeedInfo);
                // The nested stream is closed once it has been copied into the parent event.
                IMonitorEx.closeEventStream(apkLowSpeedInfo);
            }
        }
    }

    private void fillRepeaterValue(IMonitorEx.EventStreamEx eventStream) {
        int repeaterState = getRepeaterStatus();
        String state = new String();
        // getRepeaterStatus returns only 0, 1 or 2, so state is always one of these three names.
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

            // The event is sent before the streams are closed, and the nested stream is closed
            // separately.
            IMonitorEx.sendEvent(eventStream);

            IMonitorEx.closeEventStream(apSsidBssid);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    public void uploadWifiSuspendStatusChange() {
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002084);
        // Nothing is sent when the stat store is not set.
        if (eventStream != null && mHwWifiStatStore != null) {
            int wifiSuspendStatus = mHwWifiStatStore.getWifiSuspendStatus();
            eventStream
                    .setParam(eventStream, "APK", mHwWifiStatStore.getWifiSuspendPackageName())
                    .setParam(eventStream, "ERRORTYPE", wifiSuspendStatus);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    private int mSockDura = 0;
    private int mCurWin = 0;
    private int mWinCnt = 0;
    private int mFreeSpace = 0;
    private int mMimeType = 0;
    private int mTcpSrtt = 0;

    private void handleIpv4SuccessException() {
        // Commercial users have the collected list discarded instead of reported.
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
        // Only "address/prefix" with a purely numeric prefix is accepted. Anything else is treated
        // as no match.
        if (ipAddr.length != 2 || !ipAddr[1].matches("[0-9]+")) {
            return false;
        }

        long maskAddr = 0;
        try {
            // The mask keeps the top prefix bits of a 32-bit address, e.g. prefix 24 gives 2^32 -
            // 2^8 = 0xFFFFFF00. Prefix 0 gives mask 0, so any gateway compares equal.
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
     * Keeps only ASCII digits, e.g. "1a2" gives "12". Null or a string with no digits gives "0",
     * so the result always parses unless it is too long.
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
     * Polls the service state up to 5 times, 200 ms apart, so the calling thread blocks for about
     * one second at most. An absent property counts as running, and an interrupt does not end the
     * wait early.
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
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            // Pending messages are cancelled only when the change matches the state that was
            // triggered.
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
            // Reported on every disable, whatever the trigger state.
            handleReportAccessNetworkEventInfoList(3);
        } else {
            NcLog.D("HwWifiCHRStateManager", "unhandle state:" + state);
        }
        // Recorded even for states not handled above.
        mLastWifiState = state;
    }

    private void setWifiRepeaterWorkingTime(long time) {
        // Adds to the running total instead of replacing it.
        mWifiRepeaterWorkingTime += time;
        Log.d("HwWifiCHRStateManager", "setWifiRepeaterWorkingTime mWifiRepeaterWorkingTime = " + mWifiRepeaterWorkingTime);
    }

    /**
     * stage is not used. Only the event id and exception name are reported.
     */
    private void updateRepeaterOpenOrCloseError(int eventID, int stage, String exceptionName) {
        reportWifiExceptionEvent(eventID, exceptionName);
    }

    public long getWifiRepeaterWorkingTime() {
        return mWifiRepeaterWorkingTime;
    }

    public boolean isWifiRepeaterStarted() {
        // Setting values 1 and 6 both count as started. Any other value, or an absent setting,
        // counts as stopped.
        return (1 == Settings.Global.getInt(mContext.getContentResolver(),
                "wifi_repeater_on", 0))
                || (6 == Settings.Global.getInt(mContext.getContentResolver(),
                "wifi_repeater_on", 0));
    }

    private int getRepeaterStatus() {
        int status;

        status = (isWifiRepeaterStarted()) ? 1 : 0;
        // An open repeater (2) overrides the settings value.
        status = (!mIsRepeaterOpen) ? status : 2;
        return status;
    }

    public void notifyWifiDftEvent(int what, Bundle data) {
        if (data == null) {
            return;
        }

        // Every DFT event goes out as message 1001 with the caller's event id in arg1. Events
        // without data are dropped.
        Message m = Message.obtain();
        m.setData(data);
        m.what = 1001;
        m.arg1 = what;
        mHandler.sendMessage(m);
    }

    private void handleConnectivityAction() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            int type = 0;
            // Wi-Fi takes precedence over mobile. Type stays 0 when neither is connected.
            if (networkInfoWifi != null && networkInfoWifi.isConnected()) {
                type = 1;
            } else if (networkInfoMobile != null && networkInfoMobile.isConnected()) {
                type = 2;
            }

            connectedType = type;

            if (mHwWifiStatStore != null) {
                mHwWifiStatStore.updateCurrentConnectType(connectedType);
            }
            mWifiInternetAccessible = true;
        }

    }

    private void handleShutdownAction(Intent intent) {
        boolean userspaceOnly = intent.getBooleanExtra("android.intent.extra.SHUTDOWN_USERSPACE_ONLY", false);
        // Stats are dumped only for a userspace-only shutdown.
        if (!userspaceOnly) {
            return;
        }

        if (mHwWifiStatStore != null) {
            NcLog.I("HwWifiCHRStateManager", "shutdown dumpStatRecord");
            mHwWifiStatStore.dumpStatRecord();
        }
    }

    private void handleRssiChangeAction(Intent intent) {
        // -127 is used when the intent carries no RSSI.
        int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127);
        updateRssi(newRssi);
    }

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

        // Fields are read in order. If one is missing, the earlier ones keep their new values, the
        // later ones keep the reset values, and the mix is still pushed to the stat store.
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

        if (net.isConnected()) {
            mRouterHash = "";

            // When the network is connected, reset and update the cert information
            mEapSigAlg = "";
            mEapSigLength = 0;
            mIsEapInsecure = 0;
            handleEapINfoUpdate(mWifiManager.getConnectionInfo());
        }
        mHwWifiStatStore.setUseTls(false);
        // The periodic 1008 message is restarted with a fresh 15 minute (900000 ms) delay on each
        // new connection.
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
                    // A second DNS server is appended after a ';' separator.
                    mDns = mDns + ";" + WifiUtils.intToInetAddress(dhcpInfo.dns2);
                }
                if (dhcpInfo.gateway != 0) {
                    mGatewayIpOrigin = WifiUtils.intToInetAddress(dhcpInfo.gateway);
                }
                if (dhcpInfo.ipAddress != 0) {
                    mWifiIpOrigin = WifiUtils.intToInetAddress(dhcpInfo.ipAddress);
                }
            }
            handleIpv4SuccessException();
        }
        mHwWifiStatStore.handleUpdateConnectState(net.isConnected());
        if (net.getState() == NetworkInfo.State.DISCONNECTED) {
            disconnectedStateSynchronizer.notifyNetworkStateDisconnected();
            mHandler.removeMessages(1008);
            mHandler.removeMessages(1004);
            isNeedHandleIpv6 = true;
        }
        // This must stay last so the check above sees the previous state and the lease, DNS and
        // timer setup runs only on a not-connected to connected transition.
        disconnectedStateSynchronizer.isNetworkConnected = net.isConnected();
    }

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
                        // The flag makes the recognition thread start only once per connection.
                        // Only DISCONNECTED clears it. Other detailed states leave it set.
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

    private void handleSupplicantStateChange(String wpasState, String ssid, int frequency) {
        // Wpa start connectting event
        if (SupplicantState.ASSOCIATING.name().equals(wpasState)
                || SupplicantState.COMPLETED.name().equals(wpasState)) {
            // Only COMPLETED counts as a finished roam and marks the supplicant connected.
            // ASSOCIATING and COMPLETED both refresh the AP info.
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
            // ARP detection data is kept while WifiPro is evaluating.
            if (!isWifiProEvaluating()) {
                if (mArpDetect != null) {
                    mArpDetect.clear();
                }
            }
            // The coex scenario is cleared only when the supplicant drops out of a connecting or
            // connected state, not on a repeated DISCONNECTED.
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
        // This is updated last so the DISCONNECTED branch tests the state the supplicant is
        // leaving, not the one it is entering.
        mCurrentWpasState = wpasState;
    }

    private void handleAirplaneModeAction(Intent intent) {
        boolean isAirPlaneMode = intent.getBooleanExtra("state", false);
        mAirPlaneMode = isAirPlaneMode ? 1 : 0;
        // Turning airplane mode on cancels a pending 1006 message.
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
        // Only a positive uid is resolved to a package name. Otherwise nothing is recorded or
        // uploaded.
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
}
