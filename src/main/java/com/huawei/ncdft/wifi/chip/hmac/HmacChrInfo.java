/*
 * Parses a 20-byte chip report that bundles a block-ack deletion record and a VAP record, then
 * writes each as its own nested event inside the caller's stream. create runs the sub-record
 * parsers in a fixed order on one shared buffer, so each parser starts where the previous one
 * stopped. setParam attaches the VAP part under "VAP" first and then the BA part under "BA".
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * CHR信息事件帧，包含VAP信息和删除BA信息
 */
public class HmacChrInfo extends NcChipChrEventBase {
    private static final String TAG = "HmacChrInfo";

    private static final int NC_CHIP_EVENT_SIZE = 20;

    private static final String E909009521_BA_CLASS = "BA";
    private static final String E909009521_VAP_CLASS = "VAP";

    private HmacVapInfo mVapInfo;
    private HmacDelBa mDelBa;

    public static HmacChrInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // The total capacity must be exactly 20, but the reads still start at the buffer's current
        // position.
        if (buf.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacChrInfo hmacChrInfo = new HmacChrInfo();
        // The result is discarded. The call only moves the buffer forward by 4 bytes, so HmacDelBa
        // reads the field that follows.
        HmacDisasocReason.create(buf);
        hmacChrInfo.mDelBa = HmacDelBa.create(buf);
        hmacChrInfo.mVapInfo = HmacVapInfo.create(buf);
        return hmacChrInfo;
    }

    private void setVapInfoParam(IMonitorEx.EventStreamEx stream) {
        if (mVapInfo == null) {
            return;
        }

        // A fresh stream opened with the sub-record's own event id is filled, attached to the
        // parent under "VAP", and closed only after it has been attached.
        IMonitorEx.EventStreamEx eventStream =
                IMonitorEx.openEventStream(mVapInfo.getEventId());
        mVapInfo.setParam(eventStream);
        stream.setParam(stream, E909009521_VAP_CLASS, eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    private void setDelBaParam(IMonitorEx.EventStreamEx stream) {
        // A sub-record that create left null is skipped, so the parent simply has no "BA" entry.
        if (mDelBa == null) {
            return;
        }

        IMonitorEx.EventStreamEx eventStream =
                IMonitorEx.openEventStream(mDelBa.getEventId());
        mDelBa.setParam(eventStream);
        stream.setParam(stream, E909009521_BA_CLASS, eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        setVapInfoParam(stream);
        setDelBaParam(stream);
    }

    @Override
    public int getEventId() {
        // Returns 0 because this wrapper only carries the two nested records, each reported under
        // its own id.
        return 0;
    }
}
