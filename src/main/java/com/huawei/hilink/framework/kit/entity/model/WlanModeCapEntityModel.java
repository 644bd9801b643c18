/*
 * Holds a set of capability flags as public int fields, each capability field initialised to -1,
 * on top of whatever BaseEntityModel contributes. Every flag has a getter and a setter that return
 * and store the int unchanged, with no range check and no link between flags. Because the fields
 * are public, a direct assignment has the same effect as the setter. Callers may fill the model in
 * any order, since nothing is derived or cached. toString renders most of the flags as label:value
 * pairs.
 */
package com.huawei.hilink.framework.kit.entity.model;

public class WlanModeCapEntityModel extends BaseEntityModel {
    /**
     * Pinned id for Java serialization; changing it makes previously serialized instances of this
     * class fail to deserialize.
     */
    public static final long serialVersionUID = -8921763141832625022L;
    /**
     * The -1 start value differs from both 0 and 1, so a flag that no setter or assignment touched
     * can be told apart from one explicitly set to 0.
     */
    public int mIsSupportDiagnose5G = -1;
    public int mIsSupportDiagnose2G = -1;
    public int mIsSupportRepeater = -1;
    public int mIsSupportHybrid = -1;

    public int mIsReadOnlyMode = -1; //判断读写模式还是只读模式
    public int mIsSupportWifiPwdSeparate = -1; //是否支持wifi密码分离
    public int mIsSupportZhSsid = -1; //是否支持中文ssid
    public int mIsSupportGuest5G = -1; //判断是否不支持 5G客人wifi
    public int mSupportCopy = -1; //支持复制操作
    public int mSupportDetail = -1; //支持设备详情
    public int mIsSupportQosBwConfig = -1; //判断qos是新版或者老版
    public int mIsSupportQosNewConfig = -1; //判断qos是否支持新功能
    public int mIsSupportNextTimeUp = -1; //判断是否支持下次开机恢复
    public int mIsSupportNewDeviceAdd = -1; //是否支持新版设备新增接口
    public int mIsSupportFreeControl = -1; // 是否支持道路免打扰
    public int mIsSupportHiLinkCap = -1;
    public int mSupportResetUpload = -1;
    public int mSupportCheckUsbRead = -1; // 是否usb可读
    public int mIsSupportWlanTimeSwitchEnhance = -1; //wifi开关支持新版
    public int mIsSupportHiLinkMess = -1;
    public int mIsSupportWifiDbho = -1; //是否支持5G回切
    public int mIsSupportGuestExtendRestTime = -1; //是否支持wifi延期与其他页面剩余时间协议
    // 是否支持查询和设置信道
    public int mIsSupportQueryAndSetChannel = -1;
    public int mIsSupportWlanFilterEnhance = -1;
    // 是否支持mps wifi直连
    public int mIsSupportWifiMps = -1;
    // 是否支持插件数据上报
    public int mIsSupportPluginDataBi = -1;
    // 是否支持鸿蒙协议直连代理开关
    public int mIsSupportHiLinkOpt = -1;
    // 是否支持能力点比较
    public int mIsSupportCapCompare = -1;
    // 是否支持中继器信息
    public int mIsSupportRepeaterConfig = -1;
    // 是否支持查询第三方设备列表
    public int mSupport3rdDevList = -1;
    // 是否支持ws通道
    public int mSupportWsControl = -1;
    // 是否支持删除mps设备
    public int mIsSupportDelMpsDevice = -1;
    // 是否支持publishstatement消息
    public int mIsSupportStatement = -1;
    // 是否支持终端插件自动升级
    public int mIsSupportPluginAutoUpg = -1;
    // 是否支持页面优化
    public int mIsSupportPluginPageOptimize = -1;
    // 是否支持配置注册方式
    public int mIsSupportRegType = -1;

    /**
     * Despite the Not in its name, this returns mIsSupportGuest5G with no inversion: a stored 1
     * reads back as 1, and an untouched field returns -1.
     */
    public int getIsNotSupportGuest5G() {
        return mIsSupportGuest5G;
    }

    /**
     * Writes the argument straight into mIsSupportGuest5G, so a set followed by
     * getIsNotSupportGuest5G is a plain round trip of the same int.
     */
    public void setIsNotSupportGuest5G(int isSupport) {
        mIsSupportGuest5G = isSupport;
    }

    /**
     * Like every getter here, this returns the stored int as is; with no earlier setter call it
     * returns -1.
     */
    public int getIsReadOnlyMode() {
        return mIsReadOnlyMode;
    }

    /**
     * Accepts any int, including values outside -1, 0 and 1; nothing is clamped or validated.
     */
    public void setIsReadOnlyMode(int isSupport) {
        mIsReadOnlyMode = isSupport;
    }

    public int getSupportCopy() {
        return mSupportCopy;
    }

    public void setSupportCopy(int isSupport) {
        mSupportCopy = isSupport;
    }

    public int getSupportWsControl() {
        return mSupportWsControl;
    }

    public void setSupportWsControl(int isSupport) {
        mSupportWsControl = isSupport;
    }

    /**
     * The 5G and 2G diagnose flags are separate fields, so setting this one to 1 leaves
     * mIsSupportDiagnose2G at its own value, for example -1.
     */
    public int getIsSupportDiagnose5G() {
        return mIsSupportDiagnose5G;
    }

    public void setIsSupportDiagnose5G(int isSupport) {
        mIsSupportDiagnose5G = isSupport;
    }

    public int getIsSupportDiagnose2G() {
        return mIsSupportDiagnose2G;
    }

    public void setIsSupportDiagnose2G(int isSupport) {
        mIsSupportDiagnose2G = isSupport;
    }

    /**
     * This repeater flag is independent of mIsSupportRepeaterConfig; each has its own setter and
     * its own -1 default.
     */
    public int getIsSupportRepeater() {
        return mIsSupportRepeater;
    }

    public void setIsSupportRepeater(int isSupport) {
        mIsSupportRepeater = isSupport;
    }

    public int getSupportDetail() {
        return mSupportDetail;
    }

    public void setSupportDetail(int isSupport) {
        mSupportDetail = isSupport;
    }

    public int getIsSupportHybrid() {
        return mIsSupportHybrid;
    }

    public void setIsSupportHybrid(int isSupport) {
        mIsSupportHybrid = isSupport;
    }

    public void setIsSupportWifiPwdSeparate(int isSupport) {
        mIsSupportWifiPwdSeparate = isSupport;
    }

    public int getIsSupportWifiPwdSeparate() {
        return mIsSupportWifiPwdSeparate;
    }

    public void setIsSupportZhSsid(int isSupport) {
        mIsSupportZhSsid = isSupport;
    }

    public int getIsSupportZhSsid() {
        return mIsSupportZhSsid;
    }

    /**
     * The QoS bandwidth and new-config flags are stored independently; nothing here keeps them
     * consistent with each other.
     */
    public void setIsSupportQosBwConfig(int isSupport) {
        mIsSupportQosBwConfig = isSupport;
    }

    public int getIsSupportQosBwConfig() {
        return mIsSupportQosBwConfig;
    }

    public void setIsSupportQosNewConfig(int isSupport) {
        mIsSupportQosNewConfig = isSupport;
    }

    public int getIsSupportQosNewConfig() {
        return mIsSupportQosNewConfig;
    }

    public void setIsSupportNextTimeUp(int isSupport) {
        mIsSupportNextTimeUp = isSupport;
    }

    public int getIsSupportNextTimeUp() {
        return mIsSupportNextTimeUp;
    }

    public void setIsSupportNewDeviceAdd(int isSupport) {
        mIsSupportNewDeviceAdd = isSupport;
    }

    public int getIsSupportNewDeviceAdd() {
        return mIsSupportNewDeviceAdd;
    }

    /**
     * Setters return nothing and trigger no other update, so a string already produced by toString
     * keeps the old value.
     */
    public void setIsSupportFreeControl(int isSupport) {
        mIsSupportFreeControl = isSupport;
    }

    public int getIsSupportFreeControl() {
        return mIsSupportFreeControl;
    }

    public void setIsSupportHiLinkCap(int isSupport) {
        mIsSupportHiLinkCap = isSupport;
    }

    public int getIsSupportHiLinkCap() {
        return mIsSupportHiLinkCap;
    }

    public void setSupportResetUpload(int isSupport) {
        mSupportResetUpload = isSupport;
    }

    public int getSupportResetUpload() {
        return mSupportResetUpload;
    }

    public int getSupportCheckUsbRead() {
        return mSupportCheckUsbRead;
    }

    public void setSupportCheckUsbRead(int isSupport) {
        mSupportCheckUsbRead = isSupport;
    }

    public int getIsSupportWlanTimeSwitchEnhance() {
        return mIsSupportWlanTimeSwitchEnhance;
    }

    public void setIsSupportWlanTimeSwitchEnhance(int isSupport) {
        mIsSupportWlanTimeSwitchEnhance = isSupport;
    }

    public int getIsSupportHiLinkMess() {
        return mIsSupportHiLinkMess;
    }

    public void setIsSupportHiLinkMess(int isSupport) {
        mIsSupportHiLinkMess = isSupport;
    }

    public int getIsSupportWifiDbho() {
        return mIsSupportWifiDbho;
    }

    public void setIsSupportWifiDbho(int isSupport) {
        mIsSupportWifiDbho = isSupport;
    }

    public void setIsSupportGuestExtendRestTime(int isSupport) {
        mIsSupportGuestExtendRestTime = isSupport;
    }

    public int getIsSupportGuestExtendRestTime() {
        return mIsSupportGuestExtendRestTime;
    }

    public void setIsSupportQueryAndSetChannel(int isSupport) {
        mIsSupportQueryAndSetChannel = isSupport;
    }

    public int getIsSupportQueryAndSetChannel() {
        return mIsSupportQueryAndSetChannel;
    }

    public void setIsSupportWlanFilterEnhance(int isSupport) {
        mIsSupportWlanFilterEnhance = isSupport;
    }

    public int getIsSupportWlanFilterEnhance() {
        return mIsSupportWlanFilterEnhance;
    }

    /**
     * The Wi-Fi MPS flag and mIsSupportDelMpsDevice are independent ints; setting one does not
     * change the other.
     */
    public void setIsSupportWifiMps(int isSupport) {
        mIsSupportWifiMps = isSupport;
    }

    public int getIsSupportWifiMps() {
        return mIsSupportWifiMps;
    }

    public void setIsSupportPluginDataBi(int isSupport) {
        mIsSupportPluginDataBi = isSupport;
    }

    public int getIsSupportPluginDataBi() {
        return mIsSupportPluginDataBi;
    }

    public void setIsSupportHiLinkOpt(int isSupport) {
        mIsSupportHiLinkOpt = isSupport;
    }

    public int getIsSupportHiLinkOpt() {
        return mIsSupportHiLinkOpt;
    }

    /**
     * Same plain store as the other setters, even though the parameter name differs.
     */
    public void setIsSupportCapCompare(int isSupportCapCompare) {
        mIsSupportCapCompare = isSupportCapCompare;
    }

    public int getIsSupportCapCompare() {
        return mIsSupportCapCompare;
    }

    public void setIsSupportRepeaterConfig(int isSupport) {
        mIsSupportRepeaterConfig = isSupport;
    }

    public int getIsSupportRepeaterConfig() {
        return mIsSupportRepeaterConfig;
    }

    public void setIsSupportDelMpsDevice(int isSupport) {
        mIsSupportDelMpsDevice = isSupport;
    }

    public int getIsSupportDelMpsDevice() {
        return mIsSupportDelMpsDevice;
    }

    /**
     * Stores the int unchanged in mSupport3rdDevList; the field can equally be assigned directly
     * because it is public.
     */
    public void setSupport3rdDevList(int isSupport) {
        mSupport3rdDevList = isSupport;
    }

    public int getSupport3rdDevList() {
        return mSupport3rdDevList;
    }

    public void setIsSupportStatement(int isSupport) {
        mIsSupportStatement = isSupport;
    }

    public int getIsSupportStatement() {
        return mIsSupportStatement;
    }

    public void setIsSupportPluginAutoUpg(int isSupport) {
        mIsSupportPluginAutoUpg = isSupport;
    }

    public int getIsSupportPluginAutoUpg() {
        return mIsSupportPluginAutoUpg;
    }

    public void setIsSupportPluginPageOptimize(int isSupport) {
        mIsSupportPluginPageOptimize = isSupport;
    }

    public int getIsSupportPluginPageOptimize() {
        return mIsSupportPluginPageOptimize;
    }

    public void setIsSupportRegType(int isSupport) {
        mIsSupportRegType = isSupport;
    }

    /**
     * Returns -1 unless setIsSupportRegType was called or the field was assigned directly.
     */
    public int getIsSupportRegType() {
        return mIsSupportRegType;
    }

    /**
     * Concatenates fixed labels and raw ints in a set order. With every flag at its default, the
     * text starts as WlanModeCapEntityModel{mIsSupportDiagnose5G:-1--mIsSupportDiagnose2G:-1 and
     * continues the same way.
     */
    @Override
    public String toString() {
        // Appends go into one buffer, so the field order in the output is exactly the order of the
        // appends below.
        StringBuffer sb = new StringBuffer("WlanModeCapEntityModel{");
        sb.append("mIsSupportDiagnose5G:").append(mIsSupportDiagnose5G);
        sb.append("--mIsSupportDiagnose2G:").append(mIsSupportDiagnose2G);
        sb.append("--mIsSupportRepeater:").append(mIsSupportRepeater);
        sb.append("--mIsReadOnlyMode:").append(mIsReadOnlyMode);
        sb.append("--mIsSupportWifiPwdSeparate:").append(mIsSupportWifiPwdSeparate);
        sb.append("--mIsSupportZhSsid:").append(mIsSupportZhSsid);
        sb.append("--mIsSupportGuest5G:").append(mIsSupportGuest5G);
        sb.append("--mIsSupportQosBwConfig:").append(mIsSupportQosBwConfig);
        sb.append("--mIsSupportQosNewConfig:").append(mIsSupportQosNewConfig);
        sb.append("--mIsSupportNextTimeUp:").append(mIsSupportNextTimeUp);
        sb.append("--mIsSupportWlanTimeSwitchEnhance:").append(mIsSupportWlanTimeSwitchEnhance);
        sb.append("--mIsSupportNewDeviceAdd:").append(mIsSupportNewDeviceAdd);
        sb.append("--mIsSupportWifiDbho:").append(mIsSupportWifiDbho);
        sb.append("--mIsSupportGuestExtendRestTime:").append(mIsSupportGuestExtendRestTime);
        sb.append("--mIsSupportQueryAndSetChannel:").append(mIsSupportQueryAndSetChannel);
        sb.append("--mIsSupportWlanFilterEnhance:").append(mIsSupportWlanFilterEnhance);
        sb.append("-mIsSupportWifiMps:").append(mIsSupportWifiMps);
        sb.append("--mIsSupportHiLinkOpt:").append(mIsSupportHiLinkOpt);
        sb.append("--mIsSupportCapCompare :").append(mIsSupportCapCompare);
        sb.append("--mIsSupportRepeaterConfig :").append(mIsSupportRepeaterConfig);
        sb.append("--mSupport3rdDevList :").append(mSupport3rdDevList);
        sb.append("--mSupportWsControl :").append(mSupportWsControl);
        sb.append("--mIsSupportDelMpsDevice :").append(mIsSupportDelMpsDevice);
        sb.append("--mIsSupportStatement :").append(mIsSupportStatement);
        sb.append("--mIsSupportPluginAutoUpg :").append(mIsSupportPluginAutoUpg);
        sb.append("--mIsSupportPluginDataBi :").append(mIsSupportPluginDataBi);
        sb.append("--mIsSupportPluginPageOptimize :").append(mIsSupportPluginPageOptimize);
        sb.append("--mIsSupportRegType :").append(mIsSupportRegType);
        // Values are read at call time, so the text reflects the flags as they stand at that
        // moment.
        return sb.toString();
    }
}
