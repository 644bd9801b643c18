/*
 * Holds extended status for a content template: a type string plus battery level, connection state
 * and ANC state as ints. fastjson maps them through the type, battery, connection and ANC keys.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ContentExtendInfo implements Serializable {
    /**
     * 序列号
     */
    public static final long serialVersionUID = 3108662149654825684L;

    /**
     * 类型
     */
    @JSONField(name = "type")
    public String mType;
    /**
     * 电池剩余电量
     */
    @JSONField(name = "battery")
    public int mBattery;
    /**
     * 连接状态
     */
    @JSONField(name = "connection")
    public int mConnection;

    /**
     * ANC开启状态
     */
    public int mAnc;

    /**
     * The mAnc field carries no annotation of its own; the upper-case ANC key is bound through
     * this getter and setAnc.
     */
    @JSONField(name = "ANC")
    public int getAnc() {
        return mAnc;
    }

    @JSONField(name = "battery")
    public int getBattery() {
        return mBattery;
    }

    @JSONField(name = "connection")
    public int getConnection() {
        return mConnection;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "ANC")
    public void setAnc(int anc) {
        mAnc = anc;
    }

    @JSONField(name = "battery")
    public void setBattery(int battery) {
        mBattery = battery;
    }

    @JSONField(name = "connection")
    public void setConnection(int connection) {
        mConnection = connection;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // The string covers type, battery and connection; mAnc is not printed, and the label reads
        // ContentExtend.
        StringBuilder builder = new StringBuilder();
        builder.append("ContentExtend{");
        builder.append("type='").append(mType).append("', ");
        builder.append("battery=").append(mBattery).append(", ");
        builder.append("connection=").append(mConnection);
        builder.append('}');
        return builder.toString();
    }
}
