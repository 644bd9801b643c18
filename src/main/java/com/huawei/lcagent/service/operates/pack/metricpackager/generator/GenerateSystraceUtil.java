/*
 * Triggers a systrace dump through binder transactions to the service registered as
 * "SysinfoService". One call sends the dump code; the other sleeps one second, then sends the
 * wait-for-done code. Both are synchronized on the class, so they never overlap. systraceOperates
 * reports whether the transaction was delivered, but neither caller uses that result, and a
 * missing service is silently skipped.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.CommonUtils;

/**
 * GenerateSystraceUtil
 *
 */
public final class GenerateSystraceUtil {
    private static final String TAG = "GenerateSystraceUtil";

    /**
     * Transaction code sent by generateSysTraceWithoutWait.
     */
    private static final int SYSINFO_SYSTRACE_DUMP = 11;

    private static final int SYSINFO_SYSTRACE_WAIT_FOR_DUMP_DONE = 6;

    /**
     * Written first into each request; the transaction carries no other data.
     */
    private static final String SYSINFO_INTERFACETOKEN = "android.os.ISysinfo";

    private static final long SLEEP_TIME = 1000;

    private GenerateSystraceUtil() {
    }

    /**
     * generateSysTraceWithoutWait
     */
    public static synchronized void generateSysTraceWithoutWait() {
        Logger.info(TAG, "generateSysTraceWithoutWait start");
        systraceOperates(SYSINFO_SYSTRACE_DUMP);
        Logger.info(TAG, "generateSysTraceWithoutWait end");
    }

    /**
     * waitForSystraceDumpDone
     */
    public static synchronized void waitForSystraceDumpDone() {
        // Pauses one second before asking whether the dump has finished.
        CommonUtils.threadSleep(TAG,SLEEP_TIME);
        systraceOperates(SYSINFO_SYSTRACE_WAIT_FOR_DUMP_DONE);
        Logger.info(TAG, "waitForSystraceDumpDone: systrace dump done");
    }

    /**
     * Returns true only when the service was found and transact returned without an exception; the
     * reply parcel is never read.
     */
    private static boolean systraceOperates(int code) {
        boolean ret = false;
        IBinder binder = ServiceManagerEx
                .checkService("SysinfoService");
        if (binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SYSINFO_INTERFACETOKEN);
                // Flag 0 makes the call synchronous, so the caller blocks until the service
                // returns.
                binder.transact(code, data, reply, 0);
                ret = true;
            } catch (RemoteException | RuntimeException e) {
                Logger.warn(TAG, "Failure waitForSystraceDumpDone");
            } finally {
                // Both parcels go back to the pool in every case, including after a failed
                // transaction.
                data.recycle();
                reply.recycle();
            }
        }
        return ret;
    }
}
