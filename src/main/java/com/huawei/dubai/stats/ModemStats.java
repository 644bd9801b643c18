/*
 * Links a buffered log channel with a modem log fetch broadcast and serves mobile network data on
 * request. A MAGIC_FETCH_MODEM_LOG buffered log carries a request, which is re-sent as a
 * permission-protected broadcast while its id is remembered. The matching result broadcast goes
 * back on the same channel as a single int. A MAGIC_MOBILEPHONE buffered log asks for data, which
 * getNetworkData collects from MobileNetworkStats. MobileNetworkStats starts listening in
 * onCreate, stops in onDestroy, and is switched on or off by UE state notifications in between.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;

import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.process.Notifier;
import com.huawei.dubai.stats.modem.MobileNetworkStats;
import com.huawei.dubai.utils.DubaiLog;

public class ModemStats extends DubaiStats {
    private static final String MODEM_LOG_ACTION_AUTO_FETCH_RESULT =
        "com.huawei.lcagent.FETCH_AUTO_MODEM_LOG_RESULT";

    private static final String MODEM_LOG_EXTRA_AUTO_FETCH_RESULT = "autoFetchResult";

    private static final String PERM_USES_HW_LOG_SERVICE = "android.permission.USES_HW_LOG_SERVICE";

    private static final String MODEM_LOG_KEY_AUTO_FETCH_TIME = "autoFetchTime";

    private static final String MODEM_LOG_KEY_AUTO_FETCH_ID = "autoFetchId";

    private static final String MODEM_LOG_KEY_LOG_PATH = "logPath";

    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();

    private final BufferedLogCallback mBufferedLogCallback = new BufferedLogCallback();

    private final NotifierListener mNotifierListener = new NotifierListener();

    private final MobileNetworkStats mNetworkStats;

    /**
     * Id of the latest fetch request. It is null until the first request arrives, so earlier
     * results are rejected; each new request replaces it, so results carrying an older id are
     * dropped.
     */
    private String mFetchModemLogId = null;

    public ModemStats(Context context) {
        super(context, "ModemStats");
        mNetworkStats = new MobileNetworkStats(context);
    }

    @Override
    public void onCreate() {
        registerBroadcastCallback();
        mNetworkStats.startListenNetworkChanged();
        BufferedLogAgent.getInstance().registerCallback(BufferedLogAgent.MAGIC_FETCH_MODEM_LOG, mBufferedLogCallback);
        BufferedLogAgent.getInstance().registerCallback(BufferedLogAgent.MAGIC_MOBILEPHONE, mBufferedLogCallback);
        Notifier.getInstance().registerListener(Notifier.NOTIFICATION_UE_STATE_CHANGED, mNotifierListener);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        mNetworkStats.stopListenNetworkChanged();
        BufferedLogAgent.getInstance().unregisterCallback(BufferedLogAgent.MAGIC_FETCH_MODEM_LOG);
        BufferedLogAgent.getInstance().unregisterCallback(BufferedLogAgent.MAGIC_MOBILEPHONE);
        Notifier.getInstance().unregisterListener(Notifier.NOTIFICATION_UE_STATE_CHANGED, mNotifierListener);
        super.onDestroy();
    }

    private void registerBroadcastCallback() {
        IntentFilter modemLogFilter = new IntentFilter();
        modemLogFilter.addAction(MODEM_LOG_ACTION_AUTO_FETCH_RESULT);
        BroadcastReceiverAgent.getInstance().registerCallback(
            mBroadcastCallback, modemLogFilter, PERM_USES_HW_LOG_SERVICE, false);
    }

    private void getFetchAutoModemLogResult(Intent intent) {
        // A missing result extra is reported as -1.
        int autoFetchResult = intent.getIntExtra(MODEM_LOG_EXTRA_AUTO_FETCH_RESULT, -1);
        String autoFetchId = intent.getStringExtra(MODEM_LOG_KEY_AUTO_FETCH_ID);
        // Only a result whose id equals the last request id is forwarded, and the reply parcel
        // holds just the result int.
        if (mFetchModemLogId != null && mFetchModemLogId.equals(autoFetchId)) {
            DubaiLog.info("Received modem log result");
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(autoFetchResult);
            BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_FETCH_MODEM_LOG, parcel);
            parcel.recycle();
        } else {
            DubaiLog.err("Invalid modem log id of result: " + autoFetchResult);
        }
    }

    private void setFetchAutoModemLog(int fetchTime, String fetchId, String logPath) {
        DubaiLog.debug("Modem log fetch buffered log");
        // The id is stored before the broadcast goes out, so a result that arrives quickly still
        // matches.
        mFetchModemLogId = fetchId;
        Intent intent = new Intent("com.huawei.lcagent.FETCH_AUTO_MODEM_LOG");
        intent.putExtra(MODEM_LOG_KEY_AUTO_FETCH_TIME, fetchTime);
        intent.putExtra(MODEM_LOG_KEY_AUTO_FETCH_ID, fetchId);
        intent.putExtra(MODEM_LOG_KEY_LOG_PATH, logPath);
        // Only receivers holding the log service permission get the request; the result broadcast
        // is registered with the same permission.
        mContext.sendBroadcast(intent, PERM_USES_HW_LOG_SERVICE);
    }

    private void getNetworkData(long startTime) {
        Parcel data = Parcel.obtain();
        // Reply layout: the echoed start time first, followed by whatever
        // MobileNetworkStats.getData appends.
        data.writeLong(startTime);
        mNetworkStats.getData(data);
        BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_MOBILEPHONE, data);
        data.recycle();
    }

    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        @Override
        public void handleBroadcast(String action, Intent intent) {
            if (MODEM_LOG_ACTION_AUTO_FETCH_RESULT.equals(action)) {
                getFetchAutoModemLogResult(intent);
            } else {
                DubaiLog.err("Invalid action: Handle ModemStats BroadcastCallback");
            }
        }
    }

    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        @Override
        public void onConnectBufferedLogServer() {
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel data) {
            switch (magic) {
                case BufferedLogAgent.MAGIC_MOBILEPHONE:
                    // The request parcel holds a long start time, which is echoed at the head of
                    // the reply.
                    long startTime = data.readLong();
                    getNetworkData(startTime);
                    break;
                case BufferedLogAgent.MAGIC_FETCH_MODEM_LOG:
                    // Reads must follow the sender's order: an int fetch time, then the id string,
                    // then the log path string.
                    int fetchTime = data.readInt();
                    String fetchModemLogId = data.readString();
                    String logPath = data.readString();
                    setFetchAutoModemLog(fetchTime, fetchModemLogId, logPath);
                    break;
                default:
                    DubaiLog.err("Invalid magic: " + magic);
                    break;
            }
        }
    }

    private class NotifierListener implements Notifier.Listener {
        @Override
        public void handleNotification(int notification, Bundle data) {
            switch (notification) {
                case Notifier.NOTIFICATION_UE_STATE_CHANGED:
                    // A missing ue_state key reads as false and stops listening.
                    boolean ueState = data.getBoolean("ue_state");
                    DubaiLog.debug("Ue state changed: " + ueState);
                    if (ueState) {
                        mNetworkStats.startListenNetworkChanged();
                    } else {
                        mNetworkStats.stopListenNetworkChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
