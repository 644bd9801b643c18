/*
 * Records an RFCOMM connection exception event. parse lets the base class read the bundle, then
 * maps each key through AnalysisTable.RfcommConnExpKey into the error type, sub-error type, app
 * uuid, app name, start time and HCI codec. All of these are stored as given, and unlike the
 * pairing event, no timestamp formatting is applied. isRfcommConnExpEvent checks a raw bundle to
 * tell failed connects from normal ones. getErrType and setErrType override the base versions so
 * the error type lives in this class's mErrType.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrRfcommConnExpManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

public class BtChrRfcommConnExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_" + BtChrRfcommConnExpEvent.class.getSimpleName();
    /**
     * This string is the same text as the SN2_ERR_TYPE constant's name. isRfcommConnExpEvent reads
     * the raw bundle with it, without any enum mapping.
     */
    private static final String ERR_TYPE_NAME = "SN2_ERR_TYPE";
    /**
     * rfcomm建链错误类型，0表示建链成功，默认值-1
     */
    private int mErrType = -1;
    private int mSubErrType = -1;
    /**
     * Error types 0, 10 and 11 are treated as normal connection states rather than exceptions.
     */
    private static final int CLIENT_CONN_SUCC = 0;
    private static final int CLIENT_CONN_PENDING = 10;
    private static final int CLIENT_START_CONN = 11;
    private String mConAppUuid = "";
    private String mConAPP = "";
    private String mStartConnectTime = "";
    private String mHciCodec = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrRfcommConnExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundleData) {
        // A null bundle is logged and skipped before the base parse, so all fields keep their
        // defaults.
        if (bundleData == null) {
            Log.e(TAG, "parse rfcomm connect bundle null");
            return;
        }
        super.parse(bundleData);

        Set<String> keys = bundleData.keySet();
        if (keys == null || keys.isEmpty()) {
            return;
        }

        for (String key : keys) {
            AnalysisTable.RfcommConnExpKey rfcommConnExpKey = AnalysisTable.RfcommConnExpKey.getEnumKey(key);
            switch (rfcommConnExpKey) {
                    case SN2_ERR_TYPE:
                        // This goes through the overridden setErrType, so the value lands in
                        // mErrType here.
                        setErrType(bundleData.getInt(key, -1));
                        break;
                    case SN3_SUB_ERR_TYPE:
                        setSubErrType(bundleData.getInt(key, -1));
                        break;
                    case SN4_APP_UUID:
                        setConAppUuid(bundleData.getString(key, ""));
                        break;
                    case SN5_CON_APP:
                        setConAppName(bundleData.getString(key, ""));
                        break;
                    case SN6_START_CONNECT_TIME:
                        // The start time is kept as the raw bundle string, with no formatTimeStamp
                        // call.
                        setStartConnectTime(bundleData.getString(key, ""));
                        break;
                    case SN7_HCI_CODEC:
                        setHciCodec(bundleData.getString(key, ""));
                        break;
                    default:
                        Log.d(TAG, "parse unknown key " + key);
                        break;
                }
        }
    }

    /**
     * 判断是否是rfcomm连接失败，过滤正常的连接
     */
    public boolean isRfcommConnExpEvent(Bundle bundleData) {
        // A null bundle counts as an exception, so the method returns true.
        if (bundleData == null) {
            Log.e(TAG, "bundle null");
            return true;
        }
        // 小于0为异常，初始值为-1
        int errType = bundleData.getInt(ERR_TYPE_NAME, -1);
        // For example, a missing key reads as -1, which is none of 0, 10 or 11, so the result is
        // true. A value of 10 gives false, and a value of 5 gives true.
        return errType != CLIENT_CONN_SUCC && errType != CLIENT_CONN_PENDING && errType != CLIENT_START_CONN;
    }

    @Override
    public int getErrType() {
        return mErrType;
    }

    @Override
    public void setErrType(int errType) {
        this.mErrType = errType;
    }

    public int getSubErrType() {
        return mSubErrType;
    }

    public void setSubErrType(int subErrType) {
        this.mSubErrType = subErrType;
    }

    public String getConAppUuid() {
        return mConAppUuid;
    }

    public void setConAppUuid(String conAppUuid) {
        this.mConAppUuid = conAppUuid;
    }

    public String getConAppName() {
        return mConAPP;
    }

    public void setConAppName(String conApp) {
        this.mConAPP = conApp;
    }

    public String getStartConnectTime() {
        return mStartConnectTime;
    }

    public void setStartConnectTime(String startConnectTime) {
        this.mStartConnectTime = startConnectTime;
    }

    public String getHciCodec() {
        return mHciCodec;
    }

    public void setHciCodec(String mHciCodec) {
        this.mHciCodec = mHciCodec;
    }
}
