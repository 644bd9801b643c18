// Stand-in for the device maker's framework class IAwareSdkEx: registers a callback binder for a
// resource-awareness event type (e.g. thermal) with the "IAwareSdkService" binder, when one is
// registered (code 1: type, package, callback).
package com.huawei.android.iaware;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.android.os.ServiceManagerEx;

public final class IAwareSdkEx {
    private IAwareSdkEx() {
    }

    public static void registerCallback(int type, String packageName, IBinder callback) {
        Log.i("IAwareSdkEx", "registerCallback type=" + type + " package=" + packageName);
        IBinder service = ServiceManagerEx.getService("IAwareSdkService");
        if (service == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.huawei.iaware.sdk.IAwareSdkService");
            data.writeInt(type);
            data.writeString(packageName);
            data.writeStrongBinder(callback);
            service.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.w("IAwareSdkEx", "registerCallback failed", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
