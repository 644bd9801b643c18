package com.huawei.ncdft.bt;

import static com.huawei.ncdft.bt.BtWorld.bundle;
import static com.huawei.ncdft.bt.BtWorld.send;
import static com.huawei.ncdft.bt.BtWorld.sent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.ParcelUuid;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.bt.info.BtChrStatDevEvent;
import com.huawei.ncdft.bt.manager.BtStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Statistics events, their periodic upload and the stat files. The part's own classes
 * run on Robolectric's clock here (instrumented), so a day can pass for the upload period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.ncdft.bt")
public class BtStatisticsTest {
    @Before
    public void setUp() {
        BtWorld.start();
    }

    @Test
    public void statisticsAreCountedUploadedAndStored() throws Exception {
        // a broadcast first settles any upload left due by earlier tests
        BtWorld.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        IMonitorEx.clearSentEvents();
        String mac = "AA:BB:CC:00:04:01";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setUuids(new ParcelUuid[] {ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB")});
        send(1002, bundle("SN1_BT_VENDORID", mac, "SN95_GATT_ROBUST_CACHING", 1));
        send(1002, bundle("SN1_BT_VENDORID", mac, "SN95_GATT_ROBUST_CACHING", 1));
        // COTA versions go out after 5 s without another one
        send(1002, bundle("SN37_LOC_VER", 3, "SN39_PUSH_VER", 4, "SN41_PUSH_STATUS", 1));
        BtWorld.advance(Duration.ofSeconds(6));
        assertEquals(4, sent(913001019).getParam("PUSHVER"));
        // a BLE scan record of an app
        send(6, bundle("ApkName", "com.example.scan", "ApkVer", "1.0", "Addr", mac, "BPhy11M", 5));
        // an A2DP connection of a device offering an audio sink
        a2dp(device, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTING);
        a2dp(device, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_CONNECTED);

        // the check every 30 minutes uploads once a day has passed
        BtWorld.advance(Duration.ofHours(25));

        assertEquals(2, sent(913001002).getParam("GATTROBUSTCACHING"));
        IMonitorEx.EventStreamEx dev = sent(913001003);
        assertEquals((short) 1, dev.getParam("TOTALCONNCOUNT"));
        assertEquals((short) 1, dev.getParam("SUCCCONNCOUNT"));
        assertEquals((short) 1, dev.getParam("HAVEAUDIOSINK"));
        assertEquals((short) 0, dev.getParam("HAVEHID"));
        IMonitorEx.EventStreamEx ble = sent(913001004);
        assertEquals(5, ble.getParam("BPHY11MCNT"));
        assertEquals("com.example.scan", ((IMonitorEx.EventStreamEx) ble.getParam("APK")).getParam("NAME"));
        // the device statistics were saved after the upload: profiles kept, counters restarted
        List<BtChrStatDevEvent> stored = BtStoreManager.getInstance().readList(BtChrStatDevEvent.class);
        assertEquals(1, stored.size());
        assertEquals((short) 1, stored.get(0).getHaveAudioSink());
        assertEquals((short) 0, stored.get(0).getTotalConnCount());
    }

    @Test
    public void shareAudioDurationsAddUpToTheirTotal() throws Exception {
        BtWorld.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        IMonitorEx.clearSentEvents();
        send(1002, bundle("SN70_SHARE_AUDIO_BONDED_SHARE_DURA", 30));
        send(1002, bundle("SN70_SHARE_AUDIO_BONDED_SHARE_DURA", 20));

        BtWorld.advance(Duration.ofHours(25));

        assertEquals(50, sent(913001031).getParam("BONDEDSHARETOTALTIME"));
    }

    private static void a2dp(BluetoothDevice device, int from, int to) {
        BtWorld.broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, from)
            .putExtra(BluetoothProfile.EXTRA_STATE, to));
    }
}
