/*
 * Walks the recovery flow under Robolectric: HwErecoveryReceiver gets BOOT_COMPLETED,
 * AppDialogActivity shows the dialog chosen by the dialogType extra, and UninstallPkgActivity
 * lists, selects and uninstalls packages held by the shadow PackageManager. setUp sets the two
 * system properties the receiver checks and makes AsyncTask work run at once on the calling
 * thread. Packages are added through install, and the activity's private uninstall looper, app
 * list and action bar text are read by reflection through field.
 */
package com.huawei.misc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.erecovery.HwErecoveryReceiver;
import com.huawei.erecovery.UninstallPkgActivity;
import com.huawei.erecovery.ui.AppDialogActivity;
import com.huawei.hiview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Recovery screens: on a boot in safe mode HwErecoveryReceiver opens AppDialogActivity, whose
 * uninstall button opens UninstallPkgActivity; it lists the non-system apps, newest first, and
 * uninstalls the selected ones through PackageManagerEx, then refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryScreensTest {
    private Application mApp;
    private PackageManager mPm;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mPm = mApp.getPackageManager();
        // On a device this app is a system app and so never offered for uninstall.
        shadowOf(mPm).getInternalMutablePackageInfo(mApp.getPackageName()).applicationInfo.flags
            |= ApplicationInfo.FLAG_SYSTEM;
        // The feature flag and the safe-mode flag; the second test clears each in turn to show
        // that the dialog needs both.
        SystemProperties.set("ro.feature.dfr.erecovery", "true");
        SystemProperties.set("sys.bootfail.safemode", "1");
        // AsyncTask work runs inline, so it has finished before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void safeModeBootLeadsToUninstallOfSelectedApps() throws Exception {
        // Alpha was installed first but updated last (5000 against Beta's 3000), which puts it
        // first in the list.
        install("com.example.alpha", "Alpha", 1000L, 5000L, 0);
        install("com.example.beta", "Beta", 3000L, 3000L, 0);
        // FLAG_SYSTEM keeps this package out of the list and out of the uninstall.
        install("com.example.sys", "Sys", 9000L, 9000L, ApplicationInfo.FLAG_SYSTEM);

        Intent dialogIntent = bootAndGetDialogIntent();
        // Type 1 is chosen when non-system apps are installed; with only system apps it is 3.
        assertEquals(1, dialogIntent.getIntExtra("dialogType", 0));
        Robolectric.buildActivity(AppDialogActivity.class, dialogIntent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be dismissed with back; a button must be used.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(mApp.getString(R.string.content_uninstall), messageOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button started the list activity, whose intent is built into that activity
        // below.
        Intent listIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(UninstallPkgActivity.class.getName(), listIntent.getComponent().getClassName());

        UninstallPkgActivity activity = Robolectric.buildActivity(UninstallPkgActivity.class, listIntent).setup().get();
        shadowOf(getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        // Header, the two non-system apps (the later updated one first), footer.
        assertEquals(4, list.getAdapter().getCount());
        // Positions 1 and 2 skip the header row at position 0.
        View alphaRow = list.getAdapter().getView(1, null, list);
        View betaRow = list.getAdapter().getView(2, null, list);
        assertEquals("Alpha", ((TextView) alphaRow.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Beta", ((TextView) betaRow.findViewById(android.R.id.title)).getText().toString());

        // Alpha is selected by its row, Beta by its check box; then uninstall is confirmed.
        list.performItemClick(alphaRow, 1, 1);
        betaRow.findViewById(R.id.checkbox_operate_data).performClick();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Uninstall is enabled only while at least one app is selected.
        assertTrue(menu.findItem(R.id.menu_uninstall).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.menu_uninstall);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's check box starts checked.
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkbox_dialog)).isChecked());
        assertEquals(mApp.getString(R.string.content_Mainview04),
            ((TextView) confirm.findViewById(R.id.text_msg)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // One delete at a time: each callback queues the next one on the uninstall thread (held
        // while the package manager delivers its callbacks).
        Looper uninstallLooper = (Looper) field(activity, "mUninstallThreadLooper");
        // Runs the first delete request queued on the uninstall thread.
        shadowOf(uninstallLooper).idle();
        // While paused, the uninstall looper runs queued work only on an explicit idle, so each
        // delete starts at a known point.
        shadowOf(uninstallLooper).pause();
        // Delivering the first callback queues the second delete, which the next idle runs.
        shadowOf(mPm).doPendingUninstallCallbacks();
        shadowOf(uninstallLooper).idle();
        shadowOf(mPm).doPendingUninstallCallbacks();
        shadowOf(uninstallLooper).unPause();
        // The main looper runs the refresh that follows the last delete.
        shadowOf(getMainLooper()).idle();

        assertNull(shadowOf(mPm).getInternalMutablePackageInfo("com.example.alpha"));
        assertNull(shadowOf(mPm).getInternalMutablePackageInfo("com.example.beta"));
        // The system package survives because it was never listed.
        assertTrue(shadowOf(mPm).getInternalMutablePackageInfo("com.example.sys") != null);
        // The list is queried again (Robolectric still lists deleted packages as uninstalled
        // ones), with nothing selected.
        for (Object app : (java.util.List<?>) field(activity, "mListAppInfos")) {
            assertFalse(((com.huawei.erecovery.util.AppInfo) app).isCheck());
        }
        assertEquals(mApp.getString(R.string.no_selected),
            ((TextView) field(activity, "mActionBarTextView")).getText().toString());
        // With nothing selected, uninstall is disabled again.
        assertFalse(menu.findItem(R.id.menu_uninstall).isEnabled());
    }

    @Test
    public void dialogTypeFollowsPropertiesAndInstalledApps() throws Exception {
        // Only system apps: the backup notice (type 3), which its OK button closes.
        Intent notice = bootAndGetDialogIntent();
        assertEquals(3, notice.getIntExtra("dialogType", 0));
        AppDialogActivity activity = Robolectric.buildActivity(AppDialogActivity.class, notice).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.content_backup), messageOf(dialog));
        // The notice hides the positive button, leaving only the negative one to close it.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Not in safe mode, or the feature off, or another action: no dialog.
        SystemProperties.set("sys.bootfail.safemode", "0");
        new HwErecoveryReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        SystemProperties.set("sys.bootfail.safemode", "1");
        new HwErecoveryReceiver().onReceive(mApp, new Intent("com.huawei.intent.action.IMONITOR_START_ERECOVERY"));
        SystemProperties.set("ro.feature.dfr.erecovery", "false");
        new HwErecoveryReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Each of the three calls has one condition failing, and none of them starts an activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // Cancelling the confirmation keeps the apps.
        SystemProperties.set("ro.feature.dfr.erecovery", "true");
        install("com.example.gamma", "Gamma", 1000L, 1000L, 0);
        // The list activity is also built without an intent, straight from the launcher path.
        UninstallPkgActivity list = Robolectric.buildActivity(UninstallPkgActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Select-all checks Gamma, so uninstall is enabled before the confirmation opens.
        shadowOf(list).clickMenuItem(R.id.menu_allcheck);
        shadowOf(list).clickMenuItem(R.id.menu_uninstall);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button leaves Gamma installed.
        assertTrue(shadowOf(mPm).getInternalMutablePackageInfo("com.example.gamma") != null);
    }

    private Intent bootAndGetDialogIntent() {
        new HwErecoveryReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver starts AppDialogActivity; any other activity fails the test.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AppDialogActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void install(String pkg, String label, long installed, long updated, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installed;
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The non-localized label is the text shown in the row title, and flags decide whether the
        // app counts as a system app.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(mPm).installPackage(info);
    }

    private static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField only searches the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
