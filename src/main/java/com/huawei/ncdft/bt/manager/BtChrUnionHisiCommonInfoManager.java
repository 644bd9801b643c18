/*
 * Keeps one common-info record per device address in a static map shared by every caller, and
 * updates it from incoming event Bundles. onEvent reads the address from the Bundle, fetches or
 * creates that device's record and parses the Bundle into it. clearUnionHisiCommonInfo removes a
 * device's record, and getUnionHisiCommonInfos exposes the map itself.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrUnionHisiCommonInfo;

public class BtChrUnionHisiCommonInfoManager extends BtChrBaseExpManager {

    private static final String TAG = "BtDft_BtChrUnionHisiCommonInfoManager";

    private static final int SIZE_DEVICE_CACHE = 15;

    private static BtChrUnionHisiCommonInfoManager sInstance;

    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_UNION_HISI_COMMON_INFO;

    private static ArrayMap<String, BtChrUnionHisiCommonInfo> mUnionHisiCommonInfos =
            new ArrayMap<String, BtChrUnionHisiCommonInfo>(SIZE_DEVICE_CACHE);

    private BtChrUnionHisiCommonInfoManager() {

    }

    /**
     * Returns the live map, not a copy, so callers see later updates and any changes they make
     * alter the cache.
     */
    public static ArrayMap<String, BtChrUnionHisiCommonInfo> getUnionHisiCommonInfos() {
        return mUnionHisiCommonInfos;
    }

    /**
     * @return BtChrUnionHisiCommonInfoManager
     */
    public static BtChrUnionHisiCommonInfoManager getInstance() {
        synchronized (BtChrUnionHisiCommonInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrUnionHisiCommonInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    /**
     * Creates and stores an empty record on first use, so every later event for the same address
     * parses into that same object.
     */
    private BtChrUnionHisiCommonInfo getUnionHisiCommonInfo(String addr) {
        BtChrUnionHisiCommonInfo unionHisiCommonInfo = mUnionHisiCommonInfos.get(addr);
        if (unionHisiCommonInfo == null) {
            unionHisiCommonInfo = new BtChrUnionHisiCommonInfo();
            mUnionHisiCommonInfos.put(addr, unionHisiCommonInfo);
        }
        return unionHisiCommonInfo;
    }

    public static void clearUnionHisiCommonInfo(String addr) {
        if (addr == null) {
            Log.e(TAG, "clearUnionHisiCommonInfo addr is null");
            return;
        }
        mUnionHisiCommonInfos.remove(addr);
    }

    @Override
    protected void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");

        // Without the address key, or with an empty address, the event is logged and ignored, and
        // no record is created.
        if (bundle.containsKey("SN1_BT_VENDORID")) {
            String addr = bundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(addr)) {
                Log.w(TAG, "unionHisiCommonInfo addr is empyt");
                return;
            }
            BtChrUnionHisiCommonInfo uhci = getUnionHisiCommonInfo(addr);
            uhci.parse(bundle);
        } else {
            Log.w(TAG, "unionHisiCommonInfo addr is null");
        }
    }
}
