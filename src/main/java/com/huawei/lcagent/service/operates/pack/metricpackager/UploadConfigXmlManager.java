/*
 * Reads upload_config.xml once, when the object is built, and picks the manualUpload child for the
 * beta or commercial build. Each item element with a nonzero id becomes lists of log path patterns
 * in mLogItemMap, under three kinds of key: the id itself, id*100+subId, and the id joined to a
 * module or code string. mLogNameMap holds each id's log name and patch id. Callers check
 * hasConfiguredTheMetricId, then fetch patterns for a request, filtered by the current privacy
 * level. The maps and the id list are filled only by the constructor and are only read after that.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager;

import android.util.Log;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.operates.common.AreaConfigManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.MetricLogItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;
import com.huawei.lcagent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UploadConfigXmlManager {
    private static final String TAG = "UploadConfigXmlManager";
    private static final String LOG_NAME_TAG = "name";

    private static final String LOG_ITEM_TAG = "item";
    private static final String LOG_LIB_TAG = "option";
    private static final String LOG_PATH_TAG = "path";
    private static final String LOG_ID_TAG = "id";
    private static final String PATCH_LOG_ID_TAG = "patchId";
    private static final String LOG_DIR_TAG = "dir";
    private static final String LOG_PATTERN_TAG = "pattern";
    private static final String PRIVACY_LEVEL = "privacyLevel";
    private static final String BETA_USER_TAG = "beta";
    private static final String COMMERCIAL_USER_TAG = "commercial";
    private static final String MANUAL_UPLOAD_TAG = "manualUpload";
    private static final String LOG_MODULE_TAG = "packageName";
    private static final String LOG_CODE_TAG = "code";
    /**
     * Serves both as the exclusive upper bound for sub ids and as the multiplier in numeric keys,
     * so id 5 with subId 3 gives key "503".
     */
    private static final int MAX_SUB_ID = 100;
    /**
     * A request may name between MIN_MOD_LEN and MAX_MOD_LEN comma-separated modules; any other
     * count falls through to the code lookup.
     */
    private static final int MAX_MOD_LEN = 10;
    private static final int MIN_MOD_LEN = 1;
    private static final int INIT_SIZE = 20;
    private static final String TOTALLOG_NAME = "totalLog";
    /**
     * Stays null when the file has no manualUpload element or no child for the current version
     * type, and then every map stays empty.
     */
    private XmlItem mXmlItem = null;
    /**
     * Keys are the id string, getLogKey results, getModuleLogKey results, and "98" and "99", which
     * hold the union of all other lists.
     */
    private Map<String, List<ILogItem>> mLogItemMap = null;
    private Map<String, LogItemInfo> mLogNameMap = null;
    /**
     * Gets the id plus 98 and 99 for every accepted item, so 98 and 99 are present only if at
     * least one item was loaded.
     */
    private List<Integer> mMetricIDList = null;

    // Define mapping between privacy level and its integer value
    private static final Map<String, Integer> PRIVACY_LEVEL_MAP = new HashMap<>();
    static {
        // Named levels convert to 0 through 3; getConfiguredCaptureFilePatterns drops any item
        // whose level is above the user's current level.
        PRIVACY_LEVEL_MAP.put("PUBLIC", 0);
        PRIVACY_LEVEL_MAP.put("PROTECTED", 1);
        PRIVACY_LEVEL_MAP.put("SENSITIVE", 2);
        PRIVACY_LEVEL_MAP.put("SECRET", 3);
    }

    /*
     * xml内部类
     */
    private class LogItemInfo {
        /**
         * Log name read from the item's name attribute; it may be null when that attribute is
         * absent.
         */
        private String logName;
        private int patchMetricId;

        LogItemInfo(String logName, int patchMetricId) {
            this.logName = logName;
            this.patchMetricId = patchMetricId;
        }

        public String getLogName() {
            return logName;
        }

        public int getPatchMetricId() {
            return patchMetricId;
        }
    }

    /**
     * The collections must exist before initLoadXml runs, because it fills them in place.
     */
    UploadConfigXmlManager() {
        mLogItemMap = new HashMap<>();
        mLogNameMap = new HashMap<>(INIT_SIZE);
        mMetricIDList = new ArrayList<>();
        initLoadXml();
    }

    /*
     * Load xml from the specified path, and parse the xml files.
     */
    private void initLoadXml() {
        XmpParserGenerator parser = new XmpParserGenerator(FilePathUtils.getConfigXmlByName("upload_config.xml"));
        XmlItem uploadXmlItem = parser.getChildItem(MANUAL_UPLOAD_TAG);

        if (uploadXmlItem != null) {
            // getManualUploadVersionType selects the beta or commercial child, so a device only
            // sees the entries for its own build type.
            mXmlItem = uploadXmlItem.getChildItem(getManualUploadVersionType());
        }

        // Parser all the child xml item, get the log name and basic info
        if (mXmlItem != null && mXmlItem.getChildItemList() != null) {
            for (XmlItem xmlItem : mXmlItem.getChildItemList()) {
                // Only item children describe metrics; other tags under the version element are
                // skipped.
                if (!LOG_ITEM_TAG.equals(xmlItem.getTagName())) {
                    continue;
                }
                int id = getLogId(xmlItem, LOG_ID_TAG);
                // getLogId returns 0 for a missing or non-numeric id, so such items are ignored
                // completely.
                if (id == 0) {
                    continue;
                }
                // Missing or unparsable patchId attributes give 0.
                int patchId = getLogId(xmlItem, PATCH_LOG_ID_TAG);

                mMetricIDList.add(id);
                //将98，99的情况加进去。
                mMetricIDList.add(98);
                mMetricIDList.add(99);

                // Get the log id, log name and log information
                LogItemInfo logItem = new LogItemInfo(getLogName(xmlItem), patchId);
                // Get the xml info about the log
                mLogNameMap.put(String.valueOf(id), logItem);
                // The path children placed directly under the item form the base list returned for
                // this id, whatever the subId, module or code.
                mLogItemMap.put(String.valueOf(id), getLogItemList(xmlItem));

                // Get the xml info about the subId log
                addSubTypeLogItemToMap(id, xmlItem);
                // Nested item children may carry an id, a packageName or a code attribute; each
                // helper reads only its own attribute, so one child can be stored under several
                // keys.
                addModuleLogItemToMap(id, xmlItem);
                addCodeLogItemToMap(id, xmlItem);
            }

            // This runs after the loop, so it unions every list already stored, including subtype,
            // module and code lists. With ids 5 and 7 having two and three patterns, keys 98 and
            // 99 each get five.
            List<ILogItem> logItems = getAllLogItem();
            LogItemInfo totalItem = new LogItemInfo(TOTALLOG_NAME, 0);
            // Both aggregate ids share one LogItemInfo with name totalLog and patch id 0.
            mLogNameMap.put("99", totalItem);
            mLogNameMap.put("98", totalItem);

            mLogItemMap.put("99", logItems);
            mLogItemMap.put("98", logItems);
        }
    }

    /**
     * Order follows HashMap iteration, which is unspecified, and null lists are skipped.
     */
    private List<ILogItem> getAllLogItem() {
        List<ILogItem> items = new ArrayList<>();

        for (Map.Entry<String, List<ILogItem>> entry : mLogItemMap.entrySet()) {
            List<ILogItem> tmpitems = entry.getValue();
            if (tmpitems == null) {
                continue;
            }

            items.addAll(tmpitems);
        }

        return items;
    }

    /**
     * Code keys use the same id+string form as module keys. Since this runs after
     * addModuleLogItemToMap, a code equal to a module name replaces that module's list.
     */
    private void addCodeLogItemToMap(int id, XmlItem xmlItem) {
        // Add LogItem information of the Code log to map
        List<XmlItem> parntTypeList = getSubTypeList(xmlItem);
        if (!parntTypeList.isEmpty()) {
            for (XmlItem tmpItem : parntTypeList) {
                String codeStr = tmpItem.getProp(LOG_CODE_TAG);
                if (codeStr == null) {
                    continue;
                }
                mLogItemMap.put(getModuleLogKey(id, codeStr), getLogItemList(tmpItem));
            }
        }
    }

    private void addModuleLogItemToMap(int id, XmlItem xmlItem) {
        // Add LogItem information of the Module log to map
        List<XmlItem> parntTypeList = getSubTypeList(xmlItem);
        if (!parntTypeList.isEmpty()) {
            for (XmlItem tmpItem : parntTypeList) {
                String module = tmpItem.getProp(LOG_MODULE_TAG);
                if (module == null) {
                    continue;
                }
                mLogItemMap.put(getModuleLogKey(id, module), getLogItemList(tmpItem));
            }
        }
    }

    /**
     * Returns 0 for null arguments, a missing attribute or a non-numeric value, so 0 also means
     * "no id".
     */
    private int getLogId(XmlItem xmlItem, String tag) {
        int iElement = 0;

        if (xmlItem == null || tag == null) {
            Log.e(TAG, "getLogId, xmlItem is null");
            return iElement;
        } else {

            String idStr = xmlItem.getProp(tag);
            if (idStr != null) {
                try {
                    iElement = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "NumberFormatException");
                }
            }
        }

        return iElement;
    }

    /**
     * Non-numeric sub ids stay 0 and, like anything outside 1 to 99, are only logged. Valid ones
     * are stored under getLogKey, e.g. id 5 with subId 12 gives "512".
     */
    private void addSubTypeLogItemToMap(int id, XmlItem xmlItem) {
        // Add LogItem information of the subId log to map
        List<XmlItem> parntTypeList = getSubTypeList(xmlItem);
        if (!parntTypeList.isEmpty()) {
            for (XmlItem tmpItem : parntTypeList) {
                // Verify the id type
                if (tmpItem.getProp(LOG_ID_TAG) == null) {
                    continue;
                }

                int subId = 0;
                try {
                    subId = Integer.parseInt(tmpItem.getProp(LOG_ID_TAG));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "NumberFormatException");
                }

                // Verify the id value
                if (subId > 0 && subId < MAX_SUB_ID) {
                    mLogItemMap.put(getLogKey(id, subId), getLogItemList(tmpItem));
                } else {
                    Log.e(TAG, "invalid subtype id");
                }
            }
        }
    }

    /**
     * The basic function gets the upload information by keyword. The id and subId are in the parameter list
     */
    private List<ILogItem> getLogItemList(int metricId, int subId) {
        List<ILogItem> itemLogs = new ArrayList<>();

        // put basic log info into list
        if (mLogItemMap.get("" + metricId) != null) {
            itemLogs.addAll(mLogItemMap.get("" + metricId));
        }

        // put subId info into list
        if (mLogItemMap.get(getLogKey(metricId, subId)) != null) {
            itemLogs.addAll(mLogItemMap.get(getLogKey(metricId, subId)));
        }

        return itemLogs;
    }

    /**
     * 获取对应的logItemList
     *
     * @param xmlItem xmlItem
     * @return logList
     */
    private List<ILogItem> getLogItemList(XmlItem xmlItem) {
        // Each path child becomes one ILogItem through getLogItem, and null results are left out.
        if (xmlItem == null) {
            Log.e(TAG, "getLogItemList, xmlItem is null");
            return new ArrayList<>();
        }

        List<ILogItem> itemLogs = new ArrayList<>();
        List<XmlItem> subTypeList = xmlItem.getChildItemList();
        if (subTypeList == null) {
            return new ArrayList<>();
        }

        for (XmlItem tmpItem : subTypeList) {
            ILogItem item = getLogItem(tmpItem);
            if (item == null) {
                continue;
            }
            itemLogs.add(item);
        }
        return itemLogs;
    }

    /**
     * 获取logItem
     *
     * @param xmlItem xmlItem
     * @return logItem
     */
    private ILogItem getLogItem(XmlItem xmlItem) {
        // A pattern attribute marks a regex match. Otherwise the element text is the literal
        // pattern, and it also serves as the dir when no dir attribute is given.
        if (!LOG_PATH_TAG.equals(xmlItem.getTagName())) {
            return null;
        }

        String dir = xmlItem.getProp(LOG_DIR_TAG);
        String pattern = xmlItem.getProp(LOG_PATTERN_TAG);
        String lib = xmlItem.getProp(LOG_LIB_TAG);
        boolean isRegex = false;

        if (pattern != null) {
            isRegex = true;
        } else {
            pattern = xmlItem.getText();
            dir = dir == null ? pattern : dir;
            isRegex = false;
        }

        // A known level name is looked up in PRIVACY_LEVEL_MAP, and any other non-empty value is
        // parsed as an integer. The level stays -1 when it is absent or unparsable.
        int privacyLevel = -1;
        String privacyLevelStr = xmlItem.getProp(PRIVACY_LEVEL);
        int privacyLevelInt = -1;
        if (StringUtils.isNotEmpty(privacyLevelStr)) {
            if (PRIVACY_LEVEL_MAP.containsKey(privacyLevelStr)) {
                privacyLevelInt = PRIVACY_LEVEL_MAP.get(privacyLevelStr);
            } else {
                try {
                    privacyLevelInt = Integer.parseInt(privacyLevelStr);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "NumberFormatException: failed to parse the privacy level in upload_config");
                }
            }
        }
        privacyLevel = privacyLevelInt;
        ILogItem logItem = MetricLogItem.createItem(dir, pattern, lib, isRegex, privacyLevel);

        return logItem;
    }

    /**
     * 获取子类型item列表
     *
     * @param xmlItem xmlItem
     * @return List<XmlItem>
     */
    private List<XmlItem> getSubTypeList(XmlItem xmlItem) {
        // Returns only the direct item children, which serve as subtype, module or code entries;
        // it gives an empty list rather than null, so callers can iterate without checks.
        if (xmlItem == null) {
            Log.e(TAG, "getSubTypeList, xmlItem is null");
            return new ArrayList<>();
        }

        List<XmlItem> subTypeList = new ArrayList<>();
        List<XmlItem> itemList = xmlItem.getChildItemList();
        if (itemList == null) {
            return new ArrayList<>();
        }

        for (XmlItem tmpItem : itemList) {
            if (!LOG_ITEM_TAG.equals(tmpItem.getTagName())) {
                continue;
            }

            subTypeList.add(tmpItem);
        }
        return subTypeList;
    }

    /**
     * Null when the item has no name attribute, in which case getCaptureFileSuffixName returns
     * null for that id.
     */
    private String getLogName(XmlItem xmlItem) {
        if (xmlItem == null) {
            Log.e(TAG, "getLogName, xmlItem is null");
            return null;
        }

        return xmlItem.getProp(LOG_NAME_TAG);
    }

    /**
     * 根据当前版本获取对应版本类型
     *
     * @return 版本
     */
    private String getManualUploadVersionType() {
        if (HiViewSysConfig.isBetaVersion()) {
            return BETA_USER_TAG;
        }
        return COMMERCIAL_USER_TAG;
    }

    /**
     * Determine whether the specified id has been configured.
     *
     */
    boolean hasConfiguredTheMetricId(int metricId) {
        // Works from the list built at load time, so ids 98 and 99 count as configured whenever
        // any item loaded.
        return mMetricIDList.contains(metricId);
    }

    /**
     * 获取已经配置的capture filePatten
     */
    List<ILogItem> getConfiguredCaptureFilePatterns(AidlProcMsgParam model) {
        // With id 7 and module "a,b", the lookup adds the base and subtype lists, then "7a" and
        // "7b". Modules take priority, and code is used only when the module is null or has more
        // than ten parts.
        int id = model.getMetricId();
        String module = model.getParamModule();
        String[] currentModules = null;
        if(module != null){
            currentModules = module.split(",");
        }
        String code = model.getParamCode();
        int subId = model.getMetricSubId();

        List<ILogItem> allPatterns = new ArrayList<>();
        allPatterns.addAll(getLogItemList(id, subId));
        if (currentModules != null && currentModules.length <= MAX_MOD_LEN && currentModules.length >= MIN_MOD_LEN) {
            for (int index = 0; index < currentModules.length; index++) {
                List<ILogItem> modules = mLogItemMap.get(getModuleLogKey(id, currentModules[index]));
                if (modules != null) {
                    allPatterns.addAll(modules);
                }
            }
        } else if (code != null) {
            List<ILogItem> types = mLogItemMap.get(getModuleLogKey(id, code));
            if (types != null) {
                allPatterns.addAll(types);
            }
        } else {
            Logger.info(TAG, "None of code or modules need to collect.");
        }

        // filter invalid path pattern by the privacy level of the current user
        int privacyLevel = AreaConfigManager.getInstance().getCurrentPrivacyLevel();
        if (privacyLevel != -1) {
            List<ILogItem> invalidPatterns = new ArrayList<>();
            for (ILogItem pattern : allPatterns) {
                if (pattern.getPrivacyLevel() > privacyLevel) {
                    invalidPatterns.add(pattern);
                }
            }
            // removeAll removes by equality, so every entry equal to a rejected item is dropped as
            // well.
            allPatterns.removeAll(invalidPatterns);
        }
        return allPatterns;
    }

    /**
     * Out-of-range sub ids collapse to 0, so the key becomes id*100, which addSubTypeLogItemToMap
     * does not store for that id.
     */
    private String getLogKey(int id, int subId) {
        if (subId <= 0 || subId >= MAX_SUB_ID) {
            subId = 0;
        }
        return "" + (id * MAX_SUB_ID + subId);
    }

    /**
     * Plain concatenation, e.g. id 7 and "camera" give "7camera".
     */
    private String getModuleLogKey(int id, String module) {
        return id + module;
    }

    /**
     * get the suffix name of the capture file
     */
    public String getCaptureFileSuffixName(int id) {
        // The id must be present in mLogNameMap; otherwise get returns null and the call throws
        // NullPointerException.
        return mLogNameMap.get(String.valueOf(id)).getLogName();
    }

    /**
     * get the internal patch metric id of the capture file
     */
    public int getCatpureFilePatchMetricId(int id) {
        // Has the same precondition as getCaptureFileSuffixName; ids 98 and 99 return 0 here.
        return mLogNameMap.get(String.valueOf(id)).getPatchMetricId();
    }
}
