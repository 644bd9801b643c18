package com.huawei.dubai.utils;

import com.huawei.android.util.HwLogEx;

/**
 * Dubai common utils.
 */
public class DubaiUtils {
    private DubaiUtils() {

    }

    /**
     * Send log message
     *
     * @param tag the DUBAI_TAG_* event tag
     * @param msg msg
     */
    public static void sendHwLogMsg(String tag, String msg) {
        // Goes to logcat only for beta users, then always goes to HwLogEx.
        DubaiLog.debug(tag);
        HwLogEx.dubaie(tag, msg);
    }

    /**
     * Convert Object to boolean value
     *
     * @param obj obj
     * @param defaultOut defaultOut
     * @return default value if convert failed.
     */
    public static boolean objToBoolean(Object obj, boolean defaultOut) {
        // Only a real Boolean converts. Null, the string "true" or any other type gives
        // defaultOut.
        return (obj instanceof Boolean) ? (boolean) obj : defaultOut;
    }

    /**
     * Convert Object to integer value
     *
     * @param obj obj
     * @param defaultOut defaultOut
     * @return default value if convert failed.
     */
    public static int objToInt(Object obj, int defaultOut) {
        // Only a boxed Integer matches. A Long or Short holding a small value still falls back to
        // defaultOut.
        return (obj instanceof Integer) ? (int) obj : defaultOut;
    }

    /**
     * Convert Object to long value
     *
     * @param obj obj
     * @param defaultOut defaultOut
     * @return default value if convert failed.
     */
    public static long objToLong(Object obj, long defaultOut) {
        // An Integer is not widened here. Only a boxed Long converts.
        return (obj instanceof Long) ? (long) obj : defaultOut;
    }
}
