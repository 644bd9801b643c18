/*
 * Holds the shared constants for the log-collection agent: broadcast action strings, integer codes
 * for events, upload types, channels and user types, timer durations in milliseconds, and string
 * keys for recorded execution times. Every member is static, and the private constructor stops the
 * class from being instantiated. Durations are built from the SECOND, MINUTE, HOUR and DAY
 * constants, or written out as literals with a long factor. The one value not fixed at compile
 * time is IS_CAR. It is read from a system property through HiViewSysConfig when the class
 * initializes, and it stays the same for the life of the process.
 */
package com.huawei.lcagent.constants;

import com.huawei.lcagent.common.HiViewSysConfig;

/**
 * 描述：HiView常量类
 *
 */
public class HiViewConstants {
    /**
     * 未知
     */
    public static final int DEFAULT = -1;
    /**
     * Shares the value -1 with DEFAULT, so a check against either constant also matches the other.
     */
    public static final int INVALID_NAME_VALUE = -1;
    /**
     * 无效的协议格式
     */
    public static final int INVALID_SERVER_PROTOCOL = 1500;

    /**
     * 日志采集黑名单配置更新
     */
    public static final int CONFIG_UPDATE_LOG_BLACK_ACTION_ID = 1003;

    /**
     * Config update action ids are 1001 (HIVIEW), 1003, 1004 and 1005; they must stay distinct for
     * the update kinds to be told apart.
     */
    public static final int CONFIG_UPDATE_DUBAI_ACTION_ID = 1004;

    /**
     * GRS配置更新
     */
    public static final int CONFIG_UPDATE_GRS_ACTION_ID = 1005;

    /**
     * Intent actions are matched as exact strings, so sender and receiver must use this same text,
     * with its "com.huawei.lcagent." prefix.
     */
    public static final String ACTION_UPDATE_CONFIG = "com.huawei.lcagent.UPDATE_CONFIG";

    /**
     * 配置更新结果广播action
     */
    public static final String ACTION_UPDATE_CONFIG_RESULT =
        "com.huawei.lcagent.UPDATE_CONFIG_RESULT";

    /**
     * 黑名单更新完成广播Action
     */
    public static final String ACTION_UPDATE_BLACKLIST_COMPLETE =
        "com.huawei.lcagent.BLACKLIST_COMPLETE";

    /**
     * Modem采集完成广播Action
     */
    public static final String ACTION_MODEM_RESULT = "com.huawei.lcagent.MODEM_RESULT";

    /**
     * Telephony采集完成广播Action
     */
    public static final String ACTION_TELEPHONY_RESULT = "com.huawei.lcagent.TELEPHONY_RESULT";

    /**
     * The action text ends in CONFIG_WIFI_LOG, not in the constant's name; receivers must register
     * for the string itself.
     */
    public static final String ACTION_WIFI_STATUS_BY_BETACLUB =
        "com.huawei.lcagent.CONFIG_WIFI_LOG";

    /**
     * 用户切换广播Action
     */
    public static final String ACTION_USER_SWITCH = "android.intent.action.USER_SWITCHED";

    /**
     * 为子用户抓取日志广播Action
     */
    public static final String ACTION_CAPTURE_LOG_FOR_SUBUSER =
        "com.huawei.lcagent.SUBUSER_CAPTURE_LOG";

    /**
     * 为子用户日志上传广播Action
     */
    public static final String ACTION_UPLOAD_LOG_FOR_SUBUSER =
        "com.huawei.lcagent.SUBUSER_UPLOAD_LOG";
    /**
     * 本次执行任务来源为调用子用户采集的日志
     */
    public static final String EXEC_TYPE_SUBUSER_CALL = "EXEC_TYPE_SUBUSER_CALL";

    /**
     * Declared as long, so products built from it, such as M_BYTES and 100 * M_BYTES, are computed
     * in long arithmetic.
     */
    public static final long K_BYTES = 1024L;

    /**
     * 等号
     */
    public static final String EQUAL_SYMBOL = "=";

    /**
     * 分号
     */
    public static final String SPLIT_SYMBOL = ";";
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long M_BYTES = K_BYTES * K_BYTES;

    /**
     * 默认的数组大小
     */
    public static final int DEFAULT_LIST_CAPACITY = 16;
    /**
     * Same value as DEFAULT_LIST_CAPACITY, but declared separately, so changing one does not
     * change the other.
     */
    public static final int DEFAULT_COLLECTION_CAPACITY = 16;
    /**
     * Evaluated left to right: 7*24*60*60 = 604,800 as an int, then times 1000L gives 604,800,000
     * ms as a long.
     */
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 30 days = 2,592,000,000 ms, which is above the int maximum of 2,147,483,647; the leading 30L
     * keeps the product from overflowing.
     */
    public static final long ONE_MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /**
     * 60,000 ms.
     */
    public static final long MINUTE_MILLIS = 60 * 1000L;
    public static final long SECOND_MILLIS = 1000L;
    /**
     * 3,600,000 ms.
     */
    public static final long HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * 86,400,000 ms.
     */
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * 80 * 1000 = 80,000 ms.
     */
    public static final long WAIT_NATIVE_REALLY_TIME = 80L * HiViewConstants.SECOND_MILLIS;
    /**
     * 365 days = 31,536,000,000 ms, which needs the long factor to avoid int overflow.
     */
    public static final long YEAR_MILLIS = 365L * DAY_MILLIS;
    /**
     * 183 days = 15,811,200,000 ms.
     */
    public static final long HALF_YEAR_MILLIS = 183L * DAY_MILLIS;
    /**
     * 3 * 365 = 1,095 days, or 94,608,000,000 ms.
     */
    public static final long THREE_YEAR_MILLIS = 3 * 365L * DAY_MILLIS;
    /**
     * A fixed timestamp literal; any comparison against it must match this exact text, including
     * the milliseconds and the +0800 offset.
     */
    public static final String TIME_NOT_SET = "2000-10-10 10:00:00.000+0800";
    /**
     * 100 * 1,048,576 = 104,857,600 bytes.
     */
    public static final long SINGLE_ALL_ZIP_MAX_SIZE = 100 * M_BYTES;

    /**
     * The long counterpart of DEFAULT, with the same value of -1.
     */
    public static final long DEFAULT_LONG_VALUE = -1L;
    /**
     * Numerically equal to ONE_WEEK_MILLIS (604,800,000 ms), but written separately, so the two
     * can drift apart.
     */
    public static final long CONFIG_UPDATE_TRIGGER_PERIOD = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 10 * 60,000 = 600,000 ms; the next two constants have the same value but are independent.
     */
    public static final long DELAY_LOAD_PROCESS_INTVL = 10 * MINUTE_MILLIS;
    public static final long RESET_TEST_TYPE_PERIOD = 10 * MINUTE_MILLIS;
    public static final long BOOT_COMPLETE_SUBMIT_EVT_DELAY = 10 * MINUTE_MILLIS;
    /**
     * 1,000 ms, equal to SECOND_MILLIS but written as a literal.
     */
    public static final long MODEM_RESULT_WAIT_MILLIS = 1000L;
    /**
     * 定时上传的间隔时长
     */
    public static final long DELAY_UPLOAD_REMOTE_LOG_FILES_INTVL = 3 * HiViewConstants.HOUR_MILLIS;
    /**
     * 6 hours = 21,600,000 ms, written as a literal rather than built from HOUR_MILLIS.
     */
    public static final long DUMPSYS_HIVIEW_PERIOD = 6 * 60 * 60 * 1000L;

    /**
     * UE沙箱目录名称
     */
    public static final String HUAWEI_SANDBOX_DIR = "HuaweiSystem";

    /**
     * 全量压缩包后缀
     */
    public static final String FILE_SUFFIX_ALL_ZIP = "ALL.zip";

    /**
     * 存储压缩包后缀
     */
    public static final String FILE_SUFFIX_STORE_ZIP = "STORE.zip";

    /**
     * 默认情况下的uuid
     */
    public static final String DEFAULT_UUID = "000000000000000";

    /**
     * 协议类型
     */
    public static final String SERV_PROTOCOL = "protocol";

    /**
     * Key for the mcc value, alongside the protocol and url keys.
     */
    public static final String SERV_MCC = "mcc";

    /**
     * 接口地址
     */
    public static final String SERV_URL = "url";

    /**
     * 错误返回前缀
     */
    public static final String PREFIX_ERROR_CODE_BEFORE_UPLOAD_HIVIEWTUNNEL = "14";
    /**
     * Sibling of the "14" prefix above; the two prefixes differ only in their second digit.
     */
    public static final String PREFIX_ERROR_CODE_BEFORE_UPLOAD_HIVIEW = "15";

    /**
     * 下面为上传参数，区分普通用户
     */
    public static final int UPLOAD_PARAM_NORMAL = 255;

    /**
     * 用户类型为终端用户参数
     */
    public static final int UPLOAD_PARAM_UE = 100;

    /**
     * 上传类型为WIFI网络
     */
    public static final int WIFI_UPLOAD = 1;

    /**
     * 上传类型为手机网络
     */
    public static final int CELLULAR_DATA_UPLOAD = 2;

    /**
     * 上传类型为网络变化
     */
    public static final int UPLOAD_NETWORK_CHANGED = 3;

    /**
     * Upload type codes run 1, 2, 3, then 7, 8, 9; no constant here uses 4 to 6.
     */
    public static final int UPLOAD_REMOTEDEBUG_FILE = 7;

    /**
     * Upload type 8, the network-change counterpart of upload type 7.
     */
    public static final int UPLOAD_REMOTEDEBUG_NET_CHANGE = 8;

    /**
     * 升级UE最新配置信息类型
     */
    public static final int UPDATE_UE_CONFIG = 9;

    /**
     * Bit flag with value 1. Flags are combined with OR and tested with AND.
     */
    public static final int BIT_COLLECT_IMMEDIATE_LOG = 1 << 0;

    /**
     * Bit flag with value 2; FLAG_SENSITIVE_LOG takes the next bit, 4.
     */
    public static final int BIT_COLLECT_SPECIAL_LOG = 1 << 1;

    /**
     * 事件分发类型
     */
    public static final int OPT_TIMELY_TASK = 1;
    /**
     * Dispatch codes are 1, 2, 3 and 27.
     */
    public static final int OPT_HANDLE_UPLOAD_RESULT = 2;
    public static final int OPT_HANDLE_AIDL = 3;
    public static final int OPT_FAKE_UPLOAD_TASK = 27;

    /**
     * 消息中的ProcessName
     */
    public static final String PROC_NAME_MSG_TAG = "ProcessName";

    /**
     * 255 is 0xFF, with all eight low bits set, so it contains the bit flags 1, 2 and 4 defined
     * here.
     */
    public static final int FLAG_NORMAL = 255;

    /**
     * 1 << 2 = 4.
     */
    public static final int FLAG_SENSITIVE_LOG = 1 << 2;

    /**
     * 254 is 0xFE: every low bit except the lowest one, so it lacks the value-1 flag bit.
     */
    public static final int FLAG_LEFT_EVENT_ALL_PKG = 254;

    /**
     * 0x63 = 99 = binary 01100011; it has bits 1 and 2 set but not bit 4, which is
     * FLAG_SENSITIVE_LOG.
     */
    public static final int FLAG_RUNNING_LOG = 0x63;

    /**
     * AIDL捕获的ALL全量日志
     */
    public static final int AIDL_CAPTURE_ALL_LOG = 5;

    /**
     * AIDL捕获指标
     */
    public static final int AIDL_CAPTURE_METRIC = 6;

    public static final int MONTHLY_RESET_QUOTA = 3;

    /**
     * Same number as NORMAL_LOG_CHANNEL_ID; the two belong to different code sets.
     */
    public static final int CONFIG_UPDATE_HIVIEW_ACTION_ID = 1001;

    public static final String REMOTE_DEBUG_BUSI_TYPE = "REMOTEFETCH";

    public static final String TIMELY_UPLOAD_BUSI_TYPE = "PERIOD";

    /**
     * Channel ids; UPLOAD_CHANNELID_DUBAI (1004) reuses the number of
     * CONFIG_UPDATE_DUBAI_ACTION_ID.
     */
    public static final int NORMAL_LOG_CHANNEL_ID = 1001;
    public static final int REMOTE_DEBUG_CHANNEL_ID = 1003;
    public static final int REMOTE_DEBUG_OVERSEA_CHANNEL_ID = 1012;
    public static final int QUES_FEEDBACK_CHANNEL_ID = 1124;
    public static final int UPLOAD_CHANNELID_DUBAI = 1004;
    public static final int UPLOAD_CHANNELID_OVERSEA_BETA = 1006;
    public static final int UPLOAD_CHANNELID_UE = 1033;
    public static final int UPLOAD_CHANNELID_UE_OVERSEA_BETA = 1034;

    /**
     * User types run from 1 to 6; VERSION_* reuses 1 to 4 with matching names.
     */
    public static final int USERTYPE_COMMERCIAL = 1;

    public static final int USERTYPE_FUT = 2;
    public static final int USERTYPE_BETA = 3;
    public static final int USERTYPE_RND = 4;
    public static final int USERTYPE_OVERSEA_BETA = 5;
    public static final int USERTYPE_OVERSEA_COMMERCIAL = 6;

    /* 隐私日志管控级别 */
    public static final int PRIVACY_LEVEL_NOT_LIMIT = -1;

    /**
     * Version codes 1 to 4 line up with USERTYPE_COMMERCIAL through USERTYPE_RND.
     */
    public static final int VERSION_COMMERCIAL = 1;
    public static final int VERSION_FUT = 2;
    public static final int VERSION_BETA = 3;
    public static final int VERSION_RND = 4;

    public static final int SENSITIVE_ID_SAMPLE_EXEMPT = 4;

    /**
     * engineEvent，事件下发
     */
    public static final int ENGINE_EVENT_TYPE_SEND_EVENT = 1;

    /**
     * engineEvent，控制HiView的log采集
     */
    public static final int ENGINE_EVENT_TYPE_DEBUG_HIVIEW_LOG = 2;

    /**
     * engineEvent，控制9xxLog保存
     */
    public static final int ENGINE_EVENT_TYPE_SAVE_9XX_LOG = 4;

    /**
     * Upload type 17.
     */
    public static final int UPLOAD_TRIPARTITE_DEVICE_LOG = 17;

    /**
     * Upload type 29, not to be confused with OPT_FAKE_UPLOAD_TASK, which is 27.
     */
    public static final int FAKE_UPLOAD_FILE = 29;

    public static final String TESTTYPE_NORMAL = "NORMAL";

    public static final String PUSH_TYPE_DUBAI = "Dubai";

    /**
     * 中国国家码
     */
    public static final String CHINA_COUNTRY_CODE = "156";

    public static final String EVT_TRIGGER_TYPE_TRIPARTITE_DEVICE = "TRIPARTITE_DEVICE";
    /**
     * An int code placed among the string trigger types; its value of 5 is unrelated to the
     * strings around it.
     */
    public static final int RESET_TEST_TYPE = 5;
    /**
     * Same text as HANDLERID_UPLOAD_RESULT_RDEBUG, so a string match cannot tell the two apart.
     */
    public static final String EVT_TRIGGER_TYPE_REMOTEDEBUG = "REMOTE_DEBUG";
    public static final String EVT_TRIGGER_TYPE_NETWORK_CHANGE = "NETWORK_CHANGE";
    /**
     * Unlike the other trigger types, this text begins with an underscore, which must be kept
     * exactly.
     */
    public static final String EVT_TRIGGER_TYPE_AIDL_CAPTURE_ALL = "_AIDL_CAPTURE_ALL";
    public static final String EVT_TRIGGER_TYPE_FAKE_UPLOAD = "FAKE_UPLOAD";

    /**
     * event_info总字节数
     */
    public static final String EVENT_INFO_EXCEED_BYTES = "evtIdExceedBytes";

    /**
     * 运行日志字节数
     */
    public static final String RUNNING_LOG_EXCEED_BYTES = "runningLogExceedBytes";

    /**
     * 私密日志字节数
     */
    public static final String PRIVATE_LOG_EXCEED_BYTES = "privateLogExceedBytes";

    /**
     * UE日志字节数
     */
    public static final String UE_LOG_EXCEED_BYTES = "ueLogExceedBytes";

    public static final int ONE_DAY = 1;
    public static final String EVT_TRIGGER_TYPE_CELLULAR_TIMER = "CELLULAR_TIMER";

    /**
     * CDC
     */
    public static final String CDC = "CDC";
    public static final String LOG_PERMISSION = "android.permission.USES_HW_LOG_SERVICE";

    /**
     * Package name used under a constant name spelled MANE.
     */
    public static final String HWLOGUPLOAD_PACKAGE_MANE = "com.huawei.hiviewtunnel";
    public static final String HWDETECTREPAIR_PACKAGE = "com.huawei.hwdetectrepair";

    public static final String MAINTENANCE_ENTRY_ACTIVITY =
        "com.huawei.hwdetectrepair.activity.CarRepairEntryActivity";
    public static final String BETACLUB_PACKAGE_NAME = "com.huawei.betaclub";
    public static final String BETACLUB_SPLASH_ACTIVITY = "com.huawei.betaclub.home.SplashActivity";
    public static final String BETACLUB_ACTION_TYPE_GAME_MODE = "gameModeDraft";
    public static final String MODULE_FAULTDETECT = "faultdetect";
    public static final String MODULE_DUBAI = "dubai";
    public static final String MODULE_NCDFT = "ncdft";
    public static final String MODULE_NCDFT_NFC = "ncdft_nfc";
    public static final String MODULE_NCDFT_WIFI = "ncdft_wifi";
    public static final String MODULE_NCDFT_LBS = "ncdft_lbs";
    public static final String MODULE_NCDFT_BT = "ncdft_bt";
    public static final String MODULE_BLE = "ble";
    /**
     * Upload result handler ids; the RDEBUG one shares its text with the remote-debug trigger
     * type.
     */
    public static final String HANDLERID_UPLOAD_RESULT_NORMAL = "COMMON";
    public static final String HANDLERID_UPLOAD_RESULT_DUBAI = "DUBAI";
    public static final String HANDLERID_UPLOAD_RESULT_TRIPARTITE = "TRIPARTITE";
    public static final String HANDLERID_UPLOAD_RESULT_RDEBUG = "REMOTE_DEBUG";
    public static final String HANDLERID_UPLOAD_RESULT_UE_PLAN_EXIT = "UE_PLAN_EXIT";

    public static final String ACTION_UPLOAD_REQUEST_INTENT =
        "com.huawei.lcagent.UPLOAD_REQUEST";

    public static final String BROADCAST_UPLOAD_RESULT_ACTION =
        "com.huawei.lcagent.UPLOAD_RESULT";

    /**
     * 定时任务的广播
     */
    public static final String BROADCAST_TIMER_ACTION =
        "com.huawei.lcagent.BROADCAST_TIMER_ACTION";

    public static final String BROADCAST_TRIPARTITE_DEVICE_LOG_ACTION =
        "com.huawei.lcagent.TRIPARTITE_DEVICE_LOG";

    public static final String CLOUD_UPLOAD_PERIOD_DAY = "CloudUploadPeriod";

    public static final String UPLOAD_PERIOD_DAY = "UploadPeriod";

    public static final String KEY_TBOX_DATA_ENABLED = "key_tbox_data_enabled";
    public static final String ENABLE_CONTROL_LASTNUMBER = "LastSnNumberForEnableControl";

    public static final String COLLECT_PAKCAGE_USAGE_LAST_TIME = "CollectPackageUsageLastTime";

    public static final String COLLECT_PAKCAGE_USAGE_CALC_TIME = "CollectPackageUsageCalculateTime";

    /**
     * Key name for the common timer; the int COMMON_TIMER (13) is declared separately.
     */
    public static final String HIVIEW_COMMON_TIMER = "HiViewCommonTimer";
    /**
     * Shares the value 11 with SUBTYPE_EVT_SET_TEST_TYPE.
     */
    public static final int DUMPSYS_HIVIEW = 11;

    /**
     * Private so the class cannot be instantiated; every member is accessed statically.
     */
    private HiViewConstants() {
    }

    /**
     * Not a compile-time constant, so the property is read once, during class initialization. The
     * literal-first equals returns false on null, and the match is exact and case-sensitive: "CAR"
     * or "car,default" gives false.
     */
    public static final boolean IS_CAR = "car".equals(
        HiViewSysConfig.getProperty("ro.build.characteristics", ""));

    public static final int UPDATE_DP_PARAM = 6;

    public static final String LAST_SPECIAL_LOG_PACKAGE_TIME = "LastSpecialLogPackageTime";
    public static final String LAST_RUNNING_LOG_PACKAGE_TIME = "LastRunningLogPackageTime";
    public static final String LAST_UE_LOG_PACKAGE_TIME = "LastUeLogPackageTime";

    /**
     * The value is a fully qualified service class name, not a bare package name.
     */
    public static final String SERVICE_HIVIEW_TUNNEL_PACKAGE_NAME =
        "com.huawei.idaptunnel.LogUploadService";

    public static final String CAR_HIVIEW_TUNNEL_PACKAGE_NAME = "com.huawei.cdc.hiviewtunnel";
    public static final String CAR_LOG_AGENT_PACKAGE_NAME = "com.huawei.logagentsrv";
    public static final String CAR_PREPARE_FILE_RECEIVER = "com.huawei.logagentsrv.PrepareFileReceiver";

    /**
     * Same text as the literal compared in IS_CAR.
     */
    public static final String CAR = "car";
    public static final String HARMONY_OS = "HarmonyOS";
    public static final String USER_EXPERIENCE_INVOLVED = "user_experience_involved";
    public static final String HIVIEW_PACKAGENAME_DIR = "com.huawei.hiview";
    public static final String ACTION_ICONNECT_LOG_CAPTURE_FINISH =
        "com.huawei.iconnect.action.FINISH_COLLECT_LOG";
    public static final String ACTION_TCPDUMP = "com.huawei.lcagent.TCPDUMP";

    /**
     * 关闭远程调测Intent
     */
    public static final String CLOSE_REMOTE_DEBUG_INTENT_ACTION =
        "com.huawei.hiview.CLOSE_REMOTE_DEBUG";

    public static final String MANUAL_CAPTURE_INTENT_ACTION =
        "com.huawei.hiview.capture";
    public static final String MANUAL_CAPTURE_TELEPHONY_ACTION =
        "com.huawei.hiview.CAPTURE_TELEPHONY";
    /**
     * Event subtypes used here are 11, 12, 21, 22, 31 to 36 and 52.
     */
    public static final int SUBTYPE_EVT_AIDL_CONFIG = 21;

    public static final int SUBTYPE_EVT_AIDL_CONFIG_MODEMLOGCAT = 22;
    public static final int SUBTYPE_EVT_SET_TEST_TYPE = 11;
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    public static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";
    public static final String TESTTYPE_CHANGE_REPORT_NEXT_EXEC =
        "TestTypeChangeBufferReportTimer";

    public static final String COLLECT_PACKAGE_USAGE_NEXT_EXEC = "CollectPackageUsagePeriod";

    /**
     * 更新dubai下次触发时间
     */
    public static final String UPDATE_DUBAI_CONFIG_NEXT_EXEC = "UpdateDubaiConfigPeriod";
    public static final String UPDATE_DUBAI_CONFIG_LAST_EXEC = "UpdateDubaiConfigLastTime";

    /**
     * 更新grs下次触发时间
     */
    public static final String UPDATE_GRS_CONFIG_NEXT_EXEC = "UpdateGrsConfigPeriod";
    public static final String UPDATE_GRS_CONFIG_LAST_EXEC = "UpdateGrsConfigLastTime";

    /**
     * 更新日志黑名单下次触发时间
     */
    public static final String UPDATE_LOG_BLACKLIST_NEXT_EXEC = "UpdateLogBlackListPeriod";

    /**
     * 更新日志黑名单上次触发时间
     */
    public static final String UPDATE_LOG_BLACKLIST_LAST_EXEC = "UpdateLogBlackListLastTime";

    /**
     * 更新DP参数上次触发时间
     */
    public static final String UPDATE_DP_PARAM_LAST_EXEC = "UpdateDPParamConfigLastTime";

    /**
     * 更新DP参数下次触发时间
     */
    public static final String UPDATE_DP_PARAM_NEXT_EXEC = "UpdateDPParamConfigPeriod";

    /**
     * 触发dumpsysHiView下一次触发时间戳
     */
    public static final String DUMPSYS_NEXT_EXEC = "DumpsysHiViewTimer";

    /**
     * 上次配置更新成功时间
     */
    public static final String UPDATE_CONFIG_LAST_SUCCEED = "UpdateConfigLastPeriod";

    /**
     * Shares the value 4 with ENGINE_EVENT_TYPE_SAVE_9XX_LOG and SENSITIVE_ID_SAMPLE_EXEMPT.
     */
    public static final int UPDATE_LOG_BLACKLIST = 4;

    /**
     * 记录dumpsysHiView上次执行时间
     */
    public static final String DUMPSYS_LAST_EXEC = "DumpsysHiViewLastTimer";

    /**
     * 每月重置下次执行时间
     */
    public static final String MONTH_RESET_NEXT_EXEC = "MonthReset";

    /**
     * 每月重置上次执行时间
     */
    public static final String MONTH_RESET_LAST_EXEC = "LastMonthReset";

    public static final int AIDL_ICONNECT_CAPTURE_LOG_FINISH = 7;

    /**
     * 日志采集进度
     */
    public static final int CAPTURE_LOG_PROGRESS_100_PERCENT = 100;

    /**
     * Progress values are percentages out of 100.
     */
    public static final int CAPTURE_LOG_PROGRESS_60_PERCENT = 60;

    public static final int CAPTURE_LOG_PROGRESS_40_PERCENT = 40;

    /**
     * gps上报
     */
    public static final int CAPTURE_GPS_METRIC_ID = 0x12E;

    /**
     * modem metricID
     */
    public static final int CAPTURE_MODEM_METRIC_ID = 0x12D;

    /**
     * 其他指标ID
     */
    public static final int CAPTURE_OTHER_METRIC_ID = 0x12C;

    /**
     * 功耗指标ID
     */
    public static final int CAPTURE_POWER_METRIC_ID = 0x12F;

    /**
     * 性能指标ID
     */
    public static final int CAPTURE_PERFORMANCE_METRIC_ID = 0x130;

    public static final int BUILD_AND_UPLOAD_TASK_ID = 1;

    public static final String OEM = "OEM";

    public static final int SUBTYPE_EVT_MAIN_TIMELY = 31;
    public static final int SUBTYPE_EVT_MAIN_REPORT_DEVICE_STATUS = 33;
    public static final int SUBTYPE_EVT_MAIN_REPORT_JOIN_UE_EVENT = 52;
    public static final int SUBTYPE_EVT_MAIN_REPORT_DEVICE_INFO = 34;

    public static final int COLLECT_PACKAGE_USAGE = 10;

    /**
     * Hourly, daily and weekly timers take the consecutive codes 14, 15 and 16.
     */
    public static final int UE_HOURLY_TASK_TIMER = 14;
    public static final int UE_DAILY_TASK_TIMER = 15;
    public static final int UE_WEEKLY_TASK_TIMER = 16;

    public static final int SUBTYPE_HIVIEWTUNNEL_UPDATE_XML = 35;
    public static final int SUBTYPE_DELAY_INIT_TIMER = 36;
    public static final int SUBTYPE_EVT_MAIN_NETWORK_CHANGE = 32;
    public static final int SUBTYPE_EVT_SET_TEST_SWITCH = 12;

    /**
     * Timer code 13, sitting between DUMPSYS_HIVIEW (11) and UE_HOURLY_TASK_TIMER (14).
     */
    public static final int COMMON_TIMER = 13;
}
