/*
 * Turns numbered GNSS failure messages into numeric error codes and reports them for diagnostics.
 * handleExceptionMessage checks the parameter list for each message id and passes ids it does not
 * handle to handleExceptionMessageExtra. Each handler then picks an error code and calls
 * reportPosErrEvt. reportPosErrEvt first marks the current session as having an issue, then maps
 * the code to an event name through three chained switches. It asks HwGnssMatchReport whether that
 * event may fire now, and only then collects requesting app info and hands everything to
 * GnssExceptionUploadManager.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

import com.huawei.lcagent.common.Logger;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

/**
 * A lazily created singleton that holds the context from the first caller and a cached
 * HwGnssMatchReport.
 */
public class GnssExceptionControl {
    // agps states
    private static final int GPS_REQUEST_AGPS_DATA_CONN = 1;

    /**
     * Matched against the agps state parsed from the second element of message 4.
     */
    private static final int GPS_AGPS_DATA_CONN_FAILED = 5;

    private static final int GPS_SWITCH_ON = 1;

    private static final int GPS_SWITCH_OFF = 2;

    /**
     * Only the initial capacity of the app info list; GnssApkControl may add more entries than
     * this.
     */
    private static final int GPS_REQUEST_APK_SIZE = 6;

    private static final int PARAMS_SIZE_ONE = 1;

    private static final int PARAMS_SIZE_TWO = 2;

    /**
     * This is the same tag string that GnssNetworkContrl uses, so log lines from both classes
     * appear under one tag.
     */
    private static final String TAG = "GnssNetworkContrl";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GnssExceptionControl sInstance = null;

    private Context mContext;

    /**
     * Fetched on the first report and reused after that.
     */
    private HwGnssMatchReport mHwGnssMatchReport;

    private GnssExceptionControl(Context context) {
        mContext = context;
    }

    /**
     * Only the context passed on the very first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static GnssExceptionControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnssExceptionControl.class) {
                if (sInstance == null) {
                    sInstance = new GnssExceptionControl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * handle exception message
     *
     * @param msgID
     *            if msg.getId
     * @param params
     *            if msg.params
     */
    public void handleExceptionMessage(int msgID, ArrayList params) {
        // Cases 1, 12 and 4 call params.size(), so a null list throws NullPointerException there;
        // every other id goes to handleExceptionMessageExtra.
        switch (msgID) {
            case 1:
                if (params.size() < PARAMS_SIZE_ONE) {
                    return;
                }
                if (!(params.get(0) instanceof String)) {
                    return;
                }
                String islock = (String) params.get(0);
                // parseBoolean returns true only for "true" in any letter case, so "1" or "yes"
                // counts as a failed init and reports code 24.
                handlerInitGps(Boolean.parseBoolean(islock));
                break;
            case 12:
                if (params.size() < PARAMS_SIZE_ONE) {
                    return;
                }
                if (!(params.get(0) instanceof String)) {
                    return;
                }
                String setPosMode = (String) params.get(0);
                // Boolean.valueOf is true only for "true" ignoring case; any other text, such as
                // "ok", reports code 5.
                handlerUpdateSetPosMode(Boolean.valueOf(setPosMode));
                break;
            case 4:
                if (params.size() < PARAMS_SIZE_TWO) {
                    return;
                }
                // Only the second element carries the agps state; the first element is not
                // checked.
                if (!(params.get(1) instanceof String)) {
                    return;
                }
                String agpsState = (String) params.get(1);
                try {
                    // For example "5" parses to GPS_AGPS_DATA_CONN_FAILED, while "abc" is caught
                    // below and only logged.
                    int state = Integer.parseInt(agpsState);
                    handlerUpdateAgpsState(state);
                } catch (NumberFormatException except) {
                    Logger.error(TAG, "NumberFormatException in update agps state");
                }
                break;
            default:
                handleExceptionMessageExtra(msgID, params);
                break;
        }
    }

    /**
     * Ids 13, 15, 16 and 20 never read params, so they work even with an empty list.
     */
    private void handleExceptionMessageExtra(int msgID, ArrayList params) {
        switch (msgID) {
            case 13:
                handlerPermissionErr();
                break;
            case 14:
                if (params.size() < PARAMS_SIZE_ONE) {
                    return;
                }
                if (!(params.get(0) instanceof String)) {
                    return;
                }
                String setGpsSwitchFail = (String) params.get(0);
                try {
                    // For example "1" means the open failed and reports 7, and "2" means the close
                    // failed and reports 8.
                    int gpsSwitch = Integer.parseInt(setGpsSwitchFail);
                    handlerOpenGpsSwitchFail(gpsSwitch);
                } catch (NumberFormatException except) {
                    Logger.error(TAG, "NumberFormatException in open gps switich");
                }
                break;
            case 15:
                handlerAddGeofenceFail();
                break;
            case 16:
                handlerAddBatchingFail();
                break;
            case 20:
                handlerUpdateLocationProviderBindErrorStatus();
                break;
            default:
                NcLog.E(TAG, "handleExceptionMessage error eventId is " + msgID);
                break;
        }

    }

    /**
     * A successful init (true) reports nothing.
     */
    private void handlerInitGps(boolean isLock) {
        if (!isLock) {
            // report err gps_init_failed
            reportPosErrEvt(24);
        }
    }

    private void handlerUpdateSetPosMode(boolean isSetPosMode) {
        if (!isSetPosMode) {
            NcLog.E(TAG, "set pos mode failed");
            // report err gps_set_pos_mode_failed
            reportPosErrEvt(5);
        }
    }

    /**
     * State 1 counts an agps request, state 5 counts a failure and also reports code 18, and every
     * other state is only logged.
     */
    private void handlerUpdateAgpsState(int state) {
        NcLog.D(TAG, "state is: " + state);
        switch (state) {
            case GPS_REQUEST_AGPS_DATA_CONN:
                GpsDailyReportEvent.getInstance(mContext).updateAgpsReqCnt(false, true);
                break;
            case GPS_AGPS_DATA_CONN_FAILED:
                NcLog.E(TAG, "agps conn failed");
                GpsDailyReportEvent.getInstance(mContext).updateAgpsReqCnt(true, false);
                // report err agps_conn_failed
                reportPosErrEvt(18);
                break;
            default:
                NcLog.D(TAG, "handlerUpdateAgpsState, no state case matched!");
                break;
        }

    }

    private void handlerPermissionErr() {
        NcLog.E(TAG, "GPS permission denied!");
        // report err gps_permission_denied
        reportPosErrEvt(6);
    }

    /**
     * Any value other than 1 or 2 leaves errorCode at 0, which is still reported and resolves to
     * UNKNOWN_ISSUE.
     */
    private void handlerOpenGpsSwitchFail(int gpsSwitch) {
        // report err gps_open_gps_switch_failed or gps_close_gps_switch_failed
        int errorCode = 0;
        if (gpsSwitch == GPS_SWITCH_ON) {
            NcLog.E(TAG, "Open gps switch fail");
            errorCode = 7;
        } else if (gpsSwitch == GPS_SWITCH_OFF) {
            NcLog.E(TAG, "close gps switch fail");
            errorCode = 8;
        } else {
            NcLog.E(TAG, "error gps switch choose");
        }

        reportPosErrEvt(errorCode);
    }

    private void handlerAddGeofenceFail() {
        NcLog.E(TAG, "add geofence fail");
        // report err gps_add_geofence_failed
        reportPosErrEvt(9);
    }

    private void handlerAddBatchingFail() {
        NcLog.E(TAG, "add batching fail");
        // report err gps_add_batching_failed
        reportPosErrEvt(10);
    }

    private void handlerUpdateLocationProviderBindErrorStatus() {
        NcLog.D(TAG, "handlerUpdateLocationProviderBindErrorStatus");
        // report location provider bind failed
        reportPosErrEvt(31);
    }

    /**
     * report gps exception event to imonitor when abnormal happen in
     * location,xtra,ntp,setposmode,lbsapk,
     * app should collect env data and report eventid to imonitor if abnormal
     * happen in location
     * add or delete from geofence or batching,app should also report eventid to
     * imonitor.
     *
     * @param errorCode
     *            is the reason of why abnormal happen
     */
    public void reportPosErrEvt(int errorCode) {
        NcLog.D(TAG, "reportPosErr, errorCode = " + errorCode);
        // The issue flag is set before the frequency gate, so it stays set even when the upload is
        // suppressed below.
        GnssSessionControl.getInstance(mContext).setIssueFlag(true);

        // Only these seven codes (1, 2, 11, 13, 14, 17, 21) call updateGpsPosReqCnt(false); every
        // other code skips the position request count.
        if (errorCode == 1 || errorCode == 2 || errorCode == 11 || errorCode == 17 || errorCode == 21
                || errorCode == 13 || errorCode == 14) {
            GpsDailyReportEvent.getInstance(mContext).updateGpsPosReqCnt(false);
        }

        String eventIdStr = getErrorcode(errorCode);
        NcDftCommInfo.getInstance();
        // Passed to the frequency check, so the trigger rules can differ between commercial and
        // other users.
        boolean isCommercialVersion = NcDftCommInfo.isCommercialUser();

        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        // The gate works on the event name rather than the number; for example code 18 is checked
        // as "AGPS_CONN_FAILED".
        boolean isTrigger = mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialVersion, eventIdStr);
        if (!isTrigger) {
            NcLog.D(TAG, " errorCode : " + eventIdStr + " is not match trigger conditions,just return !");
            return;
        }

        final ArrayList<LbsAppInfo> apkInfoList = new ArrayList<LbsAppInfo>(GPS_REQUEST_APK_SIZE);
        // GnssApkControl fills the empty list in place with info on the apps that requested
        // positions.
        GnssApkControl.getInstance(mContext).getReqApkInfo(apkInfoList);

        // The upload is sent the numeric code, not the event name that was used for the gate.
        GnssExceptionUploadManager.getInstance(mContext).sendExceptionDataToImonitor(errorCode, apkInfoList);
    }

    /**
     * The lookup is split into three switches: codes 1 to 11 are handled here, 12 to 24 in
     * getErrorcodeFirst and the rest in getErrorcodeLast.
     */
    private String getErrorcode(int errorCode) {
        String string;
        switch (errorCode) {
            case 1:
                string = "GPS_POS_START_FAILED";
                break;
            case 2:
                string = "GPS_POS_STOP_FAILED";
                break;
            case 3:
                string = "GPS_XTRA_DLOAD_FAILED";
                break;
            case 4:
                string = "GPS_NTP_DLOAD_FAILED";
                break;
            case 5:
                string = "GPS_SET_POS_MODE_FAILED";
                break;
            case 6:
                string = "GPS_PERMISSION_DENIED";
                break;
            case 7:
                string = "GPS_OPEN_GPS_SWITCH_FAILED";
                break;
            case 8:
                string = "GPS_CLOSE_GPS_SWITCH_FAILED";
                break;
            case 9:
                string = "GPS_ADD_GEOFENCE_FAILED";
                break;
            case 10:
                string = "GPS_ADD_BATCHING_FAILED";
                break;
            case 11:
                string = "GPS_LOST_POSITION_FAILED";
                break;
            default:
                string = getErrorcodeFirst(errorCode);
                break;
        }
        return string;
    }

    private String getErrorcodeFirst(int errorCode) {
        String string;
        switch (errorCode) {
            case 12:
                string = "GPS_WAKE_LOCK_NOT_RELEASE_FAILED";
                break;
            case 13:
                string = "STANDALONE_TIMEOUT";
                break;
            case 14:
                string = "AGPS_TIMEOUT";
                break;
            case 15:
                string = "HOTSTART_TIMEOUT";
                break;
            case 16:
                string = "NAVIGATION_ABORT";
                break;
            case 17:
                string = "DATA_DELIVERY_DELAY";
                break;
            case 18:
                string = "AGPS_CONN_FAILED";
                break;
            case 19:
                string = "GPS_LOW_SIGNAL_FAILED";
                break;
            case 20:
                string = "GPS_IN_DOOR_FAILED";
                break;
            case 21:
                string = "GPSD_NOT_RECOVERY_FAILED";
                break;
            case 22:
                string = "NETWORK_POSITION_TIMEOUT";
                break;
            case 23:
                string = "GPS_LOST_POSITION_UNSURE_FAILED";
                break;
            case 24:
                string = "GPS_INIT_FAILED";
                break;
            default:
                string = getErrorcodeLast(errorCode);
                break;
        }
        return string;
    }

    /**
     * Any code not listed in any of the three switches, such as 0, 30, 34 to 40, 42 or a negative
     * number, ends up as UNKNOWN_ISSUE.
     */
    private String getErrorcodeLast(int errorCode) {
        String string;
        switch (errorCode) {
            case 25:
                string = "GPS_DAILY_CNT_REPORT_FAILD";
                break;
            case 26:
                string = "GPS_NTP_WRONG";
                break;
            case 27:
                string = "GPS_XTRA_DATA_ERR";
                break;
            case 28:
                string = "GPS_SUPL_DATA_ERR";
                break;
            case 29:
                string = "GPS_LOCAL_DATA_ERR";
                break;
            case 31:
                string = "LOCATIONPROVIDER_BIND_FAIL";
                break;
            case 32:
                string = "GNSS_SWITCH_OFF";
                break;
            case 33:
                string = "NLP_ACC_ERR";
                break;
            case 41:
                string = "LOCATION_GPS_SETTINGS_OFF_ERR";
                break;
            case 43:
                string = "LOCATION_USER_LOST_POSITION_ERR";
                break;
            default:
                string = "UNKNOWN_ISSUE";
                break;
        }
        return string;
    }

}
