/*
 * Watches the secure setting "user_experience_involved" and keeps the rest of the agent in step
 * with it. A single lazily created instance reads the setting into currentSwitchState when it is
 * built and again on each user change. register() subscribes the observer and then compares the
 * setting with the native property, sending a message to native only if they differ. onChange()
 * records the user's agree or disagree choice in shared preferences, cancels or restarts timers 3,
 * 4, 6 and 9, reports the new state through HiView, and asks the main process to report device
 * info.
 */
package com.huawei.lcagent.service.process.main.switchchange;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.app.HiView;
import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.main.timelytask.HiViewTimerManager;
import com.huawei.lcagent.service.process.main.timelytask.IHiViewTimer;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.util.Date;
import java.util.Locale;

public final class UserExpeSwitchChangeObserver extends ContentObserver {
    private static final String TAG = "UserExpeSwitchChangeObserver";

    private static final String UE_SWITCH_AGREE_RECORD_KEY = "ue_switch_agree_record";

    private static final String UE_SWITCH_DISAGREE_RECORD_KEY = "ue_switch_disagree_record";

    private static final int UE_SWITCH_ENABLED = 1;

    private static final int UE_SWITCH_DISABLED = 0;

    private static final int UE_SWITCH_INVALID = -1;

    private static final String UE_SWITCH_STATE_ON = "on";

    private static final String UE_SWITCH_STATE_OFF = "off";

    private static final String HIVIEW_UE_SWITCH = "persist.sys.hiview.ue_switch_status";

    /**
     * Last switch value seen: UE_SWITCH_INVALID until a read succeeds, and it stays so for car
     * user 0 or when the resolver cannot be obtained.
     */
    private int currentSwitchState = UE_SWITCH_INVALID;

    private static UserExpeSwitchChangeObserver instance;

    private UserExpeSwitchChangeObserver() {
        // A Handler made with no arguments binds to the calling thread's Looper, so the instance
        // must first be built on a thread that has one, and onChange runs on that thread.
        super(new Handler());
        initCurrentSwitchState();
    }

    /**
     * Synchronized so concurrent callers share one instance; the first call also reads the current
     * switch value.
     */
    public static synchronized UserExpeSwitchChangeObserver getInstance() {
        if (instance == null) {
            instance = new UserExpeSwitchChangeObserver();
        }
        return instance;
    }

    public void register() throws HiViewException {
        ContentResolver resolver = SettingsResolverUtil.getContentResolver();
        Uri uri = Settings.Secure.getUriFor("user_experience_involved");
        if (uri != null) {
            ContentResolverEx.registerContentObserver(resolver, uri, true, this, -1);
        }
        // The observer is registered before this forced write, so on beta car builds the value set
        // here also reaches onChange.
        if (HiViewSysConfig.getUserType() == HiViewConstants.USERTYPE_BETA && HiViewConstants.IS_CAR) {
            Settings.Secure.putInt(resolver, "user_experience_involved", UE_SWITCH_ENABLED);
        }
        Logger.info(TAG, "register system switch change successfully!uid=" + CommonUtils.getCurrentUserId());
        checkSwitchStatusWithNative();
    }

    private void initCurrentSwitchState() {
        // Car user 0 skips the read, so currentSwitchState keeps its earlier value, -1 at
        // construction.
        if (isCarUser0()) {
            Logger.warn(TAG, "car U0 no need to initCurrentSwitchState!");
            return;
        }
        ContentResolver resolver = null;
        try {
            resolver = SettingsResolverUtil.getContentResolver();
        } catch (HiViewException e) {
            Logger.warn(TAG, "updateCurrentState error.");
            return;
        }

        // Falls back to -1 when the setting is absent, so the state stays UE_SWITCH_INVALID.
        currentSwitchState = SettingsEx.Secure.getIntForUser(resolver,
                "user_experience_involved", -1, -2);
        Logger.info(TAG, "updateCurrentState, currentSwitchState: "
                + currentSwitchState + ", current uid=" + CommonUtils.getCurrentUserId());
    }

    private static boolean isCarUser0() {
        return (HiViewConstants.IS_CAR && CommonUtils.getCurrentUserId() == 0);
    }

    /**
     * deal with user change event
     */
    public void dealWithUserChangeEvent() {
        // Re-reads the value for the new user first, then compares it with the native property.
        initCurrentSwitchState();
        checkSwitchStatusWithNative();
    }

    /**
     * check whether need to be sent to the native.
     */
    private void checkSwitchStatusWithNative() {
        if (isCarUser0()) {
            Logger.warn(TAG, "car U0 no need to checkSwitchStatusWithNative!");
            return;
        }

        // An unset property yields "", which matches neither "on" nor "off", so the message to
        // native is always sent in that case.
        String nativeSwitchStatus = HiViewSysConfig.getProperty(HIVIEW_UE_SWITCH, "");
        boolean isSwitchOff = SettingsResolverUtil.isSwitchOff("user_experience_involved", false);
        HiViewSysConfig.updateUserExperienceSwitch(isSwitchOff);
        Logger.info(TAG, "switch status, isSwitchOff:" + isSwitchOff + ", native:" + nativeSwitchStatus);

        // Same only when the switch is on and native is "on", or off and native is "off"; for
        // example, off with native "on" or "" makes isSame false and triggers the submit.
        boolean isSame = (!isSwitchOff) && UE_SWITCH_STATE_ON.equals(nativeSwitchStatus);
        isSame = isSame || (isSwitchOff && UE_SWITCH_STATE_OFF.equals(nativeSwitchStatus));
        if (!isSame) {
            Logger.warn(TAG, "status not same, need send to native.");
            LocalBinderConnector.submitUeSwitchMessageToNative();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean isSwitchOff = SettingsResolverUtil.isSwitchOff("user_experience_involved", false);
        Logger.info(TAG, "ue switch change: " + isSwitchOff, ", currentState: ", currentSwitchState);
        HiViewSysConfig.updateUserExperienceSwitch(isSwitchOff);
        LocalBinderConnector.submitUeSwitchMessageToNative();

        String currentPrivacyVerion = HiViewSysConfig.getPrivacyDeclarationFromTunnel();
        String appVersion = CommonUtils.getHiViewVersionName(HiViewApplication.getAppContext());
        String date = TimestampUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss.SSSZ");
        // Builds a record of the form "privacyVersion=<v>;appVersion=<v>;time=<date>", stored
        // under the agree or disagree key depending on the new state.
        String userChoice = "privacyVersion=" + currentPrivacyVerion + ";appVersion=" + appVersion + ";time=" + date;
        if (isSwitchOff) {
            // ue switch off
            SharedPrefOperate.putString(UE_SWITCH_DISAGREE_RECORD_KEY, userChoice);

            // The exit handler starts only on a change from enabled or invalid to disabled, so
            // repeated off notifications do not start it again.
            if (currentSwitchState != UE_SWITCH_DISABLED) {
                    if (HiViewSysConfig.isNeedEnableUePlanExitHandler()) {
                        UePlanExitHandler.getInstance().startRecordAndDelayTask();
                    }
            }
            currentSwitchState = UE_SWITCH_DISABLED;

            // cancelTimer returns quietly for ids that were never registered.
            HiViewTimerManager timerManager = HiViewTimerManager.getInstance();
            timerManager.cancelTimer(3);
            timerManager.cancelTimer(4);
            timerManager.cancelTimer(6);
            timerManager.cancelTimer(9);
            HiView.report(HiView.byJson(990000025, String.format(Locale.ENGLISH,
                    "{UserExperienceSwitch:%s}", "CLOSE")));
        } else {
            // ue switch on
            SharedPrefOperate.putString(UE_SWITCH_AGREE_RECORD_KEY, userChoice);

            currentSwitchState = UE_SWITCH_ENABLED;
            executeFakeUpload();

            // cancelAndRestart recomputes the start time from the cached value; ids with no
            // registered timer are skipped by reInitTimer. Timer 4 is restarted only on beta
            // versions, yet it is cancelled on every switch-off.
            reInitTimer(3);
            if (HiViewSysConfig.isBetaVersion()) {
                reInitTimer(4);
            }
            reInitTimer(6);
            reInitTimer(9);

            HiView.report(HiView.byJson(990000025, String.format(Locale.ENGLISH,
                    "{UserExperienceSwitch:%s}", "OPEN")));
        }
        // Runs on both branches, after the switch state and timers are updated.
        reportDeviceInfoToNative();
    }

    /**
     * getTimer throws HiViewException for unregistered ids, which is caught and logged, so this
     * cannot start a timer that was never registered.
     */
    private void reInitTimer(int timerId) {
        try {
            IHiViewTimer timer = HiViewTimerManager.getInstance().getTimer(timerId);
            if (timer != null) {
                timer.cancelAndRestart();
            }
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to reInit the timer, cause:", e.getMessage());
        }
    }

    /**
     * Posts a report-device-info message to the main process.
     */
    private static void reportDeviceInfoToNative() {
        MainCommonProcMsgParam msgParam = new MainCommonProcMsgParam();
        msgParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_INFO);
        ProcessManager.sendMsg(HiViewMainProcess.class, msgParam);
    }

    private static void executeFakeUpload() {
        // Queues an upload task for the fake upload file through the upload agent.
        CoreOperateProcMsgParam param = new CoreOperateProcMsgParam(HiViewConstants.OPT_FAKE_UPLOAD_TASK,
                HiViewConstants.FAKE_UPLOAD_FILE, "FAKE_UPLOAD");
        UploadAgent.getInstance().sendMsg(param);
    }
}
