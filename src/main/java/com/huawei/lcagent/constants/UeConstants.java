/*
 * Holds the string and integer keys shared by the user-experience collection code: timer actions
 * for daily, hourly and weekly tasks, info and acquisition item names, SharedPreferences names,
 * state values, content-provider URI parts, and the table and column names of the app-active-info
 * table. None of it has behavior. The values matter only because other code and stored data must
 * use the same strings, so changing one breaks matching with anything already persisted or sent
 * under the old value.
 */
package com.huawei.lcagent.constants;

import android.provider.BaseColumns;

/**
 * UE Constants for save BigData Result to database.
 *
 */
public class UeConstants {
    public static final String TAG = "UeConstants";

    /**
     * Timer actions of the UE periodic tasks.
     */
    public static final String UE_DAILY_TASK_ACTION_TIMER = "ue_daily_task_action_timer";

    /**
     * The three timer actions differ only in their period word, so a receiver has to compare the
     * full string to tell them apart.
     */
    public static final String UE_HOURLY_TASK_ACTION_TIMER = "ue_hourly_task_action_timer";

    public static final String UE_WEEKLY_TASK_ACTION_TIMER = "ue_weekly_task_action_timer";

    /**
     * Collect Info names for memory and storage.
     */
    public static final String INFO_NAME_AVAILMEM = "AvailableMem";

    public static final String INFO_NAME_USERUSEDSIZE = "UserUsedSize";

    /**
     * SharedPreference for Accumulative info.
     */
    public static final String PREFERENCE_FILE_ACCUMULATIVE = "Accumulative_Info";

    /**
     * SharedPreference for User program plan.
     */
    public static final String PREFERENCE_USER_PLAN = "ExperienceState";

    public static final String PREFERENCE_USER_ROOT = "Root";

    public static final String PREFERENCE_SCHEDULER_INFO = "SchedulerInfo";

    /**
     * SharedPreference for device using durations.
     */
    public static final String PREFERENCE_USING_DURA = "UsingDura";

    /**
     * These version sentinels are kept as strings, so compare them with equals rather than as
     * numbers.
     */
    public static final String ERROR_VERSION = "-1";

    public static final String GENERAL_VERSION = "999";

    public static final String BD_PREFERENCE = "com.huawei.bd_preference";

    public static final String SCHEME = "content://";

    public static final String INNER_AUTHORITY = "com.huawei.hiview.provider.BigDataInnerProvider";

    /**
     * Joins SCHEME, INNER_AUTHORITY and a trailing slash, so a path appended to it gives a full
     * content URI; for example, INNER_URI_HEAD + AppActiveInfo.TABLE_NAME ends in "/ai".
     */
    public static final String INNER_URI_HEAD = SCHEME + INNER_AUTHORITY + "/";

    /**
     * The switch states are upper case while the root states below are lower case, so equals
     * checks must keep that case.
     */
    public static final String OPEN_STATE = "OPEN";

    public static final String CLOSE_STATE = "CLOSE";

    public static final String ROOT_STATE_SAFE = "safe";

    public static final String ROOT_STATE_RISK = "risk";

    /**
     * Collect info for using durations.
     */
    public static final String USAGE_PKG = "PN";

    /**
     * PC and wireless-PC usage each have their own pair of keys, one for the last time in and one
     * for foreground time. A new source would need its own pair.
     */
    public static final String USAGE_USE_TIME = "TIME";

    public static final String USAGE_TIME_PC_FORGROUND = "PC_TIME";

    public static final String USAGE_LAUCHER_COUNT = "COUNT";

    public static final String USAGE_LAST_USE = "LAST_USE";

    public static final String USAGE_LAST_TIME_IN_PC = "LAST_IN_PC";

    public static final String USAGE_LAND_USE_TIME = "LAND_TIME";

    public static final String USAGE_APP_LAUNCH_COUNT = "APP_COUNT";

    public static final String USAGE_LAST_TIME_IN_WIRELESS_PC = "LAST_IN_WIRELESS_PC";

    public static final String USAGE_TIME_WIRELESS_PC_FORGROUND = "WIRELESS_PC_TIME";

    /**
     * Acquisition item names.
     */
    public static final String ACQUISITION_ITEM_ACCUINFO = "AccumulativeInfo";

    public static final String ACQUISITION_ITEM_ALLAPPS = "AllInstalledAPP";

    public static final String ACQUISITION_ITEM_HWCONFIG = "HardwareConfig";

    public static final String ACQUISITION_ITEM_SWCONFIG = "SoftwareConfig";

    public static final String ACQUISITION_ITEM_NWCONFIG = "NetworkConfig";

    public static final String ACQUISITION_ITEM_PERFORMANCE = "Performance";

    /**
     * The private constructor stops instantiation because the class holds constants only; the
     * nested classes follow the same rule.
     */
    private UeConstants() {
    }

    /**
     * Action for BigData.
     *
     */
    public static final class Action {
        /**
         * Senders and receivers of this broadcast must use exactly this action string.
         */
        public static final String PROVIDER_ACTION = "com.huawei.bd.intent.action.NOTIFY_COLLECT";
    }

    /**
     * Application Active info table.
     *
     */
    public static final class AppActiveInfo implements BaseColumns {
        /**
         * Implementing BaseColumns gives this table the standard _ID and _COUNT names alongside
         * the single-letter column names below.
         */
        public static final String TABLE_NAME = "ai";

        /**
         * The column names run a to g, from record time to the second reserved column. Each must
         * stay unique within the table.
         */
        public static final String COLUMN_NAME_RECORD_TIME = "a";

        public static final String COLUMN_NAME_PKG_NAME = "b";

        public static final String COLUMN_NAME_STATUS = "c";

        public static final String COLUMN_NAME_ACTIVE_TIME = "d";

        public static final String COLUMN_NAME_REPORT_TIME = "e";

        public static final String COLUMN_NAME_RESERVED1 = "f";

        public static final String COLUMN_NAME_RESERVED2 = "g";

        /**
         * This trigger name is separate from the table name "ai", so the two cannot be used in
         * place of each other.
         */
        public static final String DELETE_TRIGGER = "ait";

        /**
         * The limit of 5000 is five times the deletion size of 1000.
         */
        public static final int MAX_DATA_TO_TRIGGER = 5000;

        public static final int TRIGGER_DELETE_SIZE = 1000;

        private AppActiveInfo() {
        }
    }
}
