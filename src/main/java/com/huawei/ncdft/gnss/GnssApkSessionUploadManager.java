/*
 * Turns a GNSS session's per-app location request records into one nested monitoring event and
 * sends it. The parent event stream lives in a shared field of a process-wide singleton.
 * openReqRecordEvtStream must run first, then sendReqRecordToImonitor and setReqRecordEvtStream
 * add content, and closeReqRecordEvtStream sends and closes the stream. Each app request becomes a
 * child stream in an array parameter of the parent, and that child holds its own nested freeze,
 * iaware and quick-TTFF child streams. Idle records form a second array on the parent. Each child
 * stream is closed right after it is attached, and millisecond times are divided down to whole
 * seconds as ints.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

public class GnssApkSessionUploadManager {
    private static final String TAG = "GnssApkSessionUploadManager";

    /**
     * A session TTFF equal to this value is treated as absent, so the QTTFF parameter is left out
     * of the app stream instead of being reported as zero.
     */
    private static final int UNKNOWN_VALUE = 0;

    // event ids
    private static final int APP_EVENT = 910000019;
    /**
     * The event ids below name the child streams that are opened per record and nested into the
     * parent or into one another.
     */
    private static final int APP_INFO = 910009006;
    private static final int APP_QTTFF_NLP_STATUS = 910009045;
    private static final int APP_QTTFF_NLP_INFO = 910009046;
    private static final int APP_QTTFF_NLP_WIFI_SCAN = 910009047;
    private static final int APP_FREEZE_INFO = 910009062;
    private static final int APP_IDLE_EVENT = 910009063;
    private static final int APP_IWARE_INFO = 910009064;

    // milliseconds are reported as seconds
    private static final long IMONITOR_UNITS = 1000L;

    // param names
    private static final String WIFI_INFO = "WIFIINFO";
    private static final String SYS_STATUS_INFO = "SYSSTATUS";
    private static final String ENTER_TIME = "ENTERTIME";
    private static final String EXIT_TIME = "EXITTIME";
    private static final String MOTION_STATUS = "MOTIONSTATUS";
    private static final String MOTION_TIME = "MOTIONTIME";
    private static final String SCREEN_STATUS = "SCREENSTATUS";
    private static final String IDLE_INFO = "IDLESTOPGPS";
    private static final String FST_START_TIME = "FSTSTARTTIME";
    private static final String LAST_STOP_TIME = "LASTSTOPTIME";
    private static final String QTTFF = "QTTFF";
    private static final String QRPT_ACC = "QRPTACC";
    private static final String APK_NAME = "APKNAME";
    private static final String REQ_INTER = "REQINTER";
    private static final String REQ_ACC = "REQACC";
    private static final String LOCK_CNT = "LOCKCNT";
    private static final String APK_VERSION = "APKVERSION";
    private static final String REQ_TIME = "REQTIME";
    private static final String PAG_INFO = "PAGINFO";
    private static final String RM_TIME = "RMTIME";
    private static final String QTTFF_NLP_STATUS = "QTTFFNLPSTATUS";
    private static final String QTTFFL_SOURCE = "QTTFFSOURCE";
    private static final String COUNT = "COUNT";
    private static final String RSSI_AVG = "RSSIAVG";
    private static final String STATE = "STATE";
    private static final String CONNECTED = "CONNECTED";
    private static final String IS_BG_WIFI_SCAN = "ISBGSCAN";
    private static final String QTTFF_WIFI_SCAN_INFO = "WIFISCANINFO";
    private static final String SOURCE = "SOURCE";
    private static final String FIRST_FIX_TIME = "FIRSTFIXTIME";
    private static final String FIRST_FIX_TECH = "FIRSTFIXTECH";
    private static final String FIRST_FIX_POS_SOURCE = "FIRSTFIXPOSSOURCE";
    private static final String FIRST_FIX_ACCURACY = "FIRSTFIXACCURACY";
    private static final String TOTAL_FIX_COUNT = "TOTALFIXCOUNT";
    private static final String FIRST_ERROR_CAUSE = "FIRSTERRORCAUSE";
    private static final String QTTFF_NLP_PROVIDER_INFO = "QTTFFNLPPROVIDERS";
    private static final String FRONT_REAR = "FRONTREAR";
    private static final String FREEZE_INFO = "FREEZEINFO";
    private static final String START_TIME = "STARTTIME";
    private static final String END_TIME = "ENDTIME";
    private static final String IAWARE_INFO = "IAWAREINFO";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GnssApkSessionUploadManager sInstance;
    /**
     * Parent stream for the whole session. It is null until openReqRecordEvtStream succeeds, and
     * both public fill methods return early while it is null.
     */
    private IMonitorEx.EventStreamEx mReqRecordEvtStream;
    private Context mContext;

    private GnssApkSessionUploadManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static GnssApkSessionUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnssApkSessionUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new GnssApkSessionUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens a new parent stream and stores it in the shared field, replacing whatever reference
     * was there. A failed open leaves the field null, which makes the fill methods skip their
     * work.
     */
    public void openReqRecordEvtStream() {
        mReqRecordEvtStream = IMonitorEx.openEventStream(APP_EVENT);
        if (mReqRecordEvtStream == null) {
            NcLog.E(TAG, "mReqRecordEvtStream is null,return!");
            return;
        } else {
            NcLog.D(TAG, "mReqRecordEvtStream is open");
        }
    }

    public void closeReqRecordEvtStream() {
        if (mReqRecordEvtStream != null) {
            // Everything the fill methods added since opening goes out in this single send;
            // nothing is sent if the stream was never opened.
            IMonitorEx.sendEvent(mReqRecordEvtStream);
            IMonitorEx.closeEventStream(mReqRecordEvtStream);
            NcLog.D(TAG, "mReqRecordEvtStream is close");
        } else {
            NcLog.D(TAG, "mReqRecordEvtStream is Null");
        }
    }

    /**
     * Fills the parent stream in a fixed order: per-app info, then network and system-status info,
     * then one idle entry per idle record, then the session start and stop times. startTime and
     * stopTime are written unchanged, without the division to seconds that is applied to the other
     * times.
     */
    public void sendReqRecordToImonitor(
        ArrayList<GnssApkRequestRecord> apkRecordList, int startTime, int stopTime,
        ArrayList<GnssApkIdleRecord> apkIdleRecordList) {

        if (mReqRecordEvtStream == null) {
            return;
        }
        NcLog.D(TAG, "apkinfo write in reqRecord!");
        setApkInfoStream(apkRecordList);
        // The network type is read fresh on each send and handed, with the WIFIINFO and SYSSTATUS
        // parameter names, to the shared helper that writes into the parent.
        GnssNetworkContrl netWorkMgr = GnssNetworkContrl.getInstance(mContext);
        String netWorkType = netWorkMgr.getNetworkType();
        /* add wifiinfo and systemstatus info to imonitor */
        GnsssSameUploadManager.getInstance(mContext).setNetworkInfoToImonitor(
            mReqRecordEvtStream, netWorkType, WIFI_INFO, SYS_STATUS_INFO);
        // A null or empty idle list adds no IDLESTOPGPS entries, but the rest of the event is
        // still filled.
        if (apkIdleRecordList != null && !apkIdleRecordList.isEmpty()) {
            NcLog.D(TAG, "910009063 IdleRecord is not null");
            int size = apkIdleRecordList.size();
            for (int i = 0; i < size; i++) {
                IMonitorEx.EventStreamEx idleStream = IMonitorEx.openEventStream(APP_IDLE_EVENT);
                // A failed open ends the whole method here. Entries already appended stay, later
                // idle records are dropped, and FSTSTARTTIME and LASTSTOPTIME are not written.
                if (idleStream == null) {
                    NcLog.E(TAG, "idleStream is null");
                    return;
                }
                // Integer division truncates: an enter time of 90500 ms is reported as 90.
                idleStream.setParam(idleStream,
                    ENTER_TIME, (int) (apkIdleRecordList.get(i).getEnterTime() / IMONITOR_UNITS));
                idleStream.setParam(idleStream,
                    EXIT_TIME, (int) (apkIdleRecordList.get(i).getExitTime() / IMONITOR_UNITS));
                idleStream.setParam(idleStream,
                    MOTION_STATUS, apkIdleRecordList.get(i).getMotionStatus());
                idleStream.setParam(idleStream,
                    MOTION_TIME, (int) (apkIdleRecordList.get(i).getMotionTime() / IMONITOR_UNITS));
                idleStream.setParam(idleStream,
                    SCREEN_STATUS, apkIdleRecordList.get(i).getScreenStatus());
                // Each idle stream becomes one element of the IDLESTOPGPS array on the parent and
                // is then closed.
                mReqRecordEvtStream.fillArrayParam(mReqRecordEvtStream, IDLE_INFO, idleStream);
                IMonitorEx.closeEventStream(idleStream);
            }
        }
        mReqRecordEvtStream.setParam(mReqRecordEvtStream, FST_START_TIME, startTime);
        mReqRecordEvtStream.setParam(mReqRecordEvtStream, LAST_STOP_TIME, stopTime);
        NcLog.D(TAG, "sendApkSession to Imonitor done!");
    }

    /**
     * Returns the smallest request time in the list by a linear scan. An empty list yields
     * Long.MAX_VALUE, so no record is treated as the first one.
     */
    private long getFirstApkReqTime(ArrayList<GnssApkRequestRecord> apkRecordList) {
        int size = apkRecordList.size();
        long minReqTime = Long.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            if (minReqTime > apkRecordList.get(i).getReqTime()) {
                minReqTime = apkRecordList.get(i).getReqTime();
            }
        }
        return minReqTime;
    }

    /**
     * Builds one app info stream per request record and appends it to the PAGINFO array on the
     * parent. The same quick-TTFF info from the session event is attached to every record.
     */
    private void setApkInfoStream(ArrayList<GnssApkRequestRecord> apkRecordList) {
        if (apkRecordList == null) {
            return;
        }
        HiGeoSessionEvent sessionEvent = HiGeoSessionEvent.getInstance(mContext);
        // Without the session event no app info is written at all, although
        // sendReqRecordToImonitor still goes on to fill the rest.
        if (sessionEvent == null) {
            return;
        }
        GnssSessionControl sessionControl = GnssSessionControl.getInstance(mContext);
        GnssSessionParameter sessionPara = sessionControl.getSessionParam();
        long minReqTime = getFirstApkReqTime(apkRecordList);
        int size = apkRecordList.size();
        for (int i = 0; i < size; i++) {
            IMonitorEx.EventStreamEx apkInfoStReam = IMonitorEx.openEventStream(APP_INFO);
            // A failed open stops the loop; records already appended remain and the remaining ones
            // are skipped.
            if (apkInfoStReam == null) {
                NcLog.E(TAG, "apkInfoStReam is null.");
                return;
            }
            // Session-wide QTTFF and accuracy go on every record whose request time equals the
            // earliest one, so ties all carry them. For example, with request times 5000, 3000 and
            // 3000, the second and third records both get them.
            if (minReqTime == apkRecordList.get(i).getReqTime()) {
                if (sessionPara.getTtff() != UNKNOWN_VALUE) {
                    apkInfoStReam.setParam(apkInfoStReam, QTTFF, sessionPara.getTtff());
                }
                // QRPTACC is written even when the TTFF is unknown.
                apkInfoStReam.setParam(apkInfoStReam, QRPT_ACC, sessionPara.getAvgAcc());
            }
            apkInfoStReam.setParam(apkInfoStReam, APK_NAME, apkRecordList.get(i).getApkName());
            // The request interval is converted to seconds, so 60000 ms becomes 60.
            apkInfoStReam.setParam(apkInfoStReam,
                REQ_INTER, (int) (apkRecordList.get(i).getReqInter() / IMONITOR_UNITS));
            // The requested accuracy is narrowed to float before it is set.
            apkInfoStReam.setParam(apkInfoStReam, REQ_ACC, (float) apkRecordList.get(i).getReqAcc());
            apkInfoStReam.setParam(apkInfoStReam, LOCK_CNT, apkRecordList.get(i).getLockCnt());
            apkInfoStReam.setParam(apkInfoStReam, APK_VERSION, apkRecordList.get(i).getApkVersion());
            apkInfoStReam.setParam(apkInfoStReam,
                REQ_TIME, (int) (apkRecordList.get(i).getReqTime() / IMONITOR_UNITS));
            // Removal time, freeze records, iaware records and quick-TTFF info are then added,
            // each writing into this same app stream.
            setRmtime(apkInfoStReam, apkRecordList, i);
            setFreezeRecordStream(apkRecordList.get(i), apkInfoStReam);
            setIawareRecordStream(apkRecordList.get(i), apkInfoStReam);
            setQttffInfoStream(sessionEvent.getQttffNlpInfoList(),
                sessionEvent.getQttffWifiScanInfo(), apkInfoStReam);
            mReqRecordEvtStream.fillArrayParam(mReqRecordEvtStream, PAG_INFO, apkInfoStReam);
            IMonitorEx.closeEventStream(apkInfoStReam);
        }
    }

    /**
     * Writes the request's removal time in seconds. A zero removal time marks a request that was
     * never removed, so the current wall-clock time is used in its place; 123456000 ms, for
     * example, is reported as 123456.
     */
    private void setRmtime(IMonitorEx.EventStreamEx apkInfoStReam,
                           ArrayList<GnssApkRequestRecord> apkRecordList, int index) {
        long rmTime = 0;
        rmTime = apkRecordList.get(index).getRmTime();
        if (rmTime != 0L) {
            apkInfoStReam.setParam(apkInfoStReam, RM_TIME, (int) (rmTime / IMONITOR_UNITS));
        } else {
            NcLog.E(TAG, "request abnormal stop, set remove request time manually");
            rmTime = System.currentTimeMillis();
            apkInfoStReam.setParam(apkInfoStReam, RM_TIME, (int) (rmTime / IMONITOR_UNITS));
        }
    }

    /**
     * Builds the quick-TTFF status stream from the NLP provider list and the Wi-Fi scan info, then
     * sets it as a single, non-array parameter of the app stream. QTTFFSOURCE is taken from the
     * last element of the list, and a null or empty list leaves it out.
     */
    private void setQttffInfoStream(ArrayList<QttffNlpInfo> qttffNlpInfoList,
                                    QttffWifiScanInfo qttffWifiScanInfo,
                                    IMonitorEx.EventStreamEx apkInfoStReam) {
        IMonitorEx.EventStreamEx qttffStReam = IMonitorEx.openEventStream(APP_QTTFF_NLP_STATUS);
        setQttffNlpInfoToStream(qttffNlpInfoList, qttffStReam);
        setQttffWifiScanInfoToStream(qttffWifiScanInfo, qttffStReam);
        if (qttffNlpInfoList != null && qttffNlpInfoList.size() > 0) {
            qttffStReam.setParam(
                qttffStReam, QTTFFL_SOURCE,
                qttffNlpInfoList.get(qttffNlpInfoList.size() - 1).getQuickTtffSource());
        }
        apkInfoStReam.setParam(apkInfoStReam, QTTFF_NLP_STATUS, qttffStReam);
        IMonitorEx.closeEventStream(qttffStReam);
    }

    /**
     * Always opens the Wi-Fi scan child stream but attaches it only when scan info is present;
     * with null info the child is opened and closed unused. Each field is cast to int before it is
     * set.
     */
    private void setQttffWifiScanInfoToStream(
        QttffWifiScanInfo qttffWifiScanInfo, IMonitorEx.EventStreamEx qttffStReam) {
        IMonitorEx.EventStreamEx wifiScanInfoStream =
            IMonitorEx.openEventStream(APP_QTTFF_NLP_WIFI_SCAN);
        if (qttffWifiScanInfo != null) {
            wifiScanInfoStream.setParam(wifiScanInfoStream,
                COUNT, (int) qttffWifiScanInfo.getCount());
            wifiScanInfoStream.setParam(wifiScanInfoStream,
                RSSI_AVG, (int) qttffWifiScanInfo.getRssiAvg());
            wifiScanInfoStream.setParam(wifiScanInfoStream,
                STATE, (int) qttffWifiScanInfo.getState());
            wifiScanInfoStream.setParam(wifiScanInfoStream,
                CONNECTED, (int) qttffWifiScanInfo.getConnected());
            wifiScanInfoStream.setParam(wifiScanInfoStream,
                IS_BG_WIFI_SCAN, (int) qttffWifiScanInfo.getIsBgWifiScan());
            qttffStReam.setParam(
                qttffStReam, QTTFF_WIFI_SCAN_INFO, wifiScanInfoStream);
        }
        IMonitorEx.closeEventStream(wifiScanInfoStream);
    }

    /**
     * Appends one child stream per NLP provider entry to the QTTFFNLPPROVIDERS array, in list
     * order. Provider fields are copied without unit conversion, and a null list adds nothing.
     */
    private void setQttffNlpInfoToStream(
        ArrayList<QttffNlpInfo> qttffNlpInfoList, IMonitorEx.EventStreamEx qttffStReam) {
        if (qttffNlpInfoList == null) {
            return;
        }
        int qttffSize = qttffNlpInfoList.size();
        for (int i = 0; i < qttffSize; i++) {
            IMonitorEx.EventStreamEx qttffInfo = IMonitorEx.openEventStream(APP_QTTFF_NLP_INFO);
            qttffInfo.setParam(qttffInfo, SOURCE, qttffNlpInfoList.get(i).getSource());
            qttffInfo.setParam(qttffInfo, FIRST_FIX_TIME,
                qttffNlpInfoList.get(i).getFirstFixTime());
            qttffInfo.setParam(qttffInfo, FIRST_FIX_TECH,
                qttffNlpInfoList.get(i).getFirstFixTech());
            qttffInfo.setParam(qttffInfo, FIRST_FIX_POS_SOURCE,
                qttffNlpInfoList.get(i).getFirstFixPosSource());
            qttffInfo.setParam(qttffInfo, FIRST_FIX_ACCURACY,
                qttffNlpInfoList.get(i).getFirstFixAccuracy());
            qttffInfo.setParam(qttffInfo, TOTAL_FIX_COUNT,
                qttffNlpInfoList.get(i).getTotalFixCount());
            qttffInfo.setParam(qttffInfo, FIRST_ERROR_CAUSE,
                qttffNlpInfoList.get(i).getFirstErrorCause());
            qttffStReam.fillArrayParam(
                qttffStReam, QTTFF_NLP_PROVIDER_INFO, qttffInfo);
            IMonitorEx.closeEventStream(qttffInfo);
        }
    }

    /**
     * Appends one FREEZEINFO element per freeze record of this app request. Enter and exit times
     * are converted to seconds and the other fields pass through as they are. A null list adds
     * nothing, and a failed open stops at that record while keeping the earlier ones.
     */
    private void setFreezeRecordStream(
        GnssApkRequestRecord apkRecord, IMonitorEx.EventStreamEx apkInfoStReam) {
        ArrayList<GnssApkFreezeRecord> freezeRecordList = apkRecord.getFreezeRecords();
        if (freezeRecordList == null) {
            return;
        }
        NcLog.D(TAG, "freezeinfo is not null");
        int size = freezeRecordList.size();
        for (int i = 0; i < size; i++) {
            IMonitorEx.EventStreamEx freezeStReam = IMonitorEx.openEventStream(APP_FREEZE_INFO);
            if (freezeStReam == null) {
                NcLog.E(TAG, "freezeStReam is null.");
                return;
            }
            freezeStReam.setParam(freezeStReam,
                ENTER_TIME, (int) (freezeRecordList.get(i).getEnterTime() / IMONITOR_UNITS));
            freezeStReam.setParam(freezeStReam,
                EXIT_TIME, (int) (freezeRecordList.get(i).getExitTime() / IMONITOR_UNITS));
            freezeStReam.setParam(freezeStReam, FRONT_REAR, freezeRecordList.get(i).getFrontRear());
            freezeStReam.setParam(freezeStReam,
                MOTION_STATUS, freezeRecordList.get(i).getMotionStatus());
            freezeStReam.setParam(freezeStReam, MOTION_TIME, freezeRecordList.get(i).getMotionTime());
            apkInfoStReam.fillArrayParam(apkInfoStReam, FREEZE_INFO, freezeStReam);
            IMonitorEx.closeEventStream(freezeStReam);
        }
    }

    /**
     * Follows the freeze pattern: one IAWAREINFO element per control record, with start and end
     * times in seconds. A null list adds nothing, and a failed open drops the remaining records.
     */
    private void setIawareRecordStream(
        GnssApkRequestRecord apkRecord, IMonitorEx.EventStreamEx apkInfoStReam) {
        ArrayList<GnssApkIawareControlRecord> iawareControlRecords =
            apkRecord.getIawareControlRecords();
        if (iawareControlRecords == null) {
            return;
        }
        NcLog.D(TAG, "iawareControl is not null.");
        int size = iawareControlRecords.size();
        for (int i = 0; i < size; i++) {
            IMonitorEx.EventStreamEx iawareControlStReam = IMonitorEx.openEventStream(APP_IWARE_INFO);
            if (iawareControlStReam == null) {
                NcLog.E(TAG, "iawareControlStReam is null.");
                return;
            }
            iawareControlStReam.setParam(iawareControlStReam,
                START_TIME, (int) (iawareControlRecords.get(i).getStartTime() / IMONITOR_UNITS));
            iawareControlStReam.setParam(iawareControlStReam,
                END_TIME, (int) (iawareControlRecords.get(i).getEndTime() / IMONITOR_UNITS));
            apkInfoStReam.fillArrayParam(apkInfoStReam, IAWARE_INFO, iawareControlStReam);
            IMonitorEx.closeEventStream(iawareControlStReam);
        }
    }

    /**
     * Lets other components append their own child stream to the parent under any array parameter
     * name. Nothing happens if the parent is not open, and closing the child is left to the
     * caller.
     */
    public void setReqRecordEvtStream(String paramName, IMonitorEx.EventStreamEx childEvtStream) {
        if (mReqRecordEvtStream == null) {
            NcLog.E(TAG, "mReqRecordEvtStream is null.");
            return;
        }
        mReqRecordEvtStream.fillArrayParam(mReqRecordEvtStream, paramName, childEvtStream);
    }
}
