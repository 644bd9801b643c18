/*
 * Tallies Bluetooth turn-on and turn-off events into four duration buckets each and carries the
 * eight counts through a Parcel. increTurnOn and increTurnOff classify a duration against the
 * thresholds 2, 6 and 10 and increment exactly one counter. The getters and setters read or
 * overwrite single buckets, and toString prints all eight. Parceling writes and reads the open
 * counts before the close counts, buckets 1 to 4 in turn.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 蓝牙开关统计信息结构体，按时长区间记录蓝牙打开/关闭的次数
 */
public class BtChrStatSwitchDuraInfo implements BtStoreable {

    /**
     * Thresholds are exclusive lower bounds: for integer durations, bucket 1 takes values up to 2,
     * bucket 2 takes 3 to 6, bucket 3 takes 7 to 10 and bucket 4 anything above 10.
     */
    private static final int LIMIT_TIME_SHORT = 2;
    private static final int LIMIT_TIME_MEDIUM = 6;
    private static final int LIMIT_TIME_LONG = 10;

    // 打开时长维度计数
    private int mOpenDura1Cnt = 0;
    private int mOpenDura2Cnt = 0;
    private int mOpenDura3Cnt = 0;
    private int mOpenDura4Cnt = 0;

    // 关闭时长维度计数
    private int mCloseDura1Cnt = 0;
    private int mCloseDura2Cnt = 0;
    private int mCloseDura3Cnt = 0;
    private int mCloseDura4Cnt = 0;

    /**
     * Creates instances through the private Parcel constructor, which must read the eight ints in
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BtChrStatSwitchDuraInfo> CREATOR =
            new Parcelable.Creator<BtChrStatSwitchDuraInfo>() {
                @Override
                public BtChrStatSwitchDuraInfo createFromParcel(Parcel source) {
                    return new BtChrStatSwitchDuraInfo(source);
                }

                @Override
                public BtChrStatSwitchDuraInfo[] newArray(int size) {
                    return new BtChrStatSwitchDuraInfo[size];
                }
            };

    /**
     * All eight counts start at zero.
     */
    public BtChrStatSwitchDuraInfo() {
    }

    private BtChrStatSwitchDuraInfo(Parcel source) {
        // Order must match writeToParcel exactly, open buckets 1 to 4 and then close buckets 1 to
        // 4; any swap would silently move counts between buckets.
        mOpenDura1Cnt = source.readInt();
        mOpenDura2Cnt = source.readInt();
        mOpenDura3Cnt = source.readInt();
        mOpenDura4Cnt = source.readInt();

        mCloseDura1Cnt = source.readInt();
        mCloseDura2Cnt = source.readInt();
        mCloseDura3Cnt = source.readInt();
        mCloseDura4Cnt = source.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOpenDura1Cnt);
        dest.writeInt(mOpenDura2Cnt);
        dest.writeInt(mOpenDura3Cnt);
        dest.writeInt(mOpenDura4Cnt);

        dest.writeInt(mCloseDura1Cnt);
        dest.writeInt(mCloseDura2Cnt);
        dest.writeInt(mCloseDura3Cnt);
        dest.writeInt(mCloseDura4Cnt);
    }

    public void increTurnOn(int turnOnDura) {
        // Tests run from the longest bucket down, so each duration lands in exactly one counter;
        // for example 10 fails the first test, passes the second and increments mOpenDura3Cnt,
        // while 6 increments mOpenDura2Cnt.
        if (turnOnDura > LIMIT_TIME_LONG) {
            mOpenDura4Cnt++;
        } else if (turnOnDura > LIMIT_TIME_MEDIUM) {
            mOpenDura3Cnt++;
        } else if (turnOnDura > LIMIT_TIME_SHORT) {
            mOpenDura2Cnt++;
        } else {
            mOpenDura1Cnt++;
        }
    }

    public void increTurnOff(int turnOffDura) {
        // Same classification as increTurnOn, applied to the close counters: 11 increments
        // mCloseDura4Cnt and 2 increments mCloseDura1Cnt.
        if (turnOffDura > LIMIT_TIME_LONG) {
            mCloseDura4Cnt++;
        } else if (turnOffDura > LIMIT_TIME_MEDIUM) {
            mCloseDura3Cnt++;
        } else if (turnOffDura > LIMIT_TIME_SHORT) {
            mCloseDura2Cnt++;
        } else {
            mCloseDura1Cnt++;
        }
    }

    @Override
    public String toString() {
        // Fields are printed in parcel order, open counts before close counts.
        StringBuilder sb = new StringBuilder();
        sb.append("{mOpenDura1Cnt:").append(mOpenDura1Cnt)
                .append(", mOpenDura2Cnt:").append(mOpenDura2Cnt)
                .append(", mOpenDura3Cnt:").append(mOpenDura3Cnt)
                .append(", mOpenDura4Cnt:").append(mOpenDura4Cnt)
                .append(", mCloseDura1Cnt:").append(mCloseDura1Cnt)
                .append(", mCloseDura2Cnt:").append(mCloseDura2Cnt)
                .append(", mCloseDura3Cnt:").append(mCloseDura3Cnt)
                .append(", mCloseDura4Cnt:").append(mCloseDura4Cnt)
                .append("}");

        return sb.toString();
    }

    public int getOpenDura1Cnt() {
        return mOpenDura1Cnt;
    }

    /**
     * Setters replace a bucket count outright rather than adding to it.
     */
    public void setOpenDura1Cnt(int openDura1Cnt) {
        mOpenDura1Cnt = openDura1Cnt;
    }

    public int getOpenDura2Cnt() {
        return mOpenDura2Cnt;
    }

    public void setOpenDura2Cnt(int openDura2Cnt) {
        mOpenDura2Cnt = openDura2Cnt;
    }

    public int getOpenDura3Cnt() {
        return mOpenDura3Cnt;
    }

    public void setOpenDura3Cnt(int openDura3Cnt) {
        mOpenDura3Cnt = openDura3Cnt;
    }

    public int getOpenDura4Cnt() {
        return mOpenDura4Cnt;
    }

    public void setOpenDura4Cnt(int openDura4Cnt) {
        mOpenDura4Cnt = openDura4Cnt;
    }

    public int getCloseDura1Cnt() {
        return mCloseDura1Cnt;
    }

    public void setCloseDura1Cnt(int closeDura1Cnt) {
        mCloseDura1Cnt = closeDura1Cnt;
    }

    public int getCloseDura2Cnt() {
        return mCloseDura2Cnt;
    }

    public void setCloseDura2Cnt(int closeDura2Cnt) {
        mCloseDura2Cnt = closeDura2Cnt;
    }

    public int getCloseDura3Cnt() {
        return mCloseDura3Cnt;
    }

    public void setCloseDura3Cnt(int closeDura3Cnt) {
        mCloseDura3Cnt = closeDura3Cnt;
    }

    public int getCloseDura4Cnt() {
        return mCloseDura4Cnt;
    }

    public void setCloseDura4Cnt(int closeDura4Cnt) {
        mCloseDura4Cnt = closeDura4Cnt;
    }
}
