/*
 * Loads name/value pairs from the HiView section of hiview_system_config.xml into a map once, in
 * the constructor reached through synchronized getInstance, and exposes typed getters over them.
 * Each getter reads through getPlusSysProp, which swaps a missing, empty, non-numeric, zero or
 * negative value for that setting's default. Some getters then scale the result to milliseconds or
 * bytes. Timer periods choose between the commercial and the beta setting and are raised to at
 * least 5 minutes. Module switches are judged against the value 1.
 */
package com.huawei.lcagent.service.operates.common;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiViewSysConfigManager {
    private static final String TAG = "HiViewSysConfigManager";

    private static final String XML_HIVIEW_SYS_CONFIG = "hiview_system_config.xml";

    private static HiViewSysConfigManager instance;

    private static final String ITEM_MODULE_TAG = "HiView";

    private static final String ITEM_PARAM_NAME = "name";

    private static final String ITEM_PARAM_VALUE = "value";

    private static final String PROP_NAME_MAX_ENABLE_UPLOAD_YEARS = "MaxEnableUploadYears";

    private static final String PROP_NAME_MAX_UPLOAD_SIZE_EACH_TIME = "MaxUploadSizeEachTime";

    private static final String PROP_NAME_WIFI_TIMER_PERIOD = "WifiTimerPeriod";

    private static final String PROP_NAME_CELLULAR_TIMER_PERIOD = "CellularTimerPeriod";

    private static final String PROP_NAME_CELLULAR_TIMER_PERIOD_BETA = "BetaCellularTimerPeriod";

    private static final String PROP_NAME_WIFI_TIMER_PERIOD_BETA = "BetaWifiTimerPeriod";

    private static final String PROP_NAME_MAX_FAILED_RETRY_TIMES = "MaxFailedRetryTimes";

    private static final String PROP_NAME_MAX_LOCAL_LOG_DIR_SIZE = "MaxLocalLogDirSize";

    private static final String PROP_NAME_MAX_REMOTE_DEBUG_FILE_SIZE = "MaxRemoteDebugFileSize";

    private static final String PROP_NAME_UE_ALLOWED_OS_VERSION = "UeAllowedOSVersion";

    private static final String PROP_NAME_IS_FAULTDETECT_OPEN = "IsFaultdetectOpen";

    private static final String PROP_NAME_IS_NCDFT_OPEN = "IsNcdftOpen";

    private static final String PROP_NAME_IS_NCDFT_WIFI_OPEN = "IsNcdftWifiOpen";

    private static final String PROP_NAME_IS_NCDFT_LBS_OPEN = "IsNcdftLbsOpen";

    private static final String PROP_NAME_IS_NCDFT_BT_OPEN = "IsNcdftBtOpen";

    private static final String PROP_NAME_IS_NCDFT_NFC_OPEN = "IsNcdftNfcOpen";

    private static final String PROP_NAME_IS_BLE_OPEN = "IsBleOpen";

    private static final String PROP_NAME_IS_DUBAI_OPEN = "IsDubaiOpen";

    private static final int PROP_DEFVALUE_MAX_ENABLE_UPLOAD_YEARS = 5;

    private static final int PROP_DEFVALUE_MAX_UPLOAD_SIZE_EACH_TIME = 150;

    private static final int PROP_DEFVALUE_CELLULAR_TIMER_PERIOD = 10080;

    private static final int PROP_DEFVALUE_CELLULAR_TIMER_PERIOD_BETA = 1440;

    private static final int PROP_DEFVALUE_WIFI_TIMER_PERIOD_BETA = 30;

    private static final int PROP_DEFVALUE_WIFI_TIMER_PERIOD = 1440;

    private static final int PROP_DEFVALUE_MAX_FAILED_RETRY_TIMES = 5;

    private static final int PROP_DEFVALUE_MAX_LOCAL_LOG_DIR_SIZE = 2048;

    private static final int PROP_DEFVALUE_MAX_REMOTE_DEBUG_FILE_SIZE = 50;

    /**
     * The value that means "module open"; it also serves as the default when a switch is not
     * configured.
     */
    private static final int PROP_DEFVALUE_IS_MODULE_OPEN = 1;

    /**
     * Lower bound in minutes applied to both timer periods.
     */
    private static final int TIMER_PERIOD_MIN_VALUE = 5;

    /**
     * Raw name-to-value strings from the XML; empty if the file or its HiView section is missing,
     * so every getter then returns its default.
     */
    private Map<String, String> sysPropMap;

    private HiViewSysConfigManager() {
        sysPropMap = new HashMap<String, String>();
        loadConfig();
    }

    public static synchronized HiViewSysConfigManager getInstance() {
        if (instance == null) {
            instance = new HiViewSysConfigManager();
        }
        return instance;
    }

    private void loadConfig() {
        String configXml = FilePathUtils.getConfigXmlByName(XML_HIVIEW_SYS_CONFIG);
        XmpParserGenerator xmlGen = new XmpParserGenerator(configXml);
        // Only children of the element tagged HiView are read; other sections of the file are
        // ignored.
        XmlItem parentItem = xmlGen.getChildItem(ITEM_MODULE_TAG);

        if (parentItem == null || parentItem.getChildItemList() == null) {
            Logger.warn(TAG, "read nothing from the hiview system config xml");
            return;
        }
        List<XmlItem> xmlItemList = parentItem.getChildItemList();
        for (XmlItem xmlItem : xmlItemList) {
            String name = xmlItem.getProp(ITEM_PARAM_NAME);
            String value = xmlItem.getProp(ITEM_PARAM_VALUE);
            // A repeated name overwrites the earlier value, so the last entry in the file wins.
            sysPropMap.put(name, value);
        }
    }

    /**
     * Years to milliseconds at 365 days per year, ignoring leap days. The default is 5 * 365 *
     * 86400000 = 157,680,000,000 ms; the long constant keeps the product from overflowing int.
     */
    public long getMaxEnableUploadYears() {
        int maxEnableUploadYears = getPlusSysProp(PROP_NAME_MAX_ENABLE_UPLOAD_YEARS,
                PROP_DEFVALUE_MAX_ENABLE_UPLOAD_YEARS);
        return maxEnableUploadYears * HiViewConstants.YEAR_MILLIS;
    }

    public long getMaxUploadSizeEachTime() {
        int defaultMaxUploadSizeEachTime = getPlusSysProp(PROP_NAME_MAX_UPLOAD_SIZE_EACH_TIME,
                PROP_DEFVALUE_MAX_UPLOAD_SIZE_EACH_TIME);
        // For example, with nothing configured, 150 is multiplied by M_BYTES; the value is read as
        // megabytes.
        return defaultMaxUploadSizeEachTime * HiViewConstants.M_BYTES;
    }

    /**
     * Both settings are read, but only one is used: commercial builds with nothing configured get
     * 1440 minutes and beta builds get 30. A configured "3" is raised to 5 minutes before the
     * result is converted to milliseconds.
     */
    public long getWifiTimerPeriod() {
        int defaultPeripod = getPlusSysProp(PROP_NAME_WIFI_TIMER_PERIOD, PROP_DEFVALUE_WIFI_TIMER_PERIOD);
        int betaDefaultPeriod = getPlusSysProp(PROP_NAME_WIFI_TIMER_PERIOD_BETA, PROP_DEFVALUE_WIFI_TIMER_PERIOD_BETA);
        defaultPeripod = HiViewSysConfig.isCommercialVersion() ? defaultPeripod : betaDefaultPeriod;
        defaultPeripod = Math.max(defaultPeripod, TIMER_PERIOD_MIN_VALUE); // to avoid period time too short
        return defaultPeripod * HiViewConstants.MINUTE_MILLIS;
    }

    /**
     * Same scheme as the Wi-Fi period: 10080 minutes by default on commercial builds and 1440 on
     * beta builds, never below 5.
     */
    public long getCellularTimerPeriod() {
        int defaultPeripod = getPlusSysProp(PROP_NAME_CELLULAR_TIMER_PERIOD, PROP_DEFVALUE_CELLULAR_TIMER_PERIOD);
        int betaDefaultPeriod = getPlusSysProp(PROP_NAME_CELLULAR_TIMER_PERIOD_BETA,
                PROP_DEFVALUE_CELLULAR_TIMER_PERIOD_BETA);
        defaultPeripod = HiViewSysConfig.isCommercialVersion() ? defaultPeripod : betaDefaultPeriod;
        defaultPeripod = Math.max(defaultPeripod, TIMER_PERIOD_MIN_VALUE); // to avoid period time too short
        return defaultPeripod * HiViewConstants.MINUTE_MILLIS;
    }

    public int getMaxFailedRetryTimes() {
        return getPlusSysProp(PROP_NAME_MAX_FAILED_RETRY_TIMES, PROP_DEFVALUE_MAX_FAILED_RETRY_TIMES);
    }

    public long getMaxLocalLogDirSize() {
        return getPlusSysProp(PROP_NAME_MAX_LOCAL_LOG_DIR_SIZE, PROP_DEFVALUE_MAX_LOCAL_LOG_DIR_SIZE)
                * HiViewConstants.M_BYTES;
    }

    /**
     * Returned as configured, with no unit scaling, unlike getMaxLocalLogDirSize.
     */
    public int getMaxRemoteDebugFileSize() {
        return getPlusSysProp(PROP_NAME_MAX_REMOTE_DEBUG_FILE_SIZE, PROP_DEFVALUE_MAX_REMOTE_DEBUG_FILE_SIZE);
    }

    /**
     * With default 0, a missing or non-positive value yields 0, so the result is either 0 or a
     * positive configured version.
     */
    public int getUeAllowedOsVersion() {
        return getPlusSysProp(PROP_NAME_UE_ALLOWED_OS_VERSION, 0);
    }

    /**
     * Unknown tags return true. For a known tag the result is false only when the configured value
     * is a positive integer other than 1, e.g. "2"; "1", "0", "-1", empty or missing all give true
     * through getPlusSysProp. A null tag makes the String switch throw NullPointerException.
     */
    public boolean isGivenModuleCanBeStarted(String tag) {
        boolean result = true;
        switch (tag) {
            case "faultdetect":
                result = getPlusSysProp(PROP_NAME_IS_FAULTDETECT_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ncdft":
                result = getPlusSysProp(PROP_NAME_IS_NCDFT_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "dubai":
                result = getPlusSysProp(PROP_NAME_IS_DUBAI_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ncdft_wifi":
                result = getPlusSysProp(PROP_NAME_IS_NCDFT_WIFI_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ncdft_lbs":
                result = getPlusSysProp(PROP_NAME_IS_NCDFT_LBS_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ncdft_bt":
                result = getPlusSysProp(PROP_NAME_IS_NCDFT_BT_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ncdft_nfc":
                result = getPlusSysProp(PROP_NAME_IS_NCDFT_NFC_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            case "ble":
                result = getPlusSysProp(PROP_NAME_IS_BLE_OPEN, PROP_DEFVALUE_IS_MODULE_OPEN)
                        == PROP_DEFVALUE_IS_MODULE_OPEN;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Traces: "7" gives 7, "0" and "-3" give defaultValue, and "abc" gives defaultValue via
     * getSysProp.
     */
    private int getPlusSysProp(String sysPropName, int defaultValue) {
        int result = getSysProp(sysPropName, defaultValue);
        if (result > 0) {
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * Missing and empty values return the default silently. A value that Integer.parseInt rejects,
     * including one with surrounding spaces such as " 5", is logged and also returns the default.
     */
    private int getSysProp(String sysPropName, int defaultValue) {
        try {
            String value = sysPropMap.get(sysPropName);
            if (value == null || "".equals(value)) {
                return defaultValue;
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "GetSysProp has NumberFormatException , SysPropName is " + sysPropName);
        }
        return defaultValue;
    }
}
