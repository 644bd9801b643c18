/*
 * Bridges a remote ICommCallback reply to a RequestCallback that only needs to know whether the
 * request succeeded.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

public class AiLifeProxyDeviceManager$31 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$31(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.manager = manager;
        this.callback = requestCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errMsg, String model) {
        // Only the code and message are forwarded. The request id and the model string are
        // discarded.
        this.callback.onResult(errCode, errMsg);
    }
}
