/*
 * Drives a simulated device from BootStart through boot, broadcasts and restarts, and checks the
 * boot handling in four ways: the events recorded by HiView, the commands sent to the native side,
 * the intents that started components and the receivers registered at run time. setUp empties the
 * shared event record so each test counts from zero. tearDown shuts the device down so one test's
 * running service and receivers do not carry into the next.
 */
package com.huawei.lcagent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.app.HiView;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.LogCollectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Boot handling by HiViewSysReceiver and LogCollectService.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreBootTest {
    /**
     * Simulated device of the current test; it stays null if a test fails before booting, which
     * tearDown checks for.
     */
    private BootStart.Device device;

    @Before
    public void setUp() {
        HiView.clearReported();
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.shutdown();
        }
    }

    @Test
    public void lockedBootRecordsBootEventsTenMinutesLater() {
        device = BootStart.boot();
        // LOCKED_BOOT_COMPLETED reached the manifest receiver, which started the service with it
        assertTrue(device.startIntents.stream().anyMatch(
            intent -> Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(intent.getAction())));
        // Right after boot nothing of event 908001005 is recorded yet, because the boot events
        // wait for the ten-minute idle below.
        assertTrue(HiView.getReported(908001005).isEmpty());

        // Moves the simulated clock forward so the delayed boot work runs.
        device.idleFor(Duration.ofMinutes(10));

        // A count of one for each event shows the delayed report fired exactly once.
        assertEquals(1, HiView.getReported(908001005).size());
        assertEquals(1, HiView.getReported(990000018).size());
        assertEquals(1, HiView.getReported(908001004).size());
        // the device's base info went to the native service
        assertNotNull(device.lastCommand(3003));
    }

    @Test
    public void simChangeAndShutdownReachTheirHandlers() {
        device = BootStart.boot();
        // The SIM change is sent by its raw action string, and it is expected to push command 3003
        // to the native side as well.
        device.broadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertNotNull(device.lastCommand(3003));

        // Shutdown is expected both to record event 990000019 and to start LogCollectService with
        // the shutdown action itself.
        device.broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(1, HiView.getReported(990000019).size());
        assertTrue(device.startIntents.stream().anyMatch(intent -> Intent.ACTION_SHUTDOWN.equals(intent.getAction())
            && LogCollectService.class.getName().equals(intent.getComponent().getClassName())));
        // the service tore down: its run-time receivers are gone
        assertFalse(device.registeredReceivers().toString(),
            device.registeredReceivers().contains("LogCollectReceiver"));
    }

    @Test
    public void restartLongAfterBootWaitsOutThePunishment() {
        // the third start, two minutes after boot: 10 s before init
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // The restart counter lives in device-protected storage, so the test seeds it in the same
        // file that the assertion at the end reads back.
        SharedPreferences settings = RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()
            .getSharedPreferences("LogServiceSetting", 0);
        // Two earlier starts are stored, so this boot counts as the third; commit writes
        // synchronously, so the value is in place before boot.
        settings.edit().putInt("RestartTimes", 2).commit();
        device = BootStart.boot();
        // Just after boot, init has not run, so its run-time receiver is not registered yet.
        assertFalse(device.registeredReceivers().contains("LogCollectReceiver"));
        device.idleFor(Duration.ofSeconds(10));
        assertTrue(device.registeredReceivers().contains("LogCollectReceiver"));
        // This start was counted, raising the stored value from 2 to 3.
        assertEquals(3, settings.getInt("RestartTimes", 0));
    }
}
