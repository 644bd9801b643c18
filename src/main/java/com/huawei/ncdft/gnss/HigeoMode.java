/*
 * Records a mode switch read from a string array: a converted timestamp, a mode, a switch cause
 * and a float distance. There is no reset method, and the fields start at zero.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoMode {
    private static final String TAG = "HigeoMmStatus";
    private int mTimeStamp;
    private int mMode;
    private int mSwitchCause;
    private float mSwithcDistance;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getMode() {
        return mMode;
    }
    public int getSwitchCause() {
        return mSwitchCause;
    }
    public float getSwithcDistance() {
        return mSwithcDistance;
    }

    /**
     * Requires four entries. If the long at index 0 fails to parse, no field changes, because the
     * timestamp is assigned only after parsing succeeds.
     */
    public void setHigeoMode(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mMode = Integer.parseInt(dataParams[1]);
            mSwitchCause = Integer.parseInt(dataParams[2]);
            mSwithcDistance = Float.parseFloat(dataParams[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoMode exception");
        }
    }
}
