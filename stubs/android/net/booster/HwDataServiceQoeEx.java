// Stand-in for the device maker's framework class HwDataServiceQoeEx: registration with the
// network booster's quality-of-experience reports. No booster runs here, so no report comes;
// a registration is only logged.
package android.net.booster;

import android.os.Handler;
import android.util.Log;

public final class HwDataServiceQoeEx {
    private HwDataServiceQoeEx() {
    }

    /** Returns 0 (registered). */
    public static int registerNetworkQoe(String packageName, String scope, Handler handler) {
        Log.i("HwDataServiceQoeEx", "registerNetworkQoe " + packageName + " " + scope);
        return 0;
    }

    public static int unRegisterNetworkQoe(String packageName) {
        return 0;
    }
}
