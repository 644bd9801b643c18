/*
 * Records the outcome of a delay action: the inherited execute time plus the delay that was
 * applied, with -1 meaning the time was never set.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 延迟执行结果类
 */
public class ActionDelayResultEntity extends BaseActionResultEntity {
    /**
     * 无效的延迟执行时间
     */
    public static final long INVALID_TIME = -1L;
    public static final long serialVersionUID = -5589038984639887096L;

    /**
     * 延时时间，未设置时为 {@link #INVALID_TIME}
     */
    @JSONField(name = "time")
    public long mTime;

    /**
     * ActionDelayResultEntity 类构造函数
     */
    public ActionDelayResultEntity() {
        super();
        // Starts at INVALID_TIME so that a result parsed from JSON without a "time" key reads back
        // as -1 rather than 0.
        this.mTime = INVALID_TIME;
    }

    @JSONField(name = "time")
    public long getTime() {
        return mTime;
    }

    @JSONField(name = "time")
    public void setTime(long time) {
        this.mTime = time;
    }

    @Override
    public String toString() {
        return "ActionDelayResultEntity{" +
            ", executeTime='" + getExecuteTime() + "'" +
            ", time='" + mTime + "'" +
            "}";
    }
}
