/*
 * Builds diagnostic events with IMonitorEx and sends them for GNSS failures, network-location
 * failures and HiGeo reports. Each public send method opens a top-level event stream and sets its
 * scalar fields. Private helpers then open child streams, fill them, attach them under a named key
 * and close them, and only then is the top-level event sent and closed. State shared across calls
 * is a lazily fetched session control, the satellite statistics last handed in from JNI (used by
 * one fix-timeout report and then cleared) and a per-error-code timestamp map for a 24-hour gate.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.SparseLongArray;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.gnss.chip.HisiGnssSvEphStatEvent;
import com.huawei.ncdft.gnss.chip.HisiGnssSvNumStatEvent;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

public class GnssExceptionUploadManager {
    /**
     * Held in a volatile field so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile GnssExceptionUploadManager sInstance = null;

    private static final String GPS_LOG_ENABLE = "gps_log_enable";

    /**
     * 60 * 60 * 24 * 1000 = 86,400,000 ms, which still fits in an int; isErrorCodeHasTriggered
     * compares elapsed-realtime differences against it.
     */
    private static final int IMONITOR_UPLOAD_MIN_SPAN = 60 * 60 * 24 * 1000; // ms

    /**
     * Initial capacity passed to the SparseLongArray when mMapErrorCodeTriggers is first created.
     */
    private static final int APK_INIT_SIZE = 6;

    /**
     * Maps an error code to the elapsed-realtime millisecond of its last accepted trigger; stays
     * null until isErrorCodeHasTriggered first runs.
     */
    private SparseLongArray mMapErrorCodeTriggers;

    private Context mContext;

    /**
     * One pending statistics object delivered by getSvEphStatFromJni; a newer delivery replaces an
     * unsent one, and sendSvEphStatToImonitor clears it after upload.
     */
    private HisiGnssSvEphStatEvent mGnssSvEphStatEvent;

    /**
     * Same one-slot pending pattern as mGnssSvEphStatEvent, filled by getSvNumStatFromJni and
     * cleared by sendSvNumStatToImonitor.
     */
    private HisiGnssSvNumStatEvent mGnssSvNumStatEvent;

    private static final String TAG = "GnssExceptionUploadManager";

    /**
     * Fetched lazily in sendExceptionDataToImonitor; the private fix-timeout and lost-position
     * helpers read it without a null check, so they must only be reached after that assignment.
     */
    private GnssSessionControl mGnssSessionControl;

    private GnssExceptionUploadManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static GnssExceptionUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnssExceptionUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new GnssExceptionUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends nothing when nlpSessionParameter is null or the top-level stream cannot be opened. A
     * missing requester only leaves out APKINFO, but if the NLPTIMEOUT child stream cannot be
     * opened the half-built event is closed without being sent.
     */
    public void sendNlpExceptionDataToImonitor(NlpSessionParameter nlpSessionParameter, LbsAppInfo requester,
            int errorCode) {
        IMonitorEx.EventStreamEx nlpExceptionStream = IMonitorEx.openEventStream(910000007);
        // The top-level stream may already be open when only the parameter is null, so it is
        // closed here before returning.
        if (nlpExceptionStream == null || nlpSessionParameter == null) {
            NcLog.E(TAG, "nlpExceptionStream is null");
            if (nlpExceptionStream != null) {
                IMonitorEx.closeEventStream(nlpExceptionStream);
            }
            return;
        }
        nlpExceptionStream.setParam(nlpExceptionStream, "ERRORCODE", errorCode);
        nlpExceptionStream.setParam(nlpExceptionStream, "STARTTIME", nlpSessionParameter.getStartTime());
        // Adds an APKINFO entry only when requester is non-null and its child stream opens; a
        // failure here does not stop the rest of the event.
        setNlpApkInfo(requester, nlpExceptionStream);
        // Network type, WIFIINFO and SWITCHSTATUS are filled by the shared GnsssSameUploadManager
        // helper, the same one the GNSS exception path uses.
        GnsssSameUploadManager.getInstance(mContext)
                .setNetworkInfoToImonitor(nlpExceptionStream, nlpSessionParameter.getNetworkType(),
                        "WIFIINFO", "SWITCHSTATUS");
        IMonitorEx.EventStreamEx netProviderErrStream = IMonitorEx.openEventStream(910009012);
        if (netProviderErrStream == null) {
            NcLog.E(TAG, "nlpErrStream is null");
            IMonitorEx.closeEventStream(nlpExceptionStream);
            return;
        }
        netProviderErrStream.setParam(netProviderErrStream, "SUBERRCODE",
                nlpSessionParameter.getNlpStatus());
        netProviderErrStream.setParam(netProviderErrStream, "ISDATAAVAILABLE",
                nlpSessionParameter.isNetworkAvailable());
        // The child is attached first and closed afterwards; closing it before this call would
        // attach a closed stream.
        nlpExceptionStream.setParam(nlpExceptionStream, "NLPTIMEOUT", netProviderErrStream);
        IMonitorEx.closeEventStream(netProviderErrStream);
        IMonitorEx.sendEvent(nlpExceptionStream);
        IMonitorEx.closeEventStream(nlpExceptionStream);
    }

    /**
     * Fills an APKINFO array entry with the requester's name, version, request time and removal
     * time. It returns quietly on a null requester and logs when the child stream cannot be
     * opened.
     */
    private void setNlpApkInfo(LbsAppInfo requester, IMonitorEx.EventStreamEx nlpExceptionStream) {
        if (requester == null) {
            return;
        }
        IMonitorEx.EventStreamEx apkInfoStream = IMonitorEx.openEventStream(910009006);
        if (apkInfoStream == null) {
            NcLog.E(TAG, "apkInfoStReam is null");
            return;
        }
        apkInfoStream.setParam(apkInfoStream, "APKNAME", requester.getName());
        apkInfoStream.setParam(apkInfoStream, "APKVERSION", requester.getVersion());
        apkInfoStream.setParam(apkInfoStream, "REQTIME", requester.getApkReqTime());
        apkInfoStream.setParam(apkInfoStream, "RMTIME", requester.getApkRmTime());

        // Attached with fillArrayParam, matching the array form that setApkInfoStream uses for the
        // same key on the GNSS path.
        nlpExceptionStream.fillArrayParam(nlpExceptionStream, "APKINFO", apkInfoStream);
        IMonitorEx.closeEventStream(apkInfoStream);
    }

    /**
     * Common GNSS exception report. It sets ERRORCODE, STARTTIME (only when non-zero), the recent
     * requesting apps and network info, then lets handleExceptionEvent add the child block for the
     * error code before sending. With a null recentAppReqList the APKINFO part is simply left out.
     */
    public void sendExceptionDataToImonitor(int errorCode, ArrayList<LbsAppInfo> recentAppReqList) {
        // Must run before handleExceptionEvent, because several of its helpers dereference
        // mGnssSessionControl directly.
        if (mGnssSessionControl == null) {
            mGnssSessionControl = GnssSessionControl.getInstance(mContext);
        }

        GnssSessionParameter mGnssSessionParameter = mGnssSessionControl.getSessionParam();

        IMonitorEx.EventStreamEx exceptionStream = IMonitorEx.openEventStream(910000007);
        if (exceptionStream == null) {
            NcLog.E(TAG, "exceptionStream is null");
            return;
        }
        exceptionStream.setParam(exceptionStream, "ERRORCODE", errorCode);
        // A start time of 0 is treated as unset, so the STARTTIME key is omitted instead of being
        // sent as 0.
        if (mGnssSessionParameter.getStartTime() != 0) {
            exceptionStream.setParam(exceptionStream, "STARTTIME", mGnssSessionParameter.getStartTime());
        }

        if (recentAppReqList != null) {
            GnsssSameUploadManager.getInstance(mContext).setApkInfoStream(recentAppReqList,
                "APKINFO", exceptionStream);
        }
        GnsssSameUploadManager.getInstance(mContext)
                .setNetworkInfoToImonitor(exceptionStream, mGnssSessionParameter.getNetworkType(),
                        "WIFIINFO", "SWITCHSTATUS");
        // Runs before sendEvent so that any child block it attaches goes out with this event.
        handleExceptionEvent(exceptionStream, errorCode, mGnssSessionParameter);
        IMonitorEx.sendEvent(exceptionStream);
        IMonitorEx.closeEventStream(exceptionStream);
    }

    /**
     * Chooses which extra child block to attach from the error code. For example, 17 adds
     * DELIVERYDELAY with the session's delivery delay time, 13, 14 and 15 all build the
     * FIRSTFIXTIMEOUT block, and 11, 19, 20, 21 and 23 add LOSTPOSINFO.
     */
    private void handleExceptionEvent(IMonitorEx.EventStreamEx exceptionStream, int errorCode,
            GnssSessionParameter mGnssSessionParameter) {
        switch (errorCode) {
            case 13:
            case 14:
            case 15:
                sendFixTimeoutError(mGnssSessionParameter, exceptionStream);
                break;
            case 11:
            case 19:
            case 20:
            case 21:
            case 23:
                setExceptionLostPovNavInfo(exceptionStream);
                break;
            case 26:
                uploadNtpErrorStream(exceptionStream);
                break;
            case 33:
                sendNlpAccError(exceptionStream);
                break;
            case 43:
                uploadHigeoError(exceptionStream);
                break;
            case 201:
                sendHigeoHereInitFail(exceptionStream);
                break;
            case 202:
                sendHigeoHereConnectError(exceptionStream);
                break;
            case 17:
                sendDataDelayError(mGnssSessionParameter.getDeliveryDelayTime(), exceptionStream);
                break;
            // Codes not listed attach no extra block; the event is still sent with the common
            // fields only.
            default:
                break;
        }
    }

    /**
     * Code 43 may attach both an INTERFENCE block and a SIGNALWEAK block, and each one is skipped
     * on its own when it has no data.
     */
    private void uploadHigeoError(IMonitorEx.EventStreamEx exceptionStream) {
        HiGeoSessionEvent hiGeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        sendInterferenceToImonitor(exceptionStream, hiGeoSessionEvent.getHigeoInterference());
        sendWeakSignalToImonitor(exceptionStream, hiGeoSessionEvent.getHigeoWeakSignal());
    }

    private void sendInterferenceToImonitor(IMonitorEx.EventStreamEx exceptionStream,
        HigeoInterference higeoInterference) {
        // A channel value of 0 counts as no interference data, so nothing is attached in that
        // case.
        if (higeoInterference == null || higeoInterference.getChnl() == 0) {
            NcLog.E(TAG, "higeoInterference is null or no data.");
            return;
        }
        IMonitorEx.EventStreamEx interferenceStream =
            IMonitorEx.openEventStream(910009066);
        if (interferenceStream == null) {
            NcLog.E(TAG, "interferenceStream is null");
            return;
        }
        interferenceStream.setParam(interferenceStream, "CHNL", higeoInterference.getChnl());
        interferenceStream.setParam(interferenceStream, "VGALEL", higeoInterference.getVga());
        interferenceStream.setParam(interferenceStream, "PWR", higeoInterference.getPower());
        interferenceStream.setParam(interferenceStream, "SATU", higeoInterference.getSatu());
        interferenceStream.setParam(interferenceStream, "DURA", higeoInterference.getDuration());
        exceptionStream.setParam(exceptionStream, "INTERFENCE", interferenceStream);
        IMonitorEx.closeEventStream(interferenceStream);
        // Called only after the values have been read into the stream, so the reset done by
        // initParam cannot clear data before it is reported.
        higeoInterference.initParam();
    }

    /**
     * Same pattern as sendInterferenceToImonitor, but the no-data test is a zero duration instead
     * of a zero channel.
     */
    private void sendWeakSignalToImonitor(IMonitorEx.EventStreamEx exceptionStream, HigeoWeakSignal higeoWeakSignal) {
        if (higeoWeakSignal == null || higeoWeakSignal.getDuration() == 0) {
            NcLog.E(TAG, "higeoWeakSignal is null or no data.");
            return;
        }
        IMonitorEx.EventStreamEx weakSignalStream =
            IMonitorEx.openEventStream(910009067);
        if (weakSignalStream == null) {
            NcLog.E(TAG, "weakSignalStream is null");
            return;
        }
        weakSignalStream.setParam(weakSignalStream, "TOP5CN0", higeoWeakSignal.getTop5Cn0());
        weakSignalStream.setParam(weakSignalStream, "MAXCN0", higeoWeakSignal.getMaxCn0());
        weakSignalStream.setParam(weakSignalStream, "SVCNT", higeoWeakSignal.getSvCnt());
        weakSignalStream.setParam(weakSignalStream, "DURA", higeoWeakSignal.getDuration());
        exceptionStream.setParam(exceptionStream, "SIGNALWEAK", weakSignalStream);
        IMonitorEx.closeEventStream(weakSignalStream);
        higeoWeakSignal.initParam();
    }

    /**
     * Builds the FIRSTFIXTIMEOUT block from four parts, in order: ephemeris statistics,
     * satellite-count statistics, the quick-first-fix timings with the navigation status, and the
     * satellite history.
     */
    private void sendFixTimeoutError(GnssSessionParameter mGnssSessionParameter,
            IMonitorEx.EventStreamEx exceptionStream) {
        IMonitorEx.EventStreamEx firstFixTimeoutStream = IMonitorEx.openEventStream(910009010);
        if (firstFixTimeoutStream == null) {
            NcLog.E(TAG, "firstFixTimeoutStream is null");
            return;
        }
        // These two calls use up the pending JNI statistics, so a second timeout report will lack
        // them unless new statistics arrive through getSvEphStatFromJni or getSvNumStatFromJni.
        sendSvEphStatToImonitor(firstFixTimeoutStream);
        sendSvNumStatToImonitor(firstFixTimeoutStream);
        setExceptionQuickFirstFix(mGnssSessionParameter, firstFixTimeoutStream);
        setSvHistoryToStream(firstFixTimeoutStream);
        exceptionStream.setParam(exceptionStream, "FIRSTFIXTIMEOUT", firstFixTimeoutStream);
        IMonitorEx.closeEventStream(firstFixTimeoutStream);
    }

    /**
     * The four timing and inject fields are always set. The NAVSTATUS sub-block is added only when
     * both its stream and the session control's first-fix-timeout navigation status exist.
     */
    private void setExceptionQuickFirstFix(GnssSessionParameter mGnssSessionParameter,
            IMonitorEx.EventStreamEx firstFixTimeoutStream) {
        firstFixTimeoutStream.setParam(firstFixTimeoutStream, "FIRSTCTCHSVTIME",
                mGnssSessionParameter.getFirstCatchSvTime());
        firstFixTimeoutStream.setParam(firstFixTimeoutStream, "CATCH4SVTIME",
                mGnssSessionParameter.getCatchSvTime());
        firstFixTimeoutStream.setParam(firstFixTimeoutStream, "DECODE4SVTIME",
                mGnssSessionParameter.getDecodeSvTime());
        firstFixTimeoutStream.setParam(firstFixTimeoutStream, "INJECTPARAM",
                mGnssSessionParameter.getInjectParam());
        IMonitorEx.EventStreamEx firstNavInfoStream = IMonitorEx.openEventStream(910009003);
        GnssNavigatingStatus navStatus = mGnssSessionControl.getFirstFixTimeoutNavStatus();
        // The stream is opened before the null check on navStatus, so it is closed here when only
        // the status is missing.
        if (firstNavInfoStream == null || navStatus == null) {
            NcLog.E(TAG, "firstFixNavInfoStream is null or firstFixTimeoutNavStatus is null");
            if (firstNavInfoStream != null) {
                IMonitorEx.closeEventStream(firstNavInfoStream);
            }
            return;
        }
        firstNavInfoStream.setParam(firstNavInfoStream, "TIMESTAMP", navStatus.getDate());
        firstNavInfoStream.setParam(firstNavInfoStream, "SPEED", navStatus.getSpeed());
        firstNavInfoStream.setParam(firstNavInfoStream, "HEIGHT", navStatus.getHeight());
        firstNavInfoStream.setParam(firstNavInfoStream, "ACCURACY", navStatus.getAccuracy());
        firstNavInfoStream.setParam(firstNavInfoStream, "SVCOUNT", navStatus.getSvCount());
        firstNavInfoStream.setParam(firstNavInfoStream, "USEDSVCOUNT", navStatus.getUsedSvCount());
        // The per-satellite SVINFO entries go inside NAVSTATUS, not directly under
        // FIRSTFIXTIMEOUT.
        setFixTimeoutInfo(firstNavInfoStream);
        firstFixTimeoutStream.setParam(firstFixTimeoutStream, "NAVSTATUS", firstNavInfoStream);
        IMonitorEx.closeEventStream(firstNavInfoStream);
    }

    /**
     * Appends one SVINFO entry (ID, CN0, FLAG) per satellite from the session control's
     * fix-timeout list. A null or empty list adds nothing.
     */
    private void setFixTimeoutInfo(IMonitorEx.EventStreamEx firstNavInfoStream) {
        ArrayList<GnssSvInfo> fixTimeoutSvInfoList = mGnssSessionControl.getFixTimeoutSvInfoList();
        if (fixTimeoutSvInfoList == null || fixTimeoutSvInfoList.size() == 0) {
            NcLog.E(TAG, "fixTimeoutSvInfoList is null.");
            return;
        }
        // Looping over a shallow snapshot keeps the loop bound fixed even if the session control's
        // list changes size while the loop runs.
        ArrayList<GnssSvInfo> fixSvinfo = new ArrayList<GnssSvInfo>(fixTimeoutSvInfoList);
        if (fixSvinfo.size() == 0) {
            return;
        }
        int listSize = fixSvinfo.size();
        // If a child stream cannot be opened partway through, the entries added so far stay and
        // the rest are dropped.
        for (int i = 0; i < listSize; i++) {
            IMonitorEx.EventStreamEx firstFixTimeOutSvInfoStream = IMonitorEx.openEventStream(910009008);
            if (firstFixTimeOutSvInfoStream == null) {
                NcLog.E(TAG, "firstFixTimeOutSvInfoStream is null");
                return;
            }
            firstFixTimeOutSvInfoStream.setParam(firstFixTimeOutSvInfoStream, "ID", fixSvinfo.get(i).getId());
            firstFixTimeOutSvInfoStream.setParam(firstFixTimeOutSvInfoStream, "CN0", fixSvinfo.get(i).getCn0());
            firstFixTimeOutSvInfoStream.setParam(firstFixTimeOutSvInfoStream, "FLAG", fixSvinfo.get(i).getFlag());
            firstNavInfoStream.fillArrayParam(firstNavInfoStream, "SVINFO", firstFixTimeOutSvInfoStream);
            IMonitorEx.closeEventStream(firstFixTimeOutSvInfoStream);
        }
    }

    /**
     * Each inner list is one history snapshot and becomes one SVHISTORY array entry with its own
     * SVINFO array. For example, two snapshots of 3 and 5 satellites give 2 SVHISTORY entries
     * holding 3 and 5 SVINFO entries.
     */
    private void setSvHistoryToStream(IMonitorEx.EventStreamEx firstFixTimeoutStream) {
        ArrayList<ArrayList<GnssSvInfo>> svHistoryInfoList = mGnssSessionControl.getSvHistoryInfoList();
        if (svHistoryInfoList == null || svHistoryInfoList.size() == 0) {
            NcLog.E(TAG, "svHistoryInfoList is null.");
            return;
        }
        ArrayList<ArrayList<GnssSvInfo>> svHistoryList =
                new ArrayList<ArrayList<GnssSvInfo>>(svHistoryInfoList);
        if (svHistoryList.size() == 0) {
            NcLog.E(TAG, "svHistoryInfoList is null");
            return;
        }
        int size = svHistoryList.size();
        // The outer list is copied for the same reason as in setFixTimeoutInfo; the inner lists
        // are not copied.
        for (int i = 0; i < size; i++) {
            IMonitorEx.EventStreamEx svHistoryStream = IMonitorEx.openEventStream(910009017);
            if (svHistoryStream == null) {
                NcLog.E(TAG, "svHistoryStream is null");
                return;
            }
            ArrayList<GnssSvInfo> mHistoryInfo = svHistoryList.get(i);
            int historySize = mHistoryInfo.size();
            for (int j = 0; j < historySize; j++) {
                IMonitorEx.EventStreamEx historySvInfo = IMonitorEx.openEventStream(910009008);
                if (historySvInfo == null) {
                    NcLog.E(TAG, "historySvInfo is null");
                    // The partly filled history stream is closed without being attached, so a
                    // snapshot is either reported in full or not at all. Snapshots attached
                    // earlier stay.
                    IMonitorEx.closeEventStream(svHistoryStream);
                    return;
                }
                historySvInfo.setParam(historySvInfo, "ID", mHistoryInfo.get(j).getId());
                historySvInfo.setParam(historySvInfo, "CN0", mHistoryInfo.get(j).getCn0());
                historySvInfo.setParam(historySvInfo, "FLAG", mHistoryInfo.get(j).getFlag());
                svHistoryStream.fillArrayParam(svHistoryStream, "SVINFO", historySvInfo);
                IMonitorEx.closeEventStream(historySvInfo);
            }
            firstFixTimeoutStream.fillArrayParam(firstFixTimeoutStream, "SVHISTORY", svHistoryStream);
            IMonitorEx.closeEventStream(svHistoryStream);
        }
    }

    /**
     * Wraps the delivery delay time passed in by handleExceptionEvent in a DELIVERYDELAY child
     * block.
     */
    private void sendDataDelayError(int delayTime, IMonitorEx.EventStreamEx exceptionStream) {
        IMonitorEx.EventStreamEx dataDelayErrStream = IMonitorEx.openEventStream(910009011);
        if (dataDelayErrStream == null) {
            NcLog.E(TAG, "dataDelayErrStream is null");
            return;
        }
        dataDelayErrStream.setParam(dataDelayErrStream, "DELAYTIME", delayTime);
        exceptionStream.setParam(exceptionStream, "DELIVERYDELAY", dataDelayErrStream);
        IMonitorEx.closeEventStream(dataDelayErrStream);
    }

    /**
     * Nests the navigation status recorded at position loss as NAVSTATUS inside LOSTPOSINFO. If
     * the outer stream cannot be opened, it returns without logging.
     */
    private void setExceptionLostPovNavInfo(IMonitorEx.EventStreamEx exceptionStream) {
        IMonitorEx.EventStreamEx lostPosNavInfoStream = IMonitorEx.openEventStream(910009009);
        if (lostPosNavInfoStream == null) {
            return;
        }
        IMonitorEx.EventStreamEx navInfoStream = IMonitorEx.openEventStream(910009003);
        GnssNavigatingStatus mLostPosErrNavStatus = mGnssSessionControl.getLostPosErrNavStatus();
        if (navInfoStream == null || mLostPosErrNavStatus == null) {
            NcLog.E(TAG, "lostPosNavInfoStream is null or lostPosErrNavStatus is null");
            if (navInfoStream != null) {
                IMonitorEx.closeEventStream(navInfoStream);
            }
            // The outer stream is already open at this point, so both streams are closed on this
            // failure path.
            IMonitorEx.closeEventStream(lostPosNavInfoStream);
            return;
        }
        navInfoStream.setParam(navInfoStream, "TIMESTAMP", mLostPosErrNavStatus.getDate());
        navInfoStream.setParam(navInfoStream, "SPEED", mLostPosErrNavStatus.getSpeed());
        navInfoStream.setParam(navInfoStream, "HEIGHT", mLostPosErrNavStatus.getHeight());
        navInfoStream.setParam(navInfoStream, "ACCURACY", mLostPosErrNavStatus.getAccuracy());
        navInfoStream.setParam(navInfoStream, "SVCOUNT", mLostPosErrNavStatus.getSvCount());
        navInfoStream.setParam(navInfoStream, "USEDSVCOUNT", mLostPosErrNavStatus.getUsedSvCount());
        lostPosNavInfoStream.setParam(lostPosNavInfoStream, "NAVSTATUS", navInfoStream);
        IMonitorEx.closeEventStream(navInfoStream);
        // The inner stream is closed before the outer one is attached; only the outer stream is
        // handed to exceptionStream.
        exceptionStream.setParam(exceptionStream, "LOSTPOSINFO", lostPosNavInfoStream);
        IMonitorEx.closeEventStream(lostPosNavInfoStream);
    }

    /**
     * Reports the real time, NTP time and NTP address of the last NTP error held by GnssNtpContrl.
     * Nothing is attached when either the stream or that status is missing.
     */
    private void uploadNtpErrorStream(IMonitorEx.EventStreamEx exceptionStream) {
        IMonitorEx.EventStreamEx ntpErrorStream = IMonitorEx.openEventStream(910009007);
        NtpErrStatus mNtpErrStatus = GnssNtpContrl.getInstance(mContext).getNtpErrStatus();
        if (ntpErrorStream == null || mNtpErrStatus == null) {
            NcLog.E(TAG, "ntpErrorStream is null or ntpErrorStatus is null");
            if (ntpErrorStream != null) {
                IMonitorEx.closeEventStream(ntpErrorStream);
            }
            return;
        }
        ntpErrorStream.setParam(ntpErrorStream, "REALTIME", mNtpErrStatus.getRealTime());
        ntpErrorStream.setParam(ntpErrorStream, "NTPTIME", mNtpErrStatus.getNtpTime());
        ntpErrorStream.setParam(ntpErrorStream, "NTPADDR", mNtpErrStatus.getNtpAddress());
        exceptionStream.setParam(exceptionStream, "NTPERRINFO", ntpErrorStream);
        IMonitorEx.closeEventStream(ntpErrorStream);
    }

    /**
     * Attaches NLPACCRANGE with the relative distance from GnssNtpContrl's NLP relative-error
     * record, and skips it when either the stream or the record is missing.
     */
    private void sendNlpAccError(IMonitorEx.EventStreamEx exceptionStream) {
        IMonitorEx.EventStreamEx nlpAccERRStream = IMonitorEx.openEventStream(910009015);
        NlpRelativeErr nlpRelativeErr = GnssNtpContrl.getInstance(mContext).getNlpRelativeErr();
        if (nlpAccERRStream == null || nlpRelativeErr == null) {
            NcLog.E(TAG, "nlpAccERRStream is null or nlpRelativeErr is null");
            if (nlpAccERRStream != null) {
                IMonitorEx.closeEventStream(nlpAccERRStream);
            }
            return;
        }
        nlpAccERRStream.setParam(nlpAccERRStream, "RELATIVEERR", nlpRelativeErr.getRelativeDistance());
        exceptionStream.setParam(exceptionStream, "NLPACCRANGE", nlpAccERRStream);
        IMonitorEx.closeEventStream(nlpAccERRStream);

    }

    /**
     * Nests WIFI_INITFAILTYPE inside a HIGEOERRRPT block. A null fail type returns before any
     * stream is opened, so there is nothing to close on that path.
     */
    private void sendHigeoHereInitFail(IMonitorEx.EventStreamEx exceptionStream) {
        HiGeoSessionEvent hiGeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        HigeoWifiInitFailType hereInitFailType = hiGeoSessionEvent.getWifiInitFailType();
        if (hereInitFailType == null)
            return;

        IMonitorEx.EventStreamEx higeoErrPrtStream = IMonitorEx.openEventStream(910009020);
        if (higeoErrPrtStream == null) {
            NcLog.E(TAG, "higeoErrPrtStream is null");
            return;
        }
        // If the inner stream cannot be opened, the outer one is closed too, so a HIGEOERRRPT
        // block is never attached empty.
        IMonitorEx.EventStreamEx higeoWmfStream = IMonitorEx.openEventStream(910009023);
        if (higeoWmfStream == null) {
            NcLog.E(TAG, "higeoWmfStream is null");
            IMonitorEx.closeEventStream(higeoErrPrtStream);
            return;
        }
        higeoWmfStream.setParam(higeoWmfStream, "WIFISRVINITERR",
                hereInitFailType.getWifiSrvInitErr());

        higeoErrPrtStream.setParam(higeoErrPrtStream, "WIFI_INITFAILTYPE", higeoWmfStream);
        IMonitorEx.closeEventStream(higeoWmfStream);

        exceptionStream.setParam(exceptionStream, "HIGEOERRRPT", higeoErrPrtStream);
        IMonitorEx.closeEventStream(higeoErrPrtStream);
    }

    /**
     * Same two-level structure as sendHigeoHereInitFail, but with the CONNWIFISERERR child. Both
     * fill the same HIGEOERRRPT key, and only one of them runs per event because the error codes
     * differ.
     */
    private void sendHigeoHereConnectError(IMonitorEx.EventStreamEx exceptionStream) {
        HiGeoSessionEvent hiGeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        HigeoConnectWifiSrvError err = hiGeoSessionEvent.getConnectWifiSrvError();
        if (err == null)
            return;

        IMonitorEx.EventStreamEx higeoErrPrtStream = IMonitorEx.openEventStream(910009020);
        if (higeoErrPrtStream == null) {
            NcLog.E(TAG, "higeoErrPrtStream is null");
            return;
        }
        IMonitorEx.EventStreamEx hcwsStream = IMonitorEx.openEventStream(910009024);
        if (hcwsStream == null) {
            NcLog.E(TAG, "hcwsStream is null");
            IMonitorEx.closeEventStream(higeoErrPrtStream);
            return;
        }
        hcwsStream.setParam(hcwsStream, "CONNWIFISRVERR", err.getConnWifiSrvErrType());

        higeoErrPrtStream.setParam(higeoErrPrtStream, "CONNWIFISERERR", hcwsStream);
        IMonitorEx.closeEventStream(hcwsStream);

        exceptionStream.setParam(exceptionStream, "HIGEOERRRPT", higeoErrPrtStream);
        IMonitorEx.closeEventStream(higeoErrPrtStream);
    }

    /**
     * Title: check whether the error code should trigger chip log catching<br>
     * @param errorCode error code
     * @return true if matched, else false.
     */
    private boolean isErrorCodeMatchToTrigger(int errorCode) {
        // Codes 1, 2, 5, 9, 10, 13, 14, 15, 23, 24, 27, 28 and 29 return true; any other code is
        // logged and returns false.
        boolean isMatch = false;
        switch (errorCode) {
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 23:
            case 24:
                isMatch = true;
                break;
                
            case 27:
            case 28:
            case 29:
                isMatch = true;
                break;

            default:
                NcLog.D(TAG, "errorcode is : " + errorCode + " ,no need to ctach chip log");
                break;
        }
        return isMatch;
    }

    /**
     * Title: check beta club chip log switch<br>
     * Description: <br>
     * @return if open return true,else false.
     */
    private boolean isBetaClubChipLogSwitchOpen() {
        // Reads the global setting named by GPS_LOG_ENABLE through the context's content resolver.
        String betaLogSwitchOpen =
                Settings.Global.getString(mContext.getContentResolver(), GPS_LOG_ENABLE);
        // A missing or empty setting counts as off.
        if (betaLogSwitchOpen == null || "".equals(betaLogSwitchOpen)) {
            return false;
        } else {
            // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
            // "1" or "on" still reads as off.
            return Boolean.parseBoolean(betaLogSwitchOpen);
        }
    }

    /**
     * Returns true when the code has never been seen before or when its last accepted trigger is
     * more than IMONITOR_UPLOAD_MIN_SPAN ago, and in both cases records the current time. For
     * example, a first call for code 13 at 1,000 ms returns true. A call at 50,000,000 ms returns
     * false. A call at 90,000,000 ms returns true because 89,999,000 > 86,400,000.
     */
    private boolean isErrorCodeHasTriggered(int errorCode) {
        long curtime = SystemClock.elapsedRealtime();
        boolean ret = false;
        if (mMapErrorCodeTriggers == null) {
            mMapErrorCodeTriggers = new SparseLongArray(APK_INIT_SIZE);
        }
        // A negative indexOfKey result means the code is absent, which sends control to the
        // first-time branch below.
        int index = mMapErrorCodeTriggers.indexOfKey(errorCode);
        if (index >= 0) {
            // The test uses strict greater-than, so a difference of exactly 86,400,000 ms is still
            // rejected and the stored time is left unchanged.
            if ((curtime - mMapErrorCodeTriggers.get(errorCode)) > IMONITOR_UPLOAD_MIN_SPAN) { // more than 24 hours
                // have triggered before
                mMapErrorCodeTriggers.put(errorCode, curtime);
                ret = true;
            }
        } else {
            // The first sighting of a code is always accepted, and its time becomes the start of
            // the 24-hour window.
            mMapErrorCodeTriggers.put(errorCode, curtime);
            ret = true;
        }
        return ret;
    }

    /**
     * Only stores the event; nothing is uploaded until a fix-timeout report calls
     * sendSvEphStatToImonitor.
     */
    public void getSvEphStatFromJni(HisiGnssSvEphStatEvent svEphStatEvent) {
        mGnssSvEphStatEvent = svEphStatEvent;
    }

    /**
     * Writes the pending ephemeris statistics into the given stream through the event's own upload
     * method, then clears the slot. With no pending event it only logs.
     */
    public void sendSvEphStatToImonitor(IMonitorEx.EventStreamEx eventStream) {
        if (mGnssSvEphStatEvent == null) {
            NcLog.I(TAG, "Sv Eph Stat is null");
        } else {
            mGnssSvEphStatEvent.uploadGnssSvEphStatEvent(eventStream);
            // Clearing the slot stops stale statistics from being attached to a later report.
            mGnssSvEphStatEvent = null;
        }
    }

    /**
     * Like getSvEphStatFromJni, this replaces any satellite-count statistics that have not been
     * sent yet.
     */
    public void getSvNumStatFromJni(HisiGnssSvNumStatEvent svNumStatEvent) {
        mGnssSvNumStatEvent = svNumStatEvent;
    }

    /**
     * Consumes the pending satellite-count statistics once, in the same way as
     * sendSvEphStatToImonitor.
     */
    public void sendSvNumStatToImonitor(IMonitorEx.EventStreamEx eventStream) {
        if (mGnssSvNumStatEvent == null) {
            NcLog.I(TAG, "Sv Num Stat is null");
        } else {
            mGnssSvNumStatEvent.uploadGnssSvNumStatEvent(eventStream);
            mGnssSvNumStatEvent = null;
        }
    }

    /**
     * Sends a standalone event with the AR status and three distances taken from skipParam. It is
     * independent of the exception report path.
     */
    public void sendHigeoSkipPosition(HiGeoSkippingPosition skipParam) {
        IMonitorEx.EventStreamEx skipInfoStream =
            IMonitorEx.openEventStream(910000020);
        if (skipInfoStream == null) {
            NcLog.E(TAG, "skipInfoStream is null");
            return;
        }

        skipInfoStream.setParam(skipInfoStream, "ARSATU", skipParam.getArStatus());
        skipInfoStream.setParam(skipInfoStream, "FINAL2F", skipParam.getFinalToFinalDis());
        skipInfoStream.setParam(skipInfoStream, "PVT2P", skipParam.getPvtToPvtDis());
        skipInfoStream.setParam(skipInfoStream, "FINAL2P", skipParam.getPvtTofFinalDis());

        IMonitorEx.sendEvent(skipInfoStream);
        IMonitorEx.closeEventStream(skipInfoStream);
    }

    /**
     * Sends a GPSSESSION array entry whose BRCMPARAM child carries the chip temperature fields. If
     * the innermost stream cannot be opened, the GPSSESSION entry is still sent without it.
     */
    public void sendHigeoChipTempInfo(HigeoChipTempStatus chipTempStatus) {
        IMonitorEx.EventStreamEx gpsSessionEvtStream = IMonitorEx.openEventStream(910000019);
        if (gpsSessionEvtStream == null) {
            NcLog.E(TAG, "xo_temp gpsSessionEvtStream is null");
            return;
        }
        IMonitorEx.EventStreamEx sessionEvtStream = IMonitorEx.openEventStream(910009065);
        if (sessionEvtStream == null) {
            NcLog.E(TAG, "xo_temp sessionEvtStream is null");
            IMonitorEx.closeEventStream(gpsSessionEvtStream);
            return;
        }
        // The key name is passed in, so setChipTempInfoStream can attach the same five fields
        // under a different key.
        setChipTempInfoStream(chipTempStatus, "BRCMPARAM", sessionEvtStream);

        // The child is attached before the event is sent, and both streams are closed only after
        // sendEvent.
        gpsSessionEvtStream.fillArrayParam(gpsSessionEvtStream, "GPSSESSION", sessionEvtStream);
        IMonitorEx.sendEvent(gpsSessionEvtStream);
        IMonitorEx.closeEventStream(sessionEvtStream);
        IMonitorEx.closeEventStream(gpsSessionEvtStream);
    }

    /**
     * Copies five chip-status values into a child stream and attaches it to eventStream under
     * paramBrcm. If the child cannot be opened, it only logs.
     */
    private void setChipTempInfoStream(HigeoChipTempStatus chipTempStatus, String paramBrcm,
            IMonitorEx.EventStreamEx eventStream) {
        IMonitorEx.EventStreamEx chipTempInfoStream = IMonitorEx.openEventStream(910009004);
        if (chipTempInfoStream == null) {
            NcLog.E(TAG, "xo_temp chipTempInfoStream is null");
            return;
        }
        chipTempInfoStream.setParam(chipTempInfoStream, "POSFIXAIDINGDATA", chipTempStatus.getPosAidingData());
        chipTempInfoStream.setParam(chipTempInfoStream, "TCXO", chipTempStatus.getTcxo());
        chipTempInfoStream.setParam(chipTempInfoStream, "REFCLK", chipTempStatus.getRefClk());
        chipTempInfoStream.setParam(chipTempInfoStream, "WER", chipTempStatus.getWer());
        chipTempInfoStream.setParam(chipTempInfoStream, "PREOSCSTORE", chipTempStatus.getPreOscStore());
        eventStream.setParam(eventStream, paramBrcm, chipTempInfoStream);
        IMonitorEx.closeEventStream(chipTempInfoStream);
    }

    /**
     * Sends a standalone event with the RTK error code in ERRID and the current cell information
     * in CELLINFO.
     */
    public void sendHigeoRtkErrInfo(HigeoRtkErrInfo rtkErrInfo) {
        IMonitorEx.EventStreamEx rtkErrInfoStream =
            IMonitorEx.openEventStream(910804001);
        if (rtkErrInfoStream == null) {
            NcLog.E(TAG, "rtkErrInfoStream is null");
            return;
        }
        // The cell snapshot is created when the event is built, so CELLINFO describes the cells at
        // send time, not at the time the RTK error happened.
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        rtkErrInfoStream.setParam(rtkErrInfoStream, "ERRID", rtkErrInfo.getErrCode());

        // CellInfo to IMonitor
        GnsssSameUploadManager.getInstance(mContext).setInfoStream(cellInfo, rtkErrInfoStream, "CELLINFO");

        IMonitorEx.sendEvent(rtkErrInfoStream);
        IMonitorEx.closeEventStream(rtkErrInfoStream);
    }
}
