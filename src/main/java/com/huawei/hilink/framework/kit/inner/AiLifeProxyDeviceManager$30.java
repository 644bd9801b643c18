/*
 * Receives a device list through LargeClientCallback and forwards it to the wrapped BaseCallback
 * as HiLinkDeviceEntity items parsed from the module result string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$30 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$30(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(int errCode, String errmsg, String moduleRet) {
        // The list is parsed only when errCode is 0. A code such as -1 sends null as the payload,
        // so callers must check the code before using the list.
        this.callback.onResult(errCode, errmsg, errCode != 0 ? null : JsonUtil.parseArray(moduleRet, HiLinkDeviceEntity.class));
    }
}
