/*
 * Singleton action that keeps the shared HiView configuration bundle current. preExecute points
 * the model at the config server domain plus a fixed path and names the zip and temp directory. It
 * also sends the stored config version, app version, device descriptors and gray number. On
 * success it records run times and moves the downloaded files from the temp directory into the
 * data directory; only if that move works does it store the new version and reload the native,
 * service and XML consumers. The repeat interval shrinks, grows or stops as the build ages from
 * its release time.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.text.TextUtils;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.UePlatFormXmlParser;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

/**
 * This class is public configuration file update operation class
 */
public class CommonConfigUpdateAction extends AbstractConfigUpdateAction {
    /**
     * Negative period returned for builds older than three years; isTimeOut treats any negative
     * period as never due.
     */
    private static final long RELEASE_VERSION_OVER_THREE_YEARS = -1;

    private static final String TAG = "CommonConfigUpdateAction";

    /**
     * A second preference key stamped on success, besides the last-time tag that the base class
     * reads.
     */
    private static final String COMMON_CONFIG_UPDATE_LAST_TIME = "commonConfigUpdateLastTime";

    private static final String DEVICE_TYPE_TAG = "&DeviceType=";
    private static final String PRODUCT_NAME_TAG = "&DeviceName=";

    private static final int DATA_SYSTEM_HIVIEW = 1;

    private static final String DES_COMMON_CONFIG_ZIP = "hiview_all_config.zip";

    private static final String HIVIEW_COMMON_PRIVATE_URL
            = "com.huawei.hiview_platform_eventIdEMUI9.X";

    private static final String COMMON_CONFIG_TEMP_DIR =
            FilePathUtils.XML_UPDATE_TEMP_DIR +
                    "common" + File.separator;

    /**
     * Lazy singleton, created under the synchronized getAction.
     */
    private static CommonConfigUpdateAction action;

    private CommonConfigUpdateAction() {
        // Seeds the last-run time so the first update waits one full period.
        initLastTime();
    }

    public static synchronized CommonConfigUpdateAction getAction() {
        if (action == null) {
            action = new CommonConfigUpdateAction();
        }
        return action;
    }

    @Override
    public long getExecutePeriod() {
        return getConfigFileUpdatePeriod();
    }

    @Override
    public void preExecute() {
        ConfigUpdateModel configUpdateModel = getConfigUpdateModel();
        // When no domain is resolved, ConfigServerDomainManager returns an empty string, and the
        // URL is then just this path suffix.
        String url = ConfigServerDomainManager.getConfigServerDomain() + HIVIEW_COMMON_PRIVATE_URL;
        configUpdateModel.setUrl(url);
        configUpdateModel.setDesFile(DES_COMMON_CONFIG_ZIP);
        configUpdateModel.setDesDir(COMMON_CONFIG_TEMP_DIR);
        // Version from the last successful update, or the build release time if none has been
        // stored yet.
        configUpdateModel.setLocalFileModifyTime(
                SharedPrefOperate.getLong("configFileVersion",
                        HiViewSysConfig.getVersionReleaseTime()));
        String content = CommonUtils.getAppVersion();
        String deviceType = CommonUtils.getDeviceType();
        String deviceName = CommonUtils.getProductName();
        // Device parameters are appended only when both are known; version "1.0" with type "phone"
        // and name "X" gives "1.0&DeviceType=phone&DeviceName=X".
        if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(deviceName)) {
            content += DEVICE_TYPE_TAG + deviceType + PRODUCT_NAME_TAG + deviceName;
            Logger.info(TAG, "DeviceType is " + deviceType + "deviceName is" + deviceName);
        }
        configUpdateModel.setContent(content);
        configUpdateModel.setGrayUpdateNo(getGrayUpdateNo());
    }

    @Override
    public String getConfigCacheDir() {
        return COMMON_CONFIG_TEMP_DIR;
    }

    @Override
    public void onConfigUpdateResult(int updateResult, long configFileVersion) {
        Logger.info(TAG, "handle config update result,result:", updateResult);
        if (updateResult == ConfigUpdateConstant.UPDATE_CONFIG_SUCCESS) {
            // record the last execute time
            updateStringTimeMillis(getLastTimeSharedPrefTag(), System.currentTimeMillis());
            updateStringTimeMillis(COMMON_CONFIG_UPDATE_LAST_TIME, System.currentTimeMillis());
            if (FileOperateUtil
                    .moveFilesBetweenDirs(COMMON_CONFIG_TEMP_DIR, FilePathUtils.getHiViewDataDir())) {
                // The version is saved only after a successful move, so the next request reports
                // the files that were actually installed.
                SharedPrefOperate.putLong("configFileVersion", configFileVersion);
                Logger.info(TAG, "onConfigUpdateResult, configVersion:", configFileVersion);

                // use new memory configuration to update collector
                LocalBinderConnector.getInstance()
                        .sendConfigUpdateToNative(DATA_SYSTEM_HIVIEW);

                // notify LogCollectService
                onReceiveConfigUpdateComplete("com.huawei.lcagent.UPDATE_CONFIG_RESULT");

                // reload xml config file
                UePlatFormXmlParser.getInstance().loadConfig();

                HiViewSysConfig.init();
            } else {
                Logger.warn(TAG, "update config file error.");
            }
        } else {
            // Neither already-latest nor failure stamps the last time, so the action stays due and
            // is scheduled again at the next job.
            if (updateResult == ConfigUpdateConstant.UPDATE_ALREADY_LATEST) {
                Logger.info(TAG,
                        "local files is same with server files, need not download from server");
            } else {
                Logger.info(TAG, "config update fail");
            }
        }
    }

    private long getConfigFileUpdatePeriod() {
        if (HiViewSysConfig.isBetaVersion()) {
            // One day, 86,400,000 ms; isTimeOut already returns true on beta before it reads this
            // value.
            return 24 * 60 * 60 * 1000;
        }

        long currentTime = System.currentTimeMillis();
        long releaseTime = HiViewSysConfig.getVersionReleaseTime();
        // 183 days is 15,811,200,000 ms; the int product 183*24*3600 fits in an int before the
        // long multiply, so nothing overflows.
        long sixMonths = 183 * 24 * 3600 * 1000L;
        // Example: a release 100 days ago gives the 7-day period, 400 days ago the 30-day period,
        // and 1,200 days ago (over 1,095) the never-due value.
        if (currentTime - releaseTime < sixMonths) {
            // less than six months, one week period
            return 7 * 24 * 3600 * 1000L;
        }

        long threeYears = 3 * 365 * 24 * 3600 * 1000L;
        if (currentTime - releaseTime > threeYears) {
            // over three years, not update
            return RELEASE_VERSION_OVER_THREE_YEARS;
        }
        // 30 days period
        return 30 * 24 * 3600 * 1000L;
    }

    @Override
    public int getActionId() {
        return HiViewConstants.CONFIG_UPDATE_HIVIEW_ACTION_ID;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "UpdateDPParamConfigLastTime";
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "UpdateDPParamConfigPeriod";
    }

    @Override
    public boolean isAutoRepeat() {
        // Stays registered after each run, so the manager never removes it.
        return true;
    }
}
