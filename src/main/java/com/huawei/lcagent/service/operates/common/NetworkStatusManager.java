/*
 * Tracks whether Wi-Fi (Ethernet included), cellular data and the car's tbox link are enabled,
 * together with the value each held before its last update, so callers can tell both the current
 * state and whether it just changed. Callers push Wi-Fi and cellular changes through
 * updateNetworkStatus, while tbox state is read from global settings on construction (car builds
 * only) and on each updateTboxNetworkStatus call. One shared instance answers every query,
 * reporting the active network type, upload flag masks and the Wi-Fi signal level. It also decides
 * whether the current Wi-Fi is an access point, which blocks uploads unless a persistent system
 * property allows them.
 */
package com.huawei.lcagent.service.operates.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;

public final class NetworkStatusManager {
    /**
     * Upload flags are bit masks: 1 is Wi-Fi, 2 is 3G, 4 is 2G and 8 is AP, so 255 sets every bit
     * and UPLOAD_FLAG_NO_WIFI (7) is Wi-Fi, 3G and 2G together.
     */
    public static final int WIFI_UPLOAD_FLAGS = 1;
    public static final int UPLOAD_ON_ANY_FLAGS = 255;
    public static final int UPLOAD_ON_AP_FLAGS = 8;

    private static final int UPLOAD_ON_3G_FLAGS = 2;
    private static final int UPLOAD_ON_2G_FLAGS = 4;
    private static final String TAG = "NetworkStatusManager";
    private static final String PROPERTY_ALLOW_AP_UPLOAD = "persist.sys.hw_mc.dft.beta_allow_hotspot_upload";
    private static final String KEY_TBOX_IS_AP = "key_tbox_is_ap";
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int RSSI_LEVELS = 5;
    /**
     * Sentinels a peer can report instead of a flag mask; submitCellularTransmitWifi rejects both
     * before testing any bits.
     */
    private static final int INVALIDATE_FLAG_ERR = -1;
    private static final int INVALIDATE_FLAG_NO_REPLY = -2;
    private static final int UPLOAD_FLAG_NO_WIFI = 7;
    private static final int SYSTEM_ENABLED = 1;

    private static NetworkStatusManager instance = null;

    /**
     * Each current flag is paired with a previous one, which is overwritten only when the matching
     * update method runs.
     */
    private boolean mIsWifiEnabled;
    private boolean mIsTboxEnabled;
    private boolean mIsCellularDataEnabled;
    private boolean mIsPreviousWifiEnabled;
    private boolean mIsPreviousTboxEnabled;
    private boolean mIsPreviousCellularDataEnabled;
    private boolean mIsTboxAp;

    private NetworkStatusManager() {
        // Only car builds have a tbox, so other builds leave it disabled and never read its
        // settings.
        if (HiViewConstants.IS_CAR) {
            updateTboxNetworkStatus();
        }
    }

    private int getNetworkValue(final String key) {
        // An absent setting reads as 0, which callers treat as disabled.
        return Settings.Global.getInt(HiViewApplication.getAppContext().getContentResolver(), key, 0);
    }

    public static synchronized NetworkStatusManager getInstance() {
        if (instance == null) {
            instance = new NetworkStatusManager();
        }
        return instance;
    }

    /**
     * Type 0 (mobile) updates cellular state, and Wi-Fi and Ethernet both update Wi-Fi state. Any
     * other type is ignored. Repeating the same value still copies it into the previous field, so
     * the matching is...StatusChanged check then returns false.
     */
    public void updateNetworkStatus(boolean isNetworkEnabled, int networkType) {
        if (networkType == 0) {
            updateCellularDataStatus(isNetworkEnabled);
        }

        if (networkType == TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET) {
            updateWifiStatus(isNetworkEnabled);
        }
    }

    public void updateTboxNetworkStatus() {
        boolean isTboxEnabled = getNetworkValue("key_tbox_data_enabled") == SYSTEM_ENABLED;
        // Tbox state is written only on a real change, so its previous value keeps the last
        // transition rather than the last read.
        if (isTboxEnabled != mIsTboxEnabled) {
            updateTboxStatus(isTboxEnabled);
        }

        // The AP setting counts only while the tbox link is enabled, and it is re-read on every
        // call.
        mIsTboxAp = mIsTboxEnabled && getNetworkValue(KEY_TBOX_IS_AP) == SYSTEM_ENABLED;
    }

    private void updateTboxStatus(boolean isEnabled) {
        mIsPreviousTboxEnabled = mIsTboxEnabled;
        mIsTboxEnabled = isEnabled;
        Logger.info(TAG, "tbox network status changed from ",
                mIsPreviousTboxEnabled, " to ", mIsTboxEnabled);
    }

    private void updateWifiStatus(boolean isEnabled) {
        mIsPreviousWifiEnabled = mIsWifiEnabled;
        mIsWifiEnabled = isEnabled;

        Logger.info(TAG, "wifi network status changed from ",
                mIsPreviousWifiEnabled, " to ", mIsWifiEnabled);
    }

    private void updateCellularDataStatus(boolean isEnabled) {
        mIsPreviousCellularDataEnabled = mIsCellularDataEnabled;
        mIsCellularDataEnabled = isEnabled;

        Logger.info(TAG, "cellular network status changed from ",
                mIsPreviousCellularDataEnabled, " to ", mIsCellularDataEnabled);
    }

    public int getActiveNetwork() {
        // Tbox counts as Wi-Fi and is preferred over cellular; -1 means no tracked network is up.
        if (mIsWifiEnabled || mIsTboxEnabled) {
            return ConnectivityManager.TYPE_WIFI;
        } else if (mIsCellularDataEnabled) {
            return ConnectivityManager.TYPE_MOBILE;
        }

        return -1;
    }

    public boolean isWifiEnabled() {
        return mIsWifiEnabled || mIsTboxEnabled;
    }

    public boolean isCellularDataEnabled() {
        return mIsCellularDataEnabled;
    }

    public boolean isNetworkAvailable() {
        return mIsWifiEnabled || mIsCellularDataEnabled || mIsTboxEnabled;
    }

    public boolean isPreviousNetworkAvailable() {
        return mIsPreviousWifiEnabled || mIsPreviousCellularDataEnabled || mIsPreviousTboxEnabled;
    }

    public boolean isTboxStatusChanged() {
        return mIsTboxEnabled != mIsPreviousTboxEnabled;
    }

    public boolean isWifiStatusChanged() {
        return mIsWifiEnabled != mIsPreviousWifiEnabled;
    }

    public boolean isCellularStatusChanged() {
        return mIsCellularDataEnabled != mIsPreviousCellularDataEnabled;
    }

    public int getCurrentUploadNetworkFlag() {
        // For example, with only cellular up this returns 7, not 1.
        if (isWifiEnabled()) {
            return WIFI_UPLOAD_FLAGS;
        } else {
            return UPLOAD_FLAG_NO_WIFI;
        }
    }

    public int getWifiSignalLevel() {
        // Car builds always report level 0, and -1 signals that the manager or the connection info
        // was unavailable.
        if (HiViewConstants.IS_CAR) {
            return 0;
        }
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            Logger.error(TAG, "cannot get the WifiManager");
            return -1;
        }

        WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
        if (connectedWifiInfo == null) {
            Logger.error(TAG, "cannot get the WifiManager");
            return -1;
        }

        int signalLevel = connectedWifiInfo.getRssi();

        try {
            // The vendor mapping is tried first; without it the platform call maps the RSSI onto 5
            // levels, 0 to 4.
            signalLevel = WifiManagerCommonEx.calculateSignalLevelHW(signalLevel);
        } catch (NoExtAPIException e) {
            Logger.error(TAG, "NoExtAPIException occurred, next will calculated the signal level with original android api");
            signalLevel = WifiManager.calculateSignalLevel(signalLevel, RSSI_LEVELS);
        }

        Logger.info(TAG, "finally get the current wifi signal level is ", signalLevel);
        return signalLevel;
    }

    private static WifiManager getWifiManager() {
        Object wifiService = HiViewApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiService == null || !(wifiService instanceof WifiManager)) {
            return null;
        }

        return (WifiManager) wifiService;
    }

    public boolean isAP() {
        boolean isMeteredHint = false;
        try {
            // If the vendor call is unavailable, the network is treated as not metered, so only
            // the tbox AP flag can make this true.
            isMeteredHint = WifiManagerCommonEx.getHwMeteredHint(HiViewApplication.getAppContext());
        } catch (NoExtAPIException e) {
            Logger.error(TAG, "failed to judge whether current wifi is an AP");
        }
        return mIsTboxAp || isMeteredHint;
    }

    public boolean checkUploadFileByAP() {
        // The property overrides the AP check entirely.
        boolean isAllowApUpload = SystemPropertiesEx.getBoolean(PROPERTY_ALLOW_AP_UPLOAD, false);
        if (isAllowApUpload) {
            Logger.info(TAG, "current configured allow ap upload");
            return true;
        }

        boolean isAp = isAP();
        if (isAp) {
            Logger.info(TAG, "current wifi is an AP network, upload operation is forbidden");
        }

        return !isAp;
    }

    public static void enableUploadFileByAp() {
        // A persist. property keeps its value across reboots, so every later checkUploadFileByAP
        // call returns true.
        SystemPropertiesEx.set(PROPERTY_ALLOW_AP_UPLOAD, "true");
        Logger.info(TAG, "enable upload file by ap");
    }

    public static boolean submitCellularTransmitWifi(int mobileEnabled, int wifiEnabled) {
        // The explicit sentinel checks matter because -1 has every bit set and would otherwise
        // pass both mask tests. For example, mobile 2 with wifi 1 gives true, while mobile 4 gives
        // false because the 3G bit is missing.
        return wifiEnabled != INVALIDATE_FLAG_ERR && mobileEnabled != INVALIDATE_FLAG_ERR &&
                wifiEnabled != INVALIDATE_FLAG_NO_REPLY && mobileEnabled != INVALIDATE_FLAG_NO_REPLY &&
                (mobileEnabled & UPLOAD_ON_3G_FLAGS) == UPLOAD_ON_3G_FLAGS &&
                (wifiEnabled & WIFI_UPLOAD_FLAGS) == WIFI_UPLOAD_FLAGS;
    }

    public int getUploadNetworkFlag(int activeNetworkType) {
        // Every type other than mobile, including -1, maps to the Wi-Fi flag.
        if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
            return UPLOAD_FLAG_NO_WIFI;
        } else {
            return WIFI_UPLOAD_FLAGS;
        }
    }

    public boolean isCurrentWifiUploadFlag(int uploadFlags) {
        // This is an exact comparison, so a combined mask such as 7 is not treated as a Wi-Fi
        // flag.
        return uploadFlags == WIFI_UPLOAD_FLAGS;
    }
}
