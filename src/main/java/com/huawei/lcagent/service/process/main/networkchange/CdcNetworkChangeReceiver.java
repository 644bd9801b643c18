/*
 * Handles Wi-Fi network state broadcasts. It reads the NetworkInfo extra to decide whether Wi-Fi
 * is connected and stores that in NetworkStatusManager under the Wi-Fi type. Only when the manager
 * then reports the Wi-Fi status as changed does it send a network-change message to
 * HiViewMainProcess and submit car network info to native. Any other action is logged and ignored.
 */
package com.huawei.lcagent.service.process.main.networkchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

public class CdcNetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "CdcNetworkChangeReceiver";

    /**
     * Same value as ConnectivityManager.TYPE_WIFI, the key
     * NetworkStatusManager.updateNetworkStatus uses for Wi-Fi elsewhere in this package.
     */
    private static final int TYPE_WIFI = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = IntentHelper.getAction(intent);
        // A null intent or missing action ends handling before any status is touched.
        if (StringUtils.isEmpty(action)) {
            Logger.warn(TAG, "action is null or empty");
            return;
        }
        Logger.info(TAG, "start to handle the broadcast, action is ", action);
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // Counts as disconnected when the extra is missing or the state is anything other than
            // CONNECTED, for example CONNECTING or DISCONNECTED.
            boolean newWifiConnected = false;
            NetworkInfo network = IntentHelper.getNetworkInfoParcelableExtra(intent);
            if (network != null && NetworkInfo.State.CONNECTED.equals(network.getState())) {
                newWifiConnected = true;
            }

            NetworkStatusManager.getInstance().updateNetworkStatus(newWifiConnected, TYPE_WIFI);
            // The changed flag is read after the update, so the main process and native are
            // notified only when the manager sees a real transition.
            if (NetworkStatusManager.getInstance().isWifiStatusChanged()) {
                onNetworkChanged();
            }
        } else {
            Logger.error(TAG, "invalid broadcast");
        }
    }

    /**
     * Sends the main process a network-change message first, then pushes the car network info to
     * native.
     */
    private void onNetworkChanged() {
        Logger.info(TAG, "received network status changed broadcast msg");
        MainCommonProcMsgParam msg = new MainCommonProcMsgParam();
        msg.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_NETWORK_CHANGE);
        ProcessManager.sendMsg(HiViewMainProcess.class, msg);

        LocalBinderConnector.getInstance().submitCarNetworkInfoToNative();
    }
}
