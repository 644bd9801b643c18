/*
 * Tracks LDAC bit-rate usage in three short-typed buckets: 330, 660 and 990. updateBitRateCount
 * picks the first bucket with a positive delta and bumps it by one. updateBitRateDura adds all
 * three deltas into the same buckets. The Parcel methods carry the buckets as ints.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mark ldac bit rate information.
 */
public class BtChrStatLdacRateInfo implements BtStoreable {
    public static final Parcelable.Creator<BtChrStatLdacRateInfo> CREATOR = new Parcelable.Creator<BtChrStatLdacRateInfo>() {
        public BtChrStatLdacRateInfo createFromParcel(Parcel source) {
            return new BtChrStatLdacRateInfo(source);
        }

        public BtChrStatLdacRateInfo[] newArray(int size) {
            return new BtChrStatLdacRateInfo[size];
        }
    };
    private static final int BIT330_TYPE = 1;
    private static final int BIT660_TYPE = 2;
    private static final int BIT990_TYPE = 3;
    private short mBitRate330 = 0;
    private short mBitRate660 = 0;
    private short mBitRate990 = 0;

    /**
     * constructor method
     */
    public BtChrStatLdacRateInfo() {
    }

    /**
     * Values are widened to int on write and narrowed back to short here, so the round trip keeps
     * every value in short range.
     */
    private BtChrStatLdacRateInfo(Parcel source) {
        mBitRate330 = (short) source.readInt();
        mBitRate660 = (short) source.readInt();
        mBitRate990 = (short) source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBitRate330);
        dest.writeInt(mBitRate660);
        dest.writeInt(mBitRate990);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * update bit rate count
     *
     * @param bitRateDuras bit rate duration delta
     */
    public void updateBitRateCount(int[] bitRateDuras) {
        // Needs a length of at least four so that indexes 1 to 3 exist; index 0 is never examined.
        if (bitRateDuras == null || bitRateDuras.length <= BIT990_TYPE) {
            return;
        }
        int position = -1;
        // Scans from index 1 and stops at the first positive entry, so at most one bucket rises
        // per call. Example: {0, 0, 5, 3} gives position 2, and mBitRate660 goes up by one. If
        // every entry is 0 or negative, or the first positive slot is index 4 or later, the
        // default case runs and nothing changes.
        for (int index = BIT330_TYPE; index < bitRateDuras.length; index++) {
            if (bitRateDuras[index] > 0) {
                position = index;
                break;
            }
        }
        switch (position) {
            case BIT330_TYPE:
                mBitRate330++;
                break;
            case BIT660_TYPE:
                mBitRate660++;
                break;
            case BIT990_TYPE:
                mBitRate990++;
                break;
            default:
                break;
        }
    }

    /**
     * update bit rate duration during connection
     *
     * @param bitRateDuras bit rate duration delta
     */
    public void updateBitRateDura(int[] bitRateDuras) {
        if (bitRateDuras != null && bitRateDuras.length > BIT990_TYPE) {
            // Compound assignment narrows the int sum to short, so totals above 32767 wrap to
            // negative values instead of raising an error.
            mBitRate330 += bitRateDuras[BIT330_TYPE];
            mBitRate660 += bitRateDuras[BIT660_TYPE];
            mBitRate990 += bitRateDuras[BIT990_TYPE];
        }
    }

    @Override
    public String toString() {
        return "{"
            + "mBitRate330:" + mBitRate330
            + ", mBitRate660:" + mBitRate660
            + ", mBitRate990:" + mBitRate990
            + '}';
    }

    public short getBitRate330() {
        return mBitRate330;
    }

    public void setBitRate330(short mBitRate330) {
        this.mBitRate330 = mBitRate330;
    }

    public short getBitRate660() {
        return mBitRate660;
    }

    public void setBitRate660(short mBitRate660) {
        this.mBitRate660 = mBitRate660;
    }

    public short getBitRate990() {
        return mBitRate990;
    }

    public void setBitRate990(short mBitRate990) {
        this.mBitRate990 = mBitRate990;
    }
}
