/*
 * Holds one remote pairing request. BtChrPairExpEvent.parseRemoteRequestInfo fills one of these
 * per JSON array element, setting start, end and cancel times only when present, so absent ones
 * stay empty strings. That parser never sets the device info, which stays null until
 * setReqDeviceInfo is called.
 */
package com.huawei.ncdft.bt.info;

public class BtChrRemoteInfo {
    /**
     * 远端请求开始时间
     */
    private String mReqStartTime = "";
    /**
     * 远端请求结束时间
     */
    private String mReqEndTime = "";
    /**
     * 用户取消请求配对时间
     */
    private String mReqCancelTime = "";

    private BtChrDeviceInfo mReqDeviceInfo;

    public String getReqStartTime() {
        return mReqStartTime;
    }

    public void setReqStartTime(String reqStartTime) {
        this.mReqStartTime = reqStartTime;
    }

    public String getReqEndTime() {
        return mReqEndTime;
    }

    public void setReqEndTime(String reqEndTime) {
        this.mReqEndTime = reqEndTime;
    }

    public String getReqCancelTime() {
        return mReqCancelTime;
    }

    public void setReqCancelTime(String reqCancelTime) {
        this.mReqCancelTime = reqCancelTime;
    }

    public BtChrDeviceInfo getReqDeviceInfo() {
        return mReqDeviceInfo;
    }

    public void setReqDeviceInfo(BtChrDeviceInfo reqDeviceInfo) {
        this.mReqDeviceInfo = reqDeviceInfo;
    }
}
