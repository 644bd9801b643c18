/*
 * Appends daily SUPL statistics to an IMonitorEx event stream owned by the caller. For each SUPL
 * counter it opens a child stream and copies in the ephemeris bias arrays of each ephemeris
 * counter with the same server and session type. It then sets the SUPL scalar values, appends the
 * child to the SUPLSTATISTIC array and closes it. The caller opens, sends and closes the parent
 * stream, so this class only adds to it.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.gnss.dataBase.GnssEphStatisticCounter;
import com.huawei.ncdft.util.NcLog;

import java.util.List;

public class SuplDftUploadManager {
    private static final String TAG = "SuplDftUploadManager";

    private static volatile SuplDftUploadManager sInstance = null;

    /**
     * The context is not stored; getInstance accepts it only to build the singleton.
     */
    private SuplDftUploadManager(Context context) {

    }

    public static SuplDftUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SuplDftUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new SuplDftUploadManager(context);
                }
            }
        }

        return sInstance;
    }

    public void sendSuplDailyDataToImonitor(EventStreamEx eventStream
            , List<GnssSuplStatisticsCounter> suplCounter, List<GnssEphStatisticCounter> ephCounter) {
        // A null or empty SUPL list adds nothing, and ephemeris counters are then not uploaded
        // either, since they are only read per SUPL entry.
        if (suplCounter == null || suplCounter.size() == 0) {
            return;
        }
        int suplListSize = suplCounter.size();
        for (int i = 0; i < suplListSize; i++) {
            EventStreamEx suplInfoStream = IMonitorEx.openEventStream(910009072);
            if (suplInfoStream == null) {
                NcLog.E(TAG, "suplInfoStream is null");
                // Stops at the first child stream that cannot be opened; entries already appended
                // stay in the parent, and the end log still runs.
                break;
            }
            // The ephemeris arrays are filled into the child before the scalar values set by
            // suplSetValue.
            sendEphInfo(suplCounter, i, ephCounter, suplInfoStream);
            suplSetValue(suplCounter, i, suplInfoStream);
            eventStream.fillArrayParam(eventStream, "SUPLSTATISTIC", suplInfoStream);
            IMonitorEx.closeEventStream(suplInfoStream);
        }
        NcLog.I(TAG, "upload suplInfo end");
    }

    /**
     * Scans each ephemeris counter against the SUPL counter at index. If two counters share the
     * server and session type, both append to the same arrays, and EPHBIASCNT is set again from
     * the second.
     */
    private void sendEphInfo(List<GnssSuplStatisticsCounter> suplCounter, int index,
            List<GnssEphStatisticCounter> netList, EventStreamEx suplInfoStream) {
        if (netList == null || netList.size() == 0) {
            return;
        }
        int netListSize = netList.size();
        for (int j = 0; j < netListSize; j++) {
            if (suplCounter.get(index).getServerType() == netList.get(j).getServerType()
                    && suplCounter.get(index).getSessionType() == netList.get(j).getSessionType()) {
                fillArray(netList.get(j).getPosBiasStr(), suplInfoStream, "POSBIASSUM");
                fillArray(netList.get(j).getSpeedBiasStr(), suplInfoStream, "SPEEDBIASSUM");
                fillArray(netList.get(j).getClockBiasStr(), suplInfoStream, "CLOCKBIASSUM");
                fillArray(netList.get(j).getGroDelayBiasStr(), suplInfoStream, "GDEALYBIASSUM");
                fillArray(netList.get(j).getPosBiasCntStr(), suplInfoStream, "POSBIASCNT");
                fillArray(netList.get(j).getSpeedBiasCntStr(), suplInfoStream, "SPEEDBIASCNT");
                fillArray(netList.get(j).getClockBiasCntStr(), suplInfoStream, "CLOCKBIASCNT");
                fillArray(netList.get(j).getGroDelayBiasCntStr(), suplInfoStream, "GDEALYBIASCNT");
                suplInfoStream.setParam(
                        suplInfoStream, "EPHBIASCNT", netList.get(j).getEphBiasSumCnt());
            }
        }
    }

    /**
     * csv is a comma-separated list of integers, each appended as one array element. Example:
     * "3,0,12" adds 3, 0 and 12. A non-integer stops at that element, and the elements before it
     * stay added. A null csv throws.
     */
    private void fillArray(String csv, EventStreamEx suplInfoStream, String paramName) {
        // split keeps empty strings between commas, so "3,,4" adds 3 and then stops at the empty
        // element.
        String[] parts = csv.split(",");
        try {
            for (String value : parts) {
                suplInfoStream.fillArrayParam(suplInfoStream, paramName, Integer.parseInt(value));
            }
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "fill array to suplEvent error");
        }
    }

    private void suplSetValue(List<GnssSuplStatisticsCounter> suplCounter,
                              int index, EventStreamEx suplInfoStream) {
        // Average assistance download time by integer division; a sum of 2500 over a count of 3
        // gives 833, and a count of 0 reports 0 instead of dividing by zero.
        int assDlduration = 0;
        if (suplCounter.get(index).getAssDldDurCnt() != 0) {
            assDlduration = suplCounter.get(index).getAssDldDurSum()
                    / suplCounter.get(index).getAssDldDurCnt();
        }
        suplInfoStream.setParam(
                suplInfoStream, "SERVERTYPE", suplCounter.get(index).getServerType());
        suplInfoStream.setParam(
                suplInfoStream, "SUPLSESSTYPE", suplCounter.get(index).getSessionType());
        suplInfoStream.setParam(
                suplInfoStream, "TOTALCNT", suplCounter.get(index).getSuplTotalCnt());
        suplInfoStream.setParam(
                suplInfoStream, "AFSTOPCNT", suplCounter.get(index).getAfStopBfAssCnt());
        suplInfoStream.setParam(
                suplInfoStream, "ASSDATASUCCCNT", suplCounter.get(index).getAssSuccRecCnt());
        suplInfoStream.setParam(
                suplInfoStream, "ASSDLDAVETIME", assDlduration);
        suplInfoStream.setParam(
                suplInfoStream, "CONNFAILCNT", suplCounter.get(index).getConnFailureCnt());
        suplInfoStream.setParam(
                suplInfoStream, "BDSASSMISSCNT", suplCounter.get(index).getBdsAssMissCnt());
        suplInfoStream.setParam(
                suplInfoStream, "GALASSMCNT", suplCounter.get(index).getGalAssMissCnt());
        suplInfoStream.setParam(
                suplInfoStream, "GLOASSMCNT", suplCounter.get(index).getGloAssMissCnt());
        suplInfoStream.setParam(
                suplInfoStream, "GPSASSMCNT", suplCounter.get(index).getGpsAssMissCnt());
    }
}
