package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrBleAgentExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

/**
 * ble agent exception event info
 *
 */
public class BtChrBleAgentExpEvent extends BtChrBaseEvent {
    /**
     * Carries the error type, sub error type and scene reported for a BLE agent exception.
     */
    private static final String TAG = "BtDft_BtChrBleAgentExpEvent";

    // sub error type
    private int mSubErrType = -1;

    // exception occurred in scene
    private String mScenceInfo = "";

    /**
     * parse bundle into BtChrBleAgentExpEvent object
     *
     * @param bundle top layer bundle
     */
    public void parse(Bundle bundle) {
        // This check is needed even though super.parse tolerates null, because keySet below would
        // throw.
        if (bundle == null) {
            Log.e(TAG, "parse ble agent exception bundle null");
            return;
        }

        // parse the common params first
        super.parse(bundle);

        // By this point super.parse has removed the address key and the common parameter bundle,
        // so only event keys remain.
        Set<String> setKeys = bundle.keySet();
        if (setKeys == null || setKeys.size() <= 0) {
            return;
        }

        for (String key : setKeys) {
            AnalysisTable.BleAgentExpKey bleAgentExpKey = AnalysisTable.BleAgentExpKey.getEnumKey(key);
            switch (bleAgentExpKey) {
                case SN2_ERR_TYPE:
                    // Stored in the base class field, so it is read back through getErrType.
                    setErrType(bundle.getInt(key, -1));
                    break;
                case SN3_SUB_ERR_TYPE:
                    mSubErrType = bundle.getInt(key, -1);
                    break;
                case SN4_SCENCE_INFO:
                    mScenceInfo = bundle.getString(key, "");
                    break;
                default:
                    Log.d(TAG, "parse unknown bleAgentExpKey " + key);
                    break;
            }
        }
    }

    /**
     * get sub error type
     *
     * @return sub error type
     */
    public int getSubErrType() {
        return mSubErrType;
    }

    /**
     * get exception occur scene
     *
     * @return exception occur scene
     */
    public String getScenceInfo() {
        return mScenceInfo;
    }

    /**
     * get bt ble cnnect type info
     *
     * @return bt connect type info
     */
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrBleAgentExpManager.getInstance().getEventId();
    }
}
