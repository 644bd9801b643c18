/*
 * Parses one fixed-layout record of state-machine and chain values from a chip event buffer and
 * reports it as one event stream. The static create method reads the fields in wire order from the
 * caller's ByteBuffer, and the version argument switches between a 16-byte and an 18-byte layout.
 * It advances the shared buffer position so the caller's next parser starts right after this
 * record. setParam then copies all sixteen stored values into an EventStreamEx under fixed keys,
 * and getEventId gives the id the caller uses to open that stream.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrFsmStaInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrFsmStaInfo";
    private static final String E909009518_CSAFSMCUR_INT = "CSAFSMCUR";
    private static final String E909009518_CSAFSMPRE_INT = "CSAFSMPRE";
    private static final String E909009518_BWSCUR_INT = "BWSCUR";
    private static final String E909009518_BWSPRE_INT = "BWSPRE";
    private static final String E909009518_DEVFSMCUR_INT = "DEVFSMCUR";
    private static final String E909009518_DEVFSMPRE_INT = "DEVFSMPRE";

    private static final String E909009518_DEVSUBFSM_INT = "DEVSUBFSM";
    private static final String E909009518_M2SFSMCUR_INT = "M2SFSMCUR";
    private static final String E909009518_M2SFSMPRE_INT = "M2SFSMPRE";
    private static final String E909009518_M2STYPE_INT = "M2STYPE";
    private static final String E909009518_M2SMODE_INT = "M2SMODE";
    private static final String E909009518_NSSNUM_INT = "NSSNUM";
    private static final String E909009518_PHYCHAIN_INT = "PHYCHAIN";
    private static final String E909009518_SINGLETXCHAIN_INT = "SINGLETXCHAIN";
    private static final String E909009518_RFCHAIN_INT = "RFCHAIN";
    private static final String E909009518_PHY2DSCRCHAIN_INT = "PHY2DSCRCHAIN";

    /**
     * Version 0 record is 16 bytes: nine single-byte state values, one byte each for type and
     * mode, then five single-byte chain values.
     */
    private static final int NC_CHIP_EVENT_SIZE = 16;
    /**
     * Version 1 record is 18 bytes: the same nine state bytes, one skipped byte, a two-byte type,
     * the five chain bytes, then one reserved byte.
     */
    private static final int NC_CHIP_EVENT_SIZE_V1 = 18;

    private int mStaCsaFsmCurSta;
    private int mStaCsaFsmPreSta;
    private int mBwSwitchFsmCurSta;
    private int mBwSwitchFsmPreSta;
    private int mHalDevFsmCurSta;
    private int mHalDevFsmPreSta;
    private int mHalDevSubFsmSta;
    private int mHalM2SFsmCurSta;
    private int mHalM2SFsmPreSta;
    private int mM2sType;

    private int mM2sMode;

    private int mNssNum;
    private int mPhyChain;
    private int mSingleTxChain;
    private int mRfChain;
    private int mPhy2DscrChain;

    /**
     * Version 0 selects the 16-byte layout and every other value, negatives included, selects the
     * 18-byte one. The length check runs before any read, so a short buffer is left at its
     * position, a log line is written and null is returned. Bytes past the record stay in the
     * buffer for whichever parser the caller runs next.
     */
    public static DmacChrFsmStaInfo create(ByteBuffer buf, int version) {
        if (buf == null) {
            return null;
        }
        int expLen = 0;
        if (version == 0) {
            expLen = NC_CHIP_EVENT_SIZE;
        } else {
            expLen = NC_CHIP_EVENT_SIZE_V1;
        }
        if (buf.remaining() >= expLen) {
            DmacChrFsmStaInfo fsmStaInfo = new DmacChrFsmStaInfo();
            fsmStaInfo.mStaCsaFsmCurSta = getUnsignedByte(buf.get());
            fsmStaInfo.mStaCsaFsmPreSta = getUnsignedByte(buf.get());
            fsmStaInfo.mBwSwitchFsmCurSta = getUnsignedByte(buf.get());
            fsmStaInfo.mBwSwitchFsmPreSta = getUnsignedByte(buf.get());
            fsmStaInfo.mHalDevFsmCurSta = getUnsignedByte(buf.get());
            fsmStaInfo.mHalDevFsmPreSta = getUnsignedByte(buf.get());
            fsmStaInfo.mHalDevSubFsmSta = getUnsignedByte(buf.get());
            fsmStaInfo.mHalM2SFsmCurSta = getUnsignedByte(buf.get());
            fsmStaInfo.mHalM2SFsmPreSta = getUnsignedByte(buf.get());

            // Only the type and mode fields differ between layouts, so the nine leading and five
            // trailing reads are shared.
            if (version == 0) {
                fsmStaInfo.mM2sType = getUnsignedByte(buf.get());
                fsmStaInfo.mM2sMode = getUnsignedByte(buf.get());
            } else {
                // Version 1 puts one byte before the two-byte type; it is consumed and dropped so
                // getShort reads the right two bytes, in the buffer's current byte order.
                buf.get();
                fsmStaInfo.mM2sType = getUnsignedShort(buf.getShort());
                // Version 1 has no mode byte, so the mode is always reported as 0 for it.
                fsmStaInfo.mM2sMode = 0;
            }

            fsmStaInfo.mNssNum = getUnsignedByte(buf.get());
            fsmStaInfo.mPhyChain = getUnsignedByte(buf.get());
            fsmStaInfo.mSingleTxChain = getUnsignedByte(buf.get());
            fsmStaInfo.mRfChain = getUnsignedByte(buf.get());
            fsmStaInfo.mPhy2DscrChain = getUnsignedByte(buf.get());
            // Consuming the reserved byte leaves the position exactly 18 bytes past the start, for
            // example 40 to 58, which is where the caller's next parser expects to begin.
            if (version > 0) {
                buf.get(); //reserved 1-byte
            }
            return fsmStaInfo;
        } else {
            String errLgo = "actual:" + buf.remaining() + "expect:" + expLen;
            NcLog.E(TAG, errLgo);
            return null;
        }
    }

    @Override
    public void setParam(EventStreamEx eventStream) {
        // Writes sixteen keys in a fixed order. The chain works because each setParam call hands
        // the stream back for the next call.
        eventStream
                .setParam(eventStream, E909009518_CSAFSMCUR_INT, mStaCsaFsmCurSta)
                .setParam(eventStream, E909009518_CSAFSMPRE_INT, mStaCsaFsmPreSta)
                .setParam(eventStream, E909009518_BWSCUR_INT, mBwSwitchFsmCurSta)
                .setParam(eventStream, E909009518_BWSPRE_INT, mBwSwitchFsmPreSta)
                .setParam(eventStream, E909009518_DEVFSMCUR_INT, mHalDevFsmCurSta)
                .setParam(eventStream, E909009518_DEVFSMPRE_INT, mHalDevFsmPreSta)
                .setParam(eventStream, E909009518_DEVSUBFSM_INT, mHalDevSubFsmSta)
                .setParam(eventStream, E909009518_M2SFSMCUR_INT, mHalM2SFsmCurSta)
                .setParam(eventStream, E909009518_M2SFSMPRE_INT, mHalM2SFsmPreSta)
                .setParam(eventStream, E909009518_M2STYPE_INT, mM2sType)
                .setParam(eventStream, E909009518_M2SMODE_INT, mM2sMode)
                .setParam(eventStream, E909009518_NSSNUM_INT, mNssNum)
                .setParam(eventStream, E909009518_PHYCHAIN_INT, mPhyChain)
                .setParam(eventStream, E909009518_SINGLETXCHAIN_INT, mSingleTxChain)
                .setParam(eventStream, E909009518_RFCHAIN_INT, mRfChain)
                .setParam(eventStream, E909009518_PHY2DSCRCHAIN_INT, mPhy2DscrChain);
    }

    @Override
    public int getEventId() {
        // Matches the 909009518 in the key constant names; DmacChrInfo opens this record's own
        // sub-stream with it before attaching it under the CSA key.
        return 909009518;
    }
}
