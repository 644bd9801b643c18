package com.huawei.lcagent.proca;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.hiview.BootStart;
import com.huawei.lcagent.client.ILogCollect;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.nativeservice.DubaiServiceStandIn;
import com.huawei.nativeservice.HiviewServiceStandIn;
import com.huawei.nativeservice.JankServiceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the procA tests: the booted device, the app's binder and the native services.
 */
final class ProcA {
    private static final String RDEBUG_JAR = "/data/cust/jar/HiView-rdebug.jar";

    private static boolean createdJar;

    final BootStart.Device device;

    final ILogCollect binder;

    final HiviewServiceStandIn hiview;

    private final ExecutorService caller = Executors.newSingleThreadExecutor();

    private ProcA(BootStart.Device device) {
        this.device = device;
        binder = ILogCollect.Stub.asInterface(device.service(LogCollectService.class).onBind(new Intent()));
        hiview = device.hiview;
        // the contacts app's log service, as the capture binds it
        Intent contacts = new Intent("com.huawei.contacts.logCollect.LogCollectService");
        contacts.setClassName("com.android.contacts", "com.huawei.contacts.logCollect.LogCollectService");
        shadowOf(device.app).setComponentNameAndServiceForBindServiceForIntent(contacts,
            contacts.getComponent(), Robolectric.buildService(com.huawei.contacts.logCollect.LogCollectService.class).create().get()
                .onBind(contacts));
    }

    /**
     * Boots a device of the given user type (1 commercial, 3 beta) that has the remote-debug jar,
     * the user-experience switch on and the native jank and Dubai services, plus the given
     * properties (key, value, ...).
     */
    static ProcA boot(int userType, String... props) throws IOException {
        SystemProperties.set("ro.logsystem.usertype", String.valueOf(userType));
        SystemProperties.set("ro.config.hw_optb", "156");
        for (int i = 0; i + 1 < props.length; i += 2) {
            SystemProperties.set(props[i], props[i + 1]);
        }
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "user_experience_involved", 1);
        if (!new File(RDEBUG_JAR).exists()) {
            createdJar = true;
            write(RDEBUG_JAR, "");
        }
        ServiceManagerEx.addService("jank", new JankServiceStandIn());
        ServiceManagerEx.addService("DubaiService", new DubaiServiceStandIn());
        for (String app : new String[] {"com.huawei.hwdetectrepair", "com.huawei.hiviewtunnel", "com.huawei.betaclub"}) {
            installSystemApp(app);
        }
        return new ProcA(BootStart.boot());
    }

    /** Installs a system app of the device, as the device image has it. */
    static void installSystemApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        File data = new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), packageName);
        info.applicationInfo.dataDir = data.getPath();
        info.applicationInfo.credentialProtectedDataDir = data.getPath();
        info.applicationInfo.deviceProtectedDataDir = data.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    JankServiceStandIn jank() {
        return (JankServiceStandIn) ServiceManagerEx.checkService("jank");
    }

    DubaiServiceStandIn dubai() {
        return (DubaiServiceStandIn) ServiceManagerEx.checkService("DubaiService");
    }

    void shutdown() {
        caller.shutdownNow();
        // let captures still running in the native service end before the next test's device
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("HiviewCapture".equals(thread.getName())) {
                long end = System.currentTimeMillis() + 30000;
                while (thread.isAlive() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        thread.join(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
        device.shutdown();
        if (createdJar) {
            createdJar = false;
            new File(RDEBUG_JAR).delete();
            new File("/data/cust/jar").delete();
            new File("/data/cust").delete();
            new File("/data").delete();
        }
        for (String name : new String[] {"jank", "DubaiService"}) {
            ReflectionHelpers.<Map<String, IBinder>>getStaticField(ServiceManagerEx.class, "SERVICES").remove(name);
        }
    }

    /** Calls the binder from another thread, as a client does, running the app until it returns. */
    <T> T call(Callable<T> call) throws Exception {
        Future<T> result = caller.submit(call);
        long end = System.currentTimeMillis() + 60000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Runs the device: its threads and the services the app asked for. */
    void idle() {
        device.idle();
    }

    /** Sends a broadcast and runs the device. */
    void broadcast(Intent intent) {
        device.app.sendBroadcast(intent);
        idle();
    }

    /** Runs the device until the condition holds (at most 60 s of real time). */
    boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static File write(String path, String text) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }
}
