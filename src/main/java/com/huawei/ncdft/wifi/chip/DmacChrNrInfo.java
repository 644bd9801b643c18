/*
 * Parses an 8-byte record into a modem center frequency, a modem bandwidth and two Wi-Fi bytes,
 * then writes them to an event stream under event id 909009120. create reads from the buffer's
 * current position in a fixed order and skips the first two bytes and the byte between frequency
 * and bandwidth; setParam then reports the stored values.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrNrInfo extends NcChipChrEventBase {
    private static final String E909009120_CELL_BW = "CELLBW";
    private static final String E909009120_CELL_FREQ = "CELLFREQ";
    private static final String E909009120_NR_PRIORITY = "NRPRIORITY";
    private static final String E909009120_NR_STATE = "NRSTATE";
    private static final String E909009120_WIFI_ACT = "WIFIACT";
    private static final int NC_CHIP_EVENT_SIZE = 8;
    private static final String TAG = "DmacChrNrInfo";
    private short mModemCenterFreq = 0;
    private byte mModemBandwidth = 0;
    private byte mWifiAvoidFlag = 0;
    private byte mWifiPriority = 0;

    public static DmacChrNrInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        NcLog.D(TAG, "actual:" + byteBuffer.remaining());
        // Only a lower bound on the remaining bytes is checked, so a longer buffer is accepted.
        // Just its next 8 bytes are read, and on success the position advances by exactly 8.
        if (byteBuffer.remaining() < 8) {
            NcLog.E(TAG, "actual:" + byteBuffer.remaining() + "expect:8");
            return null;
        }
        DmacChrNrInfo dmacChrNrInfo = new DmacChrNrInfo();
        // The frequency is stored as a raw signed short with no unsigned conversion, so a raw
        // value above 32767 is held as a negative number.
        byteBuffer.getShort();
        dmacChrNrInfo.mModemCenterFreq = byteBuffer.getShort();
        byteBuffer.get();
        dmacChrNrInfo.mModemBandwidth = byteBuffer.get();
        dmacChrNrInfo.mWifiAvoidFlag = byteBuffer.get();
        dmacChrNrInfo.mWifiPriority = byteBuffer.get();
        return dmacChrNrInfo;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 909009120;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // NRSTATE is derived from the avoid flag: any nonzero flag reports 1 and zero reports 0.
        // For example, flag 5 gives NRSTATE 1, while WIFIACT still carries the raw 5.
        eventStreamEx.setParam(eventStreamEx, E909009120_NR_STATE, this.mWifiAvoidFlag == 0 ? 0 : 1).setParam(eventStreamEx, E909009120_NR_PRIORITY, this.mWifiPriority).setParam(eventStreamEx, E909009120_CELL_FREQ, this.mModemCenterFreq).setParam(eventStreamEx, E909009120_CELL_BW, this.mModemBandwidth).setParam(eventStreamEx, E909009120_WIFI_ACT, this.mWifiAvoidFlag);
    }
}
