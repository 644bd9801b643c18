/*
 * Fetches an anonymous user id from the bound core service over AIDL and passes it to the caller's
 * BaseCallback. The static method checks three things in order: the callback, the binder from
 * AiLifeProxyServiceManager, and isServiceSupport(28). It answers -1 or -5 before making any
 * remote call.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.log.Log;

/**
 * toBi通信适配层
 */
public class AiLifeProxyBiManager {
    /**
     * log tag
     */
    public static final String TAG = "AiLifeProxyBiManager";

    /**
     * 获取匿名用户id
     *
     * @param callback 回调
     */
    public static void getBiAnonymousUserId(final BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the method only logs and
        // returns.
        if (callback == null) {
            Log.warn(true, TAG, "getBiAnonymousUserId no callback");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getBiAnonymousUserId aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
            return;
        }

        // This runs after the binder check, so a missing service reports -1 rather than -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(28)) {
            Log.warn(true, TAG, "getBiAnonymousUserId version not match, ", -5);
            callback.onResult(-5, "service not support", null);
            return;
        }

        try {
            // The result arrives later on this Stub, and its code, message and data go to the
            // caller unchanged.
            aiLifeService.getBiAnonymousUserId(new ICommCallback.Stub() {
                @Override
                public void onResult(String reqId, int resultVo, String message, String data) {
                    Log.warn(true, TAG, "getBiAnonymousUserId, code: ",resultVo,", msg:",message);
                    callback.onResult(resultVo, message, data);
                }
            });
        } catch (RemoteException e) {
            // The call did not reach the service, so report -1 to the caller.
            Log.error(true, TAG, "getBiAnonymousUserId exception");
            callback.onResult(-1, "remote exception", null);
        }
    }
}
