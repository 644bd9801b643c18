/*
 * On a user-switch broadcast, tells the user-experience switch observer about the change and, when
 * the intent carries a user id, sends that id to native code; other actions are only logged.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.process.main.switchchange.UserExpeSwitchChangeObserver;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

/**
 * user change receiver
 *
 */
public class UserChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "UserChangeReceiver";

    /**
     * Default for a missing user_handle extra; it suppresses the native notification.
     */
    private static final int INVALID_USER_ID = -1;

    /**
     * 用户切换时用户体验计划开关广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = IntentHelper.getAction(intent);
        if (StringUtils.isEmpty(action)) {
            Logger.warn(TAG, "action is null or empty");
            return;
        }
        // Read before the action check so the id is logged for every action.
        int userId = IntentHelper.getIntExtra(intent, "android.intent.extra.user_handle", INVALID_USER_ID);
        Logger.info(TAG, "receive broadcast, action:", action, ", userId:", userId);
        if ("android.intent.action.USER_SWITCHED".equals(action)) {
            UserExpeSwitchChangeObserver.getInstance().dealWithUserChangeEvent();
            // The observer runs even without a user id, but native code only receives a real id.
            if (userId != INVALID_USER_ID) {
                LocalBinderConnector.getInstance().sendUserInfoToNative(userId);
            }
        }
    }
}
