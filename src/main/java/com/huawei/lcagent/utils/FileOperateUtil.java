/*
 * Static file helpers for on-device log directories, covering deletion, directory setup with
 * ownership and permission changes, choosing log files around a time point, moving and copying,
 * reading and writing, name hashing and log-type classification. Deletes of paths whose canonical
 * form lies under /data/vendor/ go to LocalBinderConnector, and everything else uses java.io.File.
 * Ownership and mode changes run as chown and chmod shell commands through CommonUtils. The only
 * persistent state is a SharedPrefOperate marker that lets the upgrade cleanup in
 * initDirectoriesForTunnel run once. The file-selection helpers all order files with
 * ComparatorByLastModified before picking.
 */
package com.huawei.lcagent.utils;

import android.text.TextUtils;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileOwnerAttributeView;
import java.nio.file.attribute.UserPrincipal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds only static members; the private constructor below prevents instances.
 */
public final class FileOperateUtil {
    private static final String TAG = "FileOperateUtil";
    /**
     * Deepest level recursGetFilesInDir still descends into; the root's direct children are level
     * 0.
     */
    private static final int MAX_FILE_DEPTH = 6;
    /**
     * Byte buffer size readFileContent uses when the caller passes a length of zero or less.
     */
    private static final int DEFAULT_LENGTH = 2048;
    /**
     * Chunk size in bytes for each read and write in copyToFile.
     */
    private static final int BYTE_LIST_LENGTH = 4096;
    private static final double BYTE_A = 1024.0;
    /**
     * Bytes per megabyte (1024 * 1024 = 1048576), used to turn chooseFile's MB amounts into byte
     * limits.
     */
    private static final double BYTE_B = (BYTE_A * BYTE_A);
    private static final int UPGRADE_SCENE_NUM = 1;
    /**
     * Suffix for the temporary backup that moveFileSafely makes of an existing destination before
     * overwriting it.
     */
    private static final String BACK = "_back";
    /**
     * Matched against the end of a file's parent path in getLogFileType; a parent ending in either
     * of these two paths makes the file a UE log.
     */
    private static final String UE_NORMAL_PRIORITY_PATH = "100" + File.separator + "done";
    private static final String UE_HIGH_PRIORITY_PATH = "101" + File.separator + "done";

    private FileOperateUtil() {
    }

    /**
     * 安全删除file
     *
     * @param path file的路径
     */
    public static void deleteFile(String path) {
        // Empty or null strings are ignored; any other string, even one naming nothing, goes
        // through the File overload.
        if (StringUtils.isNotEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * Deletes one file, or asks the vendor binder to delete it when it lives under /data/vendor/;
     * no result is returned, and failures are only logged.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }

        try {
            /*
             * 如果文件在/data/vendor/下，交由LocalBinderConnector删除文件
             */
            String canonicalPath = file.getCanonicalPath();
            // The check uses the canonical path, so relative paths and symlinks are resolved
            // before deciding. The second prefix covers a path that resolves without a leading
            // slash.
            if (canonicalPath.startsWith("/data/vendor/") || canonicalPath.startsWith("data/vendor/")) {
                // Vendor paths go to the binder without an exists() check, so the remote side sees
                // missing files too.
                LocalBinderConnector.getInstance().deleteVendorLog(canonicalPath);
            } else if (file.exists()) {
                // File.delete removes a directory only when it is empty, so a non-empty directory
                // here just logs an error.
                if (!file.delete()) {
                    Logger.error(TAG, "failed to delete the file, file is ", file.getName());
                }
            } else {
                Logger.warn(TAG, "Not /data/vendor file and file not exist.");
            }
        } catch (IOException e) {
            Logger.error(TAG, "failed to delete the file, file is ", file.getName(), ", cause: IOException");
        }
    }

    /**
     * Null or empty lists do nothing; each entry goes through deleteFile(File), so vendor paths
     * are delegated as well.
     */
    public static void deleteFiles(List<File> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        for (File file : fileList) {
            deleteFile(file);
        }
    }

    /**
     * Each path goes through deleteFile(String), so empty entries are skipped. A null entry is
     * ignored only if StringUtils.isNotEmpty returns false for null.
     */
    public static void deleteFileByNames(List<String> pathList) {
        if (pathList == null) {
            return;
        }
        for (String filePath : pathList) {
            deleteFile(filePath);
        }
    }

    /**
     * 删除文件夹
     *
     * @param dir 要删除的文件夹
     */
    public static void deleteDirectory(File dir) {
        // Non-directories, including plain files and missing paths, are ignored, so this never
        // deletes a single file.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Contents must go first because File.delete fails on a non-empty directory.
        deleteFilesInDirectory(dir);
        if (!dir.delete()) {
            Logger.error(TAG, "directory delete fail");
        }
    }

    /**
     * Depth-first removal that recurses through deleteDirectory for subdirectories. The directory
     * passed in is kept, and files here are deleted directly, not through the vendor binder path.
     */
    private static void deleteFilesInDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                if (!file.delete()) {
                    Logger.error(TAG, "file delete fail");
                }
            }
        }
    }

    /**
     * 初始化投诉通道相关目录
     */
    public static void initDirectoriesForTunnel() {
        // The upgrade cleanup and directory creation must run first, so the HVW directory exists
        // before it is emptied.
        initForUpgradeScene();
        // Empties the HVW directory but keeps the directory itself, so it starts each run with no
        // leftover files.
        deleteFilesInDirectory(new File(FilePathUtils.USER_VIEW_HVW_DIR));
    }

    /***
     * 开机初始化或者升级初始化（升级场景只处理一次，并记录初始化状态）
     */
    private static void initForUpgradeScene() {
        // Runs before the creation calls below, so directories it deletes during an upgrade are
        // created again straight after.
        deleteSomeDirsForUpgradeScene();
        // Each createSystemLogDir call uses File.mkdir, which creates only the last path element,
        // and then runs chown and chmod even when the directory already exists. A false result is
        // ignored here.
        createSystemLogDir(FilePathUtils.DATA_LOG_USERVIEWER);
        createSystemLogDir(FilePathUtils.USER_VIEW_TEMP_DIR);
        createSystemLogDir(FilePathUtils.USER_VIEW_HVW_DIR);
        createSystemLogDir(FilePathUtils.MAINTAIN_LOG_FOR_TUNNEL);
        createSystemLogDir(FilePathUtils.TRIPARTITE_FILE_UPLOADING_DIR);
        createSystemLogDir(FilePathUtils.XML_UPDATE_TEMP_DIR);
        //创建统测log存储目录
        createSystemLogDir(FilePathUtils.STATISTICAL_TEST_LOG_ROOT_PATH);

        // Re-applies system.log ownership to two debug log paths. authorizeFile does nothing for a
        // path that does not exist, apart from possibly walking its parents.
        authorizeFile(new File(FilePathUtils.DEBUG_908000008_LOG_PATH));
        authorizeFile(new File(FilePathUtils.DEBUG_908004001_LOG_PATH));
        createSystemLogDir(FilePathUtils.DUBAI_LOGFILE_ROOTDIR);
        createSystemLogDir(FilePathUtils.DUBAI_LOGFILE_UPLOAD);

        Logger.info(TAG, "initForUpgradeScene finished.");
    }

    /**
     * 对用户态查看目录下的历史文件重新授权
     */
    private static void dealWithHistoryFiles() {
        File userViewer = new File(FilePathUtils.DATA_LOG_USERVIEWER);
        if (!userViewer.exists() || !userViewer.isDirectory()) {
            Logger.info(TAG, "user viewer dir not exist.");
            return;
        }
        File[] userViewerFiles = userViewer.listFiles();
        if (userViewerFiles == null || userViewerFiles.length == 0) {
            Logger.info(TAG, "user viewer dir has not child files.");
            return;
        }
        for (File file : userViewerFiles) {
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            authorizeFile(file);
        }
    }

    /**
     * 升级场景只执行一次：删除旧目录，处理历史文件，并清除相关状态
     */
    private static void deleteSomeDirsForUpgradeScene() {
        // The marker is written last, so a run cut short before that point repeats on the next
        // start; once it equals 1, later calls return at once.
        if (SharedPrefOperate.getInt("UPGRADE_SCENE_NUM", 0) == UPGRADE_SCENE_NUM) {
            Logger.info(TAG, "upgrade scene has checked.");
            return;
        }
        // Each deleteDir is skipped when its path does not exist, so a fresh install passes
        // through quietly.
        deleteDir(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR);
        deleteDir(FilePathUtils.STATISTICAL_TEST_LOG_ROOT_PATH);
        deleteDir(FilePathUtils.DUBAI_LOGFILE_ROOTDIR);
        deleteDir(FilePathUtils.USER_VIEW_TEMP_DIR);
        // Re-authorizes the remaining top-level files of the user-viewer directory; subdirectories
        // inside it are not visited.
        dealWithHistoryFiles();
        // Removing these keys makes later reads of them return their defaults, as if the matching
        // steps had never run.
        SharedPrefOperate.remove("IS_NO_PERMISSION_DIR_CHECKED");
        SharedPrefOperate.remove("IS_UPGRADE_PROCESSED");
        SharedPrefOperate.putInt("UPGRADE_SCENE_NUM", UPGRADE_SCENE_NUM);
        Logger.info(TAG, "deleteSomeDirsForUpgradeScene finished.");
    }

    /**
     * Deletes a whole directory tree by path string when that path exists; a plain file at the
     * path is left alone, since deleteDirectory ignores non-directories.
     */
    private static void deleteDir(String dirStr) {
        File temporaryFilePath = new File(dirStr);
        if (temporaryFilePath.exists()) {
            Logger.info(TAG, "need delete dir:", temporaryFilePath.getName());
            deleteDirectory(temporaryFilePath);
        }
    }

    /**
     * Returns false only when a missing directory cannot be created. The results of chown and
     * chmod are not checked, so true does not prove the permissions changed.
     */
    public static boolean createSystemLogDir(String dirPath) {
        Logger.info(TAG, "createSystemLogDir, dir:", dirPath);
        File dir = new File(dirPath);
        // A plain file at this path fails this test, and mkdir then fails too, giving false.
        if (dir.exists() && dir.isDirectory()) {
            Logger.debug(TAG, "file already existed.");
        } else if (!dir.mkdir()) {
            Logger.error(TAG, "create system file dir fail");
            return false;
        }
        // Mode 770 gives the system owner and log group full access and others none.
        CommonUtils.runInnerCommand("chown system.log " + dirPath);
        CommonUtils.runInnerCommand("chmod 770 " + dirPath);
        return true;
    }

    /**
     * 获取固定目录下所有文件
     *
     * @param root dir
     * @return File list
     */
    public static List<File> deepGetAllFilesInDir(File root) {
        // Returns null, not an empty list, for a null or non-directory root, and also when the
        // root is empty (through recursGetFilesInDir).
        if (root == null || !root.isDirectory()) {
            return null;
        }
        return recursGetFilesInDir(root.listFiles(), 0);
    }

    /**
     * Flattens a directory tree into a list of plain files. Directories themselves are never
     * added, and a subdirectory that is empty or too deep adds nothing.
     */
    private static List<File> recursGetFilesInDir(File[] files, int depth) {
        if (files == null || files.length == 0) {
            Logger.warn(TAG, "files null or empty");
            return null;
        }
        // Example: root/a/b/c/d/e/f/g has children of g at level 7, so the g subtree is dropped
        // with a warning while files at levels 0 to 6 are kept.
        if (depth > MAX_FILE_DEPTH) {
            Logger.warn(TAG, "directory too deep, skip, depth = ", depth);
            return null;
        }
        List<File> fileList = new ArrayList<>(16);
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            if (file.isDirectory()) {
                // Null from an empty or too-deep child is skipped rather than added.
                List<File> children = recursGetFilesInDir(file.listFiles(), depth + 1);
                if (children != null) {
                    fileList.addAll(children);
                }
            } else {
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * @param filePath   need get file path
     * @param isFileOnly if true, directories are skipped
     * @return all files info
     */
    public static List<File> getFilesInGivenRootDir(String filePath, boolean isFileOnly) {
        // Lists only one level under filePath and always returns a list, empty when the path is
        // missing or is not a directory.
        File fileDirPath = new File(filePath);
        List<File> fileList = new ArrayList<>(16);
        if (fileDirPath.exists() && fileDirPath.isDirectory()) {
            File[] files = fileDirPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (isFileOnly && file.isDirectory()) {
                        continue;
                    }
                    // Unreadable entries are logged and left out instead of failing the whole
                    // listing.
                    if (!file.canRead()) {
                        Logger.error(TAG, "file cannot read, name is ", file.getName());
                    } else {
                        fileList.add(file);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * 将文件授权为system.log，必要时先递归授权父目录
     *
     * @param file 授权的文件
     */
    public static void authorizeFile(File file) {
        // Walks upward first, so an ancestor gets its ownership and mode before the child; the
        // walk continues as long as each parent's name is one of the four listed names.
        // Directories get 770 and files 660. A missing file is itself skipped, although its
        // matching parents are still processed.
        String upperFolder = file.getParentFile().getName();
        //父目录为这些日志目录时，先授权父目录
        if ("LogService".equals(upperFolder)
                || "uploading".equals(upperFolder)) {
            authorizeFile(file.getParentFile());
        }
        if ("failed".equals(upperFolder)
                || "arestest".equals(upperFolder)) {
            authorizeFile(file.getParentFile());
        }

        if (file.exists()) {
            String path = CommonUtils.getCanonicalPath(file);
            CommonUtils.executeChown(new String[]{"chown", "system.log", path});
            if (file.isDirectory()) {
                CommonUtils.executeChmod(new String[]{"chmod", "770", path});
            } else {
                CommonUtils.executeChmod(new String[]{"chmod", "660", path});
            }
        }
    }

    /**
     * Like authorizeFile, but it climbs while the parent's canonical path starts with the rdebug
     * log root, and it uses runInnerCommand with mode 640 for files. A null file only logs.
     */
    public static void authorizeRdebugFile(File file) {
        if (file == null) {
            Logger.error(TAG, "input file object is null");
            return;
        }
        // Recursion on the parent runs before this file's own chown, so the chain is authorized
        // top-down up to the first parent outside the rdebug root.
        File parent = file.getParentFile();
        if (parent != null) {
            String path = null;
            try {
                path = parent.getCanonicalPath();
            } catch (IOException e) {
                // A canonical-path failure on the parent abandons the whole call, so this file is
                // not authorized either.
                Logger.error(TAG, "failed to get the canonical path: IOException");
                return;
            }

            if (StringUtils.isNotEmpty(path) && path.startsWith(FilePathUtils.DATA_LOG_RDEBUG_DIR)) {
                authorizeRdebugFile(parent);
            }
        }

        // Unlike authorizeFile, there is no exists() check, so the commands run for missing paths
        // too.
        String path = CommonUtils.getCanonicalPath(file);
        CommonUtils.runInnerCommand("chown system.log " + path);
        if (file.isDirectory()) {
            CommonUtils.runInnerCommand("chmod 770 " + path);
        } else {
            CommonUtils.runInnerCommand("chmod 640 " + path);
        }
    }

    /**
     * @param fileList      所有文件
     * @param conditionTime 具体时间
     * @param beforeCount   之前多少文件
     * @param afterCount    之后多少文件
     * @return file
     */
    public static List<File> filterLogWithParams(
            List<File> fileList, final long conditionTime, final int beforeCount, final int afterCount) {
        // Returns an empty list for null or empty input, and it copies to an array first, so the
        // caller's list order is untouched.
        if (fileList == null || fileList.isEmpty()) {
            return new ArrayList<>(16);
        }
        File[] files = fileList.toArray(new File[fileList.size()]);
        Arrays.sort(files, new ComparatorByLastModified(false));
        int index = 0;
        int before = beforeCount;
        int after = afterCount;
        List<File> newFileList = new ArrayList<>(16);
        // Files are sorted oldest first. The anchor is the first file modified at or after
        // conditionTime, or the newest file when there is none. From the anchor the loop adds one
        // older and one newer neighbour per step. When one side runs out, its unused quota moves
        // to the other side. Example: five files, anchor index 1, before 3, after 1 give indices
        // 1, 0, 2, 3, 4 in that order, which is not time order.
        while (index < files.length) {
            // The last index always qualifies, so an anchor is found for any non-empty input.
            if (files[index].lastModified() >= conditionTime || index == files.length - 1) {
                newFileList.add(files[index]);
                // At most files.length - 1 steps run, which bounds the scan even when quotas
                // exceed the number of files.
                for (int i = 1; i < files.length; i++) {
                    boolean beforeFlag = before > 0;
                    boolean afterFlag = after > 0;
                    if (beforeFlag || afterFlag) {
                        int beforeIndex = index - i;
                        if (beforeIndex >= 0 && beforeFlag) {
                            newFileList.add(files[beforeIndex]);
                            before--;
                        } else {
                            after += before;
                            before = 0;
                        }
                        int afterIndex = index + i;
                        if (afterIndex < files.length && after > 0) {
                            newFileList.add(files[afterIndex]);
                            after--;
                        } else {
                            before += after;
                            after = 0;
                        }
                    } else {
                        // Ends early once both quotas are used up. Reaching the loop limit instead
                        // falls to the break below.
                        return newFileList;
                    }
                }
                // Only the first anchor is processed; later files that also meet the time are not
                // searched.
                break;
            }
            index++;
        }
        return newFileList;
    }

    /**
     * 根据文件名和父目录判断日志文件类型
     */
    public static LogFileType getLogFileType(File file) throws HiViewException {
        // Throws when the file is null or its name has fewer than six underscore-separated parts;
        // otherwise one of the four types is always returned.
        if (file == null) {
            throw new HiViewException("failed to get log file type, file is null");
        }

        String fileName = file.getName();
        String fileParentName = file.getParent();
        // Example: "a_b_c_d_e_running1.log" splits into six parts, with part 5 as "running1.log",
        // which gives RUNNING_LOG_TYPE unless the parent directory rule matches first.
        String[] logName = fileName.split("_");
        int logNameMinLength = 6;
        if (logName.length < logNameMinLength) {
            throw new HiViewException("failed to get log file type, file name is incorrect");
        }
        // The directory rule wins over the name rule, but the six-part name check above still
        // applies to UE logs.
        if (fileParentName != null && (fileParentName.endsWith(UE_NORMAL_PRIORITY_PATH)
                || fileParentName.endsWith(UE_HIGH_PRIORITY_PATH))) {
            return LogFileType.UE_LOG_TYPE;
        }
        if (logName[5].startsWith("eventinfo")) {
            return LogFileType.EVENT_INFO_LOG_TYPE;
        }
        if (logName[5].startsWith("running")) {
            return LogFileType.RUNNING_LOG_TYPE;
        }
        return LogFileType.PRIVATE_LOG_TYPE;
    }

    /**
     * 对文件名做Sha256，把哈希值的最后 8 个字节返回给 Long 变量
     *
     * @param file 获取hash的文件
     * @return hash值
     */
    public static long getFileHashValue(File file) {
        // Hashes only the file name's UTF-8 bytes, not its content or path, so equal names in
        // different directories give equal values. It returns -1 for null, non-files, empty names
        // or digest errors.
        final int sizeLong = 8;
        long result = -1;

        if (file == null || !file.isFile()) {
            return result;
        }

        try {
            MessageDigest shaHash = MessageDigest.getInstance("SHA-256");
            String fileName = file.getName();
            byte[] nameBytes = fileName.getBytes("UTF-8");
            if (nameBytes.length != 0) {
                shaHash.update(nameBytes, 0, nameBytes.length);
                byte[] sha256Bytes = shaHash.digest();
                // sha256生成足够长的字节数组，不用担心长度不够最后sha256Bytes.length - 8,是负数
                byte[] resultArray = Arrays.copyOfRange(sha256Bytes, sha256Bytes.length - sizeLong, sha256Bytes.length);
                // Signum 1 reads the 8 bytes as an unsigned number; longValue then keeps the low
                // 64 bits, so the result can be negative.
                BigInteger bigInt = new BigInteger(1, resultArray);
                result = bigInt.longValue();
            } else {
                Logger.error(TAG, "could not get byte array from file path");
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.error(TAG, "exception occurred when get file hash");
        }
        return result;
    }

    /**
     * Keeps the newest remain entries of the directory and deletes the rest. Example: 10 entries
     * with remain 3 delete the 7 oldest. Subdirectories count as entries and go away only if
     * empty.
     */
    public static void deleteOldestFile(File levelDir, int remain) {
        File[] levelFiles = levelDir.listFiles();
        if (levelFiles == null) {
            Logger.error(TAG, "Could not get file files, name = ", levelDir.getName());
            return;
        }
        int num = levelFiles.length;
        if (num <= remain) {
            return;
        }
        // Oldest first, so indices 0 to num - remain - 1 are the entries to remove.
        Arrays.sort(levelFiles, new ComparatorByLastModified(false));
        for (int i = 0; i < num - remain; i++) {
            if (!levelFiles[i].delete()) {
                Logger.error(TAG, "deleteOldestFile failed, filename = ", levelFiles[i].getName());
            }
        }
    }

    /**
     * 将源文件移动到指定路径的目录下，rename成功则返回true；rename失败时改为复制后删除源文件，返回false
     *
     * @param srcFile 源文件 rename to destDir + File.separator + oldFileName
     * @param destDir 移动目的路径目录
     * @return 是否rename成功
     */
    public static boolean moveToDir(File srcFile, File destDir) {
        // The source must be an existing regular file; the destination directory is created and
        // authorized when missing.
        if (!srcFile.isFile()) {
            Logger.error(TAG, "failed to move, src not exist, src is ", srcFile.getName());
            return false;
        }
        if (!createIfNotExistDir(CommonUtils.getCanonicalPath(destDir))) {
            return false;
        }
        File destFile = new File(destDir, srcFile.getName());
        // rename可能失败（如跨文件系统），此时改用复制后删除
        boolean renameReturnValue = srcFile.renameTo(destFile);
        if (!renameReturnValue) {
            if (!copyFile(srcFile, destFile)) {
                Logger.error(TAG, "failed to copy the file to dest dir");
            } else if (!srcFile.delete()) {
                Logger.error(TAG, "failed to delete the file, src file is ", srcFile.getName());
            }
        }
        // ownerOnly is false, so read permission goes to every user; this runs on every path that
        // got past the checks above.
        destFile.setReadable(true, false);
        // Returns false after a successful copy-and-delete fallback as well, so false alone does
        // not mean the file is still in the source directory.
        return renameReturnValue;
    }

    /**
     * @param upSize   upward select file size
     * @param downSize downward select file size
     * @param date     event time point
     * @param files    all file list
     * @return dest file
     */
    public static List<File> getNFileBySize(final int upSize, final int downSize, long date, List<File> files) {
        // upSize and downSize are megabytes, turned into bytes in chooseFile.
        return chooseFile(upSize, downSize, date, files, true);
    }

    /**
     * @param upAmount   upward select amount
     * @param downAmount downward select amount
     * @param date       time stamp
     * @param files      file list
     * @param isSize     true: amount in MB, false: amount in file count
     * @return list
     */
    private static List<File> chooseFile(final int upAmount, final int downAmount, long date, List<File> files,
                                         boolean isSize) {
        // Works on a sorted copy, so the caller's list keeps its order.
        if (files == null) {
            return new ArrayList<>(16);
        }
        File[] filesArray = files.toArray(new File[files.size()]);
        Arrays.sort(filesArray, new ComparatorByLastModified(false));
        int location = 0;
        // Counts files modified at or before date; with oldest-first order these fill indices 0 to
        // location - 1.
        for (File file : filesArray) {
            if (file.lastModified() <= date) {
                location++;
            }
        }
        // The double product is cast to long. Example: 1 MB gives 1048576 bytes.
        long upSize = (long) (upAmount * BYTE_B);
        long downSize = (long) (downAmount * BYTE_B);
        // In count mode each file adds 1 below, so the limits become plain file counts.
        if (!isSize) {
            upSize = upAmount;
            downSize = downAmount;
        }
        long bytes = 0;
        int index = location;
        List<File> chooseFiel = new ArrayList<>(16);
        // Walks back from the newest file at or before date and stops once the running total
        // reaches upSize, so the last file may overshoot. Example: a 1 MB limit with 600000-byte
        // files takes two files. These go in newest-first order.
        while (bytes < upSize && index > 0) {
            index--;
            chooseFiel.add(filesArray[index]);
            bytes += isSize ? filesArray[index].length() : 1;
        }
        bytes = 0;
        index = location;
        // Then takes files newer than date in oldest-first order, with the same overshoot rule.
        // Example in count mode: times 10, 20, 30, 40, date 25, up 1 and down 2 give the files at
        // 20, 30 and 40.
        while (bytes < downSize && index < filesArray.length) {
            chooseFiel.add(filesArray[index]);
            bytes += isSize ? filesArray[index].length() : 1;
            index++;
        }
        return chooseFiel;
    }

    /**
     * @param upSize   minutes before the time point
     * @param downSize minutes after the time point
     * @param time     centre time point
     * @param files    all file list
     * @return file
     */
    public static List<File> getNFileByTime(final int upSize, final int downSize, long time, List<File> files) {
        // Returns an empty list for null input, never null.
        List<File> chooseFiel = new ArrayList<>(16);
        if (files != null) {
            // Sorts the caller's list itself oldest first, so both that list and the result are in
            // time order.
            Collections.sort(files, new ComparatorByLastModified(false));
            for (File f : files) {
                // Inclusive window in milliseconds, computed in long. Example: up 5 and down 2
                // cover time - 300000 through time + 120000.
                if (f.lastModified() >= time - (long) upSize * 60000
                        && f.lastModified() <= (long) downSize * 60000 + time) {
                    chooseFiel.add(f);
                }
            }
        }
        return chooseFiel;
    }

    /**
     * Same as getNFileBySize, but upSize and downSize count files instead of megabytes.
     */
    public static List<File> getNFileByNumber(final int upSize, final int downSize, long date, List<File> files) {
        return chooseFile(upSize, downSize, date, files, false);
    }

    /**
     * Uses mkdirs, so missing parents are made too, but authorizeFile runs only on the final
     * directory and on any parents it climbs to by name. An existing directory is not
     * re-authorized.
     */
    public static boolean createIfNotExistDir(String path) {
        if (StringUtils.isEmpty(path)) {
            Logger.error(TAG, "path is null or empty, cannot create");
            return false;
        }
        File pathDir = new File(path);
        // A plain file at the path fails isDirectory, and mkdirs then fails, giving false.
        if (!pathDir.isDirectory()) {
            if (!pathDir.mkdirs()) {
                Logger.error(TAG, "create dir failed, dir is ", pathDir.getName());
                return false;
            }
            authorizeFile(pathDir);
        }
        return true;
    }

    /**
     * Creates the parent chain and an empty file, then authorizes the new file. An existing file
     * is left untouched and is not re-authorized. Failures are only logged.
     */
    public static void createFileIfNotExist(File destFile) {
        if (destFile == null) {
            Logger.warn(TAG, "destFile is null");
            return;
        }

        if (!destFile.exists()) {
            if (!createIfNotExistDir(destFile.getParent())) {
                return;
            }

            try {
                // createNewFile returns false when another process created the file first; that
                // case only logs a warning.
                if (destFile.createNewFile()) {
                    authorizeFile(destFile);
                } else {
                    Logger.warn(TAG, "createNewFile failed");
                }
            } catch (IOException e) {
                Logger.warn(TAG, "createFileIfNotExist IOException");
            }
        }
    }

    /**
     * Returns an empty list when numLimit is zero or less, so -1 never reaches the overload below.
     * Otherwise it passes sizeLimit 0, which turns off the size check.
     */
    public static List<File> getLastFilesByNum(int numLimit, List<File> files) {
        List<File> lastFiles = new ArrayList<>(16);

        if (files == null || files.size() == 0) {
            return lastFiles;
        }

        if (numLimit <= 0) {
            return lastFiles;
        }

        return getLastFilesByNum(numLimit, 0, files);
    }

    /**
     * numLimit -1 means no count limit. sizeLimit 0 or less means no size limit. Other negative
     * numLimit values, or 0, give an empty result because the loop never runs.
     */
    public static List<File> getLastFilesByNum(int numLimit, long sizeLimit, List<File> files) {
        List<File> lastFiles = new ArrayList<>(16);

        if (files == null || files.size() == 0) {
            return lastFiles;
        }

        if (numLimit == -1 || numLimit > files.size()) {
            numLimit = files.size();
        }
        Logger.info(TAG, "getLastFileBySize numLimit(", numLimit, "), sizeLimit(", sizeLimit, ").");

        // Sorts the caller's list itself, newest first.
        Collections.sort(files, new ComparatorByLastModified(true));
        long fileSize = 0;
        for (int i = 0; i < numLimit; ++i) {
            File file = files.get(i);
            fileSize += file.length();
            // The newest file is always taken even if it alone exceeds sizeLimit. Example: sizes
            // 4, 3 and 5 MB with an 8 MB limit take the first two, since the third brings the
            // total to 12 MB.
            if (i > 0 && sizeLimit > 0 && fileSize > sizeLimit) {
                break;
            }
            lastFiles.add(file);
        }

        return lastFiles;
    }

    /**
     * @param sensorDir sensor DIR
     * @return sensor files
     */
    public static List<String> getCameraSensorList(String sensorDir) {
        // Keeps regular files whose path contains "sensor", or contains "Front" or "Rear" without
        // "CamSn". The checks run on the full path, directory part included.
        File cameraCalibrationPath = new File(sensorDir);
        List<String> sensorList = new ArrayList<>();
        File[] files = cameraCalibrationPath.listFiles();
        if (files == null || files.length == 0) {
            return sensorList;
        }
        for (File file : files) {
            if (!file.isFile()
                    || !file.getPath().contains("sensor") && (!file.getPath().contains("Front") && !file.getPath().contains("Rear")
                    ||
                    file.getPath().contains("CamSn"))) {
                continue;
            }
            sensorList.add(file.getPath());
        }
        return sensorList;
    }

    /**
     * 读取文件内容
     *
     * @param path   文件路径
     * @param length 读取字符长度
     * @return 文件内容
     */
    public static String readFileContent(String path, int length) {
        // Returns an empty string when the file is unreadable, empty or fails to read.
        File inputFile = new File(path);
        String buffer = "";
        if (inputFile.canRead()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(inputFile);
                byte[] fileBytes;
                // A single read call fills at most this many bytes, so only the start of a longer
                // file is returned.
                if (length > 0) {
                    fileBytes = new byte[length];
                } else {
                    fileBytes = new byte[DEFAULT_LENGTH];
                }
                if (input.read(fileBytes) != -1) {
                    // The whole buffer is decoded, including unfilled zero bytes; trim removes
                    // them, since it strips every character up to and including space from both
                    // ends.
                    buffer = new String(fileBytes, "UTF-8");
                    buffer = buffer.trim();
                }
            } catch (IOException e) {
                Logger.error(TAG, "failed to read the file:", path);
            } finally {
                CommonUtils.closeQuitely(input);
            }
        }
        return buffer;
    }

    /**
     * 写入文件
     *
     * @param outputFile 文件
     * @param content    要写入的内容
     */
    public static void writeFile(File outputFile, String content) {
        // Creates or truncates outputFile and writes content as UTF-8. Errors are logged, not
        // thrown.
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(outputFile);
            output.write(content.getBytes("UTF-8"));
            output.flush();
        } catch (IOException e) {
            Logger.error(TAG, "failed to write file, cause: IOException");
        } finally {
            CommonUtils.closeQuitely(output);
        }
    }

    /**
     * 清空目录下的所有文件，不清空目录
     *
     * @param dir 需要清理的目录
     */
    public static void clearFilesInDir(File dir) {
        // Recurses into each child before deleting it, so a directory is emptied before its own
        // delete. The dir argument itself is kept, and a non-directory argument does nothing.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File child : files) {
                // Deletion goes through deleteFile, so children under /data/vendor/ are handed to
                // the binder.
                clearFilesInDir(child);
                deleteFile(child);
            }
        }
    }

    /**
     * 判断某路径下的文件的拥有者是否是system
     *
     * @param path 文件路径
     * @return boolean
     */
    public static boolean isOwnerSystem(String path) {
        // True only when the owner name read from the file system is exactly "system"; empty paths
        // and lookup failures give false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        final String ownerInfo = "system";
        String owner = getFileOwner(path);
        return ownerInfo.equals(owner);
    }

    /**
     * 获取某路径下的文件的拥有者
     *
     * @param path 文件路径
     * @return String 文件拥有者名称
     */
    private static String getFileOwner(String path) {
        try {
            // Returns "" when the owner is null or the lookup throws IOException, which
            // isOwnerSystem treats as not system.
            Path filePath = Paths.get(path);
            FileOwnerAttributeView ownerAttributeView = Files.getFileAttributeView(
                    filePath, FileOwnerAttributeView.class);
            UserPrincipal owner = ownerAttributeView.getOwner();
            if (owner == null) {
                return "";
            }
            String ownerName = owner.getName();
            Logger.info(TAG, "ownerName :", ownerName);
            return ownerName;
        } catch (IOException e) {
            Logger.error(TAG, "IOException,get owner failed");
            return "";
        }
    }

    /**
     * 将源目录下面的所有文件移到目的目录
     *
     * @param srcPath 源目录
     * @param dstPath 目的目录
     * @return boolean
     */
    public static boolean moveFilesBetweenDirs(String srcPath, String dstPath) {
        // Moves only the top-level regular files; subdirectories and unreadable files are skipped
        // without failing. Both directories must already exist.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File srcDir = new File(srcPath);
        if (!(srcDir.exists() && srcDir.isDirectory())) {
            return false;
        }
        File dstDir = new File(dstPath);
        if (!(dstDir.exists() && dstDir.isDirectory())) {
            return false;
        }
        Logger.info(TAG, "moveFilesBetweenDirs, srcDir:", srcDir.getName(), ", dstDir:", dstDir.getName());

        File[] files = srcDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.info(TAG, "moveFilesBetweenDirs, no files to be moved.");
            return true;
        }
        Logger.info(TAG, "moveFilesBetweenDirs, to be moved files:", files.length);

        // Stops at the first failed move and returns false; files moved before that stay in
        // dstPath.
        for (File file : files) {
            if (!(file.exists() && file.isFile())) {
                continue;
            }
            if (!file.canRead()) {
                Logger.warn(TAG, "file can not access, file:", file.getName());
                continue;
            }
            if (!moveFileSafely(file, dstPath)) {
                Logger.info(TAG, "move file fail, file:", file.getName());
                return false;
            }
        }
        return true;
    }

    /**
     * Copies srcFile into dstDir and then deletes the source; returns false only when the copy
     * fails. dstDir is joined to the name by plain concatenation, so it must end with a separator
     * for the file to land inside that directory.
     */
    private static boolean moveFileSafely(File srcFile, String dstDir) {
        File dstFile = new File(dstDir + srcFile.getName());
        // An existing target is first renamed to a _back copy, so it can be restored if the copy
        // fails.
        if (dstFile.exists()) {
            File backTmpFile = new File(dstDir + srcFile.getName() + BACK);
            if (!dstFile.renameTo(backTmpFile)) {
                Logger.info(TAG, "moveFileSafely, rename file failed.");
                return false;
            }
            // Builds a fresh File for the original name, since dstFile's path now refers to
            // nothing after the rename.
            dstFile = new File(dstDir + srcFile.getName());
            // On failure the backup is renamed back; the result is only logged and false is
            // returned either way.
            if (!copyFile(srcFile, dstFile)) {
                boolean isRecoverSuc = backTmpFile.renameTo(new File(dstDir + srcFile.getName()));
                Logger.info(TAG, "moveFileSafely, copy file failed, file:", srcFile.getName(), ", isRecoverSuc:",
                        isRecoverSuc);
                return false;
            } else {
                // A failed source delete is only logged and still counts as success, so the file
                // may then exist in both places.
                if (!srcFile.delete()) {
                    Logger.info(TAG, "moveFileSafely, delete src file failed.");
                }
                dstFile.setReadable(true, false);
                // The backup is removed only after the new copy is in place.
                if (!backTmpFile.delete()) {
                    Logger.info(TAG, "back file delete failed, fileName:", backTmpFile.getName());
                }
            }
        } else {
            if (!copyFile(srcFile, dstFile)) {
                Logger.info(TAG, "moveFileSafely, copy file failed, file:", srcFile.getName());
                return false;
            } else {
                if (!srcFile.delete()) {
                    Logger.info(TAG, "moveFileSafely, delete src file failed.");
                }
                dstFile.setReadable(true, false);
            }
        }
        return true;
    }

    /**
     * Like createFileIfNotExist, but it uses mkdirs directly and does no chown or chmod on the new
     * file or its directories.
     */
    public static void createFileWhenNotExist(File destFile) {
        if (destFile == null) {
            Logger.warn(TAG, "file is null, return");
            return;
        }

        File destDir = destFile.getParentFile();
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                Logger.error(TAG, "cannot make parent dir, name is ", destDir.getName());
                return;
            }
        }

        if (!destFile.exists()) {
            try {
                if (!destFile.createNewFile()) {
                    Logger.error(TAG, "failed to create the file, name is ", destFile.getName());
                }
            } catch (IOException e) {
                Logger.error(TAG, "failed to create file, cause: IOException");
            }
        }
    }

    /**
     * Returns false for null arguments, a missing or non-regular source, or an IOException. The
     * input stream is opened and closed here, while copyToFile handles the output.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        if (fromFile == null || toFile == null) {
            return false;
        }

        if (!fromFile.exists() || !fromFile.isFile()) {
            return false;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fromFile);
            return copyToFile(fileInputStream, toFile);
        } catch (IOException e) {
            Logger.error(TAG, "failed to copy file, cause: IOException");
        } finally {
            CommonUtils.closeQuitely(fileInputStream);
        }
        return false;
    }

    /**
     * Copies the whole stream to destFile in 4096-byte chunks and returns true when the copy
     * finishes; IOException goes to the caller. The input stream is not closed here.
     */
    private static boolean copyToFile(InputStream inputStream, File destFile) throws IOException {
        int byteListLength = BYTE_LIST_LENGTH;
        int num = 0;

        // Clears any existing destination first through deleteFile, which hands /data/vendor/
        // paths to the binder.
        deleteFile(destFile);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[byteListLength];
            // Reads until -1 marks the end of the stream; each write uses num, so a partly filled
            // last chunk is written exactly.
            while ((num = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, num);
            }
            return true;
        } finally {
            CommonUtils.closeQuitely(out);
        }
    }

    /**
     * With append false this truncates the file like writeFile; with true the UTF-8 bytes are
     * added after the existing content.
     */
    public static void appendWriteFile(File outputFile, String content, boolean append) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(outputFile, append);
            output.write(content.getBytes("UTF-8"));
            output.flush();
        } catch (IOException e) {
            Logger.error(TAG, "failed to append write file, cause: IOException");
        } finally {
            CommonUtils.closeQuitely(output);
        }
    }

    /**
     * 日志文件类型
     */
    public enum LogFileType {
        /**
         * Returned by getLogFileType: event-info and running come from the name's sixth part, UE
         * from the parent directory, and private is the fallback.
         */
        EVENT_INFO_LOG_TYPE, RUNNING_LOG_TYPE, PRIVATE_LOG_TYPE, UE_LOG_TYPE
    }

    /**
     * 按最后修改时间比较文件
     */
    static class ComparatorByLastModified implements Comparator<File>, Serializable {
        /**
         * True sorts newest first, false sorts oldest first.
         */
        private boolean isLastModifiedFirstOrder;

        ComparatorByLastModified(boolean isLastModifiedFirstOrder) {
            this.isLastModifiedFirstOrder = isLastModifiedFirstOrder;
        }

        /**
         * Orders files by lastModified, with the direction set by the flag.
         */
        @Override
        public int compare(File f1, File f2) {
            boolean compareMode = true;
            int compareResult = 0;
            // With false a null file sorts before any file; with true it sorts after them.
            if (f1 == null) {
                if (f2 == null) {
                    compareResult = 0;
                } else {
                    compareResult = (isLastModifiedFirstOrder) ? 1 : -1;
                }
            } else {
                if (f2 == null) {
                    compareResult = (isLastModifiedFirstOrder) ? -1 : 1;
                } else {
                    // Equal times give 0, an older f1 gives -1 and a newer f1 gives 1, so false
                    // sorts oldest first and true sorts newest first.
                    compareMode = (f1.lastModified() - f2.lastModified()) != 0;
                    compareResult = compareMode ? -1 : 0;
                    compareResult = (f1.lastModified() - f2.lastModified()) <= 0 ? compareResult : 1;

                    compareResult = isLastModifiedFirstOrder ? -compareResult : compareResult;
                }
            }
            return compareResult;
        }
    }
}
