/*
 * Adapts a four-argument binder result callback into a three-argument BaseCallback, parsing the
 * JSON payload into a HiLinkDeviceEntity before handing it on.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$34 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$34(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * The integer code and the second string pass through unchanged, the first string is not
     * forwarded, and the third string is parsed as a device entity.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2, JsonUtil.parseObject(str3, HiLinkDeviceEntity.class));
    }
}
