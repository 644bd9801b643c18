package com.huawei.dubai;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.process.NcdftConn;
import com.huawei.dubai.process.Notifier;
import com.huawei.dubai.stats.DubaiStatsManager;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;

/**
 * Power statistics service, started by HwDubaiReceiver on locked and full boot completion. It
 * starts the broadcast agent, the NcDft connection, the stats modules and the buffered log
 * connection, and tells the modules of the full boot.
 */
public class HwDubaiService extends Service {
    private boolean mStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(HiViewConstants.MODULE_DUBAI)) {
            DubaiLog.info("dubai module not open");
            return;
        }
        DubaiLog.info("onCreate");
        // The agent needs its context before the modules register their broadcast callbacks, and
        // the modules register their buffered log callbacks before the connection reports success.
        BroadcastReceiverAgent.getInstance().init(this);
        NcdftConn.getInstance().connect(this);
        DubaiStatsManager.getInstance().init(this);
        BufferedLogAgent.getInstance().init();
        mStarted = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        DubaiLog.info("onStartCommand: " + action);
        // Locked boot only starts the service; the modules hear of the boot once it has completed.
        if (mStarted && Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Notifier.getInstance().sendNotification(Notifier.NOTIFICATION_BOOT_COMPLETED, null);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mStarted) {
            DubaiStatsManager.getInstance().reset();
            BroadcastReceiverAgent.getInstance().reset();
            NcdftConn.getInstance().disconnect(this);
            mStarted = false;
        }
        super.onDestroy();
    }
}
