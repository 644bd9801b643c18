package com.huawei.misc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.ParcelUuid;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.os.BuildEx;
import com.huawei.blenotify.IBleNotifyService;
import com.huawei.blenotify.service.BleNotifyFault;
import com.huawei.blenotify.service.BleNotifyService;
import com.huawei.blenotify.service.RemoteLogBle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * BLE notify: BleNotifyService binds, advertises a request, scans, answers a matching request
 * and stops its request on a success reply; RemoteLogBle starts the repair service on a
 * matching advert.
 */
@RunWith(RobolectricTestRunner.class)
public class BleNotifyTest {
    private static final ParcelUuid BEACON = ParcelUuid.fromString("0000fdee-0000-1000-8000-00805f9b34fb");
    private static final String TRACE = "0123456789abcdef";

    private Application mApp;
    private BluetoothAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        // The engine singletons outlive the application of an earlier test.
        setField(BleNotifyFault.class, null, "sInstance", null);
        setField(RemoteLogBle.class, RemoteLogBle.getInstance(), "mBluetoothAdapter", null);
        mApp = RuntimeEnvironment.getApplication();
        // The app holds its log permission, as on a device.
        shadowOf(mApp).grantPermissions("android.permission.USES_HW_LOG_SERVICE");
        mAdapter = mApp.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(mAdapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(mAdapter).setEnabled(true);
        HiView.clearReported();
    }

    @Test
    public void notifyAdvertisesScansAndAnswers() throws Exception {
        IBleNotifyService binder = bind();
        binder.startBleNotify(TRACE, 7, "peer-uuid", "peer");
        BluetoothLeAdvertiser advertiser = mAdapter.getBluetoothLeAdvertiser();
        byte[] request = lastAdvert(advertiser);
        assertEquals(22, request.length);
        assertArrayEquals(new byte[] {1, 20, 1, 1, 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab,
            (byte) 0xcd, (byte) 0xef, 7, 0, 0, 0}, Arrays.copyOf(request, 16));
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());

        // Ten seconds after init the request scan and the remote log scan start (screen on).
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowBluetoothLeScanner scanner = shadowOf(mAdapter.getBluetoothLeScanner());
        assertEquals(2, scanner.getActiveScans().size());

        // This device holds the peer's uuid, so the peer's request is answered and reported.
        binder.updateUuid("peer-uuid", "remote");
        deliver(scanner, scanResult(request));
        byte[] reply = lastAdvert(advertiser);
        assertArrayEquals(new byte[] {1, 20, 1, 15, 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab,
            (byte) 0xcd, (byte) 0xef, 0, 0, 0, 0}, reply);
        List<HiEvent> events = HiView.getReported(951003000);
        assertEquals(1, events.size());
        assertEquals("7", events.get(0).get("FaultID"));
        assertEquals("0123456789ABCDEF", events.get(0).get("HiTraceID"));

        // A success reply stops this device's request advert at once; the answer stays for 2 s.
        binder.startBleNotify(TRACE, 8, "peer-uuid", "peer");
        assertEquals(2, shadowOf(advertiser).getAdvertisementRequestCount());
        deliver(scanner, scanResult(reply));
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());

        // A remote log advert addressed to this device starts the repair service.
        byte[] remoteLog = new byte[24];
        System.arraycopy(new byte[] {1, 0x14, 0, 1, 0, 0}, 0, remoteLog, 0, 6);
        System.arraycopy(udidHash(), 0, remoteLog, 6, 8);
        Arrays.fill(remoteLog, 14, 22, (byte) 0x5a);
        deliver(scanner, scanResult(remoteLog));
        Intent started = nextStartedService("com.huawei.hwdetectrepair");
        assertEquals("com.huawei.hwdetectrepair.BLE_NOTIFY", started.getAction());
        assertArrayEquals(remoteLog, started.getByteArrayExtra("ble_broadcast"));
    }

    @Test
    public void refusedAndUnmatchedInputSendNothing() throws Exception {
        IBleNotifyService binder = bind();
        BluetoothLeAdvertiser advertiser = mAdapter.getBluetoothLeAdvertiser();
        // A trace id shorter than 16 characters or an empty remote uuid sends nothing.
        binder.startBleNotify("0123", 1, "peer-uuid", "peer");
        binder.startBleNotify(TRACE, 1, "", "peer");
        assertNull(shadowOf(advertiser).getLastAdvertisingData());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowBluetoothLeScanner scanner = shadowOf(mAdapter.getBluetoothLeScanner());
        // Stock frameworks reject the vendor scan mode, so the remote log scan runs in low power.
        for (ShadowBluetoothLeScanner.ScanParams params : scanner.getActiveScans()) {
            assertEquals(ScanSettings.SCAN_MODE_LOW_POWER, params.scanSettings().getScanMode());
        }

        // A request for a uuid this device does not hold is neither answered nor reported.
        binder.startBleNotify(TRACE, 3, "other-uuid", "peer");
        byte[] request = lastAdvert(advertiser);
        binder.updateUuid("peer-uuid", "remote");
        deliver(scanner, scanResult(request));
        assertArrayEquals(request, lastAdvert(advertiser));
        assertTrue(HiView.getReported(951003000).isEmpty());

        // A remote log advert for another device, or a repeat from the same source, is dropped.
        byte[] remoteLog = new byte[24];
        System.arraycopy(new byte[] {1, 0x14, 0, 1, 0, 0}, 0, remoteLog, 0, 6);
        deliver(scanner, scanResult(remoteLog));
        assertNull(nextStartedService("com.huawei.hwdetectrepair"));
        System.arraycopy(udidHash(), 0, remoteLog, 6, 8);
        deliver(scanner, scanResult(remoteLog));
        deliver(scanner, scanResult(remoteLog));
        assertTrue(nextStartedService("com.huawei.hwdetectrepair") != null);
        assertNull(nextStartedService("com.huawei.hwdetectrepair"));

        // With Bluetooth off (and no LE-only scanning) nothing is advertised.
        shadowOf(mAdapter).setBleScanAlwaysAvailable(false);
        shadowOf(mAdapter).setState(BluetoothAdapter.STATE_OFF);
        binder.startBleNotify(TRACE, 4, "peer-uuid", "peer");
        assertArrayEquals(request, lastAdvert(advertiser));
    }

    @Test
    public void eachRemoteLogSourceIsTakenAgainAfterThirtySeconds() throws Exception {
        bind();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowBluetoothLeScanner scanner = shadowOf(mAdapter.getBluetoothLeScanner());
        byte[] first = new byte[24];
        System.arraycopy(new byte[] {1, 0x14, 0, 1, 0, 0}, 0, first, 0, 6);
        System.arraycopy(udidHash(), 0, first, 6, 8);
        byte[] second = first.clone();
        Arrays.fill(first, 14, 22, (byte) 0x11);
        Arrays.fill(second, 14, 22, (byte) 0x22);
        deliver(scanner, scanResult(first));
        deliver(scanner, scanResult(second));
        assertTrue(nextStartedService("com.huawei.hwdetectrepair") != null);
        assertTrue(nextStartedService("com.huawei.hwdetectrepair") != null);

        // Thirty seconds on, both sources have left the duplicate set, the first one too.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        deliver(scanner, scanResult(first));
        assertTrue(nextStartedService("com.huawei.hwdetectrepair") != null);
    }

    /** The Bluetooth stack hands an advert to each active scan whose filters match it. */
    private static void deliver(ShadowBluetoothLeScanner scanner, ScanResult result) {
        for (ShadowBluetoothLeScanner.ScanParams params : scanner.getActiveScans()) {
            if (params.scanFilters().stream().anyMatch(filter -> filter.matches(result))) {
                params.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    private IBleNotifyService bind() {
        BleNotifyService service = Robolectric.buildService(BleNotifyService.class).create().get();
        return IBleNotifyService.Stub.asInterface(service.onBind(new Intent()));
    }

    private Intent nextStartedService(String pkg) {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (pkg.equals(intent.getPackage())) {
                return intent;
            }
        }
        return null;
    }

    private static byte[] lastAdvert(BluetoothLeAdvertiser advertiser) {
        return shadowOf(advertiser).getLastAdvertisingData().getServiceData().get(BEACON);
    }

    private ScanResult scanResult(byte[] serviceData) {
        byte[] raw = new byte[serviceData.length + 4];
        raw[0] = (byte) (serviceData.length + 3);
        raw[1] = 0x16;
        raw[2] = (byte) 0xee;
        raw[3] = (byte) 0xfd;
        System.arraycopy(serviceData, 0, raw, 4, serviceData.length);
        return new ScanResult(mAdapter.getRemoteDevice("11:22:33:44:55:66"), ScanRecord.parseFromBytes(raw),
            -60, 0L);
    }

    private static byte[] udidHash() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(BuildEx.getUDID().getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 8);
    }

    private static void setField(Class<?> clazz, Object target, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
