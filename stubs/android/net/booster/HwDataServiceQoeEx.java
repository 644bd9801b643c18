// Stand-in for the device maker's framework class HwDataServiceQoeEx: registration with the
// network booster's quality-of-experience reports. No booster runs here; the handlers are kept
// by package so a test can play the booster and post reports to them.
package android.net.booster;

import android.os.Handler;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HwDataServiceQoeEx {
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    private HwDataServiceQoeEx() {
    }

    /** Returns 0 (registered). */
    public static int registerNetworkQoe(String packageName, String scope, Handler handler) {
        HANDLERS.put(packageName, handler);
        Log.i("HwDataServiceQoeEx", "registerNetworkQoe " + packageName + " " + scope);
        return 0;
    }

    public static int unRegisterNetworkQoe(String packageName) {
        HANDLERS.remove(packageName);
        return 0;
    }

    /** The handler registered for the package, or null. */
    public static Handler getRegisteredHandler(String packageName) {
        return HANDLERS.get(packageName);
    }
}
