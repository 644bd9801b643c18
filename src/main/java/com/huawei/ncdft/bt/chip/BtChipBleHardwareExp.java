/*
 * Parses a buffer of exactly 4 bytes into a record holding one error code. create returns null for
 * a null buffer or a buffer of any other size.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipBleHardwareExp extends BtChipBaseExp {
    private static final String TAG = BtChipBleHardwareExp.class.getSimpleName();

    private BtChipBleHardwareExp(int errorCode) {
        setErrorCode(errorCode);
    }

    public static BtChipBleHardwareExp create(ByteBuffer expBuff) {
        BtChipBleHardwareExp chipHw;
        // Capacity is checked, not remaining bytes, so the buffer must be positioned at its start
        // for getInt to find 4 bytes.
        if (null == expBuff || CHIP_ERR_CODE_SIZE != expBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == expBuff ? "null" : expBuff.capacity()) + "expect:" + CHIP_ERR_CODE_SIZE);
            chipHw = null;
        } else {
            // getInt assembles the code using the buffer's own byte order.
            chipHw = new BtChipBleHardwareExp(expBuff.getInt());
            NcLog.I(TAG,  chipHw.toString());
        }
        return chipHw;
    }
}
