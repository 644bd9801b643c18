/*
 * Boots a simulated device set up as being in China with the user experience plan joined, then
 * sends broadcasts and checks what the receivers registered by init do. That covers events
 * recorded for power, package and user changes, a light sensor listener that follows the screen,
 * and commands sent to the native side for a user switch and a time change. setUp and tearDown
 * both set CommonUtils.regionFlag back to -1, so a value one test sets, such as the 2 below, does
 * not leak into the next test.
 */
package com.huawei.lcagent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The receivers init() registers for big data, user switch and time set.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreReceiverTest {
    private BootStart.Device device;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HiView.clearReported();
        // a device in China, with the user experience plan joined
        SystemProperties.set("ro.product.locale.region", "CN");
        SystemProperties.set("ro.product.locale.language", "zh");
        ReflectionHelpers.setStaticField(CommonUtils.class, "regionFlag", -1);
        Settings.Secure.putInt(app.getContentResolver(), "user_experience_involved", 1);
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.shutdown();
        }
        SystemProperties.set("ro.product.locale.region", "");
        SystemProperties.set("ro.product.locale.language", "");
        ReflectionHelpers.setStaticField(CommonUtils.class, "regionFlag", -1);
    }

    /**
     * Builds a battery change intent carrying plug type, level and scale.
     */
    private static Intent battery(int plugged, int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    /**
     * Newest recorded event with this id, or null if none was recorded.
     */
    private static HiEvent last(int id) {
        List<HiEvent> events = HiView.getReported(id);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void bigDataEventsAreReported() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1.0";
        // Installed so the package-added broadcast below can be reported with this version name.
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        // Gives the simulated sensor manager a light sensor, which the screen-on handling can
        // listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        device = BootStart.boot();

        // Sent sticky, so the battery state is already there when the power-connected broadcast is
        // handled.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 45, 50));
        device.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        device.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        // the light sensor is followed from 15 s after screen-on until screen-off
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(sensors.getListeners().isEmpty());
        device.idleFor(Duration.ofSeconds(15));
        assertEquals(1, sensors.getListeners().size());
        device.broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(sensors.getListeners().isEmpty());

        HiEvent power = last(990000020);
        assertNotNull(power);
        // Level 45 of scale 50 is reported as 90, and the AC plug type as "AC".
        assertEquals(90, power.get("level"));
        assertEquals("AC", power.get("chargeType"));
        HiEvent added = last(990000002);
        assertNotNull(added);
        assertEquals("com.example.notes", added.get("PN"));
        assertEquals("2.1.0", added.get("VR"));

        // the host destroys the service and creates it again in the same process
        device.restart(LogCollectService.class);
        HiView.clearReported();
        // A count of one shows the broadcast is handled once after the restart, not once by each
        // service instance.
        device.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        device.idleFor(Duration.ofSeconds(1));
        assertEquals(1, HiView.getReported(990000020).size());
    }

    @Test
    public void bigDataRulesForSwitchRegionBatteryAndMemory() {
        device = BootStart.boot();
        // a battery scale of 0 reports 0 and an unknown plug an empty type
        app.sendStickyBroadcast(battery(0, 45, 0));
        device.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        device.idleFor(Duration.ofSeconds(1));
        assertEquals(0, last(990000020).get("level"));
        assertEquals("", last(990000020).get("chargeType"));
        // a replaced package is reported as an update, its removal step is not
        device.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))
            .putExtra(Intent.EXTRA_REPLACING, true));
        device.broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.gone")));
        // The short idle lets the reports queued by the broadcasts run before the checks.
        device.idleFor(Duration.ofSeconds(1));
        assertNull(last(990000003));
        assertEquals("com.example.gone", last(990000004).get("PN"));
        // outside China no package events are kept
        ReflectionHelpers.setStaticField(CommonUtils.class, "regionFlag", 2);
        device.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        device.idleFor(Duration.ofSeconds(1));
        assertNull(last(990000003));
        // with the user experience plan left, nothing is recorded
        Settings.Secure.putInt(app.getContentResolver(), "user_experience_involved", 0);
        // The user switch and the power disconnect are sent after leaving the plan, and the event
        // 990000021 expected from them is not recorded.
        device.broadcast(new Intent("android.intent.action.USER_SWITCHED").putExtra("android.intent.extra.user_handle", 0));
        device.broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        device.idleFor(Duration.ofSeconds(1));
        assertNull(last(990000021));
    }

    @Test
    public void lowMemoryDeviceHasNoBigDataReceiver() {
        // 2 GiB or less
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Exactly at the limit, so the edge case counts as low memory.
        memoryInfo.totalMem = 2L << 30;
        // The memory info is handed to boot so that init sees this total.
        device = BootStart.boot(memoryInfo);
        assertFalse(device.registeredReceivers().contains("BigDataReceiver"));
    }

    @Test
    public void userSwitchAndTimeSetGoToNative() {
        device = BootStart.boot();
        device.broadcast(new Intent("android.intent.action.USER_SWITCHED").putExtra("android.intent.extra.user_handle", 10));
        // The user handle from the extra reaches command 3017 as its only argument.
        assertEquals(List.of(10), device.lastCommand(3017));

        // Checked first so that the command seen after the time change is known to come from it
        // and not from boot.
        assertNull(device.lastCommand(3007));
        device.broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertNotNull(device.lastCommand(3007));
    }
}
