/*
 * Accumulates audio play duration into three volume bands, 0–5, 6–10 and 11–15. updateVolDura
 * picks the band from the volume and adds the duration to it, and the setters let a caller
 * overwrite any band directly. The three totals round-trip through a Parcel in a fixed order, so
 * writeToParcel and the private constructor must stay in step.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class BtChrStatVolDuraInfo implements BtStoreable {

    private static final String TAG = "BtDft_" + BtChrStatVolDuraInfo.class.getSimpleName();

    /**
     * Inclusive upper bounds of the three volume bands; the first band starts at 0.
     */
    private static final int VOLUME1 = 5;

    private static final int VOLUME2 = 10;

    private static final int VOLUME3 = 15;

    /**
     * Accumulated play duration at volume 0 to 5.
     */
    private int mVolume1Cnt = 0;

    /**
     * Accumulated play duration at volume 6 to 10.
     */
    private int mVolume2Cnt = 0;

    /**
     * Accumulated play duration at volume 11 to 15.
     */
    private int mVolume3Cnt = 0;

    public static final Parcelable.Creator<BtChrStatVolDuraInfo> CREATOR =
            new Parcelable.Creator<BtChrStatVolDuraInfo>() {
        @Override
        public BtChrStatVolDuraInfo createFromParcel(Parcel parcel) {
            return new BtChrStatVolDuraInfo(parcel);
        }

        @Override
        public BtChrStatVolDuraInfo[] newArray(int size) {
            return new BtChrStatVolDuraInfo[size];
        }
    };

    /**
     * Reads the totals in the same order writeToParcel writes them.
     */
    private BtChrStatVolDuraInfo(Parcel parcel) {
        this.mVolume1Cnt = parcel.readInt();
        this.mVolume2Cnt = parcel.readInt();
        this.mVolume3Cnt = parcel.readInt();
    }

    public BtChrStatVolDuraInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mVolume1Cnt);
        dest.writeInt(this.mVolume2Cnt);
        dest.writeInt(this.mVolume3Cnt);
    }

    /**
     * Update single statics volume duration
     *
     * @param volume Audio volume
     * @param dura Audio play duration
     */
    public void updateVolDura(int volume, int dura) {
        // The duration is added as given. For example, volume 10 adds to the second band, while
        // volume 16 or a negative volume is only logged and the duration is dropped.
        if ((volume >= 0) && (volume <= VOLUME1)) {
            this.mVolume1Cnt = this.mVolume1Cnt + dura;
        } else if ((volume > VOLUME1) &&  (volume <= VOLUME2)) {
            this.mVolume2Cnt = this.mVolume2Cnt + dura;
        } else if ((volume > VOLUME2) && (volume <= VOLUME3)) {
            this.mVolume3Cnt = this.mVolume3Cnt + dura;
        } else {
            Log.e(TAG, "updateVolDura volume: " + volume);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{mVolume1Cnt:").append(this.mVolume1Cnt)
        .append(", mVolume2Cnt:").append(this.mVolume2Cnt)
        .append(", mVolume3Cnt:").append(this.mVolume3Cnt)
        .append("}");
        return sb.toString();
    }

    public int getVolume1Cnt() {
        return mVolume1Cnt;
    }

    /**
     * Setters replace a band's total outright rather than adding to it.
     */
    public void setVolume1Cnt(int volume1Cnt) {
        this.mVolume1Cnt = volume1Cnt;
    }

    public int getVolume2Cnt() {
        return mVolume2Cnt;
    }

    public void setVolume2Cnt(int volume2Cnt) {
        this.mVolume2Cnt = volume2Cnt;
    }

    public int getVolume3Cnt() {
        return mVolume3Cnt;
    }

    public void setVolume3Cnt(int volume3Cnt) {
        this.mVolume3Cnt = volume3Cnt;
    }
}
