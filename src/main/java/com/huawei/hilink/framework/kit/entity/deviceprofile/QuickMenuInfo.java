/*
 * Models one quick menu entry of a device profile; DeviceProfileConfig lists these under the
 * quickmenu key. Each entry groups a SwitchInfo holding a path with on and off values, the main
 * content list, two ContentExtendInfo lists under the separate keys contentEx and accessoryInfo,
 * and an OfflineInfo text. Any list or object stays null when its key is absent from the JSON.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * QuickMenuInfo
 */
public class QuickMenuInfo implements Serializable {
    public static final long serialVersionUID = -1012347476159146915L;

    /**
     * SwitchInfo
     */
    @JSONField(name = "switchInfo")
    public SwitchInfo mSwitchInfo;

    /**
     * ContentInfo
     */
    @JSONField(name = "content")
    public List<ContentInfoEntity> mContent;

    /**
     * ContentExtendInfo
     */
    @JSONField(name = "contentEx")
    public List<ContentExtendInfo> mContentExtendInfoList;

    /**
     * AccessoryInfo
     */
    @JSONField(name = "accessoryInfo")
    public List<ContentExtendInfo> mAccessoryInfoList;

    /**
     * 离线信息
     */
    @JSONField(name = "offlineInfo")
    public OfflineInfo mOfflineInfo;

    /**
     * accessoryInfo uses the same element type, ContentExtendInfo, as contentEx. Only the JSON key
     * tells the two lists apart, so swapping their annotation names would swap the data.
     */
    @JSONField(name = "accessoryInfo")
    public List<ContentExtendInfo> getAccessoryInfo() {
        return mAccessoryInfoList;
    }

    @JSONField(name = "content")
    public List<ContentInfoEntity> getContent() {
        return mContent;
    }

    /**
     * Named getContentExtend but bound to the short key contentEx; the field is
     * mContentExtendInfoList.
     */
    @JSONField(name = "contentEx")
    public List<ContentExtendInfo> getContentExtend() {
        return mContentExtendInfoList;
    }

    /**
     * Null when offlineInfo is missing, so callers reading its text need a null check first.
     */
    @JSONField(name = "offlineInfo")
    public OfflineInfo getOfflineInfo() {
        return mOfflineInfo;
    }

    @JSONField(name = "switchInfo")
    public SwitchInfo getSwitchInfo() {
        return mSwitchInfo;
    }

    @JSONField(name = "accessoryInfo")
    public void setAccessoryInfo(List<ContentExtendInfo> accessoryInfoList) {
        this.mAccessoryInfoList = accessoryInfoList;
    }

    @JSONField(name = "content")
    public void setContent(List<ContentInfoEntity> content) {
        this.mContent = content;
    }

    @JSONField(name = "contentEx")
    public void setContentExtend(List<ContentExtendInfo> contentExtendInfoList) {
        this.mContentExtendInfoList = contentExtendInfoList;
    }

    @JSONField(name = "offlineInfo")
    public void setOfflineInfo(OfflineInfo offlineInfo) {
        this.mOfflineInfo = offlineInfo;
    }

    @JSONField(name = "switchInfo")
    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.mSwitchInfo = switchInfo;
    }

    @Override
    public String toString() {
        // Prints nested objects through their own toString. The labels contentEx, accessoryInfo
        // and offlineInfo follow the JSON keys rather than the field names.
        return "QuickMenuInfo{" +
            "mSwitchInfo=" + mSwitchInfo +
            ", mContent=" + mContent +
            ", contentEx=" + mContentExtendInfoList +
            ", accessoryInfo=" + mAccessoryInfoList +
            ", offlineInfo=" + mOfflineInfo +
            '}';
    }
}
