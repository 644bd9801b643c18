/*
 * Bundles the inputs for registering a speaker: the AddDeviceInfo returned when the device was
 * added and the Bluetooth network-configuration info. Both are public fields annotated for
 * fastjson, and the setters store them by reference.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 音箱注册入参
 *
 */
public class SpeakerRegisterEntity {
    /**
     * 添加设备返回信息
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo mAddDeviceInfo;

    /**
     * 蓝牙配网信息
     */
    @JSONField(name = "bleConfigInfo")
    public BleConfigInfo mBleConfigInfo;

    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return mAddDeviceInfo;
    }

    public BleConfigInfo getBleConfigInfo() {
        return mBleConfigInfo;
    }

    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo addDeviceInfo) {
        mAddDeviceInfo = addDeviceInfo;
    }

    public void setBleConfigInfo(BleConfigInfo bleConfigInfo) {
        mBleConfigInfo = bleConfigInfo;
    }
}
