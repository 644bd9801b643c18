/*
 * Sends an RTK error code and an error-description code as one IMonitorEx event under ERRCODE and
 * ERRDESC. The description is an int, not text.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssRtkAbnormalEvent {
    private int mErrCode;

    private int mErrDesc;

    public HisiGnssRtkAbnormalEvent(int errcode, int errdesc) {
        this.mErrCode = errcode;
        this.mErrDesc = errdesc;
    }

    public void uploadRtkAbnormalEvent() {
        IMonitorEx.EventStreamEx EventStream_GnssRtkAbnormalEvent = null;
        EventStream_GnssRtkAbnormalEvent = IMonitorEx.openEventStream(910804002);
        // If the stream cannot be opened, the event is silently skipped.
        if (EventStream_GnssRtkAbnormalEvent == null) {
            return;
        }
        EventStream_GnssRtkAbnormalEvent.setParam(EventStream_GnssRtkAbnormalEvent, "ERRCODE", this.mErrCode);
        EventStream_GnssRtkAbnormalEvent.setParam(EventStream_GnssRtkAbnormalEvent, "ERRDESC", this.mErrDesc);
        IMonitorEx.sendEvent(EventStream_GnssRtkAbnormalEvent);
        IMonitorEx.closeEventStream(EventStream_GnssRtkAbnormalEvent);
    }
}
