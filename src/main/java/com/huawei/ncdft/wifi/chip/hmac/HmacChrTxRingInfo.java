/*
 * Decodes a 12-byte transmit-ring status report from the chip into six counters of mixed widths
 * and writes them as parameters of event 909009552. create reads from the buffer's current
 * position and returns null when the buffer is null or has fewer than 12 bytes left. setParam
 * copies each field under a key ending in an underscore.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * CHR发送信息事件帧
 */
public class HmacChrTxRingInfo extends NcChipChrEventBase {
    private static final String TAG = "HmacChrTxRingInfo";

    /**
     * The layout is two 1-byte fields, a 2-byte count, a 4-byte count and two 2-byte counts: 1 + 1
     * + 2 + 4 + 2 + 2 = 12.
     */
    private static final int NC_CHIP_EVENT_SIZE = 12;
    private static final String E909009552_TX_RING_USED = "TXRINGUSED_";
    private static final String E909009552_RING_TX_MODE = "RINGTXMODE_";
    private static final String E909009552_PUSH_RING_CNT = "PUSHRINGFULLCNT_";
    private static final String E909009552_TX_MSDU_CNT = "TXMSDUCNT_";
    private static final String E909009552_RX_PPS = "MSDUCNT_";
    private static final String E909009552_TX_PPS = "TXPPS_";

    private int mTxRingUsed;
    private int mRingTxMode;
    private int mPushRingFullCnt;
    /**
     * This is the only long field because it comes from a 4-byte read passed through
     * getUnsignedInt.
     */
    private long mTxMsduCnt;
    private int mMsduCnt;
    private int mTxPps;

    public static HmacChrTxRingInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // A longer buffer is accepted, and on success exactly 12 bytes are consumed from the
        // current position.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacChrTxRingInfo hmacChrTxRingInfo = new HmacChrTxRingInfo();
        // The reads must follow the wire order. Swapping a getShort and the getInt would misalign
        // every field after them.
        hmacChrTxRingInfo.mTxRingUsed = getUnsignedByte(buf.get());
        hmacChrTxRingInfo.mRingTxMode = getUnsignedByte(buf.get());
        hmacChrTxRingInfo.mPushRingFullCnt = getUnsignedShort(buf.getShort());
        hmacChrTxRingInfo.mTxMsduCnt = getUnsignedInt(buf.getInt());
        hmacChrTxRingInfo.mMsduCnt = getUnsignedShort(buf.getShort());
        hmacChrTxRingInfo.mTxPps = getUnsignedShort(buf.getShort());

        return hmacChrTxRingInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        stream.setParam(stream, E909009552_TX_RING_USED, mTxRingUsed)
                .setParam(stream, E909009552_RING_TX_MODE, mRingTxMode)
                .setParam(stream, E909009552_PUSH_RING_CNT, mPushRingFullCnt)
                .setParam(stream, E909009552_TX_MSDU_CNT, mTxMsduCnt)
                .setParam(stream, E909009552_RX_PPS, mMsduCnt)
                .setParam(stream, E909009552_TX_PPS, mTxPps);
    }

    @Override
    public int getEventId() {
        return 909009552;
    }
}
