package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

public class AuthInfo {
    /**
     * 应用ID
     */
    @JSONField(name = "appId")
    public String mAppId;

    /**
     * 用户命令授权信息
     */
    @JSONField(name = "scope")
    public String mScope;

    @JSONField(name = "appId")
    public String getAppId() {
        return mAppId;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    @JSONField(name = "appId")
    public void setAppId(String appId) {
        mAppId = appId;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    @Override
    public String toString() {
        // Prints both values only as returned by FuzzyData.fuzzy, so the raw appId and scope
        // fields are not written into this string.
        return "AuthInfo{" + "mAppId=" + FuzzyData.fuzzy(mAppId) + ", mScope=" + FuzzyData.fuzzy(mScope) + '}';
    }
}
