/*
 * Tracks one BLE on/off switch at a time and reports it as a HiView event. handleBleTriggerEvent
 * opens a tracking window: it records the start time, the current LE state, and the requesting app
 * and value, then arms a 10 s timeout on the BtDftHandler looper. addBleFlowState appends each
 * later state to the trail and stamps the finish time when the target state arrives. The window is
 * reported and reset either by the timeout or by the next trigger, which first flushes a window
 * that is still open.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.BtReflection;
import com.huawei.ncdft.util.NcLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BtChrBleSwitchEventManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrBleSwitchEventManager";

    private static final String DEFAULT_PKG_NAME = "default_name";

    private static final String BTBI_ACTION = "SN1_BTBI_ACTION";

    private static final String BTBI_FUCTION_NAME = "SN2_BTBI_RECORD";

    private static final String BTBI_APK_NAME = "SN2_BTBI_APK_NAME";

    private static final String BTBI_VAL = "SN2_BTBI_VAL";

    /**
     * This is the LE state value that ends an enable switch in addBleFlowState.
     */
    private static final int STATE_BLE_ON = 15;

    private static final int BLE_OPEN = 1;

    private static final int BLE_CLOSE = 2;

    /**
     * Delay in ms after a trigger before the open window is reported with reason 3.
     */
    private static final int BLE_TRIGGER_TIMEOUT = 10000;

    private static final int MSG_BLE_STATE_SWITCH_TIMEOUT = 1;

    private static final int ENABLEBLE_OF_REPORTREASON = 1;

    private static final int DISABLEBLE_OF_REPORTREASON = 2;

    private static final int TIMEOUT_OF_REPORTREASON = 3;

    /**
     * These two action codes are compared with mApkAction; only they let addBleFlowState and
     * reportBleSwitchExpEvent act.
     */
    private static final int BLE_TRIGGER_ENABLE = 4105;

    private static final int BLE_TRIGGER_DISABLE = 4106;

    private static BtChrBleSwitchEventManager sInstance;

    /**
     * Action read from the trigger bundle, with -1 when it is missing. It is reset to 0 after a
     * report, which turns addBleFlowState and reportBleSwitchExpEvent into no-ops until the next
     * trigger.
     */
    private int mApkAction;

    private String mBleSwitchTime;

    private String mBleSwitchApp;

    private int mBleAppSize;

    private long mSwitchStartTime;

    private long mSwitchFinshTime;

    /**
     * State trail of the open window: the LE state at trigger time, then "->" and each later
     * state. An empty trail means no window is pending.
     */
    private StringBuilder mBleFlowState = new StringBuilder();

    /**
     * Timeout messages run on the shared BtDftHandler looper, so timeout reports happen on that
     * thread.
     */
    private BtChrStatHandler mHandler = new BtChrStatHandler(BtDftHandler.getInstance().getLooper());

    private BtChrBleSwitchEventManager() {
        // Registers, once when the singleton is built, for the broadcasts selected by
        // FLAG_BLE_STATE.
        BtDftHandler.getInstance().registerBroadObserver(this,
                BtReceiverManager.getInterestedBroadcast(FLAG_BLE_STATE));
    }

    public static BtChrBleSwitchEventManager getInstance() {
        synchronized (BtChrBleSwitchEventManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrBleSwitchEventManager();
            }
            return sInstance;
        }
    }

    /**
     * Bluetooth ble switch event
     *
     * @param bundle
     *            Bleflowstate string;ble switch apk and size
     */
    public void handleBleTriggerEvent(Bundle bundle, int trigger) {
        // A non-empty trail means the previous window was never reported. It is flushed now with a
        // reason taken from the new trigger, and its pending timeout is removed so the window is
        // not reported twice.
        if (mBleFlowState != null) {
            if (mBleFlowState.length() != 0) {
                if (trigger == BLE_TRIGGER_ENABLE) {
                    reportBleSwitchExpEvent(ENABLEBLE_OF_REPORTREASON);
                } else {
                    reportBleSwitchExpEvent(DISABLEBLE_OF_REPORTREASON);
                }
                NcLog.I(TAG, "bleFlowState is not null , to report 913000031");
                mHandler.removeMessages(MSG_BLE_STATE_SWITCH_TIMEOUT);
            }
        }
        // The start time set here and the finish time set in addBleFlowState together give
        // BLEDURA.
        mSwitchStartTime = System.currentTimeMillis();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mBleFlowState.append(String.valueOf(BtReflection.getLeState(adapter)));
        getNowTime();
        // Missing keys fall back to -1 and DEFAULT_PKG_NAME.
        mApkAction = bundle.getInt(BTBI_ACTION, -1);
        mBleSwitchApp = bundle.getString(BTBI_APK_NAME, DEFAULT_PKG_NAME);
        mBleAppSize = bundle.getInt(BTBI_VAL, -1);
        // If no later trigger arrives within 10000 ms, the handler reports this window with the
        // timeout reason.
        mHandler.sendEmptyMessageDelayed(MSG_BLE_STATE_SWITCH_TIMEOUT, BLE_TRIGGER_TIMEOUT);
        NcLog.I(TAG, "handleBleTriggerEvent trigger: " + mApkAction);
    }

    /**
     * when ble switch is triggered , add current ble stateinto string.
     *
     * @param bundle
     *            Bleflowstate string;ble switch apk and size
     */
    public void addBleFlowState(Bundle bundle) {
        // Outside an enable or disable window, incoming states are ignored.
        if (mApkAction != BLE_TRIGGER_ENABLE && mApkAction != BLE_TRIGGER_DISABLE) {
            return;
        }
        int state = bundle.getInt(BTBI_VAL, -1);
        // An enable finishes at state 15 and a disable at BluetoothAdapter.STATE_OFF. Each
        // matching state overwrites the finish time, so the last match wins.
        if (mApkAction == BLE_TRIGGER_ENABLE) {
            if (state == STATE_BLE_ON) {
                mSwitchFinshTime = System.currentTimeMillis();
            }
        } else {
            if (state == BluetoothAdapter.STATE_OFF) {
                mSwitchFinshTime = System.currentTimeMillis();
            }
        }
        NcLog.I(TAG, "addBleFlowState , state = " + state);
        if (mBleFlowState != null) {
            // States are appended only to a trail that a trigger has started.
            if (mBleFlowState.length() != 0) {
                mBleFlowState.append("->" + String.valueOf(state));
                NcLog.I(TAG, "addBleFlowState , bleFlowState =" + mBleFlowState.toString() + ", length =" + mBleFlowState.length());
            }
        }
    }

    /**
     * report bluetooth ble switch event
     */
    private void reportBleSwitchExpEvent(int reason) {
        if (mApkAction != BLE_TRIGGER_ENABLE && mApkAction != BLE_TRIGGER_DISABLE) {
            return;
        }
        // Duration in ms, narrowed to int; for example, start 1000 and finish 3500 give 2500.
        int switchDur = new Long(mSwitchFinshTime - mSwitchStartTime).intValue();
        // If the target state never arrived in this window, the finish time still holds an older
        // value, so the difference can be negative. In that case it is clamped to 0.
        if(switchDur < 0) {
            switchDur = 0 ;
        }
        HiEvent event = new HiEvent(BtChrIMonitorKey.EventId.EVENT_BLE_SWITCH_EXP.getId());
        // ERRTYPE is 1 for an enable switch and 2 for a disable switch.
        if (mApkAction == BLE_TRIGGER_ENABLE) {
            event.putInt("ERRTYPE", BLE_OPEN);
        } else {
            event.putInt("ERRTYPE", BLE_CLOSE);
        }
        event.putString("BLESWITCHTIME", mBleSwitchTime)
                .putString("BLESWITCHAPP", mBleSwitchApp)
                .putInt("BLEDURA", switchDur)
                .putString("BLESTATEFLOW", mBleFlowState.toString())
                .putInt("BLEAPPSIZE", mBleAppSize)
                .putInt("REPORTREASON", reason);

        HiView.report(event);
        // Emptying the trail and zeroing the action closes the window, so later states are ignored
        // until a new trigger.
        mBleFlowState.setLength(0);
        mApkAction = 0;
        NcLog.I(TAG, "reportBleSwitchExpEvent 913000031");
    }

    /**
     * get bluetooth ble switch time
     */
    private void getNowTime() {
        // Formats the current wall-clock time in the default time zone as yyyy-MM-dd HH:mm:ss,
        // building a new formatter on each call.
        Date date = new Date();
        SimpleDateFormat strFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mBleSwitchTime = strFormat.format(date);
    }

    private class BtChrStatHandler extends Handler {
        private BtChrStatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the timeout message is handled; it reports whatever window is open, using
            // reason 3.
            switch (msg.what) {
                case MSG_BLE_STATE_SWITCH_TIMEOUT:
                    reportBleSwitchExpEvent(TIMEOUT_OF_REPORTREASON);
                    break;
            }
        }
    }
}
