package com.huawei.ncdft.bt;

import static com.huawei.ncdft.bt.BtWorld.broadcast;
import static com.huawei.ncdft.bt.BtWorld.bundle;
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

import java.time.Duration;
import java.util.List;

/**
 * Adapter, profile and device broadcasts feed the flow rows (chr_service) and
 * the device cache that later fault reports carry.
 */
@RunWith(RobolectricTestRunner.class)
public class BtReceiverTest {
    @Before
    public void setUp() {
        BtWorld.start();
    }

    /**
     * Builds an intent for the action carrying the device as EXTRA_DEVICE; callers add the state
     * extras.
     */
    private static Intent deviceIntent(String action, BluetoothDevice device) {
        return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void broadcastsBecomeFlowRowsAndDeviceState() throws Exception {
        String mac = "AA:BB:CC:00:02:01";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
            BluetoothAdapter.STATE_ON));
        // a repeated discovery start is recorded once
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // The second start produces no row; the expected list holds a single BtScanStart.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        broadcast(deviceIntent(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        broadcast(deviceIntent(BluetoothDevice.ACTION_ACL_CONNECTED, device));
        broadcast(deviceIntent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, device)
            .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_CONNECTING)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));

        // rows() keeps only rows whose TableName is bt_flow and lists their EventName in arrival
        // order.
        assertEquals(List.of("BtOpen", "BtScanStart", "BtScanStop", "BtBond", "AclConnected", "A2dpConnected"),
            BtWorld.rows("bt_flow"));
        // the rows carry the shortened address only
        assertEquals("02:01", BtWorld.chr.getRows().get(4).data.getStringArray("Values")[0]);

        // the device cache: a later fault report of the device carries its A2DP state
        BtWorld.send(21, bundle("SN1_BT_VENDORID", mac, "SN181_ERR_TYPE", 1));
        // Two seconds lets the delayed fault report go out before it is read.
        BtWorld.advance(Duration.ofSeconds(2));
        IMonitorEx.EventStreamEx common = (IMonitorEx.EventStreamEx) BtWorld.sent(913000021).getParam("BTCOMMON");
        IMonitorEx.EventStreamEx info = (IMonitorEx.EventStreamEx) common.getParam("DEVICEINFO");
        // A2DPSTATUS is read as a Number so that whatever numeric type the report holds compares
        // with the profile constant.
        assertEquals(BluetoothProfile.STATE_CONNECTED, ((Number) info.getParam("A2DPSTATUS")).intValue());
    }
}
