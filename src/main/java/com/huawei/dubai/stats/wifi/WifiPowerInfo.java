/*
 * Holds one snapshot of Wi-Fi power statistics as fixed-size arrays and packet counts, and
 * computes a per-field delta between two snapshots. Setters copy input into the arrays this class
 * owns only when the lengths match, and they clamp negatives to zero. Getters return clones, so
 * callers never share the internal arrays. It also maps a protocol and rate index to one of the
 * seven rate levels used by the rate-frame array.
 */
package com.huawei.dubai.stats.wifi;

import com.huawei.dubai.utils.DubaiLog;

public final class WifiPowerInfo {
    /**
     * The first four ordinals index mTimeInStates; BUTT only supplies the count, four.
     */
    public enum ChipState {
        WORK,
        LIGHT_SLEEP,
        DEEP_SLEEP,
        WFI,
        BUTT,
    }

    /**
     * Lengths that setter input must match exactly; any other length is rejected and the stored
     * values stay unchanged.
     */
    public static final int RATE_LEVEL_CNT = 7;
    public static final int PA_POWER_LEVEL_CNT = 5;
    public static final int WIDTH_CNT = 5;
    public static final int RF_CNT = 2;
    public static final int MCU_FREQ_CNT = 5;
    public static final int BAND_CNT = 2;
    public static final int BAND_RF_WIDTH_CNT = 20;
    private long[] mRateFrames = new long[RATE_LEVEL_CNT];
    private long[] mPaPowerFrames = new long[PA_POWER_LEVEL_CNT];
    private long[] mTimeInStates = new long[ChipState.BUTT.ordinal()];
    private long[] mMcuFreqTimes = new long[MCU_FREQ_CNT];
    private long[] mRfTimes = new long[RF_CNT];
    private long[] mBandRfWidthTimes = new long[BAND_RF_WIDTH_CNT];
    private long mTxPkgs = 0;
    private long mRxPkgs = 0;

    /**
     * When the input is rejected, the previous values stay and only an error is logged.
     */
    public void setRateFrames(long[] rateFrames) {
        if (!copyValues(rateFrames, mRateFrames)) {
            DubaiLog.err("Failed to set rate frames");
        }
    }

    public void setPaPowerFrames(long[] paPowerFrames) {
        if (!copyValues(paPowerFrames, mPaPowerFrames)) {
            DubaiLog.err("Failed to set pa power frames");
        }
    }

    /**
     * The order here fixes each value's ChipState index: work 0, light sleep 1, deep sleep 2, WFI
     * 3.
     */
    public void setTimeInStates(long workTime, long lightSleepTime,
            long deepSleepTime, long wfiTime) {
        long[] timeInStates = {workTime, lightSleepTime, deepSleepTime, wfiTime};
        setTimeInStates(timeInStates);
    }

    public void setMcuFreqTimes(long[] mcuFreqTimes) {
        if (!copyValues(mcuFreqTimes, mMcuFreqTimes)) {
            DubaiLog.err("Failed to set mcu freq times");
        }
    }

    public void setRfTimes(long[] rfTimes) {
        if (!copyValues(rfTimes, mRfTimes)) {
            DubaiLog.err("Failed to set rf times");
        }
    }

    public void setBandRfWidthTimes(long[] bandRfWidthTimes) {
        if (!copyValues(bandRfWidthTimes, mBandRfWidthTimes)) {
            DubaiLog.err("Failed to set band-rf-width times");
        }
    }

    public void setTxRxPkgs(long txPkgs, long rxPkgs) {
        mTxPkgs = txPkgs;
        mRxPkgs = rxPkgs;
    }

    public long[] getRateFrames() {
        return mRateFrames.clone();
    }

    public long[] getPaPowerFrames() {
        return mPaPowerFrames.clone();
    }

    public long[] getTimeInStates() {
        return mTimeInStates.clone();
    }

    public long[] getMcuFreqTimes() {
        return mMcuFreqTimes.clone();
    }

    public long[] getRfTimes() {
        return mRfTimes.clone();
    }

    public long[] getBandRfWidthTimes() {
        return mBandRfWidthTimes.clone();
    }

    public long getTxPkgs() {
        return mTxPkgs;
    }

    public long getRxPkgs() {
        return mRxPkgs;
    }

    /**
     * Each field is current minus previous, floored at zero. Example: current tx 100 and previous
     * tx 150 give 0, not -50. Both arguments must be non-null.
     */
    public static WifiPowerInfo getDelta(WifiPowerInfo current, WifiPowerInfo previous) {
        long txPkgs = current.mTxPkgs > previous.mTxPkgs ? current.mTxPkgs - previous.mTxPkgs : 0;
        long rxPkgs = current.mRxPkgs > previous.mRxPkgs ? current.mRxPkgs - previous.mRxPkgs : 0;

        WifiPowerInfo info = new WifiPowerInfo();
        info.setRateFrames(getDeltaValue(current.mRateFrames, previous.mRateFrames));
        info.setPaPowerFrames(getDeltaValue(current.mPaPowerFrames, previous.mPaPowerFrames));
        info.setTimeInStates(getDeltaValue(current.mTimeInStates, previous.mTimeInStates));
        info.setMcuFreqTimes(getDeltaValue(current.mMcuFreqTimes, previous.mMcuFreqTimes));
        info.setRfTimes(getDeltaValue(current.mRfTimes, previous.mRfTimes));
        info.setBandRfWidthTimes(getDeltaValue(current.mBandRfWidthTimes, previous.mBandRfWidthTimes));
        info.setTxRxPkgs(txPkgs, rxPkgs);
        return info;
    }

    @Override
    public String toString() {
        return "WifiPowerInfo"
                + " rateFrames=[" + getValues(mRateFrames) + "]"
                + ", paPowerFrames=[" + getValues(mPaPowerFrames) + "]"
                + ", timeInStates=[" + getValues(mTimeInStates) + "]"
                + ", mcuFreqTimes=[" + getValues(mMcuFreqTimes) + "]"
                + ", rfTimes=[" + getValues(mRfTimes) + "]"
                + ", bandRfWidthTimes=[" + getValues(mBandRfWidthTimes) + "]"
                + ", txPkgs=" + mTxPkgs
                + ", rxPkgs=" + mRxPkgs;
    }

    public enum Protocol {
        PROT_80211B,
        PROT_80211G,
        PROT_80211N,
        PROT_80211AC,
        PROT_80211AX,
    }

    /**
     * The result is ignored, so a rejected array is reported only through the copyValues log
     * messages.
     */
    private void setTimeInStates(long[] timeInStates) {
        copyValues(timeInStates, mTimeInStates);
    }

    /**
     * Copies and then clamps, so a stored array never holds negative values.
     */
    private static boolean copyValues(long[] src, long[] dst) {
        if (src == null || dst == null) {
            DubaiLog.err("Invalid parameter");
            return false;
        }
        if (src.length != dst.length) {
            DubaiLog.err("Mismatched length");
            return false;
        }
        System.arraycopy(src, 0, dst, 0, src.length);
        reationalizeArrayValue(dst);
        return true;
    }

    /**
     * Joins values with commas for toString; an empty array gives an empty string.
     */
    private static String getValues(long[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(values[i]);
            if (i != values.length - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    private static void reationalizeArrayValue(long[] dst) {
        for (int i = 0; i < dst.length; i++) {
            if (dst[i] < 0) {
                dst[i] = 0;
            }
        }
    }

    /**
     * Indexes previousValue by currentValue's length; every caller passes two arrays of the same
     * fixed size.
     */
    private static long[] getDeltaValue(long[] currentValue, long[] previousValue) {
        long[] deltaValue = new long[currentValue.length];
        for (int i = 0; i < currentValue.length; i++) {
            deltaValue[i] = (currentValue[i] > previousValue[i]
                    ? currentValue[i] - previousValue[i] : 0);
        }
        return deltaValue;
    }

    /**
     * One row per Protocol ordinal. The level is the count of leading thresholds the index
     * exceeds. Because every non-negative index exceeds -1, levels for G, N, AC and AX start at 2.
     */
    private static final long[][] PROTOCOL_RATE_LEVEL_MAP = {
            {1, 3},
            {-1, -1, 4, 6, 7},
            {-1, -1, 3, 5, 7},
            {-1, -1, 3, 5, 7, 9},
            {-1, -1, 3, 5, 7, 9, 11},
    };

    /**
     * uniformRate folds 802.11n indices modulo 8, so index 8 and index 0 get the same level.
     */
    private static final int PROTOCOL_80211N_SPATIAL_STREAMS_MCS_RANGE = 8;

    /**
     * Example: an 802.11g index of 5 exceeds -1, -1 and 4 but not 6, which gives level 3.
     */
    public static int getRateLevel(Protocol protocol, int index) {
        if (protocol.ordinal() < 0 || protocol.ordinal() >= PROTOCOL_RATE_LEVEL_MAP.length) {
            return 0;
        }
        index = uniformRate(protocol, index);
        long[] rateLevelMap = PROTOCOL_RATE_LEVEL_MAP[protocol.ordinal()];
        return getRateLevel(index, rateLevelMap);
    }

    private static int uniformRate(Protocol protocol, int index) {
        if (protocol == Protocol.PROT_80211N) {
            index = index % PROTOCOL_80211N_SPATIAL_STREAMS_MCS_RANGE;
        }
        return index;
    }

    /**
     * When the index exceeds every threshold, the level equals the row length. For the seven-entry
     * AX row that is 7, so an AX index of 12 is clamped to level 6, the last of the seven rate
     * levels.
     */
    private static int getRateLevel(int index, long[] rateLevelMap) {
        int level = 0;
        while (level < rateLevelMap.length && index > rateLevelMap[level]) {
            level++;
        }
        return level < RATE_LEVEL_CNT ? level : level - 1;
    }
}
