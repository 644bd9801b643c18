package com.huawei.lcagent.service.process.manual.action;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogHandleMangaer;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;

/**
 * Cancel logs of capture dialog box button action class<br>
 * Open the capture draft, click the cancel button to close the dialog box.<br>
 * Cancel capture by directly restart notification capture, and cancel capture draft.
 */
public final class DialogCancelButtonAction extends AbstractManualCaptureButtonAction {
    @Override
    protected void updateNotificationShow(Intent intent) throws HiViewException {
        if (ManualCaptureLogHandleMangaer.getCurrentNotificationId()
                != ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE) {
            return;
        }
        super.updateNotificationShow(intent);
    }

    @Override
    protected void extraOperates(Intent intent) throws HiViewException {
    }

    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CHOOSE;
    }

    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }
}
