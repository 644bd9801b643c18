/*
 * Turns a Bundle describing an HID exception into an error type plus sub-error type, BLE address
 * type, and requested minimum and maximum interval values. parse lets the base class handle the
 * bundle first, then maps each known key into a field and logs the rest. An empty key set ends
 * parsing after the base step.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrHidExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable.HidExpKey;

import java.util.Set;

public class BtChrHidExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrHidExpEvent";

    /**
     * These ints are 0 when their key is absent; -1 appears only when a key is present but holds a
     * non-int value, because -1 is the getInt default used in parse.
     */
    private int mSubErrType;
    private int mBleMacType;
    private int mReqPamMinInterval;
    private int mReqPamMaxInterval;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrHidExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }

        super.parse(bundle);

        Set<String> keySet = bundle.keySet();
        // Nothing follows the loop, so returning here on an empty key set skips only the per-key
        // assignments.
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        for (String expKey : keySet) {
            HidExpKey hidExpKey = HidExpKey.getEnumKey(expKey);
            switch (hidExpKey) {
                case SN2_ERR_TYPE:
                    setErrType(bundle.getInt(expKey, -1));
                    break;
                case SN3_SUB_ERR_TYPE:
                    mSubErrType = bundle.getInt(expKey, -1);
                    break;
                case SN4_BLE_MAC_TYPE:
                    mBleMacType = bundle.getInt(expKey, -1);
                    break;
                case SN5_REQ_PAM_MIN_INTERVAL:
                    mReqPamMinInterval = bundle.getInt(expKey, -1);
                    break;
                case SN6_REQ_PAM_MAX_INTERVAL:
                    mReqPamMaxInterval = bundle.getInt(expKey, -1);
                    break;
                default:
                    Log.d(TAG, "parse unknown key " + expKey);
                    break;
            }
        }
    }

    public int getSubErrType() {
        return mSubErrType;
    }

    public int getBleMacType() {
        return mBleMacType;
    }

    public int getReqPamMinInterval() {
        return mReqPamMinInterval;
    }

    public int getReqPamMaxInterval() {
        return mReqPamMaxInterval;
    }
}
