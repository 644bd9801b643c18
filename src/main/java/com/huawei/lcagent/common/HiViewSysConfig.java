/*
 * Static access point for device and build properties, read from SystemPropertiesEx, Build, and by
 * reflection on vendor classes. It also holds static flags that gate automatic upload. init sets
 * userType and versionType, which hold their field default of 1 until it runs. Other components
 * push state through the update* setters. isSupportAutoUpload checks those flags in a fixed order
 * and reports the reason for the first one that blocks upload. The identity getters for version,
 * device ID and UUID each fall back through several sources before returning a fixed value.
 */
package com.huawei.lcagent.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.android.app.HiView;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.UploadControlHelper;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.BrandInfoManager;
import com.huawei.lcagent.service.process.main.switchchange.SettingsResolverUtil;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 存放获取系统属性的方法
 *
 */
public final class HiViewSysConfig {
    private static final String TAG = "HiViewSysConfig";

    private static final String PRODUCT_PHONE = "phone";

    private static final String PRODUCT_WATCH = "watch";

    private static final String PRODUCT_DEFAULT = "default";

    private static final int MAIN_VERSION_ID = 1;

    private static final int SUB_VERSION_ID = 2;

    private static final int FEATURE_VERSION_ID = 3;

    /**
     * Read once at class load; updateUserExperienceSwitch uses it when deciding whether a
     * switch-off may be overridden.
     */
    private static final boolean IS_HIDE_PRODUCT_INFO = SystemPropertiesEx.getBoolean("ro.build.hide", false);

    private static final String CLASS_BUILDEX = "com.huawei.system.BuildEx";

    private static final String FIELD_DISPLAY_NAME = "DISPLAY";

    private static final String FIELD_TIME_NAME = "TIME";

    private static final int ILLEGAL_INDEX = -1;

    private static final int VERSION_ID_INDEX = 2;

    private static final int NZX_MODE = 3;

    /**
     * Read once at class load; isWatch and isPhone compare against it.
     */
    private static final String PRODUCT_TYPE = SystemPropertiesEx.get("ro.build.characteristics", "");

    private static final String REPAIRMODEMANAGER_CLASS_NAME = "com.huawei.hosauto.vehiclecontrol.RepairModeManager";

    private static final int REPAIR_MODE_OFF = 0;

    private static final int REPAIR_MODE_ON = 1;

    /**
     * Indexed by versionType. getLogNameSuffix only reads indexes 1 to 4, so the empty entry at
     * index 0 is never appended.
     */
    private static final String[] NAMES_SUFFIX = {"", "ALL_COMMERCIAL.zip", "ALL_FUT.zip", "ALL.zip", "ALL_RND.zip"};

    private static int versionType = 1;

    private static int userType = 1;

    /**
     * Cached by getUuid after the first non-empty read.
     */
    private static String uuid;

    /**
     * Reset to "NORMAL" by init; isNormalTestType compares against that value.
     */
    private static String currentTestType = "NORMAL";

    private static boolean isStopByEnableControl = false;

    private static boolean isReleaseOver5Years = false;

    private static boolean isUserExperienceSwitchOff = false;

    /**
     * Starts true, so upload is allowed until updateAutoUploadInnerSwitch turns it off.
     */
    private static boolean isSupportAutoUploadInnerSwitch = true;

    private HiViewSysConfig() {
    }

    /**
     * Synchronized so that two callers cannot interleave the updates to userType and versionType.
     * The user type must be read before the version type is derived, and isCommercialVersion, used
     * in the last step, depends on that derived value.
     */
    public static synchronized void init() {
        // 获取用户类型
        userType = SystemPropertiesEx.getInt("ro.logsystem.usertype", 0);
        // Maps the raw type through getVersionTypeByUserType: 0 gives 1, 3 stays 3, 5 gives 3.
        versionType = getVersionTypeByUserType(userType);
        FileOperateUtil.createSystemLogDir(FilePathUtils.getUploadingFilePath());
        Logger.info(TAG, "init, userType:", userType, ", versinType:", versionType);
        currentTestType = "NORMAL";
        UploadControlHelper.uploadEnableControl();
        isStopByOsEnableControl();
        updateUserExperienceSwitch(SettingsResolverUtil.isSwitchOff("user_experience_involved",
            isCommercialVersion()));
    }

    public static int getUserType() {
        return userType;
    }

    /**
     * Stores the switch, then may clear a switch-off. That happens only when product info is
     * hidden, the country code is "156", and ro.config.user_experience_option is false or absent.
     */
    public static void updateUserExperienceSwitch(boolean switchOff) {
        isUserExperienceSwitchOff = switchOff;
        if (isUserExperienceSwitchOff && IS_HIDE_PRODUCT_INFO && "156".equals(getCountryCode())) {
            boolean switchControlled = SystemPropertiesEx.getBoolean(
                "ro.config.user_experience_option", false);
            if (!switchControlled) {
                isUserExperienceSwitchOff = false;
            }
        }
    }

    public static void updateAutoUploadInnerSwitch(boolean isOn) {
        Logger.info(TAG, "now set the auto upload inner switch to ", isOn);
        isSupportAutoUploadInnerSwitch = isOn;
    }

    /**
     * Checks run in a fixed order, and only the first blocking reason is reported before returning
     * false. The enable-control stop blocks upload only together with the over-five-years flag;
     * either flag alone lets the later checks decide.
     */
    public static boolean isSupportAutoUpload() {
        if (isStopByEnableControl && isReleaseOver5Years) { // 五年后处于enablecontrol关闭状态的机器要关闭自动上传
            Logger.info(TAG, "stop by enableControl");
            CommonUtils.reportAllowUploadStatusEvent(CommonUtils.ALLOW_UPLOAD_STATUS_OFF,
                CommonUtils.ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_STOP_ENABLECONTROL);
            return false;
        }
        if (isUserExperienceSwitchOff) {
            Logger.info(TAG, "not join the user experience involved");
            CommonUtils.reportAllowUploadStatusEvent(CommonUtils.ALLOW_UPLOAD_STATUS_OFF,
                CommonUtils.ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_UEXP_OFF);
            return false;
        }
        if (!isSupportAutoUploadInnerSwitch) {
            Logger.info(TAG, "current is not normal type, stop auto upload");
            CommonUtils.reportAllowUploadStatusEvent(CommonUtils.ALLOW_UPLOAD_STATUS_OFF,
                CommonUtils.ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_NOT_NORMAL_TYPE);
            return false;
        }
        return true;
    }

    /**
     * UPE策略下OS版本号校验Enablecontrol接口
     */
    private static boolean isStopByOsEnableControl() {
        int ueAllowedOsVersion = HiViewSysConfigManager.getInstance().getUeAllowedOsVersion();
        int currentOsVersion = CommonUtils.getOsVersion();
        if (currentOsVersion >= ueAllowedOsVersion) {
            return false;
        }
        HiView.report(HiView.byJson(908004002, String.format(Locale.ENGLISH,
            "{CURRENT_VERSION:%d, ALLOWED_VERSION:%d}", currentOsVersion, ueAllowedOsVersion)));
        return true;
    }

    public static void updateStopByEnableControl(boolean isStopUpload) {
        isStopByEnableControl = isStopUpload;
    }

    public static void updateIsReleaseOver5Years(boolean isOver5Years) {
        isReleaseOver5Years = isOver5Years;
    }

    public static boolean isUserExperienceSwitchOff() {
        return isUserExperienceSwitchOff;
    }

    /**
     * 判断是否是商用版本
     */
    public static boolean isCommercialVersion() {
        return (versionType == HiViewConstants.VERSION_COMMERCIAL);
    }

    /**
     * 判断是否是Beta版本
     */
    public static boolean isBetaVersion() {
        return versionType == HiViewConstants.VERSION_BETA;
    }

    public static int getVersionType() {
        return versionType;
    }

    public static boolean isOverseaCommercialUser() {
        return userType == HiViewConstants.USERTYPE_OVERSEA_COMMERCIAL;
    }

    public static boolean isOverseaBetaUser() {
        return userType == HiViewConstants.USERTYPE_OVERSEA_BETA;
    }

    /**
     * 工厂模式
     */
    public static boolean isFactoryMode() {
        // The default "0" means a missing property counts as not factory mode.
        return "factory".equals(SystemPropertiesEx.get("ro.runmode", "0"));
    }

    public static boolean isNormalTestType() {
        return "NORMAL".equals(currentTestType);
    }

    public static void updateCurrentTestType(String type) {
        Logger.info(TAG, "now set the current test type to ", type);
        currentTestType = type;
    }

    public static String getCurrentTestType() {
        return currentTestType;
    }

    public static boolean needShowManualCaptureNotification() {
        // Requires a beta version and the pop-up property on; the property defaults to "1", so an
        // absent property counts as on. The isBetaClubInstalled check must also pass.
        boolean isAllow = isBetaVersion() && persistBetaNotiPropSwitchOn();
        return isAllow && CommonUtils.isBetaClubInstalled();
    }

    private static boolean persistBetaNotiPropSwitchOn() {
        return "1".equals(SystemPropertiesEx.get("persist.sys.huawei.popbetanotif", "1"));
    }

    public static void updateHiViewOneKeyCaptureFlag(String shellCmd) {
        setProperty("persist.sys.hiview.onekeycaptur", shellCmd);
    }

    public static String getProductId() {
        // Underscores become hyphens: "abc_def" gives "abc-def".
        return Build.PRODUCT.replace("_", "-");
    }

    /**
     * Drops any prefix before "V100" and trims: "XYZ-AL00 V100R001" gives "V100R001". A string
     * without "V100" is returned whole.
     */
    public static String getVersion() {
        String version = getVersionString();
        int versionIndex = version.indexOf("V100");
        if (versionIndex == ILLEGAL_INDEX) {
            return version;
        }
        return version.substring(versionIndex).trim();
    }

    public static String getVersionString() {
        return readVersionProp().replace("_", "-");
    }

    /**
     * Falls back from the real version ID to the cust ID, then to the build number, whenever the
     * previous value is empty.
     */
    private static String readVersionProp() {
        String version = SystemPropertiesEx.get("ro.build.realversion.id", "");
        if (StringUtils.isEmpty(version)) {
            version = SystemPropertiesEx.get("ro.build.cust.id", "");
        }
        if (StringUtils.isEmpty(version)) {
            version = getBuildNumber();
        }
        return version;
    }

    /**
     * Tries the DISPLAY field of BuildEx first. A reflection failure leaves result null, so
     * Build.DISPLAY is used. Any result containing "Error" is returned as "unknown".
     */
    public static String getBuildNumber() {
        String result = null;
        try {
            Class buildEx = Class.forName(CLASS_BUILDEX);
            Field field = buildEx.getDeclaredField(FIELD_DISPLAY_NAME);
            result = field.get(null).toString();
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "getBuildNumber fail IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "getBuildNumber fail ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "getBuildNumber fail NoSuchFieldException");
        }
        if (result == null) {
            result = Build.DISPLAY;
        }
        if (result.contains("Error")) {
            return "unknown";
        }
        return result;
    }

    public static String getDeviceId() {
        return executeGetDeviceId();
    }

    /**
     * In factory mode the board serial number comes first. The device serial is used when that is
     * empty or the device is not in factory mode. When both are empty, the literal "NULL" is
     * returned. Otherwise the ID is upper-cased with Locale.ENGLISH, so the result does not depend
     * on the device locale.
     */
    private static String executeGetDeviceId() {
        String deviceId = null;
        if (isFactoryMode()) {
            deviceId = SystemPropertiesEx.get("ro.boardserialno", "");
        }
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getSn();
        }
        if (StringUtils.isEmpty(deviceId)) {
            return "NULL";
        }
        Locale locale = Locale.ENGLISH;
        return deviceId.toUpperCase(locale);
    }

    public static String getEncryptDeviceId() {
        String deviceId = executeGetDeviceId();
        // The "NULL" marker is passed through unhashed, so callers can still tell that no ID
        // exists.
        if (!"NULL".equals(deviceId)) {
            deviceId = CryptoFacade.encryptSha256AndBase64(deviceId);
        }
        return deviceId;
    }

    public static String getBuildReleaseVersion() {
        return SystemPropertiesEx.get("ro.build.version.release", "");
    }

    /**
     * A reflection or parse failure leaves mTime at 0, and 0 is treated as "not found", so
     * Build.TIME is returned instead.
     */
    public static long getVersionReleaseTime() {
        long mTime = 0L;
        try {
            Class buildEx = Class.forName(CLASS_BUILDEX);
            Field field = buildEx.getDeclaredField(FIELD_TIME_NAME);
            mTime = Long.parseLong(field.get(null).toString());
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "getVersionReleaseTime fail IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "getVersionReleaseTime fail ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "getVersionReleaseTime fail NoSuchFieldException");
        } catch (NumberFormatException e) {
            Logger.error(TAG, "getVersionReleaseTime fail NumberFormatException");
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "getVersionReleaseTime fail IllegalArgumentException");
        }
        if (mTime != 0) {
            return mTime;
        }
        return Build.TIME;
    }

    public static String getCountryCode() {
        return SystemPropertiesEx.get("ro.config.hw_optb", "-1");
    }

    /**
     * 获得客户的版本号
     */
    public static String getCustCVersion() {
        return SystemPropertiesEx.get("ro.hw_sc.cversion", "");
    }

    /**
     * Tries the primary UUID file, then the secondary one. Only a non-empty value stays cached, so
     * an empty read is retried on the next call.
     */
    public static String getUuid() {
        if (StringUtils.isEmpty(uuid)) {
            uuid = FileOperateUtil.readFileContent(FilePathUtils.UUID_PATH, 0);
        }
        if (StringUtils.isEmpty(uuid)) {
            uuid = FileOperateUtil.readFileContent(FilePathUtils.UUID_SECOND_PATH, 0);
        }
        return uuid;
    }

    /**
     * Oversea commercial users always get the UUID, or fifteen zeros when it is empty. Other users
     * get the hashed device ID when isUuid is true and the raw one otherwise.
     */
    public static String getDeviceIdFromUuidOrSn(boolean isUuid) {
        if (isOverseaCommercialUser()) {
            String dId = getUuid();
            return StringUtils.isEmpty(dId) ? "000000000000000" : dId;
        }
        return isUuid ? getEncryptDeviceId() : getDeviceId();
    }

    public static long getCellularForceUploadRemainBytes() {
        int remainKBytes = SystemPropertiesEx.getInt("persist.sys.logsystem.dataflow", 0);
        // The property holds kilobytes. Multiplying by a long avoids int overflow.
        return remainKBytes * 1024L;
    }

    /**
     * Negative input is clamped to 0, and bytes are floored to whole kilobytes: 5000 bytes stores
     * "4", which reads back as 4096.
     */
    public static void setCellularForceUploadRemainSize(long numBytes) {
        long nBytes = numBytes < 0 ? 0 : numBytes;
        long nKBytes = nBytes / 1024L;
        setProperty("persist.sys.logsystem.dataflow", String.valueOf(nKBytes));
    }

    public static String getSn() {
        return Build.getSerial();
    }

    /**
     * Failures are logged and swallowed, so callers never see an exception from a failed property
     * write.
     */
    public static void setProperty(String property, String value) {
        try {
            SystemPropertiesEx.set(property, value);
        } catch (NoExtAPIException e) {
            Logger.error(TAG, "failed to set the property, key is ", property);
        } catch (RuntimeException e) {
            Logger.error(TAG, "failed to set the property, key is ", property);
        }
    }

    public static String getProperty(String key, String defaultValue) {
        return SystemPropertiesEx.get(key, defaultValue);
    }

    public static String getLogBlacklistFlag() {
        // The value is inverted: 0 gives "true", and any other value, including the default 1 when
        // the property is absent, gives "false".
        return SystemPropertiesEx.getInt("persist.hiview.logblacklist", 1) == 0 ? "true" : "false";
    }

    public static String getSvcSwitch() {
        return SystemPropertiesEx.get("init.svc.applogcat", null);
    }

    /**
     * A versionType in 1 to 4 selects a suffix, optionally prefixed by the brand ID. For example,
     * versionType 2 with brand "X" gives "X_ALL_FUT.zip". Any other versionType yields "".
     */
    public static String getLogNameSuffix() {
        StringBuilder sb = new StringBuilder(16);
        if (versionType >= 1 && versionType <= 4) {
            if (CommonUtils.isUseBrand()) {
                sb.append(BrandInfoManager.getInstance().getBrandId()).append("_");
            }
            sb.append(NAMES_SUFFIX[versionType]);
        }
        return sb.toString();
    }

    public static boolean isWatch() {
        return PRODUCT_WATCH.equals(PRODUCT_TYPE);
    }

    public static boolean isPhone() {
        // The "default" characteristic also counts as a phone.
        return PRODUCT_PHONE.equals(PRODUCT_TYPE) || PRODUCT_DEFAULT.equals(PRODUCT_TYPE);
    }

    public static boolean isSupportThermal() {
        return isWatch() || isPhone();
    }

    public static boolean isNzx() {
        int mode = SystemPropertiesEx.getInt("hw_mc.hiview.mode", 0);
        Logger.info(TAG, "hw_mc.hiview.mode = " + mode);
        return mode == NZX_MODE;
    }

    /**
     * Calls getInstance and then getRepairModeSwitch by reflection. A missing class or method, a
     * reflection failure, or a non-Integer result leaves the mode off. Only the value 1 returns
     * true.
     */
    public static boolean isRepairMode() {
        Class repairModeClass = ReflectionUtils.getClass(REPAIRMODEMANAGER_CLASS_NAME);
        if (repairModeClass == null) {
            Logger.error(TAG, "repairModeClass is null");
            return false;
        }
        Method getInstanceMethod = ReflectionUtils.getMethod(repairModeClass, "getInstance");
        Method getRepairModeSwitchMethod = ReflectionUtils.getMethod(repairModeClass,
            "getRepairModeSwitch");
        if (getInstanceMethod == null || getRepairModeSwitchMethod == null) {
            Logger.error(TAG, "getInStanceMethod or getRepairModeSwitchMethod is null");
            return false;
        }
        int repairMode = REPAIR_MODE_OFF;
        try {
            Object getInstanceObject = getInstanceMethod.invoke(repairModeClass);
            Object getRepairModeSwitchObject = getRepairModeSwitchMethod.invoke(getInstanceObject);
            if (getRepairModeSwitchObject instanceof Integer) {
                repairMode = (int) getRepairModeSwitchObject;
            }
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "isRepairMode: IllegalAccessException");
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "isRepairMode: InvocationTargetException");
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "isRepairMode: IllegalArgumentException");
        }
        Logger.info(TAG, "RepairMode = " + repairMode);
        return repairMode == REPAIR_MODE_ON;
    }

    /**
     * 从hiviewtunnel的meta-data中读取国内版隐私声明版本, 读取失败返回"-1"
     */
    public static String getPrivacyDeclarationFromTunnel() {
        try {
            PackageManager packageManager = HiViewApplication.getAppContext().getPackageManager();
            if (packageManager == null) {
                return "-1";
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.huawei.hiviewtunnel",
                PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                return "-1";
            }
            Object value = appInfo.metaData.get("user_experience_involved_cn_version");
            if (value == null) {
                return "-1";
            }
            return String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "PackageManager.NameNotFoundException, can't get privacy declaration from"
                + " hiviewtunnel.");
        }
        return "-1";
    }

    public static boolean isNeedEnableUePlanExitHandler() {
        boolean isUseBrand = CommonUtils.isUseBrand();
        // True only for the commercial or beta user types, and only when no brand is in use.
        boolean isOverseaBroadcastUserType = getUserType() == HiViewConstants.USERTYPE_COMMERCIAL
            || getUserType() == HiViewConstants.USERTYPE_BETA;
        return isOverseaBroadcastUserType && !isUseBrand;
    }

    public static String getSystemVer() {
        String displayId = getDisplayId();
        Pattern pattern = Pattern.compile("\\w+-\\w+\\s+(\\d+\\.){3}(\\d+).*");
        Matcher matcher = pattern.matcher(displayId);
        String mainVerId = getOsVersionId();
        if (matcher.find()) {
            String featureVersion = matcher.group(VERSION_ID_INDEX);
            StringBuilder systemVersion = new StringBuilder();
            systemVersion.append(mainVerId).append(".").append(featureVersion);
            return systemVersion.toString();
        }
        return getProperty("ro.comp.system_version", "");
    }

    public static String getDisplayId() {
        return getProperty("ro.huawei.build.display.id", "");
    }

    public static String getOsVersionId() {
        String hwscDisplayId = getProperty("hw_sc.build.os.version", "");
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+).*");
        Matcher matcher = pattern.matcher(hwscDisplayId);
        if (matcher.find()) {
            StringBuilder osVersion = new StringBuilder();
            osVersion.append(matcher.group(1)).append(".").append(matcher.group(SUB_VERSION_ID)).append(".").append(
                matcher.group(FEATURE_VERSION_ID));
            return osVersion.toString();
        }
        return hwscDisplayId;
    }

    /**
     * RDEBUG通道号
     */
    public static int getRdebugChannelId() {
        // The oversea channel is used when the user is either oversea beta or oversea commercial;
        // all other user types get the domestic channel.
        return !isOverseaBetaUser() && !isOverseaCommercialUser() ? HiViewConstants.REMOTE_DEBUG_CHANNEL_ID
                : HiViewConstants.REMOTE_DEBUG_OVERSEA_CHANNEL_ID;
    }

    /**
     * 故障日志通道号
     */
    public static int getFaultLogChannelId() {
        return isOverseaBetaUser() ? HiViewConstants.UPLOAD_CHANNELID_OVERSEA_BETA : HiViewConstants.NORMAL_LOG_CHANNEL_ID;
    }

    /**
     * 问题反馈通道号
     */
    public static int getQuesFeedbackChannelId() {
        return HiViewConstants.QUES_FEEDBACK_CHANNEL_ID;
    }

    /**
     * User types 1 to 4 map to themselves, 5 maps to 3, and every other value, including 0 and
     * negatives, maps to 1.
     */
    private static int getVersionTypeByUserType(int user) {
        if (user < 1 || user > 4) {
            if (user == 5) {
                return 3;
            }
            return 1;
        }
        return user;
    }
}
