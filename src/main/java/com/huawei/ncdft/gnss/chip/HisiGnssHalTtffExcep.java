/*
 * Holds five integers fixed at construction and reports them as one monitoring event. The class
 * has no setters, so the values cannot change after the object is built.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHalTtffExcep {
    private int mErrId;
    private int mVaildSatNum;
    private int mHdop;
    private int mQop;
    private int mModeMask;

    public HisiGnssHalTtffExcep(int errId, int vaildSatNum, int hdop, int qop, int modeMask) {
        mErrId = errId;
        mVaildSatNum = vaildSatNum;
        mHdop = hdop;
        mQop = qop;
        mModeMask = modeMask;
    }

    /**
     * Opens the stream, sets the parameters, sends, then closes, in that order.
     */
    public void uploadGnssHalTtffExcep() {
        IMonitorEx.EventStreamEx gnssHalTtffStream = IMonitorEx.openEventStream(910800011);
        gnssHalTtffStream.setParam(gnssHalTtffStream, "ERRID", mErrId);
        // The field spelled mVaildSatNum is sent under the key VALIDSATNUM; the key string, not
        // the field name, is what goes into the event.
        gnssHalTtffStream.setParam(gnssHalTtffStream, "VALIDSATNUM", mVaildSatNum);
        gnssHalTtffStream.setParam(gnssHalTtffStream, "HDOP", mHdop);
        gnssHalTtffStream.setParam(gnssHalTtffStream, "QOP", mQop);
        gnssHalTtffStream.setParam(gnssHalTtffStream, "MODEMASK", mModeMask);
        IMonitorEx.sendEvent(gnssHalTtffStream);
        IMonitorEx.closeEventStream(gnssHalTtffStream);
    }
}
