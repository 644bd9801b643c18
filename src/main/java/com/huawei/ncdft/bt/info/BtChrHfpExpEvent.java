/*
 * Turns a Bundle describing an HFP connection failure into a flat record that callers read through
 * getters. parse lets the base class handle the bundle first, then walks every key. Each of the
 * seven per-stage string keys goes to parseHfpConnInfo together with that stage's time, initiator
 * and result key names, and scalar keys go straight into fields. After the loop, updateOtherInfo
 * takes the live HFP device count from BtChrDeviceManager and may override the SDP fail code.
 * uploadPrepare is a separate later step that samples the device's A2DP state, and
 * updateConnecting/updateConnected track reconnect attempts over the event's life.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrHfpExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable.HfpConnExpKey;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * One instance keeps state across calls: parse fills fields, the reconnect updates change
 * mReConnInfo, and getters hand out the internal arrays and objects themselves, so a caller's
 * changes show up in this event.
 */
public class BtChrHfpExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrHfpExpEvent";

    /**
     * Type values written into the RFCOMM DM and DISC sub-records by getRfDmInfo and getRfDiscInfo
     * on every access.
     */
    private static final int SUB_CONN_TYPE_RFCOMM_DM = 8;
    private static final int SUB_CONN_TYPE_RFCOMM_DISC = 9;

    private int mHfpConnCnt = 0; // HFP connected device count
    /**
     * Stays 0 unless the bundle carries the timeout key; Bundle.getInt also returns 0 here when
     * the key holds a non-int value.
     */
    private int mHfpConnTimeoutDura = 0;
    private int mA2dpConState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Starts at -1 and may be written twice: first from the explicit fail-code key, then in
     * updateOtherInfo by the result of the last SDP entry when SDP info exists.
     */
    private int mSdpFailCode = -1;

    /**
     * Created on first use by getRfDmInfo/getRfDiscInfo, so they stay null, and their getters
     * return null, when the bundle has none of the matching time or initiator keys.
     */
    private BtChrHfpSubInfo mRfDmInfoCommon;
    private BtChrHfpSubInfo mRfDiscInfoCommon;
    /**
     * Each array holds one stage's records from parseHfpConnInfo. It stays null if the stage key
     * is absent or its text is empty, and a later parse replaces it only when new non-empty text
     * arrives.
     */
    private BtChrHfpSubInfo[] mConnInfo;
    private BtChrHfpSubInfo[] mSdpConnInfo;
    private BtChrHfpSubInfo[] mL2capConnInfo;
    private BtChrHfpSubInfo[] mRfControlConnInfo;
    private BtChrHfpSubInfo[] mRfDataConnInfo;
    private BtChrHfpSubInfo[] mDlcNegotiationInfo;
    private BtChrHfpSubInfo[] mModemStatusInfo;

    /**
     * Keeps 2 when the key is absent, but a present key of another type yields -1, the getInt
     * default used in parse.
     */
    private int mIsRepetition = 2;
    private int mRepetitionConInitiator = -1;
    private BtChrProfileReConnInfo mReConnInfo = new BtChrProfileReConnInfo();

    private int mHfpUploadState = BluetoothProfile.STATE_DISCONNECTED;
    private String mHciCodec = "";

    private int mSubErrType = -1;
    private String mSceneInfo = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrHfpExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse hfp exception bundle null");
            return;
        }

        super.parse(bundle);

        Set<String> keySet = bundle.keySet();
        if (keySet != null && keySet.size() > 0) {
            // Bundle key order is unspecified, so each case writes its own field; the one
            // cross-key dependency, the SDP fail code, is settled after the loop.
            for (String expKey : keySet) {
                HfpConnExpKey hfpExpKey = HfpConnExpKey.getEnumKey(expKey);
                switch (hfpExpKey) {
                    case SN2_HFP_CONN_TYPE:
                        parseConnInfo(bundle.getString(expKey, ""));
                        break;
                    case SN22_HFP_SDP_TYPE:
                        parseSdpInfo(bundle.getString(expKey, ""));
                        break;
                    case SN42_HFP_L2CAP_TYPE:
                        parseL2capInfo(bundle.getString(expKey, ""));
                        break;
                    case SN62_RF_CONTROLTYPE:
                        parseRfControlInfo(bundle.getString(expKey, ""));
                        break;
                    case SN82_RF_DATATYPE:
                        parseRfDataInfo(bundle.getString(expKey, ""));
                        break;
                    case SN102_DLC_TYPE:
                        parseDlcInfo(bundle.getString(expKey, ""));
                        break;
                    case SN122_MODEM_TYPE:
                        parseModemStateInfo(bundle.getString(expKey, ""));
                        break;
                    case SN154_HFP_CONNTIMEOUTDURA:
                        mHfpConnTimeoutDura = bundle.getInt(expKey, 0);
                        break;
                    case SN156_SDP_FAILCODE:
                        mSdpFailCode = bundle.getInt(expKey, -1);
                        break;
                    case SN158_RF_DMTIME:
                        // The DM time and initiator may arrive in either order; both land in the
                        // same lazily created object.
                        getRfDmInfo().setTime(BtChrUtils.formatTimeStamp(bundle.getString(expKey, "")));
                        break;
                    case SN159_RF_DMCONINITIATOR:
                        getRfDmInfo().setConInitiator(bundle.getInt(expKey, -1));
                        break;
                    case SN161_RF_DISCTIME:
                        getRfDiscInfo().setTime(BtChrUtils.formatTimeStamp(bundle.getString(expKey, "")));
                        break;
                    case SN162_RF_DISCCONINITIATOR:
                        getRfDiscInfo().setConInitiator(bundle.getInt(expKey, -1));
                        break;
                    case SN163_IS_REPETITION:
                        mIsRepetition = bundle.getInt(expKey, -1);
                        break;
                    case SN164_REPETITION_CONINITIATOR:
                        mRepetitionConInitiator = bundle.getInt(expKey, -1);
                        break;
                    case SN165_ERR_TYPE:
                        setErrType(bundle.getInt(expKey, -1));
                        break;
                    case SN167_A2DP_CONSTATE:
                        mA2dpConState = bundle.getInt(expKey, 0);
                        break;
                    case SN168_HCI_CODEC:
                        setHciCodec(bundle.getString(expKey, ""));
                        break;
                    case SN169_SUB_ERR_TYPE:
                        mSubErrType = bundle.getInt(expKey, -1);
                        break;
                    case SN170_SCENE_INFO:
                        mSceneInfo = bundle.getString(expKey, "");
                        break;
                    default:
                        Log.d(TAG, "parse unknown hfpExpKey " + expKey);
                        break;
                }
            }
        }
        // Runs even when the bundle has no keys, so the device count is refreshed on every
        // non-null parse.
        updateOtherInfo();
    }

    private void updateOtherInfo() {
        int hfpConnectedSize = BtChrDeviceManager.getInstance().getHfpConnectedDevices().size();
        mHfpConnCnt = hfpConnectedSize;
        Log.d(TAG, "parse hfpConnected size " + hfpConnectedSize);

        // The last SDP entry's result wins over the SN156 value. For example, SDP results [0, 5]
        // with SN156 = 7 leave mSdpFailCode at 5. With no SDP array, or an empty one, the SN156
        // value (or -1) is kept.
        if (mSdpConnInfo != null && mSdpConnInfo.length > 0) {
            mSdpFailCode = mSdpConnInfo[mSdpConnInfo.length - 1].getResult();
        }
    }

    @Override
    public void uploadPrepare() {
        // Stores the A2DP connection state of this event's address; because this runs apart from
        // parse, it reflects the state when upload is prepared.
        mHfpUploadState =
                BtChrDeviceManager.getInstance().getA2dpConnState(getBtMacAddress());
    }

    /**
     * The seven parse helpers share one shape: non-empty text goes to parseHfpConnInfo with the
     * stage's three key names and replaces the stage array, while null or empty text only logs and
     * keeps the previous array.
     */
    private void parseConnInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mConnInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN3_HFP_CONN_TIME.name(),
                    HfpConnExpKey.SN4_HFP_CONN_CONINITIATOR.name(),
                    HfpConnExpKey.SN5_HFP_CONN_RESULT.name());
        } else {
            Log.e(TAG, "parseConnInfo null");
        }
    }

    private void parseSdpInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mSdpConnInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN23_HFP_SDP_TIME.name(),
                    HfpConnExpKey.SN24_HFP_SDP_CONINITIATOR.name(),
                    HfpConnExpKey.SN25_HFP_SDP_RESULT.name());
        } else {
            Log.e(TAG, "parseSdpInfo null");
        }
    }

    private void parseL2capInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mL2capConnInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN43_HFP_L2CAP_TIME.name(),
                    HfpConnExpKey.SN44_HFP_L2CAP_CONINITIATOR.name(),
                    HfpConnExpKey.SN45_HFP_L2CAP_RESULT.name());
        } else {
            Log.e(TAG, "parseL2capInfo null");
        }
    }

    private void parseRfControlInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mRfControlConnInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN63_RF_CONTROLTIME.name(),
                    HfpConnExpKey.SN64_RF_CONTROLCONINITIATOR.name(),
                    HfpConnExpKey.SN65_RF_CONTROLRESULT.name());
        } else {
            Log.e(TAG, "parseRfControlInfo null");
        }
    }

    private void parseRfDataInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mRfDataConnInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN83_RF_DATATIME.name(),
                    HfpConnExpKey.SN84_RF_DATACONINITIATOR.name(),
                    HfpConnExpKey.SN85_RF_DATARESULT.name());
        } else {
            Log.e(TAG, "parseRfDataInfo null");
        }
    }

    private void parseDlcInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mDlcNegotiationInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN103_DLC_TIME.name(),
                    HfpConnExpKey.SN104_DLC_CONINITIATOR.name(),
                    HfpConnExpKey.SN105_DLC_RESULT.name());
        } else {
            Log.e(TAG, "parseDlcInfo null");
        }
    }

    private void parseModemStateInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            mModemStatusInfo = parseHfpConnInfo(text,
                    HfpConnExpKey.SN123_MODEM_TIME.name(),
                    HfpConnExpKey.SN124_MODEM_CONINITIATOR.name(),
                    HfpConnExpKey.SN125_MODEM_RESULT.name());
        } else {
            Log.e(TAG, "parseModemStateInfo null");
        }
    }

    /**
     * Each call adds one reconnect attempt and sets the success flag to 2; updateConnected sets it
     * to 1, so the flag follows the latest attempt. For example, connecting, connected, connecting
     * gives count 2 and flag 2.
     */
    public void updateConnecting() {
        mReConnInfo.setReConnCnt(mReConnInfo.getReConnCnt() + 1);
        mReConnInfo.setIsReConnSucc(2);
    }

    public void updateConnected() {
        mReConnInfo.setIsReConnSucc(1);
    }

    /**
     * The type is written again on every access, so the record keeps type 8 even if a caller
     * changed it through getRfDmInfoCommon.
     */
    private BtChrHfpSubInfo getRfDmInfo() {
        if (mRfDmInfoCommon == null) {
            mRfDmInfoCommon = new BtChrHfpSubInfo();
        }
        mRfDmInfoCommon.setType(SUB_CONN_TYPE_RFCOMM_DM);
        return mRfDmInfoCommon;
    }

    private BtChrHfpSubInfo getRfDiscInfo() {
        if (mRfDiscInfoCommon == null) {
            mRfDiscInfoCommon = new BtChrHfpSubInfo();
        }
        mRfDiscInfoCommon.setType(SUB_CONN_TYPE_RFCOMM_DISC);
        return mRfDiscInfoCommon;
    }

    public BtChrHfpSubInfo[] getConnInfo() {
        return mConnInfo;
    }

    public BtChrHfpSubInfo[] getSdpConnInfo() {
        return mSdpConnInfo;
    }

    public BtChrHfpSubInfo[] getL2capConnInfo() {
        return mL2capConnInfo;
    }

    public BtChrHfpSubInfo[] getRfControlConnInfo() {
        return mRfControlConnInfo;
    }

    public BtChrHfpSubInfo[] getRfDataConnInfo() {
        return mRfDataConnInfo;
    }

    public BtChrHfpSubInfo[] getDlcNegotiationInfo() {
        return mDlcNegotiationInfo;
    }

    public BtChrHfpSubInfo[] getModemStatusInfo() {
        return mModemStatusInfo;
    }

    public int getHfpConnCnt() {
        return mHfpConnCnt;
    }

    public int getHfpConnTimeoutDura() {
        return mHfpConnTimeoutDura;
    }

    public int getA2dpConState() {
        return mA2dpConState;
    }

    public int getSdpFailCode() {
        return mSdpFailCode;
    }

    public BtChrHfpSubInfo getRfDmInfoCommon() {
        return mRfDmInfoCommon;
    }

    public BtChrHfpSubInfo getRfDiscInfoCommon() {
        return mRfDiscInfoCommon;
    }

    public int getIsRepetition() {
        return mIsRepetition;
    }

    public int getRepetitionConInitiator() {
        return mRepetitionConInitiator;
    }

    public BtChrProfileReConnInfo getReConnInfo() {
        return mReConnInfo;
    }

    public int getA2dpUploadState() {
        return mHfpUploadState;
    }

    public String getHciCodec() {
        return mHciCodec;
    }

    public void setHciCodec(String codec) {
        mHciCodec = codec;
    }

    public int getSubErrType() {
        return mSubErrType;
    }

    public String getSceneInfo() {
        return mSceneInfo;
    }
}
