/*
 * Checks the filters and rate limits applied before reporting: faults without a device address or
 * with a non-failure code are dropped, AVRCP faults need an SDP or L2CAP error on an unconnected
 * link, stack errors repeated within three minutes are merged, chip errors are capped per code and
 * day, and some disconnect reasons are limited per minute. Each test sends through BtWorld,
 * advances the Bluetooth looper by UPLOAD or longer so delayed reports fire, then counts the
 * recorded events.
 */
package com.huawei.ncdft.bt;

import static com.huawei.ncdft.bt.BtWorld.bundle;
import static com.huawei.ncdft.bt.BtWorld.chip;
import static com.huawei.ncdft.bt.BtWorld.intPayload;
import static com.huawei.ncdft.bt.BtWorld.send;
import static com.huawei.ncdft.bt.BtWorld.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.huawei.android.app.HiView;
import com.huawei.android.util.IMonitorEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The rules the fault reports rest on: which events are reported, and the limits on repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class BtFaultRulesTest {
    /** Exception reports go out one second after the event. */
    private static final Duration UPLOAD = Duration.ofSeconds(2);

    @Before
    public void setUp() {
        BtWorld.start();
    }

    @Test
    public void eventsWithoutDeviceOrRealErrorAreNotReported() throws Exception {
        String mac = "AA:BB:CC:00:05:01";
        // no device address
        send(21, bundle("SN181_ERR_TYPE", 3));
        // RFCOMM: 10 is a pending connection, not a failure; 5 is a failure
        send(51, bundle("SN1_BT_VENDORID", mac, "SN2_ERR_TYPE", 10));
        BtWorld.advance(UPLOAD);
        // The message prints every sent event, so a failure shows what was reported instead.
        assertTrue(IMonitorEx.getSentEvents().toString(), IMonitorEx.getSentEvents(913000021).isEmpty()
            && IMonitorEx.getSentEvents(913000051).isEmpty());
        send(51, bundle("SN1_BT_VENDORID", mac, "SN2_ERR_TYPE", 5, "SN5_CON_APP", "com.example.app"));
        BtWorld.advance(UPLOAD);
        IMonitorEx.EventStreamEx rfcomm = sent(913000051);
        assertEquals(5, rfcomm.getParam("ERRTYPE"));
        assertEquals("com.example.app", rfcomm.getParam("CONAPP"));
    }

    @Test
    public void avrcpIsReportedOnlyForAnUnconnectedLinkWithAnSdpOrL2capError() throws Exception {
        String mac = "AA:BB:CC:00:05:02";
        send(23, bundle("SN1_BT_VENDORID", mac, "SN7_ERR_TYPE", 1));
        BtWorld.advance(UPLOAD);
        // Error type 1 alone carries neither an SDP nor an L2CAP error, so nothing is reported.
        assertTrue(IMonitorEx.getSentEvents(913000023).isEmpty());
        send(23, bundle("SN1_BT_VENDORID", mac, "SN7_ERR_TYPE", 1, "SN4_A2DP_SDPERRCODE", 6));
        BtWorld.advance(UPLOAD);
        assertEquals(6, sent(913000023).getParam("A2DPSDPERRCODE"));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        BtWorld.broadcast(new Intent("com.huawei.android.bluetooth.action.AVRCP_SATATE_CHANGE")
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        // After the AVRCP connected broadcast the link counts as connected, so this L2CAP failure
        // is dropped and the count stays at the one report from the SDP case.
        send(23, bundle("SN1_BT_VENDORID", mac, "SN7_ERR_TYPE", 1, "SN5_ISL2CAP_CONFAIL", 1));
        BtWorld.advance(UPLOAD);
        assertEquals(1, IMonitorEx.getSentEvents(913000023).size());
    }

    @Test
    public void repeatedStackErrorsAreMergedForThreeMinutes() throws Exception {
        String mac = "AA:BB:CC:00:05:03";
        // Sends at 0, 30 and 60 s with the same codes; by 90 s only one report has gone out and
        // the other two are held.
        for (int i = 0; i < 3; i++) {
            send(0, bundle("btVendorID", mac, "btErrorCode", "5", "btSubErrorCode", "3", "btStackHCIOpCode", "12"));
            BtWorld.advance(Duration.ofSeconds(30));
        }
        assertEquals(1, IMonitorEx.getSentEvents(913000004).size());

        // Three more minutes bring the merged report; its TRACKNUMBER of 2 matches the two sends
        // held back, and it keeps the HCI opcode 12 given as a string.
        BtWorld.advance(Duration.ofMinutes(3));
        List<IMonitorEx.EventStreamEx> sent = IMonitorEx.getSentEvents(913000004);
        assertEquals(2, sent.size());
        IMonitorEx.EventStreamEx merged = sent.get(1);
        assertEquals((short) 12, ((IMonitorEx.EventStreamEx) merged.getParam("BTSTACKEXCEPTION")).getParam("BTHCIOPCODE"));
        assertEquals(2L, ((IMonitorEx.EventStreamEx) merged.getParam("A2DPPROFILE")).getParam("TRACKNUMBER"));
    }

    @Test
    public void chipErrorsAreLimitedToFivePerCodeAndDay() {
        // Six equal payloads of one code yield five reports; the different payload 7002 then
        // counts on its own, so the total is 5 + 1 = 6.
        for (int i = 0; i < 6; i++) {
            chip(913900003, intPayload(7001));
        }
        chip(913900003, intPayload(7002));
        assertEquals(6, IMonitorEx.getSentEvents(913900003).size());

        // After 25 hours the daily count for 7001 has started over, so one more goes out, making
        // 7.
        BtWorld.advance(Duration.ofHours(25));
        chip(913900003, intPayload(7001));
        assertEquals(7, IMonitorEx.getSentEvents(913900003).size());
    }

    @Test
    public void repeatedDisconnectReasonsAreLimitedPerMinute() throws Exception {
        String mac = "AA:BB:CC:00:05:04";
        send(50, bundle("SN1_BT_VENDORID", mac, "SN2_DISCONNECTED_REASON", 5));
        BtWorld.advance(Duration.ofSeconds(30));
        // Reason 5 again 30 s after the first falls within the minute and is dropped; reason 19 is
        // not limited, so 2 reports arrive.
        send(50, bundle("SN1_BT_VENDORID", mac, "SN2_DISCONNECTED_REASON", 5));
        // reasons outside the limited list always go out
        send(50, bundle("SN1_BT_VENDORID", mac, "SN2_DISCONNECTED_REASON", 19));
        BtWorld.advance(UPLOAD);
        assertEquals(2, HiView.getReported(913000050).size());

        BtWorld.advance(Duration.ofSeconds(30));
        // Now 62 s have passed since the first reason 5, so this one is reported, making 3.
        send(50, bundle("SN1_BT_VENDORID", mac, "SN2_DISCONNECTED_REASON", 5));
        BtWorld.advance(UPLOAD);
        assertEquals(3, HiView.getReported(913000050).size());
    }
}
