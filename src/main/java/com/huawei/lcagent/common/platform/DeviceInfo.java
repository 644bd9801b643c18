package com.huawei.lcagent.common.platform;

import org.json.JSONObject;

/**
 * To get the device information of a certain platform.
 */
public interface DeviceInfo {
    /**
     * To return a JSON Object with device information.
     * @return Device Information
     */
    JSONObject getJson();
}
