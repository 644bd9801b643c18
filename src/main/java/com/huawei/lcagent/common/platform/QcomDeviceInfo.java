/*
 * Builds the Qualcomm device-information JSON from the helper's shared object, adding EMMC flash
 * data, camera sensor entries and app information. The camera entries and the app entries are each
 * packed into their own JSONObject and stored as a serialized string under a single outer key.
 */
package com.huawei.lcagent.common.platform;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Qualcomm device information.
 */
public class QcomDeviceInfo implements DeviceInfo {
    private static final String TAG = "QCOMDeviceInfo";

    /**
     * To return a JSON Object with Qualcomm device information.
     *
     * @return JSONObject for QCOM
     */
    @Override
    public JSONObject getJson() {
        List<String> cameraList = getCameraInfoForQcom();

        JSONObject cameraJSONObject = new JSONObject();
        try {
            for (int i = 0; i < cameraList.size(); i++) {
                // Keys are numbered by list position, so index 2 gives INFO4_02 and index 12 gives
                // INFO4_012.
                cameraJSONObject.put("INFO4_0" + i, cameraList.get(i));
            }
        } catch (JSONException e) {
            Logger.error("Error while getting camera list");
        }
        JSONObject extraJsonForAllPlatform = HiViewDeviceInfoHelper.getExtraJsonForAllPlatform();
        try {
            extraJsonForAllPlatform.put("INFO0_03", HiViewDeviceInfoHelper.getEmmcFlashTypeManfid());
            extraJsonForAllPlatform.put("INFO0_04", HiViewDeviceInfoHelper.getEmmcFlashTypeSize());
            // The nested camera object is stored as JSON text, so readers must parse this value
            // again to reach individual sensors.
            extraJsonForAllPlatform.put("INFO4_00", cameraJSONObject.toString());

            JSONObject appInfoJSON = new JSONObject();
            String[] appInfo = HiViewDeviceInfoHelper.getAppInfo();
            for (int i = 0; i < appInfo.length; i++) {
                // Each app-info element is trimmed before it is stored, under INFO16_00, INFO16_01
                // and so on by index.
                appInfoJSON.put("INFO16_0" + i, appInfo[i].trim());
            }
            extraJsonForAllPlatform.put("INFO16_00", appInfoJSON.toString());

        } catch (JSONException e) {
            Logger.info(TAG, "QCOM getJSON Exception");
        }
        return extraJsonForAllPlatform;
    }

    private List<String> getCameraInfoForQcom() {
        List<String> sensorList = FileOperateUtil.getCameraSensorList(HiViewDeviceInfoHelper.CAMERA_PATH);
        List<String> cameraList = new ArrayList<>();
        if (sensorList.isEmpty()) {
            return cameraList;
        }

        for (String sensorPath : sensorList) {
            // Entry is the sensor file name relative to the camera path, followed by its content
            if (sensorPath.contains(HiViewDeviceInfoHelper.CAMERA_PATH) &&
                sensorPath.length() > HiViewDeviceInfoHelper.CAMERA_PATH.length()) {
                String info = HiViewDeviceInfoHelper.getDeviceInfo(sensorPath);
                // The +1 also drops the separator after CAMERA_PATH, so an entry of CAMERA_PATH +
                // "/rear" whose content is X yields "rearX".
                cameraList.add(sensorPath.substring(HiViewDeviceInfoHelper.CAMERA_PATH.length() + 1) + info);
            }
        }
        return cameraList;
    }
}
