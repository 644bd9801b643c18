/*
 * Keeps NTP diagnostics for GNSS reporting from events that arrive as an event id plus a list of
 * string parameters. Download-status events hand their outcome to a short-lived worker thread,
 * which files it with the daily report and may raise a position error. Error-status events parse
 * two times into a lazily created NtpErrStatus, tag it with the last server address and raise an
 * error. Server-address events only store the address, so they must arrive before an error event
 * for that event to carry the current address. initNtpControl clears all stored results, and the
 * getters expose them.
 */
package com.huawei.ncdft.gnss;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

public class GnssNtpContrl
{
    private static final boolean DEBUG = false;

    private static final String TAG = "GnssNtpContrl";

    /**
     * Minimum parameter-list sizes checked before events 11, 19 and 23 index into the list.
     */
    private static final int PARAMS_SIZE_ONE = 1;

    private static final int PARAMS_SIZE_TWO = 2;

    /**
     * Value of the "CtrlSocketSaving" system setting at which a failed download is neither counted
     * nor reported.
     */
    private static final int POWER_SAVING_MODE = 1;

    /**
     * volatile, so the unsynchronized first check in getInstance sees either null or a fully
     * constructed instance.
     */
    private static volatile GnssNtpContrl sInstance;

    private Context mContext;

    /**
     * Last download outcome from event 11, read by NtpDloadStatusThread when it runs rather than
     * when it is created.
     */
    private boolean isNtpStatus;

    /**
     * True from the start of a worker thread until its run finishes, so at most one
     * download-status thread exists at a time.
     */
    private boolean isInjectNtpTimePending;

    private NtpErrStatus mNtpErrStatus;

    private NlpRelativeErr mNlpRelativeErr;

    /**
     * Attached to NtpErrStatus on each event 19; "Unknown" until event 23 sets it or after
     * initNtpControl.
     */
    private String mNtpIpAddr = "Unknown";

    private GnssNtpContrl(Context context) {
        mContext = context;
    }

    /**
     * GnssNtpContrl instance getter
     * @return GnssNtpContrl
     */
    public static GnssNtpContrl getInstance(Context context) {
        // The context is kept only on the first call that creates the instance; later callers'
        // contexts are ignored.
        if (sInstance == null) {
            synchronized (GnssNtpContrl.class) {
                if (sInstance == null) {
                    sInstance = new GnssNtpContrl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * handleGnssNtpContrl
     * @param eventid: IpcEvt
     * @param param: AL
     */
    public void handleGnssNtpContrl(int eventid, ArrayList param) {
        if (param == null) {
            NcLog.E(TAG,"eventid :" +eventid+" params is null, just return");
            return;
        }

        switch (eventid) {
            // NTP download status
            case 11:
                if (param.size() < PARAMS_SIZE_ONE) {
                    break;
                }
                if (!(param.get(0) instanceof String)) {
                    break;
                }
                // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives true
                // and "1" or "yes" gives false.
                isNtpStatus = Boolean.valueOf((String)param.get(0));
                // While a thread is pending, a new event 11 only overwrites isNtpStatus, and the
                // running thread may pick up that newer value.
                if (!isInjectNtpTimePending) {
                    isInjectNtpTimePending = true;
                    NtpDloadStatusThread ntpDloadStatusThread = new NtpDloadStatusThread();
                    ntpDloadStatusThread
                            .setName("NcChrNtpDloadStatus");
                    ntpDloadStatusThread.start();
                }
                break;
            // NTP error status: ntp time and real time
            case 19:
                if (param.size() < PARAMS_SIZE_TWO) {
                    break;
                }
                if (!(param.get(1) instanceof String)) {
                    break;
                }
                String ntpTimeStr = (String) param.get(0);
                String realTimeStr = (String) param.get(1);
                // Both strings must parse as long, e.g. "1500" and "1200"; if either fails,
                // nothing is stored and no error is reported.
                try {
                    long ntpTime = Long.parseLong(ntpTimeStr);
                    long realTime = Long.parseLong(realTimeStr);
                    handlerUpdateNtpErrorStatus(ntpTime, realTime);
                } catch (NumberFormatException e) {
                    NcLog.E(TAG, "handlerUpdateNtpErrorStatus change type error");
                }
                break;
            // NTP server address
            case 23:
                if (param.size() < PARAMS_SIZE_ONE) {
                    break;
                }
                // No type check here, so the value is stored as given and later copied into
                // NtpErrStatus by event 19.
                mNtpIpAddr = (String) param.get(0);
                break;
            default:
                NcLog.E(TAG, "Ntp error eventId : " + eventid);
                break;
        }
    }

    /**
     * initNtpControl
     */
    public void initNtpControl() {
        // Nulling the two objects makes the next event 19 or setNlpRelativeDistance create fresh
        // ones.
        mNlpRelativeErr = null;
        mNtpErrStatus = null;
        mNtpIpAddr = "Unknown";
    }

    /**
     * handlerUpdateNtpDloadStatus
     * @param failFlag
     */
    private void handlerUpdateNtpDloadStatus(boolean failFlag) {
        if (!(mContext.getSystemService(Context.CONNECTIVITY_SERVICE) instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without an active, available network the outcome is dropped: nothing is counted or
        // reported.
        if (info != null && info.isAvailable()) {
            boolean result = true;
            // A false status means a failed download: it is reported and counted with result
            // false, unless power saving is on.
            if (!failFlag) {
                ContentResolver contentResolver = mContext.getContentResolver();
                // Defaults to 0 when the setting is absent, so the failure is reported then.
                int powermode = Settings.System.getInt(contentResolver,
                        "CtrlSocketSaving", 0);
                if (POWER_SAVING_MODE == powermode) {
                    NcLog.I(TAG, "power saving mode"
                            + " has started, ignore ntp download fail issue!");
                    return;
                }
                GnssExceptionControl.getInstance(mContext).reportPosErrEvt(4);
                result = false;
            }
            // Reached for a true status, which counts with result true, or for a failure reported
            // while power saving is off.
            GpsDailyReportEvent.getInstance(mContext).updateNtpDownloadCnt(true, result);
        }

    }

    /**
     * handlerUpdateNtpErrorStatus
     * @param ntpTime
     * @param realTime
     */
    private void handlerUpdateNtpErrorStatus(long ntpTime, long realTime) {
        // Created once and reused, so each event 19 overwrites the previous times and address
        // rather than keeping a history.
        if (mNtpErrStatus == null) {
            mNtpErrStatus = new NtpErrStatus();
        }
        mNtpErrStatus.setRealTime(realTime);
        mNtpErrStatus.setNtpTime(ntpTime);
        mNtpErrStatus.setNtpAddress(mNtpIpAddr);
        GnssExceptionControl.getInstance(mContext).reportPosErrEvt(26);
    }

    public void setNlpRelativeDistance(float distance) {
        if (mNlpRelativeErr == null) {
            mNlpRelativeErr = new NlpRelativeErr();
        }
        mNlpRelativeErr.setRelativeDistance(distance);
    }

    public String getNtpIpAddr() {
        return mNtpIpAddr;
    }

    public NlpRelativeErr getNlpRelativeErr() {
        return mNlpRelativeErr;
    }

    public NtpErrStatus getNtpErrStatus() {
        return mNtpErrStatus;
    }

    class NtpDloadStatusThread extends Thread {
        NtpDloadStatusThread() {
        }
        @Override
        public void run() {
            // Runs the network checks and report calls off the caller's thread, then releases the
            // pending flag so a later event 11 can start another thread.
            handlerUpdateNtpDloadStatus(isNtpStatus);
            isInjectNtpTimePending = false;
        }
    }
}
