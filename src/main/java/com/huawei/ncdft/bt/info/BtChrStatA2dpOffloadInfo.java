/*
 * Counts A2DP offload uses per codec (SBC, LC3, L2HC v2), adds up offload time in whole seconds,
 * and carries the counts and the total through an Android Parcel. Callers pair setOffloadStart
 * with setOffloadUsedDuration. The first stamps the wall-clock start, and the second adds the
 * elapsed seconds and clears the stamp, so each stamp is counted once.
 */
package com.huawei.ncdft.bt.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.huawei.ncdft.util.NcLog;

/**
 * A2dp offload report info
 */
public class BtChrStatA2dpOffloadInfo implements BtStoreable {
    private static final String TAG = "offloadInfo";

    private int mOffloadSbcCnt;
    private int mOffloadLc3Cnt;
    private int mOffloadL2hcV2Cnt;

    /**
     * Wall-clock start of the open offload span in milliseconds; 0 means no span is open. It is
     * not written to the parcel, so an unparceled copy begins with no open span.
     */
    private long mOffloadStart;
    /**
     * Total offload time in seconds, summed over closed spans only.
     */
    private int mOffloadUsedDuration;

    public static final Parcelable.Creator<BtChrStatA2dpOffloadInfo> CREATOR =
            new Parcelable.Creator<BtChrStatA2dpOffloadInfo>() {
                @Override
                public BtChrStatA2dpOffloadInfo createFromParcel(Parcel source) {
                    return new BtChrStatA2dpOffloadInfo(source);
                }

                @Override
                public BtChrStatA2dpOffloadInfo[] newArray(int size) {
                    return new BtChrStatA2dpOffloadInfo[size];
                }
            };

    public BtChrStatA2dpOffloadInfo() {
        mOffloadSbcCnt = 0;
        mOffloadLc3Cnt = 0;
        mOffloadL2hcV2Cnt = 0;
        mOffloadStart = 0;
        mOffloadUsedDuration = 0;
    }

    /**
     * Reads the four ints in the same order writeToParcel writes them; changing one order without
     * the other would put values into the wrong fields.
     */
    private BtChrStatA2dpOffloadInfo(Parcel in) {
        mOffloadSbcCnt = in.readInt();
        mOffloadLc3Cnt = in.readInt();
        mOffloadL2hcV2Cnt = in.readInt();
        mOffloadUsedDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out == null) {
            return;
        }
        out.writeInt(mOffloadSbcCnt);
        out.writeInt(mOffloadLc3Cnt);
        out.writeInt(mOffloadL2hcV2Cnt);
        out.writeInt(mOffloadUsedDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void increOffloadSbc() {
        mOffloadSbcCnt++;
    }

    public int getOffloadSbcCnt() {
        return mOffloadSbcCnt;
    }

    public void increOffloadLc3() {
        mOffloadLc3Cnt++;
    }

    public int getOffloadLc3Cnt() {
        return mOffloadLc3Cnt;
    }

    public void increOffloadL2hcV2() {
        mOffloadL2hcV2Cnt++;
    }

    public int getOffloadL2hcV2Cnt() {
        return mOffloadL2hcV2Cnt;
    }

    public void setOffloadStart() {
        mOffloadStart = System.currentTimeMillis();
    }

    public long getOffloadStart() {
        return mOffloadStart;
    }

    public void setOffloadUsedDuration() {
        // A zero stamp means setOffloadStart has not run since the last close, so there is no span
        // to measure and the total is left unchanged.
        if (mOffloadStart == 0) {
            NcLog.E(TAG, "offload start time wrong");
            return;
        }
        // Elapsed milliseconds are divided by 1000 with integer truncation, so a 2500 ms span adds
        // 2 seconds and a span under 1000 ms adds nothing.
        mOffloadUsedDuration += ((System.currentTimeMillis() - mOffloadStart) / DateUtils.SECOND_IN_MILLIS);
        NcLog.I(TAG, "mOffloadUsedDuration:" + mOffloadUsedDuration);
        // Clearing the stamp means a repeat call without a new setOffloadStart hits the zero check
        // and adds nothing.
        mOffloadStart = 0;
    }

    public int getOffloadUsedDuration() {
        return mOffloadUsedDuration;
    }
}
