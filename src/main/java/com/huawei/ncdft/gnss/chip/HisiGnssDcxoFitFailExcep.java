/*
 * Reports a DCXO fit failure as one IMonitorEx event carrying an error code and an array of
 * samples. The constructor copies the sample array. uploadGnssDcxoFitFailExcep opens a child
 * stream for each sample, fills in its time, mode, temperature and ppm, and appends it to the
 * parent's SAMPLEDATA array before sending the parent.
 */
package com.huawei.ncdft.gnss.chip;

import android.util.Log;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssDcxoFitFailExcep {
    private static final String TAG = "HisiGnssDcxoFitFailExcep";
    private int mErrorCode;
    private DcxoSample[] mDcxoSamples;

    public HisiGnssDcxoFitFailExcep(int errorCode, DcxoSample[] dcxoSamples) {
        this.mErrorCode = errorCode;
        // A null dcxoSamples throws NullPointerException here. The copy is a new array holding the
        // same sample references, so later changes to the caller's array do not reach this record,
        // but changes to the sample objects do.
        this.mDcxoSamples = new DcxoSample[dcxoSamples.length];
        System.arraycopy(dcxoSamples, 0, mDcxoSamples, 0, dcxoSamples.length);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void uploadGnssDcxoFitFailExcep() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800027);
        evtStream.setParam(evtStream, "ERRID", mErrorCode);
        // An empty sample array skips the loop and sends an event with only ERRID.
        for (int i = 0, len = mDcxoSamples.length; i < len; i++) {
            IMonitorEx.EventStreamEx dxcoSampleStream = IMonitorEx.openEventStream(910809001);
            // If a child stream cannot be opened, the parent is closed unsent and the call
            // returns. Samples appended on earlier iterations are lost along with it.
            if (dxcoSampleStream == null) {
                Log.e(TAG, "dxcoSampleStream is null.");
                IMonitorEx.closeEventStream(evtStream);
                return;
            }

            dxcoSampleStream.setParam(dxcoSampleStream, "SAMPLETIME", mDcxoSamples[i].getTime());
            dxcoSampleStream.setParam(dxcoSampleStream, "MODE", mDcxoSamples[i].getMode());
            dxcoSampleStream.setParam(dxcoSampleStream, "TEMPR", mDcxoSamples[i].getTempr());
            dxcoSampleStream.setParam(dxcoSampleStream, "PPM", mDcxoSamples[i].getPpm());
            // The child is appended to the parent's array before it is closed, so the close on the
            // next line comes only after its data has been added.
            evtStream.fillArrayParam(evtStream, "SAMPLEDATA", dxcoSampleStream);
            IMonitorEx.closeEventStream(dxcoSampleStream);
        }

        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }
}
