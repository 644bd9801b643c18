/*
 * Holds the type and seven counters of one map-matching session. setHigeoVpdmStatus overwrites
 * them from the string fields of a status message, initParam sets them all to zero for a new
 * session, and the getters read them.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * Counters of the map-matching requests of a session.
 */
public class HigeoVpdmStatus {
    private static final String TAG = "HigeoVpdmStatus";

    /**
     * The type is parsed and reset together with the counters, so it is also 0 after initParam.
     */
    private int mType;
    private int mRequestCnt;
    private int mResponseOkCnt;
    private int mResponseFailCnt;
    private int mValidCnt;
    private int mInvalidCnt;
    private int mInErrorCnt;
    private int mBigDistanceCnt;

    public int getType() {
        return mType;
    }

    public int getRequestCnt() {
        return mRequestCnt;
    }

    public int getResponseOkCnt() {
        return mResponseOkCnt;
    }

    public int getResponseFailCnt() {
        return mResponseFailCnt;
    }

    public int getValidCnt() {
        return mValidCnt;
    }

    public int getInvalidCnt() {
        return mInvalidCnt;
    }

    public int getInErrorCnt() {
        return mInErrorCnt;
    }

    public int getBigDistanceCnt() {
        return mBigDistanceCnt;
    }

    /**
     * Reads the fields in order from indexes 0 to 7. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoVpdmStatus(String[] dataParams) {
        // dataParams must hold at least eight entries; with fewer, an
        // ArrayIndexOutOfBoundsException escapes after the earlier fields are written. A bad entry
        // keeps the values already parsed: {"2","9","y",...} sets the type to 2 and the request
        // count to 9 and keeps the old counts from the OK count on. Integer.parseInt does not trim
        // spaces.
        try {
            mType = Integer.parseInt(dataParams[0]);
            mRequestCnt = Integer.parseInt(dataParams[1]);
            mResponseOkCnt = Integer.parseInt(dataParams[2]);
            mResponseFailCnt = Integer.parseInt(dataParams[3]);
            mValidCnt = Integer.parseInt(dataParams[4]);
            mInvalidCnt = Integer.parseInt(dataParams[5]);
            mInErrorCnt = Integer.parseInt(dataParams[6]);
            mBigDistanceCnt = Integer.parseInt(dataParams[7]);
        } catch (NumberFormatException e) {
            // The error is only logged; the caller gets no sign that the fields are partly from
            // the old session.
            NcLog.D(TAG, "setHigeoVpdmStatus exception");
        }
    }

    /**
     * Clears all eight fields, including the type, so it is the only way back to a fully known
     * state.
     */
    public void initParam() {
        mType = 0;
        mRequestCnt = 0;
        mResponseOkCnt = 0;
        mResponseFailCnt = 0;
        mValidCnt = 0;
        mInvalidCnt = 0;
        mInErrorCnt = 0;
        mBigDistanceCnt = 0;
    }
}
