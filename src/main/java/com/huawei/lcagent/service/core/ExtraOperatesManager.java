/*
 * Decides at startup, from device checks, whether to listen for package installs and whether to
 * run a repeating lock timer, then launches a login activity from a security package or a fallback
 * activity. init is the entry point. The timer message, the settings observer and showLockActivity
 * feed each other: each handled message calls showLockActivity, which re-posts the message 60 s
 * later. While the startup guide is running it waits on an observer of user_setup_complete instead
 * of launching. All state is static, and the public and registering methods lock on the class.
 */
package com.huawei.lcagent.service.core;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.receiver.AppInstallReceiver;
import com.huawei.lcagent.utils.CommonUtils;

public final class ExtraOperatesManager {
    private static final String TAG = "ExtraOperatesManager";
    /**
     * The only message id the handler uses; it carries no data, and each arrival runs
     * showLockActivity once.
     */
    private static final int MSG_SHOW_MSS_LOCK_VIEW_TIMER = 1;
    /**
     * Null until initHandler runs, which happens only when both device checks in init pass;
     * showLockActivity checks for null so it still works without the timer.
     */
    private static Handler handler;
    /**
     * Keeps the observer registered at most once; it is cleared only after a launch attempt.
     */
    private static boolean isStartupObserverRegisted;
    private static ContentObserver startupObserver;
    private static AppInstallReceiver appInstallReceiver;
    private static final String TARGET_MSS_ACTIVITY = "com.huawei.mss.ui.MssManagerActivity";

    private ExtraOperatesManager() {
    }

    public static synchronized void init() {
        // Set before the context check, so this process-wide property is in place even when init
        // returns early.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            Logger.error(TAG, "context is null");
            return;
        }
        if (CommonUtils.isMssPhone(context)) {
            registerAppInstallReceiver();
            if (CommonUtils.isNeedMssLock(context)) {
                // Handler() with no argument binds to the looper of the thread calling init; the
                // first message is sent at once, so the first lock attempt runs as soon as that
                // looper handles it.
                initHandler();
                handler.sendEmptyMessage(MSG_SHOW_MSS_LOCK_VIEW_TIMER);
            }
        } else if (CommonUtils.isDevMssPhone(context)) {
            registerAppInstallReceiver();
        } else {
            Logger.info(TAG, "no need deal with sample manager.");
        }
    }

    /**
     * Prefers security2 over the older package when both match; an empty result tells
     * showLockActivity to use the fallback activity.
     */
    private static String getSecurityAppPackageName(Context context) {
        if (CommonUtils.isInstalledAndSignaturesMatch(context, "com.huawei.security2")) {
            return "com.huawei.security2";
        } else if (CommonUtils.isInstalledAndSignaturesMatch(context, "com.huawei.security")) {
            return "com.huawei.security";
        } else {
            Logger.warn(TAG, "no matched package.");
            return "";
        }
    }

    public static synchronized void showLockActivity() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            Logger.error(TAG, "context is null");
            return;
        }
        // Returning here skips the re-post below, so a running service ends the 60 s retry loop
        // until something sends the message again.
        if (CommonUtils.isMspesServiceRunning(context)) {
            return;
        }
        // Removing before re-posting keeps at most one pending timer message, even when this
        // method is reached from the observer rather than from the handler.
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_MSS_LOCK_VIEW_TIMER);
            handler.sendEmptyMessageDelayed(MSG_SHOW_MSS_LOCK_VIEW_TIMER, 60000L);
        }
        Logger.info(TAG, "Now show lock activity");
        // During the startup guide no activity is launched; the timer already re-posted above and
        // the settings observer both retry later.
        if (CommonUtils.isStartupGuideMode(context)) {
            registerObserver();
            return;
        } else {
            Logger.info(TAG, "not in startup guide mode");
        }
        String securityAppPackageName = getSecurityAppPackageName(context);
        if (TextUtils.isEmpty(securityAppPackageName)) {
            // The timer is left running on this path, so the launch repeats about every 60 s while
            // the checks above give the same result.
            startActivity(context, "com.huawei.hiviewtunnel", TARGET_MSS_ACTIVITY);
        } else {
            Logger.info(TAG, "start mspes package:", securityAppPackageName);
            // Once a security package is found, the pending message is dropped, so the timer loop
            // stops after this launch.
            if (handler != null) {
                handler.removeMessages(MSG_SHOW_MSS_LOCK_VIEW_TIMER);
            }
            startActivity(context, securityAppPackageName, "com.huawei.security.login.LoginActivity");
        }
        // After a launch attempt the observer is no longer needed; clearing the flag lets a later
        // guide-mode call register it again.
        if (isStartupObserverRegisted) {
            context.getContentResolver().unregisterContentObserver(startupObserver);
            isStartupObserverRegisted = false;
        }
    }

    private static void startActivity(Context context, String packageName, String targetMssActivity) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, targetMssActivity));
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "MssManagerActivity not found in HiViewTunnel");
        }
    }

    /**
     * Called on every change of the watched setting; it rechecks guide mode so that a change
     * notification alone never launches while the guide is still active.
     */
    private static void showLockIfStartupFinished() {
        if (CommonUtils.isStartupGuideMode(HiViewApplication.getAppContext())) {
            return;
        }
        showLockActivity();
    }

    private static synchronized void registerObserver() {
        if (startupObserver == null) {
            // Created once and reused across registrations; its Handler binds to the looper of the
            // thread that first registers it, and onChange runs there.
            startupObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    showLockIfStartupFinished();
                }
            };
        }
        if (!isStartupObserverRegisted) {
            // Only the user_setup_complete URI itself is watched, because notifyForDescendants is
            // false.
            HiViewApplication.getAppContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("user_setup_complete"), false,
                    startupObserver);
            isStartupObserverRegisted = true;
        }
    }

    private static synchronized void initHandler() {
        // Each call replaces the handler; init is its only caller in this class.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showLockActivity();
            }
        };
    }

    private static synchronized void registerAppInstallReceiver() {
        // The null check makes repeat calls harmless; unregister clears the field, so a later call
        // registers a fresh receiver.
        if (appInstallReceiver == null) {
            Logger.info(TAG, "register app install receiver.");
            appInstallReceiver = new AppInstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // Package broadcasts carry a package: URI, so the filter needs this scheme to match
            // them.
            filter.addDataScheme("package");
            HiViewApplication.getAppContext().registerReceiver(appInstallReceiver, filter);
        }
    }

    public static synchronized void unRegisterAppInstallReceiver() {
        // Does nothing when no receiver is registered, so repeat calls are harmless.
        if (appInstallReceiver != null) {
            Logger.info(TAG, "unregister app install receiver.");
            HiViewApplication.getAppContext().unregisterReceiver(appInstallReceiver);
            appInstallReceiver = null;
        }
    }
}
