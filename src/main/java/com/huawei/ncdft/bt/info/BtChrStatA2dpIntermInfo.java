/*
 * Plain holder of interruption counts for six codecs (Sbc, Aac, Aptx, AptxHd, Ldac, Lhdc), each
 * starting at zero. It has no parceling and no increment methods, so a caller adds to a count by
 * reading it with the getter and writing the sum back through the setter.
 */
package com.huawei.ncdft.bt.info;

/**
 * A2DP各编码间断次数类
 *
 */
public class BtChrStatA2dpIntermInfo {
    private int mSbcCnt = 0;

    private int mAacCnt = 0;

    private int mAptxCnt = 0;

    private int mAptxHdCnt = 0;

    private int mLdacCnt = 0;

    private int mLhdcCnt = 0;

    public int getSbcCnt() {
        return mSbcCnt;
    }

    public void setSbcCnt(int mSbcCnt) {
        this.mSbcCnt = mSbcCnt;
    }

    public int getAacCnt() {
        return mAacCnt;
    }

    public void setAacCnt(int mAacCnt) {
        this.mAacCnt = mAacCnt;
    }

    public int getAptxCnt() {
        return mAptxCnt;
    }

    public void setAptxCnt(int mAptxCnt) {
        this.mAptxCnt = mAptxCnt;
    }

    public int getAptxHdCnt() {
        return mAptxHdCnt;
    }

    public void setAptxHdCnt(int mAptxHdCnt) {
        this.mAptxHdCnt = mAptxHdCnt;
    }

    public int getLdacCnt() {
        return mLdacCnt;
    }

    public void setLdacCnt(int mLdacCnt) {
        this.mLdacCnt = mLdacCnt;
    }

    public int getLhdcCnt() {
        return mLhdcCnt;
    }

    public void setLhdcCnt(int mLhdcCnt) {
        this.mLhdcCnt = mLhdcCnt;
    }
}
