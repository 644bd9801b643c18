// Stand-in for the device maker's framework class WifiManagerCommonEx: signal level, metered hint
// and dual-band support, handed on to android.net.wifi.WifiManager / WifiInfo.
package com.huawei.android.net.wifi;

import android.app.ActivityThread;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiManagerCommonEx {
    private static final int SIGNAL_LEVELS = 5;

    private WifiManagerCommonEx() {
    }

    /** Signal level 0..4 of the rssi. */
    public static int calculateSignalLevelHW(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, SIGNAL_LEVELS);
    }

    /** Signal level 0..4 of the rssi; the plain scale is the same on every band. */
    public static int calculateSignalLevelHW(int frequency, int rssi) {
        return WifiManager.calculateSignalLevel(rssi, SIGNAL_LEVELS);
    }

    /** Whether the connected network hints it is metered (e.g. a phone hotspot). */
    public static boolean getHwMeteredHint(Context context) {
        WifiManager wifiManager = context.getSystemService(WifiManager.class);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getMeteredHint();
    }

    /** Whether both bands can run at once (real simultaneous dual band). */
    public static boolean isRSDBSupported() {
        WifiManager wifiManager = ActivityThread.currentApplication().getSystemService(WifiManager.class);
        return wifiManager != null && wifiManager.isDualBandSimultaneousSupported();
    }
}
