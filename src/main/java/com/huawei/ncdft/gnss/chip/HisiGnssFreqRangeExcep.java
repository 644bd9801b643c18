/*
 * Collects a clock bias history value, its source and temperature, and the current compensation
 * through the constructor. The DCXO temperature and update interval come later through
 * assignTemprAndInterval. All six values are sent in one monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  clkbias history compensation,compensation info and dcxo temperature,errtype.
 *
 */
public class HisiGnssFreqRangeExcep {
    private int mHistoryClkBias;

    private int mHistoryClkBiasSrc;

    private float mHistoryClkBiasTempr;

    private int mCurrentClkBiasCompensate;

    private float mDcxoTempr;

    private int mClkBiasUpdateInterval;

    public HisiGnssFreqRangeExcep(int historyClkBias, int historyClkBiasSrc,
                                  float historyClkBiasTempr, int currentClkBiasCompensate) {
        mHistoryClkBias = historyClkBias;
        mHistoryClkBiasSrc = historyClkBiasSrc;
        mHistoryClkBiasTempr = historyClkBiasTempr;
        mCurrentClkBiasCompensate = currentClkBiasCompensate;
    }

    /**
     * assign dcxo temperature and interval fields.
     */
    public void assignTemprAndInterval(float dcxoTempr, int clkBiasUpdateInterval) {
        // Upload does not check whether this method ran. Without it, DCXOTEMPR and UPDATEINTVAL
        // are sent as 0.0 and 0, and calling it again replaces both values.
        mDcxoTempr = dcxoTempr;
        mClkBiasUpdateInterval = clkBiasUpdateInterval;
    }

    /**
     * upload freqRangeExcep fields.
     */
    public void uploadGnssFreqRangeExcep() {
        // The event is built from whatever the fields hold at call time, so the assign call has to
        // come first for its values to be included.
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800031);
        ex.setParam(ex, "HISBIASVAL", mHistoryClkBias);
        ex.setParam(ex, "HISBIASSRC", mHistoryClkBiasSrc);
        ex.setParam(ex, "HISBIASTEMPR", mHistoryClkBiasTempr);
        ex.setParam(ex, "CURBIASCOMP", mCurrentClkBiasCompensate);
        ex.setParam(ex, "DCXOTEMPR", mDcxoTempr);
        ex.setParam(ex, "UPDATEINTVAL", mClkBiasUpdateInterval);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
