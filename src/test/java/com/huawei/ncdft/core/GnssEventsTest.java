package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.event;
import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.huawei.android.util.IMonitorEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * GNSS events sent to the service's binder (domain 0) are reported as IMonitor events.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssEventsTest {
    private static Bundle networkInfo(boolean available) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, available, available));
        return bundle;
    }

    @Test
    public void gnssEventsAreReported() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);

        // the network is up (Bundle 3), then a map download error of HiGeo (event 25, type 100)
        host.binder.notifyNcDftBundleEvent(0, 3, networkInfo(true));
        host.binder.notifyNcDftEvent(0, 25, list("100", "0", "7"));
        assertEquals(7, event(910803008).getParam("ERRCODE"));

        // XTRA download failed: error 3
        host.binder.notifyNcDftEvent(0, 10, list("false"));
        assertNotNull(event(910000007, "ERRORCODE", 3));

        // PGNSS process exception from HiGeo (type 201), no chip needed
        host.binder.notifyNcDftEvent(0, 25, list("201", "910803001", "3,4"));
        IMonitorEx.EventStreamEx pgnss = event(910803001);
        assertEquals(3, pgnss.getParam("TYPE"));
        assertEquals(4, pgnss.getParam("ERRCODE"));

        // NTP server (23), then an NTP time error (19): error 26 with the times in seconds
        host.binder.notifyNcDftEvent(0, 23, list("ntp.example/10.0.0.1"));
        host.binder.notifyNcDftEvent(0, 19, list("1700000000000", "1700000005000"));
        IMonitorEx.EventStreamEx ntpError = event(910000007, "ERRORCODE", 26);
        IMonitorEx.EventStreamEx ntpInfo = (IMonitorEx.EventStreamEx) ntpError.getParam("NTPERRINFO");
        assertEquals(1700000000, ntpInfo.getParam("NTPTIME"));
        assertEquals(1700000005, ntpInfo.getParam("REALTIME"));
        assertEquals("ntp.example/10.0.0.1", ntpInfo.getParam("NTPADDR"));
        // the new server is stored once and reported by name
        assertEquals("ntp.example", event(910000004).getParam("NTPSERVER"));
    }

    @Test
    public void gpsSessionIsReportedWithTheAppRequests() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);
        long start = System.currentTimeMillis();
        // an app asks for GPS (100), GPS starts (2) and fixes (Bundle 8)
        host.binder.notifyNcDftEvent(0, 100, list("{\"pkg\":\"com.nav\",\"start_time\":" + start
            + ",\"interval\":2000,\"min_dis\":0,\"receiver_hash\":\"r1\",\"session_start\":1}"));
        host.binder.notifyNcDftEvent(0, 2, list("true", "1"));
        NcDftHost.idleHandlerThreads();
        Location fix = new Location("gps");
        fix.setAccuracy(5f);
        Bundle location = new Bundle();
        location.putParcelable("location", fix);
        location.putString("provider", "gps");
        location.putLong("time", start);
        host.binder.notifyNcDftBundleEvent(0, 8, location);
        // HiGeo HD event statistics (type 0, event 101): RTCM delay count 4, GGA delay count 7
        host.binder.notifyNcDftEvent(0, 25, list("0", "101", "1,2,3,4,5,6,7,8,9"));

        // only sessions longer than 10 s are reported
        Thread.sleep(10500);
        host.binder.notifyNcDftEvent(0, 5, list("true"));
        IMonitorEx.EventStreamEx session = event(910009039);
        int startTime = (Integer) session.getParam("STARTTIME");
        assertEquals(start / 1000, startTime, 1);
        assertTrue((Integer) session.getParam("STOPTIME") - startTime >= 10);
        assertEquals(1, session.getParam("TTFF"));
        IMonitorEx.EventStreamEx hdStatistics = (IMonitorEx.EventStreamEx) ((IMonitorEx.EventStreamEx)
            ((IMonitorEx.EventStreamEx) session.getParam("HGSESSEVT")).getParam("HIGEOPARAM"))
            .getParam("HDEVENTSTATISTICS");
        assertEquals(4, hdStatistics.getParam("RTCMDELAYCNT"));
        assertEquals(7, hdStatistics.getParam("GGADELAYCNT"));

        // the app stops its request (101): the requests of the session go out with the GPS session
        host.binder.notifyNcDftEvent(0, 101, list("{\"stop_time\":" + System.currentTimeMillis()
            + ",\"receiver_hash\":\"r1\",\"session_stop\":1}"));
        IMonitorEx.EventStreamEx requests = event(910000019);
        IMonitorEx.EventStreamEx app = (IMonitorEx.EventStreamEx) requests.getArrayParam("PAGINFO").get(0);
        assertEquals("com.nav", app.getParam("APKNAME"));
        assertEquals(2, app.getParam("REQINTER"));
        assertEquals(910009065,
            ((IMonitorEx.EventStreamEx) requests.getArrayParam("GPSSESSION").get(0)).getEventId());
    }

    @Test
    public void newAppSessionIsNotReportedWithTheOldStopTime() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);
        long start = System.currentTimeMillis();
        // app A asks for GPS and stops while GPS still runs; then app B opens a new session
        host.binder.notifyNcDftEvent(0, 100, list("{\"pkg\":\"com.a\",\"start_time\":" + start
            + ",\"interval\":1000,\"min_dis\":0,\"receiver_hash\":\"ra\",\"session_start\":1}"));
        host.binder.notifyNcDftEvent(0, 2, list("true", "1"));
        NcDftHost.idleHandlerThreads();
        host.binder.notifyNcDftEvent(0, 101, list("{\"stop_time\":" + (start + 1000)
            + ",\"receiver_hash\":\"ra\",\"session_stop\":1}"));
        host.binder.notifyNcDftEvent(0, 100, list("{\"pkg\":\"com.b\",\"start_time\":" + (start + 2000)
            + ",\"interval\":1000,\"min_dis\":0,\"receiver_hash\":\"rb\",\"session_start\":1}"));

        Thread.sleep(10500);
        host.binder.notifyNcDftEvent(0, 5, list("true"));
        host.binder.notifyNcDftEvent(0, 101, list("{\"stop_time\":" + (start + 3000)
            + ",\"receiver_hash\":\"rb\",\"session_stop\":1}"));
        // B's requests go out with B's own stop time
        IMonitorEx.EventStreamEx requests = event(910000019);
        IMonitorEx.EventStreamEx app = (IMonitorEx.EventStreamEx) requests.getArrayParam("PAGINFO").get(0);
        assertEquals("com.b", app.getParam("APKNAME"));
        assertEquals((int) ((start + 3000) / 1000), requests.getParam("LASTSTOPTIME"));
    }

    @Test
    public void quickTtffSourceIsReportedWithTheSession() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);
        host.binder.notifyNcDftEvent(0, 100, list("{\"pkg\":\"com.nav\",\"start_time\":" + System.currentTimeMillis()
            + ",\"interval\":2000,\"min_dis\":0,\"receiver_hash\":\"r1\",\"session_start\":1}"));
        host.binder.notifyNcDftEvent(0, 2, list("true", "1"));
        NcDftHost.idleHandlerThreads();
        // HiGeo quick-TTFF NLP info (type 0, event 21) with quick-TTFF source 2
        host.binder.notifyNcDftEvent(0, 25, list("0", "21", "2,1,100,1,1,10,5,0"));

        Thread.sleep(10500);
        // the app stops while GPS still runs: its requests go out when GPS stops
        host.binder.notifyNcDftEvent(0, 101, list("{\"stop_time\":" + System.currentTimeMillis()
            + ",\"receiver_hash\":\"r1\",\"session_stop\":1}"));
        host.binder.notifyNcDftEvent(0, 5, list("true"));
        IMonitorEx.EventStreamEx qttff = (IMonitorEx.EventStreamEx) event(910009039).getParam("QTTFFNLPSTATUS");
        assertEquals(2, qttff.getParam("QTTFFSOURCE"));
        IMonitorEx.EventStreamEx app = (IMonitorEx.EventStreamEx) event(910000019).getArrayParam("PAGINFO").get(0);
        assertEquals(2, ((IMonitorEx.EventStreamEx) app.getParam("QTTFFNLPSTATUS")).getParam("QTTFFSOURCE"));
    }

    @Test
    public void xtraFailureWithoutNetworkIsNotReported() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);
        host.binder.notifyNcDftBundleEvent(0, 3, networkInfo(false));
        host.binder.notifyNcDftEvent(0, 25, list("100", "0", "8"));
        assertNotNull(event(910803008, "ERRCODE", 8));

        host.binder.notifyNcDftEvent(0, 10, list("false"));
        // the GPS location setting is off: error 41, sent after the XTRA result was handled
        host.binder.notifyNcDftEvent(0, 28, list("gps"));
        assertNotNull(event(910000007, "ERRORCODE", 41));
        assertNull(NcDftHost.await(() -> event3(), 300));
    }

    private static IMonitorEx.EventStreamEx event3() {
        for (IMonitorEx.EventStreamEx sent : IMonitorEx.getSentEvents(910000007)) {
            if (Integer.valueOf(3).equals(sent.getParam("ERRORCODE"))) {
                return sent;
            }
        }
        return null;
    }
}
