/*
 * Holds the result of a device registration call: the device ID, mapped from the JSON key devId,
 * and a reserved string that is stored unchanged. Both values are public fields with matching
 * annotated getters and setters.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备注册调用hiLink接口返回设备信息结果
 *
 */
public class DeviceRegisterResult {
    /**
     * 设备Id
     */
    @JSONField(name = "devId")
    public String mDeviceId;

    /**
     * 预留字段
     */
    @JSONField(name = "reservedInfo")
    public String mReservedInfo;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "reservedInfo")
    public String getReservedInfo() {
        return mReservedInfo;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "reservedInfo")
    public void setReservedInfo(String reservedInfo) {
        mReservedInfo = reservedInfo;
    }
}
