// Stand-in for the system's resource-awareness service "IAwareSdkService" (outside this app). It
// takes callback registrations (code 1: type, package, callback binder, as IAwareSdkEx sends them)
// and, when the device reports a new thermal level (reportThermalLevel, the device's side),
// notifies each callback registered for the thermal type 3034 with the level (transaction 1 on
// com.huawei.iaware.sdk.ThermalCallback). The start and the tests register it:
// ServiceManagerEx.addService("IAwareSdkService", ...).
package com.huawei.iaware.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IAwareSdkServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "com.huawei.iaware.sdk.IAwareSdkService";

    public static final int TYPE_THERMAL = 3034;

    private static final String TAG = "IAwareSdkService";

    private static final String THERMAL_CALLBACK_DESCRIPTOR = "com.huawei.iaware.sdk.ThermalCallback";

    private static final int TRANSACTION_REGISTER_CALLBACK = 1;

    private static final int TRANSACTION_THERMAL_REPORT = IBinder.FIRST_CALL_TRANSACTION;

    private final List<IBinder> thermalCallbacks = new ArrayList<>();

    public IAwareSdkServiceStandIn() {
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_REGISTER_CALLBACK) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int type = data.readInt();
        String packageName = data.readString();
        IBinder callback = data.readStrongBinder();
        if (type == TYPE_THERMAL && callback != null) {
            synchronized (thermalCallbacks) {
                thermalCallbacks.add(callback);
            }
        }
        Log.i(TAG, "registerCallback type " + type + " from " + packageName);
        reply.writeNoException();
        return true;
    }

    /** The device reports a new thermal level; every registered thermal callback is told. */
    public void reportThermalLevel(int level) {
        List<IBinder> callbacks;
        synchronized (thermalCallbacks) {
            callbacks = new ArrayList<>(thermalCallbacks);
        }
        for (IBinder callback : callbacks) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(THERMAL_CALLBACK_DESCRIPTOR);
                data.writeInt(level);
                callback.transact(TRANSACTION_THERMAL_REPORT, data, reply, 0);
                reply.readException();
            } catch (RemoteException e) {
                Log.w(TAG, "thermal callback failed", e);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
