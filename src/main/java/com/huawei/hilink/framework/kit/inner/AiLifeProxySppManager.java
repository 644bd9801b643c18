/*
 * Forwards Bluetooth SPP requests (connect, disconnect, send, subscribe to events, unsubscribe)
 * from app code to a remote core service, reached through the binder held by the service manager
 * singleton. Each operation checks that the service supports feature level 32, fetches the binder,
 * and returns the boolean the remote call yields, turning any RemoteException into false; all but
 * unsubscribe also validate the address first. Connection results and subscribed events come back
 * asynchronously on ICommCallback stubs that adapt the four-field remote reply to the app's
 * callback types. No state is kept here besides the shared instance.
 */
package com.huawei.hilink.framework.kit.inner;

import android.bluetooth.BluetoothAdapter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.SppBaseCallback;
import com.huawei.hilink.framework.kit.log.Log;

/**
 * SPP operations forwarded to the AiLife core service.
 *
 */
public class AiLifeProxySppManager {
    public static final String TAG = "AiLifeProxySppManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share this one instance.
     */
    public static AiLifeProxySppManager sSppManager = new AiLifeProxySppManager();

    /**
     * 连接Spp回调的事件：连接状态变化
     */
    public static final String SPP_EVENT_ON_CONNECT_CHANGE = "onConnectionChange";

    /**
     * Spp接收消息事件
     */
    public static final String SPP_EVENT_ON_READ = "onReceive";

    /**
     * Spp发送消息事件
     */
    public static final String SPP_EVENT_ON_WRITE = "onWrite";

    /**
     * AiLifeProxySppManager
     * @return AiLifeProxySppManager instance
     */
    public static AiLifeProxySppManager getInstance() {
        return sSppManager;
    }

    /**
     * connectSpp
     * @param address mac address
     * @param callback BaseCallback
     * @return boolean
     */
    public boolean connectSpp(final String address, final BaseCallback<Object> callback) {
        // A null callback is rejected before any other check because every later failure path
        // reports through it; here the caller learns of the failure only from the false return.
        if (callback == null) {
            Log.warn(true, TAG, "connectSpp: callback is null");
            return false;
        }

        // checkBluetoothAddress accepts only colon-separated uppercase hex, so "00:1A:7D:DA:71:13"
        // passes while null or a lowercase "00:1a:7d:da:71:13" fails and is reported with code -4.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.warn(true, TAG, "connectSpp: PARAMS_INVALID");
            callback.onResult(-4, "params is invalid, pls check", "");
            return false;
        }
        // 对api进行版本判断，只有符合条件的版本才能调用该api
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "connectSpp version not match", -5);
            // Reported with a null msgId, unlike the empty string passed on the other early
            // failures.
            callback.onResult(-5, "service not support", null);
            return false;
        }

        // The binder is looked up on every call rather than cached here; null means none is
        // available and is reported with code -1.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectSpp aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return false;
        }

        try {
            // The return value comes straight from the remote call; the connection outcome arrives
            // later through the stub, which passes result code, description and msgId to the
            // caller's callback and drops the first string field.
            return aiLifeService.connectSpp(address, new ICommCallback.Stub() {
                @Override
                public void onResult(String resultMsg, int resultCode, String resultDescription, String msgId) {
                    callback.onResult(resultCode, resultDescription, msgId);
                }
            });
        } catch (RemoteException e) {
            // A failed binder call returns false without invoking the callback, unlike the earlier
            // checks.
            Log.error(true, TAG, "connectSpp: exception");
            return false;
        }
    }

    /**
     * disconnectSpp
     * @param address mac address
     * @param needRetry needRetry
     * @return boolean
     */
    public boolean disconnectSpp(final String address, final boolean needRetry) {
        // Has no callback, so every failure is reported only through the false return; needRetry
        // is passed unchanged to the service.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.warn(true, TAG, "disconnectSpp: PARAMS_INVALID");
            return false;
        }

        // 对api进行版本判断，只有符合条件的版本才能调用该api
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "disconnectSpp version not match", -5);
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "disconnectSpp aiLifeService is null");
            return false;
        }
        try {
            return aiLifeService.disconnectSpp(address, needRetry);
        } catch (RemoteException e) {
            Log.error(true, TAG, "disconnectSpp: exception");
            return false;
        }
    }

    /**
     * sendDataBySpp
     * @param address mac address
     * @param packageName App package name
     * @param data text string
     * @return boolean
     */
    public boolean sendDataBySpp(final String address, final String packageName, final String data) {
        // Only the address is validated; packageName and data are forwarded to the service
        // unchecked, including null or empty values.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.warn(true, TAG, "sendDataBySpp: PARAMS_INVALID");
            return false;
        }

        // 对api进行版本判断，只有符合条件的版本才能调用该api
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "sendDataBySpp version not match", -5);
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "sendDataBySpp aiLifeService is null");
            return false;
        }

        try {
            return aiLifeService.sendDataBySpp(address, packageName, data);
        } catch (RemoteException e) {
            Log.error(true, TAG, "sendDataBySpp: exception");
            return false;
        }
    }

    /**
     * subscribeSppEvent
     * @param packageName App packageName
     * @param address mac address
     * @param callback BaseCallback
     * @return boolean
     */
    public boolean subscribeSppEvent(final String packageName, final String address,
        final SppBaseCallback callback) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.warn(true, TAG, "subscribeSppEvent: PARAMS_INVALID");
            return false;
        }

        // Here the binder is fetched before the feature check, the reverse of the other methods;
        // both must pass, so the outcome is the same.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "subscribeSppEvent aiLifeService is null");
            return false;
        }

        // 对api进行版本判断，只有符合条件的版本才能调用该api
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "subscribeSppEvent version not match", -5);
            return false;
        }

        try {
            // The callback may be null: the subscription is still sent to the service, but the
            // stub then ignores every event it receives.
            return aiLifeService.subscribeSppEvent(packageName, address, new ICommCallback.Stub() {
                @Override
                public void onResult(String msgType, int resultCode, String resultDescription, String msgId) {
                    // A null or empty msgType leaves nothing to dispatch, and switching on a null
                    // String would throw.
                    if (callback == null || TextUtils.isEmpty(msgType)) {
                        return;
                    }

                    Log.info(true, TAG, "msgType: ", msgType);
                    // msgType selects the event; connection changes carry their state in
                    // resultCode, while received and written data arrive in the msgId field, so an
                    // "onReceive" reply with msgId "abc" calls onReceive("abc"). Unknown types are
                    // logged and dropped.
                    switch (msgType) {
                        case SPP_EVENT_ON_CONNECT_CHANGE:
                            callback.onConnectionChange(resultCode);
                            break;
                        case SPP_EVENT_ON_READ:
                            callback.onReceive(msgId);
                            break;
                        case SPP_EVENT_ON_WRITE:
                            callback.onWrite(msgId);
                            break;
                        default:
                            Log.warn(true, TAG, "other msgType");
                            break;
                    }
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "subscribeSppEvent exception");
            return false;
        }
    }

    /**
     * unSubscribeSppEvent
     * @param packageName App packageName
     * @param address mac address
     * @return boolean
     */
    public boolean unSubscribeSppEvent(final String packageName, final String address) {
        // Unlike the other methods, the address is not validated, so any string, including null,
        // reaches the service.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unSubscribeSppEvent aiLifeService is null");
            return false;
        }

        // 对api进行版本判断，只有符合条件的版本才能调用该api
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "unSubscribeSppEvent version not match", -5);
            return false;
        }

        try {
            // Returns the service's own answer; a RemoteException is logged and turned into false.
            return aiLifeService.unSubscribeSppEvent(packageName, address);
        } catch (RemoteException e) {
            Log.error(true, TAG, "unSubscribeSppEvent exception");
            return false;
        }
    }
}
