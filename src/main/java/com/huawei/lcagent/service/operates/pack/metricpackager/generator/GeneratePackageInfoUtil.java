/*
 * Writes a fresh text file listing every installed package as two lines, its package name followed
 * by its versionName. createNewResultFile deletes any existing file, ensures the parent directory
 * exists and creates an empty file. If any of these steps fails it returns null and nothing is
 * written. The package list comes from the application context's PackageManager, and the whole
 * text is built in memory before one FileOperateUtil.writeFile call.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * GeneratePackageInfoUtil
 *
 */
public final class GeneratePackageInfoUtil {
    private static final String TAG = "GeneratePackageInfoUtil";

    // initial capacity of the package list builder
    private static final int MAX_STRING_BUILDER_SIZE = 1024;

    private GeneratePackageInfoUtil() {
    }

    /**
     * writePackageInfo
     *
     * @param packageInfoPath packageInfoPath
     */
    public static void writePackageInfo(String packageInfoPath) {
        File packageInfoFile = createNewResultFile(packageInfoPath);
        if (packageInfoFile == null) {
            return;
        }

        // The list comes from getInstalledPackages with no flags, so only basic fields such as
        // packageName and versionName are used.
        List<PackageInfo> packages =
                getPackageInfos(HiViewApplication.getAppContext());
        int packageSize = packages.size();
        StringBuilder stringBuilder =
                new StringBuilder(MAX_STRING_BUILDER_SIZE);
        // A package "a.b" with versionName "1.0" adds "a.b" and "1.0" as two lines; a null
        // versionName is appended as the text "null".
        for (int index = 0; index < packageSize; index++) {
            PackageInfo packageInfo = packages.get(index);
            // add packageName
            stringBuilder.append(packageInfo.packageName)
                    .append(System.lineSeparator())
                    // add versionName
                    .append(packageInfo.versionName)
                    .append(System.lineSeparator());
        }
        FileOperateUtil
                .writeFile(packageInfoFile, stringBuilder.toString());
    }

    private static File createNewResultFile(String path) {
        File packageInfoFile = new File(path);
        // The old file is deleted first because createNewFile returns false when the file already
        // exists.
        if (packageInfoFile.exists()) {
            boolean result = packageInfoFile.delete();
            if (!result) {
                Logger.error(TAG, "delete packageInfoFile failed");
                return null;
            }
        }
        try {
            // True when the parent already exists or mkdirs creates it.
            boolean mkdirs = packageInfoFile.getParentFile().exists()
                    || packageInfoFile.getParentFile().mkdirs();
            boolean result = false;
            if (mkdirs) {
                result = packageInfoFile.createNewFile();
            } else {
                Logger.error(
                        TAG, "create packageInfoFile parent file failed");
                return null;
            }
            if (!result) {
                Logger.error(TAG, "create packageInfoFile failed");
                return null;
            }
        } catch (IOException e) {
            Logger.error(TAG,
                    "fail to create" + packageInfoFile.getName());
            return null;
        }
        return packageInfoFile;
    }

    private static List<PackageInfo> getPackageInfos(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getInstalledPackages(0);
    }
}
