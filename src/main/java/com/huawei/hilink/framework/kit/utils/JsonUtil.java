package com.huawei.hilink.framework.kit.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Json utils
 */
public class JsonUtil {
    private JsonUtil() {
    }

    /**
     * Parse a JSON object text
     *
     * @param json JSON text
     * @return the object, or null for null, empty or malformed text
     */
    public static JSONObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
