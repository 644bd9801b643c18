/*
 * Holds the result sent to the cloud side about whether broadcast network configuration is
 * enabled, together with an IP address. It can be built empty or from both values, and its
 * toString passes the IP through FuzzyData before printing it.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

/**
 * 通知云侧是否开启广播配网
 *
 */
public class NetworkConfigResult {
    /**
     * IP地址
     */
    @JSONField(name = "ipAddress")
    public String mIpAddress;

    /**
     * 是否开启广播配网
     */
    @JSONField(name = "broadcastEnable")
    public boolean mIsBroadcastEnable;

    /**
     * Delegates to the two-argument constructor, so a new instance starts with an empty IP string
     * instead of null and with broadcast disabled.
     */
    public NetworkConfigResult() {
        this("", false);
    }

    public NetworkConfigResult(String ipAddress, boolean isBroadCastEnable) {
        this.mIpAddress = ipAddress;
        this.mIsBroadcastEnable = isBroadCastEnable;
    }

    @JSONField(name = "ipAddress")
    public String getIpAddress() {
        return mIpAddress;
    }

    @JSONField(name = "broadcastEnable")
    public boolean isBroadcastEnable() {
        return mIsBroadcastEnable;
    }

    @JSONField(name = "ipAddress")
    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    /**
     * The setter is named setIsBroadcastEnable, but the annotation keeps its JSON key as
     * broadcastEnable, matching the field and the isBroadcastEnable getter.
     */
    @JSONField(name = "broadcastEnable")
    public void setIsBroadcastEnable(boolean isBroadcastEnable) {
        mIsBroadcastEnable = isBroadcastEnable;
    }

    /**
     * Wraps the boolean in single quotes like the IP, so an enabled result prints
     * mIsBroadcastEnable = 'true'.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("NetworkConfigResult {");
        buffer.append("mIpAddress = '").append(FuzzyData.fuzzy(mIpAddress)).append("', ");
        buffer.append("mIsBroadcastEnable = '").append(mIsBroadcastEnable).append("'}");
        return buffer.toString();
    }
}
