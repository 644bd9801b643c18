/*
 * Records events from calling packages in a dedicated shared-preferences file and admits only
 * packages whose first signing certificate hash is accepted by UePlatFormXmlParser. recordEvent
 * runs isPermissionGranted, which caches approved package names in memory so the package manager
 * is queried once per approved package for each instance; rejected packages are checked again on
 * every call. The event id is shifted down by APP_ACTION_ID_BASE and stored as a "package|id" key
 * with an empty value.
 */
package com.huawei.lcagent.service.process.main.uecollector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.xmlparser.UePlatFormXmlParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 提供大数据统计对外接口的实现
 */
public class FilterInterfaceImpl implements FilterInterface {
    private static final String TAG = "FilterInterfaceImpl";

    /**
     * Subtracted from incoming ids, so 65541 becomes 5; ids below 65536 turn negative and are not
     * recorded.
     */
    private static final int APP_ACTION_ID_BASE = 65536;

    private static final int INIT_SIZE = 16;

    private PackageManager packageManager;

    /**
     * Approved names are only ever added to this list and are kept for the life of the instance.
     */
    private ArrayList<String> grantedPackages = new ArrayList<String>(INIT_SIZE);

    private SharedPreferences sharedPreferences;

    /**
     * 初始化包管理器及打点数据存储
     *
     * @param context 上下问环境变量
     */
    public FilterInterfaceImpl(Context context) {
        if (context != null) {
            packageManager = context.getPackageManager();
        }
        // The preferences file is opened even when the context is null, in which case
        // packageManager stays null and every permission check fails.
        sharedPreferences = SharedPrefOperate.getSharedPreferences("com.huawei.bd_preference");
    }

    @Override
    public void recordEvent(String packageName, int eventId) {
        Logger.info(TAG, "Start to record event");
        if (!isPermissionGranted(packageName)) {
            Logger.info(TAG, packageName, " not permission");
            return;
        }

        recordEventInSharedPrefs(packageName, eventId - APP_ACTION_ID_BASE);
    }

    @Override
    public boolean isHuaweiSignatures(String packageName) {
        if (packageManager == null) {
            return false;
        }

        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // The returned package must match the requested name exactly.
            if (info == null || !info.packageName.equals(packageName)) {
                return false;
            }

            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }

            // Only the hashCode of the first signature is compared; any further signatures are
            // ignored.
            int firstSig = info.signatures[0].hashCode();
            if (UePlatFormXmlParser.getInstance().isAllowedSignature(firstSig)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "get huawei signatures function occurs exception");
        }

        return false;
    }

    private boolean isPermissionGranted(String packageName) {
        if (grantedPackages.contains(packageName)) {
            return true;
        }

        if (isHuaweiSignatures(packageName)) {
            grantedPackages.add(packageName);
            return true;
        }

        return false;
    }

    private void recordEventInSharedPrefs(String packageName, int eventId) {
        // A null package or an id below the base offset is silently dropped.
        if (packageName == null || eventId < 0) {
            return;
        }
        // Package com.example.app with event 65541 gives the key "com.example.app|5"; recording it
        // again overwrites the same key.
        String key = String.format(Locale.ENGLISH, "%s|%d", packageName, eventId);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putString(key, "");
            // apply writes asynchronously, so the call returns before the data reaches disk.
            editor.apply();
        }
    }
}
