package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 正向规则的推送action数据类
 * <p>
 * A ActionPushEntity object represents the push action of the workflow.
 * </p>
 */
public class ActionPushEntity extends BaseActionEntity {
    /**
     * Only adds pushInfo. Type, id and transInfo, with their JSON keys, come from
     * BaseActionEntity.
     */
    public static final long serialVersionUID = -3254742525629808687L;

    /**
     * 推送消息
     */
    @JSONField(name = "pushInfo")
    public PushInfo mPushInfo;

    /**
     * ActionPushEntity 类构造函数
     */
    public ActionPushEntity() {
        super();
    }

    /**
     * get pushInfo
     *
     * @return pushInfo
     */
    @JSONField(name = "pushInfo")
    public PushInfo getPushInfo() {
        return mPushInfo;
    }

    /**
     * set pushInfo
     *
     * @param pushInfo pushInfo
     */
    @JSONField(name = "pushInfo")
    public void setPushInfo(PushInfo pushInfo) {
        this.mPushInfo = pushInfo;
    }

    @Override
    public String toString() {
        // Prints type and id from the base class and the push info. transInfo is not included.
        final StringBuilder sb = new StringBuilder("ActionPushEntity={");
        sb.append("type='").append(getType()).append('\'');
        sb.append(", id='").append(getId()).append('\'');
        sb.append(", pushInfo").append(mPushInfo);
        return sb.toString();
    }
}
