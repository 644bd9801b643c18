package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * This holds the state of one service inside DeviceStateEntity. Its timestamp key is "ts", not the
 * "timestamp" used by DeviceHistoryEntity, so the two types do not share field mappings.
 */
public class DeviceServiceEntity {
    
    /**
     * service data
     */
    @JSONField(name = "data")
    public Map<String, String> mData;
    
    /**
     * service Id
     */
    @JSONField(name = "sid")
    public String mServiceId;
    
    /**
     * time Stamp
     */
    @JSONField(name = "ts")
    public String mTimeStamp;
    
    /**
     * get service data
     *
     * @return the mData
     */
    @JSONField(name = "data")
    public Map<String, String> getData() {
        // The data map is returned as the same instance that is stored, so changes made through it
        // alter this entity. It is null when the payload has no "data" key.
        return this.mData;
    }
    
    /**
     * get service Id
     *
     * @return the mServiceId
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return this.mServiceId;
    }
    
    /**
     * get time Stamp
     *
     * @return the mTimeStamp
     */
    @JSONField(name = "ts")
    public String getTimeStamp() {
        return this.mTimeStamp;
    }
    
    /**
     * set service data
     *
     * @param data the mData
     */
    @JSONField(name = "data")
    public void setData(Map<String, String> data) {
        this.mData = data;
    }
    
    /**
     * set service Id
     *
     * @param serviceId the mServiceId
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }
    
    /**
     * set time Stamp
     *
     * @param timeStamp the mTimeStamp
     */
    @JSONField(name = "ts")
    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }
    
    /**
     * The data map is left out of this output, so only sid and ts appear.
     */
    @Override
    public String toString() {
        final StringBuilder deviceServiceEntity = new StringBuilder();
        deviceServiceEntity.append("DeviceServiceEntity{sid='").append(this.mServiceId).append("', ts='");
        deviceServiceEntity.append(this.mTimeStamp).append('\'').append('}');
        return deviceServiceEntity.toString();
    }
}
