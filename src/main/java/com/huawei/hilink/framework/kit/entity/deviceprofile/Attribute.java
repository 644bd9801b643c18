/*
 * Holds one attribute of a device profile as read from or written to JSON by fastjson. The
 * JSONField names on the public fields, getters and setters all map the same JSON keys (name,
 * type, defaultVal, max, min, step, unit, enable, enumList) onto the m-prefixed fields. Accessors
 * only read or assign a field, with no checking, and toString prints every field for logging.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The numeric bounds use Integer, so a key missing from the JSON stays null; callers must check
 * for null before unboxing defaultVal, max, min or step.
 */
public class Attribute implements Serializable {
    /**
     * Kept fixed so that Java serialization of an Attribute stays compatible across builds, as
     * long as the field layout stays compatible too.
     */
    public static final long serialVersionUID = 6768133555752703802L;

    /**
     * 属性名
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * 属性数据类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 属性默认值
     */
    @JSONField(name = "defaultVal")
    public Integer mDefaultValue;

    /**
     * 最大值
     */
    @JSONField(name = "max")
    public Integer mMax;

    /**
     * 最小值
     */
    @JSONField(name = "min")
    public Integer mMin;

    /**
     * 步长
     */
    @JSONField(name = "step")
    public Integer mStep;

    /**
     * 单位
     */
    @JSONField(name = "unit")
    public String mUnit;

    /**
     * 状态
     */
    @JSONField(name = "enable")
    public int mEnable;

    /**
     * 枚举类型各个枚举项对应的数值
     */
    @JSONField(name = "enumList")
    public List<EnumInfo> mEnumList;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "defaultVal")
    public Integer getDefaultValue() {
        return mDefaultValue;
    }

    @JSONField(name = "max")
    public Integer getMax() {
        return mMax;
    }

    @JSONField(name = "min")
    public Integer getMin() {
        return mMin;
    }

    @JSONField(name = "step")
    public Integer getStep() {
        return mStep;
    }

    @JSONField(name = "unit")
    public String getUnit() {
        return mUnit;
    }

    /**
     * enable is a primitive int, so a JSON object without the enable key yields 0 rather than
     * null, and that cannot be told apart from an explicit 0.
     */
    @JSONField(name = "enable")
    public int getEnable() {
        return mEnable;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this attribute;
     * it is null when enumList was absent.
     */
    @JSONField(name = "enumList")
    public List<EnumInfo> getEnumList() {
        return mEnumList;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "defaultVal")
    public void setDefaultValue(Integer defaultValue) {
        mDefaultValue = defaultValue;
    }

    @JSONField(name = "max")
    public void setMax(Integer max) {
        mMax = max;
    }

    @JSONField(name = "min")
    public void setMin(Integer min) {
        mMin = min;
    }

    @JSONField(name = "step")
    public void setStep(Integer step) {
        mStep = step;
    }

    @JSONField(name = "unit")
    public void setUnit(String unit) {
        mUnit = unit;
    }

    @JSONField(name = "enable")
    public void setEnable(int enable) {
        mEnable = enable;
    }

    @JSONField(name = "enumList")
    public void setEnumList(List<EnumInfo> enumList) {
        mEnumList = enumList;
    }

    @Override
    public String toString() {
        // Concatenates every field, and a null value prints as the text null. mEnumList is printed
        // through the list's own toString.
        return "Attribute{"
            + "mName='"
            + mName
            + '\''
            + ", mType='"
            + mType
            + '\''
            + ", mEnable="
            + mEnable
            + ", mDefaultValue="
            + mDefaultValue
            + ", mMin="
            + mMin
            + ", mMax="
            + mMax
            + ", mStep="
            + mStep
            + ", mUnit='"
            + mUnit
            + '\''
            + ", mEnumList="
            + mEnumList
            + '}';
    }
}
