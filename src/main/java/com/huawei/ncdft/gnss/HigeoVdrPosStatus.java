package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * The state of one vehicle dead-reckoning fix: time, GNSS bypass, error cause and accuracy.
 */
public class HigeoVdrPosStatus {
    private static final String TAG = "HigeoVdrPosStatus";

    private int mTimeStamp;
    private int mByPassGnss;
    private int mErrorCause;
    private float mVdrAcc;

    public int getTimeStamp() {
        return mTimeStamp;
    }

    public int getByPassGnss() {
        return mByPassGnss;
    }

    public int getErrorCause() {
        return mErrorCause;
    }

    public float getVdrAcc() {
        return mVdrAcc;
    }

    /**
     * Reads the fields in order from indexes 0 to 3. A non-numeric entry leaves it and the later
     * fields unchanged.
     */
    public void setHigeoVdrPosStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mByPassGnss = Integer.parseInt(dataParams[1]);
            mErrorCause = Integer.parseInt(dataParams[2]);
            mVdrAcc = Float.parseFloat(dataParams[3]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoVdrPosStatus exception");
        }
    }
}
