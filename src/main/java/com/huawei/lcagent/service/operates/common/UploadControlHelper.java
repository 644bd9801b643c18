/*
 * Decides whether an upload may run now, how many files it may send, how many days separate
 * uploads, and whether uploads must stop as the release ages. canTimelyUpload checks factory mode,
 * the auto-upload switch and the network; Wi-Fi only has to avoid an access point, while cellular
 * must pass stricter rules. The period and stop decisions depend on the time since the version
 * release time, and a period pushed by the cloud raises the floor. Shared preference keys
 * UploadPeriod, CloudUploadPeriod and LastSnNumberForEnableControl hold the persisted state. The
 * stop decision compares the serial number's last digit with the stored digit.
 */
package com.huawei.lcagent.service.operates.common;

import android.content.Context;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;

public final class UploadControlHelper {
    private static final String TAG = "UploadControlHelper";

    private static final int MAX_UPLOAD_FILE_COUNT = 3;
    private static final int MIN_WIFI_SIGNAL_LEVEL = 2;
    private static final int UPLOAD_PERIOD_MAX_DAY = 10;
    private static final int BEFORE_THREE_MONTH_PERIOD_DAY = 1;
    private static final int AFTER_HALF_YEAR_PERIOD_DAY = 3;
    /**
     * The int product before the final 1000L fits (90*24*3600 = 7,776,000), and the last multiply
     * is done in long.
     */
    private static final long THREE_MONTH_MILLIS = 90 * 24 * 3600 * 1000L;
    private static final int COMMAND_LEN = 2;
    private static final long HALF_YEAR_MILLIS = 183 * 24 * 3600 * 1000L;
    private static final long ONE_YEAR_MILLIS = 365 * 24 * 3600 * 1000L;

    private UploadControlHelper() {}

    /**
     * Checks run cheapest first, and the first failing rule returns false after logging.
     */
    public static boolean canTimelyUpload(final String trigType) {
        if (HiViewSysConfig.isFactoryMode()) {
            Logger.info(TAG, "current is factory mode, not support timely upload");
            return false;
        }

        if (!HiViewSysConfig.isSupportAutoUpload()) {
            Logger.info(TAG, "current switch status not support auto upload");
            return false;
        }

        if (!verifyNetworkAndTrafficCondition(trigType)) {
            Logger.info(TAG, "current network or traffic condition not support auto upload");
            return false;
        }

        Logger.info(TAG, "timely upload condition verify pass, can upload");
        return true;
    }

    private static boolean verifyNetworkAndTrafficCondition(final String trigType) {
        // Wi-Fi here includes the tbox link, and on that path the only remaining rule is the AP
        // check.
        if (NetworkStatusManager.getInstance().isWifiEnabled()) {
            return NetworkStatusManager.getInstance().checkUploadFileByAP();
        } else { // if switched to cellular data transmission net, should check net req strictly
            return verifyCellularUploadSceneStrictly(trigType);
        }
    }

    private static boolean verifyCellularUploadSceneStrictly(final String trigType) {
        if (!HiViewSysConfig.isNormalTestType()) {
            Logger.info(TAG, "special test type not allow upload via cellular data");
            return false;
        }

        if (HiViewSysConfig.isOverseaCommercialUser()) {
            Logger.info(TAG, "oversea commercial version not allow upload via cellular data");
            return false;
        }

        if (!NetworkStatusManager.getInstance().isCellularDataEnabled()) {
            Logger.info(TAG, "cellular data not allow upload because not enabled");
            return false;
        }

        // A remaining forced cellular quota allows uploads from any trigger type.
        if (HiViewSysConfig.getCellularForceUploadRemainBytes() > 0) {
            return true;
        }

        // Without that quota, only the cellular timer trigger may upload over mobile data.
        if (!"CELLULAR_TIMER".equals(trigType)) {
            Logger.info(TAG, "current condition not support this event trigger type to upload");
            return false;
        }

        return true;
    }

    public static boolean isCharging() {
        // Car and home-vision devices are always treated as charging, which removes the file-count
        // limit below.
        if (HiViewConstants.IS_CAR || HomeVisionConstants.isHomeVision()) {
            return true;
        }

        Object batteryService = HiViewApplication.getAppContext().getSystemService(Context.BATTERY_SERVICE);
        if (batteryService == null || !(batteryService instanceof BatteryManager)) {
            Logger.error(TAG, "cannot get the batteryManager, return false");
            return false;
        }

        BatteryManager batteryManager = (BatteryManager) batteryService;
        boolean isCharging = batteryManager.isCharging();
        Logger.info(TAG, "get the current battery charging status is: " + isCharging);
        return isCharging;
    }

    public static UploadFileCountInfo getCurrentMaxUploadCount(int maxCount) {
        // Charging, or being off Wi-Fi, returns maxCount unchanged with the size check on.
        if (isCharging()) {
            Logger.info(TAG, "current is charging, not limit upload file counts");
            return new UploadFileCountInfo(maxCount, true);
        }

        boolean isWifiEnabled = NetworkStatusManager.getInstance().isWifiEnabled();
        if (!isWifiEnabled) {
            Logger.info(TAG, "current is not wifi, not suitable for the limit-upload-policy");
            return new UploadFileCountInfo(maxCount, true);
        }

        int wifiLevel = NetworkStatusManager.getInstance().getWifiSignalLevel();
        // A level of -1 also counts as weak. For example, with level 1, maxCount 10 gives 3 and
        // maxCount 2 gives 0, both with the size check off. Car builds always take the other
        // branch.
        if (wifiLevel < MIN_WIFI_SIGNAL_LEVEL && !HiViewConstants.IS_CAR) {
            int uploadCount = maxCount > MAX_UPLOAD_FILE_COUNT ? MAX_UPLOAD_FILE_COUNT : 0;
            Logger.info(TAG, "current wifi is too weak, total count is ", maxCount, ", calculated uploadCount is ",
                    uploadCount, ", wifiLevel:", wifiLevel);
            return new UploadFileCountInfo(uploadCount, false);
        } else {
            // This caps the count at 3, so maxCount 2 stays 2 and maxCount 8 becomes 3.
            int uploadCount = maxCount > MAX_UPLOAD_FILE_COUNT ? MAX_UPLOAD_FILE_COUNT : maxCount;
            Logger.info(TAG, "current wifi is ok, total can upload file count is ", maxCount,
                    ", calculated uploadCount is ", uploadCount);
            return new UploadFileCountInfo(uploadCount, true);
        }
    }

    public static void updateCloudUploadPeriod(final String period) {
        if (period == null) {
            return;
        }

        if (!HiViewSysConfig.isCommercialVersion()) {
            return;
        }
        // The expected form is "uploadperiod=<days>"; " uploadperiod = 5 " trims to key
        // "uploadperiod" and value "5", while "a=b=c" splits into 3 parts and is rejected.
        String[] primary = period.split("=");
        if (primary.length != COMMAND_LEN) {
            Logger.info(TAG, "period err: ", period);
            return;
        }
        String secondary = primary[0].trim();
        String command = primary[1].trim();
        if ("uploadperiod".equals(secondary)) {
            setUploadPeriod(command);
            // The command is forwarded even when setUploadPeriod declined to store it.
            LocalBinderConnector.getInstance().sendCloudUploadPeriod(command);
        }
    }

    private static void setUploadPeriod(final String res) {
        try {
            int uploadPeriod = Integer.parseInt(res);
            // Values above 10 are clamped, so "15" is stored as 10.
            if (uploadPeriod > UPLOAD_PERIOD_MAX_DAY) {
                uploadPeriod = UPLOAD_PERIOD_MAX_DAY;
            }
            int log = SharedPrefOperate.getInt("CloudUploadPeriod", 0);
            if (uploadPeriod == log) {
                return;
            }
            // This is reached only on commercial builds, where the current period is 1 or 3, so
            // zero or negative values never get stored.
            if (uploadPeriod < getCurrentUploadPeriod()) {
                Logger.info(TAG, "no need to set, current uploadPeriod:", getCurrentUploadPeriod());
                return;
            }
            // Both keys are written, so a later uploadEnableControl keeps this value as its
            // minimum.
            SharedPrefOperate.putInt("UploadPeriod", uploadPeriod);
            SharedPrefOperate.putInt("CloudUploadPeriod", uploadPeriod);
            Logger.info(TAG, "cloud update uploadperiod:", uploadPeriod);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "uploadPeriod err:", res);
        }
    }

    public static int getCurrentUploadPeriod() {
        if (!HiViewSysConfig.isCommercialVersion()) {
            return 0;
        }

        // Releases at least 90 days old get 3 days, and newer ones get 1.
        return System.currentTimeMillis() - HiViewSysConfig.getVersionReleaseTime() >= THREE_MONTH_MILLIS ?
                AFTER_HALF_YEAR_PERIOD_DAY : BEFORE_THREE_MONTH_PERIOD_DAY;
    }

    public static void uploadEnableControl() {
        if (!HiViewSysConfig.isCommercialVersion()) {
            // Non-commercial builds clear the period and leave the stop flag untouched.
            SharedPrefOperate.putInt("UploadPeriod", 0);
            return;
        }

        boolean needCloseUploadFlag = false;
        final long interval = System.currentTimeMillis() - HiViewSysConfig.getVersionReleaseTime();
        int uploadPeriod;

        // Bands are checked in order: under 90 days gives 1 day and no stop; under 183 days gives
        // 3 days; under 365 days applies the parity rule. Past that, the interval is compared with
        // getMaxEnableUploadYears, and otherwise the exact-digit rule applies.
        if (interval < THREE_MONTH_MILLIS) {
            uploadPeriod = BEFORE_THREE_MONTH_PERIOD_DAY;
        } else if (interval < HALF_YEAR_MILLIS) {
            uploadPeriod = AFTER_HALF_YEAR_PERIOD_DAY;
        } else if (interval < ONE_YEAR_MILLIS) {
            uploadPeriod = AFTER_HALF_YEAR_PERIOD_DAY;
            needCloseUploadFlag = needCloseAfterHalfYear();
        } else if (interval >= HiViewSysConfigManager.getInstance().getMaxEnableUploadYears()) {
            HiViewSysConfig.updateIsReleaseOver5Years(true);
            needCloseUploadFlag = true;
            uploadPeriod = AFTER_HALF_YEAR_PERIOD_DAY;
        } else {
            uploadPeriod = AFTER_HALF_YEAR_PERIOD_DAY;
            needCloseUploadFlag = needCloseAfterOneYear();
        }

        int logw = SharedPrefOperate.getInt("CloudUploadPeriod", 0);
        // The cloud-pushed period is a lower bound; for example, age-based 3 with a stored cloud
        // value of 7 gives 7.
        if (uploadPeriod < logw) {
            uploadPeriod = logw;
        }

        SharedPrefOperate.putInt("UploadPeriod", uploadPeriod);
        Logger.info(TAG, "version release time is " + interval, ", period is ", uploadPeriod,
                ", need close upload flag is ", needCloseUploadFlag);
        HiViewSysConfig.updateStopByEnableControl(needCloseUploadFlag);
    }

    private static int getLastNumberOfSn() {
        String sn = HiViewSysConfig.getSn();
        if (TextUtils.isEmpty(sn)) {
            return -1;
        }

        // For example, "AB7" gives 7; an empty serial gives -1.
        return (sn.charAt(sn.length() - 1) - '0') % 10;
    }

    private static boolean needCloseAfterHalfYear() {
        int last = getLastNumberOfEnableControl();

        // With the default stored value 1, a serial ending in 4 gives 1 != 0, so uploads close,
        // and one ending in 3 keeps them open. A serial of -1 gives -1 % 2 = -1 in Java, which
        // never matches, so uploads close.
        return (last % 2) != (getLastNumberOfSn() % 2); // 2:the value of the remainder
    }

    private static boolean needCloseAfterOneYear() {
        // Uploads continue only when the serial's last digit exactly equals the stored digit.
        return getLastNumberOfSn() != getLastNumberOfEnableControl();
    }

    private static int getLastNumberOfEnableControl() {
        // Defaults to 1 when nothing has been stored.
        return SharedPrefOperate.getInt("LastSnNumberForEnableControl", 1);
    }

    /**
     * Carries the allowed file count and whether file sizes still need checking; the flag is false
     * only in the weak Wi-Fi case.
     */
    public static class UploadFileCountInfo {
        private int count;
        private boolean needConsiderFileSize;

        UploadFileCountInfo(int count, boolean needConsiderFileSize) {
            this.count = count;
            this.needConsiderFileSize = needConsiderFileSize;
        }

        public int getCount() {
            return count;
        }

        public boolean isNeedConsiderFileSize() {
            return needConsiderFileSize;
        }
    }
}
