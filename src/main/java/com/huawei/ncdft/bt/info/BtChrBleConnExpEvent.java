package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrBleConnExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

/**
 * ble connect event info
 *
 */
public class BtChrBleConnExpEvent extends BtChrBaseEvent {
    /**
     * Fields stay at -1 or empty when their key is missing or holds a value of another type.
     */
    private static final String TAG = "BtDft_BtChrBleConnExpEvent";

    private int mErrCode = -1;
    private int mDirectType = -1;
    private int mDeviceType = -1;
    private int mAddressType = -1;
    private int mWhiteListAddrType = -1;
    private int mRssi = -1;
    private String mScenario = "";

    /**
     * parse bundle into BtChrBleConnExpEvent object
     *
     * @param bundle top layer bundle
     */
    public void parse(Bundle bundle) {
        // This check is needed even though super.parse tolerates null, because keySet below would
        // throw.
        if (bundle == null) {
            Log.e(TAG, "parse ble connect bundle null");
            return;
        }

        // parse the common params first
        super.parse(bundle);

        // By this point super.parse has removed the address key and the common parameter bundle.
        Set<String> setKeys = bundle.keySet();
        if (setKeys == null || setKeys.isEmpty()) {
            return;
        }

        for (String key : setKeys) {
            AnalysisTable.BleConnExpKey bleConnExpKey = AnalysisTable.BleConnExpKey.getEnumKey(key);
            switch (bleConnExpKey) {
                case SN2_ERR_TYPE:
                    // For this event SN2 goes into mErrCode, not the base error type, so
                    // getErrType keeps returning -1.
                    mErrCode = bundle.getInt(key, -1);
                    break;
                case SN3_DIRECT:
                    mDirectType = bundle.getInt(key, -1);
                    break;
                case SN4_DEVICE_TYPE:
                    mDeviceType = bundle.getInt(key, -1);
                    break;
                case SN5_ADDR_TYPE:
                    mAddressType = bundle.getInt(key, -1);
                    break;
                case SN6_WHITELIST_ADDR_TYPE:
                    mWhiteListAddrType = bundle.getInt(key, -1);
                    break;
                case SN7_RSSI:
                    // The default here is -1, unlike the -127 the base class uses for a missing
                    // device RSSI.
                    mRssi = bundle.getInt(key, -1);
                    break;
                case SN8_SCENARIO:
                    mScenario = bundle.getString(key, "");
                    break;
                default:
                    Log.d(TAG, "parse unknown key " + key);
                    break;
            }
        }
    }

    /**
     * get error code
     *
     * @return error code
     */
    public int getErrCode() {
        return mErrCode;
    }

    /**
     * get direct type
     *
     * @return direct type info
     */
    public int getDirectType() {
        return mDirectType;
    }

    /**
     * get device type
     *
     * @return device type info
     */
    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * get address type
     *
     * @return address type info
     */
    public int getAddressType() {
        return mAddressType;
    }

    /**
     * get white list address type
     *
     * @return white list address type info
     */
    public int getWhiteListAddrType() {
        return mWhiteListAddrType;
    }

    /**
     * get rssi type
     *
     * @return rssi type info
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * get current scenario
     *
     * @return current scenario info
     */
    public String getScenario() {
        return mScenario;
    }

    /**
     * get bt ble cnnect type info
     *
     * @return bt connect type info
     */
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrBleConnExpManager.getInstance().getEventId();
    }
}
