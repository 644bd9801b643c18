/*
 * Mutable record of one sample: two int values and two float values, set together by the
 * constructor and one at a time by setters, with no validation on any of them.
 */
package com.huawei.ncdft.gnss.chip;

public class DcxoSample {
    private int mTime;
    private int mMode;
    private float mTempr;
    private float mPpm;

    /**
     * Every field must be supplied here, since the class has no no-argument constructor.
     */
    public DcxoSample(int time, int mode, float tempr, float ppm) {
        mTime = time;
        mMode = mode;
        mTempr = tempr;
        mPpm = ppm;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getTempr() {
        return mTempr;
    }

    public void setTempr(float tempr) {
        mTempr = tempr;
    }

    public float getPpm() {
        return mPpm;
    }

    public void setPpm(float ppm) {
        mPpm = ppm;
    }
}
