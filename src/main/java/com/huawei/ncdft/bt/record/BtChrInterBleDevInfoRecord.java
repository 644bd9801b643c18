/*
 * Describes one BLE device by its address, its name and a type code, all fixed at construction and
 * sent across processes as a Parcel. The type is held as a short but travels as an int. The
 * constructors narrow it to a short and writeToParcel widens it back.
 */
package com.huawei.ncdft.bt.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

public class BtChrInterBleDevInfoRecord implements BtStoreable {
    public static final Parcelable.Creator<BtChrInterBleDevInfoRecord> CREATOR = new Parcelable.Creator<BtChrInterBleDevInfoRecord>() {
        public BtChrInterBleDevInfoRecord createFromParcel(Parcel in) {
            return new BtChrInterBleDevInfoRecord(in);
        }

        public BtChrInterBleDevInfoRecord[] newArray(int size) {
            return new BtChrInterBleDevInfoRecord[size];
        }
    };

    private String mBtMacAddress;

    private String mBtDeviceName;

    private short mDeviceType;

    /**
     * The cast keeps only the low 16 bits: a type of 70000 becomes 4464, and 40000 becomes -25536.
     */
    public BtChrInterBleDevInfoRecord(String mac, String name, int type) {
        mBtMacAddress = mac;
        mBtDeviceName = name;
        mDeviceType = (short) type;
    }

    /**
     * Reads the address, then the name, then the type as an int narrowed to a short, in the same
     * order writeToParcel uses.
     */
    private BtChrInterBleDevInfoRecord(Parcel in) {
        mBtMacAddress = in.readString();
        mBtDeviceName = in.readString();
        mDeviceType = (short) in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBtMacAddress);
        dest.writeString(mBtDeviceName);
        dest.writeInt(mDeviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBtMacAddress() {
        return mBtMacAddress;
    }

    public String getBtDeviceName() {
        return mBtDeviceName;
    }

    public short getDeviceType() {
        return mDeviceType;
    }
}
