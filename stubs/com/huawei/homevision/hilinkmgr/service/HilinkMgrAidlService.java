// Stand-in for the homevision HiLink manager service
// com.huawei.homevision.hilinkmgr.service.HilinkMgrAidlService. Its IHiLinkInfoManager binder
// keeps the registered listeners; putCmd forwards a HiLink put command to the command listeners
// registered for the service id and returns their result, as the manager does for commands from
// the HiLink cloud. The tests register its binder for the bind with
// ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.huawei.homevision.hilinkmgr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HilinkMgrAidlService extends Service {
    private static final String TAG = "HilinkMgrService";

    private static final List<IOnHilinkRegisterListener> REGISTER_LISTENERS = new ArrayList<>();

    private static final Map<IOnHilinkCmdListener, String> CMD_LISTENERS = new LinkedHashMap<>();

    private final IHiLinkInfoManager.Stub binder = new IHiLinkInfoManager.Stub() {
        @Override
        public void registerHilinkListener(IOnHilinkRegisterListener listener) {
            synchronized (CMD_LISTENERS) {
                REGISTER_LISTENERS.add(listener);
            }
        }

        @Override
        public void unregisterHilinkListener(IOnHilinkRegisterListener listener) {
            synchronized (CMD_LISTENERS) {
                REGISTER_LISTENERS.remove(listener);
            }
        }

        @Override
        public void registerHilinkCmdListener(IOnHilinkCmdListener listener, String serviceId) {
            synchronized (CMD_LISTENERS) {
                CMD_LISTENERS.put(listener, serviceId);
            }
            Log.i(TAG, "command listener registered for " + serviceId);
        }

        @Override
        public void unregisterHilinkCmdListener(IOnHilinkCmdListener listener, String serviceId) {
            synchronized (CMD_LISTENERS) {
                CMD_LISTENERS.remove(listener);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Forwards a put command to the listeners of serviceId; -1 when none is registered. */
    public static int putCmd(String serviceId, String id, String payload) throws RemoteException {
        List<IOnHilinkCmdListener> targets = new ArrayList<>();
        synchronized (CMD_LISTENERS) {
            for (Map.Entry<IOnHilinkCmdListener, String> entry : CMD_LISTENERS.entrySet()) {
                if (entry.getValue().equals(serviceId)) {
                    targets.add(entry.getKey());
                }
            }
        }
        int result = -1;
        for (IOnHilinkCmdListener listener : targets) {
            result = listener.onHilinkPutCmdCallBack(id, payload);
        }
        Log.i(TAG, "put command " + id + " to " + targets.size() + " listeners: " + result);
        return result;
    }
}
