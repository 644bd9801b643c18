/*
 * Reports a source, a constellation and two UTC-related values as one IMonitorEx event. Everything
 * is set in the constructor, and uploadGnssSuplInjectUtcParamExcep writes the values in one
 * setParam chain, sends the stream and closes it.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSuplInjectUtcParamExcep {
    private int mSourceValue;

    private int mConstellationValue;

    private int mTlsValue;

    private int mTlsfValue;

    /**
     * t is stored as mTlsValue and sent as TLS, and t1 as mTlsfValue sent as TLSF. Both are plain
     * ints, so swapping the arguments would still compile.
     */
    public HisiGnssSuplInjectUtcParamExcep(int sourceValue, int constellationValue, int t, int t1) {
        this.mSourceValue = sourceValue;
        this.mConstellationValue = constellationValue;
        this.mTlsValue = t;
        this.mTlsfValue = t1;
    }

    public void uploadGnssSuplInjectUtcParamExcep() {
        IMonitorEx.EventStreamEx bDCSuplInjectUtcParamExcep = IMonitorEx.openEventStream(910800042);

        // The key order SRC, TYPE, TLS, TLSF follows the constructor's parameter order, and the
        // constellation again goes under TYPE.
        bDCSuplInjectUtcParamExcep.setParam(bDCSuplInjectUtcParamExcep, "SRC", this.mSourceValue)
            .setParam(bDCSuplInjectUtcParamExcep, "TYPE", this.mConstellationValue)
            .setParam(bDCSuplInjectUtcParamExcep, "TLS", this.mTlsValue)
            .setParam(bDCSuplInjectUtcParamExcep, "TLSF", this.mTlsfValue);
        IMonitorEx.sendEvent(bDCSuplInjectUtcParamExcep);
        IMonitorEx.closeEventStream(bDCSuplInjectUtcParamExcep);
    }
}
