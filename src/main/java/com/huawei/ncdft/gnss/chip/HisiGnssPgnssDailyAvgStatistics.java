/*
 * Builds a daily statistics monitoring event from five constructor values, plus two counts and an
 * array of HisiGnssPgnssAvgSisre set afterwards. Upload writes the scalar fields, then adds one
 * nested stream per array element under SISRE. Each nested stream is opened, filled from the
 * element's getters, appended and closed before the next one. The outer stream is sent and closed
 * last. If any nested stream cannot be opened, the outer event is closed without being sent.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

public class HisiGnssPgnssDailyAvgStatistics {
    private static final String TAG = "HisiGnssPgnssDailyAvgStatistics";
    private int mType;
    private int mDeltaTime;
    private int mPropTime;
    private int mProRemain;
    private int mReqCnt;
    private int mInjectCnt;
    private int mDownloadCnt;
    /**
     * Null until setPgnssDailyAvgStatistics runs; the array itself is a copy, but its elements are
     * the same objects the caller holds.
     */
    private HisiGnssPgnssAvgSisre[] mHisiGnssPgnssAvgSisres;

    public HisiGnssPgnssDailyAvgStatistics(int type, int delta, int prop, int remain, int req) {
        mType = type;
        mDeltaTime = delta;
        mPropTime = prop;
        mProRemain = remain;
        mReqCnt = req;
    }

    public void setPgnssDailyAvgStatistics(int injectCnt, int downloadCnt, HisiGnssPgnssAvgSisre[] HisiGnssPgnssAvgSisres) {
        mInjectCnt = injectCnt;
        mDownloadCnt = downloadCnt;
        // A null array argument throws NullPointerException here, after the two counts are already
        // stored; an empty array yields an event with no SISRE entries.
        mHisiGnssPgnssAvgSisres = new HisiGnssPgnssAvgSisre [HisiGnssPgnssAvgSisres.length];
        System.arraycopy(HisiGnssPgnssAvgSisres, 0, mHisiGnssPgnssAvgSisres, 0, HisiGnssPgnssAvgSisres.length);
    }

    public void uploadGnssPgnssDailyAvgStatistics() {
        IMonitorEx.EventStreamEx gnssPgnssDailyStream = IMonitorEx.openEventStream(910803101);
        if (gnssPgnssDailyStream == null) {
            return;
        }
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "TYPE", mType);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "DELTATIME", mDeltaTime);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "PROPTIME", mPropTime);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "PROPREMAIN", mProRemain);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "REQCNT", mReqCnt);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "INJECTCNT", mInjectCnt);
        gnssPgnssDailyStream.setParam(gnssPgnssDailyStream, "DLOADCNT", mDownloadCnt);
        // Skipped when the setter was never called, so the event still goes out without SISRE
        // entries and with INJECTCNT and DLOADCNT at 0.
        if (mHisiGnssPgnssAvgSisres != null) {
            for (HisiGnssPgnssAvgSisre sisres : mHisiGnssPgnssAvgSisres) {
                IMonitorEx.EventStreamEx sisreStream = IMonitorEx.openEventStream(910803102);
                // Returning here drops the whole event, including entries already appended, so a
                // partial SISRE list is never sent.
                if (sisreStream == null) {
                    NcLog.E(TAG, "avg sisreStream is null.");
                    IMonitorEx.closeEventStream(gnssPgnssDailyStream);
                    return;
                }
                // A null element in the array would throw NullPointerException at this first
                // getter call.
                sisreStream.setParam(sisreStream, "CONSTEL", sisres.getConstel());
                sisreStream.setParam(sisreStream, "NUM", sisres.getNum());
                sisreStream.setParam(sisreStream, "RADIALDIV", sisres.getRadialDiv());
                sisreStream.setParam(sisreStream, "CLOCKDIV", sisres.getClockDiv());
                // Example: a three-element array opens three nested streams in turn and appends
                // three SISRE entries in array order.
                gnssPgnssDailyStream.fillArrayParam(gnssPgnssDailyStream, "SISRE", sisreStream);
                // The nested stream is closed as soon as it is appended, so at most one is open
                // next to the outer stream.
                IMonitorEx.closeEventStream(sisreStream);
            }
        }
        IMonitorEx.sendEvent(gnssPgnssDailyStream);
        IMonitorEx.closeEventStream(gnssPgnssDailyStream);
    }
}
