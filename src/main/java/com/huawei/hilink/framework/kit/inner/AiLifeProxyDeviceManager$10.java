/*
 * Receives a result through LargeClientCallback and forwards it to the wrapped BaseCallback,
 * turning the data string into a rule entity with RuleParseUtil.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

public class AiLifeProxyDeviceManager$10 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$10(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(int errCode, String errmsg, String data) {
        // Parsing happens only when errCode is 0. Any other code, such as 5, sends null as the
        // payload rather than trying to parse the failure data.
        this.callback.onResult(errCode, errmsg, errCode != 0 ? null : RuleParseUtil.parseJsonStr2RuleEntity(data));
    }
}
