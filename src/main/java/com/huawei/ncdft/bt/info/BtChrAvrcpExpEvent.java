/*
 * Holds one AVRCP exception record filled from a Bundle. parse lets the base class read the
 * bundle, then maps each key through AnalysisTable.AvrcpConnExpKey to a field or, for the error
 * type, to the base class setter, and finally calls updateOtherInfo. That last step replaces the
 * A2DP connection state with the value BtChrDeviceManager reports for getBtMacAddress(), so the
 * device manager, not the bundle, decides that field. The event id comes from the
 * BtChrAvrcpExpManager singleton.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrAvrcpExpManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

/**
 * Bt avrcp exception info
 */
public class BtChrAvrcpExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrAvrcpExpEvent";

    private int mAvrcpVersion = -1;
    private int mA2dpConState = 0;
    private int mA2dpSdpErrCode = -1;
    private int mIsL2capConFail = -1;
    /**
     * Created eagerly, so getReConnInfo returns a non-null object unless setReConnInfo is given
     * null; parse never fills it.
     */
    private BtChrProfileReConnInfo mReConnInfo = new BtChrProfileReConnInfo();
    private int mSubErrType = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrAvrcpExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse avrcp exception bundle null");
            return;
        }
        super.parse(bundle);
        final Set<String> keySet = bundle.keySet();
        // An empty key set does not return early here, so updateOtherInfo still runs below.
        if (keySet != null && keySet.size() > 0) {
            for (String key : keySet) {
                final AnalysisTable.AvrcpConnExpKey keyEnum = AnalysisTable.AvrcpConnExpKey.getEnumKey(key);
                switch (keyEnum) {
                    case SN2_AVRCP_VERSION:
                        mAvrcpVersion = bundle.getInt(key, -1);
                        break;
                    case SN3_A2DP_CONSTATE:
                        // updateOtherInfo overwrites this once the loop ends, so the bundle value
                        // does not outlast parse.
                        mA2dpConState = bundle.getInt(key, 0);
                        break;
                    case SN4_A2DP_SDPERRCODE:
                        mA2dpSdpErrCode = bundle.getInt(key, -1);
                        break;
                    case SN5_ISL2CAP_CONFAIL:
                        mIsL2capConFail = bundle.getInt(key, -1);
                        break;
                    case SN7_ERR_TYPE:
                        // The error type is kept in the base class through setErrType rather than
                        // in a field of this class.
                        setErrType(bundle.getInt(key, -1));
                        break;
                    case SN8_SUB_ERR_TYPE:
                        mSubErrType = bundle.getInt(key, -1);
                        break;
                    default:
                        Log.d(TAG, "parse unknown avrcpExpKey " + key);
                }
            }
        }
        // Runs for every non-null bundle, including one with no keys.
        updateOtherInfo();
    }

    private void updateOtherInfo() {
        // Reads getBtMacAddress at call time, which within parse is after super.parse has handled
        // the bundle.
        mA2dpConState = BtChrDeviceManager.getInstance().getA2dpConnState(getBtMacAddress());
    }

    public int getAvrcpVersion() {
        return mAvrcpVersion;
    }

    public void setAvrcpVersion(int mAvrcpVersion) {
        this.mAvrcpVersion = mAvrcpVersion;
    }

    public int getA2dpConState() {
        return mA2dpConState;
    }

    public void setA2dpConState(int mA2dpConState) {
        this.mA2dpConState = mA2dpConState;
    }

    public int getA2dpSdpErrCode() {
        return mA2dpSdpErrCode;
    }

    public void setA2dpSdpErrCode(int mA2dpSdpErrCode) {
        this.mA2dpSdpErrCode = mA2dpSdpErrCode;
    }

    public int getIsL2capConFail() {
        return mIsL2capConFail;
    }

    public void setIsL2capConFail(int mIsL2capConFail) {
        this.mIsL2capConFail = mIsL2capConFail;
    }

    public BtChrProfileReConnInfo getReConnInfo() {
        return mReConnInfo;
    }

    public void setReConnInfo(BtChrProfileReConnInfo mReConnInfo) {
        this.mReConnInfo = mReConnInfo;
    }

    /**
     * mSubErrType has only this getter; parse is the only code here that writes it.
     */
    public int getSubErrType() {
        return mSubErrType;
    }
}
