/*
 * Captures a frequency bias, a temperature, the change in each, and a flag, and reports them as
 * one monitoring event. The constructor is the only place these values are set.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssTcxoFreqChange {
    private float mFreqBias;

    private float mFreqBiasChange;

    private float mTempr;

    private float mTemprChange;

    private int mFlag;

    public HisiGnssTcxoFreqChange(float freqBias, float freqBiasChange,
            float tempr, float temprChange, int flag) {
        this.mFreqBias = freqBias;
        this.mFreqBiasChange = freqBiasChange;
        this.mTempr = tempr;
        this.mTemprChange = temprChange;
        this.mFlag = flag;
    }

    public void uploadGnssDcxoFreqChange() {
        IMonitorEx.EventStreamEx ideaState = IMonitorEx.openEventStream(
                910800048);
        // When no stream is returned, the whole report is skipped, including the close, so nothing
        // is sent.
        if (null != ideaState) {
            ideaState.setParam(ideaState, "FREQBIAS",
                mFreqBias);
            ideaState.setParam(ideaState, "BIASCHANGE",
                mFreqBiasChange);
            ideaState.setParam(ideaState, "TEMPR", mTempr);
            ideaState.setParam(ideaState, "TEMPRCHANGE",
                mTemprChange);
            // The four readings are written as floats and the flag as an int.
            ideaState.setParam(ideaState, "FLAG", mFlag);

            IMonitorEx.sendEvent(ideaState);
            IMonitorEx.closeEventStream(ideaState);
        }
    }
}
