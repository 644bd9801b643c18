/*
 * Shared keys and codes for the config update exchange: the target tunnel package and service, the
 * JSON and Bundle keys that execute writes and handleConfigResult reads, and the result codes that
 * actions compare against.
 */
package com.huawei.lcagent.service.process.main.configupdate;

/**
 * constants of config update actions
 */
public final class ConfigUpdateConstant {
    public static final String HIVIEWTUNNEL_PACKAGE = "com.huawei.hiviewtunnel";

    public static final String UPDATE_CONFIG_SERVICE = "com.huawei.updateconfig.UpdateConfigService";

    /**
     * Bundle key whose string value holds the whole JSON request.
     */
    public static final String CONFIG_UPDATE_PARAMETER = "configUpdateParameter";

    public static final String ACTION_ID = "actionId";
    public static final String URL = "url";
    public static final String DES_DIR = "desDir";
    public static final String DES_FILE = "desFile";
    public static final String LOCAL_FILE_TIME = "localFileTime";

    public static final String CONTENT = "content";

    public static final String DEVICE_MODEL = "DeviceModel";

    public static final String UPDATE_RESULT = "updateResult";

    public static final String GRAY_UPDATE_NO = "grayUpdateNo";

    /**
     * 15 * 60 * 1000 = 900,000 ms, fifteen minutes.
     */
    public static final long MIN_CONFIG_UPDATE_EXECUTE_PERIOD = 15 * 60 * 1000;

    /**
     * Result codes: 0 success, -1 failure, -2 already latest; CommonConfigUpdateAction stamps run
     * times only on 0.
     */
    public static final int UPDATE_CONFIG_SUCCESS = 0;

    public static final int UPDATE_CONFIG_FAILED = -1;

    public static final int UPDATE_ALREADY_LATEST = -2;

    private ConfigUpdateConstant() {
    }
}
