package com.huawei.ncdft.bt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Context-bound information the Bluetooth part reads: app versions, permissions, music volume and
 * screen state. BtDftHandler calls init before anything else uses it.
 */
public final class BtCommInfo {
    private static final String TAG = "BtDft_BtCommInfo";
    private static volatile BtCommInfo sInstance;

    private final Context mContext;

    private BtCommInfo(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new BtCommInfo(context);
    }

    public static BtCommInfo getInstance() {
        return sInstance;
    }

    /**
     * Version name of an installed package; "" for an empty name, an unknown package or no name.
     */
    public String getAppVersionName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getAppVersionName no package " + pkgName);
            return "";
        }
    }

    public int getMusicVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isPermissionGrant(String permission, String pkgName) {
        return mContext.getPackageManager().checkPermission(permission, pkgName) == PackageManager.PERMISSION_GRANTED;
    }

    boolean isScreenOn() {
        PowerManager power = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }
}
