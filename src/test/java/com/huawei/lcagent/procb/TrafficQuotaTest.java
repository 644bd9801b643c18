package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControlQuotaConfig;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficQuotaType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The traffic quota read from upload_total_threshold.xml and the Wi-Fi and cellular
 * counters: moved to Wi-Fi when a package submitted over cellular went over Wi-Fi, and given back
 * when a failed package is dropped for the local size limit.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficQuotaTest {
    private static final String ROOT = "/data/log/LogService";

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void quotaIsReadAndCountersFollowTheNetworkThePackageWentOver() throws Exception {
        ProcB.betaChinaDevice();
        device = ProcB.boot();
        TrafficControlQuotaConfig quota = TrafficControllerManager.getInstance().getTrafficControlQuotaConfig();
        assertEquals(Long.MAX_VALUE, quota.getWifiTrafficItem().getRunningLogTrafficQuotaBytes());
        assertEquals(20480 * 1024L, quota.getCellularDataTrafficItem().getRunningLogTrafficQuotaBytes());
        assertEquals(2048 * 1024L, quota.getCellularDataTrafficItem().getUeLogTrafficQuotaBytes());
        SharedPrefOperate.putLong(TrafficQuotaType.CELLULAR_DATA.getRunningLogSharedPrefTag(), 10_000L);
        SharedPrefOperate.putLong(TrafficQuotaType.CELLULAR_DATA.getPrivateLogSharedPrefTag(), 10_000L);

        // submitted over Wi-Fi and sent over Wi-Fi: nothing moves
        File viaWifi = ProcB.write(ROOT + "/uploading/P_V_ID_20240101120000000_ALL.zip", 1001);
        ProcB.uploadResult(device, viaWifi, new UploadFileInfo(viaWifi).getId(), 0, 1, 1);
        // submitted over cellular (Wi-Fi, 3G and 2G bits) but sent over Wi-Fi: half of it is
        // running log, the rest private log
        File viaCellular = ProcB.write(ROOT + "/uploading/P_V_ID_20240102120000000_ALL.zip", 1001);
        ProcB.uploadResult(device, viaCellular, new UploadFileInfo(viaCellular).getId(), 0, 7, 1);
        ProcB.await(device, "both uploads handled", () -> !viaWifi.exists() && !viaCellular.exists());

        assertEquals(10_000L - 500, SharedPrefOperate.getLong(TrafficQuotaType.CELLULAR_DATA.getRunningLogSharedPrefTag(), 0L));
        assertEquals(10_000L - 501, SharedPrefOperate.getLong(TrafficQuotaType.CELLULAR_DATA.getPrivateLogSharedPrefTag(), 0L));
        assertEquals(500L, SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getRunningLogSharedPrefTag(), 0L));
        assertEquals(501L, SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getPrivateLogSharedPrefTag(), 0L));
    }

    @Test
    public void failedPackagesOverTheLocalLimitAreDroppedAndTheirTrafficGivenBack() throws Exception {
        ProcB.betaChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        ProcB.offline();
        File[] packages = new File[2];
        device = ProcB.boot(() -> {
            // the cloud copy of the system config keeps at most 1 MB of logs
            new File("/data/system/hiview").mkdirs();
            Files.write(new File("/data/system/hiview/hiview_system_config.xml").toPath(),
                ("<HiViewSystemConfig><HiView><item name=\"MaxLocalLogDirSize\" value=\"1\"/></HiView>"
                    + "</HiViewSystemConfig>").getBytes(StandardCharsets.UTF_8));
            packages[0] = ProcB.write(ROOT + "/uploading/failed/P_V_ID_20240105120000000_ALL.zip", 500_000);
            packages[1] = ProcB.write(ROOT + "/uploading/failed/P_V_ID_20240101120000000_ALL99.zip", 500_000);
        });
        SharedPrefOperate.putLong(TrafficQuotaType.WIFI.getRunningLogSharedPrefTag(), 600_000L);
        SharedPrefOperate.putLong(TrafficQuotaType.WIFI.getPrivateLogSharedPrefTag(), 600_000L);
        device.idleFor(Duration.ofMinutes(10));

        ProcB.wifiUp();
        device.idle();
        // the newer package goes up; the older one passes 75 % of the limit, so it is dropped and
        // its running-log traffic is given back
        ProcB.await(device, "both packages gone", () -> !packages[0].exists() && !packages[1].exists());
        assertFalse(new File(com.huawei.idaptunnel.LogUploadService.getServerDir(device.app), packages[1].getName())
            .exists());
        assertEquals(100_000L, SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getRunningLogSharedPrefTag(), 0L));
        assertEquals(600_000L, SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getPrivateLogSharedPrefTag(), 0L));
    }
}
