/*
 * Keeps per-field monthly quotas, a byte total and a sample count, and decides whether a new
 * upload fits under them. Limits come from the Beta or Commercial section of upload_threshold.xml,
 * chosen by the build type. The running totals are restored from, and written back to, one
 * shared-preference string holding a JSON array. loadSharedPref must run first: until it builds
 * the singleton, sDubaiStats is null and the check methods accept every call without counting.
 * Each successful check saves the whole map, and resetMonthStats clears both the stored string and
 * the in-memory totals.
 */
package com.huawei.lcagent.service.process.dubai;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local storage of statistics of dubai data flow and log num
 */
public class DubaiStats {
    private static final String TAG = "DubaiStats";

    private static final Object LOCK = new Object();

    /**
     * Multiplier applied to configured sizes and to the built-in default below, which works out to
     * 400 * 1024 * 1024 = 419430400.
     */
    private static final long ONE_MB = 1024;

    private static final long CHR_SAMPLING_NUM_MONTH_MAX = 5;

    private static final long CHR_DATA_COUNTER_MONTH_MAX_MB = 400 * ONE_MB * ONE_MB;

    private static final String DUBAI_SAMPLING_STATS_TAG = "DubaiSamplingStats";

    private static final String UPLOAD_CONFIG_FILENAME = "upload_threshold.xml";

    /**
     * Maps a field id to its limits and totals, and stays null until the first load. getDubaiStats
     * replaces the whole map, so any totals held in the old map are dropped.
     */
    private static volatile Map<String, Stats> sDubaiStats;

    private static volatile DubaiStats sInstance;

    /**
     * Loads the configured limits, then adds a default "904" entry (5 samples, 419430400 size)
     * only when the config did not define one.
     */
    private DubaiStats() {
        synchronized (LOCK) {
            getDubaiStats();
            if (!(sDubaiStats.containsKey("904"))) {
                final Stats stats = new Stats();
                stats.mMaxMonthlySize = CHR_DATA_COUNTER_MONTH_MAX_MB;
                stats.mMaxMonthlyNum = CHR_SAMPLING_NUM_MONTH_MAX;
                sDubaiStats.put("904", stats);
            }
        }
    }

    /**
     * Reassigns the shared map rather than merging into it, so saved totals must be restored
     * afterwards, as loadSharedPref does.
     */
    static void getDubaiStats() {
        final boolean isBeta = HiViewSysConfig.isBetaVersion();
        final String configSection = isBeta ? "Beta" : "Commercial";
        sDubaiStats = loadThresholdCfg(configSection);
    }

    private static Map<String, Stats> loadThresholdCfg(final String section) {
        final Map<String, Stats> dubaiStats = new HashMap<>(16);
        final String xml = FilePathUtils.getConfigXmlByName(UPLOAD_CONFIG_FILENAME);
        final XmpParserGenerator xmpGenerator = new XmpParserGenerator(xml);
        final XmlItem xmlItem = xmpGenerator.getChildItem(section);
        // A missing section, or one with no children, yields an empty map, and every field id is
        // then refused by the check methods.
        if (xmlItem == null || xmlItem.getChildItemList() == null) {
            return dubaiStats;
        }
        for (XmlItem child : xmlItem.getChildItemList()) {
            getCfgByTag(dubaiStats, child);
        }
        return dubaiStats;
    }

    /**
     * Only Dubai and Chr tags, in any case, become entries, keyed by their fieldName attribute.
     * maxMonthlySize is multiplied by ONE_MB, so 300 becomes 307200. If either number is missing
     * or fails to parse, the whole entry is skipped. A repeated fieldName overwrites the earlier
     * entry.
     */
    private static void getCfgByTag(final Map<String, Stats> dubaiStats, final XmlItem child) {
        final boolean isDubaiTag = "Dubai".equalsIgnoreCase(child.getTagName());
        final boolean isChrTag = "Chr".equalsIgnoreCase(child.getTagName());
        if (!isDubaiTag && !isChrTag) {
            return;
        }
        Stats stats = new Stats();
        final String fieldName = child.getProp("fieldName");
        final String maxMonthlyNum = child.getProp("maxMonthlyNum");
        final String maxMonthlySize = child.getProp("maxMonthlySize");
        try {
            stats.mMaxMonthlyNum = Long.parseLong(maxMonthlyNum);
            stats.mMaxMonthlySize = Long.parseLong(maxMonthlySize) * ONE_MB;
            dubaiStats.put(fieldName, stats);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "loadThresholdCfg: NumberFormatException");
        }
    }

    /**
     * The singleton is created only on the first call, so the XML limits are read once per
     * process; later calls only re-apply the saved totals.
     */
    static void loadSharedPref() {
        if (sInstance == null) {
            sInstance = new DubaiStats();
        }
        final String value = SharedPrefOperate.getString(DUBAI_SAMPLING_STATS_TAG, "");
        if (value == null) {
            return;
        }
        // Stored entries whose field is not in the current map are ignored. An entry lacking a
        // counter makes parseFromJson throw, which stops the loop: entries read before it stay
        // applied and the rest stay untouched.
        try {
            final JSONArray ary = new JSONArray(value);
            for (int i = 0, len = ary.length(); i < len; ++i) {
                final JSONObject obj = ary.getJSONObject(i);
                final String key = obj.getString(Stats.FIELD_NAME);
                final Stats stats = sDubaiStats.get(key);
                if (stats != null) {
                    stats.parseFromJson(obj);
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "invalid extra");
        }
    }

    /**
     * Adds delta to the "903" total without a limit check, so the total can pass its maximum,
     * after which addAndCheckFlow calls for "903" return false.
     */
    public static void commitSharedPref(long delta) {
        if (sDubaiStats == null) {
            Logger.error(TAG, "DubaiStats has no instance");
            return;
        }
        final Stats stats = sDubaiStats.get("903");
        if (stats == null) {
            Logger.error(TAG, "DubaiStats has no 903 entry");
            return;
        }
        stats.mMonthlySize += delta;
        commitSharedPref();
    }

    /**
     * Writes only the field key and the two running totals; on load, the limits always come from
     * the XML.
     */
    private static void commitSharedPref() {
        if (sDubaiStats == null) {
            return;
        }
        try {
            final JSONArray ary = new JSONArray();
            for (Map.Entry<String, Stats> entry : sDubaiStats.entrySet()) {
                final JSONObject obj = new JSONObject();
                final Stats stats = entry.getValue();
                obj.put(Stats.FIELD_NAME, entry.getKey());
                stats.writeToJson(obj);
                ary.put(obj);
            }
            SharedPrefOperate.putString(DUBAI_SAMPLING_STATS_TAG, ary.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "invalid extra,JSONException");
        }
    }

    /**
     * Before any load, every call passes without counting. An unknown field id is refused. The
     * limit is inclusive: with a max of 1000, a total of 900 accepts a delta of 100 but not 101.
     */
    static boolean addAndCheckFlow(String fieldId, long delta) {
        if (sDubaiStats == null) {
            return true;
        }
        final Stats stats = sDubaiStats.get(fieldId);
        // The total is changed and saved only when the check passes, so a refused delta leaves
        // both memory and storage unchanged.
        if (stats != null && stats.mMonthlySize + delta <= stats.mMaxMonthlySize) {
            stats.mMonthlySize += delta;
            commitSharedPref();
            return true;
        }
        return false;
    }

    /**
     * Same pattern as addAndCheckFlow with a step of one: with a max of 5, the first five calls in
     * a month succeed and the sixth returns false.
     */
    static boolean addAndCheckNum(String fieldId) {
        if (sDubaiStats == null) {
            return true;
        }
        final Stats stats = sDubaiStats.get(fieldId);
        if (stats != null && stats.mMonthlyNum + 1 <= stats.mMaxMonthlyNum) {
            stats.mMonthlyNum += 1;
            commitSharedPref();
            return true;
        }
        return false;
    }

    /**
     * Clears the stored string first. The zeroed totals reach storage only on the next successful
     * check or commit, and the limits are kept.
     */
    static void resetMonthStats() {
        SharedPrefOperate.putString(DUBAI_SAMPLING_STATS_TAG, "");
        if (sDubaiStats != null) {
            for (Stats stats : sDubaiStats.values()) {
                stats.reset();
            }
        }
    }

    /**
     * Holds the limits and running totals for one field; the JSON keys here are what
     * loadSharedPref reads and commitSharedPref writes.
     */
    private static final class Stats {
        private static final String FIELD_DATA_COUNTER = "datacounter";

        private static final String FIELD_SAMPLING_NUM = "samplingnum";

        private static final String FIELD_NAME = "field";

        long mMaxMonthlySize = 0; // Bytes

        long mMaxMonthlyNum = 0; // num

        long mMonthlySize = 0; // Bytes

        long mMonthlyNum = 0; // num

        void reset() {
            mMonthlySize = 0;
            mMonthlyNum = 0;
        }

        /**
         * getLong throws when a key is absent. The size is assigned before the count is read, so
         * an entry with only the data counter updates the size and then throws.
         */
        void parseFromJson(JSONObject obj) throws JSONException {
            mMonthlySize = obj.getLong(FIELD_DATA_COUNTER);
            mMonthlyNum = obj.getLong(FIELD_SAMPLING_NUM);
        }

        void writeToJson(JSONObject obj) throws JSONException {
            obj.put(FIELD_DATA_COUNTER, mMonthlySize);
            obj.put(FIELD_SAMPLING_NUM, mMonthlyNum);
        }
    }
}
