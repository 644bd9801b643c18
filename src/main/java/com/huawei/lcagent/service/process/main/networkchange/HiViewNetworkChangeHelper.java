/*
 * Listens for network changes through a ConnectivityManager NetworkCallback. Each onAvailable and
 * onLost call sends a network-change message to HiViewMainProcess and submits network info to
 * native. No earlier state is compared, so every callback notifies. The single instance keeps the
 * registered callback in a field so that unregisterNetworkCallBack can pass the same object back
 * to ConnectivityManager. Unregistering before any registration only logs.
 */
package com.huawei.lcagent.service.process.main.networkchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;

import java.util.Optional;

public class HiViewNetworkChangeHelper {
    private static final String TAG = "HiViewNetworkChangeHelper";
    private static HiViewNetworkChangeHelper instance;
    /**
     * Null until registerCallback finds a ConnectivityManager; unregisterNetworkCallBack uses null
     * to mean nothing was registered.
     */
    private ConnectivityManager.NetworkCallback callback;

    private HiViewNetworkChangeHelper() {
    }

    public static synchronized HiViewNetworkChangeHelper getInstance() {
        if (instance == null) {
            instance = new HiViewNetworkChangeHelper();
        }
        return instance;
    }

    /**
     * Returns empty when the application context is not yet set or the service is not a
     * ConnectivityManager, so callers use ifPresent and silently do nothing.
     */
    private Optional<ConnectivityManager> getConnectivityManager() {
        Context appContext = HiViewApplication.getAppContext();
        if (appContext == null) {
            Logger.error(TAG, "getConnectivityManager appContext is null");
            return Optional.empty();
        }
        Object service = appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service instanceof ConnectivityManager) {
            return Optional.of((ConnectivityManager) service);
        }
        return Optional.empty();
    }

    public void initNetworkRegisters() {
        registerCallback();
    }

    private void registerCallback() {
        // When no ConnectivityManager is available nothing is registered and callback stays null.
        getConnectivityManager().ifPresent(connectivityManager -> {
            Logger.info(TAG, "now register the network callbacks");
            // The callback is stored in the field before registration so that
            // unregisterNetworkCallBack can pass the identical object.
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Logger.info(TAG, "network onAvailable, network: ", network);
                    onNetworkChanged();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    Logger.info(TAG, "network onLost");
                    onNetworkChanged();
                }
            };
            // An empty builder request is used with no capabilities added here, so changes on any
            // network matching the platform's default request trigger the callbacks.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        });
    }

    public void unregisterNetworkCallBack() {
        Logger.info(TAG, "unregister all network callbacks");
        // Null here means registerCallback never ran or found no ConnectivityManager, so there is
        // nothing to unregister.
        if (callback == null) {
            Logger.info(TAG, "network callback has not been registered.");
            return;
        }
        getConnectivityManager().ifPresent(connectivityManager -> {
            connectivityManager.unregisterNetworkCallback(callback);
        });
    }

    /**
     * Runs on every available or lost event; it calls the general submitNetworkInfoToNative rather
     * than the car variant.
     */
    private void onNetworkChanged() {
        Logger.info(TAG, "received network status changed broadcast msg");
        MainCommonProcMsgParam msg = new MainCommonProcMsgParam();
        msg.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_NETWORK_CHANGE);
        ProcessManager.sendMsg(HiViewMainProcess.class, msg);

        LocalBinderConnector.getInstance().submitNetworkInfoToNative();
        Logger.info(TAG, "finished to dispatch network change broadcast msg");
    }
}
