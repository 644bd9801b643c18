// Stand-in for the device maker's framework class IAwareSdkEx: registers a callback binder for a
// resource-awareness event type (e.g. thermal). No such system service runs here, so the
// callbacks are kept by type; getCallback lets a test play the service and transact to it.
package com.huawei.android.iaware;

import android.os.IBinder;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IAwareSdkEx {
    private static final Map<Integer, IBinder> CALLBACKS = new ConcurrentHashMap<>();

    private IAwareSdkEx() {
    }

    public static void registerCallback(int type, String packageName, IBinder callback) {
        CALLBACKS.put(type, callback);
        Log.i("IAwareSdkEx", "registerCallback type=" + type + " package=" + packageName);
    }

    /** The callback last registered for the type, or null. */
    public static IBinder getCallback(int type) {
        return CALLBACKS.get(type);
    }
}
