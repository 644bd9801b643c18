/*
 * Adapts a remote ICommCallback reply for a rule query by parsing its JSON data into a
 * RuleInfoEntity and passing it, with the code and message, to the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$11 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$11(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String data) {
        // The request id is ignored, and the data is parsed even when errCode reports a failure.
        this.callback.onResult(errCode, errmsg, JsonUtil.parseObject(data, RuleInfoEntity.class));
    }
}
