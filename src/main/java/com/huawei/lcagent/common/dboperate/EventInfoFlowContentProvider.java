/*
 * Read-only provider over a native SQLite file at data/log/log.db, opened lazily on the first
 * query and then cached. With no selection arguments a query returns the whole event_info_flow
 * table. With exactly two arguments it runs a prefix search that joins flow rows with event_info
 * and event_version and keeps rows after a given time. insert, delete and update do nothing, and
 * getType reports a directory or item MIME type for the two registered paths.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;

/**
 * the event info flow provider
 *
 */
public class EventInfoFlowContentProvider extends ContentProvider {
    private static final String TAG = "EventInfoFlowContentProvider";
    /**
     * Holds two paths: the table itself (code 1) and table/# with a numeric id (code 2); query
     * serves only code 1, and code 2 is known only to getType.
     */
    private static final UriMatcher URI_MATCHER;

    private static final String AUTHORITY = "com.huawei.lcagent.db.EventInfoFlowContentProvider";

    private static final String TABLE_NAME_EVENT_INFO_FLOW = "event_info_flow";

    /**
     * The path has no leading slash, so File and openDatabase resolve it against the process's
     * current directory.
     */
    private static final String NATIVE_DATABASE_PATH = "data/log/log.db";
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.huawei.lcagent.EventInfoFlowContentProvider";
    private static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/com.huawei.lcagent.EventInfoFlowContentProvider";
    private static final int EVENT_INFO_FLOW_CONSTANTS = 1;
    private static final int EVENT_INFO_FLOW_CONSTANTS_ID = 2;
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * The accuracy of adapting timestamps is different in the database table and Android system
     * Android system uses milliseconds when reading, while database uses seconds when querying
     */
    private static final int TIME_ADAPT = 1000;
    /**
     * Cap for query limit
     */
    private static final int QUERY_LIMIT = 1000;
    /**
     * The limit for the parameter
     */
    private static final int SELECTION_ARGS_LENGTH = 2;
    /**
     * Serialises rawQuery calls on the shared handle across concurrent callers.
     */
    private static final Object LOCK = new Object();
    /**
     * Set by openDb and never reset, so every later query reuses the same read-only handle.
     */
    private SQLiteDatabase database = null;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_NAME_EVENT_INFO_FLOW, EVENT_INFO_FLOW_CONSTANTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_NAME_EVENT_INFO_FLOW + "/#", EVENT_INFO_FLOW_CONSTANTS_ID);
    }

    @Override
    public boolean onCreate() {
        // Returns true without touching the database; file access waits for openDb, so a missing
        // file does not fail provider startup.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A failed open and a rejected projection or selection both take this branch. Projection
        // and selection are only screened: neither they nor sortOrder appear in the SQL built
        // below.
        if (!openDb() || !SqlInjectionDetector.isSafeParameter(projection, selection)) {
            Logger.error(TAG, "cannot open db, maybe bd is not exist or unauthorized");
            return null;
        }
        int uriMatchCode = URI_MATCHER.match(uri);
        switch (uriMatchCode) {
            case EVENT_INFO_FLOW_CONSTANTS:
                String sql = null;
                String[] sqlArgs = null;
                // Without arguments, every row and column of event_info_flow is returned, with no
                // QUERY_LIMIT cap.
                if (null == selectionArgs) {
                    sql = "select * from " + TABLE_NAME_EVENT_INFO_FLOW;
                } else {
                    if (selectionArgs.length != SELECTION_ARGS_LENGTH) {
                        Logger.error(TAG, "selectionArgs is invalid");
                        return null;
                    }
                    // selectionArgs[1] is read as a "yyyy-MM-dd HH:mm:ss" time and turned into
                    // epoch millis, then seconds; integer division truncates, so 1700000000999 ms
                    // becomes 1700000000.
                    long timeLong = stringToTimeMillis(selectionArgs[1], FORMAT_TIME) / TIME_ADAPT;
                    // Join event id, extra, occurrence time and version name, skipping -BD versions
                    StringBuilder builder = new StringBuilder(16);
                    builder.append("select event_info.EVENT_ID");
                    builder.append(",event_info.EXTRA");
                    builder.append(",event_info_flow.OCCURRENCE_TIME");
                    builder.append(",event_version.VERSION_NAME");
                    builder.append(" from event_info_flow");
                    builder.append(" left join event_info on event_info_flow.EVENT_PID = event_info._ID");
                    builder.append(" left join event_version on event_info.version_id = event_version._ID");
                    // selectionArgs[0] is bound to ?, and || '%' turns it into a prefix match, so
                    // "AB" matches event ids starting with AB. The time is appended as a number
                    // because it comes from the conversion above, not straight from the caller.
                    builder.append(" where event_info.EVENT_ID like ? || '%'");
                    builder.append(" and event_version.VERSION_NAME not like '%-BD%'");
                    builder.append(" and event_info_flow.OCCURRENCE_TIME > ").append(timeLong);
                    builder.append(" LIMIT ").append(QUERY_LIMIT);
                    sql = builder.toString();
                    sqlArgs = new String[] {String.valueOf(selectionArgs[0])};
                }

                synchronized (LOCK) {
                    Cursor cursor = database.rawQuery(sql, sqlArgs);
                    if (cursor != null) {
                        // Ties the cursor to the requested URI, so a notifyChange on that URI
                        // marks the cursor's content as changed.
                        cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return cursor;
                }
            default:
                Logger.error(TAG, "Unknown URI");
                return null;
        }
    }

    // Open read-only database, cache database handle
    private synchronized boolean openDb() {
        // The method is synchronized, so concurrent first queries see the cached handle and open
        // the file only once.
        if (database != null) {
            return true;
        }

        // A missing file returns false before any open attempt, so query returns null.
        if (new File(NATIVE_DATABASE_PATH).exists() == false) {
            Logger.info(TAG, "database not exists");
            return false;
        }
        try {
            database = SQLiteDatabase.openDatabase(NATIVE_DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
            if (database == null) {
                return false;
            }
        } catch (SQLiteException e) {
            // If the caller has no authority in file, prevent Runtime exceptions
            Logger.info(TAG, "database cannot opened, maybe donnot have authority to read file");
            return false;
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case EVENT_INFO_FLOW_CONSTANTS:
                return CONTENT_TYPE;
            case EVENT_INFO_FLOW_CONSTANTS_ID:
                return CONTENT_TYPE_ITEM;
            default:
                Logger.error(TAG, "Unknown URI" + uri);
                // Unknown URIs yield an empty string rather than null.
                return "";
        }
    }

    // Converts string time to timestamp, relative to 1970
    private long stringToTimeMillis(String formatTime, String format) {
        return TimestampUtils.convertStringTime2LongMillis(formatTime, format, 0L);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
