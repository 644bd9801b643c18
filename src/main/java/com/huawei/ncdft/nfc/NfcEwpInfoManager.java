/*
 * Records NFC adapter power transitions as diagnostic database events. registerNfcReceiver
 * subscribes a receiver to adapter state change broadcasts. Each broadcast's state extra is mapped
 * to one of four event names, and an "nfc_flow" record is written through
 * NcDftProtocolDbManager.reportDb. A flag tracks registration so that unRegisterNfcReceiver only
 * unregisters a receiver that is registered.
 */
package com.huawei.ncdft.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.ncdft.NcDftProtocolDbManager;
import com.huawei.ncdft.util.NcLog;

import java.util.LinkedHashMap;

public class NfcEwpInfoManager {
    private static final String NFC_CLOSE = "NfcClose";
    private static final String NFC_CLOSING = "NfcClosing";
    private static final String NFC_OPEN = "NfcOpen";
    private static final String NFC_OPENING = "NfcOpening";
    private static final int NFC_VERSION = 1;
    private static final String TAG = "NfcEwpInfoManager";
    /**
     * Kept in step with registerReceiver and unregisterReceiver, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;
    private final BroadcastReceiver mNfcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // When the extra is missing, the default 1 is handled as the adapter being off, so an
            // NfcClose record is written.
            int adapterState = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1);
            NfcEwpInfoManager.this.onNfcBroadcastReceived(action, adapterState);
        }
    };
    private Context mContext;

    public NfcEwpInfoManager(Context context, Looper looper) {
        NcLog.I(TAG, "new NfcEwpInfoManager");
        this.mContext = context;
    }

    public void registerNfcReceiver() {
        // No handler is passed, so onReceive runs on the context's main thread.
        this.mContext.registerReceiver(this.mNfcReceiver, filter());
        this.isReceiverRegistered = true;
    }

    public void unRegisterNfcReceiver() {
        if (this.isReceiverRegistered) {
            this.mContext.unregisterReceiver(this.mNfcReceiver);
            this.isReceiverRegistered = false;
        }
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        return filter;
    }

    private void onNfcBroadcastReceived(String action, int nfcState) {
        // The filter admits only this action, and this check also keeps any other action from
        // producing records.
        if (action.equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
            onNfcBroadcastReceivedState(nfcState);
            NcLog.I(TAG, "ACTION_ADAPTER_STATE_CHANGED");
        }
    }

    private void onNfcBroadcastReceivedState(int nfcState) {
        // The values follow NfcAdapter's STATE_OFF (1), STATE_TURNING_ON (2), STATE_ON (3) and
        // STATE_TURNING_OFF (4); any other value records nothing.
        if (nfcState == 1) {
            recordNfcClose();
        } else if (nfcState == 2) {
            recordNfcTurningOn();
        } else if (nfcState == 3) {
            recordNfcOpen();
        } else if (nfcState == 4) {
            recordNfcTurningOff();
        }
    }

    private void recordNfcClose() {
        // Each record carries its event name, version 1 and an empty map of extra fields.
        NcDftProtocolDbManager.reportDb("nfc_flow", NFC_CLOSE, 1, new LinkedHashMap());
    }

    private void recordNfcOpen() {
        NcDftProtocolDbManager.reportDb("nfc_flow", NFC_OPEN, 1, new LinkedHashMap());
    }

    private void recordNfcTurningOff() {
        NcDftProtocolDbManager.reportDb("nfc_flow", NFC_CLOSING, 1, new LinkedHashMap());
    }

    private void recordNfcTurningOn() {
        NcDftProtocolDbManager.reportDb("nfc_flow", NFC_OPENING, 1, new LinkedHashMap());
    }
}
