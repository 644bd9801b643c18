/*
 * Reads twelve single-byte send status values from the shared chip event buffer and writes them
 * into a stream as the TXERRCODE array. create consumes exactly 12 bytes, or nothing when fewer
 * remain.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrMngpktStat extends NcChipChrEventBase {
    //mngpkt_stat
    private static final String TAG = "DmacChrMngpktStat";

    private static final String E909009521_TXERRCODE_INT = "TXERRCODE";

    private static final int NC_CHIP_EVENT_SIZE = 12;
    private static final int SENDSTAT_ARRAY_LENGTH = 12;
    /**
     * Fixed at 12 slots; create fills one slot per byte, in buffer order.
     */
    private int[] mSendstat = new int[SENDSTAT_ARRAY_LENGTH];

    public static DmacChrMngpktStat create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }
        // Checked before any read, so on a short buffer the position does not move and null is
        // returned.
        if (buf.remaining() >= NC_CHIP_EVENT_SIZE) {
            DmacChrMngpktStat mngpktStat = new DmacChrMngpktStat();
            for (int index = 0; index < mngpktStat.mSendstat.length; index++) {
                byte data = buf.get();
                mngpktStat.mSendstat[index] = getUnsignedByte(data);
            }
            return mngpktStat;
        } else {
            String errLog = "actual:" + buf.remaining() + "expect:" + NC_CHIP_EVENT_SIZE;
            NcLog.E(TAG, errLog);
            return null;
        }
    }

    @Override
    public void setParam(EventStreamEx eventStream) {
        // Caps the count at 12; since the array is created with that size, all 12 entries are
        // written.
        int length = mSendstat.length > SENDSTAT_ARRAY_LENGTH
                ? SENDSTAT_ARRAY_LENGTH
                : mSendstat.length;
        for (int i = 0; i < length; i++) {
            // Each call adds one element under the same key, so the stream array keeps the same
            // order as the buffer.
            eventStream.fillArrayParam(
                    eventStream,
                    E909009521_TXERRCODE_INT,
                    mSendstat[i]);
        }
    }

    @Override
    public int getEventId() {
        return 0;
    }
}
