package com.huawei.lcagent.common.platform;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;

import org.json.JSONObject;

/**
 * Mediatek device information.
 */
public class MtkDeviceInfo implements DeviceInfo {
    /**
     * To get Mediatek device information.
     *
     * @return Mediatek device information.
     */
    @Override
    public JSONObject getJson() {
        // Adds no platform-specific keys and returns only the object shared by all platforms.
        return HiViewDeviceInfoHelper.getJsonObjectForAllPlatform();
    }
}
