/*
 * Singleton that turns BLE connection exception bundles into reports. Each onEvent call parses the
 * Bundle into a new BtChrBleConnExpEvent and submits it through the BtChrIMonitorManager
 * singleton, caching nothing between calls.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrBleConnExpEvent;

public class BtChrBleConnExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrBleConnExpManager";

    private static BtChrBleConnExpManager sInstance;

    private BtChrIMonitorKey.EventId mBleConnEventId = BtChrIMonitorKey.EventId.EVENT_BLE_CONN_EXP;

    private BtChrBleConnExpManager() {

    }

    /**
     * The null check and the creation both run under the class lock, so the private constructor
     * runs only once.
     */
    public static BtChrBleConnExpManager getInstance() {
        synchronized (BtChrBleConnExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrBleConnExpManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mBleConnEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrBleConnExpEvent event = new BtChrBleConnExpEvent();
        event.parse(bundle);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(event)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }
}
