package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * Counts of Wi-Fi fixes by source: online, offline, fusion and cache.
 */
public class HigeoWifiPosCount {
    private static final String TAG = "HigeoWifiPosCount";

    private int mOnline;
    private int mOffline;
    private int mFusion;
    private int mCache;

    public int getOnline() {
        return mOnline;
    }

    public int getOffline() {
        return mOffline;
    }

    public int getFusion() {
        return mFusion;
    }

    public int getCache() {
        return mCache;
    }

    /**
     * Reads the fields in order from indexes 0 to 3. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoWifiPosCount(String[] dataParams) {
        try {
            mOnline = Integer.parseInt(dataParams[0]);
            mOffline = Integer.parseInt(dataParams[1]);
            mFusion = Integer.parseInt(dataParams[2]);
            mCache = Integer.parseInt(dataParams[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoWifiPosCount exception");
        }
    }

    public void initParam() {
        mOnline = 0;
        mOffline = 0;
        mFusion = 0;
        mCache = 0;
    }
}
