/*
 * Holds interface-wide connection counters and durations as eight ints that can pass through an
 * Android Parcel. The manager adds dumped records into one instance, writes it to a report and
 * then calls resetRecord.
 */
package com.huawei.ncdft.wifi;

import android.os.Parcel;
import android.os.Parcelable;

public final class Wifi2DftStatisticsRecord implements Parcelable {
    public static final Parcelable.Creator<Wifi2DftStatisticsRecord> CREATOR = new Parcelable.Creator<Wifi2DftStatisticsRecord>() {
        @Override
        public Wifi2DftStatisticsRecord createFromParcel(Parcel in) {
            return new Wifi2DftStatisticsRecord(in);
        }

        @Override
        public Wifi2DftStatisticsRecord[] newArray(int size) {
            return new Wifi2DftStatisticsRecord[size];
        }
    };
    public int upCnt;
    public int upSucCnt;
    public int connectedCnt;
    public int connectTotalCnt;
    public int abDisconnCnt;
    public int disconnCnt;
    public int connectedDura;
    public int connectingDura;

    public Wifi2DftStatisticsRecord() {
        // The int fields already start at zero, so this explicit reset gives the same starting
        // state.
        resetRecord();
    }

    /**
     * Zeroes all eight values; handleStatRecordReport calls it after writing a report so the next
     * period starts from zero.
     */
    public void resetRecord() {
        this.upCnt = 0;
        this.upSucCnt = 0;
        this.connectedCnt = 0;
        this.connectTotalCnt = 0;
        this.abDisconnCnt = 0;
        this.disconnCnt = 0;
        this.connectedDura = 0;
        this.connectingDura = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the eight ints in the same order writeToParcel writes them. Changing the order in only
     * one of the two would shift values into the wrong fields.
     */
    public Wifi2DftStatisticsRecord(Parcel in) {
        this.upCnt = in.readInt();
        this.upSucCnt = in.readInt();
        this.connectedCnt = in.readInt();
        this.connectTotalCnt = in.readInt();
        this.abDisconnCnt = in.readInt();
        this.disconnCnt = in.readInt();
        this.connectedDura = in.readInt();
        this.connectingDura = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.upCnt);
        dest.writeInt(this.upSucCnt);
        dest.writeInt(this.connectedCnt);
        dest.writeInt(this.connectTotalCnt);
        dest.writeInt(this.abDisconnCnt);
        dest.writeInt(this.disconnCnt);
        dest.writeInt(this.connectedDura);
        dest.writeInt(this.connectingDura);
    }

    @Override
    public String toString() {
        return "Wifi2DftStatisticsRecord{upCnt=" + this.upCnt + ", upSucCnt=" + this.upSucCnt + ", connectedCnt=" + this.connectedCnt + ", connectTotalCnt=" + this.connectTotalCnt + ", abDisconnCnt=" + this.abDisconnCnt + ", disconnCnt=" + this.disconnCnt + ", connectedDura=" + this.connectedDura + ", connectingDura=" + this.connectingDura + '}';
    }
}
