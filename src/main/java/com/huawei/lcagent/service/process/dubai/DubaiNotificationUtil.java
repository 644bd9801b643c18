/*
 * Passes a command's JSON and its output directory to the system service registered as
 * "DubaiService" through a raw binder transaction.
 */
package com.huawei.lcagent.service.process.dubai;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;

public class DubaiNotificationUtil {
    private static final String TAG = "DubaiNotificationUtil";

    private DubaiNotificationUtil() {
    }

    /**
     * Returns false only when the service is not registered. Once the transaction is attempted it
     * returns true, with a RemoteException only logged. Both parcels are recycled on every path.
     */
    public static boolean notifyDubai(String msgToDubai, String dirPath) {
        IBinder binder = ServiceManagerEx.checkService("DubaiService");
        if (binder == null) {
            Logger.info(TAG, "notify dubai failed");
            return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.huawei.dubai.IDubaiService");
            data.writeString(msgToDubai);
            data.writeString(dirPath);
            binder.transact(1121, data, reply, 0);
        } catch (RemoteException e) {
            Logger.warn(TAG, "Failure notifying dubai");
        } finally {
            data.recycle();
            reply.recycle();
        }
        Logger.info(TAG, "notify dubai successful");
        return true;
    }
}
