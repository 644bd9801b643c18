/*
 * Adapts a remote ICommCallback reply for sharing by parsing its JSON data into a ShareCodeEntity
 * and passing it, with the error code and message, to the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.share.ShareCodeEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$17 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$17(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String data) {
        // The request id is ignored, and parsing runs regardless of errCode.
        this.callback.onResult(errCode, errmsg, JsonUtil.parseObject(data, ShareCodeEntity.class));
    }
}
