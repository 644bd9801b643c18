/*
 * Collects BT fault data for the NcDft framework. The constructor builds a broadcast receiver
 * manager and hands it to a CHR manager, then publishes the instance through a static accessor.
 * onStart registers the receivers and starts the CHR manager, and onStop unregisters and stops
 * them in the same order. Chip events are accepted by id range, and both chip and bundle events
 * are forwarded to the CHR manager.
 */
package com.huawei.ncdft.bt;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftController;
import com.huawei.ncdft.NcDftHandler;
import com.huawei.ncdft.NcDftHandlerBase;
import com.huawei.ncdft.bt.manager.BtChrManager;
import com.huawei.ncdft.bt.receiver.BtReceiverItf;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.BtCommInfo;

public class BtDftHandler extends NcDftHandlerBase {
    private static final String TAG = "BtDftHandler";

    private static final int BT_MIX_ID_NUM = 913000000;
    private static final int BT_MAX_ID_NUM = 913999999;

    /**
     * Each constructor call sets this field. getInstance therefore returns the most recently built
     * handler, or null before any handler exists.
     */
    private static BtDftHandler sHandler = null;

    private BtChrManager mBtChrManager;
    private BtReceiverManager mBtReceiverManager;

    public BtDftHandler(Context context, Looper looper, NcDftController controller, SQLiteOpenHelper ncDb) {
        super(context, looper, controller, ncDb);
        initStaticObject(this);
        // BtCommInfo is initialised before the managers are built. The receiver manager must be
        // created first because the CHR manager takes it as a constructor argument.
        BtCommInfo.init(context);
        mBtReceiverManager = new BtReceiverManager(context, looper);
        mBtChrManager = new BtChrManager(context, mBtReceiverManager);
    }

    private void initStaticObject(BtDftHandler handler) {
        sHandler = handler;
    }

    public static BtDftHandler getInstance() {
        return sHandler;
    }

    public void onStart() {
        // Receivers are registered before the CHR manager starts, and onStop undoes both in the
        // same order.
        mBtReceiverManager.register();
        mBtChrManager.start();
    }

    public void onStop() {
        mBtReceiverManager.unregister();
        mBtChrManager.stop();
    }

    public boolean isReady() {
        return true;
    }

    public int getId() {
        return NcDftHandler.NcDftId.BT.ordinal();
    }

    public void registerBroadObserver(BtReceiverItf observer, Integer[] actions) {
        mBtReceiverManager.registerObserver(observer, actions);
    }

    public void unregisterBroadObserver(BtReceiverItf observer) {
        mBtReceiverManager.unregisterObserver(observer);
    }

    public boolean canHandleChipEvent(int id) {
        // Accepts 100100, plus ids strictly between the two bounds except 913900099. For example,
        // 913000000 and 913999999 are rejected, while 913000001 is accepted.
        if (100100 == id) {
            return true;
        } else if (BT_MIX_ID_NUM < id && BT_MAX_ID_NUM > id && 913900099 != id) {
            return true;
        }
        return false;
    }

    public boolean onChipEventReport(NcChipDftEvent event) {
        // If the base class already handled the event, this returns true and the CHR manager never
        // sees it. Otherwise the event goes to the CHR manager and the method returns false.
        if (super.onChipEventReport(event)) {
            return true;
        }
        mBtChrManager.handleChipEvent(event);
        return false;
    }

    public int notifyNcDftBundleEvent(int eventId, Bundle bundle) {
        // Every bundle event goes to the CHR manager unfiltered, whatever its id, and the method
        // always returns 0.
        mBtChrManager.handleEvent(eventId, bundle);
        return 0;
    }
}
