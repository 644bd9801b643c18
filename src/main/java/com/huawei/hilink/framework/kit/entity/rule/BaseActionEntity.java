package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;

import java.io.Serializable;

/**
 * 正向规则的单个action基类
 * <p>
 * A BaseActionEntity object represents the action of the workflow.
 * </p>
 */
public class BaseActionEntity implements Serializable {
    /**
     * Changing this value breaks Java deserialization of already stored instances of this class
     * and of every action subclass.
     */
    public static final long serialVersionUID = 2774377662086854651L;

    /**
     * 类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * action id
     */
    @JSONField(name = "id")
    public String mId;

    /**
     * 透传信息
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity mTransInfo;

    /**
     * The public fields and the annotated accessors use the same JSON names, so each value maps to
     * one key. Rename both together.
     */
    public BaseActionEntity() {
        super();
    }

    /**
     * get id
     *
     * @return id
     */
    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    /**
     * get transInfo
     *
     * @return transInfo
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity getTransInfo() {
        return mTransInfo;
    }

    /**
     * get type
     *
     * @return type
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * set id
     *
     * @param id id
     */
    @JSONField(name = "id")
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * set transInfo
     *
     * @param transInfo transInfo
     */
    @JSONField(name = "transInfo")
    public void setTransInfo(TransInfoEntity transInfo) {
        this.mTransInfo = transInfo;
    }

    /**
     * set type
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        // Most subclasses override toString without calling this one, so transInfo appears only
        // where a class prints it itself.
        final StringBuilder sb = new StringBuilder("BaseActionEntity{");
        sb.append("type='").append(mType).append('\'');
        sb.append(", id='").append(mId).append('\'');
        sb.append(", transInfo=").append(mTransInfo);
        sb.append('}');
        return sb.toString();
    }
}
