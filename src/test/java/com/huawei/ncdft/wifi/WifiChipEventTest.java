/*
 * Feeds chip frames through WifiDevice.chipEvent (event id, flag, raw bytes) and reads back the
 * IMonitor events with last and sent. Fields in the frames are little-endian, and a frame whose
 * size does not fit its id is dropped; some chip results are held until a later framework event,
 * such as the DHCP then connect failure pair, reports them.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.util.IMonitorEx.EventStreamEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * Chip events framed by the driver reach the chip, hotspot and P2P handling.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiChipEventTest {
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
    public void temperatureProtectIsReportedDirectly() {
        // (byte) 200 is -56 as a signed byte, yet TEMP reads 200, so that byte is taken unsigned;
        // BACNT 5 comes from bytes 4 and 5.
        device.chipEvent(909003005, 0, new byte[] {1, 0, 0, 0, 5, 0, (byte) 200, 1, 0, 0, 0, 0});

        EventStreamEx event = last(909003005);
        assertEquals(1, event.getParam("AIRTXOP"));
        assertEquals(5, event.getParam("BACNT"));
        assertEquals(200, event.getParam("TEMP"));
        assertEquals(1, event.getParam("ISPINGPONG"));
    }

    @Test
    public void chipConnectFailureJoinsTheNextConnectFailReport() throws Exception {
        // SNR 10, noise -90, load 30, signal -60, distance 3, CCA 4, pad, error code 17
        device.chipEvent(909003003, 0, new byte[] {10, 0, 0, 0, -90, -1, -1, -1, 30, 0, 0, 0,
            -60, 3, 4, 0, 17, 0, 0, 0});
        // a frame of the wrong size is dropped
        device.chipEvent(909003003, 0, new byte[] {1, 2, 3, 4});
        device.event(1004, bundle("strDhcpError", "DHCP_TIMEOUT"));
        device.event(1017, bundle("reasoncode", 2));

        // Only the 20-byte frame was kept, so the connect failure carries exactly one chip entry.
        List<Object> chip = last(909002023).getArrayParam("CHIP110XASSFAIL");
        assertEquals(1, chip.size());
        EventStreamEx fail = (EventStreamEx) chip.get(0);
        assertEquals(-60, fail.getParam("SIGNAL"));
        assertEquals(17, fail.getParam("CONNERRCODE"));
    }

    @Test
    public void hotspotAndP2pTakeTheirChipEvents() throws Exception {
        // Code 1 in the first four bytes maps to AUTHFAIL; 7 in the next four is the sub-code.
        device.chipEvent(909002076, 0, new byte[] {1, 0, 0, 0, 7, 0, 0, 0});
        EventStreamEx softAp = last(909002076);
        assertEquals("AUTHFAIL", softAp.getParam("ERRCODE"));
        assertEquals(7, softAp.getParam("SUBERRORCODE"));
        // an error code without a name is not reported
        device.chipEvent(909002076, 0, new byte[] {9, 0, 0, 0, 7, 0, 0, 0});
        assertEquals(1, sent(909002076).size());

        // the P2P link took 1500 ms; the cast session then breaks on a TV
        device.chipEvent(909004001, 0, new byte[] {(byte) 0xdc, 5, 0, 0});
        device.binder.connectivityDftReport("onehop_miracast", 4, "{\"IsHwTv\":true,\"time\":2000}");
        device.idle();
        EventStreamEx cast = last(909004001);
        assertEquals(1500, cast.getParam("P2PDURA"));
        assertEquals("TV", cast.getParam("PEERDEV"));
        assertEquals(4, cast.getParam("STAGE"));
        assertEquals(2000, cast.getParam("TOTALDURA"));
    }

    @Test
    public void eventsOutsideTheWifiRangeAreNotTaken() {
        // 909009519 is outside the Wi-Fi range and is not sent even as a 12-byte frame; the 8-byte
        // temperature frame is too short.
        device.chipEvent(909009519, 0, new byte[] {1, 0, 0, 0, 5, 0, 60, 1, 0, 0, 0, 0});
        device.chipEvent(909003005, 0, new byte[] {1, 0, 0, 0, 5, 0, 60, 1});
        assertTrue(sent(909009519).isEmpty());
        assertTrue(sent(909003005).isEmpty());
    }

    @Test
    public void hmacArcSnapshotWithAnotherTagStillLetsTheConnectFailGoOut() throws Exception {
        ShadowSystemProperties.override("ro.connectivity.chiptype", "hisi");
        // HMAC new-arc snapshot (flag 0x9000) whose tag byte is 1: it carries no ring, RX or CHBA part
        byte[] arc = new byte[136];
        arc[0] = 1;
        device.chipEvent(909002023, 0x9000, arc);
        device.event(1004, bundle("strDhcpError", "DHCP_TIMEOUT"));
        device.event(1017, bundle("reasoncode", 2));

        // The connect failure still carries CHIP110XINFO from the 136-byte snapshot, whose zero
        // fields give CURPCIESTATE 0.
        EventStreamEx chip = (EventStreamEx) last(909002023).getParam("CHIP110XINFO");
        assertEquals(0, chip.getParam("CURPCIESTATE"));
    }
}
