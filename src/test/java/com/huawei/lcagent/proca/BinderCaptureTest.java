/*
 * Drives log capture through the ILogCollect binder. A capture for a metric id zips the configured
 * logs into an archive and exposes its progress through getCompressInfo. A capture that waits for
 * connection logs is released by a FINISH_COLLECT_LOG broadcast to LogCollectReceiver. Log files
 * are written under /data/log/hiview first, so the zip entries can be checked by name.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.lcagent.client.CompressInfo;
import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/**
 * Capture through the app's ILogCollect binder.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderCaptureTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        // special logs such as dumpsys are generated on beta builds
        procA = ProcA.boot(3);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void captureLogMetricZipsTheConfiguredLogs() throws Exception {
        ProcA.write("/data/log/hiview/hiview.log", "line one\n");

        // ProcA.call runs the blocking capture off the main looper and keeps idling the device so
        // the capture's posted work can finish. After 60 s of real time the final get fails with a
        // timeout.
        LogMetricInfo info = procA.call(() -> procA.binder.captureLogMetric(1));

        assertNotNull(info);
        assertTrue(info.path, info.path.endsWith(".zip") && new File(info.path).isFile());
        assertTrue(entries(info.path).toString(), entries(info.path).stream().anyMatch(n -> n.endsWith("hiview.log")));
        CompressInfo progress = procA.call(() -> procA.binder.getCompressInfo());
        // Once the capture has returned, the compress info is expected to hold status 2 and
        // percent 100.
        assertEquals(2, progress.status);
        assertEquals(100, progress.percent);
    }

    @Test
    public void finishCollectLogEndsTheWaitOfACapture() throws Exception {
        ProcA.write("/data/log/hiview/connect.log", "connected\n");
        // metric 2 waits up to 10 minutes for the connection logs unless told they are collected
        ExecutorService client = Executors.newSingleThreadExecutor();
        // A plain executor is used here, not ProcA.call. ProcA.call would block until the capture
        // returns, and this capture only returns after the finish broadcast sent below.
        Future<LogMetricInfo> capture = client.submit(() -> procA.binder.captureLogMetric(2));
        // Idles until the capture reports the "Writing dumpsys or bugreport" stage. Any exception
        // from the binder counts as not there yet.
        assertTrue(procA.await(() -> {
            try {
                return "Writing dumpsys or bugreport".equals(procA.binder.getCompressInfo().process);
            } catch (Exception e) {
                return false;
            }
        }));
        Thread.sleep(500);

        Intent finish = new Intent("com.huawei.iconnect.action.FINISH_COLLECT_LOG");
        // The explicit component delivers the broadcast directly to LogCollectReceiver.
        finish.setComponent(new ComponentName(procA.device.app, LogCollectReceiver.class));
        procA.broadcast(finish);

        assertTrue(procA.await(capture::isDone));
        // isDone has already been seen true, so the one-second get only collects the result or
        // rethrows the capture's exception.
        LogMetricInfo info = capture.get(1, TimeUnit.SECONDS);
        client.shutdown();
        assertNotNull(info);
        assertTrue(entries(info.path).toString(), entries(info.path).stream().anyMatch(n -> n.endsWith("connect.log")));
    }

    /**
     * Collects the entry names. The try-with-resources closes the zip even when reading fails.
     */
    private static List<String> entries(String zipPath) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            zip.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }
}
