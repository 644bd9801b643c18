/*
 * On process start, stores the application Context in a static weak reference. It then asks the
 * platform to start the log collection service and the dropbox log service, plus the home-vision
 * report service on home-vision devices only. Other code reads the Context back through
 * getAppContext, so setAppContext must run before any such call. The first value set is kept and
 * later calls are ignored.
 */
package com.huawei.lcagent.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.faultdetect.HwDropboxLogService;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.homevision.HomeVisionLogReportService;

import java.lang.ref.WeakReference;

/**
 * This class will be instantiated automatically when the service is up.
 * The purpose of this class is to hold a reference to the Context for usage
 * later on, and no logics should be included in this class.
 *
 */
public final class HiViewApplication extends Application {
    private static final String TAG = "HiViewApplication";

    private static WeakReference<Context> contextWeakReference;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "Start HiView application, onCreate().");
        // Set before the services start, so code they run can already call getAppContext.
        setAppContext(getApplicationContext());
        // Each start helper catches its own exceptions, so one failed start does not prevent the
        // next.
        startLogService();
        startHwDropboxLogService();
        if (HomeVisionConstants.isHomeVision()) {
            startHomeVersionService();
        }
    }

    private void startLogService() {
        Intent startLogServiceIntent = new Intent(this, LogCollectService.class);
        try {
            startService(startLogServiceIntent);
        } catch (SecurityException e) {
            Logger.error(TAG, "startLogService: SecurityException");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "startLogService: IllegalStateException");
        }
    }

    private void startHomeVersionService() {
        Intent startHomeVersionServiceIntent =
                new Intent(this, HomeVisionLogReportService.class);
        try {
            startService(startHomeVersionServiceIntent);
        } catch (SecurityException e) {
            Logger.error(TAG, "startHomeVersionService: SecurityException");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "startHomeVersionService: IllegalStateException");
        }
    }

    /**
     * The function only start the HwDropboxLogService.
     */
    private void startHwDropboxLogService() {
        Intent startHwDropboxLogServiceIntent =
                new Intent(this, HwDropboxLogService.class);
        try {
            startService(startHwDropboxLogServiceIntent);
        } catch (SecurityException e) {
            Logger.error(TAG, "startHwDropboxLogService: SecurityException");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "startHwDropboxLogService: IllegalStateException");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     *  Obtain the reference to the Context.
     *
     * @return Context Reference to method caller
     */
    public static synchronized Context getAppContext() {
        // Precondition: setAppContext must have run, otherwise the field is null and this throws
        // NullPointerException. The result can also be null once the weak referent has been
        // cleared.
        return contextWeakReference.get();
    }

    static synchronized void setAppContext(Context context) {
        // The first call wins. Later calls, including the one from LogCollectService.onCreate,
        // change nothing.
        if (contextWeakReference == null) {
            contextWeakReference = new WeakReference<Context>(context);
        }
    }
}
