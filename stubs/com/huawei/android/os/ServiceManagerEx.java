// Stand-in for the device maker's framework class ServiceManagerEx: the system binder registry.
// Keeps its own name -> IBinder map (Robolectric's ServiceManager keeps nothing that is added),
// then hands on to android.os.ServiceManager for the system services.
package com.huawei.android.os;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManagerEx {
    private static final Map<String, IBinder> SERVICES = new ConcurrentHashMap<>();

    private ServiceManagerEx() {
    }

    public static void addService(String name, IBinder service) {
        SERVICES.put(name, service);
    }

    public static IBinder getService(String name) {
        IBinder binder = SERVICES.get(name);
        return binder != null ? binder : ServiceManager.getService(name);
    }

    public static IBinder checkService(String name) {
        IBinder binder = SERVICES.get(name);
        return binder != null ? binder : ServiceManager.checkService(name);
    }
}
