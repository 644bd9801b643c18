/*
 * Counts how often each bitrate mode is reported for one statistics event, and carries those
 * counts through a Parcel. parse walks a Bundle's keys and hands the int under the bitrate-mode
 * key to processBitRateInfo. processBitRateInfo matches that int against the ordinals of the
 * private BitrateType enum and increments one of 25 int counters, delegating the second half of
 * the enum to processOtherInfo. Counters only ever grow and persist across repeated parse calls on
 * the same instance. writeToParcel and the private Parcel constructor move the 25 counters in one
 * fixed order, and CREATOR rebuilds instances from that layout.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.util.NcLog;

import java.util.Set;

/**
 * Represents the records of the Bitrate.
 */
public class BtChrStatBitRateEvent extends BtChrBaseStatEvent {

    private static final String TAG = "BtDft_BtChrStatBitRateEvent";

    /**
     * Every counter starts at zero and changes only through processBitRateInfo or
     * processOtherInfo, one increment per matching report; as an int it would wrap negative after
     * Integer.MAX_VALUE increments.
     */
    private int mLdacJitwsAutoCnt = 0;
    private int mLdacJitws330Cnt = 0;
    private int mLdacJitws660Cnt = 0;
    private int mLdacJitws990Cnt = 0;
    private int mLdacHitwsAutoCnt = 0;
    private int mLdacHitws330Cnt = 0;
    private int mLdacHitws660Cnt = 0;
    private int mLdacHitws990Cnt = 0;
    private int mL2hcV1JitwsAutoCnt = 0;
    private int mL2hcV1Jitws320Cnt = 0;
    private int mL2hcV1Jitws640Cnt = 0;
    private int mL2hcV1Jitws960Cnt = 0;
    private int mL2hcV1HitwsAutoCnt = 0;
    private int mL2hcV1Hitws320Cnt = 0;
    private int mL2hcV1Hitws640Cnt = 0;
    private int mL2hcV1Hitws960Cnt = 0;
    private int mL2hcV2JitwsAutoCnt = 0;
    private int mL2hcV2Jitws320Cnt = 0;
    private int mL2hcV2Jitws640Cnt = 0;
    private int mL2hcV2Jitws960Cnt = 0;
    private int mL2hcV2HitwsAutoCnt = 0;
    private int mL2hcV2Hitws320Cnt = 0;
    private int mL2hcV2Hitws640Cnt = 0;
    private int mL2hcV2Hitws960Cnt = 0;
    private int mL2hcV2Hitws1500Cnt = 0;

    /**
     * Gives an instance with all 25 counters at zero, ready to accumulate through parse.
     */
    public BtChrStatBitRateEvent() {
        super();
    }

    /**
     * Reads 25 ints in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later value into the wrong counter.
     */
    private BtChrStatBitRateEvent(Parcel in) {
        mLdacJitwsAutoCnt = in.readInt();
        mLdacJitws330Cnt = in.readInt();
        mLdacJitws660Cnt = in.readInt();
        mLdacJitws990Cnt = in.readInt();
        mLdacHitwsAutoCnt = in.readInt();
        mLdacHitws330Cnt = in.readInt();
        mLdacHitws660Cnt = in.readInt();
        mLdacHitws990Cnt = in.readInt();
        mL2hcV1JitwsAutoCnt = in.readInt();
        mL2hcV1Jitws320Cnt = in.readInt();
        mL2hcV1Jitws640Cnt = in.readInt();
        mL2hcV1Jitws960Cnt = in.readInt();
        mL2hcV1HitwsAutoCnt = in.readInt();
        mL2hcV1Hitws320Cnt = in.readInt();
        mL2hcV1Hitws640Cnt = in.readInt();
        mL2hcV1Hitws960Cnt = in.readInt();
        mL2hcV2JitwsAutoCnt = in.readInt();
        mL2hcV2Jitws320Cnt = in.readInt();
        mL2hcV2Jitws640Cnt = in.readInt();
        mL2hcV2Jitws960Cnt = in.readInt();
        mL2hcV2HitwsAutoCnt = in.readInt();
        mL2hcV2Hitws320Cnt = in.readInt();
        mL2hcV2Hitws640Cnt = in.readInt();
        mL2hcV2Hitws960Cnt = in.readInt();
        mL2hcV2Hitws1500Cnt = in.readInt();
    }

    /**
     * Writes only this class's 25 counters, in the same order the private constructor reads them
     * back; the flag argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(mLdacJitwsAutoCnt);
        out.writeInt(mLdacJitws330Cnt);
        out.writeInt(mLdacJitws660Cnt);
        out.writeInt(mLdacJitws990Cnt);
        out.writeInt(mLdacHitwsAutoCnt);
        out.writeInt(mLdacHitws330Cnt);
        out.writeInt(mLdacHitws660Cnt);
        out.writeInt(mLdacHitws990Cnt);
        out.writeInt(mL2hcV1JitwsAutoCnt);
        out.writeInt(mL2hcV1Jitws320Cnt);
        out.writeInt(mL2hcV1Jitws640Cnt);
        out.writeInt(mL2hcV1Jitws960Cnt);
        out.writeInt(mL2hcV1HitwsAutoCnt);
        out.writeInt(mL2hcV1Hitws320Cnt);
        out.writeInt(mL2hcV1Hitws640Cnt);
        out.writeInt(mL2hcV1Hitws960Cnt);
        out.writeInt(mL2hcV2JitwsAutoCnt);
        out.writeInt(mL2hcV2Jitws320Cnt);
        out.writeInt(mL2hcV2Jitws640Cnt);
        out.writeInt(mL2hcV2Jitws960Cnt);
        out.writeInt(mL2hcV2HitwsAutoCnt);
        out.writeInt(mL2hcV2Hitws320Cnt);
        out.writeInt(mL2hcV2Hitws640Cnt);
        out.writeInt(mL2hcV2Hitws960Cnt);
        out.writeInt(mL2hcV2Hitws1500Cnt);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // Tags this event as the bitrate statistic, so callers can tell it apart from other
        // BtChrBaseStatEvent subclasses.
        return BtChrIMonitorKey.EventId.EVENT_BITRATE_STAT;
    }

    /**
     * Parses the stat info from bundle.
     *
     * @param bundle The bundle from some stat info.
     */
    public void parse(final Bundle bundle) {
        // A null bundle is logged and ignored, leaving all counters as they were.
        if (bundle == null) {
            Log.e(TAG, "parse stat bitrate bundle null");
            return;
        }

        Bundle data = bundle;
        Set<String> keys = data.keySet();
        AnalysisTable.StatEventKey key = null;
        // Bundle keys are unique, so one call can increment at most one counter, through the
        // single bitrate-mode key; any other key falls to the default branch and is ignored.
        for (String item : keys) {
            key = AnalysisTable.StatEventKey.getEnumKey(item);
            switch (key) {
                case SN96_BITRATE_MODE_TYPE:
                    // getInt yields 0 when the value is missing or not an int, and 0 is the
                    // ordinal of DEFAULT, so such a report counts nothing.
                    int type = data.getInt(item);
                    processBitRateInfo(type);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reported values map to counters purely by ordinal: DEFAULT is 0, LDAC_JITWS_AUTO_CNT is 1,
     * L2HCV1_JITWS_960_CNT is 12 and L2HCV2_HITWS_1500_CNT is 25. Inserting, removing or
     * reordering a constant changes which counter every incoming value lands in.
     */
    private enum BitrateType {
        DEFAULT,
        LDAC_JITWS_AUTO_CNT,
        LDAC_JITWS_330_CNT,
        LDAC_JITWS_660_CNT,
        LDAC_JITWS_990_CNT,
        LDAC_HITWS_AUTO_CNT,
        LDAC_HITWS_330_CNT,
        LDAC_HITWS_660_CNT,
        LDAC_HITWS_990_CNT,
        L2HCV1_JITWS_AUTO_CNT,
        L2HCV1_JITWS_320_CNT,
        L2HCV1_JITWS_640_CNT,
        L2HCV1_JITWS_960_CNT,
        L2HCV1_HITWS_AUTO_CNT,
        L2HCV1_HITWS_320_CNT,
        L2HCV1_HITWS_640_CNT,
        L2HCV1_HITWS_960_CNT,
        L2HCV2_JITWS_AUTO_CNT,
        L2HCV2_JITWS_320_CNT,
        L2HCV2_JITWS_640_CNT,
        L2HCV2_JITWS_960_CNT,
        L2HCV2_HITWS_AUTO_CNT,
        L2HCV2_HITWS_320_CNT,
        L2HCV2_HITWS_640_CNT,
        L2HCV2_HITWS_960_CNT,
        L2HCV2_HITWS_1500_CNT
    }

    /**
     * Scans all 26 constants for the one whose ordinal equals type, so a value below 0 or above 25
     * matches none and is dropped after being logged. For example, type 3 finds LDAC_JITWS_660_CNT
     * and increments mLdacJitws660Cnt.
     */
    private void processBitRateInfo(final int type) {
        NcLog.I(TAG, "processBitRateInfor type: " + type);
        for (BitrateType bitrateType : BitrateType.values()) {
            if (bitrateType.ordinal() == type) {
                switch (bitrateType) {
                    case LDAC_JITWS_AUTO_CNT:
                        mLdacJitwsAutoCnt++;
                        break;
                    case LDAC_JITWS_330_CNT:
                        mLdacJitws330Cnt++;
                        break;
                    case LDAC_JITWS_660_CNT:
                        mLdacJitws660Cnt++;
                        break;
                    case LDAC_JITWS_990_CNT:
                        mLdacJitws990Cnt++;
                        break;
                    case LDAC_HITWS_AUTO_CNT:
                        mLdacHitwsAutoCnt++;
                        break;
                    case LDAC_HITWS_330_CNT:
                        mLdacHitws330Cnt++;
                        break;
                    case LDAC_HITWS_660_CNT:
                        mLdacHitws660Cnt++;
                        break;
                    case LDAC_HITWS_990_CNT:
                        mLdacHitws990Cnt++;
                        break;
                    case L2HCV1_JITWS_AUTO_CNT:
                        mL2hcV1JitwsAutoCnt++;
                        break;
                    case L2HCV1_JITWS_320_CNT:
                        mL2hcV1Jitws320Cnt++;
                        break;
                    case L2HCV1_JITWS_640_CNT:
                        mL2hcV1Jitws640Cnt++;
                        break;
                    case L2HCV1_JITWS_960_CNT:
                        mL2hcV1Jitws960Cnt++;
                        break;
                    // Only ordinals 1 to 12 are counted directly above; DEFAULT and ordinals 13 to
                    // 25 come here. For example, type 13 resolves to L2HCV1_HITWS_AUTO_CNT and is
                    // counted by processOtherInfo.
                    default:
                        processOtherInfo(bitrateType);
                        break;
                }
            }
        }
    }

    /**
     * Covers the constants that processBitRateInfo does not list, ordinals 13 to 25; DEFAULT
     * reaches the default branch here and changes nothing.
     */
    private void processOtherInfo(final BitrateType bitrateType) {
        switch (bitrateType) {
            case L2HCV1_HITWS_AUTO_CNT:
                mL2hcV1HitwsAutoCnt++;
                break;
            case L2HCV1_HITWS_320_CNT:
                mL2hcV1Hitws320Cnt++;
                break;
            case L2HCV1_HITWS_640_CNT:
                mL2hcV1Hitws640Cnt++;
                break;
            case L2HCV1_HITWS_960_CNT:
                mL2hcV1Hitws960Cnt++;
                break;
            case L2HCV2_JITWS_AUTO_CNT:
                mL2hcV2JitwsAutoCnt++;
                break;
            case L2HCV2_JITWS_320_CNT:
                mL2hcV2Jitws320Cnt++;
                break;
            case L2HCV2_JITWS_640_CNT:
                mL2hcV2Jitws640Cnt++;
                break;
            case L2HCV2_JITWS_960_CNT:
                mL2hcV2Jitws960Cnt++;
                break;
            case L2HCV2_HITWS_AUTO_CNT:
                mL2hcV2HitwsAutoCnt++;
                break;
            case L2HCV2_HITWS_320_CNT:
                mL2hcV2Hitws320Cnt++;
                break;
            case L2HCV2_HITWS_640_CNT:
                mL2hcV2Hitws640Cnt++;
                break;
            case L2HCV2_HITWS_960_CNT:
                mL2hcV2Hitws960Cnt++;
                break;
            case L2HCV2_HITWS_1500_CNT:
                mL2hcV2Hitws1500Cnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Each getter returns the raw count accumulated since construction or unparcelling; nothing in
     * this class resets a counter.
     */
    public int getLdacJitwsAutoCnt() {
        return mLdacJitwsAutoCnt;
    }

    public int getLdacJitws330Cnt() {
        return mLdacJitws330Cnt;
    }

    public int getLdacJitws660Cnt() {
        return mLdacJitws660Cnt;
    }

    public int getLdacJitws990Cnt() {
        return mLdacJitws990Cnt;
    }

    public int getLdacHitwsAutoCnt() {
        return mLdacHitwsAutoCnt;
    }

    public int getLdacHitws330Cnt() {
        return mLdacHitws330Cnt;
    }

    public int getLdacHitws660Cnt() {
        return mLdacHitws660Cnt;
    }

    public int getLdacHitws990Cnt() {
        return mLdacHitws990Cnt;
    }

    public int getL2hcV1JitwsAutoCnt() {
        return mL2hcV1JitwsAutoCnt;
    }

    public int getL2hcV1Jitws320Cnt() {
        return mL2hcV1Jitws320Cnt;
    }

    public int getL2hcV1Jitws640Cnt() {
        return mL2hcV1Jitws640Cnt;
    }

    public int getL2hcV1Jitws960Cnt() {
        return mL2hcV1Jitws960Cnt;
    }

    public int getL2hcV1HitwsAutoCnt() {
        return mL2hcV1HitwsAutoCnt;
    }

    public int getL2hcV1Hitws320Cnt() {
        return mL2hcV1Hitws320Cnt;
    }

    public int getL2hcV1Hitws640Cnt() {
        return mL2hcV1Hitws640Cnt;
    }

    public int getL2hcV1Hitws960Cnt() {
        return mL2hcV1Hitws960Cnt;
    }

    public int getL2hcV2JitwsAutoCnt() {
        return mL2hcV2JitwsAutoCnt;
    }

    public int getL2hcV2Jitws320Cnt() {
        return mL2hcV2Jitws320Cnt;
    }

    public int getL2hcV2Jitws640Cnt() {
        return mL2hcV2Jitws640Cnt;
    }

    public int getL2hcV2Jitws960Cnt() {
        return mL2hcV2Jitws960Cnt;
    }

    public int getL2hcV2HitwsAutoCnt() {
        return mL2hcV2HitwsAutoCnt;
    }

    public int getL2hcV2Hitws320Cnt() {
        return mL2hcV2Hitws320Cnt;
    }

    public int getL2hcV2Hitws640Cnt() {
        return mL2hcV2Hitws640Cnt;
    }

    public int getL2hcV2Hitws960Cnt() {
        return mL2hcV2Hitws960Cnt;
    }

    public int getmL2hcV2Hitws1500Cnt() {
        return mL2hcV2Hitws1500Cnt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only plain ints and no file descriptors.
        return 0;
    }

    /**
     * Parcel-based transport uses this to rebuild an instance through the private Parcel
     * constructor; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<BtChrStatBitRateEvent> CREATOR =
    new Parcelable.Creator<BtChrStatBitRateEvent>() {
        @Override
        public BtChrStatBitRateEvent createFromParcel(Parcel source) {
            return new BtChrStatBitRateEvent(source);
        }

        @Override
        public BtChrStatBitRateEvent[] newArray(int size) {
            return new BtChrStatBitRateEvent[size];
        }
    };
}
