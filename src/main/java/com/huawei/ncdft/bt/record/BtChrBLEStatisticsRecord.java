/*
 * Carries one app's BLE statistics: a name, a version, a device address and twelve int counters.
 * create() fills it from a Bundle, and it is sent across processes as a Parcel. The counters form
 * three groups by prefix, B, S and C, and each counter is read under its own Bundle key. The
 * fields are private and have no setters, so a record's values stay as they were when it was built
 * or unparcelled.
 */
package com.huawei.ncdft.bt.record;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

public final class BtChrBLEStatisticsRecord implements Cloneable, BtStoreable {
    public static final Parcelable.Creator<BtChrBLEStatisticsRecord> CREATOR = new Parcelable.Creator<BtChrBLEStatisticsRecord>() {
        public BtChrBLEStatisticsRecord createFromParcel(Parcel in) {
            return new BtChrBLEStatisticsRecord(in);
        }

        public BtChrBLEStatisticsRecord[] newArray(int size) {
            return new BtChrBLEStatisticsRecord[size];
        }
    };

    private String mName;

    private String mVersion;

    private String mBtMacAddress;

    private int mBphy11MCnt;

    private int mBphy1CodecCnt;

    private int mBphy21MCnt;

    private int mBphy22MCnt;

    private int mBphy2CodecCnt;

    private int mBprop1Cnt;

    private int mBprop2Cnt;

    private int mSphy1MCnt;

    private int mSphyCodecCnt;

    private int mCphy1MCnt;

    private int mCphy2MCnt;

    private int mCphyCodecCnt;

    private BtChrBLEStatisticsRecord() {
    }

    /**
     * Reads three strings and then twelve ints, in exactly the order writeToParcel writes them. A
     * Parcel carries no field names, so a new field has to go in at the same position on both
     * sides or every later value shifts.
     */
    private BtChrBLEStatisticsRecord(Parcel in) {
        mName = in.readString();
        mVersion = in.readString();
        mBtMacAddress = in.readString();
        mBphy11MCnt = in.readInt();
        mBphy1CodecCnt = in.readInt();
        mBphy21MCnt = in.readInt();
        mBphy22MCnt = in.readInt();
        mBphy2CodecCnt = in.readInt();
        mBprop1Cnt = in.readInt();
        mBprop2Cnt = in.readInt();
        mSphy1MCnt = in.readInt();
        mSphyCodecCnt = in.readInt();
        mCphy1MCnt = in.readInt();
        mCphy2MCnt = in.readInt();
        mCphyCodecCnt = in.readInt();
    }

    /**
     * This field order is the wire format shared with the Parcel constructor above. flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mVersion);
        dest.writeString(mBtMacAddress);
        dest.writeInt(mBphy11MCnt);
        dest.writeInt(mBphy1CodecCnt);
        dest.writeInt(mBphy21MCnt);
        dest.writeInt(mBphy22MCnt);
        dest.writeInt(mBphy2CodecCnt);
        dest.writeInt(mBprop1Cnt);
        dest.writeInt(mBprop2Cnt);
        dest.writeInt(mSphy1MCnt);
        dest.writeInt(mSphyCodecCnt);
        dest.writeInt(mCphy1MCnt);
        dest.writeInt(mCphy2MCnt);
        dest.writeInt(mCphyCodecCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when bundle is null. Each key is read on its own: a missing string key leaves
     * its field null and a missing int key leaves its counter 0, so a partial Bundle still yields
     * a record. The key spellings, such as "Bprop1" with a lower-case p, must match what the
     * producer puts in the Bundle.
     */
    public static BtChrBLEStatisticsRecord create(Bundle bundle) {
        if (bundle != null) {
            BtChrBLEStatisticsRecord bleScanStatsInfo = new BtChrBLEStatisticsRecord();
            bleScanStatsInfo.mName = bundle.getString("ApkName");
            bleScanStatsInfo.mVersion = bundle.getString("ApkVer");
            // The address string is stored as given, with no check on its format.
            bleScanStatsInfo.mBtMacAddress = bundle.getString("Addr");
            bleScanStatsInfo.mBphy11MCnt = bundle.getInt("BPhy11M");
            bleScanStatsInfo.mBphy1CodecCnt = bundle.getInt("BPhy1Codec");
            bleScanStatsInfo.mBphy21MCnt = bundle.getInt("BPhy21M");
            bleScanStatsInfo.mBphy22MCnt = bundle.getInt("BPhy22M");
            bleScanStatsInfo.mBphy2CodecCnt = bundle.getInt("BPhy2Codec");
            bleScanStatsInfo.mBprop1Cnt = bundle.getInt("Bprop1");
            bleScanStatsInfo.mBprop2Cnt = bundle.getInt("Bprop2");
            bleScanStatsInfo.mSphy1MCnt = bundle.getInt("SPhy1M");
            bleScanStatsInfo.mSphyCodecCnt = bundle.getInt("SPhyCodec");
            bleScanStatsInfo.mCphy1MCnt = bundle.getInt("CPhy1M");
            bleScanStatsInfo.mCphy2MCnt = bundle.getInt("CPhy2M");
            bleScanStatsInfo.mCphyCodecCnt = bundle.getInt(
                    "CPhyCodec");
            return bleScanStatsInfo;
        } else {
            return null;
        }
    }

    /**
     * Object.clone copies every field. The twelve ints are copied by value and the three String
     * references are shared with the copy.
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

    public String getBtMacAddress() {
        return mBtMacAddress;
    }

    public int getBphy11MCnt() {
        return mBphy11MCnt;
    }

    public int getBphy1CodecCnt() {
        return mBphy1CodecCnt;
    }

    public int getBphy21MCnt() {
        return mBphy21MCnt;
    }

    public int getBphy22MCnt() {
        return mBphy22MCnt;
    }

    public int getBphy2CodecCnt() {
        return mBphy2CodecCnt;
    }

    public int getBprop1Cnt() {
        return mBprop1Cnt;
    }

    public int getBprop2Cnt() {
        return mBprop2Cnt;
    }

    public int getSphy1MCnt() {
        return mSphy1MCnt;
    }

    public int getSphyCodecCnt() {
        return mSphyCodecCnt;
    }

    public int getCphy1MCnt() {
        return mCphy1MCnt;
    }

    public int getCphy2MCnt() {
        return mCphy2MCnt;
    }

    public int getCphyCodecCnt() {
        return mCphyCodecCnt;
    }
}
