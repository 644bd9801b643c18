/*
 * Boots a beta China device with the tunnel app, the plan joined and no network, then writes two
 * pending packages and a remote-debug repair package. It brings Wi-Fi up and uses ProcB.await to
 * wait for the tunnel's server folder to receive the files and for the local copies to vanish. The
 * pending packages go first; the repair package follows only after another simulated minute.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.huawei.hiview.BootStart;
import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.common.SharedPrefOperate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * Wi-Fi coming up sends the pending log packages and, a minute later, the remote
 * debug logs to the tunnel app's upload service, whose replies clear them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    private static final String ROOT = "/data/log/LogService";

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void wifiUpUploadsThePendingPackages() throws IOException {
        ProcB.betaChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        ProcB.offline();
        device = ProcB.boot();
        // Ten simulated minutes pass after the boot before the packages are written, so they only
        // appear once the device is already running offline.
        device.idleFor(Duration.ofMinutes(10));
        // One package waits in the failed folder and the other in the uploading folder itself;
        // Wi-Fi up must send both.
        File failed = ProcB.write(ROOT + "/uploading/failed/P_V_ID_20240101120000000_ALL.zip", 100);
        File interrupted = ProcB.write(ROOT + "/uploading/P_V_ID_20240102120000000_ALL.zip", 100);
        File repair = ProcB.write("/data/log/remote_debug/hwdetectrepair/repair.zip", 100);

        ProcB.wifiUp();
        device.idle();
        File server = LogUploadService.getServerDir(device.app);
        ProcB.await(device, "the packages on the server", () -> new File(server, failed.getName()).isFile()
            && new File(server, interrupted.getName()).isFile());
        ProcB.await(device, "the uploaded packages removed", () -> !failed.exists() && !interrupted.exists());
        // A successful upload records a nonzero LastUploadTime; the default 0 would mean none was
        // recorded.
        assertNotEquals(0L, SharedPrefOperate.getLong("LastUploadTime", 0L));
        // Right after the pending packages, the repair package is not on the server yet; it needs
        // the extra minute below.
        assertFalse(new File(server, repair.getName()).exists());

        device.idleFor(Duration.ofMinutes(1));
        ProcB.await(device, "the remote debug log on the server", () -> new File(server, repair.getName()).isFile());
        ProcB.await(device, "the remote debug log removed", () -> !repair.exists());
    }
}
