/*
 * Turns HID exception bundles into BtChrHidExpEvent objects and submits them to the monitor
 * manager. The lazily created singleton is reached from the central event dispatcher and registers
 * for no broadcasts.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrHidExpEvent;

public class BtChrHidExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrHidExpManager.class.getSimpleName();
    private static BtChrHidExpManager sInstance;
    private BtChrIMonitorKey.EventId mHidEventId = BtChrIMonitorKey.EventId.EVENT_HID_EXP;

    /**
     * Get instance
     * @return instance
     */
    public static BtChrHidExpManager getInstance() {
        synchronized (BtChrHidExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrHidExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mHidEventId;
    }

    @Override
    public void onEvent(Bundle eventBundle) {
        Log.d(TAG, "onEvent enter");

        // Each bundle yields a new event, and submitExpEvent decides whether it is accepted; a
        // refused event is not kept anywhere.
        BtChrHidExpEvent event = new BtChrHidExpEvent();
        event.parse(eventBundle);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(event)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }
}
