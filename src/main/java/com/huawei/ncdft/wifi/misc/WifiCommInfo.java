/*
 * Keeps a process-wide cache of several Wi-Fi related system settings, plus Bluetooth headset and
 * A2DP profile proxies, for statistics reporting. init builds the single instance: it requests
 * both profile proxies, which arrive asynchronously, and registers settings observers on the given
 * handler. getInstance returns null until init has run. Observers refresh the cached values, and
 * four of them also forward a change notice to HwWifiStatStoreImpl. The int getters read the
 * setting lazily while the cache still holds -1, and the Bluetooth queries share a static lock
 * with the service callbacks that set and clear the proxy fields.
 */
package com.huawei.ncdft.wifi.misc;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.ncdft.wifi.HwWifiStatStoreImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiCommInfo {

    private static final String TAG = "WifiCommInfo";
    /**
     * Serves both as the "not yet read" marker for the int caches and as the fallback when a
     * setting key is absent, so an absent setting looks unread and its getter queries Settings
     * again on every call.
     */
    private static final int DEFAULT_VALUE = -1;
    private static final String WIFI_SLEEP_POLICY = "wifi_sleep_policy";
    private static final String WIFI_SCAN_ALWAYS_AVAILABLE =
            "wifi_scan_always_enabled";
    private static final String SMART_NETWORK = "smart_network_switching";
    private static final String WIFI_TO_PDP = "wifi_to_pdp";
    private static final String PRIVATE_DNS_DEFAULT_MODE = "private_dns_default_mode";
    private static final String PRIVATE_DNS_MODE_PROVIDER_HOSTNAME = "hostname";
    private static final String PRIVATE_DNS_MODE_OFF = "off";
    private static final String PRIVATE_DNS_MODE_OPPORTUNISTIC = "opportunistic";

    private int mSettingScanAlways = DEFAULT_VALUE;
    private int mSettingSleepPolicy = DEFAULT_VALUE;
    private int mSettingNetAvailableNotify = DEFAULT_VALUE;
    private int mSettingWiFiToPDP = DEFAULT_VALUE;
    private int mSettingWiFiProState = DEFAULT_VALUE;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothA2dp mBluetoothA2dp;
    /**
     * An empty string means the private DNS mode has not been read yet; getPrivateDnsMode and
     * isHostNameMode re-read it while it stays empty.
     */
    private String mSettingPrivateDnsMode = "";
    /**
     * Set from outside through updateA2dpCodecType and reported by getA2dpCodec only while an A2DP
     * device is playing.
     */
    private int mBtA2dpCodecType = 0;

    /**
     * Static lock guarding mBluetoothHeadset and mBluetoothA2dp across the profile service
     * callbacks and the Bluetooth query methods.
     */
    private static final Object lock = new Object();
    private static final String PRIVATE_DNS_MODE = "private_dns_mode";

    private static WifiCommInfo sInstance;

    private Context mContext;

    /**
     * Reached only through init. The listener fields declared further down are already assigned
     * here, because instance field initializers run before the constructor body.
     */
    private WifiCommInfo(Context context, Handler handler) {
        mContext = context;
        // Initialize BluetoothHeadset and BluetoothA2dp proxies
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // getProfileProxy delivers the proxy later through the listener, so Bluetooth queries
            // made right after init report false or 0. Without a default adapter the proxy fields
            // stay null for the whole life of the instance.
            adapter.getProfileProxy(context,
                    mBluetoothHeadSetListener, BluetoothProfile.HEADSET);
            adapter.getProfileProxy(context, mBluetoothA2dpListener,
                    BluetoothProfile.A2DP);
        }

        // Register settings observers
        registerContentObserver(handler);
    }

    /**
     * Each observer is passed notifyForDescendants false, so it fires only for the exact setting
     * URI. Its onChange runs on the thread of the handler given to init.
     */
    private void registerContentObserver(Handler handler) {
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(WIFI_SCAN_ALWAYS_AVAILABLE), false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        // The cache is refreshed before the notification goes out, so the stored
                        // value already reflects the change when HwWifiStatStoreImpl is told.
                        updateWifiScanAlwaysState();
                        notifyWifiSettingsStateChanged(
                                WifiUtils.WifiSettings.WIFI_SCAN_ALWAYS_ENABLED);
                    }
                });

        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON),
                false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updateWifiNetworkNotificationState();
                        notifyWifiSettingsStateChanged(
                                WifiUtils.WifiSettings.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON);
                    }
                });

        // wifi_to_pdp and smart_network_switching live in Settings.System, while the other keys
        // live in Settings.Global. If a key moves between tables, both this URI and the matching
        // update method must change together.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(WIFI_TO_PDP), false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updateWifiToPdpState();
                        notifyWifiSettingsStateChanged(
                                WifiUtils.WifiSettings.WIFI_TO_PDP);
                    }
                });

        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(SMART_NETWORK),
                false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updateWifiProState();
                        notifyWifiSettingsStateChanged(
                                WifiUtils.WifiSettings.WIFI_PRO);
                    }
                });

        // Private DNS mode and sleep policy changes only refresh the cache and send no
        // notification to the stat store.
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(PRIVATE_DNS_MODE),
                false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updatePrivateDnsModeState();
                    }
                });

        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(WIFI_SLEEP_POLICY),
                false,
                new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updateWifiSleepPolicyState();
                    }
                });
    }

    private void notifyWifiSettingsStateChanged(WifiUtils.WifiSettings setting) {
        HwWifiStatStoreImpl statStore = HwWifiStatStoreImpl.getDefault();
        // When HwWifiStatStoreImpl.getDefault() returns null, the change notice is dropped while
        // the cache keeps the new value.
        if (statStore != null) {
            statStore.notifyWifiSettingsStateChanged(setting);
        }
    }

    private void updateWifiScanAlwaysState() {
        // A missing key yields DEFAULT_VALUE, which leaves the cache at -1, so
        // getWifiAlwaysScanState will read it again next time.
        int state = Settings.Global.getInt(
                mContext.getContentResolver(),
                WIFI_SCAN_ALWAYS_AVAILABLE,
                DEFAULT_VALUE);
        if (mSettingScanAlways != state) {
            mSettingScanAlways = state;
        }
    }

    private void updateWifiNetworkNotificationState() {
        int state = Settings.Global.getInt(
                mContext.getContentResolver(),
                Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON,
                DEFAULT_VALUE);

        if (mSettingNetAvailableNotify != state) {
            mSettingNetAvailableNotify = state;
        }
    }

    private void updateWifiToPdpState() {
        int state = Settings.System.getInt(
                mContext.getContentResolver(),
                WIFI_TO_PDP,
                DEFAULT_VALUE);

        if (mSettingWiFiToPDP != state) {
            mSettingWiFiToPDP = state;
        }
    }

    private void updateWifiProState() {
        int state = Settings.System.getInt(
                mContext.getContentResolver(),
                SMART_NETWORK,
                DEFAULT_VALUE);

        if (mSettingWiFiProState != state) {
            mSettingWiFiProState = state;
        }
    }

    private void updatePrivateDnsModeState() {
        ContentResolver cr = mContext.getContentResolver();
        String dnsMode = Settings.Global.getString(
                cr, PRIVATE_DNS_MODE);
        // Falls back to private_dns_default_mode when the user mode is null or empty. The result
        // can still be null, which keeps the cache "empty" and makes the getters retry.
        if (TextUtils.isEmpty(dnsMode)) {
            dnsMode = Settings.Global.getString(
                    cr, PRIVATE_DNS_DEFAULT_MODE);
        }
        mSettingPrivateDnsMode = dnsMode;
    }

    private void updateWifiSleepPolicyState() {
        int state = Settings.Global.getInt(
                mContext.getContentResolver(),
                WIFI_SLEEP_POLICY,
                DEFAULT_VALUE);

        if (mSettingSleepPolicy != state) {
            mSettingSleepPolicy = state;
        }
    }

    /**
     * Synchronized lazy singleton. Only the first call's context and handler are used; later calls
     * return the existing instance and ignore their arguments.
     */
    public static synchronized WifiCommInfo init(Context context, Handler handler) {
        if (sInstance == null) {
            sInstance = new WifiCommInfo(context, handler);
        }
        return sInstance;
    }

    /**
     * getInstance.
     *
     * @return WifiCommInfo object
     */
    public static synchronized WifiCommInfo getInstance() {
        // Returns null if init has not been called yet.
        return sInstance;
    }

    private final BluetoothProfile.ServiceListener mBluetoothHeadSetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            synchronized (lock) {
                // The cast relies on this listener being registered only for
                // BluetoothProfile.HEADSET in the constructor.
                mBluetoothHeadset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            synchronized (lock) {
                mBluetoothHeadset = null;
            }
        }
    };

    private final BluetoothProfile.ServiceListener mBluetoothA2dpListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            synchronized (lock) {
                // The cast relies on this listener being registered only for
                // BluetoothProfile.A2DP.
                mBluetoothA2dp = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            synchronized (lock) {
                mBluetoothA2dp = null;
            }
        }
    };

    /**
     * Returns the audio connection status.
     */
    public boolean isBtAudioOn() {
        // Holds the lock across the proxy calls so the proxy cannot be cleared mid-loop. Returns
        // true at the first connected headset device whose audio connection is up, and false when
        // the proxy is absent or no device is connected.
        synchronized (lock) {
            if (mBluetoothHeadset != null) {
                List<BluetoothDevice> devLists = mBluetoothHeadset.getConnectedDevices();
                if (devLists != null && !devLists.isEmpty()) {
                    for (BluetoothDevice device : devLists) {
                        if (mBluetoothHeadset.isAudioConnected(device)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Get the number of connected Bluetooth devices.
     */
    public int getBtConnectedDeviceCount() {
        synchronized (lock) {
            // The set removes devices connected over both profiles. For example, earbuds on
            // headset and A2DP plus a speaker on A2DP only give a count of 2, not 3.
            Set<BluetoothDevice> devices = new HashSet<>();
            if (mBluetoothHeadset != null) {
                List<BluetoothDevice> devLists = mBluetoothHeadset.getConnectedDevices();
                if (devLists != null && !devLists.isEmpty()) {
                    devices.addAll(devLists);
                }
            }
            if (mBluetoothA2dp != null) {
                List<BluetoothDevice> devLists = mBluetoothA2dp.getConnectedDevices();
                if (devLists != null && !devLists.isEmpty()) {
                    devices.addAll(devLists);
                }
            }
            return devices.size();
        }
    }

    /**
     * Check if Bluetooth A2DP service plays.
     */
    public boolean isA2dpPlaying() {
        synchronized (lock) {
            // Returns true as soon as any connected A2DP device reports playing, and false when
            // there is no proxy or no connected device.
            if (mBluetoothA2dp != null) {
                List<BluetoothDevice> devLists =
                        mBluetoothA2dp.getConnectedDevices();
                if (devLists != null && !devLists.isEmpty()) {
                    for (BluetoothDevice device : devLists) {
                        if (mBluetoothA2dp.isA2dpPlaying(device)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Retrieves the codec configuration of a A2DP devices.
     *
     * @return codec type, 0 when no A2DP device is playing
     */
    public int getA2dpCodec() {
        // For example, after updateA2dpCodecType(3) this returns 3 while some A2DP device plays
        // and 0 otherwise. The stored value is kept, not cleared, when playback stops.
        if (isA2dpPlaying()) {
            return mBtA2dpCodecType;
        } else {
            return 0;
        }
    }

    public void updateA2dpCodecType(int type) {
        mBtA2dpCodecType = type;
    }

    /**
     * 专用dns
     *
     * @return 0:off 1:oppot 2:host -1:other
     */
    public int getPrivateDnsMode() {
        // Reads the setting lazily while the cache is empty, then maps the exact string. For
        // example, "opportunistic" gives 1, and null or any unlisted string gives -1.
        if (TextUtils.isEmpty(mSettingPrivateDnsMode)) {
            updatePrivateDnsModeState();
        }
        if (PRIVATE_DNS_MODE_OFF.equals(mSettingPrivateDnsMode)) {
            return 0;
        } else if (PRIVATE_DNS_MODE_OPPORTUNISTIC.equals(mSettingPrivateDnsMode)) {
            return 1;
        } else if  (PRIVATE_DNS_MODE_PROVIDER_HOSTNAME.equals(mSettingPrivateDnsMode)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * 判断是否设置dns
     *
     * @return true 设置
     */
    public boolean isHostNameMode() {
        if (TextUtils.isEmpty(mSettingPrivateDnsMode)) {
            updatePrivateDnsModeState();
        }
        // True only for an exact, case-sensitive match with "hostname". An unread or null mode
        // gives false.
        if (!TextUtils.isEmpty(mSettingPrivateDnsMode)) {
            return mSettingPrivateDnsMode.equals(PRIVATE_DNS_MODE_PROVIDER_HOSTNAME);
        }
        return false;
    }

    /**
     * Retrieve Intelligent network switching.
     *
     * @return status
     */
    public int getWifiProState() {
        // Settings are re-read only while the cache holds -1; after that, updates arrive through
        // the smart_network_switching observer. If the key is unset, every call queries Settings
        // and returns -1.
        if (mSettingWiFiProState == DEFAULT_VALUE) {
            updateWifiProState();
        }
        return mSettingWiFiProState;
    }

    /**
     * Retrieve In the scanning of wifi mode.
     *
     * @return mode
     */
    public int getWifiAlwaysScanState() {
        // Same lazy pattern: a real value is cached once read, and later changes come from the
        // wifi_scan_always_enabled observer.
        if (mSettingScanAlways == DEFAULT_VALUE) {
            updateWifiScanAlwaysState();
        }
        return mSettingScanAlways;
    }

    /**
     * Obtain the status of the Wi-Fi network access request alarm notification function.
     *
     * @return status
     */
    public int getWifiNetworkNotificationState() {
        if (mSettingNetAvailableNotify == DEFAULT_VALUE) {
            updateWifiNetworkNotificationState();
        }
        return mSettingNetAvailableNotify;
    }

    /**
     * Get the status of wifi sleep mode"wifi_sleep_policy".
     *
     * @return status
     */
    public int getWifiSleepPolicyState() {
        // The sleep policy observer refreshes this cache but sends no stat store notification, so
        // reads here may be the only consumer.
        if (mSettingSleepPolicy == DEFAULT_VALUE) {
            updateWifiSleepPolicyState();
        }
        return mSettingSleepPolicy;
    }

    /**
     * Retrieve Cellular data auxiliary.
     *
     * @return status
     */
    public int getWifiToPdpState() {
        // Read from Settings.System, unlike the Global-backed scan and notification settings. It
        // stays at -1 while the key is absent.
        if (mSettingWiFiToPDP == DEFAULT_VALUE) {
            updateWifiToPdpState();
        }
        return mSettingWiFiToPDP;
    }
}
