package com.huawei.lcagent.client;

import com.huawei.lcagent.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of the maintenance log: key/value pairs written as one JSON line.
 *
 */
public class MaintenanceLogInfo {
    private static final String TAG = "MaintenanceLogInfo";

    private final JSONObject logInfo = new JSONObject();

    private MaintenanceLogInfo() {
    }

    /**
     * get a new, empty record
     *
     * @return the record
     */
    public static MaintenanceLogInfo getMaintenanceLogInstance() {
        return new MaintenanceLogInfo();
    }

    /**
     * add a string value
     *
     * @param key key
     * @param value value
     */
    public void addLogInfo(String key, String value) {
        put(key, value);
    }

    /**
     * add an int value
     *
     * @param key key
     * @param value value
     */
    public void addLogInfo(String key, int value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            logInfo.put(key, value);
        } catch (JSONException e) {
            Logger.error(TAG, "addLogInfo JSONException");
        }
    }

    @Override
    public String toString() {
        return logInfo.toString();
    }
}
