/*
 * Builds IMonitorEx event streams for the daily GNSS statistics and for newly seen NTP servers,
 * then sends them. sendDailyDataToImonitor fills one parent stream with counter values and appends
 * one child stream per network request entry. It then lets SuplDftUploadManager append SUPL
 * entries to the same stream before sending it. sendNtpIpInfoToImonitor nests a Wi-Fi stream
 * carrying the current SSID into a separate event. Each child stream is closed right after it is
 * copied into its parent, and each opened parent is closed whether it is sent or abandoned.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.gnss.dataBase.GnssEphStatisticCounter;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.util.NcWifiInfo;

import java.util.List;

public class RealTimeUploadManager {
    private static final int SWITCH_STATUS_ON = 1;
    private static final int SWITCH_STATUS_OFF = 0;
    private static final String TAG = "RealTimeUploadManager";
    private static volatile RealTimeUploadManager sInstance = null;
    private Context mContext = null;

    private RealTimeUploadManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the singleton's lifetime; later contexts are
     * ignored.
     */
    public static RealTimeUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RealTimeUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new RealTimeUploadManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Send the daily data to imonitor
     */
    public void sendDailyDataToImonitor(GnssStatisticsCounter counter, List<NetworkApkInfo> apkList
            , List<GnssSuplStatisticsCounter> suplCounter, List<GnssEphStatisticCounter> ephCounter) {
        NcLog.D(TAG, "sendDailyDataToImonitor.");

        IMonitorEx.EventStreamEx evtStream =
            IMonitorEx.openEventStream(910000006);

        // A null counter abandons the whole daily event, including the apk and SUPL data, and the
        // stream opened above is closed instead of sent.
        if (evtStream == null || counter == null) {
            NcLog.E(TAG, "EventStabilityStat or counter is null.");
            if (evtStream != null) {
                IMonitorEx.closeEventStream(evtStream);
            }
            return;
        }

            evtStream.setParam(
                evtStream, "NETWORKTIMEOUTCNT", counter.getNetworkTimeoutCnt());
            evtStream.setParam(
                evtStream, "NETWORKREQCNT", counter.getNetworkReqCnt());

            evtStream.setParam(
                evtStream, "GPSERRORUPLOADCNT", counter.getGpsErrorUploadCnt());
            evtStream.setParam(evtStream, "GPSREQCNT", counter.getGpsReqCnt());

            evtStream.setParam(
                evtStream, "XTRADLOADCNT", counter.getXtraDownloadCnt());
            evtStream.setParam(evtStream, "XTRAREQCNT", counter.getXtraReqCnt());

            evtStream.setParam(evtStream,
                "NTPFLASHSUCCCNT", counter.getNtpFlashSuccCnt());
            evtStream.setParam(evtStream, "NTPREQCNT", counter.getNtpReqCnt());

            // Booleans are sent as 1 for true and 0 for false.
            evtStream.setParam(evtStream,
                "ISCN0NORMAL", counter.isCn0Good() ? SWITCH_STATUS_ON
                : SWITCH_STATUS_OFF);
            evtStream.setParam(evtStream,
                "ISCN0NORMAL2", counter.isCn0Valied() ? SWITCH_STATUS_ON
                : SWITCH_STATUS_OFF);

        // Apk and SUPL entries must be appended before sendEvent, because the stream is sent and
        // closed right after.
        addApkInfoToStream(evtStream, apkList);
        SuplDftUploadManager.getInstance(mContext).sendSuplDailyDataToImonitor(evtStream
                , suplCounter, ephCounter);

        //Send the event to imonitor
        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
        NcLog.D(TAG, "sendDailyDataToImonitor() end.");
    }

    private void addApkInfoToStream(EventStreamEx eventStream,
            List<NetworkApkInfo> netList) {
        if (netList == null || netList.size() == 0) {
            return;
        }
        int netListSize = netList.size();
        // Each entry gets its own child stream, which is added as one element of the SGLNETREQINFO
        // array and closed once copied.
        for (int i = 0; i < netListSize; i++) {
            EventStreamEx apkInfoStReam = IMonitorEx.openEventStream(910009061);
            if (apkInfoStReam == null) {
                NcLog.E(TAG, "apkInfoStReam is null");
                // If a child stream cannot be opened, the remaining entries are skipped, the
                // entries already appended stay, and the caller still sends the parent.
                return;
            }
            apkInfoStReam.setParam(apkInfoStReam, "APK", netList.get(i).getPackageName());
            apkInfoStReam.setParam(apkInfoStReam, "TOTALCNT", netList.get(i).getTotalCount());
            apkInfoStReam.setParam(apkInfoStReam, "FAILEDCNT", netList.get(i).getFailedCount());
            apkInfoStReam.setParam(apkInfoStReam, "LESSCNT", netList.get(i).getLessCount());
            apkInfoStReam.setParam(apkInfoStReam, "MAXINTERVAL", netList.get(i).getMaxInterval());
            eventStream.fillArrayParam(eventStream, "SGLNETREQINFO", apkInfoStReam);
            IMonitorEx.closeEventStream(apkInfoStReam);
        }
    }

    public void sendNtpIpInfoToImonitor(String ntpip) {
        NcLog.D(TAG, "sendNtpIpInfoToImonitor.");

        EventStreamEx ntpEvtStream = IMonitorEx.openEventStream(910000004);
        if (ntpEvtStream == null) {
            NcLog.E(TAG, "ntpIpEvtStream is null.");
            return;
        }

        // Both the child stream and the Wi-Fi info are fetched before the check, so a failure of
        // either one drops the whole NTP event.
        EventStreamEx wifiInfoStream = IMonitorEx.openEventStream(910009002);
        NcWifiInfo wifiAllInformation = NcWifiInfo.create(mContext);
        if (wifiInfoStream == null || wifiAllInformation == null) {
            NcLog.E(TAG, "wifiInfoStream is null");
            if (wifiInfoStream != null) {
                IMonitorEx.closeEventStream(wifiInfoStream);
            }
            IMonitorEx.closeEventStream(ntpEvtStream);
            return;
        }
        wifiInfoStream.setParam(wifiInfoStream, "WIFISSID", wifiAllInformation.ssid);
        // The child is closed right after it is set into the parent, before the parent is sent.
        ntpEvtStream.setParam(ntpEvtStream, "WIFIINFO", wifiInfoStream);
        IMonitorEx.closeEventStream(wifiInfoStream);

        ntpEvtStream.setParam(ntpEvtStream, "NTPSERVER", ntpip);
        IMonitorEx.sendEvent(ntpEvtStream);
        IMonitorEx.closeEventStream(ntpEvtStream);
        NcLog.D(TAG, "sendNtpIpInfoToImonitor end.");
    }

}
