// Stand-in for the HiLink framework's client proxy to the router service. The proxy is ready at
// once; discovery finds the router at the gateway of the current Wi-Fi connection (from
// WifiManager's DHCP info) when the requested service type is the router's; a call to that
// router is answered by HilinkRouter from the request's payload. Every callback comes on the
// proxy's own thread, never on the caller's, so a caller waiting on its looper is not blocked.
package com.huawei.hilink.framework.aidl;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.json.JSONException;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HilinkServiceProxy {
    private static final String TAG = "HilinkServiceProxy";
    private static final int OK = 0;
    private static final int ERR_CLOSED = -1;
    private static final int ERR_NOT_FOUND = 1;
    private static final int ERR_NO_ROUTE = 2;
    private static final int ERR_BAD_REQUEST = 3;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public HilinkServiceProxy(Context context, HilinkServiceProxyState state) {
        this.context = context;
        worker.execute(() -> state.onProxyReady(OK));
    }

    public int discover(DiscoverRequest request, ServiceFoundCallbackWrapper callback) {
        if (worker.isShutdown() || request == null || callback == null) {
            return ERR_CLOSED;
        }
        worker.execute(() -> {
            String routerIp = getRouterIp();
            if (routerIp != null && ("st=" + HilinkRouter.SERVICE_TYPE).equals(request.getServiceType())) {
                callback.onFoundService(new ServiceRecord(routerIp, HilinkRouter.SERVICE_PORT));
            } else {
                callback.onFoundError(ERR_NOT_FOUND);
            }
        });
        return OK;
    }

    public int call(CallRequest request, ResponseCallbackWrapper callback) {
        if (worker.isShutdown() || request == null || callback == null) {
            return ERR_CLOSED;
        }
        worker.execute(() -> {
            String routerIp = getRouterIp();
            if (routerIp == null || !routerIp.equals(request.getRemoteIp())
                    || request.getRemotePort() != HilinkRouter.SERVICE_PORT
                    || !HilinkRouter.SERVICE_TYPE.equals(request.getServiceId())) {
                callback.onRecieveError(ERR_NO_ROUTE);
                return;
            }
            String reply;
            try {
                reply = HilinkRouter.answer(request.getPayload());
            } catch (JSONException | NullPointerException e) {
                callback.onRecieveError(ERR_BAD_REQUEST);
                return;
            }
            Log.i(TAG, "call " + request.getRequestId() + " answered: " + reply);
            callback.onRecieveResponse(request.getRequestId(), reply);
        });
        return OK;
    }

    public void close() {
        worker.shutdown();
    }

    private String getRouterIp() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        int gateway = dhcpInfo.gateway;
        return String.format(Locale.ROOT, "%d.%d.%d.%d", gateway & 0xff, (gateway >> 8) & 0xff,
                (gateway >> 16) & 0xff, (gateway >> 24) & 0xff);
    }
}
