/*
 * Holds three integer RTK solution counters taken from a string array, reset by initParam and
 * filled by setTcRtkSolutionStatus, with values kept across calls.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class TcRtkSolutionStatus {
    private static final int TC_RTK_SOLUTION_STATUS_SIZE = 3;
    private static final String TAG = "TcRtkSolutionStatus";

    private int mFilterCountAvg;
    private int mSolutionRtdCount;
    private int mSolutionRtkCount;

    public int getmFilterCountAvg() {
        return mFilterCountAvg;
    }

    public int getmSolutionRtdCount() {
        return mSolutionRtdCount;
    }

    public int getmSolutionRtkCount() {
        return mSolutionRtkCount;
    }

    public void initParam() {
        mFilterCountAvg = 0;
        mSolutionRtdCount = 0;
        mSolutionRtkCount = 0;
    }

    public void setTcRtkSolutionStatus(String[] para) {
        // A null array or one with fewer than three entries returns with the fields unchanged;
        // entries beyond index 2 are ignored.
        if (para == null || para.length < TC_RTK_SOLUTION_STATUS_SIZE) {
            return;
        }
        // If para[1] fails to parse, the new mFilterCountAvg is kept and the two later fields stay
        // as before.
        try {
            mFilterCountAvg = Integer.parseInt(para[0]);
            mSolutionRtdCount = Integer.parseInt(para[1]);
            mSolutionRtkCount = Integer.parseInt(para[2]);
        } catch (NumberFormatException numberFormatE) {
            NcLog.D(TAG, "setTcRtkSolutionStatus exception");
        }
    }
}
