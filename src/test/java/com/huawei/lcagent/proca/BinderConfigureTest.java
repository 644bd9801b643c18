/*
 * Covers the ILogCollect configure calls. A configure string of semicolon-separated key=value
 * pairs sets the log blacklist properties and forwards the test type to the native hiview service.
 * configureModemlogcat blocks its caller until a MODEM_RESULT broadcast reaches
 * LogCollectReceiver. The simpler calls getUserType, doEncrypt, testInit and configureWithPara are
 * also exercised on a booted beta device.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemProperties;

import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The configure calls of the ILogCollect binder.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderConfigureTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        procA = ProcA.boot(3);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    @Test
    public void configureSetsTheLogBlacklistAndTheTestType() throws Exception {
        // A return of 0 means accepted. logBlackList=off appears as persist.hiview.logblacklist
        // "0" together with ctl.start set to xlogtagctl_service.
        assertEquals(0, (int) procA.call(() -> procA.binder.configure("currentTestType=MONKEY;logBlackList=off")));
        procA.idle();

        assertEquals("0", SystemProperties.get("persist.hiview.logblacklist"));
        assertEquals("xlogtagctl_service", SystemProperties.get("ctl.start"));
        assertTrue(procA.hiview.getCommands().stream()
            .anyMatch(c -> c.code == 1 && "testType=MONKEY".equals(c.args.get(0))));
        // the other calls
        assertEquals(3, (int) procA.call(() -> procA.binder.getUserType()));
        // The expected value is computed with CryptoFacade itself, so this holds whatever encoding
        // CryptoFacade produces.
        assertEquals(CryptoFacade.encryptSha256AndBase64("abc"), procA.call(() -> procA.binder.doEncrypt("abc")));
        assertNull(procA.call(() -> procA.binder.testInit(1, "x")));
        // configureWithPara returns nothing. The lambda returns null only to fit Callable, so the
        // check is just that the call completes without an exception.
        procA.call(() -> {
            procA.binder.configureWithPara("name", "para");
            return null;
        });
    }

    @Test
    public void configureModemlogcatWaitsForTheModemReply() throws Exception {
        HiView.clearReported();
        ExecutorService client = Executors.newSingleThreadExecutor();
        // call id 3 is "switch on": broadcast to the modem log app, which answers with MODEM_RESULT
        Future<Integer> result = client.submit(() -> procA.binder.configureModemlogcat(3, "maxsize=20;number=3"));
        // The switch-on intent is awaited among the broadcasts the shadow recorded. maxsize=20 and
        // number=3 arrive as the int extras size and num.
        assertTrue(procA.await(() -> shadowOf(procA.device.app).getBroadcastIntents().stream()
            .anyMatch(i -> "com.huawei.lcagent.MODEM_SWITCH_ON".equals(i.getAction()))));
        Intent on = shadowOf(procA.device.app).getBroadcastIntents().stream()
            .filter(i -> "com.huawei.lcagent.MODEM_SWITCH_ON".equals(i.getAction())).findFirst().get();
        assertEquals(20, on.getIntExtra("size", 0));
        assertEquals(3, on.getIntExtra("num", 0));
        // Reports were cleared at the start, so exactly one report with this id came from the
        // switch-on.
        assertEquals(1, HiView.getReported(908001001).size());

        Intent reply = new Intent("com.huawei.lcagent.MODEM_RESULT");
        reply.setComponent(new ComponentName(procA.device.app, LogCollectReceiver.class));
        reply.putExtra("result", true);
        reply.putExtra("cmdID", 100);
        procA.broadcast(reply);

        // The blocked call only returns after the reply arrives. A reply with result true gives a
        // return of 0 and native command 3008 with argument 1.
        assertTrue(procA.await(result::isDone));
        assertEquals(0, (int) result.get(1, TimeUnit.SECONDS));
        client.shutdown();
        // the result went on to the native service
        assertTrue(procA.hiview.getCommands().stream().anyMatch(c -> c.code == 3008 && (int) c.args.get(0) == 1));
    }
}
