/*
 * Builds per-device multi-connection records from a series of event bundles and keeps the finished
 * ones in a bounded list. Each bundle that carries an address is merged into that address's
 * pending record. When a bundle carries an auto-connection result or a media-preemption result,
 * the record counts as complete: it is appended to the shared list and dropped from the pending
 * map. The list is static, and getMultiConnInfoList returns it directly.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrMultiConnInfo;

import java.util.ArrayList;
import java.util.List;

public class BtChrMultiConnInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrMultiConnInfoManager.class.getSimpleName();

    private static BtChrMultiConnInfoManager sInstance;
    private static final int SIZE_DEVICE_CACHE = 2;
    private static final int SIZE_MULTI_CONN_INFO = 10;
    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_MULTI_CONN_INFO;
    /**
     * Pending records keyed by address; the initial capacity of 2 only sizes the map and does not
     * limit it.
     */
    private static ArrayMap<String, BtChrMultiConnInfo> multiConnInfos =
            new ArrayMap<String, BtChrMultiConnInfo>(SIZE_DEVICE_CACHE);
    /**
     * Holds at most 10 completed records, oldest first.
     */
    private static List<BtChrMultiConnInfo> multiConnInfoList =
            new ArrayList<BtChrMultiConnInfo>();

    private BtChrMultiConnInfoManager() {
    }

    /**
     * Get instance
     * @return instance
     */
    public static BtChrMultiConnInfoManager getInstance() {
        synchronized (BtChrMultiConnInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrMultiConnInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    /**
     * Returns the existing pending record or creates and stores an empty one, so successive
     * bundles for one address build up the same object.
     */
    private BtChrMultiConnInfo getMutilConnInfo(String address) {
        BtChrMultiConnInfo multiConnInfo = multiConnInfos.get(address);
        if (multiConnInfo == null) {
            multiConnInfo = new BtChrMultiConnInfo();
            multiConnInfos.put(address, multiConnInfo);
        }
        return multiConnInfo;
    }

    @Override
    public void onEvent(Bundle eventBundle) {
        Log.d(TAG, "onEvent enter");
        if (eventBundle.containsKey("SN1_BT_VENDORID")) {
            String address = eventBundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(address)) {
                Log.w(TAG, "multiConnInfo addr is empyt");
                return;
            }
            BtChrMultiConnInfo multiConnInfo = getMutilConnInfo(address);
            multiConnInfo.parse(eventBundle);

            // Either result key marks the record complete; other bundles only update it and leave
            // it pending.
            if (eventBundle.containsKey("SN1_VIRTUAL_AUTOCONN_RESULT")
                    || eventBundle.containsKey("SN7_MEDIA_PREEMPT_RESULT")) {
                if (multiConnInfoList.size() < SIZE_MULTI_CONN_INFO) {
                    multiConnInfoList.add(multiConnInfo);
                } else {
                    // At capacity, the oldest entry at index 0 is dropped first, so the 11th
                    // completed record evicts the 1st and the size stays at 10.
                    multiConnInfoList.remove(0);
                    multiConnInfoList.add(multiConnInfo);
                }

                // Removing the address means the next bundle for it starts a new record instead of
                // changing the one already in the list.
                multiConnInfos.remove(address);
            }
        } else {
            Log.w(TAG, "multiConnInfo addr is null");
        }
    }

    /**
     * getMultiConnInfoList
     * @return Return multiConnInfoList
     */
    public static List<BtChrMultiConnInfo> getMultiConnInfoList() {
        return multiConnInfoList;
    }
}
