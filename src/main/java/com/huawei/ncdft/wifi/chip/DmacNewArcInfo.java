/*
 * Decodes a 372-byte composite chip record and reports it as nested event streams. create reads a
 * version byte and parses only version 0. For that version it skips three reserved bytes, then
 * calls each sub-record's create in a fixed order on the same buffer, so each sub-parser must
 * consume exactly its own bytes for the next one to start in the right place. For any other
 * version the returned object keeps null sub-records and setParam writes nothing. setParam follows
 * the parse order: each sub-record is written into its own child stream opened with a sub-record
 * event id, and that stream is attached to the parent under a key and then closed.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacNewArcInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacNewArcInfo";
    /**
     * The exact capacity create requires, covering the version byte, the three reserved bytes and
     * all sub-records.
     */
    private static final int NC_CHIP_EVENT_SIZE = 372;

    /**
     * The array counts below set how many consecutive records create reads for each repeated
     * sub-record.
     */
    private static final int HAL_MAC_ERROR_STAT_SIZE = 2;
    private static final int DMAC_CHR_VAP_INFO_SIZE = 4;
    private static final int DMAC_CHR_PSM_RX_LISTEN_INFO = 2;

    private static final String E909009521_DMAC_CHR_TX_DSCR_INFO = "DMACCHRTXDSCRINFO";
    private static final String E909009521_HAL_MAC_ERROR_STAT = "HALMACERRORSTAT";
    private static final String E909009521_DMAC_CHR_RX_INFO = "DMACCHRRXINFO";
    private static final String E909009521_DMAC_CHR_ALG_INFO = "DMACCHRALGINFO";
    private static final String E909009521_DMAC_CHR_VAP_INFO = "DMACCHRVAPINFO";
    private static final String E909009521_DMAC_CHR_PSM_RX_LISTEN_INFO = "DMACCHRPSMRXLISTENINFO";
    private static final String E909009521_DIE_ID_REG_INFO = "DIEIDREGINFO";
    private static final String E909009521_LP_BEACON_ABNORMAL_CNT = "LPBEACONABNORMALCNT";


    private DmacChrTxDscrInfo mDmacChrTxDscrInfo;
    private HalMacErrorStat[] mHalMacErrorStat;
    private DmacChrRxInfo mDmacChrRxInfo;
    private DmacChrAlgInfo mDmacChrAlgInfo;
    private DmacChrVapInfo[] mDmacChrVapInfo;
    private DmacChrPsmRxListenInfo[] mDmacChrPsmRxListenInfo;
    private DieIdRegInfo mDieIdRegInfo;
    private long mLpBeaconAbnormalCnt;

    public static DmacNewArcInfo create(ByteBuffer eventData) {
        if (eventData == null) {
            return null;
        }
        // An exact capacity is required, so a buffer of any other size is logged and rejected
        // before anything is read.
        if (eventData.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + eventData.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        DmacNewArcInfo dmacNewArcInfo = new DmacNewArcInfo();
        int version = getUnsignedByte(eventData.get());
        // Any other version returns an object with every field unset, and nothing more is consumed
        // from the buffer.
        if (version == 0) {
            byte[] reserved = new byte[3];
            // These three bytes are read only to move the position past them; their values are not
            // used.
            eventData.get(reserved, 0, reserved.length);
            //DmacChrTxDscrInfo
            dmacNewArcInfo.mDmacChrTxDscrInfo = DmacChrTxDscrInfo.create(eventData);
            //HalMacErrorStat
            dmacNewArcInfo.mHalMacErrorStat = new HalMacErrorStat[HAL_MAC_ERROR_STAT_SIZE];
            for (int i = 0; i < dmacNewArcInfo.mHalMacErrorStat.length; i++) {
                dmacNewArcInfo.mHalMacErrorStat[i] = HalMacErrorStat.create(eventData);
            }
            //DmacChrRxInfo
            dmacNewArcInfo.mDmacChrRxInfo = DmacChrRxInfo.create(eventData);
            //DmacChrAlgInfo
            dmacNewArcInfo.mDmacChrAlgInfo = DmacChrAlgInfo.create(eventData);
            //DmacChrVapInfo
            dmacNewArcInfo.mDmacChrVapInfo = new DmacChrVapInfo[DMAC_CHR_VAP_INFO_SIZE];
            for (int i = 0; i < dmacNewArcInfo.mDmacChrVapInfo.length; i++) {
                // Each call consumes 23 bytes, so the four records take 92 bytes. An entry is null
                // if fewer than 23 bytes remain at that point.
                dmacNewArcInfo.mDmacChrVapInfo[i] = DmacChrVapInfo.create(eventData);
            }
            //DmacChrPsmRxListenInfo
            dmacNewArcInfo.mDmacChrPsmRxListenInfo = new DmacChrPsmRxListenInfo[DMAC_CHR_PSM_RX_LISTEN_INFO];
            for (int i = 0; i < dmacNewArcInfo.mDmacChrPsmRxListenInfo.length; i++) {
                dmacNewArcInfo.mDmacChrPsmRxListenInfo[i] = DmacChrPsmRxListenInfo.create(eventData);
            }
            //DieIdRegInfo
            dmacNewArcInfo.mDieIdRegInfo = DieIdRegInfo.create(eventData);

            // The last field, read as four bytes after all the sub-records.
            dmacNewArcInfo.mLpBeaconAbnormalCnt = getUnsignedInt(eventData.getInt());
        }
        return dmacNewArcInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // A non-zero version leaves every sub-record null, and this check on the first one makes
        // setParam write nothing in that case. The helpers below use the sub-records without their
        // own null checks.
        if (mDmacChrTxDscrInfo == null) {
            return;
        }
        //DmacChrTxDscrInfo
        setDmacChrTxDscrInfoParam(eventStream);
        //HalMacErrorStat
        setHalMacErrorStatParam(eventStream);
        //DmacChrRxInfo
        setDmacChrRxInfoParam(eventStream);
        //DmacChrAlgInfo
        setDmacChrAlgInfoParam(eventStream);
        //DmacChrVapInfo
        setDmacChrVapInfoParam(eventStream);
        //DmacChrPsmRxListenInfo
        setDmacChrPsmRxListenInfoParam(eventStream);
        //DieIdRegInfo
        setDieIdRegInfoParam(eventStream);
        //LpBeaconAbnormalCnt
        setLpBeaconAbnormalCntParam(eventStream);
    }

    @Override
    public int getEventId() {
        return 0;
    }

    private void setDmacChrTxDscrInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // The child stream is filled before it is attached, and it is closed only after it has
        // been attached to the parent.
        IMonitorEx.EventStreamEx dmacChrTxDscrInfoStream = IMonitorEx.openEventStream(909009553);
        mDmacChrTxDscrInfo.setParam(dmacChrTxDscrInfoStream);
        eventStream.setParam(eventStream, E909009521_DMAC_CHR_TX_DSCR_INFO, dmacChrTxDscrInfoStream);
        IMonitorEx.closeEventStream(dmacChrTxDscrInfoStream);
    }

    private void setHalMacErrorStatParam(IMonitorEx.EventStreamEx eventStream) {
        // The bound 2 matches HAL_MAC_ERROR_STAT_SIZE. Each element gets a fresh child stream that
        // is appended to one array param, in parse order.
        for (int i = 0; i < 2; i++) {
            IMonitorEx.EventStreamEx halMacErrorStatStream = IMonitorEx.openEventStream(909009554);
            mHalMacErrorStat[i].setParam(halMacErrorStatStream);
            eventStream.fillArrayParam(eventStream, E909009521_HAL_MAC_ERROR_STAT, halMacErrorStatStream);
            IMonitorEx.closeEventStream(halMacErrorStatStream);
        }
    }

    private void setDmacChrRxInfoParam(IMonitorEx.EventStreamEx eventStream) {
        IMonitorEx.EventStreamEx dmacChrRxInfoStream = IMonitorEx.openEventStream(909009555);
        mDmacChrRxInfo.setParam(dmacChrRxInfoStream);
        eventStream.setParam(eventStream, E909009521_DMAC_CHR_RX_INFO, dmacChrRxInfoStream);
        IMonitorEx.closeEventStream(dmacChrRxInfoStream);
    }

    private void setDmacChrAlgInfoParam(IMonitorEx.EventStreamEx eventStream) {
        IMonitorEx.EventStreamEx dmacChrAlgInfoStream = IMonitorEx.openEventStream(909009556);
        mDmacChrAlgInfo.setParam(dmacChrAlgInfoStream);
        eventStream.setParam(eventStream, E909009521_DMAC_CHR_ALG_INFO, dmacChrAlgInfoStream);
        IMonitorEx.closeEventStream(dmacChrAlgInfoStream);
    }

    private void setDmacChrVapInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // The bound 4 matches DMAC_CHR_VAP_INFO_SIZE. The id 909009559 is the same value
        // DmacChrVapInfo.getEventId returns.
        for (int i = 0; i < 4; i++) {
            IMonitorEx.EventStreamEx dmacChrVapInfoStream = IMonitorEx.openEventStream(909009559);
            mDmacChrVapInfo[i].setParam(dmacChrVapInfoStream);
            eventStream.fillArrayParam(eventStream, E909009521_DMAC_CHR_VAP_INFO, dmacChrVapInfoStream);
            IMonitorEx.closeEventStream(dmacChrVapInfoStream);
        }
    }

    private void setDmacChrPsmRxListenInfoParam(IMonitorEx.EventStreamEx eventStream) {
        // The bound 2 matches DMAC_CHR_PSM_RX_LISTEN_INFO, giving one array element per parsed
        // record.
        for (int i = 0; i < 2; i++) {
            IMonitorEx.EventStreamEx dmacChrPsmRxListenInfoStream = IMonitorEx.openEventStream(909009560);
            mDmacChrPsmRxListenInfo[i].setParam(dmacChrPsmRxListenInfoStream);
            eventStream.fillArrayParam(eventStream, E909009521_DMAC_CHR_PSM_RX_LISTEN_INFO, dmacChrPsmRxListenInfoStream);
            IMonitorEx.closeEventStream(dmacChrPsmRxListenInfoStream);
        }
    }

    private void setDieIdRegInfoParam(IMonitorEx.EventStreamEx eventStream) {
        IMonitorEx.EventStreamEx dieIdRegInfoStream = IMonitorEx.openEventStream(909009561);
        mDieIdRegInfo.setParam(dieIdRegInfoStream);
        eventStream.setParam(eventStream, E909009521_DIE_ID_REG_INFO, dieIdRegInfoStream);
        IMonitorEx.closeEventStream(dieIdRegInfoStream);
    }

    private void setLpBeaconAbnormalCntParam(IMonitorEx.EventStreamEx eventStream) {
        // The count is written directly as a scalar, without a child stream.
        eventStream.setParam(eventStream, E909009521_LP_BEACON_ABNORMAL_CNT, mLpBeaconAbnormalCnt);
    }
}
