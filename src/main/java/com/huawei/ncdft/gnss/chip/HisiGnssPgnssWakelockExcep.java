/*
 * Holds a type, an index and a duration for one wakelock report, all set only in the constructor.
 * uploadGnssPgnssWakelockExcep sends them as one IMonitorEx event under TYPE, INDEX and DUR.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPgnssWakelockExcep {
    private int mType;

    private int mIndex;

    private int mDuration;

    public HisiGnssPgnssWakelockExcep(int type, int index, int duration) {
        this.mType = type;
        this.mIndex = index;
        this.mDuration = duration;
    }

    public void uploadGnssPgnssWakelockExcep() {
        IMonitorEx.EventStreamEx EventStream_GNSSPgnssWaklockExcep = null;
        EventStream_GNSSPgnssWaklockExcep = IMonitorEx.openEventStream(910803002);
        // If the stream cannot be opened, the method returns without sending or closing anything.
        if (EventStream_GNSSPgnssWaklockExcep == null) {
            return;
        }
        EventStream_GNSSPgnssWaklockExcep.setParam(EventStream_GNSSPgnssWaklockExcep, "TYPE", this.mType);
        EventStream_GNSSPgnssWaklockExcep.setParam(EventStream_GNSSPgnssWaklockExcep, "INDEX", this.mIndex);
        EventStream_GNSSPgnssWaklockExcep.setParam(EventStream_GNSSPgnssWaklockExcep, "DUR", this.mDuration);
        IMonitorEx.sendEvent(EventStream_GNSSPgnssWaklockExcep);
        IMonitorEx.closeEventStream(EventStream_GNSSPgnssWaklockExcep);
    }
}
