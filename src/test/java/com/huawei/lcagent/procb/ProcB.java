package com.huawei.lcagent.procb;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.SparseArray;

import com.huawei.android.app.HiView;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.operates.common.AreaConfigManager;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.FilePackManager;
import com.huawei.lcagent.service.operates.pack.packager.DoneDirFilePackUtil;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.pack.xmlparser.UrlConfigXmlParser;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.operates.upload.UploadControlManger;
import com.huawei.lcagent.service.process.main.configupdate.CommonConfigUpdateAction;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateActionManager;
import com.huawei.lcagent.service.process.main.configupdate.DubaiConfigUpdateAction;
import com.huawei.lcagent.service.process.main.configupdate.GrsConfigUpdateAction;
import com.huawei.lcagent.service.process.main.configupdate.LogBlackConfigUpdateAction;
import com.huawei.lcagent.service.process.main.networkchange.HiViewNetworkChangeHelper;
import com.huawei.lcagent.service.process.main.switchchange.DevSwitchChangeObserver;
import com.huawei.lcagent.service.process.main.switchchange.UserExpeSwitchChangeObserver;
import com.huawei.lcagent.service.process.main.timelytask.HiViewCommonTimer;
import com.huawei.lcagent.service.process.main.timelytask.HiViewTimerManager;
import com.huawei.lcagent.service.process.main.timelytask.action.CollectPackageUsageTimelyAction;
import com.huawei.lcagent.service.process.main.timelytask.action.DumpsysHiViewTimelyAction;
import com.huawei.lcagent.service.process.main.timelytask.action.MonthlyResetQuotaTimelyAction;
import com.huawei.lcagent.service.process.main.timelytask.action.TimelyActionManager;
import com.huawei.lcagent.service.process.main.timelytask.action.UeDailyTaskAction;
import com.huawei.lcagent.service.process.main.timelytask.action.UeHourlyTaskAction;
import com.huawei.lcagent.service.process.main.timelytask.action.UeWeeklyTaskAction;
import com.huawei.lcagent.service.process.main.uecollector.UeCollectAction;
import com.huawei.lcagent.service.process.main.uecollector.UeCollector;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the tests of the main process share: a fresh boot of the app on a fresh set of the
 * part's singletons (the test runner keeps static state between tests, and these hold handlers of
 * the previous test's threads and the configs read then), a local time of day inside the upload
 * window, and waiting for work done on the code's own threads.
 */
final class ProcB {
    private static final Object[][] SINGLETONS = {
        {TimelyActionManager.class, "instance"}, {HiViewTimerManager.class, "instance"},
        {HiViewCommonTimer.class, "timer"}, {MonthlyResetQuotaTimelyAction.class, "action"},
        {CollectPackageUsageTimelyAction.class, "action"}, {DumpsysHiViewTimelyAction.class, "action"},
        {UeDailyTaskAction.class, "action"}, {UeHourlyTaskAction.class, "action"},
        {UeWeeklyTaskAction.class, "action"}, {ConfigUpdateActionManager.class, "instance"},
        {CommonConfigUpdateAction.class, "action"}, {GrsConfigUpdateAction.class, "action"},
        {LogBlackConfigUpdateAction.class, "action"}, {DubaiConfigUpdateAction.class, "action"},
        {UserExpeSwitchChangeObserver.class, "instance"}, {DevSwitchChangeObserver.class, "instance"},
        {HiViewNetworkChangeHelper.class, "instance"}, {NetworkStatusManager.class, "instance"},
        {FileUploadManager.class, "instance"}, {TrafficControllerManager.class, "instance"},
        {AreaConfigManager.class, "instance"}, {HiViewSysConfigManager.class, "instance"},
        {UrlConfigXmlParser.class, "instance"}, {GrsConfigManager.class, "instance"},
        {FilePackManager.class, "instance"}, {DoneDirFilePackUtil.class, "instance"},
        {UeCollectAction.class, "instance"}, {UeCollector.class, "instance"},
        {UploadControlManger.class, "instance"},
    };

    private static final int WIFI_NET_ID = 101;

    /** Device folders the jobs write to; what a test adds under them is removed after it. */
    private static final String[] DEVICE_DIRS = {"/log", "/data"};

    private static final Set<String> BEFORE = new HashSet<>();

    private static TimeZone savedZone;

    private ProcB() {
    }

    /** What a test puts on the device before it boots. */
    interface Setup {
        void run() throws Exception;
    }

    /** Fresh singletons and reported events, a midday local time, then the boot. */
    static BootStart.Device boot() {
        return boot(() -> { });
    }

    /** As {@link #boot()}, with device files the test writes before the boot (removed after it). */
    static BootStart.Device boot(Setup setup) {
        reset();
        BEFORE.clear();
        for (String dir : DEVICE_DIRS) {
            walk(new File(dir), file -> BEFORE.add(file.getPath()));
        }
        try {
            setup.run();
        } catch (Exception e) {
            throw new IllegalStateException("device setup failed", e);
        }
        return BootStart.boot();
    }

    private static void walk(File file, Consumer<File> action) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child, action);
            }
        }
        if (file.exists()) {
            action.accept(file);
        }
    }

    /** The user joined the user experience plan (the switch in Settings). */
    static void joinUserExperiencePlan() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
            "user_experience_involved", 1);
    }

    /** A commercial build sold in China (user type 1, country code 156), set up by its user. */
    static void commercialChinaDevice() {
        chinaDevice("1");
    }

    /**
     * A beta build in China. Robolectric's build time is 1969, which stops the automatic uploads
     * of commercial builds (released over five years ago), so the upload tests run as beta.
     */
    static void betaChinaDevice() {
        chinaDevice("3");
    }

    private static void chinaDevice(String userType) {
        SystemProperties.set("ro.logsystem.usertype", userType);
        SystemProperties.set("ro.config.hw_optb", "156");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Secure.putInt(resolver, "user_setup_complete", 1);
    }

    /** The tunnel app (a system app) is on the device. */
    static void installTunnel() {
        PackageInfo tunnel = new PackageInfo();
        tunnel.packageName = "com.huawei.hiviewtunnel";
        tunnel.applicationInfo = new ApplicationInfo();
        tunnel.applicationInfo.packageName = tunnel.packageName;
        tunnel.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tunnel);
    }

    /** The user changes a secure setting; the settings provider tells the observers. */
    static void changeSecureSetting(String name, int value) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(resolver, name, value);
        resolver.notifyChange(Settings.Secure.getUriFor(name), null);
    }

    /** No network at all. */
    static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).clearAllNetworks();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A strong Wi-Fi network comes up and the system tells the network callbacks. */
    static void wifiUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(WIFI_NET_ID);
        Shadows.shadowOf(cm).addNetwork(network, wifi);
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setRssi(-50);
        Shadows.shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    /**
     * The tunnel app answers an upload request: the explicit UPLOAD_RESULT broadcast, which the
     * system hands to the manifest's LogCollectReceiver only (Robolectric's sendBroadcast would
     * also hand it to the instance registered at run time for other actions).
     */
    static void uploadResult(BootStart.Device device, File file, long id, int result, int submitFlag,
            int resultFlag) {
        Intent reply = new Intent("com.huawei.lcagent.UPLOAD_RESULT");
        reply.setClassName(device.app.getPackageName(), LogCollectReceiver.class.getName());
        reply.putExtra("uploadResult", result);
        reply.putExtra("filePath", file.getPath());
        reply.putExtra("submitFlag", submitFlag);
        reply.putExtra("resultFlag", resultFlag);
        reply.putExtra("id", id);
        new LogCollectReceiver().onReceive(device.app, reply);
        device.idle();
    }

    /** Writes a file of the given size on the device. */
    static File write(String path, int size) throws IOException {
        File file = touch(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static void reset() {
        for (Object[] singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField((Class<?>) singleton[0], (String) singleton[1], null);
        }
        ReflectionHelpers.setStaticField(UploadAgent.class, "operators", new SparseArray<>());
        // set by the upload enable control of a commercial build; a beta build never clears it
        ReflectionHelpers.setStaticField(HiViewSysConfig.class, "isStopByEnableControl", false);
        ReflectionHelpers.setStaticField(HiViewSysConfig.class, "isReleaseOver5Years", false);
        // set by an auto-test type: a device starts in the normal type
        ReflectionHelpers.setStaticField(HiViewSysConfig.class, "isSupportAutoUploadInnerSwitch", true);
        HiView.clearReported();
        savedZone = TimeZone.getDefault();
        // uploads are held back around 6 o'clock local time: run the tests at noon local time
        long utcHour = System.currentTimeMillis() / 3_600_000L % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
    }

    static void shutdown(BootStart.Device device) {
        if (device != null) {
            device.shutdown();
        }
        for (String dir : DEVICE_DIRS) {
            walk(new File(dir), file -> {
                if (!BEFORE.contains(file.getPath())) {
                    file.delete();
                }
            });
        }
        if (savedZone != null) {
            TimeZone.setDefault(savedZone);
        }
    }

    /** Takes a stand-in binder back out of the framework's service registry. */
    static void removeService(String name) {
        Map<String, ?> services = ReflectionHelpers.getStaticField(ServiceManagerEx.class, "SERVICES");
        services.remove(name);
    }

    /** Creates a file (and its folders) on the device. */
    static File touch(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
        return file;
    }

    /** Waits up to 10 s for work on the code's own threads. */
    static void await(String what, BooleanSupplier condition) {
        await(null, what, condition);
    }

    /**
     * Waits up to 10 s for work on the code's own threads, meanwhile playing the host: starting the
     * services those threads asked for and running what is due on the app's loopers.
     */
    static void await(BootStart.Device device, String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            if (device != null) {
                device.idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
