/*
 * Decodes a 20-byte chip event record of ten 16-bit fields from a ByteBuffer and later copies them
 * as named parameters into an IMonitorEx event stream under event id 909009561. The static create
 * factory does all the reading and moves the buffer's position forward by 20 bytes. setParam only
 * reads the fields that create filled, so it must run on an instance built by create.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DieIdRegInfo extends NcChipChrEventBase {
    private static final String TAG = "DieIdRegInfo";

    private static final String E909009561_EFUSE_IDDQ = "EFUSEQDDQ";
    private static final String E909009561_EFUSE_DIEY = "EFUSEDIXY";
    private static final String E909009561_EFUSE_DIEX = "EFUSEDIEX";
    private static final String E909009561_EFUSE_WAFERID = "EFUSEWAFERID";
    private static final String E909009561_EFUSE_LOTID = "EFUSELOTID";

    private int[] mEfuseLotid;
    private int mEfuseWaferid;
    private int mEfuseDiex;
    private int mEfuseDiey;
    private int mEfuseIddq;

    private static final int EFUSE_LOTID_SIZE = 6;
    private static final int NC_CHIP_EVENT_SIZE = 20;

    /**
     * Checks remaining rather than capacity, so the record may sit anywhere in a larger buffer; a
     * null buffer or one with fewer than 20 bytes left returns null and reads nothing.
     */
    public static DieIdRegInfo create(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }

        if (buffer.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buffer.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DieIdRegInfo dieIdRegInfo = new DieIdRegInfo();

        dieIdRegInfo.mEfuseLotid = new int[EFUSE_LOTID_SIZE];

        // Six shorts take 12 bytes and the four single fields below take 8 more, which gives the
        // 20 checked above.
        for ( int i=0; i<EFUSE_LOTID_SIZE; ++i ) {
            dieIdRegInfo.mEfuseLotid[i] = getUnsignedShort(buffer.getShort());
        }
        dieIdRegInfo.mEfuseWaferid = getUnsignedShort(buffer.getShort());
        dieIdRegInfo.mEfuseDiex = getUnsignedShort(buffer.getShort());
        dieIdRegInfo.mEfuseDiey = getUnsignedShort(buffer.getShort());
        dieIdRegInfo.mEfuseIddq = getUnsignedShort(buffer.getShort());

        return dieIdRegInfo;

    }

    @Override
    public int getEventId() {
        return 909009561;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // Each of the six values is appended, in the order it was read, to the same EFUSELOTID
        // array parameter.
        for (int i = 0; i<EFUSE_LOTID_SIZE; ++i) {
            eventStream.fillArrayParam(eventStream, E909009561_EFUSE_LOTID, mEfuseLotid[i]);
        }

        eventStream.setParam(eventStream, E909009561_EFUSE_WAFERID, mEfuseWaferid)
                .setParam(eventStream, E909009561_EFUSE_DIEX, mEfuseDiex)
                .setParam(eventStream, E909009561_EFUSE_DIEY, mEfuseDiey)
                .setParam(eventStream, E909009561_EFUSE_IDDQ, mEfuseIddq);
    }
}
