/*
 * Builds a TrafficControlQuotaConfig from upload_total_threshold.xml for the current build
 * version. parseConfiguredQuota chooses the child element by version type, and
 * readUploadThresholds takes that element's first Total child and turns its Wi-Fi and data
 * attributes into two TrafficConfigItem objects. parseConfiguredValueBytes and safetyParseLong
 * convert each attribute from kilobytes to bytes. Any missing piece yields null rather than an
 * exception, and TrafficControllerManager turns a null config into a HiViewException when the
 * config is requested.
 */
package com.huawei.lcagent.service.operates.pack.trafficcontrol;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;
import com.huawei.lcagent.utils.StringUtils;

import java.util.List;

final class TrafficQuotaXmlConfigParser {
    private static final String TAG = "TrafficQuotaXmlConfigParser";

    /**
     * Names of the child elements looked up under the XML root; the version type decides which of
     * the first two is read.
     */
    private static final String COMMERCIAL_TAG = "Commercial";

    private static final String BETA_TAG = "Beta";

    private static final String THRESHOLD_TAG = "Total";

    /**
     * Attribute names on the Total element; each value is a kilobyte count or "-1".
     */
    private static final String EVENTID_WIFI_KEY = "eventidWifi";

    private static final String RUNNING_LOG_WIFI_KEY = "runningLogWifi";

    private static final String PRIVATE_LOG_WIFI_KEY = "privateLogWifi";

    private static final String UE_LOG_WIFI_KEY = "ueLogWifi";

    private static final String EVENTID_DATA_KEY = "eventidData";

    private static final String RUNNING_LOG_DATA_KEY = "runningLogData";

    private static final String PRIVATE_LOG_DATA_KEY = "privateLogData";

    private static final String UE_LOG_DATA_KEY = "ueLogData";

    private TrafficQuotaXmlConfigParser() {

    }

    /**
     * According to the current version to parse xml config file
     * @return TrafficControlQuotaConfig
     */
    static TrafficControlQuotaConfig parseConfiguredQuota() {
        TrafficControlQuotaConfig config = null;
        // Version type 1 reads the Commercial element and 3 the Beta element; any other value
        // leaves config null.
        switch (HiViewSysConfig.getVersionType()) {
            case 1:
                config = readUploadThresholds(COMMERCIAL_TAG);
                break;
            case 3:
                config = readUploadThresholds(BETA_TAG);
                break;
            default:
                Logger.error(TAG, "this version have not config!");
                break;
        }

        return config;
    }

    /**
     * read upload_total_threshold.xml
     * @param type  the value of type can only be Commercial or Beta
     * @return TrafficControlQuotaConfig
     */
    private static TrafficControlQuotaConfig readUploadThresholds(String type) {
        // A new parser is created on each call, so every call to updateTrafficControlQuotaConfig
        // goes back to the file.
        XmlItem xmlItem = new XmpParserGenerator(
                FilePathUtils.getConfigXmlByName("upload_total_threshold.xml"))
                .getChildItem(type);
        // No element for this version type means no quota config; the manager keeps null.
        if (xmlItem == null) {
            Logger.info(TAG, "readUploadThresholds xmlItem of ", type, " is null");
            return null;
        }
        List<XmlItem> list = xmlItem.getChildItemList();
        if (list == null) {
            return null;
        }
        TrafficControlQuotaConfig trafficControlQuotaConfig = null;
        // Only Total children are considered, and the break below stops at the first one, so any
        // later Total elements are ignored.
        for (XmlItem item : list) {
            if (!item.getTagName().equals(THRESHOLD_TAG)) {
                continue;
            }
            /*read wifi config*/
            TrafficControlQuotaConfig.TrafficConfigItem wifiTrafficItem = new TrafficControlQuotaConfig.TrafficConfigItem();
            wifiTrafficItem.setEventIdTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(EVENTID_WIFI_KEY)));
            wifiTrafficItem.setRunningLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(RUNNING_LOG_WIFI_KEY)));
            wifiTrafficItem.setPrivateLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(PRIVATE_LOG_WIFI_KEY)));
            wifiTrafficItem.setUeLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(UE_LOG_WIFI_KEY)));

            /*read cellular config*/
            TrafficControlQuotaConfig.TrafficConfigItem cellularTrafficItem = new TrafficControlQuotaConfig.TrafficConfigItem();
            wifiTrafficItem.setEventIdTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(EVENTID_WIFI_KEY)));
            wifiTrafficItem.setRunningLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(RUNNING_LOG_WIFI_KEY)));
            wifiTrafficItem.setPrivateLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(PRIVATE_LOG_WIFI_KEY)));
            cellularTrafficItem.setEventIdTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(EVENTID_DATA_KEY)));
            cellularTrafficItem.setRunningLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(RUNNING_LOG_DATA_KEY)));
            cellularTrafficItem.setPrivateLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(PRIVATE_LOG_DATA_KEY)));
            cellularTrafficItem.setUeLogTrafficQuotaBytes(parseConfiguredValueBytes(item.getProp(UE_LOG_DATA_KEY)));

            // Built only after both items are filled, so a non-null result always carries both
            // items.
            trafficControlQuotaConfig = new TrafficControlQuotaConfig(wifiTrafficItem, cellularTrafficItem);

            Logger.info(TAG, "TEST_eventidWifi :", item.getProp(EVENTID_WIFI_KEY),
                        ", TEST_runningWifi :", item.getProp(RUNNING_LOG_WIFI_KEY),
                        ", TEST_privateWifi :", item.getProp(PRIVATE_LOG_WIFI_KEY));
            break;
        }
        return trafficControlQuotaConfig;
    }

    /**
     * Parse configured data to bytes, due to we use KB as parameter in xml; "-1" means no limit
     * @param str the string to parse
     * @return long the parsed value
     */
    private static long parseConfiguredValueBytes(String str) {
        // "-1" becomes Long.MAX_VALUE so the quota acts as unlimited; otherwise "200" gives 204800
        // bytes and "-2" gives -2048.
        if ("-1".equals(str)) {
            return Long.MAX_VALUE;
        } else {
            return 1024 * safetyParseLong(str);
        }
    }

    /**
     * safety parse long string
     * @param str the long string to parse
     * @return long
     */
    private static long safetyParseLong(String str) {
        // Empty input gives 0, which makes that quota zero bytes.
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // A null string also ends up as 0, since Long.parseLong throws NumberFormatException
            // on null; text such as "10KB" likewise gives 0.
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
