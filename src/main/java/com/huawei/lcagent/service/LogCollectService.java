/*
 * Acts as the main background service. onCreate records the context, prepares directories,
 * registers a remote binder and creates a handler on its own HandlerThread, where it schedules a
 * repeating remote-log upload and a delayed init. The init delay grows with the number of restarts
 * counted in shared preferences, unless the device booted less than a minute ago. onStartCommand
 * handles boot-complete and shutdown directly and tags every other action for
 * LogCollectServiceHandler to route. onDestroy tears down the managers and quits the handler's
 * looper, dropping any tasks still queued.
 */
package com.huawei.lcagent.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.check.FatalErrChecker;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.common.connection.RemoteBinderConnector;
import com.huawei.lcagent.service.core.ExtraOperatesManager;
import com.huawei.lcagent.service.core.HiViewThreadLooperCheck;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.upload.ThermalManager;
import com.huawei.lcagent.service.operates.upload.operator.TimelyUploadOperator;
import com.huawei.lcagent.service.process.aidl.LogCollectBinderManager;
import com.huawei.lcagent.service.process.autotest.AprTestHelper;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.receiver.BroadcastReceiverManager;
import com.huawei.lcagent.test.HiViewTest;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * LogCollectService is the HiView main service, all inited here.
 *
 */
public final class LogCollectService extends Service {
    private static final String TAG = "LogCollectService";

    // boot time within which no restart punishment applies
    private static final long BOOT_WAIT_TIMES = 60000L;

    private static final String LOG_SERVICE_SETTINGS_PATH = "/data/user_de/0/com.huawei.hiview/shared_prefs"
            + File.separator + "LogServiceSetting.xml";

    private static LogCollectServiceHandler sHandler;

    @Override
    public void onCreate() {
        Logger.info(TAG, "start to execute onCreate()");
        super.onCreate();
        // The settings preference file does not exist until preferences are first written, so a
        // missing file triggers a one-off report of the start time.
        if (!new File(LOG_SERVICE_SETTINGS_PATH).exists()) {
            sendTimeToNative(System.currentTimeMillis());
        }
        HiViewApplication.setAppContext(getApplicationContext());
        FileOperateUtil.initDirectoriesForTunnel();
        RemoteBinderConnector.getInstance().addService();
        delayInit();
    }

    private void sendTimeToNative(long startTime) {
        HiEvent hiEvent = new HiEvent(908100001);
        hiEvent.putString("STARTTIME", TimestampUtils.long2String(startTime));
        HiView.report(hiEvent);
    }

    private void delayInit() {
        Looper mainLooper = Looper.getMainLooper();
        // Both the main looper and the new handler thread are registered for loop checking; dump()
        // prints what that checker gathers.
        HiViewThreadLooperCheck.initLoopCheck(mainLooper, mainLooper.getThread().getName());
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        HiViewThreadLooperCheck.initLoopCheck(handlerThread);

        // sHandler's looper is quit in onDestroy() if the service is destroyed.
        sHandler = new LogCollectServiceHandler(handlerThread.getLooper());
        // The first remote-log upload runs 10800000 ms (three hours) after creation, and the task
        // then reschedules itself with the same period.
        sHandler.postDelayed(uploadRemoteLogsTask,
                10800000L);
        // init is deferred by the restart penalty, so repeated restarts slow down full start-up.
        sHandler.postDelayed(() -> init(), getRestartPunishTime());
    }

    private long getRestartPunishTime() {
        // The count persists across process restarts, so each start that passes the boot check
        // raises it by one.
        int restartTimes = SharedPrefOperate.getInt("RestartTimes", 0);
        long punishTime = 0;
        // Within the first 60000 ms of uptime this counts as a fresh boot: the counter resets to 0
        // and no delay applies.
        if (SystemClock.elapsedRealtime() < BOOT_WAIT_TIMES) {
            SharedPrefOperate.putInt("RestartTimes", 0);
            Logger.info(TAG, "boot time within 60sec, punish 0sec ",
                    SystemClock.elapsedRealtime());
            return punishTime;
        }
        // Punish mode defaults to off on beta builds and on elsewhere. A stored
        // IsRestartPunishMode value overrides either default.
        boolean isPunish = CommonUtils.isBetaVersion() ? SharedPrefOperate.getBoolean(
                "IsRestartPunishMode", false)
                : SharedPrefOperate.getBoolean("IsRestartPunishMode", true);
        if (isPunish) {
            // The tier is chosen from the count including this start; for example, a stored 2 is
            // judged as the third restart.
            punishTime = getPunishByRestartTimes(restartTimes + 1);
        }
        Logger.info(TAG, "restartTimes is ", restartTimes, ",punish time is ", punishTime);
        // Stored even when punish mode is off, so turning the mode on later uses the full
        // accumulated count.
        SharedPrefOperate.putInt("RestartTimes", restartTimes + 1);
        return punishTime;
    }

    private long getPunishByRestartTimes(int restartTimes) {
        // Index 0 means no delay. The other entries are the CommonConstants values, returned
        // unchanged and used directly as the postDelayed delay for init.
        long[] punishTime = {0, CommonConstants.LOW_DELAY_SECONDS, CommonConstants.MIDDLE_DELAY_SECONDS,
                CommonConstants.HIGH_DELAY_MINUTES};
        // The tiers are inclusive upper bounds checked from the lowest. A count at or below LOW
        // gets 0, up to MIDDLE the low delay, up to HIGH the middle delay, and above HIGH the high
        // delay.
        if (restartTimes <= CommonConstants.LOW_RESTART_TIMES) {
            return punishTime[0];
        } else if (restartTimes <= CommonConstants.MIDDLE_RESTART_TIMES) {
            return punishTime[1];
        } else if (restartTimes <= CommonConstants.HIGH_RESTART_TIMES) {
            return punishTime[2];
        } else {
            return punishTime[3];
        }
    }

    private void init() {
        // This is already running on sHandler's thread, but the block is posted again so it queues
        // behind any messages already waiting.
        sHandler.post(() -> {
            Logger.info(TAG, "start to init HiView system");
            // These steps run in this order on the handler thread, with the UE setting applied
            // before HiViewSysConfig.init and the managers.
            initUEEnabledSetting();
            HiViewSysConfig.init();
            BroadcastReceiverManager.initDynamicRegisterBroadcastReceivers(sHandler);
            UploadAgent.getInstance().init();
            ProcessManager.getInstance().init();
            // ExtraOperatesManager is skipped on watch, Nzx and car builds, but
            // systemServiceDestroy still calls its unRegisterAppInstallReceiver.
            if (!HiViewSysConfig.isWatch() && !HiViewSysConfig.isNzx()
                    && !HiViewConstants.IS_CAR) {
                ExtraOperatesManager.init();
            }
            HiViewTest.init();
            if (HiViewSysConfig.isSupportThermal()) {
                ThermalManager.getInstance().registerThermalCallback();
            }
            LocalBinderConnector.getInstance().sendUserInfoToNative(ActivityManagerEx.getCurrentUser());
        });
        // The no-log-path check runs 600000 ms (ten minutes) after init runs, on the same thread,
        // so it never runs concurrently with the init block.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FatalErrChecker.checkNoLogPathErr();
            }
        }, 600000L);
    }

    // Returns null until the service has been created.
    public static Handler getMainHandler() {
        return sHandler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = IntentHelper.getAction(intent);
        // A null intent, as a sticky restart delivers, or an empty action returns early without
        // notifying native code.
        if (StringUtils.isEmpty(action)) {
            Logger.warn(TAG, "onStartCommand(), intent is null or action is null, skip");
            return START_STICKY;
        }
        Logger.info(TAG, "start to handle the msg, action is ", action);
        // Boot-complete and shutdown are handled on the calling thread; only other actions are
        // sent to the handler thread.
        if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            handleBootCompleteAction();
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            AprTestHelper.updateCachedTestInfoWhenShutdown();
            // Shutdown tears down the managers but leaves the handler's looper running; only
            // onDestroy also quits it.
            systemServiceDestroy();
        } else {
            Message msg = Message.obtain();
            msg.obj = intent;
            Bundle bundle = new Bundle();
            // This marker makes LogCollectServiceHandler dispatch by intent action rather than by
            // process name or message id.
            bundle.putString("FromOnStartCommand", "1");
            msg.setData(bundle);
            sHandler.sendMessage(msg);
        }
        notifyNativeHiViewServiceStart();
        return START_STICKY;
    }

    private void notifyNativeHiViewServiceStart() {
        int notificationVanishTime;
        try {
            // Only a positive integer enables the notify. The default "-1", zero, or unparsable
            // text (mapped to -1) all return early, while "30" goes on.
            notificationVanishTime = Integer.parseInt(
                    HiViewSysConfig.getProperty("persist.sys.hiview.rdebug.time", "-1"));
        } catch (NumberFormatException exception) {
            notificationVanishTime = -1;
            Logger.error(TAG, "getNotificationVanishTime fail NumberFormatException");
        }
        if (notificationVanishTime <= 0) {
            return;
        }
        LocalBinderConnector.getInstance().notifyNativeHiViewServiceStart();
    }

    private void handleBootCompleteAction() {
        MainCommonProcMsgParam mainCommonProcMsgParam = new MainCommonProcMsgParam();
        mainCommonProcMsgParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_STATUS);
        // 1000 * 60 * 10 gives 600000, the delay passed for the device-status report.
        final long delayTime = 1000 * 60 * 10;
        ProcessManager.sendMsgDelayed(HiViewMainProcess.class, mainCommonProcMsgParam, delayTime);
        AprTestHelper.updateCachedTestInfoWhenBootComplete();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy log collect service.");
        systemServiceDestroy();
        // Quitting the looper discards queued work, including the repeating upload task and an
        // init that is still pending.
        if (sHandler != null) {
            sHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    private void systemServiceDestroy() {
        UploadAgent.getInstance().destory();
        ProcessManager.getInstance().destory();
        BroadcastReceiverManager.unregisterAllReceivers();
        ExtraOperatesManager.unRegisterAppInstallReceiver();
    }

    /**
     * Do not add any biz logic in this onBind function, this function will called when other process try to bind this
     * service.
     *
     * @param intent the ipc intent
     * @return the binder instance of LogCollectBinderManager
     */
    @Override
    public IBinder onBind(Intent intent) {
        return LogCollectBinderManager.getBinder();
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("dump LogCollectService successfully.");
        HiViewThreadLooperCheck.writeDumpString(writer);
    }

    private void initUEEnabledSetting() {
        // Does nothing unless the tunnel package is present, so no component lookup is attempted
        // for a missing package.
        if (!CommonUtils.isPhoneHiViewTunnelExist()) {
            return;
        }
        final PackageManager packageManager = getApplicationContext().getPackageManager();
        final ComponentName invInfo = new ComponentName("com.huawei.hiviewtunnel",
                "com.huawei.userexperience.ui.InvitationActivity");
        final ComponentName proInfo = new ComponentName("com.huawei.hiviewtunnel",
                "com.huawei.userexperience.ui.DeclarationActivity");
        try {
            // Both activities get the same state, enabled only when the user-improvement settings
            // are shown. Flag 0 leaves out DONT_KILL_APP. An unknown component throws
            // IllegalArgumentException, which is logged with no retry.
            if (!CommonUtils.isShowUserImproveSettings()) {
                packageManager.setComponentEnabledSetting(invInfo,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                packageManager.setComponentEnabledSetting(proInfo,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            } else {
                packageManager.setComponentEnabledSetting(invInfo,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
                packageManager.setComponentEnabledSetting(proInfo,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
        } catch (IllegalArgumentException exception) {
            Logger.error(TAG, "Activity IllegalArgumentException in initUEEnabledSetting");
        }
    }

    private final Runnable uploadRemoteLogsTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before the Wi-Fi check, so the three-hour cycle continues even when this
            // run skips the upload.
            sHandler.postDelayed(this, 10800000L);
            if (!NetworkStatusManager.getInstance().isWifiEnabled()) {
                Logger.warn(TAG, "wifi not enable, do not upload remote logs.");
                return;
            }
            TimelyUploadOperator.remoteDebugWifiAuto();
        }
    };
}
