package com.huawei.ncdft.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.chr.HwChrServiceStandIn;
import com.huawei.ncdft.INcDft;
import com.huawei.ncdft.NcDftService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * What the device does for the NcDft service in these tests: the system features, the system's
 * chr_service, and the bind of the service.
 */
final class NcDftHost {
    final Application app = RuntimeEnvironment.getApplication();
    final HwChrServiceStandIn chr = new HwChrServiceStandIn();
    final NcDftService service;
    final INcDft binder;

    NcDftHost(String... features) {
        // only the domains a test names are on (the Wi-Fi and Bluetooth parts have their own tests)
        for (String feature : new String[] {PackageManager.FEATURE_WIFI, PackageManager.FEATURE_BLUETOOTH,
            PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_NFC}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, Arrays.asList(features).contains(feature));
        }
        // the battery state the system keeps as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        ServiceManagerEx.addService("chr_service", chr);
        IMonitorEx.clearSentEvents();
        Intent intent = new Intent().setClassName(app, NcDftService.class.getName());
        service = Robolectric.buildService(NcDftService.class, intent).create().get();
        binder = INcDft.Stub.asInterface(service.onBind(intent));
    }

    static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The first sent event with the id, waiting for the service threads up to 5 s. */
    static IMonitorEx.EventStreamEx event(int id) {
        return await(() -> {
            List<IMonitorEx.EventStreamEx> sent = IMonitorEx.getSentEvents(id);
            return sent.isEmpty() ? null : sent.get(0);
        });
    }

    /** The first sent event with the id whose param has the value. */
    static IMonitorEx.EventStreamEx event(int id, String param, Object value) {
        return await(() -> {
            for (IMonitorEx.EventStreamEx sent : IMonitorEx.getSentEvents(id)) {
                if (value.equals(sent.getParam(param))) {
                    return sent;
                }
            }
            return null;
        });
    }

    /** The rows chr_service got from the table, once there are count of them. */
    List<HwChrServiceStandIn.Row> rows(String table, int count) {
        return await(() -> {
            List<HwChrServiceStandIn.Row> rows = new ArrayList<>();
            for (HwChrServiceStandIn.Row row : chr.getRows()) {
                if (table.equals(row.data.getString("TableName", row.data.getString("tableName")))) {
                    rows.add(row);
                }
            }
            return rows.size() >= count ? rows : null;
        });
    }

    /** Lets the clock run on by the duration and the handler threads of NcDft run what fell due. */
    static void passTime(Duration duration) {
        idleHandlerThreads();
        ShadowSystemClock.advanceBy(duration);
        idleHandlerThreads();
    }

    /** Waits until the service and handler threads of NcDft have nothing left to do now. */
    static void idleHandlerThreads() {
        for (int round = 0; round < 2; round++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && thread.getName().startsWith("NcDft") && thread.isAlive()) {
                    shadowOf(((HandlerThread) thread).getLooper()).idle();
                }
            }
        }
    }

    static <T> T await(Supplier<T> result) {
        return await(result, 5000);
    }

    static <T> T await(Supplier<T> result, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        T value = result.get();
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            value = result.get();
        }
        return value;
    }

    /** Lets queued work finish on the service threads (used before asserting that nothing came). */
    static void settle() {
        await(() -> null, 300);
    }
}
