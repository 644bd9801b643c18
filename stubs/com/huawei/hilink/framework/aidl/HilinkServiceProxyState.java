// Stand-in for the router proxy's state callback (HiLink framework client side): told when the
// proxy to the router service is ready or lost.
package com.huawei.hilink.framework.aidl;

public abstract class HilinkServiceProxyState {
    public abstract void onProxyReady(int errCode);

    public abstract void onProxyLost();

    public abstract void onConnectionState(int connState);
}
