/*
 * Checks the HomeVision log report on a tv build. A HilinkMgrAidlService binder is registered for
 * the hilink bind intent and the report service is started. A putCmd log command is then expected
 * to produce a zip under HomeVisionConstants.TV_LOG_PATH. The zip's name carries the metric id,
 * the capture id and the upload suffix.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.homevision.hilinkmgr.service.HilinkMgrAidlService;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.homevision.HomeVisionLogReportService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The HomeVision log report on tv builds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVisionTest {
    private ProcA procA;

    private ServiceController<HomeVisionLogReportService> report;

    @Before
    public void setUp() throws Exception {
        // ProcA.boot applies the extra arguments as key, value pairs, so ro.build.characteristics
        // reads "tv".
        procA = ProcA.boot(3, "ro.build.characteristics", "tv");
        Intent hilink = new Intent();
        hilink.setComponent(new ComponentName("com.huawei.homevision.hilinkmgr",
            "com.huawei.homevision.hilinkmgr.service.HilinkMgrAidlService"));
        // Binding by this intent is answered with an in-process HilinkMgrAidlService binder, so
        // the report service gets a live binder.
        shadowOf(procA.device.app).setComponentNameAndServiceForBindServiceForIntent(hilink, hilink.getComponent(),
            Robolectric.buildService(HilinkMgrAidlService.class).create().get().onBind(hilink));
        // on tv builds the application starts the report service
        report = Robolectric.buildService(HomeVisionLogReportService.class).create().startCommand(0, 1);
        // Runs the work posted by the service start before the test sends a command.
        procA.idle();
    }

    @After
    public void tearDown() {
        // The report service is destroyed before ProcA.shutdown tears the device down.
        report.destroy();
        procA.shutdown();
    }

    @Test
    public void putCommandCapturesAndNamesTheLogForUpload() throws Exception {
        ProcA.write("/data/log/hiview/tv.log", "tv\n");

        // putCmd returns 0 when it accepts the command. The capture runs afterwards, so the
        // archive is awaited below.
        assertEquals(0, HilinkMgrAidlService.putCmd("logreport", "cmd1", "{\"cmd\":\"log\",\"captureId\":\"ab12\",\"faultType\":\"430\"}"));

        // fault type 430 of a beta capture id is metric 106; the archive is named for the upload
        File dir = new File(HomeVisionConstants.TV_LOG_PATH);
        assertTrue(procA.await(() -> {
            // listFiles returns null while the directory does not exist yet, which the null check
            // covers.
            File[] files = dir.listFiles((d, name) -> name.contains("_ID106_QUESab12_") && name.endsWith("_BetaClub.zip"));
            return files != null && files.length > 0;
        }));
        assertNotNull(dir.listFiles());
    }
}
