/*
 * Boots a device in the plan, sets the last daily usage report three days back, adds a half-hour
 * foreground span for one app yesterday, and writes two repair logs of different ages. It fires
 * the next scheduled alarm by hand and checks the actions that were due: one usage report of 30
 * minutes, the old repair log deleted and the fresh one kept, a UE hourly report, and a new alarm
 * about an hour ahead.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.TimestampUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The hourly alarm of the common timer reaches LogCollectReceiver and runs the timely
 * actions that are due.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelyTaskTest {
    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void hourlyAlarmRunsTheDueActions() throws Exception {
        ProcB.joinUserExperiencePlan();
        device = ProcB.boot();
        // the daily usage report last ran three days ago
        SharedPrefOperate.putString("CollectPackageUsageLastTime",
            TimestampUtils.long2String(System.currentTimeMillis() - 3 * DAY));
        // yesterday one app was in the foreground from 10:00 to 10:30
        Calendar yesterday = Calendar.getInstance();
        // This gives yesterday at 10:00 local time; the seconds stay as they were when the
        // Calendar was created.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        yesterday.set(Calendar.MINUTE, 0);
        long start = yesterday.getTimeInMillis();
        UsageStatsManager usage = device.app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent("com.example.reader", start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // 1_800_000 ms is 30 minutes, the span the report must give as USAGETIME.
        shadowOf(usage).addEvent("com.example.reader", start + 1_800_000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // remote-debug repair logs: one 40 days old, one fresh
        File old = ProcB.touch("/data/log/remote_debug/hwdetectrepair/old.log");
        // The log is backdated 40 days; if setLastModified returned false, the log would stay
        // fresh and the test would prove nothing, hence the assert.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 40 * DAY));
        File fresh = ProcB.touch("/data/log/remote_debug/hwdetectrepair/fresh.log");

        device.idleFor(Duration.ofMinutes(10));
        AlarmManager alarms = device.app.getSystemService(AlarmManager.class);
        // The earliest scheduled alarm is taken to be the common timer's hourly one, and sending
        // its PendingIntent stands in for the alarm firing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        alarm.operation.send();
        device.idleFor(Duration.ofMinutes(5));

        List<HiEvent> reports = HiView.getReported(908001006);
        assertEquals(reports.toString(), 1, reports.size());
        assertEquals("com.example.reader", reports.get(0).get("PACKAGENAME"));
        assertEquals(1_800_000L, reports.get(0).get("USAGETIME"));
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        // the UE hourly task reports the available memory
        ProcB.await("UE hourly report", () -> !HiView.getReported(990000028).isEmpty());
        // the timer set itself again for the next hour
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        // A trigger more than 50 minutes ahead shows that the timer scheduled the next hour
        // instead of firing again now.
        assertTrue(next.triggerAtTime > System.currentTimeMillis() + 50 * 60 * 1000L);
    }
}
