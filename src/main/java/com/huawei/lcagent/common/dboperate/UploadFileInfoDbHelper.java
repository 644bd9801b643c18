/*
 * Looks up extra metadata for an uploaded file in a separate upload_file_info SQLite database
 * through a lazily created, process-wide singleton. Each lookup opens the database read-only if
 * its file exists, reads the first row whose file_name equals the argument into an
 * UploadFileExtraInfo, then closes the database and clears the field, so the next call opens it
 * again. Both the instance accessor and the lookup are synchronized, which keeps the shared
 * database field consistent between threads.
 */
package com.huawei.lcagent.common.dboperate;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.remotedebug.UploadFileExtraInfo;

import java.io.File;

/**
 * upload file info db helper.
 */
public class UploadFileInfoDbHelper {
    private static final String TAG = "UploadFileInfoDbHelper";
    private static final String COLUMN_FILE_BUSINESS_TYPE = "business_type";
    private static final String COLUMN_FILE_BUSINESS_ID = "business_id";
    private static final String COLUMN_FILE_NAME = "file_name";
    private static final String COLUMN_FILE_OTHERS = "others";
    /**
     * Created on the first getInstance call and not replaced after that.
     */
    private static UploadFileInfoDbHelper instance;
    /**
     * Non-null only during a lookup, because getUploadFileExtraInfo closes it and sets it back to
     * null.
     */
    private SQLiteDatabase database = null;

    private UploadFileInfoDbHelper() {
    }

    /**
     * get self class.
     *
     * @return UploadFileInfoDbHelper
     */
    public static synchronized UploadFileInfoDbHelper getInstance() {
        if (instance == null) {
            instance = new UploadFileInfoDbHelper();
        }
        return instance;
    }

    /**
     * An already open handle is reused; otherwise a missing file gives false without an open
     * attempt, since a read-only open could not create the file anyway.
     */
    private boolean openDatabase() {
        if (database != null) {
            return true;
        }
        String databasePath = getDatabasePath();
        File file = new File(databasePath);
        if (!file.exists()) {
            Logger.info(TAG, "database not exists");
            return false;
        }
        try {
            // Opened read-only because this class only reads; a failure to open is reported as
            // false.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            return database != null;
        } catch (SQLiteException e) {
            Logger.info(TAG, "database cannot opened");
            return false;
        }
    }

    private String getDatabasePath() {
        // Builds <root>/0/upload_file_info.db, the database under user 0's directory.
        StringBuilder sb = new StringBuilder(FilePathUtils.getLogServiceRootPath());
        sb.append(File.separator);
        // directory of user 0
        sb.append("0");
        sb.append(File.separator);
        sb.append("upload_file_info.db");
        return sb.toString();
    }

    /**
     * get upload info
     *
     * @param uploadFileName file name
     * @return upload info
     */
    public synchronized UploadFileExtraInfo getUploadFileExtraInfo(String uploadFileName) {
        // A missing or unopenable database gives null, the same result as finding no matching row.
        if (!openDatabase()) {
            return null;
        }
        String sql = "select * from upload_file_info where file_name = ?";

        UploadFileExtraInfo extraInfo = null;
        // The file name is bound as an argument rather than spliced into the SQL, and only the
        // first matching row is used.
        try (Cursor cursor = database.rawQuery(sql, new String[]{uploadFileName})) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    extraInfo = new UploadFileExtraInfo();
                    String businessType = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_BUSINESS_TYPE));
                    extraInfo.setBusinessType(businessType);

                    String businessId = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_BUSINESS_ID));
                    extraInfo.setBusinessId(businessId);

                    String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME));
                    extraInfo.setFileName(fileName);

                    String others = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_OTHERS));
                    extraInfo.setOthers(others);
                }
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "getUploadFileExtraInfo error.");
        } catch (RuntimeException e) {
            Logger.error(TAG, "runtime error");
        }

        // The database is closed after every lookup, including a failed one, so no handle is held
        // between calls.
        if (database != null) {
            try {
                database.close();
            } catch (SQLException e) {
                Logger.error(TAG, "close database error.");
            }

            database = null;
        }
        return extraInfo;
    }
}
