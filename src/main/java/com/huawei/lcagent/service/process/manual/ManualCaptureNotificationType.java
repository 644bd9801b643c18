/*
 * Describes one notification as a value object: its id plus string resource ids for ticker, title
 * and optional body text, resolved to strings through a Context when asked.
 */
package com.huawei.lcagent.service.process.manual;

import android.content.Context;

final class ManualCaptureNotificationType {
    private int notificationId;

    private int ticker;

    private int contentTitle;

    /**
     * -1 means no body text; getStringContentText then returns an empty string instead of calling
     * getString.
     */
    private int contentText = -1;

    ManualCaptureNotificationType(int id, int ticker, int contentTitle) {
        this.notificationId = id;
        this.ticker = ticker;
        this.contentTitle = contentTitle;
    }

    ManualCaptureNotificationType(int id, int ticker, int contentTitle, int contentText) {
        this(id, ticker, contentTitle);
        this.contentText = contentText;
    }

    String getStringTicker(Context context) {
        return context.getString(ticker);
    }

    String getStringContentTitle(Context context) {
        return context.getString(contentTitle);
    }

    String getStringContentText(Context context) {
        if (contentText == -1) {
            return "";
        }

        return context.getString(contentText);
    }

    int getNotificationId() {
        return notificationId;
    }
}
