/*
 * Accumulates SCO audio-link statistics: VoIP and SCO counts with their summed durations, plus a
 * high-audio count. The increment methods raise counts by one or add duration deltas, and the
 * setters overwrite values. writeToParcel and the private Parcel constructor move the five ints in
 * a fixed order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * define sco call info.
 */
public class BtChrStatScoCallInfo implements BtStoreable {
    public static final Parcelable.Creator<BtChrStatScoCallInfo> CREATOR = new Parcelable.Creator<BtChrStatScoCallInfo>() {
        public BtChrStatScoCallInfo createFromParcel(Parcel source) {
            return new BtChrStatScoCallInfo(source);
        }

        public BtChrStatScoCallInfo[] newArray(int size) {
            return new BtChrStatScoCallInfo[size];
        }
    };
    private int mVoipCnt = 0;
    private int mVoipDura = 0;
    private int mScoCnt = 0;
    private int mScoDura = 0;
    private int mHighAudioCnt = 0;

    /**
     * constructor method
     */
    public BtChrStatScoCallInfo() {
    }

    /**
     * The read order must match writeToParcel exactly: VoIP count, VoIP duration, SCO count, SCO
     * duration, high-audio count. A new field has to sit at the same position on both sides.
     */
    private BtChrStatScoCallInfo(Parcel source) {
        mVoipCnt = source.readInt();
        mVoipDura = source.readInt();
        mScoCnt = source.readInt();
        mScoDura = source.readInt();
        mHighAudioCnt = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVoipCnt);
        dest.writeInt(mVoipDura);
        dest.writeInt(mScoCnt);
        dest.writeInt(mScoDura);
        dest.writeInt(mHighAudioCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{"
            + "mVoipCnt:" + mVoipCnt
            + ", mVoipDura:" + mVoipDura
            + ", mScoCnt:" + mScoCnt
            + ", mScoDura:" + mScoDura
            + ", mHighAudioCnt:" + mHighAudioCnt
            + '}';
    }

    /**
     * increment voip count
     */
    public void incremVoipCnt() {
        mVoipCnt++;
    }

    /**
     * increment high audio count
     */
    public void incremHighAudioCnt() {
        // Unlike the other four fields, this one has a getter but no setter. After construction it
        // can only rise through this method or be restored from a Parcel.
        mHighAudioCnt++;
    }

    public int getHighAudioCnt() {
        return mHighAudioCnt;
    }

    /**
     * increment sco count
     */
    public void incremScoCnt() {
        mScoCnt++;
    }

    /**
     * increment VOIP duration
     *
     * @param duration delta duration
     */
    public void increVoipDura(int duration) {
        // Uses plain int addition, so negative deltas reduce the total and sums past
        // Integer.MAX_VALUE wrap.
        mVoipDura += duration;
    }

    /**
     * increment sco duration
     *
     * @param duration delta duration
     */
    public void increScoDura(int duration) {
        mScoDura += duration;
    }

    public int getVoipCnt() {
        return mVoipCnt;
    }

    public void setVoipCnt(int mVoipCnt) {
        this.mVoipCnt = mVoipCnt;
    }

    public int getVoipDura() {
        return mVoipDura;
    }

    public void setVoipDura(int mVoipDura) {
        this.mVoipDura = mVoipDura;
    }

    public int getScoCnt() {
        return mScoCnt;
    }

    public void setScoCnt(int mScoCnt) {
        this.mScoCnt = mScoCnt;
    }

    public int getScoDura() {
        return mScoDura;
    }

    public void setScoDura(int mScoDura) {
        this.mScoDura = mScoDura;
    }

}
