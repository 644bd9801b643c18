/*
 * Measures how long the device has spent under test, in minutes of elapsed real time and of awake
 * uptime, and reports both totals as one HiView event. The running totals and their start points
 * live in static fields and are mirrored into shared preferences, so initTestedTimeInfo has to
 * load them before they are added to. reportAprEventToNative adds the time since the last start
 * point, sends the event and resets the totals to zero. The shutdown and boot-complete hooks
 * record whether the previous boot ended through the shutdown path. The same preferences also hold
 * the cached test type, the USB connection state and the buffer timer string that
 * HiViewAutoTestProcess reads.
 */
package com.huawei.lcagent.service.process.autotest;

import android.content.Intent;
import android.os.SystemClock;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.model.AutoTestProcMsgParam;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.TimestampUtils;

/**
 * aprtest helper.
 */
public final class AprTestHelper {
    private static final String TAG = "AprTestHelper";

    private static final String TESTED_TIME = "TestedTime";

    private static final String TESTED_UP_TIME = "TestedUpTime";

    private static final String TESTED_TIME_WAY = "TestedTimeStatus";

    private static final String TESTED_TIME_ABS = "TestedTimeAbs";

    private static final String TESTED_TIME_WAY_SHUTDOWN = "testedTimeStatusShutDown";

    private static final String TESTED_TIME_WAY_NORMAL = "testedTimeStatusNormal";

    private static final String TESTED_TIME_WAY_UNNORMAL = "testedTimeStatusUnNormal";

    private static final String TESTED_TIME_UPLOAED_POINT = "TESTED_TIME_UPLOAED_POINT";

    private static final String TESTED_UP_TIME_POINT = "TESTED_UP_TIME_POINT";

    private static final String CHANGED_TEST_MODE_TAG = "ChangedTestMode";

    private static final String IS_USB_CONNECTED_TAG = "IsUsbConnected";

    private static final String USB_CONNECTED = "connected";

    /**
     * Upper bound of 20160 minutes; a total above it on either clock suppresses the event.
     */
    private static final int MAX_TESTED_TIME_MIN = 14 * 24 * 60;

    private static int testedTimeMin = 0;

    private static int testedUpTimeMin = 0;

    /**
     * Start points on the elapsedRealtime and uptimeMillis clocks, which both restart at boot, so
     * a stored 0 means counting from boot.
     */
    private static long startTestedAtMillis = 0;

    private static long startTestedUpAtMillis = 0;

    private AprTestHelper() {
    }

    /**
     * Report aprtest event.
     */
    public static void reportAprEventToNative() {
        final long currentAbsTime = System.currentTimeMillis();
        final long currentElapsedRealTime = SystemClock.elapsedRealtime();
        final long currentUptime = SystemClock.uptimeMillis();
        long upperAbsTime = SharedPrefOperate.getLong(TESTED_TIME_ABS, 0);
        final String testedTimeWay = SharedPrefOperate.getString(TESTED_TIME_WAY, TESTED_TIME_WAY_NORMAL);

        Logger.info(TAG, "reportAprEvent testedTimeWay is ", testedTimeWay, ", upperAbsTime", upperAbsTime,
                ", currentAbsTime", currentAbsTime);
        // A non-zero stored wall-clock time with a status other than normal means the previous
        // boot ended without the shutdown hook, so the boot-relative start points no longer match
        // the clocks. The gap is then taken from wall-clock time since the last report; for
        // example, a report 90 minutes after the last one gives 5,400,000 ms and adds 90 to both
        // totals.
        if (0 != upperAbsTime && !TESTED_TIME_WAY_NORMAL.equals(testedTimeWay)) {
            long abstime = currentAbsTime - upperAbsTime;
            // Clamps to zero when the wall clock was set back before the last report time.
            abstime = (abstime >= 0) ? abstime : 0;
            testedTimeMin += abstime / (60 * 1000);
            testedUpTimeMin += abstime / (60 * 1000);
        } else {
            // Integer division drops partial minutes: 150,000 ms adds 2. The leftover 30 seconds
            // are lost because the start point is moved to now below.
            testedTimeMin += ((currentElapsedRealTime - startTestedAtMillis) / (60 * 1000));
            testedUpTimeMin += ((currentUptime - startTestedUpAtMillis) / (60 * 1000));
        }
        Logger.info(TAG, "reportAprEvent testedTimeMin is ", testedTimeMin);
        // The totals are reset below whether or not the event is sent, so an oversized total is
        // dropped rather than retried.
        if (testedTimeMin > MAX_TESTED_TIME_MIN || testedUpTimeMin > MAX_TESTED_TIME_MIN) {
            Logger.error(TAG, "reportAprEvent testedTimeMin or testedUpTimeMin is more than MAX day");
        } else {
            sendAprEvent2Native();
        }
        startTestedAtMillis = currentElapsedRealTime;
        startTestedUpAtMillis = currentUptime;
        testedTimeMin = 0;
        testedUpTimeMin = 0;
        // Persists zero totals, the new start points and the current wall-clock time, and sets the
        // status to normal, which gives the next report a wall-clock reference if the boot ends
        // uncleanly.
        updateTestedTimeInfo(testedTimeMin, testedUpTimeMin, currentElapsedRealTime, currentUptime, currentAbsTime);
        Logger.info(TAG, "finished to reportAprEventToNative()");
    }

    /**
     * init testedtime info.
     */
    static void initTestedTimeInfo() {
        // Restores the totals and start points saved by the last report or shutdown; missing keys
        // give 0.
        testedTimeMin = SharedPrefOperate.getInt(TESTED_TIME, 0);
        testedUpTimeMin = SharedPrefOperate.getInt(TESTED_UP_TIME, 0);
        startTestedAtMillis = SharedPrefOperate.getLong(TESTED_TIME_UPLOAED_POINT, 0L);
        startTestedUpAtMillis = SharedPrefOperate.getLong(TESTED_UP_TIME_POINT, 0L);
    }

    /**
     * Update cached test info when shutdown.
     */
    public static void updateCachedTestInfoWhenShutdown() {
        testedTimeMin += ((SystemClock.elapsedRealtime() - startTestedAtMillis) / (60 * 1000));
        testedUpTimeMin += ((SystemClock.uptimeMillis() - startTestedUpAtMillis) / (60 * 1000));
        // Zero start points suit the next boot, where both clocks restart from zero, and the zero
        // wall-clock time keeps the next report off the wall-clock branch. This call writes status
        // normal, so the shutdown status has to be written after it.
        updateTestedTimeInfo(testedTimeMin, testedUpTimeMin, 0L, 0L, 0L);
        updateCachedUsbConnectStatus(false);
        SharedPrefOperate.putString(TESTED_TIME_WAY, TESTED_TIME_WAY_SHUTDOWN);
        Logger.info(TAG, "updateCachedTestInfoWhenShutdown");
    }

    /**
     * Update cached testinfo When bootcomplete.
     */
    public static void updateCachedTestInfoWhenBootComplete() {
        String testedTimeWay = SharedPrefOperate.getString(TESTED_TIME_WAY, TESTED_TIME_WAY_SHUTDOWN);
        Logger.info(TAG, "updateCachedTestInfoWhenBootComplete testedTimeWay is ", testedTimeWay);
        // Status shutdown means the previous boot ended through updateCachedTestInfoWhenShutdown;
        // any other stored value marks an unclean end, which the next report picks up as not
        // normal.
        if (TESTED_TIME_WAY_SHUTDOWN.equals(testedTimeWay)) {
            SharedPrefOperate.putString(TESTED_TIME_WAY, TESTED_TIME_WAY_NORMAL);
        } else {
            SharedPrefOperate.putString(TESTED_TIME_WAY, TESTED_TIME_WAY_UNNORMAL);
        }
    }

    private static void sendAprEvent2Native() {
        // Nothing is sent unless both totals are at least one minute.
        if (!(testedTimeMin > 0 && testedUpTimeMin > 0)) {
            return;
        }
        HiEvent hiEvent = new HiEvent(908003001);
        hiEvent.putInt("APRTIME", testedTimeMin);
        hiEvent.putInt("APRACTIVETIME", testedUpTimeMin);
        // The test type is read at send time, so a caller that changes the type has to report
        // before updating it.
        hiEvent.putString("TESTTYPE", HiViewSysConfig.getCurrentTestType());
        HiView.report(hiEvent);
    }

    /**
     * Get test type.
     *
     * @return test type
     */
    static String getTestType() {
        return SharedPrefOperate.getString(CHANGED_TEST_MODE_TAG, "NORMAL");
    }

    /**
     * Set to normal test type.
     */
    static void setToNormalTestType() {
        updateTestType("NORMAL");
    }

    /**
     * Update test type.
     *
     * @param testType cached test type
     */
    static void updateTestType(String testType) {
        SharedPrefOperate.putString(CHANGED_TEST_MODE_TAG, testType);
    }

    /**
     * Get test type changed buffer time.
     *
     * @return buffer time,-1:not cache.
     */
    static long getTestTypeChangeBufferTime() {
        // HiViewAutoTestProcess treats a result of -1 as no buffer time cached.
        return TimestampUtils
                .convertTimerTime(SharedPrefOperate.getString("TestTypeChangeBufferReportTimer",
                        "2000-10-10 10:00:00.000+0800"));
    }

    /**
     * Get cached usb connected status.
     *
     * @return the cached usb connected status
     */
    static boolean isUsbConnectedInCache() {
        return SharedPrefOperate.getBoolean(IS_USB_CONNECTED_TAG, false);
    }

    static void updateCachedUsbConnectStatus(boolean isUsbConnected) {
        SharedPrefOperate.putBoolean(IS_USB_CONNECTED_TAG, isUsbConnected);
    }

    private static void updateTestedTimeInfo(int testedMinutes, int testedUpMinutes, long elapsedTime, long upTime,
            long absTime) {
        SharedPrefOperate.putInt(TESTED_TIME, testedMinutes);
        SharedPrefOperate.putInt(TESTED_UP_TIME, testedUpMinutes);
        SharedPrefOperate.putString(TESTED_TIME_WAY, TESTED_TIME_WAY_NORMAL);
        SharedPrefOperate.putLong(TESTED_TIME_UPLOAED_POINT, elapsedTime);
        SharedPrefOperate.putLong(TESTED_UP_TIME_POINT, upTime);
        SharedPrefOperate.putLong(TESTED_TIME_ABS, absTime);
    }

    /**
     * When the usb state changed.start or stop buffer.
     *
     * @param intent it has the usb state cached.
     */
    public static void onUsbStateChanged(final Intent intent) {
        final boolean isConnected = IntentHelper.getBooleanExtra(intent, USB_CONNECTED, false);
        updateCachedUsbConnectStatus(isConnected);
        Logger.info(TAG, "received usb state changed broadcast , isConnected:", isConnected);
        // The switch is on while USB is disconnected, which makes HiViewAutoTestProcess restart
        // the reset timer; on connection it cancels the timer.
        ProcessManager.sendMsg(HiViewAutoTestProcess.class,
                new AutoTestProcMsgParam(HiViewConstants.SUBTYPE_EVT_SET_TEST_SWITCH, null, !isConnected));
        if (isConnected) {
            // On connection while the current type is normal, a non-normal type cached earlier is
            // re-applied through the process message queue; if a test type is already active, only
            // a warning is logged.
            if (HiViewSysConfig.isNormalTestType()) {
                String newTestType = AprTestHelper.getTestType();
                if ("NORMAL".equals(newTestType)) {
                    return;
                }
                ProcessManager.sendMsg(HiViewAutoTestProcess.class, new AutoTestProcMsgParam(
                        HiViewConstants.SUBTYPE_EVT_SET_TEST_TYPE, newTestType, false));
            } else {
                Logger.warn(TAG, "current is in test mode now");
            }
        }
    }
}
