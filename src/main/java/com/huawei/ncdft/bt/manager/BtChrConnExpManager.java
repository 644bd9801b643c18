/*
 * Turns connection-exception reports into BtChrConnExpEvent objects, submits them to
 * BtChrIMonitorManager and records any A2DP or HFP ACL failure code with the device MAC. When the
 * singleton is first built, it registers for A2DP and HFP connect broadcasts. The A2DP and HFP
 * state callbacks then update queued events whose MAC matches the device. Queued events are
 * fetched by mEventId, so this id links submitted events to the later state updates.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrConnExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;

/**
 * 连接异常
 */
public class BtChrConnExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrConnExpManager.class.getSimpleName();
    private static BtChrConnExpManager sInstance;

    /**
     * Used both as this manager's reported id and as the key for finding its own queued events in
     * updateA2dpHfpState.
     */
    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_CONN_EXP;

    private BtChrConnExpManager() {
        super();
        // Registration runs once, inside the private constructor, so only the first getInstance
        // call registers this observer.
        BtDftHandler.getInstance().registerBroadObserver(this,
                BtReceiverManager.getInterestedBroadcast(FLAG_A2DP_CONNECT, FLAG_HFP_CONNECT));
    }

    public static BtChrConnExpManager getInstance() {
        // The class-level lock lets concurrent first callers create exactly one instance.
        synchronized (BtChrConnExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrConnExpManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    public void onEvent(Bundle msg) {
        Log.d(TAG, "onEvent enter");
        BtChrConnExpEvent connExpEvent = new BtChrConnExpEvent();
        connExpEvent.parse(msg);

        // The submit result only changes logging; the error codes below are recorded whether or
        // not submission succeeded.
        if (BtChrIMonitorManager.getInstance().submitExpEvent(connExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }

        // A2DP ACL连接失败时记录错误码
        if (connExpEvent.getA2DPAclConnErrCode() != -1) {
            BtEwpInfoManager.recordBtA2dpAclConnFail(connExpEvent.getA2DPAclConnErrCode(),
                    connExpEvent.getBtMacAddress());
        }

        // HFP ACL连接失败时记录错误码
        if (connExpEvent.getHFPAclConnErrCode() != -1) {
            BtEwpInfoManager.recordBtHfpAclConnFail(connExpEvent.getHFPAclConnErrCode(),
                    connExpEvent.getBtMacAddress());
        }
    }

    @Override
    public void onA2dpStateChanged(BluetoothDevice device, int newState, int oldState) {
        Log.d(TAG, "onA2dpStateChanged state " + newState);

        if (device == null) {
            Log.e(TAG, "onA2dpStateChanged null");
            return;
        }

        updateA2dpHfpState(device, newState, true);
    }

    @Override
    public void onHfpStateChanged(BluetoothDevice device, int newState, int prevState) {
        Log.d(TAG, "onHfpStateChanged state " + newState);

        if (device == null) {
            Log.e(TAG, "onHfpStateChanged null");
            return;
        }

        updateA2dpHfpState(device, newState, false);
    }

    /**
     * isA2dp picks which profile the event marks. Only queued events with a non-empty MAC equal to
     * the device address are touched. States other than CONNECTED and CONNECTING, such as
     * DISCONNECTED, change nothing.
     */
    private void updateA2dpHfpState(BluetoothDevice device, int newState, boolean isA2dp) {
        BtChrIMonitorManager.getInstance().getQueueEventsById(mEventId)
                .stream().filter(event -> !TextUtils.isEmpty(event.getBtMacAddress())
                && event.getBtMacAddress().equals(device.getAddress())).forEach(event -> {
                    // The queue may hold events of other types; these are skipped.
                    if (event instanceof BtChrConnExpEvent) {
                        BtChrConnExpEvent connExpEvent = (BtChrConnExpEvent) event;
                        switch (newState) {
                            case BluetoothProfile.STATE_CONNECTED:
                                connExpEvent.updateConnected(isA2dp);
                                break;
                            case BluetoothProfile.STATE_CONNECTING:
                                connExpEvent.updateConnecting(isA2dp);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

}
