/*
 * Reports HFP connection exceptions and keeps reports that are still queued in step with later HFP
 * state. onEvent parses each Bundle into a new BtChrHfpExpEvent and submits it to
 * BtChrIMonitorManager. onHfpStateChanged receives the HFP connect broadcasts registered in the
 * constructor. It finds queued events of this event id with the same device address and marks them
 * connected or connecting.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrHfpExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;

public class BtChrHfpExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrHfpExpManager";

    private static BtChrHfpExpManager sInstance;

    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_HFP_CONN_EXP;

    private BtChrHfpExpManager() {
        BtDftHandler.getInstance().registerBroadObserver( this,
                BtReceiverManager.getInterestedBroadcast(FLAG_HFP_CONNECT));
    }

    /**
     * The instance is assigned inside the class lock, and the return reads it after the lock is
     * released.
     */
    public static BtChrHfpExpManager getInstance() {
        synchronized (BtChrHfpExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrHfpExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrHfpExpEvent hfpExpEvent = new BtChrHfpExpEvent();
        hfpExpEvent.parse(bundle);

        if (BtChrIMonitorManager.getInstance().submitExpEvent(hfpExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    @Override
    public void onHfpStateChanged(BluetoothDevice device, int state, int preState) {
        Log.d(TAG, "onHfpStateChanged state " + state);
        if (device == null) {
            Log.e(TAG, "onHfpStateChanged null");
            return;
        }
        updateHfpState(device, state);
    }

    private void updateHfpState(BluetoothDevice device, int state) {
        // Only events still held in the monitor queue for EVENT_HFP_CONN_EXP can be updated.
        // Events with an empty address are skipped, and states other than connected or connecting
        // change nothing.
        BtChrIMonitorManager
                .getInstance()
                .getQueueEventsById(mEventId)
                .stream()
                .filter(e -> !TextUtils.isEmpty(e.getBtMacAddress())
                        && e.getBtMacAddress().equals(device.getAddress()))
                .forEach(e -> {
                    if (e instanceof BtChrHfpExpEvent) {
                        BtChrHfpExpEvent hfpExpEvent = (BtChrHfpExpEvent) e;
                        switch (state) {
                            case BluetoothProfile.STATE_CONNECTED:
                                hfpExpEvent.updateConnected();
                                break;
                            case BluetoothProfile.STATE_CONNECTING:
                                hfpExpEvent.updateConnecting();
                                break;
                        }
                    }
                });
    }
}
