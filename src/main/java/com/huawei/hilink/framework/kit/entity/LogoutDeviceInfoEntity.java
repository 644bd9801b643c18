package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Logged device information entity
 */
public class LogoutDeviceInfoEntity {
    /**
     * Device information object
     */
    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity mDeviceInfo;

    /**
     * Local language
     */
    public String mLanguage;

    /**
     * Mobile phone operating system
     */
    public String mPhoneOs;

    /**
     * Get local language
     *
     * @return Local language
     */
    public String getLanguage() {
        // There is no annotation here, so the JSON key comes from the accessor name.
        return mLanguage;
    }

    /**
     * Get mobile phone operating system
     *
     * @return Mobile phone operating system
     */
    public String getPhoneOs() {
        return mPhoneOs;
    }

    /**
     * Get device information object
     *
     * @return UserDeviceInfoEntity object
     */
    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity getUserDeviceInfo() {
        // The annotation keeps the key "deviceInfo" although the accessors are named
        // getUserDeviceInfo and setUserDeviceInfo.
        return mDeviceInfo;
    }

    /**
     * Set Local language
     *
     * @param language Local language
     */
    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    /**
     * Set Mobile phone operating system
     *
     * @param phoneOs Mobile phone operating system
     */
    public void setPhoneOs(String phoneOs) {
        this.mPhoneOs = phoneOs;
    }

    /**
     * Set device information object
     *
     * @param deviceInfo Device information object
     */
    @JSONField(name = "deviceInfo")
    public void setUserDeviceInfo(UserDeviceInfoEntity deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }
}
