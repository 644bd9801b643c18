/*
 * Opens the BetaClub splash activity when the feedback button is pressed, with extras chosen by
 * the feedback type recorded during capture. Game mode feedback sends type "dialog" and the stored
 * happen time. Any other type sends "feedback" and forwards the button intent's oneKeyLogPath
 * extra.
 */
package com.huawei.lcagent.service.process.manual.action;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogHandleMangaer;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.utils.IntentHelper;

/**
 * 反馈按钮对应的动作
 */
public final class FeedbackButtonAction extends AbstractManualCaptureButtonAction {
    private static final String FEEDBACK_TAG = "feedback";
    private static final String CAPTURE_TYPE = "dialog";

    /**
     * extraOperates: 拉起BETA俱乐部的activity并携带反馈类型等附带属性
     *
     * @param intent 前端发送过来的intent，包含了点击事件携带的附带属性
     * @throws HiViewException 启动Betaclub发生异常报错
     */
    @Override
    protected void extraOperates(Intent intent) throws HiViewException {
        Intent intentForWaterMark = new Intent();
        intentForWaterMark.setComponent(
                new ComponentName("com.huawei.betaclub", "com.huawei.betaclub.home.SplashActivity"));
        // Set to game mode by the gameModeDraft confirm and back to default by a completed capture
        // callback, so the later of the two decides the extras.
        int feedbackType = ManualCaptureLogHandleMangaer.getFeedbackType();
        //for beta club to distinct result feedback or feedback.
        if (feedbackType == ManualCaptureLogHandleMangaer.FEEDBACK_TYPE_GAME_MODE) {
            intentForWaterMark.putExtra("type", CAPTURE_TYPE);
            intentForWaterMark.putExtra("happenTime", ManualCaptureLogHandleMangaer.getHappenTime());
            Logger.info("FeedbackButtonAction", "happen time: " + ManualCaptureLogHandleMangaer.getHappenTime());
        } else {
            intentForWaterMark.putExtra("type", FEEDBACK_TAG);
            intentForWaterMark.putExtra("oneKeyLogPath",
                    IntentHelper.getStringExtra(intent, "oneKeyLogPath"));
        }
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intentForWaterMark.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            HiViewApplication.getAppContext().startActivity(intentForWaterMark);
        } catch (ActivityNotFoundException e) {
            // A missing BetaClub activity surfaces as HiViewException for the caller to handle.
            throw new HiViewException("failed to start BetaClub, cause ActivityNotFoundException");
        }
    }

    /**
     * originalNotificationId notificationId
     */
    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_FEEDBACK;
    }

    /**
     * targetNotificationId notificationId
     */
    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }

}
