/*
 * Pairs a status string with a reason string that describe how one action of a rule ended, mapped
 * by fastjson under status and reason.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 联动策略通知行为结果及原因说明数据实体类。
 */
public class RuleEventResultInfoEntity {

    /**
     * 表示行为执行结果状态。
     */
    @JSONField(name = "status")
    public String mStatus;

    /**
     * 表示结果原因描述。
     */
    @JSONField(name = "reason")
    public String mReason;

    public RuleEventResultInfoEntity() {
        super();
    }

    @JSONField(name = "reason")
    public String getReason() {
        return mReason;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return mStatus;
    }

    @JSONField(name = "reason")
    public void setReason(String reason) {
        this.mReason = reason;
    }

    /**
     * Any string is accepted; no set of status values is checked here.
     */
    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        // Both strings are appended as given, so values that are not set print as null.
        final StringBuilder sb = new StringBuilder("RuleEventResultInfoEntity{");
        sb.append("mStatus='").append(mStatus).append('\'');
        sb.append(", mReason='").append(mReason).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
