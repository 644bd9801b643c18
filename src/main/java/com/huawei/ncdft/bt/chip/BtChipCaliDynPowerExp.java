/*
 * Decodes an 8-byte calibration record into two unsigned 16-bit values and three unsigned 8-bit
 * values, exposed through getters and toString. create returns null, after an error log, for a
 * null buffer or any capacity other than 8.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipCaliDynPowerExp extends BtChipBaseExp {
    private static final String TAG = BtChipCaliDynPowerExp.class.getSimpleName();

    private static final int CHIP_CALI_DYN_SIZE = 8;

    private int mVdetValue;
    private int mVdetTarget;
    private short mPowerDelta;
    private short mCurrentTemp;
    private short mPower;

    public static BtChipCaliDynPowerExp create(ByteBuffer chipBuff) {
        BtChipCaliDynPowerExp chipPowerCali;
        // Only the capacity is checked, so the read assumes the buffer is positioned at its start.
        if (null == chipBuff || CHIP_CALI_DYN_SIZE != chipBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == chipBuff ? "null" : chipBuff.capacity()) + "expect:" + CHIP_CALI_DYN_SIZE);
            chipPowerCali = null;
        } else {
            chipPowerCali = new BtChipCaliDynPowerExp();
            // Reads 2+2+1+1+1 = 7 of the 8 checked bytes, so the last byte is never read. Each
            // value is widened so it can never be negative: halfword 0xFFFF gives 65535, and byte
            // 0xF0 gives 240.
            chipPowerCali.mVdetValue  = 	getUnsignedShort(chipBuff.getShort());
            chipPowerCali.mVdetTarget  = 	getUnsignedShort(chipBuff.getShort());
            chipPowerCali.mPowerDelta  = 	getUnsignedByte(chipBuff.get());
            chipPowerCali.mCurrentTemp  = 	getUnsignedByte(chipBuff.get());
            chipPowerCali.mPower  = 	getUnsignedByte(chipBuff.get());
            NcLog.D(TAG, chipPowerCali.toString());
        }
        return chipPowerCali;
    }

    @Override
    public String toString() {
        return "{mVdetValue:" + mVdetValue
            + ", mVdetTarget:" + mVdetTarget
            + ", mPowerDelta:" + mPowerDelta
            + ", mCurrentTemp:" + mCurrentTemp
            + ", mPower:" + mPower + "}";
    }

    public int getVdetValue() {
        return mVdetValue;
    }

    public int getVdetTarget() {
        return mVdetTarget;
    }

    public short getPowerDelta() {
        return mPowerDelta;
    }

    public short getCurrentTemp() {
        return mCurrentTemp;
    }

    public short getPower() {
        return mPower;
    }
}
