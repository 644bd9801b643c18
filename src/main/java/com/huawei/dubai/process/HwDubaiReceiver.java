/*
 * Handles two kinds of broadcasts, unless the device is a car. A modem log state broadcast is
 * logged and may trigger a modem log fetch request through BufferedLogAgent. Boot completion,
 * locked or full, starts HwDubaiService with the same action, and a failure to start it is logged
 * rather than rethrown.
 */
package com.huawei.dubai.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.huawei.dubai.HwDubaiService;
import com.huawei.dubai.common.DubaiConfig;
import com.huawei.dubai.common.DubaiConstant;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;

public final class HwDubaiReceiver extends BroadcastReceiver {
    private static final String MODEM_LOG_ACTION_STATE = "com.huawei.lcagent.MODEMLOG_STATE";
    private static final String MODEM_LOG_EXTRA_MD_OPEN_TYPE = "opentype";
    private static final String MODEM_LOG_EXTRA_STATE = "status";
    private static final int MODEM_LOW_POWER_TYPE_MAX = 5;
    private static final int MODEM_LOG_STATE_CLOSED = 0;
    private static final int MODEM_LOG_DUBAI_OPEN_TYPE = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // On car products, every broadcast is dropped with the same warning as a missing action.
        if (action == null || DubaiConfig.isProduct(DubaiConstant.PRODUCT_CAR)) {
            DubaiLog.warn("Invalid action");
            return;
        }

        if (MODEM_LOG_ACTION_STATE.equals(action)) {
            getModemLogState(intent);
        }

        if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent start = new Intent(context, HwDubaiService.class);
            start.setAction(action);
            try {
                DubaiLog.info("Starting dubai service");
                context.startService(start);
            } catch (SecurityException | IllegalStateException e) {
                DubaiLog.err("Failed to start dubai service");
            }
        }
    }

    /**
     * Reports the modem log state and, when the log opened for dubai is closed, asks the
     * service to fetch the modem log.
     */
    private void getModemLogState(Intent intent) {
        // -1 marks an absent extra. Without a state nothing is reported, but a missing open type
        // is still reported.
        int state = intent.getIntExtra(MODEM_LOG_EXTRA_STATE, -1);
        int openType = intent.getIntExtra(MODEM_LOG_EXTRA_MD_OPEN_TYPE, -1);
        if (state == -1) {
            return;
        }

        // The reported power value is the open type plus 5. For example, open type 2 gives
        // power=7, and an absent open type gives power=4.
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_MODEM_LOG_STATE",
                "state=" + (state) + " power=" + (openType + MODEM_LOW_POWER_TYPE_MAX));

        // The fetch request is sent only for the closed state combined with open type 2. It is a
        // Parcel holding the single int 0, recycled as soon as sendBufferedLog returns.
        if (state == MODEM_LOG_STATE_CLOSED && openType == MODEM_LOG_DUBAI_OPEN_TYPE) {
            Parcel p = Parcel.obtain();
            p.writeInt(0);
            BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_FETCH_MODEM_LOG, p);
            p.recycle();
        }
    }
}
