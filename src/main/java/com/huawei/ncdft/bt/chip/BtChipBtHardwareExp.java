/*
 * Parses a buffer of exactly 4 bytes into a record holding one error code. create returns null for
 * a null buffer or a buffer of any other size.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipBtHardwareExp extends BtChipBaseExp {
    private static final String TAG = BtChipBtHardwareExp.class.getSimpleName();

    private BtChipBtHardwareExp(int errorCode) {
        setErrorCode(errorCode);
    }

    public static BtChipBtHardwareExp create(ByteBuffer expBuff) {
        BtChipBtHardwareExp chipHw;
        // Capacity is checked, not remaining bytes, so the buffer must be positioned at its start
        // for getInt to find 4 bytes.
        if (null == expBuff || CHIP_ERR_CODE_SIZE != expBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == expBuff ? "null" : expBuff.capacity()) + "expect:" + CHIP_ERR_CODE_SIZE);
            chipHw = null;
        } else {
            // The code is read with the buffer's own byte order, and the record is logged at info
            // level.
            chipHw = new BtChipBtHardwareExp(expBuff.getInt());
            NcLog.I(TAG,  chipHw.toString());
        }
        return chipHw;
    }
}
