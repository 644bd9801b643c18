/*
 * Checks how the CHR manager reacts to system broadcasts sent to a freshly started WifiDevice: a
 * settings-versus-service state mismatch, an airplane-mode change while a 1021 enable is pending,
 * and the INTERNET_ACCESS_CHANGE extra flipping from true back to false. Each test builds its own
 * device in setUp and stops it in tearDown. Each test reads its results through the static sent
 * and last helpers, which see every event IMonitorEx recorded since that device cleared them.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * What the CHR manager's own receiver does with the system's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiChrBroadcastTest {
    /**
     * internetComingBackIsReported sends this action twice, first with extra_wifipro_no_Internet
     * true and then false.
     */
    private static final String INTERNET_ACCESS_CHANGE = "huawei.wifi.pro.INTERNET_ACCESS_CHANGE";

    private WifiDevice device;

    @Before
    public void setUp() throws Exception {
        device = WifiDevice.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void settingAndServiceDisagreeingIsAnOpenFail() {
        device.broadcast(new Intent("com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT"));

        assertEquals("WIFI_SETTINGS_TIMEOUT", last(909002021).getParam("OPENFAIL"));
    }

    @Test
    public void airplaneModeCancelsThePendingOpenTimeout() throws Exception {
        // This is the same setup that gives OPENFAIL TIMEOUT in
        // openThatNeverCompletesReportsOpenFail: Wi-Fi shadowed as disabled, a 1021 enable, then
        // 11 seconds. Here the airplane broadcast in between must leave no 909002021 at all.
        WifiManager wifiManager = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        device.event(1021, bundle("enable", true));
        device.broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        device.idleFor(Duration.ofSeconds(11));

        assertTrue(sent(909002021).isEmpty());
    }

    @Test
    public void internetComingBackIsReported() throws Exception {
        device.connect("home", -60);
        device.broadcast(new Intent(INTERNET_ACCESS_CHANGE).putExtra("extra_wifipro_no_Internet", true));
        // Losing internet alone sends no 909002024; only the change back to false does.
        assertTrue(sent(909002024).isEmpty());

        device.broadcast(new Intent(INTERNET_ACCESS_CHANGE).putExtra("extra_wifipro_no_Internet", false));

        assertEquals("RESUME_INTERNET", last(909002024).getParam("ACCINETFAIL"));
    }
}
