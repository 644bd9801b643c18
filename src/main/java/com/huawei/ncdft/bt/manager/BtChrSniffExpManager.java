/*
 * Builds a sniff exception event from each incoming Bundle and submits it through the monitor
 * manager; the class is a lazily created singleton, and getEventId names the event type it
 * handles.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrSniffExpEvent;

public class BtChrSniffExpManager extends BtChrBaseExpManager {

    private static final String TAG = "BtDft_BtChrSniffExpManager";

    private static BtChrSniffExpManager sInstance = null;

    private BtChrIMonitorKey.EventId mSniffEventId = BtChrIMonitorKey.EventId.EVENT_SNIFF_EXP;

    private BtChrSniffExpManager() {

    }

    public static BtChrSniffExpManager getInstance() {
        synchronized (BtChrSniffExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrSniffExpManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mSniffEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        // A fresh event object on each call keeps events independent; parsing is unconditional,
        // and the submit result only drives a debug log.
        BtChrSniffExpEvent sniffExpEvent = new BtChrSniffExpEvent();
        sniffExpEvent.parse(bundle);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(sniffExpEvent)) {
            Log.d(TAG, "onEvent event has submit sniffExpEvent");
        }
    }

}
