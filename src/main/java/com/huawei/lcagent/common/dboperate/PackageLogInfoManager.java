/*
 * Reads and writes package_log_info rows through static calls that go via the application
 * ContentResolver to LogServiceContentProvider, keyed mostly by package_ID. putPackageLogInfo
 * creates a row when a package enters upload, and changeLogState later stamps it with state, error
 * code, time and history JSON. incrementAndGetUploadTimes counts retries on the row, and
 * deletePackageLogInfo removes it. Every selection is a fixed column=? string with the value bound
 * as an argument, so it passes the provider's character screen. Caught exceptions are logged and
 * turned into default results (null, 0 or an empty string) instead of being thrown.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.LogServiceContentProvider.PackageLogInfoColumn;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.upload.resulthandle.UploadResultInfo;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.util.Date;

/**
 * package log info manager to operate package_log_info table.
 */
public class PackageLogInfoManager {
    /**
     * Status constant.
     */
    public static final int PACKAGE_IN_FAILED = 1;
    /**
     * Status constant.
     */
    private static final int PACKAGE_IN_UPLOADING = 0;

    private static final String TAG = "PackageLogInfoManager";

    private PackageLogInfoManager() {
    }

    /**
     * put package log info into table
     *
     * @param fileInfo file info
     */
    public static void putPackageLogInfo(UploadFileInfo fileInfo) {
        // Without a description there is nothing to store as file_name, so no row is written, and
        // getPackageSpecialType will later find nothing for this package.
        if (fileInfo.getDescription() == null) {
            return;
        }

        ContentValues cv = new ContentValues();
        // The package is recorded by its canonical file path, its id goes under package_ID, and
        // its description goes under file_name, the column that getPackageSpecialType searches.
        cv.put(PackageLogInfoColumn.PACKAGE_NAME, CommonUtils.getCanonicalPath(fileInfo.getFile()));
        cv.put(PackageLogInfoColumn.PACKAGE_ID, fileInfo.getId());
        cv.put(PackageLogInfoColumn.FILE_NAME, fileInfo.getDescription());
        // New rows start in the uploading state (0), and the sensitive flag is stored as the text
        // "1" or "0".
        cv.put(PackageLogInfoColumn.LOG_STATE, PACKAGE_IN_UPLOADING);
        cv.put(PackageLogInfoColumn.SPECIAL_TYPE, fileInfo.isSensitive() ? "1" : "0");

        try {
            Context context = HiViewApplication.getAppContext();
            // If the insert fails inside the provider, the resolver returns a null URI, which is
            // ignored here.
            context.getContentResolver().insert(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, cv);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "IllegalArgumentException in putPackageLogInfo.");
        }
    }

    /**
     * change package log state
     *
     * @param uploadResultInfo info
     * @param state new state
     */
    public static void changeLogState(UploadResultInfo uploadResultInfo, int state) {
        // The hash id text is bound to package_ID, so every row carrying that id is updated.
        String[] args = {uploadResultInfo.getStringHashId()};
        String[] columns = {PackageLogInfoColumn.PACKAGE_ID};
        ContentValues values = new ContentValues();
        values.put(PackageLogInfoColumn.LOG_STATE, state);
        values.put(PackageLogInfoColumn.LOG_UPLOAD_ERR_CODE, uploadResultInfo.getResult());
        // Stamps the current time as text in yyyy-MM-dd HH:mm:ss form; getPackageLastUploadTime
        // hands this string back unchanged.
        values.put(PackageLogInfoColumn.LOG_UPLOAD_TIME, TimestampUtils.date2String(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        values.put(PackageLogInfoColumn.HIS_UPLOADPACK_JSON, uploadResultInfo.getHisUploadPackJson());

        try {
            Context context = HiViewApplication.getAppContext();
            // The affected row count is discarded, so a package with no row simply updates
            // nothing.
            context.getContentResolver().update(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, values,
                    columns[0] + "=?", args);
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "changeLogState occurs exception");
        }
    }

    /**
     * get his upload json file
     *
     * @param packageId id of package
     * @param uploadFileInfo upload file info
     * @return hisUploadJsonPath
     */
    public static String getHisUploadJson(long packageId, UploadFileInfo uploadFileInfo) {
        // Stays null when no row matches, when the query throws, or when the stored value is
        // itself null.
        String hisUploadPackJsonPath = null;

        ContentResolver resolver = HiViewApplication.getAppContext().getContentResolver();

        String[] columns = {PackageLogInfoColumn.HIS_UPLOADPACK_JSON};
        String[] args = {String.valueOf(packageId)};

        try (Cursor cursor = resolver.query(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, columns,
                PackageLogInfoColumn.PACKAGE_ID + "=?", args, null)) {
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                hisUploadPackJsonPath = cursor.getString(0);
            } else {
                // not found
                putPackageLogInfo(uploadFileInfo);
                Logger.warn(TAG, "getHisUploadJson: cannot found.");
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "getHisUploadJson query error");
        }

        return hisUploadPackJsonPath;
    }

    /**
     * increment upload times by 1
     *
     * @param hashId hashId of package
     * @return new upload times
     */
    public static int incrementAndGetUploadTimes(long hashId) {
        String[] args = {String.valueOf(hashId)};
        String[] columns = {PackageLogInfoColumn.PACKAGE_ID};
        int uploadCount = 0;

        try {
            ContentResolver resolver = HiViewApplication.getAppContext().getContentResolver();
            // The stored count plus one: a row holding 2 gets 3 written and returned, while a
            // missing row reads as 0, so 1 is returned even though the update then matches
            // nothing.
            uploadCount = 1 + getExistUploadCount(resolver, hashId);

            ContentValues cv = new ContentValues();
            cv.put(PackageLogInfoColumn.UPLOAD_COUNT, uploadCount);
            resolver.update(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, cv, columns[0] + "=?",
                    args);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "IllegalArgumentException in incrementAndGetUploadTimes.");
        }

        // Stays 0 only when the resolver call threw before the count was computed.
        return uploadCount;
    }

    /**
     * get package upload count
     *
     * @param hashId hashId of package
     * @return package upload count
     */
    public static int getPackageUploadCount(long hashId) {
        // A null application context gives 0, the same value as a package that was never counted.
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return 0;
        }

        ContentResolver resolver = context.getContentResolver();
        return getExistUploadCount(resolver, hashId);
    }

    /**
     * get package last upload time
     *
     * @param hashId hashId of package
     * @return package last upload time
     */
    public static String getPackageLastUploadTime(long hashId) {
        // An empty string stands for a missing context, a missing resolver, no matching row or a
        // failed query alike.
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return "";
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }

        String lastTime = "";
        String[] args = {String.valueOf(hashId)};
        String[] columns = {PackageLogInfoColumn.LOG_UPLOAD_TIME};

        try (Cursor cursor = resolver.query(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, columns,
                PackageLogInfoColumn.PACKAGE_ID + "=?", args, null)) {
            if (cursor != null && cursor.moveToNext()) {
                // The column is looked up by name, and it holds the text written by
                // changeLogState.
                lastTime = cursor.getString(cursor.getColumnIndex(PackageLogInfoColumn.LOG_UPLOAD_TIME));
            } else {
                Logger.warn(TAG, "package last upload time: cannot found. hashId = ", hashId);
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "getPackageLastUploadTime query error");
        }

        return lastTime;
    }

    /**
     * get package special type
     *
     * @param fileName file name of package
     * @return special type of package
     */
    public static String getPackageSpecialType(String fileName) {
        // Holds the special_type text written by putPackageLogInfo ("1" for a sensitive package,
        // "0" otherwise), or null when no row has this file_name.
        String specialTypePath = null;

        ContentResolver resolver = HiViewApplication.getAppContext().getContentResolver();

        String[] columns = {PackageLogInfoColumn.SPECIAL_TYPE};
        String[] args = {fileName};

        // Matched on file_name, the package description, rather than on package_ID; the first
        // matching row wins.
        try (Cursor cursor = resolver.query(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, columns,
                PackageLogInfoColumn.FILE_NAME + "=?", args, null)) {
            if (cursor != null && cursor.moveToNext()) {
                specialTypePath = cursor.getString(0);
            } else {
                // not found
                Logger.warn(TAG, "packageSpecialType: cannot found.");
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "getPackageSpecialType query error");
        }

        return specialTypePath;
    }

    /**
     * delete package log info
     *
     * @param hashId hashId of package
     */
    public static void deletePackageLogInfo(long hashId) {
        // hashId + "" gives the same decimal text as String.valueOf, which matches how the other
        // methods bind the id.
        String[] args = { hashId + ""};

        try {
            Context context = HiViewApplication.getAppContext();
            context.getContentResolver().delete(LogServiceContentProvider.PACKAGE_LOG_INFO_URI,
                    PackageLogInfoColumn.PACKAGE_ID + "=?", args);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "IllegalArgumentException in deletePackageLogInfo");
        }
    }

    /**
     * Shared by incrementAndGetUploadTimes and getPackageUploadCount; it returns 0 when no row
     * matches, the cursor is null or the query throws, so callers cannot tell a missing row from a
     * count of zero.
     */
    private static int getExistUploadCount(ContentResolver resolver, long hashId) {
        int uploadCount = 0;
        String[] args = {String.valueOf(hashId)};
        String[] columns = {PackageLogInfoColumn.UPLOAD_COUNT};

        try (Cursor cursor = resolver.query(LogServiceContentProvider.PACKAGE_LOG_INFO_URI, columns,
                PackageLogInfoColumn.PACKAGE_ID + "=?", args, null)) {
            if (cursor != null && cursor.moveToNext()) {
                uploadCount = cursor.getInt(cursor.getColumnIndex(PackageLogInfoColumn.UPLOAD_COUNT));
            } else {
                Logger.warn(TAG, "package upload count: cannot found. hashId = ", hashId);
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "getExistUploadCount query error");
        }

        return uploadCount;
    }
}
