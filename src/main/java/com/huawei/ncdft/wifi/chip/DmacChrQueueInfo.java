/*
 * Decodes a 38-byte queue record into fixed-size arrays of rx and tx PPDU and MPDU counts and
 * reports them under event id 909009516. setParam writes the single tx-free count as a scalar and
 * appends every array element with fillArrayParam, so the stream receives three, three, six and
 * eight elements per key.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrQueueInfo extends NcChipChrEventBase {
    private static final String E909009516_RXFREEPPDU_INT = "RXFREEPPDU";
    private static final String E909009516_RXPPDU_INT = "RXPPDU";
    private static final String E909009516_TXFREEPPDU_INT = "TXFREEPPDU";
    private static final String E909009516_TXMPDU_INT = "TXMPDU";
    private static final String E909009516_TXPPDU_INT = "TXPPDU";
    private static final int NC_CHIP_EVENT_SIZE = 38;
    private static final int RX_PPDU_ARRAY_LENGTH = 3;
    private static final String TAG = "DmacChrQueueInfo";
    private static final int TX_MPDU_AARAY_LENGTH = 8;
    private static final int TX_PPDU_ARRAY_LENGTH = 6;
    private int mTxFreePpduCnt;
    private int[] mRxPpduNum = new int[3];
    private int[] mRxFreePpduNum = new int[3];
    private int[] mTxPpduNum = new int[6];
    private int[] mTxMpduNum = new int[8];

    public static DmacChrQueueInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        // Layout: 3 shorts (6) + 3 bytes + 6 bytes + 1 padding byte + 1 short + 8 shorts (16) + 4
        // trailing bytes = 38. All 38 bytes are consumed.
        if (byteBuffer.remaining() < 38) {
            NcLog.E(TAG, "actual:" + byteBuffer.remaining() + "expect:" + 38);
            return null;
        }
        DmacChrQueueInfo dmacChrQueueInfo = new DmacChrQueueInfo();
        for (int i = 0; i < 3; i++) {
            dmacChrQueueInfo.mRxPpduNum[i] = getUnsignedShort(byteBuffer.getShort());
        }
        for (int i = 0; i < 3; i++) {
            // These entries are single bytes on the wire, not shorts. Masking with 0xFF gives a
            // value from 0 to 255 before the call; for example, raw byte 0xC8 becomes 200.
            dmacChrQueueInfo.mRxFreePpduNum[i] = getUnsignedShort((short) (byteBuffer.get() & 0xFF));
        }
        for (int i = 0; i < 6; i++) {
            dmacChrQueueInfo.mTxPpduNum[i] = getUnsignedShort((short) (byteBuffer.get() & 0xFF));
        }
        // The skipped byte brings the offset from 15 to 16, so the tx-free count and the MPDU
        // shorts are read from offsets 16 onward.
        byteBuffer.get();
        dmacChrQueueInfo.mTxFreePpduCnt = getUnsignedShort(byteBuffer.getShort());
        for (int i = 0; i < 8; i++) {
            dmacChrQueueInfo.mTxMpduNum[i] = getUnsignedShort(byteBuffer.getShort());
        }
        // The last four bytes, at offsets 34 to 37, are read and discarded only to advance the
        // position through the full record.
        byteBuffer.getInt();
        return dmacChrQueueInfo;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public int getEventId() {
        return 909009516;
    }

    @Override // com.huawei.ncdft.wifi.chip.NcChipChrEventBase
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        eventStreamEx.setParam(eventStreamEx, E909009516_TXFREEPPDU_INT, this.mTxFreePpduCnt);
        // Each iteration appends one RXPPDU element and one RXFREEPPDU element, so both arrays are
        // filled in index order, three entries each.
        for (int i = 0; i < 3; i++) {
            eventStreamEx.fillArrayParam(eventStreamEx, E909009516_RXPPDU_INT, this.mRxPpduNum[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009516_RXFREEPPDU_INT, this.mRxFreePpduNum[i]);
        }
        for (int i = 0; i < 6; i++) {
            eventStreamEx.fillArrayParam(eventStreamEx, E909009516_TXPPDU_INT, this.mTxPpduNum[i]);
        }
        // All eight tx MPDU counts are appended in index order under a single array key.
        for (int i = 0; i < 8; i++) {
            eventStreamEx.fillArrayParam(eventStreamEx, E909009516_TXMPDU_INT, this.mTxMpduNum[i]);
        }
    }
}
