package com.huawei.ncdft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.ncdft.util.NcLog;

/**
 * NcDft Service for data protocol of
 * Network technology, like NFC, Bluetooth, Wifi and others
 */
public class NcDftService extends Service {

    private static final String TAG = "NcDft";
    private NcDftServiceImpl mBinder = null;

    /**
     * Called when a client wants to bind to this service
     * @param intent the Intent object
     * @return {@link IBinder}
     */
    @Override
    public IBinder onBind(Intent intent) {
        NcLog.D(TAG, "onBind");
        // This is null when the module is disabled, so clients then receive no binder.
        return mBinder;
    }

    /**
     * Called when a client unbinds to this service
     * @param intent the Intent object
     * @return Result
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (mBinder != null) {
            // The unbind is forwarded only if the implementation was created in onCreate.
            mBinder.onUnbind();
        }
        return super.onUnbind(intent);
    }

    /**
     * Called when this service is created
     * Construct the NcDftServiceImpl
     */
    @Override
    public void onCreate() {
        // When the module is disabled, the service returns here and mBinder stays null.
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted("ncdft")) {
            NcLog.I(TAG, "ncdft module not open");
            return;
        }
        NcLog.D(TAG, "onCreate");
        super.onCreate();
        mBinder = new NcDftServiceImpl(this);
    }

    /**
     * Called when the service is started through
     * {@link android.content.Context#startService(Intent)}
     *
     * @param intent the Intent
     * @param flags the Flag
     * @param startId the Id
     * @return {@link Service#START_STICKY}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent. It is then skipped, and the service still
        // asks to stay sticky.
        if (intent != null) {
            super.onStartCommand(intent, flags, startId);
            NcLog.D(TAG, "onStartCommand");
        }
        return Service.START_STICKY;
    }
}
