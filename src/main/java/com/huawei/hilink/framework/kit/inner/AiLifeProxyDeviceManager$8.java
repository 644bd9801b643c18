/*
 * Relays a binder result to a RequestCallback that accepts only the integer code and a message
 * string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

public class AiLifeProxyDeviceManager$8 extends ICommCallback.Stub {

    public final RequestCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$8(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.deviceManager = manager;
        this.callback = requestCallback;
    }

    /**
     * Only the integer and the second string are forwarded. Both the first and the third strings
     * are discarded.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2);
    }
}
