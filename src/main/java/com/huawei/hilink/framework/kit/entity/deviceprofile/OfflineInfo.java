/*
 * Wraps a single text string under the JSON key text. QuickMenuInfo holds it as its offlineInfo
 * entry.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 离线信息
 */
public class OfflineInfo implements Serializable {
    public static final long serialVersionUID = -7541911320493801227L;

    /**
     * 描述信息
     */
    @JSONField(name = "text")
    public String mText;

    @JSONField(name = "text")
    public String getText() {
        return mText;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        // A null text is printed as the word null inside the quotes.
        return "OfflineInfo{" +
            "text='" + mText + '\'' +
            '}';
    }
}
