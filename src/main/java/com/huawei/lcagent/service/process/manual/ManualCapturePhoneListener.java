/*
 * Tracks phone calls and VoIP audio mode to decide when the idle capture notification offers a
 * call-capture button. Call state OFFHOOK or RINGING and audio mode IN_COMMUNICATION show it; call
 * IDLE and audio NORMAL hide it, and hiding while a call capture runs also reopens the BetaClub
 * screen through captureTelephonyLog. All state is static: initListener registers both listeners
 * and resets the flags, and each visibility change refreshes the current notification.
 */
package com.huawei.lcagent.service.process.manual;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.android.media.AudioManagerEx;
import com.huawei.android.media.IAudioModeCallback;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;

public final class ManualCapturePhoneListener {
    private static final String TAG = "ManualCapturePhoneListener";

    private static final String CAPTURE_TELEPHONY = "capture_telephony";

    private static TelephonyManager telephonyManager;

    /**
     * Registration happens once: initListener nulls this field after registering, so later calls
     * skip the audio callback.
     */
    private static AudioManagerEx audioManagerEx = new AudioManagerEx();

    private static BetaPhoneListener betaPhoneListener;

    /**
     * True while audio mode is IN_COMMUNICATION and false after NORMAL; other modes leave it
     * unchanged.
     */
    private static boolean isVoip;

    private static boolean isShowCaptureTelephonyButton;

    /**
     * Whether a call capture is in progress; set from outside through setIsStartCapture and
     * cleared here when the call ends.
     */
    private static boolean isStartCapture;

    private static BetaAudioListener betaAudioListener;

    static {
        betaAudioListener = new BetaAudioListener();
    }

    /**
     * register phone_state listener and audiomode listener
     */
    public static void initListener() {
        Logger.info(TAG, "init manual capture listener");
        // When the feature is disabled it returns before registering anything or touching the
        // flags.
        if (!HiViewSysConfig.needShowManualCaptureNotification()) {
            Logger.warn(TAG, "initListener: not support betaclub");
            return;
        }

        Context context = HiViewApplication.getAppContext();
        // The service is looked up only once; a null context leaves it null, and call-state
        // listening is then skipped.
        if (telephonyManager == null && context != null) {
            telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
        }
        if (betaPhoneListener == null) {
            betaPhoneListener = new BetaPhoneListener();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(betaPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (audioManagerEx != null && betaAudioListener != null) {
            audioManagerEx.registerAudioModeCallback(betaAudioListener, null);
            audioManagerEx = null;
        }
        // The flags reset on every init, so the button stays hidden until the next call or audio
        // mode event.
        isStartCapture = false;
        isShowCaptureTelephonyButton = false;
    }

    public static boolean isShowTelephonyButton() {
        return isShowCaptureTelephonyButton;
    }

    public static Boolean isStartCaptureTelephony() {
        return isStartCapture;
    }

    public static void setIsStartCapture(Boolean flag) {
        isStartCapture = flag;
    }

    public static boolean isVoip() {
        return isVoip;
    }

    /**
     * show the BetaClub dialog to start or stop telephony capture
     */
    public static void captureTelephonyLog() {
        Logger.info(TAG, "start capture telephony log");
        Intent betaClubIntent = new Intent();
        betaClubIntent.setComponent(
                new ComponentName("com.huawei.betaclub", "com.huawei.betaclub.home.SplashActivity"));
        betaClubIntent.putExtra("type", CAPTURE_TELEPHONY);
        betaClubIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Context context = HiViewApplication.getAppContext();
            if (context != null) {
                context.startActivity(betaClubIntent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "failed to start BetaClub dialog");
        }
    }

    private static void hideCaptureButton() {
        Logger.info(TAG, "hide capture button.");
        // The flag is cleared before launching BetaClub, so a second idle event does not launch it
        // again.
        if (isStartCapture) {
            isStartCapture = false;
            captureTelephonyLog();
        }
        // Refreshes only on an actual change, so repeated idle or normal events cause no repost.
        if (isShowCaptureTelephonyButton) {
            isShowCaptureTelephonyButton = false;
            ManualCaptureNotificationUtil.refreshNotification();
        }
    }

    private static void showCaptureyButton() {
        if (!isShowCaptureTelephonyButton) {
            isShowCaptureTelephonyButton = true;
            ManualCaptureNotificationUtil.refreshNotification();
        }
    }

    /**
     * phone listener
     */
    static class BetaPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.info(TAG, "beta phone listener change: " + state);
            // Ringing and off-hook both show the button, so it appears for incoming calls before
            // they are answered.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK: // talking or dialing
                    showCaptureyButton();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    hideCaptureButton();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    showCaptureyButton();
                    break;
                default:
                    // do nothing.
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * audio mode listener
     */
    static class BetaAudioListener extends IAudioModeCallback {
        public void onAudioModeChanged(int state) {
            Logger.info(TAG, "beta audiomode state: " + state);
            switch (state) {
                // Call and audio events share one visibility flag and the last event wins: audio
                // NORMAL hides the button even while the call listener last reported a call.
                case AudioManager.MODE_NORMAL:
                    isVoip = false;
                    hideCaptureButton();
                    break;
                case AudioManager.MODE_IN_COMMUNICATION:
                    isVoip = true;
                    showCaptureyButton();
                    break;
                default:
                    // do nothing.
            }
        }
    }
}
