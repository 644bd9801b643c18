// Stand-in for the device maker's framework class HwNetworkManager: per-interface traffic of the
// hotspot (tethering). No tethering runs here, so the table it returns is empty.
package com.huawei.systemmanager.netassistant;

import android.net.NetworkStats;
import android.os.RemoteException;
import android.os.SystemClock;

import com.huawei.android.net.NetworkStatsEx;

public final class HwNetworkManager {
    private HwNetworkManager() {
    }

    public static NetworkStatsEx getNetworkStatsTethering() throws RemoteException {
        return new NetworkStatsEx(new NetworkStats(SystemClock.elapsedRealtime(), 0));
    }
}
