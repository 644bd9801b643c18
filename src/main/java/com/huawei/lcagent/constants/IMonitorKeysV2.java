/*
 * Holds monitoring event ids and the field-name keys that go with them. Ids are nine-digit ints
 * starting with 908, and each V-prefixed key or id names the event it belongs to. The class only
 * holds constants, and its private constructor stops it from being instantiated.
 */
package com.huawei.lcagent.constants;

/**
 * IMonitorKeysV2 with keyvalue data.
 *
 */
public class IMonitorKeysV2 {
    /**
     * Follows the same nine-digit 908 pattern as the KEY_EVENT_V constants.
     */
    public static final int UPLOAD_INTERVAL_EVENT = 908004003;
    public static final int KEY_EVENT_V908000001 = 908000001;
    public static final int KEY_EVENT_V908000002 = 908000002;
    public static final int KEY_EVENT_V908000007 = 908000007;
    public static final int KEY_EVENT_V908000008 = 908000008;
    public static final int KEY_EVENT_V908001001 = 908001001;
    public static final int KEY_EVENT_V908001002 = 908001002;
    public static final int KEY_EVENT_V908001006 = 908001006;
    public static final int KEY_EVENT_V908001007 = 908001007;
    public static final int KEY_EVENT_V908003001 = 908003001;
    public static final int KEY_EVENT_V908003004 = 908003004;
    public static final int KEY_EVENT_V908004002 = 908004002;
    public static final int KEY_EVENT_V908100001 = 908100001;
    public static final int V908001004_ROOT_INFO = 908001004;
    /**
     * Same text as V908001001_STATUS_TINYINT, so the key alone does not show which event it
     * belongs to.
     */
    public static final String V908001002_STATUS_TINYINT = "STATUS";
    public static final String V908003001_TESTTYPE_VARCHAR = "TESTTYPE";
    public static final String V908003001_APRTIME_INT = "APRTIME";
    public static final String V908003001_APRUPTIME_INT = "APRACTIVETIME";
    public static final int V908001005_SUBMIT_BOOT = 908001005;
    public static final String V908001001_STATUS_TINYINT = "STATUS";
    public static final String V908001004_ROOTSTATUS_TINYINT = "ROOTSTATUS";
    public static final String V908001006_USAGETIME_INT = "USAGETIME";
    public static final String V908001006_PACKAGEVERSION_VARCHAR = "PACKAGEVERSION";
    public static final String V908001006_PACKAGENAME_VARCHAR = "PACKAGENAME";
    public static final String V908001006_DATASOURCE_INT = "DATASOURCE";
    public static final String V908001006_PACKAGEVERSIONCODE_INT = "PACKAGEVERSIONCODE";
    public static final String V908001006_BEGINTIME_DATETIME = "BEGINTIME";
    public static final String V908001006_ENDTIME_DATETIME = "ENDTIME";
    public static final int V908001008_JOIN_USER_EXPERIENCE = 908001008;
    public static final String V908100001_STARTTIME_DATETIME = "STARTTIME";
    /**
     * A human-readable reason text, not a field key.
     */
    public static final String V908000001_REASON_CONTENT = "out of max all zip total size limit";
    public static final int V908002001_DEVICE_INFO = 908002001;

    /**
     * Private so the class cannot be instantiated.
     */
    private IMonitorKeysV2() {
    }
}
