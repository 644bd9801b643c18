/*
 * Bundles one system notification: a push type number, the ContentTemplate with its text, the
 * ClickAction for a tap and the LimitInfo for who may receive it. They are nested so that fastjson
 * reads and writes them as one JSON object, and the three nested objects stay null until they are
 * set or present in the JSON.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 系统通知配置数据实体类，用于描述系统通知内容、点击行为和推送限制信息。
 */
public class PushInfo implements Serializable {
    /**
     * 表示系统通知配置数据序列化ID。
     */
    public static final long serialVersionUID = 7651447394016056379L;

    /**
     * 表示默认的消息推送类型。
     */
    public static final int DEFAULT_PUSH_TYPE = 3;

    /**
     * Starts at DEFAULT_PUSH_TYPE, which is 3, so a push built in code, or parsed from JSON
     * without a type key, keeps 3 unless setType changes it.
     */
    @JSONField(name = "type")
    public int mType = DEFAULT_PUSH_TYPE;

    @JSONField(name = "contentTemplate")
    public ContentTemplate mContentTemplate;

    @JSONField(name = "clickAction")
    public ClickAction mClickAction;

    @JSONField(name = "limitInfo")
    public LimitInfo mLimitInfo;

    /**
     * 构造函数。
     */
    public PushInfo() {
        super();
    }

    @JSONField(name = "type")
    public int getType() {
        return mType;
    }

    @JSONField(name = "contentTemplate")
    public ContentTemplate getContentTemplate() {
        return mContentTemplate;
    }

    @JSONField(name = "clickAction")
    public ClickAction getClickAction() {
        return mClickAction;
    }

    @JSONField(name = "limitInfo")
    public LimitInfo getLimitInfo() {
        return mLimitInfo;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "contentTemplate")
    public void setContentTemplate(ContentTemplate contentTemplate) {
        this.mContentTemplate = contentTemplate;
    }

    @JSONField(name = "clickAction")
    public void setClickAction(ClickAction clickAction) {
        this.mClickAction = clickAction;
    }

    @JSONField(name = "limitInfo")
    public void setLimitInfo(LimitInfo limitInfo) {
        this.mLimitInfo = limitInfo;
    }

    @Override
    public String toString() {
        // Each nested object is appended through its own toString, so a part that is not set shows
        // as null.
        final StringBuilder sb = new StringBuilder("PushInfo{");
        sb.append("mContentTemplate=").append(mContentTemplate);
        sb.append("mClickAction=").append(mClickAction);
        sb.append("mLimitInfo=").append(mLimitInfo);
        sb.append('}');
        return sb.toString();
    }
}
