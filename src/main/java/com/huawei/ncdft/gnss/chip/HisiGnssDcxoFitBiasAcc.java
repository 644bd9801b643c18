/*
 * Holds the result of a DCXO fit-accuracy check and reports it as one IMonitorEx event. The five
 * values are the frequency bias error, the prediction accuracy within the temperature range, the
 * current temperature, and the range's maximum and minimum. The constructor fills all five, and
 * the setters can replace any one before uploadGnssDcxoFitBiasAcc sends them.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssDcxoFitBiasAcc {
    private int mFreqBiasErr;   // 频率偏差与预测偏差误差
    private float mFreqBiasPredictAcc;  // 温区内时钟偏差预测精度
    private float mTempr;   // 当前温度
    private float mSlTemprMax;  // 最大温度
    private float mSlTemprMin;  // 最小温度

    /**
     * The last three arguments are current, maximum and minimum temperature, in that order. All
     * are float, so swapping max and min compiles and is reported under the swapped keys.
     */
    public HisiGnssDcxoFitBiasAcc(int biasErr, float biasPredictAcc, float temprCurr, float temprMax, float temprMin) {
        this.mFreqBiasErr = biasErr;
        this.mFreqBiasPredictAcc = biasPredictAcc;
        this.mTempr = temprCurr;
        this.mSlTemprMax = temprMax;
        this.mSlTemprMin = temprMin;
    }

    public int getFreqBiasErr() {
        return mFreqBiasErr;
    }

    public void setFreqBiasErr(int mFreqBiasErr) {
        this.mFreqBiasErr = mFreqBiasErr;
    }

    public float getFreqBiasPredictAcc() {
        return mFreqBiasPredictAcc;
    }

    public void setFreqBiasPredictAcc(float mFreqBiasPredictAcc) {
        this.mFreqBiasPredictAcc = mFreqBiasPredictAcc;
    }

    public float getTempr() {
        return mTempr;
    }

    public void setTempr(float mTempr) {
        this.mTempr = mTempr;
    }

    public float getSlTemprMax() {
        return mSlTemprMax;
    }

    public void setSlTemprMax(float mSlTemprMax) {
        this.mSlTemprMax = mSlTemprMax;
    }

    public float getSlTemprMin() {
        return mSlTemprMin;
    }

    public void setSlTemprMin(float mSlTemprMin) {
        this.mSlTemprMin = mSlTemprMin;
    }

    /**
     * The three temperatures are sent unchanged as floats under CURTEMPR, MAXTEMPR and MINTEMPR,
     * followed by the send and close.
     */
    public void uploadGnssDcxoFitBiasAcc() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800029);
        evtStream.setParam(evtStream, "BIASERR", (float) mFreqBiasErr);
        evtStream.setParam(evtStream, "BIASPREDICTACC", (int) mFreqBiasPredictAcc);
        evtStream.setParam(evtStream, "CURTEMPR", mTempr);
        evtStream.setParam(evtStream, "MAXTEMPR", mSlTemprMax);
        evtStream.setParam(evtStream, "MINTEMPR", mSlTemprMin);
        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }
}
