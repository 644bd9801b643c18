/*
 * Decodes a 6-byte calibration record into one unsigned 16-bit offset and three unsigned 8-bit
 * values. create returns null for a null buffer or any other capacity, and logs the mismatch only
 * at debug level.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipCaliDynDcExp extends BtChipBaseExp {

    private static final String TAG = BtChipCaliDynDcExp.class.getSimpleName();

    private static final int CHIP_CALI_DYN_DC_SIZE = 6;

    private int mOffset;
    private short mGainInfo;
    private short mVgaLevel;
    private short mDelta;

    /**
     * There is no private constructor here, unlike in the sibling parsers, so instances can also
     * be built directly with every field zero.
     */
    public static BtChipCaliDynDcExp create(ByteBuffer chipBuff) {
        BtChipCaliDynDcExp chipDcCali;
        if (null == chipBuff || CHIP_CALI_DYN_DC_SIZE != chipBuff.capacity()){
            NcLog.D(TAG, "actual:" + (null == chipBuff ? "null" : chipBuff.capacity()) + "expect:" + CHIP_CALI_DYN_DC_SIZE);
            chipDcCali = null;
        } else {
            chipDcCali = new BtChipCaliDynDcExp();
            // Reads 2+1+1+1 = 5 bytes, so the sixth byte inside the checked capacity is never
            // read. For example, bytes 0x80 0x00 give mOffset 32768, not -32768, and byte 0xFF
            // gives 255.
            chipDcCali.mOffset  = 	getUnsignedShort(chipBuff.getShort());
            chipDcCali.mGainInfo  = getUnsignedByte(chipBuff.get());
            chipDcCali.mVgaLevel  = getUnsignedByte(chipBuff.get());
            chipDcCali.mDelta  = 	getUnsignedByte(chipBuff.get());
            NcLog.D(TAG, chipDcCali.toString());
        }
        return chipDcCali;
    }

    @Override
    public String toString() {
        return "{mOffset:" + mOffset
            + ", mGainInfo:" + mGainInfo
            + ", mVgaLevel:" + mVgaLevel
            + ", mDelta:" + mDelta + "}";
    }

    public int getOffset() {
        return mOffset;
    }

    public short getGainInfo() {
        return mGainInfo;
    }

    public short getVgaLevel() {
        return mVgaLevel;
    }

    public short getDelta() {
        return mDelta;
    }
}
