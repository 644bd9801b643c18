/*
 * Builds the Hisilicon device-information JSON, starting from the helper's shared cross-platform
 * object and adding values read from fixed sysfs paths plus one system property. Each path field
 * is joined from File.separator when the object is constructed, so on Android acc1Path becomes
 * /sys/class/sensors/acc1_sensor/info. getJson reads each path through
 * HiViewDeviceInfoHelper.getDeviceInfo and stores the result under an INFO key. Apart from these
 * paths, the instance holds no state.
 */
package com.huawei.lcagent.common.platform;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hisi device information by getting it from the file system.
 */
public class HisiDeviceInfo implements DeviceInfo {
    private static final String TAG = "HISIDeviceInfo";
    /**
     * The sensor, battery and color-sensor paths below are all built from this root, so changing
     * it moves all of them together.
     */
    private final String sysClassPath = File.separator + "sys" + File.separator + "class";
    private final String sensorPath = sysClassPath + File.separator + "sensors";
    private final String hisiBatteryBrandPath =
        sysClassPath + File.separator + "power_supply" + File.separator + "Battery" + File.separator + "brand";
    private final String hisiBatteryTypePath =
        sysClassPath + File.separator + "power_supply" + File.separator + "bms" + File.separator + "battery_type";
    /**
     * These two accelerometer paths sit under the i2c driver tree rather than /sys/class, so they
     * are built from /sys directly.
     */
    private final String acclAdxlPath =
        File.separator + "sys" + File.separator + "bus" + File.separator + "i2c" + File.separator + "drivers"
            + File.separator + "adxl34x" + File.separator + "4-0053" + File.separator + "accl_info";
    private final String acclMmaPath =
        File.separator + "sys" + File.separator + "bus" + File.separator + "i2c" + File.separator + "drivers"
            + File.separator + "mma8452" + File.separator + "4-001c" + File.separator + "accl_info";
    private final String acc1Path = sensorPath + File.separator + "acc1_sensor" + File.separator + "info";
    private final String mag1Path = sensorPath + File.separator + "mag1_sensor" + File.separator + "info";
    private final String gryo1Path = sensorPath + File.separator + "gyro1_sensor" + File.separator + "info";
    private final String colorSensorPath = sysClassPath + File.separator + "ap_sensor" + File.separator + "color_sensor"
        + File.separator + "color_name";
    private final String hallPath =
        File.separator + "sys" + File.separator + "devices" + File.separator + "platform" + File.separator + "hall"
            + File.separator + "modalias";
    private final String capProx1Path = sensorPath + File.separator + "cap_prox1_sensor" + File.separator + "info";

    /**
     * Hisi device information.
     *
     * @return hisi device information
     */
    @Override
    public JSONObject getJson() {
        // The shared object is filled in place and then returned. JSONObject.put replaces values,
        // so keys set here overwrite any keys of the same name it already holds.
        JSONObject extraJsonForAllPlatform = HiViewDeviceInfoHelper.getExtraJsonForAllPlatform();
        try {
            // The EMMC flash values use INFO0_03 and INFO0_04, the same keys the Qualcomm builder
            // fills.
            extraJsonForAllPlatform.put("INFO0_03", HiViewDeviceInfoHelper.getEmmcFlashTypeManfid());
            extraJsonForAllPlatform.put("INFO0_04", HiViewDeviceInfoHelper.getEmmcFlashTypeSize());
            extraJsonForAllPlatform.put("INFO1_08", HiViewDeviceInfoHelper.getDeviceInfo(acclAdxlPath));
            extraJsonForAllPlatform.put("INFO1_09", HiViewDeviceInfoHelper.getDeviceInfo(acclMmaPath));
            extraJsonForAllPlatform.put("INFO13_01", HiViewDeviceInfoHelper.getDeviceInfo(hisiBatteryTypePath));
            extraJsonForAllPlatform.put("INFO13_02", HiViewDeviceInfoHelper.getDeviceInfo(hisiBatteryBrandPath));
            // The board chip type comes from a system property rather than sysfs, with "" passed
            // as the fallback value.
            extraJsonForAllPlatform.put("INFO16_01", HiViewSysConfig.getProperty("ro.board.chiptype", ""));
            extraJsonForAllPlatform.put("INFO17_01", HiViewDeviceInfoHelper.getDeviceInfo(acc1Path));
            extraJsonForAllPlatform.put("INFO18_01", HiViewDeviceInfoHelper.getDeviceInfo(mag1Path));
            extraJsonForAllPlatform.put("INFO19_01", HiViewDeviceInfoHelper.getDeviceInfo(gryo1Path));
            extraJsonForAllPlatform.put("INFO20_01", HiViewDeviceInfoHelper.getDeviceInfo(capProx1Path));
            extraJsonForAllPlatform.put("INFO21_01", HiViewDeviceInfoHelper.getDeviceInfo(colorSensorPath));
            extraJsonForAllPlatform.put("INFO22_01", HiViewDeviceInfoHelper.getDeviceInfo(hallPath));
        } catch (JSONException e) {
            // If any put throws, the remaining keys are skipped and the partly filled object is
            // still returned.
            Logger.info(TAG, "HISI getJSON Exception");
        }
        return extraJsonForAllPlatform;
    }
}
