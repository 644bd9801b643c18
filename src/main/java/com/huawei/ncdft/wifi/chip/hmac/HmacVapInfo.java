/*
 * Decodes an 8-byte VAP status record into six numeric fields and eight flags, reading from the
 * buffer's current position, and emits them as parameters of event 909009507. Because only the
 * remaining bytes are checked, the record can sit anywhere in a larger buffer. A successful create
 * advances the position by exactly 8 bytes. setParam writes all fourteen values in a single chain,
 * passing each flag through getValue.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;
import java.util.BitSet;

public class HmacVapInfo extends NcChipChrEventBase {
    private static final int    NC_CHIP_EVENT_SIZE      = 8;
    private static final String TAG = "HmacVapInfo";

    private static final String E909009507_VAPSTATE_INT         = "VAPSTATE";
    private static final String E909009507_VAPNUM_INT           = "VAPNUM";
    private static final String E909009507_PROTOCOL_INT         = "PROTOCOL";
    private static final String E909009507_RXNSS_INT            = "RXNSS";
    private static final String E909009507_APPRO_INT            = "APPRO";
    private static final String E909009507_APSTRNUM_INT         = "APSTRNUM";
    private static final String E909009507_AMPDUEN_TINYINT      = "AMPDUEN";
    private static final String E909009507_AMSDUEN_TINYINT      = "AMSDUEN";
    private static final String E909009507_ISDBAC_TINYINT       = "ISDBAC";
    private static final String E909009507_ISDBDC_TINYINT       = "ISDBDC";
    private static final String E909009507_TXBF_TINYINT         = "TXBF";
    private static final String E909009507_APTXBF_TINYINT       = "APTXBF";
    private static final String E909009507_APQOS_TINYINT        = "APQOS";
    private static final String E909009507_AP1024_TINYINT       = "AP1024";

    private int  mVapState;
    private int  mVapNum;
    private int  mProtocol;
    private int  mVapRxNss;
    private int  mApProtocolMode;
    private int  mApSpatialStreamNum;
    private boolean  mIsAmpduActive;
    private boolean  mIsAmsduActive;
    private boolean  mIsIsDbacRunning;
    private boolean  mIsIsDbdcRunning;
    private boolean  mIsSta11Ntxbf;
    private boolean  mIsAp11Ntxbf;
    private boolean  mIsApQos;
    private boolean  mIsAp1024QamCap;

    public static HmacVapInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }

        // The check counts the bytes left after the current position, not the total capacity. With
        // fewer than 8 left, it returns null without moving the position.
        if (byteBuffer.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacVapInfo hmacVapInfo = new HmacVapInfo();
        // Six single bytes are read in a fixed order, each one converted through getUnsignedByte.
        hmacVapInfo.mVapState = getUnsignedByte(byteBuffer.get());
        hmacVapInfo.mVapNum = getUnsignedByte(byteBuffer.get());
        hmacVapInfo.mProtocol = getUnsignedByte(byteBuffer.get());
        hmacVapInfo.mVapRxNss = getUnsignedByte(byteBuffer.get());
        hmacVapInfo.mApProtocolMode = getUnsignedByte(byteBuffer.get());
        hmacVapInfo.mApSpatialStreamNum = getUnsignedByte(byteBuffer.get());
        // BitSet.valueOf maps bit i of the byte to index i, starting from the least significant
        // bit. For example, 0x05 (binary 00000101) sets only the AMPDU and DBAC flags, at indexes
        // 0 and 2.
        BitSet bitSet = BitSet.valueOf(new byte[]{byteBuffer.get()});
        hmacVapInfo.mIsAmpduActive = bitSet.get(0);
        hmacVapInfo.mIsAmsduActive = bitSet.get(1);
        hmacVapInfo.mIsIsDbacRunning = bitSet.get(2);
        hmacVapInfo.mIsIsDbdcRunning = bitSet.get(3);
        hmacVapInfo.mIsSta11Ntxbf = bitSet.get(4);
        hmacVapInfo.mIsAp11Ntxbf = bitSet.get(5);
        hmacVapInfo.mIsApQos = bitSet.get(6);
        // Index 7 is the byte's top bit, and BitSet.valueOf still sets it when the byte is
        // negative as a Java byte.
        hmacVapInfo.mIsAp1024QamCap = bitSet.get(7);
        // The eighth byte is read and discarded so the position ends exactly NC_CHIP_EVENT_SIZE
        // bytes later.
        byteBuffer.get();

        return hmacVapInfo;
    }

    @Override
    public int getEventId() {
        return 909009507;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // The numeric fields are written as they were read. The eight booleans go through getValue
        // before being written to the TINYINT parameters.
        eventStream.setParam(eventStream, E909009507_VAPSTATE_INT, mVapState)
                .setParam(eventStream, E909009507_VAPNUM_INT, mVapNum)
                .setParam(eventStream, E909009507_PROTOCOL_INT, mProtocol)
                .setParam(eventStream, E909009507_RXNSS_INT, mVapRxNss)
                .setParam(eventStream, E909009507_APPRO_INT, mApProtocolMode)
                .setParam(eventStream, E909009507_APSTRNUM_INT, mApSpatialStreamNum)
                .setParam(eventStream, E909009507_AMPDUEN_TINYINT, getValue(mIsAmpduActive))
                .setParam(eventStream, E909009507_AMSDUEN_TINYINT, getValue(mIsAmsduActive))
                .setParam(eventStream, E909009507_ISDBAC_TINYINT, getValue(mIsIsDbacRunning))
                .setParam(eventStream, E909009507_ISDBDC_TINYINT, getValue(mIsIsDbdcRunning))
                .setParam(eventStream, E909009507_TXBF_TINYINT, getValue(mIsSta11Ntxbf))
                .setParam(eventStream, E909009507_APTXBF_TINYINT, getValue(mIsAp11Ntxbf))
                .setParam(eventStream, E909009507_APQOS_TINYINT, getValue(mIsApQos))
                .setParam(eventStream, E909009507_AP1024_TINYINT, getValue(mIsAp1024QamCap));
    }
}
