/*
 * Extends the device-add record with a router's MAC list and router SSID, under the JSON keys macs
 * and routerSsid. The copy constructor seeds inherited fields from an existing record. equals,
 * hashCode and toString defer to the parent, so the two router fields never affect equality,
 * hashing or log output.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 路由设备扩展
 */
public class AddRouterDeviceInfo extends AddDeviceInfo {
    public static final long serialVersionUID = 8704768640280338165L;

    @JSONField(name = "macs")
    public List<String> mMacs;

    @JSONField(name = "routerSsid")
    public String mRouterSsid;

    /**
     * Passing null leaves every inherited field at its default, including sourceType "unknown".
     */
    public AddRouterDeviceInfo() {
        this(null);
    }

    /**
     * 从已有的设备信息复制基本字段
     *
     * @param addDeviceInfo 添加设备信息
     */
    public AddRouterDeviceInfo(AddDeviceInfo addDeviceInfo) {
        super();
        // Copies ten fields but not deviceId, sourceType, mac or status. deviceId and sourceType
        // are identity fields, so a copy can differ from its source even apart from the class
        // check.
        if (addDeviceInfo != null) {
            super.setSsid(addDeviceInfo.getSsid());
            super.setDeviceVersionCode(addDeviceInfo.getDeviceVersionCode());
            super.setFactoryId(addDeviceInfo.getFactoryId());
            super.setDeviceSn(addDeviceInfo.getDeviceSn());
            super.setDeviceTypeId(addDeviceInfo.getDeviceTypeId());
            super.setDeviceTypeCode(addDeviceInfo.getDeviceTypeCode());
            super.setDeviceTypeName(addDeviceInfo.getDeviceTypeName());
            super.setFactoryName(addDeviceInfo.getFactoryName());
            super.setDeviceNameSpreading(addDeviceInfo.getDeviceNameSpreading());
            super.setEncryptMode(addDeviceInfo.getEncryptMode());
        }
    }

    /**
     * Router-only fields are ignored here, so two routers with different MAC lists compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @JSONField(name = "macs")
    public List<String> getMacs() {
        return mMacs;
    }

    @JSONField(name = "routerSsid")
    public String getRouterSsid() {
        return mRouterSsid;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @JSONField(name = "macs")
    public void setMacs(List<String> macs) {
        mMacs = macs;
    }

    @JSONField(name = "routerSsid")
    public void setRouterSsid(String routerSsid) {
        mRouterSsid = routerSsid;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
