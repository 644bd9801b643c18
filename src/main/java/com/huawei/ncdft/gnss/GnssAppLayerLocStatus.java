/*
 * Holds an app-layer location status: timestamp, accuracy and speed, all as ints.
 */
package com.huawei.ncdft.gnss;

public class GnssAppLayerLocStatus {
    private int mTimeStamp;
    private int mAcc;
    private int mSpeed;

    public int getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Takes a long timestamp and stores the int returned by the time-check helper.
     */
    public void setTimeStamp(long timeStamp) {
        mTimeStamp = HwGnssUtilMethod.checkIntTimeVaild(timeStamp);
    }

    public int getAcc() {
        return mAcc;
    }

    public void setAcc(int acc) {
        this.mAcc = acc;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }
}
