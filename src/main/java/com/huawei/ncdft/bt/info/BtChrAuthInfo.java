/*
 * Holds an authentication result and its time, filled from a Bundle by parse after the base class
 * has parsed the same bundle, with the event id taken from the BtChrAuthInfoManager singleton.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrAuthInfoManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * Auth result info
 */
public class BtChrAuthInfo extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrAuthInfo";

    private int mAuthResult = -1;
    private String mAuthTime = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrAuthInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse auth info bundle null");
            return;
        }
        super.parse(bundle);
        final Set<String> keySet = bundle.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        for (String key : keySet) {
            final AnalysisTable.AuthInfoKey authEnum = AnalysisTable.AuthInfoKey.getEnumKey(key);
            switch (authEnum) {
                case SN2_AUTHRESULT:
                    // The result stays -1 when the key is missing or holds a non-int value.
                    mAuthResult = bundle.getInt(key, -1);
                    break;
                case SN3_AUTHTIME:
                    // The long timestamp is stored as the text BtChrUtils.formatTimeStamp returns;
                    // a missing value passes -1 to it.
                    mAuthTime = BtChrUtils.formatTimeStamp(bundle.getLong(
                            key, -1L));
                    break;
                // Keys without a case here are logged at debug level and skipped.
                default:
                    Log.d(TAG, "parse unknown key " + key);
            }
        }
    }

    public int getAuthResult() {
        return mAuthResult;
    }

    public void setAuthResult(int mAuthResult) {
        this.mAuthResult = mAuthResult;
    }

    public String getAuthTime() {
        return mAuthTime;
    }

    public void setAuthTime(String mAuthTime) {
        this.mAuthTime = mAuthTime;
    }
}
