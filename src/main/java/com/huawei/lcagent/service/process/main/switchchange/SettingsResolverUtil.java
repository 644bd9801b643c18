/*
 * Static helpers that read Settings values through the application ContentResolver. Every read
 * goes through getContentResolver, which turns a null resolver into a HiViewException. Each public
 * query catches that exception and returns a fixed fallback.
 */
package com.huawei.lcagent.service.process.main.switchchange;

import android.content.ContentResolver;
import android.provider.Settings;

import com.huawei.android.provider.SettingsEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.utils.CommonUtils;

/**
 * 根据主动上传的设置项，判断是否按照用户设置决定上传对外接口
 *
 */
public final class SettingsResolverUtil {
    private static final String TAG = "SettingsResolverUtil";

    private SettingsResolverUtil() {
        // util, do nothing
    }

    /**
     * 当前上传设置项是否关闭
     *
     * @param uploadSwitch 上传开关项名
     * @param defaultValue 默认值
     * @return true:开关关，false:开关开
     */
    public static boolean isSwitchOff(String uploadSwitch, boolean defaultValue) {
        try {
            ContentResolver contentResolver = getContentResolver();
            // 设置值为0表示开关关闭，未设置时按0处理
            int switchValue = SettingsEx.Secure.getIntForUser(contentResolver, uploadSwitch, 0,
                    CommonUtils.getCurrentUserId());
            // Example: 0 or an unset key gives true (off), and 1 or any other non-zero value gives
            // false; defaultValue is used only when the resolver is unavailable.
            return switchValue == 0;
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to get the settings value, cause: ", e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 获取ContentResolver
     *
     * @return ContentResolver实例
     * @throws HiViewException 异常
     */
    public static ContentResolver getContentResolver() throws HiViewException {
        ContentResolver contentResolver = HiViewApplication.getAppContext()
                .getContentResolver();
        if (contentResolver == null) {
            throw new HiViewException("cannot get the ContentResolver");
        }
        return contentResolver;
    }

    /**
     * 判断当前处于开机向导阶段（exp：升级未进桌面）
     *
     * @return boolean true-开机向导阶段|false-正常阶段
     */
    public static boolean isCurrentInBootGuide() {
        try {
            // A missing DEVICE_PROVISIONED key yields -1, so only an explicit 0 counts as being in
            // the boot guide.
            int isDeviceProvisioned = Settings.Global.getInt(getContentResolver(),
                    Settings.Global.DEVICE_PROVISIONED, -1);
            Logger.info(TAG, "read the settings DEVICE_PROVISIONED value is ", isDeviceProvisioned);
            return isDeviceProvisioned == 0;
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to get the settings value, cause: ", e.getMessage());
            // When no resolver is available, the device is treated as past the boot guide.
            return false;
        }
    }
}
