package com.huawei.ncdft.wifi.recevier;

import android.content.Intent;

/**
 * Broadcast receiver interface
 */

public interface WifiReceiverItf {

    /**
     * handle the system broadcast
     * @param intent intent
     */
    void onSysBroadcastReceived(Intent intent);

    /**
     * handle broadcast of hotspot
     * @param intent intent
     */
    void onHotspotBroadcastReceived(Intent intent);

    /**
     * handle broadcast of wifi
     * @param intent intent
     */
    void onWifiBroadcastReceived(Intent intent);

    /**
     * handle broadcast of wifi p2p
     * @param intent intent
     */
    void onWifiP2pBroadcastReceived(Intent intent);

    /**
     * handle broadcast of dual wifi
     * @param intent intent
     */
    void onWifi2BroadcastReceived(Intent intent);

    /**
     * handle broadcast of the second slave wifi
     * @param intent intent
     */
    void onWifi3BroadcastReceived(Intent intent);
}
