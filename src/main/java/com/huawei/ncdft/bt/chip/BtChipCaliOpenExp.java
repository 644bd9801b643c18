/*
 * Decodes a 36-byte open-calibration record into scalar fields and two 8-entry power arrays,
 * exposed through getters. create is the only way to build an instance. It returns null, after an
 * error log, for a null buffer or any other capacity; otherwise it reads every byte in a fixed
 * order and logs the result.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BtChipCaliOpenExp extends BtChipBaseExp {
    private static final String TAG = BtChipCaliOpenExp.class.getSimpleName();

    /**
     * The layout adds up as 2 + 6×2 + 1 + 1 + 8 + 8 + 2 + 2 = 36, so create uses up the buffer
     * exactly. Adding or resizing a field means updating this total.
     */
    private static final int CHIP_CALI_OPEN_SIZE = 36;

    /**
     * Length of both power arrays. Each entry takes one byte in the buffer.
     */
    private static final int BFGX_TX_POWER_NUM = 8;

    private int mBtRxDc;
    private short mTxdcCmpI;
    private short mTxdcCmpQ;
    private short mTxiqCmpP;
    private short mTxiqCmpE;
    private short mRxiqCmpP;
    private short mRxiqCmpE;
    private short mPwrFreNum;
    private short mCaliTemp;
    /**
     * Each entry holds an unsigned byte value from 0 to 255, widened to short.
     */
    private short mAtxPwrCmp[] = new short[BFGX_TX_POWER_NUM];
    private short mAtxPwrFre[] = new short[BFGX_TX_POWER_NUM];
    private int mDll1;
    private int mDll2;

    private BtChipCaliOpenExp() {}

    public static BtChipCaliOpenExp create(ByteBuffer chipBuff) {
        BtChipCaliOpenExp chipOpenCali;
        if (null == chipBuff || CHIP_CALI_OPEN_SIZE != chipBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == chipBuff ? "null" : chipBuff.capacity()) + "expect:" + CHIP_CALI_OPEN_SIZE);
            chipOpenCali = null;
        } else {
            chipOpenCali = new BtChipCaliOpenExp();
            // Only this first halfword is made unsigned. The six compensation values that follow
            // keep their sign, so 0xFFFF gives mBtRxDc 65535 but gives mTxdcCmpI -1.
            chipOpenCali.mBtRxDc  = 	getUnsignedShort(chipBuff.getShort());
            chipOpenCali.mTxdcCmpI  = chipBuff.getShort();
            chipOpenCali.mTxdcCmpQ  = chipBuff.getShort();
            chipOpenCali.mTxiqCmpP  = chipBuff.getShort();
            chipOpenCali.mTxiqCmpE  = chipBuff.getShort();
            chipOpenCali.mRxiqCmpP  = chipBuff.getShort();
            chipOpenCali.mRxiqCmpE  = chipBuff.getShort();
            chipOpenCali.mPwrFreNum  = getUnsignedByte(chipBuff.get());
            chipOpenCali.mCaliTemp  = getUnsignedByte(chipBuff.get());
            // All eight compensation bytes are read before all eight frequency bytes; the two
            // arrays are not interleaved entry by entry.
            for(int i = 0; i < BFGX_TX_POWER_NUM; i++) {
                chipOpenCali.mAtxPwrCmp[i]  = getUnsignedByte(chipBuff.get());
            }
            for(int i = 0; i < BFGX_TX_POWER_NUM; i++) {
                chipOpenCali.mAtxPwrFre[i]  = getUnsignedByte(chipBuff.get());
            }
            // The two trailing halfwords are made unsigned, giving values from 0 to 65535.
            chipOpenCali.mDll1  = getUnsignedShort(chipBuff.getShort());
            chipOpenCali.mDll2  = getUnsignedShort(chipBuff.getShort());
            NcLog.I(TAG, chipOpenCali.toString());
        }
        return chipOpenCali;
    }

    @Override
    public String toString() {
        return "{mBtRxDc:" + mBtRxDc
            + ", mTxdcCmpI:" + mTxdcCmpI
            + ", mTxdcCmpQ:" + mTxdcCmpQ
            + ", mTxiqCmpP:" + mTxiqCmpP
            + ", mTxiqCmpE:" + mTxiqCmpE
            + ", mRxiqCmpP:" + mRxiqCmpP
            + ", mRxiqCmpE:" + mRxiqCmpE
            + ", mPwrFreNum:" + mPwrFreNum
            + ", mCaliTemp:" + mCaliTemp
            + ", mAtxPwrCmp:" + Arrays.toString(mAtxPwrCmp)
            + ", mAtxPwrFre:" + Arrays.toString(mAtxPwrFre)
            + ", mDll1:" + mDll1
            + ", mDll2:" + mDll2 + "}";
    }

    public int getBtRxDc() {
        return mBtRxDc;
    }

    public short getTxdcCmpI() {
        return mTxdcCmpI;
    }

    public short getTxdcCmpQ() {
        return mTxdcCmpQ;
    }

    public short getTxiqCmpP() {
        return mTxiqCmpP;
    }

    public short getTxiqCmpE() {
        return mTxiqCmpE;
    }

    public short getRxiqCmpP() {
        return mRxiqCmpP;
    }

    public short getRxiqCmpE() {
        return mRxiqCmpE;
    }

    public short getPwrFreNum() {
        return mPwrFreNum;
    }

    public short getCaliTemp() {
        return mCaliTemp;
    }

    /**
     * Both array getters return the result of BtChrUtils.copyShortArray rather than the field
     * itself.
     */
    public short[] getAtxPwrCmp() {
        return BtChrUtils.copyShortArray(mAtxPwrCmp);
    }

    public short[] getAtxPwrFre() {
        return BtChrUtils.copyShortArray(mAtxPwrFre);
    }

    public int getDll1() {
        return mDll1;
    }

    public int getDll2() {
        return mDll2;
    }
}
