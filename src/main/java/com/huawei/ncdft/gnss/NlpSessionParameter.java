/*
 * Holds the network state and status of one network location session, converting the network type
 * and start time through HwGnssUtilMethod when they are set.
 */
package com.huawei.ncdft.gnss;

public class NlpSessionParameter {
    /**
     * Reported as "unknown" until setNetworkType is called.
     */
    private String mNetworkType = "unknown";
    private boolean hasNetworkAvailable;
    private int mNlpStatus;
    private int mStartTime;

    public boolean isNetworkAvailable() {
        return hasNetworkAvailable;
    }

    public void setIsNetworkAvailable(boolean isNetworkAvailable) {
        hasNetworkAvailable = isNetworkAvailable;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int type) {
        mNetworkType = HwGnssUtilMethod.getNetworkStatusType(type);
    }

    public int getNlpStatus() {
        return mNlpStatus;
    }

    public void setNlpStatus(int mNlpStatus) {
        this.mNlpStatus = mNlpStatus;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        // Narrows the long time to the int that checkIntTimeVaild returns.
        mStartTime = HwGnssUtilMethod.checkIntTimeVaild(startTime);;
    }

}
