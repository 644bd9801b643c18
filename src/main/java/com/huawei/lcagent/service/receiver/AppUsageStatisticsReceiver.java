/*
 * Reacts to the system clock being set by asking the LocalBinderConnector singleton to trigger app
 * usage statistics; every other action is ignored.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.utils.IntentHelper;

public class AppUsageStatisticsReceiver extends BroadcastReceiver
{
    private static final String TAG = "AppUsageStatisticsRecei";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (context == null || intent == null)
        {
            Logger.error(TAG, "context or intent is null");
            return;
        }

        String action = IntentHelper.getAction(intent);
        // Only a wall-clock change matches; a null action simply fails the equals check.
        if (Intent.ACTION_TIME_CHANGED.equals(action))
        {
            Logger.debug(TAG, "time changed");
            LocalBinderConnector.getInstance().triggerAppUsageStatistics();
        }
    }
}
