package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Transparent information of a rule action or condition.
 */
public class TransInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * label
     */
    @JSONField(name = "label")
    public String mLabel;

    /**
     * get label
     *
     * @return label
     */
    @JSONField(name = "label")
    public String getLabel() {
        return mLabel;
    }
}
