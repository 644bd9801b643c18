/*
 * Describes a rule trigger that fires at a set time on chosen weekdays, with both the time and the
 * weekday list kept as strings. equals and hashCode look only at these two fields, so triggers
 * with different ids or types but the same schedule compare equal; clone returns a field-by-field
 * copy typed as this class.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 正向规则的设置指定时间触发条件类
 */
public class ConditionDailyTimerEntity extends BaseConditionEntity implements Cloneable {
    public static final long serialVersionUID = 2572827377090055883L;

    /**
     * 触发时间
     */
    @JSONField(name = "time")
    public String mTime;

    /**
     * 重复周期
     * <p>
     * 用逗号分隔的星期
     * </p>
     */
    @JSONField(name = "daysOfWeek")
    public String mDaysOfWeek = "1,2,3,4,5,6,7";

    /**
     * mDaysOfWeek starts as "1,2,3,4,5,6,7", listing seven days, so a trigger whose JSON has no
     * "daysOfWeek" key keeps that full list.
     */
    public ConditionDailyTimerEntity() {
        super();
    }

    @Override
    public ConditionDailyTimerEntity clone() throws CloneNotSupportedException {
        // Object.clone succeeds because this class implements Cloneable; the copy is shallow, and
        // every field here is an immutable String.
        Object cloneObject = super.clone();
        if (!(cloneObject instanceof ConditionDailyTimerEntity)) {
            return null;
        }
        return (ConditionDailyTimerEntity) cloneObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConditionDailyTimerEntity)) {
            return false;
        }

        ConditionDailyTimerEntity that = (ConditionDailyTimerEntity) obj;
        // TextUtils.equals treats two nulls as equal, so two entries with unset times still match
        // when their weekday lists agree.
        return !(!TextUtils.equals(mTime, that.getTime()) || !TextUtils.equals(mDaysOfWeek, that.getDaysOfWeek()));
    }

    /**
     * get daysOfWeek
     *
     * @return daysOfWeek
     */
    @JSONField(name = "daysOfWeek")
    public String getDaysOfWeek() {
        return mDaysOfWeek;
    }

    /**
     * get time
     *
     * @return time
     */
    @JSONField(name = "time")
    public String getTime() {
        return mTime;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the two fields equals compares, counting null as 0, so equal objects
        // hash alike; with both fields null the result is 0.
        int result = 0;
        if (mTime != null) {
            result += mTime.hashCode();
        }
        if (mDaysOfWeek != null) {
            result += mDaysOfWeek.hashCode();
        }
        return result;
    }

    /**
     * set daysOfWeek
     *
     * @param daysOfWeek daysOfWeek
     */
    @JSONField(name = "daysOfWeek")
    public void setDaysOfWeek(String daysOfWeek) {
        this.mDaysOfWeek = daysOfWeek;
    }

    /**
     * set time
     *
     * @param time time
     */
    @JSONField(name = "time")
    public void setTime(String time) {
        this.mTime = time;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConditionDailyTimerEntity{");
        sb.append("type='").append(getType()).append("'");
        sb.append(", id='").append(getId()).append("'");
        sb.append(", mTime='").append(mTime).append('\'');
        sb.append(", mDaysOfWeek='").append(mDaysOfWeek).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
