/*
 * Sends Wi-Fi fault inputs through the binder, broadcasts and simulated time, then checks which
 * fault events IMonitorEx recorded and with what parameters. The cases are: an open that never
 * completes, disconnects reported only after a full connection with a usable signal, DHCP failures
 * held until a connect fail or five minutes, a half-hour limit on no-internet reports, slow app
 * speed, and the gateway-in-subnet flag. Each test uses a fresh WifiDevice from setUp.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.huawei.android.util.IMonitorEx.EventStreamEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Wi-Fi fault events sent through NcDftService and reported by the CHR manager.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiFaultEventTest {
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
    public void openThatNeverCompletesReportsOpenFail() throws Exception {
        WifiManager wifiManager = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi stays disabled, so after the 1021 enable no enabled state ever arrives, and the 11
        // seconds of idling are expected to pass the open timeout.
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_DISABLED);

        device.event(1021, bundle("enable", true));
        device.idleFor(Duration.ofSeconds(11));

        EventStreamEx event = last(909002021);
        assertNotNull(event);
        assertEquals("TIMEOUT", event.getParam("OPENFAIL"));
    }

    @Test
    public void abnormalDisconnectNeedsFullConnectionAndUsableSignal() throws Exception {
        device.connect("home", -60);
        // After a full connect at -60, one deauth with reasoncode 3 is reported with ACDISCONN 0.
        device.event(1006, bundle("reasoncode", 3, "local_gerenate", 0));

        EventStreamEx event = last(909002022);
        assertNotNull(event);
        assertEquals("DEAUTH_STA_IS_LEFING_WITH_WIFI_OPEN", event.getParam("ABNORMALDISCONNECTRESONCODE"));
        assertEquals(0, event.getParam("ACDISCONN"));

        // weak signal: the drop is expected, nothing is reported
        device.connect("home", -90);
        // The reconnect at -90 is enough to suppress this report, so -90 counts as unusable where
        // -60 counted as usable.
        device.event(1006, bundle("reasoncode", 3));
        // a second disconnect without a new connection is no abnormal disconnect either
        device.event(1006, bundle("reasoncode", 3));
        // Of the three disconnects only the first was reported.
        assertEquals(1, sent(909002022).size());
    }

    @Test
    public void connectFailCarriesTheQueuedDhcpFailures() throws Exception {
        // A DHCP failure alone sends nothing; it is held in a queue.
        device.event(1004, bundle("strDhcpError", "DHCP_TIMEOUT"));
        assertTrue(sent(909002023).isEmpty());

        // The 1017 event releases the queue: the single DHCP failure travels inside the 909002023
        // report as the one-element DHCP_CHR_EVENT array.
        device.event(1017, bundle("reasoncode", 2));

        EventStreamEx event = last(909002023);
        assertNotNull(event);
        List<Object> dhcp = event.getArrayParam("DHCP_CHR_EVENT");
        assertEquals(1, dhcp.size());
        assertEquals("DHCP_TIMEOUT", ((EventStreamEx) dhcp.get(0)).getParam("DHCPFAIL"));
    }

    @Test
    public void queuedConnectFailureIsReportedAfterFiveMinutes() throws Exception {
        device.event(1004, bundle("strDhcpError", "DHCP_TIMEOUT"));
        // Without any 1017 the held failure is still sent exactly once when five minutes of
        // handler-looper time pass.
        device.idleFor(Duration.ofMinutes(5));

        assertEquals(1, sent(909002023).size());
    }

    @Test
    public void noInternetIsLimitedToOneReportPerHalfHour() throws Exception {
        device.connect("home", -60);
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));
        // The second identical report inside the window is dropped, giving a count of 1.
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));
        assertEquals(1, sent(909002024).size());
        assertEquals("DNS_FAIL", last(909002024).getParam("ACCINETFAIL"));

        // 31 minutes puts the third event just past the half-hour window, so it is sent.
        device.idleFor(Duration.ofMinutes(31));
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));
        assertEquals(2, sent(909002024).size());
    }

    @Test
    public void slowAppSpeedReportsWebSlow() throws Exception {
        device.connect("home", -60);
        // The 1128 record carries error id 909009070, but the report comes out under 909002025.
        device.event(1128, bundle("WifiChrErrID", 909009070, "highSpeed", false, "apk", "com.example.video",
            "upSpeed", 5, "downSpeed", 40, "avgUpSpeed", 3, "avgDownSpeed", 20));

        EventStreamEx event = last(909002025);
        assertNotNull(event);
        assertEquals("APP_SPEED_SLOW", event.getParam("ACCWEBSLOW"));
    }

    @Test
    public void noInternetReportTellsThatTheGatewayIsInTheSubnet() throws Exception {
        WifiManager wifiManager = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        // 192.168.1.5/24 behind gateway 192.168.1.1
        dhcp.ipAddress = 0x0501a8c0;
        dhcp.gateway = 0x0101a8c0;
        // DhcpInfo ints hold the first address byte in their lowest byte. With mask 0x00ffffff,
        // the address and the gateway agree in the three masked bytes, the case that gives
        // ISMATCHGATE 1.
        dhcp.netmask = 0x00ffffff;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        device.connect("home", -60);
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));

        // AP_CONN_INFO is a nested event stream inside the 909002024 report.
        EventStreamEx connInfo = (EventStreamEx) last(909002024).getParam("AP_CONN_INFO");
        assertEquals(1, connInfo.getParam("ISMATCHGATE"));
    }
}
