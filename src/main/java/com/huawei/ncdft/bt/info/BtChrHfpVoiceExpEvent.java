/*
 * Turns a Bundle describing an HFP voice (SCO) exception into fields read through getters. parse
 * hands the bundle to the base class, maps each known key to the error type, reason, codec, SCO
 * initiator, app name or HCI codec, and logs unknown keys. It then queries BtChrDeviceManager for
 * this address's HFP connection state and the count of HFP-connected devices. The SCO build
 * success time is not read from the bundle; it is set separately through its setter.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrHfpVoiceExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable.HfpVoiceExpKey;

import java.util.Set;

/**
 * Encapsulate HFP Voice exception information.
 **/
public class BtChrHfpVoiceExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrHfpVoiceExpEvent";

    /**
     * Error-type codes compared against the base class's error type; isScoBuildFailed tests for 3
     * and isScoDisconnExp tests for 4.
     */
    public static final int ERR_TYPE_BUILD_SLOW = 2;
    private static final int ERR_TYPE_BUILD_FAIL = 3;
    private static final int ERR_TYPE_DISCONN = 4;

    private int mErrReason = -1;
    private int mCurrCodec = -1;
    private int mScoInitor = -1;
    /**
     * Overwritten on every non-null parse by updateOtherInfo, so the DISCONNECTED default shows
     * only before parse runs.
     */
    private int mCurrState = BluetoothProfile.STATE_DISCONNECTED;
    private int mMaxHfpConn = 0;
    private String mApkName = "";
    private String mScoBuildScuuTime = "";
    private String mHciCodec = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrHfpVoiceExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse hfp voice bundle null");
            return;
        }

        super.parse(bundle);

        Set<String> keySet = bundle.keySet();
        if (keySet != null && !keySet.isEmpty()) {
            for (String expKey : keySet) {
                HfpVoiceExpKey hfpVoiceExpKey = HfpVoiceExpKey.getEnumKey(expKey);
                switch (hfpVoiceExpKey) {
                    case SN2_ERR_TYPE:
                        setErrType(bundle.getInt(expKey, -1));
                        break;
                    case SN3_ERR_REASON:
                        mErrReason = bundle.getInt(expKey, -1);
                        break;
                    case SN4_CURR_CODEC:
                        mCurrCodec = bundle.getInt(expKey, -1);
                        break;
                    case SN5_SCO_INITOR:
                        mScoInitor = bundle.getInt(expKey, -1);
                        break;
                    case SN6_APK_NAME:
                        mApkName = bundle.getString(expKey, "");
                        break;
                    case SN7_HCI_CODEC:
                        mHciCodec = bundle.getString(expKey, "");
                        break;
                    default:
                        Log.d(TAG, "parse unknown voiceExpKey " + expKey);
                        break;
                }
            }
        }

        // Runs even when the bundle carries no keys, so state and device count are refreshed on
        // every non-null bundle.
        updateOtherInfo();
    }

    private void updateOtherInfo() {
        // Looked up by the address the base class reports, so the value reflects the moment parse
        // runs.
        mCurrState =
                BtChrDeviceManager.getInstance().getHfpConnState(getBtMacAddress());
        // Holds the number of HFP-connected devices when parse runs; for example, 2 if two devices
        // are connected then.
        mMaxHfpConn = BtChrDeviceManager.getInstance().getHfpConnectedDevices().size();
    }

    /**
     * whether exception type is sco build failed
     *
     * @return true(sco build failed) false(otherwise)
     */
    public boolean isScoBuildFailed() {
        return (getErrType() == ERR_TYPE_BUILD_FAIL);
    }

    /**
     * whether exception type is sco disconnected exception
     *
     * @return true(sco disconnected exception) false(otherwise)
     */
    public boolean isScoDisconnExp() {
        return (getErrType() == ERR_TYPE_DISCONN);
    }

    /**
     * parse never fills this value; unless a caller sets it, the getter returns an empty string.
     */
    public void setScoBuildSuccTime(String scoBuildSuccTime) {
        mScoBuildScuuTime = scoBuildSuccTime;
    }

    public String getScoBuildSuccTime() {
        return mScoBuildScuuTime;
    }

    public int getErrReason() {
        return mErrReason;
    }

    public int getCurrCodec() {
        return mCurrCodec;
    }

    public int getScoInitor() {
        return mScoInitor;
    }

    public int getCurrState() {
        return mCurrState;
    }

    public int getMaxHfpConn() {
        return mMaxHfpConn;
    }

    public String getApkName() {
        return mApkName;
    }

    public String getHciCodec() {
        return mHciCodec;
    }
}
