/*
 * Identifies one device for a rule by an ID, a path and a device type, all plain strings that
 * fastjson maps under devId, path and devType.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 设备信息类。
 */
public class DeviceInfoEntity implements Serializable {
    /**
     * 表示设备信息类序列化ID。
     */
    public static final long serialVersionUID = -6901632408228485930L;

    /**
     * Serialized under devId, so JSON must use that key rather than the field name.
     */
    @JSONField(name = "devId")
    public String mDeviceId;

    @JSONField(name = "path")
    public String mPath;

    @JSONField(name = "devType")
    public String mDeviceType;

    public DeviceInfoEntity() {
        super();
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "devType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.mPath = path;
    }

    @JSONField(name = "devType")
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    @Override
    public String toString() {
        // The string carries only the device type and the path; the device ID is not printed.
        final StringBuilder sb = new StringBuilder("DeviceInfoEntity{");
        sb.append(", mDeviceType='").append(mDeviceType).append('\'');
        sb.append(", mPath='").append(mPath).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
