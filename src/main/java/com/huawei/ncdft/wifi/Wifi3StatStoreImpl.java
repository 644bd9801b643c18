/*
 * Keeps one shared instance of this Wifi2StatStoreImpl subclass, created lazily under S_LOCK. init
 * must run before getDefault, which otherwise logs an error and returns null. The constructor
 * points the inherited mWifi2DftManager at Wifi3DftManager's instance after the superclass
 * constructor has run.
 */
package com.huawei.ncdft.wifi;

import android.content.Context;
import android.os.Looper;

import com.huawei.ncdft.util.NcLog;

public class Wifi3StatStoreImpl extends Wifi2StatStoreImpl {

    private static final String TAG = "Wifi3StatStoreImpl";

    private static Wifi3StatStoreImpl sInstance;
    private static final Object S_LOCK = new Object();

    private Wifi3StatStoreImpl(Looper looper, Context context) {
        super(looper, context);
        mWifi2DftManager = Wifi3DftManager.getInstance();
    }

    public static void init(Context context, Looper looper) {
        synchronized (S_LOCK) {
            // Later init calls are ignored, so the context and looper of the first call are the
            // ones kept.
            if (sInstance == null) {
                NcLog.I(TAG, "Wifi3StatStoreImpl init");
                sInstance = new Wifi3StatStoreImpl(looper, context);
            }
        }
    }

    public static Wifi3StatStoreImpl getDefault() {
        synchronized (S_LOCK) {
            if (sInstance == null) {
                NcLog.E(TAG, "getDefault is null");
            }
            return sInstance;
        }
    }
}
