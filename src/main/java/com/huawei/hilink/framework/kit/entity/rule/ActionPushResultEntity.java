/*
 * Reports the outcome of a push action: the PushInfo that was sent and a RuleEventResultInfoEntity
 * result, alongside the execute time and other fields from BaseActionResultEntity.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推送结果事件类
 */
public class ActionPushResultEntity extends BaseActionResultEntity {
    /**
     * Fixed serialization version id; keep it unchanged so earlier serialized objects still load.
     */
    public static final long serialVersionUID = 7908159572827133434L;

    /**
     * 推送结果
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity mResult;

    /**
     * 推送消息
     */
    @JSONField(name = "pushInfo")
    public PushInfo mPushInfo;

    /**
     * 构造函数
     */
    public ActionPushResultEntity() {
        // Result and push info both start as null until set directly or filled from the JSON
        // "result" and "pushInfo" keys.
        super();
    }

    /**
     * 获取推送结果
     *
     * @return 推送结果
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity getResult() {
        return mResult;
    }

    /**
     * 获取推送消息
     *
     * @return 推送消息
     */
    @JSONField(name = "pushInfo")
    public PushInfo getPushInfo() {
        return mPushInfo;
    }

    /**
     * 设置推送消息
     *
     * @param pushInfo 推送消息
     */
    @JSONField(name = "pushInfo")
    public void setPushInfo(PushInfo pushInfo) {
        this.mPushInfo = pushInfo;
    }

    /**
     * 设置推送结果
     *
     * @param result 推送结果
     */
    @JSONField(name = "result")
    public void setResult(RuleEventResultInfoEntity result) {
        this.mResult = result;
    }

    @Override
    public String toString() {
        // Prints execute time, push info and result; the inherited type, id and transfer info are
        // left out.
        return "ActionPushResultEntity{" +
            ", executeTime='" + getExecuteTime() + "'" +
            ", pushInfo='" + mPushInfo + "'" +
            ", result='" + mResult + "'" +
            "}";
    }
}
