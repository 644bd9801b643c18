package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

/**
 * Binder callback that passes the raw reply string through unparsed.
 */
public class AiLifeProxyDeviceManager$3 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$3(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String data) {
        // The format of data is left to the caller; the request id is unused.
        this.callback.onResult(errCode, errmsg, data);
    }
}
