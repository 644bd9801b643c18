/*
 * Holds one device profile as read from JSON with fastjson. Each public field carries a @JSONField
 * key, and its getter and setter repeat that same key, so field access and accessor calls resolve
 * to one JSON property. Nested objects such as ServiceInfo, QuickMenuInfo and UriInfo build up a
 * tree beneath this root. The int flags stay 0 when their key is absent. Three boolean helpers
 * turn the raw voiceControl and upgradeDialog codes into yes/no answers by comparing them with the
 * class constants. The class implements Serializable, and so do ServiceInfo, QuickMenuInfo and
 * UriInfo, so a parsed profile can also pass through Java serialization.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * DeviceProfile key
 *
 */
public class DeviceProfileConfig implements Serializable {
    /**
     * Fixed serialization version. If it changes, instances written under the old value fail to
     * deserialize with InvalidClassException, so leave it alone unless the serialized form is
     * meant to break.
     */
    public static final long serialVersionUID = -6445505403206209160L;

    /**
     * 开启语音设置
     */
    public static final int SUPPORT_VOICE_CONTROL_VALUE = 1;

    /**
     * 开启关联多个语音助手设置
     */
    public static final int SUPPORT_MULTI_VOICE_CONTROL_VALUE = 2;

    /**
     * 设置支持固件升级的标识
     */
    public static final int SUPPORT_UPGRADE_DIALOG_VALUE = 1;

    /**
     * 包名
     */
    @JSONField(name = "bundleId")
    public String mBundleId;

    /**
     * 服务列表
     */
    @JSONField(name = "services")
    public List<ServiceInfo> mServices;

    /**
     * 快捷菜单
     */
    @JSONField(name = "quickmenu")
    public List<QuickMenuInfo> mQuickMenus;

    /**
     * UI type
     */
    @JSONField(name = "uiType")
    public String mUiType;

    /**
     * This field has no Javadoc, but it maps to the uriInfo key like the others. Readers usually
     * go through UriInfo.getUri, which returns the Android-specific value when it is non-empty and
     * the generic uri otherwise.
     */
    @JSONField(name = "uriInfo")
    public UriInfo mUriInfo;

    /**
     * AuthInfo
     */
    @JSONField(name = "authInfo")
    public AuthInfo mAuthInfo;

    /**
     * voiceControl
     * <p>
     * 1:支持语音  2: 支持多语音助手
     */
    @JSONField(name = "voiceControl")
    public int mVoiceControl;

    /**
     * 是否支持点击有详情页的 quickMenu 展示设备详情页
     */
    @JSONField(name = "allowToDetail")
    public int mAllowToDetail;

    /**
     * 是否支持仪表盘固件升级
     * 1,支持；其他值不支持
     */
    @JSONField(name = "upgradeDialog")
    public int mUpgradeDialog;

    /**
     * 是否支持离线可以发现和控制
     */
    @JSONField(name = "supportOfflineControl")
    public int mSupportOfflineControl;

    /**
     * 是否支持 HiCall
     */
    @JSONField(name = "supportHiCall")
    public int mSupportHiCall;

    /**
     * 立体声类型
     */
    @JSONField(name = "supportStereo")
    public String mSupportStereo;

    /**
     * 插件标签
     */
    @JSONField(name = "pluginTag")
    public String mPluginTag;

    /**
     * 设备蓝牙名
     */
    @JSONField(name = "deviceBluetoothName")
    public String mDeviceBluetoothName;

    /**
     * 是否独立核查
     */
    @JSONField(name = "independentSurvey")
    public int mIndependentSurvey;

    /**
     * 销售信息版本号
     */
    @JSONField(name = "saleInfoVersion")
    public String mSaleInfoVersion;

    /**
     * 协议类型
     */
    @JSONField(name = "protocolType")
    public String mProtocolType;

    /**
     * 设备后台服务封装
     */
    @JSONField(name = "bleBackgroundService")
    public BleBackgroundService mBleBackgroundService;

    /**
     * Raw string codes copied from JSON without parsing or checks here; interpreting the values is
     * left to callers, and each stays null when its key is missing.
     */
    @JSONField(name = "offeringCode")
    public String mOfferingCode;

    @JSONField(name = "pageType")
    public String mPageType;

    /**
     * The JSON key supportDevType is stored in a field called mSupportList. The accessors are
     * named after the key (getSupportDevType, setSupportDevType), so search by the key when
     * tracing where this list is used.
     */
    @JSONField(name = "supportDevType")
    public List<String> mSupportList;

    public int mSupportAnc;

    /**
     * The key is plural (callPushRules) while the field and accessors are singular. The list is
     * null when the key is absent.
     */
    @JSONField(name = "callPushRules")
    public List<CallPushRule> mCallPushRule;

    /**
     * 是否支持 HAG 能力
     */
    @JSONField(name = "supportHagAbility")
    public int mSupportHagAbility;

    /**
     * The accessor annotation names must stay identical to the field's annotation name, so that
     * field, getter and setter all refer to one JSON property rather than two.
     */
    @JSONField(name = "allowToDetail")
    public int getAllowToDetail() {
        // Returns the raw int code with no helper interpreting it; 0 is also what a missing
        // allowToDetail key leaves.
        return mAllowToDetail;
    }

    @JSONField(name = "authInfo")
    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    @JSONField(name = "bleBackgroundService")
    public BleBackgroundService getBleBackgroundService() {
        return mBleBackgroundService;
    }

    @JSONField(name = "bundleId")
    public String getBundleId() {
        return mBundleId;
    }

    @JSONField(name = "deviceBluetoothName")
    public String getDeviceBluetoothName() {
        return mDeviceBluetoothName;
    }

    @JSONField(name = "independentSurvey")
    public int getIndependentSurvey() {
        return mIndependentSurvey;
    }

    @JSONField(name = "offeringCode")
    public String getOfferingCode() {
        return mOfferingCode;
    }

    @JSONField(name = "pageType")
    public String getPageType() {
        return mPageType;
    }

    @JSONField(name = "pluginTag")
    public String getPluginTag() {
        return mPluginTag;
    }

    @JSONField(name = "protocolType")
    public String getProtocolType() {
        return mProtocolType;
    }

    /**
     * The method name uses lower-case "menu" to echo the JSON key quickmenu, while the field is
     * mQuickMenus.
     */
    @JSONField(name = "quickmenu")
    public List<QuickMenuInfo> getQuickmenu() {
        return mQuickMenus;
    }

    @JSONField(name = "saleInfoVersion")
    public String getSaleInfoVersion() {
        return mSaleInfoVersion;
    }

    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        return mServices;
    }

    @JSONField(name = "supportANC")
    public int getSupportAnc() {
        return mSupportAnc;
    }

    /**
     * 是否支持关联多个语音助手
     *
     * @return SupportMultiVoiceControl
     */
    public boolean isSupportMultiVoiceControl() {
        // True only for code 2. For example, voiceControl 1 gives false here, while
        // isSupportVoiceControl gives true for the same value.
        return mVoiceControl == SUPPORT_MULTI_VOICE_CONTROL_VALUE;
    }

    @JSONField(name = "supportDevType")
    public List<String> getSupportDevType() {
        return mSupportList;
    }

    @JSONField(name = "supportHagAbility")
    public int getSupportHagAbility() {
        return mSupportHagAbility;
    }

    @JSONField(name = "supportHiCall")
    public int getSupportHiCall() {
        return mSupportHiCall;
    }

    @JSONField(name = "supportOfflineControl")
    public int getSupportOfflineControl() {
        return mSupportOfflineControl;
    }

    @JSONField(name = "supportStereo")
    public String getSupportStereo() {
        return mSupportStereo;
    }

    /**
     * 是否支持固件升级的标识
     *
     * @return 是否支持固件升级
     */
    public boolean isSupportUpgradeDialog() {
        // Only the exact value 1 counts as supported. 0, which is also the value when
        // upgradeDialog is missing, gives false, and so does any other number such as 2.
        return mUpgradeDialog == SUPPORT_UPGRADE_DIALOG_VALUE;
    }

    @JSONField(name = "uiType")
    public String getUiType() {
        return mUiType;
    }

    @JSONField(name = "upgradeDialog")
    public int getUpgradeDialog() {
        // Raw code as stored. Prefer isSupportUpgradeDialog when a yes/no answer is needed, so the
        // comparison against the constant lives in one place.
        return mUpgradeDialog;
    }

    @JSONField(name = "uriInfo")
    public UriInfo getUriInfo() {
        return mUriInfo;
    }

    @JSONField(name = "callPushRules")
    public List<CallPushRule> getCallPushRule() {
        return mCallPushRule;
    }

    @JSONField(name = "voiceControl")
    public int getVoiceControl() {
        return mVoiceControl;
    }

    /**
     * 是否支持语音控制
     *
     * @return 是否支持语音控制
     */
    public boolean isSupportVoiceControl() {
        // Counts the multi-assistant code 2 as voice support too: 1 or 2 gives true, and 0 or any
        // other value gives false. So whenever isSupportMultiVoiceControl is true, this method is
        // true as well.
        return mVoiceControl == SUPPORT_VOICE_CONTROL_VALUE
            || mVoiceControl == SUPPORT_MULTI_VOICE_CONTROL_VALUE;
    }

    @JSONField(name = "allowToDetail")
    public void setAllowToDetail(int allowToDetail) {
        this.mAllowToDetail = allowToDetail;
    }

    @JSONField(name = "authInfo")
    public void setAuthInfo(AuthInfo authInfo) {
        this.mAuthInfo = authInfo;
    }

    @JSONField(name = "bleBackgroundService")
    public void setBleBackgroundService(BleBackgroundService bleBackgroundService) {
        this.mBleBackgroundService = bleBackgroundService;
    }

    @JSONField(name = "bundleId")
    public void setBundleId(String bundleId) {
        this.mBundleId = bundleId;
    }

    @JSONField(name = "deviceBluetoothName")
    public void setDeviceBluetoothName(String deviceBluetoothName) {
        this.mDeviceBluetoothName = deviceBluetoothName;
    }

    @JSONField(name = "independentSurvey")
    public void setIndependentSurvey(int independentSurvey) {
        this.mIndependentSurvey = independentSurvey;
    }

    @JSONField(name = "offeringCode")
    public void setOfferingCode(String offeringCode) {
        this.mOfferingCode = offeringCode;
    }

    @JSONField(name = "pageType")
    public void setPageType(String pageType) {
        this.mPageType = pageType;
    }

    @JSONField(name = "pluginTag")
    public void setPluginTag(String pluginTag) {
        this.mPluginTag = pluginTag;
    }

    @JSONField(name = "protocolType")
    public void setProtocolType(String protocolType) {
        this.mProtocolType = protocolType;
    }

    @JSONField(name = "quickmenu")
    public void setQuickmenu(List<QuickMenuInfo> quickMenus) {
        this.mQuickMenus = quickMenus;
    }

    @JSONField(name = "saleInfoVersion")
    public void setSaleInfoVersion(String saleInfoVersion) {
        this.mSaleInfoVersion = saleInfoVersion;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        this.mServices = services;
    }

    @JSONField(name = "supportANC")
    public void setSupportAnc(int supportAnc) {
        this.mSupportAnc = supportAnc;
    }

    @JSONField(name = "supportDevType")
    public void setSupportDevType(List<String> supportDevType) {
        // Stores into mSupportList; the list reference is kept as given, so later changes the
        // caller makes to that list show up here.
        this.mSupportList = supportDevType;
    }

    @JSONField(name = "supportHagAbility")
    public void setSupportHagAbility(int supportHagAbility) {
        this.mSupportHagAbility = supportHagAbility;
    }

    @JSONField(name = "supportHiCall")
    public void setSupportHiCall(int supportHiCall) {
        this.mSupportHiCall = supportHiCall;
    }

    @JSONField(name = "supportOfflineControl")
    public void setSupportOfflineControl(int supportOfflineControl) {
        this.mSupportOfflineControl = supportOfflineControl;
    }

    @JSONField(name = "supportStereo")
    public void setSupportStereo(String supportStereo) {
        this.mSupportStereo = supportStereo;
    }

    @JSONField(name = "uiType")
    public void setUiType(String uiType) {
        this.mUiType = uiType;
    }

    @JSONField(name = "upgradeDialog")
    public void setUpgradeDialog(int upgradeDialog) {
        this.mUpgradeDialog = upgradeDialog;
    }

    @JSONField(name = "uriInfo")
    public void setUriInfo(UriInfo uriInfo) {
        this.mUriInfo = uriInfo;
    }

    @JSONField(name = "callPushRules")
    public void setCallPushRule(List<CallPushRule> callPushRule) {
        this.mCallPushRule = callPushRule;
    }

    @JSONField(name = "voiceControl")
    public void setVoiceControl(int voiceControl) {
        // No range check. Any int is stored, and both voice helpers simply report false for values
        // other than 1 and 2.
        this.mVoiceControl = voiceControl;
    }

    @Override
    public String toString() {
        // Builds a log string from a subset of fields. Nested objects use their own toString, so
        // mUriInfo appears with its values passed through FuzzyData.fuzzy rather than raw. Fields
        // not listed here, such as bundleId, offeringCode, pageType and callPushRules, are absent
        // from the output.
        return "DeviceProfileConfig{" +
            "mServices=" + mServices +
            ", mQuickMenus=" + mQuickMenus +
            ", mUiType='" + mUiType + '\'' +
            ", mUriInfo=" + mUriInfo +
            ", mAuthInfo=" + mAuthInfo +
            ", mVoiceControl=" + mVoiceControl +
            ", mAllowToDetail=" + mAllowToDetail +
            ", upgradeDialog=" + mUpgradeDialog +
            ", supportOfflineControl=" + mSupportOfflineControl +
            ", supportHiCall=" + mSupportHiCall +
            ", supportStereo=" + mSupportStereo +
            ", deviceBluetoothName=" + mDeviceBluetoothName +
            ", independentSurvey=" + mIndependentSurvey +
            ", saleInfoVersion=" + mSaleInfoVersion +
            ", protocolType=" + mProtocolType +
            ", pluginTag=" + mPluginTag +
            '}';
    }
}
