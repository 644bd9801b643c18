// Stand-in for the router itself (a device on the Wi-Fi network): the router found at the Wi-Fi
// gateway answers "routerphone" service calls with its identity and its states. States read 1
// (working) or 0 (fault); set() changes them the way a real router's condition would change,
// reset() restores a router in order.
package com.huawei.hilink.framework.aidl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HilinkRouter {
    /** Service type the router offers, as in a discovery request "st=routerphone". */
    static final String SERVICE_TYPE = "routerphone";

    /** Port of the router's service. */
    static final int SERVICE_PORT = 5683;

    private static final Map<String, Object> STATE = new LinkedHashMap<>();

    static {
        reset();
    }

    private HilinkRouter() {
    }

    public static synchronized void reset() {
        STATE.clear();
        STATE.put("model", "router");
        STATE.put("imageVersion", "1.0.0");
        STATE.put("hashSn", "0123456789abcdefghij");
        STATE.put("deviceType", "default");
        STATE.put("deviceId", "router-0");
        STATE.put("wanState", 1);
        STATE.put("dnsState", 1);
        STATE.put("allowInet", 1);
        STATE.put("dialupState", 1);
        STATE.put("tokenFlag", 0);
        STATE.put("ipv6State", 1);
        STATE.put("childProtectState", 0);
        STATE.put("rateLimitState", 0);
        STATE.put("arpState", 1);
        STATE.put("accessNum", 1);
        STATE.put("channelUsage", 0);
    }

    public static synchronized void set(String key, Object value) {
        STATE.put(key, value);
    }

    /**
     * The router's reply to a call: the event and API version of the request, the router's
     * identity, and a payload with the phone's RSSI and disconnect reason as the router saw them
     * (taken from the request) plus the router's own states.
     */
    static synchronized String answer(String requestJson) throws JSONException {
        JSONObject request = new JSONObject(requestJson);
        JSONObject requestPayload = request.optJSONObject("payload");
        if (requestPayload == null) {
            requestPayload = new JSONObject();
        }
        JSONObject reply = new JSONObject();
        reply.put("eventId", request.getInt("eventId"));
        reply.put("eventSeq", request.optInt("eventSeq"));
        reply.put("apiVersion", request.optDouble("apiVersion", 1.0));
        reply.put("errcode", 0);
        JSONObject payload = new JSONObject();
        payload.put("rssi", requestPayload.optInt("rssi"));
        payload.put("offReason", requestPayload.optInt("offReason"));
        for (Map.Entry<String, Object> entry : STATE.entrySet()) {
            switch (entry.getKey()) {
                case "model":
                case "imageVersion":
                case "hashSn":
                case "deviceType":
                case "deviceId":
                    reply.put(entry.getKey(), entry.getValue());
                    break;
                default:
                    payload.put(entry.getKey(), entry.getValue());
                    break;
            }
        }
        reply.put("payload", payload);
        return reply.toString();
    }
}
