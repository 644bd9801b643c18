/*
 * Decodes a 36-byte receive-path statistics record from a ByteBuffer and reports it as event
 * 909009555. Five of the values come as two-element arrays, one entry per device on the chip. On
 * the wire, both entries of one field come before the next field starts, and two single counters
 * follow at the end. create allocates the arrays and fills them in that order, and setParam walks
 * them in the same order, so the arrays are non-null only on instances built by create.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrRxInfo extends NcChipChrEventBase {
    private static final String TAG = "HalMacErrorStat";
    /**
     * With N = WLAN_DEVICE_MAX_NUM_PER_CHIP the record is N mode bytes + 2N + 2N short bytes + 2
     * reserved + 4N + 4N int bytes + 8, which is 13N + 10, or 36 for N = 2.
     */
    private static final int NC_CHIP_EVENT_SIZE = 36;
    /**
     * Length of every per-device array; it also sets how many bytes create reads, so
     * NC_CHIP_EVENT_SIZE has to follow it (13N + 10).
     */
    private static final int WLAN_DEVICE_MAX_NUM_PER_CHIP = 2;
    private static final String E909009555_RX_MODE = "RXMODE";
    private static final String E909009555_RX_NETBUF_ALLOC_NOTALLOWED_CNT = "RXNETBUFALLOCNOTALLOWEDCNT";
    private static final String E909009555_RX_NETBUF_ALLOC_FAIL_CNT = "RXNETBUFALLOCFAILCNT";
    private static final String E909009555_RX_EXCEPTION_FREE_CNT = "RXEXCEPTIONFREECNT";
    private static final String E909009555_RX_COMP_RING_WAIT_TIMEOUT_CNT = "RXCOMPRINGWAITTIMEOUTCNT";
    private static final String E909009555_RX_SMALL_MSDU_NUM = "RXSMALLMSDUNUM";
    private static final String E909009555_RX_LARGE_MSDU_NUM = "RXLARGEMSDUNUM";
    private int[] mRxMode;   //unsigned char
    private int[] mRxNetbufAllocNotallowedCnt;//unsigned short
    private int[] mRxNetbufAllocFailCnt;//unsigned short
    private long[] mRxExceptionFreeCnt;//unsigned int
    private long[] mRxCompRingWaitTimeoutCnt;//unsigned int
    private long mRxSmallMsduNum;  //unsigned int
    private long mRxLargeMsduNum;  //unsigned int


    /**
     * Returns null for a null buffer, or after logging when fewer than 36 bytes remain; otherwise
     * it consumes exactly 36 bytes.
     */
    public static DmacChrRxInfo create(ByteBuffer buf) {
        int i;
        if (buf == null) {
            return null;
        }
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining()
                    + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        final DmacChrRxInfo dmacChrRxInfo = new DmacChrRxInfo();
        dmacChrRxInfo.mRxMode = new int[WLAN_DEVICE_MAX_NUM_PER_CHIP];
        dmacChrRxInfo.mRxNetbufAllocNotallowedCnt = new int[WLAN_DEVICE_MAX_NUM_PER_CHIP];
        dmacChrRxInfo.mRxNetbufAllocFailCnt = new int[WLAN_DEVICE_MAX_NUM_PER_CHIP];
        dmacChrRxInfo.mRxExceptionFreeCnt = new long[WLAN_DEVICE_MAX_NUM_PER_CHIP];
        dmacChrRxInfo.mRxCompRingWaitTimeoutCnt = new long[WLAN_DEVICE_MAX_NUM_PER_CHIP];

        // Each loop reads one field for device 0 and then device 1, so the wire groups values by
        // field, not by device.
        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++)
            dmacChrRxInfo.mRxMode[i] = getUnsignedByte(buf.get());

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++)
            dmacChrRxInfo.mRxNetbufAllocNotallowedCnt[i] = getUnsignedShort(buf.getShort());

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++)
            dmacChrRxInfo.mRxNetbufAllocFailCnt[i] = getUnsignedShort(buf.getShort());

        // Two reserved bytes after the short counters are read and dropped so the int counters
        // start at their offset.
        buf.get(new byte[2], 0, 2);//Reserved two bytes

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++)
            dmacChrRxInfo.mRxExceptionFreeCnt[i] = getUnsignedInt(buf.getInt());

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++)
            dmacChrRxInfo.mRxCompRingWaitTimeoutCnt[i] = getUnsignedInt(buf.getInt());

        dmacChrRxInfo.mRxSmallMsduNum = getUnsignedInt(buf.getInt());
        dmacChrRxInfo.mRxLargeMsduNum = getUnsignedInt(buf.getInt());

        return dmacChrRxInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx evt) {
        int i;
        // fillArrayParam is called once per element under the same key, device 0 first, mirroring
        // the read order in create.
        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++) {
            evt.fillArrayParam(evt, E909009555_RX_MODE, mRxMode[i]);
        }

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++) {
            evt.fillArrayParam(evt, E909009555_RX_NETBUF_ALLOC_NOTALLOWED_CNT, mRxNetbufAllocNotallowedCnt[i]);
        }

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++) {
            evt.fillArrayParam(evt, E909009555_RX_NETBUF_ALLOC_FAIL_CNT, mRxNetbufAllocFailCnt[i]);
        }

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++) {
            evt.fillArrayParam(evt, E909009555_RX_EXCEPTION_FREE_CNT, mRxExceptionFreeCnt[i]);
        }

        for (i = 0; i < WLAN_DEVICE_MAX_NUM_PER_CHIP; i++) {
            evt.fillArrayParam(evt, E909009555_RX_COMP_RING_WAIT_TIMEOUT_CNT, mRxCompRingWaitTimeoutCnt[i]);
        }

        // The two MSDU counts are single values and go in as longs.
        evt.setParam(evt, E909009555_RX_SMALL_MSDU_NUM, mRxSmallMsduNum)//long
                .setParam(evt, E909009555_RX_LARGE_MSDU_NUM, mRxLargeMsduNum);//long
    }

    @Override
    public int getEventId() {
        return 909009555;
    }
}
