/*
 * Accumulates per-application network statistics as 28 named integer counters, grouped into web,
 * TCP and DNS sets, plus an application name. Callers feed counts in through updataAppInfo and
 * updataAppDnsInfo. These add values looked up in a Bundle under keys built from an application
 * index. The totals persist through a Parcel via the paired write and read methods, can be zeroed
 * with reset, and getSingleAppStream packs the name and every current total into one IMonitorEx
 * event stream. The Parcel, reset and stream methods each walk the same counters in the same fixed
 * order, so a counter added to one must be added to all of them.
 */
package com.huawei.ncdft.wifi.stat;

import android.os.Bundle;
import android.os.Parcel;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.util.Locale;

public class AppInfo {
    private static final String TAG = "WifiAppInfo";
    /**
     * Used only as the APP parameter of the event stream; it stays null until setAppname is
     * called.
     */
    private String mAppname;
    /* ------write to parcel field start------ */
    private Counter mWebDelay = new Counter("WEBDELAY");
    /**
     * Each Counter's constructor name matches the event parameter name used in getSingleAppStream.
     * Updates here go through addAtomic(int) with keys built from the index, so that name shows up
     * only in Counter.toString and would matter only for Counter.addAtomic(Bundle).
     */
    private Counter mSuccCnt = new Counter("SUCCCNT");
    private Counter mFailCnt = new Counter("FAILCNT");
    private Counter mNoAckCnt = new Counter("NOACKCNT");
    private Counter mTotalCnt = new Counter("TOTALCNT");
    /**
     * Six delay buckets, each summed from its own App<index>DelayL<n> key; no code here checks
     * that the buckets add up to TOTALCNT or any other total.
     */
    private Counter mDelayL1 = new Counter("DELAYL1");
    private Counter mDelayL2 = new Counter("DELAYL2");
    private Counter mDelayL3 = new Counter("DELAYL3");
    private Counter mDelayL4 = new Counter("DELAYL4");
    private Counter mDelayL5 = new Counter("DELAYL5");
    private Counter mDelayL6 = new Counter("DELAYL6");

    /**
     * TCP counters and five RTT buckets, filled by updataAppInfo in the same pass as the web
     * counters.
     */
    private Counter mTcpTotalNum = new Counter("TCPTOTALNUM");
    private Counter mTcpSuccNum = new Counter("TCPSUCCNUM");
    private Counter mRTTL1 = new Counter("RTTL1");
    private Counter mRTTL2 = new Counter("RTTL2");
    private Counter mRTTL3 = new Counter("RTTL3");
    private Counter mRTTL4 = new Counter("RTTL4");
    private Counter mRTTL5 = new Counter("RTTL5");

    // dns query count in app
    private Counter mDnsCount = new Counter("DNSCOUNT");
    // dns query delay between send and receive in app
    private Counter mDnsTotaldelay = new Counter("DNSTOTALDELAY");
    /**
     * DNS counters, filled only by updataAppDnsInfo; the six DNS delay buckets read keys named
     * Rsp20Cnt up to RspOver2000Cnt, not the DelayL names used for the web buckets.
     */
    private Counter mDnsIpv6TimeOut = new Counter("DNSIPV6TIMEOUT");
    private Counter mDnsFailCount = new Counter("DNSFAILCOUNT");
    private Counter mDnsDelayL1 = new Counter("DNSDELAYL1");
    private Counter mDnsDelayL2 = new Counter("DNSDELAYL2");
    private Counter mDnsDelayL3 = new Counter("DNSDELAYL3");
    private Counter mDnsDelayL4 = new Counter("DNSDELAYL4");
    private Counter mDnsDelayL5 = new Counter("DNSDELAYL5");
    private Counter mDnsDelayL6 = new Counter("DNSDELAYL6");
    /* ------write to parcel field end------ */

    public void setAppname(String appname) {
        // Sets the only value in the class that is not a counter; neither reset nor the Parcel
        // methods touch it, so the name is not carried through a Parcel.
        mAppname = appname;
    }

    /**
     * write data to parcel
     */
    public void writeSummaryToParcelLocked(Parcel out) {
        // Writes one int per counter, 28 in total, in this order; readSummaryFromParcelLocked must
        // consume them in exactly the same order, or every value after the first mismatch lands in
        // the wrong counter.
        mWebDelay.writeSummaryToParcelLocked(out);
        mSuccCnt.writeSummaryToParcelLocked(out);
        mFailCnt.writeSummaryToParcelLocked(out);
        mNoAckCnt.writeSummaryToParcelLocked(out);
        mTotalCnt.writeSummaryToParcelLocked(out);
        mDelayL1.writeSummaryToParcelLocked(out);
        mDelayL2.writeSummaryToParcelLocked(out);
        mDelayL3.writeSummaryToParcelLocked(out);
        mDelayL4.writeSummaryToParcelLocked(out);
        mDelayL5.writeSummaryToParcelLocked(out);
        mDelayL6.writeSummaryToParcelLocked(out);

        mTcpTotalNum.writeSummaryToParcelLocked(out);
        mTcpSuccNum.writeSummaryToParcelLocked(out);
        mRTTL1.writeSummaryToParcelLocked(out);
        mRTTL2.writeSummaryToParcelLocked(out);
        mRTTL3.writeSummaryToParcelLocked(out);
        mRTTL4.writeSummaryToParcelLocked(out);
        mRTTL5.writeSummaryToParcelLocked(out);

        mDnsCount.writeSummaryToParcelLocked(out);
        mDnsTotaldelay.writeSummaryToParcelLocked(out);
        mDnsIpv6TimeOut.writeSummaryToParcelLocked(out);
        mDnsFailCount.writeSummaryToParcelLocked(out);
        mDnsDelayL1.writeSummaryToParcelLocked(out);
        mDnsDelayL2.writeSummaryToParcelLocked(out);
        mDnsDelayL3.writeSummaryToParcelLocked(out);
        mDnsDelayL4.writeSummaryToParcelLocked(out);
        mDnsDelayL5.writeSummaryToParcelLocked(out);
        mDnsDelayL6.writeSummaryToParcelLocked(out);
    }

    /**
     * read data from parcel
     */
    public void readSummaryFromParcelLocked(Parcel in) {
        // Mirror of writeSummaryToParcelLocked: each counter is overwritten with the next int from
        // the Parcel rather than added to, so any counts gathered before the read are replaced.
        mWebDelay.readSummaryFromParcelLocked(in);
        mSuccCnt.readSummaryFromParcelLocked(in);
        mFailCnt.readSummaryFromParcelLocked(in);
        mNoAckCnt.readSummaryFromParcelLocked(in);
        mTotalCnt.readSummaryFromParcelLocked(in);
        mDelayL1.readSummaryFromParcelLocked(in);
        mDelayL2.readSummaryFromParcelLocked(in);
        mDelayL3.readSummaryFromParcelLocked(in);
        mDelayL4.readSummaryFromParcelLocked(in);
        mDelayL5.readSummaryFromParcelLocked(in);
        mDelayL6.readSummaryFromParcelLocked(in);

        mTcpTotalNum.readSummaryFromParcelLocked(in);
        mTcpSuccNum.readSummaryFromParcelLocked(in);
        mRTTL1.readSummaryFromParcelLocked(in);
        mRTTL2.readSummaryFromParcelLocked(in);
        mRTTL3.readSummaryFromParcelLocked(in);
        mRTTL4.readSummaryFromParcelLocked(in);
        mRTTL5.readSummaryFromParcelLocked(in);

        mDnsCount.readSummaryFromParcelLocked(in);
        mDnsTotaldelay.readSummaryFromParcelLocked(in);
        mDnsIpv6TimeOut.readSummaryFromParcelLocked(in);
        mDnsFailCount.readSummaryFromParcelLocked(in);
        mDnsDelayL1.readSummaryFromParcelLocked(in);
        mDnsDelayL2.readSummaryFromParcelLocked(in);
        mDnsDelayL3.readSummaryFromParcelLocked(in);
        mDnsDelayL4.readSummaryFromParcelLocked(in);
        mDnsDelayL5.readSummaryFromParcelLocked(in);
        mDnsDelayL6.readSummaryFromParcelLocked(in);
    }

    /**
     * reset all counts to zero
     */
    public void reset() {
        // Zeroes all 28 counters but leaves mAppname as it is.
        mWebDelay.reset();
        mSuccCnt.reset();
        mFailCnt.reset();
        mNoAckCnt.reset();
        mTotalCnt.reset();
        mDelayL1.reset();
        mDelayL2.reset();
        mDelayL3.reset();
        mDelayL4.reset();
        mDelayL5.reset();
        mDelayL6.reset();
        mTcpTotalNum.reset();
        mTcpSuccNum.reset();
        mRTTL1.reset();
        mRTTL2.reset();
        mRTTL3.reset();
        mRTTL4.reset();
        mRTTL5.reset();
        mDnsCount.reset();
        mDnsTotaldelay.reset();
        mDnsIpv6TimeOut.reset();
        mDnsFailCount.reset();
        mDnsDelayL1.reset();
        mDnsDelayL2.reset();
        mDnsDelayL3.reset();
        mDnsDelayL4.reset();
        mDnsDelayL5.reset();
        mDnsDelayL6.reset();
    }

    /**
     * update the information in the current profile with the information in the bundle
     */
    public void updataAppInfo(int index, Bundle bundle) {
        // A null bundle leaves every counter unchanged.
        if (bundle == null) {
            return;
        }

        // Keys are formatted with Locale.ENGLISH so the digits stay ASCII whatever the device
        // locale; index 2 gives "App2WebDelay". A key absent from the bundle makes getInt return
        // 0, so that counter is left as it was.
        String webDelayStr = String.format(Locale.ENGLISH, "App%dWebDelay", index);
        // Values are added to the running totals, not stored; two updates of 30 and 45 for the
        // same key leave 75.
        mWebDelay.addAtomic(bundle.getInt(webDelayStr));
        String succNumStr = String.format(Locale.ENGLISH, "App%dSuccNum", index);
        mSuccCnt.addAtomic(bundle.getInt(succNumStr));
        String failNumStr = String.format(Locale.ENGLISH, "App%dFailNum", index);
        mFailCnt.addAtomic(bundle.getInt(failNumStr));
        String noAckNumStr = String.format(Locale.ENGLISH, "App%dNoAckNum", index);
        mNoAckCnt.addAtomic(bundle.getInt(noAckNumStr));
        String totalNumStr = String.format(Locale.ENGLISH, "App%dTotalNum", index);
        mTotalCnt.addAtomic(bundle.getInt(totalNumStr));
        String delayL1Str = String.format(Locale.ENGLISH, "App%dDelayL1", index);
        mDelayL1.addAtomic(bundle.getInt(delayL1Str));
        String delayL2Str = String.format(Locale.ENGLISH, "App%dDelayL2", index);
        mDelayL2.addAtomic(bundle.getInt(delayL2Str));
        String delayL3Str = String.format(Locale.ENGLISH, "App%dDelayL3", index);
        mDelayL3.addAtomic(bundle.getInt(delayL3Str));
        String delayL4Str = String.format(Locale.ENGLISH, "App%dDelayL4", index);
        mDelayL4.addAtomic(bundle.getInt(delayL4Str));
        String delayL5Str = String.format(Locale.ENGLISH, "App%dDelayL5", index);
        mDelayL5.addAtomic(bundle.getInt(delayL5Str));
        String delayL6Str = String.format(Locale.ENGLISH, "App%dDelayL6", index);
        mDelayL6.addAtomic(bundle.getInt(delayL6Str));

        // TCP and RTT keys use the same App<index> prefix, so one bundle carries all 18 values
        // this method reads.
        String tcpTotalNumStr = String.format(Locale.ENGLISH, "App%dTcpTotalNum", index);
        mTcpTotalNum.addAtomic(bundle.getInt(tcpTotalNumStr));
        String tcpSuccNumStr = String.format(Locale.ENGLISH, "App%dTcpSuccNum", index);
        mTcpSuccNum.addAtomic(bundle.getInt(tcpSuccNumStr));
        String rttL1Str = String.format(Locale.ENGLISH, "App%dRTTL1", index);
        mRTTL1.addAtomic(bundle.getInt(rttL1Str));
        String rttL2Str = String.format(Locale.ENGLISH, "App%dRTTL2", index);
        mRTTL2.addAtomic(bundle.getInt(rttL2Str));
        String rttL3Str = String.format(Locale.ENGLISH, "App%dRTTL3", index);
        mRTTL3.addAtomic(bundle.getInt(rttL3Str));
        String rttL4Str = String.format(Locale.ENGLISH, "App%dRTTL4", index);
        mRTTL4.addAtomic(bundle.getInt(rttL4Str));
        String rttL5Str = String.format(Locale.ENGLISH, "App%dRTTL5", index);
        mRTTL5.addAtomic(bundle.getInt(rttL5Str));
    }

    /**
     * update the dns information in the current profile with the information in the bundle
     */
    public void updataAppDnsInfo(int index, Bundle bundle) {
        // A null bundle leaves the DNS counters unchanged.
        if (bundle == null) {
            return;
        }

        // Only the ten DNS counters change here; updataAppInfo reads a disjoint set of keys for
        // the other 18, so each method can be given its own bundle.
        String dnsCountStr = String.format(Locale.ENGLISH, "App%dDnsCnt", index);
        mDnsCount.addAtomic(bundle.getInt(dnsCountStr));
        String dnsDelayStr = String.format(Locale.ENGLISH, "App%dDnsTotalTime", index);
        mDnsTotaldelay.addAtomic(bundle.getInt(dnsDelayStr));
        String dnsIpv6TimeOutStr = String.format(Locale.ENGLISH, "App%dDnsIpv6Timeout", index);
        mDnsIpv6TimeOut.addAtomic(bundle.getInt(dnsIpv6TimeOutStr));
        String dnsFailCountStr = String.format(Locale.ENGLISH, "App%dDnsFailCnt", index);
        mDnsFailCount.addAtomic(bundle.getInt(dnsFailCountStr));
        // The bucket keys carry 20, 150, 500, 1000, 2000 and Over2000 in that order and map to
        // DNSDELAYL1 through DNSDELAYL6. Each key is summed on its own, with no check that the
        // buckets add up to the DNS count.
        String dnsDelayL1Str = String.format(Locale.ENGLISH, "App%dDnsRsp20Cnt", index);
        mDnsDelayL1.addAtomic(bundle.getInt(dnsDelayL1Str));
        String dnsDelayL2Str = String.format(Locale.ENGLISH, "App%dDnsRsp150Cnt", index);
        mDnsDelayL2.addAtomic(bundle.getInt(dnsDelayL2Str));
        String dnsDelayL3Str = String.format(Locale.ENGLISH, "App%dDnsRsp500Cnt", index);
        mDnsDelayL3.addAtomic(bundle.getInt(dnsDelayL3Str));
        String dnsDelayL4Str = String.format(Locale.ENGLISH, "App%dDnsRsp1000Cnt", index);
        mDnsDelayL4.addAtomic(bundle.getInt(dnsDelayL4Str));
        String dnsDelayL5Str = String.format(Locale.ENGLISH, "App%dDnsRsp2000Cnt", index);
        mDnsDelayL5.addAtomic(bundle.getInt(dnsDelayL5Str));
        String dnsDelayL6Str = String.format(Locale.ENGLISH, "App%dDnsRspOver2000Cnt", index);
        mDnsDelayL6.addAtomic(bundle.getInt(dnsDelayL6Str));
    }

    public IMonitorEx.EventStreamEx getSingleAppStream() {
        // Opens a new stream under one fixed event id each time this method runs.
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909009143);
        // Each setParam call returns an object that accepts the next setParam, which lets the
        // whole set be chained. The keys are the enum constant names, so renaming a constant
        // renames the event parameter. Counters are only read here, not reset, so the same totals
        // are reported again on the next call unless reset runs in between.
        stream.setParam(stream, WifiDftConst.E909009143.APP.name(), mAppname)
              .setParam(stream, WifiDftConst.E909009143.WEBDELAY.name(), mWebDelay.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.SUCCCNT.name(), mSuccCnt.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.FAILCNT.name(), mFailCnt.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.NOACKCNT.name(), mNoAckCnt.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.TOTALCNT.name(), mTotalCnt.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL1.name(), mDelayL1.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL2.name(), mDelayL2.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL3.name(), mDelayL3.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL4.name(), mDelayL4.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL5.name(), mDelayL5.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DELAYL6.name(), mDelayL6.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.TCPTOTALNUM.name(), mTcpTotalNum.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.TCPSUCCNUM.name(), mTcpSuccNum.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.RTTL1.name(), mRTTL1.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.RTTL2.name(), mRTTL2.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.RTTL3.name(), mRTTL3.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.RTTL4.name(), mRTTL4.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.RTTL5.name(), mRTTL5.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSCOUNT.name(), mDnsCount.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSTOTALDELAY.name(), mDnsTotaldelay.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSIPV6TIMEOUT.name(), mDnsIpv6TimeOut.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSFAILCOUNT.name(), mDnsFailCount.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL1.name(), mDnsDelayL1.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL2.name(), mDnsDelayL2.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL3.name(), mDnsDelayL3.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL4.name(), mDnsDelayL4.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL5.name(), mDnsDelayL5.getCountLocked())
              .setParam(stream, WifiDftConst.E909009143.DNSDELAYL6.name(), mDnsDelayL6.getCountLocked());
        return stream;
    }
}
