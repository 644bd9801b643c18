/*
 * Chooses the Bluetooth power source by platform: the reflection-based adapter collector on MTK
 * and MSM, the chipset JSON collector on HiSi. Callers must handle a null result.
 */
package com.huawei.dubai.stats.bt;

import com.huawei.lcagent.common.PlatformManager;

public abstract  class BtPowerCollector {
    public static BtPowerCollector getDefaultCollector() {
        if (PlatformManager.getInstance().isMtkPlatform()
                || PlatformManager.getInstance().isMsmPlatform()) {
            return new BtAdapterPowerCollector();
        } else if (PlatformManager.getInstance().isHisiPlatform()) {
            return new BtChipsetPowerCollector();
        }
        // No collector for other platforms
        return null;
    }

    public abstract BtPowerInfo getPowerInfo();
}
