/*
 * Finds the packages in a list that have used the network and records each one as active, both as
 * a content-provider row and as a HiView JSON report. handleMessage queries wifi and mobile
 * traffic summaries from time zero to now and folds them into per-uid byte totals. A package gets
 * an event and a JSON object, built side by side, when it is allowed, has no stored active row,
 * and CommonUtils judges it connected. After the loop the stats are closed, recordData writes the
 * events and each JSON object is reported. getAppActiveInfo reads back the stored row, which is
 * what stops an app from being recorded twice.
 */
package com.huawei.lcagent.service.process.main.uecollector;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.RemoteException;

import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.UeConstants;
import com.huawei.lcagent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivityInfoReporter {
    public static final int APP_STATUS_ACTIVE = 1;
    private static final int DEFAULT_BUCKET_CAPACITY = 200;
    private static final int SINGLE_SIZE = 1;
    private static final String TAG = "AppActivityInfoReporter";
    private ContentResolver contentResolver;
    private Context context = null;
    private FilterInterface filter;
    private NetworkStatsManager networkStatsManager;
    private PackageManager packageManager;
    /**
     * This table holds one row per recorded app, using the column letters from
     * AppActiveInfoEvent.format.
     */
    private Uri uri = Uri.parse(UeConstants.INNER_URI_HEAD + "ai");

    public AppActivityInfoReporter(Context context) {
        this.context = context;
        // With a null context the resolver, package manager, stats manager and filter all stay
        // null. handleMessage therefore needs a real context, and the stats manager also stays
        // null if the service has a different type.
        if (context != null) {
            this.packageManager = context.getPackageManager();
            this.contentResolver = this.context.getContentResolver();
            Object service = this.context.getSystemService(Context.NETWORK_STATS_SERVICE);
            if (service instanceof NetworkStatsManager) {
                this.networkStatsManager = (NetworkStatsManager) service;
            }
            this.filter = new FilterInterfaceImpl(this.context);
        }
    }

    public void handleMessage(List<String> pkgList) {
        // A null or empty list returns before any stats query or write.
        if (pkgList == null || pkgList.size() == 0) {
            Logger.info(TAG, "pkgList is invalid");
            return;
        }
        List<AppActiveInfoEvent> infoEvents = new ArrayList(16);
        JSONArray array = new JSONArray();
        // This one timestamp serves as the query end and as the record, active and report time of
        // every event in the batch.
        long time = System.currentTimeMillis();
        NetworkStats wifiStats = null;
        NetworkStats cellularStats = null;
        try {
            // The empty subscriber id and a start of 0 ask for all traffic up to now. If this call
            // throws, the mobile query is skipped and both stats stay null; if only the mobile
            // call throws, wifi stays set.
            wifiStats = this.networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, "", 0, time);
            cellularStats = this.networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, "", 0, time);
        } catch (RemoteException e) {
            Logger.error(TAG, "network connect fail");
        }
        HashMap<Integer, Long> wifiBucketMap = getNetworkBuckets(wifiStats);
        HashMap<Integer, Long> cellBucketMap = getNetworkBuckets(cellularStats);
        for (String packageName : pkgList) {
            try {
                // Flag 1 is PackageManager.GET_ACTIVITIES. An unknown package throws
                // NameNotFoundException, which is caught per package so the loop carries on.
                ApplicationInfo info = this.packageManager.getApplicationInfo(packageName, 1);
                int uid = info.uid;
                // This value is nonzero only for system apps.
                int systemAppFlag = info.flags & ApplicationInfo.FLAG_SYSTEM;
                if (isPackageNameAllowedReport(packageName, systemAppFlag)) {
                    AppActiveInfoEvent curEvent = getAppActiveInfo(packageName);
                    // A package that already has a stored row with status 1 is skipped, so an app
                    // is added at most once while that row exists.
                    if (curEvent != null && curEvent.getStatus() == APP_STATUS_ACTIVE) {
                        // already recorded as active, nothing to do
                    } else if (CommonUtils.isNetWorkConnect(wifiBucketMap, cellBucketMap, uid)) {
                        setAppActiveInfoEventPara(infoEvents, array, packageName, time);
                    } else {
                        Logger.info(TAG, "This package name is not activity");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(TAG, "handleMessage PackageManager.NameNotFoundException");
            } catch (JSONException e) {
                Logger.error(TAG, "handleMessage JSONException");
            }
        }
        // Stats are closed only after the loop, because the bucket maps already hold every figure
        // the loop needs.
        closeNetworkStatus(wifiStats, cellularStats);
        saveActivityInfo(infoEvents, array);
    }

    private boolean isPackageNameAllowedReport(String packageName, int systemAppFlag) {
        // A system app whose signature the filter matches is rejected. Any other package passes
        // only when CommonUtils reports the China region or a normal country.
        if (systemAppFlag != 0 && this.filter.isHuaweiSignatures(packageName)) {
            return false;
        }
        return CommonUtils.isChinaRegion() || CommonUtils.isNormalCountry();
    }

    private void closeNetworkStatus(NetworkStats wifiStats, NetworkStats cellularStats) {
        if (wifiStats != null) {
            wifiStats.close();
        }
        if (cellularStats != null) {
            cellularStats.close();
        }
    }

    /**
     * Rows are written before anything is reported, and each JSON object becomes its own HiView
     * report under one fixed event id.
     */
    private void saveActivityInfo(List<AppActiveInfoEvent> infoEvents, JSONArray array) {
        recordData(infoEvents);
        int count = array.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    HiView.report(HiView.byJson(990000032, array.getJSONObject(i)));
                } catch (JSONException e) {
                    Logger.error(TAG, "saveActivityInfo occurs exception");
                }
            }
        }
    }

    /**
     * Sums received plus sent bytes per uid over all buckets. For example, buckets for uid 10050
     * with 100/20 and 5/5 bytes give {10050=130}. A null stats object gives an empty map.
     */
    private HashMap<Integer, Long> getNetworkBuckets(NetworkStats stats) {
        long bytes;
        HashMap<Integer, Long> bucketMap = new HashMap(DEFAULT_BUCKET_CAPACITY);
        if (stats == null) {
            return bucketMap;
        }
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (true) {
            stats.getNextBucket(bucket);
            int uid = bucket.getUid();
            long rxBytes = bucket.getRxBytes();
            bytes = bucket.getTxBytes() + rxBytes;
            if (bucketMap.get(Integer.valueOf(uid)) == null) {
                bucketMap.put(Integer.valueOf(uid), Long.valueOf(bytes));
            } else {
                bucketMap.put(Integer.valueOf(uid), Long.valueOf(bytes + bucketMap.get(Integer.valueOf(uid)).longValue()));
            }
            if (!stats.hasNextBucket()) {
                return bucketMap;
            }
        }
    }

    /**
     * The event is added before the JSON object is built, so a JSONException from put leaves the
     * event in the list without a matching report.
     */
    private void setAppActiveInfoEventPara(List<AppActiveInfoEvent> infoEvents, JSONArray array, String packageName, long time) throws JSONException {
        AppActiveInfoEvent event = new AppActiveInfoEvent();
        event.setRecordTime(String.valueOf(time));
        event.setPackageName(packageName);
        event.setStatus(APP_STATUS_ACTIVE);
        event.setActiveTime(time);
        event.setReportTime(time);
        infoEvents.add(event);
        JSONObject activeJson = new JSONObject();
        activeJson.put("pkg", event.getPackageName());
        activeJson.put("timestamp", event.getActiveTime());
        array.put(activeJson);
    }

    /**
     * A single event goes through insert and two or more through one bulkInsert. Only the bulk
     * path catches IllegalArgumentException, and a null entry becomes a null slot in the array.
     */
    public void recordData(List<AppActiveInfoEvent> appActiveInfoList) {
        if (appActiveInfoList != null && appActiveInfoList.size() != 0) {
            ContentValues values;
            int arraySize = appActiveInfoList.size();
            if (arraySize == SINGLE_SIZE) {
                values = appActiveInfoList.get(0).format();
                this.contentResolver.insert(this.uri, values);
                return;
            }
            ContentValues[] valuesArray = new ContentValues[arraySize];
            for (int i = 0; i < arraySize; i++) {
                values = null;
                AppActiveInfoEvent event = appActiveInfoList.get(i);
                if (event != null) {
                    values = event.format();
                }
                valuesArray[i] = values;
            }
            try {
                this.contentResolver.bulkInsert(this.uri, valuesArray);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "Illegal uri");
            }
        }
    }

    /**
     * Returns the first row whose column b equals the package name, or null when there is no
     * match, the cursor is null or the query throws. The cursor is closed in every case.
     */
    public AppActiveInfoEvent getAppActiveInfo(String packageName) {
        String[] selectionArgs = {packageName};
        String[] projection = {"a", "b", "c", "d", "e", "f", "g"};
        Cursor cursor = null;
        AppActiveInfoEvent event = null;
        try {
            cursor = this.contentResolver.query(this.uri, projection, "b = ?", selectionArgs, null);
            // Only the first matching row is read; any later duplicates are ignored.
            if (cursor != null && cursor.moveToNext()) {
                event = new AppActiveInfoEvent();
                event.setRecordTime(cursor.getString(cursor.getColumnIndex("a")));
                event.setPackageName(cursor.getString(cursor.getColumnIndex("b")));
                event.setStatus(cursor.getInt(cursor.getColumnIndex("c")));
                event.setActiveTime(cursor.getLong(cursor.getColumnIndex("d")));
                event.setReportTime(cursor.getLong(cursor.getColumnIndex("e")));
                event.setReserved(cursor.getString(cursor.getColumnIndex("f")));
                event.setReservedSecond(cursor.getString(cursor.getColumnIndex("g")));
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.error(TAG, "query error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }
}
