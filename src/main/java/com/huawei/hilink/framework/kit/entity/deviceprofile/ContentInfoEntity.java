/*
 * Describes one display template: the text and icon to show, a logic expression, and a list of
 * ConditionInfo conditions. fastjson maps them through the text, icon, logic and conditions keys.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ContentInfoEntity implements Serializable {
    /**
     * 序列号
     */
    public static final long serialVersionUID = 8557603946042460583L;

    /**
     * 展示文本
     */
    @JSONField(name = "text")
    public String mText;
    /**
     * 模板图标
     */
    @JSONField(name = "icon")
    public String mIcon;
    /**
     * 逻辑表达式
     */
    @JSONField(name = "logic")
    public String mLogic;
    /**
     * 模板条件
     */
    @JSONField(name = "conditions")
    public List<ConditionInfo> mConditions;

    /**
     * Returns the list reference itself, or null when conditions was absent. The logic string is
     * stored separately, and nothing here evaluates it against the conditions.
     */
    @JSONField(name = "conditions")
    public List<ConditionInfo> getConditions() {
        return mConditions;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "logic")
    public String getLogic() {
        return mLogic;
    }

    @JSONField(name = "text")
    public String getText() {
        return mText;
    }

    @JSONField(name = "conditions")
    public void setConditions(List<ConditionInfo> conditions) {
        mConditions = conditions;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        mIcon = icon;
    }

    @JSONField(name = "logic")
    public void setLogic(String logic) {
        mLogic = logic;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ContentInfoEntity{");
        builder.append("text='").append(mText).append("', ");
        builder.append("icon='").append(mIcon).append("', ");
        builder.append("logic='").append(mLogic).append("', ");
        // The list is appended through its toString, which prints each ConditionInfo in its own
        // type, path, operator, value format inside brackets.
        builder.append("conditions=").append(mConditions);
        builder.append('}');
        return builder.toString();
    }
}
