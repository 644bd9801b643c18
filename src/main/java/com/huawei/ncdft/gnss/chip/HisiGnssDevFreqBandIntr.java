package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  GNSS device interference frequency band error,
 *  the error occurs in current channel of the interference frequency band.
 *
 */
public class HisiGnssDevFreqBandIntr {
    private int mChNum;

    private int mSpurFreq;

    private int mSpurSnr;

    public HisiGnssDevFreqBandIntr(int chNum, int spurFreq, int spurSnr) {
        mChNum = chNum;
        mSpurFreq = spurFreq;
        mSpurSnr = spurSnr;
    }

    /**
     * upload devFreqBandIntr fields.
     */
    public void uploadGnssDevFreqBandIntr() {
        // Channel number, spur frequency and spur SNR are sent under CURRCHNL, SPURFREQ and
        // SPURSNR. The stream is closed after sending.
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910801004);
        ex.setParam(ex, "CURRCHNL", mChNum);
        ex.setParam(ex, "SPURFREQ", mSpurFreq);
        ex.setParam(ex, "SPURSNR", mSpurSnr);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
