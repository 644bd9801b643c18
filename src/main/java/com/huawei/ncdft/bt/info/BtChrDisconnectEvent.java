/*
 * Holds the fields of one disconnect event and fills them from a Bundle. parse walks the bundle's
 * keys and hands each key down a chain of three switch methods: parse, then parseOtherInfo, then
 * parseThirdInfo. Each branch stores an int, a formatted timestamp or a string through a setter.
 * Some branches and setters depend on earlier writes. A2DP and HFP status freeze once they hold 2,
 * and the need-A2DP/HFP values keep their first real value. Jam RSSI data comes as three
 * 14-element arrays that fill one field each of a shared array of 14 entries.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrDisconnectEventManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * If super.clone throws CloneNotSupportedException, clone returns null rather than rethrowing.
 */
public class BtChrDisconnectEvent extends BtChrBaseEvent implements Cloneable {
    private static final String TAG = "BtDft_BtChrDisconnectEvent";

    /**
     * Null until setConnectedDeviceInfo gets a non-empty list; the getter hands out this array
     * itself, not a copy.
     */
    private BtChrDeviceInfo[] mConnectedDeviceInfo;
    /**
     * For most int fields, -1 means the value was not reported, which matches the default parse
     * passes to bundle.getInt; mIsHitws and mIsAshaDevice start at 0 instead.
     */
    private int mDisconnectReason = -1;
    /**
     * An empty string marks a time that was not reported; parseOtherInfo tests mAclConnectedTime
     * against "" before stamping profile connection times.
     */
    private String mAclConnectionTime = "";
    private String mAclConnectedTime = "";
    private String mAclDisConnectedTime = "";

    private int mIsPassive = -1;
    private int mIsHitws = 0;
    private int mHitwsIsMaster = -1;
    private int mLinkType = -1;
    private int mPairStatus = -1;
    private int mEncrytionStatus = -1;
    private String mEncryptionEndTime = "";

    private int mA2dpStatus = -1;
    private String mA2dpConnectedTime = "";
    private int mNeedA2dp = -1;

    private int mHfpStatus = -1;
    private String mHfpConnectedTime = "";
    private int mNeedHfp = -1;

    private int mAvrcpStatus = -1;

    //hid
    private int mNeedHid = -1;
    private int mHidStatus = -1;
    private String mHidConnectedTime = "";

    private BtChrAudioInfo[] mAudioInfo;
    private BtChrMultiConnInfo[] mMultiConnInfo;

    //customize info
    private int mIsAshaDevice = 0;
    private BtChrAshaInfo mAshaInfo;
    private BtChrAuthInfo[] mAuthInfo;
    private BtChrUnionHisiCommonInfo mUnionHisiCommonInfo;
    private BtChrUnionHisiJamRssiInfo[] mUnionHisiJamRssiInfo;
    /**
     * Each jam RSSI key must carry exactly this many values, and the shared entry array is built
     * with this length.
     */
    private static final int LEN_JAMRSSI_ARR = 14;
    /**
     * Unlike mA2dpConnectedTime, which is read from the bundle, this is stamped with the current
     * time inside parseOtherInfo.
     */
    private String mA2dpConnectionTime = "";
    private String mHfpConnectionTime = "";
    private String mHciCodec = "";
    //纯蓝牙：本地根据云侧开关记录的开关
    private int mLocalCloudPairSwitch = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // The event id comes from the manager singleton rather than being stored per instance.
        return BtChrDisconnectEventManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        // A null bundle returns before super.parse, so base-class fields also stay unchanged.
        if (bundle == null) {
            Log.e(TAG, "parse disconnect bundle null");
            return;
        }
        super.parse(bundle);

        AnalysisTable.UserEventKey key = null;
        // Bundle key order is not fixed, so any branch that reads another field sees only values
        // set earlier in this loop or by an earlier parse call.
        Set<String> keySet = bundle.keySet();
        if (keySet != null && keySet.size() > 0) {
            for (String keyStr : keySet) {
                key = AnalysisTable.UserEventKey.getEnumKey(keyStr);
                switch (key) {
                    case SN2_DISCONNECTED_REASON:
                        setDisconnectReason(bundle.getInt(keyStr, -1));
                        break;
                    case SN3_ACL_CONNECTION_TIME:
                        // A missing key yields "", which is passed through formatTimeStamp like
                        // any other value.
                        setAclConnectionTime(BtChrUtils.formatTimeStamp(
                                bundle.getString(keyStr, "")));
                        break;
                    case SN4_ACL_CONNECTED_TIME:
                        setAclConnectedTime(BtChrUtils.formatTimeStamp(
                                bundle.getString(keyStr, "")));
                        break;
                    case SN5_ACL_DISCONNECTED_TIME:
                        setAclDisConnectedTime(BtChrUtils.formatTimeStamp(
                                bundle.getString(keyStr, "")));
                        break;
                    case SN6_IS_PASSIVE:
                        setIsPassive(bundle.getInt(keyStr, -1));
                        break;
                    case SN7_IS_HITWS:
                        setIsHitws(bundle.getInt(keyStr, -1));
                        break;
                    case SN8_HITWS_IS_MASTER:
                        setHitwsIsMaster(bundle.getInt(keyStr, -1));
                        break;
                    case SN9_LINK_TYPE:
                        setLinkType(bundle.getInt(keyStr, -1));
                        break;
                    default:
                        // Keys not matched here fall through to parseOtherInfo and then to
                        // parseThirdInfo, which logs anything still unmatched.
                        parseOtherInfo(key, keyStr, bundle);
                        break;
                }
            }
        }
    }

    private void parseOtherInfo(AnalysisTable.UserEventKey key, String keyStr, Bundle bundle) {
        switch (key) {
            case SN17_PAIR_STATUS:
                setPairStatus(bundle.getInt(keyStr, -1));
                break;
            case SN18_ENCRYPTION_STAUTS:
                setEncrytionStatus(bundle.getInt(keyStr, -1));
                break;
            case SN19_ENCRYPTION_END_TIME:
                setEncryptionEndTime(BtChrUtils.formatTimeStamp(
                        bundle.getString(keyStr, "")));
                break;
            case SN20_A2DP_STATUS:
                // Once status 2 is stored, later A2DP status values are ignored. For example, a
                // value of 2 followed by a value of 0 leaves 2. The return also ends this call,
                // though break would have done the same.
                if (mA2dpStatus == 2) {
                    Log.e(TAG, "a2dp is already connected");
                    return;
                }
                setA2dpStatus(bundle.getInt(keyStr, -1));
                break;
            case SN21_A2DP_CONNECTED_TIME:
                setA2dpConnectedTime(BtChrUtils.formatTimeStamp(
                        bundle.getString(keyStr, "")));
                break;
            case SN22_NEED_A2DP:
                // setNeedA2dp keeps only the first value written while the field is -1. The stamp
                // needs three conditions: need above 0, an ACL connected time already set, and no
                // connection time yet. Example: the ACL time is set, then need 1 arrives, so the
                // time is stamped; a later need 1 finds the time already filled and skips.
                setNeedA2dp(bundle.getInt(keyStr, -1));
                if (mNeedA2dp > 0 && !"".equals(mAclConnectedTime) && "".equals(mA2dpConnectionTime)) {
                    setA2dpConnectionTime(BtChrUtils.formatTimeStamp(System.currentTimeMillis()));
                }
                break;
            case SN23_HFP_STATUS:
                // Same freeze as for A2DP: once HFP status holds 2, later values are dropped.
                if (mHfpStatus == 2) {
                    Log.e(TAG, "hfp is already connected");
                    return;
                }
                setHfpStatus(bundle.getInt(keyStr, -1));
                break;
            case SN24_HFP_CONNECTED_TIME:
                setHfpConnectedTime(BtChrUtils.formatTimeStamp(
                        bundle.getString(keyStr, "")));
                break;
            case SN25_NEED_HFP:
                setNeedHfp(bundle.getInt(keyStr, -1));
                // Mirrors the A2DP rule. The stamp happens only if the ACL connected time was
                // parsed before this key and no HFP connection time exists yet.
                if (mNeedHfp > 0 && !"".equals(mAclConnectedTime) && "".equals(mHfpConnectionTime)) {
                    setHfpConnectionTime(BtChrUtils.formatTimeStamp(System.currentTimeMillis()));
                }
                break;
            default:
                parseThirdInfo(key,keyStr,bundle);
                break;
        }
    }

    private void parseThirdInfo(AnalysisTable.UserEventKey key, String keyStr, Bundle bundle) {
        switch (key) {
            case SN26_AVRCP_STATUS:
                setAvrcpStatus(bundle.getInt(keyStr, -1));
                break;
            case SN27_NEED_HID:
                setNeedHid(bundle.getInt(keyStr, -1));
                break;
            case SN28_HID_STATUS:
                setHidStatus(bundle.getInt(keyStr, -1));
                break;
            case SN29_HID_CONNECTED_TIME:
                setHidConnectedTime(BtChrUtils.formatTimeStamp(
                        bundle.getString(keyStr, "")));
                break;
            case SN30_ISASHADEVICE:
                // The default 0 matches the field's initial value, not the -1 used for the other
                // ints.
                setIsAshaDevice(bundle.getInt(keyStr, 0));
                break;
            case SN31_HCI_CODEC:
                setHciCodec(bundle.getString(keyStr, ""));
                break;
            case SN32_JAM_RSSI_INDEX:
            case SN33_JAM_RSSI_TS:
            case SN34_JAM_RSSI_VAL:
                // All three jam RSSI keys share one handler, which picks the field to fill from
                // the re-derived enum key.
                processUnionHisiJamRssiInfo(bundle.getIntArray(keyStr),
                        AnalysisTable.UserEventKey.getEnumKey(keyStr));
                break;
            case SN35_LOCAL_CLOUD_PAIR_SWITCH:
                setLocalCloudPairSwitch(bundle.getInt(keyStr, -1));
                break;
            default:
                Log.d(TAG, "parse unknown key " + keyStr);
                break;
        }
    }

    private void processUnionHisiJamRssiInfo(int[] jamRssiArray,
                                             AnalysisTable.UserEventKey enumKey) {
        // A null array or one of the wrong length is logged and dropped; the log shows length 0
        // for null.
        if ((jamRssiArray == null) || (jamRssiArray.length != LEN_JAMRSSI_ARR)) {
            Log.e(TAG, "processUnionHisiJamRssiInfo len error:"
                    + (jamRssiArray != null ? jamRssiArray.length : 0));
            return;
        }
        int jamRssiArrLen = jamRssiArray.length;
        Log.i(TAG, "processUnionHisiJamRssiInfo jamRssiArray:" + Arrays.toString(jamRssiArray));

        // The 14 entries are created once, on the first valid key. The index, ts and value keys
        // then fill the same entries whatever order they arrive in.
        if (mUnionHisiJamRssiInfo == null) {
            Log.i(TAG, "mUnionHisiJamRssiInfo is null");
            mUnionHisiJamRssiInfo = new BtChrUnionHisiJamRssiInfo[jamRssiArrLen];
            for (int i = 0; i < jamRssiArrLen; i++) {
                BtChrUnionHisiJamRssiInfo jamRssi = new BtChrUnionHisiJamRssiInfo();
                mUnionHisiJamRssiInfo[i] = jamRssi;
            }
        }

        // Element i of the incoming array goes into entry i. For example, an index array whose
        // element 3 is 7 sets the rssi index of entry 3 to 7.
        switch (enumKey) {
            case SN32_JAM_RSSI_INDEX:
                for (int index = 0; index < jamRssiArrLen; index++) {
                    mUnionHisiJamRssiInfo[index].setmRssiIndex(jamRssiArray[index]);
                }
                break;
            case SN33_JAM_RSSI_TS:
                for (int index = 0; index < jamRssiArrLen; index++) {
                    mUnionHisiJamRssiInfo[index].setmRssiTs(jamRssiArray[index]);
                }
                break;
            case SN34_JAM_RSSI_VAL:
                for (int index = 0; index < jamRssiArrLen; index++) {
                    mUnionHisiJamRssiInfo[index].setmRssiValue(jamRssiArray[index]);
                }
                break;
            default:
                break;
     }
   }

    @Override
    public Object clone() {
        // Callers receive null when cloning fails, so they must check before casting.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public void setConnectedDeviceInfo(List<String> deviceMacs) {
        // A null or empty list leaves any previously stored device info untouched.
        if (deviceMacs == null || deviceMacs.isEmpty()) {
            Log.d(TAG, "setConnectedDeviceInfo deviceMacs is null");
            return;
        }
        Log.d(TAG, "setConnectedDeviceInfo connectedDeviceInfo size " + deviceMacs.size());
        // DEVICEINFO_ARRAY_LEN is not declared here, so it comes from the base class.
        mConnectedDeviceInfo = BtChrDeviceManager.getInstance().convertToDeviceInfo(
                deviceMacs, DEVICEINFO_ARRAY_LEN);
    }

    public void setDisconnectReason(int reason) {
        mDisconnectReason = reason;
    }

    public int getDisconnectReason() {
        return mDisconnectReason;
    }

    public void setAclConnectionTime(String time) {
        mAclConnectionTime = time;
    }

    public String getAclConnectionTime() {
        return mAclConnectionTime;
    }

    public void setAclConnectedTime(String time) {
        mAclConnectedTime = time;
    }

    public String getAclConnectedTime() {
        return mAclConnectedTime;
    }

    public void setAclDisConnectedTime(String time) {
        mAclDisConnectedTime = time;
    }

    public String getAclDisConnectedTime() {
        return mAclDisConnectedTime;
    }

    public void setIsPassive(int isPassive) {
        mIsPassive = isPassive;
    }

    public int getIsPassive() {
        return mIsPassive;
    }

    public void setIsHitws(int isHitws) {
        mIsHitws = isHitws;
    }

    public int getIsHitws() {
        return mIsHitws;
    }

    public void setHitwsIsMaster(int hitwsIsMaster) {
        mHitwsIsMaster = hitwsIsMaster;
    }

    public int getHitwsIsMaster() {
        return mHitwsIsMaster;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setPairStatus(int pairStatus) {
        mPairStatus = pairStatus;
    }

    public int getPairStatus() {
        return mPairStatus;
    }

    public void setEncrytionStatus(int encrytionStatus) {
        mEncrytionStatus = encrytionStatus;
    }

    public int getEncrytionStatus() {
        return mEncrytionStatus;
    }

    public void setEncryptionEndTime(String encryptionEndTime) {
        mEncryptionEndTime = encryptionEndTime;
    }

    public String getEncryptionEndTime() {
        return mEncryptionEndTime;
    }

    public void setA2dpStatus(int a2dpStatus) {
        mA2dpStatus = a2dpStatus;
    }

    public int getA2dpStatus() {
        return mA2dpStatus;
    }

    public void setA2dpConnectedTime(String a2dpConnectedTime) {
        mA2dpConnectedTime = a2dpConnectedTime;
    }

    public String getA2dpConnectedTime() {
        return mA2dpConnectedTime;
    }

    public void setNeedA2dp(int needA2dp) {
        // First real value wins. Passing -1 does not lock the field: -1 then 1 gives 1, while 1
        // then 0 stays 1.
        if (mNeedA2dp == -1) {
            mNeedA2dp = needA2dp;
        }
    }

    public int getNeedA2dp() {
        return mNeedA2dp;
    }

    public void setHfpStatus(int hfpStatus) {
        mHfpStatus = hfpStatus;
    }

    public int getHfpStatus() {
        return mHfpStatus;
    }

    public void setHfpConnectedTime(String hfpConnectedTime) {
        mHfpConnectedTime = hfpConnectedTime;
    }

    public String getHfpConnectedTime() {
        return mHfpConnectedTime;
    }

    public void setNeedHfp(int needHfp) {
        // Same first-value-wins rule as setNeedA2dp.
        if (mNeedHfp == -1) {
            mNeedHfp = needHfp;
        }
    }

    public int getNeedHfp() {
        return mNeedHfp;
    }

    public void setAvrcpStatus(int avrcpStatus) {
        mAvrcpStatus = avrcpStatus;
    }

    public int getAvrcpStatus() {
        return mAvrcpStatus;
    }

    public void setNeedHid(int needHid) {
        mNeedHid = needHid;
    }

    public int getNeedHid() {
        return mNeedHid;
    }

    public void setHidStatus(int hidStatus) {
        mHidStatus = hidStatus;
        // Status 2 also stamps the HID connected time with the current time. This overwrites any
        // time parsed from SN29, so bundle key order decides which time survives.
        if (hidStatus == 2) {
            setHidConnectedTime(BtChrUtils.formatTimeStamp(System.currentTimeMillis()));
        }
    }

    public int getHidStatus() {
        return mHidStatus;
    }

    public void setHidConnectedTime(String hidConnectedTime) {
        mHidConnectedTime = hidConnectedTime;
    }

    public String getHidConnectedTime() {
        return mHidConnectedTime;
    }

    public BtChrAudioInfo[] getAudioInfo() {
        // Never returns null. The array clone is shallow, so callers share the element objects but
        // not the array.
        if (mAudioInfo == null) {
            return new BtChrAudioInfo[0];
        }
        return mAudioInfo.clone();
    }

    public void setAudioInfo(BtChrAudioInfo[] auInfo) {
        // The argument must be non-null because clone is called on it directly.
        mAudioInfo = auInfo.clone();
    }

    public BtChrMultiConnInfo[] getMultiConnInfo() {
        if (mMultiConnInfo == null) {
            return new BtChrMultiConnInfo[0];
        }
        // Same contract as getAudioInfo: an empty array when unset, otherwise a shallow copy.
        return mMultiConnInfo.clone();
    }

    public void setMultiConnInfo(BtChrMultiConnInfo[] multiConnInfo) {
        // As with setAudioInfo, the argument must be non-null.
        mMultiConnInfo = multiConnInfo.clone();
    }

    public BtChrDeviceInfo[] getConnectedDeviceInfo() {
        return mConnectedDeviceInfo;
    }

    /**
     * Returns the live array, or null if no valid jam RSSI key has been parsed; callers can change
     * the stored entries through it.
     */
    public BtChrUnionHisiJamRssiInfo[] getmUnionHisiJamRssiInfo() {
        return mUnionHisiJamRssiInfo;
    }

    public int getIsAshaDevice() {
        return mIsAshaDevice;
    }

    public void setIsAshaDevice(int isAsha) {
        mIsAshaDevice = isAsha;
    }

    public BtChrAshaInfo getAshaInfo() {
        return mAshaInfo;
    }

    public void setAshaInfo(BtChrAshaInfo info) {
        // clone is called twice. The instanceof check runs on the first copy, and the stored
        // object is the second copy. info must be non-null.
        if (info.clone() instanceof BtChrAshaInfo) {
            this.mAshaInfo = (BtChrAshaInfo) info.clone();
        }
    }

    public BtChrUnionHisiCommonInfo getUnionHisiCommonInfo() {
        return mUnionHisiCommonInfo;
    }

    public void setUnionHisiCommonInfo(BtChrUnionHisiCommonInfo info) {
        // Same double-clone pattern as setAshaInfo; the object passed in is never stored itself.
        if (info.clone() instanceof BtChrUnionHisiCommonInfo) {
            this.mUnionHisiCommonInfo = (BtChrUnionHisiCommonInfo) info.clone();
        }
    }

    public BtChrAuthInfo[] getAuthInfo() {
        return mAuthInfo;
    }

    public void setAuthInfo(BtChrAuthInfo[] mAuthInfo) {
        // Stores the caller's array reference directly, unlike the audio and multi-connection
        // setters, which copy.
        this.mAuthInfo = mAuthInfo;
    }

    public String getHciCodec() {
        return mHciCodec;
    }

    public void setHciCodec(String hciCodec) {
        // parseThirdInfo stores the codec string exactly as given, with "" when the key is absent.
        mHciCodec = hciCodec;
    }

    public String getA2dpConnectionTime() {
        return mA2dpConnectionTime;
    }

    public void setA2dpConnectionTime (String mA2dpConnectionTime) {
        // Stores the string as given. parseOtherInfo passes an already formatted current time, so
        // any other caller must format its own value.
        this.mA2dpConnectionTime = mA2dpConnectionTime;
    }

    public String getHfpConnectionTime() {
        return mHfpConnectionTime;
    }

    public void setHfpConnectionTime (String mHfpConnectionTime) {
        this.mHfpConnectionTime = mHfpConnectionTime;
    }

    public int getLocalCloudPairSwitch() {
        return mLocalCloudPairSwitch;
    }

    public void setLocalCloudPairSwitch(int switchValue) {
        // parseThirdInfo passes -1 when SN35 is absent from the bundle, which matches the field's
        // unset default.
        mLocalCloudPairSwitch = switchValue;
    }
}
