/*
 * Reports how a linked-rule action ran: the rule id and command string, under the same "ruleId"
 * and "cmd" keys as ActionRuleEntity, plus a RuleEventResultInfoEntity result and the base type,
 * id, transfer info and execute time.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 规则执行结果事件类
 */
public class ActionRuleResultEntity extends BaseActionResultEntity {
    public static final long serialVersionUID = -3516565739154838613L;

    /**
     * 联动规则id
     */
    @JSONField(name = "ruleId")
    public String mRuleId;

    /**
     * 联动规则指令
     */
    @JSONField(name = "cmd")
    public String mCmd;

    /**
     * 规则执行结果信息
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity mResult;

    /**
     * 规则执行结果事件的构造函数
     */
    public ActionRuleResultEntity() {
        // All three fields start as null; the JSON "cmd" key maps to mCmd here and to mCommand in
        // ActionRuleEntity, so the same payload key fills either class.
        super();
    }

    /**
     * 获取联动规则id
     *
     * @return 联动规则id
     */
    @JSONField(name = "ruleId")
    public String getRuleId() {
        return mRuleId;
    }

    /**
     * 获取联动规则指令
     *
     * @return 联动规则指令
     */
    @JSONField(name = "cmd")
    public String getCmd() {
        return mCmd;
    }

    /**
     * 获取规则执行结果信息
     *
     * @return 规则执行结果信息
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity getResult() {
        return mResult;
    }

    /**
     * 设置联动规则id
     *
     * @param ruleId 联动规则id
     */
    @JSONField(name = "ruleId")
    public void setRuleId(String ruleId) {
        this.mRuleId = ruleId;
    }

    /**
     * 设置联动规则指令
     *
     * @param cmd 联动规则指令
     */
    @JSONField(name = "cmd")
    public void setCmd(String cmd) {
        this.mCmd = cmd;
    }

    /**
     * 设置规则执行结果信息
     *
     * @param result 规则执行结果信息
     */
    @JSONField(name = "result")
    public void setResult(RuleEventResultInfoEntity result) {
        this.mResult = result;
    }

    @Override
    public String toString() {
        // Unlike the delay, device-command and push result classes, this one also prints the
        // inherited type and id, read through getType and getId; the transfer info is still
        // omitted.
        final StringBuilder sb = new StringBuilder("ActionRuleResultEntity{");
        sb.append("type='").append(getType()).append("'");
        sb.append(", id='").append(getId()).append("'");
        sb.append(", executeTime='").append(getExecuteTime()).append("'");
        sb.append(", mCmd='").append(mCmd).append('\'');
        sb.append(", mRuleId='").append(mRuleId).append('\'');
        // mResult is appended through its own toString, and a null result prints as "null".
        sb.append(", mResult=").append(mResult);
        sb.append('}');
        return sb.toString();
    }
}
