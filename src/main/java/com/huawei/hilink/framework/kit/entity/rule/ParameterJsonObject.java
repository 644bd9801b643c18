/*
 * Carries the jump parameters of a system notification: an intent string, an H5 URL and an app
 * package name, which fastjson reads and writes under intent, url and appPkgName.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 系统通知的相关跳转行为参数信息实体类。
 */
public class ParameterJsonObject implements Serializable {
    /**
     * 表示系统通知的跳转行为参数信息实体类的序列化ID。
     */
    public static final long serialVersionUID = -1349080049889367266L;

    /**
     * 表示要跳转的Intent对象信息。
     */
    @JSONField(name = "intent")
    public String mIntent;

    /**
     * 表示要跳转的H5对象路径。
     */
    @JSONField(name = "url")
    public String mUrl;

    /**
     * 表示要跳转的应用包名。
     */
    @JSONField(name = "appPkgName")
    public String mAppPackageName;

    /**
     * 构造函数。
     */
    public ParameterJsonObject() {
        super();
    }

    @JSONField(name = "intent")
    public String getIntent() {
        return mIntent;
    }

    @JSONField(name = "url")
    public String getUrl() {
        return mUrl;
    }

    /**
     * The key is appPkgName, shorter than the Java name, so JSON must use the annotated name.
     */
    @JSONField(name = "appPkgName")
    public String getAppPackageName() {
        return mAppPackageName;
    }

    /**
     * The setters store each string as given; the intent text is not parsed or checked here.
     */
    @JSONField(name = "intent")
    public void setIntent(String intent) {
        this.mIntent = intent;
    }

    @JSONField(name = "url")
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @JSONField(name = "appPkgName")
    public void setAppPackageName(String appPackageName) {
        this.mAppPackageName = appPackageName;
    }

    @Override
    public String toString() {
        // The label in the string is ParamJsonObject rather than the class name, which matters
        // when searching logs for this type.
        final StringBuilder sb = new StringBuilder("ParamJsonObject{");
        sb.append("mIntent='").append(mIntent).append('\'');
        sb.append(", mUrl='").append(mUrl).append('\'');
        sb.append(", mAppPackageName='").append(mAppPackageName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
