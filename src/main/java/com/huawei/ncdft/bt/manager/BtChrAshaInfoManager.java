/*
 * Keeps one shared BtChrAshaInfo that each bundle carrying a non-empty peer address is parsed
 * into. Bundles without that address are dropped with a warning.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrAshaInfo;

/**
 * Ashainfo 事件管理者
 */
public class BtChrAshaInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrAshaInfoManager";
    private static BtChrAshaInfoManager sInstance;
    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_ASHA_INFO;
    /**
     * Public, static and shared by all callers. It is created on the first accepted event and
     * reused afterwards, so each parse updates the same object rather than keeping a history per
     * device.
     */
    public static BtChrAshaInfo ashaInfo;

    private BtChrAshaInfoManager() {}

    /**
     * 获取BtChrAshaInfoManager单例
     *
     * @return BtChrAshaInfoManager单例对象
     */
    public static BtChrAshaInfoManager getInstance() {
        synchronized (BtChrAshaInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrAshaInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    protected void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        // A missing key and an empty value both stop processing; the address is only checked here
        // and not otherwise used.
        if (bundle.containsKey("SN1_BT_VENDORID")) {
            String addr = bundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(addr)) {
                Log.w(TAG, "ashaInfo addr is empyt");
                return;
            }
        } else {
            Log.w(TAG, "ashaInfo addr is null");
            return;
        }

        // Lazy creation here means the field stays null until a bundle with an address arrives.
        if (ashaInfo == null) {
            ashaInfo = new BtChrAshaInfo();
        }
        ashaInfo.parse(bundle);
    }
}
