/*
 * Holds one positioning-fix exception record and reports it as a single IMonitorEx event. The
 * constructor takes the error id and the fix-quality values, setVgaAndClk adds the VGA and clock
 * fields, and uploadGnssChrFixExcep sends all ten values. If setVgaAndClk is never called, its
 * five fields are sent as 0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssChrFixExcep {
    private int mErrId; // 记录错误ID
    private int mVaildSatNum;   // 当前可用卫星颗数
    private int mHdop;
    private int mQop;
    private int mModeMask;

    private int mVgaType;
    private int mVgaValue;
    private int mVgaSaturationCount;    // 连续饱和检测次数
    /**
     * Float clock drift difference, sent under the key CLKDIFF.
     */
    private float mRefClkDriftDiffFabs;
    private int mFlag; // 时钟校准标志

    /**
     * Sets only the fix-quality half of the record; the VGA and clock half waits for setVgaAndClk.
     */
    public HisiGnssChrFixExcep(int errId, int vaildSatNum, int hdop, int qop, int modeMask) {
        this.mErrId = errId;
        this.mVaildSatNum = vaildSatNum;
        this.mHdop = hdop;
        this.mQop = qop;
        this.mModeMask = modeMask;
    }

    /**
     * Overwrites all five VGA and clock fields in one call, so a later call replaces every earlier
     * value.
     */
    public void setVgaAndClk(int vgaType, int vgaValue, int vgaSaturationCount, float refClkDriftDiffFabs, int flag) {
        this.mVgaType = vgaType;
        this.mVgaValue = vgaValue;
        this.mVgaSaturationCount = vgaSaturationCount;
        this.mRefClkDriftDiffFabs = refClkDriftDiffFabs;
        this.mFlag = flag;
    }

    public void uploadGnssChrFixExcep() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800049);
        // If no stream can be opened, nothing is filled, sent or closed, and the call returns
        // without reporting.
        if (evtStream != null) {
            evtStream.setParam(evtStream, "ERRID", mErrId);
            evtStream.setParam(evtStream, "VALIDSATNUM", mVaildSatNum);
            evtStream.setParam(evtStream, "HDOP", mHdop);
            evtStream.setParam(evtStream, "QOP", mQop);
            evtStream.setParam(evtStream, "MODEMASK", mModeMask);
            evtStream.setParam(evtStream, "VGATYPE", mVgaType);
            evtStream.setParam(evtStream, "VGAVALUE", mVgaValue);
            evtStream.setParam(evtStream, "VGASATUCOUNT", mVgaSaturationCount);
            evtStream.setParam(evtStream, "CLKDIFF", mRefClkDriftDiffFabs);
            evtStream.setParam(evtStream, "FLAG", mFlag);

            IMonitorEx.sendEvent(evtStream);
            IMonitorEx.closeEventStream(evtStream);
        }
    }
}
