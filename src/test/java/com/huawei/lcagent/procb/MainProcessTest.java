/*
 * Checks the main process's start-up timing on a booted ProcB device. Right after boot no alarm is
 * scheduled. Ten minutes later an RTC alarm carrying the TIMER_ACTION13 broadcast is set. Ten more
 * minutes on, the config update job is pending with a daily interval, persisted across reboots and
 * needing an unmetered network.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/**
 * The main process's init at the start and its delayed part ten minutes on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProcessTest {
    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void delayedInitStartsTheHourlyTimerAndSchedulesTheConfigJob() {
        device = ProcB.boot();
        AlarmManager alarms = device.app.getSystemService(AlarmManager.class);
        // No alarm right after boot shows that the timer is not set during the first part of init.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // Advancing ten minutes runs the delayed part of init, which must set the timer alarm.
        device.idleFor(Duration.ofMinutes(10));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals("com.huawei.lcagent.BROADCAST_TIMER_ACTION13",
            shadowOf(alarm.operation).getSavedIntent().getAction());

        // The job is checked after a further ten minutes, twenty in all since boot.
        device.idleFor(Duration.ofMinutes(10));
        JobScheduler jobs = device.app.getSystemService(JobScheduler.class);
        // 11101101 is the job id the config update job is scheduled under.
        JobInfo job = jobs.getPendingJob(11101101);
        assertNotNull(job);
        assertEquals(ConfigUpdateJobService.class.getName(), job.getService().getClassName());
        // 24 × 3600 × 1000 = 86,400,000 ms, one run per day.
        assertEquals(24 * 3600 * 1000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
    }
}
