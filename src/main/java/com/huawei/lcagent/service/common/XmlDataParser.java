package com.huawei.lcagent.service.common;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.AreaConfigManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;
import com.huawei.lcagent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * parse the xml files
 *
 */
public class XmlDataParser {
    private static final String TAG = "XmlDataParser";
    private static final String XML_PATH = "remote_debug.xml"; // remote debug config xml name
    private static final String LOG_CMD_PATH_TAG = "cmd";
    private static final String LOG_DIR_TAG = "dir";
    private static final String LOG_PATTERN_TAG = "pattern";
    private static final String LOG_DYNAMIC_PATH_TAG = "dynamicpath";
    private static final String LOG_CMD_TAG = "command";
    private static final String LOG_WAIT_TIME_TAG = "waitTime";
    private static final String LOG_OPTION_TAG = "option";
    private static final String LOG_PATH_TAG = "path";
    private static final String LOG_MAX_QUOTA_TAG= "MaxQuota";
    private static final int DEFAULT_WAIT_TIME = 2000;
    private static final int MAX_WAIT_TIME = 20 * 1000;
    private static final String PRIVACY_LEVEL = "privacyLevel";
    private static final int PRIVACY_PUBLIC = 0;
    private static final int PRIVACY_PROTECTED = 1;
    private static final int PRIVACY_SENSITIVE = 2;
    private static final int PRIVACY_SECRET = 3;
    private static final int PRIVACY_COUNT = 4;
    /**
     * Higher numbers mean more restricted data. The filter relies on this ascending order.
     */
    private static final Map<String, Integer> PRIVACY_LEVEL_MAP = new HashMap<>(PRIVACY_COUNT);
	private static XmlDataParser instance;

    static {
        PRIVACY_LEVEL_MAP.put("PUBLIC", PRIVACY_PUBLIC);
        PRIVACY_LEVEL_MAP.put("PROTECTED", PRIVACY_PROTECTED);
        PRIVACY_LEVEL_MAP.put("SENSITIVE", PRIVACY_SENSITIVE);
        PRIVACY_LEVEL_MAP.put("SECRET", PRIVACY_SECRET);
    }

    private XmpParserGenerator xmlParserGenerator;
    /**
     * Stays 0 until a tag with MaxQuota is loaded, and becomes -1 if the value is not an integer.
     * A later load of a tag without MaxQuota leaves the previous value in place.
     */
    private int maxQuota = 0;

    /**
     * constructor
     */
    private XmlDataParser() {
        xmlParserGenerator = new XmpParserGenerator(FilePathUtils.getConfigXmlByName(XML_PATH));
    }

    /**
     * get the instance of XmlDataParser
     *
     * @return XmlDataParser
     */
    public static synchronized XmlDataParser getInstance() {
        if (instance == null) {
            instance = new XmlDataParser();
        }
        return instance;
    }

    /**
     *  load the defined tag "Private_..."
     *
     * @param tag the remote debug tag
     * @param dir the directory
     * @return List<DataLogItem>
     */
    public List<DataLogItem> loadDataFormTag(String tag, String dir) {
        List<DataLogItem> itemList = new ArrayList<>(16);
        XmlItem root = xmlParserGenerator.getChildItem(tag);
        if (root != null) {
            if (!TextUtils.isEmpty(root.getProp(LOG_MAX_QUOTA_TAG))) {
                setMaxQuota(root);
            }

            XmlItem item;
            List<XmlItem> childItemList = root.getChildItemList();
            for (int i = 0, j = childItemList.size(); i < j; ++i) {
                item = childItemList.get(i);

                DataLogItem logItem = getLogItem(item, dir);
                if (logItem != null) {
                    itemList.add(logItem);
                }
            }
        }
        // Drops items whose privacy level is above the current area level. Items with no level
        // (-1) are kept whenever the current level is -1 or higher.
        itemList.removeAll(skipHighPrivacyLevelItems(itemList));
        return itemList;
    }

    /**
     * reload the config
     */
    public static synchronized void reLoadData() {
        // The next getInstance() call builds a new parser and rereads the config file, with
        // maxQuota back to 0. Callers still holding the old instance keep the old configuration.
        instance = null;
    }

    /**
     * get the defined tag count
     *
     * @return the defined tag count
     */
    public int getRemoteTagCount() {
        int count = 0;
        if (xmlParserGenerator == null) {
            return count;
        }
        XmlItem root = xmlParserGenerator.getXmlItem();
        if (root == null || root.getChildItemList() == null) {
            return count;
        }
        List<XmlItem> childItemList = root.getChildItemList();
        for (XmlItem item : childItemList) {
            // Only direct children of the root are counted, and the prefix match is
            // case-sensitive.
            if (item.getTagName() != null && item.getTagName().startsWith("Private_")) {
                count++;
            }
        }
        return count;
    }

    /**
     * get the LogItem against the XmlItem
     *
     * @param item the XmlItem
     * @param dir  the param of directory, if from xml, should be nullptr
     * @return the LogItem
     */
    private DataLogItem getLogItem(XmlItem item, String dir) {
        // Tag names are compared ignoring case. Any other child element is skipped.
        if (!LOG_PATH_TAG.equalsIgnoreCase(item.getTagName()) && !LOG_DYNAMIC_PATH_TAG.equalsIgnoreCase(item.getTagName())
            && !LOG_CMD_PATH_TAG.equalsIgnoreCase(item.getTagName())) {
            return null;
        }
        DataLogItem result = null;
        // With a caller-supplied dir, only dynamicpath items that have a pattern are accepted.
        // Their own dir, command and waitTime props are ignored.
        if (dir != null) {
            // if there is no such sub tag, discard the text
            if (!LOG_DYNAMIC_PATH_TAG.equalsIgnoreCase(item.getTagName())) {
                return null;
            }
            String pattern = item.getProp(LOG_PATTERN_TAG);
            String option = item.getProp(LOG_OPTION_TAG);
            if (pattern == null) {
                return null;
            }
            result = new DataLogItem(dir, true, pattern, option);
        } else {
            // if there is directory tag, get dir tag value, pattern tag value, command tag value,
            // waitTime tag value, get from config xml, otherwise get from text
            String dirValue = item.getProp(LOG_DIR_TAG);
            String pattern = item.getProp(LOG_PATTERN_TAG);
            String option = item.getProp(LOG_OPTION_TAG);
            String commandValue = item.getProp(LOG_CMD_TAG);

            // if dir is null, dir+pattern are invalid ,there is only a file path. if param of
            // command is valid store it or 0, create the logItem, return logItem instance
            boolean isFilePattern = pattern != null;
            // Only plain path items that have a command get a parsed wait time. Pattern items
            // always pass 0.
            int waitTimeValue = 0;
            if (!isFilePattern) {
                // The path prop wins over the element text, e.g. <path path="/a">/b</path> yields
                // "/a".
                final String pathPrefix = item.getProp(LOG_PATH_TAG);
                if (pathPrefix == null) {
                    pattern = item.getText();
                } else {
                    pattern = pathPrefix;
                }
                if (commandValue != null) {
                    waitTimeValue = getWaitTimeFromXml(item);
                }
            }
            result = new DataLogItem(dirValue, isFilePattern, pattern, option);
            result.initCommand(commandValue, waitTimeValue);
        }

        // set privacy level
        result.setPrivacyLevel(getPrivacyLevel(item));
        return result;
    }
    
    /**
     * 
     * get max quota in config
     * 
     */
    public int getMaxQuota() {
        return maxQuota;
    }
    
    private void setMaxQuota(XmlItem item) {
        try {
            maxQuota = Integer.parseInt(item.getProp(LOG_MAX_QUOTA_TAG));
        } catch (NumberFormatException e) {
            Logger.error(TAG, "The MaxQuota configuration is invalid.");
            // not use maxQuota
            maxQuota = -1;
        }
    }
    
    /**
     * parse the sleep time or timeout of local sh command in config xml
     *
     * @param item the xml file which stores the sh command params
     * @return the time, time unit:millisecond,up to 20 seconds
     */
    private int getWaitTimeFromXml(XmlItem item) {
        // A missing waitTime gives 2000 ms and an unparsable one gives 0. Anything above 20000 is
        // clamped, so "30000" becomes 20000. Negative values pass through unchanged.
        int time = DEFAULT_WAIT_TIME;
        final String waitTimeValue = item.getProp(LOG_WAIT_TIME_TAG);
        if (waitTimeValue == null) {
            return time;
        }
        try {
            time = Integer.parseInt(waitTimeValue);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "failed to parse the wait time in config_file");
            time = 0;
        }
        if (time > MAX_WAIT_TIME) {
            Logger.error(TAG, "wait time beyond the max wait time, be forced to set in 2min");
            time = MAX_WAIT_TIME;
        }
        return time;
    }

    /**
     * get privacy level in xml
     * @param item log item in xml
     * @return privacy level
     */
    private int getPrivacyLevel(XmlItem item) {
        final String privacyLevelValue = item.getProp(PRIVACY_LEVEL);
        if (StringUtils.isNotEmpty(privacyLevelValue)) {
            // Names are matched case-sensitively. "public" is not in the map, fails the number
            // parse and ends up as -1.
            if (PRIVACY_LEVEL_MAP.containsKey(privacyLevelValue)) {
                return PRIVACY_LEVEL_MAP.get(privacyLevelValue);
            } else {
                // parse level with number
                try {
                    // Numeric levels are not range-checked, so "7" is returned as 7 and is dropped
                    // unless the area level is 7 or higher.
                    return Integer.parseInt(privacyLevelValue);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "failed to parse the privacy level in upload_config");
                }
            }
        }
        // if privacy level not defined, default value is -1
        return -1;
    }

    /**
     * skip item the privacy level is bigger than app configuration privacy level
     * @param logItemList item list
     * @return list of skipping collection item
     */
    private List<ILogItem> skipHighPrivacyLevelItems(List<DataLogItem> logItemList) {
        int currentPrivacyLevel = AreaConfigManager.getInstance().getCurrentPrivacyLevel();
        List<ILogItem> results = new ArrayList<>(16);
        // -1 means there is no configuration in lc config
        currentPrivacyLevel = (currentPrivacyLevel == -1 ? PRIVACY_PUBLIC : currentPrivacyLevel);
        for (ILogItem item : logItemList) {
            if (item.getPrivacyLevel() > currentPrivacyLevel) {
                results.add(item);
            }
        }
        return results;
    }

}
