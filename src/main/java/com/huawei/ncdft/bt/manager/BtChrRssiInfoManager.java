/*
 * Keeps a history of RSSI samples for each device, keyed by the address string carried in each
 * event Bundle. onEvent parses a new sample and appends it to that device's array, which lives in
 * a static map shared by every caller. getRssiInfoArray reads an entry and creates an empty one if
 * it is absent, while clearRssiInfoArray drops a device's history. Each device keeps at most ten
 * samples.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrRssiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BtChrRssiInfoManager extends BtChrBaseExpManager {

    private static final String TAG =
            "BtDft_BtChrRssiInfoManager";

    private static final int SIZE_DEVICE_CACHE = 15;

    private static BtChrRssiInfoManager sInstance = null;

    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.SUB_EVENT_RSSI;

    private static final int SIZE_RSSI_INFO = 10;

    /**
     * Being static, the cache outlives any single instance; 15 is only the starting capacity, and
     * the map grows past it.
     */
    private static ArrayMap<String, BtChrRssiInfo[]> rssiInfos =
        new ArrayMap<String, BtChrRssiInfo[]>(SIZE_DEVICE_CACHE);

    private BtChrRssiInfoManager() {

    }

    public static BtChrRssiInfoManager getInstance() {
        synchronized (BtChrRssiInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrRssiInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    /**
     * Returns the stored array, or for an unknown address stores and returns an empty one, so a
     * plain lookup also adds a map entry.
     */
    public BtChrRssiInfo[] getRssiInfoArray(String addr) {
        BtChrRssiInfo[] infosArray = rssiInfos.get(addr);
        if (infosArray == null) {
            infosArray = new BtChrRssiInfo[0];
            rssiInfos.put(addr, infosArray);
        }
        return infosArray;
    }

    public static void clearRssiInfoArray(String addr) {
        if (addr == null) {
            Log.e(TAG, "clearRssiInfoArray addr is null");
            return;
        }
        rssiInfos.remove(addr);
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");

        if (bundle.containsKey("SN1_BT_VENDORID")) {
            String addr = bundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(addr)) {
                Log.w(TAG, "rssiInfo addr is empyt");
                return;
            }
            BtChrRssiInfo rssiInfo = new BtChrRssiInfo();
            rssiInfo.parse(bundle);

            BtChrRssiInfo[] oldInfosArray = getRssiInfoArray(addr);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before
            // anything is added.
            List<BtChrRssiInfo> newRssiInfos = new ArrayList<BtChrRssiInfo>(Arrays.asList(oldInfosArray));
            // Once the array is full, new samples are dropped: with ten stored, 10 is not below
            // 10, so the eleventh is discarded and the same ten are put back.
            if (newRssiInfos.size() < SIZE_RSSI_INFO) {
                newRssiInfos.add(rssiInfo);
            }
            rssiInfos.put(addr, newRssiInfos.
                    toArray(new BtChrRssiInfo[newRssiInfos.size()]));
        } else {
            Log.w(TAG, "rssiInfo addr is null");
        }

    }


}
