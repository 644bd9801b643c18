/*
 * Holds an error code and one data value, and reports them as a two-parameter monitoring event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHigeoSensorExcep {
    private int mGnssHalExcepCode;
    private int mErrorData;

    public HisiGnssHigeoSensorExcep(int excepCode, int errData) {
        mGnssHalExcepCode = excepCode;
        mErrorData = errData;
    }

    public void uploadGnssHigeoSensorExcep() {
        IMonitorEx.EventStreamEx gnssHigeoSensorStream = IMonitorEx.openEventStream(910800022);
        // The constructor's excepCode is stored as mGnssHalExcepCode and sent under ERRID, and
        // errData is sent under ERRDATA.
        gnssHigeoSensorStream.setParam(gnssHigeoSensorStream, "ERRID", mGnssHalExcepCode);
        gnssHigeoSensorStream.setParam(gnssHigeoSensorStream, "ERRDATA", mErrorData);
        IMonitorEx.sendEvent(gnssHigeoSensorStream);
        IMonitorEx.closeEventStream(gnssHigeoSensorStream);
    }
}
