/*
 * Decodes a fixed 24-byte chip record into fourteen single-byte link fields followed by a 10-byte
 * frequency map, and exposes them through getters. The private constructor makes create the only
 * way to get an instance. create returns null, after an error log, when the buffer is null or its
 * capacity is not exactly 24.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipBleUhdExp extends BtChipBaseExp {
    private static final String TAG = BtChipBleUhdExp.class.getSimpleName();

    /**
     * Fourteen single bytes plus FREQ_MAP_LEN give 24, so changing either constant means changing
     * the other.
     */
    private static final int CHIP_BLE_UHD_SIZE = 24;
    private static final int FREQ_MAP_LEN = 10;

    private byte mErrReason;
    private byte mStream;
    private byte mChannel;

    private byte mAclM2sPhy;
    private byte mAclS2mPhy;
    private byte mIcoM2sPhy;
    private byte mIcoS2mPhy;

    private byte mAclRssi;
    private byte mIcoRssi;

    private byte mAclPwrLevel;
    private byte mIcoPwrLevel;

    private byte mAclPer;
    private byte mIcoPer;
    private byte mIcoAckRate;

    private byte[] mFreqMap = new byte[FREQ_MAP_LEN];

    private BtChipBleUhdExp() {}

    public static BtChipBleUhdExp create(ByteBuffer expBuff) {
        BtChipBleUhdExp chipUhd;
        // Capacity is checked instead of remaining bytes, so reading starts at the buffer's
        // current position, which must be 0 for all 24 bytes to be available.
        if (null == expBuff || CHIP_BLE_UHD_SIZE != expBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == expBuff ? "null" : expBuff.capacity()) + "expect:" + CHIP_BLE_UHD_SIZE);
            chipUhd = null;
        } else {
            chipUhd = new BtChipBleUhdExp();
            // The order of these reads is the record layout. Each value is kept as a raw signed
            // byte with no unsigned conversion, so a byte 0xC4 is stored as -60.
            chipUhd.mErrReason    = expBuff.get();
            chipUhd.mStream       = expBuff.get();
            chipUhd.mChannel      = expBuff.get();
            chipUhd.mAclM2sPhy    = expBuff.get();
            chipUhd.mAclS2mPhy    = expBuff.get();
            chipUhd.mIcoM2sPhy    = expBuff.get();
            chipUhd.mIcoS2mPhy    = expBuff.get();
            chipUhd.mAclRssi      = expBuff.get();
            chipUhd.mIcoRssi      = expBuff.get();
            chipUhd.mAclPwrLevel  = expBuff.get();
            chipUhd.mIcoPwrLevel  = expBuff.get();
            chipUhd.mAclPer       = expBuff.get();
            chipUhd.mIcoPer       = expBuff.get();
            chipUhd.mIcoAckRate   = expBuff.get();
            // The last 10 bytes fill the frequency map in order, which uses up the whole 24-byte
            // buffer.
            for (int index = 0; index < FREQ_MAP_LEN; index++) {
                chipUhd.mFreqMap[index] = expBuff.get();
            }
            NcLog.I(TAG, chipUhd.toString());
        }
        return chipUhd;
    }

    public byte getErrReason() {
        return mErrReason;
    }

    public byte getStream() {
        return mStream;
    }

    public byte getChannel() {
        return mChannel;
    }

    public byte getAclM2sPhy() {
        return mAclM2sPhy;
    }

    public byte getAclS2mPhy() {
        return mAclS2mPhy;
    }

    public byte getIcoM2sPhy() {
        return mIcoM2sPhy;
    }

    public byte getIcoS2mPhy() {
        return mIcoS2mPhy;
    }

    public byte getAclRssi() {
        return mAclRssi;
    }

    public byte getIcoRssi() {
        return mIcoRssi;
    }

    public byte getAclPwrLevel() {
        return mAclPwrLevel;
    }

    public byte getIcoPwrLevel() {
        return mIcoPwrLevel;
    }

    public byte getAclPer() {
        return mAclPer;
    }

    public byte getIcoPer() {
        return mIcoPer;
    }

    public byte getIcoAckRate() {
        return mIcoAckRate;
    }

    /**
     * Returns the result of BtChrUtils.copyByteArray rather than the field itself.
     */
    public byte[] getFreqMap() {
        return BtChrUtils.copyByteArray(mFreqMap);
    }
}
