/*
 * Builds GNSS positioning session statistics into nested IMonitorEx event streams, then attaches
 * or sends them. sendSessionToImonitor fills a session record from GnssSessionControl, from
 * HiGeoSessionEvent and from the chip reports cached by the get...FromJni setters, and then hands
 * the record to GnssApkSessionUploadManager. sendCommercialSessionDataToImonitor builds a smaller
 * report and sends it itself, and sendHigeoRtkDelayInfoToImonitor sends its own separate event.
 * Nested data always follows one pattern: open a child stream, set its parameters, attach it to a
 * parent with setParam (a single node) or fillArrayParam (one array element per call), then close
 * the child. Cached chip reports stay pending until a session upload consumes and clears them.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.gnss.chip.HisiGnssAcqTrkSvNumState;
import com.huawei.ncdft.gnss.chip.HisiGnssPvtModeChange;
import com.huawei.ncdft.gnss.chip.HisiGnssPvtState;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

/**
 * Uploads GNSS session data to iMonitor
 */
public class GnssDftUploadManager {
    /**
     * Initial capacity of the pending mode-change list. The ArrayList still grows beyond it when
     * more changes arrive before an upload.
     */
    private static final int MODE_CAHNGE = 10;

    private static final int FLOAT_TO_INT = 100;

    /**
     * Passed to setHigeoSessionStream to choose the trailer. BETA_TYPE adds the map-matching,
     * interference and viaduct data. Any other value adds the HiGeo error report instead.
     */
    private static final int BETA_TYPE = 0;

    /**
     * Used by the commercial path. Because it is not BETA_TYPE, the HiGeo node built for the
     * commercial report is followed by the error report, not the beta extras.
     */
    private static final int COMMERCIAL_TYPE = 1;

    private static final String TAG = "GnssDftUploadManager";

    /**
     * Zero is treated as "not measured". Many optional fields are written only when they differ
     * from it, so a real reading of zero is omitted from the event, just as a missing one is.
     */
    private static final int UNKNOWN_VALUE = 0;

    /**
     * Guards only mGnssPvtModeChanges, which is appended by getPvtModeChangeFromJni and drained by
     * sendPvtModeChangeToImonitor. The other cached report fields are read and cleared without
     * this lock.
     */
    private static final Object LOCK = new Object();

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference before construction has finished.
     */
    private static volatile GnssDftUploadManager sInstance;

    /**
     * Context from the first getInstance call only; contexts passed to later calls are ignored. It
     * is used to reach the other managers and singletons this class reads from.
     */
    private Context mContext;

    /**
     * Latest acquisition/tracking report. It is held until the next session upload attaches it and
     * sets this field back to null. A newer report replaces one that was not yet sent.
     */
    private HisiGnssAcqTrkSvNumState mGnssAcqTrkSvNumState;

    /**
     * Mode changes collected since the last session upload, in arrival order. null means none are
     * pending. The list is created lazily by the first change.
     */
    private ArrayList<HisiGnssPvtModeChange> mGnssPvtModeChanges;

    /**
     * Latest PVT state report. Like the acquisition report, it is kept until a session upload
     * consumes it, and a newer report overwrites an unsent one.
     */
    private HisiGnssPvtState mGnssPvtState;

    /**
     * Private, so the only instance is the one created by getInstance.
     */
    private GnssDftUploadManager(Context context) {
        this.mContext = context;
    }

    /**
     * get GnssDftUploadManager instance
     *
     * @param context context
     * @return GnssDftUploadManager
     */
    public static GnssDftUploadManager getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each constructing an instance.
        if (sInstance == null) {
            synchronized (GnssDftUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new GnssDftUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * send session data to imonitor
     */
    public void sendSessionToImonitor() {
        NcLog.D(TAG, "gpssession write in reqrecord!");
        // The session parameters are read once at the start. Every sub-node written below
        // describes the same snapshot taken from GnssSessionControl.
        GnssSessionControl gnssSessionControl = GnssSessionControl.getInstance(mContext);
        GnssSessionParameter sessionParameter = gnssSessionControl.getSessionParam();
        // The stream is opened only when parameters exist, so a missing session never opens a
        // stream that would then need closing.
        EventStreamEx sessionInfoStream = sessionParameter == null ? null : IMonitorEx.openEventStream(910009065);

        // If either the parameters or the stream is missing, nothing is built. In that case the
        // cached chip reports are not consumed and stay pending for a later session.
        if (sessionParameter != null && sessionInfoStream != null) {
            setSessionParam(sessionParameter, sessionInfoStream); // fill Req record sub node
            setSessionListStream(gnssSessionControl, sessionInfoStream);
            HiGeoSessionEvent higeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
            // Without a HiGeoSessionEvent, the partly filled record is closed and never handed on.
            // The cached PVT, mode-change and acquisition reports below are therefore left pending
            // rather than lost.
            if (higeoSessionEvent == null) {
                IMonitorEx.closeEventStream(sessionInfoStream);
                return;
            }
            // With BETA_TYPE, the HIGEOPARAM node is followed by tunnel map-matching, interference
            // and viaduct data, all written directly onto this session record.
            setHigeoSessionStream(higeoSessionEvent, "HIGEOPARAM", BETA_TYPE, sessionInfoStream);
            // The L5 tracking accuracy node is added only when both the L4 and U4 values are
            // nonzero.
            setTrackSession(sessionParameter.getAccL4(), sessionParameter.getAccU4(), "L5TRACKACC", sessionInfoStream);
            // These three calls attach and then clear the cached chip reports. Calling them in a
            // second session with no new reports only logs that nothing is pending.
            sendPvtStateToImonitor(sessionInfoStream);
            sendPvtModeChangeToImonitor(sessionInfoStream);
            sendAcqTrkSvNumToImonitor(sessionInfoStream);
            // Counters are read from GnssSessionControl at this point and turned into integer
            // averages by sendSvCountToImonitor.
            sendSvCountToImonitor(gnssSessionControl.getUpdateSvCount(), gnssSessionControl.getUpdateSvCountSum(),
                gnssSessionControl.getUpdateUsedSvCountSum(), sessionInfoStream);
            // The record is never sent from this method. It goes to GnssApkSessionUploadManager
            // under the name GPSSESSION and is closed as soon as that call returns.
            GnssApkSessionUploadManager.getInstance(mContext)
                .setReqRecordEvtStream("GPSSESSION", sessionInfoStream);
            IMonitorEx.closeEventStream(sessionInfoStream);
        }
    }

    /**
     * Averages use integer division, which drops the fraction: for example a sum of 95 over 10
     * updates gives AVGSVCNT 9. Both averages share updateSvCount as the divisor.
     */
    private void sendSvCountToImonitor(int updateSvCount, int svCountSum, int updateUsedSvCountSum,
        IMonitorEx.EventStreamEx reqRecordEvtStream) {
        // The zero guard stops an ArithmeticException from division by zero. With no updates,
        // neither average is written.
        if (updateSvCount == 0) {
            NcLog.D(TAG, "updateCount is 0, just return");
            return;
        }
        reqRecordEvtStream.setParam(reqRecordEvtStream, "AVGSVCNT", svCountSum / updateSvCount);
        reqRecordEvtStream.setParam(reqRecordEvtStream, "AVGUSEDSVCNT", updateUsedSvCountSum / updateSvCount);
    }

    /**
     * Fills the flat session fields. Request and stop times, inject parameters, pose, channel
     * count, accuracy, CN0 figures, lost count, position mode and orientation are always written.
     * Catch and decode milestones, TTFF, quick TTFF and satellite history are written only when
     * nonzero.
     */
    private void setSessionParam(GnssSessionParameter sessionParameter,
        IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, "REQTIME", sessionParameter.getStartTime());
        eventStream.setParam(eventStream, "RMTIME", sessionParameter.getStopTime());
        eventStream.setParam(eventStream, "INJECTPARAM", sessionParameter.getInjectParam());
        if (sessionParameter.getFirstCatchSvTime() != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "FIRSTCTCHSVTIME", sessionParameter.getFirstCatchSvTime());
        }
        if (sessionParameter.getCatchSvTime() != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "CATCH4SVTIME", sessionParameter.getCatchSvTime());
        }
        if (sessionParameter.getDecodeSvTime() != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "DECODE4SVTIME", sessionParameter.getDecodeSvTime());
        }
        // TTFF is logged before the zero check, so the log shows a value of 0 even when the field
        // is left out of the event.
        NcLog.I(TAG, "TTFF is " + sessionParameter.getTtff());
        if (sessionParameter.getTtff() != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "TTFF", sessionParameter.getTtff());
        }
        int quickTtff = sessionParameter.getQuickTtff();
        if (quickTtff != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "QUICKTTFF", quickTtff);
        }
        // NAVPOSE is written whatever its value. Zero here is a real value, not the unknown
        // marker.
        eventStream.setParam(eventStream, "NAVPOSE", sessionParameter.getVerticalScreen());
        if (sessionParameter.getSvHistory() != UNKNOWN_VALUE) {
            eventStream.setParam(eventStream, "SVHISTORY", sessionParameter.getSvHistory());
        }
        eventStream.setParam(eventStream, "FIXTELFREQ", sessionParameter.getChannelNumber());
        eventStream.setParam(eventStream, "AVGPOSITIONACC", sessionParameter.getAvgAcc());
        eventStream.setParam(eventStream, "AVGCN040KMPH", sessionParameter.getAvgCn0When40Kmph());
        eventStream.setParam(eventStream, "LOSTPOSCNT", sessionParameter.getLostPosCnt());
        eventStream.setParam(eventStream, "POSMODE", sessionParameter.getPosMode());
        eventStream.setParam(eventStream, "MAXCN0", sessionParameter.getAvgCn0OfTop4());
        eventStream.setParam(eventStream, "ORIENSTA", sessionParameter.getOrienSta());
    }

    /**
     * Adds the session's list-shaped data; each source that returns null is simply skipped. The
     * lost and resume paths pair a navigation status list with a parallel list of per-satellite
     * lists, matched by index in setPosStatus.
     */
    private void setSessionListStream(GnssSessionControl gnssSessionControl,
        IMonitorEx.EventStreamEx sessionInfoStream) {
        GnssNavigatingStatus firstFixInfo = gnssSessionControl.getFirstFixNavStatus();
        if (firstFixInfo != null) {
            // FIXSTATUS is written as a single node, because there is only one first fix per
            // session.
            setFirstFixInfo(firstFixInfo, gnssSessionControl.getFixSvInfoList(), "FIXSTATUS", sessionInfoStream);
        }
        ArrayList<GnssAppLayerLocStatus> appLostPosResult = gnssSessionControl.getAppLostPosStatusList();
        if (appLostPosResult != null) {
            // Lost and resume app-layer statuses go to separate array names, so each list is kept
            // apart in the record.
            setAppLayerLocStatus(appLostPosResult, "APPLAYERLOSTSTATUS", sessionInfoStream);
        }
        ArrayList<GnssAppLayerLocStatus> appResumePosResult = gnssSessionControl.getAppResumePosStatusList();
        if (appResumePosResult != null) {
            setAppLayerLocStatus(appResumePosResult, "APPLAYERRESUMESTATUS", sessionInfoStream);
        }
        ArrayList<GnssNavigatingStatus> lostPosNavInfoList = gnssSessionControl.getLosPosNavStatusList();
        if (lostPosNavInfoList != null) {
            setPosStatus(lostPosNavInfoList, gnssSessionControl.getLosPosSvInfoList(), "LOSTSTATUS",
                sessionInfoStream);
        }
        ArrayList<GnssNavigatingStatus> resumePosNavInfoList = gnssSessionControl.getResumePosNavStatusList();
        if (resumePosNavInfoList != null) {
            setPosStatus(resumePosNavInfoList, gnssSessionControl.getResumeSvInfoList(), "RESUMESTATUS",
                sessionInfoStream);
        }
    }

    /**
     * Shared by the beta and commercial paths. If either value is zero (unknown), no child is
     * created, so a partly known accuracy pair is never reported. Otherwise both values go into
     * one child attached under nodeName.
     */
    private void setTrackSession(int accL4, int accU4, String nodeName,
        EventStreamEx reqRecordEvtStream) {
        if (accL4 == UNKNOWN_VALUE || accU4 == UNKNOWN_VALUE) { // just return when any parameter is unknown
            return;
        }
        EventStreamEx trackSessionInfoStream = IMonitorEx.openEventStream(910800020);
        trackSessionInfoStream.setParam(trackSessionInfoStream, "ACCL4", accL4);
        trackSessionInfoStream.setParam(trackSessionInfoStream, "ACCU4", accU4);
        reqRecordEvtStream.setParam(reqRecordEvtStream, nodeName, trackSessionInfoStream);
        IMonitorEx.closeEventStream(trackSessionInfoStream);
    }

    /**
     * Builds one first-fix node with position figures and one SVINFO array element per satellite.
     * If any satellite stream cannot be opened, the whole node is closed without being attached. A
     * first fix is therefore reported complete or not at all.
     */
    private void setFirstFixInfo(GnssNavigatingStatus firstFixInfo, ArrayList<GnssSvInfo> firstFixSvInfoList,
        String nodeName, EventStreamEx reqRecordEvtStream) {
        EventStreamEx firstFixInfoStream = IMonitorEx.openEventStream(910009003);
        if (firstFixInfoStream == null) {
            NcLog.E(TAG, "firstFixInfoStream is null.");
            return;
        }
        firstFixInfoStream.setParam(firstFixInfoStream, "TIMESTAMP", firstFixInfo.getDate());
        firstFixInfoStream.setParam(firstFixInfoStream, "SPEED", firstFixInfo.getSpeed());
        firstFixInfoStream.setParam(firstFixInfoStream, "HEIGHT", firstFixInfo.getHeight());
        firstFixInfoStream.setParam(firstFixInfoStream, "ACCURACY", firstFixInfo.getAccuracy());
        firstFixInfoStream.setParam(firstFixInfoStream, "SVCOUNT", firstFixInfo.getSvCount());
        firstFixInfoStream.setParam(firstFixInfoStream, "USEDSVCOUNT", firstFixInfo.getUsedSvCount());
        // A null satellite list is allowed: the node is then attached with its position figures
        // only, with no SVINFO entries.
        if (firstFixSvInfoList != null) {
            int firstFixSvInfoListSize = firstFixSvInfoList.size();
            for (int index = 0; index < firstFixSvInfoListSize; index++) {
                EventStreamEx firstFixSvInfoStream = IMonitorEx
                    .openEventStream(910009008);
                if (firstFixSvInfoStream == null) {
                    NcLog.E(TAG, "firstFixSvInfoStream is null.");
                    IMonitorEx.closeEventStream(firstFixInfoStream);
                    return;
                }
                firstFixSvInfoStream
                    .setParam(firstFixSvInfoStream, "ID", firstFixSvInfoList.get(index).getId());
                firstFixSvInfoStream
                    .setParam(firstFixSvInfoStream, "CN0", firstFixSvInfoList.get(index).getCn0());
                firstFixSvInfoStream
                    .setParam(firstFixSvInfoStream, "FLAG", firstFixSvInfoList.get(index).getFlag());
                firstFixInfoStream
                    .fillArrayParam(firstFixInfoStream, "SVINFO", firstFixSvInfoStream);
                IMonitorEx.closeEventStream(firstFixSvInfoStream);
            }
        }
        // The node is attached only after every satellite has been added, because the child is
        // closed right after attaching.
        reqRecordEvtStream.setParam(reqRecordEvtStream, nodeName, firstFixInfoStream);
        IMonitorEx.closeEventStream(firstFixInfoStream);
    }

    /**
     * Each navigation status becomes one array element under nodeName, and its satellite list is
     * taken from the same index. If a stream cannot be opened, the loop stops: elements already
     * appended stay, and the later ones are dropped.
     */
    private void setPosStatus(ArrayList<GnssNavigatingStatus> posInfoList,
        ArrayList<ArrayList<GnssSvInfo>> losPosSvInfoList, String nodeName,
        EventStreamEx reqRecordEvtStream) {
        int posListSize = posInfoList.size();
        for (int index = 0; index < posListSize; index++) {
            EventStreamEx posNavInfoStream = IMonitorEx.openEventStream(910009003);
            if (posNavInfoStream == null) {
                NcLog.E(TAG, "posNavInfoStream is null");
                return;
            }
            posNavInfoStream
                .setParam(posNavInfoStream, "TIMESTAMP", posInfoList.get(index).getDate());
            posNavInfoStream.setParam(posNavInfoStream, "SPEED", posInfoList.get(index).getSpeed());
            posNavInfoStream.setParam(posNavInfoStream, "HEIGHT", posInfoList.get(index).getHeight());
            posNavInfoStream
                .setParam(posNavInfoStream, "ACCURACY", posInfoList.get(index).getAccuracy());
            posNavInfoStream.setParam(posNavInfoStream, "SVCOUNT", posInfoList.get(index).getSvCount());
            posNavInfoStream
                .setParam(posNavInfoStream, "USEDSVCOUNT", posInfoList.get(index).getUsedSvCount());
            // The satellite lists may be shorter than the status list. For example, with 3
            // statuses and 2 satellite lists, the third element is written without SVINFO instead
            // of indexing past the end.
            if (losPosSvInfoList.size() > index) {
                setPosSvList(losPosSvInfoList.get(index), posNavInfoStream);
            }
            reqRecordEvtStream.fillArrayParam(reqRecordEvtStream, nodeName, posNavInfoStream);
            IMonitorEx.closeEventStream(posNavInfoStream);
        }
    }

    /**
     * Appends one SVINFO array element per satellite to the given status node. If a stream fails
     * to open, it stops and keeps the satellites already added, so the status node can carry only
     * part of its list.
     */
    private void setPosSvList(ArrayList<GnssSvInfo> LostPosSvInfoList, EventStreamEx posNavInfoStream) {
        int lostPosSvInfoListSize = LostPosSvInfoList.size();
        for (int index = 0; index < lostPosSvInfoListSize; index++) {
            EventStreamEx posSvInfoStream = IMonitorEx.openEventStream(910009008);
            if (posSvInfoStream == null) {
                NcLog.E(TAG, "LostPosSvInfoStream is null.");
                return;
            }
            posSvInfoStream.setParam(posSvInfoStream, "ID", LostPosSvInfoList.get(index).getId());
            posSvInfoStream.setParam(posSvInfoStream, "CN0", LostPosSvInfoList.get(index).getCn0());
            posSvInfoStream.setParam(posSvInfoStream, "FLAG", LostPosSvInfoList.get(index).getFlag());
            posNavInfoStream.fillArrayParam(posNavInfoStream, "SVINFO", posSvInfoStream);
            IMonitorEx.closeEventStream(posSvInfoStream);
        }
    }

    /**
     * Appends one element per app-layer status, holding its timestamp, accuracy and speed. If a
     * stream cannot be opened, it stops and keeps the earlier elements.
     */
    private void setAppLayerLocStatus(ArrayList<GnssAppLayerLocStatus> appLocStatusList, String nodeName,
        IMonitorEx.EventStreamEx reqRecordEvtStream) {
        int appLocStatusListSize = appLocStatusList.size();
        for (int index = 0; index < appLocStatusListSize; index++) {
            EventStreamEx posNavInfoStream = IMonitorEx
                .openEventStream(910009041);
            if (posNavInfoStream == null) {
                NcLog.E(TAG, "appUserLostPosStream is null.");
                return;
            }
            posNavInfoStream
                .setParam(posNavInfoStream, "TIMETSTAMP", appLocStatusList.get(index).getTimeStamp());
            posNavInfoStream.setParam(posNavInfoStream, "ACC", appLocStatusList.get(index).getAcc());
            posNavInfoStream.setParam(posNavInfoStream, "SPEED", appLocStatusList.get(index).getSpeed());
            reqRecordEvtStream.fillArrayParam(reqRecordEvtStream, nodeName, posNavInfoStream);
            IMonitorEx.closeEventStream(posNavInfoStream);
        }
    }

    /**
     * Adds the tunnel and map-matching counts as TUNNELMMSTA on the given stream. On the beta path
     * that stream is the session record itself, not the HiGeo child node.
     */
    private void sendHigeoMmPvtToImonitor(HiGeoMmPvtInfo mmPvtInfo, EventStreamEx higeoSessionEvtStream) {
        if (mmPvtInfo == null) {
            return;
        }
        EventStreamEx hgGgStream = IMonitorEx.openEventStream(910009068);
        hgGgStream.setParam(hgGgStream, "TUNNELCNT", mmPvtInfo.getTunnelCnt());
        hgGgStream.setParam(hgGgStream, "MMCNT", mmPvtInfo.getMapNum());
        hgGgStream.setParam(hgGgStream, "MMSUM", mmPvtInfo.getMapSum());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "TUNNELMMSTA", hgGgStream);
        IMonitorEx.closeEventStream(hgGgStream);
    }

    /**
     * get acq trk sv num from jni.
     *
     * @param hisiGnssAcqTrkSvNumState acqTrkSvNumState
     */
    public void getAcqTrkSvNumFromJni(HisiGnssAcqTrkSvNumState hisiGnssAcqTrkSvNumState) {
        // Stores the reference as given and replaces any report that is still pending. It is
        // attached at the next sendSessionToImonitor.
        mGnssAcqTrkSvNumState = hisiGnssAcqTrkSvNumState;
    }

    /**
     * upload acq trk num to iMonitor.
     *
     * @param sessionInfoStream event stream
     */
    public void sendAcqTrkSvNumToImonitor(EventStreamEx sessionInfoStream) {
        // A null field means no report arrived since the last upload. Clearing it after upload
        // stops the same report from being attached to two sessions.
        if (mGnssAcqTrkSvNumState == null) {
            NcLog.I(TAG, "Acq Trk SvNum is null");
        } else {
            mGnssAcqTrkSvNumState.uploadGnssAcqTrkSvNumState(sessionInfoStream);
            mGnssAcqTrkSvNumState = null;
        }
    }

    /**
     * get PvtModeChange from jni.
     *
     * @param hisiGnssPvtModeChange PvtModeChange
     */
    public void getPvtModeChangeFromJni(HisiGnssPvtModeChange hisiGnssPvtModeChange) {
        // Creation and append happen under LOCK, so a change arriving during a drain is either
        // included in that upload or kept for the next one, and never lost between the two.
        synchronized (LOCK) {
            if (mGnssPvtModeChanges == null) {
                mGnssPvtModeChanges = new ArrayList<>(MODE_CAHNGE);
            }
            mGnssPvtModeChanges.add(hisiGnssPvtModeChange);
        }
    }

    /**
     * upload PvtModeChange to iMonitor.
     *
     * @param sessionInfoStream event stream
     */
    public void sendPvtModeChangeToImonitor(EventStreamEx sessionInfoStream) {
        // Drains every pending change under LOCK. The field is set to null rather than cleared, so
        // the next change starts a fresh list.
        synchronized (LOCK) {
            if (mGnssPvtModeChanges == null) {
                NcLog.I(TAG, "Pvt Mode Change is null");
            } else {
                for (HisiGnssPvtModeChange hisiGnssPvtModeChange : mGnssPvtModeChanges) {
                    // Each change becomes one POSMODESTATE array element with mode, time and
                    // reason, in arrival order. The chained setParam calls rely on setParam
                    // returning the stream.
                    EventStreamEx sessionStream = IMonitorEx.openEventStream(910800045);
                    sessionStream.setParam(sessionStream, "MODE", hisiGnssPvtModeChange.getMode())
                        .setParam(sessionStream, "MDTIME", hisiGnssPvtModeChange.getTime())
                        .setParam(sessionStream, "REASON", hisiGnssPvtModeChange.getReason());
                    sessionInfoStream.fillArrayParam(sessionInfoStream, "POSMODESTATE", sessionStream);
                    IMonitorEx.closeEventStream(sessionStream);
                }
                mGnssPvtModeChanges = null;
            }
        }
    }

    /**
     * get pvt state from jni.
     *
     * @param hisiGnssPvtState pvtstate
     */
    public void getPvtStateFromJni(HisiGnssPvtState hisiGnssPvtState) {
        // Replaces any PVT state that is still pending; only the latest one reaches the next
        // session upload.
        mGnssPvtState = hisiGnssPvtState;
    }

    /**
     * upload PvtState to iMonitor.
     *
     * @param sessionInfoStream event stream
     */
    public void sendPvtStateToImonitor(EventStreamEx sessionInfoStream) {
        // Attached once and then cleared. A session with no new PVT report only logs that nothing
        // is pending.
        if (mGnssPvtState == null) {
            NcLog.I(TAG, "Pvt State is null");
        } else {
            mGnssPvtState.uploadGnssPvtState(sessionInfoStream);
            mGnssPvtState = null;
        }
    }

    /**
     * Adds the VPDM request, response and map-match quality counters as a single HGVPDMSTATUS
     * node. Nothing is written when the status object is null.
     */
    private void sendHigeoVpdmStatusToImonitor(HigeoVpdmStatus hgVpdmInfo,
        EventStreamEx higeoSessionEvtStream) {
        if (hgVpdmInfo == null) {
            return;
        }
        EventStreamEx hgGvStream = IMonitorEx.openEventStream(910009069);
        hgGvStream.setParam(hgGvStream, "TYPE", hgVpdmInfo.getType());
        hgGvStream.setParam(hgGvStream, "REQCNT", hgVpdmInfo.getRequestCnt());
        hgGvStream.setParam(hgGvStream, "RESOKCNT", hgVpdmInfo.getResponseOkCnt());
        hgGvStream.setParam(hgGvStream, "RESFAILCNT", hgVpdmInfo.getResponseFailCnt());
        hgGvStream.setParam(hgGvStream, "MMVALIDCNT", hgVpdmInfo.getValidCnt());
        hgGvStream.setParam(hgGvStream, "MMINVALIDCNT", hgVpdmInfo.getInvalidCnt());
        hgGvStream.setParam(hgGvStream, "MMINERRCNT", hgVpdmInfo.getInErrorCnt());
        hgGvStream.setParam(hgGvStream, "MMBIGDISCNT", hgVpdmInfo.getBigDistanceCnt());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGVPDMSTATUS", hgGvStream);
        IMonitorEx.closeEventStream(hgGvStream);
    }

    /**
     * Adds the SDM request, validity and tile download counters as a single HGSDMSTATUS node.
     * Nothing is written when the status object is null.
     */
    private void sendHigeoSdmStatusToImonitor(HigeoSdmStatus hgSdmInfo,
        EventStreamEx higeoSessionEvtStream) {
        if (hgSdmInfo == null) {
            return;
        }
        EventStreamEx hgSdmStream = IMonitorEx.openEventStream(910009070);
        hgSdmStream.setParam(hgSdmStream, "PVTREQCNT", hgSdmInfo.getPvtReqCnt());
        hgSdmStream.setParam(hgSdmStream, "PDRREQCNT", hgSdmInfo.getPdrReqCnt());
        hgSdmStream.setParam(hgSdmStream, "POSTLOCCNT", hgSdmInfo.getPosLocCnt());
        hgSdmStream.setParam(hgSdmStream, "VALIDCNT", hgSdmInfo.getValidCnt());
        hgSdmStream.setParam(hgSdmStream, "TILEREQCNT", hgSdmInfo.getTileReqCnt());
        hgSdmStream.setParam(hgSdmStream, "TILERESPOKCNT", hgSdmInfo.getTileRespOkCnt());
        hgSdmStream.setParam(hgSdmStream, "TILERESPERRCNT", hgSdmInfo.getTileRespErrCnt());
        hgSdmStream.setParam(hgSdmStream, "TILEPARSEERRCNT", hgSdmInfo.getTileParseErrCnt());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGSDMSTATUS", hgSdmStream);
        IMonitorEx.closeEventStream(hgSdmStream);
    }

    /**
     * Averages the viaduct pressure entries and appends one THREEDNAVI array element. The
     * empty-list guard prevents division by zero. The lock on the list makes size and sums
     * consistent with any other code that locks the same list. Example: up values 40 and 61 give
     * ABOVEPER (40+61)/2 = 50, because integer division drops the fraction.
     */
    private void setViaductApkSession(ArrayList<ViaductPressureParam> viaductPressureList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (viaductPressureList == null || viaductPressureList.size() == 0) {
            return;
        }
        // The size is read inside the lock, so the divisor matches the entries that were summed.
        synchronized (viaductPressureList) {
            int listSize = viaductPressureList.size();
            int up = 0;
            int down = 0;
            int pct = 0;
            int coeff = 0;
            // The sums are int, so every entry's getters add into one running total per field
            // before a single division.
            for (int index = 0; index < listSize; index++) {
                up += viaductPressureList.get(index).getUp();
                down += viaductPressureList.get(index).getDown();
                pct += viaductPressureList.get(index).getPct();
                coeff += viaductPressureList.get(index).getCoeff();
            }
            EventStreamEx hgviaductStream = IMonitorEx.openEventStream(910009059);
            if (hgviaductStream != null) {
                hgviaductStream.setParam(hgviaductStream, "NUM", listSize);
                hgviaductStream.setParam(hgviaductStream, "ABOVEPER", up / listSize);
                hgviaductStream.setParam(hgviaductStream, "UNDERPER", down / listSize);
                hgviaductStream.setParam(hgviaductStream, "ACC", pct / listSize);
                hgviaductStream.setParam(hgviaductStream, "COEFF", coeff / listSize);
                higeoSessionEvtStream.fillArrayParam(higeoSessionEvtStream, "THREEDNAVI", hgviaductStream);
                IMonitorEx.closeEventStream(hgviaductStream);
            }
        }
    }

    /**
     * send commercial session data to imonitor when session end
     *
     * @param apkInfoList apk info list
     */
    public void sendCommercialSessionDataToImonitor(ArrayList<LbsAppInfo> apkInfoList) {
        NcLog.D(TAG, "sendCommercialSessionDataToImonitor.");
        GnssSessionControl gnssSessionControl = GnssSessionControl.getInstance(mContext);
        // Without the session controller there is nothing to report, so the method returns before
        // opening any stream.
        if (gnssSessionControl == null) {
            return;
        }
        GnssSessionParameter sessionParameter = gnssSessionControl.getSessionParam();
        // The stream is opened only when parameters exist; otherwise nothing is opened, so there
        // is nothing to close.
        EventStreamEx commercialSessionRpt = sessionParameter == null ? null : IMonitorEx.openEventStream(910009039);
        if (commercialSessionRpt == null || sessionParameter == null) {
            NcLog.E(TAG, "CommSessionRpt is null or sessionParam is null");
            return;
        }
        // Network type and switch status are written first by GnsssSameUploadManager onto the same
        // report.
        GnsssSameUploadManager.getInstance(mContext).setNetworkInfoToImonitor(commercialSessionRpt,
            GnssNetworkContrl.getInstance(mContext).getNetworkType(), "", "SWITCHSTATUS");
        // App names are optional; a null list leaves the APKNAME data out.
        if (apkInfoList != null) {
            GnsssSameUploadManager.getInstance(mContext).setApkInfoStream(apkInfoList, "APKNAME",
                commercialSessionRpt);
        }
        // Order of parts: flat session fields, first-fix satellite ratio, then HiGeo data. Unlike
        // the session record path, this method sends the event itself before closing it.
        setCommercialSession(sessionParameter, commercialSessionRpt);
        setCommercialListsInfo(gnssSessionControl, commercialSessionRpt);
        setHigeoEventInfo(commercialSessionRpt);
        IMonitorEx.sendEvent(commercialSessionRpt);
        IMonitorEx.closeEventStream(commercialSessionRpt);
    }

    /**
     * Commercial version of the session fields. It adds the L5 CN0 and satellite figures and the
     * NTP inject source. SVHISTORY is written even when zero, unlike on the session record path.
     * It ends with the same L5 tracking accuracy node.
     */
    private void setCommercialSession(GnssSessionParameter sessionParameter,
        IMonitorEx.EventStreamEx commercialSessionStream) {
        commercialSessionStream.setParam(commercialSessionStream, "STARTTIME", sessionParameter.getStartTime());
        commercialSessionStream.setParam(commercialSessionStream, "AVEL5CN0", sessionParameter.getAveL5Cn0());
        commercialSessionStream.setParam(commercialSessionStream, "MAXL5SV", sessionParameter.getMaxL5Sv());
        commercialSessionStream.setParam(commercialSessionStream, "USEDL5CN0", sessionParameter.getUsedL5Cn0());
        commercialSessionStream
            .setParam(commercialSessionStream, "MAXUSEDL5SV", sessionParameter.getMaxUsedL5Sv());
        // The milestone times follow the same nonzero rule as on the session record path, so an
        // unmeasured stage is left out.
        if (sessionParameter.getFirstCatchSvTime() != UNKNOWN_VALUE) {
            commercialSessionStream
                .setParam(commercialSessionStream, "FIRSTCATCHSVTIME", sessionParameter.getFirstCatchSvTime());
        }
        if (sessionParameter.getCatchSvTime() != UNKNOWN_VALUE) {
            commercialSessionStream
                .setParam(commercialSessionStream, "CATCH4SVTIME", sessionParameter.getCatchSvTime());
        }
        if (sessionParameter.getDecodeSvTime() != UNKNOWN_VALUE) {
            commercialSessionStream
                .setParam(commercialSessionStream, "DECODE4SVTIME", sessionParameter.getDecodeSvTime());
        }
        commercialSessionStream.setParam(commercialSessionStream, "SVHISTORY", sessionParameter.getSvHistory());
        if (sessionParameter.getTtff() != UNKNOWN_VALUE) {
            commercialSessionStream.setParam(commercialSessionStream, "TTFF", sessionParameter.getTtff());
        }
        int quickTtff = sessionParameter.getQuickTtff();
        if (quickTtff != UNKNOWN_VALUE) {
            commercialSessionStream
                .setParam(commercialSessionStream, "QUICKTTFF", quickTtff);
        }
        commercialSessionStream.setParam(commercialSessionStream, "INJECTPARAM", sessionParameter.getInjectParam());
        commercialSessionStream
            .setParam(commercialSessionStream, "INJECTNTPPARAM", sessionParameter.getNtpSourceInt());
        commercialSessionStream
            .setParam(commercialSessionStream, "AVGCN040KMPH", sessionParameter.getAvgCn0When40Kmph());
        commercialSessionStream.setParam(commercialSessionStream, "LOSTPOSCNT", sessionParameter.getLostPosCnt());
        commercialSessionStream.setParam(commercialSessionStream, "STOPTIME", sessionParameter.getStopTime());
        commercialSessionStream.setParam(commercialSessionStream, "ORIENSTA", sessionParameter.getOrienSta());
        commercialSessionStream.setParam(commercialSessionStream, "MAXCN0", sessionParameter.getAvgCn0OfTop4());
        setTrackSession(sessionParameter.getAccL4(), sessionParameter.getAccU4(), "L5TRACKACC",
            commercialSessionStream);
    }

    /**
     * Writes FIXSV as text "used/total": 7 used of 12 visible gives "7/12". Nothing is written
     * when there was no first fix.
     */
    private void setCommercialListsInfo(GnssSessionControl gnssSessionControl,
        IMonitorEx.EventStreamEx commercialSessionRpt) {
        GnssNavigatingStatus firstFixInfo = gnssSessionControl.getFirstFixNavStatus();
        if (firstFixInfo != null) {
            commercialSessionRpt.setParam(commercialSessionRpt, "FIXSV",
                firstFixInfo.getUsedSvCount() + "/" + firstFixInfo.getSvCount());
        }
    }

    /**
     * Adds the HiGeo parts of the commercial report: the wrapped HiGeo node, the quick-TTFF status
     * and the viaduct average. Nothing is added when HiGeoSessionEvent is unavailable.
     */
    private void setHigeoEventInfo(EventStreamEx commercialSessionRpt) {
        HiGeoSessionEvent higeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        if (higeoSessionEvent == null) {
            return;
        }
        setHigeoCommercialParam(higeoSessionEvent, commercialSessionRpt);
        setQttffInfoStream(higeoSessionEvent.getQttffNlpInfoList(), higeoSessionEvent.getQttffWifiScanInfo(),
            commercialSessionRpt);
        setCommViaductStream(higeoSessionEvent.getViaductPressureLists(), commercialSessionRpt);
    }

    /**
     * QTTFFNLPSTATUS is always attached, even when both inputs are null, in which case it is an
     * empty node. QTTFFSOURCE comes from the last provider entry: with three entries it is read
     * from index 2.
     */
    private void setQttffInfoStream(ArrayList<QttffNlpInfo> qttffNlpInfoList,
        QttffWifiScanInfo qttffWifiScanInfo, IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        EventStreamEx qttffNlpInfoStream = IMonitorEx.openEventStream(910009045);
        setQttffNlpInfoToStream(qttffNlpInfoList, qttffNlpInfoStream);
        setQttffWifiScanInfoToStream(qttffWifiScanInfo, qttffNlpInfoStream);
        // The size check stops a get(-1) on an empty list.
        if (qttffNlpInfoList != null && qttffNlpInfoList.size() > 0) { // bind with the last qttffNlpInfo
            qttffNlpInfoStream.setParam(qttffNlpInfoStream, "QTTFFSOURCE",
                qttffNlpInfoList.get(qttffNlpInfoList.size() - 1).getQuickTtffSource());
        }
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "QTTFFNLPSTATUS", qttffNlpInfoStream);
        IMonitorEx.closeEventStream(qttffNlpInfoStream);
    }

    /**
     * The child is always opened and closed, but it is attached as WIFISCANINFO only when scan
     * info exists. Each value is cast to int before being written.
     */
    private void setQttffWifiScanInfoToStream(QttffWifiScanInfo qttffWifiScanInfo,
        EventStreamEx qttffNlpInfoStream) {
        EventStreamEx wifiScanInfoStream = IMonitorEx.openEventStream(910009047);
        if (qttffWifiScanInfo != null) {
            wifiScanInfoStream.setParam(wifiScanInfoStream, "COUNT", (int) qttffWifiScanInfo.getCount());
            wifiScanInfoStream.setParam(wifiScanInfoStream, "RSSIAVG", (int) qttffWifiScanInfo.getRssiAvg());
            wifiScanInfoStream.setParam(wifiScanInfoStream, "STATE", (int) qttffWifiScanInfo.getState());
            wifiScanInfoStream.setParam(wifiScanInfoStream, "CONNECTED", (int) qttffWifiScanInfo.getConnected());
            wifiScanInfoStream.setParam(wifiScanInfoStream, "ISBGSCAN", (int) qttffWifiScanInfo.getIsBgWifiScan());
            qttffNlpInfoStream.setParam(qttffNlpInfoStream, "WIFISCANINFO", wifiScanInfoStream);
        }
        IMonitorEx.closeEventStream(wifiScanInfoStream);
    }

    /**
     * Appends one QTTFFNLPPROVIDERS element per provider entry, holding its source, first-fix
     * time, technique, position source, accuracy, fix count and first error cause.
     */
    private void setQttffNlpInfoToStream(ArrayList<QttffNlpInfo> qttffNlpInfoList,
        IMonitorEx.EventStreamEx qttffNlpInfoStream) {
        if (qttffNlpInfoList == null) {
            return;
        }
        int qttffNlpInfoListSize = qttffNlpInfoList.size();
        for (int i = 0; i < qttffNlpInfoListSize; i++) {
            EventStreamEx nlpEventInfoStream = IMonitorEx.openEventStream(910009046);
            nlpEventInfoStream
                .setParam(nlpEventInfoStream, "SOURCE", qttffNlpInfoList.get(i).getSource());
            nlpEventInfoStream
                .setParam(nlpEventInfoStream, "FIRSTFIXTIME", qttffNlpInfoList.get(i).getFirstFixTime());
            nlpEventInfoStream
                .setParam(nlpEventInfoStream, "FIRSTFIXTECH", qttffNlpInfoList.get(i).getFirstFixTech());
            nlpEventInfoStream.setParam(nlpEventInfoStream, "FIRSTFIXPOSSOURCE",
                qttffNlpInfoList.get(i).getFirstFixPosSource());
            nlpEventInfoStream.setParam(nlpEventInfoStream, "FIRSTFIXACCURACY",
                qttffNlpInfoList.get(i).getFirstFixAccuracy());
            nlpEventInfoStream
                .setParam(nlpEventInfoStream, "TOTALFIXCOUNT", qttffNlpInfoList.get(i).getTotalFixCount());
            nlpEventInfoStream.setParam(nlpEventInfoStream, "FIRSTERRORCAUSE",
                qttffNlpInfoList.get(i).getFirstErrorCause());
            qttffNlpInfoStream.fillArrayParam(qttffNlpInfoStream, "QTTFFNLPPROVIDERS", nlpEventInfoStream);
            IMonitorEx.closeEventStream(nlpEventInfoStream);
        }
    }

    /**
     * Same averaging as setViaductApkSession, with the same empty guard and list lock. The
     * difference is that the result is written as a single THREEDNAVI node with setParam instead
     * of being appended as an array element.
     */
    private void setCommViaductStream(ArrayList<ViaductPressureParam> viaductPressureList,
        IMonitorEx.EventStreamEx commercialSessionRpt) {
        if (viaductPressureList == null || viaductPressureList.size() == 0) {
            return;
        }
        synchronized (viaductPressureList) {
            int listSize = viaductPressureList.size();
            int up = 0;
            int down = 0;
            int pct = 0;
            int coeff = 0;
            for (int index = 0; index < listSize; index++) {
                up += viaductPressureList.get(index).getUp();
                down += viaductPressureList.get(index).getDown();
                pct += viaductPressureList.get(index).getPct();
                coeff += viaductPressureList.get(index).getCoeff();
            }
            EventStreamEx hgviaductStream = IMonitorEx.openEventStream(910009059);
            if (hgviaductStream != null) {
                hgviaductStream.setParam(hgviaductStream, "NUM", listSize);
                hgviaductStream.setParam(hgviaductStream, "ABOVEPER", up / listSize);
                hgviaductStream.setParam(hgviaductStream, "UNDERPER", down / listSize);
                hgviaductStream.setParam(hgviaductStream, "ACC", pct / listSize);
                hgviaductStream.setParam(hgviaductStream, "COEFF", coeff / listSize);
                commercialSessionRpt.setParam(commercialSessionRpt, "THREEDNAVI", hgviaductStream);
                IMonitorEx.closeEventStream(hgviaductStream);
            }
        }
    }

    /**
     * Builds the HiGeo child in a fixed order. Version and common info come first, then the
     * activity, mode and VDR lists, then the self-checking helpers and status nodes. It attaches
     * the child under nodeName and closes it, then adds the type-dependent trailer directly to
     * reqRecordEvtStream, not to the child.
     */
    private void setHigeoSessionStream(HiGeoSessionEvent higeoSessionEvent, String nodeName, int type,
        EventStreamEx reqRecordEvtStream) {
        EventStreamEx higeoSessionEvtStream = IMonitorEx.openEventStream(910009018);
        if (higeoSessionEvtStream == null) {
            NcLog.E(TAG, "higeoSessionEvtStream is null.");
            return;
        }
        // set higeo lbs version
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGLBSVER", higeoSessionEvent.getLbsVersion());
        // Common info, activity and mode lists and VDR status are null-checked here because their
        // helpers do not check for null. The helpers called after this block check their own
        // input.
        HigeoCommInfo higeoCommInfo = higeoSessionEvent.getCommInfo();
        if (higeoCommInfo != null) {
            setHigeoCommon(higeoCommInfo, higeoSessionEvtStream);
        }
        ArrayList<HigeoArStatus> higeoArStatusList = higeoSessionEvent.getArStatusList();
        if (higeoArStatusList != null) {
            setArStatusToStream(higeoArStatusList, higeoSessionEvtStream);
        }
        ArrayList<HigeoMode> higeoModeList = higeoSessionEvent.getHigeoModeList();
        if (higeoModeList != null) {
            setModeToStream(higeoModeList, higeoSessionEvtStream);
        }
        ArrayList<HigeoVdrPosStatus> higeoVdrPosStatusList = higeoSessionEvent.getHigeoVdrPosStatusList();
        if (higeoVdrPosStatusList != null) {
            setVdrPosStatus(higeoVdrPosStatusList, higeoSessionEvtStream);
        }
        setWifiPosStatus(higeoSessionEvent.getWifiPosStatusList(), higeoSessionEvtStream);
        setPdrPosStatusToStream(higeoSessionEvent.getHigeoPdrPosStatusList(), higeoSessionEvtStream);
        setWifiInjectStatus(higeoSessionEvent.getWifiInjectStatusList(), higeoSessionEvtStream);
        setGpsPosToStream(higeoSessionEvent.getGpsPosStatusList(), higeoSessionEvtStream);
        setGwkfPosStatusToStream(higeoSessionEvent.getGwkfPosStatusList(), higeoSessionEvtStream);
        setWifiPosCount(higeoSessionEvent.getWifiPosCount(), higeoSessionEvtStream);
        setArCountStream(higeoSessionEvent.getHigeoArCount(), higeoSessionEvtStream);
        setHdEventStatisticsStream(higeoSessionEvent.getmHdEventStatistics(), higeoSessionEvtStream);
        setMipsHigeoStatusStream(higeoSessionEvent.getmMipsHigeoStatus(), higeoSessionEvtStream);
        setTcRtkFirstHdObsStatusStream(higeoSessionEvent.getmTcRtkFirstHdObsStatus(), higeoSessionEvtStream);
        setTcRtkSolutionStatus(higeoSessionEvent.getmTcRtkSolutionStatus(), higeoSessionEvtStream);
        setMmStatusToStream(higeoSessionEvent.getMmStatus(), higeoSessionEvtStream);
        setScanStatusToStream(higeoSessionEvent.getScanStatus(), higeoSessionEvtStream);
        setRmDownloadStatusToStream(higeoSessionEvent.getRmDownloadStatus(), higeoSessionEvtStream);
        sendHigeoVpdmStatusToImonitor(higeoSessionEvent.getHigeoVpdmStatus(), higeoSessionEvtStream);
        sendHigeoSdmStatusToImonitor(higeoSessionEvent.getHigeoSdmStatus(), higeoSessionEvtStream);
        // The child is complete at this point. Everything written after closing it, in the beta or
        // error trailer, goes onto the parent stream.
        reqRecordEvtStream.setParam(reqRecordEvtStream, nodeName, higeoSessionEvtStream);
        IMonitorEx.closeEventStream(higeoSessionEvtStream);

        // With BETA_TYPE, map-matching, interference and viaduct data are added. Any other type
        // adds the HIGEOERRRPT error report.
        if (type == BETA_TYPE) {
            setHigeoBetaParam(higeoSessionEvent, reqRecordEvtStream);
        } else {
            setHigeoErrorEvtStream(higeoSessionEvent, reqRecordEvtStream);
        }
    }

    /**
     * The beta extras are written onto the parent record as siblings of HIGEOPARAM, not inside it.
     */
    private void setHigeoBetaParam(HiGeoSessionEvent higeoSessionEvent,
        IMonitorEx.EventStreamEx reqRecordEvtStream) {
        sendHigeoMmPvtToImonitor(higeoSessionEvent.getHiGeoMmPvtInfo(), reqRecordEvtStream);
        sendInterferenceWeakScaleToImonitor(higeoSessionEvent.getHigeoInterferenceWeakScale(),
            reqRecordEvtStream);
        setViaductApkSession(higeoSessionEvent.getViaductPressureLists(), reqRecordEvtStream);
    }

    /**
     * Wraps the HiGeo data in an intermediate stream, so the commercial report gets one HGSESSEVT
     * node. That node contains HIGEOPARAM and the HIGEOERRRPT error report added by the non-beta
     * trailer.
     */
    private void setHigeoCommercialParam(HiGeoSessionEvent higeoSessionEvent,
        IMonitorEx.EventStreamEx commercialSessionRpt) {
        EventStreamEx sessionRpt = IMonitorEx
            .openEventStream(910009040);
        setHigeoSessionStream(higeoSessionEvent, "HIGEOPARAM", COMMERCIAL_TYPE, sessionRpt);
        commercialSessionRpt.setParam(commercialSessionRpt, "HGSESSEVT", sessionRpt);
        IMonitorEx.closeEventStream(sessionRpt);
    }

    /**
     * Version and GPS lost count are always written. Each source count and each fusion count is
     * written only when nonzero. The vehicle figures are added last by setHigeoVehicleParams.
     */
    private void setHigeoCommon(HigeoCommInfo higeoCommInfo, IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        // set higeo version
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "HGFMVER", higeoCommInfo.getHgFusedManagerVerion());
        // set higeo GPS LOST count
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGGPSLOSTCNT", higeoCommInfo.getHgGpsLostCnt());
        // set higeo WIFI count
        if (higeoCommInfo.getHgWifiCnt() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGWIFICNT", higeoCommInfo.getHgWifiCnt());
        }
        if (higeoCommInfo.getHgVdrDrCnt() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGVDRDRCNT", higeoCommInfo.getHgVdrDrCnt());
        }
        if (higeoCommInfo.getHgPdrDrCnt() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGPDRDRCNT", higeoCommInfo.getHgPdrDrCnt());
        }
        if (higeoCommInfo.getHgGpsCnt() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGGPSCNT", higeoCommInfo.getHgGpsCnt());
        }
        if (higeoCommInfo.getHgMmCnt() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGMMCNT", higeoCommInfo.getHgMmCnt());
        }
        if (higeoCommInfo.getHgFusionGnss() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGFUSIONGNSS", higeoCommInfo.getHgFusionGnss());
        }
        if (higeoCommInfo.getHgFusionGp() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGFUSIONGP", higeoCommInfo.getHgFusionGp());
        }
        if (higeoCommInfo.getHgFusionGw() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGFUSIONGW", higeoCommInfo.getHgFusionGw());
        }
        if (higeoCommInfo.getHgFusionGv() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGFUSIONGV", higeoCommInfo.getHgFusionGv());
        }
        if (higeoCommInfo.getHgFusionGvw() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGFUSIONGVW", higeoCommInfo.getHgFusionGvw());
        }
        setHigeoVehicleParams(higeoCommInfo, higeoSessionEvtStream);
    }

    /**
     * Vehicle scale, innovation counts and scan success and total counts, each written only when
     * nonzero. Keys HgScanSuccCnt and HgScanTotalCnt are written in mixed case, as shown.
     */
    private void setHigeoVehicleParams(HigeoCommInfo higeoCommInfo,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (higeoCommInfo.getVehicleScale() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGVEHICLESCALE", higeoCommInfo.getVehicleScale());
        }

        if (higeoCommInfo.getVehiclePvtScale() != UNKNOWN_VALUE) {
            higeoSessionEvtStream
                .setParam(higeoSessionEvtStream, "HGVEHPVTSCALE", higeoCommInfo.getVehiclePvtScale());
        }

        if (higeoCommInfo.getVehiclePvtInnovationCount() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGVEHPVTINNOVATIONCNT",
                higeoCommInfo.getVehiclePvtInnovationCount());
        }

        if (higeoCommInfo.getVehicleHisiInnovationCount() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGVEHHISIINNOVATIONCNT",
                higeoCommInfo.getVehicleHisiInnovationCount());
        }
        if (higeoCommInfo.getmHgScanSuccCount() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HgScanSuccCnt",
                higeoCommInfo.getmHgScanSuccCount());
        }
        if (higeoCommInfo.getmHgScanTotalCount() != UNKNOWN_VALUE) {
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HgScanTotalCnt",
                higeoCommInfo.getmHgScanTotalCount());
        }
    }

    /**
     * One HGWIFIPOSSTATUS element per entry. A null entry still gets an empty element, so the
     * array length always equals the list size.
     */
    private void setWifiPosStatus(ArrayList<HigeoWifiPosStatus> wifiPosStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (wifiPosStatusList == null) {
            return;
        }
        int wifiPosStatusListSize = wifiPosStatusList.size();
        for (int index = 0; index < wifiPosStatusListSize; index++) {
            EventStreamEx wifiPosInfoStream = IMonitorEx
                .openEventStream(910009022);
            if (wifiPosStatusList.get(index) != null) {
                wifiPosInfoStream.setParam(wifiPosInfoStream, "STATUS", wifiPosStatusList.get(index).getStatus());
                wifiPosInfoStream
                    .setParam(wifiPosInfoStream, "GPSACC", wifiPosStatusList.get(index).getAccuracy());
                wifiPosInfoStream.setParam(wifiPosInfoStream, "TIMESTAMP",
                    wifiPosStatusList.get(index).getTimeStamp());
            }
            higeoSessionEvtStream
                .fillArrayParam(higeoSessionEvtStream, "HGWIFIPOSSTATUS", wifiPosInfoStream);
            IMonitorEx.closeEventStream(wifiPosInfoStream);
        }
    }

    /**
     * The four counts are written only when all are nonzero. If any is zero, an empty HGWIFIPOSCNT
     * node is still attached, so receivers can see the node without its values.
     */
    private void setWifiPosCount(HigeoWifiPosCount higeoWifiPosCount,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (higeoWifiPosCount == null) {
            return;
        }
        EventStreamEx wifiPosCountStream = IMonitorEx.openEventStream(910009033);
        if (higeoWifiPosCount.getOnline() != UNKNOWN_VALUE && higeoWifiPosCount.getOffline() != UNKNOWN_VALUE
            && higeoWifiPosCount.getFusion() != UNKNOWN_VALUE && higeoWifiPosCount.getCache() != UNKNOWN_VALUE) {
            wifiPosCountStream.setParam(wifiPosCountStream, "ONLINE", higeoWifiPosCount.getOnline());
            wifiPosCountStream.setParam(wifiPosCountStream, "OFFLINE", higeoWifiPosCount.getOffline());
            wifiPosCountStream.setParam(wifiPosCountStream, "FUSION", higeoWifiPosCount.getFusion());
            wifiPosCountStream.setParam(wifiPosCountStream, "CACHE", higeoWifiPosCount.getCache());
        }
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "HGWIFIPOSCNT", wifiPosCountStream);
        IMonitorEx.closeEventStream(wifiPosCountStream);
    }

    /**
     * One HGWIFIINJECTSTATUS element per entry, with timestamp and inject activity. A null entry
     * gives an empty element so that counts still match.
     */
    private void setWifiInjectStatus(ArrayList<HigeoWiFiInjectStatus> wifiInjectStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (wifiInjectStatusList == null) {
            return;
        }
        int wifiInjectStatusListSize = wifiInjectStatusList.size();
        for (int index = 0; index < wifiInjectStatusListSize; index++) {
            EventStreamEx wifiInjectInfoStream = IMonitorEx
                .openEventStream(910009028);
            if (wifiInjectStatusList.get(index) != null) {
                wifiInjectInfoStream
                    .setParam(wifiInjectInfoStream, "TIMESTAMP", wifiInjectStatusList.get(index).getTimeStamp());
                wifiInjectInfoStream.setParam(wifiInjectInfoStream, "ACTIVITY",
                    wifiInjectStatusList.get(index).getInjectStatus());
            }
            higeoSessionEvtStream
                .fillArrayParam(higeoSessionEvtStream, "HGWIFIINJECTSTATUS", wifiInjectInfoStream);
            IMonitorEx.closeEventStream(wifiInjectInfoStream);
        }
    }

    /**
     * The caller has already checked the list for null. One HGVDRPOSSTATUS element per entry; null
     * entries give empty elements.
     */
    private void setVdrPosStatus(ArrayList<HigeoVdrPosStatus> vdrPosStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        int vdrPosStatusListSize = vdrPosStatusList.size();
        for (int index = 0; index < vdrPosStatusListSize; index++) {
            EventStreamEx gpsInfoStream = IMonitorEx.openEventStream(910009031);
            if (vdrPosStatusList.get(index) != null) {
                gpsInfoStream
                    .setParam(gpsInfoStream, "TIMESTAMP", vdrPosStatusList.get(index).getTimeStamp());
                gpsInfoStream
                    .setParam(gpsInfoStream, "TIMEOFNOOUTPUT", vdrPosStatusList.get(index).getByPassGnss());
                gpsInfoStream
                    .setParam(gpsInfoStream, "ERRCAUSE", vdrPosStatusList.get(index).getErrorCause());
                gpsInfoStream.setParam(gpsInfoStream, "VDRACC", vdrPosStatusList.get(index).getVdrAcc());
            }
            higeoSessionEvtStream
                .fillArrayParam(higeoSessionEvtStream, "HGVDRPOSSTATUS", gpsInfoStream);
            IMonitorEx.closeEventStream(gpsInfoStream);
        }
    }

    /**
     * The three scan-duration buckets are written only when all are nonzero. Otherwise an empty
     * HGSCANSTATUS node is attached. If the stream cannot be opened, nothing is attached.
     */
    private void setScanStatusToStream(HigeoScanStatus scanStatus, IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (scanStatus == null) {
            return;
        }
        EventStreamEx scanInfoStream = IMonitorEx.openEventStream(910009036);
        if (scanInfoStream == null) {
            return;
        }
        if (scanStatus.getLessThanFiveSec() != UNKNOWN_VALUE
            && scanStatus.getFiveSecToTenSec() != UNKNOWN_VALUE
            && scanStatus.getOverTenSec() != UNKNOWN_VALUE) {
            scanInfoStream
                .setParam(scanInfoStream, "LESSTHANFIVESEC", scanStatus.getLessThanFiveSec());
            scanInfoStream
                .setParam(scanInfoStream, "FIVESECTOTENSEC", scanStatus.getFiveSecToTenSec());
            scanInfoStream
                .setParam(scanInfoStream, "OVERTENSEC", scanStatus.getOverTenSec());
        }
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGSCANSTATUS", scanInfoStream);
        IMonitorEx.closeEventStream(scanInfoStream);
    }

    /**
     * Writes city, action, sizes, success flag, failure cause and download time into HGRMSTATUS.
     * Nothing is written when the status or its stream is null.
     */
    private void setRmDownloadStatusToStream(HigeoRmDownloadStatus rmDownloadStatus,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        EventStreamEx rmDownloadStream = rmDownloadStatus == null ? null : IMonitorEx.openEventStream(910009037);
        if (rmDownloadStream == null || rmDownloadStatus == null) {
            return;
        }
        rmDownloadStream.setParam(rmDownloadStream, "CITYNAME", rmDownloadStatus.getCityName());
        rmDownloadStream.setParam(rmDownloadStream, "ACTION", (int) rmDownloadStatus.getAction());
        rmDownloadStream.setParam(rmDownloadStream, "BEFORESIZE", (int) rmDownloadStatus.getBeforeSize());
        rmDownloadStream.setParam(rmDownloadStream, "AFTERSIZE", (int) rmDownloadStatus.getAfterSize());
        rmDownloadStream.setParam(rmDownloadStream, "ISSUCC", (int) rmDownloadStatus.getSuccessful());
        rmDownloadStream.setParam(rmDownloadStream, "FAILURECAUSE", (int) rmDownloadStatus.getFailureCause());
        rmDownloadStream.setParam(rmDownloadStream, "DLOADTIME", rmDownloadStatus.getDownloadTime());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGRMSTATUS", rmDownloadStream);
        IMonitorEx.closeEventStream(rmDownloadStream);
    }

    /**
     * One HGPDRPOSSTATUS element per entry, with timestamp, no-output time and error cause. A null
     * entry gives an empty element.
     */
    private void setPdrPosStatusToStream(ArrayList<HigeoPdrPosStatus> pdrPosStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (pdrPosStatusList == null) {
            return;
        }
        int pdrPosStatusListSize = pdrPosStatusList.size();
        for (int index = 0; index < pdrPosStatusListSize; index++) {
            EventStreamEx pdrInfoStream = IMonitorEx.openEventStream(910009027);
            if (pdrPosStatusList.get(index) != null) {
                pdrInfoStream
                    .setParam(pdrInfoStream, "TIMESTAMP", pdrPosStatusList.get(index).getTimeStamp());
                pdrInfoStream
                    .setParam(pdrInfoStream, "TIMEOFNOOUTPUT", pdrPosStatusList.get(index).getByPassGnss());
                pdrInfoStream
                    .setParam(pdrInfoStream, "ERRCAUSE", pdrPosStatusList.get(index).getErrorCause());
            }
            higeoSessionEvtStream.fillArrayParam(higeoSessionEvtStream, "HGPDRPOSSTATUS", pdrInfoStream);
            IMonitorEx.closeEventStream(pdrInfoStream);
        }
    }

    /**
     * The caller has already checked the list for null. One HGMODE element per mode switch, with
     * time, mode, cause and distance; null entries give empty elements.
     */
    private void setModeToStream(ArrayList<HigeoMode> higeoModeList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        int higeoModeListSize = higeoModeList.size();
        for (int index = 0; index < higeoModeListSize; index++) {
            EventStreamEx higeoModeInfoStream = IMonitorEx.openEventStream(910009021);
            if (higeoModeList.get(index) != null) {
                higeoModeInfoStream
                    .setParam(higeoModeInfoStream, "TIMESTAMP", higeoModeList.get(index).getTimeStamp());
                higeoModeInfoStream.setParam(higeoModeInfoStream, "MODE", higeoModeList.get(index).getMode());
                higeoModeInfoStream
                    .setParam(higeoModeInfoStream, "SWITCHCAUSE", higeoModeList.get(index).getSwitchCause());
                higeoModeInfoStream.setParam(higeoModeInfoStream, "SWITCHDISTANCE",
                    higeoModeList.get(index).getSwithcDistance());
            }
            higeoSessionEvtStream
                .fillArrayParam(higeoSessionEvtStream, "HGMODE", higeoModeInfoStream);
            IMonitorEx.closeEventStream(higeoModeInfoStream);
        }
    }

    /**
     * HGMMSTATUS is attached only when the bind status is nonzero and provider and version are not
     * the empty string; otherwise nothing is attached. A null provider or version passes this
     * test, because "".equals(null) is false.
     */
    private void setMmStatusToStream(HigeoMmStatus mmStatus, IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        EventStreamEx mmStatusStream = mmStatus == null ? null : IMonitorEx.openEventStream(910009035);
        if (mmStatusStream == null || mmStatus == null) {
            return;
        }
        if (mmStatus.getBindStatus() != UNKNOWN_VALUE && !"".equals(mmStatus.getMapProvider())
            && !"".equals(mmStatus.getMapVersion())) {
            mmStatusStream.setParam(mmStatusStream, "BINDSTATUS", mmStatus.getBindStatus());
            mmStatusStream.setParam(mmStatusStream, "MAPPROVIDER", mmStatus.getMapProvider());
            mmStatusStream.setParam(mmStatusStream, "MAPVER", mmStatus.getMapVersion());
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGMMSTATUS", mmStatusStream);
        }
        IMonitorEx.closeEventStream(mmStatusStream);
    }

    /**
     * One HGGWPOSSTATUS element per entry, with timestamp, no-output time, error cause and
     * accuracy. A null entry gives an empty element.
     */
    private void setGwkfPosStatusToStream(ArrayList<HigeoGwkfPosStatus> gwkfPosStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (gwkfPosStatusList == null) {
            return;
        }
        int gwkfPosStatusListSize = gwkfPosStatusList.size();
        for (int index = 0; index < gwkfPosStatusListSize; index++) {
            EventStreamEx gwkfInfoStream = IMonitorEx
                .openEventStream(910009032);
            if (gwkfPosStatusList.get(index) != null) {
                gwkfInfoStream.setParam(gwkfInfoStream, "TIMESTAMP", gwkfPosStatusList.get(index).getTimeStamp());
                gwkfInfoStream
                    .setParam(gwkfInfoStream, "TIMEOFNOOUTPUT", gwkfPosStatusList.get(index).getTimeOfNoOutput());
                gwkfInfoStream
                    .setParam(gwkfInfoStream, "ERRCAUSE", gwkfPosStatusList.get(index).getErrorCause());
                gwkfInfoStream.setParam(gwkfInfoStream, "GWKFACC", gwkfPosStatusList.get(index).getGwkfAcc());
            }
            higeoSessionEvtStream.fillArrayParam(higeoSessionEvtStream, "HGGWPOSSTATUS", gwkfInfoStream);
            IMonitorEx.closeEventStream(gwkfInfoStream);
        }
    }

    /**
     * One HGGPSPOSSTATUS element per entry, with timestamp, status and accuracy. A null entry
     * gives an empty element.
     */
    private void setGpsPosToStream(ArrayList<HigeoGpsPosStatus> gpsPosStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (gpsPosStatusList == null) {
            return;
        }
        int gpsPosStatusListSize = gpsPosStatusList.size();
        for (int index = 0; index < gpsPosStatusListSize; index++) {
            EventStreamEx pdrInfoStream = IMonitorEx.openEventStream(910009029);
            if (gpsPosStatusList.get(index) != null) {
                pdrInfoStream
                    .setParam(pdrInfoStream, "TIMESTAMP", gpsPosStatusList.get(index).getTimeStamp());
                pdrInfoStream.setParam(pdrInfoStream, "STATUS", gpsPosStatusList.get(index).getStatus());
                pdrInfoStream.setParam(pdrInfoStream, "GPSACC", gpsPosStatusList.get(index).getAccuracy());
            }
            higeoSessionEvtStream.fillArrayParam(higeoSessionEvtStream, "HGGPSPOSSTATUS", pdrInfoStream);
            IMonitorEx.closeEventStream(pdrInfoStream);
        }
    }

    /**
     * The caller has already checked the list for null. One HGARSTATUS element per activity entry;
     * null entries give empty elements.
     */
    private void setArStatusToStream(ArrayList<HigeoArStatus> higeoArStatusList,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        int higeoArStatusListSize = higeoArStatusList.size();
        for (int index = 0; index < higeoArStatusListSize; index++) {
            EventStreamEx higeoArInfoStream = IMonitorEx.openEventStream(910009019);
            if (higeoArStatusList.get(index) != null) {
                higeoArInfoStream
                    .setParam(higeoArInfoStream, "TIMESTAMP", higeoArStatusList.get(index).getTimeStamp());
                higeoArInfoStream
                    .setParam(higeoArInfoStream, "ACTIVITY", higeoArStatusList.get(index).getActivity());
                higeoArInfoStream.setParam(higeoArInfoStream, "EVENT", higeoArStatusList.get(index).getEvent());
            }
            higeoSessionEvtStream.fillArrayParam(higeoSessionEvtStream, "HGARSTATUS", higeoArInfoStream);
            IMonitorEx.closeEventStream(higeoArInfoStream);
        }
    }

    /**
     * Builds HIGEOERRRPT on the parent stream in a fixed order: Wi-Fi position errors, then
     * preprocessing errors, then context-processing errors. Each is skipped when its list is null.
     * If the stream cannot be opened, only a debug line is logged.
     */
    private void setHigeoErrorEvtStream(HiGeoSessionEvent higeoSessionEvent,
        IMonitorEx.EventStreamEx reqRecordEvtStream) {
        EventStreamEx higeoErrorEvtStream = IMonitorEx.openEventStream(910009020);
        if (higeoErrorEvtStream == null) {
            NcLog.D(TAG, "higeoErrorEvtStream is null.");
            return;
        }
        setWifiPosErrorToStream(higeoSessionEvent.getHigeoWifiPosErrorList(), higeoErrorEvtStream);
        ArrayList<HiGeoPreprocessingError> higeoPreprocessingErrorList = higeoSessionEvent
            .getHiGeoPreprocessingErrorList();
        if (higeoPreprocessingErrorList != null) {
            setPreprocessingErrorToStream(higeoPreprocessingErrorList, higeoErrorEvtStream);
        }
        ArrayList<HigeoContextProcessError> contextProcessErrorList = higeoSessionEvent
            .getContextProcessErrorList();
        if (contextProcessErrorList != null) {
            setContextProcessErrorToStream(contextProcessErrorList, higeoErrorEvtStream);
        }
        reqRecordEvtStream.setParam(reqRecordEvtStream, "HIGEOERRRPT", higeoErrorEvtStream);
        IMonitorEx.closeEventStream(higeoErrorEvtStream);
    }

    /**
     * The list must not contain null entries, since each entry's getters are called directly. One
     * HGCONTEXTERR element per error.
     */
    private void setContextProcessErrorToStream(ArrayList<HigeoContextProcessError> contextProcessErrorList,
        EventStreamEx higeoErrorEvtStream) {
        int contextProcessErrorListSize = contextProcessErrorList.size();
        for (int index = 0; index < contextProcessErrorListSize; index++) {
            EventStreamEx contextErrorInfoStream = IMonitorEx
                .openEventStream(910009043);
            contextErrorInfoStream
                .setParam(contextErrorInfoStream, "TIMESTAMP", contextProcessErrorList.get(index).getTimeStamp());
            contextErrorInfoStream
                .setParam(contextErrorInfoStream, "ERRCAUSE", contextProcessErrorList.get(index).getErrorCause());
            higeoErrorEvtStream.fillArrayParam(higeoErrorEvtStream, "HGCONTEXTERR", contextErrorInfoStream);
            IMonitorEx.closeEventStream(contextErrorInfoStream);
        }
    }

    /**
     * One HGWIFIPOSERR element per error, with start time, recovery time and cause. A null list is
     * skipped, but entries must not be null.
     */
    private void setWifiPosErrorToStream(ArrayList<HigeoWifiPosError> higeoWifiPosErrorList,
        EventStreamEx higeoErrorEvtStream) {
        if (higeoWifiPosErrorList == null) {
            return;
        }
        int higeoWifiPosErrorListSize = higeoWifiPosErrorList.size();
        for (int index = 0; index < higeoWifiPosErrorListSize; index++) {
            EventStreamEx wifiPosErrorInfoStream = IMonitorEx
                .openEventStream(910009025);
            wifiPosErrorInfoStream
                .setParam(wifiPosErrorInfoStream, "STARTTIME", higeoWifiPosErrorList.get(index).getStartTime());
            wifiPosErrorInfoStream
                .setParam(wifiPosErrorInfoStream, "RECOVERTIME", higeoWifiPosErrorList.get(index).getRecoverTime());
            wifiPosErrorInfoStream
                .setParam(wifiPosErrorInfoStream, "CAUSE", higeoWifiPosErrorList.get(index).getCause());
            higeoErrorEvtStream.fillArrayParam(higeoErrorEvtStream, "HGWIFIPOSERR", wifiPosErrorInfoStream);
            IMonitorEx.closeEventStream(wifiPosErrorInfoStream);
        }
    }

    /**
     * The caller has already checked the list for null, and its entries must not be null. One
     * HGPREPROCESSINGERR element per error, with timestamp and cause.
     */
    private void setPreprocessingErrorToStream(ArrayList<HiGeoPreprocessingError> higeoPreprocessingErrorList,
        EventStreamEx higeoErrorEvtStream) {
        int higeoPreprocessingErrorListSize = higeoPreprocessingErrorList.size();
        for (int index = 0; index < higeoPreprocessingErrorListSize; index++) {
            EventStreamEx preProcessingErrorStream = IMonitorEx
                .openEventStream(910009042);
            preProcessingErrorStream
                .setParam(preProcessingErrorStream, "TIMESTAMP", higeoPreprocessingErrorList.get(index).getTimeStamp());
            preProcessingErrorStream
                .setParam(preProcessingErrorStream, "ERRCAUSE", higeoPreprocessingErrorList.get(index).getErrCause());
            higeoErrorEvtStream
                .fillArrayParam(higeoErrorEvtStream, "HGPREPROCESSINGERR", preProcessingErrorStream);
            IMonitorEx.closeEventStream(preProcessingErrorStream);
        }
    }

    /**
     * If any of the seven activity counts is nonzero, all seven are written, zeros included. For
     * example, walking 5 with everything else 0 still writes six zeros beside WALKING 5. If all
     * are zero, no HGARCNT node is attached.
     */
    private void setArCountStream(HigeoArCount higeoArCount, IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (higeoArCount == null) {
            return;
        }
        EventStreamEx higeoArCountStream = IMonitorEx.openEventStream(910009034);
        boolean isNotEmpty1 = higeoArCount.getInVehicle() != UNKNOWN_VALUE
            || higeoArCount.getOnBicycle() != UNKNOWN_VALUE
            || higeoArCount.getStopVehicle() != UNKNOWN_VALUE;
        boolean isNotEmpty2 = higeoArCount.getWalking() != UNKNOWN_VALUE
            || higeoArCount.getRunning() != UNKNOWN_VALUE || higeoArCount.getStill() != UNKNOWN_VALUE;
        if (isNotEmpty1 || isNotEmpty2 || higeoArCount.getPhoneMounted() != UNKNOWN_VALUE) {
            higeoArCountStream.setParam(higeoArCountStream, "INVEHICLE", higeoArCount.getInVehicle())
                .setParam(higeoArCountStream, "ONBICYCLE", higeoArCount.getOnBicycle())
                .setParam(higeoArCountStream, "WALKING", higeoArCount.getWalking())
                .setParam(higeoArCountStream, "RUNNING", higeoArCount.getRunning())
                .setParam(higeoArCountStream, "STILL", higeoArCount.getStill())
                .setParam(higeoArCountStream, "STOPVEHICLE", higeoArCount.getStopVehicle())
                .setParam(higeoArCountStream, "MOUNTED", higeoArCount.getPhoneMounted());
            higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HGARCNT", higeoArCountStream);
        }
        IMonitorEx.closeEventStream(higeoArCountStream);
    }

    /**
     * Skipped when the object is null or when all three scales are exactly 0f. Otherwise the three
     * float values are written straight onto the parent record and initParam is called afterwards.
     * A skipped call therefore leaves the object untouched.
     */
    private void sendInterferenceWeakScaleToImonitor(HigeoInterferenceWeakScale interferenceWeakScale,
        IMonitorEx.EventStreamEx higeoSessionEvtStream) {
        if (interferenceWeakScale == null) {
            NcLog.E(TAG, "interferenceWeakScale is null.");
            return;
        }
        if (interferenceWeakScale.getL1Interference() == 0f
            && interferenceWeakScale.getL5Interference() == 0f
            && interferenceWeakScale.getWeakSignal() == 0f) {
            NcLog.E(TAG, "interferenceWeakScale no data.");
            return;
        }
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "L1INTERFERENCESCALE", interferenceWeakScale.getL1Interference());
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "L5INTERFERENCESCALE", interferenceWeakScale.getL5Interference());
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "SINGALWEAKSCALE", interferenceWeakScale.getWeakSignal());
        interferenceWeakScale.initParam();
    }

    /**
     * send rtk delay info to imonitor
     */
    public void sendHigeoRtkDelayInfoToImonitor() {
        // Sends a separate event, not part of any session record, and only when an RTK delay info
        // object exists. The (int) casts narrow each value; a fractional value is truncated toward
        // zero, so 12.9 is sent as 12.
        HiGeoSessionEvent higeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        HigeoRtkDelayInfo higeoRtkDelayInfo = higeoSessionEvent.getHigeoRtkDelayInfo();
        EventStreamEx higeoRtkDelayInfoEventStream = higeoRtkDelayInfo == null ? null : IMonitorEx
            .openEventStream(910804101);
        if (higeoRtkDelayInfoEventStream != null && higeoRtkDelayInfo != null) {
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "HDMODEPER", (int) higeoRtkDelayInfo.getHdModePer());
            higeoRtkDelayInfoEventStream.setParam(higeoRtkDelayInfoEventStream, "RTCMDELAY5PER",
                (int) higeoRtkDelayInfo.getRtcmDelay5Per());
            higeoRtkDelayInfoEventStream.setParam(higeoRtkDelayInfoEventStream, "RTCMDELAY10PER",
                (int) higeoRtkDelayInfo.getRtcmDelay10Per());
            higeoRtkDelayInfoEventStream.setParam(higeoRtkDelayInfoEventStream, "RTCMDELAY15PER",
                (int) higeoRtkDelayInfo.getRtcmDelay15Per());
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "GGADELAY5PER", (int) higeoRtkDelayInfo.getGgaDelay5Per());
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "GGADELAY10PER", (int) higeoRtkDelayInfo
                    .getGgaDelay10Per());
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "GGADELAY15PER", (int) higeoRtkDelayInfo
                    .getGgaDelay15Per());
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "AUTHSUCCDELAY2", (int) higeoRtkDelayInfo
                    .getAuthSuccDelay2Sec());
            higeoRtkDelayInfoEventStream
                .setParam(higeoRtkDelayInfoEventStream, "AUTHFAILED", (int) higeoRtkDelayInfo
                    .getAuthFailed());
            IMonitorEx.sendEvent(higeoRtkDelayInfoEventStream);
            IMonitorEx.closeEventStream(higeoRtkDelayInfoEventStream);
        }
    }

    /**
     * HDEVENTSTATISTICS is written only when the statistics, the parent stream and the new child
     * all exist. Otherwise an error line is logged and nothing is attached.
     */
    private void setHdEventStatisticsStream(HdEventStatistics hdEventStatistics,
        EventStreamEx higeoSessionEvtStream) {
        EventStreamEx hdEventStatisticsStream = hdEventStatistics == null ? null
            : IMonitorEx.openEventStream(910804108);
        if (hdEventStatistics == null || higeoSessionEvtStream == null || hdEventStatisticsStream == null) {
            NcLog.E(TAG, "HdEventStatistics info is null");
            return;
        }
        hdEventStatisticsStream
            .setParam(hdEventStatisticsStream, "LOCCNTTOTAL", hdEventStatistics.getmLocCountTotal())
            .setParam(hdEventStatisticsStream, "AUTHTIME", hdEventStatistics.getmAuthTime())
            .setParam(hdEventStatisticsStream, "AUTHFAILEDCNT", hdEventStatistics.getmAuthFailedCount())
            .setParam(hdEventStatisticsStream, "GGADELAYCNT", hdEventStatistics.getmGgaDelayCount())
            .setParam(hdEventStatisticsStream, "HDEFFECTCNT", hdEventStatistics.getmHdEffectCount())
            .setParam(hdEventStatisticsStream, "HDONCARCNT", hdEventStatistics.getmHdOnCarCount())
            .setParam(hdEventStatisticsStream, "HDTTFF", hdEventStatistics.getmHdttff())
            .setParam(hdEventStatisticsStream, "RTCMDOWNLOADCNT", hdEventStatistics.getmRtcmDownloadCount())
            .setParam(hdEventStatisticsStream, "RTCMDELAYCNT", hdEventStatistics.getmRtcmDelayCount());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "HDEVENTSTATISTICS", hdEventStatisticsStream);
        IMonitorEx.closeEventStream(hdEventStatisticsStream);
    }

    /**
     * Attaches MIPSHIGEOSTATUS, with average and maximum load figures for the three components,
     * using the same three-way null check as the other HD status helpers.
     */
    private void setMipsHigeoStatusStream(MipsHigeoStatus mipsHigeoStatus, EventStreamEx higeoSessionEvtStream) {
        EventStreamEx mipsHigeoStatusStream = mipsHigeoStatus == null ? null
            : IMonitorEx.openEventStream(910804107);
        if (mipsHigeoStatus == null || higeoSessionEvtStream == null || mipsHigeoStatusStream == null) {
            NcLog.E(TAG, "mipsHigeoStatus info is null");
            return;
        }
        mipsHigeoStatusStream
            .setParam(mipsHigeoStatusStream, "MIPSCARHIGEOSUMAVG", mipsHigeoStatus.getmMipsCarHigeoSumAvg())
            .setParam(mipsHigeoStatusStream, "MIPSCARHIGEOSUMMAX", mipsHigeoStatus.getmMipsCarHigeoSumMax())
            .setParam(mipsHigeoStatusStream, "MIPSCARPRDRAVG", mipsHigeoStatus.getmMipsCarPrDrAvg())
            .setParam(mipsHigeoStatusStream, "MIPSCARPRDRMAX", mipsHigeoStatus.getmMipsCarPrDrMax())
            .setParam(mipsHigeoStatusStream, "MIPSCARTCRTKAVG", mipsHigeoStatus.getmMipsCarTcRtkAvg())
            .setParam(mipsHigeoStatusStream, "MIPSCARTCRTKMAX", mipsHigeoStatus.getmMipsCarTcRtkMax());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "MIPSHIGEOSTATUS", mipsHigeoStatusStream);
        IMonitorEx.closeEventStream(mipsHigeoStatusStream);
    }

    /**
     * Attaches TCRTKFIRSTHDOBSSTATUS, with double-difference carrier phase and pseudorange use and
     * view counts and the base and rover norm values. It is skipped and logged when the status,
     * the parent or the child is null.
     */
    private void setTcRtkFirstHdObsStatusStream(TcRtkFirstHdObsStatus tcRtkFirstHdObsStatus,
        EventStreamEx higeoSessionEvtStream) {
        EventStreamEx tcRtkFirstHdObsStatusStream = tcRtkFirstHdObsStatus == null ? null : IMonitorEx.openEventStream(
            910804105);
        if (tcRtkFirstHdObsStatus == null || higeoSessionEvtStream == null || tcRtkFirstHdObsStatusStream
            == null) {
            NcLog.E(TAG, "tcRtkFirstHdObsStatus info is null");
            return;
        }
        tcRtkFirstHdObsStatusStream
            .setParam(tcRtkFirstHdObsStatusStream, "DDCPUSE",
                tcRtkFirstHdObsStatus.getmDoubleDiffCarrierPhaseUse())
            .setParam(tcRtkFirstHdObsStatusStream, "DDCPVIEW",
                tcRtkFirstHdObsStatus.getmDoubleDiffCarrierPhaseView())
            .setParam(tcRtkFirstHdObsStatusStream, "BASNORMCP",
                tcRtkFirstHdObsStatus.getmBasNormCarrierPhase())
            .setParam(tcRtkFirstHdObsStatusStream, "DDPRUSE",
                tcRtkFirstHdObsStatus.getmDoubleDiffPseudoRangeUse())
            .setParam(tcRtkFirstHdObsStatusStream, "DDPRVIEW",
                tcRtkFirstHdObsStatus.getmDoubleDiffPseudoRangeView())
            .setParam(tcRtkFirstHdObsStatusStream, "ROVNORMCP",
                tcRtkFirstHdObsStatus.getmRovNormCarrierPhase());
        higeoSessionEvtStream
            .setParam(higeoSessionEvtStream, "TCRTKFIRSTHDOBSSTATUS", tcRtkFirstHdObsStatusStream);
        IMonitorEx.closeEventStream(tcRtkFirstHdObsStatusStream);
    }

    /**
     * Attaches TCRTKSOLSTATUS, with the average filter count and the RTD and RTK solution counts.
     * It is skipped and logged when the status, the parent or the child is null.
     */
    private void setTcRtkSolutionStatus(TcRtkSolutionStatus tcRtkSolutionStatus,
        EventStreamEx higeoSessionEvtStream) {
        EventStreamEx tcRtkSolutionStatusStream = tcRtkSolutionStatus == null ? null
            : IMonitorEx.openEventStream(910804106);
        if (tcRtkSolutionStatus == null || higeoSessionEvtStream == null || tcRtkSolutionStatusStream == null) {
            NcLog.E(TAG, "tcRtkSolutionStatus info is null");
            return;
        }
        tcRtkSolutionStatusStream
            .setParam(tcRtkSolutionStatusStream, "FILTERCNTAVG", tcRtkSolutionStatus.getmFilterCountAvg())
            .setParam(tcRtkSolutionStatusStream, "SOLRTD", tcRtkSolutionStatus.getmSolutionRtdCount())
            .setParam(tcRtkSolutionStatusStream, "SOLRTK", tcRtkSolutionStatus.getmSolutionRtkCount());
        higeoSessionEvtStream.setParam(higeoSessionEvtStream, "TCRTKSOLSTATUS", tcRtkSolutionStatusStream);
        IMonitorEx.closeEventStream(tcRtkSolutionStatusStream);
    }
}
