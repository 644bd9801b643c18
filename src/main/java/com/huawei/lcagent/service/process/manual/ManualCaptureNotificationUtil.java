/*
 * Builds and posts the manual-capture notifications and keeps them current. Four ids name four
 * states: idle capture (1001, with capture, call-capture and reproduce buttons), capturing (1002,
 * with a progress bar), feedback (1003, with feedback and cancel buttons) and choose (1004, which
 * opens ManualCaptureLogDialog instead of posting). Each posting state is built from buildBase,
 * posted, and its id recorded in ManualCaptureLogHandleMangaer, so refreshNotification can cancel
 * and repost whichever state is current. Progress updates reuse the builder kept by
 * showCapturingNotification and are rescaled when two log types are captured.
 */
package com.huawei.lcagent.service.process.manual;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hiview.R;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.other.HiViewNotificationUtils;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProxyOperate;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import java.util.Locale;

/**
 * The notifications for manual log capture
 */
public final class ManualCaptureNotificationUtil {
    public static final int NOTIFICATION_ID_CAPTURE = 1001;

    public static final int NOTIFICATION_ID_CAPTURING = 1002;

    public static final int NOTIFICATION_ID_FEEDBACK = 1003;

    public static final int NOTIFICATION_ID_CHOOSE = 1004;

    /**
     * Values for manualCaptureLogNum; only CAPTURE_TWO_LOG_TYPES changes how progress is scaled.
     */
    public static final int CAPTURE_ONE_LOG_TYPES = 1;

    public static final int CAPTURE_TWO_LOG_TYPES = 2;

    /**
     * Feedback and cancel intents differ only in extras, and PendingIntent matching ignores
     * extras, so distinct request codes keep them as two PendingIntents; with a shared code,
     * FLAG_UPDATE_CURRENT would make both buttons deliver the same extras.
     */
    private static final int REQUEST_CODE_FEEDBACK = 2;

    private static final int REQUEST_CODE_CANCEL = 3;

    /**
     * Shared by the capture, telephony and reproduce buttons, which stay separate PendingIntents
     * because their intents differ in action or target component.
     */
    private static final int PENDING_INTENT_REQUEST_CODE = 1;

    private static final String TAG = "ManualCaptureNotificationUtil";

    /**
     * Builder of the last capturing notification; updateNotificationProgress edits and reposts it,
     * so showCapturingNotification must run before any progress update.
     */
    private static Notification.Builder capturingBuidler;

    /**
     * Set together with manualCaptureLogFlag by setCaptureLogNumAndFlag: the flag gates progress
     * updates, and the count selects the two-type split.
     */
    private static int manualCaptureLogNum;

    private static boolean manualCaptureLogFlag;

    public static void setCaptureLogNumAndFlag(int num, boolean flag) {
        manualCaptureLogNum = num;
        manualCaptureLogFlag = flag;
    }

    private ManualCaptureNotificationUtil() {
    }

    /**
     * refresh manual capture notificaiton
     */
    public static void refreshNotification() {
        // Reposts whichever state was last recorded, e.g. after the telephony button appears, so
        // the idle notification is rebuilt with its new buttons.
        int notificationId = ManualCaptureLogHandleMangaer.getCurrentNotificationId();
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        if (notificationManager == null) {
            return;
        }

        // Cancelling first makes the notification be posted anew instead of updated in place.
        notificationManager.cancel(notificationId);
        showNotification(notificationId);
    }

    /**
     * cancel the specified  notificaiton
     */
    public static void cancelNotification(int notificationId) {
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        if (notificationManager == null) {
            return;
        }

        notificationManager.cancel(notificationId);
    }

    /**
     * show the specified notificaiton
     */
    public static void showNotification(int notificationId) {
        if (notificationId == NOTIFICATION_ID_CAPTURE) {
            showCaptureNotification();
        } else if (notificationId == NOTIFICATION_ID_CAPTURING) {
            showCapturingNotification();
        } else if (notificationId == NOTIFICATION_ID_FEEDBACK) {
            showFeedBackNotification();
        } else if (notificationId == NOTIFICATION_ID_CHOOSE) {
            // The choose state posts nothing; it launches the dialog activity and records the id,
            // so a later refresh launches the dialog again.
            showCaptureLogDialog();
            ManualCaptureLogHandleMangaer.updateCurrentNotificationId(NOTIFICATION_ID_CHOOSE);
        } else {
            // An unknown id is only logged, and the recorded id stays unchanged.
            Logger.error(TAG, "notification id not recognized");
        }
    }

    private static void showCaptureLogDialog() {
        Context context = HiViewApplication.getAppContext();
        try {
            Intent intent = new Intent(context, ManualCaptureLogDialog.class);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "Manual capture log dialog activity no found");
        }
    }

    /**
     * show the capture log notification
     */
    static void showCaptureNotification() {
        // On HomeVision devices or with no context it returns before anything is posted or
        // recorded, so the recorded id keeps its earlier value.
        if (HomeVisionConstants.isHomeVision()) {
            Logger.warn(TAG, "HomeVision not need to show capture notification for beta user");
            return;
        }

        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            Logger.warn(TAG, "context is null");
            return;
        }

        ManualCaptureNotificationType notificationType = new ManualCaptureNotificationType(
                NOTIFICATION_ID_CAPTURE, R.string.beta_easycapture_title,
                R.string.beta_easycapture_description);
        Notification.Builder builder = buildBase(notificationType);
        addCaptureButton(context, builder);
        // The call-capture button is added only while a call or VoIP session is active, as tracked
        // by ManualCapturePhoneListener.
        if (ManualCapturePhoneListener.isShowTelephonyButton()) {
            addTelephonyButton(context, builder);
        }
        if (RemoteDebugProxyOperate.getInstance().isMainDeviceInMultiLog()) {
            addReproduceProblemButton(context, builder);
        }
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        sendNotification(notification, notificationType.getNotificationId());
        ManualCaptureLogHandleMangaer.updateCurrentNotificationId(notificationType.getNotificationId());
    }

    private static void addTelephonyButton(Context context, Notification.Builder builder) {
        Intent intent = new Intent(context, LogCollectReceiver.class);
        intent.setAction("com.huawei.hiview.CAPTURE_TELEPHONY");
        intent.putExtra("type", "telephony");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Both labels share one PendingIntent; only the label changes, showing whether a call
        // capture is currently running.
        if (!ManualCapturePhoneListener.isStartCaptureTelephony()) {
            builder.addAction(0, context.getString(R.string.capture_telephony_start), pendingIntent);
        } else {
            builder.addAction(0, context.getString(R.string.capture_telephony_stop), pendingIntent);
        }
    }

    private static void addReproduceProblemButton(Context context, Notification.Builder builder) {
        Intent intent = new Intent();
        // Explicit component in the BetaClub package, so the button opens that activity directly.
        intent.setClassName("com.huawei.betaclub", "com.huawei.beta.feedback.ui.box.OutBoxActivity");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, context.getString(R.string.reproduce_problem), pendingIntent);
    }

    private static void addCaptureButton(Context context, Notification.Builder builder) {
        Intent intent = new Intent(context, LogCollectReceiver.class);
        intent.setAction("com.huawei.hiview.capture");
        intent.putExtra("type", "capture");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // On car builds tapping the notification body sends the same capture broadcast as the
        // button; the identical intent and request code resolve to the same PendingIntent.
        if (HiViewConstants.IS_CAR) {
            builder.setContentIntent(PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        builder.addAction(0, context.getString(R.string.quick_create_log), pendingIntent);
    }

    private static void showCapturingNotification() {
        ManualCaptureNotificationType notificationType = new ManualCaptureNotificationType(
                NOTIFICATION_ID_CAPTURING, R.string.beta_easycapture_title,
                R.string.beta_easycapture_doing, R.string.beta_easycapture_progress);
        Notification.Builder builder = buildBase(notificationType);
        // Kept so later progress updates can change this notification without building a new one.
        capturingBuidler = builder;
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        sendNotification(notification, notificationType.getNotificationId());
        ManualCaptureLogHandleMangaer.updateCurrentNotificationId(notificationType.getNotificationId());
    }

    private static void showFeedBackNotification() {
        ManualCaptureNotificationType notificationType = new ManualCaptureNotificationType(
                NOTIFICATION_ID_FEEDBACK, R.string.beta_easycapture_title,
                R.string.beta_easycapture_done, R.string.beta_easycapture_feedback_tip);
        Notification.Builder builder = buildBase(notificationType);
        addFeedbackButton(builder);
        addCancelButton(builder);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        sendNotification(notification, notificationType.getNotificationId());
        ManualCaptureLogHandleMangaer.updateCurrentNotificationId(notificationType.getNotificationId());
    }

    private static void addFeedbackButton(Notification.Builder builder) {
        Context context = HiViewApplication.getAppContext();
        Intent intent = new Intent(context, LogCollectReceiver.class);
        intent.setAction("com.huawei.hiview.capture");
        intent.putExtra("type", "feedback");
        // The path is read when the notification is built, so a later path change reaches the
        // button only after the feedback notification is shown again.
        intent.putExtra("oneKeyLogPath",
                ManualCaptureLogHandleMangaer.getCurrentFeedBackFilePath());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_FEEDBACK, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, context.getString(R.string.feedback), pendingIntent);
    }

    private static void addCancelButton(Notification.Builder builder) {
        Context context = HiViewApplication.getAppContext();
        Intent intent = new Intent(context, LogCollectReceiver.class);
        intent.setAction("com.huawei.hiview.capture");
        intent.putExtra("type", "cancel");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_CANCEL, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, context.getString(R.string.cancel), pendingIntent);
    }

    private static Notification.Builder buildBase(ManualCaptureNotificationType notificationType) {
        Context context = HiViewApplication.getAppContext();
        // Posts on channel HIVIEW_NOTI_CHANNEL_ID; on Android 8 and later that channel must exist
        // for the notification to appear.
        Notification.Builder builder = new Notification.Builder(context, "HIVIEW_NOTI_CHANNEL_ID");
        builder.setSmallIcon(R.drawable.ic_hiview_noti);
        // Ongoing, together with the FLAG_NO_CLEAR that callers set, keeps each state on screen
        // until it is replaced or cancelled here.
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setTicker(notificationType.getStringTicker(context));
        builder.setContentTitle(HiViewNotificationUtils.setTextSpan(context, notificationType.getStringContentTitle(context)));
        // The capturing state starts at 0 of 100 with text from getProgressContent; the other
        // states show the optional body text, empty when the type has none.
        if (notificationType.getNotificationId() == NOTIFICATION_ID_CAPTURING) {
            builder.setContentText(getProgressContent(context, 0));
            builder.setProgress(100, 0, false);
        } else {
            builder.setContentText(HiViewNotificationUtils.setTextSpan(context, notificationType.getStringContentText(context)));
        }
        Bundle extras = new Bundle();
        // android.substName replaces the app name in the notification header with the capture
        // title; the two hw_ flags are vendor extras passed as they stand.
        extras.putString("android.substName", context.getString(R.string.beta_easycapture_title));
        extras.putBoolean("hw_disable_ntf_delete_menu", true);
        extras.putBoolean("hw_disable_clear_in_limitmode", true);
        builder.addExtras(extras);
        return builder;
    }

    /**
     * update the notification's progress
     */
    public static void updateNotificationProgress(int progress, int metricId) {
        // Updates that arrive while the capture flag is false are dropped.
        if (!manualCaptureLogFlag) {
            Logger.info(TAG, "not in capture state.");
            return;
        }

        // With one log type the progress is used as given, e.g. 55 stays 55.
        int newProgress = progress;
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            Logger.warn(TAG, "context is null");
            return;
        }

        // with two log types, the first takes 40% of the bar and the second the remaining 60%
        if (manualCaptureLogNum == CAPTURE_TWO_LOG_TYPES) {
            // Metric 300 fills 0..40 and any other metric fills 40..100. Example: progress 50 gives 20
            // for metric 300 and 70 otherwise. Integer division truncates, so 33 with metric 300
            // gives 13.
            if (metricId == 300) {
                newProgress = progress * 40 / 100;
            } else {
                newProgress = progress * 60 / 100 + 40;
            }
        }

        // The maximum stays 100; the same builder is rebuilt and reposted, so the capturing
        // notification changes in place.
        capturingBuidler.setProgress(100, newProgress, false);
        capturingBuidler.setContentText(getProgressContent(context, newProgress));
        Notification notification = capturingBuidler.build();
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        if (notificationManager == null) {
            Logger.warn(TAG, "notification manager is null.");
            return;
        }
        // Always posted under the capturing id, whatever metric id was passed.
        notificationManager.notify(NOTIFICATION_ID_CAPTURING, notification);
    }

    /**
     * Formats the beta_easycapture_progress string with the percent text as its argument, e.g. 40
     * becomes "40%"; Locale.ENGLISH keeps the formatting independent of the device locale.
     */
    private static String getProgressContent(Context context, int progress) {
        String tempCapturingTxt = context.getString(R.string.beta_easycapture_progress);
        return String.format(Locale.ENGLISH, tempCapturingTxt, String.valueOf(progress) + '%');
    }

    /**
     * Does nothing if the notification manager is unavailable; callers still record the id
     * afterwards.
     */
    private static void sendNotification(Notification notification, int id) {
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        if (notificationManager == null) {
            return;
        }

        notificationManager.notify(id, notification);
    }
}
