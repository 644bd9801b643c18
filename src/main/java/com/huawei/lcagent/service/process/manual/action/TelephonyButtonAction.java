/*
 * Handles the telephony button, choosing its work by whether ManualCapturePhoneListener reports a
 * telephony capture as started. If it is not started, BetaClub opens with type "telephony" or
 * "voip" according to isVoip(). If it is started, the flag is cleared, the notification refreshed
 * and the telephony log captured. Both notification ids are the capture one, and the work is done
 * in updateNotificationShow rather than in extraOperates.
 */
package com.huawei.lcagent.service.process.manual.action;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.content.IntentExEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.service.process.manual.ManualCapturePhoneListener;

/**
 * Telephony window telephony button action
 */
public final class TelephonyButtonAction extends AbstractManualCaptureButtonAction {
    private static final String TAG = "TelephonyButtonAction";
    private static final String VOIP_TYPE = "voip";
    private static final String TELEPHONY_TYPE = "telephony";

    /**
     * extraOperates 无额外操作
     *
     * @param intent 前端发送过来的intent，包含了点击事件携带的附带属性
     */
    @Override
    protected void extraOperates(Intent intent) {
        // 空操作
    }

    /**
     * originalNotificationId notificationId
     */
    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }

    /**
     * targetNotificationId notificationId
     */
    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }

    /**
     * Replaces the inherited notification update and does not call the superclass version.
     */
    @Override
    protected void updateNotificationShow(Intent intent) throws HiViewException {
        if (!ManualCapturePhoneListener.isStartCaptureTelephony()) {
            Intent intentForTelephony = new Intent();
            intentForTelephony.setComponent(
                    new ComponentName("com.huawei.betaclub", "com.huawei.betaclub.home.SplashActivity"));
            if (!ManualCapturePhoneListener.isVoip()) {
                // 电话
                intentForTelephony.putExtra("type", TELEPHONY_TYPE);
            } else {
                // VoIP
                intentForTelephony.putExtra("type", VOIP_TYPE);
            }
            // Needed because the activity is started from the application context.
            intentForTelephony.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //to distinct from main window.
            int hwFlags = IntentExEx.getHwFlags(intent);
            IntentExEx.setHwFlags(intentForTelephony, hwFlags);
            Logger.info(TAG, "start betaclub activity, type : telephony");
            try {
                Context context = HiViewApplication.getAppContext();
                // With no application context, the activity is not started and nothing is
                // reported.
                if (context != null) {
                    context.startActivity(intentForTelephony);
                }
            } catch (ActivityNotFoundException e) {
                throw new HiViewException("failed to start BetaClub dialog");
            }
        } else {
            // A started capture is finished in this order: clear the start flag, refresh the
            // notification, then capture the log.
            ManualCapturePhoneListener.setIsStartCapture(false);
            ManualCaptureNotificationUtil.refreshNotification();
            ManualCapturePhoneListener.captureTelephonyLog();
        }
    }
}
