/*
 * Maps numeric event-log directory names under the log service root to upload flags, and gathers
 * the files to pack for a given flag. initLoadDirPolicies must run first: it fills one
 * flag-to-directory-value map for scheduled uploads and one for immediate uploads, and rescans the
 * root for non-event directories; without it only flag 255 selects anything.
 * collectAllFilesInDoneDir and getEventLogDirs list the root's top-level directories and keep
 * those whose name value is in the list for the flag. collectAllDoneDirFiles then turns each kept
 * directory into the files of its done path. The singleton instance keeps these maps and the list
 * between calls.
 */
package com.huawei.lcagent.service.operates.pack.packager;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DoneDirFilePackUtil {
    private static final String TAG = "DoneDirFilePackUtil";

    /**
     * 最大小类，从0到254
     */
    private static final int EVENT_INFO_PACKAGE_MAX_NUM = 255;

    /**
     * 表示正在写入的日志目录
     */
    private static final int EVENT_INFO_PACKAGE_RUNNING = 99;

    /**
     * Inclusive upper bound in isEventInfoLog, so "255" counts as an event name there, although
     * getNameValue returns -1 for it.
     */
    private static final int MAX_VALUE_OF_FILE = 0xff;

    /**
     * Directory value 101: it is taken out of the generated lists, and for scheduled uploads it is
     * grouped with 100 under key 0x64; collectAllFilesInDoneDir also puts its files first.
     */
    private static final int EVENT_INFO_PACKAGE_UE_HIGH_PRIORITY = 0x65;

    /**
     * Directory value 100, which is both the key of the scheduled-upload group [101, 100] and a
     * member of it.
     */
    private static final int EVENT_INFO_PACKAGE_UE_NORMAL_PRIORITY = 0x64;

    private static final int ARRAY_LIST_DEFAULT_CAPACITY = 0xa;

    /**
     * Bit masks applied in this order by filterAvailableDirList: a value with bit 0x04 set goes to
     * key 0x04 even when bit 0x02 is also set, e.g. 6 lands under 0x04, and only values like 2 or
     * 3 land under 0x02.
     */
    private static final int[] SINGLE_PKG_FLAGS = {0x04, 0x02};

    // 非事件类日志目录名
    private List<String> normalLogDirList = new ArrayList<>();

    // 上传集合映射
    private Map<Integer, List<Integer>> pkgTypeDirsMapping = new HashMap<>();
    /**
     * Same layout as pkgTypeDirsMapping, but built from odd values only and without the 0x64 and
     * 99 keys; getEventLogDirs reads it when isImmediate is true.
     */
    private Map<Integer, List<Integer>> immediatePkgTypeDirsMapping = new HashMap<>();

    private static DoneDirFilePackUtil instance = null;

    private DoneDirFilePackUtil() {
    }

    /**
     * 单实例
     *
     * @return DoneDirFilePackUtil
     */
    public static synchronized DoneDirFilePackUtil getInstance() {
        if (instance == null) {
            instance = new DoneDirFilePackUtil();
        }
        return instance;
    }

    /**
     * 初始化小类日志字典
     */
    void initLoadDirPolicies() {
        // Both maps are rebuilt together when either is empty and are then kept, while the normal
        // directory list below is rescanned on every call.
        if (pkgTypeDirsMapping.isEmpty() || immediatePkgTypeDirsMapping.isEmpty()) {
            initLoadEventDirs(false);
            initLoadEventDirs(true);
        }

        initLoadNormalDirs();
    }

    private void initLoadEventDirs(boolean isImmediate) {
        // 初始化小类字典
        List<Integer> allDirList = new ArrayList<>();
        // Scheduled uploads consider 0 to 254, immediate uploads only the odd values 1 to 253, so
        // 100 never appears in the immediate list and its removal below changes nothing there.
        for (int i = 0; i < EVENT_INFO_PACKAGE_MAX_NUM; i++) {
            if (isImmediate) {
                if ((i & 1) != 0) {
                    allDirList.add(i);
                }
            } else {
                allDirList.add(i);
            }
        }
        // 99, 100 and 101 are pulled out so they are not grouped as ordinary event directories;
        // for scheduled uploads they get keys of their own further down.
        if (allDirList.contains(EVENT_INFO_PACKAGE_RUNNING)) {
            // 移除正在写入的日志文件
            allDirList.remove(allDirList.indexOf(EVENT_INFO_PACKAGE_RUNNING));
        }
        if (allDirList.contains(EVENT_INFO_PACKAGE_UE_HIGH_PRIORITY)) {
            // 移除用户体验类文件
            allDirList.remove(allDirList.indexOf(EVENT_INFO_PACKAGE_UE_HIGH_PRIORITY));
        }

        if (allDirList.contains(EVENT_INFO_PACKAGE_UE_NORMAL_PRIORITY)) {
            // 移除用户体验类文件
            allDirList.remove(allDirList.indexOf(EVENT_INFO_PACKAGE_UE_NORMAL_PRIORITY));
        }

        // The list stored under 0xfe is the same object the filter loop removes from, so after the
        // loop 0xfe keeps only values with neither bit 0x04 nor bit 0x02 set, e.g. 0, 1, 8, 9.
        Map<Integer, List<Integer>> loadMaps = new HashMap<>();
        // 全量单次上传
        loadMaps.put(0xfe, allDirList);

        // 其他单次上传
        for (int singleFlag : SINGLE_PKG_FLAGS) {
            if (loadMaps.get(singleFlag) == null) {
                List<Integer> currentList = new ArrayList<>();
                filterAvailableDirList(allDirList, currentList, singleFlag);
                loadMaps.put(singleFlag, currentList);
            }
        }
        // Only the scheduled map gets the 0x64 group and the 99 key, and each map field is
        // replaced only once its new map is complete.
        if (isImmediate) {
            immediatePkgTypeDirsMapping = loadMaps;
        } else {
            // 用户体验类日志上传
            addUeDirListToMap(loadMaps);
            // 正在写入日志上传
            addRunningDirListToMap(loadMaps);
            pkgTypeDirsMapping = loadMaps;
        }
    }

    private void addUeDirListToMap(Map<Integer, List<Integer>> mapping) {
        List<Integer> ueDirList = new ArrayList<>(ARRAY_LIST_DEFAULT_CAPACITY);
        ueDirList.add(EVENT_INFO_PACKAGE_UE_HIGH_PRIORITY);
        ueDirList.add(EVENT_INFO_PACKAGE_UE_NORMAL_PRIORITY);
        mapping.put(EVENT_INFO_PACKAGE_UE_NORMAL_PRIORITY, ueDirList);
    }

    private void addRunningDirListToMap(Map<Integer, List<Integer>> mapping) {
        List<Integer> runningDirList = new ArrayList<>(ARRAY_LIST_DEFAULT_CAPACITY);
        runningDirList.add(EVENT_INFO_PACKAGE_RUNNING);
        mapping.put(EVENT_INFO_PACKAGE_RUNNING, runningDirList);
    }

    /**
     * Moves every value that has singleFlag set from allDirList to currentList; removeAll drops
     * these values from allDirList so that a later mask cannot claim them again.
     */
    private void filterAvailableDirList(List<Integer> allDirList, List<Integer> currentList, int singleFlag) {
        for (int singleValue : allDirList) {
            if ((singleValue & singleFlag) != 0) {
                currentList.add(singleValue);
            }
        }
        allDirList.removeAll(currentList);
        Logger.info(TAG, "allDirList.size() :", allDirList.size());
    }

    /**
     * 是不是事件类日志
     *
     * @param name file name
     * @return 是否为事件类日志
     */
    public boolean isEventInfoLog(String name) {
        int nameValue;
        try {
            nameValue = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "failed to parse the file name to integer, file is: ", name);
            return false;
        }

        // Any numeric name from 0 to 255 except 99 counts as an event log, including 100 and 101;
        // non-numeric names and negative numbers do not.
        if (nameValue < 0 || nameValue > MAX_VALUE_OF_FILE) {
            return false;
        }

        if (nameValue == EVENT_INFO_PACKAGE_RUNNING) {
            return false;
        }

        return true;
    }

    private boolean isRunningLog(String name) {
        return String.valueOf(EVENT_INFO_PACKAGE_RUNNING).equals(name);
    }

    /**
     * 初始化非事件类日志字典
     */
    private void initLoadNormalDirs() {
        // Cleared first so the list holds only the entries found by this scan. An entry is kept
        // when its name is not an event value, not "99" and not a skip name, whether or not it is
        // a directory; e.g. "abc" or "300" is kept, "12" is not.
        normalLogDirList.clear();
        String basePath = FilePathUtils.getLogServiceRootPath();
        File rootDir = new File(basePath);
        if (rootDir.exists() && rootDir.isDirectory()) {
            // 遍历顶层目录
            File[] orgDirs = rootDir.listFiles();
            if (orgDirs != null) {
                Logger.info(TAG, "subDirs :", orgDirs.length);
                for (File orgDir : orgDirs) {
                    String orgName = orgDir.getName();
                    if (!isEventInfoLog(orgName) && !isRunningLog(orgName) && !needSkipThisFile(orgName)) {
                        normalLogDirList.add(orgName);
                    }
                }
            }

        } else {
            Logger.error(TAG, "LogService base path not exist or not directory");
        }
    }

    /**
     * 采集所有需要压缩的源日志文件
     *
     * @param flag flag
     * @return List
     */
    List<File> collectAllFilesInDoneDir(int flag) {
        String basePath = FilePathUtils.getLogServiceRootPath();
        File rootDir = new File(basePath);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            Logger.error(TAG, "LogService base path not exist or not directory");
            return new ArrayList<>();
        }

        List<File> fileList = getFilesByFlag(flag);
        if (fileList == null || fileList.isEmpty()) {
            Logger.warn(TAG, "LogService path is empty");
            return new ArrayList<>();
        }

        List<File> prioritySecurityFileList = new ArrayList<>();
        List<File> normalFileList = new ArrayList<>();

        for (File file : fileList) {
            String fileName = file.getName();

            if (needSkipThisFile(fileName)) {
                continue;
            }

            List<File> resultFileList = collectAllDoneDirFiles(file);

            // Files from directories "99" and "101" go into the first list and the rest are
            // appended after them, so callers get those files first; within each list the order
            // follows listFiles, which File leaves unspecified.
            if (isRunningLogFile(fileName) || isUeSystemLogFile(fileName)) {
                prioritySecurityFileList.addAll(resultFileList);
            } else {
                normalFileList.addAll(resultFileList);
            }
        }

        // 正在写入的日志和UE高优先级日志排在其他日志之前
        prioritySecurityFileList.addAll(normalFileList);
        return prioritySecurityFileList;
    }

    private List<File> getFilesByFlag(int flag) {
        List<File> fileList = new ArrayList<>();
        String basePath = FilePathUtils.getLogServiceRootPath();
        File rootDir = new File(basePath);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            Logger.error(TAG, "LogService base path not exist or not directory");
            return fileList;
        }
        // 遍历顶层目录
        File[] orgDirs = rootDir.listFiles();
        if (orgDirs == null || orgDirs.length == 0) {
            Logger.warn(TAG, "LogService path is empty");
            return fileList;
        }
        for (File orgDir : orgDirs) {
            if (!isNeedCollectThisDir(orgDir, flag)) {
                continue;
            }
            fileList.add(orgDir);
        }
        return fileList;
    }

    private boolean isNeedCollectThisDir(File orgDir, int flag) {
        if (!orgDir.isDirectory()) {
            return false;
        }

        // Flag 255 selects every top-level directory and skips the map lookup.
        if (flag == EVENT_INFO_PACKAGE_MAX_NUM) {
            return true;
        }
        int dirValue = getNameValue(orgDir.getName());

        boolean result = false;
        List<Integer> pkgList = pkgTypeDirsMapping.get(flag);
        if (pkgList != null && pkgList.contains(dirValue)) {
            result = true;
        }
        // Flag 0xfe also takes the non-event directories recorded by initLoadNormalDirs;
        // getNameValue maps their names to -1, so they would never match by value.
        if (!result && flag == 0xfe) {
            result = normalLogDirList.contains(orgDir.getName());
        }
        return result;
    }

    /**
     * Returns -1 for non-numeric names and for values of 255 or more; -1 is in no map list, so
     * such directories never match by value.
     */
    private int getNameValue(String name) {
        try {
            int nameValue = Integer.parseInt(name);
            if (nameValue < EVENT_INFO_PACKAGE_MAX_NUM) {
                return nameValue;
            }
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "collectAllFilesInDoneDir NumberFormatException");
        }
        return -1;
    }

    /**
     * These names are excluded both from the normal directory scan and from file collection.
     */
    private boolean needSkipThisFile(String fileName) {
        return "arestest".equals(fileName) || "uploading".equals(fileName);
    }

    /**
     * Returns the top-level directories for an event flag, using the immediate or the scheduled
     * map; it has no 255 shortcut and no 0xfe extras for normal directories, and an unknown flag
     * gives an empty list.
     */
    List<File> getEventLogDirs(int flag, boolean isImmediate) {
        List<File> fileList = new ArrayList<>();
        String basePath = FilePathUtils.getLogServiceRootPath();
        File rootDir = new File(basePath);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            Logger.error(TAG, "LogService base path not exist or not directory");
            return fileList;
        }
        // 遍历顶层目录
        File[] orgDirs = rootDir.listFiles();
        if (orgDirs == null || orgDirs.length == 0) {
            Logger.warn(TAG, "LogService path is empty");
            return fileList;
        }
        for (File orgDir : orgDirs) {
            if (!isEventDirLegal(orgDir, flag, isImmediate)) {
                continue;
            }
            fileList.add(orgDir);
        }
        return fileList;
    }

    private boolean isEventDirLegal(File orgDir, int flag, boolean isImmediate) {
        if (!orgDir.isDirectory()) {
            return false;
        }

        // "99" is refused here even for flag 99, which the scheduled map lists, so getEventLogDirs
        // never returns the running directory.
        if (isRunningLogFile(orgDir.getName())) {
            return false;
        }

        boolean result = false;
        int dirValue = getNameValue(orgDir.getName());
        List<Integer> pkgList;
        if (isImmediate) {
            pkgList = immediatePkgTypeDirsMapping.get(flag);
        } else {
            pkgList = pkgTypeDirsMapping.get(flag);
        }

        if (pkgList != null && pkgList.contains(dirValue)) {
            result = true;
        }
        return result;
    }

    private boolean isRunningLogFile(String name) {
        return String.valueOf(EVENT_INFO_PACKAGE_RUNNING).equals(name);
    }

    private boolean isUeSystemLogFile(String name) {
        return String.valueOf(EVENT_INFO_PACKAGE_UE_HIGH_PRIORITY).equals(name);
    }

    List<File> collectAllDoneDirFiles(File srcDir) {
        File realDir = FilePathUtils.generateDoneFilePath(srcDir);

        // An unresolved or missing done directory yields an empty list, not null, so callers can
        // addAll without checks.
        if (realDir == null || !realDir.exists()) {
            return new ArrayList<>();
        }

        return FileOperateUtil.getFilesInGivenRootDir(CommonUtils.getCanonicalPath(realDir), true);
    }
}
