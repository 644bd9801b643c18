/*
 * Decides once, when the class loads, whether the BLE notify feature may run: never on a watch or
 * a car build, and otherwise whenever the configuration allows the "ncdft_bt" module to start.
 */
package com.huawei.blenotify.service;

import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;

public class BleServiceUtil {
    /**
     * Declared before IS_BLE_ENABLED so it is already set when isBleFeatureEnabledInner reads it
     * during static initialisation.
     */
    private static final boolean IS_CAR = "car".equals(
            SystemPropertiesEx.get("ro.build.characteristics", "default"));

    private static final boolean IS_BLE_ENABLED = isBleFeatureEnabledInner();

    private BleServiceUtil() {
    }

    /**
     * The logged values are queried again for the decision. The application context must exist
     * when this class loads.
     */
    private static boolean isBleFeatureEnabledInner() {
        boolean isWatch = HiViewApplication.getAppContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_WATCH);
        boolean isCar = IS_CAR;
        boolean isBtEnabled = HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
                "ncdft_bt");
        Log.i("BleServiceUtil", "isBleFeatureEnabled: " + isWatch + " " + isCar + " " + isBtEnabled);
        if (HiViewApplication.getAppContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_WATCH) || IS_CAR) {
            return false;
        }
        return HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
                "ncdft_bt");
    }

    public static boolean isBleFeatureEnabled() {
        return IS_BLE_ENABLED;
    }
}
