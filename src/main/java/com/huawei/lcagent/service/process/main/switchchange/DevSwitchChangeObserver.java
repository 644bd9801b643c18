/*
 * Keeps logging service properties in line with the developer-options (adb_enabled) switch. A
 * single shared instance is created through getInstance, and register applies the current switch
 * state once and then subscribes for changes; every later change runs the same branch again
 * through onChange. Car builds take a fixed path chosen only by whether the build is debuggable.
 * Other builds raise or lower log levels and start or stop the hilog and filter services,
 * depending on the user type, the debuggable flag and the switch value. The isCommercial and
 * isRoot flags are shared between calls, and they are only ever set to true, never reset.
 */
package com.huawei.lcagent.service.process.main.switchchange;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;

/**
 * 开发者选项切换监听器
 */
public final class DevSwitchChangeObserver extends ContentObserver {
    private static final String TAG = "DevSwitchChangeObserver";

    /**
     * Compared against the integer stored under adb_enabled; the setting falls back to this off
     * value when it is missing.
     */
    private static final int ADB_SETTING_OFF = 0;

    private static final int ADB_SETTING_ON = 1;

    /**
     * Values of the user type property that mark the build as commercial; any other value,
     * including an empty one, leaves isCommercial false.
     */
    private static final String CHINA_NO_LOG = "1";

    private static final String OVERSEA_NO_LOG = "6";

    private static final String USER_TYPE = "ro.logsystem.usertype";

    private static final String DEBUGGABLE = "ro.debuggable";

    private static final String ROOT_TAG = "1";

    /**
     * A value above zero means a remote debug session still has time left; a missing property
     * reads as -1.
     */
    private static final String REMOTE_DEBUG_REMAIN_TIME = "persist.sys.hiview.rdebug.time";

    private static final String PERSIST_LOG_TAG = "persist.log.tag";

    private static final String PERSIST_HILOG_TAG = "persist.hilog.tag";

    private static DevSwitchChangeObserver instance;

    private boolean isCommercial = false;

    private boolean isRoot = false;

    private DevSwitchChangeObserver() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so that thread must have one.
        super(new Handler());
    }

    /**
     * 初始化单例实例
     *
     * @return 实例本身
     */
    public static synchronized DevSwitchChangeObserver getInstance() {
        if (instance == null) {
            instance = new DevSwitchChangeObserver();
        }
        return instance;
    }

    /**
     * 初始化开发者选项和start service/hilogd
     *
     * @throws HiViewException
     *             HiViewException
     */
    public void register() throws HiViewException {
        // The current state is applied before the observer is registered, so the properties are
        // correct even if the switch never changes afterwards.
        if (HiViewConstants.IS_CAR) {
            setDeveloperEnabledPropertyForCar();
        } else {
            setDeveloperEnabledProperty();
        }
        // register developerEnabledUri
        Uri developerEnabledUri = Settings.System.getUriFor("adb_enabled");

        ContentResolver contentResolver = HiViewApplication.getAppContext().getContentResolver();
        Logger.info(TAG, "developerEnabledUri: ", developerEnabledUri);
        if (developerEnabledUri != null) {
            try {
                // Passing true also delivers changes to descendant URIs; a SecurityException is
                // only logged and does not reach the caller.
                ContentResolverEx.registerContentObserver(contentResolver, developerEnabledUri, true, this,
                        -1);
            } catch (SecurityException e) {
                Logger.error(TAG, "developerEnabledUri register fail.");
            }
        }
        Logger.info(TAG, "register developer enabled change observer successfully.");
    }

    private void setDeveloperEnabledPropertyForCar() {
        int developerEnable = Settings.Global
                .getInt(HiViewApplication.getAppContext().getContentResolver(), "adb_enabled", ADB_SETTING_OFF);
        String userType = HiViewSysConfig.getProperty(USER_TYPE, "");
        if (CHINA_NO_LOG.equals(userType) || OVERSEA_NO_LOG.equals(userType)) {
            isCommercial = true;
        }

        String debuggable = HiViewSysConfig.getProperty(DEBUGGABLE, "");
        if (ROOT_TAG.equals(debuggable)) {
            isRoot = true;
        }

        Logger.info(TAG, "car SetDeveloperEnabledProperty get developerEnable: ", developerEnable);
        // Debuggable car builds always get verbose levels (hilog D, log M), whatever the switch
        // value is.
        if (isRoot) {
            // 判断当前是root,车机场景root的开发者选项是非置灰状态
            Logger.info(TAG, "root type, set hilog D and set log M.");
            // 设置日志服务等级。
            HiViewSysConfig.setProperty(PERSIST_HILOG_TAG, "D");
            HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "M");
        } else { // beta包 or 普通包,对应开发者选项置灰的场景
            Logger.info(TAG, "bate and nolog and no root, set hilog and log I.");
            HiViewSysConfig.setProperty(PERSIST_HILOG_TAG, "I");
            HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "I");
        }
    }

    private void setDeveloperEnabledProperty() {
        int developerEnable = Settings.Global
                .getInt(HiViewApplication.getAppContext().getContentResolver(), "adb_enabled", ADB_SETTING_OFF);
        Logger.info(TAG, "SetDeveloperEnabledProperty get developerEnable: ", developerEnable);

        String userType = HiViewSysConfig.getProperty(USER_TYPE, "");
        if (CHINA_NO_LOG.equals(userType) || OVERSEA_NO_LOG.equals(userType)) {
            isCommercial = true;
        }

        String debuggable = HiViewSysConfig.getProperty(DEBUGGABLE, "");
        if (ROOT_TAG.equals(debuggable)) {
            isRoot = true;
        }

        Logger.info(TAG, "SetDeveloperEnabledProperty get isCommercial: ", isCommercial, isRoot);

        // A log tag of "false" or "S" means logging is silenced, so the method returns before it
        // touches any level or service.
        String logTag = HiViewSysConfig.getProperty(PERSIST_LOG_TAG, "");
        // 如果当前logTag为Slient就略过
        if ("false".equals(logTag) || "S".equals(logTag)) {
            return;
        }

        if (isCommercial || isRoot) {
            // 判断当前是root，或者商用版本,对应开发者选项置灰的场景
            if (isCommercial) {
                // Switch on: raise both levels and start the hilog daemon.
                if (developerEnable == ADB_SETTING_ON) {
                    // 开发者选项点开
                    // 设置日志服务等级。
                    HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "M");
                    HiViewSysConfig.setProperty(PERSIST_HILOG_TAG, "D");
                    // 启动hilogd
                    HiViewSysConfig.setProperty("ctl.start", "hilog");
                    Logger.info(TAG, "set hilog start successfully.");
                } else {
                    // 开发者选项关闭
                    boolean isInRemoteDebug = SystemPropertiesEx.getInt(REMOTE_DEBUG_REMAIN_TIME, -1) > 0;
                    if (!isInRemoteDebug) {
                        Logger.info(TAG, "set hilog stop successfully.");
                        HiViewSysConfig.setProperty("ctl.stop", "hilog");
                    }
                    // 重新拉起采集filter，立刻停止logd的outputFilter
                    HiViewSysConfig.setProperty("ctl.start", "xlogfilter_service");
                }
            }
        } else { // beta包，对应开发者选项非置灰的场景
            // Builds that are neither commercial nor debuggable only raise the levels when the
            // switch is on; they never start hilog, and turning the switch off only restarts the
            // filter service.
            if (developerEnable == ADB_SETTING_ON) {
                // 开发者选项点开
                // 设置日志服务等级。
                HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "M");
                HiViewSysConfig.setProperty(PERSIST_HILOG_TAG, "D");
            } else {
                // 开发者选项关闭
                // 重新拉起采集filter，立刻停止logd的outputFilter
                HiViewSysConfig.setProperty("ctl.start", "xlogfilter_service");
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // The URI and the selfChange flag are ignored; every notification re-reads the whole
        // setting through the same branch that register uses.
        if (HiViewConstants.IS_CAR) {
            setDeveloperEnabledPropertyForCar();
        } else {
            setDeveloperEnabledProperty();
        }
    }
}
