/*
 * Boots a beta China device, puts finished logs under two numbered done folders plus one log
 * outside done, and calls captureAllLog through the service binder on its own thread. The returned
 * path, file list and id are checked against the zip's entries, the moved files and the
 * package_log_info row found through the content provider. A second test sets user type 4 before
 * the boot and checks only the package name's suffix.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.client.ILogCollect;
import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.service.LogCollectService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

/**
 * The capture-all call packs every finished log of the log root into one package, moves
 * the logs to their uploading folders and records the package.
 */
@RunWith(RobolectricTestRunner.class)
public class PackingTest {
    private static final String ROOT = "/data/log/LogService";

    private static final Uri PACKAGE_LOG_INFO =
        Uri.parse("content://com.huawei.lcagent.db.LogServiceContentProvider/package_log_info");

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void captureAllPacksTheFinishedLogs() throws Exception {
        ProcB.betaChinaDevice();
        device = ProcB.boot();
        ProcB.touch(ROOT + "/12/done/a.log");
        ProcB.touch(ROOT + "/12/done/b.log");
        // A second numbered folder shows that the capture gathers logs across subfolders, not just
        // from one.
        ProcB.touch(ROOT + "/99/done/run.log");
        // This log lies outside done, so it counts as still being written and must be neither
        // packed nor moved.
        ProcB.touch(ROOT + "/12/current.log");

        LogMetricInfo info = captureAll();
        assertNotNull(info);
        File zip = new File(info.path);
        // Canonical paths let the two folders compare equal even if one path runs through a link
        // or a relative part.
        assertEquals(new File(ROOT + "/arestest").getCanonicalPath(), zip.getParentFile().getCanonicalPath());
        assertTrue(zip.getName(), zip.getName().endsWith("_ALL.zip"));
        assertTrue(Arrays.asList(info.files).containsAll(List.of("a.log", "b.log", "run.log")));
        Set<String> entries = new TreeSet<>();
        try (ZipFile content = new ZipFile(zip)) {
            // Only the base name of each entry is kept, so entries stored under folders still
            // match the plain names in info.files.
            content.stream().forEach(entry -> entries.add(new File(entry.getName()).getName()));
        }
        // Equal sorted sets mean the zip holds exactly the listed files, with none missing and
        // none extra.
        assertEquals(new TreeSet<>(Arrays.asList(info.files)), entries);
        // the packed logs wait in their uploading folders; the log still being written stays
        assertTrue(new File(ROOT + "/12/uploading/a.log").isFile());
        assertTrue(new File(ROOT + "/99/uploading/run.log").isFile());
        assertFalse(new File(ROOT + "/12/done/a.log").exists());
        assertTrue(new File(ROOT + "/12/current.log").isFile());
        try (Cursor rows = device.app.getContentResolver().query(PACKAGE_LOG_INFO,
            null, "file_name = ?", new String[] {zip.getName()}, null)) {
            assertTrue(rows.moveToFirst());
            // The provider row for the zip's name must carry the same id that the binder call
            // returned.
            assertEquals(info.id, rows.getLong(rows.getColumnIndexOrThrow("package_ID")));
        }
    }

    @Test
    public void anRndBuildNamesItsPackageAsAZip() throws Exception {
        ProcB.betaChinaDevice();
        // Set after betaChinaDevice, this replaces its user type 3 with 4 before the boot reads
        // it.
        SystemProperties.set("ro.logsystem.usertype", "4");
        device = ProcB.boot();
        ProcB.touch(ROOT + "/12/done/a.log");

        String name = new File(captureAll().path).getName();
        assertTrue(name, name.endsWith("_ALL_RND.zip"));
    }

    /** Calls captureAllLog on a binder thread, as a client does, and lets the capture's 80 s wait pass. */
    private LogMetricInfo captureAll() throws Exception {
        // onBind hands back the service's binder, and asInterface wraps it for the same calls a
        // client makes.
        ILogCollect binder = ILogCollect.Stub.asInterface(device.service(LogCollectService.class).onBind(new Intent()));

        AtomicReference<LogMetricInfo> result = new AtomicReference<>();
        // The call blocks during the capture's wait, so it runs off the test thread; if it fails,
        // the exception is thrown on that thread and result stays null.
        Thread caller = new Thread(() -> {
            try {
                result.set(binder.captureAllLog());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        caller.start();
        // WAITING means the caller is parked inside the capture, so the wait has begun before
        // simulated time moves on.
        ProcB.await(device, "the capture request", () -> caller.getState() == Thread.State.WAITING);
        // Moving simulated time 80 s forward ends the capture's wait without any real sleep.
        device.idleFor(Duration.ofSeconds(80));
        // Once the thread has ended, captureAllLog has returned and result holds its value.
        ProcB.await(device, "the capture result", () -> !caller.isAlive());
        return result.get();
    }
}
