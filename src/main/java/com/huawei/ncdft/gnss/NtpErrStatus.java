/*
 * Holds a system time, an NTP time and the NTP server for one time error report; both times are
 * narrowed from long to int through HwGnssUtilMethod.checkIntTimeVaild when set.
 */
package com.huawei.ncdft.gnss;

public class NtpErrStatus {

    private int mRealTime;
    private int mNtpTime;
    private String mNtpAddress;

    public int getRealTime() {
        return mRealTime;
    }

    public void setRealTime(long systemCurrentTime) {
        mRealTime = HwGnssUtilMethod.checkIntTimeVaild(systemCurrentTime);
    }

    public int getNtpTime() {
        return mNtpTime;
    }

    public void setNtpTime(long ntpCurrentTime) {
        mNtpTime = HwGnssUtilMethod.checkIntTimeVaild(ntpCurrentTime);
    }

    public String getNtpAddress() {
        return mNtpAddress;
    }

    public void setNtpAddress(String server) {
        mNtpAddress = server;
    }

}
