/*
 * Holds the arguments of one AIDL request, either a metric request (ids, a params string and a
 * capture id) or a command request (cmd and mode), and exposes named values from the params
 * string. parseParams must run before any getter that uses getValue. Until then, or when the
 * string is empty, every such getter sees null, and the two numeric getters fall back to their
 * defaults.
 */
package com.huawei.lcagent.service.model;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class AidlProcMsgParam implements IProcMsgParam {
    private static final String TAG = "AidlProcMsgParam";
    private int subType;

    private int metricId;

    private int metricSubId;

    private String metricParams;

    private String captureId;

    private String cmd;

    private int mode;

    /**
     * Stays null until parseParams finds a non-empty metricParams; getValue relies on that to
     * return null.
     */
    private Map<String, String> keyValueParams = null;

    public AidlProcMsgParam(int subType, int metricId, int metricSubId, String metricParams, String captureId) {
        this.subType = subType;
        this.metricId = metricId;
        this.metricSubId = metricSubId;
        this.metricParams = metricParams;
        this.captureId = captureId;
    }

    /**
     * In the command form the metric fields keep their defaults (0 or null), so parseParams does
     * nothing for these objects.
     */
    public AidlProcMsgParam(int subType, String cmd, int mode) {
        this.subType = subType;
        this.cmd = cmd;
        this.mode = mode;
    }

    public void parseParams() {
        if (StringUtils.isEmpty(metricParams)) {
            return;
        }
        keyValueParams = new HashMap<String, String>(16);
        // Each pair is split on its first equals sign only: "time=5;module=cam;bad;a=b=c" gives
        // time 5, module cam and key a with value b=c, and "bad" is skipped.
        String[] keyValuePairs = metricParams.split(";");
        for (String keyValueStr : keyValuePairs) {
            int pos = keyValueStr.indexOf("=");
            if (pos == -1) {
                continue;
            }
            String key = keyValueStr.substring(0, pos);
            String value = keyValueStr.substring(pos + 1);
            // A repeated key keeps its last value.
            keyValueParams.put(key, value);
        }
    }

    /**
     * get param for time
     *
     * @return long
     */
    public long getParamTime() {
        String value = getValue("time");
        if (StringUtils.isNotEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                Logger.error(TAG, "parse from string to long failed");
            }
        }
        // A missing or non-numeric time yields 0, so callers cannot tell a 0 value from an absent
        // one.
        return 0L;
    }

    /**
     * get param for module
     *
     * @return String
     */
    public String getParamModule() {
        return getValue("module");
    }

    public String getCaptureId() {
        return captureId;
    }

    public String getExtraId() {
        return getValue("extraid");
    }

    public String getCaptureFlag() {
        return getValue("captureFlag");
    }

    public String getParamFileName() {
        return getValue("filename");
    }

    /**
     * get param for multi event id
     *
     * @return String
     */
    public String getParamMultiMetricId() {
        return getValue("metricId");
    }

    public String getNotificationFlag() {
        return getValue("notificationFlag");
    }

    /**
     * get param for one key capture path
     *
     * @return String
     */
    public String getParamOneKeyCapturePath() {
        return getValue("onekeydir");
    }

    /**
     * get param for code
     *
     * @return String
     */
    public String getParamCode() {
        return getValue("code");
    }

    public String getParamCaptureDir() {
        return getValue("capturedir");
    }

    public String getCaptureType() {
        return getValue("captureType");
    }

    public String getCmd() {
        return cmd;
    }

    public int getSubType() {
        return subType;
    }

    public int getMetricId() {
        return metricId;
    }

    public int getMetricSubId() {
        return metricSubId;
    }

    public String getMetricParams() {
        return metricParams;
    }

    public int getMode() {
        return mode;
    }

    /**
     * get param for max file size bytes
     *
     * @return long
     */
    public long getMaxCaptureFileSizeBytes() {
        String maxFileSizeStr = getValue("maxFileSizeBytes");
        // Stays -1 when the key is missing, because Long.parseLong(null) also throws
        // NumberFormatException, or when the value is not a whole number;
        // "maxFileSizeBytes=1048576" yields 1048576.
        long maxFileSize = -1;
        try {
            maxFileSize = Long.parseLong(maxFileSizeStr);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "failed to parse the maxFileSizeBytes to integer");
        }
        return maxFileSize;
    }

    /**
     * Public lookup for any key; returns null both for unknown keys and before parseParams has
     * built the map.
     */
    public String getValue(String key) {
        String value = null;
        if (keyValueParams != null) {
            value = keyValueParams.get(key);
        }
        return value;
    }

    @Override
    public String toString() {
        // captureId, cmd and mode are left out of this text.
        return "{subType=" + subType + ", metricId=" + metricId + ", metricSubId=" + metricSubId
                + ", metricParams='" + metricParams + '}';
    }
}
