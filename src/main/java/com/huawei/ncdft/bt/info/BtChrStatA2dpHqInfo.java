/*
 * Holds accumulated playback durations for seven A2DP codecs (AAC, Aptx, AptxHd, LDAC, HWA, SBC
 * and LC3), all starting at zero. BtChrStatA2dpEvent keeps one instance, creates it lazily and
 * writes it inside its own parcel. writeToParcel and the private Parcel constructor move the seven
 * ints in the same fixed order, and toString renders them for logs. The setters overwrite the
 * stored value, and nothing here adds to it.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A2DP各编码时长类
 *
 */
public class BtChrStatA2dpHqInfo implements Parcelable {
    private int mAacDura = 0;

    private int mAptxDura = 0;

    private int mAptxHdDura = 0;

    private int mLdacDura = 0;

    private int mHwaDura = 0;

    private int mSbcDura = 0;

    private int mLc3Dura = 0;

    public BtChrStatA2dpHqInfo() {
    }

    /**
     * Reads the seven values in exactly the order writeToParcel writes them; a new field must be
     * added at the same position in both, or every later value shifts.
     */
    private BtChrStatA2dpHqInfo(Parcel in) {
        this.mAacDura = in.readInt();
        this.mAptxDura = in.readInt();
        this.mAptxHdDura = in.readInt();
        this.mLdacDura = in.readInt();
        this.mHwaDura = in.readInt();
        this.mSbcDura = in.readInt();
        this.mLc3Dura = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAacDura);
        dest.writeInt(this.mAptxDura);
        dest.writeInt(this.mAptxHdDura);
        dest.writeInt(this.mLdacDura);
        dest.writeInt(this.mHwaDura);
        dest.writeInt(this.mSbcDura);
        dest.writeInt(this.mLc3Dura);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory used when a parent's readParcelable rebuilds this object through the private
     * constructor.
     */
    public static final Parcelable.Creator<BtChrStatA2dpHqInfo> CREATOR =
            new Parcelable.Creator<BtChrStatA2dpHqInfo>() {
                @Override
                public BtChrStatA2dpHqInfo createFromParcel(Parcel in) {
                    return new BtChrStatA2dpHqInfo(in);
                }

                @Override
                public BtChrStatA2dpHqInfo[] newArray(int size) {
                    return new BtChrStatA2dpHqInfo[size];
                }
            };

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{mAacDura:");
        sBuilder.append(this.mAacDura);
        sBuilder.append(", mAptxDura:");
        sBuilder.append(this.mAptxDura);
        sBuilder.append(", mAptxHdDura:");
        sBuilder.append(this.mAptxHdDura);
        sBuilder.append(", mLdacDura:");
        sBuilder.append(this.mLdacDura);
        sBuilder.append(", mHwaDura:");
        sBuilder.append(this.mHwaDura);
        sBuilder.append(", mSbcDura:");
        sBuilder.append(this.mSbcDura);
        sBuilder.append(", mLc3Dura:");
        sBuilder.append(this.mLc3Dura);
        sBuilder.append("}");
        return sBuilder.toString();
    }

    public int getAacDura() {
        return mAacDura;
    }

    public void setAacDura(int mAacDura) {
        this.mAacDura = mAacDura;
    }

    public int getAptxDura() {
        return mAptxDura;
    }

    public void setAptxDura(int mAptxDura) {
        this.mAptxDura = mAptxDura;
    }

    public int getAptxHdDura() {
        return mAptxHdDura;
    }

    public void setAptxHdDura(int mAptxHdDura) {
        this.mAptxHdDura = mAptxHdDura;
    }

    public int getLdacDura() {
        return mLdacDura;
    }

    public void setLdacDura(int mLdacDura) {
        this.mLdacDura = mLdacDura;
    }

    public int getHwaDura() {
        return mHwaDura;
    }

    public void setHwaDura(int mHwaDura) {
        this.mHwaDura = mHwaDura;
    }

    public int getSbcDura() {
        return mSbcDura;
    }

    public void setSbcDura(int mSbcDura) {
        this.mSbcDura = mSbcDura;
    }

    public int getLc3Dura() {
        return mLc3Dura;
    }

    public void setLc3Dura(int mLc3Dura) {
        this.mLc3Dura = mLc3Dura;
    }
}
