/*
 * Models one subsystem instance as fastjson reads and writes it. BaseInfo identifies the instance
 * and where it sits, services holds one entry per service, and the deprecated data and
 * capabilities lists hold entries in a separate attribute and capability form. Each ServiceEntity
 * keeps its service payload as raw JSON text and turns it into a map only when getDataMap is
 * called. Every field and its accessors share one @JSONField key, so short wire names such as sid,
 * st and ts map onto descriptive Java names. No method validates or links these parts; callers
 * read them after deserialization.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 子系统实体类
 */
public class SubsystemEntity {
    /**
     * Null if the JSON has no baseInfo object; nothing in this class fills it in.
     */
    @JSONField(name = "baseInfo")
    public BaseInfo mBaseInfo;
    /**
     * 遗留字段
     */
    @Deprecated
    @JSONField(name = "data")
    public List<Attribute> mData;
    /**
     * 遗留字段
     */
    @Deprecated
    @JSONField(name = "capabilities")
    public List<Capability> mCapabilities;
    /**
     * Each entry is one service keyed by sid and st. The list is null, not empty, when the key is
     * absent.
     */
    @JSONField(name = "services")
    public List<ServiceEntity> mServices;

    @JSONField(name = "baseInfo")
    public BaseInfo getBaseInfo() {
        return mBaseInfo;
    }

    @JSONField(name = "data")
    @Deprecated
    public List<Attribute> getData() {
        return mData;
    }

    @JSONField(name = "capabilities")
    @Deprecated
    public List<Capability> getCapabilities() {
        return mCapabilities;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfo baseInfo) {
        this.mBaseInfo = baseInfo;
    }

    @JSONField(name = "data")
    @Deprecated
    public void setData(List<Attribute> data) {
        this.mData = data;
    }

    @Deprecated
    @JSONField(name = "capabilities")
    public void setCapabilities(List<Capability> capabilities) {
        this.mCapabilities = capabilities;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.mServices = services;
    }

    /**
     * A deprecated entry pairing one attribute value with its report time. Because reportTime is a
     * primitive long, it reads 0 when the key is missing.
     */
    @Deprecated
    public static class Attribute {
        @JSONField(name = "attrId")
        public String mAttrId;

        @JSONField(name = "attrValue")
        public String mAttrValue;

        @JSONField(name = "reportTime")
        public long mReportTime;

        @JSONField(name = "attrId")
        public String getAttrId() {
            return mAttrId;
        }

        @JSONField(name = "attrValue")
        public String getAttrValue() {
            return mAttrValue;
        }

        @JSONField(name = "reportTime")
        public long getReportTime() {
            return mReportTime;
        }

        @JSONField(name = "attrId")
        public void setAttrId(String attrId) {
            this.mAttrId = attrId;
        }

        @JSONField(name = "attrValue")
        public void setAttrValue(String attrValue) {
            this.mAttrValue = attrValue;
        }

        @JSONField(name = "reportTime")
        public void setReportTime(long reportTime) {
            this.mReportTime = reportTime;
        }

    }

    /**
     * One service entry. The wire keys sid, st and ts map onto mServiceId, mServiceType and
     * mTimestamp.
     */
    public static class ServiceEntity {
        @JSONField(name = "sid")
        public String mServiceId;

        @JSONField(name = "st")
        public String mServiceType;

        /**
         * Starts as an empty string, so it stays "" rather than null when the JSON carries no
         * reportId key.
         */
        @JSONField(name = "reportId")
        public String mReportId = "";

        /**
         * Stays -1 when activeStatus is absent, which keeps a missing key apart from an explicit
         * 0. A JSON value of -1 cannot be told apart from absence.
         */
        @JSONField(name = "activeStatus")
        public int mActiveStatus = -1;

        /**
         * Holds the service payload as JSON text rather than as a parsed object; getDataMap turns
         * it into a map on demand.
         */
        @JSONField(name = "data")
        public String mData;

        /**
         * A timestamp kept as a String under key ts, unlike Attribute's numeric reportTime.
         */
        @JSONField(name = "ts")
        public String mTimestamp;

        @JSONField(name = "sid")
        public String getServiceId() {
            return mServiceId;
        }

        @JSONField(name = "st")
        public String getServiceType() {
            return mServiceType;
        }

        @JSONField(name = "reportId")
        public String getReportId() {
            return mReportId;
        }

        @JSONField(name = "activeStatus")
        public int getActiveStatus() {
            return mActiveStatus;
        }

        @JSONField(name = "data")
        public String getData() {
            return mData;
        }

        /**
         * Parses mData afresh on each call, so edits to the returned map never change mData, and
         * every call pays for a full parse. The unchecked cast throws ClassCastException if the
         * parsed result is not a Map.
         */
        public Map<String, Object> getDataMap() {
            return (Map<String, Object>) JsonUtil.parseObject(mData);
        }

        @JSONField(name = "ts")
        public String getTimeStamp() {
            return mTimestamp;
        }

        @JSONField(name = "sid")
        public void setServiceId(String serviceId) {
            this.mServiceId = serviceId;
        }

        @JSONField(name = "st")
        public void setServiceType(String serviceType) {
            this.mServiceType = serviceType;
        }

        @JSONField(name = "reportId")
        public void setReportId(String reportId) {
            this.mReportId = reportId;
        }

        @JSONField(name = "activeStatus")
        public void setActiveStatus(int activeStatus) {
            this.mActiveStatus = activeStatus;
        }

        @JSONField(name = "data")
        public void setData(String data) {
            this.mData = data;
        }

        @JSONField(name = "ts")
        public void setTimeStamp(String timestamp) {
            this.mTimestamp = timestamp;
        }
    }

    /**
     * Identifies a subsystem instance and its place by home, room and scope, plus type, version
     * and status, all kept as Strings.
     */
    public static class BaseInfo {
        @JSONField(name = "instanceId")
        public String mInstanceId;

        /**
         * The Java name is mHomdId but the JSON key is homeId, so code goes through getHomdId and
         * setHomdId while payloads use homeId.
         */
        @JSONField(name = "homeId")
        public String mHomdId;

        @JSONField(name = "scope")
        public String mScope;

        @JSONField(name = "roomId")
        public String mRoomId;

        @JSONField(name = "type")
        public String mType;

        @JSONField(name = "version")
        public String mVersion;

        @JSONField(name = "status")
        public String mStatus;

        @JSONField(name = "instanceId")
        public String getInstanceId() {
            return mInstanceId;
        }

        @JSONField(name = "homeId")
        public String getHomdId() {
            return mHomdId;
        }

        @JSONField(name = "scope")
        public String getScope() {
            return mScope;
        }

        @JSONField(name = "roomId")
        public String getRoomId() {
            return mRoomId;
        }

        @JSONField(name = "type")
        public String getType() {
            return mType;
        }

        @JSONField(name = "version")
        public String getVersion() {
            return mVersion;
        }

        @JSONField(name = "status")
        public String getStatus() {
            return mStatus;
        }

        @JSONField(name = "instanceId")
        public void setInstanceId(String instanceId) {
            this.mInstanceId = instanceId;
        }

        @JSONField(name = "homeId")
        public void setHomdId(String homdId) {
            this.mHomdId = homdId;
        }

        @JSONField(name = "scope")
        public void setScope(String scope) {
            this.mScope = scope;
        }

        @JSONField(name = "roomId")
        public void setRoomId(String roomId) {
            this.mRoomId = roomId;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.mType = type;
        }

        @JSONField(name = "version")
        public void setVersion(String version) {
            this.mVersion = version;
        }

        @JSONField(name = "status")
        public void setStatus(String status) {
            this.mStatus = status;
        }
    }

    /**
     * 遗留字段
     */
    @Deprecated
    public static class Capability {
        @JSONField(name = "capId")
        public String mCapId;

        /**
         * A free-form map whose values are whatever types the JSON parser produced, so callers
         * must check each value's type before casting.
         */
        @JSONField(name = "controlParams")
        public Map<String, Object> mControlParams;

        @JSONField(name = "capId")
        public String getCapId() {
            return mCapId;
        }

        @JSONField(name = "controlParams")
        public Map<String, Object> getControlParams() {
            return mControlParams;
        }

        @JSONField(name = "capId")
        public void setCapId(String capId) {
            this.mCapId = capId;
        }

        @JSONField(name = "controlParams")
        public void setControlParams(Map<String, Object> controlParams) {
            this.mControlParams = controlParams;
        }
    }

}
