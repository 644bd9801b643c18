/*
 * Decodes a 4-byte record made of a 16-bit value and two one-byte values. DmacChrAlgInfo reads
 * this record from the middle of its own buffer and writes it into a nested stream opened with id
 * 909009557, the same id that getEventId returns.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrBestrateInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrBestrateInfo";

    private static final String E909009556_PER = "PER";
    private static final String E909009556_BW_CURR = "BWCURR";
    private static final String E909009556_PROTOCOL_CURR = "PROTOCOLCURR";

    private int mPer;
    private int mBwCurr;
    private int mProtocolCurr;

    private static final int NC_CHIP_EVENT_SIZE = 4;

    public static DmacChrBestrateInfo create(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }

        // Uses remaining, so it works at any position; a null buffer or one with fewer than 4
        // bytes left returns null without moving the position.
        if (buffer.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buffer.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacChrBestrateInfo dmacChrBestrateInfo = new DmacChrBestrateInfo();
        // Bytes 0 and 1 give the first value, and bytes 2 and 3 give the two single-byte fields.
        dmacChrBestrateInfo.mPer = getUnsignedShort(buffer.getShort());
        dmacChrBestrateInfo.mBwCurr = getUnsignedByte(buffer.get());
        dmacChrBestrateInfo.mProtocolCurr = getUnsignedByte(buffer.get());

        return dmacChrBestrateInfo;
    }

    @Override
    public int getEventId() {
        return 909009557;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909009556_PER, mPer)
                .setParam(eventStream, E909009556_BW_CURR, mBwCurr)
                .setParam(eventStream, E909009556_PROTOCOL_CURR, mProtocolCurr);
    }
}
