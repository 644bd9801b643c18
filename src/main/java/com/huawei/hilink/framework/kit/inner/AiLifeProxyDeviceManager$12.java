/*
 * Converts a remote ICommCallback reply into rule information with
 * RuleParseUtil.parseStringToRuleInfo and forwards it, along with the error code and message, to
 * the wrapped BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

public class AiLifeProxyDeviceManager$12 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$12(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String data) {
        // The errCode is not checked before parsing, so a failure reply's data string is converted
        // too.
        this.callback.onResult(errCode, errmsg, RuleParseUtil.parseStringToRuleInfo(data));
    }
}
