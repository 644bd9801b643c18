/*
 * Holds the shared constant values for remote debug commands and timers, push and sampling
 * messages, restart back-off levels, CHR component names and field ids. The private constructor
 * keeps it from being instantiated.
 */
package com.huawei.lcagent.service.common;

public class CommonConstants {
    private CommonConstants() {
    }

    public static final String DUBAI_INTERFACETOKEN = "com.huawei.dubai.IDubaiService";
    /**
     * The three push message codes are consecutive: 1011 open, 1012 capture, 1013 close.
     */
    public static final int DUBAI_POST_PUSHMSG_OPEN = 1011;
    public static final int DUBAI_POST_PUSHMSG_CAPTURE = 1012;
    public static final int DUBAI_POST_PUSHMSG_CLOSE = 1013;
    public static final String REMOTE_DEBUG_CMD_TAG = "RemoteDebugCmd";
    public static final String REMOTE_DEBUG_TIMEOUT_TAG = "RemoteDebugTimeout";
    public static final String REMOTE_DEBUG_CURRENT_TIME_TAG = "RemoteDebugCurrentTime";
    public static final String REMOTE_DEBUG_TIMEINFUTURE_TAG = "RemoteDebugTimeRemaining";
    public static final int RDEBUG_TIMER_INTERVAL = 1; // minites;
    /**
     * 14 * 24 * 60 evaluates to 20160, fourteen days when counted in minutes as the trailing
     * comment states.
     */
    public static final int RDEBUG_TIMER_MAX = 14 * 24 * 60; // minites;
    public static final int RDEBUG_CARRIERDATA_MAX = 45;
    public static final int RDEBUG_CARRIERDATA_COMM_MAX = 65;
    public static final int RDEBUG_UPLOAD_TYPE_NOW = 1;
    public static final int RDEBUG_UPLOAD_TYPE_WIFI = 2;
    /**
     * The command type values are not contiguous (2, 4, 5 and 14), so they cannot be treated as a
     * dense range.
     */
    public static final int CMDTYPE_REMOTEDEBUG = 2;
    public static final int CMDTYPE_MULTI_LOG = 4;
    public static final int CMDTYPE_DISCONNECTED_DEVICE_LOG = 5;
    public static final int CMDTYPE_DISCONNECTED_MULTI_LOG = 14;
    /**
     * The subtype values run consecutively from 1 to 6.
     */
    public static final int SUBTYPE_POST_CMD = 1;
    public static final int SUBTYPE_CLOSE_CMD = 2;
    public static final int SUBTYPE_CAPTURE_CMD = 3;
    public static final int SUBTYPE_UPLOAD_FILE_CMD = 4;
    public static final int SUBTYPE_CANCEL_CMD = 5;
    public static final int SUBTYPE_REFRESH_NOTI = 6;
    public static final int DATATYPE_RDEBUG_REMAININGTIME = 1;
    public static final int MONITOR_LOGSWITCH_TIMER_COUNT = 10;
    public static final int MONITOR_LOGSWITCH_TIMER = 10 * 1000;
    public static final int MSG_MONITOR_LOGSWITCH = 10;
    /**
     * The timeout close reason is negative, which separates it from the positive command and
     * subtype codes.
     */
    public static final int RDEBUG_CLOSE_REASON_TIMEOUT = -4;
    public static final String RESTART_MODE = "IsRestartPunishMode";
    public static final String LAST_UPLOAD_TIME = "LastUploadTime";
    public static final String RESTART_TIMES = "RestartTimes";
    /**
     * 60 * 1000 * 60 is evaluated in int arithmetic as 3600000, which fits in int before it is
     * widened to long.
     */
    public static final long RESET_UPLOADINGFILES_TIME = 60 * 1000 * 60;
    public static final int MODEM_OPENTYPE_PUSH = 1;

    /**
     * The delay values rise 10000, 60000, then 30 * 60000 = 1800000, next to restart thresholds 2,
     * 5 and 10 that share the LOW, MIDDLE and HIGH prefixes.
     */
    public static final long LOW_DELAY_SECONDS = 10000;
    public static final long MIDDLE_DELAY_SECONDS = 60000;
    public static final long HIGH_DELAY_MINUTES = 30 * 60000;
    public static final int LOW_RESTART_TIMES = 2;
    public static final int MIDDLE_RESTART_TIMES = 5;
    public static final int HIGH_RESTART_TIMES = 10;
    public static final int FILE_NUM_MAX_SUBDIR = 10;
    public static final int POST_CACHE_MAX_NUM = 2;
    public static final String POST_METHOD_SENDPUSHTOKEN = "/push/sendPushToken2";
    /**
     * Both post methods use the same app id value.
     */
    public static final String POST_APPID_SENDPUSHTOKEN = "900001";
    public static final String POST_METHOD_SETSAMPLINGMSGRESULT = "/dubai/setSamplingMsgResult";
    public static final String POST_APPID_SETSAMPLINGMSGRESULT = "900001";
    public static final int HIVIEWLOGFILE_TYPE_RDEBUG = 1;
    public static final int HIVIEWLOGFILE_TYPE_DETECTREPAIR = 2;
    public static final int LOGSWITCH_ON = 1;
    public static final int LOGSWITCH_OFF = 0;

    /**
     * The OVERNUM and OVERFLOW flags are negative and the PASSED and UPLOADED flags are positive,
     * so the two groups differ by sign.
     */
    public static final int SAMPLINGMSG_FLAG_OVERNUM = -1;
    public static final int SAMPLINGMSG_FLAG_OVERFLOW = -2;
    public static final int SAMPLINGMSG_FLAG_PASSED = 1;
    public static final int SAMPLINGMSG_FLAG_UPLOADED = 2;

    public static final String CHR_PKG_NAME = "com.huawei.android.chr";
    public static final String CHR_MODLE_CLASSNAME = "com.huawei.mdlog.MdlogReceiver";

    public static final int FID_OTHER = 999;
    public static final int FID_COMM = 904;
    public static final int FID_RELI = 901;
    public static final int FID_JANK = 902;
    public static final int FID_APPLICATION = 907;
    public static final int FID_POWER = 903;
    public static final int FID_NCDFT = 909;
    public static final int FID_DMD = 920;
    /**
     * Lists all eight FID constants in a fixed order that differs from their declaration order;
     * FID_OTHER comes last.
     */
    public static final int[] FIELD_IDS = {
        FID_RELI,
        FID_JANK,
        FID_POWER,
        FID_COMM,
        FID_NCDFT,
        FID_APPLICATION,
        FID_DMD,
        FID_OTHER,
    };

}
