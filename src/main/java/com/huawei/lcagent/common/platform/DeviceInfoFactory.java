/*
 * Picks the DeviceInfo implementation that matches the chip platform reported by PlatformManager,
 * and creates a new instance on each call.
 */
package com.huawei.lcagent.common.platform;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;

import java.util.Optional;

/**
 * Device Information Factory.
 */
public class DeviceInfoFactory {

    /**
     * Return the device information.
     *
     * @return the optional include the device information
     */
    public static Optional<DeviceInfo> getDeviceInfo() {
        switch (PlatformManager.getInstance().getPlatform()) {
            // Qualcomm
            case PlatformManager.MSM_PLATFORM:
                return Optional.of(new QcomDeviceInfo());
            // Hisilicon
            case PlatformManager.HISI_PLATFORM:
                return Optional.of(new HisiDeviceInfo());
            // Mediatek
            case PlatformManager.MTK_PLATFORM:
                return Optional.of(new MtkDeviceInfo());
            // Any other platform value logs an error and yields an empty Optional, so callers must
            // check that a value is present before calling getJson.
            default:
                Logger.error("can not recognize platform.");
                return Optional.empty();
        }
    }
}
