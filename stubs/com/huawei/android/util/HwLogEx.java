// Stand-in for the device maker's framework class HwLogEx: the power-statistics log ("dubai")
// sink. Keeps every line in memory for tests and logs it through android.util.Log.
package com.huawei.android.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class HwLogEx {
    private static final List<String> LOGS = new ArrayList<>();

    private HwLogEx() {
    }

    /** Writes one "tag msg" line to the power-statistics log. */
    public static void dubaie(String tag, String msg) {
        synchronized (LOGS) {
            LOGS.add(tag + " " + msg);
        }
        Log.i("HwLogEx", "dubai " + tag + " " + msg);
    }

    /** Lines written so far, oldest first (a copy). */
    public static List<String> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }

    public static void clearLogs() {
        synchronized (LOGS) {
            LOGS.clear();
        }
    }
}
