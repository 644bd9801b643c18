package com.huawei.lcagent.service.process.manual.action;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.manual.IManualCaptureButtonAction;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * Description: abstract super class for capture button action<br>
 * This class implements the IManualCaptureButtonAction interface and acts as a container for the framework
 * update notification method.<br>
 */
abstract class AbstractManualCaptureButtonAction implements IManualCaptureButtonAction {
    @Override
    public void onClicked(Intent intent) throws HiViewException {
        collapseStatusBar();
        updateNotificationShow(intent);
        extraOperates(intent);
    }

    /**
     * to update the notification display and implement the target notification composition
     *
     * @param intent received intent object
     * @throws HiViewException customed hiview exception
     */
    protected void updateNotificationShow(Intent intent) throws HiViewException {
        // When the original id is 1004, nothing is cancelled and the target notification is only
        // shown.
        if (originalNotificationId() != ManualCaptureNotificationUtil.NOTIFICATION_ID_CHOOSE) {
            ManualCaptureNotificationUtil.cancelNotification(originalNotificationId());
        }
        ManualCaptureNotificationUtil.showNotification(targetNotificationId());
    }

    /**
     * collapse the status bar using status bar manager
     */
    private void collapseStatusBar() {
        // StatusBarManager.collapsePanels is called through reflection. If it fails, the error is
        // logged and the click goes on. If getSystemService returns null, nothing happens.
        try {
            Object sbService = HiViewApplication.getAppContext().getSystemService("statusbar");
            if (sbService != null) {
                Class sbManager = Class.forName("android.app.StatusBarManager");
                sbManager.getMethod("collapsePanels").invoke(sbService);
            }
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            Logger.error(getClass().getSimpleName(), "RuntimeException: get status bar failed ");
        }
    }

    /**
     * the extra operates for each subclass
     *
     * @param intent received intent object
     * @throws HiViewException customed hiview exception
     */
    protected abstract void extraOperates(Intent intent) throws HiViewException;

    /**
     * return the original capture button notification id
     *
     * @return the original capture notification id, which should be removed from the notification bar
     */
    protected abstract int originalNotificationId();

    /**
     * return the target capture button notification id
     *
     * @return the target capture notification id, which should be added to the notification bar
     */
    protected abstract int targetNotificationId();
}
