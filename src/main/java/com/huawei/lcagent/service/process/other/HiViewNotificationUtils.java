/*
 * Supplies a NotificationManager that has the app's low-importance notification channel
 * registered. It also wraps notification text in an opposite-alignment span when the device
 * language matches OPPOSITE_LANGUAGE. The channel object is built once, cached in a static field,
 * and guarded by the synchronized register method. createNotificationChannel is called again on
 * every getNotificationManager call.
 */
package com.huawei.lcagent.service.process.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;

import com.huawei.lcagent.service.HiViewApplication;

import java.util.Locale;

public final class HiViewNotificationUtils {
    public static final String HIVIEW_NOTI_CHANNEL_ID = "HIVIEW_NOTI_CHANNEL_ID";

    private static final String NOTIFICATION_CHANNEL = "hiview";

    private static final String TAG = "HiViewNotificationUtils";

    private static final String OPPOSITE_LANGUAGE = "ar";

    /**
     * Created lazily on the first registration and reused afterwards. It is read and written only
     * inside the synchronized registerNotificationChannel.
     */
    private static NotificationChannel sNotificaitonChannel;

    private HiViewNotificationUtils() {
    }

    public static NotificationManager getNotificationManager() {
        NotificationManager notificationManager =
                (NotificationManager) HiViewApplication.getAppContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // Registration runs on every call, before the manager is returned. Creating a channel
        // whose id already exists does not add a second channel.
        registerNotificationChannel(notificationManager);
        return notificationManager;
    }

    private static synchronized void registerNotificationChannel(NotificationManager notificationManager) {
        if (null == sNotificaitonChannel) {
            sNotificaitonChannel = new NotificationChannel(HIVIEW_NOTI_CHANNEL_ID, NOTIFICATION_CHANNEL,
                    NotificationManager.IMPORTANCE_LOW);
        }
        // getSystemService may return null. In that case the channel is still cached but not
        // registered, and null is returned to the caller.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(sNotificaitonChannel);
        }
    }

    /**
     * Returns true only when the locale's language equals OPPOSITE_LANGUAGE, ignoring case. An
     * empty language gives false.
     */
    private static boolean isNeedOpposite(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        if (!TextUtils.isEmpty(lang) && OPPOSITE_LANGUAGE.equalsIgnoreCase(lang)) {
            return true;
        }
        return false;
    }

    /**
     * 利用AlignmentSpan让文本支持语言阅读方向
     *
     * @param content the original message
     * @return the modified message
     */
    public static CharSequence setTextSpan(Context context, CharSequence content) {
        // Null or empty content, and any content under other languages, is returned as the same
        // object unchanged.
        if (!TextUtils.isEmpty(content) && isNeedOpposite(context)) {
            AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(
                    Layout.Alignment.ALIGN_OPPOSITE);
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(
                    content);
            // The span covers 0..length. SPAN_INCLUSIVE_INCLUSIVE means text inserted later at
            // either end also gets the alignment.
            spannableStr.setSpan(alignmentSpan, 0, spannableStr.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableStr;
        }
        return content;
    }

}
