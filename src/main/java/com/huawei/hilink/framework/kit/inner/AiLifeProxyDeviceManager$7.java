/*
 * Adapts a binder result into a BaseCallback carrying a list of strings decoded from a JSON array
 * payload.
 */
package com.huawei.hilink.framework.kit.inner;

import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$7 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$7(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * An empty or null third string becomes CompatUtils.emptyList() instead of reaching the
     * parser. Other text is parsed with String elements. The code and the second string pass
     * through unchanged.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2,
                TextUtils.isEmpty(str3) ? CompatUtils.emptyList() : JsonUtil.parseArray(str3, String.class));
    }
}
