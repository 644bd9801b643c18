/*
 * Exercises the router-query component. On a connected network with user_experience_involved set
 * to 1 and a gateway in the DHCP info, the connect records a 909009161 with the router's answer. A
 * later no-internet fault queries again, tags the manager's own report with the router hash and
 * broadcasts SMART_NOTIFY_FAULT to a fixed package. HilinkRouter is reset before and after each
 * test so its answers do not carry over. A network with no router at connect time is not queried
 * again for about two hours, and with the setting at 0 nothing is queried.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.hilink.framework.aidl.HilinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/**
 * The HiLink router component asks the router on the connected network
 * about a fault and reports its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiRouterQueryTest {
    private static final String SMART_NOTIFY_FAULT = "huawei.intent.action.SMART_NOTIFY_FAULT";

    private WifiDevice device;

    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        // Reset before start so the service begins against HilinkRouter's default answers.
        HilinkRouter.reset();
        device = WifiDevice.start();
        // Turns the consent setting on; nothingIsAskedWithoutTheUsersConsent sets it back to 0.
        Settings.Secure.putInt(device.app.getContentResolver(), "user_experience_involved", 1);
        wifiManager = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted as WifiInfo reports it, matching connect("home").
        shadowOf(info).setSSID("\"home\"");
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        device.stop();
        HilinkRouter.reset();
    }

    @Test
    public void newNetworkIsQueriedAndAWanFaultIsBroadcast() throws Exception {
        // The gateway is set before the connect, so the connect alone triggers the first query
        // with EXCEPTIONID 909009110, and WANSTATE 1 sends no fault broadcast.
        routerAtGateway();
        device.connect("home", -60);

        EventStreamEx query = last(909009161);
        assertEquals("909009110", query.getParam("EXCEPTIONID"));
        assertEquals("0123456789abcdefghij", query.getParam("HASHSN"));
        assertEquals(1, query.getParam("WANSTATE"));
        assertTrue(faultBroadcasts() == 0);

        // With wanState 0, the no-internet event's answer shows a WAN fault, and that produces the
        // SMART_NOTIFY_FAULT broadcast.
        HilinkRouter.set("wanState", 0);
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));

        EventStreamEx answer = last(909009161);
        assertEquals("909002024", answer.getParam("EXCEPTIONID"));
        assertEquals(0, answer.getParam("WANSTATE"));
        assertEquals(-60, answer.getParam("APRSSI"));
        // the router's hash now marks the manager's own report of the same fault
        assertEquals("0123456789abcdefghij", last(909002024).getParam("ROUTERHASH"));
        // findFirst().get() throws NoSuchElementException if no such broadcast was sent.
        Intent fault = shadowOf(device.app).getBroadcastIntents().stream()
            .filter(intent -> SMART_NOTIFY_FAULT.equals(intent.getAction())).findFirst().get();
        assertEquals("com.huawei.hwdetectrepair", fault.getPackage());
        assertEquals("804009024", fault.getStringExtra("FAULT_CODE"));
        assertEquals("504009024", fault.getStringExtra("FAULT_SUGGESTION"));
        assertEquals("router-0", fault.getStringExtra("DEVICE_ID"));
    }

    @Test
    public void networkWithoutRouterIsLeftAloneForTwoHours() throws Exception {
        device.connect("home", -60);
        assertNull(last(909009161));

        routerAtGateway();
        // At 40 minutes a router is present and a fault occurs, but no query is made yet.
        device.idleFor(Duration.ofMinutes(40));
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));
        assertTrue(sent(909009161).isEmpty());

        // 40 + 81 = 121 minutes since the connect, just past two hours, so the same fault is now
        // queried.
        device.idleFor(Duration.ofMinutes(81));
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));
        assertNotNull(last(909009161));
    }

    @Test
    public void nothingIsAskedWithoutTheUsersConsent() throws Exception {
        // Overrides setUp's consent before anything connects.
        Settings.Secure.putInt(device.app.getContentResolver(), "user_experience_involved", 0);
        routerAtGateway();
        device.connect("home", -60);
        device.event(1023, bundle("ucErrorCode", 909002024, "ucSubErrorCode", "DNS_FAIL"));

        assertTrue(sent(909009161).isEmpty());
    }

    private void routerAtGateway() {
        DhcpInfo dhcp = new DhcpInfo();
        // Gives the DHCP info a gateway and an own address, which the component needs to find the
        // router.
        dhcp.gateway = 0x0100007f;
        dhcp.ipAddress = 0x0200007f;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
    }

    private long faultBroadcasts() {
        // Counts the SMART_NOTIFY_FAULT intents in the shadow application's record of sent
        // broadcasts.
        return shadowOf(device.app).getBroadcastIntents().stream()
            .filter(intent -> SMART_NOTIFY_FAULT.equals(intent.getAction())).count();
    }
}
