/*
 * Singleton that binds to an external INcDft service by explicit component and reads Wi-Fi and
 * Bluetooth figures from it. connect starts the bind, and the ServiceConnection stores or clears
 * the binder interface under LOCK. Each getter asks getParam for one fixed code, which makes a
 * remote call in a fixed domain. Before the service connects, after it disconnects, or after
 * disconnect, the getters return an empty string instead of failing.
 */
package com.huawei.dubai.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.dubai.utils.DubaiLog;
import com.huawei.ncdft.INcDft;

import java.util.ArrayList;

public class NcdftConn {
    private static final int DOMAIN = 4;

    private static final String WIFI_POWER_INFO_CODE = "909009519";

    private static final String WIFI_TIME_INFO_CODE = "909009520";

    private static final String WIFI_DETAIL_INFO_CODE = "909009599";

    private static final String BT_TIME_INFO_CODE = "913900099";

    /**
     * Connection callbacks arrive asynchronously after bindService. Taking LOCK keeps mNcDft from
     * changing in the middle of a getParam call.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (LOCK) {
                mNcDft = INcDft.Stub.asInterface(service);
                DubaiLog.debug("Succeed to get NcDft service");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (LOCK) {
                mNcDft = null;
            }
        }
    };

    private volatile static NcdftConn sInstance;

    private static final Object LOCK = new Object();

    /**
     * Null whenever no service is bound. It is read and written only under LOCK.
     */
    private INcDft mNcDft;

    public static synchronized NcdftConn getInstance() {
        if (sInstance == null) {
            sInstance = new NcdftConn();
        }
        return sInstance;
    }

    public void connect(Context ctx) {
        if (ctx == null) {
            DubaiLog.err("Invalid context");
            return;
        }
        Intent intent = new Intent("com.huawei.dubai.HwDubaiService");
        intent.setClassName("com.huawei.hiview", "com.huawei.ncdft.NcDftService");

        // A false result from bindService is only logged; the getters then keep returning empty
        // strings.
        if (!ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            DubaiLog.err("Failed to bind NcDft service");
        }
    }

    public void disconnect(Context ctx) {
        if (ctx == null) {
            return;
        }
        // The interface is cleared here as well, so getters return empty strings as soon as
        // disconnect returns.
        ctx.unbindService(mConnection);
        synchronized (LOCK) {
            mNcDft = null;
        }
    }

    public String getWifiPowerInfo() {
        return getParam(WIFI_POWER_INFO_CODE);
    }

    public String getWifiTimeInfo() {
        return getParam(WIFI_TIME_INFO_CODE);
    }

    public String getWifiDetailInfo() {
        return getParam(WIFI_DETAIL_INFO_CODE);
    }

    public String getBtTimeInfo() {
        return getParam(BT_TIME_INFO_CODE);
    }

    /**
     * The remote call runs while LOCK is held, so connection callbacks and disconnect wait for it
     * to finish. A RemoteException is logged and yields an empty string. The list passed holds
     * exactly the one code.
     */
    private String getParam(String code) {
        synchronized (LOCK) {
            if (mNcDft == null) {
                return "";
            }

            ArrayList<String> paras = new ArrayList<String>(1);
            paras.add(code);

            String param = "";
            try {
                param = mNcDft.getNcDftParam(DOMAIN, paras);
            } catch (RemoteException e) {
                DubaiLog.err("Failed to get param: " + code);
            }
            DubaiLog.debug("Code: " + code + ", value: " + param);
            return param;
        }
    }

    private NcdftConn() {
    }
}
