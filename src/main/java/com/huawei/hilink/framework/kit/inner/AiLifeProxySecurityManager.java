/*
 * Forwards security operations to a remote IAiLifeCoreService binder: public key calibration and
 * deletion, HiLinkId encryption and decryption, trust circle queries, sensitive-information
 * protection and authorization. Each method fetches the binder from AiLifeProxyServiceManager at
 * call time. The steps always run in the same order: validate the inputs, get the binder, check
 * service support in the two methods that do so, then make the remote call. A failure at any step
 * becomes a logged default return (false or an empty string) or a callback result with a negative
 * code, and is never thrown. Asynchronous methods wrap the caller's callback in an
 * ICommCallback.Stub that forwards the remote result.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.List;

/**
 * 安全服务模块
 */
public class AiLifeProxySecurityManager {
    /**
     * Log tag used by every warning and error this class writes.
     */
    public static final String TAG = "AiLifeProxy";

    /**
     * Created when the class loads and returned by getInstance. The class has no other fields, so
     * the instance holds no state between calls.
     */
    public static AiLifeProxySecurityManager sSecurityManager = new AiLifeProxySecurityManager();

    /**
     * get instance
     *
     * @return AiLifeProxySecurityManager
     */
    public static AiLifeProxySecurityManager getInstance() {
        return sSecurityManager;
    }

    /**
     * 校准公钥列表
     *
     * @param oldKeys 原公钥列表
     * @param newKeys 校准后公钥列表
     */
    public void calibratePublicKey(List<String> oldKeys, List<String> newKeys) {
        // The binder is read on every call rather than cached, so this uses whatever binder
        // AiLifeProxyServiceManager holds right now. A null binder turns the call into a logged
        // no-op.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "calibratePublicKey, aiLifeService is null");
            return;
        }
        try {
            // Neither list is checked here for null or emptiness; both go to the remote service as
            // given.
            aiLifeService.calibratePublicKey(oldKeys, newKeys);
        } catch (RemoteException e) {
            // The method returns void, so the caller gets no signal that calibration failed; the
            // failure only appears in the log.
            Log.warn(true, TAG, "calibratePublicKey exception");
        }
    }

    /**
     * 关闭敏感信息保护
     *
     * @param deviceId 设备ID
     * @param callback 结果回调
     */
    public void closeSensitiveProtected(String deviceId, BaseCallback<String> callback) {
        // Without a callback there is nowhere to report a result, so the method returns silently.
        // Every later failure in this method is delivered through the callback instead.
        if (callback == null) {
            Log.warn(true, TAG, "closeSensitiveProtected callback is null");
            return;
        }

        // deviceId is checked by StringUtil.checkParamIsLegal with a bound of 40. A rejection is
        // reported synchronously with code -4 and an empty json string.
        if (!StringUtil.checkParamIsLegal(deviceId, 40)) {
            Log.warn(true, TAG, "closeSensitiveProtected deviceId is invalid");
            callback.onResult(-4, "deviceId is invalid", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "closeSensitiveProtected, aiLifeService is null");
            // A missing binder reports -1, the same code the RemoteException branch uses, so
            // callers cannot tell the two cases apart by code alone.
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }
        try {
            // The stub adapts ICommCallback to BaseCallback: the deviceId passed back by the
            // remote side is dropped, and errorCode, errorMsg and json are forwarded unchanged.
            // The stub's onResult arrives as an incoming binder call, so the caller's callback may
            // run on a binder thread rather than the calling thread.
            aiLifeService.closeSensitiveProtected(deviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg, json);
                }
            });
        } catch (RemoteException e) {
            // If the remote call throws, the callback gets -1 synchronously, and no remote result
            // follows.
            callback.onResult(-1,
                "closeSensitiveProtected exception", "");
        }
    }

    /**
     * 解密 HiLinkId 信息
     *
     * @param originData 待解密数据
     * @return 解密后数据
     */
    public String decryptHiLinkIdData(String originData) {
        // The empty string is the result on every failure path: null or empty input, a missing
        // binder, or a RemoteException. Callers therefore cannot tell these cases apart from a
        // real empty result.
        String result = "";
        // Returns before the binder is touched. For example, decryptHiLinkIdData("") returns ""
        // without writing a log entry.
        if (originData == null || originData.isEmpty()) {
            return result;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "decryptHiLinkIdData, aiLifeService is null");
            return result;
        }
        try {
            // The remote result is returned as it arrives. If the call throws, result keeps its
            // initial "".
            result = aiLifeService.decryptHiLinkIdData(originData);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "decryptHiLinkIdData exception");
        }
        return result;
    }

    /**
     * 删除公钥
     *
     * @param type     公钥类型
     * @param publicId 用户或设备id
     * @return true 成功，false 失败
     */
    public boolean deletePublicKey(ApiConstants.Type type, String publicId) {
        // publicId is checked first, with a bound of 40, then type is checked for null. For
        // example, deletePublicKey(null, "abc") returns false before any binder lookup.
        if (!StringUtil.checkParamIsLegal(publicId, 40) || type == null) {
            Log.warn(TAG, "deletePublicKey, params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(TAG, "deletePublicKey, aiLifeService is null");
            return false;
        }
        boolean result = false;
        try {
            // type.getType() supplies the value sent across the binder in place of the enum
            // constant. result stays false if the call throws.
            result = aiLifeService.deletePublicKey(type.getType(), publicId);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "deletePublicKey exception");
        }
        return result;
    }

    /**
     * 加密 HiLinkId 信息
     *
     * @param originData 明文数据
     * @return 加密后数据
     */
    public String encryptHiLinkIdData(String originData) {
        // Same contract as decryptHiLinkIdData: null or empty input, a missing binder and a
        // RemoteException all yield "".
        String result = "";
        if (originData == null || originData.isEmpty()) {
            return result;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "encryptHiLinkIdData, aiLifeService is null");
            return result;
        }
        try {
            // The remote result is returned as is. On a RemoteException the initial "" is returned
            // instead.
            result = aiLifeService.encryptHiLinkIdData(originData);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "encryptHiLinkIdData exception");
        }
        return result;
    }

    /**
     * 初始化安全sdk
     *
     * @param appid      appid
     * @param secret     secret
     * @param certLoader sdk 库文件路径
     */
    public void initSecuritySdk(String appid, String secret, String certLoader) {
        // Bounds are 40 for appid, 64 for secret and 260 for certLoader. If any one is rejected,
        // the whole call becomes a logged no-op, and the caller has no result to inspect.
        if (!StringUtil.checkParamIsLegal(appid, 40)
            || !StringUtil.checkParamIsLegal(secret, 64)
            || !StringUtil.checkParamIsLegal(certLoader, 260)) {
            Log.warn(true, TAG, "initSecuritySdk, params is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "initSecuritySdk, aiLifeService is null");
            return;
        }
        try {
            // The remote call returns nothing, so a successful return here does not confirm that
            // the SDK initialized.
            aiLifeService.initSecuritySdk(appid, secret, certLoader);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "initSecuritySdk exception");
        }
    }

    /**
     * 设备是否开启信任圈
     *
     * @param showWindow true 显示启用窗口，false 不显示
     * @return false/true
     */
    public boolean isTrustCircleOpened(boolean showWindow) {
        // No input needs checking. false is returned for a missing binder, for a RemoteException,
        // and for a circle that is not opened, so false alone does not prove the circle is closed.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "isTrustCircleOpened, aiLifeService is null");
            return false;
        }
        boolean result = false;
        try {
            // showWindow is forwarded unchanged. The remote service decides whether anything is
            // shown.
            result = aiLifeService.isTrustCircleOpened(showWindow);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "isTrustCircleOpened exception");
        }
        return result;
    }

    /**
     * 设备是否支持信任圈
     *
     * @return false/true
     */
    public boolean isTrustCircleSupported() {
        // As in isTrustCircleOpened, false covers a missing binder and a RemoteException as well
        // as a real "not supported" answer.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "isTrustCircleSupported, aiLifeService is null");
            return false;
        }
        boolean result = false;
        try {
            result = aiLifeService.isTrustCircleSupported();
        } catch (RemoteException e) {
            Log.warn(true, TAG, "isTrustCircleSupported exception");
        }
        return result;
    }

    /**
     * 是否为信任项
     *
     * @param type 类型
     * @param id   用户或设备id
     * @return false/true
     */
    public boolean isTrustItem(ApiConstants.Type type, String id) {
        // id is checked against a bound of 40 and type must be non-null. Either failure returns
        // false, which looks the same as "not trusted".
        if (!StringUtil.checkParamIsLegal(id, 40) || type == null) {
            Log.warn(true, TAG, "isTrustItem, params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "isTrustItem, aiLifeService is null");
            return false;
        }
        boolean result = false;
        try {
            // type.getType() converts the enum for the binder call. A RemoteException leaves
            // result false.
            result = aiLifeService.isTrustItem(type.getType(), id);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "isTrustItem exception");
        }
        return result;
    }

    /**
     * 通知设备删除用户公钥
     *
     * @param userId 用户ID
     * @param deviceId 设备ID
     * @param callback                 结果回调
     */
    public void notifyDeviceDeleteUserPublicKey(String userId, String deviceId, BaseCallback<String> callback) {
        // Nothing can be reported without a callback, so the call ends silently.
        if (callback == null) {
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, callback is null");
            return;
        }

        // Both ids use a bound of 40. A single -4 result covers either one failing, so the message
        // does not say which id was rejected.
        if (!StringUtil.checkParamIsLegal(userId, 40)
            || !StringUtil.checkParamIsLegal(deviceId, 40)) {
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, invalid param");
            callback.onResult(-4,
                "invalid param", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, aiLifeService is null");
            // A missing binder reports -1 with the message "service not ready".
            callback.onResult(-1,
                "service not ready", "");
            return;
        }

        try {
            // The stub's first parameter, named requestID here, is dropped as in the other
            // wrappers. The other three values reach the caller's BaseCallback.
            aiLifeService.notifyDeviceDeleteUserPublicKey(userId, deviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestID, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg, json);
                }
            });
        } catch (RemoteException e) {
            // Unlike most failures in this class, this one is logged as an error before -1 is
            // reported.
            Log.error(TAG, "notifyDeviceDeleteUserPublicKey exception");
            callback.onResult(-1,
                "notifyDeviceDeleteUserPublicKey, exception", "");
        }
    }

    /**
     * 打开安全服务
     *
     * @param deviceId   设备ID
     * @param stateCode  状态码
     * @param callback 回调
     */
    public void openSecurityService(String deviceId, String stateCode, RequestCallback callback) {
        // RequestCallback takes only a code and a message, so every result in this method, success
        // or failure, arrives without json.
        if (callback == null) {
            Log.warn(true, TAG, "openSecurityService callback is null");
            return;
        }

        // stateCode must pass a bound of 8 and TextUtils.isDigitsOnly. For example, "1234" passes
        // the digit test, while "12a4" fails and yields -4. isDigitsOnly tests each character with
        // Character.isDigit, so non-ASCII digits also pass.
        if (!StringUtil.checkParamIsLegal(deviceId, 40)
            || !StringUtil.checkParamIsLegal(stateCode, 8)
            || !TextUtils.isDigitsOnly(stateCode)) {
            Log.warn(true, TAG, "openSecurityService params is invalid");
            callback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openSecurityService, " + "aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            // The remote json and deviceId are discarded because RequestCallback has no slot for
            // them; only errorCode and errorMsg are forwarded.
            aiLifeService.openSecurityService(deviceId, stateCode, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "openSecurityService exception");
        }
    }

    /**
     * 打开敏感信息保护
     *
     * @param deviceId   设备ID
     * @param stateCode  状态码
     * @param callback 回调
     */
    public void openSensitiveProtected(String deviceId, String stateCode, BaseCallback<String> callback) {
        // Uses the same validation as openSecurityService. Because the callback is a BaseCallback,
        // the remote json is forwarded here.
        if (callback == null) {
            Log.warn(true, TAG, "openSensitiveProtected callback is null");
            return;
        }

        if (!StringUtil.checkParamIsLegal(deviceId, 40)
            || !StringUtil.checkParamIsLegal(stateCode, 8)
            || !TextUtils.isDigitsOnly(stateCode)) {
            Log.warn(true, TAG, "openSensitiveProtected params is invalid");
            callback.onResult(-4,
                "invalid params", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openSensitiveProtected, aiLifeService is null");
            callback.onResult(-1,
                "aiLifeService is null", "");
            return;
        }

        try {
            // The stub drops the echoed deviceId and forwards code, message and json to the
            // caller.
            aiLifeService.openSensitiveProtected(deviceId, stateCode, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg, json);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                "openSensitiveProtected exception", "");
        }
    }

    /**
     * 启动客户端信任圈
     *
     * @param callback 回调
     */
    public void openTrustCircle(RequestCallback callback) {
        // There are no parameters to validate, so only a null callback and a missing binder are
        // checked before the remote call.
        if (callback == null) {
            Log.warn(true, TAG, "openTrustCircle callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openTrustCircle, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null");
            return;
        }
        try {
            // Only errorCode and errorMsg reach the RequestCallback; the remote deviceId and json
            // are dropped.
            aiLifeService.openTrustCircle(new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                "openTrustCircle exception");
        }
    }

    /**
     * 手机授权
     *
     * @param authName    授权名称
     * @param deviceId    设备ID
     * @param token       用户的token
     * @param pubId       公钥ID
     * @param callback    结果回调
     */
    public void requestAuthorization(String authName, String deviceId, String token,
            String pubId, BaseCallback<String> callback) {
        // A null callback ends the call silently, because nothing could receive a result.
        if (callback == null) {
            Log.warn(true, TAG, "requestAuthorization callback is empty");
            return;
        }

        // token is bounded by 256 and the other three values by 40. Any rejection yields a single
        // -4 result.
        if (!StringUtil.checkParamIsLegal(authName, 40)
            || !StringUtil.checkParamIsLegal(deviceId, 40)
            || !StringUtil.checkParamIsLegal(token, 256)
            || !StringUtil.checkParamIsLegal(pubId, 40)) {
            Log.warn(true, TAG, "requestAuthorization invalid parameter");
            callback.onResult(-4, "invalid parameter", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "start requestAuthorization, aiLifeService is null");
            callback.onResult(-1, "aiLifeService not ready", "");
            return;
        }
        try {
            // All four values pass through unchanged. The remote result's code, message and json
            // are forwarded, and the echoed deviceId is dropped.
            aiLifeService.requestAuthorization(authName, deviceId, token, pubId, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg, json);
                }
            });
        } catch (RemoteException err) {
            Log.warn(true, TAG, "requestAuthorization exception");
            callback.onResult(-1,
                "requestAuthorization, exception", "");
        }
    }

    /**
     * 设备启用安全中心服务
     *
     * @param deviceId   设备ID
     * @param stateCode  状态码
     * @param callback 回调
     */
    public void turnOnSecurityCenterService(String deviceId, String stateCode, RequestCallback callback) {
        // Validation matches openSecurityService. Results go to a RequestCallback, so no json is
        // delivered.
        if (callback == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService callback is null");
            return;
        }

        if (!StringUtil.checkParamIsLegal(deviceId, 40)
            || !StringUtil.checkParamIsLegal(stateCode, 8)
            || !TextUtils.isDigitsOnly(stateCode)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService params is invalid");
            callback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null");
            return;
        }
        // The support check with argument 7 runs after the binder null check, so a missing binder
        // reports -1 before any -5 could be reported. If the check fails, the remote method is
        // never called.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(7)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService version not match");
            callback.onResult(-5,
                "service version is not supported");
            return;
        }
        try {
            // Only errorCode and errorMsg are forwarded; a RemoteException yields -1
            // synchronously.
            aiLifeService.turnOnSecurityCenterService(deviceId, stateCode, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String errorMsg, String json) {
                    callback.onResult(errorCode, errorMsg);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "turnOnSecurityCenterService exception");
        }
    }

    /**
     * 更新设备授权状态
     *
     * @param initState 设备初始化状态
     * @param bundle     设备授权信息
     * @return true 调用成功，false 调用失败
     */
    public boolean updateAuthorizedStatus(int initState, Bundle bundle) {
        // Only the Bundle is checked; any initState value, including negative ones, is forwarded
        // unchanged.
        if (bundle == null) {
            Log.warn(true, TAG, "updateAuthorizedStatus Bundle is null");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService aiLifeService is null");
            return false;
        }
        // The support check here uses argument 18. Failing it returns false, the same value as a
        // missing binder, a RemoteException or a remote failure.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(18)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService version not match");
            return false;
        }
        boolean result = false;
        try {
            // The boolean reports the remote call's answer; result stays false if the call throws.
            result = aiLifeService.updateAuthorizedStatus(initState, bundle);
        } catch (RemoteException e) {
            Log.error(true, TAG, "turnOnSecurityCenterService exception");
        }
        return result;
    }

}
