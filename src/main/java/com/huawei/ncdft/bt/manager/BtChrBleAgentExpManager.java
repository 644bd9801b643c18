/*
 * Singleton that turns BLE agent exception bundles into reports. Each onEvent call parses the
 * Bundle into a new BtChrBleAgentExpEvent and hands it to the BtChrIMonitorManager singleton. It
 * logs only when that submission returns true, and keeps no state between calls.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrBleAgentExpEvent;

public class BtChrBleAgentExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrBleAgentExpManager";

    private static BtChrBleAgentExpManager sInstance;

    private BtChrIMonitorKey.EventId mBleAgentEventId = BtChrIMonitorKey.EventId.EVENT_BLEAGENT_EXP;

    private BtChrBleAgentExpManager() {
    }

    /**
     * The instance is created lazily, with the null check and the creation both inside the class
     * lock, so concurrent first callers still share one object.
     */
    public static BtChrBleAgentExpManager getInstance() {
        synchronized (BtChrBleAgentExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrBleAgentExpManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mBleAgentEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrBleAgentExpEvent bleAgentExpEvent = new BtChrBleAgentExpEvent();
        bleAgentExpEvent.parse(bundle);

        if (BtChrIMonitorManager.getInstance().submitExpEvent(bleAgentExpEvent)) {
            Log.d(TAG, "onEvent event has submit bleAgentExpEvent");
        }
    }
}
