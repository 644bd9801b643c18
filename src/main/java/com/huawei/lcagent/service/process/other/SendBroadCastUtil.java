/*
 * Sends broadcasts from the application context that only receivers holding a permission can get.
 * The one-argument form uses a fixed default permission. The two-argument form drops the send,
 * with an error log, when the permission is empty or the intent is null.
 */
package com.huawei.lcagent.service.process.other;

import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.utils.StringUtils;

public final class SendBroadCastUtil {

    private static final String TAG = "SendBroadCastUtil";

    private SendBroadCastUtil() {
    }

    public static void sendBroadcast(Intent intent) {
        sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
    }

    public static void sendBroadcast(Intent intent, String permission) {
        // An empty permission is refused rather than sent, so a broadcast from here always carries
        // a receiver permission.
        if (StringUtils.isEmpty(permission)) {
            Logger.error(TAG, "not set permission when sending broadcast");
            return;
        }
        if (intent == null) {
            Logger.error(TAG, "intent is null, skip send broadcast");
            return;
        }
        HiViewApplication.getAppContext().sendBroadcast(intent, permission);
    }
}
