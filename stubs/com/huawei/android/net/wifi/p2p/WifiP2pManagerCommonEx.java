// Stand-in for the device maker's framework class WifiP2pManagerCommonEx: link info of the Wi-Fi
// Direct connection. The plain API gives no WifiInfo for a P2P link, so there is none (null).
package com.huawei.android.net.wifi.p2p;

import android.net.wifi.WifiInfo;

public final class WifiP2pManagerCommonEx {
    private WifiP2pManagerCommonEx() {
    }

    public static WifiInfo getP2pLinkedInfo() {
        return null;
    }
}
