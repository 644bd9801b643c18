package com.huawei.dubai.utils;

import android.util.Log;

import com.huawei.dubai.common.DubaiConfig;

/**
 * Dubai logcat class
 */
public class DubaiLog {
    private static final String TAG = "HwDubaiService";

    /**
     * Read once when the class loads, so a change in beta status takes effect only after a
     * restart.
     */
    private static final boolean DEBUG = DubaiConfig.isBetaUser();

    /**
     * debug
     *
     * @param msg msg
     */
    public static void debug(String msg) {
        // Debug output appears only for beta users, while info, warn and err always log.
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * info
     *
     * @param msg msg
     */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * warning
     *
     * @param msg msg
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * error
     *
     * @param msg msg
     */
    public static void err(String msg) {
        Log.e(TAG, msg);
    }
}
