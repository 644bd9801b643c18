/*
 * Builds one disconnect exception report per remote device and submits it. Each address has a
 * cached BtChrDisconnectEvent that collects fields parsed from disconnect bundles in onEvent, plus
 * the HFP status and connected time set by onHfpStateChanged. When a bundle carries a disconnect
 * reason, the event is rate-limited, filled with the connected devices and with audio,
 * multi-connection, ASHA, UnionHisiCommon and auth info, then submitted to BtChrIMonitorManager
 * and recorded with BtEwpInfoManager. After that it is dropped from the cache, except for hitws
 * BR/EDR links, which stay cached. The whole cache is wiped whenever Bluetooth turns on.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrAshaInfo;
import com.huawei.ncdft.bt.info.BtChrAudioInfo;
import com.huawei.ncdft.bt.info.BtChrAuthInfo;
import com.huawei.ncdft.bt.info.BtChrDeviceInfo;
import com.huawei.ncdft.bt.info.BtChrDisconnectEvent;
import com.huawei.ncdft.bt.info.BtChrMultiConnInfo;
import com.huawei.ncdft.bt.info.BtChrUnionHisiCommonInfo;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BtChrDisconnectEventManager extends BtChrBaseExpManager {

    private static final String TAG = "BtDft_BtChrDisconnectEventManager";

    private static BtChrDisconnectEventManager sInstance;

    /**
     * Any event whose hitws flag is 1 writes this link type into the device info, in place of the
     * event's own link type.
     */
    private static final int LINKTYPE_HITWS = 2;

    /**
     * Only reasons in this list go through the 60 s repeat limit in disconnectReasonRepLimit;
     * every other reason is reported each time.
     */
    private static final Integer[] DISCONNECT_REASON_ARR = {10004, 5};

    // initial capacity of the disconnect event cache
    private static final int SIZE_DEVICE_CACHE = 15;

    // disonnect reason limit time
    private static final int LIMIT_TIME = 60000;

    // disconnect reasons above this value are recorded as connect failures
    private static final int DB_ACTIVE_CONNECT_FAIL_OFFSET = 10000;

    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_DISCONNECT_EVENT;

    /**
     * Cache keyed by address string. Entries are created on demand by getDisconnectEvent, removed
     * after a non-hitws-BR report, and all cleared when Bluetooth turns on.
     */
    private static ArrayMap<String, BtChrDisconnectEvent> sDisconnectEvents
            = new ArrayMap<>(SIZE_DEVICE_CACHE);

    /**
     * These list references are taken once, when the class is initialized; each report copies the
     * lists' contents at that moment into arrays.
     */
    private static List<BtChrAudioInfo> audioInfoList = BtChrAudioInfoManager.getAudioInfoList();

    private static List<BtChrMultiConnInfo> multiConnInfoList = BtChrMultiConnInfoManager
            .getMultiConnInfoList();

    /**
     * Keys are the address with the reason digits appended; values are the elapsedRealtime of that
     * pair's first accepted report.
     */
    private ArrayMap<String, Long> mEventTimeMap = new ArrayMap<>();

    private BtChrDisconnectEventManager() {
        BtDftHandler.getInstance().registerBroadObserver(this,
                BtReceiverManager.getInterestedBroadcast(FLAG_HFP_CONNECT, FLAG_BT_STATE));
    }

    public static BtChrDisconnectEventManager getInstance() {
        synchronized (BtChrDisconnectEventManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrDisconnectEventManager();
            }
            return sInstance;
        }
    }

    /**
     * Returns the cached event for the address, creating and caching an empty one on first use.
     * This lets HFP state and several parsed bundles build up on the same object before it is
     * reported.
     */
    public BtChrDisconnectEvent getDisconnectEvent(String address) {
        BtChrDisconnectEvent event = sDisconnectEvents.get(address);
        if (event == null) {
            event = new BtChrDisconnectEvent();
            sDisconnectEvents.put(address, event);
        }
        return event;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    public void onBtStateChanged(int state) {
        // A fresh Bluetooth session starts with no cached disconnect events.
        if (state == BluetoothAdapter.STATE_ON) {
            Log.i(TAG, "onBtStateChanged clear disconnect cache");
            clear();
        }
    }

    @Override
    public void onHfpStateChanged(BluetoothDevice device, int state, int preState) {
        if (device == null) {
            Log.e(TAG, "onHfpStateChanged null ");
            return;
        }
        // HFP changes also create a cache entry, so the HFP status is already in place when the
        // disconnect bundle arrives.
        BtChrDisconnectEvent event = getDisconnectEvent(device.getAddress());
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                event.setHfpStatus(BluetoothProfile.STATE_CONNECTED);
                setHfpConnectedTime(event);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                // A connecting notice that arrives after connected is ignored so the status stays
                // connected. States other than connected and connecting leave the event unchanged.
                if (event.getHfpStatus() == BluetoothProfile.STATE_CONNECTED) {
                    Log.e(TAG, "hfp is already connected");
                    return;
                }
                event.setHfpStatus(BluetoothProfile.STATE_CONNECTING);
                break;
        }
    }

    @Override
    public void onEvent(Bundle bundle) {
        // The address comes from the SN1_BT_VENDORID key; bundles without that key, or with an
        // empty value, are dropped.
        if (bundle.containsKey("SN1_BT_VENDORID")) {
            String address = bundle.getString("SN1_BT_VENDORID");
            if (TextUtils.isEmpty(address)) {
                Log.w(TAG, "disconnect event addr is empty");
                return;
            }
            BtChrDisconnectEvent event = getDisconnectEvent(address);
            // Parsing merges this bundle into the cached event, so fields from earlier bundles for
            // the same address remain.
            event.parse(bundle);
            if (bundle.containsKey("SN9_LINK_TYPE")) {
                Log.i(TAG, "updateDeviceInfo linktype");
                updateDeviceInfo(address, event);
            }
            // Only a bundle carrying a disconnect reason completes and reports the event; other
            // bundles only update the cache.
            if (bundle.containsKey("SN2_DISCONNECTED_REASON")) {
                // A repeated listed reason for the same address within 60 s is dropped here,
                // before any info is filled or cleared.
                if (disconnectReasonRepLimit(address, event)) {
                    Log.i(TAG, "the number of disconnection cause reports is too frequent");
                    return;
                }
                fillDeviceInfo(address, event);
                fillSubInfo(address, event);

                boolean isSuccess = true;
                // For a hitws BR/EDR link a clone is submitted, so the cached original stays
                // available for later bundles and is not removed below.
                if (isHitwsAndBrConnect(event)) {
                    if (event.clone() instanceof BtChrDisconnectEvent) {
                        Log.i(TAG, "clone a disconnectEvent");
                        isSuccess = BtChrIMonitorManager.getInstance().submitExpEvent(
                                (BtChrDisconnectEvent)event.clone());
                    }
                } else {
                    isSuccess = BtChrIMonitorManager.getInstance().submitExpEvent(event);
                }

                if (isSuccess) {
                    Log.i(TAG, "disconnect onEvent has submit, address = " + BtChrUtils.getPartAddress(address));
                }

                // submit ewp usage & disconnect statistics to EWP module
                int disconnectReason = event.getDisconnectReason();
                // For example, reason 10004 is recorded as an ACL connect failure, while reason 5
                // is recorded as a disconnect.
                if (disconnectReason > DB_ACTIVE_CONNECT_FAIL_OFFSET) {
                    BtEwpInfoManager.recordBtAclConnFail(disconnectReason, event.getBtMacAddress());
                } else {
                    BtEwpInfoManager.recordBtAclDisconnect(disconnectReason, event.getBtMacAddress());
                }

                // remove the cached disconnect event of this address
                if (!isHitwsAndBrConnect(event)) {
                    sDisconnectEvents.remove(address);
                }
            }
        } else {
            Log.w(TAG, "disconnect event addr is null");
        }
    }

    private void clear() {
        sDisconnectEvents.clear();
    }

    /**
     * True when the event marks a hitws device on a BR/EDR transport. Such events stay cached, and
     * their address stays in the connected-device list.
     */
    private boolean isHitwsAndBrConnect(BtChrDisconnectEvent disconnectEvent) {
        if (disconnectEvent.getIsHitws() == 1
                && disconnectEvent.getLinkType() == BluetoothDevice.TRANSPORT_BREDR) {
            Log.i(TAG, "this is hitws and br connection");
            return true;
        }
        return false;
    }

    private void updateDeviceInfo(String address, BtChrDisconnectEvent disconnectEvent) {
        // Only a device already cached by BtChrDeviceManager is updated. A hitws device gets link
        // type 2 whatever transport was reported.
        BtChrDeviceInfo deviceInfo = BtChrDeviceManager.getInstance().getCacheDeviceInfo(address);
        if (deviceInfo == null) {
            Log.e(TAG, "deviceInfo is null");
            return;
        }
        if (disconnectEvent.getIsHitws() == 1) {
            deviceInfo.setLinkType(LINKTYPE_HITWS);
        } else {
            deviceInfo.setLinkType(disconnectEvent.getLinkType());
        }
    }

    private void fillDeviceInfo(String address, BtChrDisconnectEvent disconnectEvent) {

        if (disconnectEvent == null) {
            Log.e(TAG, "disconnectEvent is null");
            return;
        }

        // Works on BtChrDeviceManager's shared list itself. The reporting address is removed from
        // it, except for hitws BR/EDR, and the remaining list is passed to the event.
        List<String> connectDevices = BtChrDeviceManager.mConnectedCacheDevice;
        if (connectDevices != null) {
            if (!isHitwsAndBrConnect(disconnectEvent)) {
                connectDevices.remove(address);
            }
        }

        disconnectEvent.setConnectedDeviceInfo(connectDevices);
    }

    /**
     * The ASHA, UnionHisiCommon and auth fillers reset or clear their source after attaching it,
     * so that data goes into this report only.
     */
    private void fillSubInfo(String address, BtChrDisconnectEvent disconnectEvent) {
        fillAudioInfo(disconnectEvent);
        fillMultConnInfo(disconnectEvent);
        fillAshaInfo(disconnectEvent);
        fillUionHisiCommonInfo(address, disconnectEvent);
        fillAuthInfo(address, disconnectEvent);
    }

    private void fillAudioInfo(BtChrDisconnectEvent disconnectEvent) {
        // audioInfos array
        BtChrAudioInfo[] audioInfoArr = audioInfoList
                .toArray(new BtChrAudioInfo[audioInfoList.size()]);
        disconnectEvent.setAudioInfo(audioInfoArr);
    }

    /**
     * fill multconninfoArray
     *
     * @param disconnectEvent BtChrDisconnectEvent Instance
     */
    private void fillMultConnInfo(BtChrDisconnectEvent disconnectEvent) {
        // multconninfo array
        BtChrMultiConnInfo[] multConnInfoArr = multiConnInfoList
                .toArray(new BtChrMultiConnInfo[multiConnInfoList.size()]);
        disconnectEvent.setMultiConnInfo(multConnInfoArr);
    }

    /**
     * fill AshaInfo to disconnectedEvent
     *
     * @param disconnectEvent BtChrDisconnectEvent Instance
     */
    private void fillAshaInfo(BtChrDisconnectEvent disconnectEvent) {
        // The returned instance is discarded; the ASHA info is read from the static field.
        BtChrAshaInfoManager.getInstance();
        BtChrAshaInfo ashaInfo = BtChrAshaInfoManager.ashaInfo;

        if (disconnectEvent == null || ashaInfo == null) {
            Log.i(TAG, "disconnectEvent or ashaInfo is null");
            return;
        }

        // Only ASHA devices receive the info, and it is reset right after being attached.
        if (disconnectEvent.getIsAshaDevice() == 1) {
            Log.d(TAG, "ashaInfo can be filled");
            disconnectEvent.setAshaInfo(ashaInfo);
            ashaInfo.reset();
        }
    }

    /**
     * fill UnionHisiCommonInfo to disconnectedEvent
     *
     * @param address BT MAC address
     * @param disconnectEvent BtChrDisconnectEvent Instance
     */
    private void fillUionHisiCommonInfo(String address, BtChrDisconnectEvent disconnectEvent) {
        ArrayMap<String, BtChrUnionHisiCommonInfo> unionHisiCommonInfos = BtChrUnionHisiCommonInfoManager
                .getUnionHisiCommonInfos();

        if (disconnectEvent == null || unionHisiCommonInfos == null) {
            Log.i(TAG, "disconnectEvent or unionHisiCommonInfos is null");
            return;
        }
        // An address with no recorded entry gets an empty BtChrUnionHisiCommonInfo, so once the
        // map exists the field is always set; the address's entry is then cleared.
        BtChrUnionHisiCommonInfo info = unionHisiCommonInfos.containsKey(address)
                ? unionHisiCommonInfos.get(address)
                : new BtChrUnionHisiCommonInfo();
        disconnectEvent.setUnionHisiCommonInfo(info);
        BtChrUnionHisiCommonInfoManager.clearUnionHisiCommonInfo(address);
    }

    private void fillAuthInfo(String address, BtChrDisconnectEvent disconnectEvent) {
        // Auth info is attached only when the manager has an array for this address, and that
        // address's array is then cleared.
        BtChrAuthInfo[] authInfoArr = BtChrAuthInfoManager.getInstance().getAuthInfoArray(address);
        if (disconnectEvent == null || authInfoArr == null) {
            Log.i(TAG, "disconnectEvent or authInfoArr is null");
            return;
        }
        disconnectEvent.setAuthInfo(authInfoArr);
        BtChrAuthInfoManager.clearAuthInfoArray(address);
    }

    /**
     * prevent disconnect reason reported fast whan disconnect exception triggered
     *
     * @param address BT MAC address
     * @param disconnectEvent BtChrDisconnectEvent Instance
     * @return true if the same address and reason was already reported within the limit time
     */
    private boolean disconnectReasonRepLimit(String address, BtChrDisconnectEvent disconnectEvent) {
        // Uses the monotonic clock so wall-clock changes do not shift the window; entries 60000 ms
        // old or older are purged first. For example, reason 5 at t=0 is recorded and reported, a
        // second reason 5 for the same address at t=30000 returns true, and at t=60000 the entry
        // is purged so the event is reported again with a new timestamp.
        long currentTime = SystemClock.elapsedRealtime();
        mEventTimeMap.keySet().removeIf(adds -> mEventTimeMap.get(adds) != null
                && (currentTime - mEventTimeMap.get(adds) >= LIMIT_TIME));

        int disconnectReason = disconnectEvent.getDisconnectReason();
        boolean isContain = false;
        for(int i : DISCONNECT_REASON_ARR) {
            if(i == disconnectReason) {
                isContain = true;
                break;
            }
        }
        if (!isContain){
            return false;
        }
        // For example, an address with reason 10004 gives the key address + "10004", so each
        // address and reason pair is limited separately.
        String addr = address + String.valueOf(disconnectReason);
        if(!mEventTimeMap.containsKey(addr)) {
            mEventTimeMap.put(addr,currentTime);
            return false;
        }
        return true;
    }

    /**
     * set hfp connected timestamp
     *
     * @param disconnectEvent BtChrDisconnectEvent Instance
     */
    private void setHfpConnectedTime(BtChrDisconnectEvent disconnectEvent) {
        // Stores the wall-clock time of the HFP connection as yyyy-MM-dd HH:mm:ss in the default
        // time zone.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(date);
        disconnectEvent.setHfpConnectedTime(time);
    }
}
