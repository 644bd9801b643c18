/*
 * Collects a Bluetooth pairing-exception event. parse lets the base class read the bundle, then
 * maps each key through AnalysisTable.PairExpKey into pairing fields. Time strings pass through
 * BtChrUtils.formatTimeStamp, the remote-request key carries a JSON array that becomes
 * BtChrRemoteInfo entries, and service-state keys go into a BtChrServiceInfo created lazily. After
 * the keys, updateOtherInfo copies the bonding, bonded and connecting device lists from the
 * BtChrDeviceManager singleton. updateBonded is a separate call that turns the time since
 * mEventTime into the bond delay in seconds.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrPairExpManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtChrPairExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_" + BtChrPairExpEvent.class.getSimpleName();
    /**
     * 蓝牙状态
     */
    private BtChrServiceInfo mBtService;
    /**
     * acl开始建立时间
     */
    private String mAclStartTime = "";
    /**
     * acl结束建立时间
     */
    private String mAclEndTime = "";
    /**
     * 配对抢占类型位掩码
     */
    private int mBondType = -1;
    /**
     * 远端请求连接的一些信息
     */
    private BtChrRemoteInfo[] mNmReqFlowEvent;
    /**
     * 配对模式
     */
    private int mBondModeType = -1;
    /**
     * 连接发起APP
     */
    private String mBondConApp = "";
    /**
     * 连接发起方类型
     */
    private int mConInitiator = -1;
    /**
     * 取消配对发起APP
     */
    private String mCancelBondApp = "";
    /**
     * 配对中设备个数
     */
    private int mBondingCnt = 0;
    /**
     * 配对中设备
     */
    private BtChrDeviceInfo[] mBondingDeviceEvent;
    /**
     * 已配对设备个数
     */
    private int mBondedCnt = 0;
    /**
     * 已配对设备
     */
    private BtChrDeviceInfo[] mBondedDeviceEvent;
    /**
     * 当前已建链接个数
     */
    private int mConnectingCnt = 0;

    /**
     * 已建链接设备
     */
    private BtChrDeviceInfo[] mConnectingDeviceEvent;

    /**
     * 当前配对状态
     */
    private int mBondState = BOND_NONE;
    /**
     * 本地开启配对开窗开始时间
     */
    private String mBondWindowStartTime = "";
    /**
     * 本地开启配对开窗结束时间
     */
    private String mBondWindowEndTime = "";
    /**
     * 本地开启配对后用户是否确认
     */
    private int mBondWindowConfirm = -1;
    /**
     * 配对过程是否进入sdp，默认值：2
     */
    private int mIsBondingSdp = 2;
    /**
     * 是否发送了配对弹窗，默认值：2
     */
    private int mIsBondTip = 2;
    /**
     * 用户是否拒绝了配对弹窗，默认值：2
     */
    private int mIsUthRejected = 2;
    /**
     * remoteDeviceDown是否为true，默认值：2
     */
    private int mRemoteDeviceDown = 2;
    /**
     * 是否认证超时，默认值：2
     */
    private int mIsUthTimeout = 2;
    /**
     * 0表示否会出现错误，1表示会出现错误，2表示未检测到相关日志需要进一步分析，-1时表示流程中没有该项字段
     */
    private int mIsUthErr = 2;
    /**
     * 是否创建配对成功，默认值：2
     */
    private int mIsCreateBondSucc = 2;
    /**
     * ACL建链失败错误码
     */
    private int mAclErrCode = -1;
    /**
     * 配对成功时延：从发起配对开始到配对结束的时间
     */
    private int mBondedSuccTime = -1;
    /**
     * hci 上报的codec 类型
     */
    private String mHciCodec = "";

    /**
     * 业务侧上报的失败原因
     */
    private int mSubErrCode = -1;

    /**
     * 媒体连接，控制连接，码率等信息：A2DP(conn_codec)，A2DP(addcodec)
     */
    private BtChrAuthInfo[] mAuthInfo;

    /**
     * This constant is declared after mBondState but can still be used in its initializer, because
     * static constants are set before any instance field. The SN50 bond-state key also falls back
     * to 0.
     */
    private static final int BOND_NONE = 0;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // The id is taken from the pair-exception manager singleton at each call.
        return BtChrPairExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundleData) {
        // A null bundle returns before both the base parse and updateOtherInfo, so the device
        // arrays stay null and their counts stay 0.
        if (bundleData == null) {
            Log.e(TAG, "parse pair exception bundle null");
            return;
        }
        // The base fields are parsed from the same bundle before the pairing keys.
        super.parse(bundleData);
        Set<String> keys = bundleData.keySet();
        // When the key set is null or empty, the loop is skipped, but updateOtherInfo below still
        // runs.
        if (keys != null && keys.size() > 0) {
        for (String key : keys) {
            AnalysisTable.PairExpKey pairExpKey = AnalysisTable.PairExpKey.getEnumKey(key);
            switch (pairExpKey) {
                    case SN6_ACL_START_TIME:
                        mAclStartTime = BtChrUtils.formatTimeStamp(bundleData.getString(key, ""));
                        break;
                    case SN7_ACL_END_TIME:
                        mAclEndTime = BtChrUtils.formatTimeStamp(bundleData.getString(key, ""));
                        break;
                    case SN8_BOND_TYPE:
                        mBondType = bundleData.getInt(key, -1);
                        break;
                    case SN9_REQ_START_TIME:
                        // This key's value is a JSON array string, not a single time.
                        // parseRemoteRequestInfo replaces mNmReqFlowEvent with one entry per array
                        // element.
                        parseRemoteRequestInfo(bundleData.getString(key, ""));
                        break;
                    case SN29_BOND_MODE_TYPE:
                        mBondModeType = bundleData.getInt(key, -1);
                        break;
                    case SN30_BOND_CON_APP:
                        mBondConApp = bundleData.getString(key, "");
                        break;
                    case SN31_PAIR_CONINITIATOR:
                        mConInitiator = bundleData.getInt(key, -1);
                        break;
                    case SN33_CANCEL_BOND_APP:
                        mCancelBondApp = bundleData.getString(key, "");
                        break;
                    case SN34_IS_UTH_REJECTED:
                        // The flag keys fall back to 2 when a key is absent or not an int, which
                        // matches the field defaults. Per the field docs, 2 means the relevant log
                        // was not detected.
                        mIsUthRejected = bundleData.getInt(key, 2);
                        break;
                    case SN35_REMOTE_DEVICE_DOWN:
                        mRemoteDeviceDown = bundleData.getInt(key, 2);
                        break;
                    case SN36_IS_BONDING_SDP:
                        mIsBondingSdp = bundleData.getInt(key, 2);
                        break;
                    case SN38_IS_UTH_TIMEOUT:
                        mIsUthTimeout = bundleData.getInt(key, 2);
                        break;
                    case SN39_IS_UTH_ERR:
                        mIsUthErr = bundleData.getInt(key, 2);
                        break;

                    case SN41_IS_CREATE_BOND_SUCC:
                        mIsCreateBondSucc = bundleData.getInt(key, 2);
                        break;
                    case SN42_ACL_ERRCODE:
                        mAclErrCode = bundleData.getInt(key, -1);
                        break;
                    case SN43_FLIGHT_MODE:
                        // Each service-state key goes through getBtServiceInfo, so the holder is
                        // created only when at least one such key is present. The short values
                        // fall back to -1.
                        getBtServiceInfo().setFlightMode(bundleData.getShort(key, (short) -1));
                        break;
                    case SN44_NATIVE_ISAVAILABLE:
                        getBtServiceInfo().setNativeIsAvailable(bundleData.getShort(key, (short) -1));
                        break;
                    case SN45_PROFILES_STARTED:
                        getBtServiceInfo().setProfilesStarted(bundleData.getShort(key, (short) -1));
                        break;
                    case SN46_IS_CLEANING_UP:
                        getBtServiceInfo().setIsCleaningUp(bundleData.getShort(key, (short) -1));
                        break;
                    case SN47_BT_STATE:
                        // The fallbacks differ by key: 10 for the Bluetooth state, and 0 for the
                        // A2DP and HFP states just below.
                        getBtServiceInfo().setBtState(bundleData.getInt(key, 10));
                        break;
                    case SN48_A2DP_STATE:
                        getBtServiceInfo().setA2dpState(bundleData.getInt(key, 0));
                        break;
                    case SN49_HFP_STATE:
                        getBtServiceInfo().setHfpState(bundleData.getInt(key, 0));
                        break;
                    case SN50_BOND_STATE:
                        // A missing value gives 0, the same value as BOND_NONE.
                        mBondState = bundleData.getInt(key, 0);
                        break;

                    case SN51_BOND_WINDOW_STARTTIME:
                        mBondWindowStartTime = BtChrUtils.formatTimeStamp(bundleData.getString(key, ""));
                        break;
                    case SN52_BOND_WINDOW_ENDTIME:
                        mBondWindowEndTime = BtChrUtils.formatTimeStamp(bundleData.getString(key, ""));
                        break;
                    case SN53_BOND_WINDOW_CONFIRM:
                        mBondWindowConfirm = bundleData.getInt(key, -1);
                        break;
                    case SN54_IS_BOND_TIP:
                        mIsBondTip = bundleData.getInt(key, 2);
                        break;
                case SN56_ERR_TYPE:
                        // The error type has no field in this class; it is stored through the
                        // inherited setErrType.
                        setErrType(bundleData.getInt(key, -1));
                    break;
                    case SN58_HCI_CODEC:
                        setHciCodec(bundleData.getString(key, ""));
                        break;
                    case SN59_SUB_ERR_CODE:
                        mSubErrCode = bundleData.getInt(key, -1);
                        break;

                    default:
                        Log.d(TAG, "parse unknown pairExpKey " + key);
                        break;
                }
        }
        }
        // This runs after every non-null parse, including one whose bundle had no keys, so the
        // device snapshots always reflect the manager at parse time.
        updateOtherInfo();
    }

    private void updateOtherInfo() {
        // Each list is fetched once and used for both the array and the count. The count is the
        // full list size, taken separately from the PARAM_ARRAY_LEN length passed to
        // convertToDeviceInfo.
        List<String> bondingDevice = BtChrDeviceManager.getInstance().getBondingDevice();
        mBondingDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(bondingDevice, PARAM_ARRAY_LEN);
        mBondingCnt = bondingDevice.size();
        Log.d(TAG, "parse mBondingDeviceEvent size " + mBondingCnt);

        List<String> bondedDevice = BtChrDeviceManager.getInstance().getBondedDevice();
        mBondedDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(bondedDevice, PARAM_ARRAY_LEN);
        mBondedCnt = bondedDevice.size();
        Log.d(TAG, "parse mBondedDeviceEvent size " + mBondedCnt);

        List<String> connDevice = BtChrDeviceManager.getInstance().getConnectingDevices();
        mConnectingDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(connDevice, PARAM_ARRAY_LEN);
        mConnectingCnt = connDevice.size();
        Log.d(TAG, "parse mConnectingDeviceEvent size " + mConnectingCnt);
    }

    public void updateBonded() {
        // The delay is computed only when mEventTime is positive; otherwise mBondedSuccTime keeps
        // -1. For example, an event time of 1000 ms and a current time of 6500 ms give 5500 ms,
        // which truncates to 5 seconds.
        if (mEventTime > 0) {
            long now  = System.currentTimeMillis();
            long delay = now - mEventTime;
            // 毫秒转秒
            mBondedSuccTime = (int)(delay / 1000);
            Log.d(TAG, "updateBonded delay success time " + mBondedSuccTime);
        }
    }

    private void parseRemoteRequestInfo(String remoteReqData) {
        // An empty or null string is logged and leaves any earlier mNmReqFlowEvent in place.
        if (TextUtils.isEmpty(remoteReqData)) {
            Log.e(TAG, "parseRemoteRequestInfo null");
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(remoteReqData);
            int len = jsonArray.length();
            // The array is sized before the loop. If parsing fails at element i, the entries from
            // i on stay null and the partly filled array is kept.
            mNmReqFlowEvent = new BtChrRemoteInfo[len];
            // Inside each JSON object, the keys are the enum constant names themselves, not the
            // bundle keys.
            String reqStartTimeKey = AnalysisTable.PairExpKey.SN9_REQ_START_TIME.name();
            String reqEndTimeKey = AnalysisTable.PairExpKey.SN10_REQ_END_TIME.name();
            String reqCancelKey = AnalysisTable.PairExpKey.SN11_REQ_CANCEL_TIME.name();
            AnalysisTable.PairExpKey.SN12_REQ_DEVICE_INFOMAC.name();
            for (int i = 0; i < len; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BtChrRemoteInfo remoteInfo = new BtChrRemoteInfo();
                // Only keys present in the object are copied, so a missing time stays as the empty
                // string BtChrRemoteInfo starts with.
                if (checkJsonKey(jsonObject, reqStartTimeKey)) {
                    // A value that is not a String throws ClassCastException here, which is caught
                    // below along with malformed JSON.
                    remoteInfo.setReqStartTime(BtChrUtils.formatTimeStamp((String)jsonObject.get(reqStartTimeKey)));
                }
                if (checkJsonKey(jsonObject, reqEndTimeKey)) {
                    remoteInfo.setReqEndTime(BtChrUtils.formatTimeStamp((String)jsonObject.get(reqEndTimeKey)));
                }
                if (checkJsonKey(jsonObject, reqCancelKey)) {
                    remoteInfo.setReqCancelTime(BtChrUtils.formatTimeStamp((String)jsonObject.get(reqCancelKey)));
                }
                mNmReqFlowEvent[i] = remoteInfo;
            }
            Log.d(TAG, "parseRemoteRequestInfo len " + len);
        } catch (JSONException | ClassCastException e) {
            Log.e(TAG, "parseRemoteRequestInfo exception " + e.getMessage());
        }
    }

    /**
     * Creates the holder on first use, so the service-state cases in parse never see null.
     */
    private BtChrServiceInfo getBtServiceInfo() {
        if (mBtService == null) {
            mBtService = new BtChrServiceInfo();
        }
        return mBtService;
    }

    /**
     * Unlike getBtServiceInfo, this getter creates nothing, so it returns null when no
     * service-state key was parsed.
     */
    public BtChrServiceInfo getBtService() {
        return mBtService;
    }

    public String getAclStartTime() {
        return mAclStartTime;
    }

    public String getAclEndTime() {
        return mAclEndTime;
    }

    public int getBondType() {
        return mBondType;
    }

    public BtChrRemoteInfo[] getNmReqFlowEvent() {
        return mNmReqFlowEvent;
    }

    public int getBondModeType() {
        return mBondModeType;
    }

    public String getBondConApp() {
        return mBondConApp;
    }

    public int getConInitiator() {
        return mConInitiator;
    }

    public String getCancelBondApp() {
        return mCancelBondApp;
    }

    public int getBondingCnt() {
        return mBondingCnt;
    }

    public BtChrDeviceInfo[] getBondingDeviceEvent() {
        return mBondingDeviceEvent;
    }

    public int getBondedCnt() {
        return mBondedCnt;
    }

    public BtChrDeviceInfo[] getBondedDeviceEvent() {
        return mBondedDeviceEvent;
    }

    public int getConnectingCnt() {
        return mConnectingCnt;
    }

    public BtChrDeviceInfo[] getConnectingDeviceEvent() {
        return mConnectingDeviceEvent;
    }

    public int getBondState() {
        return mBondState;
    }

    public String getBondWindowStartTime() {
        return mBondWindowStartTime;
    }

    public String getBondWindowEndTime() {
        return mBondWindowEndTime;
    }

    public int getBondWindowConfirm() {
        return mBondWindowConfirm;
    }

    public int getIsBondingSdp() {
        return mIsBondingSdp;
    }

    public int getIsBondTip() {
        return mIsBondTip;
    }

    public int getIsUthRejected() {
        return mIsUthRejected;
    }

    public int getRemoteDeviceDown() {
        return mRemoteDeviceDown;
    }

    public int getIsUthTimeout() {
        return mIsUthTimeout;
    }

    public int getIsUthErr() {
        return mIsUthErr;
    }

    public int getIsCreateBondSucc() {
        return mIsCreateBondSucc;
    }

    public int getAclErrCode() {
        return mAclErrCode;
    }

    public int getBondedSuccTime() {
        return mBondedSuccTime;
    }

    public String getHciCodec() {
        return mHciCodec;
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed to store the value.
     */
    public void setHciCodec(String mHciCodec) {
        this.mHciCodec = mHciCodec;
    }

    public int getSubErrCode() {
        return mSubErrCode;
    }

    public BtChrAuthInfo[] getAuthInfo() {
        return mAuthInfo;
    }

    /**
     * parse never fills mAuthInfo; it stays null until this setter is called.
     */
    public void setAuthInfo(BtChrAuthInfo[] authInfo) {
        this.mAuthInfo = authInfo;
    }
}
