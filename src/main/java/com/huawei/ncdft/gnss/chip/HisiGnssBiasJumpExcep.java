/*
 * Holds a historical and a current clock-bias reading, each with a temperature and a compensation
 * value, plus an update interval, and uploads all seven as one IMonitorEx event. The constructor
 * fills five fields. The current compensation and the interval stay 0 unless
 * assignCompensateAndInterval or their setters run before uploadGnssClkSlugish. Each getter and
 * setter reads or overwrites a single field with no checks.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssBiasJumpExcep {
    private int mHistoryClkBias;
    private float mHistoryClkBiasTempr;
    private int mHistoryClkBiasCompensate;
    private int mCurrentClkBias;
    private float mCurrentClkBiasTempr;
    private int mCurrentClkBiasCompensate;
    private int mClkBiasUpdateInterval;

    /**
     * Takes five of the seven values; the parameter list stops before the current compensation and
     * the interval.
     */
    public HisiGnssBiasJumpExcep(int historyClkBias, float historyClkBiasTempr,
        int historyClkBiasCompensate, int currentClkBias, float currentClkBiasTempr) {
        mHistoryClkBias = historyClkBias;
        mHistoryClkBiasTempr = historyClkBiasTempr;
        mHistoryClkBiasCompensate = historyClkBiasCompensate;
        mCurrentClkBias = currentClkBias;
        mCurrentClkBiasTempr = currentClkBiasTempr;
    }

    /**
     * Sets the two fields the constructor leaves out, and does so through their setters, so a
     * subclass override of either setter also takes effect here.
     */
    public void assignCompensateAndInterval(int compensate, int interval) {
        setCurrentClkBiasCompensate(compensate);
        setClkBiasUpdateInterval(interval);
    }

    public int getHistoryClkBias() {
        return mHistoryClkBias;
    }

    public void setHistoryClkBias(int historyClkBias) {
        mHistoryClkBias = historyClkBias;
    }

    public float getHistoryClkBiasTempr() {
        return mHistoryClkBiasTempr;
    }

    public void setHistoryClkBiasTempr(float historyClkBiasTempr) {
        mHistoryClkBiasTempr = historyClkBiasTempr;
    }

    public int getHistoryClkBiasCompensate() {
        return mHistoryClkBiasCompensate;
    }

    public void setHistoryClkBiasCompensate(int historyClkBiasCompensate) {
        mHistoryClkBiasCompensate = historyClkBiasCompensate;
    }

    public int getCurrentClkBias() {
        return mCurrentClkBias;
    }

    public void setCurrentClkBias(int currentClkBias) {
        mCurrentClkBias = currentClkBias;
    }

    public float getCurrentClkBiasTempr() {
        return mCurrentClkBiasTempr;
    }

    public void setCurrentClkBiasTempr(float currentClkBiasTempr) {
        mCurrentClkBiasTempr = currentClkBiasTempr;
    }

    public int getCurrentClkBiasCompensate() {
        return mCurrentClkBiasCompensate;
    }

    public void setCurrentClkBiasCompensate(int currentClkBiasCompensate) {
        mCurrentClkBiasCompensate = currentClkBiasCompensate;
    }

    public int getClkBiasUpdateInterval() {
        return mClkBiasUpdateInterval;
    }

    public void setClkBiasUpdateInterval(int clkBiasUpdateInterval) {
        mClkBiasUpdateInterval = clkBiasUpdateInterval;
    }

    /**
     * Opens the event under GNSS_CHR_BIAS_JUMP_EXCEP and writes every field under its own key,
     * ints and floats alike, then sends it; a new stream is opened on each call.
     */
    public void uploadGnssClkSlugish() {
        IMonitorEx.EventStreamEx streamEx = IMonitorEx.openEventStream(GnssChrImonitorKeysId.GNSS_CHR_BIAS_JUMP_EXCEP);
        streamEx.setParam(streamEx, "HISTORYBIAS", mHistoryClkBias);
        streamEx.setParam(streamEx, "HISTORYBIASTEMPR", mHistoryClkBiasTempr);
        streamEx.setParam(streamEx, "HISTORYBIASCOMPENSATE", mHistoryClkBiasCompensate);
        streamEx.setParam(streamEx, "CURRENTBIAS", mCurrentClkBias);
        streamEx.setParam(streamEx, "CURRENTBIASTEMPR", mCurrentClkBiasTempr);
        streamEx.setParam(streamEx, "CURRENTBIASCOMPENSATE", mCurrentClkBiasCompensate);
        streamEx.setParam(streamEx, "BIASUPDATEINTERVAL", mClkBiasUpdateInterval);
        // Sending comes before closing, and the stream is not reused after this call.
        IMonitorEx.sendEvent(streamEx);
        IMonitorEx.closeEventStream(streamEx);
    }
}
