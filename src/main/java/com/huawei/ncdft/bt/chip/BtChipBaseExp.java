/*
 * Base for parsed chip exception records: it holds one error code and provides helpers that widen
 * signed Java values to their unsigned range.
 */
package com.huawei.ncdft.bt.chip;

public class BtChipBaseExp {
    /**
     * Byte length of a record that holds only an error code, which is read with one getInt call.
     */
    protected static final int CHIP_ERR_CODE_SIZE = 4;

    private int mErrorCode;

    /**
     * Masks to 0..255, so (byte)-1 gives 255. getUnsignedShort masks to 0..65535 in the same way.
     */
    protected static short getUnsignedByte(byte value){
        return (short)(value&0xff);
    }

    protected static int getUnsignedShort(short value){
        return (int)(value&0xffff);
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "{mErrorCode:" + mErrorCode +"}";
    }
}
