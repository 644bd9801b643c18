/*
 * Forwards a Bundle to the system CHR service under module 200000 and fault id 200006. It copies
 * only the String values into a PersistableBundle beside a "tableName" entry and sends it
 * synchronously.
 */
package com.huawei.ncdft;

import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.chr.IHwChrService;
import com.huawei.ncdft.util.NcLog;

/**
 * Report dft info to ncChr.
 *
 */
public class NcDftRepairDbManager {
    private static final String TAG = "NcDftRepairDbManager";
    private static final int MODULE_ID = 200000;
    private static final int NCDFT_FAULT_ID = 200006;

    private NcDftRepairDbManager() {
    }

    /**
     * A real reporter for sending DB information
     *
     * @param tableName table name
     * @param bundle need to report bundle
     */
    public static void reportDb(String tableName, Bundle bundle) {
        // A null bundle sends nothing, while a null tableName is still sent.
        if (bundle == null) {
            return;
        }

        try {
            IBinder service = ServiceManagerEx.getService("chr_service");
            if (service == null) {
                NcLog.E(TAG, "reportDb: get chr service fail.");
                return;
            }
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("tableName", tableName);
            // Entries are copied after the table name, so a String entry keyed "tableName" in the
            // bundle replaces it.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values of any other type, such as an int or a nested Bundle, are left out.
                if (value instanceof String) {
                    persistableBundle.putString(key, (String) value);
                }
            }
            IHwChrService chrService = IHwChrService.Stub.asInterface(service);
            chrService.requestChrDataSync(MODULE_ID, NCDFT_FAULT_ID, persistableBundle);
        } catch (RemoteException e) {
            // A failed remote call is only logged.
            NcLog.E(TAG, "reportDb: RemoteException.");
        }
    }
}
