/*
 * Manages "log_collect_service.db", whose single table package_log_info records packaged log files
 * and their upload state. Creation builds the table. Any version change, up or down, drops the
 * table and rebuilds it, so stored rows are discarded whenever DATABASE_VERSION differs from the
 * file's version.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.lcagent.common.Logger;

public class LogInfoDbHelper extends SQLiteOpenHelper {
    /**
     * Package-private so other classes in this package can name the table in their SQL.
     */
    static final String TABLE_NAME_PACKAGE_LOG_INFO = "package_log_info";
    private static final String TAG = "LogInfoDbHelper";
    private static final String DATABASE_NAME = "log_collect_service.db";

    /**
     * Raising this number makes the next open run onUpgrade, which wipes the table.
     */
    private static final int DATABASE_VERSION = 25;

    LogInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createPackageLogInfoTable(database);
    }

    void createPackageLogInfoTable(SQLiteDatabase database) {
        if (database == null) {
            Logger.error(TAG, "db is null");
            return;
        }
        Logger.info(TAG, "start to create package log info table");
        try {
            // log_upload_time defaults to the local-time datetime of the insert, and log_state and
            // upload_count start at 0; a failure is only logged, leaving the database without the
            // table.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PACKAGE_LOG_INFO + " (" + "_id"
                    + " INTEGER PRIMARY KEY," + "package_name" + " TEXT,"
                    + "package_ID" + " INTEGER,"
                    + "file_name" + " TEXT,"
                    + "package_encrypt" + " TEXT,"
                    + "log_upload_time"
                    + " DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),"
                    + "log_upload_err_code" + " TEXT," + "log_state"
                    + " INTEGER DEFAULT 0," + "upload_count" + " INTEGER DEFAULT 0,"
                    + "special_type" + " TEXT,"
                    + "his_pack_json" + " TEXT " + ");");
        } catch (SQLException e) {
            Logger.error(TAG, "SQLException in createPackageLogInfoTable");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.info(TAG, "database changes from version ", oldVersion, " to ", newVersion);
        try {
            // The table is dropped before it is recreated so that the new column set takes effect.
            // A failed drop is only logged, and onCreate still runs, where IF NOT EXISTS keeps the
            // old table.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PACKAGE_LOG_INFO);
        } catch (SQLException exception) {
            Logger.error(TAG, "SQLException in onUpgrade.");
        }

        onCreate(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades through onUpgrade replaces SQLiteOpenHelper's default, which throws;
        // the table is dropped and rebuilt just as on an upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }
}
