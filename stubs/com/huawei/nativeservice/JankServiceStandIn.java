// Stand-in for the native "jank" service (token android.os.IJankManager): code 4 opens its
// commercial-build log with the optional extra string, code 5 closes it. The state and every
// request are kept and logged. The start and the tests register it:
// ServiceManagerEx.addService("jank", ...).
package com.huawei.nativeservice;

import android.os.Binder;
import android.os.Parcel;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class JankServiceStandIn extends Binder {
    private static final String TAG = "JankService";
    private final List<String> requests = new ArrayList<>();
    private volatile boolean logOpen;

    public boolean isLogOpen() {
        return logOpen;
    }

    /** Requests so far, as "code extra", oldest first (a copy). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 4 && code != 5) {
            return false;
        }
        data.enforceInterface("android.os.IJankManager");
        String extra = data.dataAvail() > 0 ? data.readString() : null;
        logOpen = code == 4;
        synchronized (this) {
            requests.add(code + " " + extra);
        }
        Log.i(TAG, (logOpen ? "open log " : "close log ") + extra);
        return true;
    }
}
