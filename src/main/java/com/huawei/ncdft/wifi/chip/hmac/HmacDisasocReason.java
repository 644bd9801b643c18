/*
 * Decodes a 4-byte disassociation record made of two 2-byte fields and writes them as event
 * 909009517 under the keys "STREAMID" and "SELFDISCODE". HmacChrInfo calls create only to move
 * past these 4 bytes and keeps no result.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/****
 *  Disassociation reason info
 */
public class HmacDisasocReason extends NcChipChrEventBase {
    private static final String TAG = "HmacChrDisasocReason";

    private static final int NC_CHIP_EVENT_SIZE = 4;

    private static final String E909009517_STREAMID_INT = "STREAMID";
    private static final String E909009517_SELFDISCODE_INT = "SELFDISCODE";

    /* 对端ufid */
    private int mUserId;
    private int mDisasocReason; /* disassociate的原因 */

    public static HmacDisasocReason create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // The check only needs 4 bytes left from the current position, so the record may sit
        // inside a larger frame.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacDisasocReason hmacDisasocReason = new HmacDisasocReason();
        // Both fields go through getUnsignedShort. Each uses two bytes in the buffer's current
        // byte order.
        hmacDisasocReason.mUserId = getUnsignedShort(buf.getShort());
        hmacDisasocReason.mDisasocReason = getUnsignedShort(buf.getShort());

        return hmacDisasocReason;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        stream.setParam(stream, E909009517_STREAMID_INT, mUserId)
                .setParam(stream, E909009517_SELFDISCODE_INT, mDisasocReason);
    }

    @Override
    public int getEventId() {
        return 909009517;
    }
}
