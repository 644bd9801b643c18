// Stand-in for the device maker's framework class ActivityManagerEx: current user, top activity
// and activity-switch notifiers, handed on to android.app.ActivityManager where it has them.
package com.huawei.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityManagerEx {
    private static final Map<String, List<IHwActivityNotifierEx>> NOTIFIERS = new ConcurrentHashMap<>();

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
        NOTIFIERS.computeIfAbsent(reason, k -> new CopyOnWriteArrayList<>()).add(notifier);
    }

    /** Calls every notifier registered for reason with the extras, as the system would. */
    public static void notifyActivityChange(String reason, android.os.Bundle extras) {
        for (IHwActivityNotifierEx notifier : NOTIFIERS.getOrDefault(reason, new ArrayList<>())) {
            notifier.call(extras);
        }
    }
}
