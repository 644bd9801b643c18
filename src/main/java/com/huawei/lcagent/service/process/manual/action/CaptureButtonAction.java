/*
 * Handles a press of the capture button. onClicked, inherited from
 * AbstractManualCaptureButtonAction, collapses the status bar, cancels the capture notification
 * through the overridden updateNotificationShow, then runs extraOperates. extraOperates starts a
 * systrace without waiting. In game mode it hands off to the "gameModeDraft" action; otherwise it
 * creates the manual capture root directory, starts an external activity for the current user, and
 * schedules a check 60 s later. That check puts the capture notification back only if the manager
 * still reports it as current and it is not already shown.
 */
package com.huawei.lcagent.service.process.manual.action;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.GenerateSystraceUtil;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogHandleMangaer;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.service.process.other.HiViewNotificationUtils;

/**
 * Capture Logs notification Dialog Action class<br>
 * Open capture dialog and remove the capture notification
 */
public final class CaptureButtonAction extends AbstractManualCaptureButtonAction {
    private static final String TAG = "CaptureButtonAction";

    /**
     * Sent as the "type" extra of the launched activity's intent.
     */
    private static final String CAPTURE_TYPE = "dialog";

    /**
     * 60 * 1000 = 60,000 ms before the capture notification may be shown again.
     */
    private static final long POST_NOTIFICATION_DELAYED_TIME = 60 * 1000L;

    /**
     * Shared by all instances. The no-argument Handler binds to the Looper of the thread that
     * first initializes this class, and the Runnable below runs on that thread.
     */
    private static Handler handler = new Handler();

    private static Runnable delayShowNotification = new Runnable() {
        @Override
        public void run() {
            // Skips the re-show when the manager's current notification id has moved away from the
            // capture id.
            int id = ManualCaptureLogHandleMangaer.getCurrentNotificationId();
            if (id != ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE) {
                Logger.info(TAG, "do not show capture notification, id: ", id);
                return;
            }
            NotificationManager nm = HiViewNotificationUtils.getNotificationManager();
            if (nm == null) {
                Logger.error(TAG, "notificationManager is null");
                return;
            }
            // Scans the active notifications so that the capture notification is only posted when
            // none with its id is present.
            boolean has = false;
            StatusBarNotification[] sbns = nm.getActiveNotifications();
            for (StatusBarNotification sbn : sbns) {
                Logger.info(TAG, "notification id is :" + sbn.getId());
                if (sbn.getId() == ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                ManualCaptureNotificationUtil.showNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE);
            }
        }
    };

    /**
     * Only cancels the capture notification; unlike the inherited version, it shows no other
     * notification here.
     */
    @Override
    protected void updateNotificationShow(Intent intent) throws HiViewException {
        ManualCaptureNotificationUtil.cancelNotification(originalNotificationId());
    }

    /**
     * Removing before posting keeps at most one pending check, so a repeated click restarts the 60
     * s delay instead of adding a second run.
     */
    private void delayShowManualCaptureNotification() {
        handler.removeCallbacks(delayShowNotification);
        handler.postDelayed(delayShowNotification, POST_NOTIFICATION_DELAYED_TIME);
    }

    private void launchBetaclub(Intent intent) throws HiViewException {
        Intent cpIntent = new Intent();
        ComponentName cn = new ComponentName("com.huawei.betaclub", "com.huawei.betaclub.home.SplashActivity");
        cpIntent.setComponent(cn);
        cpIntent.putExtra("type", CAPTURE_TYPE);
        cpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Copies the received intent's Hw flags onto the new intent.
        IntentExEx.setHwFlags(cpIntent, IntentExEx.getHwFlags(intent));

        try {
            Context context = HiViewApplication.getAppContext();
            // Starts the activity for the user that ActivityManagerEx reports as current, not
            // necessarily the user of this process.
            ContextEx.startActivityAsUser(context, cpIntent, null,
                    UserHandleEx.getUserHandle(ActivityManagerEx.getCurrentUser()));
        } catch (ActivityNotFoundException e) {
            // Rethrown as HiViewException, which stops extraOperates before the delayed re-show is
            // scheduled.
            throw new HiViewException("failed to start BetaClub dialog");
        }
    }

    @Override
    protected void extraOperates(Intent intent) throws HiViewException {
        Logger.info(TAG, "extraOperates: start catch systrace");
        // The systrace is started before either branch and is not waited on.
        GenerateSystraceUtil.generateSysTraceWithoutWait();
        PowerKitProxy powerKit = PowerKitProxy.getInstance();
        if (powerKit.isGameMode()) {
            Logger.info(TAG, "game mode, not launch betaclub.");
            // Game mode records the time, then reuses the "gameModeDraft" action with a new intent
            // that carries only its type. No activity is launched and no re-show is scheduled.
            ManualCaptureLogHandleMangaer.setHappenTime(System.currentTimeMillis());
            Intent dialogIntent = new Intent();
            dialogIntent.putExtra("type", "gameModeDraft");
            ManualCaptureButtonActionFactory.getAction("gameModeDraft")
                    .onClicked(dialogIntent);
        } else {
            // Order matters: the directory is created, the activity started, then the re-show
            // scheduled. A launch failure skips the scheduling.
            CommonOperateHelper.mkdirIfNotExist(FilePathUtils.getManualCaptureRootPath());
            launchBetaclub(intent);
            delayShowManualCaptureNotification();
        }
    }

    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }

    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CHOOSE;
    }
}
