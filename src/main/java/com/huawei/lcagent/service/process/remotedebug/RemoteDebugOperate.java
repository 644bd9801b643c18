/*
 * Runs one remote debug session. It turns on the log switches for a command, arms a countdown that
 * ticks each minute to keep the cached remaining time current, closes the session through the
 * manager when time runs out, and shows the session notification. A main-looper handler and every
 * timer tick recheck the logcat service state and switch logging back on when it has stopped. For
 * capture it starts a monitor thread, binds to the contacts log service to collect deleted-contact
 * reports, asks the jank, modem and power modules to dump their logs into the temp directory, and
 * then polls for their files. The countdown timer and the contacts service binder are static, so
 * every instance shares them.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.contacts.logCollect.client.ILogCollect;
import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.common.reflection.RefImonitor;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * RemoteDebugOperate is a class to perform the operations of log catture or RemoteDebug
 *
 */
public final class RemoteDebugOperate {
    private static final String TAG = "RemoteDebugOperate";

    private static final String PATH = "path";

    private static final String OPEN_TYPE = "opentype";

    private static final String MODEM_ACTION = "com.huawei.lcagent.MODEM_LZF";

    private static final String PERMISSION_USES_HW_LOG_SERVICE = "android.permission.USES_HW_LOG_SERVICE";

    /**
     * Instance lock around the cached remaining-time update made on each countdown tick.
     */
    private final Object sharedPrefsLock = new Object();

    /**
     * One minute in milliseconds. It is both the countdown tick interval and the divisor that
     * turns remaining milliseconds into whole minutes.
     */
    private static final long TOTAL_TIME = 60 * 1000;

    /**
     * Delay before the notification is shown when it is posted later.
     */
    private static final long POST_NOTIFICATION_DELAYED_TIME = 90 * 1000;

    private RemoteDebugCmd remoteDebugCmd;

    /**
     * Minutes left in the session. It is set at construction and overwritten on each countdown
     * tick.
     */
    private int minutesRemains;

    /**
     * Static, so setTimeOut in a new session cancels the timer armed by any earlier instance.
     */
    private static CountDownTimer countDownTimer;

    private static final long THREAD_SLEEP_TIME = 100;

    /**
     * checkNotifyReady sleeps this long per poll, at most DUMP_LOG_TIMEOUT_SECOND times, so it
     * waits about 20 seconds at most.
     */
    private static final long THREAD_SLEEP_TIME_CAPTURE = 1 * 1000;

    private static final int DUMP_LOG_TIMEOUT_SECOND = 20;

    private static final int JLID_MANUAL_DUMP_LOG = 313;

    /**
     * Reset by captureLog before each capture, set through setCancelFlag and read back through
     * isCancelFlag.
     */
    private boolean isCancelFlag = false;

    private CaptureLogMonitorThread captureLogMonitorThread = null;

    /**
     * Each ready flag starts true when the command did not request that log; otherwise it turns
     * true once that log's dump file appears in the temp directory.
     */
    private boolean isJankLogReady = false;

    private boolean isModemLogReady = false;

    private boolean isDubaiLogReady = false;

    /**
     * Bound to the main looper, so monitor messages and the delayed notification posts run on the
     * main thread.
     */
    private Handler handler = new RemoteDebugHandler(this,
        HiViewApplication.getAppContext().getMainLooper());

    /**
     * Once bound, the connection collects the deleted-contact report at once, and
     * captureContactDeleteLog unbinds again when it finishes.
     */
    private ServiceConnection contactLogConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            Logger.info(TAG, "contactLogConnection, service is connected");
            contactLogCollect = ILogCollect.Stub.asInterface(iBinder);
            captureContactDeleteLog();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.info(TAG, "service is disconnected");
            contactLogCollect = null;
        }
    };

    /**
     * Static binder to the contacts log service. It is null when unbound and is reset to null on
     * unbind or disconnect.
     */
    private static ILogCollect contactLogCollect = null;

    /**
     * @param remoteDebugCmd symble origin of debug, and sender of terminal.
     * @param minutesRemains the remains time in minutes
     */
    RemoteDebugOperate(RemoteDebugCmd remoteDebugCmd, int minutesRemains) {
        this.remoteDebugCmd = remoteDebugCmd;
        this.minutesRemains = minutesRemains;
    }

    /**
     * get the remains time of remoteDebug, in minutes remains
     */
    int getMinutesRemains() {
        return minutesRemains;
    }

    /**
     * open RemoteDebug and starting console
     */
    void openRemoteDebug() {
        Logger.info(TAG, "openRemoteDebug() start");
        switchOnLog();
        // Queues MONITOR_LOGSWITCH_TIMER_COUNT checks at 10 s, 20 s, 30 s and so on, each with
        // arg1 set to 1, meaning the log service should be running. The handler re-queues any
        // check that still finds the service stopped.
        for (int i = 1; i <= CommonConstants.MONITOR_LOGSWITCH_TIMER_COUNT; i++) {
            handler.sendMessageDelayed(handler.obtainMessage(CommonConstants.MSG_MONITOR_LOGSWITCH, 1, 0),
                i * 10 * 1000);
        }
        // Arms the session countdown for minutesRemains minutes; when it expires, the session
        // closes with the timeout reason.
        setTimeOut(minutesRemains);
        RemoteDebugNotificationUtil.showNotification(remoteDebugCmd);
    }

    /**
     * Execute open remote log action for AI tv, when the boolean value is true,
     * it will post the notification for 90s later. On the other hand, it means
     * sending the notification
     */
    void openRemoteDebugTv(boolean isPostNotification) {
        Logger.info(TAG, "openRemoteDebugTv() start");
        switchOnLog();
        for (int i = 1; i <= CommonConstants.MONITOR_LOGSWITCH_TIMER_COUNT; i++) {
            handler.sendMessageDelayed(handler.obtainMessage(CommonConstants.MSG_MONITOR_LOGSWITCH, 1, 0),
                i * 10 * 1000);
        }
        setTimeOut(minutesRemains);
        // True delays the notification by 90 s through the main handler; false shows it at once.
        if (isPostNotification) {
            handler.postDelayed(() -> {
                Logger.info(TAG, "openRemoteDebugTv() postDelayed 90s show notification");
                RemoteDebugNotificationUtil.showNotification(remoteDebugCmd);
            }, POST_NOTIFICATION_DELAYED_TIME);
        } else {
            RemoteDebugNotificationUtil.showNotification(remoteDebugCmd);
        }
    }

    /**
     * show the RemoteDebug notification for native HiView, delayed by 90s on home vision or watch devices
     */
    void openRemoteDebugForNativeHiView(boolean isPostNotification) {
        Logger.info(TAG, "openRemoteDebugForNativeHiView() start");
        // Shows the notification at once unless a delay is requested and the device is a home
        // vision device or a watch. Unlike the other open methods, this one neither switches logs
        // on nor starts the countdown.
        if (!isPostNotification || (!HomeVisionConstants.isHomeVision()
            && !HiViewSysConfig.isWatch())) {
            RemoteDebugNotificationUtil.showNotification(remoteDebugCmd);
        } else {
            handler.postDelayed(() -> {
                Logger.info(TAG, "openRemoteDebugTv() postDelayed 90s show notification");
                RemoteDebugNotificationUtil.showNotification(remoteDebugCmd);
            }, POST_NOTIFICATION_DELAYED_TIME);
        }
    }

    /**
     * switch On modem log for native HiView
     */
    void switchOnModemLogForNativeHiView() {
        Logger.info(TAG, "switchOnModemLogForNativeHiVIew");
        // A fresh log switch is built from the current command on every call; no switch object is
        // kept between calls.
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOnModemLog();
    }

    /**
     * switch off modem log for native HiView
     */
    void switchOffModemLogForNativeHiView() {
        Logger.info(TAG, "switchOffModemLogForNativeHiVIew");
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOffModemLog();
    }

    /**
     * switch on sms log for native HiView
     */
    void switchOnSmsLogForNativeHiView() {
        Logger.info(TAG, "switchOnSmsLogForNativeHiVIew");
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOnSmsLog();
    }

    /**
     * switch off sms log for native HiView
     */
    void switchOffSmsLogForNativeHiView() {
        Logger.info(TAG, "switchOffSMSLogForNativeHiVIew");
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOffSmsLog();
    }

    /**
     * set the switch, trigger the operation for logcat capture alse the remote log
     * capture
     */
    private void switchOnLog() {
        // Creates the log directories before the switch starts writing into them.
        RemoteDebugFileUtils.makeDirs();
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOnLog();
    }

    /**
     * turn the switch off for logcat capture
     */
    void switchOffLog() {
        // Drops pending monitor checks first. Otherwise a queued check could find the service
        // stopped and switch logging back on after it was turned off.
        handler.removeMessages(CommonConstants.MSG_MONITOR_LOGSWITCH);
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        remoteDebugLogSwitch.switchOffLog();
        CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIME);
        RemoteDebugFileUtils.clearFiles();
    }

    /**
     * destroy the CountDownTimer
     */
    void destroyTimeout() {
        // Does nothing when no timer is armed, so repeated calls are harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * check whether the command contains communication logs
     */
    boolean isContainsCommunicate() {
        RemoteDebugLogSwitch remoteDebugLogSwitch = new RemoteDebugLogSwitch(remoteDebugCmd);
        return remoteDebugLogSwitch.isContainsComm();
    }

    /**
     * set the runing time of remote debug
     */
    private void setTimeOut(long totalTime) {
        // Cancels any earlier countdown so that only one timer can close a session.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Example: totalTime 30 gives a countdown of 1,800,000 ms that ticks every 60,000 ms.
        countDownTimer = new CountDownTimer(totalTime * TOTAL_TIME, TOTAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick also rechecks that the logcat service is still running and restarts it
                // if not.
                monitorLogSwitch(1);
                // Integer division rounds down, so 1,739,000 ms left stores 28 minutes.
                minutesRemains = (int) (millisUntilFinished / TOTAL_TIME);
                synchronized (sharedPrefsLock) {
                    RemoteDebugHelper.updateCachedRemainsTime(minutesRemains);
                }
            }

            @Override
            public void onFinish() {
                RemoteDebugManager.getInstance().close(CommonConstants.RDEBUG_CLOSE_REASON_TIMEOUT);
            }
        }.start();
    }

    /**
     * check the log capture process
     */
    int monitorLogSwitch(int switchOn) {
        // switchOn is the expected state, 1 for on and 0 for off. The result is the state actually
        // seen, which the handler compares with the expected one.
        String svcState =  HiViewSysConfig.getSvcSwitch();

        // When no state can be read, the expected value is returned, so the handler treats the
        // check as matching and stops retrying.
        if (svcState == null) {
            return switchOn;
        }

        // Any state other than "stopped" counts as running.
        int isOpened = "stopped".equals(svcState) ? 0:1;

        // Only a mismatch where the service should be on triggers a restart; a mismatch where it
        // should be off is only reported. Example: switchOn 1 with state "stopped" restarts
        // logging and returns 0, so the handler checks again in 10 s.
        if (isOpened != switchOn) {
            if (switchOn == 1) {
                Logger.error(TAG, "logcat svc is stopped, retry to switch on.");
                switchOnLog();
            }
        }

        return isOpened;
    }

    /**
     * get the debug flag of the current RemoteDebugCmd
     */
    int getDebugLogFlag() {
        return remoteDebugCmd.getDebugFlag();
    }

    /**
     * get the current RemoteDebugCmd which is in operation.
     */
    public RemoteDebugCmd getRemoteDebugCmd() {
        return remoteDebugCmd;
    }

    /**
     * Trigger the cancel capture for cancel
     */
    void setCancelFlag(boolean isCancel) {
        isCancelFlag = isCancel;
    }

    /**
     * check the cancel buttom is presed by simply checking the value of the boolean
     */
    boolean isCancelFlag() {
        return isCancelFlag;
    }

    /**
     * capture log for server
     */
    void captureLog(ICaptureLogCallback captureLogCb, String remarkPath, String patchFilesPath) {
        // Clears any cancel left over from an earlier capture before the new monitor thread
        // starts; the thread receives this object.
        setCancelFlag(false);
        // The field is overwritten each time, so isCaptureThreadAlive reflects only the most
        // recent capture thread.
        captureLogMonitorThread = new CaptureLogMonitorThread(captureLogCb, remoteDebugCmd, this,
            remarkPath, patchFilesPath);
        captureLogMonitorThread.start();
    }

    /**
     * check if the CaptureLogMonitor thread is alive
     */
    boolean isCaptureThreadAlive() {
        return captureLogMonitorThread != null && captureLogMonitorThread.isAlive();
    }

    /**
     * capture some specail log for marking
     */
    void captureSpecialLog() {
        captureContactServiceLog();
    }

    /**
     * captrue the contact log and notify the other modules to dump their logs.
     */
    void captureSpecialLogFromNative() {
        // Binding is asynchronous, so contact collection may finish later, while notifyDumpLogs
        // blocks here for up to about 20 s waiting for dump files.
        captureContactServiceLog();
        notifyDumpLogs();
    }

    private void captureContactServiceLog() {
        // When unbound, collection happens later in onServiceConnected; when already bound, it
        // runs at once on this thread.
        if (contactLogCollect == null) {
            bindToContactService();
        } else {
            captureContactDeleteLog();
        }
    }

    private void bindToContactService() {
        Logger.info(TAG, "start to bind to Log Collect service");
        if (contactLogConnection == null) {
            Logger.error(TAG, "contactLogConnection == null");
            return;
        }

        Intent intent = new Intent("com.huawei.contacts.logCollect.LogCollectService");
        // The service is targeted in the first contacts package when that package is installed,
        // and in the second package name otherwise.
        if (isAvailable(HiViewApplication.getAppContext(), "com.huawei.contacts")) {
            intent.setClassName(
                "com.huawei.contacts", "com.huawei.contacts.logCollect.LogCollectService");
        } else {
            intent.setClassName(
                "com.android.contacts", "com.huawei.contacts.logCollect.LogCollectService");
        }

        try {
            // A SecurityException leaves the binder null, so no contact report is collected for
            // this capture.
            HiViewApplication.getAppContext().bindService(
                intent, contactLogConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException securityException) {
            Logger.error(TAG, "bind service fail: SecurityException.");
        }
    }

    private boolean isAvailable(Context context, String packageName) {
        // Scans every installed package and compares names ignoring case; returns false when none
        // matches.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void captureContactDeleteLog() {
        // With no binder there is nothing to collect, and in this case the service is not unbound.
        if (contactLogCollect == null) {
            return;
        }

        // Stays -1 in the log when the remote call throws.
        int executeResult = -1;
        String srcFileStrings =
            FilePathUtils.getExternalStorageDirectory() + File.separator
                + "HuaweiSystem" + File.separator + "contacts" + File.separator;
        CommonOperateHelper.mkdirIfNotExist(srcFileStrings);
        CommonOperateHelper.mkdirIfNotExist(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR);
        try {
            // The contacts service writes its report into the contacts directory on external
            // storage. Afterwards, only regular files whose names contain "contact" or "Contact"
            // are moved into the temp directory.
            executeResult = contactLogCollect.submitDeletedRawContactsReport(srcFileStrings);
            File tempDir = new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR);
            File file = new File(srcFileStrings);
            File[] files = file.listFiles();
            // A directory that cannot be listed returns early, but the finally block still
            // unbinds.
            if (files == null) {
                Logger.error(TAG, "files is null.");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Move single contact file into target dir
                File contactFile = files[i];
                if (contactFile == null) {
                    continue;
                }
                if (!contactFile.isFile()) {
                    continue;
                }

                if (contactFile.getName().contains("contact") || contactFile.getName().contains("Contact")) {
                    FileOperateUtil.moveToDir(contactFile, tempDir);
                }
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "captureContactDeleteLog, RemoteException");
        } finally {
            Logger.info(TAG, "execute the capture contact log result is ", executeResult);
            // Because the service is unbound after every collection, the next capture binds again.
            unbindToContactService();
        }
    }

    private void unbindToContactService() {
        if (contactLogConnection == null) {
            Logger.error(TAG, "mContactLogConnection == null");
            return;
        }
        HiViewApplication.getAppContext().unbindService(contactLogConnection);
        // Cleared here so that the next capture rebinds instead of reusing the released binder.
        contactLogCollect = null;
    }

    private void notifyDumpLogs() {
        // A log counts as ready when the command carries no extra for its field id, so only
        // requested logs are triggered and awaited.
        isJankLogReady =
            remoteDebugCmd.getFieldExtraById(CommonConstants.FID_JANK) == null;
        isModemLogReady =
            remoteDebugCmd.getFieldExtraById(CommonConstants.FID_COMM) == null;
        isDubaiLogReady =
            remoteDebugCmd.getFieldExtraById(CommonConstants.FID_POWER) == null;
        Logger.info(TAG, "notifyDumpLogs isJankLogReady = " + isJankLogReady + " isModemLogReady " +
            "is isModemLogReady " + isModemLogReady + " isDubaiLogReady is " + isDubaiLogReady);
        if (!isJankLogReady) {
            notifyJankDumpLog();
        }
        if (!isModemLogReady) {
            notifyModemDumpLog();
        }

        if (!isDubaiLogReady) {
            // The old power dump file is deleted first, so checkDubaiLogReady only sees a file
            // written for this request.
            String dubaiLogFileName = RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR
                + "903";
            FileOperateUtil.deleteFile(dubaiLogFileName);
            Logger.info(TAG, "capture dubai result is "
                + RemoteDebugLogSwitch.notifyDubaiPowerConsumption(
                RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR, CommonConstants.DUBAI_POST_PUSHMSG_CAPTURE));
        }
        // Blocks the calling thread until every requested file exists or the poll limit is
        // reached.
        checkNotifyReady();
    }

    private void checkNotifyReady() {
        // Example: a requested jank dump whose file appears on the third poll costs three 1 s
        // sleeps; the fourth pass finds all flags true and returns. If nothing was requested, it
        // returns without sleeping.
        for (int sleepTimes = 0; sleepTimes < DUMP_LOG_TIMEOUT_SECOND; sleepTimes++) {
            if (isConditionSuitable()) {
                CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIME_CAPTURE);
                if (!isJankLogReady) {
                    isJankLogReady = checkJankLogReady();
                }

                if (!isModemLogReady) {
                    isModemLogReady = checkModemLogReady();
                }

                if (!isDubaiLogReady) {
                    isDubaiLogReady = checkDubaiLogReady();
                }
            } else {
                return;
            }
        }
    }

    private void notifyJankDumpLog() {
        // Requests the jank log dump through RefImonitor, passing JLID_MANUAL_DUMP_LOG and the
        // temp directory as the target.
        RefImonitor.jLogd(
            HiViewApplication.getAppContext(),
            JLID_MANUAL_DUMP_LOG,
            RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR,
            "");
    }

    private void notifyModemDumpLog() {
        int platform = PlatformManager.getInstance().getPlatform();
        // Modem dumps are requested only on the HISI platform. checkModemLogReady treats every
        // other platform as ready, so no wait follows.
        if (platform != PlatformManager.HISI_PLATFORM) {
            return;
        }
        Intent intent = new Intent(MODEM_ACTION);
        // Explicit broadcast to a single receiver, carrying opentype 1 and the temp directory as
        // the dump path; receivers must hold the log service permission.
        intent.setClassName("com.huawei.android.chr", "com.huawei.mdlog.MdlogReceiver");

        intent.putExtra(OPEN_TYPE, 1);
        intent.putExtra(PATH, RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SendBroadCastUtil.sendBroadcast(intent, PERMISSION_USES_HW_LOG_SERVICE);
    }

    private boolean checkDubaiLogReady() {
        File file = new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR
            + "903");
        return file.exists();
    }

    private boolean checkJankLogReady() {
        // On a China beta version the jank dump file is not awaited.
        if (RemoteDebugHelper.isChinaBetaVersion()) {
            return true;
        }

        File file = new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR
            + "902");
        return file.exists();
    }

    private boolean checkModemLogReady() {
        if (!PlatformManager.getInstance().isHisiPlatform()) {
            return true;
        }
        File file = new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR
            + "904");
        return file.exists();
    }

    /**
     * True while any requested log is still missing.
     */
    private boolean isConditionSuitable() {
        return !isJankLogReady || !isModemLogReady || !isDubaiLogReady;
    }

    /**
     * Handler that monitors the logcat service switch and retries while it differs
     *
     */
    private static class RemoteDebugHandler extends Handler {
        /**
         * A weak reference, so delayed monitor messages do not keep a finished operate object
         * alive; messages that arrive after it is collected are dropped.
         */
        WeakReference<RemoteDebugOperate> operates;

        RemoteDebugHandler(RemoteDebugOperate operate, Looper looper) {
            super(looper);
            operates = new WeakReference<>(operate);
        }

        @Override
        public void handleMessage(Message msg) {
            RemoteDebugOperate operate = operates.get();
            if (operate == null) {
                return;
            }
            // Re-queues the same expected state every 10 s while the observed state differs, until
            // the two match or switchOffLog removes the messages.
            if (msg.what == CommonConstants.MSG_MONITOR_LOGSWITCH && msg.arg1 != operate.monitorLogSwitch(msg.arg1)) {
                sendMessageDelayed(obtainMessage(CommonConstants.MSG_MONITOR_LOGSWITCH, msg.arg1, 0), 10 * 1000);
            }
        }
    }
}
