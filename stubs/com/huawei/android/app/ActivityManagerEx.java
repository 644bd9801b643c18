// Stand-in for the device maker's framework class ActivityManagerEx: current user, top activity
// and activity-switch notifiers, handed on to android.app.ActivityManager where it has them. No
// activity switch is reported here: a notifier is only logged.
package com.huawei.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import java.util.List;

public final class ActivityManagerEx {
    private ActivityManagerEx() {
    }

    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }

    /** The top activity of the first running task, or null when there is none. */
    public static ActivityInfo getLastResumedActivity() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks =
                app.getSystemService(ActivityManager.class).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        ComponentName top = tasks.get(0).topActivity;
        ActivityInfo info = new ActivityInfo();
        info.packageName = top.getPackageName();
        info.name = top.getClassName();
        return info;
    }

    /** Registers a notifier for the given reason (e.g. "appSwitch"). */
    public static void registerHwActivityNotifier(IHwActivityNotifierEx notifier, String reason) {
        android.util.Log.i("ActivityManagerEx", "registerHwActivityNotifier " + reason);
    }
}
