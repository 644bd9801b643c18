/*
 * Accumulates per-codec statistics for HFP calls: how many times CVSD and mSBC were counted, and
 * their summed durations. The increment methods add to the running totals, and the setters
 * overwrite them. writeToParcel and the private Parcel constructor move all four values across a
 * Parcel as ints in a fixed order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Define bt hfp call info
 */
public class BtChrStatHfpCallInfo implements BtStoreable {
    /**
     * Rebuilds instances through the private Parcel constructor, so the reads follow the write
     * order in writeToParcel.
     */
    public static final Parcelable.Creator<BtChrStatHfpCallInfo> CREATOR = new Parcelable.Creator<BtChrStatHfpCallInfo>() {
        public BtChrStatHfpCallInfo createFromParcel(Parcel source) {
            return new BtChrStatHfpCallInfo(source);
        }

        public BtChrStatHfpCallInfo[] newArray(int size) {
            return new BtChrStatHfpCallInfo[size];
        }
    };
    private int mCvsdCnt = 0;
    private int mCvsdDura = 0;
    private int mMsbcCnt = 0;
    private int mMsbcDura = 0;

    /**
     * constructor method
     */
    public BtChrStatHfpCallInfo() {
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: CVSD count, CVSD duration, mSBC
     * count, mSBC duration. Changing one side without the other swaps values between fields.
     */
    private BtChrStatHfpCallInfo(Parcel source) {
        mCvsdCnt = source.readInt();
        mCvsdDura = source.readInt();
        mMsbcCnt = source.readInt();
        mMsbcDura = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCvsdCnt);
        dest.writeInt(mCvsdDura);
        dest.writeInt(mMsbcCnt);
        dest.writeInt(mMsbcDura);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * increment CVSD count
     */
    public void increCvsd() {
        mCvsdCnt++;
    }

    /**
     * increment MSBC count
     */
    public void increMsbc() {
        mMsbcCnt++;
    }

    /**
     * increment CVSD duration
     *
     * @param duration delta duration
     */
    public void increCvsdDura(int duration) {
        // Adds the delta with plain int addition, so a negative delta lowers the total and sums
        // past Integer.MAX_VALUE wrap to negative values.
        mCvsdDura += duration;
    }

    /**
     * increment MSBC duration
     *
     * @param duration delta duration
     */
    public void increMsbcDura(int duration) {
        mMsbcDura += duration;
    }

    @Override
    public String toString() {
        return "{" + "mCvsdCnt:" + mCvsdCnt + ", mCvsdDura:" + mCvsdDura + ", mMsbcCnt:" + mMsbcCnt + ", mMsbcDura:" + mMsbcDura + '}';
    }

    public int getCvsdCnt() {
        return mCvsdCnt;
    }

    /**
     * Setters replace the accumulated value outright instead of adding to it.
     */
    public void setCvsdCnt(int mCvsdCnt) {
        this.mCvsdCnt = mCvsdCnt;
    }

    public int getCvsdDura() {
        return mCvsdDura;
    }

    public void setCvsdDura(int mCvsdDura) {
        this.mCvsdDura = mCvsdDura;
    }

    public int getMsbcCnt() {
        return mMsbcCnt;
    }

    public void setMsbcCnt(int mMsbcCnt) {
        this.mMsbcCnt = mMsbcCnt;
    }

    public int getMsbcDura() {
        return mMsbcDura;
    }

    public void setMsbcDura(int mMsbcDura) {
        this.mMsbcDura = mMsbcDura;
    }
}
