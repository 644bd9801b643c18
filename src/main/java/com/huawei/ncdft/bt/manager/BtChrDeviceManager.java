/*
 * Tracks remote Bluetooth devices by turning bond, ACL, A2DP, HFP, SCO-audio and playback
 * callbacks into updates of a per-MAC cache of BtChrDeviceInfo records, and answers queries about
 * bonded, bonding, connecting and connected devices. The constructor seeds the cache from
 * BtStoreManager, and only onSaveDisk and removeCacheDeviceInfo write it back. Lookups through
 * getCacheDeviceInfo create an empty record on a miss, so callers get a non-null entry and the
 * cache grows with each new MAC looked up. Connection queries go to A2DP and Headset profile
 * proxies that arrive asynchronously through a service listener. Until those proxies are bound,
 * the queries return empty lists or disconnected states. Bluetooth class values are mapped to
 * compact major and subclass codes stored in the records.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrDeviceInfo;
import com.huawei.ncdft.bt.receiver.BtReceiverItf;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 蓝牙状态变更时保存设备信息
 *
 */
public class BtChrDeviceManager implements BtReceiverItf {
    /**
     * Zero marks a major class, subclass or device type that is not yet known.
     * needUpdateCacheDevice treats any field still at this value as a reason to rebuild the record
     * from the live device.
     */
    private static final short ENUM_UNKNOWN_VALUE = 0;

    /**
     * Shift that moves the major-class bits of a Bluetooth class value into the low bits, e.g.
     * 0x0400 >> 8 = 4 for audio/video.
     */
    private static final int OFFSET_MAJOR_CLASS = 8;

    /**
     * Shifting by two drops the low two bits of a device class, so the minor classes of one group
     * become consecutive integers. The same value also halves the MAC length and counts the final
     * octet's characters in convertMacToVendorID.
     */
    private static final int OFFSET_BASE = 2;

    /**
     * Inclusive range of shifted major classes that getMajorDeviceClass accepts. Anything outside
     * it, other than uncategorized, is reported as 0.
     */
    private static final int MAJ_DEVICE_MIN = 0;

    private static final int MAJ_DEVICE_MAX = 9;

    /**
     * The VALUE_ ranges place all subclasses on one numbering: computer 1–7, phone 8–13,
     * audio/video 14–32, wearable 33–38, toy 39–44 and health 45–52, with the four peripheral
     * codes 53–56 after them. A code alone therefore identifies both the major and the minor
     * class.
     */
    private static final int VALUE_COMPUTER_MIN = 1;

    private static final int VALUE_COMPUTER_MAX = 7;

    private static final int VALUE_PHONE_MIN = 8;

    private static final int VALUE_PHONE_MAX = 13;

    private static final int VALUE_AUDIO_MIN = 14;

    private static final int VALUE_AUDIO_MAX = 32;

    private static final int VALUE_HEALTH_MIN = 45;

    private static final int VALUE_HEALTH_MAX = 52;

    private static final int VALUE_TOY_MIN = 39;

    private static final int VALUE_TOY_MAX = 44;

    private static final int VALUE_WEARABLE_MIN = 33;

    private static final int VALUE_WEARABLE_MAX = 38;

    /**
     * Peripheral subclass codes, returned only when the full device class matches one of the
     * PERIPHERAL_ values exactly.
     */
    private static final int SC_PERIPHERAL_NON_KEYBOARD_NON_POINTING = 53;

    private static final int SC_PERIPHERAL_KEYBOARD = 54;

    private static final int SC_PERIPHERAL_POINTING = 55;

    private static final int SC_PERIPHERAL_KEYBOARD_POINTING = 56;

    private static final short TO_EXPRESS_DEVICE_TYPE_AS_SHORT = 0x08;

    /**
     * Added to the shifted major class so that major value 0 becomes code 1, which keeps 0 free to
     * mean unknown.
     */
    private static final int DEVICE_TYPE_ADD = 1;

    /**
     * Each base is the first device class of its major group shifted right by two, e.g. 0x0100 >>
     * 2 = 0x40 for computer and 0x0200 >> 2 = 0x80 for phone. Subtracting the base gives the minor
     * index within the group.
     */
    private static final int COMPUTER_BASE = 0x40;

    private static final int PHONE_BASE = 0x80;

    private static final int AUDIO_VEDIO_BASE = 0x100;

    /**
     * Full device-class values for the four peripheral kinds, compared directly rather than
     * through the offset arithmetic.
     */
    private static final int PERIPHERAL_NON_KEYBOARD_NON_POINTING = 0x500;

    private static final int PERIPHERAL_KEYBOARD = 0x540;

    private static final int PERIPHERAL_POINTING = 0x580;

    private static final int PERIPHERAL_KEYBOARD_POINTING = 0x5C0;

    private static final int WEARABLE_BASE = 0x1C0;

    private static final int TOY_BASE = 0x200;

    private static final int HEALTH_BASE = 0x240;

    /**
     * Major class numbers as they appear after shifting right by OFFSET_MAJOR_CLASS.
     * getSubDeviceClass switches on them.
     */
    private static final int BT_CLASS_COMPUTER = 0x01;

    private static final int BT_CLASS_PHONE = 0x02;

    private static final int BT_CLASS_NETWORKING = 0x03;

    private static final int BT_CLASS_AUDIO_VIDEO = 0x04;

    private static final int BT_CLASS_PERIPHERAL = 0x05;

    private static final int BT_CLASS_IMAGING = 0x06;

    private static final int BT_CLASS_WEARABLE = 0x07;

    private static final int BT_CLASS_TOY = 0x08;

    private static final int BT_CLASS_HEALTH = 0x09;

    /**
     * Code that getMajorDeviceClass reports for the uncategorized major class, whose shifted value
     * would otherwise fall outside the accepted range.
     */
    private static final int BT_CLASS_UNCATEGORIZED = 11;

    /**
     * Profile identifiers carried in bits 16–23 of the value passed to parseDeviceProVerInfo.
     */
    private static final int DEVICE_INFO_ISABSOLUTE = 1;

    private static final int DEVICE_INFO_AVRCP_VERSION = 2;

    private static final int DEVICE_INFO_HFP_VERSION = 3;

    private static final int DEVICE_INFO_AVDTP_VERSION = 4;

    private static final int DEVICE_INFO_PBAP_VERSION = 5;

    private static final int DEVICE_INFO_OPP_VERSION = 6;

    /**
     * MACs of devices with a live ACL link, in arrival order, shared with any caller. Because it
     * is a list, a second connect event for the same MAC adds a second entry, and each disconnect
     * removes only one.
     */
    public final static List<String> mConnectedCacheDevice = new ArrayList<>();

    private static final String TAG = "BtDft_" + BtChrDeviceManager.class.getSimpleName();

    private static final int MAC_ADDRESS_LEN = 17;

    /**
     * 17 / 2 = 8 characters, which is the first three octets with their colons, as in "AA:BB:CC".
     */
    private static final int MAC_ADDRESS_HALF_LEN = MAC_ADDRESS_LEN / OFFSET_BASE;

    /**
     * Two or more distinct connected MACs count as a multi-connection.
     */
    private static final int MULTI_CONNECTED_SIZE = 2;

    /**
     * Only an initial capacity; the collections built with it grow as needed.
     */
    private static final int DEVICE_INFO_CACHE_SIZE = 2;

    /**
     * Set by the constructor, so getInstance returns null until one instance has been built, and a
     * later construction replaces it.
     */
    private static BtChrDeviceManager sInstance;

    /**
     * Profile proxy assigned by mProfileListener once the service binds, and reset to null when it
     * unbinds. Readers copy the field into a local before use so it cannot turn null between the
     * check and the call.
     */
    private BluetoothA2dp mBluetoothA2dp;

    private BluetoothHeadset mBluetoothHeadset;

    /**
     * Cache entry of the device currently streaming A2DP, or null when nothing is playing. It is
     * the same object stored in mDevInfoCache, so later updates to that entry are visible through
     * it.
     */
    private BtChrDeviceInfo mA2dpDeviceInfo;

    /**
     * Per-MAC device records keyed by the address strings that callbacks, callers and the store
     * supply.
     */
    private final ArrayMap<String, BtChrDeviceInfo> mDevInfoCache = new ArrayMap<>(DEVICE_INFO_CACHE_SIZE);

    /**
     * MACs currently in the bonding state; every access is synchronized on the set itself.
     */
    private final ArraySet<String> mBondingDeviceCache = new ArraySet<>(DEVICE_INFO_CACHE_SIZE);

    /**
     * Cache entry of the device whose SCO audio link is up, or null; it shares the object held in
     * mDevInfoCache.
     */
    private BtChrDeviceInfo mScoDeviceInfo;

    private Context mContext;

    /**
     * Receives the A2DP and Headset proxies requested in initReflect; other profiles are ignored.
     */
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            switch (profile) {
                case BluetoothProfile.A2DP:
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    break;
                case BluetoothProfile.HEADSET:
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            switch (profile) {
                case BluetoothProfile.A2DP:
                    mBluetoothA2dp = null;
                    break;
                case BluetoothProfile.HEADSET:
                    mBluetoothHeadset = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order matters: the context must be set before initReflect requests proxies, the store is
     * loaded next, and the instance is published last so getInstance does not hand out a
     * half-initialized manager.
     */
    public BtChrDeviceManager() {
        mContext = BtDftHandler.getInstance().getContext();
        initReflect();
        initDbData();
        initStaticObject(this);
    }

    private void initStaticObject(BtChrDeviceManager tInstance) {
        sInstance = tInstance;
    }

    /**
     * Proxy requests complete asynchronously, so the proxy fields stay null until
     * onServiceConnected runs. Nothing is requested when the device has no default adapter.
     */
    private void initReflect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.A2DP);
            adapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
        }
    }

    private void initDbData() {
        List<BtChrDeviceInfo> devices = BtStoreManager.getInstance().readList(BtChrDeviceInfo.class);
        if (devices != null && !devices.isEmpty()) {
            for (BtChrDeviceInfo info : devices) {
                // Keyed by the stored MAC; a later record with the same MAC overwrites an earlier
                // one.
                mDevInfoCache.put(info.getBtMacAddress(), info);
            }
        }
    }

    /**
     * Empties only in-memory state. Persisted records stay until the next writeArray overwrites
     * them with whatever the cache then holds.
     */
    private void clear() {
        mDevInfoCache.clear();
        mConnectedCacheDevice.clear();
        synchronized (mBondingDeviceCache) {
            mBondingDeviceCache.clear();
        }
    }

    public static BtChrDeviceManager getInstance() {
        return sInstance;
    }

    /**
     * Bonding and bonded both refresh the record. updateBondingCacheDevice then adds the MAC for
     * bonding and removes it for bonded or any other state, so the bonding set holds only devices
     * that are mid-pairing.
     */
    @Override
    public void onBondStateChanged(BluetoothDevice device, int newState, int preState) {
        Log.d(TAG, "onBondStateChanged state = " + newState);
        if (device == null) {
            Log.e(TAG, "onBondStateChanged null ");
            return;
        }
        switch (newState) {
            case BluetoothDevice.BOND_BONDING:
            case BluetoothDevice.BOND_BONDED:
                // entering and exit bonding should save
                updateDevInfoCache(device);
                updateBondingCacheDevice(device, newState);
                break;
            default:
                updateBondingCacheDevice(device, newState);
                Log.d(TAG, "updateBondStateChanged default state " + newState);
                break;
        }
    }

    /**
     * Both ACL events refresh the record before the connected list changes, so a device first seen
     * on a disconnect still gets an entry.
     */
    @Override
    public void onAclStateChanged(BluetoothDevice device, int state) {
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            Log.e(TAG, "onAclStateChanged null ");
            return;
        }
        Log.d(TAG, "onAclStateChanged state = " + state + ", address = "
                + BtChrUtils.getPartAddress(device.getAddress()));
        String devMac = device.getAddress();
        // 1: ACL connected, 2: ACL disconnected
        switch (state) {
            case STATE_ACL_CONNECTED:
                updateDevInfoCache(device);
                // Devices with an empty address were rejected above, so only real MACs reach the
                // shared connected list.
                mConnectedCacheDevice.add(devMac);
                break;
            case STATE_ACL_DISCONNECT:
                updateDevInfoCache(device);
                mConnectedCacheDevice.remove(devMac);
                break;
            default:
                break;
        }
        Log.i(TAG, "onAclStateChanged connectedCacheDevice size = " + mConnectedCacheDevice.size());
    }

    /**
     * Records A2DP status changes. The record is refreshed from the device only on connecting and
     * connected, and a disconnecting event leaves the stored status unchanged.
     */
    @Override
    public void onA2dpStateChanged(BluetoothDevice device, int newState, int preState) {
        if (device == null) {
            Log.e(TAG, "onA2dpStateChanged null ");
            return;
        }
        Log.d(TAG, "onA2dpStateChanged state = " + newState + ", address = "
                + BtChrUtils.getPartAddress(device.getAddress()));
        // getCacheDeviceInfo creates the entry if it is missing, so the lookup yields the same
        // object that updateDevInfoCache later merges into.
        BtChrDeviceInfo devInfo = getCacheDeviceInfo(device.getAddress());
        if (devInfo == null) {
            Log.e(TAG, "onA2dpStateChanged getCacheDeviceInfo null");
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // Multi-connection flags are recomputed from the proxy's current connected list on
                // both connect and disconnect, before the status is stored.
                updateMultiConn();
                updateDevInfoCache(device);
                devInfo.setA2dpStatus(newState);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                updateMultiConn();
                devInfo.setA2dpStatus(newState);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                updateDevInfoCache(device);
                devInfo.setA2dpStatus(newState);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as onA2dpStateChanged, applied to the Headset profile and stored as the HFP
     * status.
     */
    @Override
    public void onHfpStateChanged(BluetoothDevice device, int newState, int preState) {
        if (device == null) {
            Log.e(TAG, "onHfpStateChanged device is null ");
            return;
        }
        Log.d(TAG, "onHfpStateChanged state = " + newState + ", address = "
                + BtChrUtils.getPartAddress(device.getAddress()));
        BtChrDeviceInfo devInfo = getCacheDeviceInfo(device.getAddress());
        if (devInfo == null) {
            Log.e(TAG, "onHfpStateChanged getCacheDeviceInfo null");
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                updateMultiConn();
                updateDevInfoCache(device);
                devInfo.setHfpStatus(newState);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                updateMultiConn();
                devInfo.setHfpStatus(newState);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                updateDevInfoCache(device);
                devInfo.setHfpStatus(newState);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                break;
            default:
                break;
        }
    }

    /**
     * Tracks which device has SCO audio. Any audio-disconnected event clears it, whichever device
     * reported it.
     */
    @Override
    public void onAudioStateChanged(BluetoothDevice device, int state) {
        Log.d(TAG, "onAudioStateChanged state = " + state);
        if (device == null) {
            Log.e(TAG, "onAudioStateChanged null ");
            return;
        }
        switch (state) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                updateScoDevice(true, device);
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                updateScoDevice(false, device);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the A2DP playing device the same way; a not-playing event from any device clears it.
     */
    @Override
    public void onA2dpPlayingStateChanged(BluetoothDevice device, int state) {
        Log.d(TAG, "onA2dpPlayingStateChanged state = " + state);
        if (device == null) {
            Log.e(TAG, "onA2dpPlayingStateChanged null ");
            return;
        }
        switch (state) {
            case BluetoothA2dp.STATE_PLAYING:
                updateA2dpPlayingDevice(true, device);
                break;
            case BluetoothA2dp.STATE_NOT_PLAYING:
                updateA2dpPlayingDevice(false, device);
                break;
            default:
                break;
        }
    }

    /**
     * Turning Bluetooth on starts a fresh in-memory session by dropping the cached records and the
     * ACL and bonding lists.
     */
    @Override
    public void onBtStateChanged(int newState) {
        if (newState == BluetoothAdapter.STATE_ON) {
            clear();
        }
    }

    /**
     * proInfo packs a profile id in bits 16–23 and a version in bits 0–15. For example, 0x00030106
     * gives id 3 (HFP) and version 0x106, which is appended as "hfp:106".
     */
    public void parseDeviceProVerInfo(String devMac, int proInfo) {
        if (TextUtils.isEmpty(devMac)) {
            Log.e(TAG, "parseDeviceProVerInfo null");
            return;
        }
        // The shift binds tighter than the mask, so this is (proInfo >> 16) & 0xFF.
        int proId = proInfo >> 16 & 0xFF;
        int version = proInfo & 0xFFFF; // 16:2bytes
        NcLog.D(TAG, "parseDeviceProVerInfo profileAct: " + proId + " version: " + version);
        String devInfo = null;
        switch (proId) {
            // Id 1 carries a value for BtChrStatManager rather than a profile version, and it is
            // not stored in the record.
            case DEVICE_INFO_ISABSOLUTE:
                BtChrStatManager.getInstance().updateDevAbsolute(devMac, version);
                return;
            case DEVICE_INFO_AVRCP_VERSION:
                devInfo = "avrcp";
                break;
            case DEVICE_INFO_HFP_VERSION:
                devInfo = "hfp";
                break;
            case DEVICE_INFO_AVDTP_VERSION:
                devInfo = "avdtp";
                break;
            case DEVICE_INFO_PBAP_VERSION:
                devInfo = "pbap";
                break;
            case DEVICE_INFO_OPP_VERSION:
                devInfo = "opp";
                break;
            // Unknown ids are ignored.
            default:
                return;
        }
        BtChrDeviceInfo deviceInfo = getCacheDeviceInfo(devMac);
        // Only the first version seen for a profile is kept, and the check is a substring match on
        // the profile name. Entries are appended with no separator, e.g. "avrcp:104" followed by
        // "hfp:106" gives "avrcp:104hfp:106".
        if (!deviceInfo.getProfileVersion().contains(devInfo)) {
            String tVersion = Integer.toHexString(version);
            deviceInfo.setProfileVersion(deviceInfo.getProfileVersion() + devInfo + ":" + tVersion);
            // Passes the cached record itself, so the name and country-code checks in
            // updateDevInfoCache still run.
            updateDevInfoCache(deviceInfo);
        }
    }

    /**
     * Returns the shared cache entry, not a copy.
     */
    public BtChrDeviceInfo getA2dpPlayingDeviceInfo() {
        return mA2dpDeviceInfo;
    }

    private void updateA2dpPlayingDevice(boolean isOpen, BluetoothDevice device) {
        if (isOpen) {
            mA2dpDeviceInfo = getCacheDeviceInfo(device.getAddress());
        } else {
            mA2dpDeviceInfo = null;
        }
    }

    public BtChrDeviceInfo getScoDeviceInfo() {
        return mScoDeviceInfo;
    }

    private void updateScoDevice(boolean isOpen, BluetoothDevice device) {
        if (isOpen) {
            mScoDeviceInfo = getCacheDeviceInfo(device.getAddress());
        } else {
            mScoDeviceInfo = null;
        }
    }

    /**
     * Refreshes the name only when needUpdateCacheDevice asks for it. tryRestoreDeviceName returns
     * true on every path, so this method returns true whenever it completes.
     */
    public boolean checkDevNameValid(String devMac) {
        if (needUpdateCacheDevice(devMac)) {
            return tryRestoreDeviceName(devMac);
        }
        return true;
    }

    /**
     * Tries three sources in order: the live BluetoothDevice name, then the persisted record for
     * this MAC, then the vendor string of the cached record. The first source with a non-empty
     * name is merged into the cache.
     */
    private boolean tryRestoreDeviceName(String devMac) {
        Log.d(TAG, "tryRestoreDeviceName enter");
        BtChrDeviceInfo devInfo = buildDevInfo(getDeviceByMac(devMac));
        if (devInfo != null && !TextUtils.isEmpty(devInfo.getBtDeviceName())) {
            updateDevInfoCache(devInfo);
            Log.d(TAG, "tryRestoreDeviceName from BluetoothDevice restore success");
            return true;
        }
        // Reads the persisted list directly, which may still hold a name that the in-memory record
        // lacks.
        List<BtChrDeviceInfo> caches = BtStoreManager.getInstance().readList(BtChrDeviceInfo.class);
        BtChrDeviceInfo cInfo = null;
        if (caches != null && !caches.isEmpty()) {
            cInfo = caches.stream().filter(info -> devMac.equals(info.getBtMacAddress())).findFirst().orElse(null);
        }
        if (cInfo != null && !TextUtils.isEmpty(cInfo.getBtDeviceName())) {
            updateDevInfoCache(cInfo);
            Log.d(TAG, "tryRestoreDeviceName from db restore success");
            return true;
        }
        // Last resort: the vendor string becomes the name, even when it is itself empty.
        BtChrDeviceInfo deviceInfo = getCacheDeviceInfo(devMac);
        if (TextUtils.isEmpty(deviceInfo.getBtDeviceName())) {
            deviceInfo.setBtDeviceName(deviceInfo.getBtVendor());
        }
        updateDevInfoCache(deviceInfo);
        Log.d(TAG, "tryRestoreDeviceName use vendor as name restore success");
        return true;
    }

    /**
     * Each MAC goes through the BluetoothDevice path, so getDeviceByMac silently skips empty or
     * malformed addresses.
     */
    public void updateInvalidDevInfo(Set<String> devMacs) {
        if (devMacs != null) {
            devMacs.forEach(this::updateDevInfoCache);
        }
    }

    /**
     * Persists the remaining cache immediately, whereas the other updates wait for onSaveDisk.
     */
    public void removeCacheDeviceInfo(String devMac) {
        mDevInfoCache.remove(devMac);
        BtStoreManager.getInstance().writeArray(mDevInfoCache.values());
    }

    /**
     * Never returns null: a missing entry is created and stored. An empty MAC is replaced with a
     * constant address, so all such calls share one entry.
     */
    public BtChrDeviceInfo getCacheDeviceInfo(String devMac) {
        String btMacAddress = devMac;
        if (TextUtils.isEmpty(btMacAddress)) {
            Log.e(TAG, "getCacheDeviceInfo devMac null");
            btMacAddress = "00:00:00:00:00:00";
        }
        BtChrDeviceInfo devInfo = mDevInfoCache.get(btMacAddress);
        if (devInfo == null) {
            devInfo = new BtChrDeviceInfo(btMacAddress);
            mDevInfoCache.put(btMacAddress, devInfo);
        }
        return devInfo;
    }

    /**
     * Merges dInfo into the cached record for the same MAC. An empty incoming name first falls
     * back to the vendor when the cached name is also empty, then to tryRestoreDeviceName if it is
     * still empty. After the merge, a "000" country code is replaced by the current MCC.
     */
    public void updateDevInfoCache(BtChrDeviceInfo dInfo) {
        if (dInfo == null || TextUtils.isEmpty(dInfo.getBtMacAddress())) {
            Log.e(TAG, "updateDevInfoCache null");
            return;
        }
        BtChrDeviceInfo devInfo = getCacheDeviceInfo(dInfo.getBtMacAddress());
        // The vendor is used only when neither side has a name, so a real cached name is not
        // replaced by the vendor string here.
        if (TextUtils.isEmpty(devInfo.getBtDeviceName()) && TextUtils.isEmpty(dInfo.getBtDeviceName())) {
            dInfo.setBtDeviceName(dInfo.getBtVendor());
            Log.i(TAG, "updateDevInfoCache name empty, set name vender " + dInfo.getBtDeviceName());
        }
        if (TextUtils.isEmpty(dInfo.getBtDeviceName())) {
            Log.i(TAG, "updateDevInfoCache try restore DeviceName");
            tryRestoreDeviceName(dInfo.getBtMacAddress());
        }
        // update runs after any restore, so the values in dInfo are applied on top of whatever the
        // restore wrote into the same cached object.
        devInfo.update(dInfo);
        if ("000".equals(devInfo.getPhoneCountryCode())) {
            devInfo.setPhoneCountryCode(getUserCountryCode());
        }
    }

    /**
     * onSaveDisk
     */
    public void onSaveDisk() {
        // Writes the whole cache; this method and removeCacheDeviceInfo are the only places this
        // class persists it.
        BtStoreManager.getInstance().writeArray(mDevInfoCache.values());
    }

    /**
     * updateIoCapability
     *
     * @param devMac        devMac
     * @param ioCapability: ioCapability
     */
    public void updateIoCapability(String devMac, int ioCapability) {
        // These setters create the record for an unseen MAC, so per-device data can arrive before
        // any connection event.
        getCacheDeviceInfo(devMac).setIoCapability(ioCapability);
    }

    public void updateLmpFeature(String devMac, String lmp) {
        getCacheDeviceInfo(devMac).setLmpFeature(lmp);
    }

    public void updateInterval(String devMac, String interval) {
        getCacheDeviceInfo(devMac).setInterVal(interval);
    }

    public void updatePhoneAbsSwitch(String devMac, boolean enable) {
        getCacheDeviceInfo(devMac).setPhoneAbs(enable);
    }

    /**
     * Even a read creates an entry for an unseen MAC; the result is whatever updatePhoneAbsSwitch
     * last stored.
     */
    public boolean isSupportAbs(String devMac) {
        return getCacheDeviceInfo(devMac).isPhoneAbs();
    }

    public void updateDevRssi(String devMac, short rssi) {
        getCacheDeviceInfo(devMac).setDeviceRssi(rssi);
    }

    /**
     * Resolves the MAC through getDeviceByMac. An empty or malformed address yields null, and the
     * call then does nothing.
     */
    public void updateDevInfoCache(String devMac) {
        updateDevInfoCache(getDeviceByMac(devMac));
    }

    /**
     * Rebuilds from the live device only while the name, class, type or country code is still
     * missing, so a complete record is not rebuilt again.
     */
    public void updateDevInfoCache(BluetoothDevice device) {
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        if (needUpdateCacheDevice(device.getAddress()) || needUpdateCacheCommonInfo(device.getAddress())) {
            BtChrDeviceInfo devInfo = buildDevInfo(device);
            updateDevInfoCache(devInfo);
        }
    }

    /**
     * Empty and "000" both mean the country code has not been resolved yet.
     */
    private boolean needUpdateCacheCommonInfo(String devMac) {
        BtChrDeviceInfo devInfo = getCacheDeviceInfo(devMac);
        return TextUtils.isEmpty(devInfo.getPhoneCountryCode()) || "000".equals(devInfo.getPhoneCountryCode());
    }

    /**
     * A name equal to the vendor counts as missing, since the vendor is only the fallback written
     * when no name was found. Any class or type field still at zero also forces a rebuild.
     */
    private boolean needUpdateCacheDevice(String devMac) {
        BtChrDeviceInfo devInfo = getCacheDeviceInfo(devMac);
        String btDeviceName = devInfo.getBtDeviceName();
        if (TextUtils.isEmpty(btDeviceName) || btDeviceName.equals(devInfo.getBtVendor())) {
            Log.d(TAG, "needUpdateCacheDevice device name empty");
            return true;
        }
        if (devInfo.getBtMajorClass() != ENUM_UNKNOWN_VALUE && devInfo.getBtSubClass() != ENUM_UNKNOWN_VALUE
                && devInfo.getBtDeviceType() != ENUM_UNKNOWN_VALUE) {
            return false;
        }
        return true;
    }

    public boolean isDeviceBonded(String devMac) {
        BluetoothDevice dev = getDeviceByMac(devMac);
        return dev != null && dev.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * checkBluetoothAddress rejects malformed strings before getRemoteDevice, which throws
     * IllegalArgumentException on them.
     */
    private BluetoothDevice getDeviceByMac(String devMac) {
        if (TextUtils.isEmpty(devMac)) {
            Log.e(TAG, "getDeviceByMac null");
            return null;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(devMac)) {
            Log.e(TAG, "getDeviceByMac is not valid address" + devMac);
            return null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            return adapter.getRemoteDevice(devMac);
        }
        return null;
    }

    /**
     * 构建设备信息
     *
     * @param dev dev
     * @return BtChrDeviceInfo
     */
    private BtChrDeviceInfo buildDevInfo(BluetoothDevice dev) {
        // Builds a fresh record rather than the cached one; callers merge it through
        // updateDevInfoCache.
        if (dev == null) {
            Log.e(TAG, "buildDevInfo null");
            return null;
        }
        BtChrDeviceInfo devInfo = new BtChrDeviceInfo(dev.getAddress());
        devInfo.setBtDeviceName(dev.getName());
        devInfo.setBtMajorClass(getMajorDeviceClass(dev.getBluetoothClass()));
        devInfo.setBtSubClass(getSubDeviceClass(dev.getBluetoothClass()));
        devInfo.setBtDeviceType(dev.getType());
        return devInfo;
    }

    /**
     * convertToDeviceInfo
     *
     * @param devices      devices
     * @param size: desLen
     * @return BtChrDeviceInfo[]
     */
    public BtChrDeviceInfo[] convertToDeviceInfo(List<String> devices, int size) {
        // Keeps the last size MACs of the list: with 5 devices and size 2, skip(3) leaves the
        // final two. A list no longer than size is kept whole, and each MAC maps to its cache
        // entry, which is created if missing.
        if (devices != null) {
            Log.d(TAG, "convertToDeviceInfo size " + devices.size() + ", desLen " + size);
            List<BtChrDeviceInfo> connected;
            int devSize = devices.size();
            if (devSize > size) {
                connected = devices.stream().skip(devSize - size).map(this::getCacheDeviceInfo).collect(Collectors.toList());
            } else {
                connected = devices.stream().limit(devSize).map(this::getCacheDeviceInfo).collect(Collectors.toList());
            }
            return connected.toArray(new BtChrDeviceInfo[connected.size()]);
        }
        // A null list gives an empty array.
        return new BtChrDeviceInfo[0];
    }

    /**
     * 获取已经绑定设备
     *
     * @return List<String>
     */
    public List<String> getBondedDevice() {
        // Returns an empty list when there is no default adapter or it reports no bonded set.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                Log.d(TAG, "getBondedDevice size " + bonded.size());
                return bonded.stream().map(device -> device.getAddress()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>(DEVICE_INFO_CACHE_SIZE);
    }

    /**
     * 获取 正在 绑定设备
     *
     * @return List<String>
     */
    public List<String> getBondingDevice() {
        // Returns a copy taken under the lock, so callers can iterate while bond callbacks modify
        // the set.
        synchronized (mBondingDeviceCache) {
            Log.d(TAG, "getBondingDevice size " + mBondingDeviceCache.size());
            return new ArrayList<>(mBondingDeviceCache);
        }
    }

    /**
     * A null device or empty address is ignored; all other states except bonding remove the MAC.
     */
    private void updateBondingCacheDevice(BluetoothDevice dev, int state) {
        if (dev == null || TextUtils.isEmpty(dev.getAddress())) {
            Log.e(TAG, "updateBondingCacheDevice null ");
            return;
        }
        synchronized (mBondingDeviceCache) {
            if (state == BluetoothDevice.BOND_BONDING) {
                mBondingDeviceCache.add(dev.getAddress());
            } else {
                mBondingDeviceCache.remove(dev.getAddress());
            }
        }
    }

    /**
     * 获取正在连接的设备
     *
     * @return List<String>
     */
    public List<String> getConnectingDevices() {
        // Concatenates the A2DP then the HFP connecting MACs and drops duplicates while keeping
        // first-seen order, so a device connecting on both profiles appears once.
        List<String> a2dpConnecting = getA2dpConnectingDevices();
        List<String> hfpConnecting = getHfpConnectingDevices();
        List<String> connectingDevice = new ArrayList<>(a2dpConnecting);
        connectingDevice.addAll(hfpConnecting);
        Log.d(TAG, "getConnectingDevices size " + connectingDevice.stream().distinct().count());
        return connectingDevice.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 判断是否多台设备连接
     *
     * @return boolean
     */
    public boolean isMultiConnect() {
        // Counts distinct MACs across A2DP and HFP, so one headset connected on both profiles
        // gives size 1 and returns false.
        boolean mTultiConn = false;
        if (getMultiDevices().size() >= MULTI_CONNECTED_SIZE) {
            mTultiConn = true;
        }
        Log.d(TAG, "isMultiConnect " + mTultiConn);
        return mTultiConn;
    }

    /**
     * 判断是否多台A2DP设备连接
     *
     * @return boolean
     */
    public boolean isA2dpMultiConn() {
        boolean isMultiConn = false;
        // Counts A2DP links only, so two A2DP devices are needed even when HFP holds others.
        if (getA2dpConnectedDevices().size() >= MULTI_CONNECTED_SIZE) {
            isMultiConn = true;
        }
        Log.d(TAG, "isA2dpMultiConn " + isMultiConn);
        return isMultiConn;
    }

    /**
     * 获得A2DP 正在连接与连接上的设备
     *
     * @return List<String>
     */
    public List<String> getA2dpCntedCntingDevices() {
        // Puts A2DP connecting MACs first, then connected ones, and removes duplicates.
        List<String> a2dpConnecting = getA2dpConnectingDevices();
        List<String> a2dpConnected = getA2dpConnectedDevices();
        List<String> connected = new ArrayList<>(a2dpConnecting);
        connected.addAll(a2dpConnected);
        Log.d(TAG, "getA2dpConnDevices size " + connected.stream().distinct().count());
        return connected.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 判断是否多台HFP设备连接
     *
     * @return boolean
     */
    public boolean isHfpMultiConn() {
        boolean isMultiConn = false;
        if (getHfpConnectedDevices().size() >= MULTI_CONNECTED_SIZE) {
            isMultiConn = true;
        }
        Log.d(TAG, "isHfpMultiConn " + isMultiConn);
        return isMultiConn;
    }

    /**
     * 获得HFP 正在连接与连接上的设备
     *
     * @return List<String>
     */
    public List<String> getHfpCntedCntingDevices() {
        List<String> hfpConnecting = getHfpConnectingDevices();
        List<String> hfpConnected = getHfpConnectedDevices();
        List<String> connected = new ArrayList<>(hfpConnecting);
        connected.addAll(hfpConnected);
        Log.d(TAG, "getHfpConnDevices size " + connected.stream().distinct().count());
        return connected.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Returns an empty list when the proxy is unbound or no device is in the connecting state.
     */
    private List<String> getA2dpConnectingDevices() {
        BluetoothA2dp a2dp = mBluetoothA2dp;
        if (a2dp != null) {
            List<BluetoothDevice> connecting = a2dp.getDevicesMatchingConnectionStates(new int[]{
                    BluetoothProfile.STATE_CONNECTING});
            if (connecting != null && !connecting.isEmpty()) {
                Log.d(TAG, "getA2dpConnectingDevices size " + connecting.size());
                return connecting.stream().map(device -> device.getAddress()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>(DEVICE_INFO_CACHE_SIZE);
    }

    private List<String> getHfpConnectingDevices() {
        BluetoothHeadset headset = mBluetoothHeadset;
        if (headset != null) {
            List<BluetoothDevice> connecting = headset.getDevicesMatchingConnectionStates(new int[]{
                    BluetoothProfile.STATE_CONNECTING});
            if (connecting != null && !connecting.isEmpty()) {
                Log.d(TAG, "getHfpConnectingDevices size " + connecting.size());
                return connecting.stream().map(device -> device.getAddress()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>(DEVICE_INFO_CACHE_SIZE);
    }

    /**
     * getMultiDevices
     *
     * @return List<String>
     */
    public List<String> getMultiDevices() {
        // Returns the same deduplicated A2DP and HFP union as getConnectedDevices.
        return getConnectedDevices();
    }

    /**
     * 获取所有已经 连接上的 设备
     *
     * @return List<String>
     */
    public List<String> getConnectedDevices() {
        List<String> a2dpConnected = getA2dpConnectedDevices();
        List<String> hfpConnected = getHfpConnectedDevices();
        List<String> connected = new ArrayList<>(a2dpConnected);
        connected.addAll(hfpConnected);
        Log.d(TAG, "getConnectedDevices size " + connected.stream().distinct().count());
        return connected.stream().distinct().collect(Collectors.toList());
    }

    public List<String> getA2dpConnectedDevices() {
        BluetoothA2dp a2dp = mBluetoothA2dp;
        if (a2dp != null) {
            List<BluetoothDevice> connected = a2dp.getConnectedDevices();
            if (connected != null && !connected.isEmpty()) {
                Log.d(TAG, "getA2dpConnectedDevices size " + connected.size());
                return connected.stream().map(device -> device.getAddress()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>(DEVICE_INFO_CACHE_SIZE);
    }

    /**
     * Reports disconnected while the proxy is unbound.
     */
    public int getA2dpConnState(String devMac) {
        BluetoothA2dp a2dp = mBluetoothA2dp;
        if (a2dp != null) {
            return a2dp.getConnectionState(getDeviceByMac(devMac));
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public int getHfpConnState(String devMac) {
        BluetoothHeadset headset = mBluetoothHeadset;
        if (headset != null) {
            return headset.getConnectionState(getDeviceByMac(devMac));
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public List<String> getHfpConnectedDevices() {
        BluetoothHeadset headset = mBluetoothHeadset;
        if (headset != null) {
            List<BluetoothDevice> connected = headset.getConnectedDevices();
            if (connected != null && !connected.isEmpty()) {
                Log.d(TAG, "getHfpConnectedDevices size " + connected.size());
                return connected.stream().map(device -> device.getAddress()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>(DEVICE_INFO_CACHE_SIZE);
    }

    /**
     * updateMultiConn
     */
    public void updateMultiConn() {
        // Sets the dual-connection flag on each currently connected device. Records of devices no
        // longer in the list keep their previous value.
        Log.d(TAG, "updateMultiConn enter");
        List<String> connected = getConnectedDevices();
        boolean isMultiConnect = connected.size() >= MULTI_CONNECTED_SIZE;
        connected.forEach(d -> {
            BtChrDeviceInfo devInfo = getCacheDeviceInfo(d);
            if (devInfo != null) {
                devInfo.setIsDualConn(isMultiConnect);
            }
        });
    }

    /**
     * convertMacToVendorID
     *
     * @param mac: btMac
     * @return String: convert result
     */
    public String convertMacToVendorID(String mac) {
        // "AA:BB:CC:DD:EE:FF" becomes "AA:BB:CC:xx:xx:FF": the first three octets and the last two
        // characters are kept. An input that is not exactly 17 characters long yields an empty
        // string.
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        if (mac.length() != MAC_ADDRESS_LEN) {
            Log.e(TAG, "convertMacToVendorID string length error:" + mac);
            return "";
        }
        String vendorID = mac.substring(0, MAC_ADDRESS_HALF_LEN)
                .concat(":xx:xx:")
                .concat(mac.substring(MAC_ADDRESS_LEN - OFFSET_BASE));
        Log.d(TAG, "convertMacToVendorID vendorID ");
        return vendorID;
    }

    /**
     * getUserCountryCode
     *
     * @return String
     */
    public String getUserCountryCode() {
        // Creates a new NcCellInfo on each call and returns its getCurrentMcc result.
        // updateDevInfoCache uses this to fill an unresolved country code.
        NcCellInfo ci = NcCellInfo.create(mContext, false);
        return ci.getCurrentMcc();
    }

    /**
     * getMajorDeviceClass supplies only the major bits. Audio/video 0x0400 shifts to 4 and becomes
     * code 5, while uncategorized maps to 11. A null class or a shifted value outside 0–9 gives 0.
     */
    private int getMajorDeviceClass(BluetoothClass bc) {
        if (bc == null) {
            return 0;
        }
        int type = (bc.getMajorDeviceClass() >> OFFSET_MAJOR_CLASS);
        if (bc.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
            type = BT_CLASS_UNCATEGORIZED;
        } else if (!(type >= MAJ_DEVICE_MIN && type <= MAJ_DEVICE_MAX)) {
            Log.e(TAG, "deviceType unknown.");
            type = 0;
        } else {
            type += DEVICE_TYPE_ADD;
        }
        return type;
    }

    /**
     * The subclass code is (device class >> 2) minus the group base plus the group minimum, set to
     * 0 if it falls outside the group's range. For example, 0x0418 >> 2 = 0x106, minus 0x100 gives
     * 6, and plus 14 gives 20. Networking, imaging and unlisted groups give 0.
     */
    private int getSubDeviceClass(BluetoothClass bc) {
        if (bc == null) {
            return 0;
        }
        int value = 0;
        int devClass = bc.getDeviceClass();
        int majClass = devClass >> OFFSET_MAJOR_CLASS;
        switch (majClass) {
            case BT_CLASS_COMPUTER:
                // A laptop class of 0x010C shifts to 0x43; minus 0x40 plus 1 gives 4.
                value = ((devClass >> OFFSET_BASE) - COMPUTER_BASE) + VALUE_COMPUTER_MIN;
                if (value < VALUE_COMPUTER_MIN || value > VALUE_COMPUTER_MAX) {
                    value = 0;
                }
                break;
            case BT_CLASS_PHONE:
                value = ((devClass >> OFFSET_BASE) - PHONE_BASE) + VALUE_PHONE_MIN;
                if (value < VALUE_PHONE_MIN || value > VALUE_PHONE_MAX) {
                    value = 0;
                }
                break;
            case BT_CLASS_AUDIO_VIDEO:
                value = ((devClass >> OFFSET_BASE) - AUDIO_VEDIO_BASE) + VALUE_AUDIO_MIN;
                if (value < VALUE_AUDIO_MIN || value > VALUE_AUDIO_MAX) {
                    value = 0;
                }
                break;
            case BT_CLASS_PERIPHERAL:
                // Peripheral classes that match none of the four values stay at 0.
                switch (devClass) {
                    case PERIPHERAL_NON_KEYBOARD_NON_POINTING:
                        value = SC_PERIPHERAL_NON_KEYBOARD_NON_POINTING;
                        break;
                    case PERIPHERAL_KEYBOARD:
                        value = SC_PERIPHERAL_KEYBOARD;
                        break;
                    case PERIPHERAL_POINTING:
                        value = SC_PERIPHERAL_POINTING;
                        break;
                    case PERIPHERAL_KEYBOARD_POINTING:
                        value = SC_PERIPHERAL_KEYBOARD_POINTING;
                        break;
                    default:
                        break;
                }
                break;
            case BT_CLASS_WEARABLE:
                value = ((devClass >> OFFSET_BASE) - WEARABLE_BASE) + VALUE_WEARABLE_MIN;
                if (value < VALUE_WEARABLE_MIN || value > VALUE_WEARABLE_MAX) {
                    value = 0;
                }
                break;
            case BT_CLASS_TOY:
                value = ((devClass >> OFFSET_BASE) - TOY_BASE) + VALUE_TOY_MIN;
                if (value < VALUE_TOY_MIN || value > VALUE_TOY_MAX) {
                    value = 0;
                }
                break;
            case BT_CLASS_HEALTH:
                value = ((devClass >> OFFSET_BASE) - HEALTH_BASE) + VALUE_HEALTH_MIN;
                if (value < VALUE_HEALTH_MIN || value > VALUE_HEALTH_MAX) {
                    value = 0;
                }
                break;
            default:
                break;
        }
        return (value);
    }

    /**
     * isMultiConnect
     *
     * @param numDevices: device number
     * @return boolean
     */
    public boolean isMultiConnect(int numDevices) {
        // Applies the same two-device threshold to a count supplied by the caller.
        return numDevices >= MULTI_CONNECTED_SIZE;
    }
}
