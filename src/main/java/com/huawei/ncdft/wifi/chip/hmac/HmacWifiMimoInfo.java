/*
 * Reads a 2-byte record holding the TX and RX spatial stream counts and logs both values. It
 * reports event id 0 and writes nothing into an event stream, and no getters are defined, so the
 * values only reach the log.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

public class HmacWifiMimoInfo extends NcChipChrEventBase {
    private static final String TAG = "HmacWifiMimoInfo";

    private static final int MIMO_TO_SISO_LENGTH = 2;

    private int mUcTxNss;
    private int mUcRxNss;

    /**
     * The private constructor means instances can only come from create.
     */
    private HmacWifiMimoInfo() {
    }

    public static HmacWifiMimoInfo create(ByteBuffer byteBuffer) {
        // The buffer capacity must be exactly 2; any other size returns null without logging.
        if (byteBuffer == null || byteBuffer.capacity() != MIMO_TO_SISO_LENGTH) {
            return null;
        }

        HmacWifiMimoInfo chrInfo   = new HmacWifiMimoInfo();
        chrInfo.mUcTxNss           = getUnsignedByte(byteBuffer.get());
        chrInfo.mUcRxNss           = getUnsignedByte(byteBuffer.get());

        NcLog.I(TAG, "actual chr.mUcTxNss: " + chrInfo.mUcTxNss +
            ", chr.mUcRxNss:" + chrInfo.mUcRxNss);

        return chrInfo;
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
    }
}
