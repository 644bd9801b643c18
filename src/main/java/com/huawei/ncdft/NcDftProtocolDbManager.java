/*
 * Sends one table row to the system CHR service. reportDb checks its arguments, looks up the
 * "chr_service" binder, flattens the ordered map into parallel key and value string arrays, and
 * packs them with the table name, event name and version into a PersistableBundle. That bundle is
 * sent synchronously under module 200000 and fault id 200005.
 */
package com.huawei.ncdft;

import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.chr.IHwChrService;
import com.huawei.ncdft.util.NcLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Report data info protocol report.
 */
public class NcDftProtocolDbManager {

    private static final String TAG = "NcDftProtocolDbManager";
    private static final int MODULE_ID = 200000;
    private static final int NCDFT_FAULT_ID = 200005;

    // BLUETOOTH
    public static final String TABLE_BT_AUDIO = "bt_audio";
    public static final String TABLE_BT_MEDIA = "bt_media";
    public static final String TABLE_BT_FLOW = "bt_flow";
    public static final String TABLE_BT_BEHAVIOR = "bt_behavior";
    // LBS
    public static final String TABLE_LBS_FLOW = "lbs_flow";
    public static final String TABLE_LBS_BEHAVIOR = "lbs_behavior";
    // WIFI
    public static final String TABLE_WIFI_FLOW = "wifi_flow";
    public static final String TABLE_WIFI_BEHAVIOR = "wifi_behavior";
    // NFC
    public static final String TABLE_NFC_FLOW = "nfc_flow";

    /**
     * Only static use is possible; the class cannot be instantiated from outside.
     */
    private NcDftProtocolDbManager() {
    }

    /**
     * A real reporter for sending DB information
     *
     * @param tableName table name
     * @param eventName scenario
     * @param version version
     * @param datasMap datas map
     */
    public static void reportDb(String tableName, String eventName, int version, LinkedHashMap<String, Object> datasMap) {
        // Any null argument or a negative version makes the call return silently, with nothing
        // sent.
        if (tableName == null || eventName == null
                || version < 0 || datasMap == null) {
            return;
        }
        try {
            // Get service.
            IBinder service = ServiceManagerEx.getService("chr_service");
            if (service == null) {
                NcLog.E(TAG, "reportDb: get chr service fail.");
                return;
            }

            // Construct entryKey set and entryValue set.
            String[] entryKeys = new String[datasMap.size()];
            String[] entryValues = new String[datasMap.size()];
            int index = 0;
            for (Map.Entry<String, Object> entry : datasMap.entrySet()) {
                entryKeys[index] = entry.getKey();
                // Null values become empty strings so both arrays stay the same length; for
                // example {"rssi"=-60, "ssid"=null} gives Keys ["rssi","ssid"] and Values
                // ["-60",""].
                if (entry.getValue() == null) {
                    entryValues[index] = "";
                } else {
                    entryValues[index] = entry.getValue().toString();
                }
                index++;
            }

            // Report DB data.
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("TableName", tableName);
            persistableBundle.putString("EventName", eventName);
            persistableBundle.putInt("Version", version);
            persistableBundle.putStringArray("Keys", entryKeys);
            persistableBundle.putStringArray("Values", entryValues);

            IHwChrService chrService = IHwChrService.Stub.asInterface(service);
            chrService.requestChrDataSync(
                    MODULE_ID,
                    NCDFT_FAULT_ID,
                    persistableBundle);
        } catch (RemoteException e) {
            // A failed remote call is only logged; the caller gets no signal.
            NcLog.E(TAG, "reportDb: RemoteException.");
        }
    }
}
