/*
 * Holds one template condition as four JSON-mapped strings: a sub-rule path, a type, an operator
 * and a value. fastjson binds them through the path, type, operator and value keys on the fields
 * and accessors.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConditionInfo implements Serializable {
    /**
     * 序列号
     */
    public static final long serialVersionUID = -302241395829787240L;

    /**
     * 子规则路径
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 模板类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 模板操作符
     */
    @JSONField(name = "operator")
    public String mOperator;

    /**
     * 模板值
     */
    @JSONField(name = "value")
    public String mValue;

    @JSONField(name = "operator")
    public String getOperator() {
        return mOperator;
    }

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * The value stays a string even when it looks numeric, so any comparison with a number must
     * parse it first.
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    @JSONField(name = "operator")
    public void setOperator(String operator) {
        mOperator = operator;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // Writes type, path, operator and value in that order, each quoted, for example
        // ConditionInfo{type='a', path='p', operator='==', value='1'}. A null field appears as
        // 'null'.
        StringBuilder builder = new StringBuilder();
        builder.append("ConditionInfo{");
        builder.append("type='").append(mType).append("', ");
        builder.append("path='").append(mPath).append("', ");
        builder.append("operator='").append(mOperator).append("', ");
        builder.append("value='").append(mValue).append("'");
        builder.append('}');
        return builder.toString();
    }
}
