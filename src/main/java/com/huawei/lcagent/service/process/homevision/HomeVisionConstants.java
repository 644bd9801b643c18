/*
 * Holds shared values for home-vision log capture: fault and feedback type codes, and the log
 * directory. It also provides checks for whether a type is in the beta or commercial list, whether
 * the device reports itself as a TV, and whether a capture id counts as a fault capture.
 */
package com.huawei.lcagent.service.process.homevision;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.io.File;

/**
 * hiview homevision constants.
 */
public class HomeVisionConstants {
    public static final int METRIC_ID_WIFI = 106;

    public static final int METRIC_ID_BT = 107;

    public static final int PARAM_METRIC_SUBID = 300;

    public static final String PARAM_METRIC = "captureFlag=manual";

    public static final String REMOTE_CONTROL_MODE = "remote_control_switch";

    public static final int FAULT_TYPE_CAST = 428;

    public static final int FAULT_TYPE_SYSTEMAPP = 429;

    public static final int FAULT_TYPE_WIFI = 430;

    public static final int FAULT_TYPE_BT = 431;

    public static final int FAULT_TYPE_SMARTHOME = 432;

    public static final int FAULT_TYPE_VIDEOCALL = 438;

    public static final int FAULT_TYPE_CONTROLER = 439;

    public static final int FAULT_TYPE_PERFORMANCE = 441;

    public static final int FAULT_TYPE_REALIABLE = 442;

    public static final int FAULT_TYPE_ONLINEVIDEO = 445;

    public static final int FAULT_TYPE_LIVE = 461;

    public static final int FEEDBACK_TYPE_SHORTDISTANCE = 601;

    public static final int FEEDBACK_TYPE_VIDEOCALL = 602;

    public static final int FEEDBACK_TYPE_VIDEOAUDIO = 605;

    public static final int FEEDBACK_TYPE_CAST = 606;

    public static final int FEEDBACK_TYPE_SMARTHOME = 607;

    public static final int FEEDBACK_TYPE_REALIABLE = 608;

    public static final int FEEDBACK_TYPE_CONTROLER = 609;

    public static final int FEEDBACK_TYPE_LIVE = 610;

    public static final int FEEDBACK_TYPE_OTHERS = 699;

    public static final int METRIC_ID_RELIABILITY = 112;

    public static final int CONTROLABLE = 1;

    /**
     * Built once when the class loads, from the external storage directory, and ends in a slash;
     * the log report service creates this directory on startup.
     */
    public static final String TV_LOG_PATH = FilePathUtils.getExternalStorageDirectory() + File.separator
            + "HuaweiSystem" + File.separator + "com.huawei.hiview" + File.separator
            + "homevision" + "/";

    private static final int FEEDBACK_CAPTURE_LENGTH = 32;

    private static final String PROP_CHARACTERISTICS = "ro.build.characteristics";

    private static final String TV = "tv";

    /**
     * Fault codes accepted by isBetaHomeVisionFaultType; every FAULT_TYPE_ constant above is in
     * it.
     */
    private static final int[] BETA_HOMEVISION_FAULT_TYPE = {FAULT_TYPE_CAST, FAULT_TYPE_SYSTEMAPP,
        FAULT_TYPE_WIFI, FAULT_TYPE_BT, FAULT_TYPE_SMARTHOME, FAULT_TYPE_VIDEOCALL, FAULT_TYPE_CONTROLER,
        FAULT_TYPE_PERFORMANCE, FAULT_TYPE_REALIABLE, FAULT_TYPE_ONLINEVIDEO, FAULT_TYPE_LIVE};

    /**
     * Feedback codes accepted by isCommercialHomeVisionFaultType; every FEEDBACK_TYPE_ constant
     * above is in it.
     */
    private static final int[] COMMERCIAL_HOMEVISION_FEEDBACK_TYPE = {FEEDBACK_TYPE_SHORTDISTANCE,
        FEEDBACK_TYPE_VIDEOCALL, FEEDBACK_TYPE_VIDEOAUDIO, FEEDBACK_TYPE_CAST, FEEDBACK_TYPE_SMARTHOME,
        FEEDBACK_TYPE_REALIABLE, FEEDBACK_TYPE_CONTROLER, FEEDBACK_TYPE_LIVE, FEEDBACK_TYPE_OTHERS};

    private HomeVisionConstants() {}

    /**
     * Linear scan of the fixed array: 431 returns true and 433 returns false.
     */
    public static boolean isBetaHomeVisionFaultType(int type) {
        for (int item : BETA_HOMEVISION_FAULT_TYPE) {
            if (type == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the feedback list, not the fault list, so 431 returns false here while 606 returns
     * true.
     */
    public static boolean isCommercialHomeVisionFaultType(int type) {
        for (int item : COMMERCIAL_HOMEVISION_FEEDBACK_TYPE) {
            if (type == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the build characteristics property is exactly "tv"; an unset property falls
     * back to "" and gives false.
     */
    public static boolean isHomeVision() {
        return TV.equals(HiViewSysConfig.getProperty(PROP_CHARACTERISTICS, ""));
    }

    /**
     * Null is not a fault capture. Otherwise only ids shorter than FEEDBACK_CAPTURE_LENGTH count,
     * so 31 characters gives true and 32 or more gives false.
     */
    public static boolean isFaultCaptureId(String captureId) {
        if (captureId == null) {
            return false;
        }
        return captureId.length() < FEEDBACK_CAPTURE_LENGTH;
    }
}
