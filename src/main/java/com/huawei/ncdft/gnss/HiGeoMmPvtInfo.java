/*
 * Parses a tunnel count, map number and map sum from a string array, and keeps them until
 * initParam zeroes them.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HiGeoMmPvtInfo {

    private static final String TAG = "HiGeoMmPvtInfo";

    private int mTunnelCnt;
    private int mMapNum;
    private int mMapSum;

    public int getTunnelCnt() {
        return mTunnelCnt;
    }

    public int getMapNum() {
        return mMapNum;
    }

    public int getMapSum() {
        return mMapSum;
    }

    /**
     * Needs at least three elements, since the indexes are not checked. A non-integer stops
     * parsing at that element, leaving it and later fields with their prior values.
     */
    public void setMmPvtInfo(String[] infoString) {
        try {
            mTunnelCnt = Integer.parseInt(infoString[0]);
            mMapNum = Integer.parseInt(infoString[1]);
            mMapSum = Integer.parseInt(infoString[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setMmPvtInfo exception");
        }
    }

    public void initParam() {
        mTunnelCnt = 0;
        mMapNum = 0;
        mMapSum = 0;
    }
}
