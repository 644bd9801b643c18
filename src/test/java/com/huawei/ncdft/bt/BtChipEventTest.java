/*
 * Drives chip events through BtWorld.chip, which frames each id and little-endian payload and
 * hands it to the service's chip listener, and checks the IMonitor reports they become. One test
 * also links chip state to a later framework fault: an A2DP playing broadcast, then a chip event,
 * then a domain-3 framework event whose report must carry the resulting chip state.
 */
package com.huawei.ncdft.bt;

import static com.huawei.ncdft.bt.BtWorld.bundle;
import static com.huawei.ncdft.bt.BtWorld.chip;
import static com.huawei.ncdft.bt.BtWorld.intPayload;
import static com.huawei.ncdft.bt.BtWorld.sent;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.huawei.android.util.IMonitorEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Events the Bluetooth chip reports through the chip DFT listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BtChipEventTest {
    @Before
    public void setUp() {
        BtWorld.start();
    }

    @Test
    public void chipEventsAreReportedAndHighPowerReachesLaterFaults() throws Exception {
        chip(913900003, intPayload(42));
        // The four flag fields asserted on the 913900001 report below all come from this single
        // payload word.
        chip(913900001, intPayload(0x00008005));
        // high power while a device plays: 6000001 is an A2DP code with the high-power bit
        String mac = "AA:BB:CC:00:03:01";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        BtWorld.broadcast(new Intent(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_PLAYING));
        chip(100100, intPayload(6000001));
        // Sent after the high-power chip event, so the 913000004 report built from it can carry
        // HIGHTPOWERSTATE 1.
        BtWorld.send(0, bundle("btVendorID", mac, "btErrorCode", "2", "btSubErrorCode", "1"));

        IMonitorEx.EventStreamEx software = sent(913900003);
        assertEquals(42, software.getParam("ERRNO"));
        assertEquals(913009001, ((IMonitorEx.EventStreamEx) software.getParam("BTCOMMON")).getEventId());
        IMonitorEx.EventStreamEx hardware = sent(913900001);
        assertEquals(1, hardware.getParam("TXCRYPT"));
        assertEquals(0, hardware.getParam("RXCRYPT"));
        assertEquals(1, hardware.getParam("CRYPTMODE"));
        assertEquals(1, hardware.getParam("CHMAP"));
        IMonitorEx.EventStreamEx chipState = (IMonitorEx.EventStreamEx) sent(913000004).getParam("BTCHIPSTATE");
        assertEquals(1, chipState.getParam("HIGHTPOWERSTATE"));
    }
}
