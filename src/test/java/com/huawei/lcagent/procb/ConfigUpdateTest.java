/*
 * Runs ConfigUpdateJobService on ProcB devices and collects the update requests it sends to the
 * tunnel app as ACTION_UPDATE_CONFIG start intents, each carrying a JSON parameter. The
 * UpdateConfigService answers from files the test places in its server directory: a routing
 * properties file and zipped config packages named after their config ids. The tests check request
 * order, URLs and fields, and where the unpacked configs end up. A beta device fetches the routing
 * and common configs, a commercial device with an old build sends only the routing request, and
 * the Dubai rad config follows the registered DubaiService. tearDown also removes that service so
 * it does not reach later tests.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateJobService;
import com.huawei.lcagent.utils.TimestampUtils;
import com.huawei.nativeservice.DubaiServiceStandIn;
import com.huawei.updateconfig.UpdateConfigService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The config update job asks the tunnel app's update service for each due config and puts
 * what comes back in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {
    /**
     * The server URL inside this protocol is what FileUploadManager must hold after the update.
     */
    private static final String NEW_PROTOCOL = "<ServerProtocol><Beta><server code=\"156\" protocol=\"https\" "
        + "mcc=\"460\" url=\"https://logserver-new.invalid/upload\"/></Beta></ServerProtocol>";

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
        ProcB.removeService("DubaiService");
    }

    @Test
    public void jobFetchesTheConfigsAndPutsThemInPlace() throws Exception {
        // The device profile and plan membership are set before boot so the booted process sees
        // them.
        ProcB.betaChinaDevice();
        ProcB.joinUserExperiencePlan();
        device = ProcB.boot();
        // the config server: the routing answer and a new common config package
        File server = UpdateConfigService.getServerDir(device.app);
        // mkdirs returns true only when it creates the directory, so this fails if a server
        // directory was left behind.
        assertTrue(server.mkdirs());
        // The routing answer: the config server base URL the later requests must use.
        Files.write(new File(server, "grs.properties").toPath(),
            "GrsConfigServerUrl=https://configserver-grs.invalid\n".getBytes(StandardCharsets.UTF_8));
        // The zip is named after the common config id and holds server_protocol.xml, and its
        // lastModified becomes the stored version.
        File common = zip(new File(server, "com.huawei.hiview_platform_eventIdEMUI9.X"), "server_protocol.xml",
            NEW_PROTOCOL);
        device.idleFor(Duration.ofMinutes(1));

        runJob();

        List<JSONObject> requests = requests();
        // the routing request goes first, and the common config is then asked from its domain
        assertEquals(requests.toString(), 1005, requests.get(0).getInt("actionId"));
        JSONObject commonRequest = find(requests, 1001);
        // The URL is the routing base plus /servicesupport/updateserver/data/ plus the config id.
        assertEquals("https://configserver-grs.invalid/servicesupport/updateserver/data/"
            + "com.huawei.hiview_platform_eventIdEMUI9.X", commonRequest.getString("url"));
        assertEquals("hiview_all_config.zip", commonRequest.getString("desFile"));
        assertEquals("configserver-grs.invalid", GrsConfigManager.getInstance().getConfigServerUrl());
        // the package is in place, its version kept, and the upload server re-read from it
        assertEquals(NEW_PROTOCOL, new String(Files.readAllBytes(new File("/data/system/hiview/server_protocol.xml")
            .toPath()), StandardCharsets.UTF_8));
        // The stored config version is the package file's lastModified value, not a version read
        // from inside it.
        assertEquals(common.lastModified(), SharedPrefOperate.getLong("configFileVersion", 0L));
        // The servProtocol map stores each value as a JSON string, so the url entry reads
        // {"url":...}.
        Map<String, String> protocol = ReflectionHelpers.getField(FileUploadManager.getInstance(), "servProtocol");
        assertEquals("{\"url\":\"https://logserver-new.invalid/upload\"}", protocol.get("url"));
    }

    @Test
    public void commercialReleaseOverThreeYearsOldNeverFetchesTheCommonConfig() throws Exception {
        // Robolectric's build dates from 1969
        ProcB.commercialChinaDevice();
        ProcB.joinUserExperiencePlan();
        device = ProcB.boot();
        device.idleFor(Duration.ofMinutes(10));
        // 30 days is 30 × 24 × 3,600,000 = 2,592,000,000 ms; the three configs get last-update
        // times that far back, and the only request sent is the routing request 1005.
        String monthAgo = TimestampUtils.long2String(System.currentTimeMillis() - 30 * 24 * 3600_000L);
        for (String lastTime : new String[] {"UpdateGrsConfigLastTime", "UpdateDPParamConfigLastTime",
            "UpdateLogBlackListLastTime"}) {
            SharedPrefOperate.putString(lastTime, monthAgo);
        }

        runJob();

        List<JSONObject> requests = requests();
        assertEquals(requests.toString(), 1, requests.size());
        assertEquals(1005, requests.get(0).getInt("actionId"));
    }

    @Test
    public void dubaiRadConfigIsFetchedWhileDubaiServiceHasItEnabled() throws Exception {
        ProcB.betaChinaDevice();
        ProcB.joinUserExperiencePlan();
        // The digits of 5xy12 in order are 5, 1 and 2, which gives the expected 512.
        ShadowBuild.setSerial("5xy12");
        DubaiServiceStandIn dubai = new DubaiServiceStandIn();
        // This time in milliseconds must come back as localFileTime in the 1004 request.
        dubai.setRadConfig(1_700_000_000_000L);
        ServiceManagerEx.addService("DubaiService", dubai);
        device = ProcB.boot();
        // The destination directory must exist for dubai_rad.cfg to be put in place.
        assertTrue(new File("/data/system/dubai").mkdirs());
        File server = UpdateConfigService.getServerDir(device.app);
        assertTrue(server.mkdirs());
        zip(new File(server, "com.huawei.hiview_dubai_config"), "dubai_rad.cfg", "rad=1");
        device.idleFor(Duration.ofMinutes(1));

        runJob();

        JSONObject request = find(requests(), 1004);
        assertTrue(request.getString("url"), request.getString("url").endsWith("/com.huawei.hiview_dubai_config"));
        assertEquals(1_700_000_000_000L, request.getLong("localFileTime"));
        // the gray update number: the last three digits of the serial number, in order
        assertEquals("512", request.getString("grayUpdateNo"));
        assertEquals("rad=1", new String(Files.readAllBytes(new File("/data/system/dubai/dubai_rad.cfg").toPath()),
            StandardCharsets.UTF_8));
    }

    /** The host runs the config job; the routing request goes within 5 minutes, the rest later. */
    private void runJob() {
        // onStartJob is called directly with null parameters instead of through the job scheduler.
        Robolectric.buildService(ConfigUpdateJobService.class).create().get().onStartJob(null);
        // 320 s is 20 s past five minutes; the six minutes after it cover the requests sent later.
        device.idleFor(Duration.ofSeconds(320));
        device.idleFor(Duration.ofMinutes(6));
    }

    /**
     * Parses configUpdateParameter from every update-config start intent in start order, so list
     * positions follow the order of sending.
     */
    private List<JSONObject> requests() throws Exception {
        List<JSONObject> requests = new ArrayList<>();
        for (Intent intent : device.startIntents) {
            if (UpdateConfigService.ACTION_UPDATE_CONFIG.equals(intent.getAction())) {
                requests.add(new JSONObject(intent.getStringExtra("configUpdateParameter")));
            }
        }
        return requests;
    }

    /**
     * Returns the first request with that actionId; optInt gives 0 when the key is missing, and
     * the AssertionError lists every request to show what was sent.
     */
    private static JSONObject find(List<JSONObject> requests, int actionId) {
        for (JSONObject request : requests) {
            if (request.optInt("actionId") == actionId) {
                return request;
            }
        }
        throw new AssertionError("no request of action " + actionId + " in " + requests);
    }

    /**
     * Writes a zip with one UTF-8 text entry and returns the same File, so callers can read its
     * lastModified.
     */
    private static File zip(File zip, String name, String content) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }
}
