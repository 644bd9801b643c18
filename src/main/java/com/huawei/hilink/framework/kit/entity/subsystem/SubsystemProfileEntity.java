/*
 * Describes the static profile of a subsystem type as fastjson binds it. The top level holds
 * descriptions in two fields, a scope, a type, a version range and a list of services. Each
 * ServiceInfo lists characteristics. Each CharacteristicInfo gives a value's type, report setting,
 * method, numeric bounds, unit and allowed enum values, and through arrayObjs it can hold nested
 * characteristics of the same class. The profile therefore forms a tree of services,
 * characteristics and enum entries that callers walk after deserialization; nothing here checks
 * bounds or interprets the version range.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 子系统配置文件实体类
 */
public class SubsystemProfileEntity {
    @JSONField(name = "desc")
    public String mDesc;

    @JSONField(name = "descEn")
    public String mDescEn;

    @JSONField(name = "scope")
    public String mScope;

    /**
     * Null when the key is absent; each entry carries its own characteristics list.
     */
    @JSONField(name = "services")
    public List<ServiceInfo> mServices;

    @JSONField(name = "type")
    public String mType;

    /**
     * Kept as one String; nothing in this class parses it into bounds.
     */
    @JSONField(name = "verRange")
    public String mVerRange;

    @JSONField(name = "desc")
    public String getDesc() {
        return mDesc;
    }

    @JSONField(name = "descEn")
    public String getDescEn() {
        return mDescEn;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        return mServices;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "verRange")
    public String getVerRange() {
        return mVerRange;
    }

    @JSONField(name = "desc")
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    @JSONField(name = "descEn")
    public void setDescEn(String descEn) {
        this.mDescEn = descEn;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.mScope = scope;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        this.mServices = services;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "verRange")
    public void setVerRange(String verRange) {
        this.mVerRange = verRange;
    }

    /**
     * One service in the profile. Its characteristics list is null when the key is absent, so code
     * walking the profile must check it before iterating.
     */
    public static class ServiceInfo {
        @JSONField(name = "serviceId")
        public String mServiceId;

        @JSONField(name = "serviceName")
        public String mServiceName;

        @JSONField(name = "serviceType")
        public String mServiceType;

        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> mCharacteristics;

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return mServiceId;
        }

        @JSONField(name = "serviceName")
        public String getServiceName() {
            return mServiceName;
        }

        @JSONField(name = "serviceType")
        public String getServiceType() {
            return mServiceType;
        }

        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> getCharacteristics() {
            return mCharacteristics;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.mServiceId = serviceId;
        }

        @JSONField(name = "serviceName")
        public void setServiceName(String serviceName) {
            this.mServiceName = serviceName;
        }

        @JSONField(name = "serviceType")
        public void setServiceType(String serviceType) {
            this.mServiceType = serviceType;
        }

        @JSONField(name = "characteristics")
        public void setCharacteristics(List<CharacteristicInfo> characteristics) {
            this.mCharacteristics = characteristics;
        }
    }

    /**
     * One characteristic definition. Its numeric fields are primitives, so absent keys read as 0
     * rather than null.
     */
    public static class CharacteristicInfo {
        @JSONField(name = "characteristicName")
        public String mCharacteristicName;

        @JSONField(name = "characteristicType")
        public String mCharacteristicType;

        /**
         * An int under key report; it is 0 when the key is absent, so absence and an explicit 0
         * look the same.
         */
        @JSONField(name = "report")
        public int mReport;

        @JSONField(name = "method")
        public String mMethod;

        /**
         * Bounds and step are floats, so a JSON number such as 0.1 is stored at float precision.
         * If all three keys are absent, max, min and step are each 0 and cannot be told apart from
         * explicit zeros.
         */
        @JSONField(name = "max")
        public float mMax;

        @JSONField(name = "min")
        public float mMin;

        @JSONField(name = "step")
        public float mStep;

        @JSONField(name = "unit")
        public String mUnit;

        /**
         * Allowed enumerated values, or null when the key is absent; nothing links this list to
         * the min and max fields.
         */
        @JSONField(name = "enumList")
        public List<EnumInfo> mEnumList;

        /**
         * Nested characteristics of this same class, so the tree can nest to any depth. A
         * recursive walk must stop on a null or empty list.
         */
        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> mArrayObjs;

        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return mCharacteristicName;
        }

        @JSONField(name = "characteristicType")
        public String getCharacteristicType() {
            return mCharacteristicType;
        }

        @JSONField(name = "report")
        public int getReport() {
            return mReport;
        }

        @JSONField(name = "method")
        public String getMethod() {
            return mMethod;
        }

        @JSONField(name = "max")
        public float getMax() {
            return mMax;
        }

        @JSONField(name = "min")
        public float getMin() {
            return mMin;
        }

        @JSONField(name = "step")
        public float getStep() {
            return mStep;
        }

        @JSONField(name = "unit")
        public String getUnit() {
            return mUnit;
        }

        @JSONField(name = "enumList")
        public List<EnumInfo> getEnumList() {
            return mEnumList;
        }

        /**
         * Returns the stored list itself, so callers that add to or remove from it change this
         * characteristic's children.
         */
        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> getArrayObjs() {
            return mArrayObjs;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            this.mCharacteristicName = characteristicName;
        }

        @JSONField(name = "characteristicType")
        public void setCharacteristicType(String characteristicType) {
            this.mCharacteristicType = characteristicType;
        }

        @JSONField(name = "report")
        public void setReport(int report) {
            this.mReport = report;
        }

        @JSONField(name = "method")
        public void setMethod(String method) {
            this.mMethod = method;
        }

        @JSONField(name = "max")
        public void setMax(float max) {
            this.mMax = max;
        }

        @JSONField(name = "min")
        public void setMin(float min) {
            this.mMin = min;
        }

        @JSONField(name = "step")
        public void setStep(float step) {
            this.mStep = step;
        }

        @JSONField(name = "unit")
        public void setUnit(String unit) {
            this.mUnit = unit;
        }

        @JSONField(name = "enumList")
        public void setEnumList(List<EnumInfo> enumList) {
            this.mEnumList = enumList;
        }

        @JSONField(name = "arrayObjs")
        public void setArrayObjs(List<CharacteristicInfo> arrayObjs) {
            this.mArrayObjs = arrayObjs;
        }
    }

    /**
     * One allowed value with two description fields, bound to the same desc and descEn keys the
     * top-level profile uses.
     */
    public static class EnumInfo {
        @JSONField(name = "desc")
        public String mDesc;

        @JSONField(name = "descEn")
        public String mDescEn;

        /**
         * A primitive int, so a missing enumVal reads as 0 and cannot be told apart from a real
         * value of 0.
         */
        @JSONField(name = "enumVal")
        public int mEnumVal;

        @JSONField(name = "desc")
        public String getDesc() {
            return mDesc;
        }

        @JSONField(name = "descEn")
        public String getDescEn() {
            return mDescEn;
        }

        @JSONField(name = "enumVal")
        public int getEnumVal() {
            return mEnumVal;
        }

        @JSONField(name = "desc")
        public void setDesc(String desc) {
            this.mDesc = desc;
        }

        @JSONField(name = "descEn")
        public void setDescEn(String descEn) {
            this.mDescEn = descEn;
        }

        @JSONField(name = "enumVal")
        public void setEnumVal(int enumVal) {
            this.mEnumVal = enumVal;
        }
    }

}
