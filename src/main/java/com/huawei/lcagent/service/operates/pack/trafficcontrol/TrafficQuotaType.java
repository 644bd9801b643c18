package com.huawei.lcagent.service.operates.pack.trafficcontrol;

import android.util.SparseArray;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.utils.FileOperateUtil;

/**
 * to prepare the tag to use to save the data to shared prefs
 *
 */
public enum TrafficQuotaType {
    /*wifi quota, prepare the user keys to save the data to shared prefs*/
    WIFI(getTag(true, FileOperateUtil.LogFileType.EVENT_INFO_LOG_TYPE), getTag(true, FileOperateUtil.LogFileType.RUNNING_LOG_TYPE),
            getTag(true, FileOperateUtil.LogFileType.PRIVATE_LOG_TYPE), getTag(true, FileOperateUtil.LogFileType.UE_LOG_TYPE)),

    /*cellular data quota, prepare the user keys to save the data to shared prefs*/
    CELLULAR_DATA(getTag(false, FileOperateUtil.LogFileType.EVENT_INFO_LOG_TYPE),
            getTag(false, FileOperateUtil.LogFileType.RUNNING_LOG_TYPE),
            getTag(false, FileOperateUtil.LogFileType.PRIVATE_LOG_TYPE), getTag(false, FileOperateUtil.LogFileType.UE_LOG_TYPE));

    /**
     * default StringBuilder capacity
     */
    public static final int BUFFER_DEFAULT_CAPACITY = 32;

    /**
     * Each constant holds the shared prefs keys of its four usage counters, one per log type.
     */
    private String evtIdSharedPrefTag;

    private String runningLogSharedPrefTag;

    private String privateLogSharedPrefTag;

    private String ueLogSharedPrefTag;

    /**
     * add params to the members
     * @param eventIdTag the tag of event id traffic usage save to shared prefs
     * @param runningLogTag the tag of running log traffic usage save to shared prefs
     * @param privateLogTag the tag of private log traffic usage save to shared prefs
     * @param ueLogTag the tag of uelog traffic usage save to shared prefs
     */
    TrafficQuotaType(String eventIdTag, String runningLogTag, String privateLogTag, String ueLogTag) {
        this.evtIdSharedPrefTag = eventIdTag;
        this.runningLogSharedPrefTag = runningLogTag;
        this.privateLogSharedPrefTag = privateLogTag;
        this.ueLogSharedPrefTag = ueLogTag;
    }

    /**
     * get evt Id SharedPref Tag
     * @return String
     */
    public String getEvtIdSharedPrefTag() {
        return evtIdSharedPrefTag;
    }

    /**
     * get running SharedPref Tag
     * @return String
     */
    public String getRunningLogSharedPrefTag() {
        return runningLogSharedPrefTag;
    }

    /**
     * get private SharedPref Tag
     * @return String
     */
    public String getPrivateLogSharedPrefTag() {
        return privateLogSharedPrefTag;
    }

    /**
     * get UElog SharedPref Tag
     * @return String
     */
    public String getUeLogSharedPrefTag() {
        return ueLogSharedPrefTag;
    }

    /**
     * to get the tag to use to save the data to shared prefs
     * @param isWifi true if traffic usage is wifi, else false
     * @param type the type of the log
     * @return String the tag to save the data to shared prefs
     */
    private static String getTag(boolean isWifi, FileOperateUtil.LogFileType type) {
        // A null log type or an unlisted one gives the empty string rather than a key.
        if (type == null) {
            return "";
        }
        // Keys are built once, when the enum class initialises, using the user type at that
        // moment. A later change of user type does not change the keys.
        int userType = HiViewSysConfig.getUserType();
        // The capacity is only a starting size. A longer key such as USERTYPE_FUT +
        // CellularDataCounter + Eventinfo (40 chars) makes the builder grow.
        StringBuilder buffer = new StringBuilder(BUFFER_DEFAULT_CAPACITY);
        // User types with no entry share unprefixed keys with those mapped to an empty prefix. For
        // example, the wifi running log key is WiFiDataCounterRunning without a prefix and
        // CommercialWiFiDataCounterRunning with the Commercial prefix.
        buffer.append(getPrefixMap().get(userType, ""));
        buffer.append(isWifi ? "WiFiDataCounter" : "CellularDataCounter");
        switch (type) {
            case EVENT_INFO_LOG_TYPE:
                buffer.append("Eventinfo");
                break;
            case RUNNING_LOG_TYPE:
                buffer.append("Running");
                break;
            case PRIVATE_LOG_TYPE:
                buffer.append("Private");
                break;
            case UE_LOG_TYPE:
                buffer.append("Ue");
                break;
            default:
                return "";
        }
        return buffer.toString();
    }

    /**
     * maps the user type to the prefix of the shared prefs tag
     */
    private static SparseArray<String> getPrefixMap() {
        // The map is rebuilt on every call. Calls happen only from getTag, eight times while the
        // enum initialises.
        SparseArray<String> tagPrefixMap = new SparseArray<>();
        tagPrefixMap.put(1, "Commercial");
        tagPrefixMap.put(6, "Commercial");
        tagPrefixMap.put(2, "USERTYPE_FUT");
        tagPrefixMap.put(3, "");
        tagPrefixMap.put(5, "");
        tagPrefixMap.put(4, "USERTYPE_RND");
        return tagPrefixMap;
    }
}
