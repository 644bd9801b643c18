/*
 * Walks the notification-driven manual capture on a beta build. Notification 1001 offers capture,
 * 1002 shows a running capture, and 1003 offers feedback once the capture is done. Pressing a
 * button replays that action's saved intent as a broadcast. A second test picks an item in
 * ManualCaptureLogDialog and expects the zip in a new subfolder of the manual capture root. setUp
 * writes a hiview log so every capture has a file to pack.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Manual capture from the notification buttons on beta builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualCaptureTest {
    private ProcA procA;

    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        procA = ProcA.boot(3);
        nm = procA.device.app.getSystemService(NotificationManager.class);
        ProcA.write("/data/log/hiview/beta.log", "beta\n");
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    /**
     * The shadow returns null when no notification with that id is posted, which is how the tests
     * check that one was cancelled.
     */
    private Notification notification(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /** Presses the notification button at the given index. */
    private void press(Notification notification, int index) {
        // The saved intent of the action's PendingIntent is sent as a broadcast, not as the
        // PendingIntent itself. ProcA.broadcast then runs the device so the receiver's work
        // completes.
        procA.broadcast(shadowOf(notification.actions[index].actionIntent).getSavedIntent());
    }

    @Test
    public void captureDraftDoneAndFeedback() throws Exception {
        Notification capture = notification(1001);
        assertNotNull(capture);

        // capture: BetaClub opens its capture page, 1001 goes away
        press(capture, 0);
        // getNextStartedActivity consumes the started activity, so the later feedback check sees
        // the next one.
        Intent splash = shadowOf(procA.device.app).getNextStartedActivity();
        assertEquals("com.huawei.betaclub.home.SplashActivity", splash.getComponent().getClassName());
        assertEquals("dialog", splash.getStringExtra("type"));
        assertNull(notification(1001));

        // BetaClub's draft: the capture runs with its progress notification, then 1003
        Intent draft = new Intent("com.huawei.hiview.capture");
        // Addressed by class name, this reaches LogCollectReceiver as BetaClub's draft request.
        // The filename extra names the zip under the manual capture root.
        draft.setClassName(procA.device.app, "com.huawei.lcagent.service.receiver.LogCollectReceiver");
        draft.putExtra("type", "betaDraft");
        draft.putExtra("param", "module=wifi");
        draft.putExtra("filename", "draft.zip");
        procA.broadcast(draft);
        // 1002 is checked right after the broadcast, while the capture still runs. The test then
        // waits for 1003, by which point 1002 is gone.
        assertNotNull(notification(1002));
        assertTrue(procA.await(() -> notification(1003) != null));
        assertNull(notification(1002));
        File zip = new File(FilePathUtils.getManualCaptureRootPath() + "draft.zip");
        assertTrue(zip.getPath(), zip.isFile());

        // feedback: BetaClub gets the log folder, the capture notification is back
        press(notification(1003), 0);
        Intent feedback = shadowOf(procA.device.app).getNextStartedActivity();
        assertEquals("feedback", feedback.getStringExtra("type"));
        assertNotNull(notification(1001));
        assertNull(notification(1003));
    }

    @Test
    public void dialogChoiceCapturesIntoItsOwnFolder() throws Exception {
        // setup() takes the activity through create, start and resume, so its choice dialog is
        // showing and can be read back from ShadowDialog.
        ManualCaptureLogDialog dialog = Robolectric.buildActivity(ManualCaptureLogDialog.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the GPS entry described below. Pressing the positive button starts the capture
        // and finishes the activity.
        shadowOf(alert).clickOnItem(1);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        procA.idle();
        assertTrue(dialog.isFinishing());

        // "GPS" is metric 302, captured after 300: its zip is moved into the capture's own folder, then 1003
        File root = new File(FilePathUtils.getManualCaptureRootPath());
        // The wait needs exactly one directory under the root, so any other folder left there
        // would keep the condition false.
        assertTrue(procA.await(() -> {
            File[] dirs = root.listFiles(File::isDirectory);
            return dirs != null && dirs.length == 1
                && dirs[0].listFiles((dir, name) -> name.endsWith("_gpsLog.zip")).length > 0;
        }));
        assertTrue(procA.await(() -> notification(1003) != null));
    }
}
