/*
 * Describes one push rule from a device profile. It holds a trigger attribute name and the int
 * value that fires it, the rule's name, version and description path, and the push payload in
 * PushInfo. It also holds filters on target device brand, model, phone OS and family member.
 * fastjson binds each JSON key through JSONField names, and the annotations on a field and on its
 * getter and setter use the same key. Accessors only read or assign the fields, and toString
 * assembles a log string with a StringBuilder.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.rule.PushInfo;

import java.io.Serializable;

/**
 * 推送规则实体类
 */
public class CallPushRule implements Serializable {
    /**
     * 序列号
     */
    public static final long serialVersionUID = -8229455387595967783L;

    /**
     * 规则名
     */
    @JSONField(name = "name")
    public String mRuleName;
    /**
     * 规则版本号
     */
    @JSONField(name = "version")
    public int mRuleVersion;
    /**
     * 规则描述文件路径
     */
    @JSONField(name = "path")
    public String mRulePath;
    /**
     * 触发属性名
     */
    @JSONField(name = "trigger")
    public String mTrigger;
    /**
     * 触发值
     */
    @JSONField(name = "value")
    public int mTriggerValue;
    /**
     * 推送信息
     */
    @JSONField(name = "pushInfo")
    public PushInfo mPushInfo;
    /**
     * 推送目标设备品牌
     */
    @JSONField(name = "targetDeviceBrand")
    public String mTargetDeviceBrand;


    /**
     * 目标手机系统
     */
    @JSONField(name = "targetOS")
    public String mTargetOs;

    /**
     * 推送目标设备型号
     */
    @JSONField(name = "targetDeviceType")
    public String mTargetDeviceType;
    /**
     * 规则生效的家庭成员
     */
    @JSONField(name = "toMember")
    public String mToMember;
    /**
     * 推送类型
     */
    @JSONField(name = "pushType")
    public int mPushType;

    /**
     * Returns the nested PushInfo object itself, or null when the pushInfo key was absent from the
     * JSON.
     */
    @JSONField(name = "pushInfo")
    public PushInfo getPushInfo() {
        return mPushInfo;
    }

    /**
     * pushType, version and value are primitive ints, so keys absent from the JSON read as 0 and
     * cannot be told apart from an explicit 0.
     */
    @JSONField(name = "pushType")
    public int getPushType() {
        return mPushType;
    }

    /**
     * The rule name is held under the JSON key name while the field is mRuleName. The key, not the
     * field name, is what appears in the JSON text.
     */
    @JSONField(name = "name")
    public String getRuleName() {
        return mRuleName;
    }

    @JSONField(name = "path")
    public String getRulePath() {
        return mRulePath;
    }

    @JSONField(name = "version")
    public int getRuleVersion() {
        return mRuleVersion;
    }

    @JSONField(name = "targetDeviceBrand")
    public String getTargetDeviceBrand() {
        return mTargetDeviceBrand;
    }

    @JSONField(name = "targetDeviceType")
    public String getTargetDeviceType() {
        return mTargetDeviceType;
    }

    @JSONField(name = "targetOS")
    public String getTargetOs() {
        return mTargetOs;
    }

    @JSONField(name = "toMember")
    public String getToMember() {
        return mToMember;
    }

    /**
     * getTrigger and getTriggerValue are read as a pair: the attribute name comes from the trigger
     * key and its firing value from the value key.
     */
    @JSONField(name = "trigger")
    public String getTrigger() {
        return mTrigger;
    }

    @JSONField(name = "value")
    public int getTriggerValue() {
        return mTriggerValue;
    }

    @JSONField(name = "pushInfo")
    public void setPushInfo(PushInfo pushInfo) {
        mPushInfo = pushInfo;
    }

    @JSONField(name = "pushType")
    public void setPushType(int pushType) {
        mPushType = pushType;
    }

    @JSONField(name = "name")
    public void setRuleName(String ruleName) {
        mRuleName = ruleName;
    }

    @JSONField(name = "path")
    public void setRulePath(String rulePath) {
        mRulePath = rulePath;
    }

    @JSONField(name = "version")
    public void setRuleVersion(int ruleVersion) {
        mRuleVersion = ruleVersion;
    }

    @JSONField(name = "targetDeviceBrand")
    public void setTargetDeviceBrand(String targetDeviceBrand) {
        mTargetDeviceBrand = targetDeviceBrand;
    }

    @JSONField(name = "targetDeviceType")
    public void setTargetDeviceType(String targetDeviceType) {
        mTargetDeviceType = targetDeviceType;
    }

    @JSONField(name = "targetOS")
    public void setTargetOs(String targetOs) {
        mTargetOs = targetOs;
    }

    @JSONField(name = "toMember")
    public void setToMember(String toMember) {
        mToMember = toMember;
    }

    @JSONField(name = "trigger")
    public void setTrigger(String trigger) {
        mTrigger = trigger;
    }

    @JSONField(name = "value")
    public void setTriggerValue(int triggerValue) {
        mTriggerValue = triggerValue;
    }

    @Override
    public String toString() {
        // Builds the text in a fixed order: name, version, path, trigger, trigger value, push
        // info, brand, member, OS and device type. mPushType is not appended.
        StringBuilder builder = new StringBuilder();
        builder.append("CallPushRule{");
        builder.append("mRuleName='").append(mRuleName);
        builder.append("mRuleVersion='").append(mRuleVersion);
        builder.append(",mRulePath='").append(mRulePath);
        builder.append(",mTrigger='").append(mTrigger);
        builder.append(",mTriggerValue='").append(mTriggerValue);
        // mPushInfo goes through StringBuilder.append(Object), which writes null for a missing
        // payload and otherwise calls PushInfo's toString.
        builder.append(",mPushInfo='").append(mPushInfo);
        builder.append(",mTargetDeviceBrand='").append(mTargetDeviceBrand);
        builder.append(",mToMember='").append(mToMember);
        builder.append(",mTargetOS='").append(mTargetOs);
        builder.append(",mTargetDeviceType='").append(mTargetDeviceType);
        builder.append("}");
        return builder.toString();
    }
}
