/*
 * Describes a timer condition that fires once, at a date-time held as a string, together with a
 * strategy number meant to match STRATEGY_INACTIVE or STRATEGY_DELETE. fastjson maps both values
 * to JSON keys, and equals and hashCode compare two such conditions by these two values alone.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 时间条件类，数据实体类继承自父类，描述单次精准时间。
 */
public class ConditionOnceTimerEntity extends BaseConditionEntity {
    /**
     * 表示条件数据实体类序列化ID。
     */
    public static final long serialVersionUID = -3266283595721405086L;

    /**
     * 表示处理策略，取值为停用。
     */
    public static final int STRATEGY_INACTIVE = 0;

    /**
     * 表示处理策略，取值为删除。
     */
    public static final int STRATEGY_DELETE = 1;

    @JSONField(name = "triggerDateTime")
    public String mTriggerDateTime;

    /**
     * An int field starts at 0, so a condition whose JSON lacks resultStrategy takes
     * STRATEGY_INACTIVE; nothing here limits the value to 0 or 1.
     */
    @JSONField(name = "resultStrategy")
    public int mResultStrategy;

    /**
     * 构造函数。
     */
    public ConditionOnceTimerEntity() {
        super();
    }

    @JSONField(name = "triggerDateTime")
    public String getTriggerDateTime() {
        return mTriggerDateTime;
    }

    @JSONField(name = "triggerDateTime")
    public void setTriggerDateTime(String triggerDateTime) {
        this.mTriggerDateTime = triggerDateTime;
    }

    @JSONField(name = "resultStrategy")
    public int getResultStrategy() {
        return mResultStrategy;
    }

    @JSONField(name = "resultStrategy")
    public void setResultStrategy(int resultStrategy) {
        this.mResultStrategy = resultStrategy;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ConditionOnceTimerEntity)) {
            return false;
        }
        // Equality looks only at trigger time and strategy, not at the inherited type or ID;
        // TextUtils.equals counts two null times as equal.
        ConditionOnceTimerEntity timerEntity = (ConditionOnceTimerEntity) object;
        if (TextUtils.equals(mTriggerDateTime, timerEntity.getTriggerDateTime())
            && mResultStrategy == timerEntity.getResultStrategy()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null time adds 0, which keeps the hash in line with equals: strategy 1 with a null
        // time gives 1, and pairs that are equal always give equal sums.
        return mResultStrategy + (mTriggerDateTime != null ? mTriggerDateTime.hashCode() : 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConditionOnceTimerEntity{");
        sb.append("type='").append(getType()).append('\'');
        sb.append(", id='").append(getId()).append('\'');
        sb.append(", mTriggerDateTime='").append(mTriggerDateTime).append('\'');
        sb.append(", mResultStrategy='").append(mResultStrategy).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
