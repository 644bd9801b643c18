// Stand-in for the device maker's framework class PowerKit: the power manager's state-event feed
// (e.g. game modes). No such service runs here, so no event comes: enabling is only logged.
package com.huawei.android.pgmng.plug;

import android.os.RemoteException;
import android.util.Log;

public final class PowerKit {
    private static final PowerKit INSTANCE = new PowerKit();

    private PowerKit() {
    }

    /** Receives the state events a sink was enabled for. */
    public interface Sink {
        void onStateChanged(int stateType, int eventType, int pid, String pkg, int uid);
    }

    public static PowerKit getInstance() {
        return INSTANCE;
    }

    public boolean enableStateEvent(Sink sink, int stateType) throws RemoteException {
        Log.i("PowerKit", "enableStateEvent " + stateType);
        return true;
    }
}
