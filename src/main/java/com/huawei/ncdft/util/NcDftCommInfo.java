package com.huawei.ncdft.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ncdft.bt.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holder of device and connectivity facts read from system properties, settings and system
 * services. Every context-based read uses the device-protected storage context made in the
 * constructor, so the reads also work before the user unlocks the device.
 */
public class NcDftCommInfo {
    private static final String TAG = "NcDftCommInfo";

    // wifi static reflect- TrafficStats class name.
    private static final String CLASS_NAME_TRAFFICSTATS = "android.net.TrafficStats";
    /**
     * Stays null until init() runs, so getInstance() returns null before that.
     */
    private static NcDftCommInfo sInstance = null;
    private Context mContext;
    private Class<?> mTrafficStatsClass;
    private Method mMethodGetTxBytes;
    private Method mMethodGetRxBytes;
    /**
     * Latched true once an upgrade is found, so later checks in the same process keep reporting it
     * even after the stored version has been updated.
     */
    private boolean mVersionUpgrade;

    // User types.
    public static final int COMMERCIAL_USER = 1;
    public static final int FANS_USER = 2;
    public static final int BETA_USER = 3;
    public static final int TEST_USER = 4;
    public static final int OVERSEA_USER = 5;
    public static final int OVERSEA_COMMERCIAL_USER = 6;

    // Roaming status.
    public static final int ROAMING_MODE_FALSE = 0;
    public static final int ROAMING_MODE_TRUE = 1;
    public static final int ROAMING_MODE_UNKNOWN = 2;

    private static final String TV = "tv";

    // Screen orientation.
    private static final int ORIENTATION_LANDSCAPE = 0;
    private static final int ORIENTATION_PORTRAIT = 1;

    private static final String EMUI_LITE_PROPERTY = "ro.build.hw_emui_lite.enable";

    // Version upgrade.
    private static final String NC_COMMON_PREF = "nc_common_pref";

    private static final String PROP_CHARACTERISTICS = "ro.build.characteristics";

    /**
     * This public constructor bypasses the shared instance; only init() stores and reuses one.
     */
    public NcDftCommInfo(Context context) {
        mContext = context.createDeviceProtectedStorageContext();
        mVersionUpgrade = false;
        initWifiReflect();
    }

    /**
     * get device protected storage context.
     *
     * @return device protected storage context.
     */
    public Context getDeviceProtectedStorageContext() {
        return mContext;
    }

    /**
     * CommonInfo init.
     *
     * @param context application context
     * @return instance of CommonInfo
     */
    public static synchronized NcDftCommInfo init(Context context) {
        // The first caller's context wins; later calls return the existing instance and ignore
        // their argument.
        if (sInstance == null) {
            sInstance = new NcDftCommInfo(context);
        }
        return sInstance;
    }

    /**
     * return instance
     *
     * @return instance of CommonInfo
     */
    public static synchronized NcDftCommInfo getInstance() {
        return sInstance;
    }

    /**
     * Whether device is commercial user
     *
     * @return true if commercial user , otherwise false.
     */
    public static boolean isCommercialUser() {
        // An absent property reads as 0, so unknown devices count as commercial. Every type except
        // BETA_USER and TEST_USER is commercial, including FANS_USER and both oversea types.
        int userType = SystemPropertiesEx.getInt("ro.logsystem.usertype", 0);
        if (userType == BETA_USER || userType == TEST_USER) {
            return false;
        }
        return true;
    }

    /**
     * get device roaming status.
     *
     * @return ROAMING_MODE_TRUE if device inside roaming status.
     */
    public int getRoamingStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Roaming is reported only for a connected active network. No active network, a
        // disconnected one, or no roaming all give ROAMING_MODE_FALSE, so ROAMING_MODE_UNKNOWN is
        // never returned here.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isRoaming()) {
            return ROAMING_MODE_TRUE;
        }

        // Other states also treat to false.
        return ROAMING_MODE_FALSE;
    }

    /**
     * get apk screen state
     *
     * @return 1 if screen is on state, otherwise 0.
     */
    public int getScreenState() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (pm.isInteractive()) {
            return 1;
        }
        return 0;
    }

    /**
     * get screen orientation.
     *
     * @return ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
     */
    public int getScreenOrientation() {
        Resources resources = mContext.getResources();

        int screenOrientation;
        // Only landscape maps to ORIENTATION_LANDSCAPE; square and undefined configurations count
        // as portrait. These local values (0 and 1) differ from the Configuration constants, so
        // callers must not mix the two sets.
        if (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
            screenOrientation = ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ORIENTATION_PORTRAIT;
        }
        NcLog.D(TAG, "screen orientation is : " + screenOrientation);
        return screenOrientation;
    }

    /**
     * Bluetooth isEnabled.
     */
    public boolean isBtEnabled() {
        // The adapter is null on devices without Bluetooth, and that case reads as disabled.
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Nfc isEnabled.
     *
     * @return true if the NFC adapter is enabled, otherwise false.
     */
    public boolean isNfcEnabled() {
        // The adapter is null without NFC hardware, and that case reads as disabled.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter != null) {
            return nfcAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Usb Plugged.
     *
     * @return true if the Usb is plugged.
     */
    public boolean isUsbPlugged() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver only reads the last sticky battery broadcast; nothing stays registered.
        Intent batteryStatusIntent = mContext.registerReceiver(null, intentFilter);

        // -1 when the extra is absent. AC or wireless charging also give false; only USB counts.
        int usbPlugged = batteryStatusIntent
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return usbPlugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    private static final String WIFI_SCAN_ALLWAYS_ENABLEED = "wifi_scan_always_enabled";

    /**
     * Get location Mode.
     *
     * @return LOCATION_MODE_HIGH_ACCURACY LOCATION_MODE_SENSORS_ONLY LOCATION_MODE_BATTERY_SAVING
     * or LOCATION_MODE_OFF
     */
    public int getLocationMode() {
        // An unset setting reads as LOCATION_MODE_OFF.
        return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
    }

    /**
     * Whether wifi scan always is enabled.
     *
     * @return true if the feature is enabled, otherwise false.
     */
    public boolean isWifiScanAllwaysEnabled() {
        int value = Settings.Global.getInt(mContext.getContentResolver(),
                WIFI_SCAN_ALLWAYS_ENABLEED, 0);
        // Any non-zero value counts as enabled; a missing setting counts as disabled.
        return value != 0;
    }

    /**
     * Whether user join the Involved Provisioning
     *
     * @return true if user join, otherwise false.
     */
    public boolean isUserInvolved() {
        return Settings.Secure.getInt(mContext.getContentResolver(),
                "user_experience_involved", 0) != 0;
    }

    private static final String CLASS_BUILDEX = "com.huawei.system.BuildEx";
    private static final String FIELD_DISPLAY_NAME = "DISPLAY";

    /**
     * whether support hisi chip chr.
     *
     * @return true if is, otherwise false.
     */
    public static boolean isSupportHisiChipChr() {
        // The literal "null" default means an unset property matches none of the names tested
        // below.
        String chipType = SystemPropertiesEx.get("ro.connectivity.chiptype", "null");
        String sub_chipType = SystemPropertiesEx.get("ro.connectivity.sub_chiptype", "null");
        NcLog.I(TAG, "chiptype:" + chipType + " sub_chiptype:" + sub_chipType);
        // If chipType is hisi.
        if ("hisi".equals(chipType) && !"hi1102".equals(sub_chipType)) {
            return true;
        }
        return false;
    }

    /**
     * whether support mtk chip chr.
     *
     * @return true if is, otherwise false.
     */
    public static boolean isSupportMtkChipChr() {
        String chipType = SystemPropertiesEx.get("ro.connectivity.chiptype", "null");
        String sub_chipType = SystemPropertiesEx.get("ro.connectivity.sub_chiptype", "null");
        // Both properties must match exactly; there is no prefix or case-insensitive match.
        if ("M".equals(chipType) && "mc3".equals(sub_chipType)) {
            return true;
        }
        return false;
    }

    /**
     * Two object array add each other.
     *
     * @param src1 src1 array.
     * @param src2 src2 array.
     * @return array added from src1 and src2.
     */
    public static int[] add(int[] src1, int[] src2) {
        int[] ret = null;
        // Returns null, not an empty array, for a null input or unequal lengths, so callers must
        // check. Element sums wrap on int overflow.
        if (null == src1 || null == src2) {
            return ret;
        }

        if (src1.length != src2.length) {
            return ret;
        }

        ret = new int[src1.length];
        for (int i = 0; i < src1.length; ++i) {
            ret[i] = src1[i] + src2[i];
        }

        return ret;
    }

    /**
     * Check whether version upgrade.
     *
     * @return true if responds the condition.
     */
    public synchronized boolean checkVersionUpgrade() {
        // Once latched, this returns true without rereading preferences for the rest of the
        // process.
        if (mVersionUpgrade) {
            return true;
        }

        SharedPreferences prefs = mContext.getSharedPreferences(
            NC_COMMON_PREF, Context.MODE_PRIVATE);
        if (prefs != null) {
            String oldVersion = prefs.getString("version", "");
            String version = getVersion();

            // If local version is null, it's first boot up. At this time we
            // should not report version upgrading.
            if (TextUtils.isEmpty(oldVersion)) {
                // If both versions are empty, nothing is stored, so the next call again takes the
                // first-boot path.
                if (!TextUtils.isEmpty(version)) {
                    editVersion(version);
                }
                return false;
            }

            // First check whether version is same.
            if (!TextUtils.isEmpty(version) && !oldVersion.equals(version)) {
                editVersion(version);
                mVersionUpgrade = true;
                NcLog.D(TAG, "checkVersionUpgrade: version upgrade is true.");
                return true;
            }
        }
        return false;
    }

    private void editVersion(String version) {
        SharedPreferences prefs = mContext.getSharedPreferences(
            NC_COMMON_PREF, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("version", version);
            // commit() writes synchronously, so the new version is persisted before the caller
            // latches mVersionUpgrade.
            edit.commit();
        }
    }

    private static final String PRODUCT_USE_BRAND = "hw_sc.product.useBrandCust";

    /**
     * Get device version.
     *
     * @return version string.
     */
    public static String getVersion() {
        // Example: "XYZ_V100R001" becomes "XYZ-V100R001", and the result is "V100R001". Without
        // "V100", the whole string is returned.
        String version = getVersionString();
        String versionPumblic = "V100";
        int index = version.indexOf(versionPumblic);

        if (index == -1) {
            return version;
        } else {
            return version.substring(index).trim();
        }
    }

    private static String getVersionString() {
        String version = readVersionProp();
        // Underscores become hyphens before the "V100" search.
        return version.replace("_", "-");
    }

    /**
     * Priority: the real version id, then the cust id, then the build number. An empty property
     * falls through to the next.
     */
    private static String readVersionProp() {
        String version = SystemPropertiesEx.get("ro.build.realversion.id",
                "");
        if (!TextUtils.isEmpty(version)) {
            return version;
        }

        version = SystemPropertiesEx.get("ro.build.cust.id", "");
        if (!TextUtils.isEmpty(version)) {
            return version;
        }

        return getBuildNumber();
    }

    private static String getBuildNumber() {
        // Build.DISPLAY remains the result if any reflection step fails.
        String version = Build.DISPLAY;
        try {
            Class<?> buildExClass = Class.forName(CLASS_BUILDEX);
            Field field = buildExClass.getDeclaredField(FIELD_DISPLAY_NAME);
            // The field is static, so no receiver object is needed.
            Object obj = field.get(null);
            version = obj.toString();
        } catch (IllegalAccessException | ClassNotFoundException | NoSuchFieldException e) {
            NcLog.E(TAG, "getBuildNumber fail");
        }
        return version;
    }

    /**
     * whether home is vision.
     *
     * @return true if is, otherwise false.
     */
    public boolean isHomeVision() {
        // The whole property must equal "tv"; a value listing several characteristics does not
        // match.
        return TV.equals(SystemPropertiesEx.get(PROP_CHARACTERISTICS, ""));
    }

    /**
     * whether device is smartWatch.
     *
     * @return true if is, otherwise false.
     */
    public boolean isSmartWatch() {
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return true;
        }
        return false;
    }

    private void initWifiReflect() {
        try {
            // Only SecurityException is caught here; the looked-up methods take an interface name.
            mTrafficStatsClass = ReflectionUtils.getClass(CLASS_NAME_TRAFFICSTATS);
            mMethodGetTxBytes = ReflectionUtils.getMethod(mTrafficStatsClass,
                    "getTxBytes", String.class);
            mMethodGetRxBytes = ReflectionUtils.getMethod(mTrafficStatsClass,
                    "getRxBytes", String.class);
        } catch (SecurityException e) {
            NcLog.E(TAG, "initWifiReflect SecurityException");
        }
    }

    /**
     * get wifi transfer bytes size.
     *
     * @param iface interface name.
     * @return wifi transfer bytes size.
     */
    public long getWifiTxBytes(String iface) {
        try {
            // Any failure, including a null result that cannot be unboxed, is logged and gives 0.
            // That 0 cannot be told apart from an interface with no traffic.
            return (Long) ReflectionUtils.invoke(mTrafficStatsClass, mMethodGetTxBytes, iface);
        } catch (SecurityException e) {
            NcLog.E(TAG, "getWifiTxBytes SecurityException");
        } catch (Exception e) {
            NcLog.E(TAG, "getWifiTxBytes Exception");
        }
        return 0;
    }

    /**
     * get wifi receive bytes size.
     *
     * @param iface interface name.
     * @return wifi receive bytes size.
     */
    public long getWifiRxBytes(String iface) {
        try {
            // Same as getWifiTxBytes: every failure collapses to 0.
            return (Long) ReflectionUtils.invoke(mTrafficStatsClass, mMethodGetRxBytes, iface);
        } catch (SecurityException e) {
            NcLog.E(TAG, "getWifiRxBytes SecurityException");
        } catch (Exception e) {
            NcLog.E(TAG, "getWifiRxBytes Exception");
        }
        return 0;
    }

    /**
     * whether device is EMUI full.
     *
     * @return true if is, otherwise false.
     */
    public static boolean isEmuiFull() {
        // A missing property reads false, so such devices count as full.
        return !SystemPropertiesEx.getBoolean(EMUI_LITE_PROPERTY, false);
    }

    /**
     * get pkgName of the top window.
     *
     * @return pkgName  of the top window
     */
    public String getTopPkgName() {
        ActivityInfo info = ActivityManagerEx.getLastResumedActivity();
        // No resumed activity gives an empty string, never null.
        if (null == info) {
            return "";
        }

        return info.packageName;
    }

    /**
     * Whether device is odm device
     *
     * @return true if the prop is set to true, otherwise false.
     */
    public static boolean isOdmDevice() {
        // A missing property means the device is not an odm device.
        return SystemPropertiesEx.getBoolean(PRODUCT_USE_BRAND, false);
    }
}
