/*
 * Keeps the ten most recent wear-info records, each parsed from an incoming Bundle. They sit in a
 * static list shared by every caller, with the oldest first.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrWearInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 佩戴检测分析用
 */
public class BtChrWearInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrWearInfoManager.class.getSimpleName();
    /**
     * Cap on the cache size; the list never grows past this many entries.
     */
    private static final int SIZE_WEAR_INFO = 10;
    private static BtChrWearInfoManager sInstance;
    // 缓存最近的10条数据
    private static List<BtChrWearInfo> wearInfoList = new ArrayList<>();

    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_WEAR_INFO;

    private BtChrWearInfoManager() {
        super();
    }

    public static BtChrWearInfoManager getInstance() {
        synchronized (BtChrWearInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrWearInfoManager();
            }

            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    public void onEvent(Bundle msg) {
        Log.d(TAG, "onEvent enter");
        BtChrWearInfo wearInfo = new BtChrWearInfo();
        wearInfo.parse(msg);

        // With 10 entries stored, an 11th removes index 0, the oldest, and is then appended, so
        // the size stays 10.
        if (wearInfoList.size() < SIZE_WEAR_INFO) {
            wearInfoList.add(wearInfo);
        } else {
            wearInfoList.remove(0);
            wearInfoList.add(wearInfo);
        }
    }

    /**
     * Returns the cached list itself, not a copy, so callers see later additions, and any change
     * they make alters the cache.
     */
    public static List<BtChrWearInfo> getWearInfoList() {
        return wearInfoList;
    }
}
