/*
 * Holds the request data for registering a device: the AddDeviceInfo obtained when the device was
 * added, the country code, a general cloud URL, a primary and a standby cloud URL each paired with
 * its own key string, the device PIN and the home ID. Every field is public and is also exposed
 * through a getter and setter, and fastjson reads and writes each one under the key named in its
 * @JSONField annotation. Nothing is validated or defaulted, so any field that is not set stays
 * null.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备注册获取设备信息接口入参
 *
 */
public class DeviceRegisterEntity {
    /**
     * 注册请求返回相应信息实体
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo mAddDeviceInfo;

    /**
     * 地区码
     */
    @JSONField(name = "countryCode")
    public String mCountryCode;

    /**
     * 云端主地址
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String mDeviceCloudPrimaryUrl;

    /**
     * 云端主地址Key
     */
    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String mDeviceCloudPrimaryUrlKey;

    /**
     * 云端备用地址
     */
    @JSONField(name = "deviceCloudStandbyUrl")
    public String mDeviceCloudStandbyUrl;

    /**
     * 云端备用地址Key
     */
    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String mDeviceCloudStandbyUrlKey;

    /**
     * 云端地址
     */
    @JSONField(name = "deviceCloudUrl")
    public String mDeviceCloudUrl;

    /**
     * Pin码
     */
    @JSONField(name = "devicePin")
    public String mDevicePin;

    /**
     * homeId
     */
    @JSONField(name = "homeId")
    public String mHomeId;

    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return mAddDeviceInfo;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * The primary and standby URLs each have a separate key field. They are independent strings,
     * so setting one URL fills neither its key nor the other URL.
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return mDeviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return mDeviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return mDeviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return mDeviceCloudStandbyUrlKey;
    }

    @JSONField(name = "deviceCloudUrl")
    public String getDeviceCloudUrl() {
        return mDeviceCloudUrl;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return mDevicePin;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    /**
     * The setters assign the argument as given, so null is stored as null and the same
     * AddDeviceInfo reference is kept without a copy.
     */
    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo addDeviceInfo) {
        mAddDeviceInfo = addDeviceInfo;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        mDeviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String deviceCloudPrimaryUrlKey) {
        mDeviceCloudPrimaryUrlKey = deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String deviceCloudStandbyUrl) {
        mDeviceCloudStandbyUrl = deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String deviceCloudStandbyUrlKey) {
        mDeviceCloudStandbyUrlKey = deviceCloudStandbyUrlKey;
    }

    @JSONField(name = "deviceCloudUrl")
    public void setDeviceCloudUrl(String deviceCloudUrl) {
        mDeviceCloudUrl = deviceCloudUrl;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        mDevicePin = devicePin;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        mHomeId = homeId;
    }
}
