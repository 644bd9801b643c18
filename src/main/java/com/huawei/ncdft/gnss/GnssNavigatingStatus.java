/*
 * A mutable snapshot of one navigation state: the fix time, speed, height and accuracy, plus the
 * total and used satellite counts. Every Date going in or out is cloned, so callers cannot change
 * the stored time.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

import java.util.Date;

public class GnssNavigatingStatus {
    private static final String TAG = "GnssNavigatingStatus";

    private static final long UNKNOW_DATATIME = 0;

    private Date mDate;

    private int mSpeed;

    private int mHeight;

    private int mAccuracy;

    private int mSvCount;

    private int mUsedSvCount;

    public GnssNavigatingStatus() {
        // Starts at the epoch (0 ms) so getDate never returns null before the first setNavStatus
        // call.
        mDate = (Date) new Date(UNKNOW_DATATIME).clone();
        NcLog.D(TAG, "mdate is " + mDate);
    }

    public Date getDate() {
        return (Date) mDate.clone();
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAccuracy() {
        return mAccuracy;
    }

    public int getSvCount() {
        return mSvCount;
    }

    public int getUsedSvCount() {
        return mUsedSvCount;
    }

    /**
     * A null date keeps the previously stored time, but speed, height and accuracy are still
     * overwritten.
     */
    public void setNavStatus(Date date, int speed, int height, int accuracy) {
        if (date != null) {
            mDate = (Date) date.clone();
        }
        mSpeed = speed;
        mHeight = height;
        mAccuracy = accuracy;
    }

    public void setNavSvInfo(int svCount, int usedSvCount) {
        mSvCount = svCount;
        mUsedSvCount = usedSvCount;
    }

}
