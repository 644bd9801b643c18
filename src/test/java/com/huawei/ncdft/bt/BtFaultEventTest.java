/*
 * Sends Bluetooth framework faults through the service binder in domain 3 and checks the IMonitor
 * or HiView report each becomes, reading them back only after time has been advanced past the
 * pending upload delays. In the cases shown, events 21, 12, 19, 22, 53, 30 and 1029 become
 * 913000021 and the like, 9008 becomes 913900008, event 0 is reported as 913000004, disconnect 50
 * goes to HiView as 913000050 and the switch flow 1006 as 913000017. The second test checks that
 * an unreadable entry in a JSON list does not stop the report.
 */
package com.huawei.ncdft.bt;

import static com.huawei.ncdft.bt.BtWorld.bundle;
import static com.huawei.ncdft.bt.BtWorld.send;
import static com.huawei.ncdft.bt.BtWorld.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.util.IMonitorEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Bluetooth fault events sent by the framework through NcDftService (domain 3).
 */
@RunWith(RobolectricTestRunner.class)
public class BtFaultEventTest {
    @Before
    public void setUp() {
        BtWorld.start();
    }

    @Test
    public void faultEventsAreReportedWithTheirFields() throws Exception {
        String mac = "AA:BB:CC:00:01:01";
        // A2DP connection fault (21) with its connection steps as JSON
        send(21, bundle("SN1_BT_VENDORID", mac, "SN181_ERR_TYPE", 3,
            "SN2_A2DP_CONN_TYPE", "[{\"SN3_A2DP_CONN_TIME\":\"1700000000\",\"SN4_A2DP_CONN_CONINITIATOR\":1,"
                + "\"SN5_A2DP_CONN_RESULT\":4}]"));
        // HID fault (12)
        BtWorld.advance(Duration.ofMillis(10));
        // The HID report nests REQPAMMININTERVAL inside HIDCONNEXCEPTON rather than at the top
        // level, as the assertion at the end checks.
        send(12, bundle("SN1_BT_VENDORID", mac, "SN2_ERR_TYPE", 2, "SN5_REQ_PAM_MIN_INTERVAL", 6));
        // A2DP service exception (0), string values as the framework sends them
        send(0, bundle("btVendorID", mac, "btErrorCode", "2", "btSubErrorCode", "1", "btCurrentPlayState", "1"));
        // multi-chip connection failure (9008)
        BtWorld.advance(Duration.ofMillis(10));
        // BtWorld.bundle stores these as bytes, yet the report is expected to hold FAILREASON as
        // the int 7.
        send(9008, bundle("SN1_BT_VENDORID", mac, "SN2_FAIL_REASON", (byte) 7, "SN4_AUTH_SUER_STATE", (byte) 1));
        // pairing, HFP, sniff, BLE connection and share-audio faults
        send(19, bundle("SN1_BT_VENDORID", mac, "SN56_ERR_TYPE", 4));
        send(22, bundle("SN1_BT_VENDORID", mac, "SN165_ERR_TYPE", 2));
        send(53, bundle("SN1_BT_VENDORID", mac, "SN2_ERR_TYPE", 1));
        send(30, bundle("SN1_BT_VENDORID", mac, "SN2_ERR_TYPE", 9));
        send(1029, bundle("SN1_BT_VENDORID", mac, "SN2_SHARE_FAIL_REASON", 3));
        // disconnect (50)
        send(50, bundle("SN1_BT_VENDORID", mac, "SN2_DISCONNECTED_REASON", 8));
        // switch: enable triggered, states 11 and 12 follow
        send(1006, bundle("SN1_BTBI_ACTION", 20, "SN2_BTBI_VAL", 3));
        // States 11 and 12 are appended to the flow string, so the HiView report must end with
        // ->11->12, and its ERRYTYPE is expected to be 1.
        send(1006, bundle("SN1_BTBI_ACTION", 22, "SN2_BTBI_VAL", 11));
        send(1006, bundle("SN1_BTBI_ACTION", 22, "SN2_BTBI_VAL", 12));
        // Eleven seconds runs every task on the Bluetooth looper that falls due within that time,
        // so all the reports below have left before they are read.
        BtWorld.advance(Duration.ofSeconds(11));

        IMonitorEx.EventStreamEx a2dp = sent(913000021);
        assertEquals(3, a2dp.getParam("ERRTYPE"));
        // CONNINFO holds one sub-event per JSON object of SN2_A2DP_CONN_TYPE, with its keys
        // appearing as RESULT and CONINITIATOR.
        List<Object> conn = a2dp.getArrayParam("CONNINFO");
        assertEquals(1, conn.size());
        IMonitorEx.EventStreamEx step = (IMonitorEx.EventStreamEx) conn.get(0);
        assertEquals(4, step.getParam("RESULT"));
        assertEquals(1, step.getParam("CONINITIATOR"));
        IMonitorEx.EventStreamEx common = (IMonitorEx.EventStreamEx) a2dp.getParam("BTCOMMON");
        assertEquals(913009001, common.getEventId());

        IMonitorEx.EventStreamEx hid = sent(913000012);
        assertEquals(2, hid.getParam("ERRTYPE"));
        assertEquals(6, ((IMonitorEx.EventStreamEx) hid.getParam("HIDCONNEXCEPTON")).getParam("REQPAMMININTERVAL"));

        IMonitorEx.EventStreamEx service = sent(913000004);
        // The framework sent these as strings and the report stores them as shorts, so the
        // expected values are cast to short for equals to match.
        assertEquals((short) 2, service.getParam("BTERRCODE"));
        assertEquals((short) 1, service.getParam("BTSUBERRCODE"));
        assertEquals((short) 1, ((IMonitorEx.EventStreamEx) service.getParam("A2DPPROFILE")).getParam("CURRENTPLAYSTATE"));

        assertEquals(7, sent(913900008).getParam("FAILREASON"));
        assertEquals(4, sent(913000019).getParam("ERRTYPE"));
        assertEquals(2, sent(913000022).getParam("ERRTYPE"));
        assertEquals(1, sent(913000053).getParam("ERRTYPE"));
        assertEquals(9, sent(913000030).getParam("ERRCODE"));
        assertEquals(3, sent(913001029).getParam("SHAREFAILREASON"));

        HiEvent disconnect = HiView.getReported(913000050).get(0);
        assertEquals(8, disconnect.get("DISCONNECTREASON"));

        HiEvent change = HiView.getReported(913000017).get(0);
        assertEquals(1, change.get("ERRYTYPE"));
        assertTrue((String) change.get("BTMANASERVICEFLOWSTATE"), ((String) change.get("BTMANASERVICEFLOWSTATE"))
            .endsWith("->11->12"));
    }

    @Test
    public void a2dpFaultWithABadDiscoveryEntryIsStillReported() throws Exception {
        // the first discovery entry carries its result as text, the second as a number
        send(21, bundle("SN1_BT_VENDORID", "AA:BB:CC:00:01:02", "SN181_ERR_TYPE", 3,
            "SN62_DISC_TYPE", "[{\"SN65_DISC_RESULT\":\"2\"},{\"SN65_DISC_RESULT\":2}]"));
        // Whatever becomes of the text-valued entry, the fault report must still go out with its
        // error type 3.
        BtWorld.advance(Duration.ofSeconds(2));

        assertEquals(3, sent(913000021).getParam("ERRTYPE"));
    }
}
