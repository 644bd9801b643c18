/*
 * Adapter for the Hisi platform; it uses the base parsing and conversion unchanged.
 */
package com.huawei.dubai.stats.wifi;

public class WifiInfoAdapterHisi extends WifiInfoAdapter {
    public WifiInfoAdapterHisi() {
        super("hisi");
    }
}
