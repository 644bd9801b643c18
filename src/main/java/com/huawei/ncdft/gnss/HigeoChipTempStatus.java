/*
 * Parses five integer chip readings from a string array into fields that the getters expose.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoChipTempStatus {
    private static final String TAG = "HigeoChipTempStatus";
    private static final int STATUS_SIZE = 5;

    private int mPosAidingData;
    private int mTcxo;
    private int mRefClk;
    private int mWer;
    private int mPreOscStore;

    public int getPosAidingData() {
        return mPosAidingData;
    }

    public int getTcxo() {
        return mTcxo;
    }

    public int getRefClk() {
        return mRefClk;
    }

    public int getWer() {
        return mWer;
    }

    public int getPreOscStore() {
        return mPreOscStore;
    }

    public void setChipHigeoTempStatus(String[] dataParams) {
        // A null array or one with fewer than STATUS_SIZE (5) entries leaves every field
        // unchanged. Entries past index 4 are ignored.
        if ((dataParams == null) || (dataParams.length < STATUS_SIZE)) {
            return;
        }
        // A non-numeric entry stops parsing at that index, so earlier fields hold the new values
        // and later ones keep the values from the previous call.
        try {
            mPosAidingData = Integer.parseInt(dataParams[0]);
            mTcxo = Integer.parseInt(dataParams[1]);
            mRefClk = Integer.parseInt(dataParams[2]);
            mWer = Integer.parseInt(dataParams[3]);
            mPreOscStore = Integer.parseInt(dataParams[4]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setChipHigeoTempStatus fail");
        }
    }
}
