/*
 * Adapts a remote ICommCallback reply about a member by parsing its JSON data into a
 * MemberInfoEntity and passing it, with the code and message, to the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.MemberInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$26 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$26(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errMsg, String data) {
        // The request id is ignored, and parsing happens regardless of errCode.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(data, MemberInfoEntity.class));
    }
}
