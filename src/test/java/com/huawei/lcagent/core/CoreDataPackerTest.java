/*
 * Writes a remark file and two extra log files to a temporary folder and packs them with
 * DataPacker into one zip. It then reads the zip back and checks the entries by base name, and
 * checks which source files are left on disk. BootStart is pointed at the Robolectric application
 * before any packer is made.
 */
package com.huawei.lcagent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.common.DataPacker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The attachments of a remote-debug capture (the user's remark and the extra files) go into its zip.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataPackerTest {
    @Test
    public void attachmentsAreZipped() throws Exception {
        BootStart.useApplication(RuntimeEnvironment.getApplication());
        File dir = Files.createTempDirectory("packer").toFile();
        File remark = new File(dir, "remark.txt");
        File patchA = new File(dir, "a.log");
        File patchB = new File(dir, "b.log");
        for (File file : new File[] {remark, patchA, patchB}) {
            Files.writeString(file.toPath(), "content of " + file.getName());
        }
        File zip = new File(dir, "capture.zip");

        DataPacker packer = new DataPacker(zip);
        // The extra files are passed as one semicolon-separated string, here holding two paths.
        packer.zipAppend(DataPacker.getAttachment(remark.getPath(), patchA.getPath() + ";" + patchB.getPath()), 0);
        packer.close();

        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            // Entry names are cut to their last path part, so the check does not depend on any
            // folder prefix inside the zip.
            zipFile.stream().forEach(entry -> names.add(new File(entry.getName()).getName()));
        }
        // Sorted because the order of the zip entries is not part of the check.
        Collections.sort(names);
        assertEquals(List.of("a.log", "b.log", "remark.txt"), names);
        // the remark is removed once packed, the extra files stay
        assertFalse(remark.exists());
        assertTrue(patchA.exists() && patchB.exists());
        // Cleanup deletes the zip and the two remaining logs first, because File.delete removes a
        // folder only when it is empty.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }
}
