/*
 * Relays a binder result to a RequestCallback that takes only the integer code and a message
 * string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

public class AiLifeProxyDeviceManager$43 extends ICommCallback.Stub {

    public final RequestCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$43(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.deviceManager = manager;
        this.callback = requestCallback;
    }

    /**
     * Only the integer and the second string are forwarded; the first and third strings are
     * discarded here.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2);
    }
}
