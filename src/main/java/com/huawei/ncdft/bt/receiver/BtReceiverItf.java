package com.huawei.ncdft.bt.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ncdft.bt.manager.BtFeatureConfig;

/**
 * interface for bt receive listener
 *
 */
public interface BtReceiverItf {

    /**
     * screen on
     */
    int FLAG_SCREEN_ON = 0x00000001;

    /**
     * audio connection change
     */
    int FLAG_AUDIO_CONNECT = 1 << 1;

    /**
     * A2DP playing state
     */
    int FLAG_A2DP_PLAYING = 1 << 2;

    /**
     * HiFi BSD event
     */
    int FLAG_HIFI_BSD = 1 << 3;

    /**
     * BLE state
     */
    int FLAG_BLE_STATE = 1 << 20;

    /**
     * BLE connection
     */
    int FLAG_BLE_CONNECT = 1 << 4;

    /**
     * codec config changed
     */
    int FLAG_CODEC_CONFIG = 1 << 5;

    /**
     * acl connection changed
     */
    int FLAG_ACL_CONNECT = 1 << 6;

    /**
     * device type
     */
    int FLAG_DEVICE_TYPE = 1 << 7;

    /**
     * A2DP connection
     */
    int FLAG_A2DP_CONNECT = 1 << 8;

    /**
     * HFP connection
     */
    int FLAG_HFP_CONNECT = 1 << 9;

    /**
     * bond state
     */
    int FLAG_BOND_STATE = 1 << 10;

    /**
     * Bluetooth state
     */
    int FLAG_BT_STATE = 1 << 11;

    /**
     * Listen Bluetooth connect
     */
    int FLAG_BT_CONNECT = 1 << 12;

    /**
     * AVRCP connection
     */
    int FLAG_AVRCP_CONNECT = 1 << 13;

    /**
     * scan state
     */
    int FLAG_SCAN_STATE = 1 << 14;

    /**
     * HID connection
     */
    int FLAG_HID_STATE = 1 << 15;

    /**
     * volume change broadcast receive
     */
    int FLAG_VOL_CHANGE = 1 << 16;

    /**
     * shut down
     */
    int FLAG_SHUT_DOWN = 1 << 17;

    /**
     * sys broadcast receive
     */
    int FLAG_SYS_BROADCAST = 1 << 18;

    /**
     * bt broadcast receive
     */
    int FLAG_BT_BROADCAST = 1 << 19;

    /**
     * bt scanning start
     */
    int STATE_SCAN_START = 1;

    /**
     * bt scanning
     */
    int STATE_SCAN_SCANNING = 2;

    /**
     * bt scanning finished
     */
    int STATE_SCAN_FINISHED = 3;

    /**
     * acl disconnected state
     */
    int STATE_ACL_DISCONNECT = 2;

    /**
     * acl connected state
     */
    int STATE_ACL_CONNECTED = 1;

    /**
     * handle HiFi BSD event
     */
    default void onHiFiBsdHappened() {
    }

    /**
     * handle system volume change
     */
    default void onVolumeChanged(int volume, int prevVolume) {
    }

    /**
     * handle when acl connect changed
     */
    default void onAclStateChanged(BluetoothDevice device, int connectFlag) {
    }

    /**
     * handle when screen on
     */
    default void onScreenOn() {
    }

    /**
     * handle codec config changed
     */
    default void onCodecConfigChanged(BluetoothDevice device, int codecType) {
    }

    /**
     * handle HFP connect changed
     */
    default void onHfpStateChanged(BluetoothDevice device, int state, int fromState) {
    }

    /**
     * handle A2DP connect changed
     */
    default void onA2dpStateChanged(BluetoothDevice device, int state, int fromState) {
    }

    /**
     * handle BLE State changed
     */
    default void onBleStateChanged(int state) {
    }

    /**
     * handle BLE connect state changed
     */
    default void onBleConnectStateChanged(int state) {
    }

    /**
     * handle BT State changed
     */
    default void onBtStateChanged(int state) {
    }

    /**
     * handle BT connect changed
     */
    default void onBtConnectStateChanged(BluetoothDevice device, int connectFlag) {
    }

    /**
     * handle scan state changed
     */
    default void onScanStateChanged(BluetoothDevice device, int scanState) {
    }

    /**
     * handle HID connect changed
     */
    default void onHidStateChanged(BluetoothDevice device, int connectFlag) {
    }

    /**
     * handle A2DP playing state changed
     */
    default void onA2dpPlayingStateChanged(BluetoothDevice device, int playingType) {
    }

    /**
     * handle device bond state changed
     */
    default void onBondStateChanged(BluetoothDevice device, int bondState, int fromState) {
    }

    /**
     * handle device audio state changed
     */
    default void onAudioStateChanged(BluetoothDevice device, int audioState) {
    }

    /**
     * handle AVRCP connect changed
     */
    default void onAvrcpConnectStateChanged(BluetoothDevice device, int connectFlag) {
    }

    /**
     * handle dual mode device changed
     */
    default void onDualModeDeviceChanged(BluetoothDevice device, int type) {
    }

    /**
     * handle action shut down
     */
    default void onShutDown() {
    }

    /**
     * handle action sys broadcast
     */
    default void onSysBroadcastReceived(Intent intent) {
    }

    /**
     * handle action bt broadcast
     */
    default void onBtBroadcastReceived(Intent intent) {
    }

    /**
     * handle a framework event; true when this listener handled it
     */
    default boolean handleEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        return false;
    }
}
