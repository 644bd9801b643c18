/*
 * Tracks network location requests from JSON events and turns each finished request into a
 * per-package statistic. handlerUpdateNetworkApkInfo stores a start timestamp keyed by the
 * receiver hash. The matching end event builds a NetworkApkInfo, uses getMaxInterval to compute
 * the start-to-end interval for failed requests, passes the result to the
 * GnssDataStatisticsManager set through the setter, and drops the stored start. The map of pending
 * starts is the only state shared between calls, so a start must arrive before its end for an
 * interval to be reported.
 */
package com.huawei.ncdft.gnss;

import android.util.ArrayMap;

import com.huawei.ncdft.util.NcLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NlpApkInfoManager {
    private static final String TAG = "NlpApkInfoManager";

    private static final String RECEIVER_HASH = "receiver_hash";        //key
    private static final String KEY_IS_START = "is_start";              //key
    private static final String PKG_NAME = "pkg";                       //key
    private static final String KEY_IS_SUCCESS = "is_success";          //key
    private static final String KEY_APK_TIME_STAMP = "apk_time_stamp";  //key

    private static final int APK_LIST_SIZE = 7;

    /**
     * Maps each receiver hash to the start timestamp of a request whose end event has not arrived
     * yet; ArrayMap grows past the initial capacity when more are pending.
     */
    private ArrayMap<String, Long> mRequsestMap = new ArrayMap<String, Long>(
            APK_LIST_SIZE);

    private static volatile NlpApkInfoManager sInstance = null;
    private GnssDataStatisticsManager mDataStatisticsManager;

    private NlpApkInfoManager() {
    }

    public static NlpApkInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (NlpApkInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new NlpApkInfoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the time from the recorded start to curTimeStamp, or 0 when no start was recorded or
     * the difference is not positive; a start of 1000 and an end of 4000 give 3000, while an end
     * of 900 gives 0.
     */
    private long getMaxInterval(String receiverHash, long curTimeStamp) {
        if (mRequsestMap == null) {
            return 0;
        }

        Long reqTimestamp = mRequsestMap.get(receiverHash);
        if (reqTimestamp == null) {
            return 0;
        }

        long interval = curTimeStamp - reqTimestamp;
        if (interval <= 0) {
            return 0;
        }

        return interval;
    }

    public void handlerUpdateNetworkApkInfo(String param) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            NcLog.E(TAG, "NetworkApkInfo json exception !");
            return;
        }
        // optString yields an empty string, optBoolean false and optLong 0 for missing keys, so an
        // event without is_start is handled as an end event.
        String receiverHash = jsonObject.optString(RECEIVER_HASH);
        boolean isStart = jsonObject.optBoolean(KEY_IS_START);
        String packageName = jsonObject.optString(PKG_NAME);
        boolean isSuccess = jsonObject.optBoolean(KEY_IS_SUCCESS);
        long timestamp = jsonObject.optLong(KEY_APK_TIME_STAMP);

        if (packageName == null || "".equals(packageName)) {
            NcLog.D(TAG, "packageName null or empty");
            return;
        }

        // 1.  isStart value is true or false,the logic is different

        if (isStart) {
            // A second start for the same hash overwrites the earlier timestamp.
            mRequsestMap.put(receiverHash, timestamp);
            return;
        }

        // is_start value is false
        NetworkApkInfo networkApkInfo = new NetworkApkInfo();
        networkApkInfo.setPackageName(packageName);

        // Each end event produces one object with a count of one.
        networkApkInfo.setTotalCount(1);
        if (!isSuccess) {
            networkApkInfo.setFailedCount(1);
            long maxInterval = getMaxInterval(receiverHash, timestamp);
            networkApkInfo.setMaxInterval(maxInterval);
        }
        // With no statistics manager set, the event is dropped, but the pending start is still
        // removed below.
        if (mDataStatisticsManager != null) {
            mDataStatisticsManager.sendUpdateApkInfoMsg(networkApkInfo);
        }
        // Removing the entry on every end, successful or not, keeps finished requests from piling
        // up in the map.
        mRequsestMap.remove(receiverHash);
    }

    public void setGnssDataStatisticsManager(GnssDataStatisticsManager gnssDataStatisticsManager) {
        mDataStatisticsManager = gnssDataStatisticsManager;
    }

    public GnssDataStatisticsManager getGnssDataStatisticsManager() {
        return mDataStatisticsManager;
    }
}
