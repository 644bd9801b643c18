/*
 * Holds the text of a push notification: a default title and body with Chinese and English
 * variants, a numeric template type, an extension string and a push message. Each value is read
 * from and written to JSON under the key named on its field and its accessors, and none is checked
 * or derived here.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

/**
 * 推送内容模板类。
 */
public class ContentTemplate implements Serializable {
    /**
     * 表示内容模板类的序列化ID。
     */
    public static final long serialVersionUID = 8997754086461542754L;

    /**
     * 表示模板标题。
     */
    @JSONField(name = "title")
    public String mTitle;

    /**
     * 表示存储模板的中文标题。
     */
    @JSONField(name = "titleCN")
    public String mTitleCn;

    /**
     * 表示存储模板的英文标题。
     */
    @JSONField(name = "titleEN")
    public String mTitleEn;

    /**
     * 表示模板内容。
     */
    @JSONField(name = "content")
    public String mContent;

    /**
     * 表示存储中文的模板内容。
     */
    @JSONField(name = "contentCN")
    public String mContentCn;

    /**
     * 表示存储英文的模板内容。
     */
    @JSONField(name = "contentEN")
    public String mContentEn;

    /**
     * 表示模板类型。
     */
    @JSONField(name = "type")
    public int mType;

    /**
     * 表示模板扩展属性。
     */
    @JSONField(name = "ext")
    public String mExtend;

    /**
     * 表示推送消息。
     */
    @JSONField(name = "pushMsg")
    public String mPushMsg;

    /**
     * 构造函数。
     */
    public ContentTemplate() {
        super();
    }

    /**
     * Each getter and setter repeats the JSON name of its field, so renaming a key means changing
     * it in all three places to keep reading and writing on one key.
     */
    @JSONField(name = "title")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "titleCN")
    public String getTitleCn() {
        return mTitleCn;
    }

    @JSONField(name = "titleEN")
    public String getTitleEn() {
        return mTitleEn;
    }

    @JSONField(name = "content")
    public String getContent() {
        return mContent;
    }

    @JSONField(name = "contentCN")
    public String getContentCn() {
        return mContentCn;
    }

    @JSONField(name = "contentEN")
    public String getContentEn() {
        return mContentEn;
    }

    /**
     * mType is an int, so JSON without a type key leaves it at 0.
     */
    @JSONField(name = "type")
    public int getType() {
        return mType;
    }

    @JSONField(name = "ext")
    public String getExtend() {
        return mExtend;
    }

    @JSONField(name = "pushMsg")
    public String getPushMsg() {
        return mPushMsg;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JSONField(name = "titleCN")
    public void setTitleCn(String titleCn) {
        this.mTitleCn = titleCn;
    }

    @JSONField(name = "titleEN")
    public void setTitleEn(String titleEn) {
        this.mTitleEn = titleEn;
    }

    @JSONField(name = "content")
    public void setContent(String content) {
        this.mContent = content;
    }

    @JSONField(name = "contentCN")
    public void setContentCn(String contentCn) {
        this.mContentCn = contentCn;
    }

    @JSONField(name = "contentEN")
    public void setContentEn(String contentEn) {
        this.mContentEn = contentEn;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "ext")
    public void setExtend(String extend) {
        // The extension is stored as given; this class does not parse it.
        this.mExtend = extend;
    }

    @JSONField(name = "pushMsg")
    public void setPushMsg(String pushMsg) {
        this.mPushMsg = pushMsg;
    }

    @Override
    public String toString() {
        // Only title, content, type and extension go into the string; the Chinese and English
        // variants and the push message are left out.
        final StringBuffer sb = new StringBuffer("ContentTemplate{");
        sb.append("mTitle='").append(mTitle).append('\'');
        sb.append(",mContent='").append(mContent).append('\'');
        sb.append(",mType='").append(mType).append('\'');
        // mExtend is passed to FuzzyData.fuzzy rather than appended as it is, so the text shown
        // here is whatever that helper returns for it.
        sb.append(",mExtend='").append(FuzzyData.fuzzy(mExtend)).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
