/*
 * Decides whether a log file name belongs to the VHR category, using the car_log_config.xml
 * section that matches the system version type. The singleton constructor runs init, which picks
 * the Beta or Commercial section and fills carLogTyps with flagName-to-type pairs. isCarlogType
 * then checks file names against those pairs by substring. The map is filled once and is only read
 * afterwards.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarConfigManager {
    private static final String CAR_XML_NAME = "xml/car_log_config.xml";

    private static final int DEFAULT_CATEGORY_TYPE = 0;

    private static final String TAG = "CarConfigManager";

    private static final int VHR_LOG_TYPE = 1;

    private static CarConfigManager instance;

    /**
     * Maps a flagName substring to its category type; stays empty unless the version type is 1 or
     * 3 and parsing reaches the section's children.
     */
    private Map<String, Integer> carLogTyps = new HashMap<String, Integer>();

    private CarConfigManager() {
        init();
    }

    public static synchronized CarConfigManager getInstance() {
        if (instance == null) {
            instance = new CarConfigManager();
        }
        return instance;
    }

    private void init() {
        int versionTyps = HiViewSysConfig.getVersionType();
        Logger.info(TAG, "init versionType = ", versionTyps);
        // Only version types 3 and 1 load a section; any other type leaves the map empty, so
        // isCarlogType always returns false.
        switch (versionTyps) {
            // beta version
            case 3:
                configParaFromXmlWithCar(Attr.L1_BETA_NODE);
                break;
            // commercial version
            case 1:
                configParaFromXmlWithCar(Attr.L1_COMMERCIAL_NODE);
                break;
            default:
                break;
        }
    }

    private void configParaFromXmlWithCar(String key) {
        String xmlFile = FilePathUtils.getConfigXmlByName(CAR_XML_NAME);
        if (xmlFile.isEmpty()) {
            Logger.error(TAG, "xmlFile is Empty ");
            return;
        }
        XmpParserGenerator xmlParserGenerator = new XmpParserGenerator(xmlFile);
        XmlItem xmlChild = xmlParserGenerator.getChildItem(Attr.L0_NAME_ATTR_NODE);
        if (xmlChild == null) {
            Logger.error(TAG, "PackingXmlItem is empty");
            return;
        }
        XmlItem versionXmlItem = xmlChild.getChildItem(key);
        if (versionXmlItem == null) {
            Logger.error(TAG, "versionXmlItem is empty");
            return;
        }
        List<XmlItem> xmlChildList = versionXmlItem.getChildItemList();
        if (xmlChildList == null) {
            Logger.error(TAG, "xmlItem of don't have children");
            return;
        }
        // Each child gives Name@flagName as the key and LogCategory@type as the value; children
        // without a Name element are skipped, and a repeated flagName overwrites the earlier type.
        for (XmlItem xmlItem : xmlChildList) {
            if (xmlItem == null) {
                continue;
            }

            String tmpItem = parseItemKey(xmlItem.getChildItem(Attr.L3_NAME_TAG));
            int value = parseItemValue(xmlItem.getChildItem(Attr.L3_CATEGORY_TAG));
            Logger.error(TAG, "configParaFromXmlWithCar key = ", tmpItem, " value = ", value);
            if (tmpItem != null) {
                carLogTyps.put(tmpItem, value);
            }
        }
    }

    private String parseItemKey(XmlItem xmlItem) {
        if (xmlItem != null) {
            return xmlItem.getProp(Attr.L3_NAME_ATTR_FLAG);
        }
        return null;
    }

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-numeric string, so a missing
     * or malformed type attribute falls back to 0, which is not the VHR type.
     */
    private int parseItemValue(XmlItem xmlItem) {
        if (xmlItem == null) {
            return DEFAULT_CATEGORY_TYPE;
        }

        int value = DEFAULT_CATEGORY_TYPE;
        try {
            String typeValue = xmlItem.getProp(Attr.L3_NAME_ATTR_TYPE);
            value = Integer.parseInt(typeValue);
        } catch (NumberFormatException numException) {
            Logger.error(TAG, "keyFlag parseInt error");
        }
        return value;
    }

    /**
     * Only the first key found in fileName, in HashMap iteration order, decides the result: with
     * {"VHR" -> 1}, "a_VHR.zip" gives true, while a first match with type 0 gives false even if
     * another key would also match.
     */
    public boolean isCarlogType(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }

        boolean isCarLog = false;
        for (Map.Entry<String, Integer> entry : carLogTyps.entrySet()) {
            if (fileName.contains(entry.getKey())) {
                isCarLog = (entry.getValue() == VHR_LOG_TYPE);
                break;
            }
        }
        return isCarLog;
    }

    interface Attr {
        String L0_NAME_ATTR_NODE = "LogPacking";

        String L1_BETA_NODE = "Beta";

        String L1_COMMERCIAL_NODE = "Commercial";

        String L3_CATEGORY_TAG = "LogCategory";

        String L3_NAME_ATTR_FLAG = "flagName";

        String L3_NAME_ATTR_TYPE = "type";

        String L3_NAME_TAG = "Name";
    }
}
