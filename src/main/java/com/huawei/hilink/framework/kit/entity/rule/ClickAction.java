package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 点击事件执行动作类
 * <p>
 * A ClickAction object represents a click action.
 * </p>
 */
public class ClickAction implements Serializable {
    /**
     * This class has no base class and no transInfo, unlike the rule entities.
     */
    public static final long serialVersionUID = -2219263487180640385L;

    /**
     * 点击事件类型
     */
    @JSONField(name = "type")
    public int mType;

    /**
     * 点击事件数据
     */
    @JSONField(name = "param")
    public ParameterJsonObject mParameter;

    /**
     * ClickAction 类构造函数
     */
    public ClickAction() {
    }

    /**
     * get type
     *
     * @return type
     */
    @JSONField(name = "type")
    public int getType() {
        // type is a primitive int, so a missing "type" key leaves 0, which cannot be told apart
        // from an explicit 0.
        return mType;
    }

    /**
     * get parameter
     *
     * @return parameter
     */
    @JSONField(name = "param")
    public ParameterJsonObject getParameter() {
        return mParameter;
    }

    /**
     * set type
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * set parameter
     *
     * @param parameter parameter
     */
    @JSONField(name = "param")
    public void setParameter(ParameterJsonObject parameter) {
        // Stores the given reference, so later changes to the parameter object by the caller show
        // up here.
        this.mParameter = parameter;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ClickAction{");
        sb.append("mType=").append(mType);
        sb.append(", mParameter=").append(mParameter);
        sb.append('}');
        return sb.toString();
    }
}
