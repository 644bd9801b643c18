/*
 * Describes one characteristic of a device service as mapped by fastjson. It holds a name, type
 * and description, optional min, max, step and maxLength kept as the raw JSON strings, a report
 * flag, method, unit, enum values, and nested child characteristics in properties. Besides the
 * string accessors bound to the JSON keys, getMin, getMax, getStep and getMaxLength parse those
 * strings into ints. setMin, setMax, setStep and setMaxLength write ints back as strings, so both
 * views share the same four fields. The int getters are marked serialize false, so output carries
 * only the string forms.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * properties holds child CharacteristicInfo objects of this same class, so a characteristic can
 * form a tree of any depth.
 */
public class CharacteristicInfo implements Serializable {
    public static final long serialVersionUID = 7322765828337185178L;

    /**
     * 特征参数名
     */
    @JSONField(name = "characteristicName")
    public String mCharacteristicName;

    /**
     * 特征参数类型
     */
    @JSONField(name = "characteristicType")
    public String mCharacteristicType;

    /**
     * 特征参数中文描述
     */
    @JSONField(name = "descCh")
    public String mDescription;

    /**
     * 最小值，选填
     */
    @JSONField(name = "min")
    public String mRealMin;

    /**
     * 最大值，选填
     */
    @JSONField(name = "max")
    public String mRealMax;

    /**
     * 步长，选填
     */
    @JSONField(name = "step")
    public String mRealStep;

    /**
     * 参数是否允许主动上报
     */
    @JSONField(name = "report")
    public int mReport;

    /**
     * 限定最大长度，选填
     */
    @JSONField(name = "maxLength")
    public String mRealMaxLength;

    /**
     * 方法，选填
     */
    @JSONField(name = "method")
    public String mMethod;

    /**
     * 单位，选填
     */
    @JSONField(name = "unit")
    public String mUnit;

    /**
     * 自定义去读写的【最小值】
     */
    @JSONField(serialize = false)
    public int getMin() {
        // An absent or empty min yields Integer.MIN_VALUE, the same value returned when parsing
        // fails, so callers cannot tell those cases from a declared min of that value.
        if (TextUtils.isEmpty(mRealMin)) {
            return Integer.MIN_VALUE;
        }
        // Parsing goes through float so that decimal strings are accepted. The cast then truncates
        // toward zero: "12.7" gives 12 and "-3.9" gives -3.
        float minValue = Integer.MIN_VALUE;
        try {
            minValue = Float.parseFloat(mRealMin);
        } catch (NumberFormatException ignore) {
            // 不需要处理
        }
        // A float cast to int saturates, so "1e10" returns Integer.MAX_VALUE and "NaN" returns 0.
        // Float precision also rounds "16777217" down to 16777216.
        return (int) minValue;
    }

    /**
     * 自定义去读写的【最大值】
     */
    @JSONField(serialize = false)
    public int getMax() {
        // As in getMin, an empty or unparseable max also returns Integer.MIN_VALUE. Callers
        // testing whether a max was given must compare with that value.
        if (TextUtils.isEmpty(mRealMax)) {
            return Integer.MIN_VALUE;
        }
        float maxValue = Integer.MIN_VALUE;
        try {
            maxValue = Float.parseFloat(mRealMax);
        } catch (NumberFormatException ignore) {
            // 不需要处理
        }
        return (int) maxValue;
    }

    /**
     * 自定义去读写的【步长】
     */
    @JSONField(serialize = false)
    public int getStep() {
        // Step and maxLength fall back to 0 instead, both when the string is empty and when it
        // does not parse. "0.5" parses but also truncates to 0.
        if (TextUtils.isEmpty(mRealStep)) {
            return 0;
        }
        float step = 0.0f;
        try {
            step = Float.parseFloat(mRealStep);
        } catch (NumberFormatException ignored) {
            // 不需要处理
        }
        return (int) step;
    }

    /**
     * 自定义去读写的【最大长度】
     */
    @JSONField(serialize = false)
    public int getMaxLength() {
        if (TextUtils.isEmpty(mRealMaxLength)) {
            return 0;
        }
        float maxLength = 0.0f;
        try {
            maxLength = Float.parseFloat(mRealMaxLength);
        } catch (NumberFormatException ignored) {
            // 不需要处理
        }
        return (int) maxLength;
    }

    @JSONField(name = "characteristicName")
    public String getCharacteristicName() {
        return mCharacteristicName;
    }

    @JSONField(name = "characteristicType")
    public String getCharacteristicType() {
        return mCharacteristicType;
    }

    @JSONField(name = "descCh")
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the stored text unchanged, for example "0.5", which getStep would reduce to 0.
     */
    @JSONField(name = "min")
    public String getRealMin() {
        return mRealMin;
    }

    @JSONField(name = "max")
    public String getRealMax() {
        return mRealMax;
    }

    @JSONField(name = "step")
    public String getRealStep() {
        return mRealStep;
    }

    @JSONField(name = "report")
    public int getReport() {
        return mReport;
    }

    @JSONField(name = "maxLength")
    public String getRealMaxLength() {
        return mRealMaxLength;
    }

    @JSONField(name = "method")
    public String getMethod() {
        return mMethod;
    }

    @JSONField(name = "unit")
    public String getUnit() {
        return mUnit;
    }

    /**
     * Stores the int as its decimal string and replaces whatever text min held. After setMin(5),
     * getRealMin returns "5" and getMin returns 5.
     */
    @JSONField(serialize = false)
    public void setMin(int min) {
        this.mRealMin = String.valueOf(min);
    }

    @JSONField(serialize = false)
    public void setMax(int max) {
        this.mRealMax = String.valueOf(max);
    }

    @JSONField(serialize = false)
    public void setStep(int step) {
        this.mRealStep = String.valueOf(step);
    }

    @JSONField(serialize = false)
    public void setMaxLength(int maxLength) {
        this.mRealMaxLength = String.valueOf(maxLength);
    }

    /**
     * Declared after the accessors, yet still bound by the enumList key like the other public
     * fields; it is null when the key is absent.
     */
    @JSONField(name = "enumList")
    public List<EnumInfo> mEnumList;

    /**
     * Child characteristics of the same class under the properties key; each child follows the
     * same parsing rules.
     */
    @JSONField(name = "properties")
    public List<CharacteristicInfo> mProperties;

    @JSONField(name = "characteristicName")
    public void setCharacteristicName(String attrName) {
        this.mCharacteristicName = attrName;
    }

    @JSONField(name = "characteristicType")
    public void setCharacteristicType(String attrType) {
        this.mCharacteristicType = attrType;
    }

    @JSONField(name = "descCh")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @JSONField(name = "min")
    public void setRealMin(String min) {
        this.mRealMin = min;
    }

    @JSONField(name = "max")
    public void setRealMax(String max) {
        this.mRealMax = max;
    }

    @JSONField(name = "step")
    public void setRealStep(String step) {
        this.mRealStep = step;
    }

    @JSONField(name = "maxLength")
    public void setRealMaxLength(String maxLength) {
        this.mRealMaxLength = maxLength;
    }

    @JSONField(name = "report")
    public void setReport(int report) {
        this.mReport = report;
    }

    @JSONField(name = "method")
    public void setMethod(String method) {
        this.mMethod = method;
    }

    @JSONField(name = "unit")
    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    @JSONField(name = "enumList")
    public List<EnumInfo> getEnumList() {
        return mEnumList;
    }

    @JSONField(name = "properties")
    public List<CharacteristicInfo> getProperties() {
        return mProperties;
    }

    @JSONField(name = "enumList")
    public void setEnumList(List<EnumInfo> enumList) {
        mEnumList = enumList;
    }

    @JSONField(name = "properties")
    public void setProperties(List<CharacteristicInfo> properties) {
        mProperties = properties;
    }

    @Override
    public String toString() {
        // Prints the raw strings for min, max, step and maxLength rather than their parsed ints.
        // properties and enumList are printed through the lists' toString, which reaches into the
        // child characteristics.
        return "CharacteristicInfo{"
            + "characteristicName='"
            + mCharacteristicName
            + '\''
            + ", characteristicType='"
            + mCharacteristicType
            + '\''
            + ", min="
            + mRealMin
            + ", max="
            + mRealMax
            + ", step="
            + mRealStep
            + ", maxLength="
            + mRealMaxLength
            + ", method='"
            + mMethod
            + ", report="
            + mReport
            + '\''
            + ", descCh="
            + mDescription
            + '\''
            + ", uint='"
            + mUnit
            + '\''
            + ", properties="
            + mProperties
            + ", enumList="
            + mEnumList
            + '}';
    }
}
