/*
 * Reports pairing exceptions and tracks whether the devices involved later became bonded. On first
 * use, the singleton registers for bond-state broadcasts. onEvent turns a bundle with a non-empty
 * address into a BtChrPairExpEvent, attaches and then clears the authentication records held for
 * that address, and submits the event. When a device later reaches the bonded state, queued pair
 * events for the same address are marked bonded.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrAuthInfo;
import com.huawei.ncdft.bt.info.BtChrPairExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;

public class BtChrPairExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrPairExpManager.class.getSimpleName();
    private static BtChrPairExpManager sInstance;
    private BtChrIMonitorKey.EventId mPairEventId = BtChrIMonitorKey.EventId.EVENT_PAIR_EXP;

    private BtChrPairExpManager() {
        BtDftHandler.getInstance().registerBroadObserver(this, BtReceiverManager.getInterestedBroadcast(FLAG_BOND_STATE));
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static BtChrPairExpManager getInstance() {
        synchronized (BtChrPairExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrPairExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mPairEventId;
    }

    @Override
    public void onEvent(Bundle eventBundle) {
        Log.d(TAG, "onEvent enter");

        // The empty default covers a missing key, so both a missing and an empty address drop the
        // event.
        String address = eventBundle.getString("SN1_BT_VENDORID", "");
        if (TextUtils.isEmpty(address)) {
            Log.w(TAG, "pair event addr is empty");
            return;
        }

        BtChrPairExpEvent event = new BtChrPairExpEvent();
        event.parse(eventBundle);
        fillSubInfo(address, event);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(event)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    /**
     * Auth records are cleared right after they are attached, tying them to this event; when none
     * exist, the event is submitted without them.
     */
    private void fillSubInfo(String address, BtChrPairExpEvent event) {
        BtChrAuthInfo[] authInfoArr = BtChrAuthInfoManager.getInstance().getAuthInfoArray(address);
        if ((event == null) || (authInfoArr == null)) {
            Log.i(TAG, "disconnectEvent or authInfoArr is null");
            return;
        }
        event.setAuthInfo(authInfoArr);
        BtChrAuthInfoManager.clearAuthInfoArray(address);
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state, int previousState) {
        Log.d(TAG, "onBondStateChanged state " + state);
        if (device == null) {
            Log.e(TAG, "onBondStateChanged null");
            return;
        }
        updateBondState(device, state);
    }

    private void updateBondState(BluetoothDevice device, int state) {
        // Scans the queued events of this id, skipping events with no address before comparing
        // addresses.
        BtChrIMonitorManager.getInstance().getQueueEventsById(mPairEventId).stream()
                .filter(event -> (TextUtils.isEmpty(event.getBtMacAddress()) != true)
                        && event.getBtMacAddress().equals(device.getAddress()))
                .forEach(event -> {
                    if (event instanceof BtChrPairExpEvent) {
                        BtChrPairExpEvent pairExpEvent = (BtChrPairExpEvent) event;
                        // Only the bonded state changes queued events; other bond states leave
                        // them as they are.
                        if (state == BluetoothDevice.BOND_BONDED) {
                            pairExpEvent.updateBonded();
                        }
                    }
                });
    }
}
