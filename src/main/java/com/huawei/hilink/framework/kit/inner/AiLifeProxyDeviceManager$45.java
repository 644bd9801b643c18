/*
 * Adapts a binder result into a BaseCallback, parsing the JSON payload as a
 * DeviceHistoryListEntity when there is one.
 */
package com.huawei.hilink.framework.kit.inner;

import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$45 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$45(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * A null or "" third string is delivered as null rather than being parsed. Receivers must
     * therefore handle a null payload even when the code and message are present. Non-empty text
     * is parsed as a history list entity.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2, TextUtils.isEmpty(str3) ? null
                : JsonUtil.parseObject(str3, DeviceHistoryListEntity.class));
    }
}
