/*
 * Holds one device command: a service id, a message type and a free-form JSON message body, keyed
 * as "sid", "messageType" and "messageBody". The setter stores the body object as given, while the
 * getter hands back the result of clone() instead of the stored object.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 操作指令类
 */
public class CmdEntity implements Serializable {
    public static final long serialVersionUID = 6354778947987054877L;

    /**
     * 指令的ServiceId
     */
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * 指令的MessageType
     */
    @JSONField(name = "messageType")
    public String mMessageType;

    /**
     * messageBody 扩展数据
     */
    @JSONField(name = "messageBody")
    public JSONObject mMessageBody;

    /**
     * 此类构造函数
     */
    public CmdEntity() {
    }

    /**
     * get serviceId
     *
     * @return serviceId
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * get messageType
     *
     * @return messageType
     */
    @JSONField(name = "messageType")
    public String getMessageType() {
        return mMessageType;
    }

    /**
     * get messageBody
     *
     * @return a copy of messageBody, or null if not set
     */
    @JSONField(name = "messageBody")
    public JSONObject getMessageBody() {
        // An unset body gives null here, not an empty JSONObject.
        if (mMessageBody == null) {
            return null;
        }
        // Hands out the result of clone() rather than mMessageBody itself, so a caller that adds
        // or removes keys on the returned object works on that clone.
        Object cloneObject = mMessageBody.clone();
        // clone() is declared to return Object, so the result is checked before casting; a
        // non-JSONObject result yields null instead of a ClassCastException.
        if (!(cloneObject instanceof JSONObject)) {
            return null;
        }
        return (JSONObject) cloneObject;
    }

    /**
     * set serviceId
     *
     * @param serviceId serviceId
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    /**
     * set messageType
     *
     * @param messageType messageType
     */
    @JSONField(name = "messageType")
    public void setMessageType(String messageType) {
        this.mMessageType = messageType;
    }

    /**
     * set messageBody
     *
     * @param messageBody messageBody
     */
    @JSONField(name = "messageBody")
    public void setMessageBody(JSONObject messageBody) {
        this.mMessageBody = messageBody;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CMDEntity{");
        sb.append("mMessageType='").append(mMessageType).append('\'');
        // Prints the stored body directly, not through the cloning getter.
        sb.append(", mMessageBody='").append(mMessageBody).append('\'');
        sb.append(", mServiceId='").append(mServiceId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
