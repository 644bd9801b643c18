/*
 * Records each NTP server name once in the NtpIp table and uploads names not seen before.
 * uploadNtpServerIp extracts the name from the info string. queryDatabase then looks the name up
 * through the readable database and, only when it is absent, inserts it through the writable
 * database and sends it on through RealTimeUploadManager. The SQLite helper is taken from
 * GnssDftHandler in the constructor, so that handler must be ready before this collector is
 * created.
 */
package com.huawei.ncdft.gnss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.ncdft.util.NcLog;

public class NtpIpCollector {
    private static final String TAG = "DataCollector_NtpIpCollector";
    private static final boolean DEBUG = false;
    private static final String NTP_SERVER_NAME = "NtpServer";
    private static final String NTP_IP_NAME = "NtpIp";
    private static final int TRIGGER_NOW = 1;

    private Context mContext;
    private SQLiteOpenHelper mHelper;
    public NtpIpCollector(Context context) {
        mContext = context;
        mHelper = GnssDftHandler.getInstance().getSQLHelper();
    }

    public void uploadNtpServerIp(int oldTimeInfo, int ntpTimeInfo,
            String serverNtpInfos) {
        // Keeps the trimmed text before the last slash, so "a/b/c" yields "a/b"; input with no
        // slash leaves the empty name, which is still looked up and stored.
        String serverNtpInfo = "";
        int len = serverNtpInfos.length();
        for (int i = 0; i < len; i++) {
            String subStr = serverNtpInfos.substring(i, i + 1);
            if ("/".equals(subStr)) {
                serverNtpInfo = serverNtpInfos.substring(0, i).trim();
            }
        }
        ContentValues values = new ContentValues();
        values.put(NTP_SERVER_NAME, serverNtpInfo);
        // Open and query failures are logged and swallowed, so callers see no error.
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            if (db == null) {
                NcLog.D(
                        TAG, "uploadNtpServerIp : getReadableDatabase return null "
                        );
                return;
            }
            queryDatabase(db, serverNtpInfo, values);
        } catch (SQLiteException e) {
            NcLog.D(TAG, "uploadNtpServerIp:Ntpip is included in hwGnssNtp got err:");
        }

    }
    private void queryDatabase(SQLiteDatabase db, String serverNtpInfo, ContentValues values) {
        Cursor cursor = null;
        SQLiteDatabase wdb = null;
        try {
            cursor = db.query(NTP_IP_NAME,
                    new String[] {
                        NTP_SERVER_NAME
                    },
                    NTP_SERVER_NAME + "=?",
                    new String[] {
                        serverNtpInfo
                    },
                    null,
                    null,
                    null,
                    null);
            // A name already in the table stops here, so each stored name is uploaded at most once
            // while its row exists.
            if (cursor != null && cursor.getCount() != 0) {
                NcLog.E(TAG, "this server is exist,just return");
                return;
            }
            wdb = mHelper.getWritableDatabase();
            if (wdb == null) {
                NcLog.D(
                        TAG, "uploadNtpServerIp : getWritableDatabase return null "
                        );
                return;
            }
            // The transaction is committed when the finally block ends it after
            // setTransactionSuccessful; an exception before that point leaves it uncommitted.
            wdb.beginTransaction();
            wdb.insert(NTP_IP_NAME, NTP_SERVER_NAME, values);
            wdb.setTransactionSuccessful();
            // Runs after the insert is marked successful but before endTransaction commits it in
            // the finally block; the insert's return value is not checked before sending.
            sendNtpInfoToChr(serverNtpInfo);
        } catch (SQLiteException e) {
            NcLog.D(TAG, "uploadNtpServerIp:insert err !");
        } finally {
            // wdb stays null on the duplicate-name and null-database returns, so no transaction is
            // ended on those paths.
            if (wdb != null) {
                wdb.endTransaction();
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void sendNtpInfoToChr(String serverNtpInfo) {
        RealTimeUploadManager.getInstance(mContext).sendNtpIpInfoToImonitor(serverNtpInfo);
    }
}
