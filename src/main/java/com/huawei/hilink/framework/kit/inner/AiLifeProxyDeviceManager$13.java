/*
 * Receives a device card result through LargeClientCallback and forwards it to the wrapped
 * BaseCallback as a list of DeviceCardItemEntity parsed from the module result string.
 */
package com.huawei.hilink.framework.kit.inner;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.DeviceCardItemEntity;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$13 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$13(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(int errCode, String errmsg, String moduleRet) {
        // TextUtils.isEmpty is true for both null and "", so either gives an empty list instead of
        // null. For example, an errCode of 0 with a moduleRet of "" still yields an empty list.
        // errCode is not consulted.
        this.callback.onResult(errCode, errmsg, TextUtils.isEmpty(moduleRet) ? CompatUtils.emptyList() : JsonUtil.parseArray(moduleRet, DeviceCardItemEntity.class));
    }
}
