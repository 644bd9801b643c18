/*
 * Turns an incoming Bundle into an RFCOMM connection exception event and submits it through the
 * monitor manager. The class is a lazily created singleton, and getEventId reports the event type
 * it handles; onEvent builds a fresh event object on each call.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrRfcommConnExpEvent;

public class BtChrRfcommConnExpManager extends BtChrBaseExpManager {

    private static final String TAG = "BtDft_BtChrRfcommConnExpManager";

    private static BtChrRfcommConnExpManager sInstance = null;

    private BtChrIMonitorKey.EventId mRfcommConnEventId = BtChrIMonitorKey.EventId.EVENT_RFCOMM_CONN_EXP;

    private BtChrRfcommConnExpManager() {

    }

    public static BtChrRfcommConnExpManager getInstance() {
        synchronized (BtChrRfcommConnExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrRfcommConnExpManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mRfcommConnEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrRfcommConnExpEvent rfcommConnExpEvent = new BtChrRfcommConnExpEvent();
        // Parsing runs only when the event object recognises the bundle, but the event is
        // submitted either way.
        if (rfcommConnExpEvent.isRfcommConnExpEvent(bundle)) {
            rfcommConnExpEvent.parse(bundle);
        }
        if (BtChrIMonitorManager.getInstance().submitExpEvent(rfcommConnExpEvent)) {
            Log.d(TAG, "onEvent event has submit rfcommConnExpEvent");
        }
    }

}
