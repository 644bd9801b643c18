// Stand-in for the device maker's framework class Wifi2ManagerEx: the second (slave) Wi-Fi link.
// Plain Android has a single Wi-Fi link, so it is not supported and has no connection.
package com.huawei.android.net.wifi;

import android.net.wifi.WifiInfo;

public final class Wifi2ManagerEx {
    private Wifi2ManagerEx() {
    }

    public static boolean isSupportDualWifi() {
        return false;
    }

    /** Which slave Wi-Fi the device has; 0 = none. */
    public static int isSupportSlaveWifi() {
        return 0;
    }

    public static WifiInfo getSlaveWifiConnectionInfo() {
        return null;
    }

    public static WifiInfo getSlaveWifiConnectionInfo(String interfaceName) {
        return null;
    }
}
