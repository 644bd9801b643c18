/*
 * Collects a type code and per-constellation satellite counts for one ephemeris-timeout report,
 * then sends them as a single IMonitorEx event. The constructor sets the type and the first four
 * counts. setEphTimeoutParams sets the other three counts and the creation time.
 * uploadGnssPgnssEphTimeoutExcep copies all nine values into a new event stream, sends it and
 * closes it. If setEphTimeoutParams is not called before the upload, SBASNUM, QZSNUM, IRNSSNUM and
 * CREATETIME are sent as the int default 0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPgnssEphTimeoutExcep {
    private int mType;

    private int mGpsNum;

    private int mGloNum;

    private int mGalNum;

    private int mBdsNum;

    private int mSbasNum;

    private int mQzsNum;

    private int mIrnssNum;

    private int mCreateTime;

    public HisiGnssPgnssEphTimeoutExcep(int type, int gpsNum, int gloNum, int galNum, int bdsNum) {
        this.mType = type;
        this.mGpsNum = gpsNum;
        this.mGloNum = gloNum;
        this.mGalNum = galNum;
        this.mBdsNum = bdsNum;
        return;
    }

    /**
     * Sets the second group of values. Nothing forces this call, so it must come before the upload
     * for these four keys to carry real values.
     */
    public void setEphTimeoutParams(int sbasNum, int qzsNum, int irnssNum, int createTime) {
        this.mSbasNum = sbasNum;
        this.mQzsNum = qzsNum;
        this.mIrnssNum = irnssNum;
        this.mCreateTime = createTime;
        return;
    }

    public void uploadGnssPgnssEphTimeoutExcep() {
        IMonitorEx.EventStreamEx EventStream_GNSSPgnssEphTimeoutExcep = null;
        EventStream_GNSSPgnssEphTimeoutExcep = IMonitorEx.openEventStream(910803005);
        // If the stream cannot be opened, the report is dropped without an error and nothing is
        // retried.
        if (EventStream_GNSSPgnssEphTimeoutExcep == null) {
            return;
        }
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "TYPE", this.mType);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "GPSNUM", this.mGpsNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "GLONUM", this.mGloNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "GALNUM", this.mGalNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "BDSNUM", this.mBdsNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "SBASNUM", this.mSbasNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "QZSNUM", this.mQzsNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "IRNSSNUM", this.mIrnssNum);
        EventStream_GNSSPgnssEphTimeoutExcep.setParam(EventStream_GNSSPgnssEphTimeoutExcep, "CREATETIME", this.mCreateTime);
        // The stream is sent only after all nine keys are written, and it is closed only after the
        // send.
        IMonitorEx.sendEvent(EventStream_GNSSPgnssEphTimeoutExcep);
        IMonitorEx.closeEventStream(EventStream_GNSSPgnssEphTimeoutExcep);
    }
}
