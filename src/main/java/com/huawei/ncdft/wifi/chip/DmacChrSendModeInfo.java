/*
 * Decodes a per-queue transmit mode record from a ByteBuffer and reports it as event 909009515.
 * Seven settings come as four-byte arrays, one byte per sending queue, followed by a bandwidth
 * byte, an access limit block and three LDPC bytes. create chooses a 40-byte layout for chrVersion
 * 0 and a 44-byte layout for any other version. setParam emits the arrays element by element and
 * then the scalar values.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrSendModeInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrSendModeInfo";
    /**
     * Version 0 size: 7×4 array bytes + 1 bandwidth + 5 access-limit bytes + 3 LDPC bytes + 3
     * reserved = 40.
     */
    private static final int NC_CHIP_EVENT_SIZE = 40;
    /**
     * Other versions: 7×4 + 1 bandwidth + 1 access-limit byte + 6 reserved + 3 LDPC bytes + 5
     * reserved = 44.
     */
    private static final int NC_CHIP_EVENT_SIZE_V1 = 44;
    private static final String E909009515_TXBF_INT = "TXBF";
    private static final String E909009515_STBC_INT = "STBC";
    private static final String E909009515_TXCHAIN_INT = "TXCHAIN";
    private static final String E909009515_PHYMODE_INT = "PHYMODE";
    private static final String E909009515_CHNL0_INT = "CHNL0";
    private static final String E909009515_BW_INT = "BW";
    private static final String E909009515_EDCAMAX_INT = "EDCAMAX";
    private static final String E909009515_EDCAMIN_INT = "EDCAMIN";
    private static final String E909009515_CCA_INT = "CCA";
    private static final String E909009515_LDPCIM_INT = "LDPCIM";
    private static final String E909009515_LDPCACT_INT = "LDPCACT";
    private static final String E909009515_LDPCVHTIM_INT = "LDPCVHTIM";
    private static final int SENDING_QUENE_NUM = 4;
    private static final int ACC_LIMIT_ARRAY_LENGTH = 5;

    /**
     * The arrays are allocated at construction so buf.get can fill them in place; their values
     * stay as raw Java bytes, with no getUnsignedByte step.
     */
    private byte[] mTxbfMode = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mStbcMode = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mTxAnt = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mTxChain = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mPhyMode = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mEdcaCwmax = new byte[SENDING_QUENE_NUM]; //unsigned char
    private byte[] mEdcaCwmin = new byte[SENDING_QUENE_NUM]; //unsigned char
    private int mBandwidth; //unsigned char
    /**
     * Version 0 reads all five entries; other versions read only element 0 from the buffer, and
     * elements 1 to 4 keep their initial 0.
     */
    private byte[] mAccLimit = new byte[ACC_LIMIT_ARRAY_LENGTH]; //unsigned char
    private int mLdpcImplement;//unsigned char;
    private int mLdpcActivate;//unsigned char;
    private int mLdpcVhtImplement;//unsigned char;

    /**
     * Returns null for a null buffer, or after logging when fewer bytes remain than the size for
     * chrVersion. Because the check uses the version-specific size, a 40-byte buffer passes for
     * version 0 but fails for version 1.
     */
    public static DmacChrSendModeInfo create(ByteBuffer buf, int chrVersion) {
        DmacChrSendModeInfo dmacChrSendModeInfo = null;
        if (buf == null) {
            return null;
        }
        int chrEventSizeExpect = 0;
        if (chrVersion == 0) {
            chrEventSizeExpect = NC_CHIP_EVENT_SIZE;
        } else {
            chrEventSizeExpect = NC_CHIP_EVENT_SIZE_V1;
        }
        if (buf.remaining() >= chrEventSizeExpect) {
            dmacChrSendModeInfo = new DmacChrSendModeInfo();
            // The seven array reads are common to both layouts and take 28 bytes, so bandwidth
            // sits at offset 28.
            buf.get(dmacChrSendModeInfo.mTxbfMode, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mStbcMode, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mTxAnt, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mTxChain, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mPhyMode, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mEdcaCwmax, 0, SENDING_QUENE_NUM);

            buf.get(dmacChrSendModeInfo.mEdcaCwmin, 0, SENDING_QUENE_NUM);

            dmacChrSendModeInfo.mBandwidth = getUnsignedByte(buf.get());
            if (chrVersion == 0) {
                // Version 0 puts the LDPC bytes at offset 34, after five access-limit bytes.
                buf.get(dmacChrSendModeInfo.mAccLimit, 0, ACC_LIMIT_ARRAY_LENGTH);
                dmacChrSendModeInfo.mLdpcImplement = getUnsignedByte(buf.get());
                dmacChrSendModeInfo.mLdpcActivate = getUnsignedByte(buf.get());
                dmacChrSendModeInfo.mLdpcVhtImplement = getUnsignedByte(buf.get());
                byte[] lreserved2 = new byte[3];
                buf.get(lreserved2, 0, lreserved2.length);
            } else {
                // The newer layout keeps one access-limit byte followed by six reserved bytes,
                // which moves the LDPC bytes to offset 36.
                dmacChrSendModeInfo.mAccLimit[0] = buf.get();
                byte[] lAccLimitReserved = new byte[6];
                buf.get(lAccLimitReserved, 0, lAccLimitReserved.length);

                dmacChrSendModeInfo.mLdpcImplement = getUnsignedByte(buf.get());
                dmacChrSendModeInfo.mLdpcActivate = getUnsignedByte(buf.get());
                dmacChrSendModeInfo.mLdpcVhtImplement = getUnsignedByte(buf.get());
                byte[] lReserved = new byte[5];
                // Five trailing reserved bytes bring the total to 44, so the position ends at the
                // record end.
                buf.get(lReserved, 0, lReserved.length);
            }
        } else {
            NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + chrEventSizeExpect);
        }
        return dmacChrSendModeInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        int i;
        // For each queue index the seven keys are filled in turn, so each key's array grows by one
        // element per pass; mTxAnt is reported under the CHNL0 key.
        for (i = 0; i < SENDING_QUENE_NUM; i++) {
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_TXBF_INT, mTxbfMode[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_STBC_INT, mStbcMode[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_TXCHAIN_INT, mTxChain[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_PHYMODE_INT, mPhyMode[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_CHNL0_INT, mTxAnt[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_EDCAMAX_INT, mEdcaCwmax[i]);
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_EDCAMIN_INT, mEdcaCwmin[i]);
        }
        // All five access-limit entries are emitted whatever chrVersion was used in create.
        for (i = 0; i < ACC_LIMIT_ARRAY_LENGTH; i++) {
            eventStreamEx.fillArrayParam(eventStreamEx, E909009515_CCA_INT, mAccLimit[i]);
        }
        eventStreamEx.setParam(eventStreamEx, E909009515_BW_INT, mBandwidth);
        eventStreamEx.setParam(eventStreamEx, E909009515_LDPCIM_INT, mLdpcImplement);
        eventStreamEx.setParam(eventStreamEx, E909009515_LDPCACT_INT, mLdpcActivate);
        eventStreamEx.setParam(eventStreamEx, E909009515_LDPCVHTIM_INT, mLdpcVhtImplement);
    }

    @Override
    public int getEventId() {
        return 909009515;
    }
}
