/*
 * Builds one aggregate chip report from a raw event buffer and turns it into a nested event
 * stream. create runs a fixed chain of sub-record parsers over the same ByteBuffer, each advancing
 * the shared position, and skips a few 2-byte gaps between them. The buffer's total capacity picks
 * one of two layouts. Three counter-type sub-records also keep the matching object from the
 * previous report, so that setParam can emit the difference from that object instead of the raw
 * totals. setParam builds one sub-stream per non-null part, attaches it to the parent stream under
 * a class key and closes it.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrInfo";

    /**
     * A buffer of exactly 464 bytes is parsed with the version 0 layout.
     */
    private static final int NC_CHIP_EVENT_SIZE = 464;

    /**
     * A buffer of exactly 472 bytes is parsed with the version 1 layout; any other capacity is
     * rejected.
     */
    private static final int NC_CHIP_EVENT_SIZE_V1 = 472;

    private static final String E909002025_WIFI_NR_COEX_STATE_CLASS = "NRINFO";

    private static final String E909009521_PLAT_CLASS = "PLAT";
    private static final String E909009521_PHYMACCNT_CLASS = "PHYMACCNT";
    private static final String E909009521_CHIPCOUNTERS_CLASS = "CHIPCOUNTERS";
    private static final String E909009521_LOWPOWER_CLASS = "LOWPOWER";
    private static final String E909009521_QUEUEINFO_CLASS = "QUEUEINFO";
    private static final String E909009521_LINKQUALITY_CLASS = "LINKQUALITY";
    private static final String E909009521_CSA_CLASS = "CSA";
    private static final String E909009521_RATE_CLASS = "RATE";
    private static final String E909009521_COEXIST_CLASS = "COEXIST";
    private static final String E909009521_TRXCOUNTERS_CLASS = "TRXCOUNTERS";
    private static final String E909009521_SENDMODE_CLASS = "SENDMODE";

    private DmacChrCommonInfo mCommonInfo;
    private DmacChrRateInfo mRateInfo;
    private DmacChrRadioLinkQulityInfo mRadioLinkQualityInfo;
    /**
     * The mLast fields are filled from the previous report passed to create, and stay null when
     * there was none.
     */
    private DmacChrChipCounters mLastChipCounters;
    private DmacChrChipCounters mChipCounters;
    private DmacChrFsmStaInfo mFsmStaInfo;
    private DmacChrQueueInfo mQueueInfo;
    private DmacChrSendModeInfo mSendModeInfo;
    private DmacChrMngpktStat mMngpktStat;
    private DmacChrPhyMacInfo mLastPhyMacChrInfo;
    private DmacChrPhyMacInfo mPhyMacChrInfo;
    private DmacChrBtCoexInfo mBtCoexInfo;
    private DmacChrTxRxInfo mLastTxRxInfo;
    private DmacChrTxRxInfo mTxRxInfo;
    private DmacChrPmInfo mPmInfo;
    private DmacChrNrInfo mNrInfo;
    /**
     * Never filled by create; it only holds a value after setmPmExtInfo is called.
     */
    private DmacChrPmExtInfo mPmExtInfo;

    /**
     * old is read only to copy its chip counters, phy/mac info and tx/rx info; it is not changed.
     * Parsing is strictly sequential, so the order of the create calls below must match the byte
     * order of the record.
     */
    public static DmacChrInfo create(ByteBuffer buf, DmacChrInfo old) {
        if (buf == null) {
            return null;
        }
        // capacity is compared rather than remaining, so the layout depends on the whole buffer's
        // size and not on where the position currently is.
        if (buf.capacity() == NC_CHIP_EVENT_SIZE) {
            DmacChrInfo newInfo = new DmacChrInfo();
            newInfo.mCommonInfo = DmacChrCommonInfo.create(buf);
            // Two bytes between the common info and the rate info are read into a throwaway array
            // and ignored.
            buf.get(new byte[2], 0, 2);
            newInfo.mRateInfo = DmacChrRateInfo.create(buf);
            newInfo.mRadioLinkQualityInfo = DmacChrRadioLinkQulityInfo.create(buf, /*version*/0);
            // Taken from old before the new counters are parsed. With no old report this stays
            // null, and setParam then reports raw counter values.
            newInfo.mLastChipCounters = ((old == null) ? null : old.getChipCounters());
            newInfo.mChipCounters = DmacChrChipCounters.create(buf);
            newInfo.mFsmStaInfo = DmacChrFsmStaInfo.create(buf, /*version*/0);
            newInfo.mQueueInfo = DmacChrQueueInfo.create(buf);
            newInfo.mSendModeInfo = DmacChrSendModeInfo.create(buf,/*version*/0);
            newInfo.mMngpktStat = DmacChrMngpktStat.create(buf);
            // This gap after the management packet stats exists only in the 464-byte layout; the
            // 472-byte branch has no such skip.
            buf.get(new byte[2], 0, 2);
            newInfo.mLastPhyMacChrInfo = ((old == null) ? null : old.getPhyMacChrInfo());
            newInfo.mPhyMacChrInfo = DmacChrPhyMacInfo.create(buf);
            newInfo.mBtCoexInfo = DmacChrBtCoexInfo.create(buf,/*version*/0);
            buf.get(new byte[2], 0, 2);
            newInfo.mLastTxRxInfo = ((old == null) ? null : old.getTxRxInfo());
            newInfo.mTxRxInfo = DmacChrTxRxInfo.create(buf);
            newInfo.mPmInfo = DmacChrPmInfo.create(buf);
            newInfo.mNrInfo = DmacChrNrInfo.create(buf);
            return newInfo;
        } else if (buf.capacity() == NC_CHIP_EVENT_SIZE_V1) {
            DmacChrInfo newInfo = new DmacChrInfo();
            newInfo.mCommonInfo = DmacChrCommonInfo.create(buf);
            buf.get(new byte[2], 0, 2);
            newInfo.mRateInfo = DmacChrRateInfo.create(buf);
            newInfo.mRadioLinkQualityInfo = DmacChrRadioLinkQulityInfo.create(buf, /*version*/1);
            newInfo.mLastChipCounters = ((old == null) ? null : old.getChipCounters());
            newInfo.mChipCounters = DmacChrChipCounters.create(buf);
            newInfo.mFsmStaInfo = DmacChrFsmStaInfo.create(buf, /*version*/1);
            newInfo.mQueueInfo = DmacChrQueueInfo.create(buf);
            newInfo.mSendModeInfo = DmacChrSendModeInfo.create(buf,/*version*/1);
            newInfo.mMngpktStat = DmacChrMngpktStat.create(buf);
            newInfo.mLastPhyMacChrInfo = ((old == null) ? null : old.getPhyMacChrInfo());
            newInfo.mPhyMacChrInfo = DmacChrPhyMacInfo.create(buf);
            newInfo.mBtCoexInfo = DmacChrBtCoexInfo.create(buf,/*version*/1);
            buf.get(new byte[2], 0, 2);
            newInfo.mLastTxRxInfo = ((old == null) ? null : old.getTxRxInfo());
            newInfo.mTxRxInfo = DmacChrTxRxInfo.create(buf);
            newInfo.mPmInfo = DmacChrPmInfo.create(buf);
            newInfo.mNrInfo = DmacChrNrInfo.create(buf);
            return newInfo;
        } else {
            // Any other size gives null after logging the actual capacity.
            String errLog = "actual:" + buf.capacity() + "expect:" + NC_CHIP_EVENT_SIZE;
            NcLog.E(TAG, errLog);
            return null;
        }
    }

    @Override
    public void setParam(EventStreamEx eventStream) {
        // The parts are attached in this fixed order; each helper below returns early if its part
        // is null, so a missing part leaves only its own class key out.
        setCommonInfoParam(eventStream);
        setRadioLinkQulityInfoParam(eventStream);
        setRateInfoParam(eventStream);
        setFsmStaInfoParam(eventStream);
        setChrQueueInfoParam(eventStream);
        setLowPowerInfoParam(eventStream);
        setBtCoexInfoParam(eventStream);
        setPhyMacCntParam(eventStream);
        setChipCountersParam(eventStream);
        setTxRxCountersParam(eventStream);
        setSendModeParam(eventStream);
        // Unlike the other parts, the management packet stats are written straight into the parent
        // stream and are not wrapped in their own sub-stream.
        mMngpktStat.setParam(eventStream);
        setNrInfoParam(eventStream);
    }

    public DmacChrChipCounters getChipCounters() {
        return mChipCounters;
    }

    public DmacChrPhyMacInfo getPhyMacChrInfo() {
        return mPhyMacChrInfo;
    }

    public DmacChrTxRxInfo getTxRxInfo() {
        return mTxRxInfo;
    }

    /**
     * Builds a stand-alone stream for the NR part and returns it still open; unlike the private
     * helpers, it does not close the stream, so the caller is left to close it.
     */
    public EventStreamEx getNrInfo() {
        EventStreamEx nrEventStream = IMonitorEx.openEventStream(mNrInfo.getEventId());
        mNrInfo.setParam(nrEventStream);
        return nrEventStream;
    }

    /**
     * Same as getNrInfo, but for the link quality part: the caller gets an open stream.
     */
    public EventStreamEx getLinkQulityInfo() {
        EventStreamEx linkQualityEventStream
            = IMonitorEx.openEventStream(mRadioLinkQualityInfo.getEventId());
        mRadioLinkQualityInfo.setParam(linkQualityEventStream);
        return linkQualityEventStream;
    }

    /**
     * Needs to be called before setParam for the extra power data to appear in the LOWPOWER and
     * QUEUEINFO sub-streams.
     */
    public void setmPmExtInfo(DmacChrPmExtInfo mPmExtInfo) {
        this.mPmExtInfo = mPmExtInfo;
    }

    /**
     * True for any nonzero value from getPmOn, for example 1 or 2, and false only for 0.
     */
    public boolean isPmOn() {
        return mPmInfo.getPmOn() != 0;
    }

    private void setCommonInfoParam(EventStreamEx eventStream) {
        if (mCommonInfo == null) {
            return;
        }
        // Pattern shared by every helper: open a sub-stream with the part's own event id, fill it,
        // attach it to the parent under a class key, then close it.
        EventStreamEx commonInfoEventStream = IMonitorEx.openEventStream(mCommonInfo.getEventId());
        mCommonInfo.setParam(commonInfoEventStream);
        eventStream.setParam(eventStream, E909009521_PLAT_CLASS, commonInfoEventStream);
        IMonitorEx.closeEventStream(commonInfoEventStream);
    }

    private void setRateInfoParam(EventStreamEx eventStream) {
        if (mRateInfo == null) {
            return;
        }
        EventStreamEx rateEventStream = IMonitorEx.openEventStream(mRateInfo.getEventId());
        mRateInfo.setParam(rateEventStream);
        eventStream.setParam(eventStream, E909009521_RATE_CLASS, rateEventStream);
        IMonitorEx.closeEventStream(rateEventStream);
    }

    private void setRadioLinkQulityInfoParam(EventStreamEx eventStream) {
        if (mRadioLinkQualityInfo == null) {
            return;
        }
        EventStreamEx linkQualityEventStream
            = IMonitorEx.openEventStream(mRadioLinkQualityInfo.getEventId());
        mRadioLinkQualityInfo.setParam(linkQualityEventStream);
        eventStream.setParam(eventStream, E909009521_LINKQUALITY_CLASS, linkQualityEventStream);
        IMonitorEx.closeEventStream(linkQualityEventStream);
    }

    private void setFsmStaInfoParam(EventStreamEx eventStream) {
        if (mFsmStaInfo == null) {
            return;
        }
        EventStreamEx fsmStaInfoEventStream
            = IMonitorEx.openEventStream(mFsmStaInfo.getEventId());
        mFsmStaInfo.setParam(fsmStaInfoEventStream);
        eventStream.setParam(eventStream, E909009521_CSA_CLASS, fsmStaInfoEventStream);
        IMonitorEx.closeEventStream(fsmStaInfoEventStream);
    }

    private void setLowPowerInfoParam(EventStreamEx eventStream) {
        if (mPmInfo == null) {
            return;
        }
        EventStreamEx lowPowerInfoEventStream
                = IMonitorEx.openEventStream(mPmInfo.getEventId());
        mPmInfo.setParam(lowPowerInfoEventStream);
        // The extra power data goes into the same LOWPOWER sub-stream as the parsed power info,
        // after it.
        if (mPmExtInfo != null) {
            mPmExtInfo.setParam(lowPowerInfoEventStream);
        }
        eventStream.setParam(eventStream, E909009521_LOWPOWER_CLASS, lowPowerInfoEventStream);
        IMonitorEx.closeEventStream(lowPowerInfoEventStream);
    }

    private void setChrQueueInfoParam(EventStreamEx eventStream) {
        if (mQueueInfo == null) {
            return;
        }
        EventStreamEx queueInfoStream
                = IMonitorEx.openEventStream(mQueueInfo.getEventId());
        mQueueInfo.setParam(queueInfoStream);
        if (mPmExtInfo != null) {
            // The extra power object also adds its TID values to the queue sub-stream.
            mPmExtInfo.setTidParam(queueInfoStream);
        }
        eventStream.setParam(eventStream, E909009521_QUEUEINFO_CLASS, queueInfoStream);
        IMonitorEx.closeEventStream(queueInfoStream);
    }

    private void setBtCoexInfoParam(EventStreamEx eventStream) {
        if (mBtCoexInfo == null) {
            return;
        }
        EventStreamEx btCoexInfoStream = IMonitorEx.openEventStream(mBtCoexInfo.getEventId());
        mBtCoexInfo.setParam(btCoexInfoStream);
        eventStream.setParam(eventStream, E909009521_COEXIST_CLASS, btCoexInfoStream);
        IMonitorEx.closeEventStream(btCoexInfoStream);
    }

    private void setPhyMacCntParam(EventStreamEx eventStream) {
        if (mPhyMacChrInfo == null) {
            return;
        }
        EventStreamEx phyMacCntStream = IMonitorEx.openEventStream(mPhyMacChrInfo.getEventId());
        // The first report, which has no previous object, sends raw values; later reports send
        // calcPhyMacInfoDiff(current, last), using the object kept from the prior report.
        if (mLastPhyMacChrInfo == null) {
            mPhyMacChrInfo.setParam(phyMacCntStream);
        } else {
            DmacChrPhyMacInfo diff = DmacChrPhyMacInfo.
                calcPhyMacInfoDiff(mPhyMacChrInfo, mLastPhyMacChrInfo);
            diff.setParam(phyMacCntStream);
        }
        eventStream.setParam(eventStream, E909009521_PHYMACCNT_CLASS, phyMacCntStream);
        IMonitorEx.closeEventStream(phyMacCntStream);
    }

    private void setChipCountersParam(EventStreamEx eventStream) {
        if (mChipCounters == null) {
            return;
        }
        EventStreamEx ccStream = IMonitorEx.openEventStream(mChipCounters.getEventId());
        // Same rule as the phy/mac counters: raw values without a previous report, otherwise the
        // result of calcChipCountDiff(current, last).
        if (mLastChipCounters == null) {
            mChipCounters.setParam(ccStream);
        } else {
            DmacChrChipCounters diff
                    = DmacChrChipCounters.calcChipCountDiff(mChipCounters, mLastChipCounters);
            diff.setParam(ccStream);
        }
        eventStream.setParam(eventStream, E909009521_CHIPCOUNTERS_CLASS, ccStream);
        IMonitorEx.closeEventStream(ccStream);
    }

    private void setTxRxCountersParam(EventStreamEx eventStream) {
        if (mTxRxInfo == null) {
            return;
        }
        EventStreamEx txrxStream = IMonitorEx.openEventStream(mTxRxInfo.getEventId());
        // Tx/rx counters follow the same raw-or-difference rule, through calcTxRxInfoDiff.
        if (mLastTxRxInfo == null) {
            mTxRxInfo.setParam(txrxStream);
        } else {
            DmacChrTxRxInfo diff = DmacChrTxRxInfo.
                calcTxRxInfoDiff(mTxRxInfo, mLastTxRxInfo);
            diff.setParam(txrxStream);
        }
        eventStream.setParam(eventStream, E909009521_TRXCOUNTERS_CLASS, txrxStream);
        IMonitorEx.closeEventStream(txrxStream);
    }

    private void setSendModeParam(EventStreamEx eventStream) {
        if (mSendModeInfo == null) {
            return;
        }
        EventStreamEx sendModeStream = IMonitorEx.openEventStream(mSendModeInfo.getEventId());
        mSendModeInfo.setParam(sendModeStream);
        eventStream.setParam(eventStream, E909009521_SENDMODE_CLASS, sendModeStream);
        IMonitorEx.closeEventStream(sendModeStream);
    }

    private void setNrInfoParam(EventStreamEx eventStream) {
        if (mNrInfo == null) {
            return;
        }
        EventStreamEx nrInfoStream = IMonitorEx.openEventStream(mNrInfo.getEventId());
        mNrInfo.setParam(nrInfoStream);
        // Unlike the other parts, this key constant carries a 909002025 prefix instead of
        // 909009521.
        eventStream.setParam(eventStream, E909002025_WIFI_NR_COEX_STATE_CLASS, nrInfoStream);
        IMonitorEx.closeEventStream(nrInfoStream);
    }

    @Override
    public int getEventId() {
        // The aggregate has no id of its own; its sub-streams are opened with each part's
        // getEventId.
        return 0;
    }
}
