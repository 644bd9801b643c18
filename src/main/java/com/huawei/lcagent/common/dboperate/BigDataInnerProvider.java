/*
 * Exposes the "ai" table of the database managed by BigDataSqLiteHelper through a ContentProvider
 * that answers a single URI path. onCreate gets the helper singleton from device-protected storage
 * and opens a writable handle. Each operation resolves the URI through the shared UriMatcher and
 * then works on a handle fetched from the helper. query, delete and update first screen
 * caller-supplied SQL fragments with isSuspectedSqlInjection. Failures are logged and turned into
 * null, 0 or a partial count instead of being thrown.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.lcagent.common.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigDataInnerProvider extends ContentProvider {
    private static final String TAG = "BigDataInnerProvider";

    private static final int APP_ACTIVE_INFO_URI_INDICATOR = 1;

    private static final int INVALID_ROW_ID = -1;

    /**
     * Registers only the path "ai" under the provider's authority, as code 1; every other URI
     * matches NO_MATCH (-1), which the operations below treat as unknown.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.huawei.hiview.provider.BigDataInnerProvider", "ai", APP_ACTIVE_INFO_URI_INDICATOR);
    }

    /**
     * Assigned only in onCreate, where it decides the reported result; the operations ask
     * bigDataHelper for a handle each time instead of using it.
     */
    private SQLiteDatabase database = null;

    /**
     * Set once in onCreate from the process-wide singleton and shared by every operation below.
     */
    private BigDataSqLiteHelper bigDataHelper;

    @Override
    public boolean onCreate() {
        // Success needs a writable handle: a caught exception clears ret, and a null context
        // leaves database null, so both cases return false.
        boolean ret = true;
        try {
            Context context = getDeviceProtectedContext();
            if (context != null) {
                bigDataHelper = BigDataSqLiteHelper.getInstance(context);
                database = bigDataHelper.getWritableDatabase();
            }
        } catch (IllegalStateException | SQLiteCantOpenDatabaseException e) {
            Logger.error(TAG, "onCreate occurs some exception");
            ret = false;
        }
        return (database == null) ? false : ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Projection columns, the selection and the sort order are screened before any SQL is
        // built, and a hit returns null rather than an error. Screening rejects "*" as a column, so
        // a null projection is the way to get all columns. selectionArgs are bound, not screened.
        if (projection != null) {
            for (int index = 0; index < projection.length; index++) {
                if (isSuspectedSqlInjection(projection[index])) {
                    return null;
                }
            }
        }

        if (selection != null && isSuspectedSqlInjection(selection)) {
            return null;
        }

        if (sortOrder != null && isSuspectedSqlInjection(sortOrder)) {
            return null;
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int uriMatchCode = URI_MATCHER.match(uri);

        // Code 1 selects table "ai"; any other code returns the cursor while it is still null.
        switch (uriMatchCode) {
            case APP_ACTIVE_INFO_URI_INDICATOR:
                builder.setTables("ai");

                break;

            default:
                Logger.error(TAG, "query unknown uri");
                return cursor;
        }

        try {
            // groupBy and having are passed as null, so callers can only project, filter and sort;
            // an SQLException leaves the cursor null.
            cursor = builder.query(bigDataHelper.getReadableDatabase(), projection, selection, selectionArgs, null,
                    null, sortOrder);
        } catch (SQLException e) {
            Logger.error(TAG, "query failed");
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int uriMatchCode = URI_MATCHER.match(uri);

        switch (uriMatchCode) {
            case APP_ACTIVE_INFO_URI_INDICATOR:
                break;
            default:
                Logger.error(TAG, "insert Unknown uri");
                return null;
        }
        // A null argument becomes an empty ContentValues, so the insert call below always receives
        // a non-null object.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

        SQLiteDatabase sqLiteDatabase = bigDataHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            return null;
        }

        try {
            long rowId = sqLiteDatabase.insert("ai", null, values);

            // SQLiteDatabase.insert returns -1 on failure, and this check also treats 0 as
            // failure; a new row id of 42 yields the caller's URI with "/42" appended.
            if (rowId > 0) {
                return ContentUris.withAppendedId(uri, rowId);
            }
            Logger.error(TAG, "insert failed");
        } catch (SQLException e) {
            Logger.error(TAG, "insert failed");
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        if (selection != null && isSuspectedSqlInjection(selection)) {
            return result;
        }

        int uriMatchCode = URI_MATCHER.match(uri);
        // getTableName returns "" for any code other than 1, which marks the URI as unknown.
        String tableName = getTableName(uriMatchCode);
        if ("".equals(tableName)) {
            Logger.error(TAG, "delete unknown uri");
            return result;
        }

        try {
            SQLiteDatabase sqLiteDatabase = bigDataHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return result;
            }
            // Returns the number of rows removed; a null selection removes every row of the table.
            result = sqLiteDatabase.delete(tableName, selection, selectionArgs);

        } catch (SQLException e) {
            Logger.error(TAG, "delete failed");
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        if (selection != null && isSuspectedSqlInjection(selection)) {
            return result;
        }

        int uriMatchCode = URI_MATCHER.match(uri);
        String tableName = getTableName(uriMatchCode);
        if ("".equals(tableName)) {
            Logger.error(TAG, "update unknown uri");
            return result;
        }

        try {
            SQLiteDatabase sqLiteDatabase = bigDataHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return result;
            }
            // Returns the number of rows changed; a null selection applies the values to every
            // row.
            result = sqLiteDatabase.update(tableName, values, selection, selectionArgs);
        } catch (SQLException e) {
            Logger.error(TAG, "update failed");
        }
        return result;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Defers to the ContentProvider default, which returns null for any method name.
        return super.call(method, arg, extras);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (bigDataHelper == null || values == null || values.length <= 0) {
            Logger.error(TAG, "bulkInsert invalid parameter");
            return 0;
        }

        SQLiteDatabase sqLiteDatabase = bigDataHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            Logger.error(TAG, "bulkInsert Fail to getWritableDatabase");
            return 0;
        }

        int uriMatchCode = URI_MATCHER.match(uri);
        String tableName = getTableName(uriMatchCode);
        int result = 0;
        // All inserts share one transaction, so they are written together when endTransaction
        // runs; insert returns -1 for a rejected row, which is not counted. For example, five
        // values with one rejected row return 4.
        sqLiteDatabase.beginTransaction();

        // Insert the data which is in ContentValues[] to table
        for (ContentValues value : values) {
            if (sqLiteDatabase.insert(tableName, null, value) != INVALID_ROW_ID) {
                result++;
            }
        }
        try {
            // Marks the transaction for commit; without this call endTransaction would roll back
            // every row counted above.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            Logger.error(TAG, "IllegalStateException in bulkInsert.");
        }
        sqLiteDatabase.endTransaction();
        return result;
    }

    private Context getDeviceProtectedContext() {
        // Device-protected storage is readable before the user first unlocks the device, so the
        // database lives there rather than in credential-protected storage.
        return getContext().createDeviceProtectedStorageContext();
    }

    private boolean isSuspectedSqlInjection(String parameter) {
        // Rejects any string containing -, |, ;, /, [, ], {, }, %, @, *, ! or a single quote. For
        // example, "a DESC" passes, while "a--" and "b LIKE '%x'" are rejected.
        Pattern pattern = Pattern.compile("[-|;|/|\\[|\\]|}|{|%|@|*|!|']");

        // subSequence(0, length) spans the whole string, and find() succeeds at the first
        // forbidden character anywhere in it.
        Matcher matcher = pattern.matcher(parameter.subSequence(0, parameter.length()));
        if (matcher.find()) {
            Logger.error(TAG, "Suspected sql injection");
            return true;
        }
        return false;
    }

    private String getTableName(int uriMatchCode) {
        // "" is the no-match value that delete and update test for.
        String tableName = "";
        switch (uriMatchCode) {
            case APP_ACTIVE_INFO_URI_INDICATOR:
                tableName = "ai";
                break;
            default:
                break;
        }
        return tableName;
    }
}
