// Stand-in for the native "SysinfoService" (interface android.os.ISysinfo, outside this app),
// which dumps the system trace. Code 11 starts a dump: a trace file is written into the folder
// given to the constructor. Code 6 waits until the dump is done (the dump here finishes within the
// call) and answers with the number of dumps written. The start and the tests register it:
// ServiceManagerEx.addService("SysinfoService", ...).
package com.huawei.sysinfo;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SysinfoServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "android.os.ISysinfo";

    private static final String TAG = "SysinfoService";

    private static final int TRANSACTION_WAIT_FOR_DUMP_DONE = 6;

    private static final int TRANSACTION_SYSTRACE_DUMP = 11;

    private final File traceDir;

    private int dumps;

    public SysinfoServiceStandIn(File traceDir) {
        this.traceDir = traceDir;
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_SYSTRACE_DUMP) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeInt(dump() ? 0 : -1);
            return true;
        }
        if (code == TRANSACTION_WAIT_FOR_DUMP_DONE) {
            data.enforceInterface(DESCRIPTOR);
            synchronized (this) {
                reply.writeInt(dumps);
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    private synchronized boolean dump() {
        if (!traceDir.isDirectory() && !traceDir.mkdirs()) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        File trace = new File(traceDir, "systrace_" + now + ".trace");
        try (FileOutputStream out = new FileOutputStream(trace)) {
            out.write(("# tracer: nop\n# dump at uptime " + now + " ms\n").getBytes(StandardCharsets.UTF_8));
            dumps++;
            Log.i(TAG, "systrace dumped to " + trace);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "systrace dump failed", e);
            return false;
        }
    }
}
