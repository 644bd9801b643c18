/*
 * Collects A2DP connection-failure details from a Bundle of key/value pairs into one event object.
 * parse runs the base-class parsing first. It then maps each Bundle key through
 * AnalysisTable.A2dpConnExpKey to a handler: scalar keys go straight into fields, and stage keys
 * carry JSON arrays that become BtChrA2dpSubInfo arrays, one per connection stage. Once every key
 * is read, updateOtherInfo derives several error codes from the last entry of those arrays.
 * uploadPrepare records a connection state from BtChrDeviceManager before upload, and
 * updateConnecting and updateConnected track reconnection attempts in a shared
 * BtChrProfileReConnInfo.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrA2dpExpManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtChrA2dpExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrA2dpExpEvent";

    /**
     * A2DP子业务连接类型
     */
    private static final int SUB_CONN_TYPE_DISCOVERY = 4;
    private static final int SUB_CONN_TYPE_GETCAPABILITY = 5;

    /**
     * Per-stage arrays hold one BtChrA2dpSubInfo per JSON element, in the order received. Each
     * stays null until its key arrives with a non-empty string that parses.
     */
    private BtChrA2dpSubInfo[] mConnInfo;
    private BtChrA2dpSubInfo[] mSdpConnInfo;
    private BtChrA2dpSubInfo[] mL2capConnInfo;

    private BtChrA2dpSubInfo[] mDiscInfo;
    private BtChrA2dpSubInfo[] mGetCapInfo;
    private BtChrA2dpSubInfo[] mSetConfigInfo;
    private BtChrA2dpSubInfo[] mAvdtpOpenInfo;

    /**
     * Scalar fields default to -1 or an empty string, so a value missing from every parsed Bundle
     * stays recognisable as unset.
     */
    private int mCloseConInitiator = -1;
    private String mCloseTime = "";
    private int mHfpConState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * mServiceDiscFailCode, mAvdtpDiscErrCode and mAvdtpGetCapErrCode are filled by
     * updateOtherInfo. mIsL2capConFail and mAvdtpSetConfigErrCode come straight from Bundle keys,
     * and mSdpErrCode changes only through its setter.
     */
    private int mSdpErrCode = -1;
    private int mServiceDiscFailCode = -1;
    private int mIsL2capConFail = -1;
    private int mAvdtpDiscErrCode = -1;
    private int mAvdtpGetCapErrCode = -1;
    private int mAvdtpSetConfigErrCode = -1;

    /**
     * Created eagerly so updateConnecting and updateConnected can run before any parse. The getter
     * hands out this same object.
     */
    private BtChrProfileReConnInfo mReConnInfo = new BtChrProfileReConnInfo();
    private int mA2dpUploadState = BluetoothProfile.STATE_DISCONNECTED;
    private String mA2dpHciCodec = "";

    private int mSubErrType = -1;
    private String mSceneInfo = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // The event id comes from the BtChrA2dpExpManager singleton, so every instance reports the
        // same id.
        return BtChrA2dpExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle params) {
        // A null Bundle returns before super.parse, so neither the base fields nor the A2DP fields
        // change.
        if (params == null) {
            Log.e(TAG, "parse a2dp exception bundle null");
            return;
        }

        super.parse(params);

        // Each key is handled on its own. A key seen again in a later parse call replaces the
        // earlier value, and keys absent from this Bundle leave their fields as they were.
        Set<String> mKeySet = params.keySet();
        if (mKeySet != null && mKeySet.size() > 0) {
            for (String key:mKeySet) {
                // AnalysisTable matches the key string to an enum constant, so the switch compares
                // constants rather than raw strings.
                final AnalysisTable.A2dpConnExpKey enumKey =
                        AnalysisTable.A2dpConnExpKey.getEnumKey(key);
                switch(enumKey){
                    case SN2_A2DP_CONN_TYPE:
                        parseConnInfo(params.getString(key, ""));
                        break;
                    case SN22_A2DP_SDP_TYPE:
                        parseSdpInfo(params.getString(key, ""));
                        break;
                    case SN42_A2DP_L2CAP_TYPE:
                        parseL2capInfo(params.getString(key, ""));
                        break;
                    case SN62_DISC_TYPE:
                        parseDiscInfo(params.getString(key, ""));
                        break;
                    case SN87_GET_CAPTYPE:
                        parseGetCapInfo(params.getString(key, ""));
                        break;
                    case SN137_SET_CONFIGTYPE:
                        parseSetConfigInfo(params.getString(key, ""));
                        break;
                    case SN157_AVDTP_OPENTYPE:
                        parseAvdtpInfo(params.getString(key, ""));
                        break;
                    case SN169_CLOSECONINITIATOR:
                        // -1 stands for an absent initiator, matching the field default.
                        mCloseConInitiator = params.getInt(key, -1);
                        break;
                    case SN170_CLOSETIME:
                        // BtChrUtils reformats the raw timestamp before it is stored. An absent
                        // value is passed in as an empty string.
                        mCloseTime = BtChrUtils
                                .formatTimeStamp(params.getString(key, ""));
                        break;
                    case SN171_HFP_CONSTATE:
                        mHfpConState = params.getInt(key,
                                                        BluetoothProfile.STATE_DISCONNECTED);
                        break;

                    case SN174_ISL2CAP_CONFAIL:
                        mIsL2capConFail = params.getInt(key, -1);
                        break;
                    case SN178_AVDTP_SETCONFIGERRCODE:
                        mAvdtpSetConfigErrCode = params.getInt(key, -1);
                        break;

                    case SN181_ERR_TYPE:
                        setErrType(params.getInt(key, -1));
                        break;
                    case SN182_HCI_CODEC:
                        setHciCodec(params.getString(key, ""));
                        break;

                    default:
                        // Keys that the switch above does not list are handed to parseOtherInfo,
                        // where unrecognised ones only log.
                        parseOtherInfo(enumKey, key, params);
                        break;
                }
            }
        }
        // The derived codes are computed once, after the loop. Bundle key order is not fixed, so
        // the stage arrays may be parsed after the scalar keys.
        updateOtherInfo();
    }

    private void parseOtherInfo(AnalysisTable.A2dpConnExpKey enumKey,
                                                String key, Bundle params) {
        switch (enumKey) {
            case SN183_SUB_ERR_TYPE:
                mSubErrType = params.getInt(key, -1);
                break;
            case SN184_SCENE_INFO:
                mSceneInfo = params.getString(key, "");
                break;
            default:
                Log.d(TAG, "parse unknown key " + key);
                break;
        }
    }

    /**
     * Takes the result of the last entry in each stage array as that stage's error code. For
     * example, get-capability results 0, 0 and 5 set mAvdtpGetCapErrCode to 5, and an entry with
     * no result key gives -1. A null or empty array leaves the code at its previous value.
     */
    private void updateOtherInfo() {
        if (mGetCapInfo != null && mGetCapInfo.length > 0) {
                mAvdtpGetCapErrCode = mGetCapInfo[mGetCapInfo.length - 1]
                                                        .getResult();
        }
        if (mSdpConnInfo != null && mSdpConnInfo.length > 0) {
            mServiceDiscFailCode = mSdpConnInfo[mSdpConnInfo.length - 1]
                                                        .getResult();
        }
        if (mDiscInfo != null && mDiscInfo.length > 0) {
                mAvdtpDiscErrCode = mDiscInfo[mDiscInfo.length - 1]
                                                        .getResult();
        }
    }

    @Override
    public void uploadPrepare() {
        // Reads the connection state at upload time rather than parse time, keyed by the address
        // held in the base event.
        mA2dpUploadState = BtChrDeviceManager.getInstance()
                .getHfpConnState(getBtMacAddress());
    }

    /**
     * The connection, SDP, L2CAP, set-config and AVDTP-open stages share parseA2dpConnInfo. Each
     * passes the key names for the time, the initiator and the third field of its JSON elements.
     * An empty string only logs and keeps the previous array.
     */
    private void parseConnInfo(String connInfoStr) {
        if (!TextUtils.isEmpty(connInfoStr)) {
            mConnInfo = parseA2dpConnInfo(connInfoStr,
                    AnalysisTable.A2dpConnExpKey.SN3_A2DP_CONN_TIME.name(),
                    AnalysisTable.A2dpConnExpKey.SN4_A2DP_CONN_CONINITIATOR.name(),
                    AnalysisTable.A2dpConnExpKey.SN5_A2DP_CONN_RESULT.name());
        } else {
            Log.e(TAG, "parseConnInfo null");
        }
    }

    private void parseSdpInfo(String sdpInfoStr) {
        if (!TextUtils.isEmpty(sdpInfoStr)) {
            mSdpConnInfo = parseA2dpConnInfo(sdpInfoStr,
                    AnalysisTable.A2dpConnExpKey.SN23_A2DP_SDP_TIME.name(),
                    AnalysisTable.A2dpConnExpKey.SN24_A2DP_SDP_CONINITIATOR.name(),
                    AnalysisTable.A2dpConnExpKey.SN25_A2DP_SDP_RESULT.name());
        } else {
            Log.e(TAG, "parseSdpInfo null");
        }
    }

    private void parseL2capInfo(String l2capInfoStr) {
        if (!TextUtils.isEmpty(l2capInfoStr)) {
            mL2capConnInfo = parseA2dpConnInfo(l2capInfoStr,
                    AnalysisTable.A2dpConnExpKey.SN43_A2DP_L2CAP_TIME.name(),
                    AnalysisTable.A2dpConnExpKey.SN44_A2DP_L2CAP_CONINITIATOR.name(),
                    AnalysisTable.A2dpConnExpKey.SN45_A2DP_L2CAP_RESULT.name());
        } else {
            Log.e(TAG, "parseL2capInfo null");
        }
    }

    /**
     * Parsed here instead of through parseA2dpConnInfo because each element also carries discovery
     * content.
     */
    private void parseDiscInfo(String discInfo) {
        if (!TextUtils.isEmpty(discInfo)) {
            try {
                JSONArray mDrJsonArray = new JSONArray(discInfo);
                final int size = mDrJsonArray.length();
                // Built in a local array and assigned to mDiscInfo only after every element
                // succeeds. A bad element therefore leaves the previous array intact instead of a
                // half-filled one.
                BtChrA2dpSubInfo[] discInfoArray = new BtChrA2dpSubInfo[size];

                final String keyDiscTime =
                        AnalysisTable.A2dpConnExpKey.SN63_DISC_TIME.name();
                final String keyDiscInitiator =
                        AnalysisTable.A2dpConnExpKey.SN64_DISC_CONINITIATOR.name();
                final String keyDiscResult =
                        AnalysisTable.A2dpConnExpKey.SN65_DISC_RESULT.name();
                final String keyDiscContent =
                        AnalysisTable.A2dpConnExpKey.SN66_DISCOVERY_CONTENT.name();

                for (int i = 0; i < size; i++) {
                    final JSONObject mDrJson = mDrJsonArray.getJSONObject(i);
                    BtChrA2dpSubInfo discSubInfo = new BtChrA2dpSubInfo();
                    discSubInfo.setType(SUB_CONN_TYPE_DISCOVERY);
                    // Each key is optional. A missing one leaves the BtChrA2dpSubInfo default,
                    // which is -1 for numbers and an empty string for text.
                    if(checkJsonKey(mDrJson, keyDiscTime)) {
                        discSubInfo.setTime(BtChrUtils.formatTimeStamp(
                                (String)mDrJson.get(keyDiscTime)));
                    }

                    if(checkJsonKey(mDrJson, keyDiscInitiator)) {
                        // The cast needs an integer JSON number. A string or decimal value throws
                        // ClassCastException, which is caught below.
                        discSubInfo.setConInitiator((Integer)mDrJson.get(keyDiscInitiator));
                    }

                    if(checkJsonKey(mDrJson, keyDiscResult)) {
                        discSubInfo.setResult((Integer)mDrJson.get(keyDiscResult));
                    }

                    if(checkJsonKey(mDrJson, keyDiscContent)) {
                        discSubInfo.setDiscoveryContent((
                            String)mDrJson.get(keyDiscContent));
                    }
                    discInfoArray[i] = discSubInfo;
                }
                // An input of [] yields an empty array, which updateOtherInfo skips.
                mDiscInfo = discInfoArray;
                Log.d(TAG, "parseDiscInfo len " + size);
            } catch (JSONException | ClassCastException e) {
                Log.e(TAG, "parseDiscInfo exception " + e.getMessage());
            }
        } else {
            Log.e(TAG, "parseDiscInfo null");
        }
    }

    /**
     * Same structure as parseDiscInfo, except that each element records a codec instead of
     * discovery content and is tagged SUB_CONN_TYPE_GETCAPABILITY.
     */
    private void parseGetCapInfo(String getCapInfo) {
        if (!TextUtils.isEmpty(getCapInfo)) {
            try {
                JSONArray mGetCapJsonArray = new JSONArray(getCapInfo);
                final int size = mGetCapJsonArray.length();
                BtChrA2dpSubInfo[] getCapInfoArray = new BtChrA2dpSubInfo[size];

                final String keyGetCapTime =
                        AnalysisTable.A2dpConnExpKey.SN88_GET_CAPTIME.name();
                final String keyGetCapInitiator =
                        AnalysisTable.A2dpConnExpKey.SN89_GET_CAPCONINITIATOR.name();
                final String keyGetCapResult =
                        AnalysisTable.A2dpConnExpKey.SN90_GET_CAPRESULT.name();
                final String keyGetCapCodec =
                        AnalysisTable.A2dpConnExpKey.SN91_GET_CAPCODEC.name();

                for (int i = 0; i < size; i++) {
                    final JSONObject mGetCapJson = mGetCapJsonArray.getJSONObject(i);
                    BtChrA2dpSubInfo getCapSubInfo = new BtChrA2dpSubInfo();
                    getCapSubInfo.setType(SUB_CONN_TYPE_GETCAPABILITY);
                    if(checkJsonKey(mGetCapJson, keyGetCapTime)) {
                        getCapSubInfo.setTime(BtChrUtils.formatTimeStamp(
                                (String)mGetCapJson.get(keyGetCapTime)));
                    }

                    if(checkJsonKey(mGetCapJson, keyGetCapInitiator)) {
                        getCapSubInfo.setConInitiator((
                                Integer)mGetCapJson.get(keyGetCapInitiator));
                    }

                    if(checkJsonKey(mGetCapJson, keyGetCapResult)) {
                        getCapSubInfo.setResult((Integer)mGetCapJson.get(keyGetCapResult));
                    }

                    if(checkJsonKey(mGetCapJson, keyGetCapCodec)) {
                        getCapSubInfo.setCodec((String)mGetCapJson.get(keyGetCapCodec));
                    }

                    getCapInfoArray[i] = getCapSubInfo;
                }
                // updateOtherInfo later turns the last entry's result into mAvdtpGetCapErrCode.
                mGetCapInfo = getCapInfoArray;
                Log.d(TAG, "parseGetCapInfo len " + size);
            } catch (JSONException | ClassCastException e) {
                Log.e(TAG, "parseGetCapInfo exception " + e.getMessage());
            }
        } else {
            Log.e(TAG, "parseGetCapInfo null");
        }
    }

    private void parseSetConfigInfo(String setConfigInfo) {
        if (!TextUtils.isEmpty(setConfigInfo)) {
            mSetConfigInfo = parseA2dpConnInfo(setConfigInfo,
                    AnalysisTable.A2dpConnExpKey.SN138_SET_CONFIGTIME.name(),
                    AnalysisTable.A2dpConnExpKey.SN139_SET_CONFIGCONINITIATOR.name(),
                    AnalysisTable.A2dpConnExpKey.SN140_SET_CONFIGCODEC.name());
        } else {
            Log.e(TAG, "parseSetConfigInfo null");
        }
    }

    private void parseAvdtpInfo(String avdtpInfo) {
        if (!TextUtils.isEmpty(avdtpInfo)) {
            mAvdtpOpenInfo = parseA2dpConnInfo(avdtpInfo,
                    AnalysisTable.A2dpConnExpKey.SN158_AVDTP_OPENTIME.name(),
                    AnalysisTable.A2dpConnExpKey.SN159_AVDTP_OPENCONINITIATOR.name(),
                    AnalysisTable.A2dpConnExpKey.SN160_AVDTP_OPENRESULT.name());
        } else {
            Log.e(TAG, "parseAvdtpInfo null");
        }
    }

    /**
     * Each call counts one attempt and marks the reconnection as in progress. Two calls followed
     * by updateConnected leave a count of 2 and status 1. Nothing in this class resets the count.
     */
    public void updateConnecting() {
       this.mReConnInfo.setReConnCnt(
               this.mReConnInfo.getReConnCnt() + 1);
       // 2: 重连进行中
       this.mReConnInfo.setIsReConnSucc(2);
    }

    /**
     * Leaves the attempt count unchanged.
     */
    public void updateConnected() {
        // 1: 重连成功
        this.mReConnInfo.setIsReConnSucc(1);
    }

    /**
     * The getters return the stored arrays themselves, so changes a caller makes to an element
     * show up in this event.
     */
    public BtChrA2dpSubInfo[] getConnInfo() {
        return mConnInfo;
    }

    public void setConnInfo(BtChrA2dpSubInfo[] connInfo) {
        this.mConnInfo = connInfo;
    }

    public BtChrA2dpSubInfo[] getSdpConnInfo() {
        return mSdpConnInfo;
    }

    public void setSdpConnInfo(BtChrA2dpSubInfo[] sdpConnInfo) {
        this.mSdpConnInfo = sdpConnInfo;
    }

    public BtChrA2dpSubInfo[] getL2capConnInfo() {
        return mL2capConnInfo;
    }

    public void setL2capConnInfo(BtChrA2dpSubInfo[] l2capConnInfo) {
        this.mL2capConnInfo = l2capConnInfo;
    }


    public BtChrA2dpSubInfo[] getDiscInfo() {
        return mDiscInfo;
    }

    public void setDiscInfo(BtChrA2dpSubInfo[] discInfo) {
        this.mDiscInfo = discInfo;
    }

    public BtChrA2dpSubInfo[] getGetCapInfo() {
        return mGetCapInfo;
    }

    public void setGetCapInfo(BtChrA2dpSubInfo[] getCapInfo) {
        this.mGetCapInfo = getCapInfo;
    }

    public BtChrA2dpSubInfo[] getSetConfigInfo() {
        return mSetConfigInfo;
    }

    public void setSetConfigInfo(BtChrA2dpSubInfo[] setConfigInfo) {
        this.mSetConfigInfo = setConfigInfo;
    }

    public BtChrA2dpSubInfo[] getAvdtpOpenInfo() {
        return mAvdtpOpenInfo;
    }

    public void setAvdtpOpenInfo(BtChrA2dpSubInfo[] avdtpOpenInfo) {
        this.mAvdtpOpenInfo = avdtpOpenInfo;
    }

    public int getCloseConInitiator() {
        return mCloseConInitiator;
    }

    public void setCloseConInitiator(int closeConInitiator) {
        this.mCloseConInitiator = closeConInitiator;
    }

    public String getCloseTime() {
        return mCloseTime;
    }

    public void setCloseTime(String closeTime) {
        this.mCloseTime = closeTime;
    }

    public int getHfpConState() {
        return mHfpConState;
    }

    public void setHfpConState(int hfpConState) {
        this.mHfpConState = hfpConState;
    }

    public int getSdpErrCode() {
        return mSdpErrCode;
    }

    public void setSdpErrCode(int sdpErrCode) {
        this.mSdpErrCode = sdpErrCode;
    }

    public int getServiceDiscFailCode() {
        return mServiceDiscFailCode;
    }

    public void setServiceDiscFailCode(int serviceDiscFailCode) {
        this.mServiceDiscFailCode = serviceDiscFailCode;
    }

    public int getIsL2capConFail() {
        return mIsL2capConFail;
    }

    public void setIsL2capConFail(int isL2capConFail) {
        this.mIsL2capConFail = isL2capConFail;
    }

    public int getAvdtpDiscErrCode() {
        return mAvdtpDiscErrCode;
    }

    public void setAvdtpDiscErrCode(int avdtpDiscErrCode) {
        this.mAvdtpDiscErrCode = avdtpDiscErrCode;
    }

    public int getAvdtpGetCapErrCode() {
        return mAvdtpGetCapErrCode;
    }

    public void setAvdtpGetCapErrCode(int avdtpGetCapErrCode) {
        this.mAvdtpGetCapErrCode = avdtpGetCapErrCode;
    }

    public int getAvdtpSetConfigErrCode() {
        return mAvdtpSetConfigErrCode;
    }

    public void setAvdtpSetConfigErrCode(int avdtpSetConfigErrCode) {
        this.mAvdtpSetConfigErrCode = avdtpSetConfigErrCode;
    }

    /**
     * Returns the live object that updateConnecting and updateConnected modify.
     */
    public BtChrProfileReConnInfo getReConnInfo() {
        return mReConnInfo;
    }

    public void setReConnInfo(BtChrProfileReConnInfo reConnInfo) {
        this.mReConnInfo = reConnInfo;
    }

    /**
     * Holds whatever uploadPrepare last read, and STATE_DISCONNECTED before that.
     */
    public int getA2dpUploadState() {
        return mA2dpUploadState;
    }

    public void setA2dpUploadState(int a2dpUploadState) {
        this.mA2dpUploadState = a2dpUploadState;
    }

    /**
     * Filled from the SN182 key during parse.
     */
    public String getHciCodec() {
        return mA2dpHciCodec;
    }

    public void setHciCodec(String hciCodec) {
        this.mA2dpHciCodec = hciCodec;
    }

    /**
     * -1 here, or an empty string for the scene info, means the SN183 or SN184 key was in no
     * parsed Bundle.
     */
    public int getSubErrType() {
        return mSubErrType;
    }

    public String getSceneInfo() {
        return mSceneInfo;
    }
}
