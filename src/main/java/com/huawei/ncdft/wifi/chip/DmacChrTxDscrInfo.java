/*
 * Decodes an 8-byte transmit status record holding two unsigned 32-bit counters from a ByteBuffer
 * and reports them as event 909009553; create fills the fields, and setParam writes them as long
 * parameters.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrTxDscrInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrTxDscrInfo";
    private static final int NC_CHIP_EVENT_SIZE = 8;
    private static final String E909009553_TX_STATUS_ABNORMAL_CNT = "TXSTATUSABNORMALCNT";
    private static final String E909009553_TX_STATUS_INVALID_CNT = "TXSTATUSINVALIDCNT";

    /**
     * Long fields, so the counters keep their unsigned 32-bit range.
     */
    private long mTxStatusAbnormalCnt;//unsigned int
    private long mTxStatusInvalidCnt;//unsigned int


    /**
     * Returns null on a null buffer, or after logging when fewer than 8 bytes remain; otherwise it
     * advances the position by exactly 8.
     */
    public static DmacChrTxDscrInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining()
                    + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        final DmacChrTxDscrInfo dmacChrTxDscrInfo = new DmacChrTxDscrInfo();

        dmacChrTxDscrInfo.mTxStatusAbnormalCnt = getUnsignedInt(buf.getInt());
        dmacChrTxDscrInfo.mTxStatusInvalidCnt = getUnsignedInt(buf.getInt());
        return dmacChrTxDscrInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {

        eventStreamEx.setParam(eventStreamEx, E909009553_TX_STATUS_ABNORMAL_CNT, mTxStatusAbnormalCnt)//long
                .setParam(eventStreamEx, E909009553_TX_STATUS_INVALID_CNT, mTxStatusInvalidCnt);//long
    }

    @Override
    public int getEventId() {
        return 909009553;
    }
}
