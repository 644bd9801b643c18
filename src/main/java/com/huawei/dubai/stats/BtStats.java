/*
 * Records Bluetooth activity as tagged log messages and answers chipset power-data requests.
 * Adapter on/off and connection broadcasts become ON, OFF, CONNECTED and DISCONNECTED tags, and
 * boot completion re-sends the current on/off state. A buffered-log request carrying a sequence
 * number is answered on the same magic with tx, high-power tx, rx and idle times. Those times are
 * the change since the previous answer, computed from a baseline kept in lastInfo. All three
 * callbacks are registered in onCreate and removed in onDestroy. The module reports itself
 * unsupported on watches, so the manager never creates it there.
 */
package com.huawei.dubai.stats;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;

import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.process.Notifier;
import com.huawei.dubai.stats.bt.BtPowerCollector;
import com.huawei.dubai.stats.bt.BtPowerInfo;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.common.HiViewSysConfig;

class BtStats extends DubaiStats {

    public BtStats(Context context) {
        super(context, BtStats.class.getSimpleName());
        // A null collector is tolerated and later yields an empty BtPowerInfo.
        mCollector = BtPowerCollector.getDefaultCollector();
    }

    @Override
    public void onCreate() {
        registerBroadcastCallback();
        // MAGIC_BT_CHIPSET_DATA is shared by register, unregister, onBufferedLogReceived and
        // sendBufferedLog.
        BufferedLogAgent.getInstance().registerCallback(
                BufferedLogAgent.MAGIC_BT_CHIPSET_DATA, mBufferedLogCallback);
        // Boot completion re-sends the current on/off state through updateBtState.
        Notifier.getInstance().registerListener(
                Notifier.NOTIFICATION_BOOT_COMPLETED, mNotifierListener);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        BufferedLogAgent.getInstance().unregisterCallback(
                BufferedLogAgent.MAGIC_BT_CHIPSET_DATA);
        Notifier.getInstance().unregisterListener(
                Notifier.NOTIFICATION_BOOT_COMPLETED, mNotifierListener);
        super.onDestroy();
    }

    @Override
    public boolean isSupport() {
        return !HiViewSysConfig.isWatch();
    }

    private void registerBroadcastCallback() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        BroadcastReceiverAgent.getInstance().registerCallback(mBroadcastCallback, filter, null, false);
    }

    private void handleBtStateChanged(Intent intent) {
        // Transitional states and the ERROR default fall through the switch without logging
        // anything.
        int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (curState) {
            case BluetoothAdapter.STATE_ON:
                // Dubai local bt on event
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_BT_ON", "");
                break;
            case BluetoothAdapter.STATE_OFF:
                // Dubai local bt off and dis-connected event
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_BT_DISCONNECTED", "");
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_BT_OFF", "");
                break;
        }
    }

    private void handleBtConnectionStateChanged(Intent intent) {
        int curConnectionState = intent.getIntExtra(
                BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
        switch (curConnectionState) {
            case BluetoothAdapter.STATE_CONNECTED:
                // Dubai bt connected event
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_BT_CONNECTED", "");
                break;
            case BluetoothAdapter.STATE_DISCONNECTED:
                // Dubai bt dis-connected event
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_BT_DISCONNECTED", "");
                break;
        }
    }

    private void handleChipsetDataRequest(long requestSeq) {
        BtPowerInfo powerInfo = getPowerInfo();
        DubaiLog.debug("Get " + powerInfo.toString());

        // The reader must expect this layout: request sequence, then tx, high-power tx, rx and
        // idle times, each as a long and in this order. The parcel is recycled right after
        // sending, so it must not be kept.
        Parcel out = Parcel.obtain();
        out.writeLong(requestSeq);
        out.writeLong(powerInfo.getTxTimeMs());
        out.writeLong(powerInfo.getHpTxTimeMs());
        out.writeLong(powerInfo.getRxTimeMs());
        out.writeLong(powerInfo.getIdleTimeMs());
        BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_BT_CHIPSET_DATA, out);
        out.recycle();
    }

    /**
     * Returns the change since the previous call. On the first call lastInfo is null, so an empty
     * BtPowerInfo is returned and the reading becomes the baseline. For example, readings of tx
     * 100 then tx 250 answer the second request with the delta of those two readings.
     */
    private BtPowerInfo getPowerInfo() {
        BtPowerInfo info = new BtPowerInfo();

        if (mCollector == null) {
            DubaiLog.warn("Invalid bt power collector");
            return info;
        }

        BtPowerInfo curInfo = mCollector.getPowerInfo();
        // An all-zero or non-positive reading is not trusted; falling back to lastInfo keeps the
        // old baseline rather than replacing it with zeros.
        if (!isCurrentBtPowerInfoValid(curInfo)) {
            curInfo = lastInfo;
        }
        if (lastInfo != null) {
            info = BtPowerInfo.getDelta(curInfo, lastInfo);
        }
        lastInfo = curInfo;

        return info;
    }

    private boolean isCurrentBtPowerInfoValid(BtPowerInfo info) {
        // A reading is valid as soon as any one of the four counters is positive.
        if (info.getTxTimeMs() > 0 ||
            info.getHpTxTimeMs() > 0 ||
            info.getRxTimeMs() > 0 ||
            info.getIdleTimeMs() > 0) {
            return true;
        }
        return false;
    }

    private BtPowerCollector mCollector = null;
    /**
     * Baseline of the last accepted reading; it is written only by getPowerInfo.
     */
    private BtPowerInfo lastInfo = null;

    private void updateBtState() {
        String action = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter is reported as OFF.
        if (adapter != null ? adapter.isEnabled() : false) {
            action = "DUBAI_TAG_BT_ON";
        } else {
            action = "DUBAI_TAG_BT_OFF";
        }

        DubaiUtils.sendHwLogMsg(action, "");
    }

    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();
    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        @Override
        public void handleBroadcast(String action, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                handleBtStateChanged(intent);
            } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                handleBtConnectionStateChanged(intent);
            } else {
                DubaiLog.err("Invalid action: Handle BtStats BroadcastCallback");
            }
        }
    }

    private final BufferedLogCallback mBufferedLogCallback = new BufferedLogCallback();
    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        @Override
        public void onConnectBufferedLogServer() {
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel data) {
            switch (magic) {
                case BufferedLogAgent.MAGIC_BT_CHIPSET_DATA:
                    // The only payload read is the request sequence, which is echoed back as the
                    // first long of the reply.
                    long requestSeq = data.readLong();
                    handleChipsetDataRequest(requestSeq);
                    break;
                default:
                    break;
            }
        }
    }

    private final NotifierListener mNotifierListener = new NotifierListener();
    private class NotifierListener implements Notifier.Listener {
        @Override
        public void handleNotification(int notification, Bundle bundle) {
            switch (notification) {
                case Notifier.NOTIFICATION_BOOT_COMPLETED:
                    updateBtState();
                    break;
                default:
                    break;
            }
        }
    }

}
