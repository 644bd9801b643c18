package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * indicate the state of device.
 *
 */
public class DeviceStateEntity {
    
    /**
     * service list.
     */
    @JSONField(name = "services")
    public List<DeviceServiceEntity> mServices;
    
    /**
     * device status.
     */
    @JSONField(name = "status")
    public String mStatus;
    
    /**
     * get the service list.
     *
     * @return the mServices
     */
    @JSONField(name = "services")
    public List<DeviceServiceEntity> getServices() {
        // This is null when the payload has no "services" key, so callers must check before
        // iterating. The same list instance is returned, not a copy.
        return this.mServices;
    }
    
    /**
     * get device status.
     *
     * @return the mStatus
     */
    @JSONField(name = "status")
    public String getStatus() {
        return this.mStatus;
    }
    
    /**
     * set the service list.
     *
     * @param services the service list.
     */
    @JSONField(name = "services")
    public void setServices(List<DeviceServiceEntity> services) {
        this.mServices = services;
    }
    
    /**
     * set device status.
     *
     * @param status the status of device.
     */
    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }
    
    /**
     * Only the status is printed. The service list is left out, even when it is present.
     */
    @Override
    public String toString() {
        final StringBuilder deviceStateEntity = new StringBuilder();
        deviceStateEntity.append("DeviceStateEntity{status='").append(this.mStatus).append('\'').append('}');
        return deviceStateEntity.toString();
    }
}
