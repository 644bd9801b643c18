/*
 * Robolectric tests that feed the push message service a Dubai sampling command and a new token.
 * They check what is written under the Dubai log root, what is posted through SEND_POST_REQ start
 * intents and what is kept in shared preferences. Each test nulls the singleton static fields and
 * then boots a fresh ProcA, so sampling state and tokens from an earlier test cannot leak in, and
 * tearDown shuts the process down. push delivers one extra and idles the process so its handling
 * finishes before the assertions, and posted finds the matching post request.
 */
package com.huawei.lcagent.proca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.dubai.DubaiStats;
import com.huawei.lcagent.service.process.push.PushHmsMessageService;
import com.huawei.lcagent.service.process.push.PushTokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Push messages (a Dubai sampling command) and the push token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ProcA procA;

    @Before
    public void setUp() throws Exception {
        // a new process: no push token manager, Dubai manager or sampling counters yet
        ReflectionHelpers.setStaticField(PushTokenManager.class, "sInstance", null);
        // The Dubai manager, its operate object and both stats fields are static as well; clearing
        // them stops sampling state from an earlier test in the same JVM from carrying over.
        ReflectionHelpers.setStaticField(DubaiManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DubaiManager.class, "sDubaiOperate", null);
        ReflectionHelpers.setStaticField(DubaiStats.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DubaiStats.class, "sDubaiStats", null);
        // Booting only after the resets keeps anything the boot creates from being wiped by them.
        procA = ProcA.boot(1);
    }

    @After
    public void tearDown() {
        procA.shutdown();
    }

    /**
     * Filters the recorded start intents by the post action and the method extra; reduce((a, b) ->
     * b) keeps the last match, so the newest post of that method wins, and null comes back when
     * there is none.
     */
    private Intent posted(String method) {
        return procA.device.startIntents.stream()
            .filter(i -> "com.huawei.lcagent.SEND_POST_REQ".equals(i.getAction()) && method.equals(i.getStringExtra("method")))
            .reduce((a, b) -> b).orElse(null);
    }

    private void push(String extra, String value) {
        // The explicit class makes startService reach PushHmsMessageService directly, and the idle
        // after it lets the queued handling run before the caller checks anything.
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT");
        intent.setClass(procA.device.app, PushHmsMessageService.class);
        intent.putExtra(extra, value);
        procA.device.app.startService(intent);
        procA.idle();
    }

    @Test
    public void dubaiCommandSamplesPowerAndPostsTheResult() throws Exception {
        // CommandBody is a JSON object encoded as a string inside the data JSON, hence the double
        // escaping; fieldid 903 is the name of the directory checked under DUBAI_LOGFILE_ROOTDIR.
        push("data", "{\"CommandType\":\"Dubai\",\"CommandBody\":\"{\\\"transactionid\\\":\\\"t1\\\",\\\"fieldid\\\":903}\"}");

        // listFiles returns null when the 903 directory does not exist, so assertNotNull fails
        // first if no sampling ran; one command must give exactly one subdirectory.
        File[] dirs = new File(FilePathUtils.DUBAI_LOGFILE_ROOTDIR + "903").listFiles();
        assertNotNull(dirs);
        assertEquals(1, dirs.length);
        assertTrue(new File(dirs[0], "transid").isFile());
        // the power service wrote its sample, the flag file the zip step waits for
        assertTrue(new File(dirs[0], "903").isFile());
        // The entity text is passed as the assertion message, so a failure shows the whole posted
        // result, which must carry the transaction id t1 and flag=1.
        Intent post = posted("/dubai/setSamplingMsgResult");
        assertNotNull(post);
        assertTrue(post.getStringExtra("entity"), post.getStringExtra("entity").contains("transactionid=t1"));
        assertTrue(post.getStringExtra("entity"), post.getStringExtra("entity").contains("flag=1"));
        // acknowledged by the tunnel app: no result kept for a resend
        assertTrue(ReflectionHelpers.<List<?>>getField(DubaiManager.getDubaiOperate(), "mPostMsgCache").isEmpty());
    }

    @Test
    public void newTokenIsPostedAndKeptOnceAcknowledged() throws Exception {
        // The token extra takes the new-token path rather than the data path used for commands.
        push("token", "push-token-1");
        assertNotNull(posted("/push/sendPushToken2"));
        // the tunnel app's ack marks the token reported
        assertEquals("token" + CryptoFacade.encryptSha256AndBase64("push-token-1"),
            SharedPrefOperate.getString("TOKEN_Dubai", ""));
    }
}
