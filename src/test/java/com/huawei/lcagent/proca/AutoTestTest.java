/*
 * Checks that a test type set through the binder's configure call is kept in HiViewSysConfig and
 * in the shared preference ChangedTestMode. Pulling the USB cable schedules an alarm. When that
 * alarm fires, both values go back to NORMAL, the change is forwarded to the native hiview
 * service, and the type that was in force is reported. Each test boots a fresh beta device and
 * shuts it down afterwards.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.common.SharedPrefOperate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The test type, set by the binder and reset after the USB cable is pulled.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTestTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        procA = ProcA.boot(3);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void testTypeIsStoredAndResetTenMinutesAfterUsbIsPulled() throws Exception {
        // ProcA.call runs configure on a separate client thread while idling the device, and idle
        // then drains the work the call posted before the stored values are read.
        procA.call(() -> procA.binder.configure("currentTestType=MONKEY"));
        procA.idle();
        assertEquals("MONKEY", HiViewSysConfig.getCurrentTestType());
        assertEquals("MONKEY", SharedPrefOperate.getString("ChangedTestMode", ""));

        Intent usb = new Intent("android.hardware.usb.action.USB_STATE");
        usb.putExtra("connected", false);
        procA.broadcast(usb);

        // the buffer timer fires after ten minutes and sets the type back to normal
        HiView.clearReported();
        // Advancing the clock does not fire the alarm by itself, so the next scheduled alarm is
        // read from the shadow AlarmManager and its saved intent is broadcast by hand. Clearing
        // reports just before means the first report read back at the end is the one from this
        // reset.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        ShadowAlarmManager.ScheduledAlarm alarm =
            shadowOf(procA.device.app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        procA.broadcast(shadowOf(alarm.operation).getSavedIntent());

        assertEquals("NORMAL", HiViewSysConfig.getCurrentTestType());
        assertEquals("NORMAL", SharedPrefOperate.getString("ChangedTestMode", ""));
        // Command code 1 carries the new type to the native service, the same code the configure
        // path uses for MONKEY.
        assertTrue(procA.hiview.getCommands().stream()
            .anyMatch(c -> c.code == 1 && "testType=NORMAL".equals(c.args.get(0))));
        // the minutes tested under MONKEY are reported
        assertEquals("MONKEY", HiView.getReported(908003001).get(0).get("TESTTYPE"));
    }
}
