/*
 * Boots a device in the user experience plan with an ioinfo service registered, a 3000-byte file
 * in user storage, an installed reader package and half an hour of its usage from yesterday. It
 * then backdates the daily and weekly timer stamps and runs one screen-on, light-reading,
 * screen-off cycle. Finally it fires the next scheduled alarm and waits for the events reported
 * under the hourly, daily and weekly ids. The order matters: package, usage and stamps must all be
 * in place before the alarm fires, because the collections read them when they run.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.hiview.BootStart;
import com.huawei.ioinfo.IoInfoServiceStandIn;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.TimestampUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The user experience collection, its hourly, daily and weekly tasks started by the timer.
 */
@RunWith(RobolectricTestRunner.class)
public class UeCollectionTest {
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the long suffix makes the whole product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
        // The ioinfo service added in the test is removed here, so it does not stay registered for
        // other tests.
        ProcB.removeService("ioinfo");
    }

    @Test
    public void timerRunsTheHourlyDailyAndWeeklyCollection() throws Exception {
        ProcB.joinUserExperiencePlan();
        ServiceManagerEx.addService("ioinfo", new IoInfoServiceStandIn());
        // the user's storage holds 3000 bytes
        device = ProcB.boot(() -> ProcB.write("/data/media/0/DCIM/a.jpg", 3000));
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.versionName = "2.1";
        // The reader's versionName "2.1" is what the weekly installed-apps event must carry as VR.
        shadowOf(device.app.getPackageManager()).installPackage(reader);
        // yesterday the reader was used for half an hour
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Hour 10 of yesterday, with the current minutes and seconds kept; start plus 1,800,000 ms
        // is exactly 30 minutes, the TIME expected in the usage event.
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        long start = yesterday.getTimeInMillis();
        shadowOf(device.app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.reader")
                .setFirstTimeStamp(start).setLastTimeStamp(start + 1_800_000L).setLastTimeUsed(start + 1_800_000L)
                .setTotalTimeInForeground(1_800_000L).build());
        // the daily and weekly collections are due
        SharedPrefOperate.putString("ue_daily_task_action_timer", TimestampUtils.long2String(System.currentTimeMillis() - 2 * DAY));
        SharedPrefOperate.putString("ue_weekly_task_action_timer", TimestampUtils.long2String(System.currentTimeMillis() - 8 * DAY));
        // the screen is on for a while in a room lit at 300 lx
        SensorManager sensors = device.app.getSystemService(SensorManager.class);
        // A light sensor must be registered with the shadow manager before screen on, or the
        // collection has nothing to listen to.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        device.idleFor(Duration.ofSeconds(20));
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {300f}).build());
        // This is a real sleep, not looper time; 2100 ms counts as 2 whole seconds in the Detail
        // of the screen-on duration event checked below.
        Thread.sleep(2100);
        device.broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The 300 lx reading is already reported under 990000031 once the screen goes off; the
        // 0.01 tolerance allows for float-to-double conversion.
        assertEquals(300.0, ((Number) HiView.getReported(990000031).get(0).get("Light")).doubleValue(), 0.01);
        // Screen off must also unregister the light listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        device.idleFor(Duration.ofMinutes(10));
        // The pending alarm's PendingIntent is sent directly, standing in for the timer going off.
        shadowOf(device.app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        device.idleFor(Duration.ofMinutes(5));

        ProcB.await("weekly installed apps", () -> installed("com.example.reader") != null);
        assertEquals("2.1", installed("com.example.reader").get("VR"));
        ProcB.await("daily performance", () -> !HiView.getReported(990000027).isEmpty());
        assertEquals("3000", HiView.getReported(990000027).get(0).get("UserUsedSize"));
        List<HiEvent> usage = HiView.getReported(990000005);
        assertEquals(usage.toString(), "com.example.reader", usage.get(0).get("PN"));
        assertEquals(1_800_000L, ((Number) usage.get(0).get("TIME")).longValue());
        // the screen-on time kept since the screen went off is reported once, then cleared
        HiEvent usingDura = HiView.getReported(990000029).get(0);
        assertEquals(1, ((Number) usingDura.get("Count")).intValue());
        assertEquals(2, new JSONArray((String) usingDura.get("Detail")).getLong(0));
        assertTrue(SharedPrefOperate.getSharedPreferences("Accumulative_Info").getAll().isEmpty());
        ProcB.await("hourly memory", () -> !HiView.getReported(990000028).isEmpty());
    }

    /**
     * Scans the 990000001 events in report order and returns the first whose PN matches, or null,
     * which the await above polls on.
     */
    private static HiEvent installed(String packageName) {
        for (HiEvent event : HiView.getReported(990000001)) {
            if (packageName.equals(event.get("PN"))) {
                return event;
            }
        }
        return null;
    }
}
