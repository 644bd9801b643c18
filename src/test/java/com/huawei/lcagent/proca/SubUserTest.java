/*
 * Tests a sub user's capture and upload requests, which reach LogCollectService as start intents
 * on a ProcA booted with 3. The capture intent names the exact zip path and a size limit, and the
 * test waits until that file exists. The upload intent then names only the file name, and the test
 * waits until the file reaches the upload service's server directory.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.LogCollectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;

/**
 * Capture and upload asked for by a sub user, through LogCollectService and native hiview.
 */
@RunWith(RobolectricTestRunner.class)
public class SubUserTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        // The boot with 3 is the one the sub-user paths are tested with here and in RulesTest.
        procA = ProcA.boot(3);
        // native hiview runs as system when it calls the app back
        ShadowBinder.setCallingUid(1000);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void subUserCaptureLandsAtItsPathAndUploadReachesTheServer() throws Exception {
        ProcA.write("/data/log/hiview/sub.log", "sub user\n");
        Intent capture = new Intent("com.huawei.lcagent.SUBUSER_CAPTURE_LOG");
        capture.setClass(procA.device.app, LogCollectService.class);
        capture.putExtra("metricId", 1);
        capture.putExtra("filePath", "/data/log/remote_debug/hwdetectrepair/sub_capture.zip");
        // The limit is 1024 × 1024 = 1,048,576 bytes, and it is passed as a long extra.
        capture.putExtra("maxFileSizeBytes", 1024L * 1024);
        procA.device.app.startService(capture);
        procA.idle();
        File captured = new File("/data/log/remote_debug/hwdetectrepair/sub_capture.zip");
        // await polls until the zip exists at exactly the requested path, not at some other
        // capture directory.
        assertTrue(procA.await(captured::isFile));

        Intent upload = new Intent("com.huawei.lcagent.SUBUSER_UPLOAD_LOG");
        upload.setClass(procA.device.app, LogCollectService.class);
        // Only the file name is sent, so the service must find the zip from its name alone; type 2
        // and time 1 go with it.
        upload.putExtra("uploadFileName", "sub_capture.zip");
        upload.putExtra("uploadFileType", 2);
        upload.putExtra("uploadTime", 1);
        procA.device.app.startService(upload);
        procA.idle();
        File server = LogUploadService.getServerDir(procA.device.app);
        // The upload counts as done once the file is present in the server directory of the
        // tunnel's upload service.
        assertTrue(procA.await(() -> new File(server, "sub_capture.zip").isFile()));
    }
}
