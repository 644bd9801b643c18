/*
 * Tallies HWA bit-rate usage across six fixed rate buckets: 192, 256, 312, 400, 500 and 900.
 * updateBitRateCount bumps one bucket per call, chosen by a type code from 1 to 6.
 * updateBitRateDura adds a whole array of per-type deltas into the same six fields. writeToParcel
 * and the private Parcel constructor carry the six ints in bucket order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mark hwa bit rate information.
 */
public class BtChrStatHwaRateInfo implements BtStoreable {
    public static final Parcelable.Creator<BtChrStatHwaRateInfo> CREATOR = new Parcelable.Creator<BtChrStatHwaRateInfo>() {
        public BtChrStatHwaRateInfo createFromParcel(Parcel source) {
            return new BtChrStatHwaRateInfo(source);
        }

        public BtChrStatHwaRateInfo[] newArray(int size) {
            return new BtChrStatHwaRateInfo[size];
        }
    };
    /**
     * Type codes 1 to 6 serve both as switch labels in updateBitRateCount and as array indexes in
     * updateBitRateDura, so index 0 of a delta array is never read.
     */
    private static final int BIT192_TYPE = 1;
    private static final int BIT256_TYPE = 2;
    private static final int BIT312_TYPE = 3;
    private static final int BIT400_TYPE = 4;
    private static final int BIT500_TYPE = 5;
    private static final int BIT900_TYPE = 6;
    private int mBitRate192 = 0;
    private int mBitRate256 = 0;
    private int mBitRate312 = 0;
    private int mBitRate400 = 0;
    private int mBitRate500 = 0;
    private int mBitRate900 = 0;

    /**
     * constructor method
     */
    public BtChrStatHwaRateInfo() {
    }

    /**
     * Reads the six buckets from 192 to 900 in the same order writeToParcel writes them.
     */
    private BtChrStatHwaRateInfo(Parcel source) {
        mBitRate192 = source.readInt();
        mBitRate256 = source.readInt();
        mBitRate312 = source.readInt();
        mBitRate400 = source.readInt();
        mBitRate500 = source.readInt();
        mBitRate900 = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBitRate192);
        dest.writeInt(mBitRate256);
        dest.writeInt(mBitRate312);
        dest.writeInt(mBitRate400);
        dest.writeInt(mBitRate500);
        dest.writeInt(mBitRate900);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * increment bit rate count by type
     *
     * @param bitRateType bit rate type
     */
    public void updateBitRateCount(int bitRateType) {
        // Each known type code increments exactly one bucket; 0, negative or unknown codes change
        // nothing. Example: updateBitRateCount(3) raises mBitRate312 by one.
        switch (bitRateType) {
            case BIT192_TYPE:
                mBitRate192++;
                break;
            case BIT256_TYPE:
                mBitRate256++;
                break;
            case BIT312_TYPE:
                mBitRate312++;
                break;
            case BIT400_TYPE:
                mBitRate400++;
                break;
            case BIT500_TYPE:
                mBitRate500++;
                break;
            case BIT900_TYPE:
                mBitRate900++;
                break;
            default:
                break;
        }
    }

    /**
     * update bit rate duration
     *
     * @param bitRateDuras all bit rate duration
     */
    public void updateBitRateDura(int[] bitRateDuras) {
        // The array needs at least seven slots (length greater than 6) so that index 6 exists.
        // Null or shorter arrays are ignored entirely, with no partial update, and slots beyond
        // index 6 are ignored too. Example: {9, 10, 0, 0, 5, 0, 2} adds 10 to mBitRate192, 5 to
        // mBitRate400 and 2 to mBitRate900, skipping the 9 in slot 0.
        if (bitRateDuras != null && bitRateDuras.length > BIT900_TYPE) {
            // These additions land in the same fields that updateBitRateCount increments, so each
            // field holds the combined result of both kinds of update.
            mBitRate192 += bitRateDuras[BIT192_TYPE];
            mBitRate256 += bitRateDuras[BIT256_TYPE];
            mBitRate312 += bitRateDuras[BIT312_TYPE];
            mBitRate400 += bitRateDuras[BIT400_TYPE];
            mBitRate500 += bitRateDuras[BIT500_TYPE];
            mBitRate900 += bitRateDuras[BIT900_TYPE];
        }
    }

    @Override
    public String toString() {
        return "{"
            + "mBitRate192:" + mBitRate192
            + ", mBitRate256:" + mBitRate256
            + ", mBitRate312:" + mBitRate312
            + ", mBitRate400:" + mBitRate400
            + ", mBitRate500:" + mBitRate500
            + ", mBitRate900:" + mBitRate900
            + '}';
    }

    public int getBitRate192() {
        return mBitRate192;
    }

    public void setBitRate192(int mBitRate192) {
        this.mBitRate192 = mBitRate192;
    }

    public int getBitRate256() {
        return mBitRate256;
    }

    public void setBitRate256(int mBitRate256) {
        this.mBitRate256 = mBitRate256;
    }

    public int getBitRate312() {
        return mBitRate312;
    }

    public void setBitRate312(int mBitRate312) {
        this.mBitRate312 = mBitRate312;
    }

    public int getBitRate400() {
        return mBitRate400;
    }

    public void setBitRate400(int mBitRate400) {
        this.mBitRate400 = mBitRate400;
    }

    public int getBitRate500() {
        return mBitRate500;
    }

    public void setBitRate500(int mBitRate500) {
        this.mBitRate500 = mBitRate500;
    }

    public int getBitRate900() {
        return mBitRate900;
    }

    public void setBitRate900(int mBitRate900) {
        this.mBitRate900 = mBitRate900;
    }
}
