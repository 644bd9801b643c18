/*
 * After a boot completes, decides whether to show the eRecovery dialog and which kind to show. Two
 * system properties gate it: the feature flag must not be "false", and the boot-fail safe-mode
 * flag must be "1". When both pass, AppDialogActivity is started with a dialogType extra. That
 * extra is chosen by countAppNumber, which reports whether any installed package lacks the system
 * flag.
 */
package com.huawei.erecovery;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.erecovery.ui.AppDialogActivity;
import com.huawei.erecovery.util.HweRecoveryData;
import com.huawei.erecovery.util.LogHelper;

import java.util.List;

/**
 * HwErecoveryReceiver, the receiver of the boot complete broadcast.
 *
 */
public class HwErecoveryReceiver extends BroadcastReceiver {
    /**
     * Receive the broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        /*
         * read the property ro.feature.dfr.erecovery, defaulting to "false"
         */
        String flag = SystemPropertiesEx.get("ro.feature.dfr.erecovery", "false");
        // Only the exact value "false" stops here; an unset property also falls back to "false",
        // while any other value lets processing continue.
        if ("false".equals(flag)) {
            LogHelper.w("eRecovery", "the property for eRecovery is false!");
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // No default is passed here, so an unset property fails the "1" comparison and no
            // dialog is shown.
            String bootMode = SystemPropertiesEx.get("sys.bootfail.safemode");
            if (!"1".equals(bootMode)) {
                LogHelper.w("eRecovery", "the property eRecovery is false!");
                return;
            }

            LogHelper.i("eRecovery", "start eRecovery service!");
            showStarteRecoveryDialog(context);
        }
    }

    /**
    * Show the eRecovery dialog, choosing its type by whether third-party apps are installed.
    */
    public void showStarteRecoveryDialog(Context context) {
        try {
            Intent appDialogIntent = new Intent(context, AppDialogActivity.class);

            // starting an activity from a non-activity context needs a new task
            appDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle appBundle = new Bundle();

            // For example, a device with only system packages gets DIALOG_TYPE_NOTIFICATION, while
            // a single user-installed app switches it to DIALOG_TYPE_START.
            if (countAppNumber(context)) {
                LogHelper.d("eRecovery", "showDialog1");

                /* at least one third-party app is installed. */
                appBundle.putInt("dialogType", HweRecoveryData.DIALOG_TYPE_START);
            } else {
                LogHelper.d("eRecovery", "showDialog3");

                /* no third-party app is installed. */
                appBundle.putInt("dialogType", HweRecoveryData.DIALOG_TYPE_NOTIFICATION);
            }

            appDialogIntent.putExtras(appBundle);
            context.startActivity(appDialogIntent);
        } catch (ActivityNotFoundException nfe) {
            // A missing activity is only logged, so the boot continues with no dialog.
            LogHelper.i("eRecovery", "AppDialogActivity is not found");
        }
    }

    /**
    * Whether any non-system package is installed.
    */
    private boolean countAppNumber(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A null or empty list leaves the loop unrun and yields false.
        List<PackageInfo> packagelist = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (packagelist != null) {
            for (PackageInfo packageInfo : packagelist) {
                // The loop returns on the first package without FLAG_SYSTEM and ignores the rest.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
