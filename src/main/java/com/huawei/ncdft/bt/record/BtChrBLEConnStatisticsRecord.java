/*
 * Holds one BLE connection event for an app, built from a Bundle by create() and sent across
 * processes as a Parcel. create() turns the Bundle's status into a count of one in either the
 * total or the success field, so a fresh record stands for a single attempt or a single success.
 * setTotalCnt can overwrite the total later. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them.
 */
package com.huawei.ncdft.bt.record;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

public final class BtChrBLEConnStatisticsRecord implements Cloneable, BtStoreable {
    private static final int BLE_APP_CONN_BEGAIN = 0;

    private static final int BLE_APP_CONN_SUCC = 1;

    public static final Parcelable.Creator<BtChrBLEConnStatisticsRecord> CREATOR = new Parcelable.Creator<BtChrBLEConnStatisticsRecord>() {
        public BtChrBLEConnStatisticsRecord createFromParcel(Parcel in) {
            return new BtChrBLEConnStatisticsRecord(in);
        }

        public BtChrBLEConnStatisticsRecord[] newArray(int size) {
            return new BtChrBLEConnStatisticsRecord[size];
        }
    };

    private String mName;

    private String mVersion;

    private int mSuccCnt;

    private int mTotalCnt;

    private BtChrBLEConnStatisticsRecord() {
    }

    /**
     * Reads in the exact order writeToParcel writes: two strings, then the success count, then the
     * total count. Reordering either side shifts every later field.
     */
    private BtChrBLEConnStatisticsRecord(Parcel in) {
        mName = in.readString();
        mVersion = in.readString();
        mSuccCnt = in.readInt();
        mTotalCnt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mVersion);
        dest.writeInt(mSuccCnt);
        dest.writeInt(mTotalCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for a null bundle. Bundle.getInt yields 0 for a missing "Status" key, so a
     * missing status counts as BLE_APP_CONN_BEGAIN and sets the total to 1. A status of 2 matches
     * neither branch and leaves both counts at 0. Missing "ApkName" or "ApkVer" keys leave those
     * fields null.
     */
    public static BtChrBLEConnStatisticsRecord create(Bundle bundle) {
        if (bundle != null) {
            BtChrBLEConnStatisticsRecord bleAppConnStatsInfo = new BtChrBLEConnStatisticsRecord();
            bleAppConnStatsInfo.mName = bundle.getString("ApkName");
            bleAppConnStatsInfo.mVersion = bundle.getString("ApkVer");
            int status = bundle.getInt("Status");
            if (status == BLE_APP_CONN_BEGAIN) {
                bleAppConnStatsInfo.mTotalCnt = 1;
            }
            if (status == BLE_APP_CONN_SUCC) {
                bleAppConnStatsInfo.mSuccCnt = 1;
            }
            return bleAppConnStatsInfo;
        } else {
            return null;
        }
    }

    /**
     * Shallow copy through Object.clone. The two counts are copied by value and the two String
     * fields are shared with the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    public int getSuccCnt() {
        return mSuccCnt;
    }

    public int getTotalCnt() {
        return mTotalCnt;
    }

    public void setTotalCnt(int cnt) {
        mTotalCnt = cnt;
    }
}
