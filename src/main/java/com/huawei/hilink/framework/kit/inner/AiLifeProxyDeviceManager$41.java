/*
 * Forwards a binder result to a BaseCallback, leaving the payload string untouched for the
 * receiver to interpret.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

public class AiLifeProxyDeviceManager$41 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$41(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * The last three arguments are handed over as they are. The first string never reaches the
     * callback.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2, str3);
    }
}
