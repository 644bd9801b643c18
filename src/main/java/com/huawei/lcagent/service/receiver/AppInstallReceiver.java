/*
 * Shows the lock activity through ExtraOperatesManager when one of two specific packages is
 * installed. onReceive ignores null input and empty actions, reads the package name from a
 * package-added intent and checks it with isValidPackage. Any other action, or any other package,
 * does nothing.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.core.ExtraOperatesManager;
import com.huawei.lcagent.utils.IntentHelper;

/**
 * hiview广播接收器
 *
 */
public class AppInstallReceiver extends BroadcastReceiver
{
    private static final String TAG = "AppInstallReceiver";

    /**
     * 监听指定操作返回处理
     * 
     * @param context 入参
     * @param intent 广播消息对象
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (context == null || intent == null)
        {
            return;
        }

        String action = IntentHelper.getAction(intent);
        Logger.info(TAG, "receive action:",action);
        if (TextUtils.isEmpty(action))
        {
            Logger.error(TAG, "action is null");
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action))
        {
            Uri data = IntentHelper.getData(intent);
            if (data == null)
            {
                Logger.error(TAG, "data is null");
                return;
            }

            // The data URI has the form package:<name>, so this yields the bare name, for example
            // "com.example.app".
            String packageName = data.getSchemeSpecificPart();
            if (isValidPackage(packageName))
            {
                Logger.info(TAG, "start mspes activity:", packageName);
                ExtraOperatesManager.showLockActivity();
            }
        }
    }

    /**
     * Exact, case-sensitive match against the two fixed names; a null name returns false.
     */
    private boolean isValidPackage(String packageName)
    {
        return "com.huawei.security".equals(packageName) || "com.huawei.security2".equals(packageName);
    }
}
