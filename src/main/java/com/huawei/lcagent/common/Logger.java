/*
 * Sends log lines to HiLog under one fixed domain. At class load it decides once whether debug
 * logging is on, by reading hidden boolean fields of android.util.Log through reflection. info,
 * warn and error always emit. The Object-varargs overloads join their arguments in a per-thread
 * StringBuilder, replace tab, carriage-return and newline characters, and mask long
 * underscore-delimited tokens in long messages. The format-string overloads pass the format,
 * arguments and privacy flag straight to HiLog without filtering.
 */
package com.huawei.lcagent.common;

import android.util.Log;

import com.huawei.android.app.HiLog;

import java.lang.reflect.Field;

/**
 * 类Logger说明：使用系统logcat接口打印日志
 *
 */
public final class Logger {
    private static final String FIELD_HWLOG = "HWLog";

    private static final String FIELD_HWMODULELOG = "HWModuleLog";

    private static final String TAG = "HiView";

    /**
     * Messages shorter than 100 characters skip the masking step.
     */
    private static final int FILTER_SENSITIVE_CHAR_THRESHOLD = 100;

    private static final String NULL_VALUE_REPLACE = "NULL";

    private static boolean isHwModuleLog;

    private static boolean isDebugEnable;

    private static final int DOMAIN = 0xD002D01;

    /**
     * Each thread gets its own buffer, reused and cleared on every call, so concurrent logging
     * never shares a builder.
     */
    private static final ThreadLocal<StringBuilder> BUFFER = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder(16);
        }
    };

    private Logger() {

    }

    static {
        initLogSwitch();
    }

    /**
     * If reflection throws, any flag not yet assigned stays false, so debug output remains off.
     */
    private static void initLogSwitch() {
        try {
            isHwModuleLog = getBooleanReflectValue(FIELD_HWMODULELOG);
            isDebugEnable = isLogEnable(FIELD_HWLOG, Log.DEBUG);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            HiLog.e(DOMAIN, TAG, false, "exception occurred when init Logger params");
        }
    }

    /**
     * Debug output is enabled when the named Log field is true, or when module logging is on and
     * Log.isLoggable accepts the "HiView" tag at this level.
     */
    private static boolean isLogEnable(String modulePropName, int level) throws IllegalAccessException,
        NoSuchFieldException {
        boolean isPermitModuleLog = isHwModuleLog && Log.isLoggable(TAG, level);
        return getBooleanReflectValue(modulePropName) || isPermitModuleLog;
    }

    private static boolean getBooleanReflectValue(String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class cls = Log.class;
        Field field = cls.getDeclaredField(fieldName);
        // The field is static, so the object passed to getBoolean is ignored.
        return field.getBoolean(cls);
    }

    public static void debug(String tag, Object... logContent) {
        if (isDebugEnable) {
            HiLog.d(DOMAIN, tag, false, buildLogContents(logContent));
        }
    }

    public static void debug(boolean isPrivate, String tag, String logContent, Object... args) {
        if (isDebugEnable) {
            HiLog.d(DOMAIN, tag, isPrivate, logContent, args);
        }
    }

    public static void info(String tag, Object... logContent) {
        HiLog.i(DOMAIN, tag, false, buildLogContents(logContent));
    }

    public static void info(boolean isPrivate, String tag, String logContent, Object... args) {
        HiLog.i(DOMAIN, tag, isPrivate, logContent, args);
    }

    public static void warn(String tag, Object... logContent) {
        HiLog.w(DOMAIN, tag, false, buildLogContents(logContent));
    }

    public static void warn(boolean isPrivate, String tag, String logContent, Object... args) {
        HiLog.w(DOMAIN, tag, isPrivate, logContent, args);
    }

    public static void error(String tag, Object... logContent) {
        HiLog.e(DOMAIN, tag, false, buildLogContents(logContent));
    }

    public static void error(boolean isPrivate, String tag, String logContent, Object... args) {
        HiLog.e(DOMAIN, tag, isPrivate, logContent, args);
    }

    /**
     * A null or empty argument array yields "NULL". A null element is appended as "null" by
     * StringBuilder.
     */
    private static String buildLogContents(Object... logContents) {
        if (logContents == null || logContents.length == 0) {
            return NULL_VALUE_REPLACE;
        }
        StringBuilder sb = getClearedBuffer();
        for (Object logContent : logContents) {
            sb.append(logContent);
        }
        return filterSensitiveInfos(sb);
    }

    /**
     * 将 \t \r \n 替换成四个空格
     */
    private static String filterSensitiveInfos(StringBuilder sb) {
        String content = sb.toString().replaceAll("\t|\r|\n", "    ");
        if (content.length() < FILTER_SENSITIVE_CHAR_THRESHOLD) {
            return content;
        }
        // 保守替换 替换地址长度区间子字符串 为 _******_
        return content.replaceAll("_[-=+$a-zA-Z0-9]{36,50}_", "_******_");
    }

    private static StringBuilder getClearedBuffer() {
        StringBuilder result = BUFFER.get();
        result.setLength(0);
        return result;
    }
}
