/*
 * Holds one device history record as five JSON-mapped strings. fastjson fills it by key through
 * the annotated fields or setters and reads it back through the getters with no conversion, so the
 * timestamp and data stay as raw text.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceHistoryEntity {
    
    /**
     * Every key is named twice, on the field and on its getter and setter, with the same value, so
     * both access paths use one JSON key; keep the names equal when renaming.
     */
    @JSONField(name = "data")
    public String mData;
    
    @JSONField(name = "devId")
    public String mDeviceId;
    
    @JSONField(name = "gatewayId")
    public String mGatewayId;
    
    @JSONField(name = "sid")
    public String mServiceId;
    
    @JSONField(name = "timestamp")
    public String mTimestamp;
    
    @JSONField(name = "data")
    public String getData() {
        return this.mData;
    }
    
    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }
    
    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return this.mGatewayId;
    }
    
    @JSONField(name = "sid")
    public String getServiceId() {
        return this.mServiceId;
    }
    
    @JSONField(name = "timestamp")
    public String getTimestamp() {
        return this.mTimestamp;
    }
    
    @JSONField(name = "data")
    public void setData(String data) {
        this.mData = data;
    }
    
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
    
    @JSONField(name = "gatewayId")
    public void setGatewayId(String gatewayId) {
        this.mGatewayId = gatewayId;
    }
    
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }
    
    @JSONField(name = "timestamp")
    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }
}
