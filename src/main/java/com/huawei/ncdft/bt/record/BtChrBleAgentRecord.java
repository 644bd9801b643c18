/*
 * Parcelable record holding a product string, two registration strings, an activation count and a
 * success count. CREATOR rebuilds it through the private Parcel constructor. That constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.huawei.ncdft.bt.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.info.BtStoreable;

/**
 * ble agent接口 CHR扩展信息
 */
public class BtChrBleAgentRecord implements BtStoreable {
    /**
     * Required by Parcelable; it rebuilds a record through the private Parcel constructor and
     * allocates typed arrays.
     */
    public static final Parcelable.Creator<BtChrBleAgentRecord> CREATOR = new Parcelable.Creator<BtChrBleAgentRecord>() {
        @Override
        public BtChrBleAgentRecord createFromParcel(Parcel source) {
            return new BtChrBleAgentRecord(source);
        }

        @Override
        public BtChrBleAgentRecord[] newArray(int size) {
            return new BtChrBleAgentRecord[size];
        }
    };

    private String mProductInfo;
    private String mRegistInfoApp;
    private String mRegistInfoBrand;
    private int mActivateNumber;
    private int mSuccNumber;

    /**
     * Leaves the strings null and both counts 0 until the setters fill them.
     */
    public BtChrBleAgentRecord() {

    }

    /**
     * The read order must match writeToParcel: three strings, then two ints. Reordering either
     * side shifts values into the wrong fields.
     */
    private BtChrBleAgentRecord(Parcel in) {
        this.mProductInfo = in.readString();
        this.mRegistInfoApp = in.readString();
        this.mRegistInfoBrand = in.readString();
        this.mActivateNumber = in.readInt();
        this.mSuccNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductInfo);
        dest.writeString(mRegistInfoApp);
        dest.writeString(mRegistInfoBrand);
        dest.writeInt(mActivateNumber);
        dest.writeInt(mSuccNumber);
    }

    public String getProductInfo() {
        return mProductInfo;
    }

    public void setProductInfo(String productInfo) {
        this.mProductInfo = productInfo;
    }

    public String getRegistInfoApp() {
        return mRegistInfoApp;
    }

    public void setRegistInfoApp(String registInfoApp) {
        this.mRegistInfoApp = registInfoApp;
    }

    public String getRegistInfoBrand() {
        return mRegistInfoBrand;
    }

    public void setRegistInfoBrand(String registInfoBrand) {
        this.mRegistInfoBrand = registInfoBrand;
    }

    public int getActivateNumber() {
        return mActivateNumber;
    }

    public void setActivateNumber(int activateNumber) {
        this.mActivateNumber = activateNumber;
    }

    public int getSuccNumber() {
        return mSuccNumber;
    }

    public void setSuccNumber(int succNumber) {
        this.mSuccNumber = succNumber;
    }
}
