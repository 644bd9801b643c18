/*
 * Holds eight counters of one map-tile download and positioning session. setHigeoSdmStatus
 * overwrites them from the string fields of a status message, initParam sets them all back to zero
 * for a new session, and the getters read them.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * Counters of the map-tile downloads and position requests of a session.
 */
public class HigeoSdmStatus {
    private static final String TAG = "HigeoSdmStatus";

    /**
     * Values come straight from Integer.parseInt, so a field such as "-3" is stored as a negative
     * count.
     */
    private int mTileReqCnt;
    private int mTileRespOkCnt;
    private int mTileRespErrCnt;
    private int mTileParseErrCnt;
    private int mPosLocCnt;
    private int mPvtReqCnt;
    private int mPdrReqCnt;
    private int mValidCnt;

    public int getTileReqCnt() {
        return mTileReqCnt;
    }

    public int getTileRespOkCnt() {
        return mTileRespOkCnt;
    }

    public int getTileRespErrCnt() {
        return mTileRespErrCnt;
    }

    public int getTileParseErrCnt() {
        return mTileParseErrCnt;
    }

    public int getPosLocCnt() {
        return mPosLocCnt;
    }

    public int getPvtReqCnt() {
        return mPvtReqCnt;
    }

    public int getPdrReqCnt() {
        return mPdrReqCnt;
    }

    public int getValidCnt() {
        return mValidCnt;
    }

    /**
     * Reads the fields in order from indexes 0 to 7. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoSdmStatus(String[] dataParams) {
        // dataParams must hold at least eight entries. With fewer, an
        // ArrayIndexOutOfBoundsException escapes after the earlier fields are written. Fields
        // parsed before a bad entry keep their new values: {"5","4","x",...} sets the request
        // count to 5 and the OK count to 4 and keeps the old values from the error count on.
        // Integer.parseInt does not trim, so " 5" also counts as bad.
        try {
            mTileReqCnt = Integer.parseInt(dataParams[0]);
            mTileRespOkCnt = Integer.parseInt(dataParams[1]);
            mTileRespErrCnt = Integer.parseInt(dataParams[2]);
            mTileParseErrCnt = Integer.parseInt(dataParams[3]);
            mPosLocCnt = Integer.parseInt(dataParams[4]);
            mPvtReqCnt = Integer.parseInt(dataParams[5]);
            mPdrReqCnt = Integer.parseInt(dataParams[6]);
            mValidCnt = Integer.parseInt(dataParams[7]);
        } catch (NumberFormatException e) {
            // The error is only logged, so the caller cannot tell that the update was partial.
            NcLog.D(TAG, "setHigeoSdmStatus exception");
        }
    }

    /**
     * Unlike a failed parse, this clears all eight fields, so nothing is left over from the
     * previous session.
     */
    public void initParam() {
        mTileReqCnt = 0;
        mTileRespOkCnt = 0;
        mTileRespErrCnt = 0;
        mTileParseErrCnt = 0;
        mPosLocCnt = 0;
        mPvtReqCnt = 0;
        mPdrReqCnt = 0;
        mValidCnt = 0;
    }
}
