/*
 * Manages the remote-debug log tree under /data/log/remote_debug and the system log directories
 * around it. makeDirs deletes captlogs and temp, then recreates them, so each session starts with
 * empty directories; it also makes sure the wifi delivery directory exists and has owner system
 * and group log. clearFiles removes the same two directories and, unless the user type is beta, a
 * fixed set of system log directories. checkAndMvLogFile maps a numeric type to a base directory
 * through getPathByType and rejects names that resolve outside it through isInsideDir. It then
 * either returns the detect-repair file where it is, or moves the file into the wifi delivery
 * directory and prunes that directory.
 */
package com.huawei.lcagent.service.process.remotedebug;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.io.IOException;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public class RemoteDebugFileUtils {
    private static final String TAG = "RemoteDebugFileUtils";

    /**
     * Each directory constant ends in a separator, so names can be appended directly, e.g.
     * "/data/log/" + "hilogs" + "/" gives "/data/log/hilogs/".
     */
    private static final String DATA_LOG = File.separator + "data" + File.separator + "log" + File.separator;
    private static final String DATA_VENDOR_LOG =
            File.separator + "data" + File.separator + "vendor" + File.separator + "log" + File.separator;

    private static final String RDEBUG_ANDROIDLOG_DIR = DATA_LOG + "android_logs" + File.separator;
    private static final String RDEBUG_HILOG_DIR = DATA_LOG + "hilogs" + File.separator;
    private static final String RDEBUG_INPUTLOG_DIR = DATA_LOG + "input-log" + File.separator;
    private static final String RDEBUG_CHARGELOG_DIR = DATA_LOG + "charge-log" + File.separator;
    private static final String RDEBUG_SLEEPLOG_DIR = DATA_LOG + "sleeplog" + File.separator;
    private static final String RDEBUG_SENSORHUBLOG_DIR = DATA_LOG + "sensorhub-log" + File.separator;
    /**
     * Unlike the others, the modem log directory sits under /sdcard rather than /data.
     */
    private static final String RDEBUG_MODEMLOG_DIR =
            File.separator + "sdcard" + File.separator + "log" + File.separator + "modem" + File.separator + "balonglte" + File.separator;
    private static final String RDEBUG_VENDOR_TEELOGS_DIR =
            DATA_VENDOR_LOG + "hisi_logs" + File.separator + "tee" + File.separator;
    private static final String RDEBUG_GPSLOGS_DIR = DATA_LOG + "gps_log" + File.separator;
    private static final String RDEBUG_VENDOR_GPSLOGS_DIR = DATA_VENDOR_LOG + "gps_log" + File.separator;
    private static final String RDEBUG_ISPLOGS_DIR = DATA_LOG + "isp-log" + File.separator;
    private static final String RDEBUG_VENDOR_ISPLOGS_DIR = DATA_VENDOR_LOG + "isp-log" + File.separator;
    private static final String RDEBUG_LOGFILE_ROOT_DIR = DATA_LOG + "remote_debug" + File.separator;
    private static final String RDEBUG_LOGFILE_DETECTREPAIR_DIR =
            RDEBUG_LOGFILE_ROOT_DIR + "hwdetectrepair" + File.separator;
    /**
     * These package-private paths are shared with other classes in this package. The
     * maintain_info.log path below lies inside temp, so anything that deletes temp also removes
     * that file.
     */
    static final String RDEBUG_LOGFILE_CAPT_DIR = RDEBUG_LOGFILE_ROOT_DIR + "captlogs" + File.separator;
    static final String RDEBUG_LOGFILE_TEMP_DIR = RDEBUG_LOGFILE_ROOT_DIR + "temp" + File.separator;
    static final String RDEBUG_MAINTAIN_LOG_FILE_PATH = RDEBUG_LOGFILE_ROOT_DIR + "temp" + File.separator + "maintain_info.log";

    private RemoteDebugFileUtils() {
    }

    /**
     * Runs the deletes before the creates, so leftover capture and temp files from an earlier
     * session never carry over. The root is created before captlogs and temp, its children.
     */
    static void makeDirs() {
        String captHome = RDEBUG_LOGFILE_CAPT_DIR;
        File capt = new File(captHome);
        CommonOperateHelper.deleteDirOrFile(capt, true);

        String tempHome = RDEBUG_LOGFILE_TEMP_DIR;
        File tempFile = new File(tempHome);
        CommonOperateHelper.deleteDirOrFile(tempFile, true);

        // Create the root directory of the debug log file
        CommonOperateHelper.mkdirIfNotExist(RDEBUG_LOGFILE_ROOT_DIR);
        // Create the capt directory
        CommonOperateHelper.mkdirIfNotExist(captHome);
        // Create the temp directory
        CommonOperateHelper.mkdirIfNotExist(tempHome);

        // The delivery directory is created but never cleared here, so files moved into it by
        // checkAndMvLogFile outlive a session and are only pruned there.
        CommonOperateHelper.mkdirIfNotExist(FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR);
        CommonUtils.runInnerCommand("chown system.log " + FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR);

        Logger.info(TAG, "remote debug, mkdirs");
    }

    /**
     * The capture and temp directories are always removed; the system log directories follow only
     * for non-beta user types.
     */
    static void clearFiles() {
        // delete /data/log/remote_debug/captlogs
        File file = new File(RDEBUG_LOGFILE_CAPT_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/remote_debug/temp
        file = new File(RDEBUG_LOGFILE_TEMP_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // For the beta user type the early return leaves every system log directory below in
        // place.
        if (RemoteDebugHelper.isChinaBetaVersion()) {
            return;
        }

        // delete /data/log/android_logs
        file = new File(RDEBUG_ANDROIDLOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/hilogs
        file = new File(RDEBUG_HILOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/input-log
        file = new File(RDEBUG_INPUTLOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/charge-log
        file = new File(RDEBUG_CHARGELOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/sleeplog
        file = new File(RDEBUG_SLEEPLOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /data/log/sensorhub-log
        file = new File(RDEBUG_SENSORHUBLOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, true);

        // delete /sdcard/log/modem/balonglte
        file = new File(RDEBUG_MODEMLOG_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);

        // delete /data/vendor/log/hisi_logs/tee
        file = new File(RDEBUG_VENDOR_TEELOGS_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);

        // delete /data/log/gps_log
        file = new File(RDEBUG_GPSLOGS_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);

        // delete /data/vendor/log/gps_log
        file = new File(RDEBUG_VENDOR_GPSLOGS_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);

        // delete /data/log/isp-log
        file = new File(RDEBUG_ISPLOGS_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);

        // delete /data/vendor/log/isp-log
        file = new File(RDEBUG_VENDOR_ISPLOGS_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);
    }

    /**
     * Removes only temp, and with it maintain_info.log, leaving captlogs untouched.
     */
    static void clearTempDirs() {
        File file = new File(RDEBUG_LOGFILE_TEMP_DIR);
        CommonOperateHelper.deleteDirOrFile(file, false);
    }

    /**
     * Returns the path the caller should use, or null when the type is unknown, the filename is
     * null, the name resolves outside its directory, or the file is missing. Example: the RDEBUG
     * type with "a.zip" resolves to captlogs/a.zip, which is moved and reported as the delivery
     * directory plus "a.zip"; "../x" is rejected by isInsideDir.
     */
    public static String checkAndMvLogFile(int type, String filename) {
        String path = getPathByType(type);

        if (path == null || filename == null) {
            Logger.warn(TAG, "input file type or filename invalid");
            return null;
        }

        // The filename is appended as given; the base path already ends in a separator.
        File file = new File(path + filename);
        if (!isInsideDir(file, path)) {
            Logger.warn(TAG, "input file type or filename invalid");
            return null;
        }

        if (!file.exists()) {
            Logger.warn(TAG, "file does not exist, ", file.getName());
            return null;
        }

        // Detect-repair files are used in place; others are moved to the wifi delivery directory
        if (type == CommonConstants.HIVIEWLOGFILE_TYPE_DETECTREPAIR) {
            return path + filename;
        }

        File devDir = new File(FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR);
        // After the move, the directory is pruned through deleteOldestFile with a limit of 10. The
        // returned path is built from the delivery directory and the original file name.
        FileOperateUtil.moveToDir(file, devDir);
        FileOperateUtil.deleteOldestFile(devDir, 10);
        return FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR + file.getName();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator to the base stops a sibling such as captlogs2/x from matching captlogs/. A name of
     * "." resolves to the directory itself, which lacks the trailing separator and is rejected. An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only two types map to a directory; every other value yields null, which checkAndMvLogFile
     * reports as invalid input.
     */
    private static String getPathByType(int type) {
        String path = null;
        switch (type) {
            case CommonConstants.HIVIEWLOGFILE_TYPE_RDEBUG:
                path = RDEBUG_LOGFILE_CAPT_DIR;
                break;
            case CommonConstants.HIVIEWLOGFILE_TYPE_DETECTREPAIR:
                path = RDEBUG_LOGFILE_DETECTREPAIR_DIR;
                break;
            default:
                break;
        }
        return path;
    }
}
