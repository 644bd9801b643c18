/*
 * Counts connections in four buckets, HFP or A2DP crossed with single or dual, and moves them
 * through a Parcel. increConnCount picks the bucket from two flags. Setters allow direct
 * assignment of any bucket.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the statistical information records.
 */
public class BtChrStatDualConnInfo implements BtStoreable {

    private int mSingleHfpCnt = 0;
    private int mDualHfpCnt = 0;
    private int mSingleA2dpCnt = 0;
    private int mDualA2dpCnt = 0;

    public BtChrStatDualConnInfo() {}

    /**
     * Reads the four counts in the same order writeToParcel writes them; changing either side
     * alone swaps values between buckets.
     */
    private BtChrStatDualConnInfo(Parcel in) {
        mSingleHfpCnt = in.readInt();
        mDualHfpCnt = in.readInt();
        mSingleA2dpCnt = in.readInt();
        mDualA2dpCnt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(mSingleHfpCnt);
        out.writeInt(mDualHfpCnt);
        out.writeInt(mSingleA2dpCnt);
        out.writeInt(mDualA2dpCnt);
    }

    /**
     * Increments the HFP or A2DP connection count, single or dual.
     */
    public void increConnCount(boolean isHfp, boolean isDual) {
        // isHfp picks the profile and isDual the bucket, so a call with (false, true) increments
        // mDualA2dpCnt. Any call with isHfp false counts as A2DP.
        if (isHfp) {
            if (isDual) {
                mDualHfpCnt++;
            } else {
                mSingleHfpCnt++;
            }
        } else {
            if (isDual) {
                mDualA2dpCnt++;
            } else {
                mSingleA2dpCnt++;
            }
        }
    }

    @Override
    public String toString() {
        // Prints all four counts in field order, for example {mSingleHfpCnt:1, mDualHfpCnt:0,
        // mSingleA2dpCnt:2, mDualA2dpCnt:0}.
        return "{mSingleHfpCnt:" + mSingleHfpCnt + ", mDualHfpCnt:" + mDualHfpCnt + ", mSingleA2dpCnt:" + mSingleA2dpCnt
                + ", mDualA2dpCnt:" + mDualA2dpCnt + "}";
    }

    public int getSingleHfpCnt() {
        return mSingleHfpCnt;
    }

    public void setSingleHfpCnt(int singleHfpCnt) {
        this.mSingleHfpCnt = singleHfpCnt;
    }

    public int getDualHfpCnt() {
        return mDualHfpCnt;
    }

    public void setDualHfpCnt(int dualHfpCnt) {
        this.mDualHfpCnt = dualHfpCnt;
    }

    public int getSingleA2dpCnt() {
        return mSingleA2dpCnt;
    }

    public void setSingleA2dpCnt(int singleA2dpCnt) {
        this.mSingleA2dpCnt = singleA2dpCnt;
    }

    public int getDualA2dpCnt() {
        return mDualA2dpCnt;
    }

    public void setDualA2dpCnt(int dualA2dpCnt) {
        this.mDualA2dpCnt = dualA2dpCnt;
    }

    /**
     * Returns 0 because the parcel holds only plain ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance through the private Parcel constructor, restoring all four counts.
     */
    public static final Parcelable.Creator<BtChrStatDualConnInfo> CREATOR = new Parcelable.Creator<BtChrStatDualConnInfo>() {
        @Override
        public BtChrStatDualConnInfo createFromParcel(Parcel in) {
            return new BtChrStatDualConnInfo(in);
        }

        @Override
        public BtChrStatDualConnInfo[] newArray(int size) {
            return new BtChrStatDualConnInfo[size];
        }
    };
}
