/*
 * Turns system broadcasts into agent work by matching the action and acting in place, so every
 * branch returns quickly. Locked boot starts LogCollectService, runs a pending fake upload if a
 * stored flag asks for one, and may register a thermal callback. Locale and power-mode changes
 * post delayed messages to processes through ProcessManager. On car builds, boot completed arms a
 * one-shot 30 s timer. When it fires in repair mode, the repair entry activity is launched once
 * setup is done; until then a settings observer re-runs the same check. The timer, observer and
 * their flags are static, so every instance of this receiver in the process shares them.
 */
package com.huawei.lcagent.service.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.upload.ThermalManager;
import com.huawei.lcagent.service.operates.upload.operator.FakeUploadOperator;
import com.huawei.lcagent.service.process.autotest.AprTestHelper;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogProcess;
import com.huawei.lcagent.service.process.push.PushTokenManager;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcMsgParam;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcess;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

/**
 * receive system event message
 *
 */
public final class HiViewSysReceiver extends BroadcastReceiver {
    private static final String TAG = "HiViewSysReceiver";

    /**
     * Subtype passed to RemoteDebugProcess when the locale changes.
     */
    private static final int REMOTE_DEBUG_TYPE = 6;

    /**
     * Delay of 1.5 s before locale-change messages are handled.
     */
    private static final long DELAY_MILLIS = 1500L;

    /**
     * Delay of 5 s before manual capture is re-notified after the power-mode broadcast.
     */
    private static final long DELAY_MILLIS_CAPTURE_LOG = 5000L;

    /**
     * Holds the car repair-mode timer so that a later call can cancel it before replacing it.
     */
    private static CountDownTimer sCountDownTimer;

    private static final String FAKE_UPLOAD_FLAG = "fakeUploadFlag";

    /**
     * Used as both total time and tick interval, so the timer only serves to fire onFinish once
     * after 30 s.
     */
    private static final long ENTRY_ACTIVITY_DELAY = 30000L;

    /**
     * Latch set on the first boot-completed broadcast, so the repair timer is armed at most once
     * per process.
     */
    private static boolean isRepairModeStarted;

    /**
     * Lazily created observer of the setup-complete setting, reused for every registration.
     */
    private static ContentObserver startupObserver;

    /**
     * Tracks whether startupObserver is registered, so it is registered only once and unregistered
     * only if registered.
     */
    private static boolean isStartupObserverRegisted;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = IntentHelper.getAction(intent);
        // A missing intent and an empty action both end here.
        if (StringUtils.isEmpty(action)) {
            Logger.warn(TAG, "action is null or empty");
            return;
        }
        Logger.info(TAG, "start to handle the broadcast, action is ", action);

        // startService can throw SecurityException or IllegalStateException (for example, when the
        // app may not start background services), so every branch shares this guard.
        try {
            if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
                Intent startIntent = new Intent(context, LogCollectService.class);
                startIntent.setAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                context.startService(startIntent);
                // Runs after the service start request, so a pending fake upload is resumed on
                // every locked boot.
                executeFakeUpload();
                // 注册热管理回调
                if (HiViewSysConfig.isSupportThermal()) {
                    ThermalManager.getInstance().registerThermalCallback();
                }
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                // A HiEvent is reported before the shutdown is forwarded to the service.
                HiView.report(new HiEvent(990000019));
                Intent startIntent = new Intent(context, LogCollectService.class);
                startIntent.setAction(Intent.ACTION_SHUTDOWN);
                context.startService(startIntent);
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                // Both processes get a delayed nudge: manual capture gets no parameter, and remote
                // debug gets REMOTE_DEBUG_TYPE with 0.
                ProcessManager.sendMsgDelayed(ManualCaptureLogProcess.class, null, DELAY_MILLIS);
                ProcessManager.sendMsgDelayed(RemoteDebugProcess.class,
                        new RemoteDebugProcMsgParam(REMOTE_DEBUG_TYPE, 0), DELAY_MILLIS);
            } else if ("android.hardware.usb.action.USB_STATE".equals(action)) {
                AprTestHelper.onUsbStateChanged(intent);
            } else if ("huawei.intent.action.HWSYSTEMMANAGER_SHUTDOWN_LIMIT_POWERMODE".equals(action)) {
                // Only a value of 0 (also the default when the extra is absent) re-notifies manual
                // capture after 5 s.
                if (IntentHelper.getIntExtra(intent, "shutdomn_limit_powermode", 0) == 0) {
                    ProcessManager.sendMsgDelayed(ManualCaptureLogProcess.class,
                            null, DELAY_MILLIS_CAPTURE_LOG);
                }
            } else if (Intent.ACTION_USER_UNLOCKED.equals(action)) {
                // Push token setup waits for user unlock and runs only when the remote Dubai
                // function is supported.
                if (ProcessManager.getInstance().isSupportRemoteDubaiFunction()) {
                    PushTokenManager.getInstance().init();
                }
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                onReceiveSimChangeEvt();
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // Repair-mode handling is tied to the full boot-completed broadcast, not to the
                // locked one.
                setRepairModeTimeOut();
            } else {
                Logger.error(TAG, "invalid broadcast, action is ", action);
            }
            Logger.info(TAG, "end to handle the broadcast");
        } catch (SecurityException se) {
            Logger.error(TAG, "start LogCollectService: SecurityException");
        } catch (IllegalStateException se) {
            Logger.error(TAG, "start LogCollectService: IllegalStateException");
        }
    }

    private void onReceiveSimChangeEvt() {
        // A SIM change is turned into a device-info report request for the main process.
        MainCommonProcMsgParam simChangeParam = new MainCommonProcMsgParam();
        simChangeParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_INFO);
        ProcessManager.sendMsg(HiViewMainProcess.class, simChangeParam);
        Logger.info(TAG, "finished to dispatch sim change broadcast msg");
    }

    private void executeFakeUpload() {
        // The flag is read from shared preferences with default 0. Only the value 1 starts the
        // fake upload task.
        int fakeUploadFlag = SharedPrefOperate.getInt(FAKE_UPLOAD_FLAG, 0);
        if (fakeUploadFlag == 1) {
            CoreOperateProcMsgParam startFakeUploadParam =
                    new CoreOperateProcMsgParam(HiViewConstants.OPT_FAKE_UPLOAD_TASK,
                            HiViewConstants.FAKE_UPLOAD_FILE, "FAKE_UPLOAD");
            // The operator is called directly instead of through ProcessManager.
            FakeUploadOperator fakeUploadOperator = new FakeUploadOperator();
            fakeUploadOperator.handle(startFakeUploadParam);
        }
    }

    private void setRepairModeTimeOut() {
        // Repair mode applies only to car builds; other devices return at once.
        if (!HiViewConstants.IS_CAR) {
            return;
        }
        if (isRepairModeStarted) {
            return;
        }
        // Set before the timer is built and never cleared here, so later boot-completed broadcasts
        // in the same process are ignored.
        isRepairModeStarted = true;
        // Cancels any timer still held in the static field before it is overwritten.
        if (sCountDownTimer != null) {
            sCountDownTimer.cancel();
        }
        // CountDownTimer posts its callbacks to the looper of the thread that builds it, here the
        // thread running onReceive.
        sCountDownTimer = new CountDownTimer(ENTRY_ACTIVITY_DELAY, ENTRY_ACTIVITY_DELAY) {
            @Override
            public void onTick(long millis) {

            }

            @Override
            public void onFinish() {
                // After 30 s, control passes to the repair-mode check, which may also be
                // re-entered from the settings observer.
                startRepairModeAfterStartup();
            }
        };
        sCountDownTimer.start();
    }

    private void startRepairModeAfterStartup() {
        // Repair mode is checked again on every call, including calls made by the observer.
        if (!HiViewSysConfig.isRepairMode()) {
            Logger.info(TAG, "not in repair mode");
            return;
        }
        // Uses the application context, because this runs later from a timer or observer and holds
        // no receiver context.
        Context context = HiViewApplication.getAppContext();
        if (context == null){
            Logger.error(TAG,"context is null");
            return;
        }
        // While the startup guide is active, the launch is deferred to the observer. Repeat calls
        // find it already registered and do nothing.
        if (CommonUtils.isStartupGuideMode(context)) {
            Logger.info(TAG, "registerObserver");
            registerObserver();
        } else {
            Logger.info(TAG, "not in startup guide mode");
            // Once the guide is over, the activity is launched. The observer is then dropped so
            // that later setting changes do not relaunch it.
            startRepairModeActivity(context);
            if (isStartupObserverRegisted) {
                context.getContentResolver().unregisterContentObserver(startupObserver);
                isStartupObserverRegisted = false;
            }
        }
    }

    private void registerObserver() {
        if (startupObserver == null) {
            // new Handler() binds to the calling thread's looper, so onChange runs on the thread
            // that first registered the observer.
            startupObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    startRepairModeAfterStartup();
                }
            };
        }
        if (!isStartupObserverRegisted) {
            // Watches only the exact user_setup_complete secure setting URI, not its descendants.
            ContentResolverEx.registerContentObserver(HiViewApplication.getAppContext().getContentResolver(),
                Settings.Secure.getUriFor("user_setup_complete"), false, startupObserver, -2);
            isStartupObserverRegisted = true;
        }
    }

    private void startRepairModeActivity(Context context) {
        // The launch is refused unless the target package is installed and passes the signature
        // match.
        if (!CommonUtils.isInstalledAndSignaturesMatch(context, "com.huawei.hwdetectrepair")) {
            Logger.error(TAG, "failed to verify the package name");
            return;
        }
        try {
            Logger.info(TAG, "start to repair mode activity.");
            // Explicit component intent. FLAG_ACTIVITY_NEW_TASK is required because the activity
            // is started from a non-activity context.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.hwdetectrepair",
                    "com.huawei.hwdetectrepair.activity.CarRepairEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_show_privacy", false);
            // Started as the current foreground user, with the privacy screen suppressed by the
            // extra.
            ContextEx.startActivityAsUser(HiViewApplication.getAppContext(), intent, null,
                    UserHandleEx.getUserHandle(ActivityManagerEx.getCurrentUser()));
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "MaintenanceEntryActivity not found");
        }
    }
}
