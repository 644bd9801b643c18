/*
 * Describes a rule trigger based on a device's data: which device and data to watch, a comparison
 * operator, a value to compare with, a trigger strategy and a duration. It adds its own
 * "transInfo" object to the type, id and push message of BaseConditionEntity, and getLabel reads
 * the label from it. Operator and value are both held as strings and are neither checked nor
 * interpreted in this class.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;

/**
 * 设置设备数据触发类
 * <p>
 * A ConditionDeviceDataEntity object represents the condition of the workflow.
 * </p>
 *
 */
public class ConditionDeviceDataEntity extends BaseConditionEntity {
    public static final long serialVersionUID = -9014160052510673619L;

    /**
     * 设备的数据变更
     */
    @JSONField(name = "deviceInfo")
    public DeviceInfoEntity mDeviceInfo;

    /**
     * 比较方式
     */
    @JSONField(name = "operator")
    public String mOperator;

    /**
     * 比较值
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * 触发策略
     */
    @JSONField(name = "strategy")
    public StrategyEntity mStrategy;

    /**
     * 持续时间
     */
    @JSONField(name = "duration")
    public int mDuration;

    /**
     * 透传信息
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity mTransparentInfo;

    /**
     * Device info, operator, value, strategy and transfer info start as null and duration as 0;
     * fastjson sets each only when its key appears in the JSON.
     */
    public ConditionDeviceDataEntity() {
        super();
    }

    /**
     * get deviceInfo
     *
     * @return deviceInfo
     */
    @JSONField(name = "deviceInfo")
    public DeviceInfoEntity getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * get duration
     *
     * @return duration
     */
    @JSONField(name = "duration")
    public int getDuration() {
        // Returns 0 when no duration was set, since the field is a primitive int.
        return mDuration;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getLabel() {
        // Falls back to an empty string only when the transfer info is missing; a present transfer
        // info returns its label unchanged, whereas ActionDeviceCmdEntity.getLabel also turns a
        // missing label into an empty string.
        if (mTransparentInfo != null) {
            return mTransparentInfo.getLabel();
        }
        return "";
    }

    /**
     * get operator
     *
     * @return operator
     */
    @JSONField(name = "operator")
    public String getOperator() {
        return mOperator;
    }

    /**
     * get strategy
     *
     * @return strategy
     */
    @JSONField(name = "strategy")
    public StrategyEntity getStrategy() {
        return mStrategy;
    }

    /**
     * get transInfo
     *
     * @return transInfo
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity getTransparentInfo() {
        // Returns the stored object itself; getLabel reads through the same field.
        return mTransparentInfo;
    }

    /**
     * get value
     *
     * @return value
     */
    @JSONField(name = "value")
    public String getValue() {
        // The value is kept as a string, exactly as it came from JSON; nothing here parses it.
        return mValue;
    }

    /**
     * set deviceInfo
     *
     * @param deviceInfo deviceInfo
     */
    @JSONField(name = "deviceInfo")
    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * set duration
     *
     * @param duration duration
     */
    @JSONField(name = "duration")
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * set operator
     *
     * @param operator operator
     */
    @JSONField(name = "operator")
    public void setOperator(String operator) {
        this.mOperator = operator;
    }

    /**
     * set strategy
     *
     * @param strategy strategy
     */
    @JSONField(name = "strategy")
    public void setStrategy(StrategyEntity strategy) {
        this.mStrategy = strategy;
    }

    /**
     * set transInfo
     *
     * @param transParentInfo transInfo
     */
    @JSONField(name = "transInfo")
    public void setTransparentInfo(TransInfoEntity transParentInfo) {
        this.mTransparentInfo = transParentInfo;
    }

    /**
     * set value
     *
     * @param value value
     */
    @JSONField(name = "value")
    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        // Prints the inherited type, id and push message through their getters, then every field
        // of this class, with nested objects shown through their own toString.
        final StringBuilder sb = new StringBuilder("ConditionDeviceDataEntity{");
        sb.append("type='").append(getType()).append("'");
        sb.append(", id='").append(getId()).append("'");
        sb.append(", pushMsg='").append(getPushMessage()).append("'");
        sb.append(", mDeviceInfo=").append(mDeviceInfo);
        sb.append(", mOperator='").append(mOperator).append('\'');
        sb.append(", mValue='").append(mValue).append('\'');
        sb.append(", mStrategy=").append(mStrategy);
        sb.append(", mDuration=").append(mDuration);
        sb.append(", mTransparentInfo=").append(mTransparentInfo);
        sb.append('}');
        return sb.toString();
    }
}
