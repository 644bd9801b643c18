/*
 * Holds four integer counters, each starting at 0 and changed only by its setter. getVtpInfo
 * copies the current values into a newly opened IMonitorEx event stream under the
 * WifiDftConst.E909009152 parameter names. Values stay in place between calls until a setter
 * overwrites them.
 */
package com.huawei.ncdft.wifi.misc;

import com.huawei.android.util.IMonitorEx;

public class VtpChrInfo {

    private static final String TAG = "VtpChrInfo";

    private int mVtpTs = 0;
    private int mVtpBuffSize = 0;
    private int mVtpRtt = 0;
    private int mVtpFrameCnt = 0;

    public void setVtpTs(int vtpTs) {
        this.mVtpTs = vtpTs;
    }

    public void setVtpBuffSize(int vtpBuffSize) {
        this.mVtpBuffSize = vtpBuffSize;
    }

    public void setVtpRtt(int vtpRtt) {
        this.mVtpRtt = vtpRtt;
    }

    public void setVtpFrameCnt(int vtpFrameCnt) {
        this.mVtpFrameCnt = vtpFrameCnt;
    }

    public IMonitorEx.EventStreamEx getVtpInfo() {
        IMonitorEx.EventStreamEx stream =
            IMonitorEx.openEventStream(909009152);
        // When openEventStream yields null, no parameters are set and null is returned, so callers
        // must check the result before using it.
        if (stream != null) {
            stream.setParam(stream, WifiDftConst.E909009152.TS.name(), mVtpTs)
                .setParam(
                    stream, WifiDftConst.E909009152.BUFFSIZE.name(), mVtpBuffSize)
                .setParam(stream, WifiDftConst.E909009152.RTT.name(), mVtpRtt)
                .setParam(stream, WifiDftConst.E909009152.DATA.name(), mVtpFrameCnt);
        }
        return stream;
    }
}
