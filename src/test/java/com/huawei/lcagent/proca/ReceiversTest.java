/*
 * Tests three entry points of ProcA. The NPS content provider reads a survey count from the tunnel
 * app's device-protected preferences. The tripartite device-log receiver renames a log file and
 * moves it to the upload service's server directory. The TCPDUMP broadcast to LogCollectReceiver
 * sets a system property, sends commands to the native hiview service and reports events. Each
 * test boots its own ProcA and shuts it down afterwards.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import com.huawei.android.app.HiView;
import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.receiver.DeviceLogUploadReceiver;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The NPS provider, tripartite device logs and the TCP dump switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        procA = ProcA.boot(1);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void npsProviderReportsTheTunnelsSurveyBatch() throws Exception {
        // The provider's answer must come from the tunnel app's preferences in device-protected
        // storage, so the count is written there through that package's context.
        Context tunnel = procA.device.app.createPackageContext("com.huawei.hiviewtunnel", Context.CONTEXT_RESTRICTED)
            .createDeviceProtectedStorageContext();
        // commit writes synchronously, so the count is stored before the provider is queried.
        tunnel.getSharedPreferences("nps_config", Context.MODE_PRIVATE).edit().putInt("NPS_SURVEY_TIMES", 3).commit();

        // Try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = procA.device.app.getContentResolver().query(
                Uri.parse("content://com.huawei.hiview.nps.InterActionProvider/nps"), null, null, null, null)) {
            // moveToFirst is false for an empty cursor, so this fails first if the provider
            // returned no row.
            assertTrue(cursor.moveToFirst());
            assertEquals("true", cursor.getString(cursor.getColumnIndex("ifPhoneServiceDoNps")));
            // The int 3 stored in the preferences comes back as the string "3".
            assertEquals("3", cursor.getString(cursor.getColumnIndex("existNpsBatch")));
        }
    }

    @Test
    public void tripartiteDeviceLogIsRenamedAndUploaded() throws Exception {
        // ProcA.write creates the file with this content; its parent directory becomes
        // fileBasePath below.
        File original = ProcA.write("/data/log/watch_logs/HIEVENT_20240101120000123.zip", "watch log");
        Intent intent = new Intent("com.huawei.lcagent.TRIPARTITE_DEVICE_LOG");
        intent.setComponent(new ComponentName(procA.device.app, DeviceLogUploadReceiver.class));
        intent.putExtra("channelId", 1001);
        intent.putExtra("fileBasePath", original.getParent());
        intent.putExtra("deviceName", "Watch");
        procA.broadcast(intent);

        File server = LogUploadService.getServerDir(procA.device.app);
        // await polls until the predicate holds. The timestamp is carried over from the old name,
        // so HIEVENT_20240101120000123.zip must become a name containing Watch_ and ending in
        // _20240101120000123_ALL_COMMERCIAL.zip, and exactly one such file must exist.
        assertTrue(procA.await(() -> {
            File[] files = server.listFiles((dir, name) -> name.contains("Watch_") && name.endsWith("_20240101120000123_ALL_COMMERCIAL.zip"));
            return files != null && files.length == 1;
        }));
        // The original is gone, so the file was moved rather than copied.
        assertFalse(original.exists());
    }

    @Test
    public void tcpDumpStartsAndStopsThroughTheNativeService() throws Exception {
        // Clearing earlier reports keeps events from other tests from satisfying the STATUS checks
        // below.
        HiView.clearReported();
        Intent start = new Intent("com.huawei.lcagent.TCPDUMP");
        start.setComponent(new ComponentName(procA.device.app, LogCollectReceiver.class));
        start.putExtra("status", 1);
        start.putExtra("cmd", "tcpdump -i any -w /data/log/hilogs/cap.pcap");
        procA.broadcast(start);
        // The property is read right after the broadcast returns, so it must be set while the
        // broadcast is handled.
        assertEquals("true", SystemProperties.get("persist.sys.logsystem.tcpdump"));
        // endsWith allows a prefix before the command string in the first argument of the code-3
        // command.
        assertTrue(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 3
            && ((String) c.args.get(0)).endsWith("tcpdump -i any -w /data/log/hilogs/cap.pcap")));

        Intent stop = new Intent("com.huawei.lcagent.TCPDUMP");
        stop.setComponent(new ComponentName(procA.device.app, LogCollectReceiver.class));
        stop.putExtra("status", 0);
        procA.broadcast(stop);
        assertEquals("false", SystemProperties.get("persist.sys.logsystem.tcpdump"));
        // Stopping sends a code-4 command naming TCPDUMP instead of repeating the capture command.
        assertTrue(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 4 && "TCPDUMP".equals(c.args.get(0))));
        // Event 908001002 must be reported twice, with STATUS byte 1 on start and byte 0 on stop;
        // the values are compared as Byte objects.
        assertTrue(HiView.getReported(908001002).stream().anyMatch(e -> Byte.valueOf((byte) 1).equals(e.get("STATUS"))));
        assertTrue(HiView.getReported(908001002).stream().anyMatch(e -> Byte.valueOf((byte) 0).equals(e.get("STATUS"))));
    }
}
