/*
 * Holds one audio exception report as typed fields decoded from an Android Bundle. parse hands the
 * bundle to the base class first, then routes each key through AnalysisTable.A2dpAudioExpKey to a
 * field, with the SN11 to SN20 keys handled in parseOtherInfo. Fields never reported keep their
 * defaults, which are -1 except play state (11) and the app name (""). The signal-strength arrays
 * and connected-device info are not read from the bundle; callers attach them through setters. The
 * getters expose everything, and the event id comes from the manager singleton.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrA2dpAudioExpManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.List;
import java.util.Set;

public class BtChrA2dpAudioExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrA2dpAudioExpEvent";

    /**
     * Error type value that isIntermit matches against the error type kept by the base class.
     */
    private static final int ERR_TYPE_INTERMIT = 3;

    /**
     * The three arrays stay null until a caller sets them; parse never touches them.
     */
    private BtChrRssiInfo[] mRssiInfo;

    private BtChrUnionHisiJamRssiInfo[] mUnionHisiJamRssiInfo;

    private BtChrDeviceInfo[] mConnectedDeviceInfo;

    /**
     * -1 marks "not reported": parse reads each int with -1 as the fallback, so a missing or
     * mistyped key also leaves -1.
     */
    private int mErrReason = -1;

    private int mCurrCodec = -1;

    private int mBitRate = -1;

    private int mDataType = -1;

    /**
     * Play state uses 11 rather than -1 as its unset value, and parse falls back to the same 11.
     */
    private int mPlayState = 11;

    private int mRole = -1;

    private String mApkName = "";

    /**
     * Byte default; parse reads it with getByte and the same (byte) -1 fallback.
     */
    private byte mShareAudioState = -1;

    private int mIsHwTws = -1;

    private int mStreamID = -1;

    private int mM2sPhy0 = -1;

    private int mM2sPhy1 = -1;

    private int mS2mPhy0 = -1;

    private int mS2mPhy1 = -1;

    private int mNse0 = -1;

    private int mNse1 = -1;

    private int mIsoTxQueueLen0 = -1;

    private int mIsoTxQueueLen1 = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrA2dpAudioExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        // A null bundle returns before super.parse, so neither base nor subclass fields change.
        if (bundle == null) {
            Log.e(TAG, "parse a2dp audio bundle null");
            return;
        }
        // Base fields are filled first; the loop below reads the same bundle again for this
        // class's keys.
        super.parse(bundle);
        Set<String> keySet = bundle.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        // Each key writes only its own field, so the bundle's key order does not change the
        // result.
        for (String keyName : keySet) {
            AnalysisTable.A2dpAudioExpKey key = AnalysisTable.A2dpAudioExpKey.getEnumKey(keyName);
            switch (key) {
                case SN2_ERR_TYPE:
                    // Stored through the base setter so getErrType and isIntermit see it.
                    setErrType(bundle.getInt(keyName, -1));
                    break;
                case SN3_ERR_REASON:
                    mErrReason = bundle.getInt(keyName, -1);
                    break;
                case SN4_CURR_CODEC:
                    mCurrCodec = bundle.getInt(keyName, -1);
                    break;
                case SN5_BIT_RATE:
                    mBitRate = bundle.getInt(keyName, -1);
                    break;
                case SN6_DATA_TYPE:
                    mDataType = bundle.getInt(keyName, -1);
                    break;
                case SN7_ROLE:
                    mRole = bundle.getInt(keyName, -1);
                    break;
                case SN8_PLAY_STATE:
                    mPlayState = bundle.getInt(keyName, 11);
                    break;
                case SN9_APK_NAME:
                    mApkName = bundle.getString(keyName, "");
                    break;
                case SN10_SHARE_AUDIO_STATE:
                    mShareAudioState = bundle.getByte(keyName, (byte) -1);
                    break;
                // Keys not matched above go to parseOtherInfo rather than being dropped here.
                default:
                    parseOtherInfo(key, keyName, bundle);
            }
        }
    }

    /**
     * Second half of the key dispatch for the stream and link fields; it leaves fields for
     * unmatched keys unchanged.
     */
    private void parseOtherInfo(AnalysisTable.A2dpAudioExpKey key, String keyName, Bundle bundle) {
        switch (key) {
            case SN11_IS_HWTWS:
                mIsHwTws = bundle.getInt(keyName, -1);
                break;
            case SN12_STREAM_ID:
                mStreamID = bundle.getInt(keyName, -1);
                break;
            case SN13_M2S_PHY_0:
                mM2sPhy0 = bundle.getInt(keyName, -1);
                break;
            case SN14_M2S_PHY_1:
                mM2sPhy1 = bundle.getInt(keyName, -1);
                break;
            case SN15_S2M_PHY_0:
                mS2mPhy0 = bundle.getInt(keyName, -1);
                break;
            case SN16_S2M_PHY_1:
                mS2mPhy1 = bundle.getInt(keyName, -1);
                break;
            case SN17_NSE_0:
                mNse0 = bundle.getInt(keyName, -1);
                break;
            case SN18_NSE_1:
                mNse1 = bundle.getInt(keyName, -1);
                break;
            case SN19_ISO_TX_Q_LEN_0:
                mIsoTxQueueLen0 = bundle.getInt(keyName, -1);
                break;
            case SN20_ISO_TX_Q_LEN_1:
                mIsoTxQueueLen1 = bundle.getInt(keyName, -1);
                break;
            default:
                // Unmatched keys are only logged, so extra bundle entries never fail the parse.
                Log.d(TAG, "parse unknown key " + keyName);
                break;
        }
    }

    /**
     * Example: a bundle with SN2_ERR_TYPE = 3 makes this true; any other stored error type gives
     * false.
     */
    public boolean isIntermit() {
        return getErrType() == ERR_TYPE_INTERMIT;
    }

    public int getErrReason() {
        return mErrReason;
    }

    public int getCurrCodec() {
        return mCurrCodec;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getDataType() {
        return mDataType;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getRole() {
        return mRole;
    }

    public String getApkName() {
        return mApkName;
    }

    public byte getShareAudioState() {
        return mShareAudioState;
    }

    /**
     * Returns the stored array reference itself, or null if setRssiInfo was never called.
     */
    public BtChrRssiInfo[] getRssiInfo() {
        return mRssiInfo;
    }

    public int isHwTws() {
        return mIsHwTws;
    }

    public int getStreamID() {
        return mStreamID;
    }

    public int getM2sPhy0() {
        return mM2sPhy0;
    }

    public int getM2sPhy1() {
        return mM2sPhy1;
    }

    public int getS2mPhy0() {
        return mS2mPhy0;
    }

    public int getS2mPhy1() {
        return mS2mPhy1;
    }

    public int getNse0() {
        return mNse0;
    }

    public int getNse1() {
        return mNse1;
    }

    public int getIsoTxQueueLen0() {
        return mIsoTxQueueLen0;
    }

    public int getIsoTxQueueLen1() {
        return mIsoTxQueueLen1;
    }

    /**
     * Keeps the caller's array reference as is, so later changes to that array show through
     * getRssiInfo.
     */
    public void setRssiInfo(BtChrRssiInfo[] rssiInfo) {
        mRssiInfo = rssiInfo;
    }

    public BtChrUnionHisiJamRssiInfo[] getUnionHisiJamRssiInfo() {
        return mUnionHisiJamRssiInfo;
    }

    public void setUnionHisiJamRssiInfo(BtChrUnionHisiJamRssiInfo[] unionHisiJamRssiInfo) {
        mUnionHisiJamRssiInfo = unionHisiJamRssiInfo;
    }

    public BtChrDeviceInfo[] getConnectedDeviceInfo() {
        return mConnectedDeviceInfo;
    }

    /**
     * Set connected device info from device macs
     * @param deviceMacs device mac list
     */
    public void setConnectedDeviceInfo(List<String> deviceMacs) {
        // A null or empty list returns early and keeps any earlier device info, which is null if
        // never set.
        if (deviceMacs == null || deviceMacs.isEmpty()) {
            Log.d(TAG, "setConnectedDeviceInfo deviceMacs is null");
            return;
        }
        Log.d(TAG, "setConnectedDeviceInfo connectedDeviceInfo size " + deviceMacs.size());
        // The manager builds the device info array from the MAC strings, given
        // DEVICEINFO_ARRAY_LEN as the length argument.
        mConnectedDeviceInfo = BtChrDeviceManager.getInstance().convertToDeviceInfo(deviceMacs, DEVICEINFO_ARRAY_LEN);
    }
}
