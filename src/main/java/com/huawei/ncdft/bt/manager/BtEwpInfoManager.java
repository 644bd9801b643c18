/*
 * Records Bluetooth activity by calling NcDftProtocolDbManager.reportDb, mostly under "bt_flow",
 * with each record an event name plus an ordered parameter map. Android Bluetooth broadcasts enter
 * through onBtBroadcastReceived, which routes each action to a handler. The handler reads the
 * state and device extras and calls a record method that builds the map. Internal events enter
 * through onEvent and are copied from Bundles, and BT behavior events go under "bt_behavior".
 * Device addresses are stored only after BtChrUtils.getPartAddress, and the one piece of instance
 * state, preScanAction, suppresses repeated scan records.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ncdft.NcDftProtocolDbManager;
import com.huawei.ncdft.bt.info.BtChrDeviceInfo;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Receives broadcasts and EventId callbacks through methods overridden from BtChrBaseExpManager.
 * Every record it makes passes BT_VERSION as the version argument, and the public static recorders
 * let other code report failures and ACL disconnects without holding an instance.
 */
public class BtEwpInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtEwpInfoManager";

    private static final int DB_ACTIVE_CONNECT_FAIL_OFFSET = 10000;

    /**
     * Used both as the map key for the shortened address and as the incoming parameter key that
     * handleBtFlowEvent watches for, to add a device name and shorten the value.
     */
    private static final String DEVICE_ADDRESS_KEY = "DeviceAddress";

    /**
     * EventName and EventParam are the two keys that handleA2dpStatEvent and handleBtFlowEvent
     * read: a String event name and a nested Bundle of parameters.
     */
    private static final String EVENT_NAME_KEY = "EventName";

    private static final String EVENT_PARAM_KEY = "EventParam";

    /**
     * These constants through SCO_DISCONNECTED are the event names passed as the second argument
     * to reportDb, one per kind of record.
     */
    private static final String BT_OPEN = "BtOpen";

    private static final String BT_CLOSE = "BtClose";

    private static final String BT_CONNECTED = "BtConnected";

    private static final String BT_DISCONNECTED = "BtDisconnected";

    private static final String BT_SCAN_START = "BtScanStart";

    private static final String BT_SCAN_STOP = "BtScanStop";

    private static final String BT_BONDING = "BtBonding";

    private static final String BT_BOND = "BtBond";

    private static final String BT_UN_BOND = "BtUnBond";

    private static final String ACL_CONNECTED = "AclConnected";

    private static final String ACL_DISCONNECTED = "AclDisconnected";

    private static final String ACL_CONNFAIL = "AclConnFail";

    private static final String A2DP_CONNECTED = "A2dpConnected";

    private static final String A2DP_CONNFAIL = "A2dpConnFail";

    private static final String A2DP_DISCONNECTED = "A2dpDisconnected";

    private static final String A2DP_ACTIVE_DEVICE = "A2dpActiveDevice";

    private static final String HFP_CONNECTED = "HfpConnected";

    private static final String HFP_CONNFAIL = "HfpConnFail";

    private static final String HFP_DISCONNECTED = "HfpDisconnected";

    private static final String HFP_ACTIVE_DEVICE = "HfpActiveDevice";

    private static final String SCO_CONNECTED = "ScoConnected";

    private static final String SCO_DISCONNECTED = "ScoDisconnected";

    private static final int BT_VERSION = 2;

    /**
     * Holds the last discovery action that was handled. It starts empty, so the first STARTED or
     * FINISHED broadcast never matches and is always recorded.
     */
    private String preScanAction = "";

    @Override
    public void onBtBroadcastReceived(Intent btIntent) {
        // A null intent, or one with no action, is dropped without a record or a log.
        if (btIntent == null) {
            return;
        }

        String action = btIntent.getAction();
        if (action == null) {
            return;
        }

        // Actions not listed fall to default and are ignored. ACL disconnects and connection
        // failures are not read from broadcasts here; they arrive through the public static record
        // methods below.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                onBtBroadcastReceivedState(btIntent);
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                recordBtAclConn(btIntent);
                break;
            // Both discovery actions share one handler, which tells start from stop by comparing
            // the action string.
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                onBtBroadcastScan(action);
                break;
            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                onBtBroadcastReceivedConn(btIntent);
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                onBtBroadcastReceivedBond(btIntent);
                break;
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                onBtBroadcastReceivedA2dp(btIntent);
                break;
            case BluetoothA2dp.ACTION_ACTIVE_DEVICE_CHANGED:
                onBtBroadcastA2dpDevice(btIntent);
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                onBtBroadcastReceivedHfp(btIntent);
                break;
            case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                onBtBroadcastReceivedSco(btIntent);
                break;
            case BluetoothHeadset.ACTION_ACTIVE_DEVICE_CHANGED:
                onBtBroadcastHfpDevice(btIntent);
                break;
            default:
                break;
        }
    }

    private void onBtBroadcastReceivedState(Intent intent) {
        // A missing extra gives ERROR, which matches neither case, so nothing is recorded. The
        // turning-on and turning-off states are ignored too, so only the final ON and OFF produce
        // records.
        int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
        switch (btState) {
            case BluetoothAdapter.STATE_ON:
                recordBtOpen();
                break;
            case BluetoothAdapter.STATE_OFF:
                recordBtClose();
                break;
            default:
                break;
        }
    }

    private void onBtBroadcastScan(String scanAction) {
        // Consecutive identical actions are collapsed. For example, STARTED, STARTED, FINISHED
        // records one scan start and one scan stop.
        if (scanAction.equals(preScanAction)) {
            preScanAction = scanAction;
            return;
        }
        if (scanAction.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            recordBtScanStart();
        } else {
            recordBtScanStop();
        }
        preScanAction = scanAction;
    }

    private void onBtBroadcastReceivedConn(Intent intent) {
        BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The default of -1 matches no profile state, so a broadcast without the extra records
        // nothing, and the connecting and disconnecting states are skipped as well.
        int curState = intent
                .getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
        switch (curState) {
            case BluetoothProfile.STATE_CONNECTED:
                recordBtConn(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                recordBtDisconn(device);
                break;
            default:
                break;
        }
    }

    private void onBtBroadcastReceivedBond(Intent intent) {
        // Each of the three bond states maps to its own record, and the ERROR default falls
        // through without one.
        int bondState = intent
                .getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:
                recordBtBonding(device);
                break;
            case BluetoothDevice.BOND_BONDED:
                recordBtBond(device);
                break;
            case BluetoothDevice.BOND_NONE:
                recordBtUnBond(device);
                break;
            default:
                break;
        }
    }

    private void onBtBroadcastReceivedA2dp(Intent intent) {
        // Only the settled connected and disconnected A2DP states are recorded; the transitional
        // states fall to default.
        int connState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (connState) {
            case BluetoothProfile.STATE_CONNECTED:
                recordBtA2dpConn(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                recordBtA2dpDisconn(device);
                break;
            default:
                break;
        }
    }

    /**
     * Active-device changes are recorded with no state filter, whatever device the extra carries.
     */
    private void onBtBroadcastA2dpDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        recordBtA2dpDevice(device);
    }

    private void onBtBroadcastReceivedHfp(Intent intent) {
        // Integer.MIN_VALUE serves as the "absent" default because it equals no profile state
        // constant.
        int connState = intent
                .getIntExtra(BluetoothProfile.EXTRA_STATE,
                        Integer.MIN_VALUE);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (connState) {
            case BluetoothProfile.STATE_CONNECTED:
                recordBtHfpConn(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                recordBtHfpDisconn(device);
                break;
            default:
                break;
        }
    }

    /**
     * The SCO audio state is read from the same EXTRA_STATE key but compared with the
     * BluetoothHeadset audio constants, so STATE_AUDIO_CONNECTING records nothing.
     */
    private void onBtBroadcastReceivedSco(Intent intent) {
        int connState = intent
                .getIntExtra(BluetoothProfile.EXTRA_STATE,
                        Integer.MIN_VALUE);
        BluetoothDevice device = intent.getParcelableExtra(
                BluetoothDevice.EXTRA_DEVICE);
        switch (connState) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                recordBtScoConn(device);
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                recordBtScoDisconn(device);
                break;
            default:
                break;
        }
    }

    private void onBtBroadcastHfpDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        recordBtHfpDevice(device);
    }

    /**
     * Adapter on and off records carry an empty parameter map; the event name alone identifies
     * them.
     */
    private void recordBtOpen() {
        NcDftProtocolDbManager.reportDb("bt_flow", BT_OPEN,
                BT_VERSION, new LinkedHashMap<>());
    }

    private void recordBtClose() {
        NcDftProtocolDbManager.reportDb("bt_flow", BT_CLOSE,
                BT_VERSION, new LinkedHashMap<>());
    }

    /**
     * Full device records store four keys in a fixed insertion order: shortened address, name,
     * type and BluetoothClass. Disconnect, bond, bonding and unbond build the same four keys.
     */
    private void recordBtConn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        mapInfo.put("type", device.getType());
        mapInfo.put("class", device.getBluetoothClass());
        NcDftProtocolDbManager.reportDb("bt_flow", BT_CONNECTED,
                BT_VERSION, mapInfo);
    }

    private void recordBtDisconn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        mapInfo.put("type", device.getType());
        mapInfo.put("class", device.getBluetoothClass());
        NcDftProtocolDbManager.reportDb("bt_flow",
                BT_DISCONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtScanStart() {
        NcDftProtocolDbManager.reportDb("bt_flow", BT_SCAN_START,
                BT_VERSION, new LinkedHashMap<>());
    }

    private void recordBtScanStop() {
        NcDftProtocolDbManager.reportDb("bt_flow", BT_SCAN_STOP,
                BT_VERSION, new LinkedHashMap<>());
    }

    private void recordBtBond(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        mapInfo.put("type", device.getType());
        mapInfo.put("class", device.getBluetoothClass());
        NcDftProtocolDbManager.reportDb("bt_flow", BT_BOND,
                BT_VERSION, mapInfo);
    }

    private void recordBtBonding(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        mapInfo.put("type", device.getType());
        mapInfo.put("class", device.getBluetoothClass());

        NcDftProtocolDbManager.reportDb("bt_flow",
                BT_BONDING, BT_VERSION, mapInfo);
    }

    private void recordBtUnBond(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        mapInfo.put("type", device.getType());
        mapInfo.put("class", device.getBluetoothClass());
        NcDftProtocolDbManager.reportDb("bt_flow",
                BT_UN_BOND, BT_VERSION, mapInfo);
    }

    /**
     * Static, so it reads the device from the intent itself. It records only the shortened address
     * and the name, without type or class.
     */
    private static void recordBtAclConn(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(
                BluetoothDevice.EXTRA_DEVICE);
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        mapInfo.put("deviceName", device.getName());
        NcDftProtocolDbManager.reportDb("bt_flow",
                ACL_CONNECTED, BT_VERSION, mapInfo);
    }

    /**
     * Profile-level records for A2DP, HFP and SCO carry only the shortened address.
     */
    private void recordBtA2dpConn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                A2DP_CONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtA2dpDisconn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                A2DP_DISCONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtA2dpDevice(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                A2DP_ACTIVE_DEVICE, BT_VERSION, mapInfo);
    }

    private void recordBtHfpConn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                HFP_CONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtHfpDisconn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                HFP_DISCONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtHfpDevice(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                HFP_ACTIVE_DEVICE, BT_VERSION, mapInfo);
    }

    private void recordBtScoConn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                SCO_CONNECTED, BT_VERSION, mapInfo);
    }

    private void recordBtScoDisconn(BluetoothDevice device) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(device));
        NcDftProtocolDbManager.reportDb("bt_flow",
                SCO_DISCONNECTED, BT_VERSION, mapInfo);
    }

    /**
     * Callers pass a raw error code and a full address string. The code is stored under a key
     * equal to the event name, AclConnFail, beside the shortened address.
     */
    public static void recordBtAclConnFail(int errorCode, String deviceAddress) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(deviceAddress));
        mapInfo.put(ACL_CONNFAIL, errorCode);
        NcDftProtocolDbManager.reportDb("bt_flow",
                ACL_CONNFAIL, BT_VERSION, mapInfo);
    }

    /**
     * Looks up the cached device info with the full btAddr before shortening it, so the name comes
     * from BtChrDeviceManager's cache rather than from a BluetoothDevice; only the stored address
     * is shortened.
     */
    public static void recordBtAclDisconnect(int reason, String btAddr) {
        //record btDeviceName with btAddr
        BtChrDeviceInfo deviceInfo =
                BtChrDeviceManager.getInstance().getCacheDeviceInfo(btAddr);

        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(btAddr));
        mapInfo.put("deviceName", deviceInfo.getBtDeviceName());
        mapInfo.put("AclDisconnect", reason);
        NcDftProtocolDbManager.reportDb("bt_flow",
                ACL_DISCONNECTED, BT_VERSION, mapInfo);
    }

    /**
     * The A2DP and HFP failure recorders below differ only in the error-code key and the event
     * name.
     */
    public static void recordBtA2dpAclConnFail(int errorCode, String deviceAddress) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(deviceAddress));
        mapInfo.put("A2dpAclConnErr", errorCode);
        NcDftProtocolDbManager.reportDb("bt_flow",
                A2DP_CONNFAIL, BT_VERSION, mapInfo);
    }

    public static void recordBtHfpAclConnFail(int errorCode, String deviceAddress) {
        LinkedHashMap<String, Object> mapInfo = new LinkedHashMap<>();
        mapInfo.put(DEVICE_ADDRESS_KEY, BtChrUtils.getPartAddress(deviceAddress));
        mapInfo.put("HfpAclConnErr", errorCode);
        NcDftProtocolDbManager.reportDb("bt_flow",
                HFP_CONNFAIL, BT_VERSION, mapInfo);
    }

    @Override
    public void onEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        // Only three event ids are handled, and all others are ignored. BT_FLOW_EVENT and
        // A2DP_STAT_EVENT take their event name from the bundle, so the caller picks the reported
        // name.
        switch (eventId) {
            case BT_FLOW_EVENT:
                handleBtFlowEvent(bundle);
                break;
            case EVENT_BT_BEHAVIOR:
                /* BT behavior ewp */
                handleBtBehaviorEvent(bundle);
                break;
            case A2DP_STAT_EVENT:
                handleA2dpStatEvent(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Copies every EventParam entry into the map unchanged, under the caller-supplied event name.
     * A missing EventParam yields an empty map, but a missing EventName stops with an error log
     * and no report.
     */
    private void handleA2dpStatEvent(Bundle bundle) {
        if (bundle == null) {
            NcLog.E(TAG, "handleA2dpStatEvent bundle null");
            return;
        }
        String eventName = bundle.getString(EVENT_NAME_KEY);
        Bundle paramsBundle = bundle.getBundle(EVENT_PARAM_KEY);
        if (eventName == null) {
            NcLog.E(TAG, "handleA2dpStatEvent eventName null");
            return;
        }
        LinkedHashMap<String, Object> eventParams = new LinkedHashMap<>();
        if (paramsBundle != null) {
            Set<String> keySet = paramsBundle.keySet();
            for (String key : keySet) {
                eventParams.put(key, paramsBundle.get(key));
            }
        }
        NcLog.I(TAG, "handleA2dpStatEvent event " + eventName);
        NcDftProtocolDbManager.reportDb(
                "bt_flow", eventName, BT_VERSION, eventParams);
    }

    /**
     * Works like handleA2dpStatEvent, except that a DeviceAddress entry is rewritten. The cached
     * device name is inserted just before it, and the address itself is stored in shortened form.
     * Other entries are copied unchanged, in the order the Bundle's key set yields them.
     */
    private void handleBtFlowEvent(Bundle bundle) {
        if (bundle == null) {
            NcLog.E(TAG, "handleBtFlowEvent bundle null");
            return;
        }

        String eventName = bundle.getString(EVENT_NAME_KEY);
        Bundle paramsBundle = bundle.getBundle(EVENT_PARAM_KEY);
        if (eventName == null) {
            NcLog.E(TAG, "handleBtFlowEvent eventName null");
            return;
        }
        LinkedHashMap<String, Object> eventParams = new LinkedHashMap<>();
        if (paramsBundle != null) {
            Set<String> keySet = paramsBundle.keySet();
            for (String key : keySet) {
                Object value = paramsBundle.get(key);
                // The rewrite needs both the exact key and a String value. A DeviceAddress of any
                // other type is copied unchanged, and no deviceName is added.
                if (key.equals(DEVICE_ADDRESS_KEY) && value instanceof String) {
                    BtChrDeviceManager mgr = BtChrDeviceManager.getInstance();
                    BtChrDeviceInfo deviceInfo = mgr.getCacheDeviceInfo((String) value);
                    eventParams.put("deviceName", deviceInfo.getBtDeviceName());
                    value = BtChrUtils.getPartAddress((String) value);
                }
                eventParams.put(key, value);
            }
        }
        NcLog.I(TAG, "handleBtFlowEvent event " + eventName);
        NcDftProtocolDbManager.reportDb(
                "bt_flow", eventName, BT_VERSION, eventParams);
    }

    /**
     * BrAction and BleAction are the event names used in "bt_behavior". The bounds below are
     * exclusive on both sides when the action code is tested.
     */
    private static final String BR_ACTION = "BrAction";
    private static final String BLE_ACTION = "BleAction";
    private static final int APKACTION_BR_START = 0;
    private static final int APKACTION_BR_END = 4096;
    private static final int APKACTION_BLE_START = 4096;
    private static final int APKACTION_BLE_END = 8192;
    private static final int APKACTION_FREQUENT = 36864;

    private void handleBtBehaviorEvent(Bundle bundle) {
        if (bundle == null) {
            NcLog.E(TAG, "parse bundle null");
            return;
        }
        // An empty bundle returns silently, unlike the null case, which logs an error.
        Set<String> keySet = bundle.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        final String action = "SN1_BTBI_ACTION";
        final String flag = "SN2_BTBI_APK_NAME";
        // Bundle.getInt returns 0 when the key is missing, and 0 fails both range tests, so such a
        // bundle is only logged.
        int brAction = bundle.getInt(action);
        String brFlag = bundle.getString(flag);
        LinkedHashMap<String, Object> btAction = new LinkedHashMap<>();
        btAction.put("BtBiAction", brAction);
        btAction.put("BtBiApkName", brFlag);
        // For example, 1 to 4095 gives BrAction and 4097 to 8191 gives BleAction. Exactly 4096, 0,
        // negatives and 8192 or more are only logged at debug level, with the apk name.
        if (brAction > APKACTION_BR_START  && brAction < APKACTION_BR_END){
            NcDftProtocolDbManager.reportDb("bt_behavior", BR_ACTION,
                    BT_VERSION, btAction);
            NcLog.D(TAG, "recordBtBehavior action " + brAction);
        } else if (brAction > APKACTION_BLE_START && brAction < APKACTION_BLE_END) {
            NcDftProtocolDbManager.reportDb("bt_behavior", BLE_ACTION,
                    BT_VERSION, btAction);
            NcLog.D(TAG, "recordBtBehavior action " + brAction);
        }else {
            NcLog.D(TAG, "recordBtBehavior action " + brAction  + "BtBiApkName " + brFlag);
        }
    }
}
