/*
 * Holds a no-one-detected condition, adding one free-text description to the type and ID kept by
 * BaseConditionEntity; fastjson reads and writes the description under the key description.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 无人检测条件数据实体类，继承父类。
 */
public class ConditionNoDetectedEntity extends BaseConditionEntity {
    public static final long serialVersionUID = -866199599948339550L;

    @JSONField(name = "description")
    public String mDescription;

    public ConditionNoDetectedEntity() {
        super();
    }

    @JSONField(name = "description")
    public String getDescription() {
        return mDescription;
    }

    @JSONField(name = "description")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String toString() {
        // The string joins the inherited type and ID, read through getType and getId, with this
        // class's description, so it shows what the parent fills next to what this class adds.
        final StringBuilder sb = new StringBuilder("ConditionNoDetectedEntity{");
        sb.append("type='").append(getType()).append('\'');
        sb.append(", id='").append(getId()).append('\'');
        sb.append(", mDescription='").append(mDescription).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
