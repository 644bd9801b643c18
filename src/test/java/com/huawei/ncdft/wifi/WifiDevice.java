/*
 * Boots NcDftService under Robolectric the way a host binds it, with only the Wi-Fi feature
 * present, and exposes its binder, the main looper and the two HandlerThread loopers of
 * NcDftServiceImpl. Each input method (event, broadcast, chipEvent, connect) delivers its input
 * and then calls idle, so a caller can assert on IMonitorEx's recorded events right after.
 * Construction first nulls the part's static singletons and clears recorded events, since static
 * state otherwise carries over between tests in one sandbox. The tests call stop before starting
 * another device.
 */
package com.huawei.ncdft.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.INcDft;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftService;
import com.huawei.ncdft.NcDftServiceImpl;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;
import com.huawei.ncdft.wifi.misc.WifiDftCommonParamInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

/**
 * The ncdft service started as the host starts it, with only the Wi-Fi domain on, and the
 * Wi-Fi side of the device: its binder, its loopers, broadcasts and chip events.
 */
final class WifiDevice {
    /**
     * Domain id passed with every notifyNcDftBundleEvent.
     */
    static final int WIFI = 1;

    /**
     * Granted to the test application in the constructor, before the service is built.
     */
    static final String CHR_PERMISSION = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    final Application app;

    final INcDft binder;

    /**
     * Holds the Robolectric service lifecycle so stop can unbind and destroy it.
     */
    private final ServiceController<NcDftService> controller;

    /**
     * The object onBind returns; chipEvent calls it directly and its thread fields are read by
     * reflection.
     */
    private final NcDftServiceImpl impl;

    /**
     * This looper and handlerLooper belong to the service's private HandlerThreads; idle drains
     * both besides the main looper.
     */
    private final Looper serviceLooper;

    private final Looper handlerLooper;

    private WifiDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the service is built, so nothing from the previous test's singletons is
        // still referenced when it starts.
        resetSingletons();
        IMonitorEx.clearSentEvents();
        PackageManager pm = app.getPackageManager();
        // Only Wi-Fi is declared present; Bluetooth, location and NFC are switched off.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_LOCATION, false);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, false);
        shadowOf(app).grantPermissions(CHR_PERMISSION);
        Intent bind = new Intent().setClassName(app, NcDftService.class.getName());
        // create then startCommand(0, 1) starts the service; onBind with the same intent returns
        // the NcDftServiceImpl cast below.
        controller = Robolectric.buildService(NcDftService.class, bind).create().startCommand(0, 1);
        impl = (NcDftServiceImpl) controller.get().onBind(bind);
        binder = INcDft.Stub.asInterface(impl);
        serviceLooper = ((HandlerThread) field(impl, "mNcDftServiceThread")).getLooper();
        handlerLooper = ((HandlerThread) field(impl, "mNcDftHandlerThread")).getLooper();
        // Drains work posted during startup so every test begins with quiet loopers.
        idle();
    }

    static WifiDevice start() throws Exception {
        return new WifiDevice();
    }

    void stop() {
        // Unbinds before destroy, the reverse of the bind in the constructor.
        controller.get().onUnbind(new Intent());
        controller.destroy();
    }

    /** Runs what is due on the main, service and handler loopers until all are quiet. */
    void idle() {
        // Runs three rounds because work drained on one looper can post to another. For example, a
        // broadcast handled on the main looper may queue a message on the handler looper, which
        // may post back again; a chain longer than three hops stays pending.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(serviceLooper).idle();
            shadowOf(handlerLooper).idle();
        }
    }

    /** Lets the given time pass on the device. */
    void idleFor(Duration duration) {
        // Delayed messages on the handler looper become due within the duration; idle then drains
        // whatever they posted to the other loopers.
        shadowOf(handlerLooper).idleFor(duration);
        idle();
    }

    void event(int id, Bundle bundle) throws Exception {
        // The binder call only queues the event; idle lets the service threads handle it before
        // returning.
        binder.notifyNcDftBundleEvent(WIFI, id, bundle);
        idle();
    }

    /** The supplicant completes on ssid, the network comes up, the signal settles at rssi. */
    void connect(String ssid, int rssi) throws Exception {
        // Sends Wi-Fi enabled, supplicant COMPLETED with the SSID in quotes as WifiInfo gives it,
        // network CONNECTED, connectivity change and finally the RSSI. Frequency 2412 MHz is a 2.4
        // GHz channel, which the statistics tests see as the "@24G" suffix on the SSID.
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        event(1134, bundle("supplicantState", "COMPLETED", "ssid", "\"" + ssid + "\"", "frequency", 2412));
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before CONNECTIVITY_ACTION so a receiver that queries ConnectivityManager on that
        // broadcast sees Wi-Fi connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, rssi));
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /** A chip event as the chip driver frames it: id, payload length, flag, payload (LE). */
    void chipEvent(int id, int flag, byte[] payload) {
        // The header is 8 bytes: a 4-byte id, a 2-byte length and a 2-byte flag, all
        // little-endian. A 16-byte payload gives a 24-byte frame with length field 16.
        ByteBuffer frame = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        // The length and flag are narrowed to short, so the payload length has to fit the 2-byte
        // field.
        frame.putInt(id).putShort((short) payload.length).putShort((short) flag).put(payload);
        // Delivered straight to impl as a chip report, not through the INcDft binder interface.
        impl.onDftEventReport(NcChipDftEvent.createFromByteArray(frame.array()));
        idle();
    }

    /**
     * Returns the events IMonitorEx recorded for this id since the constructor cleared them, in
     * send order.
     */
    static List<IMonitorEx.EventStreamEx> sent(int eventId) {
        return IMonitorEx.getSentEvents(eventId);
    }

    static IMonitorEx.EventStreamEx last(int eventId) {
        List<IMonitorEx.EventStreamEx> events = sent(eventId);
        // Returns null rather than throwing when nothing was sent, so assertNull(last(id)) can
        // check for absence.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /**
     * Takes alternating keys and values. Integer, Boolean and Long get typed puts and anything
     * else is cast to String, so another type throws ClassCastException, and an odd count throws
     * ArrayIndexOutOfBoundsException. For example, bundle("reasoncode", 3, "local_gerenate", 0)
     * yields two int entries.
     */
    static Bundle bundle(Object... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    static Object field(Object target, String name) throws Exception {
        // A Class target reads a static field with a null receiver; any other object reads its
        // instance field. getDeclaredField looks only at that exact class, not its superclasses.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    /** The process-wide singletons of the part live on between tests of one sandbox. */
    private static void resetSingletons() throws Exception {
        // Each row is a class and the name of one of its static fields, and all of them are set to
        // null. A renamed field makes getDeclaredField throw NoSuchFieldException, so start fails.
        Object[][] statics = {
            {HwWifiCHRStateManagerImpl.class, "sInstance"},
            {HwWifiStatStoreImpl.class, "sInstance"},
            {NcWifiDftManager.class, "sInstance"},
            {WifiDftDataBaseManager.class, "dataBaseManager"},
            {Wifi2DftManager.class, "sInstance"},
            {Wifi3DftManager.class, "sInstance"},
            {Wifi2StatStoreImpl.class, "sInstance"},
            {Wifi3StatStoreImpl.class, "sInstance"},
            {WifiHotspotStatisticsRecord.class, "wifiHotspotStatisticsRecord"},
            {AirplaneStatisticsRecord.class, "sAirplaneStatisticsRecord"},
            {WifiCommInfo.class, "sInstance"},
            {WifiDftCommonParamInfo.class, "sInstance"},
            {NcDftCommInfo.class, "sInstance"},
        };
        for (Object[] entry : statics) {
            Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
