/*
 * Drives one whole remote-debug session through ProcA's ILogCollect binder. It posts a command
 * that turns on field 903 power sampling, captures a log zip through a callback and uploads it to
 * the tunnel's server directory. It then replays the notification's second action, which must end
 * the session: notification gone, sampling off and timeout back to 0. setUp stores the session end
 * time as a system property before boot, so the booted process finds it there.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.SystemProperties;

import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.client.IUploadLogCallback;
import com.huawei.lcagent.service.common.SharedPrefOperate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A remote-debug session driven through the ILogCollect binder.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDebugTest {
    /**
     * The command has type 2, a 60-minute timeout and show_button 1; extra is a JSON array encoded
     * as a string, hence the double escaping.
     */
    private static final String CMD = "{\"type\":2,\"timeout\":60,\"show_button\":1,"
        + "\"extra\":\"[{\\\"field\\\":903,\\\"field_cmd\\\":\\\"power_on\\\"}]\"}";

    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        // the native service keeps the session end, in minutes since the epoch
        SystemProperties.set("persist.sys.hiview.rdebug.finishTime",
            String.valueOf(System.currentTimeMillis() / 60000 + 60));
        procA = ProcA.boot(1);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void sessionCapturesUploadsAndClosesFromTheExitButton() throws Exception {
        // 0 is the accepted result; the idle after it lets the session start-up work run before
        // the checks.
        assertEquals(0, (int) procA.call(() -> procA.binder.postRemoteDebugCmd(CMD)));
        procA.idle();

        // session on: power sampling switched on, the command kept, the notification with two buttons
        assertEquals("power_on", procA.dubai().getSampling());
        assertEquals(CMD, SharedPrefOperate.getString("RemoteDebugCmd", ""));
        // getValueByType(1) returns the 60 taken from the command's timeout; after exit the same
        // call must return 0.
        assertEquals(60L, (long) procA.call(() -> procA.binder.getValueByType(1)));
        assertEquals(45, (int) procA.call(() -> procA.binder.getMaxSizeOfLogFile()));
        // Notification 2001 must carry two actions; the second one is used below as the exit
        // button.
        Notification notification = notification(2001);
        assertNotNull(notification);
        assertEquals(2, notification.actions.length);

        // capture: progress, then the zip in captlogs
        List<Object> done = new ArrayList<>();
        // Only dir and name are recorded, so done holds exactly two entries after one completion.
        ICaptureLogCallback capture = new ICaptureLogCallback.Stub() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String dir, String name, int size) {
                done.add(dir);
                done.add(name);
            }
        };
        assertEquals(0, (int) procA.call(() -> procA.binder.captureRemoteDebugLog(capture)));
        procA.idle();
        // A size of 2 means onComplete ran, and the zip path is then rebuilt from its two values.
        assertTrue(procA.await(() -> done.size() == 2));
        File zip = new File((String) done.get(0), (String) done.get(1));
        assertTrue(zip.getPath(), zip.isFile());

        // upload: moved to wifiauto, handed to the tunnel, answered through UPLOAD_RESULT
        List<Boolean> uploaded = new ArrayList<>();
        IUploadLogCallback upload = new IUploadLogCallback.Stub() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(boolean isSuccess) {
                uploaded.add(isSuccess);
            }
        };
        // The zip is named by file name only; the result is checked after the idle that lets the
        // hand-off to the tunnel run.
        int result = procA.call(() -> procA.binder.uploadLogFile(zip.getName(), 1, 1, upload));
        procA.idle();
        assertEquals(0, result);
        // The success flag comes through the callback, and the file must then sit in the upload
        // service's server directory under the same name.
        assertTrue(procA.await(() -> !uploaded.isEmpty()));
        assertTrue(uploaded.get(0));
        assertTrue(new File(LogUploadService.getServerDir(procA.device.app), zip.getName()).isFile());

        // the exit button closes the session and tells the native service
        PendingIntent exit = notification.actions[1].actionIntent;
        // The shadow gives back the intent the PendingIntent wraps, and broadcasting it stands for
        // tapping the exit button.
        ShadowPendingIntent shadowExit = shadowOf(exit);
        procA.broadcast(shadowExit.getSavedIntent());
        // Ending the session cancels notification 2001 and clears the sampling command.
        assertNull(notification(2001));
        assertNull(procA.dubai().getSampling());
        // The jank side must have received the request "5 null", and the native hiview the command
        // code 4005.
        assertTrue(procA.jank().getRequests().contains("5 null"));
        assertEquals(0L, (long) procA.call(() -> procA.binder.getValueByType(1)));
        assertTrue(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 4005));
    }

    /**
     * Looks up an untagged notification by id through the shadow NotificationManager; it returns
     * null once that notification is cancelled.
     */
    private Notification notification(int id) {
        return shadowOf(procA.device.app.getSystemService(NotificationManager.class)).getNotification(null, id);
    }
}
