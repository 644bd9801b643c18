/*
 * Runs a sticky service that initializes the BleNotifyFault singleton on the main looper, and
 * returns that same singleton as the binder for every bind, but only when the system config allows
 * the "ncdft_bt" module.
 */
package com.huawei.blenotify.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;

public class BleNotifyService extends Service {
    private static final String TAG = "BleNotifyService";

    @Override
    public void onCreate() {
        // When the module is disabled, onCreate returns before super.onCreate and before init, yet
        // onBind still returns the singleton.
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted("ncdft_bt")) {
            Logger.info(TAG, "ble notify service not open");
            return;
        }
        super.onCreate();
        Logger.info(TAG, "onCreate");
        BleNotifyFault.getInstance().init(this, getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return BleNotifyFault.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
