/*
 * Takes a one-time snapshot from the platform WifiManager of whether Wi-Fi is enabled and the SSID
 * of the current connection.
 */
package com.huawei.ncdft.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NcWifiInfo {
    public boolean enabled;
    /**
     * Stays "unknown" when the Wi-Fi service or its connection info is unavailable.
     */
    public String ssid = "unknown";

    public static NcWifiInfo create(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        NcWifiInfo info = new NcWifiInfo();
        if (manager != null) {
            info.enabled = manager.isWifiEnabled();
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (wifiInfo != null) {
                info.ssid = wifiInfo.getSSID();
            }
        }
        return info;
    }
}
