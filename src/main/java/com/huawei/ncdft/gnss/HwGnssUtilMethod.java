package com.huawei.ncdft.gnss;

import android.telephony.TelephonyManager;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * Shared conversions of the GNSS reports: times in milliseconds become int seconds, and the
 * network subtype becomes its generation name.
 */
public class HwGnssUtilMethod {
    private static final String QUICKTTFF_PROPERTY = "ro.config.hw_quickttff";

    private HwGnssUtilMethod() {
    }

    /**
     * A time in milliseconds as whole seconds.
     *
     * @param timeMillis time in milliseconds
     * @return seconds, or 0 when it does not fit an int
     */
    public static int changeTimeToInt(long timeMillis) {
        return checkIntTimeVaild(timeMillis);
    }

    /**
     * A time in milliseconds as whole seconds; a negative time or one beyond the int range is 0.
     *
     * @param timeMillis time in milliseconds
     * @return seconds, or 0 when it is not valid
     */
    public static int checkIntTimeVaild(long timeMillis) {
        long seconds = timeMillis / HwGnssUtilParams.SECOND_TRUN_MILLIS;
        if (seconds < 0 || seconds > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) seconds;
    }

    /**
     * The name of a network: "WIFI" for Wi-Fi (TYPE_WIFI), else the generation of the mobile
     * subtype.
     *
     * @param type network subtype or TYPE_WIFI
     * @return network name
     */
    public static String getNetworkStatusType(int type) {
        if (type == HwGnssUtilParams.TYPE_WIFI) {
            return "WIFI";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Whether the quick TTFF feature of the device is on.
     */
    public static boolean isQuickttffEnable() {
        return SystemPropertiesEx.getBoolean(QUICKTTFF_PROPERTY, false);
    }
}
