/*
 * Drives the components registered by WifiDftHandler through 1128 bundle events keyed by
 * WifiChrErrID, a framed chip event and the binder's getConnectivityDftParm call, then checks the
 * fields of what they send. Portal load status is a pipe-separated string whose three parts become
 * separate params, and malformed records send nothing. The soft-AP test spans two device
 * lifetimes: a counter recorded before shutdown must show up in the period statistics sent after a
 * restart with the last report time pushed back.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.util.IMonitorEx.EventStreamEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The components WifiDftHandler registers, each on its own trigger, and the
 * connectivity report and parameter calls of the binder.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiComponentTest {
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
    public void componentsReportTheirErrors() throws Exception {
        // "t42|3|404" splits into transaction id "t42", loading status parsed to the int 3, and
        // error number kept as the string "404".
        device.event(1128, bundle("WifiChrErrID", 909002062, "portalPageLoadStatus", "t42|3|404"));
        EventStreamEx portal = last(909002062);
        assertEquals("t42", portal.getParam("PORTALERRTRANSID"));
        assertEquals(3, portal.getParam("LOADINGSTATUS"));
        assertEquals("404", portal.getParam("PORTALERRNUM"));
        assertNotNull(portal.getParam("APINFO"));

        // Error id 33 is reported under event 909002107, not under its own id as 909002062 is
        // above.
        device.event(1128, bundle("WifiChrErrID", 33, "cCodeNoMobile", "460", "cCodeType", 2));
        assertEquals("460", last(909002107).getParam("cCodeNoMobile"));
        assertEquals(2, last(909002107).getParam("cCodeType"));
    }

    @Test
    public void malformedPortalRecordsAreDropped() throws Exception {
        // One record has only two fields and the other a non-numeric middle field; neither may
        // produce a 909002062.
        device.event(1128, bundle("WifiChrErrID", 909002062, "portalPageLoadStatus", "t42|3"));
        device.event(1128, bundle("WifiChrErrID", 909002062, "portalPageLoadStatus", "t42|x|404"));
        assertTrue(sent(909002062).isEmpty());
    }

    @Test
    public void connectivityParamDescribesTheLastP2pSession() throws Exception {
        // With no P2P session yet the role is -1 and the trigger package "unknown"; any key other
        // than nc_dft_info gives the empty JSON object.
        JSONObject param = new JSONObject(device.binder.getConnectivityDftParm("nc_dft_info", 0));
        assertEquals(-1, param.getInt("DEVICE_ROLE"));
        assertEquals("unknown", param.getString("TRIGGER_P2P_APK_NAME"));
        assertEquals("{}", device.binder.getConnectivityDftParm("other", 0));
    }

    @Test
    public void rejectedApIsReportedWithItsSecurityType() throws Exception {
        // The rejected AP is expected as the first element of the REJECTLIST array param, with the
        // integer keyMgmt turned into a named security type.
        device.event(1128, bundle("WifiChrErrID", 29, "BSS", "aa:bb:cc:dd:ee:ff", "keyMgmt", 2));

        EventStreamEx reject = (EventStreamEx) last(909002090).getArrayParam("REJECTLIST").get(0);
        assertEquals("SECURITY_TYPE_PSK", reject.getParam("KEYMGMT"));
    }

    @Test
    public void softApDisconnectFromTheChipIsCountedOnce() throws Exception {
        // module 0x100000, plant 0x20000, subplant 10 (proactive disconnect), errid 1 (keepalive timeout)
        device.chipEvent(909003002, 0, new byte[] {0, 0, 0x10, 0, 0, 0, 2, 0, 10, 0, 0, 0, 1, 0, 0, 0});
        // Shutdown comes before stop so the counter is persisted. LastReportTime is then set 25
        // hours back, so the first screen-on after the restart is due for the period report that
        // carries SOFTAPSTATICS.
        device.broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        device.stop();
        device.app.createDeviceProtectedStorageContext().getSharedPreferences("wifi_pref", Context.MODE_PRIVATE)
            .edit().putString("LastReportTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .format(new Date(System.currentTimeMillis() - 25 * 3600_000L))).commit();
        device = WifiDevice.start();
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));

        // SOFTAPSTATICS is a nested event stream; ACDISCONN 1 shows the single chip event was
        // counted once across the restart.
        EventStreamEx softAp = (EventStreamEx) last(909001003).getParam("SOFTAPSTATICS");
        assertEquals(1, softAp.getParam("ACDISCONN"));
    }
}
