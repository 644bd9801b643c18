/*
 * Builds and posts the single ongoing notification shown during a remote debug session, and can
 * also cancel or re-post it. The wording depends on the device and the command: car, button mode
 * (with an exit warning near the end) or big text, and the text shows when the session ends. That
 * end time is read from a system property as minutes since the epoch. A static flag records
 * whether the notification is posted, so refreshNotification re-posts only a visible notification.
 * Commands with debug flag 1 never get a notification, so cancelling is skipped for them as well.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.huawei.android.app.PendingIntentEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hiview.R;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.service.process.other.HiViewNotificationUtils;

import java.util.Locale;

/**
 * All members are static and the constructor is private, so the class is never instantiated.
 */
final class RemoteDebugNotificationUtil
{
    private static final String TAG = "RemoteDebugNotificationUtil";

    /** 远程调试的通知ID */
    private static final int REMOTE_DEBUG_NOTIFICATION_ID = 2001;

    /** 请求码：按钮形式中的退出按钮 */
    private static final int REQUEST_CODE_EXIT = 2;

    /** 请求码： 按钮形式中跳应用内页面的一键反馈按钮 */
    private static final int REQUEST_CODE_FEEDBACK = 3;

    /**
     * Each action uses its own request code, so the content, feedback, broadcast exit and activity
     * exit PendingIntents never collide under FLAG_UPDATE_CURRENT.
     */
    private static final int REQUEST_CODE_RECONFIRM_EXIT = 4;

    /**
     * Holds the session end time in minutes since the epoch; getNotificationVanishTime multiplies
     * it by 60000 to get milliseconds.
     */
    private static final String RDEBUG_FINISH_TIME_TAG = "persist.sys.hiview.rdebug.finishTime";

    /**
     * Commands carrying this flag never get a notification, and cancelNotification skips them too.
     */
    private static final int DEBUG_LOG_FLAG = 1;

    /**
     * 任务栏提示信息是否显示
     */
    private static boolean isShowNotification = false;

    private RemoteDebugNotificationUtil()
    {
        // private constructor
    }

    static void showNotification(RemoteDebugCmd remoteDebugCmd)
    {
        // Checks run in order: a null or debug-flag command first, then the multi-log main device,
        // the context, validity and finally the end time.
        if (remoteDebugCmd == null || remoteDebugCmd.getDebugFlag() == DEBUG_LOG_FLAG)
        {
            Logger.warn(TAG, "cmd null or debug flag");
            return;
        }
        if (remoteDebugCmd.isMultiLog() && remoteDebugCmd.isDistributedMainDevice())
        {
            Logger.info(TAG, "multi log main device, no need show notification.");
            // A multi-log main device refreshes the manual capture notification instead of showing
            // this one.
            ManualCaptureNotificationUtil.refreshNotification();
            return;
        }
        Context context = HiViewApplication.getAppContext();
        if (context == null)
        {
            Logger.info(TAG, "context is null.");
            return;
        }

        RemoteNotificationInfo remoteNotificationInfo = RemoteNotificationInfo.getNotificationInfo(remoteDebugCmd);
        if (!remoteNotificationInfo.isValidNotification(context))
        {
            Logger.info(TAG, "invalid notification.");
            return;
        }

        long teardownTime = getRemoteFinishTime();
        // A missing property defaults to "0" and a parse failure also gives 0, so both count as a
        // finished session and nothing is shown.
        if (teardownTime <= 0)
        {
            Logger.info(TAG, "has finished");
            return;
        }

        Notification.Builder notificationBuilder = buildNotification(context, remoteDebugCmd, teardownTime);
        notificationBuilder.setSmallIcon(getNotificationIcon());

        // Each optional intent adds its part only when present; the content intent is started as
        // the current user with request code 0.
        remoteNotificationInfo.getContentIntent().ifPresent(contentIntent ->
        {
            PendingIntent contentPendingIntent = PendingIntentEx.getActivityAsUser(context, 0, contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null, UserHandleEx.CURRENT);
            notificationBuilder.setContentIntent(contentPendingIntent);
        });
        remoteNotificationInfo.getFeedbackButtonIntent().ifPresent(feedbackIntent ->
        {
            PendingIntent feedbackPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_FEEDBACK,
                    feedbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder
                    .addAction(0, context.getString(R.string.button_diagnostic_analysis_feedback), feedbackPendingIntent);
        });
        remoteNotificationInfo.getExitButtonIntent(context).ifPresent(exitButtonIntent ->
        {
            PendingIntent exitPendingIntent;
            // With reconfirmation the exit button opens an activity, presumably to confirm;
            // otherwise it sends a broadcast directly.
            if (remoteDebugCmd.isReConfirmExit())
            {
                exitPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_RECONFIRM_EXIT, exitButtonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            else
            {
                exitPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_EXIT, exitButtonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            notificationBuilder
                    .addAction(0, context.getString(R.string.button_diagnostic_analysis_exit), exitPendingIntent);
        });

        showNotification(context, notificationBuilder);
    }

    private static int getNotificationIcon()
    {
        if (HomeVisionConstants.isHomeVision())
        {
            return R.drawable.ic_hiview_noti_tv;
        }
        else if (HiViewSysConfig.isWatch())
        {
            return R.drawable.ic_hiview_noti_watch;
        }
        else
        {
            return R.drawable.ic_hiview_noti;
        }
    }

    private static Notification.Builder buildNotification(Context context, RemoteDebugCmd remoteDebugCmd,
            long teardownTimestamp)
    {
        Notification.Builder builder = new Notification.Builder(context);

        // Car takes precedence, then button mode (never on HomeVision), then the plain big-text
        // form.
        if (HiViewConstants.IS_CAR)
        {
            String title = context.getString(R.string.diagnostic_analysis_title_car);
            String content = String.format(Locale.ROOT, context.getString(R.string.diagnostic_analysis_content_car),
                    getNotificationVanishTime(teardownTimestamp));
            builder.setContentTitle(title);
            builder.setContentText(content);
        }
        else if (remoteDebugCmd.isShowButtonMode() && !HomeVisionConstants.isHomeVision())
        {
            buildButtonNotification(context, builder, remoteDebugCmd, teardownTimestamp);
        }
        else
        {
            String remoteFeedback;
            if (HomeVisionConstants.isHomeVision() && remoteDebugCmd.isDistributedRemoteDevice())
            {
                remoteFeedback = context.getString(R.string.diagnostic_analysis_remote_notification);
            }
            else
            {
                remoteFeedback = context.getString(R.string.diagnostic_analysis_feedback_notification);
            }
            String remoteFeedbackMsg = String.format(Locale.ROOT, remoteFeedback,
                    getNotificationVanishTime(teardownTimestamp));
            Notification.BigTextStyle bigText = new Notification.BigTextStyle();
            bigText.bigText(remoteFeedbackMsg);
            builder.setContentText(remoteFeedbackMsg);
            builder.setStyle(bigText);
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        // Ongoing and high priority; showNotification also adds FLAG_NO_CLEAR.
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setGroup("HIVIEW_REMOTEDEBUG_NOTIFICATION_GROUP");
        builder.setChannelId("HIVIEW_NOTI_CHANNEL_ID");
        builder.setTicker(context.getText(R.string.diagnostic_analysis_notice));

        return builder;
    }

    private static void buildButtonNotification(Context context, Notification.Builder builder,
            RemoteDebugCmd remoteDebugCmd, long teardownTimestamp)
    {
        String title = context.getString(R.string.diagnostic_analysis_feedback_notification_title);
        String remoteFeedbackMsg;
        // A distributed remote device always gets the distributed message, with no exit warning.
        if (remoteDebugCmd.isDistributedRemoteDevice())
        {
            remoteFeedbackMsg = String.format(Locale.ROOT,
                    context.getString(R.string.remote_notification_with_button_distributed_msg),
                    getNotificationVanishTime(teardownTimestamp));
        }
        else
        {
            int reConfirmMinutes = remoteDebugCmd.getReNotifyMinutes();
            // Current time in whole minutes, in the same unit as teardownTimestamp.
            long nowMinutes = System.currentTimeMillis() / 60000;
            // Switches to the exit-warning title and text once the minutes left are at or below
            // the re-notify window. Example: end 1000, now 990, window 15 gives 10 <= 15, so the
            // warning is shown. A window of 0 or less disables the switch.
            if (reConfirmMinutes > 0 && (teardownTimestamp - nowMinutes <= reConfirmMinutes))
            {
                remoteFeedbackMsg = String
                        .format(Locale.ROOT, context.getString(R.string.remote_notification_exit_with_button_msg),
                                getNotificationVanishTime(teardownTimestamp));
                title = context.getString(R.string.diagnostic_analysis_exit_notification_title);
            }
            else
            {
                remoteFeedbackMsg = String
                        .format(Locale.ROOT, context.getString(R.string.remote_notification_with_button_msg),
                                getNotificationVanishTime(teardownTimestamp));
            }
        }
        Notification.BigTextStyle bigText = new Notification.BigTextStyle();
        bigText.bigText(remoteFeedbackMsg);
        builder.setContentText(remoteFeedbackMsg);
        builder.setStyle(bigText);
        builder.setContentTitle(title);
    }

    private static void showNotification(Context context, Notification.Builder notiBuilder)
    {
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        // Without a manager nothing is posted and the shown flag stays unchanged.
        if (notificationManager == null)
        {
            return;
        }
        final Bundle extras = new Bundle();
        // The app name shown is replaced by the notice string: watches use the "extraAppName"
        // extra, other devices the standard substitute-name extra.
        if (HiViewSysConfig.isWatch())
        {
            extras.putString("extraAppName",
                    context.getString(R.string.diagnostic_analysis_notice));
        }
        else
        {
            extras.putString("android.substName",
                    context.getString(R.string.diagnostic_analysis_notice));
        }
        extras.putBoolean("hw_disable_ntf_delete_menu", true);
        extras.putBoolean("hw_disable_clear_in_limitmode", true);
        notiBuilder.addExtras(extras);
        Notification notification = notiBuilder.build();
        // Set on the built notification, in addition to ongoing, so that clear-all leaves it in
        // place.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager
                .notify(null, REMOTE_DEBUG_NOTIFICATION_ID, notification);
        // Marked as shown only after notify, which is what lets refreshNotification act later.
        isShowNotification = true;
    }

    /**
     * 取消notification
     */
    static void cancelNotification(int debugFlag)
    {
        if (debugFlag == DEBUG_LOG_FLAG)
        {
            Logger.warn(TAG, "current is debug flag,not need cancel notification");
            return;
        }
        NotificationManager notificationManager = HiViewNotificationUtils.getNotificationManager();
        if (notificationManager == null)
        {
            return;
        }
        // Cancels by the same null tag and fixed id that notify uses.
        notificationManager.cancel(null, REMOTE_DEBUG_NOTIFICATION_ID);
        isShowNotification = false;
    }

    /**
     * 更新通知显示
     */
    static void refreshNotification(RemoteDebugCmd remoteDebugCmd)
    {
        // Re-posting only a visible notification means a locale change cannot make a dismissed or
        // never-shown notification appear. If the re-show stops at one of its checks, the
        // notification stays cancelled and the flag stays false.
        if (isShowNotification && remoteDebugCmd != null)
        {
            cancelNotification(remoteDebugCmd.getDebugFlag());
            showNotification(remoteDebugCmd);
        }
    }

    private static String getNotificationVanishTime(long teardownTimestamp)
    {
        // Date, time and year are always shown; every device except HomeVision also uses the
        // numeric date form.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR;
        if (!HomeVisionConstants.isHomeVision()) {
            flags = flags | DateUtils.FORMAT_NUMERIC_DATE;
        }

        // Converts minutes to milliseconds: for example, 2 minutes times 60000 gives 120,000 ms.
        return DateUtils.formatDateTime(HiViewApplication.getAppContext(), teardownTimestamp * 60000,
                flags);
    }

    private static long getRemoteFinishTime()
    {
        long finishTimeMillis = 0L;
        try
        {
            // Read as text and parsed here; a malformed value is logged and 0 is returned.
            finishTimeMillis = Long.parseLong(HiViewSysConfig.getProperty(RDEBUG_FINISH_TIME_TAG, "0"));
        }
        catch (NumberFormatException numberFormatException)
        {
            Logger.error(TAG, "getFinishTime fail NumberFormatException");
        }
        return finishTimeMillis;
    }
}
