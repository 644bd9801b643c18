/*
 * Collects GNSS usage statistics, saves them to a database and sends a daily report. The public
 * send methods post messages with `what` codes 1 to 7 to a Handler bound to the caller's Looper.
 * As a result, every change to a counter and every database write runs one at a time on that
 * looper's thread. Code 1 loads the counters from the database and then queues code 2. Code 2
 * checks whether a report is due; if so, it sends the counters and the stored lists through
 * RealTimeUploadManager, clears the tables and stamps the current time as the last upload. The
 * shared SimpleDateFormat is used as a lock around every format and parse.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.ncdft.gnss.chip.HisiGnssSuplSessionErr;
import com.huawei.ncdft.gnss.dataBase.GnssEphStatisticCounter;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * GnssDataStatisticsManager manage the gnss statistics task.
 *
 */
public class GnssDataStatisticsManager {
    private static final String TAG = "GnssDataStatisticsManager";
    private static final int SEND_MESSAGE_DELAY_INTERVAL = 60 * 1000; // 60 seconds
    private static final int DEFAULT_VALUE = -1;
    /**
     * Returned by getTimeInterval when the stored time is null or cannot be parsed.
     * needUploadStatistic treats any interval of -1 or less as invalid, so a stored time even one
     * millisecond ahead of the clock also causes a reset.
     */
    private static final int ERROR_TIME_INTERVAL = -1;
    /**
     * Converts between milliseconds and minutes in needUploadStatistic; for example, 86,400,000 /
     * 60,000 = 1440 minutes.
     */
    private static final long MILLISECONDS_OF_ONE_MINUTE = 60 * 1000;
    /**
     * Both periods equal 86,400,000 ms, so commercial and beta users are checked against the same
     * 1440-minute threshold.
     */
    private static final long COMMERCIAL_USER_UPLOAD_PERIOD = 24 * 60 * 60 * 1000; // 24 hours
    private static final long BETA_USER_UPLOAD_PERIOD = 24 * 60 * 60 * 1000; // 24 hours
    /**
     * 7*24*60*60*1000 = 604,800,000 is computed in int arithmetic, which is below
     * Integer.MAX_VALUE, so it does not overflow before it is widened to long.
     */
    private static final long MAX_USER_UPLOAD_PERIOD = 7 * 24 * 60 * 60 * 1000; // 7 days

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference whose
     * construction is not yet visible to other threads.
     */
    private static volatile GnssDataStatisticsManager sInstance;

    private Handler mHandler;

    private Context mContext;

    /**
     * In-memory copy of the daily counts and last upload time. Message 1 refills it from the
     * database, and it is written back after every increment.
     */
    private GnssStatisticsCounter mStatisticCounter;

    /**
     * Reused scratch object: each SUPL session is copied in, saved, then reset in case 6.
     */
    private GnssSuplStatisticsCounter mSuplStatisticCounter;

    /**
     * The pattern is used for every last-upload-time string. SimpleDateFormat holds mutable state,
     * so each use synchronizes on this object.
     */
    private SimpleDateFormat mSimpleDateFmt;

    private GnssDataBaseManager mDataBaseManager;

    /**
     * The context and looper are used only by the first getInstance call that constructs the
     * object.
     */
    private GnssDataStatisticsManager(Context context, Looper looper) {
        mContext = context;
        mHandler = new StatisticsMsgHandler(looper);
        mStatisticCounter = new GnssStatisticsCounter();
        mSuplStatisticCounter = new GnssSuplStatisticsCounter();
        mSimpleDateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        mDataBaseManager = GnssDataBaseManager.getInstance(mContext);
    }

    /**
     * GnssDataStatisticsManager instance.
     *
     * @param context current context
     * @param looper looper allocated for thread
     * @return instance.
     */
    public static GnssDataStatisticsManager getInstance(Context context, Looper looper) {
        if (sInstance == null) {
            synchronized (GnssDataStatisticsManager.class) {
                // Later calls return the existing instance and ignore their arguments, so the
                // handler stays on the first caller's looper.
                if (sInstance == null) {
                    sInstance = new GnssDataStatisticsManager(context, looper);
                }
            }
        }
        return sInstance;
    }

    /**
     * GnssDataStatisticsManager instance.
     *
     * @return instance.
     */
    public static synchronized GnssDataStatisticsManager getInstance() {
        // Returns null until getInstance(Context, Looper) has run once.
        return sInstance;
    }

    /**
     * sendEmptyMsg.
     *
     * @param msgType message type
     */
    public void sendEmptyMsg(int msgType) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(msgType);
        }
    }

    /**
     * sendEmptyMsgDelayed.
     *
     * @param msgType message type
     * @param delay delay in milliseconds
     */
    public void sendEmptyMsgDelayed(int msgType, long delay) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(msgType, delay);
        }
    }

    /**
     * sendIncreaseStatisticMsg.
     *
     * @param enumValue enum value
     */
    public void sendIncreaseStatisticMsg(int enumValue) {
        if (mHandler != null) {
            Message msg;
            // 3: increase a gnss statistic count
            msg = Message.obtain(mHandler, 3, Integer.valueOf(enumValue));
            // The Integer is boxed into obj; case 3 accepts the message only if obj is an Integer.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * sendEphStatisticMsg.
     *
     * @param infos info array
     */
    public void sendEphStatisticMsg(String[] infos) {
        if (mHandler != null) {
            Message msg;
            // 7: record eph bias statistics
            msg = Message.obtain(mHandler, 7, infos);
            // Message.obtain stores the array reference itself, and the handler reads it later, so
            // the caller must not change the array after sending.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * sendSuplIncreaseStatisticMsg.
     *
     * @param supl supl
     */
    public void sendSuplIncreaseStatisticMsg(HisiGnssSuplSessionErr supl) {
        if (mHandler != null) {
            Message msg;
            // 6: record supl session statistics
            msg = Message.obtain(mHandler, 6, supl);
            // Case 6 copies the session's values into mSuplStatisticCounter on the handler thread.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * sendUpdateApkInfoMsg.
     *
     * @param networkApkInfo network apk info
     */
    public void sendUpdateApkInfoMsg(NetworkApkInfo networkApkInfo) {
        if (mHandler != null) {
            Message msg;
            // 5: update network apk info
            msg = Message.obtain(mHandler, 5, networkApkInfo);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * sendIncreaseStatisticMsgWithBool.
     *
     * @param enumValue enum value
     * @param isSucc success or not
     */
    public void sendIncreaseStatisticMsgWithBool(int enumValue, int isSucc) {
        if (mHandler != null) {
            Message msg;
            // 4: increase a gnss statistic count with a result flag
            msg = Message.obtain(mHandler, 4, enumValue, isSucc);
            mHandler.sendMessage(msg);
        }
    }

    public void recEphBiasFields(String[] ephBiasFields) {
        // Null arrays are dropped here. Case 7 would reject a null obj anyway, because instanceof
        // is false for null.
        if (ephBiasFields != null) {
            sendEphStatisticMsg(ephBiasFields);
        }
    }

    /**
     * queryGnssDatabase fills the counter and reports whether a record existed. A stored time that
     * fails to parse, including the "DEFAULT_DATE" placeholder on an existing record, also leads
     * to a reset.
     */
    private void loadCountsFromDatabase() {
        if ((mStatisticCounter == null) || (null == mDataBaseManager) || (null == mHandler)) {
            NcLog.E(TAG, "loadCountsFromDatabase null error.");
            return;
        }
        boolean isExist = mDataBaseManager.queryGnssDatabase(mStatisticCounter);
        mDataBaseManager.setDbLength();
        if (!isExist && "DEFAULT_DATE".equals(mStatisticCounter.getLastUploadTime())) {
            resetDataBase("new phone, save first record.");
        } else {
            if (!checkDateValid(mStatisticCounter.getLastUploadTime())) {
                resetDataBase("date invalid, save new record.");
            } else {
                NcLog.D(TAG, "get record from database success.");
            }
        }
    }

    /**
     * Zeroes the counts and stamps the current time, which restarts the upload period from now.
     * The database write happens inside the formatter lock.
     */
    private void resetDataBase(String reason) {
        NcLog.I(TAG, " resetDataBase enter, reason:" + reason);
        if ((mStatisticCounter == null) || (null == mDataBaseManager)) {
            NcLog.E(TAG, "resetDataBase null error, return!.");
            return;
        }
        synchronized (mSimpleDateFmt) {
            String currentTime = mSimpleDateFmt.format(new Date());
            mStatisticCounter.resetData();
            mStatisticCounter.setLastUploadTime(currentTime);
            mDataBaseManager.updateGnssDatabase(mStatisticCounter);
        }
    }

    /**
     * Only checks that parsing succeeds. SimpleDateFormat is lenient by default, so a value such
     * as month 13 rolls over instead of failing.
     */
    private boolean checkDateValid(String dateString) {
        Date date = null;
        if ((mSimpleDateFmt == null) || (dateString == null)) {
            return false;
        }

        try {
            synchronized (mSimpleDateFmt) {
                date = mSimpleDateFmt.parse(dateString);
            }
        } catch (ParseException excp) {
            NcLog.E(TAG, "checkDateValid date string invalid");
        }
        return date != null;
    }

    private boolean needUploadStatistic() {
        synchronized (this) {
            if (mStatisticCounter == null || mDataBaseManager == null) {
                NcLog.D(TAG, "needUploadStatistic null error.");
                return false;
            }

            Date currentTime = new Date();
            // The interval is in milliseconds, while intervalTime below is in minutes.
            long timeInterval = getTimeInterval(mStatisticCounter.getLastUploadTime(), currentTime);
            final long intervalTime;
            if (NcDftCommInfo.isCommercialUser()) {
                intervalTime = COMMERCIAL_USER_UPLOAD_PERIOD / MILLISECONDS_OF_ONE_MINUTE;
            } else {
                intervalTime = BETA_USER_UPLOAD_PERIOD / MILLISECONDS_OF_ONE_MINUTE;
            }

            // A null time resets the record and then falls through to the final return false, so
            // no upload happens on this check.
            if (mStatisticCounter.getLastUploadTime() == null) {
                NcLog.E(TAG, "LastUploadtime error, give up upload.");
                resetDataBase("lastUploadTime is null !");
            } else {
                if (timeInterval <= ERROR_TIME_INTERVAL) {
                    resetDataBase("needUploadStatistic,parameter LastUploadTime invalid");
                    return false;
                }
                // With no counts, nothing is sent and the stored time is not moved, so the next
                // check compares against the same stamp.
                if (!mStatisticCounter.hasDataToTrigger()) {
                    NcLog.E(TAG, "gnss counter is null, not need to upload, return!");
                    return false;
                }

                // Once the interval reaches 7 days, the stamp is saved as now, but timeInterval
                // keeps its old value. The check below therefore still returns true in this same
                // call, and the upload stamps the time again.
                if (timeInterval >= MAX_USER_UPLOAD_PERIOD) {
                    NcLog.I(TAG, "needUploadStatistic too big upload interval, reset start time.");
                    String currenTimeStr = mSimpleDateFmt.format(currentTime);
                    mStatisticCounter.setLastUploadTime(currenTimeStr);
                    mDataBaseManager.updateGnssDatabase(mStatisticCounter);
                }

                // The threshold is 1440 * 60,000 = 86,400,000 ms. For example, an interval of
                // 80,000,000 ms gives (86,400,000 - 80,000,000) / 60,000 = 106 minutes left,
                // because integer division drops the remainder.
                if (timeInterval >= (intervalTime * MILLISECONDS_OF_ONE_MINUTE)) {
                    NcLog.D(TAG, "needUploadStatistic ret true. intervalTime:" + intervalTime);
                    return true;
                } else {
                    final long timeLeft = (intervalTime * MILLISECONDS_OF_ONE_MINUTE - timeInterval)
                            / MILLISECONDS_OF_ONE_MINUTE;
                    NcLog.D(TAG, "needUploadStatistic time left(mins):" + timeLeft
                            + ", intervalTime:" + intervalTime);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns the current time minus the parsed time, in milliseconds, or -1 on any failure. A
     * genuine difference of exactly -1 ms looks the same as an error.
     */
    private long getTimeInterval(String lastUploadTime, Date currentTime) {
        Date lastDate = null;

        if ((mSimpleDateFmt == null) || (lastUploadTime == null) || (currentTime == null)) {
            return ERROR_TIME_INTERVAL;
        }

        try {
            synchronized (mSimpleDateFmt) {
                lastDate = mSimpleDateFmt.parse(lastUploadTime);
            }
        } catch (ParseException excp) {
            NcLog.E(TAG, "Date parse exception");
        }
        if (lastDate == null) {
            return ERROR_TIME_INTERVAL;
        }
        return currentTime.getTime() - lastDate.getTime();
    }

    private boolean uploadGnssStatistic() {
        if ((mStatisticCounter != null) && (mDataBaseManager != null) && (mSimpleDateFmt != null)) {
            synchronized (mSimpleDateFmt) {
                String currentTime = mSimpleDateFmt.format(new Date());
                NcLog.I(TAG, "upload gnss statistic, current date:" + currentTime);

                // The report must be built before resetData runs; otherwise it would carry zeroed
                // counters.
                writeDailyRptToImonitor();

                mStatisticCounter.resetData();
                mStatisticCounter.setLastUploadTime(currentTime);
                mDataBaseManager.updateGnssDatabase(mStatisticCounter);
            }
            return true;
        }
        NcLog.E(TAG, "uploadGnssStatistic null error.");
        return false;
    }

    /**
     * triggerUpload.
     */
    public void triggerUpload() {
        // 2: check whether the statistics need uploading
        sendEmptyMsg(2);
    }

    /**
     * Reads the APK, ephemeris and SUPL lists and sends them together with the counter. Only after
     * that does it clear those tables, so the data is not lost before it is sent.
     */
    private void writeDailyRptToImonitor() {
        List<GnssEphStatisticCounter> ephInfoList = null;
        List<GnssSuplStatisticsCounter> suplStatisticCounterList = null;
        List<NetworkApkInfo> networkApkInfoList = null;

        networkApkInfoList = mDataBaseManager.queryAllApkInfo();
        ephInfoList = mDataBaseManager.queryAllEphSessionInfo();
        suplStatisticCounterList = mDataBaseManager.queryAllSuplSessionInfo();

        RealTimeUploadManager.getInstance(mContext).sendDailyDataToImonitor(mStatisticCounter, networkApkInfoList,
                suplStatisticCounterList, ephInfoList);

        mDataBaseManager.cleanAllCountInfoButName();
        mDataBaseManager.clearSuplInfoButTitle("after upload suplStatisticCounter");
        mDataBaseManager.clearEphInfoButTitle("after upload suplStatisticCounter");
    }

    /**
     * Statistics message handler.
     *
     */
    class StatisticsMsgHandler extends Handler {
        private StatisticsMsgHandler(Looper looper) {
            super(looper);
            NcLog.D(TAG, "new StatisticsMsgHandler");
        }

        @Override
        public void handleMessage(Message msg) {
            NetworkApkInfo networkAPKInfo;

            // The codes match the literals used by the send methods: 1 loads, 2 checks for upload,
            // 3 and 4 increment counts, 5 updates APK info, 6 records a SUPL session, and 7
            // records ephemeris bias.
            switch (msg.what) {
                case 7: // eph bias statistics
                    if (msg.obj instanceof String[]) {
                        String[] ephBiasInfo = (String[]) msg.obj;
                        GnssEphStatisticCounter gnssEphStatisticCounter = new GnssEphStatisticCounter();
                        // The bias is stored only when a server record exists in the database and
                        // its type is not -1; otherwise the data is discarded.
                        if (mDataBaseManager.queryServerFromGnssDb(gnssEphStatisticCounter)) {
                            if (gnssEphStatisticCounter.getServerType() != DEFAULT_VALUE) {
                                gnssEphStatisticCounter.setEphBiasToStatistic(ephBiasInfo);
                                mDataBaseManager.updateEphData(gnssEphStatisticCounter);
                            }
                        }
                    }
                    break;
                case 2: // upload check
                    if (needUploadStatistic()) {
                        uploadGnssStatistic();
                    }
                    break;
                case 6: // supl session statistics
                    if (msg.obj instanceof HisiGnssSuplSessionErr) {
                        mSuplStatisticCounter.setSuplValueToStatistic((HisiGnssSuplSessionErr) msg.obj);
                        // The session is saved and the server and session types are recorded. The
                        // scratch counter is then reset so that the next session starts empty.
                        mDataBaseManager.updateSuplData(mSuplStatisticCounter);
                        mDataBaseManager.updateServerType(mSuplStatisticCounter.getServerType(),
                                mSuplStatisticCounter.getSessionType());
                        mSuplStatisticCounter.resetData();
                    }
                    break;
                case 1: // load counts from database
                    loadCountsFromDatabase();
                    // The check is queued after loading, so it runs against the counts just read
                    // from the database.
                    triggerUpload();
                    break;
                case 3: // increase statistic count
                    if (msg.obj instanceof Integer) {
                        mStatisticCounter.increaseGnssStatisticCount(((Integer) msg.obj).intValue());
                        // Each increment is persisted at once, so the database always matches the
                        // in-memory counts.
                        mDataBaseManager.updateGnssDatabase(mStatisticCounter);
                    }
                    break;
                case 4: // increase statistic count with result flag
                    mStatisticCounter.increaseGnssStatisticCountWithBool(msg.arg1, msg.arg2);
                    mDataBaseManager.updateGnssDatabase(mStatisticCounter);
                    break;
                case 5: // update network apk info
                    if (msg.obj instanceof NetworkApkInfo) {
                        networkAPKInfo = (NetworkApkInfo) msg.obj;
                        mDataBaseManager.updateNlpApkInfo(networkAPKInfo);
                    }
                    break;
                default:
                    NcLog.D(TAG, "unknown msg = " + msg.what);
                    break;
            }
        }
    }
}
