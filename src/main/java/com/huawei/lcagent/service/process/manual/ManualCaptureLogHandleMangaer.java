/*
 * Holds the state shared across the manual-capture flow in static fields: the feedback log path, a
 * feedback type, the problem's happen time and the id of the notification currently shown. The
 * notification util records the id whenever it shows a state, and refreshNotification reads it to
 * know what to repost. addFeedbackButton reads the path into the feedback button's intent, so the
 * path has to be updated before the feedback notification is shown.
 */
package com.huawei.lcagent.service.process.manual;

public final class ManualCaptureLogHandleMangaer {
    /**
     * Values for feedbackType; 0 is also the field's initial value.
     */
    public static final int FEEDBACK_TYPE_DEFAULT = 0;

    public static final int FEEDBACK_TYPE_GAME_MODE = 1;

    private static String currentFeedBackFilePath;

    private static int feedbackType;

    // time at which the user's problem happened
    private static long happenTime;

    // default notification id
    private static int currentNotificationId = ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;

    private ManualCaptureLogHandleMangaer() {
    }

    static String getCurrentFeedBackFilePath() {
        return currentFeedBackFilePath;
    }

    public static void updateCurrentFeedBackFilePath(String currentFeedBackFilePath) {
        ManualCaptureLogHandleMangaer.currentFeedBackFilePath = currentFeedBackFilePath;
    }

    static void updateCurrentNotificationId(int currentNotificationId) {
        ManualCaptureLogHandleMangaer.currentNotificationId = currentNotificationId;
    }

    public static int getCurrentNotificationId() {
        return currentNotificationId;
    }

    public static long getHappenTime() {
        return happenTime;
    }

    public static void setHappenTime(long happenTime) {
        ManualCaptureLogHandleMangaer.happenTime = happenTime;
    }

    public static int getFeedbackType() {
        return feedbackType;
    }

    public static void setFeedbackType(int feedbackType) {
        ManualCaptureLogHandleMangaer.feedbackType = feedbackType;
    }
}
