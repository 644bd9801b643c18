package com.huawei.ncdft.bt.utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the Bluetooth statistics: time formats, masked addresses and the array
 * helpers the stat events keep their counters in.
 */
public final class BtChrUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int USER_TYPE_BETA = 3;
    private static final int SPEC_ARRAY_SIZE = 10;
    private static final int PART_ADDRESS_LEN = 5;
    private static final long MILLS_PER_SEC = 1000L;
    private static final long MILLS_PER_MIN = 60000L;

    private BtChrUtils() {
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; a negative time (missing key) gives "".
     */
    public static String formatTimeStamp(long timeMs) {
        if (timeMs < 0) {
            return "";
        }
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(timeMs));
    }

    /**
     * Formats a time given as epoch seconds text; empty or non-numeric text is returned as it is.
     */
    public static String formatTimeStamp(String timeSec) {
        if (TextUtils.isEmpty(timeSec)) {
            return "";
        }
        try {
            return formatTimeStamp(Long.parseLong(timeSec.trim()) * MILLS_PER_SEC);
        } catch (NumberFormatException e) {
            return timeSec;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" text back to epoch milliseconds; bad text gives 0.
     */
    public static long parseDateStamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int millsToSec(long mills) {
        return (int) (mills / MILLS_PER_SEC);
    }

    public static int millsToMin(long mills) {
        return (int) (mills / MILLS_PER_MIN);
    }

    /**
     * Shortened address for logs and rows: only the last two bytes, e.g. "EE:FF". Null gives "".
     */
    public static String getPartAddress(String address) {
        if (address == null) {
            return "";
        }
        return address.length() > PART_ADDRESS_LEN ? address.substring(address.length() - PART_ADDRESS_LEN) : address;
    }

    public static String getPartAddress(BluetoothDevice device) {
        return device == null ? "" : getPartAddress(device.getAddress());
    }

    public static int[] copyIntArray(int[] src) {
        return src == null ? new int[0] : src.clone();
    }

    public static short[] copyShortArray(short[] src) {
        return src == null ? new short[0] : src.clone();
    }

    public static byte[] copyByteArray(byte[] src) {
        return src == null ? new byte[0] : src.clone();
    }

    public static String[] copyStrArray(String[] src) {
        return src == null ? new String[0] : src.clone();
    }

    /**
     * Appends value to a window of at most maxLen recent values in arrival order; the oldest
     * value drops out when the window is full.
     */
    public static int[] saveIntArrayData(int[] data, int value, int maxLen) {
        if (data == null || data.length == 0) {
            return new int[] {value};
        }
        int[] result;
        if (data.length < maxLen) {
            result = Arrays.copyOf(data, data.length + 1);
        } else {
            result = Arrays.copyOfRange(data, data.length - maxLen + 1, data.length + 1);
        }
        result[result.length - 1] = value;
        return result;
    }

    /**
     * Adds value to slot index (a null array becomes ten zero slots; the array grows to hold
     * index). A negative index changes nothing.
     */
    public static int[] saveSpecIntArray(int[] data, int index, int value) {
        if (index < 0) {
            return data;
        }
        int[] result = data == null ? new int[SPEC_ARRAY_SIZE] : data;
        if (index >= result.length) {
            result = Arrays.copyOf(result, index + 1);
        }
        result[index] += value;
        return result;
    }

    /**
     * Adds the first len values of data to the accumulated array element by element (null starts
     * from zeros).
     */
    public static int[] cumulateIntArr(int[] total, int[] data, int len) {
        int[] result = total == null ? new int[len] : (total.length < len ? Arrays.copyOf(total, len) : total);
        if (data != null) {
            for (int i = 0; i < len && i < data.length; i++) {
                result[i] += data[i];
            }
        }
        return result;
    }

    public static boolean isBeta() {
        return SystemPropertiesEx.getInt("ro.logsystem.usertype", 0) == USER_TYPE_BETA;
    }

    public static boolean isScreenOn() {
        return BtCommInfo.getInstance().isScreenOn();
    }
}
