/*
 * Binds the app to a remote core service over AIDL and forwards calls through the binder it gets
 * back. The service comes from the HiLink framework package or from the app's own package,
 * depending on feature bits. init (via getInstance) hands off to bindService, which queues the
 * caller's callback and starts the bind. AiLifeServiceConnection.onServiceConnected then reads the
 * service version, registers the client, may run an availability check, and finally drains the
 * queued callbacks with a version verdict. close unregisters, unbinds and stamps sDestroyTime, and
 * the next bind waits out DESTROY_WAITING_TIME from that stamp. A disconnect closes the binding
 * and sends a local broadcast; a dead binding closes it and binds again.
 */
package com.huawei.hilink.framework.kit.inner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.entity.ClientInfoEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.PackageUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * service manager
 */
public class AiLifeProxyServiceManager {
    /**
     * Minimum gap in milliseconds between an unbind recorded by close and the next bind;
     * bindService sleeps for whatever part of it is left.
     */
    public static final long DESTROY_WAITING_TIME = 1000L;

    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";

    // HiLink 基础服务
    public static final String HILINK_SERVICE_PACKAGE_NAME = "com.huawei.hilink.framework";

    /**
     * Class name of the core service; bindTargetService looks for it in either the HiLink package
     * or the app's own package.
     */
    public static final String AILIFE_CORE_SERVICE_NAME = "com.huawei.hilink.framework.aidl.AiLifeCoreService";

    public static final String SERVICE_VERSION_NOT_SUPPORT = "service version is not supported";

    public static final String CALLBACK_PARAMS_INVALID = "params is invalid, pls check";

    // 本地广播：远端服务异常
    public static final String REMOTE_SERVICE_EXCEPTION =
            "com.huawei.ailife.broadcast.remoteServiceException";

    public static final String TAG = "AiLifeProxy";

    /**
     * Single shared instance handed out by getInstance, so every caller shares the binder, version
     * and callback queue below.
     */
    public static AiLifeProxyServiceManager sServiceManager = new AiLifeProxyServiceManager();

    /**
     * elapsedRealtime of the last successful unbind; at 0 the gap from boot is always far above
     * 1000 ms, so the first bind never sleeps.
     */
    public static long sDestroyTime = 0L;

    /**
     * Volatile because connection callbacks write it and API calls from other threads read it;
     * null means not connected.
     */
    public volatile IAiLifeCoreService mIaiLifeService;

    public Context mContext;

    /**
     * Bit flags tested by isMatchFlag: bit 1 tries the HiLink service and bit 2 tries the local
     * one. The default 1907 has both bits set, so HiLink is tried first.
     */
    public int mFeature = 1907;

    public AiLifeServiceConnection mConnection = new AiLifeServiceConnection();

    /**
     * Callbacks waiting for the outcome of a pending bind; guarded by its own monitor and emptied
     * by onResponse or doCheckVersion.
     */
    public List<BaseCallback<Object>> mCallbackList = new ArrayList<BaseCallback<Object>>();

    /**
     * Version reported by the connected service, or -1 before that, so every isServiceSupport
     * check with a non-negative version fails until connected.
     */
    public int mServiceVersion = -1;

    /**
     * Cleared by close; onServiceConnected reads it to see whether a close happened while a bind
     * was still pending.
     */
    public boolean mIsBindService = false;

    /**
     * Result sink passed to registerClient; the service's replies to registration are deliberately
     * ignored.
     */
    public ICommCallback mClientBinder = new ICommCallback.Stub() {
        @Override
        public void onResult(String serviceName, int resultCode, String resultMsg, String bundle) {
            // do nothing
        }
    };

    /**
     * init
     *
     * @param logInterface logInterface
     */
    public void init(final Context context, final int feature, final LogInterface logInterface,
            BaseCallback<Object> baseCallback) {
        // 设置日志
        if (logInterface != null) {
            // Installs the caller's log sink before binding, so the bind sequence below is already
            // logged through it.
            Log.setLogImpl(logInterface);
            Log.info(true, TAG, "set log to kit success");
        }

        bindService(context, feature, baseCallback);
    }

    /**
     * 是否支持当前服务
     *
     * @param version version
     * @return 是否支持
     */
    public boolean isServiceSupport(final int version) {
        // A feature needing version v is available when the connected service reports at least v,
        // e.g. v=8 passes with service 38 and fails with -1.
        return version <= mServiceVersion;
    }

    /**
     * get ailife core service
     *
     * @return ailife core service
     */
    public IAiLifeCoreService getAiLifeServiceBinder() {
        return mIaiLifeService;
    }

    /**
     * get instance
     *
     * @return AiLifeProxyServiceManager instance
     */
    public static AiLifeProxyServiceManager getInstance() {
        return sServiceManager;
    }

    public void registerEventCallback(final String event, final List<String> packageNames,
            final EventListener eventListener) {
        // Invalid input or a missing binder only logs and returns; the listener gets no error
        // notice.
        if (!StringUtil.checkParamIsLegal(event, 128) ||
                packageNames == null || packageNames.isEmpty() || eventListener == null) {
            Log.warn(true, TAG, "register params is invalid");
            return;
        }

        try {
            IAiLifeCoreService coreService = getAiLifeServiceBinder();
            if (coreService == null) {
                Log.warn(true, TAG, "registerEventCallback, serviceBinder is null");
                return;
            }

            coreService.registerEventCallback(event, packageNames, eventListener);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "registerEventCallback RemoteException");
        }
    }

    public void unregisterEventCallback(final String event, final List<String> packageNames) {
        if (!StringUtil.checkParamIsLegal(event, 128) ||
                packageNames == null || packageNames.isEmpty()) {
            Log.warn(true, TAG, "unregister params is invalid");
            return;
        }

        try {
            IAiLifeCoreService coreService = getAiLifeServiceBinder();
            if (coreService == null) {
                Log.warn(true, TAG, "unregisterEventCallback, serviceBinder is null");
                return;
            }

            coreService.unregisterEventCallback(event, packageNames);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "unregisterEventCallback RemoteException");
        }
    }

    /**
     * 签署隐私
     */
    public void startSignPrivacy(final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startSignPrivacy callback is null");
            return;
        }

        // Privacy signing needs service version 8 or above. Failures map to -5 for an old service
        // and -1 for no binder or a remote error; otherwise the service's result is relayed to the
        // callback.
        if (!isServiceSupport(8)) {
            Log.warn(true, TAG, "startSignPrivacy version not match");
            callback.onResult(-5, "version is not support", null);
            return;
        }

        IAiLifeCoreService aiLifeService = getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startSignPrivacy, aiLifeService is null");
            callback.onResult(-1, "onFailure", "");
            return;
        }

        try {
            // Wraps the plain callback in a binder stub so the remote service can call it back
            // across processes.
            aiLifeService.startSignPrivacy(new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceName, int resultCode, String resultMsg,
                        String bundle) {
                    callback.onResult(resultCode, resultMsg, bundle);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startSignPrivacy RemoteException exception");
            callback.onResult(-1, "onFailure", "");
        }
    }

    /**
     * True only when a context exists, the app is not the AiLife package itself, and the service
     * is version 8 or above; only then does the connection ask the service to confirm it is
     * available.
     */
    private boolean isNeedCheckServiceAvailable(Context context, String name) {
        if (context == null) {
            return false;
        }

        if (TextUtils.equals(AILIFE_PACKAGE_NAME, context.getPackageName())) {
            return false;
        }

        if (!isServiceSupport(8)) {
            return false;
        }

        return true;
    }

    private void bindService(Context context, int feature, BaseCallback<Object> baseCallback) {
        if (context == null || baseCallback == null) {
            Log.error(true, TAG, " context or callback is null");
            return;
        }

        // Already connected: a changed feature set is re-registered with action 2, and the
        // callback gets a version verdict at once without being queued.
        if (mIaiLifeService != null) {
            // 已绑定，不在重复绑定，直接回调
            Log.info(true, TAG, " bindService, already bind, oldFeature:",
                    mFeature, ", newFeature:", feature);

            if (feature != mFeature) {
                mFeature = feature;
                registerClient(2);
            }

            checkVersion(baseCallback);
            return;
        }

        // 记录上下文信息
        mContext = context;
        mFeature = feature;

        // 检查与上次是否间隔：1000ms
        final long currentTime = SystemClock.elapsedRealtime();
        final long delayedTime = currentTime - sDestroyTime;
        Log.debug(true, TAG, "destroyedTime: " + delayedTime);
        // Enforces the post-unbind gap by blocking the calling thread, e.g. a close at 5000 ms and
        // a bind at 5300 ms sleeps 700 ms; a negative difference skips the wait.
        if (delayedTime >= 0 && delayedTime < DESTROY_WAITING_TIME) {
            SystemClock.sleep(DESTROY_WAITING_TIME - delayedTime);
        }

        // 先注册、再绑定，service回调后再解注册、次数可能有多个service回调上来
        synchronized (mCallbackList) {
            // Queued before binding so that onServiceConnected, which may fire right after
            // bindService, finds the callback. Several pending binds each queue one callback, and
            // all of them receive the single outcome.
            mCallbackList.add(baseCallback);
        }
        // Remembers the latest callback so that onBindingDied can rebind on the caller's behalf.
        mConnection.setCallback(baseCallback);

        // 如果的hilink服务，则先绑定hilink服务
        if (isMatchFlag(feature, 1)) {
            // A successful bind request returns and leaves the result to the connection callbacks;
            // a failed one falls through to the local service when bit 2 is set.
            if (PackageUtil.isHiLinkServiceInstalled(context) && bindTargetService(
                    HILINK_SERVICE_PACKAGE_NAME)) {
                return;
            }

            Log.warn(true, TAG, " HiLink service invalid");
        }

        // 再绑定本地服务
        if (isMatchFlag(feature, 2)) {
            if (bindTargetService(context.getPackageName())) {
                return;
            }

            Log.warn(true, TAG, " local service invalid");
        }

        // 本地、和hilink都不存在，直接回调
        baseCallback.onResult(-1, "local and remote service both invalid", "");
    }

    private boolean isMatchFlag(int feature, int flag) {
        return (feature & flag) == flag;
    }

    private boolean bindTargetService(String servicePackageName) {
        if (mContext == null || TextUtils.isEmpty(servicePackageName)) {
            Log.debug(true, TAG, "bindTargetService invalid parameter");
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName(servicePackageName, AILIFE_CORE_SERVICE_NAME);
            intent.putExtra("flag", mFeature);
            // Sends the same client version 38 that checkVersion and getClientInfo use, so both
            // sides compare one number.
            intent.putExtra("clientVersion", 38);
            mIsBindService = true;
            // mIsBindService is set before the call and then overwritten with the outcome, so a
            // refused bind leaves it false. A SecurityException is logged and reported as false.
            final boolean result = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            Log.info(true, TAG, "bindService " + servicePackageName + " result : " + result);
            mIsBindService = result;
            return result;
        } catch (SecurityException e) {
            Log.error(true, TAG, "bind service meet exception");
        }

        return false;
    }

    private void checkVersion(BaseCallback<Object> callback) {
        if (null == callback) {
            return;
        }

        // Compares against this client's version 38: equal gives 0, a newer service gives 1
        // (client should upgrade), an older one gives 2, e.g. service 40 yields 1.
        if (mServiceVersion == 38) {
            callback.onResult(0, "bind service success", "");
        } else if (mServiceVersion > 38) {
            Log.warn(true, TAG, "client need upgrade");
            callback.onResult(1, "client need upgrade", "");
        } else {
            Log.warn(true, TAG, "service need upgrade");
            callback.onResult(2, "service need upgrade", "");
        }
    }

    /**
     * Action 0 is sent on connect, 1 on close and 2 on a feature change. Registration needs a
     * binder and service version 7 or above, and failures are only logged.
     */
    private void registerClient(final int action) {
        Log.info(true, TAG, "registerClient action:", action);
        IAiLifeCoreService aiLifeService = getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "registerClient aiLifeService is null");
            return;
        }

        if (!isServiceSupport(7)) {
            Log.warn(true, TAG, "registerClient version not match");
            return;
        }

        try {
            aiLifeService.registerClient(getClientInfo(action), mClientBinder);
        } catch (RemoteException e) {
            Log.error(true, TAG, "registerClient exception");
        }
    }

    private String getClientInfo(final int action) {
        if (mContext == null) {
            return "";
        }

        // Services older than 8 receive the bare process name; newer ones receive JSON with client
        // version, feature flags and action, and a missing context yields an empty string.
        if (mServiceVersion < 8) {
            return PackageUtil.getProcessName(mContext);
        }

        ClientInfoEntity clientInfo = new ClientInfoEntity();
        clientInfo.setVersion(38);
        clientInfo.setFlag(mFeature);
        clientInfo.setAction(action);
        return JsonUtil.toJsonString(clientInfo);
    }

    /**
     * 解绑service
     */
    public boolean close() {
        // Cleared first, even when nothing is bound, so a connection still in flight sees the
        // close and releases itself.
        mIsBindService = false;
        if (mContext == null) {
            Log.warn(true, TAG, "close, context is null");
            return false;
        }

        // Returns false without unbinding when no binder is held; onRemoteServiceException relies
        // on this to decide whether to broadcast.
        if (mIaiLifeService == null) {
            Log.warn(true, TAG, "close, service is null");
            return false;
        }

        // Tells the service the client is leaving while the binder is still usable, then drops it
        // before unbinding.
        registerClient(1);
        mIaiLifeService = null;
        try {
            mContext.unbindService(mConnection);
            // Stamped only after a successful unbind, which is what starts the wait enforced in
            // bindService.
            sDestroyTime = SystemClock.elapsedRealtime();
            Log.info(true, TAG, "close, unbind service");
        } catch (IllegalArgumentException e) {
            // 取消绑定，没有绑定成功，
            Log.error(true, TAG, "close, unbindService Exception");
        }

        return true;
    }

    public class AiLifeServiceConnection implements ServiceConnection {
        public BaseCallback<Object> mCallback;

        private AiLifeServiceConnection() {
        }

        private void setCallback(BaseCallback<Object> callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName componentname, IBinder componentService) {
            if (componentname == null || componentService == null) {
                Log.error(true, TAG, "onServiceConnected parameter is null");
                onResponse(-1, "componentName or service is null", "");
                return;
            }
            Log.info(true, TAG, "onServiceConnected:" + componentname);

            mIaiLifeService = IAiLifeCoreService.Stub.asInterface(componentService);

            if (mIaiLifeService == null) {
                Log.warn(true, TAG, "onServiceConnected, service is null");
                onResponse(-1, "invalid service", "");
                return;
            }

            // A close arrived between the bind request and this callback, so the new connection is
            // released at once and queued callbacks are not answered.
            if (!mIsBindService) {
                Log.warn(true, TAG, "onServiceConnected, service has been close");
                close();
                return;
            }

            // 获取服务端版本信息
            mServiceVersion = -1;
            try {
                mServiceVersion = mIaiLifeService.getVersion();
            } catch (RemoteException e) {
                Log.error(true, TAG, "RemoteException: getVersion failed, service need upgrade");
                onResponse(2, "service need upgrade", "");
                return;
            }

            // Version 0 is treated as a refusal: the binding is dropped and every queued callback
            // gets -2.
            if (mServiceVersion == 0) {
                Log.warn(true, TAG, "client no permission");
                close();
                onResponse(-2, "client no permission", "");
                return;
            }

            Log.info(true, TAG, "client version:", 38,
                    "service version:", mServiceVersion);

            registerClient(0);

            checkServiceAvailable(componentname);
        }

        /**
         * With the availability check, queued callbacks are answered only after the service
         * replies, with its error code or a version verdict; without it they get the verdict
         * directly.
         */
        private void checkServiceAvailable(ComponentName componentname) {
            if (componentname != null && isNeedCheckServiceAvailable(mContext, componentname.getPackageName())) {
                IAiLifeCoreService aiLifeService = getAiLifeServiceBinder();
                if (aiLifeService == null) {
                    Log.warn(true, TAG, "checkServiceAvailable aiLifeService is null");
                    return;
                }

                try {
                    aiLifeService.checkAiLifeServiceAvailable(new ICommCallback.Stub() {
                        @Override
                        public void onResult(String serviceName, int resultCode, String resultMsg,
                                String resultBundle) {
                            if (resultCode != 0) {
                                // checkAiLifeServiceAvailable 返回错误，直接返回对外
                                onResponse(resultCode, resultMsg, resultBundle);
                                return;
                            }

                            // 校验结构正常，进行版本校验
                            doCheckVersion();
                        }
                    });
                } catch (RemoteException e) {
                    Log.error(true, TAG, "RemoteException: checkAiLifeServiceAvailable failed, service need upgrade");
                    onResponse(2, "service need upgrade", "");
                }
            } else {
                doCheckVersion();
            }
        }

        /**
         * Copies and clears the queue under its lock, then calls back outside the lock, so each
         * queued callback gets exactly one result and a callback may queue a new bind.
         */
        final void onResponse(final int code, final String message, final String bundle) {
            if (mCallbackList != null && mCallbackList.size() > 0) {
                ArrayList<BaseCallback<Object>> callbackList = new ArrayList<BaseCallback<Object>>();
                synchronized (mCallbackList) {
                    callbackList.addAll(mCallbackList);
                    mCallbackList.clear();
                }

                Log.error(true, TAG, "doCheckVersion callbackList.size() = ", callbackList.size());

                for (BaseCallback<Object> callback : callbackList) {
                    if (callback != null) {
                        callback.onResult(code, message, bundle);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentname) {
            Log.info(true, TAG, "onServiceDisconnected, wait reconnected");
            // Runs while the binder is still set so close succeeds and the local broadcast goes
            // out, then clears the binder for all later calls.
            onRemoteServiceException();
            mIaiLifeService = null;
        }

        @Override
        public void onBindingDied(ComponentName componentname) {
            // service异常断开连接，需要重新绑定，才能正常去使用底层service
            Log.info(true, TAG, "onBindingDied, need rebind");
            // close nulls the binder first, so the following bindService takes the full bind path
            // with the last remembered callback instead of the already-bound shortcut.
            close();
            bindService(mContext, mFeature, mCallback);
        }

        @Override
        public void onNullBinding(ComponentName componentname) {
            Log.info(true, TAG, "onNullBinding, IBinder unavailable");
        }

        private void sendLocalBroadcast(String action) {
            if (TextUtils.isEmpty(action) || mContext == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(action);
            // Broadcast stays inside this app's process through LocalBroadcastManager, so only
            // in-app receivers learn of the remote failure.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        private void onRemoteServiceException() {
            if (close()) {
                sendLocalBroadcast(REMOTE_SERVICE_EXCEPTION);
            }
        }
    }

    /**
     * Same drain pattern as onResponse, except each queued callback gets its own checkVersion
     * verdict instead of a shared code.
     */
    final void doCheckVersion() {
        if ((mCallbackList != null) && (mCallbackList.size() > 0)) {
            ArrayList<BaseCallback<Object>> callbackList = new ArrayList<BaseCallback<Object>>();
            synchronized (mCallbackList) {
                callbackList.addAll(mCallbackList);
                mCallbackList.clear();
            }

            Log.error(true, TAG, "doCheckVersion callbackList.size() = ", callbackList.size());

            for (BaseCallback<Object> callback : callbackList) {
                checkVersion(callback);
            }
        }
    }
}
