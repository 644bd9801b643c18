/*
 * Relays a binder result to a RequestCallback, which takes only the integer code and one message
 * string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

public class AiLifeProxyDeviceManager$37 extends ICommCallback.Stub {

    public final RequestCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$37(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.deviceManager = manager;
        this.callback = requestCallback;
    }

    /**
     * The first and third strings are dropped, so this path reports an outcome without any
     * payload.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2);
    }
}
