/*
 * Relays a binder result to a RequestCallback, which receives only the integer code and one
 * message string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

public class AiLifeProxyDeviceManager$6 extends ICommCallback.Stub {

    public final RequestCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$6(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.deviceManager = manager;
        this.callback = requestCallback;
    }

    /**
     * The first and third strings are dropped, so no payload from the result is delivered.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2);
    }
}
