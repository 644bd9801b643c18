/*
 * Watches network location sessions and network state for diagnostics. handleNlpMessage routes
 * each message id. Id 0 starts a session and a 12-second watchdog timer, id 3 records network
 * availability and type, id 10 records the result of an xtra download, and id 29 builds up an NLP
 * status history. If updateNetworkFixStatus has not been called when the timer fires, a network
 * position timeout (code 22) is sent to the upload manager, subject to the HwGnssMatchReport
 * frequency gate. The pending and fixed flags are shared between callers and the timer thread.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GnssNetworkContrl {
    private static final boolean DEBUG = false;

    private static final int INVALID_APK_TIME = 0;

    private static final int PARAMS_SIZE_ONE = 1;

    private static final int PARAMS_SIZE_TWO = 2;

    private static final String TAG = "GnssNetworkContrl";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    private static final int TIME_ONE_DAY = 24 * 3600 * 1000;

    private static volatile GnssNetworkContrl sInstance = null;

    private static final String NETWORK_SESSION_RPT = "network_pos_session_report";

    /**
     * Value in milliseconds (12 seconds), passed as the delay to Timer.schedule.
     */
    private static final long NETWORK_POS_TIMEOUT_SECOND = 12000;

    /**
     * The number of bits an older NLP status is shifted up by when a new status arrives.
     */
    private static final int NLP_STATUS_RIGHT_LENGTH = 16;

    private static final int NLP_STATUS_UNKNOW = 0;

    private Context mContext;

    private LbsAppInfo mNlpApkInfo;

    private NlpSessionParameter mNlpSessionParam;

    /**
     * Set when a session starts and cleared by the timer task or by stopNetTimer; it is volatile
     * because the timer thread writes it.
     */
    private volatile boolean hasNetWorkFixPending;

    private volatile boolean isNetworkFixed;

    /**
     * Stays false until a message with id 3 reports an available network, so no session is started
     * before that.
     */
    private boolean isNetAvailable;

    /**
     * Holds 100 for Wi-Fi, otherwise the NetworkInfo subtype.
     */
    private int mSubNetworkType;

    private Timer mNetworkTimer;

    private TimerTask mNetworkTimerTask;

    private HwGnssMatchReport mHwGnssMatchReport;

    private GnssNetworkContrl(Context context) {
        mContext = context;
    }

    public static GnssNetworkContrl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnssNetworkContrl.class) {
                if (sInstance == null) {
                    sInstance = new GnssNetworkContrl(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isNetWorkFixPending() {
        return hasNetWorkFixPending;
    }

    /**
     * Only marks a fix as received; the timer task reads this flag to decide whether to report a
     * timeout.
     */
    public void updateNetworkFixStatus() {
        if (!isNetworkFixed) {
            isNetworkFixed = true;
        }
    }

    private void initNlpSessionParam() {
        if (mNlpSessionParam == null) {
            mNlpSessionParam = new NlpSessionParameter();
        }
    }

    /**
     * A null list is ignored, and a NumberFormatException from id 0 or id 29 is caught and only
     * logged.
     */
    public void handleNlpMessage(int msgID, ArrayList params) {
        if (params == null) {
            return;
        }
        try {
            switch (msgID) {
                case 0:
                    if (params.size() < PARAMS_SIZE_TWO) {
                        return;
                    }
                    if (!(params.get(0) instanceof String && params.get(1) instanceof String)) {
                        return;
                    }
                    // For example ["1000", "network"] requests network positions every 1000 ms.
                    long requestInterval = Long.parseLong((String) params.get(0));
                    String provider = (String) params.get(1);
                    handlerNetWorkLocation(provider, requestInterval);
                    break;
                case 3:
                    if (params.size() < PARAMS_SIZE_ONE) {
                        return;
                    }
                    if (!(params.get(0) instanceof NetworkInfo)) {
                        return;
                    }
                    NetworkInfo info = (NetworkInfo) params.get(0);
                    handlerUpdateNetworkState(info);
                    break;
                case 10:
                    if (params.size() < PARAMS_SIZE_ONE) {
                        return;
                    }
                    if (!(params.get(0) instanceof String)) {
                        return;
                    }
                    String result = (String) params.get(0);
                    handlerUpdateXtraDloadStatus(Boolean.valueOf(result));
                    break;
                case 29:
                    if (params.size() < PARAMS_SIZE_ONE || (!(params.get(0) instanceof String))) {
                        return;
                    }
                    String status = (String) params.get(0);
                    initNlpSessionParam();
                    // keep the previous status in the upper 16 bits
                    if (mNlpSessionParam.getNlpStatus() > NLP_STATUS_UNKNOW) {
                        int oldNlpStatus = mNlpSessionParam.getNlpStatus() << NLP_STATUS_RIGHT_LENGTH;
                        mNlpSessionParam.setNlpStatus(oldNlpStatus | Integer.parseInt(status));
                    } else {
                        mNlpSessionParam.setNlpStatus(Integer.parseInt(status));
                    }
                    break;
                default:
                    NcLog.E(TAG, "handleNlpMessage error eventId is " + msgID);
                    break;
            }
        } catch (NumberFormatException e1) {
            NcLog.E(TAG, "handleNlpMessage change type error");
        }

    }

    private void handlerUpdateNetworkState(NetworkInfo info) {
        if (info == null) {
            NcLog.D(TAG, "network info is null , return!");
            return;
        }
        isNetAvailable = info.isAvailable();
        // Wi-Fi has no mobile subtype, so it is recorded with the fixed value 100.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mSubNetworkType = 100;
        } else {
            mSubNetworkType = info.getSubtype();
        }
    }

    /**
     * Only the network provider counts. The request is dropped if a session is already pending or
     * the interval is one day or longer.
     */
    private void handlerNetWorkLocation(String provider, long requestInterval) {
        NcLog.D(TAG, " provider : " + provider + " , requestInterval" + requestInterval);
        if (!LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(provider)) {
            return;
        }

        if (hasNetWorkFixPending) {
            NcLog.D(TAG, "return !, hasNetWorkFixPending is true");
            return;
        }

        // For example an interval of 86,400,000 ms is exactly one day and is ignored.
        if (requestInterval >= TIME_ONE_DAY) {
            NcLog.D(TAG, "network location interval is : " + requestInterval + " ,larger than 24 hours"
                    + ",ignore !");
            return;
        }
        // This replaces the session object, dropping any NLP status history built by id 29. It
        // happens before the availability check, so the start time is recorded even when no
        // session starts.
        mNlpSessionParam = new NlpSessionParameter();
        mNlpSessionParam.setStartTime(System.currentTimeMillis());

        if (!isNetAvailable) {
            NcLog.E(TAG, "Network not available !");
            return;
        }

        if (hasNetWorkFixPending) {
            NcLog.E(TAG, "Network pos is already runing!");
            return;
        }

        startNetworkPostion();

    }

    /**
     * Resets the fixed flag, counts one network request and arms the 12-second watchdog.
     */
    private void startNetworkPostion() {
        hasNetWorkFixPending = true;
        isNetworkFixed = false;

        GpsDailyReportEvent.getInstance(mContext).updateNetworkReqCnt(false, true);

        if (mNetworkTimer == null) {
            mNetworkTimer = new Timer();
        }
        // Any earlier task is cancelled so only one watchdog can fire for the current session.
        if (mNetworkTimerTask != null) {
            mNetworkTimerTask.cancel();
            mNetworkTimerTask = null;
        }
        mNetworkTimerTask = new TimerTask() {

            @Override
            public void run() {
                // A fix arrived in time, so the pending state is cleared and nothing is reported.
                if (isNetworkFixed) {
                    hasNetWorkFixPending = false;
                    return;
                }
                NcLog.E(TAG, "network position over 12s");
                GpsDailyReportEvent.getInstance(mContext).updateNetworkReqCnt(true, false);

                boolean isCommercialVersion = NcDftCommInfo.isCommercialUser();

                if (mHwGnssMatchReport == null) {
                    mHwGnssMatchReport = HwGnssMatchReport.getInstance();
                }
                boolean isTrigger = mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialVersion,
                        NETWORK_SESSION_RPT);
                // The session is refreshed with the latest availability and network type just
                // before the timeout is uploaded.
                if (isTrigger) {
                    initNlpSessionParam();
                    mNlpSessionParam.setIsNetworkAvailable(isNetAvailable);
                    mNlpSessionParam.setNetworkType(mSubNetworkType);
                    // report network_position_timeout
                    GnssExceptionUploadManager.getInstance(mContext).sendNlpExceptionDataToImonitor(mNlpSessionParam,
                            mNlpApkInfo, 22);
                }
                hasNetWorkFixPending = false;
            }
        };
        try {
            // Timer.schedule throws IllegalStateException if the timer or the task has already
            // been cancelled or scheduled; that case is only logged.
            mNetworkTimer.schedule(mNetworkTimerTask, NETWORK_POS_TIMEOUT_SECOND);
        } catch (IllegalStateException except) {
            NcLog.E(TAG, "TimerTask is scheduled already !");
        }

    }

    /**
     * Fully cancels the Timer and drops it, so the next session start creates a new one.
     */
    public void stopNetTimer() {
        if (mNetworkTimer != null) {
            mNetworkTimer.cancel();
            mNetworkTimer.purge();
            mNetworkTimer = null;
        }
        if (mNetworkTimerTask != null) {
            mNetworkTimerTask.cancel();
            mNetworkTimerTask = null;
        }
        hasNetWorkFixPending = false;
    }

    /**
     * Results that arrive while the network is unavailable are neither counted nor reported.
     */
    private void handlerUpdateXtraDloadStatus(boolean isSuc) {
        if (!isNetAvailable) {
            return;
        }
        boolean isDownLoadSuc = true;
        if (!isSuc) {
            NcLog.E(TAG, "Download xtra data failed");
            // report err gps_xtra_dload_failed
            GnssExceptionControl.getInstance(mContext).reportPosErrEvt(3);
            isDownLoadSuc = false;
        }
        GpsDailyReportEvent.getInstance(mContext).updateXtraDownLoadCnt(true, isDownLoadSuc);
    }

    /**
     * Sends code 42 with the current session and apk info; both are still null if no session has
     * started and no apk info has been set.
     */
    public void uploadNlpSettingError() {
        GnssExceptionUploadManager.getInstance(mContext).sendNlpExceptionDataToImonitor(mNlpSessionParam, mNlpApkInfo,
                42);
    }

    /**
     * A single LbsAppInfo is created once and overwritten on later calls, with its time always set
     * to INVALID_APK_TIME.
     */
    public void updateNlpApkInfo(String apkName, String apkVersion, int ServiceID) {
        if (mNlpApkInfo == null) {
            mNlpApkInfo = new LbsAppInfo();
        }
        mNlpApkInfo.setLbsAppInfo(apkName, apkVersion, ServiceID, INVALID_APK_TIME);
    }

    /**
     * Turns the stored subtype, or 100 for Wi-Fi, into text through HwGnssUtilMethod.
     */
    public String getNetworkType() {
        return HwGnssUtilMethod.getNetworkStatusType(mSubNetworkType);
    }

    public int getSubNetworkType() {
        return mSubNetworkType;
    }
}
