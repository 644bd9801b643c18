/*
 * Parses a fixed 136-byte chip record into a PCIe state, seven TX ring entries, an RX block and a
 * CHBA block, then writes them into a monitor event stream. create reads a leading tag byte, and
 * only a tag of 0 fills the fields. setParam always writes the PCIe state, but adds the nested
 * blocks only when the ring array was filled. Each nested block gets its own child stream, which
 * is filled, attached to the parent and then closed.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

public class HmacNewArcInfo extends NcChipChrEventBase{
    private static final int    NC_CHIP_EVENT_SIZE = 136;
    private static final String TAG = "HmacNewArcInfo";

    private static final String E909009521_RX_INFO_CLASS        = "RXINFO";
    private static final String E909009521_CHBA_INFO_CLASS      = "CHBAINFO";
    private static final String E909009521_CUR_PCIE_STATE       = "CURPCIESTATE";
    private static final String E909009521_TX_RING_INFO_CLASS   = "TXRINGINFO";


    private static final int HMAC_CHR_RX_INFO_SIZE = 7;


    private HmacChrTxRingInfo[] mTxRingInfo;
    private int                 mCurPcieState;
    private HmacChrRxInfo       mRxInfo;
    private HmacChrChbaInfo     mChbaInfo;

    public static HmacNewArcInfo create(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }

        // The whole buffer must be exactly 136 bytes; any other size returns null instead of a
        // partly filled object.
        if (byteBuffer.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + byteBuffer.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacNewArcInfo arcinfo = new HmacNewArcInfo();

        int tag = getUnsignedByte(byteBuffer.get());
        // With a nonzero tag the object is still returned, but mTxRingInfo stays null and
        // mCurPcieState stays 0, so setParam reports only a zero PCIe state.
        if (tag == 0) {
            arcinfo.mTxRingInfo = new HmacChrTxRingInfo[7];
            arcinfo.mCurPcieState = getUnsignedByte(byteBuffer.get());
            for (int i = 0; i < 7; i++) {
                // Each entry's create consumes its bytes from the shared buffer position, so these
                // reads must keep this order.
                arcinfo.mTxRingInfo[i] = HmacChrTxRingInfo.create(byteBuffer);
            }
            // Two reserved bytes are skipped so the RX block is read from the bytes that follow
            // them.
            byte[] resv = new byte[2];
            byteBuffer.get(resv, 0, 2);
            arcinfo.mRxInfo = HmacChrRxInfo.create(byteBuffer);
            arcinfo.mChbaInfo = HmacChrChbaInfo.create(byteBuffer);
        }
        return arcinfo;
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        setCurPcieStateParam(eventStream);
        // A null ring array marks a record whose tag was not 0, and the three writers below
        // dereference fields that are set only in that case.
        if (mTxRingInfo == null) {
            return;
        }
        setHmacChrTxRingInfoParam(eventStream);
        setHmacChrRxInfoParam(eventStream);
        setHmacChrChbaInfoParam(eventStream);
    }

    private void setCurPcieStateParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909009521_CUR_PCIE_STATE, mCurPcieState);
    }

    private void setHmacChrTxRingInfoParam(IMonitorEx.EventStreamEx eventStream) {
        for (int i = 0; i < 7; i++) {
            // Each ring entry gets a fresh child stream with the fixed id 909009552, which is
            // appended to the TXRINGINFO array parameter and closed before the next iteration.
            IMonitorEx.EventStreamEx childEventStream = IMonitorEx.openEventStream(909009552);
            mTxRingInfo[i].setParam(childEventStream);
            eventStream.fillArrayParam(eventStream, E909009521_TX_RING_INFO_CLASS, childEventStream);
            IMonitorEx.closeEventStream(childEventStream);
        }
    }

    private void setHmacChrRxInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // Unlike the ring entries, the child stream id here comes from the RX block itself.
        IMonitorEx.EventStreamEx childEventStream = IMonitorEx.openEventStream(mRxInfo.getEventId());
        mRxInfo.setParam(childEventStream);
        eventStream.setParam(eventStream, E909009521_RX_INFO_CLASS, childEventStream);
        IMonitorEx.closeEventStream(childEventStream);
    }

    private void setHmacChrChbaInfoParam(IMonitorEx.EventStreamEx eventStream) {
        IMonitorEx.EventStreamEx childEventStream = IMonitorEx.openEventStream(mChbaInfo.getEventId());
        mChbaInfo.setParam(childEventStream);
        eventStream.setParam(eventStream, E909009521_CHBA_INFO_CLASS, childEventStream);
        IMonitorEx.closeEventStream(childEventStream);
    }
}
