/*
 * Decodes a 124-byte chip event and reports it under event id 909009556. The event holds a 14-by-2
 * table of 32-bit counters, two nested records, a one-byte stage and three reserved bytes. create
 * walks the buffer in layout order and hands the same buffer to the nested factories, so each one
 * moves the position past its own part. setParam writes the table and the reserved bytes as array
 * parameters, and writes each nested record as its own event stream attached by name.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public class DmacChrAlgInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrAlgInfo";

    private static final String E909009556_RATE0_NSS_MCS_STAT = "RATE0NSSMCSSTAT";
    private static final String E909009556_DMAC_CHR_BESTRATE_INFO = "DMACCHRBESTRATEINFO";
    private static final String E909009556_DMAC_CHR_SR_INFO = "DMACCHRSRINFO";
    private static final String E909009556_TPC_STAGE = "TPCSTAGE";
    private static final String E909009556_RESV = "RESV";

    private long[][] mRate0NssMcsStat;
    private DmacChrBestrateInfo mDmacChrBestrateInfo;
    private DmacChrSrInfo mDmacChrSrInfo;
    private int mTpcStage;
    private int[] mResv;

    private static final int ALG_RATE0_NSS_NUM = 2;
    private static final int ALG_RATE0_MCS_NUM = 14;
    private static final int RESV_SIZE = 3;
    private static final int NC_CHIP_EVENT_SIZE = 124;

    public static DmacChrAlgInfo create(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }

        // The size check uses remaining, so the record may follow other data in the buffer. The
        // 112 table bytes, 4 best-rate bytes, the stage byte and 3 reserved bytes leave 4 of the
        // 124 for the SR record.
        if (buffer.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buffer.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacChrAlgInfo dmacChrAlgInfo = new DmacChrAlgInfo();

        // Creates a long[14][2] array: the first index runs over ALG_RATE0_MCS_NUM, the second
        // over ALG_RATE0_NSS_NUM.
        dmacChrAlgInfo.mRate0NssMcsStat = (long[][]) Array.newInstance(long.class, ALG_RATE0_MCS_NUM,
                ALG_RATE0_NSS_NUM);

        // The table is read row by row, so the counter at [i][j] comes from offset (i*2+j)*4; for
        // example, [3][1] sits at byte 28.
        for (int i = 0; i < ALG_RATE0_MCS_NUM; ++i) {
            for (int j = 0; j < ALG_RATE0_NSS_NUM; ++j) {
                dmacChrAlgInfo.mRate0NssMcsStat[i][j] = getUnsignedInt(buffer.getInt());
            }
        }

        // Order matters here: each nested create reads from the current position, so swapping
        // these lines would misplace both records.
        dmacChrAlgInfo.mDmacChrBestrateInfo = DmacChrBestrateInfo.create(buffer);
        dmacChrAlgInfo.mDmacChrSrInfo = DmacChrSrInfo.create(buffer);
        dmacChrAlgInfo.mTpcStage = getUnsignedByte(buffer.get());
        dmacChrAlgInfo.mResv = new int[RESV_SIZE];
        for (int i = 0; i < RESV_SIZE; ++i) {
            dmacChrAlgInfo.mResv[i] = getUnsignedByte(buffer.get());
        }

        return dmacChrAlgInfo;

    }

    @Override
    public int getEventId() {
        return 909009556;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        setRate0NssMcsStatParam(eventStream);
        setDmacChrBestrateInfoParam(eventStream);
        setDmacChrSrInfoParam(eventStream);
        setTpcStageParam(eventStream);
        setResvParam(eventStream);
    }

    private void setRate0NssMcsStatParam(IMonitorEx.EventStreamEx eventStream) {
        // The same row-by-row order flattens the table into RATE0NSSMCSSTAT, so entry [i][j] lands
        // at array position i*2+j.
        for (int i = 0; i < ALG_RATE0_MCS_NUM; ++i) {
            for (int j = 0; j < ALG_RATE0_NSS_NUM; ++j) {
                eventStream.fillArrayParam(eventStream, E909009556_RATE0_NSS_MCS_STAT,
                        mRate0NssMcsStat[i][j]);
            }
        }
    }

    private void setDmacChrBestrateInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // The nested stream is opened with the child's event id, filled by the child record, and
        // attached to the parent under its parameter name; only then is it closed.
        IMonitorEx.EventStreamEx nestEventStream = IMonitorEx.openEventStream(909009557);
        mDmacChrBestrateInfo.setParam(nestEventStream);
        eventStream.setParam(eventStream, E909009556_DMAC_CHR_BESTRATE_INFO, nestEventStream);
        IMonitorEx.closeEventStream(nestEventStream);
    }

    private void setDmacChrSrInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // Same sequence as the best-rate block, using the SR record's id 909009558 and its own
        // parameter name.
        IMonitorEx.EventStreamEx nestEventStream = IMonitorEx.openEventStream(909009558);
        mDmacChrSrInfo.setParam(nestEventStream);
        eventStream.setParam(eventStream, E909009556_DMAC_CHR_SR_INFO, nestEventStream);
        IMonitorEx.closeEventStream(nestEventStream);
    }

    private void setTpcStageParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909009556_TPC_STAGE, mTpcStage);
    }

    private void setResvParam(IMonitorEx.EventStreamEx eventStream) {
        for (int i = 0; i < RESV_SIZE; ++i) {
            eventStream.fillArrayParam(eventStream, E909009556_RESV, mResv[i]);
        }
    }
}
