/*
 * Relays a binder result to a BaseCallback with the payload kept as raw text, leaving any parsing
 * to the receiver.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

public class AiLifeProxyDeviceManager$38 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$38(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * The code, the second string and the third string pass through unchanged. Only the first
     * string is not forwarded.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2, str3);
    }
}
