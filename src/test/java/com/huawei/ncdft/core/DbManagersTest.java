/*
 * Builds an NcDftHost with the location feature and drives it two ways. A location-mode broadcast
 * and a settings change yield lbs_flow rows. Binder events in domain 0 yield lbs_behavior rows, an
 * LbsSession row and an IMonitor event. Every row is checked for its event name, version 1 and a
 * single key and value.
 */
package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.event;
import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.huawei.android.util.IMonitorEx;
import com.huawei.chr.HwChrServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * Location rows go to the system's chr_service as protocol rows (fault
 * 200005) and HiGeo network sessions as repair rows (fault 200006).
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagersTest {
    @Test
    public void locationRowsReachChrService() throws Exception {
        ShadowSystemProperties.override("ro.logsystem.usertype", "3");
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);

        // location switched on, Wi-Fi scanning always on: lbs_flow rows
        host.app.sendBroadcast(new Intent(LocationManager.MODE_CHANGED_ACTION)
            .putExtra(LocationManager.EXTRA_LOCATION_ENABLED, true));
        // Runs the queued broadcast on the main looper before the Wi-Fi scanning setting changes.
        shadowOf(Looper.getMainLooper()).idle();
        Settings.Global.putInt(host.app.getContentResolver(), "wifi_scan_always_enabled", 1);
        // The explicit notifyChange on the setting's URI is what reaches content observers of
        // wifi_scan_always_enabled.
        host.app.getContentResolver().notifyChange(Settings.Global.getUriFor("wifi_scan_always_enabled"), null);
        List<HwChrServiceStandIn.Row> flow = host.rows("lbs_flow", 2);
        assertRow(flow.get(0).data, "LBSOpen", "LBSOpen", "");
        // The Wi-Fi row is looked up by name, since only the LBSOpen row's position is asserted.
        assertRow(find(flow, "Wi-FiScanOpen"), "Wi-FiScanOpen", "Wi-FiScanOpen", "");
        assertEquals(200000, flow.get(0).moduleId);
        assertEquals(200005, flow.get(0).faultId);

        // an app's GPS request session (100, 101), then an NLP session and a geocoder record (25)
        host.binder.notifyNcDftEvent(0, 100, list("{\"pkg\":\"com.app\",\"start_time\":1000,\"interval\":1000,"
            + "\"min_dis\":10,\"receiver_hash\":\"rcv\",\"session_start\":1}"));
        // The stop half has the same receiver_hash as the start half; the GPS row below joins them
        // as package, start 1000, stop 5000, hash, and min_dis 10 shown as 10.0.
        host.binder.notifyNcDftEvent(0, 101, list("{\"stop_time\":5000,\"receiver_hash\":\"rcv\",\"session_stop\":1}"));
        // The first list item picks the record kind in these cases: 101 yields the
        // network-location row and the LbsSession row, 500 the geocoder row.
        host.binder.notifyNcDftEvent(0, 25, list("101", "0", "1700000000000,req1,com.nlp,1,2,3"));
        host.binder.notifyNcDftEvent(0, 25, list("500", "0", "geo,5"));
        List<HwChrServiceStandIn.Row> behavior = host.rows("lbs_behavior", 3);
        assertRow(find(behavior, "GnssLocationAction"), "GnssLocationAction", "GnssLocationAction",
            "com.app,1000,5000,rcv,10.0");
        // The raw record time,req,pkg,1,2,3 comes out with the package first, then the time, a
        // blank field, the request id and the remaining values.
        assertRow(find(behavior, "NetworkLocationAction"), "NetworkLocationAction", "NetworkLocationAction",
            "com.nlp,1700000000000, ,req1,1,2,3");
        assertRow(find(behavior, "GeocoderAction"), "GeocoderAction", "GeocoderAction", "geo,5");

        HwChrServiceStandIn.Row session = host.rows("LbsSession", 1).get(0);
        assertEquals(200006, session.faultId);
        // The session keeps the raw record text whole as its id.
        assertEquals("1700000000000,req1,com.nlp,1,2,3", session.data.getString("SessionId"));
        // a beta user also gets the request as event 910000022
        IMonitorEx.EventStreamEx request = event(910000022);
        assertEquals(1700000000000L, request.getParam("REQUESTTIME"));
        assertEquals("com.nlp", request.getParam("PACKAGENAME"));
        // CELLNUMBER 3 is the last field of the same record.
        assertEquals(3, request.getParam("CELLNUMBER"));
    }

    /**
     * Returns the data of the first row with that EventName, failing the test when none matches.
     */
    private static PersistableBundle find(List<HwChrServiceStandIn.Row> rows, String eventName) {
        for (HwChrServiceStandIn.Row row : rows) {
            if (eventName.equals(row.data.getString("EventName"))) {
                return row.data;
            }
        }
        throw new AssertionError("no row " + eventName);
    }

    private static void assertRow(PersistableBundle row, String eventName, String key, String value) {
        assertEquals(eventName, row.getString("EventName"));
        assertEquals(1, row.getInt("Version"));
        assertArrayEquals(new String[] {key}, row.getStringArray("Keys"));
        assertArrayEquals(new String[] {value}, row.getStringArray("Values"));
    }
}
