/*
 * Base behaviour shared by config update actions. An action registers itself by id with
 * ConfigUpdateActionManager and reports whether its period has passed, using a last-run time
 * stored in shared preferences. When run, it checks the UE switch and its cache directory, lets
 * the subclass fill the shared ConfigUpdateModel in preExecute, then sends that model as JSON to
 * the hiviewtunnel update service. Subclasses supply the id, period, preference tags and cache
 * directory, and record the last-run time themselves once a result arrives, so until then the
 * action stays due.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractConfigUpdateAction implements IConfigUpdateAction {
    /**
     * Upper bound on the number of digits that getGrayUpdateNo collects.
     */
    private static final int GRAY_UPDATE_NO_LENGTH = 3;

    private String tag;

    private ConfigUpdateActionManager actionManager;

    /**
     * One model is reused across runs; preExecute overwrites its fields before each execute, and
     * the constructor seeds only the id and an empty content.
     */
    private ConfigUpdateModel configUpdateModel;

    protected AbstractConfigUpdateAction() {
        tag = getClass().getSimpleName();
        actionManager = ConfigUpdateActionManager.getInstance();
        configUpdateModel = new ConfigUpdateModel();
        // getActionId is called here from the base constructor, before subclass field initializers
        // have run, so overrides must not depend on instance state.
        configUpdateModel.setActionId(getActionId());
        configUpdateModel.setContent("");
    }

    @Override
    public void start() {
        actionManager.registerAction(this);
    }

    @Override
    public boolean isTimeOut() {
        // Beta builds treat every check as due, so the stored time and the period are ignored.
        if (HiViewSysConfig.isBetaVersion()) {
            return true;
        }
        long period = getExecutePeriod();
        long currentTime = System.currentTimeMillis();
        // When no time was ever stored, the fixed fallback timestamp is parsed instead;
        // updateStringTimeMillis writes the same string for -1, so both paths read back alike.
        String lastTimeStr = SharedPrefOperate
                .getString(getLastTimeSharedPrefTag(), "2000-10-10 10:00:00.000+0800");
        long lastTime = TimestampUtils.convertTimerTime(lastTimeStr);
        // Example: with a period of 604,800,000 ms (7 days) and a last run 8 days ago, the
        // difference is 691,200,000 ms, so the action is due. A negative period means never due.
        return period >= 0 && currentTime - lastTime >= period;
    }

    /**
     * init last execute time
     */
    protected void initLastTime() {
        String sharedPrefTag = getLastTimeSharedPrefTag();
        // Writes the current time only on first use, so a fresh install waits one full period
        // before its first run instead of relying on the fallback timestamp.
        if (TextUtils.isEmpty(SharedPrefOperate.getString(sharedPrefTag, ""))) {
            updateStringTimeMillis(sharedPrefTag, System.currentTimeMillis());
        }
    }

    @Override
    public final void execute() {
        Logger.info(tag, "action is executing");
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put(ConfigUpdateConstant.ACTION_ID, configUpdateModel.getActionId());
            resultObj.put(ConfigUpdateConstant.URL, configUpdateModel.getUrl());
            resultObj.put(ConfigUpdateConstant.DES_DIR, configUpdateModel.getDesDir());
            resultObj.put(ConfigUpdateConstant.DES_FILE, configUpdateModel.getDesFile());
            resultObj.put(ConfigUpdateConstant.LOCAL_FILE_TIME, configUpdateModel.getLocalFileModifyTime());
            resultObj.put(ConfigUpdateConstant.CONTENT, configUpdateModel.getContent());
            resultObj.put(ConfigUpdateConstant.GRAY_UPDATE_NO, configUpdateModel.getGrayUpdateNo());
            Bundle bundle = new Bundle();
            bundle.putString(ConfigUpdateConstant.CONFIG_UPDATE_PARAMETER, resultObj.toString());
            intent.putExtras(bundle);
        } catch (JSONException e) {
            Logger.error(tag, "json exception occurred");
        }
        intent.setAction("com.huawei.lcagent.UPDATE_CONFIG");
        // The explicit component targets the tunnel package's update service; its reply comes back
        // later through ConfigUpdateActionManager.handleConfigResult.
        intent.setComponent(new ComponentName(ConfigUpdateConstant.HIVIEWTUNNEL_PACKAGE,
                ConfigUpdateConstant.UPDATE_CONFIG_SERVICE));
        ContextEx.startServiceAsUser(context, intent, UserHandleEx.CURRENT);
    }

    @Override
    public void action() {
        if (!isAllowConfigUpdate()) {
            return;
        }

        if (!checkConfigDir()) {
            Logger.warn(tag, "checkConfigDir failed, cancel operation.");
            return;
        }

        // preExecute must run before execute, because execute only serializes whatever the model
        // currently holds.
        preExecute();
        execute();
        // Clears the start-time preference key once the request is sent; the base class returns an
        // empty key, and CommonConfigUpdateAction overrides it.
        removeHistoryCache(getStartTimeSharedPrefTag());
    }

    private boolean checkConfigDir() {
        String tempDir = getConfigCacheDir();
        // An action with no cache directory needs no check and goes ahead.
        if (TextUtils.isEmpty(tempDir)) {
            return true;
        }

        File dir = new File(tempDir);
        if (dir.exists()) {
            return true;
        }

        // Only a failed mkdir cancels the run; an existing directory returned true above.
        boolean result = CommonOperateHelper.mkdirIfNotExist(tempDir);
        Logger.info(tag, "create temp config dir result:", result);
        return result;
    }

    @Override
    public boolean isAllowConfigUpdate() {
        if (HiViewSysConfig.isUserExperienceSwitchOff()) {
            Logger.warn(tag, "ue switch off, not allow");
            return false;
        }
        return true;
    }

    /**
     * update string current time
     */
    protected void updateStringTimeMillis(String timeTag, long currentTimeMillis) {
        String controlTimestampMillis;
        // -1 is a reset sentinel: the fixed fallback string is stored instead of a formatted time.
        if (currentTimeMillis != -1) {
            controlTimestampMillis = TimestampUtils.long2String(currentTimeMillis);
        } else {
            controlTimestampMillis = "2000-10-10 10:00:00.000+0800";
        }
        SharedPrefOperate.putString(timeTag, controlTimestampMillis);
    }

    private void removeHistoryCache(String tag) {
        SharedPrefOperate.remove(tag);
    }

    /**
     * get configUpdateModel, it must use after {@link #preExecute()}
     */
    protected ConfigUpdateModel getConfigUpdateModel() {
        return configUpdateModel;
    }

    /**
     * Starts LogCollectService with the given action string; SecurityException and
     * IllegalStateException are logged and swallowed, so the caller carries on.
     */
    protected void onReceiveConfigUpdateComplete(String action) {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent();
        localIntent.setAction(action);
        localIntent.setClass(context, LogCollectService.class);
        try {
            context.startService(localIntent);
        } catch (SecurityException ex) {
            Logger.error(tag, "start LogCollectService: SecurityException");
        } catch (IllegalStateException ex) {
            Logger.error(tag, "start LogCollectService: IllegalStateException");
        }
    }

    /**
     * calculate grayUpdateNo
     *
     * @return grayUpdateNo
     */
    protected String getGrayUpdateNo() {
        String udid = HiViewSysConfig.getDeviceIdFromUuidOrSn(false);
        if (TextUtils.isEmpty(udid)) {
            return "";
        }

        // Scans the device id from its end and prepends each digit, so the original order is kept.
        // For example, "A1B2C3D4" collects 4, then 3, then 2 and returns "234". An id with fewer
        // than three digits gives a shorter string, and one with none gives "".
        StringBuilder latestThreeNums = new StringBuilder();
        for (int i = udid.length() - 1; i >= 0; i -= 1) {
            char alphabet = udid.charAt(i);
            if (alphabet >= '0' && alphabet <= '9') {
                latestThreeNums.insert(0, alphabet);
            }

            if (latestThreeNums.length() == GRAY_UPDATE_NO_LENGTH) {
                break;
            }
        }
        return latestThreeNums.toString();
    }

    /**
     * The default key is empty; subclasses override it to name the preference that action()
     * clears.
     */
    protected String getStartTimeSharedPrefTag() {
        return "";
    }
}
