/*
 * Turns a Bluetooth event Bundle into an event object that subclasses extend with their own keys.
 * parse runs three steps in a fixed order. It takes the device address out of the top bundle, then
 * reads the nested common-parameter bundle and forwards several of its values to device and stats
 * managers keyed by that address. Last, it snapshots Wi-Fi, chip-state and multi-device info from
 * singleton managers. Keys it reads are removed from the top bundle, so a subclass looping over
 * the remaining keys after super.parse sees only its own. Protected helpers turn JSON arrays of
 * per-step A2DP or HFP connection timings into sub-info arrays.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrManager;
import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.manager.BtChrWifiManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base event info
 *
 */
public abstract class BtChrBaseEvent {
    /**
     * hook called before the event is uploaded
     */
    public void uploadPrepare() {
    }

    /**
     * get bt connect type info
     *
     * @return bt connect type info
     */
    public abstract BtChrIMonitorKey.EventId getEventId();

    private static final String TAG = "BtDft_BtChrBaseEvent";
    private static final int HCI_ERR_CONNECTION_EXISTS = 0x0B;
    /**
     * Sub-connection type codes are shared between the A2DP and HFP groups: 1, 6 and 7 appear in
     * both. A type value only has meaning together with the array (A2DP or HFP) that holds it.
     */
    private static final int SUB_CONN_TYPE_A2DP = 1;
    private static final int SUB_CONN_TYPE_SDP = 2;
    private static final int SUB_CONN_TYPE_L2CAP = 3;
    private static final int SUB_CONN_TYPE_MODEM = 7;
    private static final int SUB_CONN_TYPE_SETCONFIG = 6;
    private static final int SUB_CONN_TYPE_AVDTP_OPEN = 7;
    private static final int SUB_CONN_TYPE_RFCONTROL = 4;
    private static final int SUB_CONN_TYPE_RFDATA = 5;
    private static final int SUB_CONN_TYPE_HFP = 1;
    private static final int SUB_CONN_TYPE_DLC = 6;
    private static final int HCI_SUCCESS = 0X00;
    private static final int MULTI_CONNECTED_SIZE = 2;
    private static final String BUNDLE_KEY_COMMON_PARAM = "CommentBundle";
    /**
     * Empty until parsePreInfo stores the address. Every manager update in parseCommonEventParam
     * and updateCommEventInfo uses this value as its device key.
     */
    private String mBtMacAddress = "";
    private int mErrType = -1;
    private int mAclConnecting = -1;
    private int mAclConnInfo = -1;
    /**
     * Wall-clock milliseconds taken when the event object is built, not when the bundle is parsed.
     */
    public long mEventTime;
    private BtChrWifiInfo mBtWifiInfo;
    private BtChrChipStateInfo mBtChipState;
    private BtChrConnCommonInfo mBtConnCommon;
    /**
     * Starts at 2, the same code setIsMutiConn uses for "not multi-connected". If SN9_FUN_CALLED
     * is present but cannot be read as an int, getInt replaces it with -1.
     */
    private int mFunCalled = MULTI_CONNECTED_SIZE;
    private int mIsMutiConn = MULTI_CONNECTED_SIZE;
    private BtChrDeviceInfo[] mMutiConnDevice;
    private int mLtkFun = -1;
    private int mKeySize = -1;
    private long mLastUploadTime;
    /**
     * Passed as the second argument to convertToDeviceInfo when two or more devices are connected.
     */
    public static final int PARAM_ARRAY_LEN = 5;
    public static final int DEVICEINFO_ARRAY_LEN = 10;

    /**
     * constructor.
     */
    public BtChrBaseEvent() {
        mEventTime = System.currentTimeMillis();
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param bundle bundle
     */
    public void parse(Bundle bundle) {
        // The order matters. The address must be set before the common parameters are forwarded to
        // managers under it. mLtkFun and mKeySize must also be parsed before updateCommEventInfo
        // reports them.
        parsePreInfo(bundle);
        parseCommonEventParam(bundle);
        updateCommEventInfo();
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param bundle bundle
     */
    private void parsePreInfo(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parsePreInfo bundle null");
            return;
        }
        // The address is read under the SN1_BT_VENDORID key name and defaults to "" when absent.
        // The key is then removed so a subclass's later key loop does not log it as unknown.
        final String BtMac = AnalysisTable.CommonEventKey.SN1_BT_VENDORID.name();
        setBtAddress(bundle.getString(BtMac, ""));
        bundle.remove(BtMac);
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param bundle bundle
     */
    private void parseCommonEventParam(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parseCommonEventParam bundle null");
            return;
        }

        // Common parameters sit in a nested bundle rather than in the top-level keys. If the
        // nested bundle is missing, every common field keeps its default (-1 for most).
        Bundle commPramBundle = bundle.getBundle(BUNDLE_KEY_COMMON_PARAM);
        if (commPramBundle == null) {
            Log.e(TAG, "parseCommonEventParam commPramBundle null");
            return;
        }

        // Removing the nested bundle keeps it out of the subclass's key iteration over the top
        // bundle.
        bundle.remove(BUNDLE_KEY_COMMON_PARAM);

        Set<String> setKeys = commPramBundle.keySet();
        for (String key : setKeys) {
            AnalysisTable.CommonEventKey commonEventKey = AnalysisTable.CommonEventKey.getEnumKey(key);
            // Each key is mapped to a common-event enum. Keys with no case here, including SN7 and
            // SN8, fall to default and are only logged.
            switch (commonEventKey) {
                case SN2_ACL_CONNECTING:
                    mAclConnecting = commPramBundle.getInt(key, -1);
                    break;
                case SN9_FUN_CALLED:
                    mFunCalled = commPramBundle.getInt(key, -1);
                    break;
                case SN3_ACL_CONNINFO:
                    mAclConnInfo = commPramBundle.getInt(key, -1);
                    // The int is narrowed to short, keeping only the low 16 bits. For example,
                    // 70000 becomes 4464, while values such as -1 or 1 pass unchanged.
                    getBtConnCommon().setConInitiator((short) mAclConnInfo);
                    break;
                case SN10_LTK_FUN:
                    mLtkFun = commPramBundle.getInt(key, -1);
                    break;
                case SN11_KEY_SIZE:
                    mKeySize = commPramBundle.getInt(key, -1);
                    break;
                case SN17_LMP_FEATURE:
                    BtChrDeviceManager.getInstance().updateLmpFeature(mBtMacAddress, commPramBundle.getString(key, ""));
                    break;
                case SN16_IO_CAPABILITY:
                    BtChrDeviceManager.getInstance().updateIoCapability(
                            mBtMacAddress, commPramBundle.getInt(key, -1));
                    break;
                case SN15_BT_RSSI:
                    // A missing RSSI is sent as -127.
                    updateDeviceRssi((short) commPramBundle.getInt(key, -127));
                    break;
                case SN18_INTERVAL:
                    BtChrDeviceManager.getInstance().updateInterval(mBtMacAddress, commPramBundle.getString(key, ""));
                    break;
                case SN6_RS_INITIATOR:
                    // SN6 acts as the trigger. parseConnInfo then reads SN6, SN7 and SN8 together
                    // from the same common bundle, so all three role-switch values are set at
                    // once.
                    parseConnInfo(commPramBundle);
                    break;
                default:
                    Log.d(TAG, "parse unknown key " + key);
                    break;
            }
        }
    }

    /**
     * update device rssi
     *
     * @param value rssi
     */
    private void updateDeviceRssi(short value) {
        BtChrDeviceManager.getInstance().updateDevRssi(mBtMacAddress, value);
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param bundle bundle
     */
    private void parseConnInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each absent key defaults to -1. The three values are stored on the lazily created common
        // info before they are forwarded.
        getBtConnCommon().setRsInitiator(
                (short) bundle.getInt(AnalysisTable.CommonEventKey.SN6_RS_INITIATOR.name(), -1));
        getBtConnCommon().setRsMaster((short) bundle.getInt(AnalysisTable.CommonEventKey.SN7_RS_MASTER.name(), -1));
        getBtConnCommon().setRsState((short) bundle.getInt(AnalysisTable.CommonEventKey.SN8_RS_STATE.name(), -1));
        // Pushes the role-switch triple to the DFT manager under this event's address, so that
        // record is updated as a side effect of parsing.
        NcBtDftManager.getInstance().updateBtConnCommonParam(getBtMacAddress(), getBtConnCommon().getRSInitiator(),
                getBtConnCommon().getRSMaster(), getBtConnCommon().getRSState());
    }

    /**
     * update comm event info
     */
    private void updateCommEventInfo() {
        // These are snapshots taken at parse time from the singleton managers. Chip state is
        // looked up by the address set in parsePreInfo.
        mBtWifiInfo = BtChrWifiManager.getInstance().getWifiInfo();
        mBtChipState = BtChrManager.getInstance().getChipStateInfo(mBtMacAddress);
        List<String> devices = BtChrDeviceManager.getInstance().getMultiDevices();
        Log.d(TAG, "updateCommEventInfo MutiConnDevice size " + devices.size());
        // Two or more connected devices give mIsMutiConn = 1; for example, three devices give 1
        // and fill mMutiConnDevice. With one device the value is 2 and mMutiConnDevice is not
        // assigned, so it stays null on a fresh event.
        setIsMutiConn(devices.size() >= MULTI_CONNECTED_SIZE);
        if (devices.size() >= MULTI_CONNECTED_SIZE) {
            mMutiConnDevice = BtChrDeviceManager.getInstance().convertToDeviceInfo(devices, PARAM_ARRAY_LEN);
        }
        // Reports the LTK function and key size for this address. Either value is -1 if its key
        // was absent.
        BtChrStatManager.getInstance().updateDevLtkFun(mBtMacAddress, mLtkFun, mKeySize);
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param json device json
     * @param key  device type
     * @return device array info
     */
    protected BtChrA2dpSubInfo[] parseA2dpConnInfo(String json, String key, String initatorKey, String resultKey) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // The array is sized to the JSON length, with one sub-info per element. Any parse or
            // cast failure discards the partial results and returns an empty array, never null, so
            // callers can check the length.
            BtChrA2dpSubInfo[] a2dpSubInfos = new BtChrA2dpSubInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                BtChrA2dpSubInfo a2apashInfo = new BtChrA2dpSubInfo();
                // The sub-type is chosen from which timing key was passed. When nothing matches,
                // the type is left unset but the element is still filled and returned.
                if (key == AnalysisTable.A2dpConnExpKey.SN3_A2DP_CONN_TIME.name()) {
                    a2apashInfo.setType(SUB_CONN_TYPE_A2DP);
                } else if (key == AnalysisTable.A2dpConnExpKey.SN138_SET_CONFIGTIME.name()) {
                    a2apashInfo.setType(SUB_CONN_TYPE_SETCONFIG);
                } else if (key == AnalysisTable.A2dpConnExpKey.SN158_AVDTP_OPENTIME.name()) {
                    a2apashInfo.setType(SUB_CONN_TYPE_AVDTP_OPEN);
                } else if (key == AnalysisTable.A2dpConnExpKey.SN23_A2DP_SDP_TIME.name()) {
                    a2apashInfo.setType(SUB_CONN_TYPE_SDP);
                } else if (key == AnalysisTable.A2dpConnExpKey.SN43_A2DP_L2CAP_TIME.name()) {
                    a2apashInfo.setType(SUB_CONN_TYPE_L2CAP);
                } else {
                    Log.d(TAG, "parse unknown key " + key);
                }
                // The overload is picked by the sub-info's static type, so the A2DP and HFP
                // parsers share the same field-filling logic.
                fillConnInfo(key, initatorKey, resultKey, jsonArray.getJSONObject(i), a2apashInfo);
                a2dpSubInfos[i] = a2apashInfo;
            }

            Log.d(TAG, "parseA2dpConnInfo len " + jsonArray.length());
            return a2dpSubInfos;
        } catch (JSONException | ClassCastException jsonEx) {
            Log.e(TAG, "parseA2dpConnInfo exception " + jsonEx.getMessage());
            return new BtChrA2dpSubInfo[0];
        }
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param json device json
     * @param key  device type
     * @return device array info
     */
    protected BtChrHfpSubInfo[] parseHfpConnInfo(String json, String key, String initatorKey, String resultKey) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // The sizing and failure handling are the same as in the A2DP parser: an empty array
            // is returned on any JSON or cast error.
            BtChrHfpSubInfo[] a2dpSubInfos = new BtChrHfpSubInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                BtChrHfpSubInfo hfpSubInfo = new BtChrHfpSubInfo();
                // The HFP chain covers seven timing keys. The codes assigned here can equal A2DP
                // codes but belong to a separate set.
                if (key == AnalysisTable.HfpConnExpKey.SN3_HFP_CONN_TIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_HFP);
                } else if (key == AnalysisTable.HfpConnExpKey.SN23_HFP_SDP_TIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_SDP);
                } else if (key == AnalysisTable.HfpConnExpKey.SN43_HFP_L2CAP_TIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_L2CAP);
                } else if (key == AnalysisTable.HfpConnExpKey.SN63_RF_CONTROLTIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_RFCONTROL);
                } else if (key == AnalysisTable.HfpConnExpKey.SN83_RF_DATATIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_RFDATA);
                } else if (key == AnalysisTable.HfpConnExpKey.SN103_DLC_TIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_DLC);
                } else if (key == AnalysisTable.HfpConnExpKey.SN123_MODEM_TIME.name()) {
                    hfpSubInfo.setType(SUB_CONN_TYPE_MODEM);
                } else {
                    Log.d(TAG, "parse unknown key " + key);
                }
                fillConnInfo(key, initatorKey, resultKey, jsonArray.getJSONObject(i), hfpSubInfo);
                a2dpSubInfos[i] = hfpSubInfo;
            }
            Log.d(TAG, "parseHfpConnInfo len " + jsonArray.length());
            return a2dpSubInfos;
        } catch (JSONException | ClassCastException jsonEx) {
            Log.e(TAG, "parseHfpConnInfo exception " + jsonEx.getMessage());
            return new BtChrHfpSubInfo[0];
        }
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param key             key
     * @param initatorKey     key
     * @param jsonObjecta2dp  jsonObjecta2dp
     * @param a2dpSubConnInfo a2dpSubConnInfo
     * @throws JSONException    emException
     * @throws ClassCastException exclass
     */
    private void fillConnInfo(String key, String initatorKey, String resultKey, JSONObject jsonObjecta2dp,
                              BtChrA2dpSubInfo a2dpSubConnInfo) throws JSONException, ClassCastException {
        // Time is set only when the JSON value is a String, formatted through
        // BtChrUtils.formatTimeStamp. Initiator and result are set only when the values are
        // Integers. Values of any other JSON type are skipped without error, leaving the
        // sub-info's defaults.
        if (checkJsonKey(jsonObjecta2dp, key) && (jsonObjecta2dp.get(key) instanceof String)) {
            a2dpSubConnInfo.setTime(BtChrUtils.formatTimeStamp((String) jsonObjecta2dp.get(key)));
        }
        if (checkJsonKey(jsonObjecta2dp, initatorKey) && (jsonObjecta2dp.get(initatorKey) instanceof Integer)) {
            a2dpSubConnInfo.setConInitiator((Integer) jsonObjecta2dp.get(initatorKey));
        }
        if (checkJsonKey(jsonObjecta2dp, resultKey) && (jsonObjecta2dp.get(resultKey) instanceof Integer)) {
            a2dpSubConnInfo.setResult((Integer) jsonObjecta2dp.get(resultKey));
        }
    }

    /**
     * parse bundle into BtChrBaseEvent object
     *
     * @param key                key
     * @param jsonObjecta2dp     jsonObjecta2dp
     * @param hfpSubConnInfoItem hfpSubConnInfoItem
     * @throws JSONException    emException
     * @throws ClassCastException exclass
     */
    private void fillConnInfo(String key, String initiatorKey, String resultKey, JSONObject jsonObjecta2dp, BtChrHfpSubInfo hfpSubConnInfoItem)
            throws JSONException, ClassCastException {
        // Same type checks as the A2DP overload. Each field is filled on its own, so the order of
        // the result and initiator steps does not affect the outcome.
        if (checkJsonKey(jsonObjecta2dp, key) && (jsonObjecta2dp.get(key) instanceof String)) {
            hfpSubConnInfoItem.setTime(BtChrUtils.formatTimeStamp((String) jsonObjecta2dp.get(key)));
        }
        if (checkJsonKey(jsonObjecta2dp, resultKey) && (jsonObjecta2dp.get(resultKey) instanceof Integer)) {
            hfpSubConnInfoItem.setResult((Integer) jsonObjecta2dp.get(resultKey));
        }
        if (checkJsonKey(jsonObjecta2dp, initiatorKey) && (jsonObjecta2dp.get(initiatorKey) instanceof Integer)) {
            hfpSubConnInfoItem.setConInitiator((Integer) jsonObjecta2dp.get(initiatorKey));
        }
    }

    /**
     * checkJsonKey
     *
     * @param jsonObject jsonObject
     * @param key        key
     * @return checkJsonKeyCave
     */
    protected boolean checkJsonKey(JSONObject jsonObject, String key) {
        // A null object or an empty or null key is rejected and logged.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            Log.e(TAG, "checkJsonKey not value " + key);
            return false;
        }

        // JSONObject.isNull is true for a missing key and for an explicit JSON null, so both count
        // as absent.
        return !jsonObject.isNull(key);
    }

    /**
     * set bt address
     *
     * @param address bt address
     */
    public void setBtAddress(String address) {
        mBtMacAddress = address;
    }

    /**
     * get bt address
     *
     * @return bt address
     */
    public String getBtMacAddress() {
        return mBtMacAddress;
    }

    /**
     * get wifi info
     *
     * @return wifi info
     */
    public BtChrWifiInfo getBtWifiInfo() {
        return mBtWifiInfo;
    }

    /**
     * get bt chip state info
     *
     * @return bt chip state info
     */
    public BtChrChipStateInfo getBtChipState() {
        return mBtChipState;
    }

    /**
     * get bt acl connect state
     *
     * @return acl connect info
     */
    public int getAclConnInfo() {
        return mAclConnInfo;
    }


    /**
     * get common connect info, created on first use
     *
     * @return common connect info
     */
    public BtChrConnCommonInfo getBtConnCommon() {
        // Created on first use, and every later call returns the same instance.
        // parseCommonEventParam and parseConnInfo therefore write into one shared object that
        // callers read afterwards.
        if (mBtConnCommon == null) {
            mBtConnCommon = new BtChrConnCommonInfo();
        }
        return mBtConnCommon;
    }

    /**
     * get fun called info
     *
     * @return fun called info
     */
    public int getFunCalled() {
        return mFunCalled;
    }

    /**
     * get multi connect info
     *
     * @return multi connect info
     */
    public int getIsMutiConn() {
        return mIsMutiConn;
    }

    /**
     * set multi connect info
     *
     * @param isMutiConn multi connect info
     */
    public void setIsMutiConn(boolean isMutiConn) {
        // 1: multi connected, 2: not multi connected
        if (isMutiConn) {
            mIsMutiConn = 1;
        } else {
            mIsMutiConn = 2;
        }
    }


    /**
     * get multi connect device
     *
     * @return multi connect device
     */
    public BtChrDeviceInfo[] getMutiConnDevice() {
        return mMutiConnDevice;
    }

    /**
     * get ltk fun info
     *
     * @return ltk fun info
     */
    public int getLtkFun() {
        return mLtkFun;
    }

    /**
     * get key size
     *
     * @return key size
     */
    public int getKeySize() {
        return mKeySize;
    }

    /**
     * get error type
     *
     * @return error type
     */
    public int getErrType() {
        // -1 until a subclass or caller sets it through setErrType.
        return mErrType;
    }

    /**
     * setErrType
     * @param errType event err type
     */
    public void setErrType(int errType) {
        mErrType = errType;
    }

    /**
     * getLastUploadTime
     * get event last upload time
     */
    public long getLastUploadTime() {
        // Zero until setLastUploadTime is called. Nothing in this class sets it.
        return mLastUploadTime;
    }

    /**
     * setLastUploadTime
     * @param lastUploadTime event last upload time
     */
    public void setLastUploadTime(long lastUploadTime) {
        mLastUploadTime = lastUploadTime;
    }
}
