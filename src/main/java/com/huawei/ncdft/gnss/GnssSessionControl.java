/*
 * Collects diagnostics for one GNSS positioning session. handleGnssSessionControl takes untyped
 * parameter lists for start, stop, location, satellite-status and injection messages and passes
 * them to handler methods, which update counters, flags and snapshot lists. Public methods such as
 * updateTtff, updateNlpLocation and handleHiGeoGpsPosStatus feed in events from other callers. A
 * start resets all session state and stamps mStartTime. Each satellite update rebuilds
 * mSvInfoLists and the per-update signal counts, then records first-fix, resume and history
 * snapshots, while lost-position events record their own snapshots and pick an exception code. On
 * stop, a session longer than ten seconds that passes the frequency check is written into
 * mSessionParam and the upload manager is asked to send it, after which everything is reset again.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Lives as one process-wide instance, so its session fields carry over between sessions unless
 * initGnssSessionControl or createNewSessionParam resets them.
 */
public class GnssSessionControl {
    private static final String TAG = "GnssSessionControl";
    private static final boolean DEBUG = false;

    /**
     * In whole seconds. Because the delay is truncated to seconds and must be strictly greater,
     * only delays of two seconds or more are reported.
     */
    private static final int MIN_DIFFTIME = 1;

    /**
     * In milliseconds. At stop, a session must have run longer than this since mStartTime to be
     * reported.
     */
    private static final int NAVIGATION_SESSION_EFFECTIVE_TIME = 10000;

    private static final String GPS_SESSION_RPT = "gps_pos_session_report";

    /**
     * Caps how many location updates are folded into the running accuracy average mAvgPositionAcc.
     */
    private static final int REPORT_MIN_INTERVAL = 10;

    /**
     * A history average at or above this value is not written into mLastSixSvs.
     */
    private static final int VAILD_MAX_CN0_VAL = 50;

    private static final int MAX_REPORT_LOST_SIZE = 10;

    /**
     * setDrivingModeCn0 averages this many of the strongest C/N0 values.
     */
    private static final int MAX_TOP_CN0 = 5;

    /**
     * A lost position with fewer normal-signal satellites than this is given the low-signal code.
     * handlerUpdateSvStatus needs more than this to arm the first-fix timer.
     */
    private static final int MAX_NORMAL_SV_SIZE = 4;

    /**
     * The decode time is stamped once more than this many satellites, that is four or more, have
     * ephemeris and a positive C/N0.
     */
    private static final int LIMIT_LOW_SV_SIZE = 3;

    private static final int MIN_BAST_SV_SIZE = 1;

    /**
     * The low bits of each svidWithFlags entry are flags. These three masks are tested in
     * updateSvCount, getSvFlag and updateSvInfo.
     */
    private static final int GNSS_SV_FLAGS_HAS_EPHEMERIS_DATA = 0x1;

    private static final int GNSS_SV_FLAGS_HAS_ALMANAC_DATA = 0x2;

    private static final int GNSS_SV_FLAGS_USED_IN_FIX = 0x4;

    /**
     * In metres. A GPS fix farther than this from the last network location triggers the
     * one-per-session network-location error report.
     */
    private static final int NLP_RELETIVE_ERR = 30;

    /**
     * In milliseconds. The stored network location is compared only if it was received less than
     * this long ago.
     */
    private static final int MAX_NLP_LOCATION_TIME = 60000;

    /**
     * In metres. The GPS fix accuracy must be below this for the network-location comparison.
     */
    private static final int LOC_DISTANCE_GPS_ACC = 24;

    /**
     * In metres per second, as returned by Location.getSpeed. The GPS fix must be slower than this
     * for the comparison.
     */
    private static final int LOC_DISTANCE_GPS_SPEED = 4;

    /**
     * In milliseconds. Lost and resume records are backdated by this amount from the current time.
     */
    private static final long LOCATION_LOST_TIMEOUT = 4000L;

    /**
     * Caps how many lost events per session are recorded, and gates whether resumes are recorded.
     */
    private static final int MAX_UPLOAD_LOST_CNT = 20;

    private static final int LIMIT_LOW_TOP_CN0 = 4;

    /**
     * Doubles as the number of strongest satellites averaged for the history, the number of
     * history digits reported, and the cap at which setSvHistoryList drops its oldest snapshot.
     */
    private static final int TOP_MAX_SV_COUNT = 4;

    /**
     * Length of mCurSvs. Satellites at index 32 or above get no C/N0 slot and no filled-in
     * GnssSvInfo.
     */
    private static final int SV_LISTS_SIZE = 32;

    /**
     * Length of mLastSixSvs. It is also the period, in satellite updates, between history
     * recordings before the first fix.
     */
    private static final int LAST_SV_SIZE = 6;

    /**
     * Values of the second comma-separated field read by handleHiGeoGpsPosStatus.
     */
    private static final int HIGEO_GPS_POS_STATUS_LOST = 0;

    private static final int HIGEO_GPS_POS_STATUS_RESUME = 1;

    private static final int LOST_POS_LIST_SIZE = 3;

    private static final int TAKE_MEAN_TWO = 2;

    private static final int EMPTY_LIST_SIZE = 0;

    private static final int APK_INIT_SIZE = 5;

    private static final String INJECT_NTP_TIME = "ntp_time";

    private static final String INJECT_REF_LOCATION = "ref_location";

    private static final String INJECT_EXTRA_DATA = "extra_data";

    /**
     * Distinct bit values passed to updateInjectParam for each recognised extra-injection keyword.
     */
    private static final int VALUE_INJECT_NTP_TIME = 1;

    private static final int VALUE_INJECT_REF_LOCATION = 2;

    private static final int VALUE_INJECT_EXTRA_DATA = 4;

    private static final int NLP_PARAMS_SIZE = 3;

    private static final int ONE_PARAMS_SIZE = 1;

    private static final int TWO_PARAMS_SIZE = 2;

    private static final int THREE_PARAMS_SIZE = 3;

    private static final int FOUR_PARAMS_SIZE = 4;

    private static final int HIGEO_LOST_SIZE = 3;

    /**
     * Compared with mSpeed, which is the truncated metres-per-second speed of the last GPS fix.
     */
    private static final int DRIVING_MODE_SPEED = 12;

    /**
     * C/N0 thresholds, each tested with a strict greater-than in updateParamsBySignal.
     */
    private static final int VALIDSIGNAL = 25;

    private static final int NORMALSIGNAL = 28;

    private static final int GOODSIGNAL = 32;

    private static final int MAXSIGNAL = 35;

    /**
     * The satellite id sits above the flag bits. Shifting right by this width drops the flags.
     */
    private static final int SVID_SHIFT_WIDTH = 12;

    /**
     * Seconds before the first-fix timeout fires without a mobile data connection;
     * AGPS_TIMEOUT_SECOND applies when mobile data is connected.
     */
    private static final long STANDALONE_TIMEOUT_SECOND = 60;

    private static final long AGPS_TIMEOUT_SECOND = 20;

    /**
     * A quick TTFF is stored only if it is below this many seconds.
     */
    private static final long QUICK_TTFF_TIME_OUT = 30;

    /**
     * History snapshots before the first fix are recorded only within this many seconds of
     * mStartTime.
     */
    private static final long SVHISTORY_LONGEST_RECORD_TIME = 30;

    /**
     * Carrier frequency window in Hz. A satellite whose frequency falls inside it is counted as an
     * L5 signal.
     */
    private static final double L5_CARRIER_FREQ_RANGE_LOW_HZ = 1164 * 1000000.0;

    private static final double L5_CARRIER_FREQ_RANGE_HIGH_HZ = 1189 * 1000000.0;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GnssSessionControl sInstance;

    private Context mContext;

    private GnssSessionParameter mSessionParam;

    private GnssOrientationManager mGnssOrientationManager;

    /**
     * Set true at stop when a session report was prepared. Only setIsSessionIn clears it.
     */
    private boolean hasSessionIn;

    private boolean hasGpsStart;

    private boolean isGpsSessionStart = false;

    /**
     * Set when the first-fix timeout is armed, so the timer is armed at most once per session.
     */
    private boolean isJudgeFirstFix = false;

    /**
     * Set by updateTtff. It suppresses the first-fix timeout report and stops history recording.
     */
    private boolean isFixed = false;

    private boolean isRptNlpErr = false;

    private boolean isQuickGpsFixed = false;

    /**
     * Makes setFirstFixPosInfo capture the first-fix snapshot only once per session.
     */
    private boolean isFixPosRpt = false;

    /**
     * Set when a location arrives after an app-layer loss. setResumePosInfo consumes it on the
     * next satellite update.
     */
    private boolean isResume = false;

    /**
     * Set by the resume status in handleHiGeoGpsPosStatus and consumed the same way as isResume.
     */
    private boolean isGpsResume = false;

    private boolean isSetFirstCatchSvTime = false;

    private boolean isSetDecodeTime = false;

    private int mSvCount;

    private int mUsedSvCount;

    private int mDecodeSvCount;

    /**
     * Per-update counts of satellites above NORMALSIGNAL and above GOODSIGNAL. initSvParams zeroes
     * them before each update.
     */
    private int mSvNormalSvSignalInfo;

    private int mSvBestSvSignalInfo;

    private GnssNavigatingStatus mFirstFixNavStatus;

    private ArrayList<GnssSvInfo> mFixSvInfoLists;

    private ArrayList<ArrayList<GnssSvInfo>> mResumeSvInfoLists;

    private ArrayList<ArrayList<GnssSvInfo>> mLosPosSvInfoLists;

    private ArrayList<ArrayList<GnssSvInfo>> mSvHistoryInfoLists;

    private ArrayList<GnssNavigatingStatus> mLosPosNavStatusLists;

    private ArrayList<GnssNavigatingStatus> mResumePosNavStatusLists;

    private ArrayList<GnssAppLayerLocStatus> mAppLostPosStatusLists;

    private ArrayList<GnssAppLayerLocStatus> mAppResumePosStatusLists;

    private int mSpeed;

    private int mHeight;

    private int mAccuracy;

    private Location mNlpLocation;

    private long mNlpLocationTime;

    /**
     * C/N0 of each satellite by list index for the current update. setDrivingModeCn0 sorts it in
     * place into descending order.
     */
    private int[] mCurSvs = new int[SV_LISTS_SIZE];

    /**
     * Rolling history of top-satellite average C/N0, with index 0 the newest. It is zeroed when
     * the first satellite is caught.
     */
    private int[] mLastSixSvs = new int[LAST_SV_SIZE];

    /**
     * Used as the lock for the satellite list, because the first-fix timer task copies it from the
     * Timer thread.
     */
    private ArrayList<GnssSvInfo> mSvInfoLists = new ArrayList<>();

    /**
     * Accuracy parsed from the last status string, stored in the lost-position records.
     */
    private int mHigeoRptAcc;

    /**
     * True between an app-layer loss and the next location update.
     */
    private boolean isPosLost;

    /**
     * App-layer loss count, from handlerUserLostLocation. The separate mGpsLostPosCntSession
     * counts losses reported through handleHiGeoGpsPosStatus.
     */
    private int mLostPosCntOneSession;

    private int mGpsLostPosCntSession;

    private GnssNavigatingStatus mLostPosErrNavStatus;

    private GnssNavigatingStatus mFirstFixTimeoutNavStatus;

    private ArrayList<GnssSvInfo> mFixTimeoutSvInfoLists;

    private Timer mGpsTimer;

    private TimerTask mGpsTimerTask;

    private long mStartTime;

    private GnssApkControl mGnssApkControl;

    private NcGnssMagneticSensor mNcGnssMagnetic;

    private int mUpdateSvCount;

    private int mUpdateSvCountSum;

    private int mUpdateUsedSvCountSum;

    private boolean isIssueFlag;

    private StringBuilder mSvHistorys;

    /**
     * Running pairwise average of the first REPORT_MIN_INTERVAL fix accuracies.
     */
    private int mAvgPositionAcc;

    private int mReportLocCnt;

    /**
     * Counts satellite updates this session. mRecordSvInfoTimes counts how many of every sixth
     * update were considered for history.
     */
    private int mUpdateSvInfoTimes;

    private int mRecordSvInfoTimes;

    /**
     * Set once any satellite exceeds MAXSIGNAL, or VALIDSIGNAL for isGpsRfvalied. Both are passed
     * to the daily report at stop.
     */
    private boolean isGpsRfGood;

    private boolean isGpsRfvalied;

    private HiGeoSessionEvent mHigeoSessionEvent;

    private boolean hasSvHistoryFirstSet;

    /**
     * Set at the end of a stop and cleared at start. While set, satellite updates are ignored and
     * the timer task reports nothing.
     */
    private boolean isGpsStopped;

    private HwGnssMatchReport mHwGnssMatchReport;

    /**
     * The context comes from the first getInstance caller and is kept for the life of the process.
     */
    private GnssSessionControl(Context context) {
        mContext = context;
        mSessionParam = new GnssSessionParameter();
    }

    /**
     * Double-checked locking creates exactly one instance. The context argument of later calls is
     * ignored.
     */
    public static GnssSessionControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnssSessionControl.class) {
                if (sInstance == null) {
                    sInstance = new GnssSessionControl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Lists are cleared in place rather than replaced, so any list already returned by a getter is
     * emptied as well. The status objects, however, are replaced.
     */
    private void createNewSessionParam() {
        mSessionParam = new GnssSessionParameter();
        mFirstFixNavStatus = new GnssNavigatingStatus();
        mFirstFixTimeoutNavStatus = new GnssNavigatingStatus();
        if(mFixSvInfoLists !=null) {
            mFixSvInfoLists.clear();
        }
        if(mResumeSvInfoLists!=null) {
            mResumeSvInfoLists.clear();
        }
        if(mLosPosSvInfoLists!=null) {
            mLosPosSvInfoLists.clear();
        }
        if(mSvHistoryInfoLists!=null) {
            mSvHistoryInfoLists.clear();
        }
        if(mLosPosNavStatusLists !=null) {
            mLosPosNavStatusLists.clear();
        }
        if(mResumePosNavStatusLists !=null) {
            mResumePosNavStatusLists.clear();
        }
        if(mAppLostPosStatusLists!=null) {
            mAppLostPosStatusLists.clear();
        }
        if(mAppResumePosStatusLists !=null) {
            mAppResumePosStatusLists.clear();
        }
        mLostPosErrNavStatus = new GnssNavigatingStatus();
        if(mFixTimeoutSvInfoLists !=null) {
            mFixTimeoutSvInfoLists.clear();
        }
        GnssNtpContrl.getInstance(mContext).initNtpControl();
    }

    /**
     * Message ids select a handler. Each handler checks the list size and element types itself,
     * and an unknown id is only logged.
     */
    public void handleGnssSessionControl(int msg, ArrayList param) {
        switch (msg) {
            case 2 : // start gps
                startGps(param);
                break;
            case 5 : // stop gps
                // A stop message with no parameters is ignored entirely, so no report or reset
                // happens.
                if (param != null && param.size() >= 1) {
                    if (!(param.get(0) instanceof String)) {
                        return;
                    }
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // text is treated as a failed stop.
                    handlerStopGps(Boolean.valueOf((String)param.get(0)));
                }
                break;
            case 17 : // app layer lost location
                handlerUserLostLocation();
                break;
            case 27 : // inject ntp param
                initNTpTime(param);
                break;
            case 32 : // update L5 accuracy
                updateL5Acc(param);
                break;
            case 8 : // update location
                updateLocation(param);
                break;
            case 9 : // update sv status
                updateSvStatus(param);
                break;
            case 24 : // inject extra param
                if (param == null || param.size() < 1) {
                    return;
                }
                if (!(param.get(0) instanceof String)) {
                    return;
                }
                handlerInjectExtraParam((String)param.get(0));
                break;
            default :
                NcLog.E(TAG, "error eventid : " + msg);
                break;
        }
    }

    /**
     * Expects the satellite count, the id-with-flags array, the C/N0 array and an optional
     * carrier-frequency array. Each array must hold at least svCount entries.
     */
    private void updateSvStatus(ArrayList param) {
        if (param == null || param.size() < FOUR_PARAMS_SIZE) {
            return;
        }
        int svCount = (Integer)param.get(0);
        int[] svidWithFlags = (int[])param.get(1);
        float[] cn0s = (float[])param.get(2);
        // When no frequencies are supplied, zeros are used, so no satellite falls in the L5
        // window.
        float[] svCarrierFreqs = new float[svCount];
        if (param.get(3) != null) {
            svCarrierFreqs = (float[])param.get(3);
        }
        handlerUpdateSvStatus(svCount, svidWithFlags, cn0s, svCarrierFreqs);
    }

    private void updateLocation(ArrayList param) {
        if (param == null || param.size() < TWO_PARAMS_SIZE) {
            return;
        }
        if (!(param.get(0) instanceof Location)) {
            return;
        }
        // The second element is the fix time in elapsed-realtime nanoseconds, compared against
        // Location.getElapsedRealtimeNanos.
        handlerUpdateLocation((Location)param.get(0), (Long)param.get(1));
    }

    private void startGps(ArrayList paramGps) {
        if (paramGps == null || paramGps.size() < TWO_PARAMS_SIZE) {
            return;
        }
        if (!(paramGps.get(0) instanceof String)) {
            return;
        }
        if (!(paramGps.get(1) instanceof String)) {
            return;
        }
        String isEnable = (String)paramGps.get(0);
        String posMode = (String)paramGps.get(1);
        try {
            // A mode string that does not parse only logs, so the session is not started or reset.
            handlerStartGps(Boolean.valueOf(isEnable), Integer.parseInt(posMode));
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "startGps change type error");
        }
    }

    private void initNTpTime(ArrayList param) {
        if (param == null || param.size() < THREE_PARAMS_SIZE) {
            return;
        }
        if ((!(param.get(0) instanceof String))
                || (!(param.get(1) instanceof String))
                || (!(param.get(2) instanceof String))) {
            return;
        }
        String gpsTime = (String)param.get(0);
        String counts = (String)param.get(1);
        String uncertainty = (String)param.get(2);
        try {
            // All three values are parsed before the call, so one bad string leaves the stored NTP
            // parameters unchanged.
            mSessionParam.setInjectNtpParam(Integer.parseInt(gpsTime), Long.parseLong(counts),
                    Integer.parseInt(uncertainty));
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "initNTpTime change type error");
        }
    }

    private void updateL5Acc(ArrayList param) {
        if (param != null && param.size() >= TWO_PARAMS_SIZE &&
                param.get(0) instanceof String && param.get(1) instanceof String) {
            String svUsedInL5DecodeCount = (String) param.get(0);
            String accInL5Fix = (String) param.get(1);
            try {
                // Both strings must parse as integers, or nothing is stored.
                mSessionParam.setL5AccParm(Integer.parseInt(svUsedInL5DecodeCount),
                        Integer.parseInt(accInL5Fix));
            } catch (NumberFormatException numberFormatException) {
                NcLog.E(TAG, "updateL5Acc change type error");
            }
        }
    }

    private void initGnssSessionControl() {
        // createNewSessionParam runs first because it replaces mSessionParam, which later code in
        // this method and its callers write into.
        createNewSessionParam();
        mSpeed = 0;
        mHeight = 0;
        mAccuracy = 0;
        isFixed = false;
        isRptNlpErr = false;
        isQuickGpsFixed = false;
        isFixPosRpt = false;
        isResume = false;
        isGpsResume = false;
        isSetFirstCatchSvTime = false;
        isSetDecodeTime = false;
        hasSvHistoryFirstSet = false;
        mHigeoRptAcc = 0;
        mReportLocCnt = 0;
        mAvgPositionAcc = 0;
        mLostPosCntOneSession = 0;
        mGpsLostPosCntSession = 0;
        mUpdateSvCount = 0;
        mUpdateSvCountSum = 0;
        mUpdateUsedSvCountSum = 0;
        mUpdateSvInfoTimes = 0;
        mRecordSvInfoTimes = 0;
        isGpsRfGood = false;
        isGpsRfvalied = false;
        isPosLost = false;
        isIssueFlag = false;
        // The first call fetches the singleton, which presumably starts out clean. Later calls
        // reset the existing one.
        if (mGnssApkControl == null) {
            mGnssApkControl = GnssApkControl.getInstance(mContext);
        } else {
            mGnssApkControl.initApkControl();
        }
        if (mHigeoSessionEvent == null) {
            mHigeoSessionEvent = HiGeoSessionEvent.getInstance(mContext);
        } else {
            mHigeoSessionEvent.initHiGeoSessionData();
        }
    }

    private void handlerStartGps(boolean isEnable, int posMode) {
        NcLog.D(TAG, "handlerStartGps: isEnable : " + isEnable + " , PositionMode : " + posMode);
        // All prior state is reset before the new start time is stamped. Any report from a
        // previous session was sent at its stop.
        initGnssSessionControl();
        mStartTime = System.currentTimeMillis();
        mSessionParam.setProviderMode("gps");
        mSessionParam.setStartTime(mStartTime);
        mSessionParam.setPosMode(posMode);
        isGpsSessionStart = true;
        hasGpsStart = true;
        isGpsStopped = false;
        isJudgeFirstFix = false;
        // A failed start is reported but the session is still tracked as started.
        if (!isEnable) {
            NcLog.E(TAG, "start gps failed, pos mode is " + posMode);
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(1);
        }
        GpsDailyReportEvent.getInstance(mContext).updateGpsPosReqCnt(true);
        if(mGnssOrientationManager == null) {
            mGnssOrientationManager = GnssOrientationManager.getInstance(mContext);
        }
        mGnssOrientationManager.startOrientationListening();
    }

    private void handlerStopGps(boolean isSuccess) {
        NcLog.D(TAG, "handlerStopGps");
        if (!isSuccess) {
            NcLog.E(TAG, "Stop GPS failed !");
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(2);
        }
        // The timer is cancelled first, so a pending first-fix timeout cannot fire while the
        // session is being closed.
        stopGpsTimer();
        // A loss still open at stop, with no location after it, is taken back out of the count
        // before the count is stored.
        if (isPosLost && mLostPosCntOneSession > 0) {
            mLostPosCntOneSession--;
        }
        if (mGnssOrientationManager != null) {
            mSessionParam.setVerticalScreen(mGnssOrientationManager.stopOrientationListening());
        }
        if (mNcGnssMagnetic != null) {
            mNcGnssMagnetic.unRegisteMagneticListener();
        }
        boolean isCommercialUser = NcDftCommInfo.isCommercialUser();
        long curTime = System.currentTimeMillis();
        boolean isLongSession;
        // For example, a session that started 9500 ms ago is short and not reported, while one
        // that started 10500 ms ago is long.
        if (curTime - mStartTime > NAVIGATION_SESSION_EFFECTIVE_TIME) {
            isLongSession = true;
        } else {
            isLongSession = false;
        }
        hasGpsStart = false;
        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        // Both the length test and the frequency check must pass. Otherwise the session data is
        // dropped when the reset below runs.
        if (isLongSession && mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialUser, GPS_SESSION_RPT)) {
            GpsDailyReportEvent.getInstance(mContext).updateCn0Status(isGpsRfvalied, isGpsRfGood);
            mSessionParam.setIsIssueSession(isIssueFlag);
            mSessionParam.setNetworkType(
                    GnssNetworkContrl.getInstance(mContext).getSubNetworkType());
            mSessionParam.setStopTime(System.currentTimeMillis());
            mSessionParam.setLostPosCnt(mLostPosCntOneSession);
            // Captures the first-fix snapshot here as well, in case a fix happened with no
            // satellite update after it.
            setFirstFixPosInfo();
            hasSessionIn = true;
            // Start time is zero only when no start was seen since the last reset, so a stop
            // without a start sends nothing.
            if (mSessionParam.getStartTime() != 0 && mSessionParam.getStopTime() != 0) {
                GnssDftUploadManager.getInstance(mContext).sendSessionToImonitor();
                GnssApkSessionMonitor.getInstance(mContext).updateSessionStop();
                ArrayList<LbsAppInfo> apps = getGlpApkInfoLists();
                GnssDftUploadManager.getInstance(mContext).sendCommercialSessionDataToImonitor(apps);
                GnssDftUploadManager.getInstance(mContext).sendHigeoRtkDelayInfoToImonitor();
            }
        } else {
            NcLog.D(TAG, "interval: " + isLongSession + ", less than 10s, not report");
        }
        // This replaces mSessionParam with a fresh object, so everything for the report is written
        // before this line.
        initGnssSessionControl();
        GnssDataStatisticsManager manager = GnssDataStatisticsManager.getInstance();
        if (manager != null) {
            manager.triggerUpload();
        }
        // Set after the reset, because initGnssSessionControl does not touch this flag. It blocks
        // satellite updates until the next start.
        isGpsStopped = true;
        mStartTime = 0;
    }

    /**
     * Falls back to an empty list when the app controller was never created, for example on a stop
     * with no prior start.
     */
    private ArrayList<LbsAppInfo> getGlpApkInfoLists() {
        if (mGnssApkControl != null) {
            return mGnssApkControl.getGlpApkInfo();
        } else {
            return new ArrayList<LbsAppInfo>(0);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is set to null and the next arming creates a
     * new one.
     */
    private void stopGpsTimer() {
        if (mGpsTimer != null) {
            mGpsTimer.cancel();
            mGpsTimer.purge();
            mGpsTimer = null;
        }
        if (mGpsTimerTask != null) {
            mGpsTimerTask.cancel();
            mGpsTimerTask = null;
        }
    }

    /**
     * Example: a string whose second field is "0" and third is "12.7" stores 12 as the accuracy
     * and records a loss. Fewer than three fields are ignored.
     */
    public void handleHiGeoGpsPosStatus(final String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        String[] buf = status.split("\\,");
        if (buf.length < HIGEO_LOST_SIZE) {
            return;
        }
        try {
            int lostPosition = Integer.parseInt(buf[1]);
            // The accuracy is stored before the status is checked, so it is updated even when the
            // status value is unknown.
            mHigeoRptAcc = (int) Float.parseFloat(buf[2]);
            if (lostPosition == HIGEO_GPS_POS_STATUS_LOST) {
                handlerLostLocation();
            } else if (lostPosition == HIGEO_GPS_POS_STATUS_RESUME) {
                // Once the loss count passes the cap, resumes are no longer recorded, to match the
                // losses that stopped being recorded.
                if (mGpsLostPosCntSession < MAX_UPLOAD_LOST_CNT) {
                    isGpsResume = true;
                }
            } else {
                NcLog.E(TAG, "higeo status error");
            }
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "gps pos status data error.");
        }
    }

    private void handlerInjectExtraParam(String extraParam) {
        // The match ignores letter case. Unknown keywords are only logged.
        if (extraParam.equalsIgnoreCase(INJECT_NTP_TIME)) {
            mSessionParam.updateInjectParam(VALUE_INJECT_NTP_TIME);
        } else if (extraParam.equalsIgnoreCase(INJECT_REF_LOCATION)) {
            mSessionParam.updateInjectParam(VALUE_INJECT_REF_LOCATION);
        } else if (extraParam.equalsIgnoreCase(INJECT_EXTRA_DATA)) {
            mSessionParam.updateInjectParam(VALUE_INJECT_EXTRA_DATA);
        } else {
            NcLog.D(TAG, "handlerInjectExtraParam, unkonwn extra param : " + extraParam);
        }
    }

    private void handlerCommercialFirstFixTimeout() {
        // The flag is set before the connectivity check, so the method does not retry on every
        // update when no ConnectivityManager is available.
        isJudgeFirstFix = true;
        long catchSvTime = System.currentTimeMillis();
        mSessionParam.setCatchSvTime(catchSvTime);
        if (!(mContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only a connected mobile network counts. Without one, the longer standalone timeout
        // applies.
        boolean isMobileDataEnableAndConnect = (info != null) ? info.isConnected() : false;
        handlerCommercialTimeoutFirstTimeOutImp(isMobileDataEnableAndConnect);
    }

    private void handlerCommercialTimeoutFirstTimeOutImp(boolean isMobileDataEnableAndConnect) {
        // The Timer is reused within a session and only recreated after stopGpsTimer has cancelled
        // it.
        if (mGpsTimer == null) {
            mGpsTimer = new Timer();
        }
        // A TimerTask can be scheduled only once, so any previous task is cancelled and a new one
        // is built.
        if (mGpsTimerTask != null) {
            mGpsTimerTask.cancel();
            mGpsTimerTask = null;
        }
        mGpsTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. It records the timeout snapshot and reports only if no
                // fix came and the session is still running when it fires.
                if (!isFixed && !isGpsStopped) {
                    if (mFirstFixTimeoutNavStatus == null) {
                        mFirstFixTimeoutNavStatus = new GnssNavigatingStatus();
                    }
                    mFirstFixTimeoutNavStatus.setNavStatus(new Date(), mSpeed, mHeight, mAccuracy);
                    mFirstFixTimeoutNavStatus.setNavSvInfo(mSvCount, mUsedSvCount);
                    if (mFixTimeoutSvInfoLists == null) {
                        mFixTimeoutSvInfoLists = new ArrayList<GnssSvInfo>(5);
                    }
                    copySvInfoList(mFixTimeoutSvInfoLists);
                    // The captured connectivity state picks between the two timeout event codes,
                    // matching the delay chosen below.
                    if (isMobileDataEnableAndConnect) {
                        GnssExceptionControl.getInstance(mContext).reportPosErrEvt(14);
                    } else {
                        GnssExceptionControl.getInstance(mContext).reportPosErrEvt(13);
                    }
                }
            }
        };
        // Example: with mobile data connected the task runs after 20 × 1000 = 20000 ms, otherwise
        // after 60000 ms.
        long timeout = STANDALONE_TIMEOUT_SECOND;
        if (isMobileDataEnableAndConnect) {
            timeout = AGPS_TIMEOUT_SECOND;
        }
        NcLog.D(TAG, "Enter handlerCommercialTimeoutFirstTimeOutImp,delay time is " + timeout);
        try {
            mGpsTimer.schedule(mGpsTimerTask, (timeout * 1000));
        } catch (IllegalStateException e) {
            NcLog.E(TAG, "TimerTask is scheduled already !");
        }
    }

    private void handlerUpdateLocation(Location location, long fixTime) {
        float[] dist = new float[NLP_PARAMS_SIZE];
        float curSpeed = location.getSpeed();
        float curAccuracy = location.getAccuracy();
        long curTime = System.currentTimeMillis();
        long timePassed = curTime - mNlpLocationTime;
        // The speed and accuracy come from the GPS fix. Example: a speed of 2 m/s, an accuracy of
        // 10 m and a network location 20 s old pass, and a distance of 45 m then exceeds 30 m and
        // is reported.
        boolean isNlpPosValid = ((curSpeed < LOC_DISTANCE_GPS_SPEED)
                && (curAccuracy < LOC_DISTANCE_GPS_ACC) && (timePassed < MAX_NLP_LOCATION_TIME));
        // isRptNlpErr limits this error to one report per session and is reset only at start or
        // stop.
        if (!isRptNlpErr && (mNlpLocation != null) && isNlpPosValid) {
            Location.distanceBetween(mNlpLocation.getLatitude(), mNlpLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude(), dist);
            if ((dist[0] > NLP_RELETIVE_ERR)) {
                isRptNlpErr = true;
                GnssNtpContrl.getInstance(mContext).setNlpRelativeDistance(dist[0]);
                GnssExceptionControl.getInstance(mContext).reportPosErrEvt(33);
            }
        }
        long locationTime = location.getElapsedRealtimeNanos();
        // Example: a gap of 2,500,000,000 ns truncates to 2 s, which is above MIN_DIFFTIME and is
        // reported. A gap of 1.9 s truncates to 1 s and is not reported.
        int difftime = (int) TimeUnit.NANOSECONDS.toSeconds(fixTime - locationTime);
        getLocationParam(location);
        // A location after an app-layer loss ends it. The resume is queued only while the loss
        // count is within the cap.
        if (isPosLost) {
            isPosLost = false;
            if (mLostPosCntOneSession < MAX_UPLOAD_LOST_CNT) {
                isResume = true;
            }
        }
        if (difftime > MIN_DIFFTIME) {
            NcLog.E(TAG, "delivering postion data is delayed in framework layer ,difftime is : " + difftime);
            mSessionParam.setDeliveryDelayTime(difftime);
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(17);
        }
    }

    private void getLocationParam(Location location) {
        mAccuracy = (int) location.getAccuracy();
        mSpeed = (int) location.getSpeed();
        mHeight = (int) location.getAltitude();
        // The first accuracy seeds the average, so the first pairwise mean equals that accuracy.
        if (mReportLocCnt == 0) {
            mAvgPositionAcc = mAccuracy;
        }
        if (mReportLocCnt < REPORT_MIN_INTERVAL) {
            mReportLocCnt++;
            // Example: accuracies 10 then 20 give (10+10)/2 = 10, then (20+10)/2 = 15. After ten
            // updates the average is frozen.
            mAvgPositionAcc = (mAccuracy + mAvgPositionAcc) / TAKE_MEAN_TWO;
            mSessionParam.setAvgAcc(mAvgPositionAcc);
        }
    }

    private void handlerUserLostLocation() {
        NcLog.E(TAG, "no final position report in 4s");
        isPosLost = true;
        // The counter keeps rising past the cap. That makes the test below fail for every later
        // loss, and the stop handler reads this count.
        mLostPosCntOneSession++;
        if ((mLostPosCntOneSession > MAX_UPLOAD_LOST_CNT) || isGpsStopped) {
            NcLog.E(TAG,
                    "lost pos again,lost num is in this session : " + mLostPosCntOneSession + ",or gps navigation status is : " + isGpsStopped);
        } else {
            GnssAppLayerLocStatus status = new GnssAppLayerLocStatus();
            // The record is timestamped four seconds back, to the approximate moment the last
            // location arrived.
            status.setTimeStamp(System.currentTimeMillis() - LOCATION_LOST_TIMEOUT);
            status.setSpeed(mSpeed);
            status.setAcc(mAccuracy);
            if (mAppLostPosStatusLists == null) {
                mAppLostPosStatusLists = new ArrayList<GnssAppLayerLocStatus>(5);
            }
            mAppLostPosStatusLists.add(status);
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(43);
        }
    }

    private void handlerLostLocation() {
        NcLog.E(TAG, "no position report in 4s");
        // The counter is bumped even after the cap, so once it exceeds twenty no further losses
        // are recorded or reported.
        mGpsLostPosCntSession++;
        if ((mGpsLostPosCntSession > MAX_UPLOAD_LOST_CNT) || isGpsStopped) {
            NcLog.E(TAG,
                    "lost pos again,lost num is in this session : " + mGpsLostPosCntSession + ",or gps navigation status is : " + isGpsStopped);
        } else {
            setLostPosParm();
            int exceptionEevt = 20;
            // The code is chosen from the last satellite update. For example, five normal
            // satellites with one best one give code 23, two best ones give 11, three normal ones
            // give 19, and no satellites at all keep 20.
            if (mSvCount > 0) {
                if (mSvNormalSvSignalInfo < MAX_NORMAL_SV_SIZE) {
                    NcLog.D(TAG, "handlerLostLocation , GPS_LOW_SIGNAl");
                    exceptionEevt = 19;
                } else {
                    if (mSvBestSvSignalInfo > MIN_BAST_SV_SIZE) {
                        NcLog.D(TAG, "handlerLostLocation , GPS_LOST_POSITION_FAILED");
                        exceptionEevt = 11;
                    } else {
                        NcLog.D(TAG,"catch normal cn0(" + NORMALSIGNAL + "db) SVs > 4, but num of best cno is less than 1!");
                        exceptionEevt = 23;
                    }
                }
                NcLog.D(TAG,
                        "mSvCount is : " + mSvCount + "NormalSv num is : " + mSvNormalSvSignalInfo + "BestSv num is : "
                        + mSvBestSvSignalInfo);
            } else {
                NcLog.D(TAG, "handlerLostLocation , GPS_IN_DOOR_FAILED");
            }
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(exceptionEevt);
        }
    }

    private void setLostPosParm() {
        long curTime = System.currentTimeMillis();
        long gpsLostTime = curTime - LOCATION_LOST_TIMEOUT;
        GnssNavigatingStatus status = new GnssNavigatingStatus();
        // Uses the accuracy from the status string, not the last GPS fix accuracy.
        status.setNavStatus(new Date(gpsLostTime), mSpeed, mHeight, mHigeoRptAcc);
        status.setNavSvInfo(mSvCount, mUsedSvCount);
        if (mLosPosNavStatusLists == null) {
            mLosPosNavStatusLists = new ArrayList<GnssNavigatingStatus>(LOST_POS_LIST_SIZE);
        }
        mLosPosNavStatusLists.add(status);
        // The copy is shallow: it holds the same GnssSvInfo objects, which each update replaces
        // with new ones rather than changing.
        synchronized (mSvInfoLists) {
            ArrayList<GnssSvInfo> curSvInfoLists = new ArrayList<GnssSvInfo>(mSvInfoLists.size());
            for (int i = 0, size = mSvInfoLists.size(); i < size; i++) {
                GnssSvInfo svInfo = mSvInfoLists.get(i);
                curSvInfoLists.add(svInfo);
            }
            if (mLosPosSvInfoLists == null) {
                mLosPosSvInfoLists = new ArrayList<ArrayList<GnssSvInfo>>(LOST_POS_LIST_SIZE);
            }
            mLosPosSvInfoLists.add(curSvInfoLists);
        }
        if(mLostPosErrNavStatus == null) {
            mLostPosErrNavStatus = new GnssNavigatingStatus();
        }
        mLostPosErrNavStatus.setNavStatus(new Date(gpsLostTime), mSpeed, mHeight, mHigeoRptAcc);
        mLostPosErrNavStatus.setNavSvInfo(mSvCount, mUsedSvCount);
    }

    /**
     * Builds mSvInfoLists and mCurSvs for one update, updates the decode and used counts and
     * signal buckets, and folds per-update L5 means into the session maxima. It returns how many
     * satellites have a positive C/N0.
     */
    private int updateSvInfo(int svCount, int[] svidWithFlags, float[] cn0s,
                             float[] svCarrierFreqs) {
        int svForReportCnt = 0;

        int L5SignalSV = 0;
        int L5SignalCnoSum = 0;
        int L5SignalCnoMean = 0;
        int L5UsedCnoSum = 0;
        int L5UsedSV = 0;
        int L5UsedCnoMean = 0;

        GnssSvInfo svInfo;
        for (int i = 0; i < svCount; i++) {
            int cn0 = (int) cn0s[i];
            if (cn0 > 0) {
                ++svForReportCnt;
            }
            // The first positive C/N0 of the session stamps the first-catch time and clears the
            // history, so history starts from the first caught satellite.
            if (!isSetFirstCatchSvTime && (svForReportCnt > 0)) {
                isSetFirstCatchSvTime = true;
                mSessionParam.setFirstCatchSvTime(System.currentTimeMillis());
                Arrays.fill(mLastSixSvs, 0);
            }
            svInfo = new GnssSvInfo();
            // Satellites beyond SV_LISTS_SIZE still add an empty GnssSvInfo to the list but skip
            // the C/N0 slot and the decode and used counts.
            if (i < SV_LISTS_SIZE) {
                // Example: 0x5007 gives id 5, and its flag bits 0x1, 0x2 and 0x4 make getSvFlag
                // return " E AU".
                int svid = svidWithFlags[i] >> SVID_SHIFT_WIDTH;
                mCurSvs[i] = cn0;
                updateSvCount(svidWithFlags[i], cn0);
                svInfo.setGnssSvInfo(svid, cn0, getSvFlag(svidWithFlags[i]));
            }
            // The C/N0 is truncated to an int first, so 25.9 counts as 25 and is not above
            // VALIDSIGNAL.
            if (cn0 > VALIDSIGNAL) {
                updateParamsBySignal(cn0);
            }
            if (isL5Sv(svCarrierFreqs[i])) {
                L5SignalCnoSum += cn0;
                L5SignalSV += 1;
            }
            /*count used in fix sv cn0 carried L5 carrier frequency */
            if (((svidWithFlags[i] & GNSS_SV_FLAGS_USED_IN_FIX) != 0) && isL5Sv(svCarrierFreqs[i])) {
                L5UsedCnoSum += cn0;
                L5UsedSV += 1;
            }
            synchronized (mSvInfoLists) {
                mSvInfoLists.add(svInfo);
            }
        }
        // Integer means: two L5 satellites at 30 and 35 give 65 / 2 = 32. With no L5 satellites
        // the mean is 0.
        L5SignalCnoMean = L5SignalSV > 0 ? L5SignalCnoSum / L5SignalSV : 0;
        L5UsedCnoMean = L5UsedSV > 0 ? L5UsedCnoSum / L5UsedSV : 0;
        updateL5Info(L5SignalSV, L5SignalCnoMean, L5UsedSV,L5UsedCnoMean);
        return svForReportCnt;
    }

    /**
     * Each value is kept as the session maximum, so a weaker later update never lowers it.
     */
    private void updateL5Info(int L5SignalSV, int L5SignalCnoMean, int L5UsedSV, int L5UsedCnoMean) {
        if (L5SignalSV > mSessionParam.getMaxL5Sv()) {
            mSessionParam.setMaxL5Sv(L5SignalSV);
        }
        if (L5SignalCnoMean > mSessionParam.getAveL5Cn0()) {
            mSessionParam.setAveL5Cn0(L5SignalCnoMean);
        }
        if (L5UsedSV > mSessionParam.getMaxUsedL5Sv()) {
            mSessionParam.setMaxUsedL5Sv(L5UsedSV);
        }
        if (L5UsedCnoMean > mSessionParam.getUsedL5Cn0()) {
            mSessionParam.setUsedL5Cn0(L5UsedCnoMean);
        }
    }

    /**
     * The buckets nest: a C/N0 of 34 adds one normal and one best satellite but does not set
     * isGpsRfGood, which needs more than 35.
     */
    private void updateParamsBySignal(int cn0) {
        isGpsRfvalied = true;
        if (cn0 > NORMALSIGNAL) {
            mSvNormalSvSignalInfo += 1;
            if (cn0 > GOODSIGNAL) {
                mSvBestSvSignalInfo += 1;
                if (!isGpsRfGood && (cn0 > MAXSIGNAL)) {
                    isGpsRfGood = true;
                }
            }
        }
    }

    /**
     * Per-update counters start at zero, while session-wide flags and maxima are left alone.
     */
    private void initSvParams(int svCount) {
        mSvNormalSvSignalInfo = 0;
        mSvBestSvSignalInfo = 0;
        mUsedSvCount = 0;
        mDecodeSvCount = 0;
        Arrays.fill(mCurSvs, 0);
        mSvCount = svCount;
        synchronized (mSvInfoLists) {
            mSvInfoLists.clear();
        }

    }

    /**
     * A satellite counts as decoded only with the ephemeris flag and a positive C/N0. The used
     * count ignores C/N0.
     */
    private void updateSvCount(int svidWithFlags, int cn0) {
        if (((svidWithFlags & GNSS_SV_FLAGS_HAS_EPHEMERIS_DATA) != 0)) {
            if (cn0 > 0) {
                mDecodeSvCount++;
                if (!isSetDecodeTime && (mDecodeSvCount > LIMIT_LOW_SV_SIZE)) {
                    isSetDecodeTime = true;
                    mSessionParam.setDecodeSvTime(System.currentTimeMillis());
                }
            }
        }
        if (((svidWithFlags & GNSS_SV_FLAGS_USED_IN_FIX) != 0)) {
            mUsedSvCount++;
        }
    }

    private void handlerUpdateSvStatus(int svCount, int[] svidWithFlags, float[] cn0s,
                                       float[] svCarrierFreqs) {
        // Updates that arrive after a stop and before the next start are dropped, so they cannot
        // change the next session's data.
        if (isGpsStopped) {
            NcLog.D(TAG, "gps engine has stopped, not report sv info, just return!");
            return;
        }
        mUpdateSvInfoTimes++;
        // The per-update state must be reset before updateSvInfo fills it, or counts would
        // accumulate across updates.
        initSvParams(svCount);
        int svForReportCnt = updateSvInfo(svCount, svidWithFlags, cn0s, svCarrierFreqs);
        NcLog.D(TAG, "svHasSignalCnt is " + svForReportCnt);
        // The first update that catches a satellite always records one history entry, regardless
        // of the sixth-update schedule.
        if (isSetFirstCatchSvTime && !hasSvHistoryFirstSet) {
            hasSvHistoryFirstSet = true;
            NcLog.I(TAG,"anyway, will be reported when first time catch sv");
            handleSvHistory(svCount);
            setSvHistoryList();
        }
        // Before the first fix, history is recorded on every sixth update, at most five times, and
        // only within 30 s of start. For example, updates 6, 12 and so on qualify until the fifth
        // recording.
        if (isSetFirstCatchSvTime && !isFixed && (mUpdateSvInfoTimes % LAST_SV_SIZE == 0)) {
            mRecordSvInfoTimes++;
            if (mRecordSvInfoTimes < LAST_SV_SIZE
                    && ((System.currentTimeMillis() - mStartTime) / 1000) <= SVHISTORY_LONGEST_RECORD_TIME) {
                handleSvHistory(svCount);
                setSvHistoryList();
            }
        }
        // Snapshots are taken here, after the satellite data is rebuilt, so they reflect this
        // update's satellites.
        setFirstFixPosInfo();
        setResumePosInfo();
        // More than four satellites above NORMALSIGNAL arm the first-fix timeout once, unless a
        // fix already exists.
        if (mSvNormalSvSignalInfo > MAX_NORMAL_SV_SIZE && !isFixed && !isJudgeFirstFix && !isGpsStopped) {
            handlerCommercialFirstFixTimeout();
        }
        // Driving-mode averages are computed only when more than four satellites have signal. It
        // runs last because it reorders mCurSvs.
        if (svForReportCnt > TOP_MAX_SV_COUNT) {
            setDrivingModeCn0();
        }
        updateSvCountSum();
    }

    /**
     * Averages the strongest nonzero C/N0 values among at most four satellites and pushes the
     * result onto mLastSixSvs.
     */
    private void handleSvHistory(int svCount) {
        int avgCn0History = 0;
        int activeSvHistroyCount = 0;

        int svRecordedHistory = Math.min(svCount, TOP_MAX_SV_COUNT);
        // A sorted copy is used, so mCurSvs keeps its index order. Example: 30, 0, 40, 20 and 35
        // sort to 0, 20, 30, 35, 40, and the top four average 125 / 4 = 31.
        int[] svs = Arrays.copyOf(mCurSvs, svCount);
        Arrays.sort(svs);
        for (int i = 0; i < svRecordedHistory; i++) {
            int cn0 = svs[svCount - i - 1];
            if (cn0 > 0) {
                avgCn0History += cn0;
                activeSvHistroyCount += 1;
            }
        }
        if (activeSvHistroyCount > 0) {
            avgCn0History = avgCn0History / activeSvHistroyCount;
        }

        // Shifts entries 0 to 4 up by one, dropping the oldest at index 5.
        for (int i = TOP_MAX_SV_COUNT; i >= 0; i--) {
            mLastSixSvs[i + 1] = mLastSixSvs[i];
        }
        // If the average is out of range, index 0 keeps its previous value, which now also sits at
        // index 1.
        if (avgCn0History > 0 && avgCn0History < VAILD_MAX_CN0_VAL) {
            mLastSixSvs[0] = avgCn0History;
        }
    }

    /**
     * Running totals that allow callers to compute the average satellite and used-satellite counts
     * per update.
     */
    private void updateSvCountSum() {
        mUpdateSvCount++;
        mUpdateSvCountSum += mSvCount;
        mUpdateUsedSvCountSum += mUsedSvCount;
    }

    /**
     * Sorts all 32 slots in place into descending order, then divides the top five by five.
     * Example: 40, 38, 36, 30 and 28 give 172 / 5 = 34.
     */
    private void setDrivingModeCn0() {
        for (int i = 0; i < mCurSvs.length - 1; i++) {
            for (int j = i + 1; j < mCurSvs.length; j++) {
                if (mCurSvs[i] < mCurSvs[j]) {
                    int temp = 0;
                    temp = mCurSvs[i];
                    mCurSvs[i] = mCurSvs[j];
                    mCurSvs[j] = temp;
                }
            }
        }
        int totalCn0OfTop5 = 0;
        for (int i = 0; i < MAX_TOP_CN0; i++) {
            totalCn0OfTop5 += mCurSvs[i];
        }
        // A zero total skips the division, which would give zero anyway.
        int avgCn0OfTop5 = totalCn0OfTop5;
        if (totalCn0OfTop5 != 0) {
            avgCn0OfTop5 = avgCn0OfTop5 / MAX_TOP_CN0;
        }
        if (avgCn0OfTop5 > mSessionParam.getAvgCn0OfTop4()) {
            mSessionParam.setAvgCn0OfTop4(avgCn0OfTop5);
        }

        // Only after a fix and above 12 m/s, roughly 43 km/h, is the session maximum for driving
        // C/N0 raised.
        if (isFixed && (mSpeed > DRIVING_MODE_SPEED)
                && (avgCn0OfTop5 > mSessionParam.getAvgCn0When40Kmph())) {
            mSessionParam.setAvgCn0When40Kmph(avgCn0OfTop5);
        }

    }

    /**
     * Builds a fixed-width tag: a two-character slot each for ephemeris and almanac, then "U" if
     * the satellite was used in the fix.
     */
    private String getSvFlag(int svidWithFlags) {
        String svHasEph = ((svidWithFlags & GNSS_SV_FLAGS_HAS_EPHEMERIS_DATA) == 0) ? "  " : " E";
        String svHasAlm = ((svidWithFlags & GNSS_SV_FLAGS_HAS_ALMANAC_DATA) == 0) ? "  " : " A";
        String svUsedInFix = ((svidWithFlags & GNSS_SV_FLAGS_USED_IN_FIX) == 0) ? "" : "U";
        return svHasEph + svHasAlm + svUsedInFix;
    }

    private void setSvHistoryList() {
        if (mSvHistoryInfoLists == null) {
            mSvHistoryInfoLists = new ArrayList<ArrayList<GnssSvInfo>>(LOST_POS_LIST_SIZE);
        }
        // Drops the oldest snapshot once five are held, so the list never exceeds five after the
        // add.
        if (mSvHistoryInfoLists.size() > TOP_MAX_SV_COUNT) {
            mSvHistoryInfoLists.remove(0);
        }
        synchronized (mSvInfoLists) {
            ArrayList<GnssSvInfo> curSvInfoLists = new ArrayList<GnssSvInfo>(mSvInfoLists.size());
            for (int i = 0, size = mSvInfoLists.size(); i < size; i++) {
                GnssSvInfo svInfo = mSvInfoLists.get(i);
                curSvInfoLists.add(svInfo);
            }
            mSvHistoryInfoLists.add(curSvInfoLists);
        }

    }

    /**
     * Appends rather than replaces, so callers pass the list they want filled.
     */
    private void copySvInfoList(ArrayList<GnssSvInfo> svList) {
        synchronized (mSvInfoLists) {
            for (int i = 0, size = mSvInfoLists.size(); i < size; i++) {
                GnssSvInfo svInfo = mSvInfoLists.get(i);
                svList.add(svInfo);
            }
        }
    }

    /**
     * Runs only once per session, after the first fix, and freezes the nav status, satellite list,
     * channel number and history.
     */
    private void setFirstFixPosInfo() {
        if (isFixed && !isFixPosRpt) {
            if (mFirstFixNavStatus == null) {
                mFirstFixNavStatus = new GnssNavigatingStatus();
            }
            mFirstFixNavStatus.setNavStatus(new Date(), mSpeed, mHeight, mAccuracy);
            mFirstFixNavStatus.setNavSvInfo(mSvCount, mUsedSvCount);
            if (mFixSvInfoLists == null) {
                mFixSvInfoLists = new ArrayList<GnssSvInfo>(LOST_POS_LIST_SIZE);
            }
            copySvInfoList(mFixSvInfoLists);
            isFixPosRpt = true;
            // Reads the current serving cell through NcCellInfo at first-fix time.
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            mSessionParam.setChannelNumber(cellInfo.cellArfcn);
            // Concatenates the four newest history values with no separator. For example, 31, 30,
            // 0 and 0 become "313000".
            mSvHistorys = new StringBuilder(TOP_MAX_SV_COUNT);
            for (int i = 0; i < TOP_MAX_SV_COUNT; i++) {
                mSvHistorys.append(mLastSixSvs[i]);
            }
            mSessionParam.setSvHistory(mSvHistorys.toString());
        }
    }

    /**
     * Each resume flag adds exactly one record and is then cleared, so repeated updates do not
     * duplicate it.
     */
    private void setResumePosInfo() {
        if (isResume) {
            GnssAppLayerLocStatus status = new GnssAppLayerLocStatus();
            long curTime = System.currentTimeMillis();
            // Backdated like the loss records, so the lost and resume timestamps share a reference
            // point.
            long gpsLostTime = curTime - LOCATION_LOST_TIMEOUT;
            status.setTimeStamp(gpsLostTime);
            status.setSpeed(mSpeed);
            status.setAcc(mAccuracy);
            if (mAppResumePosStatusLists == null) {
                mAppResumePosStatusLists = new ArrayList<GnssAppLayerLocStatus>(LOST_POS_LIST_SIZE);
            }
            mAppResumePosStatusLists.add(status);
            isResume = false;
        }
        if (isGpsResume) {
            GnssNavigatingStatus status = new GnssNavigatingStatus();
            status.setNavStatus(new Date(), mSpeed, mHeight, mAccuracy);
            status.setNavSvInfo(mSvCount, mUsedSvCount);
            if (mResumePosNavStatusLists == null) {
                mResumePosNavStatusLists = new ArrayList<GnssNavigatingStatus>(LOST_POS_LIST_SIZE);
            }
            mResumePosNavStatusLists.add(status);
            synchronized (mSvInfoLists) {
                ArrayList<GnssSvInfo> curSvInfoLists = new ArrayList<GnssSvInfo>(mSvInfoLists.size());
                for (int i = 0, size = mSvInfoLists.size(); i < size; i++) {
                    GnssSvInfo svInfo = mSvInfoLists.get(i);
                    curSvInfoLists.add(svInfo);
                }
                if (mResumeSvInfoLists == null) {
                    mResumeSvInfoLists = new ArrayList<ArrayList<GnssSvInfo>>(LOST_POS_LIST_SIZE);
                }
                mResumeSvInfoLists.add(curSvInfoLists);
            }
            isGpsResume = false;
        }
    }

    public void updateNlpLocation(Location loc) {
        // Copies the location, so later changes to the caller's object do not affect the stored
        // comparison point.
        mNlpLocation = new Location(loc);
        mNlpLocationTime = System.currentTimeMillis();
    }

    /**
     * Only the first call per session counts. The TTFF is whole seconds since start, for example
     * 12.8 s is stored as 12.
     */
    public void updateTtff() {
        if (!isFixed) {
            isFixed = true;
            int time = (int)((System.currentTimeMillis() - mStartTime) / 1000);
            NcLog.I(TAG, "Chipset TTFF is " + time);
            mSessionParam.setTtff(time);
        }
    }

    /**
     * Calls made 30 s or more after start are logged but not stored, so later calls keep trying
     * until the session resets.
     */
    public void updateQuickTtff() {
        if (!isQuickGpsFixed) {
            int time = (int)((System.currentTimeMillis() - mStartTime) / 1000);
            NcLog.I(TAG, "quickgps TTFF is " + time);
            if (time < QUICK_TTFF_TIME_OUT) {
                mSessionParam.setQuickTtff(time);
                isQuickGpsFixed = true;
            }
        }
    }

    /**
     * The listener writes into the current mSessionParam, and handlerStopGps unregisters it at
     * stop.
     */
    public void startNcGnssMagneticSensor(String provider) {
        mNcGnssMagnetic = NcGnssMagneticSensor.getInstance(mContext);
        mNcGnssMagnetic.registeMagneticListener(provider, mSessionParam);
    }

    public void setIssueFlag(boolean isIssue) {
        isIssueFlag = isIssue;
    }

    public GnssSessionParameter getSessionParam() {
        return mSessionParam;
    }

    /**
     * Stays true after a reported stop until a caller clears it with setIsSessionIn.
     */
    public boolean isSessionIn() {
        return hasSessionIn;
    }

    public void setIsSessionIn(boolean isSessionIn) {
        hasSessionIn = isSessionIn;
    }

    /**
     * True from start until the stop handler runs.
     */
    public boolean isGpsStart() {
        return hasGpsStart;
    }

    public GnssNavigatingStatus getFirstFixNavStatus() {
        return mFirstFixNavStatus;
    }

    public ArrayList<GnssSvInfo> getFixSvInfoList() {
        return mFixSvInfoLists;
    }

    public ArrayList<GnssAppLayerLocStatus> getAppResumePosStatusList() {
        return mAppResumePosStatusLists;
    }

    public ArrayList<GnssAppLayerLocStatus> getAppLostPosStatusList() {
        return mAppLostPosStatusLists;
    }

    public ArrayList<GnssNavigatingStatus> getLosPosNavStatusList() {
        return mLosPosNavStatusLists;
    }

    public ArrayList<ArrayList<GnssSvInfo>> getLosPosSvInfoList() {
        return mLosPosSvInfoLists;
    }

    public ArrayList<GnssNavigatingStatus> getResumePosNavStatusList() {
        return mResumePosNavStatusLists;
    }

    public ArrayList<ArrayList<GnssSvInfo>> getResumeSvInfoList() {
        return mResumeSvInfoLists;
    }

    public int getUpdateSvCount() {
        return mUpdateSvCount;
    }

    public int getUpdateSvCountSum() {
        return mUpdateSvCountSum;
    }

    public int getUpdateUsedSvCountSum() {
        return mUpdateUsedSvCountSum;
    }

    public int getHeight() {
        return mHeight;
    }
    /**
     * Both bounds are inclusive. For example, 1176.45 MHz is inside the window and counts as L5,
     * while 0 Hz from missing frequencies does not.
     */
    private boolean isL5Sv(float svCarrierFreqs) {
        if ((svCarrierFreqs >= L5_CARRIER_FREQ_RANGE_LOW_HZ) &&
                (svCarrierFreqs <= L5_CARRIER_FREQ_RANGE_HIGH_HZ)) {
            return true;
        }
        return false;
    }

    public GnssNavigatingStatus getFirstFixTimeoutNavStatus() {

        return mFirstFixTimeoutNavStatus;

    }

    public ArrayList<GnssSvInfo> getFixTimeoutSvInfoList() {

        return mFixTimeoutSvInfoLists;

    }

    public ArrayList<ArrayList<GnssSvInfo>> getSvHistoryInfoList() {

        return mSvHistoryInfoLists;

    }

    public GnssNavigatingStatus getLostPosErrNavStatus() {

        return mLostPosErrNavStatus;

    }

}
