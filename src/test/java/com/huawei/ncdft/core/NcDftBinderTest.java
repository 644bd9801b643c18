package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.event;
import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.android.util.IMonitorEx;
import com.huawei.hiview.BootStart;
import com.huawei.ncdft.INcDft;
import com.huawei.ncdft.NcDftService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * NcDftService binds, queues events on its thread and hands them to the handler of their
 * domain; the chip part stays off with the default properties.
 */
@RunWith(RobolectricTestRunner.class)
public class NcDftBinderTest {
    @Test
    public void eventsReachTheHandlerOfTheirDomain() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_LOCATION);
        assertNotNull(host.binder);

        // GNSS (domain 0): the GPS init failure is reported as error 24
        host.binder.notifyNcDftEvent(0, 1, list("false", "x"));
        IMonitorEx.EventStreamEx error = event(910000007);
        assertNotNull(error);
        assertEquals(24, error.getParam("ERRORCODE"));

        // no NFC feature, no Bluetooth feature: their domains have no handler and answer nothing
        assertEquals("", host.binder.getNcDftParam(2, list("x")));
        // without the chip the trigger is only queued and MISC has no handler
        assertTrue(host.binder.triggerChipEventReport(909009519));
        assertEquals("", host.binder.getNcDftParam(4, list("909009519")));
        assertEquals("{}", host.binder.getConnectivityDftParm("wifi", 1));
    }

    @Test
    public void startedDeviceKeepsEveryDomainGoingAfterAGnssException() throws Exception {
        BootStart.Device device = BootStart.boot();
        try {
            INcDft binder = INcDft.Stub.asInterface(device.service(NcDftService.class).onBind(null));
            // the GPS init failure reads the battery state on the thread of every domain handler
            binder.notifyNcDftEvent(0, 1, list("false", "x"));
            assertEquals(24, event(910000007).getParam("ERRORCODE"));

            // a DHCP failure, then the connect failure that reports it
            Bundle wifi = new Bundle();
            wifi.putString("strDhcpError", "DHCP_TIMEOUT");
            binder.notifyNcDftBundleEvent(1, 1004, wifi);
            wifi.putInt("reasoncode", 2);
            binder.notifyNcDftBundleEvent(1, 1017, wifi);
            assertNotNull(event(909002023));
            binder.notifyNcDftEvent(2, 915000003, list("B", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
            assertEquals(10, event(915000003).getParam("SUCCCNT"));
            Bundle bt = new Bundle();
            for (String key : new String[] {"btErrorCode", "btSubErrorCode", "btCurrentPlayState"}) {
                bt.putString(key, "1");
            }
            bt.putString("btVendorID", "AA:BB:CC:00:01:01");
            binder.notifyNcDftBundleEvent(3, 0, bt);
            assertEquals((short) 1, event(913000004).getParam("BTERRCODE"));
        } finally {
            device.shutdown();
        }
    }
}
