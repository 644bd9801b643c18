// Stand-in for the native power-statistics service "DubaiService" (token
// com.huawei.dubai.IDubaiService). 1011 opens sampling with the extra string, 1013 closes it;
// 1012 (folder) and 1121 (command json, folder) write the sampled power log into the folder as the
// flag file "903" that the callers wait for; 1127 answers the rad config the device has
// (setRadConfig). Each request is kept and logged. The start and the
// tests register it: ServiceManagerEx.addService("DubaiService", ...).
package com.huawei.nativeservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DubaiServiceStandIn extends Binder {
    private static final String TAG = "DubaiService";
    private final List<String> requests = new ArrayList<>();
    private volatile String sampling;
    private volatile long radConfigEnableTime = -1;

    public DubaiServiceStandIn() {
        attachInterface(null, "com.huawei.dubai.IDubaiService");
    }

    /** The device's rad power config: enabled since enableTime (ms), or off with -1 (the default). */
    public void setRadConfig(long enableTime) {
        radConfigEnableTime = enableTime;
    }

    /** The extra of the open sampling, or null when closed. */
    public String getSampling() {
        return sampling;
    }

    /** Requests so far, as "code args", oldest first (a copy). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1127) {
            data.enforceInterface("com.huawei.dubai.IDubaiService");
            boolean enabled = radConfigEnableTime >= 0;
            reply.writeNoException();
            reply.writeInt(0);
            reply.writeInt(enabled ? 1 : 0);
            reply.writeInt(enabled ? 1 : 0);
            reply.writeLong(radConfigEnableTime);
            return true;
        }
        if (code != 1011 && code != 1012 && code != 1013 && code != 1121) {
            return false;
        }
        data.enforceInterface("com.huawei.dubai.IDubaiService");
        String arg = code == 1013 ? null : data.readString();
        String dir = code == 1121 ? data.readString() : arg;
        synchronized (this) {
            requests.add(code + " " + arg + (code == 1121 ? " " + dir : ""));
        }
        Log.i(TAG, "request " + code + " " + arg);
        if (code == 1011) {
            sampling = arg;
        } else if (code == 1013) {
            sampling = null;
        } else {
            writeLog(dir, arg);
        }
        return true;
    }

    private static void writeLog(String dir, String request) {
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "903"))) {
            writer.write("request=" + request + "\nuptime_ms=" + SystemClock.uptimeMillis() + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write power log in " + dir);
        }
    }
}
