/*
 * Describes one device service from the profile JSON: its id, a type string and a list of
 * CharacteristicInfo entries. DeviceProfileConfig collects these under the services key. Fields
 * and accessors carry the same @JSONField keys, so either path reads or writes the same property.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * ServiceInfo
 */
public class ServiceInfo implements Serializable {
    public static final long serialVersionUID = 1124155409574101201L;

    /**
     * 服务ID
     */
    @JSONField(name = "serviceId")
    public String mServiceId;

    /**
     * 服务类型
     */
    @JSONField(name = "serviceType")
    public String mServiceType;

    /**
     * CharacteristicInfo
     */
    @JSONField(name = "characteristics")
    public List<CharacteristicInfo> mCharacteristics;

    /**
     * Returns the stored list reference itself, so any change a caller makes through it is visible
     * in this object, and in the profile that holds it.
     */
    @JSONField(name = "characteristics")
    public List<CharacteristicInfo> getCharacteristics() {
        return mCharacteristics;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return mServiceType;
    }

    @JSONField(name = "characteristics")
    public void setCharacteristics(List<CharacteristicInfo> mCharacteristics) {
        this.mCharacteristics = mCharacteristics;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String mServiceType) {
        this.mServiceType = mServiceType;
    }

    @Override
    public String toString() {
        // The labels follow the JSON key names, and characteristics are printed through the list's
        // own toString.
        return "ServiceInfo{" +
            "serviceId='" + mServiceId + '\'' +
            ", serviceType='" + mServiceType + '\'' +
            ", characteristics=" + mCharacteristics +
            '}';
    }
}
