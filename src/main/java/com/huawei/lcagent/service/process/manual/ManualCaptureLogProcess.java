/*
 * Switches the manual (one-key) capture feature on as a process: it writes the one-key capture
 * flag, resets the notifications to the idle capture state and starts the call and audio
 * listeners. needRegister decides whether the process is used at all, and writes the closed flag
 * when it is not. Each handled message just reposts the currently recorded capture notification.
 */
package com.huawei.lcagent.service.process.manual;

import android.os.Message;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.manual.action.PowerKitProxy;

public final class ManualCaptureLogProcess extends AbstractProcess {
    private static final String ONEKEY_CAPTURE_OPEN = "1";

    private static final String ONEKEY_CAPTURE_CLOSE = "0";

    @Override
    protected void initOperates() {
        // Flag "1" marks one-key capture as open; needRegister writes "0" when the feature is
        // unavailable.
        HiViewSysConfig.updateHiViewOneKeyCaptureFlag(ONEKEY_CAPTURE_OPEN);
        initBetaNotification();
        ManualCapturePhoneListener.initListener();
        if (!HomeVisionConstants.isHomeVision()) {
            // Power kit state listening is skipped on HomeVision devices, which also get no idle
            // capture notification.
            PowerKitProxy.getInstance().registerStateListener();
        }
    }

    /**
     * Cancels any leftover capturing or feedback notification before posting the idle capture
     * notification, so only the capture entry remains after start.
     */
    private void initBetaNotification() {
        ManualCaptureNotificationUtil.cancelNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURING);
        ManualCaptureNotificationUtil.cancelNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_FEEDBACK);
        ManualCaptureNotificationUtil.showCaptureNotification();
    }

    @Override
    public boolean needRegister() {
        boolean isNeedRegister = HiViewSysConfig.needShowManualCaptureNotification();
        if (!isNeedRegister) {
            HiViewSysConfig.updateHiViewOneKeyCaptureFlag(ONEKEY_CAPTURE_CLOSE);
        }
        Logger.info(tag, "get the manual capture need register result is ", isNeedRegister);
        return isNeedRegister;
    }

    @Override
    protected void execute(Message msg) {
        Logger.info(tag, "now handle the refreshManualCaptureNotification()");
        ManualCaptureNotificationUtil.refreshNotification();
    }
}
