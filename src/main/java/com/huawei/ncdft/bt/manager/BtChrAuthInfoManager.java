/*
 * Caches up to five recent pairing records per peer address, each parsed from an incoming bundle.
 * authInfos maps an address to an array. Each event copies the current array into a list, appends
 * the new record, drops the oldest when five are already held, and stores a new array back.
 * getAuthInfoArray never returns null: an unknown address gets an empty array, which is also
 * stored. clearAuthInfoArray removes an address entirely.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrAuthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对端设备配对信息管理者
 */
public class BtChrAuthInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrAuthInfoManager";
    private static BtChrAuthInfoManager sInstance;
    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_AUTH_INFO;
    private static final int SIZE_AUTH_INFO = 5;
    private static final int SIZE_DEVICE_CACHE = 15;
    /**
     * Static, so clearAuthInfoArray works without an instance; 15 is only the starting capacity,
     * not a limit on the number of devices.
     */
    private static ArrayMap<String, BtChrAuthInfo[]> authInfos = new ArrayMap<String, BtChrAuthInfo[]>(SIZE_DEVICE_CACHE);

    private BtChrAuthInfoManager() {
    }

    /**
     * 获取BtChrAuthInfoManager单例
     *
     * @return BtChrAuthInfoManager单例对象
     */
    public static BtChrAuthInfoManager getInstance() {
        synchronized (BtChrAuthInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrAuthInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    /**
     * 获取对端设备历史配对信息
     *
     * @param addr 对端设备的地址
     * @return 对端设备配对信息数组
     */
    public BtChrAuthInfo[] getAuthInfoArray(String addr) {
        BtChrAuthInfo[] authInfoArr = authInfos.get(addr);
        if (authInfoArr == null) {
            // Storing the empty array means a plain lookup adds an entry for the address.
            authInfoArr = new BtChrAuthInfo[0];
            authInfos.put(addr, authInfoArr);
        }
        return authInfoArr;
    }

    /**
     * 清除缓存的对端设备历史配对信息
     *
     * @param addr 对端设备的地址
     */
    public static void clearAuthInfoArray(String addr) {
        // A null address is logged and ignored rather than passed to the map.
        if (addr == null) {
            Log.e(TAG, "clearAuthInfoArray addr is null");
            return;
        }
        authInfos.remove(addr);
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        if (bundle.containsKey("SN1_BT_VENDORID")) {
            String addr = bundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(addr)) {
                Log.w(TAG, "authInfo addr is empyt");
                return;
            }
        } else {
            Log.w(TAG, "authInfo addr is null");
            return;
        }

        // 将最新的配对信息存入缓存
        BtChrAuthInfo authInfo = new BtChrAuthInfo();
        authInfo.parse(bundle);
        BtChrAuthInfo[] authInfoArr = getAuthInfoArray(bundle.getString("SN1_BT_VENDORID"));
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view that cannot
        // grow or shrink.
        List<BtChrAuthInfo> authInfoList = new ArrayList<>(Arrays.asList(authInfoArr));

        // For example, with five records held, the first is removed and the new one appended,
        // leaving the five latest in arrival order.
        if (authInfoList.size() < SIZE_AUTH_INFO) {
            authInfoList.add(authInfo);
        } else {
            authInfoList.remove(0);
            authInfoList.add(authInfo);
        }
        // A new array replaces the old one each time, so an array returned earlier by
        // getAuthInfoArray does not show later events.
        authInfos.put(bundle.getString("SN1_BT_VENDORID"),
                authInfoList.toArray(new BtChrAuthInfo[authInfoList.size()]));
    }
}
