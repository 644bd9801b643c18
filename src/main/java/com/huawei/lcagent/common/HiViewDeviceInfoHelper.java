/*
 * Gathers hardware and device identity data for reporting, mostly by reading short text from
 * procfs and sysfs nodes through readFileInfo and from system properties. Most readers try a
 * primary node, fall back to an alternative node or to the /proc/app_info key list, and report the
 * marker "NULL" when nothing can be read, so callers always get a non-null string.
 * getJsonObjectForAllPlatform puts these values under fixed "INFOx_yy" keys, and
 * getExtraJsonForAllPlatform adds speaker, OEM, connectivity, storage, battery and power entries
 * on top of it. Telephony codes, UDID, root status and module version come from platform services,
 * and getModuleTrain also writes two persist properties. All fields are constants, so calls share
 * no mutable state and need no particular order.
 */
package com.huawei.lcagent.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * device info helper.
 *
 */
public final class HiViewDeviceInfoHelper {
    private static final String TAG = "HiViewDeviceInfoHelper";

    // mcc mnc arr length
    private static final int DEVICE_MCC_VALUE_LENGTH = 3;
    /**
     * Length of MCC plus MNC as taken here: getDeviceMnc reads indices 3 and 4, and
     * getNetworkMccMnc keeps the first five characters.
     */
    private static final int DEVICE_MCC_MNC_VALUE_LENGTH = 5;

    /**
     * Cap passed to FileOperateUtil.readFileContent on every read in this class, so long node
     * contents reach callers cut to this limit.
     */
    private static final int MAX_READ_CONTENT_LENGTH = 512;
    /**
     * Number of trailing characters that getModuleTrain drops from the hwextversionCode meta-data
     * value when it builds the real version.
     */
    private static final int MODULE_EXT_VM_LENGTH = 2;
    /**
     * Leading characters skipped in hwextversionCode: index 1 is where the kept version text
     * begins.
     */
    private static final int MODULE_EXT_FLAG_INDEX = 1;

    /**
     * Written by getModuleTrain with the full module version, with the leading character of the
     * extension code removed.
     */
    private static final String PROP_MODULE_VERSION_REAL = "persist.sys.module_version_real";
    /**
     * Written by getModuleTrain with the human-readable version that getModuleTrain also returns.
     */
    private static final String PROP_MODULE_VERSION_DISPLAY = "persist.sys.module_version_display";

    // int
    private static final int MIN_DEVICE_DATA_LENGTH = 2;

    // board
    private static final String BOARD_PATH = "proc/device-tree/hisi,boardname";
    /**
     * Bounds of printable ASCII, space (32) to tilde (126); getDeviceBoard turns any byte outside
     * this range into a space and then strips it.
     */
    private static final int DEVICE_BOARD_SPACE_PREFIX = 32;
    private static final int DEVICE_BOARD_SPACE_SUFFIX = 126;

    // ddr
    private static final String DDR_PATH = "/proc/ddr_info";

    // emmc
    private static final String EMMC_PATH =
            "/sys/class/mmc_host/mmc0/mmc0:0001" + File.separator + "name";

    /**
     * Node tried first for the LCD bias chip; MTK_LCD_BIAS_PATH is used only when this one yields
     * nothing.
     */
    private static final String HS_LCD_BIAS_PATH = File.separator + "proc" + File.separator
            + "device-tree" + File.separator + "huawei,lcd_panel" + File.separator
            + "lcd-bias-ic-name";
    private static final String MTK_LCD_BIAS_PATH =
            File.separator + "sys" + File.separator + "device" + File.separator + "platform"
                    + File.separator + "mtkfb@0" + File.separator + "graphics" + File.separator
                    + "fb0" + File.separator + "panel_info";
    private static final String MTK_LCD_PATH =
            File.separator + "sys" + File.separator + "device" + File.separator + "platform"
                    + File.separator + "mtkfb@0" + File.separator + "graphics" + File.separator
                    + "fb0" + File.separator + "lcd_model";
    private static final String LCD_BL_IC_PATH = File.separator + "proc" + File.separator
            + "device-tree" + File.separator + "huawei,lcd_panel" + File.separator
            + "lcd-bl-ic-name";
    private static final String SYS_PLATFORM_PATH = File.separator + "sys" + File.separator
            + "devices" + File.separator + "platform";
    private static final String SENSOR_PATH =
            SYS_PLATFORM_PATH + File.separator + "huawei_sensor";
    private static final String SYS_CLS_PATH = File.separator + "sys" + File.separator + "class";
    private static final String BOOT_DEVICE_PATH =
            File.separator + "proc" + File.separator + "bootdevice";

    // acc
    private static final String ACC_PATH = SENSOR_PATH + File.separator + "acc_info";

    // mag
    private static final String MAG_PATH = SENSOR_PATH + File.separator + "mag_info";

    // ps
    private static final String PS_PATH = SENSOR_PATH + File.separator + "ps_info";

    // als
    private static final String ALS_PATH = SENSOR_PATH + File.separator + "als_info";

    // gyro
    private static final String GYRO_PATH = SENSOR_PATH + File.separator + "gyro_info";

    // air pressure
    private static final String AIRPRESSA_PATH = SENSOR_PATH + File.separator + "airpress_info";

    /**
     * Secondary capacitance sensor node, read only when HS_CAP_PATH gives an empty result
     * (INFO1_07).
     */
    private static final String MTK_CAP_PATH = SENSOR_PATH + File.separator + "sar_info";
    // screen
    private static final String TP_PATH = "/sys/touchscreen/touch_chip_info";
    /**
     * The two per-panel touch nodes are read only when the single TP_PATH node is empty;
     * getDeviceScreen then joins both.
     */
    private static final String TP0_PATH = "/sys/touchscreen0/touch_chip_info";
    private static final String TP1_PATH = "/sys/touchscreen1/touch_chip_info";

    // camera
    public static final String CAMERA_PATH =
            File.separator + "data" + File.separator + "vendor" + File.separator + "camera";
    /**
     * Marker searched in each camera sensor path; the text after it becomes the prefix of that
     * camera's reported value.
     */
    private static final String CAMERA_KEY = "sensor";

    // flash
    private static final String FLASH_PATH = SYS_PLATFORM_PATH + File.separator
            + "huawei,camcfgdev" + File.separator + "video4linux" + File.separator
            + "v4l-subdev0" + File.separator + "name";

    // fingerprint
    private static final String FINGERPRINT_PATH_PATH = SYS_PLATFORM_PATH + File.separator
            + "fingerprint" + File.separator + "fingerprint_chip_info";

    // udfingerprint
    private static final String UDFINGERPRINT_PATH = SYS_PLATFORM_PATH + File.separator
            + "fingerprint" + File.separator + "ud_fingerprint_chip_info";

    // capacitance
    private static final String HS_CAP_PATH = SYS_CLS_PATH + File.separator + "sensors"
            + File.separator + "cap_prox_sensor" + File.separator + "info";

    // lcd
    private static final String HS_LCD_PATH = SYS_CLS_PATH + File.separator + "graphics"
            + File.separator + "fb0" + File.separator + "lcd_model";

    /**
     * Read directly for INFO2_03, unlike the LCD model, which falls back from HS_LCD_PATH to
     * MTK_LCD_PATH.
     */
    private static final String LCD_PANEL_INFO_PATH = SYS_CLS_PATH + File.separator + "graphics"
            + File.separator + "fb0" + File.separator + "panel_info";

    /**
     * Read on demand by getEmmcFlashTypeManfid; missing nodes yield "NULL" through getDeviceInfo.
     */
    private static final String EMMC_FLASH_TYPE_MANFID_PATH = SYS_CLS_PATH + File.separator
            + "mmc_host" + File.separator + "mmc0" + File.separator + "mmc0:0001" + File.separator
            + "manfid";

    /**
     * Read on demand by getEmmcFlashTypeSize with the same "NULL" fallback.
     */
    private static final String EMMC_FLASH_TYPE_SIZE_PATH = SYS_CLS_PATH + File.separator
            + "mmc_host" + File.separator + "mmc0" + File.separator + "mmc0:0001" + File.separator
            + "block" + File.separator + "mmcblk0" + File.separator + "size";

    /**
     * Source of INFO13_01 in getExtraJsonForAllPlatform.
     */
    private static final String BATTERY_MODEL_PATH = SYS_CLS_PATH + File.separator
            + "power_supply" + File.separator + "battery" + File.separator + "brand";
    /**
     * Source of INFO15_01 in getExtraJsonForAllPlatform.
     */
    private static final String POWER_PATH =
            SYS_CLS_PATH + File.separator + "hw_power" + File.separator + "power_devices"
                    + File.separator + "devices";

    // ufs
    private static final String UFS_PATH = "/proc/bootdevice/product_name";

    /**
     * The bootdevice nodes feed INFO6_02 through INFO6_04 of the platform JSON.
     */
    private static final String UFS_MANFID_PATH = BOOT_DEVICE_PATH + File.separator + "manfid";

    private static final String UFS_NAME_PATH = BOOT_DEVICE_PATH + File.separator + "product_name";

    private static final String UFS_SIZE_PATH = BOOT_DEVICE_PATH + File.separator + "size";

    /**
     * Text of "key: value" lines; parseAppInfo uses it as the fallback for board and DDR, and
     * getAppInfo returns it line by line.
     */
    private static final String APP_INFO_PATH = "/proc/app_info";

    /**
     * Returned instead of "NULL" by the module, OEM and meta-data readers, so those callers see an
     * empty string on failure.
     */
    private static final String EMPTY_STR = "";

    // chip type
    private static final String CPU_VERSION = "ro.board.platform";
    /**
     * System property keys read with a "NULL" default; absent properties therefore report "NULL"
     * rather than an empty string.
     */
    private static final String BT_WIFI_VERSION = "ro.connectivity.sub_chiptype";
    private static final String NFC_VERSION = "nfc.nfc_chip_type";
    /**
     * Read through HiViewSysConfig for INFO11_01 and INFO11_02 in the extended JSON.
     */
    private static final String WIFI_BLUE_MODEL_CHIP_TYPE_PATH = "ro.connectivity.chiptype";
    private static final String WIFI_BLUE_MODEL_SUB_CHIP_TYPE_PATH =
            "ro.connectivity.sub_chiptype";

    /**
     * Marker used across this class for "value not available"; callers compare against this text,
     * not against null or empty.
     */
    private static final String DEFAULT_DEVICE_DATA = "NULL";

    /**
     * Manifest meta-data key that getHmsPushAppId looks up in the calling app's own package.
     */
    private static final String HMS_PUSH_APP_ID_KEY = "com.huawei.hms.client.appid";

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private HiViewDeviceInfoHelper() {
    }

    /**
     * get emmc manfid
     *
     * @return String
     */
    public static String getEmmcFlashTypeManfid() {
        // Returns the node content or "NULL" when the node is absent or empty.
        return getDeviceInfo(EMMC_FLASH_TYPE_MANFID_PATH);
    }

    /**
     * get emmc size
     *
     * @return String
     */
    public static String getEmmcFlashTypeSize() {
        // Same "NULL" fallback as the manfid reader.
        return getDeviceInfo(EMMC_FLASH_TYPE_SIZE_PATH);
    }

    /**
     * Runs the audio policy shell command and concatenates every output line without separators;
     * an IOException yields whatever was read before the failure, possibly an empty string.
     */
    private static String getSpeakerModel() {
        StringBuilder speakerModel = new StringBuilder();
        InputStream ins = null;
        BufferedReader reader = null;
        try {
            // Output is read until end of stream, so this call blocks until the command closes its
            // output.
            Process processInfo =
                    Runtime.getRuntime().exec("cmd media.audio_policy get-param show_RealTime_ChipModel");
            ins = processInfo.getInputStream();
            reader = new BufferedReader(new InputStreamReader(ins, StandardCharsets.US_ASCII));
            String info;
            while ((info = reader.readLine()) != null) {
                speakerModel.append(info);
            }
        } catch (IOException e) {
            Logger.error(TAG, "IOException.");
        } finally {
            // Both are closed in finally so the process stream is released on success and on
            // IOException alike.
            CommonUtils.closeQuitely(ins);
            CommonUtils.closeQuitely(reader);
        }
        return speakerModel.toString();
    }

    /**
     * get app info lines
     *
     * @return app info lines with whitespace collapsed
     */
    public static String[] getAppInfo() {
        // Add multi-information of the same system parameter
        String info = getDeviceInfo(APP_INFO_PATH);
        // When the file cannot be read getDeviceInfo returns "NULL", so the result is the
        // one-element array ["NULL"], never an empty array.
        String[] metaInfo = info.split(System.lineSeparator());

        // Format the meta-info, only reserve single blank
        int index = 0;
        for (String metaInfoItem : metaInfo) {
            // Writes back into the same array, so runs of spaces or tabs become one space:
            // "board_id :   12" becomes "board_id : 12".
            metaInfo[index++] = metaInfoItem.replaceAll("\\s+", " ");
        }
        return metaInfo;
    }

    /**
     * get device info json object
     *
     * @return JSONObject
     */
    public static JSONObject getJsonObjectForAllPlatform() {
        // Camera data is gathered first and stored under INFO4_00 as the text of a nested JSON
        // object, not as a nested object.
        JSONObject infoCameraObject = getCameraJson();
        JSONObject infoJsonObj = new JSONObject();

        // A single try covers all puts, so a JSONException on one key skips every key after it and
        // the partly filled object is still returned.
        try {
            // add emmc
            infoJsonObj.put("INFO0_01", getDeviceEmmc());

            // add board
            infoJsonObj.put("INFO0_02", getDeviceBoard());

            // add acc
            infoJsonObj.put("INFO1_01", getDeviceInfo(ACC_PATH));

            // add mag
            infoJsonObj.put("INFO1_02", getDeviceInfo(MAG_PATH));

            // add ps
            infoJsonObj.put("INFO1_03", getDeviceInfo(PS_PATH));

            // add als
            infoJsonObj.put("INFO1_04", getDeviceInfo(ALS_PATH));

            // add gyro
            infoJsonObj.put("INFO1_05", getDeviceInfo(GYRO_PATH));

            // add airPressure
            infoJsonObj.put("INFO1_06", getDeviceInfo(AIRPRESSA_PATH));
            // Capacitance sensor: primary node first, the secondary node only if the first is
            // empty.
            infoJsonObj.put("INFO1_07", getDiffDeviceInfo(HS_CAP_PATH, MTK_CAP_PATH));
            // add lcd
            infoJsonObj.put("INFO2_01", getDiffDeviceInfo(HS_LCD_PATH, MTK_LCD_PATH));
            // add lcd-bl-ic
            infoJsonObj.put("INFO2_02", getDeviceInfo(LCD_BL_IC_PATH));
            // add lcdpaneinfoPath
            infoJsonObj.put("INFO2_03", getDeviceInfo(LCD_PANEL_INFO_PATH));
            // LCD bias chip name, with the same primary-then-secondary fallback.
            infoJsonObj.put("INFO2_04", getDiffDeviceInfo(HS_LCD_BIAS_PATH, MTK_LCD_BIAS_PATH));

            // add screen
            infoJsonObj.put("INFO3_01", getDeviceScreen());

            // add camera
            infoJsonObj.put("INFO4_00", infoCameraObject.toString());

            // add flash
            infoJsonObj.put("INFO5_01", getDeviceInfo(FLASH_PATH));

            // add ddr
            infoJsonObj.put("INFO6_01", getDeviceDdr());

            // add manfid
            infoJsonObj.put("INFO6_02", getDeviceInfo(UFS_MANFID_PATH));

            // add name
            infoJsonObj.put("INFO6_03", getDeviceInfo(UFS_NAME_PATH));

            // add size
            infoJsonObj.put("INFO6_04", getDeviceInfo(UFS_SIZE_PATH));

            // add fingerprint
            infoJsonObj.put("INFO7_01", getDeviceInfo(FINGERPRINT_PATH_PATH));

            // add udfingerprint
            infoJsonObj.put("INFO7_02", getDeviceInfo(UDFINGERPRINT_PATH));

            // cpu
            infoJsonObj.put("INFO8_01", getDeviceCpu());

            // add BT WIFI
            infoJsonObj.put("INFO8_02", getDeviceBtWifi());

            // add nfc
            infoJsonObj.put("INFO8_03", getDeviceNfc());
        } catch (JSONException e) {
            // Only logged; the caller still receives the object built so far.
            Logger.error("Error while putting device info");
        }
        return infoJsonObj;
    }

    /**
     * Builds one key per camera, "INFO4_0" plus its list position: three sensors give INFO4_00,
     * INFO4_01 and INFO4_02, and an eleventh gives INFO4_010.
     */
    private static JSONObject getCameraJson() {
        List<String> cameraInfoList = getCameraInfo();
        JSONObject infoCameraObject = new JSONObject();
        try {
            int cameraIndex = 0;
            for (String cameraInfo : cameraInfoList) {
                // Keys come from a running counter, so each camera gets a distinct key even when
                // two report the same text.
                infoCameraObject.put("INFO4_0" + cameraIndex, cameraInfo);
                cameraIndex++;
            }
        } catch (JSONException e) {
            Logger.error("Error while getting camera list");
        }
        // With no sensors found this is an empty object, serialized by the caller as "{}".
        return infoCameraObject;
    }

    /**
     * get device info json object
     *
     * @return JSONObject
     */
    public static JSONObject getExtraJsonForAllPlatform() {
        // Starts from the full platform object, so every INFO0 to INFO8 key is present before the
        // extra keys are added.
        JSONObject jsonObj = getJsonObjectForAllPlatform();

        try {
            // Runs an external shell command, so this method is slower than the plain platform
            // JSON.
            jsonObj.put("INFO9_01", getSpeakerModel());
            jsonObj.put("INFO10_01", getEomModel());
            jsonObj.put("INFO11_01", HiViewSysConfig.getProperty(
                    WIFI_BLUE_MODEL_CHIP_TYPE_PATH, DEFAULT_DEVICE_DATA));
            jsonObj.put("INFO11_02", HiViewSysConfig.getProperty(
                    WIFI_BLUE_MODEL_SUB_CHIP_TYPE_PATH, DEFAULT_DEVICE_DATA));
            // INFO12_01 and INFO14_01 are both filled from the same bootdevice type node.
            jsonObj.put("INFO12_01", getBootDevicesType());
            jsonObj.put("INFO13_01", getBatteryModel());
            jsonObj.put("INFO14_01", getBootDevicesType());
            jsonObj.put("INFO15_01", getPowerInfo());
        } catch (JSONException e) {
            // As in the base builder, one failing put stops the remaining extra keys from being
            // added.
            Logger.error("Error while putting device info");
        }
        return jsonObj;
    }

    /**
     * Returns the power devices node content or "NULL".
     */
    private static String getPowerInfo() {
        return getDeviceInfo(POWER_PATH);
    }

    private static String getBatteryModel() {
        return getDeviceInfo(BATTERY_MODEL_PATH);
    }

    private static String getBootDevicesType() {
        // Returns the boot storage type node content, or "NULL" when it is missing.
        return getDeviceInfo("/proc/bootdevice/type");
    }

    private static String getEomModel() {
        // Returns an empty string, not "NULL", when the OEM name property is unset.
        return HiViewSysConfig.getProperty("ro.hw.oemName", EMPTY_STR);
    }

    /**
     * get device board info
     *
     * @return String
     */
    public static String getDeviceBoard() {
        // An empty device-tree read falls back to the "board_id" entry of /proc/app_info, which
        // skips the byte cleanup below.
        String board = readFileInfo(BOARD_PATH);
        if (StringUtils.isEmpty(board)) {
            return parseAppInfo(APP_INFO_PATH, "board_id");
        }

        try {
            // UnsupportedEncodingException is a subclass of IOException, which is why the catch
            // below names IOException.
            byte[] boardBytes = board.getBytes("US-ASCII");
            byte byteSpace = (byte) ' ';
            int boardBytesLength = 0x0;

            for (int i = 0; i < boardBytes.length; i++) {
                // Any byte outside printable ASCII, such as the NUL that often ends device-tree
                // strings, becomes a space and is then stripped: "hi", NUL, "board" gives
                // "hiboard".
                if (boardBytes[i] < DEVICE_BOARD_SPACE_PREFIX
                        || boardBytes[i] > DEVICE_BOARD_SPACE_SUFFIX) {
                    boardBytes[i] = byteSpace;
                }
                boardBytesLength++;
            }
            board = new String(boardBytes, 0, boardBytesLength, "US-ASCII");
            // Removes original spaces as well as the replaced control bytes, so "ab cd" is
            // reported as "abcd".
            board = board.replaceAll(" ", "");
        } catch (IOException e) {
            // On failure the raw, unfiltered board text is returned.
            Logger.error(TAG, "failed to get DeviceBoard, cause: IOException");
        }
        return board;
    }

    /**
     * get device emmc info
     *
     * @return String
     */
    public static String getDeviceEmmc() {
        // eMMC name first, then the UFS product name, then "NULL"; only the first line of
        // whichever source answered is kept.
        String emmc = readFileInfo(EMMC_PATH);
        if (StringUtils.isEmpty(emmc)) {
            // Get ufs name if can't get emmc name
            Logger.info(TAG, "can't get emmc, get ufs");
            emmc = readFileInfo(UFS_PATH);
        }

        if (StringUtils.isEmpty(emmc)) {
            Logger.warn(TAG, "can't get emmc and ufs, default value: ", DEFAULT_DEVICE_DATA);
            emmc = DEFAULT_DEVICE_DATA;
        } else {
            // Content of "nameA" plus a separator plus "nameB" is reduced to "nameA"; single-line
            // content passes through unchanged.
            int index = emmc.indexOf(System.lineSeparator());
            if (index != -1) {
                // leave the first row data of emmc
                emmc = emmc.substring(0, index);
            }
        }
        return emmc;
    }

    /**
     * get device ddr info
     *
     * @return String
     */
    public static String getDeviceDdr() {
        // DDR data comes from /proc/ddr_info, or from the "ddr_vendor" entry of /proc/app_info
        // when that file is empty.
        String ddr = readFileInfo(DDR_PATH);
        if (StringUtils.isEmpty(ddr)) {
            return parseAppInfo(APP_INFO_PATH, "ddr_vendor");
        }

        String[] items = ddr.split(System.lineSeparator());
        // When the first line is a "ddr_info:" header the value is on the second line: "ddr_info:"
        // followed by "vendorX" gives "vendorX"; otherwise the first line wins.
        if (items.length >= MIN_DEVICE_DATA_LENGTH) {
            return items[0].contains("ddr_info:") ? items[1] : items[0];
        } else if (items.length >= 1) {
            return items[0];
        } else {
            // split drops trailing empty strings, so content made only of line separators gives
            // zero items and reaches this branch.
            return DEFAULT_DEVICE_DATA;
        }
    }

    /**
     * get App info through File path
     *
     * @param filePath filePath
     * @return String
     */
    public static String getDeviceInfo(String filePath) {
        // Maps both an empty read and a Resources.NotFoundException to "NULL", so callers never
        // need to check for null or empty.
        try {
            String info = readFileInfo(filePath);
            if (StringUtils.isEmpty(info)) {
                return DEFAULT_DEVICE_DATA;
            }
            return info;
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Failed to get device info.");
            return DEFAULT_DEVICE_DATA;
        }
    }

    /**
     * get App info through different File path
     *
     * @param filePath filePath
     * @param mtkFilePath mtkFilePath
     * @return String
     */
    public static String getDiffDeviceInfo(String filePath, String mtkFilePath) {
        // Returns the primary node's content if any, otherwise the secondary node's, otherwise
        // "NULL"; the secondary node is not read when the primary one answers.
        try {
            String huaweiInfo = readFileInfo(filePath);
            if (StringUtils.isEmpty(huaweiInfo)) {
                // Get mtk name if can't get kirin name
                Logger.info(TAG, "can't get device info, get mtk");
                String mtkInfo = readFileInfo(mtkFilePath);
                if (StringUtils.isEmpty(mtkInfo)) {
                    return DEFAULT_DEVICE_DATA;
                } else {
                    return mtkInfo;
                }
            } else {
                return huaweiInfo;
            }
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Failed to get device info.");
            return DEFAULT_DEVICE_DATA;
        }
    }

    /**
     * Returns one entry per sensor file that FileOperateUtil lists under CAMERA_PATH, in that
     * list's order, and an empty list when it finds none.
     */
    private static List<String> getCameraInfo() {
        List<String> cameraSensors = FileOperateUtil.getCameraSensorList(CAMERA_PATH);
        List<String> cameraInfoList = new ArrayList<>();
        if (cameraSensors.isEmpty()) {
            return cameraInfoList;
        }

        try {
            String sensorInfo;
            for (String cameraSensor : cameraSensors) {
                String prefix = "";
                if (cameraSensor.contains(CAMERA_KEY)) {
                    int cameraKeyNum = CAMERA_KEY.length();
                    // Takes the text after the first "sensor" in the path: ".../sensor0" gives the
                    // prefix "0", so that camera reports "0" plus its file content.
                    prefix = cameraSensor.substring(cameraSensor.indexOf(CAMERA_KEY)
                            + cameraKeyNum);
                }
                sensorInfo = prefix + readFileInfo(cameraSensor);
                // "NULL" is added only when both the prefix and the content are empty; a path with
                // a prefix always yields a non-empty entry.
                if (StringUtils.isEmpty(sensorInfo)) {
                    cameraInfoList.add(DEFAULT_DEVICE_DATA);
                } else {
                    cameraInfoList.add(sensorInfo);
                }
            }
            return cameraInfoList;
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Failed to get camera info.");
            // Entries collected before the exception are kept and returned.
            return cameraInfoList;
        }
    }

    /**
     * Finds the first line whose text before the first colon, trimmed, equals key, and returns the
     * trimmed text between the first and second colon.
     */
    private static String parseAppInfo(String path, String key) {
        String info = readFileInfo(path);
        if (StringUtils.isEmpty(info) || key == null) {
            return DEFAULT_DEVICE_DATA;
        }

        String[] metaInfoList = info.split(System.lineSeparator());
        for (String metaInfoItem : metaInfoList) {
            // Splitting on every colon means "board_id: a:b" yields "a"; lines with no colon are
            // skipped by the length check below.
            String[] itemSplit = metaInfoItem.split(":");
            if (itemSplit.length < MIN_DEVICE_DATA_LENGTH) {
                continue;
            }
            if (key.equals(itemSplit[0].trim())) {
                return itemSplit[1].trim();
            }
        }
        // Reached when the file has no line with a matching key.
        return DEFAULT_DEVICE_DATA;
    }

    private static String readFileInfo(String path) {
        // Every node read in this class goes through here, so all of them share the same length
        // cap.
        return FileOperateUtil.readFileContent(path, MAX_READ_CONTENT_LENGTH);
    }

    /**
     * get root status
     *
     * @return int
     */
    public static int getRootStatus() {
        // Defaults of "-1" and "null" match none of the values tested below, so unset properties
        // count as not rooted.
        String secure = SystemPropertiesEx.get("ro.secure", "-1");
        String debuggable = SystemPropertiesEx.get("ro.debuggable", "-1");
        String hotapermit = SystemPropertiesEx.get("huawei.check_root.hotapermit", "null");

        int res = 0;
        // Reports 1 when ro.secure is "0", ro.debuggable is "1" or the hotapermit property is
        // "risk", and 0 in every other case.
        if ("0".equals(secure) || "1".equals(debuggable)) {
            res = 1;
        }

        if (res == 1 || "risk".equals(hotapermit)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * get mcc
     */
    public static String getDeviceMcc() {
        // All three telephony readers return an empty string, not "NULL", when the context, the
        // service or a long enough operator code is missing.
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return "";
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return "";
        }

        String simOperator = telMgr.getSimOperator();
        if (simOperator == null || simOperator.length() < DEVICE_MCC_VALUE_LENGTH) {
            return "";
        } else {
            // The MCC is the first three digits of the SIM operator code: "46001" gives "460".
            return simOperator.substring(0, DEVICE_MCC_VALUE_LENGTH);
        }
    }

    /**
     * get mnc
     */
    public static String getDeviceMnc() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return "";
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return "";
        }

        String simOperator = telMgr.getSimOperator();
        // Needs at least five characters and returns indices 3 and 4 only: "46001" gives "01", and
        // a six-digit code such as "310260" gives "26".
        if (simOperator == null || simOperator.length() < DEVICE_MCC_MNC_VALUE_LENGTH) {
            return "";
        } else {
            return simOperator.substring(DEVICE_MCC_VALUE_LENGTH, DEVICE_MCC_MNC_VALUE_LENGTH);
        }
    }

    /**
     * get network mcc and mnc
     */
    public static String getNetworkMccMnc() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return "";
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return "";
        }

        String networkOperator = telMgr.getNetworkOperator();
        if (networkOperator == null || networkOperator.length() < DEVICE_MCC_MNC_VALUE_LENGTH) {
            return "";
        } else {
            // Uses the registered network operator rather than the SIM, and keeps its first five
            // characters: "310260" gives "31026".
            return networkOperator.substring(0, DEVICE_MCC_MNC_VALUE_LENGTH);
        }
    }

    /**
     * get UDID
     */
    public static String getDeviceUdid() {
        // Each UDID source is tried in turn and may fail with AndroidRuntimeException or
        // SecurityException; a failure or empty value moves on to the next source.
        try {
            String udid = BuildEx.getUDID();
            if (!TextUtils.isEmpty(udid)) {
                return udid;
            }
        } catch (AndroidRuntimeException e) {
            Logger.error(TAG, "RuntimeException happened in getUDID");
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException happened in getUDID");
        }

        try {
            String harmonyUdid = BuildEx.getHarmonyUDID();
            if (!TextUtils.isEmpty(harmonyUdid)) {
                return harmonyUdid;
            }
        } catch (AndroidRuntimeException e) {
            Logger.error(TAG, "RuntimeException happened in getHarmonyUDID");
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException happened in getHarmonyUDID");
        }
        // Both sources failed or were empty.
        return "";
    }

    /**
     * get Module Train
     */
    public static String getModuleTrain() {
        // Resolves the module metadata provider package, derives its real and display versions,
        // stores both in persist properties and returns the display version.
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return EMPTY_STR;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return EMPTY_STR;
        }

        try {
            // getIdentifier returns 0 when the resource does not exist, and getString(0) then
            // throws Resources.NotFoundException, which ends in an empty result.
            int defaultModuleMetadataProviderResId =
                    Resources.getSystem().getIdentifier("config_defaultModuleMetadataProvider",
                            "string", "android");
            String defaultModuleMetadataProviderPkg =
                    context.getResources().getString(defaultModuleMetadataProviderResId);
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(defaultModuleMetadataProviderPkg, 0);
            String moduleVersionCode = String.valueOf(packageInfo.getLongVersionCode());
            String moduleExtVersionCode = "";
            String moduleVersionName = "";
            String showRealVersion = "";
            String realVersion = "";
            ApplicationInfo appInfo = packageManager.getApplicationInfo(defaultModuleMetadataProviderPkg,
                    PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, so either value may be null here;
            // the TextUtils.isEmpty checks below accept null.
            if (appInfo != null && appInfo.metaData != null) {
                moduleExtVersionCode = appInfo.metaData.getString("hwextversionCode");
                moduleVersionName = appInfo.metaData.getString("hwextversionName");
            }

            // Extension code "5123456700" gives realVersion "1234567" (drop the first character
            // and the last two) and stores "123456700" as the real property.
            if (!TextUtils.isEmpty(moduleExtVersionCode) && moduleExtVersionCode.length() > MODULE_EXT_VM_LENGTH) {
                realVersion = moduleExtVersionCode.substring(MODULE_EXT_FLAG_INDEX,
                        moduleExtVersionCode.length() - MODULE_EXT_VM_LENGTH);
                HiViewSysConfig.setProperty(PROP_MODULE_VERSION_REAL,
                        moduleExtVersionCode.substring(MODULE_EXT_FLAG_INDEX));
            } else {
                // Without a usable extension code the numeric version code is left-padded to ten
                // digits: 12345 becomes "0000012345"; longer codes are not cut.
                realVersion = String.format(Locale.ENGLISH, "%10s", moduleVersionCode).replace(" ", "0");
                HiViewSysConfig.setProperty(PROP_MODULE_VERSION_REAL, realVersion);
            }

            // The meta-data version name wins for display; the derived real version is shown only
            // when no name is present.
            if (TextUtils.isEmpty(moduleVersionName)) {
                showRealVersion = realVersion;
            } else {
                showRealVersion = moduleVersionName;
            }
            HiViewSysConfig.setProperty(PROP_MODULE_VERSION_DISPLAY, showRealVersion);
            return showRealVersion;
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Failed to get module train version, cause : provider id is not found.");
            return EMPTY_STR;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "Failed to get module train version, cause : provider name is not found.");
            return EMPTY_STR;
        }
    }

    /**
     * get CPU version
     */
    public static String getDeviceCpu() {
        // Each of these three returns the property value, or "NULL" when it is unset.
        return SystemPropertiesEx.get(CPU_VERSION, DEFAULT_DEVICE_DATA);
    }

    /**
     * get WIFI, BT version
     */
    public static String getDeviceBtWifi() {
        return SystemPropertiesEx.get(BT_WIFI_VERSION, DEFAULT_DEVICE_DATA);
    }

    /**
     * get NFC version
     */
    public static String getDeviceNfc() {
        return SystemPropertiesEx.get(NFC_VERSION, DEFAULT_DEVICE_DATA);
    }

    /**
     * get touch device info
     *
     * @return String
     */
    public static String getDeviceScreen() {
        try {
            // One shared touch node wins; otherwise both per-panel nodes are read and combined, so
            // two missing panels give "1:NULL;2:NULL".
            String touchInfo = readFileInfo(TP_PATH);
            if (StringUtils.isEmpty(touchInfo)) {
                String touchInfo0 = readFileInfo(TP0_PATH);
                String touchInfo1 = readFileInfo(TP1_PATH);

                if (StringUtils.isEmpty(touchInfo0)) {
                    touchInfo0 = DEFAULT_DEVICE_DATA;
                }

                if (StringUtils.isEmpty(touchInfo1)) {
                    touchInfo1 = DEFAULT_DEVICE_DATA;
                }
                touchInfo = "1:" + touchInfo0 + ";2:" + touchInfo1;
            }
            return touchInfo;
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Failed to get screen info.");
            return DEFAULT_DEVICE_DATA;
        }
    }

    /**
     * Reads meta-data from the calling app's own manifest, not from another package.
     */
    private static String getMetaDataValueByKey(Context context, String key) {
        if (context == null) {
            return EMPTY_STR;
        }

        try {
            String pkgName = context.getPackageName();
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return EMPTY_STR;
            }
            // String.valueOf turns a missing key into the text "null", while a missing meta-data
            // bundle or an unknown package gives an empty string.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "Failed to parse meta data from Manifest.xml.");
            return EMPTY_STR;
        }
    }

    /**
     * get hms push app id
     *
     * @param context passed in {@link Context}
     * @return hms push app id
     */
    public static String getHmsPushAppId(Context context) {
        // A null context yields an empty string without touching the package manager.
        return getMetaDataValueByKey(context, HiViewDeviceInfoHelper.HMS_PUSH_APP_ID_KEY);
    }
}
