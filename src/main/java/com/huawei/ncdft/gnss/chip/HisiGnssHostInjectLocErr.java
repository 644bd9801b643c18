/*
 * Gathers seven integers, four in the constructor and three in setGnssHostInjectError, and reports
 * them as one monitoring event. For the first four values the event keys differ from the field
 * names. The mapping in the upload method is therefore what defines the content of the event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssHostInjectLocErr {
    private int mNum;
    private int mLongitude0;
    private int mLatitude0;
    private int mLongitude1;
    private int mLatitude1;
    private int mLongitude2;
    private int mLatitude2;

    public HisiGnssHostInjectLocErr(int num, int longitude0, int latitude0, int longitude1) {
        mNum = num;
        mLongitude0 = longitude0;
        mLatitude0 = latitude0;
        mLongitude1 = longitude1;
    }

    /**
     * Sets the last three values; without this call, LAT1, LON2 and LAT2 are sent as 0.
     */
    public void setGnssHostInjectError(int latitude1, int longitude2, int latitude2) {
        mLatitude1 = latitude1;
        mLongitude2 = longitude2;
        mLatitude2 = latitude2;
    }

    public void uploadGnssHostInjectLocErr() {
        IMonitorEx.EventStreamEx gnssHostInjectLocStream = IMonitorEx.openEventStream(910800015);
        // The value passed as num goes under SRC, and longitude0, latitude0 and longitude1 go
        // under DIS, ACC and DELTATIME. A caller must therefore pass the value meant for DIS as
        // longitude0, and so on.
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "SRC", mNum);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "DIS", mLongitude0);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "ACC", mLatitude0);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "DELTATIME", mLongitude1);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "LAT1", mLatitude1);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "LON2", mLongitude2);
        gnssHostInjectLocStream.setParam(gnssHostInjectLocStream, "LAT2", mLatitude2);
        IMonitorEx.sendEvent(gnssHostInjectLocStream);
        IMonitorEx.closeEventStream(gnssHostInjectLocStream);
    }
}
