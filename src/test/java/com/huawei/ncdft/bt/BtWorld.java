package com.huawei.ncdft.bt;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.android.app.HiTrace;
import com.huawei.android.app.HiView;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.chr.HwChrServiceStandIn;
import com.huawei.ncdft.INcDft;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftService;
import com.huawei.ncdft.NcDftServiceImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth part as the host runs it: NcDftService created and bound on a device with
 * Bluetooth, events sent through its binder (domain 3), chip events through the chip listener and
 * broadcasts to the receivers BtReceiverManager registered. The part keeps singletons for the
 * whole process, so the service is created once and shared by the tests; each test gets a fresh
 * chr_service stand-in and empty event recorders.
 */
final class BtWorld {
    static final int DOMAIN_BT = 3;

    private static INcDft sBinder;
    private static NcDftServiceImpl sImpl;
    private static Looper sServiceLooper;
    private static Looper sBtLooper;
    private static final List<ShadowApplication.Wrapper> RECEIVERS = new ArrayList<>();

    /** The chr_service stand-in of the current test (bt_flow / bt_behavior rows). */
    static HwChrServiceStandIn chr;

    private BtWorld() {
    }

    static INcDft start() {
        Application app = RuntimeEnvironment.getApplication();
        if (sBinder == null) {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
            NcDftService service = Robolectric.buildService(NcDftService.class).create().get();
            IBinder binder = service.onBind(new Intent());
            sBinder = INcDft.Stub.asInterface(binder);
            sImpl = (NcDftServiceImpl) binder;
            sServiceLooper = ((HandlerThread) ReflectionHelpers.getField(sImpl, "mNcDftServiceThread")).getLooper();
            sBtLooper = BtDftHandler.getInstance().getLooper();
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (wrapper.getBroadcastReceiver().getClass().getName().startsWith("com.huawei.ncdft.bt.")) {
                    RECEIVERS.add(wrapper);
                }
            }
            assertFalse("the Bluetooth part registered no receivers", RECEIVERS.isEmpty());
        }
        chr = new HwChrServiceStandIn();
        ServiceManagerEx.addService("chr_service", chr);
        settle();
        IMonitorEx.clearSentEvents();
        HiView.clearReported();
        HiTrace.clearRecords();
        return sBinder;
    }

    /** Sends a framework event through the binder and lets it run. */
    static void send(int eventId, Bundle bundle) throws RemoteException {
        sBinder.notifyNcDftBundleEvent(DOMAIN_BT, eventId, bundle);
        settle();
    }

    /** A chip event as the chip DFT manager reports it: little-endian header and payload. */
    static void chip(int eventId, byte[] payload) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(eventId).putShort((short) payload.length).putShort((short) 0).put(payload);
        sImpl.onDftEventReport(NcChipDftEvent.createFromByteArray(buffer.array()));
        settle();
    }

    static byte[] intPayload(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** Delivers a broadcast to the part's receivers whose filter takes its action. */
    static void broadcast(Intent intent) {
        for (ShadowApplication.Wrapper wrapper : RECEIVERS) {
            if (wrapper.getIntentFilter().matchAction(intent.getAction())) {
                wrapper.getBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
            }
        }
        settle();
    }

    /** Runs what is due on the service, Bluetooth and main threads. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(sServiceLooper).idle();
            shadowOf(sBtLooper).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets time pass (delayed uploads, timers), then settles. */
    static void advance(Duration duration) {
        shadowOf(sBtLooper).idleFor(duration);
        settle();
    }

    static Bundle bundle(Object... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    /** The single sent IMonitor event with the id (fails when there is none or more). */
    static IMonitorEx.EventStreamEx sent(int eventId) {
        List<IMonitorEx.EventStreamEx> events = IMonitorEx.getSentEvents(eventId);
        if (events.size() != 1) {
            throw new AssertionError("expected one event " + eventId + ", got " + IMonitorEx.getSentEvents());
        }
        return events.get(0);
    }

    /** Event names of the chr_service rows of the table, in order. */
    static List<String> rows(String table) {
        List<String> names = new ArrayList<>();
        for (HwChrServiceStandIn.Row row : chr.getRows()) {
            if (table.equals(row.data.getString("TableName"))) {
                names.add(row.data.getString("EventName"));
            }
        }
        return names;
    }
}
