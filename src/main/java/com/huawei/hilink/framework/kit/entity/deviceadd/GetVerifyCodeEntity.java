/*
 * Carries the verify code data for device network configuration: the verify code, its validity
 * period as a string, the activation start time and flag, a PSK and the device ID. Fields map to
 * JSON keys through @JSONField, and toString builds a readable summary of them.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

/**
 * 获取设备配网信息
 *
 */
public class GetVerifyCodeEntity {
    /**
     * 绑定码
     */
    @JSONField(name = "verifyCode")
    public String mVerifyCode;

    /**
     * 开始激活时间
     */
    @JSONField(name = "activeTime")
    public long mActiveTime;

    /**
     * 激活状态
     */
    @JSONField(name = "activated")
    public boolean mIsActivated;

    /**
     * psk
     */
    @JSONField(name = "psk")
    public String mPsk;

    /**
     * 绑定码有效期
     */
    @JSONField(name = "timeout")
    public String mTimeout;

    /**
     * 设备ID
     */
    @JSONField(name = "devId")
    public String mDeviceId;

    @JSONField(name = "activeTime")
    public long getActiveTime() {
        return mActiveTime;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return mPsk;
    }

    @JSONField(name = "timeout")
    public String getTimeout() {
        return mTimeout;
    }

    @JSONField(name = "verifyCode")
    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * The is-prefixed getter and the setActivated setter both carry the key activated, matching
     * the field mIsActivated. This keeps the JSON key as activated rather than letting it follow
     * the accessor names.
     */
    @JSONField(name = "activated")
    public boolean isActivated() {
        return mIsActivated;
    }

    @JSONField(name = "activeTime")
    public void setActiveTime(long activeTime) {
        mActiveTime = activeTime;
    }

    @JSONField(name = "activated")
    public void setActivated(boolean isActivated) {
        mIsActivated = isActivated;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        mPsk = psk;
    }

    @JSONField(name = "timeout")
    public void setTimeout(String timeout) {
        mTimeout = timeout;
    }

    @JSONField(name = "verifyCode")
    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    /**
     * Passes the device ID and the PSK through FuzzyData.fuzzy before appending them. verifyCode,
     * activated, activeTime and timeout are appended as stored, so a null verifyCode or timeout
     * appears as the text null.
     */
    @Override
    public String toString() {
        return "GetVerifyCodeEntity{" + "deviceId='" + FuzzyData.fuzzy(mDeviceId) + '\'' + ", verifyCode='"
            + mVerifyCode + '\'' + ", activated=" + mIsActivated + ", activeTime=" + mActiveTime + ", psk='"
            + FuzzyData.fuzzy(mPsk) + '\'' + ", timeout='" + mTimeout + '\'' + '}';
    }
}
