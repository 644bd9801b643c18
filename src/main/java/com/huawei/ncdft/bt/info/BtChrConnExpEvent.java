/*
 * Holds one Bluetooth connection-exception record. parse fills it from a Bundle of keyed values
 * and then takes a snapshot of device state from BtChrDeviceManager. Later calls to
 * updateConnecting and updateConnected add per-profile reconnect attempts, success flags and the
 * delay until success. parse runs the shared base parsing first. It then maps each key through
 * AnalysisTable.ConnExpKey either into a field or into a BtChrServiceInfo created on first use.
 * Yes/no fields use EXIST_YES (1) and EXIST_NO (2) rather than booleans. The reconnect delay is
 * measured from the inherited mEventTime.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrConnExpManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.List;
import java.util.Set;

/**
 * Bluetooth connection exception base object.
 */
public class BtChrConnExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_" + BtChrConnExpEvent.class.getSimpleName();

    /**
     * AV连接成功类型 AV profile only.
     */
    private static final short SUCC_PROFILE_A2DP = 2;
    /**
     * HFP连接成功类型
     */
    private static final short SUCC_PROFILE_HFP = 1;
    /**
     * HFP+AV profile.
     */
    private static final short SUCC_PROFILE_BOTH = 3;

    /**
     * Exp pattern = 6.
     */
    private static final int EXP_DIS_CONN = 6;

    /**
     * exist = 1.
     */
    private static final int EXIST_YES = 1;
    /**
     * non-existent = 2.
     */
    private static final int EXIST_NO = 2;

    /**
     * Created on first use by getBtServiceInfo during parse. It stays null if no service key
     * arrived and setBtService was never called, so getBtService can return null.
     */
    private BtChrServiceInfo mBtService;
    private String mConApp = "";
    /**
     * Starts at 2, the same value as EXIST_NO. parse also falls back to EXIST_NO when the key
     * holds no int.
     */
    private int mIsUUID = 2;
    /**
     * -1 marks a value the bundle did not supply. The other int fields below that start at -1 use
     * the same marker, and parse falls back to it for an absent or non-int value.
     */
    private int mPropertyLevel = -1;
    private int mBtQueueState = -1;
    private int mAclConInitiator = -1;
    /**
     * Each count is taken from the full list size in updateOtherInfo, not from the length of the
     * converted array stored beside it.
     */
    private int mBondingCnt = 0;
    private BtChrDeviceInfo[] mBondingDeviceEvent;
    private int mBondedCnt = 0;
    private BtChrDeviceInfo[] mBondedDeviceEvent;
    private int mConnectingCnt = 0;
    private BtChrDeviceInfo[] mConnectingDeviceEvent;
    private int mIsSdpReq = EXIST_NO;
    private int mIsInSco = EXIST_NO;
    /**
     * Null when BtChrDeviceManager reported no SCO device. mIsInSco mirrors this as EXIST_NO or
     * EXIST_YES.
     */
    private BtChrDeviceInfo mScoDeviceinfo;
    private int mIsInA2DP = EXIST_NO;
    private BtChrDeviceInfo mA2dpDeviceinfo;
    private int mIsSkipSdp = EXIST_NO;
    private int mUthErrCode = -1;
    private int mA2DPAclConnErrCode = -1;
    private int mHFPAclConnErrCode = -1;
    /**
     * Stays 0 unless updateConnected runs while mEventTime is positive. The seconds are whole
     * seconds, truncated.
     */
    private int mDelayconnSuccTime = 0; /* 单位：s */
    /**
     * -1 until the first updateConnected. That call sets SUCC_PROFILE_A2DP or SUCC_PROFILE_HFP,
     * and any further call sets SUCC_PROFILE_BOTH.
     */
    private short mSuccprofileType = -1;
    /**
     * Both reconnect records are created with the object, so updateConnecting and updateConnected
     * can update either profile without a null check while the setters leave them in place.
     */
    private BtChrProfileReConnInfo mA2dpReConnInfoEvent = new BtChrProfileReConnInfo();
    private BtChrProfileReConnInfo mHfpReConnInfoEvent = new BtChrProfileReConnInfo();

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // Delegates to the manager singleton instead of returning a constant, so the reported id
        // is whatever BtChrConnExpManager gives.
        return BtChrConnExpManager.getInstance().getEventId();
    }

    /**
     * 生成Exception事件
     * @param bundle 输入参数
     */
    @Override
    public void parse(Bundle bundle) {
        // A null bundle returns before base parsing and before the device snapshot, so every field
        // keeps its previous value.
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }

        // 通用事件解析
        super.parse(bundle);

        // Keys are handled in whatever order the Bundle iterates. Each key writes only its own
        // target, so the order does not change the result.
        Set<String> keys = bundle.keySet();
        if ((keys != null) && keys.size() > 0) {
            for (String key : keys) {
                // Each raw key maps to an enum constant. A key with no case below falls to
                // default, where it is only logged.
                AnalysisTable.ConnExpKey keyType = AnalysisTable.ConnExpKey.getEnumKey(key);
                switch (keyType) {
                    case SN3_CON_APP:
                        mConApp = bundle.getString(key, "");
                        break;
                    case SN4_IS_UUID:
                        mIsUUID = bundle.getInt(key, EXIST_NO);
                        break;
                    case SN5_PROPERTY_LEVEL:
                        mPropertyLevel = bundle.getInt(key, -1);
                        break;
                    case SN10_BTQUEUE_STATE:
                        mBtQueueState = bundle.getInt(key, -1);
                        break;
                    case SN11_ACL_CONINITIATOR:
                        mAclConInitiator = bundle.getInt(key, -1);
                        break;
                    case SN12_IS_SDP_REQ:
                        mIsSdpReq = bundle.getInt(key, EXIST_NO);
                        break;
                    case SN13_IS_SKIP_SDP:
                        mIsSkipSdp = bundle.getInt(key, EXIST_NO);
                        break;
                    case SN15_UTH_ERRCODE:
                        mUthErrCode = bundle.getInt(key, -1);
                        break;
                    case SN16_A2DP_ACL_CONNERRCODE:
                        mA2DPAclConnErrCode = bundle.getInt(key, -1);
                        break;
                    case SN17_HFP_ACL_CONNERRCODE:
                        mHFPAclConnErrCode = bundle.getInt(key, -1);
                        break;
                    case SN18_FLIGHT_MODE:
                        // The five service keys write into the BtChrServiceInfo that
                        // getBtServiceInfo creates, so the first such key allocates it. Each falls
                        // back to (short) -1 when the value is absent or not a short.
                        getBtServiceInfo().setFlightMode(bundle.getShort(key, (short) -1));
                        break;
                    case SN19_NATIVE_ISAVAILABLE:
                        getBtServiceInfo().setNativeIsAvailable(bundle.getShort(key, (short) -1));
                        break;
                    case SN20_PROFILES_STARTED:
                        getBtServiceInfo().setProfilesStarted(bundle.getShort(key, (short) -1));
                        break;
                    case SN21_IS_CLEANING_UP:
                        getBtServiceInfo().setIsCleaningUp(bundle.getShort(key, (short) -1));
                        break;
                    case SN22_BT_STATE:
                        // Fallbacks differ per key (10 here, 0 for the two profile states). They
                        // are passed on exactly as given.
                        getBtServiceInfo().setBtState(bundle.getInt(key, 10));
                        break;
                    case SN23_A2DP_STATE:
                        getBtServiceInfo().setA2dpState(bundle.getInt(key, 0));
                        break;
                    case SN24_HFP_STATE:
                        getBtServiceInfo().setHfpState(bundle.getInt(key, 0));
                        break;
                    case SN26_ERR_TYPE:
                        // The error type goes to the base class through setErrType. isDisConnExp
                        // later compares it with EXP_DIS_CONN.
                        setErrType(bundle.getInt(key, -1));
                        break;
                    default:
                        Log.d(TAG, "parse unknown key " + key);
                }
            }
        }

        // 处理其他
        updateOtherInfo();
    }

    /**
     * Snapshots device state at parse time. For each of the bonding, bonded and connecting lists,
     * the manager converts the String list into a BtChrDeviceInfo array with PARAM_ARRAY_LEN
     * passed in, and the count is the list's own size. For example, three bonded entries give
     * mBondedCnt 3, whatever the converted array holds.
     */
    private void updateOtherInfo() {
        List<String> bonding = BtChrDeviceManager.getInstance().getBondingDevice();
        mBondingDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(bonding, PARAM_ARRAY_LEN);
        mBondingCnt = bonding.size();
        Log.d(TAG, "parse mBondingDeviceEvent size " + mBondingCnt);
        List<String> bondedDevice = BtChrDeviceManager.getInstance().getBondedDevice();
        mBondedDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(bondedDevice, PARAM_ARRAY_LEN);
        mBondedCnt = bondedDevice.size();
        Log.d(TAG, "parse mBondedDeviceEvent size " + mBondedCnt);
        List<String> connectdDevice = BtChrDeviceManager.getInstance().getConnectingDevices();
        mConnectingDeviceEvent = BtChrDeviceManager.getInstance().convertToDeviceInfo(connectdDevice, PARAM_ARRAY_LEN);
        mConnectingCnt = connectdDevice.size();
        Log.d(TAG, "parse mConnectingDeviceEvent size " + mConnectingCnt);

        // The SCO and A2DP presence flags depend only on whether the manager returned a device
        // object. Each parse rewrites both the device and its flag.
        mScoDeviceinfo = BtChrDeviceManager.getInstance().getScoDeviceInfo();
        if (mScoDeviceinfo == null) {
            mIsInSco = EXIST_NO;
        } else {
            mIsInSco = EXIST_YES;
        }

        mA2dpDeviceinfo = BtChrDeviceManager.getInstance().getA2dpPlayingDeviceInfo();
        if (mA2dpDeviceinfo == null) {
            mIsInA2DP = EXIST_NO;
        } else {
            mIsInA2DP = EXIST_YES;
        }
    }

    /**
     * 是否连接断开导致
     * @return yes or no
     */
    public boolean isDisConnExp() {
        // True only when the error type, set by the SN26 key during parse or by setErrType, equals
        // 6.
        return getErrType() == EXP_DIS_CONN;
    }

    /**
     * 计算连接重连成功时间
     * @param isA2dp profile是否为AV
     */
    public void updateConnected(boolean isA2dp) {
        // The guard skips events whose time was never set, so no delay is counted from zero. For
        // example, an event stamped 12,750 ms earlier gives 12750 / 1000 = 12 s, because the long
        // division truncates before the int cast.
        if (mEventTime > 0) {
            mDelayconnSuccTime = (int) ((System.currentTimeMillis() - mEventTime) / 1000);
            Log.d(TAG, "updateConnected delay success time " + mDelayconnSuccTime);
        }

        // 更新重连成功类型
        if (mSuccprofileType == -1) {
            if (isA2dp) {
                mSuccprofileType = SUCC_PROFILE_A2DP;
            } else {
                mSuccprofileType = SUCC_PROFILE_HFP;
            }
        } else {
            // 同时成功
            mSuccprofileType = SUCC_PROFILE_BOTH;
        }

        // 更新重连是否成功
        if (isA2dp) {
            // Marks only the profile that connected. The other profile's flag keeps whatever
            // updateConnecting last set.
            mA2dpReConnInfoEvent.setIsReConnSucc(EXIST_YES);
        } else {
            mHfpReConnInfoEvent.setIsReConnSucc(EXIST_YES);
        }
    }

    /**
     * 更新重连次数
     * @param isA2dp profile是否A2DP
     */
    public void updateConnecting(boolean isA2dp) {
        // 更新重连次数
        if (isA2dp) {
            // Each attempt adds one to that profile's count and clears its success flag, so
            // success needs a later updateConnected. For example, two attempts then a success
            // leave count 2 with EXIST_YES. mSuccprofileType and mDelayconnSuccTime are left
            // unchanged here.
            mA2dpReConnInfoEvent.setReConnCnt(mA2dpReConnInfoEvent.getReConnCnt() + 1);
            mA2dpReConnInfoEvent.setIsReConnSucc(EXIST_NO);
        } else {
            mHfpReConnInfoEvent.setReConnCnt(mHfpReConnInfoEvent.getReConnCnt() + 1);
            mHfpReConnInfoEvent.setIsReConnSucc(EXIST_NO);
        }
    }

    /**
     * 获取mBtService
     * @return BtChrServiceInfo
     */
    private BtChrServiceInfo getBtServiceInfo() {
        // Creating the object here lets parse write service fields without an earlier
        // setBtService. An object already set through setBtService is kept and written into.
        if (mBtService == null) {
            mBtService = new BtChrServiceInfo();
        }
        return mBtService;
    }

    /**
     * mBtService
     *
     * @return the mBtService
     */
    public BtChrServiceInfo getBtService() {
        // Returns the raw field. Unlike getBtServiceInfo, it never creates the object, so it is
        // null until a service key is parsed or a value is set.
        return mBtService;
    }

    /**
     * mBtService
     *
     * @param mBtService the mBtService to set
     */
    public void setBtService(BtChrServiceInfo mBtService) {
        this.mBtService = mBtService;
    }

    /**
     * mConApp
     *
     * @return the mConApp
     */
    public String getConApp() {
        return mConApp;
    }

    /**
     * mConApp
     *
     * @param mConApp the mConApp to set
     */
    public void setConApp(String mConApp) {
        // Stores the argument as given, null included. parse itself falls back to an empty string.
        this.mConApp = mConApp;
    }

    /**
     * mIsUUID
     *
     * @return the mIsUUID
     */
    public int getIsUUID() {
        return mIsUUID;
    }

    /**
     * mIsUUID
     *
     * @param mIsUUID the mIsUUID to set
     */
    public void setIsUUID(int mIsUUID) {
        this.mIsUUID = mIsUUID;
    }

    /**
     * mPropertyLevel
     *
     * @return the mPropertyLevel
     */
    public int getPropertyLevel() {
        return mPropertyLevel;
    }

    /**
     * mPropertyLevel
     *
     * @param mPropertyLevel the mPropertyLevel to set
     */
    public void setPropertyLevel(int mPropertyLevel) {
        this.mPropertyLevel = mPropertyLevel;
    }

    /**
     * mBtQueueState
     *
     * @return the mBtQueueState
     */
    public int getBtQueueState() {
        return mBtQueueState;
    }

    /**
     * mBtQueueState
     *
     * @param mBtQueueState the mBtQueueState to set
     */
    public void setBtQueueState(int mBtQueueState) {
        this.mBtQueueState = mBtQueueState;
    }

    /**
     * mAclConInitiator
     *
     * @return the mAclConInitiator
     */
    public int getAclConInitiator() {
        return mAclConInitiator;
    }

    /**
     * mAclConInitiator
     *
     * @param mAclConInitiator the mAclConInitiator to set
     */
    public void setAclConInitiator(int mAclConInitiator) {
        this.mAclConInitiator = mAclConInitiator;
    }

    /**
     * mBondingCnt
     *
     * @return the mBondingCnt
     */
    public int getBondingCnt() {
        return mBondingCnt;
    }

    /**
     * mBondingCnt
     *
     * @param mBondingCnt the mBondingCnt to set
     */
    public void setBondingCnt(int mBondingCnt) {
        this.mBondingCnt = mBondingCnt;
    }

    /**
     * mBondingDeviceEvent
     *
     * @return the mBondingDeviceEvent
     */
    public BtChrDeviceInfo[] getBondingDeviceEvent() {
        // Null until the first parse reaches updateOtherInfo. Each later parse replaces the
        // reference with a new conversion.
        return mBondingDeviceEvent;
    }

    /**
     * mBondingDeviceEvent
     *
     * @param mBondingDeviceEvent the mBondingDeviceEvent to set
     */
    public void setBondingDeviceEvent(BtChrDeviceInfo[] mBondingDeviceEvent) {
        // Only the array reference changes here; mBondingCnt keeps its value.
        this.mBondingDeviceEvent = mBondingDeviceEvent;
    }

    /**
     * mBondedCnt
     *
     * @return the mBondedCnt
     */
    public int getBondedCnt() {
        return mBondedCnt;
    }

    /**
     * mBondedCnt
     *
     * @param mBondedCnt the mBondedCnt to set
     */
    public void setBondedCnt(int mBondedCnt) {
        this.mBondedCnt = mBondedCnt;
    }

    /**
     * mBondedDeviceEvent
     *
     * @return the mBondedDeviceEvent
     */
    public BtChrDeviceInfo[] getBondedDeviceEvent() {
        return mBondedDeviceEvent;
    }

    /**
     * mBondedDeviceEvent
     *
     * @param mBondedDeviceEvent the mBondedDeviceEvent to set
     */
    public void setBondedDeviceEvent(BtChrDeviceInfo[] mBondedDeviceEvent) {
        // Like the other array setters, this stores the reference and leaves the matching count
        // untouched.
        this.mBondedDeviceEvent = mBondedDeviceEvent;
    }

    /**
     * mConnectingCnt
     *
     * @return the mConnectingCnt
     */
    public int getConnectingCnt() {
        return mConnectingCnt;
    }

    /**
     * mConnectingCnt
     *
     * @param mConnectingCnt the mConnectingCnt to set
     */
    public void setConnectingCnt(int mConnectingCnt) {
        this.mConnectingCnt = mConnectingCnt;
    }

    /**
     * mConnectingDeviceEvent
     *
     * @return the mConnectingDeviceEvent
     */
    public BtChrDeviceInfo[] getConnectingDeviceEvent() {
        return mConnectingDeviceEvent;
    }

    /**
     * mConnectingDeviceEvent
     *
     * @param mConnectingDeviceEvent the mConnectingDeviceEvent to set
     */
    public void setConnectingDeviceEvent(BtChrDeviceInfo[] mConnectingDeviceEvent) {
        this.mConnectingDeviceEvent = mConnectingDeviceEvent;
    }

    /**
     * mIsSdpReq
     *
     * @return the mIsSdpReq
     */
    public int getIsSdpReq() {
        return mIsSdpReq;
    }

    /**
     * mIsSdpReq
     *
     * @param mIsSdpReq the mIsSdpReq to set
     */
    public void setIsSdpReq(int mIsSdpReq) {
        this.mIsSdpReq = mIsSdpReq;
    }

    /**
     * mIsInSco
     *
     * @return the mIsInSco
     */
    public int getIsInSco() {
        return mIsInSco;
    }

    /**
     * mIsInSco
     *
     * @param mIsInSco the mIsInSco to set
     */
    public void setIsInSco(int mIsInSco) {
        // Only the flag changes here, not mScoDeviceinfo. In this class, updateOtherInfo is the
        // one place that sets both together.
        this.mIsInSco = mIsInSco;
    }

    /**
     * mScoDeviceinfo
     *
     * @return the mScoDeviceinfo
     */
    public BtChrDeviceInfo getScoDeviceinfo() {
        return mScoDeviceinfo;
    }

    /**
     * mScoDeviceinfo
     *
     * @param mScoDeviceinfo the mScoDeviceinfo to set
     */
    public void setScoDeviceinfo(BtChrDeviceInfo mScoDeviceinfo) {
        this.mScoDeviceinfo = mScoDeviceinfo;
    }

    /**
     * mIsInA2DP
     *
     * @return the mIsInA2DP
     */
    public int getIsInA2DP() {
        return mIsInA2DP;
    }

    /**
     * mIsInA2DP
     *
     * @param mIsInA2DP the mIsInA2DP to set
     */
    public void setIsInA2DP(int mIsInA2DP) {
        // Only the flag changes here; mA2dpDeviceinfo is left as it was.
        this.mIsInA2DP = mIsInA2DP;
    }

    /**
     * mA2dpDeviceinfo
     *
     * @return the mA2dpDeviceinfo
     */
    public BtChrDeviceInfo getA2dpDeviceinfo() {
        return mA2dpDeviceinfo;
    }

    /**
     * mA2dpDeviceinfo
     *
     * @param mA2dpDeviceinfo the mA2dpDeviceinfo to set
     */
    public void setA2dpDeviceinfo(BtChrDeviceInfo mA2dpDeviceinfo) {
        this.mA2dpDeviceinfo = mA2dpDeviceinfo;
    }

    /**
     * mIsSkipSdp
     *
     * @return the mIsSkipSdp
     */
    public int getIsSkipSdp() {
        return mIsSkipSdp;
    }

    /**
     * mIsSkipSdp
     *
     * @param mIsSkipSdp the mIsSkipSdp to set
     */
    public void setIsSkipSdp(int mIsSkipSdp) {
        this.mIsSkipSdp = mIsSkipSdp;
    }

    /**
     * mUthErrCode
     *
     * @return the mUthErrCode
     */
    public int getUthErrCode() {
        return mUthErrCode;
    }

    /**
     * mUthErrCode
     *
     * @param mUthErrCode the mUthErrCode to set
     */
    public void setUthErrCode(int mUthErrCode) {
        this.mUthErrCode = mUthErrCode;
    }

    /**
     * mA2DPAclConnErrCode
     *
     * @return the mA2DPAclConnErrCode
     */
    public int getA2DPAclConnErrCode() {
        return mA2DPAclConnErrCode;
    }

    /**
     * mA2DPAclConnErrCode
     *
     * @param mA2DPAclConnErrCode the mA2DPAclConnErrCode to set
     */
    public void setA2DPAclConnErrCode(int mA2DPAclConnErrCode) {
        this.mA2DPAclConnErrCode = mA2DPAclConnErrCode;
    }

    /**
     * mHFPAclConnErrCode
     *
     * @return the mHFPAclConnErrCode
     */
    public int getHFPAclConnErrCode() {
        return mHFPAclConnErrCode;
    }

    /**
     * mHFPAclConnErrCode
     *
     * @param mHFPAclConnErrCode the mHFPAclConnErrCode to set
     */
    public void setHFPAclConnErrCode(int mHFPAclConnErrCode) {
        this.mHFPAclConnErrCode = mHFPAclConnErrCode;
    }

    /**
     * mDelayconnSuccTime
     *
     * @return the mDelayconnSuccTime
     */
    public int getDelayconnSuccTime() {
        return mDelayconnSuccTime;
    }

    /**
     * mDelayconnSuccTime
     *
     * @param mDelayconnSuccTime the mDelayconnSuccTime to set
     */
    public void setDelayconnSuccTime(int mDelayconnSuccTime) {
        // A value set here is overwritten by the next updateConnected that runs while mEventTime
        // is positive.
        this.mDelayconnSuccTime = mDelayconnSuccTime;
    }

    /**
     * mSuccprofileType
     *
     * @return the mSuccprofileType
     */
    public short getSuccprofileType() {
        return mSuccprofileType;
    }

    /**
     * mSuccprofileType
     *
     * @param mSuccprofileType the mSuccprofileType to set
     */
    public void setSuccprofileType(short mSuccprofileType) {
        // The value stored here steers the next updateConnected: anything other than -1 makes it
        // record SUCC_PROFILE_BOTH.
        this.mSuccprofileType = mSuccprofileType;
    }

    /**
     * mA2dpReConnInfoEvent
     *
     * @return the mA2dpReConnInfoEvent
     */
    public BtChrProfileReConnInfo getA2dpReConnInfoEvent() {
        return mA2dpReConnInfoEvent;
    }

    /**
     * mA2dpReConnInfoEvent
     *
     * @param mA2dpReConnInfoEvent the mA2dpReConnInfoEvent to set
     */
    public void setA2dpReConnInfoEvent(BtChrProfileReConnInfo mA2dpReConnInfoEvent) {
        // updateConnecting and updateConnected call methods on this object. It must be non-null
        // whenever either of them may run for A2DP.
        this.mA2dpReConnInfoEvent = mA2dpReConnInfoEvent;
    }

    /**
     * mHfpReConnInfoEvent
     *
     * @return the mHfpReConnInfoEvent
     */
    public BtChrProfileReConnInfo getHfpReConnInfoEvent() {
        return mHfpReConnInfoEvent;
    }

    /**
     * mHfpReConnInfoEvent
     *
     * @param mHfpReConnInfoEvent the mHfpReConnInfoEvent to set
     */
    public void setHfpReConnInfoEvent(BtChrProfileReConnInfo mHfpReConnInfoEvent) {
        // updateConnecting and updateConnected call methods on this object. It must be non-null
        // whenever either of them may run for HFP.
        this.mHfpReConnInfoEvent = mHfpReConnInfoEvent;
    }
}
