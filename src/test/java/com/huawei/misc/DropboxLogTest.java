/*
 * Runs HwDropboxLogService under Robolectric against the real /data/log directories, with entries
 * added to the shadow DropBoxManager and index files written before or after the service starts.
 * startService joins the indexFileObserver thread, so files written beforehand have been handled
 * by the time the asserts run. Files created later are found by the watcher and polled for with
 * waitFor. setUp and tearDown share mNow and mCreatedDirs: every test file name carries mNow or a
 * misctest marker so tearDown deletes only this run's files, and only directories that setUp found
 * missing are removed again.
 */
package com.huawei.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.DropBoxManager;
import android.os.FileObserver;

import org.robolectric.RuntimeEnvironment;

import com.huawei.faultdetect.HwDropboxLogService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropbox logs: HwDropboxLogService copies the DropBox entry named by a new index file in
 * /data/log/fileindex to /data/log/dropbox and prunes old copies.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxLogTest {
    private static final File INDEX_DIR = new File("/data/log/fileindex");
    private static final File TARGET_DIR = new File("/data/log/dropbox");
    /**
     * Milliseconds in one day: 24 * 3600 * 1000 = 86,400,000, used to back-date copies.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Directories that did not exist at setUp, kept deepest first so tearDown removes children
     * before parents; File.delete leaves any directory that still holds files.
     */
    private final List<File> mCreatedDirs = new ArrayList<>();
    private DropBoxManager mDropBox;
    private long mNow;

    @Before
    public void setUp() throws Exception {
        // An observer left watching by an earlier test would handle this test's index files.
        stopObserver();
        for (File dir : new File[] {new File("/data"), new File("/data/log"), INDEX_DIR, TARGET_DIR}) {
            if (!dir.exists()) {
                // Inserting at the front reverses the scan order: /data, /data/log, fileindex,
                // dropbox are stored as dropbox, fileindex, /data/log, /data.
                mCreatedDirs.add(0, dir);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        mDropBox = context.getSystemService(DropBoxManager.class);
        // Every file this test makes is named tag@time from this value, which is also how tearDown
        // finds them again.
        mNow = System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the watcher first keeps it from acting on files while they are being deleted.
        stopObserver();
        for (File dir : new File[] {INDEX_DIR, TARGET_DIR}) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                // Only names holding "@" followed by mNow, or the misctest marker, are removed;
                // any other files in these shared directories are left alone.
                if (f.getName().contains("@" + mNow) || f.getName().contains("misctest")) {
                    f.delete();
                }
            }
        }
        for (File dir : mCreatedDirs) {
            dir.delete();
        }
    }

    @Test
    public void newIndexFileCopiesDropBoxEntry() throws Exception {
        // The index file name is tag@time of this entry, and the copy is that name plus ".txt":
        // data_app_crash@<mNow> becomes data_app_crash@<mNow>.txt holding "crash body".
        shadowOf(mDropBox).addData("data_app_crash", mNow, "crash body".getBytes(StandardCharsets.UTF_8));
        // The service starts before the index file exists, so this file reaches it through the
        // watcher and not the backlog.
        startService();

        File index = new File(INDEX_DIR, "data_app_crash@" + mNow);
        assertTrue(index.createNewFile());
        File copy = new File(TARGET_DIR, "data_app_crash@" + mNow + ".txt");
        // Handling is done once the copy exists and the index file has been removed.
        waitFor(() -> copy.exists() && !index.exists());
        assertEquals("crash body", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void backlogIsFilteredAndOldCopiesArePruned() throws Exception {
        TARGET_DIR.mkdirs();
        INDEX_DIR.mkdirs();
        File oldCopy = write(TARGET_DIR, "misctest_anr@" + (mNow - 31 * DAY) + ".txt");
        File recentCopy = write(TARGET_DIR, "misctest_crash@" + (mNow - DAY) + ".txt");
        shadowOf(mDropBox).addData("system_server_watchdog", mNow, "wd".getBytes(StandardCharsets.UTF_8));
        // This entry exists in DropBox, yet its copy is asserted absent below, so this tag is
        // filtered out even with an entry present.
        shadowOf(mDropBox).addData("SYSTEM_TOMBSTONE_PROTO", mNow + 1, "proto".getBytes(StandardCharsets.UTF_8));
        File watchdog = write(INDEX_DIR, "system_server_watchdog@" + mNow);
        File proto = write(INDEX_DIR, "SYSTEM_TOMBSTONE_PROTO@" + (mNow + 1));
        // No DropBox entry exists for this tag; the test checks only that its index file is gone
        // after the backlog.
        File other = write(INDEX_DIR, "misctest_other@" + mNow);

        startService();

        // The backlog is handled before watching starts, and every backlog index file is deleted.
        assertTrue(new File(TARGET_DIR, "system_server_watchdog@" + mNow + ".txt").exists());
        assertFalse(new File(TARGET_DIR, "SYSTEM_TOMBSTONE_PROTO@" + (mNow + 1) + ".txt").exists());
        assertFalse(watchdog.exists() || proto.exists() || other.exists());
        // A copy 31 days older than the new one is pruned; one a day older stays.
        assertFalse(oldCopy.exists());
        assertTrue(recentCopy.exists());

        // A watched index file whose DropBox entry is missing is kept and nothing is copied;
        // one outside the white list is deleted at once.
        File late = new File(INDEX_DIR, "data_app_anr@" + (mNow + 2));
        File unlisted = new File(INDEX_DIR, "misctest_event@" + (mNow + 3));
        assertTrue(late.createNewFile() && unlisted.createNewFile());
        waitFor(() -> !unlisted.exists());
        // When an index file is kept there is no change to poll for, so a fixed 300 ms wait gives
        // the watcher time before checking that nothing happened.
        Thread.sleep(300);
        assertTrue(late.exists());
        assertFalse(new File(TARGET_DIR, late.getName() + ".txt").exists());
        late.delete();
    }

    @Test
    public void backlogIndexWithoutEntryPrunesNoCopy() throws Exception {
        TARGET_DIR.mkdirs();
        INDEX_DIR.mkdirs();
        List<File> copies = new ArrayList<>();
        // 999 saved copies whose times run one millisecond apart from a day before mNow; all must
        // survive because the index below brings no new copy.
        for (int i = 0; i < 999; i++) {
            copies.add(write(TARGET_DIR, "misctest_crash@" + (mNow - DAY + i) + ".txt"));
        }
        // Its DropBox entry is missing, so nothing is copied and the saved copies stay.
        write(INDEX_DIR, "data_app_anr@" + mNow);

        startService();

        assertFalse(new File(TARGET_DIR, "data_app_anr@" + mNow + ".txt").exists());
        for (File copy : copies) {
            assertTrue(copy.exists());
        }
    }

    private static void stopObserver() throws Exception {
        // The service keeps its watcher in the static dropboxObserver field, read here by
        // reflection; it is null when no watcher is running.
        Field field = HwDropboxLogService.class.getDeclaredField("dropboxObserver");
        field.setAccessible(true);
        FileObserver observer = (FileObserver) field.get(null);
        if (observer != null) {
            observer.stopWatching();
            field.set(null, null);
        }
    }

    private void startService() throws InterruptedException {
        // create() then startCommand with flags 0 and start id 1, which starts the monitor thread.
        Robolectric.buildService(HwDropboxLogService.class).create().startCommand(0, 1);
        // The monitor thread handles the backlog, then starts watching and ends.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("indexFileObserver".equals(t.getName())) {
                // The join is bounded at 5 s; if the thread has already ended it is not in the
                // list and nothing waits.
                t.join(5000);
            }
        }
    }

    private static File write(File dir, String name) throws IOException {
        File f = new File(dir, name);
        // The file body is its own name; only the name matters to the service.
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s and fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
