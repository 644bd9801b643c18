/*
 * Reads one RSSI-related event out of a Bundle. parse lets the base class take its fields first,
 * then walks every key, maps each one through AnalysisTable.RssiInfoKey and keeps the two values
 * it knows. The event id comes from the BtChrRssiInfoManager singleton and is not stored here.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrRssiInfoManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

public class BtChrRssiInfo extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrRssiInfo";

    /**
     * Stays -1 when the bundle lacks the key or holds a non-int under it, so -1 marks an absent
     * value.
     */
    private int mRssiRelatedTxq = -1;
    private String mRssiTime = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrRssiInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle data) {
        if (data == null) {
            Log.e(TAG, "parse rssi info bundle null");
            return;
        }
        super.parse(data);

        Set<String> keySet = data.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        for (String key : keySet) {
            AnalysisTable.RssiInfoKey chrKey = AnalysisTable.RssiInfoKey.getEnumKey(key);
            switch (chrKey) {
                case SN2_RSSI_RELARED_TXQ:
                    this.mRssiRelatedTxq = data.getInt(key, -1);
                    break;
                case SN3_RSSI_TIME:
                    // The time is read as a long and formatted at once, so only the string is
                    // kept; a missing key formats -1.
                    long time = data.getLong(key, -1L);
                    this.mRssiTime = BtChrUtils.formatTimeStamp(time);
                    break;
                default:
                    Log.d(TAG, "parse unknown key " + key);
            }
        }
    }

    public int getRssiRelatedTxq() {
        return this.mRssiRelatedTxq;
    }

    public String getRssiTime() {
        return this.mRssiTime;
    }
}
