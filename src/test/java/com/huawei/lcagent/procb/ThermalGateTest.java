package com.huawei.lcagent.procb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemProperties;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.hiview.BootStart;
import com.huawei.iaware.sdk.IAwareSdkServiceStandIn;
import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.operates.UploadAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * The phone's thermal upload gate: the level the IAwareSdkService reports to the callback
 * init() registered holds the Wi-Fi-up upload of pending logs at level 3 and lets it go below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThermalGateTest.PhoneProperties.class)
public class ThermalGateTest {
    private static final String ROOT = "/data/log/LogService";

    private static final String IAWARE = "IAwareSdkService";

    /** A phone from its start: the app reads the product type once, when it loads its config. */
    @Implements(value = SystemProperties.class, isInAndroidSdk = false)
    public static class PhoneProperties extends ShadowSystemProperties {
        @Implementation
        protected static String native_get(String key, String def) {
            // Only the characteristics key is answered here; every other key goes to the normal
            // shadow, so the properties ProcB sets still read back.
            return "ro.build.characteristics".equals(key) ? "phone" : ShadowSystemProperties.native_get(key, def);
        }
    }

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
        Map<String, ?> registry = ReflectionHelpers.getStaticField(ServiceManagerEx.class, "SERVICES");
        registry.remove(IAWARE);
    }

    @Test
    public void wifiUpUploadIsHeldWhileThePhoneIsHot() throws Exception {
        ProcB.betaChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        ProcB.offline();
        IAwareSdkServiceStandIn iaware = new IAwareSdkServiceStandIn();
        // This must come before the boot, since the thermal callback is registered during init().
        ServiceManagerEx.addService(IAWARE, iaware);
        device = ProcB.boot();
        device.idleFor(Duration.ofMinutes(10));
        File pending = ProcB.write(ROOT + "/uploading/failed/P_V_ID_20240101120000000_ALL.zip", 100);
        File server = LogUploadService.getServerDir(device.app);

        // Reported before Wi-Fi comes up, so the gate is already closed when the upload is tried.
        iaware.reportThermalLevel(3);
        ProcB.wifiUp();
        device.idle();
        // Draining the upload agent's own looper runs any upload it queued, so a missing server
        // file means the gate held the package back, not that the upload had not run yet.
        Handler uploads = ReflectionHelpers.getField(UploadAgent.getInstance(), "handler");
        shadowOf(uploads.getLooper()).idle();
        device.idle();
        assertFalse(new File(server, pending.getName()).exists());
        assertTrue(pending.isFile());

        // cooled down: the next Wi-Fi up sends it
        iaware.reportThermalLevel(0);
        // A fresh Wi-Fi up needs the old network gone first; onLost with id 101, the one
        // ProcB.wifiUp uses, tells the callbacks it went away.
        ProcB.offline();
        ConnectivityManager cm = device.app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(101));
        }
        device.idle();
        ProcB.wifiUp();
        device.idle();
        ProcB.await(device, "the package on the server", () -> new File(server, pending.getName()).isFile());
        ProcB.await(device, "the uploaded package removed", () -> !pending.exists());
    }
}
