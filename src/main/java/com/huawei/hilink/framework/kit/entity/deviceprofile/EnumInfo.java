/*
 * Describes one allowed value of an enumerated device attribute as read from JSON. It holds the
 * numeric value, a Chinese and an English label, and a list of RelatedField entries, each pairing
 * a service id with attributes. Fields and accessors share the keys enumVal, descCh, descEn and
 * relatedFields.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * EnumInfo
 */
public class EnumInfo implements Serializable {
    public static final long serialVersionUID = 4962986546132000788L;

    /**
     * Because enumVal is a primitive int, a missing key leaves 0, which looks the same as a real
     * value of 0.
     */
    @JSONField(name = "enumVal")
    public int mEnumValue;

    @JSONField(name = "descCh")
    public String mChineseDesc;

    @JSONField(name = "descEn")
    public String mEnglishDesc;

    /**
     * relatedFields
     */
    @JSONField(name = "relatedFields")
    public List<RelatedField> mRelatedFields;

    @JSONField(name = "descCh")
    public String getChineseDesc() {
        return mChineseDesc;
    }

    @JSONField(name = "descEn")
    public String getEnglishDesc() {
        return mEnglishDesc;
    }

    @JSONField(name = "enumVal")
    public int getEnumValue() {
        return mEnumValue;
    }

    @JSONField(name = "relatedFields")
    public List<RelatedField> getRelatedFields() {
        return mRelatedFields;
    }

    /**
     * The setter parameters reuse the field names, so the assignment needs this. to reach the
     * field instead of the parameter.
     */
    @JSONField(name = "descCh")
    public void setChineseDesc(String mChineseDesc) {
        this.mChineseDesc = mChineseDesc;
    }

    @JSONField(name = "descEn")
    public void setEnglishDesc(String mEnglishDesc) {
        this.mEnglishDesc = mEnglishDesc;
    }

    @JSONField(name = "enumVal")
    public void setEnumValue(int mEnumValue) {
        this.mEnumValue = mEnumValue;
    }

    @JSONField(name = "relatedFields")
    public void setRelatedFields(List<RelatedField> mRelatedFields) {
        this.mRelatedFields = mRelatedFields;
    }

    @Override
    public String toString() {
        // Quotes both descriptions and prints the related fields through the list's toString,
        // which in turn calls RelatedField.toString for each element.
        return "EnumInfo{" +
            "mEnumValue=" + mEnumValue +
            ", mChineseDesc='" + mChineseDesc + '\'' +
            ", mEnglishDesc='" + mEnglishDesc + '\'' +
            ", mRelatedFields=" + mRelatedFields +
            '}';
    }
}
