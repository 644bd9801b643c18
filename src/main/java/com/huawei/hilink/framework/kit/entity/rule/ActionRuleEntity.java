/*
 * Describes a rule action that targets another linkage rule by id, with its command held as a
 * plain string under "cmd" rather than as the CmdEntity used by device actions.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 正向规则的联动规则action数据类
 *
 */
public class ActionRuleEntity extends BaseActionEntity {
    public static final long serialVersionUID = -6142468241533207586L;

    /**
     * 联动规则id
     */
    @JSONField(name = "ruleId")
    public String mRuleId;

    /**
     * 联动规则指令
     */
    @JSONField(name = "cmd")
    public String mCommand;

    /**
     * Rule id and command start as null and are filled by the setters or by fastjson from the
     * "ruleId" and "cmd" keys.
     */
    public ActionRuleEntity() {
        super();
    }

    /**
     * get ruleId
     *
     * @return ruleId
     */
    @JSONField(name = "ruleId")
    public String getRuleId() {
        return mRuleId;
    }

    /**
     * get cmd
     *
     * @return cmd
     */
    @JSONField(name = "cmd")
    public String getCommand() {
        return mCommand;
    }

    /**
     * set ruleId
     *
     * @param ruleId ruleId
     */
    @JSONField(name = "ruleId")
    public void setRuleId(String ruleId) {
        this.mRuleId = ruleId;
    }

    /**
     * set cmd
     *
     * @param command cmd
     */
    @JSONField(name = "cmd")
    public void setCommand(String command) {
        this.mCommand = command;
    }

    @Override
    public String toString() {
        // Prints only rule id and command; the inherited type, id and transfer info are not
        // included.
        return "ActionRuleEntity{" +
            ", mRuleId='" + mRuleId + '\'' +
            ", mCommand='" + mCommand + '\'' +
            '}';
    }
}
