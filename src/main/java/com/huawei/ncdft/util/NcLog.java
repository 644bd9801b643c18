package com.huawei.ncdft.util;

import android.util.Log;

/**
 * NetHandler Log use for log control.
 */
public class NcLog {

    /**
     * Control net handler log print debug level.
     */
    public static final boolean HWLOGW_E = true;
    /**
     * D() has an empty body, so debug messages are dropped whatever these flags say.
     */
    public static final boolean HWDBG = false;
    /**
     * Always true, regardless of HWDBG.
     */
    public static final boolean HWFLOW = HWDBG || true;
    private static final String TAG_PREFIX = "NcDft_";

    /**
     * Debug level log, disabled in this build.
     *
     * @param tag log tag
     * @param log string message
     */
    public static void D(String tag, String log) {
    }

    /**
     * official version print info level log.
     *
     * @param tag log tag
     * @param log string message
     */
    public static void I(String tag, String log) {
        // Every tag gets the "NcDft_" prefix, so log filters must include it.
        Log.i(TAG_PREFIX + tag, log);
    }

    /**
     * Print warning level log.
     *
     * @param tag log tag
     * @param log string message
     */
    public static void W(String tag, String log) {
        if (HWLOGW_E) {
            Log.w(TAG_PREFIX + tag, log);
        }
    }

    /**
     * Print error level log.
     *
     * @param tag log tag
     * @param log string message
     */
    public static void E(String tag, String log) {
        if (HWLOGW_E) {
            Log.e(TAG_PREFIX + tag, log);
        }
    }
}
