/*
 * Keeps per-codec usage tallies in 11 short counters, increased one at a time by the incre methods
 * and read back through getters. Only the first six counters, SBC through LHDC, pass through
 * writeToParcel and the Parcel constructor. The other five stay at zero in any instance CREATOR
 * rebuilds. Those six also have setters for direct assignment.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hold the codec usage information. Counts how often each codec was used.
 */
public class BtChrStatCodecInfo implements BtStoreable {

    /**
     * Each counter is a short, so incrementing one past 32767 wraps it to -32768.
     */
    private short mSbcCnt = 0;
    private short mAacCnt = 0;
    private short mAptxCnt = 0;
    private short mAptxHdCnt = 0;
    private short mLdacCnt = 0;
    private short mLhdcCnt = 0;
    private short mLhdcLLCnt = 0;
    private short mLc3Cnt = 0;
    private short mL2hcV1Cnt = 0;
    private short mLc3LLCnt = 0;
    private short mL2hcV2Cnt = 0;

    public BtChrStatCodecInfo() {}

    /**
     * Each value was written as an int and is narrowed back to short; these six reads must stay in
     * the same order as the six writes in writeToParcel.
     */
    private BtChrStatCodecInfo(Parcel in) {
        mSbcCnt = (short) in.readInt();
        mAacCnt = (short) in.readInt();
        mAptxCnt = (short) in.readInt();
        mAptxHdCnt = (short) in.readInt();
        mLdacCnt = (short) in.readInt();
        mLhdcCnt = (short) in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The short counters widen to int here, so the parcel carries six 4-byte values rather
        // than shorts.
        out.writeInt(mSbcCnt);
        out.writeInt(mAacCnt);
        out.writeInt(mAptxCnt);
        out.writeInt(mAptxHdCnt);
        out.writeInt(mLdacCnt);
        out.writeInt(mLhdcCnt);
    }

    /**
     * Increments the SBC count.
     */
    public void increSbc() {
        // Plain increment with no bound check; all the incre methods share the short wrap-around
        // noted on the fields.
        mSbcCnt++;
    }

    /**
     * Increments the AAC count.
     */
    public void increAac() {
        mAacCnt++;
    }

    /**
     * Increments the aptX count.
     */
    public void increAptx() {
        mAptxCnt++;
    }

    /**
     * Increments the aptX HD count.
     */
    public void increAptxHd() {
        mAptxHdCnt++;
    }

    /**
     * Increments the LDAC count.
     */
    public void increLdac() {
        mLdacCnt++;
    }

    /**
     * Increments the LHDC count.
     */
    public void increLhdc() {
        mLhdcCnt++;
    }

    /**
     * Increments the LHDC LL count.
     */
    public void increLhdcLL() {
        mLhdcLLCnt++;
    }

    /**
     * Increments the LC3 count.
     */
    public void increLc3() {
        mLc3Cnt++;
    }

    /**
     * Increments the L2HC V1 count.
     */
    public void increL2hcV1() {
        mL2hcV1Cnt++;
    }

    /**
     * Increments the LC3 LL count.
     */
    public void increLc3LL() {
        mLc3LLCnt++;
    }

    /**
     * Increments the L2HC V2 count.
     */
    public void increL2hcV2() {
        mL2hcV2Cnt++;
    }

    /**
     * Setters replace a count outright instead of adding to it, and only the six parcelled
     * counters have them.
     */
    public short getSbcCnt() {
        return mSbcCnt;
    }

    public void setSbcCnt(short sbcCnt) {
        this.mSbcCnt = sbcCnt;
    }

    public short getAacCnt() {
        return mAacCnt;
    }

    public void setAacCnt(short aacCnt) {
        this.mAacCnt = aacCnt;
    }

    public short getAptxCnt() {
        return mAptxCnt;
    }

    public void setAptxCnt(short aptxCnt) {
        this.mAptxCnt = aptxCnt;
    }

    public short getAptxHdCnt() {
        return mAptxHdCnt;
    }

    public void setAptxHdCnt(short aptxHdCnt) {
        this.mAptxHdCnt = aptxHdCnt;
    }

    public short getLdacCnt() {
        return mLdacCnt;
    }

    public void setLdacCnt(short ldacCnt) {
        this.mLdacCnt = ldacCnt;
    }

    public short getLhdcCnt() {
        return mLhdcCnt;
    }

    public void setLhdcCnt(short lhdcCnt) {
        this.mLhdcCnt = lhdcCnt;
    }

    public short getLhdcLLCnt() {
        return mLhdcLLCnt;
    }

    public short getLc3Cnt() {
        return mLc3Cnt;
    }

    public short getL2hcV1Cnt() {
        return mL2hcV1Cnt;
    }

    public short getLc3LLCnt() {
        return mLc3LLCnt;
    }

    public short getL2hcV2Cnt() {
        return mL2hcV2Cnt;
    }

    /**
     * Returns 0 because the parcel holds only plain ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance through the private Parcel constructor, which restores only the six
     * parcelled counters.
     */
    public static final Parcelable.Creator<BtChrStatCodecInfo> CREATOR = new Parcelable.Creator<BtChrStatCodecInfo>() {
        @Override
        public BtChrStatCodecInfo createFromParcel(Parcel in) {
            return new BtChrStatCodecInfo(in);
        }

        @Override
        public BtChrStatCodecInfo[] newArray(int size) {
            return new BtChrStatCodecInfo[size];
        }
    };
}
