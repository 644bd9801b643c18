package com.huawei.ncdft.wifi.misc;

import android.text.TextUtils;

import com.huawei.ncdft.util.NcLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding P2P diagnostic fields for one event. Call reset between events so values do
 * not leak into the next report.
 */
public class WifiDftCommonParamInfo {
    private static final String TAG = "WifiDftCommonParamInfo";

    /**
     * Integer fields use -1 for "not set", except the poor-signal flag, which starts and resets to
     * 0.
     */
    private int mIsPoorSignal;
    private int mP2pConnectFailStage = -1;
    private int mP2pConnectFailReason = -1;
    private int mP2pAbnormalDisconnectReason = -1;
    private String mP2pRemoveGroupApkName;
    private long mP2pRemoveGroupTimestamp;
    private long mTriggerP2pTimestamp;
    private String mTriggerP2pApkName;
    private int mDeviceRole = -1;
    private boolean mIsMagicLink = false;

    private static volatile WifiDftCommonParamInfo sInstance;

    /**
     * Get instance of WifiDftCommonParamInfo
     *
     * @return WifiDftCommonParamInfo instance
     */
    public static synchronized WifiDftCommonParamInfo getInstance() {
        if (sInstance == null) {
            sInstance = new WifiDftCommonParamInfo();
        }
        return sInstance;
    }

    /**
     * init instance param
     */
    public void reset() {
        mIsPoorSignal = 0;
        mP2pConnectFailStage = -1;
        mP2pConnectFailReason = -1;
        mP2pAbnormalDisconnectReason = -1;
        mP2pRemoveGroupTimestamp = 0;
        mP2pRemoveGroupApkName = "";
        mTriggerP2pTimestamp = 0;
        mTriggerP2pApkName = "";
        mDeviceRole = -1;
        mIsMagicLink = false;
    }

    /**
     * Set abnormal disconnect error code.
     *
     * @param code abnormal disconnect error code
     */
    public void setP2pAbnormalDisconnectErrorCode(int code) {
        mP2pAbnormalDisconnectReason = code;
    }

    /**
     * Set p2p removeGroup apk and timestamp.
     *
     * @param name apk name
     * @param timestamp remove timestamp
     */
    public void setP2pRemoveGroupInfo(String name, long timestamp) {
        mP2pRemoveGroupApkName = name;
        mP2pRemoveGroupTimestamp = timestamp;
    }

    /**
     * Set apk who trigger p2p operation.
     *
     * @param name apk name
     * @param timestamp trigger time
     */
    public void setTriggerP2pApkInfo(String name, long timestamp) {
        mTriggerP2pApkName = name;
        mTriggerP2pTimestamp = timestamp;
    }

    /**
     * Set p2p Device role.
     *
     * @param role p2p role
     */
    public void setDeviceRole(int role) {
        mDeviceRole = role;
    }


    /**
     * Set p2p Device signal.
     *
     * @param isPoor p2p signal
     */
    public void setIsPoorSignal(int isPoor) {
        mIsPoorSignal = isPoor;
    }

    /**
     * Set p2p connect stage
     *
     * @param stage connect stage
     */
    public void setP2pConnectStage(int stage) {
        mP2pConnectFailStage = stage;
    }

    /**
     * Set connect error code
     *
     * @param code connect error
     */
    public void setP2pConnectFailErrorCode(int code) {
        mP2pConnectFailReason = code;
    }

    /**
     * Set is magic link
     *
     * @param isMagic is magic link
     */
    public void setIsMagicLink(boolean isMagic) {
        mIsMagicLink = isMagic;
    }

    /**
     * Put the p2p params into the given json object.
     *
     * @param object json object to fill
     */
    public void getJsonObject(JSONObject object) {
        if (object != null) {
            try {
                object.put("ABNORMAL_DISCONNECT_ERROR_CODE", mP2pAbnormalDisconnectReason);
                object.put("REMOVE_GROUP_APK_NAME", TextUtils.isEmpty(mP2pRemoveGroupApkName) ? "unknown" : mP2pRemoveGroupApkName);
                // Timestamps are written as 0 when they were never set.
                object.put("REMOVE_GROUP_TIMESTAMP", mP2pRemoveGroupTimestamp);
                object.put("IS_POOR_SIGNAL", mIsPoorSignal);
                object.put("P2P_CONNECT_FAIL_STAGE", mP2pConnectFailStage);
                object.put("CONNECT_FAIL_REASON", mP2pConnectFailReason);
                object.put("DEVICE_ROLE", mDeviceRole);
                object.put("TRIGGER_P2P_APK_NAME", !TextUtils.isEmpty(mTriggerP2pApkName) ? mTriggerP2pApkName : "unknown");
                object.put("TRIGGER_P2P_TIMESTAMP", mTriggerP2pTimestamp);
                object.put("IS_MAGICLINK", mIsMagicLink);
            } catch (JSONException e) {
                NcLog.E(TAG, "exception happened in getJsonObject");
            }
        }
    }
}
