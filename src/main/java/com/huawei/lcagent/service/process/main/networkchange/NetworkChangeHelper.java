/*
 * Static helpers that turn a network-change event into follow-up work. onNetworkChange first
 * checks whether AP uploads are allowed. On non-car builds it then re-reads Wi-Fi and cellular
 * state from ConnectivityManager through updateCurrentNetworkStatus. Next it reads the changed
 * flags in NetworkStatusManager to decide whether to log and report a Wi-Fi on or off status, fire
 * upload timers and queue upload messages. On a transition from unavailable to available it may
 * notify DubaiManager and PushTokenManager. Every upload trigger passes the thermal gate in
 * confirmUpload first. The class also offers an active-network lookup, a Bluetooth proxy check and
 * packing of availability flags.
 */
package com.huawei.lcagent.service.process.main.networkchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.upload.ThermalManager;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.main.timelytask.HiViewTimerManager;
import com.huawei.lcagent.service.process.main.timelytask.IHiViewTimer;
import com.huawei.lcagent.service.process.push.PushTokenManager;
import com.huawei.lcagent.utils.MaintenanceLogUtils;
import com.huawei.lcagent.utils.TimestampUtils;

public final class NetworkChangeHelper {
    private static final String TAG = "NetworkChangeHelper";

    /**
     * Network type resolved through convertProxyNetworkType into Wi-Fi or mobile using the
     * network's capabilities.
     */
    private static final int COMPANION_PROXY = 16;
    /**
     * Bit 0 is set by getNetworkFlags when Wi-Fi is available.
     */
    private static final int HOT_SPOT_FLAG_BIT = 1;
    /**
     * Bit 1 is set by getNetworkFlags when a Bluetooth proxy is available.
     */
    private static final int BT_PROXY_FLAG_BIT = 1 << 1;
    /**
     * Status values written by reportNetworkChange: 0 Wi-Fi off, 1 Wi-Fi on, -1 when AP upload is
     * not allowed.
     */
    private static final int NETWORK_TYPE_WIFI_OFF = 0;
    private static final int NETWORK_TYPE_WIFI_ON = 1;
    private static final int NETWORK_TYPE_AP_AND_NOT_ALLOW = -1;

    private NetworkChangeHelper() {
    }

    public static void onNetworkChange() {
        // When AP upload is not allowed, only the -1 status is reported. No status refresh, upload
        // or Dubai/push handling happens.
        if (!NetworkStatusManager.getInstance().checkUploadFileByAP()) {
            Logger.info(TAG, "current not allow upload files by AP, ignore the network changed event this time");
            reportNetworkChange(NETWORK_TYPE_AP_AND_NOT_ALLOW);
            return;
        }
        // On car builds the status is not re-queried here; the flags read below are whatever
        // NetworkStatusManager already holds.
        if (!HiViewConstants.IS_CAR) {
            updateCurrentNetworkStatus();
        }
        NetworkStatusManager networkStatusManager = NetworkStatusManager.getInstance();
        // A Tbox change also lands in this branch, and the outcome follows isWifiEnabled. For
        // example, a Tbox change while Wi-Fi is disabled reports 0 and starts no uploads.
        if (networkStatusManager.isWifiStatusChanged() || networkStatusManager.isTboxStatusChanged()) {
            if (networkStatusManager.isWifiEnabled()) {
                Logger.info(TAG, "wifi status changed to enable");
                reportNetworkChange(NETWORK_TYPE_WIFI_ON);
                // Timer id 1 is used on the Wi-Fi path and timer id 2 on the cellular path below.
                triggerAutoUploadEvt(1);
                triggerAutoUploadFailedFiles();
                triggerAutoUploadRemoteDebugLogFiles();
            } else {
                Logger.info(TAG, "wifi status changed to disable");
                reportNetworkChange(NETWORK_TYPE_WIFI_OFF);
            }
        } else if (networkStatusManager.isCellularStatusChanged() && networkStatusManager.isCellularDataEnabled()) {
            Logger.info(TAG, "cellular network status changed to enable");
            triggerAutoUploadEvt(2);
        } else {
            Logger.info(TAG, "invaild network change events");
        }

        // Fires only on a false-to-true transition of overall availability, independent of which
        // branch ran above.
        if (!networkStatusManager.isPreviousNetworkAvailable() && networkStatusManager.isNetworkAvailable()) {
            Logger.info(TAG, "network status changed from disable to enable");
            if (ProcessManager.getInstance().isSupportRemoteDubaiFunction()) {
                DubaiManager.onNetworkChanged(true);
                // trigger push token registering once network is available
                PushTokenManager.getInstance().onNetworkChanged();
            }
        }
    }

    /**
     * Query all the network info via ConnectivityManager, update the wifi and cellular status
     */
    public static void updateCurrentNetworkStatus() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            Logger.error(TAG, "cannot get the ConnectivityManager");
            return;
        }
        Network[] allNetworkInfo = connectivityManager.getAllNetworks();
        // With no networks at all, both types are marked disconnected directly.
        if (allNetworkInfo.length == 0) {
            NetworkStatusManager.getInstance().updateNetworkStatus(false, ConnectivityManager.TYPE_MOBILE);
            NetworkStatusManager.getInstance().updateNetworkStatus(false, ConnectivityManager.TYPE_WIFI);
            return;
        }

        boolean newCellularConnected = false;
        boolean newWifiConnected = false;

        // Each network overwrites the flag for its type, so the last network of a type in the
        // array decides. For example, a connected Wi-Fi followed by a disconnected Ethernet yields
        // false.
        for (Network network : allNetworkInfo) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo == null) {
                Logger.error(TAG, "networkInfo is null");
                continue;
            }
            int networkType = networkInfo.getType();
            Logger.info(TAG, "network type:", networkType);
            // A failed conversion returns -1, which matches neither branch below, so that network
            // is only logged as invalid.
            if (networkType == COMPANION_PROXY) {
                networkType = convertProxyNetworkType(network);
            }

            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                newCellularConnected = networkInfo.isConnected();
                continue;
            }
            // Ethernet is folded into the Wi-Fi flag.
            if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET) {
                newWifiConnected = networkInfo.isConnected();
                Logger.debug(TAG, "network type is wifi or ethernet,newwificonnected is ", newWifiConnected);
            } else {
                Logger.warn(TAG, "networkInfo type invaild, type is ", networkType);
            }
        }

        // Both types are written only after the loop, so each gets a single update per query.
        NetworkStatusManager.getInstance().updateNetworkStatus(newWifiConnected, ConnectivityManager.TYPE_WIFI);
        NetworkStatusManager.getInstance().updateNetworkStatus(newCellularConnected, ConnectivityManager.TYPE_MOBILE);
    }

    private static void reportNetworkChange(int status) {
        // One timestamp is shared by the maintenance log and the native event, so both records
        // carry the same time.
        String timeStamp = TimestampUtils.long2String(System.currentTimeMillis());
        MaintenanceLogInfo maintenanceLog = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLog.addLogInfo("writeTime", timeStamp);
        maintenanceLog.addLogInfo("event_id", 908001007);
        maintenanceLog.addLogInfo("status", status);
        MaintenanceLogUtils.writeMaintenanceLog(908001007,
            maintenanceLog.toString());

        // For status 1 this builds {"STATUS":1,"TIME":"<timestamp>"}; the initial capacity of 16
        // is only a hint and the buffer grows as needed.
        StringBuffer networkChangeLog = new StringBuffer(16);
        networkChangeLog.append("{\"STATUS\":").append(status).append(",\"TIME\":\"").append(timeStamp).append("\"}");
        LocalBinderConnector.getInstance()
            .sendEngineEventToNative(908001007, networkChangeLog.toString(), 3);
    }

    /**
     * Returns null when the application context is unset, and also when ConnectivityManager has no
     * active network.
     */
    public static NetworkInfo getActiveNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Returns -1 when the manager or the capabilities are missing. Otherwise a not-metered proxy
     * maps to TYPE_WIFI and any other proxy maps to TYPE_MOBILE.
     */
    private static int convertProxyNetworkType(Network network) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            Logger.error(TAG, "ConnectivityManager is null");
            return -1;
        }
        NetworkCapabilities proxyNetwork = connectivityManager.getNetworkCapabilities(network);
        if (proxyNetwork == null) {
            Logger.error(TAG, "no capabilities found, skip");
            return -1;
        }
        // NET_CAPABILITY_NOT_METERED (11) marks a wifi proxy
        boolean isWifiProxy = proxyNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        Logger.info(TAG, "ProxyNetwork isWifiProxy:", isWifiProxy);
        return isWifiProxy ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns null while the application context is unset; callers check for null before use.
     */
    private static ConnectivityManager getConnectivityManager() {
        Context appContext = HiViewApplication.getAppContext();
        if (appContext == null) {
            return null;
        }
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Fires the timer only if it exists and reports itself kicked. A lookup failure is logged and
     * leaves timer null, so nothing is fired.
     */
    private static void triggerAutoUploadEvt(int timerId) {
        if (!confirmUpload()) {
            return;
        }
        IHiViewTimer timer = null;
        try {
            timer = HiViewTimerManager.getInstance().getTimer(timerId);
        } catch (HiViewException e) {
            Logger.error(TAG, "cannot get the timer, cause:", e.getMessage());
        }
        if (timer != null && timer.isTimerKicked()) {
            timer.onEventTrigger();
            Logger.info(TAG, "timer has been trigger by network changed event, timerId is ", timerId);
        }
    }

    private static void triggerAutoUploadFailedFiles() {
        if (!confirmUpload()) {
            return;
        }
        // Queues an immediate timely-task message tagged "NETWORK_CHANGE" to UploadAgent.
        CoreOperateProcMsgParam msg = new CoreOperateProcMsgParam(HiViewConstants.OPT_TIMELY_TASK,
                HiViewConstants.UPLOAD_NETWORK_CHANGED, "NETWORK_CHANGE");
        UploadAgent.getInstance().sendMsg(msg);
        Logger.info(TAG, "triggerAutoUploadFailedFiles() finished");
    }

    private static void triggerAutoUploadRemoteDebugLogFiles() {
        if (!confirmUpload()) {
            return;
        }
        // upload remote debug logs 60 seconds later
        CoreOperateProcMsgParam msg = new CoreOperateProcMsgParam(HiViewConstants.OPT_TIMELY_TASK,
                HiViewConstants.UPLOAD_REMOTEDEBUG_NET_CHANGE, "REMOTE_DEBUG");
        UploadAgent.getInstance().sendMsgDelay(msg, 1000L * 60);
    }

    /**
     * check if current network is bt proxy
     *
     * @return return true if bt proxy is connected
     */
    public static boolean isBtProxyAvailable() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            Logger.warn(TAG, "connectivityManager is null");
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager
                .getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // True only when the active network's capabilities exist and include the Bluetooth
        // transport.
        boolean isBtProxy = networkCapabilities != null
                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        Logger.info(TAG, "isBtProxy:", isBtProxy);
        return isBtProxy;
    }

    private static boolean confirmUpload() {
        // The thermal state is consulted only when the system config supports thermal; otherwise
        // uploads are always allowed.
        if (HiViewSysConfig.isSupportThermal() && !ThermalManager.getInstance().isThermalAllowed()) {
            Logger.info(TAG, "thermal not valid.");
            return false;
        }
        return true;
    }

    /**
     * Packs the two booleans into bits: (true, false) gives 1, (false, true) gives 2 and (true,
     * true) gives 1 | 2 = 3.
     */
    public static int getNetworkFlags(boolean isWifiAvailable, boolean isBtProxyAvailable) {
        int networkFlag = isWifiAvailable ? HOT_SPOT_FLAG_BIT : 0;
        networkFlag = isBtProxyAvailable ? (networkFlag | BT_PROXY_FLAG_BIT) : networkFlag;
        return networkFlag;
    }
}
