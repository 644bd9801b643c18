/*
 * Parses a buffer of exactly 4 bytes into a record holding one error code. create returns null,
 * after an error log, for a null buffer or any other size, and logs a successful parse only at
 * debug level.
 */
package com.huawei.ncdft.bt.chip;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class BtChipSoftwareExp extends BtChipBaseExp {
    private static final String TAG = BtChipSoftwareExp.class.getSimpleName();

    private BtChipSoftwareExp(int errorCode) {
        setErrorCode(errorCode);
    }

    public static BtChipSoftwareExp create(ByteBuffer expBuff) {
        BtChipSoftwareExp chipSw;
        // Capacity is checked, not remaining bytes, so the buffer must be positioned at its start
        // for getInt to find 4 bytes.
        if (null == expBuff || CHIP_ERR_CODE_SIZE != expBuff.capacity()){
            NcLog.E(TAG, "actual:" + (null == expBuff ? "null" : expBuff.capacity()) + "expect:" + CHIP_ERR_CODE_SIZE);
            chipSw = null;
        } else {
            chipSw = new BtChipSoftwareExp(expBuff.getInt());
            NcLog.D(TAG,  chipSw.toString());
        }
        return chipSw;
    }
}
