/*
 * Holds the language and locale used when the device speaks its PIN code aloud. Both are plain
 * strings mapped to the JSON keys language and locale, with accessors that repeat those keys and
 * apply no validation.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 播报Pin码参数
 *
 */
public class SpeakPinEntity {
    /**
     * 语言
     */
    @JSONField(name = "language")
    public String mLanguage;

    /**
     * 区域
     */
    @JSONField(name = "locale")
    public String mLocale;

    @JSONField(name = "language")
    public String getLanguage() {
        return mLanguage;
    }

    @JSONField(name = "locale")
    public String getLocale() {
        return mLocale;
    }

    @JSONField(name = "language")
    public void setLanguage(String language) {
        mLanguage = language;
    }

    @JSONField(name = "locale")
    public void setLocale(String locale) {
        mLocale = locale;
    }
}
