/*
 * A content provider whose only matched URI, the "nps" path under its authority, returns one row.
 * The row says NPS is handled here and gives the survey batch cached locally. query matches the
 * URI, buildQueryResult builds a two-column MatrixCursor, and queryExistNpsBatch reads the batch
 * from the hiviewtunnel package's device-protected shared preferences. queryExistNpsBatch also
 * reports a HiEvent when the preference file or value is unusable. insert, update, delete and
 * getType change nothing.
 */
package com.huawei.lcagent.service.process.nps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;

import java.io.File;

public class HiViewNpsProvider extends ContentProvider {
    private static final String AUTHORITY = "com.huawei.hiview.nps.InterActionProvider";
    private static final int NPS_BATCH_NOT_EXIST = -1;
    private static final int NPS_MATCH_ALL = 1;
    private static final String NPS_SHARED_PERF_FILENAME = "nps_config";
    private static final String NPS_SURVEY_TIMES = "NPS_SURVEY_TIMES";
    private static final String RESULT_KEY_NPS_FLAG = "ifPhoneServiceDoNps";
    private static final String RESULT_KEY_EXIST_NPS_BATCH = "existNpsBatch";
    private static final String TAG = "HiViewNpsProvider";
    private static final String NPS_PATH = "nps";
    /**
     * Unmatched URIs give -1, and only the authority plus "nps" path maps to 1.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * This path names the same preferences file that is read through the package context. It is
     * used only to check existence and read/write permission, not to read the value.
     */
    private static final String NPS_CONFIG_PATH = "/data/user_de/0/com.huawei.hiviewtunnel/shared_prefs"
            + File.separator + NPS_SHARED_PERF_FILENAME + ".xml";

    static {
        URI_MATCHER.addURI(AUTHORITY, NPS_PATH, 1);
    }

    @Override
    public boolean onCreate() {
        Logger.info(TAG, "start onCreate()");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.info(TAG, "start query()");
        int match = URI_MATCHER.match(uri);
        Logger.info(TAG, "the uri matched result is ", Integer.valueOf(match));
        Cursor queryCursor;
        // Every other URI gets a null cursor instead of an exception.
        if (match != 1) {
            Logger.error(TAG, "The matched result not illgeal");
            queryCursor = null;
        } else {
            queryCursor = buildQueryResult();
        }
        Logger.info(TAG, "end query(), cursor is: ", queryCursor);
        return queryCursor;
    }

    private Cursor buildQueryResult() {
        String[] columnItems = {RESULT_KEY_NPS_FLAG, RESULT_KEY_EXIST_NPS_BATCH};
        MatrixCursor matrixCursor = new MatrixCursor(columnItems);
        int existNpsBatch = queryExistNpsBatch();
        Logger.info(TAG, "get the local cached nps batch is: ", Integer.valueOf(existNpsBatch));
        // The flag column is always "true". The batch column holds the stored count as text, or
        // "-1" when it is unavailable: a stored 3 gives the row ("true", "3").
        matrixCursor.addRow(new String[]{"true", String.valueOf(existNpsBatch)});
        return matrixCursor;
    }

    /**
     * errorCode starts at -1, meaning no problem. The checks run in order and the first one that
     * fails sets the code. The returned value is the stored NPS_SURVEY_TIMES, or -1.
     */
    private int queryExistNpsBatch() {
        int existNpsBatch = NPS_BATCH_NOT_EXIST;
        int errorCode = NPS_BATCH_NOT_EXIST;
        try {
            // The other package's preferences are read from its device-protected storage.
            // NameNotFoundException is thrown if that package is absent.
            Context context = getContext().createPackageContext("com.huawei.hiviewtunnel",
                    Context.CONTEXT_RESTRICTED).createDeviceProtectedStorageContext();
            File session = new File(NPS_CONFIG_PATH);
            existNpsBatch = context.getSharedPreferences(NPS_SHARED_PERF_FILENAME, Context.MODE_PRIVATE)
                    .getInt(NPS_SURVEY_TIMES, NPS_BATCH_NOT_EXIST);
            // error codes: 1 = file missing, 0 = no read/write access, 2 = value missing
            if (!session.exists()) {
                errorCode = 1;
            } else if (!session.canRead() || !session.canWrite()) {
                errorCode = 0;
            } else if (existNpsBatch == NPS_BATCH_NOT_EXIST) {
                errorCode = 2;
            }
            // An event is reported only when a check failed. If the file is readable and writable
            // but the key is missing, code 2 is reported and the method still returns -1.
            if (errorCode != NPS_BATCH_NOT_EXIST) {
                HiEvent event = new HiEvent(908100000);
                event.putInt("ERRORCODE", errorCode);
                HiView.report(event);
            }
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            // On a missing package or a SecurityException, no event is reported and -1 is
            // returned.
            Logger.error(TAG, "failed to read the cached nps batch");
            return NPS_BATCH_NOT_EXIST;
        }
        return existNpsBatch;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
