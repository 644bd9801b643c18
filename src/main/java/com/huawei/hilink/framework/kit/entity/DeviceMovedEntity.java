/*
 * Describes a device changing place: the device id, the home and room it left, and the home, room
 * and room name it went to. Each is a string bound to a JSON key by fastjson on both the field and
 * its accessors.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceMovedEntity {
    
    @JSONField(name = "deviceId")
    public String mDeviceId;
    
    @JSONField(name = "fromHomeId")
    public String mFromHomeId;
    
    /**
     * Only the destination side carries a room name; the origin is given by ids alone.
     */
    @JSONField(name = "fromRoomId")
    public String mFromRoomId;
    
    @JSONField(name = "toHomeId")
    public String mToHomeId;
    
    @JSONField(name = "toRoomId")
    public String mToRoomId;
    
    @JSONField(name = "toRoomName")
    public String mToRoomName;
    
    /**
     * Accessors only pass the field through, so any key missing from the JSON comes back as null.
     * There is no toString override, so printing shows the default class-and-hash form.
     */
    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.mDeviceId;
    }
    
    @JSONField(name = "fromHomeId")
    public String getFromHomeId() {
        return this.mFromHomeId;
    }
    
    @JSONField(name = "fromRoomId")
    public String getFromRoomId() {
        return this.mFromRoomId;
    }
    
    @JSONField(name = "toHomeId")
    public String getToHomeId() {
        return this.mToHomeId;
    }
    
    @JSONField(name = "toRoomId")
    public String getToRoomId() {
        return this.mToRoomId;
    }
    
    @JSONField(name = "toRoomName")
    public String getToRoomName() {
        return this.mToRoomName;
    }
    
    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
    
    @JSONField(name = "fromHomeId")
    public void setFromHomeId(String fromHomeId) {
        this.mFromHomeId = fromHomeId;
    }
    
    @JSONField(name = "fromRoomId")
    public void setFromRoomId(String fromRoomId) {
        this.mFromRoomId = fromRoomId;
    }
    
    @JSONField(name = "toHomeId")
    public void setToHomeId(String toHomeId) {
        this.mToHomeId = toHomeId;
    }
    
    @JSONField(name = "toRoomId")
    public void setToRoomId(String toRoomId) {
        this.mToRoomId = toRoomId;
    }
    
    @JSONField(name = "toRoomName")
    public void setToRoomName(String toRoomName) {
        this.mToRoomName = toRoomName;
    }
}
