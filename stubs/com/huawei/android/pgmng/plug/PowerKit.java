// Stand-in for the device maker's framework class PowerKit: the power manager's state-event feed
// (e.g. game modes). No such service runs here: sinks are kept per state type, and a test can
// play the service through notifyState.
package com.huawei.android.pgmng.plug;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PowerKit {
    private static final PowerKit INSTANCE = new PowerKit();

    private final Map<Integer, List<Sink>> sinks = new ConcurrentHashMap<>();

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
        sinks.computeIfAbsent(stateType, k -> new CopyOnWriteArrayList<>()).add(sink);
        Log.i("PowerKit", "enableStateEvent " + stateType);
        return true;
    }

    /** Delivers a state event to the sinks enabled for its type. */
    public void notifyState(int stateType, int eventType, int pid, String pkg, int uid) {
        for (Sink sink : sinks.getOrDefault(stateType, new ArrayList<>())) {
            sink.onStateChanged(stateType, eventType, pid, pkg, uid);
        }
    }
}
