package com.huawei.ncdft.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEvent;
import java.util.Date;

/**
 * Manages Wi-Fi CHR state: dispatches incoming messages and broadcasts to the handlers that
 * update statistics and report exceptions.
 */
public class HwWifiCHRStateManagerImpl {
    private final Handler mHandler;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private int mLongIdle = 0;

    private int mShortIdle = 0;

    private int mIsRxListenOn = 0;

    private int mRxListenLastOnInterval = 0;

    private int mIsPortalConnection = 0;

    private int mMergeSoftapCoexScenario = 0;

    private short mApChannel = 0;

    private String mApSsid = "";

    private HwCHRWifiRSSIGroupSummery mRssiGroup = new HwCHRWifiRSSIGroupSummery();

    /**
     * Holds the accumulated IPv6 statistics until a 1005 message clears it.
     */
    private Bundle mV6Statistic = new Bundle();

    /**
     * Runs messages one at a time on the given looper's thread and dispatches them by msg.what.
     */
    class HwWifiCHRStateManagerHandler extends Handler {
        HwWifiCHRStateManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    handleWifiFrameworkEvent(msg);
                    break;
                case 1002:
                    handleSpecialEvent(msg.getData());
                    break;
                case 1004:
                    handleIpv6Statistic();
                    break;
                case 1005:
                    // 1005 empties the accumulated IPv6 statistics bundle.
                    if (mV6Statistic != null) {
                        mV6Statistic.clear();
                    }
                    break;
                case 1006:
                    reportOpenFail();
                    break;
                case 1007:
                    reportCloseFail();
                    break;
                case 1008:
                    handlePeriodStatistic();
                    break;
                case 1010:
                    // A 1010 message whose obj is not an NcChipChrEvent, or is null, is dropped
                    // without logging.
                    if (msg.obj instanceof NcChipChrEvent) {
                        handleChipExceptionEvent(msg.arg1, (NcChipChrEvent) msg.obj);
                    }
                    break;
                case 1011:
                    // A 1011 message whose obj is not an Intent, or is null, is dropped without
                    // logging.
                    if (msg.obj instanceof Intent) {
                        handleBroadcastReceiver((Intent) msg.obj);
                    }
                    break;
                case 1128:
                    handleDftBundleMsg(msg.getData());
                    break;
                default:
                    Log.e("HwWifiCHRStateManager", "cannot handle the message" + msg.what);
                    break;
            }
        }

        /**
         * A null intent and a null action log the same message and are otherwise ignored.
         */
        private void handleBroadcastReceiver(Intent intent) {
            String intentAction;
            if (intent != null) {
                intentAction = intent.getAction();
            } else {
                Log.e("HwWifiCHRStateManager", "handleBroadcastReceiver intent or action is null");
                return;
            }
            if (intentAction == null) {
                Log.e("HwWifiCHRStateManager", "handleBroadcastReceiver intent or action is null");
            } else if ("android.intent.action.ACTION_SHUTDOWN".equals(intentAction)) {
                handleShutdownAction(intent);
            } else if ("android.net.wifi.RSSI_CHANGED".equals(intentAction)) {
                handleRssiChangeAction(intent);
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)) {
                handleConnectivityAction();
            } else if ("com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT".equals(intentAction)) {
                uploadOpenCloseFailEvent(true, "WIFI_SETTINGS_TIMEOUT");
            } else if ("android.intent.action.SCREEN_ON".equals(intentAction)) {
                mHwWifiStatStore.updateScreen(true);
            } else if ("android.intent.action.SCREEN_OFF".equals(intentAction)) {
                mHwWifiStatStore.updateScreen(false);
            } else if ("android.net.wifi.STATE_CHANGE".equals(intentAction)) {
                // STATE_CHANGE feeds route model recognition first, then the network state
                // handler.
                handleRouteModelRecognition(intent);
                handleNetworkStateAction(intent);
            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intentAction)) {
                // A missing extra reads as 4, which is WifiManager.WIFI_STATE_UNKNOWN.
                updateWifiState(intent.getIntExtra("wifi_state", 4));
            } else if ("android.intent.action.AIRPLANE_MODE".equals(intentAction)) {
                handleAirplaneModeAction(intent);
            } else if ("huawei.wifi.pro.INTERNET_ACCESS_CHANGE".equals(intentAction)) {
                // The extra reports the absence of internet, so it is inverted; when it is
                // missing, internet is assumed.
                boolean hasInternet = !intent.getBooleanExtra("extra_wifipro_no_Internet", false);
                handleWifiProNetworkStateChanged(hasInternet);
            } else if ("huawei.wifi.WIFI_MODE_STATE".equals(intentAction)) {
                removeWifiOpenTimeout();
            } else {
                NcLog.D("HwWifiCHRStateManager", "unhandled other broadcast action " + intentAction);
            }
        }

        /**
         * Each key falls back to the stored value, so a bundle carrying only some keys updates
         * those and leaves the others unchanged.
         */
        private void updateHi110xPowerSaveStatsParam(Bundle data) {
            if (data == null) {
                return;
            }
            HwWifiCHRStateManagerImpl.this.mLongIdle = data.getInt("longIdle", mLongIdle);
            HwWifiCHRStateManagerImpl.this.mShortIdle = data.getInt("shortIdle", mShortIdle);
            HwWifiCHRStateManagerImpl.this.mIsRxListenOn = data.getInt("rxlistenState", mIsRxListenOn);
            HwWifiCHRStateManagerImpl.this.mRxListenLastOnInterval = data.getInt("rxlistenInterval", mRxListenLastOnInterval);
        }

        private void handleWifiFrameworkEvent(Message frameworkMessage) {
            // Missing bundle keys read as 0, false or null, so each handler below gets those
            // defaults when a sender omits a field.
            Bundle data = frameworkMessage.getData();
            if (data == null) {
                return;
            }
            switch (frameworkMessage.arg1) {
                case 1134:
                    handleSupplicantStateEvent(data);
                    return;

                case 1006:
                    // Power-save stats are refreshed before the disconnect upload so that handler
                    // sees this event's values.
                    updateHi110xPowerSaveStatsParam(data);
                    handleUploadDisconnectException(data);
                    return;

                case 1011:
                    handleSupplicantExceptions();
                    return;

                case 1021:
                    updateWifiTriggerState(data.getBoolean("enable"));
                    return;

                case 1022:
                    uploadAssocRejectException(data.getInt("status"));
                    return;

                case 1004:
                    uploadDhcpException(data.getString("strDhcpError"));
                    return;

                case 1016:
                    updateWifiAuthFailEvent(data.getString("iface"), data.getInt("reason"));
                    return;

                case 1023:
                    // Same ordering as the disconnect case: stats first, then the exception
                    // report.
                    updateHi110xPowerSaveStatsParam(data);
                    reportWifiExceptionEvent(data.getInt("ucErrorCode"), data.getString("ucSubErrorCode"));
                    return;

                case 1102:
                    handleUploadDftEvent(data.getInt("type"), data.getString("ucSubErrorCode"));
                    return;

                case 1107:
                    mHwWifiStatStore.updateScChrCount(data.getInt("type"));
                    return;

                case 1020:
                    int dhcpState = data.getInt("state");
                    mHwWifiStatStore.updateDhcpState(dhcpState);
                    // The store gets every DHCP state, but only states 2 and 9 reset the merged
                    // softap coexistence scenario.
                    if (dhcpState == 2 || dhcpState == 9) {
                        mMergeSoftapCoexScenario = 0;
                        return;
                    }
                    return;

                case 1017:
                    handleReportAccessNetworkEventInfoList(data.getInt("reasoncode"));
                    return;

                case 1018:
                    // Same report path as 1017, but with a fixed reason code of 8 instead of one
                    // read from the bundle.
                    handleReportAccessNetworkEventInfoList(8);
                    return;

                // Removing first keeps at most one 1019 pending, so a burst of these events fires
                // once, 5000 ms after the last one.
                case 1019:
                    // Restart the delayed message on the outer handler
                    mHandler.removeMessages(1019);
                    mHandler.sendEmptyMessageDelayed(1019, 5000L);
                    return;

                case 1118:
                    mHwWifiStatStore.updateAssocByAbs();
                    return;

                case 1036:
                    updateApVendorInfo(data.getString("apvendorinfo"));
                    return;

                case 1108:
                    mHwWifiStatStore.updateAbsTime(data);
                    return;

                case 1109:
                    mHwWifiStatStore.updateMssSwitch(data);
                    return;

                case 1104:
                    updateGameBoostLag(data.getString("reasoncode"), data.getString("gameName"), data.getInt("gameRTT"), data.getInt("TcpRtt"));
                    return;

                case 1111:
                    boolean cnt = data.getBoolean("gameCnt");
                    mHwWifiStatStore.updateGameBoostStatic(data.getString("gameName"), cnt);
                    return;

                case 1105:
                    updateMssState(data.getString("state"));
                    // The MSS info update needs both "direction" and "otherVAP"; if either is
                    // missing, only the state is recorded.
                    if (data.getString("direction") != null && data.getString("otherVAP") != null) {
                        updateMssStateInfo(data.getString("direction"), data.getString("otherVAP"));
                        return;
                    }
                    return;

                case 1101:
                    // A missing "count" reads as 0.
                    updateMultiGwCnt(data.getByte("count"));
                    return;

                case 1029:
                    updateConnectType(data.getString("type"));
                    return;

                case 1123:
                    setWifiRepeaterWorkingTime(data.getLong("workingTime"));
                    return;

                case 1115:
                    updatePortalStatus(data.getInt("respCode"));
                    return;

                case 1116:
                    setIpType(data.getInt("type"));
                    return;

                case 1121:
                    mRssiGroup.updateArpSummery(data.getBoolean("succ"), data.getInt("spendTime"), data.getInt("rssi"));
                    return;

                case 1117:
                    updateRepeaterOpenOrCloseError(data.getInt("eventId"), data.getInt("openOrClose"), data.getString("reason"));
                    return;

                case 1120:
                    mIsPortalConnection = data.getInt("isPortalconnection");
                    return;

                case 1119:
                    mHwWifiStatStore.incrAccessWebRecord(data.getInt("reason"), data.getBoolean("succ"), data.getBoolean("isPortal"));
                    return;

                case 1127:
                    setWifiRepeaterStatus(data.getBoolean("isopen"));
                    return;

                case 1126:
                    setWifiRepeaterFreq(data.getInt("freq"));
                    return;

                // 1128 is also handled directly by handleMessage; both paths pass the bundle to
                // handleDftBundleMsg.
                case 1128:
                    handleDftBundleMsg(data);
                    return;

                default:
                    Log.e("HwWifiCHRStateManager", "cannot handle the message" + frameworkMessage.what);
                    return;
            }
        }
    }

    /**
     * Tracks supplicant and network link state to decide whether a disconnect follows a completed
     * connection.
     */
    private static final class DisconnectedStateSynchronizer {
        private boolean isLastConnected;

        private boolean isNetworkConnected;

        private boolean isSupplicantConnected;

        /**
         * True only while the supplicant is connected and either the network is up or a connection
         * was recorded at the last network disconnect.
         */
        private boolean isLastConnected() {
            return isSupplicantConnected && (isNetworkConnected || isLastConnected);
        }

        /**
         * A supplicant drop also clears the recorded connection, so isLastConnected() stays false
         * until the supplicant reconnects.
         */
        private void notifySupplicantStateDisconnected() {
            isSupplicantConnected = false;
            isLastConnected = false;
        }

        /**
         * Records whether both links were up at this moment, so isLastConnected() still reports
         * that connection while the supplicant stays connected.
         */
        private void notifyNetworkStateDisconnected() {
            isLastConnected = isSupplicantConnected && isNetworkConnected;
        }
    }

    /**
     * Holds the details of one failed network access for reporting; string fields start empty
     * instead of null.
     */
    static class AccessNetworkFailEvent {

        private int mEventId;

        private int mSubErrorCode;

        private String mApMac = "";

        private String mApSsid = "";

        private String mDhcpFailed = "";

        private short mApChannel;

        private int mApRssi;

        /**
         * Set when the event object is created; there is no setter, so it always records the
         * creation time.
         */
        private Date mDate = new Date();

        private int mScreenState;

        /**
         * The handshake stage and sub-reason stay 0 unless they are set explicitly.
         */
        private int mErrorStage = 0;

        private int mSubErrorReason = 0;

        int getEventId() {
            return mEventId;
        }

        void setEventId(int eventId) {
            this.mEventId = eventId;
        }

        int getSubErrorCode() {
            return mSubErrorCode;
        }

        void setSubErrorCode(int subErrorCode) {
            this.mSubErrorCode = subErrorCode;
        }

        String getApMac() {
            return mApMac;
        }

        void setApMac(String apMac) {
            this.mApMac = apMac;
        }

        String getApSsid() {
            return mApSsid;
        }

        void setApSsid(String apSSID) {
            this.mApSsid = apSSID;
        }

        String getDhcpFailed() {
            return mDhcpFailed;
        }

        void setDhcpFailed(String dhcpFailed) {
            this.mDhcpFailed = dhcpFailed;
        }

        short getApChannel() {
            return mApChannel;
        }

        void setApChannel(short aPChannel) {
            this.mApChannel = aPChannel;
        }

        int getApRssi() {
            return mApRssi;
        }

        void setApRssi(int aPRssi) {
            this.mApRssi = aPRssi;
        }

        Date getDate() {
            return mDate;
        }

        int getScreenState() {
            return mScreenState;
        }

        void setScreenState(int screenState) {
            this.mScreenState = screenState;
        }

        void setHandshakeErrStage(int handshakeFailStage) {
            this.mErrorStage = handshakeFailStage;
        }

        void setHandshakeSubErrReason(int handshakeSubErrReason) {
            this.mSubErrorReason = handshakeSubErrReason;
        }

        int getHandshakeErrStage() {
            return mErrorStage;
        }

        int getHandshakeSubErrReason() {
            return mSubErrorReason;
        }
    }
}
