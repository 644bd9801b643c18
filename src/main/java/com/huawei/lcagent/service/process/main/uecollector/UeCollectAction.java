package com.huawei.lcagent.service.process.main.uecollector;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.UserHandle;

import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.UeConstants;
import com.huawei.lcagent.constants.UeHiEventKeys;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.SharedPrefOperate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collecting steps of the user experience plan: usage of each app in a time window, available
 * memory, used user storage, installed apps, the ambient light while the screen is on, and values
 * accumulated in the "Accumulative_Info" preferences until the daily task reports them.
 */
public final class UeCollectAction {
    private static final String TAG = "UeCollectAction";

    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;

    private static final String EMPTY_STRING = "";

    private static UeCollectAction instance;

    private final InterfaceBigDataCollection collection = new CollectionImplements();

    private final NativeCollection nativeCollection = new NativeCollection();

    private SensorEventListener lightSensorListener;

    private float lastLux = -1;

    private UeCollectAction() {}

    /**
     * @return the one instance
     */
    public static synchronized UeCollectAction getInstance() {
        if (instance == null) {
            instance = new UeCollectAction();
        }
        return instance;
    }

    public InterfaceBigDataCollection getCollection() {
        return collection;
    }

    /**
     * Reports the usage of every app used between startTime and endTime, one event per package:
     * a window of up to one hour under the hourly id, a longer one under the daily id.
     */
    public void saveUsageStat(long startTime, long endTime) {
        Context context = HiViewApplication.getAppContext();
        if (context == null || endTime <= startTime) {
            return;
        }
        Object service = context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (!(service instanceof UsageStatsManager)) {
            return;
        }
        List<UsageStats> statsList =
            ((UsageStatsManager) service).queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);
        if (statsList == null || statsList.isEmpty()) {
            Logger.info(TAG, "no usage stats in window");
            return;
        }
        Map<String, BigDataUsageStats> usages = new HashMap<>(16);
        for (UsageStats stats : statsList) {
            if (stats == null || stats.getPackageName() == null) {
                continue;
            }
            BigDataUsageStats usage = usages.get(stats.getPackageName());
            if (usage == null) {
                usage = new BigDataUsageStats();
                usage.setPackageName(stats.getPackageName());
                usages.put(stats.getPackageName(), usage);
            }
            usage.setUsageTime(usage.getUsageTime() + stats.getTotalTimeInForeground());
            usage.setAppLaunchCount(usage.getAppLaunchCount() + stats.getAppLaunchCount());
            usage.setLaunchCount(usage.getLaunchCount() + stats.mLaunchCount);
            usage.setLastUseTime(Math.max(usage.getLastUseTime(), stats.getLastTimeUsed()));
        }
        int eventId = (endTime - startTime <= ONE_HOUR_MILLIS)
            ? UeHiEventKeys.ID_INFO_APP_USAGE_HOUR : UeHiEventKeys.ID_INFO_APP_USAGE;
        List<BigDataUsageStats> sorted = new ArrayList<>(usages.values());
        Collections.sort(sorted);
        for (BigDataUsageStats usage : sorted) {
            if (usage.getUsageTime() <= 0 && usage.getAppLaunchCount() <= 0) {
                continue;
            }
            JSONObject json = new JSONObject();
            try {
                json.put(UeConstants.USAGE_PKG, usage.getPackageName());
                json.put(UeConstants.USAGE_USE_TIME, usage.getUsageTime());
                json.put(UeConstants.USAGE_LAUCHER_COUNT, usage.getLaunchCount());
                json.put(UeConstants.USAGE_APP_LAUNCH_COUNT, usage.getAppLaunchCount());
                json.put(UeConstants.USAGE_LAST_USE, usage.getLastUseTime());
                json.put(UeConstants.USAGE_LAND_USE_TIME, usage.getLandUsageTime());
                json.put(UeConstants.USAGE_TIME_PC_FORGROUND, usage.getTimeInPcForeground());
                json.put(UeConstants.USAGE_LAST_TIME_IN_PC, usage.getLastTimeUsedInPc());
                json.put(UeConstants.USAGE_TIME_WIRELESS_PC_FORGROUND, usage.getTimeInWirelessPcForeground());
                json.put(UeConstants.USAGE_LAST_TIME_IN_WIRELESS_PC, usage.getLastTimeUsedInWirelessPc());
            } catch (JSONException e) {
                Logger.error(TAG, "JSONException in saveUsageStat");
                continue;
            }
            HiView.report(HiView.byJson(eventId, json.toString()));
        }
    }

    /**
     * @return the available memory in MB, or "" without a context
     */
    public String saveAvailableMemory() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return EMPTY_STRING;
        }
        return collection.getAvailableMemory(context);
    }

    /**
     * @return the size used by the current user's storage as the ioinfo service counts it, or ""
     *     when the service is absent or fails; never null
     */
    public String getStorageUsedSize() {
        if (!nativeCollection.isJankRunning()) {
            return EMPTY_STRING;
        }
        String path = new File(Environment.getDataDirectory(), "media" + File.separator + UserHandle.myUserId())
            .getPath();
        long size = nativeCollection.getPathSize(path);
        if (size < 0) {
            return EMPTY_STRING;
        }
        return String.valueOf(size);
    }

    /**
     * Reports every installed app with its version, one event per package.
     */
    public void saveInstalledApps() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return;
        }
        for (AppDataModel app : collection.getAllInstalledApps(context)) {
            HiView.report(HiView.byPair(UeHiEventKeys.ID_INFO_APPS_INSTALLED, UeConstants.USAGE_PKG,
                app.getPackageName()).putString("VR", app.getVerName() == null ? EMPTY_STRING : app.getVerName()));
        }
    }

    /**
     * Starts listening to the light sensor; the last value seen is reported when the listener is
     * unregistered at screen off.
     */
    public synchronized void registerLightSensorListener() {
        SensorManager sensorManager = getSensorManager();
        if (sensorManager == null || lightSensorListener != null) {
            return;
        }
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light == null) {
            Logger.info(TAG, "no light sensor");
            return;
        }
        lastLux = -1;
        lightSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event != null && event.values != null && event.values.length > 0) {
                    synchronized (UeCollectAction.this) {
                        lastLux = event.values[0];
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(lightSensorListener, light, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Stops listening to the light sensor and reports the last value seen, if any.
     */
    public synchronized void unregisterLightSensorListener() {
        if (lightSensorListener == null) {
            return;
        }
        SensorManager sensorManager = getSensorManager();
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        lightSensorListener = null;
        if (lastLux >= 0) {
            HiView.report(HiView.byJson(UeHiEventKeys.ID_INFO_SENSOR, "{Light:" + lastLux + "}"));
        }
        lastLux = -1;
    }

    /**
     * Appends value to the JSON array kept under key in the "Accumulative_Info" preferences; the
     * daily task reports and clears it.
     */
    public synchronized void cacheDataAtAccumulativeFile(String key, long value) {
        SharedPreferences sharedPreferences =
            SharedPrefOperate.getSharedPreferences(UeConstants.PREFERENCE_FILE_ACCUMULATIVE);
        if (sharedPreferences == null || key == null) {
            return;
        }
        JSONArray values;
        try {
            values = new JSONArray(sharedPreferences.getString(key, "[]"));
        } catch (JSONException e) {
            values = new JSONArray();
        }
        values.put(value);
        sharedPreferences.edit().putString(key, values.toString()).commit();
    }

    private SensorManager getSensorManager() {
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.SENSOR_SERVICE);
        return (service instanceof SensorManager) ? (SensorManager) service : null;
    }
}
