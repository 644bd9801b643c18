// Stand-in for the router proxy's discovery callback (HiLink framework client side).
package com.huawei.hilink.framework.aidl;

public abstract class ServiceFoundCallbackWrapper {
    public abstract void onFoundService(ServiceRecord record);

    public abstract void onFoundError(int reason);
}
