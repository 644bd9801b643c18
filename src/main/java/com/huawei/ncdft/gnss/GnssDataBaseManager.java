/*
 * Stores GNSS diagnostic statistics in SQLite tables, reached through a helper supplied by
 * GnssDftHandler, and gives the process a single instance to read, accumulate and reset them. Five
 * tables are used: one fixed-statistics row, one server/session type row, ephemeris bias rows
 * keyed by server and session type, SUPL rows keyed the same way, and network request rows keyed
 * by package name. Most public update methods read then write under mGnssDbLock: a private query
 * loads the stored row into a fresh counter, a values builder merges the new sample into it, and
 * the row is then updated if it existed or inserted if not. The clear methods zero the counters
 * but keep the key columns, and setDbLength loads the stored package row count that caps new
 * package inserts.
 */
package com.huawei.ncdft.gnss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.ncdft.gnss.dataBase.GnssEphStatisticCounter;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reached only through getInstance. The private constructor opens the writable database once, and
 * every public method checks that mDatabase is non-null and open before using it, returning false,
 * an empty list or nothing otherwise.
 */
public class GnssDataBaseManager {
    private static final String SELECT_KEY = "SELECT * FROM ";

    private static final String LAST_UPLOAD_TIME = "mLastUploadTime";

    private static final String SERVER_TYPE = "mServerType";

    private static final String SESSION_TYPE = "mSessionType";

    /**
     * Selection shared by the ephemeris and SUPL tables. Its first placeholder takes the server
     * type and its second the session type, each passed as a decimal string from Integer.toString.
     */
    private static final String SERVER_SELECT = "mServerType = ? and mSessionType = ?";

    /**
     * Caps how many rows queryApkInfoList returns. It is also the initial capacity of the lists
     * built by queryAllApkInfo and queryApkInfoList.
     */
    private static final short MAX_UPLOAD_APK_COUNT = 20;

    /**
     * Once mApkInfoDbSize reaches this count, updateApkInfoToDb returns false for packages with no
     * stored row. Rows that already exist are still updated.
     */
    private static final short MAX_INSERT_APK_COUNT = 100;

    private static final String TAG = "GnssDataBaseManager";

    /**
     * Marks an unset server or session type. An old counter whose server type still equals this
     * value is read as "no stored row", and an incoming sample with this server type is dropped.
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * Bound to the "_id like ?" queries on GnssDftStatisticTable, so they match the row with id 1,
     * which is the row insertGnssDatabase creates.
     */
    private static final String RECORD_SIZE = "1";

    private static final String NUMBER_SIZE = "0";

    /**
     * Inclusive upper limit on a package's maxInterval for the sample to count toward lessCnt. Any
     * value above zero up to this limit qualifies, so 2500 counts and 3001 does not.
     */
    private static final int LESS_TIME_VALUE = 3000;

    private static final String SPLIT_SYMBOL = ",";

    /**
     * Reset value for the ephemeris bias list columns: four comma-separated zeros. Later
     * element-wise sums in addArrayStr therefore run over four elements.
     */
    private static final String INITIAL_VALUE = "0,0,0,0";

    /**
     * Appended to a column name to build a "column != ?" selection. The clear methods use it to
     * skip rows whose counter is already zero.
     */
    private static final String NOT_EQUAL = " != ?";

    /**
     * Stripped from stored bias lists when they are read. addArrayStr writes them with a space
     * after each comma, and Integer.parseInt would reject an element with a leading space.
     */
    private static final String SPACE = " ";

    /**
     * Used both as the fixed id of the single-row tables and as the value a sample reports when it
     * carries one new event.
     */
    private static final int NUM_ONE = 1;

    private static final short DEFAULT_SIZE = 10;

    /**
     * Monitor that guards every read-then-write sequence on the database. Java monitors are
     * reentrant, so updateServerType can call insertServerToGnssDb, which takes the same lock
     * again, without blocking.
     */
    private final Object mGnssDbLock = new Object();

    /**
     * In-memory count of rows in NetworkRequestApkInfoTable. It starts at zero, is set by
     * setDbLength, rises on each insert in updateApkInfoToDb and returns to zero in
     * deleteAllNlpApkInfo.
     */
    private long mApkInfoDbSize = 0;

    private SQLiteOpenHelper mHelper;

    /**
     * Stays null when opening fails. That is why every method checks for null and isOpen first.
     */
    private SQLiteDatabase mDatabase;

    private static final short MAX_NFC_DEV_INFO_RECORD_NUM = 1;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile GnssDataBaseManager sInstance;

    private GnssDataBaseManager(Context context) {
        // The helper comes from GnssDftHandler, so the database file and schema are defined there.
        // A SQLiteException while opening is only logged, leaving mDatabase null.
        mHelper = GnssDftHandler.getInstance().getSQLHelper();
        try {
            mDatabase = mHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            NcLog.E(TAG, "getWritableDatabase is error");
        }
        if (mDatabase == null) {
            NcLog.E(TAG, "mDatabase is null");
        }
    }

    /**
     * The first call builds the instance and later calls return the same one, whatever context is
     * passed.
     */
    public static GnssDataBaseManager getInstance(Context context) {
        // The outer check avoids taking the class lock once the instance exists. The inner check,
        // made under the lock, stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (GnssDataBaseManager.class) {
                if (sInstance == null) {
                    sInstance = new GnssDataBaseManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断gnss统计信息是否存在
     */
    private boolean checkIfDbExist() {
        // Reports whether the fixed-statistics row with id 1 is stored. A query exception leaves
        // recordCount at zero, so an error reads as "absent", and updateGnssDatabase then takes
        // the insert path.
        if (mDatabase == null || !mDatabase.isOpen()) {
            NcLog.E(TAG, "checkIfDbExist database error.");
            return false;
        }
        Cursor cursor = null;
        int recordCount = 0;
        try {
            cursor = mDatabase.rawQuery("SELECT * FROM GnssDftStatisticTable where _id like ?",
                new String[] {RECORD_SIZE});
            recordCount = cursor.getCount();
            NcLog.D(TAG, "check If statistic database exist, record Count=" + recordCount);
        } catch (SQLException e) {
            NcLog.E(TAG, "checkIfDbExist error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (recordCount == 0) {
            return false;
        }
        return true;
    }

    /**
     * update gnss fixed info
     */
    private boolean writeGnssDatabase(GnssStatisticsCounter gnssStatisticsCounter) {
        // Called only from updateGnssDatabase, which holds mGnssDbLock and has already seen row 1
        // exist. It overwrites every statistic column of that row with the counter's values;
        // nothing is added to the stored numbers.
        if (mDatabase == null || !mDatabase.isOpen()) {
            NcLog.E(TAG, "writeGnssDatabase database error.");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(LAST_UPLOAD_TIME, gnssStatisticsCounter.getLastUploadTime());
        values.put("mXtraDloadCnt", gnssStatisticsCounter.getXtraDownloadCnt());
        values.put("mXtraReqCnt", gnssStatisticsCounter.getXtraReqCnt());
        values.put("mNtpReqCnt", gnssStatisticsCounter.getNtpReqCnt());
        values.put("mNtpFlashSuccCnt", gnssStatisticsCounter.getNtpFlashSuccCnt());
        values.put("mNetworkTimeOutCnt", gnssStatisticsCounter.getNetworkTimeoutCnt());
        values.put("mNetworkReqCnt", gnssStatisticsCounter.getNetworkReqCnt());
        values.put("mGpsErrorUploadCnt", gnssStatisticsCounter.getGpsErrorUploadCnt());
        values.put("mGpsReqCnt", gnssStatisticsCounter.getGpsReqCnt());
        values.put("mAgpsConnFailedCnt", gnssStatisticsCounter.getAgpsConnFailedCnt());
        values.put("mAgpsConnCnt", gnssStatisticsCounter.getAgpsConnCnt());
        // SQLite stores these booleans as integers. queryGnssDatabase turns them back into
        // booleans with a greater-than-zero test.
        values.put("mIsCn0Good", gnssStatisticsCounter.isCn0Good());
        values.put("mIsCn0Valied", gnssStatisticsCounter.isCn0Valied());
        // Stays zero when update throws, so an exception and a missing row both end in false.
        int rowChg = 0;
        try {
            rowChg = mDatabase.update("GnssDftStatisticTable", values, "_id like ?",
                new String[] {RECORD_SIZE});
        } catch (SQLException e) {
            NcLog.E(TAG, "update error");
        }
        if (rowChg == 0) {
            NcLog.E(TAG, "writeGnssDatabase failed.");
            return false;
        }
        NcLog.D(TAG, "writeGnssDatabase succ, rowChg=" + rowChg);
        return true;
    }

    /**
     * insert gnss fixed info
     */
    private boolean insertGnssDatabase(GnssStatisticsCounter gnssStatisticsCounter) {
        // Creates row 1 when none exists. The INSERT lists its values by position, so the fourteen
        // values must follow the table's column order: the id first, then the same fields
        // writeGnssDatabase names, in that order.
        NcLog.D(TAG, "insertGnssDatabase enter.");
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "insertGnssDatabase database error.");
                return false;
            }
            if (gnssStatisticsCounter != null) {
                // endTransaction in finally always closes the transaction. It commits only if
                // setTransactionSuccessful was reached, so a failed insert is rolled back, and the
                // early return in the catch still runs the finally block.
                mDatabase.beginTransaction();
                try {
                    mDatabase.execSQL("INSERT INTO GnssDftStatisticTable"
                        + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] {(short) NUM_ONE, gnssStatisticsCounter.getLastUploadTime(),
                            gnssStatisticsCounter.getXtraDownloadCnt(), gnssStatisticsCounter.getXtraReqCnt(),
                            gnssStatisticsCounter.getNtpReqCnt(), gnssStatisticsCounter.getNtpFlashSuccCnt(),
                            gnssStatisticsCounter.getNetworkTimeoutCnt(), gnssStatisticsCounter.getNetworkReqCnt(),
                            gnssStatisticsCounter.getGpsErrorUploadCnt(), gnssStatisticsCounter.getGpsReqCnt(),
                            gnssStatisticsCounter.getAgpsConnFailedCnt(), gnssStatisticsCounter.getAgpsConnCnt(),
                            gnssStatisticsCounter.isCn0Good(), gnssStatisticsCounter.isCn0Valied()});
                    mDatabase.setTransactionSuccessful();
                    NcLog.I(TAG, "insertGnssDatabase succ");
                } catch (SQLException e) {
                    NcLog.E(TAG, "insertGnssDatabase error");
                    return false;
                } finally {
                    mDatabase.endTransaction();
                }
                return true;
            } else {
                NcLog.E(TAG, "insertGnssDatabase null error.");
            }
        }
        return false;
    }

    /**
     * Writes the single row of SuplServerTypeTable: updates row 1 when checkIfServerTypeTableExist
     * finds it, otherwise inserts it. Only the insert path rejects DEFAULT_VALUE for either
     * argument.
     */
    public boolean updateServerType(int serverType, int sessionType) {
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "updateEphBiasToGnssDb error.");
                return false;
            }
            if (checkIfServerTypeTableExist()) {
                return writeServerDataToGnssDb(serverType, sessionType);
            }
            return insertServerToGnssDb(serverType, sessionType);
        }
    }

    private boolean insertServerToGnssDb(int serverType, int sessionType) {
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "insert ServerToGnssDb error.");
                return false;
            }
            // The row cannot be created with an unset server or session type; either one being
            // DEFAULT_VALUE returns false before the transaction starts.
            if (serverType == DEFAULT_VALUE || sessionType == DEFAULT_VALUE) {
                NcLog.E(TAG, "insert server table null error");
                return false;
            }
            // Same transaction pattern as insertGnssDatabase: a failed insert is rolled back in
            // finally and the method returns false.
            mDatabase.beginTransaction();
            try {
                mDatabase.execSQL("INSERT INTO SuplServerTypeTable VALUES( ?, ?, ?)",
                    new Object[] {(short) NUM_ONE, serverType, sessionType});
                mDatabase.setTransactionSuccessful();
                NcLog.I(TAG, "insert server table succ");
            } catch (SQLException e) {
                NcLog.E(TAG, "insert server table error");
                return false;
            } finally {
                mDatabase.endTransaction();
            }
            return true;
        }
    }

    /**
     * Runs under the caller's lock and replaces both type columns of row 1. A zero row count,
     * whether from an exception or from a missing row, returns false.
     */
    private boolean writeServerDataToGnssDb(int serverType, int sessionType) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            NcLog.E(TAG, "write Server to GnssDB error.");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(SERVER_TYPE, serverType);
        values.put(SESSION_TYPE, sessionType);
        int rowChg = 0;
        try {
            rowChg = mDatabase.update("SuplServerTypeTable", values, "_id LIKE ?",
                new String[] {NUM_ONE + ""});
        } catch (SQLException e) {
            NcLog.E(TAG, "update SUPL_REPORT_TABLE_NAME error");
        }
        if (rowChg == 0) {
            NcLog.E(TAG, "write SuplData to GnssDB failed.");
            return false;
        }
        NcLog.D(TAG, "write SuplData to GnssDB succ, roeChg = " + rowChg);
        return true;
    }

    /**
     * 查询服务类型
     *
     * @param ephStatisticCounter counter
     * @return boolean
     */
    public boolean queryServerFromGnssDb(GnssEphStatisticCounter ephStatisticCounter) {
        // Copies the server and session type of row 1 into the caller's counter. It returns true
        // only when exactly one row matched. When no row matches, the counter is left untouched.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "querySuplFromGnssDb database error.");
                return false;
            }
            if (ephStatisticCounter == null) {
                NcLog.E(TAG, "querySuplFromGnssDb null error.");
                return false;
            }
            Cursor cursor = null;
            int recordCount = 0;
            try {
                cursor = mDatabase.rawQuery("SELECT * FROM SuplServerTypeTable WHERE _id LIKE ?",
                    new String[] {NUM_ONE + ""});
                while (cursor.moveToNext()) {
                    recordCount++;
                    // If a second row appears, recordCount becomes 2 and the loop stops. The
                    // method then returns false, although the counter already holds the first
                    // row's values.
                    if (recordCount > 1) {
                        break;
                    }
                    ephStatisticCounter.setServerType(
                        cursor.getInt(cursor.getColumnIndex(SERVER_TYPE)));
                    ephStatisticCounter.setSessionType(
                        cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)));
                }
            } catch (SQLException e) {
                NcLog.E(TAG, "queryServerFromGnssDb error");
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (recordCount != 1) {
                return false;
            }
            return true;
        }
    }

    /**
     * Counts the rows with id 1 in SuplServerTypeTable rather than checking for the table itself.
     * An exception leaves the count at zero and so reports false.
     */
    private boolean checkIfServerTypeTableExist() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            NcLog.E(TAG, "checkIfServerTableNameExist database error.");
            return false;
        }
        Cursor cursor = null;
        int recordCount = 0;
        try {
            cursor = mDatabase.rawQuery("SELECT * FROM SuplServerTypeTable WHERE _id LIKE ?",
                new String[] {NUM_ONE + ""});
            recordCount = cursor.getCount();
            NcLog.I(TAG, "check If server database exist, record Count = " + recordCount);
        } catch (SQLException e) {
            NcLog.E(TAG, "checkIfServerTableNameExist error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (recordCount == 0) {
            return false;
        }
        return true;
    }

    /**
     * 更新星历
     *
     * @param ephStatisticCounterData counter
     * @return boolean
     */
    public boolean updateEphData(GnssEphStatisticCounter ephStatisticCounterData) {
        // Adds one ephemeris bias sample to the row keyed by its server and session type. The
        // stored row is loaded, merged by addEphInfoValue and written back inside one mGnssDbLock
        // block, so two samples for the same key cannot interleave between the read and the write.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen() || ephStatisticCounterData == null) {
                NcLog.E(TAG, "updateEphBiasToGnssDb error.");
                return false;
            }
            // A sample with an unset server type has no key to store under and is dropped with
            // false.
            if (ephStatisticCounterData.getServerType() == DEFAULT_VALUE) {
                return false;
            }
            GnssEphStatisticCounter oldGccRptBiasCounterData =
                queryOldEphBiasInfo(ephStatisticCounterData.getServerType(), ephStatisticCounterData.getSessionType());
            return updateEphBiasDataToGnssDb(ephStatisticCounterData, oldGccRptBiasCounterData);
        }
    }

    /**
     * @param serverType  mServerType
     * @param sessionType mSessionType
     * @return GnssEphStatisticCounter object
     */
    private GnssEphStatisticCounter queryOldEphBiasInfo(int serverType, int sessionType) {
        // Returns a new counter filled from the first matching row. When no row matches or the
        // query throws, the counter keeps its initial values, and callers detect that case through
        // its server type.
        GnssEphStatisticCounter gccRptBiasCounter = new GnssEphStatisticCounter();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("EphDftStatisticTable", null, SERVER_SELECT, new String[] {
                Integer.toString(serverType), Integer.toString(sessionType)}, null, null, null);
            if (cursor.moveToNext()) {
                gccRptBiasCounter.setServerType(cursor.getInt(cursor.getColumnIndex(SERVER_TYPE)));
                gccRptBiasCounter.setSessionType(cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)));
                // Each list column has its spaces removed because addArrayStr stores sums as, for
                // example, "3, 1, 1, 0". Parsing later needs "3,1,1,0".
                gccRptBiasCounter.setPosBiasStr(
                    cursor.getString(cursor.getColumnIndex("mPosBiasStr")).replace(SPACE, ""));
                gccRptBiasCounter.setSpeedBiasStr(
                    cursor.getString(cursor.getColumnIndex("mSpeedBiasStr")).replace(SPACE, ""));
                gccRptBiasCounter.setClockBiasStr(
                    cursor.getString(cursor.getColumnIndex("mClockBiasStr")).replace(SPACE, ""));
                gccRptBiasCounter.setGroDelayBiasStr(
                    cursor.getString(cursor.getColumnIndex("mGDelayBiasStr")).replace(SPACE, ""));
                gccRptBiasCounter.setGroDelayBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mGDelayBiasCnt")).replace(SPACE, ""));
                gccRptBiasCounter.setClockBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mClockBiasCnt")).replace(SPACE, ""));
                gccRptBiasCounter.setSpeedBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mSpeedBiasCnt")).replace(SPACE, ""));
                gccRptBiasCounter.setPosBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mPosBiasCnt")).replace(SPACE, ""));
                gccRptBiasCounter.setEphBiasSumCnt(cursor.getInt(cursor.getColumnIndex("mEphBiasSumCnt")));
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "query EpbBiasinfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gccRptBiasCounter;
    }

    /**
     * @param ephCounter    对比数据
     * @param oldEphCounter 原数据
     * @return boolean
     */
    private boolean updateEphBiasDataToGnssDb(GnssEphStatisticCounter ephCounter,
        GnssEphStatisticCounter oldEphCounter) {
        // Updates the matched row when addEphInfoValue reports one exists; otherwise it inserts a
        // new row that also carries the server and session type. The method returns true whenever
        // no SQLException was thrown.
        ContentValues values = new ContentValues();
        boolean isRecordExisted = addEphInfoValue(ephCounter, oldEphCounter, values);
        try {
            if (isRecordExisted) {
                // On this path the stored row matched both keys of the sample, so the old
                // counter's session type equals the sample's own.
                mDatabase.update("EphDftStatisticTable", values, SERVER_SELECT, new String[] {
                    Integer.toString(ephCounter.getServerType()), Integer.toString(oldEphCounter.getSessionType())});
                NcLog.I(TAG, "updateEphBiasDataToGnssDb: update");
            } else {
                mDatabase.insert("EphDftStatisticTable", null, values);
                NcLog.I(TAG, "updateEphBiasDataToGnssDb: insert");
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "insertSuplInfo error");
            return false;
        }
        return true;
    }

    /**
     * Fills values with the merged row and returns whether a stored row exists. Sums are written
     * only when the sample's mEphBiasSumCnt is exactly one: the stored sum count rises by one and
     * each comma list is added element-wise to the stored list. For example, stored mPosBiasStr
     * "2,0,1,0" plus sample "1,1,0,0" gives "3, 1, 1, 0".
     */
    private boolean addEphInfoValue(GnssEphStatisticCounter ephCounter, GnssEphStatisticCounter oldEphCounter,
        ContentValues values) {
        boolean isRecordExisted = oldEphCounter.getServerType() != DEFAULT_VALUE;
        if (ephCounter.getEphBiasSumCnt() == NUM_ONE) {
            values.put("mEphBiasSumCnt", oldEphCounter.getEphBiasSumCnt() + NUM_ONE);
            values.put("mPosBiasStr",
                addArrayStr(oldEphCounter.getPosBiasStr().split(SPLIT_SYMBOL), ephCounter.getPosBiasStr().split(SPLIT_SYMBOL)));
            values.put("mSpeedBiasStr",
                addArrayStr(oldEphCounter.getSpeedBiasStr().split(SPLIT_SYMBOL), ephCounter.getSpeedBiasStr().split(SPLIT_SYMBOL)));
            values.put("mClockBiasStr",
                addArrayStr(oldEphCounter.getClockBiasStr().split(SPLIT_SYMBOL), ephCounter.getClockBiasStr().split(SPLIT_SYMBOL)));
            values.put("mGDelayBiasStr",
                addArrayStr(oldEphCounter.getGroDelayBiasStr().split(SPLIT_SYMBOL), ephCounter.getGroDelayBiasStr().split(SPLIT_SYMBOL)));
            values.put("mClockBiasCnt",
                addArrayStr(oldEphCounter.getClockBiasCntStr().split(SPLIT_SYMBOL), ephCounter.getClockBiasCntStr().split(SPLIT_SYMBOL)));
            values.put("mPosBiasCnt",
                addArrayStr(oldEphCounter.getPosBiasCntStr().split(SPLIT_SYMBOL), ephCounter.getPosBiasCntStr().split(SPLIT_SYMBOL)));
            values.put("mSpeedBiasCnt",
                addArrayStr(oldEphCounter.getSpeedBiasCntStr().split(SPLIT_SYMBOL), ephCounter.getSpeedBiasCntStr().split(SPLIT_SYMBOL)));
            values.put("mGDelayBiasCnt",
                addArrayStr(oldEphCounter.getGroDelayBiasCntStr().split(SPLIT_SYMBOL), ephCounter.getGroDelayBiasCntStr().split(SPLIT_SYMBOL)));
        }
        // query haven't any data, need insert serverType and sessionType
        if (!isRecordExisted) {
            values.put(SERVER_TYPE, ephCounter.getServerType());
            values.put(SESSION_TYPE, ephCounter.getSessionType());
        }
        return isRecordExisted;
    }

    /**
     * Returns one counter per ephemeris row, or an empty list when the database is unavailable.
     * The list is read under mGnssDbLock, so no update can interleave with the read.
     */
    public List<GnssEphStatisticCounter> queryAllEphSessionInfo() {
        NcLog.I(TAG, "queryAllEphSessionInfo: start");
        synchronized (mGnssDbLock) {
            List<GnssEphStatisticCounter> infoList = new ArrayList<GnssEphStatisticCounter>(DEFAULT_SIZE);
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "queryAllSuplInfo mDatabase error.");
                return infoList;
            }
            return queryEphBiasInfoList(infoList);
        }
    }

    /**
     * Appends a counter for each row of EphDftStatisticTable in the order SQLite returns them. If
     * reading throws partway through, the rows already added stay in the returned list.
     */
    private List<GnssEphStatisticCounter> queryEphBiasInfoList(List<GnssEphStatisticCounter> infoList) {
        NcLog.I(TAG, "querySuplInfoList: start");
        GnssEphStatisticCounter ephCounter;
        Cursor cursor = null;
        try {
            // A null projection selects every column, so getColumnIndex can find each name used
            // below.
            cursor = mDatabase.query("EphDftStatisticTable", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ephCounter = new GnssEphStatisticCounter();
                ephCounter.setServerType(cursor.getInt(cursor.getColumnIndex(SERVER_TYPE)));
                ephCounter.setSessionType(cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)));
                ephCounter.setPosBiasStr(
                    cursor.getString(cursor.getColumnIndex("mPosBiasStr")).replace(SPACE, ""));
                ephCounter.setSpeedBiasStr(
                    cursor.getString(cursor.getColumnIndex("mSpeedBiasStr")).replace(SPACE, ""));
                ephCounter.setClockBiasStr(
                    cursor.getString(cursor.getColumnIndex("mClockBiasStr")).replace(SPACE, ""));
                ephCounter.setGroDelayBiasStr(
                    cursor.getString(cursor.getColumnIndex("mGDelayBiasStr")).replace(SPACE, ""));
                ephCounter.setGroDelayBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mGDelayBiasCnt")).replace(SPACE, ""));
                ephCounter.setClockBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mClockBiasCnt")).replace(SPACE, ""));
                ephCounter.setSpeedBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mSpeedBiasCnt")).replace(SPACE, ""));
                ephCounter.setPosBiasCntStr(
                    cursor.getString(cursor.getColumnIndex("mPosBiasCnt")).replace(SPACE, ""));
                ephCounter.setEphBiasSumCnt(cursor.getInt(cursor.getColumnIndex("mEphBiasSumCnt")));
                infoList.add(ephCounter);
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "queryAllEphInfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infoList;
    }

    /**
     * Resets the bias lists to INITIAL_VALUE and the sum count to zero on every row whose sum
     * count is not already zero. The server and session type columns are kept, so the rows stay in
     * place for later updates. The time argument is only logged.
     */
    public void clearEphInfoButTitle(String time) {
        NcLog.I(TAG, "clearEphInfoButTitle: " + time);
        ContentValues values = new ContentValues();
        values.put("mPosBiasStr", INITIAL_VALUE);
        values.put("mSpeedBiasStr", INITIAL_VALUE);
        values.put("mGDelayBiasStr", INITIAL_VALUE);
        values.put("mClockBiasStr", INITIAL_VALUE);
        values.put("mGDelayBiasCnt", INITIAL_VALUE);
        values.put("mClockBiasCnt", INITIAL_VALUE);
        values.put("mSpeedBiasCnt", INITIAL_VALUE);
        values.put("mPosBiasCnt", INITIAL_VALUE);
        values.put("mEphBiasSumCnt", 0);
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "clearEphInfoButTitle database error.");
                return;
            }
            try {
                // Rows with a sum count of zero already hold reset values, so the selection leaves
                // them out.
                mDatabase.update("EphDftStatisticTable", values, "mEphBiasSumCnt" + NOT_EQUAL,
                    new String[] {"0"});
                NcLog.I(TAG, "clearEphInfoButTitle: success");
            } catch (SQLException e) {
                NcLog.E(TAG, "cleanAllEphInfoButTitle error");
            }
        }
    }

    /**
     * 更新辅助定位
     *
     * @param suplStatisticsCounterData counter
     * @return boolean
     */
    public boolean updateSuplData(GnssSuplStatisticsCounter suplStatisticsCounterData) {
        // Adds one SUPL sample to the row keyed by its server and session type. The read, merge
        // and write all run inside one mGnssDbLock block, like updateEphData. A null sample, an
        // unavailable database or an unset server type returns false.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen() || suplStatisticsCounterData == null) {
                NcLog.E(TAG, "updateSuplDataToGnssDb error.");
                return false;
            }
            if (suplStatisticsCounterData.getServerType() == DEFAULT_VALUE) {
                return false;
            }
            GnssSuplStatisticsCounter oldSuplCounter =
                queryOldSuplInfo(suplStatisticsCounterData.getServerType(), suplStatisticsCounterData.getSessionType());
            return updateSuplDataToGnssDb(suplStatisticsCounterData, oldSuplCounter);
        }
    }

    /**
     * @param serverType  mServerType
     * @param sessionType mSessionType
     * @return GnssSuplStatisticsCounter object
     */
    private GnssSuplStatisticsCounter queryOldSuplInfo(int serverType, int sessionType) {
        // Returns a new counter filled from the first row matching both keys. When nothing matches
        // or the query throws, the counter keeps its initial values, and addSuplInfoValues reads
        // its server type to tell "no stored row".
        GnssSuplStatisticsCounter suplStatisticsCounter = new GnssSuplStatisticsCounter();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("SuplDftStatisticTable", null, SERVER_SELECT, new String[] {
                Integer.toString(serverType), Integer.toString(sessionType)}, null, null, null);
            if (cursor.moveToNext()) {
                suplStatisticsCounter.setServerType(cursor.getInt(cursor.getColumnIndex(SERVER_TYPE)));
                suplStatisticsCounter.setSessionType(cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)));
                suplStatisticsCounter.setSuplTotalCnt(cursor.getInt(cursor.getColumnIndex("mSuplTotalCnt")));
                suplStatisticsCounter.setAssSuccRecCnt(cursor.getInt(cursor.getColumnIndex("mAssSuccRecCnt")));
                suplStatisticsCounter.setAfStopBfAssCnt(cursor.getInt(cursor.getColumnIndex("mAfstopBfAssCnt")));
                suplStatisticsCounter.setAssDldDurSum(cursor.getInt(cursor.getColumnIndex("mAssDldDurSum")));
                suplStatisticsCounter.setAssDldDurCnt(cursor.getInt(cursor.getColumnIndex("mAssDldDurCnt")));
                suplStatisticsCounter.setConnFailureCnt(cursor.getInt(cursor.getColumnIndex("mConnFailureCnt")));
                suplStatisticsCounter.setBdsAssMissCnt(cursor.getInt(cursor.getColumnIndex("mBDSAssMissCnt")));
                suplStatisticsCounter.setGpsAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGPSAssMissCnt")));
                suplStatisticsCounter.setGalAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGALAssMissCnt")));
                suplStatisticsCounter.setGloAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGLOAssMissCnt")));
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "query apkinfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return suplStatisticsCounter;
    }

    /**
     * @param counter    new data
     * @param oldCounter old data
     * @return boolean
     */
    private boolean updateSuplDataToGnssDb(GnssSuplStatisticsCounter counter, GnssSuplStatisticsCounter oldCounter) {
        // Updates the stored row when one exists, otherwise inserts. Both selection arguments come
        // from the sample, the same keys queryOldSuplInfo matched.
        ContentValues values = new ContentValues();
        // update when the old record exists, insert otherwise
        boolean isRecordExisted = addSuplInfoValues(counter, oldCounter, values);
        try {
            if (isRecordExisted) {
                mDatabase.update("SuplDftStatisticTable", values, SERVER_SELECT, new String[] {
                    Integer.toString(counter.getServerType()), Integer.toString(counter.getSessionType())});
            } else {
                mDatabase.insert("SuplDftStatisticTable", null, values);
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "insertSuplInfo error");
            return false;
        }
        return true;
    }

    /**
     * add value
     *
     * @param target target
     * @param source source
     * @return comma separated sums
     */
    private String addArrayStr(String[] target, String[] source) {
        // Adds two comma lists element by element, taking the length from target, and returns the
        // sums in Arrays.toString form without brackets. Example: target {"3","1"} and source
        // {"2","4"} give {5,5}, printed as "[5, 5]" and returned as "5, 5".
        int length = target.length;
        String[] targetCopy = new String[length];
        System.arraycopy(target, 0, targetCopy, 0, length);
        int sourceLength = source.length;
        String[] sourceCopy = new String[sourceLength];
        System.arraycopy(source, 0, sourceCopy, 0, sourceLength);
        try {
            int[] targetTemp = new int[length];
            for (int i = 0; i < length; i++) {
                targetTemp[i] = Integer.parseInt(targetCopy[i]) + Integer.parseInt(sourceCopy[i]);
            }
            String targetStr = Arrays.toString(targetTemp);
            // Drops the leading "[" and trailing "]" that Arrays.toString adds.
            return targetStr.substring(1, targetStr.length() - 1);
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "convert String to int error");
        }
        return INITIAL_VALUE;
    }

    /**
     * Builds the merged SUPL values and returns whether a stored row exists. Only when the
     * sample's mSuplTotalCnt is exactly one does the stored total rise by one and every other
     * counter add the sample's value to the stored one; for example, a stored mConnFailureCnt of 4
     * plus a sample of 1 gives 5.
     */
    private boolean addSuplInfoValues(GnssSuplStatisticsCounter counter, GnssSuplStatisticsCounter oldCounter,
        ContentValues values) {
        NcLog.I(TAG, "makeSuplInfoValues: start");
        boolean isRecordExisted = oldCounter.getServerType() != DEFAULT_VALUE;
        if (counter.getSuplTotalCnt() == NUM_ONE) {
            values.put("mSuplTotalCnt", oldCounter.getSuplTotalCnt() + NUM_ONE);
            values.put("mAfstopBfAssCnt",
                oldCounter.getAfStopBfAssCnt() + counter.getAfStopBfAssCnt());
            values.put("mAssDldDurSum",
                oldCounter.getAssDldDurSum() + counter.getAssDldDurSum());
            values.put("mAssDldDurCnt",
                oldCounter.getAssDldDurCnt() + counter.getAssDldDurCnt());
            values.put("mAssSuccRecCnt",
                oldCounter.getAssSuccRecCnt() + counter.getAssSuccRecCnt());
            values.put("mConnFailureCnt",
                oldCounter.getConnFailureCnt() + counter.getConnFailureCnt());
            values.put("mBDSAssMissCnt",
                oldCounter.getBdsAssMissCnt() + counter.getBdsAssMissCnt());
            values.put("mGPSAssMissCnt",
                oldCounter.getGpsAssMissCnt() + counter.getGpsAssMissCnt());
            values.put("mGALAssMissCnt",
                oldCounter.getGalAssMissCnt() + counter.getGalAssMissCnt());
            values.put("mGLOAssMissCnt",
                oldCounter.getGloAssMissCnt() + counter.getGloAssMissCnt());
        }
        // query haven't any data, need insert serverType and sessionType
        if (!isRecordExisted) {
            values.put(SERVER_TYPE, counter.getServerType());
            values.put(SESSION_TYPE, counter.getSessionType());
        }
        return isRecordExisted;
    }

    /**
     * Returns one counter per SUPL row, or an empty list when the database is unavailable. Reading
     * happens under mGnssDbLock.
     */
    public List<GnssSuplStatisticsCounter> queryAllSuplSessionInfo() {
        NcLog.I(TAG, "queryAllSuplSessionInfo: start");
        synchronized (mGnssDbLock) {
            List<GnssSuplStatisticsCounter> infoList = new ArrayList<>(DEFAULT_SIZE);
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "queryAllSuplInfo mDatabase error.");
                return infoList;
            }
            return querySuplInfoList(infoList);
        }
    }

    /**
     * Appends a counter for each row of SuplDftStatisticTable. If an exception occurs partway
     * through, the rows already read are still returned.
     */
    private List<GnssSuplStatisticsCounter> querySuplInfoList(List<GnssSuplStatisticsCounter> infoList) {
        NcLog.I(TAG, "querySuplInfoList: start");
        GnssSuplStatisticsCounter counter;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("SuplDftStatisticTable", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                counter = new GnssSuplStatisticsCounter();
                counter.setServerType(cursor.getInt(cursor.getColumnIndex(SERVER_TYPE)));
                counter.setSessionType(cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)));
                counter.setSuplTotalCnt(cursor.getInt(cursor.getColumnIndex("mSuplTotalCnt")));
                counter.setAssSuccRecCnt(cursor.getInt(cursor.getColumnIndex("mAssSuccRecCnt")));
                counter.setAfStopBfAssCnt(cursor.getInt(cursor.getColumnIndex("mAfstopBfAssCnt")));
                counter.setAssDldDurSum(cursor.getInt(cursor.getColumnIndex("mAssDldDurSum")));
                counter.setAssDldDurCnt(cursor.getInt(cursor.getColumnIndex("mAssDldDurCnt")));
                counter.setConnFailureCnt(cursor.getInt(cursor.getColumnIndex("mConnFailureCnt")));
                counter.setBdsAssMissCnt(cursor.getInt(cursor.getColumnIndex("mBDSAssMissCnt")));
                counter.setGpsAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGPSAssMissCnt")));
                counter.setGalAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGALAssMissCnt")));
                counter.setGloAssMissCnt(cursor.getInt(cursor.getColumnIndex("mGLOAssMissCnt")));
                infoList.add(counter);
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "queryAllApkInfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infoList;
    }

    /**
     * Zeroes every SUPL counter on rows whose total count is not already zero, keeping the server
     * and session type so the keyed rows remain. The time argument is only logged.
     */
    public void clearSuplInfoButTitle(String time) {
        NcLog.I(TAG, "clearSuplInfoButTitle: " + time);
        ContentValues updateValues = new ContentValues();
        updateValues.put("mSuplTotalCnt", 0);
        updateValues.put("mAfstopBfAssCnt", 0);
        updateValues.put("mAssDldDurSum", 0);
        updateValues.put("mAssDldDurCnt", 0);
        updateValues.put("mAssSuccRecCnt", 0);
        updateValues.put("mConnFailureCnt", 0);
        updateValues.put("mBDSAssMissCnt", 0);
        updateValues.put("mGPSAssMissCnt", 0);
        updateValues.put("mGALAssMissCnt", 0);
        updateValues.put("mGLOAssMissCnt", 0);
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "clearSuplInfoButTitle database error.");
                return;
            }
            try {
                mDatabase.update("SuplDftStatisticTable", updateValues,
                    "mSuplTotalCnt" + NOT_EQUAL, new String[] {NUMBER_SIZE});
                NcLog.D(TAG, "clearSuplInfoButTitle: success");
            } catch (SQLException e) {
                NcLog.E(TAG, "cleanAllSuplInfoButTitle error");
            }
        }
    }

    /**
     * save gnss fixed info
     */
    public boolean updateGnssDatabase(GnssStatisticsCounter gnssStatisticsCounter) {
        // Writes the fixed-statistics row: updates row 1 if it exists, otherwise inserts it.
        // Unlike the SUPL and ephemeris paths, this replaces the stored values, so the counter
        // passed in has to carry the running totals, for instance after queryGnssDatabase filled
        // it.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen() || gnssStatisticsCounter == null) {
                NcLog.E(TAG, "updateGnssDatabase error.");
                return false;
            }
            if (checkIfDbExist()) {
                return writeGnssDatabase(gnssStatisticsCounter);
            }
            return insertGnssDatabase(gnssStatisticsCounter);
        }
    }

    /**
     * query gnss fixed info
     */
    public boolean queryGnssDatabase(GnssStatisticsCounter gnssStatisticsCounter) {
        // Fills the caller's counter from row 1. It returns true when at least one row was read,
        // and false when there is no row, the database is unavailable, the counter is null or the
        // query throws.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "queryGnssDatabase database error.");
                return false;
            }
            if (gnssStatisticsCounter == null) {
                NcLog.E(TAG, "queryGnssDatabase null error.");
                return false;
            }
            Cursor cursor = null;
            int recordCount = 0;
            try {
                cursor = mDatabase.rawQuery("SELECT * FROM GnssDftStatisticTable where _id like ?",
                    new String[] {RECORD_SIZE});
                while (cursor.moveToNext()) {
                    recordCount++;
                    // A second row stops the loop after the first row has been copied, and the
                    // method still returns true.
                    if (recordCount > 1) {
                        break;
                    }
                    gnssStatisticsCounter.setLastUploadTime(
                        cursor.getString(cursor.getColumnIndex(LAST_UPLOAD_TIME)));
                    gnssStatisticsCounter.setXtraDownloadCnt(
                        cursor.getInt(cursor.getColumnIndex("mXtraDloadCnt")));
                    gnssStatisticsCounter.setXtraReqCnt(
                        cursor.getInt(cursor.getColumnIndex("mXtraReqCnt")));
                    gnssStatisticsCounter.setNtpReqCnt(
                        cursor.getInt(cursor.getColumnIndex("mNtpReqCnt")));
                    gnssStatisticsCounter.setNtpFlashSuccCnt(
                        cursor.getInt(cursor.getColumnIndex("mNtpFlashSuccCnt")));
                    gnssStatisticsCounter.setNetworkTimeoutCnt(
                        cursor.getInt(cursor.getColumnIndex("mNetworkTimeOutCnt")));
                    gnssStatisticsCounter.setNetworkReqCnt(
                        cursor.getInt(cursor.getColumnIndex("mNetworkReqCnt")));
                    gnssStatisticsCounter.setGpsErrorUploadCnt(
                        cursor.getInt(cursor.getColumnIndex("mGpsErrorUploadCnt")));
                    gnssStatisticsCounter.setGpsReqCnt(
                        cursor.getInt(cursor.getColumnIndex("mGpsReqCnt")));
                    gnssStatisticsCounter.setAgpsConnFailedCnt(
                        cursor.getInt(cursor.getColumnIndex("mAgpsConnFailedCnt")));
                    gnssStatisticsCounter.setAgpsConnCnt(
                        cursor.getInt(cursor.getColumnIndex("mAgpsConnCnt")));
                    gnssStatisticsCounter.setIsCn0Good(
                        cursor.getInt(cursor.getColumnIndex("mIsCn0Good")) > 0);
                    gnssStatisticsCounter.setIsCn0Valied(
                        cursor.getInt(cursor.getColumnIndex("mIsCn0Valied")) > 0);
                    NcLog.I(TAG,
                        "read db succ, LastStatUploadTime:" + gnssStatisticsCounter.getLastUploadTime());
                }
                // With no row, the counter is left exactly as the caller passed it.
                if (recordCount == 0) {
                    NcLog.E(TAG, "queryGnssDatabase not CHR statistics record.");
                    return false;
                }
            } catch (SQLException e) {
                NcLog.E(TAG, "queryGnssDatabase error");
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return true;
        }
    }

    /**
     * @param counter    new data
     * @param oldCounter old data
     * @return boolean
     */
    private boolean updateApkInfoToDb(NetworkApkInfo counter, NetworkApkInfo oldCounter) {
        // Writes a package's merged counts: updates its row if one exists, otherwise inserts a new
        // row. New packages are refused once MAX_INSERT_APK_COUNT rows are counted.
        ContentValues values = new ContentValues();
        // update when the old record exists, insert otherwise
        boolean isRecordExisted = makeApkInfoValues(counter, oldCounter, values);
        // the number of stored apk records has reached 100
        if (!isRecordExisted && mApkInfoDbSize >= MAX_INSERT_APK_COUNT) {
            return false;
        }
        try {
            if (isRecordExisted) {
                mDatabase.update("NetworkRequestApkInfoTable", values,
                    "apk = ?", new String[] {counter.getPackageName()});
            } else {
                mDatabase.insert("NetworkRequestApkInfoTable", null, values);
                // Each new package raises the in-memory count that the cap above checks; updates
                // leave it unchanged.
                mApkInfoDbSize++;
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "insertNlpApkInfo error");
            return false;
        }
        return true;
    }

    /**
     * Puts only the columns that change into values and returns whether the package already has a
     * row. Example: stored totalCnt 5, lessCnt 2 and maxInterval 2000, with a sample of totalCount
     * 1 and maxInterval 2500, give totalCnt 6, lessCnt 3 and maxInterval 2500.
     */
    private boolean makeApkInfoValues(NetworkApkInfo counter, NetworkApkInfo oldCounter, ContentValues values) {
        // queryOldInfo leaves the package name unset when no row matched, so a null or empty name
        // means "new package".
        boolean isRecordExisted = oldCounter.getPackageName() != null && !"".equals(oldCounter.getPackageName());
        if (counter.getTotalCount() == NUM_ONE) {
            values.put("totalCnt", oldCounter.getTotalCount() + NUM_ONE);
        }
        if (counter.getFailedCount() == NUM_ONE) {
            values.put("failedCnt", oldCounter.getFailedCount() + NUM_ONE);
        }
        if (counter.getMaxInterval() > 0 && counter.getMaxInterval() <= LESS_TIME_VALUE) {
            values.put("lessCnt", oldCounter.getLessCount() + NUM_ONE);
        }
        // maxInterval keeps the largest value seen; a sample of zero or below never changes it.
        if (counter.getMaxInterval() > 0 && counter.getMaxInterval() > oldCounter.getMaxInterval()) {
            values.put("maxInterval", counter.getMaxInterval());
        }
        if (!isRecordExisted) {
            values.put("apk", counter.getPackageName());
        }
        return isRecordExisted;
    }

    /**
     * get previous information
     *
     * @param packageName get data by Name
     * @return NetworkApkInfo
     */
    private NetworkApkInfo queryOldInfo(String packageName) {
        // Returns a new object filled from the package's stored row. When there is no row or the
        // query throws, it is returned without a package name, and makeApkInfoValues reads that as
        // "new".
        NetworkApkInfo apkInfo = new NetworkApkInfo();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("NetworkRequestApkInfoTable", null, "apk = ?",
                new String[] {packageName}, null, null, null);
            if (cursor.moveToNext()) {
                apkInfo.setPackageName(cursor.getString(cursor.getColumnIndex("apk")));
                apkInfo.setTotalCount(cursor.getInt(cursor.getColumnIndex("totalCnt")));
                apkInfo.setFailedCount(cursor.getInt(cursor.getColumnIndex("failedCnt")));
                apkInfo.setLessCount(cursor.getInt(cursor.getColumnIndex("lessCnt")));
                apkInfo.setMaxInterval(cursor.getLong(cursor.getColumnIndex("maxInterval")));
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "query apkinfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return apkInfo;
    }

    /**
     * update APK Info
     */
    public boolean updateNlpApkInfo(NetworkApkInfo apkInfo) {
        // Merges one package sample under mGnssDbLock. apkInfo itself must be non-null because its
        // package name is read right away. A null or empty name is rejected, since the name is the
        // row key.
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "updateNlpApkInfo database error.");
                return false;
            }
            if (apkInfo.getPackageName() == null || "".equals(apkInfo.getPackageName())) {
                return false;
            }
            NetworkApkInfo oldCounter = queryOldInfo(apkInfo.getPackageName());
            return updateApkInfoToDb(apkInfo, oldCounter);
        }
    }

    /**
     * Deletes every package row and resets mApkInfoDbSize so the insert cap starts over. If the
     * delete throws, the count is left as it was.
     */
    public void deleteAllNlpApkInfo() {
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "deleteAllNlpApkInfo database error.");
                return;
            }
            try {
                mDatabase.execSQL("delete from NetworkRequestApkInfoTable");
                mApkInfoDbSize = 0;
            } catch (SQLException e) {
                NcLog.E(TAG, "deleteAllNlpApkInfo error");
            }
        }
    }

    /**
     * Zeroes the counts and maxInterval of every row whose totalCnt is not already zero, keeping
     * the package names. The number of rows does not change, so mApkInfoDbSize stays correct.
     * IllegalStateException is caught here together with SQLException.
     */
    public void cleanAllCountInfoButName() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("totalCnt", 0);
        updateValues.put("failedCnt", 0);
        updateValues.put("lessCnt", 0);
        updateValues.put("maxInterval", 0);
        synchronized (mGnssDbLock) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "cleanAllCountInfoButName database error.");
                return;
            }
            try {
                mDatabase.update("NetworkRequestApkInfoTable", updateValues,
                    "totalCnt" + NOT_EQUAL, new String[] {"0"});
            } catch (SQLException | IllegalStateException e) {
                NcLog.E(TAG, "cleanAllCountInfoButName error");
            }
        }
    }

    /**
     * Query All Apk Info
     */
    public List<NetworkApkInfo> queryAllApkInfo() {
        // Returns up to MAX_UPLOAD_APK_COUNT package rows, or an empty list when the database is
        // unavailable. Reading runs under mGnssDbLock.
        synchronized (mGnssDbLock) {
            List<NetworkApkInfo> infoList = new ArrayList<NetworkApkInfo>(MAX_UPLOAD_APK_COUNT);
            if (mDatabase == null || !mDatabase.isOpen()) {
                NcLog.E(TAG, "queryAllApkInfo mDatabase error.");
                return infoList;
            }
            return queryApkInfoList();
        }
    }

    private List<NetworkApkInfo> queryApkInfoList() {
        List<NetworkApkInfo> infoList = new ArrayList<NetworkApkInfo>(MAX_UPLOAD_APK_COUNT);
        Cursor cursor = null;
        try {
            // Sorted by totalCnt descending, so when the cap applies the packages with the most
            // requests are kept.
            cursor = mDatabase.query(
                "NetworkRequestApkInfoTable", null, null, null, null, null, "totalCnt"
                    + " DESC");
            int apkCount = 0;
            while (cursor.moveToNext()) {
                apkCount++;
                // apkCount rises before the check, so rows 1 to 20 are built and the loop stops on
                // the 21st. Rows read before an exception are still returned.
                if (apkCount > MAX_UPLOAD_APK_COUNT) {
                    break;
                }
                NetworkApkInfo apkInfo = new NetworkApkInfo();
                apkInfo.setPackageName(cursor.getString(cursor.getColumnIndex("apk")));
                apkInfo.setTotalCount(cursor.getInt(cursor.getColumnIndex("totalCnt")));
                apkInfo.setFailedCount(cursor.getInt(cursor.getColumnIndex("failedCnt")));
                apkInfo.setLessCount(cursor.getInt(cursor.getColumnIndex("lessCnt")));
                apkInfo.setMaxInterval(cursor.getLong(cursor.getColumnIndex("maxInterval")));
                infoList.add(apkInfo);
            }
        } catch (SQLException e) {
            NcLog.E(TAG, "queryAllApkInfo error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infoList;
    }

    /**
     * read the number of stored apk records
     */
    public void setDbLength() {
        // Loads the stored row count of NetworkRequestApkInfoTable into mApkInfoDbSize. Until this
        // runs, the count starts at zero whatever rows are stored. A failed query also sets it to
        // zero.
        if (mDatabase == null || !mDatabase.isOpen()) {
            NcLog.E(TAG, "allCaseNum mDatabase error.");
            return;
        }
        Cursor cursor = null;
        long recordCount = 0L;
        try {
            cursor = mDatabase.rawQuery("select count(*) from NetworkRequestApkInfoTable", null);
            // count(*) always yields exactly one row, so reading column 0 after moveToFirst gives
            // the total.
            cursor.moveToFirst();
            recordCount = cursor.getLong(0);
        } catch (SQLException e) {
            NcLog.E(TAG, "setDbLength error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mApkInfoDbSize = recordCount;
    }
}
