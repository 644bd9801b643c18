/*
 * Holds Bluetooth details for one device, keyed by its MAC address, and carries them between
 * processes as a Parcelable. The public constructor fills in the vendor, a MAC hash and the phone
 * country code from the BtChrDeviceManager singleton. Setters fill in the rest, and update merges
 * another record field by field, skipping values that still hold their unset markers. Only some
 * fields go into the parcel, in a fixed order that the private Parcel constructor reads back the
 * same way. getBtVersions maps the stored stack version code to a display number on every read.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;

public class BtChrDeviceInfo implements BtStoreable {

    // 未知无效值
    private static final int DEVICE_UNKNOWN_VALUE = 0;

    // 协议栈版本编号
    private static final int VERSION_1 = 1;
    /**
     * Raw codes recognised by transformBtVersion; codes 10 and 11 have no constant and pass
     * through unchanged.
     */
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;
    private static final int VERSION_5 = 5;
    private static final int VERSION_6 = 6;
    private static final int VERSION_7 = 7;
    private static final int VERSION_8 = 8;
    private static final int VERSION_9 = 9;
    private static final int VERSION_C = 12;

    // 协议栈版本显示值
    private static final int VERSION_DISPLAY_100 = 100;
    /**
     * Display values paired with the codes above, for example code 6 becomes 40 and code 12
     * becomes 100.
     */
    private static final int VERSION_DISPLAY_11 = 11;
    private static final int VERSION_DISPLAY_12 = 12;
    private static final int VERSION_DISPLAY_20 = 20;
    private static final int VERSION_DISPLAY_21 = 21;
    private static final int VERSION_DISPLAY_30 = 30;
    private static final int VERSION_DISPLAY_40 = 40;
    private static final int VERSION_DISPLAY_41 = 41;
    private static final int VERSION_DISPLAY_42 = 42;
    private static final int VERSION_DISPLAY_50 = 50;

    /**
     * Android's unmarshalling hook; createFromParcel hands off to the private Parcel constructor,
     * so that constructor must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<BtChrDeviceInfo> CREATOR =
            new Parcelable.Creator<BtChrDeviceInfo>() {
                @Override
                public BtChrDeviceInfo createFromParcel(Parcel in) {
                    return new BtChrDeviceInfo(in);
                }

                @Override
                public BtChrDeviceInfo[] newArray(int size) {
                    return new BtChrDeviceInfo[size];
                }
            };

    /**
     * Neither parcelled nor merged by update, so it is false on any copy made from a Parcel.
     */
    private boolean mIsPhoneAbs;
    // Bt-Address信息
    private String mBtMacAddress = "";
    // 蓝牙设备名称
    private String mBtDeviceName = "";
    private String mBtVendor = "";
    private int mBtMajorClass = DEVICE_UNKNOWN_VALUE;
    private int mBtSubClass = DEVICE_UNKNOWN_VALUE;
    private String mBtChipCompany = "";
    private int mBtChipSubVerNum = -1;
    // 支持的蓝牙协议栈版本编号，由transformBtVersion转换为显示值
    private int mBtVersions = -1;
    // 设备类型
    private int mBtDeviceType = 0;
    private String mVendorIDHash = "";
    private String mProfileVersion = "";
    private String mPhoneCountryCode = "";
    /**
     * Default RSSI is -127; the dual-connection default of 2 is also what setIsDualConn(false)
     * stores.
     */
    private short mDeviceRssi = -127;
    private short mIsDualConn = 2;
    private int mIsCloud = 2;
    // 连接的设备类型 大类
    private int mLinkType = -1;
    // A2DP连接状态
    private int mA2dpStatus = -1;
    // HFP连接状态
    private int mHfpStatus = -1;
    // IoCapability
    private int mIoCapability = -1;
    // Lmp feature
    private String mLmpFeature = "";
    // 间隔
    private String mInterVal = "";

    /**
     * constructor
     *
     * @param macaddr set macaddr
     */
    public BtChrDeviceInfo(String macaddr) {
        // The address is stored even when null or empty; in that case vendor, hash and country
        // code keep their empty defaults.
        mBtMacAddress = macaddr;
        if (!TextUtils.isEmpty(macaddr)) {
            mBtVendor = BtChrDeviceManager.getInstance().convertMacToVendorID(macaddr);
            // The hash depends on the exact string, so the same address in upper and lower case
            // gives different values, and it may be negative.
            mVendorIDHash = String.valueOf(macaddr.hashCode());
            mPhoneCountryCode = BtChrDeviceManager.getInstance().getUserCountryCode();
        }
    }

    /**
     * Field initializers run before these reads, so fields not in the parcel (phone flag, link
     * type, A2DP, HFP, IO capability, LMP feature, interval) keep their declared defaults.
     */
    private BtChrDeviceInfo(Parcel in) {
        mBtMacAddress = in.readString();
        mBtDeviceName = in.readString();
        mBtVendor = in.readString();
        mBtMajorClass = in.readInt();
        mBtSubClass = in.readInt();

        mBtChipCompany = in.readString();
        mBtChipSubVerNum = in.readInt();
        mBtVersions = in.readInt();
        mBtDeviceType = in.readInt();
        mVendorIDHash = in.readString();
        mProfileVersion = in.readString();

        mPhoneCountryCode = in.readString();

        // The shorts travel as ints and the cast restores them; for example -127 is written and
        // read back as -127.
        mDeviceRssi = (short) in.readInt();
        mIsDualConn = (short) in.readInt();

        mIsCloud = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly; a new
        // field has to be added at the same position in both.
        dest.writeString(mBtMacAddress);
        dest.writeString(mBtDeviceName);
        dest.writeString(mBtVendor);
        dest.writeInt(mBtMajorClass);
        dest.writeInt(mBtSubClass);

        dest.writeString(mBtChipCompany);
        dest.writeInt(mBtChipSubVerNum);
        // The raw code is written here, not the display value returned by getBtVersions.
        dest.writeInt(mBtVersions);
        dest.writeInt(mBtDeviceType);
        dest.writeString(mVendorIDHash);
        dest.writeString(mProfileVersion);

        dest.writeString(mPhoneCountryCode);

        dest.writeInt(mDeviceRssi);
        dest.writeInt(mIsDualConn);

        dest.writeInt(mIsCloud);
    }

    /**
     * Update BtChrDeviceInfo
     *
     * @param devInfo devInfo
     */
    public void update(BtChrDeviceInfo devInfo) {
        // The incoming MAC is only checked for being non-empty; it is never compared with this
        // record's MAC.
        if (devInfo != null && !TextUtils.isEmpty(devInfo.getBtMacAddress())) {
            // String
            if (!TextUtils.isEmpty(devInfo.mBtDeviceName)) {
                mBtDeviceName = devInfo.mBtDeviceName;
            }

            // int
            if (devInfo.mBtMajorClass != DEVICE_UNKNOWN_VALUE) {
                mBtMajorClass = devInfo.mBtMajorClass;
            }
            if (devInfo.mBtSubClass != DEVICE_UNKNOWN_VALUE) {
                mBtSubClass = devInfo.mBtSubClass;
            }
            if (!TextUtils.isEmpty(devInfo.mBtChipCompany)) {
                mBtChipCompany = devInfo.mBtChipCompany;
            }
            if (devInfo.mBtChipSubVerNum != -1) {
                mBtChipSubVerNum = devInfo.mBtChipSubVerNum;
            }
            if (devInfo.mBtVersions != -1) {
                mBtVersions = devInfo.mBtVersions;
            }
            // Vendor, MAC hash, country code, RSSI, dual connection, cloud and the profile status
            // fields are left untouched by update.
            if (devInfo.mBtDeviceType != DEVICE_UNKNOWN_VALUE) {
                mBtDeviceType = devInfo.mBtDeviceType;
            }
            if (!TextUtils.isEmpty(devInfo.mProfileVersion)) {
                mProfileVersion = devInfo.mProfileVersion;
            }
            // Link type is merged here even though it is not carried in a parcel.
            if (devInfo.mLinkType != -1) {
                mLinkType = devInfo.mLinkType;
            }
        }
    }

    public String getBtMacAddress() {
        return mBtMacAddress;
    }

    public String getBtDeviceName() {
        return mBtDeviceName;
    }

    public void setBtDeviceName(String mBtDeviceName) {
        this.mBtDeviceName = mBtDeviceName;
    }

    public String getBtVendor() {
        return mBtVendor;
    }

    public void setBtVendor(String mBtVendor) {
        this.mBtVendor = mBtVendor;
    }

    public int getBtMajorClass() {
        return mBtMajorClass;
    }

    public void setBtMajorClass(int mBtMajorClass) {
        this.mBtMajorClass = mBtMajorClass;
    }

    public int getBtSubClass() {
        return mBtSubClass;
    }

    public void setBtSubClass(int mBtSubClass) {
        this.mBtSubClass = mBtSubClass;
    }

    public String getBtChipCompany() {
        return mBtChipCompany;
    }

    public void setBtChipCompany(String mBtChipCompany) {
        this.mBtChipCompany = mBtChipCompany;
    }

    public int getBtChipSubVerNum() {
        return mBtChipSubVerNum;
    }

    public void setBtChipSubVerNum(int mBtChipSubVerNum) {
        this.mBtChipSubVerNum = mBtChipSubVerNum;
    }

    /**
     * Each read converts the stored code: stored 7 returns 41, and an unset -1 returns -1. Passing
     * the result back to setBtVersions stores 41, which later returns 41 unchanged.
     */
    public int getBtVersions() {
        return transformBtVersion(mBtVersions);
    }

    /**
     * set the number of blue tooth versions
     *
     * @param mBtVersions blue tooth versions
     */
    public void setBtVersions(int mBtVersions) {
        this.mBtVersions = mBtVersions;
    }

    public int getBtDeviceType() {
        return mBtDeviceType;
    }

    public void setBtDeviceType(int mBtDeviceType) {
        this.mBtDeviceType = mBtDeviceType;
    }

    public String getVendorIDHash() {
        return mVendorIDHash;
    }

    public void setVendorIDHash(String mVendorIDHash) {
        this.mVendorIDHash = mVendorIDHash;
    }

    public String getProfileVersion() {
        return mProfileVersion;
    }

    public void setProfileVersion(String mProfileVersion) {
        this.mProfileVersion = mProfileVersion;
    }

    public String getPhoneCountryCode() {
        return mPhoneCountryCode;
    }

    public void setPhoneCountryCode(String mPhoneCountryCode) {
        this.mPhoneCountryCode = mPhoneCountryCode;
    }

    public short getDeviceRssi() {
        return mDeviceRssi;
    }

    public void setDeviceRssi(short mDeviceRssi) {
        this.mDeviceRssi = mDeviceRssi;
    }

    public short getIsDualConn() {
        return mIsDualConn;
    }

    /**
     * Stores true as 1 and false as 2, so after any call here getIsDualConn returns 1 or 2.
     */
    public void setIsDualConn(boolean mIsDualConn) {
        this.mIsDualConn = (short) (mIsDualConn ? 1 : 2);
    }

    public int getIsCloud() {
        return mIsCloud;
    }

    public void setIsCloud(int mIsCloud) {
        this.mIsCloud = mIsCloud;
    }

    public boolean isPhoneAbs() {
        return mIsPhoneAbs;
    }

    public void setPhoneAbs(boolean mIsPhoneAbs) {
        this.mIsPhoneAbs = mIsPhoneAbs;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public int getA2dpStatus() {
        return mA2dpStatus;
    }

    public void setA2dpStatus(int mA2dpStatus) {
        this.mA2dpStatus = mA2dpStatus;
    }

    public int getHfpStatus() {
        return mHfpStatus;
    }

    public void setHfpStatus(int mHfpStatus) {
        this.mHfpStatus = mHfpStatus;
    }

    public int getIoCapability() {
        return mIoCapability;
    }

    public void setIoCapability(int mIoCapability) {
        this.mIoCapability = mIoCapability;
    }

    public String getLmpFeature() {
        return mLmpFeature;
    }

    public void setLmpFeature(String mLmpFeature) {
        this.mLmpFeature = mLmpFeature;
    }

    public String getInterVal() {
        return mInterVal;
    }

    public void setInterVal(String mInterVal) {
        this.mInterVal = mInterVal;
    }

    /**
     * Codes 1 to 9 and code 12 map to display values; any other input, including the unset -1, is
     * returned as is.
     */
    private int transformBtVersion(int version) {
        switch (version) {
            case VERSION_1:
                return VERSION_DISPLAY_11;

            case VERSION_2:
                return VERSION_DISPLAY_12;

            case VERSION_3:
                return VERSION_DISPLAY_20;

            case VERSION_4:
                return VERSION_DISPLAY_21;

            case VERSION_5:
                return VERSION_DISPLAY_30;

            case VERSION_6:
                return VERSION_DISPLAY_40;

            case VERSION_7:
                return VERSION_DISPLAY_41;

            case VERSION_8:
                return VERSION_DISPLAY_42;

            case VERSION_9:
                return VERSION_DISPLAY_50;

            case VERSION_C:
                return VERSION_DISPLAY_100;

            default:
                // Unmapped codes pass through, so a display value such as 40 survives another
                // conversion, except 12, which would become 100.
                return version;
        }
    }
}
