package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.event;
import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.huawei.android.util.IMonitorEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: NcDftService binds, queues events on its thread and hands them to the handler of their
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
}
