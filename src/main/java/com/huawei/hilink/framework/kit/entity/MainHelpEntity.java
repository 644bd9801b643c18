/*
 * Carries descriptive, capability and matching data for one device: ids, localized names, icons,
 * help text, network setup hints, platform tags and a nested BtDevInfo of Bluetooth matching
 * expressions. State lives in public fields that fastjson fills and writes, some under explicit
 * keys set by @JSONField on both the field and its accessors. Most accessors only read or store a
 * field, and many setters return this so calls can be chained. getSortScore is the one derived
 * value, turning mPlatform into a score. toString builds a log line that passes the device id and
 * SSID through FuzzyData.fuzzy.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主助手实体类
 */
public class MainHelpEntity implements Serializable {
    /**
     * 序列化id
     */
    public static final long serialVersionUID = 2516025508627699944L;

    /**
     * 1:支持多样性，0:不支持多样性
     */
    public static final int SUPPORT_MULTIPLE_VERSION = 1;

    /**
     * 不支持多样性
     */
    public static final int NO_SUPPORT_MULTIPLE_VERSION = 0;

    /**
     * 禁止暗黑模式
     */
    public static final String DISABLE_DARK = "disable";

    /**
     * WebView暗黑模式
     */
    public static final String WEB_VIEW_DARK = "webViewDark";

    /**
     * 自定义暗黑模式
     */
    public static final String CUSTOM_DARK = "customDark";

    /**
     * wifi双频能力 - 5G能力
     */
    public static final String WIFI_CAPACITY_5G = "5G";

    /**
     * wifi双频能力 - WPA3能力
     */
    public static final String WIFI_CAPACITY_WPA3 = "WPA3";

    /**
     * 默认分数值
     */
    public static final int DEFAULT_SCORE = 100;

    /**
     * 华为平台得分
     */
    public static final int HUAWEI_ECO_SCORE = 1;

    /**
     * 荣耀平台得分
     */
    public static final int HONOR_ECO_SCORE = 2;

    /**
     * 多厂商平台华为平台标识-HuaweiEco
     */
    public static final String HUAWEI_ECO = "HuaweiEco";

    /**
     * 多厂商平台荣耀平台标识-HonorEco
     */
    public static final String HONOR_ECO = "HonorEco";

    /**
     * 生态联盟标识:美的
     */
    public static final String MIDEA_ECO = "MideaEco";

    /**
     * 生态联盟标识:京东
     */
    public static final String JD_ECO = "JDEco";

    /**
     * BSH生态标识
     */
    public static final String BSH_ECO = "BSHEco";

    /**
     * BGN切换默认值-1
     */
    public static final int DEFAULT_BGN_VALUE = -1;

    /**
     * 主键id
     */
    public String mDeviceId;

    /**
     * 设备型号
     */
    public String mDeviceModel;

    /**
     * 设备名称
     */
    public String mDeviceName;

    /**
     * 设备展示名称
     */
    public String mDeviceNameSpreading;

    /**
     * 设备展示名称英文
     */
    public String mDeviceNameSpreadingEn;

    /**
     * 设备名称英文
     */
    public String mDeviceNameEn;

    /**
     * 设备类型ID
     */
    public String mDeviceTypeId;

    /**
     * 设备类型名称
     */
    public String mDeviceTypeName;

    /**
     * 设备类型名称英文
     */
    public String mDeviceTypeNameEn;

    /**
     * 生产厂商ID
     */
    public String mManufacturerId;

    /**
     * 生产厂商名称
     */
    public String mManufacturerName;

    /**
     * 生产厂商名称英文
     */
    public String mManufacturerNameEn;

    /**
     * 生产厂商名称全称
     */
    public String mManufacturerFullName;

    /**
     * 生产厂商名称英文全称
     */
    public String mManufacturerFullNameEn;

    /**
     * 设备描述信息
     */
    public String mDesc;

    /**
     * 设备在线icon
     */
    public String mDeviceIcon;

    /**
     * 设备离线icon
     */
    public String mDeviceIcon1;

    /**
     * 帮助文档
     */
    public String mHelpDesc;

    /**
     * 设备小icon
     */
    public String mIcon;

    /**
     * 设备小icon(新)
     */
    public String mIconNew;

    /**
     * 设备的版本号
     */
    public String mDeviceVersionCode;

    /**
     * 设备PIN
     */
    public int mDevicePin;

    /**
     * 配网类型(界面类型)
     */
    public String mUiType;

    /**
     * 知识id
     */
    public String mKnowledgeId;

    /**
     * 说明书语言
     */
    public String mManualLanguage;

    /**
     * 文档默认语言
     */
    public String mLanguage;

    /**
     * 是否不展示
     */
    public int mNotShow;

    /**
     * 设备ssid
     */
    public String mDeviceSsid;

    /**
     * 设备sn号
     */
    public String mDeviceSn;

    /**
     * MAC地址
     */
    public String mMac;

    /**
     * RSSI信号强度
     */
    public int mRssi;

    /**
     * 设备状态
     */
    public int mStatus;

    /**
     * 网络配置方式
     */
    public String mNetConfigType;

    /**
     * 二级页面模版
     */
    public String mTemplate;

    /**
     * 从设备
     */
    public String mSlaveDevice;

    /**
     * 主设备
     */
    public String mMasterDevice;

    /**
     * 是否发现多设备支持
     */
    public int mDiscMultiDevice;

    /**
     * 横向竖向
     */
    public int mHorizontal;

    /**
     * 设备在线状态图片
     */
    public String mOnlineIcon;

    /**
     * 设备离线状态图片
     */
    public String mOfflineIcon;

    /**
     * 设备在线离线状态图片
     */
    public String mOnlineOffIcon;

    /**
     * 二级页面profile
     */
    public String mProfile;

    /**
     * 设备的接入模式
     */
    public String mAccessMode;

    /**
     * 设备的接入域
     */
    public String mAccessDomain;

    /**
     * 是否支持SoftAp
     */
    public int mIsSupportSoftAp;

    /**
     * 蓝牙信息
     */
    public BtDevInfo mBtDevInfo;

    /**
     * 暗黑模式：disable、webViewDark、customDark
     */
    public String mDarkMode = DISABLE_DARK;

    /**
     * 设备分类
     */
    public String mCategory;

    /**
     * 子分类
     */
    public String mSubcategory;

    /**
     * 服务端映射机型id列表
     */
    public List<String> mProdIdList;

    /**
     * 子设备机型id列表
     */
    public List<String> mSubProdIds;

    /**
     * 以","分割的能力字符串集合
     */
    @JSONField(name = "deviceOption")
    public String mDeviceOption;

    /**
     * 智能场景
     */
    @JSONField(name = "supportScene")
    public String mSupportScene;

    /**
     * 设备能力 支持多样性 0 不支持； 1 支持
     */
    public int mSupportMultipleVersion;

    /**
     * 分组能力
     */
    @JSONField(name = "supportGroup")
    public String mSupportGroup;

    /**
     * wifi双频能力
     */
    public String mWifiCapacity;

    /**
     * 是否支持设备联动
     */
    public int mSupportDeviceIfttt;

    /**
     * BGN切换，默认值-1
     */
    @JSONField(name = "WifiBgnSwitch")
    public int mWifiBgnSwitch = DEFAULT_BGN_VALUE;

    /**
     * 是否支持百科
     */
    @JSONField(name = "supportEncyclopedia")
    public String mSupportEncyclopedia;

    /**
     * 路由打分
     */
    public int mRouterScore;

    /**
     * 平台来源，如HuaweiEco、HonorEco
     */
    public String mPlatform;

    /**
     * 家庭中心标识
     */
    @JSONField(name = "homeCenter")
    public int mHomeCenter = 0;

    /**
     * 端到端控制
     */
    public int mE2eCtrl;

    /**
     * 配置能力
     */
    @JSONField(name = "configCapability")
    public String mConfigCapability;

    /**
     * 钱包卡券类型id
     */
    @JSONField(name = "walletPassTypeId")
    public String mWalletPassTypeId;

    /**
     * 精简菜单
     */
    @JSONField(name = "liteMenu")
    public String mLiteMenu;

    /**
     * sku
     */
    @JSONField(name = "sku")
    public String mSku;

    /**
     * Plain read of the description; like the other simple getters it does no defaulting, so an
     * unset field comes back as null.
     */
    public String getDesc() {
        return mDesc;
    }

    /**
     * Stores the value as given, null included, and returns this so several setters can be chained
     * in one expression.
     */
    public MainHelpEntity setDesc(String desc) {
        this.mDesc = desc;
        return this;
    }

    /**
     * The same field is also returned by getDeviceOnlineIcon, so both getters always agree.
     */
    public String getDeviceIcon() {
        return mDeviceIcon;
    }

    /**
     * Changing this value also changes what getDeviceOnlineIcon returns, because both read
     * mDeviceIcon.
     */
    public MainHelpEntity setDeviceIcon(String deviceIcon) {
        this.mDeviceIcon = deviceIcon;
        return this;
    }

    /**
     * The same field is also returned by getDeviceOfflineIcon; it is separate from mOfflineIcon.
     */
    public String getDeviceIcon1() {
        return mDeviceIcon1;
    }

    /**
     * Changing this value also changes what getDeviceOfflineIcon returns, because both read
     * mDeviceIcon1.
     */
    public MainHelpEntity setDeviceIcon1(String deviceIcon1) {
        this.mDeviceIcon1 = deviceIcon1;
        return this;
    }

    public String getHelpDesc() {
        return mHelpDesc;
    }

    public MainHelpEntity setHelpDesc(String helpDesc) {
        this.mHelpDesc = helpDesc;
        return this;
    }

    public String getIcon() {
        return mIcon;
    }

    public MainHelpEntity setIcon(String icon) {
        this.mIcon = icon;
        return this;
    }

    public String getIconNew() {
        return mIconNew;
    }

    public MainHelpEntity setIconNew(String iconNew) {
        this.mIconNew = iconNew;
        return this;
    }

    public String getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    public MainHelpEntity setDeviceVersionCode(String deviceVersionCode) {
        this.mDeviceVersionCode = deviceVersionCode;
        return this;
    }

    /**
     * Returns 0 when no PIN was ever set, since the int field has no other initial value.
     */
    public int getDevicePin() {
        return mDevicePin;
    }

    /**
     * Unlike many setters here this one returns void, so it cannot sit inside a setter chain.
     */
    public void setDevicePin(int devicePin) {
        this.mDevicePin = devicePin;
    }

    public String getUiType() {
        return mUiType;
    }

    /**
     * Stores any string unchecked; no list of allowed UI types is enforced in this class.
     */
    public void setUiType(String uiType) {
        this.mUiType = uiType;
    }

    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.mKnowledgeId = knowledgeId;
    }

    public String getManualLanguage() {
        return mManualLanguage;
    }

    public void setManualLanguage(String manualLanguage) {
        this.mManualLanguage = manualLanguage;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Sets the document default language held in mLanguage, which is distinct from mManualLanguage
     * set by setManualLanguage.
     */
    public MainHelpEntity setLanguage(String language) {
        this.mLanguage = language;
        return this;
    }

    public int getNotShow() {
        return mNotShow;
    }

    /**
     * Stored as a raw int flag with no range check; 0 is the value an entity has before this is
     * called.
     */
    public void setNotShow(int notShow) {
        this.mNotShow = notShow;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public MainHelpEntity setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
        return this;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public MainHelpEntity setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
        return this;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public MainHelpEntity setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
        return this;
    }

    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    public MainHelpEntity setDeviceTypeId(String deviceTypeId) {
        this.mDeviceTypeId = deviceTypeId;
        return this;
    }

    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    public MainHelpEntity setDeviceTypeName(String deviceTypeName) {
        this.mDeviceTypeName = deviceTypeName;
        return this;
    }

    /**
     * The annotation on the accessor repeats the key on the field, so reading and writing through
     * fastjson both use supportScene.
     */
    @JSONField(name = "supportScene")
    public String getSupportScene() {
        return mSupportScene;
    }

    /**
     * Annotated with the same key as the getter and field so deserialization routes the
     * supportScene value here.
     */
    @JSONField(name = "supportScene")
    public void setSupportScene(String supportScene) {
        this.mSupportScene = supportScene;
    }

    public String getManufacturerId() {
        return mManufacturerId;
    }

    public MainHelpEntity setManufacturerId(String manufacturerId) {
        this.mManufacturerId = manufacturerId;
        return this;
    }

    public String getManufacturerName() {
        return mManufacturerName;
    }

    public MainHelpEntity setManufacturerName(String manufacturerName) {
        this.mManufacturerName = manufacturerName;
        return this;
    }

    public String getManufacturerFullName() {
        return mManufacturerFullName;
    }

    public MainHelpEntity setManufacturerFullName(String manufacturerFullName) {
        this.mManufacturerFullName = manufacturerFullName;
        return this;
    }

    public String getManufacturerFullNameEn() {
        return mManufacturerFullNameEn;
    }

    public MainHelpEntity setManufacturerFullNameEn(String manufacturerFullNameEn) {
        this.mManufacturerFullNameEn = manufacturerFullNameEn;
        return this;
    }

    public String getDeviceNameEn() {
        return mDeviceNameEn;
    }

    public MainHelpEntity setDeviceNameEn(String deviceNameEn) {
        this.mDeviceNameEn = deviceNameEn;
        return this;
    }

    public String getDeviceTypeNameEn() {
        return mDeviceTypeNameEn;
    }

    public MainHelpEntity setDeviceTypeNameEn(String deviceTypeNameEn) {
        this.mDeviceTypeNameEn = deviceTypeNameEn;
        return this;
    }

    public String getManufacturerNameEn() {
        return mManufacturerNameEn;
    }

    public MainHelpEntity setManufacturerNameEn(String manufacturerNameEn) {
        this.mManufacturerNameEn = manufacturerNameEn;
        return this;
    }

    /**
     * The raw SSID is returned here; only toString masks it through FuzzyData.fuzzy.
     */
    public String getDeviceSsid() {
        return mDeviceSsid;
    }

    public MainHelpEntity setDeviceSsid(String deviceSsid) {
        this.mDeviceSsid = deviceSsid;
        return this;
    }

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public MainHelpEntity setDeviceSn(String deviceSn) {
        this.mDeviceSn = deviceSn;
        return this;
    }

    public String getMac() {
        return mMac;
    }

    /**
     * The MAC is stored and returned unmasked, and toString does not include it at all.
     */
    public MainHelpEntity setMac(String mac) {
        this.mMac = mac;
        return this;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Any int is accepted; no range check is made on the signal strength.
     */
    public MainHelpEntity setRssi(int rssi) {
        this.mRssi = rssi;
        return this;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Status is a plain int; the class defines no constants for its values.
     */
    public MainHelpEntity setStatus(int status) {
        this.mStatus = status;
        return this;
    }

    public String getNetConfigType() {
        return mNetConfigType;
    }

    /**
     * Void setter, so it cannot be chained like the fluent setters around it.
     */
    public void setNetConfigType(String netConfigType) {
        this.mNetConfigType = netConfigType;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void setTemplate(String template) {
        this.mTemplate = template;
    }

    public String getSlaveDevice() {
        return mSlaveDevice;
    }

    /**
     * Stores the string as given; no link to mMasterDevice is kept or checked.
     */
    public MainHelpEntity setSlaveDevice(String slaveDevice) {
        this.mSlaveDevice = slaveDevice;
        return this;
    }

    public String getMasterDevice() {
        return mMasterDevice;
    }

    public MainHelpEntity setMasterDevice(String masterDevice) {
        this.mMasterDevice = masterDevice;
        return this;
    }

    public int getDiscMultiDevice() {
        return mDiscMultiDevice;
    }

    public void setDiscMultiDevice(int discMultiDevice) {
        this.mDiscMultiDevice = discMultiDevice;
    }

    public int getIsSupportSoftAp() {
        return mIsSupportSoftAp;
    }

    /**
     * The parameter is stored as an int flag, not a boolean, so callers must pass the numeric
     * value the data uses.
     */
    public MainHelpEntity setIsSupportSoftAp(int softAp) {
        mIsSupportSoftAp = softAp;
        return this;
    }

    public BtDevInfo getBtDevInfo() {
        return mBtDevInfo;
    }

    /**
     * The nested object is stored by reference; null is allowed and toString then prints
     * btDevInfo=null.
     */
    public MainHelpEntity setBtDevInfo(BtDevInfo btDevInfo) {
        mBtDevInfo = btDevInfo;
        return this;
    }

    public String getProfile() {
        return mProfile;
    }

    /**
     * Field comment ties this to a second-level page; the value is kept as an opaque string.
     */
    public MainHelpEntity setProfile(String profile) {
        mProfile = profile;
        return this;
    }

    public int getHorizontal() {
        return mHorizontal;
    }

    /**
     * Horizontal layout is stored as an int flag with no validation.
     */
    public void setHorizontal(int horizontal) {
        mHorizontal = horizontal;
    }

    public String getOnlineIcon() {
        return mOnlineIcon;
    }

    /**
     * This icon field is separate from mDeviceIcon, which getDeviceOnlineIcon returns instead.
     */
    public MainHelpEntity setOnlineIcon(String onlineIcon) {
        mOnlineIcon = onlineIcon;
        return this;
    }

    public String getOfflineIcon() {
        return mOfflineIcon;
    }

    /**
     * This icon field is separate from mDeviceIcon1, which getDeviceOfflineIcon returns instead.
     */
    public MainHelpEntity setOfflineIcon(String offlineIcon) {
        mOfflineIcon = offlineIcon;
        return this;
    }

    public String getOnlineOffIcon() {
        return mOnlineOffIcon;
    }

    public MainHelpEntity setOnlineOffIcon(String onlineOffIcon) {
        mOnlineOffIcon = onlineOffIcon;
        return this;
    }

    public String getAccessMode() {
        return mAccessMode;
    }

    public void setAccessMode(String accessMode) {
        mAccessMode = accessMode;
    }

    public String getAccessDomain() {
        return mAccessDomain;
    }

    public void setAccessDomain(String accessDomain) {
        mAccessDomain = accessDomain;
    }

    public String getCategory() {
        return mCategory;
    }

    public MainHelpEntity setCategory(String category) {
        mCategory = category;
        return this;
    }

    public String getSubcategory() {
        return mSubcategory;
    }

    public void setSubcategory(String subcategory) {
        this.mSubcategory = subcategory;
    }

    public MainHelpEntity setDeviceNameSpreading(String deviceNameSpreading) {
        this.mDeviceNameSpreading = deviceNameSpreading;
        return this;
    }

    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    public MainHelpEntity setDeviceNameSpreadingEn(String deviceNameSpreadingEn) {
        this.mDeviceNameSpreadingEn = deviceNameSpreadingEn;
        return this;
    }

    public String getDeviceNameSpreadingEn() {
        return mDeviceNameSpreadingEn;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this entity too; null when
     * never set.
     */
    public List<String> getProdIdList() {
        return mProdIdList;
    }

    /**
     * Keeps the caller's list reference rather than copying it, and returns this for chaining.
     */
    public MainHelpEntity setProdIdList(List<String> prodIdList) {
        this.mProdIdList = prodIdList;
        return this;
    }

    public List<String> getSubProdIds() {
        return mSubProdIds;
    }

    /**
     * Keeps the caller's list reference as given; toString prints it through the list's own
     * toString, not through JSON.
     */
    public MainHelpEntity setSubProdIds(List<String> subProdIds) {
        this.mSubProdIds = subProdIds;
        return this;
    }

    /**
     * Returns the raw comma-separated capability string; no splitting or parsing happens in this
     * class.
     */
    @JSONField(name = "deviceOption")
    public String getDeviceOption() {
        return mDeviceOption;
    }

    /**
     * Annotated with the deviceOption key so fastjson fills the field from that JSON name.
     */
    @JSONField(name = "deviceOption")
    public void setDeviceOption(String deviceOption) {
        mDeviceOption = deviceOption;
    }

    public int getSupportMultipleVersion() {
        return mSupportMultipleVersion;
    }

    /**
     * The parameter has the same name as the field, so this. is required or the assignment would
     * only change the parameter. Any int is accepted, not only SUPPORT_MULTIPLE_VERSION or
     * NO_SUPPORT_MULTIPLE_VERSION.
     */
    public MainHelpEntity setSupportMultipleVersion(int mSupportMultipleVersion) {
        this.mSupportMultipleVersion = mSupportMultipleVersion;
        return this;
    }

    @JSONField(name = "supportGroup")
    public String getSupportGroup() {
        return mSupportGroup;
    }

    @JSONField(name = "supportGroup")
    public void setSupportGroup(String supportGroup) {
        this.mSupportGroup = supportGroup;
    }

    /**
     * Returns DISABLE_DARK for a freshly built entity because the field is initialized to it.
     */
    public String getDarkMode() {
        return mDarkMode;
    }

    /**
     * Accepts any string, including null, without checking it against DISABLE_DARK, WEB_VIEW_DARK
     * or CUSTOM_DARK.
     */
    public void setDarkMode(String darkMode) {
        this.mDarkMode = darkMode;
    }

    public String getWifiCapacity() {
        return mWifiCapacity;
    }

    /**
     * Stored as given; WIFI_CAPACITY_5G and WIFI_CAPACITY_WPA3 are the constants defined for this
     * field, but no check is done here.
     */
    public void setWifiCapacity(String wifiCapacity) {
        this.mWifiCapacity = wifiCapacity;
    }

    public int getSupportDeviceIfttt() {
        return mSupportDeviceIfttt;
    }

    public void setSupportDeviceIfttt(int supportDeviceIfttt) {
        this.mSupportDeviceIfttt = supportDeviceIfttt;
    }

    /**
     * Returns DEFAULT_BGN_VALUE (-1) until set, which tells an unset value apart from 0.
     */
    public int getWifiBgnSwitch() {
        return mWifiBgnSwitch;
    }

    public void setWifiBgnSwitch(int wifiBgnSwitch) {
        this.mWifiBgnSwitch = wifiBgnSwitch;
    }

    public int getE2eCtrl() {
        return mE2eCtrl;
    }

    public void setE2eCtrl(int e2eCtrl) {
        this.mE2eCtrl = e2eCtrl;
    }

    /**
     * Returns 0 when never set, matching the explicit initializer on the field.
     */
    public int getHomeCenter() {
        return mHomeCenter;
    }

    public void setHomeCenter(int homeCenter) {
        this.mHomeCenter = homeCenter;
    }

    public int getRouterScore() {
        return mRouterScore;
    }

    /**
     * Stores the router score as given; it plays no part in getSortScore, which depends only on
     * mPlatform.
     */
    public MainHelpEntity setRouterScore(int routerScore) {
        this.mRouterScore = routerScore;
        return this;
    }

    /**
     * 优先使用平台信息，如果没有平台信息则使用默认值
     *
     * @return 排序得分
     */
    public int getSortScore() {
        // Checked first so that both null and an empty platform give DEFAULT_SCORE (100) without
        // reaching the comparisons below.
        if (TextUtils.isEmpty(mPlatform)) {
            return DEFAULT_SCORE;
        }
        // TextUtils.equals is an exact, case-sensitive match: "HuaweiEco" gives 1, while
        // "huaweieco" falls through and ends with 100.
        if (TextUtils.equals(mPlatform, HUAWEI_ECO)) {
            return HUAWEI_ECO_SCORE;
        }
        // Only reached when the platform is not HuaweiEco; "HonorEco" gives 2.
        if (TextUtils.equals(mPlatform, HONOR_ECO)) {
            return HONOR_ECO_SCORE;
        }

        // Any other value, including MIDEA_ECO, JD_ECO and BSH_ECO, ends here with 100, so it
        // scores the same as having no platform.
        return DEFAULT_SCORE;
    }

    /**
     * Changing the platform directly changes the result of getSortScore.
     */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getSupportEncyclopedia() {
        return mSupportEncyclopedia;
    }

    public void setSupportEncyclopedia(String supportEncyclopedia) {
        this.mSupportEncyclopedia = supportEncyclopedia;
    }

    /**
     * The annotation on the accessor keeps the configCapability key the same as on the field for
     * fastjson.
     */
    @JSONField(name = "configCapability")
    public String getConfigCapability() {
        return mConfigCapability;
    }

    @JSONField(name = "configCapability")
    public void setConfigCapability(String configCapability) {
        this.mConfigCapability = configCapability;
    }

    /**
     * The annotation keeps the walletPassTypeId key aligned between field and accessors for
     * fastjson.
     */
    @JSONField(name = "walletPassTypeId")
    public String getWalletPassTypeId() {
        return mWalletPassTypeId;
    }

    @JSONField(name = "walletPassTypeId")
    public void setWalletPassTypeId(String walletPassTypeId) {
        this.mWalletPassTypeId = walletPassTypeId;
    }

    @JSONField(name = "liteMenu")
    public String getLiteMenu() {
        return mLiteMenu;
    }

    @JSONField(name = "liteMenu")
    public void setLiteMenu(String liteMenu) {
        this.mLiteMenu = liteMenu;
    }

    /**
     * Accessor and field both carry the sku key so fastjson maps the same name in both directions.
     */
    @JSONField(name = "sku")
    public String getSku() {
        return mSku;
    }

    @JSONField(name = "sku")
    public void setSku(String sku) {
        this.mSku = sku;
    }

    /**
     * Builds a single-line summary for logs. Only mDeviceId and mDeviceSsid go through
     * FuzzyData.fuzzy, and the other values are appended as they are, with null printed as "null".
     * mProdIdList is written through JSON.toJSONString, while mSubProdIds uses the list's own
     * toString. mMac, mDeviceSn and several capability fields are not appended at all.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MainHelpEntity{");
        // deviceId
        sb.append("deviceId='").append(FuzzyData.fuzzy(mDeviceId)).append('\'');
        // deviceModel
        sb.append(", deviceModel='").append(mDeviceModel).append('\'');
        // deviceName
        sb.append(", deviceName='").append(mDeviceName).append('\'');
        // deviceNameEn
        sb.append(", deviceNameEn='").append(mDeviceNameEn).append('\'');
        // deviceNameSpreading
        sb.append(", deviceNameSpreading='").append(mDeviceNameSpreading).append('\'');
        // deviceNameSpreadingEn
        sb.append(", deviceNameSpreadingEn='").append(mDeviceNameSpreadingEn).append('\'');
        // deviceTypeId
        sb.append(", deviceTypeId='").append(mDeviceTypeId).append('\'');
        // deviceTypeName
        sb.append(", deviceTypeName='").append(mDeviceTypeName).append('\'');
        // deviceTypeNameEn
        sb.append(", deviceTypeNameEN='").append(mDeviceTypeNameEn).append('\'');
        // manufacturerId
        sb.append(", manufacturerId='").append(mManufacturerId).append('\'');
        // manufacturerName
        sb.append(", manufacturerName='").append(mManufacturerName).append('\'');
        // manufacturerNameEn
        sb.append(", manufacturerNameEn='").append(mManufacturerNameEn).append('\'');
        // manufacturerFullName
        sb.append(", manufacturerFullName='").append(mManufacturerFullName).append('\'');
        // manufacturerFullNameEn
        sb.append(", manufacturerFullNameEn='").append(mManufacturerFullNameEn).append('\'');
        // desc
        sb.append(", desc='").append(mDesc).append('\'');
        // deviceIcon
        sb.append(", deviceIcon='").append(mDeviceIcon).append('\'');
        // deviceIcon1
        sb.append(", deviceIcon1='").append(mDeviceIcon1).append('\'');
        // helpDesc
        sb.append(", helpDesc='").append(mHelpDesc).append('\'');
        // icon
        sb.append(", icon='").append(mIcon).append('\'');
        // iconNew
        sb.append(", iconNew='").append(mIconNew).append('\'');
        // deviceVersionCode
        sb.append(", deviceVersionCode='").append(mDeviceVersionCode).append('\'');
        // status
        sb.append(", status=").append(mStatus);
        // rssi
        sb.append(", rssi=").append(mRssi);
        // profile
        sb.append(", profile=").append(mProfile);
        // onlineIcon
        sb.append(", onlineIcon=").append(mOnlineIcon);
        // offlineIcon
        sb.append(", offlineIcon=").append(mOfflineIcon);
        // onlineOffIcon
        sb.append(", onlineOffIcon=").append(mOnlineOffIcon);
        // category
        sb.append(", category=").append(mCategory);
        // btDevInfo
        sb.append(", btDevInfo=").append(mBtDevInfo);
        // prodIdList
        sb.append(", prodIdList=").append(JSON.toJSONString(mProdIdList));
        // masterDevice
        sb.append(", masterDevice=").append(mMasterDevice);
        // slaveDevice
        sb.append(", slaveDevice=").append(mSlaveDevice);
        // isSupportSoftAP
        sb.append(", isSupportSoftAP=").append(mIsSupportSoftAp);
        // deviceSsid
        sb.append(", deviceSsid=").append(FuzzyData.fuzzy(mDeviceSsid));
        // devicePin
        sb.append(", devicePin=").append(mDevicePin);
        // language
        sb.append(", language=").append(mLanguage);
        // knowledgeId
        sb.append(", knowledgeId=").append(mKnowledgeId);
        // manualLanguage
        sb.append(", manualLanguage=").append(mManualLanguage);
        // discMultiDevice
        sb.append(", discMultiDevice=").append(mDiscMultiDevice);
        // horizontal
        sb.append(", horizontal=").append(mHorizontal);
        // accessMode
        sb.append(", accessMode=").append(mAccessMode);
        // wifiBgnSwitch
        sb.append(", WifiBgnSwitch=").append(mWifiBgnSwitch);
        // e2eCtrl
        sb.append(", e2eCtrl=").append(mE2eCtrl);
        // DarkMode
        sb.append(", darkMode=").append(mDarkMode);
        // WifiCapacity
        sb.append(", wifiCapacity=").append(mWifiCapacity);
        // SubProdIds
        sb.append(", subProdIds=").append(mSubProdIds);
        // SupportGroup
        sb.append(", supportGroup=").append(mSupportGroup);
        // Closes the brace opened by the "MainHelpEntity{" prefix, after the last field is
        // appended.
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns mDeviceIcon1, the same value as getDeviceIcon1, not mOfflineIcon.
     */
    public String getDeviceOfflineIcon() {
        return mDeviceIcon1;
    }

    /**
     * Returns mDeviceIcon, the same value as getDeviceIcon, not mOnlineIcon.
     */
    public String getDeviceOnlineIcon() {
        return mDeviceIcon;
    }

    /**
     * 蓝牙信息
     */
    public static class BtDevInfo implements Serializable {
        /**
         * 序列化id
         */
        public static final long serialVersionUID = -4819030143750162339L;

        /**
         * Expression for the Bluetooth device name, held as plain text and not compiled or checked
         * here.
         */
        public String mBtDevNameReg;

        /**
         * Expression for the Bluetooth manufacturer data, held as plain text.
         */
        public String mBtManufacturerDataReg;

        /**
         * UUID expression, exchanged under the JSON key btUUIDReg set on its accessors.
         */
        public String mBtUuidRegex;

        /**
         * Declared as ArrayList rather than List, so any setter argument must be that concrete
         * type; it is exchanged under the key btUUIDData.
         */
        public ArrayList<String> mBtUuidDataRegexList;

        /**
         * List of service UUID expressions; its accessors use the singular names
         * getBtServiceUuidReg and setBtServiceUuidReg.
         */
        public ArrayList<String> mBtServiceUuidRegs;

        /**
         * Bond name expression, exchanged under the key btBondNameReg set on its accessors.
         */
        public String mBtBondNameRegex;

        public String getBtDevNameReg() {
            return mBtDevNameReg;
        }

        public String getBtManufacturerDataReg() {
            return mBtManufacturerDataReg;
        }

        /**
         * 获取蓝牙UUID的匹配表达式
         *
         * @return 蓝牙UUID的匹配表达式
         */
        @JSONField(name = "btUUIDReg")
        public String getBtUuidRegex() {
            // Because of the btUUIDReg key on this getter and its setter, JSON with that key is
            // routed to mBtUuidRegex.
            return mBtUuidRegex;
        }

        /**
         * 获取蓝牙UUID数据的匹配表达式列表
         *
         * @return 蓝牙UUID数据的匹配表达式列表
         */
        @JSONField(name = "btUUIDData")
        public ArrayList<String> getBtUuidDataRegexList() {
            // Returns the held list itself, not a copy, so changes by the caller show in this
            // object.
            return mBtUuidDataRegexList;
        }

        public void setBtDevNameReg(String btDevNameReg) {
            mBtDevNameReg = btDevNameReg;
        }

        public void setBtManufacturerDataReg(String btManufacturerDataReg) {
            mBtManufacturerDataReg = btManufacturerDataReg;
        }

        /**
         * 设置蓝牙UUID的匹配表达式
         *
         * @param btUuidRegex 蓝牙UUID的匹配表达式
         */
        @JSONField(name = "btUUIDReg")
        public void setBtUuidRegex(String btUuidRegex) {
            // Stores the expression as given; null and empty values are allowed.
            mBtUuidRegex = btUuidRegex;
        }

        /**
         * 设置蓝牙UUID数据的匹配表达式列表
         *
         * @param btUuidDataRegexList 蓝牙UUID数据的匹配表达式列表
         */
        @JSONField(name = "btUUIDData")
        public void setBtUuidDataRegexList(ArrayList<String> btUuidDataRegexList) {
            // Keeps the caller's list reference as given.
            mBtUuidDataRegexList = btUuidDataRegexList;
        }

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public ArrayList<String> getBtServiceUuidReg() {
            return mBtServiceUuidRegs;
        }

        /**
         * Keeps the caller's list reference; the singular method name is kept as is.
         */
        public void setBtServiceUuidReg(ArrayList<String> btServiceUuidRegs) {
            mBtServiceUuidRegs = btServiceUuidRegs;
        }

        /**
         * 获取蓝牙绑定的蓝牙名称表达式
         *
         * @return 蓝牙名称表达式
         */
        @JSONField(name = "btBondNameReg")
        public String getBtBondNameRegex() {
            return mBtBondNameRegex;
        }

        /**
         * 设置蓝牙绑定的蓝牙名称表达式
         *
         * @param btBondNameRegex 蓝牙名称表达式
         */
        @JSONField(name = "btBondNameReg")
        public void setBtBondNameRegex(String btBondNameRegex) {
            // Stores the expression as given, null included.
            this.mBtBondNameRegex = btBondNameRegex;
        }

        @Override
        public String toString() {
            // Only three of the six fields are printed: device name, manufacturer data and the
            // service UUID list. The UUID expression, UUID data list and bond name do not appear.
            final StringBuilder sb = new StringBuilder("BtDevInfo{");
            sb.append("btDevNameReg=").append(mBtDevNameReg);
            sb.append("', btManufacturerDataReg=").append(mBtManufacturerDataReg);
            sb.append("', btServiceUUIDRegs=").append(mBtServiceUuidRegs);
            sb.append('}');
            // The result is what MainHelpEntity.toString inserts after btDevInfo=.
            return sb.toString();
        }
    }
}
