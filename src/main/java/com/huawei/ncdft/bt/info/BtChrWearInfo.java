/*
 * Records one wearable wear-state event. parse runs the shared base parsing, then maps each Bundle
 * key through AnalysisTable.WearInfoKey either into the wear state or into a switch-over time,
 * which BtChrUtils.formatTimeStamp turns into a String.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrWearInfoManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * 蓝牙可穿戴设备使用统计
 */
public class BtChrWearInfo extends BtChrBaseEvent {
    private static final String TAG = "BtDft_" + BtChrWearInfo.class.getSimpleName();

    /**
     * 可穿戴设备佩戴状态
     */
    private int mWearState = -1;
    /**
     * 佩戴状态发生切换的时刻
     */
    private String mSwitchOverTime = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrWearInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        // A null bundle skips the base parsing too, so both fields keep their previous values.
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }

        // 通用事件解析
        super.parse(bundle);

        Set<String> keys = bundle.keySet();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                // Keys without a matching case fall to default, where they are only logged.
                AnalysisTable.WearInfoKey keyType = AnalysisTable.WearInfoKey.getEnumKey(key);
                switch (keyType) {
                    case SN1_WEAR_STATE:
                        mWearState = bundle.getInt(key, -1);
                        break;
                    case SN2_SWITCHOVER_TIME:
                        // A missing or non-long timestamp reaches formatTimeStamp as -1L. The
                        // stored text is whatever that helper returns for it.
                        mSwitchOverTime = BtChrUtils.formatTimeStamp(bundle.getLong(key, -1L));
                        break;
                    default:
                        Log.d(TAG, "parse unknown key " + key);
                }
            }
        }
    }

    public int getWearState() {
        return mWearState;
    }

    public void setWearState(int mWearState) {
        this.mWearState = mWearState;
    }

    public String getSwitchOverTime() {
        return mSwitchOverTime;
    }

    public void setSwitchOverTime(String mSwitchOverTime) {
        this.mSwitchOverTime = mSwitchOverTime;
    }
}
