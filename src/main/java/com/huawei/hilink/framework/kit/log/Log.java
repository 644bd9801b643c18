package com.huawei.hilink.framework.kit.log;

/**
 * Kit log. The message is the concatenation of its parts, so callers can pass values without
 * building strings; a call with isPrint false logs nothing.
 */
public class Log {
    private static final String TAG_PREFIX = "HiLinkKit_";

    private Log() {
    }

    /**
     * info
     *
     * @param isPrint whether to log
     * @param tag tag
     * @param msg message parts
     */
    public static void info(boolean isPrint, String tag, Object... msg) {
        if (isPrint) {
            android.util.Log.i(TAG_PREFIX + tag, join(msg));
        }
    }

    /**
     * error
     *
     * @param isPrint whether to log
     * @param tag tag
     * @param msg message parts
     */
    public static void error(boolean isPrint, String tag, Object... msg) {
        if (isPrint) {
            android.util.Log.e(TAG_PREFIX + tag, join(msg));
        }
    }

    private static String join(Object... msg) {
        if (msg == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : msg) {
            sb.append(part);
        }
        return sb.toString();
    }
}
