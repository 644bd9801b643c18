/*
 * Package-private holder for nine float RTK statistics parsed in a fixed order from a string
 * array. They are an HD mode figure, three RTCM delay figures, three GGA delay figures and two
 * authentication figures. initParam zeroes them all, and the getters expose each one.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

class HigeoRtkDelayInfo {

    private static final String TAG = "HigeoRtkDelayInfo";
    private float mHdModePer;
    private float mRtcmDelay5Per;
    private float mRtcmDelay10Per;
    private float mRtcmDelay15Per;
    private float mGgaDelay5Per;
    private float mGgaDelay10Per;
    private float mGgaDelay15Per;
    private float mAuthSuccDelay2Sec;
    private float mAuthFailed;

    public float getHdModePer() {
        return mHdModePer;
    }
    public float getRtcmDelay5Per() {
        return mRtcmDelay5Per;
    }
    public float getRtcmDelay10Per() {
        return mRtcmDelay10Per;
    }
    public float getRtcmDelay15Per() {
        return mRtcmDelay15Per;
    }
    public float getGgaDelay5Per() {
        return mGgaDelay5Per;
    }
    public float getGgaDelay10Per() {
        return mGgaDelay10Per;
    }
    public float getGgaDelay15Per() {
        return mGgaDelay15Per;
    }
    public float getAuthSuccDelay2Sec() {
        return mAuthSuccDelay2Sec;
    }
    public float getAuthFailed() {
        return mAuthFailed;
    }

    public void initParam() {
        mHdModePer = 0;
        mRtcmDelay5Per = 0;
        mRtcmDelay10Per = 0;
        mRtcmDelay15Per = 0;
        mGgaDelay5Per = 0;
        mGgaDelay10Per = 0;
        mGgaDelay15Per = 0;
        mAuthSuccDelay2Sec = 0;
        mAuthFailed = 0;
    }

    /**
     * Indices 0 to 8 map one-to-one onto the fields in declaration order, so inserting a new
     * metric in the middle shifts every later index. A NumberFormatException at index k leaves
     * fields 0 to k-1 updated and the rest unchanged. With fewer than nine entries, the earlier
     * fields are updated before ArrayIndexOutOfBoundsException is thrown.
     */
    public void setHigeoRtkDelayInfo(String[] dataParams) {
        try {
            mHdModePer = Float.parseFloat(dataParams[0]);
            mRtcmDelay5Per = Float.parseFloat(dataParams[1]);
            mRtcmDelay10Per = Float.parseFloat(dataParams[2]);
            mRtcmDelay15Per = Float.parseFloat(dataParams[3]);
            mGgaDelay5Per = Float.parseFloat(dataParams[4]);
            mGgaDelay10Per = Float.parseFloat(dataParams[5]);
            mGgaDelay15Per = Float.parseFloat(dataParams[6]);
            mAuthSuccDelay2Sec = Float.parseFloat(dataParams[7]);
            mAuthFailed = Float.parseFloat(dataParams[8]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoRtkDelayInfo exception");
        }
    }
}
