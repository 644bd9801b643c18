/*
 * Sends parcels to the app's HiViewBinderService the way the native hiview service would, and
 * checks where each command code lands. The targets are a remote-debug notification and setting,
 * the Dubai sampling service, the test type, the upload tunnel, the modem log app and BetaClub.
 * setUp writes rdebug properties for a 30-minute window ending 30 minutes from now and boots a
 * commercial device. The second test shows that a non-system calling uid is refused.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemProperties;
import android.provider.Settings;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/**
 * The native hiview service's commands to the app's "HiViewBinderService".
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBinderTest {
    /**
     * The extra value is a JSON array stored as an escaped string inside the outer JSON. Its field
     * 903 is what hiview_remote_log_state is expected to hold later.
     */
    private static final String CMD = "{\"type\":2,\"timeout\":60,\"show_button\":1,"
        + "\"extra\":\"[{\\\"field\\\":903,\\\"field_cmd\\\":\\\"power_on\\\"}]\"}";

    private ProcA procA;

    private IBinder binder;

    @Before
    public void setUp() throws Exception {
        // finishTime is in minutes since the epoch. With a clock at 1,000,000 minutes it becomes
        // 1000030, half an hour ahead.
        SystemProperties.set("persist.sys.hiview.rdebug.finishTime",
            String.valueOf(System.currentTimeMillis() / 60000 + 30));
        SystemProperties.set("persist.sys.hiview.rdebug.time", "30");
        procA = ProcA.boot(1);
        binder = ServiceManagerEx.checkService("HiViewBinderService");
        // 1000 is the Android system uid. The refusal test switches to an app uid.
        ShadowBinder.setCallingUid(1000);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    /**
     * Writes the interface token and then the caller's arguments. If the binder handled the code,
     * the reply must start with int 0. The device is idled before returning so posted work is done
     * before the asserts. Both parcels are recycled even when an assertion throws.
     */
    private boolean transact(int code, Consumer<Parcel> args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.os.HiViewBinderService");
            args.accept(data);
            boolean handled = binder.transact(code, data, reply, 0);
            if (handled) {
                // The reply is rewound because reading starts at the current position, which
                // follows whatever was written.
                reply.setDataPosition(0);
                assertEquals(0, reply.readInt());
            }
            procA.idle();
            return handled;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Test
    public void nativeCommandsReachTheirOperators() throws Exception {
        // 1001: a native-driven remote-debug session
        assertTrue(transact(1001, p -> {
            p.writeString(CMD);
            p.writeInt(0);
        }));
        NotificationManager nm = procA.device.app.getSystemService(NotificationManager.class);
        // Notification 2001 marks the session and is expected to disappear again on 1010.
        assertNotNull(shadowOf(nm).getNotification(null, 2001));
        assertEquals("903", Settings.Global.getString(procA.device.app.getContentResolver(),
            "hiview_remote_log_state"));

        // 1012: power sampling with the given extra and code
        assertTrue(transact(1012, p -> {
            p.writeString("sample=5");
            p.writeInt(1011);
        }));
        assertEquals("sample=5", procA.dubai().getSampling());

        // 1010: the session ends
        assertTrue(transact(1010, p -> p.writeInt(0)));
        assertNull(shadowOf(nm).getNotification(null, 2001));
        assertEquals("", Settings.Global.getString(procA.device.app.getContentResolver(),
            "hiview_remote_log_state"));

        // 4002: the test type goes to the auto-test process and back to native
        assertTrue(transact(4002, p -> p.writeString("currentTestType=MONKEY")));
        assertTrue(procA.hiview.getCommands().stream()
            .anyMatch(c -> c.code == 1 && "testType=MONKEY".equals(c.args.get(0))));

        // 3001: a packed file is uploaded through the tunnel
        File packed = ProcA.write(FilePathUtils.getLogServiceRootPath() + "/1/done/native_ALL.zip", "zip");
        // The path list is followed by two int arguments, both 0. The upload completes
        // asynchronously, so the copy in the tunnel's server directory is awaited.
        assertTrue(transact(3001, p -> {
            p.writeStringList(List.of(packed.getPath()));
            p.writeInt(0);
            p.writeInt(0);
        }));
        File server = new File(LogUploadService.getServerDir(procA.device.app), packed.getName());
        assertTrue(procA.await(server::isFile));

        // 1011: the tunnel is told to cancel the upload of a file
        assertTrue(transact(1011, p -> p.writeString(packed.getPath())));
        // The cancel request is found among the device's recorded startIntents, not among
        // broadcasts.
        assertTrue(procA.device.startIntents.stream()
            .anyMatch(i -> "com.huawei.hiviewtunnel.CANCEL_UPLOAD_FILE".equals(i.getAction())));

        // 2001: modem log configuration goes to the modem log app
        assertTrue(transact(2001, p -> {
            p.writeInt(1);
            p.writeString("maxsize=10");
        }));
        assertTrue(shadowOf(procA.device.app).getBroadcastIntents().stream()
            .anyMatch(i -> "com.huawei.lcagent.MODEM_SWITCH_ON".equals(i.getAction()) && i.getIntExtra("size", 0) == 10));

        // 2004: the fault code goes on to BetaClub
        assertTrue(transact(2004, p -> p.writeString("FAULT1")));
        // The last entry of foreignStarts is taken as BetaClub's start, carrying the fault code as
        // an extra.
        assertEquals("FAULT1", procA.device.foreignStarts.get(procA.device.foreignStarts.size() - 1).getStringExtra("faultCode"));
    }

    @Test
    public void callersOtherThanSystemAreRefused() throws Exception {
        // 10001 lies in the app uid range. transact returns false, no reply is read, and no
        // test-type command reaches the native service.
        ShadowBinder.setCallingUid(10001);
        assertFalse(transact(4002, p -> p.writeString("currentTestType=MONKEY")));
        assertFalse(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 1));
    }
}
