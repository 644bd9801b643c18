package com.huawei.lcagent.service.process.main.timelytask.action;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.TimestampUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reports per-app foreground time for each whole local day not yet sent.
 * "CollectPackageUsageCalculateTime" holds the start of the last reported day.
 */
public class CollectPackageUsageTimelyAction extends AbstractTimelyAction {
    private static final int MULTIPLE = 2;

    private static final String TAG = "CollectPackageUsageTimelyAction";

    private static final int VERSION_NAME_MAX_LENGTH = 30;

    private static final int DAY_OF_YEAR = -2;

    // data source from events
    private static final int DATA_SOURCE_USAGE_EVENT = 2;

    private static CollectPackageUsageTimelyAction action;

    private CollectPackageUsageTimelyAction() {
        super();
        initLastTime();
    }

    public static synchronized CollectPackageUsageTimelyAction getAction() {
        if (action == null) {
            action = new CollectPackageUsageTimelyAction();
        }
        return action;
    }

    @Override
    public void execute() {
        Logger.info(TAG, "execute collect package usage timely action");
        sendAppsUsageStat();
        // Runs after the report loop, so the last run time is stamped only once reporting returns.
        super.execute();
    }

    private void sendAppsUsageStat() {
        Calendar taskStartCalendar = Calendar.getInstance(TimeZone.getDefault());
        taskStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        taskStartCalendar.set(Calendar.MINUTE, 0);
        taskStartCalendar.set(Calendar.SECOND, 0);
        taskStartCalendar.set(Calendar.MILLISECOND, 0);
        // Local midnight today. Only days ending at or before it are reported, so today's partial
        // usage is never sent.
        long taskStartTime = taskStartCalendar.getTimeInMillis();
        long startTimeStamp = getLastCollectTime();
        // if more than a week from last collect time, set time from last week
        if (taskStartTime - startTimeStamp > HiViewConstants.ONE_WEEK_MILLIS) {
            // Example: with midnight T, the start becomes T - 8 days. After the one-day step
            // below, the loop covers the seven full days before T.
            startTimeStamp = taskStartTime - HiViewConstants.DAY_MILLIS - HiViewConstants.ONE_WEEK_MILLIS;
        }
        // start from the day after the last collected day
        startTimeStamp += HiViewConstants.DAY_MILLIS;
        long endTimeStamp = startTimeStamp + HiViewConstants.DAY_MILLIS;
        // already reported
        if (startTimeStamp >= taskStartTime) {
            Logger.info(TAG, "already reported and less than 24h, skip current time");
            return;
        }
        // Each pass reports one 24-hour window, [start, start + 86400000].
        while (endTimeStamp <= taskStartTime) {
            // Shrinks the query by 2 ms at each end so the window stays strictly inside the day.
            sendAppsUsageTimeForUsageEvents(startTimeStamp + 2, endTimeStamp - 2);
            // Progress is saved after every day, so an interrupted run resumes at the next
            // unreported day.
            SharedPrefOperate.putString("CollectPackageUsageCalculateTime",
                TimestampUtils.long2String(startTimeStamp));
            startTimeStamp = endTimeStamp;
            endTimeStamp = endTimeStamp + HiViewConstants.DAY_MILLIS;
        }
    }

    private void sendAppsUsageTimeForUsageEvents(long beginTimeMs, long endTimeMs) {
        Object service = HiViewApplication.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
        UsageStatsManager usageStatsManager = service instanceof UsageStatsManager ? (UsageStatsManager) service : null;
        if (usageStatsManager == null) {
            Logger.error(TAG, "sendAppsUsageTimeForUsageEvents usageStatsManager is null");
            return;
        }

        UsageEvents events = usageStatsManager.queryEvents(beginTimeMs, endTimeMs);
        Map<String, Long> appUsageMap =
            PackageUsageHelper.getInstance().calculateAppsUsageMap(beginTimeMs, endTimeMs, events);

        int count = 0;
        for (Map.Entry<String, Long> entry : appUsageMap.entrySet()) {
            long usageTime = entry.getValue();
            // Totals of 1 s or less, negative totals, or totals over 24 h are counted as invalid
            // and not reported.
            if (usageTime > 1000 && usageTime <= HiViewConstants.DAY_MILLIS) {
                sendMonitorEvent(beginTimeMs, endTimeMs, entry.getKey(), usageTime);
            } else {
                count++;
            }
        }
        Logger.info(TAG, "usage size:", appUsageMap.size(), ", invalid count:", count);
    }

    private void sendMonitorEvent(long beginTimeMs, long endTimeMs, String packageName, long focusTime) {
        String packageVersionName = getVersionName(packageName);
        int packageVersionCode = getVersionCode(packageName);
        // Send Quota Event
        HiEvent event = new HiEvent(908001006);
        event.putString("PACKAGENAME", packageName);
        event.putString("PACKAGEVERSION", packageVersionName);
        event.putInt("PACKAGEVERSIONCODE", packageVersionCode);
        event.putLong("USAGETIME", focusTime);
        event.putString("BEGINTIME",
            TimestampUtils.date2String(new Date(beginTimeMs), "yyyy-MM-dd HH:mm:ss"));
        event.putString("ENDTIME", TimestampUtils.date2String(new Date(endTimeMs), "yyyy-MM-dd HH:mm:ss"));
        event.putInt("DATASOURCE", DATA_SOURCE_USAGE_EVENT);
        HiView.report(event);
    }

    /**
     * Returns "" when the package is unknown or has no version name. Longer names are cut to 30
     * characters.
     */
    private String getVersionName(String packageName) {
        String versionName = "";
        try {
            PackageInfo packageInfo =
                HiViewApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                if (versionName == null) {
                    versionName = "";
                } else if (versionName.length() > VERSION_NAME_MAX_LENGTH) {
                    versionName = versionName.substring(0, VERSION_NAME_MAX_LENGTH);
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.error(TAG, "package name not found");
        }
        return versionName;
    }

    /**
     * Returns 0 when the package is not found.
     */
    private int getVersionCode(String packageName) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo =
                HiViewApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.error(TAG, "package name not found");
        }
        return versionCode;
    }

    private long getLastCollectTime() {
        long startTimeStamp = TimestampUtils.convertTimerTime(
            SharedPrefOperate.getString("CollectPackageUsageCalculateTime",
                HiViewConstants.TIME_NOT_SET));
        // A result of -1 falls back to midnight two days ago. After the one-day step in
        // sendAppsUsageStat, only yesterday is then reported.
        if (startTimeStamp == -1) {
            Calendar taskStartCalendar = Calendar.getInstance(TimeZone.getDefault());
            taskStartCalendar.add(Calendar.DAY_OF_YEAR, DAY_OF_YEAR);
            taskStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
            taskStartCalendar.set(Calendar.MINUTE, 0);
            taskStartCalendar.set(Calendar.SECOND, 0);
            taskStartCalendar.set(Calendar.MILLISECOND, 0);
            startTimeStamp = taskStartCalendar.getTimeInMillis();
        }
        return startTimeStamp;
    }

    @Override
    public int getTimelyActionId() {
        // Key in TimelyActionManager. A second action with the same id is ignored at registration.
        return HiViewConstants.COLLECT_PACKAGE_USAGE;
    }

    @Override
    public long getExecutePeriod() {
        // 24 hours.
        return HiViewConstants.DAY_MILLIS;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "CollectPackageUsageLastTime";
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "CollectPackageUsagePeriod";
    }
}
