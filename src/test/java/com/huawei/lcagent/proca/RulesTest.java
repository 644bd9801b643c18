/*
 * Error paths and limits that the ProcA jobs depend on. The tests check refused remote-debug
 * commands and uploads, the cap on Dubai sampling commands and the refusal of other fields,
 * unknown config values, and a sub-user capture path that climbs out of remote_debug. The class
 * has no @Before: each test boots ProcA itself, because the Dubai test must clear the singleton
 * statics before booting, and one test boots with 3 instead of 1. The push helper wraps a command
 * body into the push data JSON.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.client.IUploadLogCallback;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.dubai.DubaiStats;
import com.huawei.lcagent.service.process.push.PushHmsMessageService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rules and error paths the procA jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Set by each test, so tearDown shuts down whichever process that test booted.
     */
    private ProcA procA;

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void remoteDebugCallsRefuseBadInput() throws Exception {
        procA = ProcA.boot(1);
        // invalid command type, then no session to capture from
        assertEquals(-3, (int) procA.call(() -> procA.binder.postRemoteDebugCmd("{\"type\":3,\"timeout\":60}")));
        assertEquals(-3, (int) procA.call(() -> procA.binder.postRemoteDebugCmd("not json")));
        List<String> completion = new ArrayList<>();
        ICaptureLogCallback capture = new ICaptureLogCallback.Stub() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String dir, String name, int size) {
                completion.add(dir + "," + name + "," + size);
            }
        };
        // The return value is not checked; with no session the callback still fires once, and
        // string concatenation of null dir, null name and size 0 gives "null,null,0".
        procA.call(() -> procA.binder.captureRemoteDebugLog(capture));
        assertTrue(procA.await(() -> !completion.isEmpty()));
        assertEquals("null,null,0", completion.get(0));

        // uploads: a bad time, a missing file, and a file kept for later (answered at once)
        List<Boolean> answers = new ArrayList<>();
        IUploadLogCallback upload = new IUploadLogCallback.Stub() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(boolean isSuccess) {
                answers.add(isSuccess);
            }
        };
        // The third argument 3 is refused as a bad time with -3, and the callback is not called.
        assertEquals(-3, (int) procA.call(() -> procA.binder.uploadLogFile("a.zip", 1, 3, upload)));
        // A name with no file behind it gives -4, and so does the name that climbs out with ../..
        assertEquals(-4, (int) procA.call(() -> procA.binder.uploadLogFile("missing.zip", 1, 1, upload)));
        assertEquals(-4, (int) procA.call(() -> procA.binder.uploadLogFile("../../x.zip", 2, 1, upload)));
        // The file is placed in captlogs before asking with time 2, so there is something to keep
        // for later.
        ProcA.write("/data/log/remote_debug/captlogs/later.zip", "zip");
        // 1 means kept for later; the file moves to the wifiauto directory, and the callback
        // answers true at once.
        assertEquals(1, (int) procA.call(() -> procA.binder.uploadLogFile("later.zip", 1, 2, upload)));
        assertTrue(new File(FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR, "later.zip").isFile());
        // answers holding exactly [true] shows that none of the three refused uploads called back.
        assertEquals(List.of(true), answers);
        // an unknown modem mode fails without waiting for a reply
        assertEquals(-3, (int) procA.call(() -> procA.binder.configureModemlogcat(5, null)));
    }

    @Test
    public void dubaiCommandsStopAtTheMonthlyLimit() throws Exception {
        // Clearing the statics before boot makes the sampling count start at zero, so the limit is
        // reached within this test.
        ReflectionHelpers.setStaticField(DubaiManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DubaiManager.class, "sDubaiOperate", null);
        ReflectionHelpers.setStaticField(DubaiStats.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DubaiStats.class, "sDubaiStats", null);
        procA = ProcA.boot(1);
        // commercial builds sample power at most 5 times a month; fields other than 903/904 are refused
        for (int i = 0; i < 6; i++) {
            push("{\"transactionid\":\"t" + i + "\",\"fieldid\":903}");
        }
        // Field 905 must give neither a sample directory nor any post whose entity ends with
        // transactionid=x.
        push("{\"transactionid\":\"x\",\"fieldid\":905}");
        File[] dirs = new File(FilePathUtils.DUBAI_LOGFILE_ROOTDIR + "903").listFiles();
        assertEquals(5, dirs.length);
        assertTrue(procA.device.startIntents.stream().anyMatch(i -> "/dubai/setSamplingMsgResult".equals(i.getStringExtra("method"))
            && i.getStringExtra("entity").contains("transactionid=t5") && i.getStringExtra("entity").contains("flag=-1")));
        assertFalse(procA.device.startIntents.stream().anyMatch(i -> i.getStringExtra("entity") != null
            && i.getStringExtra("entity").endsWith("transactionid=x")));
    }

    @Test
    public void unknownTestTypesAndForeignSubUserPathsAreIgnored() throws Exception {
        // This test boots with 3, as in the sub-user tests, instead of the 1 used above.
        procA = ProcA.boot(3);
        // Unknown values for the test type and the black-list switch must leave the type NORMAL
        // and send no code-1 command to the native service.
        procA.call(() -> procA.binder.configure("currentTestType=BOGUS;logBlackList=maybe"));
        procA.idle();
        assertEquals("NORMAL", HiViewSysConfig.getCurrentTestType());
        assertFalse(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 1));

        ProcA.write("/data/log/hiview/sub.log", "sub user\n");
        Intent capture = new Intent("com.huawei.lcagent.SUBUSER_CAPTURE_LOG");
        capture.setClass(procA.device.app, LogCollectService.class);
        capture.putExtra("metricId", 1);
        // The path starts under remote_debug but resolves to /data/log/elsewhere.zip through the
        // .. segment.
        capture.putExtra("filePath", "/data/log/remote_debug/../elsewhere.zip");
        procA.device.app.startService(capture);
        procA.idle();
        // There is no file to wait for when the request is refused, so a fixed pause gives the
        // service time to act before the absence checks.
        Thread.sleep(500);
        assertFalse(new File("/data/log/elsewhere.zip").exists());
        // list returns null when the detect-repair temp directory does not exist, so no temp copy
        // was made either.
        assertNull(new File(FilePathUtils.CAPTURE_DETECTREPAIR_TMP_DIR).list());
    }

    /**
     * JSONObject.quote wraps the body in quotes and escapes its own quotes, so CommandBody holds
     * the body as a JSON string, just as the hand-escaped command in PushTest does.
     */
    private void push(String body) {
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT");
        intent.setClass(procA.device.app, PushHmsMessageService.class);
        intent.putExtra("data", "{\"CommandType\":\"Dubai\",\"CommandBody\":" + org.json.JSONObject.quote(body) + "}");
        procA.device.app.startService(intent);
        procA.idle();
    }
}
