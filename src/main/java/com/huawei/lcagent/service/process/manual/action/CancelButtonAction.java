package com.huawei.lcagent.service.process.manual.action;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;

/**
 * Cancel button action class<br>
 * Click to cancel the action on the dialog box.<br>
 * Show capture log button notification, and cancel dialog.
 */
public final class CancelButtonAction extends AbstractManualCaptureButtonAction {
    @Override
    protected void extraOperates(Intent intent) throws HiViewException {
    }

    /**
     * Clicking swaps notification 1003 for 1001. It does no extra work.
     */
    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_FEEDBACK;
    }

    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }
}
