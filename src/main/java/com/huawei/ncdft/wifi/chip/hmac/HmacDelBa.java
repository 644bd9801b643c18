/*
 * Decodes a 4-byte block-ack deletion record and writes it as event 909009510. It reads from the
 * buffer's current position and moves it forward by 4 bytes. That lets HmacChrInfo parse this
 * record in sequence from a shared buffer.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * 重置BA信息
 */
public class HmacDelBa extends NcChipChrEventBase {
    private static final String TAG = "HmacDelBa";

    private static final int NC_CHIP_EVENT_SIZE = 4;
    private static final String E909009510_BANUM_INT = "BANUM";
    private static final String E909009510_UCDELBATID_INT = "UCDELBATID";
    private static final String E909009510_DELBAREASON_INT = "DELBAREASON";

    /* 删除BA的个数 */
    private int mBaNum;
    /* TID */
    private int mDelBaTid;
    /* 删除BA的原因 */
    private int delBaReason;

    /**
     * Create Hmac Del BA Info
     *
     * @param buf byte buffer
     * @return HmacDelBA instance
     */
    public static HmacDelBa create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // Only the remaining count is checked, so the record can sit inside a larger frame. Null
        // is returned when fewer than 4 bytes are left.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacDelBa hmacDelBA = new HmacDelBa();
        // The order is two single bytes followed by one 2-byte field; any other order misreads the
        // reason.
        hmacDelBA.mBaNum = getUnsignedByte(buf.get());
        hmacDelBA.mDelBaTid = getUnsignedByte(buf.get());
        hmacDelBA.delBaReason = getUnsignedShort(buf.getShort());

        return hmacDelBA;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        // The three fields are written in one chain, each setParam call returning the stream for
        // the next.
        stream.setParam(stream, E909009510_BANUM_INT, mBaNum)
                .setParam(stream, E909009510_UCDELBATID_INT, mDelBaTid)
                .setParam(stream, E909009510_DELBAREASON_INT, delBaReason);
    }

    @Override
    public int getEventId() {
        return 909009510;
    }
}
