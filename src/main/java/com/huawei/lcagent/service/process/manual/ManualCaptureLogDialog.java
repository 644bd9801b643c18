/*
 * Shows a single-choice dialog of five log types as an Activity and reports the user's answer as a
 * broadcast with action com.huawei.hiview.capture. Confirm maps the chosen row to a metric id and
 * sends type dialogConfirm. Cancel, cancelling the dialog or leaving the screen sends dialogCancel
 * with metric id 0. The chosen row and a button-click flag are static fields shared by the dialog
 * callbacks and onPause, so a button click is not followed by a second, cancel broadcast from
 * onPause.
 */
package com.huawei.lcagent.service.process.manual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hiview.R;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;

public class ManualCaptureLogDialog extends Activity {
    private static final String TAG = "ManualCaptureLogDialog";

    private static final int POWER_TYPE_INDEX = 0;

    private static final int GPS_TYPE_INDEX = 1;

    private static final int PERFORMANCE_TYPE_INDEX = 2;

    private static final int COMMUNICATION_TYPE_INDEX = 3;

    /**
     * Row picked in the dialog, 0 to 4; reset to 0 each time the dialog is built and read by
     * confirmDialogClick.
     */
    private static int currentChooseIndex;

    /**
     * Set by either button just before finish(), so the onPause that follows knows the outcome was
     * already broadcast; onPause resets it to false.
     */
    private static boolean isButtonClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "Manual Capture log dialog");
        AlertDialog alertDialog = setManualCaptureLogDailog(new AlertDialog.Builder(this), this);
        alertDialog.show();
        // Cancelling the dialog, for example with back, only finishes the activity; the
        // dialogCancel broadcast then comes from onPause, because no button set isButtonClick.
        alertDialog.setOnCancelListener(dialog -> finish());
    }

    private AlertDialog setManualCaptureLogDailog(AlertDialog.Builder builder, Context context) {
        String[] logTypes = {context.getString(R.string.beta_easycapture_power_type),
                context.getString(R.string.beta_easycapture_gps_type),
                context.getString(R.string.beta_easycapture_performance_type),
                context.getString(R.string.beta_easycapture_communication_type),
                context.getString(R.string.beta_easycapture_other_type)};
        // Row 0 (power) is preselected, so confirming without touching the list reports the power
        // metric.
        currentChooseIndex = 0;
        return builder.setTitle(context.getString(R.string.beta_easycapture_select_title))
                .setSingleChoiceItems(logTypes, currentChooseIndex,
                        (dialog, which) -> setCurrentChooseIndex(which))
                .setNegativeButton(context.getString(R.string.cancel),
                        (dialog, which) -> {
                            isButtonClick = true;
                            sendBroadcast("dialogCancel", 0);
                            finish();
                        })
                .setPositiveButton(context.getString(R.string.confirm),
                        (dialog, which) -> {
                            // Flag first, then broadcast, then finish: finish leads to onPause,
                            // which must already see the flag.
                            isButtonClick = true;
                            confirmDialogClick();
                            finish();
                        })
                .create();
    }

    private void confirmDialogClick() {
        Logger.info(TAG, "choose log type", currentChooseIndex);
        int metricId;
        // Rows map by position to the logTypes array: 0 power, 1 GPS, 2 performance, 3
        // communication (the modem metric); row 4, other, falls to the default.
        switch (currentChooseIndex) {
            case POWER_TYPE_INDEX:
                metricId = HiViewConstants.CAPTURE_POWER_METRIC_ID;
                break;
            case GPS_TYPE_INDEX:
                metricId = HiViewConstants.CAPTURE_GPS_METRIC_ID;
                break;
            case PERFORMANCE_TYPE_INDEX:
                metricId = HiViewConstants.CAPTURE_PERFORMANCE_METRIC_ID;
                break;
            case COMMUNICATION_TYPE_INDEX:
                metricId = HiViewConstants.CAPTURE_MODEM_METRIC_ID;
                break;
            default:
                metricId = HiViewConstants.CAPTURE_OTHER_METRIC_ID;
                break;
        }
        sendBroadcast("dialogConfirm", metricId);
        Logger.info(TAG, "choose log type:", currentChooseIndex, "--", metricId);
    }

    /**
     * Each result goes out as one broadcast carrying type (dialogConfirm or dialogCancel) and
     * metricId; only receivers holding the USES_HW_LOG_SERVICE permission get it.
     */
    private void sendBroadcast(String action, int metricId) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.hiview.capture");
        intent.putExtra("type", action);
        intent.putExtra("metricId", metricId);
        HiViewApplication.getAppContext().sendBroadcast(intent,
                "android.permission.USES_HW_LOG_SERVICE");
    }

    private void setCurrentChooseIndex(int index) {
        currentChooseIndex = index;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing without a button click, such as leaving with home or cancelling the dialog,
        // counts as cancel and closes the activity; after a button click the flag is only cleared
        // for the next showing.
        if (!isButtonClick) {
            sendBroadcast("dialogCancel", 0);
            finish();
        } else {
            isButtonClick = false;
        }
    }
}
