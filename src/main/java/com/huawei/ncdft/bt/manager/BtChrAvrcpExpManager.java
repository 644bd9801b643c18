/*
 * Submits AVRCP connection exception events unless the device is already known to be connected or
 * the event carries no failure codes. Building the singleton registers it with BtDftHandler for
 * AVRCP connect broadcasts. onAvrcpConnectStateChanged records the latest state per address in
 * avrcpStateCache, and checkAvrcpException reads that cache. The suppression therefore applies
 * only if the state broadcast arrived before the exception event.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrAvrcpExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;

/**
 * AVRCP连接异常检测
 */
public class BtChrAvrcpExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrAvrcpExpManager";
    private static BtChrAvrcpExpManager sInstance;

    private BtChrIMonitorKey.EventId mAvrcpEventId = BtChrIMonitorKey.EventId.EVENT_AVRCP_CONN_EXP;

    /**
     * Latest AVRCP state per address; entries are overwritten and never removed here, so 6 is only
     * the starting capacity.
     */
    private ArrayMap<String, Integer> avrcpStateCache = new ArrayMap<>(6);

    private BtChrAvrcpExpManager() {
        BtDftHandler.getInstance().registerBroadObserver(this, BtReceiverManager.getInterestedBroadcast(FLAG_AVRCP_CONNECT));
    }

    /**
     * 获取AvrcpExpManager单例
     *
     * @return AvrcpExpManager单例对象
     */
    public static BtChrAvrcpExpManager getInstance() {
        synchronized (BtChrAvrcpExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrAvrcpExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mAvrcpEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        BtChrAvrcpExpEvent avrcpExpEvent = new BtChrAvrcpExpEvent();
        avrcpExpEvent.parse(bundle);
        if (!checkAvrcpException(avrcpExpEvent)) {
            Log.d(TAG, "onEvent checkAvrcpException no exception, not upload");
            return;
        }

        if (BtChrIMonitorManager.getInstance().submitExpEvent(avrcpExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    private boolean checkAvrcpException(BtChrAvrcpExpEvent avrcpExpEvent) {
        boolean hasException = true;
        // Two cases suppress the upload: a cached STATE_CONNECTED for the event's address, or both
        // the A2DP SDP error code and the L2CAP fail flag equal to -1. For example, a cached
        // connecting state with SDP code 5 uploads, while no cached state with both codes at -1
        // does not.
        if (avrcpStateCache.get(avrcpExpEvent.getBtMacAddress()) != null && avrcpStateCache.get(
            avrcpExpEvent.getBtMacAddress()) == BluetoothProfile.STATE_CONNECTED) {
            hasException = false;
        } else if (avrcpExpEvent.getA2dpSdpErrCode() == -1 && avrcpExpEvent.getIsL2capConFail() == -1) {
            hasException = false;
        }
        return hasException;
    }

    @Override
    public void onAvrcpConnectStateChanged(BluetoothDevice device, int state) {
        Log.d(TAG, "onAvRcpStateChanged state " + state);
        // Without an address there is no key to store the state under, so the event is ignored.
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        // Every state is stored, so a later disconnected broadcast lifts the suppression for that
        // address.
        avrcpStateCache.put(device.getAddress(), state);
    }
}
