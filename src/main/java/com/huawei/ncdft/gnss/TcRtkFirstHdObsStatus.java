/*
 * Holds six integer RTK observation counters parsed from a string array. Callers reset them with
 * initParam, fill them with setTcRtkFirstHdObsStatus and read each through its getter. Values
 * persist between parses, so old state stays when a later parse is rejected or fails partway.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class TcRtkFirstHdObsStatus {
    /**
     * Minimum number of entries the input array needs; entries past index 5 are ignored.
     */
    private static final int TC_RTK_FIRST_HD_OBS_STATUS_SIZE = 6;
    private static final String TAG = "TcRtkFirstHdObsStatus";

    private int mRovNormCarrierPhase;
    private int mBasNormCarrierPhase;
    private int mDoubleDiffCarrierPhaseView;
    private int mDoubleDiffPseudoRangeView;
    private int mDoubleDiffCarrierPhaseUse;
    private int mDoubleDiffPseudoRangeUse;

    public int getmRovNormCarrierPhase() {
        return mRovNormCarrierPhase;
    }

    public int getmBasNormCarrierPhase() {
        return mBasNormCarrierPhase;
    }

    public int getmDoubleDiffCarrierPhaseView() {
        return mDoubleDiffCarrierPhaseView;
    }

    public int getmDoubleDiffPseudoRangeView() {
        return mDoubleDiffPseudoRangeView;
    }

    public int getmDoubleDiffCarrierPhaseUse() {
        return mDoubleDiffCarrierPhaseUse;
    }

    public int getmDoubleDiffPseudoRangeUse() {
        return mDoubleDiffPseudoRangeUse;
    }

    public void initParam() {
        mRovNormCarrierPhase = 0;
        mBasNormCarrierPhase = 0;
        mDoubleDiffCarrierPhaseView = 0;
        mDoubleDiffPseudoRangeView = 0;
        mDoubleDiffCarrierPhaseUse = 0;
        mDoubleDiffPseudoRangeUse = 0;
    }

    public void setTcRtkFirstHdObsStatus(String[] para) {
        // A null or short array, such as one with five entries, returns at once and leaves every
        // field untouched.
        if (para == null || para.length < TC_RTK_FIRST_HD_OBS_STATUS_SIZE) {
            return;
        }
        // Fields are assigned in order, so if para[3] is "x" the first three hold new values while
        // the last three keep their previous ones.
        try {
            mRovNormCarrierPhase = Integer.parseInt(para[0]);
            mBasNormCarrierPhase = Integer.parseInt(para[1]);
            mDoubleDiffCarrierPhaseView = Integer.parseInt(para[2]);
            mDoubleDiffPseudoRangeView = Integer.parseInt(para[3]);
            mDoubleDiffCarrierPhaseUse = Integer.parseInt(para[4]);
            mDoubleDiffPseudoRangeUse = Integer.parseInt(para[5]);
        } catch (NumberFormatException numberFormatE) {
            NcLog.D(TAG, "setTcRtkFirstHdObsStatus exception");
        }
    }
}
