/*
 * Plain mutable holder for five integer values, each with a getter and a setter; setters store any
 * int without checks, and every field reads 0 until its setter is called.
 */
package com.huawei.ncdft.gnss;

public class ViaductPressureParam {
    private int mTime;
    private int mUp;
    private int mDown;
    private int mPct;
    private int mCoeff;

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getUp() {
        return mUp;
    }

    public void setUp(int up) {
        mUp = up;
    }

    public int getDown() {
        return mDown;
    }

    public void setDown(int down) {
        mDown = down;
    }

    public int getPct() {
        return mPct;
    }

    public void setPct(int pct) {
        mPct = pct;
    }

    public int getCoeff() {
        return mCoeff;
    }

    public void setCoeff(int coeff) {
        mCoeff = coeff;
    }
}
