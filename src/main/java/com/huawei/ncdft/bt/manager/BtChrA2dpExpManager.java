/*
 * Submits A2DP connection exception events and later updates the queued ones as the profile state
 * of the same device changes. Building the singleton registers it with BtDftHandler for A2DP
 * connect broadcasts, which reach onA2dpStateChanged. On each change, every queued event under
 * this manager's event id whose MAC matches the device is marked connecting or connected. onEvent
 * applies no filter and submits every parsed bundle.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrA2dpExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;

/**
 * Class Name: BtChrA2dpExpManager
 * Function: a2dp异常检测
 */
public class BtChrA2dpExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrA2dpExpManager";

    private static BtChrA2dpExpManager sInstance;

    private BtChrIMonitorKey.EventId mA2dpEventId = BtChrIMonitorKey.EventId.EVENT_A2DP_CONN_EXP;

    private BtChrA2dpExpManager() {
        // Registration happens once, when getInstance first builds the instance, so state
        // broadcasts are observed only after that first call.
        BtDftHandler.getInstance().registerBroadObserver(this, BtReceiverManager.getInterestedBroadcast(FLAG_A2DP_CONNECT));
    }

    /**
     * 获取BtChrA2dpExpManager单例
     *
     * @return BtChrA2dpExpManager单例对象
     */
    public static BtChrA2dpExpManager getInstance() {
        synchronized (BtChrA2dpExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrA2dpExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mA2dpEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrA2dpExpEvent a2dpExpEvent = new BtChrA2dpExpEvent();
        a2dpExpEvent.parse(bundle);

        if (BtChrIMonitorManager.getInstance().submitExpEvent(a2dpExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    @Override
    public void onA2dpStateChanged(BluetoothDevice device, int newState, int preState) {
        Log.d(TAG, "onA2dpStateChanged state " + newState);
        // A null device is logged and ignored, since the update below needs its address.
        if (device == null) {
            Log.e(TAG, "onA2dpStateChanged null");
            return;
        }

        updateA2dpState(device, newState);
    }

    /**
     * 更新事件状态
     *
     * @param device 蓝牙设备
     * @param state 状态
     */
    private void updateA2dpState(BluetoothDevice device, int state) {
        // Only events still held in the monitor queue for mA2dpEventId are updated; one already
        // removed from the queue keeps its old state. For example, a queued event for a device
        // followed by a STATE_CONNECTED broadcast for the same address gets updateConnected called
        // on it.
        BtChrIMonitorManager.getInstance().getQueueEventsById(mA2dpEventId).stream()
                .filter(val -> (!TextUtils.isEmpty(val.getBtMacAddress()) && val.getBtMacAddress()
                        .equals(device.getAddress())))
                .forEach(val -> {
                    // The queue holds the base event type, so the cast is guarded and entries of
                    // other types are skipped.
                    if (val instanceof BtChrA2dpExpEvent) {
                        BtChrA2dpExpEvent a2dpExpEvent = (BtChrA2dpExpEvent) val;
                        switch (state) {
                            case BluetoothProfile.STATE_CONNECTING:
                                a2dpExpEvent.updateConnecting();
                                break;
                            case BluetoothProfile.STATE_CONNECTED:
                                a2dpExpEvent.updateConnected();
                                break;
                            // Every other state value, disconnected included, leaves the event
                            // unchanged.
                            default:
                                break;
                        }
                    }
                });
    }
}
