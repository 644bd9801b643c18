/*
 * Adapts a remote ICommCallback result into a typed one by parsing the JSON data string into a
 * MainHelpEntity and handing it, with the error code and message, to the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$1 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$1(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String data) {
        // The request id is dropped, and parsing runs whatever errCode says, so a failure reply
        // still goes through JsonUtil.parseObject.
        this.callback.onResult(errCode, errmsg, JsonUtil.parseObject(data, MainHelpEntity.class));
    }
}
