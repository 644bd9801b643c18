package com.huawei.lcagent.constants;

/**
 * HiEvent Keys of bigdata user experience module
 *
 */
public class UeHiEventKeys {
    /**
     * Every ID in this class is this base plus an offset, e.g. ID_INFO_APP_USAGE = 990000000 + 5 =
     * 990000005. The offsets are not in declaration order and some numbers are skipped, so choose
     * a new offset by checking every value here, not by adding one to the last entry.
     */
    public static final int LOCAL_INFO_ID_BASE = 990000000;

    /**
     * Install App.
     */
    public static final int ID_INFO_APPS_INSTALLED = LOCAL_INFO_ID_BASE + 1;

    /**
     * App Install.
     */
    public static final int ID_INFO_APP_INSTALL = LOCAL_INFO_ID_BASE + 2;

    /**
     * App Uninstall.
     */
    public static final int ID_INFO_APP_UNINSTALL = LOCAL_INFO_ID_BASE + 3;

    /**
     * App Update.
     */
    public static final int ID_INFO_APP_UPDATE = LOCAL_INFO_ID_BASE + 4;

    /**
     * APP used durations.
     */
    public static final int ID_INFO_APP_USAGE = LOCAL_INFO_ID_BASE + 5;

    /**
     * Total SD Storage.
     */
    public static final int ID_INFO_SD_TOTAL_SIZE = LOCAL_INFO_ID_BASE + 7;

    /**
     * Free SD Storage.
     */
    public static final int ID_INFO_SD_FREE_SIZE = LOCAL_INFO_ID_BASE + 8;

    /**
     * Phone user setting system font.
     */
    public static final int ID_INFO_SYSTEM_FONT = LOCAL_INFO_ID_BASE + 9;

    /**
     * Phone user setting system screen brightness.
     */
    public static final int ID_INFO_BRIGHTNESS = LOCAL_INFO_ID_BASE + 10;

    /**
     * Phone user setting system language.
     */
    public static final int ID_INFO_LANGUAGE = LOCAL_INFO_ID_BASE + 11;

    /**
     * Phone user setting system input method.
     */
    public static final int ID_INFO_INPUTMETHOD = LOCAL_INFO_ID_BASE + 12;

    /**
     * Phone user setting system WLAN status.
     */
    public static final int ID_INFO_WIFI_STATE = LOCAL_INFO_ID_BASE + 13;

    /**
     * Phone boot up.
     */
    public static final int ID_INFO_OPEN_PHONE = LOCAL_INFO_ID_BASE + 18;

    /**
     * Phone shut down.
     */
    public static final int ID_INFO_SHUTDOWN_PHONE = LOCAL_INFO_ID_BASE + 19;

    /**
     * Phone power connected.
     */
    public static final int ID_INFO_POWER_CONNECTED = LOCAL_INFO_ID_BASE + 20;

    /**
     * Phone power disconnected.
     */
    public static final int ID_INFO_POWER_DISCONNECTED = LOCAL_INFO_ID_BASE + 21;

    /**
     * Phone internet.
     */
    public static final int ID_INFO_NET_NAME = LOCAL_INFO_ID_BASE + 24;

    /**
     * Phone mobile network.
     */
    public static final int ID_INFO_NETWORK_NAME = LOCAL_INFO_ID_BASE + 23;

    /**
     * Phone user experience plan switch.
     */
    public static final int ID_INFO_USER_PLAN_SWITCH = LOCAL_INFO_ID_BASE + 25;

    /**
     * Phone user root status.
     */
    public static final int ID_INFO_USER_ROOT = LOCAL_INFO_ID_BASE + 26;

    /**
     * Phone performance.
     */
    public static final int ID_INFO_PERFORMANCE = LOCAL_INFO_ID_BASE + 27;

    /**
     * Phone available memory.
     */
    public static final int ID_INFO_AVAILABLE_MEM = LOCAL_INFO_ID_BASE + 28;

    /**
     * Phone using durations.
     */
    public static final int ID_INFO_USING_DURATIONS = LOCAL_INFO_ID_BASE + 29;

    /**
     * Phone external sdcard status.
     */
    public static final int ID_INFO_EXT_SDCARD = LOCAL_INFO_ID_BASE + 30;


    /**
     * Phone sensor status.
     */
    public static final int ID_INFO_SENSOR = LOCAL_INFO_ID_BASE + 31;

    /**
     * App awaken from specified active state.
     */
    public static final int ID_INFO_APP_ACTIVE = LOCAL_INFO_ID_BASE + 32;

    /**
     * Offset 16 (990000016) is declared last but falls numerically between ID_INFO_WIFI_STATE (13)
     * and ID_INFO_OPEN_PHONE (18). It must not be reused by an entry added further up.
     */
    public static final int ID_INFO_APP_USAGE_HOUR = LOCAL_INFO_ID_BASE + 16;

    /**
     * Holds constants only; never instantiated.
     */
    private UeHiEventKeys() {
    }
}
