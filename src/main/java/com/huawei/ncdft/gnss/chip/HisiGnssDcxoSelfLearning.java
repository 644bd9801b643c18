/*
 * Gathers the values of one self-learning run over several calls and sends them as a single
 * monitor event whose two array parameters carry one sub-event per sample. The constructor takes
 * the start, stop and curve times and the start and stop temperatures. assignTimeAndBias,
 * assignFreqAndSample and assignNewAndOldTime fill the rest, and uploadGnssDcxoSelfLearning reads
 * every field at once. Scalar fields not yet assigned go out as zero. The two sample arrays stay
 * null until assignNewAndOldTime runs, and upload reads their lengths, so that method has to run
 * first.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

/**
 *  dcxo self learning report.
 *
 */
public class HisiGnssDcxoSelfLearning {

    private static final String TAG = "HisiGnssDcxoSelfLearning";

    private int mStartTime;

    private int mStopTime;

    private int mUpdateCurveTime;

    private float mStartTempr;

    private float mStopTempr;

    private float mMaxTempr;

    private float mMinTempr;

    private float mFreqBiasMax;

    private float mFreqBiasMaxTempr;

    private float mFreqBiasAve;

    private float mFreqDriftMax;

    private float mFreqDriftMaxTempr;

    private float mFreqDriftAve;

    private float mSampleMaxTempr;

    private float mSampleMinTempr;

    private int mSampleNewestTime;

    private int mSampleOldestTime;

    /**
     * Filled by assignNewAndOldTime and sent under the GNSSSAMPLE array parameter.
     */
    private DcxoSample[] mAstSamples;

    /**
     * Filled by assignNewAndOldTime and sent under the MODEMSAMPLE array parameter.
     */
    private DcxoSample[] mAstSampleModems;

    public HisiGnssDcxoSelfLearning(int startTime, int stopTime, int updateCurveTime,
                                    float startTempr, float stopTempr) {
        mStartTime = startTime;
        mStopTime = stopTime;
        mUpdateCurveTime = updateCurveTime;
        mStartTempr = startTempr;
        mStopTempr = stopTempr;
    }

    /**
     * assign TimeAndBias fields.
     */
    public void assignTimeAndBias(float maxTempr, float minTempr, float freqBiasMax,
                                  float freqBiasMaxTempr, float freqBiasAve) {
        mMaxTempr = maxTempr;
        mMinTempr = minTempr;
        mFreqBiasMax = freqBiasMax;
        mFreqBiasMaxTempr = freqBiasMaxTempr;
        mFreqBiasAve = freqBiasAve;
    }

    /**
     * assign FreqAndSample fields.
     */
    public void assignFreqAndSample(float freqDriftMax, float freqDriftMaxTempr,
                                    float freqDriftAve, float sampleMaxTempr,
                                    float sampleMinTempr) {
        mFreqDriftMax = freqDriftMax;
        mFreqDriftMaxTempr = freqDriftMaxTempr;
        mFreqDriftAve = freqDriftAve;
        mSampleMaxTempr = sampleMaxTempr;
        mSampleMinTempr = sampleMinTempr;
    }

    /**
     * assign new and old time fields.
     */
    public void assignNewAndOldTime(int sampleNewestTime, int sampleOldestTime,
                                    DcxoSample[] astSamples, DcxoSample[] astSampleModems) {
        mSampleNewestTime = sampleNewestTime;
        mSampleOldestTime = sampleOldestTime;
        // Only the arrays are copied, not the DcxoSample objects in them. Later changes to the
        // caller's array slots do not reach these fields, but changes made inside a shared sample
        // object do. A null argument array fails here on its length.
        mAstSamples = new DcxoSample[astSamples.length];
        System.arraycopy(astSamples, 0, mAstSamples, 0, astSamples.length);
        mAstSampleModems = new DcxoSample[astSampleModems.length];
        System.arraycopy(astSampleModems, 0, mAstSampleModems, 0, astSampleModems.length);
    }

    /**
     * upload dcxoSelfLearning fields.
     */
    public void uploadGnssDcxoSelfLearning() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800030);
        ex.setParam(ex, "STARTTIME", mStartTime);
        ex.setParam(ex, "STOPTIME", mStopTime);
        ex.setParam(ex, "LASTCURVETIME", mUpdateCurveTime);
        ex.setParam(ex, "STARTTEMPR", mStartTempr);
        ex.setParam(ex, "STOPTEMPR", mStopTempr);
        ex.setParam(ex, "MAXTEMPR", mMaxTempr);
        ex.setParam(ex, "MINTEMPR", mMinTempr);
        ex.setParam(ex, "FREQBIASMAX", mFreqBiasMax);
        ex.setParam(ex, "FREQBIASMAXTEMPR", mFreqBiasMaxTempr);
        ex.setParam(ex, "FREQBIASAVE", mFreqBiasAve);
        ex.setParam(ex, "FREQDRIFTMAX", mFreqDriftMax);
        ex.setParam(ex, "FREQDRIFTMAXTEMPR", mFreqDriftMaxTempr);
        ex.setParam(ex, "FREQDRIFTAVE", mFreqDriftAve);
        ex.setParam(ex, "SAMPLEMAXTEMPR", mSampleMaxTempr);
        ex.setParam(ex, "SAMPLEMINTEMPR", mSampleMinTempr);
        ex.setParam(ex, "SAMPLENEWESTTIME", mSampleNewestTime);
        ex.setParam(ex, "SAMPLEOLDESTTIME", mSampleOldestTime);
        // Both sample lists are added as array parameters on the same stream before sendEvent, so
        // the samples travel inside this one event rather than as separate events.
        uploadDxcoSample(ex, "GNSSSAMPLE");
        uploadDxcoSample(ex, "MODEMSAMPLE");
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }

    /**
     * Opens one sub-stream per sample, fills it with the sample's time, mode, temperature and ppm,
     * appends it to the named array parameter of the parent stream, then closes it. Any name other
     * than GNSSSAMPLE selects the modem array.
     */
    private void uploadDxcoSample(IMonitorEx.EventStreamEx ex, String sampleName) {
        DcxoSample[] astSamples = "GNSSSAMPLE".equals(sampleName) ? mAstSamples : mAstSampleModems;
        int length = astSamples.length;
        for (int index = 0; index < length; ++index) {
            IMonitorEx.EventStreamEx dxcoSampleStream = IMonitorEx.openEventStream(910809001);
            // A failed open stops this list early, but the caller still sends the parent event.
            // For example, with three samples and a failure on the second, only the first sample
            // is in the array.
            if (dxcoSampleStream == null) {
                NcLog.E(TAG, "dxcoSampleStream is null.");
                return;
            }
            dxcoSampleStream.setParam(dxcoSampleStream, "SAMPLETIME", astSamples[index].getTime());
            dxcoSampleStream.setParam(dxcoSampleStream, "MODE", astSamples[index].getMode());
            dxcoSampleStream.setParam(dxcoSampleStream, "TEMPR", astSamples[index].getTempr());
            dxcoSampleStream.setParam(dxcoSampleStream, "PPM", astSamples[index].getPpm());
            ex.fillArrayParam(ex, sampleName, dxcoSampleStream);
            // The sub-stream is closed right after it has been appended; each loop pass opens its
            // own.
            IMonitorEx.closeEventStream(dxcoSampleStream);
        }
    }
}
