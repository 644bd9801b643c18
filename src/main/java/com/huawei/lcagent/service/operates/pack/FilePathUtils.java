/*
 * Builds the fixed paths the log agent reads and writes, and picks which copy of a configuration
 * XML to use. Directories under the log service root move between /log and /data/log depending on
 * HiViewSysConfig.isCommercialVersion, while the capture and metric paths hang off external
 * storage. getVendorTmpLogPath and getMaintainInfoLogPath fall back to a temp directory under
 * /data/log when /sdcard is absent, creating it with system ownership. getConfigXmlByName compares
 * schema versions through getConfigVersion and compareVersion, and getZipEntryName turns a file
 * into a name relative to a base path.
 */
package com.huawei.lcagent.service.operates.pack;

import android.os.Environment;
import android.text.TextUtils;

import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public final class FilePathUtils {
    public static final String ARES_TEST_DIR = "arestest";
    public static final String BACKUP_DIR = "backup";
    private static final String DONE_DIR = "done";
    private static final String EASYCAPTURE_GPS_LOG = "/gps.zip";
    private static final String EASYCAPTURE_MODEM_LOG = "/modem.zip";
    private static final String EASYCAPTURE_OTHER_LOG = "/other.zip";
    private static final String EASYCAPTURE_PERFORMANCE_LOG = "/performance.zip";
    private static final String EASYCAPTURE_POWER_LOG = "/power.zip";
    private static final String EASYCAPTURE_SCREENSHOT = "/screenshot.png";
    public static final String FAILED_DIR = "failed";
    private static final String HIVIEW_DIR = "/system/hiview/";
    private static final int LENGTH_CHANGE = 2;
    public static final String NZX_XML_ETC_SERVER_PROTOCOL = "server_protocol_nzx.xml";
    private static final String PROP_VERSION = "version";
    public static final String ROOT_DIR = "LogService";
    public static final String RUNNING_LOG_DIR = "99";
    public static final String SENSORHUB_DUMP = "/sys/class/sensors/sensorhub_dump";
    private static final String TAG = "FilePathUtils";
    private static final String TAG_SCHEMA_VERSION = "SchemaVersion";
    public static final String UE_PLAN_EXIT_DIR = "ue_plan_exit";
    public static final String UE_SYSTEM_LOG_DIR = "101";
    public static final String UPLOADING_DIR = "uploading";
    public static final String XML_ETC_AREA_CONFIG = "area_config.xml";
    public static final String XML_ETC_CAPTURE_LOG_CONFIG = "capture_log_config.xml";
    public static final String XML_ETC_SERVER_PROTOCOL = "server_protocol.xml";
    public static final String XML_ETC_UPLOAD_CONFIG = "upload_config.xml";
    public static final String XML_ETC_UPLOAD_TOTAL_THRESHOLD = "upload_total_threshold.xml";
    private static final String XML_SYSTEM_ETC_HIVIEW_DIR = "/system/etc/hiview/";
    public static final String UUID_PATH = File.separator + "log" + File.separator + "hiview" + File.separator
            + "uuid";
    public static final String UUID_SECOND_PATH = File.separator + "log" + File.separator + "uuid";
    public static final String HIVIEW_C2_KEY_CONFIG = "/system/etc/hiview" + File.separator
            + "hiview_c2_evdfghjr.cfg";
    public static final String DATA_LOG = File.separator + "data" + File.separator + "log" + File.separator;
    public static final String STATISTICAL_TEST_LOG_ROOT_PATH = DATA_LOG + "hiview" + File.separator;
    public static final String DEBUG_908000008_LOG_PATH = STATISTICAL_TEST_LOG_ROOT_PATH
            + "debug_hiview.908000008log";
    public static final String DEBUG_908004001_LOG_PATH = STATISTICAL_TEST_LOG_ROOT_PATH
            + "debug_hiview.908004001log";
    public static final String MAINTAIN_LOG_FOR_TUNNEL = DATA_LOG + "hiviewtunnel" + File.separator;
    public static final String TRIPARTITE_FILE_UPLOADING_DIR = MAINTAIN_LOG_FOR_TUNNEL + "tripartite"
            + File.separator;
    public static final String DATA_LOG_USERVIEWER = DATA_LOG + "UserViewer" + File.separator;
    public static final String DATA_LOG_RDEBUG_DIR = DATA_LOG + "remote_debug";
    public static final String RDEBUG_LOGFILE_ROOTDIR = DATA_LOG + "remote_debug" + File.separator;
    public static final String CAN_LOGFILE_ROOTDIR = DATA_LOG + "can" + File.separator;
    public static final String CAPTURE_DETECTREPAIR_TMP_DIR = RDEBUG_LOGFILE_ROOTDIR + "tmp_detectrepair"
            + File.separator;
    public static final String DUBAI_LOGFILE_ROOTDIR = DATA_LOG + "hiview_dubai" + File.separator;
    public static final String DUBAI_LOGFILE_UPLOAD = DUBAI_LOGFILE_ROOTDIR + "upload" + File.separator;
    public static final String RDEBUG_LOGFILE_WIFIAUTOIDIR = RDEBUG_LOGFILE_ROOTDIR + "wifiauto"
            + File.separator;
    public static final String RDEBUG_LOGFILE_QUESFEEDBACK = RDEBUG_LOGFILE_ROOTDIR + "quesfeedback"
            + File.separator;
    public static final String RDEBUG_LOGFILE_DETECTREPAIRDIR = RDEBUG_LOGFILE_ROOTDIR + "hwdetectrepair"
            + File.separator;
    /**
     * Fallback base used only when /sdcard is missing; createHiViewTempPath creates it and its
     * subdirectories on demand.
     */
    private static final String HIVIEW_TEMP_DIR = DATA_LOG + "hiview_temp" + File.separator;
    public static final String USER_VIEW_TEMP_DIR = DATA_LOG + "temp" + File.separator;
    public static final String USER_VIEW_HVW_DIR = USER_VIEW_TEMP_DIR + "hvw" + File.separator;
    public static final String XML_UPDATE_TEMP_DIR = USER_VIEW_TEMP_DIR + "hiview_xml_temp" + File.separator;

    /**
     * Returns the native config path, the cloud copy under getHiViewDataDir, or an empty string
     * for an empty name. The native path is looked up first through HwCfgFilePolicy, then under
     * /system/etc/hiview/. When neither exists and there is no cloud copy, the result is empty as
     * well.
     */
    public static String getConfigXmlByName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String nativePath = "";
        File cfgFile = HwCfgFilePolicy.getCfgFile("hiview" + File.separator + fileName, 0);
        // Only an existing file counts; a non-null result for a missing file falls through to the
        // system etc directory.
        if (cfgFile != null && cfgFile.exists()) {
            nativePath = CommonUtils.getCanonicalPath(cfgFile);
        } else if (CommonUtils.hasFile(XML_SYSTEM_ETC_HIVIEW_DIR + fileName)) {
            nativePath = XML_SYSTEM_ETC_HIVIEW_DIR + fileName;
        } else {
            Logger.info(TAG, fileName, " has no native file.");
        }
        // Environment.getDataDirectory is normally /data, which gives for example
        // /data/system/hiview/upload_config.xml.
        String cloudPath = getHiViewDataDir() + fileName;
        if (!CommonUtils.hasFile(cloudPath)) {
            Logger.info(TAG, fileName, " has no cloud file.");
            return nativePath;
        }
        // Prefer the cloud copy unless the native one has a version at least as new
        String nativeVersion = getConfigVersion(nativePath);
        // A native file without a SchemaVersion version loses to any cloud copy, even one that has
        // no version either.
        if (TextUtils.isEmpty(nativeVersion)) {
            return cloudPath;
        }
        String cloudVersion = getConfigVersion(cloudPath);
        // Versions compare part by part, numerically where both parts are digits. Equal versions,
        // or a cloud file without a version, keep the native path.
        if (!TextUtils.isEmpty(cloudVersion) && compareVersion(cloudVersion, nativeVersion) > 0) {
            return cloudPath;
        }
        return nativePath;
    }

    /**
     * Parses the file for its SchemaVersion element and returns that element's version property. A
     * file without the element yields an empty string, which getConfigXmlByName treats as
     * unversioned.
     */
    private static String getConfigVersion(String path) {
        XmlItem schemaVersion = new XmpParserGenerator(path, TAG_SCHEMA_VERSION).getChildItem(TAG_SCHEMA_VERSION);
        if (schemaVersion == null) {
            Logger.error(TAG, "SchemaVersion is empty");
            return "";
        }
        return schemaVersion.getProp(PROP_VERSION);
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are digits; a missing
     * part counts as 0, so "4.3" equals "4.3.0" and is below "4.3.1" and "10".
     */
    public static int compareVersion(String first, String second) {
        // Both arguments must be non-null, since split is called on them directly;
        // getConfigXmlByName only passes non-empty versions.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            String left = i < firstParts.length ? firstParts[i] : "0";
            String right = i < secondParts.length ? secondParts[i] : "0";
            if (left.matches("\\d+") && right.matches("\\d+")) {
                // The lookahead strips leading zeros but keeps one character, so "007" becomes "7"
                // and "000" becomes "0". After that, the longer digit string is the larger number:
                // "4.10" against "4.9" stops at the second part and returns 2 - 1 = 1.
                left = left.replaceFirst("^0+(?=.)", "");
                right = right.replaceFirst("^0+(?=.)", "");
                if (left.length() != right.length()) {
                    // The result is the length difference, not just 1 or -1, so only its sign
                    // carries meaning.
                    return left.length() - right.length();
                }
            }
            // Parts that are not both digits, and digit parts of equal length, compare as
            // characters. So "1a" is below "1b", and "4.x" ranks above "4" because "x" is compared
            // against the padded "0".
            int result = left.compareTo(right);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Static helpers only; the class is never instantiated.
     */
    private FilePathUtils() {
    }

    public static String getAresTestFilePath() {
        return getLogServiceRootPath() + File.separator + ARES_TEST_DIR;
    }

    public static String getUploadingFilePath() {
        return getLogServiceRootPath() + File.separator + UPLOADING_DIR;
    }

    /**
     * For example, on a commercial build this is /log/LogService/uploading/backup.
     */
    public static String getBackupFilePath() {
        return getLogServiceRootPath() + File.separator + UPLOADING_DIR + File.separator + BACKUP_DIR;
    }

    public static String getFailedFilePath() {
        return getLogServiceRootPath() + File.separator + UPLOADING_DIR + File.separator + FAILED_DIR;
    }

    /**
     * Falls back to the literal /sdcard path when Environment returns null or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getExternalStorageDirectory() {
        try {
            File sdcardFile = Environment.getExternalStorageDirectory();
            if (sdcardFile != null) {
                return CommonUtils.getCanonicalPath(sdcardFile);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.error(TAG, "get extern storeage path failed.");
        }
        return File.separator + "sdcard";
    }

    public static String getManualCaptureLogOtherPath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_OTHER_LOG;
    }

    /**
     * Ends with a separator, so getManualCaptureLogDirPath appends the temporary directory name
     * directly, e.g. onekeycapture/abc. The log helpers then add names such as /gps.zip.
     */
    public static String getManualCaptureRootPath() {
        return getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator
                + "com.huawei.hiview" + File.separator + "onekeycapture/";
    }

    public static String getManualCapturePicPath() {
        return getManualCaptureRootPath() + EASYCAPTURE_SCREENSHOT;
    }

    public static String getMetricLogRootPath() {
        return getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator
                + "com.huawei.lcagent" + "/";
    }

    public static String getMetricLogTempPath() {
        return getMetricLogRootPath() + "temp/";
    }

    public static String getGeneratesPkgInfoPath() {
        return getMetricLogRootPath() + "packageInfo.txt";
    }

    public static String getGeneratesSdcardInfoPath() {
        return getMetricLogRootPath() + "SDCardInformation.txt";
    }

    public static String getLzfPath() {
        return getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator
                + "com.huawei.hiview" + File.separator + "log/lzf/";
    }

    /**
     * The SD card test looks at the literal /sdcard path, not at getExternalStorageDirectory. On
     * fallback this returns /data/log/hiview_temp/log/temp/.
     */
    public static String getVendorTmpLogPath() {
        if (isSdCardDirExist()) {
            return getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator
                    + "com.huawei.hiview" + File.separator + "log/temp/";
        }
        Logger.error(TAG, "SD card dir not exist.");
        String baseDir = HIVIEW_TEMP_DIR;
        String vendorTmpLogPath = baseDir + "log" + File.separator + "temp" + File.separator;
        // Each level gets its own call so that every directory, not only the last, receives the
        // chown and chmod. A single mkdirs on the deepest path would create the parents but leave
        // them untouched by those commands.
        createHiViewTempPath(baseDir);
        createHiViewTempPath(baseDir + "log" + File.separator);
        createHiViewTempPath(vendorTmpLogPath);
        return vendorTmpLogPath;
    }

    public static String getMaintainInfoLogPath() {
        if (isSdCardDirExist()) {
            return getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator
                    + "com.huawei.hiview" + File.separator + "maintain_info.log";
        }
        Logger.error(TAG, "SD card dir not exist.");
        String baseDir = HIVIEW_TEMP_DIR;
        // Only the directory is prepared here; the log file itself is not created.
        createHiViewTempPath(baseDir);
        return baseDir + "maintain_info.log";
    }

    private static boolean isSdCardDirExist() {
        return new File(File.separator + "sdcard").exists();
    }

    /**
     * Runs chown to system.system and chmod 770 whenever the directory exists or is created,
     * including when it already existed. A failed mkdirs is only logged, and callers still return
     * the path.
     */
    private static void createHiViewTempPath(String dir) {
        File file = new File(dir);
        if (file.isDirectory() || file.mkdirs()) {
            CommonUtils.runInnerCommand("chown system.system " + CommonUtils.getCanonicalPath(file));
            CommonUtils.runInnerCommand("chmod 770 " + CommonUtils.getCanonicalPath(file));
            return;
        }
        Logger.error(TAG, "create dir failed, dir is ", file.getName());
    }

    public static String getManualCaptureLogGpsPath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_GPS_LOG;
    }

    public static String getManualCaptureLogModemsPath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_MODEM_LOG;
    }

    public static String getManualCaptureLogPowerPath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_POWER_LOG;
    }

    public static String getManualCaptureLogPerformancePath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_PERFORMANCE_LOG;
    }

    public static String getManualCaptureLogDirPath(String tempDirName) {
        return getManualCaptureRootPath() + tempDirName;
    }

    public static String getManualCaptureScreenPicPath(String tempDirName) {
        return getManualCaptureLogDirPath(tempDirName) + EASYCAPTURE_SCREENSHOT;
    }

    /**
     * Commercial builds use /log/LogService and others use /data/log/LogService; every LogService
     * path helper here builds on this.
     */
    public static String getLogServiceRootPath() {
        return HiViewSysConfig.isCommercialVersion() ? File.separator + "log" + File.separator + ROOT_DIR
                : File.separator + "data" + File.separator + "log" + File.separator + ROOT_DIR;
    }

    /**
     * For example, bizID 99 on a non-commercial build gives /data/log/LogService/99/uploading.
     */
    public static String getMetricUploadingDirPath(int metricsBizID) {
        return getLogServiceRootPath() + File.separator + metricsBizID + File.separator + UPLOADING_DIR;
    }

    public static String getMetricDoneDirPath(int metricsBizID) {
        return getLogServiceRootPath() + File.separator + metricsBizID + File.separator + DONE_DIR;
    }

    public static String getMetricDirPath(int metricsBizID) {
        return getLogServiceRootPath() + File.separator + metricsBizID;
    }

    /**
     * Returns null unless zip is an existing directory; the returned done entry is not created.
     */
    public static File generateDoneFilePath(File zip) {
        if (zip == null || !zip.isDirectory()) {
            return null;
        }
        return new File(zip, DONE_DIR);
    }

    /**
     * Maps a file to a zip entry name relative to the parent directory of path. A null file gives
     * null, an empty path gives just the file name, and a file outside that parent gives null.
     * Example: with path /data/log/x and file /data/log/x/a.txt, the parent becomes data/log after
     * canonicalizing and stripping the leading separator, so the entry is x/a.txt.
     */
    public static String getZipEntryName(File file, String path) {
        String parentPath = "";
        String filePath = "";
        if (file == null) {
            return null;
        }
        if (StringUtils.isEmpty(path)) {
            return file.getName();
        }
        File parent = new File(path).getParentFile();
        if (parent == null) {
            return null;
        }
        try {
            parentPath = parent.getCanonicalPath();
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            Logger.error(TAG, " parentPath or path can not getCanonicalPath");
        }
        // A failed canonicalization leaves one of the strings empty, which ends here with null.
        if (StringUtils.isEmpty(parentPath) || StringUtils.isEmpty(filePath)) {
            Logger.error(TAG, " parentPath or path is null");
            return null;
        }
        if (filePath.startsWith(File.separator)) {
            filePath = filePath.substring(1);
        }
        if (parentPath.startsWith(File.separator)) {
            parentPath = parentPath.substring(1);
        }
        // A parent that is the filesystem root is empty after stripping, so the whole relative
        // file path becomes the entry name.
        if (parentPath.length() == 0) {
            return filePath;
        }
        if (filePath.startsWith(parentPath)) {
            // At least one character must follow the parent plus its separator; a file equal to
            // the parent directory itself gives null.
            return filePath.length() < parentPath.length() + 2 ? null : filePath.substring(parentPath.length() + 1);
        }
        return null;
    }

    /**
     * Location of the cloud-downloaded configuration copies, which getConfigXmlByName prefers over
     * older native ones.
     */
    public static String getHiViewDataDir() {
        return Environment.getDataDirectory().getPath() + HIVIEW_DIR;
    }
}
