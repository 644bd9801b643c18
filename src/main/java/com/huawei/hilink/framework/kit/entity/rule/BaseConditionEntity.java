package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 正向规则的单个condition基类
 * <p>
 * A BaseConditionEntity object represents the condition of the workflow.
 * </p>
 *
 */
public class BaseConditionEntity implements Serializable {
    /**
     * Changing this value breaks Java deserialization of stored instances of this class and of the
     * condition subclasses.
     */
    public static final long serialVersionUID = 7173146172171205611L;

    /**
     * 规则类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * condition id
     */
    @JSONField(name = "id")
    public String mId;

    /**
     * 推送消息
     */
    @JSONField(name = "pushMsg")
    public String mPushMessage;

    /**
     * Conditions carry no transInfo here; ConditionDeviceDataEntity declares its own. This class
     * is not Cloneable, so cloning works only through subclasses that implement it, such as
     * ConditionDailyTimerEntity.
     */
    public BaseConditionEntity() {
        super();
    }

    /**
     * get id
     *
     * @return id
     */
    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    /**
     * get pushMessage
     *
     * @return pushMessage
     */
    @JSONField(name = "pushMsg")
    public String getPushMessage() {
        // pushMsg is kept as a plain string for each condition. No formatting or length check
        // happens here.
        return mPushMessage;
    }

    /**
     * get type
     *
     * @return type
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * set id
     *
     * @param id id
     */
    @JSONField(name = "id")
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * set pushMessage
     *
     * @param pushMessage pushMessage
     */
    @JSONField(name = "pushMsg")
    public void setPushMessage(String pushMessage) {
        this.mPushMessage = pushMessage;
    }

    /**
     * set type
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseActionEntity{");
        sb.append("type='").append(mType).append('\'');
        sb.append(", id='").append(mId).append('\'');
        sb.append(", pushMsg='").append(mPushMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
