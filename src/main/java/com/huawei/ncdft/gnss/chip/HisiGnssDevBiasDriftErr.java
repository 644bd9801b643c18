/*
 * Carries a chip type, a bias drift value, its residual and a temperature change, all fixed at
 * construction. uploadGnssDevBiasDriftErr sends them as TYPE, BIASDRIFT, RESIDUAL and TEMP in one
 * monitor event. Each upload call opens, fills, sends and closes its own stream, so nothing is
 * kept between calls.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  denominat chip type and bias drift value and temperature change.
 *
 */
public class HisiGnssDevBiasDriftErr {
    private int mChipType;

    private float mBiasDrift;

    private float mResidualBiasDrift;

    private float mTemprChange;

    public HisiGnssDevBiasDriftErr(int chipType, float biasDrift, float residualBiasDrift,
                                    float temprChange) {
        mChipType = chipType;
        mBiasDrift = biasDrift;
        mResidualBiasDrift = residualBiasDrift;
        mTemprChange = temprChange;
    }

    /**
     * upload devBiasDriftErr fields.
     */
    public void uploadGnssDevBiasDriftErr() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800017);
        ex.setParam(ex, "TYPE", mChipType);
        ex.setParam(ex, "BIASDRIFT", mBiasDrift);
        ex.setParam(ex, "RESIDUAL", mResidualBiasDrift);
        ex.setParam(ex, "TEMP", mTemprChange);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
