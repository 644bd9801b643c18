/*
 * Records that the user left the experience plan and uploads that record in stages under a fixed
 * folder tree. startRecordAndDelayTask appends a JSON line to eventinfo.log, and then schedules
 * message 1 on the service main handler. buildAndUploadTask compresses the log into a small zip in
 * done/ and bundles all small zips into one ALL2 zip in uploading/. It then sends each bundle to
 * the upload manager, or schedules a retry when the network is down. At startup,
 * checkAndUploadFile posts message 1 at once if any stage still holds a file. Each stage deletes
 * its input only after its output exists, so a failed step leaves the files for the next attempt.
 */
package com.huawei.lcagent.service.process.main.switchchange;

import android.os.Handler;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.compress.DefaultCompressPolicy;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 产品化退出计划上传
 */
public final class UePlanExitHandler {
    private static final String TAG = "UePlanExitHandler";

    private static final String EVENT_LOG_FILE_NAME = "eventinfo.log";

    private static final String SMALL_ZIP_FILE_NAME = "eventinfo_NORMAL.zip";

    /**
     * Name fragment used to recognise bundle files in the uploading folder.
     */
    private static final String ALL_ZIP_FILE_NAME = "ALL2";

    private static final int EVENT_LOG_FILE_EVENTID = 908001008;

    private static final int MILLS_TO_SECOND = 1000;

    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, that is three hours; used when the network is
     * unavailable.
     */
    public static final int RETRY_UPLOAD_TIME = 3 * 60 * 60 * MILLS_TO_SECOND;

    /**
     * 3 * 60 * 1000 = 180,000 ms, that is three minutes; used after recording a switch-off and
     * while the startup guide is still showing.
     */
    private static final int DELAY_UPLOAD_TIME = 3 * 60 * MILLS_TO_SECOND;

    private static UePlanExitHandler instance;

    private UePlanExitHandler() {
        // do nothing
    }

    public static synchronized UePlanExitHandler getInstance() {
        if (instance == null) {
            instance = new UePlanExitHandler();
        }
        return instance;
    }

    /**
     * Root of the tree; done/ holds small zips and uploading/ holds bundles, as the two getters
     * below build.
     */
    private String getEventLogFilePath() {
        return FilePathUtils.getLogServiceRootPath() + File.separator
                + "ue_plan_exit" + File.separator;
    }

    private String getSmallZipFilePath() {
        return getEventLogFilePath() + "done" + File.separator;
    }

    private String getAllZipFilePath() {
        return getEventLogFilePath() + "uploading" + File.separator;
    }

    /**
     * 生成日志、文件夹、压缩包，并加入上传队列
     */
    public void buildAndUploadTask() {
        // Nothing is built during the startup guide; the whole task is rescheduled three minutes
        // later.
        if (CommonUtils.isStartupGuideMode(HiViewApplication.getAppContext())) {
            Logger.info(TAG, "in startUpGuideMode, upload later");

            // 开机向导阶段下，延迟异步上传
            startRetryTask(DELAY_UPLOAD_TIME);
            return;
        }

        // The folders are created first because both compress steps write into done/ and
        // uploading/.
        makeDir();

        // 生成压缩包失败时也继续尝试上传已有的压缩包
        buildSmallZip();
        buildAllZip();

        uploadAllZip();
    }

    private void makeDir() {
        CommonOperateHelper.mkdirIfNotExist(getEventLogFilePath());
        CommonOperateHelper.mkdirIfNotExist(getSmallZipFilePath());
        CommonOperateHelper.mkdirIfNotExist(getAllZipFilePath());
    }

    private void uploadAllZip() {
        File folder = new File(getAllZipFilePath());
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }

        // 探查压缩包，若存在则加入上传队列
        for (File file : files) {
            // Only names containing ALL2 are uploaded; any other file in the folder is skipped.
            if (!file.getName().contains(ALL_ZIP_FILE_NAME)) {
                continue;
            }

            // The network is checked only once a bundle is found, so an empty folder schedules no
            // retry. The first failed check returns at once, leaving any later bundles for the
            // retry.
            if (!NetworkStatusManager.getInstance().isNetworkAvailable()) {
                Logger.info(TAG, "network not available, delay upload.");
                // 网络不可用，延迟异步上传
                startRetryTask(RETRY_UPLOAD_TIME);
                return;
            }

            UploadFileInfo zipFile = UploadFileInfo.buildUploadFileInfo(file, NetworkStatusManager.UPLOAD_ON_ANY_FLAGS,
                    HiViewConstants.NORMAL_LOG_CHANNEL_ID);
            // Each bundle is handed to the upload manager on the normal log channel, and any
            // network type is allowed.
            FileUploadManager.getInstance().dispatchUpload(zipFile, false);
        }
    }

    /**
     * Returns false when done/ cannot be listed, holds no small zips, or the bundle was not
     * written.
     */
    private boolean buildAllZip() {
        File folder = new File(getSmallZipFilePath());
        File[] files = folder.listFiles();
        if (files == null) {
            return false;
        }
        List<File> fileSmallZip = new ArrayList<>();

        for (File file : files) {
            if (!file.getName().contains(SMALL_ZIP_FILE_NAME)) {
                continue;
            }
            fileSmallZip.add(file);
        }
        if (fileSmallZip.isEmpty()) {
            return false;
        }

        // 删除原所有压缩包，重新生成
        CommonOperateHelper.deleteDirOrFile(new File(getAllZipFilePath()), false);

        DefaultCompressPolicy compressPolicy = new DefaultCompressPolicy();
        File allInfoZip = compressPolicy.compress(fileSmallZip, getAllZipFilePath(),
                2);

        if (!allInfoZip.exists()) {
            Logger.info(TAG, "fileAllZip not exist.");
            return false;
        }

        // 先授权，再删除
        FileOperateUtil.authorizeFile(allInfoZip);
        for (File file : fileSmallZip) {
            if (!file.delete()) {
                Logger.error(TAG, "fileSmallZip delete failed.");
            }
        }
        return true;
    }

    /**
     * The event log is deleted only after its small zip exists, so the record survives a failed
     * compression.
     */
    private boolean buildSmallZip() {
        File fileEventLog = new File(getEventLogFilePath() + EVENT_LOG_FILE_NAME);
        if (!fileEventLog.exists()) {
            return false;
        }

        List<File> files = new ArrayList<>();
        files.add(fileEventLog);
        // Each small zip gets a new name from the current time, so repeated runs add files to
        // done/ instead of overwriting them.
        String nameSmallZip = getNameSmallZip();

        DefaultCompressPolicy compressPolicy = new DefaultCompressPolicy();
        File fileSmallZip = compressPolicy.compressLog(files, getSmallZipFilePath() + nameSmallZip);

        if (!fileSmallZip.exists()) {
            Logger.info(TAG, "fileSmallZip not exist.");
            return false;
        }

        if (!fileEventLog.delete()) {
            Logger.error(TAG, "fileEventLog delete failed.");
        }
        return true;
    }

    /**
     * 开启延时任务
     *
     * @param delayTime 延迟上传时间
     */
    public synchronized void startRetryTask(int delayTime) {
        Handler handler = LogCollectService.getMainHandler();
        if (handler == null) {
            Logger.warn(TAG, "retry failed, handler is null");
            return;
        }
        // Removing message 1 first keeps at most one pending run, and the latest delay wins. For
        // example, a pending three-hour retry is replaced by a three-minute run when the switch is
        // turned off again.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayTime);
    }

    private boolean isContainZip(String zipFilePath, String checkZipName) {
        File dirFile = new File(zipFilePath);
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(checkZipName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any stage still has work: the raw log, a small zip in done/, or a bundle in
     * uploading/.
     */
    private boolean isNeedInit() {
        File fileEventLog = new File(getEventLogFilePath() + EVENT_LOG_FILE_NAME);
        if (fileEventLog.exists()) {
            return true;
        }
        if (isContainZip(getSmallZipFilePath(), SMALL_ZIP_FILE_NAME)) {
            return true;
        }
        return isContainZip(getAllZipFilePath(), ALL_ZIP_FILE_NAME);
    }

    /**
     * 开机初始化
     */
    public synchronized void checkAndUploadFile() {
        Logger.info(TAG, "init: device starting up, check files and upload");
        if (!isNeedInit()) {
            return;
        }
        Handler handler = LogCollectService.getMainHandler();
        if (handler == null) {
            Logger.warn(TAG, "check failed, handler is null");
            return;
        }
        // An already queued message 1 is left in place rather than duplicated, unlike
        // startRetryTask, which replaces it.
        if (handler.hasMessages(1)) {
            return;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * 用户设置关闭产品化退出计划，执行注销设备后的本地记录和延时上传
     */
    public synchronized void startRecordAndDelayTask() {
        Logger.info(TAG, "switch turns off, start switch off upload task");

        // 记录切换的时间
        if (buildEventLog()) {
            startRetryTask(DELAY_UPLOAD_TIME);
        } else {
            Logger.error(TAG, "err: failed buildEventLog");
        }
    }

    private boolean buildEventLog() {
        String eventLogInfoContent = getEventLogInfoContent();

        // 首行为默认文件头，若是第一次生成该文件，需要添加默认文件头
        boolean createFlag = false;
        File fileEventLog = new File(getEventLogFilePath() + EVENT_LOG_FILE_NAME);
        // The header line is written only when this call creates the file; later calls just append
        // one event line each.
        if (!fileEventLog.exists()) {
            FileOperateUtil.createFileIfNotExist(fileEventLog);
            createFlag = true;
        }
        // The stream opens in append mode, so earlier events stay in the file until buildSmallZip
        // compresses and deletes it.
        try (FileOutputStream stream = new FileOutputStream(fileEventLog, true)) {
            if (createFlag) {
                stream.write(getEventLogHeadContent().getBytes(StandardCharsets.UTF_8));
            }
            stream.write(eventLogInfoContent.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(TAG, "createSwitchOffInfo failed");
            return false;
        }
        return true;
    }

    private String getNameSmallZip() {
        // 产品名称_版本号_devid_上报时间_EventID_十六进制额外生成时间戳
        StringBuilder nameSmallZip = new StringBuilder();

        // Fields are joined by underscores and end with eventinfo_NORMAL.zip, which is the
        // fragment buildAllZip matches.
        nameSmallZip.append("Eventid_")
                .append(HiViewSysConfig.getProperty("ro.product.name", ""))
                .append("_")
                .append(HiViewSysConfig.getBuildNumber())
                .append("_")
                .append(HiViewSysConfig.getEncryptDeviceId())
                .append("_")
                .append(TimestampUtils.date2String(new Date(), "yyyyMMddHHmmss"))
                .append("_")
                .append(EVENT_LOG_FILE_EVENTID)
                .append("_")
                .append(Long.toHexString(System.currentTimeMillis() / MILLS_TO_SECOND))
                .append("_")
                .append(SMALL_ZIP_FILE_NAME);
        return nameSmallZip.toString();
    }

    private String getEventLogInfoContent() {
        // 生成切换的时间及版本信息
        StringBuilder logInfo = new StringBuilder();
        // One JSON object per line, with ISDISAGREE fixed at 1, the privacy declaration version
        // and the time of the switch.
        logInfo.append("{")
                .append("\"Eventid\":\"")
                .append(EVENT_LOG_FILE_EVENTID)
                .append("\",\"VERSION\":\"")
                .append(HiViewSysConfig.getPrivacyDeclarationFromTunnel())
                .append("\",\"ISDISAGREE\":")
                .append(1)
                .append(",\"HappenTime\":\"")
                .append(TimestampUtils.date2String(new Date(), "yyyyMMddHHmmss"))
                .append("\"}")
                .append(System.getProperty("line.separator"));
        return logInfo.toString();
    }

    private String getEventLogHeadContent() {
        StringBuilder headInfo = new StringBuilder();
        // Property values are inserted as they are, and a missing property gives an empty string;
        // the line is written once, as the first line of a new eventinfo.log.
        headInfo.append("{\"LogVersion\":\"")
                .append("005")
                .append("\",\"LogSubversion\":\"")
                .append("001")
                .append("\",\"ProductName\":\"")
                .append(HiViewSysConfig.getProperty("ro.product.name", ""))
                .append("\",\"ProductVersion\":\"")
                .append(HiViewSysConfig.getBuildNumber())
                .append("\",\"Base\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.hiview.base_version", ""))
                .append("\",\"Cust\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.hiview.cust_version", ""))
                .append("\",\"Preload\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.hiview.preload_version", ""))
                .append("\",\"ModuleVersion\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.hiview.module_version", ""))
                .append("\",\"S1\":\"")
                .append(HiViewSysConfig.getEncryptDeviceId())
                .append("\",\"S2\":\"")
                .append(HiViewDeviceInfoHelper.getDeviceUdid())
                .append("\",\"PVer\":\"")
                .append(HiViewSysConfig.getProperty("ro.patchversion", ""))
                .append("\",\"M1\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.device_mcc", ""))
                .append("\",\"C1\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.device_mnc", ""))
                .append("\",\"M2\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.network_mcc", ""))
                .append("\",\"C2\":\"")
                .append(HiViewSysConfig.getProperty("persist.sys.network_mnc", ""))
                .append("\",\"M3\":\"")
                .append(HiViewSysConfig.getProperty("ro.config.hw_optb", ""))
                .append("\",\"C3\":\"")
                .append(HiViewSysConfig.getProperty("ro.config.hw_opta", ""))
                .append("\",\"OSVersion\":\"")
                .append(HiViewSysConfig.getProperty("hw_sc.build.platform.version", ""))
                .append("\",\"ProductCat\":\"")
                .append(HiViewSysConfig.getProperty("ro.build.characteristics", ""))
                .append("\",\"SystemVer\":\"")
                .append(HiViewSysConfig.getSystemVer())
                .append("\"}")
                .append(System.getProperty("line.separator"));
        return headInfo.toString();
    }
}
