/*
 * Routes RFCOMM socket event Bundles to per-key socket event records held by the stat manager.
 * Each event is recorded under the connecting app's package name and, separately, under the remote
 * device address, each only when its key is present.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

/**
 * RFCOMM event Manager
 */
public class BtChrSocketManager extends BtChrBaseExpManager {

    private static final String TAG =
            "BtDft_BtChrSocketManager";

    private static final String ADDR_NAME =
            "SN1_BT_VENDORID";

    private static final String RFCOMM_PKG_NAME = "SN5_CON_APP";

    private static volatile BtChrSocketManager sInstance = null;

    private BtChrSocketManager() {

    }

    /**
     * get Instance
     * @return BtChrSocketManager
     */
    public static BtChrSocketManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and
        // volatile makes the constructed instance visible to other threads.
        if (sInstance == null) {
            synchronized (BtChrSocketManager.class) {
                if (sInstance == null) {
                    sInstance = new BtChrSocketManager();
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");

        if (bundle == null) {
            Log.e(TAG, "bundle null");
            return;
        }

        // Missing keys fall back to defaults, which the checks below treat as absent, so the
        // matching branch is skipped.
        String remoteAddr = bundle.getString(ADDR_NAME, "00:00:00:00:00:00");
        String pkgName = bundle.getString(RFCOMM_PKG_NAME, "");

        if (!("".equals(pkgName))) {
            BtChrStatManager.getInstance().getSocketEvent(pkgName).handleRfcommEvent(bundle);
        }

        if (!("00:00:00:00:00:00".equals(remoteAddr))) {
            BtChrStatManager.getInstance().getSocketEvent(remoteAddr).handleRfcommEvent(bundle);
            BtChrStatManager.getInstance().getSocketEvent(remoteAddr).setNullApkName();
        }
    }

}
