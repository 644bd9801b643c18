/*
 * Tracks, for each allow-listed app, how long it runs in the foreground while Wi-Fi is connected
 * and how often it is reported slow, and carries those records between statistics rounds through a
 * Parcel. App switches from the activity notifier, and supplicant and DFT events from handleEvent,
 * are all posted onto one Handler on the WifiDftHandler looper. That handler thread updates the
 * shared mCurrentAppName, mCurrentAppStartTime, mIsWifiConnected and mAppRunInfoMap. Each change
 * of app or connection state first calls dumpRunDuration, so the elapsed interval is credited to
 * the state that just ended. The stat callbacks restore records on start, write them back on dump,
 * turn a saved Parcel into report sub-events, and clear everything on reset.
 */
package com.huawei.ncdft.wifi.component;

import android.net.wifi.SupplicantState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class AppRunInfoComponent extends WifiDftComponentBase {
    private static final String TAG = "AppRunInfoComponent";
    /**
     * A slow-app report whose qoeLevel equals this value also counts toward qoeGoodCount.
     */
    private static final int QOE_LEVEL_GOOD = 4;

    /**
     * Only apps listed here get records, and its length also caps how many records a Parcel may
     * hold.
     */
    private final String[] mWhiteList;
    private final Handler mAppRunInfoHandler;
    /**
     * Keyed by package name, with one entry for each allow-listed app that has run time or slow
     * reports.
     */
    private final Map<String, AppRunInfo> mAppRunInfoMap;

    private boolean mIsWifiConnected = false;
    private String mCurrentAppName;
    /**
     * Elapsed-realtime start of the interval not yet credited; every dumpRunDuration call and
     * onSsidStatReset move it to the current time.
     */
    private long mCurrentAppStartTime = Long.MAX_VALUE;

    public AppRunInfoComponent(WifiDftHandler wifiDftHandler) {
        super(wifiDftHandler);
        mAppRunInfoMap = new ArrayMap<>();
        mWhiteList = new String[] { "com.ss.android.ugc.aweme", "com.tencent.tmgp.sgame",
                "com.huawei.browser" };
        // Posting to this handler runs all event and app-switch work on the WifiDftHandler looper
        // thread, in arrival order.
        mAppRunInfoHandler = new Handler(wifiDftHandler.getLooper());
        // Each notification posts an appSwitch with the package that came to the front.
        ActivityManagerEx.registerHwActivityNotifier(new AppSwitchNotifier(), "appSwitch");
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.APPRUNINFO;
    }

    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision() && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public boolean handleEvent(int eventId, Bundle bundle) {
        // The switch runs later on the handler thread, so the bundle is read after handleEvent has
        // returned.
        mAppRunInfoHandler.post(() -> {
            switch (eventId) {
                case 1134:
                    handleSupplicantChange(bundle);
                    break;
                case 1128:
                    handleDftBundleMsg(bundle);
                    break;
                default:
            }
        });
        // Returns false for every event id, including the ones it queues.
        return false;
    }

    @Override
    public void onSsidStatStart(Parcel parcel) {
        // Records read here are merged into the live map and replace entries with the same package
        // name.
        loadAppRunInfoFromParcel(mAppRunInfoMap, parcel);
        NcLog.I(TAG, "onSsidStatStart: recordNum = " + mAppRunInfoMap.size());
    }

    @Override
    public void onSsidStatDump(Parcel out) {
        NcLog.I(TAG, "onSsidStatDump: recordNum = " + mAppRunInfoMap.size());
        // Credits the interval still running up to now, so the dump includes the current app's
        // time.
        dumpRunDuration();
        // Layout is the record count, then for each record the package name followed by the six
        // AppRunInfo fields in writeToParcel order; loadAppRunInfoFromParcel reads the same
        // layout.
        out.writeInt(mAppRunInfoMap.size());
        mAppRunInfoMap.forEach((s, appRunInfo) -> {
            out.writeString(s);
            appRunInfo.writeToParcel(out);
        });
    }

    @Override
    public void onSsidStatEventReport(Parcel parcel, IMonitorEx.EventStreamEx eventStreamEx) {
        // A separate map, so reporting a saved round leaves the live records untouched.
        Map<String, AppRunInfo> map = new ArrayMap<>();
        loadAppRunInfoFromParcel(map, parcel);
        NcLog.I(TAG, "onSsidStatEventReport: recordNum = " + map.size());
        map.forEach((appName, val) -> {
            // One sub-stream per app is filled, attached to the parent stream as an element of the
            // APP_RUN_INFO array, and then closed.
            IMonitorEx.EventStreamEx eventRecordEx = IMonitorEx.openEventStream(909009173);
            eventRecordEx.setParam(eventRecordEx, "APPNAME", appName)
                    .setParam(eventRecordEx, "RUNDURATION", val.runDuration)
                    .setParam(eventRecordEx, "SLOWCOUNT", val.slowlyCount)
                    .setParam(eventRecordEx, "QOEGOODCOUNT", val.qoeGoodCount)
                    .setParam(eventRecordEx, "MLSLOWCOUNT", val.mlSlowCount);
            // A zero time means no slow report was recorded, so the peak fields are left out.
            if (val.mostFrequentlyTime > 0) {
                Date date = new Date(val.mostFrequentlyTime);
                eventRecordEx.setParam(eventRecordEx, "MOSTFREQUENTLYCOUNT", val.mostFrequentlyCount)
                        .setParam(eventRecordEx, "MOSTFREQUENTLYTIME", date);
            }
            eventStreamEx.fillArrayParam(eventStreamEx, "APP_RUN_INFO", eventRecordEx);
            IMonitorEx.closeEventStream(eventRecordEx);
        });
    }

    @Override
    public void onSsidStatReset() {
        NcLog.I(TAG, "onSsidStatReset");
        // Restarts timing from now without crediting the interval that ran before the reset.
        mCurrentAppStartTime = SystemClock.elapsedRealtime();
        mAppRunInfoMap.clear();
    }

    private void loadAppRunInfoFromParcel(Map<String, AppRunInfo> map, Parcel in) {
        int recordNum = in.readInt();
        // A count above the allow-list size (three) is treated as invalid, and no records are
        // read.
        if (recordNum > mWhiteList.length) {
            return;
        }
        for (int i = 0; i < recordNum; i++) {
            map.put(in.readString(), new AppRunInfo(in));
        }
    }

    private void appSwitch(String appName) {
        // The interval up to now belongs to the app that was in front before the switch.
        dumpRunDuration();
        mCurrentAppName = appName;
    }

    private void dumpRunDuration() {
        // Elapsed milliseconds since the last credit, narrowed to int. Example: a start of 10000
        // ms and a current time of 70000 ms add 60000 ms to the current app.
        int runDuration = (int) (SystemClock.elapsedRealtime() - mCurrentAppStartTime);
        // An interval is dropped when it is not positive, when Wi-Fi is off, or when the app is
        // outside the allow-list; a null name never matches.
        if (mIsWifiConnected && isAppInWhiteList(mCurrentAppName) && runDuration > 0) {
            mAppRunInfoMap.computeIfAbsent(mCurrentAppName, (s) -> new AppRunInfo())
                    .addRunDuration(runDuration);
        }
        // The start always moves forward, so uncredited time is discarded rather than carried into
        // the next interval.
        mCurrentAppStartTime = SystemClock.elapsedRealtime();
    }

    private void handleSupplicantChange(Bundle bundle) {
        if (bundle == null) {
            NcLog.E(TAG, "handleSupplicantChange: bundle is null");
            return;
        }
        String supplicantState = bundle.getString("supplicantState");
        // Only COMPLETED and DISCONNECTED change the connected flag. Crediting first makes the
        // ending interval count under the previous connection state.
        if (SupplicantState.COMPLETED.name().equals(supplicantState)) {
            dumpRunDuration();
            mIsWifiConnected = true;
        } else if (SupplicantState.DISCONNECTED.name().equals(supplicantState)) {
            dumpRunDuration();
            mIsWifiConnected = false;
        }
    }

    private void handleDftBundleMsg(Bundle data) {
        if (data == null) {
            NcLog.E(TAG, "handleDFTBundleMsg: bundle is null");
            return;
        }
        if (data.getInt("WifiChrErrID") == 42) {
            addAppSlowly(data);
        }
    }

    private void addAppSlowly(Bundle data) {
        String appName = data.getString("appName");
        // A slow report counts only for the app in front as of the last switch notification, and
        // unlike run time it is counted whether or not Wi-Fi is connected.
        if (Objects.equals(appName, mCurrentAppName) && isAppInWhiteList(appName)) {
            mAppRunInfoMap.computeIfAbsent(appName, (s) -> new AppRunInfo())
                    .notifyAppSlowly(data);
        }
    }

    private boolean isAppInWhiteList(String appName) {
        return Arrays.asList(mWhiteList).contains(appName);
    }

    /**
     * Ring buffer of slow-report times used to count how many reports fall within a 300000 ms
     * window, up to 30.
     */
    private final class DurationCount {
        private static final int DURATION = 300000; // ms
        private static final int RECORDS_MAX_LENGTH = 30;

        private final int[] mTimestampRecords = new int[RECORDS_MAX_LENGTH];
        /**
         * Times are stored as int offsets from this base, which fit for about 24.8 days after the
         * window's first report.
         */
        private final long mDurationCountBaseTime = SystemClock.elapsedRealtime();
        private int mStartIndex = 0;
        private int mEndIndex = 0;

        /**
         * Returns the number of reports in the last DURATION milliseconds including this one,
         * capped at RECORDS_MAX_LENGTH. It returns 0 and records nothing once the offset no longer
         * fits an int.
         */
        private int recordTimestamp() {
            long timeStamp = SystemClock.elapsedRealtime() - mDurationCountBaseTime;
            if (timeStamp > Integer.MAX_VALUE) {
                return 0;
            }
            mTimestampRecords[mEndIndex] = (int) timeStamp;
            int lowerBound = mTimestampRecords[mEndIndex] - DURATION;
            // Skips entries older than the new time minus DURATION. The loop stops at the new
            // entry because start never passes end.
            while ((mTimestampRecords[mStartIndex] < lowerBound) && (mStartIndex != mEndIndex)) {
                mStartIndex = nextIndex(mStartIndex);
            }
            mEndIndex = nextIndex(mEndIndex);
            // End catching up with start means the buffer wrapped, so the oldest slot is given up
            // and the full size is reported. Example: with start 0 and end 29, the next call
            // stores at 29, end wraps to 0, start moves to 1, and 30 is returned.
            if (mEndIndex == mStartIndex) {
                mStartIndex = nextIndex(mStartIndex);
                return RECORDS_MAX_LENGTH;
            } else {
                // Ring distance from start to end; for example, start 28 and end 2 give (2 + 30 -
                // 28) % 30 = 4.
                return (mEndIndex + mTimestampRecords.length - mStartIndex)
                        % mTimestampRecords.length;
            }
        }

        private int nextIndex(int currIndex) {
            return (currIndex + 1) % mTimestampRecords.length;
        }
    }

    private final class AppSwitchNotifier extends IHwActivityNotifierEx {
        @Override
        public void call(Bundle extras) {
            if (extras == null) {
                NcLog.E(TAG, "AMS call, extras is null");
                return;
            }
            // Reading toPackage and switching both happen on the handler thread, in order with the
            // other events.
            mAppRunInfoHandler.post(() -> appSwitch(extras.getString("toPackage")));
        }
    }

    /**
     * Per-app counters. The field order in the Parcel constructor and in writeToParcel must stay
     * identical.
     */
    private final class AppRunInfo {
        int runDuration;
        int slowlyCount;
        int qoeGoodCount;
        int mlSlowCount;
        /**
         * Not written to the Parcel, so a record restored from one starts with a fresh window
         * history.
         */
        DurationCount durationCount;
        int mostFrequentlyCount;
        long mostFrequentlyTime;

        private AppRunInfo() {
        }

        private AppRunInfo(Parcel in) {
            runDuration = in.readInt();
            slowlyCount = in.readInt();
            qoeGoodCount = in.readInt();
            mlSlowCount = in.readInt();
            mostFrequentlyCount = in.readInt();
            mostFrequentlyTime = in.readLong();
        }

        private void writeToParcel(Parcel out) {
            out.writeInt(runDuration);
            out.writeInt(slowlyCount);
            out.writeInt(qoeGoodCount);
            out.writeInt(mlSlowCount);
            out.writeInt(mostFrequentlyCount);
            out.writeLong(mostFrequentlyTime);
        }

        void addRunDuration(int intervalDuration) {
            runDuration += intervalDuration;
        }

        void notifyAppSlowly(Bundle bundle) {
            slowlyCount++;
            // A missing qoeLevel reads as 0 and is not counted as good.
            if (QOE_LEVEL_GOOD == bundle.getInt("qoeLevel")) {
                qoeGoodCount++;
            }
            HwWifiCHRStateManagerImpl chrStateManager = HwWifiCHRStateManagerImpl.getDefault();
            // Counted as a multi-link slow report only when the state manager exists and reports a
            // multi-link connection.
            if (chrStateManager != null && chrStateManager.isMultiLinkConnected()) {
                mlSlowCount++;
            }
            recordCurrentSlowlyTime();
        }

        private void recordCurrentSlowlyTime() {
            int count = getDurationCount().recordTimestamp();
            // Keeps the highest windowed count and the wall-clock time it was reached; on a tie,
            // the time moves to the latest report.
            if (mostFrequentlyCount <= count) {
                mostFrequentlyCount = count;
                mostFrequentlyTime = System.currentTimeMillis();
            }
        }

        private DurationCount getDurationCount() {
            if (durationCount == null) {
                durationCount = new DurationCount();
            }
            return durationCount;
        }
    }
}
