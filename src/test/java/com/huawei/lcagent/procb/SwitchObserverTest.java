/*
 * Boots a commercial China device and flips the plan switch or the adb setting, notifying through
 * the content resolver as the settings provider would. Leaving the plan writes an exit record,
 * reports CLOSE and, after three simulated minutes, uploads one zip through the tunnel's service.
 * Joining the plan cleans the log root and reports OPEN. Enabling adb raises the log-level
 * properties.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.provider.Settings;

import com.huawei.android.app.HiView;
import com.huawei.hiview.BootStart;
import com.huawei.idaptunnel.LogUploadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipFile;

/**
 * The user experience plan switch and the developer switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchObserverTest {
    /**
     * These logs live under /log, not under /data/log as in the other tests.
     */
    private static final String ROOT = "/log/LogService";

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void leavingThePlanUploadsTheExitRecordThreeMinutesLater() {
        ProcB.commercialChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        device = ProcB.boot();

        // The plan was joined before the boot, so this change from 1 to 0 is what counts as
        // leaving it.
        ProcB.changeSecureSetting("user_experience_involved", 0);
        device.idle();
        assertTrue(new File(ROOT + "/ue_plan_exit/eventinfo.log").isFile());
        assertEquals("CLOSE", HiView.getReported(990000025).get(0).get("UserExperienceSwitch"));

        device.idleFor(Duration.ofMinutes(3));
        File server = LogUploadService.getServerDir(device.app);
        // Exactly one file on the server means the exit record went up as a single package.
        ProcB.await(device, "the exit record on the server", () -> server.list() != null && server.list().length == 1);
        // The suffix marks a commercial-build package, which matches commercialChinaDevice.
        assertTrue(server.list()[0], server.list()[0].endsWith("_ALL2_COMMERCIAL.zip"));
        // the upload succeeded, so the local copy is gone
        ProcB.await(device, "the uploaded zip removed", () -> new File(ROOT + "/ue_plan_exit/uploading").list().length == 0);
        assertFalse(new File(ROOT + "/ue_plan_exit/eventinfo.log").exists());
    }

    @Test
    public void leavingThePlanAlsoUploadsALeftoverExitRecord() throws IOException {
        ProcB.commercialChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        device = ProcB.boot();
        // Written after the boot, this zip is a leftover record in done that the exit upload must
        // pick up as well.
        ProcB.write(ROOT + "/ue_plan_exit/done/Eventid_old_eventinfo_NORMAL.zip", 16);

        ProcB.changeSecureSetting("user_experience_involved", 0);
        device.idle();
        device.idleFor(Duration.ofMinutes(3));
        File server = LogUploadService.getServerDir(device.app);
        ProcB.await(device, "the exit record on the server", () -> server.list() != null && server.list().length == 1);
        try (ZipFile zip = new ZipFile(new File(server, server.list()[0]))) {
            // Two entries: the new exit record and the leftover zip, packed together.
            assertEquals(2, Collections.list(zip.entries()).size());
        }
    }

    @Test
    public void joiningThePlanCleansTheLogRoot() throws IOException {
        ProcB.commercialChinaDevice();
        device = ProcB.boot();
        // Four kinds of file: an event info file, a finished log, a log in a folder that is not
        // numbered, and a failed upload.
        File eventInfo = ProcB.touch(ROOT + "/12/eventinfo.12");
        File done = ProcB.touch(ROOT + "/12/done/a.log");
        File stray = ProcB.touch(ROOT + "/tmp/b.log");
        File failed = ProcB.touch(ROOT + "/uploading/failed/c.zip");

        // The plan was not joined before the boot, so setting 1 here is the change to joining.
        ProcB.changeSecureSetting("user_experience_involved", 1);
        device.idle();

        // The finished log moving to uploading is the state the test waits for before it checks
        // the rest.
        ProcB.await(device, "the fake upload", () -> new File(ROOT + "/12/uploading/a.log").isFile());
        // The event info, the finished log, the whole tmp folder and the failed zip must all be
        // gone.
        assertFalse(eventInfo.exists() || done.exists() || stray.getParentFile().exists() || failed.exists());
        // The failed zip is moved to backup, not deleted.
        assertTrue(new File(ROOT + "/uploading/backup/c.zip").isFile());
        assertEquals("OPEN", HiView.getReported(990000025).get(0).get("UserExperienceSwitch"));
    }

    @Test
    public void developerOptionsRaiseTheLogLevelsOnACommercialBuild() {
        ProcB.commercialChinaDevice();
        device = ProcB.boot();

        // adb_enabled is a Global setting, so its URI comes from Settings.Global, and the change
        // is notified by hand.
        Settings.Global.putInt(device.app.getContentResolver(), "adb_enabled", 1);
        device.app.getContentResolver().notifyChange(Settings.Global.getUriFor("adb_enabled"), null);
        device.idle();

        assertEquals("M", SystemProperties.get("persist.log.tag"));
        assertEquals("D", SystemProperties.get("persist.hilog.tag"));
        // Writing ctl.start asks the system to start the hilog service.
        assertEquals("hilog", SystemProperties.get("ctl.start"));
    }
}
