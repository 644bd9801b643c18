/*
 * Keeps three float values, L1 and L5 interference and a weak-signal scale, parsed from a string
 * array; initParam clears them to zero.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoInterferenceWeakScale {
    private static final String TAG = "HigeoInterferenceWeakScale";

    private float mL1Interference;
    private float mL5Interference;
    private float mWeakSignal;

    public float getL1Interference() {
        return mL1Interference;
    }
    public float getL5Interference() {
        return mL5Interference;
    }
    public float getWeakSignal() {
        return mWeakSignal;
    }

    /**
     * Float.parseFloat trims surrounding whitespace, so " 0.5" parses. An empty entry throws
     * NumberFormatException and stops parsing there.
     */
    public void setHigeoInterferenceWeakScale(String[] dataParams) {
        try {
            mL1Interference = Float.parseFloat(dataParams[0]);
            mL5Interference = Float.parseFloat(dataParams[1]);
            mWeakSignal = Float.parseFloat(dataParams[2]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoInterferenceWeakScale exception");
        }
    }

    public void initParam() {
        mL1Interference = 0;
        mL5Interference = 0;
        mWeakSignal = 0;
    }
}
