package com.huawei.hiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.FileObserver;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.blenotify.service.BleNotifyService;
import com.huawei.chr.HwChrServiceStandIn;
import com.huawei.iaware.sdk.IAwareSdkServiceStandIn;
import com.huawei.ioinfo.IoInfoServiceStandIn;
import com.huawei.dubai.HwDubaiService;
import com.huawei.dubai.process.NcdftConn;
import com.huawei.faultdetect.HwDropboxLogService;
import com.huawei.lcagent.client.ILogCollect;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.receiver.BigDataReceiver;
import com.huawei.ncdft.NcDftService;
import com.huawei.nativeservice.ChipNodeStandIn;
import com.huawei.nativeservice.DubaiServiceStandIn;
import com.huawei.nativeservice.HiviewServiceStandIn;
import com.huawei.nativeservice.JankServiceStandIn;
import com.huawei.sysinfo.SysinfoServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The start: runs the app as a device does at boot. The Application from the manifest is created
 * by Robolectric; the host then creates and starts the services it asked for (LogCollectService,
 * HwDropboxLogService), lets the service thread run init(), and sends the boot broadcasts to the
 * manifest receivers. Run with -Drobolectric.logging=stdout to see the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class BootStart {
    /** Device folders the app writes; those missing before the boot are removed after it. */
    private static final String[] DEVICE_PATHS = {"/data/log", "/data/system/hiview", "/data/system/dubai",
        "/data/vendor", "/log", "/system/etc/hiview"};

    private static final String HIVIEW = "hiview";

    private static final String CHR_SERVICE = "chr_service";

    /** Where the system trace service writes its dumps. */
    private static final String SYSTRACE_DIR = "/data/log/hiview/systrace";

    /** The action the power-stats part binds the fault-event service with. */
    private static final String NCDFT_BIND_ACTION = "com.huawei.dubai.HwDubaiService";

    private static final Set<String> SHARED_ROOTS = Set.of("/data", "/system");

    /** The device's log partitions and the app's system folder, which the device image has. */
    private static final String[] DEVICE_DIRS = {"/data/log/LogService", "/log/LogService", "/data/system/hiview"};

    /** Config files shipped with the project, laid out as on the device (config/system/etc/...). */
    private static final String CONFIG_DIR = "src/main/config";

    private Device device;

    /**
     * The booted app and the host's part: the services it runs and the folders it must clean.
     */
    public static final class Device {
        public final Application app;

        /** The native "hiview" service (stand-in), with the commands the app sent it. */
        public HiviewServiceStandIn hiview;

        private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

        /** Every start intent the host delivered to a service, in order. */
        public final List<Intent> startIntents = new ArrayList<>();

        private final Set<Path> createdTrees = new LinkedHashSet<>();

        private final Set<Path> createdRoots = new LinkedHashSet<>();

        private final Set<BroadcastReceiver> manifestReceivers = new HashSet<>();

        private int startId;

        Device(Application app) {
            this.app = app;
        }

        /**
         * Notes the outermost missing folder on the way to path, to remove it after the boot. Of
         * /data and /system, which other tests share, the folder below is removed, and the top one
         * only when it is left empty.
         */
        void track(Path path) {
            Path top = topMissing(path);
            if (top == null) {
                return;
            }
            if (SHARED_ROOTS.contains(top.toString()) && path.getNameCount() > 1) {
                createdRoots.add(top);
                top = top.resolve(path.getName(1));
            }
            createdTrees.add(top);
        }

        /** The arguments of the last command the app sent the native service with code, or null. */
        public List<Object> lastCommand(int code) {
            List<Object> args = null;
            for (HiviewServiceStandIn.Command command : hiview.getCommands()) {
                if (command.code == code) {
                    args = command.args;
                }
            }
            return args;
        }

        /** The running instance of a service, or null when the host has not started it. */
        public <T extends Service> T service(Class<T> cls) {
            ServiceController<? extends Service> controller = services.get(cls.getName());
            return controller == null ? null : cls.cast(controller.get());
        }

        /** The LogCollectService thread, where init() and the processes run. */
        public Looper serviceLooper() {
            return LogCollectService.getMainHandler().getLooper();
        }

        /**
         * Plays the host for a service that is bound: creates it, and hands its binder to every
         * bindService of that intent (the action, if any, and the service's component).
         */
        public IBinder bind(Class<? extends Service> cls, Intent intent) {
            ComponentName component = new ComponentName(app, cls);
            intent.setComponent(component);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            services.put(cls.getName(), controller);
            IBinder binder = controller.get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            return binder;
        }

        /** Names of the native services the boot registered. */
        private final List<String> nativeServices = new ArrayList<>();

        /** Registers a native service's stand-in under its binder name, unless one is there. */
        void addNativeService(String name, IBinder service) {
            if (ServiceManagerEx.checkService(name) == null) {
                ServiceManagerEx.addService(name, service);
                nativeServices.add(name);
            }
        }

        /** Intents the app started for other apps' services, which the host does not run here. */
        public final List<Intent> foreignStarts = new ArrayList<>();

        /**
         * Plays the host for startService: creates each asked-for service of the app once, then
         * starts it; services of other apps are only recorded in foreignStarts.
         */
        @SuppressWarnings("unchecked")
        public boolean runStartedServices() {
            boolean started = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.get(name);
                if (controller == null) {
                    try {
                        controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent)
                            .create();
                    } catch (ClassNotFoundException | NullPointerException e) {
                        foreignStarts.add(intent);
                        continue;
                    }
                    services.put(name, controller);
                }
                startIntents.add(intent);
                controller.withIntent(intent).startCommand(0, ++startId);
                started = true;
            }
            return started;
        }

        /** Plays the host restarting a service of the app in the same process: destroyed, then created anew. */
        public void restart(Class<? extends Service> cls) {
            services.remove(cls.getName()).destroy();
            app.startService(new Intent(app, cls));
            runStartedServices();
            idle();
        }

        /** Runs what is due on the main and service threads and the services asked for, until quiet. */
        public void idle() {
            do {
                shadowOf(Looper.getMainLooper()).idle();
                if (LogCollectService.getMainHandler() != null) {
                    shadowOf(serviceLooper()).idle();
                }
            } while (runStartedServices());
        }

        /** Lets time pass on the service thread (timers, delayed messages), then idles. */
        public void idleFor(Duration duration) {
            shadowOf(serviceLooper()).idleFor(duration);
            idle();
        }

        /** Sends a broadcast to the manifest and registered receivers and lets them run. */
        public void broadcast(Intent intent) {
            app.sendBroadcast(intent);
            idle();
        }

        /** Simple class names of the receivers the app registered at run time (not the manifest's). */
        public Set<String> registeredReceivers() {
            Set<String> names = new HashSet<>();
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (!manifestReceivers.contains(wrapper.getBroadcastReceiver())) {
                    names.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
                }
            }
            return names;
        }

        /** Stops the services and removes the device folders and files the boot created. */
        public void shutdown() {
            for (ServiceController<? extends Service> controller : services.values()) {
                try {
                    controller.destroy();
                } catch (RuntimeException e) {
                    System.out.println("BootStart: destroy failed: " + e);
                }
            }
            services.clear();
            stopDropboxWatch();
            ChipNodeStandIn.reset();
            Map<String, IBinder> registry = ReflectionHelpers.getStaticField(ServiceManagerEx.class, "SERVICES");
            registry.remove(HIVIEW, hiview);
            nativeServices.forEach(registry::remove);
            createdTrees.forEach(BootStart::deleteTree);
            createdRoots.forEach(root -> root.toFile().delete());
        }
    }

    /**
     * The dropbox service watches the index folder from a static FileObserver that outlives the
     * service; stop it once its thread has set it up, so that no later test shares the folder.
     */
    private static void stopDropboxWatch() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("indexFileObserver".equals(thread.getName())) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        FileObserver observer = ReflectionHelpers.getStaticField(HwDropboxLogService.class, "dropboxObserver");
        if (observer != null) {
            observer.stopWatching();
            ReflectionHelpers.setStaticField(HwDropboxLogService.class, "dropboxObserver", null);
        }
    }

    /**
     * Boots the app: the host's start of the services the Application asked for, init() on the
     * service thread, then LOCKED_BOOT_COMPLETED and BOOT_COMPLETED to the manifest receivers.
     * The device has 8 GiB of memory. Call once per test, and {@link Device#shutdown()} when done.
     */
    public static Device boot() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 8L << 30;
        return boot(memoryInfo);
    }

    /** As {@link #boot()}, on a device with the given memory. Call once per test. */
    public static Device boot(ActivityManager.MemoryInfo memoryInfo) {
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device(app);
        for (String path : DEVICE_PATHS) {
            device.track(Paths.get(path));
        }
        for (String path : DEVICE_DIRS) {
            new File(path).mkdirs();
        }
        useApplication(app);
        installConfigs(device);
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            device.manifestReceivers.add(wrapper.getBroadcastReceiver());
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        // the battery state the system keeps as a sticky broadcast, on battery at 80 %
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        // the connectivity chip (its report node is ChipNodeStandIn) and the radios of a phone
        ShadowSystemProperties.override("ro.connectivity.chiptype", "hisi");
        for (String feature : new String[] {PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_LOCATION,
            PackageManager.FEATURE_NFC}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }

        // BigDataReceiver keeps a static Handler on the thread that first loads the class, and
        // Robolectric quits the service threads after each test: load it on the main thread.
        try {
            Class.forName(BigDataReceiver.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // HiViewApplication.onCreate asked for its services; the host creates and starts them.
        device.runStartedServices();
        // the native hiview service is up before init() talks to it
        LogCollectService logService = device.service(LogCollectService.class);
        device.hiview = new HiviewServiceStandIn(ILogCollect.Stub.asInterface(
            logService.onBind(new Intent(app, LogCollectService.class))));
        ServiceManagerEx.addService(HIVIEW, device.hiview);
        // the system's other native services (a test may have put its own in already)
        device.addNativeService(CHR_SERVICE, new HwChrServiceStandIn());
        device.addNativeService("jank", new JankServiceStandIn());
        device.addNativeService("DubaiService", new DubaiServiceStandIn());
        device.addNativeService("ioinfo", new IoInfoServiceStandIn());
        device.addNativeService("SysinfoService", new SysinfoServiceStandIn(new File(SYSTRACE_DIR)));
        device.addNativeService("IAwareSdkService", new IAwareSdkServiceStandIn());
        // No restart punishment right after boot, so init() is due at once on the service thread.
        device.idle();
        // the services the system and other apps bind
        device.bind(NcDftService.class, new Intent(NCDFT_BIND_ACTION));
        device.bind(BleNotifyService.class, new Intent());
        device.broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        return device;
    }

    /**
     * HiViewApplication keeps the first context it is given for the whole process; Robolectric
     * creates a new Application for every test in the same process, so point it at this one.
     */
    public static void useApplication(Context app) {
        ReflectionHelpers.setStaticField(HiViewApplication.class, "contextWeakReference",
            new WeakReference<>(app));
    }

    /** Copies src/main/config/** to the same path under "/", as the device image has them. */
    private static void installConfigs(Device device) {
        Path root = Paths.get(CONFIG_DIR);
        if (!Files.isDirectory(root)) {
            return;
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path target = Paths.get("/").resolve(root.relativize(file).toString());
                device.track(target);
                Files.createDirectories(target.getParent());
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException("config install failed", e);
        }
    }

    /** The outermost missing folder on the way to path, or null when path exists. */
    private static Path topMissing(Path path) {
        Path top = null;
        for (Path p = path; p != null && p.getParent() != null; p = p.getParent()) {
            if (!Files.exists(p)) {
                top = p;
            }
        }
        return top;
    }

    private static void deleteTree(Path path) {
        if (!Files.exists(path)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(path)) {
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            System.out.println("BootStart: cannot delete " + path);
        }
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.shutdown();
        }
    }

    @Test
    public void bootRunsInit() {
        device = boot();

        assertTrue(device.service(LogCollectService.class) != null);
        assertTrue(device.service(HwDropboxLogService.class) != null);
        // BOOT_COMPLETED reached HwDubaiReceiver, whose power-stats service bound the fault-event service
        assertTrue(device.service(HwDubaiService.class) != null);
        assertTrue(ReflectionHelpers.getField(NcdftConn.getInstance(), "mNcDft") != null);
        // the BLE notify engine is up and registered as a system service
        assertTrue(ServiceManagerEx.getService("BleNotify") != null);
        // the receivers init() registered
        Set<String> receivers = device.registeredReceivers();
        assertTrue(receivers.toString(), receivers.containsAll(List.of("HiViewSysReceiver", "LogCollectReceiver",
            "BigDataReceiver", "DeviceLogUploadReceiver", "AppUsageStatisticsReceiver", "UserChangeReceiver")));
        // the processes ProcessManager loaded
        SparseArray<?> processes = ReflectionHelpers.getField(ProcessManager.getInstance(), "actionProcesses");
        Set<String> loaded = new HashSet<>();
        for (int i = 0; i < processes.size(); i++) {
            loaded.add(processes.valueAt(i).getClass().getSimpleName());
        }
        assertTrue(loaded.toString(), loaded.containsAll(List.of("HiViewMainProcess", "HiViewAutoTestProcess",
            "HiViewDubaiProcess", "RemoteDebugProcess")));
        // the log folders of the tunnel and the Dubai uploads
        assertTrue(new File("/data/log/hiviewtunnel/tripartite").isDirectory());
        assertTrue(new File("/data/log/hiview_dubai/upload").isDirectory());
        assertTrue(new File("/data/log/temp/hiview_xml_temp").isDirectory());
        // the current user went to the native service
        assertEquals(List.of(0), device.lastCommand(3017));
        // LOCKED_BOOT_COMPLETED reached HiViewSysReceiver, which started the service with it
        assertTrue(device.startIntents.stream().anyMatch(intent ->
            Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(intent.getAction())
                && LogCollectService.class.getName().equals(intent.getComponent().getClassName())));
    }
}
