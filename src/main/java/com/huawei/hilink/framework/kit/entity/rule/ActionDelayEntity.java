/*
 * Holds the wait duration of a delay step in a rule's action list, adding only a "time" value to
 * the type, id and transfer info inherited from BaseActionEntity.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 正向规则的延时action实体类
 */
public class ActionDelayEntity extends BaseActionEntity {
    public static final long serialVersionUID = 5362140012285310150L;

    // 延迟时间
    @JSONField(name = "time")
    public long mTime;

    /**
     * mTime stays 0 until set, unlike ActionDelayResultEntity, which starts its time at -1.
     */
    public ActionDelayEntity() {
        super();
    }

    @JSONField(name = "time")
    public long getTime() {
        return mTime;
    }

    @JSONField(name = "time")
    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public String toString() {
        return "ActionDelayEntity{" +
            ", time=" + mTime +
            "}";
    }
}
