/*
 * Parses a 24-byte roam-failure record holding source and destination BSSIDs with their frequency
 * and RSSI, plus roam mode, stage, result, trigger type and duration. It publishes the
 * destination-side fields as child event 909009102 under ROAMFAILINFO. The source fields and the
 * trigger type are parsed and partly logged, but they are not written to the stream.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.nio.ByteBuffer;

public class HmacWifiRoamFail extends NcChipChrEventBase {
    private static final int    NC_CHIP_EVENT_SIZE = 24;
    private static final String TAG = "HmacWifiRoamFail";

    private static final String E909002022_WIFI_ROAM_FAIL_CLASS = "ROAMFAILINFO";

    private static final String E909009102_DSTBSSID_VARCHAR = "DSTBSSID";
    private static final String E909009102_DSTRSSI_INT      = "DSTRSSI";
    private static final String E909009102_DSTFREQ_INT      = "DSTFREQ";
    private static final String E909009102_ROAMTYPE_INT     = "ROAMTYPE";
    private static final String E909009102_ROAMSTAGE_INT    = "ROAMSTAGE";
    private static final String E909009102_FAILREASON_INT   = "FAILREASON";
    private static final String E909009102_DURA_INT         = "DURA";

    private static final int ETHER_ADDR_LEN    = 6;

    /**
     * Both BSSID arrays are preallocated at 6 bytes so create can copy into them directly.
     */
    private byte[] mSrcBssid    = new byte[ETHER_ADDR_LEN];
    private int    mSrcFreq;
    private int    mSrcRssi;
    private byte[] mDstBssid    = new byte[ETHER_ADDR_LEN];
    private int    mDstFreq;
    private int    mDstRssi;
    private int    mRoamMode;
    private int    mRoamStage;
    private int    mRoamResult;
    private int    mTriggerType;
    private int    mDuraTime;

    public static HmacWifiRoamFail create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }

        // The layout adds up as 6 + 1 + 1 + 6 + 1 + 1 + 1 + 1 + 1 + 1 + 4 = 24 bytes. Any other
        // capacity returns null.
        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacWifiRoamFail chrInfo   = new HmacWifiRoamFail();
        byteBuffer.get(chrInfo.mSrcBssid, 0, ETHER_ADDR_LEN);
        chrInfo.mSrcFreq        = getUnsignedByte(byteBuffer.get());
        // The RSSI byte is kept signed because it bypasses getUnsignedByte. For example, a raw
        // 0xC4 becomes -60, not 196.
        chrInfo.mSrcRssi        = byteBuffer.get();
        byteBuffer.get(chrInfo.mDstBssid, 0, ETHER_ADDR_LEN);
        chrInfo.mDstFreq        = getUnsignedByte(byteBuffer.get());
        chrInfo.mDstRssi        = byteBuffer.get();
        chrInfo.mRoamMode       = getUnsignedByte(byteBuffer.get());
        chrInfo.mRoamStage      = getUnsignedByte(byteBuffer.get());
        chrInfo.mRoamResult     = getUnsignedByte(byteBuffer.get());
        chrInfo.mTriggerType    = getUnsignedByte(byteBuffer.get());
        // getInt reads four bytes in the buffer's byte order, which is big-endian unless the
        // caller changed it, and keeps the value signed.
        chrInfo.mDuraTime       = byteBuffer.getInt();

        NcLog.I(TAG, "srcFreq:" + chrInfo.mSrcFreq + "srcRssi" + chrInfo.mSrcRssi +
            "triggerType" + chrInfo.mTriggerType);

        return chrInfo;
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // roam fail class
        IMonitorEx.EventStreamEx childeventStream = IMonitorEx.openEventStream(909009102);
        // The MAC bytes are formatted through WifiUtils.getDftMacAddress. mRoamMode is written as
        // ROAMTYPE and mRoamResult as FAILREASON.
        childeventStream.setParam(childeventStream, E909009102_DSTBSSID_VARCHAR,
                WifiUtils.getDftMacAddress(mDstBssid))
                .setParam(childeventStream, E909009102_DSTRSSI_INT, mDstRssi)
                .setParam(childeventStream, E909009102_DSTFREQ_INT, mDstFreq)
                .setParam(childeventStream, E909009102_ROAMTYPE_INT, mRoamMode)
                .setParam(childeventStream, E909009102_ROAMSTAGE_INT, mRoamStage)
                .setParam(childeventStream, E909009102_FAILREASON_INT, mRoamResult)
                .setParam(childeventStream, E909009102_DURA_INT, mDuraTime);

        // The child stream is attached to the parent before it is closed on the next line.
        eventStream.setParam(eventStream, E909002022_WIFI_ROAM_FAIL_CLASS, childeventStream);
        IMonitorEx.closeEventStream(childeventStream);
    }
}
