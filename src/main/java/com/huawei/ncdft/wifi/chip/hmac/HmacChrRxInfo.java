/*
 * Decodes a receive-statistics report from the chip into unsigned counters kept as longs. create
 * fills two small arrays first and then four scalar counters, all from the buffer's current
 * position. setParam writes each array as repeated array entries under one key and the scalars as
 * plain parameters. setParam relies on the arrays that only a successful create allocates.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * CHR接收信息事件帧
 */
public class HmacChrRxInfo extends NcChipChrEventBase {
    /**
     * Receive statistics frame of eight 32-bit counters, 32 bytes in total, reported as event
     * 909009550.
     */
    private static final String TAG = "HmacChrRxInfo";

    private static final int NC_CHIP_EVENT_SIZE = 32;
    /**
     * These array lengths decide how many 4-byte reads create makes, four bytes per element. The
     * fixed 32-byte check does not change with them.
     */
    private static final int RX_EXCEPTION_FREE_CNT_SIZE = 2;
    private static final int RX_MODE_SIZE = 2;
    private static final String E909009550_RX_EXCEPRTION_FREE_CNT = "RXEXCEPRTIONFREECNT";
    private static final String E909009550_RX_MODE = "RXMODE";
    private static final String E909009550_TOTAL_RX_PACKETS = "TOTALRXPACKETS";
    private static final String E909009550_RX_PPS = "RXPPS";
    private static final String E909009550_TCP_CHECKSUM_FAIL = "RXTCPCHECKSUMFAIL";
    private static final String E909009550_IP_CHECKSUM_FAIL = "RXIPCHECKSUMFAIL";


    /**
     * Declared as long arrays to hold the values returned by getUnsignedInt.
     */
    private long[] mRxExceptionFreeCnt;
    private long[] mRxMode;
    private long mTotalRxPackets;
    private long mRxPps;
    private long mRxTcpChecksumFail;
    private long mRxIpChecksumFail;

    public static HmacChrRxInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // 32 bytes = (2 + 2 + 4 ints) x 4 bytes each. A longer buffer is accepted and read from
        // its current position.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacChrRxInfo hmacChrRxInfo = new HmacChrRxInfo();
        hmacChrRxInfo.mRxExceptionFreeCnt = new long[RX_EXCEPTION_FREE_CNT_SIZE];
        hmacChrRxInfo.mRxMode = new long[RX_MODE_SIZE];

        // Both arrays are filled before the scalars because that is the frame order. Bytes 0–7 go
        // to mRxExceptionFreeCnt[0..1], bytes 8–15 to mRxMode[0..1], and bytes 16–31 to the four
        // scalar counters.
        for (int i = 0; i < RX_EXCEPTION_FREE_CNT_SIZE; i++) {
            hmacChrRxInfo.mRxExceptionFreeCnt[i] = getUnsignedInt(buf.getInt());
        }

        for (int i = 0; i < RX_MODE_SIZE; i++) {
            hmacChrRxInfo.mRxMode[i] = getUnsignedInt(buf.getInt());
        }

        hmacChrRxInfo.mTotalRxPackets = getUnsignedInt(buf.getInt());
        hmacChrRxInfo.mRxPps = getUnsignedInt(buf.getInt());
        hmacChrRxInfo.mRxTcpChecksumFail = getUnsignedInt(buf.getInt());
        hmacChrRxInfo.mRxIpChecksumFail = getUnsignedInt(buf.getInt());

        return hmacChrRxInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        // fillArrayParam is called once per element under the same key, so each key collects its
        // two values in index order.
        for (int i = 0; i < RX_EXCEPTION_FREE_CNT_SIZE; i++) {
            stream.fillArrayParam(stream, E909009550_RX_EXCEPRTION_FREE_CNT,
                    mRxExceptionFreeCnt[i]);
        }

        for (int i = 0; i < RX_MODE_SIZE; i++) {
            stream.fillArrayParam(stream, E909009550_RX_MODE, mRxMode[i]);
        }

        // The four scalar counters are chained because each setParam call returns the stream.
        stream.setParam(stream, E909009550_TOTAL_RX_PACKETS, mTotalRxPackets)
                .setParam(stream, E909009550_RX_PPS, mRxPps)
                .setParam(stream, E909009550_TCP_CHECKSUM_FAIL, mRxTcpChecksumFail)
                .setParam(stream, E909009550_IP_CHECKSUM_FAIL, mRxIpChecksumFail);
    }

    @Override
    public int getEventId() {
        return 909009550;
    }
}
