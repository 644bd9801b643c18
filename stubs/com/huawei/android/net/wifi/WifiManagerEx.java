// Stand-in for the device maker's framework class WifiManagerEx: hotspot state names and queries,
// handed on to android.net.wifi.WifiManager. The maker's Wi-Fi modes do not exist (mode 0) and no
// hotspot client list is kept by the plain API (empty).
package com.huawei.android.net.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public final class WifiManagerEx {
    private WifiManagerEx() {
    }

    public static String getWifiApStateChangedAction() {
        return WifiManager.WIFI_AP_STATE_CHANGED_ACTION;
    }

    public static String getExtraWifiApState() {
        return WifiManager.EXTRA_WIFI_AP_STATE;
    }

    public static int getWifiApStateEnabled() {
        return WifiManager.WIFI_AP_STATE_ENABLED;
    }

    public static int getWifiApStateDisabled() {
        return WifiManager.WIFI_AP_STATE_DISABLED;
    }

    public static boolean isWifiApEnabled(WifiManager wifiManager) {
        return wifiManager.isWifiApEnabled();
    }

    /** MAC addresses of the hotspot's clients. */
    public static List<String> getApLinkedStaList(WifiManager wifiManager) {
        return new ArrayList<>();
    }

    /** The maker's Wi-Fi working mode; 0 is the normal mode. */
    public static int getWifiMode(Context context) {
        return 0;
    }
}
