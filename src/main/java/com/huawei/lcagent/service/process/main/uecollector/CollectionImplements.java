/*
 * Gathers device statistics as short strings: free memory, storage sizes, root status changes,
 * user settings, locale, input method, carrier, network subtype, Wi-Fi state and the installed
 * package list. Each method reads a system service or settings provider on its own and formats the
 * result, mostly as brace-wrapped key:value text built with Locale.ROOT so the output does not
 * vary with the device locale. Byte counts are converted to megabytes with at most two decimals.
 * The only state kept between calls belongs to getRootState, which writes the "oldstate" system
 * setting and a "Root" shared preference so that each change in root status is reported once.
 */
package com.huawei.lcagent.service.process.main.uecollector;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.securitydiagnose.HwSecurityDiagnoseManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.provider.SettingsEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 大数据统计信息采集实现
 */
public final class CollectionImplements implements InterfaceBigDataCollection {
    /**
     * At least one integer digit and at most two fraction digits, so 1536.5 formats as "1536.5"
     * and 0.004 as "0".
     */
    private static final String DECIMAL_FORMAT = "#0.##";

    /**
     * Returned when a value cannot be read or, in getRootState, when there is nothing new to
     * report.
     */
    private static final String EMPTY_RESULT = "";

    /**
     * Some methods return this when the context is null or a system service is not of the expected
     * type; others return EMPTY_RESULT in the same case.
     */
    private static final String INVALID_RESULT = "invalid";

    private static final String TAG = "CollectionImplements";

    /**
     * Applied twice to turn bytes into megabytes (1024 × 1024 = 1048576).
     */
    private static final double FILE_SIZE_GAIN = 1024.0;

    private static final int USER_STATUS_CLOSE = 0;

    /**
     * Only exactly this value of the user_experience_involved secure setting reads as OPEN.
     */
    private static final int USER_STATUS_OPEN = 1;

    /**
     * 获取当前可用内存大小
     *
     * @param context 环境变量
     * @return 可用内存
     */
    public String getAvailableMemory(Context context) {
        // A null context yields "invalid" instead of throwing.
        if (context == null) {
            return INVALID_RESULT;
        }
        // The instanceof test also rejects a null service.
        if (!(context.getSystemService(Context.ACTIVITY_SERVICE) instanceof ActivityManager)) {
            return INVALID_RESULT;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the supplied object in place.
        am.getMemoryInfo(memoryInfo);
        DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
        // availMem is in bytes, so 2147483648 / 1024 / 1024 = 2048, returned as the bare "2048"
        // with no key wrapper.
        return df.format((double) memoryInfo.availMem / FILE_SIZE_GAIN / FILE_SIZE_GAIN);
    }

    /**
     * Only the fully mounted state counts; read-only and unmounted states are treated as
     * unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String storageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

    private String getExternalStorageDirectory() {
        return FilePathUtils.getExternalStorageDirectory();
    }

    /**
     * 取getStorageFree 磁盘剩余存储空间大小
     *
     * @return 磁盘剩余存储空间大小
     */
    public String getStorageFree() {
        long freeStorage = 0L;
        if (isExternalStorageAvailable()) {
            StatFs stat = new StatFs(getExternalStorageDirectory());
            // Free bytes are available blocks times block size, for example 1,000,000 × 4096 =
            // 4,096,000,000.
            freeStorage = stat.getAvailableBlocksLong() * (stat.getBlockSizeLong());
        }
        String external_storage_free;
        // Zero also covers unmounted storage, so the value part is left empty: "{StorageFree:}".
        if (freeStorage <= 0) {
            external_storage_free = EMPTY_RESULT;
        } else {
            DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
            // 4,096,000,000 bytes / 1048576 = 3906.25, giving "{StorageFree:3906.25}".
            external_storage_free = df.format((double) freeStorage / FILE_SIZE_GAIN / FILE_SIZE_GAIN);
        }
        return String.format(Locale.ROOT, "{StorageFree:%s}", external_storage_free);
    }

    /**
     * 取getStorageTotal 磁盘总存储空间大小
     *
     * @return 磁盘总存储空间大小
     */
    public String getStorageTotal() {
        long totalStorage = 0L;
        if (isExternalStorageAvailable()) {
            StatFs stat = new StatFs(getExternalStorageDirectory());
            // Total bytes come from the block count rather than from the available blocks.
            totalStorage = stat.getBlockCountLong() * (stat.getBlockSizeLong());
        }
        String external_storage_total;
        // Unmounted storage gives "{StorageTotal:}".
        if (totalStorage <= 0) {
            external_storage_total = EMPTY_RESULT;
        } else {
            DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
            external_storage_total = df.format((double) totalStorage / FILE_SIZE_GAIN / FILE_SIZE_GAIN);
        }
        return String.format(Locale.ROOT, "{StorageTotal:%s}", external_storage_total);
    }

    /**
     * 获取Root状态统计
     *
     * @param context context
     * @return root状态
     */
    public String getRootState(Context context) {
        // The status is read before the context check, and any negative status yields
        // EMPTY_RESULT.
        int rootState = HwSecurityDiagnoseManager.getInstance().getRootStatusSync();
        String safeState = "safe";
        String currentRootState = "safe";
        if ((rootState < 0) || (context == null)) {
            return EMPTY_RESULT;
        }

        // The "oldstate" setting holds the earlier state; an empty or unset value is treated as
        // "safe".
        String strRootInfo = Settings.System.getString(context.getContentResolver(), "oldstate");
        if (TextUtils.isEmpty(strRootInfo)) {
            strRootInfo = "safe";
        }
        if (rootState > 0) {
            // A positive status stores "risk" in oldstate, and nothing here writes "safe" back, so
            // later calls keep seeing the earlier risk.
            Settings.System.putString(context.getContentResolver(), "oldstate", "risk");
            currentRootState = "risk";
        }

        // only report success at the root state change
        if (safeState.equals(strRootInfo) && safeState.equals(currentRootState)) {
            // This returns early while both the stored and current states are safe, skipping the
            // preference lookup.
            return EMPTY_RESULT;
        }

        SharedPreferences prefs = SharedPrefOperate.getSharedPreferences();
        if (prefs == null) {
            return EMPTY_RESULT;
        }

        // get root state, report at the first time start service
        String state = prefs.getString("Root", currentRootState.equals(safeState) ? "risk" : safeState);
        // A result is reported only when the current state differs from the last reported one, and
        // the new value is then stored so the same state is not reported again.
        if (!state.equals(currentRootState)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Root", currentRootState);
            // commit writes synchronously, so the stored value is in place before the result is
            // returned.
            editor.commit();

            // The result pairs the earlier state with the current one; oldstate "risk" with a
            // current "risk" gives "{once:rooted, now:rooted}".
            StringBuilder builder = new StringBuilder(16);
            builder.append("{once:");
            if ("risk".equals(strRootInfo)) {
                builder.append("rooted, ");
            } else {
                builder.append("normal, ");
            }
            builder.append("now:");
            if ("risk".equals(currentRootState)) {
                builder.append("rooted}");
            } else {
                builder.append("normal}");
            }
            return builder.toString();
        }
        return EMPTY_RESULT;
    }

    /**
     * 获取用户体验计划开关信息
     *
     * @param context context
     * @return 用户体验计划状态
     */
    public String getUserExperienceSwitch(Context context) {
        if (context == null) {
            return EMPTY_RESULT;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return EMPTY_RESULT;
        }

        // A missing setting defaults to 0 and reports CLOSE.
        int rst = Settings.Secure.getInt(contentResolver, "user_experience_involved", 0);

        if (USER_STATUS_OPEN == rst) {
            return "OPEN";
        } else {
            return "CLOSE";
        }
    }

    /**
     * 获取字体缩放参数
     *
     * @param context context
     * @return 字体缩放参数
     */
    public String getFontScale(Context context) {
        if (context == null) {
            return EMPTY_RESULT;
        }

        Configuration config = new Configuration();
        // A fresh Configuration is filled from the settings provider, so fontScale comes from the
        // stored system setting.
        Settings.System.getConfiguration(context.getContentResolver(), config);

        // fontScale is a float formatted with %s, so 1.15 gives "{FontScale:1.15}".
        return String.format(Locale.ROOT, "{FontScale:%s}", config.fontScale);
    }

    /**
     * get screen Brightness
     *
     * @param context context
     * @param isAuto auto mode or not
     * @return screen Brightness value
     */
    public String getScreenBrightness(Context context, boolean isAuto) {
        if (context == null) {
            return EMPTY_RESULT;
        }

        String key = Settings.System.SCREEN_BRIGHTNESS;
        if (isAuto) {
            // Auto mode reads the key supplied by SettingsEx instead of the standard brightness
            // key.
            key = SettingsEx.System.getScreenAutoBrightness();
        }

        // The raw setting string is returned unwrapped and is null when the setting is absent.
        return Settings.System.getString(context.getContentResolver(), key);
    }

    /**
     * 获取屏幕亮度模式
     *
     * @param context context
     * @return 屏幕亮度模式
     */
    public String getScreenBrightnessMode(Context context) {
        if (context == null) {
            return EMPTY_RESULT;
        }
        return Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    /**
     * 取语言设置
     *
     * @return 语言
     */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        StringBuilder builder = new StringBuilder(16);
        // A zh_CN locale gives "{language:zh,country:CN}"; a locale without a country leaves the
        // country part empty.
        builder.append("{language:").append(locale.getLanguage());
        builder.append(",country:").append(locale.getCountry()).append("}");
        return builder.toString();
    }

    /**
     * 获取输入法信息
     *
     * @param context context
     * @return input method name
     */
    public String getInputMethod(Context context) {
        if (context == null) {
            return EMPTY_RESULT;
        }
        String inputMethod = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD);
        // A missing setting is formatted by %s as the text null inside the quotes.
        return String.format(Locale.ROOT, "{InputMethod:\"%s\"}", inputMethod);
    }

    /**
     * 获取当前网络运营商
     *
     * @param context 环境变量
     * @return 网络运营商名
     */
    public String getNetworkName(Context context) {
        if (context == null) {
            return INVALID_RESULT;
        }
        String networkName = INVALID_RESULT;
        // When the service is not a TelephonyManager, networkName stays "invalid".
        if (context.getSystemService(Context.TELEPHONY_SERVICE) instanceof TelephonyManager) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
            networkName = String.format(Locale.ROOT, "{NetworkName:\"%s\"}", telephonyManager.getNetworkOperatorName());
        }
        return networkName;
    }

    /**
     * get subtype of network type
     *
     * @param context 环境变量
     * @return 网络类型
     */
    public String getNetworkType(Context context) {
        if (context == null) {
            return EMPTY_RESULT;
        }
        if (!(context.getSystemService(Context.CONNECTIVITY_SERVICE) instanceof ConnectivityManager)) {
            return INVALID_RESULT;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // With no active network, the method returns an empty result instead of UNKNOWN.
        if (network == null) {
            return EMPTY_RESULT;
        }

        String networkType = "";
        // Radio subtypes are grouped into families, so HSPA gives "{NetworkType:WCDMA}"; Wi-Fi and
        // any subtype not listed, such as NR, fall to UNKNOWN.
        switch (network.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "GSM";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "WCDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "LTE";
                break;
            default:
                networkType = "UNKNOWN";
                break;
        }
        return String.format(Locale.ROOT, "{NetworkType:%s}", networkType);
    }

    /**
     * @param context 环境变量
     * @return 返回WiFi连接状态
     */
    public String getWifiState(Context context) {
        if (context == null) {
            return INVALID_RESULT;
        }
        if (!(context.getSystemService(Context.WIFI_SERVICE) instanceof WifiManager)) {
            return INVALID_RESULT;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        String ret = EMPTY_RESULT;
        // Transitional states count as their target state; any other value is logged and yields
        // "{WifiState:}".
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                ret = "OPEN";
                break;
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_DISABLING:
                ret = "CLOSE";
                break;
            default:
                Logger.error(TAG, "get wifi states not normal");
                break;
        }
        return String.format(Locale.ROOT, "{WifiState:%s}", ret);
    }

    /**
     * 获取所有已安装APP
     *
     * @param context 上下位环境变量
     * @return 一系列已安装APP
     */
    public ArrayList<AppDataModel> getAllInstalledApps(Context context) {
        if (context == null) {
            // A null context gives a new empty list, so callers never receive null.
            return new ArrayList<>();
        }
        List<ApplicationInfo> installedApps = context.getPackageManager()
            .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<AppDataModel> data = new ArrayList<>(16);
        if (installedApps == null) {
            return data;
        }

        for (ApplicationInfo info : installedApps) {
            if (info == null) {
                continue;
            }
            AppDataModel appInfo = new AppDataModel();
            appInfo.setPackageName(info.packageName);
            // The version name is looked up separately for each package through CommonUtils.
            appInfo.setVerName(CommonUtils.getVersionName(context, info.packageName));
            data.add(appInfo);
        }
        return data;
    }

    /**
     * 获取某个目录的总空间大小
     *
     * @param path 目标路径
     * @return 总空间大小
     */
    public long getTotalSpace(String path) {
        if (path != null) {
            try {
                // StatFs throws IllegalArgumentException for a path it cannot stat, which the
                // catch block turns into 0.
                StatFs statFs = new StatFs(path);
                return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "getTotalSpace occurs exception");
            }
        }
        // A null path, a failed stat and a genuinely empty filesystem all return 0.
        return 0;
    }

    /**
     * 获取某个目录的可用空间大小
     *
     * @param path 目标路径
     * @return 可用空间大小
     */
    public long getAvailableSpace(String path) {
        if (path != null) {
            try {
                StatFs statsFs = new StatFs(path);
                // Only blocks available to applications are counted, so the result can be smaller
                // than the filesystem's total free space.
                return statsFs.getAvailableBlocksLong() * statsFs.getBlockSizeLong();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "getAvailableSpace occurs exception");
            }
        }
        // A null path or a failed stat returns 0.
        return 0;
    }
}
