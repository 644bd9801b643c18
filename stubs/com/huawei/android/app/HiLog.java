// Stand-in for the device maker's framework class HiLog: the system's formatted logger. Each line
// is kept in memory for tests and written through android.util.Log.
package com.huawei.android.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

public final class HiLog {
    private static final int MAX_LOGS = 10000;
    private static final List<String> LOGS = new ArrayList<>();

    private HiLog() {
    }

    public static int d(int domain, String tag, boolean isPrivate, String format, Object... args) {
        return log(Log.DEBUG, tag, format, args);
    }

    public static int i(int domain, String tag, boolean isPrivate, String format, Object... args) {
        return log(Log.INFO, tag, format, args);
    }

    public static int w(int domain, String tag, boolean isPrivate, String format, Object... args) {
        return log(Log.WARN, tag, format, args);
    }

    public static int e(int domain, String tag, boolean isPrivate, String format, Object... args) {
        return log(Log.ERROR, tag, format, args);
    }

    private static int log(int priority, String tag, String format, Object... args) {
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (IllegalFormatException e) {
                msg = format;
            }
        }
        synchronized (LOGS) {
            if (LOGS.size() >= MAX_LOGS) {
                LOGS.remove(0);
            }
            LOGS.add(tag + ": " + msg);
        }
        return Log.println(priority, tag, String.valueOf(msg));
    }

    /** The last lines logged (at most 10000) as "tag: message", oldest first (a copy). */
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
