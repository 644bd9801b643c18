/*
 * Uploads log archives that an external device leaves in a given folder. The caller's intent
 * supplies a channel id, source folder and device name, which are stored in fields and reused by
 * the rename and upload steps, so getUploadTripartiteFiles must run first for each request.
 * Archives named HIEVENT_ plus a 17-digit stamp are copied into the uploading directory under a
 * name built from product, version, device and stamp, and each original is deleted once its copy
 * succeeds. Every matching file in the uploading directory, including ones left from earlier runs,
 * is then passed to the upload helper with the channel id.
 */
package com.huawei.lcagent.service.process.device;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.FileOperatesByXmlCfgUtil;
import com.huawei.lcagent.service.operates.upload.operator.UploadSceneHelper;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.IntentHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TripartiteDeviceLogManager {
    private static final String TAG = "TripartiteDeviceLogManager";

    private static volatile TripartiteDeviceLogManager instance = null;

    /**
     * Matches files as the device writes them, for example HIEVENT_12345678901234567.zip; the
     * digits between the underscore and the extension become part of the renamed copy.
     */
    private static final String TRIPARTITE_DEVICE_ORIGINAL_LOG_PATTERN =
            "HIEVENT_\\d{17}.zip";

    /**
     * Matches the renamed copies held in the uploading directory, whose names end in the build's
     * log name suffix: ALL_COMMERCIAL.zip, ALL_FUT.zip, ALL.zip or ALL_RND.zip.
     */
    private static final String TRIPARTITE_DEVICE_RENAME_LOG_PATTERN = ".+_ALL.*";

    /**
     * Default returned when the intent has no channel id; it makes the whole request fail
     * validation.
     */
    private static final int ABNORMAL_CHANNEL_ID = -1;

    private static final String KEY_CHANNEL_ID = "channelId";

    private static final String KEY_FILE_BASE_PATH = "fileBasePath";

    private static final String KEY_DEVICE_NAME = "deviceName";

    private static final String BEFORE_TIMESTAMP_STRING = "_";

    private static final String AFTER_TIMESTAMP_STRING = ".zip";

    private static final String ZIP_FILE_NAME_CONNECTION_SYMBOL = "_";

    /**
     * Channel id of the current request; set in getUploadTripartiteFiles and read when each file
     * is passed to the uploader.
     */
    private int channelId;

    private String logBasePath;

    /**
     * Device name from the current request; it is placed into every renamed file name.
     */
    private String deviceName;

    private TripartiteDeviceLogManager() {

    }

    public static synchronized TripartiteDeviceLogManager getInstance() {
        if (instance == null) {
            instance = new TripartiteDeviceLogManager();
        }
        return instance;
    }

    /**
     * Uploads each collected file separately; a null entry or a file removed since it was listed
     * is skipped with a log line.
     */
    public void uploadDeviceLogFile(CoreOperateProcMsgParam param) {
        List<File> tripartiteDeviceLogs = getUploadTripartiteFiles(param);
        if (tripartiteDeviceLogs.isEmpty()) {
            Logger.error(TAG, "No tripartite file to be upload.");
            return;
        }
        for (File tripartiteDeviceLog : tripartiteDeviceLogs) {
            if (tripartiteDeviceLog == null) {
                Logger.error(TAG, "File is null");
                continue;
            }
            if (!tripartiteDeviceLog.exists()) {
                Logger.error(TAG, "Tripartite file not exist: ",
                        tripartiteDeviceLog.getName());
                continue;
            }
            UploadSceneHelper.getInstance().uploadForTripartiteDeviceLog(tripartiteDeviceLog,
                    channelId);
        }
    }

    private List<File> getUploadTripartiteFiles(CoreOperateProcMsgParam param) {
        List<File> fileList = new ArrayList<File>(0);
        if (param == null) {
            Logger.error(TAG, "param is null.");
            return fileList;
        }

        Intent tripartiteLogInfo = param.getTripartiteUploadLogIntent();
        if (tripartiteLogInfo == null) {
            Logger.error(TAG, "tripartiteLogInfo is null.");
            return fileList;
        }

        // A missing channel id, base path or device name rejects the whole request. The fields
        // keep whatever was read, but nothing is renamed or uploaded.
        channelId = IntentHelper.getIntExtra(tripartiteLogInfo, KEY_CHANNEL_ID, ABNORMAL_CHANNEL_ID);
        logBasePath = IntentHelper.getStringExtra(tripartiteLogInfo, KEY_FILE_BASE_PATH);
        deviceName = IntentHelper.getStringExtra(tripartiteLogInfo, KEY_DEVICE_NAME);
        if (channelId == ABNORMAL_CHANNEL_ID
                || TextUtils.isEmpty(logBasePath)
                || TextUtils.isEmpty(deviceName)) {
            Logger.error(TAG, "Upload tripartite device log file stop, params error.");
            return fileList;
        }

        // 获取原始日志文件
        fileList.addAll(FileOperatesByXmlCfgUtil.getDirFilesByPattern(logBasePath,
                TRIPARTITE_DEVICE_ORIGINAL_LOG_PATTERN));
        // Copies run only when new originals were found. The list is then cleared and refilled
        // from the uploading directory, which now holds the renamed copies.
        if (!fileList.isEmpty()) {
            // 重命名文件
            renameOriginalLogFile(fileList);
            fileList.clear();
        }
        // This listing runs even when no new originals were found. It also picks up copies that
        // were left in the uploading directory by earlier requests.
        fileList.addAll(FileOperatesByXmlCfgUtil.getDirFilesByPattern(FilePathUtils.TRIPARTITE_FILE_UPLOADING_DIR,
                TRIPARTITE_DEVICE_RENAME_LOG_PATTERN));

        return fileList;
    }

    private void renameOriginalLogFile(List<File> originalFiles) {
        // If the uploading directory cannot be created, nothing is copied and the originals stay
        // in place for a later request.
        if (!CommonOperateHelper.mkdirIfNotExist(FilePathUtils.TRIPARTITE_FILE_UPLOADING_DIR)) {
            Logger.warn(TAG, "tripartite root dir not exist");
            return;
        }
        for (File originalFile : originalFiles) {
            if (originalFile == null) {
                continue;
            }
            String destZipFileName = generateZipFileName(FilePathUtils.TRIPARTITE_FILE_UPLOADING_DIR,
                    originalFile.getName());
            if (TextUtils.isEmpty(destZipFileName)) {
                continue;
            }
            File destZipFile = new File(destZipFileName);
            // The original is deleted only after a successful copy, so a failed copy leaves it for
            // a later attempt; the copy is made readable by all users.
            if (FileOperateUtil.copyFile(originalFile, destZipFile)) {
                Logger.info(TAG, "src file delete result:", originalFile.delete());
                destZipFile.setReadable(true, false);
            } else {
                Logger.info(TAG, "copy file to dest path failed.");
            }
        }
    }

    /**
     * 生成目的路径下zip文件的完整路径:
     * 目标路径/产品ID_版本号设备名_设备ID_原始文件名中的时间戳_日志名后缀
     *
     * @param basePath 目标路径
     * @param oriZipFileName 原始文件名
     * @return 目的路径
     */
    private String generateZipFileName(String basePath, String oriZipFileName) {
        if (basePath == null || oriZipFileName == null) {
            Logger.error(TAG, "basePath or fileName is null.");
            return "";
        }

        // Example: for HIEVENT_12345678901234567.zip the first underscore is at index 7, so
        // beforePos is 8, and ".zip" starts at 25, so the stamp is characters 8 to 24. A name with
        // no underscore gives beforePos 0 and is rejected. A name with no ".zip", or with ".zip"
        // before the underscore, gives afterPos below beforePos and is also rejected.
        int beforePos = oriZipFileName.indexOf(BEFORE_TIMESTAMP_STRING) + 1;
        int afterPos = oriZipFileName.indexOf(AFTER_TIMESTAMP_STRING);
        int length = oriZipFileName.length();
        if (beforePos <= 0 || afterPos < beforePos || afterPos > length) {
            Logger.error(TAG, "Illegal fileName.");
            return "";
        }

        StringBuilder newZipFileName = new StringBuilder();
        String logNameSuffix = HiViewSysConfig.getLogNameSuffix();
        String deviceId = HiViewSysConfig.getDeviceIdFromUuidOrSn(
                true);
        // The version and device name are joined with no separator, and the stamp is followed by
        // the build's log name suffix.
        newZipFileName.append(HiViewSysConfig.getProductId()).append(ZIP_FILE_NAME_CONNECTION_SYMBOL)
                .append(HiViewSysConfig.getVersion()).append(deviceName).append(ZIP_FILE_NAME_CONNECTION_SYMBOL)
                .append(deviceId).append(ZIP_FILE_NAME_CONNECTION_SYMBOL)
                .append(oriZipFileName, beforePos, afterPos).append(ZIP_FILE_NAME_CONNECTION_SYMBOL)
                .append(logNameSuffix);
        String zipFileName = newZipFileName.toString();
        // A device name that contains separators or ".." could put the file outside the uploading
        // directory or in a subfolder; such names give an empty result.
        if (!isDirectChild(basePath, zipFileName)) {
            Logger.error(TAG, "Illegal dest fileName.");
            return "";
        }
        return basePath + File.separator + zipFileName;
    }

    /**
     * Resolves both paths to canonical form, following ".." and symbolic links, and accepts the
     * name only when the resulting file's parent is exactly the base directory. An I/O error while
     * resolving counts as a rejection.
     */
    private static boolean isDirectChild(String basePath, String fileName) {
        try {
            File baseDir = new File(basePath).getCanonicalFile();
            File parent = new File(basePath, fileName).getCanonicalFile().getParentFile();
            return parent != null && baseDir.equals(parent);
        } catch (IOException e) {
            Logger.error(TAG, "IOException when resolving dest path");
            return false;
        }
    }
}
