/*
 * Turns selected system and Bluetooth broadcasts into typed callbacks on registered BtReceiverItf
 * observers, each of which subscribes with a bit mask of event types. Two BroadcastReceivers
 * accept intents and post each one to a Handler on the supplied Looper, so parsing and dispatch
 * happen on that Looper's thread rather than the receiving thread. There, the action is mapped to
 * a type bit through SACTIONS or an explicit switch, state extras are pulled out, and every
 * observer whose mask shares that bit gets the matching callback. Observers that also hold
 * TYPE_SYS or TYPE_BT are additionally handed the raw intent. Codec changes are resolved through
 * cached reflection, and the result is also pushed to BtChrStatManager and WifiCommInfo.
 */
package com.huawei.ncdft.bt.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothCodecStatus;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.utils.ReflectionUtils;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BtReceiverManager {
    public static final String ACTION_BT_CLOUD_PAIR_FINISH
            = "com.huawei.iconnect.BT_CLOUD_PAIR_FINISH";

    public static final String ACTION_BT_CLOUD_PAIR_RESULT
            = "com.huawei.bluetooth.BT_CLOUD_PAIR_RESULT";

    public static final String ACTION_BT_CLOUD_DEV_UPDATE
            = "com.huawei.iconnect.BT_CLOUD_DEV_UPDATE";


    public static final String ACTION_ACTIVE_DEVICE_CHANGED_A2DP
            = "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED";

    public static final String ACTION_ACTIVE_DEVICE_CHANGED_HFP
            = "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";

    /**
     * Type constants are single-bit flags that observers OR together into one mask; dispatch tests
     * a mask with a bitwise AND, so the values of types that are meant to be told apart must not
     * share bits.
     */
    private static final int TYPE_SCREEN_ON = 0x01;

    private static final int TYPE_A2DP_PLAYING_STATE = 0x04;

    private static final int TYPE_AUDIO_STATE = 0x02;

    private static final int TYPE_A2DP_CONNECT = 0x100;

    private static final int TYPE_HFP_CONNECT = 0x200;

    private static final int TYPE_ACL_CONNECT = 0x40;

    public static final String PERMISSION_ACCESS_BT_CHR
            = "com.huawei.android.bluetooth.permission.ACCESS_BT_CHR";

    private static final int TYPE_BOND_STATE = 0x400;

    private static final String ACTION_BLE_CONNECTION_STATE_CHANGED
            = "com.huawei.android.bluetooth.gatt.action.BLE_CONNECTION_STATE_CHANGED";

    private static final int TYPE_BLE_CONNECTION_STATE_CHANGED = 0x10;

    private static final int TYPE_BT_STATE = 0x800;

    private static final String ACTION_BLE_STATE_CHANGED
            = "android.bluetooth.adapter.action.BLE_STATE_CHANGED";

    private static final int TYPE_BLE_STATE_CHANGED = 0x100000;

    private static final String ACTION_BT_CONNECTION_STATE_CHANGED
            = "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED";

    private static final int TYPE_BT_CONNECTION_STATE_CHANGED = 0x1000;

    private static final String ACTION_CODEC_CONFIG_CHANGED
            = "android.bluetooth.a2dp.profile.action.CODEC_CONFIG_CHANGED";

    private static final int TYPE_CODEC_CONFIG_CHANGED = 0x20;

    private static final String ACTION_BT_DEVICE_TYPE
            = "com.huawei.android.bluetooth.action.BT_DEVICE_TYPE";

    /**
     * ACTION_BT_DEVICE_TYPE maps to this value, 0x80, which equals TYPE_DUAL_MODE_DEVICE, so in
     * dispatchBtStateBroadcast that broadcast reaches onDualModeDeviceChanged.
     */
    private static final int TYPE_BT_DEVICE_TYPE_CHANGED = 0x80;

    private static final String ACTION_BT_AVRCP_STATE_CHANGE
            = "com.huawei.android.bluetooth.action.AVRCP_SATATE_CHANGE";

    private static final int TYPE_BT_AVRCP_STATE_CHANGE = 0x2000;

    private static final String ACTION_HIFI_BSD_EXCEPTION
            = "com.huawei.android.chr.hifi.action.HIFI_BSD_EXCEPTION";

    private static final String PERMISSION_SYSTEM
            = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    private static final int TYPE_HIFI_BSD_EXCEPTION = 0x8;

    private static final int TYPE_DUAL_MODE_DEVICE = 0x80;

    // 以下类型的观察者会收到原始广播intent
    private static final int TYPE_SYS = 0x40000;

    /**
     * With this bit set, an observer also receives the unparsed intent for every Bluetooth-side
     * dispatch, including volume changes, which go through dispatchBtStateBroadcast. This holds
     * even when the action has no typed callback.
     */
    private static final int TYPE_BT = 0x80000;

    private static final String ACTION_VOLUME_CHANGED
            = "android.media.VOLUME_CHANGED_ACTION";

    private static final int TYPE_VOLUME_CHANGED = 0x10000;

    private static final String EXTRA_VOLUME_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";

    private static final String EXTRA_PREV_VOLUME_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";

    // scan状态变更的广播
    private static final String ACTION_DISCOVERY_STARTED
            = "android.bluetooth.adapter.action.DISCOVERY_STARTED";

    private static final String ACTION_DISCOVERY_FINISHED
            = "android.bluetooth.adapter.action.DISCOVERY_FINISHED";

    private static final int TYPE_DISCOVERY_STATE_CHANGE = 0x4000;

    private static final String ACTION_HID_STATE_CHANGED
            = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";

    private static final int TYPE_HID_STATE_CHANGED = 0x8000;

    private static final String ACTION_HF_AUDIO_STATE_CHANGED
            = "android.bluetooth.headsetclient.profile.action.AUDIO_STATE_CHANGED";

    private static final String ACTION_HF_CONNECTION_STATE_CHANGED
            = "android.bluetooth.headsetclient.profile.action.CONNECTION_STATE_CHANGED";

    private static final int TYPE_SHUTDOWN = 0x20000;

    /**
     * 0x40000 has the same value as TYPE_SYS; the airplane case in dispatchSysBroadcast makes no
     * call.
     */
    private static final int TYPE_AIRPLANE = 0x40000;

    // 通过反射获取相关接口来动态获取编码格式
    private static final String CLASS_NAME_BT_CODEC_STATUS = "android.bluetooth.BluetoothCodecStatus";

    private static final String METHOD_NAME_CODEC_CONFIG = "getCodecConfig";

    private static final String METHOD_NAME_CODEC_CAPABILITIES = "getCodecsSelectableCapabilities";

    private static final String CLASS_NAME_BT_CODEC_CONFIG = "android.bluetooth.BluetoothCodecConfig";

    private static final String METHOD_NAME_GET_CODEC_TYPE = "getCodecType";

    private static final String METHOD_NAME_GET_CODEC_NAME = "getCodecName";

    private static final String METHOD_NAME_GET_CODEC_SPECIFIC3 = "getCodecSpecific3";

    private static final String METHOD_NAME_GET_CODEC_SPECIFIC4 = "getCodecSpecific4";

    private static final String TAG = "BtDft_BtReceiverManager";

    /**
     * Guards mBroadCastObservers and the posting of work to mHandler; it is shared by every
     * instance because it is static.
     */
    private static final Object SLOCK = new Object();

    /**
     * Maps a broadcast action to its type bit for handleBtBroadcast; it is filled once in the
     * static block and only read afterwards. Actions without an entry resolve to type 0.
     */
    private static final ArrayMap<String, Integer> SACTIONS = new ArrayMap<>();

    private Context mContext;

    private Looper mLooper;

    private Handler mHandler;

    /**
     * Set by register and cleared by unregister, so a second unregister, or one made without a
     * prior register, does not call unregisterReceiver.
     */
    private boolean mIsRegistered;

    /**
     * Keys are observers and values are their combined type masks; putting the same observer again
     * replaces its mask.
     */
    private ArrayMap<BtReceiverItf, Integer> mBroadCastObservers;

    /**
     * The Method fields are resolved once in initReflect and reused for every codec-change
     * broadcast; they are read only by invokeCodecType and invokeSupportCodecs.
     */
    private Method mMethodCodecConfig;

    private Method mMethodCodecCapabilities;

    private Method mMethodGetCodecType;

    private Method mMethodGetCodecName;

    private Method mMethodGetCodecSpecific3;

    private Method mMethodGetCodecSpecific4;

    /**
     * 蓝牙广播接收
     */

    private final BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that are null or have an empty action are dropped here, before anything is
            // queued.
            if (!checkAction(intent)) {
                return;
            }
            synchronized (SLOCK) {
                // mHandler is assigned in register, so broadcasts can only be posted once register
                // has run; handling then happens on mLooper's thread, in arrival order.
                mHandler.post(() -> handleBtBroadcast(intent));
            }
        }
    };

    /**
     * 系统广播接收
     */
    private final BroadcastReceiver mSysReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!checkAction(intent)) {
                return;
            }
            synchronized (SLOCK) {
                mHandler.post(() -> handleSysBroadCast(intent));
            }
        }
    };

    /**
     * Stores the context and looper but registers nothing; register must be called before any
     * broadcast is delivered, and the codec reflection lookups are done here, once.
     */
    public BtReceiverManager(Context context, Looper looper) {
        mContext = context;
        mLooper = looper;
        mBroadCastObservers = new ArrayMap<>();

        initReflect();
    }

    /**
     * Returns false for a null intent or a null or empty action, and true otherwise.
     */
    private boolean checkAction(Intent intent) {
        if (null == intent) {
            return false;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return false;
        }
        return true;
    }

    /**
     * Copies the map under SLOCK so that dispatch can call observers without holding the lock, and
     * so that observers may register or unregister from inside a callback without disturbing the
     * iteration.
     */
    private ArrayMap<BtReceiverItf, Integer> snapshotObservers() {
        synchronized (SLOCK) {
            return new ArrayMap<>(mBroadCastObservers);
        }
    }

    /**
     * Takes a single type bit. First each observer whose mask contains that bit gets the typed
     * callback, then each observer with TYPE_SYS gets the raw intent. An observer holding both
     * bits receives both calls, typed first.
     */
    private void dispatchSysBroadcast(int typeSys, Intent intent) {
        ArrayMap<BtReceiverItf, Integer> observers = snapshotObservers();
        observers.entrySet().stream()
            .filter(entry -> {return (0 != (typeSys & entry.getValue()));})
            .map(Map.Entry::getKey)
            .forEach(itf -> {
                switch (typeSys) {
                    case TYPE_SCREEN_ON:
                        itf.onScreenOn();
                        break;

                    case TYPE_SHUTDOWN:
                        itf.onShutDown();
                        break;

                    // Airplane-mode changes reach observers only through the raw-intent pass
                    // below.
                    case TYPE_AIRPLANE:
                        break;

                    case TYPE_HIFI_BSD_EXCEPTION:
                        itf.onHiFiBsdHappened();
                        break;

                    default:
                        break;
                }
            });

        observers.entrySet().stream()
            .filter(entry -> {return (0 != (entry.getValue() & TYPE_SYS));})
            .map(Map.Entry::getKey)
            .forEach(itf -> {itf.onSysBroadcastReceived(intent);})
           ;
    }

    /**
     * newState and preState carry whatever handleBtBroadcast or handleSysBroadCast extracted,
     * which is Integer.MIN_VALUE when an extra was absent. device may be null, for example for
     * adapter-state or volume events. A typeBt of 0 matches no observer in the first pass.
     */
    private void dispatchBtStateBroadcast(int typeBt, BluetoothDevice device, int newState, int preState, Intent intent) {
        ArrayMap<BtReceiverItf, Integer> observers = snapshotObservers();
        // Example: an observer registered with TYPE_A2DP_CONNECT | TYPE_HFP_CONNECT has mask
        // 0x300. An A2DP connection broadcast gives typeBt 0x100, and 0x100 & 0x300 is nonzero, so
        // that observer gets onA2dpStateChanged.
        observers.entrySet().stream()
            .filter(entry -> {return (0 != (typeBt & entry.getValue()));})
            .map(Map.Entry::getKey)
            .forEach(itf -> {
                switch (typeBt) {
                    case TYPE_ACL_CONNECT:
                        itf.onAclStateChanged(device, newState);
                        break;

                    case TYPE_A2DP_PLAYING_STATE:
                        itf.onA2dpPlayingStateChanged(device, newState);
                        break;

                    case TYPE_AUDIO_STATE:
                        itf.onAudioStateChanged(device, newState);
                        break;

                    case TYPE_A2DP_CONNECT:
                        itf.onA2dpStateChanged(device, newState, preState);
                        break;

                    case TYPE_HFP_CONNECT:
                        itf.onHfpStateChanged(device, newState, preState);
                        break;

                    // The BLE connection and adapter-state callbacks take only the state value;
                    // the device, if any, is not passed on.
                    case TYPE_BLE_CONNECTION_STATE_CHANGED:
                        itf.onBleConnectStateChanged(newState);
                        break;

                    case TYPE_BOND_STATE:
                        itf.onBondStateChanged(device, newState, preState);
                        break;

                    case TYPE_BT_STATE:
                        itf.onBtStateChanged(newState);
                        break;

                    case TYPE_BLE_STATE_CHANGED:
                        itf.onBleStateChanged(newState);
                        break;

                    case TYPE_BT_CONNECTION_STATE_CHANGED:
                        itf.onBtConnectStateChanged(device,newState);
                        break;

                    case TYPE_BT_AVRCP_STATE_CHANGE:
                        itf.onAvrcpConnectStateChanged(device, newState);
                        break;

                    case TYPE_CODEC_CONFIG_CHANGED:
                        itf.onCodecConfigChanged(device, newState);
                        break;

                    case TYPE_VOLUME_CHANGED:
                        itf.onVolumeChanged(newState, preState);
                        break;

                    case TYPE_DISCOVERY_STATE_CHANGE:
                        itf.onScanStateChanged(device, newState);
                        break;

                    case TYPE_HID_STATE_CHANGED:
                        itf.onHidStateChanged(device, newState);
                        break;

                    case TYPE_DUAL_MODE_DEVICE:
                        itf.onDualModeDeviceChanged(device, newState);
                        break;

                    default:
                        break;
                }
            });

        // Runs for every Bluetooth-side dispatch, whatever typeBt is, so TYPE_BT observers also
        // see actions with no SACTIONS entry, such as the active-device changes.
        observers.entrySet().stream()
            .filter(entry -> {return (0 != (entry.getValue() & TYPE_BT));})
            .map(Map.Entry::getKey)
            .forEach(itf -> {itf.onBtBroadcastReceived(intent);})
            ;
    }

    /**
     * 注册数据
     *
     * @param btReceiverItf data
     * @param type          type
     */
    public void registerObserver(BtReceiverItf btReceiverItf, Integer[] type) {
        // ORs all requested types into one mask, so repeated values are harmless. For example,
        // getInterestedBroadcast(TYPE_A2DP_CONNECT, TYPE_BOND_STATE) gives 0x100 | 0x400 = 0x500.
        // The type array must not be null, and an empty array stores mask 0, which receives
        // nothing.
        int typeTotal = 0;
        for (Integer t : type) {
            typeTotal |= t;
        }
        synchronized (SLOCK) {
            // Registering an observer that is already present overwrites its previous mask instead
            // of merging with it.
            mBroadCastObservers.put(btReceiverItf, typeTotal);
        }
    }

    /**
     * 注销
     *
     * @param btReceiverItf data
     */
    public void unregisterObserver(BtReceiverItf btReceiverItf) {
        synchronized (SLOCK) {
            mBroadCastObservers.remove(btReceiverItf);
        }
    }

    /**
     * 注册
     */
    public void register() {
        mIsRegistered = true;
        // The Handler has to exist before the receivers are registered, because onReceive posts to
        // it straight away.
        mHandler = new Handler(mLooper);
        registerSysBroadcast();
        registerBtBroadcast();
    }

    /**
     * 反注册广播接收
     */
    public void unregister() {
        // Both receivers were registered together in register, so both are removed together.
        if (mIsRegistered) {
            mContext.unregisterReceiver(mSysReceiver);
            mContext.unregisterReceiver(mBtReceiver);
            mIsRegistered = false;
        }
    }

    private void registerSysBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(ACTION_VOLUME_CHANGED);
        intentFilter.addAction(ACTION_HIFI_BSD_EXCEPTION);
        // Only senders holding PERMISSION_SYSTEM can deliver to this receiver; the null scheduler
        // means onReceive runs on the application's main thread before posting.
        mContext.registerReceiver(mSysReceiver, intentFilter, PERMISSION_SYSTEM, null);
    }

    private void registerBtBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_BLE_STATE_CHANGED);
        intentFilter.addAction(ACTION_BT_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_BLE_ACL_CONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_BLE_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(ACTION_BLE_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_CODEC_CONFIG_CHANGED);
        intentFilter.addAction(ACTION_BT_DEVICE_TYPE);
        intentFilter.addAction(ACTION_BT_AVRCP_STATE_CHANGE);
        intentFilter.addAction(ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(ACTION_HID_STATE_CHANGED);
        intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED_A2DP);
        intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED_HFP);

        // The headset-client actions are listened for only when NcDftCommInfo reports
        // isSmartWatch; SACTIONS maps them onto the same HFP and audio bits used for the headset
        // profile.
        if (NcDftCommInfo.getInstance().isSmartWatch()) {
            intentFilter.addAction(ACTION_HF_CONNECTION_STATE_CHANGED);
            intentFilter.addAction(ACTION_HF_AUDIO_STATE_CHANGED);
        }

        // Bluetooth broadcasts are accepted only from senders holding PERMISSION_ACCESS_BT_CHR.
        mContext.registerReceiver(mBtReceiver, intentFilter, PERMISSION_ACCESS_BT_CHR, null);
    }

    private void handleSysBroadCast(Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (null == action) {
            return;
        }

        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                dispatchSysBroadcast(TYPE_SCREEN_ON, intent);
                break;

            case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                dispatchSysBroadcast(TYPE_AIRPLANE, intent);
                break;

            case Intent.ACTION_SHUTDOWN:
                dispatchSysBroadcast(TYPE_SHUTDOWN, intent);
                break;

            case ACTION_VOLUME_CHANGED:
                // A volume change is sent down the Bluetooth dispatch path so that it can carry
                // new and previous values, with -1 when an extra is missing. As a result, TYPE_BT
                // observers, not TYPE_SYS ones, receive its raw intent.
                dispatchBtStateBroadcast(TYPE_VOLUME_CHANGED, null,
                    intent.getIntExtra(EXTRA_VOLUME_VALUE, -1),
                    intent.getIntExtra(EXTRA_PREV_VOLUME_VALUE, -1),
                    intent
                );
                break;

            case ACTION_HIFI_BSD_EXCEPTION:
                dispatchSysBroadcast(TYPE_HIFI_BSD_EXCEPTION, intent);
                break;

            default:
                break;
        }
    }

    private void handleBtBroadcast(Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (null == action) {
            return;
        }
        // Integer.MIN_VALUE marks a value that was not present in the intent, and preValue keeps
        // it for actions that have no previous state.
        int newValue = Integer.MIN_VALUE;
        int preValue = Integer.MIN_VALUE;

        // The device is read for every action before the switch and is null when the intent
        // carries none.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothAdapter.ACTION_BLE_STATE_CHANGED:
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                newValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                break;

            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                newValue = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
                break;

            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                newValue = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                preValue = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
                break;

            case BluetoothDevice.ACTION_ACL_CONNECTED:
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
            case BluetoothAdapter.ACTION_BLE_ACL_CONNECTED:
            case BluetoothAdapter.ACTION_BLE_ACL_DISCONNECTED:
                // ACL and BLE ACL actions carry no state extra, so the state comes from the action
                // itself: connected or disconnected.
                newValue = selectAclState(action);
                break;

            case ACTION_CODEC_CONFIG_CHANGED:
                // The codec status is processed by invokeCodecType, and the resolved codec type,
                // or -1, becomes the newValue passed to onCodecConfigChanged.
                Object codecStatus = intent.getParcelableExtra(BluetoothCodecStatus.EXTRA_CODEC_STATUS);
                newValue = invokeCodecType(codecStatus, device);
                break;

            case ACTION_DISCOVERY_STARTED:
            case ACTION_DISCOVERY_FINISHED:
                newValue = selectScanState(action);
                break;

            default:
                // Every other action is read as a generic profile state change. This covers the
                // A2DP, headset, HID, AVRCP, device-type and active-device broadcasts, and yields
                // Integer.MIN_VALUE where those extras are missing.
                newValue = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
                preValue = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
                break;
        }

        Integer type = SACTIONS.get(action);
        // An action missing from SACTIONS gets type 0, so only the raw-intent pass for TYPE_BT
        // observers runs.
        int typeInt = (null == type) ? 0 : type.intValue();
        dispatchBtStateBroadcast(typeInt, device, newValue, preValue, intent);
    }

    private int selectAclState(String action) {
        // Returns -1 for any action other than the four ACL actions; handleBtBroadcast only calls
        // it with those.
        int ret = -1;
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
            case BluetoothAdapter.ACTION_BLE_ACL_CONNECTED:
                ret = BtReceiverItf.STATE_ACL_CONNECTED;
                break;

            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
            case BluetoothAdapter.ACTION_BLE_ACL_DISCONNECTED:
                ret = BtReceiverItf.STATE_ACL_DISCONNECT;
                break;

            default: break;
        }
        return ret;
    }

    private int selectScanState(String action) {
        // Returns -1 for any action other than discovery started or finished.
        int ret = -1;
        switch (action) {
            case ACTION_DISCOVERY_STARTED:
                ret = BtReceiverItf.STATE_SCAN_START;
                break;

            case ACTION_DISCOVERY_FINISHED:
                ret = BtReceiverItf.STATE_SCAN_FINISHED;
                break;

            default: break;
        }
        return ret;
    }

    /**
     * Get access through reflection.
     */
    private void initReflect() {
        // The BluetoothCodecStatus and BluetoothCodecConfig methods are looked up by name, and the
        // resulting Method objects are what invokeCodecType and invokeSupportCodecs call.
        Class clazz = ReflectionUtils.getClass(CLASS_NAME_BT_CODEC_STATUS);
        this.mMethodCodecConfig = ReflectionUtils.getMethod(clazz, METHOD_NAME_CODEC_CONFIG);
        this.mMethodCodecCapabilities = ReflectionUtils.getMethod(clazz, METHOD_NAME_CODEC_CAPABILITIES);

        clazz = ReflectionUtils.getClass(CLASS_NAME_BT_CODEC_CONFIG);
        this.mMethodGetCodecType = ReflectionUtils.getMethod(clazz, METHOD_NAME_GET_CODEC_TYPE);
        this.mMethodGetCodecName = ReflectionUtils.getMethod(clazz, METHOD_NAME_GET_CODEC_NAME);
        this.mMethodGetCodecSpecific3 = ReflectionUtils.getMethod(clazz, METHOD_NAME_GET_CODEC_SPECIFIC3);
        this.mMethodGetCodecSpecific4 = ReflectionUtils.getMethod(clazz, METHOD_NAME_GET_CODEC_SPECIFIC4);
    }

    /**
     * Joins the name of each selectable codec with a trailing slash; for example, names SBC and
     * AAC give "SBC/AAC/". Entries whose name is not a String are skipped, and a null array gives
     * an empty string.
     */
    private String invokeSupportCodecs(Object[] capabilities) {
        if (capabilities != null) {
            StringBuilder selectCodec = new StringBuilder();
            Object codecName = null;
            for (Object capability : capabilities) {
                codecName = ReflectionUtils.invoke(capability, mMethodGetCodecName);
                if (codecName instanceof String) {
                    selectCodec.append((String) codecName).append("/");
                }
            }
            NcLog.I(TAG, "invokeCodecType selectCodec: " + selectCodec.toString());
            return selectCodec.toString();
        }
        return "";
    }

    /**
     * The codec type is forwarded only when a WifiCommInfo instance is available.
     */
    private void sendCodecTypeToWifi(int codecType) {
        WifiCommInfo mWifiCommInfo = WifiCommInfo.getInstance();
        if (mWifiCommInfo != null) {
            mWifiCommInfo.updateA2dpCodecType(codecType);
        }
    }

    /**
     * Returns the current codec type as an int, or -1 when the status or device is null, when the
     * codec config is null, or when UnsupportedOperationException is thrown. Along the way it
     * records the device's supported codecs, plus the LHDC_LL parameters when applicable, in
     * BtChrStatManager and forwards the type to WifiCommInfo.
     */
    private int invokeCodecType(Object codecStatus, BluetoothDevice device) {
        if (codecStatus != null && device != null) {
            Object codecConfig = null;
            Object codecType = null;
            Object codecCapabilities = null;
            Object specific3 = null;
            Object specific4 = null;
            try {
                codecConfig = ReflectionUtils.invoke(codecStatus, mMethodCodecConfig);
                // Without a codec config there is no type to read, so nothing is recorded or
                // forwarded.
                if (null == codecConfig) {
                    return -1;
                }
                codecType = ReflectionUtils.invoke(codecConfig, mMethodGetCodecType);
                codecCapabilities = ReflectionUtils.invoke(codecStatus, mMethodCodecCapabilities);
                // A codec type that is not an Integer becomes 0, and capabilities that are not an
                // Object[] become null, which invokeSupportCodecs turns into an empty string.
                int type = (codecType instanceof Integer ? ((Integer) codecType).intValue() : 0);
                Object[] capabilities = (codecCapabilities instanceof Object[] ? (Object[]) codecCapabilities : null);
                // Only when BtChrStatManager treats the type as LHDC_LL are the specific3 and
                // specific4 values read; each becomes 0 unless it is a Long, and both are stored
                // against the device address.
                if (BtChrStatManager.getInstance().isLhdcLl(type)) {
                    NcLog.D(TAG, "invokeCodecType current codec type is LHDC_LL");
                    specific3 = ReflectionUtils.invoke(codecConfig, mMethodGetCodecSpecific3);
                    specific4 = ReflectionUtils.invoke(codecConfig, mMethodGetCodecSpecific4);
                    long specific3Value = (specific3 instanceof Long ? ((Long) specific3).longValue() : 0);
                    long specific4Value = (specific4 instanceof Long ? ((Long) specific4).longValue() : 0);
                    BtChrStatManager.getInstance().updateDevLhdcLl(device.getAddress(), specific3Value, specific4Value);
                }
                // Supported codecs are stored on every successful call, keyed by the device
                // address, whether or not the LHDC_LL branch ran.
                BtChrStatManager.getInstance().updateDevSupportCodecs(device.getAddress(), invokeSupportCodecs(capabilities));
                sendCodecTypeToWifi(type);
                NcLog.D(TAG, "invokeCodecType current codec type: " + type);
                return type;
            } catch (UnsupportedOperationException e) {
                NcLog.E(TAG, "invokeCodecType exception");
                return -1;
            }
        }
        NcLog.E(TAG, "invokeCodecType null");
        return -1;
    }

    /**
     * Boxes int varargs into the Integer[] that registerObserver takes; with no arguments it
     * returns an empty array.
     */
    public static Integer[] getInterestedBroadcast(int... array) {
        List<Integer> ilist = new ArrayList<>();
        for (int v : array) {
            ilist.add(v);
        }
        return ilist.toArray(new Integer[]{});
    }

    static {
        // Several actions share one bit: the four ACL actions share TYPE_ACL_CONNECT, and headset
        // and headset-client actions share the HFP and audio bits. The callback is therefore
        // chosen by the bit, while newValue tells connect from disconnect or one state from
        // another.
        SACTIONS.put(Intent.ACTION_SCREEN_ON, TYPE_SCREEN_ON);
        SACTIONS.put(BluetoothAdapter.ACTION_STATE_CHANGED, TYPE_BT_STATE);
        SACTIONS.put(ACTION_BLE_STATE_CHANGED, TYPE_BLE_STATE_CHANGED);
        SACTIONS.put(ACTION_BT_CONNECTION_STATE_CHANGED, TYPE_BT_CONNECTION_STATE_CHANGED);
        SACTIONS.put(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED, TYPE_A2DP_PLAYING_STATE);
        SACTIONS.put(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, TYPE_A2DP_CONNECT);
        SACTIONS.put(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED, TYPE_AUDIO_STATE);
        SACTIONS.put(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, TYPE_HFP_CONNECT);
        SACTIONS.put(ACTION_HF_CONNECTION_STATE_CHANGED, TYPE_HFP_CONNECT);
        SACTIONS.put(ACTION_HF_AUDIO_STATE_CHANGED, TYPE_AUDIO_STATE);


        SACTIONS.put(BluetoothDevice.ACTION_ACL_CONNECTED, TYPE_ACL_CONNECT);
        SACTIONS.put(BluetoothDevice.ACTION_ACL_DISCONNECTED, TYPE_ACL_CONNECT);
        SACTIONS.put(BluetoothAdapter.ACTION_BLE_ACL_CONNECTED, TYPE_ACL_CONNECT);
        SACTIONS.put(BluetoothAdapter.ACTION_BLE_ACL_DISCONNECTED, TYPE_ACL_CONNECT);
        SACTIONS.put(BluetoothDevice.ACTION_BOND_STATE_CHANGED, TYPE_BOND_STATE);
        SACTIONS.put(ACTION_BLE_CONNECTION_STATE_CHANGED, TYPE_BLE_CONNECTION_STATE_CHANGED);
        SACTIONS.put(ACTION_CODEC_CONFIG_CHANGED, TYPE_CODEC_CONFIG_CHANGED);
        SACTIONS.put(ACTION_BT_DEVICE_TYPE, TYPE_BT_DEVICE_TYPE_CHANGED);
        SACTIONS.put(ACTION_BT_AVRCP_STATE_CHANGE, TYPE_BT_AVRCP_STATE_CHANGE);
        SACTIONS.put(ACTION_HIFI_BSD_EXCEPTION, TYPE_HIFI_BSD_EXCEPTION);

        SACTIONS.put(ACTION_DISCOVERY_STARTED, TYPE_DISCOVERY_STATE_CHANGE);
        SACTIONS.put(ACTION_DISCOVERY_FINISHED, TYPE_DISCOVERY_STATE_CHANGE);
        SACTIONS.put(ACTION_HID_STATE_CHANGED, TYPE_HID_STATE_CHANGED);

        SACTIONS.put(ACTION_VOLUME_CHANGED,TYPE_VOLUME_CHANGED);

        SACTIONS.put(Intent.ACTION_SHUTDOWN, TYPE_SHUTDOWN);

    }

}
