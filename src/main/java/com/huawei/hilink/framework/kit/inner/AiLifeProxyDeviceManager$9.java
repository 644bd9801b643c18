/*
 * Adapts a binder result into a BaseCallback, converting the payload string with RuleParseUtil
 * before delivery.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

public class AiLifeProxyDeviceManager$9 extends ICommCallback.Stub {

    public final BaseCallback callback;

    public final AiLifeProxyDeviceManager deviceManager;

    public AiLifeProxyDeviceManager$9(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.deviceManager = manager;
        this.callback = baseCallback;
    }

    /**
     * The third string goes to RuleParseUtil.parseStringToRuleInfo with no empty check here. The
     * code and the second string pass through unchanged.
     */
    @Override
    public void onResult(String str, int i, String str2, String str3) {
        this.callback.onResult(i, str2, RuleParseUtil.parseStringToRuleInfo(str3));
    }
}
