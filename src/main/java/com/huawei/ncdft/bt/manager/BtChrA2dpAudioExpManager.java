/*
 * Turns A2DP audio exception bundles into BtChrA2dpAudioExpEvent objects and submits them to
 * BtChrIMonitorManager through a lazily created singleton. onEvent drops bundles without a peer
 * address, parses the rest, then fills in connected-device info and the RSSI and disconnect data
 * kept for that address. For the intermittent error type, the cached RSSI array for the address
 * moves into the event and is cleared from BtChrRssiInfoManager. The intermit counter in
 * BtChrStatManager is raised only while NcBtDftManager reports RSSI as normal. Submission comes
 * last, so the queued event already carries every filled field.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.info.BtChrA2dpAudioExpEvent;
import com.huawei.ncdft.bt.info.BtChrRssiInfo;
import com.huawei.ncdft.bt.info.BtChrUnionHisiJamRssiInfo;
import com.huawei.ncdft.util.NcLog;

/**
 * 蓝牙音频异常检测manager
 */
public class BtChrA2dpAudioExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrA2dpAudioExpManager";

    /**
     * Created only by getInstance, since the constructor is private.
     */
    private static BtChrA2dpAudioExpManager sInstance;

    private BtChrIMonitorKey.EventId mA2dpAudioEventId = BtChrIMonitorKey.EventId.EVENT_A2DP_AUDIO_EXP;

    //断续类型
    private static final int ERR_INTERMIT = 3;

    private BtChrA2dpAudioExpManager() {
    }

    /**
     * 获取BtChrA2dpAudioExpManager单例
     *
     * @return BtChrA2dpAudioExpManager单例对象
     */
    public static BtChrA2dpAudioExpManager getInstance() {
        // The null check sits inside the class lock, so two threads calling at once cannot build
        // two instances.
        synchronized (BtChrA2dpAudioExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrA2dpAudioExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mA2dpAudioEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        // The address defaults to an empty string, so a missing key and an empty value both stop
        // here.
        String addr = bundle.getString("SN1_BT_VENDORID", "");
        if (TextUtils.isEmpty(addr)) {
            Log.w(TAG, "a2dp audio event addr is empty");
            return;
        }

        BtChrA2dpAudioExpEvent a2dpAudioExpEvent = new BtChrA2dpAudioExpEvent();
        a2dpAudioExpEvent.parse(bundle);
        fillDeviceInfo(a2dpAudioExpEvent);
        // Runs before submission so the RSSI and disconnect data travel with the event.
        fillSubInfo(addr, a2dpAudioExpEvent);
        if (a2dpAudioExpEvent.getErrType() == ERR_INTERMIT) {
            NcLog.I(TAG, "onEvent 913000027 is a2dp intermit");
            //如果上报了断续且RSSI正常则累加计数
            if (NcBtDftManager.getInstance().isA2dpIntermitRssiNormal()) {
                // The counter is keyed by the MAC parsed into the event, not by the bundle address
                // read above.
                BtChrStatManager.getInstance().updateA2dpIntermit(a2dpAudioExpEvent.getBtMacAddress());
            }
        }

        // Only a true result is logged; a false result is ignored here.
        if (BtChrIMonitorManager.getInstance().submitExpEvent(a2dpAudioExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    /**
     * 填充Event子信息
     *
     * @param addr        String 对端设备地址
     * @param a2dpAudioExpEvent BtChrA2dpAudioExpEvent
     */
    private void fillSubInfo(String addr, BtChrA2dpAudioExpEvent a2dpAudioExpEvent) {
        BtChrRssiInfo[] rssiInfoArr = BtChrRssiInfoManager.getInstance().getRssiInfoArray(addr);
        BtChrUnionHisiJamRssiInfo[] unionHisiJamRssiInfos = BtChrDisconnectEventManager.getInstance()
                .getDisconnectEvent(addr).getmUnionHisiJamRssiInfo();
        // Returning here when the RSSI array is null also skips the disconnect data set at the
        // end.
        if (a2dpAudioExpEvent == null || rssiInfoArr == null) {
            Log.i(TAG, "a2dpAudioExpEvent or rssiInfoArr is null");
            return;
        }

        //当断续时，携带缓存的rssi信息
        if (a2dpAudioExpEvent.getErrType() == ERR_INTERMIT) {
            NcLog.I(TAG, "add rssi subevent when a2dp intermit");
            // The array is handed to the event before the cache entry is cleared, so the event
            // keeps the samples gathered so far and the next intermittent report for this address
            // starts from a fresh cache.
            a2dpAudioExpEvent.setRssiInfo(rssiInfoArr);

            //清除缓存RSSI
            BtChrRssiInfoManager.clearRssiInfoArray(addr);
        }

        // 设置驱动上报的相关信息
        a2dpAudioExpEvent.setUnionHisiJamRssiInfo(unionHisiJamRssiInfos);
    }

    /**
     * 填充链接上设备信息
     *
     * @param a2dpAudioExpEvent BtChrA2dpAudioExpEvent
     */
    private void fillDeviceInfo(BtChrA2dpAudioExpEvent a2dpAudioExpEvent) {
        if (a2dpAudioExpEvent == null) {
            Log.e(TAG, "a2dpAudioExpEvent is null");
            return;
        }
        //设置链接上设备信息
        a2dpAudioExpEvent.setConnectedDeviceInfo(BtChrDeviceManager.mConnectedCacheDevice);
    }
}
