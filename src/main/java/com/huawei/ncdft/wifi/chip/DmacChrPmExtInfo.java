/*
 * Decodes a 24-byte record of two 32-bit counters, eight per-TID bytes, a 32-bit value and a
 * one-byte distance. setParam reports the four scalar fields. setTidParam separately appends one
 * sub-event per TID entry to the given stream's TIDQUEUE array. getEventId returns 0 here.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrPmExtInfo extends NcChipChrEventBase {
    private static final String E909009508_BCNCNT_INT = "BCNCNT";
    private static final String E909009508_DISTANCE_INT = "DISTANCE";
    private static final String E909009508_TBTTCNT_INT = "TBTTCNT";
    private static final String E909009508_UPC_INT = "UPC";
    private static final String E909009516_TIDQUEUE_CLASS = "TIDQUEUE";
    private static final String E909009523_STAT = "STAT";
    private static final String E909009523_TID = "TID";
    private static final int NC_CHIP_EVENT_SIZE = 24;
    private static final String TAG = "DmacChrPmExtInfo";
    private static final int TID_QUEUE_SIZE = 8;
    private long mBeaconCnt;
    private int mDistance;
    private long mTbttCnt;
    private int[] mTidQueue = new int[8];
    private long mUpcData;

    public static DmacChrPmExtInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        // Unlike the length checks based on remaining bytes, this requires a total capacity of
        // exactly 24. The reads below consume 4 + 4 + 8 + 4 + 1 = 21 bytes, so the position must
        // be at most 3, normally 0, or the reads underflow.
        if (byteBuffer.capacity() != 24) {
            NcLog.E(TAG, "actual:" + byteBuffer.capacity() + "expect:24");
            return null;
        }
        DmacChrPmExtInfo dmacChrPmExtInfo = new DmacChrPmExtInfo();
        // Masking with 0xFFFFFFFFL widens the signed int to its unsigned value, so a raw -1
        // becomes 4294967295.
        dmacChrPmExtInfo.mTbttCnt = byteBuffer.getInt() & 0xFFFFFFFFL;
        dmacChrPmExtInfo.mBeaconCnt = byteBuffer.getInt() & 0xFFFFFFFFL;
        // The eight TID bytes sit consecutively. Index i in mTidQueue matches the TID number later
        // reported by setTidParam.
        for (int i = 0; i < 8; i++) {
            dmacChrPmExtInfo.mTidQueue[i] = getUnsignedByte(byteBuffer.get());
        }
        dmacChrPmExtInfo.mUpcData = byteBuffer.getInt() & 0xFFFFFFFFL;
        dmacChrPmExtInfo.mDistance = getUnsignedByte(byteBuffer.get());
        return dmacChrPmExtInfo;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 0;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        eventStreamEx.setParam(eventStreamEx, E909009508_TBTTCNT_INT, this.mTbttCnt).setParam(eventStreamEx, E909009508_BCNCNT_INT, this.mBeaconCnt).setParam(eventStreamEx, E909009508_DISTANCE_INT, this.mDistance).setParam(eventStreamEx, E909009508_UPC_INT, this.mUpcData);
    }

    public void setTidParam(IMonitorEx.EventStreamEx eventStreamEx) {
        for (int i = 0; i < this.mTidQueue.length; i++) {
            // For each index, a separate stream with event id 909009523 is opened and given the
            // TID index and its status. It is then appended to TIDQUEUE and closed, so the array
            // holds TIDs 0 through 7 in order.
            IMonitorEx.EventStreamEx tidStream = IMonitorEx.openEventStream(909009523);
            tidStream.setParam(tidStream, E909009523_TID, i).setParam(tidStream, E909009523_STAT, this.mTidQueue[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009516_TIDQUEUE_CLASS, tidStream);
            IMonitorEx.closeEventStream(tidStream);
        }
    }
}
