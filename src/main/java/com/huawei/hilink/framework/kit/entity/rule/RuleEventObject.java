/*
 * Records the outcome of one run of a linkage rule: its name and ID, a logic string for the
 * result, a list of reason strings and a list of per-action results typed as
 * BaseActionResultEntity. fastjson fills it under the key shown on each field and accessor, and
 * RuleEventDataEntity holds it as its eventObject.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 联动策略执行结果通知根对象数据实体类，用于记录通知数据内容。
 */
public class RuleEventObject implements Serializable {
    /**
     * 表示联动策略执行结果通知根对象数据实体类的序列化ID。
     */
    public static final long serialVersionUID = -3355703522311480066L;

    /**
     * 表示联动策略名称。
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * 表示联动策略ID。
     */
    @JSONField(name = "ruleId")
    public String mRuleId;

    /**
     * 表示联动策略执行结果。
     */
    @JSONField(name = "logic")
    public String mLogic;

    /**
     * 表示联动策略原因描述列表。
     */
    @JSONField(name = "reasons")
    public List<String> mReasons;

    /**
     * 表示联动策略执行结果明细。
     */
    @JSONField(name = "actionResults")
    public List<BaseActionResultEntity> mActionResults;

    /**
     * 构造函数。
     */
    public RuleEventObject() {
        super();
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "ruleId")
    public String getRuleId() {
        return mRuleId;
    }

    @JSONField(name = "logic")
    public String getLogic() {
        return mLogic;
    }

    /**
     * Returns the list held in the field, so changes made by the caller show up in this object; it
     * is null if the JSON had no reasons.
     */
    @JSONField(name = "reasons")
    public List<String> getReasons() {
        return mReasons;
    }

    @JSONField(name = "actionResults")
    public List<BaseActionResultEntity> getActionResults() {
        return mActionResults;
    }

    /**
     * The parameter is named mName like the field, so this.mName is needed to reach the field;
     * without it the assignment would set the parameter to itself.
     */
    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    @JSONField(name = "ruleId")
    public void setRuleId(String ruleId) {
        this.mRuleId = ruleId;
    }

    @JSONField(name = "logic")
    public void setLogic(String logic) {
        this.mLogic = logic;
    }

    @JSONField(name = "reasons")
    public void setReasons(List<String> reasons) {
        this.mReasons = reasons;
    }

    @JSONField(name = "actionResults")
    public void setActionResults(List<BaseActionResultEntity> actionResults) {
        this.mActionResults = actionResults;
    }

    @Override
    public String toString() {
        // The string is labelled RuleEventObjectDTO, and both lists are printed through
        // List.toString, each element by its own toString.
        final StringBuilder sb = new StringBuilder("RuleEventObjectDTO{");
        sb.append("mName='").append(mName).append('\'');
        sb.append(", mRuleId='").append(mRuleId).append('\'');
        sb.append(", mLogic='").append(mLogic).append('\'');
        sb.append(", mReasons=").append(mReasons);
        sb.append(", mActionResults=").append(mActionResults);
        sb.append('}');
        return sb.toString();
    }
}
