/*
 * Builds the notification behaviour for a remote-debug session from a RemoteDebugCmd.
 * getNotificationInfo copies the command's flags and chooses the target package, feedback action
 * and exit action from the calling package. The other methods turn these into optional intents for
 * the notification body, the feedback button and the exit button, and decide whether the
 * notification is valid at all. HomeVision devices take their own path: the notification is always
 * valid, feedback goes to a TV activity, and no exit button is built.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;
import com.huawei.lcagent.utils.CommonUtils;

import java.util.Optional;

public final class RemoteNotificationInfo {
    private static final String FEEDBACK_EXIT_ACTION = "com.huawei.hwdetectrepair.CLOSE_REMOTE_DIAGNOSIS_LOG";

    private static final String FEEDBACK_LOG_ACTION = "com.huawei.hwdetectrepair.REMOTE_FEEDBACKLOG";

    private static final String HWDIAGNOSIS_CAR_LOG_ACTION = "com.huawei.hwdiagnosis.REMOTE_FEEDBACKLOG_CAR";

    private static final String HWDIAGNOSIS_EXIT_ACTION = "com.huawei.hwdiagnosis.CLOSE_REMOTE_DIAGNOSIS_LOG";

    private static final String HWDIAGNOSIS_LOG_ACTION = "com.huawei.hwdiagnosis.REMOTE_FEEDBACKLOG";

    private static final String FEEDBACK_LOG_PACKAGE = "com.huawei.hwdetectrepair";

    private static final String FEEDBACK_LOG_PACKAGE_TV = "com.huawei.tvdetectrepair";

    private static final String FEEDBACK_LOG_ACTION_TV =
            "com.huawei.tvdetectrepair.remotediagnosis.ui.FeedbackLogActivity";

    private static final String HWDIAGNOSIS_PACKAGE = "com.huawei.hwdiagnosis";

    private static final String SMART_DETECT_REPAIR_PACKAGE = "com.fd.smartdetectrepair";

    private static final String TAG = RemoteNotificationInfo.class.getSimpleName();

    /**
     * All fields are set only in getNotificationInfo, since the constructor is private.
     */
    private boolean isButtonMode;
    private String feedbackAction;
    private String exitAction;
    private String packageName;
    private boolean isRemoteDevice;
    private boolean isNormalRemoteDevice;
    private boolean isReConfirmExit;

    private RemoteNotificationInfo() {
    }

    static RemoteNotificationInfo getNotificationInfo(RemoteDebugCmd cmd) {
        String callingPackage = cmd.getCallingPackage();
        Logger.info(TAG, "getNotificationInfo, package:" + callingPackage
                + ", isButtonMode:" + cmd.isShowButtonMode() + ", isRemoteDevice:"
                + cmd.isDistributedRemoteDevice() + ", isNormalRemoteDevice:" + cmd.isNormalRemoteDevice()
                + ", isReconfirmExit:" + cmd.isReConfirmExit());
        RemoteNotificationInfo info = new RemoteNotificationInfo();
        info.isButtonMode = cmd.isShowButtonMode();
        info.isRemoteDevice = cmd.isDistributedRemoteDevice();
        info.isNormalRemoteDevice = cmd.isNormalRemoteDevice();
        info.isReConfirmExit = cmd.isReConfirmExit();
        // For the diagnosis package, the car build gets the car feedback action. When exit must be
        // reconfirmed, exit reuses the feedback action so the diagnosis app handles the
        // confirmation.
        if (HWDIAGNOSIS_PACKAGE.equals(callingPackage)) {
            info.packageName = HWDIAGNOSIS_PACKAGE;
            info.feedbackAction = HiViewConstants.IS_CAR
                    ? HWDIAGNOSIS_CAR_LOG_ACTION : HWDIAGNOSIS_LOG_ACTION;
            info.exitAction = cmd.isReConfirmExit()
                    ? info.feedbackAction : HWDIAGNOSIS_EXIT_ACTION;
        } else if (SMART_DETECT_REPAIR_PACKAGE.equals(callingPackage)) {
            info.packageName = SMART_DETECT_REPAIR_PACKAGE;
            info.feedbackAction = FEEDBACK_LOG_ACTION;
            info.exitAction = FEEDBACK_EXIT_ACTION;
        } else {
            info.packageName = FEEDBACK_LOG_PACKAGE;
            info.feedbackAction = FEEDBACK_LOG_ACTION;
            info.exitAction = FEEDBACK_EXIT_ACTION;
        }
        return info;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    boolean isValidNotification(Context context) {
        // Checks run in order: HomeVision is always valid, and a button-mode normal remote device
        // is valid without an install check. A null context is invalid; otherwise the target
        // package must be an installed system app.
        if (HomeVisionConstants.isHomeVision()) {
            return true;
        }
        if (isButtonMode && isNormalRemoteDevice) {
            return true;
        }
        if (context == null) {
            return false;
        }

        return CommonUtils.isSystemAppInstalled(packageName);
    }

    Optional<Intent> getContentIntent() {
        // In button mode tapping the body does nothing, because actions go through the buttons
        // instead.
        if (isButtonMode) {
            return Optional.empty();
        }
        return Optional.of(getFeedbackIntent());
    }

    Optional<Intent> getFeedbackButtonIntent() {
        // 远程设备不显示上传按钮
        if (isButtonMode && !isRemoteDevice) {
            return Optional.of(getFeedbackIntent());
        }
        Logger.info(TAG, "no need feedback");
        return Optional.empty();
    }

    private Intent getFeedbackIntent() {
        Intent feedbackIntent = new Intent();
        // HomeVision opens the TV feedback activity by explicit class; other devices use the
        // chosen action restricted to packageName.
        if (HomeVisionConstants.isHomeVision()) {
            feedbackIntent.setClassName(FEEDBACK_LOG_PACKAGE_TV, FEEDBACK_LOG_ACTION_TV);
        } else {
            feedbackIntent.setAction(feedbackAction);
            feedbackIntent.setPackage(packageName);
        }
        return feedbackIntent;
    }

    Optional<Intent> getExitButtonIntent(Context context) {
        // No exit button outside button mode, without a context, or on HomeVision.
        if (!isButtonMode || context == null || HomeVisionConstants.isHomeVision()) {
            return Optional.empty();
        }

        Intent exitIntent;
        // When reconfirming, exit is sent to the diagnosis app with type "quit". Otherwise it goes
        // to this app's LogCollectReceiver with the close action.
        if (isReConfirmExit) {
            exitIntent = new Intent();
            exitIntent.setAction(exitAction);
            exitIntent.setPackage(packageName);
            exitIntent.putExtra("type", "quit");
            Logger.info(TAG, "exit confirm in diagnosis app");
        } else {
            exitIntent = new Intent(context, LogCollectReceiver.class);
            exitIntent.setAction("com.huawei.hiview.CLOSE_REMOTE_DEBUG");
            // Except for normal remote devices, the caller's package and exit action travel as
            // extras under the keys exactly as written, trailing colon included.
            if (!HomeVisionConstants.isHomeVision() && !isNormalRemoteDevice) {
                exitIntent.putExtra("exitPackage:", packageName);
                exitIntent.putExtra("exitAction:", exitAction);
            }
        }
        return Optional.of(exitIntent);
    }

    public String getPackageName() {
        return packageName;
    }
}
