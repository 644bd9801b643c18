/*
 * Base of the delay, device-command, push and rule result classes: it holds the action type,
 * action id, transfer info and execute time they share. Subclasses add their own fields and
 * override toString, reading the execute time back through getExecuteTime.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;

import java.io.Serializable;

/**
 * 正向规则action执行结果事件类基类
 */
public class BaseActionResultEntity implements Serializable {
    public static final long serialVersionUID = 8834390900883941410L;

    /**
     * 规则类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 规则ID
     */
    @JSONField(name = "id")
    public String mId;

    /**
     * 透传信息
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity mTransparentInfo;

    /**
     * 执行时间
     */
    @JSONField(name = "executeTime")
    public String mExecuteTime;

    /**
     * BaseActionResultEntity构造方法
     */
    public BaseActionResultEntity() {
        // All four fields start as null; fastjson fills them from the "type", "id", "transInfo"
        // and "executeTime" keys.
        super();
    }

    /**
     * The execute time is kept as an unparsed string, exactly as it arrives in JSON.
     */
    @JSONField(name = "executeTime")
    public String getExecuteTime() {
        return mExecuteTime;
    }

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    /**
     * The Java name differs from BaseActionEntity's getTransInfo, but both use the JSON key
     * "transInfo", so the same key feeds the action and its result.
     */
    @JSONField(name = "transInfo")
    public TransInfoEntity getTransparentInfo() {
        return mTransparentInfo;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "executeTime")
    public void setExecuteTime(String executeTime) {
        this.mExecuteTime = executeTime;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.mId = id;
    }

    @JSONField(name = "transInfo")
    public void setTransparentInfo(TransInfoEntity transparentInfo) {
        this.mTransparentInfo = transparentInfo;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseActionResultEntity{");
        sb.append("mType='").append(mType).append('\'');
        sb.append(", mId='").append(mId).append('\'');
        sb.append(", mExecuteTime='").append(mExecuteTime).append('\'');
        sb.append(", mTransparentInfo=").append(mTransparentInfo);
        sb.append('}');
        return sb.toString();
    }
}
