package com.huawei.erecovery.util;

import android.util.Log;

public class LogHelper {
    /**
     * Gives "eRecovery_", prefixed to the tag of every i, w and e call.
     */
    private static final String SUFFIX_TAG = HweRecoveryData.LOG_TAG + "_";

    /**
     * Both flags are read once at class load, so changing the log property later has no effect
     * until the process restarts.
     */
    private static final boolean IS_DEBUG = Log.isLoggable(SUFFIX_TAG, Log.DEBUG);
    private static final boolean IS_HWFLOW = Log.isLoggable(SUFFIX_TAG, Log.INFO);

    /**
     * Avoid instantiation.
     */
    private LogHelper() {
    }

    /**
     * Send a verbose message when debug logging is enabled.
     */
    public static int v(String tag, String msg) {
        // v and d keep the caller's tag unprefixed, unlike the other levels, and return 0 when
        // suppressed.
        if (IS_DEBUG) {
            return Log.v(tag, msg);
        }

        return 0;
    }

    /**
     * Send a debug message when debug logging is enabled.
     */
    public static int d(String tag, String msg) {
        if (IS_DEBUG) {
            return Log.d(tag, msg);
        }

        return 0;
    }

    /**
     * Send an info message when info logging is enabled.
     */
    public static int i(String tag, String msg) {
        if (IS_HWFLOW) {
            return Log.i(SUFFIX_TAG + tag, msg);
        }

        return 0;
    }

    /**
     * Send a warning message.
     */
    public static int w(String tag, String msg) {
        // Warnings and errors are always logged, with no level check.
        return Log.w(SUFFIX_TAG + tag, msg);
    }

    /**
     * Send a warning message with a throwable.
     */
    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(SUFFIX_TAG + tag, msg, tr);
    }

    /**
     * Send an error message.
     */
    public static int e(String tag, String msg) {
        return Log.e(SUFFIX_TAG + tag, msg);
    }

    /**
     * Send an error message with a throwable.
     */
    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(SUFFIX_TAG + tag, msg, tr);
    }
}
