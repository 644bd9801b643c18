/*
 * Maps the JSON object that holds a hashed user ID, a list of service names kept alive in the
 * background, and the keep-alive switch. fastjson binds the hashUid, syncList and syncSwitch keys
 * to the public fields and plain accessors.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 后台保活的授权列表
 */
public class BleBackgroundService {
    /**
     * 哈希后的Uid
     */
    @JSONField(name = "hashUid")
    public String mHashUid;

    /**
     * 用于保活的服务
     */
    @JSONField(name = "syncList")
    public List<String> mSyncList;

    /**
     * 保活开关
     */
    @JSONField(name = "syncSwitch")
    public String mSyncSwitch;

    @JSONField(name = "hashUid")
    public String getHashUid() {
        return mHashUid;
    }

    @JSONField(name = "syncList")
    public List<String> getSyncList() {
        return mSyncList;
    }

    @JSONField(name = "syncSwitch")
    public String getSyncSwitch() {
        return mSyncSwitch;
    }

    @JSONField(name = "hashUid")
    public void setHashUid(String hashUid) {
        mHashUid = hashUid;
    }

    /**
     * Stores the caller's list reference as it is. syncSwitch is likewise kept as a string, so
     * callers compare its text rather than a boolean.
     */
    @JSONField(name = "syncList")
    public void setSyncList(List<String> syncList) {
        mSyncList = syncList;
    }

    @JSONField(name = "syncSwitch")
    public void setSyncSwitch(String syncSwitch) {
        mSyncSwitch = syncSwitch;
    }
}
