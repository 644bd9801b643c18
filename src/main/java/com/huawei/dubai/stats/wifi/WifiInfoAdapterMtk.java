/*
 * MTK adapter that reshapes two raw arrays before they reach WifiPowerInfo. It folds 66 per-rate
 * frame counts into the seven shared rate levels by protocol, and places 10 band-width times into
 * the 20-slot band layout. Input of the wrong size falls back to the base conversion, which yields
 * zeros.
 */
package com.huawei.dubai.stats.wifi;

import com.huawei.dubai.utils.DubaiLog;

public class WifiInfoAdapterMtk extends WifiInfoAdapter {
    private static final int BAND_WIDTH_CNT = 10;
    private static final int RATE_CNT = 66;
    /**
     * Start index of each protocol's block inside the 66-entry rate array; the AX block runs from
     * 54 to the end, which is 12 entries.
     */
    private static final int RATE_INDEX_SHIFT_80211B = 0;
    private static final int RATE_INDEX_SHIFT_80211G = 4;
    private static final int RATE_INDEX_SHIFT_80211N = 12;
    private static final int RATE_INDEX_SHIFT_80211AC = 44;
    private static final int RATE_INDEX_SHIFT_80211AX = 54;

    public WifiInfoAdapterMtk() {
        super("mtk");
    }

    /**
     * Each raw index is assigned to its protocol block and an offset within it, and frames from
     * rates that share a level are summed. Example: index 20 is in the N block at offset 8, which
     * WifiPowerInfo folds to 0 and places at level 2.
     */
    protected long[] convertRateFrames() {
        if (mRateFrames == null || mRateFrames.length != RATE_CNT) {
            DubaiLog.err("Invalid rate frames");
            return super.convertRateFrames();
        }
        long[] infoArray = new long[WifiPowerInfo.RATE_LEVEL_CNT];
        for (int i = 0; i < mRateFrames.length; i++) {
            int level = 0;
            if (i >= RATE_INDEX_SHIFT_80211B && i < RATE_INDEX_SHIFT_80211G) {
                level = WifiPowerInfo.getRateLevel(WifiPowerInfo.Protocol.PROT_80211B, i - RATE_INDEX_SHIFT_80211B);
            } else if (i >= RATE_INDEX_SHIFT_80211G && i < RATE_INDEX_SHIFT_80211N) {
                level = WifiPowerInfo.getRateLevel(WifiPowerInfo.Protocol.PROT_80211G, i - RATE_INDEX_SHIFT_80211G);
            } else if (i >= RATE_INDEX_SHIFT_80211N && i < RATE_INDEX_SHIFT_80211AC) {
                level = WifiPowerInfo.getRateLevel(WifiPowerInfo.Protocol.PROT_80211N, i - RATE_INDEX_SHIFT_80211N);
            } else if (i >= RATE_INDEX_SHIFT_80211AC && i < RATE_INDEX_SHIFT_80211AX) {
                level = WifiPowerInfo.getRateLevel(WifiPowerInfo.Protocol.PROT_80211AC, i - RATE_INDEX_SHIFT_80211AC);
            } else {
                level = WifiPowerInfo.getRateLevel(WifiPowerInfo.Protocol.PROT_80211AX, i - RATE_INDEX_SHIFT_80211AX);
            }
            infoArray[level] += mRateFrames[i];
        }

        return infoArray;
    }

    protected long[] convertBandRfWidthTimes() {
        if (mBandRfWidthTimes == null || mBandRfWidthTimes.length != BAND_WIDTH_CNT) {
            DubaiLog.err("Invalid band-rf-width times");
            return super.convertBandRfWidthTimes();
        }
        long[] infoArray = new long[WifiPowerInfo.BAND_RF_WIDTH_CNT];
        // The first five raw values fill slots 0 to 4 and the next five fill slots 10 to 14; the
        // other ten slots stay zero.
        System.arraycopy(mBandRfWidthTimes, 0, infoArray, 0, 5);
        System.arraycopy(mBandRfWidthTimes, 5, infoArray,
                10, 5);
        return infoArray;
    }
}
