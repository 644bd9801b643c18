/*
 * Holds counters for one named app: a defrost count, a successful connection count and a total. It
 * is sent across processes as a Parcel. Unlike the creator-built records, it has a public
 * no-argument constructor and a setter for each field, so callers fill it in step by step. Each
 * field stays null or 0 until its setter runs.
 */
package com.huawei.ncdft.bt.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

public class BtChrBleDefrostRecord implements BtStoreable {
    public static final Parcelable.Creator<BtChrBleDefrostRecord> CREATOR = new Parcelable.Creator<BtChrBleDefrostRecord>() {
        public BtChrBleDefrostRecord createFromParcel(Parcel in) {
            return new BtChrBleDefrostRecord(in);
        }

        public BtChrBleDefrostRecord[] newArray(int size) {
            return new BtChrBleDefrostRecord[size];
        }
    };

    private String mApkName;

    private int mDefrostNum;

    private int mSuccConnNum;

    private int mTotalNum;

    public BtChrBleDefrostRecord() {
    }

    /**
     * Must read in the order writeToParcel writes: the name, the defrost count, the success count,
     * then the total.
     */
    private BtChrBleDefrostRecord(Parcel in) {
        mApkName = in.readString();
        mDefrostNum = in.readInt();
        mSuccConnNum = in.readInt();
        mTotalNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApkName);
        dest.writeInt(mDefrostNum);
        dest.writeInt(mSuccConnNum);
        dest.writeInt(mTotalNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public int getDefrostNum() {
        return mDefrostNum;
    }

    /**
     * Stores any int as given. The three counts are set independently, and this class enforces no
     * relation between them.
     */
    public void setDefrostNum(int defrostNum) {
        mDefrostNum = defrostNum;
    }

    public int getSuccConnNum() {
        return mSuccConnNum;
    }

    public void setSuccConnNum(int succConnNum) {
        mSuccConnNum = succConnNum;
    }

    public int getTotalNum() {
        return mTotalNum;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }
}
