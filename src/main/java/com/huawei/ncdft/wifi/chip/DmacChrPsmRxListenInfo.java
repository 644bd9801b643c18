/*
 * Decodes a 20-byte record of low-power listen, external LNA and power-saving fields and reports
 * it under event id 909009560. create reads three 32-bit totals, interleaved with single-byte
 * states, single-byte exit reasons and two reserved fields. setParam reports all ten fields in the
 * same order they were read.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrPsmRxListenInfo extends NcChipChrEventBase {
    private static final String E909009560_EXTLNA_BYPASS_TOTAL_TIME = "EXTLNABYPASSTOTALTIME";
    private static final String E909009560_EXTLNA_CURR_STATE = "EXTLNACURRSTATE";
    private static final String E909009560_LP_CURR_STATE = "LPCURRSTATE";
    private static final String E909009560_LP_EXIT_REASON = "LPEXITREASON";
    private static final String E909009560_LP_LISTEN_WORK_TOTAL_TIME = "LPLISTENWORKTOTALTIME";
    private static final String E909009560_POWERSAVING_CURR_STATE = "POWERSAVINGCURRSTATE";
    private static final String E909009560_POWERSAVING_EXIT_REASON = "POWERSAVINGEXITREASON";
    private static final String E909009560_POWERSAVING_WORK_TOTAL_TIME = "POWERSAVINGWORKTOTALTIME";
    private static final String E909009560_RESV1 = "RESV1";
    private static final String E909009560_RESV2 = "RESV2";
    private static final int NC_CHIP_EVENT_SIZE = 20;
    private static final String TAG = "DmacChrVapInfo";
    private long mExtlnaBypassTotalTime;
    private int mExtlnaCurrState;
    private int mLpCurrState;
    private byte mLpExitReason;
    private long mLpListenWorkTotalTime;
    private int mPowersavingCurrState;
    private byte mPowersavingExitReason;
    private long mPowersavingWorkTotalTime;
    private int mResv1;
    private int mResv2;

    public static DmacChrPsmRxListenInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        // Layout: 4 (listen total) + 4 single bytes + 4 (LNA bypass total) + 4 (power-saving
        // total) + 2 single bytes + 2 (reserved) = 20. All 20 bytes are consumed, and anything
        // beyond is left unread.
        if (byteBuffer.remaining() < 20) {
            NcLog.E(TAG, "not enough bytes, remaining:" + byteBuffer.remaining() + "expect:20");
            return null;
        }
        DmacChrPsmRxListenInfo dmacChrPsmRxListenInfo = new DmacChrPsmRxListenInfo();
        // Each read advances the position, so the field order here must match the record layout
        // byte for byte.
        dmacChrPsmRxListenInfo.mLpListenWorkTotalTime = getUnsignedInt(byteBuffer.getInt());
        dmacChrPsmRxListenInfo.mLpCurrState = getUnsignedByte(byteBuffer.get());
        // The exit reason bytes are stored as raw signed bytes, unlike the state bytes around
        // them. So a raw 0xFF is held and reported as -1, whereas a state byte reports a value
        // from 0 to 255.
        dmacChrPsmRxListenInfo.mLpExitReason = byteBuffer.get();
        dmacChrPsmRxListenInfo.mExtlnaCurrState = getUnsignedByte(byteBuffer.get());
        dmacChrPsmRxListenInfo.mResv1 = getUnsignedByte(byteBuffer.get());
        dmacChrPsmRxListenInfo.mExtlnaBypassTotalTime = getUnsignedInt(byteBuffer.getInt());
        dmacChrPsmRxListenInfo.mPowersavingWorkTotalTime = getUnsignedInt(byteBuffer.getInt());
        dmacChrPsmRxListenInfo.mPowersavingCurrState = getUnsignedByte(byteBuffer.get());
        dmacChrPsmRxListenInfo.mPowersavingExitReason = byteBuffer.get();
        // The final two bytes fill a reserved field, which ends the 20-byte record.
        dmacChrPsmRxListenInfo.mResv2 = getUnsignedShort(byteBuffer.getShort());
        return dmacChrPsmRxListenInfo;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 909009560;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // Both exit reasons go out as the signed bytes read in create, and the reserved fields are
        // reported like the others.
        eventStreamEx.setParam(eventStreamEx, E909009560_LP_LISTEN_WORK_TOTAL_TIME, this.mLpListenWorkTotalTime).setParam(eventStreamEx, E909009560_LP_CURR_STATE, this.mLpCurrState).setParam(eventStreamEx, E909009560_LP_EXIT_REASON, this.mLpExitReason).setParam(eventStreamEx, E909009560_EXTLNA_CURR_STATE, this.mExtlnaCurrState).setParam(eventStreamEx, E909009560_RESV1, this.mResv1).setParam(eventStreamEx, E909009560_EXTLNA_BYPASS_TOTAL_TIME, this.mExtlnaBypassTotalTime).setParam(eventStreamEx, E909009560_POWERSAVING_WORK_TOTAL_TIME, this.mPowersavingWorkTotalTime).setParam(eventStreamEx, E909009560_POWERSAVING_CURR_STATE, this.mPowersavingCurrState).setParam(eventStreamEx, E909009560_POWERSAVING_EXIT_REASON, this.mPowersavingExitReason).setParam(eventStreamEx, E909009560_RESV2, this.mResv2);
    }
}
