/*
 * Parses a 16-byte roam summary made of four single-byte codes and two 32-bit times, and exposes
 * the values through getters. setParam writes nothing, so the values leave this class only through
 * those getters. The class still reports event id 909009105.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

public class HmacWifiRoamInfo extends NcChipChrEventBase {
    private static final int    NC_CHIP_EVENT_SIZE = 16;
    private static final String TAG = "HmacWifiRoamInfo";

    private int  mTriggerReason;
    private int  mFailedReason;
    private int  mScanMode;
    private int  mRoamMode;
    private long mScaningTime;
    private long mConnectionTime;

    public static HmacWifiRoamInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }

        // The layout is 4 × 1 + 2 × 4 = 16 bytes, and the capacity must match it exactly.
        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacWifiRoamInfo chrInfo   = new HmacWifiRoamInfo();
        chrInfo.mTriggerReason     = getUnsignedByte(byteBuffer.get());
        chrInfo.mFailedReason      = getUnsignedByte(byteBuffer.get());
        chrInfo.mScanMode          = getUnsignedByte(byteBuffer.get());
        chrInfo.mRoamMode          = getUnsignedByte(byteBuffer.get());
        // Both times are stored as long, which is wide enough for a 32-bit value converted through
        // getUnsignedInt. They are read in the buffer's byte order.
        chrInfo.mScaningTime       = getUnsignedInt(byteBuffer.getInt());
        chrInfo.mConnectionTime    = getUnsignedInt(byteBuffer.getInt());

        return chrInfo;
    }

    public int getTriggerReason() {
        return mTriggerReason;
    }

    public int getFailedReason() {
        return mFailedReason;
    }

    public int getScanMode() {
        return mScanMode;
    }

    public int getRoamMode() {
        return mRoamMode;
    }

    public long getScaningTime() {
        return mScaningTime;
    }

    public long getConnectionTime() {
        return mConnectionTime;
    }

    @Override
    public int getEventId() {
        return 909009105;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {

    }
}
