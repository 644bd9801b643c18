/*
 * Describes a device scan request made when adding a device: which transports to scan, how many
 * times, how often and for how long, the caller's session ID, where the request came from, and
 * optionally which MAC addresses to look for. Scan types are bit flags packed into mScanType, and
 * source types are small integers stored in mSourceType. fastjson maps each public field to the
 * key named in its annotation, and the getters and setters repeat those keys.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 添加设备上报设备信息入参
 *
 */
public class DeviceScanEntity {
    /**
     * 扫描类型：WLAN
     */
    public static final int SCAN_WIFI = 0x01;

    /**
     * 扫描类型：蓝牙
     */
    public static final int SCAN_BLUETOOTH = 0x02;

    /**
     * 扫描类型：CoAP协议
     */
    public static final int SCAN_COAP = 0x04;

    /**
     * 扫描类型：NAN(Neighbour Aware Network)
     */
    public static final int SCAN_NAN = 0x08;

    /**
     * 扫描类型：USB
     */
    public static final int SCAN_USB = 0x10;

    /**
     * 扫描类型：所有类型
     */
    public static final int SCAN_ALL = 0xFF;

    /**
     * SourceType: 从fa来
     */
    public static final int SOURCE_TYPE_FA = 0;

    /**
     * SourceType: 从NFC来
     */
    public static final int SOURCE_TYPE_NFC = 1;

    /**
     * 上层调度会话ID
     */
    @JSONField(name = "sessionId")
    public String mSessionId;

    /**
     * 扫描类型
     */
    @JSONField(name = "scanType")
    public int mScanType;

    /**
     * scanCount and scanInterval have no initializer, so each stays 0 unless the JSON carries the
     * key or the setter is called.
     */
    @JSONField(name = "scanCount")
    public int mScanCount;

    @JSONField(name = "scanInterval")
    public int mScanInterval;

    /**
     * 设备来源，值包含默认0：from FA, 1：from NFC
     */
    @JSONField(name = "sourceType")
    public int mSourceType;

    /**
     * 扫描超时时间，默认为90s
     */
    @JSONField(name = "timeout")
    public int mTimeout = 90;

    /**
     * Unlike mTimeout, which starts at 90, mScanTime has no initializer and stays 0 when its key
     * is absent.
     */
    @JSONField(name = "scanTime")
    public int mScanTime;

    /**
     * mac数组
     */
    @JSONField(name = "targetMacList")
    public List<String> mTargetMacList;

    /**
     * The getter is named isScanCentralRouter and the setter setIsScanCentralRouter. The
     * annotations on both pin the JSON key to isScanCentralRouter, so fastjson does not derive a
     * different property name from the accessor names.
     */
    @JSONField(name = "isScanCentralRouter")
    public boolean mIsScanCentralRouter;

    @JSONField(name = "scanCount")
    public int getScanCount() {
        return mScanCount;
    }

    @JSONField(name = "scanInterval")
    public int getScanInterval() {
        return mScanInterval;
    }

    @JSONField(name = "scanTime")
    public int getScanTime() {
        return mScanTime;
    }

    @JSONField(name = "scanType")
    public int getScanType() {
        return mScanType;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return mSessionId;
    }

    @JSONField(name = "sourceType")
    public int getSourceType() {
        return mSourceType;
    }

    @JSONField(name = "targetMacList")
    public List<String> getTargetMacList() {
        return mTargetMacList;
    }

    /**
     * Returns 90 for an instance built with new, or deserialized from JSON that lacks a timeout
     * key, because the field initializer runs before any setter.
     */
    @JSONField(name = "timeout")
    public int getTimeout() {
        return mTimeout;
    }

    @JSONField(name = "isScanCentralRouter")
    public boolean isScanCentralRouter() {
        return mIsScanCentralRouter;
    }

    @JSONField(name = "isScanCentralRouter")
    public void setIsScanCentralRouter(boolean isScanCentralRouter) {
        mIsScanCentralRouter = isScanCentralRouter;
    }

    @JSONField(name = "scanCount")
    public void setScanCount(int scanCount) {
        mScanCount = scanCount;
    }

    @JSONField(name = "scanInterval")
    public void setScanInterval(int scanInterval) {
        mScanInterval = scanInterval;
    }

    @JSONField(name = "scanTime")
    public void setScanTime(int scanTime) {
        mScanTime = scanTime;
    }

    /**
     * Accepts SCAN_ flags OR-ed together, for example SCAN_WIFI | SCAN_BLUETOOTH = 0x01 | 0x02 =
     * 0x03. SCAN_ALL is 0xFF, which sets all eight low bits and so covers the five defined flags
     * from 0x01 to 0x10. The value is stored without checking.
     */
    @JSONField(name = "scanType")
    public void setScanType(int scanType) {
        mScanType = scanType;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    @JSONField(name = "sourceType")
    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this entity.
     */
    @JSONField(name = "targetMacList")
    public void setTargetMacList(List<String> targetMacList) {
        mTargetMacList = targetMacList;
    }

    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }
}
