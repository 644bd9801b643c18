/*
 * Exposes the package_log_info SQLite table through a content provider whose database sits in
 * device-protected storage and is opened once in onCreate. Each query, insert, update and delete
 * runs its statement inside one static lock, where sqlite_master is checked first and the table is
 * rebuilt if it is missing. Free-text projection, selection and sort strings are screened by
 * SqlInjectionDetector before use, while values travel as bound arguments. URIs resolve to a
 * collection path or an item path ending in a numeric id, and writes notify observers of the URI
 * so that registered cursors can reload.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * log service content provider
 */
public class LogServiceContentProvider extends ContentProvider {
    private static final String TAG = "LogServiceContentProvider";
    private static final String AUTHORITY = "com.huawei.lcagent.db.LogServiceContentProvider";

    /**
     * Static, so every provider instance in the process shares it; it makes the table-existence
     * check, any table creation and the statement that follows one step against other locked
     * callers.
     */
    private static final Object LOCK = new Object();

    /**
     * Maps incoming URIs to the integer codes below; any path not registered in the static block
     * yields UriMatcher.NO_MATCH and falls to the default branches.
     */
    private static final UriMatcher URI_MATCHER;
    /**
     * Returned by update and delete when the URI is not recognised, which sets it apart from 0,
     * the value they return when the database is missing or the selection is rejected.
     */
    private static final int ILLEGAL_COUNT = -1;

    private static final int PACKAGE_LOG_INFO_CONSTANTS = 1;
    private static final int PACKAGE_LOG_INFO_CONSTANTS_ID = 2;
    private static final int EVENT_QUEUE_CONSTANTS = 5;
    private static final int EVENT_QUEUE_CONSTANTS_ID = 6;

    /**
     * Collection URI used by PackageLogInfoManager; appending a numeric id, as insert does, gives
     * the item form.
     */
    static final Uri PACKAGE_LOG_INFO_URI =
            Uri.parse("content://" + AUTHORITY + "/package_log_info");

    /**
     * Yields 1 when sqlite_master lists a table named package_log_info and 0 otherwise;
     * isPackageInfoTableExist reads it.
     */
    private static final String SELECT_COUNT_SQL = "select count(*) as c from sqlite_master" +
            " where type = 'table' and name = 'package_log_info'";

    /**
     * Projection map for the query builder, mapping each exposed column to itself; with it set, a
     * null projection selects the listed columns and a column missing from it makes the builder
     * throw.
     */
    private static Map<String,String> packageLogInfoColumnMap;

    /**
     * Opened in onCreate and kept for the provider's life; when it stayed null, query and insert
     * return null and update and delete return 0.
     */
    private SQLiteDatabase database = null;
    /**
     * Kept so createPackageLogInfoTable can have it build the table on this same open database.
     */
    private LogInfoDbHelper dbHelper = null;

    static {
        // The '#' wildcard matches digits only, so package_log_info/42 is an item URI but
        // package_log_info/abc matches nothing, which keeps the id that is later spliced into SQL
        // numeric.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "package_log_info", PACKAGE_LOG_INFO_CONSTANTS);
        URI_MATCHER.addURI(AUTHORITY, "package_log_info/#", PACKAGE_LOG_INFO_CONSTANTS_ID);
        // A capacity of 16 holds the eleven identity entries below without a resize at the default
        // load factor of 0.75 (16 × 0.75 = 12).
        packageLogInfoColumnMap = new HashMap<>(16);
        packageLogInfoColumnMap.put("_id", "_id");
        packageLogInfoColumnMap.put("package_name", "package_name");
        packageLogInfoColumnMap.put("package_ID", "package_ID");
        packageLogInfoColumnMap.put("file_name", "file_name");
        packageLogInfoColumnMap.put("package_encrypt", "package_encrypt");
        packageLogInfoColumnMap.put("log_state", "log_state");
        packageLogInfoColumnMap.put("upload_count", "upload_count");
        packageLogInfoColumnMap.put("log_upload_err_code", "log_upload_err_code");
        packageLogInfoColumnMap.put("log_upload_time", "log_upload_time");
        packageLogInfoColumnMap.put("special_type", "special_type");
        packageLogInfoColumnMap.put("his_pack_json", "his_pack_json");
    }

    @Override
    public boolean onCreate() {
        Logger.info(TAG, "onCreate");
        try {
            // The device-protected context puts the helper's database in storage that is readable
            // before the user first unlocks the device.
            Context context = getDeviceProtectedContext();
            if (context != null) {
                dbHelper = new LogInfoDbHelper(context);
                database = dbHelper.getWritableDatabase();
            }
        } catch (IllegalStateException | SQLiteCantOpenDatabaseException e) {
            // Building or opening the helper failed; returning false reports the provider as not
            // loaded.
            Logger.error(TAG, "Exception in onCreate.");
            return false;
        }
        // True only when a writable database was obtained; a null context leaves it null and gives
        // false.
        return database != null;
    }

    private Context getDeviceProtectedContext() {
        // Fetched anew on each request; callers only check it for null and take its
        // ContentResolver.
        return getContext().createDeviceProtectedStorageContext();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Context context = getDeviceProtectedContext();
        // Covers an onCreate that failed or found no context, in which case database stayed null.
        if (context == null || database == null) {
            return null;
        }
        // Projection, selection and sort order are rejected outright when they contain any
        // character from the detector's set, and null is returned. selectionArgs are not checked
        // because they are bound, not spliced into the SQL.
        if (!SqlInjectionDetector.isSafeParameter(projection, selection)
                || !SqlInjectionDetector.isSafeParameter(sortOrder)) {
            return null;
        }

        // Built per call because appendWhere changes the builder's state.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("package_log_info");
        queryBuilder.setProjectionMap(packageLogInfoColumnMap);

        // Only the two package_log_info paths pass; an item URI such as …/package_log_info/7 adds
        // _id=7, which the builder ANDs with any caller selection.
        switch (URI_MATCHER.match(uri)) {
            case PACKAGE_LOG_INFO_CONSTANTS:
                break;
            case PACKAGE_LOG_INFO_CONSTANTS_ID:
                // The path segments are [package_log_info, id], so index 1 is the run of digits
                // the matcher already checked.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                Logger.error(TAG, "Unknown URI");
                return null;
        }

        // If no sort order is specified use the default
        String orderBy = StringUtils.isEmpty(sortOrder) ? PackageLogInfoColumn.DEFAULT_SORT_ORDER : sortOrder;

        // A table dropped since onCreate is rebuilt empty here before the query runs, so the query
        // does not throw for want of it.
        synchronized (LOCK) {
            createPackageLogInfoTable();
            Cursor cursor = queryBuilder.query(
                    database,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy
            );

            // Ties the cursor to the requested URI so that observers registered on it hear the
            // notifyChange calls made by the write methods.
            cursor.setNotificationUri(context.getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getDeviceProtectedContext();
        if (context == null || database == null) {
            return null;
        }

        // The existence check runs once here without the lock and again inside it, just before the
        // insert.
        createPackageLogInfoTable();

        // Collection and item URIs both resolve to package_log_info.
        String tableName = getTableByUri(uri);
        synchronized (LOCK) {
            createPackageLogInfoTable();
            // SQLiteDatabase.insert returns the new row id, or -1 when an error occurs, so only a
            // positive id counts as success.
            long rowId = database.insert(tableName, null, values);
            if (rowId > 0) {
                // For example, row id 12 on the collection URI gives …/package_log_info/12, which
                // is both the returned URI and the one whose observers are notified.
                Uri packageLogInfoUri = ContentUris.withAppendedId(uri, rowId);
                context.getContentResolver().notifyChange(packageLogInfoUri, null);
                return packageLogInfoUri;
            }
        }
        // Reached when no positive row id came back; the caller receives null.
        Logger.error(TAG, "Failed to insert row into");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete share one path; the flag picks the statement, and delete passes no
        // values.
        return updateOrDeletePreOperate(uri, values, selection, selectionArgs, false);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return updateOrDeletePreOperate(uri, null, selection, selectionArgs, true);
    }

    /**
     * Screens the caller's raw selection before any id clause is added, because the parentheses
     * added below would themselves match the detector's character set.
     */
    private int updateOrDeletePreOperate(Uri uri, ContentValues values, String selection,
                                         String[] selectionArgs, boolean delete) {
        if (database == null || (!SqlInjectionDetector.isSafeParameter(selection))) {
            return 0;
        }

        String tableName = getTableByUri(uri);
        if (tableName == null) {
            Logger.error(TAG, uri + "is invalid");
            // -1 tells the caller the URI was not recognised, which is distinct from 0 rows
            // changed.
            return ILLEGAL_COUNT;
        }

        switch (URI_MATCHER.match(uri)) {
            case PACKAGE_LOG_INFO_CONSTANTS:
            case EVENT_QUEUE_CONSTANTS:
                break;
            case PACKAGE_LOG_INFO_CONSTANTS_ID:
            case EVENT_QUEUE_CONSTANTS_ID:
                // For example, …/package_log_info/7 with selection log_state=? becomes _id=7 AND
                // (log_state=?), and with no selection just _id=7; the parentheses keep an OR
                // inside the caller's text from escaping the id restriction.
                String segment = uri.getPathSegments().get(1);
                selection = "_id=" + segment + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + "(" + selection + ")");
                break;
            default:
                Logger.error(TAG, "Unknown URI");
                return ILLEGAL_COUNT;
        }

        int updateRow;
        synchronized (LOCK) {
            createPackageLogInfoTable();
            if (delete) {
                // Both calls return the number of rows affected; a null selection applies to every
                // row in the table.
                updateRow = database.delete(tableName, selection, selectionArgs);
            } else {
                updateRow = database.update(tableName, values, selection, selectionArgs);
            }
        }

        // The notification is sent after the lock is released, and it is sent even when no row
        // changed.
        Context context = getDeviceProtectedContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return updateRow;
    }

    @Override
    public String getType(Uri uri) {
        Logger.info(TAG, "getType");
        String type = "";
        // Collection URIs report the dir MIME type and item URIs the item type; an unmatched URI
        // is logged, and an empty string is returned rather than null.
        switch (URI_MATCHER.match(uri)) {
            case PACKAGE_LOG_INFO_CONSTANTS:
                type = "vnd.android.cursor.dir/com.huawei.lcagent.LogServiceContentProvider";
                break;
            case PACKAGE_LOG_INFO_CONSTANTS_ID:
                type = "vnd.android.cursor.item/com.huawei.lcagent.LogServiceContentProvider";
                break;
            case EVENT_QUEUE_CONSTANTS:
                type = "vnd.android.cursor.dir/com.huawei.lcagent.LogServiceContentProvider";
                break;
            case EVENT_QUEUE_CONSTANTS_ID:
                type = "vnd.android.cursor.item/com.huawei.lcagent.LogServiceContentProvider";
                break;
            default:
                Logger.error(TAG, "Unknown URI: " + uri);
        }
        return type;
    }

    /**
     * Both package_log_info paths map to the table name; anything else gives null, which update
     * and delete turn into -1.
     */
    private String getTableByUri(Uri uri) {
        String tableName = null;
        switch (URI_MATCHER.match(uri)) {
            case PACKAGE_LOG_INFO_CONSTANTS:
            case PACKAGE_LOG_INFO_CONSTANTS_ID:
                tableName = "package_log_info";
                break;
            default:
                Logger.error(TAG, "uri is invalid");
                break;
        }
        return tableName;
    }

    private boolean isPackageInfoTableExist() {
        // Reads the single count row; a null or empty cursor counts as absent, so the caller then
        // tries to create the table.
        Cursor cursor = database.rawQuery(SELECT_COUNT_SQL, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.moveToNext() && cursor.getInt(0) > 0 ? 1 : 0;
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Runs before each statement; when the table is absent, the helper's creation routine runs on
     * this provider's open database.
     */
    private void createPackageLogInfoTable() {
        if (!isPackageInfoTableExist()) {
            dbHelper.createPackageLogInfoTable(database);
        }
    }


    /**
     * Column fields of package log info table.
     */
    static final class PackageLogInfoColumn implements BaseColumns {
        /**
         * name of package_name field.
         */
        static final String PACKAGE_NAME = "package_name";
        /**
         * name of package_ID field.
         */
        static final String PACKAGE_ID = "package_ID";
        /**
         * name of file_name field.
         */
        static final String FILE_NAME = "file_name";
        /**
         * name of log_state field.
         */
        static final String LOG_STATE = "log_state";
        /**
         * name of upload_count field.
         */
        static final String UPLOAD_COUNT = "upload_count";
        /**
         * name of log_upload_err_code field.
         */
        static final String LOG_UPLOAD_ERR_CODE = "log_upload_err_code";
        /**
         * name of log_upload_time field.
         */
        static final String LOG_UPLOAD_TIME = "log_upload_time";
        /**
         * name of special_type field.
         */
        static final String SPECIAL_TYPE = "special_type";
        /**
         * name of his_pack_json field.
         */
        static final String HIS_UPLOADPACK_JSON = "his_pack_json";
        /**
         * DEFAULT_SORT_ORDER.
         */
        static final String DEFAULT_SORT_ORDER = _ID + " asc";
        /**
         * package_encrypt.
         */
        static final String PACKAGE_ENCRYPT = "package_encrypt";
        /**
         * constructor.
         */
        private PackageLogInfoColumn() {
        }
    }
}
