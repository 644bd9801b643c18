// Stand-in for the router proxy's call callback (HiLink framework client side).
package com.huawei.hilink.framework.aidl;

public abstract class ResponseCallbackWrapper {
    public abstract void onRecieveResponse(int requestId, String payload);

    public abstract void onRecieveError(int error);
}
