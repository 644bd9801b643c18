/*
 * Holds the data describing a device found while adding devices, as a serializable bean whose
 * fields and accessors carry fastjson @JSONField names, so each value maps to a fixed JSON key.
 * Fields are public and also reachable through getters and setters. The grouped setters
 * setDeviceDatas, setDeviceFactoryDatas and setDeviceTypeDatas fill several related fields in one
 * call. Identity rests on ten string fields that equals and hashCode both read through the
 * getters, which keeps the two consistent. toString builds a log line in which identifying values
 * pass through FuzzyData.fuzzy before they are appended.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.model.WifiInfoEntityModel;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

/**
 * Instances are mutable and unsynchronized. The ten identity fields used by equals and hashCode
 * can be changed through setters, so an instance must not have them changed while it sits in a
 * hash-based set or map as a key.
 */
public class AddDeviceInfo implements Serializable {
    /**
     * Multiplier for the hashCode fold: each step computes 31 * result + fieldHash, and int
     * overflow wraps silently instead of failing.
     */
    public static final int DEFAULT_PRIME_VALUE = 31;

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    public static final long serialVersionUID = 597347733984042189L;

    /**
     * Has no JSON annotation and is read or written only through getReserved and setReserved; it
     * takes no part in equals, hashCode or toString.
     */
    public String mReserved;

    /**
     * Not part of equals, hashCode or toString.
     */
    @JSONField(name = "baseUrl")
    public String mBaseUrl;

    /**
     * Plain int that defaults to 0; it is printed by toString but ignored by equals and hashCode.
     */
    @JSONField(name = "status")
    public int mStatus;

    /**
     * Ignored by equals and hashCode, so two records that differ only in MAC compare equal;
     * toString prints it only after FuzzyData.fuzzy.
     */
    @JSONField(name = "mac")
    public String mMac;

    /**
     * Starts as an empty string rather than null, so getCoapIp returns "" until a setter or
     * deserialization replaces it.
     */
    @JSONField(name = "coapIp")
    public String mCoapIp = "";

    /**
     * First field folded into hashCode and first checked by equals.
     */
    @JSONField(name = "ssid")
    public String mSsid;

    /**
     * Identity field, also set together with ssid and serial by setDeviceDatas.
     */
    @JSONField(name = "deviceVersionCode")
    public String mDeviceVersionCode;

    @JSONField(name = "factoryId")
    public String mFactoryId;

    @JSONField(name = "deviceTypeId")
    public String mDeviceTypeId;

    /**
     * Identity field, and toString prints it only through FuzzyData.fuzzy.
     */
    @JSONField(name = "deviceId")
    public String mDeviceId;

    /**
     * Identity field, set on its own or through setDeviceDatas.
     */
    @JSONField(name = "deviceSn")
    public String mDeviceSn;

    @JSONField(name = "deviceTypeCode")
    public String mDeviceTypeCode;

    /**
     * Not part of equality; toString prints it only through FuzzyData.fuzzy.
     */
    @JSONField(name = "identifier")
    public String mIdentifier;

    /**
     * 产品型号
     */
    @JSONField(name = "deviceTypeName")
    public String mDeviceTypeName;

    /**
     * 厂商名称
     */
    @JSONField(name = "factoryName")
    public String mFactoryName;

    /**
     * 互联通的包名
     */
    @JSONField(name = "pkgname")
    public String mPkgName;

    /**
     * canbus 协议字段
     */
    @JSONField(name = "deviceIndexNum")
    public int mDeviceIndexNum;

    /**
     * 信号强度
     */
    @JSONField(name = "rssi")
    public int mRssi;

    /**
     * 从网关扩展字段
     */
    @JSONField(name = "mpsSlave")
    public int mMpsSlave = -1;

    /**
     * 设备是否已经初始化
     */
    @JSONField(name = "setup")
    public int mSetup = -1;


    /**
     * intelliconfig 与配网相关的策略，蓝牙配网并且支持多点：0，其他：1，不可见：2....
     */
    public int mStrategy = 0;

    /**
     * mSourceType的类型，取值有以下几个：<br>
     * wifiap：通过连设备wifi AP模式，通过socket回传信息发现的设备；<br>
     * wifi_aware：通过wifi aware发现的设备；<br>
     * usb_device：通过USB连接，以太网口通信的路由器；<br>
     * third_device：非华为生态设备；<br>
     * unconfig_router：初始化的华为路由器；<br>
     * unknown：其他未知类型；<br>
     * 其中 usb_device、third_device、hand_wifiap、unconfig_router此四种类型属于共享设备，此类设备在未配网状态，APP都可以添加此设备；<br>
     */
    @JSONField(name = "sourceType")
    public String mSourceType = "unknown";


    /**
     * Int capability value, default 0; not used by equals, hashCode or toString.
     */
    @JSONField(name = "centralCapability")
    public int mCentralCapability;

    /**
     * Nested object reference; equals, hashCode and toString do not look at it.
     */
    @JSONField(name = "wifiInfo")
    public WifiInfoEntityModel mWifiInfo;

    /**
     * 设备编码名称
     */
    @JSONField(name = "deviceLocationName")
    public String mDeviceLocationName;

    /***
     * 连接设备前，设备所在的PEER ID
     */
    @JSONField(name = "peerId")
    public String mPeerId;

    /**
     * The Java name says productId, but the JSON key and the toString label are both proId.
     */
    @JSONField(name = "proId")
    public String mProductId;

    /**
     * 设备出厂名称
     */
    @JSONField(name = "deviceNameSpreading")
    public String mDeviceNameSpreading;

    /**
     * 出厂时给设备定义的EncryptMode
     */
    @JSONField(name = "EncryptMode")
    public int mEncryptMode;

    /**
     * Mapped to the JSON key hcv on the field and on both accessors; it is not part of equality or
     * toString.
     */
    @JSONField(name = "hcv")
    public int mHiChainVersion;

    /**
     * 是否支持广播，默认不支持
     */
    public boolean mIsBoardcastEnable;

    /**
     * Carries no JSON annotation and is excluded from equals, hashCode and toString.
     */
    public String mSubProductId;

    /**
     * Like mSubProductId, this has no JSON annotation and does not affect equality or the log
     * output.
     */
    public String mStartType;

    /*
        设备的发现来源类型
     */
    public static class SourceType {
        /**
         * 通过连设备wifi AP模式，通过socket回传信息发现的设备；
         */
        public static final String DEVICE_SOURCE_TYPE_WIFI_AP = "wifiap";

        /**
         * 通过wifi aware发现的设备；
         */
        public static final String DEVICE_SOURCE_TYPE_WIFI_AWARE = "wifi_aware";

        /**
         * Coap 协议的设备
         */
        public static final String DEVICE_SOURCE_TYPE_COAP = "coap";

        /**
         * 通过USB连接，以太网口通信的路由器；
         */
        public static final String DEVICE_SOURCE_TYPE_USB = "usb_device";

        /**
         * 非华为生态设备；
         */
        public static final String DEVICE_SOURCE_TYPE_THIRD_DEVICE = "third_device";

        /**
         * 初始化的华为路由器；
         */
        public static final String DEVICE_SOURCE_TYPE_UNCONFIG_ROUTER = "unconfig_router";
        /**
         * 未初始化的路由
         */
        public static final String DEVICE_SOURCE_TYPE_UNREGISTER_ROUTER = "unregister_router";
        /**
         * 其他未知类型
         */
        public static final String DEVICE_SOURCE_TYPE_UNKNOWN = "unknown";
        /**
         * 终端APP绑定设备
         */
        public static final String DEVICE_SOURCE_TYPE_HAND_WIFI_AP = "hand_wifiap";
        /**
         * 华为内部使用，路由器本身已经连接到路由
         */
        public static final String DEVICE_SOURCE_TYPE_INBOX_ROUTER = "inbox_router";
        /**
         * 软AP, setup=false,启动SOTF AP
         */
        public static final String DEVICE_SOURCE_TYPE_SOFT_AP = "softap";
        /**
         * 级联设备
         */
        public static final String DEVICE_SOURCE_TYPE_HILINK_CASCADE = "hilink_cascade";
        /**
         * 蓝牙设备
         */
        public static final String DEVICE_SOURCE_TYPE_BLE_DEVICE = "ble_device";
    }

    /**
     * Null-safe inequality test on one field. Two nulls count as equal, and a single null counts
     * as unequal. Otherwise String.equals decides. The helpers below apply the same pattern, each
     * to its own field.
     */
    private boolean isUnequalTypeCode(AddDeviceInfo other)
    {
        return getDeviceTypeCode() != null ? !getDeviceTypeCode().equals(other.getDeviceTypeCode()) : other.getDeviceTypeCode() != null;
    }

    private boolean isUnequalFactoryName(AddDeviceInfo other)
    {
        return getFactoryName() != null ? !getFactoryName().equals(other.getFactoryName()) : other.getFactoryName() != null;
    }

    /**
     * Because mSourceType starts as "unknown", two freshly built instances compare equal here
     * unless one has been set.
     */
    private boolean isUnequalSourceType(AddDeviceInfo other)
    {
        return getSourceType() != null ? !getSourceType().equals(other.getSourceType()) : other.getSourceType() != null;
    }

    private boolean isUnequalSsid(AddDeviceInfo other)
    {
        return getSsid() != null ? !getSsid().equals(other.getSsid()) : other.getSsid() != null;
    }

    private boolean isUnequalVersionCode(AddDeviceInfo other)
    {
        return getDeviceVersionCode() != null ? !getDeviceVersionCode().equals(other.getDeviceVersionCode()) : other.getDeviceVersionCode() != null;
    }

    private boolean isUnequalFactoryId(AddDeviceInfo other)
    {
        return getFactoryId() != null ? !getFactoryId().equals(other.getFactoryId()) : other.getFactoryId() != null;
    }

    private boolean isUnequalTypeId(AddDeviceInfo other)
    {
        return getDeviceTypeId() != null ? !getDeviceTypeId().equals(other.getDeviceTypeId()) : other.getDeviceTypeId() != null;
    }

    private boolean isUnequalDeviceId(AddDeviceInfo other)
    {
        return getDeviceId() != null ? !getDeviceId().equals(other.getDeviceId()) : other.getDeviceId() != null;
    }

    private boolean isUnequalDeviceSn(AddDeviceInfo other)
    {
        return getDeviceSn() != null ? !getDeviceSn().equals(other.getDeviceSn()) : other.getDeviceSn() != null;
    }
    /**
     * Compares exactly the ten identity fields: ssid, version code, factory id, type id, device
     * id, serial, type code, factory name, source type and type name. Status, rssi, mac, baseUrl,
     * coapIp, wifiInfo and the rest are ignored. For example, two scans of the same device with
     * rssi -40 and -70 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so an AddRouterDeviceInfo never equals a plain
        // AddDeviceInfo even with identical fields. This keeps equals symmetric across the
        // subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof AddDeviceInfo)) {
            return false;
        }
        AddDeviceInfo other = (AddDeviceInfo) obj;
        // Each check returns false on the first differing field. The order changes only how soon a
        // mismatch is found, not the result.
        if (isUnequalSsid(other)) {
            return false;
        }

        if (isUnequalVersionCode(other)) {
            return false;
        }

        if (isUnequalFactoryId(other)) {
            return false;
        }

        if (isUnequalTypeId(other)) {
            return false;
        }

        if (isUnequalDeviceId(other)) {
            return false;
        }

        if (isUnequalDeviceSn(other)) {
            return false;
        }

        if (isUnequalTypeCode(other)) {
            return false;
        }

        if (isUnequalFactoryName(other)) {
            return false;
        }

        if (isUnequalSourceType(other)) {
            return false;
        }

        // deviceTypeName is compared inline with the same null-safe rule as the helpers.
        if (getDeviceTypeName() != null ? !getDeviceTypeName().equals(other.getDeviceTypeName())
                : other.getDeviceTypeName() != null) {
            return false;
        }

        // All ten fields matched, including the case where both sides hold null.
        return true;
    }

    @JSONField(name = "baseUrl")
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @JSONField(name = "centralCapability")
    public int getCentralCapability() {
        return mCentralCapability;
    }

    @JSONField(name = "coapIp")
    public String getCoapIp() {
        return mCoapIp;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * 获取 canbus 协议字段
     *
     * @return 返回
     */
    @JSONField(name = "deviceIndexNum")
    public int getDeviceIndexNum() {
        return mDeviceIndexNum;
    }

    @JSONField(name = "deviceLocationName")
    public String getDeviceLocationName() {
        return mDeviceLocationName;
    }

    @JSONField(name = "deviceNameSpreading")
    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    @JSONField(name = "deviceSn")
    public String getDeviceSn() {
        return mDeviceSn;
    }

    @JSONField(name = "deviceTypeCode")
    public String getDeviceTypeCode() {
        return mDeviceTypeCode;
    }

    @JSONField(name = "deviceTypeId")
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    /**
     * 获取 产品型号
     *
     * @return 返回
     */
    @JSONField(name = "deviceTypeName")
    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    @JSONField(name = "deviceVersionCode")
    public String getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    @JSONField(name = "encryptMode")
    public int getEncryptMode() {
        return mEncryptMode;
    }

    @JSONField(name = "factoryId")
    public String getFactoryId() {
        return mFactoryId;
    }

    /**
     * 获取 厂商名称
     *
     * @return 返回
     */
    @JSONField(name = "factoryName")
    public String getFactoryName() {
        return mFactoryName;
    }

    @JSONField(name = "hcv")
    public int getHiChainVersion() {
        return mHiChainVersion;
    }

    @JSONField(name = "identifier")
    public String getIdentifier() {
        return mIdentifier;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mMac;
    }

    /**
     * 获取 从网关扩展字段
     *
     * @return 返回
     */
    @JSONField(name = "mpsSlave")
    public int getMpsSlave() {
        return mMpsSlave;
    }

    @JSONField(name = "peerId")
    public String getPeerId() {
        return mPeerId;
    }

    /**
     * 获取 互联通的包名
     *
     * @return 返回
     */
    @JSONField(name = "pkgname")
    public String getPkgname() {
        return mPkgName;
    }

    @JSONField(name = "proId")
    public String getProductId() {
        return mProductId;
    }

    public String getReserved() {
        return mReserved;
    }

    /**
     * 获取 信号强度
     *
     * @return 返回
     */
    @JSONField(name = "rssi")
    public int getRssi() {
        return mRssi;
    }

    /**
     * 获取 设备是否已经初始化
     *
     * @return 返回
     */
    @JSONField(name = "setup")
    public int getSetup() {
        return mSetup;
    }

    @JSONField(name = "sourceType")
    public String getSourceType() {
        return mSourceType;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }

    public String getStartType() {
        return mStartType;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return mStatus;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public String getSubProductId() {
        return mSubProductId;
    }

    @JSONField(name = "wifiInfo")
    public WifiInfoEntityModel getWifiInfo() {
        return mWifiInfo;
    }

    /**
     * Folds the same ten fields that equals compares, so equal objects always hash alike. A null
     * field contributes 0. With every field null the result is 0. With only ssid set, with hash h,
     * the result is h * 31^9 wrapped to int. The type name comes before the source type here,
     * which affects only the hash value.
     */
    @Override
    public int hashCode() {
        int result = getSsid() != null ? getSsid().hashCode() : 0;
        result = DEFAULT_PRIME_VALUE * result + (getDeviceVersionCode() != null ? getDeviceVersionCode().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getFactoryId() != null ? getFactoryId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeId() != null ? getDeviceTypeId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceSn() != null ? getDeviceSn().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeCode() != null ? getDeviceTypeCode().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getFactoryName() != null ? getFactoryName().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeName() != null ? getDeviceTypeName().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getSourceType() != null ? getSourceType().hashCode() : 0);
        return result;
    }

    /**
     * Backed by a plain boolean field, so it is false until setBoardcastEnable(true) is called.
     */
    public boolean isBoardcastEnable() {
        return mIsBoardcastEnable;
    }

    @JSONField(name = "baseUrl")
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setBoardcastEnable(boolean isBoardcastEnable) {
        mIsBoardcastEnable = isBoardcastEnable;
    }

    @JSONField(name = "centralCapability")
    public void setCentralCapability(int centralCapability) {
        mCentralCapability = centralCapability;
    }

    @JSONField(name = "coapIp")
    public void setCoapIp(String coapIp) {
        mCoapIp = coapIp;
    }

    /**
     * The parameter order is serial, ssid, version code, encrypt mode. Passing ssid first by
     * mistake swaps two identity fields without any error. Three of the four values feed equals
     * and hashCode.
     */
    public void setDeviceDatas(String deviceSn, String ssid, String deviceVersionCode, int encryptMode) {
        mSsid = ssid;
        mDeviceSn = deviceSn;
        mEncryptMode = encryptMode;
        mDeviceVersionCode = deviceVersionCode;
    }

    /**
     * 设置工厂信息
     *
     * @param factoryId           factoryId
     * @param factoryName         factoryName
     * @param deviceNameSpreading deviceNameSpreading
     */
    public void setDeviceFactoryDatas(String factoryId, String factoryName, String deviceNameSpreading) {
        // factoryId and factoryName are identity fields, while deviceNameSpreading is not, so only
        // the first two change equality.
        mFactoryId = factoryId;
        mFactoryName = factoryName;
        mDeviceNameSpreading = deviceNameSpreading;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * 设置 canbus 协议字段
     *
     * @param deviceIndexNum
     */
    @JSONField(name = "deviceIndexNum")
    public void setDeviceIndexNum(int deviceIndexNum) {
        mDeviceIndexNum = deviceIndexNum;
    }

    @JSONField(name = "deviceLocationName")
    public void setDeviceLocationName(String deviceLocationName) {
        mDeviceLocationName = deviceLocationName;
    }

    @JSONField(name = "deviceNameSpreading")
    public void setDeviceNameSpreading(String deviceNameSpreading) {
        mDeviceNameSpreading = deviceNameSpreading;
    }

    @JSONField(name = "deviceSn")
    public void setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
    }

    @JSONField(name = "deviceTypeCode")
    public void setDeviceTypeCode(String deviceTypeCode) {
        mDeviceTypeCode = deviceTypeCode;
    }

    /**
     * The parameters arrive as id, name, code. The assignments are independent, so their order has
     * no effect. All three values take part in equals and hashCode.
     */
    public void setDeviceTypeDatas(String deviceTypeId, String deviceTypeName, String deviceTypeCode) {
        mDeviceTypeId = deviceTypeId;
        mDeviceTypeCode = deviceTypeCode;
        mDeviceTypeName = deviceTypeName;
    }

    @JSONField(name = "deviceTypeId")
    public void setDeviceTypeId(String deviceTypeId) {
        mDeviceTypeId = deviceTypeId;
    }

    /**
     * 设置 产品型号
     *
     * @param deviceTypeName
     */
    @JSONField(name = "deviceTypeName")
    public void setDeviceTypeName(String deviceTypeName) {
        mDeviceTypeName = deviceTypeName;
    }

    @JSONField(name = "deviceVersionCode")
    public void setDeviceVersionCode(String deviceVersionCode) {
        mDeviceVersionCode = deviceVersionCode;
    }

    @JSONField(name = "encryptMode")
    public void setEncryptMode(int encryptMode) {
        mEncryptMode = encryptMode;
    }

    @JSONField(name = "factoryId")
    public void setFactoryId(String factoryId) {
        mFactoryId = factoryId;
    }

    /**
     * 设置 厂商名称
     *
     * @param factoryName
     */
    @JSONField(name = "factoryName")
    public void setFactoryName(String factoryName) {
        mFactoryName = factoryName;
    }

    @JSONField(name = "hcv")
    public void setHiChainVersion(int value) {
        mHiChainVersion = value;
    }

    @JSONField(name = "identifier")
    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        mMac = mac;
    }

    /**
     * 设置 从网关扩展字段
     *
     * @param mpsSlave
     */
    @JSONField(name = "mpsSlave")
    public void setMpsSlave(int mpsSlave) {
        mMpsSlave = mpsSlave;
    }

    @JSONField(name = "peerId")
    public void setPeerId(String peerId) {
        mPeerId = peerId;
    }

    /**
     * 设置 互联通的包名
     *
     * @param pkgName
     */
    @JSONField(name = "pkgname")
    public void setPkgname(String pkgName) {
        mPkgName = pkgName;
    }

    @JSONField(name = "proId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setReserved(String reserved) {
        mReserved = reserved;
    }

    /**
     * 设置 信号强度
     *
     * @param rssi
     */
    @JSONField(name = "rssi")
    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    /**
     * 设置 设备是否已经初始化
     *
     * @param setup
     */
    @JSONField(name = "setup")
    public void setSetup(int setup) {
        mSetup = setup;
    }

    /**
     * The value is not checked against the SourceType constants, and null is accepted. Since the
     * source type is an identity field, changing it changes both equality and hash.
     */
    @JSONField(name = "sourceType")
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setStartType(String startType) {
        mStartType = startType;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        mStatus = status;
    }

    public void setStrategy(int strategy) {
        mStrategy = strategy;
    }

    public void setSubProductId(String subProductId) {
        mSubProductId = subProductId;
    }

    @JSONField(name = "wifiInfo")
    public void setWifiInfo(WifiInfoEntityModel wifiInfo) {
        mWifiInfo = wifiInfo;
    }

    /**
     * Builds a single-line summary of selected fields. Identifying values (ssid, serial, device
     * id, mac, identifier, package name) go through FuzzyData.fuzzy, and the others are appended
     * as they are. baseUrl, coapIp, wifiInfo, peerId, strategy and the other unlisted fields do
     * not appear.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AddDeviceInfo{");
        // String values are wrapped in single quotes. A null non-fuzzed field is printed as the
        // text null by StringBuffer.append.
        sb.append("ssid='").append(FuzzyData.fuzzy(mSsid)).append('\'');
        sb.append(", deviceVersionCode='").append(mDeviceVersionCode).append('\'');
        sb.append(", factoryId='").append(mFactoryId).append('\'');
        sb.append(", deviceTypeId='").append(mDeviceTypeId).append('\'');
        sb.append(", deviceSn='").append(FuzzyData.fuzzy(mDeviceSn)).append('\'');
        sb.append(", deviceId='").append(FuzzyData.fuzzy(mDeviceId)).append('\'');
        sb.append(", deviceTypeCode='").append(mDeviceTypeCode).append('\'');
        sb.append(", factoryName='").append(mFactoryName).append('\'');
        sb.append(", deviceTypeName='").append(mDeviceTypeName).append('\'');
        sb.append(", deviceLocationName='").append(mDeviceLocationName).append('\'');
        sb.append(", mac='").append(FuzzyData.fuzzy(mMac)).append('\'');
        // Numeric fields are appended without quotes, for example ", rssi=-55".
        sb.append(", status=").append(mStatus);
        sb.append(", rssi=").append(mRssi);
        sb.append(", mpsSlave=").append(mMpsSlave);
        sb.append(", setup=").append(mSetup);
        sb.append(", sourceType='").append(mSourceType).append('\'');
        sb.append(", deviceNameSpreading='").append(mDeviceNameSpreading).append('\'');
        sb.append(", proId='").append(mProductId).append('\'');
        sb.append(", encryptMode=").append(mEncryptMode);
        sb.append(", identifier='").append(FuzzyData.fuzzy(mIdentifier)).append('\'');
        sb.append(", pkgname='").append(FuzzyData.fuzzy(mPkgName)).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
