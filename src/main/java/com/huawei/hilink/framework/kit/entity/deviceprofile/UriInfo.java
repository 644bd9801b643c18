/*
 * Holds up to three URI strings: a generic uri, a secure value and an Android-specific uri, under
 * the keys uri, secure and uriAndroid. getUri prefers the Android value and falls back to the
 * generic one. toString passes every value through FuzzyData.fuzzy before printing.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

/**
 * UriInfo
 */
public class UriInfo implements Serializable {
    public static final long serialVersionUID = 3377010754836169417L;

    /**
     * uri
     */
    @JSONField(name = "uri")
    public String mUri;

    /**
     * secure uri
     */
    @JSONField(name = "secure")
    public String mSecure;

    /**
     * android uri
     */
    @JSONField(name = "uriAndroid")
    public String mUriAndroid;

    public String getSecure() {
        return mSecure;
    }

    public String getUri() {
        // TextUtils.isEmpty treats both null and "" as missing. For example, mUriAndroid "" with
        // mUri "a" returns "a", and when both are null the result is null.
        if (!TextUtils.isEmpty(mUriAndroid)) {
            return mUriAndroid;
        }
        return mUri;
    }

    public String getUriAndroid() {
        return mUriAndroid;
    }

    public void setSecure(String secure) {
        this.mSecure = secure;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    public void setUriAndroid(String uriAndroid) {
        this.mUriAndroid = uriAndroid;
    }

    @Override
    public String toString() {
        // Each value goes through FuzzyData.fuzzy instead of being printed raw, so a
        // DeviceProfileConfig log line, which includes this object, shows the values in that form
        // too.
        return "UriInfo{" +
            "uri='" + FuzzyData.fuzzy(mUri) + '\'' +
            ", secure='" + FuzzyData.fuzzy(mSecure) + '\'' +
            ", uriAndroid='" + FuzzyData.fuzzy(mUriAndroid) + '\'' +
            '}';
    }
}
