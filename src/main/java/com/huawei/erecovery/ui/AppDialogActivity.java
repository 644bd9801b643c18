/*
 * Shows a dialog that cannot be cancelled, chosen by the integer "dialogType" extra of the
 * launching intent. onCreate stores the type in mDialogType and calls showDialog, which leads to
 * onCreateDialog, where paintDialogButtons fills the shared builder for that type.
 * DIALOG_TYPE_START offers to open UninstallPkgActivity or cancel, and DIALOG_TYPE_NOTIFICATION
 * shows a message with a single OK button. Every button finishes the activity.
 */
package com.huawei.erecovery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.erecovery.UninstallPkgActivity;
import com.huawei.erecovery.util.HweRecoveryData;
import com.huawei.erecovery.util.LogHelper;
import com.huawei.hiview.R;

public class AppDialogActivity extends Activity {
    private AlertDialog.Builder mDialogBuilder;

    private int mDialogType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity from finishing when the user touches outside its window, so only a
        // dialog button can end it.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Without extras, mDialogType stays 0, which matches no case and gives a dialog with no
        // title, message or buttons.
        mDialogBuilder = new AlertDialog.Builder(this);
        if (extras != null) {
            mDialogType = extras.getInt("dialogType");
            LogHelper.i("eRecovery", "dialogType " + mDialogType);
        }
        // The id only triggers onCreateDialog the first time; that method reads mDialogType
        // instead of its id argument.
        showDialog(mDialogType);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final AlertDialog dialog = paintDialogButtons(mDialogBuilder, mDialogType);
        // Not cancelable, so the back key cannot dismiss it; the buttons, which all call finish,
        // are the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * DIALOG_TYPE_EXIT, DIALOG_TYPE_PROGRESS and any other value fall to the default branch and
     * add nothing before create.
     */
    private AlertDialog paintDialogButtons(AlertDialog.Builder builder, int dialogType) {
        switch (dialogType) {
            case HweRecoveryData.DIALOG_TYPE_START:
                builder.setTitle(R.string.title_Mainview01)
                        .setMessage(R.string.content_uninstall)
                        .setPositiveButton(R.string.button_uninstall, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The uninstall screen is launched before finish, so this activity
                                // closes only after the start request is made.
                                gotoUninstallPkgActivity();
                                finish();
                            }
                        }).setNegativeButton(R.string.crash_app_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case HweRecoveryData.DIALOG_TYPE_NOTIFICATION:
                builder.setTitle(R.string.title_Mainview01)
                        .setMessage(R.string.content_backup)
                        .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
        return builder.create();
    }

    /**
     * If the activity cannot be resolved, the error is only logged and the caller still finishes.
     */
    private void gotoUninstallPkgActivity() {
        Intent uninstallIntent = new Intent(this, UninstallPkgActivity.class);
        try {
            startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e("eRecovery", "activity not found");
        }
    }
}
