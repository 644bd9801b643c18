/*
 * Adapts a remote ICommCallback reply to a control request by parsing its service data into a
 * ControlResponse and passing it, with the code and message, to the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$33 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$33(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errMsg, String serviceData) {
        // The request id is ignored, and serviceData is parsed whatever errCode reports.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(serviceData, ControlResponse.class));
    }
}
