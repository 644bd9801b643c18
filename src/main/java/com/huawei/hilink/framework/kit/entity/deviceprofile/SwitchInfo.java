/*
 * Describes a toggle for a quick menu entry: a path string plus the values that mean on and off,
 * under the JSON keys path, on and off.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * SwitchInfo
 */
public class SwitchInfo implements Serializable {
    public static final long serialVersionUID = 2808376635120719165L;

    /**
     * 路径
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 开启时的值
     */
    @JSONField(name = "on")
    public Object mOn;

    /**
     * 关闭时的值
     */
    @JSONField(name = "off")
    public Object mOff;

    /**
     * Typed as Object, so fastjson stores whatever type it parses for the key; a JSON number and a
     * JSON string arrive as different Java types. Compare with equals against a value of the
     * matching type instead of assuming one type.
     */
    @JSONField(name = "off")
    public Object getOff() {
        return mOff;
    }

    @JSONField(name = "on")
    public Object getOn() {
        return mOn;
    }

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "off")
    public void setOff(Object off) {
        this.mOff = off;
    }

    @JSONField(name = "on")
    public void setOn(Object on) {
        this.mOn = on;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.mPath = path;
    }

    @Override
    public String toString() {
        // null on or off values appear as the word null; non-null values use their own toString.
        return "SwitchInfo{" +
            "mPath='" + mPath + '\'' +
            ", mOn=" + mOn +
            ", mOff=" + mOff +
            '}';
    }
}
