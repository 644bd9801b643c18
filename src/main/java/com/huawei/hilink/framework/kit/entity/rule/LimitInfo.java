/*
 * Records whom a push may reach, by target device brand, member, operating system and device type.
 * These are four independent strings that fastjson reads and writes under the key given on each
 * field and accessor. Nothing here matches them against a real device; the class only carries
 * them.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 推送限制信息数据实体类，记录目标设备品牌、目标成员、目标操作系统和目标设备类型。
 */
public class LimitInfo implements Serializable {
    public static final long serialVersionUID = 5056188225367886195L;

    @JSONField(name = "targetDeviceBrand")
    public String mTargetDeviceBrand;

    @JSONField(name = "toMember")
    public String mToMember;

    /**
     * The JSON key is targetOS, in capitals, while the Java names use Os, so the annotation, not
     * the name, fixes the key.
     */
    @JSONField(name = "targetOS")
    public String mTargetOs;

    @JSONField(name = "targetDeviceType")
    public String mTargetDeviceType;

    public LimitInfo() {
        super();
    }

    @JSONField(name = "targetDeviceBrand")
    public String getTargetDeviceBrand() {
        return mTargetDeviceBrand;
    }

    @JSONField(name = "toMember")
    public String getToMember() {
        return mToMember;
    }

    @JSONField(name = "targetOS")
    public String getTargetOs() {
        return mTargetOs;
    }

    @JSONField(name = "targetDeviceType")
    public String getTargetDeviceType() {
        return mTargetDeviceType;
    }

    @JSONField(name = "targetDeviceBrand")
    public void setTargetDeviceBrand(String targetDeviceBrand) {
        this.mTargetDeviceBrand = targetDeviceBrand;
    }

    @JSONField(name = "toMember")
    public void setToMember(String toMember) {
        this.mToMember = toMember;
    }

    @JSONField(name = "targetOS")
    public void setTargetOs(String targetOs) {
        this.mTargetOs = targetOs;
    }

    @JSONField(name = "targetDeviceType")
    public void setTargetDeviceType(String targetDeviceType) {
        this.mTargetDeviceType = targetDeviceType;
    }

    @Override
    public String toString() {
        // Every field is appended as it is, so a target that is not set appears as the text null.
        final StringBuilder sb = new StringBuilder("LimitInfo{");
        sb.append("mTargetDeviceBrand='").append(mTargetDeviceBrand).append('\'');
        sb.append(", mToMember=").append(mToMember);
        sb.append("', mTargetOS=").append(mTargetOs);
        sb.append("', mTargetDeviceType=").append(mTargetDeviceType);
        sb.append('}');
        return sb.toString();
    }
}
