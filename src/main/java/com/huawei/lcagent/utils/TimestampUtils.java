/*
 * Converts between time strings and epoch milliseconds with SimpleDateFormat in Locale.US. The
 * string-to-time path goes from convertTimerTime to convertStringTime2LongMillis and then to
 * convertString2Date, and each step collapses empty input or parse failure into null or the
 * caller's default. The time-to-string path goes from long2String to date2String in
 * DEFAULT_TIME_FORMAT.
 */
package com.huawei.lcagent.utils;

import com.huawei.lcagent.common.Logger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳工具类
 *
 */
public final class TimestampUtils {
    private static final String TAG = "TimestampUtils";

    /**
     * 文件名时间格式
     */
    public static final String FILENAME_TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * 实时文件名时间格式
     */
    public static final String TIMELY_FILENAME_TIME_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * 默认时间格式
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSZ";

    private TimestampUtils() {
    }

    /**
     * 转换定时器中的时间（时间格式为DEFAULT_TIME_FORMAT）
     *
     * @param time 时间
     * @return 时间戳，初始时间或转换失败返回-1
     */
    public static long convertTimerTime(String time) {
        // This exact initial-time string returns -1, the same value as a parse failure, so callers
        // can't tell the two apart.
        if ("2000-10-10 10:00:00.000+0800".equals(time)) {
            return -1;
        }
        return convertStringTime2LongMillis(time, DEFAULT_TIME_FORMAT, -1);
    }

    /**
     * 字符串时间转换成时间戳
     *
     * @param value 待转换的时间
     * @param format 时间格式
     * @param defaultValue 转换失败时返回的默认值
     * @return 转换得到的时间戳，转换失败返回默认值
     */
    public static long convertStringTime2LongMillis(String value, String format, long defaultValue) {
        Date date = convertString2Date(value, format);
        if (date != null) {
            // Date.getTime gives milliseconds since the epoch, and the zone offset parsed by the Z
            // pattern is taken into account.
            return date.getTime();
        }
        Logger.error(TAG, "failed to convert the time, return default value: ", defaultValue);
        return defaultValue;
    }

    /**
     * 字符串时间转时间
     *
     * @param value 待转换的字符串时间
     * @param pattern 时间格式
     * @return 时间
     */
    private static Date convertString2Date(String value, String pattern) {
        if (StringUtils.isEmpty(value) || StringUtils.isEmpty(pattern)) {
            Logger.error(TAG, "value or pattern is empty, cannot convert, return null");
            return null;
        }

        Date result = null;
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe,
            // so no instance is shared.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
            // The ParsePosition overload returns null on unparseable text instead of throwing
            // ParseException. Only an invalid pattern reaches the IllegalArgumentException catch.
            result = formatter.parse(value, new ParsePosition(0));
        } catch (IllegalArgumentException exp) {
            Logger.error(TAG, "exception occurred when formatting timestamp");
        }
        return result;
    }

    /**
     * 把时间转成字符串
     *
     * @param date 待转换的时间
     * @param pattern 时间格式
     * @return 时间
     */
    public static String date2String(Date date, String pattern) {
        if (date == null || StringUtils.isEmpty(pattern)) {
            Logger.error(TAG, "value or pattern is empty, cannot convert, return null");
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        return formatter.format(date);
    }

    /**
     * 把时间戳转成DEFAULT_TIME_FORMAT时间格式
     *
     * @param time 时间戳
     * @return 指定格式的时间
     */
    public static String long2String(long time) {
        // With the Z pattern the output carries the default time zone's offset, for example
        // "+0800".
        return date2String(new Date(time), DEFAULT_TIME_FORMAT);
    }
}
