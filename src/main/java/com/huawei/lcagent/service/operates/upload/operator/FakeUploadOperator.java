/*
 * Performs background pseudo-upload housekeeping under the log service root for users whose type
 * is not beta, then sends the join-experience-plan event to the main process on every
 * FAKE_UPLOAD_FILE request. The cleanup first handles the immediate directory "1", then sorts the
 * uploading area into a capped backup folder. It then walks each root sub-directory as classified
 * by getDirType: numeric ones lose their eventinfo files and have their done files moved to
 * uploading, and unrecognised non-numeric ones are deleted. A shared-preference flag is set before
 * the cleanup and removed after it, so it stays behind only if the cleanup does not return
 * normally.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import android.content.SharedPreferences;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

/**
 * 后台伪上传省内存运营行为
 */
public class FakeUploadOperator extends HiViewOperator {
    /**
     * Immediate-upload directory, handled up front by processImmediateFile and skipped in the main
     * loop.
     */
    private static final String IMMEDIATE_LOG_DIR_NAME = "1";

    // 上传中目录子文件夹，上传失败数据存放子文件夹
    private static final String FAILED_DIR_NAME = "failed";

    // 后台伪上传备份子文件夹，上传中目录子文件夹
    private static final String BACKUP_DIR_NAME = "backup";

    private static final String TAG = "FakeUploadOperator";

    private static final String FAKE_UPLOAD_FLAG = "fakeUploadFlag";

    // 伪上传备份目录备份文件的最大文件数
    private static final int MAX_FILE_NUMBER_IN_BACKUP_DIR = 3;
    // 上传目录中文件最大数
    private static final int MAX_FILE_NUMBER_IN_UPLOADING_DIR = 5;

    /**
     * Return codes of getDirType. Only EVENT_INFO_TYPE, PRIVATE_LOG_DIR and OTHER_DIR trigger
     * work; UPLOADING_DIR and UE_PLAN_EXIT_DIR fall to the default case and are left untouched.
     */
    private static final int EVENT_INFO_TYPE = 8;
    private static final int PRIVATE_LOG_DIR = 9;
    // 其他文件夹
    private static final int OTHER_DIR = 10;
    // 上传中文件夹
    private static final int UPLOADING_DIR = 11;
    // UE体验计划文件夹
    private static final int UE_PLAN_EXIT_DIR = 12;
    /**
     * Numeric names from 0 to 255 count as event directories, except 99, which is classed as a
     * private log directory like any number outside that range.
     */
    private static final int EVENT_INFO_PACKAGE_MAX_NUM = 255;
    private static final int EVENT_INFO_PACKAGE_RUNNING = 99;
    private static final String EVENTINFO_PREFIX = "eventinfo.";

    @Override
    protected void execute(CoreOperateProcMsgParam procMsgParam) {
        if (procMsgParam.getSubType() == HiViewConstants.FAKE_UPLOAD_FILE) {
            // The cleanup runs for every user type except beta; the event below is sent in both
            // cases.
            if (HiViewSysConfig.getUserType() != HiViewConstants.USERTYPE_BETA) {
                // 未加入用户体验计划用户，后台伪上传可不处理
                SharedPrefOperate.putInt(FAKE_UPLOAD_FLAG, 1);
                fakeUploadForEventNormalDir();
                removeSharedPereferenceTag();
            }
            submitJoinUserExpEvent();
            Logger.info(TAG, "submitJoinUserExpEvent.");
        }
    }

    /**
     * 提交加入用户体验计划的埋点事件
     */
    private static void submitJoinUserExpEvent() {
        // 加入用户体验计划
        MainCommonProcMsgParam msgParam = new MainCommonProcMsgParam();
        msgParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_JOIN_UE_EVENT);
        ProcessManager.sendMsg(HiViewMainProcess.class, msgParam);
    }

    private void fakeUploadForEventNormalDir() {
        File file = new File(FilePathUtils.getLogServiceRootPath());
        // 判断文件是否存在
        if (!file.exists() || !file.isDirectory()) {
            Logger.error(TAG, "LogService base path not exist or not directory");
            return;
        }

        File[] subDirs = file.listFiles();
        if (subDirs == null || subDirs.length == 0) {
            Logger.info(TAG, "subDirs is null or length is zero");
            return;
        }

        Logger.info(TAG, "subDirs :", subDirs.length);
        // These two steps run before the loop, and the subDirs array is a snapshot taken earlier,
        // which is why each entry is checked again for existence below.
        processImmediateFile();
        processUploadFailedData();
        for (File subDir : subDirs) {
            if (subDir == null || !subDir.exists() || !subDir.isDirectory()) {
                continue;
            }
            String dirName = subDir.getName();

            // For example, "42" is an event directory, "99" or "300" is a private one, "uploading"
            // is skipped and "tmp" is deleted as a whole.
            switch (getDirType(dirName)) {
                case EVENT_INFO_TYPE:
                case PRIVATE_LOG_DIR:
                    // 其中"1"为立即上传目录，已经处理过，跳过
                    if (IMMEDIATE_LOG_DIR_NAME.equals(dirName)) {
                        continue;
                    }
                    deleteFilesInDir(subDir);
                    moveFilesFromDoneToUploading(dirName);
                    break;
                case OTHER_DIR:
                    if (subDir.isDirectory()) {
                        FileOperateUtil.deleteDirectory(subDir);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Classifies by trying an integer parse first. Only names that fail the parse are compared
     * with the fixed strings, so a numeric name can never reach UPLOADING_DIR or OTHER_DIR.
     */
    private int getDirType(String dirName) {
        try {
            int eventId = Integer.parseInt(dirName);
            if (eventId >= 0 && eventId <= EVENT_INFO_PACKAGE_MAX_NUM
                && eventId != EVENT_INFO_PACKAGE_RUNNING) {
                return EVENT_INFO_TYPE;
            } else {
                return PRIVATE_LOG_DIR;
            }
        } catch (NumberFormatException switchToStringError) {
            Logger.warn(TAG, "failed to parse the file name to integer, file is: ", dirName);
            if ("uploading".equals(dirName)) {
                return UPLOADING_DIR;
            } else if ("ue_plan_exit".equals(dirName)) {
                return UE_PLAN_EXIT_DIR;
            } else {
                return OTHER_DIR;
            }
        }
    }

    /**
     * Deletes only direct children whose name contains "eventinfo."; other files and nested
     * folders stay. A null, missing or non-directory argument does nothing.
     */
    private void deleteFilesInDir(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().contains(EVENTINFO_PREFIX)) {
                FileOperateUtil.deleteFile(file);
            }
        }
    }

    /**
     * Parses the name again to get the event id, moves every entry of that id's done directory
     * into its uploading directory, then hands the uploading directory and a cap of 5 to
     * deleteOldestFile. A missing done directory ends the step; a non-numeric name is only logged.
     */
    private void moveFilesFromDoneToUploading(String eventInfoDirName) {
        try {
            int eventId = Integer.parseInt(eventInfoDirName);
            File doneDir = new File(FilePathUtils.getMetricDoneDirPath(eventId));
            if (!doneDir.exists()) {
                return;
            }

            File uploadingDir = new File(FilePathUtils.getMetricUploadingDirPath(eventId));
            moveDirFilesToDir(doneDir, uploadingDir);

            // 避免上传过多文件
            checkForUploadingSize(uploadingDir, MAX_FILE_NUMBER_IN_UPLOADING_DIR);
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "failed to parse the dirName to integer, dirName is: ", eventInfoDirName);
        }
    }

    private void checkForUploadingSize(File targetDir, int maxOfCount) {
        if (targetDir == null || !targetDir.isDirectory()) {
            return;
        }
        FileOperateUtil.deleteOldestFile(targetDir, maxOfCount);
    }

    /**
     * Sorts the uploading area into the backup folder: loose files are moved in, the "failed"
     * folder's contents are moved in, "backup" itself is kept, and any other sub-folder is
     * deleted. If the backup folder is absent and cannot be created, nothing is touched.
     * Afterwards the backup is capped at 3 files.
     */
    private void processUploadFailedData() {
        File uploadingDir = new File(FilePathUtils.getUploadingFilePath());
        if (!uploadingDir.isDirectory()) {
            return;
        }

        File[] subDirs = uploadingDir.listFiles();
        if (subDirs == null || subDirs.length == 0) {
            return;
        }

        File backupDir = new File(FilePathUtils.getBackupFilePath());
        if (!backupDir.isDirectory()) {
            if (!FileOperateUtil.createIfNotExistDir(CommonUtils.getCanonicalPath(backupDir))) {
                return;
            }
        }
        for (File subDir : subDirs) {
            if (subDir.isDirectory()) {
                if (FAILED_DIR_NAME.equals(subDir.getName())) {
                    // The source is the path from getFailedFilePath, not subDir itself.
                    moveDirFilesToDir(new File(FilePathUtils.getFailedFilePath()), backupDir);
                } else if (!BACKUP_DIR_NAME.equals(subDir.getName())) {
                    // 其他子文件夹直接删除
                    FileOperateUtil.deleteDirectory(subDir);
                }
            } else {
                if (!FileOperateUtil.moveToDir(subDir, backupDir)) {
                    Logger.error(TAG, "failed to move file to uploading path, file is ", subDir.getName());
                }
            }
        }

        checkForUploadingSize(backupDir, MAX_FILE_NUMBER_IN_BACKUP_DIR);
    }

    /**
     * Moves each top-level entry one at a time; a failed move is logged and the remaining entries
     * are still attempted.
     */
    private void moveDirFilesToDir(File sourceDir, File targetDir) {
        File[] fileList = sourceDir.listFiles();
        if (fileList == null || fileList.length == 0) {
            return;
        }

        for (File file : fileList) {
            if (!FileOperateUtil.moveToDir(file, targetDir)) {
                Logger.error(TAG, "failed to move file to uploading path, file is ", file.getName());
            }
        }
    }

    /**
     * Applies the same two steps the main loop uses for numeric directories, here for "1", using
     * the path from getMetricDirPath rather than the listed root entry.
     */
    private void processImmediateFile() {
        File dir = new File(FilePathUtils.getMetricDirPath(
                Integer.parseInt(IMMEDIATE_LOG_DIR_NAME)));
        deleteFilesInDir(dir);
        moveFilesFromDoneToUploading(IMMEDIATE_LOG_DIR_NAME);
    }

    /**
     * Uses commit, so the removal is written synchronously before execute returns.
     */
    private void removeSharedPereferenceTag() {
        SharedPreferences.Editor editor = SharedPrefOperate.getSharedPreferences().edit();
        editor.remove(FAKE_UPLOAD_FLAG);
        editor.commit();
    }
}
