/*
 * Holds two counters, a total and a success count, each with its own setter, and sends them across
 * processes as a Parcel of two ints.
 */
package com.huawei.ncdft.bt.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

public class BtChrKeylessPairRecord implements BtStoreable {
    public static final Parcelable.Creator<BtChrKeylessPairRecord> CREATOR = new Parcelable.Creator<BtChrKeylessPairRecord>() {
        public BtChrKeylessPairRecord createFromParcel(Parcel in) {
            return new BtChrKeylessPairRecord(in);
        }

        public BtChrKeylessPairRecord[] newArray(int size) {
            return new BtChrKeylessPairRecord[size];
        }
    };

    private int mTotalNum;

    private int mSuccNum;

    /**
     * Both counts start at 0 until the setters run.
     */
    public BtChrKeylessPairRecord() {
    }

    /**
     * Reads the total first and then the success count, matching writeToParcel. Swapping the order
     * on either side would swap the two values.
     */
    private BtChrKeylessPairRecord(Parcel in) {
        mTotalNum = in.readInt();
        mSuccNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTotalNum);
        dest.writeInt(mSuccNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotalNum() {
        return mTotalNum;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    public int getSuccNum() {
        return mSuccNum;
    }

    public void setSuccNum(int succNum) {
        mSuccNum = succNum;
    }
}
