/*
 * Collects each app's GNSS location requests between a session start and a session stop, and
 * uploads them as one report. handleApkSession receives a JSON string and a type code, and routes
 * it to a handler. A request carrying the session-start flag opens a session: it clears the old
 * records and opens the upload event stream. Freeze, iaware and idle events then add timed
 * intervals to the open records. A request stop carrying the session-stop flag closes the session
 * and uploads at once if GPS is not running; otherwise updateSessionStop or the next session start
 * does the upload. mRequestRecords is guarded by locking on itself, while the flags and
 * mIdleRecords are used without a lock.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GNSS APK session for receive GPS Request/Location
 *
 */
public class GnssApkSessionMonitor {
    private static final String TAG = "GnssApkSessionMonitor";

    /**
     * Keys read from the incoming JSON event strings; a missing key gives the opt* default (0,
     * empty string or NaN).
     */
    private static final String PKG_NAME = "pkg";

    private static final String START_TIME = "start_time";

    private static final String STOP_TIME = "stop_time";

    private static final String INTERVAL = "interval";

    private static final String MIN_DISTANCE = "min_dis";

    private static final String FREEZE_CHANGE_TIME = "freeze_time";

    private static final String IAWARE_CHANGE_TIME = "iaware_time";

    private static final String RECEIVER_HASH = "receiver_hash";

    private static final String IS_FREEZE = "is_freeze";

    private static final String IS_IAWARE_CONTROL = "is_iaware_control";

    private static final String IAWARE_PACKAGE_NAME = "iaware_pkg";

    private static final String FREEZE_UID = "freeze_uid";

    private static final String FREEZE_PACKAGE_NAME = "freeze_pkg";

    private static final String FREEZE_OR_UNFREEZE = "proxy";

    private static final String FREEZE_IS_FRONT = "is_front";

    private static final String PENDING_LOCK = "lock";

    private static final String SESSION_START_FLAG = "session_start";

    private static final String SESSION_STOP_FLAG = "session_stop";

    private static final String IDLE_CHANGE_TIME = "idle_time";

    private static final String IDLE_ACTION = "is_idle";

    private static final String IDLE_GNSS_STATUS = "idle_gnss";

    private static final String IDLE_SCREEN_STATUS = "idle_screen";

    private static final String IDLE_MOTION_STATUS = "idle_motion";

    private static final String IAWARE_EXPECT_MODE = "iaware_mode";

    /**
     * Starting capacity for both collections; the map and list still grow beyond it.
     */
    private static final int APK_LIMIT_SIZE = 5;

    /**
     * Default motion status stored in an idle record when the idle event has no motion key.
     */
    private static final int NO_SUCH_PARAMETER = -3;

    private static final int PARAMS_SIZE_ONE = 1;

    private static final int APK_STATUS_TRUE = 1;

    private static final int APK_LIST_LAST = 1;

    /**
     * Value 1 that means "set" for the int flags read from JSON (session start/stop, is_freeze,
     * is_iaware_control, proxy, is_idle).
     */
    private static final int GPS_SESSION_REQUEST_STOP = 1;

    private static final int STATUS_STILL_OPEN = 0;

    private Context mContext;

    private GnssApkSessionUploadManager mGnssApkSessionUploadManager;

    private HwGnssMatchReport mHwGnssMatchReport;

    /**
     * Start time, in milliseconds, of the request that opened the session; it is divided by 1000
     * on upload and reset to 0 afterwards.
     */
    private long mFirstRequestTime = 0;

    /**
     * True from the opening request until the flagged stop request or an upload; while it is true,
     * later start-flagged requests do not reopen the session.
     */
    private boolean isSessionStart;

    /**
     * True once a flagged stop arrived but the upload is still pending, for example because GPS
     * was still running.
     */
    private boolean isSessionStop;

    /**
     * Stop time of the request that closed the session; it is divided by 1000 on upload.
     */
    private long mLastRmTime = 0;

    /**
     * Keyed by receiver hash, so a repeated request from the same receiver replaces the entry
     * instead of adding one.
     */
    private ArrayMap<String, GnssApkRequestRecord> mRequestRecords =
            new ArrayMap<String, GnssApkRequestRecord>(APK_LIMIT_SIZE);

    /**
     * Idle intervals for the whole session, not tied to any app; they are cleared on session open
     * and after each upload.
     */
    private ArrayList<GnssApkIdleRecord> mIdleRecords =
            new ArrayList<GnssApkIdleRecord>(APK_LIMIT_SIZE);

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GnssApkSessionMonitor sInstance = null;

    private GnssApkSessionMonitor(Context context) {
        mContext = context;
    }

    /**
     * return a instance of this class
     */
    public static GnssApkSessionMonitor getInstance(Context context) {
        // The context passed on the first call is kept for the life of the singleton; contexts
        // passed later are ignored.
        if (null == sInstance) {
            synchronized (GnssApkSessionMonitor.class) {
                if (null == sInstance) {
                    sInstance = new GnssApkSessionMonitor(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * handle apk different message
     */
    public void handleApkSession(int type, ArrayList params) {
        // Only the first element is read, and it must be the JSON string; a call that fails these
        // checks is logged and dropped.
        if (params == null || params.size() < PARAMS_SIZE_ONE) {
            NcLog.E(TAG, "params is null, just return");
            return;
        }
        if (!(params.get(0) instanceof String)) {
            NcLog.E(TAG, "params is not String, just return");
            return;
        }
        // Each code from 100 to 105 selects one handler, and each handler parses the same
        // first-element JSON.
        switch (type) {
            case 100:
                requestStart((String) params.get(0));
                break;
            case 101:
                requestStop((String) params.get(0));
                break;
            case 102:
                addIawareControl((String) params.get(0));
                break;
            case 103:
                removeIawareControl((String) params.get(0));
                break;
            case 104:
                gpsFreeze((String) params.get(0));
                break;
            case 105:
                idleChange((String) params.get(0));
                break;
            default:
                NcLog.E(TAG, "handleApkSession event is error : " + type);
                break;
        }
    }

    private void requestStart(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String pkgName = jsonObject.optString(PKG_NAME);
            long startTime = jsonObject.optLong(START_TIME);
            long interval = jsonObject.optLong(INTERVAL);
            float minDistance = (float) jsonObject.optDouble(MIN_DISTANCE);
            String receiver = jsonObject.optString(RECEIVER_HASH);
            int sessionStart = jsonObject.optInt(SESSION_START_FLAG);
            NcLog.I(TAG, "sessionStart: " + sessionStart + ",isSessionStart: " + isSessionStart);
            // A new session opens only when the start flag is 1 and no session is open. If a
            // stopped session is still waiting for upload, it is sent first, because
            // initApkRequestRecords would otherwise clear its records.
            if ((sessionStart == GPS_SESSION_REQUEST_STOP) && !isSessionStart) {
                // A stopped session still waiting for GPS to end is uploaded first.
                if (isSessionStop) {
                    uploadRequestSession();
                }
                initApkRequestRecords(startTime);
            }

            // For a known receiver only interval and distance change; its app name, version, start
            // time and freeze/iaware history stay as first recorded.
            GnssApkRequestRecord rq = getGnssApkRequestRecord(receiver);
            if (rq != null) {
                rq.setReqInter(interval);
                rq.setReqAcc(minDistance);
            } else {
                rq = new GnssApkRequestRecord();
                rq.setApkName(pkgName);
                rq.setApkVersion(getPackageApkVersion(pkgName));
                rq.setReqTime(startTime);
                rq.setReqInter(interval);
                rq.setReqAcc(minDistance);
                rq.setReceiver(receiver);
                // A request that starts frozen gets a seed freeze record with enter time 0,
                // relative to the request start. Later freeze events depend on this record,
                // because isUpdateFreezeRecord ignores requests that have no freeze record.
                if (jsonObject.optInt(IS_FREEZE) == GPS_SESSION_REQUEST_STOP) {
                    rq.setIsFreezeOnStart(true);
                    GnssApkFreezeRecord gnssFrz = new GnssApkFreezeRecord();
                    gnssFrz.setEnterTime(0);
                    gnssFrz.setFrontRear(jsonObject.optInt(FREEZE_IS_FRONT));
                    rq.setFreezeRecords(gnssFrz);
                }
                // The iaware seed starts at 0, relative to the request start; a later remove event
                // sets its end time.
                if (jsonObject.optInt(IS_IAWARE_CONTROL) == GPS_SESSION_REQUEST_STOP) {
                    rq.setIsIawareControlOnStart(true);
                    GnssApkIawareControlRecord gnssIawareControl = new GnssApkIawareControlRecord();
                    gnssIawareControl.setStartTime(0);
                    rq.setIawareControlRecords(gnssIawareControl);
                }
            }
            // Put runs for both branches; for an existing receiver it stores the same object
            // again.
            synchronized (mRequestRecords) {
                mRequestRecords.put(receiver, rq);
            }
        } catch (JSONException e) {
            Log.e(TAG, "requestStart json exception !");
        }
    }

    /**
     * Clears the previous session's data and sets up the upload manager that getRequestInfo later
     * uses to send and close the stream.
     */
    private void initApkRequestRecords(long startTime) {
        synchronized (mRequestRecords) {
            mRequestRecords.clear();
        }
        mIdleRecords.clear();
        mFirstRequestTime = startTime;
        isSessionStart = true;
        if (mGnssApkSessionUploadManager == null) {
            mGnssApkSessionUploadManager = GnssApkSessionUploadManager.getInstance(mContext);
        }
        mGnssApkSessionUploadManager.openReqRecordEvtStream();
    }

    private void gpsFreeze(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String pkgName = jsonObject.optString(FREEZE_PACKAGE_NAME);
            int freezeFlag = jsonObject.optInt(FREEZE_OR_UNFREEZE);
            int isFront = jsonObject.optInt(FREEZE_IS_FRONT);
            long freezeTime = jsonObject.optLong(FREEZE_CHANGE_TIME);
            synchronized (mRequestRecords) {
                // One package can hold several receivers, so every record whose app name matches
                // is updated in map order.
                for (GnssApkRequestRecord record : mRequestRecords.values()) {
                    if (pkgName.equals(record.getApkName())) {
                        if (!isUpdateFreezeRecord(record, freezeFlag, isFront, freezeTime)) {
                            // A false result, meaning this record already has an open freeze
                            // interval, ends the scan, so later matching records are not touched.
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "gpsFreeze json exception !");
        }
    }

    /**
     * Returns true for a record with no freeze history, so it is skipped and the scan goes on. A
     * freeze (flag 1) adds an interval only when the last one has a nonzero exit time. An unfreeze
     * sets the exit time on the last interval. Example: request at 10000 ms and event at 12500 ms
     * give an offset of 2500.
     */
    private boolean isUpdateFreezeRecord(GnssApkRequestRecord record, int freezeFlag,
                                         int isFront, long freezeTime) {
        GnssApkFreezeRecord tempFrzRecord = null;
        ArrayList<GnssApkFreezeRecord> rnList = record.getFreezeRecords();
        if (rnList != null && !rnList.isEmpty()) {
            tempFrzRecord = rnList.get(rnList.size() - 1);
        }
        if (tempFrzRecord == null) {
            return true;
        }
        if (freezeFlag == GPS_SESSION_REQUEST_STOP) {
            if (tempFrzRecord.getExitTime() == 0) {
                // An exit time of 0 is read as an interval that is still open, so a second freeze
                // event is not recorded.
                return false;
            }
            GnssApkFreezeRecord gnssApkFrzRecord = new GnssApkFreezeRecord();
            gnssApkFrzRecord.setEnterTime(freezeTime - record.getReqTime());
            gnssApkFrzRecord.setFrontRear(isFront);
            rnList.add(gnssApkFrzRecord);
        } else {
            // An unfreeze overwrites the exit time of the last interval even if it was already
            // closed.
            tempFrzRecord.setExitTime(freezeTime - record.getReqTime());
        }
        return true;
    }

    private void addIawareControl(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String pkgName = jsonObject.optString(IAWARE_PACKAGE_NAME);
            long iawareTime = jsonObject.optLong(IAWARE_CHANGE_TIME);
            synchronized (mRequestRecords) {
                // Same matching as gpsFreeze: all records for the package, stopping at the first
                // false result.
                for (GnssApkRequestRecord record : mRequestRecords.values()) {
                    if (pkgName.equals(record.getApkName())) {
                        if (!isUpdateIawareRecord(record, iawareTime)) {
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "addIAwareControl json exception !");
        }
    }

    /**
     * Returns false, ending the caller's scan, when the record has no iaware list or its last
     * interval has end time 0. Otherwise it appends an interval starting at the event time minus
     * the request start, e.g. 8000 − 5000 = 3000.
     */
    private boolean isUpdateIawareRecord(GnssApkRequestRecord record, long iawareTime) {
        ArrayList<GnssApkIawareControlRecord> rnIawareList =
                record.getIawareControlRecords();
        if (rnIawareList == null) {
            return false;
        }
        if (!rnIawareList.isEmpty()) {
            if (rnIawareList.get(rnIawareList.size() - 1).getEndTime() == 0) {
                return false;
            }
        }
        GnssApkIawareControlRecord gnssApkIawareRecord = new GnssApkIawareControlRecord();
        gnssApkIawareRecord.setStartTime(iawareTime - record.getReqTime());
        rnIawareList.add(gnssApkIawareRecord);
        return true;
    }

    private void removeIawareControl(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String pkgName = jsonObject.optString(IAWARE_PACKAGE_NAME);
            long iawareTime = jsonObject.optLong(IAWARE_CHANGE_TIME);
            synchronized (mRequestRecords) {
                // Unlike add, this walks every matching record with no early stop.
                for (GnssApkRequestRecord record : mRequestRecords.values()) {
                    if (pkgName.equals(record.getApkName())) {
                        updateRemoveIawareControl(record, iawareTime);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "removeIAwareControl json exception !");
        }
    }

    private void updateRemoveIawareControl(GnssApkRequestRecord record, long iawareTime) {
        ArrayList<GnssApkIawareControlRecord> rnIawareList =
                record.getIawareControlRecords();
        if (rnIawareList != null) {
            if (!rnIawareList.isEmpty()) {
                // Sets the end offset on the last interval, overwriting any earlier end time; a
                // record with an empty or null list is left as is.
                rnIawareList.get(rnIawareList.size() - 1).setEndTime(iawareTime - record.getReqTime());
            }
        }
    }

    /**
     * Idle enter and exit times are stored as absolute event times, unlike the offsets used for
     * freeze and iaware.
     */
    private void idleChange(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            int isGpsIdle = jsonObject.optInt(IDLE_ACTION);
            int gnssStats = jsonObject.optInt(IDLE_GNSS_STATUS);
            int screenStats = jsonObject.optInt(IDLE_SCREEN_STATUS);
            long idleChangeTime = jsonObject.optLong(IDLE_CHANGE_TIME);
            // When the motion key is missing the record gets -3 instead of 0, so a missing value
            // stays apart from a real status of 0.
            int motionStatus = jsonObject.optInt(IDLE_MOTION_STATUS, NO_SUCH_PARAMETER);
            if (isGpsIdle == GPS_SESSION_REQUEST_STOP) {
                GnssApkIdleRecord gnssIdleRecord = new GnssApkIdleRecord();
                gnssIdleRecord.setEnterTime(idleChangeTime);
                gnssIdleRecord.setScreenStatus(screenStats);
                gnssIdleRecord.setGnssStatus(gnssStats);
                gnssIdleRecord.setMotionStatus(motionStatus);
                mIdleRecords.add(gnssIdleRecord);
            } else if (!mIdleRecords.isEmpty()) {
                mIdleRecords.get(mIdleRecords.size() - 1).setExitTime(idleChangeTime);
            }
        } catch (JSONException e) {
            Log.e(TAG, "idleChange json exception !");
        }
    }

    private void requestStop(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            long rmTime = jsonObject.optLong(STOP_TIME);
            int lockCnt = jsonObject.optInt(PENDING_LOCK);
            String receiver = jsonObject.optString(RECEIVER_HASH);
            int freezeStart = jsonObject.optInt(SESSION_STOP_FLAG);
            // Stop time and lock count are recorded for the receiver even when the session is not
            // being closed; an unknown receiver is skipped here.
            GnssApkRequestRecord rq = getGnssApkRequestRecord(receiver);
            if (rq != null) {
                rq.setRmTime(rmTime);
                rq.setLockCnt(lockCnt);
            }
            if (isSessionStart) {
                // Only a stop carrying the session-stop flag during an open session closes it. rq
                // passed below can be null when the receiver was never recorded.
                if (freezeStart == GPS_SESSION_REQUEST_STOP) {
                    mLastRmTime = rmTime;
                    isSessionStop = true;
                    isSessionStart = false;

                    GnssDftHandler.getInstance().notifyLbsEwpInfoRecord(rq);
                    // If GPS is still running, the upload waits for updateSessionStop or the next
                    // session start.
                    if (!GnssSessionControl.getInstance(mContext).isGpsStart()) {
                        uploadRequestSession();
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "requestStop json exception !");
        }
    }

    private GnssApkRequestRecord getGnssApkRequestRecord(String receiver) {
        GnssApkRequestRecord rq = null;
        synchronized (mRequestRecords) {
            rq = mRequestRecords.get(receiver);
        }
        return rq;
    }

    /**
     * Data is sent only when session control still reports a session and the frequency check
     * allows an APK_GPS_SESSION report. The state below is reset either way; request records that
     * were not sent stay until the next session open clears them.
     */
    private void uploadRequestSession() {
        boolean isCommercial = NcDftCommInfo.isCommercialUser();
        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        if (GnssSessionControl.getInstance(mContext).isSessionIn()
                && mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercial, "APK_GPS_SESSION")) {
            getRequestInfo();
        }
        mFirstRequestTime = 0;
        mLastRmTime = 0;
        isSessionStop = false;
        isSessionStart = false;
        GnssSessionControl.getInstance(mContext).setIsSessionIn(false);
        if (mIdleRecords != null) {
            mIdleRecords.clear();
        }
    }

    /**
     * The records are copied and cleared under the lock, so sending runs without holding it. Times
     * go from ms to whole seconds as int, e.g. 125999 ms becomes 125.
     */
    private void getRequestInfo() {
        if (mRequestRecords == null) {
            return;
        }
        ArrayList<GnssApkRequestRecord> reqList = null;
        synchronized (mRequestRecords) {
            reqList = new ArrayList<GnssApkRequestRecord>(mRequestRecords.values());
            mRequestRecords.clear();
        }
        mGnssApkSessionUploadManager.sendReqRecordToImonitor(reqList, (int) (mFirstRequestTime / 1000),
                (int) (mLastRmTime / 1000), mIdleRecords);
        mGnssApkSessionUploadManager.closeReqRecordEvtStream();
    }

    private String getPackageApkVersion(String pkgName) {
        // Falls back to "unknown" when the package is not installed or has no version name.
        String versionName = "unknown";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.E(TAG, "getVersionName error");
        }
        return (versionName != null) ? versionName : "unknown";
    }

    /**
     * when gps session stop, upload info to Imonitor local
     */
    public void updateSessionStop() {
        if (isSessionStop) {
            uploadRequestSession();
            NcLog.D(TAG, "gps last stop, close");
        }
    }
}
