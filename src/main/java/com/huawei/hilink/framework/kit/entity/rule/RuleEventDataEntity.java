/*
 * Holds one notification about a run of a linkage rule: an event ID, the home it belongs to, an
 * event type string, a start time string and the RuleEventObject with the rule's result. It is the
 * element type of the data list in RuleEventsEntity, and fastjson fills it from the key on each
 * field and accessor.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 联动策略通知数据实体类，用于记录联动策略通知数据内容。
 */
public class RuleEventDataEntity implements Serializable {
    /**
     * 表示联动策略通知数据实体类的序列化ID。
     */
    public static final long serialVersionUID = -1802519966969059269L;

    /**
     * 表示事件标识ID。
     */
    @JSONField(name = "eventId")
    public String mEventId;

    /**
     * 表示家庭标识ID。
     */
    @JSONField(name = "homeId")
    public long mHomeId;

    /**
     * 表示通知类型。
     */
    @JSONField(name = "eventType")
    public String mEventType;

    /**
     * 表示联动策略执行结果通知根对象。
     */
    @JSONField(name = "eventObject")
    public RuleEventObject mEventObject;

    /**
     * 表示事件开始时间。
     */
    @JSONField(name = "startTime")
    public String mStartTime;

    /**
     * 构造函数。
     */
    public RuleEventDataEntity() {
        super();
    }

    @JSONField(name = "eventId")
    public String getEventId() {
        return mEventId;
    }

    /**
     * homeId is a long, so JSON without the key leaves it at 0 rather than null.
     */
    @JSONField(name = "homeId")
    public long getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "eventType")
    public String getEventType() {
        return mEventType;
    }

    /**
     * Returns the nested result object held in the field, which is null when the JSON had no
     * eventObject.
     */
    @JSONField(name = "eventObject")
    public RuleEventObject getEventObject() {
        return mEventObject;
    }

    /**
     * The start time is kept as a string; no format is enforced or parsed here.
     */
    @JSONField(name = "startTime")
    public String getStartTime() {
        return mStartTime;
    }

    @JSONField(name = "eventId")
    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(long homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "eventType")
    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    @JSONField(name = "eventObject")
    public void setEventObject(RuleEventObject eventObject) {
        this.mEventObject = eventObject;
    }

    @JSONField(name = "startTime")
    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    @Override
    public String toString() {
        // The nested event object is appended through its own toString, so the whole rule result
        // appears inside this string.
        final StringBuilder sb = new StringBuilder("RuleEventDataEntity{");
        sb.append("mEventId='").append(mEventId).append('\'');
        sb.append(", mHomeId=").append(mHomeId);
        sb.append(", mEventType='").append(mEventType).append('\'');
        sb.append(", mEventObject=").append(mEventObject);
        sb.append(", mStartTime='").append(mStartTime).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
