/*
 * Creates directories and deletes directory trees. mkdirIfNotExist creates any missing parents
 * first, then runs chown and chmod through CommonUtils.runInnerCommand on each directory it
 * creates. Directories whose path contains one of four FilePathUtils roots get mode 771, and all
 * others get 750. deleteDirOrFile empties a tree depth-first and optionally removes the root
 * itself.
 */
package com.huawei.lcagent.service.common;

import android.text.TextUtils;

import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

public final class CommonOperateHelper {

    private CommonOperateHelper() {}

    /**
     * Returns false for a null or empty path. Missing parents are created by recursion before the
     * leaf, so each new level gets its own chown and chmod. For example, with only /a existing, a
     * call for /a/b/c first creates /a/b and then /a/b/c.
     */
    public static boolean mkdirIfNotExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final File file = new File(path);
        if (!file.isDirectory()) {
            final File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                if (!mkdirIfNotExist(parentFile.getPath())) {
                    return false;
                }
            }

            // mkdirs fails when, among other cases, the path already exists as a regular file; the
            // method then reports false.
            if (!file.mkdirs()) {
                return false;
            } else {
                CommonUtils.runInnerCommand("chown system.log " + path);
                if (isNeedWritePermissionForGroup(path)) {
                    CommonUtils.runInnerCommand("chmod 771 " + path);
                } else {
                    CommonUtils.runInnerCommand("chmod 750 " + path);
                }
            }
        }

        // Group write is reapplied to existing directories on matching paths too, not only to ones
        // created just now.
        if (file.exists() && isNeedWritePermissionForGroup(path)) {
            CommonUtils.runInnerCommand("chmod 771 " + path);
        }

        return true;
    }

    private static boolean isNeedWritePermissionForGroup(String path) {
        // These are substring checks, so any path nested under one of the four roots matches as
        // well.
        return
            (path.contains(FilePathUtils.DUBAI_LOGFILE_ROOTDIR))
            || (path.contains(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR))
            || (path.contains(FilePathUtils.USER_VIEW_TEMP_DIR))
            || (path.contains(FilePathUtils.MAINTAIN_LOG_FOR_TUNNEL));
    }

    public static void deleteDirOrFile(File file, boolean isDeleteSelf) {
        clearFilesInDir(file);
        if (isDeleteSelf) {
            FileOperateUtil.deleteFile(file);
        }
    }

    /**
     * Non-directories and directories whose listing returns null are left untouched. Each child is
     * emptied recursively before it is deleted, so subdirectories are empty when their own delete
     * runs.
     */
    private static void clearFilesInDir(File dir) {
        if (!dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            clearFilesInDir(file);
            FileOperateUtil.deleteFile(file);
        }
    }
}
