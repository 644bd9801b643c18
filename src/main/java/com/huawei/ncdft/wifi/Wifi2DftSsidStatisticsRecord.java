/*
 * Holds one SSID's connection counters and durations together with details of its AP, and can be
 * sent through an Android Parcel. The manager keeps one instance per SSID, adds incoming counters
 * to it and copies AP details onto it. resetRecord zeroes only counters and durations, leaving AP
 * details and timestamps. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and toString masks the SSID for logging.
 */
package com.huawei.ncdft.wifi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class Wifi2DftSsidStatisticsRecord implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds records through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Wifi2DftSsidStatisticsRecord> CREATOR = new Parcelable.Creator<Wifi2DftSsidStatisticsRecord>() {
        @Override
        public Wifi2DftSsidStatisticsRecord createFromParcel(Parcel in) {
            return new Wifi2DftSsidStatisticsRecord(in);
        }

        @Override
        public Wifi2DftSsidStatisticsRecord[] newArray(int size) {
            return new Wifi2DftSsidStatisticsRecord[size];
        }
    };
    public String apSsid = "";
    public int assocCnt;
    public int assocDura = 0;
    public int authCnt;
    public int authDura;
    public int authSucCnt;
    public int abDisconnCnt;

    public String apVendorInfo;
    public String bssid;
    public long associngTimestamp = 0L;
    public byte bandWidth;
    public long connectedTimeStamp;
    public int connectingDura;
    public int connectTotalCnt;
    public int disconnCnt;
    public int connectedCnt;
    public int connectedDura;
    public String caps;
    public int dhcpDura = 0;
    public int dhcpSucCnt;
    public int dhcpStaticSucCnt;
    /**
     * Package-private, and neither written to the parcel nor shown by toString, so its value is
     * lost when a record is parceled.
     */
    long mDhcpTimestamp = 0;
    public String pmfInfo = "";
    public String eap = "";
    public int frequency;
    public int ipDhcpCnt;

    public String keyMgmt = "";
    public int apChannel;
    public int isHomeAp;
    public int linkSpeed;

    public String mac = "";
    public String macHash = "";
    public byte mobleAp;
    public int hiddenSsid;
    public int rssi;
    public int passPoint;

    /**
     * Counters are zeroed first, and then the SSID is set, which is the key the manager uses to
     * find the record.
     */
    Wifi2DftSsidStatisticsRecord(String apSsid) {
        resetRecord();
        this.apSsid = apSsid;
    }

    /**
     * Resets the 15 counters and durations; AP details such as mac, rssi and caps, the timestamps
     * and frequency keep their values.
     */
    void resetRecord() {
        this.assocCnt = 0;
        this.authCnt = 0;
        this.authSucCnt = 0;
        this.dhcpSucCnt = 0;
        this.ipDhcpCnt = 0;
        this.dhcpStaticSucCnt = 0;
        this.connectedCnt = 0;
        this.connectTotalCnt = 0;
        this.abDisconnCnt = 0;
        this.disconnCnt = 0;
        this.authDura = 0;
        this.connectingDura = 0;
        this.connectedDura = 0;
        this.assocDura = 0;
        this.dhcpDura = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 35 values, every field except mDhcpTimestamp. The Parcel constructor reads them back
     * by position, so any field added or moved here must be added or moved at the same point
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apSsid);
        dest.writeInt(this.assocCnt);
        dest.writeInt(this.authCnt);
        dest.writeInt(this.authSucCnt);
        dest.writeInt(this.dhcpSucCnt);
        dest.writeInt(this.dhcpStaticSucCnt);
        dest.writeInt(this.connectedCnt);
        dest.writeInt(this.connectTotalCnt);
        dest.writeInt(this.connectedDura);
        dest.writeInt(this.abDisconnCnt);
        dest.writeInt(this.disconnCnt);
        dest.writeInt(this.connectingDura);
        dest.writeInt(this.authDura);
        dest.writeInt(this.frequency);
        dest.writeString(this.apVendorInfo);
        dest.writeByte(this.mobleAp);
        dest.writeString(this.pmfInfo);
        dest.writeString(this.mac);
        dest.writeString(this.macHash);
        dest.writeString(this.keyMgmt);
        dest.writeInt(this.isHomeAp);
        dest.writeString(this.eap);
        dest.writeInt(this.hiddenSsid);
        dest.writeInt(this.linkSpeed);
        dest.writeInt(this.apChannel);
        dest.writeByte(this.bandWidth);
        dest.writeString(this.caps);
        dest.writeInt(this.passPoint);
        dest.writeInt(this.rssi);
        dest.writeString(this.bssid);
        dest.writeLong(this.associngTimestamp);
        dest.writeLong(this.connectedTimeStamp);
        dest.writeInt(this.assocDura);
        dest.writeInt(this.dhcpDura);
        dest.writeInt(this.ipDhcpCnt);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them and does not call resetRecord.
     * Field initializers run first and are then overwritten, so string fields can come back null.
     */
    protected Wifi2DftSsidStatisticsRecord(Parcel in) {
        this.apSsid = in.readString();
        this.assocCnt = in.readInt();
        this.authCnt = in.readInt();
        this.authSucCnt = in.readInt();
        this.dhcpSucCnt = in.readInt();
        this.dhcpStaticSucCnt = in.readInt();
        this.connectedCnt = in.readInt();
        this.connectTotalCnt = in.readInt();
        this.connectedDura = in.readInt();
        this.abDisconnCnt = in.readInt();
        this.disconnCnt = in.readInt();
        this.connectingDura = in.readInt();
        this.authDura = in.readInt();
        this.frequency = in.readInt();
        this.apVendorInfo = in.readString();
        this.mobleAp = in.readByte();
        this.pmfInfo = in.readString();
        this.mac = in.readString();
        this.macHash = in.readString();
        this.keyMgmt = in.readString();
        this.isHomeAp = in.readInt();
        this.eap = in.readString();
        this.hiddenSsid = in.readInt();
        this.linkSpeed = in.readInt();
        this.apChannel = in.readInt();
        this.bandWidth = in.readByte();
        this.caps = in.readString();
        this.passPoint = in.readInt();
        this.rssi = in.readInt();
        this.bssid = in.readString();
        this.associngTimestamp = in.readLong();
        this.connectedTimeStamp = in.readLong();
        this.assocDura = in.readInt();
        this.dhcpDura = in.readInt();
        this.ipDhcpCnt = in.readInt();
    }

    // Masks the SSID for logging, keeping only its tail.
    private String getHiddenSsid() {
        if (this.apSsid == null || this.apSsid.length() <= 1) {
            return "";
        }
        // The tail kept is from one position before the midpoint, e.g. an 8-character SSID gives
        // len 4 and keeps characters 3 to 7 after the "***". A null SSID or one of a single
        // character yields "".
        int len = this.apSsid.length() / 2;
        return "***" + this.apSsid.substring(len - 1);
    }

    /**
     * Returns false when either side is null or empty, so two empty SSIDs never match; otherwise
     * the comparison is exact and case-sensitive.
     */
    boolean isSameSsid(String ssid) {
        if (TextUtils.isEmpty(this.apSsid) || TextUtils.isEmpty(ssid)) {
            return false;
        }
        return this.apSsid.equals(ssid);
    }

    @Override
    public String toString() {
        // Shows the SSID only through getHiddenSsid and leaves out bssid and mDhcpTimestamp.
        return "Wifi2DftSsidStatisticsRecord{apSsid='" + getHiddenSsid() + "', assocCnt=" + this.assocCnt + ", authCnt=" + this.authCnt + ", authSucCnt=" + this.authSucCnt + ", dhcpSucCnt=" + this.dhcpSucCnt + ", ipDhcpCnt=" + this.ipDhcpCnt + ", dhcpStaticSucCnt=" + this.dhcpStaticSucCnt + ", connectedCnt=" + this.connectedCnt + ", connectTotalCnt=" + this.connectTotalCnt + ", connectedDura=" + this.connectedDura + ", abDisconnCnt=" + this.abDisconnCnt + ", disconnCnt=" + this.disconnCnt + ", connectingDura=" + this.connectingDura + ", authDura=" + this.authDura + ", assocDura=" + this.assocDura + ", dhcpDura=" + this.dhcpDura + ", frequency=" + this.frequency + ", apVendorInfo='" + this.apVendorInfo + '\'' + ", mobleAp=" + this.mobleAp + ", pmfInfo='" + this.pmfInfo + '\'' + ", mac='" + this.mac + '\'' + ", macHash='" + this.macHash + '\'' + ", keyMgmt='" + this.keyMgmt + '\'' + ", isHomeAp=" + this.isHomeAp + ", eap='" + this.eap + '\'' + ", hiddenSsid=" + this.hiddenSsid + ", linkSpeed=" + this.linkSpeed + ", apChannel=" + this.apChannel + ", bandWidth=" + this.bandWidth + ", caps='" + this.caps + '\'' + ", passPoint=" + this.passPoint + ", rssi=" + this.rssi + ", associngTimestamp=" + this.associngTimestamp + ", connectedTimeStamp=" + this.connectedTimeStamp + '}';
    }
}
