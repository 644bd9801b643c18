/*
 * Receives a result through LargeClientCallback and hands the wrapped BaseCallback a list of
 * MemberDeviceEntity parsed from the JSON array in the data string.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.MemberDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

public class AiLifeProxyDeviceManager$19 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$19(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(int errCode, String errmsg, String data) {
        // Unlike the variants that check errCode first, this one always passes the data to
        // JsonUtil.parseArray, even on a failure code.
        this.callback.onResult(errCode, errmsg, JsonUtil.parseArray(data, MemberDeviceEntity.class));
    }
}
